/*
 * Maps one STOCK_TYPE row, a kind of goods with a name, a status code, an inventory type code and
 * a table name, as plain columns with accessors that store and return values unchanged.
 */
package com.jalrolix.im.database.BO;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * A kind of goods (table STOCK_TYPE); tableName names its serial table.
 */
@Entity
@Table(name = "STOCK_TYPE")
public class StockType implements java.io.Serializable {

    @Id
    @Column(name = "STOCK_TYPE_ID")
    private Long stockTypeId;
    @Column(name = "NAME")
    private String name;
    /**
     * Plain text: the entity does not check that the named table exists.
     */
    @Column(name = "TABLE_NAME")
    private String tableName;
    @Column(name = "STATUS")
    private Long status;
    /**
     * A numeric code that accepts any Long, null included.
     */
    @Column(name = "INVENTORY_TYPE")
    private Long inventoryType;

    /**
     * JPA uses this no-argument constructor when it loads rows.
     */
    public StockType() {
    }

    public Long getStockTypeId() { return stockTypeId; }
    public void setStockTypeId(Long stockTypeId) { this.stockTypeId = stockTypeId; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getTableName() { return tableName; }
    public void setTableName(String tableName) { this.tableName = tableName; }
    public Long getStatus() { return status; }
    public void setStatus(Long status) { this.status = status; }
    public Long getInventoryType() { return inventoryType; }
    public void setInventoryType(Long inventoryType) { this.inventoryType = inventoryType; }
}

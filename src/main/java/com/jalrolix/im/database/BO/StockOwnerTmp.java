/*
 * Maps STOCK_OWNER_TMP rows, keyed by stockId alone, each holding an owner reference and a maximum
 * debit.
 */
package com.jalrolix.im.database.BO;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * Debit limit of an owner (table STOCK_OWNER_TMP). BaseIMDAO binds the owner type as a String.
 */
@Entity
@Table(name = "STOCK_OWNER_TMP")
public class StockOwnerTmp implements java.io.Serializable {

    @Id
    @Column(name = "STOCK_ID")
    private Long stockId;
    @Column(name = "OWNER_ID")
    private Long ownerId;
    /**
     * Stored as a String here, whereas StockTotalId and StockSim hold the owner type as a Long, so
     * values copied between them need a conversion.
     */
    @Column(name = "OWNER_TYPE")
    private String ownerType;
    @Column(name = "MAX_DEBIT")
    private Long maxDebit;

    /**
     * JPA needs this no-argument constructor to build instances when it loads rows.
     */
    public StockOwnerTmp() {
    }

    public Long getStockId() { return stockId; }
    public void setStockId(Long stockId) { this.stockId = stockId; }
    public Long getOwnerId() { return ownerId; }
    public void setOwnerId(Long ownerId) { this.ownerId = ownerId; }
    public String getOwnerType() { return ownerType; }
    public void setOwnerType(String ownerType) { this.ownerType = ownerType; }
    public Long getMaxDebit() { return maxDebit; }
    public void setMaxDebit(Long maxDebit) { this.maxDebit = maxDebit; }
}

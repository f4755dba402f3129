/*
 * Maps one STOCK_ORDER_DETAIL row: a stock model and two quantities under the order whose id it
 * holds. The link to the order is a plain Long column, not a JPA relation, so loading a line never
 * loads its order and no cascade runs from the order to its lines.
 */
package com.jalrolix.im.database.BO;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * A goods line of a stock order: quantity ordered and quantity approved (table STOCK_ORDER_DETAIL).
 */
@Entity
@Table(name = "STOCK_ORDER_DETAIL")
public class StockOrderDetail implements java.io.Serializable {

    /**
     * No generator is declared, so the caller assigns the id.
     */
    @Id
    @Column(name = "STOCK_ORDER_DETAIL_ID")
    private Long stockOrderDetailId;
    @Column(name = "STOCK_ORDER_ID")
    private Long stockOrderId;
    @Column(name = "STOCK_MODEL_ID")
    private Long stockModelId;
    @Column(name = "QUANTITY_ORDER")
    private Long quantityOrder;
    /**
     * Kept apart from quantityOrder: nothing here bounds one by the other or gives it a default,
     * so it stays null until set.
     */
    @Column(name = "QUANTITY_REAL")
    private Long quantityReal;

    public Long getStockOrderDetailId() { return stockOrderDetailId; }
    public void setStockOrderDetailId(Long stockOrderDetailId) { this.stockOrderDetailId = stockOrderDetailId; }
    public Long getStockOrderId() { return stockOrderId; }
    public void setStockOrderId(Long stockOrderId) { this.stockOrderId = stockOrderId; }
    public Long getStockModelId() { return stockModelId; }
    public void setStockModelId(Long stockModelId) { this.stockModelId = stockModelId; }
    public Long getQuantityOrder() { return quantityOrder; }
    public void setQuantityOrder(Long quantityOrder) { this.quantityOrder = quantityOrder; }
    public Long getQuantityReal() { return quantityReal; }
    public void setQuantityReal(Long quantityReal) { this.quantityReal = quantityReal; }
}

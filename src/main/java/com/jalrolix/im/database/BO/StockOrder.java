/*
 * Maps one STOCK_ORDER row onto a JPA entity, with one field per column and getters and setters
 * that store and return values unchanged. An order ties a shop and a staff member to a numeric
 * status and to separate timestamps for creation, cancellation, refusal and approval. Refusal and
 * approval each also carry the id of the staff member who acted, while cancellation has only a
 * date. Nothing here links the dates to the status, so keeping them consistent is up to the code
 * that sets them.
 */
package com.jalrolix.im.database.BO;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * A staff member's order of goods from their shop (table STOCK_ORDER).
 */
@Entity
@Table(name = "STOCK_ORDER")
public class StockOrder implements java.io.Serializable {

    /**
     * No generator is declared, so the caller must set the id before the entity is saved.
     */
    @Id
    @Column(name = "STOCK_ORDER_ID")
    private Long stockOrderId;
    @Column(name = "STOCK_ORDER_CODE")
    private String stockOrderCode;
    @Column(name = "SHOP_ID")
    private Long shopId;
    @Column(name = "STAFF_ID")
    private Long staffId;
    /**
     * A bare numeric code: no enum or check here limits which values are accepted, and null is
     * accepted too.
     */
    @Column(name = "STATUS")
    private Long status;
    @Column(name = "CREATE_DATE")
    private Date createDate;
    @Column(name = "CANCEL_DATE")
    private Date cancelDate;
    /**
     * Refusal and approval are each a date plus the acting staff id; the two fields of a pair are
     * set separately, and nothing here requires both.
     */
    @Column(name = "REFUSE_DATE")
    private Date refuseDate;
    @Column(name = "REFUSE_STAFF_ID")
    private Long refuseStaffId;
    @Column(name = "APPROVE_DATE")
    private Date approveDate;
    @Column(name = "APPROVE_STAFF_ID")
    private Long approveStaffId;

    public Long getStockOrderId() { return stockOrderId; }
    public void setStockOrderId(Long stockOrderId) { this.stockOrderId = stockOrderId; }
    public String getStockOrderCode() { return stockOrderCode; }
    public void setStockOrderCode(String stockOrderCode) { this.stockOrderCode = stockOrderCode; }
    public Long getShopId() { return shopId; }
    public void setShopId(Long shopId) { this.shopId = shopId; }
    public Long getStaffId() { return staffId; }
    public void setStaffId(Long staffId) { this.staffId = staffId; }
    public Long getStatus() { return status; }
    public void setStatus(Long status) { this.status = status; }
    /**
     * The date accessors keep and return the caller's own Date instance, so changing that object
     * later also changes the entity.
     */
    public Date getCreateDate() { return createDate; }
    public void setCreateDate(Date createDate) { this.createDate = createDate; }
    public Date getCancelDate() { return cancelDate; }
    public void setCancelDate(Date cancelDate) { this.cancelDate = cancelDate; }
    public Date getRefuseDate() { return refuseDate; }
    public void setRefuseDate(Date refuseDate) { this.refuseDate = refuseDate; }
    public Long getRefuseStaffId() { return refuseStaffId; }
    public void setRefuseStaffId(Long refuseStaffId) { this.refuseStaffId = refuseStaffId; }
    public Date getApproveDate() { return approveDate; }
    public void setApproveDate(Date approveDate) { this.approveDate = approveDate; }
    public Long getApproveStaffId() { return approveStaffId; }
    public void setApproveStaffId(Long approveStaffId) { this.approveStaffId = approveStaffId; }
}

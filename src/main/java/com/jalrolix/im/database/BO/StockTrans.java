/*
 * Maps one STOCK_TRANS row: a movement of goods from one owner to another, where each side is
 * named by an owner type and an owner id. The transaction carries numeric type and status codes, a
 * reason, a note, a creation time, a separate real-transaction date and user, and the shop and
 * staff member that acted. Its goods lines, serial ranges and actions are other entities that
 * point back through stockTransId as a plain Long, so none of them is loaded or cascaded from
 * here. The accessors store and return values unchanged.
 */
package com.jalrolix.im.database.BO;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * A stock transaction between two owners (table STOCK_TRANS, also named SM.STOCK_TRANS).
 */
@Entity
@Table(name = "STOCK_TRANS")
public class StockTrans implements java.io.Serializable {

    /**
     * No generator is declared, so the caller sets the id.
     */
    @Id
    @Column(name = "STOCK_TRANS_ID")
    private Long stockTransId;
    /**
     * A plain Long column with no mapped relation, so nothing here checks that the id it holds
     * exists.
     */
    @Column(name = "FROM_STOCK_TRANS_ID")
    private Long fromStockTransId;
    /**
     * An owner is named by its type and id pair, as in StockTotalId, so either field on its own is
     * ambiguous.
     */
    @Column(name = "FROM_OWNER_TYPE")
    private Long fromOwnerType;
    @Column(name = "FROM_OWNER_ID")
    private Long fromOwnerId;
    @Column(name = "TO_OWNER_TYPE")
    private Long toOwnerType;
    @Column(name = "TO_OWNER_ID")
    private Long toOwnerId;
    /**
     * Type and status are numeric codes with no enum or check here, so any Long, or null, is
     * accepted.
     */
    @Column(name = "STOCK_TRANS_TYPE")
    private Long stockTransType;
    @Column(name = "STOCK_TRANS_STATUS")
    private Long stockTransStatus;
    @Column(name = "REASON_ID")
    private Long reasonId;
    @Column(name = "NOTE")
    private String note;
    /**
     * createDatetime and realTransDate are independent columns; nothing here orders them or fills
     * either one automatically.
     */
    @Column(name = "CREATE_DATETIME")
    private Date createDatetime;
    @Column(name = "REAL_TRANS_DATE")
    private Date realTransDate;
    @Column(name = "REAL_TRANS_USER_ID")
    private Long realTransUserId;
    /**
     * actionShopId and actionStaffId are separate from the owners on both sides, and nothing here
     * requires them to match either one.
     */
    @Column(name = "ACTION_SHOP_ID")
    private Long actionShopId;
    @Column(name = "ACTION_STAFF_ID")
    private Long actionStaffId;

    public Long getStockTransId() { return stockTransId; }
    public void setStockTransId(Long stockTransId) { this.stockTransId = stockTransId; }
    public Long getFromStockTransId() { return fromStockTransId; }
    public void setFromStockTransId(Long fromStockTransId) { this.fromStockTransId = fromStockTransId; }
    public Long getFromOwnerType() { return fromOwnerType; }
    public void setFromOwnerType(Long fromOwnerType) { this.fromOwnerType = fromOwnerType; }
    public Long getFromOwnerId() { return fromOwnerId; }
    public void setFromOwnerId(Long fromOwnerId) { this.fromOwnerId = fromOwnerId; }
    public Long getToOwnerType() { return toOwnerType; }
    public void setToOwnerType(Long toOwnerType) { this.toOwnerType = toOwnerType; }
    public Long getToOwnerId() { return toOwnerId; }
    public void setToOwnerId(Long toOwnerId) { this.toOwnerId = toOwnerId; }
    public Long getStockTransType() { return stockTransType; }
    public void setStockTransType(Long stockTransType) { this.stockTransType = stockTransType; }
    public Long getStockTransStatus() { return stockTransStatus; }
    public void setStockTransStatus(Long stockTransStatus) { this.stockTransStatus = stockTransStatus; }
    public Long getReasonId() { return reasonId; }
    public void setReasonId(Long reasonId) { this.reasonId = reasonId; }
    public String getNote() { return note; }
    public void setNote(String note) { this.note = note; }
    public Date getCreateDatetime() { return createDatetime; }
    public void setCreateDatetime(Date createDatetime) { this.createDatetime = createDatetime; }
    public Date getRealTransDate() { return realTransDate; }
    public void setRealTransDate(Date realTransDate) { this.realTransDate = realTransDate; }
    public Long getRealTransUserId() { return realTransUserId; }
    public void setRealTransUserId(Long realTransUserId) { this.realTransUserId = realTransUserId; }
    public Long getActionShopId() { return actionShopId; }
    public void setActionShopId(Long actionShopId) { this.actionShopId = actionShopId; }
    public Long getActionStaffId() { return actionStaffId; }
    public void setActionStaffId(Long actionStaffId) { this.actionStaffId = actionStaffId; }
}

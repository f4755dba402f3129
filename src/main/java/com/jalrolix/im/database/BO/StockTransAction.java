/*
 * Maps one STOCK_TRANS_ACTION row, linked by stockTransId to a stock transaction, with a text
 * code, a numeric type, a note, and who acted and when. The actor is recorded twice, as a username
 * string and as a staff id, and nothing here keeps the two consistent. The accessors store and
 * return values unchanged.
 */
package com.jalrolix.im.database.BO;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * A command or note issued on a stock transaction (table STOCK_TRANS_ACTION). The id is assigned from
 * STOCK_TRANS_ACTION_SEQ by the caller.
 */
@Entity
@Table(name = "STOCK_TRANS_ACTION")
public class StockTransAction implements java.io.Serializable {

    @Id
    @Column(name = "ACTION_ID")
    private Long actionId;
    @Column(name = "STOCK_TRANS_ID")
    private Long stockTransId;
    /**
     * actionCode is free text and actionType a numeric code; neither is checked here.
     */
    @Column(name = "ACTION_CODE")
    private String actionCode;
    @Column(name = "ACTION_TYPE")
    private Long actionType;
    @Column(name = "NOTE")
    private String note;
    @Column(name = "USERNAME")
    private String username;
    @Column(name = "ACTION_STAFF_ID")
    private Long actionStaffId;
    /**
     * Not filled automatically: it stays null unless set before saving.
     */
    @Column(name = "CREATE_DATETIME")
    private Date createDatetime;

    /**
     * JPA uses this no-argument constructor when it loads rows.
     */
    public StockTransAction() {
    }

    public Long getActionId() { return actionId; }
    public void setActionId(Long actionId) { this.actionId = actionId; }
    public Long getStockTransId() { return stockTransId; }
    public void setStockTransId(Long stockTransId) { this.stockTransId = stockTransId; }
    public String getActionCode() { return actionCode; }
    public void setActionCode(String actionCode) { this.actionCode = actionCode; }
    public Long getActionType() { return actionType; }
    public void setActionType(Long actionType) { this.actionType = actionType; }
    public String getNote() { return note; }
    public void setNote(String note) { this.note = note; }
    public String getUsername() { return username; }
    public void setUsername(String username) { this.username = username; }
    public Long getActionStaffId() { return actionStaffId; }
    public void setActionStaffId(Long actionStaffId) { this.actionStaffId = actionStaffId; }
    public Date getCreateDatetime() { return createDatetime; }
    public void setCreateDatetime(Date createDatetime) { this.createDatetime = createDatetime; }
}

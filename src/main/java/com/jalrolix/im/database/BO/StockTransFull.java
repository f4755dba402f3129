/*
 * Maps rows of the STOCK_TRANS_FULL view, combining a transaction's goods line, its action, both
 * owners and the model's serial flag into one flat record. The entity declares two @Id fields, so
 * Hibernate identifies a row by the detail id and the action id together and keeps one instance
 * per pair in a session. The two @Transient fields, stt and lstSerial, have no column behind them
 * and stay null until set.
 */
package com.jalrolix.im.database.BO;

import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * Read-only row of view STOCK_TRANS_FULL: one goods line of a stock transaction per action of that
 * transaction, with the owners of the transaction and the serial flag of the model. stt and lstSerial are
 * filled by StockTransFullDAO.findByActionId. A row is identified by its line and its action together.
 */
@Entity
@Table(name = "STOCK_TRANS_FULL")
public class StockTransFull implements java.io.Serializable {

    /**
     * The detail id alone can repeat across rows; only its pair with actionId identifies one row,
     * so lookups and equality need both.
     */
    @Id
    @Column(name = "STOCK_TRANS_DETAIL_ID")
    private Long stockTransDetailId;
    @Id
    @Column(name = "ACTION_ID")
    private Long actionId;
    @Column(name = "STOCK_TRANS_ID")
    private Long stockTransId;
    @Column(name = "STOCK_MODEL_ID")
    private Long stockModelId;
    @Column(name = "STATE_ID")
    private Long stateId;
    @Column(name = "QUANTITY")
    private Long quantity;
    @Column(name = "NOTE")
    private String note;
    /**
     * Read as a Long, so callers test it by value and must allow for null.
     */
    @Column(name = "CHECK_SERIAL")
    private Long checkSerial;
    /**
     * Both owner pairs come from the transaction, so every row of the same transaction carries the
     * same four values.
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
     * Transient and backed by no column, so it is null on load until set.
     */
    @Transient
    private Long stt;
    /**
     * Transient and unmapped: it holds whatever list reference the setter receives, and stays null
     * until then.
     */
    @Transient
    private List<StockTransSerial> lstSerial;

    public Long getStockTransDetailId() { return stockTransDetailId; }
    public void setStockTransDetailId(Long stockTransDetailId) { this.stockTransDetailId = stockTransDetailId; }
    public Long getActionId() { return actionId; }
    public void setActionId(Long actionId) { this.actionId = actionId; }
    public Long getStockTransId() { return stockTransId; }
    public void setStockTransId(Long stockTransId) { this.stockTransId = stockTransId; }
    public Long getStockModelId() { return stockModelId; }
    public void setStockModelId(Long stockModelId) { this.stockModelId = stockModelId; }
    public Long getStateId() { return stateId; }
    public void setStateId(Long stateId) { this.stateId = stateId; }
    public Long getQuantity() { return quantity; }
    public void setQuantity(Long quantity) { this.quantity = quantity; }
    public String getNote() { return note; }
    public void setNote(String note) { this.note = note; }
    public Long getCheckSerial() { return checkSerial; }
    public void setCheckSerial(Long checkSerial) { this.checkSerial = checkSerial; }
    public Long getFromOwnerType() { return fromOwnerType; }
    public void setFromOwnerType(Long fromOwnerType) { this.fromOwnerType = fromOwnerType; }
    public Long getFromOwnerId() { return fromOwnerId; }
    public void setFromOwnerId(Long fromOwnerId) { this.fromOwnerId = fromOwnerId; }
    public Long getToOwnerType() { return toOwnerType; }
    public void setToOwnerType(Long toOwnerType) { this.toOwnerType = toOwnerType; }
    public Long getToOwnerId() { return toOwnerId; }
    public void setToOwnerId(Long toOwnerId) { this.toOwnerId = toOwnerId; }
    public Long getStt() { return stt; }
    public void setStt(Long stt) { this.stt = stt; }
    public List<StockTransSerial> getLstSerial() { return lstSerial; }
    public void setLstSerial(List<StockTransSerial> lstSerial) { this.lstSerial = lstSerial; }
}

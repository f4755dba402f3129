/*
 * Maps one STOCK_TOTAL row: counters for a stock model held by an owner in a given state, plus
 * that owner's debit figures. The four-part key lives in StockTotalId, whose equals and hashCode
 * decide when two instances stand for the same row within a session. Quantities and debits are
 * bare Long columns with no bounds or defaults here, so each stays null until set.
 */
package com.jalrolix.im.database.BO;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * Stock of a model held by an owner in a state (table STOCK_TOTAL), with its debit limit. The id is
 * (ownerId, ownerType, stockModelId, stateId), set by the caller.
 */
@Entity
@Table(name = "STOCK_TOTAL")
public class StockTotal implements java.io.Serializable {

    /**
     * There is no generator: a complete StockTotalId must be built and set before persisting, and
     * equal keys denote the same row.
     */
    @EmbeddedId
    private StockTotalId id;
    /**
     * Three counters kept side by side; nothing here derives one from another or checks that they
     * add up.
     */
    @Column(name = "QUANTITY")
    private Long quantity;
    @Column(name = "QUANTITY_ISSUE")
    private Long quantityIssue;
    @Column(name = "QUANTITY_DIAL")
    private Long quantityDial;
    @Column(name = "STATUS")
    private Long status;
    @Column(name = "MODIFIED_DATE")
    private Date modifiedDate;
    /**
     * Nothing here keeps currentDebit at or below maxDebit, and a caller comparing them must allow
     * for null on either side.
     */
    @Column(name = "MAX_DEBIT")
    private Long maxDebit;
    @Column(name = "CURRENT_DEBIT")
    private Long currentDebit;
    @Column(name = "DATE_RESET")
    private Long dateReset;         // days after which a debit is no longer counted

    /**
     * JPA uses this no-argument constructor when it loads rows.
     */
    public StockTotal() {
    }

    public StockTotalId getId() { return id; }
    public void setId(StockTotalId id) { this.id = id; }
    public Long getQuantity() { return quantity; }
    public void setQuantity(Long quantity) { this.quantity = quantity; }
    public Long getQuantityIssue() { return quantityIssue; }
    public void setQuantityIssue(Long quantityIssue) { this.quantityIssue = quantityIssue; }
    public Long getQuantityDial() { return quantityDial; }
    public void setQuantityDial(Long quantityDial) { this.quantityDial = quantityDial; }
    public Long getStatus() { return status; }
    public void setStatus(Long status) { this.status = status; }
    public Date getModifiedDate() { return modifiedDate; }
    public void setModifiedDate(Date modifiedDate) { this.modifiedDate = modifiedDate; }
    public Long getMaxDebit() { return maxDebit; }
    public void setMaxDebit(Long maxDebit) { this.maxDebit = maxDebit; }
    public Long getCurrentDebit() { return currentDebit; }
    public void setCurrentDebit(Long currentDebit) { this.currentDebit = currentDebit; }
    public Long getDateReset() { return dateReset; }
    public void setDateReset(Long dateReset) { this.dateReset = dateReset; }
}

/*
 * JPA entity with field access and no explicit constructor; JPA builds it through the compiler's
 * default no-argument constructor. Every mapping is on a field, so the column spellings live only
 * in the @Column names.
 */
package com.jalrolix.im.database.BO;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * Deposit rule of a stock model for a transaction type, optionally per channel type (table STOCK_DEPOSIT),
 * valid from dateFrom to dateTo (open-ended when null).
 */
@Entity
@Table(name = "STOCK_DEPOSIT")
public class StockDeposit implements java.io.Serializable {

    /**
     * No generator is declared, so the id must be assigned before persisting.
     */
    @Id
    @Column(name = "STOCK_DEPOSIT_ID")
    private Long stockDepositId;
    @Column(name = "STOCK_MODEL_ID")
    private Long stockModelId;
    /**
     * JPQL must name this property chanelTypeId as written, while SQL uses CHANEL_TYPE_ID.
     */
    @Column(name = "CHANEL_TYPE_ID")
    private Long chanelTypeId;
    @Column(name = "TRANS_TYPE")
    private Long transType;
    @Column(name = "STATUS")
    private Long status;
    /**
     * Both bounds are java.util.Date values that carry a time as well as a day, so comparisons in
     * Java run to the millisecond.
     */
    @Column(name = "DATE_FROM")
    private Date dateFrom;
    @Column(name = "DATE_TO")
    private Date dateTo;

    public Long getStockDepositId() { return stockDepositId; }
    public void setStockDepositId(Long stockDepositId) { this.stockDepositId = stockDepositId; }
    public Long getStockModelId() { return stockModelId; }
    public void setStockModelId(Long stockModelId) { this.stockModelId = stockModelId; }
    public Long getChanelTypeId() { return chanelTypeId; }
    public void setChanelTypeId(Long chanelTypeId) { this.chanelTypeId = chanelTypeId; }
    public Long getTransType() { return transType; }
    public void setTransType(Long transType) { this.transType = transType; }
    public Long getStatus() { return status; }
    public void setStatus(Long status) { this.status = status; }
    public Date getDateFrom() { return dateFrom; }
    public void setDateFrom(Date dateFrom) { this.dateFrom = dateFrom; }
    public Date getDateTo() { return dateTo; }
    public void setDateTo(Date dateTo) { this.dateTo = dateTo; }
}

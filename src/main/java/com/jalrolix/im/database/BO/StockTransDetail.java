/*
 * Maps one STOCK_TRANS_DETAIL row: a stock model in a given state with its quantity, under the
 * transaction whose id it holds. The entity mapping writes and reads the persistent columns, while
 * the five @Transient fields are display extras that an ordinary load or save ignores. So an
 * instance has those extras only when something sets them, and they are null otherwise. The
 * accessors store and return values unchanged.
 */
package com.jalrolix.im.database.BO;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;
import org.hibernate.annotations.GenericGenerator;
import org.hibernate.annotations.Parameter;

/**
 * A goods line of a stock transaction (table STOCK_TRANS_DETAIL, also named SM.STOCK_TRANS_DETAIL). The id
 * comes from STOCK_TRANS_DETAIL_SEQ on save: ImSmartPhoneDAO.checkConfirmNote saves lines without one. Also
 * the aliasToBean target of StockStaffDAO.getLstStockTransDetail, which fills the transient fields.
 */
@Entity
@Table(name = "STOCK_TRANS_DETAIL")
public class StockTransDetail implements java.io.Serializable {

    /**
     * Hibernate's sequence strategy takes the next value of the named database sequence when a new
     * entity is saved, so that sequence must exist in the schema the session connects to.
     */
    @Id
    @GenericGenerator(name = "STOCK_TRANS_DETAIL_SEQ", strategy = "sequence",
            parameters = @Parameter(name = "sequence", value = "STOCK_TRANS_DETAIL_SEQ"))
    @GeneratedValue(generator = "STOCK_TRANS_DETAIL_SEQ")
    @Column(name = "STOCK_TRANS_DETAIL_ID")
    private Long stockTransDetailId;
    @Column(name = "STOCK_TRANS_ID")
    private Long stockTransId;
    @Column(name = "STOCK_MODEL_ID")
    private Long stockModelId;
    @Column(name = "STATE_ID")
    private Long stateId;
    /**
     * The quantity for this model and state on the line; nothing here bounds it or requires it to
     * be non-null.
     */
    @Column(name = "QUANTITY_RES")
    private Long quantityRes;
    /**
     * Not filled automatically: it stays null unless set before saving.
     */
    @Column(name = "CREATE_DATETIME")
    private Date createDatetime;
    @Column(name = "NOTE")
    private String note;
    /**
     * Transient, so it is never written on save and is left null when the entity is loaded by id
     * or HQL.
     */
    @Transient
    private String stockModelCode;
    @Transient
    private String stockModelName;
    @Transient
    private String expCode;
    /**
     * The expiry date is held as text, so no parsing or date arithmetic happens on it here.
     */
    @Transient
    private String strExpDate;
    @Transient
    private String unitName;

    public Long getStockTransDetailId() { return stockTransDetailId; }
    public void setStockTransDetailId(Long stockTransDetailId) { this.stockTransDetailId = stockTransDetailId; }
    public Long getStockTransId() { return stockTransId; }
    public void setStockTransId(Long stockTransId) { this.stockTransId = stockTransId; }
    public Long getStockModelId() { return stockModelId; }
    public void setStockModelId(Long stockModelId) { this.stockModelId = stockModelId; }
    public Long getStateId() { return stateId; }
    public void setStateId(Long stateId) { this.stateId = stateId; }
    public Long getQuantityRes() { return quantityRes; }
    public void setQuantityRes(Long quantityRes) { this.quantityRes = quantityRes; }
    public Date getCreateDatetime() { return createDatetime; }
    public void setCreateDatetime(Date createDatetime) { this.createDatetime = createDatetime; }
    public String getNote() { return note; }
    public void setNote(String note) { this.note = note; }
    public String getStockModelCode() { return stockModelCode; }
    public void setStockModelCode(String stockModelCode) { this.stockModelCode = stockModelCode; }
    public String getStockModelName() { return stockModelName; }
    public void setStockModelName(String stockModelName) { this.stockModelName = stockModelName; }
    public String getExpCode() { return expCode; }
    public void setExpCode(String expCode) { this.expCode = expCode; }
    public String getStrExpDate() { return strExpDate; }
    public void setStrExpDate(String strExpDate) { this.strExpDate = strExpDate; }
    public String getUnitName() { return unitName; }
    public void setUnitName(String unitName) { this.unitName = unitName; }
}

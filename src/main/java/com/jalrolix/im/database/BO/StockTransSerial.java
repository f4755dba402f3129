/*
 * Maps one STOCK_TRANS_SERIAL row: a range of serials, from one bound to another, for one stock
 * model in one state under a transaction, together with its count. The bounds are Strings and the
 * count is a separate column, so nothing here checks that the quantity matches the range or that
 * the lower bound comes first. The accessors store and return values unchanged.
 */
package com.jalrolix.im.database.BO;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;
import org.hibernate.annotations.GenericGenerator;
import org.hibernate.annotations.Parameter;

/**
 * A serial range of a stock transaction line (table STOCK_TRANS_SERIAL). The id comes from
 * STOCK_TRANS_SERIAL_SEQ on save: ImSmartPhoneDAO.checkConfirmNote saves ranges without one.
 */
@Entity
@Table(name = "STOCK_TRANS_SERIAL")
public class StockTransSerial implements java.io.Serializable {

    /**
     * Uses Hibernate's sequence strategy, so saving needs the named sequence in the connected
     * schema, and each save of a new range uses up one value.
     */
    @Id
    @GenericGenerator(name = "STOCK_TRANS_SERIAL_SEQ", strategy = "sequence",
            parameters = @Parameter(name = "sequence", value = "STOCK_TRANS_SERIAL_SEQ"))
    @GeneratedValue(generator = "STOCK_TRANS_SERIAL_SEQ")
    @Column(name = "STOCK_TRANS_SERIAL_ID")
    private Long stockTransSerialId;
    @Column(name = "STOCK_TRANS_ID")
    private Long stockTransId;
    @Column(name = "STOCK_MODEL_ID")
    private Long stockModelId;
    @Column(name = "STATE_ID")
    private Long stateId;
    /**
     * The bounds are text and compare as Strings, so "9" sorts after "10"; any numeric ordering
     * has to be handled by the code that compares them.
     */
    @Column(name = "FROM_SERIAL")
    private String fromSerial;
    @Column(name = "TO_SERIAL")
    private String toSerial;
    /**
     * Stored separately from the bounds; nothing here computes it from them.
     */
    @Column(name = "QUANTITY")
    private Long quantity;
    /**
     * Not filled automatically: it stays null unless set before saving.
     */
    @Column(name = "CREATE_DATETIME")
    private Date createDatetime;

    /**
     * JPA uses this no-argument constructor when it loads rows.
     */
    public StockTransSerial() {
    }

    public Long getStockTransSerialId() { return stockTransSerialId; }
    public void setStockTransSerialId(Long stockTransSerialId) { this.stockTransSerialId = stockTransSerialId; }
    public Long getStockTransId() { return stockTransId; }
    public void setStockTransId(Long stockTransId) { this.stockTransId = stockTransId; }
    public Long getStockModelId() { return stockModelId; }
    public void setStockModelId(Long stockModelId) { this.stockModelId = stockModelId; }
    public Long getStateId() { return stateId; }
    public void setStateId(Long stateId) { this.stateId = stateId; }
    public String getFromSerial() { return fromSerial; }
    public void setFromSerial(String fromSerial) { this.fromSerial = fromSerial; }
    public String getToSerial() { return toSerial; }
    public void setToSerial(String toSerial) { this.toSerial = toSerial; }
    public Long getQuantity() { return quantity; }
    public void setQuantity(Long quantity) { this.quantity = quantity; }
    public Date getCreateDatetime() { return createDatetime; }
    public void setCreateDatetime(Date createDatetime) { this.createDatetime = createDatetime; }
}

/*
 * Maps a SALE_TRANS_SERIAL row to a JPA entity that records a from/to serial range of one stock
 * model sold on a transaction line. It refers to that line by the saleTransDetailId number.
 */
package com.jalrolix.im.database.BO;

import java.util.Date;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * A serial range sold on one sale line (table SALE_TRANS_SERIAL).
 */
@Entity
@Table(name = "SALE_TRANS_SERIAL")
public class SaleTransSerial implements java.io.Serializable {

    /**
     * Assigned by the caller, because no generator is declared.
     */
    @Id
    @Column(name = "SALE_TRANS_SERIAL_ID")
    private Long saleTransSerialId;      // from SALE_TRANS_SERIAL_SEQ
    @Column(name = "SALE_TRANS_DETAIL_ID")
    private Long saleTransDetailId;
    /**
     * A copy of the sale date, kept on the serial row as its own column.
     */
    @Column(name = "SALE_TRANS_DATE")
    private Date saleTransDate;
    @Column(name = "STOCK_MODEL_ID")
    private Long stockModelId;
    /**
     * Serials are Strings, so ordering between fromSerial and toSerial is text order: "9" sorts
     * after "10".
     */
    @Column(name = "FROM_SERIAL")
    private String fromSerial;
    @Column(name = "TO_SERIAL")
    private String toSerial;
    /**
     * quantity is stored, not derived from the range, and the class does not check it against the
     * span from fromSerial to toSerial.
     */
    @Column(name = "QUANTITY")
    private Long quantity;

    public SaleTransSerial() {
    }

    public Long getSaleTransSerialId() { return saleTransSerialId; }
    public void setSaleTransSerialId(Long saleTransSerialId) { this.saleTransSerialId = saleTransSerialId; }
    public Long getSaleTransDetailId() { return saleTransDetailId; }
    public void setSaleTransDetailId(Long saleTransDetailId) { this.saleTransDetailId = saleTransDetailId; }
    public Date getSaleTransDate() { return saleTransDate; }
    public void setSaleTransDate(Date saleTransDate) { this.saleTransDate = saleTransDate; }
    public Long getStockModelId() { return stockModelId; }
    public void setStockModelId(Long stockModelId) { this.stockModelId = stockModelId; }
    public String getFromSerial() { return fromSerial; }
    public void setFromSerial(String fromSerial) { this.fromSerial = fromSerial; }
    public String getToSerial() { return toSerial; }
    public void setToSerial(String toSerial) { this.toSerial = toSerial; }
    public Long getQuantity() { return quantity; }
    public void setQuantity(Long quantity) { this.quantity = quantity; }
}

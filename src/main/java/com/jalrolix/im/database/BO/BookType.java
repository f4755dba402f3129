package com.jalrolix.im.database.BO;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * A kind of invoice book (table BOOK_TYPE), found by its serial code.
 */
@Entity
@Table(name = "BOOK_TYPE")
public class BookType implements java.io.Serializable {

    @Id
    @Column(name = "BOOK_TYPE_ID")
    private Long bookTypeId;
    /**
     * The lookup key for a book type, though the mapping declares it neither unique nor the id.
     */
    @Column(name = "SERIAL_CODE")
    private String serialCode;
    /**
     * Wrapper types: a null column gives null, not zero.
     */
    @Column(name = "INVOICE_TYPE")
    private Long invoiceType;
    @Column(name = "LENGTH_INVOICE")
    private Long lengthInvoice;
    @Column(name = "MAX_ROW")
    private Long maxRow;

    /**
     * JPA needs this no-argument constructor to build rows read from the table.
     */
    public BookType() {
    }

    public Long getBookTypeId() { return bookTypeId; }
    public void setBookTypeId(Long bookTypeId) { this.bookTypeId = bookTypeId; }
    public String getSerialCode() { return serialCode; }
    public void setSerialCode(String serialCode) { this.serialCode = serialCode; }
    public Long getInvoiceType() { return invoiceType; }
    public void setInvoiceType(Long invoiceType) { this.invoiceType = invoiceType; }
    public Long getLengthInvoice() { return lengthInvoice; }
    public void setLengthInvoice(Long lengthInvoice) { this.lengthInvoice = lengthInvoice; }
    public Long getMaxRow() { return maxRow; }
    public void setMaxRow(Long maxRow) { this.maxRow = maxRow; }
}

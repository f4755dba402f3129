/*
 * Maps each INVOICE_LIST row to a JPA entity with plain accessors and no logic, so any move
 * through a block, such as advancing currInvoiceNo or setting status 4, is done by callers that
 * then save the entity. Every field is a nullable wrapper, which lets a filter instance leave a
 * field null while 0 stays a real value. InvoiceUsed rows carry a block's id in their
 * invoiceListId column.
 */
package com.jalrolix.im.database.BO;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * A block of invoice numbers held by a shop or staff (table INVOICE_LIST); currInvoiceNo is the next
 * number to use. InvoiceBusinessDAO also uses it as a plain filter.
 */
@Entity
@Table(name = "INVOICE_LIST")
public class InvoiceList implements java.io.Serializable {

    /**
     * No generator is declared, so the id is set before persisting.
     */
    @Id
    @Column(name = "INVOICE_LIST_ID")
    private Long invoiceListId;
    @Column(name = "SERIAL_NO")
    private String serialNo;
    @Column(name = "BLOCK_NO")
    private String blockNo;
    @Column(name = "FROM_INVOICE")
    private Long fromInvoice;
    @Column(name = "TO_INVOICE")
    private Long toInvoice;
    /**
     * No check here keeps it between fromInvoice and toInvoice; the setter stores any value,
     * including null.
     */
    @Column(name = "CURR_INVOICE_NO")
    private Long currInvoiceNo;
    @Column(name = "STATUS")
    private Long status;      // 1 in shop, 3 in staff, 4 used up
    @Column(name = "SHOP_ID")
    private Long shopId;
    @Column(name = "STAFF_ID")
    private Long staffId;

    public InvoiceList() {
    }

    public Long getInvoiceListId() { return invoiceListId; }
    public void setInvoiceListId(Long invoiceListId) { this.invoiceListId = invoiceListId; }
    public String getSerialNo() { return serialNo; }
    public void setSerialNo(String serialNo) { this.serialNo = serialNo; }
    public String getBlockNo() { return blockNo; }
    public void setBlockNo(String blockNo) { this.blockNo = blockNo; }
    public Long getFromInvoice() { return fromInvoice; }
    public void setFromInvoice(Long fromInvoice) { this.fromInvoice = fromInvoice; }
    public Long getToInvoice() { return toInvoice; }
    public void setToInvoice(Long toInvoice) { this.toInvoice = toInvoice; }
    public Long getCurrInvoiceNo() { return currInvoiceNo; }
    public void setCurrInvoiceNo(Long currInvoiceNo) { this.currInvoiceNo = currInvoiceNo; }
    public Long getStatus() { return status; }
    public void setStatus(Long status) { this.status = status; }
    public Long getShopId() { return shopId; }
    public void setShopId(Long shopId) { this.shopId = shopId; }
    public Long getStaffId() { return staffId; }
    public void setStaffId(Long staffId) { this.staffId = staffId; }
}

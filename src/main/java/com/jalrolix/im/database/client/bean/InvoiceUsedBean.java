/*
 * Holds one used-invoice row with the shop that issued it. Each field has a plain getter and
 * setter, and the no-argument constructor lets the bean be built empty and filled through those
 * setters. No value is checked or derived here.
 */
package com.jalrolix.im.database.client.bean;

import java.util.Date;

/**
 * A row of InvoiceUsedDAO.searchInvoiceUsed: a used invoice with its shop and invoice type.
 */
public class InvoiceUsedBean implements java.io.Serializable {

    /**
     * Key of the used-invoice record, kept separate from invoiceId, which identifies the invoice
     * itself.
     */
    private Long invoiceUsedId;
    private Long shopId;
    private String shopCode;
    private String shopName;
    private Long staffId;
    /**
     * Invoice type is numeric, while status is held as a String, so callers compare the two in
     * different ways.
     */
    private Long invoiceType;
    /**
     * Serial, block and invoice numbers are Strings, so any leading zeros are kept as stored.
     */
    private String serialNo;
    private String blockNo;
    private Long invoiceId;
    private String invoiceNo;
    private String status;
    /**
     * Issue date and destroy date are both nullable, and the bean does not require one when the
     * other is present.
     */
    private Date invoiceDate;
    private Date destroyDate;

    public InvoiceUsedBean() {
    }

    public Long getInvoiceUsedId() { return invoiceUsedId; }
    public void setInvoiceUsedId(Long invoiceUsedId) { this.invoiceUsedId = invoiceUsedId; }
    public Long getShopId() { return shopId; }
    public void setShopId(Long shopId) { this.shopId = shopId; }
    public String getShopCode() { return shopCode; }
    public void setShopCode(String shopCode) { this.shopCode = shopCode; }
    public String getShopName() { return shopName; }
    public void setShopName(String shopName) { this.shopName = shopName; }
    public Long getStaffId() { return staffId; }
    public void setStaffId(Long staffId) { this.staffId = staffId; }
    public Long getInvoiceType() { return invoiceType; }
    public void setInvoiceType(Long invoiceType) { this.invoiceType = invoiceType; }
    public String getSerialNo() { return serialNo; }
    public void setSerialNo(String serialNo) { this.serialNo = serialNo; }
    public String getBlockNo() { return blockNo; }
    public void setBlockNo(String blockNo) { this.blockNo = blockNo; }
    public Long getInvoiceId() { return invoiceId; }
    public void setInvoiceId(Long invoiceId) { this.invoiceId = invoiceId; }
    public String getInvoiceNo() { return invoiceNo; }
    public void setInvoiceNo(String invoiceNo) { this.invoiceNo = invoiceNo; }
    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }
    public Date getInvoiceDate() { return invoiceDate; }
    public void setInvoiceDate(Date invoiceDate) { this.invoiceDate = invoiceDate; }
    public Date getDestroyDate() { return destroyDate; }
    public void setDestroyDate(Date destroyDate) { this.destroyDate = destroyDate; }
}

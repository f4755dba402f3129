package com.jalrolix.im.bean;

/**
 * An invoice list that can still issue numbers, read by InvoiceBusinessDAO (aliasToBean).
 */
public class CurrentInvoiceListBean implements java.io.Serializable {

    /**
     * Property names must match the query column aliases. aliasToBean fills each field through the
     * setter of the same name, so renaming a property leaves that column unmapped.
     */
    private Long invoiceListId;
    private String serialNo;
    private String blockNo;
    private String fromInvoice;
    private String toInvoice;
    /**
     * Held as text so zero padding such as "00042" is kept. A numeric type would drop the leading
     * zeros.
     */
    private String currInvoiceNo;
    private String invoiceNumber;      // serial + padded current number

    public CurrentInvoiceListBean() {
    }

    public Long getInvoiceListId() { return invoiceListId; }
    public void setInvoiceListId(Long invoiceListId) { this.invoiceListId = invoiceListId; }
    public String getSerialNo() { return serialNo; }
    public void setSerialNo(String serialNo) { this.serialNo = serialNo; }
    public String getBlockNo() { return blockNo; }
    public void setBlockNo(String blockNo) { this.blockNo = blockNo; }
    public String getFromInvoice() { return fromInvoice; }
    public void setFromInvoice(String fromInvoice) { this.fromInvoice = fromInvoice; }
    public String getToInvoice() { return toInvoice; }
    public void setToInvoice(String toInvoice) { this.toInvoice = toInvoice; }
    public String getCurrInvoiceNo() { return currInvoiceNo; }
    public void setCurrInvoiceNo(String currInvoiceNo) { this.currInvoiceNo = currInvoiceNo; }
    public String getInvoiceNumber() { return invoiceNumber; }
    public void setInvoiceNumber(String invoiceNumber) { this.invoiceNumber = invoiceNumber; }
}

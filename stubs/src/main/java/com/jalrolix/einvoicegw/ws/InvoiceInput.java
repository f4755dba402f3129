/*
 * Setter-only invoice record that EInvoiceWS reads field by field; items is never null, so
 * receiveInvoice calls isEmpty on it directly.
 */
package com.jalrolix.einvoicegw.ws;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Stand-in for the e-invoice gateway's invoice message.
 */
public class InvoiceInput {

    String invoiceNo;
    String invoiceType;
    Date issueDate;
    String currency;
    TotalPriceInfo totalPriceInfo;
    CustomerInfo customerInfo;
    String branchAddress;
    String branchCode;
    String branchName;
    final List<ItemInfo> items = new ArrayList<ItemInfo>();

    public void setInvoiceNo(String invoiceNo) { this.invoiceNo = invoiceNo; }
    public void setInvoiceType(String invoiceType) { this.invoiceType = invoiceType; }
    public void setIssueDate(Date issueDate) { this.issueDate = issueDate; }
    public void setCurrency(String currency) { this.currency = currency; }
    public void setTotalPriceInfo(TotalPriceInfo totalPriceInfo) { this.totalPriceInfo = totalPriceInfo; }
    public void setCustomerInfo(CustomerInfo customerInfo) { this.customerInfo = customerInfo; }
    public void setBranchAddress(String branchAddress) { this.branchAddress = branchAddress; }
    public void setBranchCode(String branchCode) { this.branchCode = branchCode; }
    public void setBranchName(String branchName) { this.branchName = branchName; }
    /** The live list of items: callers add to it. */
    public List<ItemInfo> getItems() { return items; }
}

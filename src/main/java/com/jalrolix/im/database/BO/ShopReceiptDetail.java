/*
 * Plain bean filled by aliasToBean. Each query alias must match one of these three Long setters,
 * so numeric columns must arrive as Long for the reflective setter call to succeed.
 */
package com.jalrolix.im.database.BO;

/**
 * A row of SHOP_RECEIPT_DETAIL read by BankReceiptDAO.createReceipt (aliasToBean).
 */
public class ShopReceiptDetail implements java.io.Serializable {

    private Long receiptId;
    private Long transId;
    private Long transType;

    public ShopReceiptDetail() {
    }

    public Long getReceiptId() { return receiptId; }
    public void setReceiptId(Long receiptId) { this.receiptId = receiptId; }
    public Long getTransId() { return transId; }
    public void setTransId(Long transId) { this.transId = transId; }
    public Long getTransType() { return transType; }
    public void setTransType(Long transType) { this.transType = transType; }
}

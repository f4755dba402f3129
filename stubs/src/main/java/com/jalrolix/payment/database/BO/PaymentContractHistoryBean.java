package com.jalrolix.payment.database.BO;

import java.util.Date;

/**
 * Stand-in for the payment system's payment bean: one row of payment_contract as the cash-payment
 * lookup returns it.
 */
public class PaymentContractHistoryBean {

    private Long paymentId;
    private String contractNo;
    private Double paymentAmount;
    private String createDate;          // "dd/MM/yyyy HH:mm:ss"
    private String collectionStaffCode;
    private String collectionGroupCode;
    private Long receiptStatus;
    private String receiptCode;
    private String receiptBank;
    private Date receiptBankDate;
    private String receiptNo;
    private Long shopReceiptStatus;
    private String shopReceiptCode;

    public Long getPaymentId() { return paymentId; }
    public void setPaymentId(Long paymentId) { this.paymentId = paymentId; }
    public String getContractNo() { return contractNo; }
    public void setContractNo(String contractNo) { this.contractNo = contractNo; }
    public Double getPaymentAmount() { return paymentAmount; }
    public void setPaymentAmount(Double paymentAmount) { this.paymentAmount = paymentAmount; }
    public String getCreateDate() { return createDate; }
    public void setCreateDate(String createDate) { this.createDate = createDate; }
    public String getCollectionStaffCode() { return collectionStaffCode; }
    public void setCollectionStaffCode(String collectionStaffCode) { this.collectionStaffCode = collectionStaffCode; }
    public String getCollectionGroupCode() { return collectionGroupCode; }
    public void setCollectionGroupCode(String collectionGroupCode) { this.collectionGroupCode = collectionGroupCode; }
    public Long getReceiptStatus() { return receiptStatus; }
    public void setReceiptStatus(Long receiptStatus) { this.receiptStatus = receiptStatus; }
    public String getReceiptCode() { return receiptCode; }
    public void setReceiptCode(String receiptCode) { this.receiptCode = receiptCode; }
    public String getReceiptBank() { return receiptBank; }
    public void setReceiptBank(String receiptBank) { this.receiptBank = receiptBank; }
    public Date getReceiptBankDate() { return receiptBankDate; }
    public void setReceiptBankDate(Date receiptBankDate) { this.receiptBankDate = receiptBankDate; }
    public String getReceiptNo() { return receiptNo; }
    public void setReceiptNo(String receiptNo) { this.receiptNo = receiptNo; }
    public Long getShopReceiptStatus() { return shopReceiptStatus; }
    public void setShopReceiptStatus(Long shopReceiptStatus) { this.shopReceiptStatus = shopReceiptStatus; }
    public String getShopReceiptCode() { return shopReceiptCode; }
    public void setShopReceiptCode(String shopReceiptCode) { this.shopReceiptCode = shopReceiptCode; }
}

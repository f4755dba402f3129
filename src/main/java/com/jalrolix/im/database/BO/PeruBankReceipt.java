/*
 * Maps each PERU_BANK_RECEIPT row to a JPA entity and adds @Transient fields, so the same class
 * can hold search criteria and the joined shop, staff, transaction and shop-receipt values that
 * queries return. Only the fields from receiptId to userUpdatePayment are written on insert or
 * update; the transient ones are null on a row loaded through the entity manager and are never
 * stored. Values reach the transient fields through their setters, which is how an aliasToBean
 * transformer fills them, so each query alias must equal a property name, such as shopCode for
 * setShopCode.
 */
package com.jalrolix.im.database.BO;

import java.util.Date;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * Bank receipt header (table PERU_BANK_RECEIPT). BankReceiptDAO also uses it as its search form
 * and as the row of its aliasToBean queries; the @Transient fields are carried in memory only.
 */
@Entity
@Table(name = "PERU_BANK_RECEIPT")
public class PeruBankReceipt implements java.io.Serializable {

    /**
     * No generator is declared, so the caller sets the next sequence value before persisting.
     */
    @Id
    @Column(name = "RECEIPT_ID")
    private Long receiptId;      // from PERU_BANK_RECEIPT_SEQ
    /**
     * receiptType, receiptStatus and transType are Long codes; compare them with Long values,
     * since equals against an int literal boxes an Integer and is always false.
     */
    @Column(name = "RECEIPT_TYPE")
    private Long receiptType;
    @Column(name = "RECEIPT_CODE")
    private String receiptCode;
    @Column(name = "CREATED_DATE")
    private Date createdDate;
    @Column(name = "PAYER_NAME")
    private String payerName;
    @Column(name = "RECEIPT_STATUS")
    private Long receiptStatus;
    /**
     * Plain Long keys; the matching codes and names appear only in the transient shopCode,
     * shopName, staffCode and staffName fields when a query fills them.
     */
    @Column(name = "STAFF_ID")
    private Long staffId;
    @Column(name = "SHOP_ID")
    private Long shopId;
    @Column(name = "TRANS_TYPE")
    private Long transType;
    @Column(name = "ID_NO")
    private String idNo;
    /**
     * idNo and ruc are Strings, which keeps leading zeros.
     */
    @Column(name = "RUC")
    private String ruc;
    /**
     * The numeric amount is persisted, while amountStr below is a separate transient String, so
     * setting one never updates the other.
     */
    @Column(name = "AMOUNT")
    private Double amount;
    /**
     * paymentDate and userUpdatePayment are a pair separate from createdDate, and either may be
     * null.
     */
    @Column(name = "PAYMENT_DATE")
    private Date paymentDate;
    @Column(name = "USER_UPDATE_PAYMENT")
    private String userUpdatePayment;
    @Transient
    private Long searchLevel;      // search form
    @Transient
    private Long transInvoiceType;      // search form
    @Transient
    private String shopCode;
    @Transient
    private String shopName;
    @Transient
    private String staffCode;
    @Transient
    private String staffName;
    /**
     * Held in memory only; it is filled by a query or a caller and is never loaded from the table
     * row.
     */
    @Transient
    private Long isMine;
    @Transient
    private String amountStr;
    /**
     * One field holds three kinds of id, so the same number can name different rows depending on
     * the query that filled it.
     */
    @Transient
    private Long transId;      // invoice_used, payment or shop receipt id
    /**
     * saleTransCode, invoiceNo, isdnContractNo and receiptNo are transient Strings for query rows;
     * saleTransCode and invoiceNo share their names with InvoiceUsed columns.
     */
    @Transient
    private String saleTransCode;
    @Transient
    private String invoiceNo;
    @Transient
    private String isdnContractNo;
    @Transient
    private String receiptNo;
    /**
     * The five shopReceipt fields live in memory only; InvoiceUsed persists a shopReceiptStatus
     * column of the same Long type, and setting the value here does not change that column.
     */
    @Transient
    private Long shopReceiptId;
    @Transient
    private Long shopReceiptStatus;
    @Transient
    private Date shopReceiptDate;
    @Transient
    private String shopReceiptCode;
    @Transient
    private String shopReceiptUser;

    /**
     * Public no-argument constructor, needed both by JPA and by aliasToBean, which creates the
     * bean before it calls the setters.
     */
    public PeruBankReceipt() {
    }

    public Long getReceiptId() { return receiptId; }
    public void setReceiptId(Long receiptId) { this.receiptId = receiptId; }
    public Long getReceiptType() { return receiptType; }
    public void setReceiptType(Long receiptType) { this.receiptType = receiptType; }
    public String getReceiptCode() { return receiptCode; }
    public void setReceiptCode(String receiptCode) { this.receiptCode = receiptCode; }
    public Date getCreatedDate() { return createdDate; }
    public void setCreatedDate(Date createdDate) { this.createdDate = createdDate; }
    public String getPayerName() { return payerName; }
    public void setPayerName(String payerName) { this.payerName = payerName; }
    public Long getReceiptStatus() { return receiptStatus; }
    public void setReceiptStatus(Long receiptStatus) { this.receiptStatus = receiptStatus; }
    public Long getStaffId() { return staffId; }
    public void setStaffId(Long staffId) { this.staffId = staffId; }
    public Long getShopId() { return shopId; }
    public void setShopId(Long shopId) { this.shopId = shopId; }
    public Long getTransType() { return transType; }
    public void setTransType(Long transType) { this.transType = transType; }
    public String getIdNo() { return idNo; }
    public void setIdNo(String idNo) { this.idNo = idNo; }
    public String getRuc() { return ruc; }
    public void setRuc(String ruc) { this.ruc = ruc; }
    public Double getAmount() { return amount; }
    public void setAmount(Double amount) { this.amount = amount; }
    public Date getPaymentDate() { return paymentDate; }
    public void setPaymentDate(Date paymentDate) { this.paymentDate = paymentDate; }
    public String getUserUpdatePayment() { return userUpdatePayment; }
    public void setUserUpdatePayment(String userUpdatePayment) { this.userUpdatePayment = userUpdatePayment; }
    public Long getSearchLevel() { return searchLevel; }
    public void setSearchLevel(Long searchLevel) { this.searchLevel = searchLevel; }
    public Long getTransInvoiceType() { return transInvoiceType; }
    public void setTransInvoiceType(Long transInvoiceType) { this.transInvoiceType = transInvoiceType; }
    public String getShopCode() { return shopCode; }
    public void setShopCode(String shopCode) { this.shopCode = shopCode; }
    public String getShopName() { return shopName; }
    public void setShopName(String shopName) { this.shopName = shopName; }
    public String getStaffCode() { return staffCode; }
    public void setStaffCode(String staffCode) { this.staffCode = staffCode; }
    public String getStaffName() { return staffName; }
    public void setStaffName(String staffName) { this.staffName = staffName; }
    public Long getIsMine() { return isMine; }
    public void setIsMine(Long isMine) { this.isMine = isMine; }
    public String getAmountStr() { return amountStr; }
    public void setAmountStr(String amountStr) { this.amountStr = amountStr; }
    public Long getTransId() { return transId; }
    public void setTransId(Long transId) { this.transId = transId; }
    public String getSaleTransCode() { return saleTransCode; }
    public void setSaleTransCode(String saleTransCode) { this.saleTransCode = saleTransCode; }
    public String getInvoiceNo() { return invoiceNo; }
    public void setInvoiceNo(String invoiceNo) { this.invoiceNo = invoiceNo; }
    public String getIsdnContractNo() { return isdnContractNo; }
    public void setIsdnContractNo(String isdnContractNo) { this.isdnContractNo = isdnContractNo; }
    public String getReceiptNo() { return receiptNo; }
    public void setReceiptNo(String receiptNo) { this.receiptNo = receiptNo; }
    public Long getShopReceiptId() { return shopReceiptId; }
    public void setShopReceiptId(Long shopReceiptId) { this.shopReceiptId = shopReceiptId; }
    public Long getShopReceiptStatus() { return shopReceiptStatus; }
    public void setShopReceiptStatus(Long shopReceiptStatus) { this.shopReceiptStatus = shopReceiptStatus; }
    public Date getShopReceiptDate() { return shopReceiptDate; }
    public void setShopReceiptDate(Date shopReceiptDate) { this.shopReceiptDate = shopReceiptDate; }
    public String getShopReceiptCode() { return shopReceiptCode; }
    public void setShopReceiptCode(String shopReceiptCode) { this.shopReceiptCode = shopReceiptCode; }
    public String getShopReceiptUser() { return shopReceiptUser; }
    public void setShopReceiptUser(String shopReceiptUser) { this.shopReceiptUser = shopReceiptUser; }
}

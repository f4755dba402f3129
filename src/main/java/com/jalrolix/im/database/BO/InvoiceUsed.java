/*
 * Maps each INVOICE_USED row to a JPA entity with plain accessors, covering the invoice's
 * numbering, customer, money amounts, credit-note approval, and bank and shop receipt state. No
 * value is computed here: totals, rounding results and status changes are all set by callers, so
 * fields that belong together can disagree if only some of them are updated. Links to the invoice
 * block, sale order, reason and bank receipt are plain Long or String columns, not JPA relations,
 * so loading a row fetches nothing else and saving it cascades nothing. The annotations on fields
 * mean the provider uses field access and bypasses the setters.
 */
package com.jalrolix.im.database.BO;

import java.util.Date;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * An issued invoice or credit note (table INVOICE_USED), with its bank-receipt state.
 */
@Entity
@Table(name = "INVOICE_USED")
public class InvoiceUsed implements java.io.Serializable {

    /**
     * No generator annotation is present, so the caller must obtain the next value and set it
     * before persist.
     */
    @Id
    @Column(name = "INVOICE_USED_ID")
    private Long invoiceUsedId;      // from INVOICE_USED_SEQ
    /**
     * Plain Long key of the InvoiceList block. InvoiceList also has serialNo and blockNo columns,
     * and nothing here keeps the copies on this row equal to the block's.
     */
    @Column(name = "INVOICE_LIST_ID")
    private Long invoiceListId;
    @Column(name = "SERIAL_NO")
    private String serialNo;
    @Column(name = "BLOCK_NO")
    private String blockNo;
    /**
     * Numeric form kept beside the String invoiceNo; they are separate columns, and no code here
     * derives one from the other.
     */
    @Column(name = "INVOICE_ID")
    private Long invoiceId;      // number within the list
    @Column(name = "INVOICE_NO")
    private String invoiceNo;
    /**
     * eInvoiceNo and eInvoiceStatus are columns apart from invoiceNo and status, so setting one
     * set leaves the other untouched.
     */
    @Column(name = "E_INVOICE_NO")
    private String eInvoiceNo;
    @Column(name = "E_INVOICE_STATUS")
    private Long eInvoiceStatus;
    @Column(name = "SUNAT_CODE")
    private String sunatCode;
    /**
     * PeruBankReceipt carries a transient saleTransCode of the same type for its query rows.
     */
    @Column(name = "SALE_TRANS_CODE")
    private String saleTransCode;
    @Column(name = "SHOP_ID")
    private Long shopId;
    @Column(name = "STAFF_ID")
    private Long staffId;
    /**
     * Unlike InvoiceList.status and the other status fields here, this one is a String, so the
     * in-use code is the string "1" and status.equals(1L) is always false.
     */
    @Column(name = "STATUS")
    private String status;      // 1 in use
    /**
     * type, payMethod and currency are free String codes, and nothing here limits their values.
     */
    @Column(name = "TYPE")
    private String type;
    @Column(name = "PAY_METHOD")
    private String payMethod;
    @Column(name = "CURRENCY")
    private String currency;
    @Column(name = "REASON_ID")
    private Long reasonId;
    @Column(name = "TELECOM_SERVICE_ID")
    private Long telecomServiceId;
    @Column(name = "CHANNEL_CREATE")
    private String channelCreate;
    @Column(name = "CREATE_DATE")
    private Date createDate;
    /**
     * createDate, invoiceDate and paymentDate are each set on their own, and any of them may be
     * null.
     */
    @Column(name = "INVOICE_DATE")
    private Date invoiceDate;
    @Column(name = "PAYMENT_DATE")
    private Date paymentDate;
    @Column(name = "CUST_NAME")
    private String custName;
    @Column(name = "ADDRESS")
    private String address;
    /**
     * idType is a Long code, while idNo and tin are Strings, which keeps leading zeros.
     */
    @Column(name = "TIN")
    private String tin;
    @Column(name = "ID_NO")
    private String idNo;
    @Column(name = "ID_TYPE")
    private Long idType;
    /**
     * amount, tax and amountTax are stored, not derived, so a caller that changes one must set the
     * others itself to keep them consistent.
     */
    @Column(name = "AMOUNT")
    private Double amount;      // before tax
    @Column(name = "TAX")
    private Double tax;
    @Column(name = "AMOUNT_TAX")
    private Double amountTax;      // after tax
    /**
     * discount, promotion and vat are further stored amounts, and no formula in this class ties
     * them to amount or amountTax.
     */
    @Column(name = "DISCOUNT")
    private Double discount;
    @Column(name = "PROMOTION")
    private Double promotion;
    @Column(name = "VAT")
    private Double vat;
    @Column(name = "CUST_PAID")
    private Double custPaid;
    /**
     * beforeRoundAmount, roundAmount and afterRoundAmount are three stored values, and no code
     * here checks that the rounding step links the other two.
     */
    @Column(name = "BEFORE_ROUND_AMOUNT")
    private Double beforeRoundAmount;
    @Column(name = "ROUND_AMOUNT")
    private Double roundAmount;
    @Column(name = "AFTER_ROUND_AMOUNT")
    private Double afterRoundAmount;
    /**
     * Customer-side rounding values, kept separate from the invoice-side trio above and from
     * custPaid.
     */
    @Column(name = "CUST_ROUND_AMOUNT")
    private Double custRoundAmount;
    @Column(name = "CUST_AFTER_ROUND_AMOUNT")
    private Double custAfterRoundAmount;
    /**
     * A Long that may be null, so a test such as notaInvoice == 1 unboxes it and throws
     * NullPointerException on a row without the code.
     */
    @Column(name = "NOTA_INVOICE")
    private Long notaInvoice;      // 1 credit note
    /**
     * Plain Long, not a JPA relation, so the row it names is never loaded or locked together with
     * this one.
     */
    @Column(name = "FROM_INVOICE_USED_ID")
    private Long fromInvoiceUsedId;
    /**
     * The approval columns record who approved, when, and from which shop and staff; they are
     * independent of createDate and of the invoice's own shopId and staffId.
     */
    @Column(name = "NOTA_APPROVE_USER")
    private String notaApproveUser;
    @Column(name = "NOTA_APPROVE_DATE")
    private Date notaApproveDate;
    @Column(name = "NOTA_APPROVE_SHOP_ID")
    private Long notaApproveShopId;
    @Column(name = "NOTA_APPROVE_STAFF_ID")
    private Long notaApproveStaffId;
    @Column(name = "SALE_ORDER_ID")
    private Long saleOrderId;
    /**
     * The bank-receipt link is kept as id, code, status, user and date. PeruBankReceipt has
     * receiptId and receiptCode of the same types, but no JPA relation joins them.
     */
    @Column(name = "BANK_RECEIPT_ID")
    private Long bankReceiptId;
    @Column(name = "BANK_RECEIPT_CODE")
    private String bankReceiptCode;
    @Column(name = "BANK_RECEIPT_STATUS")
    private Long bankReceiptStatus;
    @Column(name = "BANK_RECEIPT_USER")
    private String bankReceiptUser;
    @Column(name = "BANK_RECEIPT_DATE")
    private Date bankReceiptDate;
    /**
     * A second user and date pair, separate from bankReceiptUser and bankReceiptDate.
     */
    @Column(name = "CREATE_RECEIPT_USER")
    private String createReceiptUser;
    @Column(name = "CREATE_RECEIPT_DATE")
    private Date createReceiptDate;
    /**
     * PeruBankReceipt has a transient shopReceiptStatus of the same Long type that its aliasToBean
     * queries can fill.
     */
    @Column(name = "SHOP_RECEIPT_STATUS")
    private Long shopReceiptStatus;

    public InvoiceUsed() {
    }

    public Long getInvoiceUsedId() { return invoiceUsedId; }
    public void setInvoiceUsedId(Long invoiceUsedId) { this.invoiceUsedId = invoiceUsedId; }
    public Long getInvoiceListId() { return invoiceListId; }
    public void setInvoiceListId(Long invoiceListId) { this.invoiceListId = invoiceListId; }
    public String getSerialNo() { return serialNo; }
    public void setSerialNo(String serialNo) { this.serialNo = serialNo; }
    public String getBlockNo() { return blockNo; }
    public void setBlockNo(String blockNo) { this.blockNo = blockNo; }
    public Long getInvoiceId() { return invoiceId; }
    public void setInvoiceId(Long invoiceId) { this.invoiceId = invoiceId; }
    public String getInvoiceNo() { return invoiceNo; }
    public void setInvoiceNo(String invoiceNo) { this.invoiceNo = invoiceNo; }
    /**
     * The lower-case e after get and set makes java.beans introspection report the property as
     * eInvoiceNo, matching the field; a method named getEInvoiceNo would report EInvoiceNo
     * instead.
     */
    public String geteInvoiceNo() { return eInvoiceNo; }
    public void seteInvoiceNo(String eInvoiceNo) { this.eInvoiceNo = eInvoiceNo; }
    public Long geteInvoiceStatus() { return eInvoiceStatus; }
    public void seteInvoiceStatus(Long eInvoiceStatus) { this.eInvoiceStatus = eInvoiceStatus; }
    public String getSunatCode() { return sunatCode; }
    public void setSunatCode(String sunatCode) { this.sunatCode = sunatCode; }
    public String getSaleTransCode() { return saleTransCode; }
    public void setSaleTransCode(String saleTransCode) { this.saleTransCode = saleTransCode; }
    public Long getShopId() { return shopId; }
    public void setShopId(Long shopId) { this.shopId = shopId; }
    public Long getStaffId() { return staffId; }
    public void setStaffId(Long staffId) { this.staffId = staffId; }
    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getPayMethod() { return payMethod; }
    public void setPayMethod(String payMethod) { this.payMethod = payMethod; }
    public String getCurrency() { return currency; }
    public void setCurrency(String currency) { this.currency = currency; }
    public Long getReasonId() { return reasonId; }
    public void setReasonId(Long reasonId) { this.reasonId = reasonId; }
    public Long getTelecomServiceId() { return telecomServiceId; }
    public void setTelecomServiceId(Long telecomServiceId) { this.telecomServiceId = telecomServiceId; }
    public String getChannelCreate() { return channelCreate; }
    public void setChannelCreate(String channelCreate) { this.channelCreate = channelCreate; }
    public Date getCreateDate() { return createDate; }
    public void setCreateDate(Date createDate) { this.createDate = createDate; }
    public Date getInvoiceDate() { return invoiceDate; }
    public void setInvoiceDate(Date invoiceDate) { this.invoiceDate = invoiceDate; }
    public Date getPaymentDate() { return paymentDate; }
    public void setPaymentDate(Date paymentDate) { this.paymentDate = paymentDate; }
    public String getCustName() { return custName; }
    public void setCustName(String custName) { this.custName = custName; }
    public String getAddress() { return address; }
    public void setAddress(String address) { this.address = address; }
    public String getTin() { return tin; }
    public void setTin(String tin) { this.tin = tin; }
    public String getIdNo() { return idNo; }
    public void setIdNo(String idNo) { this.idNo = idNo; }
    public Long getIdType() { return idType; }
    public void setIdType(Long idType) { this.idType = idType; }
    public Double getAmount() { return amount; }
    public void setAmount(Double amount) { this.amount = amount; }
    public Double getTax() { return tax; }
    public void setTax(Double tax) { this.tax = tax; }
    public Double getAmountTax() { return amountTax; }
    public void setAmountTax(Double amountTax) { this.amountTax = amountTax; }
    public Double getDiscount() { return discount; }
    public void setDiscount(Double discount) { this.discount = discount; }
    public Double getPromotion() { return promotion; }
    public void setPromotion(Double promotion) { this.promotion = promotion; }
    public Double getVat() { return vat; }
    public void setVat(Double vat) { this.vat = vat; }
    public Double getCustPaid() { return custPaid; }
    public void setCustPaid(Double custPaid) { this.custPaid = custPaid; }
    public Double getBeforeRoundAmount() { return beforeRoundAmount; }
    public void setBeforeRoundAmount(Double beforeRoundAmount) { this.beforeRoundAmount = beforeRoundAmount; }
    public Double getRoundAmount() { return roundAmount; }
    public void setRoundAmount(Double roundAmount) { this.roundAmount = roundAmount; }
    public Double getAfterRoundAmount() { return afterRoundAmount; }
    public void setAfterRoundAmount(Double afterRoundAmount) { this.afterRoundAmount = afterRoundAmount; }
    public Double getCustRoundAmount() { return custRoundAmount; }
    public void setCustRoundAmount(Double custRoundAmount) { this.custRoundAmount = custRoundAmount; }
    public Double getCustAfterRoundAmount() { return custAfterRoundAmount; }
    public void setCustAfterRoundAmount(Double custAfterRoundAmount) { this.custAfterRoundAmount = custAfterRoundAmount; }
    public Long getNotaInvoice() { return notaInvoice; }
    public void setNotaInvoice(Long notaInvoice) { this.notaInvoice = notaInvoice; }
    public Long getFromInvoiceUsedId() { return fromInvoiceUsedId; }
    public void setFromInvoiceUsedId(Long fromInvoiceUsedId) { this.fromInvoiceUsedId = fromInvoiceUsedId; }
    public String getNotaApproveUser() { return notaApproveUser; }
    public void setNotaApproveUser(String notaApproveUser) { this.notaApproveUser = notaApproveUser; }
    public Date getNotaApproveDate() { return notaApproveDate; }
    public void setNotaApproveDate(Date notaApproveDate) { this.notaApproveDate = notaApproveDate; }
    public Long getNotaApproveShopId() { return notaApproveShopId; }
    public void setNotaApproveShopId(Long notaApproveShopId) { this.notaApproveShopId = notaApproveShopId; }
    public Long getNotaApproveStaffId() { return notaApproveStaffId; }
    public void setNotaApproveStaffId(Long notaApproveStaffId) { this.notaApproveStaffId = notaApproveStaffId; }
    public Long getSaleOrderId() { return saleOrderId; }
    public void setSaleOrderId(Long saleOrderId) { this.saleOrderId = saleOrderId; }
    public Long getBankReceiptId() { return bankReceiptId; }
    public void setBankReceiptId(Long bankReceiptId) { this.bankReceiptId = bankReceiptId; }
    public String getBankReceiptCode() { return bankReceiptCode; }
    public void setBankReceiptCode(String bankReceiptCode) { this.bankReceiptCode = bankReceiptCode; }
    public Long getBankReceiptStatus() { return bankReceiptStatus; }
    public void setBankReceiptStatus(Long bankReceiptStatus) { this.bankReceiptStatus = bankReceiptStatus; }
    public String getBankReceiptUser() { return bankReceiptUser; }
    public void setBankReceiptUser(String bankReceiptUser) { this.bankReceiptUser = bankReceiptUser; }
    public Date getBankReceiptDate() { return bankReceiptDate; }
    public void setBankReceiptDate(Date bankReceiptDate) { this.bankReceiptDate = bankReceiptDate; }
    public String getCreateReceiptUser() { return createReceiptUser; }
    public void setCreateReceiptUser(String createReceiptUser) { this.createReceiptUser = createReceiptUser; }
    public Date getCreateReceiptDate() { return createReceiptDate; }
    public void setCreateReceiptDate(Date createReceiptDate) { this.createReceiptDate = createReceiptDate; }
    public Long getShopReceiptStatus() { return shopReceiptStatus; }
    public void setShopReceiptStatus(Long shopReceiptStatus) { this.shopReceiptStatus = shopReceiptStatus; }
}

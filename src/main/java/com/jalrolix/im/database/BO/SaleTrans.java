/*
 * Maps the SALE_TRANS header row to a JPA entity. It records who sold to whom, through which
 * channel, for which service or subscriber, with its amounts, tax and currency, and the invoice it
 * was billed on. The lines of the transaction live in their own table and point back through
 * saleTransId. The lstSaleTransDetail field only carries those lines in memory and is never loaded
 * or saved with the header. The other transient fields hold search values and display or revenue
 * figures, so an entity fetched by id has all of them null until a caller sets them.
 */
package com.jalrolix.im.database.BO;

import java.util.List;
import java.util.Date;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * Sale transaction header (table SALE_TRANS). InvoiceBusinessDAO also uses it as the search filter of
 * getListSaleTrans, and ImSmartPhoneDAO as the row of its revenue query; the @Transient fields are
 * carried in memory only.
 */
@Entity
@Table(name = "SALE_TRANS")
public class SaleTrans implements java.io.Serializable {

    /**
     * No generator is declared, so the caller must assign the id before persisting. Detail rows
     * refer to this value through their own saleTransId column.
     */
    @Id
    @Column(name = "SALE_TRANS_ID")
    private Long saleTransId;      // from SALE_TRANS_SEQ
    @Column(name = "SALE_TRANS_CODE")
    private String saleTransCode;
    @Column(name = "SALE_TRANS_DATE")
    private Date saleTransDate;
    @Column(name = "SALE_TRANS_TYPE")
    private String saleTransType;
    /**
     * A String, so states are matched as text and not as numbers.
     */
    @Column(name = "STATUS")
    private String status;      // 2 not billed, 3 billed
    @Column(name = "CHECK_STOCK")
    private String checkStock;
    @Column(name = "CHANNEL")
    private Long channel;
    @Column(name = "SHOP_ID")
    private Long shopId;
    @Column(name = "STAFF_ID")
    private Long staffId;
    /**
     * This is a separate column from staffId, so the two can hold different staff ids.
     */
    @Column(name = "CREATE_STAFF_ID")
    private Long createStaffId;
    @Column(name = "RECEIVER_ID")
    private Long receiverId;
    @Column(name = "RECEIVER_TYPE")
    private Long receiverType;
    @Column(name = "REASON_ID")
    private Long reasonId;
    @Column(name = "PAY_METHOD")
    private String payMethod;
    @Column(name = "TELECOM_SERVICE_ID")
    private Long telecomServiceId;
    @Column(name = "SALE_SERVICE_ID")
    private Long saleServiceId;
    @Column(name = "SALE_SERVICE_PRICE_ID")
    private Long saleServicePriceId;
    @Column(name = "SUB_ID")
    private Long subId;
    @Column(name = "ISDN")
    private String isdn;
    @Column(name = "TEL_NUMBER")
    private String telNumber;
    @Column(name = "CONTRACT_NO")
    private String contractNo;
    @Column(name = "CUST_NAME")
    private String custName;
    @Column(name = "COMPANY")
    private String company;
    @Column(name = "ADDRESS")
    private String address;
    @Column(name = "ID_NO")
    private String idNo;
    @Column(name = "ID_TYPE")
    private Long idType;
    /**
     * amountNotTax, tax, discount, promotion and amountTax are stored independently. Nothing here
     * recomputes one from the others, so a caller that changes one must update the rest itself.
     */
    @Column(name = "AMOUNT_NOT_TAX")
    private Double amountNotTax;
    @Column(name = "AMOUNT_TAX")
    private Double amountTax;      // total after tax
    @Column(name = "TAX")
    private Double tax;
    @Column(name = "DISCOUNT")
    private Double discount;
    @Column(name = "PROMOTION")
    private Double promotion;
    @Column(name = "NOTA_AMOUNT")
    private Double notaAmount;      // credit-note amount
    @Column(name = "VAT")
    private Double vat;      // percent
    @Column(name = "CURRENCY")
    private String currency;
    @Column(name = "SALE_GROUP")
    private String saleGroup;      // copied to invoice_used.type
    @Column(name = "IN_TRANS_ID")
    private String inTransId;
    /**
     * Refers to another SALE_TRANS row by id, kept as a bare Long rather than a mapped relation.
     */
    @Column(name = "FROM_SALE_TRANS_ID")
    private Long fromSaleTransId;
    /**
     * Bare id of the invoice row. invoiceCreateDate is a separate column and is not derived from
     * this id.
     */
    @Column(name = "INVOICE_USED_ID")
    private Long invoiceUsedId;
    /**
     * This column is separate from saleTransDate, so the invoice time and the sale time are stored
     * apart.
     */
    @Column(name = "INVOICE_CREATE_DATE")
    private Date invoiceCreateDate;
    /**
     * Transient, so a list set here is never written to SALE_TRANS. It is null when unset.
     */
    @Transient
    private List<Long> listSaleTransId;      // search filter
    /**
     * Transient search value. Unlike staffId it is not a column and never reaches SALE_TRANS.
     */
    @Transient
    private Long staffOwnerId;      // search filter
    /**
     * staffCode and staffName are transient, so they hold display text in memory only and are
     * never written by this entity.
     */
    @Transient
    private String staffCode;
    @Transient
    private String staffName;
    @Transient
    private String channelName;
    /**
     * Holds a computed total in memory only, so it is null on an entity loaded from SALE_TRANS.
     */
    @Transient
    private Double totalRevenue;
    /**
     * This is not a JPA relation: the lines are neither fetched with the header nor cascaded on
     * save. A caller must load and persist SaleTransDetail rows separately.
     */
    @Transient
    private List<SaleTransDetail> lstSaleTransDetail;

    /**
     * Required by JPA. Every field, including the transient ones, starts as null.
     */
    public SaleTrans() {
    }

    public Long getSaleTransId() { return saleTransId; }
    public void setSaleTransId(Long saleTransId) { this.saleTransId = saleTransId; }
    public String getSaleTransCode() { return saleTransCode; }
    public void setSaleTransCode(String saleTransCode) { this.saleTransCode = saleTransCode; }
    public Date getSaleTransDate() { return saleTransDate; }
    public void setSaleTransDate(Date saleTransDate) { this.saleTransDate = saleTransDate; }
    public String getSaleTransType() { return saleTransType; }
    public void setSaleTransType(String saleTransType) { this.saleTransType = saleTransType; }
    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }
    public String getCheckStock() { return checkStock; }
    public void setCheckStock(String checkStock) { this.checkStock = checkStock; }
    public Long getChannel() { return channel; }
    public void setChannel(Long channel) { this.channel = channel; }
    public Long getShopId() { return shopId; }
    public void setShopId(Long shopId) { this.shopId = shopId; }
    public Long getStaffId() { return staffId; }
    public void setStaffId(Long staffId) { this.staffId = staffId; }
    public Long getCreateStaffId() { return createStaffId; }
    public void setCreateStaffId(Long createStaffId) { this.createStaffId = createStaffId; }
    public Long getReceiverId() { return receiverId; }
    public void setReceiverId(Long receiverId) { this.receiverId = receiverId; }
    public Long getReceiverType() { return receiverType; }
    public void setReceiverType(Long receiverType) { this.receiverType = receiverType; }
    public Long getReasonId() { return reasonId; }
    public void setReasonId(Long reasonId) { this.reasonId = reasonId; }
    public String getPayMethod() { return payMethod; }
    public void setPayMethod(String payMethod) { this.payMethod = payMethod; }
    public Long getTelecomServiceId() { return telecomServiceId; }
    public void setTelecomServiceId(Long telecomServiceId) { this.telecomServiceId = telecomServiceId; }
    public Long getSaleServiceId() { return saleServiceId; }
    public void setSaleServiceId(Long saleServiceId) { this.saleServiceId = saleServiceId; }
    public Long getSaleServicePriceId() { return saleServicePriceId; }
    public void setSaleServicePriceId(Long saleServicePriceId) { this.saleServicePriceId = saleServicePriceId; }
    public Long getSubId() { return subId; }
    public void setSubId(Long subId) { this.subId = subId; }
    public String getIsdn() { return isdn; }
    public void setIsdn(String isdn) { this.isdn = isdn; }
    public String getTelNumber() { return telNumber; }
    public void setTelNumber(String telNumber) { this.telNumber = telNumber; }
    public String getContractNo() { return contractNo; }
    public void setContractNo(String contractNo) { this.contractNo = contractNo; }
    public String getCustName() { return custName; }
    public void setCustName(String custName) { this.custName = custName; }
    public String getCompany() { return company; }
    public void setCompany(String company) { this.company = company; }
    public String getAddress() { return address; }
    public void setAddress(String address) { this.address = address; }
    public String getIdNo() { return idNo; }
    public void setIdNo(String idNo) { this.idNo = idNo; }
    public Long getIdType() { return idType; }
    public void setIdType(Long idType) { this.idType = idType; }
    public Double getAmountNotTax() { return amountNotTax; }
    public void setAmountNotTax(Double amountNotTax) { this.amountNotTax = amountNotTax; }
    public Double getAmountTax() { return amountTax; }
    public void setAmountTax(Double amountTax) { this.amountTax = amountTax; }
    public Double getTax() { return tax; }
    public void setTax(Double tax) { this.tax = tax; }
    public Double getDiscount() { return discount; }
    public void setDiscount(Double discount) { this.discount = discount; }
    public Double getPromotion() { return promotion; }
    public void setPromotion(Double promotion) { this.promotion = promotion; }
    public Double getNotaAmount() { return notaAmount; }
    public void setNotaAmount(Double notaAmount) { this.notaAmount = notaAmount; }
    public Double getVat() { return vat; }
    public void setVat(Double vat) { this.vat = vat; }
    public String getCurrency() { return currency; }
    public void setCurrency(String currency) { this.currency = currency; }
    public String getSaleGroup() { return saleGroup; }
    public void setSaleGroup(String saleGroup) { this.saleGroup = saleGroup; }
    public String getInTransId() { return inTransId; }
    public void setInTransId(String inTransId) { this.inTransId = inTransId; }
    public Long getFromSaleTransId() { return fromSaleTransId; }
    public void setFromSaleTransId(Long fromSaleTransId) { this.fromSaleTransId = fromSaleTransId; }
    public Long getInvoiceUsedId() { return invoiceUsedId; }
    public void setInvoiceUsedId(Long invoiceUsedId) { this.invoiceUsedId = invoiceUsedId; }
    public Date getInvoiceCreateDate() { return invoiceCreateDate; }
    public void setInvoiceCreateDate(Date invoiceCreateDate) { this.invoiceCreateDate = invoiceCreateDate; }
    public List<Long> getListSaleTransId() { return listSaleTransId; }
    public void setListSaleTransId(List<Long> listSaleTransId) { this.listSaleTransId = listSaleTransId; }
    public Long getStaffOwnerId() { return staffOwnerId; }
    public void setStaffOwnerId(Long staffOwnerId) { this.staffOwnerId = staffOwnerId; }
    public String getStaffCode() { return staffCode; }
    public void setStaffCode(String staffCode) { this.staffCode = staffCode; }
    public String getStaffName() { return staffName; }
    public void setStaffName(String staffName) { this.staffName = staffName; }
    public String getChannelName() { return channelName; }
    public void setChannelName(String channelName) { this.channelName = channelName; }
    public Double getTotalRevenue() { return totalRevenue; }
    public void setTotalRevenue(Double totalRevenue) { this.totalRevenue = totalRevenue; }
    /**
     * Returns the stored list itself, so adding to it changes what this entity holds. It is null
     * until set.
     */
    public List<SaleTransDetail> getLstSaleTransDetail() { return lstSaleTransDetail; }
    public void setLstSaleTransDetail(List<SaleTransDetail> lstSaleTransDetail) { this.lstSaleTransDetail = lstSaleTransDetail; }
}

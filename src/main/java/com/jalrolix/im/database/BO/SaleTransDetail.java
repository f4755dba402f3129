/*
 * Maps one SALE_TRANS_DETAIL row to a JPA entity that records what was sold on a transaction line
 * and how its amount was reached. The stock model, stock type, sale service and accounting model
 * are copied in as ids, codes and names rather than mapped as relations. A line therefore keeps
 * the values it was written with, even if those source rows change later. Prices, discount, tax
 * and the before-tax and after-tax amounts are separate stored columns, and the class never
 * recomputes them.
 */
package com.jalrolix.im.database.BO;

import java.util.Date;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * One line of a sale transaction (table SALE_TRANS_DETAIL): a stock model or a sale service.
 * ImSmartPhoneDAO also fills it by aliasToBean with per-model totals.
 */
@Entity
@Table(name = "SALE_TRANS_DETAIL")
public class SaleTransDetail implements java.io.Serializable {

    /**
     * No generator is declared, so the caller sets the id before persisting.
     */
    @Id
    @Column(name = "SALE_TRANS_DETAIL_ID")
    private Long saleTransDetailId;      // from SALE_TRANS_DETAIL_SEQ
    /**
     * Bare id of the SALE_TRANS header with no mapped relation, so the header is not loaded with
     * the line.
     */
    @Column(name = "SALE_TRANS_ID")
    private Long saleTransId;
    /**
     * Repeats the header's sale date on the line. The two are separate columns, and nothing here
     * keeps them equal.
     */
    @Column(name = "SALE_TRANS_DATE")
    private Date saleTransDate;
    /**
     * stockModelId and saleServicesId are both nullable columns, and nothing in this class
     * enforces that only one of them is set.
     */
    @Column(name = "STOCK_MODEL_ID")
    private Long stockModelId;
    @Column(name = "STOCK_MODEL_CODE")
    private String stockModelCode;
    @Column(name = "STOCK_MODEL_NAME")
    private String stockModelName;
    @Column(name = "STOCK_TYPE_ID")
    private Long stockTypeId;
    @Column(name = "STOCK_TYPE_CODE")
    private String stockTypeCode;
    @Column(name = "STOCK_TYPE_NAME")
    private String stockTypeName;
    @Column(name = "SALE_SERVICES_ID")
    private Long saleServicesId;
    @Column(name = "SALE_SERVICES_CODE")
    private String saleServicesCode;
    @Column(name = "SALE_SERVICES_NAME")
    private String saleServicesName;
    @Column(name = "SALE_SERVICES_PRICE_ID")
    private Long saleServicesPriceId;
    /**
     * The service price and its VAT are stored as numbers next to saleServicesPriceId. They are a
     * stored copy and are not read through that id.
     */
    @Column(name = "SALE_SERVICES_PRICE")
    private Double saleServicesPrice;
    @Column(name = "SALE_SERVICES_PRICE_VAT")
    private Double saleServicesPriceVat;
    @Column(name = "ACCOUNTING_MODEL_CODE")
    private String accountingModelCode;
    @Column(name = "ACCOUNTING_MODEL_NAME")
    private String accountingModelName;
    /**
     * priceId, price and priceVat play the same role for a stock model that the
     * SALE_SERVICES_PRICE columns play for a service.
     */
    @Column(name = "PRICE_ID")
    private Long priceId;
    @Column(name = "PRICE")
    private Double price;
    @Column(name = "PRICE_VAT")
    private Double priceVat;
    @Column(name = "CURRENCY")
    private String currency;
    /**
     * quantity and amount are independent fields, and amount is not computed here as quantity
     * times price. For example, changing quantity from 2 to 3 leaves amount unchanged.
     */
    @Column(name = "QUANTITY")
    private Long quantity;
    @Column(name = "AMOUNT")
    private Double amount;
    @Column(name = "DISCOUNT_ID")
    private Long discountId;
    @Column(name = "DISCOUNT_AMOUNT")
    private Double discountAmount;
    /**
     * amountBeforeTax, amountTax, vatAmount and amountAfterTax are four stored figures. The class
     * does not check that the before-tax amount plus VAT equals the after-tax amount.
     */
    @Column(name = "AMOUNT_BEFORE_TAX")
    private Double amountBeforeTax;
    @Column(name = "AMOUNT_TAX")
    private Double amountTax;
    @Column(name = "VAT_AMOUNT")
    private Double vatAmount;
    @Column(name = "AMOUNT_AFTER_TAX")
    private Double amountAfterTax;
    @Column(name = "STATE_ID")
    private Long stateId;
    @Column(name = "NOTE")
    private String note;

    /**
     * Both JPA loading and alias-based bean mapping call this constructor and then the setters.
     * Setter names must therefore stay matched to the query aliases.
     */
    public SaleTransDetail() {
    }

    public Long getSaleTransDetailId() { return saleTransDetailId; }
    public void setSaleTransDetailId(Long saleTransDetailId) { this.saleTransDetailId = saleTransDetailId; }
    public Long getSaleTransId() { return saleTransId; }
    public void setSaleTransId(Long saleTransId) { this.saleTransId = saleTransId; }
    public Date getSaleTransDate() { return saleTransDate; }
    public void setSaleTransDate(Date saleTransDate) { this.saleTransDate = saleTransDate; }
    public Long getStockModelId() { return stockModelId; }
    public void setStockModelId(Long stockModelId) { this.stockModelId = stockModelId; }
    public String getStockModelCode() { return stockModelCode; }
    public void setStockModelCode(String stockModelCode) { this.stockModelCode = stockModelCode; }
    public String getStockModelName() { return stockModelName; }
    public void setStockModelName(String stockModelName) { this.stockModelName = stockModelName; }
    public Long getStockTypeId() { return stockTypeId; }
    public void setStockTypeId(Long stockTypeId) { this.stockTypeId = stockTypeId; }
    public String getStockTypeCode() { return stockTypeCode; }
    public void setStockTypeCode(String stockTypeCode) { this.stockTypeCode = stockTypeCode; }
    public String getStockTypeName() { return stockTypeName; }
    public void setStockTypeName(String stockTypeName) { this.stockTypeName = stockTypeName; }
    public Long getSaleServicesId() { return saleServicesId; }
    public void setSaleServicesId(Long saleServicesId) { this.saleServicesId = saleServicesId; }
    public String getSaleServicesCode() { return saleServicesCode; }
    public void setSaleServicesCode(String saleServicesCode) { this.saleServicesCode = saleServicesCode; }
    public String getSaleServicesName() { return saleServicesName; }
    public void setSaleServicesName(String saleServicesName) { this.saleServicesName = saleServicesName; }
    public Long getSaleServicesPriceId() { return saleServicesPriceId; }
    public void setSaleServicesPriceId(Long saleServicesPriceId) { this.saleServicesPriceId = saleServicesPriceId; }
    public Double getSaleServicesPrice() { return saleServicesPrice; }
    public void setSaleServicesPrice(Double saleServicesPrice) { this.saleServicesPrice = saleServicesPrice; }
    public Double getSaleServicesPriceVat() { return saleServicesPriceVat; }
    public void setSaleServicesPriceVat(Double saleServicesPriceVat) { this.saleServicesPriceVat = saleServicesPriceVat; }
    public String getAccountingModelCode() { return accountingModelCode; }
    public void setAccountingModelCode(String accountingModelCode) { this.accountingModelCode = accountingModelCode; }
    public String getAccountingModelName() { return accountingModelName; }
    public void setAccountingModelName(String accountingModelName) { this.accountingModelName = accountingModelName; }
    public Long getPriceId() { return priceId; }
    public void setPriceId(Long priceId) { this.priceId = priceId; }
    public Double getPrice() { return price; }
    public void setPrice(Double price) { this.price = price; }
    public Double getPriceVat() { return priceVat; }
    public void setPriceVat(Double priceVat) { this.priceVat = priceVat; }
    public String getCurrency() { return currency; }
    public void setCurrency(String currency) { this.currency = currency; }
    /**
     * Returns a Long that can be null, so unboxing it for arithmetic throws NullPointerException
     * when quantity is unset.
     */
    public Long getQuantity() { return quantity; }
    public void setQuantity(Long quantity) { this.quantity = quantity; }
    public Double getAmount() { return amount; }
    public void setAmount(Double amount) { this.amount = amount; }
    public Long getDiscountId() { return discountId; }
    public void setDiscountId(Long discountId) { this.discountId = discountId; }
    public Double getDiscountAmount() { return discountAmount; }
    public void setDiscountAmount(Double discountAmount) { this.discountAmount = discountAmount; }
    public Double getAmountBeforeTax() { return amountBeforeTax; }
    public void setAmountBeforeTax(Double amountBeforeTax) { this.amountBeforeTax = amountBeforeTax; }
    public Double getAmountTax() { return amountTax; }
    public void setAmountTax(Double amountTax) { this.amountTax = amountTax; }
    public Double getVatAmount() { return vatAmount; }
    public void setVatAmount(Double vatAmount) { this.vatAmount = vatAmount; }
    public Double getAmountAfterTax() { return amountAfterTax; }
    public void setAmountAfterTax(Double amountAfterTax) { this.amountAfterTax = amountAfterTax; }
    public Long getStateId() { return stateId; }
    public void setStateId(Long stateId) { this.stateId = stateId; }
    public String getNote() { return note; }
    public void setNote(String note) { this.note = note; }
}

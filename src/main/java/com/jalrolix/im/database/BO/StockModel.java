/*
 * One class plays two roles. As a JPA entity with field access, it maps only its eight annotated
 * columns. JPA ignores the nineteen @Transient fields, so a model loaded from the database has
 * them all null until code fills them. As a plain bean, its public no-argument constructor and
 * setters let aliasToBean fill it from query aliases. @Transient is not Java's transient keyword,
 * so the sale-line fields still go into Java serialization.
 */
package com.jalrolix.im.database.BO;

import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * A stock model (table STOCK_MODEL, also named SM.STOCK_MODEL). Also carries a sale line in memory
 * (quantity, serials, price, amounts, discount: the transient fields) and is the aliasToBean target of
 * ImSmartPhoneDAO.getLstStockModelDeposit (alias toalDeposit, sic).
 */
@Entity
@Table(name = "STOCK_MODEL")
public class StockModel implements java.io.Serializable {

    /**
     * No generator is declared, so stockModelId must be assigned before a new model is persisted.
     */
    @Id
    @Column(name = "STOCK_MODEL_ID")
    private Long stockModelId;
    @Column(name = "STOCK_MODEL_CODE")
    private String stockModelCode;
    @Column(name = "NAME")
    private String name;
    @Column(name = "STATUS")
    private Long status;
    @Column(name = "STOCK_TYPE_ID")
    private Long stockTypeId;
    /**
     * A Long code, not a boolean. It is null when the column is empty, so check it before
     * unboxing.
     */
    @Column(name = "CHECK_SERIAL")
    private Long checkSerial;
    @Column(name = "TELECOM_SERVICE_ID")
    private Long telecomServiceId;
    @Column(name = "UNIT")
    private String unit;
    /**
     * Transient here, unlike the mapped STATE_ID columns of StockKit and StockHandset. JPA never
     * reads or writes it on this class.
     */
    @Transient
    private Long stateId;
    /**
     * quantity and lstSerial are set independently. No code here checks one against the other or
     * against the SerialGoods ranges.
     */
    @Transient
    private Long quantity;
    /**
     * The getter returns the list object itself, so a caller adding ranges to it changes this
     * model's list.
     */
    @Transient
    private List<SerialGoods> lstSerial;
    /**
     * stockModelName is separate from the mapped name field, and setting one leaves the other
     * unchanged.
     */
    @Transient
    private String stockModelName;
    @Transient
    private String stockTypeCode;
    @Transient
    private String stockTypeName;
    @Transient
    private Long priceId;
    /**
     * price, vat and the three amounts are Doubles, which are binary floating point. A value such
     * as 0.1 is not exact, and sums can drift by tiny amounts.
     */
    @Transient
    private Double price;
    @Transient
    private Double vat;
    /**
     * A single currency String for the line. The amount fields carry no currency of their own.
     */
    @Transient
    private String currency;
    @Transient
    private Double amountBeforeTax;
    @Transient
    private Double amountTax;
    @Transient
    private Double amountAfterTax;
    @Transient
    private Long discountId;
    @Transient
    private Long discountGroupId;
    /**
     * discountMethod and discountType are Long codes whose values this class does not check.
     */
    @Transient
    private Long discountMethod;
    @Transient
    private Long discountType;
    @Transient
    private Double discountAmount;
    /**
     * The property name toalDeposit, as written, must equal the query alias. Renaming the setter
     * breaks the match, and aliasToBean then fails to find a property for that alias. It is a
     * Long, unlike the Double amounts.
     */
    @Transient
    private Long toalDeposit;

    public StockModel() {
    }

    public Long getStockModelId() { return stockModelId; }
    public void setStockModelId(Long stockModelId) { this.stockModelId = stockModelId; }
    public String getStockModelCode() { return stockModelCode; }
    public void setStockModelCode(String stockModelCode) { this.stockModelCode = stockModelCode; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public Long getStatus() { return status; }
    public void setStatus(Long status) { this.status = status; }
    public Long getStockTypeId() { return stockTypeId; }
    public void setStockTypeId(Long stockTypeId) { this.stockTypeId = stockTypeId; }
    public Long getCheckSerial() { return checkSerial; }
    public void setCheckSerial(Long checkSerial) { this.checkSerial = checkSerial; }
    public Long getTelecomServiceId() { return telecomServiceId; }
    public void setTelecomServiceId(Long telecomServiceId) { this.telecomServiceId = telecomServiceId; }
    public String getUnit() { return unit; }
    public void setUnit(String unit) { this.unit = unit; }
    public Long getStateId() { return stateId; }
    public void setStateId(Long stateId) { this.stateId = stateId; }
    public Long getQuantity() { return quantity; }
    public void setQuantity(Long quantity) { this.quantity = quantity; }
    public List<SerialGoods> getLstSerial() { return lstSerial; }
    public void setLstSerial(List<SerialGoods> lstSerial) { this.lstSerial = lstSerial; }
    public String getStockModelName() { return stockModelName; }
    public void setStockModelName(String stockModelName) { this.stockModelName = stockModelName; }
    public String getStockTypeCode() { return stockTypeCode; }
    public void setStockTypeCode(String stockTypeCode) { this.stockTypeCode = stockTypeCode; }
    public String getStockTypeName() { return stockTypeName; }
    public void setStockTypeName(String stockTypeName) { this.stockTypeName = stockTypeName; }
    public Long getPriceId() { return priceId; }
    public void setPriceId(Long priceId) { this.priceId = priceId; }
    public Double getPrice() { return price; }
    public void setPrice(Double price) { this.price = price; }
    public Double getVat() { return vat; }
    public void setVat(Double vat) { this.vat = vat; }
    public String getCurrency() { return currency; }
    public void setCurrency(String currency) { this.currency = currency; }
    public Double getAmountBeforeTax() { return amountBeforeTax; }
    public void setAmountBeforeTax(Double amountBeforeTax) { this.amountBeforeTax = amountBeforeTax; }
    public Double getAmountTax() { return amountTax; }
    public void setAmountTax(Double amountTax) { this.amountTax = amountTax; }
    public Double getAmountAfterTax() { return amountAfterTax; }
    public void setAmountAfterTax(Double amountAfterTax) { this.amountAfterTax = amountAfterTax; }
    public Long getDiscountId() { return discountId; }
    public void setDiscountId(Long discountId) { this.discountId = discountId; }
    public Long getDiscountGroupId() { return discountGroupId; }
    public void setDiscountGroupId(Long discountGroupId) { this.discountGroupId = discountGroupId; }
    public Long getDiscountMethod() { return discountMethod; }
    public void setDiscountMethod(Long discountMethod) { this.discountMethod = discountMethod; }
    public Long getDiscountType() { return discountType; }
    public void setDiscountType(Long discountType) { this.discountType = discountType; }
    public Double getDiscountAmount() { return discountAmount; }
    public void setDiscountAmount(Double discountAmount) { this.discountAmount = discountAmount; }
    public Long getToalDeposit() { return toalDeposit; }
    public void setToalDeposit(Long toalDeposit) { this.toalDeposit = toalDeposit; }
}

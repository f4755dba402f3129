/*
 * Maps a PRICE row to a JPA entity that holds the amount, VAT, currency, status and date window of
 * one stock model under one price policy. The class only holds these values and has no behaviour
 * beyond field access.
 */
package com.jalrolix.im.database.BO;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * Price of a stock model under a price policy (table PRICE, also named SM.PRICE).
 * The type is a String: the HQL binds "23" and "1" to it.
 */
@Entity
@Table(name = "PRICE")
public class Price implements java.io.Serializable {

    /**
     * Assigned by the caller, because no generator is declared.
     */
    @Id
    @Column(name = "PRICE_ID")
    private Long priceId;
    @Column(name = "STOCK_MODEL_ID")
    private Long stockModelId;
    @Column(name = "TYPE")
    private String type;
    /**
     * Held as a String, like type, so comparisons against it are text comparisons: "1" and "01"
     * are different policies.
     */
    @Column(name = "PRICE_POLICY")
    private String pricePolicy;
    @Column(name = "PRICE")
    private Double price;
    @Column(name = "VAT")
    private Double vat;
    @Column(name = "CURRENCY")
    private String currency;
    @Column(name = "STA_DATE")
    private Date staDate;
    @Column(name = "END_DATE")
    private Date endDate;
    /**
     * A Long here, unlike the String status of SaleOrder and SaleTrans, so callers compare it with
     * Long values rather than text.
     */
    @Column(name = "STATUS")
    private Long status;

    public Price() {
    }

    public Long getPriceId() { return priceId; }
    public void setPriceId(Long priceId) { this.priceId = priceId; }
    public Long getStockModelId() { return stockModelId; }
    public void setStockModelId(Long stockModelId) { this.stockModelId = stockModelId; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getPricePolicy() { return pricePolicy; }
    public void setPricePolicy(String pricePolicy) { this.pricePolicy = pricePolicy; }
    public Double getPrice() { return price; }
    public void setPrice(Double price) { this.price = price; }
    public Double getVat() { return vat; }
    public void setVat(Double vat) { this.vat = vat; }
    public String getCurrency() { return currency; }
    public void setCurrency(String currency) { this.currency = currency; }
    public Date getStaDate() { return staDate; }
    public void setStaDate(Date staDate) { this.staDate = staDate; }
    public Date getEndDate() { return endDate; }
    public void setEndDate(Date endDate) { this.endDate = endDate; }
    public Long getStatus() { return status; }
    public void setStatus(Long status) { this.status = status; }
}

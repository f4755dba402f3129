/*
 * Maps a SALE_SERVICES_PRICE row to a JPA entity with the same price, VAT, currency, policy, date
 * and status fields as Price, keyed to a sale service instead of a stock model. The class does not
 * decide which row applies on a given day; it only holds the values.
 */
package com.jalrolix.im.database.BO;

import java.util.Date;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * Price of a sale service under a price policy, valid from staDate to endDate (table
 * SALE_SERVICES_PRICE).
 */
@Entity
@Table(name = "SALE_SERVICES_PRICE")
public class SaleServicesPrice implements java.io.Serializable {

    @Id
    @Column(name = "SALE_SERVICES_PRICE_ID")
    private Long saleServicesPriceId;
    /**
     * Bare id of the owning SaleServices row, not a mapped relation, so loading a price does not
     * load the service.
     */
    @Column(name = "SALE_SERVICES_ID")
    private Long saleServicesId;
    @Column(name = "PRICE")
    private Double price;
    @Column(name = "VAT")
    private Double vat;      // percent
    @Column(name = "CURRENCY")
    private String currency;
    /**
     * A String, so policy values are compared as text.
     */
    @Column(name = "PRICE_POLICY")
    private String pricePolicy;
    @Column(name = "STA_DATE")
    private Date staDate;
    @Column(name = "END_DATE")
    private Date endDate;
    @Column(name = "STATUS")
    private Long status;

    public SaleServicesPrice() {
    }

    public Long getSaleServicesPriceId() { return saleServicesPriceId; }
    public void setSaleServicesPriceId(Long saleServicesPriceId) { this.saleServicesPriceId = saleServicesPriceId; }
    public Long getSaleServicesId() { return saleServicesId; }
    public void setSaleServicesId(Long saleServicesId) { this.saleServicesId = saleServicesId; }
    public Double getPrice() { return price; }
    public void setPrice(Double price) { this.price = price; }
    public Double getVat() { return vat; }
    public void setVat(Double vat) { this.vat = vat; }
    public String getCurrency() { return currency; }
    public void setCurrency(String currency) { this.currency = currency; }
    public String getPricePolicy() { return pricePolicy; }
    public void setPricePolicy(String pricePolicy) { this.pricePolicy = pricePolicy; }
    /**
     * The getter returns the stored Date object itself, so changing it in place also changes this
     * entity's staDate.
     */
    public Date getStaDate() { return staDate; }
    public void setStaDate(Date staDate) { this.staDate = staDate; }
    public Date getEndDate() { return endDate; }
    public void setEndDate(Date endDate) { this.endDate = endDate; }
    public Long getStatus() { return status; }
    public void setStatus(Long status) { this.status = status; }
}

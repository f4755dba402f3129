/*
 * Maps each DISCOUNT row to a JPA entity with one field per column and plain accessors, and holds
 * no logic of its own. A tier belongs to the DiscountGroup whose id is in discountGroupId, and
 * that group's discountMethod decides whether fromAmount and toAmount are compared with a money
 * amount or a quantity. The mapping annotations sit on fields, so the provider uses field access
 * and reads and writes the fields directly; checks added to a setter do not run when rows are
 * loaded.
 */
package com.jalrolix.im.database.BO;

import java.util.Date;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * A discount tier of a discount group (table DISCOUNT): type "1" is a rate numerator/denominator,
 * type "2" a fixed amount; it applies when the group's amount or quantity is within
 * [fromAmount, toAmount].
 */
@Entity
@Table(name = "DISCOUNT")
public class Discount implements java.io.Serializable {

    /**
     * No generator is declared, so the caller must assign this key before the entity is persisted.
     */
    @Id
    @Column(name = "DISCOUNT_ID")
    private Long discountId;
    @Column(name = "DISCOUNT_GROUP_ID")
    private Long discountGroupId;
    /**
     * Held as a String, so a check for type 1 must compare with the string "1"; a Long 1 never
     * equals it.
     */
    @Column(name = "TYPE")
    private String type;
    /**
     * Read together with the denominator: a numerator of 5.0 and a denominator of 100.0 describe a
     * rate of 0.05.
     */
    @Column(name = "DISCOUNT_RATE_NUMERATOR")
    private Double discountRateNumerator;
    @Column(name = "DISCOUNT_RATE_DENOMINATOR")
    private Double discountRateDenominator;
    @Column(name = "DISCOUNT_AMOUNT")
    private Double discountAmount;
    /**
     * The bounds are whole numbers, unlike the Double rate and amount fields.
     */
    @Column(name = "FROM_AMOUNT")
    private Long fromAmount;
    @Column(name = "TO_AMOUNT")
    private Long toAmount;
    @Column(name = "START_DATETIME")
    private Date startDatetime;
    @Column(name = "END_DATETIME")
    private Date endDatetime;
    @Column(name = "STATUS")
    private Long status;

    public Discount() {
    }

    public Long getDiscountId() { return discountId; }
    public void setDiscountId(Long discountId) { this.discountId = discountId; }
    public Long getDiscountGroupId() { return discountGroupId; }
    public void setDiscountGroupId(Long discountGroupId) { this.discountGroupId = discountGroupId; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public Double getDiscountRateNumerator() { return discountRateNumerator; }
    public void setDiscountRateNumerator(Double discountRateNumerator) { this.discountRateNumerator = discountRateNumerator; }
    public Double getDiscountRateDenominator() { return discountRateDenominator; }
    public void setDiscountRateDenominator(Double discountRateDenominator) { this.discountRateDenominator = discountRateDenominator; }
    public Double getDiscountAmount() { return discountAmount; }
    public void setDiscountAmount(Double discountAmount) { this.discountAmount = discountAmount; }
    public Long getFromAmount() { return fromAmount; }
    public void setFromAmount(Long fromAmount) { this.fromAmount = fromAmount; }
    public Long getToAmount() { return toAmount; }
    public void setToAmount(Long toAmount) { this.toAmount = toAmount; }
    public Date getStartDatetime() { return startDatetime; }
    public void setStartDatetime(Date startDatetime) { this.startDatetime = startDatetime; }
    public Date getEndDatetime() { return endDatetime; }
    public void setEndDatetime(Date endDatetime) { this.endDatetime = endDatetime; }
    public Long getStatus() { return status; }
    public void setStatus(Long status) { this.status = status; }
}

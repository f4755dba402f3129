/*
 * Maps each DISCOUNT_GROUP row to a JPA entity that holds only its key and the method code, which
 * Discount tiers refer to through their discountGroupId.
 */
package com.jalrolix.im.database.BO;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * Discount group (table DISCOUNT_GROUP): discountMethod 1 picks the tier by amount, 2 by quantity.
 */
@Entity
@Table(name = "DISCOUNT_GROUP")
public class DiscountGroup implements java.io.Serializable {

    @Id
    @Column(name = "DISCOUNT_GROUP_ID")
    private Long discountGroupId;
    /**
     * Compare with Long values: discountMethod.equals(1) boxes an Integer and is always false, and
     * a null code matches neither method.
     */
    @Column(name = "DISCOUNT_METHOD")
    private Long discountMethod;

    public DiscountGroup() {
    }

    public Long getDiscountGroupId() { return discountGroupId; }
    public void setDiscountGroupId(Long discountGroupId) { this.discountGroupId = discountGroupId; }
    public Long getDiscountMethod() { return discountMethod; }
    public void setDiscountMethod(Long discountMethod) { this.discountMethod = discountMethod; }
}

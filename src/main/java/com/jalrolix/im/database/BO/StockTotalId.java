/*
 * Composite key of a STOCK_TOTAL row, embedded in StockTotal. Equality is by value over the four
 * Long fields, with null equal only to null, so Hibernate and hash-based collections treat two
 * separately built keys as the same row. equals and hashCode read the same four fields, so any
 * change to the key must be made in both.
 */
package com.jalrolix.im.database.BO;

import javax.persistence.Column;
import javax.persistence.Embeddable;

/**
 * Id of a STOCK_TOTAL row: owner, owner type, stock model and state.
 */
@Embeddable
public class StockTotalId implements java.io.Serializable {

    @Column(name = "OWNER_ID")
    private Long ownerId;
    @Column(name = "OWNER_TYPE")
    private Long ownerType;
    @Column(name = "STOCK_MODEL_ID")
    private Long stockModelId;
    @Column(name = "STATE_ID")
    private Long stateId;

    public StockTotalId() {
    }

    public Long getOwnerId() { return ownerId; }
    public void setOwnerId(Long ownerId) { this.ownerId = ownerId; }
    public Long getOwnerType() { return ownerType; }
    public void setOwnerType(Long ownerType) { this.ownerType = ownerType; }
    public Long getStockModelId() { return stockModelId; }
    public void setStockModelId(Long stockModelId) { this.stockModelId = stockModelId; }
    public Long getStateId() { return stateId; }
    public void setStateId(Long stateId) { this.stateId = stateId; }

    /**
     * Two keys are equal only when all four fields match, with null matching only null.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // This also returns false for a null argument, since instanceof is false for null.
        if (!(other instanceof StockTotalId)) {
            return false;
        }
        StockTotalId o = (StockTotalId) other;
        return eq(ownerId, o.ownerId) && eq(ownerType, o.ownerType)
                && eq(stockModelId, o.stockModelId) && eq(stateId, o.stateId);
    }

    @Override
    public int hashCode() {
        // Uses the usual multiply-by-31 hash, where null fields add 0; with ownerId 1 and the rest
        // null: 31*17+1 = 528, then 528*31 = 16368, 16368*31 = 507408, 507408*31 = 15729648.
        int h = 17;
        h = 31 * h + (ownerId == null ? 0 : ownerId.hashCode());
        h = 31 * h + (ownerType == null ? 0 : ownerType.hashCode());
        h = 31 * h + (stockModelId == null ? 0 : stockModelId.hashCode());
        h = 31 * h + (stateId == null ? 0 : stateId.hashCode());
        return h;
    }

    /**
     * Null-tolerant comparison: two nulls match, but a null and a value do not.
     */
    private static boolean eq(Long a, Long b) {
        return a == null ? b == null : a.equals(b);
    }
}

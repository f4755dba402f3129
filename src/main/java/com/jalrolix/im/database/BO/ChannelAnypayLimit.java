package com.jalrolix.im.database.BO;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * Anypay limit of a shop or staff owner (table CHANNEL_ANYPAY_LIMIT).
 */
@Entity
@Table(name = "CHANNEL_ANYPAY_LIMIT")
public class ChannelAnypayLimit implements java.io.Serializable {

    @Id
    @Column(name = "CHANNEL_ANYPAY_LIMIT_ID")
    private Long channelAnypayLimitId;
    /**
     * A plain id, not a mapped relation, read together with ownerType.
     */
    @Column(name = "OWNER_ID")
    private Long ownerId;
    @Column(name = "OWNER_TYPE")
    private Long ownerType;
    /**
     * Null in the column gives null, not zero.
     */
    @Column(name = "STATUS")
    private Long status;

    public ChannelAnypayLimit() {
    }

    public Long getChannelAnypayLimitId() { return channelAnypayLimitId; }
    public void setChannelAnypayLimitId(Long channelAnypayLimitId) { this.channelAnypayLimitId = channelAnypayLimitId; }
    public Long getOwnerId() { return ownerId; }
    public void setOwnerId(Long ownerId) { this.ownerId = ownerId; }
    public Long getOwnerType() { return ownerType; }
    public void setOwnerType(Long ownerType) { this.ownerType = ownerType; }
    public Long getStatus() { return status; }
    public void setStatus(Long status) { this.status = status; }
}

package com.jalrolix.lib.sm.database.BO;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * Stand-in for the sales library's channel type entity (table CHANNEL_TYPE).
 */
@Entity
@Table(name = "CHANNEL_TYPE")
public class ChannelType implements java.io.Serializable {

    @Id
    @Column(name = "CHANNEL_TYPE_ID")
    private Long channelTypeId;
    @Column(name = "OBJECT_TYPE")
    private String objectType;
    @Column(name = "IS_VT_UNIT")
    private String isVtUnit;
    @Column(name = "STATUS")
    private Long status;

    public Long getChannelTypeId() { return channelTypeId; }
    public void setChannelTypeId(Long channelTypeId) { this.channelTypeId = channelTypeId; }
    public String getObjectType() { return objectType; }
    public void setObjectType(String objectType) { this.objectType = objectType; }
    public String getIsVtUnit() { return isVtUnit; }
    public void setIsVtUnit(String isVtUnit) { this.isVtUnit = isVtUnit; }
    public Long getStatus() { return status; }
    public void setStatus(Long status) { this.status = status; }
}

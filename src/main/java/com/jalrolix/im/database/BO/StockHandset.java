/*
 * JPA entity for one handset row, with field access and a compiler-supplied no-argument
 * constructor that both JPA and aliasToBean need. Loaded through JPA, it carries every mapped
 * column. Built by aliasToBean, it carries only the aliased properties, so an object from
 * getListHandSet has serial and unlockCode set and every other field null.
 */
package com.jalrolix.im.database.BO;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * A handset serial in stock (table STOCK_HANDSET; laptops share it). Also the aliasToBean target of
 * SaleTransDAO.getListHandSet (serial, unlockCode).
 */
@Entity
@Table(name = "STOCK_HANDSET")
public class StockHandset implements java.io.Serializable {

    /**
     * No generator is declared, so the id must be assigned before a new row is persisted.
     */
    @Id
    @Column(name = "STOCK_HANDSET_ID")
    private Long stockHandsetId;
    @Column(name = "STOCK_MODEL_ID")
    private Long stockModelId;
    @Column(name = "NAME")
    private String name;
    @Column(name = "SERIAL")
    private String serial;
    @Column(name = "IMEI")
    private String imei;
    /**
     * Every numeric code in this class is a Long wrapper. Null-check them before unboxing, above
     * all on aliasToBean results, where they are null.
     */
    @Column(name = "HANDSET_TYPE")
    private Long handsetType;
    @Column(name = "STATUS")
    private Long status;
    /**
     * A String, read back unchanged by the getter. It is one of the two properties getListHandSet
     * fills.
     */
    @Column(name = "UNLOCK_CODE")
    private String unlockCode;
    /**
     * ownerId and ownerType are separate columns, and this class neither sets nor checks one
     * against the other.
     */
    @Column(name = "OWNER_ID")
    private Long ownerId;
    @Column(name = "OWNER_TYPE")
    private Long ownerType;
    @Column(name = "STATE_ID")
    private Long stateId;
    /**
     * Double holds the price as binary floating point, so adding many deposit prices can leave
     * small rounding errors.
     */
    @Column(name = "DEPOSIT_PRICE")
    private Double depositPrice;
    @Column(name = "CHECK_DIAL")
    private Long checkDial;
    @Column(name = "DIAL_STATUS")
    private Long dialStatus;
    @Column(name = "CHANNEL_TYPE_ID")
    private Long channelTypeId;
    /**
     * lastStatus is a column of its own, and setting status does not touch it.
     */
    @Column(name = "LAST_STATUS")
    private Long lastStatus;
    /**
     * firstBuyOwnerType and firstBuyOwnerId are their own columns, apart from ownerType and
     * ownerId. Updating the current owner here changes neither.
     */
    @Column(name = "FIRST_BUY_OWNER_TYPE")
    private Long firstBuyOwnerType;
    @Column(name = "FIRST_BUY_OWNER_ID")
    private Long firstBuyOwnerId;

    public Long getStockHandsetId() { return stockHandsetId; }
    public void setStockHandsetId(Long stockHandsetId) { this.stockHandsetId = stockHandsetId; }
    public Long getStockModelId() { return stockModelId; }
    public void setStockModelId(Long stockModelId) { this.stockModelId = stockModelId; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getSerial() { return serial; }
    public void setSerial(String serial) { this.serial = serial; }
    public String getImei() { return imei; }
    public void setImei(String imei) { this.imei = imei; }
    public Long getHandsetType() { return handsetType; }
    public void setHandsetType(Long handsetType) { this.handsetType = handsetType; }
    public Long getStatus() { return status; }
    public void setStatus(Long status) { this.status = status; }
    public String getUnlockCode() { return unlockCode; }
    public void setUnlockCode(String unlockCode) { this.unlockCode = unlockCode; }
    public Long getOwnerId() { return ownerId; }
    public void setOwnerId(Long ownerId) { this.ownerId = ownerId; }
    public Long getOwnerType() { return ownerType; }
    public void setOwnerType(Long ownerType) { this.ownerType = ownerType; }
    public Long getStateId() { return stateId; }
    public void setStateId(Long stateId) { this.stateId = stateId; }
    public Double getDepositPrice() { return depositPrice; }
    public void setDepositPrice(Double depositPrice) { this.depositPrice = depositPrice; }
    public Long getCheckDial() { return checkDial; }
    public void setCheckDial(Long checkDial) { this.checkDial = checkDial; }
    public Long getDialStatus() { return dialStatus; }
    public void setDialStatus(Long dialStatus) { this.dialStatus = dialStatus; }
    public Long getChannelTypeId() { return channelTypeId; }
    public void setChannelTypeId(Long channelTypeId) { this.channelTypeId = channelTypeId; }
    public Long getLastStatus() { return lastStatus; }
    public void setLastStatus(Long lastStatus) { this.lastStatus = lastStatus; }
    public Long getFirstBuyOwnerType() { return firstBuyOwnerType; }
    public void setFirstBuyOwnerType(Long firstBuyOwnerType) { this.firstBuyOwnerType = firstBuyOwnerType; }
    public Long getFirstBuyOwnerId() { return firstBuyOwnerId; }
    public void setFirstBuyOwnerId(Long firstBuyOwnerId) { this.firstBuyOwnerId = firstBuyOwnerId; }
}

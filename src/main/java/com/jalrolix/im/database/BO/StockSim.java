/*
 * Maps one STOCK_SIM row per SIM: its serial, IMSI, stock model, owner and several status codes,
 * each as a plain column. Ownership is the pair ownerType and ownerId, both Long, and a second
 * pair records the first buying owner. No relations are mapped, so the model and owner ids are
 * bare numbers that load nothing else. The accessors store and return values unchanged.
 */
package com.jalrolix.im.database.BO;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * A SIM serial in stock (table STOCK_SIM). Besides the HQL properties, the columns that the native serial
 * updates (CommonDAO, SaleTransDAO) and the deposit sum (ImSmartPhoneDAO) use are mapped.
 */
@Entity
@Table(name = "STOCK_SIM")
public class StockSim implements java.io.Serializable {

    /**
     * No generator is declared, so the caller supplies the id.
     */
    @Id
    @Column(name = "STOCK_SIM_ID")
    private Long stockSimId;
    @Column(name = "STOCK_MODEL_ID")
    private Long stockModelId;
    /**
     * Serial and IMSI are Strings, so leading zeros are kept and comparisons are by text, not by
     * number.
     */
    @Column(name = "SERIAL")
    private String serial;
    @Column(name = "IMSI")
    private String imsi;
    @Column(name = "STATUS")
    private Long status;
    @Column(name = "OWNER_ID")
    private Long ownerId;
    @Column(name = "OWNER_TYPE")
    private Long ownerType;
    @Column(name = "STATE_ID")
    private Long stateId;
    /**
     * This is the only floating-point column, so summing it in Java builds up binary rounding; for
     * example, 0.1 + 0.2 gives 0.30000000000000004.
     */
    @Column(name = "DEPOSIT_PRICE")
    private Double depositPrice;
    /**
     * checkDial and dialStatus are separate columns, and nothing here keeps them in step.
     */
    @Column(name = "CHECK_DIAL")
    private Long checkDial;
    @Column(name = "DIAL_STATUS")
    private Long dialStatus;
    @Column(name = "CHANNEL_TYPE_ID")
    private Long channelTypeId;
    /**
     * lastStatus sits next to status; nothing here copies one into the other when either changes.
     */
    @Column(name = "LAST_STATUS")
    private Long lastStatus;
    /**
     * The first-buy owner type and id mirror the ownerType/ownerId pair but are set on their own.
     */
    @Column(name = "FIRST_BUY_OWNER_TYPE")
    private Long firstBuyOwnerType;
    @Column(name = "FIRST_BUY_OWNER_ID")
    private Long firstBuyOwnerId;

    public Long getStockSimId() { return stockSimId; }
    public void setStockSimId(Long stockSimId) { this.stockSimId = stockSimId; }
    public Long getStockModelId() { return stockModelId; }
    public void setStockModelId(Long stockModelId) { this.stockModelId = stockModelId; }
    public String getSerial() { return serial; }
    public void setSerial(String serial) { this.serial = serial; }
    public String getImsi() { return imsi; }
    public void setImsi(String imsi) { this.imsi = imsi; }
    public Long getStatus() { return status; }
    public void setStatus(Long status) { this.status = status; }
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

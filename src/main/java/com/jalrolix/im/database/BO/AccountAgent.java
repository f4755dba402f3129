package com.jalrolix.im.database.BO;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * The mobile account of a shop or staff member (table ACCOUNT_AGENT).
 */
@Entity
@Table(name = "ACCOUNT_AGENT")
public class AccountAgent implements java.io.Serializable {

    /**
     * No generator is mapped, so the caller sets the id before the row is saved.
     */
    @Id
    @Column(name = "ACCOUNT_ID")
    private Long accountId;
    /**
     * A plain id, not a mapped relation, read together with ownerType.
     */
    @Column(name = "OWNER_ID")
    private Long ownerId;
    @Column(name = "OWNER_TYPE")
    private Long ownerType;
    @Column(name = "STATUS")
    private Long status;
    @Column(name = "ISDN")
    private String isdn;
    @Column(name = "MSISDN")
    private String msisdn;
    /**
     * Wrapper types: a null column gives null, not zero, and unboxing it throws
     * NullPointerException.
     */
    @Column(name = "LIMIT_DEBT_PAYMENT")
    private Double limitDebtPayment;
    @Column(name = "CURRENT_DEBT_PAYMENT")
    private Double currentDebtPayment;
    /**
     * The last-update fields are filled only by the code that changes the row; the entity sets
     * none of them itself.
     */
    @Column(name = "LAST_UPDATE_USER")
    private String lastUpdateUser;
    @Column(name = "LAST_UPDATE_TIME")
    private Date lastUpdateTime;
    @Column(name = "LAST_UPDATE_IP_ADDRESS")
    private String lastUpdateIpAddress;
    @Column(name = "LAST_UPDATE_KEY")
    private String lastUpdateKey;

    /**
     * JPA needs this no-argument constructor to build rows read from the table.
     */
    public AccountAgent() {
    }

    public Long getAccountId() { return accountId; }
    public void setAccountId(Long accountId) { this.accountId = accountId; }
    public Long getOwnerId() { return ownerId; }
    public void setOwnerId(Long ownerId) { this.ownerId = ownerId; }
    public Long getOwnerType() { return ownerType; }
    public void setOwnerType(Long ownerType) { this.ownerType = ownerType; }
    public Long getStatus() { return status; }
    public void setStatus(Long status) { this.status = status; }
    public String getIsdn() { return isdn; }
    public void setIsdn(String isdn) { this.isdn = isdn; }
    public String getMsisdn() { return msisdn; }
    public void setMsisdn(String msisdn) { this.msisdn = msisdn; }
    public Double getLimitDebtPayment() { return limitDebtPayment; }
    public void setLimitDebtPayment(Double limitDebtPayment) { this.limitDebtPayment = limitDebtPayment; }
    public Double getCurrentDebtPayment() { return currentDebtPayment; }
    public void setCurrentDebtPayment(Double currentDebtPayment) { this.currentDebtPayment = currentDebtPayment; }
    public String getLastUpdateUser() { return lastUpdateUser; }
    public void setLastUpdateUser(String lastUpdateUser) { this.lastUpdateUser = lastUpdateUser; }
    public Date getLastUpdateTime() { return lastUpdateTime; }
    public void setLastUpdateTime(Date lastUpdateTime) { this.lastUpdateTime = lastUpdateTime; }
    public String getLastUpdateIpAddress() { return lastUpdateIpAddress; }
    public void setLastUpdateIpAddress(String lastUpdateIpAddress) { this.lastUpdateIpAddress = lastUpdateIpAddress; }
    public String getLastUpdateKey() { return lastUpdateKey; }
    public void setLastUpdateKey(String lastUpdateKey) { this.lastUpdateKey = lastUpdateKey; }
}

/*
 * Carries one collector row between the database layer and its callers. Each private field has a
 * matching getter and setter, and the public no-argument constructor lets an instance be created
 * empty and filled one property at a time. Every field is a wrapper or reference type, so any
 * value can stay null when the row lacks it.
 */
package com.jalrolix.im.database.client.bean;

import java.util.Date;

/**
 * A collector with its shop, owning staff and debt account (aliasToBean row of
 * WebServicePMDAO.searchCollectorList).
 */
public class CollectorListBean implements java.io.Serializable {

    /**
     * Shop the collector belongs to: numeric id plus its code and display name.
     */
    private Long shopId;
    private String shopCode;
    private String shopName;
    /**
     * Staff member recorded as owner of the collector, kept apart from the collector's own staff
     * fields below.
     */
    private Long staffOwnerId;
    private String staffOwnerCode;
    private String staffOwnerName;
    /**
     * Staff record of the collector itself, with the date and numeric status of the registration.
     */
    private Long staffId;
    private String staffCode;
    private String staffName;
    private Date registryDate;
    private Long status;
    /**
     * Debt account of the collector: account id, subscriber number and the account's own status,
     * which is separate from status above.
     */
    private Long accountId;
    private String msIsdn;
    private Long accountStatus;
    /**
     * Money values are Double, not Long, so fractional amounts pass through unchanged. Nothing in
     * this class derives one value from another.
     */
    private Double limitDebtPayment;
    private Double currentDebtPayment;
    private Double amountAllowed;

    /**
     * A property-setting result transformer such as aliasToBean needs this no-argument constructor
     * and a setter whose name matches each query alias. A query filling msIsdn must use that exact
     * alias, because the property name is msIsdn.
     */
    public CollectorListBean() {
    }

    public Long getShopId() { return shopId; }
    public void setShopId(Long shopId) { this.shopId = shopId; }
    public String getShopCode() { return shopCode; }
    public void setShopCode(String shopCode) { this.shopCode = shopCode; }
    public String getShopName() { return shopName; }
    public void setShopName(String shopName) { this.shopName = shopName; }
    public Long getStaffOwnerId() { return staffOwnerId; }
    public void setStaffOwnerId(Long staffOwnerId) { this.staffOwnerId = staffOwnerId; }
    public String getStaffOwnerCode() { return staffOwnerCode; }
    public void setStaffOwnerCode(String staffOwnerCode) { this.staffOwnerCode = staffOwnerCode; }
    public String getStaffOwnerName() { return staffOwnerName; }
    public void setStaffOwnerName(String staffOwnerName) { this.staffOwnerName = staffOwnerName; }
    public Long getStaffId() { return staffId; }
    public void setStaffId(Long staffId) { this.staffId = staffId; }
    public String getStaffCode() { return staffCode; }
    public void setStaffCode(String staffCode) { this.staffCode = staffCode; }
    public String getStaffName() { return staffName; }
    public void setStaffName(String staffName) { this.staffName = staffName; }
    public Date getRegistryDate() { return registryDate; }
    public void setRegistryDate(Date registryDate) { this.registryDate = registryDate; }
    public Long getStatus() { return status; }
    public void setStatus(Long status) { this.status = status; }
    public Long getAccountId() { return accountId; }
    public void setAccountId(Long accountId) { this.accountId = accountId; }
    public String getMsIsdn() { return msIsdn; }
    public void setMsIsdn(String msIsdn) { this.msIsdn = msIsdn; }
    public Long getAccountStatus() { return accountStatus; }
    public void setAccountStatus(Long accountStatus) { this.accountStatus = accountStatus; }
    public Double getLimitDebtPayment() { return limitDebtPayment; }
    public void setLimitDebtPayment(Double limitDebtPayment) { this.limitDebtPayment = limitDebtPayment; }
    public Double getCurrentDebtPayment() { return currentDebtPayment; }
    public void setCurrentDebtPayment(Double currentDebtPayment) { this.currentDebtPayment = currentDebtPayment; }
    public Double getAmountAllowed() { return amountAllowed; }
    public void setAmountAllowed(Double amountAllowed) { this.amountAllowed = amountAllowed; }
}

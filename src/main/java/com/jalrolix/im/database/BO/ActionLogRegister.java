package com.jalrolix.im.database.BO;

import java.util.Date;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * A registration made from the smart-phone channel (table ACTION_LOG_REGISTER).
 */
@Entity
@Table(name = "ACTION_LOG_REGISTER")
public class ActionLogRegister implements java.io.Serializable {

    /**
     * No generator is mapped, so the caller fills the id from the sequence before saving.
     */
    @Id
    @Column(name = "ACTION_LOG_REGISTER_ID")
    private Long actionLogRegisterId;      // from ACTION_LOG_REGISTER_SEQ
    /**
     * The codes are stored as given; nothing here checks them against the shop or staff tables.
     */
    @Column(name = "ACTION_TYPE")
    private String actionType;
    @Column(name = "SHOP_CODE")
    private String shopCode;
    @Column(name = "STAFF_CODE")
    private String staffCode;
    /**
     * Text columns, so IMEI, ISDN and DNI keep any leading zeros.
     */
    @Column(name = "IMEI")
    private String imei;
    @Column(name = "ISDN")
    private String isdn;
    @Column(name = "DNI")
    private String dni;
    @Column(name = "BTS_CODE")
    private String btsCode;
    @Column(name = "PROGRAM_CODE")
    private String programCode;
    /**
     * Set by the caller; the entity does not fill the creation time itself.
     */
    @Column(name = "CREATED_DATE")
    private Date createdDate;
    @Column(name = "STATUS")
    private Long status;

    /**
     * JPA needs this no-argument constructor to build rows read from the table.
     */
    public ActionLogRegister() {
    }

    public Long getActionLogRegisterId() { return actionLogRegisterId; }
    public void setActionLogRegisterId(Long actionLogRegisterId) { this.actionLogRegisterId = actionLogRegisterId; }
    public String getActionType() { return actionType; }
    public void setActionType(String actionType) { this.actionType = actionType; }
    public String getShopCode() { return shopCode; }
    public void setShopCode(String shopCode) { this.shopCode = shopCode; }
    public String getStaffCode() { return staffCode; }
    public void setStaffCode(String staffCode) { this.staffCode = staffCode; }
    public String getImei() { return imei; }
    public void setImei(String imei) { this.imei = imei; }
    public String getIsdn() { return isdn; }
    public void setIsdn(String isdn) { this.isdn = isdn; }
    public String getDni() { return dni; }
    public void setDni(String dni) { this.dni = dni; }
    public String getBtsCode() { return btsCode; }
    public void setBtsCode(String btsCode) { this.btsCode = btsCode; }
    public String getProgramCode() { return programCode; }
    public void setProgramCode(String programCode) { this.programCode = programCode; }
    public Date getCreatedDate() { return createdDate; }
    public void setCreatedDate(Date createdDate) { this.createdDate = createdDate; }
    public Long getStatus() { return status; }
    public void setStatus(Long status) { this.status = status; }
}

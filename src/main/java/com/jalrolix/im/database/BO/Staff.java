/*
 * JPA entity with field access. Its persistent fields map to STAFF columns by their @Column names,
 * while JPA neither reads nor writes the four @Transient fields. Rows loaded through JPA leave
 * those four null, and aliasToBean results fill only the properties the query aliases name.
 * @Transient is not Java's transient keyword, so every field, mapped or not, still goes into Java
 * serialization.
 */
package com.jalrolix.im.database.BO;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * A staff member or collaborator (table STAFF, also named SM.STAFF). Also the aliasToBean target of
 * ImSmartPhoneDAO.getLstStaffRevenue, which fills the transient revenue fields.
 */
@Entity
@Table(name = "STAFF")
public class Staff implements java.io.Serializable {

    /**
     * The id has no generator, so staffId must be set before a new Staff is persisted.
     */
    @Id
    @Column(name = "STAFF_ID")
    private Long staffId;
    @Column(name = "STAFF_CODE")
    private String staffCode;
    @Column(name = "NAME")
    private String name;
    @Column(name = "STATUS")
    private Long status;
    @Column(name = "SHOP_ID")
    private Long shopId;
    /**
     * A Long wrapper like the other ids. It is null when the column is empty, so check it before
     * unboxing.
     */
    @Column(name = "STAFF_OWNER_ID")
    private Long staffOwnerId;
    @Column(name = "CHANNEL_TYPE_ID")
    private Long channelTypeId;
    @Column(name = "ID_NO")
    private String idNo;
    /**
     * idType is a numeric code while idNo is text. They are separate columns, and nothing here
     * ties them together.
     */
    @Column(name = "ID_TYPE")
    private Long idType;
    @Column(name = "TIN")
    private String tin;
    @Column(name = "TEL")
    private String tel;
    @Column(name = "PRICE_POLICY")
    private String pricePolicy;
    @Column(name = "POINT_OF_SALE")
    private String pointOfSale;
    /**
     * A mutable java.util.Date. The getter returns the same object, so changing that object
     * changes this entity's value.
     */
    @Column(name = "REGISTRY_DATE")
    private Date registryDate;
    /**
     * Not a STAFF column. It is set by whatever code fills this object and is lost when the entity
     * is reloaded.
     */
    @Transient
    private String channelName;
    /**
     * A Double revenue total set by aliasToBean. Double is binary floating point, so sums can
     * carry small rounding errors.
     */
    @Transient
    private Double totalRevenue;
    /**
     * minSaleTransDate and maxSaleTransDate are set only when the query returns aliases with these
     * names. Otherwise they stay null.
     */
    @Transient
    private Date minSaleTransDate;
    @Transient
    private Date maxSaleTransDate;

    public Staff() {
    }

    public Long getStaffId() { return staffId; }
    public void setStaffId(Long staffId) { this.staffId = staffId; }
    public String getStaffCode() { return staffCode; }
    public void setStaffCode(String staffCode) { this.staffCode = staffCode; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public Long getStatus() { return status; }
    public void setStatus(Long status) { this.status = status; }
    public Long getShopId() { return shopId; }
    public void setShopId(Long shopId) { this.shopId = shopId; }
    public Long getStaffOwnerId() { return staffOwnerId; }
    public void setStaffOwnerId(Long staffOwnerId) { this.staffOwnerId = staffOwnerId; }
    public Long getChannelTypeId() { return channelTypeId; }
    public void setChannelTypeId(Long channelTypeId) { this.channelTypeId = channelTypeId; }
    public String getIdNo() { return idNo; }
    public void setIdNo(String idNo) { this.idNo = idNo; }
    public Long getIdType() { return idType; }
    public void setIdType(Long idType) { this.idType = idType; }
    public String getTin() { return tin; }
    public void setTin(String tin) { this.tin = tin; }
    public String getTel() { return tel; }
    public void setTel(String tel) { this.tel = tel; }
    public String getPricePolicy() { return pricePolicy; }
    public void setPricePolicy(String pricePolicy) { this.pricePolicy = pricePolicy; }
    public String getPointOfSale() { return pointOfSale; }
    public void setPointOfSale(String pointOfSale) { this.pointOfSale = pointOfSale; }
    public Date getRegistryDate() { return registryDate; }
    public void setRegistryDate(Date registryDate) { this.registryDate = registryDate; }
    public String getChannelName() { return channelName; }
    public void setChannelName(String channelName) { this.channelName = channelName; }
    public Double getTotalRevenue() { return totalRevenue; }
    public void setTotalRevenue(Double totalRevenue) { this.totalRevenue = totalRevenue; }
    public Date getMinSaleTransDate() { return minSaleTransDate; }
    public void setMinSaleTransDate(Date minSaleTransDate) { this.minSaleTransDate = minSaleTransDate; }
    public Date getMaxSaleTransDate() { return maxSaleTransDate; }
    public void setMaxSaleTransDate(Date maxSaleTransDate) { this.maxSaleTransDate = maxSaleTransDate; }
}

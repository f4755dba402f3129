/*
 * JPA entity with field access. Every mapping annotation sits on a field, so a column is renamed
 * only through its @Column name, and the accessors can change without touching the mapping. The
 * @Id has no generator, so shopId must be set before a new row is persisted. When aliasToBean
 * builds the object instead, only the properties named by query aliases are set and the rest stay
 * null.
 */
package com.jalrolix.im.database.BO;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * A shop or channel of the sales network (table SHOP, also named SM.SHOP). Also the aliasToBean target
 * of ShopDAO.findBranchByShop.
 */
@Entity
@Table(name = "SHOP")
public class Shop implements java.io.Serializable {

    @Id
    @Column(name = "SHOP_ID")
    private Long shopId;
    @Column(name = "SHOP_CODE")
    private String shopCode;
    @Column(name = "NAME")
    private String name;
    /**
     * Status is a Long wrapper, so it is null on rows or aliasToBean results that lack it.
     * Unboxing it to long then throws NullPointerException.
     */
    @Column(name = "STATUS")
    private Long status;
    @Column(name = "PARENT_SHOP_ID")
    private Long parentShopId;
    @Column(name = "CHANNEL_TYPE_ID")
    private Long channelTypeId;
    /**
     * Kept as a String, unlike the numeric ids, so comparisons with it are by text.
     */
    @Column(name = "PRICE_POLICY")
    private String pricePolicy;
    @Column(name = "SUNNAT_CODE")
    private String sunnatCode;
    @Column(name = "TEL")
    private String tel;
    @Column(name = "ADDRESS")
    private String address;
    @Column(name = "ID_NO")
    private String idNo;
    /**
     * Separate from shopCode. Each maps its own column, SHOP and SHOP_CODE, and nothing here keeps
     * the two in step.
     */
    @Column(name = "SHOP")
    private String shop;      // shop code given to the payment lookup

    public Shop() {
    }

    public Long getShopId() { return shopId; }
    public void setShopId(Long shopId) { this.shopId = shopId; }
    public String getShopCode() { return shopCode; }
    public void setShopCode(String shopCode) { this.shopCode = shopCode; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public Long getStatus() { return status; }
    public void setStatus(Long status) { this.status = status; }
    public Long getParentShopId() { return parentShopId; }
    public void setParentShopId(Long parentShopId) { this.parentShopId = parentShopId; }
    public Long getChannelTypeId() { return channelTypeId; }
    public void setChannelTypeId(Long channelTypeId) { this.channelTypeId = channelTypeId; }
    public String getPricePolicy() { return pricePolicy; }
    public void setPricePolicy(String pricePolicy) { this.pricePolicy = pricePolicy; }
    public String getSunnatCode() { return sunnatCode; }
    public void setSunnatCode(String sunnatCode) { this.sunnatCode = sunnatCode; }
    public String getTel() { return tel; }
    public void setTel(String tel) { this.tel = tel; }
    public String getAddress() { return address; }
    public void setAddress(String address) { this.address = address; }
    public String getIdNo() { return idNo; }
    public void setIdNo(String idNo) { this.idNo = idNo; }
    public String getShop() { return shop; }
    public void setShop(String shop) { this.shop = shop; }
}

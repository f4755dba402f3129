/*
 * Maps each PACKAGE_GOODS_DETAIL row to a JPA entity naming one stock model within a
 * package_goods_map group, with plain accessors and no logic. The group and the stock model are
 * plain Long keys, so nothing about them is fetched with the row. The packageGoodsDetailId held by
 * PackageGoodsReplace rows points at PACKAGE_GOODS_DETAIL_V2, so it is not this entity's key.
 */
package com.jalrolix.im.database.BO;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * A stock model in a group (package_goods_map) of a goods package (table PACKAGE_GOODS_DETAIL).
 */
@Entity
@Table(name = "PACKAGE_GOODS_DETAIL")
public class PackageGoodsDetail implements java.io.Serializable {

    @Id
    @Column(name = "PACKAGE_GOODS_DETAIL_ID")
    private Long packageGoodsDetailId;
    @Column(name = "PACKAGE_GOODS_MAP_ID")
    private Long packageGoodsMapId;
    @Column(name = "STOCK_MODEL_ID")
    private Long stockModelId;
    /**
     * A Long flag with no default; a row read with a NULL column leaves it null, and unboxing that
     * value throws NullPointerException.
     */
    @Column(name = "REQUIRED_CHECK")
    private Long requiredCheck;
    @Column(name = "STATUS")
    private Long status;

    public PackageGoodsDetail() {
    }

    public Long getPackageGoodsDetailId() { return packageGoodsDetailId; }
    public void setPackageGoodsDetailId(Long packageGoodsDetailId) { this.packageGoodsDetailId = packageGoodsDetailId; }
    public Long getPackageGoodsMapId() { return packageGoodsMapId; }
    public void setPackageGoodsMapId(Long packageGoodsMapId) { this.packageGoodsMapId = packageGoodsMapId; }
    public Long getStockModelId() { return stockModelId; }
    public void setStockModelId(Long stockModelId) { this.stockModelId = stockModelId; }
    public Long getRequiredCheck() { return requiredCheck; }
    public void setRequiredCheck(Long requiredCheck) { this.requiredCheck = requiredCheck; }
    public Long getStatus() { return status; }
    public void setStatus(Long status) { this.status = status; }
}

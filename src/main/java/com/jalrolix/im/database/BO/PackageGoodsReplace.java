/*
 * Maps each PACKAGE_GOODS_REPLACE row to a JPA entity that pairs a package item with one
 * replacement stockModelId. Because packageGoodsDetailId points at PACKAGE_GOODS_DETAIL_V2,
 * joining it to PackageGoodsDetail in this package would match ids from the wrong table.
 */
package com.jalrolix.im.database.BO;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * A stock model that may replace an item of a package (table PACKAGE_GOODS_REPLACE; the detail id is
 * that of PACKAGE_GOODS_DETAIL_V2).
 */
@Entity
@Table(name = "PACKAGE_GOODS_REPLACE")
public class PackageGoodsReplace implements java.io.Serializable {

    /**
     * No generator is declared, so the id is set before persisting.
     */
    @Id
    @Column(name = "PACKAGE_GOODS_REPLACE_ID")
    private Long packageGoodsReplaceId;
    @Column(name = "PACKAGE_GOODS_DETAIL_ID")
    private Long packageGoodsDetailId;
    @Column(name = "STOCK_MODEL_ID")
    private Long stockModelId;

    public PackageGoodsReplace() {
    }

    public Long getPackageGoodsReplaceId() { return packageGoodsReplaceId; }
    public void setPackageGoodsReplaceId(Long packageGoodsReplaceId) { this.packageGoodsReplaceId = packageGoodsReplaceId; }
    public Long getPackageGoodsDetailId() { return packageGoodsDetailId; }
    public void setPackageGoodsDetailId(Long packageGoodsDetailId) { this.packageGoodsDetailId = packageGoodsDetailId; }
    public Long getStockModelId() { return stockModelId; }
    public void setStockModelId(Long stockModelId) { this.stockModelId = stockModelId; }
}

package com.jalrolix.im.bean;

/**
 * An item of a goods package (package_goods_detail_v2 with its stock model), filled by aliasToBean in
 * CommonDAO.getPackageGoodsDetailList.
 */
public class PackageGoodsDetailV2Bean implements java.io.Serializable {

    /**
     * Every field name must equal an alias in the query. aliasToBean maps each column to the
     * setter with the same name, and an alias with no matching setter makes the transform fail.
     */
    private Long packageGoodsId;
    private Long stockModelId;
    private String stockModelCode;
    private String stockModelName;
    /**
     * checkRequired and checkReplace are numeric flags held as Long. Their codes are not fixed in
     * this class.
     */
    private Long checkRequired;
    private Long packageGoodsDetailId;
    private Long checkReplace;

    public PackageGoodsDetailV2Bean() {
    }

    public Long getPackageGoodsId() { return packageGoodsId; }
    public void setPackageGoodsId(Long packageGoodsId) { this.packageGoodsId = packageGoodsId; }
    public Long getStockModelId() { return stockModelId; }
    public void setStockModelId(Long stockModelId) { this.stockModelId = stockModelId; }
    public String getStockModelCode() { return stockModelCode; }
    public void setStockModelCode(String stockModelCode) { this.stockModelCode = stockModelCode; }
    public String getStockModelName() { return stockModelName; }
    public void setStockModelName(String stockModelName) { this.stockModelName = stockModelName; }
    public Long getCheckRequired() { return checkRequired; }
    public void setCheckRequired(Long checkRequired) { this.checkRequired = checkRequired; }
    public Long getPackageGoodsDetailId() { return packageGoodsDetailId; }
    public void setPackageGoodsDetailId(Long packageGoodsDetailId) { this.packageGoodsDetailId = packageGoodsDetailId; }
    public Long getCheckReplace() { return checkReplace; }
    public void setCheckReplace(Long checkReplace) { this.checkReplace = checkReplace; }
}

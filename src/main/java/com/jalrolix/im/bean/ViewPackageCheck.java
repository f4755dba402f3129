package com.jalrolix.im.bean;

/**
 * A sale line checked against the goods packages (CommonDAO.checkPackageGoodsToSaleTrans): the caller gives
 * the model and quantity, the check sets the package and its group (map) id.
 */
public class ViewPackageCheck implements java.io.Serializable {

    private Long stockModelId;
    private Long quantity;
    /**
     * packageGoodsId and packageGoodMapId stay null until the package check sets them. Read them
     * only after that check has run.
     */
    private Long packageGoodsId;
    private Long packageGoodMapId;

    public ViewPackageCheck() {
    }

    public Long getStockModelId() { return stockModelId; }
    public void setStockModelId(Long stockModelId) { this.stockModelId = stockModelId; }
    public Long getQuantity() { return quantity; }
    public void setQuantity(Long quantity) { this.quantity = quantity; }
    public Long getPackageGoodsId() { return packageGoodsId; }
    public void setPackageGoodsId(Long packageGoodsId) { this.packageGoodsId = packageGoodsId; }
    public Long getPackageGoodMapId() { return packageGoodMapId; }
    public void setPackageGoodMapId(Long packageGoodMapId) { this.packageGoodMapId = packageGoodMapId; }
}

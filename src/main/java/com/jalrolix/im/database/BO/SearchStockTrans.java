/*
 * Read-only carrier for one view row. aliasToBean fills it through the no-argument constructor and
 * the setters, matching each query alias to a property name.
 */
package com.jalrolix.im.database.BO;

/**
 * A row of view SEARCH_STOCK_TRANS read by StockStaffDAO.getListStockTrans (aliasToBean).
 */
public class SearchStockTrans implements java.io.Serializable {

    private String actionCode;
    /**
     * Held as a String, so the query must return this alias as text. A date column would not match
     * the setter's type.
     */
    private String strCreateDatetime;
    private Long stockTransId;

    public SearchStockTrans() {
    }

    public String getActionCode() { return actionCode; }
    public void setActionCode(String actionCode) { this.actionCode = actionCode; }
    public String getStrCreateDatetime() { return strCreateDatetime; }
    public void setStrCreateDatetime(String strCreateDatetime) { this.strCreateDatetime = strCreateDatetime; }
    public Long getStockTransId() { return stockTransId; }
    public void setStockTransId(Long stockTransId) { this.stockTransId = stockTransId; }
}

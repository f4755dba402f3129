package com.jalrolix.im.bean;

import com.jalrolix.im.database.BO.StockTransDetail;

import java.util.List;

/**
 * Result of StockStaffDAO.getLstStockTransDetail: the goods lines of a transaction and a new
 * import-note code.
 */
public class StockTransDetailBean implements java.io.Serializable {

    /**
     * Null until set. The setter stores the list it is given, so later changes the caller makes to
     * that list show here.
     */
    private List<StockTransDetail> listStockTransDetail;
    private String cmdImportCode;

    public StockTransDetailBean() {
    }

    public List<StockTransDetail> getListStockTransDetail() { return listStockTransDetail; }
    public void setListStockTransDetail(List<StockTransDetail> listStockTransDetail) { this.listStockTransDetail = listStockTransDetail; }
    public String getCmdImportCode() { return cmdImportCode; }
    public void setCmdImportCode(String cmdImportCode) { this.cmdImportCode = cmdImportCode; }
}

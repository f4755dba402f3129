package com.jalrolix.im.database.BO;

import java.util.List;

/**
 * Result of ImSmartPhoneDAO.getAccountBalanceInfo: the real balance, the deposit value and the
 * goods held, or an error code and description.
 */
public class AccountBalanceResult implements java.io.Serializable {

    private Double realBalance;
    private Double totalDeposit;
    private List<StockModel> lstStockModel;
    private String errCode;
    private String description;

    public AccountBalanceResult() {
    }

    /**
     * For errors only: the balance, deposit and goods list stay null, so errCode is checked before
     * reading them.
     */
    public AccountBalanceResult(String errCode, String description) {
        this.errCode = errCode;
        this.description = description;
    }

    /**
     * The list is kept as passed in, not copied.
     */
    public AccountBalanceResult(Double realBalance, Double totalDeposit, List<StockModel> lstStockModel,
            String errCode, String description) {
        this.realBalance = realBalance;
        this.totalDeposit = totalDeposit;
        this.lstStockModel = lstStockModel;
        this.errCode = errCode;
        this.description = description;
    }

    /**
     * No setters: the fields are fixed once the result is built.
     */
    public Double getRealBalance() { return realBalance; }
    public Double getTotalDeposit() { return totalDeposit; }
    public List<StockModel> getLstStockModel() { return lstStockModel; }
    public String getErrCode() { return errCode; }
    public String getDescription() { return description; }
}

package com.jalrolix.im.database.BO;

/**
 * Result of a job: a code ("SUCCESS", "ERROR" or an error key) and a message; some jobs add a
 * description or the code and name of a stock model.
 */
public class BaseResult implements java.io.Serializable {

    private String errorCode;
    private String message;
    private String description;
    private String stockModelCode;
    private String stockModelName;

    public BaseResult() {
    }

    /**
     * The only way to set the code and message; they have no setters, while the description and
     * stock model fields are set afterwards.
     */
    public BaseResult(String errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public String getErrorCode() { return errorCode; }
    public String getMessage() { return message; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public String getStockModelCode() { return stockModelCode; }
    public void setStockModelCode(String stockModelCode) { this.stockModelCode = stockModelCode; }
    public String getStockModelName() { return stockModelName; }
    public void setStockModelName(String stockModelName) { this.stockModelName = stockModelName; }
}

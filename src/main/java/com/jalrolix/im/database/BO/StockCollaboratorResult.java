package com.jalrolix.im.database.BO;

/**
 * Result of the stock-order and collaborator jobs: an error code and description, or the number
 * and SMS text to notify the staff member with.
 */
public class StockCollaboratorResult implements java.io.Serializable {

    private String errCode;
    private String description;
    private String isdn;
    private String sms;

    public StockCollaboratorResult() {
    }

    /**
     * There are no setters, so these four values are fixed once built; the no-argument constructor
     * leaves all of them null.
     */
    public StockCollaboratorResult(String errCode, String description, String isdn, String sms) {
        this.errCode = errCode;
        this.description = description;
        this.isdn = isdn;
        this.sms = sms;
    }

    public String getErrCode() { return errCode; }
    public String getDescription() { return description; }
    public String getIsdn() { return isdn; }
    public String getSms() { return sms; }
}

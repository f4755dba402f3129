/*
 * Result holder with no setters. Each of the four constructors fixes its fields at creation, and
 * any field a constructor does not take stays null.
 */
package com.jalrolix.im.database.BO;

import java.util.List;

/**
 * Result of ImSmartPhoneDAO.getStaffInfo (staff revenues) and getStaffHisInfo (sales per day), or an
 * error code and description.
 */
public class StaffInfoResult implements java.io.Serializable {

    private List<Staff> lstStaff;
    private List<SaleTrans> lstSaleTrans;
    private String errCode;
    private String description;

    public StaffInfoResult() {
    }

    /**
     * Error-only form. Both lists stay null, so callers must check getLstStaff and getLstSaleTrans
     * for null.
     */
    public StaffInfoResult(String errCode, String description) {
        this.errCode = errCode;
        this.description = description;
    }

    public StaffInfoResult(List<Staff> lstStaff, String errCode, String description) {
        this.lstStaff = lstStaff;
        this.errCode = errCode;
        this.description = description;
    }

    public StaffInfoResult(List<Staff> lstStaff, List<SaleTrans> lstSaleTrans, String errCode, String description) {
        this.lstStaff = lstStaff;
        this.lstSaleTrans = lstSaleTrans;
        this.errCode = errCode;
        this.description = description;
    }

    /**
     * The getters return the list objects as given to the constructor, so later changes to those
     * lists show through.
     */
    public List<Staff> getLstStaff() { return lstStaff; }
    public List<SaleTrans> getLstSaleTrans() { return lstSaleTrans; }
    public String getErrCode() { return errCode; }
    public String getDescription() { return description; }
}

package com.jalrolix.im.database.client.bean;

/**
 * Result of a payment web-service call: errCode ("0" or "" on success), errMsg, and the new sale
 * transaction id.
 */
public class MsgResult implements java.io.Serializable {

    private String errCode;
    private String errMsg;
    private Long transId;

    public MsgResult() {
    }

    public String getErrCode() { return errCode; }
    public void setErrCode(String errCode) { this.errCode = errCode; }
    public String getErrMsg() { return errMsg; }
    public void setErrMsg(String errMsg) { this.errMsg = errMsg; }
    /**
     * transId is boxed and has no default, so it stays null until a caller sets it.
     */
    public Long getTransId() { return transId; }
    public void setTransId(Long transId) { this.transId = transId; }
}

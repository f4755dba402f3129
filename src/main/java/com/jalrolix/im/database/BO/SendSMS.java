/*
 * JPA entity with field access: the annotations sit on the fields, so each @Column names the table
 * column, and the getters and setters play no part in the mapping. The @Id has no generator, so
 * whoever creates a row must set the id before persisting it.
 */
package com.jalrolix.im.database.BO;

import java.util.Date;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * An SMS queued for sending (table SEND_SMS); status "0" queued, "1" sent, "2" error.
 */
@Entity
@Table(name = "SEND_SMS")
public class SendSMS implements java.io.Serializable {

    @Id
    @Column(name = "ID")
    private Long id;      // from SEND_SMS_SEQ
    /**
     * Kept as a String code, so compare it with string values such as "0", not with numbers.
     */
    @Column(name = "STATUS")
    private String status;
    @Column(name = "TRANS_DATE")
    private Date transDate;
    @Column(name = "TRANS_TYPE")
    private String transType;
    @Column(name = "TRANS_CODE")
    private String transCode;
    @Column(name = "MESSAGE")
    private String message;
    @Column(name = "SOURCE_ADDRESS")
    private String sourceAddress;
    /**
     * This class checks neither the length nor the format of sourceAddress and targetAddress.
     * Whatever the caller sets is what gets written.
     */
    @Column(name = "TARGET_ADDRESS")
    private String targetAddress;
    /**
     * Params are stored as one String. Any structure inside it is left to the code that writes and
     * reads it.
     */
    @Column(name = "PARAMS")
    private String params;

    public SendSMS() {
    }

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }
    public Date getTransDate() { return transDate; }
    public void setTransDate(Date transDate) { this.transDate = transDate; }
    public String getTransType() { return transType; }
    public void setTransType(String transType) { this.transType = transType; }
    public String getTransCode() { return transCode; }
    public void setTransCode(String transCode) { this.transCode = transCode; }
    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }
    public String getSourceAddress() { return sourceAddress; }
    public void setSourceAddress(String sourceAddress) { this.sourceAddress = sourceAddress; }
    public String getTargetAddress() { return targetAddress; }
    public void setTargetAddress(String targetAddress) { this.targetAddress = targetAddress; }
    public String getParams() { return params; }
    public void setParams(String params) { this.params = params; }
}

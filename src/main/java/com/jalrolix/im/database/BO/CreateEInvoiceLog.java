package com.jalrolix.im.database.BO;

import java.util.Date;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * One call to the e-invoice gateway (table CREATE_EINVOICE_LOG): opened PROCESSING by
 * CreateEInvoiceLogDAO.startLog/startSummaryLog, closed SUCCESS/FAILED by endLog.
 */
@Entity
@Table(name = "CREATE_EINVOICE_LOG")
public class CreateEInvoiceLog implements java.io.Serializable {

    /**
     * No generator is mapped, so the caller fills the id from the sequence before saving.
     */
    @Id
    @Column(name = "ID")
    private Long id;      // from CREATE_EINVOICE_LOG_SEQ
    @Column(name = "START_DATE")
    private Date startDate;
    @Column(name = "END_DATE")
    private Date endDate;
    @Column(name = "INVOICE_NO")
    private String invoiceNo;      // invoice or summary number
    /**
     * Stored as text, so the values must match exactly, case included.
     */
    @Column(name = "STATUS")
    private String status;      // PROCESSING, SUCCESS, CONFIRM, FAILED
    /**
     * Null in the column gives null, not zero.
     */
    @Column(name = "AMOUNT")
    private Double amount;
    /**
     * Stored as text, so the values must match exactly, case included.
     */
    @Column(name = "CHANNEL")
    private String channel;      // MANUAL, AUTO, SHOP, SMARTPHONE
    /**
     * Plain ids, not mapped relations: loading a log row loads no shop or staff.
     */
    @Column(name = "SHOP_ID")
    private Long shopId;
    @Column(name = "STAFF_ID")
    private Long staffId;
    @Column(name = "ACTION_TYPE")
    private String actionType;
    @Column(name = "REFERENCE_DATE")
    private Date referenceDate;
    /**
     * The error fields are plain text set by the code that closes the call; the entity fills none
     * of them itself.
     */
    @Column(name = "ERROR_CODE")
    private String errorCode;
    @Column(name = "DESCRIPTION")
    private String description;
    @Column(name = "ERROR_BY_SYSTEM")
    private String errorBySystem;

    /**
     * JPA needs this no-argument constructor to build rows read from the table.
     */
    public CreateEInvoiceLog() {
    }

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
    public Date getStartDate() { return startDate; }
    public void setStartDate(Date startDate) { this.startDate = startDate; }
    public Date getEndDate() { return endDate; }
    public void setEndDate(Date endDate) { this.endDate = endDate; }
    public String getInvoiceNo() { return invoiceNo; }
    public void setInvoiceNo(String invoiceNo) { this.invoiceNo = invoiceNo; }
    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }
    public Double getAmount() { return amount; }
    public void setAmount(Double amount) { this.amount = amount; }
    public String getChannel() { return channel; }
    public void setChannel(String channel) { this.channel = channel; }
    public Long getShopId() { return shopId; }
    public void setShopId(Long shopId) { this.shopId = shopId; }
    public Long getStaffId() { return staffId; }
    public void setStaffId(Long staffId) { this.staffId = staffId; }
    public String getActionType() { return actionType; }
    public void setActionType(String actionType) { this.actionType = actionType; }
    public Date getReferenceDate() { return referenceDate; }
    public void setReferenceDate(Date referenceDate) { this.referenceDate = referenceDate; }
    public String getErrorCode() { return errorCode; }
    public void setErrorCode(String errorCode) { this.errorCode = errorCode; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public String getErrorBySystem() { return errorBySystem; }
    public void setErrorBySystem(String errorBySystem) { this.errorBySystem = errorBySystem; }
}

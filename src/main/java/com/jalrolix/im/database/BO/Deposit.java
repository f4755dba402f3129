package com.jalrolix.im.database.BO;

import java.util.Date;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * A deposit (table DEPOSIT); WebServicePMDAO saves payments as type "2".
 */
@Entity
@Table(name = "DEPOSIT")
public class Deposit implements java.io.Serializable {

    /**
     * No generator is mapped, so the caller fills the id from the sequence before saving.
     */
    @Id
    @Column(name = "DEPOSIT_ID")
    private Long depositId;      // from DEPOSIT_SEQ
    /**
     * Text, so the type is compared as "2", not as the number 2.
     */
    @Column(name = "TYPE")
    private String type;
    @Column(name = "STATUS")
    private String status;
    /**
     * A plain id, not a mapped relation.
     */
    @Column(name = "REASON_ID")
    private Long reasonId;
    @Column(name = "DESCRIPTION")
    private String description;
    @Column(name = "CREATE_DATE")
    private Date createDate;

    public Deposit() {
    }

    public Long getDepositId() { return depositId; }
    public void setDepositId(Long depositId) { this.depositId = depositId; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }
    public Long getReasonId() { return reasonId; }
    public void setReasonId(Long reasonId) { this.reasonId = reasonId; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public Date getCreateDate() { return createDate; }
    public void setCreateDate(Date createDate) { this.createDate = createDate; }
}

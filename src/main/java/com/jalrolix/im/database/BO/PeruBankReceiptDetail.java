/*
 * Maps one row of PERU_BANK_RECEIPT_DETAIL to a JPA entity with plain get/set pairs and no logic
 * of its own. A detail refers to its receipt only through the receiptId number, not a mapped
 * relation, so loading a detail never loads the receipt. Every field is a wrapper or reference
 * type, so an unset column reads back as null rather than zero.
 */
package com.jalrolix.im.database.BO;

import java.util.Date;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * One transaction of a bank receipt (table PERU_BANK_RECEIPT_DETAIL).
 */
@Entity
@Table(name = "PERU_BANK_RECEIPT_DETAIL")
public class PeruBankReceiptDetail implements java.io.Serializable {

    /**
     * No generation strategy is declared, so the caller must assign the id before the entity is
     * persisted.
     */
    @Id
    @Column(name = "RECEIPT_DETAIL_ID")
    private Long receiptDetailId;      // from PERU_BANK_RECEIPT_DETAIL_SEQ
    /**
     * Held as a bare number, not a relation, so the caller keeps it consistent with the receipt
     * row.
     */
    @Column(name = "RECEIPT_ID")
    private Long receiptId;
    @Column(name = "TRANS_TYPE")
    private Long transType;
    @Column(name = "TRANS_ID")
    private Long transId;
    @Column(name = "TRANS_CODE")
    private String transCode;
    @Column(name = "DOC_NO")
    private String docNo;
    @Column(name = "AMOUNT")
    private Double amount;
    @Column(name = "TRANS_DATE")
    private Date transDate;
    @Column(name = "CREATED_DATE")
    private Date createdDate;

    /**
     * JPA calls this constructor when it loads rows, so the class needs it.
     */
    public PeruBankReceiptDetail() {
    }

    public Long getReceiptDetailId() { return receiptDetailId; }
    public void setReceiptDetailId(Long receiptDetailId) { this.receiptDetailId = receiptDetailId; }
    public Long getReceiptId() { return receiptId; }
    public void setReceiptId(Long receiptId) { this.receiptId = receiptId; }
    public Long getTransType() { return transType; }
    public void setTransType(Long transType) { this.transType = transType; }
    public Long getTransId() { return transId; }
    public void setTransId(Long transId) { this.transId = transId; }
    public String getTransCode() { return transCode; }
    public void setTransCode(String transCode) { this.transCode = transCode; }
    public String getDocNo() { return docNo; }
    public void setDocNo(String docNo) { this.docNo = docNo; }
    public Double getAmount() { return amount; }
    public void setAmount(Double amount) { this.amount = amount; }
    public Date getTransDate() { return transDate; }
    public void setTransDate(Date transDate) { this.transDate = transDate; }
    public Date getCreatedDate() { return createdDate; }
    public void setCreatedDate(Date createdDate) { this.createdDate = createdDate; }
}

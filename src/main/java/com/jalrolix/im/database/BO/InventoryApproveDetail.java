/*
 * Maps each INVENTORY_APPROVE_DETAIL row to a JPA entity, one per counted serial, tied to its
 * InventoryApprove header only through the Long approveId. The owner columns repeat those of the
 * header, and nothing here keeps the two in step, so a change of owner on one side does not reach
 * the other. Like the header, it has only the implicit no-argument constructor.
 */
package com.jalrolix.im.database.BO;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * A serial counted in a stock count (table INVENTORY_APPROVE_DETAIL).
 */
@Entity
@Table(name = "INVENTORY_APPROVE_DETAIL")
public class InventoryApproveDetail implements java.io.Serializable {

    /**
     * Assigned by the caller, since no generator is declared.
     */
    @Id
    @Column(name = "APPROVE_DETAIL_ID")
    private Long approveDetailId;
    @Column(name = "APPROVE_ID")
    private Long approveId;
    @Column(name = "STOCK_MODEL_ID")
    private Long stockModelId;
    /**
     * Kept as a String, so leading zeros in a serial survive, which a numeric column would drop.
     */
    @Column(name = "SERIAL")
    private String serial;
    /**
     * A Long code of its own, separate from the header's status.
     */
    @Column(name = "STATUS")
    private Long status;
    @Column(name = "OWNER_ID")
    private Long ownerId;
    @Column(name = "OWNER_TYPE")
    private Long ownerType;
    @Column(name = "CREATE_DATE")
    private Date createDate;
    @Column(name = "CREATE_USER")
    private String createUser;

    public Long getApproveDetailId() { return approveDetailId; }
    public void setApproveDetailId(Long approveDetailId) { this.approveDetailId = approveDetailId; }
    public Long getApproveId() { return approveId; }
    public void setApproveId(Long approveId) { this.approveId = approveId; }
    public Long getStockModelId() { return stockModelId; }
    public void setStockModelId(Long stockModelId) { this.stockModelId = stockModelId; }
    public String getSerial() { return serial; }
    public void setSerial(String serial) { this.serial = serial; }
    public Long getStatus() { return status; }
    public void setStatus(Long status) { this.status = status; }
    public Long getOwnerId() { return ownerId; }
    public void setOwnerId(Long ownerId) { this.ownerId = ownerId; }
    public Long getOwnerType() { return ownerType; }
    public void setOwnerType(Long ownerType) { this.ownerType = ownerType; }
    public Date getCreateDate() { return createDate; }
    public void setCreateDate(Date createDate) { this.createDate = createDate; }
    public String getCreateUser() { return createUser; }
    public void setCreateUser(String createUser) { this.createUser = createUser; }
}

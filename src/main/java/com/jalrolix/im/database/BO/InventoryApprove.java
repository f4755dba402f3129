/*
 * Maps each INVENTORY_APPROVE row to a JPA entity with plain field accessors and no logic. Counted
 * serials live in InventoryApproveDetail rows that carry this approveId as a plain Long column
 * rather than a JPA relation, so loading a header fetches no details and JPA cascades nothing to
 * them. No constructor is written, so JPA uses the public no-argument one that the compiler
 * supplies.
 */
package com.jalrolix.im.database.BO;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * Header of a stock count of one owner (table INVENTORY_APPROVE).
 */
@Entity
@Table(name = "INVENTORY_APPROVE")
public class InventoryApprove implements java.io.Serializable {

    /**
     * No generator is declared here, so the id must be set before persisting; the detail rows
     * reuse the same value as their approveId.
     */
    @Id
    @Column(name = "APPROVE_ID")
    private Long approveId;
    @Column(name = "OWNER_ID")
    private Long ownerId;
    @Column(name = "OWNER_TYPE")
    private Long ownerType;
    @Column(name = "STATUS")
    private Long status;
    @Column(name = "INVENTORY_DATE")
    private Date inventoryDate;
    @Column(name = "CREATE_DATE")
    private Date createDate;
    @Column(name = "CREATE_USER")
    private String createUser;
    /**
     * The approval pair is separate from createUser and createDate, and setting one pair leaves
     * the other unchanged.
     */
    @Column(name = "APPROVE_USER")
    private String approveUser;
    @Column(name = "APPROVE_DATE")
    private Date approveDate;

    public Long getApproveId() { return approveId; }
    public void setApproveId(Long approveId) { this.approveId = approveId; }
    public Long getOwnerId() { return ownerId; }
    public void setOwnerId(Long ownerId) { this.ownerId = ownerId; }
    public Long getOwnerType() { return ownerType; }
    public void setOwnerType(Long ownerType) { this.ownerType = ownerType; }
    public Long getStatus() { return status; }
    public void setStatus(Long status) { this.status = status; }
    public Date getInventoryDate() { return inventoryDate; }
    public void setInventoryDate(Date inventoryDate) { this.inventoryDate = inventoryDate; }
    public Date getCreateDate() { return createDate; }
    public void setCreateDate(Date createDate) { this.createDate = createDate; }
    public String getCreateUser() { return createUser; }
    public void setCreateUser(String createUser) { this.createUser = createUser; }
    public String getApproveUser() { return approveUser; }
    public void setApproveUser(String approveUser) { this.approveUser = approveUser; }
    public Date getApproveDate() { return approveDate; }
    public void setApproveDate(Date approveDate) { this.approveDate = approveDate; }
}

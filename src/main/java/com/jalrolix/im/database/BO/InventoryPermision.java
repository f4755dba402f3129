/*
 * Maps each INVENTORY_PERMISION row to a JPA entity holding a staffId and a status code, with no
 * logic and only the implicit no-argument constructor. The staff link is a plain Long, not a JPA
 * relation, so nothing about the staff member is loaded with it.
 */
package com.jalrolix.im.database.BO;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * Permission of a staff member to count their own stock (table INVENTORY_PERMISION).
 */
@Entity
@Table(name = "INVENTORY_PERMISION")
public class InventoryPermision implements java.io.Serializable {

    @Id
    @Column(name = "PERMISION_ID")
    private Long permisionId;
    @Column(name = "STAFF_ID")
    private Long staffId;
    @Column(name = "STATUS")
    private Long status;

    public Long getPermisionId() { return permisionId; }
    public void setPermisionId(Long permisionId) { this.permisionId = permisionId; }
    public Long getStaffId() { return staffId; }
    public void setStaffId(Long staffId) { this.staffId = staffId; }
    public Long getStatus() { return status; }
    public void setStatus(Long status) { this.status = status; }
}

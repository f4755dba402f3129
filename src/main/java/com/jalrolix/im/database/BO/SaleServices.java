/*
 * Maps a SALE_SERVICES row to a JPA entity with an id, code, name and numeric status, and no logic
 * beyond field access.
 */
package com.jalrolix.im.database.BO;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * A sale service (table SALE_SERVICES).
 */
@Entity
@Table(name = "SALE_SERVICES")
public class SaleServices implements java.io.Serializable {

    /**
     * No generator is declared, so the id must be set before the entity is persisted.
     */
    @Id
    @Column(name = "SALE_SERVICES_ID")
    private Long saleServicesId;
    @Column(name = "CODE")
    private String code;
    @Column(name = "NAME")
    private String name;
    /**
     * A Long, so a missing status loads as null rather than zero.
     */
    @Column(name = "STATUS")
    private Long status;

    public SaleServices() {
    }

    public Long getSaleServicesId() { return saleServicesId; }
    public void setSaleServicesId(Long saleServicesId) { this.saleServicesId = saleServicesId; }
    public String getCode() { return code; }
    public void setCode(String code) { this.code = code; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public Long getStatus() { return status; }
    public void setStatus(Long status) { this.status = status; }
}

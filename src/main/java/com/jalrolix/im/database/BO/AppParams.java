package com.jalrolix.im.database.BO;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * A setting row of the application (table APP_PARAMS), looked up by type and code.
 */
@Entity
@Table(name = "APP_PARAMS")
public class AppParams implements java.io.Serializable {

    @Id
    @Column(name = "ID")
    private Long id;
    /**
     * Type and code select a setting, but no unique constraint is mapped, so a lookup may match
     * several rows.
     */
    @Column(name = "TYPE")
    private String type;
    @Column(name = "CODE")
    private String code;
    @Column(name = "NAME")
    private String name;
    /**
     * Stored as text; numeric settings are parsed by the reader.
     */
    @Column(name = "VALUE")
    private String value;
    @Column(name = "STATUS")
    private Long status;

    public AppParams() {
    }

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getCode() { return code; }
    public void setCode(String code) { this.code = code; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getValue() { return value; }
    public void setValue(String value) { this.value = value; }
    public Long getStatus() { return status; }
    public void setStatus(Long status) { this.status = status; }
}

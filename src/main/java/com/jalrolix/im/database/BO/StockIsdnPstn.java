/*
 * JPA entity keyed by the number itself. The String ISDN column is the @Id, so JPA treats each
 * number as one entity, and a find by key must give the number exactly as stored, leading zeros
 * included. Every field maps by its @Column name.
 */
package com.jalrolix.im.database.BO;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * A fixed-line (PSTN) number in stock with its exchange port (table STOCK_ISDN_PSTN).
 */
@Entity
@Table(name = "STOCK_ISDN_PSTN")
public class StockIsdnPstn implements java.io.Serializable {

    @Id
    @Column(name = "ISDN")
    private String isdn;
    /**
     * Both status fields are Long wrappers and are null when the column is empty, so check them
     * before unboxing.
     */
    @Column(name = "ISDN_STATUS")
    private Long isdnStatus;
    @Column(name = "HLR_STATUS")
    private Long hlrStatus;
    /**
     * das, module, port, rack, shelf and slot are all Strings, so values such as "01" and "1"
     * differ here.
     */
    @Column(name = "DAS")
    private String das;
    @Column(name = "MODULE")
    private String module;
    @Column(name = "PORT")
    private String port;
    @Column(name = "RACK")
    private String rack;
    @Column(name = "SHELF")
    private String shelf;
    @Column(name = "SLOT")
    private String slot;

    public StockIsdnPstn() {
    }

    public String getIsdn() { return isdn; }
    public void setIsdn(String isdn) { this.isdn = isdn; }
    public Long getIsdnStatus() { return isdnStatus; }
    public void setIsdnStatus(Long isdnStatus) { this.isdnStatus = isdnStatus; }
    public Long getHlrStatus() { return hlrStatus; }
    public void setHlrStatus(Long hlrStatus) { this.hlrStatus = hlrStatus; }
    public String getDas() { return das; }
    public void setDas(String das) { this.das = das; }
    public String getModule() { return module; }
    public void setModule(String module) { this.module = module; }
    public String getPort() { return port; }
    public void setPort(String port) { this.port = port; }
    public String getRack() { return rack; }
    public void setRack(String rack) { this.rack = rack; }
    public String getShelf() { return shelf; }
    public void setShelf(String shelf) { this.shelf = shelf; }
    public String getSlot() { return slot; }
    public void setSlot(String slot) { this.slot = slot; }
}

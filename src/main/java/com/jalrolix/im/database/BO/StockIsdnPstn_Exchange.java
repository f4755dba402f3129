/*
 * Plain bean with no JPA annotations, so it is never persisted or loaded as an entity itself; it
 * only carries values. Its first nine fields repeat those of StockIsdnPstn by name and type, and
 * the last five add exchange data. The two classes therefore share the same getters and setters
 * for those nine.
 */
package com.jalrolix.im.database.BO;

/**
 * A PSTN number with its exchange data, built by WebServiceAPDAO.findStockIsdnPstn_Exchange.
 */
public class StockIsdnPstn_Exchange implements java.io.Serializable {

    private String isdn;
    private Long isdnStatus;
    private Long hlrStatus;
    private String das;
    private String module;
    private String port;
    private String rack;
    private String shelf;
    private String slot;
    /**
     * csc, dnset, rchs and ocr are plain Strings, and this class does no format check on them.
     */
    private String csc;
    private String dnset;
    private String rchs;
    private String ocr;
    /**
     * The only numeric field besides the two statuses. It is a Long wrapper, so it is null when
     * not set.
     */
    private Long exchangeId;

    /**
     * Public no-argument constructor, so the object can be built empty and filled through the
     * setters.
     */
    public StockIsdnPstn_Exchange() {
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
    public String getCsc() { return csc; }
    public void setCsc(String csc) { this.csc = csc; }
    public String getDnset() { return dnset; }
    public void setDnset(String dnset) { this.dnset = dnset; }
    public String getRchs() { return rchs; }
    public void setRchs(String rchs) { this.rchs = rchs; }
    public String getOcr() { return ocr; }
    public void setOcr(String ocr) { this.ocr = ocr; }
    public Long getExchangeId() { return exchangeId; }
    public void setExchangeId(Long exchangeId) { this.exchangeId = exchangeId; }
}

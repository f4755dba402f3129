package com.jalrolix.im.bean;

/**
 * An id for a selection list (InvoiceListDAO.getReasonSaleList gives reason ids).
 */
public class ComboListBean implements java.io.Serializable {

    /**
     * Boxed Long, so an id that was never set reads as null, not 0.
     */
    private Long objId;

    public ComboListBean() {
    }

    public Long getObjId() { return objId; }
    public void setObjId(Long objId) { this.objId = objId; }
}

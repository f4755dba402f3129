package com.jalrolix.im.bean;

/**
 * Outcome of InvoiceBusinessDAO.createInvoice: a null errorCode means success.
 */
public class ErrorObject implements java.io.Serializable {

    /**
     * Test this field, not description, to tell success from failure, since null here is the only
     * success signal.
     */
    private String errorCode;
    private String description;

    public ErrorObject() {
    }

    public String getErrorCode() { return errorCode; }
    public void setErrorCode(String errorCode) { this.errorCode = errorCode; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
}

package com.jalrolix.einvoicegw.ws;

/**
 * Stand-in for the e-invoice gateway's answer: an empty error code means the invoice was accepted.
 */
public class CheckInvoiceOutput {

    private final String errorCode;
    private final String description;
    private final String location;

    CheckInvoiceOutput(String errorCode, String description, String location) {
        this.errorCode = errorCode;
        this.description = description;
        this.location = location;
    }

    public String getErrorCode() { return errorCode; }
    public String getDescription() { return description; }
    public String getLocation() { return location; }
}

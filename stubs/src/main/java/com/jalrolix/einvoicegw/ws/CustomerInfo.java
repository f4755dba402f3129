/*
 * Setter-only buyer record; EInvoiceWS reads its fields directly.
 */
package com.jalrolix.einvoicegw.ws;

/**
 * Stand-in for the e-invoice gateway's buyer data.
 */
public class CustomerInfo {

    String address;
    String idNo;
    String idType;
    String name;

    public void setAddress(String address) { this.address = address; }
    public void setIdNo(String idNo) { this.idNo = idNo; }
    public void setIdType(String idType) { this.idType = idType; }
    public void setName(String name) { this.name = name; }
}

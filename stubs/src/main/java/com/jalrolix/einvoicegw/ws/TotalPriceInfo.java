package com.jalrolix.einvoicegw.ws;

/**
 * Stand-in for the e-invoice gateway's invoice totals.
 */
public class TotalPriceInfo {

    Double discount;
    Double taxAmount;
    Double total;
    Double totalBeforeTax;
    Double totalAmountNotax;

    public void setDiscount(Double discount) { this.discount = discount; }
    public void setTaxAmount(Double taxAmount) { this.taxAmount = taxAmount; }
    public void setTotal(Double total) { this.total = total; }
    public void setTotalBeforeTax(Double totalBeforeTax) { this.totalBeforeTax = totalBeforeTax; }
    public void setTotalAmountNotax(Double totalAmountNotax) { this.totalAmountNotax = totalAmountNotax; }
}

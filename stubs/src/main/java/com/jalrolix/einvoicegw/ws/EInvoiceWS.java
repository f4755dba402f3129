package com.jalrolix.einvoicegw.ws;

import java.util.List;

/**
 * Stand-in for the e-invoice gateway's service port. Makes no network call: receiveInvoice checks
 * the invoice it is given and answers from it.
 */
public class EInvoiceWS {

    private static final double TOLERANCE = 0.01;

    EInvoiceWS() {
    }

    /**
     * Empty error code when the invoice holds; otherwise an error code, a description naming what
     * is wrong and the field at fault as location.
     */
    public CheckInvoiceOutput receiveInvoice(String user, String password, String type, InvoiceInput invoice) {
        if (invoice == null) {
            return new CheckInvoiceOutput("1", "No invoice given", "invoice");
        }
        if (blank(invoice.invoiceNo)) {
            return new CheckInvoiceOutput("2", "Invoice number missing", "invoiceNo");
        }
        if (blank(invoice.invoiceType)) {
            return new CheckInvoiceOutput("3", "Invoice type missing", "invoiceType");
        }
        if (invoice.customerInfo == null || blank(invoice.customerInfo.idNo)) {
            return new CheckInvoiceOutput("4", "Customer or customer id number missing", "customerInfo");
        }
        List<ItemInfo> items = invoice.items;
        if (items.isEmpty()) {
            return new CheckInvoiceOutput("5", "Invoice has no items", "items");
        }
        TotalPriceInfo totals = invoice.totalPriceInfo;
        if (totals == null) {
            return new CheckInvoiceOutput("6", "Totals missing", "totalPriceInfo");
        }
        double total = 0, tax = 0, discount = 0, beforeTax = 0;
        for (ItemInfo item : items) {
            total += value(item.total);
            tax += value(item.taxAmount);
            discount += value(item.discount);
            beforeTax += value(item.totalBeforeTax);
        }
        if (Math.abs(total - value(totals.total)) > TOLERANCE) {
            return new CheckInvoiceOutput("7", "Item totals do not add up to the invoice total", "totalPriceInfo.total");
        }
        if (Math.abs(tax - value(totals.taxAmount)) > TOLERANCE) {
            return new CheckInvoiceOutput("7", "Item taxes do not add up to the invoice tax", "totalPriceInfo.taxAmount");
        }
        if (Math.abs(discount - value(totals.discount)) > TOLERANCE) {
            return new CheckInvoiceOutput("7", "Item discounts do not add up to the invoice discount", "totalPriceInfo.discount");
        }
        // The net amount is reported either as taxed (totalBeforeTax) or as not taxed (totalAmountNotax).
        if (Math.abs(beforeTax - value(totals.totalBeforeTax) - value(totals.totalAmountNotax)) > TOLERANCE) {
            return new CheckInvoiceOutput("7", "Item net amounts do not add up to the invoice net amount", "totalPriceInfo.totalBeforeTax");
        }
        return new CheckInvoiceOutput("", "Invoice " + invoice.invoiceNo + " received", null);
    }

    private static boolean blank(String s) {
        return s == null || s.trim().equals("");
    }

    private static double value(Double d) {
        return d == null ? 0 : d;
    }
}

package com.jalrolix.einvoicegw.ws;

/**
 * Stand-in for the e-invoice gateway's invoice line.
 */
public class ItemInfo {

    String itemCode;
    String itemName;
    String description;
    String unit;
    Double priceBeforeTax;
    Double priceAfterTax;
    Double quantity;
    Double taxAmount;
    Double total;
    Double totalBeforeTax;
    Double discount;

    public void setItemCode(String itemCode) { this.itemCode = itemCode; }
    public void setItemName(String itemName) { this.itemName = itemName; }
    public void setDescription(String description) { this.description = description; }
    public void setUnit(String unit) { this.unit = unit; }
    public Double getPriceBeforeTax() { return priceBeforeTax; }
    public void setPriceBeforeTax(Double priceBeforeTax) { this.priceBeforeTax = priceBeforeTax; }
    public Double getPriceAfterTax() { return priceAfterTax; }
    public void setPriceAfterTax(Double priceAfterTax) { this.priceAfterTax = priceAfterTax; }
    public Double getQuantity() { return quantity; }
    public void setQuantity(Double quantity) { this.quantity = quantity; }
    public Double getTaxAmount() { return taxAmount; }
    public void setTaxAmount(Double taxAmount) { this.taxAmount = taxAmount; }
    public Double getTotal() { return total; }
    public void setTotal(Double total) { this.total = total; }
    public Double getTotalBeforeTax() { return totalBeforeTax; }
    public void setTotalBeforeTax(Double totalBeforeTax) { this.totalBeforeTax = totalBeforeTax; }
    public Double getDiscount() { return discount; }
    public void setDiscount(Double discount) { this.discount = discount; }
}

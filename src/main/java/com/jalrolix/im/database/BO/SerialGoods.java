package com.jalrolix.im.database.BO;

/**
 * A serial range of goods (from/to serial, decimal digits), filled by aliasToBean in StockStaffDAO.getListSerial
 * or given by the caller of a sale.
 */
public class SerialGoods implements java.io.Serializable {

    /**
     * Kept as text so leading zeros survive: "00123" read as a number becomes 123.
     */
    private String fromSerial;
    private String toSerial;

    /**
     * aliasToBean needs this no-argument constructor.
     */
    public SerialGoods() {
    }

    public String getFromSerial() { return fromSerial; }
    public void setFromSerial(String fromSerial) { this.fromSerial = fromSerial; }
    public String getToSerial() { return toSerial; }
    public void setToSerial(String toSerial) { this.toSerial = toSerial; }
}

/*
 * Maps a SALE_ORDER row to a JPA entity that also carries a staff code, which has no column. The
 * twelve-argument constructor fills the order and that code in one step. Because staffCode is
 * transient, changing it never reaches the table, and an order loaded by a plain entity lookup has
 * staffCode null.
 */
package com.jalrolix.im.database.BO;

import java.util.Date;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * Sale order paid through the bank (table SALE_ORDER). SaleOrderDAO.findSaleOrderInfo builds it with
 * the twelve-argument constructor, taking staffCode from Staff.
 */
@Entity
@Table(name = "SALE_ORDER")
public class SaleOrder implements java.io.Serializable {

    /**
     * No generator is declared, so the id comes either from the caller or from the loaded row.
     */
    @Id
    @Column(name = "SALE_ORDER_ID")
    private Long saleOrderId;
    @Column(name = "SALE_ORDER_CODE")
    private String saleOrderCode;
    @Column(name = "SALE_ORDER_DATE")
    private Date saleOrderDate;
    /**
     * The twelve-argument constructor does not set this field, so objects built that way have
     * saleTransId null even when the row holds a value.
     */
    @Column(name = "SALE_TRANS_ID")
    private Long saleTransId;
    @Column(name = "SALE_TRANS_DATE")
    private Date saleTransDate;
    @Column(name = "SHOP_ID")
    private Long shopId;
    @Column(name = "STAFF_ID")
    private Long staffId;
    @Column(name = "ID_NO")
    private String idNo;
    @Column(name = "AMOUNT_TAX")
    private Double amountTax;
    /**
     * Held as a String, so the paid state is matched as the text "2" and not as a number.
     */
    @Column(name = "STATUS")
    private String status;      // 2 paid
    @Column(name = "PAYMENT_DATE")
    private Date paymentDate;
    @Column(name = "USER_UPDATE_PAYMENT")
    private String userUpdatePayment;
    @Transient
    private String staffCode;      // from Staff

    /**
     * JPA uses this constructor when it loads rows; staffCode stays null.
     */
    public SaleOrder() {
    }

    /**
     * The parameter order differs from the field order: amountTax comes second and staffCode
     * fifth. A query that calls this constructor must pass its select items in exactly this order
     * and with these types, for example a Double in place two and a String in place five.
     */
    public SaleOrder(Long saleOrderId, Double amountTax, String idNo, String saleOrderCode, String staffCode,
            Date saleOrderDate, String status, Long shopId, Long staffId, Date paymentDate,
            String userUpdatePayment, Date saleTransDate) {
        this.saleOrderId = saleOrderId;
        this.amountTax = amountTax;
        this.idNo = idNo;
        this.saleOrderCode = saleOrderCode;
        this.staffCode = staffCode;
        this.saleOrderDate = saleOrderDate;
        this.status = status;
        this.shopId = shopId;
        this.staffId = staffId;
        this.paymentDate = paymentDate;
        this.userUpdatePayment = userUpdatePayment;
        this.saleTransDate = saleTransDate;
    }

    public Long getSaleOrderId() { return saleOrderId; }
    public void setSaleOrderId(Long saleOrderId) { this.saleOrderId = saleOrderId; }
    public String getSaleOrderCode() { return saleOrderCode; }
    public void setSaleOrderCode(String saleOrderCode) { this.saleOrderCode = saleOrderCode; }
    public Date getSaleOrderDate() { return saleOrderDate; }
    public void setSaleOrderDate(Date saleOrderDate) { this.saleOrderDate = saleOrderDate; }
    public Long getSaleTransId() { return saleTransId; }
    public void setSaleTransId(Long saleTransId) { this.saleTransId = saleTransId; }
    public Date getSaleTransDate() { return saleTransDate; }
    public void setSaleTransDate(Date saleTransDate) { this.saleTransDate = saleTransDate; }
    public Long getShopId() { return shopId; }
    public void setShopId(Long shopId) { this.shopId = shopId; }
    public Long getStaffId() { return staffId; }
    public void setStaffId(Long staffId) { this.staffId = staffId; }
    public String getIdNo() { return idNo; }
    public void setIdNo(String idNo) { this.idNo = idNo; }
    public Double getAmountTax() { return amountTax; }
    public void setAmountTax(Double amountTax) { this.amountTax = amountTax; }
    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }
    public Date getPaymentDate() { return paymentDate; }
    public void setPaymentDate(Date paymentDate) { this.paymentDate = paymentDate; }
    public String getUserUpdatePayment() { return userUpdatePayment; }
    public void setUserUpdatePayment(String userUpdatePayment) { this.userUpdatePayment = userUpdatePayment; }
    public String getStaffCode() { return staffCode; }
    public void setStaffCode(String staffCode) { this.staffCode = staffCode; }
}

package com.jalrolix.payment.API;

import com.jalrolix.payment.database.BO.PaymentContractHistoryBean;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the payment system's bank API: the cash payments of payment.payment_contract, read
 * with JDBC on the connection given (which stays open).
 */
public class PaymentBank {

    /**
     * Lists the payments created from fromDate to toDate (both "dd/MM/yyyy", whole days) of a
     * collection group (shopCode) and collection staff, with a receipt status, a receipt code
     * (contained, any case) and a payment type. A null or empty filter is not applied. Newest
     * first; an empty list when none.
     */
    public List<PaymentContractHistoryBean> getPayByCash(Connection connection, String fromDate, String toDate,
            String shopCode, String staffCode, Long receiptStatus, String receiptCode, String payType) throws Exception {
        SimpleDateFormat dayFormat = new SimpleDateFormat("dd/MM/yyyy");
        StringBuilder sql = new StringBuilder("select a.payment_id, a.contract_no, a.payment_amount, a.create_date, ");
        sql.append(" cs.collection_staff_code, cg.group_code, a.receipt_status, a.receipt_code, a.receipt_bank, ");
        sql.append(" a.receipt_bank_date, a.receipt_no, a.shop_receipt_status, a.shop_receipt_code ");
        sql.append(" from payment.payment_contract a ");
        sql.append(" left join collection_staff cs on cs.collection_staff_id = a.collection_staff_id ");
        sql.append(" left join collection_group cg on cg.collection_group_id = a.collection_group_id where 1 = 1 ");
        List<Object> params = new ArrayList<Object>();
        if (fromDate != null && !fromDate.trim().equals("")) {
            sql.append(" and a.create_date >= ? ");
            params.add(new Timestamp(dayFormat.parse(fromDate.trim()).getTime()));
        }
        if (toDate != null && !toDate.trim().equals("")) {
            sql.append(" and a.create_date < ? ");
            params.add(new Timestamp(dayFormat.parse(toDate.trim()).getTime() + 24L * 60 * 60 * 1000));
        }
        if (shopCode != null && !shopCode.trim().equals("")) {
            sql.append(" and lower(cg.group_code) = ? ");
            params.add(shopCode.trim().toLowerCase());
        }
        if (staffCode != null && !staffCode.trim().equals("")) {
            sql.append(" and lower(cs.collection_staff_code) = ? ");
            params.add(staffCode.trim().toLowerCase());
        }
        if (receiptStatus != null) {
            sql.append(" and a.receipt_status = ? ");
            params.add(receiptStatus);
        }
        if (receiptCode != null && !receiptCode.trim().equals("")) {
            sql.append(" and lower(a.receipt_code) like ? ");
            params.add("%" + receiptCode.trim().toLowerCase() + "%");
        }
        if (payType != null && !payType.trim().equals("")) {
            sql.append(" and a.payment_type = ? ");
            params.add(payType.trim());
        }
        sql.append(" order by a.create_date desc, a.payment_id desc");

        List<PaymentContractHistoryBean> result = new ArrayList<PaymentContractHistoryBean>();
        SimpleDateFormat timeFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        PreparedStatement stmt = connection.prepareStatement(sql.toString());
        try {
            for (int i = 0; i < params.size(); i++) {
                stmt.setObject(i + 1, params.get(i));
            }
            ResultSet rs = stmt.executeQuery();
            while (rs.next()) {
                PaymentContractHistoryBean bean = new PaymentContractHistoryBean();
                bean.setPaymentId(toLong(rs.getBigDecimal(1)));
                bean.setContractNo(rs.getString(2));
                BigDecimal amount = rs.getBigDecimal(3);
                bean.setPaymentAmount(amount == null ? null : amount.doubleValue());
                Timestamp createDate = rs.getTimestamp(4);
                bean.setCreateDate(createDate == null ? null : timeFormat.format(createDate));
                bean.setCollectionStaffCode(rs.getString(5));
                bean.setCollectionGroupCode(rs.getString(6));
                bean.setReceiptStatus(toLong(rs.getBigDecimal(7)));
                bean.setReceiptCode(rs.getString(8));
                bean.setReceiptBank(rs.getString(9));
                bean.setReceiptBankDate(rs.getTimestamp(10));
                bean.setReceiptNo(rs.getString(11));
                bean.setShopReceiptStatus(toLong(rs.getBigDecimal(12)));
                bean.setShopReceiptCode(rs.getString(13));
                result.add(bean);
            }
            rs.close();
        } finally {
            stmt.close();
        }
        return result;
    }

    private static Long toLong(BigDecimal value) {
        return value == null ? null : value.longValue();
    }
}

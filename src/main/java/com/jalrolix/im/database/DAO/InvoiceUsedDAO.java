package com.jalrolix.im.database.DAO;

import com.jalrolix.im.common.util.DateTimeUtils;
import com.jalrolix.im.database.BO.InvoiceUsed;
import com.jalrolix.im.database.client.bean.InvoiceUsedBean;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.hibernate.Hibernate;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.transform.Transformers;

/**
 * DAO for InvoiceUsed, the invoices issued from the invoice lists.
 */
public class InvoiceUsedDAO extends BaseIMDAO {

    public InvoiceUsedDAO() {
    }

    /**
     * Loads through the DAO's own session. Returns null when the id is null or has no row.
     */
    public InvoiceUsed findById(Long id) {
        // Same lookup as the session variant, through the DAO's own session.
        return findById(getSession(), id);
    }

    public InvoiceUsed findById(Session session, Long id) {
        if (id == null) {
            return null;
        }
        return (InvoiceUsed) session.get("com.jalrolix.im.database.BO.InvoiceUsed", id);
    }

    /**
     * Used invoices with their shop's code and name and the invoice type of their book. A null (or
     * blank) filter is not applied. The serial matches ignoring case and surrounding spaces; invoice
     * numbers and dates are ranges whose ends are included, a to-date up to the end of its day.
     * Never returns null.
     */
    public List<InvoiceUsedBean> searchInvoiceUsed(Long invoiceType, Long shopId, Long staffId, String serialNo,
            String blockNo, String status, Long fromInvoice, Long toInvoice, Date fromInvoiceDate, Date toInvoiceDate,
            Date fromDestroyDate, Date toDestroyDate) throws Exception {
        try {
            List lstParam = new ArrayList();
            StringBuilder strQuery = new StringBuilder("");
            strQuery.append(" SELECT iu.invoice_used_id AS invoiceUsedId, iu.shop_id AS shopId, s.shop_code AS shopCode, ");
            strQuery.append(" s.name AS shopName, iu.staff_id AS staffId, bt.invoice_type AS invoiceType, ");
            strQuery.append(" iu.serial_no AS serialNo, iu.block_no AS blockNo, iu.invoice_id AS invoiceId, ");
            strQuery.append(" iu.invoice_no AS invoiceNo, iu.status AS status, iu.invoice_date AS invoiceDate, ");
            strQuery.append(" iu.destroy_date AS destroyDate ");
            // The inner join drops used invoices whose shop row is missing.
            strQuery.append(" FROM invoice_used iu JOIN shop s ON s.shop_id = iu.shop_id ");
            // The left joins keep used invoices that have no list or book type, with a null
            // invoiceType. Any invoiceType filter leaves them out, because null never equals a
            // value.
            strQuery.append(" LEFT JOIN invoice_list il ON il.invoice_list_id = iu.invoice_list_id ");
            strQuery.append(" LEFT JOIN book_type bt ON bt.book_type_id = il.book_type_id ");
            // 1 = 1 lets every optional filter start with AND.
            strQuery.append(" WHERE 1 = 1 ");
            addFilter(strQuery, lstParam, " AND bt.invoice_type = ? ", invoiceType);
            addFilter(strQuery, lstParam, " AND iu.shop_id = ? ", shopId);
            addFilter(strQuery, lstParam, " AND iu.staff_id = ? ", staffId);
            // The column is put in upper case in SQL and the value in Java, so a match ignores
            // case on both sides.
            addFilter(strQuery, lstParam, " AND upper(iu.serial_no) = ? ", serialNo == null ? null : serialNo.trim().toUpperCase());
            addFilter(strQuery, lstParam, " AND iu.block_no = ? ", blockNo == null ? null : blockNo.trim());
            // Values are trimmed before addFilter, so a value made only of spaces becomes empty
            // and its filter is skipped.
            addFilter(strQuery, lstParam, " AND iu.status = ? ", status == null ? null : status.trim());
            addFilter(strQuery, lstParam, " AND iu.invoice_id >= ? ", fromInvoice);
            addFilter(strQuery, lstParam, " AND iu.invoice_id <= ? ", toInvoice);
            addFilter(strQuery, lstParam, " AND iu.invoice_date >= ? ", fromInvoiceDate);
            // The bound is exclusive at the start of the next day. For example, a to-date with the
            // time 10:30 still includes invoices issued at 23:00 that day.
            addFilter(strQuery, lstParam, " AND iu.invoice_date < ? ", nextDay(toInvoiceDate));
            addFilter(strQuery, lstParam, " AND iu.destroy_date >= ? ", fromDestroyDate);
            addFilter(strQuery, lstParam, " AND iu.destroy_date < ? ", nextDay(toDestroyDate));
            strQuery.append(" ORDER BY s.shop_code, iu.serial_no, iu.block_no, iu.invoice_id ");

            // Each scalar alias must match a property name of InvoiceUsedBean, or aliasToBean
            // cannot set it.
            Query query = getSession().createSQLQuery(strQuery.toString())
                    .addScalar("invoiceUsedId", Hibernate.LONG)
                    .addScalar("shopId", Hibernate.LONG)
                    .addScalar("shopCode", Hibernate.STRING)
                    .addScalar("shopName", Hibernate.STRING)
                    .addScalar("staffId", Hibernate.LONG)
                    .addScalar("invoiceType", Hibernate.LONG)
                    .addScalar("serialNo", Hibernate.STRING)
                    .addScalar("blockNo", Hibernate.STRING)
                    .addScalar("invoiceId", Hibernate.LONG)
                    .addScalar("invoiceNo", Hibernate.STRING)
                    .addScalar("status", Hibernate.STRING)
                    .addScalar("invoiceDate", Hibernate.TIMESTAMP)
                    .addScalar("destroyDate", Hibernate.TIMESTAMP)
                    .setResultTransformer(Transformers.aliasToBean(InvoiceUsedBean.class));
            // lstParam holds values only for the filters that were applied, in the order of their
            // placeholders.
            for (int index = 0; index < lstParam.size(); index++) {
                query.setParameter(index, lstParam.get(index));
            }
            return (List<InvoiceUsedBean>) query.list();
        } catch (Exception ex) {
            ex.printStackTrace();
            throw ex;
        }
    }

    // appends the condition and its value unless the value is null or a blank string
    private static void addFilter(StringBuilder strQuery, List lstParam, String condition, Object value) {
        // Blank means an empty string only. Callers trim before passing a value, so untrimmed
        // spaces would count as a value.
        if (value == null || (value instanceof String && ((String) value).length() == 0)) {
            return;
        }
        strQuery.append(condition);
        lstParam.add(value);
    }

    // midnight after the day of the date, the exclusive end of a range that includes that day
    private static Date nextDay(Date date) {
        if (date == null) {
            return null;
        }
        return DateTimeUtils.addDate(DateTimeUtils.convertStringToDateTimeVunt(DateTimeUtils.convertDateTimeToString(date)), 1);
    }
}

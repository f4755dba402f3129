package com.jalrolix.im.database.DAO;

import com.jalrolix.im.bean.ComboListBean;
import com.jalrolix.im.common.util.Constant;
import com.jalrolix.im.database.BO.InvoiceList;

import java.util.ArrayList;
import java.util.List;

import org.hibernate.Hibernate;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.transform.Transformers;

/**
 * DAO for InvoiceList, a block of invoice numbers from from_invoice to to_invoice held by a shop or a
 * staff member; curr_invoice_no is the next number to use (0 once the block is used up, status 4).
 */
public class InvoiceListDAO extends BaseIMDAO {

    /** Results of updateInvoiceToAvailable: success, or a negative error code. */
    public static final Long UITAE_SUCCESS = 0L;
    public static final Long UITAE_ERR_INVALID_PARAMETER = -1L;
    public static final Long UITAE_ERR_INVOICE_LIST_NOT_FOUND = -2L;
    public static final Long UITAE_ERR_INVALID_INVOICE = -3L;

    public InvoiceListDAO() {
    }

    /**
     * Loads through the given session, so the list can be updated in it. Returns null when the id
     * is null or has no row.
     */
    public static InvoiceList findById(Session session, Long id) {
        if (id == null) {
            return null;
        }
        return (InvoiceList) session.get("com.jalrolix.im.database.BO.InvoiceList", id);
    }

    /**
     * Ids of the reasons in use for a sale transaction type (REASON.reason_type), lowest first; a
     * null reason code is not applied. Empty when the type is null.
     */
    public static List<ComboListBean> getReasonSaleList(Session session, String reasonCode, Long saleTransType) throws Exception {
        if (saleTransType == null) {
            return new ArrayList<ComboListBean>();
        }
        try {
            List lstParam = new ArrayList();
            // Each value goes into lstParam at the step its ? is appended, so the values stay in
            // the order of the placeholders.
            StringBuilder strQuery = new StringBuilder(" SELECT reason_id AS objId FROM reason WHERE status = ? AND reason_type = ? ");
            lstParam.add(Constant.STATUS_USE);
            lstParam.add(saleTransType);
            if (reasonCode != null) {
                strQuery.append(" AND reason_code = ? ");
                lstParam.add(reasonCode);
            }
            strQuery.append(" ORDER BY reason_id ");
            Query query = session.createSQLQuery(strQuery.toString())
                    .addScalar("objId", Hibernate.LONG)
                    .setResultTransformer(Transformers.aliasToBean(ComboListBean.class));
            // Positional parameters are bound from index 0, in the order they were added.
            for (int index = 0; index < lstParam.size(); index++) {
                query.setParameter(index, lstParam.get(index));
            }
            // aliasToBean fills the bean property named by the alias objId. addScalar gives it the
            // Long type.
            return (List<ComboListBean>) query.list();
        } catch (Exception ex) {
            // The exception is logged and rethrown, so the caller still sees the failure.
            ex.printStackTrace();
            throw ex;
        }
    }

    /**
     * Gives a used invoice back to the staff member's list of its serial and block (shop, staff and
     * book invoice type must match). The list's counter only moves back, so the invoice must be the
     * last one taken: curr_invoice_no - 1 of a list in staff, or to_invoice of a used-up list, which
     * is reopened in staff. Returns UITAE_SUCCESS or a negative UITAE_ERR_* code; the update is left
     * to the caller's transaction.
     */
    public Long updateInvoiceToAvailable(Long invoiceType, Long shopId, Long staffId, String serialNo, String blockNo,
            Long invoiceId) throws Exception {
        // Every key is required. A null is rejected before any query runs.
        if (invoiceType == null || shopId == null || staffId == null || serialNo == null || blockNo == null || invoiceId == null) {
            return UITAE_ERR_INVALID_PARAMETER;
        }
        try {
            // The query checks the range. When several lists match, the one with the lowest
            // invoice_list_id is used.
            InvoiceList invoiceList = findListOfInvoice(invoiceType, shopId, staffId, serialNo, blockNo, invoiceId);
            if (invoiceList == null) {
                return UITAE_ERR_INVOICE_LIST_NOT_FOUND;
            }
            boolean inStaff = Constant.INVOICE_LIST_STATUS_AVAILABLE_IN_STAFF.equals(invoiceList.getStatus());
            boolean usedUp = Constant.INVOICE_LIST_STATUS_USING_COMPLETED.equals(invoiceList.getStatus());
            // The counter moves back by one only when this invoice was the last one taken. For
            // example, in a list of 101..150 with curr_invoice_no 121, invoice 120 brings the
            // counter back to 120.
            if (inStaff && invoiceList.getCurrInvoiceNo() != null && invoiceList.getCurrInvoiceNo().equals(invoiceId + 1)) {
                invoiceList.setCurrInvoiceNo(invoiceId);
            } else if (usedUp && invoiceId.equals(invoiceList.getToInvoice())) {
                invoiceList.setCurrInvoiceNo(invoiceId);
                invoiceList.setStatus(Constant.INVOICE_LIST_STATUS_AVAILABLE_IN_STAFF);
            } else {
                // An earlier invoice, or a list in any other status, is rejected and nothing is
                // changed.
                return UITAE_ERR_INVALID_INVOICE;
            }
            // This only marks the list for update in the DAO's session; committing is left to the
            // caller.
            getSession().update(invoiceList);
            return UITAE_SUCCESS;
        } catch (Exception ex) {
            ex.printStackTrace();
            throw ex;
        }
    }

    // the list of the shop and staff member, of a book of that invoice type, whose range holds the invoice
    private InvoiceList findListOfInvoice(Long invoiceType, Long shopId, Long staffId, String serialNo, String blockNo,
            Long invoiceId) {
        StringBuilder strQuery = new StringBuilder("");
        strQuery.append(" SELECT a.* FROM invoice_list a, book_type b ");
        strQuery.append(" WHERE a.book_type_id = b.book_type_id AND b.invoice_type = ? ");
        strQuery.append(" AND a.shop_id = ? AND a.staff_id = ? AND a.serial_no = ? AND a.block_no = ? ");
        strQuery.append(" AND a.from_invoice <= ? AND a.to_invoice >= ? ");
        strQuery.append(" ORDER BY a.invoice_list_id ");
        // addEntity maps the columns onto InvoiceList, which is why only a.* is selected and no
        // book_type columns.
        Query query = getSession().createSQLQuery(strQuery.toString()).addEntity(InvoiceList.class);
        query.setParameter(0, invoiceType);
        query.setParameter(1, shopId);
        query.setParameter(2, staffId);
        // Trimmed so that input with surrounding spaces still matches the stored serial and block.
        query.setParameter(3, serialNo.trim());
        query.setParameter(4, blockNo.trim());
        // The same invoice is bound to both ends of the range, so from_invoice and to_invoice
        // themselves match.
        query.setParameter(5, invoiceId);
        query.setParameter(6, invoiceId);
        List lst = query.list();
        return lst.isEmpty() ? null : (InvoiceList) lst.get(0);
    }
}

/*
 * Reads and writes bank receipts that group three kinds of record: sale invoices (invoice_used),
 * cash payments held in a separate payment database, and shop receipts (SHOP_RECEIPT). Each search
 * builds native SQL text and, in step with it, a list of positional parameters whose order must
 * match the placeholders, then maps rows into PeruBankReceipt by column alias. searchTrans gathers
 * candidate transactions through getSaleTrans, PaymentBank and the two shop receipt queries.
 * createReceipt turns a chosen list into one receipt, numbering it through getNextReceiptCode and
 * findByProperty. createReceipt commits or rolls back both the IM and the payment session itself
 * and then begins new transactions, so callers must pass sessions with an open transaction.
 */
package com.jalrolix.im.database.DAO;

import com.jalrolix.im.common.util.Constant;
import com.jalrolix.im.common.util.DateTimeUtils;
import com.jalrolix.im.common.util.NumberUtils;
import com.jalrolix.im.common.util.ResourceBundleUtils;
import com.jalrolix.im.common.util.StringUtils;
import com.jalrolix.im.database.BO.BaseResult;
import com.jalrolix.im.database.BO.InvoiceUsed;
import com.jalrolix.im.database.BO.PeruBankReceipt;
import com.jalrolix.im.database.BO.PeruBankReceiptDetail;
import com.jalrolix.im.database.BO.Shop;
import com.jalrolix.im.database.BO.ShopReceiptDetail;
import com.jalrolix.im.database.BO.Staff;
import com.jalrolix.lib.sm.database.BO.ChannelType;
import com.jalrolix.lib.sm.database.DAO.ChannelTypeDAO;
import com.jalrolix.payment.API.PaymentBank;
import com.jalrolix.payment.database.BO.PaymentContractHistoryBean;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.Hibernate;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.transform.Transformers;

/**
 * Raw List and Query result types are used throughout for parameter lists and query results, which
 * is why raw-type warnings are suppressed.
 */
@SuppressWarnings("rawtypes")
public class BankReceiptDAO extends BaseIMDAO {
    /*Search Level*/
    private static final Long SEARCH_LEVEL_CURRENT = 1L;
    private static final Long SEARCH_LEVEL_INFERIOR = 2L;
    /*Trans Invoice Type*/
    private static final Long TRANS_INVOICE_TYPE_NORMAL = 1L;
    /**
     * When the form carries TRANS_INVOICE_TYPE_INSTEAD, getSaleTrans lists only invoices whose
     * type column is "4" (otherwise it excludes them), and createReceipt chooses
     * RECEIPT_TYPE_SALE_FOR_DEALER for a sale receipt.
     */
    private static final Long TRANS_INVOICE_TYPE_INSTEAD = 2L;
    /*Receipt Type*/
    private static final Long RECEIPT_TYPE_SALE_NORMAL = 1L;
    /**
     * These values are stored as the receipt type of a new bank receipt. createReceipt picks one
     * of the two payment types from the shop's channel type and one of the two sale types from the
     * form's trans invoice type.
     */
    private static final Long RECEIPT_TYPE_SALE_FOR_DEALER = 2L;
    private static final Long RECEIPT_TYPE_PAYMENT_NORMAL = 3L;
    private static final Long RECEIPT_TYPE_PAYMENT_DEALER_ACCOUNT_BALANCE = 4L;
    
    /**
     * This Oracle sequence supplies the id of each new PERU_BANK_RECEIPT row; detail rows draw
     * from their own sequence.
     */
    private static final String BANK_RECEIPT_SEQ_NAME = "PERU_BANK_RECEIPT_SEQ";
    private static final Log log = LogFactory.getLog(BankReceiptDAO.class);

    /**
     * Lists existing bank receipts, newest first, for one shop, or for every shop in the tree
     * under a root when the form asks for the inferior search level. Each optional filter appends
     * its SQL fragment and its value to listParameters together, which keeps the placeholder
     * order. isMine is 1 on rows whose staff code equals the searching user's code in upper case,
     * and 0 otherwise.
     */
    public List<PeruBankReceipt> getBankReceipt(Session sessionIm, Staff userSearch,
    		Shop shop, PeruBankReceipt receiptForm, Date fromDate, Date toDate) throws Exception {
	    List listParameters = new ArrayList();
	    StringBuilder strQuery = new StringBuilder(" select a.RECEIPT_ID receiptId, a.CREATED_DATE createdDate, ");
	    strQuery.append(" a.RECEIPT_STATUS receiptStatus, a.TRANS_TYPE transType, a.SHOP_ID shopId, sh.shop_code shopCode, ");
	    strQuery.append(" sh.shop_name shopName, a.STAFF_ID staffId, st.staff_code staffCode, st.name staffName, ");
	    strQuery.append(" a.AMOUNT amount, round(a.amount, 2) amountStr, a.PAYER_NAME payerName, a.RECEIPT_CODE receiptCode, ");
	    strQuery.append(" a.PAYMENT_DATE paymentDate, a.USER_UPDATE_PAYMENT userUpdatePayment, decode(st.staff_code, ?, 1, 0) isMine ");
	    // The isMine placeholder sits in the select list, ahead of every WHERE placeholder, so its
	    // value must be the first parameter added.
	    listParameters.add(userSearch.getStaffCode().toUpperCase());
	    
	    Long searchLevel = receiptForm.getSearchLevel();
	    String shopCode = receiptForm.getShopCode();
	    // A form without a shop code searches the caller's own shop.
	    if (shopCode == null || shopCode.isEmpty()) {
	    	shopCode = shop.getShopCode();
	    }
	    
	    if (searchLevel != null && searchLevel.equals(Constant.SEARCH_LEVEL_INFERIOR)) {
		    // At the inferior level, tbl_shop_tree is matched on root_code, so receipts of every
		    // shop whose tree row carries this root are returned, not only those of the shop
		    // itself.
		    strQuery.append(" from Peru_Bank_Receipt a, tbl_shop_tree sh, staff st where 1 = 1 and sh.shop_id = a.shop_id ");
		    strQuery.append(" and sh.root_code = ? ");
		    listParameters.add(shopCode);
	    } else {
		    // At the current level, an inline view of shop renames name to shop_name so both
		    // branches expose the same shopCode and shopName aliases; only the exact shop code
		    // matches.
		    strQuery.append(" from Peru_Bank_Receipt a, (select shop_id, shop_code, name shop_name from shop) sh, staff st where 1 = 1 " +
		    		"and sh.shop_id = a.shop_id ");
		    strQuery.append(" and sh.shop_code = ? ");
		    listParameters.add(shopCode);
	    }
	    
	    strQuery.append(" AND st.staff_id = a.staff_id ");
	    
	    String receiptCode = receiptForm.getReceiptCode();
	    Long transType = receiptForm.getTransType();
	    Long receiptStatus = receiptForm.getReceiptStatus();
	    String staffCode = receiptForm.getStaffCode();
	    
	    if (receiptCode != null && !receiptCode.trim().equals("")) {
		    strQuery.append(" and lower(a.receipt_Code) like ? ");
		    listParameters.add("%" + receiptCode.trim().toLowerCase() + "%");
	    }

	    if (transType != null) {
		    strQuery.append(" and a.trans_Type = ? ");
		    listParameters.add(transType);
	    }
	    
	    // This condition is always applied, so only trans types 1 and 2 are ever listed. A form
	    // trans type outside these two combines with the equality filter above to give an empty
	    // list.
	    strQuery.append(" and a.trans_Type in (1, 2) ");
	    
	    if (receiptStatus != null) {
	    	if (receiptStatus.equals(Constant.PERU_BANK_RECEIPT_TRANS_STATUS_NOT_CREATE)) {
	    		// Receipts that were never given a status count as not created, so null is matched
	    		// as well.
	    		strQuery.append(" and (a.receipt_Status = ? or a.receipt_Status is null) ");	
	    	} else {
	    		strQuery.append(" and a.receipt_Status = ? ");
	    	}
	    	listParameters.add(receiptStatus);
	    }
	    
	    if (fromDate != null) {
		    strQuery.append(" and a.created_Date >= to_date(?, 'dd/MM/yyyy') ");
		    listParameters.add(DateTimeUtils.convertDateTimeToString(fromDate));
	    }
	    
	    if (toDate != null) {
		    // The upper bound is exclusive at midnight of the day after toDate, so the whole last
		    // day is included: a toDate of day D becomes created_Date before the start of day D+1.
		    // The SQL reads both date strings with the dd/MM/yyyy mask.
		    Calendar cal = Calendar.getInstance();
		    cal.setTime(toDate);
		    cal.add(Calendar.DATE, 1);
		    Date afterToDateOneDay = cal.getTime();
		    strQuery.append(" and a.created_Date < to_date(?, 'dd/MM/yyyy') ");
		    listParameters.add(DateTimeUtils.convertDateTimeToString(afterToDateOneDay));
	    }
	    
	    if (staffCode != null && !staffCode.trim().equals("")) {
		    strQuery.append(" and st.staff_code = ? ");
		    listParameters.add(staffCode.trim().toUpperCase());
	    }
	    
	    strQuery.append(" order by a.created_Date desc ");
	    
	    // Each addScalar alias must match a PeruBankReceipt property for aliasToBean to fill it,
	    // and the declared type sets the Java type. amount arrives as a Double, while amountStr
	    // carries the value rounded to 2 decimals as text.
	    Query queryObject = sessionIm.createSQLQuery(strQuery.toString())
			    .addScalar("receiptId", Hibernate.LONG)
			    .addScalar("createdDate", Hibernate.TIMESTAMP)
			    .addScalar("receiptStatus", Hibernate.LONG)
			    .addScalar("transType", Hibernate.LONG)
			    .addScalar("shopId", Hibernate.LONG)
			    .addScalar("staffId", Hibernate.LONG)
			    .addScalar("amount", Hibernate.DOUBLE)
			    .addScalar("amountStr", Hibernate.STRING)
			    .addScalar("payerName", Hibernate.STRING)
			    .addScalar("receiptCode", Hibernate.STRING)
			    .addScalar("paymentDate", Hibernate.TIMESTAMP)
			    .addScalar("userUpdatePayment", Hibernate.STRING)
			    .addScalar("staffCode", Hibernate.STRING)
			    .addScalar("staffName", Hibernate.STRING)
			    .addScalar("shopCode", Hibernate.STRING)
			    .addScalar("shopName", Hibernate.STRING)
			    .addScalar("isMine", Hibernate.LONG)
			    .setResultTransformer(Transformers.aliasToBean(PeruBankReceipt.class));
	    
	    // Parameters are bound by 0-based position, in the order they were appended while the SQL
	    // was built.
	    for (int idx = 0; idx < listParameters.size(); idx++) {
		    queryObject.setParameter(idx, listParameters.get(idx));
	    }
	    
	    return queryObject.list();
    }
    
    /**
     * Collects the transactions a bank receipt can be made from, plus shop receipts, for the
     * searching user. A payment trans type reads cash payments from the payment database, and a
     * sale trans type reads invoices through getSaleTrans. Shop receipts are then appended
     * according to the form's receipt status. A null userSearch returns an empty list. The form
     * must carry a trans type, because equals is called on it directly.
     */
    public List<PeruBankReceipt> searchTrans(Session sessionIm, Session paymentSession, Staff userSearch,
	    Shop shop, PeruBankReceipt receiptForm, Date fromDate, Date toDate) throws Exception {
		List<PeruBankReceipt> listTrans = new ArrayList<PeruBankReceipt>();
		
	    if (userSearch != null) {
		    Double maxAmount = 0.0; 
		    if (receiptForm.getTransType().equals(Constant.RECEIPT_TRANS_TYPE_PAYMENT)) {// => trans type: payment
			    PaymentBank paymentBank = new PaymentBank();
			    // thuc hien tim kiem giao dich thanh toan
			    String fromDateStr = "";
			    String toDateStr = "";
			    if (fromDate != null) {
			    	fromDateStr = DateTimeUtils.convertDateTimeToString(fromDate);
			    }
			    if (toDate != null) {
			    	toDateStr = DateTimeUtils.convertDateTimeToString(toDate);
			    }
			    // The form is changed in place. These shop and staff codes are the filters that
			    // getReceiptsWithNonStatus and getReceiptsWithStatus apply later, so the appended
			    // shop receipts are limited to the same shop and user.
			    receiptForm.setShopCode(shop.getShop());
			    receiptForm.setStaffCode(userSearch.getStaffCode());
			    // Missing dates are passed as empty strings. The other filters are the shop, the
			    // user's staff code, and the form's receipt status and receipt code.
			    List<PaymentContractHistoryBean> lstPaymentContract = paymentBank.getPayByCash(paymentSession.connection(), 
			    		fromDateStr, toDateStr, shop.getShop(), userSearch.getStaffCode(), receiptForm.getReceiptStatus(), 
			    		receiptForm.getReceiptCode(), "3");
			    for (int i = 0; i < lstPaymentContract.size(); i++) {
			    	PaymentContractHistoryBean paymentBean = lstPaymentContract.get(i);
				    // phoi lai du lieu de cap nhat ban ghi
				    if (!Constant.PERU_BANK_RECEIPT_TRANS_STATUS_SHOP_CREATED.equals(paymentBean.getReceiptStatus())) {
				    	PeruBankReceipt paymentTrans = new PeruBankReceipt();
				    	paymentTrans.setStaffCode(paymentBean.getCollectionStaffCode());
				    	paymentTrans.setShopCode(paymentBean.getCollectionGroupCode());
				    	paymentTrans.setIsdnContractNo(paymentBean.getContractNo());
				    	paymentTrans.setAmount(paymentBean.getPaymentAmount());
				    	paymentTrans.setAmountStr(NumberUtils.roundAndFormatNumber(paymentBean.getPaymentAmount(), 2));
				    	paymentTrans.setReceiptStatus(paymentBean.getReceiptStatus());
				    	paymentTrans.setReceiptCode(paymentBean.getReceiptCode());
				    	paymentTrans.setPaymentDate(paymentBean.getReceiptBankDate());
				    	paymentTrans.setUserUpdatePayment(paymentBean.getReceiptBank());
				    	paymentTrans.setTransType(Constant.RECEIPT_TRANS_TYPE_PAYMENT);
				    	paymentTrans.setReceiptNo(paymentBean.getReceiptNo());
	                    	// The payment bean holds its creation date as a string, which is
	                    	// converted to a Date and then to a Timestamp to fill createdDate.
	                    	Date createDate = DateTimeUtils.convertStringToDateTime(paymentBean.getCreateDate());
					    	Timestamp createDateTimestamp = DateTimeUtils.date2Timestamp(createDate);
					    	paymentTrans.setCreatedDate(createDateTimestamp);
					    paymentTrans.setTransId(paymentBean.getPaymentId());
					    paymentTrans.setShopReceiptStatus(paymentBean.getShopReceiptStatus());
					    paymentTrans.setShopReceiptCode(paymentBean.getShopReceiptCode());
					    
					    // chi them vao danh sach cac thanh toan co so tien khac 0
					    if (paymentBean.getPaymentAmount() != null 
					    	&& !paymentBean.getPaymentAmount().equals(0D)) {
					    	maxAmount += paymentBean.getPaymentAmount();
					    	listTrans.add(paymentTrans);
					    }
				    }
			    }
		    } else if (receiptForm.getTransType().equals(Constant.RECEIPT_TRANS_TYPE_SALE)) {
		    	// For sale searches, the invoice list replaces the empty starting list. A trans
		    	// type that is neither payment nor sale leaves the list empty, so only shop
		    	// receipts are added below.
		    	listTrans = getSaleTrans(sessionIm, receiptForm, fromDate, toDate);
		    	for (int i = 0; i < listTrans.size(); i++) {
		    		if (listTrans.get(i) != null && (listTrans.get(i).getReceiptStatus() == null 
		    			|| listTrans.get(i).getReceiptStatus().equals(Constant.PERU_BANK_RECEIPT_TRANS_STATUS_NOT_CREATE))) {
		    			maxAmount += listTrans.get(i).getAmount();
		    		}
		    	}	
		    	
		    }
		    
		    // Any exception in the shop receipt lookups is printed and swallowed, and the
		    // transactions gathered so far are still returned.
		    try {
		    	Long receiptStatus = receiptForm.getReceiptStatus();
		    	// them giao dich chung tu vao danh sach giao dich
		    	if (receiptStatus == null) {
		    		List<PeruBankReceipt> listTrans0 = getReceiptsWithNonStatus(sessionIm, receiptForm, fromDate, toDate);
			    	for (int i = 0; i < listTrans0.size(); i++) {
			    		listTrans.add(listTrans0.get(i));
			    		if (listTrans0.get(i) != null && (listTrans0.get(i).getReceiptStatus() == null 
			    			|| listTrans0.get(i).getReceiptStatus().equals(Constant.PERU_BANK_RECEIPT_TRANS_STATUS_NOT_CREATE))) {
			    			maxAmount += listTrans0.get(i).getAmount();
			    		}
			    	}
			    	List<PeruBankReceipt> listTrans1 = getReceiptsWithStatus(sessionIm, paymentSession,
							receiptForm, fromDate, toDate, Constant.PERU_BANK_RECEIPT_TRANS_STATUS_CREATED);
			    	for (int i = 0; i < listTrans1.size(); i++) {
			    		listTrans.add(listTrans1.get(i));
			    	}
			    	List<PeruBankReceipt> listTrans2 = getReceiptsWithStatus(sessionIm, paymentSession,
							receiptForm, fromDate, toDate, Constant.PERU_BANK_RECEIPT_TRANS_STATUS_PAID);
			    	for (int i = 0; i < listTrans2.size(); i++) {
			    		listTrans.add(listTrans2.get(i));
			    	}
		    	} else if (receiptStatus.equals(Constant.PERU_BANK_RECEIPT_TRANS_STATUS_NOT_CREATE)) {
		    		// With the not-created filter, only shop receipts that have no bank receipt
		    		// yet are added.
		    		List<PeruBankReceipt> listTrans0 = 
		    				getReceiptsWithNonStatus(sessionIm, receiptForm, fromDate, toDate);
			    	for (int i = 0; i < listTrans0.size(); i++) {
			    		if (listTrans0.get(i) != null && (listTrans0.get(i).getReceiptStatus() == null 
			    			|| listTrans0.get(i).getReceiptStatus().equals(Constant.PERU_BANK_RECEIPT_TRANS_STATUS_NOT_CREATE))) {
			    			maxAmount += listTrans0.get(i).getAmount();
			    		}
			    	}
			    	listTrans.addAll(listTrans0);
		    	} else {
		    		// For any other status, getReceiptsWithStatus keeps only shop receipts whose
		    		// linked payment or invoice has that status.
		    		List<PeruBankReceipt> listTrans0 = 
		    				getReceiptsWithStatus(sessionIm, paymentSession, receiptForm, fromDate, toDate, receiptStatus);
		    		listTrans.addAll(listTrans0);
		    	}
		    } catch (Exception e) {
				e.printStackTrace();
		    }

		    return listTrans;		
	    }
	    return listTrans;
    }
    
    /**
     * lay danh sach giao dich ban hang cho danh sach tra ve
     * @param sessionIm
     * @param receiptForm
     * @param fromDate
     * @param toDate
     * @return
     * @throws Exception
     */
    private List<PeruBankReceipt> getSaleTrans(Session sessionIm, PeruBankReceipt receiptForm, Date fromDate, Date toDate) throws Exception {
    	// Rows with nota_invoice = 1 get a negated amount, so they reduce the total when selected.
    	// Both amount and amountStr are rounded to 2 decimals, and transType is fixed at 1 on
    	// every row.
    	StringBuilder strQuery = new StringBuilder(" select a.INVOICE_USED_ID transId, ");
    	strQuery.append(" a.sale_trans_code saleTransCode, a.invoice_no invoiceNo, ");
    	strQuery.append(" decode(a.nota_invoice, 1, -1 * round(a.after_round_amount, 2), round(a.after_round_amount, 2)) amount ");
    	strQuery.append(" , decode(a.nota_invoice, 1, -1 * round(a.after_round_amount, 2), round(a.after_round_amount, 2)) amountStr, ");
    	strQuery.append(" a.bank_receipt_status receiptStatus ");
    	strQuery.append(" ,1 transType, a.create_Date createdDate, a.BANK_RECEIPT_DATE paymentDate, ");
    	strQuery.append(" a.CREATE_RECEIPT_DATE createReceiptDate, a.CREATE_RECEIPT_USER createReceiptUser, ");
    	strQuery.append(" a.shop_receipt_id shopReceiptId, a.shop_receipt_code shopReceiptCode, ");
    	strQuery.append(" a.shop_receipt_user shopReceiptUser, a.shop_receipt_date shopReceiptDate, ");
    	strQuery.append(" a.shop_receipt_status shopReceiptStatus, ");
	    strQuery.append(" a.BANK_RECEIPT_USER userUpdatePayment, a.BANK_RECEIPT_CODE receiptCode from invoice_used a, shop sh, staff st where 1 = 1 ");
	    // The is-null test is needed because in SQL, bank_receipt_status <> 3 is not true for
	    // null, so invoices never given a bank status would otherwise be dropped. Invoices with a
	    // zero amount are excluded by the next condition.
	    strQuery.append(" AND st.staff_id = a.staff_id AND sh.shop_id = a.shop_id and (a.bank_receipt_status is null or a.bank_receipt_status <> 3) ");
	    strQuery.append(" AND a.after_round_amount <> 0 ");
	    List listParameters = new ArrayList();
	    String saleTransCode = receiptForm.getSaleTransCode();
	    Long receiptStatus = receiptForm.getReceiptStatus();
	    String searchReceiptCodePopup = receiptForm.getReceiptCode();
	    String staffCode = receiptForm.getStaffCode();
	    String shopCode = receiptForm.getShopCode();
	    Long transInvoiceType = receiptForm.getTransInvoiceType();
	    
	    // This is a case-insensitive substring match on the sale transaction code.
	    if (saleTransCode != null && !saleTransCode.trim().equals("")) {
		    strQuery.append(" and lower(a.sale_trans_code) like ? ");
		    listParameters.add("%" + saleTransCode.trim().toLowerCase() + "%");
	    }
	    if (receiptStatus != null) {
	    	// Not created requires both statuses to be empty: bank status NOT_CREATE or null, and
	    	// shop receipt status NEW or null. An invoice that is already on a shop receipt is
	    	// therefore not offered again.
	    	if (receiptStatus.equals(Constant.PERU_BANK_RECEIPT_TRANS_STATUS_NOT_CREATE)) {
	    		strQuery.append(" and (a.bank_receipt_status = ? or a.bank_receipt_status is null ) ");
	    		listParameters.add(Constant.PERU_BANK_RECEIPT_TRANS_STATUS_NOT_CREATE);
	    		strQuery.append(" and (a.shop_receipt_status = ? or a.shop_receipt_status is null ) ");
	    		listParameters.add(Constant.PERU_SHOP_RECEIPT_STATUS_NEW);
	    	} else if (receiptStatus.equals(Constant.PERU_BANK_RECEIPT_TRANS_STATUS_CREATED)) {
	    		// Created matches an invoice that is on either a bank receipt or a shop receipt.
	    		// The two values are added in the order of their placeholders.
	    		strQuery.append(" and (a.bank_receipt_status = ? or a.shop_receipt_status = ? ) ");
	    		listParameters.add(Constant.PERU_BANK_RECEIPT_TRANS_STATUS_CREATED);
	    		listParameters.add(Constant.PERU_SHOP_RECEIPT_STATUS_CREATED);
	    	} else if (receiptStatus.equals(Constant.PERU_BANK_RECEIPT_TRANS_STATUS_PAID)) {
	    		// Paid matches on the bank status alone. Any other status value adds no status
	    		// filter.
	    		strQuery.append(" and (a.bank_receipt_status = ?) ");
	    		listParameters.add(Constant.PERU_BANK_RECEIPT_TRANS_STATUS_PAID);
	    	}
	    }
	    if (fromDate != null) {
		    strQuery.append(" and a.create_Date >= to_date(?, 'dd/MM/yyyy') ");
		    listParameters.add(DateTimeUtils.convertDateTimeToString(fromDate));
	    }
	    if (toDate != null) {
		    // This bound, unlike the strict one in getBankReceipt, also includes rows created
		    // exactly at midnight at the start of the day after toDate.
		    strQuery.append(" and a.create_Date <= to_date(?, 'dd/MM/yyyy') + 1 ");
		    listParameters.add(DateTimeUtils.convertDateTimeToString(toDate));
	    }
	    if (saleTransCode != null && !saleTransCode.trim().equals("")) {
		    strQuery.append(" and lower(a.sale_trans_code) like ? ");
		    listParameters.add("%" + saleTransCode.trim().toLowerCase() + "%");
	    }
	    if (searchReceiptCodePopup != null && !searchReceiptCodePopup.trim().equals("")) {
		    // One search value is checked against both the bank receipt code and the shop receipt
		    // code, so it is added twice, once per placeholder.
		    strQuery.append(" and (lower(a.bank_receipt_code) like ? or lower(a.shop_receipt_code) like ? ) ");
		    listParameters.add("%" + searchReceiptCodePopup.trim().toLowerCase() + "%");
		    listParameters.add("%" + searchReceiptCodePopup.trim().toLowerCase() + "%");
	    }
	    if (shopCode != null && !shopCode.trim().equals("")) {
		    // Shop and staff codes are compared in lower case on both sides, so the case used in
		    // the form does not matter.
		    strQuery.append(" and lower(sh.shop_code) = ? ");
		    listParameters.add(shopCode.trim().toLowerCase());
	    }
	    if (staffCode != null && !staffCode.trim().equals("")) {		    
		    strQuery.append(" and lower(st.staff_code) = ? ");
		    listParameters.add(staffCode.trim().toLowerCase());
	    }
	    
	    // With TRANS_INVOICE_TYPE_INSTEAD, only invoices of type "4" are listed. Otherwise they
	    // are excluded, with a null type counted as not "4".
	    if (transInvoiceType != null && transInvoiceType.equals(TRANS_INVOICE_TYPE_INSTEAD)) {
	    	strQuery.append(" and a.type = ? ");
			listParameters.add("4");
	    } else {
	    	strQuery.append(" and (a.type is null or a.type <> ?) ");
			listParameters.add("4");
	    }
	    
	    // Only invoices in status Constant.STATUS_ACTIVE are kept, and none whose pay_method is
	    // one of the three values listed.
	    strQuery.append(" and a.status = ? ");
	    listParameters.add(Constant.STATUS_ACTIVE);
	    
	    strQuery.append(" and pay_method not in (?, ?, ?) ");
	    listParameters.add("99");
	    listParameters.add("98");
	    listParameters.add("2");

	    strQuery.append(" order by a.create_Date desc ");
	    // These scalars fill the sale-specific properties, such as saleTransCode, invoiceNo and
	    // the shop receipt fields. createReceipt later copies saleTransCode and invoiceNo into
	    // detail rows.
	    Query queryObject = sessionIm.createSQLQuery(strQuery.toString())
			    .addScalar("transId", Hibernate.LONG)
			    .addScalar("saleTransCode", Hibernate.STRING)
			    .addScalar("amount", Hibernate.DOUBLE)
			    .addScalar("amountStr", Hibernate.STRING)
			    .addScalar("receiptStatus", Hibernate.LONG)
			    .addScalar("transType", Hibernate.LONG)
			    .addScalar("createdDate", Hibernate.TIMESTAMP)
			    .addScalar("paymentDate", Hibernate.TIMESTAMP)
			    .addScalar("userUpdatePayment", Hibernate.STRING)
			    .addScalar("receiptCode", Hibernate.STRING)
			    .addScalar("invoiceNo", Hibernate.STRING)
			    .addScalar("shopReceiptId", Hibernate.LONG)
			    .addScalar("shopReceiptStatus", Hibernate.LONG)
			    .addScalar("shopReceiptDate", Hibernate.DATE)
			    .addScalar("shopReceiptCode", Hibernate.STRING)
			    .addScalar("shopReceiptUser", Hibernate.STRING)
			    .setResultTransformer(Transformers.aliasToBean(PeruBankReceipt.class));
	    for (int idx = 0; idx < listParameters.size(); idx++) {
		    queryObject.setParameter(idx, listParameters.get(idx));
	    }
	    
	    return queryObject.list();
    }
    
    /**
     * lay ve cac chung tu chua thuc hien thu chung tu
     * @param sessionIm
     * @param receiptForm
     * @param fromDate
     * @param toDate
     * @return
     */
    private List<PeruBankReceipt> getReceiptsWithNonStatus(Session sessionIm,
		PeruBankReceipt receiptForm, Date fromDate, Date toDate) throws Exception {
    	
    	// Shop receipts not yet on a bank receipt (status 0 or null), reported with receipt status
    	// 0 as sale or payment receipts (3 or 4). The trans type filter maps sale to sale +
    	// sale-receipt and anything else to payment + payment-receipt.
    	StringBuilder strQuery = new StringBuilder(" select a.RECEIPT_ID transId, a.RECEIPT_CODE shopReceiptCode, round(a.AMOUNT, 2) amount ");
    	strQuery.append(" , round(a.AMOUNT, 2) amountStr, 0 receiptStatus ");
    	strQuery.append(" ,decode(trans_type, 1, 3, 2, 4, trans_type) transType, a.CREATED_DATE createdDate");
    	strQuery.append("  from SHOP_RECEIPT a, shop sh, staff st where 1 = 1 ");
    	// Shop and staff are joined on the receiving side (TO_SHOP_ID and TO_STAFF_ID), so the
    	// shop and staff code filters select receipts handed to that shop and staff.
    	strQuery.append(" AND st.staff_id = a.TO_STAFF_ID AND sh.shop_id = a.TO_SHOP_ID ");
    	List listParameters = new ArrayList();
    	
    	String searchReceiptCodePopup = receiptForm.getReceiptCode();
    	String staffCode = receiptForm.getStaffCode();
    	String shopCode = receiptForm.getShopCode();
    	Long transType = receiptForm.getTransType();
    	
    	strQuery.append(" and (a.RECEIPT_STATUS = 0 or a.RECEIPT_STATUS is null ) ");
    	if (fromDate != null) {
    		strQuery.append(" and a.CREATED_DATE >= to_date(?, 'dd/MM/yyyy') ");
    		listParameters.add(DateTimeUtils.convertDateTimeToString(fromDate));
    	}
    	if (toDate != null) {
    		// The bound is strict at midnight after toDate, so the whole last day is included.
    		strQuery.append(" and a.CREATED_DATE < to_date(?, 'dd/MM/yyyy') + 1 ");
    		listParameters.add(DateTimeUtils.convertDateTimeToString(toDate));
    	}
    	if (searchReceiptCodePopup != null && !searchReceiptCodePopup.trim().equals("")) {
    		strQuery.append(" and lower(a.bank_receipt_code) like ? ");
    		listParameters.add("%" + searchReceiptCodePopup.trim().toLowerCase() + "%");
    	}
    	if (transType != null) {
    		if (transType.equals(Constant.RECEIPT_TRANS_TYPE_SALE)) { // ke thua danh sach tra ve cua sale
    			strQuery.append(" and a.trans_type in (?, ?) ");
    			listParameters.add(Constant.RECEIPT_TRANS_TYPE_SALE);
    			listParameters.add(Constant.RECEIPT_TRANS_TYPE_SALE_RECEIPT);
    		} else { // ke thua danh sach tra ve cua payment
    			strQuery.append(" and a.trans_type in (?, ?) ");
    			listParameters.add(Constant.RECEIPT_TRANS_TYPE_PAYMENT);
    			listParameters.add(Constant.RECEIPT_TRANS_TYPE_PAYMENT_RECEIPT);
    		}
    	}
    	// Shop and staff codes are trimmed but compared with their case kept, unlike in
    	// getSaleTrans.
    	if (shopCode != null && !shopCode.trim().equals("")) {
    		strQuery.append(" and sh.shop_code = ? ");
    		listParameters.add(shopCode.trim());
    	}
    	if (staffCode != null && !staffCode.trim().equals("")) {
    		strQuery.append(" and st.staff_code = ? ");
    		listParameters.add(staffCode.trim());
    	}
    	
    	strQuery.append(" order by a.CREATED_DATE desc ");
    	// receiptCode is not selected here, so these rows carry only shopReceiptCode. In
    	// createReceipt, such rows fall into the shop receipt branch, which uses that code for the
    	// detail row.
    	Query queryObject = sessionIm.createSQLQuery(strQuery.toString())
			    .addScalar("transId", Hibernate.LONG)
			    .addScalar("shopReceiptCode", Hibernate.STRING)
			    .addScalar("amount", Hibernate.DOUBLE)
			    .addScalar("amountStr", Hibernate.STRING)
			    .addScalar("receiptStatus", Hibernate.LONG)
			    .addScalar("transType", Hibernate.LONG)
			    .addScalar("createdDate", Hibernate.TIMESTAMP)
			    .setResultTransformer(Transformers.aliasToBean(PeruBankReceipt.class));
	    
	    for (int idx = 0; idx < listParameters.size(); idx++) {
		    queryObject.setParameter(idx, listParameters.get(idx));
	    }
	    
	    return queryObject.list();
    }
    
    /**
     * lay ve cac chung tu chua thuc hien thu hoac paid 
     * @param sessionIm
     * @param receiptForm
     * @param fromDate
     * @param toDate
     * @return
     */
    private List<PeruBankReceipt> getReceiptsWithStatus(Session sessionIm,
		Session paymentSession, PeruBankReceipt receiptForm, Date fromDate, Date toDate, Long status) throws Exception {
    	
    	// First stage: shop receipts joined on the receiving shop and staff. Here amount is not
    	// rounded while amountStr is, and trans_type is returned as stored.
    	StringBuilder strQuery = new StringBuilder(" select a.RECEIPT_ID transId, a.RECEIPT_CODE shopReceiptCode, a.AMOUNT amount ");
    	strQuery.append(" , round(a.AMOUNT, 2) amountStr, a.RECEIPT_STATUS receiptStatus ");
    	strQuery.append(" ,a.TRANS_TYPE transType, a.CREATED_DATE createdDate, a.BANK_RECEIPT_CODE receiptCode");
    	strQuery.append("  from SHOP_RECEIPT a, shop sh, staff st where 1 = 1 ");
    	strQuery.append(" AND st.staff_id = a.TO_STAFF_ID AND sh.shop_id = a.TO_SHOP_ID ");
    	List listParameters = new ArrayList();
    	
    	String searchReceiptCodePopup = receiptForm.getReceiptCode();
    	String staffCode = receiptForm.getStaffCode();
    	String shopCode = receiptForm.getShopCode();

    	// The SQL always asks for RECEIPT_STATUS = 1, whatever status is passed. The status
    	// argument is applied only in the second stage below, where each receipt is kept only if
    	// its linked record has that status.
    	strQuery.append(" and a.RECEIPT_STATUS = 1 ");
    	
    	if (fromDate != null) {
    		strQuery.append(" and a.CREATED_DATE >= to_date(?, 'dd/MM/yyyy') ");
    		listParameters.add(DateTimeUtils.convertDateTimeToString(fromDate));
    	}
    	if (toDate != null) {
    		strQuery.append(" and a.CREATED_DATE < to_date(?, 'dd/MM/yyyy') + 1 ");
    		listParameters.add(DateTimeUtils.convertDateTimeToString(toDate));
    	}
    	if (searchReceiptCodePopup != null && !searchReceiptCodePopup.trim().equals("")) {
    		strQuery.append(" and lower(a.bank_receipt_code) like ? ");
    		listParameters.add("%" + searchReceiptCodePopup.trim().toLowerCase() + "%");
    	}
    	if (shopCode != null && !shopCode.trim().equals("")) {
    		strQuery.append(" and sh.shop_code = ? ");
    		listParameters.add(shopCode.trim());
    	}
    	if (staffCode != null && !staffCode.trim().equals("")) {
    		strQuery.append(" and st.staff_code = ? ");
    		listParameters.add(staffCode.trim());
    	}
    	// Sale maps to the sale and sale-receipt types, and anything else maps to the payment and
    	// payment-receipt types, as in getReceiptsWithNonStatus.
    	Long transType = receiptForm.getTransType();
    	if (transType != null) {
    		if (transType.equals(Constant.RECEIPT_TRANS_TYPE_SALE)) { // ke thua danh sach tra ve cua sale
    			strQuery.append(" and a.trans_type in (?, ?) ");
    			listParameters.add(Constant.RECEIPT_TRANS_TYPE_SALE);
    			listParameters.add(Constant.RECEIPT_TRANS_TYPE_SALE_RECEIPT);
    		} else { // ke thua danh sach tra ve cua payment
    			strQuery.append(" and a.trans_type in (?, ?) ");
    			listParameters.add(Constant.RECEIPT_TRANS_TYPE_PAYMENT);
    			listParameters.add(Constant.RECEIPT_TRANS_TYPE_PAYMENT_RECEIPT);
    		}
    	}
    	
    	strQuery.append(" order by a.CREATED_DATE desc ");
    	Query queryObject = sessionIm.createSQLQuery(strQuery.toString())
			    .addScalar("transId", Hibernate.LONG)
			    .addScalar("shopReceiptCode", Hibernate.STRING)
			    .addScalar("amount", Hibernate.DOUBLE)
			    .addScalar("amountStr", Hibernate.STRING)
			    .addScalar("receiptStatus", Hibernate.LONG)
			    .addScalar("transType", Hibernate.LONG)
			    .addScalar("createdDate", Hibernate.TIMESTAMP)
			    .addScalar("receiptCode", Hibernate.STRING)
			    .setResultTransformer(Transformers.aliasToBean(PeruBankReceipt.class));
	    
	    for (int idx = 0; idx < listParameters.size(); idx++) {
		    queryObject.setParameter(idx, listParameters.get(idx));
	    }
	    
	    List<PeruBankReceipt> list = queryObject.list();
	    // With no shop receipts there is nothing to check, so the empty list is returned at once.
	    if (list.isEmpty())  
	    	return list;
	    
	    List<PeruBankReceipt> lstResult = new ArrayList<PeruBankReceipt>();
	    for (int i = 0; i < list.size(); i++) {
	    	PeruBankReceipt peruBankReceiptForm1 = list.get(i);
	    	// Payment-type receipts are confirmed against the payment database by their bank
	    	// receipt code. getTransType must be non-null on every row here.
	    	if (peruBankReceiptForm1.getTransType().equals(Constant.RECEIPT_TRANS_TYPE_PAYMENT_RECEIPT) 
	    		|| peruBankReceiptForm1.getTransType().equals(Constant.RECEIPT_TRANS_TYPE_PAYMENT)) { // neu la payment
	    		PaymentBank paymentBank = new PaymentBank();
			    // thuc hien tim kiem giao dich thanh toan
			    String fromDateStr = "";
			    String toDateStr = "";
			    if (fromDate != null) {
			    	fromDateStr = DateTimeUtils.convertDateTimeToString(fromDate);
			    }
			    if (toDate != null) {
			    	toDateStr = DateTimeUtils.convertDateTimeToString(toDate);
			    }
			    // getPayByCash is called once per receipt, with the form's shop and staff codes
			    // and the requested status. The first returned contract supplies the status, the
			    // bank date and the bank user.
			    List<PaymentContractHistoryBean> lstPaymentContract = paymentBank.getPayByCash(paymentSession.connection(), 
			    		fromDateStr, toDateStr, shopCode, staffCode, status, peruBankReceiptForm1.getReceiptCode(), "3");
			    
			    if (lstPaymentContract != null && !lstPaymentContract.isEmpty()) {
				    peruBankReceiptForm1.setReceiptStatus(lstPaymentContract.get(0).getReceiptStatus());
				    peruBankReceiptForm1.setPaymentDate(lstPaymentContract.get(0).getReceiptBankDate());
				    peruBankReceiptForm1.setUserUpdatePayment(lstPaymentContract.get(0).getReceiptBank());
				    // A confirmed payment row is relabelled PAYMENT_RECEIPT, whether it was stored
				    // as PAYMENT or PAYMENT_RECEIPT.
				    peruBankReceiptForm1.setTransType(Constant.RECEIPT_TRANS_TYPE_PAYMENT_RECEIPT);
				    lstResult.add(peruBankReceiptForm1);
			    }
	    	} else { // chung tu cua phan ban hang
	    		// Other receipts are confirmed against invoice_used: there must be an invoice
	    		// whose bank status equals the requested status and whose bank receipt code
	    		// matches, ignoring case. strQuery and queryObject are reused for this per-row
	    		// query.
	    		strQuery = new StringBuilder(" select a.INVOICE_USED_ID transId, a.sale_trans_code saleTransCode, ");
		    	strQuery.append(" decode(a.nota_invoice, 1, -1 * a.after_round_amount, a.after_round_amount) amount ");
		    	strQuery.append(" , decode(a.nota_invoice, 1, -1 * round(a.after_round_amount, 2), round(a.after_round_amount, 2)) amountStr, ");
		    	strQuery.append(" a.bank_receipt_status receiptStatus ");
		    	strQuery.append(" ,3 transType, a.create_Date createdDate, a.BANK_RECEIPT_DATE paymentDate, ");
			    strQuery.append(" a.BANK_RECEIPT_USER userUpdatePayment, a.BANK_RECEIPT_CODE receiptCode from invoice_used a where 1 = 1 ");
			    strQuery.append(" AND a.bank_receipt_status = ? AND lower(a.BANK_RECEIPT_CODE) = lower(?) ");
			    queryObject = sessionIm.createSQLQuery(strQuery.toString())
					    .addScalar("transId", Hibernate.LONG)
					    .addScalar("saleTransCode", Hibernate.STRING)
					    .addScalar("amount", Hibernate.DOUBLE)
					    .addScalar("amountStr", Hibernate.STRING)
					    .addScalar("receiptStatus", Hibernate.LONG)
					    .addScalar("transType", Hibernate.LONG)
					    .addScalar("createdDate", Hibernate.TIMESTAMP)
					    .addScalar("paymentDate", Hibernate.TIMESTAMP)
					    .addScalar("userUpdatePayment", Hibernate.STRING)
					    .addScalar("receiptCode", Hibernate.STRING)
					    .setResultTransformer(Transformers.aliasToBean(PeruBankReceipt.class));

				// Parameters are bound directly because this query has exactly two placeholders.
				queryObject.setParameter(0, status);
				queryObject.setParameter(1, peruBankReceiptForm1.getReceiptCode());
			    
			    List<PeruBankReceipt> listTrans = queryObject.list();
			    // A receipt with no matching invoice is dropped. A match copies the first
			    // invoice's status, payment date and user, and relabels the row SALE_RECEIPT.
			    if (listTrans != null && !listTrans.isEmpty()) {
				    peruBankReceiptForm1.setReceiptStatus(listTrans.get(0).getReceiptStatus());
				    peruBankReceiptForm1.setPaymentDate(listTrans.get(0).getPaymentDate());
				    peruBankReceiptForm1.setUserUpdatePayment(listTrans.get(0).getUserUpdatePayment());
				    peruBankReceiptForm1.setTransType(Constant.RECEIPT_TRANS_TYPE_SALE_RECEIPT);
				    lstResult.add(peruBankReceiptForm1);
			    }
	    	}
	    }
	    
	    // Only confirmed receipts are returned, in the order of the first query.
	    return lstResult;
    }
    
    /**
     * Creates one bank receipt from the selected transactions and marks each linked record as
     * receipted in the same unit of work. It builds a unique code, saves the receipt, and updates
     * the invoices, payment contracts or shop receipts, including the invoices and payments under
     * those shop receipts. It then checks that the total is positive, sets the receipt type, saves
     * one detail row per transaction and commits both sessions. It returns SUCCESS with the new
     * code, or ERROR with a localized message after rolling back and restarting both transactions.
     */
    public BaseResult createReceipt(Session sessionIm, Session paymentSession, Staff user,
			Shop shop, PeruBankReceipt receiptForm, List<PeruBankReceipt> listTrans, Locale locale) throws Exception {
		BaseResult result = new BaseResult();
		String errMsg;
	    Long nextBankReceiptId;
	    log.info("Begin method createReceipt of PeruBankReceiptDAO...");
	     // This stays null until the total is known; the receipt is first saved without a type and
	     // updated near the end.
	     Long receiptType = null;
	    if (user != null) {
		    try {
		    	// An empty selection fails before anything is written.
		    	if (null == listTrans || listTrans.isEmpty()) {
		    		errMsg = ResourceBundleUtils.getTextLanguage("ERR.SAE.111", locale);
		    		result = new BaseResult("ERROR", errMsg);
		    		return result;
		    	}
				ShopDAO shopDAO = new ShopDAO();
				    shopDAO.setSession(sessionIm);
			    // The branch of the user's shop supplies the sunat code used in the receipt code;
			    // "00" remains when no branch is found.
			    Shop branch = shopDAO.findBranchByShop(sessionIm, user.getShopId());
			    // The staff must be found by upper-cased code. If it is null, the call fails on
			    // getStaffId and ends in the catch block with the generic error.
			    Staff staff = StaffDAO.findStaffAvailableByStaffCode(sessionIm, user.getStaffCode().toUpperCase());
			    String receiptCode;
			    String sunatCode = "00";
			    Long transType;
			    if (branch != null) {
					sunatCode = branch.getSunnatCode();
			    }
		
			    Date nowDate1 = getSysdate(sessionIm);
			    String nowDateMMYY = DateTimeUtils.convertDateTimeToString(nowDate1, "MMyy");
			    
				// This keeps the last four digits of the staff id, padding with zeros: id 57 gives
				// "000057" and then "0057", and id 123456 gives "3456".
				String last4DigitStaffId = staff.getStaffId().toString();
				last4DigitStaffId = "0000" + last4DigitStaffId;
				last4DigitStaffId = last4DigitStaffId
				    	.substring(last4DigitStaffId.length() - 4, last4DigitStaffId.length());
				// The receipt's trans type comes from the form when the form says SALE_RECEIPT,
				// stored as SALE. Otherwise it comes from the first selected transaction only,
				// with PAYMENT_RECEIPT stored as PAYMENT.
				if (receiptForm.getTransType() != null && receiptForm.getTransType().equals(Constant.RECEIPT_TRANS_TYPE_SALE_RECEIPT)) {
					transType = Constant.RECEIPT_TRANS_TYPE_SALE;
				} else {
					if (listTrans.get(0).getTransType() != null 
						&& listTrans.get(0).getTransType().equals(Constant.RECEIPT_TRANS_TYPE_PAYMENT_RECEIPT)) {
						transType = Constant.RECEIPT_TRANS_TYPE_PAYMENT;
					} else {
						transType = listTrans.get(0).getTransType();
					}
				}
				
				// The suffix joins the MMyy of the database date, the sunat code, the four staff
				// digits and the trans type. For example, sunat "00", staff "0057" and type 1 give
				// MMyy followed by "0000571". getNextReceiptCode then puts a three-digit counter
				// in front, "001" for the first receipt with that suffix.
				receiptCode = nowDateMMYY + sunatCode + last4DigitStaffId + transType;
				receiptCode = getNextReceiptCode(sessionIm, receiptCode);
				// A code that already exists aborts the call before any write.
				List<PeruBankReceipt> lstPeruBankReceipt = findByProperty(sessionIm, "receiptCode", receiptCode);
				if (lstPeruBankReceipt != null && lstPeruBankReceipt.size() > 0) {
		    		errMsg = ResourceBundleUtils.getTextLanguage("peru.bank.receipt.exists", locale);
		    		result = new BaseResult("ERROR", errMsg);
		    		return result;
				}
			    Double totalSelectedTrans = 0D;
			    for (PeruBankReceipt trans : listTrans) {
			    	Double amount = 0D;
			    	try {
			    		String amountStr = trans.getAmountStr().replace(",", "");
			    		amount = Double.parseDouble(amountStr);
			    	} catch (Exception e) {
			    		e.printStackTrace();
			    		log.error("Error :", e);
			    	}
			    	totalSelectedTrans += amount;
			    }
			    // This id is shared by the receipt, its detail rows, and every invoice, payment
			    // and shop receipt update below.
			    nextBankReceiptId = getSequence(sessionIm, BANK_RECEIPT_SEQ_NAME);
			    PeruBankReceipt peruBankReceipt = new PeruBankReceipt();
			    peruBankReceipt.setReceiptId(nextBankReceiptId);
			    peruBankReceipt.setReceiptType(receiptType);
			    peruBankReceipt.setReceiptCode(receiptCode);
			    peruBankReceipt.setCreatedDate(getSysdate(sessionIm));
			    // The payer name is the staff name passed through
			    // StringUtils.convertUnicode2Nosign, with any remaining ñ then replaced by n.
			    String payerName = StringUtils.convertUnicode2Nosign(staff.getName());
			    if (payerName != null) {
			    	payerName = payerName.replaceAll("ñ", "n");
			    }
			    peruBankReceipt.setPayerName(payerName);
			    peruBankReceipt.setReceiptStatus(Constant.PERU_BANK_RECEIPT_STATUS_NEW);
			    peruBankReceipt.setStaffId(staff.getStaffId());
			    // The caller's form receives the new code and id.
			    receiptForm.setReceiptCode(receiptCode);
			    receiptForm.setReceiptId(nextBankReceiptId);
			    peruBankReceipt.setShopId(shop.getShopId());
			    peruBankReceipt.setTransType(transType);
			    // The id number falls back to the tax id when it is missing. The RUC prefers the
			    // tax id and falls back to the id number.
			    if (staff.getIdNo() != null) {
				    peruBankReceipt.setIdNo(staff.getIdNo());
			    } else {
			    	peruBankReceipt.setIdNo(staff.getTin());
			    }
			    if (staff.getTin() != null) {
			    	peruBankReceipt.setRuc(staff.getTin());
			    } else {
			    	peruBankReceipt.setRuc(staff.getIdNo());
			    }
			    // The receipt is saved now so that its row exists while the linked records are
			    // updated. Amount and type are filled in later and written by saveOrUpdate.
			    sessionIm.save(peruBankReceipt);
			    
			    List<Long> listBankReceipt = new ArrayList<Long>();
			    for (int i = 0; i < listTrans.size(); i++) {
			    	listBankReceipt.add(listTrans.get(i).getTransId());
			    }
			    
			    List<PeruBankReceipt> listTransSale = new ArrayList<PeruBankReceipt>();
			    List<PeruBankReceipt> listTransPayment = new ArrayList<PeruBankReceipt>();
			    List<PeruBankReceipt> listTransReceipt = new ArrayList<PeruBankReceipt>();
			    
			    List<PeruBankReceipt> lstTransReceiptForDetail = new ArrayList<PeruBankReceipt>();
			    // Splits the selection by trans type: SALE items update invoices, PAYMENT items
			    // update payment contracts, and every other type is treated as a shop receipt.
			    // Every item also gets a detail row, and getTransType must be non-null for each
			    // item.
			    for (PeruBankReceipt peruBankReceiptForm : listTrans) {
			    	boolean exist = true;
			    	if (exist) {
				    	lstTransReceiptForDetail.add(peruBankReceiptForm);
			    		if (peruBankReceiptForm.getTransType().equals(Constant.RECEIPT_TRANS_TYPE_SALE)) {
			    			listTransSale.add(peruBankReceiptForm);
			    		} else if (peruBankReceiptForm.getTransType().equals(Constant.RECEIPT_TRANS_TYPE_PAYMENT)) {
			    			listTransPayment.add(peruBankReceiptForm);
			    		} else {
			    			listTransReceipt.add(peruBankReceiptForm);
			    		}	    		
			    	}
			    }
			    
			    Date currentDate = getSysdate(sessionIm);

			    if (listTransSale != null && listTransSale.size() > 0) {
			    	for (int i = 0; i < listTransSale.size(); i++) {
			    		Long selectedTransId = listTransSale.get(i).getTransId();
					    InvoiceUsedDAO invoiceUsedDAO = new InvoiceUsedDAO();
					    invoiceUsedDAO.setSession(sessionIm);
					    // Each invoice is reloaded to check its current state. A missing invoice,
					    // one with bank status PAID, CANCEL or NEW, or one already on a shop
					    // receipt aborts the whole receipt. The session is cleared before the
					    // rollback so the pending receipt insert is discarded.
					    InvoiceUsed invoiceUsed = invoiceUsedDAO.findById(sessionIm, selectedTransId);
					    //TH bi dong bo trang thai rollback
					    if (invoiceUsed == null || (invoiceUsed.getBankReceiptStatus() != null 
					    	&& (invoiceUsed.getBankReceiptStatus().equals(Constant.PERU_BANK_RECEIPT_STATUS_PAID) 
					    	|| invoiceUsed.getBankReceiptStatus().equals(Constant.PERU_BANK_RECEIPT_STATUS_CANCEL)
					    	|| invoiceUsed.getBankReceiptStatus().equals(Constant.PERU_BANK_RECEIPT_STATUS_NEW)))
					    	|| (invoiceUsed.getShopReceiptStatus() != null 
					    	&& invoiceUsed.getShopReceiptStatus().equals(Constant.PERU_SHOP_RECEIPT_STATUS_CREATED))) {
					    	sessionIm.clear();
					    	sessionIm.getTransaction().rollback();
						    sessionIm.beginTransaction();
						    errMsg = ResourceBundleUtils.getTextLanguage("receipt.bank.create.fail", locale);
						    result = new BaseResult("ERROR", errMsg);
						    return result;
					    }
					    
						// The invoice is marked as belonging to this bank receipt, with the user's
						// upper-cased code and the database date recorded.
						invoiceUsed.setBankReceiptStatus(Constant.PERU_BANK_RECEIPT_TRANS_STATUS_CREATED);
						invoiceUsed.setBankReceiptId(nextBankReceiptId);
						invoiceUsed.setBankReceiptCode(receiptCode);
						invoiceUsed.setCreateReceiptUser(user.getStaffCode().toUpperCase());
						invoiceUsed.setCreateReceiptDate(currentDate);
					    sessionIm.update(invoiceUsed);
			    	}
			    } else if (listTransPayment != null && listTransPayment.size() > 0) {// giao dich thanh toan
		    		Date sysdate = getSysdate(sessionIm);
		    		DateTimeUtils.convertDateTimeToString(sysdate, "dd/MM/yyyy HH:mm:ss");
		    		List<Long> lstPaymentReceipt = new ArrayList<Long>();
		    		for (PeruBankReceipt receipt : listTransPayment) {
		    			lstPaymentReceipt.add(receipt.getTransId());
		    		}
		    		List params = new ArrayList();
					// Payment contracts live in the payment database and are updated through
					// paymentSession. The status condition means only contracts that are still not
					// created, or have no status, are changed.
					StringBuilder queryUpdatePayment = new StringBuilder(" update payment_contract set receipt_status = ?, RECEIPT_USER = ?, ");
					queryUpdatePayment.append(" RECEIPT_CODE = ?, RECEIPT_CREATE_DATE = sysdate where 1 = 1 ");
					String sql = " AND payment_id in (";
					params.add(Constant.PERU_BANK_RECEIPT_TRANS_STATUS_CREATED);
					params.add(user.getStaffCode().toUpperCase());
					params.add(receiptCode);
		    		for (int i = 0; i < lstPaymentReceipt.size(); i++) {
			    		sql += "?,";
			    		params.add(lstPaymentReceipt.get(i));
					}
				    // This turns the trailing comma into the closing parenthesis: two ids give "in
				    // (?,?," and then "in (?,?)".
				    if (sql != null && sql.endsWith(",")) {
				    	sql = sql.substring(0, sql.length() - 1) + ")";
				    }
					queryUpdatePayment.append(sql);
					queryUpdatePayment.append(" and (receipt_status = ? or receipt_status is null) ");
					Query queryObject = paymentSession.createSQLQuery(queryUpdatePayment.toString());
					params.add(Constant.PERU_BANK_RECEIPT_TRANS_STATUS_NOT_CREATE);
					for (int idx = 0; idx < params.size(); idx++) {
				    	// Every parameter, the ids included, is bound as its string form.
				    	queryObject.setParameter(idx, params.get(idx).toString());
				    }
					int numUpdated = queryObject.executeUpdate();
					// When no contract was updated, both sessions roll back, which also discards
					// the saved receipt.
					if (numUpdated <= 0) { // khong the cap nhat duoc giao dich thanh toan => khong the cap nhat
					    sessionIm.getTransaction().rollback();
					    sessionIm.beginTransaction();
					    if (paymentSession != null) {
					    	paymentSession.getTransaction().rollback();
					    	paymentSession.beginTransaction();
					    }
				    	errMsg = ResourceBundleUtils.getTextLanguage("receipt.bank.create.fail", locale);
					    result = new BaseResult("ERROR", errMsg);
					    return result;
					}
			    }
			    
			    // Shop receipts in the selection are linked to the bank receipt and set to
			    // CREATED. This branch runs in addition to the sale or payment branch above.
			    if (listTransReceipt != null && listTransReceipt.size() > 0) {
		    		List<Long> lstReceipt = new ArrayList<Long>();
		    		for (PeruBankReceipt receipt : listTransReceipt) {
		    			lstReceipt.add(receipt.getTransId());
		    		}
		    		String sqlQuery = "update SHOP_RECEIPT set BANK_RECEIPT_ID = ? " + 
		    				", BANK_RECEIPT_CODE = ?, RECEIPT_STATUS = ?, UPDATE_DATE = sysdate " + 
		    				" where RECEIPT_ID in (:list)";
		    		Query query = sessionIm.createSQLQuery(sqlQuery);
		    		query.setParameter(0, nextBankReceiptId);
		    		query.setParameter(1, receiptCode);
		    		query.setParameter(2, Constant.PERU_SHOP_RECEIPT_STATUS_CREATED);
		    		query.setParameterList("list", lstReceipt);
		    		int updateSuccess = query.executeUpdate();
		    		if (updateSuccess <= 0) {
		    			sessionIm.clear();
		    			sessionIm.getTransaction().rollback();
				    	sessionIm.beginTransaction();
					    if (paymentSession != null) {
					    	paymentSession.getTransaction().rollback();
					    	paymentSession.beginTransaction();
					    }
				    	errMsg = ResourceBundleUtils.getTextLanguage("receipt.bank.create.fail", locale);
				    	result = new BaseResult("ERROR", errMsg);
				    	return result;
		    		}
		    		
		    		// The detail rows of those shop receipts tell which invoices and payments they
		    		// cover: SALE_RECEIPT rows count as invoices and any other type as payments.
		    		sqlQuery = "select receipt_id receiptId, TRANS_ID transId, TRANS_TYPE transType from SHOP_RECEIPT_DETAIL where RECEIPT_ID in (:list)";
		    		query = sessionIm.createSQLQuery(sqlQuery)
		    			.addScalar("transId", Hibernate.LONG)
				    	.addScalar("receiptId", Hibernate.LONG)
				    	.addScalar("transType", Hibernate.LONG)
				    	.setResultTransformer(Transformers.aliasToBean(ShopReceiptDetail.class));
		    		query.setParameterList("list", lstReceipt);
		    		List<ShopReceiptDetail> lstShopReceipt = query.list();
		    		List<Long> lstInvoiceId = new ArrayList<Long>();
		    		List<Long> lstPaymentId = new ArrayList<Long>();
		    		for (ShopReceiptDetail shopReceipt : lstShopReceipt) {
		    			if (shopReceipt.getTransType().equals(Constant.RECEIPT_TRANS_TYPE_SALE_RECEIPT)) { // sale trans
		    				lstInvoiceId.add(shopReceipt.getTransId());
		    			} else {
		    				lstPaymentId.add(shopReceipt.getTransId());
		    			}
		    		}
		    		// The invoice update matches shop_receipt_id against the selected shop receipt
		    		// ids; the collected invoice ids only decide whether the update runs.
		    		if (!lstInvoiceId.isEmpty()) {
		    			StringBuilder queryString = new StringBuilder("update Invoice_used set bank_receipt_status = ?, "); 
		    			queryString.append(" bank_receipt_id = ?, bank_receipt_code = ? where shop_receipt_id in (:list) ");
				    	query = sessionIm.createSQLQuery(queryString.toString());
				    	query.setParameter(0, Constant.PERU_BANK_RECEIPT_TRANS_STATUS_CREATED);
				    	query.setParameter(1, nextBankReceiptId);
				    	query.setParameter(2, receiptCode);
				    	query.setParameterList("list", lstReceipt);
					    updateSuccess = query.executeUpdate();
		    		    if (updateSuccess <= 0) {
				    	    sessionIm.clear();
				    	    sessionIm.getTransaction().rollback();
						    sessionIm.beginTransaction();
						    if (paymentSession != null) {
						    	paymentSession.getTransaction().rollback();
						    	paymentSession.beginTransaction();
						    }
						    errMsg = ResourceBundleUtils.getTextLanguage("receipt.bank.create.fail", locale);
						    result = new BaseResult("ERROR", errMsg);
						    return result;
		    		    }
		    		}
		    		
		    		if (!lstPaymentId.isEmpty()) {
		    			Date sysdate = getSysdate(sessionIm);
		    		    // The timestamp is taken from the IM database, passed as text, and parsed
		    		    // back with the dd/MM/yyyy HH24:MI:ss mask.
		    		    String nowDate = DateTimeUtils.convertDateTimeToString(sysdate, "dd/MM/yyyy HH:mm:ss");
		    			List params = new ArrayList();
		    			StringBuilder queryUpdatePayment = new StringBuilder(" update payment_contract set receipt_code = ?, ");
		    			queryUpdatePayment.append(" receipt_user = ?, receipt_status = ?, ");
		    			queryUpdatePayment.append(" receipt_create_date = to_date(?, 'dd/MM/yyyy HH24:MI:ss') ");
		    			queryUpdatePayment.append(" where 1 = 1 ");
		    			queryUpdatePayment.append(" AND shop_receipt_id in (");
		    			params.add(receiptCode);
		    			params.add(user.getStaffCode().toUpperCase());
		    			params.add(Constant.PERU_BANK_RECEIPT_TRANS_STATUS_CREATED);
		    			params.add(nowDate);
		    			// One placeholder is added per shop receipt id, and the list is closed on
		    			// the last one: three ids give "in (?,?,? )".
		    			for (int i = 0; i < lstReceipt.size(); i++) {
		    				if (i == (lstReceipt.size() - 1)) {
		    					queryUpdatePayment.append("? )");
		    				} else {
		    					queryUpdatePayment.append("?,");
		    				}
		    				params.add(lstReceipt.get(i));
		    			}
		    			Query queryObject = paymentSession.createSQLQuery(queryUpdatePayment.toString());
		    			for (int i = 0; i < params.size(); i++) {
		    			    queryObject.setParameter(i, params.get(i));
		    			}
					    updateSuccess = queryObject.executeUpdate();
		    		    if (updateSuccess <= 0) {
				    	    sessionIm.clear();
				    	    sessionIm.getTransaction().rollback();
						    sessionIm.beginTransaction();
						    if (paymentSession != null) {
						    	paymentSession.getTransaction().rollback();
						    	paymentSession.beginTransaction();
						    }
						    errMsg = ResourceBundleUtils.getTextLanguage("receipt.bank.create.fail", locale);
						    result = new BaseResult("ERROR", errMsg);
						    return result;
		    		    }
		    		}
			    }
					
			    // The total is the sum of each item's amount, skipping nulls, so negative nota
			    // invoice amounts reduce it. A sale of 100 selected with a nota invoice of -120
			    // totals -20 and is rejected, which undoes every update above.
			    Double amount = 0D;
			    for (PeruBankReceipt element : listTrans) {
			    	if (element.getAmount() != null) {
			    		amount += element.getAmount();
			    	}
			    }
			    if (amount <= 0){
			    	sessionIm.clear();
			    	sessionIm.getTransaction().rollback();
			    	sessionIm.beginTransaction();
			    	if (paymentSession != null) {
			    		paymentSession.getTransaction().rollback();
			    		paymentSession.beginTransaction();
			    	}
					errMsg = ResourceBundleUtils.getTextLanguage("amount.must.greater.zero", locale);
					result = new BaseResult("ERROR", errMsg);
					return result;
			    }
				peruBankReceipt.setAmount(amount);
				
				// Payment receipts become dealer-balance receipts when the shop's channel type has
				// isVtUnit other than "1" and objectType "1"; otherwise they are normal payment
				// receipts, including when no channel type is found. Sale receipts are for-dealer
				// when the form's trans invoice type is INSTEAD, and normal otherwise.
				if (transType != null && 
					(transType.equals(Constant.RECEIPT_TRANS_TYPE_PAYMENT)
					|| transType.equals(Constant.RECEIPT_TRANS_TYPE_PAYMENT_RECEIPT))) {
					Long channelTypeId = shop.getChannelTypeId();
					ChannelTypeDAO channelTypeDAO = new ChannelTypeDAO();
					  ChannelType channelType = channelTypeDAO.findById(sessionIm, channelTypeId);
					if (channelType != null && !channelType.getIsVtUnit().equals("1") && channelType.getObjectType().equals("1")) {
						receiptType = RECEIPT_TYPE_PAYMENT_DEALER_ACCOUNT_BALANCE;
					} else {
						receiptType = RECEIPT_TYPE_PAYMENT_NORMAL;
					}
				} else {
					Long transInvoiceType = receiptForm.getTransInvoiceType();
					if (receiptType == null && (transInvoiceType != null && transInvoiceType.equals(TRANS_INVOICE_TYPE_INSTEAD))) {
						receiptType = RECEIPT_TYPE_SALE_FOR_DEALER;
					} else {
						receiptType = RECEIPT_TYPE_SALE_NORMAL;
					}
				}
				
				peruBankReceipt.setReceiptType(receiptType);
				
				// This writes the total and the receipt type onto the receipt that was already
				// saved.
				sessionIm.saveOrUpdate(peruBankReceipt);
				// One detail row is created per selected transaction, each with its own sequence
				// id. Trans code and document number depend on the type: contract number and
				// receipt number for payments, sale code and invoice number for sales, and the
				// shop receipt code with no document number for anything else.
				for (int j = 0; j < lstTransReceiptForDetail.size(); j++) {
				    PeruBankReceiptDetail peruBankReceiptDetail = new PeruBankReceiptDetail();
				    peruBankReceiptDetail.setReceiptDetailId(getSequence(sessionIm, "PERU_BANK_RECEIPT_DETAIL_SEQ"));
				    peruBankReceiptDetail.setReceiptId(nextBankReceiptId);
				    peruBankReceiptDetail.setTransType(lstTransReceiptForDetail.get(j).getTransType());
					peruBankReceiptDetail.setTransId(lstTransReceiptForDetail.get(j).getTransId());
					if (lstTransReceiptForDetail.get(j).getTransType().equals(Constant.RECEIPT_TRANS_TYPE_PAYMENT)) {
						peruBankReceiptDetail.setTransCode(lstTransReceiptForDetail.get(j).getIsdnContractNo());
						peruBankReceiptDetail.setDocNo(lstTransReceiptForDetail.get(j).getReceiptNo());
						peruBankReceiptDetail.setAmount(lstTransReceiptForDetail.get(j).getAmount());
					} else if (lstTransReceiptForDetail.get(j).getTransType().equals(Constant.RECEIPT_TRANS_TYPE_SALE)) {
				    	peruBankReceiptDetail.setTransCode(lstTransReceiptForDetail.get(j).getSaleTransCode());
				    	peruBankReceiptDetail.setDocNo(lstTransReceiptForDetail.get(j).getInvoiceNo());
						peruBankReceiptDetail.setAmount(lstTransReceiptForDetail.get(j).getAmount());
					} else {
						peruBankReceiptDetail.setTransCode(lstTransReceiptForDetail.get(j).getShopReceiptCode());
						peruBankReceiptDetail.setAmount(lstTransReceiptForDetail.get(j).getAmount());
					}
				    peruBankReceiptDetail.setTransDate(lstTransReceiptForDetail.get(j).getCreatedDate());
				    peruBankReceiptDetail.setCreatedDate(getSysdate(sessionIm));
				    sessionIm.save(peruBankReceiptDetail);
				}
				
				// The IM session commits before the payment session, and each then starts a new
				// transaction so the caller can keep using it.
				sessionIm.getTransaction().commit();
				sessionIm.getTransaction().begin();
				if (paymentSession != null) {
					paymentSession.getTransaction().commit();
					paymentSession.getTransaction().begin();
				}
				result = new BaseResult("SUCCESS", peruBankReceipt.getReceiptCode());
			    return result;
		    } catch (Exception ex) {
		    	sessionIm.getTransaction().rollback();
		    	sessionIm.beginTransaction();
		    	if (paymentSession != null) {
		    		paymentSession.getTransaction().rollback();
		    		paymentSession.getTransaction().begin();
		    	}
		    	log.error("error : ", ex);
		    	errMsg = ResourceBundleUtils.getTextLanguage("ERR_SaleTransDAO_032", locale);
		    	result = new BaseResult("ERROR", errMsg);
			    return result;
		    }
	    }
	    // This line is reached only when user is null, and it returns the BaseResult built at the
	    // start.
	    return result;
	}
    
    /**
     * Returns the next code for a suffix: the largest numeric three-character prefix among
     * existing codes ending with that suffix, plus one, zero-padded to three digits. With "001X"
     * and "002X" stored it returns "003X", and with none it returns "001X". Any exception also
     * yields "001" plus the suffix.
     */
    public String getNextReceiptCode(Session session, String suffixObjectCode) {
    	try {
	    	// Oracle treats start position 0 in substr as 1, so seq is the first three characters.
	    	// The pattern has no trailing %, so matching codes must end with the suffix, compared
	    	// in lower case.
	    	String strQuery = "select substr(receipt_code, 0, 3) as seq  "
			    + "from peru_bank_receipt where lower(receipt_code) like ? ";
	    	Query queryObject = session.createSQLQuery(strQuery)
			    .addScalar("seq" , Hibernate.STRING);
		    queryObject.setString(0, "%" + suffixObjectCode.trim().toLowerCase() + "");
		    List<String> prefixes = queryObject.list();
		    Long max = -1L;
		    for (int i = 0; i < prefixes.size(); i++) {
		    	// Prefixes that NumberUtils.chkNumber rejects are skipped. If no prefix is
		    	// numeric, max stays -1, which leads to a counter of 1.
		    	if (prefixes.get(i) != null && NumberUtils.chkNumber(prefixes.get(i).trim())) {
		    		Long prefixValue = Long.parseLong(prefixes.get(i).trim());
		    		if (max < prefixValue) {
		    			max = prefixValue;
		    		}
		    	}
		    }
		    String maxPrefix = null; 
		    if (max >= 0) maxPrefix = max.toString();
		    	
			String receiptCode = maxPrefix;
			Long seq = 1L;
			if (receiptCode == null || receiptCode.trim().equals("")) {
			    // %03d pads to three digits but does not cut longer numbers, so a counter of 1000
			    // is written in full.
			    receiptCode = String.format("%0" + String.valueOf(3) + "d", seq) + suffixObjectCode.trim();
			} else {
			    seq = Long.parseLong(receiptCode) + 1L;
			    receiptCode = String.format("%0" + String.valueOf(3) + "d", seq) + suffixObjectCode.trim();
			}
			return receiptCode;
    	} catch (Exception ex) {
    		log.error("error:", ex);
    		return "001" + suffixObjectCode.trim();
    	}
	}
    
    /**
     * Runs an HQL query on PeruBankReceipt for one property equal to the given value;
     * createReceipt uses it to detect an existing receipt code. propertyName is placed into the
     * query text as is, so it must name a mapped property, while value is bound as a parameter.
     * Runtime failures are logged and rethrown.
     */
    @SuppressWarnings("unchecked")
    public List findByProperty(Session session, String propertyName, Object value)
	    throws Exception {
		log.debug("finding PeruBankReceipt instance with property: " + propertyName
		    + ", value: " + value);
		try {
			String queryString = "from PeruBankReceipt as model where model." + propertyName + "= ? ";
		    Query queryObject = session.createQuery(queryString);
		    queryObject.setParameter(0, value);
		    return queryObject.list();
		} catch (RuntimeException re) {
		    log.error("find by property name failed", re);
		    throw re;
		}
    }
}

/*
 * Data access for a payment-facing web service, working over a Hibernate session. It records
 * deposits and creates service sale transactions priced by the shop's price policy. It also
 * adjusts agent account debt, lists collectors with their remaining debt allowance, releases used
 * invoices and counts invoices still in stock. Every method works through the session given to the
 * constructor, and the writing methods only save entities: apart from the rollback path in
 * saveDeposit_1, none begins or commits a transaction, so committing is left to the caller.
 * Several public methods log their outcome with BaseImJdbcDAO.addMethodCallLog and report failure
 * as a code in the return value rather than by throwing.
 */
package com.jalrolix.im.database.DAO;

import com.jalrolix.im.common.util.Constant;
import com.jalrolix.im.common.util.DateTimeUtils;
import com.jalrolix.im.database.BO.AccountAgent;
import com.jalrolix.im.database.BO.Deposit;
import com.jalrolix.im.database.BO.InvoiceUsed;
import com.jalrolix.im.database.BO.SaleServices;
import com.jalrolix.im.database.BO.SaleServicesPrice;
import com.jalrolix.im.database.BO.SaleTrans;
import com.jalrolix.im.database.BO.SaleTransDetail;
import com.jalrolix.im.database.BO.Shop;
import com.jalrolix.im.database.BO.Staff;
import com.jalrolix.im.database.client.bean.CollectorListBean;
import com.jalrolix.im.database.client.bean.MsgResult;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.Hibernate;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.transform.Transformers;

/**
 * DAO bound to one caller-supplied session. All queries and saves, including those run by helper
 * DAOs created inside its methods, go through that same session.
 */
public class WebServicePMDAO extends BaseIMDAO {
	/**
	 * The session must be open and in a usable transaction state before any method is called.
	 * saveDeposit_1 checks only for null.
	 */
	public WebServicePMDAO(Session session) {
		this.setSession(session);
	}

	private static final Log log = LogFactory.getLog(WebServicePMDAO.class);
	/**
	 * Sale transaction type written by saveSaleTrans_V2 for service sales.
	 */
	private final String SALE_TRANS_TYPE_SERVICE = "4";
	private final String SALE_TRANS_TYPE_AGENT = "7";
	/**
	 * Status given to every sale transaction that saveSaleTrans_V2 creates.
	 */
	private final String SALE_TRANS_STATUS_NOT_BILLED = "2";
	private final String PAY_METHOD_CASH = "1";
	/**
	 * Reason id stamped on service sale transactions.
	 */
	private final Long MOBILE_SERVICES_REASON_ID = 4602L;
	private final Long STATUS_ACTIVE = 1L;
	/**
	 * Bound on rownum in findSaleServicesPrice. Since the condition is "rownum < ?", at most 9
	 * rows come back.
	 */
	private final Long MAX_RESULT = 10L;
	private final String LAST_UPDATE_KEY = "88888888";
	private final Long STATE_NEW = 1L;
	private final Long HLR_STATUS_REG = 2L;
	
	/**
	 * ISDN type codes: pre-paid is "1" and post-paid is "2".
	 */
	public static String ISDN_TYPE_PRE = "1";
	public static String ISDN_TYPE_POST = "2";
	
	/**
	 * SIM status codes. Negative values are not stored statuses; they report that the SIM does not
	 * exist.
	 */
	public static Long STATUS_SIM_HAS_SOLD = 0L;
	public static Long STATUS_SIM_IN_STOCK = 1L;
	public static Long STATUS_SIM_WAITING_CONFIRM = 3L;
	public static Long STATUS_SIM_HAS_INTEGRATED = 4L;
	public static Long STATUS_SIM_HAS_DESTROYED = 5L;
	public static Long STATUS_SIM_HAS_LOCKED = 6L;
	public static Long STATUS_SIM_HAS_ACTIVED = 2L;
	public static Long STATUS_SIM_NOT_EXIST = -2L;

	/**
	 * ISDN status codes. The negative values mark special or not-found results rather than stored
	 * states.
	 */
	public static Long STATUS_ISDN_ORIGINAL = 0L;
	public static Long STATUS_ISDN_NEW = 1L;
	public static Long STATUS_ISDN_USING = 2L;
	public static Long STATUS_ISDN_SUSPEND = 3L;
	public static Long STATUS_ISDN_HAS_INTEGRATED = 4L;
	public static Long STATUS_ISDN_HAS_LOCKED = 5L;
	public static Long STATUS_ISDN_SUSPEND_SPECIAL = -1L;
	public static Long STATUS_ISDN_NOT_EXIST = -2L;
	public static Long STATUS_ISDN_STOCK_MODEL_NOT_FOUND = -3L;
	

	/**
	 * Result codes for sale-transaction saving. SST_SUCCESS is 1 and the general errors run from
	 * -1 to -21. SIM errors run from -51, ISDN errors from -101 and serial errors from -151, so
	 * the range of a code shows which kind of item failed.
	 */
	public static Long SST_SUCCESS = 1L;
	public static Long SST_ERR_INVALID_PARAMETERS = -1L;
	public static Long SST_ERR_INVALID_LIST_SERIAL = -2L;
	public static Long SST_ERR_INVALID_LIST_ISDN = -3L;
	public static Long SST_ERR_INVALID_LIST_SIM = -4L;
	public static Long SST_ERR_NOT_ENOUGH_PROPERTIES = -5L;
	public static Long SST_ERR_PRICE_POLICY_NOT_FOUND = -6L;
	public static Long SST_ERR_SERVICES_PRICE_NOT_FOUND = -7L;
	public static Long SST_ERR_SHOP_NOT_FOUND = -8L;
	public static Long SST_ERR_STAFF_NOT_FOUND = -9L;
	public static Long SST_ERR_SHOP_IS_NOT_AGENT = -10L;
	public static Long SST_ERR_SALE_SERVICES_NOT_FOUND = -11L;
	public static Long SST_ERR_ACCOUNT_BALANCE_NOT_EXIST = -12L;
	public static Long SST_ERR_ACCOUNT_BALANCE_NOT_ENOUGH = -13L;
	public static Long SST_ERR_ACCOUNT_ANYPAY_CANNOT_ADD = -17L;
	public static Long SST_ERR_UPDATE_LIST_ISDN_FAIL = -14L;
	public static Long SST_ERR_UPDATE_LIST_SIM_FAIL = -15L;
	public static Long SST_ERR_UPDATE_LIST_SERIAL_FAIL = -16L;
	public static Long SST_ERR_SERVICES_NOT_ENOUGH_PARAM = -18L;
	public static Long SST_ERR_INVALID_LIST_NO_SERIAL = -19L;
	public static Long SST_ERR_INVALID_LIST_NO_SERIAL_MODEL_NOT_FOUND = -20L;
	public static Long SST_ERR_INVALID_LIST_NO_SERIAL_PRICE_NOT_FOUND = -21L;

	public static Long SST_ERR_SIM_STOCK_TYPE_NOT_IN_SERVICES = -51L;
	public static Long SST_ERR_SIM_SERIAL_NOT_FOUND = -52L;
	public static Long SST_ERR_SIM_STOCK_MODEL_NOT_IN_SERVICES = -53L;
	public static Long SST_ERR_SIM_STAFF_STOCK_NOT_IN_SERVICES = -54L;
	public static Long SST_ERR_SIM_SERIAL_NOT_IN_STAFF_STOCK = -55L;
	public static Long SST_ERR_SIM_SHOP_STOCK_NOT_IN_SERVICES = -56L;
	public static Long SST_ERR_SIM_SERIAL_NOT_IN_SHOP_STOCK = -57L;
	public static Long SST_ERR_SIM_SHOP_IS_AGENT = -58L;
	public static Long SST_ERR_SIM_DETAIL_ERR_NOT_FOUND = -59L;
	public static Long SST_ERR_SIM_IN_LIST_EMPTY = -60L;
	public static Long SST_ERR_SIM_INVALID_STOCK_TYPE = -61L;
	public static Long SST_ERR_SIM_NOT_FOUND = -62L;
	public static Long SST_ERR_SIM_NOT_IN_STOCK = -63L;
	public static Long SST_ERR_SIM_QUANTITY_DIFF_ONE = -64L;
	public static Long SST_ERR_SIM_STOCK_MODEL_NOT_FOUND = -65L;
	public static Long SST_ERR_MODEL_PRICE_OF_SERIAL_NOT_FOUND = -66L;
	public static Long SST_ERR_SIM_INVALID_STATUS = -67L;

	public static Long SST_ERR_ISDN_STOCK_TYPE_NOT_IN_SERVICES = -101L;
	public static Long SST_ERR_ISDN_SERIAL_NOT_FOUND = -102L;
	public static Long SST_ERR_ISDN_STOCK_MODEL_NOT_IN_SERVICES = -103L;
	public static Long SST_ERR_ISDN_STAFF_STOCK_NOT_IN_SERVICES = -104L;
	public static Long SST_ERR_ISDN_SERIAL_NOT_IN_STAFF_STOCK = -105L;
	public static Long SST_ERR_ISDN_SHOP_STOCK_NOT_IN_SERVICES = -106L;
	public static Long SST_ERR_ISDN_SERIAL_NOT_IN_SHOP_STOCK = -107L;
	public static Long SST_ERR_ISDN_SHOP_IS_AGENT = -108L;
	public static Long SST_ERR_ISDN_DETAIL_ERR_NOT_FOUND = -109L;
	public static Long SST_ERR_ISDN_IN_LIST_EMPTY = -110L;
	public static Long SST_ERR_ISDN_INVALID_STOCK_TYPE = -111L;
	public static Long SST_ERR_ISDN_NOT_FOUND = -112L;
	public static Long SST_ERR_ISDN_NOT_NEW_OR_SUSPEND = -113L;
	public static Long SST_ERR_ISDN_SUSPEND_SPECIAL = -114L;
	public static Long SST_ERR_ISDN_TYPE_IS_NULL = -115L;
	public static Long SST_ERR_ISDN_UPDATE_INFO_IS_NULL = -116L;
	public static Long SST_ERR_ISDN_STOCK_MODEL_NOT_FOUND = -117L;
	public static Long SST_ERR_ISDN_PRICE_NOT_FOUND = -118L;
	public static Long SST_ERR_ISDN_INVALID_STATUS = -119L;

	public static Long SST_ERR_SERIAL_STOCK_TYPE_NOT_IN_SERVICES = -151L;
	public static Long SST_ERR_SERIAL_SERIAL_NOT_FOUND = -152L;
	public static Long SST_ERR_SERIAL_STOCK_MODEL_NOT_IN_SERVICES = -153L;
	public static Long SST_ERR_SERIAL_STAFF_STOCK_NOT_IN_SERVICES = -154L;
	public static Long SST_ERR_SERIAL_SERIAL_NOT_IN_STAFF_STOCK = -155L;
	public static Long SST_ERR_SERIAL_SHOP_STOCK_NOT_IN_SERVICES = -156L;
	public static Long SST_ERR_SERIAL_SERIAL_NOT_IN_SHOP_STOCK = -157L;
	public static Long SST_ERR_SERIAL_SHOP_IS_AGENT = -158L;
	public static Long SST_ERR_SERIAL_DETAIL_ERR_NOT_FOUND = -159L;
	public static Long SST_ERR_SERIAL_IN_LIST_EMPTY = -160L;
	public static Long SST_ERR_SERIAL_INVALID_STOCK_TYPE = -161L;
	public static Long SST_ERR_SERIAL_NOT_FOUND = -162L;
	public static Long SST_ERR_SERIAL_NOT_IN_STOCK = -163L;
	public static Long SST_ERR_SERIAL_QUANTITY_DIFF_ONE = -164L;
	public static Long SST_ERR_SERIAL_STOCK_MODEL_NOT_FOUND = -165L;
	public static Long SST_ERR_SERIAL_PRICE_OF_SERIAL_NOT_FOUND = -166L;
	public static Long SST_ERR_SERIAL_INVALID_STATUS = -167L;
	public static Long SST_ERR_SERIAL_INVALID_STOCK_MODEL = -168L;
	
	/**
	 * Private error codes in the -8000 range, kept apart from the SST_ERR_* ranges.
	 */
	private static Long GDSMNFE_STOCK_TYPE_NOT_IN_SERVICES = -8000L;
	private static Long GDSMNFE_SERIAL_NOT_FOUND = -8001L;
	private static Long GDSMNFE_STOCK_MODEL_NOT_IN_SERVICES = -8002L;
	private static Long GDSMNFE_STAFF_STOCK_NOT_IN_SERVICES = -8003L;
	private static Long GDSMNFE_SERIAL_NOT_IN_STAFF_STOCK = -8004L;
	private static Long GDSMNFE_SHOP_STOCK_NOT_IN_SERVICES = -8005L;
	private static Long GDSMNFE_SERIAL_NOT_IN_SHOP_STOCK = -8006L;
	private static Long GDSMNFE_SHOP_IS_AGENT = -8007L;
	private static Long GDSMNFE_DETAIL_ERR_NOT_FOUND = -8008L;

	/**
	 * Owner types for account and stock ownership: shop is 1 and staff is 2.
	 */
	public static Long OWNER_TYPE_SHOP = 1L;
	public static Long OWNER_TYPE_STAFF = 2L;

	// Loai kho ISDN
	public static Long STOCK_ISDN_MOBILE = 1L; // Mobile
	public static Long STOCK_ISDN_HOMEPHONE = 2L; // HomePhone
	public static Long STOCK_ISDN_PSTN = 3L; // Pstn

	// Loai Kho SIM
	public static Long STOCK_SIM_PRE_PAID = 4L; // Tra truoc
	public static Long STOCK_SIM_POST_PAID = 5L; // Tra sau

	// Loai kho khac
	public static Long STOCK_CARD = 6L; // The cao
	public static Long STOCK_HANDSET = 7L; // modem
	public static Long STOCK_KIT = 8L; // kit
	public static Long STOCK_ACCESSORIES = 10L; // phu kien
	public static Long STOCK_NO_SERIAL = 11L; // khong serial

	/**
	 * Save a payment deposit. Returns the new deposit id.
	 */
	public Long saveDeposit(Deposit deposit) throws Exception {
		// Builds the log text from getSysdate() before delegating, so a failing sysdate lookup
		// throws before anything is saved.
		log.debug("start saveDeposit, date " + getSysdate().toString() + ", deposit " + deposit);
		return saveDeposit_1(deposit);
	}

	// get shop by shop code
	public Shop getShop(String shopCode) {
		// A null or blank code returns null without running a query.
		if (shopCode == null || shopCode.trim().equals("")) {
			return null;
		}
		// Compares against the upper-cased, trimmed code, so " ab01 " and "AB01" match the same
		// shop. Only shops with status STATUS_USE are searched.
		Query query = getSession().createQuery("from Shop where upper(shopCode) = ? and status = ?");
		query.setParameter(0, shopCode.trim().toUpperCase());
		query.setParameter(1, Constant.STATUS_USE);

		List lst = query.list();
		// If several active shops share a code, the first row returned is used. The query has no
		// ORDER BY, so which one comes first is not fixed.
		if (lst.size() > 0) {
			return (Shop) lst.get(0);
		} else {
			return null;
		}
	}

	// get staff by staff Code
	public Staff getStaff(String staffCode) {
		// Same lookup rules as getShop: null or blank returns null, and the match ignores case and
		// surrounding spaces among staff in STATUS_USE.
		if (staffCode == null || staffCode.trim().equals("")) {
			return null;
		}
		Query query = getSession().createQuery("from Staff where upper(staffCode) = ? and status = ?");
		query.setParameter(0, staffCode.trim().toUpperCase());
		query.setParameter(1, Constant.STATUS_USE);
		List lst = query.list();
		if (lst.size() > 0) {
			return (Staff) lst.get(0);
		} else {
			return null;
		}
	}

	// save deposit as a payment (type 2); rolls back the transaction on error
	public Long saveDeposit_1(Deposit deposit) throws Exception {
		// Fails fast with an exception when no session is bound, before any id is drawn from the
		// sequence.
		Session session = getSession();
		if (session == null) {
			throw new Exception("Time out session!");
		}
		try {
			log.debug("start saveDeposit deposit " + deposit);
			log.debug(new Date());
			// Id, create date, status, type and description are all overwritten here, so values
			// the caller placed in those fields are discarded.
			deposit.setDepositId(getSequence("DEPOSIT_SEQ"));
			deposit.setCreateDate(getSysdate());
			deposit.setStatus("0");
			deposit.setType("2");
			if (deposit.getType().equals("1")) {
				deposit.setReasonId(Constant.DEPOSIT_RECEIVE_REASON);
			}
			// The type was fixed to "2" just above, so the reason id always ends up as
			// REASON_ID_DEPOSIT_PAYMENT_FROM_PM.
			if (deposit.getType().equals("2")) {
				deposit.setReasonId(Constant.REASON_ID_DEPOSIT_PAYMENT_FROM_PM);
			}
			deposit.setDescription("Payment");

			// Only saves the entity. The insert may not reach the database until the caller
			// flushes or commits.
			session.save(deposit);
			log.info("end getListDepositType");
			log.debug(new Date());
			return deposit.getDepositId();
		} catch (Exception re) {
			re.printStackTrace();
			// On failure, clears the session's pending changes, rolls back the current transaction
			// and starts a new one, so the session stays usable. This also discards any other
			// unsaved work the caller had in that transaction. The exception is then rethrown.
			session.clear();
			session.getTransaction().rollback();
			session.beginTransaction();
			log.info("end getListDepositType");
			log.debug(new Date());
			throw re;
		}
	}

	public Long saveSaleTrans(SaleTrans saleTrans, String saleServicesCode) throws Exception {
		return -1L;
	}

	/**
	 * Save to sale_trans and sale_trans_detail table. Return: errCode "0" and
	 * transId (sale trans id) on success, otherwise errCode is an SST_ERR_* code.
	 */
	// only for service => SALE_TRANS_TYPE = 4
	public MsgResult saveSaleTrans_V2(SaleTrans saleTrans, String saleServicesCode) throws Exception {
		// declare result
		MsgResult msgResult = new MsgResult();
		// begin call log
		String methodName = "saveSaveTransV2(SaleTrans saleTrans, String saleServicesCode) throws Exception";
		// Collects the inputs into one string that is written with every call-log entry below,
		// whatever the outcome.
		StringBuffer parameter = new StringBuffer();
		parameter.append("; saleTrans=").append(saleTrans);
		parameter.append("; saleServicesCode=").append(saleServicesCode);

		// check parameters
		if (saleTrans == null || saleServicesCode == null || saleServicesCode.trim().equals("")) {
			// addMethodCall
			BaseImJdbcDAO.addMethodCallLog("com.jalrolix.im.database.DAO.WebServicePMDAO", methodName, parameter.toString(),
					"SST_ERR_INVALID_PARAMETERS");
			// return result
			msgResult.setErrCode(WebServicePMDAO.SST_ERR_INVALID_PARAMETERS.toString());
			return msgResult;
		}

		// The code must match exactly one active sale service, ignoring case and surrounding
		// spaces. No match, or more than one, gives SST_ERR_SALE_SERVICES_NOT_FOUND.
		SaleServices saleServices = findSaleServicesByCode(saleServicesCode);
		if (saleServices == null) {
			// addMethodCall
			BaseImJdbcDAO.addMethodCallLog("com.jalrolix.im.database.DAO.WebServicePMDAO", methodName, parameter.toString(),
					"SST_ERR_SALE_SERVICES_NOT_FOUND");
			// return result
			msgResult.setErrCode(WebServicePMDAO.SST_ERR_SALE_SERVICES_NOT_FOUND.toString());
			return msgResult;
		}

		// check parameter is enough
		if (saleTrans.getTelecomServiceId() == null) {
			// addMethodCall
			BaseImJdbcDAO.addMethodCallLog("com.jalrolix.im.database.DAO.WebServicePMDAO", methodName, parameter.toString(),
					"SST_ERR_NOT_ENOUGH_PROPERTIES");
			// return result
			msgResult.setErrCode(WebServicePMDAO.SST_ERR_NOT_ENOUGH_PROPERTIES.toString());
			return msgResult;
		}

		// get staff_id, shop_id
		Long staffId = saleTrans.getStaffId();
		// Shop and staff both come from the passed-in SaleTrans. They are checked against each
		// other below before anything is written.
		Long shopId = saleTrans.getShopId();

		// check if shop_id is not null or 0
		if (shopId == null || shopId.compareTo(0L) <= 0) {
			// addMethodCall
			BaseImJdbcDAO.addMethodCallLog("com.jalrolix.im.database.DAO.WebServicePMDAO", methodName, parameter.toString(),
					"SST_ERR_SHOP_NOT_FOUND");
			// return result
			msgResult.setErrCode(WebServicePMDAO.SST_ERR_SHOP_NOT_FOUND.toString());
			return msgResult;
		} else if (staffId == null || staffId.compareTo(0L) <= 0) {
			// addMethodCall
			BaseImJdbcDAO.addMethodCallLog("com.jalrolix.im.database.DAO.WebServicePMDAO", methodName, parameter.toString(),
					"SST_ERR_NOT_ENOUGH_PROPERTIES");
			// return result
			msgResult.setErrCode(WebServicePMDAO.SST_ERR_NOT_ENOUGH_PROPERTIES.toString());
			// A missing or non-positive staff id is reported as SST_ERR_NOT_ENOUGH_PROPERTIES, not
			// as SST_ERR_STAFF_NOT_FOUND.
			return msgResult;
		} else {
			// check staff with staffId
			if (!this.checkValidStaff(staffId)) {
				// addMethodCall
				BaseImJdbcDAO.addMethodCallLog("com.jalrolix.im.database.DAO.WebServicePMDAO", methodName, parameter.toString(),
						"SST_ERR_STAFF_NOT_FOUND");
				// return result
				msgResult.setErrCode(WebServicePMDAO.SST_ERR_STAFF_NOT_FOUND.toString());
				return msgResult;
			} else {
				// find shop_id by staff_id
				Long tmpShopId = findShopIdByStaffId(staffId);
				// findShopIdByStaffId signals "no shop" with -1. The id it returns must equal the
				// caller's shopId: for example, staff 12 registered at shop 7 with shopId 8 passed
				// in is rejected as SST_ERR_SHOP_NOT_FOUND.
				if (tmpShopId.equals(-1L)) {
					// addMethodCall
					BaseImJdbcDAO.addMethodCallLog("com.jalrolix.im.database.DAO.WebServicePMDAO", methodName,
							parameter.toString(), "SST_ERR_SHOP_NOT_FOUND");
					// return result
					msgResult.setErrCode(WebServicePMDAO.SST_ERR_SHOP_NOT_FOUND.toString());
					return msgResult;
				}
				if (!tmpShopId.equals(shopId)) {
					// addMethodCall
					BaseImJdbcDAO.addMethodCallLog("com.jalrolix.im.database.DAO.WebServicePMDAO", methodName,
							parameter.toString(), "SST_ERR_SHOP_NOT_FOUND");
					// return result
					msgResult.setErrCode(WebServicePMDAO.SST_ERR_SHOP_NOT_FOUND.toString());
					return msgResult;
				}
			}
		}

		// An empty policy string means no price policy could be found for this shop and staff
		// pair.
		String pricePolicy = findPricePolicy(shopId, staffId);
		if (pricePolicy.equals("")) {
			// addMethodCall
			BaseImJdbcDAO.addMethodCallLog("com.jalrolix.im.database.DAO.WebServicePMDAO", methodName, parameter.toString(),
					"SST_ERR_PRICE_POLICY_NOT_FOUND");
			// return result
			msgResult.setErrCode(WebServicePMDAO.SST_ERR_PRICE_POLICY_NOT_FOUND.toString());
			return msgResult;
		}
		// get SalesServicesPrice with pricePolicy
		SaleServicesPrice saleServicesPrice = findSaleServicesPrice(saleServices.getSaleServicesId(), pricePolicy);
		if (saleServicesPrice == null) {
			// addMethodCall
			BaseImJdbcDAO.addMethodCallLog("com.jalrolix.im.database.DAO.WebServicePMDAO", methodName, parameter.toString(),
					"SST_ERR_SERVICES_PRICE_NOT_FOUND");
			// return result
			msgResult.setErrCode(WebServicePMDAO.SST_ERR_SERVICES_PRICE_NOT_FOUND.toString());
			return msgResult;
		}

		// amountBeforeTax, amountTax, amountAfterTax
		Double amountBeforeTax = saleServicesPrice.getPrice();
		// VAT is stored as a percentage. For a price of 10000 and a VAT of 10, tax is 10000 * 10 /
		// 100 = 1000 and the amount after tax is 11000.
		Double amountTax = saleServicesPrice.getPrice() * saleServicesPrice.getVat() / 100D;
		Double amountAfterTax = amountBeforeTax + amountTax;

		// insert to sale_trans
		SaleTrans tmpSaleTrans = new SaleTrans();
		// The id comes from SALE_TRANS_SEQ and the transaction code is derived from that id at the
		// end of this block. The id must be set first.
		tmpSaleTrans.setSaleTransId(getSequence("SALE_TRANS_SEQ"));
		tmpSaleTrans.setSaleTransDate(getSysdate());
		tmpSaleTrans.setSaleTransType(SALE_TRANS_TYPE_SERVICE);
		tmpSaleTrans.setStatus(SALE_TRANS_STATUS_NOT_BILLED);
		tmpSaleTrans.setShopId(shopId);
		tmpSaleTrans.setStaffId(staffId);
		tmpSaleTrans.setPayMethod(PAY_METHOD_CASH);
		tmpSaleTrans.setSaleServiceId(saleServices.getSaleServicesId());
		tmpSaleTrans.setSaleServicePriceId(saleServicesPrice.getSaleServicesPriceId());
		// On the header, amountTax holds the after-tax total and amountNotTax the pre-tax price.
		// The tax itself goes into the tax field.
		tmpSaleTrans.setAmountTax(amountAfterTax);
		tmpSaleTrans.setAmountNotTax(amountBeforeTax);
		tmpSaleTrans.setVat(saleServicesPrice.getVat());
		tmpSaleTrans.setCurrency(saleServicesPrice.getCurrency());
		tmpSaleTrans.setTax(amountTax);
		tmpSaleTrans.setSubId(saleTrans.getSubId());
		tmpSaleTrans.setIsdn(saleTrans.getIsdn());
		tmpSaleTrans.setCustName(saleTrans.getCustName());
		tmpSaleTrans.setContractNo(saleTrans.getContractNo());
		// The telephone number is filled from the ISDN; the caller's own telNumber is not used.
		tmpSaleTrans.setTelNumber(saleTrans.getIsdn());
		tmpSaleTrans.setAddress(saleTrans.getAddress());
		tmpSaleTrans.setReasonId(MOBILE_SERVICES_REASON_ID);
		tmpSaleTrans.setTelecomServiceId(saleTrans.getTelecomServiceId());
		tmpSaleTrans.setSaleTransCode(CommonDAO.formatTransCode(tmpSaleTrans.getSaleTransId()));

		// The header is saved before the detail row, which points to it through saleTransId.
		session.save(tmpSaleTrans);

		// insert to sale_trans_detail
		SaleTransDetail servicesSaleTransDetail = new SaleTransDetail();
		servicesSaleTransDetail.setSaleTransDetailId(this.getSequence("SALE_TRANS_DETAIL_SEQ"));
		servicesSaleTransDetail.setSaleTransId(tmpSaleTrans.getSaleTransId());
		servicesSaleTransDetail.setSaleTransDate(tmpSaleTrans.getSaleTransDate());
		servicesSaleTransDetail.setStateId(Constant.STATE_NEW);
		servicesSaleTransDetail.setQuantity(1L);
		servicesSaleTransDetail.setAmount(saleServicesPrice.getPrice());
		servicesSaleTransDetail.setVatAmount(amountTax);
		servicesSaleTransDetail.setAmountBeforeTax(amountBeforeTax);
		servicesSaleTransDetail.setAmountTax(amountTax);
		servicesSaleTransDetail.setAmountAfterTax(amountAfterTax);
		servicesSaleTransDetail.setSaleServicesId(saleServices.getSaleServicesId());
		servicesSaleTransDetail.setSaleServicesCode(saleServices.getCode());
		servicesSaleTransDetail.setSaleServicesName(saleServices.getName());
		servicesSaleTransDetail.setSaleServicesPriceId(saleServicesPrice.getSaleServicesPriceId());
		servicesSaleTransDetail.setSaleServicesPrice(saleServicesPrice.getPrice());
		servicesSaleTransDetail.setSaleServicesPriceVat(saleServicesPrice.getVat());
		servicesSaleTransDetail.setCurrency(saleServicesPrice.getCurrency());

		// Nothing is committed here. On success the caller receives transId and errCode "0" and
		// must commit to keep both rows.
		session.save(servicesSaleTransDetail);
		// add method call log successful
		BaseImJdbcDAO.addMethodCallLog("com.jalrolix.im.database.DAO.WebServicePMDAO", methodName, parameter.toString(),
				"SUCCESS@" + tmpSaleTrans.getSaleTransId().toString());
		// return result
		msgResult.setTransId(tmpSaleTrans.getSaleTransId());
		msgResult.setErrCode("0");
		msgResult.setErrMsg("");
		return msgResult;
	}

	private SaleServices findSaleServicesByCode(String saleServicesCode) throws Exception {
		try {
			// Matches the code in lower case, so the comparison ignores case. Only services with
			// status STATUS_ACTIVE count.
			String strQuery = "from SaleServices where lower(code) = ? and status = ? ";
			Query query = getSession().createQuery(strQuery);
			query.setParameter(0, saleServicesCode.trim().toLowerCase());
			query.setParameter(1, Constant.STATUS_ACTIVE);
			List<SaleServices> listSaleServices = (List<SaleServices>) query.list();
			// Requires exactly one match. Zero, or several duplicate codes, both return null,
			// which the caller treats as "not found".
			if (listSaleServices == null || listSaleServices.size() != 1) {
				return null;
			}

			return listSaleServices.get(0);
		} catch (Exception re) {
			re.printStackTrace();
			throw re;
		}
	}

	private boolean checkValidStaff(Long staffId) throws Exception {
		// Negative ids are rejected without a query. An id of 0 still reaches the query.
		if (staffId == null || staffId.compareTo(0L) < 0) {
			return false;
		}

		try {
			String strQuery = "select count(*) from Staff where staffId = ? and status = ? ";
			Query query = getSession().createQuery(strQuery);
			query.setParameter(0, staffId);
			query.setParameter(1, STATUS_ACTIVE);
			// count(*) always yields one row, so get(0) is safe here. A count of 1 or more means
			// an active staff with this id exists.
			Long count = (Long) query.list().get(0);
			if (count == null || count.compareTo(0L) <= 0) {
				return false;
			} else {
				return true;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			throw ex;
		}
	}

	SaleServicesPrice findSaleServicesPrice(Long saleServiceId, String pricePolicy) throws Exception {
		try {
			// Keeps prices valid today. staDate must be no later than 23:59:59 today, and endDate
			// either null or no earlier than 00:00:00 today. The filter also requires the active
			// status and the given price policy.
			String queryString = "from SaleServicesPrice where saleServicesId = ? " + "       and staDate <= ? "
					+ "       and (((endDate >= ?) and (endDate is not null)) or (endDate is null)) "
					+ "       and status = ? and pricePolicy = ? and rownum < ? ";

			Query queryObject = getSession().createQuery(queryString);
			// Today's date is formatted as dd/MM/yyyy, then extended with start and end-of-day
			// times to build the two bounds.
			String curDate = DateTimeUtils.getSysDateTime("dd/MM/yyyy");
			queryObject.setParameter(0, saleServiceId);
			queryObject.setParameter(1, DateTimeUtils.convertStringToDateTime(curDate.trim() + " 23:59:59"));
			queryObject.setParameter(2, DateTimeUtils.convertStringToDateTime(curDate.trim() + " 00:00:00"));
			queryObject.setParameter(3, Constant.STATUS_ACTIVE);
			queryObject.setParameter(4, pricePolicy);
			queryObject.setParameter(5, MAX_RESULT);
			List lst = queryObject.list();
			// When several prices qualify, the first row is taken. The query has no ORDER BY, so
			// which price wins is not fixed.
			if (lst != null && lst.size() > 0) {
				return (SaleServicesPrice) lst.get(0);
			} else {
				return null;
			}
		} catch (Exception re) {
			re.printStackTrace();
			throw re;
		}
	}

	/*
	 * param: shopId or staffId Des: add new debt
	 */
	public MsgResult updateCurrentDebtPayment(Long ownerId, Long ownerType, Double amount) throws Exception {
		// begin call log
		String methodName = "updateCurrentDebtPayment(Long ownerId, Long ownerType, Long amount)";
		// The parameter string records the owner id under "shopId" and the owner type under
		// "staffId".
		StringBuilder params = new StringBuilder();
		params.append("shopId=").append(ownerId);
		params.append(";staffId=").append(ownerType);
		params.append(";amount=").append(amount);
		// declare result
		MsgResult result = new MsgResult();
		// On success errCode is left as an empty string. Errors are reported as "E001" for bad
		// parameters, "E002" for no account and "E003" for an exception.
		result.setErrCode("");
		result.setErrMsg("");

		try {
			// check parameter
			if (ownerId == null || ownerType == null || amount == null) {
				// add method Call
				BaseImJdbcDAO.addMethodCallLog("com.jalrolix.im.database.DAO.WebServicePMDAO", methodName, params.toString(),
						"Parameters");
				// return errCode
				result.setErrCode("E001");
				result.setErrMsg("Parameter");
				return result;
			}
			// find Account
			AccountAgentDAO accountAgentDAO = new AccountAgentDAO();
			accountAgentDAO.setSession(getSession());
			// Looks up the active agent account of this owner. A missing account, or one with no
			// account id, ends with "E002".
			AccountAgent accountAgent = accountAgentDAO.findByIdOwner(ownerId, ownerType, Constant.STATUS_ACTIVE);
			// check if exist account
			if (accountAgent == null || accountAgent.getAccountId() == null) {
				// addMethod Call
				BaseImJdbcDAO.addMethodCallLog("com.jalrolix.im.database.DAO.WebServicePMDAO", methodName, params.toString(),
						"Parameters");
				// return result
				result.setErrCode("E002");
				result.setErrMsg("Account agent not found");
				return result;
			}
			/** update account agent */
			if (accountAgent.getCurrentDebtPayment() != null) {
				accountAgent.setCurrentDebtPayment(accountAgent.getCurrentDebtPayment() + amount);
			} else {
				accountAgent.setCurrentDebtPayment(amount);
			}
			accountAgent.setLastUpdateUser("Payment@");
			accountAgent.setLastUpdateTime(getSysdate());
			accountAgent.setLastUpdateIpAddress("Payment");
			// The last-update fields are stamped with fixed markers so these changes can be told
			// apart from edits made elsewhere.
			accountAgent.setLastUpdateKey("88888881");
			/** save account_agent */
			getSession().save(accountAgent);
			/** add Call Log */
			BaseImJdbcDAO.addMethodCallLog("com.jalrolix.im.database.DAO.WebServicePMDAO", methodName, params.toString(), "OK");
			result.setErrCode("");
			result.setErrMsg("Update successful");
			return result;
		} catch (Exception ex) {
			ex.printStackTrace();
			// add Call Log
			BaseImJdbcDAO.addMethodCallLog("com.jalrolix.im.database.DAO.WebServicePMDAO", methodName, params.toString(),
					"EXCEPTION=" + ex.toString());
			result.setErrCode("E003");
			result.setErrMsg(ex.getMessage());
			// return result
			return result;
		}
	}

	/*
	 * param: shopId Des: danh sach cong no e
	 */
	public List<CollectorListBean> searchCollectorList(Long shopId, Long staffId) throws Exception {
		// begin call log
		String methodName = "searchCollectorList(Long shopId, Long staffId)";
		StringBuilder params = new StringBuilder();
		params.append("shopId(*)=").append(shopId);
		params.append(";staffId=").append(staffId);
		try {
			// declare result
			List<CollectorListBean> listCollectorListBean;
			// check shopId
			if (shopId != null) {
				listCollectorListBean = this.searchCollectorList(shopId, null, staffId, Constant.STATUS_ACTIVE, null,
						Constant.STATUS_ACTIVE);
			} else {
				listCollectorListBean = null;
			}
			int sizeOfList = (listCollectorListBean != null) ? listCollectorListBean.size() : -1;
			// add call log
			BaseImJdbcDAO.addMethodCallLog("com.jalrolix.im.database.DAO.WebServicePMDAO", methodName, params.toString(),
					"SIZE_OF_LIST=" + sizeOfList);
			// return List
			return listCollectorListBean;
		} catch (Exception ex) {
			ex.printStackTrace();
			// add call Log
			BaseImJdbcDAO.addMethodCallLog("com.jalrolix.im.database.DAO.WebServicePMDAO", methodName, params.toString(),
					"EXCEPTION=" + ex.toString());
			throw ex;
		}
	}

	/*
	 * param: shopId, staffOwnerId, staffId, status, accountStatus
	 * Des: danh sach cong no
	 */
	private List<CollectorListBean> searchCollectorList(Long shopId, Long staffOwnerId, Long staffId, Long status, String msIsdn,
			Long accountStatus) throws Exception {
		// Native SQL. Each "?" appended is matched by a value added to parameterList in the same
		// order, because parameters are bound by position in the loop at the end.
		StringBuilder strQuery = new StringBuilder("");
		List parameterList = new ArrayList();
		strQuery.append(" SELECT shop.shop_id AS shopId, shop.shop_code AS shopCode, shop.name AS shopName, ");
		strQuery.append(" staff_owner.staff_id AS staffOwnerId, ");
		strQuery.append(" staff_owner.staff_code AS staffOwnerCode, ");
		strQuery.append(" staff_owner.name AS staffOwnerName, collector.staff_id AS staffId, ");
		strQuery.append(
				" collector.staff_code AS staffCode, collector.staff_name AS staffName, collector.registry_date AS registryDate, ");
		strQuery.append(" collector.status AS status, collector.account_id AS accountId, collector.msisdn AS msIsdn, ");
		strQuery.append(
				" collector.account_status AS accountStatus, collector.limit_debt_payment AS limitDebtPayment, ");
		strQuery.append(
				" collector.current_debt_payment AS currentDebtPayment, collector.amount_allowed AS amountAllowed ");
		// The inner view joins collector staff to account_agent with an Oracle outer join (+), so
		// collectors without an account still appear with null account columns. nvl turns their
		// debt figures into 0.
		strQuery.append(" FROM (SELECT collector.shop_id, collector.staff_owner_id AS staff_owner_id, ");
		strQuery.append(" collector.staff_id AS staff_id, collector.staff_code, ");
		strQuery.append(" collector.NAME AS staff_name, collector.registry_date, ");
		strQuery.append(" collector.status, account_agent.account_id, ");
		strQuery.append(" account_agent.msisdn, account_agent.status AS account_status, ");
		strQuery.append(
				" nvl(limit_debt_payment,0) AS limit_debt_payment, nvl(current_debt_payment,0)  AS current_debt_payment, ");
		// amount_allowed is the debt limit minus the current debt. A limit of 5000000 with a
		// current debt of 1200000 leaves 3800000.
		strQuery.append(
				" (nvl(limit_debt_payment,0) - nvl(current_debt_payment,0)) AS amount_allowed, account_agent.owner_type ");
		strQuery.append(" FROM staff collector, account_agent ");
		strQuery.append(" WHERE 1 = 1 ");
		strQuery.append(" AND collector.channel_type_id = ? ");
		parameterList.add(Constant.CHANNEL_TYPE_COLLECTOR);
		strQuery.append(" AND collector.staff_id = account_agent.owner_id(+)) collector, ");
		strQuery.append(" shop, ");
		strQuery.append(" staff staff_owner ");
		strQuery.append(" WHERE 1 = 1 ");
		strQuery.append(" AND collector.shop_id = shop.shop_id ");
		strQuery.append(" AND collector.staff_owner_id = staff_owner.staff_id ");
		// Keeps collectors that have no account row (owner_type is null) as well as accounts owned
		// by staff.
		strQuery.append(" AND (collector.owner_type IS NULL OR collector.owner_type = ?) ");
		parameterList.add(Constant.OWNER_TYPE_STAFF);

		// Each optional filter is applied only for a positive id or status, or a non-empty MSISDN.
		// Null, zero or negative values leave that filter out.
		if (shopId != null && shopId.compareTo(0L) > 0) {
			strQuery.append("and collector.shop_id = ? ");
			parameterList.add(shopId);
		}

		if (staffOwnerId != null && staffOwnerId.compareTo(0L) > 0) {
			strQuery.append("and collector.staff_owner_id = ? ");
			parameterList.add(staffOwnerId);
		}

		if (staffId != null && staffId.compareTo(0L) > 0) {
			strQuery.append("and collector.staff_id = ? ");
			parameterList.add(staffId);
		}

		if (status != null && status.compareTo(0L) > 0) {
			strQuery.append("and collector.status = ? ");
			parameterList.add(status);
		}

		if (msIsdn != null && !msIsdn.equals("")) {
			strQuery.append("and collector.msisdn = ? ");
			parameterList.add(msIsdn);
		}

		// Once an account status is applied, collectors with no account row drop out, because
		// their null account_status never equals the value.
		if (accountStatus != null && accountStatus.compareTo(0L) > 0) {
			strQuery.append("and collector.account_status = ? ");
			parameterList.add(accountStatus);
		}

		strQuery.append(" ORDER BY shop.shop_code, staff_owner.staff_code, collector.staff_code");

		// Each alias is mapped to a scalar type and copied by name into CollectorListBean, so
		// every alias must match a bean property.
		Query query = session.createSQLQuery(strQuery.toString())
				.addScalar("shopId", Hibernate.LONG)
				.addScalar("shopCode", Hibernate.STRING)
				.addScalar("shopName", Hibernate.STRING)
				.addScalar("staffOwnerId", Hibernate.LONG)
				.addScalar("staffOwnerCode", Hibernate.STRING)
				.addScalar("staffOwnerName", Hibernate.STRING)
				.addScalar("staffId", Hibernate.LONG)
				.addScalar("staffCode", Hibernate.STRING)
				.addScalar("staffName", Hibernate.STRING)
				.addScalar("registryDate", Hibernate.DATE)
				.addScalar("status", Hibernate.LONG)
				.addScalar("accountId", Hibernate.LONG)
				.addScalar("msIsdn", Hibernate.STRING)
				.addScalar("accountStatus", Hibernate.LONG)
				.addScalar("limitDebtPayment", Hibernate.DOUBLE)
				.addScalar("currentDebtPayment", Hibernate.DOUBLE)
				.addScalar("amountAllowed", Hibernate.DOUBLE)
				.setResultTransformer(Transformers.aliasToBean(CollectorListBean.class));

		for (int i = 0; i < parameterList.size(); i++) {
			query.setParameter(i, parameterList.get(i));
		}
		return (List<CollectorListBean>) query.list();
	}

	// set the invoices of the given invoice_used ids back to available; stops at the first failure
	   public Long updateInvoiceToAvailableByList(Long invoiceType, Long shopId, Long[] listInvoiceUsedId) throws Exception {
		        // Returns InvoiceListDAO.UITAE_SUCCESS when every id is processed, or the first
		        // negative code from updateInvoiceToAvailable.
		        String methodName = "updateInvoiceToAvailableByList(Long invoiceTypeId, Long shopId, Long[] listInvoiceUsedId)";
		        StringBuilder params = new StringBuilder();
		        params.append("invoiceType=").append(invoiceType);
		        params.append(";shopId=").append(shopId);
		        params.append(";listInvoiceUsedId=").append(listInvoiceUsedId);
		        // find invoice_List DAO
		        InvoiceListDAO invoiceListDAO = new InvoiceListDAO();
		        invoiceListDAO.setSession(getSession());
		        //declare result
		        Long result = 0L;
		        // find invoice used
		        InvoiceUsedDAO iuDao = new InvoiceUsedDAO();
		        iuDao.setSession(getSession());
		       
		        // Processes the ids in order. A null array throws, and an empty array returns
		        // success at once.
		        for(int i=0; i<listInvoiceUsedId.length; i++) {
		            InvoiceUsed iu = iuDao.findById(listInvoiceUsedId[i]);
		            // An invoice is only released when it was found and has a staff, a non-blank
		            // serial and block number.
		            if (iu != null && iu.getStaffId() != null && iu.getSerialNo() != null && iu.getBlockNo() != null &&
		                    !iu.getSerialNo().trim().equals("") && !iu.getBlockNo().trim().equals("")) {
		                // Releases the invoice through the staff, serial, block and invoice id
		                // recorded on the invoice_used row.
		                result = invoiceListDAO.updateInvoiceToAvailable(invoiceType, shopId, iu.getStaffId(),
		                                                               iu.getSerialNo(), iu.getBlockNo(), iu.getInvoiceId());
		            }

		            // check result
		            if (result.compareTo(0L) < 0) {
		                BaseImJdbcDAO.addMethodCallLog("com.jalrolix.im.database.DAO.WebServicePMDAO", methodName, params.toString(), "UITALT_ERR_INVALID_INVOICE");
		                // Stops at the first failure. Releases already made for earlier ids stay
		                // in the session, because this method does not roll them back.
		                return result;
		            }
		        }
		        BaseImJdbcDAO.addMethodCallLog("com.jalrolix.im.database.DAO.WebServicePMDAO", methodName, params.toString(), "UITALT_SUCCESS");
		        return InvoiceListDAO.UITAE_SUCCESS;
		    }

		/*
		 *  param: invoiceType
		 *         shopId
		 *         staffId
		 *         serialNo
		 *  Des: lay ra so luong hoa don trong kho cua shop o tinh va kho cua NV
		 */
		    public Long getNumberOfInvoiceInStock(Long invoiceType, Long shopId, Long staffId, String serialNo) throws Exception {
		        // Returns the number of invoices left, 0 when no invoices match, or -1 when the
		        // query fails.
		        String methodName = "getNumberOfInvoiceInStock(Long invoiceType, Long shopId, Long staffId, String serialNo)";
		        StringBuilder params = new StringBuilder();
		        params.append("invoiceType*=").append(invoiceType);
		        params.append(";shopId*=").append(shopId);
		        params.append(";staffId=").append(staffId);
		        params.append(";serialNo=").append(serialNo);
		        try {
		            List lstParam = new ArrayList();
		            StringBuilder strQuery = new StringBuilder("");
		            // Each invoice range counts its unused numbers, from the current number
		            // through the last one inclusive. A range from 1 to 50 with the current number
		            // at 11 leaves 50 - 11 + 1 = 40.
		            strQuery.append(" SELECT SUM ((a.to_invoice - a.curr_invoice_no + 1)) AS qty ");
		            strQuery.append(" FROM invoice_list a, book_type b ");
		            strQuery.append(" WHERE 1 = 1 ");
		            strQuery.append(" AND a.book_type_id = b.book_type_id ");
		            strQuery.append(" AND a.shop_id = ? ");
		            lstParam.add(shopId);
		            // The staff filter is optional. Without it, ranges of every staff at the shop
		            // are counted.
		            if(staffId != null) {
		                strQuery.append(" AND a.staff_id = ? ");
		                lstParam.add(staffId);
		            }
		            // Counts only ranges with status 3 whose current number still lies between the
		            // first and last invoice, so finished ranges are left out.
		            strQuery.append(" AND a.status = 3 ");
		            strQuery.append(" AND a.curr_invoice_no >= a.from_invoice ");
		            strQuery.append(" AND a.curr_invoice_no <= a.to_invoice ");
		            strQuery.append(" and b.invoice_type = ? ");
		            lstParam.add(invoiceType);
		            // The serial filter ignores case and is skipped when the serial is null or
		            // blank.
		            if(serialNo != null && !serialNo.trim().equals("")) {
		                strQuery.append(" and upper(b.serial_code) = ? ");
		                lstParam.add(serialNo.trim().toUpperCase());
		            }

		            Query query = session.createSQLQuery(strQuery.toString());
		            if(lstParam != null && lstParam.size() > 0) {
		                for(int index = 0; index < lstParam.size(); index++){
		                    query.setParameter(index, lstParam.get(index));
		                }
		            }
		            List list = query.list();
		            Long qty = 0L;
		            // SUM over no rows gives SQL NULL. That case, like an empty result, leaves the
		            // quantity at 0.
		            if(list != null && list.size() > 0 && list.get(0) != null && !list.get(0).toString().trim().equals("")) {
		                qty = Long.valueOf(list.get(0).toString());
		            }
		            BaseImJdbcDAO.addMethodCallLog("com.jalrolix.im.database.DAO.WebServicePMDAO", methodName, params.toString(), "QUANTITY=" + qty);
		            return qty;
		        }catch (Exception ex) {
		            ex.printStackTrace();
		            BaseImJdbcDAO.addMethodCallLog("com.jalrolix.im.database.DAO.WebServicePMDAO", methodName, params.toString(), "EXCEPTION=" + ex.toString());
		        } 
		        return -1L;
		    }
}

package com.jalrolix.im.common.util;

/**
 * Shared codes for the application. Many codes repeat the same value under different names (for
 * example 1L and "1" appear in many groups), so compare a value only against constants from the
 * group that belongs to the field being checked.
 */
public interface Constant {

	/**
     * Cac hang so dung chung cho toan bo ung dung.
     */
	
	public static final String LAST_UPDATE_KEY_WEB      = "88888881";//Ghi log thanh cong
	
	/*
	 * Constant for field channel type id Key: field_channelTypeId + Object_
	 * name type
	 */
	public static final Long CHANNEL_TYPE_COLLECTOR     = 1000100L;//Cong tac vien
	/**
	 * These three ids belong to the same column as CHANNEL_TYPE_COLLECTOR. The small ids
	 * CHANNEL_TYPE_CTV, CHANNEL_TYPE_CTV_AP and CHANNEL_TYPE_DB further down are a separate set
	 * and should not be mixed with these.
	 */
	public static final Long CHANNEL_TYPE_COMMUNE       = 1000341L;//Xa phuong
	public static final Long CHANNEL_TYPE_RETAIL        = 1000321L;//Diem ban le TT
	/**
	 * This is a 1/0 flag, not a channel type id, even though it shares the CHANNEL_TYPE prefix.
	 */
	public static final Long CHANNEL_TYPE_IS_PRIVATE   = 1L;//Cua hang ca the
	public static final Long CHANNEL_TYPE_IS_NOT_PRIVATE = 0L;
	
	public static final Long CHANNEL_TYPE_CTV			= 10L;//ID cua loai kenh Cong tac vien
	public static final Long CHANNEL_TYPE_CTV_AP		= 13L;//ID cua loai kenh Cong tac vien AP
	public static final Long CHANNEL_TYPE_DB			= 80043L;//ID cua loai kenh Dai Ly
	/*
	 * Constant for field cat_invoice_type_id.
	 * INVOICE = Hoa Don
	 */
	public static final Long INVOICE_TYPE_BILL_FOR_SALE 			= 1L;//Hoa don ban hang
	/**
	 * Codes 1 to 8 come in pairs, sale and payment, for each document kind. Odd codes are the sale
	 * variant and even codes the payment variant.
	 */
	public static final Long INVOICE_TYPE_BILL_FOR_PAYMENT 			= 2L;//Hoa don thanh toan
	public static final Long INVOICE_TYPE_RECEIPTS_FOR_SALE 		= 3L;//Bien nhan ban hang
	public static final Long INVOICE_TYPE_RECEIPTS_FOR_PAYMENT 		= 4L;//Bien nhan thanh toan
	public static final Long INVOICE_TYPE_EXPENSES_FOR_SALE 		= 5L;//Chi tieu ban hang
	public static final Long INVOICE_TYPE_EXPENSES_FOR_PAYMENT 		= 6L;//Chi tieu thanh toan
	public static final Long INVOICE_TYPE_VOUCHER_FOR_SALE 			= 7L;//Chung tu ban hang
	public static final Long INVOICE_TYPE_VOUCHER_FOR_PAYMENT 		= 8L;//Chung tu thanh toan
	
	
	
	//Gia sau thue (true: gia sau thue, false gia truoc thue)
	public static final boolean PRICE_AFTER_VAT = false;//Tinh gia sau thue
	/*
	 * Constant for trans code, trans id.
	 */
	public static final String TRANS_CODE_PREFIX = "SS0000";
	/**
	 * This is a length kept as text, "9", not a number. Callers have to parse it before using it
	 * as an int.
	 */
	public static final String TRANS_ID_LENGTH = "9";
	
	/*
	 * Constant for field cat_invoice_coupon_status_id.
	 */
	public static final Long INVOICE_COUPON_STATUS_USE 			= 1L;//Su dung
	/**
	 * The value order does not follow the life cycle. DELETE is 0 while CONFIRM ("in use") is 2.
	 */
	public static final Long INVOICE_COUPON_STATUS_DELETE 		= 0L;//Xoa
	public static final Long INVOICE_COUPON_STATUS_CONFIRM 		= 2L;//Dang su dung
	
	/*
	 * Constant for field cat_invoice_list_status_id.
	 */
	public static final Long INVOICE_LIST_STATUS_AVAILABLE_IN_SHOP 			= 1L;//San sang trong tat ca cua hang
	/**
	 * The list statuses run from 1 to 4 in the order an invoice list moves from shop to staff to
	 * used.
	 */
	public static final Long INVOICE_LIST_STATUS_ASSIGNED_UNCONFIRMED 		= 2L;//Danh dau
	public static final Long INVOICE_LIST_STATUS_AVAILABLE_IN_STAFF 		= 3L;//San sang tai nhan vien.
	public static final Long INVOICE_LIST_STATUS_USING_COMPLETED 			= 4L;//Su dung. 
	
	/**
	 * The used-status codes are strings and skip 2 and 3. They are the codes read from the app
	 * params of type INVOICE_USED_APPPARAMS_TYPE.
	 */
	public static final String INVOICE_USED_STATUS_USE 						= "1";//Su dung
	public static final String INVOICE_USED_STATUS_DELETE 					= "4";//Xoa
	public static final String INVOICE_USED_APPPARAMS_TYPE 					= "INVOICE_USED";//Hoa don su dung
	
	public static final String IM_DB = "hibernate";
	/*
	 * Constant for field resource_type_id.
	 */
	public static final Long RESOURCE_TYPE_IP 					= 1L;//Ip
	public static final Long RESOURCE_TYPE_PORT 				= 2L;//Port

	public static final String PAY_METHOD_CASH = "1";//Thanh toan tien mat
	/*
	 * Constant for field status of SALE; TRNSACTION
	 */
	public static final String SALE_TRANS_STATUS_NOT_BILLED 	= "2";//Trang thai ban hang chua xuat hoa don
	/**
	 * The string codes are not in life-cycle order. "2" is not billed, "3" is billed and "4" is
	 * cancelled.
	 */
	public static final String SALE_TRANS_STATUS_CANCEL 		= "4";//Trang thai ban hang huy
	public static final String SALE_TRANS_STATUS_BILLED			= "3";//Trang thai ban hang roi moi xuat hoa don
	/*
	 * Constant for field reason_id
	 */
	public static final Long REASON_EXP_SUPPLIES 				= 1000L;//Xuat cung ung dich vu
	/*
	 * Constant for field cat_sale_type_id
	 */
	public static final Long SALE_TYPE_SERVICE					= 1L;//Sale_type_id cho dich vu
	
	/**
	 * These are string codes, separate from the Long SALE_TYPE_SERVICE. The value "4" is the
	 * service sale type.
	 */
	public static final String SALE_TRANS_TYPE_RETAIL			= "1";//Loai ban hang ban le
	public static final String SALE_TRANS_TYPE_AGENT			= "2";//Loai ban hang dai ly
	public static final String SALE_TRANS_TYPE_COLLABORATOR		= "3";//Loai ban hang CTV
	public static final String SALE_TRANS_TYPE_SERVICE			= "4";//Loai ban hang dich vu
	
	/*
	 * Constant for field is_stock_expense. (1: Kho vat hang xuat dang ke to ban giao hang, 0: Kho vat hang xuat khong dang ke)
	 */
	 public static final Long STOCK_NON_EXP 					= 0L;//Hang khong can chia bon
	 public static final Long STOCK_MUST_EXP 					= 1L;//Hang cho phep chia bon

	/*
	 * Constant for field is_serial. (0: Khong theo doi serial, 1: Theo doi serial)
	 */
	 public static final Long GOODS_HAVE_SERIAL 				= 1L;//Hang co serial
	 public static final Long GOODS_NON_SERIAL 					= 0L;//Hang khong co serial

	
	 /*
	  * Constant for field is_vt_unit. (1: danh dau tai don vi, 2: Hang khong danh dau)
	  */
	 public static final String VT_UNIT 						= "1";//Danh dau hang tren he thong
	 public static final String NOT_IS_VT_UNIT 					= "2";//Khong danh dau hang tren he thong
	 
	 /*
	  * Constant for field OBJECT_TYPE_SHOP. (1: Cua hang, 2: Dai Ly)
	  */
	 public static final String OBJECT_TYPE_SHOP 				= "1";//Loai doi tuong la cua hang
	 /**
	  * STAFF uses code "2" here, while the note above says "2" means agent. Both meanings share
	  * the value.
	  */
	 public static final String OBJECT_TYPE_STAFF 				= "2";//Loai doi tuong la dai Ly
	 
	 /*
	 * Constant for field State of ISDN
	 */
	public static final Long STATE_NEW 							= 1L;//Trang thai moi
	public static final Long STATE_OLD 							= 2L;//Trang thai cu
	public static final Long STATE_DAMAGE 						= 3L;//Trang thai hong

	/*
	 * Constant for trans_type
	 */
	public static final Long TRANS_IMPORT 						= 2L;//Nhap kho
	/**
	 * Export is 1 and import is 2, the reverse of the order in which they are declared.
	 */
	public static final Long TRANS_EXPORT 						= 1L;//Xuat kho
	
	/*
	 * Constant for OWNER_CAN_DIAL/ non_dial
	 */
	public static final String OWNER_CAN_DIAL 					= "dial";//Chu so co quyen quay
	public static final String OWNER_NON_DIAL 					= "nonDial";//Chu so khong co quyen quay
	
	/*
	 * Constant for EXP_CAN_DIAL/ non_dial
	 */
	public static final Long EXP_CAN_DIAL 						= 1L;//Chu so co quyen quay
	public static final Long EXP_NON_DIAL 						= 2L;//Chu so khong co quyen quay
	
	/*
	 * Constant for field  action_type
	 */
	public static final Long ACTION_TYPE_CMD 					= 1L;
	public static final Long ACTION_TYPE_NOTE 					= 2L;

	/*
	 * Constant for field transStatus
	 */
	public static final Long TRANS_NON_NOTE 					= 1L;
	public static final Long TRANS_NOTED 						= 2L;
	public static final Long TRANS_DONE 						= 3L;
	public static final Long TRANS_EXP_IMPED 					= 4L;
	public static final Long TRANS_CANCEL 						= 5L;
	public static final Long TRANS_REJECT 						= 6L;

	/*
	 * Constant for field type of shop and staff
	 */
	public static final String SHOP_TYPE 						= "1";
	/**
	 * AGENT_TYPE and STAFF_TYPE are both "2", so a type check cannot tell an agent from a staff
	 * member.
	 */
	public static final String AGENT_TYPE 						= "2";
	public static final String STAFF_TYPE 						= "2";
	
	/*
	 * Constant for trade_type
	 */
	public static final Long SELL_BREAK 						= 0L;
	public static final Long SELL_DEPOSIT 						= 1L;
	/*
	 * Constant for is_draw
	 */
	public static final Long NON_DRAW 							= 0L;
	public static final Long MUST_DRAW 							= 1L;
	/*
	 * Constant for is_deposit
	 */
	public static final Long NON_DEPOSIT 						= 0L;
	public static final Long MUST_DEPOSIT 						= 1L;
	/*
	 * Constant for is_pay
	 */
	public static final Long NOT_DEPOSIT 						= 0L;
	public static final Long DEPOSIT_HAVE 						= 1L;
	/*
	 * Constant for is_draw
	 */
	public static final Long NOT_DRAW 							= 0L;
	public static final Long DRAW_HAVE 							= 1L;
	/*
	 * Constant for is_pay
	 */
	public static final Long NOT_PAY 							= 0L;
	public static final Long PAY_HAVE 							= 1L;
	
	/*
	 * Constanr for sale status
	 */
	public static final Long SALE_NON_PAY 						= 1L;
	public static final Long SALE_PAY_NOT_BILL 					= 2L;
	public static final Long SALE_BILLED 						= 3L;
	/**
	 * This continues the sale status sequence 1 to 3 with 4 for an integrated kit.
	 */
	public static final Long STATUS_KIT_INTEGRATED 				= 4L;
	/*
	 * Constanr for status
	 */
	public static final Long STATUS_DELETE 						= 0L;
	public static final Long STATUS_USE 						= 1L;
	/*
	 * Constanr for acitve status
	 */
	public static final Long STATUS_ACTIVE 						= 1L;
	public static final Long STATUS_NON_ACTIVE 					= 2L;
	/*
	 * Constanr for devices
	 */
	public static final Long STATUS_DEVICE 						= 1L;
	public static final Long STATUS_CMD_NOTED 					= 2L;
	/*
	 * Constanr for export status
	 */
	public static final Long STATUS_NOTE_EXPORTED 				= 2L;
	public static final Long STATUS_DETAIL_CMD 					= 1L;
	public static final Long STATUS_DETAIL_NOTE 				= 2L;
	public static final Long STATUS_DETAIL_EXPED 				= 3L;
	/**
	 * Codes 4 to 6 extend the export detail sequence that starts with 1 to 3 above.
	 */
	public static final Long STATUS_EXP_CRE_IMP_CMD 			= 4L;
	public static final Long STATUS_EXP_CRE_IMP_STA 			= 5L;
	public static final Long STATUS_EXP_CRE_IMP 				= 6L;
	/*
	 * Constanr for action
	 */
	public static final String ERROR_PAGE 						= "errorPage";
	public static final String SESSION_TIME_OUT 				= "sessionTimeout";
	public static final String USER_TOKEN 						= "userToken";
	public static final String EMPTY_STRING 					= "";
	public static final String DATE_FORMAT 						= "dd/MM/yyyy";
	/*
	 * Statuc of sim
	 */
	public static final String STATUS_SIM_PRE_PAID 				= "1";
	public static final String STATUS_SIM_POST_PAID 			= "2";
	/*
	 * type of Isdn
	 */
	public static final String ISDN_TYPE_PRE_PAID 				= "1";
	public static final String ISDN_TYPE_POST_PAID 				= "2";
	
	/*
	 * status import so khong tic
	 */
	public static final Long STATUS_IMPORT_EXPORTED 			= 0L;
	public static final Long STATUS_IMPORT_COMPLETED 			= 1L;
	public static final Long STATUS_IMPORT_ERROR 				= 2L;
	public static final Long STATUS_IMPORT_NOT_EXECUTE 			= 3L;
	
	public static final Long STATUS_IMPORT_BY_FILE 				= 1L;
	public static final Long STATUS_IMPORT_BY_RANGE 			= 2L;
	
	/*
	 * status so tic
	 */
	public static final Long STATUS_SALED 						= 0L;
	
	/**
	 * Team is 22, outside the 1 to 4 range that shop, staff, customer and partner use.
	 */
	public static final Long OWNER_TYPE_TEAM 					= 22L;
	public static final Long OWNER_TYPE_SHOP 					= 1L;
	public static final Long OWNER_TYPE_STAFF 					= 2L;
	public static final Long OWNER_TYPE_CUST 					= 3L;
	public static final Long OWNER_TYPE_PARTNER 				= 4L;
	public static final Long OWNER_CUST_ID 						= 0L;

	/*
	 * OWNER Stock Type
	 */
	public static final Long STOCK_ISDN_PRE 					= 1L;
	public static final Long STOCK_ISDN_POST 					= 2L;
	/**
	 * Pre/post and mobile/homephone reuse the values 1 and 2. Which pair applies depends on the
	 * field being read, not on the value.
	 */
	public static final Long STOCK_ISDN_MOBILE 					= 1L;
	public static final Long STOCK_ISDN_HOMEPHONE 				= 2L;
	public static final Long STOCK_ISDN_PSTN 					= 3L;

	public static final Long STOCK_SIM_PRE_PAID 				= 4L;
	public static final Long STOCK_SIM_POST_PAID 				= 5L;

	public static final Long STOCK_CARD 						= 6L;
	public static final Long STOCK_HANDSET 						= 7L;
	public static final Long STOCK_KIT 							= 8L;
	public static final Long STOCK_SUMO 						= 9L;
	public static final Long STOCK_ACCESSORIES 					= 10L;
	/**
	 * Code 11 is not used in this stock type sequence.
	 */
	public static final Long STOCK_DEVICES 						= 12L;
	public static final Long STOCK_LAPTOP 						= 13L;
	
	
	/*
	 * STATUS ISDN
	 */
	public static final Long STATUS_ISDN_ORIGINAL 				= 0L;
	public static final Long STATUS_ISDN_NEW 					= 1L;
	public static final Long STATUS_ISDN_USING 					= 2L;
	public static final Long STATUS_ISDN_SUSPEND 				= 3L;
	
	public static final String ISDN_TYPE_PRE 					= "1";
	public static final String ISDN_TYPE_POST 					= "2";
	/**
	 * This duplicates the ISDN_TYPE_PRE_PAID and ISDN_TYPE_POST_PAID values and adds "3" for
	 * special numbers.
	 */
	public static final String ISDN_TYPE_SPEC 					= "3";
	
	
	public static final Long RECEIVE_TYPE_CDCCH 				= 7L;
	public static final Long RECEIVE_TYPE_TDCCH 				= 4L;
	
	public static final Long PAY_STATUS 						= 1L;
	public static final Long UNPAY_STATUS 						= 0L;
	
	public static final Long APPROVED 							= 1L;
	public static final Long UN_APPROVED 						= 0L;
	
	public static final Long CHECK_DIAL 						= 1L;
	public static final Long UN_CHECK_DIAL 						= 0L;
	
	public static final Long DIALED 							= 1L;
	public static final Long NON_DIAL 							= 0L;
	
	public static final String PRICE_TYPE_CODE_OF_SALE_SERVICES = "2";//Loai tu gia cua bang cat_price
	public static final String COMMON_SHOP_CODE 				= "KHODAULO";//Shop code cua kho dau lo
	public static final String COMMON_SIM_CODE 					= "SIMDAULO";//SIM code cua kho dau lo
	
	public static final String DISCOUNT_TYPE_RATE 				= "1";//Loai chiet khau phan tram
	public static final String DISCOUNT_TYPE_AMOUNT 			= "2";//Loai chiet khau so tien
	public static final String CHECK_COM						= "1";//chk xem đã tính ck chưa
	
	/**
	 * This has the same value "1" as VT_UNIT. Here "1" means the price is not checked.
	 */
	public static final String IS_VT_UNIT						= "1";//Khong check gia
	public static final String IS_NOT_VT_UNIT					= "2";//Check gia
	public static final String INPUT_TYPE_AUTO					= "1";
	public static final String APP_BLOCK_TYPE					= "BLOCK_TYPE";
	
	public static final Long SPECIAL_SHOP_ID					= 8L;
	/**
	 * This is negative so it cannot clash with a real channel id taken from the database.
	 */
	public static final Long ROOT_CHANNEL_ID					= -888L; //negative id for root channel of each domain        

	public static final String APP_PARAMS_PRICE_POLICY			= "PRICE_POLICY";
	public static final String APP_PARAMS_DISCOUNT_POLICY		= "DISCOUNT_POLICY";
	public static final String APP_PARAMS_STAFF_TYPE			= "STAFF_TYPE";
	public static final String APP_PARAMS_STOCK_MODEL_UNIT		= "STOCK_MODEL_UNIT";
	/**
	 * This has the same value as APP_BLOCK_TYPE.
	 */
	public static final String PARAM_TYPE_BLOCK				= "BLOCK_TYPE";
	
	public static final Long OWNER_TYPE_RELEASE = 1L;
	public static final Long OWNER_ID_RELEASE = 461L;
	public static final Long SIM_IN_STOCK 		= 1L;
	public static final Long SIM_SPENT 			= 2L;
	/**
	 * There is a gap in the sim status codes: 3 and 4 are not listed.
	 */
	public static final Long SIM_CANCLE 		= 5L;
	public static final Long SIM_LOCK 			= 6L;
	
	public static final Long ISDN_NEW 			= 1L;
	public static final Long ISDN_SPENT 		= 2L;
	public static final Long ISDN_CANCEL 		= 3L;
	/**
	 * ISDN_LOCK is 5 while the sim lock is 6, so ISDN and sim status codes do not line up.
	 */
	public static final Long ISDN_LOCK 			= 5L;
	public static final String ISDN_BEAUTY 		= "3";
	
	public static final String STATUS_NON_PAPER			= "0";
	
	public static final Long STATUS_NON_DEPOSIT 		= 0L;
	public static final Long STATUS_DEPOSIT 			= 1L;
	
	public static final Long TYPE_RECEIVE 				= 1L;
	public static final Long TYPE_PAY 					= 2L;
	
	/**
	 * NOT_APPROVE is 3, after APPROVE, which is 2. The values do not follow the order of the
	 * names.
	 */
	public static final Long STATUS_NOT_APPROVE			= 3L;
	public static final Long STATUS_NONE_APPROVE 		= 1L;
	public static final Long STATUS_APPROVE 				= 2L;
	
	public static final String DEPOSIT_RECEIVE 			= "1";
	public static final String DEPOSIT_PAY 				= "2";
	
	public static final Long DEPOSIT_RECEIVE_REASON		= 998L;
	public static final Long REASON_ID_DEPOSIT_PAYMENT_FROM_PM		= 200483L;
	
	public static final Long ACCOUNT_STATUS_CANCEL 		= 0L;
	public static final Long ACCOUNT_STATUS_NORMAL 		= 1L;
	public static final Long ACCOUNT_STATUS_SUSPEND 	= 2L;
	
	public static final Long ACCOUNT_TYPE_ANYPAY 		= 1L;
	public static final Long ACCOUNT_TYPE_BALANCE 		= 2L;
	
	public static final Long ACCOUNT_BALANCE_DEFAULT	= 0L;
	
	public static final Long PRICE_STATUS_ACTIVE		= 1L;
	
	public static final Long PRICE_TYPE_DEPOSIT_SHOP = 5L;
	
	//Giao dich dau ky
	public static final Long DEPOSIT_TRANS_TYPE_INIT					= 0L;
	//GIao dich dieu chinh tin
	public static final Long DEPOSIT_TRANS_TYPE_CHARGE 					= 1L;
	//GIao dich tru tien khi xuat hang
	public static final Long DEPOSIT_TRANS_TYPE_MINUS_EXPORT 			= 2L;
	//GIao dich cong tien khi nhap hang
	public static final Long DEPOSIT_TRANS_TYPE_PLUS_IMPORT 			= 3L;
	
	//App param code cho thoi gian timeout cua ban TKTT
	public static final String TKTT_WITHDRAW_TIMEOUT 					= "TKTT_WITHDRAW_TIMEOUT";
	
	//App param code cho cau hinh gia goc cua he thong
	public static final String SALE_PRICE_BASIC 					= "23";
	
	public static final Long STATUS_DEBIT_DEPOSIT 					= 1L;
	
	public static final String APP_PARAMS_CHECK_DEBIT_TOTAL 				= "APP_PARAMS_CHECK_DEBIT_TOTAL";
	
	public static final String APP_PARAMS_CHECK_DEBIT 				= "APP_PARAMS_CHECK_DEBIT";
	
	public static final Long DEPOSIT_TYPE_RMQT 					= 2L;
	public static final Long DEPOSIT_TYPE_HMSD 					= 3L;
	/**
	 * The deposit type codes are not contiguous. Only 2, 3, 8 and 9 are defined here.
	 */
	public static final Long DEPOSIT_TYPE_HMSDP 				= 8L;
	public static final Long DEPOSIT_TYPE_HMSDA 				= 9L;
	
	public static final String DEPOSIT_TYPE_OUT_GOINGS 				= "2";
	public static final String DEPOSIT_TYPE_IN_COMINGS 				= "1";
	public static final Long TELECOM_SERVICE_MOBILE 				= 1L;
	public static final Long TELECOM_SERVICE_HOMEPHONE 				= 2L;
	public static final Long TELECOM_SERVICE_PSTN 					= 3L;
	public static final Long TELECOM_SERVICE_ADSL 					= 4L;
	
	/*
	 * Constant for stock_trans.stock_trans_type and stock_trans_action.action_type in the counts of
	 * the action codes. Export/import and command/note are the codes of TRANS_EXPORT/TRANS_IMPORT
	 * and ACTION_TYPE_CMD/ACTION_TYPE_NOTE; the recovery and number (isdn) types are not fixed by the code.
	 */
	public static final Long STOCK_TRANS_TYPE_EXPORT 			= TRANS_EXPORT;//Xuat kho
	public static final Long STOCK_TRANS_TYPE_IMPORT 			= TRANS_IMPORT;//Nhap kho
	public static final Long TRANS_RECOVER 						= 3L;//Thu hoi hang
	public static final Long TRANS_EXPORT_ISDN 					= 4L;//Xuat so
	public static final Long TRANS_RECOVER_ISDN 				= 5L;//Thu hoi so
	public static final Long STOCK_TRANS_TYPE_COMMAND 			= ACTION_TYPE_CMD;//Lenh
	public static final Long STOCK_TRANS_TYPE_NOTE 				= ACTION_TYPE_NOTE;//Phieu
	
	/*
	 * Constant for field status of STOCK_ORDER (order of goods by a staff member)
	 */
	public static final Long STOCK_ORDER_STATUS_NEW 			= 1L;
	public static final Long STOCK_ORDER_STATUS_APPROVE 		= 2L;
	public static final Long STOCK_ORDER_STATUS_REFUSE 			= 3L;
	public static final Long STOCK_ORDER_STATUS_CANCEL 			= 4L;
	
	/*
	 * Constant for field status of INVENTORY_APPROVE and INVENTORY_APPROVE_DETAIL (1: counting, as
	 * the reuse of an open count with status = 1 shows)
	 */
	public static final Long INVENTORY_STATUS_NEW 				= 1L;
	public static final Long INVENTORY_STATUS_APPROVING 		= 2L;
	public static final Long INVENTORY_STATUS_APPROVED 			= 3L;
	
	public static final Long CHANGE_GOODS_WARRANTY_STATUS_NEW 	= 1L;//DOA chua xu ly
	public static final Long GOOD_IN_STOCK_STATUS 				= SIM_IN_STOCK;//Hang trong kho
	public static final Long LAST_STATUS_SALED 					= STATUS_SALED;//last_status cua serial da ban
	
	/*
	 * Constant for discount_method (1: theo hoa don, 2: theo so luong) and the scale of vat (percent)
	 */
	public static final Long DISCOUNT_METHOD_QUANTITY 			= 2L;
	public static final Double DISCOUNT_RATE_DENOMINATOR_DEFAULT = 100D;
	
	/*
	 * Constant for field reason_id and the request type of a sale to a collaborator
	 */
	public static final Long SALE_TO_COLL_REASON_ID 			= 1001L;//Ban hang cho CTV
	public static final Long EXP_STAFF_REASON_ID 				= 1002L;//Xuat kho cho nhan vien
	public static final Long IMP_STAFF_REASON_ID 				= 1003L;//Nhan vien nhap kho
	public static final Long REQUEST_TYPE_SALE_CTV 				= 1L;
	
	/*
	 * Channel types of staff and of door-to-door team shops, and the root shop of the company
	 * (parent of the branches, root of tbl_shop_tree)
	 */
	public static final Long CHANNEL_TYPE_ID_STAFF 				= 14L;
	public static final Long CHANNEL_TYPE_D2D_TEAM_ID 			= 1000361L;
	public static final Long VT_SHOP_ID 						= 1L;
	public static final Long VT_SHOP 							= VT_SHOP_ID;
	
	/*
	 * Constant for the id type of the buyer; sent to the e-invoice service as "0" + code. Lengths of
	 * the id numbers.
	 */
	public static final Long ID_TYPE_IDENTIY 					= 1L;//DNI
	public static final Long ID_TYPE_DRIVER 					= 4L;//COA
	public static final Long ID_TYPE_RUC 						= 6L;//RUC
	public static final Long ID_TYPE_PASSPORT 					= 7L;//Ho chieu
	public static final int ID_TYPE_DNI_LENGTH 					= 8;
	public static final int ID_TYPE_COA_LENGTH 					= 9;
	public static final int ID_TYPE_RUC_LENGTH 					= 11;
	
	/*
	 * Constant for field invoice_type of BOOK_TYPE (electronic invoices). Factura and boleta are sent to
	 * the e-invoice service as "01" and "03". INVOICE_TYPE_FACTULA_ELECTRONIC is the same code as
	 * INVOICE_TYPE_FACTURA_ELECTRONIC.
	 */
	public static final Long INVOICE_TYPE_FACTURA_ELECTRONIC 				= 1L;
	public static final Long INVOICE_TYPE_FACTULA_ELECTRONIC 				= INVOICE_TYPE_FACTURA_ELECTRONIC;
	public static final Long INVOICE_TYPE_BOLETA_ELECTRONIC 				= 3L;
	public static final Long INVOICE_TYPE_FACTURA_ELECTRONIC_NOTA_CREDIT 	= 7L;
	public static final Long INVOICE_TYPE_BOLETA_ELECTRONIC_NOTA_CREDIT 	= 8L;
	public static final Long E_INVOICE_STATUS_NOT_CREATED 					= 0L;//Chua tao hoa don dien tu
	
	/*
	 * Constant for bank_receipt_status of INVOICE_USED and receipt_status of PAYMENT_CONTRACT
	 * (0 or null: not on a receipt)
	 */
	public static final Long PERU_BANK_RECEIPT_TRANS_STATUS_NOT_CREATE 	= 0L;
	public static final Long PERU_BANK_RECEIPT_TRANS_STATUS_CREATED 	= 1L;
	public static final Long PERU_BANK_RECEIPT_TRANS_STATUS_PAID 		= 2L;
	public static final Long PERU_BANK_RECEIPT_TRANS_STATUS_SHOP_CREATED = 3L;
	public static final Long PERU_RECEIPT_TRANS_STATUS_PAID 			= PERU_BANK_RECEIPT_TRANS_STATUS_PAID;
	/*
	 * Constant for receipt_status of PERU_BANK_RECEIPT; an invoice in one of these is refused on a new
	 * bank receipt
	 */
	public static final Long PERU_BANK_RECEIPT_STATUS_NEW 		= PERU_BANK_RECEIPT_TRANS_STATUS_CREATED;
	public static final Long PERU_BANK_RECEIPT_STATUS_PAID 		= PERU_BANK_RECEIPT_TRANS_STATUS_PAID;
	public static final Long PERU_BANK_RECEIPT_STATUS_CANCEL 	= 3L;
	/*
	 * Constant for receipt_status of SHOP_RECEIPT and shop_receipt_status of INVOICE_USED and
	 * PAYMENT_CONTRACT (0 or null: not on a receipt; 1: on a receipt)
	 */
	public static final Long PERU_SHOP_RECEIPT_STATUS_NEW 			= 0L;
	public static final Long PERU_SHOP_RECEIPT_STATUS_CREATED 		= 1L;
	public static final Long PERU_SHOP_RECEIPT_STATUS_PAID 			= 2L;
	public static final Long PERU_SHOP_RECEIPT_TRANS_STATUS_CREATED = PERU_SHOP_RECEIPT_STATUS_CREATED;
	public static final Long PERU_SHOP_RECEIPT_TRANS_STATUS_CANCEL 	= 3L;
	
	/*
	 * Constant for trans_type of receipts (1: sale, 2: payment, 3 and 4: the same on a shop receipt)
	 * and the search level of receipts
	 */
	public static final Long RECEIPT_TRANS_TYPE_SALE 				= 1L;
	public static final Long RECEIPT_TRANS_TYPE_PAYMENT 			= 2L;
	public static final Long RECEIPT_TRANS_TYPE_SALE_RECEIPT 		= 3L;
	public static final Long RECEIPT_TRANS_TYPE_PAYMENT_RECEIPT 	= 4L;
	public static final Long TRANS_TYPE_SALE_INFERIOR 				= RECEIPT_TRANS_TYPE_SALE_RECEIPT;
	public static final Long TRANS_TYPE_PAYMENT_INFERIOR 			= RECEIPT_TRANS_TYPE_PAYMENT_RECEIPT;
	public static final Long SEARCH_LEVEL_INFERIOR 					= 2L;
	
}

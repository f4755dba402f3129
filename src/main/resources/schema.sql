-- Schema of the HSQLDB database that stands in for the Oracle server. The build runs it, in Oracle syntax
-- mode, into a fresh database under target/db. Tables the SQL names with a schema prefix live in that schema;
-- where the same table is also named without it, a PUBLIC synonym serves the unprefixed name.
CREATE SCHEMA SM;
CREATE SCHEMA PAYMENT;
SET SCHEMA PUBLIC;
SET DATABASE TRANSACTION CONTROL MVCC;
-- As in Oracle, text joined with NULL keeps the text ('066' || NULL = '066').
SET DATABASE SQL CONCAT NULLS FALSE;

CREATE SEQUENCE METHOD_CALL_LOG_SEQ AS NUMERIC(38) START WITH 1;
CREATE TABLE method_call_log (method_call_log_id NUMBER PRIMARY KEY, class_name VARCHAR2(200), method_name VARCHAR2(200), parameter VARCHAR2(4000), create_user VARCHAR2(100), create_date DATE, last_update_time DATE, method_call_result VARCHAR2(4000));

-- Agent balances of the anypay system (CommonDAO.updateAgentAccount lowers them, CHANGE_COMM_ACCOUNT adds to them).
CREATE TABLE agent_account (agent_id NUMBER, account_id NUMBER, real_balance NUMBER, curr_balance NUMBER, avail_balance NUMBER);
-- Adds the amount (7th) to the agent's (1st) balances: 'OK' in the 9th, or an error code in the 9th and its message in the 10th.
CREATE PROCEDURE CHANGE_COMM_ACCOUNT(IN p_agent_id NUMBER, IN p_request_type NUMBER, IN p_3 VARCHAR2(100), IN p_4 NUMBER, IN p_trans_id NUMBER, IN p_6 VARCHAR2(100), IN p_amount NUMBER, IN p_date DATE, OUT p_err_code VARCHAR2(100), OUT p_err_msg VARCHAR2(500)) MODIFIES SQL DATA BEGIN ATOMIC IF EXISTS (SELECT 1 FROM agent_account WHERE agent_id = p_agent_id) THEN UPDATE agent_account SET real_balance = NVL(real_balance, 0) + p_amount, curr_balance = NVL(curr_balance, 0) + p_amount, avail_balance = NVL(avail_balance, 0) + p_amount WHERE agent_id = p_agent_id; SET p_err_code = 'OK'; ELSE SET p_err_code = 'AGENT_NOT_FOUND'; SET p_err_msg = 'No account for agent ' || p_agent_id; END IF; END;

-- Tables read by the stand-ins in stubs/ (ChannelType entity, PaymentBank.getPayByCash).

-- Channel types of the sales library (entity com.jalrolix.lib.sm.database.BO.ChannelType; NAME is read by ImSmartPhoneDAO's native SQL).
CREATE TABLE CHANNEL_TYPE (
    CHANNEL_TYPE_ID NUMBER(20) PRIMARY KEY,
    NAME VARCHAR2(100),
    OBJECT_TYPE VARCHAR2(10),
    IS_VT_UNIT VARCHAR2(10),
    STATUS NUMBER(20)
);

-- Payments of the payment system (PaymentBank.getPayByCash, BankReceiptDAO updates, CommonDAO.getTotalDebitPayment).
CREATE TABLE PAYMENT.PAYMENT_CONTRACT (
    PAYMENT_ID NUMBER(20) PRIMARY KEY,
    CONTRACT_NO VARCHAR2(50),
    PAYMENT_AMOUNT NUMBER,
    PAYMENT_TYPE VARCHAR2(10),
    STATUS NUMBER(20),
    CREATE_DATE DATE,
    COLLECTION_STAFF_ID NUMBER(20),
    COLLECTION_GROUP_ID NUMBER(20),
    RECEIPT_STATUS NUMBER(20),
    RECEIPT_CODE VARCHAR2(50),
    RECEIPT_USER VARCHAR2(50),
    RECEIPT_CREATE_DATE DATE,
    RECEIPT_BANK VARCHAR2(50),
    RECEIPT_BANK_DATE DATE,
    RECEIPT_NO VARCHAR2(50),
    SHOP_RECEIPT_ID NUMBER(20),
    SHOP_RECEIPT_CODE VARCHAR2(50),
    SHOP_RECEIPT_STATUS NUMBER(20)
);
-- BankReceiptDAO updates it without the prefix (on the payment session).
CREATE SYNONYM PUBLIC.PAYMENT_CONTRACT FOR PAYMENT.PAYMENT_CONTRACT;

-- getPayByCash joins these for the staff and group codes; CommonDAO names them too (unprefixed).
CREATE TABLE COLLECTION_STAFF (
    COLLECTION_STAFF_ID NUMBER(20) PRIMARY KEY,
    COLLECTION_STAFF_CODE VARCHAR2(50)
);
CREATE TABLE COLLECTION_GROUP (
    COLLECTION_GROUP_ID NUMBER(20) PRIMARY KEY,
    GROUP_CODE VARCHAR2(50),
    PARENT_GROUP_ID NUMBER(20)
);

-- Shops, staff, stock models and types, stock totals, prices, settings, accounts, book types,
-- stock transaction actions and serials, goods packages. Ids NUMBER(20), flags/types NUMBER(10) (a bare NUMBER
-- reads back in HSQLDB as DECIMAL(128,32), "1.000..." by toString, which Long.valueOf(x.toString()) on
-- staff.shop_id and stock_owner_tmp.stock_id cannot parse); amounts and prices NUMBER.

-- Entity Shop (ShopDAO, HQL and native; also SM.SHOP in CommonDAO.getAmountGoodsHanging).
CREATE TABLE SHOP (
    SHOP_ID NUMBER(20) NOT NULL,
    SHOP_CODE VARCHAR2(50),
    NAME VARCHAR2(200),
    STATUS NUMBER(10),
    PARENT_SHOP_ID NUMBER(20),
    CHANNEL_TYPE_ID NUMBER(20),
    PRICE_POLICY VARCHAR2(50),
    SUNNAT_CODE VARCHAR2(50),
    TEL VARCHAR2(50),
    ADDRESS VARCHAR2(500),
    ID_NO VARCHAR2(50),
    SHOP VARCHAR2(50),
    PRIMARY KEY (SHOP_ID)
);

-- Entity Staff (StaffDAO, HQL and native; also SM.STAFF in CommonDAO.getAmountGoodsHanging).
CREATE TABLE STAFF (
    STAFF_ID NUMBER(20) NOT NULL,
    STAFF_CODE VARCHAR2(50),
    NAME VARCHAR2(200),
    STATUS NUMBER(10),
    SHOP_ID NUMBER(20),
    STAFF_OWNER_ID NUMBER(20),
    CHANNEL_TYPE_ID NUMBER(20),
    ID_NO VARCHAR2(50),
    ID_TYPE NUMBER(10),
    TIN VARCHAR2(50),
    TEL VARCHAR2(50),
    PRICE_POLICY VARCHAR2(50),
    POINT_OF_SALE VARCHAR2(10),
    REGISTRY_DATE DATE,
    PRIMARY KEY (STAFF_ID)
);

-- Entity AccountAgent (HQL; native in WebServicePMDAO.searchCollectorList).
CREATE TABLE ACCOUNT_AGENT (
    ACCOUNT_ID NUMBER(20) NOT NULL,
    OWNER_ID NUMBER(20),
    OWNER_TYPE NUMBER(10),
    STATUS NUMBER(10),
    ISDN VARCHAR2(20),
    MSISDN VARCHAR2(20),
    LIMIT_DEBT_PAYMENT NUMBER,
    CURRENT_DEBT_PAYMENT NUMBER,
    LAST_UPDATE_USER VARCHAR2(100),
    LAST_UPDATE_TIME DATE,
    LAST_UPDATE_IP_ADDRESS VARCHAR2(50),
    LAST_UPDATE_KEY VARCHAR2(50),
    PRIMARY KEY (ACCOUNT_ID)
);

-- Entity StockType (CommonDAO.findById, StockTypeDAO).
CREATE TABLE STOCK_TYPE (
    STOCK_TYPE_ID NUMBER(20) NOT NULL,
    NAME VARCHAR2(200),
    TABLE_NAME VARCHAR2(50),
    STATUS NUMBER(10),
    INVENTORY_TYPE NUMBER(10),
    PRIMARY KEY (STOCK_TYPE_ID)
);

-- Entity StockModel (StockModelDAO; native in CommonDAO, ImSmartPhoneDAO, StockStaffDAO; also SM.STOCK_MODEL).
CREATE TABLE STOCK_MODEL (
    STOCK_MODEL_ID NUMBER(20) NOT NULL,
    STOCK_MODEL_CODE VARCHAR2(50),
    NAME VARCHAR2(200),
    STATUS NUMBER(10),
    STOCK_TYPE_ID NUMBER(20),
    CHECK_SERIAL NUMBER(10),
    TELECOM_SERVICE_ID NUMBER(20),
    UNIT VARCHAR2(50),
    PRIMARY KEY (STOCK_MODEL_ID)
);

-- Entity Price (BaseIMDAO.findBasicPrice; native in CommonDAO; also SM.PRICE). TYPE is compared with 1 and '1'.
CREATE TABLE PRICE (
    PRICE_ID NUMBER(20) NOT NULL,
    STOCK_MODEL_ID NUMBER(20),
    TYPE VARCHAR2(10),
    PRICE_POLICY VARCHAR2(50),
    PRICE NUMBER,
    VAT NUMBER,
    CURRENCY VARCHAR2(10),
    STA_DATE DATE,
    END_DATE DATE,
    STATUS NUMBER(10),
    PRIMARY KEY (PRICE_ID)
);

-- Entity StockTotal, id (OWNER_ID, OWNER_TYPE, STOCK_MODEL_ID, STATE_ID) (BaseIMDAO, CommonDAO).
CREATE TABLE STOCK_TOTAL (
    OWNER_ID NUMBER(20) NOT NULL,
    OWNER_TYPE NUMBER(10) NOT NULL,
    STOCK_MODEL_ID NUMBER(20) NOT NULL,
    STATE_ID NUMBER(10) NOT NULL,
    QUANTITY NUMBER(20),
    QUANTITY_ISSUE NUMBER(20),
    QUANTITY_DIAL NUMBER(20),
    STATUS NUMBER(10),
    MODIFIED_DATE DATE,
    MAX_DEBIT NUMBER(20),
    CURRENT_DEBIT NUMBER(20),
    DATE_RESET NUMBER(10),
    PRIMARY KEY (OWNER_ID, OWNER_TYPE, STOCK_MODEL_ID, STATE_ID)
);

-- Entity StockOwnerTmp (BaseIMDAO debit checks; native in SaleTransDAO, STOCK_ID is the anypay agent id).
CREATE TABLE STOCK_OWNER_TMP (
    STOCK_ID NUMBER(20) NOT NULL,
    OWNER_ID NUMBER(20),
    OWNER_TYPE NUMBER(10),
    MAX_DEBIT NUMBER(20),
    PRIMARY KEY (STOCK_ID)
);

-- Entity AppParams (AppParamsDAO; native in CommonDAO, StockStaffDAO).
CREATE TABLE APP_PARAMS (
    ID NUMBER(20) NOT NULL,
    TYPE VARCHAR2(100),
    CODE VARCHAR2(100),
    NAME VARCHAR2(500),
    VALUE VARCHAR2(1000),
    STATUS NUMBER(10),
    PRIMARY KEY (ID)
);

-- Entity BookType (CommonDAO.findBookTypeByProperty; native in InvoiceBusinessDAO, WebServicePMDAO).
CREATE TABLE BOOK_TYPE (
    BOOK_TYPE_ID NUMBER(20) NOT NULL,
    SERIAL_CODE VARCHAR2(50),
    INVOICE_TYPE NUMBER(10),
    LENGTH_INVOICE NUMBER(10),
    MAX_ROW NUMBER(10),
    PRIMARY KEY (BOOK_TYPE_ID)
);

-- Entity StockTransAction (id from STOCK_TRANS_ACTION_SEQ, given by ImSmartPhoneDAO; native in CommonDAO, StockStaffDAO).
CREATE TABLE STOCK_TRANS_ACTION (
    ACTION_ID NUMBER(20) NOT NULL,
    STOCK_TRANS_ID NUMBER(20),
    ACTION_CODE VARCHAR2(100),
    ACTION_TYPE NUMBER(10),
    NOTE VARCHAR2(500),
    USERNAME VARCHAR2(100),
    ACTION_STAFF_ID NUMBER(20),
    CREATE_DATETIME DATE,
    PRIMARY KEY (ACTION_ID)
);

-- Entity StockTransSerial (id generated from STOCK_TRANS_SERIAL_SEQ on save; native in StockStaffDAO.getListSerial).
CREATE TABLE STOCK_TRANS_SERIAL (
    STOCK_TRANS_SERIAL_ID NUMBER(20) NOT NULL,
    STOCK_TRANS_ID NUMBER(20),
    STOCK_MODEL_ID NUMBER(20),
    STATE_ID NUMBER(10),
    FROM_SERIAL VARCHAR2(50),
    TO_SERIAL VARCHAR2(50),
    QUANTITY NUMBER(20),
    CREATE_DATETIME DATE,
    PRIMARY KEY (STOCK_TRANS_SERIAL_ID)
);

-- Goods packages (CommonDAO.checkPackageGoodsToSaleTrans, getPackageGoodsIdByStockModelId, native):
-- a package has groups (map), a group has models (detail).
CREATE TABLE PACKAGE_GOODS (
    PACKAGE_GOODS_ID NUMBER(20) NOT NULL,
    STATUS NUMBER(10),
    FROM_DATE DATE,
    END_DATE DATE,
    PRIMARY KEY (PACKAGE_GOODS_ID)
);

CREATE TABLE PACKAGE_GOODS_MAP (
    PACKAGE_GOODS_MAP_ID NUMBER(20) NOT NULL,
    PACKAGE_GOODS_ID NUMBER(20),
    GROUP_CODE VARCHAR2(50),
    STATUS NUMBER(10),
    PRIMARY KEY (PACKAGE_GOODS_MAP_ID)
);

-- Entity PackageGoodsDetail (CommonDAO.findPackageGoodsDetailByStockModelId; native in the package checks).
CREATE TABLE PACKAGE_GOODS_DETAIL (
    PACKAGE_GOODS_DETAIL_ID NUMBER(20) NOT NULL,
    PACKAGE_GOODS_MAP_ID NUMBER(20),
    STOCK_MODEL_ID NUMBER(20),
    REQUIRED_CHECK NUMBER(10),
    STATUS NUMBER(10),
    PRIMARY KEY (PACKAGE_GOODS_DETAIL_ID)
);

-- Packages v2 (CommonDAO.checkSalePackageGoods, native): items of a package, one lead with CHECK_REQUIRED = 1.
CREATE TABLE PACKAGE_GOODS_V2 (
    PACKAGE_GOODS_ID NUMBER(20) NOT NULL,
    STATUS NUMBER(10),
    PRIMARY KEY (PACKAGE_GOODS_ID)
);

CREATE TABLE PACKAGE_GOODS_DETAIL_V2 (
    PACKAGE_GOODS_DETAIL_ID NUMBER(20) NOT NULL,
    PACKAGE_GOODS_ID NUMBER(20),
    STOCK_MODEL_ID NUMBER(20),
    CHECK_REQUIRED NUMBER(10),
    CHECK_REPLACED NUMBER(10),
    STATUS NUMBER(10),
    PRIMARY KEY (PACKAGE_GOODS_DETAIL_ID)
);

-- Entity PackageGoodsReplace (HQL and native in CommonDAO.checkSalePackageGoods); the detail id is a v2 one.
CREATE TABLE PACKAGE_GOODS_REPLACE (
    PACKAGE_GOODS_REPLACE_ID NUMBER(20) NOT NULL,
    PACKAGE_GOODS_DETAIL_ID NUMBER(20),
    STOCK_MODEL_ID NUMBER(20),
    PRIMARY KEY (PACKAGE_GOODS_REPLACE_ID)
);

-- Sequences of these ids.
CREATE SEQUENCE STOCK_TRANS_ACTION_SEQ AS NUMERIC(38) START WITH 1;
CREATE SEQUENCE STOCK_TRANS_SERIAL_SEQ AS NUMERIC(38) START WITH 1;

-- Stock serials, stock transactions, stock orders, account balances, stock counts.

-- Entity StockDeposit (StockModelDAO: HQL only)
CREATE TABLE STOCK_DEPOSIT (
    STOCK_DEPOSIT_ID NUMBER(20) NOT NULL,
    STOCK_MODEL_ID NUMBER(20),
    CHANEL_TYPE_ID NUMBER(20),
    TRANS_TYPE NUMBER(20),
    STATUS NUMBER(20),
    DATE_FROM DATE,
    DATE_TO DATE,
    PRIMARY KEY (STOCK_DEPOSIT_ID)
);

-- Serial tables. Entities StockSim, StockHandset, StockKit (StockSimDAO, StockHandsetDAO, InventoryStockDAO);
-- native SQL: ImSmartPhoneDAO.getTotalDeposit (deposit_price, state_id), CommonDAO.updateSeialByList /
-- updateSeialExp and SaleTransDAO.saveSaleTransToCollaboratorSerial (the table comes from
-- CommonDAO.getTableNameByStockType: serial compared with numbers, check_dial, dial_status, channel_type_id,
-- last_status, first_buy_owner_*), SaleTransDAO.getListHandSet (unlock_code), CommonDAO.getIsdnFromSerialSim (isdn).
CREATE TABLE STOCK_SIM (
    STOCK_SIM_ID NUMBER(20) NOT NULL,
    STOCK_MODEL_ID NUMBER(20),
    SERIAL VARCHAR2(50),
    IMSI VARCHAR2(50),
    STATUS NUMBER(20),
    OWNER_ID NUMBER(20),
    OWNER_TYPE NUMBER(20),
    STATE_ID NUMBER(20),
    DEPOSIT_PRICE NUMBER,
    CHECK_DIAL NUMBER(20),
    DIAL_STATUS NUMBER(20),
    CHANNEL_TYPE_ID NUMBER(20),
    LAST_STATUS NUMBER(20),
    FIRST_BUY_OWNER_TYPE NUMBER(20),
    FIRST_BUY_OWNER_ID NUMBER(20),
    PRIMARY KEY (STOCK_SIM_ID)
);

CREATE TABLE STOCK_HANDSET (
    STOCK_HANDSET_ID NUMBER(20) NOT NULL,
    STOCK_MODEL_ID NUMBER(20),
    NAME VARCHAR2(200),
    SERIAL VARCHAR2(50),
    IMEI VARCHAR2(50),
    HANDSET_TYPE NUMBER(20),
    STATUS NUMBER(20),
    UNLOCK_CODE VARCHAR2(100),
    OWNER_ID NUMBER(20),
    OWNER_TYPE NUMBER(20),
    STATE_ID NUMBER(20),
    DEPOSIT_PRICE NUMBER,
    CHECK_DIAL NUMBER(20),
    DIAL_STATUS NUMBER(20),
    CHANNEL_TYPE_ID NUMBER(20),
    LAST_STATUS NUMBER(20),
    FIRST_BUY_OWNER_TYPE NUMBER(20),
    FIRST_BUY_OWNER_ID NUMBER(20),
    PRIMARY KEY (STOCK_HANDSET_ID)
);

CREATE TABLE STOCK_KIT (
    STOCK_KIT_ID NUMBER(20) NOT NULL,
    STOCK_MODEL_ID NUMBER(20),
    SERIAL VARCHAR2(50),
    ISDN VARCHAR2(20),
    STATUS NUMBER(20),
    OWNER_ID NUMBER(20),
    OWNER_TYPE NUMBER(20),
    STATE_ID NUMBER(20),
    DEPOSIT_PRICE NUMBER,
    CHECK_DIAL NUMBER(20),
    DIAL_STATUS NUMBER(20),
    CHANNEL_TYPE_ID NUMBER(20),
    LAST_STATUS NUMBER(20),
    FIRST_BUY_OWNER_TYPE NUMBER(20),
    FIRST_BUY_OWNER_ID NUMBER(20),
    PRIMARY KEY (STOCK_KIT_ID)
);

-- Entity StockTrans (ImSmartPhoneDAO); native SQL: StockStaffDAO / CommonDAO yearly counters,
-- InventoryStockDAO.checkPendingTransaction, CommonDAO.getAmountGoodsHanging (as sm.stock_trans).
CREATE TABLE STOCK_TRANS (
    STOCK_TRANS_ID NUMBER(20) NOT NULL,
    FROM_STOCK_TRANS_ID NUMBER(20),
    FROM_OWNER_TYPE NUMBER(20),
    FROM_OWNER_ID NUMBER(20),
    TO_OWNER_TYPE NUMBER(20),
    TO_OWNER_ID NUMBER(20),
    STOCK_TRANS_TYPE NUMBER(20),
    STOCK_TRANS_STATUS NUMBER(20),
    REASON_ID NUMBER(20),
    NOTE VARCHAR2(500),
    CREATE_DATETIME DATE,
    REAL_TRANS_DATE DATE,
    REAL_TRANS_USER_ID NUMBER(20),
    ACTION_SHOP_ID NUMBER(20),
    ACTION_STAFF_ID NUMBER(20),
    PRIMARY KEY (STOCK_TRANS_ID)
);

-- Entity StockTransDetail (ImSmartPhoneDAO; id from STOCK_TRANS_DETAIL_SEQ); native SQL:
-- StockStaffDAO.getLstStockTransDetail, CommonDAO.getAmountGoodsHanging (as sm.stock_trans_detail).
CREATE TABLE STOCK_TRANS_DETAIL (
    STOCK_TRANS_DETAIL_ID NUMBER(20) NOT NULL,
    STOCK_TRANS_ID NUMBER(20),
    STOCK_MODEL_ID NUMBER(20),
    STATE_ID NUMBER(20),
    QUANTITY_RES NUMBER(20),
    CREATE_DATETIME DATE,
    NOTE VARCHAR2(500),
    PRIMARY KEY (STOCK_TRANS_DETAIL_ID)
);

-- Entities StockOrder, StockOrderDetail (ImSmartPhoneDAO: HQL only)
CREATE TABLE STOCK_ORDER (
    STOCK_ORDER_ID NUMBER(20) NOT NULL,
    STOCK_ORDER_CODE VARCHAR2(50),
    SHOP_ID NUMBER(20),
    STAFF_ID NUMBER(20),
    STATUS NUMBER(20),
    CREATE_DATE DATE,
    CANCEL_DATE DATE,
    REFUSE_DATE DATE,
    REFUSE_STAFF_ID NUMBER(20),
    APPROVE_DATE DATE,
    APPROVE_STAFF_ID NUMBER(20),
    PRIMARY KEY (STOCK_ORDER_ID)
);

CREATE TABLE STOCK_ORDER_DETAIL (
    STOCK_ORDER_DETAIL_ID NUMBER(20) NOT NULL,
    STOCK_ORDER_ID NUMBER(20),
    STOCK_MODEL_ID NUMBER(20),
    QUANTITY_ORDER NUMBER(20),
    QUANTITY_REAL NUMBER(20),
    PRIMARY KEY (STOCK_ORDER_DETAIL_ID)
);

-- Entity AccountBalance (ImSmartPhoneDAO via AccountBalanceDAO.findByAccountIdBalanceType)
CREATE TABLE ACCOUNT_BALANCE (
    BALANCE_ID NUMBER NOT NULL,
    ACCOUNT_ID NUMBER(20),
    BALANCE_TYPE NUMBER,
    STATUS NUMBER(20),
    REAL_BALANCE NUMBER,
    PRIMARY KEY (BALANCE_ID)
);

-- Entities InventoryApprove, InventoryApproveDetail, InventoryPermision (InventoryStockDAO, InventoryPermisionDAO)
CREATE TABLE INVENTORY_APPROVE (
    APPROVE_ID NUMBER(20) NOT NULL,
    OWNER_ID NUMBER(20),
    OWNER_TYPE NUMBER(20),
    STATUS NUMBER(20),
    INVENTORY_DATE DATE,
    CREATE_DATE DATE,
    CREATE_USER VARCHAR2(100),
    APPROVE_USER VARCHAR2(100),
    APPROVE_DATE DATE,
    PRIMARY KEY (APPROVE_ID)
);

CREATE TABLE INVENTORY_APPROVE_DETAIL (
    APPROVE_DETAIL_ID NUMBER(20) NOT NULL,
    APPROVE_ID NUMBER(20),
    STOCK_MODEL_ID NUMBER(20),
    SERIAL VARCHAR2(50),
    STATUS NUMBER(20),
    OWNER_ID NUMBER(20),
    OWNER_TYPE NUMBER(20),
    CREATE_DATE DATE,
    CREATE_USER VARCHAR2(100),
    PRIMARY KEY (APPROVE_DETAIL_ID)
);

CREATE TABLE INVENTORY_PERMISION (
    PERMISION_ID NUMBER(20) NOT NULL,
    STAFF_ID NUMBER(20),
    STATUS NUMBER(20),
    PRIMARY KEY (PERMISION_ID)
);

-- Views over STOCK_TRANS, STOCK_TRANS_ACTION, STOCK_TRANS_DETAIL and STOCK_MODEL.
-- Entity StockTransFull (StockTransFullDAO.findByActionId, read by ImSmartPhoneDAO.checkConfirmNote):
-- the goods lines of the transaction of an action.
CREATE VIEW STOCK_TRANS_FULL AS
SELECT std.STOCK_TRANS_DETAIL_ID, sta.ACTION_ID, st.STOCK_TRANS_ID, std.STOCK_MODEL_ID, std.STATE_ID,
       std.QUANTITY_RES QUANTITY, std.NOTE, smo.CHECK_SERIAL,
       st.FROM_OWNER_TYPE, st.FROM_OWNER_ID, st.TO_OWNER_TYPE, st.TO_OWNER_ID
  FROM STOCK_TRANS st
  JOIN STOCK_TRANS_ACTION sta ON sta.STOCK_TRANS_ID = st.STOCK_TRANS_ID
  JOIN STOCK_TRANS_DETAIL std ON std.STOCK_TRANS_ID = st.STOCK_TRANS_ID
  JOIN STOCK_MODEL smo ON smo.STOCK_MODEL_ID = std.STOCK_MODEL_ID;

-- Result bean SearchStockTrans (StockStaffDAO.getListStockTrans, native SQL): a transaction with each of its actions.
CREATE VIEW SEARCH_STOCK_TRANS AS
SELECT sta.ACTION_ID, sta.ACTION_CODE, sta.ACTION_TYPE, sta.CREATE_DATETIME, st.STOCK_TRANS_ID,
       st.STOCK_TRANS_TYPE, st.STOCK_TRANS_STATUS, st.FROM_OWNER_TYPE, st.FROM_OWNER_ID,
       st.TO_OWNER_TYPE, st.TO_OWNER_ID
  FROM STOCK_TRANS st
  JOIN STOCK_TRANS_ACTION sta ON sta.STOCK_TRANS_ID = st.STOCK_TRANS_ID;

-- Sequences for these ids (StockTransDetail's id generator uses STOCK_TRANS_DETAIL_SEQ too):
CREATE SEQUENCE STOCK_TRANS_SEQ AS NUMERIC(38) START WITH 1;
CREATE SEQUENCE STOCK_TRANS_DETAIL_SEQ AS NUMERIC(38) START WITH 1;
CREATE SEQUENCE STOCK_ORDER_SEQ AS NUMERIC(38) START WITH 1;
CREATE SEQUENCE STOCK_ORDER_DETAIL_SEQ AS NUMERIC(38) START WITH 1;
CREATE SEQUENCE INVENTORY_APPROVE_SEQ AS NUMERIC(38) START WITH 1;
CREATE SEQUENCE INVENTORY_APPROVE_DETAIL_SEQ AS NUMERIC(38) START WITH 1;

-- Sales, invoices, SMS and registration tables (entities SaleTrans, SaleTransDetail, SaleTransSerial, SaleOrder,
-- Discount, DiscountGroup, ChannelAnypayLimit, SendSMS, ActionLogRegister, Deposit, SaleServices, SaleServicesPrice,
-- StockIsdnPstn, InvoiceUsed, InvoiceList), with the columns their mappings and the native SQL use.
-- Whole-number columns are NUMBER(n) (scale 0), so that a value read back as text or summed prints as Oracle prints it
-- ("31", not "31.000..."): the code reads invoice_list numbers with Hibernate.STRING, LPADs curr_invoice_no, and parses
-- SUM(to_invoice - curr_invoice_no + 1) and the String-mapped sale_trans.status. Amounts stay NUMBER.
-- sale_trans.status is NUMBER(10) although mapped as String: the SQL compares it with IN (2, 3), which HSQLDB refuses for
-- a character column.

CREATE TABLE sale_trans (sale_trans_id NUMBER(20) PRIMARY KEY, sale_trans_code VARCHAR2(50), sale_trans_date DATE, sale_trans_type VARCHAR2(10), status NUMBER(10), check_stock VARCHAR2(10), channel NUMBER(20), shop_id NUMBER(20), staff_id NUMBER(20), create_staff_id NUMBER(20), receiver_id NUMBER(20), receiver_type NUMBER(20), reason_id NUMBER(20), pay_method VARCHAR2(10), telecom_service_id NUMBER(20), sale_service_id NUMBER(20), sale_service_price_id NUMBER(20), sub_id NUMBER(20), isdn VARCHAR2(20), tel_number VARCHAR2(20), contract_no VARCHAR2(50), cust_name VARCHAR2(200), company VARCHAR2(200), address VARCHAR2(500), id_no VARCHAR2(50), id_type NUMBER(20), amount_not_tax NUMBER, amount_tax NUMBER, tax NUMBER, discount NUMBER, promotion NUMBER, nota_amount NUMBER, vat NUMBER, currency VARCHAR2(10), sale_group VARCHAR2(10), in_trans_id VARCHAR2(50), from_sale_trans_id NUMBER(20), invoice_used_id NUMBER(20), invoice_create_date DATE, from_sale_order_id NUMBER(20), stock_trans_id NUMBER(20));
CREATE TABLE sale_trans_detail (sale_trans_detail_id NUMBER(20) PRIMARY KEY, sale_trans_id NUMBER(20), sale_trans_date DATE, stock_model_id NUMBER(20), stock_model_code VARCHAR2(50), stock_model_name VARCHAR2(200), stock_type_id NUMBER(20), stock_type_code VARCHAR2(50), stock_type_name VARCHAR2(200), sale_services_id NUMBER(20), sale_services_code VARCHAR2(50), sale_services_name VARCHAR2(200), sale_services_price_id NUMBER(20), sale_services_price NUMBER, sale_services_price_vat NUMBER, accounting_model_code VARCHAR2(50), accounting_model_name VARCHAR2(200), price_id NUMBER(20), price NUMBER, price_vat NUMBER, currency VARCHAR2(10), quantity NUMBER(20), amount NUMBER, discount_id NUMBER(20), discount_amount NUMBER, amount_before_tax NUMBER, amount_tax NUMBER, vat_amount NUMBER, amount_after_tax NUMBER, state_id NUMBER(20), note VARCHAR2(500));
CREATE TABLE sale_trans_serial (sale_trans_serial_id NUMBER(20) PRIMARY KEY, sale_trans_detail_id NUMBER(20), sale_trans_date DATE, stock_model_id NUMBER(20), from_serial VARCHAR2(50), to_serial VARCHAR2(50), quantity NUMBER(20));
CREATE TABLE sale_order (sale_order_id NUMBER(20) PRIMARY KEY, sale_order_code VARCHAR2(50), sale_order_date DATE, sale_trans_id NUMBER(20), sale_trans_date DATE, shop_id NUMBER(20), staff_id NUMBER(20), id_no VARCHAR2(50), amount_tax NUMBER, status VARCHAR2(10), payment_date DATE, user_update_payment VARCHAR2(100));
CREATE TABLE discount (discount_id NUMBER(20) PRIMARY KEY, discount_group_id NUMBER(20), type VARCHAR2(10), discount_rate_numerator NUMBER, discount_rate_denominator NUMBER, discount_amount NUMBER, from_amount NUMBER, to_amount NUMBER, start_datetime DATE, end_datetime DATE, status NUMBER(10));
CREATE TABLE discount_group (discount_group_id NUMBER(20) PRIMARY KEY, discount_method NUMBER(10));
CREATE TABLE channel_anypay_limit (channel_anypay_limit_id NUMBER(20) PRIMARY KEY, owner_id NUMBER(20), owner_type NUMBER(20), status NUMBER(10), real_balance NUMBER, curr_balance NUMBER, last_update DATE, last_user_update VARCHAR2(100));
CREATE TABLE send_sms (id NUMBER(20) PRIMARY KEY, status VARCHAR2(10), trans_date DATE, trans_type VARCHAR2(10), trans_code VARCHAR2(50), message VARCHAR2(2000), source_address VARCHAR2(50), target_address VARCHAR2(50), params VARCHAR2(1000));
CREATE TABLE action_log_register (action_log_register_id NUMBER(20) PRIMARY KEY, action_type VARCHAR2(50), shop_code VARCHAR2(50), staff_code VARCHAR2(50), imei VARCHAR2(50), isdn VARCHAR2(20), dni VARCHAR2(50), bts_code VARCHAR2(50), program_code VARCHAR2(50), created_date DATE, status NUMBER(10));
CREATE TABLE deposit (deposit_id NUMBER(20) PRIMARY KEY, type VARCHAR2(10), status VARCHAR2(10), reason_id NUMBER(20), description VARCHAR2(500), create_date DATE);
CREATE TABLE sale_services (sale_services_id NUMBER(20) PRIMARY KEY, code VARCHAR2(50), name VARCHAR2(200), status NUMBER(10));
CREATE TABLE sale_services_price (sale_services_price_id NUMBER(20) PRIMARY KEY, sale_services_id NUMBER(20), price NUMBER, vat NUMBER, currency VARCHAR2(10), price_policy VARCHAR2(50), sta_date DATE, end_date DATE, status NUMBER(10));
-- Exchange-port columns for StockIsdnPstn, dslam_id for PstnIsdnExchangeDAO, and the columns that the serial-table
-- updates of CommonDAO and SaleTransDAO write when the stock type is STOCK_ISDN_PSTN (table name built at run time).
CREATE TABLE stock_isdn_pstn (isdn VARCHAR2(20) PRIMARY KEY, isdn_status NUMBER(10), hlr_status NUMBER(10), das VARCHAR2(50), module VARCHAR2(50), port VARCHAR2(50), rack VARCHAR2(50), shelf VARCHAR2(50), slot VARCHAR2(50), dslam_id NUMBER(20), stock_model_id NUMBER(20), serial VARCHAR2(50), status NUMBER(10), last_status NUMBER(10), owner_type NUMBER(20), owner_id NUMBER(20), first_buy_owner_type NUMBER(20), first_buy_owner_id NUMBER(20), check_dial NUMBER(10), dial_status NUMBER(10), channel_type_id NUMBER(20));
-- InvoiceUsedDAO.searchInvoiceUsed filters on a destroy_date range (TestTamDT1).
CREATE TABLE invoice_used (invoice_used_id NUMBER(20) PRIMARY KEY, invoice_list_id NUMBER(20), serial_no VARCHAR2(50), block_no VARCHAR2(50), invoice_id NUMBER(20), invoice_no VARCHAR2(50), e_invoice_no VARCHAR2(50), e_invoice_status NUMBER(10), sunat_code VARCHAR2(100), sale_trans_code VARCHAR2(4000), shop_id NUMBER(20), staff_id NUMBER(20), status VARCHAR2(10), type VARCHAR2(10), pay_method VARCHAR2(10), currency VARCHAR2(10), reason_id NUMBER(20), telecom_service_id NUMBER(20), channel_create VARCHAR2(50), create_date DATE, invoice_date DATE, payment_date DATE, destroy_date DATE, cust_name VARCHAR2(200), address VARCHAR2(500), tin VARCHAR2(50), id_no VARCHAR2(50), id_type NUMBER(20), amount NUMBER, tax NUMBER, amount_tax NUMBER, discount NUMBER, promotion NUMBER, vat NUMBER, cust_paid NUMBER, before_round_amount NUMBER, round_amount NUMBER, after_round_amount NUMBER, cust_round_amount NUMBER, cust_after_round_amount NUMBER, nota_invoice NUMBER(10), from_invoice_used_id NUMBER(20), nota_approve_user VARCHAR2(100), nota_approve_date DATE, nota_approve_shop_id NUMBER(20), nota_approve_staff_id NUMBER(20), sale_order_id NUMBER(20), bank_receipt_id NUMBER(20), bank_receipt_code VARCHAR2(50), bank_receipt_status NUMBER(10), bank_receipt_user VARCHAR2(100), bank_receipt_date DATE, create_receipt_user VARCHAR2(100), create_receipt_date DATE, shop_receipt_id NUMBER(20), shop_receipt_code VARCHAR2(50), shop_receipt_user VARCHAR2(100), shop_receipt_date DATE, shop_receipt_status NUMBER(10));
CREATE TABLE invoice_list (invoice_list_id NUMBER(20) PRIMARY KEY, serial_no VARCHAR2(50), block_no VARCHAR2(50), from_invoice NUMBER(20), to_invoice NUMBER(20), curr_invoice_no NUMBER(20), book_type_id NUMBER(20), status NUMBER(10), shop_id NUMBER(20), staff_id NUMBER(20));

-- Sequences that assign these tables' ids.
CREATE SEQUENCE SALE_TRANS_SEQ AS NUMERIC(38) START WITH 1;
CREATE SEQUENCE SALE_TRANS_DETAIL_SEQ AS NUMERIC(38) START WITH 1;
CREATE SEQUENCE SALE_TRANS_SERIAL_SEQ AS NUMERIC(38) START WITH 1;
CREATE SEQUENCE SEND_SMS_SEQ AS NUMERIC(38) START WITH 1;
CREATE SEQUENCE ACTION_LOG_REGISTER_SEQ AS NUMERIC(38) START WITH 1;
CREATE SEQUENCE DEPOSIT_SEQ AS NUMERIC(38) START WITH 1;
CREATE SEQUENCE INVOICE_USED_SEQ AS NUMERIC(38) START WITH 1;

-- E-invoice log, bank receipts, shop receipts.

-- Entity CreateEInvoiceLog (CreateEInvoiceLogDAO; a comment in InvoiceBusinessDAO spells it CREATE_E_INVOICE_LOG)
CREATE TABLE CREATE_EINVOICE_LOG (
    ID NUMBER(20) NOT NULL,
    START_DATE DATE,
    END_DATE DATE,
    INVOICE_NO VARCHAR2(100),
    STATUS VARCHAR2(20),
    AMOUNT NUMBER,
    CHANNEL VARCHAR2(20),
    SHOP_ID NUMBER(20),
    STAFF_ID NUMBER(20),
    ACTION_TYPE VARCHAR2(50),
    REFERENCE_DATE DATE,
    ERROR_CODE VARCHAR2(100),
    DESCRIPTION VARCHAR2(4000),
    ERROR_BY_SYSTEM VARCHAR2(4000),
    PRIMARY KEY (ID)
);

-- Entity PeruBankReceipt (BankReceiptDAO)
CREATE TABLE PERU_BANK_RECEIPT (
    RECEIPT_ID NUMBER(20) NOT NULL,
    RECEIPT_TYPE NUMBER(20),
    RECEIPT_CODE VARCHAR2(50),
    CREATED_DATE DATE,
    PAYER_NAME VARCHAR2(200),
    RECEIPT_STATUS NUMBER(20),
    STAFF_ID NUMBER(20),
    SHOP_ID NUMBER(20),
    TRANS_TYPE NUMBER(20),
    ID_NO VARCHAR2(50),
    RUC VARCHAR2(50),
    AMOUNT NUMBER,
    PAYMENT_DATE DATE,
    USER_UPDATE_PAYMENT VARCHAR2(100),
    PRIMARY KEY (RECEIPT_ID)
);

-- Entity PeruBankReceiptDetail (BankReceiptDAO.createReceipt)
CREATE TABLE PERU_BANK_RECEIPT_DETAIL (
    RECEIPT_DETAIL_ID NUMBER(20) NOT NULL,
    RECEIPT_ID NUMBER(20),
    TRANS_TYPE NUMBER(20),
    TRANS_ID NUMBER(20),
    TRANS_CODE VARCHAR2(100),
    DOC_NO VARCHAR2(100),
    AMOUNT NUMBER,
    TRANS_DATE DATE,
    CREATED_DATE DATE,
    PRIMARY KEY (RECEIPT_DETAIL_ID)
);

-- Native SQL only (BankReceiptDAO, CommonDAO.getTotalDebitOrShopReceipt)
CREATE TABLE SHOP_RECEIPT (
    RECEIPT_ID NUMBER(20) NOT NULL,
    RECEIPT_CODE VARCHAR2(50),
    AMOUNT NUMBER,
    RECEIPT_STATUS NUMBER(20),
    TRANS_TYPE NUMBER(20),
    CREATED_DATE DATE,
    TO_STAFF_ID NUMBER(20),
    TO_SHOP_ID NUMBER(20),
    BANK_RECEIPT_ID NUMBER(20),
    BANK_RECEIPT_CODE VARCHAR2(50),
    UPDATE_DATE DATE,
    PRIMARY KEY (RECEIPT_ID)
);

-- Native SQL only (BankReceiptDAO.createReceipt); no id column is used
CREATE TABLE SHOP_RECEIPT_DETAIL (
    RECEIPT_ID NUMBER(20),
    TRANS_ID NUMBER(20),
    TRANS_TYPE NUMBER(20)
);

-- Sequences for these ids (the DAOs name them).
CREATE SEQUENCE CREATE_EINVOICE_LOG_SEQ AS NUMERIC(38) START WITH 1;
CREATE SEQUENCE PERU_BANK_RECEIPT_SEQ AS NUMERIC(38) START WITH 1;
CREATE SEQUENCE PERU_BANK_RECEIPT_DETAIL_SEQ AS NUMERIC(38) START WITH 1;

-- Reasons of sale transactions (InvoiceListDAO.getReasonSaleList): reason_type holds the sale transaction type, status 1 = in use.
CREATE TABLE REASON (REASON_ID NUMBER(20) PRIMARY KEY, REASON_CODE VARCHAR2(50), REASON_TYPE NUMBER(10), STATUS NUMBER(10));

-- CommonDAO: the other serial tables that getTableNameByStockType names (same columns as STOCK_SIM; ImSmartPhoneDAO
-- sums deposit_price of stock_card and stock_accessories).
CREATE TABLE STOCK_CARD (STOCK_CARD_ID NUMBER(20) PRIMARY KEY, STOCK_MODEL_ID NUMBER(20), SERIAL VARCHAR2(50), STATUS NUMBER(20), OWNER_ID NUMBER(20), OWNER_TYPE NUMBER(20), STATE_ID NUMBER(20), DEPOSIT_PRICE NUMBER, CHECK_DIAL NUMBER(20), DIAL_STATUS NUMBER(20), CHANNEL_TYPE_ID NUMBER(20), LAST_STATUS NUMBER(20), FIRST_BUY_OWNER_TYPE NUMBER(20), FIRST_BUY_OWNER_ID NUMBER(20));
CREATE TABLE STOCK_ISDN_HOMEPHONE (STOCK_ISDN_HOMEPHONE_ID NUMBER(20) PRIMARY KEY, STOCK_MODEL_ID NUMBER(20), SERIAL VARCHAR2(50), STATUS NUMBER(20), OWNER_ID NUMBER(20), OWNER_TYPE NUMBER(20), STATE_ID NUMBER(20), DEPOSIT_PRICE NUMBER, CHECK_DIAL NUMBER(20), DIAL_STATUS NUMBER(20), CHANNEL_TYPE_ID NUMBER(20), LAST_STATUS NUMBER(20), FIRST_BUY_OWNER_TYPE NUMBER(20), FIRST_BUY_OWNER_ID NUMBER(20));
CREATE TABLE STOCK_ISDN_MOBILE (STOCK_ISDN_MOBILE_ID NUMBER(20) PRIMARY KEY, STOCK_MODEL_ID NUMBER(20), SERIAL VARCHAR2(50), STATUS NUMBER(20), OWNER_ID NUMBER(20), OWNER_TYPE NUMBER(20), STATE_ID NUMBER(20), DEPOSIT_PRICE NUMBER, CHECK_DIAL NUMBER(20), DIAL_STATUS NUMBER(20), CHANNEL_TYPE_ID NUMBER(20), LAST_STATUS NUMBER(20), FIRST_BUY_OWNER_TYPE NUMBER(20), FIRST_BUY_OWNER_ID NUMBER(20));
CREATE TABLE STOCK_SUMO (STOCK_SUMO_ID NUMBER(20) PRIMARY KEY, STOCK_MODEL_ID NUMBER(20), SERIAL VARCHAR2(50), STATUS NUMBER(20), OWNER_ID NUMBER(20), OWNER_TYPE NUMBER(20), STATE_ID NUMBER(20), DEPOSIT_PRICE NUMBER, CHECK_DIAL NUMBER(20), DIAL_STATUS NUMBER(20), CHANNEL_TYPE_ID NUMBER(20), LAST_STATUS NUMBER(20), FIRST_BUY_OWNER_TYPE NUMBER(20), FIRST_BUY_OWNER_ID NUMBER(20));
CREATE TABLE STOCK_ACCESSORIES (STOCK_ACCESSORIES_ID NUMBER(20) PRIMARY KEY, STOCK_MODEL_ID NUMBER(20), SERIAL VARCHAR2(50), STATUS NUMBER(20), OWNER_ID NUMBER(20), OWNER_TYPE NUMBER(20), STATE_ID NUMBER(20), DEPOSIT_PRICE NUMBER, CHECK_DIAL NUMBER(20), DIAL_STATUS NUMBER(20), CHANNEL_TYPE_ID NUMBER(20), LAST_STATUS NUMBER(20), FIRST_BUY_OWNER_TYPE NUMBER(20), FIRST_BUY_OWNER_ID NUMBER(20));

-- Shop tree: every shop with each shop above it as root, and its level (CommonDAO.getShopLevel and the debt sums;
-- InvoiceBusinessDAO.countInvoiceUsedInMonth; BankReceiptDAO.getBankReceipt reads root_code and the shop's
-- shop_code and shop_name).
CREATE TABLE TBL_SHOP_TREE (SHOP_ID NUMBER(20), ROOT_ID NUMBER(20), ROOT_CODE VARCHAR2(50), SHOP_LEVEL NUMBER(10), SHOP_CODE VARCHAR2(50), SHOP_NAME VARCHAR2(200));

-- Debit limits of staff (CommonDAO.getMaxDebitStaff, getDebitDayType; getMaxDebitStaffNew as sm.*): a staff's
-- stock_debit row names a debit type of a day type, whose max_debit is the limit (a bare NUMBER: the code casts it to
-- BigDecimal); day types are valid per shop (-1: all).
CREATE TABLE STOCK_DEBIT (STOCK_DEBIT_ID NUMBER(20), OWNER_ID NUMBER(20), OWNER_TYPE NUMBER(10), DEBIT_TYPE VARCHAR2(50), DEBIT_DAY_TYPE VARCHAR2(50));
CREATE TABLE DEBIT_TYPE (DEBIT_TYPE VARCHAR2(50), DEBIT_DAY_TYPE VARCHAR2(50), MAX_DEBIT NUMBER);
CREATE TABLE DEBIT_DAY_TYPE (ID NUMBER(20) PRIMARY KEY, DEBIT_DAY_TYPE VARCHAR2(50), STA_DATE DATE, END_DATE DATE, STATUS NUMBER(10));
CREATE TABLE DEBIT_DAY_TYPE_SHOP (DEBIT_DAY_TYPE_ID NUMBER(20), SHOP_ID NUMBER(20), STATUS NUMBER(10));
CREATE VIEW SM.STOCK_DEBIT AS SELECT * FROM PUBLIC.STOCK_DEBIT;
CREATE VIEW SM.DEBIT_TYPE AS SELECT * FROM PUBLIC.DEBIT_TYPE;
CREATE VIEW SM.DEBIT_DAY_TYPE AS SELECT * FROM PUBLIC.DEBIT_DAY_TYPE;

-- Holidays (CommonDAO.checkRestDay).
CREATE TABLE HOLIDAY (SOLAR_DATE DATE);

-- Payment types of the payment system, e.g. TYPE 'PAY_BY_CASH' (CommonDAO.getTotalDebitPayment).
CREATE TABLE PAYMENT.AP_DOMAIN (TYPE VARCHAR2(50), VALUE VARCHAR2(50));

-- PSTN exchanges and where a number sits (PstnIsdnExchangeDAO.findExchangeIdByIsdn, native): a number's dslam gives its
-- province, the province's top area gives the po_code, and po_code || prefix is the start of the numbers of an exchange.
CREATE TABLE pstn_isdn_exchange (exchange_id NUMBER(20) PRIMARY KEY, po_code VARCHAR2(20), prefix VARCHAR2(20));
CREATE TABLE area (pstn_code VARCHAR2(20), parent_code VARCHAR2(50), province VARCHAR2(50));
CREATE TABLE dslam (dslam_id NUMBER(20) PRIMARY KEY, province VARCHAR2(50));

-- Warranty exchanges of goods (InventoryStockDAO.checkDOAByStaff and checkDOASerial, native SQL).
CREATE TABLE CHANGE_GOODS_WARRANTY (
    CHANGE_GOODS_WARRANTY_ID NUMBER(20) NOT NULL,
    CREATE_STAFF_ID NUMBER(20),
    STATUS NUMBER(10),
    NEW_SERIAL VARCHAR2(50),
    PRIMARY KEY (CHANGE_GOODS_WARRANTY_ID)
);

-- Invoice groups of sale transaction types (InvoiceBusinessDAO.createInvoice: one invoice takes one group), native SQL only.
CREATE TABLE sale_invoice_type (sale_trans_type VARCHAR2(10) PRIMARY KEY, invoice_group NUMBER(10));

-- Tables that the SQL also names with the SM prefix: views in SM over the PUBLIC tables (updatable, as
-- ActionLogRegisterDAO updates SM.ACTION_LOG_REGISTER).
CREATE VIEW SM.SHOP AS SELECT * FROM PUBLIC.SHOP;
CREATE VIEW SM.STAFF AS SELECT * FROM PUBLIC.STAFF;
CREATE VIEW SM.PRICE AS SELECT * FROM PUBLIC.PRICE;
CREATE VIEW SM.STOCK_MODEL AS SELECT * FROM PUBLIC.STOCK_MODEL;
CREATE VIEW SM.STOCK_TRANS AS SELECT * FROM PUBLIC.STOCK_TRANS;
CREATE VIEW SM.STOCK_TRANS_DETAIL AS SELECT * FROM PUBLIC.STOCK_TRANS_DETAIL;
CREATE VIEW SM.STOCK_KIT AS SELECT * FROM PUBLIC.STOCK_KIT;
CREATE VIEW SM.SALE_TRANS AS SELECT * FROM PUBLIC.SALE_TRANS;
CREATE VIEW SM.ACTION_LOG_REGISTER AS SELECT * FROM PUBLIC.ACTION_LOG_REGISTER;

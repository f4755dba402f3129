/*
 * Tests ImSmartPhoneDAO against rows built for each test. It covers note code generation, the
 * refusals of the staff history and info queries, account balance lookup, the collaborator
 * stock-order cycle (request, cancel, refuse, approve) and the confirming of an export note into
 * an import note. Each test inserts rows through sql, calls the DAO with the shared session and
 * English locale, and then checks the returned codes or bundle texts. Table state is read back
 * with num and one. setUp runs before every test and inserts the shops, staff and stock models
 * that all of them rely on.
 */
package com.jalrolix.im.database.DAO;

import static org.junit.Assert.*;

import com.jalrolix.im.common.util.ResourceBundleUtils;
import com.jalrolix.im.database.BO.AccountBalanceResult;
import com.jalrolix.im.database.BO.ImResult;
import com.jalrolix.im.database.BO.StaffInfoResult;
import com.jalrolix.im.database.BO.StockCollaboratorResult;
import com.jalrolix.im.database.BO.StockOrder;
import com.jalrolix.im.database.BO.StockOrderDetail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;

public class ImSmartPhoneDAOTest extends DbTestBase {

    /**
     * Note codes embed the current year, so expected codes are built from this value at class load
     * instead of being written out.
     */
    private static final String YEAR = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
    private final ImSmartPhoneDAO dao = new ImSmartPhoneDAO();
    private final Locale en = Locale.ENGLISH;

    /** Shop 1 (price policy P1) with staff 100 and its collaborators 101, 102; phones SM1 (serials), cases SM2, inactive SM3. */
    @Before
    public void setUp() {
        sql("insert into shop (shop_id, shop_code, name, status, price_policy) values (1, 'SH1', 'Shop', 1, 'P1')");
        sql("insert into shop (shop_id, shop_code, name, status) values (2, 'SH2', 'Other', 1)");
        sql("insert into shop (shop_id, shop_code, name, status) values (3, 'SH3', 'Closed', 0)");
        sql("insert into staff (staff_id, staff_code, name, status, shop_id) values (100, 'ST100', 'Boss', 1, 1)");
        // The tel 0511 is what refuseOrder reports as the ISDN to text. Staff 101 and 102 point at
        // owner 100, who approves and refuses in the order tests.
        sql("insert into staff (staff_id, staff_code, name, status, shop_id, staff_owner_id, tel) values (101, 'CTV101', 'Ana', 1, 1, 100, '0511')");
        sql("insert into staff (staff_id, staff_code, name, status, shop_id, staff_owner_id) values (102, 'CTV102', 'Luis', 1, 1, 100)");
        // Status 0 makes staff 103 the inactive staff that both requestOrder and approveOrder
        // refuse with error 11.
        sql("insert into staff (staff_id, staff_code, name, status, shop_id) values (103, 'OFF103', 'Off', 0, 1)");
        model(1, 1, 7, 1);
        model(2, 1, 10, 0);
        model(3, 0, 10, 0);
    }

    /**
     * Codes follow the id, so model 3 is SM3; only status, stock type and the serial flag vary.
     */
    private void model(long id, long status, long stockType, long checkSerial) {
        sql("insert into stock_model (stock_model_id, stock_model_code, name, status, stock_type_id, check_serial) values (?, ?, 'Goods', ?, ?, ?)",
                id, "SM" + id, status, stockType, checkSerial);
    }

    /**
     * Every handset is of model 1 and state 1, with serial 1000 + id. Handsets 1 and 2 are
     * therefore 1001 and 1002, the range in the export note's serial row.
     */
    private void handset(long id, long status, long owner, long ownerType, long deposit) {
        sql("insert into stock_handset (stock_handset_id, stock_model_id, serial, status, owner_id, owner_type, state_id, deposit_price) values (?, 1, ?, ?, ?, ?, 1, ?)",
                id, String.valueOf(1000 + id), status, owner, ownerType, deposit);
    }

    /**
     * Expected texts are read from the same English bundle the DAO uses, so the tests follow
     * wording changes in the bundle.
     */
    private static String msg(String key) {
        return ResourceBundleUtils.getTextLanguage(key, Locale.ENGLISH);
    }

    /** The text of ERR_ImSmartPhoneDAO_0nn. */
    private static String err(int n) {
        // Zero-pads to three digits: err(9) reads key ERR_ImSmartPhoneDAO_009 and err(30) reads
        // ERR_ImSmartPhoneDAO_030.
        return msg(String.format("ERR_ImSmartPhoneDAO_%03d", n));
    }

    private void stockTotal(long owner, long ownerType, long model, long quantity) {
        // quantity_issue starts equal to quantity. Approving an order lowers only quantity_issue:
        // 10 and 10 become 10 and 8 after two phones go out.
        sql("insert into stock_total (owner_id, owner_type, stock_model_id, state_id, quantity, quantity_issue) values (?, ?, ?, 1, ?, ?)",
                owner, ownerType, model, quantity, quantity);
    }

    /** SM1 sells at 100 under P1; staff 101 may owe at most 150. */
    private void debitLimit() {
        // The price and the debit day type start a day before now, so both apply when the checks
        // run. Two phones at 100 come to 200, above the 150 limit.
        sql("insert into price (price_id, stock_model_id, type, price_policy, price, currency, sta_date, status) values (1, 1, '1', 'P1', 100, 'PEN', sysdate - 1, 1)");
        // Staff 101, as owner type 2, gets debit type T1 with day type 1, which the next row ties
        // to the maximum of 150.
        sql("insert into stock_debit (owner_id, owner_type, debit_type, debit_day_type) values (101, 2, 'T1', '1')");
        sql("insert into debit_type (debit_type, debit_day_type, max_debit) values ('T1', '1', 150)");
        sql("insert into debit_day_type (id, debit_day_type, sta_date, status) values (1, '1', sysdate - 1, 1)");
    }

    @Test
    public void noteCodes() throws Exception {
        // With no earlier actions the counter starts at 00001: export codes take PX and import
        // codes PN after the shop code SH1.
        assertEquals("SH1_PX" + YEAR + "_00001", dao.getExpNoteCode(session, 1L, 100L));
        assertEquals("SH1_PN" + YEAR + "_00001", dao.getImpNoteCode(session, 1L, 100L));
    }

    /** The history and revenue queries themselves run on Oracle only (README); their checks run here. */
    @Test
    public void staffHistoryAndRevenueRefusals() {
        // An empty collaborator code is refused with NOT_ENOUGH_PARAMETER.
        assertEquals("NOT_ENOUGH_PARAMETER", dao.getStaffHisInfo(session, "ST100", "", true, en).getErrCode());
        // An unknown owner code gives error 10 with the code appended after a colon. An unknown
        // collaborator gives the SaleTransDAO text instead.
        assertEquals(err(10) + ": X", dao.getStaffHisInfo(session, "X", "CTV101", true, en).getDescription());
        assertEquals(msg("ERR_SaleTransDAO_004") + ": Y", dao.getStaffHisInfo(session, "ST100", "Y", true, en).getDescription());
        // getStaffInfo refuses a null owner code with error 29 and no suffix. A known owner with
        // an unknown collaborator gets STAFF_CODE_INVALID.
        assertEquals(err(29), dao.getStaffInfo(session, null, "CTV101", true, en).getDescription());
        assertEquals(err(10) + ": X", dao.getStaffInfo(session, "X", null, true, en).getDescription());
        StaffInfoResult r = dao.getStaffInfo(session, "ST100", "Y", true, en);
        assertEquals("STAFF_CODE_INVALID", r.getErrCode());
        assertEquals(msg("ERR_SaleTransDAO_004") + ": Y", r.getDescription());
    }

    @Test
    public void accountBalanceOfStaffAndShop() {
        // Account 5 belongs to staff 101 as owner type 2 and holds a balance of type 2, the type
        // the lookup reads.
        sql("insert into account_agent (account_id, owner_id, owner_type, status) values (5, 101, 2, 1)");
        sql("insert into account_balance (balance_id, account_id, balance_type, status, real_balance) values (1, 5, 2, 1, 250.5)");
        handset(1, 1, 101, 2, 30);
        // Handset 2 has status 3, and its deposit of 30 is left out: the total of 42.5 is handset
        // 1's 30 plus the accessory's 12.5.
        handset(2, 3, 101, 2, 30);
        sql("insert into stock_accessories (stock_accessories_id, stock_model_id, serial, status, owner_id, owner_type, state_id, deposit_price) values (1, 2, '1', 1, 101, 2, 1, 12.5)");
        stockTotal(101, 2, 1, 4);
        // A stock row with quantity 0 is dropped, so only model 1 is listed, with its quantity 4
        // carried in getToalDeposit.
        stockTotal(101, 2, 2, 0);
        AccountBalanceResult r = dao.getAccountBalanceInfo(session, "CTV101", 2L, en);
        assertNull(r.getErrCode());
        assertEquals(250.5, r.getRealBalance(), 0.001);
        assertEquals(42.5, r.getTotalDeposit(), 0.001);
        assertEquals(1, r.getLstStockModel().size());
        assertEquals(Long.valueOf(4), r.getLstStockModel().get(0).getToalDeposit());

        // Shop SH1 is looked up as owner type 1. It owns no deposits or stock, so the totals come
        // back 0 and the list comes back empty.
        sql("insert into account_agent (account_id, owner_id, owner_type, status) values (6, 1, 1, 1)");
        sql("insert into account_balance (balance_id, account_id, balance_type, status, real_balance) values (2, 6, 2, 1, 9)");
        r = dao.getAccountBalanceInfo(session, "SH1", 1L, en);
        assertEquals(9D, r.getRealBalance(), 0.001);
        assertEquals(0D, r.getTotalDeposit(), 0.001);
        assertTrue(r.getLstStockModel().isEmpty());
    }

    @Test
    public void accountBalanceRefusals() {
        sql("insert into account_agent (account_id, owner_id, owner_type, status) values (5, 101, 2, 1)");
        // Only a balance of type 1 exists, so the last lookup finds the agent account but no
        // balance.
        sql("insert into account_balance (balance_id, account_id, balance_type, status, real_balance) values (1, 5, 1, 1, 250.5)");
        // A null owner type is missing and 3 is out of range. A code given with the wrong type,
        // staff as shop or shop as staff, is an invalid owner.
        assertEquals("NOT_ENOUGH_PARAMETER", dao.getAccountBalanceInfo(session, "CTV101", null, en).getErrCode());
        assertEquals("PARAMETER_INVALID", dao.getAccountBalanceInfo(session, "CTV101", 3L, en).getErrCode());
        assertEquals("OWNER_CODE_INVALID", dao.getAccountBalanceInfo(session, "CTV101", 1L, en).getErrCode());
        assertEquals("OWNER_CODE_INVALID", dao.getAccountBalanceInfo(session, "SH1", 2L, en).getErrCode());
        // Staff 102 has no agent account at all.
        assertEquals("ACCOUNT_AGENT_NOT_FOUND", dao.getAccountBalanceInfo(session, "CTV102", 2L, en).getErrCode());
        assertEquals("ACCOUNT_BALANCE_NOT_FOUND", dao.getAccountBalanceInfo(session, "CTV101", 2L, en).getErrCode());
    }

    /**
     * Arguments come in triples of model id, ordered quantity and real quantity, so lines(2L, 5L,
     * null) gives one line ordering five of model 2. No arguments give an empty list, and a count
     * that is not a multiple of three throws ArrayIndexOutOfBoundsException.
     */
    private static List<StockOrderDetail> lines(Long... modelQtyOrderQtyReal) {
        List<StockOrderDetail> lst = new ArrayList<StockOrderDetail>();
        for (int i = 0; i < modelQtyOrderQtyReal.length; i += 3) {
            StockOrderDetail d = new StockOrderDetail();
            d.setStockModelId(modelQtyOrderQtyReal[i]);
            d.setQuantityOrder(modelQtyOrderQtyReal[i + 1]);
            d.setQuantityReal(modelQtyOrderQtyReal[i + 2]);
            lst.add(d);
        }
        return lst;
    }

    private String request(Long shopId, Long staffId, List<StockOrderDetail> lst) throws Exception {
        // requestOrder answers null on success and the error text otherwise.
        return dao.requestOrder(session, shopId, staffId, lst, en);
    }

    /** Staff 101 orders two phones and five cases. */
    private StockOrder newOrder() throws Exception {
        // The lines ask for five of model 2 and two of model 1, with no real quantities. The order
        // is then read back as staff 101's pending order.
        assertNull(request(1L, 101L, lines(2L, 5L, null, 1L, 2L, null)));
        return dao.getStockOrderStaff(session, 101L);
    }

    @Test
    public void requestCancelAndFindOrders() throws Exception {
        StockOrder so = newOrder();
        // The code is DHSM plus the id padded to ten digits, so id 7 gives DHSM0000000007.
        assertEquals("DHSM" + String.format("%010d", so.getStockOrderId()), so.getStockOrderCode());
        // Lookup by code trims and ignores case, and it returns the very instance already loaded.
        assertSame(so, dao.getStockOrderByCode(session, " " + so.getStockOrderCode().toLowerCase()));
        assertEquals(1, dao.getListStockOrder(session, 1L).size());
        assertEquals(2, dao.getListStockOrderDetail(session, so.getStockOrderId()).size());
        // A staff with an order still pending cannot request another: error 13.
        assertEquals(err(13), request(1L, 101L, lines(2L, 1L, null)));

        assertNull(dao.cancelOrder(session, 101L, en));
        // Cancelling sets status 4 and the cancel date. The order then drops out of the staff and
        // shop lookups, and a second cancel finds nothing (error 19).
        assertEquals(4L, num("select status from stock_order where stock_order_id = ? and cancel_date is not null", so.getStockOrderId()));
        assertNull(dao.getStockOrderStaff(session, 101L));
        assertTrue(dao.getListStockOrder(session, 1L).isEmpty());
        assertEquals(err(19), dao.cancelOrder(session, 101L, en));
        // A null staff id is refused with error 18.
        assertEquals(err(18), dao.cancelOrder(session, null, en));
    }

    @Test
    public void requestOrderRefusals() throws Exception {
        // Refused in turn are: empty lines, unknown staff 999, inactive staff 103, shop 2 (not the
        // staff's), a null quantity, a zero quantity, inactive model 3 (named after a colon), and
        // model 2 twice in one request.
        assertEquals(err(9), request(1L, 101L, lines()));
        assertEquals(err(10), request(1L, 999L, lines(2L, 1L, null)));
        assertEquals(err(11), request(1L, 103L, lines(2L, 1L, null)));
        assertEquals(err(12), request(2L, 101L, lines(2L, 1L, null)));
        assertEquals(err(14), request(1L, 101L, lines(2L, null, null)));
        assertEquals(err(15), request(1L, 101L, lines(2L, 0L, null)));
        assertEquals(err(16) + ": 3", request(1L, 101L, lines(3L, 1L, null)));
        assertEquals(err(17), request(1L, 101L, lines(2L, 1L, null, 1L, 1L, null, 2L, 2L, null)));
        // None of the refused requests leaves an order row.
        assertEquals(0L, num("select count(*) from stock_order"));
    }

    @Test
    public void refuseOrder() throws Exception {
        StockOrder so = newOrder();
        String code = so.getStockOrderCode();
        // A blank code counts as missing (error 9) and an unknown code gives 21. Another shop's
        // order gives 22, with error code ERROR.
        assertEquals(err(9), dao.refuseOrder(session, 1L, 100L, " ", en).getDescription());
        assertEquals(err(21), dao.refuseOrder(session, 1L, 100L, "DHSM0", en).getDescription());
        StockCollaboratorResult r = dao.refuseOrder(session, 2L, 100L, code, en);
        assertEquals("ERROR", r.getErrCode());
        assertEquals(err(22), r.getDescription());

        r = dao.refuseOrder(session, 1L, 100L, code, en);
        assertNull(r.getErrCode());
        // On success the reply carries staff 101's tel and the refusal SMS text.
        assertEquals("0511", r.getIsdn());
        assertEquals(msg("MSG_ImSmartPhoneDAO_002"), r.getSms());
        // Refusal sets status 3 with the refusing staff and date, after which the code no longer
        // finds the order.
        assertEquals(3L, num("select status from stock_order where refuse_staff_id = 100 and refuse_date is not null"));
        assertNull(dao.getStockOrderByCode(session, code));
    }

    @Test
    public void approveOrder() throws Exception {
        sql("insert into account_agent (account_id, owner_id, owner_type, status, isdn) values (5, 101, 2, 1, '0599')");
        // Shop 1 holds ten of each model, enough for the approval.
        stockTotal(1, 1, 1, 10);
        stockTotal(1, 1, 2, 10);
        StockOrder so = newOrder();
        // The approver gives real quantities, none of model 2 and two of model 1, and leaves the
        // ordered quantities null.
        StockCollaboratorResult r = dao.approveOrder(session, 1L, 100L, so.getStockOrderCode(), lines(2L, null, 0L, 1L, null, 2L), en);
        assertNull(r.getDescription(), r.getErrCode());
        // Here the ISDN comes from the account agent row (0599), not from the staff tel.
        assertEquals("0599", r.getIsdn());
        assertEquals(msg("MSG_ImSmartPhoneDAO_001"), r.getSms());
        assertEquals(2L, num("select status from stock_order where approve_staff_id = 100 and approve_date is not null"));
        assertEquals(2L, num("select quantity_real from stock_order_detail where stock_model_id = 1"));
        // quantity stays at 10, while quantity_issue drops by the two phones to 8.
        assertEquals(8L, num("select quantity_issue from stock_total where owner_id = 1 and stock_model_id = 1 and quantity = 10"));
        // The export note goes from shop 1 (owner type 1) to staff 101 (owner type 2) as type 1
        // with status 2, under the first PX code of the year.
        assertEquals("SH1_PX" + YEAR + "_00001", one("select a.action_code from stock_trans_action a, stock_trans t where a.stock_trans_id = t.stock_trans_id and a.action_type = 2"
                + " and t.stock_trans_type = 1 and t.stock_trans_status = 2 and t.from_owner_type = 1 and t.from_owner_id = 1 and t.to_owner_type = 2 and t.to_owner_id = 101"));
        // Each approved model gets a detail row, the zero line included: 1:2 and 2:0.
        assertEquals("1:2,2:0", one("select group_concat(stock_model_id || ':' || quantity_res order by stock_model_id) from stock_trans_detail"));
    }

    private String approve(Long shopId, Long staffId, String code, List<StockOrderDetail> lst) throws Exception {
        // Every call through this helper expects a refusal and returns its text.
        StockCollaboratorResult r = dao.approveOrder(session, shopId, staffId, code, lst, en);
        assertEquals("ERROR", r.getErrCode());
        return r.getDescription();
    }

    @Test
    public void approveOrderRefusals() throws Exception {
        // Order 900 belongs to shop 2, so shop 1 can find it by code but not approve it.
        sql("insert into stock_order (stock_order_id, stock_order_code, shop_id, staff_id, status) values (900, 'DHSM900', 2, 200, 1)");
        // Model 5 is active but not part of the order.
        model(5, 1, 10, 0);
        String code = newOrder().getStockOrderCode();
        List<StockOrderDetail> phones = lines(1L, null, 2L);
        assertEquals(err(9), approve(1L, 100L, code, lines()));
        // Closed shop 3 gives error 20.
        assertEquals(err(20), approve(3L, 100L, code, phones));
        assertEquals(err(10), approve(1L, 999L, code, phones));
        assertEquals(err(11), approve(1L, 103L, code, phones));
        assertEquals(err(12), approve(2L, 100L, code, phones));
        assertEquals(err(21), approve(1L, 100L, "DHSM0", phones));
        // Lower-case dhsm900 still finds order 900, which belongs to shop 2: error 22.
        assertEquals(err(22), approve(1L, 100L, "dhsm900", phones));
        assertEquals(err(14), approve(1L, 100L, code, lines(1L, null, null)));
        // A null real quantity is missing (14) and a negative one is invalid (23).
        assertEquals(err(23), approve(1L, 100L, code, lines(1L, null, -1L)));
        assertEquals(err(16) + ": 3", approve(1L, 100L, code, lines(3L, null, 1L)));
        assertEquals(err(17), approve(1L, 100L, code, lines(1L, null, 2L, 2L, null, 5L, 1L, null, 1L)));
        // The lines must match the order's models: leaving out model 2, or putting model 5 in its
        // place, gives 24. Six of model 2 against five ordered gives 25.
        assertEquals(err(24), approve(1L, 100L, code, phones));
        assertEquals(err(24), approve(1L, 100L, code, lines(1L, null, 2L, 5L, null, 1L)));
        assertEquals(err(25), approve(1L, 100L, code, lines(1L, null, 2L, 2L, null, 6L)));
        // None of the refusals above writes a stock transaction.
        assertEquals(0L, num("select count(*) from stock_trans"));
        // no cases in the shop
        stockTotal(1, 1, 1, 10);
        // The shop holds stock only for phones, so the five cases cannot go out: error 26.
        assertEquals(err(26), approve(1L, 100L, code, lines(1L, null, 2L, 2L, null, 5L)));
        // 2 x 100 over the limit of 150
        stockTotal(1, 1, 2, 10);
        debitLimit();
        // With stock in place only the debit limit refuses, and the order stays at status 1.
        assertEquals(err(6), approve(1L, 100L, code, lines(1L, null, 2L, 2L, null, 5L)));
        assertEquals(1L, num("select status from stock_order where stock_order_code = ?", code));
    }

    /** Export note 50 (action 60) of shop 1 to staff 101: phones 1001-1002 on their way (status 3), three cases. */
    private void exportNote() {
        // Trans 50 is an export of type 1 and status 2, from shop 1 (type 1) to staff 101 (type
        // 2).
        sql("insert into stock_trans (stock_trans_id, from_owner_type, from_owner_id, to_owner_type, to_owner_id, stock_trans_type, stock_trans_status) values (50, 1, 1, 2, 101, 1, 2)");
        sql("insert into stock_trans_action (action_id, stock_trans_id, action_code, action_type, create_datetime) values (60, 50, 'SH1_PX_1', 2, sysdate)");
        sql("insert into stock_trans_detail (stock_trans_detail_id, stock_trans_id, stock_model_id, state_id, quantity_res) values (70, 50, 1, 1, 2)");
        sql("insert into stock_trans_detail (stock_trans_detail_id, stock_trans_id, stock_model_id, state_id, quantity_res) values (71, 50, 2, 1, 3)");
        sql("insert into stock_trans_serial (stock_trans_serial_id, stock_trans_id, stock_model_id, state_id, from_serial, to_serial, quantity) values (80, 50, 1, 1, '1001', '1002', 2)");
        // Both handsets still belong to shop 1 while on their way.
        handset(1, 3, 1, 1, 0);
        handset(2, 3, 1, 1, 0);
        // Staff 101 already holds one case, so three more bring its quantity_issue to 4.
        stockTotal(101, 2, 2, 1);
    }

    @Test
    public void confirmNote() throws Exception {
        exportNote();
        // A date a day before now passes, while a date a day ahead is refused with error 1.
        ImResult r = dao.confirmNote(session, null, 101L, "SH1_PX_1", "50", new Date(System.currentTimeMillis() - 86400000L), null, en);
        assertTrue(r.getDescription(), r.isResult());
        // The export note moves to status 4. An import note of type 2 and status 3, pointing back
        // to 50, is made under the first PN code.
        assertEquals(4L, num("select stock_trans_status from stock_trans where stock_trans_id = 50"));
        assertEquals("SH1_PN" + YEAR + "_00001", one("select a.action_code from stock_trans_action a, stock_trans t where a.stock_trans_id = t.stock_trans_id and a.action_type = 2"
                + " and t.from_stock_trans_id = 50 and t.stock_trans_type = 2 and t.stock_trans_status = 3 and t.to_owner_id = 101"));
        // Both detail rows and the serial range 1001-1002 are copied to the import note.
        assertEquals(2L, num("select count(*) from stock_trans_detail where stock_trans_id <> 50"));
        assertEquals("1001-1002", one("select from_serial || '-' || to_serial from stock_trans_serial where stock_trans_id <> 50"));
        // The handsets pass to staff 101 as owner type 2 with status 1. The staff gets a new stock
        // row of 2 phones, and its cases go from 1 to 4.
        assertEquals(2L, num("select count(*) from stock_handset where owner_id = 101 and owner_type = 2 and status = 1"));
        assertEquals(2L, num("select quantity from stock_total where owner_id = 101 and stock_model_id = 1"));
        assertEquals(4L, num("select quantity_issue from stock_total where owner_id = 101 and stock_model_id = 2"));
        // the same note cannot be confirmed twice
        assertEquals(err(5), dao.confirmNote(session, null, 101L, "SH1_PX_1", "50", null, null, en).getDescription());
    }

    private String refusal(Long staffId, String transId, Date date) throws Exception {
        // Always confirms code SH1_PX_1; only the staff, transaction id and date vary, and the
        // result must be false.
        ImResult r = dao.confirmNote(session, null, staffId, "SH1_PX_1", transId, date, null, en);
        assertFalse(r.isResult());
        return r.getDescription();
    }

    @Test
    public void confirmNoteRefusals() throws Exception {
        exportNote();
        // Staff 104 is active but works in closed shop 3.
        sql("insert into staff (staff_id, staff_code, name, status, shop_id) values (104, 'ST104', 'Eva', 1, 3)");
        // Action 61 points at trans 51, which has no stock_trans row. Trans 52 has no owners and
        // no details.
        sql("insert into stock_trans_action (action_id, stock_trans_id, action_code, action_type) values (61, 51, 'SH1_PX_2', 2)");
        sql("insert into stock_trans (stock_trans_id, stock_trans_type, stock_trans_status) values (52, 1, 2)");
        sql("insert into stock_trans_action (action_id, stock_trans_id, action_code, action_type) values (62, 52, 'SH1_PX_3', 2)");
        // A transaction id that does not match the code's note (49) gives error 1 with the code
        // appended, and so does a date a day ahead.
        assertEquals(err(1) + " SH1_PX_1", refusal(101L, "49", null));
        assertEquals(err(1) + " SH1_PX_1", refusal(101L, "50", new Date(System.currentTimeMillis() + 86400000L)));
        // Unknown staff gives error 2 and a staff of the closed shop gives error 3, each with the
        // staff id appended.
        assertEquals(err(2) + " 999", refusal(999L, "50", null));
        assertEquals(err(3) + " 104", refusal(104L, "50", null));
        // the import code it would make is taken
        sql("insert into stock_trans_action (action_id, action_code, action_type) values (63, ?, 2)", "SH1_PN" + YEAR + "_00001");
        // With both the plain code and its _2 form taken, confirming fails with error 30.
        sql("insert into stock_trans_action (action_id, action_code, action_type) values (64, ?, 2)", "SH1_PN" + YEAR + "_00001_2");
        assertEquals(err(30) + " SH1_PX_1", refusal(101L, "50", null));
        sql("delete from stock_trans_action where action_id in (63, 64)");
        // Once those rows are removed, trans 51 fails for lack of a transaction row (error 4).
        assertEquals(err(4) + " SH1_PX_1", refusal(101L, "51", null));
        // the refusals below come after writes, which the caller rolls back
        assertEquals("error.stock.noGoods", refusal(101L, "52", null));
        debitLimit();
        // The two phones at 100 come to 200 against the limit of 150: error 6.
        assertEquals(err(6), refusal(101L, "50", null));
        // Raising the limit to 1000 lets the debit check pass. The status reset and session.clear
        // make the note pending again and have the session reread the rows changed by SQL.
        sql("update debit_type set max_debit = 1000");
        sql("update stock_trans set stock_trans_status = 2 where stock_trans_id = 50");
        session.clear();
        // a serial no longer on its way
        sql("update stock_handset set status = 1 where serial = '1002'");
        // Serial 1002 with status 1 is no longer on its way, so the serial check refuses with
        // error 7.
        assertEquals(err(7), refusal(101L, "50", null));
    }
}

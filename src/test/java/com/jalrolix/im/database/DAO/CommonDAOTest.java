/*
 * Exercises CommonDAO against rows inserted through the shared session: each test seeds tables
 * with raw SQL, calls one DAO method or group of methods, and checks the return value or reads the
 * changed rows back with native queries. Every test starts from shop 10 and its staff 20 with
 * price policy PP1, written in setUp, and most stock totals, SIM serials and debts below belong to
 * owner 20 of owner type 2. Helper methods build the rows and beans that several tests share:
 * totals, SIM serials, serial ranges, sale lines, prices and day types. total() flushes the
 * session first, so changes the DAO made through Hibernate are visible to its native query.
 */
package com.jalrolix.im.database.DAO;

import static org.junit.Assert.*;

import com.jalrolix.im.bean.ViewPackageCheck;
import com.jalrolix.im.common.util.Constant;
import com.jalrolix.im.database.BO.BookType;
import com.jalrolix.im.database.BO.SerialGoods;
import com.jalrolix.im.database.BO.StockModel;
import com.jalrolix.im.database.BO.StockTransSerial;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;

public class CommonDAOTest extends DbTestBase {

    /**
     * The current calendar year as text; genTransactionCode puts the year into every code, so the
     * expected codes are built from this value and are not fixed strings.
     */
    private final String year = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));

    @Before
    public void setUp() {
        // The shop code SH10 is the prefix the transaction code test expects, and PP1 is the price
        // policy the debit tests price stock under.
        sql("insert into shop (shop_id, shop_code, status, price_policy) values (10, 'SH10', 1, 'PP1')");
        sql("insert into staff (staff_id, staff_code, status, shop_id, price_policy) values (20, 'ST20', 1, 10, 'PP1')");
    }

    @Test
    public void tableOrEntityNameOfStockType() {
        // Both SIM types map to STOCK_SIM and laptops share STOCK_HANDSET; NAME_TYPE_HIBERNATE
        // gives the mapped entity name instead of the table name, and an unmapped type such as 12
        // gives an empty string, not null.
        assertEquals("STOCK_SIM", CommonDAO.getTableNameByStockType(Constant.STOCK_SIM_POST_PAID, CommonDAO.NAME_TYPE_NORMAL));
        assertEquals("STOCK_HANDSET", CommonDAO.getTableNameByStockType(Constant.STOCK_LAPTOP, CommonDAO.NAME_TYPE_NORMAL));
        assertEquals("StockIsdnMobile", CommonDAO.getTableNameByStockType(Constant.STOCK_ISDN_MOBILE, CommonDAO.NAME_TYPE_HIBERNATE));
        assertEquals("", CommonDAO.getTableNameByStockType(12L, CommonDAO.NAME_TYPE_NORMAL));
    }

    @Test
    public void loadStockType() {
        sql("insert into stock_type (stock_type_id, name, table_name, status) values (4, 'SIM', 'STOCK_SIM', 1)");
        // An id with no row gives null rather than an exception.
        assertEquals("SIM", CommonDAO.findById(session, 4L).getName());
        assertNull(CommonDAO.findById(session, 5L));
    }

    @Test
    public void bookTypesByProperty() {
        sql("insert into book_type (book_type_id, serial_code) values (1, 'B001')");
        // The property is the mapped field name serialCode, not the column serial_code; a value
        // with no match gives an empty list, not null.
        List lst = CommonDAO.findBookTypeByProperty(session, "serialCode", "B001");
        assertEquals(Long.valueOf(1L), ((BookType) lst.get(0)).getBookTypeId());
        assertTrue(CommonDAO.findBookTypeByProperty(session, "serialCode", "B002").isEmpty());
    }

    @Test
    public void languageToLocale() {
        // Only a language_country string is split; the lower-case pe still equals PE because
        // Locale stores the country in upper case, while a bare language or null falls back to
        // Locale.US.
        assertEquals(new Locale("es", "PE"), CommonDAO.convertStringToLocale("es_pe"));
        assertEquals(Locale.US, CommonDAO.convertStringToLocale("es"));
        assertEquals(Locale.US, CommonDAO.convertStringToLocale(null));
    }

    @Test
    public void saleTransCode() {
        // The id is left-padded with zeros to 13 digits after the GD prefix: 123 becomes GD
        // followed by 0000000000123, 15 characters in all.
        assertEquals("GD0000000000123", CommonDAO.formatTransCode(123L));
    }

    /** A stock transaction of the given type with an action of the given type, dated by the SQL expression. */
    private void trans(long id, long transType, long actionType, long fromType, long fromId, long toType, long toId, String date) {
        // The transaction and its action share one id, so each action points at its own
        // transaction; the date is spliced into the SQL as an expression such as sysdate or
        // to_date(...) rather than bound as a parameter.
        sql("insert into stock_trans (stock_trans_id, stock_trans_type, from_owner_type, from_owner_id, to_owner_type, to_owner_id) values (?, ?, ?, ?, ?, ?)",
                id, transType, fromType, fromId, toType, toId);
        sql("insert into stock_trans_action (action_id, stock_trans_id, action_type, create_datetime) values (?, ?, ?, " + date + ")", id, id, actionType);
    }

    @Test
    public void actionCodesCountTheYearsTransactions() throws Exception {
        // per type: n transactions of this year from or to shop 10 (n = 1..8 in the order of the codes below)
        String[] codes = {"LX", "LN", "PX", "PN", "LXS", "LNS", "PXS", "PNS"};
        // Each row is {stock_trans_type, action_type, direction}; direction 1 sends from owner 10
        // to owner 11 and 0 from 11 to 10, both owners of type 1, so every transaction touches
        // shop 10.
        long[][] kinds = {{1, 1, 1}, {2, 1, 0}, {1, 2, 1}, {3, 2, 0}, {4, 1, 1}, {5, 1, 0}, {4, 2, 1}, {5, 2, 0}};
        long id = 1;
        // Row k gets k + 1 transactions with consecutive ids, so the eight rows use ids 1 to 36
        // and the extra rows below continue at 37.
        for (int k = 0; k < kinds.length; k++) {
            for (int n = 0; n <= k; n++) {
                // The direction picks which side shop 10 is on; both the X (out) and N (in) kinds
                // count only their own direction.
                boolean out = kinds[k][2] == 1;
                trans(id++, kinds[k][0], kinds[k][1], 1, out ? 10 : 11, 1, out ? 11 : 10, "sysdate");
            }
        }
        // not counted: last year; counted: the last day of the year, and a note between two staff of the shop
        trans(id++, 1, 1, 1, 10, 1, 11, "sysdate - 400");
        // 23:00 on 31 December of the current year always lies inside the year, whatever day the
        // test runs, so it adds one to the LX count.
        trans(id++, 1, 1, 1, 10, 1, 11, "to_date('31/12/" + year + " 23:00', 'dd/MM/yyyy hh24:mi')");
        // Transaction type 1 with action type 2 between owners 20 and 21 of type 2 matches the PX
        // kind, which is why PX reaches 00005 from 3 rows while PN reaches 00005 from 4.
        trans(id++, 1, 2, 2, 20, 2, 21, "sysdate");
        CommonDAO dao = new CommonDAO();
        // Each number is the count of this year's matching transactions plus one, padded to five
        // digits: LX has its 1 row plus the 31 December row, 2 + 1 = 3; PX has 3 + 1 + 1 = 5; the
        // S kinds have 5 to 8 rows and give 00006 to 00009.
        String[] expected = {"00003", "00003", "00005", "00005", "00006", "00007", "00008", "00009"};
        for (int k = 0; k < codes.length; k++) {
            // The code is the shop code, an underscore, the type code, the year, an underscore and
            // the number.
            assertEquals("SH10_" + codes[k] + year + "_" + expected[k], dao.genTransactionCode(session, 10L, 20L, codes[k]));
        }
        // CPIC is none of the eight kinds above, yet it still gets a number after the shop code.
        assertEquals("SH10_CPIC" + year + "_00003", dao.genTransactionCode(session, 10L, 20L, "CPIC"));
        // unknown shop and type: no number
        assertEquals("VTP_XX" + year, dao.genTransactionCode(session, 99L, 20L, "XX"));
        // a code already used gets the number of codes that start with it
        String code = "SH10_LX" + year + "_00003";
        // The stored code is exactly the one the next LX call would produce, so the call collides
        // with it; only action_code is set, with no transaction or date, so the LX count itself
        // does not change.
        sql("insert into stock_trans_action (action_id, action_code) values (100, ?)", code);
        // One stored code starts with the generated one, so the suffix is _1.
        assertEquals(code + "_1", dao.genTransactionCode(session, 10L, 20L, "LX"));
    }

    @Test
    public void duplicateActionCode() {
        sql("insert into stock_trans_action (action_id, action_code) values (1, 'A1')");
        // True means the code is free to use: an existing code and a blank code both give false.
        assertFalse(CommonDAO.checkDuplicateActionCode("A1", session));
        assertTrue(CommonDAO.checkDuplicateActionCode("A2", session));
        assertFalse(CommonDAO.checkDuplicateActionCode(" ", session));
    }

    @Test
    public void shopLevelInTheTree() {
        // A level is returned only for a tree row whose root is Constant.VT_SHOP; shop 11 has root
        // 7, so its stored level 2 is not returned and the result is null.
        sql("insert into tbl_shop_tree (shop_id, root_id, shop_level) values (10, ?, 3)", Constant.VT_SHOP);
        sql("insert into tbl_shop_tree (shop_id, root_id, shop_level) values (11, 7, 2)");
        assertEquals(Long.valueOf(3L), CommonDAO.getShopLevel(session, 10L));
        assertNull(CommonDAO.getShopLevel(session, 11L));
    }

    /**
     * Seeds one active total of owner 20, owner type 2 and state 1; quantity, quantity_issue and
     * quantity_dial are the three counts the lock, import and export tests read back through
     * total().
     */
    private void stockTotal(long model, long quantity, long issue, long dial) {
        sql("insert into stock_total (owner_id, owner_type, stock_model_id, state_id, quantity, quantity_issue, quantity_dial, status) values (20, 2, ?, 1, ?, ?, ?, 1)",
                model, quantity, issue, dial);
    }

    /**
     * Returns quantity/issue/dial/status as one string, so a single assertion checks all four
     * columns; the flush pushes changes the DAO made through the session before the native query
     * reads them.
     */
    private String total(long model) {
        session.flush();
        Object[] row = (Object[]) session.createSQLQuery("select quantity, quantity_issue, quantity_dial, status from stock_total where owner_id = 20 and owner_type = 2 and stock_model_id = ? and state_id = 1")
                .setParameter(0, model).uniqueResult();
        return row[0] + "/" + row[1] + "/" + row[2] + "/" + row[3];
    }

    @Test
    public void lockGoods() throws Exception {
        // Model 5 starts with quantity 10, quantity_issue 6 and quantity_dial 3.
        stockTotal(5, 10, 6, 3);
        // With a null dial flag, locking 6 takes them from quantity_issue only: 6 - 6 = 0, and
        // quantity and quantity_dial stay the same.
        assertTrue(CommonDAO.checkStockAndLockGoods(20L, 2L, 5L, 1L, 6L, null, session));
        assertEquals("10/0/3/1", total(5));
        // UN_CHECK_DIAL also draws on quantity_issue, which is now 0, so even a lock of 1 fails.
        assertFalse(CommonDAO.checkStockAndLockGoods(20L, 2L, 5L, 1L, 1L, Constant.UN_CHECK_DIAL, session));
        // CHECK_DIAL draws on quantity_dial instead: 3 - 3 = 0, and the issue count stays 0.
        assertTrue(CommonDAO.checkStockAndLockGoods(20L, 2L, 5L, 1L, 3L, Constant.CHECK_DIAL, session));
        assertEquals("10/0/0/1", total(5));
        // quantity_dial is now 0, so a further dial lock of 1 fails.
        assertFalse(CommonDAO.checkStockAndLockGoods(20L, 2L, 5L, 1L, 1L, Constant.CHECK_DIAL, session));
    }

    @Test
    public void addToStockTotal() {
        // With no total yet, the first import creates the row for model 5 and state 1.
        assertTrue(CommonDAO.impStockTotalDebit(session, 2L, 20L, 1L, 5L, 4L));
        assertTrue(CommonDAO.impStockTotalDebit(session, 2L, 20L, 1L, 5L, 3L));
        // Each import adds to both quantity and quantity_issue, 4 + 3 = 7 in each, and the new row
        // gets status 1.
        assertEquals("7/7/0/1", total(5));
        // a total that cannot be written is not reported as added
        assertFalse(CommonDAO.impStockTotalDebit(session, 2L, 20L, null, 5L, 4L));
    }

    @Test
    public void removeFromStockTotal() {
        // Model 5 starts with quantity 10 and quantity_issue 4.
        stockTotal(5, 10, 4, 0);
        // With the last flag true, an export takes from both counts: 10 - 3 = 7 and 4 - 3 = 1.
        assertTrue(CommonDAO.expStockTotal(session, 2L, 20L, 1L, 5L, 3L, true));
        assertEquals("7/1/0/1", total(5));
        // quantity_issue is only 1, so exporting 2 with the flag true fails, although quantity 7
        // would cover it.
        assertFalse(CommonDAO.expStockTotal(session, 2L, 20L, 1L, 5L, 2L, true));
        // With the flag false only quantity is lowered: 7 - 7 = 0, and quantity_issue stays 1.
        assertTrue(CommonDAO.expStockTotal(session, 2L, 20L, 1L, 5L, 7L, false));
        assertEquals("0/1/0/1", total(5));
        // quantity is 0, so an export of 1 fails with the flag false as well.
        assertFalse(CommonDAO.expStockTotal(session, 2L, 20L, 1L, 5L, 1L, false));
    }

    /**
     * Each SIM gets its number as both stock_sim_id and serial, model 5, owner 20 of type 2, with
     * check_dial and dial_status 1; simsOf counts only rows where both are 0, so it sees only SIMs
     * the DAO has moved.
     */
    private void sims(int from, int to, long status) {
        for (int s = from; s <= to; s++) {
            sql("insert into stock_sim (stock_sim_id, stock_model_id, serial, status, owner_type, owner_id, check_dial, dial_status) values (?, 5, ?, ?, 2, 20, 1, 1)",
                    (long) s, String.valueOf(s), status);
        }
    }

    /**
     * Counts one owner's SIMs in one status whose check_dial and dial_status have been reset to 0.
     */
    private long simsOf(long ownerType, long ownerId, long status) {
        return num("select count(*) from stock_sim where owner_type = ? and owner_id = ? and status = ? and check_dial = 0 and dial_status = 0",
                ownerType, ownerId, status);
    }

    private StockTransSerial range(String from, String to) {
        StockTransSerial range = new StockTransSerial();
        range.setFromSerial(from);
        range.setToSerial(to);
        return range;
    }

    @Test
    public void moveSerialRanges() throws Exception {
        // Model 5 is a prepaid SIM model checked by serial; model 6 is a card model marked
        // GOODS_NON_SERIAL, used by the last call, which passes no ranges.
        sql("insert into stock_model (stock_model_id, stock_model_code, stock_type_id, check_serial) values (5, 'SIM5', ?, 1)", Constant.STOCK_SIM_PRE_PAID);
        sql("insert into stock_model (stock_model_id, stock_model_code, stock_type_id, check_serial) values (6, 'CARD6', ?, ?)", Constant.STOCK_CARD, Constant.GOODS_NON_SERIAL);
        // SIMs 1000 to 1009 start in status 1 with owner 20.
        sims(1000, 1009, 1);
        // The two ranges cover 4 + 2 = 6 serials and leave 1004 out.
        List lst = Arrays.asList(range("1000", "1003"), range("1005", "1006"));
        // Moves the six serials from owner 20 of type 2 to owner 10 of type 1 and from status 1 to
        // 3; the quantity 6 equals the serial count, so the call succeeds.
        assertTrue(CommonDAO.updateSeialByList(session, lst, 5L, 2L, 20L, 1L, 10L, 1L, 3L, 6L, null));
        assertEquals(6, simsOf(1L, 10L, 3L));
        // When the last argument is given, it is written as channel_type_id: 1007 and 1008 go to
        // owner 11 with channel 7.
        assertTrue(CommonDAO.updateSeialByList(session, Arrays.asList(range("1007", "1008")), 5L, 2L, 20L, 1L, 11L, 1L, 3L, 2L, 7L));
        assertEquals(2, num("select count(*) from stock_sim where owner_id = 11 and channel_type_id = 7"));
        // 1004..1006: 1005 and 1006 have moved already; a total other than the quantity; a model that is not in stock
        assertFalse(CommonDAO.updateSeialByList(session, Arrays.asList(range("1004", "1006")), 5L, 2L, 20L, 1L, 10L, 1L, 3L, 3L, 7L));
        // Serial 1009 is still in stock, so the failure comes from the quantity 2 given for a
        // single serial.
        assertFalse(CommonDAO.updateSeialByList(session, Arrays.asList(range("1009", "1009")), 5L, 2L, 20L, 1L, 10L, 1L, 3L, 2L, null));
        // The same ranges and quantity as the first call fail once the model is 9, which no SIM
        // here has.
        assertFalse(CommonDAO.updateSeialByList(session, lst, 9L, 2L, 20L, 1L, 10L, 1L, 3L, 6L, null));
        // goods without serials need no ranges
        assertTrue(CommonDAO.updateSeialByList(session, null, 6L, 2L, 20L, 1L, 10L, 1L, 3L, 6L, null));
    }

    /**
     * The same from/to pair as range(), but as the SerialGoods bean that updateSeialExp takes.
     */
    private SerialGoods serials(String from, String to) {
        SerialGoods range = new SerialGoods();
        range.setFromSerial(from);
        range.setToSerial(to);
        return range;
    }

    @Test
    public void changeSerialStatus() throws Exception {
        // SIMs 2000 to 2004 start in status 1 with owner 20.
        sims(2000, 2004, 1);
        Long sim = Constant.STOCK_SIM_PRE_PAID;
        // Sets 2000 and 2001 from status 1 to 4 while owner 20 keeps them; the quantity 2 matches
        // the two serials.
        assertTrue(CommonDAO.updateSeialExp(session, sim, Arrays.asList(serials("2000", "2001")), 5L, 2L, 20L, 1L, 4L, 2L, null));
        assertEquals(2, num("select count(*) from stock_sim where status = 4 and owner_id = 20"));
        // A channel, when given, is written too, so 2002 ends up in status 4 with channel_type_id
        // 7.
        assertTrue(CommonDAO.updateSeialExp(session, sim, Arrays.asList(serials("2002", "2002")), 5L, 2L, 20L, 1L, 4L, 1L, 7L));
        assertEquals(1, num("select count(*) from stock_sim where status = 4 and channel_type_id = 7"));
        // 2001 is no longer in status 1; a total other than the quantity
        assertFalse(CommonDAO.updateSeialExp(session, sim, Arrays.asList(serials("2001", "2003")), 5L, 2L, 20L, 1L, 4L, 3L, null));
        // Serial 2004 is still in status 1, so this failure comes from the quantity 2 given for
        // one serial.
        assertFalse(CommonDAO.updateSeialExp(session, sim, Arrays.asList(serials("2004", "2004")), 5L, 2L, 20L, 1L, 4L, 2L, 7L));
    }

    /**
     * Builds a sale line of one model and quantity for checkSalePackageGoods.
     */
    private StockModel line(long model, long quantity) {
        StockModel line = new StockModel();
        line.setStockModelId(model);
        line.setQuantity(quantity);
        return line;
    }

    @Test
    public void salePackageGoods() {
        // Models 1 to 5 get codes C1 to C5 and names Name1 to Name5; the messages below use codes
        // for package members and the name for replacement model 4.
        for (long m = 1; m <= 5; m++) {
            sql("insert into stock_model (stock_model_id, stock_model_code, name) values (?, ?, ?)", m, "C" + m, "Name" + m);
        }
        // package 1: lead 1, item 2, item 3 that 4 may replace
        sql("insert into package_goods_v2 (package_goods_id, status) values (1, 1)");
        // Detail 11 makes model 1 the required lead (check_required 1); details 12 and 13 are
        // optional members, and only 13 has check_replaced 1.
        sql("insert into package_goods_detail_v2 (package_goods_detail_id, package_goods_id, stock_model_id, check_required, check_replaced, status) values (11, 1, 1, 1, 0, 1)");
        sql("insert into package_goods_detail_v2 (package_goods_detail_id, package_goods_id, stock_model_id, check_required, check_replaced, status) values (12, 1, 2, 0, 0, 1)");
        sql("insert into package_goods_detail_v2 (package_goods_detail_id, package_goods_id, stock_model_id, check_required, check_replaced, status) values (13, 1, 3, 0, 1, 1)");
        // Model 4 may take the place of model 3 through detail 13.
        sql("insert into package_goods_replace (package_goods_replace_id, package_goods_detail_id, stock_model_id) values (1, 13, 4)");
        // All three members in the same quantity 2 pass, and an empty string means no error.
        assertEquals("", CommonDAO.checkSalePackageGoods(session, Arrays.asList(line(1, 2), line(2, 2), line(3, 2))));
        // Selling model 4 in place of model 3, in the same quantity, also passes.
        assertEquals("", CommonDAO.checkSalePackageGoods(session, Arrays.asList(line(1, 2), line(2, 2), line(4, 2))));
        // other goods of another quantity may be sold with the package
        assertEquals("", CommonDAO.checkSalePackageGoods(session, Arrays.asList(line(1, 1), line(2, 1), line(4, 1), line(5, 3))));
        // The message is the lead code, @, then the other member codes in parentheses joined by ;,
        // so C2 at quantity 1 against the lead's 2 gives C1@(C2;C3).
        assertEquals("C1@(C2;C3)", CommonDAO.checkSalePackageGoods(session, Arrays.asList(line(1, 2), line(2, 1), line(3, 2))));
        // Leaving member 2 out gives the same message.
        assertEquals("C1@(C2;C3)", CommonDAO.checkSalePackageGoods(session, Arrays.asList(line(1, 2), line(3, 2))));
        // With model 3 and its replacement both missing, the replacement's name Name4 is appended
        // twice after the member list.
        assertEquals("C1@(C2;C3)@Name4@Name4", CommonDAO.checkSalePackageGoods(session, Arrays.asList(line(1, 2), line(2, 2))));
        // Without lead model 1 nothing is checked, so member 2 sold alone passes.
        assertEquals("", CommonDAO.checkSalePackageGoods(session, Arrays.asList(line(2, 2))));
    }

    /**
     * Builds a sale line of one model and quantity for checkPackageGoodsToSaleTrans.
     */
    private ViewPackageCheck sold(long model, long quantity) {
        ViewPackageCheck line = new ViewPackageCheck();
        line.setStockModelId(model);
        line.setQuantity(quantity);
        return line;
    }

    @Test
    public void packageGroupsInASale() {
        // package 1 (valid from yesterday): group 11 holds model 1, group 12 models 2 and 3
        sql("insert into package_goods (package_goods_id, status, from_date) values (1, 1, sysdate - 1)");
        // Each map row is one group of package 1; the details below point at a map, not at the
        // package, so the package is reached through its group.
        sql("insert into package_goods_map (package_goods_map_id, package_goods_id, group_code, status) values (11, 1, 'G1', 1)");
        sql("insert into package_goods_map (package_goods_map_id, package_goods_id, group_code, status) values (12, 1, 'G2', 1)");
        // Model 1 is required in G1 (required_check 1); models 2 and 3 are optional members of G2.
        sql("insert into package_goods_detail (package_goods_detail_id, package_goods_map_id, stock_model_id, required_check, status) values (1, 11, 1, 1, 1)");
        sql("insert into package_goods_detail (package_goods_detail_id, package_goods_map_id, stock_model_id, required_check, status) values (2, 12, 2, 0, 1)");
        sql("insert into package_goods_detail (package_goods_detail_id, package_goods_map_id, stock_model_id, required_check, status) values (3, 12, 3, 0, 1)");
        // Looking up model 3 returns both its package id and its group map id, 12.
        ViewPackageCheck view = CommonDAO.getPackageGoodsIdByStockModelId(session, 3L);
        assertEquals(Long.valueOf(1L), view.getPackageGoodsId());
        assertEquals(Long.valueOf(12L), view.getPackageGoodMapId());
        // A model in no package gives null.
        assertNull(CommonDAO.getPackageGoodsIdByStockModelId(session, 9L));

        // Model 9 is in no package; models 1, 2 and 3 together cover both groups.
        List<ViewPackageCheck> sale = Arrays.asList(sold(1, 2), sold(2, 1), sold(3, 1), sold(9, 5));
        // Besides passing, the check writes the package id onto each matching line, as the third
        // line (model 3) shows afterwards.
        assertEquals("", CommonDAO.checkPackageGoodsToSaleTrans(session, sale));
        assertEquals(Long.valueOf(1L), sale.get(2).getPackageGoodsId());
        // Selling G2's model 2 without required model 1 gives ERR_SaleTransDAO_011.
        assertEquals("ERR_SaleTransDAO_011", CommonDAO.checkPackageGoodsToSaleTrans(session, Arrays.asList(sold(2, 1))));
        // Compared with the first sale, G2 here has 1 unit against model 1's 2, and the result is
        // ERR_SaleTransDAO_012.
        assertEquals("ERR_SaleTransDAO_012", CommonDAO.checkPackageGoodsToSaleTrans(session, Arrays.asList(sold(1, 2), sold(2, 1))));
        // the check is switched off
        sql("insert into app_params (id, type, value, status) values (1, 'CHECK_PACKAGE', '0', 1)");
        // The same model 2 sale that gave ERR_SaleTransDAO_011 now passes; unlike the other calls,
        // it is handed over as a resizable ArrayList instead of a fixed-size Arrays.asList list.
        assertEquals("", CommonDAO.checkPackageGoodsToSaleTrans(session, new ArrayList<ViewPackageCheck>(Arrays.asList(sold(2, 1)))));
    }

    @Test
    public void packageDetailsByModel() throws Exception {
        // Three details of model 1: detail 1 required and active, detail 2 optional, detail 3
        // required but in status 0.
        sql("insert into package_goods_detail (package_goods_detail_id, package_goods_map_id, stock_model_id, required_check, status) values (1, 11, 1, 1, 1)");
        sql("insert into package_goods_detail (package_goods_detail_id, package_goods_map_id, stock_model_id, required_check, status) values (2, 12, 1, 0, 1)");
        sql("insert into package_goods_detail (package_goods_detail_id, package_goods_map_id, stock_model_id, required_check, status) values (3, 13, 1, 1, 0)");
        // Only detail 1 is both required and active, and it is the single row returned, as the
        // size check confirms.
        assertEquals(Long.valueOf(1L), CommonDAO.findPackageGoodsDetailByStockModelId(session, 1L).get(0).getPackageGoodsDetailId());
        assertEquals(1, CommonDAO.findPackageGoodsDetailByStockModelId(session, 1L).size());
    }

    /**
     * Inserts an active price under policy PP1 in currency PEN, effective from yesterday; the type
     * column decides which prices the debit sums use.
     */
    private void price(long id, long model, String type, double price) {
        sql("insert into price (price_id, stock_model_id, type, price_policy, price, currency, status, sta_date) values (?, ?, ?, 'PP1', ?, 'PEN', 1, sysdate - 1)",
                id, model, type, price);
    }

    @Test
    public void currentDebitIsTheValueOfTheStock() {
        sql("insert into stock_model (stock_model_id, stock_model_code) values (5, 'M5')");
        sql("insert into stock_model (stock_model_id, stock_model_code) values (6, 'M6')");
        // Model 5 has a type 1 price of 2.5 and a type 2 price of 100; model 6 has only a type 1
        // price of 10.
        price(1, 5, "1", 2.5);
        price(2, 5, "2", 100);
        price(3, 6, "1", 10);
        // Owner 20 holds 4 of model 5 and 3 of model 6.
        stockTotal(5, 4, 4, 0);
        stockTotal(6, 3, 3, 0);
        // Only type 1 prices count: 4 × 2.5 + 3 × 10 = 40, whereas the type 2 price would give
        // 430.
        assertEquals(40.0, CommonDAO.getCurrentDebit(session, 2L, 20L, "PP1"), 0.001);
        // Owner 21 has no stock, so the debit is 0.
        assertEquals(0.0, CommonDAO.getCurrentDebit(session, 2L, 21L, "PP1"), 0.001);
    }

    /**
     * Links one active day type, effective from yesterday, to one shop through
     * debit_day_type_shop.
     */
    private void debitDayType(long id, String dayType, long shopId) {
        sql("insert into debit_day_type (id, debit_day_type, sta_date, status) values (?, ?, sysdate - 1, 1)", id, dayType);
        sql("insert into debit_day_type_shop (debit_day_type_id, shop_id, status) values (?, ?, 1)", id, shopId);
    }

    @Test
    public void debitLimitOfTheDayType() throws Exception {
        // With no settings rows, both the code of DEFAULT_DAY_TYPE_FOR_MAX_DEBIT and the day type
        // fall back to 1.
        assertEquals("1", CommonDAO.getCodeByType(session, "DEFAULT_DAY_TYPE_FOR_MAX_DEBIT"));
        assertEquals("1", CommonDAO.getDebitDayType(session, new java.util.Date(), 10L));
        sql("insert into app_params (id, type, code, status) values (1, 'DEBIT_DAY_TYPE_DEFAULT', 'D0', 1)");
        sql("insert into app_params (id, type, code, status) values (2, 'DEFAULT_DAY_TYPE_FOR_MAX_DEBIT', 'DEF', 1)");
        // Once DEBIT_DAY_TYPE_DEFAULT is set, its code D0 replaces the built-in 1 for a shop with
        // no day type of its own.
        assertEquals("D0", CommonDAO.getDebitDayType(session, new java.util.Date(), 10L));
        debitDayType(1, "D1", 10L);
        debitDayType(2, "D2", 11L);
        // Shop 10's own day type D1 wins over the default; D2 belongs to shop 11 and is ignored.
        assertEquals("D1", CommonDAO.getDebitDayType(session, new java.util.Date(), 10L));
        // no limit of the day type at all
        assertEquals(Double.MAX_VALUE, CommonDAO.getMaxDebitStaff(session, 20L, 2L, 10L), 0);
        // DEF, the code set above for DEFAULT_DAY_TYPE_FOR_MAX_DEBIT, has limit 500 under day type
        // D1, and T1 has 100.
        sql("insert into debit_type (debit_type, debit_day_type, max_debit) values ('DEF', 'D1', 500)");
        sql("insert into debit_type (debit_type, debit_day_type, max_debit) values ('T1', 'D1', 100)");
        // Owner 20 of type 2 is assigned debit type T1 under D1.
        sql("insert into stock_debit (stock_debit_id, owner_id, owner_type, debit_type, debit_day_type) values (1, 20, 2, 'T1', 'D1')");
        // Owner 20 gets T1's limit of 100, while owner 21, with no stock_debit row, falls back to
        // DEF's 500.
        assertEquals(100.0, CommonDAO.getMaxDebitStaff(session, 20L, 2L, 10L), 0);
        assertEquals(500.0, CommonDAO.getMaxDebitStaff(session, 21L, 2L, 10L), 0);
        // The two amounts are added and compared with the limit 100: 60 + 40 = 100 passes, so
        // reaching the limit exactly is allowed.
        assertEquals("", CommonDAO.checkDebitStaffLimit(session, 20L, 2L, 60.0, 40.0, 10L)[0]);
        // 60 + 41 = 101 exceeds 100, and element 0 holds the error key.
        assertEquals("ERR_ImSmartPhoneDAO_006", CommonDAO.checkDebitStaffLimit(session, 20L, 2L, 60.0, 41.0, 10L)[0]);
        // a check that cannot be made does not pass
        try {
            // A null amount throws NullPointerException instead of returning a result.
            CommonDAO.checkDebitStaffLimit(session, 20L, 2L, null, 41.0, 10L);
            fail();
        } catch (NullPointerException e) {
        }
    }

    @Test
    public void debitLimitWithDebtsAndPayments() throws Exception {
        // staff 20 of shop 10: limit 1000 of debit type T1 (day type D1)
        sql("insert into tbl_shop_tree (shop_id, root_id, shop_level) values (10, 10, 1)");
        // Day type D1 belongs to shop 10, which the tree row above makes its own root at level 1.
        debitDayType(1, "D1", 10L);
        sql("insert into debit_type (debit_type, debit_day_type, max_debit) values ('T1', 'D1', 1000)");
        // Owner 20 of type 2 gets debit type T1, whose limit under D1 is 1000.
        sql("insert into stock_debit (stock_debit_id, owner_id, owner_type, debit_type, debit_day_type) values (1, 20, 2, 'T1', 'D1')");
        // invoices 100, sales 200 + 50 (from a paid sale order), shop receipts 150
        sql("insert into invoice_used (invoice_used_id, shop_id, staff_id, status, pay_method, after_round_amount, create_date) values (1, 10, 20, '1', '1', 100, sysdate)");
        // This 1000 invoice with pay method 99 is left out, since the sum of 1000 below includes
        // only the first invoice's 100.
        sql("insert into invoice_used (invoice_used_id, shop_id, staff_id, status, pay_method, after_round_amount, create_date) values (2, 10, 20, '1', '99', 1000, sysdate)");
        // Sale 1 in status 2 adds its amount_tax of 200.
        sql("insert into sale_trans (sale_trans_id, shop_id, staff_id, status, amount_tax, sale_trans_date) values (1, 10, 20, 2, 200, sysdate)");
        sql("insert into sale_order (sale_order_id, status) values (1, '1')");
        // Sale 2 comes from sale order 1 in status '1', and its 50 counts together with sale 1's
        // 200.
        sql("insert into sale_trans (sale_trans_id, shop_id, staff_id, status, amount_tax, sale_trans_date, from_sale_order_id) values (2, 10, 20, 2, 50, sysdate, 1)");
        sql("insert into shop_receipt (receipt_id, amount, receipt_status, trans_type, to_shop_id, to_staff_id, created_date) values (1, 150, 1, 1, 10, 20, sysdate)");
        // Receipt status 2 keeps this 1000 out of the sum; only receipt 1's 150 counts.
        sql("insert into shop_receipt (receipt_id, amount, receipt_status, trans_type, to_shop_id, to_staff_id, created_date) values (2, 1000, 2, 1, 10, 20, sysdate)");
        // cash payments collected by ST20: 250
        sql("insert into payment.ap_domain (type, value) values ('PAY_BY_CASH', '1')");
        // Collection staff 1 has code ST20; the payment below refers to it by collection_staff_id,
        // not by staff id 20.
        sql("insert into collection_staff (collection_staff_id, collection_staff_code) values (1, 'ST20')");
        // A payment of type '1', the PAY_BY_CASH value above, with shop_receipt_status 0, adds 250
        // when a payment session is passed.
        sql("insert into payment.payment_contract (payment_id, payment_amount, payment_type, status, collection_staff_id, shop_receipt_status, create_date) values (1, 250, '1', 1, 1, 0, sysdate)");
        // goods exported by staff 20 today and not yet received: 2 x 40
        sql("insert into app_params (id, type, value, status) values (1, 'CONFIG_DAY_TRANS_SUSPENDED', '1', 1)");
        // Model 5 is priced at 40 under price type 1.
        sql("insert into stock_model (stock_model_id, stock_model_code) values (5, 'M5')");
        price(1, 5, "1", 40);
        // Owner 20 sent this transaction to owner 21, both of type 2; it was created 0.01 of a
        // day, about 14 minutes, before now.
        sql("insert into stock_trans (stock_trans_id, stock_trans_type, stock_trans_status, from_owner_type, from_owner_id, to_owner_type, to_owner_id, create_datetime) values (1, 1, 1, 2, 20, 2, 21, sysdate - 0.01)");
        // quantity_res 2 at price 40 adds 2 × 40 = 80 to the debt.
        sql("insert into stock_trans_detail (stock_trans_detail_id, stock_trans_id, stock_model_id, quantity_res) values (1, 1, 5, 2)");
        // 100 + 70 + 100 + 250 + 150 + 250 + 80 = 1000
        assertEquals("", CommonDAO.checkDebitStaffLimitNew(session, session, 20L, 100.0, 70.0, "st20", 10L, null)[0]);
        // One more unit, 71, brings the sum to 1001, which is over the limit of 1000.
        assertEquals("ERR_ImSmartPhoneDAO_006", CommonDAO.checkDebitStaffLimitNew(session, session, 20L, 100.0, 71.0, "st20", 10L, null)[0]);
        // without the payment session its debts do not count
        assertEquals("", CommonDAO.checkDebitStaffLimitNew(session, null, 20L, 100.0, 71.0, "st20", 10L, null)[0]);
        // another staff: the default limit of the settings, then none
        sql("insert into app_params (id, type, code, status) values (2, 'DEFAULT_DAY_TYPE_FOR_MAX_DEBIT_STAFF', '120', 1)");
        // Staff 21 has no stock_debit row, so the setting's 120 becomes the limit, and the two
        // amounts, 100 + 21 = 121, already exceed it.
        assertEquals("ERR_ImSmartPhoneDAO_006", CommonDAO.checkDebitStaffLimitNew(session, session, 21L, 100.0, 21.0, "st21", 10L, null)[0]);
        // a default limit that is no number fails the check instead of passing it
        sql("delete from app_params where id = 2");
        // The code x cannot be parsed as a number.
        sql("insert into app_params (id, type, code, status) values (3, 'DEFAULT_DAY_TYPE_FOR_MAX_DEBIT_STAFF', 'x', 1)");
        // The unparsable setting makes checkDebitStaffLimitNew throw NumberFormatException instead
        // of returning.
        try {
            CommonDAO.checkDebitStaffLimitNew(session, session, 21L, 100.0, 21.0, "st21", 10L, null);
            fail();
        } catch (NumberFormatException e) {
        }
        // With no default setting at all, staff 21 has no limit, so even 1e9 passes.
        sql("delete from app_params where id = 3");
        assertEquals("", CommonDAO.checkDebitStaffLimitNew(session, session, 21L, 100.0, 1e9, "st21", 10L, null)[0]);
    }

    @Test
    public void isdnOfASimSerial() {
        // A kit row links serial 8951 to ISDN 51999000.
        sql("insert into stock_kit (stock_kit_id, serial, isdn) values (1, '8951', '51999000')");
        assertEquals("51999000", CommonDAO.getIsdnFromSerialSim(session, "8951"));
        // An unknown serial gives an empty string, not null.
        assertEquals("", CommonDAO.getIsdnFromSerialSim(session, "8952"));
    }

    @Test
    public void lowerAnypayLimit() throws Exception {
        // Owner 20 has an active row with real balance 100 and current balance 80; owner 21's row
        // is in status 0.
        sql("insert into channel_anypay_limit (channel_anypay_limit_id, owner_id, owner_type, status, real_balance, curr_balance) values (1, 20, 2, 1, 100, 80)");
        sql("insert into channel_anypay_limit (channel_anypay_limit_id, owner_id, owner_type, status, real_balance, curr_balance) values (2, 21, 2, 0, 100, 80)");
        // 30 comes off both balances, 100 - 30 = 70 and 80 - 30 = 50, and the row is stamped with
        // last_user_update SYSTEM.
        assertTrue(CommonDAO.updateChannelAnypayLimit(session, 2L, 20L, 30.0));
        assertEquals(50, num("select curr_balance from channel_anypay_limit where channel_anypay_limit_id = 1 and real_balance = 70 and last_user_update = 'SYSTEM'"));
        // Owner 21's row is in status 0, and the call returns false for it.
        assertFalse(CommonDAO.updateChannelAnypayLimit(session, 2L, 21L, 30.0));
    }

    @Test
    public void lowerAgentAccount() throws Exception {
        // Agent 7, account 70 has real balance 100, current 90 and available 80.
        sql("insert into agent_account (agent_id, account_id, real_balance, curr_balance, avail_balance) values (7, 70, 100, 90, 80)");
        // 30 comes off all three balances, leaving 70, 60 and 50.
        assertTrue(CommonDAO.updateAgentAccount(session, 7L, 70L, 30.0));
        assertEquals(50, num("select avail_balance from agent_account where agent_id = 7 and real_balance = 70 and curr_balance = 60"));
        // Account 71 has no row for agent 7, and the call returns false.
        assertFalse(CommonDAO.updateAgentAccount(session, 7L, 71L, 30.0));
    }
}

/*
 * Checks BaseIMDAO helpers against a real database: database time and sequences, basic price
 * lookup, owner debit checks, debit totals on stock_total rows, price policy, the shop of a staff
 * member, and bonus requests. setUp binds an instance DAO to the inherited session and seeds shop
 * 10 (price policy PP1) with staff 20 in it. Most tests call the instance methods, and some call
 * static forms that take the session directly.
 */
package com.jalrolix.im.database.DAO;

import static org.junit.Assert.*;

import com.jalrolix.im.database.BO.Price;

import java.util.Date;

import org.junit.Before;
import org.junit.Test;

public class BaseIMDAOTest extends DbTestBase {

    private BaseIMDAO dao;

    @Before
    public void setUp() {
        dao = new BaseIMDAO();
        // The instance methods below run on this session, and the static forms used alongside them
        // are given the same session.
        dao.setSession(session);
        sql("insert into shop (shop_id, shop_code, status, price_policy) values (10, 'SH10', 1, 'PP1')");
        sql("insert into staff (staff_id, staff_code, status, shop_id) values (20, 'ST20', 1, 10)");
    }

    @Test
    public void databaseTimeKeepsTheTimeOfDay() throws Exception {
        // A five-second margin is used: a database time cut to midnight would fall before this
        // instant, unless the test ran in the first five seconds of the day.
        Date before = new Date(System.currentTimeMillis() - 5000);
        assertTrue(dao.getSysdate().after(before));
        assertTrue(BaseIMDAO.getSysdate(session).after(before));
    }

    @Test
    public void sequenceGivesNextValues() throws Exception {
        Long first = dao.getSequence("SALE_TRANS_SEQ");
        // Two calls in a row are expected to differ by exactly 1, so nothing else may draw from
        // the sequence in between.
        assertEquals(first + 1, BaseIMDAO.getSequence(session, "SALE_TRANS_SEQ").longValue());
    }

    @Test
    public void basicPriceIsTheOneValidRow() throws Exception {
        // Price 1 has been valid since yesterday with no end date, so it is the basic price for
        // model 5.
        sql("insert into price (price_id, stock_model_id, type, price_policy, price, status, sta_date, end_date) values (1, 5, '23', 'PP1', 12.5, 1, sysdate - 1, null)");
        // Price 2 ended two days ago, so model 6 is expected to have no basic price.
        sql("insert into price (price_id, stock_model_id, type, price_policy, price, status, sta_date, end_date) values (2, 6, '23', 'PP1', 9, 1, sysdate - 10, sysdate - 2)");
        Price price = dao.findBasicPrice(5L, "PP1");
        assertEquals(Long.valueOf(1L), price.getPriceId());
        assertNull(dao.findBasicPrice(6L, "PP1"));
        // two valid rows read as no price
        sql("insert into price (price_id, stock_model_id, type, price_policy, price, status, sta_date) values (3, 5, '23', 'PP1', 13, 1, sysdate - 1)");
        assertNull(dao.findBasicPrice(5L, "PP1"));
    }

    @Test
    public void ownerDebitCheck() {
        // Owner 20 has a max debit of 100, and owner 21 has none.
        sql("insert into stock_owner_tmp (stock_id, owner_id, owner_type, max_debit) values (1, 20, 2, 100)");
        sql("insert into stock_owner_tmp (stock_id, owner_id, owner_type, max_debit) values (2, 21, 2, null)");
        // The check is expected to be true for owner 20 (limit set) and false for owner 21 (null
        // limit). Yet getStockOwnerTmpCheckDebit is expected to return owner 21's row, and null
        // for owner 22, which has no row.
        assertTrue(dao.checkStockOwnerTmpDebit(20L, 2L));
        assertFalse(dao.checkStockOwnerTmpDebit(21L, 2L));
        assertEquals(Long.valueOf(2L), dao.getStockOwnerTmpCheckDebit(21L, 2L).getStockId());
        assertNull(dao.getStockOwnerTmpCheckDebit(22L, 2L));
    }

    /**
     * Seeds one stock_total row for owner 20, type 2, model 5, state 1, status 1, quantity 0. Any
     * debit column may be null.
     */
    private void stockTotal(Long maxDebit, Long currentDebit, Long dateReset) {
        sql("insert into stock_total (owner_id, owner_type, stock_model_id, state_id, status, quantity, max_debit, current_debit, date_reset) values (20, 2, 5, 1, 1, 0, ?, ?, ?)",
                maxDebit, currentDebit, dateReset);
    }

    private long currentDebit() {
        return num("select current_debit from stock_total where owner_id = 20 and stock_model_id = 5");
    }

    @Test
    public void debitLimitOnStockTotals() throws Exception {
        stockTotal(100L, 30L, null);
        // 30 + 70 = 100 reaches the limit exactly and passes, while 30 + 71 = 101 does not.
        assertTrue(dao.checkAddDebitTotal(20L, 2L, 5L, 1L, 1L, 70L));
        assertFalse(dao.checkAddDebitTotal(20L, 2L, 5L, 1L, 1L, 71L));
        // A refused add returns ERR.SAE.148 in element 0, and an accepted one returns "". The
        // accepted 50 raises the debit to 80.
        assertEquals("ERR.SAE.148", dao.addDebitTotal(20L, 2L, 5L, 1L, 1L, 71L, false, null)[0]);
        assertEquals("", dao.addDebitTotal(20L, 2L, 5L, 1L, 1L, 50L, false, null)[0]);
        // the next add in the same session sees the 80 that the first one left
        assertEquals("ERR.SAE.148", dao.addDebitTotal(20L, 2L, 5L, 1L, 1L, 21L, false, null)[0]);
        assertEquals(80L, currentDebit());
        // Reducing by 20 takes 80 to 60.
        assertEquals("", dao.reduceDebitTotal(20L, 2L, 5L, 1L, 1L, 20L, false, null)[0]);
        assertEquals(60L, currentDebit());
        // no row: no limit
        assertTrue(dao.checkAddDebitTotal(20L, 2L, 6L, 1L, 1L, 1000L));
    }

    @Test
    public void debitAddsToANullDebit() throws Exception {
        stockTotal(100L, null, null);
        // A null current debit is counted as 0, so adding 40 stores 40.
        assertEquals("", dao.addDebitTotal(20L, 2L, 5L, 1L, 1L, 40L, false, null)[0]);
        assertEquals(40L, currentDebit());
    }

    @Test
    public void debitIsNotRecordedPastTheResetDate() throws Exception {
        stockTotal(100L, 10L, 3L);
        Date old = new Date(System.currentTimeMillis() - 10L * 24 * 3600 * 1000);
        // With the flag true, a date ten days back leaves the debit at 10, while today's date adds
        // 40 to make 50.
        assertEquals("", dao.addDebitTotal(20L, 2L, 5L, 1L, 1L, 40L, true, old)[0]);
        assertEquals(10L, currentDebit());
        assertEquals("", dao.addDebitTotal(20L, 2L, 5L, 1L, 1L, 40L, true, new Date())[0]);
        assertEquals(50L, currentDebit());
    }

    @Test
    public void depositFormsObeyTheSwitch() throws Exception {
        stockTotal(100L, 10L, null);
        // Without a switch row, the deposit forms behave like the plain ones: 10 + 40 = 50, then
        // 50 - 20 = 30.
        assertEquals("", dao.addDebitTotalDeposit(20L, 2L, 5L, 1L, 1L, 40L, false, null)[0]);
        assertEquals(50L, currentDebit());
        assertEquals("", dao.reduceDebitTotalDeposit(20L, 2L, 5L, 1L, 1L, 20L, false, null)[0]);
        assertEquals(30L, currentDebit());
        // Once this switch row is set to '0', both deposit calls still return "" but the debit
        // stays at 30.
        sql("insert into app_params (id, type, code, value, status) values (1, 'APP_PARAMS_CHECK_DEBIT_TOTAL', 'X', '0', 1)");
        assertEquals("", dao.addDebitTotalDeposit(20L, 2L, 5L, 1L, 1L, 40L, false, null)[0]);
        assertEquals("", dao.reduceDebitTotalDeposit(20L, 2L, 5L, 1L, 1L, 20L, false, null)[0]);
        assertEquals(30L, currentDebit());
    }

    @Test
    public void pricePolicyAndShopOfAStaff() throws Exception {
        // Staff 20 resolves through shop 10 to PP1. Shop 10 given directly gives PP1 too, and with
        // neither id the result is an empty string.
        assertEquals("PP1", dao.findPricePolicy(null, 20L));
        assertEquals("PP1", dao.findPricePolicy(10L, null));
        assertEquals("", dao.findPricePolicy(null, null));
        assertEquals(Long.valueOf(10L), dao.findShopIdByStaffId(20L));
        // An unknown staff member gives -1, not null.
        assertEquals(Long.valueOf(-1L), dao.findShopIdByStaffId(99L));
    }

    @Test
    public void bonusGoesThroughTheProcedure() throws Exception {
        // Agent 7 has account 1 with every balance at 10.
        sql("insert into agent_account (agent_id, account_id, real_balance, curr_balance, avail_balance) values (7, 1, 10, 10, 10)");
        assertTrue(BaseIMDAO.requestAddBonus(session, 1L, 7L, 5L, 1L));
        assertTrue(BaseIMDAO.requestAddBonus_OF_CM(session, 2L, 7L, 5L, 1L));
        // Two accepted bonuses of 5 each raise the available balance from 10 to 20. Agent 8 has no
        // account row, so the request returns false.
        assertEquals(20L, num("select avail_balance from agent_account where agent_id = 7"));
        assertFalse(BaseIMDAO.requestAddBonus(session, 3L, 8L, 5L, 1L));
    }
}

/*
 * Seeds shop 10 with its staff ST20 in setUp and, through trans, stock transactions that each
 * carry one action dated some days back. Each test adds its own details or serials and calls one
 * StockStaffDAO method on the shared session. It then checks the rows picked, the codes built, and
 * the null given for an unknown staff code or a missing id.
 */
package com.jalrolix.im.database.DAO;

import static org.junit.Assert.*;

import com.jalrolix.im.bean.StockTransDetailBean;
import com.jalrolix.im.database.BO.SearchStockTrans;
import com.jalrolix.im.database.BO.SerialGoods;
import com.jalrolix.im.database.BO.StockTransDetail;

import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

public class StockStaffDAOTest extends DbTestBase {

    private final StockStaffDAO dao = new StockStaffDAO();
    /**
     * Codes and formatted dates carry the current calendar year, read once when the test object is
     * built.
     */
    private final String year = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));

    @Before
    public void setUp() {
        sql("insert into shop (shop_id, shop_code, status) values (10, 'S1', 1)");
        sql("insert into staff (staff_id, staff_code, status, shop_id) values (20, 'ST20', 1, 10)");
    }

    /** A stock transaction with one action, created daysAgo days ago (action id = transaction id). */
    private void trans(long id, long type, long status, long actionType, long fromType, long fromId, long toType, long toId, String code, int daysAgo) {
        // Each transaction gets one action whose action_id equals stock_trans_id; create_datetime
        // is sysdate minus daysAgo days, and the cast gives the bound parameter a numeric type for
        // that subtraction.
        sql("insert into stock_trans (stock_trans_id, stock_trans_type, stock_trans_status, from_owner_type, from_owner_id, to_owner_type, to_owner_id) values (?, ?, ?, ?, ?, ?, ?)",
                id, type, status, fromType, fromId, toType, toId);
        sql("insert into stock_trans_action (action_id, stock_trans_id, action_code, action_type, create_datetime) values (?, ?, ?, ?, sysdate - cast(? as integer))",
                id, id, code, actionType, daysAgo);
    }

    @Test
    public void exportNotesWaitingForStaff() {
        // Only 100 and 101 should come back: status 3, action type 2, from shop 10 to staff 20;
        // each of the three rows below breaks one of these.
        trans(100, 1, 3, 2, 1, 10, 2, 20, "S1_PX_1", 0);
        trans(101, 1, 3, 2, 1, 10, 2, 20, "S1_PX_2", 1);
        trans(102, 1, 2, 2, 1, 10, 2, 20, "S1_PX_3", 0);   // not done yet
        trans(103, 1, 3, 1, 1, 10, 2, 20, "S1_LX_1", 0);   // a command, not a note
        trans(104, 1, 3, 2, 1, 11, 2, 20, "S2_PX_1", 0);   // from another shop
        // The staff code is given in lower case, so the lookup is expected to ignore case; 100,
        // made today, must come before 101, made a day earlier.
        List<SearchStockTrans> notes = dao.getListStockTrans(session, "st20");
        assertEquals(2, notes.size());
        assertEquals("S1_PX_1", notes.get(0).getActionCode());
        assertEquals(Long.valueOf(101L), notes.get(1).getStockTransId());
        assertTrue(notes.get(0).getStrCreateDatetime().matches("\\d\\d/\\d\\d/" + year + " \\d\\d:\\d\\d:\\d\\d"));
        // An unknown staff code gives null, not an empty list.
        assertNull(dao.getListStockTrans(session, "NOBODY"));
        sql("update staff set shop_id = 99");
        // Raw SQL does not refresh entities the session already holds, so clearing it makes the
        // lookup read the staff's new shop instead of shop 10.
        session.clear();
        assertNull(dao.getListStockTrans(session, "ST20"));
    }

    @Test
    public void linesOfANoteWithImportCode() {
        trans(100, 1, 3, 2, 1, 10, 2, 20, "S1_PX_1", 0);
        // The highest sequence among this year's import codes is 00001, so the next import code
        // offered is expected to end in 00002.
        trans(200, 2, 3, 2, 2, 30, 2, 20, "S1_PN" + year + "_00001", 0);   // an import note of this year
        sql("insert into stock_model (stock_model_id, stock_model_code, name, unit) values (1, 'M1', 'Model 1', 'U1')");
        sql("insert into app_params (id, type, code, name) values (1, 'STOCK_MODEL_UNIT', 'U1', 'Piece')");
        sql("insert into stock_trans_detail (stock_trans_detail_id, stock_trans_id, stock_model_id, state_id, quantity_res, create_datetime) values (1, 100, 1, 1, 5, sysdate)");
        StockTransDetailBean bean = dao.getLstStockTransDetail(session, "ST20", 100L);
        assertEquals(1, bean.getListStockTransDetail().size());
        StockTransDetail line = bean.getListStockTransDetail().get(0);
        assertEquals("M1", line.getStockModelCode());
        assertEquals("Model 1", line.getStockModelName());
        assertEquals("S1_PX_1", line.getExpCode());
        assertEquals("Piece", line.getUnitName());
        assertEquals(Long.valueOf(5L), line.getQuantityRes());
        assertEquals("S1_PN" + year + "_00002", bean.getCmdImportCode());

        // A null transaction id or an unknown staff still returns a bean, but with its list left
        // null.
        assertNull(dao.getLstStockTransDetail(session, "ST20", null).getListStockTransDetail());
        assertNull(dao.getLstStockTransDetail(session, "NOBODY", 100L).getListStockTransDetail());
    }

    @Test
    public void serialsOfALine() {
        // No stock_trans row exists for 100 here, so the expected result rests on
        // stock_trans_serial alone; the range of model 2 must be filtered out.
        sql("insert into stock_trans_serial (stock_trans_serial_id, stock_trans_id, stock_model_id, from_serial, to_serial) values (1, 100, 1, '1001', '1005')");
        sql("insert into stock_trans_serial (stock_trans_serial_id, stock_trans_id, stock_model_id, from_serial, to_serial) values (2, 100, 2, '2001', '2001')");
        List<SerialGoods> serials = dao.getListSerial(session, "ST20", 100L, 1L);
        assertEquals(1, serials.size());
        assertEquals("1001", serials.get(0).getFromSerial());
        assertEquals("1005", serials.get(0).getToSerial());
        assertNull(dao.getListSerial(session, "ST20", 100L, null));
        assertNull(dao.getListSerial(session, "NOBODY", 100L, 1L));
    }

    @Test
    public void transactionCodeOfEachKind() throws Exception {
        // shop 10, its staff 20; 11 another shop, 22 another staff
        trans(1, 1, 1, 1, 1, 10, 2, 20, null, 0);     // LX: from the shop
        trans(2, 1, 1, 1, 2, 30, 1, 10, null, 0);     // LX: to the shop from a staff
        trans(3, 1, 1, 1, 1, 10, 2, 20, null, 400);   // LX of an earlier year
        trans(4, 1, 1, 1, 1, 11, 2, 21, null, 0);     // LX of another shop
        trans(5, 2, 1, 1, 1, 11, 1, 10, null, 0);     // LN
        trans(7, 1, 1, 2, 1, 10, 2, 20, null, 0);     // PX: from the shop
        trans(8, 1, 1, 2, 2, 20, 2, 22, null, 0);     // PX: staff to staff
        trans(10, 2, 1, 2, 2, 22, 2, 20, null, 0);    // PN: staff to staff
        trans(11, 3, 1, 2, 2, 20, 1, 10, null, 0);    // PN: recovery to the shop
        trans(12, 2, 1, 2, 1, 11, 1, 10, null, 0);    // PN
        trans(13, 4, 1, 1, 1, 10, 2, 20, null, 0);    // LXS
        trans(14, 5, 1, 1, 2, 20, 1, 10, "S1_LNS" + year + "_00002", 0);   // LNS, its code already taken
        trans(15, 4, 1, 2, 2, 20, 2, 22, null, 0);    // PXS
        trans(16, 5, 1, 2, 2, 22, 2, 20, null, 0);    // PNS
        trans(17, 5, 1, 2, 1, 11, 1, 10, null, 0);    // PNS
        // Each code is S1_, the kind, the year, then one more than this year's matching
        // transactions in five digits: LX counts 1 and 2 (3 is over a year old, 4 is another
        // shop's), giving _00003; PN counts 10, 11 and 12, giving _00004; LNS counts 14 to give
        // _00002, but since 14 already holds that code a _1 suffix is expected; the unknown kind
        // XX gets no number.
        String[][] expected = {{"LX", "_00003"}, {"LN", "_00002"}, {"PX", "_00003"}, {"PN", "_00004"},
                {"LXS", "_00002"}, {"LNS", "_00002_1"}, {"PXS", "_00002"}, {"PNS", "_00003"}, {"XX", ""}};
        for (String[] e : expected) {
            assertEquals("S1_" + e[0] + year + e[1], dao.genTransactionCode(session, 10L, "S1", 20L, e[0]));
        }
    }

    @Test
    public void duplicateActionCode() {
        sql("insert into stock_trans_action (action_id, action_code) values (1, 'S1_PN2024_00001')");
        // checkDuplicateActionCode answers false when the code is already used and true when it is
        // free; a blank code is expected to give false.
        assertFalse(StockStaffDAO.checkDuplicateActionCode("S1_PN2024_00001", session));
        assertTrue(StockStaffDAO.checkDuplicateActionCode("S1_PN2024_00002", session));
        assertFalse(StockStaffDAO.checkDuplicateActionCode(" ", session));
    }
}

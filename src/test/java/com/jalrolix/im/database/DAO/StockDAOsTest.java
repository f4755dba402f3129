/*
 * Checks the stock-side DAOs: model and deposit-rule lookups, stock types, SIM and handset
 * finders, and the actions and full lines of a stock transaction. Most tests seed only the rows
 * they need through sql and then query. The handset test goes the other way: it writes through the
 * DAO and checks the table with num and one after flushing. Several tests use dates relative to
 * sysdate, so the date-window filters are checked against today.
 */
package com.jalrolix.im.database.DAO;

import static org.junit.Assert.*;

import com.jalrolix.im.database.BO.StockHandset;
import com.jalrolix.im.database.BO.StockModel;
import com.jalrolix.im.database.BO.StockTransAction;
import com.jalrolix.im.database.BO.StockTransFull;
import com.jalrolix.im.database.BO.StockTransSerial;
import com.jalrolix.im.database.BO.StockType;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Test;

/**
 * StockModelDAO, StockTypeDAO, StockSimDAO, StockHandsetDAO, StockTransActionDAO, StockTransFullDAO.
 */
public class StockDAOsTest extends DbTestBase {

    /**
     * Only the id and code are set, which is what the deposit check below reports on.
     */
    private StockModel model(Long id, String code) {
        StockModel m = new StockModel();
        m.setStockModelId(id);
        m.setStockModelCode(code);
        return m;
    }

    @Test
    public void stockModelByIdAndCode() throws Exception {
        sql("insert into stock_model (stock_model_id, stock_model_code, name, status) values (1, 'SIM4G', 'Sim 4G', 1)");
        sql("insert into stock_model (stock_model_id, stock_model_code, name, status) values (2, 'OLD', 'Old', 0)");
        assertEquals("Sim 4G", StockModelDAO.findById(session, 1L).getName());
        // The lowercase sim4g matches SIM4G.
        assertEquals(Long.valueOf(1L), StockModelDAO.findByStockModelCode(session, "sim4g").getStockModelId());
        // Model OLD has status 0, so it is not found by code.
        assertNull(StockModelDAO.findByStockModelCode(session, "OLD"));
    }

    @Test
    public void depositRules() {
        // rules of trans type 1 for model 1 (channel 5, open-ended), 2 (channel 5, ended yesterday), 3 (channel 6)
        String rule = "insert into stock_deposit (stock_deposit_id, stock_model_id, chanel_type_id, trans_type, status, date_from, date_to) values (?, ?, ?, 1, 1, sysdate - 10, ";
        // Rule 1 is open-ended for model 1 on channel 5, rule 2 ended yesterday for model 2, and
        // rule 3 runs until tomorrow for model 3 on channel 6.
        sql(rule + "null)", 1, 1, 5);
        sql(rule + "sysdate - 1)", 2, 2, 5);
        sql(rule + "sysdate + 1)", 3, 3, 6);
        // The arguments are model, channel and trans type; model 1 on channel 5 finds rule 1 for
        // trans type 1 and nothing for trans type 2.
        assertEquals(Long.valueOf(1L), StockModelDAO.findByStockModelAndChannelType(session, 1L, 5L, 1L).getStockDepositId());
        assertNull(StockModelDAO.findByStockModelAndChannelType(session, 1L, 5L, 2L));
        // Model 3's rule covers channel 6 only.
        assertNull(StockModelDAO.findByStockModelAndChannelType(session, 3L, 5L, 1L));
        // Without a channel, model 3's live rule is found, while model 2's expired rule gives
        // null.
        assertEquals(Long.valueOf(3L), StockModelDAO.findByStockModelAndTransType(session, 3L, 1L).getStockDepositId());
        assertNull(StockModelDAO.findByStockModelAndTransType(session, 2L, 1L));

        List<StockModel> goods = Arrays.asList(model(1L, "A"), model(2L, "B"), model(3L, "C"));
        // B fails because its rule expired and C because its rule is for another channel, and the
        // codes are joined with ", ".
        assertEquals("B, C", StockModelDAO.getNotDepositSaleModel(session, goods, 5L, 1L));
        // With a null channel, only B lacks a live rule.
        assertEquals("B", StockModelDAO.getNotDepositSaleModel(session, goods, null, 1L));
        // Model A alone has a rule, so the result is the empty string.
        assertEquals("", StockModelDAO.getNotDepositSaleModel(session, goods.subList(0, 1), 5L, 1L));
    }

    @Test
    public void stockTypesByStatus() throws Exception {
        String type = "insert into stock_type (stock_type_id, name, status, inventory_type) values (?, ?, ?, ?)";
        sql(type, 7, "Handset", 1, 1);
        sql(type, 4, "Card", 1, 2);
        sql(type, 9, "Service", 1, 3);
        sql(type, 8, "Kit", 0, 1);
        // Kit has status 0. Of the three status-1 types, Service (inventory type 3) is not
        // returned, and Card (id 4) comes before Handset (id 7).
        List<StockType> types = StockTypeDAO.findAllStockTypeByStatus(session, 1L);
        assertEquals(2, types.size());
        assertEquals("Card", types.get(0).getName());
        assertEquals("Handset", types.get(1).getName());
    }

    @Test
    public void stockSimLookups() throws Exception {
        for (int i = 1; i <= 3; i++) {
            // SIMs 1 and 2 have status 1 and SIM 3 has status 0; serials run 8951001 to 8951003
            // and IMSIs 7160001 to 7160003.
            sql("insert into stock_sim (stock_sim_id, serial, imsi, status) values (?, ?, ?, ?)", i, "895100" + i, "716000" + i, i < 3 ? 1 : 0);
        }
        StockSimDAO dao = new StockSimDAO(session);
        assertEquals("8951002", dao.findById(2L).getSerial());
        assertEquals(Long.valueOf(1L), dao.findBySerialAndImsi("8951001", "7160001").getStockSimId());
        // A blank serial still finds SIM 2 through its IMSI.
        assertEquals(Long.valueOf(2L), dao.findBySerialAndImsi(" ", "7160002").getStockSimId());
        assertNull(dao.findBySerialAndImsi("8951003", null));   // sold
        assertNull(dao.findBySerialAndImsi(null, null));        // two in use: ambiguous
        // This lookup finds status-0 SIMs: serial 8951003 finds SIM 3, while 8951001, which is in
        // use, gives null.
        assertEquals(Long.valueOf(3L), dao.findBySerialAndStatus("8951003").getStockSimId());
        assertEquals(Long.valueOf(3L), dao.findBySerialAndStatus("").getStockSimId());   // the only sold one
        assertNull(dao.findBySerialAndStatus("8951001"));
    }

    @Test
    public void stockHandsetWritesAndLookups() {
        StockHandsetDAO dao = new StockHandsetDAO();
        dao.setSession(session);
        StockHandset h = new StockHandset();
        h.setStockHandsetId(1L);
        h.setSerial("IMEI1");
        h.setImei("35001");
        h.setName("Phone A");
        h.setHandsetType(1L);
        h.setOwnerId(20L);
        h.setOwnerType(2L);
        h.setStatus(1L);
        // Flushing and then clearing the session makes the finders below read the stored row
        // instead of the object held in the session.
        dao.save(h);
        session.flush();
        session.clear();

        assertEquals("IMEI1", dao.findById(1L).getSerial());
        StockHandset probe = new StockHandset();
        probe.setImei("35001");
        // The probe has only imei set, so it matches on that value.
        assertEquals(1, dao.findByExample(probe).size());
        assertEquals(1, dao.findByName("Phone A").size());
        assertEquals(1, dao.findByImei("35001").size());
        assertEquals(1, dao.findBySerial("IMEI1").size());
        assertEquals(1, dao.findByHandsetType(1L).size());
        assertEquals(1, dao.findAll().size());
        assertEquals(1, dao.findBySerialAndOwnerId("IMEI1", 20L).size());
        assertTrue(dao.findBySerialAndOwnerId("IMEI1", 21L).isEmpty());
        session.clear();

        h.setStatus(0L);                     // detached, changed
        // Merge copies the detached object's state into the session, and the flush writes status
        // 0.
        dao.merge(h);
        session.flush();
        assertEquals(0, num("select status from stock_handset where stock_handset_id = 1"));
        session.clear();

        h.setName("Phone B");
        // attachDirty reattaches the changed object, so the flush writes the new name.
        dao.attachDirty(h);
        session.flush();
        assertEquals("Phone B", one("select name from stock_handset where stock_handset_id = 1"));
        session.clear();

        // attachClean puts the object back into the session unchanged, and delete then removes it
        // there.
        dao.attachClean(h);
        assertTrue(session.contains(h));
        dao.delete(h);
        session.flush();
        assertEquals(0, num("select count(*) from stock_handset"));
    }

    @Test
    public void stockTransActions() {
        sql("insert into stock_trans_action (action_id, stock_trans_id, action_code, action_type, create_datetime) values (1, 100, 'LX1', 1, sysdate - 3)");
        sql("insert into stock_trans_action (action_id, stock_trans_id, action_code, action_type, create_datetime) values (2, 100, 'PX1', 2, sysdate)");
        // Two days ago falls between action 1 (3 days old) and action 2 (created now).
        Date twoDaysAgo = new Date(System.currentTimeMillis() - 2 * 86400000L);
        // The arguments are transaction 100, action type 2 and an optional earliest date; null
        // skips the date check.
        assertEquals(Long.valueOf(2L), StockTransActionDAO.findByActionCodeAndType(session, 100L, 2L, null).getActionId());
        assertEquals(Long.valueOf(2L), StockTransActionDAO.findByActionCodeAndType(session, 100L, 2L, twoDaysAgo).getActionId());
        // The only type-1 action is 3 days old, older than the cutoff, so the result is null.
        assertNull(StockTransActionDAO.findByActionCodeAndType(session, 100L, 1L, twoDaysAgo));
        assertEquals(Long.valueOf(1L), StockTransActionDAO.findActionByActionCodeAndType(session, "LX1", 1L, null).getActionId());
        assertNull(StockTransActionDAO.findActionByActionCodeAndType(session, "LX1", 1L, twoDaysAgo));
        // LX1 is a type-1 action, so type 2 finds nothing.
        assertNull(StockTransActionDAO.findActionByActionCodeAndType(session, "LX1", 2L, null));
        assertEquals("PX1", new StockTransActionDAO().findById(session, 2L).getActionCode());
    }

    @Test
    public void stockTransFullLinesAndActions() {
        sql("insert into stock_trans (stock_trans_id, from_owner_type, from_owner_id, to_owner_type, to_owner_id) values (100, 1, 10, 2, 20)");
        for (int i = 1; i <= 2; i++) {
            // For i = 1 this writes model 1 with check_serial 1, action 5 of type 1 and detail 1
            // with quantity 3. For i = 2 it writes model 2 with check_serial 0, action 6 of type 2
            // and detail 2 with quantity 7.
            sql("insert into stock_model (stock_model_id, check_serial) values (?, ?)", i, 2 - i);
            sql("insert into stock_trans_action (action_id, stock_trans_id, action_type) values (?, 100, ?)", 4 + i, i);
            sql("insert into stock_trans_detail (stock_trans_detail_id, stock_trans_id, stock_model_id, state_id, quantity_res) values (?, 100, ?, 1, ?)", i, i, 4 * i - 1);
            // serials of model 1: one range in state 1, one in state 2
            sql("insert into stock_trans_serial (stock_trans_serial_id, stock_trans_id, stock_model_id, state_id, from_serial, to_serial) values (?, 100, 1, ?, ?, ?)", i, i, i + "001", i + "003");
        }

        List lines = StockTransFullDAO.findByActionId(session, 6L);
        assertEquals(2, lines.size());
        for (Object o : lines) {
            StockTransFull line = (StockTransFull) o;
            assertEquals(Long.valueOf(20L), line.getToOwnerId());
            if (line.getStockModelId() == 1L) {
                // Model 1's detail has state 1, so only the state-1 range 1001-1003 attaches, not
                // 2001-2003.
                assertEquals(1, line.getLstSerial().size());
                assertEquals("1003", ((StockTransSerial) line.getLstSerial().get(0)).getToSerial());
            } else {
                // Model 2's quantity is 4 * 2 - 1 = 7, and it has check_serial 0 and no serial
                // rows.
                assertEquals(Long.valueOf(7L), line.getQuantity());
                assertTrue(line.getLstSerial().isEmpty());
            }
        }
        // The second line carries 2 in stt.
        assertEquals(Long.valueOf(2L), ((StockTransFull) lines.get(1)).getStt());
        // the other action of the transaction, in the same session, has the same lines under its own id
        List other = StockTransFullDAO.findByActionId(session, 5L);
        assertEquals(2, other.size());
        for (Object o : other) {
            assertEquals(Long.valueOf(5L), ((StockTransFull) o).getActionId());
        }

        // Transaction 100 with action type 1 yields only action 5.
        List<StockTransAction> actions = StockTransFullDAO.findByActionIdAndActionType(session, 100L, 1L);
        assertEquals(1, actions.size());
        assertEquals(Long.valueOf(5L), actions.get(0).getActionId());
    }
}

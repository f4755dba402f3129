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
        assertNull(StockModelDAO.findById(session, 9L));
        assertEquals(Long.valueOf(1L), StockModelDAO.findByStockModelCode(session, "sim4g").getStockModelId());
        assertNull(StockModelDAO.findByStockModelCode(session, "OLD"));
        assertNull(StockModelDAO.findByStockModelCode(session, null));
    }

    @Test
    public void depositRules() {
        // model 1: rule for channel 5, trans type 1; model 2: rule ended yesterday; model 3: rule of another channel
        sql("insert into stock_deposit (stock_deposit_id, stock_model_id, chanel_type_id, trans_type, status, date_from, date_to) values (1, 1, 5, 1, 1, sysdate - 10, null)");
        sql("insert into stock_deposit (stock_deposit_id, stock_model_id, chanel_type_id, trans_type, status, date_from, date_to) values (2, 2, 5, 1, 1, sysdate - 10, sysdate - 1)");
        sql("insert into stock_deposit (stock_deposit_id, stock_model_id, chanel_type_id, trans_type, status, date_from, date_to) values (3, 3, 6, 1, 1, sysdate - 10, sysdate + 1)");
        assertEquals(Long.valueOf(1L), StockModelDAO.findByStockModelAndChannelType(session, 1L, 5L, 1L).getStockDepositId());
        assertNull(StockModelDAO.findByStockModelAndChannelType(session, 1L, 5L, 2L));
        assertNull(StockModelDAO.findByStockModelAndChannelType(session, 3L, 5L, 1L));
        assertEquals(Long.valueOf(3L), StockModelDAO.findByStockModelAndTransType(session, 3L, 1L).getStockDepositId());
        assertNull(StockModelDAO.findByStockModelAndTransType(session, 2L, 1L));

        List<StockModel> goods = Arrays.asList(model(1L, "A"), model(2L, "B"), model(3L, "C"));
        assertEquals("B, C", StockModelDAO.getNotDepositSaleModel(session, goods, 5L, 1L));
        assertEquals("B", StockModelDAO.getNotDepositSaleModel(session, goods, null, 1L));
        assertEquals("", StockModelDAO.getNotDepositSaleModel(session, goods.subList(0, 1), 5L, 1L));
    }

    @Test
    public void stockTypesByStatus() throws Exception {
        sql("insert into stock_type (stock_type_id, name, status, inventory_type) values (7, 'Handset', 1, 1)");
        sql("insert into stock_type (stock_type_id, name, status, inventory_type) values (4, 'Card', 1, 2)");
        sql("insert into stock_type (stock_type_id, name, status, inventory_type) values (9, 'Service', 1, 3)");
        sql("insert into stock_type (stock_type_id, name, status, inventory_type) values (8, 'Kit', 0, 1)");
        List<StockType> types = StockTypeDAO.findAllStockTypeByStatus(session, 1L);
        assertEquals(2, types.size());
        assertEquals("Card", types.get(0).getName());
        assertEquals("Handset", types.get(1).getName());
    }

    @Test
    public void stockSimLookups() throws Exception {
        sql("insert into stock_sim (stock_sim_id, serial, imsi, status) values (1, '8951001', '7160001', 1)");
        sql("insert into stock_sim (stock_sim_id, serial, imsi, status) values (2, '8951002', '7160002', 1)");
        sql("insert into stock_sim (stock_sim_id, serial, imsi, status) values (3, '8951003', '7160003', 0)");
        StockSimDAO dao = new StockSimDAO(session);
        assertEquals("8951002", dao.findById(2L).getSerial());
        assertNull(dao.findById(9L));
        assertEquals(Long.valueOf(1L), dao.findBySerialAndImsi("8951001", "7160001").getStockSimId());
        assertEquals(Long.valueOf(2L), dao.findBySerialAndImsi(" ", "7160002").getStockSimId());
        assertNull(dao.findBySerialAndImsi("8951003", null));   // sold
        assertNull(dao.findBySerialAndImsi(null, null));        // two in use: ambiguous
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
        dao.save(h);
        session.flush();
        assertEquals(1, num("select count(*) from stock_handset where serial = 'IMEI1' and owner_id = 20"));
        session.clear();

        assertEquals("IMEI1", dao.findById(1L).getSerial());
        StockHandset probe = new StockHandset();
        probe.setImei("35001");
        assertEquals(1, dao.findByExample(probe).size());
        assertEquals(1, dao.findByName("Phone A").size());
        assertEquals(1, dao.findByImei("35001").size());
        assertEquals(1, dao.findBySerial("IMEI1").size());
        assertEquals(1, dao.findByHandsetType(1L).size());
        assertEquals(1, dao.findByProperty(StockHandsetDAO.OWNER_ID, 20L).size());
        assertEquals(1, dao.findAll().size());
        assertEquals(1, dao.findBySerialAndOwnerId("IMEI1", 20L).size());
        assertTrue(dao.findBySerialAndOwnerId("IMEI1", 21L).isEmpty());
        session.clear();

        h.setStatus(0L);                     // detached, changed
        StockHandset merged = dao.merge(h);
        assertNotSame(h, merged);
        session.flush();
        assertEquals(0, num("select status from stock_handset where stock_handset_id = 1"));
        session.clear();

        h.setName("Phone B");
        dao.attachDirty(h);
        session.flush();
        assertEquals("Phone B", one("select name from stock_handset where stock_handset_id = 1"));
        session.clear();

        dao.attachClean(h);
        assertTrue(session.contains(h));
        dao.delete(h);
        session.flush();
        assertEquals(0, num("select count(*) from stock_handset"));
    }

    @Test
    public void stockTransActions() throws Exception {
        sql("insert into stock_trans_action (action_id, stock_trans_id, action_code, action_type, create_datetime) values (1, 100, 'S1_LX2024_00001', 1, sysdate - 3)");
        sql("insert into stock_trans_action (action_id, stock_trans_id, action_code, action_type, create_datetime) values (2, 100, 'S1_PX2024_00001', 2, sysdate)");
        assertEquals(Long.valueOf(2L), StockTransActionDAO.findByActionCodeAndType(session, 100L, 2L, null).getActionId());
        assertNull(StockTransActionDAO.findByActionCodeAndType(session, 101L, 2L, null));
        assertEquals(Long.valueOf(1L), StockTransActionDAO.findActionByActionCodeAndType(session, "S1_LX2024_00001", 1L, null).getActionId());
        assertNull(StockTransActionDAO.findActionByActionCodeAndType(session, "S1_LX2024_00001", 2L, null));
        assertEquals("S1_PX2024_00001", new StockTransActionDAO().findById(session, 2L).getActionCode());
        assertNull(new StockTransActionDAO().findById(session, 3L));
    }

    @Test
    public void stockTransActionsFromADate() {
        sql("insert into stock_trans_action (action_id, stock_trans_id, action_code, action_type, create_datetime) values (1, 100, 'C1', 1, sysdate - 3)");
        Date twoDaysAgo = new Date(System.currentTimeMillis() - 2 * 86400000L);
        assertNull(StockTransActionDAO.findByActionCodeAndType(session, 100L, 1L, twoDaysAgo));
        assertEquals(Long.valueOf(1L), StockTransActionDAO.findActionByActionCodeAndType(session, "C1", 1L, new Date(System.currentTimeMillis() - 3 * 86400000L)).getActionId());
    }

    @Test
    public void stockTransFullLinesAndActions() {
        sql("insert into stock_model (stock_model_id, stock_model_code, check_serial) values (1, 'M1', 1)");
        sql("insert into stock_model (stock_model_id, stock_model_code, check_serial) values (2, 'M2', 0)");
        sql("insert into stock_trans (stock_trans_id, from_owner_type, from_owner_id, to_owner_type, to_owner_id) values (100, 1, 10, 2, 20)");
        sql("insert into stock_trans_action (action_id, stock_trans_id, action_type) values (5, 100, 1)");
        sql("insert into stock_trans_action (action_id, stock_trans_id, action_type) values (6, 100, 2)");
        sql("insert into stock_trans_detail (stock_trans_detail_id, stock_trans_id, stock_model_id, state_id, quantity_res) values (1, 100, 1, 1, 3)");
        sql("insert into stock_trans_detail (stock_trans_detail_id, stock_trans_id, stock_model_id, state_id, quantity_res) values (2, 100, 2, 1, 7)");
        sql("insert into stock_trans_serial (stock_trans_serial_id, stock_trans_id, stock_model_id, state_id, from_serial, to_serial) values (1, 100, 1, 1, '1001', '1003')");
        sql("insert into stock_trans_serial (stock_trans_serial_id, stock_trans_id, stock_model_id, state_id, from_serial, to_serial) values (2, 100, 1, 2, '2001', '2001')");

        List lines = StockTransFullDAO.findByActionId(session, 6L);
        assertEquals(2, lines.size());
        for (Object o : lines) {
            StockTransFull line = (StockTransFull) o;
            assertEquals(Long.valueOf(20L), line.getToOwnerId());
            if (line.getStockModelId() == 1L) {
                assertEquals(1, line.getLstSerial().size());
                assertEquals("1003", ((StockTransSerial) line.getLstSerial().get(0)).getToSerial());
            } else {
                assertEquals(Long.valueOf(7L), line.getQuantity());
                assertTrue(line.getLstSerial().isEmpty());
            }
        }
        assertEquals(Long.valueOf(1L), ((StockTransFull) lines.get(0)).getStt());
        assertEquals(Long.valueOf(2L), ((StockTransFull) lines.get(1)).getStt());
        assertTrue(StockTransFullDAO.findByActionId(session, 7L).isEmpty());

        List<StockTransAction> actions = StockTransFullDAO.findByActionIdAndActionType(session, 100L, 1L);
        assertEquals(1, actions.size());
        assertEquals(Long.valueOf(5L), actions.get(0).getActionId());
    }
}

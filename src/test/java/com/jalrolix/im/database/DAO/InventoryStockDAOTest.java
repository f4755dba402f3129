/*
 * Tests the inventory-count DAOs against rows built for each test. It covers looking up a staff's
 * count permission, the checks run before a count starts, checking one serial by stock type,
 * saving or finishing a count with its serial details, and moving detail rows to a new status.
 * Each test inserts staff, transactions, serial rows or count rows through the sql helpers and
 * calls the DAO with the shared session and English locale. It then compares error codes and
 * bundle texts, or reads the rows back with num and one.
 */
package com.jalrolix.im.database.DAO;

import static org.junit.Assert.*;

import com.jalrolix.im.common.util.ResourceBundleUtils;
import com.jalrolix.im.database.BO.BaseResult;
import com.jalrolix.im.database.BO.SerialGoods;
import com.jalrolix.im.database.BO.StockModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;

/**
 * InventoryStockDAO and InventoryPermisionDAO. Staff 20 (ST20) holds the stock, 21 (BOSS) counts others' stock.
 */
public class InventoryStockDAOTest extends DbTestBase {

    private final InventoryStockDAO dao = new InventoryStockDAO();
    private final Locale locale = Locale.ENGLISH;

    @Before
    public void setUp() {
        sql("insert into staff (staff_id, staff_code, status, shop_id) values (20, 'ST20', 1, 10)");
        sql("insert into staff (staff_id, staff_code, status, shop_id) values (21, 'BOSS', 1, 10)");
        sql("insert into staff (staff_id, staff_code, status, shop_id) values (22, 'OFF', 0, 10)");
        // Only staff 20 has a permission row, with status 1.
        sql("insert into inventory_permision (permision_id, staff_id, status) values (1, 20, 1)");
        sql("insert into stock_model (stock_model_id, stock_model_code, name, status) values (1, 'M1', 'Model 1', 1)");
    }

    private void trans(long id, long type, long status, long fromType, long fromId, long toType, long toId) {
        sql("insert into stock_trans (stock_trans_id, stock_trans_type, stock_trans_status, from_owner_type, from_owner_id, to_owner_type, to_owner_id) values (?, ?, ?, ?, ?, ?, ?)",
                id, type, status, fromType, fromId, toType, toId);
    }

    /**
     * The table name also forms the id column, as in stock_sim_id. Every row is of model 1 and
     * owner type 2.
     */
    private void serial(String table, long id, String serial, long ownerId, long status) {
        sql("insert into " + table + " (" + table + "_id, stock_model_id, serial, owner_id, owner_type, status) values (?, 1, ?, ?, 2, ?)", id, serial, ownerId, status);
    }

    private void detail(long id, long approveId, String serial, int daysAgo) {
        // Each detail belongs to staff 20 as owner type 2 with status 1 and is created daysAgo
        // days before now. The cast lets the bound parameter be subtracted from sysdate.
        sql("insert into inventory_approve_detail (approve_detail_id, approve_id, serial, status, owner_id, owner_type, create_date) values (?, ?, ?, 1, 20, 2, sysdate - cast(? as integer))", id, approveId, serial, daysAgo);
    }

    private BaseResult before(String staffCode, String loginUser) throws Exception {
        // The first argument is the staff whose stock is counted, the second the logged-in user.
        return dao.checkStockBeforeInventory(session, staffCode, loginUser, locale);
    }

    private BaseResult check(String serial, Long stockTypeId) throws Exception {
        // Serials are always checked for staff ST20.
        return dao.checkSerialInventory(session, serial, stockTypeId, "ST20", locale);
    }

    private void assertError(String key, BaseResult result) {
        assertEquals("ERROR", result.getErrorCode());
        assertEquals(ResourceBundleUtils.getTextLanguage(key, locale), result.getMessage());
    }

    private StockModel goods(String code, String... serials) {
        // Each serial becomes a SerialGoods entry through its from-serial only; with no serials
        // the list stays empty.
        StockModel m = new StockModel();
        m.setStockModelCode(code);
        m.setLstSerial(new ArrayList<SerialGoods>());
        for (String s : serials) {
            SerialGoods g = new SerialGoods();
            g.setFromSerial(s);
            m.getLstSerial().add(g);
        }
        return m;
    }

    @Test
    public void permissionOfAStaff() throws Exception {
        assertEquals(Long.valueOf(1L), InventoryPermisionDAO.findPermisionByStaffId(session, 20L, 1L).getPermisionId());
        // A permission is found only under its own status, and a null staff id finds none.
        assertNull(InventoryPermisionDAO.findPermisionByStaffId(session, 20L, 0L));
        assertNull(InventoryPermisionDAO.findPermisionByStaffId(session, null, 1L));
    }

    @Test
    public void checksBeforeCount() throws Exception {
        // ST20 counting its own stock with an active permission passes. An inactive login user or
        // an unknown staff gives error 1.
        assertEquals("SUCCESS", before("ST20", "ST20").getErrorCode());
        assertError("ERR_InventoryStockDAO_001", before("ST20", "OFF"));
        assertError("ERR_InventoryStockDAO_001", before("NOBODY", "BOSS"));
        // counting one's own stock needs a permission; counting another's does not
        assertError("ERR_InventoryStockDAO_002", before("BOSS", "BOSS"));
        assertEquals("SUCCESS", before("BOSS", "ST20").getErrorCode());

        // transactions that are not pending: a done import, a move to owner type 3, a done export
        trans(1, 2, 3, 1, 10, 2, 20);
        // Trans 2 exports to owner type 3 and trans 3 has status 4; neither blocks the count.
        trans(2, 1, 2, 2, 20, 3, 30);
        trans(3, 1, 4, 2, 20, 1, 10);
        assertEquals("SUCCESS", before("ST20", "BOSS").getErrorCode());
        // An export of status 3 from shop 10 to staff 20 blocks with error 3 until its status
        // becomes 5.
        trans(4, 1, 3, 1, 10, 2, 20);
        assertError("ERR_InventoryStockDAO_003", before("ST20", "BOSS"));
        sql("update stock_trans set stock_trans_status = 5 where stock_trans_id = 4");

        // A warranty exchange created by staff 20 with status 1 also blocks with error 3; with
        // status 2 it does not.
        sql("insert into change_goods_warranty (change_goods_warranty_id, create_staff_id, status) values (1, 20, 1)");
        assertError("ERR_InventoryStockDAO_003", before("ST20", "BOSS"));
        sql("update change_goods_warranty set status = 2");

        String sale = "insert into sale_trans (sale_trans_id, staff_id, status, sale_trans_date) values (?, 20, ?, sysdate - cast(? as integer))";
        // A status 2 sale from 200 days ago and a status 3 sale today pass, but a status 2 sale
        // from ten days ago gives error 5.
        sql(sale, 1, 2, 200);
        sql(sale, 2, 3, 0);
        assertEquals("SUCCESS", before("ST20", "BOSS").getErrorCode());
        sql(sale, 3, 2, 10);
        assertError("ERR_InventoryStockDAO_005", before("ST20", "BOSS"));
    }

    @Test
    public void serialCheckOfSimHandsetAndKit() throws Exception {
        serial("stock_sim", 1, "SIM1", 21, 1);   // SIMs are not checked for their owner
        serial("stock_sim", 2, "SIM2", 20, 0);
        serial("stock_handset", 1, "H1", 20, 1);
        serial("stock_handset", 2, "H2", 21, 1);
        serial("stock_handset", 3, "H3", 20, 0);
        serial("stock_kit", 1, "K1", 20, 1);
        serial("stock_kit", 2, "K2", 20, 0);
        serial("stock_kit", 3, "K3", 21, 1);
        // Stock type 4 reads SIMs, 7 handsets and 8 kits. Each serial found returns its model's
        // code and name.
        for (Object[] ok : new Object[][]{{"SIM1", 4L}, {"H1", 7L}, {"K1", 8L}}) {
            BaseResult r = check((String) ok[0], (Long) ok[1]);
            assertEquals(ok[0].toString(), "SUCCESS", r.getErrorCode());
            assertEquals("M1", r.getStockModelCode());
            assertEquals("Model 1", r.getStockModelName());
        }
        assertError("ERR_InventoryStockDAO_001", dao.checkSerialInventory(session, "H1", 7L, "NOBODY", locale));
        // A missing serial and a SIM with status 0 both give error 4.
        assertError("ERR_InventoryStockDAO_004", check("SIM9", 4L));
        assertError("ERR_InventoryStockDAO_004", check("SIM2", 4L));
        assertError("ERR_InventoryStockDAO_004", check("H9", 7L));
        // A handset of another staff gives error 7 and one with status 0 gives error 6. A kit of
        // another staff gives error 4 and one with status 0 gives error 6.
        assertError("ERR_InventoryStockDAO_007", check("H2", 7L));
        assertError("ERR_InventoryStockDAO_006", check("H3", 7L));
        assertError("ERR_InventoryStockDAO_004", check("K3", 8L));
        assertError("ERR_InventoryStockDAO_006", check("K2", 8L));
        // Stock type 6 is not handled and answers with the literal message NO TYPE.
        BaseResult other = check("C1", 6L);
        assertEquals("ERROR", other.getErrorCode());
        assertEquals("NO TYPE", other.getMessage());
    }

    @Test
    public void saveNewCount() throws Exception {
        // S2 was counted last week in a count still open (status 1): it is not counted again
        detail(90, 9, "S2", 7);
        // The login user st20 and model code m1 are given in lower case yet match. The count is
        // stored with create_user ST20 and status 1.
        BaseResult r = dao.createInventoryApprove(session, "ST20", "st20", Arrays.asList(goods("m1", "S1", "S2")), locale, 0L);
        assertEquals("SUCCESS", r.getErrorCode());
        long id = num("select approve_id from inventory_approve where owner_id = 20 and owner_type = 2 and status = 1 and create_user = 'ST20'");
        assertEquals("S1", one("select serial from inventory_approve_detail where approve_id = ? and status = 1 and stock_model_id = 1", id));
        // The new count holds a single detail, S1.
        assertEquals(1, num("select count(*) from inventory_approve_detail where approve_id = ?", id));

        assertError("ERR_InventoryStockDAO_001", dao.createInventoryApprove(session, "ST20", "NOBODY", new ArrayList<StockModel>(), locale, 0L));
        // An unknown model code is refused with the SaleTransDAO text and the code after a colon.
        BaseResult unknown = dao.createInventoryApprove(session, "BOSS", "BOSS", Arrays.asList(goods("M9", "S9")), locale, 1L);
        assertEquals(ResourceBundleUtils.getTextLanguage("ERR_SaleTransDAO_007", locale) + ": M9", unknown.getMessage());
    }

    @Test
    public void finishReusedCount() throws Exception {
        // Count 50 of staff 20 is open (status 1) from two days ago; with 1L as the last argument
        // the calls below work on it.
        sql("insert into inventory_approve (approve_id, owner_id, owner_type, status, inventory_date) values (50, 20, 2, 1, sysdate - 2)");
        // finished by another user: approved at once
        assertEquals("SUCCESS", dao.createInventoryApprove(session, "ST20", "BOSS", Arrays.asList(goods("M1", "S1")), locale, 1L).getErrorCode());
        // Flushing sends the session's pending writes to the database before the SQL reads below.
        session.flush();
        assertEquals("BOSS", one("select approve_user from inventory_approve where approve_id = 50 and status = 3 and approve_date is not null"));
        assertEquals(3, num("select status from inventory_approve_detail where approve_id = 50 and serial = 'S1'"));

        // finished by the staff: waits for approval, and serials still NEW in the count move with it
        sql("update inventory_approve set status = 1");
        // After the raw update, clearing the session makes the DAO reread count 50 instead of the
        // copy it loaded.
        session.clear();
        detail(91, 50, "S7", 0);
        assertEquals("SUCCESS", dao.createInventoryApprove(session, "ST20", "ST20", Arrays.asList(goods("M1")), locale, 1L).getErrorCode());
        // With no serials sent, the status 1 detail 91 still moves to status 2.
        assertEquals(2, num("select status from inventory_approve_detail where approve_detail_id = 91"));
    }

    @Test
    public void updateCountDetails() {
        detail(1, 50, "S1", 0);
        detail(2, 50, "S2", 0);
        sql("update inventory_approve_detail set status = 3 where approve_detail_id = 2");
        // Only details in status 1 change: detail 1 goes to 2, while detail 2 keeps 3.
        assertTrue(InventoryStockDAO.updateInventoryApproveDetail(session, 2L, 20L, 50L, 2L));
        assertEquals(2, num("select status from inventory_approve_detail where approve_detail_id = 1"));
        assertEquals(3, num("select status from inventory_approve_detail where approve_detail_id = 2"));
        // A second call finds no status 1 detail left and returns false.
        assertFalse(InventoryStockDAO.updateInventoryApproveDetail(session, 2L, 20L, 50L, 2L));
    }
}

/*
 * Drives the export of stock from a staff member to a collaborator and checks both the rows it
 * writes and the ways it refuses. setUp gives staff 100 three serialised phones (model 1, serials
 * 2001 to 2003) and five cases (model 2), and gives collaborator 101 one case. The goods helper
 * builds request lines. The refusal helpers expect errCode ERROR and return the description, which
 * is compared with English bundle messages.
 */
package com.jalrolix.im.database.DAO;

import static org.junit.Assert.*;

import com.jalrolix.im.common.util.ResourceBundleUtils;
import com.jalrolix.im.database.BO.SerialGoods;
import com.jalrolix.im.database.BO.StockCollaboratorResult;
import com.jalrolix.im.database.BO.StockModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;

public class StockCollaboratorDAOTest extends DbTestBase {

    private final Locale en = Locale.ENGLISH;

    /** Staff 100 holds phones 2001-2003 (model SM1, with serials) and five cases (SM2); 101 and 102 are its collaborators. */
    @Before
    public void setUp() {
        sql("insert into shop (shop_id, shop_code, name, status) values (1, 'SH1', 'Shop', 1)");
        sql("insert into staff (staff_id, staff_code, name, status, shop_id) values (100, 'ST100', 'Boss', 1, 1)");
        sql("insert into staff (staff_id, staff_code, name, status, shop_id, staff_owner_id, tel) values (101, 'CTV101', 'Ana', 1, 1, 100, '0511')");
        sql("insert into staff (staff_id, staff_code, name, status, shop_id, staff_owner_id) values (102, 'CTV102', 'Luis', 1, 1, 100)");
        sql("insert into stock_model (stock_model_id, stock_model_code, name, status, stock_type_id, check_serial) values (1, 'SM1', 'Phone', 1, 7, 1)");
        sql("insert into stock_model (stock_model_id, stock_model_code, name, status, stock_type_id, check_serial) values (2, 'SM2', 'Case', 1, 10, 0)");
        for (int i = 1; i <= 3; i++) {
            sql("insert into stock_handset (stock_handset_id, stock_model_id, serial, status, owner_id, owner_type, state_id) values (?, 1, ?, 1, 100, 2, 1)", i, "200" + i);
        }
        sql("insert into stock_total (owner_id, owner_type, stock_model_id, state_id, quantity, quantity_issue) values (100, 2, 1, 1, 3, 3)");
        sql("insert into stock_total (owner_id, owner_type, stock_model_id, state_id, quantity, quantity_issue) values (100, 2, 2, 1, 5, 5)");
        sql("insert into stock_total (owner_id, owner_type, stock_model_id, state_id, quantity, quantity_issue) values (101, 2, 2, 1, 1, 1)");
    }

    /**
     * Serials are read in pairs as from/to ranges, and an odd trailing value is dropped because
     * the loop needs i + 1 inside the array; for example, ("2001", "2002", "2003") yields one
     * range.
     */
    private static StockModel goods(String code, Long quantity, String... serials) {
        StockModel sm = new StockModel();
        sm.setStockModelCode(code);
        sm.setQuantity(quantity);
        List<SerialGoods> lst = new ArrayList<SerialGoods>();
        for (int i = 0; i + 1 < serials.length; i += 2) {
            SerialGoods s = new SerialGoods();
            s.setFromSerial(serials[i]);
            s.setToSerial(serials[i + 1]);
            lst.add(s);
        }
        sm.setLstSerial(lst);
        return sm;
    }

    /**
     * Reads one column of the state-1 stock_total row of a staff owner (owner type 2); the column
     * name is joined into the SQL text, and the calls here pass only quantity or quantity_issue.
     */
    private long total(long owner, long model, String column) {
        return num("select " + column + " from stock_total where owner_type = 2 and owner_id = ? and stock_model_id = ? and state_id = 1", owner, model);
    }

    @Test
    public void exportToCollaborator() throws Exception {
        ImSmartPhoneDAO dao = new ImSmartPhoneDAO();
        // The current year goes into the expected note code at the end of the test.
        String year = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
        String code = dao.getExpNoteCode(session, 1L, 100L);
        StockCollaboratorResult r = dao.exportStockCollaborator(session, code, "ST100", "CTV101",
                Arrays.asList(goods("sm1", 2L, "2001", "2002"), goods("SM2", 4L)), en);
        // Success leaves errCode null, and the description is shown if it is not.
        assertNull(r.getDescription(), r.getErrCode());
        assertEquals("0511", r.getIsdn());
        assertEquals(ResourceBundleUtils.getTextLanguage("MSG_StockCollaboratorDAO_001", en, Arrays.asList(code)), r.getSms());

        // The note code is stored as the action code of a type-2 action on a transaction of type
        // 1, status 4, from staff 100 to staff 101.
        assertEquals(code, one("select a.action_code from stock_trans_action a, stock_trans t where a.stock_trans_id = t.stock_trans_id and a.action_type = 2"
                + " and t.stock_trans_type = 1 and t.stock_trans_status = 4 and t.from_owner_type = 2 and t.from_owner_id = 100 and t.to_owner_type = 2 and t.to_owner_id = 101"));
        // 2 phones plus 4 cases gives 6.
        assertEquals(6L, num("select sum(quantity_res) from stock_trans_detail"));
        assertEquals("2001-2002:2", one("select from_serial || '-' || to_serial || ':' || quantity from stock_trans_serial"));
        assertEquals(2L, num("select count(*) from stock_handset where owner_id = 101 and owner_type = 2 and status = 1 and serial in ('2001', '2002')"));
        // Serial 2003 was not sent, so it stays with staff 100.
        assertEquals(100L, num("select owner_id from stock_handset where serial = '2003'"));
        // Staff 100's phones go from 3 issuable to 3 - 2 = 1.
        assertEquals(1L, total(100, 1, "quantity_issue"));
        // Staff 100's cases go from 5 to 5 - 4 = 1.
        assertEquals(1L, total(100, 2, "quantity"));
        // Collaborator 101 now has 2 phones.
        assertEquals(2L, total(101, 1, "quantity"));
        // Collaborator 101's issuable cases go from 1 to 1 + 4 = 5.
        assertEquals(5L, total(101, 2, "quantity_issue"));
        // the export counts as the staff's export note of the year
        assertEquals("SH1_PX" + year + "_00002", dao.getExpNoteCode(session, 1L, 100L));
    }

    /**
     * Refusals call StockCollaboratorDAO statically, while the success case goes through an
     * ImSmartPhoneDAO instance.
     */
    private String refusal(String code, String staff, String coll, StockModel... lst) throws Exception {
        StockCollaboratorResult r = StockCollaboratorDAO.exportStockCollaborator(session, code, staff, coll, Arrays.asList(lst), en);
        assertEquals("ERROR", r.getErrCode());
        return r.getDescription();
    }

    /**
     * Defaults to the unused code PX_1 and the valid pair 100 to 101.
     */
    private String refusal(StockModel... lst) throws Exception {
        return refusal("PX_1", "ST100", "CTV101", lst);
    }

    private static String msg(String key) {
        return ResourceBundleUtils.getTextLanguage(key, Locale.ENGLISH);
    }

    @Test
    public void exportRefusals() throws Exception {
        StockModel two = goods("SM2", 2L);
        // PX_USED is seeded as an existing type-2 action code, so it counts as already used.
        sql("insert into stock_trans_action (action_id, action_code, action_type) values (900, 'PX_USED', 2)");
        // A blank code is refused with the same message as an empty goods list on the next line.
        assertEquals(msg("ERR_StockCollaboratorDAO_001"), refusal(" ", "ST100", "CTV101", two));
        assertEquals(msg("ERR_StockCollaboratorDAO_001"), refusal("PX_1", "ST100", "CTV101"));
        assertEquals(msg("ERR_ImSmartPhoneDAO_010") + ": X", refusal("PX_1", "X", "CTV101", two));
        assertEquals(msg("ERR_SaleTransDAO_004") + ": Y", refusal("PX_1", "ST100", "Y", two));
        // CTV102 belongs to staff 100, not to CTV101, so this pair is refused.
        assertEquals(msg("ERR_SaleTransDAO_017"), refusal("PX_1", "CTV101", "CTV102", two));
        assertEquals(msg("ERR_StockCollaboratorDAO_002") + ": PX_USED", refusal("PX_USED", "ST100", "CTV101", two));
        assertEquals(msg("ERR_SaleTransDAO_007") + ": SM9", refusal(goods("SM9", 1L)));
        assertEquals(msg("ERR_SaleTransDAO_006") + ": SM2", refusal(goods("SM2", 0L)));
        // SM2 and sm2 are the same model listed twice.
        assertEquals(msg("ERR_ImSmartPhoneDAO_017"), refusal(two, goods("sm2", 1L)));
        // SM1 has check_serial 1, and this line carries no serials.
        assertEquals(msg("ERR_SaleTransDAO_010") + ": SM1", refusal(goods("SM1", 1L)));
        // None of the refusals so far wrote a stock_trans row.
        assertEquals(0L, num("select count(*) from stock_trans"));
        // the refusals below come after writes, which the caller rolls back
        assertEquals(msg("ERR_StockCollaboratorDAO_003") + ": SM2", refusal(goods("SM2", 6L)));
        // ranges that do not add up to the quantity, then a range the staff does not hold
        assertEquals(msg("ERR_ImSmartPhoneDAO_007"), refusal("PX_2", "ST100", "CTV101", goods("SM1", 1L, "2001", "2002")));
        // The range 2003 to 2004 covers two serials against a quantity of 1, and 2004 was never
        // seeded for staff 100.
        assertEquals(msg("ERR_ImSmartPhoneDAO_007"), refusal("PX_3", "ST100", "CTV101", goods("SM1", 1L, "2003", "2004")));
    }
}

/*
 * Checks the sales-side DAOs against rows each test inserts with sql and then reads back with num
 * and one, all through the session inherited from DbTestBase. Each test seeds its own tables first
 * and then builds the DAO around that session, so every expected value traces back to the seeded
 * ids. The SMS test ends and restarts the session's transaction twice. Its finally block deletes
 * the rows written by the self-committing insert, so they are gone even when an assertion fails.
 */
package com.jalrolix.im.database.DAO;

import static org.junit.Assert.*;

import com.jalrolix.im.database.BO.SaleOrder;
import com.jalrolix.im.database.BO.SendSMS;

import java.util.List;

import org.junit.Test;

public class SalesDAOsTest extends DbTestBase {

    @Test
    public void saleDetailsSerialsAndOrders() throws Exception {
        // Transaction 2 points back to transaction 1 through from_sale_trans_id. The details give
        // transaction 1 two lines (models 701 and 702) and transaction 2 one line of model 701.
        sql("insert into sale_trans (sale_trans_id, status, from_sale_trans_id) values (1, 2, null), (2, 2, 1)");
        sql("insert into sale_trans_detail (sale_trans_detail_id, sale_trans_id, stock_model_id, quantity) values (11, 1, 701, 2), (12, 1, 702, 1), (21, 2, 701, 1)");
        sql("insert into sale_trans_serial (sale_trans_serial_id, sale_trans_detail_id, from_serial, to_serial, quantity) values (31, 12, '5', '5', 1)");
        SaleTransDetailDAO details = new SaleTransDetailDAO(session);
        // Only details 11 and 12 belong to transaction 1, so the count is 2; detail 21 sits under
        // transaction 2.
        assertEquals(2, details.findBySaleTransId(1L).size());
        // Adding the model filter 702 leaves detail 12 as the single row.
        assertEquals(Long.valueOf(12L), details.findBySaleTransIdAndStockModelId(1L, 702L).get(0).getSaleTransDetailId());
        // the details of the transactions made from transaction 1
        assertEquals(Long.valueOf(21L), details.findBySaleTransIdAndStockModel(1L, 701L).get(0).getSaleTransDetailId());
        assertEquals(Long.valueOf(2L), details.findById(11L).getQuantity());
        // An id with no row gives null rather than an exception.
        assertNull(details.findById(99L));
        // The property is the mapped field name stockModelId, and 701 matches details 11 and 21
        // across both transactions.
        assertEquals(2, details.findByProperty("stockModelId", 701L).size());
        // Serial row 31 hangs off detail 12, so its from serial "5" is what comes back.
        assertEquals("5", details.findSaleTransSerialByDetailId(12L).get(0).getFromSerial());
        SaleTransSerialDAO serials = new SaleTransSerialDAO(session);
        assertEquals(Long.valueOf(12L), serials.findById(31L).getSaleTransDetailId());
        assertEquals(1, serials.findBySaleTransDetailId(12L).size());
        // Detail 11 has no serial rows, which yields an empty list, not null.
        assertTrue(serials.findBySaleTransDetailId(11L).isEmpty());

        sql("insert into staff (staff_id, staff_code, status) values (601, 'SELLER', 1)");
        // Order 41 names staff 601, which exists, and carries a tax amount. Order 42 names staff
        // 999, which has no row, and has no tax.
        sql("insert into sale_order (sale_order_id, sale_order_code, sale_trans_id, staff_id, amount_tax, status, sale_order_date) values (41, 'SO41', 1, 601, 9.5, '2', sysdate)");
        sql("insert into sale_order (sale_order_id, sale_order_code, sale_trans_id, staff_id, status) values (42, 'SO42', 1, 999, '1')");
        // This DAO receives its session through a setter instead of the constructor.
        SaleOrderDAO orders = new SaleOrderDAO();
        orders.setSession(session);
        assertEquals("SO41", orders.findById(41L).getSaleOrderCode());
        // Both orders belong to transaction 1, whatever their staff.
        assertEquals(2, orders.findSaleOrderBySaleTransId(session, 1L).size());
        // the order of a staff that exists, with the staff's code
        List<SaleOrder> info = orders.findSaleOrderInfo(session, 1L);
        // Only order 41 joins to a staff row, so one order comes back.
        assertEquals(1, info.size());
        assertEquals("SELLER", info.get(0).getStaffCode());
        // A delta of 0 demands exactly 9.5.
        assertEquals(9.5, info.get(0).getAmountTax(), 0);
    }

    @Test
    public void discountGroupsLimitsAndPrices() throws Exception {
        // Group 951 is seeded; group 952 never is, which is why the lookup below gives null.
        sql("insert into discount_group (discount_group_id, discount_method) values (951, 2)");
        assertEquals(Long.valueOf(2L), DiscountGroupDAO.findById(session, 951L).getDiscountMethod());
        assertNull(DiscountGroupDAO.findById(session, 952L));
        // Owner 601 has one active limit of owner type 2, while owner 602 has two.
        sql("insert into channel_anypay_limit (channel_anypay_limit_id, owner_id, owner_type, status) values (1, 601, 2, 1), (2, 602, 2, 1), (3, 602, 2, 1)");
        ChannelAnypayLimitDAO limits = new ChannelAnypayLimitDAO(session);
        assertEquals(Long.valueOf(1L), limits.findByOwnerIdAndOwnerType(601L, 2L).getChannelAnypayLimitId());
        // two active limits read as none
        assertNull(limits.findByOwnerIdAndOwnerType(602L, 2L));
        // A null owner id also gives null.
        assertNull(limits.findByOwnerIdAndOwnerType(null, 2L));
        // Model 701 gets two open-ended prices, starting 10 and 2 days ago; model 702 gets one
        // whose end passed 3 days ago.
        sql("insert into price (price_id, stock_model_id, type, price_policy, price, sta_date, status) values (1, 701, '1', 'PP1', 10, sysdate - 10, 1)");
        sql("insert into price (price_id, stock_model_id, type, price_policy, price, sta_date, status) values (2, 701, '1', 'PP1', 12, sysdate - 2, 1)");
        sql("insert into price (price_id, stock_model_id, type, price_policy, price, sta_date, end_date, status) values (3, 702, '1', 'PP1', 12, sysdate - 10, sysdate - 3, 1)");
        // Both open prices of 701 match type '1' and policy PP1.
        assertEquals(2, PriceDAO.findPriceForSaleRetail(session, 701L, "1", "PP1").size());
        // the latest start; none after its end
        assertEquals(12, PriceDAO.findSaleToRetailPrice(session, 701L, "PP1", null), 0);
        assertNull(PriceDAO.findSaleToRetailPrice(session, 702L, "PP1", null));
    }

    @Test
    public void sendSms() throws Exception {
        SendSMSDAO dao = new SendSMSDAO(session);
        SendSMS sms = new SendSMS();
        sms.setId(900L);
        sms.setMessage("hi");
        // Save and delete go through the DAO, while the counts below read the table directly.
        dao.save(sms);
        assertEquals(1, num("select count(*) from send_sms where id = 900"));
        dao.delete(sms);
        assertEquals(0, num("select count(*) from send_sms where id = 900"));
        // in the caller's session: sender 9004, local numbers get the prefix 51
        dao.insert(session, "", "2", "msg", null, "0987654");
        dao.insert(session, "", "2", "msg", null, "987655");
        dao.insert(session, "", "2", "msg", null, "51987653");
        assertEquals(3, num("select count(*) from send_sms where source_address = '9004' and status = '0' and target_address in ('51987654', '51987655', '51987653') and trans_date is not null"));
        // Rolling back drops the three rows written in the caller's session; a new transaction is
        // then opened for the next part.
        session.getTransaction().rollback();
        session.beginTransaction();
        // the other form commits on its own: its row is removed after
        try {
            // The first argument T1 is stored as trans_code, which the count and the cleanup key
            // on.
            dao.insert("T1", "3", "own", null, "0987656");
            assertEquals(1, num("select count(*) from send_sms where trans_code = 'T1' and source_address = '9004' and target_address = '51987656'"));
            // a failed insert keeps the caller's pending work, which it commits
            SendSMS mine = new SendSMS();
            mine.setId(901L);
            mine.setTransCode("T1");
            // Row 901 is only saved in the session here, not committed by the test.
            session.save(mine);
            dao.insert("T1", "3", "own", null, null);
            // The 2 is the row committed by the earlier call plus row 901; the call with a null
            // target adds none.
            assertEquals(2, num("select count(*) from send_sms where trans_code = 'T1'"));
        } finally {
            // Committing the delete removes rows that were already committed, and a fresh
            // transaction is begun for whatever runs next in the session.
            sql("delete from send_sms where trans_code = 'T1'");
            session.getTransaction().commit();
            session.beginTransaction();
        }
    }

    @Test
    public void actionLogRegister() throws Exception {
        ActionLogRegisterDAO dao = new ActionLogRegisterDAO();
        // The saved row gets IMEI1 and DNI1, and the query below finds its id by status 1, action
        // type REGISTER and a set created date.
        dao.saveActionLogRegister(session, "S1", "ST1", "IMEI1", "51911", "DNI1", "BTS", "PRG");
        Number id = (Number) one("select action_log_register_id from action_log_register where imei = 'IMEI1' and status = 1 and action_type = 'REGISTER' and created_date is not null");
        assertEquals("DNI1", ActionLogRegisterDAO.findById(session, id.longValue()).getDni());
        // A null id gives null instead of a query.
        assertNull(ActionLogRegisterDAO.findById(session, null));
        // active registrations of the DNI in the window, below the limit (rows of today and of a month
        // ago: the stand-in reads the range in seconds, see README)
        sql("insert into action_log_register (action_log_register_id, dni, imei, status, created_date) values"
                + " (-1, 'DNI1', 'IMEI2', 1, sysdate), (-2, 'DNI1', 'IMEI3', 1, sysdate - 30), (-3, 'DNI1', 'IMEI4', 0, sysdate)");
        // Counted are the saved IMEI1 row and IMEI2. IMEI3 falls outside the window and IMEI4 has
        // status 0, so the count is 2: below a limit of 3 gives true, but 2 is not below 2, giving
        // false.
        assertTrue(ActionLogRegisterDAO.getTotalImeiFromDNI(session, "DNI1", 3L, 7L));
        assertFalse(ActionLogRegisterDAO.getTotalImeiFromDNI(session, "DNI1", 2L, 7L));
        // the update cancels the matching REGISTER rows
        new ActionLogRegisterDAO(session).updateActionLogRegisterByIsdnDniAndImei(session, "ST1", "IMEI1", "51911", "DNI1");
        // The saved row's status drops from 1 to 0.
        assertEquals(0, num("select status from action_log_register where action_log_register_id = ?", id));
    }
}

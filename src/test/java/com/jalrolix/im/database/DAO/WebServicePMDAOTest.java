/*
 * Points BaseImJdbcDAO's static connection settings at the test database, builds a WebServicePMDAO
 * on the shared session, and seeds three shops and four staff that differ in status, shop and
 * price policy. Each test calls DAO methods and checks the rows written, the codes answered, or
 * both. logs() counts the method_call_log rows that have a given result.
 */
package com.jalrolix.im.database.DAO;

import static org.junit.Assert.*;

import com.jalrolix.im.database.BO.Deposit;
import com.jalrolix.im.database.BO.SaleTrans;
import com.jalrolix.im.database.client.bean.MsgResult;
import com.jalrolix.im.database.config.IMSessionFactory;

import org.hibernate.Session;
import org.junit.Before;
import org.junit.Test;

/**
 * The payment web service's DAO; its audit rows go to method_call_log through BaseImJdbcDAO.
 */
public class WebServicePMDAOTest extends DbTestBase {

    private WebServicePMDAO dao;

    @Before
    public void setUp() throws Exception {
        // BaseImJdbcDAO reads these static settings, so pointing them at the session's own
        // database URL lets logs() count the rows it writes.
        BaseImJdbcDAO.dbConnStr = session.connection().getMetaData().getURL();
        BaseImJdbcDAO.dbUser = "SA";
        BaseImJdbcDAO.dbPass = "";
        dao = new WebServicePMDAO(session);
        // Shop 10 is active with policy PP1, 11 is active with no policy and 12 is inactive; staff
        // 20 is active in 10, 21 is inactive, 22 is active in 11 and 23 is active with no shop.
        sql("insert into shop (shop_id, shop_code, name, status, price_policy) values (10, 'SH10', 'Shop', 1, 'PP1')");
        sql("insert into shop (shop_id, shop_code, name, status) values (11, 'SH11', 'No policy', 1)");
        sql("insert into shop (shop_id, shop_code, status) values (12, 'SH12', 0)");
        sql("insert into staff (staff_id, staff_code, name, status, shop_id) values (20, 'ST20', 'Ana', 1, 10)");
        sql("insert into staff (staff_id, staff_code, status, shop_id) values (21, 'ST21', 0, 10)");
        sql("insert into staff (staff_id, staff_code, status, shop_id) values (22, 'ST22', 1, 11)");
        sql("insert into staff (staff_id, staff_code, status) values (23, 'ST23', 1)");
    }

    private long logs(String result) {
        return num("select count(*) from method_call_log where method_call_result = ?", result);
    }

    @Test
    public void depositIsSavedAsAPayment() throws Exception {
        Long id1 = dao.saveDeposit(new Deposit());
        Long id2 = dao.saveDeposit_1(new Deposit());
        // The two saves are expected to get consecutive ids.
        assertEquals(id1 + 1, id2.longValue());
        // Each saved deposit is expected to carry the fixed status, type, reason and description
        // below.
        assertEquals(2L, num("select count(*) from deposit where deposit_id in (?, ?) and status = '0' and type = '2' and reason_id = 200483 and description = 'Payment' and create_date is not null", id1, id2));
        try {
            new WebServicePMDAO(null).saveDeposit_1(new Deposit());
            fail();
        } catch (Exception e) {
            // A null session is reported with this message, not with a NullPointerException.
            assertEquals("Time out session!", e.getMessage());
        }
        // a failed save rolls the caller's transaction back and begins a new one
        try {
            dao.saveDeposit_1(null);
            fail();
        } catch (NullPointerException e) {
            assertTrue(session.getTransaction().isActive());
            // The shops from setUp were inserted in the rolled-back transaction, so none of them
            // remain.
            assertEquals(0L, num("select count(*) from shop"));
        }
    }

    @Test
    public void shopAndStaffByCode() {
        // Codes are trimmed and matched ignoring case; an inactive shop or staff, or a blank or
        // null code, gives null.
        assertEquals(Long.valueOf(10L), dao.getShop(" sh10 ").getShopId());
        assertNull(dao.getShop("SH12"));
        assertNull(dao.getShop(" "));
        assertEquals(Long.valueOf(20L), dao.getStaff("st20 ").getStaffId());
        assertNull(dao.getStaff("ST21"));
        assertNull(dao.getStaff(null));
    }

    private SaleTrans sale(Long shopId, Long staffId) {
        // Fills the service, shop, staff and number that the refusal checks and the saved row
        // below rely on.
        SaleTrans st = new SaleTrans();
        st.setTelecomServiceId(1L);
        st.setShopId(shopId);
        st.setStaffId(staffId);
        st.setIsdn("0912");
        st.setCustName("Cliente");
        return st;
    }

    @Test
    public void serviceSaleIsRecorded() throws Exception {
        // With no sale_services row yet, the older save answers -1.
        assertEquals(Long.valueOf(-1L), dao.saveSaleTrans(sale(10L, 20L), "SVC1"));
        sql("insert into sale_services (sale_services_id, code, name, status) values (1, 'SVC1', 'Service', 1)");
        // A price of 10000 at VAT 10 under PP1, which is shop 10's policy, valid since yesterday
        // with no end date.
        sql("insert into sale_services_price (sale_services_price_id, sale_services_id, price, vat, currency, price_policy, sta_date, status) values (5, 1, 10000, 10, 'PEN', 'PP1', sysdate - 1, 1)");
        MsgResult r = dao.saveSaleTrans_V2(sale(10L, 20L), " svc1 ");
        assertEquals("0", r.getErrCode());
        Long id = r.getTransId();
        // The tax is 10000 * 10 / 100 = 1000 and the taxed amount is 11000; the code must be
        // CommonDAO.formatTransCode of the new id, even though the service code was given as '
        // svc1 '.
        assertEquals(1L, num("select count(*) from sale_trans where sale_trans_id = ? and sale_trans_code = ? and sale_trans_type = '4' and status = 2 and pay_method = '1' and reason_id = 4602 and sale_service_id = 1 and sale_service_price_id = 5 and amount_not_tax = 10000 and tax = 1000 and amount_tax = 11000 and tel_number = '0912' and shop_id = 10 and staff_id = 20",
                id, CommonDAO.formatTransCode(id)));
        assertEquals(1L, num("select count(*) from sale_trans_detail where sale_trans_id = ? and quantity = 1 and state_id = 1 and amount = 10000 and amount_tax = 1000 and amount_after_tax = 11000 and sale_services_code = 'SVC1' and sale_services_price_vat = 10", id));
        // A success writes one log row reading SUCCESS@ followed by the new id.
        assertEquals(1L, logs("SUCCESS@" + id));
    }

    @Test
    public void serviceSaleRefusals() throws Exception {
        sql("insert into sale_services (sale_services_id, code, status) values (1, 'SVC1', 1)");
        sql("insert into sale_services (sale_services_id, code, status) values (2, 'DUP', 1)");
        sql("insert into sale_services (sale_services_id, code, status) values (3, 'dup', 1)");
        sql("insert into sale_services_price (sale_services_price_id, sale_services_id, price, vat, price_policy, sta_date, end_date, status) values (5, 1, 100, 10, 'PP1', sysdate - 9, sysdate - 1, 1)");
        long before = logs("SST_ERR_SHOP_NOT_FOUND");
        // The answer is -1 for no sale or a blank code, and -11 when no service matches or, as for
        // dup, two services match the code ignoring case.
        assertEquals("-1", dao.saveSaleTrans_V2(null, "SVC1").getErrCode());
        assertEquals("-1", dao.saveSaleTrans_V2(sale(10L, 20L), " ").getErrCode());
        assertEquals("-11", dao.saveSaleTrans_V2(sale(10L, 20L), "NONE").getErrCode());
        assertEquals("-11", dao.saveSaleTrans_V2(sale(10L, 20L), "dup").getErrCode());
        SaleTrans noService = sale(10L, 20L);
        noService.setTelecomServiceId(null);
        assertEquals("-5", dao.saveSaleTrans_V2(noService, "SVC1").getErrCode());
        // The answer is -8 when there is no shop 0, when the staff has no shop or when the staff
        // belongs to another shop; -5 for a missing telecom service or staff; -9 for an inactive
        // staff; -6 for shop 11, which has no price policy.
        assertEquals("-8", dao.saveSaleTrans_V2(sale(0L, 20L), "SVC1").getErrCode());
        assertEquals("-5", dao.saveSaleTrans_V2(sale(10L, null), "SVC1").getErrCode());
        assertEquals("-9", dao.saveSaleTrans_V2(sale(10L, 21L), "SVC1").getErrCode());
        assertEquals("-8", dao.saveSaleTrans_V2(sale(10L, 23L), "SVC1").getErrCode());
        assertEquals("-8", dao.saveSaleTrans_V2(sale(11L, 20L), "SVC1").getErrCode());
        assertEquals("-6", dao.saveSaleTrans_V2(sale(11L, 22L), "SVC1").getErrCode());
        // the only price of the service ended yesterday
        assertEquals("-7", dao.saveSaleTrans_V2(sale(10L, 20L), "SVC1").getErrCode());
        // No refusal may write a sale, and each of the three shop-related -8 cases adds one
        // SST_ERR_SHOP_NOT_FOUND log row.
        assertEquals(0L, num("select count(*) from sale_trans"));
        assertEquals(before + 3, logs("SST_ERR_SHOP_NOT_FOUND"));
    }

    @Test
    public void collectorDebtIsAdded() throws Exception {
        sql("insert into account_agent (account_id, owner_id, owner_type, status, current_debt_payment) values (1, 20, 2, 1, 50)");
        sql("insert into account_agent (account_id, owner_id, owner_type, status) values (2, 10, 1, 1)");
        sql("insert into account_agent (account_id, owner_id, owner_type, status) values (3, 22, 2, 0)");
        // An empty error code means success: account 1 goes from 50 to 50 + 25.5 = 75.5, and
        // account 2 goes from no debt to 30.
        assertEquals("", dao.updateCurrentDebtPayment(20L, 2L, 25.5).getErrCode());
        assertEquals("", dao.updateCurrentDebtPayment(10L, 1L, 30D).getErrCode());
        assertEquals(1L, num("select count(*) from account_agent where account_id = 1 and current_debt_payment = 75.5 and last_update_key = '88888881' and last_update_time is not null"));
        assertEquals(1L, num("select count(*) from account_agent where account_id = 2 and current_debt_payment = 30"));
        // E001 is returned for a null amount; E002 when no active account matches, as for the
        // inactive account of 22 or for owner 20 under type 1.
        assertEquals("E001", dao.updateCurrentDebtPayment(20L, 2L, null).getErrCode());
        assertEquals("E002", dao.updateCurrentDebtPayment(22L, 2L, 1D).getErrCode());
        assertEquals("E002", dao.updateCurrentDebtPayment(20L, 1L, 1D).getErrCode());
    }

    @Test
    public void collectorListNeedsAShop() throws Exception {
        // with a shop the list query runs on Oracle only (outer join "(+)")
        assertNull(dao.searchCollectorList(null, 20L));
    }

    @Test
    public void usedInvoicesAreReleased() throws Exception {
        sql("insert into book_type (book_type_id, serial_code, invoice_type) values (1, 'AA/2010', 2)");
        // Invoices 1 to 50 of serial AA/2010, held by staff 20, with 13 as the current invoice.
        sql("insert into invoice_list (invoice_list_id, serial_no, block_no, from_invoice, to_invoice, curr_invoice_no, book_type_id, status, shop_id, staff_id) values (1, 'AA/2010', '00001', 1, 50, 13, 1, 3, 10, 20)");
        sql("insert into invoice_used (invoice_used_id, serial_no, block_no, invoice_id, staff_id) values (1, 'AA/2010', '00001', 12, 20)");
        sql("insert into invoice_used (invoice_used_id, serial_no, block_no, invoice_id, staff_id) values (2, 'AA/2010', '00001', 11, 20)");
        sql("insert into invoice_used (invoice_used_id, serial_no, block_no, invoice_id) values (3, 'AA/2010', '00001', 5)");
        sql("insert into invoice_used (invoice_used_id, serial_no, block_no, invoice_id, staff_id) values (4, 'AA/2010', '00001', 5, 20)");
        sql("insert into invoice_used (invoice_used_id, serial_no, block_no, invoice_id, staff_id) values (5, 'AA/2010', ' ', 10, 20)");
        // entries without a staff, a serial or a block number, or not found, are skipped
        assertEquals(InvoiceListDAO.UITAE_SUCCESS, dao.updateInvoiceToAvailableByList(2L, 10L, new Long[] {1L, 2L, 3L, 5L, 99L}));
        assertEquals(11L, num("select curr_invoice_no from invoice_list where invoice_list_id = 1"));
        // Entry 4 holds invoice 5 with a staff and is expected to be refused with this code.
        assertEquals(InvoiceListDAO.UITAE_ERR_INVALID_INVOICE, dao.updateInvoiceToAvailableByList(2L, 10L, new Long[] {4L}));
        assertEquals(InvoiceListDAO.UITAE_SUCCESS, dao.updateInvoiceToAvailableByList(2L, 10L, new Long[0]));
    }

    @Test
    public void invoicesLeftInStock() throws Exception {
        sql("insert into book_type (book_type_id, serial_code, invoice_type) values (1, 'AA/2010', 2)");
        sql("insert into book_type (book_type_id, serial_code, invoice_type) values (2, 'BB/2010', 2)");
        sql("insert into invoice_list (invoice_list_id, from_invoice, to_invoice, curr_invoice_no, book_type_id, status, shop_id, staff_id) values (1, 101, 150, 120, 1, 3, 10, 20)");
        sql("insert into invoice_list (invoice_list_id, from_invoice, to_invoice, curr_invoice_no, book_type_id, status, shop_id, staff_id) values (2, 1, 10, 1, 2, 3, 10, 22)");
        sql("insert into invoice_list (invoice_list_id, from_invoice, to_invoice, curr_invoice_no, book_type_id, status, shop_id, staff_id) values (3, 1, 10, 0, 2, 4, 10, 20)");
        // Only status-3 lists count, each as to_invoice - curr_invoice_no + 1: list 1 gives 150 -
        // 120 + 1 = 31 and list 2 gives 10 - 1 + 1 = 10, 41 in all; list 3 has status 4.
        assertEquals(Long.valueOf(41L), dao.getNumberOfInvoiceInStock(2L, 10L, null, null));
        // Restricted to staff 20, only the 31 of list 1 remain.
        assertEquals(Long.valueOf(31L), dao.getNumberOfInvoiceInStock(2L, 10L, 20L, null));
        // The serial is trimmed and matched ignoring case, which leaves the 10 of list 2.
        assertEquals(Long.valueOf(10L), dao.getNumberOfInvoiceInStock(2L, 10L, null, " bb/2010 "));
        assertEquals(Long.valueOf(0L), dao.getNumberOfInvoiceInStock(1L, 10L, null, null));
    }

    @Test
    public void failuresAreReportedAsCodes() throws Exception {
        // A closed session makes the queries fail; the DAO answers with E003 and -1 instead of
        // throwing.
        Session closed = IMSessionFactory.getSession();
        closed.close();
        WebServicePMDAO broken = new WebServicePMDAO(closed);
        assertEquals("E003", broken.updateCurrentDebtPayment(20L, 2L, 1D).getErrCode());
        assertEquals(Long.valueOf(-1L), broken.getNumberOfInvoiceInStock(2L, 10L, null, null));
    }
}

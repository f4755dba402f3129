/*
 * Tests three invoice and agent DAOs on hand-made rows. It covers finding an agent account by
 * owner and status, listing the active sale reasons of a reason type, giving an invoice number
 * back to its invoice list, and searching used invoices with shop and book type data joined in.
 * Each test inserts rows with sql, calls the DAO on the shared session, and checks the result or
 * reads the table back with num.
 */
package com.jalrolix.im.database.DAO;

import static org.junit.Assert.*;

import com.jalrolix.im.bean.ComboListBean;
import com.jalrolix.im.common.util.DateTimeUtils;
import com.jalrolix.im.database.client.bean.InvoiceUsedBean;

import java.util.List;

import org.junit.Test;

/**
 * AccountAgentDAO, InvoiceListDAO and InvoiceUsedDAO.
 */
public class InvoiceAgentDAOsTest extends DbTestBase {

    @Test
    public void agentAccountOfAnOwner() throws Exception {
        sql("insert into account_agent (account_id, owner_id, owner_type, status, isdn) values (1, 1, 2, 1, '0911')");
        sql("insert into account_agent (account_id, owner_id, owner_type, status, isdn) values (2, 2, 1, 1, '0922')");
        sql("insert into account_agent (account_id, owner_id, owner_type, status, isdn) values (3, 1, 2, 0, '0933')");
        AccountAgentDAO dao = new AccountAgentDAO(session);
        // Owner 1 of type 2 has accounts with status 1 and 0, and asking for status 0 picks
        // account 3. Owner 2 has no type 2 account.
        assertEquals(Long.valueOf(3L), dao.findByIdOwner(1L, 2L, 0L).getAccountId());
        assertNull(dao.findByIdOwner(2L, 2L, 1L));
        // the owner type comes first, then the owner id
        assertEquals("0911", new AccountAgentDAO().findByOwnerIdAndOwnerType(session, 2L, 1L).getIsdn());
        assertEquals("0922", new AccountAgentDAO().findByOwnerIdAndOwnerType(session, 1L, 2L).getIsdn());
    }

    @Test
    public void saleReasonsOfASaleType() throws Exception {
        sql("insert into reason (reason_id, reason_code, reason_type, status) values (2, 'R2', 4, 1)");
        sql("insert into reason (reason_id, reason_code, reason_type, status) values (1, 'R1', 4, 1)");
        sql("insert into reason (reason_id, reason_code, reason_type, status) values (3, 'R3', 4, 0)");
        sql("insert into reason (reason_id, reason_code, reason_type, status) values (4, 'R4', 1, 1)");
        // Only active reasons of type 4 are listed, with R1 first even though it was inserted
        // after R2. A code narrows the list, and a null type gives none.
        List<ComboListBean> lst = InvoiceListDAO.getReasonSaleList(session, null, 4L);
        assertEquals(2, lst.size());
        assertEquals(Long.valueOf(1L), lst.get(0).getObjId());
        assertEquals(Long.valueOf(2L), InvoiceListDAO.getReasonSaleList(session, "R2", 4L).get(0).getObjId());
        assertTrue(InvoiceListDAO.getReasonSaleList(session, null, null).isEmpty());
    }

    @Test
    public void usedInvoiceGoesBackToItsList() throws Exception {
        sql("insert into book_type (book_type_id, serial_code, invoice_type) values (1, 'AA', 2)");
        // List 1 is in use at number 13 (status 3). List 2 has status 4 and current number 0.
        sql("insert into invoice_list (invoice_list_id, serial_no, block_no, from_invoice, to_invoice, curr_invoice_no, book_type_id, status, shop_id, staff_id) values (1, 'AA', '00001', 1, 50, 13, 1, 3, 10, 20)");
        sql("insert into invoice_list (invoice_list_id, serial_no, block_no, from_invoice, to_invoice, curr_invoice_no, book_type_id, status, shop_id, staff_id) values (2, 'AA', '00002', 51, 100, 0, 1, 4, 10, 20)");
        InvoiceListDAO dao = new InvoiceListDAO();
        dao.setSession(session);
        // Giving back 12, one below 13, succeeds and sets the list's current number to 12; the
        // serial is matched after trimming.
        assertEquals(InvoiceListDAO.UITAE_SUCCESS, dao.updateInvoiceToAvailable(2L, 10L, 20L, " AA ", "00001", 12L));
        // Giving back 100, list 2's last number, sets its current number to 100 and its status
        // back to 3.
        assertEquals(InvoiceListDAO.UITAE_SUCCESS, dao.updateInvoiceToAvailable(2L, 10L, 20L, "AA", "00002", 100L));
        assertEquals(Long.valueOf(12L), InvoiceListDAO.findById(session, 1L).getCurrInvoiceNo());
        assertEquals(1L, num("select count(*) from invoice_list where invoice_list_id = 2 and curr_invoice_no = 100 and status = 3"));
        assertNull(InvoiceListDAO.findById(session, 9L));
        // not the last number taken, no list of that shop, a missing value
        assertEquals(InvoiceListDAO.UITAE_ERR_INVALID_INVOICE, dao.updateInvoiceToAvailable(2L, 10L, 20L, "AA", "00001", 5L));
        assertEquals(InvoiceListDAO.UITAE_ERR_INVOICE_LIST_NOT_FOUND, dao.updateInvoiceToAvailable(2L, 11L, 20L, "AA", "00001", 11L));
        assertEquals(InvoiceListDAO.UITAE_ERR_INVALID_PARAMETER, dao.updateInvoiceToAvailable(2L, 10L, 20L, "AA", null, 11L));
    }

    @Test
    public void usedInvoicesAreSearched() throws Exception {
        sql("insert into shop (shop_id, shop_code, name) values (1000047, 'SH47', 'Shop 47')");
        sql("insert into book_type (book_type_id, serial_code, invoice_type) values (1, 'IT/2010A-CM', 2)");
        sql("insert into invoice_list (invoice_list_id, book_type_id) values (1, 1)");
        // Both invoices share shop, staff, serial, block and status 4. They differ in number,
        // issue time and destroy date.
        String insert = "insert into invoice_used (invoice_used_id, invoice_list_id, shop_id, staff_id, serial_no, block_no, invoice_id, status, invoice_date, destroy_date) values (?, 1, 1000047, 1000047, 'IT/2010A-CM', '00199', ?, '4', to_date(?, 'dd/mm/yyyy hh24:mi'), to_date(?, 'dd/mm/yyyy'))";
        sql(insert, 1, 9910, "15/01/2024 10:00", "01/02/2024");
        sql(insert, 2, 9950, "20/01/2024 10:00", "05/02/2024");
        InvoiceUsedDAO dao = new InvoiceUsedDAO();
        dao.setSession(session);
        // The serial matches despite case and spaces, and the number range 9906 to 9941 keeps only
        // 9910. Shop code, name and invoice type come from the joined shop and book type.
        List<InvoiceUsedBean> lst = dao.searchInvoiceUsed(2L, 1000047L, 1000047L, " it/2010a-cm ", "00199", "4", 9906L, 9941L, null, null, null, null);
        assertEquals(1, lst.size());
        assertEquals("SH47", lst.get(0).getShopCode());
        assertEquals("Shop 47", lst.get(0).getShopName());
        assertEquals(Long.valueOf(2L), lst.get(0).getInvoiceType());
        // With every criterion null, both invoices are returned.
        assertEquals(2, dao.searchInvoiceUsed(null, null, null, null, null, null, null, null, null, null, null, null).size());
        // date ranges include their last day
        assertEquals(Long.valueOf(9910L), dao.searchInvoiceUsed(null, null, null, null, null, null, null, null,
                null, DateTimeUtils.convertStringToDateTime("15/01/2024"), null, null).get(0).getInvoiceId());
        assertEquals(Long.valueOf(9950L), dao.searchInvoiceUsed(null, null, null, null, null, null, null, null,
                null, null, DateTimeUtils.convertStringToDateTime("02/02/2024"), null).get(0).getInvoiceId());
        // Passing 1 as the first argument finds nothing, where 2 matched above.
        assertTrue(dao.searchInvoiceUsed(1L, null, null, null, null, null, null, null, null, null, null, null).isEmpty());
        assertEquals("00199", dao.findById(1L).getBlockNo());
        // The two-argument findById returns null for an unknown id.
        assertNull(dao.findById(session, 3L));
    }
}

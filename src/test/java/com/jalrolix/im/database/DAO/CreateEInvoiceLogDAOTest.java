/*
 * Tests the life of a row in create_einvoice_log: startLog and startSummaryLog insert it in status
 * PROCESSING with a start date and no end date, then endLog fills the status, the error fields and
 * the end date on that same row. The finders read rows back by id or by invoice number, and each
 * check counts matching rows with native SQL through the shared session.
 */
package com.jalrolix.im.database.DAO;

import static org.junit.Assert.*;

import com.jalrolix.im.database.BO.CreateEInvoiceLog;
import com.jalrolix.im.database.BO.InvoiceUsed;

import java.text.SimpleDateFormat;

import org.junit.Test;

public class CreateEInvoiceLogDAOTest extends DbTestBase {

    private final CreateEInvoiceLogDAO dao = new CreateEInvoiceLogDAO();

    /**
     * Starts a smartphone-channel CREATE_FAC log for an invoice of 12.35 from shop 10 and staff
     * 20, the values the first test looks for.
     */
    private CreateEInvoiceLog start(String invoiceNo) throws Exception {
        InvoiceUsed used = new InvoiceUsed();
        used.setInvoiceNo(invoiceNo);
        used.setAfterRoundAmount(12.35);
        used.setShopId(10L);
        used.setStaffId(20L);
        return dao.startLog(session, used, CreateEInvoiceLogDAO.EINVOICE_CHANNEL_SMARTPHONE, "CREATE_FAC");
    }

    @Test
    public void startLogOpensAProcessingRow() throws Exception {
        CreateEInvoiceLog log = start("F00100000042");
        assertEquals(1L, num("select count(*) from create_einvoice_log where id = ? and invoice_no = 'F00100000042' and status = 'PROCESSING'"
                + " and amount = 12.35 and channel = 'SMARTPHONE' and shop_id = 10 and staff_id = 20 and action_type = 'CREATE_FAC'"
                + " and start_date is not null and end_date is null", log.getId()));
    }

    @Test
    public void startSummaryLogKeepsTheReferenceDate() throws Exception {
        // The summary log takes its number, shop, staff, amount, channel and action as arguments
        // instead of from an InvoiceUsed, and stores the given date as reference_date.
        CreateEInvoiceLog log = dao.startSummaryLog(session, "RC-20260301-1", 10L, 20L, 99.5, "AUTO", "SUMMARY",
                new SimpleDateFormat("dd/MM/yyyy").parse("01/03/2026"));
        assertEquals(1L, num("select count(*) from create_einvoice_log where id = ? and invoice_no = 'RC-20260301-1' and status = 'PROCESSING'"
                + " and amount = 99.5 and channel = 'AUTO' and action_type = 'SUMMARY' and reference_date = to_date('01/03/2026', 'dd/MM/yyyy')", log.getId()));
    }

    @Test
    public void endLogClosesTheRow() throws Exception {
        CreateEInvoiceLog log = start("F00100000042");
        // The code, description and system tag land in error_code, description and error_by_system
        // on the row with the same id, so endLog updates the started row rather than inserting a
        // new one.
        dao.endLog(session, log, CreateEInvoiceLogDAO.EINVOICE_STATUS_FAILED, "4", "4.No customer", "customerInfo");
        assertEquals(1L, num("select count(*) from create_einvoice_log where id = ? and status = 'FAILED' and error_code = '4'"
                + " and description = '4.No customer' and error_by_system = 'customerInfo' and end_date >= start_date", log.getId()));
    }

    @Test
    public void findById() throws Exception {
        Long id = start("F00100000042").getId();
        // Flushing and clearing make findById load the row from the database instead of returning
        // the object the session already holds.
        session.flush();
        session.clear();
        assertEquals("F00100000042", dao.findById(session, id).getInvoiceNo());
        assertNull(dao.findById(session, -1L));
    }

    @Test
    public void logsOfAnInvoiceNumber() throws Exception {
        start("F00100000042");
        start("F00100000042");
        start("F00100000043");
        // The lower-case f00100000042 finds both upper-case logs of that number but not the third,
        // so the search ignores case.
        assertEquals(2, dao.getCreateEInvoiceLogByInvoiceNo(session, "f00100000042").size());
        assertTrue(dao.getCreateEInvoiceLogByInvoiceNo(session, "F009").isEmpty());
    }
}

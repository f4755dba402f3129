/*
 * Tests InvoiceBusinessDAO against a test database. The setup writes a shop, its team shop, two
 * staff, four invoice books with one open list each, a reason, two sale-type groups and two agent
 * accounts; each test then adds sales or lists and calls one DAO method. Results are checked
 * through the returned objects and by querying the rows the DAO wrote, such as invoice_used,
 * sale_trans, invoice_list, send_sms and create_einvoice_log. The create helpers bill as staff 20
 * and pass list 100 with number 42, yet the expected rows show the DAO choosing the book from the
 * buyer.
 */
package com.jalrolix.im.database.DAO;

import static org.junit.Assert.*;

import com.jalrolix.einvoicegw.ws.CheckInvoiceOutput;
import com.jalrolix.einvoicegw.ws.ItemInfo;
import com.jalrolix.im.bean.CurrentInvoiceListBean;
import com.jalrolix.im.bean.ErrorObject;
import com.jalrolix.im.database.BO.InvoiceList;
import com.jalrolix.im.database.BO.InvoiceUsed;
import com.jalrolix.im.database.BO.SaleTrans;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;

/**
 * Uses the inherited session and the sql, num and one helpers: sql takes a statement followed by
 * its positional parameters, and num gives the single number a query selects.
 */
public class InvoiceBusinessDAOTest extends DbTestBase {

    /**
     * getInvoiceType is read after createInvoice, so the DAO keeps state from its last call.
     */
    private final InvoiceBusinessDAO dao = new InvoiceBusinessDAO();

    @Before
    public void setUp() {
        // shop 10 (RUC), its D2D team shop 11, staff 20 (DNI) of shop 10 and staff 21 under 20
        sql("insert into shop (shop_id, shop_code, name, status, parent_shop_id, address, id_no) values (10, 'SH10', 'Shop Ten', 1, 1, 'Av 1', '20123456789')");
        // Shop 11 has parent 10; invoiceRefusals relies on it to bill from shop 10's boleta list.
        sql("insert into shop (shop_id, shop_code, name, status, parent_shop_id, channel_type_id) values (11, 'SH11', 'Team', 1, 10, 1000361)");
        sql("insert into staff (staff_id, staff_code, status, shop_id, id_no, id_type) values (20, 'ST20', 1, 10, '44556677', 1)");
        sql("insert into staff (staff_id, staff_code, status, shop_id, staff_owner_id) values (21, 'ST21', 1, 10, 20)");
        // books: factura, boleta and their credit notes
        sql("insert into book_type (book_type_id, serial_code, invoice_type, length_invoice, max_row) values (1, 'F001', 1, 8, 3)");
        sql("insert into book_type (book_type_id, serial_code, invoice_type, length_invoice, max_row) values (2, 'B001', 3, 8, 3)");
        sql("insert into book_type (book_type_id, serial_code, invoice_type, length_invoice, max_row) values (3, 'FC01', 7, 8, 3)");
        sql("insert into book_type (book_type_id, serial_code, invoice_type, length_invoice, max_row) values (4, 'BC01', 8, 8, 3)");
        // Each book gets one open list (status 1) of shop 10, numbered 1 to 100, with the next
        // number to use as the fourth argument: F001 at 42, B001 at 5, FC01 at 9, BC01 at 3.
        list(100, "F001", 1, 42, 1, 10);
        list(101, "B001", 2, 5, 1, 10);
        list(102, "FC01", 3, 9, 1, 10);
        list(103, "BC01", 4, 3, 1, 10);
        // Reason 7 is the one the factura test expects on its invoice_used row.
        sql("insert into reason (reason_id, reason_type, status) values (7, 1, 1)");
        // Sale types 1 and 2 fall into different invoice groups, so invoiceRefusals cannot bill
        // them together.
        sql("insert into sale_invoice_type (sale_trans_type, invoice_group) values ('1', 1)");
        sql("insert into sale_invoice_type (sale_trans_type, invoice_group) values ('2', 2)");
        // These give the phone numbers the SMS test expects: staff 20 as owner_type 2 and shop 10
        // as owner_type 1.
        sql("insert into account_agent (account_id, owner_id, owner_type, isdn, status) values (1, 20, 2, '999000111', 1)");
        sql("insert into account_agent (account_id, owner_id, owner_type, isdn, status) values (2, 10, 1, '999000222', 1)");
    }

    /**
     * curr is the next number to be used: after number 42 is billed the list holds 43.
     */
    private void list(long id, String serial, long bookType, long curr, long status, long shopId) {
        sql("insert into invoice_list (invoice_list_id, serial_no, block_no, from_invoice, to_invoice, curr_invoice_no, book_type_id, status, shop_id, staff_id)"
                + " values (?, ?, 'A', 1, 100, ?, ?, ?, ?, 20)", id, serial, curr, bookType, status, shopId);
    }

    /** A not billed sale of shop 10 by staff 20 with one detail row. */
    private void trans(long id, String type, String payMethod, long receiverId, long receiverType, double amountTax, double nota) {
        // Status 2 is the unbilled state the DAO looks for, and billing sets 3. Net and tax are
        // split from amountTax at 18%: 118 gives 100 net and 18 tax. The sale code is GD plus the
        // id, as in the error text naming GD3.
        sql("insert into sale_trans (sale_trans_id, sale_trans_code, sale_trans_date, sale_trans_type, status, shop_id, staff_id, receiver_id, receiver_type,"
                + " pay_method, telecom_service_id, vat, currency, amount_tax, tax, amount_not_tax, nota_amount, sale_group, id_no, id_type)"
                + " values (?, ?, sysdate, ?, 2, 10, 20, ?, ?, ?, 1, 18, 'PEN', ?, ?, ?, ?, '1', 'X1', 1)",
                id, "GD" + id, type, receiverId, receiverType, payMethod, amountTax, amountTax - amountTax / 1.18, amountTax / 1.18, nota);
        // Each sale gets one detail row, id 900000 plus its id, so the row limit is reached only
        // when a test adds rows itself.
        sql("insert into sale_trans_detail (sale_trans_detail_id, sale_trans_id) values (?, ?)", 900000 + id, id);
    }

    private ErrorObject create(Long shopId, Long... ids) throws Exception {
        return create(shopId, "F001", ids);
    }

    /**
     * The shop comes from the caller because the team-shop case bills as shop 11.
     */
    private ErrorObject create(Long shopId, String serial, Long... ids) throws Exception {
        SaleTrans filter = new SaleTrans();
        filter.setShopId(shopId);
        filter.setStaffId(20L);
        filter.setListSaleTransId(Arrays.asList(ids));
        InvoiceUsed given = new InvoiceUsed();
        given.setInvoiceListId(100L);
        given.setSerialNo(serial);
        given.setInvoiceId(42L);
        return dao.createInvoice(session, filter, given, Locale.ENGLISH);
    }

    @Test
    public void currentInvoiceListsOfAShop() throws Exception {
        list(104, "F001", 1, 7, 3, 10);     // in staff
        list(105, "B001", 2, 0, 4, 10);     // used up
        InvoiceList filter = new InvoiceList();
        filter.setShopId(10L);
        filter.setStaffId(20L);
        List<CurrentInvoiceListBean> lists = dao.getCurrentInvoiceList(session, filter);
        // Only lists 101 and 100 come back, the boleta first; the credit-note lists, staff-held
        // 104 and used-up 105 are left out.
        assertEquals(2, lists.size());
        // The number is the serial followed by the current number padded to 8 digits: B001 and 5
        // give B00100000005.
        assertEquals("B00100000005", lists.get(0).getInvoiceNumber());
        assertEquals(Long.valueOf(100L), lists.get(1).getInvoiceListId());
        assertEquals("42", lists.get(1).getCurrInvoiceNo());
        // Without a staff the DAO returns null, not an empty list.
        filter.setStaffId(null);
        assertNull(dao.getCurrentInvoiceList(session, filter));
    }

    @Test
    public void invoiceForARucBuyerAdvancesTheListAndQueuesSms() throws Exception {
        // A RUC buyer: receiver shop 10 with receiver_type 1, for 12.37.
        trans(1000, "1", "1", 10, 1, 12.37, 0);
        ErrorObject result = create(10L, 1000L);
        assertNull(result.getErrorCode());
        assertEquals(Long.valueOf(1L), dao.getInvoiceType());
        // The expected row carries the shop's id_no with id_type 6, an e-invoice number equal to
        // the invoice number with status 0, and 12.37 split into 12.35 billed and 0.02 rounding.
        long usedId = num("select invoice_used_id from invoice_used where invoice_no = 'F00100000042' and id_no = '20123456789' and id_type = 6"
                + " and e_invoice_no = invoice_no and e_invoice_status = 0 and reason_id = 7 and after_round_amount = 12.35 and round_amount = 0.02 and type = '1'");
        // Number 42 was used, so the list moves on to 43.
        assertEquals(43L, num("select curr_invoice_no from invoice_list where invoice_list_id = 100"));
        assertEquals(usedId, num("select invoice_used_id from sale_trans where sale_trans_id = 1000 and status = 3"));
        // Flushes so the native query sees SMS rows still pending in the session.
        session.flush();
        List sms = session.createSQLQuery("select target_address || ' ' || message from send_sms order by target_address").list();
        // One message per agent account, ordered by phone number.
        assertEquals(2, sms.size());
        assertTrue(sms.get(0).toString().startsWith("51999000111 Factura electronica No: F00100000042 Fecha: "));
        assertTrue(sms.get(1).toString().startsWith("51999000222 Factura"));
        assertTrue(sms.get(1).toString().contains("RUC:20123456789 Importe Total:S/.12.35 "));
    }

    @Test
    public void invoiceWithCreditNotes() throws Exception {
        // Two staff-buyer sales of 118 with credit amounts of 11.8 and 5.9.
        trans(1000, "1", "1", 20, 2, 118, 11.8);
        trans(1001, "1", "1", 20, 2, 118, 5.9);
        // Although F001 is passed, the staff buyer is billed from boleta list 101 at number 5.
        assertNull(create(10L, 1000L, 1001L).getErrorCode());
        // The invoice sums both sales, 118 + 118 = 236, and has no e-invoice number.
        long usedId = num("select invoice_used_id from invoice_used where invoice_no = 'B00100000005' and id_no = '99999999' and id_type = 1"
                + " and amount_tax = 236 and e_invoice_no is null");
        // A credit amount becomes a sale of type 31, already billed: 11.8 splits into 10 net and
        // 1.8 tax at 18%.
        long notaTrans = num("select sale_trans_id from sale_trans where sale_trans_type = '31' and status = 3 and amount_tax = 11.8 and tax = 1.8 and amount_not_tax = 10");
        assertEquals(1L, num("select count(*) from sale_trans_detail where sale_trans_id = ? and amount_before_tax = 10 and amount_tax = 1.8", notaTrans));
        // Its credit note BC0100000003 points back at the invoice through from_invoice_used_id and
        // is the invoice row that type-31 sale is linked to.
        assertEquals(1L, num("select count(*) from invoice_used where invoice_no = 'BC0100000003' and nota_invoice = 1 and from_invoice_used_id = ?"
                + " and invoice_used_id = (select invoice_used_id from sale_trans where sale_trans_id = ?) and amount = 10 and tax = 1.8", usedId, notaTrans));
        // each credit note takes its own number
        assertEquals(1L, num("select count(*) from invoice_used where invoice_no = 'BC0100000004' and nota_invoice = 1 and amount_tax = 5.9"));
        // Credit list 103 went from 3 to 5 for two notes; boleta list 101 went from 5 to 6 for one
        // invoice.
        assertEquals(5L, num("select curr_invoice_no from invoice_list where invoice_list_id = 103"));
        assertEquals(6L, num("select curr_invoice_no from invoice_list where invoice_list_id = 101"));
    }

    @Test
    public void invoiceRefusals() throws Exception {
        // A null session and an empty filter both give 001.
        assertEquals("ERR_InvoiceBusinessDAO_001", dao.createInvoice(null, new SaleTrans(), new InvoiceUsed(), null).getErrorCode());
        assertEquals("ERR_InvoiceBusinessDAO_001", dao.createInvoice(session, new SaleTrans(), new InvoiceUsed(), null).getErrorCode());
        // An id with no sale gives 002.
        assertEquals("ERR_InvoiceBusinessDAO_002", create(10L, 999L).getErrorCode());
        trans(1, "10", "1", 20, 2, 10, 0);
        trans(2, "10", "1", 20, 2, 10, 0);
        // Two sales of type 10, which has no sale_invoice_type row, give 012.
        assertEquals("ERR_InvoiceBusinessDAO_012", create(10L, 1L, 2L).getErrorCode());
        trans(3, "1", "1", 20, 2, 10, 0);
        trans(4, "2", "1", 20, 2, 10, 0);
        assertEquals("ERR_InvoiceBusinessDAO_013", create(10L, 3L, 4L).getErrorCode());
        trans(5, "1", "1", 20, 2, 10, 0);
        sql("update sale_trans set currency = 'USD' where sale_trans_id = 5");
        // Sale 3 in PEN with sale 5 in USD gives 014.
        assertEquals("ERR_InvoiceBusinessDAO_014", create(10L, 3L, 5L).getErrorCode());
        trans(6, "1", "99", 20, 2, 10, 0);
        assertEquals("ERR_InvoiceBusinessDAO_019", create(10L, 6L).getErrorCode());
        trans(7, "1", "2", 20, 2, 10, 0);
        trans(8, "1", "2", 20, 2, 10, 0);
        // Two sales with pay method 2 give 015; a single one later gets past this and fails with
        // 009 when it also has a credit amount.
        assertEquals("ERR_InvoiceBusinessDAO_015", create(10L, 7L, 8L).getErrorCode());
        trans(9, "1", "1", 10, 1, 10, 0);
        // A staff buyer (sale 3) with a RUC buyer (sale 9) gives 016, with both sale codes in the
        // text.
        ErrorObject apart = create(10L, 3L, 9L);
        assertEquals("ERR_InvoiceBusinessDAO_016", apart.getErrorCode());
        assertEquals("Transaction GD3 cannot be invoiced together with GD9.", apart.getDescription());
        // A serial of no book gives 004.
        assertEquals("ERR_InvoiceBusinessDAO_004", create(10L, "X001", 3L).getErrorCode());
        // Three more detail rows make four on sale 3 against max_row 3, which also gives 004.
        for (long d = 1; d <= 3; d++) {
            sql("insert into sale_trans_detail (sale_trans_detail_id, sale_trans_id) values (?, 3)", 800000 + d);
        }
        assertEquals("ERR_InvoiceBusinessDAO_004", create(10L, 3L).getErrorCode());
        trans(10, "2", "1", 20, 2, 10, 0);
        // Sale type 2 billed alone gives 005.
        assertEquals("ERR_InvoiceBusinessDAO_005", create(10L, 10L).getErrorCode());
        trans(14, "1", "2", 20, 2, 10, 5);
        assertEquals("ERR_InvoiceBusinessDAO_009", create(10L, 14L).getErrorCode());
        // a boleta buyer without a boleta list; a D2D team shop takes its parent's list
        sql("update invoice_list set status = 4 where invoice_list_id = 101");
        trans(15, "1", "1", 20, 2, 10, 0);
        assertEquals("ERR_InvoiceBusinessDAO_006", create(10L, 15L).getErrorCode());
        sql("update invoice_list set status = 1 where invoice_list_id = 101");
        // Billed as shop 11, the sale takes number 5 from list 101 and is recorded under shop 11.
        sql("update sale_trans set shop_id = 11 where sale_trans_id = 15");
        assertNull(create(11L, 15L).getErrorCode());
        assertEquals(1L, num("select count(*) from invoice_used where shop_id = 11 and invoice_list_id = 101"));
    }

    /**
     * The total carries a tiny excess, 118.000000001, which the gateway step is expected to cut to
     * 118.
     */
    private List<ItemInfo> items() {
        ItemInfo item = new ItemInfo();
        item.setQuantity(1D);
        item.setPriceAfterTax(118D);
        item.setPriceBeforeTax(100D);
        item.setTotal(118.000000001);
        item.setTaxAmount(18D);
        item.setTotalBeforeTax(100D);
        item.setDiscount(0D);
        return new ArrayList<ItemInfo>(Arrays.asList(item));
    }

    @Test
    public void eInvoiceThroughTheGatewayWithItsLog() throws Exception {
        InvoiceUsed used = new InvoiceUsed();
        used.setInvoiceNo("F00100000042");
        used.setIdNo("20123456789");
        used.setCustName("Buyer");
        used.setAfterRoundAmount(118D);
        used.setShopId(10L);
        used.setStaffId(20L);
        InvoiceList invoiceList = new InvoiceList();
        invoiceList.setSerialNo("F001");
        List<ItemInfo> items = items();
        CheckInvoiceOutput out = dao.createEInvoice(session, items, used, invoiceList, "NO_SHOP");
        // Success is an empty error code, not null.
        assertEquals("", out.getErrorCode());
        // The item total is rounded in place, so the caller's list changes.
        assertEquals(118D, items.get(0).getTotal(), 0);
        // One SUCCESS log row for the number, amount 118 and shop 10, with end_date not before
        // start_date.
        assertEquals(1L, num("select count(*) from create_einvoice_log where invoice_no = 'F00100000042' and status = 'SUCCESS' and channel = 'SMARTPHONE'"
                + " and action_type = 'CREATE_FAC' and amount = 118 and shop_id = 10 and end_date >= start_date"));
        // the gateway refuses a buyer without an id number
        used.setInvoiceNo("F00100000043");
        used.setIdNo("");
        // Code 4 comes back and a FAILED row records it with its description and customerInfo as
        // error_by_system.
        assertEquals("4", dao.createEInvoice(session, items(), used, invoiceList, "NO_SHOP").getErrorCode());
        assertEquals(1L, num("select count(*) from create_einvoice_log where invoice_no = 'F00100000043' and status = 'FAILED' and error_code = '4'"
                + " and description = '4.Customer or customer id number missing' and error_by_system = 'customerInfo'"));
        // a serial of no book: no call, no log
        invoiceList.setSerialNo("Z999");
        // A serial of no book returns null before any gateway call, so the log still holds two
        // rows.
        assertNull(dao.createEInvoice(session, items(), used, invoiceList, "NO_SHOP"));
        assertEquals(2L, num("select count(*) from create_einvoice_log"));
    }

    @Test
    public void invoiceTypeOfASerial() {
        // The invoice type comes back as a string: B001 is book type 2 with invoice_type 3.
        assertEquals("3", dao.findInvoiceType(session, "B001"));
        assertNull(dao.findInvoiceType(session, "Z999"));
    }

    @Test
    public void saleTransactionsToInvoice() throws Exception {
        trans(1, "1", "1", 20, 2, 10, 0);
        // Values unlike the helper's X1, 1 and 1 make the copy into the filter visible.
        sql("update sale_trans set id_no = '20123456789', id_type = 6, sale_group = '4' where sale_trans_id = 1");
        trans(2, "5", "1", 20, 2, 10, 0);
        // Sale 2 has VAT 0; sale 3 belongs to staff 21, who is owned by staff 20.
        sql("update sale_trans set vat = 0 where sale_trans_id = 2");
        trans(3, "7", "1", 20, 2, 10, 0);
        sql("update sale_trans set staff_id = 21 where sale_trans_id = 3");
        SaleTrans filter = new SaleTrans();
        filter.setShopId(10L);
        // A shop alone, with no id, date or type, returns null.
        assertNull(dao.getListSaleTrans(session, filter, null, null));
        filter.setSaleTransId(1L);
        // Looking up by id fills the filter in place with the sale's VAT, id number, id type and
        // sale group.
        assertEquals(1, dao.getListSaleTrans(session, filter, null, null).size());
        assertEquals(Double.valueOf(18D), filter.getVat());
        assertEquals("20123456789", filter.getIdNo());
        assertEquals(Long.valueOf(6L), filter.getIdType());
        assertEquals("4", filter.getSaleGroup());
        SaleTrans byDay = new SaleTrans();
        byDay.setShopId(10L);
        byDay.setSaleTransDate(new Date());
        byDay.setSaleTransType("5");
        byDay.setTelecomServiceId(1L);
        // By date, type 5 and service 1 only sale 2 is found, and its VAT 0 is copied back.
        assertEquals(Long.valueOf(2L), dao.getListSaleTrans(session, byDay, null, null).get(0).getSaleTransId());
        assertEquals(Double.valueOf(0D), byDay.getVat());
        SaleTrans owner = new SaleTrans();
        owner.setShopId(10L);
        owner.setStaffId(20L);
        owner.setSaleTransDate(new Date());
        owner.setSaleTransType("7");
        owner.setTelecomServiceId(1L);
        // With type 7 and staff 20 the sale of staff 21 is found and the filter's staff id becomes
        // 21.
        assertEquals(Long.valueOf(3L), dao.getListSaleTrans(session, owner, null, null).get(0).getSaleTransId());
        assertEquals(Long.valueOf(21L), owner.getStaffId());
    }

    @Test
    public void earliestSaleNotInvoiced() throws Exception {
        trans(1, "1", "1", 20, 2, 10, 0);
        trans(2, "1", "1", 20, 2, 10, 0);
        trans(3, "1", "1", 20, 2, 10, 0);
        trans(4, "1", "1", 20, 2, 0, 0);
        // Sale 1 is at noon five days back; sale 2 is 70 days back, sale 3 is older but billed,
        // and sale 4 has amount 0.
        sql("update sale_trans set sale_trans_date = trunc(sysdate) - 5 + 0.5 where sale_trans_id = 1");
        sql("update sale_trans set sale_trans_date = sysdate - 70 where sale_trans_id = 2");
        sql("update sale_trans set sale_trans_date = sysdate - 9, status = 3 where sale_trans_id = 3");
        sql("update sale_trans set sale_trans_date = sysdate - 8 where sale_trans_id = 4");
        // The test expects the start of sale 1's day: the older sales are all left out and the
        // time is cut to the day, so a noon result would fail the minute comparison.
        Date min = dao.getMinTimeNotCreateInvoice(session, 10L, 20L);
        SimpleDateFormat f = new SimpleDateFormat("dd/MM/yyyy HH:mm");
        assertEquals(f.format(new Date(((Date) one("select trunc(sysdate) - 5 from dual")).getTime())), f.format(min));
        // A staff with no sales gives null.
        assertNull(dao.getMinTimeNotCreateInvoice(session, 10L, 99L));
    }

    @Test
    public void invoicesUsedInAMonthUnderABranch() throws Exception {
        sql("insert into tbl_shop_tree (shop_id, root_id) values (10, 1)");
        sql("insert into tbl_shop_tree (shop_id, root_id) values (11, 1)");
        sql("insert into tbl_shop_tree (shop_id, root_id) values (12, 2)");
        // Rows at the first and last moments of the month, one minute before it, the first minute
        // of the next month, and one mid-month under root 2.
        String[][] rows = {{"10", "01/03/2026 00:00"}, {"11", "31/03/2026 23:30"}, {"11", "28/02/2026 23:59"}, {"10", "01/04/2026 00:00"}, {"12", "10/03/2026 10:00"}};
        for (int i = 0; i < rows.length; i++) {
            // The loop index doubles as invoice_used_id.
            sql("insert into invoice_used (invoice_used_id, shop_id, create_date) values (?, ?, to_date(?, 'dd/MM/yyyy HH24:MI'))", i, Long.valueOf(rows[i][0]), rows[i][1]);
        }
        Date march = new SimpleDateFormat("dd/MM/yyyy").parse("15/03/2026");
        // A day inside the month selects the whole month: only the two rows inside it under root 1
        // count, which pins both ends of the range.
        assertEquals(Long.valueOf(2L), dao.countInvoiceUsedInMonth(session, 1L, march));
    }

    @Test
    public void invoiceListsOfASerial() {
        // A BC01 list held by staff 20 at number 8, and an open one of team shop 11.
        list(104, "BC01", 4, 8, 3, 10);
        list(105, "BC01", 4, 2, 1, 11);
        // By shop 10 and invoice type 8 with no serial, open credit list 103 comes first.
        assertEquals(Long.valueOf(103L), dao.findAllSerialInvoiceList(session, 10L, null, 8L, null).get(0).getInvoiceListId());
        // By staff 20 only list 104, numbered BC0100000008, comes back.
        List<CurrentInvoiceListBean> inStaff = dao.findAllSerialInvoiceList(session, null, 20L, 8L, "BC01");
        assertEquals(1, inStaff.size());
        assertEquals("BC0100000008", inStaff.get(0).getInvoiceNumber());
        // With neither shop nor staff, two BC01 lists come back.
        assertEquals(2, dao.findAllSerialInvoiceList(session, null, null, 8L, "BC01").size());
        // FC01 is invoice type 7, so asking for it with type 8 gives an empty list.
        assertTrue(dao.findAllSerialInvoiceList(session, 10L, null, 8L, "FC01").isEmpty());
    }

}

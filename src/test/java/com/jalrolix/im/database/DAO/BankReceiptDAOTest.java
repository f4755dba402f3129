/*
 * Tests BankReceiptDAO against a real database with two sessions. The inherited session holds the
 * inventory tables, and pay holds the collection and payment tables. Each test seeds rows with ids
 * in the 900s through the sql and pay helpers, then calls searchTrans or createReceipt, and checks
 * the stored rows with SQL queries. setUp must run before a scenario because it inserts the shop,
 * the two staff members and the collection rows. cleanUp removes the rows in child-before-parent
 * order and commits.
 */
package com.jalrolix.im.database.DAO;

import static org.junit.Assert.*;

import com.jalrolix.im.common.util.Constant;
import com.jalrolix.im.database.BO.BaseResult;
import com.jalrolix.im.database.BO.PeruBankReceipt;
import com.jalrolix.im.database.BO.Shop;
import com.jalrolix.im.database.BO.Staff;
import com.jalrolix.im.database.config.IMSessionFactory;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.hibernate.Session;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The payment session is a second session of the one database. A created receipt commits both
 * sessions, so cleanUp deletes the rows of these tests and commits.
 */
public class BankReceiptDAOTest extends DbTestBase {

    /**
     * searchTrans and createReceipt are instance methods, and both sessions are passed to them on
     * every call.
     */
    private final BankReceiptDAO dao = new BankReceiptDAO();
    /**
     * Opened from IMSessionFactory in setUp. Its transaction keeps the collection rows uncommitted
     * until cleanUp commits and closes it.
     */
    private Session pay;
    private Shop shop;
    private Staff user;

    @Before
    public void setUp() {
        sql("insert into channel_type (channel_type_id, object_type, is_vt_unit, status) values (901, '1', '2', 1)");
        sql("insert into shop (shop_id, shop_code, shop, name, status, channel_type_id) values (901, 'SH901', 'SH901', 'Shop 901', 1, 901)");
        // Staff 902 (ST902, name Ana) is the acting user. Staff 903 exists only so the searches
        // can show they exclude another staff member's rows.
        sql("insert into staff (staff_id, staff_code, name, status, shop_id, id_no, tin) values (902, 'ST902', 'Ana', 1, 901, 'DNI902', null)");
        sql("insert into staff (staff_id, staff_code, name, status, shop_id) values (903, 'ST903', 'Luis', 1, 901)");
        shop = (Shop) session.get(Shop.class, 901L);
        user = new Staff();      // no shop id: the branch lookup (CONNECT BY) runs on Oracle only
        user.setStaffCode("ST902");
        // When setUp is called again inside a test, pay is already set, so the open session and
        // its collection rows are reused and not inserted twice.
        if (pay == null) {
            pay = IMSessionFactory.getSession();
            pay.beginTransaction();
            // The collection staff and group codes equal the staff and shop codes seeded above.
            // Payment rows point at ids 901, and searchPaymentsThroughPaymentBank expects the
            // form's shop code to come back as SH901.
            pay("insert into collection_staff (collection_staff_id, collection_staff_code) values (901, 'ST902')");
            pay("insert into collection_group (collection_group_id, group_code) values (901, 'SH901')");
        }
    }

    @After
    public void cleanUp() {
        // The id range 900–999 covers every payment inserted here (921 to 925), including 924,
        // which is written directly in SQL.
        pay("delete from payment.payment_contract where payment_id between 900 and 999");
        pay("delete from collection_staff where collection_staff_id = 901");
        pay("delete from collection_group where collection_group_id = 901");
        pay.getTransaction().commit();
        pay.close();
        // Details go first because they are found through their parent receipts, which the loop
        // below deletes.
        sql("delete from peru_bank_receipt_detail where receipt_id in (select receipt_id from peru_bank_receipt where staff_id = 902)");
        // Each entry is a table name with its where clause, appended to "delete from". Detail rows
        // and staff rows come before the shop and channel type they reference.
        for (String table : new String[] {"peru_bank_receipt where staff_id = 902", "shop_receipt_detail where receipt_id > 900",
                "shop_receipt where receipt_id > 900", "invoice_used where invoice_used_id > 900", "staff where staff_id > 900",
                "shop where shop_id = 901", "channel_type where channel_type_id = 901"}) {
            sql("delete from " + table);
        }
        // A new transaction is begun after the commit so the inherited session can still take sql
        // calls.
        session.getTransaction().commit();
        session.beginTransaction();
    }

    /**
     * Runs native SQL on the pay session, binds params by position starting at 0, and returns the
     * affected row count.
     */
    private int pay(String sql, Object... params) {
        org.hibernate.Query query = pay.createSQLQuery(sql);
        for (int i = 0; i < params.length; i++) {
            query.setParameter(i, params[i]);
        }
        return query.executeUpdate();
    }

    /**
     * Sale transaction code, invoice number and shop follow from the id, for example id 911 gives
     * ST-911, F-911 and shop 901. A non-null nota marks a credit note, and bankStatus null means
     * the invoice is not on a bank receipt.
     */
    private void invoice(long id, long staffId, double amount, Integer nota, String type, String payMethod, Long bankStatus) {
        sql("insert into invoice_used (invoice_used_id, sale_trans_code, invoice_no, nota_invoice, after_round_amount, bank_receipt_status,"
                + " create_date, shop_id, staff_id, type, status, pay_method) values (?, ?, ?, ?, ?, ?, sysdate, 901, ?, ?, '1', ?)",
                id, "ST-" + id, "F-" + id, nota, amount, bankStatus, staffId, type, payMethod);
    }

    /**
     * Contract number follows from the id (921 gives C-921), with payment type '3' and collection
     * staff and group 901. receiptStatus and shopReceiptId may both be null.
     */
    private void payment(long id, double amount, Long receiptStatus, Long shopReceiptId) {
        pay("insert into payment.payment_contract (payment_id, contract_no, payment_amount, payment_type, create_date, collection_staff_id,"
                + " collection_group_id, receipt_status, shop_receipt_id) values (?, ?, ?, '3', sysdate, 901, 901, ?, ?)",
                id, "C-" + id, amount, receiptStatus, shopReceiptId);
    }

    /**
     * Receipt code follows from the id (931 gives SR-931), addressed to staff 902 and shop 901.
     * Status 0 is paired with a null bank code, and status 1 with the bank receipt code it sits
     * on.
     */
    private void shopReceipt(long id, long transType, double amount, long status, String bankCode) {
        sql("insert into shop_receipt (receipt_id, receipt_code, amount, receipt_status, trans_type, created_date, to_staff_id, to_shop_id,"
                + " bank_receipt_code) values (?, ?, ?, ?, ?, sysdate, 902, 901, ?)", id, "SR-" + id, amount, status, transType, bankCode);
    }

    /**
     * The form carries the seeded shop and staff codes. A null receiptStatus lists open and
     * already receipted rows together, as searchShopReceiptsWithAndWithoutStatus shows with 931
     * and 932.
     */
    private PeruBankReceipt form(Long transType, Long receiptStatus) {
        PeruBankReceipt form = new PeruBankReceipt();
        form.setTransType(transType);
        form.setReceiptStatus(receiptStatus);
        form.setShopCode("SH901");
        form.setStaffCode("ST902");
        return form;
    }

    /**
     * Ids keep the DAO's row order, so the assertions comparing them with Arrays.asList also check
     * order.
     */
    private List<Long> ids(List<PeruBankReceipt> rows) {
        List<Long> ids = new ArrayList<Long>();
        for (PeruBankReceipt row : rows) {
            ids.add(row.getTransId());
        }
        return ids;
    }

    /**
     * From and to dates are both today, and every seeded row is created with sysdate.
     */
    private List<PeruBankReceipt> search(PeruBankReceipt form) throws Exception {
        return dao.searchTrans(session, pay, user, shop, form, new Date(), new Date());
    }

    /**
     * The expected receipt-code tail is the two-digit month and year of today, then 00, then 0902,
     * then the trans type digit.
     */
    private String suffix(long transType) {
        return new SimpleDateFormat("MMyy").format(new Date()) + "00" + "0902" + transType;
    }

    @Test
    public void searchSaleInvoices() throws Exception {
        invoice(911, 902, 100.5, null, null, "1", null);
        invoice(912, 902, 20, 1, null, "1", null);          // credit note: negated
        invoice(913, 902, 30, null, "4", "1", null);        // instead-of invoice
        invoice(914, 902, 40, null, null, "99", null);      // excluded pay method
        invoice(915, 902, 50, null, null, "1", 3L);         // bank status 3
        invoice(916, 903, 60, null, null, "1", null);       // other staff
        // Only 911 and 912 pass: 913 is an instead-of invoice, 914 has the excluded pay method,
        // 915 has bank status 3, and 916 belongs to staff 903.
        List<PeruBankReceipt> normal = search(form(Constant.RECEIPT_TRANS_TYPE_SALE, null));
        assertEquals(2, normal.size());
        assertTrue(ids(normal).containsAll(Arrays.asList(911L, 912L)));
        for (PeruBankReceipt row : normal) {
            // The credit note of 20 comes back as -20, while the plain invoice keeps 100.5.
            assertEquals(row.getTransId() == 911L ? 100.5 : -20.0, row.getAmount(), 0.001);
            assertEquals(Long.valueOf(1L), row.getTransType());
        }
        PeruBankReceipt insteadForm = form(Constant.RECEIPT_TRANS_TYPE_SALE, null);
        // Invoice type 2 selects the instead-of invoices, so only 913 is returned.
        insteadForm.setTransInvoiceType(2L);
        assertEquals(Arrays.asList(913L), ids(search(insteadForm)));
    }

    @Test
    public void searchPaymentsThroughPaymentBank() throws Exception {
        payment(921, 30, 0L, null);
        payment(922, 0, 0L, null);                                               // no amount: skipped
        payment(923, 15, Constant.PERU_BANK_RECEIPT_TRANS_STATUS_SHOP_CREATED, 1L); // on a shop receipt: skipped
        PeruBankReceipt form = form(Constant.RECEIPT_TRANS_TYPE_PAYMENT, null);
        // With shop and staff codes cleared, the search writes the shop code SH901 into the form,
        // checked at the end of this test.
        form.setShopCode(null);
        form.setStaffCode(null);
        List<PeruBankReceipt> rows = search(form);
        assertEquals(Arrays.asList(921L), ids(rows));
        assertEquals("C-921", rows.get(0).getIsdnContractNo());
        assertEquals(30.0, rows.get(0).getAmount(), 0.001);
        assertEquals("SH901", form.getShopCode());
    }

    @Test
    public void searchShopReceiptsWithAndWithoutStatus() throws Exception {
        shopReceipt(931, 3, 80, 0, null);          // not yet on a bank receipt
        shopReceipt(932, 3, 70, 1, "BR1");         // on bank receipt BR1 (invoice below)
        shopReceipt(933, 3, 60, 1, "BR9");         // no invoice with that code: dropped
        shopReceipt(934, 4, 50, 1, "BR2");         // payment family, on BR2 (payment below)
        shopReceipt(935, 2, 40, 0, null);
        invoice(917, 903, 70, null, null, "1", 1L);
        // The lower-case 'br1' still matches shop receipt 932's 'BR1', so the expected match
        // ignores case.
        sql("update invoice_used set bank_receipt_code = 'br1' where invoice_used_id = 917");
        pay("insert into payment.payment_contract (payment_id, payment_amount, payment_type, create_date, collection_staff_id,"
                + " collection_group_id, receipt_status, receipt_code) values (924, 50, '3', sysdate, 901, 901, 1, 'BR2')");

        List<PeruBankReceipt> all = search(form(Constant.RECEIPT_TRANS_TYPE_SALE, null));
        // Types 4 and 2 belong to the payment family and 933 has no matching invoice, so the sale
        // search keeps only 931 and 932, in that order.
        assertEquals(Arrays.asList(931L, 932L), ids(all));
        assertEquals(Long.valueOf(0L), all.get(0).getReceiptStatus());
        assertEquals(Constant.RECEIPT_TRANS_TYPE_SALE_RECEIPT, all.get(1).getTransType());
        assertEquals(Long.valueOf(1L), all.get(1).getReceiptStatus());
        assertEquals(Arrays.asList(931L), ids(search(form(Constant.RECEIPT_TRANS_TYPE_SALE, 0L))));
        assertEquals(Arrays.asList(932L), ids(search(form(Constant.RECEIPT_TRANS_TYPE_SALE, 1L))));
        // payment family: the payment with the shop receipt's bank code keeps it
        List<PeruBankReceipt> payments = search(form(Constant.RECEIPT_TRANS_TYPE_PAYMENT, 1L));
        // The payment whose receipt code equals shop receipt 934's bank code (BR2) is listed
        // first, followed by the shop receipt itself.
        assertEquals(Arrays.asList(924L, 934L), ids(payments));
        assertEquals(Constant.RECEIPT_TRANS_TYPE_PAYMENT_RECEIPT, payments.get(1).getTransType());
        List<PeruBankReceipt> open = search(form(Constant.RECEIPT_TRANS_TYPE_PAYMENT, 0L));
        assertEquals(Arrays.asList(935L), ids(open));
        // a shop receipt of the plain payment type is listed as a payment receipt
        assertEquals(Constant.RECEIPT_TRANS_TYPE_PAYMENT_RECEIPT, open.get(0).getTransType());
    }

    @Test
    public void createReceiptFromSales() throws Exception {
        invoice(911, 902, 100.5, null, null, "1", null);
        invoice(912, 902, 20, null, null, "1", null);
        PeruBankReceipt form = form(Constant.RECEIPT_TRANS_TYPE_SALE, null);
        BaseResult result = dao.createReceipt(session, pay, user, shop, form, search(form), Locale.ENGLISH);
        assertEquals("SUCCESS", result.getErrorCode());
        // 001 is the first sequence number for this suffix. The expected amount is 100.5 + 20 =
        // 120.5.
        String code = "001" + suffix(1);
        assertEquals(code, result.getMessage());
        assertEquals(120.5, ((Number) one("select amount from peru_bank_receipt where receipt_code = ?", code)).doubleValue(), 0.001);
        assertEquals(1L, num("select receipt_type from peru_bank_receipt where receipt_code = ?", code));
        assertEquals(1L, num("select trans_type from peru_bank_receipt where receipt_code = ?", code));
        assertEquals("Ana", one("select payer_name from peru_bank_receipt where receipt_code = ?", code));
        assertEquals(2L, num("select count(*) from invoice_used where bank_receipt_code = ? and bank_receipt_status = 1 and create_receipt_user = 'ST902'", code));
        assertEquals(2L, num("select count(*) from peru_bank_receipt_detail d, peru_bank_receipt r where d.receipt_id = r.receipt_id"
                + " and r.receipt_code = ? and d.trans_code like 'ST-91%' and d.doc_no like 'F-91%'", code));
    }

    @Test
    public void createReceiptFromPayments() throws Exception {
        payment(921, 30, 0L, null);
        payment(922, 20, null, null);
        PeruBankReceipt form = form(Constant.RECEIPT_TRANS_TYPE_PAYMENT, null);
        BaseResult result = dao.createReceipt(session, pay, user, shop, form, search(form), Locale.ENGLISH);
        // The payment receipt code ends in trans type 2, where a sale code ends in 1.
        String code = "001" + suffix(2);
        assertEquals(code, result.getMessage());
        assertEquals(2L, num("select count(*) from payment.payment_contract where receipt_code = ? and receipt_status = 1 and receipt_user = 'ST902'", code));
        assertEquals(4L, num("select receipt_type from peru_bank_receipt where receipt_code = ?", code));   // dealer channel
        assertEquals(2L, num("select count(*) from peru_bank_receipt_detail d, peru_bank_receipt r where d.receipt_id = r.receipt_id"
                + " and r.receipt_code = ? and d.trans_code like 'C-92%'", code));
    }

    @Test
    public void createReceiptFromShopReceipts() throws Exception {
        shopReceipt(931, 3, 80, 0, null);
        // This detail row ties shop receipt 931 to invoice 918. The update below marks the invoice
        // as held by that shop receipt.
        sql("insert into shop_receipt_detail (receipt_id, trans_id, trans_type) values (931, 918, 3)");
        invoice(918, 902, 80, null, null, "1", null);
        sql("update invoice_used set shop_receipt_id = 931, shop_receipt_status = 1 where invoice_used_id = 918");
        shopReceipt(932, 4, 40, 0, null);
        // This detail row ties shop receipt 932 to payment 925, which is already marked as
        // shop-created on receipt 932.
        sql("insert into shop_receipt_detail (receipt_id, trans_id, trans_type) values (932, 925, 4)");
        payment(925, 40, Constant.PERU_BANK_RECEIPT_TRANS_STATUS_SHOP_CREATED, 932L);
        // Open shop receipts of both families are merged into one selection. createReceipt gets
        // the sale form, yet it is expected to write the bank code through to the invoice and the
        // payment underneath. The total is 80 + 40 = 120.
        List<PeruBankReceipt> selected = search(form(Constant.RECEIPT_TRANS_TYPE_SALE, 0L));
        selected.addAll(search(form(Constant.RECEIPT_TRANS_TYPE_PAYMENT, 0L)));
        assertEquals(Arrays.asList(931L, 932L), ids(selected));
        BaseResult result = dao.createReceipt(session, pay, user, shop, form(Constant.RECEIPT_TRANS_TYPE_SALE, 0L), selected, Locale.ENGLISH);
        String code = result.getMessage();
        assertEquals("SUCCESS", result.getErrorCode());
        assertEquals(2L, num("select count(*) from shop_receipt where bank_receipt_code = ? and receipt_status = 1", code));
        assertEquals(1L, num("select bank_receipt_status from invoice_used where invoice_used_id = 918 and bank_receipt_code = ?", code));
        assertEquals(1L, num("select receipt_status from payment.payment_contract where payment_id = 925 and receipt_code = ?", code));
        assertEquals(120.0, ((Number) one("select amount from peru_bank_receipt where receipt_code = ?", code)).doubleValue(), 0.001);
        assertEquals(2L, num("select count(*) from peru_bank_receipt_detail d, peru_bank_receipt r where d.receipt_id = r.receipt_id"
                + " and r.receipt_code = ? and d.trans_code like 'SR-93%'", code));
    }

    /**
     * Lists with a fresh form of the given type, creates a receipt from every listed row, and
     * returns only the result message.
     */
    private String create(Long transType) throws Exception {
        List<PeruBankReceipt> rows = search(form(transType, null));
        return dao.createReceipt(session, pay, user, shop, form(transType, null), rows, Locale.ENGLISH).getMessage();
    }

    @Test
    public void createReceiptRefusals() throws Exception {
        assertEquals("Select at least one transaction.", dao.createReceipt(session, pay, user, shop,
                form(Constant.RECEIPT_TRANS_TYPE_SALE, null), new ArrayList<PeruBankReceipt>(), Locale.ENGLISH).getMessage());
        // the next code after 999 is 1000, which already exists
        invoice(911, 902, 10, null, null, "1", null);
        sql("insert into peru_bank_receipt (receipt_id, receipt_code, staff_id) values (901, ?, 902)", "999" + suffix(1));
        sql("insert into peru_bank_receipt (receipt_id, receipt_code, staff_id) values (902, ?, 902)", "1000" + suffix(1));
        assertEquals("A bank receipt with this code already exists.", create(Constant.RECEIPT_TRANS_TYPE_SALE));
        sql("delete from peru_bank_receipt where receipt_id in (901, 902)");
        // an invoice already on a bank receipt is refused and nothing is written
        sql("update invoice_used set bank_receipt_status = 1 where invoice_used_id = 911");
        assertEquals("The bank receipt could not be created.", create(Constant.RECEIPT_TRANS_TYPE_SALE));
        // No peru_bank_receipt row for staff 902 remains, so the refused call wrote no header.
        assertEquals(0L, num("select count(*) from peru_bank_receipt where staff_id = 902"));
        // so is one put on a shop receipt since it was listed
        setUp();
        invoice(911, 902, 10, null, null, "1", null);
        List<PeruBankReceipt> rows = search(form(Constant.RECEIPT_TRANS_TYPE_SALE, null));
        // The update runs after the listing, so rows still contains 911 and the refusal has to
        // come from a check made at creation time.
        sql("update invoice_used set shop_receipt_status = 1 where invoice_used_id = 911");
        assertEquals("The bank receipt could not be created.", dao.createReceipt(session, pay, user, shop,
                form(Constant.RECEIPT_TRANS_TYPE_SALE, null), rows, Locale.ENGLISH).getMessage());
        // a payment no longer open
        setUp();
        payment(921, 30, 1L, null);
        assertEquals("The bank receipt could not be created.", create(Constant.RECEIPT_TRANS_TYPE_PAYMENT));
        // credit notes only: the total is not above zero
        setUp();
        invoice(912, 902, 20, 1, null, "1", null);
        assertEquals("The amount must be greater than zero.", create(Constant.RECEIPT_TRANS_TYPE_SALE));
        // a user with no available staff record ends in the general error
        setUp();
        invoice(911, 902, 10, null, null, "1", null);
        // Staff code "nobody" matches no seeded staff row.
        user.setStaffCode("nobody");
        assertEquals("An unexpected error occurred.", create(Constant.RECEIPT_TRANS_TYPE_SALE));
    }

    @Test
    public void nextReceiptCodeAndFindByProperty() throws Exception {
        sql("insert into peru_bank_receipt (receipt_id, receipt_code, staff_id) values (901, '007ABC', 902)");
        sql("insert into peru_bank_receipt (receipt_id, receipt_code, staff_id) values (902, '012abc', 902)");
        sql("insert into peru_bank_receipt (receipt_id, receipt_code, staff_id) values (903, 'X99ABC', 902)");
        sql("insert into peru_bank_receipt (receipt_id, receipt_code, staff_id) values (904, '050ABD', 902)");
        // Only 007ABC and 012abc end in ABC when case is ignored. X99ABC has no numeric prefix,
        // and 050ABD ends differently. The highest number is 12, so the next code is 13 padded to
        // three digits: 013ABC.
        assertEquals("013ABC", dao.getNextReceiptCode(session, "ABC"));
        // With no existing code ending in XYZ, numbering starts at 001.
        assertEquals("001XYZ", dao.getNextReceiptCode(session, "XYZ"));
        // The property is matched exactly, so only receipt 901 is found.
        List found = dao.findByProperty(session, "receiptCode", "007ABC");
        assertEquals(Long.valueOf(901L), ((PeruBankReceipt) found.get(0)).getReceiptId());
        assertEquals(1, found.size());
    }
}

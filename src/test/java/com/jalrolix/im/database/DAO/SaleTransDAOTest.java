/*
 * Tests SaleTransDAO, together with the getListSaleTrans filter of InvoiceBusinessDAO, against a
 * test database. The setup writes an open and a closed shop, a seller with its own collaborator,
 * receivers that fail the owner checks, an accessory and a serialised handset model with prices
 * and the seller's stock, three handsets, and a program linking ACC01 to a 10% discount. The tests
 * run a full sale to a collaborator and its refusal codes, the serial steps alone, the discount
 * arithmetic, pricing without writing, marking sales invoiced, and the TestAP sample, which needs
 * committed data.
 */
package com.jalrolix.im.database.DAO;

import static org.junit.Assert.*;

import com.jalrolix.im.database.BO.BaseResult;
import com.jalrolix.im.database.BO.SaleTrans;
import com.jalrolix.im.database.BO.SaleTransDetail;
import com.jalrolix.im.database.BO.SerialGoods;
import com.jalrolix.im.database.BO.Staff;
import com.jalrolix.im.database.BO.StockModel;
import com.jalrolix.im.test.TestAP;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;

public class SaleTransDAOTest extends DbTestBase {

    private final SaleTransDAO dao = new SaleTransDAO();

    @Before
    public void setUp() {
        // Shop 502 has status 0, so its seller 603 is refused with 003; both shops use price
        // policy PP1.
        sql("insert into shop (shop_id, shop_code, status, price_policy) values (501, 'S501', 1, 'PP1'), (502, 'S502', 0, 'PP1')");
        // a seller, its collaborator, a seller of a closed shop, a receiver without owner, one of another owner
        sql("insert into staff (staff_id, staff_code, name, status, shop_id, staff_owner_id) values (601, 'SELLER', 'Sel', 1, 501, null),"
                + " (602, 'CTV1', 'Coll', 1, 501, 601), (603, 'NOSHOP', 'N', 1, 502, null), (604, 'CTV2', 'C2', 1, 501, null), (605, 'CTV3', 'C3', 1, 501, 999)");
        // Type 7 names the stock_handset table that holds HS01's serials; ACC01 has check_serial 0
        // and needs no ranges.
        sql("insert into stock_type (stock_type_id, name, table_name, status) values (7, 'Handset', 'STOCK_HANDSET', 1), (99, 'Other', 'X', 1)");
        sql("insert into stock_model (stock_model_id, stock_model_code, name, status, stock_type_id, check_serial, telecom_service_id) values"
                + " (701, 'ACC01', 'Cable', 1, 99, 0, 1), (702, 'HS01', 'Phone', 1, 7, 1, 1)");
        // Prices include VAT 18: 11.8 is 10 before tax and 118 is 100.
        sql("insert into price (price_id, stock_model_id, type, price_policy, price, vat, currency, sta_date, status) values"
                + " (801, 701, '1', 'PP1', 11.8, 18, 'PEN', sysdate - 10, 1), (802, 702, '1', 'PP1', 118, 18, 'PEN', sysdate - 10, 1)");
        // SELLER holds 10 of each model in both quantity and quantity_issue; a sale takes from
        // both.
        sql("insert into stock_total (owner_id, owner_type, stock_model_id, state_id, quantity, quantity_issue) values (601, 2, 701, 1, 10, 10), (601, 2, 702, 1, 10, 10)");
        // Handsets 1000000001 to 1000000003 belong to SELLER; the first two have unlock codes U1
        // and U2, the third none.
        for (int i = 1; i <= 3; i++) {
            sql("insert into stock_handset (stock_handset_id, stock_model_id, serial, status, owner_id, owner_type, unlock_code) values (?, 702, ?, 1, 601, 2, ?)",
                    i, "100000000" + i, i < 3 ? "U" + i : null);
        }
        // The program PRG gives ACC01 the 10% tier of an amount group.
        sql("insert into app_params (id, type, code, value, status) values (1, 'PRG', 'ACC01', '901', 1)");
        sql("insert into discount_group (discount_group_id, discount_method) values (951, 1)");
        // Rate 10/100 applies to amounts from 0 to 1000 and started a day ago.
        sql("insert into discount (discount_id, discount_group_id, type, discount_rate_numerator, discount_rate_denominator, from_amount, to_amount, start_datetime, status) values (901, 951, '1', 10, 100, 0, 1000, sysdate - 1, 1)");
    }

    /**
     * With serials, only the first two are used, as one from-to range.
     */
    private static StockModel item(String code, long qty, String... serials) {
        StockModel m = new StockModel();
        m.setStockModelCode(code);
        m.setQuantity(qty);
        if (serials.length > 0) {
            m.setLstSerial(Collections.singletonList(serial(serials[0], serials[1])));
        }
        return m;
    }

    private static SerialGoods serial(String from, String to) {
        SerialGoods s = new SerialGoods();
        s.setFromSerial(from);
        s.setToSerial(to);
        return s;
    }

    private static Staff staff(String code) {
        Staff s = new Staff();
        s.setStaffCode(code);
        return s;
    }

    /**
     * Sells under program PRG and returns only the error code.
     */
    private String sale(String seller, String receiver, boolean forAll, StockModel... items) throws Exception {
        return dao.saveSaleToCollaborator(session, null, staff(seller), receiver, "PRG", Arrays.asList(items), forAll, Locale.ENGLISH).getErrorCode();
    }

    @Test
    public void saleToCollaborator() throws Exception {
        List<StockModel> items = Arrays.asList(item("ACC01", 2), item("HS01", 2, "1000000001", "1000000002"));
        // The padded receiver code is still found.
        BaseResult r = dao.saveSaleToCollaborator(session, null, staff("SELLER"), " CTV1 ", "PRG", items, false, Locale.ENGLISH);
        assertEquals("SUCCESS", r.getErrorCode());
        // The message joins the unlock codes of the two handsets sold; the description is the new
        // sale id.
        assertEquals("U1U2", r.getMessage());
        long id = Long.parseLong(r.getDescription());
        // 23.6 + 236 after tax is 20 + 200 before; 10% off the 20 of ACC01; VAT 18 on 218
        assertEquals(218, ((Number) one("select amount_not_tax from sale_trans where sale_trans_id = ? and status = 2 and sale_trans_type = '3' and receiver_id = 602", id)).doubleValue(), 1e-9);
        // 18% of 218 is 39.24.
        assertEquals(39.24, ((Number) one("select tax from sale_trans where sale_trans_id = ?", id)).doubleValue(), 1e-9);
        assertEquals(257.24, ((Number) one("select amount_tax from sale_trans where sale_trans_id = ?", id)).doubleValue(), 1e-9);
        // The 2 off is kept on the sale and on the ACC01 detail row.
        assertEquals(2, ((Number) one("select discount from sale_trans where sale_trans_id = ?", id)).doubleValue(), 1e-9);
        assertEquals(2, ((Number) one("select discount_amount from sale_trans_detail where sale_trans_id = ? and stock_model_id = 701", id)).doubleValue(), 1e-9);
        // The two serials are stored as one range row of quantity 2.
        assertEquals(1, num("select count(*) from sale_trans_serial s, sale_trans_detail d where s.sale_trans_detail_id = d.sale_trans_detail_id and d.sale_trans_id = ? and s.quantity = 2", id));
        // Both handsets now belong to CTV1 with status 0, and CTV1 is their first buyer.
        assertEquals(2, num("select count(*) from stock_handset where owner_id = 602 and status = 0 and last_status = 0 and first_buy_owner_id = 602"));
        // ACC01 stock fell from 10 + 10 to 8 + 8.
        assertEquals(16, num("select sum(quantity + quantity_issue) from stock_total where owner_id = 601 and stock_model_id = 701"));
    }

    @Test
    public void saleRefusals() throws Exception {
        // An unknown seller gives 002; a seller of the closed shop gives 003.
        assertEquals("ERR_SaleTransDAO_002", sale("NOBODY", "CTV1", false, item("ACC01", 1)));
        assertEquals("ERR_SaleTransDAO_003", sale("NOSHOP", "CTV1", false, item("ACC01", 1)));
        // A blank receiver gives 015; an unknown one gives 004.
        assertEquals("ERR_SaleTransDAO_015", sale("SELLER", " ", false, item("ACC01", 1)));
        assertEquals("ERR_SaleTransDAO_004", sale("SELLER", "NOBODY", false, item("ACC01", 1)));
        // A receiver with no owner gives 016; one owned by another staff gives 017.
        assertEquals("ERR_SaleTransDAO_016", sale("SELLER", "CTV2", false, item("ACC01", 1)));
        assertEquals("ERR_SaleTransDAO_017", sale("SELLER", "CTV3", false, item("ACC01", 1)));
        // a sale for all skips the owner checks
        assertEquals("ERR_SaleTransDAO_005", sale("SELLER", "CTV3", true, item(" ", 1)));
        // Quantity 0 gives 006; an unknown code gives 007.
        assertEquals("ERR_SaleTransDAO_006", sale("SELLER", "CTV1", false, item("ACC01", 0)));
        assertEquals("ERR_SaleTransDAO_007", sale("SELLER", "CTV1", false, item("NONE", 1)));
        // KIT_MFS and ANYPAY get their own codes, 020 and 021; NOTYPE has stock type 98, which has
        // no stock_type row.
        sql("insert into stock_model (stock_model_id, stock_model_code, status, stock_type_id) values (703, 'KIT_MFS', 1, 99), (704, 'ANYPAY', 1, 99), (705, 'NOTYPE', 1, 98)");
        assertEquals("ERR_SaleTransDAO_020", sale("SELLER", "CTV1", false, item("KIT_MFS", 1)));
        assertEquals("ERR_SaleTransDAO_021", sale("SELLER", "CTV1", false, item("ANYPAY", 1)));
        // With a stock_owner_tmp row for CTV1, ANYPAY gets past 021 and fails with 008, the code
        // calculatePrice gives a model without a price.
        sql("insert into stock_owner_tmp (stock_id, owner_id, owner_type) values (77, 602, 2)");
        assertEquals("ERR_SaleTransDAO_008", sale("SELLER", "CTV1", false, item("ANYPAY", 1)));
        assertEquals("ERR_SaleTransDAO_009", sale("SELLER", "CTV1", false, item("NOTYPE", 1)));
        // HS01 without serial ranges gives 010, 11 ACC01 against 10 held gives 013, and a serial
        // SELLER does not hold gives 014.
        assertEquals("ERR_SaleTransDAO_010", sale("SELLER", "CTV1", false, item("HS01", 1)));
        assertEquals("ERR_SaleTransDAO_013", sale("SELLER", "CTV1", false, item("ACC01", 11)));
        assertEquals("ERR_SaleTransDAO_014", sale("SELLER", "CTV1", false, item("HS01", 1, "1000000009", "1000000009")));
    }

    @Test
    public void serialSteps() throws Exception {
        Staff seller = StaffDAO.findByCode(session, "SELLER", 1L);
        Staff receiver = StaffDAO.findByCode(session, "CTV1", 1L);
        SaleTransDetail d = new SaleTransDetail();
        d.setSaleTransDetailId(55L);
        d.setSaleTransDate(new Date());
        d.setStockModelId(702L);
        d.setQuantity(2L);
        List<SerialGoods> two = Collections.singletonList(serial("1000000001", "1000000002"));
        // saveSaleTransSerial marks the serials sold, the owner stays
        assertTrue(dao.saveSaleTransSerial(session, seller, 7L, d, two, 1L, "3"));
        assertEquals(2, num("select count(*) from stock_handset where owner_id = 601 and status = 0"));
        assertEquals(1, num("select count(*) from sale_trans_serial where sale_trans_detail_id = 55 and quantity = 2"));
        // An empty range list, and a one-serial range for quantity 2, both return false.
        assertFalse(dao.saveSaleTransSerial(session, seller, 7L, d, new ArrayList<SerialGoods>(), 1L, "3"));
        assertFalse(dao.saveSaleTransSerial(session, seller, 7L, d, Collections.singletonList(serial("1000000003", "1000000003")), 1L, "3"));
        // the collaborator step: no ranges, no model, serials already sold, ranges short of the quantity
        assertFalse(dao.saveSaleTransToCollaboratorSerial(session, seller, receiver, 7L, 702L, d, null, 1L, "3"));
        assertFalse(dao.saveSaleTransToCollaboratorSerial(session, seller, receiver, 7L, 799L, d, two, 1L, "3"));
        assertFalse(dao.saveSaleTransToCollaboratorSerial(session, seller, receiver, 7L, 702L, d, two, 1L, "3"));
        assertFalse(dao.saveSaleTransToCollaboratorSerial(session, seller, receiver, 7L, 702L, d, Collections.singletonList(serial("1000000003", "1000000003")), 1L, "3"));
        assertEquals(1, num("select count(*) from stock_handset where owner_id = 602 and serial = '1000000003'"));
    }

    @Test
    public void discountTotal() {
        // Group 952 uses method 2: 1.5 a unit from 5 up to 100.
        sql("insert into discount_group (discount_group_id, discount_method) values (952, 2)");
        sql("insert into discount (discount_id, discount_group_id, type, discount_amount, from_amount, to_amount, start_datetime, status) values (902, 952, '2', 1.5, 5, 100, sysdate - 1, 1)");
        // by amount: 10% of the group's 20 + 30
        StockModel a = line(951L, 20, 1), b = line(951L, 30, 1);
        // The group's 20 + 30 = 50 falls in the 0 to 1000 tier: 10% gives 5, spread as 2 and 3
        // over the lines.
        assertEquals(5, dao.getDiscountTotal(session, Arrays.asList(a, b)), 1e-9);
        assertEquals(3, b.getDiscountAmount(), 1e-9);
        // Each line records the discount row applied to it.
        assertEquals(Long.valueOf(901L), a.getDiscountId());
        // by quantity: 1.5 a unit once the group holds 5 units; 4 units reach no tier
        assertEquals(10.5, dao.getDiscountTotal(session, Arrays.asList(line(952L, 10, 3), line(952L, 10, 4))), 1e-9);
        assertEquals(0, dao.getDiscountTotal(session, Arrays.asList(line(952L, 10, 4))), 1e-9);
        // A null list gives 0.
        assertEquals(0, dao.getDiscountTotal(session, null), 1e-9);
        // a fixed amount by invoice amount is taken as it is
        sql("insert into discount_group (discount_group_id, discount_method) values (953, 1)");
        sql("insert into discount (discount_id, discount_group_id, type, discount_amount, from_amount, to_amount, start_datetime, status) values (903, 953, '2', 4, 0, 100, sysdate - 1, 1)");
        // Type 2 in a method-1 group yields 4 itself, not a rate on 20.
        assertEquals(4, dao.getDiscountTotal(session, Arrays.asList(line(953L, 20, 1))), 1e-9);
    }

    /**
     * Price is fixed at 10; only group, amount before tax and quantity vary.
     */
    private static StockModel line(Long group, double beforeTax, long qty) {
        StockModel m = new StockModel();
        m.setDiscountGroupId(group);
        m.setAmountBeforeTax(beforeTax);
        m.setQuantity(qty);
        m.setPrice(10d);
        return m;
    }

    @Test
    public void calculatePrice() throws Exception {
        StockModel acc = item("ACC01", 2), hs = item("HS01", 2);
        // The same lines as the sale test, priced without writing a sale.
        BaseResult r = dao.calculatePrice(session, staff("SELLER"), "PRG", Arrays.asList(acc, hs), Locale.ENGLISH);
        assertEquals("SUCCESS", r.getErrorCode());
        // The total matches the sale, 218 net plus 39.24 VAT, returned as text.
        assertEquals("257.24", r.getDescription());
        assertEquals(Long.valueOf(801L), acc.getPriceId());
        assertEquals(20, acc.getAmountBeforeTax(), 0);
        // Line tax is 18% of the 20 before discount: 3.6.
        assertEquals(3.6, acc.getAmountTax(), 0);
        assertEquals(2, acc.getDiscountAmount(), 0);
        assertEquals(236, hs.getAmountAfterTax(), 0);
        // No sale is written and stock is unchanged.
        assertEquals(0, num("select count(*) from sale_trans"));
        assertEquals(20, num("select sum(quantity) from stock_total where owner_id = 601"));
        // the sale's refusals for the same checks ("_": a blank code)
        assertEquals("ERR_SaleTransDAO_002", dao.calculatePrice(session, null, "PRG", Arrays.asList(item("ACC01", 1)), Locale.ENGLISH).getErrorCode());
        sql("insert into stock_model (stock_model_id, stock_model_code, status, stock_type_id) values (705, 'NOTYPE', 1, 98), (706, 'NOPRICE', 1, 99)");
        // Each case is seller, model code, quantity and expected code, separated by spaces.
        for (String c : new String[] {"NOBODY ACC01 1 002", "NOSHOP ACC01 1 003", "SELLER _ 1 005", "SELLER ACC01 0 006",
                "SELLER NONE 1 007", "SELLER NOTYPE 1 009", "SELLER NOPRICE 1 008"}) {
            String[] f = c.split(" ");
            StockModel line = item(f[1].replace('_', ' '), Long.parseLong(f[2]));
            // The case text is the assertion message, so a failure names its case.
            assertEquals(c, "ERR_SaleTransDAO_" + f[3], dao.calculatePrice(session, staff(f[0]), "PRG", Arrays.asList(line), Locale.ENGLISH).getErrorCode());
        }
    }

    /**
     * Writes a minimal sale of shop 501 dated now, with VAT 18 and service 1.
     */
    private void saleTrans(long id, long staffId, String type, int status) {
        sql("insert into sale_trans (sale_trans_id, shop_id, staff_id, sale_trans_type, status, vat, telecom_service_id, sale_trans_date) values (?, 501, ?, ?, ?, 18, 1, sysdate)",
                id, staffId, type, status);
    }

    /**
     * A type 7 filter for seller 601 today, which the DAO widens to the staff 601 owns.
     */
    private static SaleTrans ownedFilter() {
        SaleTrans f = new SaleTrans();
        f.setShopId(501L);
        f.setStaffId(601L);
        f.setSaleTransType("7");
        f.setTelecomServiceId(1L);
        f.setSaleTransDate(new Date());
        return f;
    }

    @Test
    public void invoiceMembers() throws Exception {
        // 1002 is billed (status 3); 1003 and 1005 belong to CTV1, 1004 to a staff with no owner.
        saleTrans(1001, 601, "3", 2);
        saleTrans(1002, 601, "3", 3);
        saleTrans(1003, 602, "7", 2);
        saleTrans(1004, 604, "7", 2);
        saleTrans(1005, 602, "7", 2);
        // InvoiceBusinessDAO prepares the filter (VAT 18; type 7 selects the staff owned by the staff)
        InvoiceBusinessDAO ibd = new InvoiceBusinessDAO();
        SaleTrans f = new SaleTrans();
        f.setShopId(501L);
        f.setListSaleTransId(Arrays.asList(1001L, 1002L));
        // Of 1001 and 1002 only unbilled 1001 comes back.
        List<SaleTrans> lst = ibd.getListSaleTrans(session, f, null, null);
        assertEquals(1, lst.size());
        // Type 7 gives 1003 and 1005, the sales of staff owned by 601.
        assertEquals(2, ibd.getListSaleTrans(session, ownedFilter(), null, null).size());
        // With 1 and 1 as the last two arguments the first row is 1005, not 1003.
        assertEquals(Long.valueOf(1005L), ibd.getListSaleTrans(session, ownedFilter(), 1L, 1L).get(0).getSaleTransId());
        // invoicing marks them billed by the invoice; a billed one cannot be marked again
        assertTrue(SaleTransDAO.updateInvoiceToSaleTrans(session, 77L, lst));
        // Flushes so the native count sees the update.
        session.flush();
        assertEquals(1, num("select count(*) from sale_trans where sale_trans_id = 1001 and status = 3 and invoice_used_id = 77 and invoice_create_date is not null"));
        // Marking again, or with a null invoice id, returns false.
        assertFalse(SaleTransDAO.updateInvoiceToSaleTrans(session, 78L, lst));
        assertFalse(SaleTransDAO.updateInvoiceToSaleTrans(session, null, lst));
    }

    @Test
    public void testApPricesThroughCalculatePrice() throws Exception {
        // TestAP opens its own session: its data is committed, then removed
        String[] del = {"delete from app_params where id = 90", "delete from discount where discount_id = 90",
            "delete from discount_group where discount_group_id = 90", "delete from price where price_id = 90",
            "delete from stock_model where stock_model_id = 202580", "delete from staff where staff_id = 90",
            "delete from shop where shop_id = 90", "delete from stock_type where stock_type_id = 99"};
        // Rolls back setUp, whose stock_type 99 would clash with the insert below, and starts a
        // fresh transaction.
        session.getTransaction().rollback();
        session.beginTransaction();
        sql("insert into shop (shop_id, shop_code, status, price_policy) values (90, 'S90', 1, 'PP90')");
        sql("insert into staff (staff_id, staff_code, status, shop_id) values (90, 'SAMPLE_STAFF', 1, 90)");
        sql("insert into stock_model (stock_model_id, stock_model_code, status, stock_type_id) values (202580, '050006', 1, 99)");
        sql("insert into stock_type (stock_type_id, name, table_name, status) values (99, 'Other', 'X', 1)");
        sql("insert into price (price_id, stock_model_id, type, price_policy, price, vat, sta_date, status) values (90, 202580, '1', 'PP90', 4.725, 18, sysdate - 1, 1)");
        sql("insert into app_params (id, type, code, value, status) values (90, 'BR_CS01', '050006', '90', 1)");
        sql("insert into discount_group (discount_group_id, discount_method) values (90, 2)");
        sql("insert into discount (discount_id, discount_group_id, type, discount_amount, from_amount, to_amount, start_datetime, status) values (90, 90, '2', 0.5, 1, 10, sysdate - 1, 1)");
        // The commit makes these rows visible outside this transaction.
        session.getTransaction().commit();
        // System.err is captured; TestAP is expected to write nothing there.
        PrintStream err = System.err;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        try {
            System.setErr(new PrintStream(buf));
            TestAP.calculatePrice();
            System.setErr(err);
            assertEquals("", buf.toString());
            // the same call on these data: 2 x 4.725 after tax, less 2 x 0.5 before tax
            session.beginTransaction();
            StockModel a = item("050006", 2);
            BaseResult r = dao.calculatePrice(session, StaffDAO.findByCode(session, "SAMPLE_STAFF", 1L), "BR_CS01", Arrays.asList(a), Locale.ENGLISH);
            assertEquals("8.27", r.getDescription());
            assertEquals(1, a.getDiscountAmount(), 1e-9);
            // This check writes nothing, so it is rolled back.
            session.getTransaction().rollback();
        } finally {
            // Restored here too in case TestAP throws.
            System.setErr(err);
            session.beginTransaction();
            // Deletes the committed rows, those that refer to others first, commits, and leaves a
            // transaction open as the test found one.
            for (String d : del) {
                sql(d);
            }
            session.getTransaction().commit();
            session.beginTransaction();
        }
    }
}

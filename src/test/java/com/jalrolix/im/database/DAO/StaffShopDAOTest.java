/*
 * Checks staff and shop lookups over two shops and two staff that are seeded before each test.
 * Shop 10 sits under Constant.VT_SHOP_ID with channel type 1, and shop 11 has channel type 2 and
 * no parent. Staff 20 is active in shop 10, and staff 21 is inactive in shop 11, so the status
 * filters split them.
 */
package com.jalrolix.im.database.DAO;

import static org.junit.Assert.*;

import com.jalrolix.im.common.util.Constant;

import java.util.List;

import org.junit.Before;
import org.junit.Test;

public class StaffShopDAOTest extends DbTestBase {

    @Before
    public void setUp() {
        // The two channel types differ in object_type and is_vt_unit, which the isAgentChannel
        // checks use to tell shop 10 (type 1) from shop 11 (type 2).
        sql("insert into channel_type (channel_type_id, object_type, is_vt_unit, status) values (1, '1', '2', 1)");
        sql("insert into channel_type (channel_type_id, object_type, is_vt_unit, status) values (2, '2', '1', 1)");
        sql("insert into shop (shop_id, shop_code, name, status, channel_type_id, parent_shop_id) values (10, 'SH10', 'Agent shop', 1, 1, ?)", Constant.VT_SHOP_ID);
        sql("insert into shop (shop_id, shop_code, name, status, channel_type_id) values (11, 'SH11', 'Own shop', 1, 2)");
        sql("insert into staff (staff_id, staff_code, name, status, shop_id, id_no, channel_type_id, staff_owner_id) values (20, 'ST20', 'Ana', 1, 10, 'DNI1', ?, 21)", Constant.CHANNEL_TYPE_ID_STAFF);
        sql("insert into staff (staff_id, staff_code, name, status, shop_id, id_no) values (21, 'ST21', 'Luis', 0, 11, 'DNI2')");
    }

    @Test
    public void staffLookups() throws Exception {
        StaffDAO dao = new StaffDAO(session);
        assertEquals("ST20", StaffDAO.findById(session, 20L).getStaffCode());
        assertNull(StaffDAO.findById(session, null));
        assertEquals("Ana", dao.findById(20L).getName());
        // Staff 21 has status 0, so asking for status 1 gives null.
        assertNull(StaffDAO.findByIdAndStatus(session, 21L, 1L));
        // The code is padded with spaces and still finds ST21 at status 0.
        assertEquals(Long.valueOf(21L), StaffDAO.findByCode(session, " ST21 ", 0L).getStaffId());
        assertEquals("Ana", dao.findStaffByStaffCode("ST20").getName());
        // The available lookup skips the inactive staff 21.
        assertNull(dao.findStaffAvailableByStaffCode("ST21"));
        assertEquals(Long.valueOf(20L), StaffDAO.findStaffAvailableByStaffCode(session, "ST20").getStaffId());
        // The lowercase value st21 still matches one row.
        assertEquals(1, dao.findByProperty("staffCode", "st21").size());
        // Shop 10 holds only staff 20.
        assertEquals(1, StaffDAO.findAllStaffOfShopWithShopId(session, 10L).size());
    }

    @Test(expected = IllegalArgumentException.class)
    public void staffPropertyMustBeAPlainName() {
        // A property name carrying SQL text is refused with IllegalArgumentException.
        new StaffDAO(session).findByProperty("staffCode) or (1=1", "x");
    }

    @Test
    public void staffByIdNumberOrAgentIsdn() {
        sql("insert into channel_type (channel_type_id, object_type, is_vt_unit, status) values (3, '2', '2', 1)");
        sql("insert into staff (staff_id, staff_code, name, status, shop_id, id_no, channel_type_id) values (22, 'ST22', 'Eva', 1, 10, 'DNI3', 3)");
        // The agent isdn is stored as 051999, with a leading zero, and is owned by staff 22 as
        // owner type 2.
        sql("insert into account_agent (account_id, owner_id, owner_type, isdn, status) values (1, 22, 2, '051999', 1)");
        StaffDAO dao = new StaffDAO(session);
        List byIdNo = dao.findStaffByIdNoAndIsdn("DNI3", null);
        assertEquals(1, byIdNo.size());
        // Searching for 51999, without the zero, still finds staff 22.
        assertEquals(1, dao.findStaffByIdNoAndIsdn(null, "51999").size());
        // With both criteria null, the result is an empty list.
        assertTrue(dao.findStaffByIdNoAndIsdn(null, null).isEmpty());
    }

    @Test
    public void shopLookups() throws Exception {
        ShopDAO dao = new ShopDAO(session);
        assertEquals("SH10", dao.findById(10L).getShopCode());
        assertEquals("SH11", dao.findById(session, 11L).getShopCode());
        // Shop 10 has status 1, so asking for status 0 gives null.
        assertNull(ShopDAO.findByIdAndStatus(session, 10L, 0L));
        assertEquals(Long.valueOf(11L), ShopDAO.findByCode(session, "SH11", 1L).getShopId());
        assertEquals("SH10", ShopDAO.getShopByStaffCode(session, "ST20").getShopCode());
        assertEquals(Long.valueOf(10L), dao.findShopIdByStaffId(20L));
        assertTrue(dao.isAgentChannel(10L));
        assertFalse(dao.isAgentChannel(11L));
        assertEquals(Long.valueOf(10L), ShopDAO.findShopByStaffIdAndNotBelongVT(session, 20L).getShopId());
    }
}

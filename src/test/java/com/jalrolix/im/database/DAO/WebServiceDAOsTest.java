/*
 * setUp stores one PSTN number on DSLAM 7 in province HN, maps po codes 04 and 0 to HN, and adds
 * exchanges whose po code followed by the prefix starts a number. The tests check the number and
 * exchange lookups for a number given with or without its leading 0. They also check the
 * collaborator lookups by id number, by staff code and by owner.
 */
package com.jalrolix.im.database.DAO;

import static org.junit.Assert.*;

import com.jalrolix.im.database.BO.StockIsdnPstn_Exchange;

import org.junit.Before;
import org.junit.Test;

/**
 * The AP and CTV web-service DAOs, with the PSTN number and exchange lookups they rest on.
 */
public class WebServiceDAOsTest extends DbTestBase {

    @Before
    public void setUp() {
        sql("insert into stock_isdn_pstn (isdn, isdn_status, hlr_status, das, module, port, rack, shelf, slot, dslam_id) values ('043812345', 1, 2, 'D1', 'M1', 'P1', 'R1', 'SH1', 'SL1', 7)");
        sql("insert into dslam (dslam_id, province) values (7, 'HN')");
        sql("insert into area (pstn_code, parent_code, province) values ('04', null, 'HN')");
        sql("insert into area (pstn_code, parent_code, province) values ('0', 'HN', 'HN')");
        sql("insert into pstn_isdn_exchange (exchange_id, po_code, prefix) values (1, '04', '38')");
        sql("insert into pstn_isdn_exchange (exchange_id, po_code, prefix) values (2, '04', '3')");
        sql("insert into pstn_isdn_exchange (exchange_id, po_code, prefix) values (3, '0', '43812')");
        sql("insert into pstn_isdn_exchange (exchange_id, po_code, prefix) values (4, '05', '5')");
        sql("insert into pstn_isdn_exchange (exchange_id, po_code, prefix) values (5, '0', '5')");
    }

    @Test
    public void pstnNumberWithItsExchange() throws Exception {
        // given without its leading 0: the exchange is looked up with the number found
        StockIsdnPstn_Exchange ex = new WebServiceAPDAO(session).findStockIsdnPstn_Exchange("43812345");
        assertEquals("043812345", ex.getIsdn());
        assertEquals(Long.valueOf(1L), ex.getIsdnStatus());
        // The stock row's shelf, rack and slot are expected back as csc, dnset and rchs.
        assertEquals("SH1", ex.getCsc());
        assertEquals("R1", ex.getDnset());
        assertEquals("SL1", ex.getRchs());
        assertEquals("LCO-1&LC-1&LCT-1&NTT-1", ex.getOcr());
        // the longest prefix of the number's own province, not the longer one of another po_code
        assertEquals(Long.valueOf(1L), ex.getExchangeId());
        // A number not in stock gives null.
        assertNull(new WebServiceAPDAO(session).findStockIsdnPstn_Exchange("0999"));
    }

    @Test
    public void pstnLookups() throws Exception {
        // findByIsdn is expected to add the leading 0 that the given number lacks.
        assertEquals("043812345", new StockIsdnPstnDAO(session).findByIsdn("43812345").getIsdn());
        assertNull(new StockIsdnPstnDAO(session).findByIsdn("0999"));
        PstnIsdnExchangeDAO dao = new PstnIsdnExchangeDAO(session);
        // a number not in stock falls back to the longest prefix of any province
        assertEquals(Long.valueOf(4L), dao.findExchangeIdByIsdn(" 0551234 "));
        // No exchange starts 077, so the lookup gives null.
        assertNull(dao.findExchangeIdByIsdn("0771234"));
        // an exchange without prefix starts its numbers with the po_code alone
        sql("insert into pstn_isdn_exchange (exchange_id, po_code, prefix) values (6, '066', null)");
        assertEquals(Long.valueOf(6L), dao.findExchangeIdByIsdn("066123456"));
        assertNull(dao.findExchangeIdByIsdn(null));
    }

    @Test
    public void collaboratorLookups() throws Exception {
        sql("insert into channel_type (channel_type_id, object_type, is_vt_unit, status) values (3, '2', '2', 1)");
        sql("insert into staff (staff_id, staff_code, name, status, id_no, channel_type_id, staff_owner_id) values (20, 'CTV20', 'Ana', 1, 'DNI1', 3, 21)");
        sql("insert into staff (staff_id, staff_code, name, status) values (21, 'MGR21', 'Luis', 1)");
        WebServiceCTVDAO dao = new WebServiceCTVDAO(session);
        // The id number and the staff code are given in lower case and are expected to match
        // ignoring case.
        assertEquals("CTV20", dao.findStaffByIdNoAndIsdn("dni1", null).get(0).getStaffCode());
        assertEquals("Ana", dao.findStaffByStaffCode("ctv20").getName());
        assertNull(dao.findStaffByStaffCode("NONE"));
        // The manager is the staff whose id is CTV20's staff_owner_id; MGR21 has no owner, so its
        // lookup gives null.
        assertEquals("MGR21", dao.findStaffManagement("CTV20").getStaffCode());
        assertNull(dao.findStaffManagement("NONE"));
        assertNull(dao.findStaffManagement("MGR21"));
    }
}

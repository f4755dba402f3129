/*
 * Checks that BaseImJdbcDAO.addMethodCallLog writes its row to the database named by its static
 * connection settings, which are copied from the test session's own URL, then counts that row
 * through the session.
 */
package com.jalrolix.im.database.DAO;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class BaseImJdbcDAOTest extends DbTestBase {

    @Test
    public void methodCallLogIsWrittenOnTheSetConnection() throws Exception {
        String url = (String) session.connection().getMetaData().getURL();
        // The DAO opens connections from these static fields rather than from the session, so the
        // URL is read back from the session's own connection to point both at one database; the
        // fields stay set after the test.
        BaseImJdbcDAO.dbConnStr = url;
        BaseImJdbcDAO.dbUser = "SA";
        BaseImJdbcDAO.dbPass = "";
        BaseImJdbcDAO.addMethodCallLog("Cls", "audited", "p=1", "OK");
        assertEquals(1L, num("select count(*) from method_call_log where method_name = 'audited' and method_call_result = 'OK'"));
    }
}

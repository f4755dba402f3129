package com.jalrolix.im.database.DAO;

import com.jalrolix.im.database.config.IMSessionFactory;

import java.util.List;

import org.hibernate.Query;
import org.hibernate.Session;
import org.junit.After;
import org.junit.Before;

/**
 * Each test runs in a session of the stand-in database whose transaction is rolled back at the end.
 */
public abstract class DbTestBase {

    protected Session session;

    @Before
    public void openSession() {
        session = IMSessionFactory.getSession();
        // Every insert of a test runs in this transaction, so the rollback undoes it and tests
        // need no cleanup.
        session.beginTransaction();
    }

    @After
    public void rollback() {
        session.getTransaction().rollback();
        session.close();
    }

    /** Runs an insert, update or delete with positional parameters. */
    protected int sql(String sql, Object... params) {
        return query(sql, params).executeUpdate();
    }

    /** The first column of the first row, or null. */
    protected Object one(String sql, Object... params) {
        List lst = query(sql, params).list();
        return lst.isEmpty() ? null : lst.get(0);
    }

    /** The first column of the first row as a long. */
    protected long num(String sql, Object... params) {
        // Throws NullPointerException when the query returns no row.
        return ((Number) one(sql, params)).longValue();
    }

    private Query query(String sql, Object... params) {
        // Flushes pending entity changes so the native SQL sees them.
        session.flush();
        Query query = session.createSQLQuery(sql);
        for (int i = 0; i < params.length; i++) {
            // Parameters are zero-based and fill the ? placeholders in order.
            query.setParameter(i, params[i]);
        }
        return query;
    }
}

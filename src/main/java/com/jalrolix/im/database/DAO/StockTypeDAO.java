/*
 * Lists stock types of a given status whose inventoryType is 1 or 2, sorted by name, through a
 * caller-supplied session.
 */
package com.jalrolix.im.database.DAO;

import com.jalrolix.im.database.BO.StockType;

import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

public class StockTypeDAO extends BaseIMDAO {

    public StockTypeDAO(Session session) {
        this.setSession(session);
    }

    public StockTypeDAO() {
    }

    public static List<StockType> findAllStockTypeByStatus(Session session, Long status) throws Exception {
        try {
            Query query = session.createQuery(" from StockType sk where sk.status = ? and inventoryType in (1,2) order by name asc");
            query.setLong(0, status);
            return query.list();
        } catch (HibernateException e) {
            e.printStackTrace();
            // Hibernate failures are printed and then wrapped in a checked Exception, so callers
            // must handle Exception.
            throw new Exception(e);
        }
    }
}

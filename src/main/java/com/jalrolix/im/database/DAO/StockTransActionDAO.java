/*
 * Looks up StockTransAction rows through a Hibernate session supplied by the caller. The two
 * static finders build an HQL query with positional parameters. They filter on either the
 * transaction id or the action code, plus the action type, and return the first row of the result
 * or null. A creation-date clause, with its third parameter, is added only when a date is given.
 * findById is an instance method that loads one row by primary key, and every method logs runtime
 * failures and rethrows them to the caller.
 */
package com.jalrolix.im.database.DAO;

import com.jalrolix.im.database.BO.StockTransAction;

import java.util.Date;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.Query;
import org.hibernate.Session;

/**
 *
 * Data Access Object for StockTransAction
 *
 */
public class StockTransActionDAO {

    private static final Log log = LogFactory.getLog(StockTransActionDAO.class);
    //property constants
    public static final String STOCK_TRANS_ID = "stockTransId";
    /**
     * String names of entity properties; the queries below spell these names out inline instead of
     * using the constants.
     */
    public static final String ACTION_CODE = "actionCode";
    public static final String ACTION_TYPE = "actionType";
    public static final String NOTE = "note";
    public static final String USERNAME = "username";
    public static final String ACTION_STAFF_ID = "actionStaffId";
    public static final String APPROVE_STAFF_ID = "approveStaffId";

    /**
     * Find the first stock trans action row by StockTransID and Type
     * @param stockTransID
     * @param type
     * @param createDate optional lower bound on the creation date, ignored when null
     * @return the first matching stock trans action row, or null if none
     */
public static StockTransAction findByActionCodeAndType(Session session, Long stockTransID, Long type, Date createDate) {
        log.debug("finding StockTransAction instance with STOCK_TRANS_ID = "
                + stockTransID + " and ACTION_TYPE= " + type);
        try {
            String queryString = "from StockTransAction as model where model.stockTransId = ? and model.actionType= ? ";            
            // The bound is passed through trunc in the database, so rows are compared against the
            // truncated form of createDate rather than its exact value.
            if(createDate!=null){
                queryString+=" and create_datetime >= trunc(?) ";
            }
            Query queryObject = session.createQuery(queryString);
            queryObject.setParameter(0, stockTransID);
            queryObject.setParameter(1, type);
            // Must follow the same condition as the clause above, since binding index 2 with no
            // third placeholder in the query would fail.
            if(createDate!=null){
                queryObject.setParameter(2, createDate);
            }
            List lst = queryObject.list();
            // The query has no ordering, so when several rows match, the one returned is whichever
            // the database lists first.
            if (lst.size() <= 0) {
                return null;
            } else {
                  return (StockTransAction)lst.get(0);
            }

        } catch (RuntimeException re) {
            log.error("find by STOCK_TRANS_ID and ACTION_TYPE failed", re);
            throw re;
        }
    }

      /**
       * Works like the finder above but matches on the action code string instead of the
       * transaction id, with the same optional date bound and first-row-or-null result.
       */
      public static StockTransAction findActionByActionCodeAndType(Session session, String actionCode, Long type, Date createDate) {

        log.debug("finding StockTransAction instance with action_code = "
                + actionCode + " and ACTION_TYPE= " + type);
        try {
            String queryString = "from StockTransAction as model where model.actionCode = ? and model.actionType= ? ";            
            if(createDate!=null){
                queryString+=" and create_datetime >= trunc(?) ";
            }
            Query queryObject = session.createQuery(queryString);
            queryObject.setParameter(0, actionCode);
            queryObject.setParameter(1, type);
            if(createDate!=null){
                queryObject.setParameter(2, createDate);
            }
            List lst = queryObject.list();
            if (lst.size() <= 0) {
                return null;
            } else {
                  return (StockTransAction)lst.get(0);
            }

        } catch (RuntimeException re) {
            log.error("find by ACTION_CODE and ACTION_TYPE failed", re);
            throw re;
        }
    }

    /**
     * Uses session.get with the entity name, which yields null when no row has this id.
     */
    public StockTransAction findById(Session session, java.lang.Long id) {
        log.debug("getting StockTransAction instance with id: " + id);
        try {
            return (StockTransAction) session
                    .get("com.jalrolix.im.database.BO.StockTransAction", id);
        } catch (RuntimeException re) {
            log.error("get failed", re);
            throw re;
        }
    }
}

package com.jalrolix.im.database.DAO;

import com.jalrolix.im.database.BO.StockTrans;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.Query;
import org.hibernate.Session;

/**
 * Data access object (DAO) for domain model class StockTrans.
 */
public class StockTransDAO {

    private static final Log log = LogFactory.getLog(StockTransDAO.class);

    /**
     * The stock transaction of an action (stock_trans_action.stock_trans_id), or null when the
     * action or its transaction does not exist. The entity is managed by the session, so changes
     * to it are written at flush.
     */
    public static StockTrans findByActionId(Session session, Long actionId) {
        log.debug("finding StockTrans instance with actionId: " + actionId);
        try {
            // Only the StockTrans side is selected, so each result row is a single StockTrans, not
            // a pair.
            String queryString = "select st from StockTrans st, StockTransAction sta "
                    + " where st.stockTransId = sta.stockTransId and sta.actionId = ? ";
            Query queryObject = session.createQuery(queryString);
            queryObject.setParameter(0, actionId);
            List lst = queryObject.list();
            if (lst.isEmpty()) {
                return null;
            }
            // If several rows come back, the first one is returned; the query sets no order.
            return (StockTrans) lst.get(0);
        } catch (RuntimeException re) {
            log.error("find by action id failed", re);
            throw re;
        }
    }
}

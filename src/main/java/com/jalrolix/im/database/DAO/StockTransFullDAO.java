/*
 * Reads stock transaction data through a caller-supplied Hibernate session. findByActionId loads
 * the StockTransFull rows for one action and numbers them in list order. For each row it builds a
 * StockTransSerial example from the row's model, transaction and state ids and attaches the
 * serials that StockTransSerialDAO finds for it, so it runs one extra query per row. A second
 * finder lists StockTransAction rows for a transaction id.
 */
package com.jalrolix.im.database.DAO;

import com.jalrolix.im.database.BO.StockTransAction;
import com.jalrolix.im.database.BO.StockTransFull;
import com.jalrolix.im.database.BO.StockTransSerial;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.Query;
import org.hibernate.Session;

/**
 *
 * Data Access Object for StockTransFull
 *
 */
public class StockTransFullDAO {

    private static final Log log = LogFactory.getLog(StockTransFullDAO.class);
    //property constants
    public static final String ACTION_CODE = "actionCode";

    /**
     * Find the list from StockTransFull by ActionID, numbering each row
     * and attaching its serials
     * @param actionID
     * @return List from StockTransFull
     */
    public static List findByActionId(Session session, Long actionID) {
        StockTransSerial stockSerial = null;
        List lst;
        try {
            String queryString = "from StockTransFull where actionId =? ";
            Query queryObject = session.createQuery(queryString);
            queryObject.setParameter(0, actionID);
            lst = queryObject.list();
            // Numbering starts at 1 and follows the order the query returns, so the third row gets
            // 3; without an order clause that order comes from the database.
            Long stt = 1L;
            for (int i = 0; i < lst.size(); i++) {
                StockTransFull trans = (StockTransFull) lst.get(i);
                trans.setStt(stt++);
                // A fresh example is built for each row so that ids from the previous row are not
                // carried into the next serial lookup.
                stockSerial = new StockTransSerial();
                stockSerial.setStockModelId(trans.getStockModelId());
                stockSerial.setStockTransId(trans.getStockTransId());
                stockSerial.setStateId(trans.getStateId());
                List lstSerial = StockTransSerialDAO.findByExample(session, stockSerial);
                trans.setLstSerial(lstSerial);
            }
            return lst;
        } catch (RuntimeException re) {
            throw re;
        }
    }

    /**
     * Returns the StockTransAction rows for the given stockTransId whose actionType is 1, as
     * written in the query; only stockTransId is bound, and the list may be empty.
     */
    public static List<StockTransAction> findByActionIdAndActionType(Session session, Long stockTransID, Long actionType) {

        log.debug("finding StockTransFull instance with actionId= " + stockTransID);
        try {
            String queryString = "from StockTransAction where stockTransId =? and actionType = 1  ";
            Query queryObject = session.createQuery(queryString);
            queryObject.setParameter(0, stockTransID);
            return queryObject.list();
        } catch (RuntimeException re) {
            throw re;
        }
    }
}

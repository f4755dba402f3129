package com.jalrolix.im.database.DAO;

import com.jalrolix.im.database.BO.StockTransSerial;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.Session;
import org.hibernate.criterion.Example;

/**
 * Data access object (DAO) for domain model class StockTransSerial.
 */
public class StockTransSerialDAO {

    private static final Log log = LogFactory.getLog(StockTransSerialDAO.class);

    /**
     * Serial ranges matching the non-null properties of the example (the id is ignored).
     */
    public static List findByExample(Session session, StockTransSerial instance) {
        log.debug("finding StockTransSerial instance by example");
        try {
            // The criteria names the entity by its full class name. Example skips null properties
            // and the identifier, and compares the rest by equality, zero values included.
            List results = session.createCriteria("com.jalrolix.im.database.BO.StockTransSerial").add(
                    Example.create(instance)).list();
            log.debug("find by example successful, result size: "
                    + results.size());
            return results;
        } catch (RuntimeException re) {
            log.error("find by example failed", re);
            throw re;
        }
    }
}

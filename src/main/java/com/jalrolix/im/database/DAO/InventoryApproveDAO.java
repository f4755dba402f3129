package com.jalrolix.im.database.DAO;

import com.jalrolix.im.database.BO.InventoryApprove;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.Session;

/**
 * Data access object (DAO) for domain model class InventoryApprove.
 */
public class InventoryApproveDAO {

    private static final Log log = LogFactory.getLog(InventoryApproveDAO.class);

    /**
     * The count header with this id, or null when there is none.
     */
    public static InventoryApprove findById(Session session, java.lang.Long id) {
        log.debug("getting InventoryApprove instance with id: " + id);
        try {
            // Looks up by entity name rather than by class. A runtime failure is logged and
            // rethrown unchanged, so callers still see the original exception.
            return (InventoryApprove) session.get(
                    "com.jalrolix.im.database.BO.InventoryApprove", id);
        } catch (RuntimeException re) {
            log.error("get failed", re);
            throw re;
        }
    }
}

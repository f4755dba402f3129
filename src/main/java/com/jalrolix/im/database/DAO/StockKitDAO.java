package com.jalrolix.im.database.DAO;

import com.jalrolix.im.common.util.Constant;
import com.jalrolix.im.database.BO.StockKit;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.Query;
import org.hibernate.Session;

/**
 * Data access object (DAO) for domain model class StockKit.
 */
public class StockKitDAO extends BaseIMDAO {

    private static final Log log = LogFactory.getLog(StockKitDAO.class);

    /**
     * Every query in this DAO runs in the session given to this constructor.
     */
    public StockKitDAO(Session session) {
        this.setSession(session);
    }

    /**
     * Kits of this serial held by this staff member (owner type staff); empty when none. The
     * serial is compared exactly.
     */
    public List<StockKit> findBySerialAndOwnerId(String serial, Long ownerId) {
        try {
            String queryString = "from StockKit as model where model.serial = ? and model.ownerId = ? and model.ownerType = ? ";
            Query queryObject = getSession().createQuery(queryString);
            // Parameters are positional: serial, then owner id, then owner type, following the
            // order of the "?" marks in the query.
            queryObject.setParameter(0, serial);
            queryObject.setParameter(1, ownerId);
            queryObject.setParameter(2, Constant.OWNER_TYPE_STAFF);
            return queryObject.list();
        } catch (RuntimeException re) {
            log.error("find by serial and owner failed", re);
            throw re;
        }
    }
}

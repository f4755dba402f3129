package com.jalrolix.im.database.DAO;

import com.jalrolix.im.common.util.Constant;
import com.jalrolix.im.database.BO.AccountAgent;

import java.util.List;

import org.hibernate.Query;
import org.hibernate.Session;

/**
 * DAO for AccountAgent, the mobile account of a shop (owner type 1) or a staff member (owner type 2).
 */
public class AccountAgentDAO extends BaseIMDAO {

    /**
     * The no-argument form leaves the session unset. Call setSession before any query.
     */
    public AccountAgentDAO() {
    }

    public AccountAgentDAO(Session session) {
        this.setSession(session);
    }

    /**
     * The account of an owner in the given status, read on the DAO's session. Returns null when an
     * argument is null or no row matches; of several matches the lowest account id wins.
     */
    public AccountAgent findByIdOwner(Long ownerId, Long ownerType, Long status) throws Exception {
        return findByOwner(getSession(), ownerId, ownerType, status);
    }

    /**
     * The active account of an owner, read on the given session. The owner type comes first and the
     * owner id second, as the callers pass them. Returns null as findByIdOwner does.
     */
    public AccountAgent findByOwnerIdAndOwnerType(Session session, Long ownerType, Long ownerId) throws Exception {
        return findByOwner(session, ownerId, ownerType, Constant.STATUS_ACTIVE);
    }

    /**
     * Both finders share this lookup. Binding null with "=" would match no row in SQL, so
     * returning null early gives the same result without running the query.
     */
    private static AccountAgent findByOwner(Session session, Long ownerId, Long ownerType, Long status) throws Exception {
        if (ownerId == null || ownerType == null || status == null) {
            return null;
        }
        try {
            String queryString = "from AccountAgent where ownerId = ? and ownerType = ? and status = ? order by accountId";
            Query queryObject = session.createQuery(queryString);
            queryObject.setParameter(0, ownerId);
            queryObject.setParameter(1, ownerType);
            queryObject.setParameter(2, status);
            List lst = queryObject.list();
            return lst.isEmpty() ? null : (AccountAgent) lst.get(0);
        } catch (Exception ex) {
            ex.printStackTrace();
            throw ex;
        }
    }
}

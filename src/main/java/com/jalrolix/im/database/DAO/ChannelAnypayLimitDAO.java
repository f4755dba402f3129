/*
 * Looks up the active (status 1) ChannelAnypayLimit row for an owner id and type, using the
 * session inherited from BaseIMDAO and set through the constructor or setSession.
 */
package com.jalrolix.im.database.DAO;

import com.jalrolix.im.database.BO.ChannelAnypayLimit;

import java.util.List;

import org.hibernate.Query;
import org.hibernate.Session;

public class ChannelAnypayLimitDAO extends BaseIMDAO {

    public ChannelAnypayLimitDAO() {
    }

    public ChannelAnypayLimitDAO(Session session) {
        setSession(session);
    }

    public ChannelAnypayLimit findByOwnerIdAndOwnerType(Long ownerId, Long ownerType) throws Exception {
        // A null id or type returns null without a query.
        if (ownerId == null || ownerType == null) {
            return null;
        }
        try {
            StringBuffer strBuff = new StringBuffer();
            strBuff.append("FROM ChannelAnypayLimit WHERE (1=1) ");
            strBuff.append("AND ownerId = ? ");
            strBuff.append("AND ownerType = ? ");
            strBuff.append("AND status = 1 ");
            Query query = getSession().createQuery(strBuff.toString());
            query.setParameter(0, ownerId);
            query.setParameter(1, ownerType);
            List lst = query.list();
            // Zero matches and duplicate matches both give null, so callers cannot tell them
            // apart.
            if (lst.size() != 1) {
                return null;
            }
            return (ChannelAnypayLimit) lst.get(0);
        } catch (Exception ex) {
            // Errors are printed and then rethrown to the caller.
            ex.printStackTrace();
            throw ex;
        }
    }
}

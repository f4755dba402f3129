/*
 * Finds a staff member's InventoryPermision row with a given status through a static method that
 * uses the session passed in, not the one stored by the constructor.
 */
package com.jalrolix.im.database.DAO;

import com.jalrolix.im.database.BO.InventoryPermision;

import java.util.List;

import org.hibernate.Query;
import org.hibernate.Session;

public class InventoryPermisionDAO extends BaseIMDAO {

    public InventoryPermisionDAO(Session session){
        setSession(session);
    }

   public static InventoryPermision findPermisionByStaffId(Session session, Long staffId, Long status) throws Exception {
        // A null staff id or status returns null without a query.
        if (staffId == null || status == null) {
            return null;
        }
        try {
            InventoryPermision inventoryPermision = null;

            Query query = session.createQuery("from InventoryPermision where staffId = ? and status = ?");
            query.setParameter(0, staffId);
            query.setParameter(1, status);
            List lst = query.list();

            // With several matches the first is returned in database order; errors are printed and
            // rethrown.
            if (lst.size() > 0) {
                inventoryPermision = (InventoryPermision)lst.get(0);
            }
            return inventoryPermision;
        } catch (Exception ex) {
            ex.printStackTrace();
            throw ex;
        }
   }
}

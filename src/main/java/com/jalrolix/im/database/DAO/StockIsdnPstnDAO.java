/*
 * Looks up a StockIsdnPstn entity by number through a Hibernate session given at construction,
 * returning the first match or null when no row matches.
 */
package com.jalrolix.im.database.DAO;

import com.jalrolix.im.database.BO.StockIsdnPstn;

import java.util.List;

import org.hibernate.Query;
import org.hibernate.Session;

public class StockIsdnPstnDAO extends BaseIMDAO{

    public StockIsdnPstnDAO(Session session) {
        this.setSession(session);
    }

    public StockIsdnPstn findByIsdn(String isdn) throws Exception{
        try {
            StockIsdnPstn pstn = null;
            // to_number on both sides makes input '987' match a stored '0987'.
            String queryString = "from StockIsdnPstn model where to_number(isdn)=to_number(?) ";
            Query queryObject = getSession().createQuery(queryString);
            queryObject.setParameter(0, isdn);

            List lst = queryObject.list();
            // Only the first row is returned when several share the numeric value.
            if (lst.size() > 0) {
                pstn= (StockIsdnPstn) lst.get(0);
            }
            return pstn;
        } catch (Exception ex) {
            ex.printStackTrace();
            throw ex;
        }
    }

}

/*
 * Reads SaleTransSerial rows, singly by id or as the list under one sale transaction detail, on
 * the Hibernate session passed to the constructor.
 */
package com.jalrolix.im.database.DAO;

import com.jalrolix.im.database.BO.SaleTransSerial;

import java.util.List;

import org.hibernate.Query;
import org.hibernate.Session;

public class SaleTransSerialDAO extends BaseIMDAO{
    
    public SaleTransSerialDAO(Session session){
        this.setSession(session);
    }
    
    public SaleTransSerial findById( Long id ) {
        try {
            // Returns null when no serial has this id, as Hibernate's get does; the catch only
            // rethrows.
            return (SaleTransSerial) getSession().get(
                    "com.jalrolix.im.database.BO.SaleTransSerial", id );
        } catch ( RuntimeException re ) {
            throw re;
        }
    }    
    
    public List<SaleTransSerial> findBySaleTransDetailId( Long saleTransDetailId )throws Exception {
        try {
            StringBuffer strBuff = new StringBuffer();
            strBuff.append("FROM SaleTransSerial a ");
            strBuff.append("WHERE (1=1) ");
            // A detail with no serials yields an empty list, not null.
            strBuff.append("  AND a.saleTransDetailId = ? "); 
            Query query = this.getSession().createQuery(strBuff.toString());
            query.setParameter(0, saleTransDetailId);        
            return query.list();
        } catch (Exception ex) {
            ex.printStackTrace();
            throw ex;
        }        
    }
}

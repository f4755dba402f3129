/*
 * Looks up sale transaction detail rows, and the serial rows under a detail, with HQL queries that
 * bind positional parameters. The Hibernate session is set once in the constructor and every query
 * runs on it, so the DAO is usable only while the caller keeps that session open. Lookups go by
 * owning transaction, by transaction plus stock model, by detail id or by any mapped property. The
 * list queries print the stack trace before rethrowing on failure.
 */
package com.jalrolix.im.database.DAO;

import com.jalrolix.im.database.BO.SaleTransDetail;
import com.jalrolix.im.database.BO.SaleTransSerial;

import java.util.List;

import org.hibernate.Query;
import org.hibernate.Session;

public class SaleTransDetailDAO extends BaseIMDAO{
    
    public SaleTransDetailDAO(Session session){
        this.setSession(session);
    }
    
    public List<SaleTransDetail> findBySaleTransId( Long saleTransId )   
        throws Exception {
        try {
            StringBuffer strBuff = new StringBuffer();
            strBuff.append("FROM SaleTransDetail a ");
            // The always-true (1=1) lets every condition start with AND, so conditions can be
            // added or dropped without touching the WHERE.
            strBuff.append("WHERE (1=1) ");
            strBuff.append("  AND a.saleTransId = ? "); 
            Query query = this.getSession().createQuery(strBuff.toString());
            query.setParameter(0, saleTransId);        
            return query.list();
        } catch (Exception ex) {
            ex.printStackTrace();
            throw ex;
        }        
    }
    
    /**
     * Runs the same query as SaleTransSerialDAO.findBySaleTransDetailId, but on this DAO's
     * session.
     */
    public List<SaleTransSerial> findSaleTransSerialByDetailId(Long saleTransDetailId) throws Exception {
         try {
            StringBuffer strBuff = new StringBuffer();
            strBuff.append("FROM SaleTransSerial a ");
            strBuff.append("WHERE (1=1) ");
            strBuff.append("  AND a.saleTransDetailId = ? "); 
            Query query = this.getSession().createQuery(strBuff.toString());
            query.setParameter(0, saleTransDetailId);        
            return query.list();
        } catch (Exception ex) {
            ex.printStackTrace();
            throw ex;
        } 
    }
    
    public SaleTransDetail findById(Long id) throws Exception {
        return (SaleTransDetail) getSession().get(
                    "com.jalrolix.im.database.BO.SaleTransDetail", id );
    }
    
    public List<SaleTransDetail> findBySaleTransIdAndStockModel( Long saleTransId,Long stockModelId )   
        throws Exception {
        try {
            StringBuffer strBuff = new StringBuffer();
            strBuff.append("FROM SaleTransDetail a ");
            strBuff.append("WHERE (1=1) ");
            // Unlike findBySaleTransIdAndStockModelId, this matches details of the transactions
            // whose fromSaleTransId is the given id, not of that transaction itself; e.g. id 10
            // finds the details of transactions 11 and 12 if both have fromSaleTransId 10.
            strBuff.append("  AND a.saleTransId in (Select saleTransId from SaleTrans where fromSaleTransId=?)  "); 
            strBuff.append("  AND a.stockModelId = ? "); 
            Query query = this.getSession().createQuery(strBuff.toString());
            query.setParameter(0, saleTransId);       
            query.setParameter(1, stockModelId);  
            return query.list();
        } catch (Exception ex) {
            ex.printStackTrace();
            throw ex;
        }        
    }
    public List<SaleTransDetail> findBySaleTransIdAndStockModelId(Long saleTransId,Long stockModelId) throws Exception{
        try {
            StringBuffer strBuff = new StringBuffer();
            strBuff.append("FROM SaleTransDetail a ");
            strBuff.append("WHERE (1=1) ");
            strBuff.append("  AND a.saleTransId = ?  "); 
            strBuff.append("  AND a.stockModelId = ? ");   
            Query query = this.getSession().createQuery(strBuff.toString());
            query.setParameter(0, saleTransId);       
            query.setParameter(1, stockModelId);  
            return query.list();
        } catch (Exception ex) {
            ex.printStackTrace();
            throw ex;
        }
    }
    
    public List findByProperty( String propertyName, Object value ) {
        try {
            // The property name is spliced into the query text, so it must name a mapped
            // SaleTransDetail property or Hibernate rejects the query with a runtime exception;
            // only the value is bound as a parameter.
            String queryString = "from SaleTransDetail as model where model."
                    + propertyName + "= ?";
            Query queryObject = getSession().createQuery( queryString );
            queryObject.setParameter( 0, value );
            return queryObject.list();
        } catch ( RuntimeException re ) {
            throw re;
        }
    }
    
}

/*
 * Reads SaleOrder rows for one sale transaction through Hibernate, either as mapped entities or as
 * SaleOrder objects built from chosen columns plus the staff code. findById uses the session held
 * by the base DAO, while both list queries run on a session the caller passes in, so the calls may
 * work in different sessions.
 */
package com.jalrolix.im.database.DAO;

import com.jalrolix.im.database.BO.SaleOrder;

import java.util.List;

import org.hibernate.Query;
import org.hibernate.Session;

public class SaleOrderDAO extends BaseIMDAO{
    
    /**
     * Returns null when no row has this id, as Hibernate's get does.
     */
    public SaleOrder findById( Long id ) {
        try {
            return (SaleOrder) getSession().get(
                    "com.jalrolix.im.database.BO.SaleOrder", id );
        } catch ( RuntimeException re ) {
            throw re;
        }
    }

    public List<SaleOrder> findSaleOrderBySaleTransId(Session session, Long saleTransId) throws Exception {
        try {
            StringBuffer buffer = new StringBuffer();
            buffer.append(" from SaleOrder where saleTransId = ? ");
            
            Query queryObject = session.createQuery(buffer.toString());
            queryObject.setParameter(0, saleTransId);
            
            return queryObject.list();
        } catch (Exception re) {
            re.printStackTrace();
            throw new Exception(re);
        }
    }
    
    public List<SaleOrder> findSaleOrderInfo(Session session, Long saleTransId) throws Exception {
        try {
            StringBuffer buffer = new StringBuffer();
            // Builds SaleOrder objects through a constructor taking these twelve values in this
            // order, so this list must match that constructor; the implicit join drops orders
            // whose staffId has no Staff row.
            buffer.append(" select new com.jalrolix.im.database.BO.SaleOrder(so.saleOrderId, so.amountTax, ");
            buffer.append(" so.idNo, so.saleOrderCode, st.staffCode, so.saleOrderDate, ");
            buffer.append(" so.status, so.shopId, so.staffId, so.paymentDate, so.userUpdatePayment, so.saleTransDate) ");
            buffer.append(" from SaleOrder so, Staff st where so.staffId = st.staffId and so.saleTransId = ? ");
            
            Query queryObject = session.createQuery(buffer.toString());
            queryObject.setParameter(0, saleTransId);
            
            return queryObject.list();
        } catch (Exception re) {
            re.printStackTrace();
            throw new Exception(re);
        }
    }
}

/*
 * Looks up SIM cards on a Session kept in its own field, set by the constructor or setSession,
 * rather than through BaseIMDAO. Both finders build HQL that always filters on status and adds
 * serial or imsi conditions only for non-blank inputs. Parameters are bound by position in the
 * order they were appended. A SIM is returned only when exactly one row matches; zero or several
 * rows give null.
 */
package com.jalrolix.im.database.DAO;

import com.jalrolix.im.common.util.Constant;
import com.jalrolix.im.database.BO.StockSim;

import java.util.ArrayList;
import java.util.List;

import org.hibernate.Query;
import org.hibernate.Session;

public class StockSimDAO {

    private Session session;

    public Session getSession() {
        return session;
    }

    public void setSession(Session session) {
        this.session = session;
    }

    public StockSimDAO(Session session) {
        this.setSession(session);
    }
    
    public StockSim findById(Long id) throws Exception {
        try {
            return (StockSim) session.get(
                    "com.jalrolix.im.database.BO.StockSim", id);
        } catch (Exception ex) {
            ex.printStackTrace();
            throw ex;
        }
    }
    
    public StockSim findBySerialAndImsi(String serial, String imsi) throws Exception {
        try {
        	String strQuery = "from StockSim where status = ?  ";
        	List lstParam = new ArrayList();
        	lstParam.add(Constant.STATUS_USE);
            if(serial != null && !"".equals(serial.trim())){
            	strQuery += "and serial = ? ";
            	lstParam.add(serial);
            }
            if(imsi != null && !"".equals(imsi.trim())){
            	strQuery += "and imsi = ? ";
            	lstParam.add(imsi);
            }
            Query query = session.createQuery(strQuery);
            for(int i = 0; i < lstParam.size(); i++){
            	query.setParameter(i, lstParam.get(i));
            }
            List<StockSim> listStockSim = query.list();
            // Two SIMs with the same serial, or blank serial and imsi matching many active SIMs,
            // return null instead of one of them.
            if (listStockSim == null || listStockSim.size() != 1) {
                return null;
            }
            return listStockSim.get(0);
        } catch (Exception ex) {
            ex.printStackTrace();
            throw ex;
        }
    }
    
    /**
	 * Tim kiem SIM theo serial voi trang thai da ban
	 * 
	 * @param serial
	 * @return
	 * @throws Exception
	 */
	public StockSim findBySerialAndStatus(String serial) throws Exception {
		try {
			String strQuery = "from StockSim where status = ?  ";
			List lstParam = new ArrayList();
			// Uses Constant.STATUS_SALED instead of STATUS_USE. With a blank serial, the query
			// filters on status alone.
			lstParam.add(Constant.STATUS_SALED);
			if (serial != null && !"".equals(serial.trim())) {
				strQuery += "and serial = ? ";
				lstParam.add(serial);
			}
			Query query = session.createQuery(strQuery);
			for (int i = 0; i < lstParam.size(); i++) {
				query.setParameter(i, lstParam.get(i));
			}
			List<StockSim> listStockSim = query.list();
			if (listStockSim == null || listStockSim.size() != 1) {
				return null;
			}
			return listStockSim.get(0);
		} catch (Exception ex) {
			ex.printStackTrace();
			throw ex;
		}
	}
    
}

/*
 * Finds stock models by id or code and checks goods against the StockDeposit table. A deposit
 * applies when its status is Constant.STATUS_USE, dateFrom is not after now, dateTo is empty or
 * not before now, and its transType matches. getNotDepositSaleModel runs one of the two deposit
 * lookups for each good, using the channel-type lookup when a channel type is given. It returns
 * the codes of goods without a deposit as a comma-separated string.
 */
package com.jalrolix.im.database.DAO;

import com.jalrolix.im.common.util.Constant;
import com.jalrolix.im.database.BO.StockDeposit;
import com.jalrolix.im.database.BO.StockModel;

import java.util.Date;
import java.util.List;

import org.hibernate.Query;
import org.hibernate.Session;

public class StockModelDAO extends BaseIMDAO {
    
    public static final String STOCK_MODEL_CODE = "stockModelCode";

    public StockModelDAO(Session session) {
        this.setSession(session);
    }
    
    public static StockModel findById(Session session, java.lang.Long id) throws Exception {
        try {
            return (StockModel) session.get(
                    "com.jalrolix.im.database.BO.StockModel", id);
        } catch (Exception ex) {
            ex.printStackTrace();
            throw ex;
        }
    }

    /**
     * Runs one deposit query per good. Any good for which that query finds no deposit adds its
     * code followed by ", ".
     */
    public static String getNotDepositSaleModel(Session session, List<StockModel> lstGoods, Long channelTypeId, Long transType) {
        String goodNameLst = "";
        StockDeposit stockDeposit = null;
        for (int i = 0; i < lstGoods.size(); i++) {
            StockModel good = lstGoods.get(i);
            if(channelTypeId!=null){
            	stockDeposit = findByStockModelAndChannelType(session, good.getStockModelId(), channelTypeId, transType);
            }else{
            	stockDeposit = findByStockModelAndTransType(session, good.getStockModelId(), transType);
            }
            if (stockDeposit == null) {
                goodNameLst += good.getStockModelCode() + ", ";
            }
        }
        // Goods A and B without deposits give "A, B, ", which is trimmed to "A, B," and shortened
        // by one character to "A, B". When the list is empty or every good has a deposit, "" is
        // returned.
        if (goodNameLst != null && !goodNameLst.trim().equals("")) {
            String trimmed = goodNameLst.trim();
            goodNameLst = trimmed.substring(0, trimmed.length() - 1);
        }
        return goodNameLst;
    }

    public static StockDeposit findByStockModelAndChannelType(Session session, Long stockModelId, Long channelTypeId, Long transType) {
        // The property is spelled chanelTypeId in this query and must match the StockDeposit
        // mapping.
        String queryString = " from StockDeposit where stockModelId= ? and chanelTypeId= ? and status = ? "
                + " and dateFrom <= ? and (dateTo is null or (dateTo is not null and dateTo >=?)) and transType = ? ";
        Query q = session.createQuery(queryString);
        // A single Date serves as both bounds, so dateFrom and dateTo are compared with the same
        // instant.
        Date sysdate = new Date();
        q.setParameter(0, stockModelId);
        q.setParameter(1, channelTypeId);
        q.setParameter(2, Constant.STATUS_USE);
        q.setParameter(3, sysdate);
        q.setParameter(4, sysdate);
        q.setParameter(5, transType);
        List result = q.list();
        if (result != null && result.size() > 0) {
            return (StockDeposit) result.get(0);
        }
        return null;
    }
    
    public static StockDeposit findByStockModelAndTransType(Session session, Long stockModelId, Long transType) {
        String queryString = " from StockDeposit where stockModelId= ? and transType = ? and status = ? "
                + " and dateFrom <= ? and (dateTo is null or (dateTo is not null and dateTo >=?)) ";
        Query q = session.createQuery(queryString);
        Date sysdate = new Date();
        q.setParameter(0, stockModelId);
        q.setParameter(1, transType);
        q.setParameter(2, Constant.STATUS_USE);
        q.setParameter(3, sysdate);
        q.setParameter(4, sysdate);
        List result = q.list();
        if (result != null && result.size() > 0) {
            return (StockDeposit) result.get(0);
        }
        return null;
    }
    
    /**
     * Matches the code without regard to case among models with status 1. No match, or any
     * exception including one from a null code, gives null.
     */
    public static StockModel findByStockModelCode(Session session, String stockModelCode) {
        try {
            String queryString = "from StockModel as model where lower(model.stockModelCode) = ? and status = 1";
            Query queryObject = session.createQuery(queryString);
            queryObject.setParameter(0, stockModelCode.toLowerCase());
            List<StockModel> list = queryObject.list();
            if (list.isEmpty()) {
                return null;
            }
            return list.get(0);
        } catch (Exception e) {
        	e.printStackTrace();
            return null;
        }
    }

    StockModelDAO() {
    }
}

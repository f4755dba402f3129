package com.jalrolix.im.database.DAO;

import com.jalrolix.im.common.util.Constant;
import com.jalrolix.im.common.util.DateTimeUtils;
import com.jalrolix.im.database.BO.Price;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.hibernate.Query;
import org.hibernate.Session;

/**
 * Prices of stock models under a price policy (table PRICE). A price is valid on a day when it is
 * active, starts by the end of that day and does not end before its start, the rule of
 * BaseIMDAO.findBasicPrice.
 */
public class PriceDAO extends BaseIMDAO {

    /** Price type of the retail sale price. */
    public static final String PRICE_TYPE_RETAIL = "1";

    /**
     * The prices of one type (e.g. "1", retail) of a stock model under a price policy that are valid
     * on the database's current day, the latest start first. A null model, type or policy gives an
     * empty list.
     */
    public static List<Price> findPriceForSaleRetail(Session session, Long stockModelId, String type, String pricePolicy) throws Exception {
        // A null date means the day of getSysdate, the database's current time.
        return findValidPrice(session, stockModelId, type, pricePolicy, null);
    }

    /**
     * The retail price of a stock model under a price policy, valid on the day of saleDate (null:
     * the database's current day), or null when there is none. With several valid prices the one
     * that starts last is used.
     */
    public static Double findSaleToRetailPrice(Session session, Long stockModelId, String pricePolicy, Date saleDate) throws Exception {
        List<Price> lstPrice = findValidPrice(session, stockModelId, PRICE_TYPE_RETAIL, pricePolicy, saleDate);
        if (lstPrice.isEmpty()) {
            return null;
        }
        // Index 0 is the price with the latest start. Equal starts fall back to the highest
        // priceId.
        return lstPrice.get(0).getPrice();
    }

    private static List<Price> findValidPrice(Session session, Long stockModelId, String type, String pricePolicy, Date date) throws Exception {
        if (stockModelId == null || type == null || pricePolicy == null) {
            return new ArrayList<Price>();
        }
        try {
            // Only the day is kept as text, and the two times of day are appended to it below.
            String currentDate = DateTimeUtils.convertDateTimeToString(date != null ? date : getSysdate(session));
            StringBuffer sqlBuffer = new StringBuffer();
            List parameterList = new ArrayList();
            sqlBuffer.append(" FROM Price pri ");
            sqlBuffer.append(" WHERE pri.stockModelId = ? ");
            parameterList.add(stockModelId);
            sqlBuffer.append(" AND pri.type = ? ");
            parameterList.add(type);
            sqlBuffer.append(" AND pri.pricePolicy = ? ");
            parameterList.add(pricePolicy);
            // Started by the end of the day, and not ended before the day began.
            sqlBuffer.append(" AND pri.staDate <= ? ");
            // A price starting late in the day, such as at 18:00, is still valid for that whole
            // day.
            parameterList.add(DateTimeUtils.convertStringToDateTime(currentDate.trim() + " 23:59:59"));
            sqlBuffer.append(" AND (pri.endDate >= ? OR pri.endDate IS NULL) ");
            // A price that ended during the day, such as at 09:00, is still valid for that day.
            parameterList.add(DateTimeUtils.convertStringToDateTime(currentDate.trim() + " 00:00:00"));
            sqlBuffer.append(" AND pri.status = ? ");
            parameterList.add(Constant.PRICE_STATUS_ACTIVE);
            // priceId breaks ties between equal starts, so the same price is picked every time.
            sqlBuffer.append(" ORDER BY pri.staDate DESC, pri.priceId DESC ");
            // This is HQL, so the names refer to Price properties, not to table columns.
            Query queryObject = session.createQuery(sqlBuffer.toString());
            for (int i = 0; i < parameterList.size(); i++) {
                queryObject.setParameter(i, parameterList.get(i));
            }
            return queryObject.list();
        } catch (Exception ex) {
            ex.printStackTrace();
            throw ex;
        }
    }
}

package com.jalrolix.im.database.DAO;

import com.jalrolix.im.common.util.Constant;
import com.jalrolix.im.common.util.DateTimeUtils;
import com.jalrolix.im.database.BO.AppParams;
import com.jalrolix.im.database.BO.Price;
import com.jalrolix.im.database.BO.StockOwnerTmp;
import com.jalrolix.im.database.BO.StockTotal;

import java.math.BigDecimal;
import java.sql.CallableStatement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.hibernate.Hibernate;
import org.hibernate.Query;
import org.hibernate.SQLQuery;
import org.hibernate.Session;

/**
 * Every instance method runs its queries on the session held here, so setSession must be called
 * before any of them. The two static requestAddBonus methods take their own session instead.
 */
public class BaseIMDAO {

    protected Session session;

    public BaseIMDAO() {
    }

    public void setSession(Session session) {
        this.session = session;
    }

    public Session getSession() {
        return session;
    }

    /**
     * This reads the database clock, not the JVM clock. Date filters and reset-day checks below
     * are therefore measured against database time.
     */
    public Date getSysdate() {
        String strQuery = "SELECT sysdate as system_datetime FROM Dual";

        SQLQuery queryObject = session.createSQLQuery(strQuery);
        queryObject.addScalar("system_datetime", Hibernate.TIMESTAMP);
        Date sysdate = (Date) queryObject.uniqueResult();

        return sysdate;
    }

    /**
     * NextVal consumes a value on every call, even if the caller later discards it.
     */
    public Long getSequence(String sequenceName) throws Exception {
        String strQuery =
                "SELECT " +
                " " + sequenceName + ".NextVal FROM Dual";

        Query queryObject = session.createSQLQuery(strQuery);
        BigDecimal bigDecimal = (BigDecimal) queryObject.uniqueResult();

        return bigDecimal.longValue();
    }

    /**
     * This is true only when at least one matching row has maxDebit set. A row whose maxDebit is
     * null counts the same as no row. ownerType is bound as a String here, whereas the StockTotal
     * lookups bind it as a Long.
     */
    public boolean checkStockOwnerTmpDebit(Long ownerId, Long ownerType) {
        String sql = "From StockOwnerTmp where ownerId = ? and ownerType = ? and maxDebit is not null";
        Query query = getSession().createQuery(sql);
        query.setParameter(0, ownerId);
        query.setParameter(1, ownerType.toString());
        List<StockOwnerTmp> list = query.list();
        if (list != null && list.size() > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * This returns the single active price of type "23" for the model and policy that is valid at
     * some point today. staDate may be as late as 23:59:59 today, and endDate must be null or at
     * least 00:00:00 today. If no row matches, or more than one does, the result is null, so
     * overlapping price periods make the price look missing.
     */
    public Price findBasicPrice(Long stockModelId, String pricePolicy) throws Exception {
        //Lay ngay sysdate
        String currentDate = DateTimeUtils.convertDateTimeToString(this.getSysdate());
        StringBuffer sqlBuffer = new StringBuffer();
        List parameterList = new ArrayList();
        //Tao cau lenh truy van

        sqlBuffer.append(" FROM ");
        sqlBuffer.append(" Price pri ");
        sqlBuffer.append(" WHERE 1 = 1 ");
        sqlBuffer.append(" AND ");
        sqlBuffer.append(" pri.stockModelId = ? ");

        parameterList.add(stockModelId);

        sqlBuffer.append(" AND ");
        sqlBuffer.append(" pri.type = ? ");

        parameterList.add("23");

        sqlBuffer.append(" AND ");
        sqlBuffer.append(" pri.pricePolicy = ? ");

        parameterList.add(pricePolicy);

        sqlBuffer.append(" AND ");
        sqlBuffer.append(" pri.staDate <= ? ");

        parameterList.add(DateTimeUtils.convertStringToDateTime(currentDate.trim() + " 23:59:59"));

        sqlBuffer.append(" AND (");
        sqlBuffer.append(" (pri.endDate >= ? ");
        sqlBuffer.append(" AND ");
        sqlBuffer.append(" pri.endDate IS NOT NULL) ");
        sqlBuffer.append(" OR ");
        sqlBuffer.append(" pri.endDate IS NULL) ");
        parameterList.add(DateTimeUtils.convertStringToDateTime(currentDate.trim() + " 00:00:00"));

        sqlBuffer.append(" AND ");
        sqlBuffer.append(" pri.status = ? ");

        parameterList.add(Constant.STATUS_USE);

        // Thuc hien truy van
        Query queryObject = getSession().createQuery(sqlBuffer.toString());

        // Parameters are bound by position in the order they were added above. Any new condition
        // must append its placeholder and its value in the same relative order.
        for (int i = 0; i < parameterList.size(); i++) {
            queryObject.setParameter(i, parameterList.get(i));
        }
        List<Price> listPrice = queryObject.list();
        if (listPrice != null && listPrice.size() == 1) {
            return listPrice.get(0);
        } else {
            return null;
        }
    }

    /**
     * This has the same call and outcome as requestAddBonus. The procedure takes 8 inputs and
     * returns 2 outputs. The result is true only when output 9 equals "OK", ignoring case. Any
     * other code returns false after printing output 10. Database errors are printed and rethrown,
     * not turned into false.
     */
    public static boolean requestAddBonus_OF_CM(Session session,
            Long transId, Long agentId, Long amountReq, Long requestType) throws Exception {
        boolean result = false;
        try {
            Date sysdate = new Date();
            CallableStatement cs = session.connection().prepareCall(
                    "{call CHANGE_COMM_ACCOUNT (?,?,?,?,?,?,?,?,?,?)}");

            cs.setLong(1, agentId.longValue());

            cs.setLong(2, requestType.longValue());
            cs.setString(3, null);
            cs.setLong(4, 0L);
            cs.setLong(5, transId.longValue());
            cs.setString(6, null);
            cs.setLong(7, amountReq.longValue());
            // The date comes from the JVM clock, not the database, and java.sql.Date keeps only
            // the day part.
            cs.setDate(8, new java.sql.Date(sysdate.getTime()));

            cs.registerOutParameter(9, Types.VARCHAR);
            cs.registerOutParameter(10, Types.VARCHAR);

            cs.execute();

            String errCode = cs.getString(9); // ok hoac error
            String errMess = cs.getString(10); // error_message
            if ("OK".equalsIgnoreCase(errCode)) {
                result = true;
            } else {
                System.out.println(errMess);
            }

            return result;
        } catch (Exception ex) {
            ex.printStackTrace();
            throw ex;
        }
    }

    public boolean checkAddDebit_tronglv(Long ownerId, Long ownerType, Long amount) {
        return true;
    }

    public boolean checkAddDebit_tronglv(StockOwnerTmp stockOwnerTmp, Long amount) {
        return true;
    }

    public String[] addDebit_tronglv(Long ownerId, Long ownerType, Long amount, boolean checkResetDate, Date createDate) throws Exception {
        String[] strResult = new String[3];
        try {
            strResult[0] = "";
            return strResult;

        } catch (Exception ex) {
            ex.printStackTrace();
            strResult[0] = "ERR.SAE.147";
            return strResult;
        }
    }

    public String[] addDebitDeposit_tronglv(Long ownerId, Long ownerType, Long amount, boolean checkResetDate, Date createDate) throws Exception {
        String[] strResult = new String[3];
        try {
            strResult[0] = "";
            return strResult;

        } catch (Exception ex) {
            ex.printStackTrace();
            strResult[0] = "ERR.SAE.147";
            return strResult;
        }
    }

    public String[] reduceDebit_tronglv(Long ownerId, Long ownerType, Long amount, boolean checkResetDate, Date createDate) throws Exception {
        String[] strResult = new String[3];
        try {
            strResult[0] = "";
            return strResult;

        } catch (Exception ex) {
            ex.printStackTrace();
            strResult[0] = "ERR.SAE.147";
            return strResult;
        }
    }

    public String[] reduceDebitDeposit_tronglv(Long ownerId, Long ownerType, Long amount, boolean checkResetDate, Date createDate) throws Exception {
        String[] strResult = new String[3];
        try {
            strResult[0] = "";
            return strResult;

        } catch (Exception ex) {
            ex.printStackTrace();
            strResult[0] = "ERR.SAE.147";
            return strResult;
        }
    }

    /**
     * Kiem tra han muc cong no STOCK_TOTAL
     */
    public boolean checkAddDebitTotal(Long ownerId, Long ownerType, Long stockModelId, Long stateId, Long status, Long amount) {
        try {
            StockTotal stockTotal = getStockTotalCheckDebit(ownerId, ownerType, stockModelId, stateId, status);
            if (stockTotal == null) {
                return true;
            }
            //han muc cong no null khong can check
            if (stockTotal.getMaxDebit() == null) {
                return true;
            }

            if (stockTotal.getCurrentDebit() == null) {
                stockTotal.setCurrentDebit(0L);
            }
            //neu so luong vuot qua han muc con lai tra ve false
            if (amount.compareTo(stockTotal.getMaxDebit() - stockTotal.getCurrentDebit()) > 0) {
                return false;
            } else {
                return true;
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * This may set currentDebit to 0 on the loaded entity. Because the object came from the
     * session, that change can be written back to the row when the session flushes.
     */
    public boolean checkAddDebitTotal(StockTotal stockTotal, Long amount) {
        try {
            if (stockTotal == null) {
                return true;
            }
            //han muc cong no null khong can check
            if (stockTotal.getMaxDebit() == null) {
                return true;
            }

            if (stockTotal.getCurrentDebit() == null) {
                stockTotal.setCurrentDebit(0L);
            }
            //neu so luong vuot qua han muc con lai tra ve false
            if (amount.compareTo(stockTotal.getMaxDebit() - stockTotal.getCurrentDebit()) > 0) {
                return false;
            } else {
                return true;
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * The result array uses index 0 as the status. An empty string means success or nothing to do,
     * "ERR.SAE.148" means the amount exceeds the remaining limit, and "ERR.SAE.147" means an
     * exception occurred. Indexes 1 and 2 are never set. Rows that are missing or have no maxDebit
     * are skipped without any error.
     */
    public String[] addDebitTotal(Long ownerId, Long ownerType,
            Long stockModelId, Long stateId, Long status,
            Long amount, boolean checkResetDate, Date createDate) throws Exception {
        String[] strResult = new String[3];
        try {
            strResult[0] = "";

            //Lay ra ban ghi cong no mac dinh voi cac dieu kien loc o tren
            StockTotal stockTotal = getStockTotalCheckDebit(ownerId, ownerType, stockModelId, stateId, status);
            if (stockTotal == null) {
                //khong tim duoc ban ghi cong no=> khong can check va cap nhat cong no
                return strResult;
            }
            //han muc cong no null khong can check va cap nhat cong no

            if (stockTotal.getMaxDebit() == null) {
                return strResult;
            }
            //neu currentDebit =null gan bang 0
            if (stockTotal.getCurrentDebit() == null) {
                stockTotal.setCurrentDebit(0L);
            }

            //Neu tinh ngay reset tinh cong no   
            if (checkResetDate) {

                if (createDate != null) {
                    //chuyen gio trong createDate ve 0
                    createDate = DateTimeUtils.convertStringToDateTimeVunt(DateTimeUtils.convertDateTimeToString(createDate));
                }

                //neu check cong no tra ve la true
                boolean isOKAddDebitTotal = this.checkAddDebitTotal(stockTotal, amount);
                if (isOKAddDebitTotal) {
                    if (stockTotal.getDateReset() != null) {
                        //(sysdate >= create_date + date_reset) khong can cong no
                        if (createDate != null
                                && (DateTimeUtils.convertStringToDateTimeVunt(DateTimeUtils.convertDateTimeToString(this.getSysdate())).compareTo(DateTimeUtils.addDate(createDate, stockTotal.getDateReset().intValue())) >= 0)) {
                            //khong can cong
                            return strResult;
                        }
                        //nguoc lai tang cong no
                        updateStockTotal(ownerId, ownerType, stockModelId, stateId, status, amount);
                        return strResult;
                    } else {
                        //khong co ngay reset thi tang cong no
                        updateStockTotal(ownerId, ownerType, stockModelId, stateId, status, amount);
                        return strResult;
                    }
                } else {
                    strResult[0] = "ERR.SAE.148";
                    return strResult;
                    //va cham cong no
                    //ket thuc
                }
            } else {
                boolean isOKAddDebitTotal = this.checkAddDebitTotal(stockTotal, amount);
                if (isOKAddDebitTotal) {
                    updateStockTotal(ownerId, ownerType, stockModelId, stateId, status, amount);
                    return strResult;
                } else {
                    strResult[0] = "ERR.SAE.148";
                    return strResult;
                }

            }

        } catch (Exception ex) {
            ex.printStackTrace();
            strResult[0] = "ERR.SAE.147";
            return strResult;
        }
    }

    /**
     * This is the same as addDebitTotal, except that it first reads APP_PARAMS_CHECK_DEBIT_TOTAL.
     * Only a first row whose value is exactly "0" turns the update off. A missing parameter or any
     * other value leaves it on.
     */
    public String[] addDebitTotalDeposit(Long ownerId, Long ownerType,
            Long stockModelId, Long stateId, Long status,
            Long amount, boolean checkResetDate, Date createDate) throws Exception {
        String[] strResult = new String[3];
        try {
            strResult[0] = "";

            //khong cap nhat cong no neu AppParams APP_PARAMS_CHECK_DEBIT_TOTAL = 0
            List<AppParams> listCheck = null;
            AppParamsDAO appParamsDAO;
            appParamsDAO = new AppParamsDAO();
            appParamsDAO.setSession(this.getSession());
            listCheck = appParamsDAO.findAppParamsByType("APP_PARAMS_CHECK_DEBIT_TOTAL");
            if (listCheck != null && listCheck.size() > 0) {
                AppParams appParams = listCheck.get(0);
                if (appParams.getValue() != null && appParams.getValue().equals("0")) {
                    //khong thuc hien cong no
                    return strResult;
                }
            }


            //Lay ra ban ghi cong no mac dinh voi cac dieu kien loc o tren
            StockTotal stockTotal = getStockTotalCheckDebit(ownerId, ownerType, stockModelId, stateId, status);
            if (stockTotal == null) {
                //khong tim duoc ban ghi cong no=> khong can check va cap nhat cong no
                return strResult;
            }
            //han muc cong no null khong can check va cap nhat cong no

            if (stockTotal.getMaxDebit() == null) {
                return strResult;
            }
            //neu currentDebit =null gan bang 0
            if (stockTotal.getCurrentDebit() == null) {
                stockTotal.setCurrentDebit(0L);
            }

            //Neu tinh ngay reset tinh cong no   
            if (checkResetDate) {

                if (createDate != null) {
                    //chuyen gio trong createDate ve 0
                    createDate = DateTimeUtils.convertStringToDateTimeVunt(DateTimeUtils.convertDateTimeToString(createDate));
                }

                //neu check cong no tra ve la true
                boolean isOKAddDebitTotal = this.checkAddDebitTotal(stockTotal, amount);
                if (isOKAddDebitTotal) {
                    if (stockTotal.getDateReset() != null) {
                        //(sysdate >= create_date + date_reset) khong can cong no
                        if (createDate != null
                                && (DateTimeUtils.convertStringToDateTimeVunt(DateTimeUtils.convertDateTimeToString(this.getSysdate())).compareTo(DateTimeUtils.addDate(createDate, stockTotal.getDateReset().intValue())) >= 0)) {
                            //khong can cong
                            return strResult;
                        }
                        //nguoc lai tang cong no
                        updateStockTotal(ownerId, ownerType, stockModelId, stateId, status, amount);
                        return strResult;

                    } else {
                        //khong co ngay reset thi tang cong no
                        updateStockTotal(ownerId, ownerType, stockModelId, stateId, status, amount);
                        return strResult;
                    }
                } else {
                    strResult[0] = "ERR.SAE.148";
                    return strResult;
                    //va cham cong no
                    //ket thuc
                }
            } else {

                boolean isOKAddDebitTotal = this.checkAddDebitTotal(stockTotal, amount);
                if (isOKAddDebitTotal) {
                    updateStockTotal(ownerId, ownerType, stockModelId, stateId, status, amount);
                    return strResult;
                } else {
                    strResult[0] = "ERR.SAE.148";
                    return strResult;
                }

            }

        } catch (Exception ex) {
            ex.printStackTrace();
            strResult[0] = "ERR.SAE.147";
            return strResult;
        }
    }

    /**
     * Reducing never checks the limit, so currentDebit can fall below zero. The same reset window
     * applies: once today reaches createDate plus dateReset days, nothing is subtracted. The row
     * must still have a maxDebit, or nothing is changed.
     */
    public String[] reduceDebitTotal(Long ownerId, Long ownerType,
            Long stockModelId, Long stateId, Long status,
            Long amount, boolean checkResetDate, Date createDate) throws Exception {
        String[] strResult = new String[3];
        try {
            strResult[0] = "";

            //Lay ra ban ghi cong no mac dinh voi cac dieu kien loc o tren
            StockTotal stockTotal = getStockTotalCheckDebit(ownerId, ownerType, stockModelId, stateId, status);
            if (stockTotal == null) {
                //khong tim duoc ban ghi cong no=> khong can check va cap nhat cong no
                return strResult;
            }
            //han muc cong no null khong can check va cap nhat cong no

            if (stockTotal.getMaxDebit() == null) {
                return strResult;
            }
            //neu currentDebit =null gan bang 0
            if (stockTotal.getCurrentDebit() == null) {
                stockTotal.setCurrentDebit(0L);
            }

            //Neu tinh ngay reset tinh cong no   
            if (checkResetDate) {

                if (createDate != null) {
                    //chuyen gio trong createDate ve 0
                    createDate = DateTimeUtils.convertStringToDateTimeVunt(DateTimeUtils.convertDateTimeToString(createDate));
                }

                if (stockTotal.getDateReset() != null) {
                    //(sysdate >= create_date + date_reset) khong can tru cong no
                    if (createDate != null
                            && (DateTimeUtils.convertStringToDateTimeVunt(DateTimeUtils.convertDateTimeToString(this.getSysdate())).compareTo(DateTimeUtils.addDate(createDate, stockTotal.getDateReset().intValue())) >= 0)) {
                        //khong can tru
                        return strResult;
                    }
                    //nguoc lai giam cong no
                    updateStockTotal(ownerId, ownerType, stockModelId, stateId, status, -1 * amount);
                    return strResult;
                } else {
                    //khong co ngay reset thi giam cong no
                    updateStockTotal(ownerId, ownerType, stockModelId, stateId, status, -1 * amount);
                    return strResult;
                }
            } else {
                updateStockTotal(ownerId, ownerType, stockModelId, stateId, status, -1 * amount);
                return strResult;

            }

        } catch (Exception ex) {
            ex.printStackTrace();
            strResult[0] = "ERR.SAE.147";
            return strResult;
        }
    }

    /**
     * This is reduceDebitTotal behind the same APP_PARAMS_CHECK_DEBIT_TOTAL switch as
     * addDebitTotalDeposit, where the value "0" skips the whole operation.
     */
    public String[] reduceDebitTotalDeposit(Long ownerId, Long ownerType,
            Long stockModelId, Long stateId, Long status,
            Long amount, boolean checkResetDate, Date createDate) throws Exception {
        String[] strResult = new String[3];
        try {
            strResult[0] = "";

            //khong cap nhat cong no neu AppParams APP_PARAMS_CHECK_DEBIT_TOTAL = 0
            List<AppParams> listCheck = null;
            AppParamsDAO appParamsDAO;
            appParamsDAO = new AppParamsDAO();
            appParamsDAO.setSession(this.getSession());
            listCheck = appParamsDAO.findAppParamsByType("APP_PARAMS_CHECK_DEBIT_TOTAL");
            if (listCheck != null && listCheck.size() > 0) {
                AppParams appParams = listCheck.get(0);
                if (appParams.getValue() != null && appParams.getValue().equals("0")) {
                    //khong thuc hien cong no
                    return strResult;
                }
            }

            //Lay ra ban ghi cong no mac dinh voi cac dieu kien loc o tren
            StockTotal stockTotal = getStockTotalCheckDebit(ownerId, ownerType, stockModelId, stateId, status);
            if (stockTotal == null) {
                //khong tim duoc ban ghi cong no=> khong can check va cap nhat cong no
                return strResult;
            }
            //han muc cong no null khong can check va cap nhat cong no

            if (stockTotal.getMaxDebit() == null) {
                return strResult;
            }
            //neu currentDebit =null gan bang 0
            if (stockTotal.getCurrentDebit() == null) {
                stockTotal.setCurrentDebit(0L);
            }

            //Neu tinh ngay reset tinh cong no   
            if (checkResetDate) {

                if (createDate != null) {
                    //chuyen gio trong createDate ve 0
                    createDate = DateTimeUtils.convertStringToDateTimeVunt(DateTimeUtils.convertDateTimeToString(createDate));
                }

                if (stockTotal.getDateReset() != null) {
                    //(sysdate >= create_date + date_reset) khong can tru cong no
                    if (createDate != null
                            && (DateTimeUtils.convertStringToDateTimeVunt(DateTimeUtils.convertDateTimeToString(this.getSysdate())).compareTo(DateTimeUtils.addDate(createDate, stockTotal.getDateReset().intValue())) >= 0)) {
                        //khong can tru
                        return strResult;
                    }
                    //nguoc lai giam cong no
                    updateStockTotal(ownerId, ownerType, stockModelId, stateId, status, -1 * amount);
                    return strResult;
                } else {
                    //khong co ngay reset thi giam cong no
                    updateStockTotal(ownerId, ownerType, stockModelId, stateId, status, -1 * amount);
                    return strResult;
                }
            } else {

                updateStockTotal(ownerId, ownerType, stockModelId, stateId, status, -1 * amount);
                return strResult;

            }

        } catch (Exception ex) {
            ex.printStackTrace();
            strResult[0] = "ERR.SAE.147";
            return strResult;
        }
    }

    /**
     * Unlike checkStockOwnerTmpDebit, this does not require maxDebit. If several rows match, the
     * first one returned wins.
     */
    public StockOwnerTmp getStockOwnerTmpCheckDebit(Long ownerId, Long ownerType) {
        String sql = "From StockOwnerTmp where ownerId = ? and ownerType = ?";
        Query query = getSession().createQuery(sql);
        query.setParameter(0, ownerId);
        query.setParameter(1, ownerType.toString());
        List<StockOwnerTmp> list = query.list();
        if (list != null && list.size() > 0) {
            return list.get(0);
        } else {
            return null;
        }
    }

    /**
     * The four id fields plus status identify the row. The first row returned is used, and null
     * means no row, which callers treat as no limit.
     */
    public StockTotal getStockTotalCheckDebit(Long ownerId, Long ownerType, Long stockModelId, Long stateId, Long status) {
        String sql = "From StockTotal where id.ownerId = ? and id.ownerType = ? and id.stockModelId = ? and id.stateId = ? and status = ?";
        Query query = getSession().createQuery(sql);
        query.setParameter(0, ownerId);
        query.setParameter(1, ownerType);
        query.setParameter(2, stockModelId);
        query.setParameter(3, stateId);
        query.setParameter(4, status);
        List<StockTotal> list = query.list();
        if (list != null && list.size() > 0) {
            return list.get(0);
        } else {
            return null;
        }
    }

    /**
     * This returns the number of rows updated, and the callers ignore it. In SQL, a current_debit
     * stored as null stays null after the addition, because null plus a number is null. Setting
     * currentDebit to 0 on the entity does not change that here unless the session flushes first.
     */
    public int updateStockTotal(Long ownerId, Long ownerType, Long stockModelId, Long stateId, Long status, Long amount) {
        String strUpdateStockTotalQuery = new StringBuilder()
                .append("update stock_total set current_Debit = current_Debit + ").append(amount)
                .append(", modified_date = sysdate ")
                .append("where owner_id = ? and owner_type = ? and stock_model_id = ? and state_id = ? and status = ? ").toString();

        Query qUpdateStockTotal = this.getSession().createSQLQuery(strUpdateStockTotalQuery);
        qUpdateStockTotal.setParameter(0, ownerId);
        qUpdateStockTotal.setParameter(1, ownerType);
        qUpdateStockTotal.setParameter(2, stockModelId);
        qUpdateStockTotal.setParameter(3, stateId);
        qUpdateStockTotal.setParameter(4, status);
        int i = qUpdateStockTotal.executeUpdate();
        return i;
    }

    /**
     * If both ids are null, this returns "" without querying. When only staffId is given, the shop
     * is looked up first. An unknown staff gives -1, which matches no shop, so "" comes back. An
     * inactive shop or a null price_policy also gives "".
     */
    protected String findPricePolicy(Long shopId, Long staffId) throws Exception {

        if (shopId == null && staffId == null) {
            return "";
        }


        try {
            //lay shop cua nhan vien neu khong truyen shopId
            Long tmpShopId = shopId;
            if (shopId == null && staffId != null) {
                tmpShopId = findShopIdByStaffId(staffId);
            }

            StringBuffer queryString = new StringBuffer("");
            queryString.append("select price_policy, shop_id ");
            queryString.append("from  shop ");
            // The condition rownum < 2 limits the result to at most one row.
            queryString.append("where shop_id = ? and status = ? and rownum < ? ");

            Query queryObject = getSession().createSQLQuery(queryString.toString());
            queryObject.setParameter(0, tmpShopId);
            queryObject.setParameter(1, Constant.STATUS_ACTIVE);
            queryObject.setParameter(2, 2L);

            List lst = queryObject.list();

            if (lst == null || lst.size() <= 0) {
                return "";
            }

            Object[] objs = (Object[]) lst.get(0);

            String tmpPricePolicy = objs[0] != null ? objs[0].toString() : "";

            return tmpPricePolicy;
        } catch (Exception re) {
            re.printStackTrace();
            throw re;
        }
    }

    /**
     * This returns -1 when the staff has no row or when the query fails, so callers cannot tell
     * the two cases apart.
     */
    protected Long findShopIdByStaffId(Long staffId) {
        Long shopId = -1L;
        try {

            String queryString = "select shop_id from  staff where staff_id = ? ";
            Query queryObject = getSession().createSQLQuery(queryString);
            queryObject.setParameter(0, staffId);

            List lst = queryObject.list();

            if (lst == null || lst.size() <= 0) {
                return shopId;
            }
            shopId = Long.valueOf(lst.get(0).toString());

        } catch (Exception re) {
            re.printStackTrace();
            shopId = -1L;
        }
        return shopId;
    }

    /**
     * The outputs are registered as parameters 9 and 10 and read only after execute. Only "OK",
     * ignoring case, yields true.
     */
    public static boolean requestAddBonus(Session session, Long transId, Long agentId, Long amountReq, Long requestType) throws Exception {
        boolean result = false;
        try {
            Date sysdate = new Date();
            CallableStatement cs = session.connection().prepareCall(
                    "{call CHANGE_COMM_ACCOUNT (?,?,?,?,?,?,?,?,?,?)}");

            // input
            cs.setLong(1, agentId.longValue());
            cs.setLong(2, requestType.longValue());

            cs.setString(3, null);
            cs.setLong(4, 0L);
            cs.setLong(5, transId.longValue());
            cs.setString(6, null);
            cs.setLong(7, amountReq.longValue());
            cs.setDate(8, new java.sql.Date(sysdate.getTime()));

            // output
            cs.registerOutParameter(9, Types.VARCHAR);
            cs.registerOutParameter(10, Types.VARCHAR);
            // execute
            cs.execute();
            String errCode = cs.getString(9); // ok hoac error
            String errMess = cs.getString(10); // error_message
            if ("OK".equalsIgnoreCase(errCode)) {
                result = true;
            } else {
                System.out.println(errMess);
            }

            return result;
        } catch (Exception ex) {
            ex.printStackTrace();
            throw ex;
        }

    }
}

/*
 * Base DAO that holds one Hibernate session for its instance methods, plus static helpers that
 * take a session as an argument. It reads Oracle sysdate and sequence values, finds prices and
 * price policies, calls the CHANGE_COMM_ACCOUNT procedure and keeps a debit ledger on stock_total
 * rows. The ledger methods (addDebitTotal, reduceDebitTotal and their Deposit forms) load the row
 * with getStockTotalCheckDebit and test the limit with checkAddDebitTotal. They then change
 * current_Debit through the native updateStockTotal and report the outcome as a code in slot 0 of
 * a three-slot array. Instance methods need setSession, or a subclass constructor, to run first.
 */
package com.jalrolix.im.database.DAO;

import com.jalrolix.im.common.util.Constant;
import com.jalrolix.im.common.util.DateTimeUtils;
import com.jalrolix.im.database.BO.AppParams;
import com.jalrolix.im.database.BO.Price;
import com.jalrolix.im.database.BO.StockOwnerTmp;
import com.jalrolix.im.database.BO.StockTotal;

import java.math.BigDecimal;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.hibernate.Hibernate;
import org.hibernate.Query;
import org.hibernate.SQLQuery;
import org.hibernate.Session;

public class BaseIMDAO {

    /**
     * Shared by every instance method and passed on to AppParamsDAO; no method here opens, closes
     * or commits it.
     */
    protected org.hibernate.Session session;

    public BaseIMDAO() {
    }

    public void setSession(org.hibernate.Session session) {
        this.session = session;
    }

    public Session getSession() {
        return session;
    }

    /**
     * Reads the clock from the database through Oracle's Dual, so these times agree with the
     * sysdate used in native updates rather than the JVM clock; the TIMESTAMP scalar keeps the
     * time of day.
     */
    public Date getSysdate() {
        String strQuery = "SELECT sysdate as system_datetime FROM Dual";

        SQLQuery queryObject = session.createSQLQuery(strQuery);
        queryObject.addScalar("system_datetime", Hibernate.TIMESTAMP);
        return (Date) queryObject.uniqueResult();
    }

    /**
     * Draws the next value of the named sequence; the name is placed in the SQL text, and Oracle's
     * NUMBER result arrives as BigDecimal before narrowing to long.
     */
    public Long getSequence(String sequenceName) throws Exception {
        String strQuery = "SELECT " + sequenceName + ".NextVal FROM Dual";
        Query queryObject = session.createSQLQuery(strQuery);
        BigDecimal bigDecimal = (BigDecimal) queryObject.uniqueResult();
        return bigDecimal.longValue();
    }

    /**
     * True when at least one StockOwnerTmp row for the owner has maxDebit set; ownerType is bound
     * as its String form, so a null ownerType throws on toString.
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
     * Finds the active basic sale price of a model under a price policy that is valid today by the
     * database clock; only a single match is returned, and zero or several matches give null.
     */
    public Price findBasicPrice(Long stockModelId, String pricePolicy) throws Exception {
        // Today as text; fixed clock times are appended below to build the end and the start of
        // that day.
        String currentDate = DateTimeUtils.convertDateTimeToString(getSysdate());
        StringBuffer sqlBuffer = new StringBuffer();
        List parameterList = new ArrayList();

        sqlBuffer.append(" FROM ");
        sqlBuffer.append(" Price pri ");
        sqlBuffer.append(" WHERE 1 = 1 ");
        sqlBuffer.append(" AND ");
        sqlBuffer.append(" pri.stockModelId = ? ");
        parameterList.add(stockModelId);
        sqlBuffer.append(" AND ");
        sqlBuffer.append(" pri.type = ? ");
        parameterList.add(Constant.SALE_PRICE_BASIC);
        sqlBuffer.append(" AND ");
        sqlBuffer.append(" pri.pricePolicy = ? ");
        parameterList.add(pricePolicy);
        sqlBuffer.append(" AND ");
        sqlBuffer.append(" pri.staDate <= ? ");
        // Upper bound is 23:59:59 today, so a price that starts later today already counts as
        // started.
        parameterList.add(DateTimeUtils.convertStringToDateTime(currentDate.trim() + " 23:59:59"));
        // The endDate value is added to the list after the whole OR clause, but it is still the
        // fifth placeholder, matching the order the list is bound in; keep list order equal to the
        // order of the ? marks. Example: if today is the 10th, a price ending on the 10th at 00:00
        // still matches, one ending on the 9th does not, and one with no endDate always passes
        // this clause.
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
        Query queryObject = getSession().createQuery(sqlBuffer.toString());
        for (int i = 0; i < parameterList.size(); i++) {
            queryObject.setParameter(i, parameterList.get(i));
        }
        List<Price> listPrice = queryObject.list();

        // Duplicate prices are treated the same as no price.
        if (listPrice != null && listPrice.size() == 1) {
            return listPrice.get(0);
        } else {
            return null;
        }
    }

    /**
     * Calls the CHANGE_COMM_ACCOUNT procedure on the session's own JDBC connection, so it joins
     * the current transaction. Parameters 9 and 10 return an error code and a message. Only the
     * code "OK", in any case, gives true; any other code prints the message and gives false.
     */
    public static boolean requestAddBonus(org.hibernate.Session session, Long transId, Long agentId, Long amountReq, Long requestType) throws Exception {
        CallableStatement cs = null;
        boolean result = false;
        try {
            // Slot 8 gets today's date from the JVM clock, truncated to java.sql.Date, not
            // database sysdate.
            Date sysdate = new Date();

            // The statement is closed in finally, but the connection is left open because it
            // belongs to the session.
            cs = session.connection().prepareCall("{call CHANGE_COMM_ACCOUNT (?,?,?,?,?,?,?,?,?,?)}");
            cs.setLong(1, agentId);
            cs.setLong(2, requestType);
            // Slots 3 and 6 are sent as null strings and slot 4 as zero; only agent, request type,
            // transaction, amount and date carry caller values.
            cs.setString(3, null);
            cs.setLong(4, 0L);
            cs.setLong(5, transId);
            cs.setString(6, null);
            cs.setLong(7, amountReq);
            cs.setDate(8, new java.sql.Date(sysdate.getTime()));
            cs.registerOutParameter(9, java.sql.Types.VARCHAR);
            cs.registerOutParameter(10, java.sql.Types.VARCHAR);
            cs.execute();
            String errCode = cs.getString(9);
            String errMess = cs.getString(10);
            if ("OK".equalsIgnoreCase(errCode)) {
                result = true;
            } else {
                System.out.println(errMess);
            }
            return result;
        } catch (Exception ex) {
            // Failures are printed and then rethrown, so the caller still sees them.
            ex.printStackTrace();
            throw ex;
        } finally {
            if (cs != null) {
                cs.close();
            }
        }
    }

    /**
     * Same procedure, slot values and "OK" rule as requestAddBonus; it only unboxes each Long
     * explicitly, and a null argument throws in both.
     */
    public static boolean requestAddBonus_OF_CM(Session session,
            Long transId, Long agentId, Long amountReq, Long requestType) throws Exception {
        boolean result = false;
        CallableStatement cs = null;
        try {
            Date sysdate = new Date();
            cs = session.connection().prepareCall(
                    "{call CHANGE_COMM_ACCOUNT (?,?,?,?,?,?,?,?,?,?)}");

            cs.setLong(1, agentId.longValue());

            cs.setLong(2, requestType.longValue());
            cs.setString(3, null);
            cs.setLong(4, 0L);
            cs.setLong(5, transId.longValue());
            cs.setString(6, null);
            cs.setLong(7, amountReq.longValue());
            // Same JVM-clock date as requestAddBonus.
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
        } finally {
            if (cs != null) {
                cs.close();
            }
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
     * Kiem tra han muc no
     * @param ownerId
     * @param ownerType
     * @param stockModelId
     * @param stateId
     * @param status
     * @param amount
     * @return
     */
    public boolean checkAddDebitTotal(Long ownerId, Long ownerType, Long stockModelId, Long stateId, Long status, Long amount) {
        // Loads the row first, then applies the same rule as the StockTotal overload below; any
        // exception, such as a null amount, gives false rather than propagating.
        try {
            //Lay thong tin stockTotal
            StockTotal stockTotal = getStockTotalCheckDebit(ownerId, ownerType, stockModelId, stateId, status);
            //Neu khong tim thay dong ban ghi thi khong kiem tra ma return true
            if (stockTotal == null) {
                return true;
            }
            //Neu khong set han muc no toi da thi khong kiem tra ma return true
            if (stockTotal.getMaxDebit() == null) {
                return true;
            }
            // Room is maxDebit minus currentDebit, with a null currentDebit counted as 0, and an
            // amount equal to the room still passes. Example: maxDebit 1000 and currentDebit 700
            // give a room of 300, so amount 300 is true and 301 is false.
            if ((amount.compareTo(stockTotal.getMaxDebit() - (stockTotal.getCurrentDebit() == null ? 0L : stockTotal.getCurrentDebit()))) > 0) {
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
     * kiem tra han muc no
     * @param stockTotal
     * @param amount
     * @return
     */
    public boolean checkAddDebitTotal(StockTotal stockTotal, Long amount) {
        // Same test on a row the caller already holds, so the add methods avoid a second query.
        try {
            //Neu khong tim thay dong ban ghi thi khong kiem tra ma return true
            if (stockTotal == null) {
                return true;
            }
            //Neu khong set han muc no toi da thi khong kiem tra ma return true
            if (stockTotal.getMaxDebit() == null) {
                return true;
            }
            // When currentDebit already exceeds maxDebit the room is negative, so any amount of
            // zero or more fails; a negative amount can still pass.
            if ((amount.compareTo(stockTotal.getMaxDebit() - (stockTotal.getCurrentDebit() == null ? 0L : stockTotal.getCurrentDebit()))) > 0) {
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
     * add them vao han muc ton
     * @param ownerId
     * @param ownerType
     * @param stockModelId
     * @param stateId
     * @param status
     * @param amount
     * @throws java.lang.Exception
     */
    public String[] addDebitTotal(Long ownerId, Long ownerType, Long stockModelId, Long stateId, Long status, Long amount, boolean checkResetDate, Date createDate) throws Exception {
        // Slot 0 is "" when the debit was added or nothing needed changing, ERR.SAE.148 when the
        // amount exceeds the limit, and ERR.SAE.147 on any exception; slots 1 and 2 stay null.
        // Exceptions are caught here, so callers must read slot 0 rather than rely on throws.
        String[] strResult = new String[3];

        try {
            //Mac dinh tra ve chuoi rong
            strResult[0] = "";
            //Lay thong tin stockTotal
            StockTotal stockTotal = getStockTotalCheckDebit(ownerId, ownerType, stockModelId, stateId, status);
            //Neu khong tim thay dong ban ghi thi khong kiem tra ma return ""
            if (stockTotal == null) {
                return strResult;
            }
            //Neu khong set han muc no toi da thi khong kiem tra ma return ""
            if (stockTotal.getMaxDebit() == null) {
                return strResult;
            }
            // createDate and sysdate both pass through the same string round trip so they compare
            // at the same precision. The limit check comes first, so an over-limit amount returns
            // ERR.SAE.148 even when the reset window would have skipped the update.
            if (checkResetDate) {
                if (createDate != null) {
                    createDate = DateTimeUtils.convertStringToDateTimeVunt(DateTimeUtils.convertDateTimeToString(createDate));
                }
                if (checkAddDebitTotal(stockTotal, amount)) {
                    if (stockTotal.getDateReset() != null) {
                        // Once sysdate reaches createDate moved forward by dateReset through
                        // addDate, the debit is not added; a null createDate never skips.
                        if (createDate != null && ((DateTimeUtils.convertStringToDateTimeVunt(DateTimeUtils.convertDateTimeToString(this.getSysdate())))).compareTo(DateTimeUtils.addDate(createDate, stockTotal.getDateReset().intValue())) >= 0) {
                            return strResult;
                        }
                        //cap nhat currentDebit
                        updateStockTotal(ownerId, ownerType, stockModelId, stateId, status, amount);
                        return strResult;
                    }
                    // No reset period on the row, so the debit is always added when within the
                    // limit.
                    updateStockTotal(ownerId, ownerType, stockModelId, stateId, status, amount);
                    return strResult;
                }
                strResult[0] = "ERR.SAE.148";
                return strResult;
            }
            // Without checkResetDate only the limit decides; the row count from updateStockTotal
            // is not checked.
            if (checkAddDebitTotal(stockTotal, amount)) {
                updateStockTotal(ownerId, ownerType, stockModelId, stateId, status, amount);
                return strResult;
            }
            strResult[0] = "ERR.SAE.148";
            return strResult;

        } catch (Exception ex) {
            ex.printStackTrace();
            strResult[0] = "ERR.SAE.147";
            return strResult;
        }
    }

    /**
     * Same flow and codes as addDebitTotal, after an app parameter gate: when the first
     * APP_PARAMS_CHECK_DEBIT_TOTAL parameter has the value "0", the method returns "" without
     * reading or changing the stock total.
     */
    public String[] addDebitTotalDeposit(Long ownerId, Long ownerType,
            Long stockModelId, Long stateId, Long status,
            Long amount, boolean checkResetDate, Date createDate) throws Exception {
        String[] strResult = new String[3];
        try {
            strResult[0] = "";

            //khong cap nhat cong no neu AppParams APP_PARAMS_CHECK_DEBIT_TOTAL = 0
            AppParamsDAO appParamsDAO = new AppParamsDAO();
            // Hands over this DAO's session, so the parameter read runs in the same session and
            // transaction as the update.
            appParamsDAO.setSession(this.getSession());
            List<AppParams> listCheck = appParamsDAO.findAppParamsByType(Constant.APP_PARAMS_CHECK_DEBIT_TOTAL);
            if (listCheck != null && listCheck.size() > 0) {
                // Only the first parameter row is read; no row, a null value or any value other
                // than "0" leaves the check on.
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
     * tru vao han muc ton 
     * @param ownerId
     * @param ownerType
     * @param stockModelId
     * @param stateId
     * @param status
     * @param amount
     * @throws java.lang.Exception
     */
    public String[] reduceDebitTotal(Long ownerId, Long ownerType, Long stockModelId, Long stateId, Long status, Long amount, boolean checkResetDate, Date createDate) throws Exception {
        // Subtracts amount from currentDebit under the same row, null-limit and reset-window rules
        // as addDebitTotal, but with no limit test, so it never returns ERR.SAE.148. A null amount
        // throws when negated and comes back as ERR.SAE.147.
        String[] strResult = new String[3];
        try {
            //Mac dinh tra ve chuoi rong
            strResult[0] = "";
            //Lay thong tin stockTotal
            StockTotal stockTotal = getStockTotalCheckDebit(ownerId, ownerType, stockModelId, stateId, status);
            //Neu khong tim thay dong ban ghi thi khong kiem tra ma return ""
            if (stockTotal == null) {
                return strResult;
            }
            //Neu khong set han muc no toi da thi khong kiem tra ma return ""
            if (stockTotal.getMaxDebit() == null) {
                return strResult;
            }
            // Past the reset window nothing is subtracted, mirroring the add side so a debit that
            // was never added is not removed.
            if (checkResetDate) {
                if (createDate != null) {
                    createDate = DateTimeUtils.convertStringToDateTimeVunt(DateTimeUtils.convertDateTimeToString(createDate));
                }
                if (stockTotal.getDateReset() != null) {
                    if (createDate != null && ((DateTimeUtils.convertStringToDateTimeVunt(DateTimeUtils.convertDateTimeToString(this.getSysdate())))).compareTo(DateTimeUtils.addDate(createDate, stockTotal.getDateReset().intValue())) >= 0) {
                        return strResult;
                    }
                    updateStockTotal(ownerId, ownerType, stockModelId, stateId, status, -amount);
                    return strResult;
                }
                updateStockTotal(ownerId, ownerType, stockModelId, stateId, status, -amount);
                return strResult;
            }
            // Without checkResetDate the amount is always subtracted once the row and its limit
            // exist.
            updateStockTotal(ownerId, ownerType, stockModelId, stateId, status, -amount);
            return strResult;
            
        } catch (Exception ex) {
            ex.printStackTrace();
            strResult[0] = "ERR.SAE.147";
            return strResult;
        }
    }

    /**
     * Reduction counterpart of addDebitTotalDeposit: the same app parameter gate, then the rules
     * of reduceDebitTotal; multiplying by -1 negates the same way as -amount.
     */
    public String[] reduceDebitTotalDeposit(Long ownerId, Long ownerType,
            Long stockModelId, Long stateId, Long status,
            Long amount, boolean checkResetDate, Date createDate) throws Exception {
        String[] strResult = new String[3];
        try {
            strResult[0] = "";

            //khong cap nhat cong no neu AppParams APP_PARAMS_CHECK_DEBIT_TOTAL = 0
            AppParamsDAO appParamsDAO = new AppParamsDAO();
            appParamsDAO.setSession(this.getSession());
            List<AppParams> listCheck = appParamsDAO.findAppParamsByType(Constant.APP_PARAMS_CHECK_DEBIT_TOTAL);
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
     * Returns the first StockOwnerTmp row for the owner whether or not maxDebit is set, or null;
     * with several rows the choice follows the database's row order.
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
     * Lay thong tin stockTotal de check han muc no
     * @param ownerId
     * @param ownerType
     * @param stockModelId
     * @param stateId
     * @param status
     * @return
     */
    public StockTotal getStockTotalCheckDebit(Long ownerId, Long ownerType, Long stockModelId, Long stateId, Long status) {
        // Matches the composite key fields under id plus status, and returns the first match or
        // null.
        String sql = "From StockTotal where id.ownerId = ? and id.ownerType = ? and id.stockModelId = ? and id.stateId = ? and status = ?";
        Query query = getSession().createQuery(sql);
        query.setParameter(0, ownerId);
        query.setParameter(1, ownerType);
        query.setParameter(2, stockModelId);
        query.setParameter(3, stateId);
        query.setParameter(4, status);
        List<StockTotal> list = query.list();
        if (list != null && list.size() > 0) {
            // the row as updateStockTotal's native update left it, not the copy the session holds
            getSession().refresh(list.get(0));
            return list.get(0);
        } else {
            return null;
        }
    }

    //cap nhat current_debit
    public int updateStockTotal(Long ownerId, Long ownerType, Long stockModelId, Long stateId, Long status, Long amount) {
        // Adds amount to current_Debit, with a null balance counted as 0, and stamps modified_date
        // with database sysdate; the reduce methods pass a negative amount. Example: a null
        // balance plus 500 gives 500, and then -200 gives 300. The amount goes into the SQL text
        // while the key values are bound. Native SQL leaves loaded StockTotal objects unchanged,
        // which is why getStockTotalCheckDebit refreshes. Returns the number of rows updated, 0
        // when no row matches.
        String strUpdateStockTotalQuery = new StringBuilder().append("update stock_total ").append("set current_Debit = nvl(current_Debit,0) ").append(" + ").append(amount).append(", modified_date = sysdate ").append("where owner_id = ? and owner_type = ? and stock_model_id = ? and state_id = ? and status = ? ").toString();

        Query qUpdateStockTotal = getSession().createSQLQuery(strUpdateStockTotalQuery);
        qUpdateStockTotal.setParameter(0, ownerId);
        qUpdateStockTotal.setParameter(1, ownerType);
        qUpdateStockTotal.setParameter(2, stockModelId);
        qUpdateStockTotal.setParameter(3, stateId);
        qUpdateStockTotal.setParameter(4, status);

        return qUpdateStockTotal.executeUpdate();
    }

    /**
     * Returns the shop's price_policy, or "" when both ids are null, no active shop matches or the
     * policy column is null; with only staffId, the shop is found through the staff table first.
     */
    protected String findPricePolicy(Long shopId, Long staffId) throws Exception {
        if (shopId == null && staffId == null) {
            return "";
        }
        try {
            Long tmpShopId = shopId;
            if (shopId == null && staffId != null) {
                // An unknown staff id yields -1, which matches no shop, so the result becomes "".
                tmpShopId = findShopIdByStaffId(staffId);
            }
            StringBuffer queryString = new StringBuffer("");
            queryString.append("select price_policy, shop_id ");
            queryString.append("from shop ");
            queryString.append("where shop_id = ? and status = ? and rownum < ? ");
            Query queryObject = getSession().createSQLQuery(queryString.toString());
            queryObject.setParameter(0, tmpShopId);
            queryObject.setParameter(1, Constant.STATUS_ACTIVE);
            // rownum < 2 keeps at most one row; shop_id is selected, but only column 0 is read.
            queryObject.setParameter(2, Long.valueOf(2));
            List lst = queryObject.list();
            if (lst == null || lst.size() <= 0) {
                return "";
            } else {
                Object[] objs = (Object[]) lst.get(0);
                return (objs[0] != null) ? objs[0].toString() : "";
            }

        } catch (Exception re) {
            re.printStackTrace();
            throw re;
        }
    }

    /**
     * Returns the staff member's shop_id, or -1 both when no staff row exists and when the query
     * fails, so callers cannot tell the two cases apart.
     */
    protected Long findShopIdByStaffId(Long staffId) {
        Long shopId = (long) -1;
        try {
            String queryString = "select shop_id from staff where staff_id = ? ";
            Query queryObject = getSession().createSQLQuery(queryString);
            queryObject.setParameter(0, staffId);
            List lst = queryObject.list();
            if (lst != null && lst.size() > 0) {
                // The column value is converted through its string form, whatever numeric type the
                // driver returns.
                shopId = Long.valueOf(lst.get(0).toString());
            }
        } catch (Exception re) {
            re.printStackTrace();
            shopId = (long) -1;
        }
        return shopId;
    }

    /**
     * Static form of getSequence for code without a DAO instance, such as CreateEInvoiceLogDAO.
     */
    public static Long getSequence(Session session, String sequenceName) throws Exception {
        String strQuery = "SELECT " + sequenceName + " .NextVal FROM Dual";
        Query queryObject = session.createSQLQuery(strQuery);
        BigDecimal bigDecimal = (BigDecimal) queryObject.uniqueResult();
        return bigDecimal.longValue();
    }

    /**
     * Static form of getSysdate with the same TIMESTAMP mapping.
     */
    public static Date getSysdate(Session session) throws Exception {
        String strQuery = "SELECT sysdate as system_datetime FROM Dual";
        SQLQuery queryObject = session.createSQLQuery(strQuery);
        queryObject.addScalar("system_datetime", Hibernate.TIMESTAMP);
        return (Date) queryObject.uniqueResult();
    }

    /**
     * Rolls back the session's current transaction; a null session does nothing, and failures are
     * printed rather than thrown, so a catch block that calls it does not raise a second
     * exception.
     */
    public static void rollbackSession(Session session) {
        try {
            if (session != null) {
                session.getTransaction().rollback();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Binds a nullable Long, writing a SQL NULL of type NUMERIC instead of failing on unboxing.
     */
    public static void setLong(PreparedStatement stmt, int parameterIndex, Long value) throws SQLException {
        if (value != null) {
            stmt.setLong(parameterIndex, value);
        } else {
            stmt.setNull(parameterIndex, java.sql.Types.NUMERIC);
        }
    }

    /**
     * Skips null and swallows any close error; the overloads below do the same for connections,
     * prepared statements and result sets.
     */
    public static void close(Statement stmt) {
        try {
            if (stmt != null) {
                stmt.close();
            }
        } catch (Exception ex) {
            // Ignore
        }
    }

    public static void close(Connection connection) {
        try {
            if (connection != null) {
                connection.close();
            }
        } catch (Exception ex) {
            // Ignore
        }
    }

    public static void close(PreparedStatement stmt) {
        try {
            if (stmt != null) {
                stmt.close();
            }
        } catch (Exception ex) {
            // Ignore
        }
    }

    public static void close(ResultSet rset) {
        try {
            if (rset != null) {
                rset.close();
            }
        } catch (Exception ex) {
            // Ignore
        }
    }
}

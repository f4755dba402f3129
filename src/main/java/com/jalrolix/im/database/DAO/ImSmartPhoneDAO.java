package com.jalrolix.im.database.DAO;

import com.jalrolix.im.common.util.Constant;
import com.jalrolix.im.common.util.DataUtil;
import com.jalrolix.im.common.util.LogUtil;
import com.jalrolix.im.common.util.ResourceBundleUtils;
import com.jalrolix.im.database.BO.AccountAgent;
import com.jalrolix.im.database.BO.AccountBalance;
import com.jalrolix.im.database.BO.AccountBalanceResult;
import com.jalrolix.im.database.BO.ImResult;
import com.jalrolix.im.database.BO.SaleTrans;
import com.jalrolix.im.database.BO.SaleTransDetail;
import com.jalrolix.im.database.BO.Shop;
import com.jalrolix.im.database.BO.Staff;
import com.jalrolix.im.database.BO.StaffInfoResult;
import com.jalrolix.im.database.BO.StockCollaboratorResult;
import com.jalrolix.im.database.BO.StockModel;
import com.jalrolix.im.database.BO.StockOrder;
import com.jalrolix.im.database.BO.StockOrderDetail;
import com.jalrolix.im.database.BO.StockTrans;
import com.jalrolix.im.database.BO.StockTransAction;
import com.jalrolix.im.database.BO.StockTransDetail;
import com.jalrolix.im.database.BO.StockTransFull;
import com.jalrolix.im.database.BO.StockTransSerial;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.hibernate.Hibernate;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.transform.Transformers;

/**
 * Stock-order, sales-revenue, deposit and stock-note queries for the smartphone channel. Each
 * method runs on the caller's Hibernate session and never commits; the caller owns the
 * transaction.
 */
public class ImSmartPhoneDAO {

    /**
     * Builds an export note code by passing the "PX" prefix to the shared transaction code
     * generator.
     */
    public String getExpNoteCode(Session session, Long shopId,
            Long staffId) throws Exception {
        CommonDAO commonDAO = new CommonDAO();
        return commonDAO.genTransactionCode(session, shopId, staffId, "PX");
    }

    /**
     * Builds an import note code with the "PN" prefix. checkConfirmNote uses this code both as the
     * new action code and as a duplicate guard.
     */
    public String getImpNoteCode(Session session, Long shopId,
            Long staffId) throws Exception {
        CommonDAO commonDAO = new CommonDAO();
        return commonDAO.genTransactionCode(session, shopId, staffId, "PN");
    }

    public StockCollaboratorResult exportStockCollaborator(Session session, String expNoteCode, String staffCode, String collCode, List<StockModel> lstStockModel, Locale locale) throws Exception {
        return StockCollaboratorDAO.exportStockCollaborator(session, expNoteCode, staffCode, collCode, lstStockModel, locale);
    }

    /**
     * Both codes are required here, even though the lookups below are written as if either could
     * be missing. Any exception becomes an "ERROR_UNDEFINE" result instead of propagating.
     */
    public StaffInfoResult getStaffHisInfo(Session session, String staffCode, String receiverCode, boolean ascSort, Locale locale) {
        StaffInfoResult result;
        try {
            if (DataUtil.isNullOrEmpty(staffCode) || DataUtil.isNullOrEmpty(receiverCode)) {
                result = new StaffInfoResult("NOT_ENOUGH_PARAMETER", ResourceBundleUtils.getTextLanguage("ERR_ImSmartPhoneDAO_009", locale));
                return result;
            }
            Long staffId = null;
            if (!DataUtil.isNullOrEmpty(staffCode)) {
                Staff staff = StaffDAO.findByCode(session, staffCode, Constant.STATUS_ACTIVE);
                if (staff == null) {
                    result = new StaffInfoResult("STAFF_CODE_INVALID", ResourceBundleUtils.getTextLanguage("ERR_ImSmartPhoneDAO_010", locale) + ": " + staffCode);
                    return result;
                }
                staffId = staff.getStaffId();
            }

            Long receiverId = null;
            if (!DataUtil.isNullOrEmpty(receiverCode)) {
                Staff receiver = StaffDAO.findByCode(session, receiverCode, Constant.STATUS_ACTIVE);
                if (receiver == null) {
                    result = new StaffInfoResult("STAFF_CODE_INVALID", ResourceBundleUtils.getTextLanguage("ERR_SaleTransDAO_004", locale) + ": " + receiverCode);
                    return result;
                }
                receiverId = receiver.getStaffId();
            }

            // The staffId becomes the owner filter and the receiverId becomes the receiver filter
            // in getLstSaleTrans.
            result = new StaffInfoResult(null, getLstSaleTrans(session, staffId, receiverId, ascSort), null, null);
        } catch (Exception ex) {
            ex.printStackTrace();
            result = new StaffInfoResult("ERROR_UNDEFINE", "Exception!!!");
        }
        return result;
    }

    /**
     * Returns one row per receiver per calendar day, each with that day's per-model breakdown
     * attached.
     */
    public List<SaleTrans> getLstSaleTrans(Session session, Long staffId, Long receiverId, boolean ascSort) throws Exception {
        StringBuilder strQuery = new StringBuilder();
        strQuery.append("   SELECT   sf.staff_id staffId,");
        strQuery.append("            sf.staff_code staffCode,");
        strQuery.append("            sf.name staffName,");
        strQuery.append("            ct.name channelName,");
        // TRUNC drops the time of day, so all sales on one day group into a single row.
        strQuery.append("            TRUNC (st.sale_trans_date) saleTransDate,");
        // Revenue per sale is the taxed amount plus the discount grossed up by VAT. For example,
        // amount_tax 1000, discount 100 and vat 10 give 1000 + 100 * 1.1 = 1110.
        strQuery.append("            SUM ((st.amount_tax + st.discount * (1 + st.vat / 100)))");
        strQuery.append("                totalRevenue");
        strQuery.append("     FROM   sale_trans st, staff sf, channel_type ct");
        // The window starts on the first day of the month that contained the date 15 days ago. Run
        // on the 10th, this reaches back to the 1st of the previous month; run on the 20th, it
        // starts on the 1st of the current month.
        strQuery.append("    WHERE       st.sale_trans_date >= TRUNC (SYSDATE - 15, 'Month')");
        strQuery.append("            AND st.sale_trans_type = 3");
        strQuery.append("            AND st.status IN (2, 3)");
        strQuery.append("            AND st.receiver_id = sf.staff_id");
        // Placeholder order is receiver first, then owner. The bindings below must follow this
        // order, because parameters are positional.
        strQuery.append("            AND st.receiver_id = ?");
        strQuery.append("            AND st.receiver_type = 2");
        if (staffId != null) {
            strQuery.append("            AND sf.staff_owner_id = ?");
        }
        strQuery.append("            AND sf.status = 1");
        // Point-of-sale staff are always labelled with channel type 80043 whatever their own
        // channel. Everyone else is joined to their own channel type, so each staff row matches
        // exactly one channel name.
        strQuery.append("            AND ( (ct.channel_type_id = 80043 AND sf.point_of_sale = '1')");
        strQuery.append("                 OR (ct.channel_type_id = sf.channel_type_id");
        strQuery.append("                     AND (sf.point_of_sale IS NULL OR sf.point_of_sale != '1')))");
        strQuery.append(" GROUP BY   sf.staff_id,");
        strQuery.append("            sf.staff_code,");
        strQuery.append("            sf.name,");
        strQuery.append("            ct.name,");
        strQuery.append("            TRUNC (st.sale_trans_date)");
        if (ascSort) {
            strQuery.append(" ORDER BY TRUNC (st.sale_trans_date) ASC");
        } else {
            strQuery.append(" ORDER BY TRUNC (st.sale_trans_date) DESC");
        }
        List<SaleTrans> lstSaleTrans = new ArrayList<SaleTrans>();
        try {
            System.out.println("query: " + strQuery.toString());
            Query query = session.createSQLQuery(strQuery.toString())
                    .addScalar("staffId", Hibernate.LONG)
                    .addScalar("staffCode", Hibernate.STRING)
                    .addScalar("staffName", Hibernate.STRING)
                    .addScalar("channelName", Hibernate.STRING)
                    .addScalar("saleTransDate", Hibernate.DATE)
                    .addScalar("totalRevenue", Hibernate.DOUBLE)
                    .setResultTransformer(Transformers.aliasToBean(SaleTrans.class));
            // Bound in the same order as the placeholders appear in the SQL text, receiver then
            // owner.
            int paramIndex = 0;
            if (receiverId != null) {
                query.setParameter(paramIndex++, receiverId);
            }
            if (staffId != null) {
                query.setParameter(paramIndex++, staffId);
            }
            lstSaleTrans = query.list();
            // Runs one extra detail query per returned row. A row is identified by its day and
            // receiver, so the cost grows with days times receivers.
            for (SaleTrans saleTrans : lstSaleTrans) {
                saleTrans.setLstSaleTransDetail(getLstSaleTransDetail(session, saleTrans.getSaleTransDate(), saleTrans.getStaffId()));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            throw ex;
        }
        return lstSaleTrans;
    }

    /**
     * Per-model totals for one receiver on one calendar day. Only the day part of saleTransDate
     * matters.
     */
    public List<SaleTransDetail> getLstSaleTransDetail(Session session, Date saleTransDate, Long receiverId) throws Exception {
        StringBuilder strQuery = new StringBuilder();
        strQuery.append("   SELECT   sm.name stockModelName,");
        strQuery.append("            SUM (std.quantity) quantity,");
        strQuery.append("            SUM (std.amount) amount");
        strQuery.append("     FROM   sale_trans st,");
        strQuery.append("            sale_trans_detail std,");
        strQuery.append("            stock_model sm");
        // Both tables are bounded by the same half-open range [day, day + 1). Bounding the detail
        // table on its own date column as well as the header's keeps each side restricted to that
        // day independently.
        strQuery.append("    WHERE       st.sale_trans_date >= TRUNC (?)");
        strQuery.append("            AND st.sale_trans_date < TRUNC (?) + 1");
        strQuery.append("            AND std.sale_trans_date >= TRUNC (?)");
        strQuery.append("            AND std.sale_trans_date < TRUNC (?) + 1");
        strQuery.append("            AND st.sale_trans_id = std.sale_trans_id");
        strQuery.append("            AND std.stock_model_id IS NOT NULL");
        strQuery.append("            AND std.stock_model_id = sm.stock_model_id");
        strQuery.append("            AND st.sale_trans_type = 3");
        strQuery.append("            AND st.status IN (2, 3)");
        strQuery.append("            AND st.receiver_id = ?");
        strQuery.append("            AND st.receiver_type = 2");
        strQuery.append(" GROUP BY   sm.name");
        List<SaleTransDetail> lstSaleTransDetail = new ArrayList<SaleTransDetail>();
        try {
            System.out.println("query detail: " + strQuery.toString());
            Query query = session.createSQLQuery(strQuery.toString())
                    .addScalar("stockModelName", Hibernate.STRING)
                    .addScalar("quantity", Hibernate.LONG)
                    .addScalar("amount", Hibernate.DOUBLE)
                    .setResultTransformer(Transformers.aliasToBean(SaleTransDetail.class));
            // Five positional parameters: the same date four times, then the receiver.
            int paramIndex = 0;
            query.setParameter(paramIndex++, saleTransDate);
            query.setParameter(paramIndex++, saleTransDate);
            query.setParameter(paramIndex++, saleTransDate);
            query.setParameter(paramIndex++, saleTransDate);
            query.setParameter(paramIndex++, receiverId);
            lstSaleTransDetail = query.list();
        } catch (Exception ex) {
            ex.printStackTrace();
            throw ex;
        }
        return lstSaleTransDetail;
    }

    /**
     * ownerType 1 looks up a shop and 2 looks up a staff member; any other value is rejected
     * before a lookup. Exceptions are turned into an "ERROR_UNDEFINE" result.
     */
    public AccountBalanceResult getAccountBalanceInfo(Session session, String ownerCode, Long ownerType, Locale locale) {
        AccountBalanceResult result;
        try {
            if (DataUtil.isNullOrEmpty(ownerCode) || ownerType == null) {
                result = new AccountBalanceResult("NOT_ENOUGH_PARAMETER", ResourceBundleUtils.getTextLanguage("ERR_ImSmartPhoneDAO_027", locale));
                return result;
            }
            if (ownerType.compareTo(Constant.OWNER_TYPE_SHOP) != 0 && ownerType.compareTo(Constant.OWNER_TYPE_STAFF) != 0) {
                result = new AccountBalanceResult("PARAMETER_INVALID", ResourceBundleUtils.getTextLanguage("ERR_ImSmartPhoneDAO_028", locale));
                return result;
            }
            Long ownerId = null;
            if (ownerType.compareTo(Constant.OWNER_TYPE_SHOP) == 0) {
                Shop shop = ShopDAO.findByCode(session, ownerCode, Constant.STATUS_ACTIVE);
                if (shop == null) {
                    result = new AccountBalanceResult("OWNER_CODE_INVALID", ResourceBundleUtils.getTextLanguage("ERR_SaleTransDAO_004", locale));
                    return result;
                }
                ownerId = shop.getShopId();
            } else {
                Staff staff = StaffDAO.findByCode(session, ownerCode, Constant.STATUS_ACTIVE);
                if (staff == null) {
                    result = new AccountBalanceResult("OWNER_CODE_INVALID", ResourceBundleUtils.getTextLanguage("ERR_SaleTransDAO_004", locale));
                    return result;
                }
                ownerId = staff.getStaffId();
            }

            AccountAgentDAO accountAgentDAO = new AccountAgentDAO(session);
            // A balance exists only through an active agent account of this owner, so a missing
            // account and a missing balance are reported separately.
            AccountAgent accountAgent = accountAgentDAO.findByIdOwner(ownerId, ownerType, Constant.STATUS_ACTIVE);
            if (accountAgent == null) {
                result = new AccountBalanceResult("ACCOUNT_AGENT_NOT_FOUND", ResourceBundleUtils.getTextLanguage("ERR_SaleTransDAO_019", locale));
                return result;
            }
            AccountBalanceDAO accBalanceDAO = new AccountBalanceDAO();
            accBalanceDAO.setSession(session);
            AccountBalance accountBalance = accBalanceDAO.findByAccountIdBalanceType(accountAgent.getAccountId(), Constant.ACCOUNT_TYPE_BALANCE, Constant.ACCOUNT_STATUS_NORMAL);
            if (accountBalance == null) {
                result = new AccountBalanceResult("ACCOUNT_BALANCE_NOT_FOUND", ResourceBundleUtils.getTextLanguage("ERR_SaleTransDAO_019", locale));
                return result;
            }

            // Combines the real balance, the summed deposit value and the per-model stock counts
            // into one result.
            result = new AccountBalanceResult(accountBalance.getRealBalance(), getTotalDeposit(session, ownerId, ownerType),
                    getLstStockModelDeposit(session, ownerId, ownerType), null, null);
        } catch (Exception ex) {
            ex.printStackTrace();
            result = new AccountBalanceResult("ERROR_UNDEFINE", "Exception!!!");
        }
        return result;
    }

    /**
     * Sums deposit_price over five stock tables for items with status 1 and state 1 that belong to
     * the owner. Each subquery is NVL'd to 0, so a table with no rows adds 0 instead of nulling
     * the whole sum.
     */
    public Double getTotalDeposit(Session session, Long ownerId, Long ownerType) throws Exception {
        StringBuilder strQuery = new StringBuilder();
        strQuery.append("SELECT   ( (SELECT   NVL (SUM (a.deposit_price), 0) sum_deposit_price");
        strQuery.append("                      FROM   stock_sim a");
        strQuery.append("                     WHERE       a.owner_id = ?");
        strQuery.append("                             AND a.owner_type = ?");
        strQuery.append("                             AND a.status = 1");
        strQuery.append("                             AND a.state_id = 1)");
        strQuery.append("                  + (SELECT   NVL (SUM (a.deposit_price), 0)");
        strQuery.append("                                  sum_deposit_price");
        strQuery.append("                       FROM   stock_kit a");
        strQuery.append("                      WHERE       a.owner_id = ?");
        strQuery.append("                              AND a.owner_type = ?");
        strQuery.append("                              AND a.status = 1");
        strQuery.append("                              AND a.state_id = 1)");
        strQuery.append("                  + (SELECT   NVL (SUM (a.deposit_price), 0)");
        strQuery.append("                                  sum_deposit_price");
        strQuery.append("                       FROM   stock_card a");
        strQuery.append("                      WHERE       a.owner_id = ?");
        strQuery.append("                              AND a.owner_type = ?");
        strQuery.append("                              AND a.status = 1");
        strQuery.append("                              AND a.state_id = 1)");
        strQuery.append("                  + (SELECT   NVL (SUM (a.deposit_price), 0)");
        strQuery.append("                                  sum_deposit_price");
        strQuery.append("                       FROM   stock_handset a");
        strQuery.append("                      WHERE       a.owner_id = ?");
        strQuery.append("                              AND a.owner_type = ?");
        strQuery.append("                              AND a.status = 1");
        strQuery.append("                              AND a.state_id = 1)");
        strQuery.append("                  + (SELECT   NVL (SUM (a.deposit_price), 0)");
        strQuery.append("                                  sum_deposit_price");
        strQuery.append("                       FROM   stock_accessories a");
        strQuery.append("                      WHERE       a.owner_id = ?");
        strQuery.append("                              AND a.owner_type = ?");
        strQuery.append("                              AND a.status = 1");
        strQuery.append("                              AND a.state_id = 1)) totalDeposit FROM dual");
        try {
            Query query = session.createSQLQuery(strQuery.toString());
            // Ten positional parameters, an (ownerId, ownerType) pair for each of the five
            // subqueries, in table order.
            int paramIndex = 0;
            query.setParameter(paramIndex++, ownerId);
            query.setParameter(paramIndex++, ownerType);
            query.setParameter(paramIndex++, ownerId);
            query.setParameter(paramIndex++, ownerType);
            query.setParameter(paramIndex++, ownerId);
            query.setParameter(paramIndex++, ownerType);
            query.setParameter(paramIndex++, ownerId);
            query.setParameter(paramIndex++, ownerType);
            query.setParameter(paramIndex++, ownerId);
            query.setParameter(paramIndex++, ownerType);
            List lst = query.list();
            if (lst != null && lst.size() > 0) {
                // The SELECT from dual always yields one row. Oracle returns the NUMBER as a
                // BigDecimal, which is converted to double here.
                BigDecimal totalDeposit = (BigDecimal) lst.get(0);
                return totalDeposit.doubleValue();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            throw ex;
        }
        return 0D;
    }

    /**
     * Lists active models the owner holds in state 1 with a positive quantity. The alias must
     * match the bean property name for aliasToBean to fill it.
     */
    public List<StockModel> getLstStockModelDeposit(Session session, Long ownerId, Long ownerType) throws Exception {
        StringBuilder strQuery = new StringBuilder();
        strQuery.append("SELECT   sm.stock_model_code stockModelCode,");
        strQuery.append("         sm.name name,");
        strQuery.append("         st.quantity toalDeposit");
        strQuery.append("  FROM   stock_total st, stock_model sm");
        strQuery.append(" WHERE       st.owner_id = ?");
        strQuery.append("         AND st.owner_type = ?");
        strQuery.append("         AND st.state_id = 1");
        strQuery.append("         AND st.stock_model_id = sm.stock_model_id");
        strQuery.append("         AND st.quantity > 0");
        strQuery.append("         AND sm.status = 1");
        List<StockModel> lstStockModel = new ArrayList<StockModel>();
        try {
            Query query = session.createSQLQuery(strQuery.toString())
                    .addScalar("stockModelCode", Hibernate.STRING)
                    .addScalar("name", Hibernate.STRING)
                    .addScalar("toalDeposit", Hibernate.LONG)
                    .setResultTransformer(Transformers.aliasToBean(StockModel.class));
            int paramIndex = 0;
            query.setParameter(paramIndex++, ownerId);
            query.setParameter(paramIndex++, ownerType);
            lstStockModel = query.list();
        } catch (Exception ex) {
            ex.printStackTrace();
            throw ex;
        }
        return lstStockModel;
    }

    /**
     * The staffCode is the owning manager and is required. The receiverCode is optional and
     * narrows the list to one subordinate.
     */
    public StaffInfoResult getStaffInfo(Session session, String staffCode, String receiverCode, boolean ascSort, Locale locale) {
        StaffInfoResult result;
        try {
            if (DataUtil.isNullOrEmpty(staffCode)) {
                result = new StaffInfoResult("NOT_ENOUGH_PARAMETER", ResourceBundleUtils.getTextLanguage("ERR_ImSmartPhoneDAO_029", locale));
                return result;
            }
            Staff staff = StaffDAO.findByCode(session, staffCode, Constant.STATUS_ACTIVE);
            if (staff == null) {
                result = new StaffInfoResult("STAFF_CODE_INVALID", ResourceBundleUtils.getTextLanguage("ERR_ImSmartPhoneDAO_010", locale) + ": " + staffCode);
                return result;
            }
            Long staffId = staff.getStaffId();
            Long receiverId = null;
            if (!DataUtil.isNullOrEmpty(receiverCode)) {
                Staff receiver = StaffDAO.findByCode(session, receiverCode, Constant.STATUS_ACTIVE);
                if (receiver == null) {
                    result = new StaffInfoResult("STAFF_CODE_INVALID", ResourceBundleUtils.getTextLanguage("ERR_SaleTransDAO_004", locale) + ": " + receiverCode);
                    return result;
                }
                receiverId = receiver.getStaffId();
            }
            result = new StaffInfoResult(getLstStaffRevenue(session, staffId, receiverId, ascSort), null, null);
        } catch (Exception ex) {
            ex.printStackTrace();
            result = new StaffInfoResult("ERROR_UNDEFINE", "Exception!!!");
        }
        return result;
    }

    /**
     * The first UNION branch lists every active subordinate in channel 10 or 80043 with zero
     * revenue and null dates. The second branch adds real sales totals. The outer GROUP BY then
     * merges the two, so staff with no sales still appear with revenue 0.
     */
    public List<Staff> getLstStaffRevenue(Session session, Long staffId, Long receiverId, boolean ascSort) throws Exception {
        StringBuilder strQuery = new StringBuilder();
        strQuery.append("  SELECT   staffCode,");
        strQuery.append("           name,");
        strQuery.append("           channelName,");
        strQuery.append("           SUM (totalrevenue) totalRevenue,");
        strQuery.append("           MIN (minSaleTransDate) minSaleTransDate, MAX (maxSaleTransDate) maxSaleTransDate");
        strQuery.append("    FROM   (SELECT   sf.staff_code staffcode,");
        strQuery.append("                     sf.name name,");
        strQuery.append("                     ct.name channelname,");
        strQuery.append("                     0 totalrevenue,");
        // The null dates are ignored by the outer MIN and MAX, so a staff member with sales takes
        // only their real dates.
        strQuery.append("                     NULL minSaleTransDate, NULL maxSaleTransDate");
        strQuery.append("              FROM   staff sf, channel_type ct");
        strQuery.append("             WHERE   sf.staff_owner_id = ? AND sf.status = 1");
        strQuery.append("                          AND (ct.channel_type_id = sf.channel_type_id");
        strQuery.append("                              AND (sf.channel_type_id = 10");
        strQuery.append("                                   OR sf.channel_type_id = 80043))");
        if (receiverId != null) {
            strQuery.append("                 AND sf.staff_id = ?");
        }
        strQuery.append("            UNION");
        strQuery.append("              SELECT   sf.staff_code staffcode,");
        strQuery.append("                       sf.name name,");
        strQuery.append("                       ct.name channelname,");
        strQuery.append("                       SUM ((st.amount_tax + st.discount * (1 + st.vat / 100))) totalrevenue,");
        strQuery.append("                       MIN (st.sale_trans_date) minSaleTransDate, MAX (sale_trans_date) maxSaleTransDate");
        strQuery.append("                FROM   sale_trans st,");
        strQuery.append("                       staff sf,");
        strQuery.append("                       channel_type ct");
        // The window starts on the first day of the month that contained the date 12 days ago.
        strQuery.append("               WHERE       st.sale_trans_date >= TRUNC (SYSDATE - 12, 'Month')");
        strQuery.append("                       AND st.sale_trans_type = 3");
        strQuery.append("                       AND st.status IN (2, 3)");
        strQuery.append("                       AND st.receiver_id = sf.staff_id");
        if (receiverId != null) {
            strQuery.append("                   AND st.receiver_id = ?");
        }
        strQuery.append("                       AND st.receiver_type = 2");
        strQuery.append("                       AND sf.staff_owner_id = ?");
        strQuery.append("                       AND sf.status = 1");
        strQuery.append("                          AND (ct.channel_type_id = sf.channel_type_id");
        strQuery.append("                              AND (sf.channel_type_id = 10");
        strQuery.append("                                   OR sf.channel_type_id = 80043))");
        strQuery.append("            GROUP BY   sf.staff_code, sf.name, ct.name)");
        strQuery.append("GROUP BY   staffCode, name, channelName");
        if (ascSort) {
            strQuery.append(" ORDER BY totalRevenue ASC");
        } else {
            strQuery.append(" ORDER BY totalRevenue DESC");
        }
        List<Staff> lstStaffRevenue = new ArrayList<Staff>();
        try {
            System.out.println("query: " + strQuery.toString());
            Query query = session.createSQLQuery(strQuery.toString())
                    .addScalar("staffCode", Hibernate.STRING)
                    .addScalar("name", Hibernate.STRING)
                    .addScalar("channelName", Hibernate.STRING)
                    .addScalar("totalRevenue", Hibernate.DOUBLE)
                    .addScalar("minSaleTransDate", Hibernate.TIMESTAMP)
                    .addScalar("maxSaleTransDate", Hibernate.TIMESTAMP)
                    .setResultTransformer(Transformers.aliasToBean(Staff.class));
            // The placeholders appear in this order: owner in the first branch, optional staff
            // filter in the first branch, optional receiver in the second branch, then owner in
            // the second branch. The two receiverId bindings fill different placeholders.
            int paramIndex = 0;
            query.setParameter(paramIndex++, staffId);
            if (receiverId != null) {
                query.setParameter(paramIndex++, receiverId);
            }
            if (receiverId != null) {
                query.setParameter(paramIndex++, receiverId);
            }
            query.setParameter(paramIndex++, staffId);
            lstStaffRevenue = query.list();
        } catch (Exception ex) {
            ex.printStackTrace();
            throw ex;
        }
        return lstStaffRevenue;
    }

    /**
     * Returns the staff member's first order still in NEW status, or null. requestOrder uses this
     * to allow at most one open order per staff member.
     */
    public StockOrder getStockOrderStaff(Session session, Long staffId) {
        if (staffId == null) {
            return null;
        }

        StringBuilder strQuery = new StringBuilder();

        strQuery.append(" From StockOrder ");
        strQuery.append(" where 1=1 ");
        strQuery.append(" and status = ? ");
        strQuery.append(" and staffId = ? ");

        Query query = session.createQuery(strQuery.toString());

        query.setParameter(0, Constant.STOCK_ORDER_STATUS_NEW);

        query.setParameter(1, staffId);

        List lst = query.list();

        if (!lst.isEmpty()) {
            return (StockOrder) lst.get(0);

        }
        return null;
    }

    /**
     * Lists only NEW orders of the shop; orders in other statuses are excluded.
     */
    public List<StockOrder> getListStockOrder(Session session, Long shopId) {

        StringBuilder strQuery = new StringBuilder();

        strQuery.append(" From StockOrder ");
        strQuery.append(" where 1=1 ");
        strQuery.append(" and status = ? ");
        strQuery.append(" and shopId = ? ");

        Query query = session.createQuery(strQuery.toString());

        query.setParameter(0, Constant.STOCK_ORDER_STATUS_NEW);

        query.setParameter(1, shopId);

        return query.list();

    }

    /**
     * A null id yields an empty list instead of running a query.
     */
    public List<StockOrderDetail> getListStockOrderDetail(Session session, Long stockOrderId) {

        if (stockOrderId == null) {
            return new ArrayList<StockOrderDetail>();
        }

        StringBuilder strQuery = new StringBuilder();

        strQuery.append(" From StockOrderDetail ");
        strQuery.append(" where 1=1 ");
        strQuery.append(" and stockOrderId = ? ");

        Query query = session.createQuery(strQuery.toString());

        query.setParameter(0, stockOrderId);

        return query.list();

    }

    /**
     * Returns null on success or a localized error message. Nothing is written until every check
     * has passed. listOrder must be non-null.
     */
    public String requestOrder(Session session, Long shopId, Long staffId, List<StockOrderDetail> listOrder, Locale locale) throws Exception {

        if (shopId == null || staffId == null || listOrder.isEmpty()) {
            return ResourceBundleUtils.getTextLanguage("ERR_ImSmartPhoneDAO_009", locale);
        }
        Staff staff = StaffDAO.findById(session, staffId);
        if (staff == null) {
            return ResourceBundleUtils.getTextLanguage("ERR_ImSmartPhoneDAO_010", locale);
        }
        // Only staff with status 1 may order, and only in their own shop.
        if (staff.getStatus() == null || !staff.getStatus().equals(Constant.STATUS_ACTIVE)) {
            return ResourceBundleUtils.getTextLanguage("ERR_ImSmartPhoneDAO_011", locale);
        }

        if (!shopId.equals(staff.getShopId())) {
            return ResourceBundleUtils.getTextLanguage("ERR_ImSmartPhoneDAO_012", locale);
        }

        StockOrder so = getStockOrderStaff(session, staffId);
        if (so != null) {
            return ResourceBundleUtils.getTextLanguage("ERR_ImSmartPhoneDAO_013", locale);
        }
        //check stockmodel
        for (StockOrderDetail stockOrderDetail : listOrder) {
            Long stockModelId = stockOrderDetail.getStockModelId();
            Long quantity = stockOrderDetail.getQuantityOrder();
            if (stockModelId == null || quantity == null) {
                return ResourceBundleUtils.getTextLanguage("ERR_ImSmartPhoneDAO_014", locale);
            }
            // Ordered quantities must be strictly positive; zero is rejected.
            if (quantity.compareTo(0L) <= 0) {
                return ResourceBundleUtils.getTextLanguage("ERR_ImSmartPhoneDAO_015", locale);
            }
            StockModel sm = StockModelDAO.findById(session, stockModelId);
            if (sm == null || sm.getStatus() == null || !sm.getStatus().equals(Constant.STATUS_ACTIVE)) {
                return ResourceBundleUtils.getTextLanguage("ERR_ImSmartPhoneDAO_016", locale) + ": " + stockModelId;
            }
        }
        //neu co 2 mat hang giong nhau
        Collections.sort(listOrder, new Comparator<StockOrderDetail>() {
            @Override
            public int compare(StockOrderDetail o1, StockOrderDetail o2) {
                return o1.getStockModelId().compareTo(o2.getStockModelId());
            }
        });
        // The list is known to be non-empty from the first check, so get(0) is in range.
        Long stockModelId = listOrder.get(0).getStockModelId();
        for (int i = 1; i < listOrder.size(); i++) {
            Long tempId = listOrder.get(i).getStockModelId();
            if (stockModelId.equals(tempId)) {
                return ResourceBundleUtils.getTextLanguage("ERR_ImSmartPhoneDAO_017", locale);
            }
            stockModelId = tempId;
        }

        //neu ok het
        Long stockOrderId = BaseIMDAO.getSequence(session, "STOCK_ORDER_SEQ");
        StockOrder stockOrder = new StockOrder();
        stockOrder.setStockOrderId(stockOrderId);
        // The code is "DHSM" followed by the id padded to 10 digits; for example, id 42 gives
        // DHSM0000000042.
        stockOrder.setStockOrderCode("DHSM" + String.format("%010d", stockOrderId));
        stockOrder.setShopId(shopId);
        stockOrder.setStaffId(staffId);
        stockOrder.setStatus(Constant.STOCK_ORDER_STATUS_NEW);
        stockOrder.setCreateDate(BaseIMDAO.getSysdate(session));
        session.save(stockOrder);

        // Details get their own sequence ids and point to the new order. The caller's objects
        // themselves are saved.
        for (StockOrderDetail stockOrderDetail : listOrder) {
            stockOrderDetail.setStockOrderDetailId(BaseIMDAO.getSequence(session, "STOCK_ORDER_DETAIL_SEQ"));
            stockOrderDetail.setStockOrderId(stockOrderId);
            session.save(stockOrderDetail);
        }

        return null;
    }

    /**
     * Cancels the staff member's single NEW order. Returns null on success or an error message.
     */
    public String cancelOrder(Session session, Long staffId, Locale locale) throws Exception {

        if (staffId == null) {
            return ResourceBundleUtils.getTextLanguage("ERR_ImSmartPhoneDAO_018", locale);
        }

        StockOrder so = getStockOrderStaff(session, staffId);
        if (so == null) {
            return ResourceBundleUtils.getTextLanguage("ERR_ImSmartPhoneDAO_019", locale);
        }
        so.setStatus(Constant.STOCK_ORDER_STATUS_CANCEL);
        so.setCancelDate(BaseIMDAO.getSysdate(session));
        session.update(so);
        return null;
    }

    /**
     * Only a NEW order of the same shop can be refused. On success, returns the phone number and
     * SMS text used to notify the ordering staff member.
     */
    public StockCollaboratorResult refuseOrder(Session session, Long shopId, Long staffId, String stockOrderCode, Locale locale) throws Exception {

        if (shopId == null || staffId == null || stockOrderCode == null || stockOrderCode.trim().equals("")) {
            String returnMsg = ResourceBundleUtils.getTextLanguage("ERR_ImSmartPhoneDAO_009", locale);
            return new StockCollaboratorResult("ERROR", returnMsg, null, null);
        }

        StockOrder so = getStockOrderByCode(session, stockOrderCode.trim());
        if (so == null) {
            String returnMsg = ResourceBundleUtils.getTextLanguage("ERR_ImSmartPhoneDAO_021", locale);
            return new StockCollaboratorResult("ERROR", returnMsg, null, null);
        }

        if (!shopId.equals(so.getShopId())) {
            String returnMsg = ResourceBundleUtils.getTextLanguage("ERR_ImSmartPhoneDAO_022", locale);
            return new StockCollaboratorResult("ERROR", returnMsg, null, null);
        }

        so.setStatus(Constant.STOCK_ORDER_STATUS_REFUSE);
        so.setRefuseDate(BaseIMDAO.getSysdate(session));
        so.setRefuseStaffId(staffId);
        session.update(so);
        // The number is taken from the active agent account first, then from the staff phone. It
        // stays an empty string if neither exists.
        String isdn = "";
        AccountAgentDAO accountAgentDAO = new AccountAgentDAO(session);
        AccountAgent accountAgent = accountAgentDAO.findByIdOwner(so.getStaffId(), Constant.OWNER_TYPE_STAFF, Constant.STATUS_ACTIVE);
        if (accountAgent != null) {
            isdn = accountAgent.getIsdn();
        } else {
            Staff staffOrder = StaffDAO.findById(session, so.getStaffId());
            if (staffOrder != null) {
                isdn = staffOrder.getTel();
            }
        }
        String sms = ResourceBundleUtils.getTextLanguage("MSG_ImSmartPhoneDAO_002", locale);

        return new StockCollaboratorResult(null, null, isdn, sms);
    }

    /**
     * Matches codes case-insensitively by lowercasing both sides, and finds only orders still in
     * NEW status.
     */
    public StockOrder getStockOrderByCode(Session session, String stockOrderCode) {

        if (stockOrderCode == null || stockOrderCode.trim().equals("")) {
            return null;
        }

        StringBuilder strQuery = new StringBuilder();

        strQuery.append(" From StockOrder ");
        strQuery.append(" where 1=1 ");
        strQuery.append(" and status = ? ");
        strQuery.append(" and lower(stockOrderCode) = ? ");

        Query query = session.createQuery(strQuery.toString());

        query.setParameter(0, Constant.STOCK_ORDER_STATUS_NEW);

        query.setParameter(1, stockOrderCode.trim().toLowerCase());

        List lst = query.list();

        if (!lst.isEmpty()) {
            return (StockOrder) lst.get(0);

        }
        return null;
    }

    /**
     * Turns a NEW order into an export note from the shop to the ordering staff member. Returns
     * the phone number and SMS text on success, or an "ERROR" result with a message.
     */
    public StockCollaboratorResult approveOrder(Session session, Long shopId, Long staffId, String stockOrderCode, List<StockOrderDetail> listApprove, Locale locale) throws Exception {

        if (shopId == null || staffId == null || stockOrderCode == null || stockOrderCode.equals("") || listApprove.isEmpty()) {
            String returnMsg = ResourceBundleUtils.getTextLanguage("ERR_ImSmartPhoneDAO_009", locale);
            return new StockCollaboratorResult("ERROR", returnMsg, null, null);
        }

        Shop shop = ShopDAO.findByIdAndStatus(session, shopId, Constant.STATUS_ACTIVE);

        if (shop == null) {
            String returnMsg = ResourceBundleUtils.getTextLanguage("ERR_ImSmartPhoneDAO_020", locale);
            return new StockCollaboratorResult("ERROR", returnMsg, null, null);
        }

        Staff staff = StaffDAO.findById(session, staffId);
        if (staff == null) {
            String returnMsg = ResourceBundleUtils.getTextLanguage("ERR_ImSmartPhoneDAO_010", locale);
            return new StockCollaboratorResult("ERROR", returnMsg, null, null);
        }
        if (staff.getStatus() == null || !staff.getStatus().equals(Constant.STATUS_ACTIVE)) {
            String returnMsg = ResourceBundleUtils.getTextLanguage("ERR_ImSmartPhoneDAO_011", locale);
            return new StockCollaboratorResult("ERROR", returnMsg, null, null);
        }

        if (!shopId.equals(staff.getShopId())) {
            String returnMsg = ResourceBundleUtils.getTextLanguage("ERR_ImSmartPhoneDAO_012", locale);
            return new StockCollaboratorResult("ERROR", returnMsg, null, null);
        }

        StockOrder so = getStockOrderByCode(session, stockOrderCode.trim());

        if (so == null) {
            String returnMsg = ResourceBundleUtils.getTextLanguage("ERR_ImSmartPhoneDAO_021", locale);
            return new StockCollaboratorResult("ERROR", returnMsg, null, null);
        }

        if (!shopId.equals(so.getShopId())) {
            String returnMsg = ResourceBundleUtils.getTextLanguage("ERR_ImSmartPhoneDAO_022", locale);
            return new StockCollaboratorResult("ERROR", returnMsg, null, null);
        }

        //check StockModel
        for (StockOrderDetail stockOrderDetail : listApprove) {
            Long stockModelId = stockOrderDetail.getStockModelId();
            Long quantity = stockOrderDetail.getQuantityReal();
            if (stockModelId == null || quantity == null) {
                String returnMsg = ResourceBundleUtils.getTextLanguage("ERR_ImSmartPhoneDAO_014", locale);
                return new StockCollaboratorResult("ERROR", returnMsg, null, null);
            }
            // The approved quantity may be zero, unlike the ordered quantity, which must be
            // positive.
            if (quantity.compareTo(0L) < 0) {
                String returnMsg = ResourceBundleUtils.getTextLanguage("ERR_ImSmartPhoneDAO_023", locale);
                return new StockCollaboratorResult("ERROR", returnMsg, null, null);
            }
            StockModel sm = StockModelDAO.findById(session, stockModelId);
            if (sm == null || sm.getStatus() == null || !sm.getStatus().equals(Constant.STATUS_ACTIVE)) {
                String returnMsg = ResourceBundleUtils.getTextLanguage("ERR_ImSmartPhoneDAO_016", locale) + ": " + stockModelId;
                return new StockCollaboratorResult("ERROR", returnMsg, null, null);
            }
        }

        //neu co 2 mat hang giong nhau
        Collections.sort(listApprove, new Comparator<StockOrderDetail>() {
            @Override
            public int compare(StockOrderDetail o1, StockOrderDetail o2) {
                return o1.getStockModelId().compareTo(o2.getStockModelId());
            }
        });
        Long stockModelId = listApprove.get(0).getStockModelId();
        for (int i = 1; i < listApprove.size(); i++) {
            Long tempId = listApprove.get(i).getStockModelId();
            if (stockModelId.equals(tempId)) {
                String returnMsg = ResourceBundleUtils.getTextLanguage("ERR_ImSmartPhoneDAO_017", locale);
                return new StockCollaboratorResult("ERROR", returnMsg, null, null);
            }
            stockModelId = tempId;
        }

        List<StockOrderDetail> listOrder = getListStockOrderDetail(session, so.getStockOrderId());
        // With equal sizes, no duplicates, and both lists sorted by model id, the
        // position-by-position check below proves that both lists hold exactly the same set of
        // models.
        if (listApprove.size() != listOrder.size()) {
            String returnMsg = ResourceBundleUtils.getTextLanguage("ERR_ImSmartPhoneDAO_024", locale);
            return new StockCollaboratorResult("ERROR", returnMsg, null, null);
        }
        //check 2 mang approve va order
        Collections.sort(listOrder, new Comparator<StockOrderDetail>() {
            @Override
            public int compare(StockOrderDetail o1, StockOrderDetail o2) {
                return o1.getStockModelId().compareTo(o2.getStockModelId());
            }
        });

        for (int i = 0; i < listApprove.size(); i++) {
            if (!listApprove.get(i).getStockModelId().equals(listOrder.get(i).getStockModelId())) {
                String returnMsg = ResourceBundleUtils.getTextLanguage("ERR_ImSmartPhoneDAO_024", locale);
                return new StockCollaboratorResult("ERROR", returnMsg, null, null);
            }

            // Approval may reduce but never exceed the ordered quantity. For example, ordered 5
            // and approved 3 is allowed, while approved 6 is rejected.
            if (listApprove.get(i).getQuantityReal().compareTo(listOrder.get(i).getQuantityOrder()) > 0) {
                String returnMsg = ResourceBundleUtils.getTextLanguage("ERR_ImSmartPhoneDAO_025", locale);
                return new StockCollaboratorResult("ERROR", returnMsg, null, null);
            }

            // The approved quantity is copied onto the persisted detail, which is saved only after
            // the stock and debit checks pass.
            listOrder.get(i).setQuantityReal(listApprove.get(i).getQuantityReal());
        }

        Date createDate = BaseIMDAO.getSysdate(session);

        //neu ok thi lap tao phieu xuat
        Long stockTransId = BaseIMDAO.getSequence(session, "STOCK_TRANS_SEQ");
        StockTrans stockTrans = new StockTrans();
        stockTrans.setStockTransId(stockTransId);
        stockTrans.setFromOwnerType(Constant.OWNER_TYPE_SHOP);
        stockTrans.setFromOwnerId(so.getShopId());
        stockTrans.setToOwnerType(Constant.OWNER_TYPE_STAFF);
        stockTrans.setToOwnerId(so.getStaffId());
        stockTrans.setCreateDatetime(createDate);
        stockTrans.setStockTransType(Constant.TRANS_EXPORT);
        stockTrans.setStockTransStatus(Constant.TRANS_NOTED);
        stockTrans.setReasonId(Constant.EXP_STAFF_REASON_ID);
        stockTrans.setNote("Lap phieu tu dong tu don hang");
        session.save(stockTrans);

        CommonDAO commonDAO = new CommonDAO();
        String actionCode = commonDAO.genTransactionCode(session, shopId, staffId, "PX");

        Long actionId = BaseIMDAO.getSequence(session, "STOCK_TRANS_ACTION_SEQ");
        StockTransAction transAction = new StockTransAction();
        transAction.setActionId(actionId);
        transAction.setStockTransId(stockTransId);
        transAction.setActionCode(actionCode);
        transAction.setActionType(Constant.ACTION_TYPE_NOTE);
        transAction.setNote(stockTrans.getNote());
        transAction.setUsername(staff.getStaffCode());
        transAction.setCreateDatetime(createDate);
        transAction.setActionStaffId(staff.getStaffId());
        session.save(transAction);

        StockTransDetail transDetail = null;
        Double amountDebit = 0D;
        for (StockOrderDetail stockOrderDetail : listApprove) {
            // Checks that the shop has enough state-1 stock of the model for the approved quantity
            // and locks it. One failing model aborts the whole approval.
            boolean check = CommonDAO.checkStockAndLockGoods(shopId, Constant.OWNER_TYPE_SHOP,
                    stockOrderDetail.getStockModelId(), 1L, stockOrderDetail.getQuantityReal(), Constant.UN_CHECK_DIAL, session);

            if (!check) {
                //khong du ton kho
                String returnMsg = ResourceBundleUtils.getTextLanguage("ERR_ImSmartPhoneDAO_026", locale);
                return new StockCollaboratorResult("ERROR", returnMsg, null, null);
            }
            
            transDetail = new StockTransDetail();
            transDetail.setStockTransDetailId(BaseIMDAO.getSequence(session, "STOCK_TRANS_DETAIL_SEQ"));
            transDetail.setStockTransId(stockTransId);
            transDetail.setStockModelId(stockOrderDetail.getStockModelId());
            transDetail.setStateId(1L);
            transDetail.setQuantityRes(stockOrderDetail.getQuantityReal());
            transDetail.setCreateDatetime(createDate);
            transDetail.setNote(stockTrans.getNote());
            session.save(transDetail);
            Double price = PriceDAO.findSaleToRetailPrice(session, stockOrderDetail.getStockModelId(), shop.getPricePolicy(), null);
            if (price == null) {
                price = 0D;
            }
            // Each model adds its retail price times its quantity; for example, 50000 * 3 =
            // 150000. A model with no price adds 0.
            amountDebit += price * stockOrderDetail.getQuantityReal();
        }

        // The debit limit is checked only when the note carries some value. The first element of
        // the returned array is empty on success or holds a message key.
        if (amountDebit.compareTo(0D) > 0) {
            Double currentDebit = CommonDAO.getCurrentDebit(session, stockTrans.getToOwnerType(),
                    stockTrans.getToOwnerId(), shop.getPricePolicy());
            String[] checkHanMuc = CommonDAO.checkDebitStaffLimit(session, stockTrans.getToOwnerId(),
                    stockTrans.getToOwnerType(), currentDebit, amountDebit, shop.getShopId());
            if (!checkHanMuc[0].equals("")) {
                String returnMsg = ResourceBundleUtils.getTextLanguage(checkHanMuc[0], locale);
                return new StockCollaboratorResult("ERROR", returnMsg, null, null);
            }
        }

        for (StockOrderDetail stockOrderDetail : listOrder) {
            session.update(stockOrderDetail);
        }

        // The order is marked approved only after all checks have passed, so a failed approval
        // leaves it in NEW status.
        so.setStatus(Constant.STOCK_ORDER_STATUS_APPROVE);
        so.setApproveDate(createDate);
        so.setApproveStaffId(staffId);
        session.update(so);

        String isdn = "";
        AccountAgentDAO accountAgentDAO = new AccountAgentDAO(session);
        AccountAgent accountAgent = accountAgentDAO.findByIdOwner(so.getStaffId(), Constant.OWNER_TYPE_STAFF, Constant.STATUS_ACTIVE);
        if (accountAgent != null) {
            isdn = accountAgent.getIsdn();
        } else {
            Staff staffOrder = StaffDAO.findById(session, so.getStaffId());
            if (staffOrder != null) {
                isdn = staffOrder.getTel();
            }
        }
        String sms = ResourceBundleUtils.getTextLanguage("MSG_ImSmartPhoneDAO_001", locale);

        return new StockCollaboratorResult(null, null, isdn, sms);
    }

    public ImResult confirmNote(Session session, Session pmSession, Long staffId,
            String expNoteCode, String stockTransId, Date createExpDate,
            String impNoteCode, Locale locale) throws Exception {
        return checkConfirmNote(session, pmSession, staffId, expNoteCode,
                stockTransId, createExpDate, impNoteCode, locale);
    }

    /**
     * Xac nhan nhap kho tu expNoteCode
     *
     * @param session
     * @param staffId staff ID
     * @param expNoteCode chuoi PXK code
     * @return - Neu xac nhan OK, result = true - Neu loi, desc = error
     * description
     * @throws Exception
     */
    private ImResult checkConfirmNote(Session session,
            Session pmSession,
            Long staffId,
            String expNoteCode,
            String stockTransId,
            Date createExpDate,
            String impNoteCode,
            Locale locale) throws Exception {
        // The result stays false with a description on every early return. It is set true only at
        // the end.
        ImResult imResult = new ImResult();
        Date sysdate = BaseIMDAO.getSysdate(session);
        // The stockTransId parameter must be numeric; otherwise Long.valueOf throws
        // NumberFormatException.
        Long stockTransIdNumber = Long.valueOf(stockTransId);

        Date currDate = new Date();
        StockTransAction stockTransAction = StockTransActionDAO.findByActionCodeAndType(session,
                stockTransIdNumber,
                Constant.ACTION_TYPE_NOTE, createExpDate);
        // Arguments are evaluated left to right, so the old currDate is passed as the start before
        // being replaced by the new time. Each logEnd call therefore times one step.
        LogUtil.logEnd("StockTransActionDAO.findByActionCodeAndType", currDate, currDate = new Date());

        if (stockTransAction == null) {
            String errMsg = ResourceBundleUtils.getTextLanguage("ERR_ImSmartPhoneDAO_001", locale);
            imResult.setDescription(errMsg + " " + expNoteCode);
            return imResult;
        }

        Staff staff = StaffDAO.findById(session, staffId);
        if (staff == null) {
            String errMsg = ResourceBundleUtils.getTextLanguage("ERR_ImSmartPhoneDAO_002", locale);
            imResult.setDescription(errMsg + " " + staffId);
            return imResult;
        }

        Shop shop = ShopDAO.findByIdAndStatus(session,
                staff.getShopId(), Constant.STATUS_ACTIVE);

        if (shop == null) {
            String errMsg = ResourceBundleUtils.getTextLanguage("ERR_ImSmartPhoneDAO_003", locale);
            imResult.setDescription(errMsg + " " + staffId);
            return imResult;
        }

        String transactionCode = getImpNoteCode(session, shop.getShopId(), staffId);

        // Rejects the confirmation if an action already uses the import code generated above.
        StockTransAction checkStockTrans = StockTransActionDAO.findActionByActionCodeAndType(session,
                transactionCode,
                Constant.ACTION_TYPE_NOTE, createExpDate);
        if (checkStockTrans != null) {
            String errMsg = ResourceBundleUtils.getTextLanguage("ERR_ImSmartPhoneDAO_030", locale);
            imResult.setDescription(errMsg + " " + expNoteCode);
            return imResult;
        }
        StockTrans sTrans = StockTransDAO.findByActionId(session,
                stockTransAction.getActionId());
        if (sTrans == null) {
            String errMsg = ResourceBundleUtils.getTextLanguage("ERR_ImSmartPhoneDAO_004", locale);
            imResult.setDescription(errMsg + " " + expNoteCode);
            return imResult;
        }

        // Only export notes in status 1, 2 or 3 can be confirmed. A non-null status is assumed,
        // since longValue() is called on it.
        if (sTrans.getStockTransStatus().longValue() != 1L
                && sTrans.getStockTransStatus().longValue() != 2L
                && sTrans.getStockTransStatus().longValue() != 3L) {
            String errMsg = ResourceBundleUtils.getTextLanguage("ERR_ImSmartPhoneDAO_005", locale);
            imResult.setDescription(errMsg);
            return imResult;
        }

        // Moves the export note to status 4 so that the same note cannot be confirmed again
        // through this check.
        sTrans.setStockTransStatus(Constant.TRANS_EXP_IMPED);
        session.save(sTrans);
        LogUtil.logEnd("Update_GD_Xuat", currDate, currDate = new Date());

        // The import note mirrors the export: same shop source and staff target, linked back
        // through fromStockTransId, and recorded as already done.
        Long impStockTransId = BaseIMDAO.getSequence(session, "STOCK_TRANS_SEQ");
        StockTrans stockTrans = new StockTrans();
        stockTrans.setStockTransId(impStockTransId);
        stockTrans.setFromStockTransId(sTrans.getStockTransId());
        stockTrans.setFromOwnerType(Constant.OWNER_TYPE_SHOP);
        stockTrans.setFromOwnerId(sTrans.getFromOwnerId());
        stockTrans.setToOwnerType(Constant.OWNER_TYPE_STAFF);
        stockTrans.setToOwnerId(sTrans.getToOwnerId());
        stockTrans.setCreateDatetime(sysdate);
        stockTrans.setStockTransType(Constant.TRANS_IMPORT);
        stockTrans.setStockTransStatus(Constant.TRANS_DONE);
        stockTrans.setReasonId(Constant.IMP_STAFF_REASON_ID);
        stockTrans.setNote(transactionCode);
        stockTrans.setRealTransDate(sysdate);
        stockTrans.setRealTransUserId(staff.getStaffId());
        stockTrans.setActionShopId(shop.getShopId());
        stockTrans.setActionStaffId(staff.getStaffId());

        session.save(stockTrans);
        LogUtil.logEnd("Save_GD_Nhap", currDate, currDate = new Date());

        Long actionId = BaseIMDAO.getSequence(session, "STOCK_TRANS_ACTION_SEQ");
        StockTransAction transAction = new StockTransAction();
        transAction.setActionId(actionId);
        transAction.setStockTransId(impStockTransId);
        transAction.setActionCode(transactionCode);
        transAction.setActionType(Constant.ACTION_TYPE_NOTE);
        transAction.setNote(null);
        transAction.setUsername(staff.getStaffCode());
        transAction.setCreateDatetime(sysdate);
        transAction.setActionStaffId(staff.getStaffId());
        session.save(transAction);
        LogUtil.logEnd("Save_StockTransAction", currDate, currDate = new Date());

        StockTransDetail transDetail = null;
        StockTransFull stockTransFull = null;
        Long stockModelId = 0L, goodsStatus = 0L;
        Long quantity = 0L;
        String note = "";
        List lstSerial = null;
        List lstGoods = StockTransFullDAO.findByActionId(session,
                stockTransAction.getActionId());

        LogUtil.logEnd("StockTransFullDAO.findByActionId", currDate, currDate = new Date());
        // An export note with no goods is rejected with a key rather than a localized text.
        if (lstGoods == null || lstGoods.isEmpty()) {
            imResult.setDescription("error.stock.noGoods");
            return imResult;
        }

        Double amountDebit = 0D;
        for (int i = 0; i < lstGoods.size(); i++) {
            transDetail = new StockTransDetail();
            stockTransFull = (StockTransFull) lstGoods.get(i);
            stockModelId = stockTransFull.getStockModelId();
            goodsStatus = stockTransFull.getStateId();
            quantity = stockTransFull.getQuantity();
            note = stockTransFull.getNote();
            lstSerial = stockTransFull.getLstSerial();

            transDetail.setStockTransId(impStockTransId);
            transDetail.setStockModelId(stockModelId);
            transDetail.setStateId(goodsStatus);
            transDetail.setQuantityRes(quantity);
            transDetail.setCreateDatetime(sysdate);
            transDetail.setNote(note);
            session.save(transDetail);

            // Each serial range of the export is copied onto the import note under the same model
            // and state.
            if (lstSerial != null && lstSerial.size() > 0) {
                //update list serial
                StockTransSerial stockSerial = null;
                StockTransSerial stSerial = null;
                for (int idx = 0; idx < lstSerial.size(); idx++) {
                    stockSerial = new StockTransSerial();
                    stockSerial.setStockModelId(stockModelId);
                    stockSerial.setStateId(goodsStatus);
                    stockSerial.setStockTransId(impStockTransId);
                    stockSerial.setCreateDatetime(sysdate);
                    stSerial = (StockTransSerial) lstSerial.get(idx);
                    stockSerial.setFromSerial(stSerial.getFromSerial());
                    stockSerial.setToSerial(stSerial.getToSerial());
                    stockSerial.setQuantity(stSerial.getQuantity());
                    session.save(stockSerial);
                }
            }

            Double price = PriceDAO.findSaleToRetailPrice(session, stockTransFull.getStockModelId(), shop.getPricePolicy(), null);
            if (price == null) {
                price = 0D;
            }
            amountDebit += price * stockTransFull.getQuantity();
        }
        LogUtil.logEnd("Save_StockTransDetail", currDate, currDate = new Date());

        // The debit check uses the shop's price policy and a second session. The first element of
        // the returned array is empty on success or holds a message key.
        if (amountDebit != null && amountDebit.compareTo(0D) > 0) {
            Double currentDebit = CommonDAO.getCurrentDebit(session, stockTrans.getToOwnerType(),
                    stockTrans.getToOwnerId(), shop.getPricePolicy());
            String[] checkHanMuc = CommonDAO.checkDebitStaffLimitNew(session, pmSession, stockTrans.getToOwnerId(),
                    currentDebit, amountDebit, staff.getStaffCode(), shop.getShopId(), shop.getShopCode());
            if (!checkHanMuc[0].equals("")) {
                String errMsg = ResourceBundleUtils.getTextLanguage(checkHanMuc[0], locale);
                imResult.setDescription(errMsg);
                return imResult;
            }
        }

        boolean noError = true;
        for (int i = 0; i < lstGoods.size(); i++) {
            StockTransFull trans = (StockTransFull) lstGoods.get(i);
            //Lock doi voi mat hang quan ly serial
            if (trans.getCheckSerial() != null && trans.getCheckSerial().equals(Constant.GOODS_HAVE_SERIAL)) {
                noError = CommonDAO.updateSeialByList(session, trans.getLstSerial(), trans.getStockModelId(), trans.getFromOwnerType(),
                        trans.getFromOwnerId(), trans.getToOwnerType(), trans.getToOwnerId(), Constant.STATUS_IMPORT_NOT_EXECUTE, Constant.STATUS_USE, trans.getQuantity().longValue(), null);
                if (!noError) {
                    //serial da xuat
                    String errMsg = ResourceBundleUtils.getTextLanguage("ERR_ImSmartPhoneDAO_007", locale);
                    imResult.setDescription(errMsg);
                    return imResult;
                }
            }
            // Adds the quantity to the receiver's stock total for every line, serial-managed or
            // not.
            noError = CommonDAO.impStockTotalDebit(session, trans.getToOwnerType(),
                    trans.getToOwnerId(), trans.getStateId(), trans.getStockModelId(), trans.getQuantity());
            if (!noError) {
                //them thong tin id mat hang
                String errMsg = ResourceBundleUtils.getTextLanguage("ERR_ImSmartPhoneDAO_008", locale);
                imResult.setDescription(errMsg + " " + trans.getStockModelId());
                return imResult;
            }
        }

        imResult.setResult(true);
        return imResult;
    }
}

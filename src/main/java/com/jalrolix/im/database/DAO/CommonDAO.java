/*
 * Hibernate session helpers for an inventory and sales system. They map stock types to table or
 * entity names, build yearly sequential transaction codes, and move, reserve and release stock
 * quantities and serial ranges through guarded native SQL updates. They also check that package
 * sales are complete, and compare a staff member's debt against a debit ceiling. Every database
 * method works on a Session passed in by the caller, and none of them opens, commits or closes it,
 * so each update joins the caller's transaction. The debit checks chain several queries: the
 * ceiling comes from stock_debit and debit_type, with app_params fallbacks, and the existing debt
 * adds invoices, unbilled sales, shop receipts, cash payments and pending exports. Most update
 * helpers report a failure by returning false rather than throwing, so callers must check the
 * result.
 */
package com.jalrolix.im.database.DAO;

import com.jalrolix.im.bean.PackageGoodsDetailV2Bean;
import com.jalrolix.im.bean.ViewPackageCheck;
import com.jalrolix.im.common.util.Constant;
import com.jalrolix.im.common.util.DateTimeUtils;
import com.jalrolix.im.common.util.StringUtils;
import com.jalrolix.im.database.BO.PackageGoodsDetail;
import com.jalrolix.im.database.BO.PackageGoodsReplace;
import com.jalrolix.im.database.BO.SerialGoods;
import com.jalrolix.im.database.BO.Shop;
import com.jalrolix.im.database.BO.StockModel;
import com.jalrolix.im.database.BO.StockTotal;
import com.jalrolix.im.database.BO.StockTotalId;
import com.jalrolix.im.database.BO.StockTransSerial;
import com.jalrolix.im.database.BO.StockType;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.hibernate.Hibernate;
import org.hibernate.Query;
import org.hibernate.SQLQuery;
import org.hibernate.Session;
import org.hibernate.transform.Transformers;

/**
 * Holds no instance fields. The transaction code generator and its yearly counters are instance
 * methods and the other helpers are static, but both kinds take everything they need from their
 * arguments.
 */
public class CommonDAO {

    /**
     * These are the values for the nameType argument of getTableNameByStockType. Only
     * NAME_TYPE_NORMAL is compared there, so any other value, including null or
     * NAME_TYPE_HIBERNATE, yields the mapped entity name instead of the SQL table name.
     */
    public static final String NAME_TYPE_HIBERNATE = "hibernate";
    public static final String NAME_TYPE_NORMAL = "normal";
    /**
     * getTotalDebitOrShopReceipt binds this shop receipt transaction type, together with
     * Constant.TRANS_TYPE_SALE_INFERIOR, when it is asked for sale debt only.
     */
    public static Long TRANS_TYPE_SALE = 1L;

    /**
     * Each if tests the same stockType on its own, so a later matching constant would overwrite an
     * earlier one. Both SIM types share STOCK_SIM, and laptops share the handset table. An
     * unmapped type returns empty strings, so updateSeialByList and updateSeialExp get no table
     * name, their UPDATE fails, and they return false. A null stockType throws
     * NullPointerException from equals, and the catch rethrows it.
     */
    public static String getTableNameByStockType(java.lang.Long stockType, String nameType) {
        try {
            String stockModelNameNormal = "";
            String stockModelNameHibernate = "";
            if (stockType.equals(Constant.STOCK_CARD)) {
                stockModelNameHibernate = "StockCard";
                stockModelNameNormal = "STOCK_CARD";
            }
            if (stockType.equals(Constant.STOCK_HANDSET)) {
                stockModelNameHibernate = "StockHandset";
                stockModelNameNormal = "STOCK_HANDSET";
            }
            if (stockType.equals(Constant.STOCK_ISDN_HOMEPHONE)) {
                stockModelNameHibernate = "StockIsdnHomephone";
                stockModelNameNormal = "STOCK_ISDN_HOMEPHONE";
            }
            if (stockType.equals(Constant.STOCK_ISDN_MOBILE)) {
                stockModelNameHibernate = "StockIsdnMobile";
                stockModelNameNormal = "STOCK_ISDN_MOBILE";
            }
            if (stockType.equals(Constant.STOCK_ISDN_PSTN)) {
                stockModelNameHibernate = "StockIsdnPstn";
                stockModelNameNormal = "STOCK_ISDN_PSTN";
            }
            if (stockType.equals(Constant.STOCK_KIT)) {
                stockModelNameHibernate = "StockKit";
                stockModelNameNormal = "STOCK_KIT";
            }
            if (stockType.equals(Constant.STOCK_SIM_POST_PAID)) {
                stockModelNameHibernate = "StockSim";
                stockModelNameNormal = "STOCK_SIM";
            }
            if (stockType.equals(Constant.STOCK_SIM_PRE_PAID)) {
                stockModelNameHibernate = "StockSim";
                stockModelNameNormal = "STOCK_SIM";
            }
            if (stockType.equals(Constant.STOCK_SUMO)) {
                stockModelNameHibernate = "StockSumo";
                stockModelNameNormal = "STOCK_SUMO";
            }
            if (stockType.equals(Constant.STOCK_ACCESSORIES)) {
                stockModelNameHibernate = "StockAccessories";
                stockModelNameNormal = "STOCK_ACCESSORIES";
            }
            if (stockType.equals(Constant.STOCK_LAPTOP)) {
                stockModelNameHibernate = "StockHandset";
                stockModelNameNormal = "STOCK_HANDSET";
            }

            if (!NAME_TYPE_NORMAL.equals(nameType)) {
                return stockModelNameHibernate;
            } else {
                return stockModelNameNormal;
            }
        } catch (RuntimeException re) {

            throw re;
        }
    }

    /**
     * Ham sinh ma giao dich voi cac tham so: 
     * session, shopId, staffId, commandExportType(Lenh xuat, lenh nhap,phieu xuat, phieu nhap)
     * 1.Ma giao dich gom: ma cua hang + "_" + commandExportType + Nam hien tai + "_" + so tang dan 5 chu so
     * 2.So tang dan = so giao dich cung loai trong nam + 1
     * 3.Neu ma giao dich da ton tai => cong them "_" + so ma giao dich bat dau bang ma nay
     */
    public String genTransactionCode(Session session, Long shopId, Long staffId,
        String commandExportType) throws Exception {
        // Worked example: shop code HN01 and type PX, with 41 export notes already counted this
        // year for the shop or staff, give HN01_PX followed by the four-digit year and _00042. The
        // shop code falls back to the literal default when findById returns null. An unknown type
        // leaves numberTransaction null, so the code is only shop code, type and year with no
        // counter.
        String shopCode = "VTP";
        ShopDAO shopDAO = new ShopDAO();
        shopDAO.setSession(session);
        Shop shop = shopDAO.findById(shopId);
        if (shop != null) {
            shopCode = shop.getShopCode();
        }
        String prefixActionCode = shopCode + "_" + commandExportType;

        Date curDate = new Date();
        // The counters and getYearOfDate parse this string with the yyyy-MM-dd pattern, so
        // convertDateToString must produce that format. One string is reused so the counting
        // window and the year suffix refer to the same moment.
        String strDateCurrent = DateTimeUtils.convertDateToString(curDate);
        Long numberTransaction = null;

        // LOGISTIC
        // Dem So lenh xuat --------------------------------------------------------------------
        if (commandExportType.equals("LX")) {
            // commandExportType must not be null, because equals is called on it. The counters
            // count stock transactions rather than codes already issued, so the same number can
            // come out twice; the duplicate check below handles that case.
            numberTransaction = getNumberTransactionExportCommand(session, shopId, strDateCurrent);
        } // Dem So lenh nhap --------------------------------------------------------------------
        else if (commandExportType.equals("LN")) {
            numberTransaction = getNumberTransactionCommandImport(session, shopId, strDateCurrent);
        } // Dem so phieu xuat --------------------------------------------------------------------
        else if (commandExportType.equals("PX")) {
            numberTransaction = getNumberTransactionExportNote(session, shopId, staffId, strDateCurrent);
        } // Dem So phieu nhap --------------------------------------------------------------------
        else if (commandExportType.equals("PN")) {
            numberTransaction = getNumberTransactionImportNote(session, shopId, staffId, strDateCurrent);
        }
        // LOGISTIC DVDT
        // Dem So lenh xuat --------------------------------------------------------------------
        else if (commandExportType.equals("LXS")) {
            numberTransaction = getNumberTransactionExportCommandIsdn(session, shopId, strDateCurrent);
        } // Dem So lenh nhap --------------------------------------------------------------------
        else if (commandExportType.equals("LNS")) {
            numberTransaction = getNumberTransactionCommandImportIsdn(session, shopId, strDateCurrent);
        } // Dem so phieu xuat --------------------------------------------------------------------
        else if (commandExportType.equals("PXS")) {
            numberTransaction = getNumberTransactionExportNoteIsdn(session, shopId, staffId, strDateCurrent);
        } // Dem So phieu nhap --------------------------------------------------------------------
        else if (commandExportType.equals("PNS")) {
            numberTransaction = getNumberTransactionImportNoteIsdn(session, shopId, staffId, strDateCurrent);
        }
        //THEM LOAI TRANSACTION PHAN BCTT
        // Dem so lenh nhap --------------------------------------------------------------------
        else if (commandExportType.equals("CPIC")) {
            // The CPIC, CPIN, CPEC and CPEN types reuse the LN, PN, LX and PX counters. They
            // therefore draw on the same yearly counts as those types even though their prefix
            // differs.
            numberTransaction = getNumberTransactionCommandImport(session, shopId, strDateCurrent);
        } // Dem So phieu nhap --------------------------------------------------------------------
        else if (commandExportType.equals("CPIN")) {
            numberTransaction = getNumberTransactionImportNote(session, shopId, staffId, strDateCurrent);
        } //Dem So lenh xuat --------------------------------------------------------------------
        else if (commandExportType.equals("CPEC")) {
            numberTransaction = getNumberTransactionExportCommand(session, shopId, strDateCurrent);
        } //Dem so phieu xuat --------------------------------------------------------------------
        else if (commandExportType.equals("CPEN")) {
            numberTransaction = getNumberTransactionExportNote(session, shopId, staffId, strDateCurrent);
        }


        // The year is appended with no separator, so the prefix reads shop code, underscore, then
        // the type and year run together.
        prefixActionCode = prefixActionCode + DateTimeUtils.getYearOfDate(strDateCurrent, "yyyy-MM-dd");
        if (numberTransaction != null) {
            // The counter returns how many transactions are already recorded, so adding one gives
            // the next number. padLeftZero widens it to five digits, so a count of 6 becomes
            // 00007.
            numberTransaction = numberTransaction + 1;
            String numberWithZero = StringUtils.padLeftZero("" + numberTransaction, 5);
            prefixActionCode = prefixActionCode + "_" + numberWithZero;
        }

        //Kiem tra trung ActionCode
        if (!checkDuplicateActionCode(prefixActionCode, session)) {
            // lay so phien ban cho command 
            String strQuery = "select count(*) counter from stock_trans_action where action_code like ? ";
            // checkDuplicateActionCode returns false when the code already exists, so this branch
            // runs only on a clash. The LIKE count includes the clashing code itself: if the code
            // ending in _00042 exists alone, the result gains the suffix _1. The suffixed code is
            // returned without being checked again.
            Query queryObject = session.createSQLQuery(strQuery).addScalar("counter", Hibernate.LONG);

            queryObject.setParameter(0, prefixActionCode + "%");
            Long counter = (Long) queryObject.uniqueResult();

            if (counter != null) {
                prefixActionCode = prefixActionCode + "_" + counter;
            }
        }
        return prefixActionCode;
    }

    /**
     * Reads the shop's level in Tbl_Shop_Tree under the root Constant.VT_SHOP. Returns null when
     * the shop has no row under that root; if several rows match, the first one is used.
     */
    public static Long getShopLevel(Session session, Long shopId) {
        Long shopLevel = null;
        String queryString = " select shop_level from Tbl_Shop_Tree where shop_id = ? and root_id = ? ";
        SQLQuery queryObject = session.createSQLQuery(queryString).addScalar("shop_level", Hibernate.LONG);
        queryObject.setParameter(0, shopId);
        queryObject.setParameter(1, Constant.VT_SHOP);
        List list = queryObject.list();
        if (list != null && list.size() > 0) {
            shopLevel = Long.parseLong(list.get(0).toString());
        }

        return shopLevel;
    }

    /**
     * Counts distinct Stock_Trans rows, not actions, because EXISTS keeps a transaction once even
     * when it has several matching command actions this year. The shop qualifies as the receiver,
     * or as the sender of a transfer whose receiver is not a shop. Both the import and the recover
     * transaction types are counted.
     */
    public Long getNumberTransactionCommandImport(Session session, Long shopId, String date) {
        //dem so luong lenh nhap trong nam
        String strQuery = "select count(*) countNumber " + "from Stock_Trans a " + "where exists " + "(select 1 " +
                "from Stock_Trans_Action b " + "where  a.stock_Trans_Id = b.stock_Trans_Id " +
                " and  (a.to_Owner_Id = ? or (a.from_owner_id = ? and a.to_owner_type <> ?)) " +
                " and b.create_Datetime >= trunc(to_date(?,'yyyy-mm-dd')) " +
                " and b.create_Datetime < trunc(to_date(?,'yyyy-mm-dd')) +1 " +
                "and (a.stock_Trans_Type = ? " + " or a.stock_trans_type = ? ) " +
                "and b.action_Type = ?)";

        SQLQuery query = session.createSQLQuery(strQuery).addScalar("countNumber", Hibernate.LONG);
        // Placeholders are positional and must be bound in the order they appear in the SQL text:
        // owner ids first, then the date window, then the types. Moving a condition in the string
        // means reordering these calls.
        int i = 0;
        query.setParameter(i++, shopId);
        query.setParameter(i++, shopId);
        query.setParameter(i++, Constant.OWNER_TYPE_SHOP);
        // The window runs from the first day of the year up to, but excluding, the day after the
        // last day, because the SQL adds one to the truncated end date and compares with strictly
        // less than. Actions at any time on the final day are therefore counted.
        query.setParameter(i++, DateTimeUtils.getFirstDayOfYear(date, "yyyy-MM-dd"));
        query.setParameter(i++, DateTimeUtils.getLastDayOfYear(date, "yyyy-MM-dd"));
        query.setParameter(i++, Constant.STOCK_TRANS_TYPE_IMPORT);
        query.setParameter(i++, Constant.TRANS_RECOVER);
        query.setParameter(i++, Constant.STOCK_TRANS_TYPE_COMMAND);
        // COUNT(*) without GROUP BY always returns exactly one row. get(0) is therefore present
        // even when nothing matches, and then holds 0.
        return (Long) query.list().get(0);
    }

    /**
     * Uses the same window and types as the import command count, but for note actions. A
     * transaction also qualifies as a staff-to-staff transfer whose receiver is staffId. Here the
     * date window comes first in the SQL, so the binding order differs from
     * getNumberTransactionCommandImport; each method must match its own string.
     */
    public Long getNumberTransactionImportNote(Session session, Long shopId, Long staffId, String date) {
        //dem so luong phieu nhap trong nam
        String strQuery = "select count(*) countNumber " + "from Stock_Trans a " + "where exists " +
                "(select 1 " + "from Stock_Trans_Action b " + " where a.stock_Trans_Id = b.stock_Trans_Id " +
                " and b.create_Datetime >= trunc(to_date(?,'yyyy-mm-dd')) " +
                " and b.create_Datetime < trunc(to_date(?,'yyyy-mm-dd')) +1 " +
                " and (a.stock_Trans_Type = ? or a.stock_trans_type = ?) " + "and b.action_Type = ? " +
                " and (a.to_Owner_Id = ? or (a.from_owner_id = ? and a.to_owner_type <> ?) or (a.to_owner_id = ? and a.from_owner_type = ? and a.to_owner_type = ?) )) ";

        SQLQuery query = session.createSQLQuery(strQuery).addScalar("countNumber", Hibernate.LONG);
        int i = 0;
        query.setParameter(i++, DateTimeUtils.getFirstDayOfYear(date, "yyyy-MM-dd"));
        query.setParameter(i++, DateTimeUtils.getLastDayOfYear(date, "yyyy-MM-dd"));
        query.setParameter(i++, Constant.STOCK_TRANS_TYPE_IMPORT);
        query.setParameter(i++, Constant.TRANS_RECOVER);
        query.setParameter(i++, Constant.STOCK_TRANS_TYPE_NOTE);
        query.setParameter(i++, shopId);
        query.setParameter(i++, shopId);
        query.setParameter(i++, Constant.OWNER_TYPE_SHOP);
        query.setParameter(i++, staffId);
        query.setParameter(i++, Constant.OWNER_TYPE_STAFF);
        query.setParameter(i++, Constant.OWNER_TYPE_STAFF);
        return (Long) query.list().get(0);
    }

    /**
     * Mirrors the import command count for exports: the shop qualifies as the sender, or as the
     * receiver of a transfer whose sender is not a shop. Only the export transaction type is
     * counted, with no recover type. The indexes are fixed literals, so adding a placeholder means
     * renumbering every later call.
     */
    public Long getNumberTransactionExportCommand(Session session, Long shopId, String date) {
        //dem so luong lenh xuat trong nam
        String strQuery = "select count(*) countNumber from Stock_Trans a where exists (select 1 from Stock_Trans_Action b where " + "a.stock_Trans_Id = b.stock_Trans_Id and " + "b.create_Datetime >= trunc(to_date(?,'yyyy-mm-dd'))  " + "and b.create_Datetime < trunc(to_date(?,'yyyy-mm-dd')) +1 " + "and a.stock_Trans_Type = ? " + "and b.action_Type = ? ";
        strQuery += " and  (a.from_Owner_Id = ? or (a.to_owner_id = ? and a.from_owner_type <> ? ))) ";

        SQLQuery query = session.createSQLQuery(strQuery).addScalar("countNumber", Hibernate.LONG);
        query.setParameter(0, DateTimeUtils.getFirstDayOfYear(date, "yyyy-MM-dd"));
        query.setParameter(1, DateTimeUtils.getLastDayOfYear(date, "yyyy-MM-dd"));
        query.setParameter(2, Constant.STOCK_TRANS_TYPE_EXPORT);
        query.setParameter(3, Constant.STOCK_TRANS_TYPE_COMMAND);
        query.setParameter(4, shopId);
        query.setParameter(5, shopId);
        query.setParameter(6, Constant.OWNER_TYPE_SHOP);
        return (Long) query.list().get(0);
    }

    /**
     * Counts note actions instead of command actions. To the export command rule it adds
     * staff-to-staff transfers sent by staffId, which are bound at positions 7 to 9.
     */
    public Long getNumberTransactionExportNote(Session session, Long shopId, Long staffId, String date) {
        //dem so luong phieu xuat trong nam
        String strQuery =
                "select count(*) countNumber " + "from Stock_Trans a " + "where exists " + "(select 1 " +
                        "from Stock_Trans_Action b " + " where a.stock_Trans_Id = b.stock_Trans_Id " +
                        "and b.create_Datetime >= trunc(to_date(?,'yyyy-mm-dd')) " +
                        "and b.create_Datetime " + "< trunc(to_date(?,'yyyy-mm-dd')) +1 " +
                        "and a.stock_Trans_Type = ? " + "and b.action_Type = ? ";
        strQuery += " and  (a.from_Owner_Id = ? or (a.to_owner_id = ? and a.from_owner_type <> ? ) " +
                " or (a.from_owner_id = ? and a.from_owner_type = ? and a.to_owner_type = ?) )) ";

        SQLQuery query = session.createSQLQuery(strQuery).addScalar("countNumber", Hibernate.LONG);
        query.setParameter(0, DateTimeUtils.getFirstDayOfYear(date, "yyyy-MM-dd"));
        query.setParameter(1, DateTimeUtils.getLastDayOfYear(date, "yyyy-MM-dd"));
        query.setParameter(2, Constant.STOCK_TRANS_TYPE_EXPORT);
        query.setParameter(3, Constant.STOCK_TRANS_TYPE_NOTE);
        query.setParameter(4, shopId);
        query.setParameter(5, shopId);
        query.setParameter(6, Constant.OWNER_TYPE_SHOP);
        query.setParameter(7, staffId);
        query.setParameter(8, Constant.OWNER_TYPE_STAFF);
        query.setParameter(9, Constant.OWNER_TYPE_STAFF);
        return (Long) query.list().get(0);
    }

    /**
     *DichVuDienTu
     */
    public Long getNumberTransactionCommandImportIsdn(Session session, Long shopId, String date) {
        //dem so luong lenh nhap trong nam
        String strQuery = "select count(*) countNumber " + "from Stock_Trans a " + "where exists " +
                "(select 1 " + "from Stock_Trans_Action b " + "where  a.stock_Trans_Id = b.stock_Trans_Id " +
                " and  (a.to_Owner_Id = ? or (a.from_owner_id = ? and a.to_owner_type <> ?)) " +
                " and b.create_Datetime >= trunc(to_date(?,'yyyy-mm-dd')) " +
                " and b.create_Datetime < trunc(to_date(?,'yyyy-mm-dd')) +1 " +
                "and a.stock_Trans_Type = ? " + "and b.action_Type = ? ";
        // Same shape as getNumberTransactionCommandImport, but it counts only the ISDN recover
        // transaction type, so its yearly count is kept apart from the goods counters. The
        // appended parenthesis closes the EXISTS subquery.
        strQuery += ")";
        SQLQuery query = session.createSQLQuery(strQuery).addScalar("countNumber", Hibernate.LONG);
        int i = 0;
        query.setParameter(i++, shopId);
        query.setParameter(i++, shopId);
        query.setParameter(i++, Constant.OWNER_TYPE_SHOP);
        query.setParameter(i++, DateTimeUtils.getFirstDayOfYear(date, "yyyy-MM-dd"));
        query.setParameter(i++, DateTimeUtils.getLastDayOfYear(date, "yyyy-MM-dd"));
        query.setParameter(i++, Constant.TRANS_RECOVER_ISDN);
        query.setParameter(i++, Constant.STOCK_TRANS_TYPE_COMMAND);
        return (Long) query.list().get(0);
    }

    /**
     * ISDN counterpart of getNumberTransactionImportNote. It uses the single ISDN recover type in
     * place of the import and recover pair, which removes one placeholder; the binding still
     * follows the SQL order.
     */
    public Long getNumberTransactionImportNoteIsdn(Session session, Long shopId, Long staffId, String date) {
        //dem so luong phieu nhap trong nam
        String strQuery = "select count(*) countNumber " + "from Stock_Trans a " + "where exists " +
                "(select 1 " + "from Stock_Trans_Action b " + " where a.stock_Trans_Id = b.stock_Trans_Id " +
                " and b.create_Datetime >= trunc(to_date(?,'yyyy-mm-dd')) " +
                " and b.create_Datetime < trunc(to_date(?,'yyyy-mm-dd')) +1 " +
                " and a.stock_Trans_Type = ? " + "and b.action_Type = ? " +
                " and (a.to_Owner_Id = ? or (a.from_owner_id = ? and a.to_owner_type <> ?) or (a.to_owner_id = ? and a.from_owner_type = ? and a.to_owner_type = ?) )) ";
        SQLQuery query = session.createSQLQuery(strQuery).addScalar("countNumber", Hibernate.LONG);
        int i = 0;
        query.setParameter(i++, DateTimeUtils.getFirstDayOfYear(date, "yyyy-MM-dd"));
        query.setParameter(i++, DateTimeUtils.getLastDayOfYear(date, "yyyy-MM-dd"));
        query.setParameter(i++, Constant.TRANS_RECOVER_ISDN);
        query.setParameter(i++, Constant.STOCK_TRANS_TYPE_NOTE);
        query.setParameter(i++, shopId);
        query.setParameter(i++, shopId);
        query.setParameter(i++, Constant.OWNER_TYPE_SHOP);
        query.setParameter(i++, staffId);
        query.setParameter(i++, Constant.OWNER_TYPE_STAFF);
        query.setParameter(i++, Constant.OWNER_TYPE_STAFF);
        return (Long) query.list().get(0);
    }

    /**
     * ISDN counterpart of getNumberTransactionExportCommand. It counts Constant.TRANS_EXPORT_ISDN
     * transactions with command actions in the shop's year window.
     */
    public Long getNumberTransactionExportCommandIsdn(Session session, Long shopId, String date) {
        //dem so luong lenh xuat trong nam
        String strQuery = "select count(*) countNumber from Stock_Trans a where exists (select 1 from Stock_Trans_Action b where " +
                "a.stock_Trans_Id = b.stock_Trans_Id and " + "b.create_Datetime >= trunc(to_date(?,'yyyy-mm-dd'))  " +
                "and b.create_Datetime < trunc(to_date(?,'yyyy-mm-dd')) +1 " + "and a.stock_Trans_Type = ? " +
                "and b.action_Type = ? ";
        strQuery += " and  (a.from_Owner_Id = ? or (a.to_owner_id = ? and a.from_owner_type <> ? ))) ";

        SQLQuery query = session.createSQLQuery(strQuery).addScalar("countNumber", Hibernate.LONG);
        query.setParameter(0, DateTimeUtils.getFirstDayOfYear(date, "yyyy-MM-dd"));
        query.setParameter(1, DateTimeUtils.getLastDayOfYear(date, "yyyy-MM-dd"));
        query.setParameter(2, Constant.TRANS_EXPORT_ISDN);
        query.setParameter(3, Constant.STOCK_TRANS_TYPE_COMMAND);
        query.setParameter(4, shopId);
        query.setParameter(5, shopId);
        query.setParameter(6, Constant.OWNER_TYPE_SHOP);
        return (Long) query.list().get(0);
    }

    /**
     * ISDN counterpart of getNumberTransactionExportNote. Parameters 7 to 9 add staff-to-staff
     * transfers sent by staffId.
     */
    public Long getNumberTransactionExportNoteIsdn(Session session, Long shopId, Long staffId, String date) {
        //dem so luong phieu xuat trong nam
        String strQuery = "select count(*) countNumber " + "from Stock_Trans a " + "where exists " +
                "(select 1 " + "from Stock_Trans_Action b " + " where a.stock_Trans_Id = b.stock_Trans_Id " +
                "and b.create_Datetime >= trunc(to_date(?,'yyyy-mm-dd')) " +
                "and b.create_Datetime " + "< trunc(to_date(?,'yyyy-mm-dd')) +1 " +
                "and a.stock_Trans_Type = ? " + "and b.action_Type = ? ";

        strQuery += " and  (a.from_Owner_Id = ? or (a.to_owner_id = ? and a.from_owner_type <> ? ) " +
                " or (a.from_owner_id = ? and a.from_owner_type = ? and a.to_owner_type = ?) )) ";

        SQLQuery query = session.createSQLQuery(strQuery).addScalar("countNumber", Hibernate.LONG);
        query.setParameter(0, DateTimeUtils.getFirstDayOfYear(date, "yyyy-MM-dd"));
        query.setParameter(1, DateTimeUtils.getLastDayOfYear(date, "yyyy-MM-dd"));
        query.setParameter(2, Constant.TRANS_EXPORT_ISDN);
        query.setParameter(3, Constant.STOCK_TRANS_TYPE_NOTE);
        query.setParameter(4, shopId);
        query.setParameter(5, shopId);
        query.setParameter(6, Constant.OWNER_TYPE_SHOP);
        query.setParameter(7, staffId);
        query.setParameter(8, Constant.OWNER_TYPE_STAFF);
        query.setParameter(9, Constant.OWNER_TYPE_STAFF);
        return (Long) query.list().get(0);
    }

    /**
     *          Ham khoa hang trong kho hang
     */
    
    public static boolean checkStockAndLockGoods(java.lang.Long ownerId, java.lang.Long ownerType, java.lang.Long stockModelId, java.lang.Long stateId, java.lang.Long quantityReq, java.lang.Long checkDial, Session session) throws Exception {
        // Reserves stock by lowering the issue counter in a single conditional UPDATE, so the
        // check and the decrement happen in one statement. The guard requires both the counter and
        // quantity to be at least quantityReq. Example: with quantity_issue 3 and quantityReq 5,
        // no row matches and the method returns false. quantity itself is not changed here.
        try {
            String SQL_UPDATE_STOCK_TOTAL =
                    " update Stock_total set quantity_issue =quantity_issue - ?, modified_date= sysdate " +
                    "where owner_id = ? and owner_type = ? and stock_model_id = ? and state_id = ? and " +
                    " quantity_issue >= ? and quantity >=  ?";

            // When checkDial equals Constant.CHECK_DIAL, the dial counter is reserved instead of
            // the issue counter. Any other value, including null, uses quantity_issue.
            if (checkDial != null && checkDial.equals(Constant.CHECK_DIAL)) {
                SQL_UPDATE_STOCK_TOTAL =
                        " update Stock_total set quantity_dial =quantity_dial - ?, modified_date= sysdate " +
                        "where owner_id = ? and owner_type = ? and stock_model_id = ? and state_id = ? and quantity_dial >= ? and quantity >=  ?";
            }

            Query q = session.createSQLQuery(SQL_UPDATE_STOCK_TOTAL);
            q.setParameter(0, quantityReq);
            q.setParameter(1, ownerId);
            q.setParameter(2, ownerType);
            q.setParameter(3, stockModelId);
            q.setParameter(4, stateId);
            q.setParameter(5, quantityReq);
            q.setParameter(6, quantityReq);
            // Returns true when at least one row changed. Any exception is swallowed and reported
            // as false, so a false result does not tell missing stock apart from a failed
            // statement.
            int result = q.executeUpdate();
            if (result > 0) {

                return true;
            } else {

                return false;
            }

        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * Ham lay gia tri hang tra cham
     */
    
    public static Double getCurrentDebit(Session session, Long ownerType,
            Long ownerId, String pricePolicy) {
        // Values the owner's new-state stock at the active type 1 price of the given policy and
        // the fixed currency code, as the SUM of quantity times price. A price counts when it has
        // started and its end date is null or not before today. If one model has several such
        // prices, each of them contributes to the sum.
        BigDecimal currentDebit = null;
        StringBuilder sql = new StringBuilder();

        sql.append(" SELECT   SUM (st.quantity * p.price) ");
        sql.append("   FROM   stock_total st, price p, stock_model sm ");
        sql.append("  WHERE       st.stock_model_id = p.stock_model_id ");
        sql.append("          AND st.stock_model_id = sm.stock_model_id ");
        sql.append("          AND p.status = 1 ");
        sql.append("          AND p.TYPE = 1 ");
        sql.append("          AND p.price_policy = ? ");
        sql.append("          AND st.owner_type = ? ");
        sql.append("          AND st.owner_id = ? ");
        sql.append("          AND p.sta_date <= SYSDATE ");
        sql.append("          AND (p.end_date IS NULL OR p.end_date >= TRUNC (SYSDATE)) ");
        sql.append("          AND st.state_id = ? ");
        sql.append("          AND p.currency = ? ");
        Query query = session.createSQLQuery(sql.toString());
        query.setParameter(0, pricePolicy);
        query.setParameter(1, ownerType);
        query.setParameter(2, ownerId);
        query.setParameter(3, Constant.STATE_NEW);
        query.setParameter(4, "PEN");
        // SUM over no rows still yields one row holding null, which the null check turns into 0.
        // The cast expects the database to return the sum as a BigDecimal.
        List list = query.list();
        if (list.size() > 0) {
            currentDebit = (BigDecimal) list.get(0);
        }
        if (currentDebit == null) {
            currentDebit = BigDecimal.ZERO;
        }
        return currentDebit.doubleValue();
    }

    /**
     * Kiem tra staff co vuot ha nguong khong
     * @param session
     * @param ownerId
     * @param ownerType
     * @param currentDebit
     * @param amount
     * @return
     * @throws Exception
     */
    
    public static String[] checkDebitStaffLimit(Session session, Long ownerId, Long ownerType,
            Double currentDebit, Double amount, Long shopId) throws Exception {
        // Returns a three-slot array in which only slot 0 is set: an empty string when the debt
        // fits, or ERR_ImSmartPhoneDAO_006 when it does not. Example: a ceiling of 1000 with
        // currentDebit 800 and amount 300 gives 1100 and fails, while exactly 1000 passes because
        // the test is strictly less than. currentDebit and amount must be non-null, or unboxing
        // throws.
        String[] strResult = new String[3];
        try {
            strResult[0] = "";

            // Lay muc cong no cua Staff

            Double maxDebit = getMaxDebitStaff(session, ownerId, ownerType, shopId);

            // A null maxDebit means no limit.
            if ((maxDebit != null) && (maxDebit < currentDebit + amount)) {
                String errorMsg = "ERR_ImSmartPhoneDAO_006";
                strResult[0] = errorMsg;
                return strResult;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            throw ex;
        }

        return strResult;
    }

    /**
     * Looks up the ceiling in two steps. It first reads the owner's own stock_debit row, joined to
     * debit_type, for the debit day type in force for the shop today. Failing that, it reads the
     * debit_type row for the same day type whose debit_type is the DEFAULT_DAY_TYPE_FOR_MAX_DEBIT
     * parameter. If both fail it returns Double.MAX_VALUE, so checkDebitStaffLimit then always
     * passes.
     */
    public static Double getMaxDebitStaff(Session session, Long ownerId, Long ownerType, Long shopId) throws Exception {
        BigDecimal maxDebit = null;
        StringBuilder sql = new StringBuilder();

        sql.append(" SELECT   dt.max_debit ");
        sql.append("   FROM   stock_debit sd, debit_type dt ");
        sql.append("  WHERE       sd.debit_type = dt.debit_type ");
        sql.append("          AND sd.debit_day_type = dt.debit_day_type ");
        sql.append("          AND owner_id = ? ");
        sql.append("          AND owner_type = ? ");
        sql.append("          AND dt.debit_day_type = ? ");
        sql.append("          AND ROWNUM < 2 ");

        try {
            Query query = session.createSQLQuery(sql.toString());
            query.setParameter(0, ownerId);
            query.setParameter(1, ownerType);
            // The debit day type depends on shopId and on the current database date from
            // BaseIMDAO.getSysdate. It is looked up again for the fallback query below.
            query.setParameter(2, getDebitDayType(session, BaseIMDAO.getSysdate(session), shopId));

            List list = query.list();
            if (list.size() > 0) {
                maxDebit = (BigDecimal) list.get(0);
            }
            if (maxDebit != null) {
                return maxDebit.doubleValue();
            }
            String sql1 = "select dt.MAX_DEBIT from debit_type dt "
                    + " where dt.debit_day_type = ? "
                    + " and dt.debit_type = ?"
                    + " and rownum < 2";
            Query query1 = session.createSQLQuery(sql1);
            query1.setParameter(0, getDebitDayType(session, BaseIMDAO.getSysdate(session), shopId));
            // getCodeByType yields 1 when the parameter row is missing, so the fallback then looks
            // for debit type 1.
            query1.setParameter(1, getCodeByType(session, "DEFAULT_DAY_TYPE_FOR_MAX_DEBIT"));

            List list1 = query1.list();
            if (list1.size() > 0) {
                maxDebit = (BigDecimal) list1.get(0);
            }

            if (maxDebit == null) {
                maxDebit = BigDecimal.ZERO;
                return Double.MAX_VALUE;
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            throw ex;
        }
        return maxDebit.doubleValue();
    }

    
    /**
     * Starts from the app_params default. It replaces that default with the first active
     * debit_day_type that is valid on createDateTime and linked to this shop, or to all shops
     * through shop_id -1. The query has no ORDER BY, so when a shop-specific row and an all-shop
     * row are both valid, the database decides which comes first. The date is truncated in SQL, so
     * the time of day does not matter.
     */
    public static String getDebitDayType(Session session, Date createDateTime,
            Long shopId) {
        String debitDayType = getDefaultDebitDayType(session);
        StringBuilder sql = new StringBuilder();
        sql.append(" select dbt.debit_day_type from debit_day_type dbt, debit_day_type_shop sh ");
        sql.append(" where dbt.id = sh.debit_day_type_id ");
        sql.append(" and dbt.sta_date <= trunc(?)  ");
        sql.append(" and (dbt.end_date is null or dbt.end_date >= trunc(?))  ");
        sql.append(" and dbt.status = 1 ");
        sql.append(" AND (sh.shop_id = -1 OR sh.shop_id = ?)  ");
        sql.append(" and sh.status = 1  ");

        Query query = session.createSQLQuery(sql.toString());
        query.setParameter(0, createDateTime);
        query.setParameter(1, createDateTime);
        query.setParameter(2, shopId);

        List lst = query.list();

        if (lst.size() > 0) {
            debitDayType = (String) lst.get(0);
        }

        return debitDayType;
    }

    /**
     * Returns the code of the first active DEBIT_DAY_TYPE_DEFAULT parameter, or 1 when there is
     * none or the query throws. The error is only printed, so callers always receive a value.
     */
    private static String getDefaultDebitDayType(Session session) {
        String sql = "select code from app_params where type = 'DEBIT_DAY_TYPE_DEFAULT' and status = 1 and rownum <2";
        String dayDefault = "1";

        try {
            Query query = session.createSQLQuery(sql);
            List list = query.list();
            if (!list.isEmpty()) {
                dayDefault = (String) list.get(0);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return dayDefault;
    }

    /**
     * Returns the first active code for the type, or 1 when no row exists or the code is null. If
     * the query itself throws, the exception is printed and null is returned, so callers must
     * handle null.
     */
    public static String getCodeByType(Session session, String type) {
        String code = null;
        String sql = "select code from app_params where type = ? and status = 1 and rownum < 2";
        try {
            Query query = session.createSQLQuery(sql);
            query.setParameter(0, type);
            List lst = query.list();

            if (!lst.isEmpty()) {
                code = (String) lst.get(0);
            }

            if (code == null) {
                code = "1";
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return code;
    }

    /**
     *          Ham khoa serial trong kho hang
     */
    
    public static boolean updateSeialByList(Session session, List lstSerial, java.lang.Long stockModelId, java.lang.Long fromOwnerType, java.lang.Long fromOwnerId, java.lang.Long toOwnerType, java.lang.Long toOwnerId, java.lang.Long oldStatus, java.lang.Long newStatus, java.lang.Long quantity, java.lang.Long channelTypeId) throws Exception {
        // Moves serial ranges from one owner and status to another, and each range must update
        // exactly as many rows as it spans. Example: the range 1000 to 1004 must change 5 rows, so
        // a single serial held by another owner or in another status makes the method return
        // false. After all ranges, the total must equal quantity. A model without serials passes
        // untouched; an unknown model or a null list fails.
        try {
            java.lang.Long stockTypeId = 0L;
            StockModel stockModel = StockModelDAO.findById(session, stockModelId);
            if (stockModel == null) {
                return false;
            }
            if (stockModel.getCheckSerial().equals(Constant.GOODS_NON_SERIAL)) {
                return true;
            }
            if (lstSerial == null) {
                return false;
            }

            stockTypeId = stockModel.getStockTypeId();

            java.lang.Long total = 0L;
            int count = 0;
            // The table comes from the model's stock type. Every moved serial also has check_dial
            // and dial_status reset to 0.
            String tableName = getTableNameByStockType(stockTypeId, NAME_TYPE_NORMAL);
            String SQLUPDATE = "update " + tableName + " set status = ?, owner_type =? ,owner_id =? ,check_dial=0, dial_status =0 where stock_model_id = ? " +
                    " and owner_type =? and owner_id = ? and  serial >= ? and serial <= ? and status = ? ";
            // Adding channel_Type_Id shifts every later placeholder by one, which is why the two
            // branches repeat the loop with different indexes.
            if (channelTypeId != null) {
                SQLUPDATE = "update " + tableName + " set status = ?, owner_type =? ,owner_id =? ,check_dial=0, dial_status =0 " +
                        ", channel_Type_Id = ? " +
                        " where stock_model_id = ? " +
                        " and owner_type =? and owner_id = ? and  serial >= ? and serial <= ? and status = ? ";

                for (int idx = 0; idx < lstSerial.size(); idx++) {
                    count = 0;
                    StockTransSerial stockSerial = (StockTransSerial) lstSerial.get(idx);
                    // Serials are parsed as BigInteger so that long numeric serials compare and
                    // subtract correctly. A non-numeric serial throws NumberFormatException, which
                    // the outer catch turns into false.
                    BigInteger fromSerial = new BigInteger(stockSerial.getFromSerial());
                    BigInteger toSerial = new BigInteger(stockSerial.getToSerial());
                    // A fresh query is built for each range, so each executeUpdate reports the row
                    // count of that range alone.
                    Query query = session.createSQLQuery(SQLUPDATE);
                    query.setParameter(0, newStatus);
                    query.setParameter(1, toOwnerType);
                    query.setParameter(2, toOwnerId);
                    query.setParameter(3, channelTypeId);
                    query.setParameter(4, stockModelId);
                    query.setParameter(5, fromOwnerType);
                    query.setParameter(6, fromOwnerId);
                    query.setParameter(7, fromSerial);
                    query.setParameter(8, toSerial);
                    query.setParameter(9, oldStatus);

                    // An early false leaves the updates from earlier ranges in the session's
                    // transaction. Whether they are kept depends on what the caller does with that
                    // transaction.
                    count = query.executeUpdate();
                    if (count != (toSerial.subtract(fromSerial).intValue() + 1)) {
                        return false;
                    }
                    total += count;
                    System.out.println("result = " + count);
                }
            } else {
                for (int idx = 0; idx < lstSerial.size(); idx++) {
                    count = 0;
                    StockTransSerial stockSerial = (StockTransSerial) lstSerial.get(idx);
                    BigInteger fromSerial = new BigInteger(stockSerial.getFromSerial());
                    BigInteger toSerial = new BigInteger(stockSerial.getToSerial());
                    Query query = session.createSQLQuery(SQLUPDATE);
                    query.setParameter(0, newStatus);
                    query.setParameter(1, toOwnerType);
                    query.setParameter(2, toOwnerId);
                    query.setParameter(3, stockModelId);
                    query.setParameter(4, fromOwnerType);
                    query.setParameter(5, fromOwnerId);
                    query.setParameter(6, fromSerial);
                    query.setParameter(7, toSerial);
                    query.setParameter(8, oldStatus);

                    count = query.executeUpdate();
                    if (count != (toSerial.subtract(fromSerial).intValue() + 1)) {
                        return false;
                    }
                    total += count;
                }
            }

            // total counts rows, so quantity must equal the number of serials across all ranges. A
            // null quantity throws on intValue, and the catch turns that into false.
            if (total == quantity.intValue()) {
                return true;
            } else {
                return false;
            }
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * Ham cong so luong tong con lai vao kho.
     */
    public static boolean impStockTotalDebit(Session session, java.lang.Long ownerType, java.lang.Long ownerId, java.lang.Long stateId, java.lang.Long stockModelId, java.lang.Long quantity) {

        // Adds stock to an owner's total for one model and state, raising quantity and
        // quantity_issue by the same amount. When no row exists yet, one is created with both
        // counters set to quantity and quantity_dial set to 0. Returns false when the update
        // matches no row or anything throws.
        try {
            StockTotalId stockTotalId = new StockTotalId();
            StockTotal stockTotal = null;
            stockTotalId.setOwnerType(ownerType);
            stockTotalId.setOwnerId(ownerId);
            stockTotalId.setStateId(stateId);
            stockTotalId.setStockModelId(stockModelId);

            stockTotal = StockCollaboratorDAO.findStockTotalById(session, stockTotalId);
            if (stockTotal == null) {
                stockTotal = new StockTotal();
                stockTotal.setId(stockTotalId);
                stockTotal.setModifiedDate(new Date());
                stockTotal.setQuantity(quantity);
                stockTotal.setQuantityIssue(quantity);
                stockTotal.setQuantityDial(0L);
                stockTotal.setStatus(Constant.STATUS_USE);
                session.save(stockTotal);
                // the next add to this total updates the row with native SQL
                session.flush();

                return true;
            } else {
                // The existing row is changed with a relative SQL increment instead of through the
                // loaded entity, so the stored counters are added to rather than overwritten.
                String SQL_UPDATE_STOCK_TOTAL =
                        " update Stock_total set quantity =quantity + ?, quantity_issue = quantity_issue + ?, modified_date= sysdate " +
                        "where owner_id = ? and owner_type = ? and stock_model_id = ? and state_id = ? ";
                Query q = session.createSQLQuery(SQL_UPDATE_STOCK_TOTAL);

                q.setParameter(0, quantity);
                q.setParameter(1, quantity);
                q.setParameter(2, ownerId);
                q.setParameter(3, ownerType);
                q.setParameter(4, stockModelId);
                q.setParameter(5, stateId);

                int result = q.executeUpdate();
                if (result > 0) {
                    return true;
                } else {
                    return false;
                }

            }

        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * Ham kiem tra cac mat hang trong goi co dung voi so luong va stock_model_id trong
     * danh sach ban hang
     */
    
    public static String checkSalePackageGoods(Session session, List lstGoods) {
        // For each sale line whose model is the required member of exactly one package, checks
        // that every other member of that package appears in the sale. A member can appear
        // directly or through an allowed replacement, and its quantity must equal the required
        // line's. The first failure returns a text built from model codes; an empty string means
        // every package is complete.
        Long stockModelId = null;
        Long quantity = null;
        if (lstGoods != null && lstGoods.size() > 0) {
            for (Object obj : lstGoods) {
                StockModel bean = (StockModel) obj;
                stockModelId = bean.getStockModelId();
                quantity = bean.getQuantity();
                if (stockModelId != null) {
                    List<PackageGoodsDetailV2Bean> stockModel =
                            getPackageGoodsDetailList(session, null, stockModelId);
                    // Called with only a model id, getPackageGoodsDetailList returns the rows
                    // where that model is a required member. Exactly one such row identifies the
                    // package, and the second call fetches the package's other members.
                    if (stockModel != null && stockModel.size() == 1) {
                        List<PackageGoodsDetailV2Bean> listStockModel =
                                getPackageGoodsDetailList(session,
                                                          stockModel.get(0).getPackageGoodsId(),
                                                          stockModelId);
                        //Stock_Mode co goi HM
                        if (listStockModel != null && listStockModel.size() >= 1) {
                            String goodsCodeList = "";
                            for (PackageGoodsDetailV2Bean packageGoodsDetailV2 : listStockModel) {
                                if (goodsCodeList.equals("")) {
                                    goodsCodeList =
                                            packageGoodsDetailV2.getStockModelCode();
                                } else {
                                    goodsCodeList +=
                                            ";" + packageGoodsDetailV2.getStockModelCode();
                                }
                            }
                            // Example: a required model P with other members S and C gives
                            // P@(S;C), which is the text returned on failure.
                            goodsCodeList =
                                    stockModel.get(0).getStockModelCode() + "@(" + goodsCodeList + ")";

                            for (PackageGoodsDetailV2Bean packageGoodsDetailV2 : listStockModel) {
                                Long goodsId = null;
                                Long goodsQty = 0L;
                                boolean checkExist = false;
                                // Each package member is matched against every sale line. A line
                                // counts if it has the member's model or, when the member allows
                                // replacement, one of its replacement models; all other lines are
                                // skipped with continue.
                                for (Object goods : lstGoods) {
                                    StockModel stockModelTmp = (StockModel) goods;
                                    goodsId = stockModelTmp.getStockModelId();
                                    goodsQty = stockModelTmp.getQuantity();

                                    if (packageGoodsDetailV2.getStockModelId().compareTo(goodsId) ==
                                        0) {
                                        checkExist = true;
                                    }
                                    //Xet tu choi co the thay the
                                    else if (packageGoodsDetailV2.getCheckReplace() != null &&
                                             packageGoodsDetailV2.getCheckReplace().equals(1L)) {
                                        // Check trong package_goods_replace ton tai Stock_model_id
                                        String strQuery =
                                                "from PackageGoodsReplace where packageGoodsDetailId = ? ";
                                        Query query = session.createQuery(strQuery);
                                        query.setParameter(0, packageGoodsDetailV2.getPackageGoodsDetailId());
                                        List<PackageGoodsReplace> lstPackageGoodsReplace =
                                                (List<PackageGoodsReplace>) query.list();
                                        boolean found = false;
                                        for (int i = 0; i < lstPackageGoodsReplace.size(); i++) {
                                            PackageGoodsReplace packageGoodsReplace =
                                                lstPackageGoodsReplace.get(i);
                                            if (packageGoodsReplace.getStockModelId().compareTo(goodsId) ==
                                                0) {
                                                checkExist = found = true;
                                                break;
                                            }
                                        }
                                        // When this sale line is not an allowed replacement, the
                                        // names of the allowed replacement models are appended
                                        // after an @, so a later failure message lists them.
                                        if (found == false) {
                                            // Dong ten mat hang
                                            strQuery =
                                                    "SELECT name FROM stock_model WHERE stock_model_id  IN (SELECT stock_model_id FROM package_goods_replace WHERE package_goods_detail_id = ? )";
                                            query = session.createSQLQuery(strQuery);
                                            query.setParameter(0, packageGoodsDetailV2.getPackageGoodsDetailId());
                                            List list =
                                                query.list();
                                            if (list != null && !list.isEmpty() && list.get(0) != null) {
                                                String goodNameList =
                                                    StringUtils.arrayToString(list,
                                                                              ",");
                                                goodsCodeList +=
                                                        "@" + goodNameList;
                                            }

                                            continue;
                                        }
                                    } else {
                                        continue;
                                    }
                                    // A matching line must carry the same quantity as the required
                                    // line. Example: P with quantity 2 and C with quantity 1 fails
                                    // here and returns P@(S;C). A null quantity on either side
                                    // skips the comparison.
                                    if (quantity != null && goodsQty != null &&
                                        quantity.compareTo(goodsQty) != 0) {
                                        return goodsCodeList;
                                    }
                                }
                                // No sale line supplied this member, so the package is incomplete
                                // and its description is returned.
                                if (checkExist == false) {
                                    return goodsCodeList;
                                }

                            }
                        }
                    }
                }
            }
        }
        return "";
    }

    
    /**
     * Works in three modes. With a package id it returns that package's active members except
     * stockModelId. With only a model id it returns the active package rows where that model is
     * required. With neither it appends 1=0 and returns an empty list. Rows map to
     * PackageGoodsDetailV2Bean by alias, so each alias must match a bean property, and addScalar
     * fixes each Java type.
     */
    private static List getPackageGoodsDetailList(Session session, java.lang.Long packageGoodsId,
            java.lang.Long stockModelId) {
        StringBuilder strQuery = new StringBuilder("");
        List parameterList = new ArrayList();
        strQuery.append(" SELECT a.package_goods_id as packageGoodsId, a.stock_model_id as stockModelId, c.stock_model_code as stockModelCode, c.name as stockModelName, ");
        strQuery.append(" a.check_required as checkRequired, a.package_goods_detail_id packageGoodsDetailId, a.check_replaced checkReplace");
        strQuery.append(" FROM package_goods_detail_v2 a, package_goods_v2 b, stock_model c ");
        strQuery.append(" WHERE 1 = 1 AND a.package_Goods_Id = b.package_Goods_Id and a.stock_model_id = c.stock_model_id and a.status = 1 AND b.status = 1  ");

        if (packageGoodsId != null) {
            strQuery.append(" and a.package_Goods_Id = ? and a.stock_model_id <> ? ");
            parameterList.add(packageGoodsId);
            parameterList.add(stockModelId);
        } else if (stockModelId != null) {
            strQuery.append(" and a.stock_model_id = ? and a.check_required = 1 ");
            parameterList.add(stockModelId);
        } else {
            strQuery.append(" and 1=0 ");
        }
        Query query =
            session.createSQLQuery(strQuery.toString()).addScalar("packageGoodsId",
                                                                  Hibernate.LONG).addScalar("stockModelId",
                                                                                            Hibernate.LONG).addScalar("stockModelCode",
                                                                                                                      Hibernate.STRING).addScalar("stockModelName",
                                                                                                                                                  Hibernate.STRING).addScalar("checkRequired",
                                                                                                                                                                              Hibernate.LONG).addScalar("packageGoodsDetailId",
                                                                                                                                                                                                        Hibernate.LONG).addScalar("checkReplace",
                                                                                                                                                                                     Hibernate.LONG)
 .setResultTransformer(Transformers.aliasToBean(PackageGoodsDetailV2Bean.class));
        // Parameters are collected alongside the SQL fragments, so the bind positions match
        // whichever branch was taken.
        for (int i = 0; i < parameterList.size(); i++)
            query.setParameter(i, parameterList.get(i));
        return query.list();
    }

    /**
     * Ham check gia tri goi trong giao dich ban hang
     */
    public static String checkPackageGoodsToSaleTrans(Session session,
            List<ViewPackageCheck> listSaleTrans) {
        // Runs the checks only when the CHECK_PACKAGE application parameter is 1; otherwise it
        // returns the empty result. The first pass sums sale quantities per package and per group
        // within the package. The second rejects a package that has a group with no sold model,
        // and the third rejects a package whose groups have different totals. An empty string
        // means the sale passes.
        String outPut = "";
        //Lay gia tri kiem tra co kiem tra goi
        AppParamsDAO appParamsDAO = new AppParamsDAO();
        appParamsDAO.setSession(session);
        String checkPackage = appParamsDAO.findValueAppParams("CHECK_PACKAGE", "1");

        if (checkPackage != null && checkPackage.equals("1")) {
            Map<java.lang.Long, Map<java.lang.Long, java.lang.Long>> mapPackageGroup =
                    new HashMap<java.lang.Long, Map<java.lang.Long, java.lang.Long>>();
            Map<java.lang.Long, java.lang.Long> mapPackageGroupDetail =
                    new HashMap<java.lang.Long, java.lang.Long>();
            java.lang.Long amount = 0L;
            java.lang.Long packageGoodsId = 0L;
            List<java.lang.Long> listStockModel = new ArrayList<java.lang.Long>();
            String sql = "";

            // Besides filling the maps, this pass stores the package id on each sale line for the
            // second pass to read. listStockModel collects the model ids of every line, across all
            // packages.
            for (int i = 0; i < listSaleTrans.size(); i++) {
                listStockModel.add(listSaleTrans.get(i).getStockModelId());
                ViewPackageCheck viewPackageCheck =
                        getPackageGoodsIdByStockModelId(session, listSaleTrans.get(i).getStockModelId());
                if (viewPackageCheck != null) {
                    listSaleTrans.get(i).setPackageGoodsId(viewPackageCheck.getPackageGoodsId());
                    // mapPackageGroup maps a package id to a map from group id to summed quantity.
                    // Example: two lines of quantity 1 in group G1 of package K give K mapped to
                    // G1 with 2.
                    if (mapPackageGroup.containsKey(viewPackageCheck.getPackageGoodsId())) {
                        mapPackageGroupDetail = mapPackageGroup.get(viewPackageCheck.getPackageGoodsId());
                        if (mapPackageGroupDetail != null) {
                            if (mapPackageGroupDetail.containsKey(viewPackageCheck.getPackageGoodMapId())) {
                                amount = mapPackageGroupDetail.get(viewPackageCheck.getPackageGoodMapId());
                                amount = amount + listSaleTrans.get(i).getQuantity();
                                mapPackageGroupDetail.put(viewPackageCheck.getPackageGoodMapId(), amount);
                            } else {
                                mapPackageGroupDetail.put(viewPackageCheck.getPackageGoodMapId(),
                                        listSaleTrans.get(i).getQuantity());
                            }
                        } else {
                            mapPackageGroupDetail = new HashMap<java.lang.Long, java.lang.Long>();
                            mapPackageGroupDetail.put(viewPackageCheck.getPackageGoodMapId(),
                                    listSaleTrans.get(i).getQuantity());
                            mapPackageGroup.put(viewPackageCheck.getPackageGoodsId(), mapPackageGroupDetail);
                        }
                    } else {
                        mapPackageGroupDetail = new HashMap<java.lang.Long, java.lang.Long>();
                        mapPackageGroupDetail.put(viewPackageCheck.getPackageGoodMapId(),
                                listSaleTrans.get(i).getQuantity());
                        mapPackageGroup.put(viewPackageCheck.getPackageGoodsId(), mapPackageGroupDetail);
                    }
                }
            }

            for (int i = 0; i < listSaleTrans.size(); i++) {
                java.lang.Long totalGroup = 0L;
                packageGoodsId = listSaleTrans.get(i).getPackageGoodsId();
                // A line whose model is in no active package keeps a null or zero package id, so
                // it is skipped here and totalGroup stays 0.
                if (packageGoodsId != null && !packageGoodsId.equals(0L)) {
                    //tim tong so nhom trong goi hang theo packageGoodsId
                    sql = "";
                    sql += " SELECT count(distinct(b.package_goods_map_id)) as totalPackageGroup";
                    sql += " FROM package_goods_detail a, package_goods_map b";
                    sql += " WHERE 1 = 1";
                    sql += " AND a.package_goods_map_id = b.package_goods_map_id";
                    sql += " AND a.status = 1";
                    sql += " AND b.status = 1";
                    sql += " and b.package_goods_id = ?";
                    sql += " Group by b.package_goods_id";
                    Query query = session.createSQLQuery(sql).addScalar("totalPackageGroup", Hibernate.LONG);
                    query.setParameter(0, packageGoodsId);
                    List<java.lang.Long> listPackageGroup = (List<java.lang.Long>) query.list();
                    if (listPackageGroup != null) {
                        for (Object object : listPackageGroup) {
                            // GROUP BY on the package id returns at most one row, so the loop ends
                            // holding that row's count of active groups.
                            if (object != null) {
                                totalGroup = java.lang.Long.parseLong(object.toString());
                            }
                        }
                    }
                }
                // kiem tra xem tong so nhom co lon hon 0
                if (totalGroup.compareTo(0L) > 0) {
                    // tim cac nhom trong goi chua co mat hang nao trong giao dich
                    sql = "";
                    // Finds the group codes of this package that none of the sale's models belong
                    // to. Any result means the package is being sold without one of its groups.
                    sql += " SELECT distinct(a.group_code) as groupCode";
                    sql += " FROM package_goods_map a, package_goods_detail b";
                    sql += " WHERE a.package_goods_map_id = b.package_goods_map_id";
                    sql += " AND a.package_goods_id = ?";
                    sql += " AND a.package_goods_map_id NOT IN (";
                    sql += " SELECT DISTINCT (b.package_goods_map_id)";
                    sql += " FROM package_goods_detail a, package_goods_map b";
                    sql += " WHERE 1 = 1";
                    sql += " AND a.package_goods_map_id = b.package_goods_map_id";
                    sql += " AND a.status = 1";
                    sql += " AND b.status = 1";
                    sql += " AND b.package_goods_id = ?";
                    sql += " AND a.stock_model_id IN (:st))";

                    Query query = session.createSQLQuery(sql).addScalar("groupCode", Hibernate.STRING);
                    query.setParameter(0, packageGoodsId);
                    query.setParameter(1, packageGoodsId);
                    // setParameterList expands the named st list into the IN clause, alongside the
                    // two positional parameters of the same statement.
                    query.setParameterList("st", listStockModel);

                    List<String> list = (List<String>) query.list();
                    List<String> listStockModelCode = new ArrayList<String>();
                    String stockModelCode = "";
                    if (list != null) {
                        for (Object object : list) {
                            if (object != null) {
                                stockModelCode = object.toString();
                                listStockModelCode.add(stockModelCode);
                            }
                        }
                    }
                    // Any missing group ends the whole check with the key ERR_SaleTransDAO_011,
                    // for the first sale line whose package lacks a group.
                    if (listStockModelCode != null && listStockModelCode.size() > 0) {
                        for (int j = 0; j < listStockModelCode.size(); j++) {
                            if ("".equals(outPut)) {
                                outPut = "Giao d\u1ecbch b\u00e1n g\u00f3i h\u00e0ng c\u00f2n thi\u1ebfu c\u00e1c m\u1eb7t h\u00e0ng trong nh\u00f3m "
                                        + listStockModelCode.get(j);
                            } else {
                                outPut += ", " + listStockModelCode.get(j);
                            }
                        }
                        outPut = "ERR_SaleTransDAO_011";
                        return outPut;
                    }
                }
            }
            //Kiem tra 1 nhom thi phai co cung gia tri
            boolean check = true;
            // Within each package, every group must have the same total quantity. The first
            // group's total becomes the reference, and the -1 start value marks that none has been
            // seen yet. Example: package K with G1 summed to 2 and G2 summed to 1 fails with
            // ERR_SaleTransDAO_012.
            Set<java.lang.Long> keys = mapPackageGroup.keySet();
            if (keys.size() > 0) {
                Iterator<java.lang.Long> iteratorGroup = keys.iterator();
                while (iteratorGroup.hasNext()) {
                    amount = -1L;
                    java.lang.Long key = iteratorGroup.next();
                    mapPackageGroupDetail = mapPackageGroup.get(key);
                    Set<java.lang.Long> keysGroupDetail = mapPackageGroupDetail.keySet();
                    if (keysGroupDetail.size() > 0) {
                        Iterator<java.lang.Long> iteratorDetail = keysGroupDetail.iterator();
                        while (iteratorDetail.hasNext()) {
                            java.lang.Long keyDetail = iteratorDetail.next();
                            java.lang.Long amountDetail = mapPackageGroupDetail.get(keyDetail);

                            if (amount.equals(-1L) || amountDetail.equals(amount)) {
                                amount = amountDetail;
                            } else {
                                check = false;
                            }
                            if (!check) {
                                break;
                            }
                        }
                    }
                    if (!check) {
                        break;
                    }
                }
            }
            if (!check) {
                return "ERR_SaleTransDAO_012";
            }
            return "";
        }
        return outPut;
    }

    /**
     * Finds an active package and group containing the model, where the package has started and
     * either has no end date or ends today or later. Only the first row is used, so a model in
     * several active packages maps to whichever row the database returns first. Null means there
     * is no active package.
     */
    public static ViewPackageCheck getPackageGoodsIdByStockModelId(Session session,
            java.lang.Long stockModelId) {
        ViewPackageCheck viewPackageCheck = new ViewPackageCheck();
        String sql = "";
        sql +=
                " SELECT b.package_goods_id as packageGoodsId, a.package_goods_map_id as packageGoodsMapId ";
        sql += " FROM package_goods_detail a, package_goods_map b, package_goods c";
        sql += " WHERE 1 = 1";
        sql += " AND a.package_goods_map_id = b.package_goods_map_id";
        sql += " AND b.package_goods_id = c.package_goods_id";
        sql += " AND a.status = 1";
        sql += " AND b.status = 1";
        sql += " AND c.status = 1";
        sql +=
                " AND (   (trunc (c.from_date) <= trunc (SYSDATE) AND c.END_DATE IS NULL)";
        sql +=
                " OR (    trunc (c.from_date) <= trunc (SYSDATE)";
        sql +=
                " AND trunc (c.END_DATE) >= trunc (SYSDATE)";
        sql += " )";
        sql += " )";


        sql += " AND a.stock_model_id = ?";
        Query query =
                session.createSQLQuery(sql).addScalar("packageGoodsId",
                                                      Hibernate.LONG).addScalar("packageGoodsMapId",
                                                                                Hibernate.LONG);

        query.setParameter(0, stockModelId);
        // Rows come back as Object[] pairs of package id and group id, which is why each element
        // is cast to Object[] before parsing.
        List<java.lang.Long> list = (List<java.lang.Long>) query.list();
        java.lang.Long packageGoodsId = 0L;
        java.lang.Long packageGoodMapId = 0L;
        if (list != null) {
            for (Object object : list) {
                Object[] object1 = (Object[]) object;
                if (object1 != null) {
                    packageGoodsId =
                            java.lang.Long.parseLong(object1[0].toString());
                    packageGoodMapId =
                            java.lang.Long.parseLong(object1[1].toString());
                    viewPackageCheck.setPackageGoodsId(packageGoodsId);
                    viewPackageCheck.setPackageGoodMapId(packageGoodMapId);

                    return viewPackageCheck;
                }
            }
        }
        return null;
    }

    /**
     * HQL lookup of the active PackageGoodsDetail entities for the model whose requiredCheck is
     * not 0. Returns an empty list when none match.
     */
    public static List<PackageGoodsDetail> findPackageGoodsDetailByStockModelId(Session session,
            java.lang.Long stockModelId) throws Exception {
        String sqlQuery =
                " from PackageGoodsDetail as model where model.status = 1 And model.stockModelId=? And model.requiredCheck <> 0";
        Query queryObject = session.createQuery(sqlQuery);
        queryObject.setParameter(0, stockModelId);

        return (List<PackageGoodsDetail>) queryObject.list();
    }

    
    /**
     * Loads the StockType by entity name through session.get, which returns null when no row has
     * the id.
     */
    public static StockType findById(Session session,
            java.lang.Long id) {
        try {

            return (StockType) session.get("com.jalrolix.im.database.BO.StockType",
                                                                       id);
        } catch (RuntimeException re) {
            throw re;
        }
    }



    
    /**
     * Removes stock from an owner's total in one guarded UPDATE. quantity always drops, and with
     * subtractQuantityIssue set, quantity_issue drops too. Each lowered counter must be at least
     * quantity, so with 3 in stock and a request of 5 nothing changes and the result is false.
     * checkStockAndLockGoods lowers quantity_issue alone, so stock reserved through it needs only
     * quantity reduced here, with the flag false.
     */
    public static boolean expStockTotal(Session session, java.lang.Long ownerType, java.lang.Long ownerId, java.lang.Long stateId, java.lang.Long stockModelId, java.lang.Long quantity, boolean subtractQuantityIssue) {

        try {
            String SQL_UPDATE_STOCK_TOTAL =
                    " update Stock_total set quantity =quantity - ?, modified_date= sysdate " +
                    "where owner_id = ? and owner_type = ? and stock_model_id = ? and state_id = ? and  quantity >= ?";
            if (subtractQuantityIssue) {
                SQL_UPDATE_STOCK_TOTAL =
                        " update Stock_total set quantity =quantity - ?,  quantity_issue = quantity_issue - ?, modified_date= sysdate " +
                        " where owner_id = ? and owner_type = ? and stock_model_id = ? and state_id = ? and quantity >= ? and quantity_issue >= ? ";
            }
            Query q = session.createSQLQuery(SQL_UPDATE_STOCK_TOTAL);
            // The flagged statement has two more placeholders, so the two binding sets are kept
            // apart, and each must follow its own SQL text.
            if (subtractQuantityIssue) {
                q.setParameter(0, quantity);
                q.setParameter(1, quantity);
                q.setParameter(2, ownerId);
                q.setParameter(3, ownerType);
                q.setParameter(4, stockModelId);
                q.setParameter(5, stateId);
                q.setParameter(6, quantity);
                q.setParameter(7, quantity);
            } else {
                q.setParameter(0, quantity);
                q.setParameter(1, ownerId);
                q.setParameter(2, ownerType);
                q.setParameter(3, stockModelId);
                q.setParameter(4, stateId);
                q.setParameter(5, quantity);
            }


            // True means at least one row changed. False covers both a failed guard and any
            // swallowed exception.
            int result = q.executeUpdate();
            if (result > 0) {

                return true;
            } else {

                return false;
            }

        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * Pads the id to nine digits after the GD0000 prefix. Example: 1234 gives GD0000000001234. An
     * id with more than nine digits is not cut, so the code simply grows longer.
     */
    public static String formatTransCode(java.lang.Long transId) {
        return "GD0000" + String.format("%09d", transId);
    }

    /** EXPORT SERIALS */
    
    public static boolean updateSeialExp(Session session, java.lang.Long stockTypeId, List<SerialGoods> lstSerial, java.lang.Long stockModelId, java.lang.Long fromOwnerType, java.lang.Long fromOwnerId, java.lang.Long oldStatus, java.lang.Long newStatus, java.lang.Long quantity, java.lang.Long channelTypeId) throws Exception {

        // Serial counterpart of expStockTotal: it changes the status, and optionally the channel
        // type, of the given ranges while keeping the owner. Each range must update exactly its
        // span, and the total must equal quantity. Example: ranges 10 to 19 and 30 to 34 must
        // update 10 and 5 rows, and quantity must be 15. Any exception, including from a null
        // list, yields false.
        boolean noError = true;
        try {
            java.lang.Long total = 0L;
            int count = 0;
            String tableName = getTableNameByStockType(stockTypeId, NAME_TYPE_NORMAL);
            String SQLUPDATE = "update " + tableName + " set status = ? where stock_model_id = ? " + " and owner_type =? and owner_id = ? and  serial >= ? and serial <= ? and status = ? ";
            if (channelTypeId != null) {
                SQLUPDATE = "update " + tableName + " set status = ? " + " , channel_Type_Id = ? " + " where stock_model_id = ? " + " and owner_type =? and owner_id = ? and  serial >= ? and serial <= ? and status = ? ";
                for (int idx = 0; idx < lstSerial.size(); idx++) {
                    count = 0;
                    SerialGoods stockSerial = (SerialGoods) lstSerial.get(idx);
                    BigInteger fromSerial = new BigInteger(stockSerial.getFromSerial());
                    BigInteger toSerial = new BigInteger(stockSerial.getToSerial());
                    Query query = session.createSQLQuery(SQLUPDATE);
                    query.setParameter(0, newStatus);
                    query.setParameter(1, channelTypeId);
                    query.setParameter(2, stockModelId);
                    query.setParameter(3, fromOwnerType);
                    query.setParameter(4, fromOwnerId);
                    query.setParameter(5, fromSerial);
                    query.setParameter(6, toSerial);
                    query.setParameter(7, oldStatus);

                    count = query.executeUpdate();
                    if (count != (toSerial.subtract(fromSerial).intValue() + 1)) {
                        return false;
                    }
                    total += count;

                }
            } else {
                for (int idx = 0; idx < lstSerial.size(); idx++) {
                    count = 0;
                    SerialGoods stockSerial = (SerialGoods) lstSerial.get(idx);
                    BigInteger fromSerial = new BigInteger(stockSerial.getFromSerial());
                    BigInteger toSerial = new BigInteger(stockSerial.getToSerial());
                    Query query = session.createSQLQuery(SQLUPDATE);
                    query.setParameter(0, newStatus);
                    query.setParameter(1, stockModelId);
                    query.setParameter(2, fromOwnerType);
                    query.setParameter(3, fromOwnerId);
                    query.setParameter(4, fromSerial);
                    query.setParameter(5, toSerial);
                    query.setParameter(6, oldStatus);

                    count = query.executeUpdate();
                    if (count != (toSerial.subtract(fromSerial).intValue() + 1)) {
                        return false;
                    }
                    total += count;
                }
            }

            if (total == quantity.intValue()) {
                return noError;
            } else {
                return false;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * propertyName is inserted into the HQL as text, so it must name a mapped property of
     * BookType; value is bound as a parameter. Returns every matching BookType.
     */
    public static List findBookTypeByProperty(Session session, String propertyName, Object value) {
        try {
            String queryString = "from BookType as model where model." + propertyName + "= ?";
            Query queryObject = session.createQuery(queryString);
            queryObject.setParameter(0, value);
            return queryObject.list();
        } catch (RuntimeException re) {
            throw re;
        }
    }

    /**
     * Splits on underscore and accepts exactly two parts, lower-casing the language and
     * upper-casing the country, so vi_vn gives vi_VN. A single code such as fr, three parts, or
     * null all fall back to en_US.
     */
    public static Locale convertStringToLocale(String language) {
        Locale locale = null;
        if (language != null) {
            String[] languages = language.split("_");
            if (languages != null && languages.length == 2) {
                locale = new Locale(languages[0].toLowerCase().trim(), languages[1].toUpperCase().trim());
            }
        }
        if (locale == null) {
            locale = new Locale("en", "US");
        }
        return locale;
    }



    /**
     * Returns true only when the code is non-blank and no StockTransAction already uses it, so
     * true means the code is free. A blank code and an existing one both give false. A null code
     * throws NullPointerException from trim.
     */
    public static boolean checkDuplicateActionCode(String actionCode, Session session) {
        if ("".equals(actionCode.trim())) {
            return false;
        }
        String queryString = "from StockTransAction where actionCode= ?";
        Query q = session.createQuery(queryString);
        q.setParameter(0, actionCode);
        if (q.list().size() > 0) {
            return false;
        }
        return true;
    }

    /**
     * Kiem tra tong gia tri no hien tai + gia tri giao dich > muc cong no
     * @return
     */
    
    public static String[] checkDebitStaffLimitNew(Session imSession, Session pmSession, Long staffId,
            Double currentDebit, Double amount, String staffCode, Long shopId, String shopCode) throws Exception {
        // Adds the caller's currentDebit and amount to three debts read here: pending exported
        // goods, sale debt up to today, and cash payment contracts. Example: ceiling 5000,
        // currentDebit 1000, amount 500, pending 200, sale 2500 and payment 1000 give 5200, which
        // exceeds the ceiling and sets ERR_ImSmartPhoneDAO_006. A ceiling of 0 or less skips the
        // check.
        String[] strResult = new String[3];
        try {
            strResult[0] = "";

            // Lay muc cong no cua Staff
            Double maxDebit = getMaxDebitStaffNew(imSession, staffId, Constant.OWNER_TYPE_STAFF);

            Date today = new Date();
            // Lay tong cong no tu hang ban
            Double saleDebitCurrent = getTotalDebitOrShopReceipt(imSession, shopId, staffId, null, today);

            // Lay cong no tu staff tra cham
            Double paymentDebitCurrent = getTotalDebitPayment(pmSession, shopCode, staffCode, today);

            Double debtAmount = saleDebitCurrent + paymentDebitCurrent;

            // lay cong no dang do phien khong out giao dich pending (do)

            Double hangingAmount = getAmountGoodsHanging(imSession, staffId, Constant.OWNER_TYPE_STAFF, null, null);

            Double totalExisting = currentDebit + amount + hangingAmount + debtAmount;
            System.out.println("Cong no: " + debtAmount);

            System.out.println("--------max debit---------" + maxDebit);
            System.out.println("--------current Debit---------" + currentDebit);
            System.out.println("--------amount---------" + amount);
            System.out.println("--------shopId---------" + shopId);
            // The comparison is strict, so a total exactly equal to the ceiling passes.
            if ((maxDebit > 0) && (totalExisting.compareTo(maxDebit) > 0)) {
                String errorMsg = "ERR_ImSmartPhoneDAO_006";
                strResult[0] = errorMsg;
                return strResult;
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            throw ex;
        }

        return strResult;
    }

    /**
     * Ham lay tong cong no
     * SaleOrPayment: de phan biet Sale hay tra cham(Payment),  SALE: sale, PAYMENT: payment, khong truyen: het
     */
    private static Double getTotalDebitOrShopReceipt(Session session, Long shopId, Long staffId, String saleOrPayment, Date toCreatedDate) throws Exception {
        // Builds a UNION ALL of per-source sums inside an outer SUM, filling listParameter in
        // exactly the order the placeholders are appended. With saleOrPayment null, blank or SALE
        // there are four parts: active invoices, unbilled sales not from an order, unbilled sales
        // from an order with status 1, and shop receipts. PAYMENT keeps only the receipts, limited
        // to the payment type. The shop filter matches every shop whose tree row has shopId as its
        // root.
        Double amount = 0D;
        List listParameter = new ArrayList();
        StringBuffer sqlQuery = new StringBuffer("");

        sqlQuery.append(" select sum(amount) amount from ( ");
        // Check phat sinh cong no tu Sale
        if (saleOrPayment == null || saleOrPayment.trim().equals("") || saleOrPayment.equals("SALE")) {
        	// Lay tong tien Hoa don
        	sqlQuery.append(" select sum(AFTER_ROUND_AMOUNT) amount, 1 transType from invoice_used iu where  ");
        	// Invoices are left out when they are linked to a staffless sale transaction of a
        	// listed type, or have a listed bank or shop receipt status, or use a listed pay
        	// method. The staff, status and date filters then apply.
        	sqlQuery.append(" exists (select 1 from tbl_shop_tree where root_id = ? and shop_id = iu.shop_id) ");
        	listParameter.add(shopId);
        	// Hoa Don Giao, Goi dien
        	sqlQuery.append(" and not exists (select 1 from sale_trans st where st.sale_trans_type in (?, ?, ?) ");
        	sqlQuery.append(" and st.invoice_used_id = iu.invoice_used_id ");
        	sqlQuery.append(" and st.staff_id is null) ");
        	listParameter.add("4");
        	listParameter.add("7");
        	listParameter.add("9");
        	
        	//Bo qua hoa Don Bank 
        	sqlQuery.append(" and (bank_RECEIPT_STATUS is null or bank_RECEIPT_STATUS <> ? ");
        	listParameter.add(Constant.PERU_RECEIPT_TRANS_STATUS_PAID);
        	sqlQuery.append(") ");
        	
        	// Bo qua cac hoa don dang tao bien ban
        	sqlQuery.append(" and (shop_receipt_status is null or shop_receipt_status <> ?) ");
        	sqlQuery.append(" and iu.pay_method not in (?, ?, ? ) ");
        	listParameter.add(Constant.PERU_SHOP_RECEIPT_TRANS_STATUS_CREATED);
        	listParameter.add("99");
        	listParameter.add("98");
        	listParameter.add("2");
        	if (staffId != null) {
        		sqlQuery.append(" AND iu.staff_id = ? ");
        		listParameter.add(staffId);
        	}
			sqlQuery.append(" AND iu.status = ? ");
			listParameter.add(Constant.STATUS_ACTIVE);
			if (toCreatedDate != null) {
				// Adding one to the parsed date and comparing with strictly less than keeps every
				// row created up to the end of the toCreatedDate day, whatever its time. The date
				// travels as dd/MM/yyyy text and is parsed back in SQL.
				sqlQuery.append(" AND iu.create_date  < to_date(?, 'dd/MM/yyyy') + 1 ");
				listParameter.add(DateTimeUtils.convertDateTimeToString(toCreatedDate, "dd/MM/yyyy"));
        	}

        	sqlQuery.append(" union all ");
            // Lay tong tien Phieu Xuat
        	sqlQuery.append(" select sum(amount_tax) amount, 2 trans_type from sale_trans st where 1 = 1  ");
        	sqlQuery.append(" and exists (select 1 from tbl_shop_tree where root_id = ? and shop_id = st.shop_id) ");
        	listParameter.add(shopId);
        	sqlQuery.append(" and st.status = ? ");
        	listParameter.add(Constant.SALE_TRANS_STATUS_NOT_BILLED);
        	sqlQuery.append(" and st.from_sale_order_id is null ");
        	if (staffId != null) {
        		sqlQuery.append(" AND st.staff_id = ? ");
        		listParameter.add(staffId);
        	}
			if (toCreatedDate != null) {
				sqlQuery.append(" AND st.sale_trans_date  < to_date(?, 'dd/MM/yyyy') + 1 ");
				listParameter.add(DateTimeUtils.convertDateTimeToString(toCreatedDate, "dd/MM/yyyy"));
        	}

        	sqlQuery.append(" union all ");
            // Lay tong tien Phieu Xuat co phat sinh tu Ban sale
        	sqlQuery.append(" select sum(st.amount_tax) amount, 2 trans_type from sale_trans st, sale_order so where 1 = 1  ");
        	sqlQuery.append(" and exists (select 1 from tbl_shop_tree where root_id = ? and shop_id = st.shop_id) ");
        	listParameter.add(shopId);
        	sqlQuery.append(" and st.status = ? ");
        	listParameter.add(Constant.SALE_TRANS_STATUS_NOT_BILLED);
        	sqlQuery.append(" and st.from_sale_order_id = so.sale_order_id and so.status = ? ");
        	listParameter.add("1");
        	if (staffId != null) {
        		sqlQuery.append(" AND st.staff_id = ? ");
        		listParameter.add(staffId);
        	}
			if (toCreatedDate != null) {
				sqlQuery.append(" AND st.sale_trans_date  < to_date(?, 'dd/MM/yyyy') + 1 ");
				listParameter.add(DateTimeUtils.convertDateTimeToString(toCreatedDate, "dd/MM/yyyy"));
        	}
        	// The trailing UNION ALL links the sale parts to the shop receipt part that follows,
        	// which is appended in every mode.
        	sqlQuery.append(" union all ");

        }
        
        // Lay tong tien Bien ban Hang bo
        sqlQuery.append(" select  sum(amount) amount, sr.trans_type transType from shop_receipt sr where sr.RECEIPT_STATUS not in (?, ?) ");
        // Receipts count unless they are in the listed paid or cancelled states. They are tied to
        // the shop tree through the receiving shop and to the staff through to_staff_id.
        sqlQuery.append(" and exists (select 1 from tbl_shop_tree where root_id = ? and ");
        sqlQuery.append(" shop_id = sr.to_shop_id)  ");
        listParameter.add(Constant.PERU_SHOP_RECEIPT_STATUS_PAID);
        listParameter.add(Constant.PERU_SHOP_RECEIPT_TRANS_STATUS_CANCEL);
        listParameter.add(shopId);
        if (staffId != null) {
        	sqlQuery.append(" AND sr.to_staff_id = ? ");
        	listParameter.add(staffId);
        }
        if (toCreatedDate != null) {
        	sqlQuery.append(" AND sr.created_date  < to_date(?, 'dd/MM/yyyy') + 1 ");
        	listParameter.add(DateTimeUtils.convertDateTimeToString(toCreatedDate, "dd/MM/yyyy"));
        }
        
        if (saleOrPayment != null && saleOrPayment.equals("PAYMENT")) {
        	sqlQuery.append(" AND sr.trans_Type = ? ");
        	listParameter.add(Constant.TRANS_TYPE_PAYMENT_INFERIOR);
        }

        if (saleOrPayment != null && saleOrPayment.equals("SALE")) {
            sqlQuery.append(" AND sr.trans_type in (?, ?) ");
            listParameter.add(TRANS_TYPE_SALE);
            listParameter.add(Constant.TRANS_TYPE_SALE_INFERIOR);
        }
        // GROUP BY gives one receipt sum per transaction type, and the outer query adds all parts
        // together. A sum over nothing is null, which leaves the result at 0.
        sqlQuery.append(" group by sr.trans_type ) where 1 = 1 ");
        try {
            Query query = session.createSQLQuery(sqlQuery.toString()).addScalar("amount", Hibernate.BIG_DECIMAL);
            System.out.println("query cong no sale " + query.toString());
            System.out.println("-------------------------------------------");
            System.out.println("Cac tham so truyen vao:");
            // Bind positions follow the list order, which is why each optional condition adds its
            // value right after appending its SQL.
            if (listParameter != null && listParameter.size() > 0) {
                for (int iter = 0; iter < listParameter.size(); iter++) {
                    query.setParameter(iter, listParameter.get(iter));
                    System.out.println("listParameter:" + listParameter.get(iter) );
                }
            }
            List<BigDecimal> tmpList = query.list();
            System.out.println("------------------------------");
            if (tmpList != null && !tmpList.isEmpty() && tmpList.get(0) != null) {
                amount = (tmpList.get(0)).doubleValue();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            throw ex;
        }
        return amount;
    }

    // Kiem tra cong no tro cham
    private static Double getTotalDebitPayment(Session session, String shopCode, String staffCode, Date toCreatedDate) throws Exception {
        // Sums payment_amount of active cash-type contracts, meaning the types listed under
        // PAY_BY_CASH less one excluded type, whose receipt is unpaid and whose shop receipt
        // status is new. shopCode selects a collection group and, through CONNECT BY, every group
        // beneath it. staffCode narrows the sum to one collection staff. Both codes match
        // case-insensitively, a blank code drops its filter, and a null session returns 0.
        Double amount = 0D;
        if (session != null) {
            List listParameter = new ArrayList();
            StringBuffer sqlQuery = new StringBuffer("");

            sqlQuery.append(" SELECT   sum(payment_amount) amount ");
            sqlQuery.append("   FROM   payment.payment_contract a, collection_staff cs ");
            sqlQuery.append("  WHERE       a.status = 1 ");
            sqlQuery.append("          AND a.payment_type IN (SELECT   VALUE ");
            sqlQuery.append("                                   FROM   payment.ap_domain ");
            sqlQuery.append("                                  WHERE   TYPE = 'PAY_BY_CASH') ");
            sqlQuery.append("          AND a.collection_staff_id = cs.collection_staff_id ");
            sqlQuery.append("           AND  a.payment_type <> ?");
            listParameter.add("13");

            if (shopCode != null && !shopCode.trim().equals("")) {
                sqlQuery.append("          AND a.collection_group_id IN ");
                sqlQuery.append("                         (    SELECT   collection_group_id ");
                sqlQuery.append("                                FROM   collection_group ");
                sqlQuery.append("                          START WITH   lower(group_code) = ? ");
                sqlQuery.append("                          CONNECT BY   PRIOR collection_group_id = ");
                sqlQuery.append("                                           parent_group_id) ");
                listParameter.add(shopCode.trim().toLowerCase());
            }


        	sqlQuery.append(" AND a.status = ? ");
        	listParameter.add(Constant.STATUS_ACTIVE);
            

            sqlQuery.append(" AND a.shop_receipt_status = ? ");
            listParameter.add(Constant.PERU_SHOP_RECEIPT_STATUS_NEW);

            if (staffCode != null && !staffCode.trim().equals("")) {
                sqlQuery.append(" AND lower(cs.collection_staff_code) = ? ");
                listParameter.add(staffCode.trim().toLowerCase());
            }
			if (toCreatedDate != null) {
				sqlQuery.append(" AND a.create_date  < to_date(?, 'dd/MM/yyyy') + 1 ");
				listParameter.add(DateTimeUtils.convertDateTimeToString(toCreatedDate, "dd/MM/yyyy"));
        	}
			sqlQuery.append(" and (a.receipt_status is null or a.receipt_status <> ? ");
			listParameter.add(Constant.PERU_RECEIPT_TRANS_STATUS_PAID);
			sqlQuery.append(" ) ");
            
            try {
                Query query = session.createSQLQuery(sqlQuery.toString()).addScalar("amount", Hibernate.BIG_DECIMAL);
                System.out.println("---------------------------------------");
                System.out.println("cong no payment: " + sqlQuery.toString());
                System.out.println("Tham so dau vao:");
                if (listParameter != null && listParameter.size() > 0) {
                    for (int iter = 0; iter < listParameter.size(); iter++) {
                        query.setParameter(iter, listParameter.get(iter));
                        System.out.println("listParameter: " + listParameter.get(iter));
                    }
                }
                List<BigDecimal> tmpList = query.list();
                if (tmpList != null && !tmpList.isEmpty() && tmpList.get(0) != null) {
                    amount = (tmpList.get(0)).doubleValue();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                throw ex;
            }
        }
        return amount;
    }

    /**
     * Cong no do xuat trong ngay
     * @param session
     * @param ownerId
     * @param ownerType
     * @param stockTypeId
     * @return
     */
    private static Double getAmountGoodsHanging(Session session, Long ownerId, Long ownerType, Long stockTypeId, Long stockTransId) {
        // Values pending exports from the owner at the price of the sender's policy that was in
        // force when each transaction was created. The first set covers exports in three listed
        // states from the configured recent window, except those tied to a sale order's sale
        // transaction. The second set covers exports in the Constant.TRANS_EXP_IMPED state that
        // have an import back between the same owners in one of two listed states.
        BigDecimal amount = null;
        StringBuffer sql = new StringBuffer("");

        sql.append(" SELECT   SUM (amount) amount ");
        sql.append("   FROM   (SELECT   std.stock_model_id, (std.quantity_res * p.price) amount ");
        sql.append("             FROM   sm.stock_trans_detail std, sm.stock_trans st, sm.price p, sm.stock_model smo ");
        sql.append("            WHERE   st.stock_trans_id = std.stock_trans_id ");
        sql.append("                    AND p.stock_model_id = std.stock_model_id ");
        sql.append("                    and p.stock_model_id = smo.stock_model_id ");
        sql.append("                    AND p.price_policy = ");
        // A shop owner type reads price_policy from shop; anything else, including null, reads it
        // from staff. Both halves of the union use the same choice.
        if (ownerType != null && ownerType.equals(Constant.OWNER_TYPE_SHOP)) {
            sql.append("                           (SELECT   price_policy ");
            sql.append("                              FROM   sm.shop ");
            sql.append("                             WHERE   shop_id = st.from_owner_id AND status = 1) ");
        } else {
            sql.append("                           (SELECT   price_policy ");
            sql.append("                              FROM   sm.staff ");
            sql.append("                             WHERE   staff_id = st.from_owner_id AND status = 1) ");
        }
        if (stockTransId != null) {
            sql.append("                    AND st.stock_trans_id <> ? ");
        }
        sql.append("                    AND from_owner_id = ? ");
        if (stockTypeId != null) {
            sql.append("                    AND smo.stock_type_id = ? ");
        }
        sql.append("                    AND st.stock_trans_type = ? ");
        sql.append("                    AND st.stock_trans_status in (?, ?, ?)  ");
        sql.append("                    AND from_owner_type = ? ");
        sql.append("                    AND p.status = 1 ");
        sql.append("                    AND p.TYPE = '1' ");
        sql.append("                    AND p.sta_date <= st.create_datetime ");
        sql.append("                    AND ( (st.create_datetime <= p.end_date AND p.end_date IS NOT NULL) ");
        sql.append("                         OR p.end_date IS NULL) ");
        // The window starts CONFIG_DAY_TRANS_SUSPENDED days before now, using 0 when the value is
        // null, and ends now.
        sql.append("                    and  st.create_datetime >= sysdate - (select to_number(nvl(value, 0)) ");
        sql.append("          from app_params where type = 'CONFIG_DAY_TRANS_SUSPENDED') ");
        sql.append("                    and st.create_datetime <= sysdate ");
        
        //--Bo qua cac  GD do pending da xuat trong ngay dc tao tren he thong SALE
		sql.append(" and not exists (select 1 from sale_trans str, sale_order so where str.from_sale_order_id = so.sale_order_id  ");
		sql.append(" and str.stock_trans_id = st.stock_trans_id and  ");
		sql.append(" str.sale_trans_date >= sysdate - (select to_number(nvl(value, 0)) ");
		sql.append("          from app_params where type = 'CONFIG_DAY_TRANS_SUSPENDED'))  ");
		        
        sql.append("           UNION ALL ");
        sql.append("           SELECT   std.stock_model_id, (std.quantity_res * p.price) amount ");
        sql.append("             FROM   sm.stock_trans_detail std, sm.stock_trans st, sm.price p, sm.stock_model smo ");
        sql.append("            WHERE   st.stock_trans_id = std.stock_trans_id ");
        sql.append("                    AND p.stock_model_id = std.stock_model_id ");
        sql.append("                    and p.stock_model_id = smo.stock_model_id ");
        sql.append("                    AND p.price_policy = ");
        if (ownerType != null && ownerType.equals(Constant.OWNER_TYPE_SHOP)) {
            sql.append("                           (SELECT   price_policy ");
            sql.append("                              FROM   sm.shop ");
            sql.append("                             WHERE   shop_id = st.from_owner_id AND status = 1) ");
        } else {
            sql.append("                           (SELECT   price_policy ");
            sql.append("                              FROM   sm.staff ");
            sql.append("                             WHERE   staff_id = st.from_owner_id AND status = 1) ");
        }
        if (stockTransId != null) {
            sql.append("                    AND st.stock_trans_id <> ? ");
        }
        sql.append("                    AND from_owner_id = ? ");
        if (stockTypeId != null) {
            sql.append("                    AND smo.stock_type_id = ? ");
        }
        sql.append("                    AND st.stock_trans_type = ? ");
        sql.append("                    AND st.stock_trans_status = ? ");
        sql.append("                    AND from_owner_type = ? ");
        sql.append("                    AND p.status = 1 ");
        sql.append("                    AND p.TYPE = '1' ");
        sql.append("                    AND p.sta_date <= st.create_datetime ");
        sql.append("                    AND ( (st.create_datetime <= p.end_date  AND p.end_date IS NOT NULL) ");
        sql.append("                         OR p.end_date IS NULL) ");
        sql.append("                    and  st.create_datetime >= sysdate - (select to_number(nvl(value, 0)) ");
        sql.append("          from app_params where type = 'CONFIG_DAY_TRANS_SUSPENDED') ");
        sql.append("                    and st.create_datetime <= sysdate      ");
        sql.append("                    AND EXISTS ");
        sql.append("                           (SELECT   1 ");
        sql.append("                              FROM   sm.stock_trans ");
        sql.append("                             WHERE       stock_trans_type = ? ");
        sql.append("                                     AND stock_trans_status in (?, ?)  ");
        sql.append("                                     AND from_owner_id = st.from_owner_id ");
        sql.append("                                     AND to_owner_id = st.to_owner_id ");
        sql.append("                                     AND from_stock_trans_id=st.stock_trans_id)) ");
        Query query = session.createSQLQuery(sql.toString()).addScalar("amount", Hibernate.BIG_DECIMAL);
        // Binding walks both halves in text order: optional excluded transaction, owner, optional
        // stock type, type and states, and owner type, then the same for the second half, and
        // finally the import subquery's type and two states. Optional placeholders are appended
        // and bound under the same null checks, or positions would shift.
        int i = 0;
        if (stockTransId != null) {
            query.setParameter(i++, stockTransId);
        }
        query.setParameter(i++, ownerId);
        if (stockTypeId != null) {
            query.setParameter(i++, stockTypeId);
        }
        query.setParameter(i++, Constant.TRANS_EXPORT);
        query.setParameter(i++, Constant.TRANS_NON_NOTE);
        query.setParameter(i++, Constant.TRANS_NOTED);
        query.setParameter(i++, Constant.TRANS_DONE);
        query.setParameter(i++, ownerType);

        if (stockTransId != null) {
            query.setParameter(i++, stockTransId);
        }
        query.setParameter(i++, ownerId);
        if (stockTypeId != null) {
            query.setParameter(i++, stockTypeId);
        }
        query.setParameter(i++, Constant.TRANS_EXPORT);
        query.setParameter(i++, Constant.TRANS_EXP_IMPED);
        query.setParameter(i++, ownerType);

        query.setParameter(i++, Constant.TRANS_IMPORT);
        query.setParameter(i++, Constant.TRANS_NON_NOTE);
        query.setParameter(i++, Constant.TRANS_NOTED);

        List list = query.list();
        if (list.size() > 0) {
            amount = (BigDecimal) list.get(0);
        }
        // A null sum means nothing is pending, so it becomes 0.
        if (amount == null) {
            amount = BigDecimal.ZERO;
        }
        return amount.doubleValue();
    }

    /**
     * Lay max_debit cua staff
     * @param session
     * @param ownerId
     * @param ownerType
     * @return
     */
    private static Double getMaxDebitStaffNew(Session session, Long ownerId, Long ownerType) throws Exception {
        // Returns max_debit of the debit_type linked to the owner's stock_debit row whose
        // debit_day_type is active now. Without such a row it falls back to the
        // DEFAULT_DAY_TYPE_FOR_MAX_DEBIT_STAFF parameter read as a number, and finally to 0, which
        // checkDebitStaffLimitNew treats as no ceiling.
        BigDecimal maxDebit = null;
        StringBuilder sql = new StringBuilder("");

        sql.append(" SELECT   max_debit AS maxdebit ");
        sql.append("   FROM   sm.debit_type dt ");
        sql.append("  WHERE   exists ");
        sql.append("                  (SELECT   1 ");
        sql.append("                     FROM   sm.debit_day_type ddt, sm.stock_debit sd ");
        sql.append("                    WHERE       ddt.debit_day_type = sd.debit_day_type  ");
        sql.append("                     and dt.debit_type = sd.debit_type ");
        sql.append("                     and dt.debit_day_type = sd.debit_day_type ");
        sql.append("                     and sd.owner_id = ?  ");
        sql.append("                     and sd.owner_type = ? ");
        sql.append("                            AND ddt.status = 1 ");
        sql.append("                            AND ddt.sta_date <= SYSDATE ");
        sql.append("                            AND (ddt.end_date IS NULL OR ddt.end_date >= SYSDATE) ");
        sql.append("                            ) ");
        sql.append("          AND ROWNUM < 2 ");

        try {
            Query query = session.createSQLQuery(sql.toString()).addScalar("maxDebit", Hibernate.BIG_DECIMAL);
            query.setParameter(0, ownerId);
            query.setParameter(1, ownerType);

            List<BigDecimal> list = query.list();
            if (list.size() > 0) {
                maxDebit = list.get(0);
            }
            if (maxDebit != null) {
                return maxDebit.doubleValue();
            }

            // The fallback parameter is read through AppParamsDAO on this session. A value that
            // fails validString leaves maxDebit null, which then becomes 0.
            AppParamsDAO appDAO = new AppParamsDAO();
            String debit = appDAO.getCodeByType(session, "DEFAULT_DAY_TYPE_FOR_MAX_DEBIT_STAFF");
            if (StringUtils.validString(debit)) {
                // A non-numeric DEFAULT_DAY_TYPE_FOR_MAX_DEBIT_STAFF value throws here.
                Double debitL = Double.parseDouble(debit.trim());
                maxDebit = BigDecimal.valueOf((debitL));
            }
            if (maxDebit == null) {
                maxDebit = BigDecimal.ZERO;
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            throw ex;
        }
        return maxDebit.doubleValue();
    }


    /**
     * Lay msisdn tu serial sim
     * 
     * @param session        
     * @param serialSim
     * @return
     */
    public static String getIsdnFromSerialSim(Session session,          
                                              String serialSim) {
        // Returns the isdn of the first stock_kit row with this serial. The result is an empty
        // string when no row matches or the query throws, and null when that row's isdn is null.
        String isdn = "";
        StringBuilder sql = new StringBuilder("");

        sql.append(" SELECT   isdn AS isdn ");
        sql.append("   FROM   sm.stock_kit dt ");
        sql.append("  WHERE   serial = ? ");
        sql.append("          AND ROWNUM < 2 ");

        try {
            Query query = session.createSQLQuery(sql.toString()).addScalar("isdn", Hibernate.STRING);
            query.setParameter(0, serialSim);

            List<String> list = query.list();
            if (list.size() > 0) {
                isdn = list.get(0);
            }
            if (isdn == null) {               
                return isdn;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return isdn;
        }
        return isdn;
    }

    /**
     * Ham Update Han muc Any pay cho kenh cap 1
     * @param session
     * @param ownerType
     * @param ownerId
     * @param amount
     * @return
     * @throws Exception
     */
    public static boolean updateChannelAnypayLimit(Session session, java.lang.Long ownerType, java.lang.Long ownerId,
            Double amount) throws Exception {
        // Subtracts amount from both real_balance and curr_balance of the owner's active limit
        // row, and stamps the update time and the SYSTEM user. A negative amount raises both
        // balances. Returns true when any row changed, and false when none did or an exception was
        // swallowed.
        try {
            String sqlUpdateChannelAnypayLimit =
                    " update channel_anypay_limit set real_balance = real_balance - ?, curr_balance = curr_balance - ?, last_update= sysdate, last_user_update = 'SYSTEM' " +
                " where owner_id = ? and owner_type = ? and status = 1 ";

            Query q = session.createSQLQuery(sqlUpdateChannelAnypayLimit);
            q.setParameter(0, amount);
            q.setParameter(1, amount);
            q.setParameter(2, ownerId);
            q.setParameter(3, ownerType);

            int resultAnypayLimit = q.executeUpdate();
            if (resultAnypayLimit > 0) {

                return true;
            } else {

                return false;
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * Ham update han muc anypay cho custommer AC
     * @param anypaySession
     * @param agentId
     * @param accountId
     * @param amount
     * @return
     * @throws Exception
     */
    public static boolean updateAgentAccount(Session anypaySession, java.lang.Long agentId, java.lang.Long accountId,
            Double amount) throws Exception {
        // Lowers the real, current and available balances of the agent's account by amount, using
        // the session passed as anypaySession. The change commits with whichever transaction that
        // session belongs to. Returns true when at least one row matched agentId and accountId.
        try {
            String sqlUpdateAgentAccount =
                    " update agent_account set real_balance = real_balance - ?, curr_balance = curr_balance - ?, avail_balance=avail_balance - ? " +
                " where agent_id = ? and account_id = ? ";

            Query q = anypaySession.createSQLQuery(sqlUpdateAgentAccount);
            q.setParameter(0, amount);
            q.setParameter(1, amount);
            q.setParameter(2, amount);
            q.setParameter(3, agentId);
            q.setParameter(4, accountId);

            int resultAgentAccount = q.executeUpdate();
            if (resultAgentAccount > 0) {

                return true;
            } else {

                return false;
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    
    /** 
    * check ngay nghi bang cach kiem tra : 
    * 1. ngay thu 7, chu nhat thi la ngay nghi 
    * 2. trong bang holiday la ngay nghi 
    * @param session 
    * @param dayDDMMYYYY 
    * @return 
    */ 
    public static boolean checkRestDay(Session session, String dayDDMMYYYY){ 
        // Returns true when the ddMMyyyy date falls on a Saturday or Sunday or equals a solar_date
        // in holiday. The weekday comes from the Julian day number: J mod 7 plus 1 gives 1 for
        // Monday through 7 for Sunday, so 6 and 7 do not depend on day-name settings. An
        // unparsable date or any other error is printed and gives false.
        boolean result = false; 
        try { 
            List listParameter1 = new ArrayList(); 
            StringBuffer strQuery1 = new StringBuffer("SELECT 1  from dual "); 
            strQuery1.append(" WHERE MOD(TO_CHAR(to_date(?, 'ddMMyyyy'), 'J'), 7) + 1 IN (6, 7) "); 
            strQuery1.append(" or exists ( select 1 from holiday where to_date(?, 'ddMMyyyy') = solar_date) "); 
            listParameter1.add(dayDDMMYYYY); 
            listParameter1.add(dayDDMMYYYY); 
                     
            Query query1 = session.createSQLQuery(strQuery1.toString()); 
            for (int i=0; i<listParameter1.size(); i++) { 
                query1.setParameter(i, listParameter1.get(i)); 
            } 
            // Selecting from dual returns one row when the condition holds and none otherwise, so
            // only whether the list is empty matters.
            List<Long> tmpList1 = (List<Long>)query1.list(); 
            if (tmpList1 != null && tmpList1.size() > 0) { 
                result = true; 
            } 
        } catch(Exception e) { 
                e.printStackTrace(); 
        } 
        return result; 
    }
}

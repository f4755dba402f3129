/*
 * Reads stock transfer data for a staff member through native SQL on a caller-supplied Hibernate
 * session, and builds numbered action codes for transfer documents. The three lookup methods first
 * resolve the staff by code. They return null, or an empty bean, when that lookup fails, and they
 * print and swallow any exception. getLstStockTransDetail ends by calling genTransactionCode. That
 * method picks one of eight date-window counting queries by document type, appends the next
 * sequence number, and calls checkDuplicateActionCode to decide whether a counter suffix is
 * needed. No method opens or commits a transaction, so that stays with the caller.
 */
package com.jalrolix.im.database.DAO;

import com.jalrolix.im.bean.StockTransDetailBean;
import com.jalrolix.im.common.util.Constant;
import com.jalrolix.im.common.util.DateTimeUtils;
import com.jalrolix.im.common.util.StringUtils;
import com.jalrolix.im.database.BO.SearchStockTrans;
import com.jalrolix.im.database.BO.SerialGoods;
import com.jalrolix.im.database.BO.Shop;
import com.jalrolix.im.database.BO.Staff;
import com.jalrolix.im.database.BO.StockTransDetail;

import java.util.Date;
import java.util.List;

import org.hibernate.Hibernate;
import org.hibernate.Query;
import org.hibernate.SQLQuery;
import org.hibernate.Session;
import org.hibernate.transform.Transformers;

public class StockStaffDAO {

    /**
     * Lists transfers sent from the staff member's shop to that staff member, newest first.
     * Returns null when findStaffAvailableByStaffCode gives no staff, when the shop is not found,
     * or when any step throws; otherwise the list may be empty.
     */
    public List<SearchStockTrans> getListStockTrans(Session sessionIM, String staffCode) {
        List<SearchStockTrans> result = null;
        try {
            Staff staff = StaffDAO.findStaffAvailableByStaffCode(sessionIM, staffCode);
            if (staff != null) {
                ShopDAO shopDAO = new ShopDAO(sessionIM);
                Shop shop = shopDAO.findById(sessionIM, staff.getShopId());
                if (shop != null) {
                    // The filters select transfers from owner type 1, whose id is bound to the
                    // shop id, to owner type 2, whose id is bound to the staff id, with action
                    // type 2, transfer status 3 and transfer type 1.
                    StringBuilder sql = new StringBuilder();
                    sql.append("select action_code actionCode, to_char(CREATE_DATETIME, 'dd/MM/yyyy HH24:mi:ss') strCreateDatetime, ");
                    sql.append("stock_trans_id stockTransId from SEARCH_STOCK_TRANS ");
                    sql.append(" WHERE action_type        = 2 ");
                    sql.append(" AND stock_trans_status = 3 ");
                    sql.append(" AND action_type        = 2 ");
                    sql.append(" AND to_owner_type       = 2 ");
                    sql.append(" AND to_owner_id = :toOwnerId ");
                    sql.append(" AND from_Owner_Type=1 ");
                    sql.append(" AND from_Owner_Id = :fromOwnerId ");
                    sql.append(" AND stock_trans_type    = 1 ");
                    sql.append(" order by create_datetime DESC ");
                    // Each addScalar declares a select alias and its Hibernate type, and
                    // aliasToBean sets the SearchStockTrans property of the same name. A renamed
                    // alias must therefore change here and in the bean together. The creation time
                    // arrives as text already formatted by to_char.
                    Query query = sessionIM.createSQLQuery(sql.toString())
                            .addScalar("actionCode", Hibernate.STRING)
                            .addScalar("strCreateDatetime", Hibernate.STRING)
                            .addScalar("stockTransId", Hibernate.LONG)
                            .setResultTransformer(Transformers.aliasToBean(SearchStockTrans.class));
                    // to_owner_id takes the staff id and from_owner_id takes the shop id; swapping
                    // them would list transfers going the other way.
                    query.setParameter("toOwnerId", staff.getStaffId());
                    query.setParameter("fromOwnerId", shop.getShopId());
                    result = query.list();
                }
            }
        } catch (Exception e) {
            // The error is printed and swallowed, so callers see a null result instead of an
            // exception.
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Builds the detail view of one transfer: its stock lines plus a freshly generated import-note
     * code (type "PN") for the staff member's shop. Always returns a bean, which stays empty when
     * the staff is not found or stockTransId is null.
     */
    public StockTransDetailBean getLstStockTransDetail(Session sessionIM, String userName, Long stockTransId) {
        StockTransDetailBean result = new StockTransDetailBean();
        List<StockTransDetail> list = null;
        try {
            Staff staff = StaffDAO.findStaffAvailableByStaffCode(sessionIM, userName);
            if (staff != null && stockTransId != null) {
                StringBuilder sql = new StringBuilder();
                // Each line joins a detail row to its stock model and to the transfer's action of
                // type 2, whose action_code becomes expCode. unitName comes from a scalar subquery
                // on app_params of type STOCK_MODEL_UNIT and is null when the model's unit has no
                // entry. A detail row appears once for each matching type-2 action.
                sql.append("SELECT sm.stock_model_id stockModelId, sm.stock_model_code stockModelCode, sm.name stockModelName, ");
                sql.append(" sn.action_code expCode, st.stock_trans_id stockTransId, st.state_id stateId, to_char(st.create_datetime, 'dd/MM/yyyy HH24:mi:ss') strExpDate, ");
                sql.append(" (SELECT name FROM app_params ap WHERE ap.type = 'STOCK_MODEL_UNIT' ");
                sql.append(" AND sm.unit   = ap.code  ) AS unitName, st.quantity_res quantityRes ");
                sql.append(" FROM stock_trans_detail st, stock_model sm, stock_trans_action sn ");
                sql.append(" WHERE sm.stock_model_id = st.stock_model_id ");
                sql.append(" AND sn.stock_trans_id   = st.stock_trans_id ");
                sql.append(" AND sn.action_type      = 2 ");
                sql.append(" AND st.stock_trans_id   = :stockTransId ");
                sql.append(" ORDER BY st.create_datetime DESC ");
                Query query = sessionIM.createSQLQuery(sql.toString())
                        .addScalar("stockModelId", Hibernate.LONG)
                        .addScalar("stockModelCode", Hibernate.STRING)
                        .addScalar("stockModelName", Hibernate.STRING)
                        .addScalar("expCode", Hibernate.STRING)
                        .addScalar("stockTransId", Hibernate.LONG)
                        .addScalar("stateId", Hibernate.LONG)
                        .addScalar("strExpDate", Hibernate.STRING)
                        .addScalar("unitName", Hibernate.STRING)
                        .addScalar("quantityRes", Hibernate.LONG)
                        .setResultTransformer(Transformers.aliasToBean(StockTransDetail.class));
                query.setParameter("stockTransId", stockTransId);
                list = query.list();
                // The list is stored before the shop lookup and code generation, so if either of
                // those throws, the caller still gets the lines without a cmdImportCode.
                result.setListStockTransDetail(list);
                ShopDAO shopDAO = new ShopDAO(sessionIM);
                Shop shop = shopDAO.findById(sessionIM, staff.getShopId());
                // With "PN", genTransactionCode counts through getNumberTransactionImportNote. If
                // findById returns null, shop.getShopId() throws, the catch below prints it, and
                // cmdImportCode stays unset.
                String cmdImportCode = genTransactionCode(sessionIM, shop.getShopId(), shop.getShopCode(), staff.getStaffId(), "PN");
                result.setCmdImportCode(cmdImportCode);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns the serial ranges, fromSerial to toSerial as text, recorded for one stock model
     * within one transfer. The staff lookup only gates the query, and the staff id is not used in
     * it. Returns null when the staff is missing, when either id is null, or when the query
     * throws.
     */
    public List<SerialGoods> getListSerial(Session sessionIM, String userName, Long stockTransId, Long stockModelId) {
        List<SerialGoods> result = null;
        try {
            Staff staff = StaffDAO.findStaffAvailableByStaffCode(sessionIM, userName);
            if (staff != null && stockTransId != null && stockModelId != null) {
                StringBuilder sql = new StringBuilder();
                sql.append(" SELECT   from_serial fromSerial, to_serial toSerial ");
                sql.append("   FROM   stock_trans_serial");
                sql.append(" WHERE   stock_trans_id  = :stockTransId  AND stock_model_id  = :stockModelId ");
                Query query = sessionIM.createSQLQuery(sql.toString())
                        .addScalar("fromSerial", Hibernate.STRING)
                        .addScalar("toSerial", Hibernate.STRING)
                        .setResultTransformer(Transformers.aliasToBean(SerialGoods.class));
                query.setParameter("stockTransId", stockTransId);
                query.setParameter("stockModelId", stockModelId);
                result = query.list();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Builds shopCode + "_" + type + the getYearOfDate text + "_" + a padded sequence, where the
     * sequence is one more than the matching count. Example: shop "S1", type "PN" and a count of
     * 41 give "S1_PN", then the year text, then "_" and 42 widened by padLeftZero to width 5. An
     * unrecognized type leaves numberTransaction null, so no sequence part is added. Exceptions
     * from the helpers or queries propagate.
     */
    public String genTransactionCode(Session sessionIM, Long shopId, String shopCode, Long staffId,
                                     String commandExportType) throws Exception {
        String prefixActionCode = shopCode + "_" + commandExportType;
        Date curDate = new Date();
        // One date string feeds both the count window and getYearOfDate, so the window and the
        // code's year part come from the same clock reading.
        String strDateCurrent = DateTimeUtils.convertDateToString(curDate);
        Long numberTransaction = null;
        if (commandExportType.equals("LX")) {
            numberTransaction = getNumberTransactionExportCommand(sessionIM, shopId, strDateCurrent);
        } else if (commandExportType.equals("LN")) {
            numberTransaction = getNumberTransactionCommandImport(sessionIM, shopId, strDateCurrent);
        } else if (commandExportType.equals("PX")) {
            numberTransaction = getNumberTransactionExportNote(sessionIM, shopId, staffId, strDateCurrent);
        } else if (commandExportType.equals("PN")) {
            numberTransaction = getNumberTransactionImportNote(sessionIM, shopId, staffId, strDateCurrent);
        } else if (commandExportType.equals("LXS")) {
            numberTransaction = getNumberTransactionExportCommandIsdn(sessionIM, shopId, strDateCurrent);
        } else if (commandExportType.equals("LNS")) {
            numberTransaction = getNumberTransactionCommandImportIsdn(sessionIM, shopId, strDateCurrent);
        } else if (commandExportType.equals("PXS")) {
            numberTransaction = getNumberTransactionExportNoteIsdn(sessionIM, shopId, staffId, strDateCurrent);
        } else if (commandExportType.equals("PNS")) {
            numberTransaction = getNumberTransactionImportNoteIsdn(sessionIM, shopId, staffId, strDateCurrent);
        }
        // The year part is appended directly after the type, with no separator.
        prefixActionCode += DateTimeUtils.getYearOfDate(strDateCurrent, "yyyy-MM-dd");
        if (numberTransaction != null) {
            // The count covers existing transfers, so the first document in an empty window gets
            // sequence 1.
            numberTransaction += 1;
            String numberWithZero = StringUtils.padLeftZero(String.valueOf(numberTransaction), 5);
            prefixActionCode += ("_" + numberWithZero);
        }
        // checkDuplicateActionCode returns false when the code is already used
        if (!checkDuplicateActionCode(prefixActionCode, sessionIM)) {
            // When the code is taken, this counts every action code that starts with it, the code
            // itself included, and appends that count. For example, if the code and one suffixed
            // variant already exist, the count is 2 and "_2" is added. The suffixed code is
            // returned without a second check.
            String strQuery = "select count(*) counter from stock_trans_action where action_code like ? ";
            Query queryObject = sessionIM.createSQLQuery(strQuery).addScalar("counter", Hibernate.LONG);
            queryObject.setParameter(0, prefixActionCode + "%");
            Long counter = (Long) queryObject.uniqueResult();
            if (counter != null && counter > 0) {
                prefixActionCode = prefixActionCode + "_" + counter;
            }
        }
        return prefixActionCode;
    }

    /*
     * get so phieu in giao dich
     *
     */

    public Long getNumberTransactionExportCommand(Session sessionIM, Long shopId, String date) {
        // Counts transfers of type STOCK_TRANS_TYPE_EXPORT that have an action of type
        // STOCK_TRANS_TYPE_COMMAND created in the window. The shop must be the sender, or the
        // receiver from a sender whose owner type is not OWNER_TYPE_SHOP. EXISTS counts each
        // transfer once, however many actions match. The window starts at midnight of the first
        // bound and ends before midnight after the second bound, so the last day counts in full.
        String strQuery = "select count(*) countNumber from Stock_Trans a where exists (select 1 from Stock_Trans_Action b where a.stock_Trans_Id = b.stock_Trans_Id "
                + "and b.create_Datetime >= trunc(to_date(?,'yyyy-mm-dd'))  and " + "b.create_Datetime < trunc(to_date(?,'yyyy-mm-dd')) +1 "
                + "and a.stock_Trans_Type = ? and b.action_Type = ? ";
        // The appended clause closes both the OR group and the EXISTS subquery, so its parentheses
        // must stay matched with the string above.
        strQuery += " and  (a.from_Owner_Id = ? or (a.to_owner_id = ? and a.from_owner_type <> ? ))) ";
        SQLQuery query = sessionIM.createSQLQuery(strQuery).addScalar("countNumber", Hibernate.LONG);
        // Parameters are positional and must follow the order of the question marks: the two
        // window bounds, the two type values, then the owner filters. The bounds are parsed in SQL
        // with 'yyyy-mm-dd', so the helpers must return that format.
        query.setParameter(0, DateTimeUtils.getFirstDayOfYear(date, "yyyy-MM-dd"));
        query.setParameter(1, DateTimeUtils.getLastDayOfYear(date, "yyyy-MM-dd"));
        query.setParameter(2, Constant.STOCK_TRANS_TYPE_EXPORT);
        query.setParameter(3, Constant.STOCK_TRANS_TYPE_COMMAND);
        query.setParameter(4, shopId);
        query.setParameter(5, shopId);
        query.setParameter(6, Constant.OWNER_TYPE_SHOP);
        // count(*) without grouping always yields exactly one row, so get(0) holds the count.
        return (Long) query.list().get(0);
    }

    /**
     * Counts transfers where the shop is the receiver, or the sender to an owner that is not
     * OWNER_TYPE_SHOP, with transfer type TRANS_RECOVER_ISDN and an action of type
     * STOCK_TRANS_TYPE_COMMAND in the window. The owner filters come before the dates here, so the
     * binding order differs from the export counters, and the running index i keeps the positions
     * in step.
     */
    public Long getNumberTransactionCommandImportIsdn(Session sessionIM, Long shopId, String date) {
        String strQuery = "select count(*) countNumber from Stock_Trans a where exists (select 1 from Stock_Trans_Action b where  a.stock_Trans_Id = b.stock_Trans_Id and  (a.to_Owner_Id = ? or (a.from_owner_id = "
                + "? and a.to_owner_type <> ?))  and b.create_Datetime >= trunc(to_date(?,'yyyy-mm-dd')) "
                + " and b.create_Datetime < trunc(to_date(?,'yyyy-mm-dd')) +1 "
                + "and a.stock_Trans_Type = ?  and b.action_Type = ? )";
        SQLQuery query = sessionIM.createSQLQuery(strQuery).addScalar("countNumber", Hibernate.LONG);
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
     * Same shape as the ISDN import counter, but it accepts two transfer types,
     * STOCK_TRANS_TYPE_IMPORT or TRANS_RECOVER, so both kinds share one numbering sequence for
     * "LN" codes.
     */
    public Long getNumberTransactionCommandImport(Session sessionIM, Long shopId, String date) {
        String strQuery = "select count(*) countNumber from Stock_Trans a where exists (select 1 from Stock_Trans_Action b where  a.stock_Trans_Id = b.stock_Trans_Id and  (a.to_Owner_Id = ? or (a.from_owner_id = "
                + "? and a.to_owner_type <> ?))  and b.create_Datetime >= trunc(to_date(?,'yyyy-mm-dd')) "
                + " and b.create_Datetime < trunc(to_date(?,'yyyy-mm-dd')) +1 "
                + "and (a.stock_Trans_Type = ?  or a.stock_trans_type = ? ) and b.action_Type = ?)";
        SQLQuery query = sessionIM.createSQLQuery(strQuery).addScalar("countNumber", Hibernate.LONG);
        int i = 0;
        query.setParameter(i++, shopId);
        query.setParameter(i++, shopId);
        query.setParameter(i++, Constant.OWNER_TYPE_SHOP);
        query.setParameter(i++, DateTimeUtils.getFirstDayOfYear(date, "yyyy-MM-dd"));
        query.setParameter(i++, DateTimeUtils.getLastDayOfYear(date, "yyyy-MM-dd"));
        query.setParameter(i++, Constant.STOCK_TRANS_TYPE_IMPORT);
        query.setParameter(i++, Constant.TRANS_RECOVER);
        query.setParameter(i++, Constant.STOCK_TRANS_TYPE_COMMAND);
        return (Long) query.list().get(0);
    }

    /**
     * Extends the export-command count to action type STOCK_TRANS_TYPE_NOTE and adds a third owner
     * branch: transfers sent by this staff member where both sender and receiver are
     * OWNER_TYPE_STAFF. It serves "PX" codes, so the sequence depends on both the shop and the
     * staff.
     */
    public Long getNumberTransactionExportNote(Session sessionIM, Long shopId, Long staffId, String date) {
        String strQuery = "select count(*) countNumber from Stock_Trans a where exists (select 1 from Stock_Trans_Action b  "
                + "where a.stock_Trans_Id = b.stock_Trans_Id and b.create_Datetime >= trunc(to_date(?,'yyyy-mm-dd'))  and "
                + "b.create_Datetime < trunc(to_date(?,'yyyy-mm-dd')) +1 and a.stock_Trans_Type = ? and b.action_Type = ? ";
        strQuery += " and  (a.from_Owner_Id = ? or (a.to_owner_id = ? and a.from_owner_type <> ? )  or (a.from_owner_id = ? and a.from_owner_type = ? and a.to_owner_type = ?) )) ";
        SQLQuery query = sessionIM.createSQLQuery(strQuery).addScalar("countNumber", Hibernate.LONG);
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
     * Import-note counter for "PN": transfer type STOCK_TRANS_TYPE_IMPORT or TRANS_RECOVER, with a
     * STOCK_TRANS_TYPE_NOTE action in the window. The shop must receive, or send to a non-shop
     * owner, or this staff member must receive from another staff owner.
     */
    public Long getNumberTransactionImportNote(Session sessionIM, Long shopId, Long staffId, String date) {
        String strQuery = "select count(*) countNumber from Stock_Trans a where exists (select 1 from Stock_Trans_Action b  "
                + "where a.stock_Trans_Id = b.stock_Trans_Id "
                + "  and b.create_Datetime >= trunc(to_date(?,'yyyy-mm-dd'))  and " + "b.create_Datetime < trunc(to_date(?,'yyyy-mm-dd')) +1 "
                + " and (a.stock_Trans_Type = ? or a.stock_trans_type = ?) and b.action_Type = ? "
                + " and (a.to_Owner_Id = ? or (a.from_owner_id = ? and a.to_owner_type <> ?)"
                + " or (a.to_owner_id = ? and a.from_owner_type = ? and a.to_owner_type = ?) )) ";
        SQLQuery query = sessionIM.createSQLQuery(strQuery).addScalar("countNumber", Hibernate.LONG);
        int i = 0;
        query.setParameter(i++, DateTimeUtils.getFirstDayOfYear(date, "yyyy-MM-dd"));
        query.setParameter(i++, DateTimeUtils.getLastDayOfYear(date, "yyyy-MM-dd"));
        query.setParameter(i++, Constant.STOCK_TRANS_TYPE_IMPORT);
        query.setParameter(i++, Constant.TRANS_RECOVER);
        query.setParameter(i++, Constant.STOCK_TRANS_TYPE_NOTE);
        // shopId is bound twice, once per shop branch, and OWNER_TYPE_STAFF twice, for the sender
        // and receiver types of the staff branch.
        query.setParameter(i++, shopId);
        query.setParameter(i++, shopId);
        query.setParameter(i++, Constant.OWNER_TYPE_SHOP);
        query.setParameter(i++, staffId);
        query.setParameter(i++, Constant.OWNER_TYPE_STAFF);
        query.setParameter(i++, Constant.OWNER_TYPE_STAFF);

        return (Long) query.list().get(0);
    }

    /**
     * Same shape as getNumberTransactionExportCommand but filters on transfer type
     * TRANS_EXPORT_ISDN, giving "LXS" codes their own sequence.
     */
    public Long getNumberTransactionExportCommandIsdn(Session sessionIM, Long shopId, String date) {

        String strQuery = "select count(*) countNumber from Stock_Trans a where exists (select 1 from Stock_Trans_Action b where a.stock_Trans_Id = b.stock_Trans_Id "
                + "and b.create_Datetime >= trunc(to_date(?,'yyyy-mm-dd'))  and " + "b.create_Datetime < trunc(to_date(?,'yyyy-mm-dd')) +1 "
                + "and a.stock_Trans_Type = ? and b.action_Type = ? ";
        strQuery += " and  (a.from_Owner_Id = ? or (a.to_owner_id = ? and a.from_owner_type <> ? ))) ";
        SQLQuery query = sessionIM.createSQLQuery(strQuery).addScalar("countNumber", Hibernate.LONG);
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
     * Note variant of the ISDN export count for "PXS": transfer type TRANS_EXPORT_ISDN and action
     * type STOCK_TRANS_TYPE_NOTE, with the same three owner branches as
     * getNumberTransactionExportNote.
     */
    public Long getNumberTransactionExportNoteIsdn(Session sessionIM, Long shopId, Long staffId, String date) {
        String strQuery = "select count(*) countNumber from Stock_Trans a where exists (select 1 from Stock_Trans_Action b  "
                + "where a.stock_Trans_Id = b.stock_Trans_Id and b.create_Datetime >= trunc(to_date(?,'yyyy-mm-dd'))  and "
                + "b.create_Datetime < trunc(to_date(?,'yyyy-mm-dd')) +1 and a.stock_Trans_Type = ? and b.action_Type = ? ";
        strQuery += " and  (a.from_Owner_Id = ? or (a.to_owner_id = ? and a.from_owner_type <> ? )  or (a.from_owner_id = ? and a.from_owner_type = ? and a.to_owner_type = ?) )) ";
        SQLQuery query = sessionIM.createSQLQuery(strQuery).addScalar("countNumber", Hibernate.LONG);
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
     * ISDN import-note counter for "PNS". It matches getNumberTransactionImportNote but has the
     * single transfer type TRANS_RECOVER_ISDN, so one fewer parameter precedes the action type and
     * owner filters.
     */
    public Long getNumberTransactionImportNoteIsdn(Session sessionIM, Long shopId, Long staffId, String date) {
        String strQuery = "select count(*) countNumber from Stock_Trans a where exists (select 1 from Stock_Trans_Action b  "
                + "where a.stock_Trans_Id = b.stock_Trans_Id "
                + "  and b.create_Datetime >= trunc(to_date(?,'yyyy-mm-dd'))  and " + "b.create_Datetime < trunc(to_date(?,'yyyy-mm-dd')) +1 "
                + " and a.stock_Trans_Type = ? "
                + " and b.action_Type = ?  and (a.to_Owner_Id = ? or (a.from_owner_id = ? and a.to_owner_type <> ?)"
                + " or (a.to_owner_id = ? and a.from_owner_type = ? and a.to_owner_type = ?) )) ";
        SQLQuery query = sessionIM.createSQLQuery(strQuery).addScalar("countNumber", Hibernate.LONG);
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

    // kiem tra trung actionCode: false if the code already exists
    public static boolean checkDuplicateActionCode(String actionCode, Session session) {
        // A blank or whitespace-only code is reported as taken without querying; a null code
        // throws on trim.
        if ("".equals(actionCode.trim())) {
            return false;
        }
        // HQL against the StockTransAction entity, matching the code exactly, unlike the prefix
        // LIKE in genTransactionCode; the size of the result list decides the answer.
        String queryString = "from StockTransAction where actionCode= ?";
        Query q = session.createQuery(queryString);
        q.setParameter(0, actionCode);

        if (q.list().size() > 0) {
            return false;
        }
        return true;

    }

}

/*
 * Validates and records staff stock counts through a Hibernate session. checkStockBeforeInventory
 * decides whether a count may start. Both staff codes must resolve to active staff, and a
 * self-count needs an active permission row. Native queries must then find no open stock transfer,
 * no new warranty exchange and no unbilled sale in the last 180 days. checkSerialInventory
 * verifies one scanned sim, handset or kit serial and returns its model code and name, and
 * createInventoryApprove finds or creates the approval header for the counted staff, adds a detail
 * row per serial not counted in the last 30 days, then moves leftover NEW details to the new
 * status. The three instance entry points catch every exception and report it as an ERROR
 * BaseResult instead of throwing.
 */
package com.jalrolix.im.database.DAO;

import com.jalrolix.im.common.util.Constant;
import com.jalrolix.im.common.util.ResourceBundleUtils;
import com.jalrolix.im.database.BO.BaseResult;
import com.jalrolix.im.database.BO.InventoryApprove;
import com.jalrolix.im.database.BO.InventoryApproveDetail;
import com.jalrolix.im.database.BO.InventoryPermision;
import com.jalrolix.im.database.BO.SerialGoods;
import com.jalrolix.im.database.BO.Staff;
import com.jalrolix.im.database.BO.StockHandset;
import com.jalrolix.im.database.BO.StockKit;
import com.jalrolix.im.database.BO.StockModel;
import com.jalrolix.im.database.BO.StockSim;

import java.util.List;
import java.util.Locale;

import org.hibernate.Hibernate;
import org.hibernate.Query;
import org.hibernate.Session;

/**
 * getSequence and getSysdate are inherited here; they supply new row ids and the database clock
 * for every row this class creates.
 */
public class InventoryStockDAO extends BaseIMDAO {

  public static String NAME_TYPE_HIBERNATE = "hibernate";
  public static String NAME_TYPE_NORMAL = "normal";
  /**
   * Stock type ids matched by checkSerialInventory; only STOCK_SIM, STOCK_HANDSET and STOCK_KIT
   * have a branch there, so any other value, including the remaining constants here, returns ERROR
   * with the text NO TYPE.
   */
  public static final int STOCK_SIM = 4;
  public static final int STOCK_CARD = 6;
  public static final int STOCK_HANDSET = 7;
  public static final int STOCK_KIT = 8;
  public static final int STOCK_SUMO = 9;
  public static final int STOCK_ACCESSORIES = 10;
  public static final int STOCK_DEVICES = 12;
  public static final int STOCK_LAPTOP = 13;

  /**
   * Checks run in a fixed order and the first failing one decides the message; SUCCESS with an
   * empty message comes back only when all of them pass.
   */
  public BaseResult checkStockBeforeInventory(Session imSession, String staffCode, String loginUser,
      Locale locale) throws Exception {

    BaseResult baseResult = null;
    try {
      // The login user must be an active staff too, even when counting someone else's stock; both
      // lookups fail with the same message key 001.
      Staff loginStaff = StaffDAO.findByCode(imSession, loginUser, Constant.STATUS_ACTIVE);
      if (loginStaff == null) {
        String errMsg = ResourceBundleUtils.getTextLanguage("ERR_InventoryStockDAO_001", locale);
        baseResult = new BaseResult("ERROR", errMsg);
        return baseResult;
      }
      Staff staffChecked = StaffDAO.findByCode(imSession, staffCode, Constant.STATUS_ACTIVE);
      if (staffChecked == null) {
        String errMsg = ResourceBundleUtils.getTextLanguage("ERR_InventoryStockDAO_001", locale);
        baseResult = new BaseResult("ERROR", errMsg);
        return baseResult;
      }
      //Neu kiem kho chinh minh kiem tra xem minh co trong lich kiem kho khong
      if (staffCode.equals(loginUser)) {
        // The permission lookup runs only for a self-count, and the code comparison is exact and
        // case-sensitive.
        InventoryPermision permission = InventoryPermisionDAO
            .findPermisionByStaffId(imSession, staffChecked.getStaffId(), Constant.STATUS_ACTIVE);
        if (permission == null) {
          String errMsg = ResourceBundleUtils.getTextLanguage("ERR_InventoryStockDAO_002", locale);
          baseResult = new BaseResult("ERROR", errMsg);
          return baseResult;
        }
      }
      // Each helper returns true when nothing blocks the count; the pending-transfer and warranty
      // checks share message key 003, so their failures read the same.
      if (!checkPendingTransaction(imSession, staffChecked.getStaffId())) {
        String errMsg = ResourceBundleUtils.getTextLanguage("ERR_InventoryStockDAO_003", locale);
        baseResult = new BaseResult("ERROR", errMsg);
        return baseResult;
      }
      //Kiem tra xem co DOA ma chua xu li hay khong
      if (!checkDOAByStaff(imSession, staffChecked.getStaffId(),
          Constant.CHANGE_GOODS_WARRANTY_STATUS_NEW)) {
        String errMsg = ResourceBundleUtils.getTextLanguage("ERR_InventoryStockDAO_003", locale);
        baseResult = new BaseResult("ERROR", errMsg);
        return baseResult;
      }
      //Kiem tra xem co giao dich bi "TRET" hay chua
      if (!checkExistsTransactionNotCreateInvoice(imSession, staffChecked.getStaffId())) {
        String errMsg = ResourceBundleUtils.getTextLanguage("ERR_InventoryStockDAO_005", locale);
        baseResult = new BaseResult("ERROR", errMsg);
        return baseResult;
      }
      baseResult = new BaseResult("SUCCESS", "");
    } catch (Exception e) {
      e.printStackTrace();
      baseResult = new BaseResult("ERROR", e.getMessage());
    }
    return baseResult;
  }

  /**
   * Returns SUCCESS with the model code and name filled in when the serial exists in stock for the
   * given type, otherwise ERROR with a localized reason.
   */
  public BaseResult checkSerialInventory(Session imSession, String serial, Long stockTypeId,
      String staffCode, Locale locale)
      throws Exception {
    BaseResult baseResult = null;
    Long stockModelId;
    try {
      Staff staffChecked = StaffDAO.findByCode(imSession, staffCode, Constant.STATUS_ACTIVE);
      if (staffChecked == null) {
        String errMsg = ResourceBundleUtils.getTextLanguage("ERR_InventoryStockDAO_001", locale);
        baseResult = new BaseResult("ERROR", errMsg);
        return baseResult;
      }
      // A null stockTypeId throws on toString and is reported by the catch block as ERROR; the int
      // value is then matched against the STOCK_ constants.
      switch (Integer.valueOf(stockTypeId.toString())) {
        case STOCK_SIM:
          StockSimDAO stockSimDAO = new StockSimDAO(imSession);
          // The sim is looked up by serial alone with a null IMSI, and this branch checks only
          // existence and in-stock status, comparing no owner.
          StockSim stockSim = stockSimDAO.findBySerialAndImsi(serial, null);
          if (stockSim == null) {
            String errMsg = ResourceBundleUtils.getTextLanguage("ERR_InventoryStockDAO_004", locale);
            baseResult = new BaseResult("ERROR", errMsg);
            return baseResult;
          }
          if (!stockSim.getStatus().equals(Constant.GOOD_IN_STOCK_STATUS)) {
            String errMsg = ResourceBundleUtils.getTextLanguage("ERR_InventoryStockDAO_006",
                locale);
            baseResult = new BaseResult("ERROR", errMsg);
            return baseResult;
          }
          stockModelId = stockSim.getStockModelId();

          break;
        case STOCK_HANDSET:
          StockHandsetDAO stockHandsetDAO = new StockHandsetDAO();
          stockHandsetDAO.setSession(imSession);
          // Several handsets may share a serial; only the first in the returned list is tested for
          // owner and status.
          List<StockHandset> lstStockHandset = stockHandsetDAO.findBySerial(serial);
          if (lstStockHandset == null || lstStockHandset.isEmpty()) {
            String errMsg = ResourceBundleUtils.getTextLanguage("ERR_InventoryStockDAO_004", locale);
            baseResult = new BaseResult("ERROR", errMsg);
            return baseResult;
          }
          StockHandset stockHandset = lstStockHandset.get(0);

          // Ownership is tested before status, so a handset held by another staff reports ERR_007
          // even if it is also out of stock.
          if (!stockHandset.getOwnerId().equals(staffChecked.getStaffId())) {
            String errMsg = ResourceBundleUtils.getTextLanguage("ERR_InventoryStockDAO_007",
                locale);
            baseResult = new BaseResult("ERROR", errMsg);
            return baseResult;
          }
          if (!stockHandset.getStatus().equals(Constant.GOOD_IN_STOCK_STATUS)) {
            String errMsg = ResourceBundleUtils.getTextLanguage("ERR_InventoryStockDAO_006",
                locale);
            baseResult = new BaseResult("ERROR", errMsg);
            return baseResult;
          }
          stockModelId = stockHandset.getStockModelId();
          break;
        case STOCK_KIT:
          StockKitDAO stockKitDAO = new StockKitDAO(imSession);
          // The owner is part of the kit query itself, so a kit held by someone else comes back as
          // not found (ERR_004), not ERR_007.
          List<StockKit> lstStockKit = stockKitDAO
              .findBySerialAndOwnerId(serial, staffChecked.getStaffId());
          if (lstStockKit == null || lstStockKit.isEmpty()) {
            String errMsg = ResourceBundleUtils.getTextLanguage("ERR_InventoryStockDAO_004", locale);
            baseResult = new BaseResult("ERROR", errMsg);
            return baseResult;
          }
          StockKit stockKit = lstStockKit.get(0);
          if (!stockKit.getStatus().equals(Constant.GOOD_IN_STOCK_STATUS)) {
            String errMsg = ResourceBundleUtils.getTextLanguage("ERR_InventoryStockDAO_006",
                locale);
            baseResult = new BaseResult("ERROR", errMsg);
            return baseResult;
          }
          stockModelId = stockKit.getStockModelId();

          break;
        default:
          return new BaseResult("ERROR", "NO TYPE");
      }
      // Success is set before the model lookup, so a missing model still returns SUCCESS, only
      // without model code and name.
      baseResult = new BaseResult("SUCCESS", "");
      StockModel stockModel = StockModelDAO.findById(imSession, stockModelId);
      if (stockModel != null) {
        baseResult.setStockModelCode(stockModel.getStockModelCode());
        baseResult.setStockModelName(stockModel.getName());
      }
    } catch (Exception e) {
      e.printStackTrace();
      baseResult = new BaseResult("ERROR", e.getMessage());
    }
    return baseResult;
  }

  /**
   * Records a count of staffCode's stock made by loginUser; isFinished 1 finishes it, any other
   * value keeps it NEW. Each StockModel must carry an existing model code and its serial list, and
   * only getFromSerial of each SerialGoods is stored, one detail row per entry.
   */
  public BaseResult createInventoryApprove(Session imSession, String staffCode,
      String loginUser, List<StockModel> lstStockModel, Locale locale, Long isFinished)
      throws Exception {

    BaseResult baseResult = null;
    Long status;
    Long apprDetailId;
    try {
      Staff loginStaff = StaffDAO.findByCode(imSession, loginUser, Constant.STATUS_ACTIVE);
      if (loginStaff == null) {
        String errMsg = ResourceBundleUtils.getTextLanguage("ERR_InventoryStockDAO_001", locale);
        baseResult = new BaseResult("ERROR", errMsg);
        return baseResult;
      }
      Staff staffChecked = StaffDAO.findByCode(imSession, staffCode, Constant.STATUS_ACTIVE);
      if (staffChecked == null) {
        String errMsg = ResourceBundleUtils.getTextLanguage("ERR_InventoryStockDAO_001", locale);
        baseResult = new BaseResult("ERROR", errMsg);
        return baseResult;
      }
      //Kiem tra xem da co bien ban
      Long approveId = checkExist(imSession, staffChecked.getStaffId());
      InventoryApprove inventoryApprove = null;
      // checkExist returns 0L when no header matches, so a positive id reuses the header from its
      // 30-day window and new details attach to it; otherwise a fresh header is built from the
      // sequence and the database date.
      if (approveId > 0L) {
        inventoryApprove = InventoryApproveDAO.findById(imSession, approveId);
      } else {
        inventoryApprove = new InventoryApprove();
        approveId = getSequence(imSession, "INVENTORY_APPROVE_SEQ");
        inventoryApprove.setApproveId(approveId);
        inventoryApprove.setCreateDate(getSysdate(imSession));
        // The creator is stored upper-cased and trimmed, while the same-staff test below compares
        // the raw codes.
        inventoryApprove.setCreateUser(loginUser.toUpperCase().trim());
        inventoryApprove.setInventoryDate(getSysdate(imSession));
        inventoryApprove.setOwnerId(staffChecked.getStaffId());
        inventoryApprove.setOwnerType(Constant.OWNER_TYPE_STAFF);
      }
      // Example: staff A counted by login A with isFinished 1 gives APPROVING and no approver;
      // counted by login B it gives APPROVED with B and the current date as approver; isFinished 0
      // gives NEW either way. A null isFinished throws and becomes an ERROR result.
      if (isFinished.equals(1L)) {
        if (staffCode.equals(loginUser)) {
          status = Constant.INVENTORY_STATUS_APPROVING;
        } else {
          status = Constant.INVENTORY_STATUS_APPROVED;
          inventoryApprove.setApproveUser(loginUser);
          inventoryApprove.setApproveDate(getSysdate(imSession));
        }
        inventoryApprove.setStatus(status);
      } else {
        status = Constant.INVENTORY_STATUS_NEW;
        inventoryApprove.setStatus(status);
      }
      // The header is saved before the model loop, so an unknown model code below returns ERROR
      // after the header and any earlier details were already handed to the session; undoing them
      // rests with the caller's transaction.
      imSession.save(inventoryApprove);
      for (StockModel bean : lstStockModel) {
        StockModel stockModel = StockModelDAO
            .findByStockModelCode(imSession, bean.getStockModelCode());
        if (stockModel == null) {
          String errMsg = ResourceBundleUtils.getTextLanguage("ERR_SaleTransDAO_007",
              locale) + ": " + bean.getStockModelCode();
          baseResult = new BaseResult("ERROR", errMsg);
          return baseResult;
        }
        for (SerialGoods stockSerial : bean.getLstSerial()) {
          // Skip serials already counted within the last 30 days
          if (checkExistSerialInventory(imSession, staffChecked.getStaffId(),
              stockSerial.getFromSerial())) {
            continue;
          }
          InventoryApproveDetail inventoryApproveDetail = new InventoryApproveDetail();
          // Each detail takes its own sequence value and the same status as the header, so a
          // finished count writes its rows straight as APPROVING or APPROVED.
          apprDetailId = getSequence(imSession, "INVENTORY_APPROVE_DETAIL_SEQ");
          inventoryApproveDetail.setApproveDetailId(apprDetailId);
          inventoryApproveDetail.setApproveId(approveId);
          inventoryApproveDetail.setCreateDate(getSysdate(imSession));
          inventoryApproveDetail.setSerial(stockSerial.getFromSerial());
          inventoryApproveDetail.setStatus(status);
          inventoryApproveDetail.setOwnerId(staffChecked.getStaffId());
          inventoryApproveDetail.setOwnerType(Constant.OWNER_TYPE_STAFF);
          inventoryApproveDetail.setCreateUser(loginUser.toUpperCase().trim());
          inventoryApproveDetail.setStockModelId(stockModel.getStockModelId());
          imSession.save(inventoryApproveDetail);

        }
      }
      // NEW detail rows left by an earlier save move with the count; having none is no error.
      updateInventoryApproveDetail(
          imSession,
          Constant.OWNER_TYPE_STAFF,
          staffChecked.getStaffId(),
          approveId,
          status);

      baseResult = new BaseResult("SUCCESS", "");
    } catch (Exception e) {
      e.printStackTrace();
      baseResult = new BaseResult("ERROR", e.getMessage());
    }
    return baseResult;
  }

  /**
   * Returns true only when no stock transfer matching the listed type and status pairs has this
   * staff as owner type 2 on one side, with the other side not of owner type 3. A null staffId, or
   * a failing query (printed, not rethrown), returns false and so blocks the count.
   */
  private boolean checkPendingTransaction(Session session, Long staffId)
      throws Exception {
    if (staffId == null) {
      return false;
    }
    try {
      StringBuilder strQuery = new StringBuilder("");
      strQuery.append(" SELECT   1 ");
      strQuery.append("   FROM   stock_trans ");
      strQuery.append("  WHERE   1 = 1 AND stock_trans_id >= 1 ");
      strQuery.append("          AND ( (stock_trans_type = 1 AND stock_trans_status NOT IN (4, 5, 6)) ");
      strQuery.append("               OR (stock_trans_type = 2 ");
      strQuery.append("                   AND stock_trans_status NOT IN (3, 4, 5, 6))) ");
      strQuery.append("          AND ( (    from_owner_id = ? ");
      strQuery.append("                 AND from_owner_type = 2 ");
      strQuery.append("                 AND to_owner_type <> 3) ");
      strQuery.append("               OR (    to_owner_id = ? ");
      strQuery.append("                   AND to_owner_type = 2 ");
      strQuery.append("                   AND from_owner_type <> 3)) ");
      Query queryObject = session.createSQLQuery(strQuery.toString());
      // Both positional parameters bind the same staff id, one for the sending side and one for
      // the receiving side.
      queryObject.setParameter(0, staffId);
      queryObject.setParameter(1, staffId);
      List lst = queryObject.list();
      if (lst == null || lst.size() <= 0) {
        return true;
      }

    } catch (Exception re) {
      re.printStackTrace();
    }
    return false;
  }

  //Ham check khi kiem kho kho thuong
  private boolean checkSoldSerialWithoutInvoice(Session session, String serial, Long stockModelId)
      throws Exception {
    // Works in two steps: collect the sale detail ids whose serial range holds the serial, then
    // look among them for a billed sale of that model. Returns true when the serial lies in a sold
    // range but no billed sale matches, false for an empty serial or when no range holds it.
    if (serial == null || serial.equals("")) {
      return false;
    }
    try {
      StringBuilder querySaleTransDetailId = new StringBuilder("");
      querySaleTransDetailId.append(" select sale_trans_detail_id ");
      querySaleTransDetailId.append(" from sale_trans_serial sts ");
      querySaleTransDetailId.append(" where 1=1 ");
      if (stockModelId != null) {
        querySaleTransDetailId.append(" and sts.stock_model_id = ? ");
      }
      // The serial is bound twice so that from_serial <= serial <= to_serial; the model filter and
      // its parameter are added under the same condition, and counter keeps the positions aligned.
      querySaleTransDetailId.append(" and sts.from_serial <= ? ");
      querySaleTransDetailId.append(" and sts.to_serial >= ? ");
      Query queryIdObject = session.createSQLQuery(querySaleTransDetailId.toString())
          .addScalar("sale_trans_detail_id", Hibernate.STRING);
      int counter = 0;
      if (stockModelId != null) {
        queryIdObject.setParameter(counter++, stockModelId);
      }
      queryIdObject.setParameter(counter++, serial);
      queryIdObject.setParameter(counter++, serial);

      List listId = queryIdObject.list();
      String saleTransDetailId = "";
      if (listId == null || listId.size() <= 0) {
        return false;
      } else {
        if (listId.get(0) != null) {
          // Ids are joined with commas, e.g. rows 10 and 11 give "10,11," before the trailing
          // comma is cut below.
          for (int i = 0; i < listId.size(); i++) {
            saleTransDetailId = saleTransDetailId + listId.get(i).toString() + ",";
          }
        }
      }
      if (!saleTransDetailId.equals("")) {
        saleTransDetailId = saleTransDetailId.substring(0, saleTransDetailId.length() - 1);
      }

      StringBuilder queryString = new StringBuilder("");
      queryString.append(" select 1 ");
      queryString.append(" from sale_trans st, sale_trans_detail std ");
      queryString.append(" where st.sale_trans_id = std.sale_trans_id ");
      queryString.append(" and std.stock_model_id = ? ");
      queryString.append(" and std.sale_trans_detail_id in (").append(saleTransDetailId).
          append(") ");
      queryString.append(" and st.status = ? ");
      queryString.append(" and st.sale_trans_type not in (?, ?) order by st.sale_trans_date desc ");

      Query queryObject = session.createSQLQuery(queryString.toString());
      queryObject.setParameter(0, stockModelId);
      queryObject.setParameter(1, Constant.SALE_TRANS_STATUS_BILLED);
      queryObject.setParameter(2, "4");
      queryObject.setParameter(3, "7");

      List list = queryObject.list();
      if (list == null || list.size() <= 0) {
        return true;
      }
    } catch (Exception e) {
      e.printStackTrace();
      throw e;
    }

    return false;
  }

  /**
   * Returns true when the staff has no sale in NOT_BILLED status dated on or after midnight 180
   * days ago; a null staffId or a failing query returns false.
   */
  private boolean checkExistsTransactionNotCreateInvoice(Session session, Long staffId)
      throws Exception {
    if (staffId == null) {
      return false;
    }
    try {
      StringBuilder strQuery = new StringBuilder("");
      strQuery.append(" SELECT   1 ");
      strQuery.append("   FROM   sm.sale_trans ");
      strQuery.append("  WHERE       status = ? ");
      strQuery.append("          AND staff_id = ? ");
      // TRUNC(SYSDATE) - 180 is midnight 180 days before today, so a sale at any time on that day
      // still falls inside the window.
      strQuery.append("          AND sale_trans_date >= TRUNC (SYSDATE) - 180 ");
      Query queryObject = session.createSQLQuery(strQuery.toString());
      queryObject.setParameter(0, Constant.SALE_TRANS_STATUS_NOT_BILLED);
      queryObject.setParameter(1, staffId);
      List list = queryObject.list();
      if (list == null || list.size() <= 0) {
        return true;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return false;
  }

  /**
   * Returns true when the staff created no change_goods_warranty row in the given status; this
   * check rethrows query errors, which the caller turns into an ERROR result.
   */
  private boolean checkDOAByStaff(Session session, Long staffId, Long status) throws Exception {
    if (staffId == null) {
      return false;
    }
    try {
      StringBuffer strQuery = new StringBuffer("");
      strQuery.append(" SELECT   1 ");
      strQuery.append("   FROM   change_goods_warranty ");
      strQuery.append("  WHERE   create_staff_id = ? AND status = ? ");
      Query queryObject = session.createSQLQuery(strQuery.toString());
      queryObject.setParameter(0, staffId);
      queryObject.setParameter(1, status);
      List list = queryObject.list();
      if (list == null || list.size() <= 0) {
        return true;
      }
    } catch (Exception e) {
      e.printStackTrace();
      throw e;
    }
    return false;
  }

  /**
   * Opposite sense to checkDOAByStaff: returns true when a warranty exchange in the given status
   * has this serial as its new serial, false for an empty serial or no match; errors are rethrown.
   */
  private boolean checkDOASerial(Session session, String serial, String status) throws Exception {

    if (serial == null || serial.equals("")) {
      return false;
    }
    try {
      StringBuffer strQuery = new StringBuffer("");
      strQuery.append(" SELECT   1 ");
      strQuery.append("   FROM   change_goods_warranty ");
      strQuery.append("  WHERE   new_serial = ? AND status = ? ");
      Query queryObject = session.createSQLQuery(strQuery.toString());
      queryObject.setParameter(0, serial);
      queryObject.setParameter(1, status);
      List list = queryObject.list();
      if (list == null || list.size() <= 0) {
        return false;
      }
    } catch (Exception e) {
      e.printStackTrace();
      throw e;
    }
    return true;
  }

  /**
   * Finds the staff's header with status 1 dated from midnight 30 days ago up to the end of today;
   * with no ORDER BY, which of several matches comes first is unspecified. Returns 0L when none
   * exists.
   */
  private Long checkExist(Session imSession, Long ownerId) throws Exception {
    StringBuilder strQuery = new StringBuilder("");
    strQuery.append(" select APPROVE_ID as ApproveId ");
    strQuery.append(" from inventory_approve ");
    strQuery.append(" where owner_id = ? ");
    strQuery.append(" and owner_type = 2 ");
    strQuery.append(" and status = 1 ");
    strQuery.append(" and inventory_date >= trunc(SYSDATE) - 30 ");
    strQuery.append(" and inventory_date < trunc(SYSDATE) + 1 ");

    // The scalar is declared LONG so the cast to Long below holds.
    Query query = imSession.createSQLQuery(strQuery.toString()).addScalar("ApproveId", Hibernate.LONG);
    query.setParameter(0, ownerId);
    List lst = query.list();
    if (!lst.isEmpty()) {
      return (Long) lst.get(0);
    }
    return 0L;
  }

  /**
   * Returns true when this owner already has a status 1 detail row for the serial created in the
   * same 30-day window checkExist uses. A failing query also returns true, so
   * createInventoryApprove skips that serial rather than inserting it.
   */
  private boolean checkExistSerialInventory(Session imSession, Long ownerId, String serial)
      throws Exception {
    try {
      StringBuilder strQuery = new StringBuilder("");
      strQuery.append(" select serial as serial ");
      strQuery.append(" from inventory_approve_detail ");
      strQuery.append(" where owner_id = ? ");
      strQuery.append(" and owner_type = 2 ");
      strQuery.append(" and status = 1 ");
      strQuery.append(" and serial = ? ");
      strQuery.append(" and create_date >= trunc(SYSDATE) - 30 ");
      strQuery.append(" and create_date < trunc(SYSDATE) + 1 ");
      Query query = imSession.createSQLQuery(strQuery.toString()).addScalar("serial", Hibernate.STRING);
      query.setParameter(0, ownerId);
      query.setParameter(1, serial);
      List lst = query.list();
      if (lst.isEmpty()) {
        return false;
      }
    } catch (Exception e) {
      e.printStackTrace();
      return true;
    }
    return true;
  }

  /**
   * Moves the owner's detail rows under approveId from INVENTORY_STATUS_NEW to status in one
   * native update. Returns true when at least one row changed, and false when none did or the
   * update threw, the exception being swallowed; with status itself NEW the values stay the same
   * but matched rows still count.
   */
  public static boolean updateInventoryApproveDetail(Session session, Long ownerType, Long ownerId,
      Long approveId, Long status) {
    try {
      String updateSQL = " update inventory_approve_detail set status = ? "
          + "where owner_id = ? and owner_type = ? and approve_id = ? and status = ? ";
      Query q = session.createSQLQuery(updateSQL);
      q.setParameter(0, status);
      q.setParameter(1, ownerId);
      q.setParameter(2, ownerType);
      q.setParameter(3, approveId);
      q.setParameter(4, Constant.INVENTORY_STATUS_NEW);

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
}

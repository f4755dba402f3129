package com.jalrolix.im.database.DAO;

import com.jalrolix.im.common.util.Constant;
import com.jalrolix.im.common.util.ResourceBundleUtils;
import com.jalrolix.im.database.BO.SerialGoods;
import com.jalrolix.im.database.BO.Staff;
import com.jalrolix.im.database.BO.StockCollaboratorResult;
import com.jalrolix.im.database.BO.StockModel;
import com.jalrolix.im.database.BO.StockTotal;
import com.jalrolix.im.database.BO.StockTotalId;
import com.jalrolix.im.database.BO.StockTrans;
import com.jalrolix.im.database.BO.StockTransAction;
import com.jalrolix.im.database.BO.StockTransDetail;
import com.jalrolix.im.database.BO.StockTransSerial;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.Session;

/**
 * Stock of a staff member's collaborators: moving goods from the staff member to a collaborator
 * (a staff whose owner staff is that staff member), and the stock total lookup. Runs on the
 * caller's session and never commits.
 */
public class StockCollaboratorDAO {

    private static final Log log = LogFactory.getLog(StockCollaboratorDAO.class);

    /**
     * The stock total row of this owner, state and model, or null when there is none.
     */
    public static StockTotal findStockTotalById(Session session, StockTotalId id) {
        try {
            return (StockTotal) session.get(
                    "com.jalrolix.im.database.BO.StockTotal", id);
        } catch (RuntimeException re) {
            log.error("get failed", re);
            throw re;
        }
    }

    /**
     * Moves the listed goods (by stock model code, quantity, state, default new, and serial ranges
     * for serial goods) from the staff member's stock to the collaborator's under the export note
     * code: one export stock trans, already imported (status TRANS_EXP_IMPED, so the note cannot be
     * confirmed again), with its note action and a detail line and serial ranges per model. Returns
     * the collaborator's phone and an SMS text, or "ERROR" with a message. A refusal after the first
     * write leaves rows in the session: the caller rolls back on "ERROR".
     */
    public static StockCollaboratorResult exportStockCollaborator(Session session, String expNoteCode, String staffCode,
            String collCode, List<StockModel> lstStockModel, Locale locale) throws Exception {
        // Each code is checked after trim, so a code made only of blanks counts as missing. No
        // query runs for a refused call.
        if (expNoteCode == null || expNoteCode.trim().equals("") || staffCode == null || staffCode.trim().equals("")
                || collCode == null || collCode.trim().equals("") || lstStockModel == null || lstStockModel.isEmpty()) {
            return refuse("ERR_StockCollaboratorDAO_001", "", locale);
        }
        // The staff member and the collaborator must both be active.
        Staff staff = StaffDAO.findByCode(session, staffCode, Constant.STATUS_ACTIVE);
        if (staff == null) {
            return refuse("ERR_ImSmartPhoneDAO_010", ": " + staffCode, locale);
        }
        Staff coll = StaffDAO.findByCode(session, collCode, Constant.STATUS_ACTIVE);
        if (coll == null) {
            return refuse("ERR_SaleTransDAO_004", ": " + collCode, locale);
        }
        // A collaborator with no owner staff has a null owner id, so equals returns false and the
        // call is refused.
        if (!staff.getStaffId().equals(coll.getStaffOwnerId())) {
            return refuse("ERR_SaleTransDAO_017", "", locale);
        }
        // The note code is checked in its trimmed form, the same form it is saved in below.
        if (!CommonDAO.checkDuplicateActionCode(expNoteCode.trim(), session)) {
            return refuse("ERR_StockCollaboratorDAO_002", ": " + expNoteCode, locale);
        }

        // All lines are checked before anything is written; the model id and serial flag are set
        // on the caller's objects.
        Set<Long> modelIds = new HashSet<Long>();
        for (StockModel stockModel : lstStockModel) {
            String code = stockModel.getStockModelCode();
            // A null model code is refused with the detail ": null".
            StockModel model = code == null ? null : StockModelDAO.findByStockModelCode(session, code.trim());
            if (model == null) {
                return refuse("ERR_SaleTransDAO_007", ": " + code, locale);
            }
            // A quantity must be at least 1. Zero or a negative value is refused.
            if (stockModel.getQuantity() == null || stockModel.getQuantity().compareTo(0L) <= 0) {
                return refuse("ERR_SaleTransDAO_006", ": " + code, locale);
            }
            // A model may appear only once in the list, even when the two lines have different
            // states.
            if (!modelIds.add(model.getStockModelId())) {
                return refuse("ERR_ImSmartPhoneDAO_017", "", locale);
            }
            // Serial ranges are required only for serial goods. Any ranges on a non-serial line
            // are never read.
            if (Constant.GOODS_HAVE_SERIAL.equals(model.getCheckSerial())
                    && (stockModel.getLstSerial() == null || stockModel.getLstSerial().isEmpty())) {
                return refuse("ERR_SaleTransDAO_010", ": " + code, locale);
            }
            stockModel.setStockModelId(model.getStockModelId());
            stockModel.setCheckSerial(model.getCheckSerial());
            if (stockModel.getStateId() == null) {
                stockModel.setStateId(Constant.STATE_NEW);
            }
        }

        // One database time is used for every row written in this export.
        Date sysdate = BaseIMDAO.getSysdate(session);
        // The id is drawn first because the action, detail and serial rows all refer to it.
        Long stockTransId = BaseIMDAO.getSequence(session, "STOCK_TRANS_SEQ");
        StockTrans stockTrans = new StockTrans();
        stockTrans.setStockTransId(stockTransId);
        stockTrans.setFromOwnerType(Constant.OWNER_TYPE_STAFF);
        stockTrans.setFromOwnerId(staff.getStaffId());
        stockTrans.setToOwnerType(Constant.OWNER_TYPE_STAFF);
        stockTrans.setToOwnerId(coll.getStaffId());
        stockTrans.setCreateDatetime(sysdate);
        stockTrans.setStockTransType(Constant.TRANS_EXPORT);
        stockTrans.setStockTransStatus(Constant.TRANS_EXP_IMPED);
        stockTrans.setReasonId(Constant.EXP_STAFF_REASON_ID);
        stockTrans.setNote("Export to collaborator " + coll.getStaffCode());
        stockTrans.setRealTransDate(sysdate);
        stockTrans.setRealTransUserId(staff.getStaffId());
        stockTrans.setActionShopId(staff.getShopId());
        stockTrans.setActionStaffId(staff.getStaffId());
        session.save(stockTrans);

        StockTransAction transAction = new StockTransAction();
        transAction.setActionId(BaseIMDAO.getSequence(session, "STOCK_TRANS_ACTION_SEQ"));
        transAction.setStockTransId(stockTransId);
        transAction.setActionCode(expNoteCode.trim());
        transAction.setActionType(Constant.ACTION_TYPE_NOTE);
        transAction.setNote(stockTrans.getNote());
        transAction.setUsername(staff.getStaffCode());
        transAction.setCreateDatetime(sysdate);
        transAction.setActionStaffId(staff.getStaffId());
        session.save(transAction);

        for (StockModel stockModel : lstStockModel) {
            Long stockModelId = stockModel.getStockModelId();
            // Each line is handled in this order: deduct from the staff member's stock, save the
            // detail, move the serials, then update the collaborator's total. When a later line
            // fails, the earlier lines stay written in the session.
            if (!CommonDAO.expStockTotal(session, Constant.OWNER_TYPE_STAFF, staff.getStaffId(),
                    stockModel.getStateId(), stockModelId, stockModel.getQuantity(), true)) {
                return refuse("ERR_StockCollaboratorDAO_003", ": " + stockModel.getStockModelCode(), locale);
            }

            StockTransDetail transDetail = new StockTransDetail();
            transDetail.setStockTransId(stockTransId);
            transDetail.setStockModelId(stockModelId);
            transDetail.setStateId(stockModel.getStateId());
            transDetail.setQuantityRes(stockModel.getQuantity());
            transDetail.setCreateDatetime(sysdate);
            transDetail.setNote(stockTrans.getNote());
            session.save(transDetail);

            if (Constant.GOODS_HAVE_SERIAL.equals(stockModel.getCheckSerial())) {
                List<StockTransSerial> lstTransSerial = new ArrayList<StockTransSerial>();
                for (SerialGoods serial : stockModel.getLstSerial()) {
                    StockTransSerial transSerial = new StockTransSerial();
                    transSerial.setStockTransId(stockTransId);
                    transSerial.setStockModelId(stockModelId);
                    transSerial.setStateId(stockModel.getStateId());
                    transSerial.setFromSerial(serial.getFromSerial());
                    transSerial.setToSerial(serial.getToSerial());
                    transSerial.setCreateDatetime(sysdate);
                    lstTransSerial.add(transSerial);
                }
                // Each range must be held in stock by the staff member and the ranges must add up
                // to the quantity; past this check the serials are numbers, so the ranges can be
                // counted and saved.
                if (!CommonDAO.updateSeialByList(session, lstTransSerial, stockModelId, Constant.OWNER_TYPE_STAFF,
                        staff.getStaffId(), Constant.OWNER_TYPE_STAFF, coll.getStaffId(), Constant.STATUS_USE,
                        Constant.STATUS_USE, stockModel.getQuantity(), null)) {
                    return refuse("ERR_ImSmartPhoneDAO_007", "", locale);
                }
                for (StockTransSerial transSerial : lstTransSerial) {
                    // Ranges are inclusive: from 100 to 149 gives 50. BigInteger parses serials
                    // too long for a long, but the difference between the two ends must fit in a
                    // long.
                    transSerial.setQuantity(new BigInteger(transSerial.getToSerial())
                            .subtract(new BigInteger(transSerial.getFromSerial())).longValue() + 1L);
                    session.save(transSerial);
                }
            }

            // The collaborator's total is updated only after the sender's stock and serials have
            // gone through for this line.
            if (!CommonDAO.impStockTotalDebit(session, Constant.OWNER_TYPE_STAFF, coll.getStaffId(),
                    stockModel.getStateId(), stockModelId, stockModel.getQuantity())) {
                return refuse("ERR_ImSmartPhoneDAO_008", " " + stockModelId, locale);
            }
        }

        // The SMS text takes the trimmed note code as its only argument.
        String sms = ResourceBundleUtils.getTextLanguage("MSG_StockCollaboratorDAO_001", locale,
                Arrays.asList(expNoteCode.trim()));
        // On success the error code and message are null, and the phone and SMS carry the result.
        return new StockCollaboratorResult(null, null, coll.getTel(), sms);
    }

    /**
     * The localized text comes first and the detail is added after it, so "ERR_SaleTransDAO_004"
     * for collaborator "c1" yields that text plus ": c1". The phone and SMS are null.
     */
    private static StockCollaboratorResult refuse(String key, String detail, Locale locale) {
        return new StockCollaboratorResult("ERROR", ResourceBundleUtils.getTextLanguage(key, locale) + detail, null, null);
    }
}

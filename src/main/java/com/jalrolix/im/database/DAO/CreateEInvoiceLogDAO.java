/*
 * Records each electronic invoice creation attempt as a CreateEInvoiceLog row. startLog, or
 * startSummaryLog for a summary invoice, inserts a PROCESSING row whose id comes from
 * CREATE_EINVOICE_LOG_SEQ and whose start time comes from the database clock. The caller keeps
 * that object and later passes it to endLog, which stamps the end time, final status and error
 * details and updates the same row. The session is passed in on every call; the class does not
 * extend BaseIMDAO but uses its static helpers.
 */
package com.jalrolix.im.database.DAO;

import com.jalrolix.im.database.BO.CreateEInvoiceLog;
import com.jalrolix.im.database.BO.InvoiceUsed;

import java.util.Date;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.Query;
import org.hibernate.Session;

/**
 * EInvoice Log functions
 * 
 */
public class CreateEInvoiceLogDAO {

    private static final Log log = LogFactory.getLog(CreateEInvoiceLogDAO.class);
    /**
     * Status values: startLog and startSummaryLog write PROCESSING, and callers pass one of the
     * others to endLog, which stores whatever it is given.
     */
    public static final String EINVOICE_STATUS_PROCESS = "PROCESSING";
    public static final String EINVOICE_STATUS_SUCCESS = "SUCCESS";
    public static final String EINVOICE_STATUS_CONFIRM = "CONFIRM";
    public static final String EINVOICE_STATUS_FAILED = "FAILED";
    /**
     * Sequence drawn once for each new log id.
     */
    public static final String EINVOICE_SEQUENCE = "CREATE_EINVOICE_LOG_SEQ";
    /**
     * Channel values are stored as passed; nothing here checks them against this list.
     */
    public static final String EINVOICE_CHANNEL_MANUAL = "MANUAL";
    public static final String EINVOICE_CHANNEL_AUTO = "AUTO";
    public static final String EINVOICE_CHANNEL_SHOP = "SHOP";
    public static final String EINVOICE_CHANNEL_SMARTPHONE = "SMARTPHONE";

    /**
     * start log
     * 
     * @param smSession
     * @param invoiceUsed
     * @param eInvoiceChannel
     * @param actionType
     * @return
     * @throws Exception
     */
    public CreateEInvoiceLog startLog(Session smSession, InvoiceUsed invoiceUsed, String eInvoiceChannel, String actionType) throws Exception {
        // Fills the log from the invoice, taking the rounded amount and the invoice's shop and
        // staff. save only makes it persistent in the caller's session, and the row is written
        // when that session flushes or commits.
        log.debug("Start CreateEInvoiceLog instance");
       
        CreateEInvoiceLog invoiceLog = new CreateEInvoiceLog();
        invoiceLog.setId(BaseIMDAO.getSequence(smSession, EINVOICE_SEQUENCE));
        invoiceLog.setStartDate(BaseIMDAO.getSysdate(smSession));
        invoiceLog.setInvoiceNo(invoiceUsed.getInvoiceNo());
        invoiceLog.setStatus(EINVOICE_STATUS_PROCESS);
        invoiceLog.setAmount(invoiceUsed.getAfterRoundAmount());
        invoiceLog.setChannel(eInvoiceChannel);
        invoiceLog.setShopId(invoiceUsed.getShopId());
        invoiceLog.setStaffId(invoiceUsed.getStaffId());
        invoiceLog.setActionType(actionType);

        smSession.save(invoiceLog);

        log.debug("End CreateEInvoiceLog instance");
        return invoiceLog;
    }

    /**
     * start log for summary e invoice
     * 
     * @param smSession
     * @param summaryNo
     * @param shopId
     * @param staffId
     * @param totalAmount
     * @param eInvoiceChannel
     * @param actionType
     * @param referenceDate
     * @return
     * @throws Exception
     */
    public CreateEInvoiceLog startSummaryLog(Session smSession,  String summaryNo, Long shopId,
            Long staffId, Double totalAmount, String eInvoiceChannel, String actionType, Date referenceDate) throws Exception {
        // Same as startLog with values given directly, plus a reference date; the summary number
        // is stored in the invoice number field.
        log.debug("Start CreateEInvoiceLog instance");

        CreateEInvoiceLog invoiceLog = new CreateEInvoiceLog();
        invoiceLog.setId(BaseIMDAO.getSequence(smSession, EINVOICE_SEQUENCE));
        invoiceLog.setStartDate(BaseIMDAO.getSysdate(smSession));
        invoiceLog.setInvoiceNo(summaryNo);
        invoiceLog.setStatus(EINVOICE_STATUS_PROCESS);
        invoiceLog.setAmount(totalAmount);
        invoiceLog.setChannel(eInvoiceChannel);
        invoiceLog.setShopId(shopId);
        invoiceLog.setStaffId(staffId);
        invoiceLog.setActionType(actionType);
        invoiceLog.setReferenceDate(referenceDate);

        smSession.save(invoiceLog);

        log.debug("End CreateEInvoiceLog instance");
        return invoiceLog;
    }

    /**
     * end log
     * 
     * @param smSession
     * @return
     * @throws Exception
     */
    public CreateEInvoiceLog endLog(Session smSession, CreateEInvoiceLog invoiceLog, String eInvoiceStatus, String errorCode, String description, String errorBySystem)
            throws Exception {
        // Needs a log created by one of the start methods, since update reattaches it by its id;
        // the end time comes from the database clock like the start time.
        log.debug("Start CreateEInvoiceLog instance");

        invoiceLog.setEndDate(BaseIMDAO.getSysdate(smSession));
        invoiceLog.setStatus(eInvoiceStatus);
        invoiceLog.setErrorCode(errorCode);
        invoiceLog.setDescription(description);
        invoiceLog.setErrorBySystem(errorBySystem);

        smSession.update(invoiceLog);

        log.debug("End CreateEInvoiceLog instance");
        return invoiceLog;
    }

    /**
     * session.get gives null when no row has this id; runtime errors are logged and rethrown.
     */
    public CreateEInvoiceLog findById(Session session, java.lang.Long id) {
        log.debug("getting CreateEInvoiceLog instance with id: " + id);
        try {
            return (CreateEInvoiceLog) session.get("com.jalrolix.im.database.BO.CreateEInvoiceLog", id);
        } catch (RuntimeException re) {
            log.error("get failed", re);
            throw re;
        }
    }

    public List getCreateEInvoiceLogByInvoiceNo(Session smSession, String invoiceNo) {
        log.debug("finding CreateEInvoiceLog instance with invoiceNo: " + invoiceNo);
        try {
            String queryString = "from CreateEInvoiceLog as model where model.invoiceNo = ? ";
            Query queryObject = smSession.createQuery(queryString);
            // The argument is upper-cased before matching, so only logs stored in upper case are
            // found; every matching log is returned.
            queryObject.setParameter(0, invoiceNo.toUpperCase());
            return queryObject.list();
        } catch (RuntimeException re) {
            log.error("find by property name failed", re);
            throw re;
        }
    }
}

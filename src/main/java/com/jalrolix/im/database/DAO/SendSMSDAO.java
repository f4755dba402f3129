package com.jalrolix.im.database.DAO;

import com.jalrolix.im.common.util.ResourceBundleUtils;
import com.jalrolix.im.database.BO.SendSMS;

import java.util.Date;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.Hibernate;
import org.hibernate.Query;
import org.hibernate.Session;

/**
 * A data access object (DAO) providing persistence support for
 * SendSMS entities.
 */
public class SendSMSDAO extends BaseIMDAO {

    /**
     * Status codes written to SendSMS.status: "0" queued, "1" sent, "2" error.
     */
    private static final Log log = LogFactory.getLog(SendSMSDAO.class);
    private final String UNSENT_STATUS = "0";
    private final String SENT_STATUS = "1";
    private final String ERROR_STATUS = "2";
    /**
     * Shadows any session held by BaseIMDAO; save, delete and the five-argument insert use this
     * one.
     */
    private Session session;

    public SendSMSDAO(Session session) {
        this.session = session;
    }

    public void save(SendSMS transientInstance) {
        log.debug("saving SendSMS instance");
        try {
            session.save(transientInstance);
            log.debug("save successful");
        } catch (RuntimeException re) {
            log.error("save failed", re);
            throw re;
        }
    }

    /**
     * Delete a persistent SendSMS entity.
     * 
     * @param persistentInstance
     *         SendSMS entity to delete
     */
    public void delete(SendSMS persistentInstance) {
        log.debug("deleting SendSMS instance");
        try {
            session.delete(persistentInstance);
            log.debug("delete successful");
        } catch (RuntimeException re) {
            log.error("delete failed", re);
            throw re;
        }
    }

    /**
     * Insert sendSMS in the given session; errors are only logged.
     * 
     * @param content
     *         ; message content;
     * @param params
     *         ; message params;
     * @param isdn
     *         ; target isdn;
     * @param transType
     *         ; transaction type
     * @param transCode
     *         ; order transaction code
     */
    public void insert(Session imSession, String transCode, String transType, String content,
            String params, String isdn) throws Exception {
        // Queues one SMS in the caller's session without flushing or committing; the caller owns
        // the transaction.
        SendSMS sendSMS = new SendSMS();
        try {
            String strSender = "9004";
            String prefixNumber = "51";
            System.out.println("Prepare sendSMS155:");
            // A null isdn throws here and falls into the catch, so nothing is saved.
            isdn = isdn.trim();
            // put the country prefix in front of local numbers
            if (isdn.startsWith("0")) {
                isdn = prefixNumber + isdn.substring(1);
            } else if (!isdn.startsWith(prefixNumber)) {
                isdn = prefixNumber + isdn;
            }
            Long id = getSequence(imSession, "SEND_SMS_SEQ");
            sendSMS.setId(id);
            sendSMS.setStatus(UNSENT_STATUS);
            sendSMS.setTransDate(getSysdate(imSession));
            sendSMS.setTransType(transType);
            sendSMS.setTransCode(transCode);
            sendSMS.setMessage(content);
            sendSMS.setSourceAddress(strSender);
            sendSMS.setTargetAddress(isdn);
            sendSMS.setParams(params);
            imSession.save(sendSMS);
        } catch (Exception e) {
            // The status change only touches the unsaved object, so a failed insert leaves no row
            // and the caller is not told.
            sendSMS.setStatus(ERROR_STATUS);
            sendSMS.setTransType(transType);
            sendSMS.setTransCode(transCode);
            e.printStackTrace();
            System.out.println("Error Insert SMS");
        }

        // Printed even when the catch above ran.
        System.out.println("Successfull insert SMS");
    }

    /**
     * Same as the other insert but uses this DAO's session, takes sender and prefix from the
     * resource bundle, stamps the JVM clock, and commits itself.
     */
    public void insert(String transCode, String transType, String content, String params,
            String isdn) throws Exception {
        SendSMS sendSMS = new SendSMS();
        try {
            // The caller's pending work is flushed first, so a failed SMS insert cannot take it along.
            session.flush();
            String strSender = ResourceBundleUtils.getTextLanguageDefault("SENDER");
            String prefixNumber = ResourceBundleUtils.getTextLanguageDefault("PREFIX_NUMBER");
            System.out.println("Prepare sendSMS155:");
            isdn = isdn.trim();
            // put the country prefix in front of local numbers
            if (isdn.startsWith("0")) {
                isdn = prefixNumber + isdn.substring(1);
            } else if (!isdn.startsWith(prefixNumber)) {
                isdn = prefixNumber + isdn;
            }
            Long id = getSequenceNumber("SEND_SMS_SEQ");
            sendSMS.setId(id);
            sendSMS.setStatus(UNSENT_STATUS);
            sendSMS.setTransDate(new Date());
            sendSMS.setTransType(transType);
            sendSMS.setTransCode(transCode);
            sendSMS.setMessage(content);
            sendSMS.setSourceAddress(strSender);
            sendSMS.setTargetAddress(isdn);
            sendSMS.setParams(params);
            session.save(sendSMS);
            // Flushing here makes constraint errors surface inside the try instead of at commit.
            session.flush();
        } catch (Exception e) {
            // Clearing discards the failed pending insert, so the commit below does not retry it.
            session.clear();
            sendSMS.setStatus(ERROR_STATUS);
            sendSMS.setTransType(transType);
            sendSMS.setTransCode(transCode);
            e.printStackTrace();
            System.out.println("Error Insert SMS");
        }
        // Commits whatever the session holds, including the caller's earlier work, then opens a
        // new transaction so the session remains usable.
        session.beginTransaction().commit();
        session.beginTransaction();
        System.out.println("Successfull insert SMS");
    }

    /**
     * Oracle-style sequence fetch from dual; the name is concatenated into SQL, so it must be a
     * sequence identifier.
     */
    private Long getSequenceNumber(String sequence) {
        Query query = session.createSQLQuery("select " + sequence + ".nextval as num from dual")
                .addScalar("num", Hibernate.LONG);
        return (Long) query.uniqueResult();

    }
}

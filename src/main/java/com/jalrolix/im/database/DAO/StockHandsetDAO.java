/*
 * Gives create, read, update and delete access to StockHandset entities on the session from
 * BaseIMDAO. Each operation logs at debug level, and each failure is logged at error level and
 * rethrown. The string constants name mapped properties. findByName, findByImei, findBySerial and
 * findByHandsetType pass them to findByProperty, and findBySerialAndOwnerId uses them to build its
 * query.
 */
package com.jalrolix.im.database.DAO;

import com.jalrolix.im.database.BO.StockHandset;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.LockMode;
import org.hibernate.Query;
import org.hibernate.criterion.Example;

/**
 * Data access object (DAO) for domain model class StockHandset.
 */
public class StockHandsetDAO extends BaseIMDAO {

    private static final Log log = LogFactory.getLog(StockHandsetDAO.class);
    public static final String STOCK_MODEL_ID = "stockModelId";
    public static final String NAME = "name";
    public static final String SERIAL = "serial";
    public static final String IMEI = "imei";
    public static final String HANDSET_TYPE = "handsetType";
    public static final String OWNER_ID = "ownerId";
    public static final String OWNER_TYPE = "ownerType";
    public static final String STATUS = "status";

    public void save(StockHandset transientInstance) {
        log.debug("saving StockHandset instance");
        try {
            getSession().save(transientInstance);
            log.debug("save successful");
        } catch (RuntimeException re) {
            log.error("save failed", re);
            throw re;
        }
    }

    public void delete(StockHandset persistentInstance) {
        log.debug("deleting StockHandset instance");
        try {
            getSession().delete(persistentInstance);
            log.debug("delete successful");
        } catch (RuntimeException re) {
            log.error("delete failed", re);
            throw re;
        }
    }

    /**
     * Returns null rather than throwing when no handset has this id.
     */
    public StockHandset findById(java.lang.Long id) {
        log.debug("getting StockHandset instance with id: " + id);
        try {
            return (StockHandset) getSession().get(
                    "com.jalrolix.im.database.BO.StockHandset", id);
        } catch (RuntimeException re) {
            log.error("get failed", re);
            throw re;
        }
    }

    /**
     * Example.create matches on the instance's non-null properties and leaves out the identifier.
     * A StockHandset with only imei set therefore finds every handset with that imei.
     */
    public List findByExample(StockHandset instance) {
        log.debug("finding StockHandset instance by example");
        try {
            List results = getSession().createCriteria("com.jalrolix.im.database.BO.StockHandset").add(
                    Example.create(instance)).list();
            log.debug("find by example successful, result size: "
                    + results.size());
            return results;
        } catch (RuntimeException re) {
            log.error("find by example failed", re);
            throw re;
        }
    }

    /**
     * Uses exact, case-sensitive equality, unlike StaffDAO.findByProperty. The value is bound as a
     * parameter, but the name is joined into the query text, so it must be a mapped property path
     * such as "serial".
     */
    public List findByProperty(String propertyName, Object value) {
        log.debug("finding StockHandset instance with property: " + propertyName
                + ", value: " + value);
        try {
            String queryString = "from StockHandset as model where model."
                    + propertyName + "= ?";
            Query queryObject = getSession().createQuery(queryString);
            queryObject.setParameter(0, value);
            return queryObject.list();
        } catch (RuntimeException re) {
            log.error("find by property name failed", re);
            throw re;
        }
    }

    public List findByName(Object name) {
        return findByProperty(NAME, name);
    }

    public List findByImei(Object imei) {
        return findByProperty(IMEI, imei);
    }

    public List findBySerial(Object serial) {
        return findByProperty(SERIAL, serial);
    }

    public List findByHandsetType(Object handsetType) {
        return findByProperty(HANDSET_TYPE, handsetType);
    }

    public List findAll() {
        log.debug("finding all StockHandset instances");
        try {
            String queryString = "from StockHandset";
            Query queryObject = getSession().createQuery(queryString);
            return queryObject.list();
        } catch (RuntimeException re) {
            log.error("find all failed", re);
            throw re;
        }
    }

    /**
     * Copies the detached instance's state onto the persistent instance in the session and returns
     * that copy. The argument itself stays detached.
     */
    public StockHandset merge(StockHandset detachedInstance) {
        log.debug("merging StockHandset instance");
        try {
            StockHandset result = (StockHandset) getSession().merge(
                    detachedInstance);
            log.debug("merge successful");
            return result;
        } catch (RuntimeException re) {
            log.error("merge failed", re);
            throw re;
        }
    }

    /**
     * saveOrUpdate inserts or updates depending on whether Hibernate treats the instance as
     * unsaved, and associates it with the session.
     */
    public void attachDirty(StockHandset instance) {
        log.debug("attaching dirty StockHandset instance");
        try {
            getSession().saveOrUpdate(instance);
            log.debug("attach successful");
        } catch (RuntimeException re) {
            log.error("attach failed", re);
            throw re;
        }
    }

    /**
     * LockMode.NONE reattaches a detached instance without a database lock or version check, and
     * treats its state as unchanged.
     */
    public void attachClean(StockHandset instance) {
        log.debug("attaching clean StockHandset instance");
        try {
            getSession().lock(instance, LockMode.NONE);
            log.debug("attach successful");
        } catch (RuntimeException re) {
            log.error("attach failed", re);
            throw re;
        }
    }

    public List findBySerialAndOwnerId(String serial, Long ownerId) {
        try {
            // ownerType is fixed at 2 in the text, so only serial and ownerId are bound, in that
            // order.
            String queryString = "from StockHandset as model where model."
                    + SERIAL + "= ? and model." + OWNER_ID + " = ? and model." +  OWNER_TYPE + " = 2 " ;


            Query queryObject = getSession().createQuery(queryString);
            queryObject.setParameter(0, serial);
            queryObject.setParameter(1, ownerId);
            return queryObject.list();
        } catch (RuntimeException re) {
            log.error("find by property name failed", re);
            throw re;
        }
    }
}

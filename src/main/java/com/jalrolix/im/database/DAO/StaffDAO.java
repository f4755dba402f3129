/*
 * Reads Staff records through Hibernate by id, code, status, shop, any single property, or
 * identity number and phone number. Static methods take the Session as an argument, while instance
 * methods use the session kept by BaseIMDAO, which the Session constructor sets. Lookups expecting
 * one staff take the first list element and give null when none matches. Staff-code comparisons
 * lowercase both sides, so they ignore case.
 */
package com.jalrolix.im.database.DAO;

import com.jalrolix.im.common.util.Constant;
import com.jalrolix.im.database.BO.Staff;

import java.util.ArrayList;
import java.util.List;

import org.hibernate.Query;
import org.hibernate.Session;

/**
 * Data access object (DAO) for domain model class Staff.
 */
public class StaffDAO extends BaseIMDAO {

    public StaffDAO(Session session) {
        this.setSession(session);
    }

    /**
     * Null arguments return null without querying. Otherwise the first row matching both id and
     * status is returned, and errors are printed and rethrown.
     */
    public static Staff findByIdAndStatus(Session session, Long staffId, Long status) throws Exception {
        if (staffId == null || status == null) {
            return null;
        }
        try {
            Staff staff = null;
            Query query = session.createQuery("from Staff where staffId = ? and status = ?");
            query.setParameter(0, staffId);
            query.setParameter(1, status);
            List lst = query.list();
            if (lst.size() > 0) {
                staff = (Staff) lst.get(0);
            }
            return staff;
        } catch (Exception ex) {
            ex.printStackTrace();
            throw ex;
        }
    }

    /**
     * HQL counterpart of the instance findById that filters on staffId alone, so a staff with any
     * status is returned.
     */
    public static Staff findById(Session session, Long staffId) throws Exception {
        if (staffId == null) {
            return null;
        }
        try {
            Staff staff = null;
            Query query = session.createQuery("from Staff where staffId = ?");
            query.setParameter(0, staffId);
            List lst = query.list();
            if (lst.size() > 0) {
                staff = (Staff) lst.get(0);
            }
            return staff;
        } catch (Exception ex) {
            ex.printStackTrace();
            throw ex;
        }
    }

    StaffDAO() {
    }

    /**
     * Matches the code without regard to case, whatever the status. A null code throws
     * NullPointerException from toLowerCase.
     */
    public Staff findStaffByStaffCode(String staffCode) {
        String queryString = "from Staff as model where lower(model.staffCode)= ?";
        Query queryObject = getSession().createQuery(queryString);
        queryObject.setParameter(0, staffCode.toLowerCase());
        List lst = queryObject.list();
        if (lst.size() > 0) {
            return (Staff) lst.get(0);
        }
        return null;
    }

    /**
     * Like findStaffByStaffCode but limited to status Constant.STATUS_USE.
     */
    public Staff findStaffAvailableByStaffCode(String staffCode) {
        String queryString = "from Staff as model where lower(model.staffCode)= ? and model.status = ? ";
        Query queryObject = getSession().createQuery(queryString);
        queryObject.setParameter(0, staffCode.toLowerCase());
        queryObject.setParameter(1, Constant.STATUS_USE);
        List lst = queryObject.list();
        if (lst.size() > 0) {
            return (Staff) lst.get(0);
        }
        return null;
    }

    /**
     * The code is trimmed and lowercased before binding, so " AB " finds "ab". A blank code or
     * null status gives null.
     */
    public static Staff findByCode(Session session, String staffCode, Long status) throws Exception {
        if (staffCode == null || staffCode.trim().equals("") || status == null) {
            return null;
        }
        try {
            Staff staff = null;
            Query query = session.createQuery("from com.jalrolix.im.database.BO.Staff a where lower(a.staffCode) = :staffCode and a.status = :status ");
            query.setParameter("staffCode", staffCode.trim().toLowerCase());
            query.setParameter("status", status);
            List lst = query.list();
            if (lst.size() > 0) {
                staff = (Staff) lst.get(0);
            }
            return staff;
        } catch (Exception ex) {
            ex.printStackTrace();
            throw ex;
        }
    }

    /**
     * Status is fixed at 1 in the text, and rownum < 2 caps the result at one row. Unlike
     * findByCode, the code is not trimmed.
     */
    public static Staff findStaffAvailableByStaffCode(Session session, String staffCode) {
        String queryString = "from com.jalrolix.im.database.BO.Staff a where lower(a.staffCode)= ? and a.status = 1 and rownum < 2 ";
        Query queryObject = session.createQuery(queryString);
        queryObject.setParameter(0, staffCode.toLowerCase());
        List lst = queryObject.list();
        if (lst.size() > 0) {
            return (Staff) lst.get(0);
        }
        return null;
    }

    /**
     * Returns all staff of the shop with status 1 and channelTypeId equal to
     * Constant.CHANNEL_TYPE_ID_STAFF. The list is empty when none match.
     */
    public static List findAllStaffOfShopWithShopId(Session session, Long shopId) {
        try {
            String queryString = "from com.jalrolix.im.database.BO.Staff a where a.shopId = ? and a.status = 1 and a.channelTypeId = ? ";
            Query queryObject = session.createQuery(queryString);
            queryObject.setParameter(0, shopId);
            queryObject.setParameter(1, Constant.CHANNEL_TYPE_ID_STAFF);
            return queryObject.list();
        } catch (RuntimeException re) {
            throw re;
        }
    }

    /**
     * Both sides are lowered, so findByProperty("staffCode", "AB1") compares
     * lower(model.staffCode) with lower('AB1'). A name containing a space or bracket fails the
     * pattern and throws IllegalArgumentException.
     */
    public List<Staff> findByProperty(String propertyName, Object value) {
        try {
            // The property name is placed into the query text, so only plain property paths are accepted
            if (propertyName == null || !propertyName.matches("[A-Za-z_][A-Za-z0-9_.]*")) {
                throw new IllegalArgumentException("Invalid property name: " + propertyName);
            }
            String queryString = "from Staff as model where lower(model." + propertyName + ")= lower(?) ";
            Query queryObject = getSession().createQuery(queryString);
            queryObject.setParameter(0, value);

            return queryObject.list();
        } catch (RuntimeException re) {
            throw re;
        }
    }

    public Staff findById(Long id) {
        try {
            return (Staff) getSession().get("com.jalrolix.im.database.BO.Staff", id);
        } catch (RuntimeException re) {
            throw re;
        }
    }

    /**
     * Collects staff with the given identity number, then staff who own an AccountAgent with
     * ownerType 2 and the given isdn. Both queries are limited to channel types with objectType
     * '2', isVtUnit '2' and status Constant.STATUS_USE. The two results are appended in turn, so a
     * staff matching both queries appears twice in the list.
     */
    public List findStaffByIdNoAndIsdn(String idNo, String isdn){
        List<Staff> listStaff = new ArrayList<Staff>();
        try {
            String queryString;
            List paramLst;

            // Skipped when idNo is null or empty, so passing neither argument gives an empty list.
            if (idNo != null && !idNo.equals("")){
                paramLst = new ArrayList();
                queryString = " from Staff a where 1 = 1  and lower(a.idNo) = ? " +
                        "and a.channelTypeId in ( select channelTypeId from ChannelType b  " +
                        "where " +
                        "b.objectType = ? " +
                        "and b.isVtUnit = ? " +
                        "and b.status = ?" +
                        ") ";

                // Values are added in placeholder order and bound by index in the loop below.
                paramLst.add(idNo.toLowerCase());
                paramLst.add("2");
                paramLst.add("2");
                paramLst.add(Constant.STATUS_USE);
                Query queryObject = getSession().createQuery(queryString);

                for (int i=0; i<paramLst.size(); i++){
                    queryObject.setParameter(i, paramLst.get(i));
                }
                listStaff.addAll(queryObject.list());
            }

            if (isdn != null && !isdn.equals("")){
                // A number without a leading zero gets one, so "912345" becomes "0912345", while
                // "0912345" is kept as it is. The emptiness check above keeps charAt(0) from
                // failing on "".
                if (isdn.charAt(0) != '0'){
                    isdn = "0"+isdn;
                }
                paramLst = new ArrayList();
                queryString = " from Staff a where 1 = 1  " +
                        "and a.staffId in ( select ownerId from AccountAgent where isdn = ? and ownerType = 2) " +
                        "and a.channelTypeId in " +
                        "( select channelTypeId " +
                        "from ChannelType b  " +
                        "where " +
                        "b.objectType = ? " +
                        "and b.isVtUnit = ? " +
                        "and b.status = ?" +
                        ") ";


                paramLst.add(isdn);
                paramLst.add("2");
                paramLst.add("2");
                paramLst.add(Constant.STATUS_USE);
                Query queryObject = getSession().createQuery(queryString);

                for (int i=0; i<paramLst.size(); i++){
                    queryObject.setParameter(i, paramLst.get(i));
                }
                listStaff.addAll(queryObject.list());
            }
            return listStaff;
        } catch (RuntimeException re) {
            throw re;
        }
    }
}

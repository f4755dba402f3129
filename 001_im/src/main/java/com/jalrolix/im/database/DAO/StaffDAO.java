package com.jalrolix.im.database.DAO;

import com.jalrolix.im.common.util.Constant;
import com.jalrolix.im.database.BO.Staff;

import java.util.ArrayList;
import java.util.List;

import org.hibernate.Query;
import org.hibernate.Session;

public class StaffDAO extends BaseIMDAO {
    public StaffDAO(Session session) {
        this.setSession(session);
    }

    /**
     * Matches case-insensitively, so value is compared after lower() on both sides.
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
            Staff instance = (Staff) getSession().get("com.jalrolix.im.database.BO.Staff", id);
            return instance;
        } catch (RuntimeException re) {
            throw re;
        }
    }

    /**
     * Returns the union of staff matched by ID number and by agent isdn; a staff matching both
     * appears twice.
     */
    public List findStaffByIdNoAndIsdn(String IdNo, String isdn){
        List<Staff> listStaff = new ArrayList<Staff>();
        try {
            String queryString = "";
            List paramLst = new ArrayList();

            // Skipped when IdNo is null or empty, so passing neither argument gives an empty list.
            if (IdNo != null && !IdNo.equals("")){
                paramLst = new ArrayList();
                // Only staff whose channel type has objectType 2, isVtUnit 2 and the in-use status
                // are returned.
                queryString = " from Staff a where 1 = 1  and lower(a.idNo) = ? " +
                        "and a.channelTypeId in ( select channelTypeId from ChannelType b  " +
                        "where " +
                        "b.objectType = ? " +
                        "and b.isVtUnit = ? " +
                        "and b.status = ?" +
                        ") ";

                // Lowered here to match lower(a.idNo) in the query.
                paramLst.add(IdNo.toLowerCase());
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
                // Account numbers are compared as stored with a leading zero, so "912345678" is
                // looked up as "0912345678".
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

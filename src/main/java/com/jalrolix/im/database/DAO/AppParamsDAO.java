package com.jalrolix.im.database.DAO;

import com.jalrolix.im.common.util.Constant;
import com.jalrolix.im.database.BO.AppParams;

import java.util.List;

import org.hibernate.Query;
import org.hibernate.Session;

/**
 * Data access object (DAO) for domain model class AppParams: the application's settings rows.
 */
public class AppParamsDAO extends BaseIMDAO {

    /**
     * Active rows of a type.
     */
    public List<AppParams> findAppParamsByType(String type) {
        // There is no order by, so "the first row" in the methods below is whatever the database
        // returns first.
        Query query = getSession().createQuery("from AppParams where type = ? and status = ?");
        query.setParameter(0, type);
        query.setParameter(1, Constant.STATUS_USE);
        return query.list();
    }

    /**
     * The active row of a type and code, or null.
     */
    public AppParams findAppParamsTypeCode(String type, String code) {
        Query query = getSession().createQuery("from AppParams where type = ? and code = ? and status = ?");
        query.setParameter(0, type);
        query.setParameter(1, code);
        query.setParameter(2, Constant.STATUS_USE);
        List<AppParams> lst = query.list();
        return lst.isEmpty() ? null : lst.get(0);
    }

    /**
     * The value of the first active row of a type, or defaultValue when there is none.
     */
    public String findValueAppParams(String type, String defaultValue) {
        List<AppParams> lst = findAppParamsByType(type);
        // A first row with a null value also yields defaultValue. Later rows are never consulted.
        return lst.isEmpty() || lst.get(0).getValue() == null ? defaultValue : lst.get(0).getValue();
    }

    /**
     * The code of the first active row of a type, or null when there is none.
     */
    public String getCodeByType(Session session, String type) {
        // This replaces the DAO's session with the given one, and it stays set after the call
        // returns.
        setSession(session);
        List<AppParams> lst = findAppParamsByType(type);
        return lst.isEmpty() ? null : lst.get(0).getCode();
    }
}

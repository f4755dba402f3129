package com.jalrolix.im.database.DAO;

import com.jalrolix.im.database.BO.Discount;

/**
 * DAO for Discount rows (table DISCOUNT), on the session set through setSession.
 */
public class DiscountDAO extends BaseIMDAO {

    /**
     * Returns null when the id is null or no row has it. Exceptions are rethrown unchanged.
     */
    public Discount findById(Long id) {
        // A null id returns before the session is touched, so a null never reaches session.get.
        if (id == null) {
            return null;
        }
        try {
            return (Discount) getSession().get("com.jalrolix.im.database.BO.Discount", id);
        } catch (RuntimeException re) {
            throw re;
        }
    }
}

/*
 * Loads a DiscountGroup by id through the given session, returning null when no row exists; the
 * inherited session field is not used.
 */
package com.jalrolix.im.database.DAO;

import com.jalrolix.im.database.BO.DiscountGroup;

import org.hibernate.Session;

public class DiscountGroupDAO extends BaseIMDAO {
    public static DiscountGroup findById(Session session, java.lang.Long id) {
        try {
            return (DiscountGroup) session.get("com.jalrolix.im.database.BO.DiscountGroup", id);
        } catch (RuntimeException re) {
            throw re;
        }
    }
}

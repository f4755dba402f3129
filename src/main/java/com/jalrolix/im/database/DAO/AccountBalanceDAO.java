package com.jalrolix.im.database.DAO;

import com.jalrolix.im.database.BO.AccountBalance;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.Query;

/**
 * Data access object (DAO) for domain model class AccountBalance. Runs on the session set through
 * setSession.
 */
public class AccountBalanceDAO extends BaseIMDAO {

    private static final Log log = LogFactory.getLog(AccountBalanceDAO.class);

    /**
     * The balance of this type and status of an account, or null when there is none. If several
     * rows match, the first one is returned.
     */
    public AccountBalance findByAccountIdBalanceType(Long accountId, Long balanceType, Long status) {
        // There is no order by, so when several rows match, which one comes first is up to the
        // database. Only RuntimeExceptions are caught; they are logged and rethrown.
        try {
            String queryString = "from AccountBalance where accountId = ? and balanceType = ? and status = ? ";
            Query queryObject = getSession().createQuery(queryString);
            queryObject.setParameter(0, accountId);
            queryObject.setParameter(1, balanceType);
            queryObject.setParameter(2, status);
            List lst = queryObject.list();
            if (lst.isEmpty()) {
                return null;
            }
            return (AccountBalance) lst.get(0);
        } catch (RuntimeException re) {
            log.error("find by account id and balance type failed", re);
            throw re;
        }
    }
}

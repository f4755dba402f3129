/*
 * Maps a subscriber number to an exchange id through a Hibernate session supplied at construction.
 * The first query restricts exchanges to the province that owns the number, reached through
 * stock_isdn_pstn, dslam and the top-level area's pstn_code; if that finds nothing, a second query
 * searches all exchanges. Both pick the row whose po_code followed by prefix is the longest
 * leading part of the number.
 */
package com.jalrolix.im.database.DAO;

import java.util.List;

import org.hibernate.SQLQuery;
import org.hibernate.Session;

public class PstnIsdnExchangeDAO extends BaseIMDAO{

    public PstnIsdnExchangeDAO(Session session) {
        this.setSession(session);
    }

    /**
     * Returns null for a null number or when neither query matches.
     */
    public Long findExchangeIdByIsdn(String isdn) throws Exception {
        try {
            if (isdn == null) {
                return null;
            }

            // Longest matching po_code || prefix within the isdn's province
            StringBuffer strBuff = new StringBuffer();
            strBuff.append("SELECT exchange_id ");
            strBuff.append("  FROM pstn_isdn_exchange ");
            strBuff.append(" WHERE po_code = ");
            strBuff.append("          (SELECT pstn_code ");
            strBuff.append("             FROM area ");
            strBuff.append("            WHERE parent_code IS NULL ");
            strBuff.append("              AND province = (SELECT province ");
            strBuff.append("                                FROM dslam ");
            strBuff.append("                               WHERE dslam_id = (SELECT dslam_id ");
            strBuff.append("                                                   FROM stock_isdn_pstn ");
            // TO_NUMBER on both sides ignores leading zeros, so a stored '0123' matches input
            // '123'.
            strBuff.append("                                                  WHERE TO_NUMBER (isdn) = TO_NUMBER(?)))) ");
            // INSTRB(...) = 1 means po_code||prefix starts the number: with po_code '4' and prefix
            // '38', '4381234' matches at position 1 but '5438' gives 2 and is dropped.
            strBuff.append("   AND INSTRB (?, po_code || prefix, 1, 1) = 1 ");
            // Longest first puts the most specific prefix at index 0, the only row read.
            strBuff.append("   ORDER BY LENGTH (po_code || prefix) DESC ");

            SQLQuery query = getSession().createSQLQuery(strBuff.toString());
            // Both placeholders take the same trimmed number.
            query.setParameter(0, isdn.trim());
            query.setParameter(1, isdn.trim());

            Long exchangeId = null;
            List lst = query.list();
            if (lst.size() > 0) {
                exchangeId = Long.parseLong(lst.get(0).toString());
            } else {
                // Fall back to the longest matching prefix in any province
                strBuff = new StringBuffer();
                strBuff.append("SELECT   exchange_id "); 
                strBuff.append("    FROM pstn_isdn_exchange ");
                // (1 = 1) adds no filter; only the prefix test applies.
                strBuff.append("   WHERE (1 = 1) AND INSTRB (?, po_code || prefix, 1, 1) = 1 ");
                strBuff.append("ORDER BY LENGTH (po_code || prefix) DESC ");

                query = getSession().createSQLQuery(strBuff.toString());
                query.setParameter(0, isdn.trim());
                
                lst = query.list();
                if (lst.size() > 0) {
                    exchangeId = Long.parseLong(lst.get(0).toString());
                }
            }
            return exchangeId;
        } catch (Exception ex) {
            ex.printStackTrace();
            // Printed, then rethrown unchanged to the caller.
            throw ex;
        }
    }
}

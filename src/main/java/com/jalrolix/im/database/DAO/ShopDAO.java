/*
 * Looks up Shop records through Hibernate by id, id and status, code, staff, or by walking a
 * shop's parent chain, and tests whether a shop's channel type has is_vt_unit '2' and object_type
 * '1'. Static methods run on the Session passed in, while instance methods use the session kept by
 * BaseIMDAO, which the Session constructor sets. Single-shop lookups take the first row of the
 * result list and give null when nothing matches. Most errors reach the caller.
 * findShopIdByStaffId, findShopByStaffIdAndNotBelongVT and getShopByStaffCode instead print them
 * and return -1 or null.
 */
package com.jalrolix.im.database.DAO;

import com.jalrolix.im.common.util.Constant;
import com.jalrolix.im.database.BO.Shop;

import java.util.List;

import org.hibernate.Hibernate;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.transform.Transformers;

public class ShopDAO extends BaseIMDAO {
    /**
     * Mapped Shop property names kept as constants; no method in this class refers to them.
     */
    public static final String SHOP_ID = "shopId";
    public static final String NAME = "name";
    public static final String STATUS = "status";
    public static final String PARENT_SHOP_ID = "parentShopId";
    public static final String ACCOUNT = "account";
    public static final String BANK_NAME = "bankName";
    public static final String ADDRESS = "address";
    public static final String TEL = "tel";
    public static final String FAX = "fax";
    public static final String SHOP_CODE = "shopCode";
    public static final String SHOP_TYPE = "shopType";
    public static final String CONTACT_NAME = "contactName";
    public static final String CONTACT_TITLE = "contactTitle";
    public static final String TEL_NUMBER = "telNumber";
    public static final String EMAIL = "email";
    public static final String DESCRIPTION = "description";
    public static final String PROVINCE = "province";
    public static final String PAR_SHOP_CODE = "parShopCode";
    public static final String CENTER_CODE = "centerCode";
    public static final String OLD_SHOP_CODE = "oldShopCode";
    public static final String COMPANY = "company";
    public static final String TIN = "tin";
    public static final String SHOP = "shop";
    public static final String PROVINCE_CODE = "provinceCode";
    public static final String PAY_COMM = "payComm";
    public static final String CHANNEL_TYPE_ID = "channelTypeId";
    public static final String SHOP_PATH = "shopPath";

    ShopDAO() {
    }

    /**
     * Session.get returns null rather than throwing when no Shop has this id; the catch only
     * rethrows.
     */
    public Shop findById(java.lang.Long id) {
        try {
            return (Shop) getSession().get(
                    "com.jalrolix.im.database.BO.Shop", id);
        } catch (RuntimeException re) {
            throw re;
        }
    }
    
    /**
     * Same lookup on a caller-supplied session, so the DAO's own session is not touched.
     */
    public Shop findById(Session session,java.lang.Long id) {
        try {
            return (Shop) session.get(
                    "com.jalrolix.im.database.BO.Shop", id);
        } catch (RuntimeException re) {
            throw re;
        }
    }
    
    public ShopDAO(Session session) {
        this.setSession(session);
    }

    /**
     * A null id or status returns null before any query runs. Parameters bind shopId then status
     * by position; if several rows match, only the first in list order is returned.
     */
    public static Shop findByIdAndStatus(Session session,Long shopId,Long status) throws Exception{
		if(shopId==null||status==null){
			return null;
		}
		try{
			Shop shop = null;
    		Query query = session.createQuery("from Shop where shopId = ? and status = ?");
    		query.setParameter(0, shopId);
    		query.setParameter(1, status);
    		List lst = query.list();
    		if(lst.size()>0){
    			shop = (Shop) lst.get(0);
    		}
    		return shop;
		}catch(Exception ex){
			ex.printStackTrace();
			throw ex;
		}
    }
    
    /**
     * Matching ignores case and surrounding spaces in the input: " AB1 " is bound as "ab1" and
     * compared with lower(shopCode). A null or blank code, or a null status, gives null without
     * querying.
     */
    public static Shop findByCode(Session session,String shopCode,Long status) throws Exception{
		if(shopCode == null|| shopCode.trim().equals("") || status == null){
			return null;
		}
		try{
			Shop shop = null;
    		Query query = session.createQuery("from Shop where lower(shopCode) = :shopCode and status = :status ");
    		query.setParameter("shopCode", shopCode.trim().toLowerCase());
    		query.setParameter("status", status);
    		List lst = query.list();
    		if(lst.size()>0){
    			shop = (Shop) lst.get(0);
    		}
    		return shop;
		}catch(Exception ex){
			ex.printStackTrace();
			throw ex;
		}
    }

    @Override
    public Long findShopIdByStaffId(Long staffId) {
        // -1 is returned both when no staff row matches and when the query throws.
        Long shopId = -1L;
        try {
            String queryString = "select shop_id from staff " +
                    "where staff_id = ? ";
            // Native SQL on the staff table. The column value is converted through its string
            // form, so any numeric type the driver returns ends up as a Long.
            Query queryObject = getSession().createSQLQuery(queryString);
            queryObject.setParameter(0, staffId);
            List lst = queryObject.list();
            if (lst != null && lst.size() > 0) {
                shopId = Long.valueOf(lst.get(0).toString());
            }
        } catch (Exception re) {
            re.printStackTrace();
            shopId = -1L;
        }
        return shopId;
    }
    
    /**
     * Returns true only when a Shop row with this id has a channel_type_id among the channel types
     * with is_vt_unit '2' and object_type '1'. A null id returns false without a query, and
     * failures are printed and rethrown.
     */
    public boolean isAgentChannel(Long shopId) throws Exception{
		if(shopId == null){
			return false;
		}
		try{
			StringBuilder queryString = new StringBuilder("");
			queryString.append("select shop_id ");
			queryString.append("from Shop ");
			// "1 = 1" lets each real condition begin with "and".
			queryString.append("where   1 = 1 ");
			queryString.append("        and shop_id = ? ");
			queryString.append("        and channel_type_id in (");
			queryString.append("                select channel_type_id ");
			queryString.append("                from channel_type ");
			queryString.append("                where is_vt_unit = ? and object_type = ?)");
			
			Query queryObject = getSession().createSQLQuery(queryString.toString());
			queryObject.setParameter(0, shopId);
			queryObject.setParameter(1, "2");
			queryObject.setParameter(2, "1");
			List lst = queryObject.list();
			if(lst == null || lst.size() <= 0){
				return false;
			}
			
			return true;
		}catch(Exception re){
			re.printStackTrace();
			throw re;
		}
	}

    /**
     * Starts at shopId and climbs through each row's parent with Oracle CONNECT BY. It keeps the
     * row whose parent_shop_id is Constant.VT_SHOP_ID and whose status is Constant.STATUS_USE. For
     * a chain 7 → 4 → VT_SHOP_ID, shop 4 is returned, and a shop sitting directly under VT_SHOP_ID
     * returns itself. NOCYCLE stops a looping chain from repeating, and a null id or no match
     * gives null.
     */
    public Shop findBranchByShop(Session sessionIm, Long shopId) {
        if (shopId != null) {
            String strQuery = " select shop_id shopId, shop_code shopCode, "
                    + "name, sunnat_code sunnatCode,"
                    + "  tel, address "
                    + "FROM Shop "
                    + "where parent_shop_id = ? "
                    + " and status = ? "
                    + "START WITH shop_id = ? "
                    + "CONNECT BY NOCYCLE PRIOR parent_shop_id = shop_id ";

            // Each alias names a Shop property, so aliasToBean fills a new Shop through those six
            // setters only; every other field keeps its default.
            Query query = sessionIm.createSQLQuery(strQuery).
                    addScalar("shopId", Hibernate.LONG).
                    addScalar("shopCode", Hibernate.STRING).
                    addScalar("name", Hibernate.STRING).
                    addScalar("sunnatCode", Hibernate.STRING).
                    addScalar("tel", Hibernate.STRING).
                    addScalar("address", Hibernate.STRING).
                    setResultTransformer(Transformers.aliasToBean(Shop.class));
            // The binding order follows the placeholders: the required parent, the status, then
            // the START WITH shop.
            query.setParameter(0, Constant.VT_SHOP_ID);
            query.setParameter(1, Constant.STATUS_USE);
            query.setParameter(2, shopId);
            List<Shop> result = query.list();
            if (result != null && result.size() > 0) {
                return result.get(0);
            }
        }
        return null;
    }
    
    /**
     * Returns the active shop of an active staff member only if the shop's channel type has
     * isVtUnit '2' and objectType '1', the same pair that isAgentChannel tests in SQL. Any
     * exception is printed and gives null.
     */
    public static Shop findShopByStaffIdAndNotBelongVT(Session imSession, Long staffId) throws Exception{
        Shop shop = null;
        try{
            Query query = imSession.createQuery("from Shop a where a.status = ? "
                + "and a.shopId = (select shopId from Staff where staffId = ? and status = ?)"
                + "and exists (select 1 from ChannelType b where a.channelTypeId = b.channelTypeId and b.isVtUnit = ? and b.objectType = ?)");
            query.setParameter(0, Constant.STATUS_ACTIVE);
            query.setParameter(1, staffId);
            query.setParameter(2, Constant.STATUS_ACTIVE);
            query.setParameter(3, "2");
            query.setParameter(4, "1");
            List lst = query.list();
            if(lst.size()>0){
                shop = (Shop) lst.get(0);
            }          
        }catch(Exception e){
        	e.printStackTrace();
        }
        return shop;
    }
    
    /**
     * Matches the staff code without regard to case and keeps only shops with status 1. With no
     * match, get(0) throws IndexOutOfBoundsException, which is caught and printed, and null is
     * returned. A null staffCode also ends in null through the caught exception.
     */
    public static Shop getShopByStaffCode(Session session, String staffCode){
    	Shop shop = null;
    	try{
    		StringBuilder hql = new StringBuilder();
			hql.append("from Shop ");
			hql.append("where shopId = (select shopId from Staff where lower(staffCode) = :staffCode) ");
			hql.append("and status = 1");
			
			Query query = session.createQuery(hql.toString());
			query.setParameter("staffCode", staffCode.toLowerCase());
			shop = (Shop) query.list().get(0);
    	}catch(Exception e){
    		e.printStackTrace();
    	}
    	return shop;
    }
    
}

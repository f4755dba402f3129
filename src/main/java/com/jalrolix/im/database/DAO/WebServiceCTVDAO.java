/*
 * Looks up staff records for web-service callers, with each method building a StaffDAO on the
 * session passed to the constructor. Lookups by staff code take the first match from
 * findByProperty and return null when there is none. findStaffManagement then loads that staff
 * member's owner by id. Exceptions are printed and rethrown.
 */
package com.jalrolix.im.database.DAO;

import com.jalrolix.im.database.BO.Staff;

import java.util.List;

import org.hibernate.Session;

public class WebServiceCTVDAO extends BaseIMDAO
{
	public WebServiceCTVDAO(Session session) {
        setSession(session);
    }
	
	public List<Staff> findStaffByIdNoAndIsdn(String idNo,String isdn)throws Exception{
		try {
			StaffDAO staffDAO = new StaffDAO(getSession());
			return staffDAO.findStaffByIdNoAndIsdn(idNo, isdn);
        	} catch (Exception re) {
	         re.printStackTrace();
	         throw re;
	        }
	}
	public Staff findStaffByStaffCode(String staffCode)throws Exception{
		try {
			StaffDAO staffDAO = new StaffDAO(getSession());
			List<Staff> listStaff = staffDAO.findByProperty("staffCode", staffCode);
			// A null list and an empty list both mean no staff has this code, and any later
			// matches are ignored.
			if(listStaff!=null&&listStaff.size()>0){
				return listStaff.get(0);	
			}			
			return null;
			
        	} catch (Exception re) {
	         re.printStackTrace();
	         throw re;
	        }
	}
	public Staff findStaffManagement(String staffCode)throws Exception{
		try {
			StaffDAO staffDAO = new StaffDAO(getSession());
			List<Staff> listStaff = staffDAO.findByProperty("staffCode", staffCode);
			if(listStaff!=null&&listStaff.size()>0){
				// The owner id comes from the first match only; a staff without owner gives null.
				Long staffOwnerId = listStaff.get(0).getStaffOwnerId();
				return staffOwnerId == null ? null : staffDAO.findById(staffOwnerId);
			}			
			return null;
			
        	} catch (Exception re) {
	         re.printStackTrace();
	         throw re;
	        }
	}
}

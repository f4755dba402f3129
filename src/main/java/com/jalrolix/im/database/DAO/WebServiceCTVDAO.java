package com.jalrolix.im.database.DAO;

import com.jalrolix.im.database.BO.Staff;

import java.util.ArrayList;
import java.util.List;

import org.hibernate.Session;

public class WebServiceCTVDAO extends BaseIMDAO
{
	public WebServiceCTVDAO(Session session) {
        setSession(session);
    }
	
	public List<Staff> findStaffByIdNoAndIsdn(String Idno,String isdn)throws Exception{
		try {
			Session sessionDB = getSession();
			List<Staff> listStaff = new ArrayList();
			StaffDAO staffDAO = new StaffDAO(sessionDB);
			listStaff = staffDAO.findStaffByIdNoAndIsdn(Idno, isdn);
			return listStaff;
        	} catch (Exception re) {
	         re.printStackTrace();
	         throw re;
	        }
	}
	public Staff findStaffByStaffCode(String staffCode)throws Exception{
		try {
			Session sessionDB = getSession();
			// This empty list is replaced by the query result, so it never reaches the caller.
			List<Staff> listStaff = new ArrayList();
			StaffDAO staffDAO = new StaffDAO(sessionDB);
			listStaff = staffDAO.findByProperty("staffCode", staffCode);
			// When several staff share a code, the first returned row wins; no match gives null.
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
			Session sessionDB = getSession();
			List<Staff> listStaff = new ArrayList();
			StaffDAO staffDAO = new StaffDAO(sessionDB);
			listStaff = staffDAO.findByProperty("staffCode", staffCode);
			Long staffOwnerId = 0L;
			if(listStaff!=null&&listStaff.size()>0){
				// The owner id comes from the first match only; a staff without owner gives null.
				staffOwnerId = listStaff.get(0).getStaffOwnerId();
				Staff staff = staffOwnerId == null ? null : staffDAO.findById(staffOwnerId);
				return staff;
			}			
			return null;
			
        	} catch (Exception re) {
	         re.printStackTrace();
	         throw re;
	        }
	}
}

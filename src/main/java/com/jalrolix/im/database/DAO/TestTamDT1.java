/*
 * Runs a one-off search of used invoices from the command line. It opens a Hibernate session,
 * begins a transaction, hands the session to an InvoiceUsedDAO and calls searchInvoiceUsed with
 * fixed criteria. It then prints a few fields of each result, or a message when the list is empty.
 */
package com.jalrolix.im.database.DAO;

import com.jalrolix.im.database.client.bean.InvoiceUsedBean;
import com.jalrolix.im.database.config.IMSessionFactory;

import java.util.Date;
import java.util.List;

import org.hibernate.Session;

public class TestTamDT1 {
	
	public static void main(String[] args) throws Exception{
		System.out.println("start - " + new Date());		
		Session session = IMSessionFactory.getSession();
		session.getTransaction().begin();
		InvoiceUsedDAO invUsedDAO = new InvoiceUsedDAO();
		invUsedDAO.setSession(session);
		Long invoiceType = 2L;
		Long shopId = 1000047L;
		Long staffId = 1000047L;
		String serialNo = "IT/2010A-CM";
		String blockNo = "00199";
		String status = "4";
		Long fromInvoice = 9906L;
		Long toInvoice = 9941L;
		// The four date bounds are passed as null, so the call carries only the ids, serial,
		// block, status and the invoice-number range 9906 to 9941.
		Date fromInvoiceDate = null;
		Date toInvoiceDate = null;
		Date fromDestroyDate = null;
		Date toDestroyDate = null;
		List<InvoiceUsedBean> invUsedBeans = invUsedDAO.searchInvoiceUsed(invoiceType, shopId, staffId,
				serialNo, blockNo, status, fromInvoice, toInvoice, fromInvoiceDate,
				toInvoiceDate, fromDestroyDate, toDestroyDate);
		
		if(invUsedBeans.isEmpty()){
			System.out.println("danh sach rong");
		}else{
			for(InvoiceUsedBean bean : invUsedBeans){
				System.out.println("----");
				System.out.println(bean.getShopId());
				System.out.println(bean.getShopCode());
				System.out.println(bean.getShopName());
				System.out.println(bean.getInvoiceType());
				System.out.println(bean.getBlockNo());
			}
		}
	}

}

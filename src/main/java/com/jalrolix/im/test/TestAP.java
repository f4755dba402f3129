/*
 * Manual check that runs SaleTransDAO.calculatePrice against a live session for one staff member
 * and a single stock model, started from main through formatMoney. formatMoney returns its
 * argument unchanged. The price calculation runs only for its side effects, and any exception is
 * printed or discarded.
 */
package com.jalrolix.im.test;

import com.jalrolix.im.common.util.Constant;
import com.jalrolix.im.database.BO.Staff;
import com.jalrolix.im.database.BO.StockModel;
import com.jalrolix.im.database.DAO.SaleTransDAO;
import com.jalrolix.im.database.DAO.StaffDAO;
import com.jalrolix.im.database.config.IMSessionFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.hibernate.Session;

public class TestAP {

    public static String formatMoney(String aNumber) {
        try {
            calculatePrice();
        } catch (Exception ex) {
        }
        return aNumber;
    }

    public static void calculatePrice() throws Exception {
        try {
            Session session = IMSessionFactory.getSession();
            session.beginTransaction();
            SaleTransDAO saleTransDAO = new SaleTransDAO();
            saleTransDAO.setSession(session);
            Staff saleStaff = StaffDAO.findByCode(session, "SAMPLE_STAFF", Constant.STATUS_ACTIVE);
            
            List<StockModel> lst = new ArrayList<StockModel>();
            StockModel stockModel = new StockModel();
            // The input list holds one model in the new state with quantity 2.
            stockModel.setStockModelId(202580L);
            stockModel.setStockModelCode("050006");
            stockModel.setStateId(Constant.STATE_NEW);
            stockModel.setQuantity(2L);
            lst.add(stockModel);
            // The result of the calculation is not kept; failures show only through the stack
            // trace printed below.
            saleTransDAO.calculatePrice(session, saleStaff, "BR_CS01", lst, Locale.ENGLISH);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void main(String[] args) throws Exception {
        String value = "9.450000000000001";
        // Prints the given string as is, after the price calculation has run.
        System.out.println(formatMoney(value));
    }
}

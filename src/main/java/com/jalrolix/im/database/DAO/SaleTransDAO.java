/*
 * Records sales of stock from one staff member to a collaborator staff member, prices goods
 * without selling them, and reads or bills transactions that are not yet billed, all through the
 * caller's Hibernate session. A sale runs in a fixed order: the seller, shop, receiver and each
 * item are checked, each item is priced from its retail price and VAT, getDiscountTotal applies
 * the program's discount, then detail rows are saved, stock is taken from the seller, serial
 * ranges are moved to the receiver and handset unlock codes are collected, and the header row is
 * saved last. The StockModel items passed in are shared state: pricing writes ids, prices and
 * amounts onto them, and getDiscountTotal reads those values and writes discount fields back, so
 * pricing must come first. calculatePrice repeats the pricing without saving anything. None of
 * these methods commits, so undoing partial writes after a failure is left to the caller.
 */
package com.jalrolix.im.database.DAO;

import com.jalrolix.im.common.util.Constant;
import com.jalrolix.im.common.util.DateTimeUtils;
import com.jalrolix.im.common.util.NumberUtils;
import com.jalrolix.im.common.util.ResourceBundleUtils;
import com.jalrolix.im.database.BO.AppParams;
import com.jalrolix.im.database.BO.BaseResult;
import com.jalrolix.im.database.BO.Discount;
import com.jalrolix.im.database.BO.DiscountGroup;
import com.jalrolix.im.database.BO.Price;
import com.jalrolix.im.database.BO.SaleTrans;
import com.jalrolix.im.database.BO.SaleTransDetail;
import com.jalrolix.im.database.BO.SaleTransSerial;
import com.jalrolix.im.database.BO.SerialGoods;
import com.jalrolix.im.database.BO.Shop;
import com.jalrolix.im.database.BO.Staff;
import com.jalrolix.im.database.BO.StockHandset;
import com.jalrolix.im.database.BO.StockModel;
import com.jalrolix.im.database.BO.StockType;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.hibernate.Hibernate;
import org.hibernate.Query;
import org.hibernate.SQLQuery;
import org.hibernate.Session;
import org.hibernate.transform.Transformers;

public class SaleTransDAO extends BaseIMDAO{
    private final int MAX_RESULT_TO_GET = 10;
    private final int TIME_SLEEP_CREATE_SALE_TRANS = 5000;
    public static final String NAME_TYPE_HIBERNATE = "hibernate";
    /**
     * Passed as the name type to CommonDAO.getTableNameByStockType in
     * saveSaleTransToCollaboratorSerial; the name it returns is spliced into a native SQL update
     * as a table name.
     */
    public static final String NAME_TYPE_NORMAL = "normal";

    /**
     * Ban hang tu nhan vien (staff) cho cong tac vien (channelCode).
     * Tra ve BaseResult "SUCCESS" kem ma unlock cua handset va saleTransId trong description,
     * hoac ma loi ERR_SaleTransDAO_xxx.
     */
    public BaseResult saveSaleToCollaborator(Session imSession, Session anypaySession, Staff staff,
    				String channelCode, String programCode, List<StockModel> lstStockModel,  boolean saleForAll, Locale locale) throws Exception {
    	// Each failed check returns a BaseResult whose code is the resource key and whose message
    	// is that key's text in the given locale. No entity is saved before the detail loop, so an
    	// early return from a check leaves nothing in the session, though the caller's items may
    	// already carry looked-up values.
    	BaseResult baseResult = null;
        StringBuilder unlockCode = new StringBuilder();
        // The seller is read again by staff code with active status; only the code is taken from
        // the argument.
        Staff fromStaff = StaffDAO.findByCode(imSession, staff.getStaffCode(), Constant.STATUS_ACTIVE);
        if (fromStaff == null) {
            String errMsg = ResourceBundleUtils.getTextLanguage("ERR_SaleTransDAO_002",locale) ;
            baseResult = new BaseResult("ERR_SaleTransDAO_002", errMsg);
            return baseResult;
        }

        // The seller's shop must be active, and its price policy chooses the retail prices below.
        Shop shop = ShopDAO.findByIdAndStatus(imSession, fromStaff.getShopId(), Constant.STATUS_ACTIVE);
        if (shop == null) {
            String errMsg = ResourceBundleUtils.getTextLanguage("ERR_SaleTransDAO_003",locale) ;
            baseResult = new BaseResult("ERR_SaleTransDAO_003", errMsg);
            return baseResult;
        }

        // channelCode is the receiver's staff code; null, empty or blank gives
        // ERR_SaleTransDAO_015.
        if (channelCode == null || "".equals(channelCode.trim())) {
            String errMsg = ResourceBundleUtils.getTextLanguage("ERR_SaleTransDAO_015",locale) ;
            baseResult = new BaseResult("ERR_SaleTransDAO_015", errMsg);
            return baseResult;
        }
        channelCode = channelCode.trim();
        Staff toStaff = StaffDAO.findByCode(imSession, channelCode.trim(), Constant.STATUS_ACTIVE);
        if (toStaff == null) {
            String errMsg = ResourceBundleUtils.getTextLanguage("ERR_SaleTransDAO_004",locale) ;
            baseResult = new BaseResult("ERR_SaleTransDAO_004", errMsg);
            return baseResult;
        } else {
        	// With saleForAll false, the receiver must have an owner and that owner must be the
        	// seller: an owner of 12 with seller 12 passes, a null owner gives 016, an owner of 13
        	// gives 017. The null check must stay first because the next check calls equals on the
        	// owner id. With saleForAll true neither check runs, so any active staff can receive.
        	if (!saleForAll && toStaff.getStaffOwnerId() == null) {
        		String errMsg = ResourceBundleUtils.getTextLanguage("ERR_SaleTransDAO_016",locale);
                baseResult = new BaseResult("ERR_SaleTransDAO_016", errMsg);
                return baseResult;
        	}
        	
        	if (!saleForAll && !toStaff.getStaffOwnerId().equals(fromStaff.getStaffId())) {
        		String errMsg = ResourceBundleUtils.getTextLanguage("ERR_SaleTransDAO_017",locale);
                baseResult = new BaseResult("ERR_SaleTransDAO_017", errMsg);
                return baseResult;
        	}
        }

        ////////// check xem tinh toan tong so luong, gia tien co dung khong
        StockModel stockModelTmp = null;
        // Only amountBeforeTax is summed in the loop; the tax and after-tax totals are worked out
        // from it afterwards. agentId stays 0 until a stock_owner_tmp row is found.
        Double amountAfterTax = 0d;
        Double amountBeforeTax = 0d;
        Double amountTax = 0d;
        Long agentId = 0L;
        // An empty list passes this loop but then throws IndexOutOfBoundsException at
        // lstStockModel.get(0) below; calculatePrice returns ERR_SaleTransDAO_005 for it instead.
        for (StockModel stockModel : lstStockModel) {
            if (stockModel.getStockModelCode() == null || stockModel.getStockModelCode().trim().equals("")) {
                String errMsg = ResourceBundleUtils.getTextLanguage("ERR_SaleTransDAO_005",locale) ;
                baseResult = new BaseResult("ERR_SaleTransDAO_005", errMsg);
                return baseResult;
            }
            // Only a null or zero quantity is rejected here.
            if (stockModel.getQuantity() == null || stockModel.getQuantity().equals(0L)) {
                String errMsg = ResourceBundleUtils.getTextLanguage("ERR_SaleTransDAO_006",locale)  + ": " + stockModel.getStockModelCode();
                baseResult = new BaseResult("ERR_SaleTransDAO_006", errMsg);
                return baseResult;
            }

            // The catalog model found by code supplies the ids, type, serial flag, telecom service
            // and name that the detail rows and discount steps read later.
            stockModelTmp = StockModelDAO.findByStockModelCode(imSession, stockModel.getStockModelCode());
            if (stockModelTmp == null) {
                String errMsg = ResourceBundleUtils.getTextLanguage("ERR_SaleTransDAO_007",locale)  + ": " + stockModel.getStockModelCode();
                baseResult = new BaseResult("ERR_SaleTransDAO_007", errMsg);
                return baseResult;
            }
            
            String modelCode = stockModelTmp.getStockModelCode();
            
            	// These two model codes, compared with the catalog's code, are refused with
            	// ERR_SaleTransDAO_020.
            	if(modelCode.equals("KITANYPAY") || modelCode.equals("KIT_MFS")){
	            	String errMsg = ResourceBundleUtils.getTextLanguage("ERR_SaleTransDAO_020",locale);
	                baseResult = new BaseResult("ERR_SaleTransDAO_020", errMsg);
	                return baseResult;
            	}
            
            // An ANYPAY item needs the receiver to own a row in stock_owner_tmp as staff. The loop
            // keeps the STOCK_ID of the last row returned, and with no row agentId stays 0 and the
            // sale stops with ERR_SaleTransDAO_021.
            if(modelCode.equals("ANYPAY")){
            	String sql = "select STOCK_ID from stock_owner_tmp where 1 = 1 and owner_id = ? and owner_type = ?";
            	Query query = imSession.createSQLQuery(sql);
            	query.setParameter(0, toStaff.getStaffId());
            	query.setParameter(1, Constant.OWNER_TYPE_STAFF);
            	List list = query.list();
            	Iterator iter = list.iterator();
            	while (iter.hasNext()) {
            		Object stockId = iter.next();
            		agentId = new Long(stockId.toString());
            	}
            	if(agentId.equals(0L)){
	            	String errMsg = ResourceBundleUtils.getTextLanguage("ERR_SaleTransDAO_021",locale);
	                baseResult = new BaseResult("ERR_SaleTransDAO_021", errMsg);
	                return baseResult;
            	}
            }

            // These values are written onto the caller's object, so the caller sees them even when
            // a later check fails.
            stockModel.setStockModelId(stockModelTmp.getStockModelId());
            stockModel.setStockTypeId(stockModelTmp.getStockTypeId());
            stockModel.setCheckSerial(stockModelTmp.getCheckSerial());
            stockModel.setTelecomServiceId(stockModelTmp.getTelecomServiceId());
            stockModel.setStockModelName(stockModelTmp.getName());

            // The stock type must exist; its table name is kept as the item's stock type code.
            StockType stockType = CommonDAO.findById(imSession, stockModel.getStockTypeId());
            if (stockType != null && stockType.getStockTypeId() != null) {
                stockModel.setStockTypeName(stockType.getName());
                stockModel.setStockTypeCode(stockType.getTableName());
            }else{
                String errMsg = ResourceBundleUtils.getTextLanguage("ERR_SaleTransDAO_009",locale)  + ": " + stockModel.getStockModelCode();
                baseResult = new BaseResult("ERR_SaleTransDAO_009", errMsg);
                return baseResult;
            }

            // Goods with serials need at least one serial range; whether the ranges add up to the
            // quantity is checked in saveSaleTransToCollaboratorSerial.
            if (stockModel.getCheckSerial() != null && stockModel.getCheckSerial().equals(Constant.GOODS_HAVE_SERIAL)
                    && (stockModel.getLstSerial() == null || stockModel.getLstSerial().size() <= 0)) {
                String errMsg = ResourceBundleUtils.getTextLanguage("ERR_SaleTransDAO_010",locale)  + ": " + stockModel.getStockModelCode();
                baseResult = new BaseResult("ERR_SaleTransDAO_010", errMsg);
                return baseResult;
            }

            // Only the first price returned for the shop's price policy is used.
            List<Price> lstPrice = PriceDAO.findPriceForSaleRetail(imSession, stockModelTmp.getStockModelId(), "1", shop.getPricePolicy());
            if (lstPrice == null || lstPrice.isEmpty()) {
                String errMsg = ResourceBundleUtils.getTextLanguage("ERR_SaleTransDAO_008",locale)  + ": " + stockModel.getStockModelCode();
                baseResult = new BaseResult("ERR_SaleTransDAO_008", errMsg);
                return baseResult;
            } else {
            	Price newPrice = lstPrice.get(0);
                // The price includes VAT: with quantity 2, price 110 and a VAT of 10 where 10 over
                // the denominator is 0.1, after tax is 220, before tax 220 / 1.1 = 200 and tax 20.
                stockModel.setAmountAfterTax(stockModel.getQuantity() * newPrice.getPrice());
                stockModel.setAmountBeforeTax(stockModel.getAmountAfterTax()/(1 + newPrice.getVat() / Constant.DISCOUNT_RATE_DENOMINATOR_DEFAULT));
                stockModel.setAmountTax(stockModel.getAmountAfterTax() - stockModel.getAmountBeforeTax());
                
                // lay discount cua chuong trinh tu app params
                AppParamsDAO appParamDAO = new AppParamsDAO();
                appParamDAO.setSession(imSession);
                // programCode is trimmed without a null check, so a null program code throws here;
                // calculatePrice skips this block instead.
                AppParams appParam = appParamDAO.findAppParamsTypeCode(programCode.trim(), stockModel.getStockModelCode());
                if(appParam != null && appParam.getValue() != null && !appParam.getValue().equals("")){
                	Long discountId = 0L;
                	try {
                		// A value that is not a number leaves discountId 0, which is still stored
                		// on the item; the item gets a discount group only if findById returns a
                		// discount.
                		discountId = Long.valueOf(appParam.getValue());
					} catch (Exception e) {
					}
                	stockModel.setDiscountId(discountId);
            		//Tim ra discount group id
            		DiscountDAO discountDAO = new DiscountDAO();
            		discountDAO.setSession(imSession);
            		// The group id is what getDiscountTotal groups items by; the discount id set
            		// here can be replaced there by the discount whose tier matches the group's
            		// totals.
            		Discount discount = discountDAO.findById(discountId);
            		if (discount != null) {
            			stockModel.setDiscountGroupId(discount.getDiscountGroupId());
            		}
                }
                
                
                // Vat, price id, price and currency are copied for the detail rows and the header,
                // which reads them from the first item.
                stockModel.setVat(lstPrice.get(0).getVat());
                stockModel.setPriceId(lstPrice.get(0).getPriceId());
                stockModel.setPrice(lstPrice.get(0).getPrice());
                stockModel.setCurrency(lstPrice.get(0).getCurrency());
                amountBeforeTax += stockModel.getAmountBeforeTax();
            }
        }

        //Lay ra tong chiet khau cua doi tuong
        Double discountAmountTotal = getDiscountTotal(imSession, lstStockModel);
        // The discount comes off the summed before-tax amount and tax is added at the first item's
        // VAT: items at 200 and 300 with discount 50 give 450, tax 45 at a ratio of 0.1, and 495
        // after tax. Items with another VAT rate are taxed at the first item's rate in the header.
        amountBeforeTax -= discountAmountTotal;
        amountTax = amountBeforeTax * (lstStockModel.get(0).getVat() / Constant.DISCOUNT_RATE_DENOMINATOR_DEFAULT);
        amountAfterTax = amountBeforeTax + amountTax;
 
        //////////////// tinh gia tien xong roi insert
        //Neu luu tu AnyPay luu kenh = 3
        SaleTrans saleTrans = new SaleTrans();
        saleTrans.setChannel(3L);
        saleTrans.setIdNo(toStaff.getIdNo());
        saleTrans.setIdType(toStaff.getIdType());
        saleTrans.setCreateStaffId(fromStaff.getStaffId());
        // The id is taken before the details so that each detail row can carry it, although the
        // header itself is saved only after every detail succeeds.
        Long saleTransId = getSequence(imSession, "SALE_TRANS_SEQ");
        saleTrans.setSaleTransId(saleTransId);
        saleTrans.setSaleTransCode(CommonDAO.formatTransCode(saleTrans.getSaleTransId()));
        // The sale date is the database's current date, and each detail row copies it.
        saleTrans.setSaleTransDate(getSysdate(imSession));
        saleTrans.setSaleTransType(Constant.SALE_TRANS_TYPE_COLLABORATOR);
        // Not billed is the status that getListSaleTrans selects and that updateInvoiceToSaleTrans
        // requires before it bills.
        saleTrans.setStatus(Constant.SALE_TRANS_STATUS_NOT_BILLED);
        saleTrans.setCheckStock("0");
        saleTrans.setCustName(toStaff.getStaffCode() + " - " + toStaff.getName());
        saleTrans.setReceiverId(toStaff.getStaffId());
        saleTrans.setReceiverType(Constant.OWNER_TYPE_STAFF);
        saleTrans.setShopId(shop.getShopId());
        saleTrans.setStaffId(fromStaff.getStaffId());
        saleTrans.setReasonId(Constant.SALE_TO_COLL_REASON_ID);
        saleTrans.setPayMethod(Constant.PAY_METHOD_CASH);
        // Each header amount is rounded to 8 decimals; the amountTax field receives the total
        // after tax and the tax field the VAT part.
        saleTrans.setAmountNotTax(NumberUtils.roundNumber(amountBeforeTax, 8));
        saleTrans.setAmountTax(NumberUtils.roundNumber(amountAfterTax, 8));
        saleTrans.setTax(NumberUtils.roundNumber(amountTax, 8));
        saleTrans.setDiscount(NumberUtils.roundNumber(discountAmountTotal, 8));
        saleTrans.setTelecomServiceId(lstStockModel.get(0).getTelecomServiceId());
        saleTrans.setVat(lstStockModel.get(0).getVat()); //vat = mac dinh lay hang than
        saleTrans.setCurrency(lstStockModel.get(0).getCurrency());

        Long inTransId = null;
        for (StockModel bean : lstStockModel) {
            SaleTransDetail saleTransDetail = new SaleTransDetail();
            // Each detail row takes its own id from SALE_TRANS_DETAIL_SEQ.
            saleTransDetail.setSaleTransDetailId(getSequence(imSession, "SALE_TRANS_DETAIL_SEQ"));
            saleTransDetail.setSaleTransId(saleTrans.getSaleTransId());
            saleTransDetail.setSaleTransDate(saleTrans.getSaleTransDate());
            saleTransDetail.setStockModelId(bean.getStockModelId());
            saleTransDetail.setStockModelCode(bean.getStockModelCode());
            saleTransDetail.setStockModelName(bean.getStockModelName());
            saleTransDetail.setStockTypeId(bean.getStockTypeId());
            saleTransDetail.setStockTypeCode(bean.getStockTypeCode());
            saleTransDetail.setStockTypeName(bean.getStockTypeName());
            saleTransDetail.setPriceId(bean.getPriceId());
            saleTransDetail.setCurrency(bean.getCurrency());
            saleTransDetail.setPriceVat(bean.getVat());
            saleTransDetail.setPrice(bean.getPrice());
            // Amount is price times quantity, the gross after tax with no discount taken off; the
            // discount is kept separately, 0 when getDiscountTotal gave the item none.
            saleTransDetail.setAmount(bean.getPrice() * bean.getQuantity());

            saleTransDetail.setQuantity(bean.getQuantity());
            saleTransDetail.setDiscountAmount(0D);
            if (bean.getDiscountAmount() != null)
                saleTransDetail.setDiscountAmount(NumberUtils.roundNumber(bean.getDiscountAmount(), 8));
            if (bean.getDiscountId() != null)
                saleTransDetail.setDiscountId(bean.getDiscountId());
            saleTransDetail.setAmountBeforeTax(NumberUtils.roundNumber(bean.getAmountBeforeTax(), 8));
            saleTransDetail.setAmountTax(NumberUtils.roundNumber(bean.getAmountTax(), 8));
            saleTransDetail.setVatAmount(NumberUtils.roundNumber(bean.getAmountTax(), 8));

            saleTransDetail.setAmountAfterTax(NumberUtils.roundNumber(bean.getAmountAfterTax(), 8));
            saleTransDetail.setStateId(Constant.STATE_NEW);
            saleTransDetail.setNote("Sale to collaborator through Smart Phone");

            // The detail row is in the session before stock is taken, so if any later step returns
            // an error, the rows saved so far stay in the session and the caller has to roll back.
            imSession.save(saleTransDetail);

            // Takes the detail's quantity of this model from the seller's stock in new state; a
            // false result gives ERR_SaleTransDAO_013.
            if (!CommonDAO.expStockTotal(imSession, Constant.OWNER_TYPE_STAFF, fromStaff.getStaffId(),
                    Constant.STATE_NEW, saleTransDetail.getStockModelId(), saleTransDetail.getQuantity(), true)) {
                String errMsg = ResourceBundleUtils.getTextLanguage("ERR_SaleTransDAO_013",locale) ;
                baseResult = new BaseResult("ERR_SaleTransDAO_013", errMsg);
                return baseResult;
            }

            // For goods with serials, each range is recorded and moved from the seller to the
            // receiver; a false result gives ERR_SaleTransDAO_014.
            if (bean.getCheckSerial() != null && bean.getCheckSerial().equals(Constant.GOODS_HAVE_SERIAL)) {
                if (!saveSaleTransToCollaboratorSerial(imSession, fromStaff, toStaff, 
                		bean.getStockTypeId(), saleTransDetail.getStockModelId(), 
                		saleTransDetail, bean.getLstSerial(), Constant.REQUEST_TYPE_SALE_CTV, Constant.SALE_TRANS_TYPE_COLLABORATOR)) {
                    String errMsg = ResourceBundleUtils.getTextLanguage("ERR_SaleTransDAO_014",locale) ;
                    baseResult = new BaseResult("ERR_SaleTransDAO_014", errMsg);
                    return baseResult;
                }
            }

            // For handsets the unlock codes of the sold serial ranges are appended with no
            // separator, so three handsets give one string of three codes. getListHandSet returns
            // null for a null or empty serial list, which adds nothing.
            if(Constant.STOCK_HANDSET.equals(bean.getStockTypeId())){
                List<StockHandset> list = getListHandSet(imSession, bean.getLstSerial());
                if(list!= null && !list.isEmpty()){
                    for(StockHandset eHandset : list){
                        unlockCode.append(eHandset.getUnlockCode());
                    }
                }
            }

        }

        if (inTransId != null)
            saleTrans.setInTransId(inTransId.toString());
        // The header row is saved only after every detail, stock export and serial move has
        // succeeded.
        imSession.save(saleTrans);

        // The message holds the joined unlock codes, empty when no handset was sold, and the
        // description holds the new sale transaction id.
        baseResult = new BaseResult("SUCCESS", unlockCode.toString());
        baseResult.setDescription(saleTransId.toString());
        return baseResult;
    }

    //	    luu phan export tu user hien tai qua kho
    public boolean saveSaleTransSerial(Session session, Staff staff, Long stockTypeId,
            SaleTransDetail saleTransDetail, List<SerialGoods> lstSerial, Long requestType,String saleTransType) throws Exception {
        // Records serial ranges against a detail row and marks them sold for the staff owner; a
        // null or empty list gives false.
        if (lstSerial == null || lstSerial.isEmpty())
            return false;

        //    	check so luong serial
        BigInteger startSerialTemp;
        BigInteger endSerialTemp;
        Long quantity;
        Long total = 0L;
        for (SerialGoods stockSerial : lstSerial) {
            // Serials are parsed as BigInteger so long numeric serials fit, and a range's size is
            // to minus from plus one: 1000 to 1004 gives 5. A serial that is not a number throws
            // NumberFormatException.
            startSerialTemp = new BigInteger(stockSerial.getFromSerial());
            endSerialTemp = new BigInteger(stockSerial.getToSerial());
            quantity = endSerialTemp.subtract(startSerialTemp).longValue() + 1L;
            total += quantity;
            SaleTransSerial saleTransSerial = new SaleTransSerial();
            saleTransSerial.setSaleTransSerialId(getSequence(session, "SALE_TRANS_SERIAL_SEQ"));
            saleTransSerial.setSaleTransDetailId(saleTransDetail.getSaleTransDetailId());
            saleTransSerial.setSaleTransDate(saleTransDetail.getSaleTransDate());
            saleTransSerial.setStockModelId(saleTransDetail.getStockModelId());
            saleTransSerial.setFromSerial(stockSerial.getFromSerial());
            saleTransSerial.setToSerial(stockSerial.getToSerial());
            saleTransSerial.setQuantity(quantity);
            session.save(saleTransSerial);
        }
        // The ranges must add up to the detail's quantity; the serial rows are already saved when
        // a mismatch returns false.
        if (!saleTransDetail.getQuantity().equals(total)) {
            return false;
        }

        //    	update lai ban ghi trong bang stock serial
        return CommonDAO.updateSeialExp(session, stockTypeId, lstSerial, saleTransDetail.getStockModelId(),
                Constant.OWNER_TYPE_STAFF, staff.getStaffId(), Constant.STATUS_USE, Constant.STATUS_SALED,
                saleTransDetail.getQuantity(),null);
    }

    /**
     * Luu lich su ban serial cho cong tac vien va chuyen serial tu fromStaff sang toStaff.
     */
    public boolean saveSaleTransToCollaboratorSerial(Session session, Staff fromStaff, Staff toStaff, Long stockTypeId,
            Long stockModelId, SaleTransDetail saleTransDetail, List<SerialGoods> lstSerial,
            Long requestType, String saleTransType) throws Exception {
        // A null or empty list gives false before any lookup.
        if (lstSerial == null || lstSerial.isEmpty())
            return false;
        boolean noError = true;

        // The model is read again only for its stock type, which chooses the serial table to
        // update.
        StockModel stockModel = StockModelDAO.findById(session, stockModelId);
        if(stockModel == null){
        	System.out.println("TIVA:: " + "stockModel == null, stockModelId = " + stockModelId);
        	return false;
        }
        //check so luong serial
        BigInteger startSerialTemp;
        BigInteger endSerialTemp;
        Long quantity;
        Long total = 0L;
        String tableName = CommonDAO.getTableNameByStockType(stockModel.getStockTypeId(), NAME_TYPE_NORMAL);
        // The update changes only rows of this model owned by the seller, inside the range and
        // still in use; it sets them sold and makes the receiver both the owner and the first
        // buyer.
        String SQLUPDATE = "update " + tableName + " set status = ?, last_status = ?, owner_type = ?, "
                + "owner_id = ?, first_buy_owner_type = ?, first_buy_owner_id = ? where stock_model_id = ? "
                + " and owner_type =? and owner_id = ? and  serial >= ? and serial <= ? and status = ? ";
        for (SerialGoods stockSerial : lstSerial) {
            startSerialTemp = new BigInteger(stockSerial.getFromSerial());
            endSerialTemp = new BigInteger(stockSerial.getToSerial());
            // Range size is to minus from plus one, as in saveSaleTransSerial.
            quantity = endSerialTemp.subtract(startSerialTemp).longValue() + 1L;
            SaleTransSerial saleTransSerial = new SaleTransSerial();
            saleTransSerial.setSaleTransSerialId(getSequence(session, "SALE_TRANS_SERIAL_SEQ"));
            saleTransSerial.setSaleTransDetailId(saleTransDetail.getSaleTransDetailId());
            saleTransSerial.setSaleTransDate(saleTransDetail.getSaleTransDate());
            saleTransSerial.setStockModelId(saleTransDetail.getStockModelId());
            saleTransSerial.setFromSerial(stockSerial.getFromSerial());
            saleTransSerial.setToSerial(stockSerial.getToSerial());
            saleTransSerial.setQuantity(quantity);

            // The serial history row is saved before the update, so when the count check fails it
            // is already in the session.
            session.save(saleTransSerial);

            //cap nhat lai serial o bang stock_serial
            Query query = session.createSQLQuery(SQLUPDATE);
            query.setParameter(0, Constant.STATUS_SALED);
            query.setParameter(1, Constant.LAST_STATUS_SALED);
            query.setParameter(2, Constant.OWNER_TYPE_STAFF);
            query.setParameter(3, toStaff.getStaffId());
            query.setParameter(4, Constant.OWNER_TYPE_STAFF);
            query.setParameter(5, toStaff.getStaffId());
            query.setParameter(6, stockModelId);
            query.setParameter(7, Constant.OWNER_TYPE_STAFF);
            query.setParameter(8, fromStaff.getStaffId());
            query.setParameter(9, stockSerial.getFromSerial());
            query.setParameter(10, stockSerial.getToSerial());
            query.setParameter(11, Constant.STATUS_USE);

            // Every serial in the range must change: for 1000 to 1004, if one serial is already
            // sold or owned by someone else, 4 rows update instead of 5 and the method returns
            // false, and ranges updated before stay updated.
            int count = query.executeUpdate();
            if (count != quantity.intValue()) {
            	System.out.println("TIVA:: " + "count != quantity.intValue(), count = " + count + ", quantity.intValue() = " + quantity.intValue());
            	System.out.println("StockModelId: " + stockModelId + "; ownerType: " + Constant.OWNER_TYPE_STAFF + "; ownerId: " + fromStaff.getStaffId() 
            						+ "; fromSerial: " + stockSerial.getFromSerial() + "; toSerial: " + stockSerial.getToSerial());
                return false;
            }
            // The total is built from the rows actually updated, so it matches the ranges' sizes
            // only when every range was fully updated.
            total += count;
        }

        // The ranges must cover the detail's quantity exactly: a quantity of 10 with ranges
        // covering 8 gives false.
        if (!saleTransDetail.getQuantity().equals(total)) {
        	System.out.println("TIVA:: " + "!saleTransDetail.getQuantity().equals(total), saleTransDetail.getQuantity() = "
        									+ saleTransDetail.getQuantity() + " , total = " + total);
            return false;
        }

        return noError;
    }

    /**
     * Works out each item's discount from its discount group and returns their sum; items must
     * already carry amountBeforeTax, quantity and discountGroupId.
     */
    public Double getDiscountTotal(Session session,List<StockModel> lstGoods) {

        /*
         Tra ve cac discount group cho tung tung san pham + serial
         discount group ID: long

         mapDiscountGroupAmount: tong amount do tat cac cac stock co cung discount goup tao ra
         mapDiscountRate: % chiet khau lay tu discount theo tung discount group id

         -> build list discount group

         Trong f voi discount group co danh dau loai chuc nang ve 1: theo hoa don, 2 : theo so luong
         */

        Map<Long, Double>mapDiscountGroupAmount = new HashMap<Long, Double>();
        Map<Long, Double>mapDiscountRate = new HashMap<Long, Double>();

        // A null or empty list gives a discount of 0.
        if (lstGoods == null || lstGoods.isEmpty())
            return 0d;

        //put toan bo stock_model tao ra cac discountGroupAmount
        // -> neu cung group id -> cong tong
        for (int i=-1;++i<lstGoods.size();) {
            Double amount = 0d;
            Double quantity = 0d;
            StockModel f = lstGoods.get(i);
            // Items without a discount group get no discount and keep their discountAmount as it
            // was.
            Long discountGroupId = f.getDiscountGroupId();
            if (discountGroupId == null)
                continue;
            // A group that is not found or has no discount method is skipped, so its items get no
            // rate.
            DiscountGroup discountGroup = DiscountGroupDAO.findById(session, discountGroupId);
            if (discountGroup == null || discountGroup.getDiscountGroupId() == null
                    || discountGroup.getDiscountMethod() == null)
                continue;
            // Each item of a group is visited here as f, so each repeats the same group work and
            // takes the group's method; the maps end with one entry per group.
            if (f.getDiscountMethod() == null)
                f.setDiscountMethod(discountGroup.getDiscountMethod());
            // All items of the group add their before-tax amount, and their quantity only when the
            // group discounts by quantity.
            for (int i1=0;i1< lstGoods.size();i1++) {
                StockModel fTmp = lstGoods.get(i1);
                if (discountGroupId.equals(fTmp.getDiscountGroupId())) {
                    amount += fTmp.getAmountBeforeTax();
                    if (discountGroup.getDiscountMethod().equals(Constant.DISCOUNT_METHOD_QUANTITY))
                        quantity += fTmp.getQuantity();
                }
            }

            Discount discount = null;
            // Method 1 picks the tier by the group's summed amount and the quantity method by its
            // summed quantity: a group amount of 1500 picks a tier from 1000 to 2000.
            if (discountGroup.getDiscountMethod().equals(1L)) {
                discount = getDiscount(session, discountGroupId, amount);
            } else if (discountGroup.getDiscountMethod().equals(Constant.DISCOUNT_METHOD_QUANTITY)) {
                discount = getDiscount(session, discountGroupId, quantity);
            }

            // An unusable discount, such as a rate type without numerator or denominator or an
            // amount type without an amount, leaves the group without a rate.
            if (discount == null || discount.getDiscountId() == null  || discount.getType() == null
                    || (Constant.DISCOUNT_TYPE_RATE.equals(discount.getType().trim()) &&  (discount.getDiscountRateNumerator() == null || discount.getDiscountRateDenominator() == null))
                    || (Constant.DISCOUNT_TYPE_AMOUNT.equals(discount.getType().trim()) && discount.getDiscountAmount() == null)) {
                continue;
            }

            // A discount type that is not a number is printed and left null on the item, and the
            // second pass then gives that item no discount.
            if (f.getDiscountType() == null && discount.getType() != null) {
                try {
                    f.setDiscountType(Long.valueOf(discount.getType().trim()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Every item of the group takes the tier's discount id, replacing the id set from the
            // app parameters.
            for (int i1=0;i1< lstGoods.size();i1++) {
                StockModel fTmp = lstGoods.get(i1);
                if (discountGroupId.equals(fTmp.getDiscountGroupId())) {
                    fTmp.setDiscountId(discount.getDiscountId());
                }
            }

            // Type 1 is a percentage, kept as numerator over denominator. Type 2 is a fixed
            // amount, taken per unit or flat in the second pass.
            if (discount.getType().trim().equals(Constant.DISCOUNT_TYPE_RATE)) {
                // For the rate type the stored rate is numerator over denominator: 5 over 100
                // gives 0.05.
                mapDiscountGroupAmount.put(discountGroupId, amount * discount.getDiscountRateNumerator() / discount.getDiscountRateDenominator());
                mapDiscountRate.put(discountGroupId, discount.getDiscountRateNumerator() / discount.getDiscountRateDenominator());
            } else if (discount.getType().trim().equals(Constant.DISCOUNT_TYPE_AMOUNT)) {
                // For the amount type the fixed amount is stored in the same rate map and used
                // differently in the second pass.
                mapDiscountRate.put(discountGroupId, discount.getDiscountAmount().doubleValue());
            }

        }
        Double discountAmount = 0d;
        Double stockModelDiscount;
        Double discountRate;

        // Second pass: a rate of 0.05 on an item worth 200 before tax gives 10; an amount of 5 by
        // quantity on 3 units gives 15; otherwise the fixed amount is given to each item, so 20 on
        // a group of two items gives 40 in all.
        for (int i=0;i<lstGoods.size();i++) {
            StockModel f = lstGoods.get(i);
            stockModelDiscount = 0d;
            discountRate = mapDiscountRate.get(f.getDiscountGroupId());
            if (discountRate != null) {
                if (f.getDiscountType() != null && f.getDiscountType().toString().equals(Constant.DISCOUNT_TYPE_RATE)) {
                    stockModelDiscount = discountRate * f.getAmountBeforeTax();
                } else if (f.getDiscountType() != null && f.getDiscountType().toString().equals(Constant.DISCOUNT_TYPE_AMOUNT)) {
                    if (f.getDiscountMethod().equals(Constant.DISCOUNT_METHOD_QUANTITY))
                        stockModelDiscount = discountRate * f.getQuantity();
                    else stockModelDiscount = discountRate;
                }

                // Only items whose group has a rate get discountAmount written here.
                f.setDiscountAmount(stockModelDiscount);
                discountAmount += stockModelDiscount;
            }
        }
        return discountAmount;
    }

    /**
     * Finds a usable discount tier of the group, or null when none matches or the query fails.
     */
    private Discount getDiscount(Session session, Long discountGroupId, Double value) {

        Discount discount = null;
        try {
            // The tier must contain the value, belong to the group, have started by the end of
            // today, not have ended before today and be in use.
            String strQuery = "from Discount "
                     + " where fromAmount <= ? "
                     + "         and toAmount >= ? "
                     + "         and discountGroupId= ? "
                     + "         and startDatetime < trunc(sysdate) +1"
                     + "         and (endDatetime >= trunc(sysdate)  or endDatetime is null) "
                     + "         and status= ? ";

            Query query = session.createQuery(strQuery);
            // The value is truncated to a whole number for the tier bounds, so 1500.9 is matched
            // as 1500.
            query.setParameter(0, value.longValue());
            query.setParameter(1, value.longValue());
            query.setParameter(2, discountGroupId);
            query.setParameter(3, Constant.STATUS_USE);
            List list = query.list();
            // When several tiers match, the first row returned is used; the query has no order.
            if (list != null && !list.isEmpty()){
                discount = (Discount) list.get(0);
            }
        } catch (Exception ex) {
            // Failures are printed and give null, which getDiscountTotal treats as no discount.
            ex.printStackTrace();
        }
        return discount;
    }

    /**
     * Reads serial and unlock code of stock_handset rows inside any of the serial ranges; null for
     * a null or empty list.
     */
    private List<StockHandset> getListHandSet(Session session, List<SerialGoods> listGood) throws Exception {
        List<StockHandset> result = null;
        try {
            if (listGood != null && !listGood.isEmpty()) {
                // One condition per range is OR-ed, with two parameters each: two ranges give two
                // bracketed conditions and four parameters in order.
                StringBuilder sql = new StringBuilder("select serial, unlock_code unlockCode from stock_handset ");
                sql.append(" where ");
                sql.append(" ((serial >= ? and serial <= ? ) ");
                List params = new ArrayList();
                params.add(listGood.get(0).getFromSerial());
                params.add(listGood.get(0).getToSerial());
                for (int i = 1; i < listGood.size(); i++) {
                    sql.append(" OR (serial >= ? and serial <= ? )");
                    params.add(listGood.get(i).getFromSerial());
                    params.add(listGood.get(i).getToSerial());
                }
                // Rows without an unlock code are left out, so they add nothing to the sale's code
                // string.
                sql.append(" ) and unlock_code is not null ");
                SQLQuery query = session.createSQLQuery(sql.toString());
                for (int i = 0; i < params.size(); i++) {
                    query.setParameter(i, params.get(i));
                }
                // The two scalars are typed as strings and mapped onto StockHandset by their
                // aliases, so the aliases must match its property names.
                query.addScalar("serial", Hibernate.STRING);
                query.addScalar("unlockCode", Hibernate.STRING);
                query.setResultTransformer(Transformers.aliasToBean(StockHandset.class));
                result = (List<StockHandset>)query.list();
            }
        } catch (Exception e) {
                // Any failure goes up to the sale, which then fails as a whole.
                throw e;
        }
        return result;
    }

    /**
     * Prices the goods as saveSaleToCollaborator does, without writing anything: the seller's shop
     * and price policy, each item's model, stock type, retail price, VAT and amounts, and the
     * discount of the program. The results are left on the caller's items, their amounts rounded to
     * 8 decimals as the sale stores them; the description of the "SUCCESS" result holds the total
     * after tax (discount taken off, VAT of the first item), rounded the same way. The same checks
     * give the same error codes as the sale.
     */
    public BaseResult calculatePrice(Session imSession, Staff staff, String programCode,
            List<StockModel> lstStockModel, Locale locale) throws Exception {
        Staff fromStaff = null;
        // A null staff or one not found active gives ERR_SaleTransDAO_002.
        if (staff != null) {
            fromStaff = StaffDAO.findByCode(imSession, staff.getStaffCode(), Constant.STATUS_ACTIVE);
        }
        if (fromStaff == null) {
            return errorResult("ERR_SaleTransDAO_002", "", locale);
        }
        Shop shop = ShopDAO.findByIdAndStatus(imSession, fromStaff.getShopId(), Constant.STATUS_ACTIVE);
        if (shop == null) {
            return errorResult("ERR_SaleTransDAO_003", "", locale);
        }
        // Unlike the sale, an empty or null list is refused with ERR_SaleTransDAO_005 before
        // anything is read.
        if (lstStockModel == null || lstStockModel.isEmpty()) {
            return errorResult("ERR_SaleTransDAO_005", "", locale);
        }

        Double amountBeforeTax = 0d;
        // The model-code bans (ERR_SaleTransDAO_020 and 021) and the serial check
        // (ERR_SaleTransDAO_010) of the sale are not made here, so a list can be priced and still
        // fail in the sale.
        for (StockModel stockModel : lstStockModel) {
            if (stockModel.getStockModelCode() == null || stockModel.getStockModelCode().trim().equals("")) {
                return errorResult("ERR_SaleTransDAO_005", "", locale);
            }
            if (stockModel.getQuantity() == null || stockModel.getQuantity().equals(0L)) {
                return errorResult("ERR_SaleTransDAO_006", ": " + stockModel.getStockModelCode(), locale);
            }
            StockModel stockModelTmp = StockModelDAO.findByStockModelCode(imSession, stockModel.getStockModelCode());
            if (stockModelTmp == null) {
                return errorResult("ERR_SaleTransDAO_007", ": " + stockModel.getStockModelCode(), locale);
            }
            stockModel.setStockModelId(stockModelTmp.getStockModelId());
            stockModel.setStockTypeId(stockModelTmp.getStockTypeId());
            stockModel.setCheckSerial(stockModelTmp.getCheckSerial());
            stockModel.setTelecomServiceId(stockModelTmp.getTelecomServiceId());
            stockModel.setStockModelName(stockModelTmp.getName());

            StockType stockType = CommonDAO.findById(imSession, stockModel.getStockTypeId());
            if (stockType == null || stockType.getStockTypeId() == null) {
                return errorResult("ERR_SaleTransDAO_009", ": " + stockModel.getStockModelCode(), locale);
            }
            stockModel.setStockTypeName(stockType.getName());
            stockModel.setStockTypeCode(stockType.getTableName());

            List<Price> lstPrice = PriceDAO.findPriceForSaleRetail(imSession, stockModelTmp.getStockModelId(), "1", shop.getPricePolicy());
            if (lstPrice == null || lstPrice.isEmpty()) {
                return errorResult("ERR_SaleTransDAO_008", ": " + stockModel.getStockModelCode(), locale);
            }
            Price newPrice = lstPrice.get(0);
            // Same split as the sale: quantity 2 at 110 with a VAT ratio of 0.1 gives 220 after
            // tax, 200 before tax and 20 tax.
            stockModel.setAmountAfterTax(stockModel.getQuantity() * newPrice.getPrice());
            stockModel.setAmountBeforeTax(stockModel.getAmountAfterTax() / (1 + newPrice.getVat() / Constant.DISCOUNT_RATE_DENOMINATOR_DEFAULT));
            stockModel.setAmountTax(stockModel.getAmountAfterTax() - stockModel.getAmountBeforeTax());

            // Discount group of the program's discount for this model, as in the sale; a value
            // that names no discount leaves the item without a group.
            if (programCode != null) {
                AppParamsDAO appParamDAO = new AppParamsDAO();
                appParamDAO.setSession(imSession);
                AppParams appParam = appParamDAO.findAppParamsTypeCode(programCode.trim(), stockModel.getStockModelCode());
                if (appParam != null && appParam.getValue() != null && !appParam.getValue().equals("")) {
                    Long discountId = 0L;
                    try {
                        discountId = Long.valueOf(appParam.getValue());
                    } catch (Exception e) {
                    }
                    stockModel.setDiscountId(discountId);
                    DiscountDAO discountDAO = new DiscountDAO();
                    discountDAO.setSession(imSession);
                    Discount discount = discountDAO.findById(discountId);
                    if (discount != null) {
                        stockModel.setDiscountGroupId(discount.getDiscountGroupId());
                    }
                }
            }

            stockModel.setVat(newPrice.getVat());
            stockModel.setPriceId(newPrice.getPriceId());
            stockModel.setPrice(newPrice.getPrice());
            stockModel.setCurrency(newPrice.getCurrency());
            amountBeforeTax += stockModel.getAmountBeforeTax();
        }

        // Discounts are worked out on the unrounded amounts, and the totals follow the sale's
        // formula with the first item's VAT.
        Double discountAmountTotal = getDiscountTotal(imSession, lstStockModel);
        amountBeforeTax -= discountAmountTotal;
        Double amountTax = amountBeforeTax * (lstStockModel.get(0).getVat() / Constant.DISCOUNT_RATE_DENOMINATOR_DEFAULT);
        Double amountAfterTax = amountBeforeTax + amountTax;

        // Rounding runs after the totals, so the totals use unrounded values, and it changes the
        // caller's items in place.
        for (StockModel stockModel : lstStockModel) {
            if (stockModel.getDiscountAmount() != null) {
                stockModel.setDiscountAmount(NumberUtils.roundNumber(stockModel.getDiscountAmount(), 8));
            }
            stockModel.setAmountBeforeTax(NumberUtils.roundNumber(stockModel.getAmountBeforeTax(), 8));
            stockModel.setAmountTax(NumberUtils.roundNumber(stockModel.getAmountTax(), 8));
            stockModel.setAmountAfterTax(NumberUtils.roundNumber(stockModel.getAmountAfterTax(), 8));
        }
        BaseResult baseResult = new BaseResult("SUCCESS", "");
        // The total after tax goes back as text in the description.
        baseResult.setDescription(NumberUtils.roundNumber(amountAfterTax, 8).toString());
        return baseResult;
    }

    /**
     * The suffix is empty or ": " with the model code, added after the localised message.
     */
    private BaseResult errorResult(String errorCode, String suffix, Locale locale) {
        String errMsg = ResourceBundleUtils.getTextLanguage(errorCode, locale) + suffix;
        return new BaseResult(errorCode, errMsg);
    }

    /**
     * Marks the transactions as invoiced by invoiceUsedId: each one that is still not billed gets
     * status billed, the invoice and the database date as invoice date, in the database and on the
     * given objects. False when an argument is missing, a transaction is not found or no longer
     * not billed, or the update fails; the transactions marked before stay marked in the session,
     * and undoing them is left to the caller's rollback.
     */
    public static boolean updateInvoiceToSaleTrans(Session session, Long invoiceUsedId, List<SaleTrans> lstSaleTrans) {
        // Missing arguments or an empty list give false before any update.
        if (session == null || invoiceUsedId == null || lstSaleTrans == null || lstSaleTrans.isEmpty()) {
            return false;
        }
        try {
            // One database date serves as invoice date for every transaction in the list.
            Date invoiceCreateDate = getSysdate(session);
            // The status condition makes a transaction already billed update 0 rows: in a list of
            // three whose second is billed, the first is marked, the method returns false at the
            // second and the third is not touched.
            String strQuery = "update SaleTrans set status = ?, invoiceUsedId = ?, invoiceCreateDate = ? "
                    + " where saleTransId = ? and status = ? ";
            for (SaleTrans saleTrans : lstSaleTrans) {
                if (saleTrans == null || saleTrans.getSaleTransId() == null) {
                    // A null item or one without id stops the loop with false, leaving earlier
                    // ones marked.
                    return false;
                }
                Query query = session.createQuery(strQuery);
                query.setParameter(0, Constant.SALE_TRANS_STATUS_BILLED);
                query.setParameter(1, invoiceUsedId);
                query.setParameter(2, invoiceCreateDate);
                query.setParameter(3, saleTrans.getSaleTransId());
                query.setParameter(4, Constant.SALE_TRANS_STATUS_NOT_BILLED);
                if (query.executeUpdate() != 1) {
                    return false;
                }
                // The objects may be the session's own: they carry the new state too, so that a
                // later flush does not write the old one back.
                saleTrans.setStatus(Constant.SALE_TRANS_STATUS_BILLED);
                saleTrans.setInvoiceUsedId(invoiceUsedId);
                saleTrans.setInvoiceCreateDate(invoiceCreateDate);
            }
            return true;
        } catch (Exception ex) {
            // Any failure is printed and gives false; the caller has to roll back.
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * The not billed transactions that the filter selects, oldest first: shop, staff (or the staff
     * whose owner is staffOwnerId), the id list, the id, the day of saleTransDate, type, telecom
     * service and VAT, each only when set. start and count page the result (first row, number of
     * rows), each only when set. Null without a session or a filter.
     */
    public static List<SaleTrans> getListSaleTrans(Session session, SaleTrans saleTrans, Long start, Long count) throws Exception {
        if (session == null || saleTrans == null) {
            return null;
        }
        try {
            // Parameters are added in the same order as their placeholders are appended, which the
            // positional binding below relies on.
            StringBuffer strBuff = new StringBuffer();
            List parameterList = new ArrayList();
            strBuff.append("FROM SaleTrans a ");
            strBuff.append("WHERE a.status = ? ");
            parameterList.add(Constant.SALE_TRANS_STATUS_NOT_BILLED);
            if (saleTrans.getShopId() != null) {
                strBuff.append("  AND a.shopId = ? ");
                parameterList.add(saleTrans.getShopId());
            }
            if (saleTrans.getStaffId() != null) {
                strBuff.append("  AND a.staffId = ? ");
                parameterList.add(saleTrans.getStaffId());
            }
            // When both staffId and staffOwnerId are set, both conditions hold together.
            if (saleTrans.getStaffOwnerId() != null) {
                strBuff.append("  AND a.staffId IN (SELECT s.staffId FROM Staff s WHERE s.staffOwnerId = ?) ");
                parameterList.add(saleTrans.getStaffOwnerId());
            }
            // One placeholder per id: ids 5, 7 and 9 give IN (?, ?, ?) with the three ids bound in
            // that order.
            if (saleTrans.getListSaleTransId() != null && !saleTrans.getListSaleTransId().isEmpty()) {
                strBuff.append("  AND a.saleTransId IN (?");
                parameterList.add(saleTrans.getListSaleTransId().get(0));
                for (int i = 1; i < saleTrans.getListSaleTransId().size(); i++) {
                    strBuff.append(", ?");
                    parameterList.add(saleTrans.getListSaleTransId().get(i));
                }
                strBuff.append(") ");
            }
            if (saleTrans.getSaleTransId() != null) {
                strBuff.append("  AND a.saleTransId = ? ");
                parameterList.add(saleTrans.getSaleTransId());
            }
            if (saleTrans.getSaleTransDate() != null) {
                // The whole day of the date: [day 00:00:00, next day 00:00:00).
                Date fromDate = DateTimeUtils.convertStringToDateTime(DateTimeUtils.convertDateTimeToString(saleTrans.getSaleTransDate()));
                strBuff.append("  AND a.saleTransDate >= ? AND a.saleTransDate < ? ");
                parameterList.add(fromDate);
                parameterList.add(DateTimeUtils.addDate(fromDate, 1));
            }
            // A blank type is ignored, and a set one is trimmed before comparing.
            if (saleTrans.getSaleTransType() != null && !saleTrans.getSaleTransType().trim().equals("")) {
                strBuff.append("  AND a.saleTransType = ? ");
                parameterList.add(saleTrans.getSaleTransType().trim());
            }
            if (saleTrans.getTelecomServiceId() != null) {
                strBuff.append("  AND a.telecomServiceId = ? ");
                parameterList.add(saleTrans.getTelecomServiceId());
            }
            if (saleTrans.getVat() != null) {
                strBuff.append("  AND a.vat = ? ");
                parameterList.add(saleTrans.getVat());
            }
            // Ordering by date then id keeps pages stable when several transactions share a date.
            strBuff.append("ORDER BY a.saleTransDate, a.saleTransId ");
            Query query = session.createQuery(strBuff.toString());
            for (int i = 0; i < parameterList.size(); i++) {
                query.setParameter(i, parameterList.get(i));
            }
            // start is zero-based: start 20 with count 10 returns rows 21 to 30 of the ordered
            // result.
            if (start != null) {
                query.setFirstResult(start.intValue());
            }
            if (count != null) {
                query.setMaxResults(count.intValue());
            }
            return query.list();
        } catch (Exception ex) {
            // Failures are printed and then thrown on to the caller.
            ex.printStackTrace();
            throw ex;
        }
    }
    
}

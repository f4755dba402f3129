/*
 * Builds an exchange view of a PSTN number. It looks up the number's stock record through
 * StockIsdnPstnDAO, copies that record's fields into a new StockIsdnPstn_Exchange, and asks
 * PstnIsdnExchangeDAO for the exchange id. Both helper DAOs share the session given to the
 * constructor. An unknown number gives null, and any exception is printed and rethrown.
 */
package com.jalrolix.im.database.DAO;

import com.jalrolix.im.database.BO.StockIsdnPstn;
import com.jalrolix.im.database.BO.StockIsdnPstn_Exchange;

import org.hibernate.Session;

public class WebServiceAPDAO extends BaseIMDAO{
	public WebServiceAPDAO(Session session) {
        setSession(session);
    }
	
	public StockIsdnPstn_Exchange findStockIsdnPstn_Exchange(String isdn) throws Exception{
		try{
			Session sessionDB = getSession();
			StockIsdnPstn_Exchange stockIsdnPstn_Exchange = null;
			StockIsdnPstnDAO pstnDAO = new StockIsdnPstnDAO(sessionDB);
			StockIsdnPstn isdnPstn = pstnDAO.findByIsdn(isdn);
			if(isdnPstn!=null){
				stockIsdnPstn_Exchange = new StockIsdnPstn_Exchange();
				// Every result gets this same fixed ocr string, whatever the record holds.
				String ocr = "LCO-1&LC-1&LCT-1&NTT-1";
				stockIsdnPstn_Exchange.setIsdn(isdnPstn.getIsdn());
				stockIsdnPstn_Exchange.setIsdnStatus(isdnPstn.getIsdnStatus());
				stockIsdnPstn_Exchange.setDas(isdnPstn.getDas());
				stockIsdnPstn_Exchange.setHlrStatus(isdnPstn.getHlrStatus());
				stockIsdnPstn_Exchange.setModule(isdnPstn.getModule());
				stockIsdnPstn_Exchange.setPort(isdnPstn.getPort());
				stockIsdnPstn_Exchange.setRack(isdnPstn.getRack());
				stockIsdnPstn_Exchange.setShelf(isdnPstn.getShelf());
				stockIsdnPstn_Exchange.setSlot(isdnPstn.getSlot());
				// The csc, dnset and rchs fields reuse the record's shelf, rack and slot values.
				stockIsdnPstn_Exchange.setCsc(isdnPstn.getShelf());
				stockIsdnPstn_Exchange.setDnset(isdnPstn.getRack());
				stockIsdnPstn_Exchange.setOcr(ocr);
				stockIsdnPstn_Exchange.setRchs(isdnPstn.getSlot());
				PstnIsdnExchangeDAO exchangeDAO = new PstnIsdnExchangeDAO(sessionDB);
				// The exchange id may be null.
				Long exchangeId = exchangeDAO.findExchangeIdByIsdn(isdnPstn.getIsdn());
				stockIsdnPstn_Exchange.setExchangeId(exchangeId);
				}
			return stockIsdnPstn_Exchange;
        } catch (Exception re) {
            re.printStackTrace();
            throw re;
        }
	}	
}

/*
 * Issues invoices for sale transactions through the caller's Hibernate session. createInvoice
 * checks that the selected transactions may share one invoice and takes the next number from an
 * open invoice book (invoice_list) of the shop. It then saves an InvoiceUsed row, advances the
 * book's counter and links the transactions to the new invoice. For each transaction with a
 * positive nota amount it also creates a credit-note transaction and credit-note invoice, and
 * finally queues SMS texts to the staff member and the receiver. The query helpers below feed that
 * path, and createEInvoice separately sends an invoice to an e-invoice web service and logs the
 * attempt. The invoiceType field holds the factura or boleta type chosen by the latest
 * createInvoice call.
 */
package com.jalrolix.im.database.DAO;

import com.jalrolix.anypay.util.MessageResourceBundle;
import com.jalrolix.einvoicegw.ws.CheckInvoiceOutput;
import com.jalrolix.einvoicegw.ws.CustomerInfo;
import com.jalrolix.einvoicegw.ws.EInvoiceWS;
import com.jalrolix.einvoicegw.ws.EInvoiceWSService;
import com.jalrolix.einvoicegw.ws.InvoiceInput;
import com.jalrolix.einvoicegw.ws.ItemInfo;
import com.jalrolix.einvoicegw.ws.TotalPriceInfo;
import com.jalrolix.im.bean.ComboListBean;
import com.jalrolix.im.bean.CurrentInvoiceListBean;
import com.jalrolix.im.bean.ErrorObject;
import com.jalrolix.im.common.util.Constant;
import com.jalrolix.im.common.util.DateTimeUtils;
import com.jalrolix.im.common.util.NumberUtils;
import com.jalrolix.im.common.util.ResourceBundleUtils;
import com.jalrolix.im.common.util.StringUtils;
import com.jalrolix.im.database.BO.AccountAgent;
import com.jalrolix.im.database.BO.BookType;
import com.jalrolix.im.database.BO.CreateEInvoiceLog;
import com.jalrolix.im.database.BO.InvoiceList;
import com.jalrolix.im.database.BO.InvoiceUsed;
import com.jalrolix.im.database.BO.SaleOrder;
import com.jalrolix.im.database.BO.SaleTrans;
import com.jalrolix.im.database.BO.SaleTransDetail;
import com.jalrolix.im.database.BO.Shop;
import com.jalrolix.im.database.BO.Staff;

import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.logging.Logger;

import org.hibernate.Hibernate;
import org.hibernate.Query;
import org.hibernate.SQLQuery;
import org.hibernate.Session;
import org.hibernate.transform.Transformers;

public class InvoiceBusinessDAO {

    private static final Logger log = Logger.getLogger(InvoiceBusinessDAO.class.getName());
    private static final SimpleDateFormat formatDatetime = new SimpleDateFormat("DD/MM/yyyy HH:mm:ss");
    /**
     * Resource-bundle keys, not values: createEInvoice passes each to
     * ResourceBundleUtils.getTextLanguageDefault to get the web-service user, password and WSDL
     * address.
     */
    private static final String EINVOICE_WS_USERNAME = "EINVOICE_WS_USERNAME";
    private static final String EINVOICE_WS_PASSWORD = "EINVOICE_WS_PASSWORD";
    private static final String EINVOICE_WS_URL = "EINVOICE_WS_URL";
    /**
     * Written into setNotaInvoice on every credit-note InvoiceUsed that createInvoice builds,
     * marking the row as a credit note rather than a normal invoice.
     */
    private static final Long IS_NOTA_INVOICE = 1L;
    /**
     * Pattern filled by MessageResourceBundle.getMessage in createInvoice with {0} invoice number,
     * {1} create date and time, {2} buyer id number and {3} rounded total; chosen when the buyer's
     * id type is RUC.
     */
    private String MESSAGE_CLIENT_FAC_FORMAT = "Factura electronica No: {0} Fecha: {1} RUC:{2} Importe Total:S/.{3} Estado: Aprobado Web:http://www.company.example";
    /**
     * Same four placeholders as the factura pattern; used for every buyer whose id type is not
     * RUC.
     */
    private String MESSAGE_CLIENT_BOL_FORMAT = "Boleta electronica No: {0} Fecha: {1} Numero:{2} Importe Total:S/.{3} Estado: Aprobado Web:http://www.company.example";
    /**
     * Set by createInvoice to the factura or boleta electronic type from the buyer's id type;
     * getCurrentInvoiceList only prints it and binds both types regardless.
     */
    private Long invoiceType;

    /**
     * @return the invoiceType
     */
    public Long getInvoiceType() {
        return invoiceType;
    }

    /**
     * @param invoiceType the invoiceType to set
     */
    public void setInvoiceType(Long invoiceType) {
        this.invoiceType = invoiceType;
    }

    /**
     * Lists the open electronic factura and boleta books of one shop, each mapped by column alias
     * into a CurrentInvoiceListBean. Returns null when the session, the filter, its shopId or its
     * staffId is null; staffId is required here but does not filter the query. createInvoice calls
     * it with a temporary InvoiceList that carries only the shop and staff ids it needs.
     */
    public List<CurrentInvoiceListBean> getCurrentInvoiceList(Session session, InvoiceList invoiceList) throws Exception {
        if (session == null || invoiceList == null || invoiceList.getShopId() == null
                || invoiceList.getStaffId() == null) {
            return null;
        }
        try {
            //Loc theo type
            List lstParam = new ArrayList();
            String queryString = "";
            queryString = queryString + " SELECT il.invoice_list_id AS invoiceListId ";
            queryString = queryString + "         ,il.serial_no AS serialNo ";
            queryString = queryString + "         ,il.block_no AS blockNo ";
            queryString = queryString + "         ,il.from_invoice AS fromInvoice ";
            queryString = queryString + "         ,il.to_invoice AS toInvoice ";
            queryString = queryString + "         ,il.curr_invoice_no AS currInvoiceNo ";
            // The printable number is the serial followed by the current counter left-padded with
            // zeros to the book type's length_invoice; for example serial F001, counter 57 and
            // length 8 give F00100000057.
            queryString = queryString + "         ,(il.serial_no || LPAD(il.curr_invoice_no,(SELECT bt.length_invoice FROM book_type bt WHERE bt.book_type_id = il.book_type_id),'0')) AS invoiceNumber ";
            queryString = queryString + " FROM invoice_list IL ";
            queryString = queryString + " WHERE 1=1 ";
            // Parameters are bound by position, so values must be added to lstParam in the same
            // order as the question marks are appended to the query text.
            queryString = queryString + " AND il.BOOK_TYPE_ID in (select BOOK_TYPE_ID from BOOK_TYPE WHERE INVOICE_TYPE in (?, ?) ) ";
            System.out.println("invoiceType" + invoiceType);
            lstParam.add(Constant.INVOICE_TYPE_FACTULA_ELECTRONIC);
            lstParam.add(Constant.INVOICE_TYPE_BOLETA_ELECTRONIC);
            // A book whose last number was used gets counter 0 from createInvoice or
            // updateInvoiceList, so these three conditions drop exhausted books and keep only
            // those whose counter lies between from_invoice and to_invoice.
            queryString = queryString + " AND il.curr_invoice_no > 0 ";
            queryString = queryString + " AND il.curr_invoice_no >= il.from_invoice ";
            queryString = queryString + " AND il.curr_invoice_no <= il.to_invoice ";
            queryString = queryString + " AND il.status = ? ";
            lstParam.add(Constant.INVOICE_LIST_STATUS_AVAILABLE_IN_SHOP);
            // Always true here because a null shopId already returned null at the top.
            if (invoiceList.getShopId() != null) {
                queryString = queryString + " AND il.shop_id = ? ";
                lstParam.add(invoiceList.getShopId());
            }

            // The order matters to createInvoice, whose selection loop keeps the last row with the
            // wanted serial prefix, so the book that sorts last wins.
            queryString = queryString + " ORDER BY serialNo, currInvoiceNo ";
            Query queryObject =
                    session.createSQLQuery(queryString)
                            .addScalar("invoiceListId", Hibernate.LONG)
                            .addScalar("serialNo", Hibernate.STRING)
                            .addScalar("blockNo", Hibernate.STRING)
                            .addScalar("fromInvoice", Hibernate.STRING)
                            .addScalar("toInvoice", Hibernate.STRING)
                            .addScalar("currInvoiceNo", Hibernate.STRING)
                            .addScalar("invoiceNumber", Hibernate.STRING)
                            .setResultTransformer(Transformers.aliasToBean(CurrentInvoiceListBean.class));

            // Hibernate positional parameters start at index 0, matching the list index.
            for (int idx = 0; idx < lstParam.size(); idx++) {
                queryObject.setParameter(idx, lstParam.get(idx));
            }
            return queryObject.list();
        } catch (RuntimeException re) {
            throw re;
        }
    }

    /**
     * Main invoicing path; the result is an ErrorObject whose error code stays null on success and
     * is set to an ERR_InvoiceBusinessDAO_ key with a localized description on the first failed
     * check. Validation runs first, then the invoice, the book counter and the transaction links
     * are saved, then credit notes and SMS texts. Errors returned after the first session.save
     * leave earlier saves in the session, so whether they reach the database depends on how the
     * caller ends the transaction.
     */
    public ErrorObject createInvoice(Session session, SaleTrans saleTrans, InvoiceUsed pInvoiceUsed, Locale locale) throws Exception {
        // Running totals over all selected transactions; null amounts on a transaction are
        // skipped, not treated as an error.
        Double amountTax = 0D;
        Double tax = 0D;
        Double amountNotTax = 0D;
        Double discount = 0D;
        ErrorObject error = new ErrorObject();
        if (session == null) {
            error.setErrorCode("ERR_InvoiceBusinessDAO_001");
            error.setDescription(ResourceBundleUtils.getTextLanguage("ERR_InvoiceBusinessDAO_001", locale));
            return error;
        }
        // The request invoice must name a book, a serial and an invoice number; the serial also
        // selects the book type for the row-limit check, and the others only seed the lookup key
        // for getCurrentInvoiceList.
        if ((pInvoiceUsed == null) || (pInvoiceUsed.getInvoiceListId() == null) || (pInvoiceUsed.getSerialNo() == null) || (pInvoiceUsed.getSerialNo().trim().equals("")) || (pInvoiceUsed.getInvoiceId() == null)) {
            error.setErrorCode("ERR_InvoiceBusinessDAO_001");
            error.setDescription(ResourceBundleUtils.getTextLanguage("ERR_InvoiceBusinessDAO_001", locale));
            return error;
        }
        Long idType = null;
        String idNo = null;
        // Besides loading the rows, getListSaleTrans fills missing fields of saleTrans such as
        // vat, sale group and staff id, which later steps read from saleTrans.
        List<SaleTrans> lstSaleTrans = getListSaleTrans(session, saleTrans, null, null);
        if ((lstSaleTrans == null) || (lstSaleTrans.isEmpty())) {
            error.setErrorCode("ERR_InvoiceBusinessDAO_002");
            error.setDescription(ResourceBundleUtils.getTextLanguage("ERR_InvoiceBusinessDAO_002", locale));
            return error;
        }
        // Only the first transaction's type is tested: a batch of more than one whose first
        // transaction has type 10 is refused. A null type on that first row would throw here.
        if (lstSaleTrans.size() > 1 && lstSaleTrans.get(0) != null && lstSaleTrans.get(0).getSaleTransType().equals("10")) {
            error.setErrorCode("ERR_InvoiceBusinessDAO_012");
            error.setDescription(ResourceBundleUtils.getTextLanguage("ERR_InvoiceBusinessDAO_012", locale));
            return error;
        }
        // True when the transactions fall into more than one invoice group of sale_invoice_type,
        // so they cannot share one invoice.
        if (checkNotSameInvoiceType(session, lstSaleTrans)) {
            error.setErrorCode("ERR_InvoiceBusinessDAO_013");
            error.setDescription(ResourceBundleUtils.getTextLanguage("ERR_InvoiceBusinessDAO_013", locale));
            return error;
        }
        // True when the transactions carry more than one combination of telecom service, pay
        // method, vat and currency; for example vat 18 on one and vat 0 on another gives two
        // groups and error 014.
        if (checkNotSameOtherFields(session, lstSaleTrans)) {
            error.setErrorCode("ERR_InvoiceBusinessDAO_014");
            error.setDescription(ResourceBundleUtils.getTextLanguage("ERR_InvoiceBusinessDAO_014", locale));
            return error;
        }
        String payMethod = null;

        // Pay methods 99 and 98 are rejected
        for (SaleTrans element : lstSaleTrans) {
            // One transaction with pay method 99 or 98 is enough to refuse the whole batch.
            if (null != element && null != element.getPayMethod()
                    && (element.getPayMethod().equals("99")
                    || element.getPayMethod().equals("98"))) {
                error.setErrorCode("ERR_InvoiceBusinessDAO_019");
                error.setDescription(ResourceBundleUtils.getTextLanguage("ERR_InvoiceBusinessDAO_019", locale));
                return error;
            }
        }

        // payMethod ends as 2 if any transaction uses pay method 2, otherwise null.
        for (SaleTrans element : lstSaleTrans) {
            if (null != element && null != element.getPayMethod() && element.getPayMethod().equals("2")) {
                payMethod = "2";

                break;
            }
        }
        // Pay method 2 is accepted only when it is the only transaction, so in larger batches
        // every grouping check below sees transactions paid by other methods.
        if (lstSaleTrans.size() > 1 && payMethod != null) {
            error.setErrorCode("ERR_InvoiceBusinessDAO_015");
            error.setDescription(ResourceBundleUtils.getTextLanguage("ERR_InvoiceBusinessDAO_015", locale));
            return error;

        }
        Long receiverId = null;
        Long receiverType = null;
        String firstTransIdNo = null;
        Long firstTransIdType = null;
        // Always true at this point, since an empty list returned earlier.
        if (lstSaleTrans.size() > 0) {
            SaleTrans firstSaleTrans = lstSaleTrans.get(0);
            receiverType = firstSaleTrans.getReceiverType();
            receiverId = firstSaleTrans.getReceiverId();
            idType = firstSaleTrans.getIdType();
            idNo = firstSaleTrans.getIdNo();

            System.out.println("receiverType : " + receiverType);
            System.out.println("receiverId : " + receiverId);
            // For a shop receiver the id number comes from the shop and the type is forced to RUC;
            // for any other receiver the staff row with receiverId is used. When the lookup finds
            // nothing the transaction's own id number and type remain.
            if (receiverId != null && receiverType != null && receiverType.equals(Constant.OWNER_TYPE_SHOP)) {
                ShopDAO shopDAO = new ShopDAO();
                shopDAO.setSession(session);
                Shop shop = shopDAO.findById(receiverId);
                if (shop != null) {
                    idNo = shop.getIdNo();
                    idType = Constant.ID_TYPE_RUC;
                }
            } else {
                StaffDAO staffDAO = new StaffDAO();
                staffDAO.setSession(session);
                Staff staff = staffDAO.findById(session, receiverId);
                if (staff != null) {
                    idNo = staff.getIdNo();
                    idType = staff.getIdType();
                }
                System.out.println("idNo : " + idNo);
                System.out.println("idType : " + idType);
            }
        }

        // The id type is decided only by the length of the trimmed id number, overriding whatever
        // the shop or staff lookup gave: the RUC length gives RUC, any other length or a null id
        // gives the identity type.
        if (idNo != null && idNo.trim().length() == Constant.ID_TYPE_RUC_LENGTH) {
            idType = Constant.ID_TYPE_RUC;
        } else {
            idType = Constant.ID_TYPE_IDENTIY;
        }
        String messageForClient = MESSAGE_CLIENT_BOL_FORMAT;
        // A RUC buyer gets the factura text; every other buyer gets the boleta text and a fixed
        // generic id number, which is then saved on the invoice, used for grouping and sent in the
        // SMS.
        if ((idType != null) && (idType.equals(Constant.ID_TYPE_RUC))) {
            // sale for organization
            messageForClient = MESSAGE_CLIENT_FAC_FORMAT;
        } else {
            // generic customer
            idNo = "99999999";
            messageForClient = MESSAGE_CLIENT_BOL_FORMAT;
        }
        // Captured after normalisation, so later comparisons use the generic number for non-RUC
        // buyers, not the transaction's own id.
        firstTransIdNo = idNo;
        firstTransIdType = idType;
        // Group several sale transactions into one invoice

        if (lstSaleTrans.size() > 1) {
            SaleTrans firstSaleTrans = lstSaleTrans.get(0);
            Long firstTransId = firstSaleTrans.getSaleTransId();
            receiverId = firstSaleTrans.getReceiverId();
            receiverType = firstSaleTrans.getReceiverType();
            Long staffId = firstSaleTrans.getStaffId();
            String firstContractNo = firstSaleTrans.getContractNo();
            String firstSaleTransCode = firstSaleTrans.getSaleTransCode();
            String firstSaleTransType = firstSaleTrans.getSaleTransType();
            String lstcannotGroup = "";

            String contractNo;
            if (lstSaleTrans.size() > 1) {
                for (SaleTrans saleTransBean : lstSaleTrans) {
                    if (null != saleTransBean && null != saleTransBean.getPayMethod()) {
                        if (!saleTransBean.getPayMethod().equals("2")) {
                            contractNo = saleTransBean.getContractNo();
                            boolean canGroup = false;

                            // Contract numbers are trimmed on both sides in this pass before
                            // comparing.
                            if ((!firstTransId.equals(saleTransBean.getSaleTransId()))
                                    && (firstContractNo != null) && (contractNo != null)
                                    && (firstContractNo.trim().equals(contractNo.trim()))
                                    && (staffId != null) && (staffId.equals(saleTransBean.getStaffId()))
                                    && (firstSaleTransType != null) && (firstSaleTransType.equals(saleTransBean.getSaleTransType()))) {
                                canGroup = true;
                            }
                            if ((!canGroup) && (!firstTransId.equals(saleTransBean.getSaleTransId())) && (receiverId != null)
                                    && (receiverType != null) && (saleTransBean.getReceiverId()
                                            != null) && (!receiverId.equals(0L))
                                    && (!receiverType.equals(0L)) && (saleTransBean.getReceiverType()
                                            != null) && (receiverId.equals(saleTransBean.getReceiverId()))
                                    && (receiverType.equals(saleTransBean.getReceiverType()))
                                    && (staffId != null) && (staffId.equals(saleTransBean.getStaffId()))
                                    && (firstSaleTransType != null) && (firstSaleTransType.equals(saleTransBean.getSaleTransType()))
                                ) {
                                canGroup = true;
                            }
                            if ((!canGroup) && (!firstTransId.equals(saleTransBean.getSaleTransId())) && (firstTransIdNo
                                    != null) && (firstTransIdType != null) && (saleTransBean.getIdNo()
                                            != null) && (firstTransIdNo.trim().equals(saleTransBean.getIdNo().trim()))
                                    && (staffId != null) && (staffId.equals(saleTransBean.getStaffId()))
                                    && (firstSaleTransType != null) && (firstSaleTransType.equals(saleTransBean.getSaleTransType()))) {
                                canGroup = true;
                            }
                            // The first transaction is excluded by id, so it is never listed as
                            // one that cannot be grouped.
                            if ((!canGroup) && (!firstTransId.equals(saleTransBean.getSaleTransId()))) {
                                lstcannotGroup = lstcannotGroup + saleTransBean.getSaleTransCode() + ", ";
                            }
                        }

                    }
                }
            }
            // Second pass gathers lstMustGroupWithCode, the transactions that satisfy a grouping
            // rule with the first, and raises existsTransNotSelectedValid for a valid one that is
            // not in the selected list.
            String lstMustGroupWithCode = "";
            boolean existsTransNotSelectedValid = false;
            // The pass is skipped when the first transaction carries a positive nota amount.
            if ((firstSaleTrans.getNotaAmount() == null) || (!(firstSaleTrans.getNotaAmount().doubleValue() > 0.0D)) || (lstSaleTrans.size() <= 1)) {
                for (SaleTrans saleTransBean : lstSaleTrans) {

                    if (null != saleTransBean && null != saleTransBean.getPayMethod()) {
                        if (!saleTransBean.getPayMethod().equals("2")) {
                            boolean selectedTrans = false;
                            boolean validTrans = false;
                            contractNo = saleTransBean.getContractNo();
                            for (SaleTrans sSaleTransBean : lstSaleTrans) {
                                if (sSaleTransBean.getSaleTransId().equals(saleTransBean.getSaleTransId())) {
                                    selectedTrans = true;
                                }
                            }
                            // Unlike the first pass, contract numbers are compared here without
                            // trimming, and only the other transaction's id number is trimmed.
                            if ((!firstTransId.equals(saleTransBean.getSaleTransId()))
                                    && (firstContractNo != null) && (contractNo != null)
                                    && (firstContractNo.equals(contractNo))
                                    && (staffId != null) && (staffId.equals(saleTransBean.getStaffId()))
                                    && (firstSaleTransType != null)
                                    && (firstSaleTransType.equals(saleTransBean.getSaleTransType()))) {
                                validTrans = true;
                            }
                            if ((!firstTransId.equals(saleTransBean.getSaleTransId())) && (receiverId != null)
                                    && (receiverType != null) && (saleTransBean.getReceiverId()
                                            != null) && (!receiverId.equals(0L))
                                    && (!receiverType.equals(0L)) && (saleTransBean.getReceiverType()
                                            != null) && (receiverId.equals(saleTransBean.getReceiverId()))
                                    && (receiverType.equals(saleTransBean.getReceiverType()))
                                    && (staffId != null) && (staffId.equals(saleTransBean.getStaffId()))
                                    && (firstSaleTransType != null)
                                    && (firstSaleTransType.equals(saleTransBean.getSaleTransType()))) {
                                validTrans = true;
                            }
                            if ((!firstTransId.equals(saleTransBean.getSaleTransId())) && (firstTransIdNo
                                    != null) && (firstTransIdType != null) && (saleTransBean.getIdNo()
                                            != null) && (firstTransIdNo.equals(saleTransBean.getIdNo().trim()))
                                    && (staffId != null) && (staffId.equals(saleTransBean.getStaffId()))
                                    && (firstSaleTransType != null)
                                    && (firstSaleTransType.equals(saleTransBean.getSaleTransType()))) {
                                validTrans = true;
                            }
                            if (validTrans) {
                                lstMustGroupWithCode = lstMustGroupWithCode + saleTransBean.getSaleTransCode() + ", ";
                            }
                            if ((!selectedTrans) && (validTrans)) {
                                existsTransNotSelectedValid = true;
                            }
                        }
                    }
                }
            }
            // Drops the trailing separator: "T1, T2, " trims to "T1, T2," and the substring cuts
            // the final comma, giving "T1, T2".
            if ((lstcannotGroup != null) && (!lstcannotGroup.trim().equals(""))) {
                lstcannotGroup = lstcannotGroup.trim().substring(0, lstcannotGroup.trim().length() - 1);
            }
            if ((lstMustGroupWithCode != null) && (!lstMustGroupWithCode.trim().equals(""))) {
                lstMustGroupWithCode = lstMustGroupWithCode.trim().substring(0, lstMustGroupWithCode.trim().length() - 1);
            }
            // Three outcomes fill the localized message's placeholders in list order: 016 with the
            // first code and the ungroupable codes, 017 adding the codes that must be grouped, and
            // 018 when nothing is ungroupable but a valid transaction was left out.
            if (((lstcannotGroup != null) && (!lstcannotGroup.trim().equals("")) && (!existsTransNotSelectedValid))) {

                List params = new ArrayList();
                params.add(firstSaleTransCode);
                params.add(lstcannotGroup);
                error.setErrorCode("ERR_InvoiceBusinessDAO_016");
                error.setDescription(ResourceBundleUtils.getTextLanguage("ERR_InvoiceBusinessDAO_016",
                        locale,
                        params));
                return error;
            } else if (((lstcannotGroup != null) && (!lstcannotGroup.trim().equals("")) && (existsTransNotSelectedValid))) {
                List params = new ArrayList();
                params.add(firstSaleTransCode);
                params.add(lstcannotGroup);
                params.add(lstMustGroupWithCode);
                error.setErrorCode("ERR_InvoiceBusinessDAO_017");
                error.setDescription(ResourceBundleUtils.getTextLanguage("ERR_InvoiceBusinessDAO_017",
                        locale,
                        params));
                return error;
            } else if (((lstcannotGroup == null) || (lstcannotGroup.trim().equals(""))) && (existsTransNotSelectedValid)) {
                List params = new ArrayList();
                params.add(firstSaleTransCode);
                params.add(lstMustGroupWithCode);
                error.setErrorCode("ERR_InvoiceBusinessDAO_018");
                error.setDescription(ResourceBundleUtils.getTextLanguage("ERR_InvoiceBusinessDAO_018",
                        locale,
                        params));
                return error;
            }
        }

        //Kiem tra hoa don boi so luong item detail
        String checkRow = checkLimitInvoiceDetail(session, lstSaleTrans, pInvoiceUsed.getSerialNo(), locale);
        // The empty string ends with checkRow only when checkRow is empty, so any message returned
        // leads to error 004 and the helper's own message text is not passed on.
        if (!"".endsWith(checkRow)) {
            error.setErrorCode("ERR_InvoiceBusinessDAO_004");
            error.setDescription(ResourceBundleUtils.getTextLanguage("ERR_InvoiceBusinessDAO_004", locale));
            return error;
        }
        //Tinh gia tri tung khoan muc
        for (SaleTrans saleTransBean : lstSaleTrans) {
            if (saleTransBean.getAmountTax() != null) {
                amountTax = amountTax + saleTransBean.getAmountTax();
            }
            if (saleTransBean.getTax() != null) {
                tax = tax + saleTransBean.getTax();
            }
            if (saleTransBean.getAmountNotTax() != null) {
                amountNotTax = amountNotTax + saleTransBean.getAmountNotTax();
            }
            if (saleTransBean.getDiscount() != null) {
                discount = discount + saleTransBean.getDiscount();
            }
        }
        // The reason list is keyed by the first transaction's type parsed as a number, and the
        // first entry's id becomes the invoice reason; a non-numeric type throws
        // NumberFormatException.
        List<ComboListBean> lstReason = InvoiceListDAO.getReasonSaleList(session,
                null,
                Long.valueOf(lstSaleTrans.get(0).getSaleTransType()));
        if ((lstReason == null) || (lstReason.isEmpty())) {
            error.setErrorCode("ERR_InvoiceBusinessDAO_005");
            error.setDescription(ResourceBundleUtils.getTextLanguage("ERR_InvoiceBusinessDAO_005", locale));
            return error;
        }
        // Temporary lookup key only; getCurrentInvoiceList reads its shop and staff ids.
        InvoiceList invoiceListTmp = new InvoiceList();
        invoiceListTmp.setShopId(saleTrans.getShopId());
        invoiceListTmp.setStaffId(saleTrans.getStaffId());
        invoiceListTmp.setInvoiceListId(pInvoiceUsed.getInvoiceListId());
        invoiceListTmp.setSerialNo(pInvoiceUsed.getSerialNo());
        invoiceListTmp.setCurrInvoiceNo(pInvoiceUsed.getInvoiceId());

        // The factura or boleta type chosen here also drives the serial prefix test when picking a
        // book.
        if ((idType != null) && (idType.equals(Constant.ID_TYPE_RUC))) {
            invoiceType = Constant.INVOICE_TYPE_FACTURA_ELECTRONIC;
        } else {
            invoiceType = Constant.INVOICE_TYPE_BOLETA_ELECTRONIC;
        }
        String invoiceNo = "";
        List<CurrentInvoiceListBean> lstInvoiceList = getCurrentInvoiceList(session, invoiceListTmp);
        // A shop with no open book borrows its parent shop's books, but only when the shop has a
        // parent and its channel type is the D2D team type.
        if (((lstInvoiceList == null) || (lstInvoiceList.size() == 0)) && (saleTrans.getShopId() != null)) {
            ShopDAO shopDAO = new ShopDAO();
            Shop shop = shopDAO.findById(session, saleTrans.getShopId());
            if ((shop != null) && (shop.getParentShopId() != null) && (shop.getChannelTypeId() != null) && (shop.getChannelTypeId().equals(Constant.CHANNEL_TYPE_D2D_TEAM_ID))) {
                invoiceListTmp.setShopId(shop.getParentShopId());
                lstInvoiceList = getCurrentInvoiceList(session, invoiceListTmp);
            }
        }

        if ((lstInvoiceList == null) || (lstInvoiceList.isEmpty())) {
            error.setErrorCode("ERR_InvoiceBusinessDAO_006");
            error.setDescription(ResourceBundleUtils.getTextLanguage("ERR_InvoiceBusinessDAO_006", locale));
            return error;
        }
        Long invoiceListID = null;
        // Picks a book by serial prefix, F for factura and B for boleta. Later rows overwrite
        // earlier ones, so the last matching row in query order is used; for rows F001, B001 and
        // F002 with a factura buyer, F002 is taken.
        for (CurrentInvoiceListBean invoiceListBean : lstInvoiceList) {
            System.out.println(invoiceListBean.getSerialNo());
            System.out.println(invoiceListBean.getCurrInvoiceNo());
            if ((invoiceListBean.getSerialNo().startsWith("F")) && (invoiceType.equals(Constant.INVOICE_TYPE_FACTURA_ELECTRONIC))) {
                invoiceListID = invoiceListBean.getInvoiceListId();
                invoiceNo = invoiceListBean.getInvoiceNumber();
            }
            if ((invoiceListBean.getSerialNo().startsWith("B")) && (invoiceType.equals(Constant.INVOICE_TYPE_BOLETA_ELECTRONIC))) {
                invoiceListID = invoiceListBean.getInvoiceListId();
                invoiceNo = invoiceListBean.getInvoiceNumber();
            }
        }
        System.out.println("invoiceListID " + invoiceListID);

        // Open books exist but none has the prefix the buyer's type needs.
        if (invoiceListID == null) {
            error.setErrorCode("ERR_InvoiceBusinessDAO_006");
            error.setDescription(ResourceBundleUtils.getTextLanguage("ERR_InvoiceBusinessDAO_006", locale));
            return error;
        }
        // The book is reloaded as an entity so its counter can be advanced and saved after the
        // number is used.
        InvoiceList invoiceList = InvoiceListDAO.findById(session, invoiceListID);
        if (invoiceList == null) {
            error.setErrorCode("ERR_InvoiceBusinessDAO_006");
            error.setDescription(ResourceBundleUtils.getTextLanguage("ERR_InvoiceBusinessDAO_006", locale));
            return error;
        }
        System.out.println("currentInvoice no : " + invoiceList.getCurrInvoiceNo());
        // -- Khoi tao invoiceUsed
        InvoiceUsed invoiceUsed = new InvoiceUsed();
        invoiceUsed.setCustName(pInvoiceUsed.getCustName());
        invoiceUsed.setAddress(pInvoiceUsed.getAddress());
        invoiceUsed.setTin(pInvoiceUsed.getTin());
        // Ids are taken from the database sequence before saving, so the id is known for linking
        // the transactions and any credit notes.
        invoiceUsed.setInvoiceUsedId(BaseIMDAO.getSequence(session, "INVOICE_USED_SEQ"));
        invoiceUsed.setShopId(saleTrans.getShopId());
        invoiceUsed.setStaffId(saleTrans.getStaffId());
        invoiceUsed.setStatus(Constant.INVOICE_USED_STATUS_USE);
        invoiceUsed.setInvoiceListId(invoiceList.getInvoiceListId());
        invoiceUsed.setType(saleTrans.getSaleGroup());
        // nowDate feeds the payment date and the monthly code counter; the create date comes from
        // a separate getSysdate call.
        Date nowDate = BaseIMDAO.getSysdate(session);
        invoiceUsed.setCreateDate(BaseIMDAO.getSysdate(session));
        invoiceUsed.setSerialNo(invoiceList.getSerialNo());
        invoiceUsed.setBlockNo(invoiceList.getBlockNo());
        // The book's current counter is the number being used; the counter is only advanced after
        // this row is saved.
        invoiceUsed.setInvoiceId(invoiceList.getCurrInvoiceNo());
        invoiceUsed.setInvoiceNo(invoiceNo);
        System.out.println("invoiceUsed no " + invoiceUsed.getInvoiceNo());
        // Every stored amount is rounded to 8 decimals through NumberUtils.roundNumber.
        invoiceUsed.setAmount(NumberUtils.roundNumber(amountNotTax, 8));
        invoiceUsed.setTax(NumberUtils.roundNumber(tax, 8));
        invoiceUsed.setAmountTax(NumberUtils.roundNumber(amountTax, 8));
        invoiceUsed.setDiscount(NumberUtils.roundNumber(discount, 8));
        invoiceUsed.setPromotion(0d);
        invoiceUsed.setVat(saleTrans.getVat());
        invoiceUsed.setIdNo(idNo);
        invoiceUsed.setIdType(idType);
        // For sale type 5 the whole taxed amount is also recorded as promotion; getListSaleTrans
        // gives that type a vat of 0.
        if (lstSaleTrans.get(0).getSaleTransType().equals("5")) {
            invoiceUsed.setPromotion(NumberUtils.roundNumber(amountTax, 8));
        }
        invoiceUsed.setTelecomServiceId(lstSaleTrans.get(0).getTelecomServiceId());
        invoiceUsed.setPayMethod(lstSaleTrans.get(0).getPayMethod());
        invoiceUsed.setCurrency(lstSaleTrans.get(0).getCurrency());
        invoiceUsed.setReasonId(lstReason.get(0).getObjId());
        invoiceUsed.setInvoiceDate(lstSaleTrans.get(0).getSaleTransDate());
        invoiceUsed.setCustName(lstSaleTrans.get(0).getCustName());
        // Codes are joined with " , " and setLength drops the last 3-character separator, so T1
        // and T2 give "T1 , T2"; the list is known to be non-empty here.
        StringBuilder saleTransCodes = new StringBuilder();
        for (SaleTrans obj : lstSaleTrans) {
            saleTransCodes.append(obj.getSaleTransCode()).append(" , ");
        }
        saleTransCodes.setLength(saleTransCodes.length() - 3);
        invoiceUsed.setSaleTransCode(saleTransCodes.toString());
        // Null when the shop's branch has no code or the lookup throws. The new invoice is not
        // saved yet, so the monthly count does not include it.
        invoiceUsed.setSunatCode(getSunatCodeFromShopId(session, saleTrans.getShopId(), nowDate));
        // Both start at the unrounded total; custPaid is overwritten below by the rounded amount.
        invoiceUsed.setCustPaid(amountTax); // amount owed by the customer
        invoiceUsed.setBeforeRoundAmount(amountTax);
        invoiceUsed.setPaymentDate(nowDate);

        // Rounding of the amount:
        // N = a * 100
        // R = N % 5; rounded part = R / 100
        // amount after rounding = a - rounded part

        Double amountTaxMoneyRound = NumberUtils.roundNumber(amountTax, 8);
        // Cents are rounded down to a multiple of 0.05: 12.37 becomes 1237, 1237 mod 5 is 2, the
        // rounded part is 0.02 and the customer pays 12.35. Rounding after the multiplication
        // keeps binary error, such as 1236.9999999, from changing the remainder.
        Double amountTaxMoney100 = amountTaxMoneyRound * 100;
        amountTaxMoney100 = NumberUtils.roundNumber(amountTaxMoney100, 8);
        Double transMoneyRound = (amountTaxMoney100 % 5) / 100;
        transMoneyRound = NumberUtils.roundNumber(transMoneyRound, 8);
        Double transMoneyAfterRound = amountTax - transMoneyRound;
        transMoneyAfterRound = NumberUtils.roundNumber(transMoneyAfterRound, 8);
        invoiceUsed.setCustPaid(transMoneyAfterRound); // amount the customer has to pay
        invoiceUsed.setCustAfterRoundAmount(transMoneyAfterRound); // amount after rounding
        invoiceUsed.setCustRoundAmount(0D); // rounded amount
        invoiceUsed.setRoundAmount(transMoneyRound); // rounded amount
        invoiceUsed.setAfterRoundAmount(transMoneyAfterRound); // amount after rounding
        invoiceUsed.setChannelCreate("SMARTPHONE");

        System.out.println("ID TYPE: " + idType);
        System.out.println("ID NO: " + idNo);
        System.out.println("invoice no : " + invoiceUsed.getInvoiceNo());
        // The staff row is needed later for the credit-note book, the credit-note owner fields and
        // the staff SMS.
        ShopDAO shopDAO = new ShopDAO();
        StaffDAO staffDAO = new StaffDAO();
        Shop shopimp = shopDAO.findById(session, invoiceUsed.getShopId());
        Staff staff = staffDAO.findById(session, invoiceUsed.getStaffId());
        session.save(invoiceUsed);
        System.out.println("invoice used " + invoiceUsed.getInvoiceNo());
        System.out.println("invoiceList " + invoiceList.getInvoiceListId());
        // Using the last number of the book closes it: for a book from 1 to 50, using 50 sets the
        // counter to 0 and status completed so getCurrentInvoiceList no longer returns it;
        // otherwise the counter moves to the next number.
        if (invoiceList.getCurrInvoiceNo().equals(invoiceList.getToInvoice())) { //Het hoa don, ngung hoat dong
            invoiceList.setCurrInvoiceNo(0L);
            invoiceList.setStatus(Constant.INVOICE_LIST_STATUS_USING_COMPLETED);
        } else {
            invoiceList.setCurrInvoiceNo(Long.valueOf(invoiceList.getCurrInvoiceNo() + 1));
        }
        if (error != null) {
            System.out.println("ERROR1 " + error.getErrorCode());
            System.out.println("ERROR1 " + error.getDescription());
        }

        session.save(invoiceList);
        // Links every selected transaction to the new invoice id; a false result returns error 008
        // after the invoice and counter are already saved.
        if (!SaleTransDAO.updateInvoiceToSaleTrans(session, invoiceUsed.getInvoiceUsedId(), lstSaleTrans)) {
            error.setErrorCode("ERR_InvoiceBusinessDAO_008");
            error.setDescription(ResourceBundleUtils.getTextLanguage("ERR_InvoiceBusinessDAO_008", locale));
            System.out.println("ERROR " + error.getErrorCode());
            System.out.println("ERROR " + error.getDescription());
            return error;
        }

        //Create einvoice
        System.out.println("--------------------BAT DAU LAP HDDT ------------------");
        // After normalisation this holds exactly for RUC buyers; the e-invoice fields are set on
        // the already saved entity, so Hibernate writes them when the session flushes.
        if ((idType != null) && (idType.equals(Constant.ID_TYPE_RUC)) && (idNo != null) && (idNo.trim().length() == Constant.ID_TYPE_RUC_LENGTH)) {
            System.out.println("Create electronic invoice");
            invoiceUsed.seteInvoiceNo(invoiceUsed.getInvoiceNo());
            invoiceUsed.seteInvoiceStatus(Constant.E_INVOICE_STATUS_NOT_CREATED);
            invoiceUsed.setChannelCreate("SMARTPHONE");
        }
        // Create credit notes for transactions with notaAmount > 0
        SaleTransDetailDAO saleTransDetailDAO = new SaleTransDetailDAO(session);
        Double notaAmount = 0D;
        Date createDate = invoiceUsed.getCreateDate();
        // Each transaction with a positive nota amount gets its own credit note: a new transaction
        // of type 31, one detail line, and an InvoiceUsed that points back to the main invoice
        // through fromInvoiceUsedId and uses one number from a credit-note book.
        for (SaleTrans saleTransBean : lstSaleTrans) {
            if ((saleTransBean.getNotaAmount() != null) && (saleTransBean.getNotaAmount().doubleValue() > 0.0D)) {
                notaAmount = saleTransBean.getNotaAmount().doubleValue();

                Long invoiceTypeNota = null;
                if ((idType != null) && (idType.equals(Constant.ID_TYPE_RUC))) {
                    invoiceTypeNota = Constant.INVOICE_TYPE_FACTURA_ELECTRONIC_NOTA_CREDIT;
                } else {
                    invoiceTypeNota = Constant.INVOICE_TYPE_BOLETA_ELECTRONIC_NOTA_CREDIT;

                }

                // Credit-note lists are searched in the shop of the staff member who owns the new
                // invoice, not in the shop of the transaction. The factura or boleta credit-note
                // type follows the buyer's id type. The native query sees the counter that the
                // previous credit note advanced only once it is flushed.
                session.flush();
                // With no staff filter the status bound is available in shop, and the first row,
                // lowest serial and counter, is the book used.
                List<CurrentInvoiceListBean> lstSerialNoNota = findAllSerialInvoiceList(session, staff.getShopId(), null, invoiceTypeNota, null);
                if ((lstSerialNoNota == null) || (lstSerialNoNota.isEmpty())) {
                    error.setErrorCode("ERR_InvoiceBusinessDAO_006");
                    error.setDescription(ResourceBundleUtils.getTextLanguage("ERR_InvoiceBusinessDAO_006", locale));
                    return error;
                }
                if (lstSerialNoNota.size() < 1) {
                    error.setErrorCode("ERR_InvoiceBusinessDAO_006");
                    error.setDescription(ResourceBundleUtils.getTextLanguage("ERR_InvoiceBusinessDAO_006", locale));
                    return error;
                }

                CurrentInvoiceListBean invoiceListNota = lstSerialNoNota.get(0);
                saleTransDetailDAO.findByProperty("saleTransId", saleTransBean.getSaleTransId());
                SaleTrans newSaleTrans = new SaleTrans();
                // The transaction code is formatted from the new sequence id and is also stored on
                // the credit-note invoice.
                newSaleTrans.setSaleTransId(BaseIMDAO.getSequence(session, "SALE_TRANS_SEQ"));
                String saleTransCode = CommonDAO.formatTransCode(newSaleTrans.getSaleTransId());
                newSaleTrans.setSaleTransCode(saleTransCode);

                newSaleTrans.setSaleTransDate(createDate);
                newSaleTrans.setSaleTransType("31");
                newSaleTrans.setStatus(Constant.SALE_TRANS_STATUS_BILLED);
                newSaleTrans.setCheckStock("0");

                newSaleTrans.setCustName(saleTransBean.getCustName());

                newSaleTrans.setCompany(saleTransBean.getCompany());
                newSaleTrans.setAddress(saleTransBean.getAddress());

                newSaleTrans.setShopId(saleTransBean.getShopId());
                newSaleTrans.setStaffId(saleTransBean.getStaffId());
                newSaleTrans.setCreateStaffId(saleTransBean.getStaffId());

                newSaleTrans.setReceiverId(saleTransBean.getReceiverId());
                newSaleTrans.setReceiverType(saleTransBean.getReceiverType());
                newSaleTrans.setChannel(3L);
                newSaleTrans.setReasonId(0L);
                newSaleTrans.setPayMethod(Constant.PAY_METHOD_CASH);
                newSaleTrans.setTelecomServiceId(saleTransBean.getTelecomServiceId().longValue());
                newSaleTrans.setCurrency(saleTransBean.getCurrency() == null ? "" : saleTransBean.getCurrency());

                newSaleTrans.setVat(saleTransBean.getVat());
                // The vat of the first transaction in the list is used for the split. A nota
                // amount of 11.80 with vat 18 gives 11.80 * 100 / 118 = 10.00 before tax and 1.80
                // tax.
                Double vat = lstSaleTrans.get(0).getVat();
                Double amountNotTaxTmp = notaAmount.doubleValue() * 100.00D / (vat + 100D);
                Double amountTaxTmp = notaAmount - amountNotTaxTmp;

                //Luu thong tin chi tiet giao dich
                SaleTransDetail newSaleTransDetail = new SaleTransDetail();
                newSaleTransDetail.setSaleTransDetailId(BaseIMDAO.getSequence(session, "SALE_TRANS_DETAIL_SEQ"));
                newSaleTransDetail.setSaleTransId(newSaleTrans.getSaleTransId());
                newSaleTransDetail.setSaleTransDate(createDate);

                newSaleTransDetail.setSaleServicesCode("ANYPAY");
                newSaleTransDetail.setSaleServicesName("Anypay");

                newSaleTransDetail.setAccountingModelCode("ANYPAY");
                newSaleTransDetail.setAccountingModelName("Anypay");

                newSaleTransDetail.setAmountBeforeTax(NumberUtils.roundNumber(amountNotTaxTmp, 8));
                newSaleTransDetail.setAmountTax(NumberUtils.roundNumber(amountTaxTmp, 8));
                newSaleTransDetail.setVatAmount(NumberUtils.roundNumber(amountTaxTmp, 8));
                newSaleTransDetail.setAmountAfterTax(NumberUtils.roundNumber(notaAmount, 8));
                newSaleTransDetail.setAmount(NumberUtils.roundNumber(notaAmount, 8));

                newSaleTransDetail.setStateId(Constant.STATE_NEW);
                newSaleTransDetail.setNote("Dieu chinh hoa don");
                newSaleTransDetail.setQuantity(1L);
                newSaleTransDetail.setPrice(NumberUtils.roundNumber(notaAmount, 8));
                newSaleTransDetail.setPriceVat(NumberUtils.roundNumber(vat, 8));
                newSaleTransDetail.setSaleServicesPriceVat(NumberUtils.roundNumber(vat, 8));
                session.save(newSaleTransDetail);

                InvoiceUsed notaInvoiceUsed = new InvoiceUsed();
                Long notaInvoiceUsedId = BaseIMDAO.getSequence(session, "INVOICE_USED_SEQ");
                notaInvoiceUsed.setInvoiceUsedId(notaInvoiceUsedId);
                notaInvoiceUsed.setInvoiceListId(invoiceListNota.getInvoiceListId());
                notaInvoiceUsed.setInvoiceDate(createDate);
                notaInvoiceUsed.setShopId(staff.getShopId());
                notaInvoiceUsed.setStaffId(staff.getStaffId());
                notaInvoiceUsed.setSerialNo(invoiceListNota.getSerialNo());
                notaInvoiceUsed.setBlockNo(invoiceListNota.getBlockNo());
                notaInvoiceUsed.setInvoiceId(Long.valueOf(invoiceListNota.getCurrInvoiceNo()));
                notaInvoiceUsed.setInvoiceNo(invoiceListNota.getInvoiceNumber());
                notaInvoiceUsed.setCreateDate(createDate);
                notaInvoiceUsed.setStatus(Constant.INVOICE_USED_STATUS_USE);
                notaInvoiceUsed.setAmountTax(NumberUtils.roundNumber(notaAmount, 8));
                notaInvoiceUsed.setAfterRoundAmount(NumberUtils.roundNumber(notaAmount, 8));
                notaInvoiceUsed.setCustPaid(NumberUtils.roundNumber(notaAmount, 8));
                notaInvoiceUsed.setCustAfterRoundAmount(NumberUtils.roundNumber(notaAmount, 8));
                // Same split written another way: 11.80 / (1 + 18 / 100) also gives 10.00.
                notaInvoiceUsed.setAmount(NumberUtils.roundNumber(notaAmount / (1 + vat / 100), 8));
                notaInvoiceUsed.setTax(NumberUtils.roundNumber(amountTaxTmp, 8));
                notaInvoiceUsed.setVat(NumberUtils.roundNumber(vat, 8));
                notaInvoiceUsed.setFromInvoiceUsedId(invoiceUsed.getInvoiceUsedId());
                notaInvoiceUsed.setType(invoiceUsed.getType());
                notaInvoiceUsed.setSaleTransCode(saleTransCode);
                notaInvoiceUsed.setPayMethod(Constant.PAY_METHOD_CASH);
                notaInvoiceUsed.setCustName(invoiceUsed.getCustName() == null ? "" : invoiceUsed.getCustName());
                if (invoiceUsed.getIdType() != null) {
                    notaInvoiceUsed.setIdType(invoiceUsed.getIdType());
                }
                notaInvoiceUsed.setIdNo(invoiceUsed.getIdNo());
                notaInvoiceUsed.setAddress(invoiceUsed.getAddress());
                notaInvoiceUsed.setNotaApproveUser(staff.getStaffCode());
                notaInvoiceUsed.setNotaApproveDate(BaseIMDAO.getSysdate(session));
                notaInvoiceUsed.setNotaApproveShopId(staff.getShopId());
                notaInvoiceUsed.setNotaApproveStaffId(staff.getStaffId());
                notaInvoiceUsed.setNotaInvoice(IS_NOTA_INVOICE);
                notaInvoiceUsed.seteInvoiceStatus(Constant.E_INVOICE_STATUS_NOT_CREATED);
                notaInvoiceUsed.seteInvoiceNo(invoiceListNota.getInvoiceNumber());
                notaInvoiceUsed.setChannelCreate("SMARTPHONE");

                // A credit note for a transaction paid with method 2 copies bank receipt data from
                // its first sale order when that order's status is 2; having no sale order at all
                // returns error 009.
                if (saleTransBean != null && saleTransBean.getPayMethod() != null && "2".equals(saleTransBean.getPayMethod().trim())) {
                    SaleOrderDAO saleOrderDAO = new SaleOrderDAO();
                    List<SaleOrder> saleOrders = saleOrderDAO.findSaleOrderInfo(session, saleTransBean.getSaleTransId());
                    if (saleOrders == null || saleOrders.size() <= 0) {
                        error.setErrorCode("ERR_InvoiceBusinessDAO_009");
                        error.setDescription(ResourceBundleUtils.getTextLanguage("ERR_InvoiceBusinessDAO_009", locale));
                        return error;

                    } else {
                        SaleOrder saleOrder = saleOrders.get(0);
                        if (saleOrder.getStatus() != null && saleOrder.getStatus().equals("2")) {
                            notaInvoiceUsed.setBankReceiptCode(saleOrder.getSaleOrderCode());
                            notaInvoiceUsed.setSaleOrderId(saleOrder.getSaleOrderId());
                            notaInvoiceUsed.setBankReceiptStatus(Constant.PERU_BANK_RECEIPT_STATUS_PAID);
                            notaInvoiceUsed.setPaymentDate(saleOrder.getPaymentDate());
                            notaInvoiceUsed.setBankReceiptUser(saleOrder.getUserUpdatePayment());
                            notaInvoiceUsed.setBankReceiptDate(saleOrder.getPaymentDate());
                            notaInvoiceUsed.setCreateReceiptUser(saleOrder.getStaffCode());
                            notaInvoiceUsed.setCreateReceiptDate(saleOrder.getSaleOrderDate());
                        }
                    }

                }

                session.save(notaInvoiceUsed);
                // Cap nhat thong tin vao giao dich

                newSaleTrans.setAmountNotTax(NumberUtils.roundNumber(amountNotTaxTmp, 8));
                newSaleTrans.setAmountTax(NumberUtils.roundNumber(notaAmount, 8));
                newSaleTrans.setTax(NumberUtils.roundNumber(amountTaxTmp, 8));
                newSaleTrans.setInvoiceUsedId(notaInvoiceUsedId);
                newSaleTrans.setInvoiceCreateDate(invoiceUsed.getCreateDate());
                session.save(newSaleTrans);
                // Advances the credit-note book only if it still belongs to the staff member's
                // shop and is available in shop; the flush at the top of the next pass lets the
                // native query see the new counter.
                if (!updateInvoiceList(invoiceListNota.getInvoiceListId(), null, staff.getShopId().toString(), session)) {
                    error.setErrorCode("ERR_InvoiceBusinessDAO_010");
                    error.setDescription(ResourceBundleUtils.getTextLanguage("ERR_InvoiceBusinessDAO_010", locale));
                    return error;

                }
            }
        }
        System.out.println("--------------------LAP HDDT KET THUC ------------------");

        // Send SMS notifications
        SendSMSDAO sendSmsDAO = new SendSMSDAO(session);
        // The error object is created at the start and never replaced, so this runs whenever no
        // error code was set.
        if ((error == null) || (error.getErrorCode() == null)) {
            System.out.println(invoiceUsed.getInvoiceNo());
            System.out.println(invoiceUsed.getAfterRoundAmount());
            AccountAgentDAO accountAgentDAO = new AccountAgentDAO();
            // The staff member's agent account supplies the phone number for the first message.
            AccountAgent accountAgent = accountAgentDAO.findByOwnerIdAndOwnerType(session, Constant.OWNER_TYPE_STAFF, staff.getStaffId());
            System.out.println("accountAgent " + (accountAgent != null));
            if (accountAgent != null) {
                System.out.println("accountAgent " + accountAgent.getIsdn());
            }

            //Gui tin cho nhan vien lap
            if ((accountAgent != null) && (accountAgent.getIsdn() != null) && (!accountAgent.getIsdn().trim().equals(""))) {

                String staffIsdn = accountAgent.getIsdn();
                System.out.println("staffIsdn " + staffIsdn);

                List<String> lstParamClient = new ArrayList();
                lstParamClient.add(invoiceUsed.getInvoiceNo());
                lstParamClient.add(DateTimeUtils.convertDateTimeToString(invoiceUsed.getCreateDate(),
                        "dd/MM/yyyy HH:mm:ss"));
                lstParamClient.add(idNo);
                lstParamClient.add(NumberUtils.roundAndFormatNumber(invoiceUsed.getAfterRoundAmount(), 8));
                // messageForClient is reassigned to the filled text, and that text is what the
                // receiver branch below passes as its pattern.
                messageForClient = MessageResourceBundle.getMessage(messageForClient, lstParamClient.toArray());
                System.out.println(messageForClient);

                System.out.println("staff tel " + staffIsdn);
                System.out.println("content " + messageForClient);
                sendSmsDAO.insert(session, "", "2", messageForClient, null, staffIsdn);
            }

            //Lay ra so dien thoai cua khach hang, gui tin
            String clientIsdn = "";
            // receiverId and receiverType hold the first transaction's receiver at this point, and
            // its agent account supplies the receiver's phone number.
            if ((receiverId != null) && (receiverType != null)) {
                AccountAgent clientAgent = accountAgentDAO.findByOwnerIdAndOwnerType(session, receiverType, receiverId);
                if ((clientAgent != null) && (clientAgent.getIsdn() != null) && (!clientAgent.getIsdn().trim().equals(""))) {
                    clientIsdn = clientAgent.getIsdn();
                }
            }
            if ((clientIsdn != null) && (!clientIsdn.trim().equals(""))) {

                List<String> lstParamClient = new ArrayList();
                lstParamClient.add(invoiceUsed.getInvoiceNo());
                lstParamClient.add(DateTimeUtils.convertDateTimeToString(invoiceUsed.getCreateDate(),
                        "dd/MM/yyyy HH:mm:ss"));
                lstParamClient.add(idNo);
                lstParamClient.add(NumberUtils.roundAndFormatNumber(invoiceUsed.getAfterRoundAmount(), 8));
                messageForClient = MessageResourceBundle.getMessage(messageForClient, lstParamClient.toArray());
                System.out.println(messageForClient);
                System.out.println("tel " + clientIsdn);
                System.out.println("content " + messageForClient);
                sendSmsDAO.insert(session, "", "2", messageForClient, null, clientIsdn);
            }
        }

        // On success the error code is still null; callers tell success from failure by that code.
        return error;
    }

    /**
     * Sends one invoice to the e-invoice web service and returns its output. Credentials and the
     * WSDL address come from the resource bundle, with built-in defaults if the lookup throws. A
     * log row is opened before the call and closed as FAILED when the output is null or has a
     * non-empty error code, and as SUCCESS otherwise. Any exception is printed and null returned.
     */
    public CheckInvoiceOutput createEInvoice(Session imSession, List<ItemInfo> listItem, InvoiceUsed invoiceUsed,
            InvoiceList invoiceList, String shopCode) {
        try {
            log.info("Start checkInvoice");
            String username = "";
            String password = "";
            String url = "";
            try {
                username = ResourceBundleUtils.getTextLanguageDefault(EINVOICE_WS_USERNAME);
                password = ResourceBundleUtils.getTextLanguageDefault(EINVOICE_WS_PASSWORD);
                url = ResourceBundleUtils.getTextLanguageDefault(EINVOICE_WS_URL);
            } catch (Exception e) {
                username = "your-username";
                password = "your-password";
                url = "http://einvoice.example:8166/EInvoiceWS?wsdl";
                e.printStackTrace();
            }
            System.out.println(username);
            System.out.println(url);
            // Only non-empty addresses are trimmed; an empty one reaches the URL constructor
            // unchanged, which throws into the outer catch.
            if (url != null && !"".equals(url)) {
                url = url.trim();
            }

            EInvoiceWSService eInvoiceWSService = new EInvoiceWSService(new URL(url));
            EInvoiceWS eInvoiceWS = eInvoiceWSService.getEInvoiceWSPort();
            InvoiceInput invoiceInput = new InvoiceInput();

            //xu ly invoice used
            invoiceInput.setInvoiceNo(invoiceUsed.getInvoiceNo());

            //lay branch cua shop
            String branchAddress = "";
            String branchName = "";
            String branchCode = "";

            ShopDAO shopDAO = new ShopDAO();
            Shop shop = shopDAO.findByCode(imSession, shopCode, Constant.STATUS_ACTIVE);
            // The branch shop supplies address, name and code; without a branch the fixed branch
            // code and the shop's own address and name are used, and an unknown shop code leaves
            // all three empty.
            if (shop != null && shop.getShopId() != null) {
                Shop branch = shopDAO.findBranchByShop(imSession, shop.getShopId());
                if (branch != null) {
                    branchAddress = branch.getAddress();
                    branchName = branch.getName();
                    branchCode = branch.getSunnatCode();
                } else {
                    branchCode = "28";
                    branchAddress = shop.getAddress();
                    branchName = shop.getName();
                }
            }

            // The numeric book type is mapped to the two-digit codes 03 for boleta and 01 for
            // factura. A serial with no book type makes this return null, the equals call then
            // throws, and the outer catch returns null.
            String invoiceType = findInvoiceType(imSession, invoiceList.getSerialNo());

            if (invoiceType.equals(Constant.INVOICE_TYPE_BOLETA_ELECTRONIC.toString())) {
                invoiceType = "0" + "3";
            }
            if (invoiceType.equals(Constant.INVOICE_TYPE_FACTULA_ELECTRONIC.toString())) {
                invoiceType = "0" + "1";
            }
            invoiceInput.setInvoiceType(invoiceType);
            invoiceInput.setIssueDate(BaseIMDAO.getSysdate(imSession));
            invoiceInput.setCurrency("PEN");
            // Totals are summed from the items before convertListItem rounds them in place, and
            // each total is rounded afterwards.
            invoiceInput.setTotalPriceInfo(getTotalPriceInfo(listItem));
            invoiceInput.setCustomerInfo(getCustomerInfo(invoiceType, invoiceUsed));
            invoiceInput.setBranchAddress(branchAddress);
            invoiceInput.setBranchCode(branchCode);
            invoiceInput.setBranchName(branchName);
            // Rounds the caller's item objects in place before adding them to the request.
            convertListItem(listItem);
            invoiceInput.getItems().addAll(listItem);
            //log vao CREATE_E_INVOICE_LOG
            CreateEInvoiceLogDAO eInvoiceLogDAO = new CreateEInvoiceLogDAO();
            CreateEInvoiceLog eInvoiceLog = eInvoiceLogDAO.startLog(imSession, invoiceUsed, "SMARTPHONE", "CREATE_FAC");
            CheckInvoiceOutput checkInvoiceOutput = eInvoiceWS.receiveInvoice(username, password, "SALE", invoiceInput);
            //endlog
            String errorCode = "";
            String detailError = "";
            String errorBySystem = "";
            // Failure means no output, or an error code that is not empty; the detail text is
            // filled only when both the code and the description are present.
            if (checkInvoiceOutput == null || (checkInvoiceOutput.getErrorCode() != null && !"".equals(checkInvoiceOutput.getErrorCode()))) {
                if (checkInvoiceOutput != null) {
                    if (checkInvoiceOutput.getErrorCode() != null && checkInvoiceOutput.getDescription() != null) {
                        detailError = checkInvoiceOutput.getErrorCode() + "." + checkInvoiceOutput.getDescription();
                        errorCode = checkInvoiceOutput.getErrorCode();
                        errorBySystem = checkInvoiceOutput.getLocation();
                    }
                }
                eInvoiceLogDAO.endLog(imSession, eInvoiceLog, "FAILED", errorCode, detailError, errorBySystem);
            } else {
                eInvoiceLogDAO.endLog(imSession, eInvoiceLog, "SUCCESS", errorCode, detailError, errorBySystem);
            }
            return checkInvoiceOutput;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        log.info("End checkInvoice");
        return null;
    }

    /**
     * Returns the invoice type of the book type whose serial code matches, joined to invoice_list
     * so only types with at least one book count; returns null when nothing matches.
     */
    public String findInvoiceType(Session imSession, String serialCode) {
        StringBuffer strInvoiceType = new StringBuffer("select distinct bt.invoice_type invoiceType");
        strInvoiceType.append(" from book_type bt, invoice_list il where 1=1 and bt.book_type_id = il.book_type_id and bt.serial_code =? ");
        Query query = imSession.createSQLQuery(strInvoiceType.toString()).addScalar("invoiceType", Hibernate.STRING);
        query.setParameter(0, serialCode);
        List<String> lst = query.list();
        if (lst != null && !lst.isEmpty()) {
            return lst.get(0);
        }
        return null;
    }

    /**
     * Loads the transactions to invoice and fills gaps in the filter. A shopId is required, plus
     * either a list of ids, a single id, or a date with a non-blank type and a telecom service;
     * otherwise null is returned. Type 5 forces vat 0, other types get vat 18 when none is set.
     * After the query, the filter's missing type and staff and its id number, id type and sale
     * group are copied from the first row.
     */
    public List<SaleTrans> getListSaleTrans(Session session, SaleTrans saleTrans, Long start, Long count) throws Exception {
        if (session == null || saleTrans == null || saleTrans.getShopId() == null
                || ((saleTrans.getListSaleTransId() == null || saleTrans.getListSaleTransId().isEmpty())
                && saleTrans.getSaleTransId() == null
                && !(saleTrans.getSaleTransDate() != null && saleTrans.getSaleTransType() != null && !saleTrans.getSaleTransType().trim().equals("") && saleTrans.getTelecomServiceId() != null))) {
            return null;
        }
        if (saleTrans.getSaleTransType() != null && saleTrans.getSaleTransType().trim().equals("5")) {
            saleTrans.setVat(0D);
        } else if (saleTrans.getVat() == null) {
            saleTrans.setVat(18D);
        }
        // For sale type 7 filter by owner staff instead of staff
        if (saleTrans.getSaleTransType() != null && saleTrans.getSaleTransType().trim().equals("7")) {
            saleTrans.setStaffOwnerId(saleTrans.getStaffId());
            saleTrans.setStaffId(null);
        }
        List<SaleTrans> lstSaleTrans = SaleTransDAO.getListSaleTrans(session, saleTrans, start, count);
        if (saleTrans.getVat() == null && lstSaleTrans != null && !lstSaleTrans.isEmpty()) {
            saleTrans.setVat(lstSaleTrans.get(0).getVat());
        }
        if (saleTrans.getSaleTransType() == null && lstSaleTrans != null && !lstSaleTrans.isEmpty()) {
            saleTrans.setSaleTransType(lstSaleTrans.get(0).getSaleTransType());
        }
        if (saleTrans.getStaffId() == null && lstSaleTrans != null && !lstSaleTrans.isEmpty()) {
            saleTrans.setStaffId(lstSaleTrans.get(0).getStaffId());
        }
        if (lstSaleTrans != null && !lstSaleTrans.isEmpty()) {
            saleTrans.setIdNo(lstSaleTrans.get(0).getIdNo());
            saleTrans.setIdType(lstSaleTrans.get(0).getIdType());
            saleTrans.setSaleGroup(lstSaleTrans.get(0).getSaleGroup());
        }

        return lstSaleTrans;
    }

    //Lay ngay ban nho nhat ma chua lap hoa don
    public Date getMinTimeNotCreateInvoice(Session session, Long shopId, Long staffId) throws Exception {
        List lstParam = new ArrayList();
        lstParam.add(shopId);
        lstParam.add(staffId);
        String GET_MIN_TIME_NOT_CREATE_INVOICE = "SELECT   MIN (SALE_TRANS_DATE) as minTime "
                + "   FROM   SALE_TRANS  "
                + " WHERE       1 = 1 "
                + "          AND AMOUNT_TAX > 0 "
                + "          AND SHOP_ID = ? "
                + "          AND STAFF_ID = ? "
                + "          AND STATUS = 2 "
                //chi lap 60 ngay
                + "          AND SALE_TRANS_DATE >= SYSDATE - 60 ";
        SQLQuery query = session.createSQLQuery(GET_MIN_TIME_NOT_CREATE_INVOICE);
        for (int i = 0; i < lstParam.size(); i++) {
            query.setParameter(i, lstParam.get(i));
        }
        query.addScalar("minTime", Hibernate.DATE);
        List lst = query.list();
        if (lst != null && lst.size() > 0) {
            return (Date) lst.get(0);
        }

        return null;
    }

    //Kiem tra hoa don boi tong so luong item detail
    private String checkLimitInvoiceDetail(Session session, List<SaleTrans> lstSaleTrans, String serialNo, Locale locale) {
        String result = "";
        List<BookType> listBookType = CommonDAO.findBookTypeByProperty(session, "serialCode", serialNo);
        if (null != listBookType && 0 != listBookType.size()) {
            if (listBookType.get(0).getMaxRow() == null) {
                return ResourceBundleUtils.getTextLanguage("ERR_InvoiceBusinessDAO_010", locale);
            }
        }else{
            return ResourceBundleUtils.getTextLanguage("ERR_InvoiceBusinessDAO_009", locale);
        }
        Long maxRow = listBookType.get(0).getMaxRow();
        int rowCount = 0;

        boolean isExtraRow = false;
        for (SaleTrans saleTransBean : lstSaleTrans) {
            if (!isExtraRow) {
                if (saleTransBean.getDiscount() != null && saleTransBean.getDiscount().intValue() > 0) {
                    isExtraRow = true;
                } else {
                    if (saleTransBean.getPromotion() != null && saleTransBean.getPromotion().intValue() > 0) {
                        isExtraRow = true;
                    }
                }
            }
            rowCount = rowCount + getSaleTransDetailRow(session, saleTransBean.getSaleTransId());
        }

        if (isExtraRow) {
            rowCount = rowCount + 1;
        }
        if (rowCount > maxRow) {
            return ResourceBundleUtils.getTextLanguage("ERR_InvoiceBusinessDAO_011", locale);
        }

        return result;
    }

    //Dem so dong chi tiet giao dich
    private int getSaleTransDetailRow(Session session, Long saleTransId) {
        String strQuery = "SELECT   sale_trans_detail_id from sale_trans_detail where sale_trans_id = ? ";
        SQLQuery query = session.createSQLQuery(strQuery);
        query.setParameter(0, saleTransId);
        List lst = query.list();
        if (!lst.isEmpty()) {
            return lst.size();
        }
        return 0;
    }

    //Ma quan tri hoa don. Ma cac hang phai co va tuan thu theo theo quy tac cua SUNAT
    private String getSunatCodeFromShopId(Session sessionIm, Long shopId, Date nowDate) {
        String result = null;
        try {
            ShopDAO shopDAO = new ShopDAO(sessionIm);
            Shop branch = shopDAO.findBranchByShop(sessionIm, shopId);
            if (branch != null && branch.getSunnatCode() != null) {
                String nowDateMMYYYY = DateTimeUtils.convertDateTimeToString(nowDate, "MMyyyy");
                String sunatCode = branch.getSunnatCode();
                sunatCode = sunatCode + "-" + 14 + "-" + nowDateMMYYYY;
                Long counter = countInvoiceUsedInMonth(sessionIm, branch.getShopId(), nowDate);
                counter++;
                String counterInvoice = StringUtils.padLeftZero(counter.toString(), 6);
                sunatCode = sunatCode + counterInvoice;
                result = sunatCode;
            }
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Counts invoices of every shop whose tree root is the branch, created from the first day of
     * the month up to the end of its last day, since the upper bound is the last day plus one,
     * exclusive. The dates are passed as dd/MM/yyyy strings for to_date; any result other than
     * exactly one row gives 0.
     */
    public Long countInvoiceUsedInMonth(Session sessionIm, Long branchShopId, Date currentDate) {
        List lstParam = new ArrayList();

        StringBuilder strQuery = new StringBuilder("select count(*) countNumber from Invoice_used a ");
        strQuery.append(" where exists (select 1 from tbl_shop_tree t where ");
        strQuery.append(" a.shop_id = t.shop_id and t.root_id = ? ) ");
        lstParam.add(branchShopId);
        strQuery.append(" and a.CREATE_DATE >= to_date(?, 'dd/MM/yyyy') ");
        lstParam.add(DateTimeUtils.getFirstDayOfMonth(currentDate, "dd/MM/yyyy"));
        strQuery.append(" and a.CREATE_DATE < to_date(?, 'dd/MM/yyyy') + 1 ");
        lstParam.add(DateTimeUtils.getLastDayOfMonth(currentDate, "dd/MM/yyyy"));

        SQLQuery query = sessionIm.createSQLQuery(strQuery.toString()).addScalar("countNumber", Hibernate.LONG);
        for (int i = 0; i < lstParam.size(); i++) {
            query.setParameter(i, lstParam.get(i));
        }
        List<Long> tmpList = query.list();
        if (tmpList != null && tmpList.size() == 1) {
            return tmpList.get(0);
        }
        return 0L;
    }

    /**
     * Returns true, meaning different invoice groups, for an empty list or when the transactions'
     * sale types map to more than one distinct group; one group gives false. The ids are ORed
     * together in the subquery in list order to match the positional parameters.
     */
    private boolean checkNotSameInvoiceType(Session session, List<SaleTrans> lstSaleTrans) {
        boolean result = true;
        if ((lstSaleTrans == null) || (lstSaleTrans.isEmpty())) {
            return result;
        }
        String queryString = "";
        List parameterList = new ArrayList();
        for (int i = 0; i < lstSaleTrans.size(); i++) {
            Long saleTransId = lstSaleTrans.get(i).getSaleTransId();
            if (saleTransId != null) {
                if (!"".equals(queryString.trim())) {
                    queryString = queryString + " or ";
                }
                queryString = queryString + " st.sale_trans_id = ? ";
                parameterList.add(saleTransId);
            }
        }
        queryString = " ( " + "select st.sale_trans_type " + "from sale_trans st where " + queryString + " ) ";

        queryString = " select distinct INVOICE_GROUP invoiceGroup " + "From sale_invoice_type where SALE_TRANS_TYPE in  " + queryString;
        Query queryObject = session.createSQLQuery(queryString).addScalar("invoiceGroup", Hibernate.LONG);
        for (int i = 0; i < parameterList.size(); i++) {
            queryObject.setParameter(i, parameterList.get(i));
        }
        List lstTemp = queryObject.list();
        if ((lstTemp == null) || (lstTemp.size() <= 1)) {
            result = false;
        }
        return result;
    }

    /**
     * Returns true when the transactions form more than one group of service, pay method, vat and
     * currency, or when no transaction has an id; a single group gives false.
     */
    private boolean checkNotSameOtherFields(Session session, List<SaleTrans> lstSaleTrans) {
        boolean result = true;
        String queryString = "";
        List parameterList = new ArrayList();
        for (int i = 0; i < lstSaleTrans.size(); i++) {
            Long saleTransId = lstSaleTrans.get(i).getSaleTransId();
            if (saleTransId != null) {
                if (!"".equals(queryString.trim())) {
                    queryString = queryString + " or ";
                }
                queryString = queryString + " sale_trans_id = ? ";
                parameterList.add(saleTransId);
            }
        }
        if ("".equals(queryString.trim())) {
            return result;
        }
        queryString = "SELECT telecom_service_id as telecomServiceId, "
                + " pay_method as payMethod, " + "vat as vat, currency as currency "
                + "FROM sale_trans WHERE " + queryString;

        queryString = queryString + " GROUP BY telecom_service_id, pay_method, vat, currency ";
        Query queryObject = session.createSQLQuery(queryString).addScalar("telecomServiceId", Hibernate.LONG).addScalar("payMethod", Hibernate.STRING).addScalar("vat", Hibernate.DOUBLE).addScalar("currency", Hibernate.STRING);
        for (int i = 0; i < parameterList.size(); i++) {
            queryObject.setParameter(i, parameterList.get(i));
        }
        List lstTemp = queryObject.list();
        if ((lstTemp == null) || (lstTemp.size() <= 1)) {
            result = false;
        }
        return result;
    }

    /**
     * Rounds each numeric field of every item to 8 decimals in place; a null or empty list is left
     * alone.
     */
    private void convertListItem(List<ItemInfo> listItem) {
        if (listItem != null && !listItem.isEmpty()) {
            for (ItemInfo itemInfo : listItem) {
                itemInfo.setPriceAfterTax(NumberUtils.roundNumber(itemInfo.getPriceAfterTax(), 8));
                itemInfo.setPriceBeforeTax(NumberUtils.roundNumber(itemInfo.getPriceBeforeTax(), 8));
                itemInfo.setQuantity(NumberUtils.roundNumber(itemInfo.getQuantity(), 8));
                itemInfo.setTaxAmount(NumberUtils.roundNumber(itemInfo.getTaxAmount(), 8));
                itemInfo.setTotal(NumberUtils.roundNumber(itemInfo.getTotal(), 8));
                itemInfo.setTotalBeforeTax(NumberUtils.roundNumber(itemInfo.getTotalBeforeTax(), 8));
                itemInfo.setDiscount(NumberUtils.roundNumber(itemInfo.getDiscount(), 8));
                if (itemInfo.getTaxAmount() != null && itemInfo.getTaxAmount().equals(0L)) {
                }
            }
        }
    }

    /**
     * Sums discount, tax, total and before-tax total over the items; each of these must be
     * non-null since they are unboxed in the sums. With nonzero tax the sum goes to totalBeforeTax
     * and totalAmountNotax is 0; with zero tax the sum goes to totalAmountNotax instead. For
     * example, items with before-tax totals 100 and 50 and tax 27 give totalBeforeTax 150.
     */
    private TotalPriceInfo getTotalPriceInfo(List<ItemInfo> listItem) {
        TotalPriceInfo totalPriceInfo = new TotalPriceInfo();
        Double totalDiscount = 0D;
        Double totalTax = 0D;
        Double total = 0D;
        Double totalBeforeTax = 0D;
        for (ItemInfo itemInfo : listItem) {
            totalDiscount = totalDiscount + itemInfo.getDiscount();
            totalTax = totalTax + itemInfo.getTaxAmount();
            total = total + itemInfo.getTotal();
            totalBeforeTax = totalBeforeTax + itemInfo.getTotalBeforeTax();
        }
        //Totalbeforetax = tong(tru ra khoan giam)
        totalPriceInfo.setDiscount(NumberUtils.roundNumber(totalDiscount, 8));
        totalPriceInfo.setTaxAmount(NumberUtils.roundNumber(totalTax, 8));
        totalPriceInfo.setTotal(NumberUtils.roundNumber(total, 8));
        if (totalTax != null && !totalTax.equals(0D)) {
            totalPriceInfo.setTotalBeforeTax(NumberUtils.roundNumber(totalBeforeTax, 8));
            totalPriceInfo.setTotalAmountNotax(0d);
        } else {
            totalPriceInfo.setTotalAmountNotax(NumberUtils.roundNumber(totalBeforeTax, 8));
            totalPriceInfo.setTotalBeforeTax(0d);
        }
        return totalPriceInfo;
    }

    /**
     * The customer id type comes from the length of the id number: the DNI, COA and RUC lengths
     * give their types, any other length the passport type, each prefixed with 0. The id number
     * must be non-null.
     */
    private CustomerInfo getCustomerInfo(String invoiceType, InvoiceUsed invoiceUsed) {
        CustomerInfo customerInfo = new CustomerInfo();
        customerInfo.setAddress(invoiceUsed.getAddress());
        customerInfo.setIdNo(invoiceUsed.getIdNo());
        if (invoiceUsed.getIdNo().length() == Constant.ID_TYPE_DNI_LENGTH) {
            customerInfo.setIdType("0" + Constant.ID_TYPE_IDENTIY);
        } else if (invoiceUsed.getIdNo().length() == Constant.ID_TYPE_COA_LENGTH) {
            customerInfo.setIdType("0" + Constant.ID_TYPE_DRIVER);
        } else if (invoiceUsed.getIdNo().length() == Constant.ID_TYPE_RUC_LENGTH) {
            customerInfo.setIdType("0" + Constant.ID_TYPE_RUC);
        } else {
            customerInfo.setIdType("0" + Constant.ID_TYPE_PASSPORT);
        }
        customerInfo.setName(invoiceUsed.getCustName());
        return customerInfo;
    }

    /**
     * Builds e-invoice items from the detail rows of the given transactions, using each
     * transaction's vat. The price before tax divides the price by 1 plus vat over 100, and the
     * discount is removed from the tax, the total and the before-tax total. For example price 118,
     * vat 18, amount 118, tax 18, before tax 100 and discount 10 give tax 16.2, total 106.2 and
     * before tax 90. The unit is always NIU, and exceptions are printed and rethrown.
     */
    private List<ItemInfo> getLstItem(Session imSession, List lstSaleTransId) throws Exception {
        try {
            StringBuilder str = new StringBuilder("");
            str.append(" SELECT   decode(std.stock_model_code, null, std.sale_services_code, std.stock_model_code) itemcode, ");
            str.append("          (case when std.stock_model_name is null and std.stock_model_code is null then std.sale_services_name  ");
            str.append("when std.stock_model_name is null and std.stock_model_code is not null then std.stock_model_code");
            str.append(" else std.stock_model_name end) itemname, ");
            str.append("          decode(std.price, null, std.sale_services_price / (1 + st.vat / 100), (std.price / (1 + st.vat / 100))) pricebeforetax, ");
            str.append("          decode(std.price, null, std.sale_services_price, std.price) priceaftertax, ");
            str.append("          std.quantity quantity, ");
            str.append("          nvl(std.amount_tax, 0) - (nvl(std.discount_amount, 0) * st.vat / 100) taxamount, ");
            str.append("          nvl(std.amount, 0) - (nvl(std.discount_amount, 0) * (1 + st.vat / 100)) total, ");
            str.append("          nvl(std.amount_before_tax, 0) - nvl(std.discount_amount, 0) totalbeforetax, ");
            str.append("          nvl(std.discount_amount, 0) discount, ");
            str.append("          (case when std.stock_model_name is null and std.stock_model_code is null then std.sale_services_name ");
            str.append("          when std.stock_model_name is null and std.stock_model_code is not null then std.stock_model_code ");
            str.append("  else std.stock_model_name end) description, ");
            str.append("          'NIU' unit ");
            str.append("   FROM   sale_trans_detail std, sale_trans st ");
            str.append("  WHERE       1 = 1 ");
            str.append("          AND std.sale_trans_id = st.sale_trans_id ");
            str.append(" and std.sale_trans_id in (:lstSaleTransId) ");

            Query q = imSession.createSQLQuery(str.toString())
                    .addScalar("itemCode", Hibernate.STRING)
                    .addScalar("itemName", Hibernate.STRING)
                    .addScalar("priceBeforeTax", Hibernate.DOUBLE)
                    .addScalar("priceAfterTax", Hibernate.DOUBLE)
                    .addScalar("quantity", Hibernate.DOUBLE)
                    .addScalar("taxAmount", Hibernate.DOUBLE)
                    .addScalar("total", Hibernate.DOUBLE)
                    .addScalar("totalBeforeTax", Hibernate.DOUBLE)
                    .addScalar("discount", Hibernate.DOUBLE)
                    .addScalar("description", Hibernate.STRING)
                    .addScalar("unit", Hibernate.STRING)
                    .setResultTransformer(Transformers.aliasToBean(ItemInfo.class));
            // The ids are expanded into the IN list by Hibernate's named list parameter.
            q.setParameterList("lstSaleTransId", lstSaleTransId);

            return q.list();
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * Lists usable books of one invoice type, with optional shop, staff and serial filters. The
     * status bound depends on the staff filter: available in staff when a staff id is given,
     * available in shop otherwise. Rows are ordered by serial, then current number.
     */
    public List<CurrentInvoiceListBean> findAllSerialInvoiceList(Session session, Long shopId, Long staffId, Long invoiceType, String serialNo) {
        List lstParam = new ArrayList();

        String queryString = "";

        queryString = queryString + " SELECT il.invoice_list_id AS invoiceListId ";
        queryString = queryString + "         ,il.serial_no AS serialNo ";
        queryString = queryString + "         ,il.block_no AS blockNo ";
        queryString = queryString + "         ,il.from_invoice AS fromInvoice ";
        queryString = queryString + "         ,il.to_invoice AS toInvoice ";
        queryString = queryString + "         ,il.curr_invoice_no AS currInvoiceNo ";
        queryString = queryString + "         ,(il.serial_no || LPAD(il.curr_invoice_no,(SELECT bt.length_invoice FROM book_type bt WHERE bt.book_type_id = il.book_type_id),'0')) AS invoiceNumber ";
        queryString = queryString + " FROM invoice_list IL ";
        queryString = queryString + " WHERE 1=1 ";
        queryString = queryString + " AND il.curr_invoice_no > 0 ";
        queryString = queryString + " AND il.curr_invoice_no >= il.from_invoice ";
        queryString = queryString + " AND il.curr_invoice_no <= il.to_invoice ";
        //Loc theo shop_id
        if (shopId != null) {
            queryString = queryString + " AND il.shop_id = ? ";
            lstParam.add(shopId);
        }

        if (staffId != null) {
            queryString = queryString + " AND il.staff_id = ? ";
            lstParam.add(staffId);
        }

        queryString = queryString + " AND IL.BOOK_TYPE_ID in (select BOOK_TYPE_ID from BOOK_TYPE WHERE INVOICE_TYPE = ? ) ";
        lstParam.add(invoiceType);

        queryString = queryString + " AND IL.STATUS = ? ";
        if (staffId != null) { //Loc theo trang thai staff
            lstParam.add(Constant.INVOICE_LIST_STATUS_AVAILABLE_IN_STAFF);
        } else {// Loc theo trang thai shop
            lstParam.add(Constant.INVOICE_LIST_STATUS_AVAILABLE_IN_SHOP);
        }
        if (serialNo != null) {
            queryString = queryString + " AND il.serial_No = ? ";
            lstParam.add(serialNo);
        }

        queryString = queryString + " ORDER BY il.serial_No, IL.curr_Invoice_No ";
        Query queryObject = session.createSQLQuery(queryString).addScalar("invoiceListId", Hibernate.LONG).addScalar("serialNo", Hibernate.STRING).addScalar("blockNo", Hibernate.STRING).addScalar("fromInvoice", Hibernate.STRING).addScalar("toInvoice", Hibernate.STRING).addScalar("currInvoiceNo", Hibernate.STRING).addScalar("invoiceNumber", Hibernate.STRING).setResultTransformer(Transformers.aliasToBean(CurrentInvoiceListBean.class));

        for (int idx = 0; idx < lstParam.size(); idx++) {
            queryObject.setParameter(idx, lstParam.get(idx));
        }
        return queryObject.list();
    }

    /**
     * Advances a book's counter after one number is used and returns true on success. The ids
     * arrive as strings and are compared with the book's ids as text, and the status must be the
     * matching available status; any mismatch returns false without changes. A counter from
     * from_invoice up to one below to_invoice is incremented, and any other counter, including
     * to_invoice itself, closes the book with counter 0. For a book from 1 to 50, 49 becomes 50
     * and 50 closes the book.
     */
    private boolean updateInvoiceList(Long invoiceListId, String staffId, String shopId, Session mySession) {
        boolean result = false;
        try {
            InvoiceList invoiceList = InvoiceListDAO.findById(mySession, invoiceListId);
            if (null == invoiceList) {
                return result;
            }
            if (staffId != null && !invoiceList.getStaffId().toString().equals(staffId)) {
                return result;
            }
            if (staffId != null && invoiceList.getStatus().intValue() != Constant.INVOICE_LIST_STATUS_AVAILABLE_IN_STAFF) {
                return result;
            }
            if (shopId != null && !invoiceList.getShopId().toString().equals(shopId)) {
                return result;
            }
            if (shopId != null && invoiceList.getStatus().intValue() != Constant.INVOICE_LIST_STATUS_AVAILABLE_IN_SHOP) {
                return result;
            }
            if (invoiceList.getCurrInvoiceNo() >= invoiceList.getFromInvoice() && invoiceList.getCurrInvoiceNo() < invoiceList.getToInvoice()) {
                Long currInvoiceNo = invoiceList.getCurrInvoiceNo();
                currInvoiceNo++;
                invoiceList.setCurrInvoiceNo(currInvoiceNo);
            } else {
                invoiceList.setCurrInvoiceNo(0L);
                invoiceList.setStatus(Constant.INVOICE_LIST_STATUS_USING_COMPLETED);
            }
            mySession.update(invoiceList);
            result = true;
        } catch (Exception e) {
            // On an exception the whole session is cleared and its transaction rolled back and
            // restarted, which also drops the caller's earlier unflushed changes, such as the main
            // invoice saved in createInvoice.
            e.printStackTrace();
            mySession.clear();
            mySession.getTransaction().rollback();
            mySession.beginTransaction();
        }
        return result;
    }
}

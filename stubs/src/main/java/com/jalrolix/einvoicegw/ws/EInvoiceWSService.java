package com.jalrolix.einvoicegw.ws;

import java.net.URL;

/**
 * Stand-in for the e-invoice gateway's web-service client factory. The gateway is a remote
 * server: no connection is opened and the address is not used.
 */
public class EInvoiceWSService {

    public EInvoiceWSService(URL wsdlLocation) {
    }

    public EInvoiceWS getEInvoiceWSPort() {
        return new EInvoiceWS();
    }
}

package com.jalrolix.einvoicegw.ws;

import java.net.URL;

/**
 * Stand-in for the e-invoice gateway's web-service client factory. The gateway is a remote
 * server: no connection is opened. As the real client fails when it cannot read the service
 * description at the address, the stand-in takes only an address on this machine (the setting
 * EINVOICE_WS_URL) and throws for any other.
 */
public class EInvoiceWSService {

    public EInvoiceWSService(URL wsdlLocation) {
        String host = wsdlLocation.getHost();
        if (!"localhost".equals(host) && !"127.0.0.1".equals(host)) {
            throw new IllegalStateException("Cannot read the service description at " + wsdlLocation);
        }
    }

    public EInvoiceWS getEInvoiceWSPort() {
        return new EInvoiceWS();
    }
}

/*
 * Part of the middleware stand-in (see StandInServer): the business QR merchant: terms, e-mail OTP, addresses, GST, bank account, documents.
 */
package com.paytm.goldengate.standin;

public class QrMerchantModule implements StandInServer.Module {

    private StandInServer server;

    @Override
    public void register(StandInServer server) {
        this.server = server;
    }
}

/*
 * Part of the middleware stand-in (see StandInServer): new-retail solutions for a business and the POS rental QR payment.
 */
package com.paytm.goldengate.standin;

public class RetailModule implements StandInServer.Module {

    private StandInServer server;

    @Override
    public void register(StandInServer server) {
        this.server = server;
    }
}

/*
 * Part of the middleware stand-in (see StandInServer): customers: KYC, savings account, profile QR and IVR.
 */
package com.paytm.goldengate.standin;

public class CustomerModule implements StandInServer.Module {

    private StandInServer server;

    @Override
    public void register(StandInServer server) {
        this.server = server;
    }
}

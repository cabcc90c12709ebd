/*
 * Part of the middleware stand-in (see StandInServer): small-merchant and BCA onboarding: categories, PIN codes, drop-downs, leads and their images.
 */
package com.paytm.goldengate.standin;

public class MerchantModule implements StandInServer.Module {

    private StandInServer server;

    @Override
    public void register(StandInServer server) {
        this.server = server;
    }
}

/*
 * Part of the middleware stand-in (see StandInServer): re-visits of onboarded merchants: business details, store location, visit records.
 */
package com.paytm.goldengate.standin;

public class RemerchantModule implements StandInServer.Module {

    private StandInServer server;

    @Override
    public void register(StandInServer server) {
        this.server = server;
    }
}

/*
 * Part of the middleware stand-in (see StandInServer): businesses (companies) of a customer: profile, PAN, solutions and their leads.
 */
package com.paytm.goldengate.standin;

public class BusinessModule implements StandInServer.Module {

    private StandInServer server;

    @Override
    public void register(StandInServer server) {
        this.server = server;
    }
}

/*
 * Part of the middleware stand-in (see StandInServer): the leads of each agent, dashboard, help links and sign-out (the main screen).
 */
package com.paytm.goldengate.standin;

public class MainModule implements StandInServer.Module {

    private StandInServer server;

    @Override
    public void register(StandInServer server) {
        this.server = server;
    }
}

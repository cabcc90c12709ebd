/*
 * Part of the middleware stand-in (see StandInServer): EDC (card machine) mapping: merchant ids, machine catalogue, rental payment, machine QR.
 */
package com.paytm.goldengate.standin;

public class EdcModule implements StandInServer.Module {

    private StandInServer server;

    @Override
    public void register(StandInServer server) {
        this.server = server;
    }
}

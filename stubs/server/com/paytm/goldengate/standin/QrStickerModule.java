/*
 * Part of the middleware stand-in (see StandInServer): QR stickers mapped to a customer's mobile or merchant ids.
 */
package com.paytm.goldengate.standin;

public class QrStickerModule implements StandInServer.Module {

    private StandInServer server;

    @Override
    public void register(StandInServer server) {
        this.server = server;
    }
}

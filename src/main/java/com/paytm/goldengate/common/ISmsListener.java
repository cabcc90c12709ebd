/*
 * Callback that SmsReceiver uses to hand over an incoming SMS's sender and its full body.
 */
package com.paytm.goldengate.common;

public interface ISmsListener {
    void onSmsReceived(String sender, String messageBody);
}

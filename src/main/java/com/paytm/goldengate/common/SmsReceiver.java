/*
 * Listens for SMS-received broadcasts, rebuilds the message from its PDUs and passes the sender
 * and the joined body to one listener. The listener has to be set through setSmsListener before a
 * message arrives; otherwise the message is parsed and then dropped.
 */
package com.paytm.goldengate.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

import com.paytm.goldengate.utilities.Constants;
import com.paytm.goldengate.utilities.Log;

/**
 * Broadcast receiver for sms receiving action
 */

public class SmsReceiver extends BroadcastReceiver {
    /**
     * Single listener slot; a later setSmsListener call replaces the earlier one, and null turns
     * delivery off.
     */
    private ISmsListener mSmsListener;

    public void setSmsListener(ISmsListener listener) {
        mSmsListener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            if (intent.getAction().equals("android.provider.Telephony.SMS_RECEIVED")) {
                Bundle bundle = intent.getExtras();
                SmsMessage[] msgs;
                String msgFrom = "";
                String msgBody = "";
                if (bundle != null) {
                    //---retrieve the SMS message received---
                    Object[] pdus = (Object[]) bundle.get("pdus");
                    msgs = new SmsMessage[pdus.length];
                    // A long SMS arrives as several PDUs, so the body parts are appended in order
                    // into one string, while the sender is taken from the last part.
                    for (int i = 0; i < msgs.length; i++) {
                        msgs[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);
                        msgFrom = msgs[i].getOriginatingAddress();
                        msgBody += msgs[i].getMessageBody();
                    }
                    // The listener is called once per broadcast, after all parts are joined, not
                    // once per PDU.
                    if (mSmsListener != null)
                        mSmsListener.onSmsReceived(msgFrom, msgBody);
                }
            }
        } catch (Exception e) {
            // Any failure, such as missing PDUs, is caught here so the receiver never throws, and
            // it is logged only when logging is enabled.
            if (Constants.IS_LOG_ENABLE) {
                Log.e("Exception", "sms exception", e);
            }
        }
    }
}

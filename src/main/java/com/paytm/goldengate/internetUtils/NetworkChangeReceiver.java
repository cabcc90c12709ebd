/*
 * Receives broadcasts and checks connectivity through ServiceManager. It notifies the listener
 * only when the network is unavailable. The listener is static, so every receiver instance shares
 * it. Each setListener call replaces it, and setting null stops notifications.
 */
package com.paytm.goldengate.internetUtils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NetworkChangeReceiver extends BroadcastReceiver {

    private static InternetNetworkChanged listener;

    @Override
    public void onReceive(Context context, Intent intent) {

        if (!checkNetworkAvailable(context) && listener != null) {
            listener.isInternetNetworkChanged();
        }
    }

    public static void setListener(InternetNetworkChanged mListener) {
        listener = mListener;
    }


    boolean checkNetworkAvailable(Context context) {
        ServiceManager serviceManager = new ServiceManager(context);
        return serviceManager.isNetworkAvailable();
    }
}

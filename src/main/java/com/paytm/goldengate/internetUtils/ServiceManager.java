/*
 * Answers whether the device has a connected active network, using the context given at
 * construction. A null context, a missing connectivity service or no active network all give
 * false.
 */
package com.paytm.goldengate.internetUtils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Connectivity check for NetworkChangeReceiver.
 */
public class ServiceManager {

    private final Context mContext;

    public ServiceManager(Context context) {
        mContext = context;
    }

    /**
     * True only when the active network is connected.
     */
    public boolean isNetworkAvailable() {
        if (mContext == null) {
            return false;
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        }
        // The result is null when there is no default network, and a network that is still
        // connecting does not count as available.
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }
}

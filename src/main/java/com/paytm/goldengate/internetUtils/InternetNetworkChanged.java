/*
 * NetworkChangeReceiver calls this method when a broadcast arrives while no network is available.
 */
package com.paytm.goldengate.internetUtils;

public interface InternetNetworkChanged {

    void isInternetNetworkChanged();
}

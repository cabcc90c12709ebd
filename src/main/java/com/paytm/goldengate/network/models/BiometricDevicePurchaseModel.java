/*
 * Carries a status code and URL as public string fields, so callers can read them directly as well
 * as through the getters.
 */
package com.paytm.goldengate.network.models;

import com.paytm.goldengate.network.IDataModel;

public class BiometricDevicePurchaseModel extends IDataModel {
    public String getStatusCode() {
        return statusCode;
    }

    public String getUrl() {

        return url;
    }

    public String statusCode;
    public String url;
}

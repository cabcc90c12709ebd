/*
 * Carries a status code and URL as public string fields, with getters that return them unchanged.
 */
package com.paytm.goldengate.network.models;

import com.paytm.goldengate.network.IDataModel;

public class FetchBenificiarySignUpModel extends IDataModel {
    public String getStatusCode() {
        return statusCode;
    }

    public String getUrl() {

        return url;
    }

    public String statusCode;
    public String url;
}

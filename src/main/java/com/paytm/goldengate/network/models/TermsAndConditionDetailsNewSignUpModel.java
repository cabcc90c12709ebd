/*
 * Holds a terms-and-conditions URL and its version string, exposed through getters only.
 */
package com.paytm.goldengate.network.models;

import com.paytm.goldengate.network.IDataModel;

public class TermsAndConditionDetailsNewSignUpModel extends IDataModel {

    private String url;
    private String version;

    public String getUrl() {
        return url;
    }

    public String getVersion() {
        return version;
    }
}

/*
 * Carries a terms URL with a status code, a status string and a success flag, all read-only from
 * outside.
 */
package com.paytm.goldengate.network.models;

import com.paytm.goldengate.network.IDataModel;

public class TermsAndConditionGetAadhaarModel extends IDataModel {
    private String statusCode;
    private String url;
    /**
     * Defaults to false, so isSuccess reports false unless the field is set from outside this
     * class.
     */
    private boolean success;
    private String status;

    public String getStatusCode() {
        return statusCode;
    }

    public String getUrl() {
        return url;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getStatus() {
        return status;
    }
}

package com.paytm.goldengate.network.models;

import com.paytm.goldengate.network.IDataModel;

/**
 * Token exchanged for a login code. The underscored names are the JSON keys and carry into the
 * getters.
 */
public class GetTokenModel extends IDataModel {

    private String access_token;
    private String error;
    private String error_description;

    public String getAccess_token() {
        return access_token;
    }

    public String getError() {
        return error;
    }

    public String getError_description() {
        return error_description;
    }
}

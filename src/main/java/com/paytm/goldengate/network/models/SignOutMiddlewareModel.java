/*
 * Read-only holder of an error string and its description.
 */
package com.paytm.goldengate.network.models;

import com.paytm.goldengate.network.IDataModel;

public class SignOutMiddlewareModel extends IDataModel {
    private String error;
    /**
     * The underscore name is kept in its getter, getError_description.
     */
    private String error_description;

    public String getError() {
        return error;
    }

    public String getError_description() {
        return error_description;
    }
}

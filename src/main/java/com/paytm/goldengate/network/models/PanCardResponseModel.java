/*
 * Read-only response holder with a status code and a success text.
 */
package com.paytm.goldengate.network.models;

import com.paytm.goldengate.network.IDataModel;

public class PanCardResponseModel extends IDataModel {

    private String statusCode, apiSuccess;

    public String getStatusCode() {
        return statusCode;
    }

    /**
     * Returns the apiSuccess field, even though the getter has a different name.
     */
    public String getSuccessMsg() {
        return apiSuccess;
    }
}

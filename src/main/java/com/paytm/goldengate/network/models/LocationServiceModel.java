/*
 * Read-only response holder carrying only a status code string, which stays null until filled.
 */
package com.paytm.goldengate.network.models;

import com.paytm.goldengate.network.IDataModel;

public class LocationServiceModel extends IDataModel {

    private String  statusCode;

    public String getStatusCode() {
        return statusCode;
    }
}

/*
 * Result of a PAN validation: a name, a message and an error code, each readable only through
 * getters.
 */
package com.paytm.goldengate.currentAccountIndv.data.model;

import com.paytm.goldengate.network.IDataModel;

public class CAIndvPanValidate extends IDataModel {
    private String name;

    private String message;

    private String errorCode;

    public String getName() {
        return name;
    }

    public String getMessage() {
        return message;
    }

    public String getErrorCode() {
        return errorCode;
    }
}

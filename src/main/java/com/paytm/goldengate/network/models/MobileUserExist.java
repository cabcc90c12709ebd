/*
 * Read-only response holder reporting whether an auth account exists, along with a message and a
 * customer id.
 */
package com.paytm.goldengate.network.models;

import com.paytm.goldengate.network.IDataModel;

public class MobileUserExist extends IDataModel {

    /**
     * Package-private and false by default, so an unfilled response reads as false.
     */
    boolean doesAuthAccountExist;
    String message;
    String custId;

    public boolean isDoesAuthAccountExist() {
        return doesAuthAccountExist;
    }

    public String getMessage() {
        return message;
    }

    public String getCustId() {
        return custId;
    }
}

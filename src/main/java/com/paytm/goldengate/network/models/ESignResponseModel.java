/*
 * Carries a status message and a terms-saved flag as public fields, which read null and false when
 * unset.
 */
package com.paytm.goldengate.network.models;

import com.paytm.goldengate.network.IDataModel;

public class ESignResponseModel extends IDataModel {

    public String statusMessage;
    public boolean tnCSaved;

    public String getStatusMessage() {
        return statusMessage;
    }

    public boolean istnCSaved() {
        return tnCSaved;
    }
}

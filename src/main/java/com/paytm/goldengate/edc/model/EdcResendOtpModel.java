package com.paytm.goldengate.edc.model;

import com.paytm.goldengate.network.IDataModel;

/**
 * Answer to resending the EDC mapping OTP; only the message is shown.
 */
public class EdcResendOtpModel extends IDataModel {

    private String displayMessage;

    public String getDisplayMessage() {
        return displayMessage;
    }
}

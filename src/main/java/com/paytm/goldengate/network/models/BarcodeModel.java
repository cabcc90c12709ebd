/*
 * Carries an error code, message, agent terms status and URL as strings, each exposed only through
 * a getter, so nothing in this class ever sets them.
 */
package com.paytm.goldengate.network.models;

import com.paytm.goldengate.network.IDataModel;

public class BarcodeModel extends IDataModel {

    private String errorCode;
    private String message;
    private String agentTncStatus;
    private String url;

    public BarcodeModel() {

    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getAgentTncStatus() {
        return agentTncStatus;
    }

    public String getUrl() {
        return url;
    }

    public String getMessage() {
        return message;
    }


}

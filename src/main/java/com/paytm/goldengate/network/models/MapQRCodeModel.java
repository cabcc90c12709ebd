/*
 * Read-only response holder with an error code, terms status, URL and message, all Strings that
 * stay null until filled; it declares no setters.
 */
package com.paytm.goldengate.network.models;

import com.paytm.goldengate.network.IDataModel;

public class MapQRCodeModel extends IDataModel {
    private String errorCode;
    private String agentTncStatus;
    private String url;
    private String message;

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

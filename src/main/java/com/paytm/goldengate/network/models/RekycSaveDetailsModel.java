/*
 * Read-only response holder with error and status codes, messages, a URL, and terms status,
 * version and URL.
 */
package com.paytm.goldengate.network.models;

import com.paytm.goldengate.network.IDataModel;

public class RekycSaveDetailsModel extends IDataModel {
    /**
     * Six String fields share one declaration; all stay null until filled, and each has its own
     * getter.
     */
    private String errorCode,statusCode,message,statusMessage,agentTncVersion,agentTncUrl;
    /**
     * False by default, and only a getter is declared for it.
     */
    private boolean agentTncStatus;
    private String url;

    public boolean isAgentTncStatus() {
        return agentTncStatus;
    }

    public String getAgentTncUrl() {
        return agentTncUrl;
    }

    public String getAgentTncVersion() {
        return agentTncVersion;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    public String getUrl() {
        return url;
    }
}

/*
 * Response holder for a document-to-status map, terms and agent KYC flags, a message and an error
 * code.
 */
package com.paytm.goldengate.network.models;

import com.paytm.goldengate.network.IDataModel;

import java.util.HashMap;
import java.util.Map;

public class KycImageStatusModel extends IDataModel {

    private boolean agentTncStatus;
    /**
     * Raw Map, so callers get Object keys and values and must cast them; it starts empty and stays
     * non-null unless reassigned.
     */
    private Map documentToStatus = new HashMap();
    /**
     * Defaults to true when the field is never assigned.
     */
    private boolean agentKycStatus = true;
    private String message;
    private String errorCode;

    public boolean isAgentTncStatus() {
        return agentTncStatus;
    }

    public Map getDocumentToStatus() {
        return documentToStatus;
    }

    public boolean isAgentKycStatus() {
        return agentKycStatus;
    }

    public String getMessage() {
        return message;
    }

    public String getErrorCode() {
        return errorCode;
    }
}

/*
 * Read-only response holder with an error code, a message, two URLs, a terms version and two
 * status flags, each exposed one-to-one through a getter with no logic. Its fields and getters
 * match KycDeltaPanDetailModel exactly. Unset booleans read false and unset strings read null.
 */
package com.paytm.goldengate.network.models;

import com.paytm.goldengate.network.IDataModel;

public class KycDeltaDetailModel extends IDataModel {

    private String errorCode;
    private boolean agentTncStatus;
    private String url;
    private String agentTncUrl;
    private String agentTncVersion;
    private String message;
    /**
     * Has no initializer, so isAadhaarVerificationStatus returns false until the field is
     * assigned.
     */
    private boolean aadhaarVerificationStatus;

    public String getErrorCode() {
        return errorCode;
    }

    public boolean isAgentTncStatus() {
        return agentTncStatus;
    }

    public String getUrl() {
        return url;
    }

    public String getAgentTncUrl() {
        return agentTncUrl;
    }

    public String getAgentTncVersion() {
        return agentTncVersion;
    }

    public String getMessage() {
        return message;
    }

    public boolean isAadhaarVerificationStatus() {
        return aadhaarVerificationStatus;
    }
}

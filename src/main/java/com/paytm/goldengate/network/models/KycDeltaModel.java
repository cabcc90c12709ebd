/*
 * Response holder that combines boolean flags for aadhaar, pan and bank detail with string fields
 * for pan_, the PAN status, the Aadhaar number and status, and the form60 status. It also carries
 * terms URLs and a version, an error code and a message. Every getter returns its field as stored,
 * with no defaults beyond Java's own: unset booleans read false and unset strings read null.
 */
package com.paytm.goldengate.network.models;

import com.paytm.goldengate.network.IDataModel;

public class KycDeltaModel extends IDataModel {

    private String message;
    private boolean aadhaar;
    private boolean aadhaarVerificationStatus;
    /**
     * The boolean pan and the string pan_ are separate fields read by separate getters, isPan and
     * getPan_; a change to one does not affect the other.
     */
    private boolean pan;
    private boolean bankDetail;
    private String errorCode;
    private boolean agentTncStatus;
    private String url;
    private String agentTncUrl;
    private String agentTncVersion;
    /**
     * Unlike the same flag in KycAddressModel and KycModel, this one has no initializer, so it
     * reads false when unset.
     */
    private boolean agentKycStatus;
    private String pan_;
    private String panStatus;
    private String aadhaarNumber;
    private String aadhaarStatus;
    /**
     * Like the other status fields here it is a free-form string; no set of allowed values is
     * checked in this class.
     */
    private String form60Status;

    public String getMessage() {
        return message;
    }

    public boolean isAadhaar() {
        return aadhaar;
    }

    public boolean isPan() {
        return pan;
    }

    public boolean isBankDetail() {
        return bankDetail;
    }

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

    public boolean isAgentKycStatus() {
        return agentKycStatus;
    }

    public String getPan_() {
        return pan_;
    }

    public String getPanStatus() {
        return panStatus;
    }

    public String getAadhaarNumber() {
        return aadhaarNumber;
    }

    public String getAadhaarStatus() {
        return aadhaarStatus;
    }

    public boolean isAadhaarVerificationStatus() {
        return aadhaarVerificationStatus;
    }

    public String getForm60Status() {
        return form60Status;
    }
}

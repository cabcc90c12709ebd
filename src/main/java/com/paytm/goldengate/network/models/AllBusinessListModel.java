/*
 * Getter-only response model with a list of business entries, the agent's KYC and terms status
 * with their URLs and the terms version, a message, an error code, and a pan with its holder name
 * and an editable flag.
 */
package com.paytm.goldengate.network.models;

import com.paytm.goldengate.network.IDataModel;

import java.util.ArrayList;

public class AllBusinessListModel extends IDataModel {
    private ArrayList<BusinessSROModel> businesses;
    private String kycUrl;
    private String message;
    private String errorCode;
    /**
     * Both status flags start false explicitly, so a response that lacks them reads as not done.
     */
    private boolean agentKycStatus=false;
    private boolean agentTncStatus=false;
    private String agentTncUrl;
    private String agentTncVersion;
    private String url;
    private String pan;
    private boolean panEditable;
    private String nameAsPerPan;

    /**
     * Returns the list itself rather than a copy, so changes made by callers show through this
     * model. It is null when no list has been populated.
     */
    public ArrayList<BusinessSROModel> getBusinesses() {
        return businesses;
    }

    public String getKycUrl() {
        return kycUrl;
    }

    public String getMessage() {
        return message;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public boolean isAgentKycStatus() {
        return agentKycStatus;
    }

    public boolean isAgentTncStatus() {
        return agentTncStatus;
    }

    public String getAgentTncUrl() {
        return agentTncUrl;
    }

    public String getAgentTncVersion() {
        return agentTncVersion;
    }

    public String getUrl() {
        return url;
    }

    public String getPan() {
        return pan;
    }

    public boolean isPanEditable() {
        return panEditable;
    }

    public String getNameAsPerPan() {
        return nameAsPerPan;
    }
}

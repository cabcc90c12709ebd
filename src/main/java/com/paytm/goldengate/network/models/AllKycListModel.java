/*
 * Getter-only response model with a message, an error code, a list of KYC entries, and an
 * agentKycStatus flag that starts true.
 */
package com.paytm.goldengate.network.models;

import com.paytm.goldengate.network.IDataModel;

import java.util.ArrayList;

public class AllKycListModel extends IDataModel {
    private String message;
    private String errorCode;
    private boolean agentKycStatus=true;

    private ArrayList<AllKycModel> kycLead;

    public String getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Reads the singular kycLead field under a plural name and returns the list itself, or null if
     * none was populated.
     */
    public ArrayList<AllKycModel> getKycLeads() {
        return kycLead;
    }

    public boolean isAgentKycStatus() {
        return agentKycStatus;
    }

}

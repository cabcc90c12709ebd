/*
 * Reports an error code, message, numeric status code, lead id, agent KYC status and a map from
 * string keys to sets of strings.
 */
package com.paytm.goldengate.network.models;

import com.paytm.goldengate.network.IDataModel;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class CreateMerchantModel extends IDataModel {

    private String errorCode;
    private String message;

    private int statusCode;
    private String leadId;

    /**
     * Defaults to true, so it reads true unless a false value is supplied.
     */
    private boolean agentKycStatus = true;

    private Map<String, Set<String>> entityToSolutionsMap = new HashMap<>();

    public CreateMerchantModel() {
    }


    public Map<String, Set<String>> getEntityToSolutionsMap() {
        return entityToSolutionsMap;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }

    public boolean isAgentKycStatus() {
        return agentKycStatus;
    }

    public String getLeadId() {
        return leadId;
    }

    /**
     * The only setter here, letting callers attach a lead id after the model is built.
     */
    public void setLeadId(String leadId) {
        this.leadId = leadId;
    }

    public int getStatusCode() {
        return statusCode;
    }
}

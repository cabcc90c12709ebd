/*
 * Response holder exposing a terms status string, a list of AllLeadsModel entries, an error code
 * and a message, all read-only.
 */
package com.paytm.goldengate.network.models;

import com.paytm.goldengate.network.IDataModel;

import java.util.ArrayList;

public class LeadsModel extends IDataModel {

    private String agentTncStatus;
    /**
     * Has no initializer, so getLeads returns null until the field is filled; check for null
     * before iterating.
     */
    private ArrayList<AllLeadsModel> leads;
    private String errorCode,message;

    public String getAgentTncStatus() {
        return agentTncStatus;
    }

    public ArrayList<AllLeadsModel> getLeads() {
        return leads;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }
}

/*
 * Response model that adds agent T&C and KYC flags, an entity-to-solutions map, a message and an
 * error code to IDataModel. It exposes getters only, and the flags are Boolean wrappers, so
 * callers must allow for null as well as true or false.
 */
package com.paytm.goldengate.currentAccountIndv.data.model;

import com.paytm.goldengate.network.IDataModel;

public class CACreateResponse extends IDataModel {

    private Boolean agentTncStatus;

    private Boolean agentKycStatus;

    private EntityToSolutionsMap entityToSolutionsMap;

    private String message;

    private String errorCode;


    public Boolean getAgentTncStatus() {
        return agentTncStatus;
    }

    public Boolean getAgentKycStatus() {
        return agentKycStatus;
    }

    public EntityToSolutionsMap getEntityToSolutionsMap() {
        return entityToSolutionsMap;
    }

    public String getMessage() {
        return message;
    }

    public String getErrorCode() {
        return errorCode;
    }
}

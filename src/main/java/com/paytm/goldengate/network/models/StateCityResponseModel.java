/*
 * Holds a state and a city, plus a message and an error code, all exposed through getters only.
 */
package com.paytm.goldengate.network.models;

import com.paytm.goldengate.network.IDataModel;

public class StateCityResponseModel extends IDataModel {

    private String message;
    private String errorCode;
    private String state;
    private String city;
    /**
     * Starts as true, so isAgentKycStatus reports true unless the field is overwritten outside
     * these getters.
     */
    private boolean agentKycStatus = true;

    public String getMessage() {
        return message;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getState() {
        return state;
    }

    public String getCity() {
        return city;
    }

    public boolean isAgentKycStatus() {
        return agentKycStatus;
    }
}

/*
 * Read-only response holder with state and status strings, an int HTTP status, request timing and
 * limit numbers, and flags for IVR, OTP, KYC and privilege; it declares no setters.
 */
package com.paytm.goldengate.network.models;

import com.paytm.goldengate.network.IDataModel;

public class SendIVRResponseModel extends IDataModel {

    private String state;
    /**
     * responseCode and status are Strings while httpStatus is an int, and each is read separately.
     */
    private String responseCode;
    private String status;
    private boolean ivrFlow;
    private int httpStatus;
    /**
     * Held as a long, unlike the int limits and times that follow.
     */
    private long requestTimeStamp;
    /**
     * These limits and times are primitives that read 0 when unfilled, which cannot be told apart
     * from a real zero; no range is checked.
     */
    private int minRequestLimit;
    private int maxRequestLimit;
    private int maxRequestTime;
    private int requestWaitTime;
    /**
     * Like the other flags, false by default.
     */
    private boolean otpEnable;
    private boolean agentKycStatus;
    private String message;
    private String ivrNumber;
    private boolean privilegeCustomer;

    public String getState() {
        return state;
    }

    public String getResponseCode() {
        return responseCode;
    }

    public int getHttpStatus() {
        return httpStatus;
    }

    public String getStatus() {
        return status;
    }

    public boolean isIvrFlow() {
        return ivrFlow;
    }

    public long getRequestTimeStamp() {
        return requestTimeStamp;
    }

    public int getMinRequestLimit() {
        return minRequestLimit;
    }

    public int getMaxRequestLimit() {
        return maxRequestLimit;
    }

    public int getMaxRequestTime() {
        return maxRequestTime;
    }

    public int getRequestWaitTime() {
        return requestWaitTime;
    }

    public boolean isOtpEnable() {
        return otpEnable;
    }

    public boolean isAgentKycStatus() {
        return agentKycStatus;
    }

    public String getMessage() {
        return message;
    }

    public String getIvrNumber() {
        return ivrNumber;
    }
    public boolean isPrivilegeCustomer() {
        return privilegeCustomer;
    }
}

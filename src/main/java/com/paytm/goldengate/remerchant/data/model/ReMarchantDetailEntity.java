package com.paytm.goldengate.remerchant.data.model;

import com.paytm.goldengate.network.IDataModel;

import java.util.LinkedHashMap;

/**
 * Server response with the details of a merchant being revisited: who the merchant is, the
 * allowed distance between the agent and the store, and the merchant's business solutions keyed
 * by solution, each with its address. Filled by Gson; it has no setters.
 */
public class ReMarchantDetailEntity extends IDataModel {
    private int statusCode;
    private String displayMessage;
    private String refId;
    private String custId;
    private String merchantName;
    private String mobile;
    private String agentName;
    private boolean kyc;
    private int locationValidationDistance;
    /**
     * Gson fills a LinkedHashMap, so the solutions keep the order of the response.
     */
    private LinkedHashMap<String, BusinessSolutionDetailEntity> solutionAddressMap;

    public int getStatusCode() {
        return statusCode;
    }

    public String getDisplayMessage() {
        return displayMessage;
    }

    public String getRefId() {
        return refId;
    }

    public String getCustId() {
        return custId;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public String getMobile() {
        return mobile;
    }

    public String getAgentName() {
        return agentName;
    }

    public boolean isKyc() {
        return kyc;
    }

    public int getLocationValidationDistance() {
        return locationValidationDistance;
    }

    public LinkedHashMap<String, BusinessSolutionDetailEntity> getSolutionAddressMap() {
        return solutionAddressMap;
    }
}

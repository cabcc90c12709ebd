/*
 * Read-only response holder with state, status, response code, message, a customer id, flags and
 * two nested detail objects.
 */
package com.paytm.goldengate.network.models;

import com.paytm.goldengate.main.model.CompanyDetails;
import com.paytm.goldengate.main.model.SavingAccountDetails;
import com.paytm.goldengate.network.IDataModel;

public class SendOTPMerchantModel extends IDataModel {

    private String state;
    private String status;
    private String responseCode;
    private String message;
    /**
     * Starts true, so isAgentKycStatus returns true unless the field is filled with false.
     */
    private boolean agentKycStatus = true;
    /**
     * False by default, so an unfilled response reads as false.
     */
    private boolean skipOtp;
    /**
     * Nested objects stay null until filled, and their getters return the stored references.
     */
    private SavingAccountDetails savingAccountDetails;
    private CompanyDetails companyDetails;
    private String custId;

    public String getState() {
        return state;
    }

    public String getStatus() {
        return status;
    }

    public String getResponseCode() {
        return responseCode;
    }

    public String getMessage() {
        return message;
    }

    public boolean isAgentKycStatus() {
        return agentKycStatus;
    }

    public boolean isSkipOtp() {
        return skipOtp;
    }

    public String getCustId() {
        return custId;
    }

    public CompanyDetails getCompanyDetails() {
        return companyDetails;
    }

    public SavingAccountDetails getSavingAccountDetails() {
        return savingAccountDetails;
    }
}

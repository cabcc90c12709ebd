/*
 * Carries bank details, a status code, a success message and an agent KYC status that defaults to
 * true.
 */
package com.paytm.goldengate.network.models;

import com.paytm.goldengate.network.IDataModel;

public class IfscModel extends IDataModel {
    public BankDetail bankDetails;
    /**
     * Public with no getter, so callers read it directly from the field.
     */
    public String statusCode;
    public String successMsg;

    private boolean agentKycStatus = true;

    public BankDetail getBankDetails() {
        return bankDetails;
    }

    public String getSuccessMsg() {
        return successMsg;
    }

    public boolean isAgentKycStatus() {
        return agentKycStatus;
    }

    /**
     * Non-static inner class holding only the bank name, read through getBankName.
     */
    public class BankDetail {
        private String bankName;

        public String getBankName() {
            return bankName;
        }
    }
}

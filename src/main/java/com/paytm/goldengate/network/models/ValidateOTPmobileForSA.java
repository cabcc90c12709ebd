/*
 * Holds the result of validating a mobile OTP. It has a move-back flag, a message, a wallet-prime
 * flag, a customer id, a KYC type and a lead id. The first five have setters, while the lead id
 * and agent KYC flag can only be read.
 */
package com.paytm.goldengate.network.models;

import com.paytm.goldengate.network.IDataModel;

public class ValidateOTPmobileForSA extends IDataModel {

    private boolean moveBack;
    private String message;
    private boolean walletPrime;
    private String custId;
    private String kycType;
    /**
     * Has no setter, so getLeadId returns null unless the field is assigned outside this class.
     */
    private String leadId;
    /**
     * Starts as true and has no setter, so isAgentKycStatus stays true unless assigned from
     * outside.
     */
    private boolean agentKycStatus = true;

    public boolean isMoveBack() {
        return moveBack;
    }

    public void setMoveBack(boolean moveBack) {
        this.moveBack = moveBack;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean isWalletPrime() {
        return walletPrime;
    }

    public void setWalletPrime(boolean walletPrime) {
        this.walletPrime = walletPrime;
    }

    public String getCustId() {
        return custId;
    }

    public String getLeadId() {
        return leadId;
    }

    public void setCustId(String custId) {
        this.custId = custId;
    }

    public String getKycType() {
        return kycType;
    }

    public void setKycType(String kycType) {
        this.kycType = kycType;
    }

    public boolean isAgentKycStatus() {
        return agentKycStatus;
    }
}

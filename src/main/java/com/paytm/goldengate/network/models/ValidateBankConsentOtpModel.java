/*
 * Holds the result of validating a bank consent OTP: a move-back flag, a message, a wallet-prime
 * flag, a customer id and a KYC type, each with a getter and setter. The agent KYC flag is the one
 * field with no setter.
 */
package com.paytm.goldengate.network.models;

import com.paytm.goldengate.network.IDataModel;

public class ValidateBankConsentOtpModel extends IDataModel {

    private boolean moveBack;
    private String message;
    private boolean walletPrime;
    private String custId;
    private String kycType;

    /**
     * Starts as true, and without a setter it keeps that value unless assigned outside this class.
     */
    private boolean agentKycStatus = true;

    public boolean isMoveBack() {
        return moveBack;
    }

    /**
     * Like every boolean field here that is not initialised, moveBack starts as false until this
     * setter or some outside assignment changes it.
     */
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

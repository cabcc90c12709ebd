/*
 * Holds the result of validating a KYC OTP. It has an invalid-OTP flag, a message, a wallet-prime
 * flag, a customer id, a KYC type, a lead id and a reference number. The invalid-OTP flag,
 * message, wallet-prime flag, customer id and KYC type have setters. The lead id, reference number
 * and agent KYC flag can only be read.
 */
package com.paytm.goldengate.network.models;

import com.paytm.goldengate.network.IDataModel;

public class ValidateOtpForKyc extends IDataModel {

    /**
     * Starts as false, so the OTP counts as valid unless this flag is set through setOtpInvalid or
     * from outside.
     */
    private boolean otpInvalid;
    private String message;
    private boolean walletPrime;
    private String custId;
    private String kycType;
    private String leadId;
    /**
     * Starts as true and has no setter, so it reports true unless assigned from outside the class.
     */
    private boolean agentKycStatus = true;
    /**
     * Read-only like leadId: it is null unless the field is filled in outside this class.
     */
    private String referenceNumber;

    public boolean isOtpInvalid() {
        return otpInvalid;
    }

    public void setOtpInvalid(boolean otpInvalid) {
        this.otpInvalid = otpInvalid;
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

    public String getReferenceNumber() {
        return referenceNumber;
    }
}

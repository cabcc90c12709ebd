/*
 * Holds the result of validating a user OTP. It has flow flags for move-back, proceed and abort, a
 * message, a wallet-prime flag, a customer id, a KYC type and a KYC name. It also has a KYC-done
 * flag, an agent KYC flag, and nested saving-account and company details objects. Proceed, abort,
 * the KYC name and both nested objects have getters only. Of the models here it is the only one
 * with a setter for the agent KYC flag.
 */
package com.paytm.goldengate.network.models;

import com.paytm.goldengate.main.model.CompanyDetails;
import com.paytm.goldengate.main.model.SavingAccountDetails;
import com.paytm.goldengate.network.IDataModel;

public class ValidateUserOtpModel extends IDataModel {
    private boolean moveBack;
    private String message;
    private boolean walletPrime;
    private String custId;
    private String kycType;
    /**
     * Proceed and abort are read-only and start as false, so neither flag is raised unless
     * assigned from outside this class.
     */
    private boolean proceed;
    private boolean abort;
    /**
     * The nested details objects are returned as stored, so callers get null whenever they were
     * never assigned and should check before use.
     */
    private SavingAccountDetails savingAccountDetails;
    private CompanyDetails companyDetails;
    private String kycName;
    /**
     * Starts as false; unlike kycName, it can be changed through setKycDone.
     */
    private boolean kycDone;

    /**
     * Defaults to true, and setAgentKycStatus is the only way shown here to change it.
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

    public void setCustId(String custId) {
        this.custId = custId;
    }

    public String getKycType() {
        return kycType;
    }

    public void setKycType(String kycType) {
        this.kycType = kycType;
    }

    public boolean isProceed() {
        return proceed;
    }

    public boolean isAbort() {
        return abort;
    }

    public SavingAccountDetails getSavingAccountDetails() {
        return savingAccountDetails;
    }

    public CompanyDetails getCompanyDetails() {
        return companyDetails;
    }

    public void setAgentKycStatus(boolean agentKycStatus) {
        this.agentKycStatus = agentKycStatus;
    }

    public boolean isAgentKycStatus() {
        return agentKycStatus;
    }

    public String getKycName() {
        return kycName;
    }

    public boolean isKycDone() {
        return kycDone;
    }

    public void setKycDone(boolean kycDone) {
        this.kycDone = kycDone;
    }
}

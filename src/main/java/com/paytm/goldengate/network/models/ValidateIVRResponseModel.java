/*
 * Describes an IVR validation result: status and error code strings, a message, a customer id and
 * a KYC type, plus booleans for moving back or next, bank request, wallet prime and pending
 * consent. Every field is read-only through its getter.
 */
package com.paytm.goldengate.network.models;

import com.paytm.goldengate.network.IDataModel;

public class ValidateIVRResponseModel extends IDataModel {
    private String status;
    private String custId;
    private String message;
    /**
     * None of the boolean fields are initialised, so each reads false until it is assigned from
     * outside this class.
     */
    private boolean moveBack;
    private boolean moveNext;
    private boolean bankRequested;
    private boolean walletPrime;
    private String kycType;
    /**
     * Like the other booleans, this is false when no value was assigned, so its getter cannot tell
     * "not pending" apart from "not set".
     */
    private boolean consentPending;
    private String errorCode;

    public boolean isMoveNext() {
        return moveNext;
    }

    public boolean isBankRequested() {
        return bankRequested;
    }

    public String getMessage() {
        return message;
    }

    public String getCustId() {
        return custId;
    }

    public String getKycType() {
        return kycType;
    }

    public String getStatus() {
        return status;
    }

    public boolean isMoveBack() {
        return moveBack;
    }

    public boolean isConsentPending() {
        return consentPending;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public boolean isWalletPrime() {
        return walletPrime;
    }
}

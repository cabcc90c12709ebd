/*
 * Response model for an Aadhaar-based KYC lookup. It holds a nested AadharResponse with identity
 * and address fields, a nested AadharError that wraps an AadharSubError, and top-level status
 * codes, a timestamp, an action, an action list and a mobile number. The identity getters read
 * through kycResponse and the error getters read through error and its subError, so each throws
 * NullPointerException when an object along its path is null. For example, a model with
 * kycResponse set and error null can be read with getUid but not with getCode.
 */
package com.paytm.goldengate.network.models;

import com.paytm.goldengate.network.IDataModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class KycResponseModel extends IDataModel {

    /**
     * The field is named kycResponse, but its getter is getAadharResponse; the flat identity
     * getters all read through it.
     */
    private AadharResponse kycResponse;
    private AadharError error;
    private String oAuthStatusCode;
    private String statusCode;
    private String statusMessage;
    /**
     * Starts as an empty list, so getActionList returns non-null unless the field is reassigned.
     * The list is returned live, so a caller's changes stay in the model.
     */
    private List<String> actionList = new ArrayList<>();
    /**
     * Defaults to true when the field is never assigned.
     */
    private boolean agentKycStatus = true;
    private String timeStamp;
    private String action;
    private String mobile;

    public List<String> getActionList() {
        return actionList;
    }

    public boolean isAgentKycStatus() {
        return agentKycStatus;
    }

    public AadharResponse getAadharResponse() {
        return kycResponse;
    }

    /**
     * getAadharSubError needs error to be non-null; getCode and getMessage also need subError to
     * be non-null, two levels deep.
     */
    public AadharSubError getAadharSubError() {
        return error.subError;
    }

    public String getCode() {
        return error.subError.code;
    }

    /**
     * Returns the sub-error message, not statusMessage; getStatusMessage reads that top-level
     * field.
     */
    public String getMessage() {
        return error.subError.message;
    }

    public AadharError getaadharError() {
        return error;
    }

    /**
     * This errorCode comes from the nested AadharError; the class has no top-level errorCode
     * field.
     */
    public String getErrorCode() {
        return error.errorCode;
    }

    public String getErrorMsg() {
        return error.errorMsg;
    }

    public String getoAuthStatusCode() {
        return oAuthStatusCode;
    }

    /**
     * statusCode, statusMessage and oAuthStatusCode are top-level strings read without touching a
     * nested object, so their getters work when error and kycResponse are null.
     */
    public String getStatusCode() {
        return statusCode;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    public String getRequestId() {
        return kycResponse.requestId;
    }

    public String getUid() {
        return kycResponse.uid;
    }

    public String getDob() {
        return kycResponse.dob;
    }

    public String getGender() {
        return kycResponse.gender;
    }

    public String getName() {
        return kycResponse.name;
    }

    public String getPhone() {
        return kycResponse.phone;
    }

    public String getCo() {
        return kycResponse.co;
    }

    public String getCoName() {
        return kycResponse.coName;
    }

    public String getDistrict() {
        return kycResponse.district;
    }

    public String getHouse() {
        return kycResponse.house;
    }

    public String getLandMark() {
        return kycResponse.landMark;
    }

    public String getLocation() {
        return kycResponse.location;
    }

    public String getPostalCode() {
        return kycResponse.postalCode;
    }

    public String getPostOffice() {
        return kycResponse.postOffice;
    }

    public String getState() {
        return kycResponse.state;
    }

    public String getStreet() {
        return kycResponse.street;
    }

    public String getSubdist() {
        return kycResponse.subdist;
    }

    public String getVtc() {
        return kycResponse.vtc;
    }

    public String getVtcCode() {
        return kycResponse.vtcCode;
    }

    public String getPhoto() {
        return kycResponse.photo;
    }

    public String getEmailAddress() {
        return kycResponse.emailAddress;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public String getAction() {
        return action;
    }

    /**
     * mobile is a top-level field, separate from the phone inside kycResponse that getPhone
     * returns.
     */
    public String getMobile() {
        return mobile;
    }

    /**
     * These nested types are non-static inner classes with private fields, reachable only through
     * the enclosing class's getters. Serializing one also writes the enclosing KycResponseModel.
     */
    public class AadharError implements Serializable {
        private AadharSubError subError;
        private String errorCode;
        private String errorMsg;
    }

    public class AadharSubError implements Serializable {

        private String code;
        private String message;
    }

    /**
     * Every field is a String, including dob and postalCode, so any parsing of dates or codes is
     * left to callers.
     */
    public class AadharResponse implements Serializable {
        private String requestId;
        private String uid;
        private String dob;
        private String gender;
        private String name;
        private String phone;
        private String co;
        private String coName;
        private String district;
        private String house;
        private String landMark;
        private String location;
        private String postalCode;
        private String postOffice;
        private String state;
        private String street;
        private String subdist;
        private String vtc;
        private String vtcCode;
        private String photo;
        private String emailAddress;
    }
}

/*
 * Response model extending IDataModel that carries status flags, KYC state, personal details, a
 * document list, a message and an error code. It has only getters, so a deserializer fills the
 * fields through the no-args constructor.
 */
package com.paytm.goldengate.main.model;

import com.paytm.goldengate.network.IDataModel;

import java.util.List;

public class EmployeeDetails extends IDataModel {

    private String responseCode;
    /**
     * Boxed Booleans stay null when the payload omits them, and unboxing a null would throw
     * NullPointerException.
     */
    private Boolean agentTncStatus;
    private Boolean agentKycStatus;
    /**
     * Held as a String, unlike the Boolean status flags above.
     */
    private String isKycDone;
    private String name;
    private String firstname;
    private String lastname;
    private String dob;
    private String gender;
    /**
     * Starts as null and stays null if the payload has no documents, so callers must check it
     * before iterating.
     */
    private List<Document> documents = null;
    private String message;
    private String errorCode;

    /**
     * No args constructor for use in serialization
     */
    public EmployeeDetails() {
    }


    public String getResponseCode() {
        return responseCode;
    }


    public Boolean getAgentTncStatus() {
        return agentTncStatus;
    }


    public Boolean getAgentKycStatus() {
        return agentKycStatus;
    }


    public String getIsKycDone() {
        return isKycDone;
    }


    public String getName() {
        return name;
    }

    public String getFirstname() {
        return firstname;
    }

    public String getLastname() {
        return lastname;
    }

    public String getDob() {
        return dob;
    }

    public String getGender() {
        return gender;
    }

    public List<Document> getDocuments() {
        return documents;
    }

    public String getMessage() {
        return message;
    }

    public String getErrorCode() {
        return errorCode;
    }
}

/*
 * Holds identity details: first and last name, full name, gender, a KYC-done value, an error code,
 * a message and a list of Documents. Each document has a value, code, the form it was submitted as
 * and an editable-action message.
 */
package com.paytm.goldengate.network.models;

import com.paytm.goldengate.network.IDataModel;

import java.util.ArrayList;

public class FetchAadharDetailsModel extends IDataModel {
    public String errorCode;
    private String firstname;
    private String gender;
    /**
     * Stored as a String, not a boolean, so callers compare its text rather than test a flag.
     */
    private String isKycDone;
    private String lastname;
    String message;
    private String name;
    private ArrayList<Documents> documents;


    public String getErrorCode() {
        return errorCode;
    }

    public String getFirstname() {
        return firstname;
    }

    public String getGender() {
        return gender;
    }

    public String getIsKycDone() {
        return isKycDone;
    }

    public String getLastname() {
        return lastname;
    }

    public String getName() {
        return name;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<Documents> getDocuments() {
        return documents;
    }

    /**
     * Non-static inner class with package-private fields, so code outside this package reads them
     * only through the getters.
     */
    public class Documents {

        String docValue;
        String docCode;
        String submittedAs;
        String editableActionMsg;

        public String getEditableActionMsg() {
            return editableActionMsg;
        }

        public String getDocCode() {
            return docCode;
        }

        public String getDocValue() {
            return docValue;
        }

        public String getSubmittedAs() {
            return submittedAs;
        }
    }
}

/*
 * Getter-only response model with a message, an error code and a list of merchant lead entries.
 */
package com.paytm.goldengate.network.models;

import com.paytm.goldengate.network.IDataModel;

import java.util.ArrayList;

public class AllMerchantListModel extends IDataModel {

    private ArrayList<AllMerchantModel> merchantLead;
    private String message;
    private String errorCode;

    public String getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Reads the merchantLead field and returns the list itself rather than a copy, or null if none
     * was populated.
     */
    public ArrayList<AllMerchantModel> getMerchantLeads() {
        return merchantLead;
    }
}

/*
 * Getter-only response model with a message, an error code and a list of merchant id entries.
 * getMerchantIds reads the mids field and returns that list itself, or null.
 */
package com.paytm.goldengate.network.models;

import com.paytm.goldengate.network.IDataModel;

import java.util.ArrayList;

public class AllMerchantIdListModel extends IDataModel {
    private String message;
    private String errorCode;
    private ArrayList<AllMerchantIdsModel> mids;

    public String getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<AllMerchantIdsModel> getMerchantIds() {
        return mids;
    }

}

/*
 * Carries a category and sub-category with a message, an error code and an agent terms status,
 * which is kept as a String rather than a boolean. All of these are read only through getters.
 */
package com.paytm.goldengate.network.models;

import com.paytm.goldengate.network.IDataModel;

public class FetchCategoryModel extends IDataModel {

    public FetchCategoryModel() {
    }

    private String message;
    private String agentTncStatus;
    private String category;
    private String subCategory;
    private String errorCode;

    public String getMessage() {
        return message;
    }

    public String getAgentTncStatus() {
        return agentTncStatus;
    }

    public String getCategory() {
        return category;
    }

    public String getSubCategory() {
        return subCategory;
    }

    public String getErrorCode() {
        return errorCode;
    }
}

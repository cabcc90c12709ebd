/*
 * Maps a JSON response onto agent KYC and terms status, the terms URL and version, an error code,
 * a KYC URL, a message, a URL, a list of GST exemption categories and GST state info.
 * SerializedName ties each outer field to its JSON key. GstStateInfo carries a state code and
 * name, and each GstExemptionCategory carries a category and sub-category.
 */
package com.paytm.goldengate.network.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.paytm.goldengate.network.IDataModel;

import java.util.List;

public class GstExemptionCategoryModel extends IDataModel {

    /**
     * Boxed Boolean, so it stays null when the key is absent and callers must check for null
     * before unboxing. Expose only matters when Gson is built to skip fields without it.
     */
    @SerializedName("agentKycStatus")
    @Expose
    private Boolean agentKycStatus;
    @SerializedName("agentTncStatus")
    @Expose
    private Boolean agentTncStatus;
    @SerializedName("agentTncUrl")
    @Expose
    private String agentTncUrl;
    @SerializedName("agentTncVersion")
    @Expose
    private String agentTncVersion;
    @SerializedName("errorCode")
    @Expose
    private String errorCode;
    /**
     * Starts null, so getGstExemptionCategories returns null rather than an empty list when the
     * key is absent.
     */
    @SerializedName("gstExemptionCategories")
    @Expose
    private List<GstExemptionCategory> gstExemptionCategories = null;
    @SerializedName("gstStateInfo")
    @Expose
    private GstStateInfo gstStateInfo;
    @SerializedName("kycUrl")
    @Expose
    private String kycUrl;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("url")
    @Expose
    private String url;


    public Boolean getAgentKycStatus() {
        return agentKycStatus;
    }

    public Boolean getAgentTncStatus() {
        return agentTncStatus;
    }

    public String getAgentTncUrl() {
        return agentTncUrl;
    }

    public String getAgentTncVersion() {
        return agentTncVersion;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public List<GstExemptionCategory> getGstExemptionCategories() {
        return gstExemptionCategories;
    }

    public GstStateInfo getGstStateInfo() {
        return gstStateInfo;
    }

    public String getKycUrl() {
        return kycUrl;
    }

    public String getMessage() {
        return message;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Non-static inner class, so each state info instance belongs to an enclosing
     * GstExemptionCategoryModel.
     */
    public class GstStateInfo {

        private String code;
        private String stateName;

        public String getCode() {
            return code;
        }

        public String getStateName() {
            return stateName;
        }
    }

    public class GstExemptionCategory {


        private String category;
        private String subCategory;

        public String getSubCategory() {
            return subCategory;
        }

        public String getCategory() {
            return category;
        }
    }

}

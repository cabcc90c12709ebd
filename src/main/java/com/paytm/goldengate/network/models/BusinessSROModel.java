/*
 * Serializable record of one business and its lead: names, category and sub-category, entity type,
 * business and lead ids, PAN, stage, customer id, uuid, KYC name, name as per PAN and an openable
 * flag. It implements only Serializable, not IDataModel, and BusinessProfileModel holds one as its
 * businessSRO field. Every field is read through getters only.
 */
package com.paytm.goldengate.network.models;

import java.io.Serializable;

public class BusinessSROModel implements Serializable {

    private String businessName;
    private String businessOwnerName;
    private String category;
    private String entityType;
    private String kybBusinessId;
    private String leadId;
    private String pan;
    private String subCategory;
    private String stage;
    private String custId;
    private String uuid;
    private String kycName;
    private String nameAsPerPan;


    /**
     * Primitive flag defaulting to false, so a business reads as not openable when no value is
     * set.
     */
    private boolean openable;


    public BusinessSROModel() {

    }

    public String getBusinessName() {
        return businessName;
    }

    public String getBusinessOwnerName() {
        return businessOwnerName;
    }

    public String getCategory() {
        return category;
    }

    public String getEntityType() {
        return entityType;
    }

    public String getKybBusinessId() {
        return kybBusinessId;
    }

    public String getLeadId() {
        return leadId;
    }

    public String getPan() {
        return pan;
    }

    public String getSubCategory() {
        return subCategory;
    }

    public String getStage() {
        return stage;
    }

    public String getCustId() {
        return custId;
    }

    public String getUuid() {
        return uuid;
    }

    public String getKycName() {
        return kycName;
    }

    public String getNameAsPerPan() {
        return nameAsPerPan;
    }

    public boolean isOpenable() {
        return openable;
    }
}

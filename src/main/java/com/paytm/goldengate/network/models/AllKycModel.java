/*
 * Data holder for one KYC lead: substage, mobile, customer id, name, id, assignment, KYC type and
 * two open-form flags. It does not extend IDataModel, and its string fields read null until they
 * are populated.
 */
package com.paytm.goldengate.network.models;

public class AllKycModel {
    private String leadSubstage;
    private String mobile;
    private String individualCustId;
    private String name;
    private boolean kycOpenForm;
    private String id;
    private String assigned;
    private String kycType;
    private boolean selectKycOpenForm;


    public boolean isKycOpenForm() {
        return kycOpenForm;
    }

    /**
     * kycOpenForm is the only field with a setter. selectKycOpenForm has only a getter, so the two
     * flags can hold different values.
     */
    public void setKycOpenForm(boolean kycOpenForm) {
        this.kycOpenForm = kycOpenForm;
    }

    public String getName() {
        return name;
    }

    public String getIndividualCustId() {
        return individualCustId;
    }

    public String getMobile() {
        return mobile;
    }

    public String getAssigned() {
        return assigned;
    }

    public String getId() {
        return id;
    }


    public String getLeadSubstage() {
        return leadSubstage;
    }

    public String getKycType() {
        return kycType;
    }

    public boolean isSelectKycOpenForm() {
        return selectKycOpenForm;
    }

}

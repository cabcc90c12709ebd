/*
 * Groups lead entries by kind. Most fields hold a single AllMerchantModel, kycLead holds an
 * AllKycModel, and revisitLeads holds a list. The class does not extend IDataModel and has no
 * setters, so every field reads null until it is populated from outside. Several getter names
 * differ from the field they read, so check each getter's body to see which entry it returns.
 */
package com.paytm.goldengate.network.models;

import java.util.List;

public class AllLeadsModel {

    private AllMerchantModel caLead;
    private AllMerchantModel limitedCALead;
    private AllMerchantModel saLead;
    private AllMerchantModel caIndividualLead;
    private AllMerchantModel resellerIndividualLead;
    private AllMerchantModel dealsMerchant;
    private AllMerchantModel p2pLead;
    private AllKycModel kycLead;
    private AllMerchantModel bankingLead;
    private AllMerchantModel kycPointLead;
    private AllMerchantModel resellerCompanyLead;
    private AllMerchantModel bcaLead;
    private AllMerchantModel cashInPointLead;
    private AllMerchantModel companyLead;
    private AllMerchantModel p2p100KLead;
    private List<AllMerchantModel> revisitLeads;
    private AllMerchantModel mallMerchant;
    private AllMerchantModel pos;
    private AllMerchantModel foodDelivery;
    private AllMerchantModel groceryDelivery;
    private AllMerchantModel pharmacyDelivery;
    private AllMerchantModel qrMerchantLead;

    public AllMerchantModel getMallMerchant() {
        return mallMerchant;
    }

    public AllMerchantModel getPos() {
        return pos;
    }

    public AllMerchantModel getFoodDelivery() {
        return foodDelivery;
    }

    public AllMerchantModel getPharmacyDelivery() {
        return pharmacyDelivery;
    }

    public AllMerchantModel getGroceryDelivery() {
        return groceryDelivery;
    }

    public AllMerchantModel getDealsMerchant() {
        return dealsMerchant;
    }

    /**
     * The name is singular, but it returns the whole revisitLeads list, or null.
     */
    public List<AllMerchantModel> getRevisitLead() {
        return revisitLeads;
    }

    /**
     * Reads companyLead, and getAllBankingLead reads bankingLead. Both use the getAll prefix but
     * each returns one entry, not a list.
     */
    public AllMerchantModel getAllCompanyLead() {
        return companyLead;
    }

    public AllMerchantModel getAllBankingLead() {
        return bankingLead;
    }

    /**
     * Despite its generic name, this returns the p2pLead entry.
     */
    public AllMerchantModel getAllMerchantModel() {
        return p2pLead;
    }

    /**
     * Reads kycPointLead, which is an AllMerchantModel and is separate from the AllKycModel
     * returned by getAllKycModel.
     */
    public AllMerchantModel getAllkycPointLead() {
        return kycPointLead;
    }

    /**
     * Reads resellerCompanyLead. The individual reseller entry is a separate field, returned by
     * getResellerIndividualLead.
     */
    public AllMerchantModel getAllResellerPointLead() {
        return resellerCompanyLead;
    }

    /**
     * Reads the bcaLead field.
     */
    public AllMerchantModel getAllBcLead() {
        return bcaLead;
    }


    /**
     * Returns kycLead, the only field typed AllKycModel rather than AllMerchantModel.
     */
    public AllKycModel getAllKycModel() {
        return kycLead;
    }

    public AllMerchantModel getAllCashPointLead() {
        return cashInPointLead;
    }

    public AllMerchantModel getP2p100KLead() {
        return p2p100KLead;
    }

    public AllMerchantModel getCaLead() {
        return caLead;
    }

    public AllMerchantModel getSaLead() {
        return saLead;
    }

    public AllMerchantModel getCaIndividualLead() {
        return caIndividualLead;
    }

    public AllMerchantModel getResellerIndividualLead() {
        return resellerIndividualLead;
    }

    public AllMerchantModel getLimitedCALead() {
        return limitedCALead;
    }

    public AllMerchantModel getQrMerchantLead() {
        return qrMerchantLead;
    }
}

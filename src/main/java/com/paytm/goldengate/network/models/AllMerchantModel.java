/*
 * Data holder for one merchant lead, and the entry type that AllLeadsModel holds for most lead
 * kinds. It has every field of AllCashPointModel plus five more: kybBusinessId, businessLeadId,
 * entityType, solutionType and kycName. It does not extend IDataModel. merchantOpenForm is the
 * only field with a setter, and every other field reads null or false until it is populated from
 * outside this class.
 */
package com.paytm.goldengate.network.models;

public class AllMerchantModel {
    private String nameOfShop;
    private String merchantType;
    private String stage;
    private String nameOfCustomer;
    private String mobileNumberOfCustomer;
    /**
     * Check values such as this one and the sticker fields are strings rather than booleans, so
     * callers compare text and must allow for null.
     */
    private String basicDetailsDataEntryOk;
    private boolean merchantOpenForm;
    private String id;
    private String walletType;
    private String category;
    private String subCategory;
    private String substage;
    private String paytmAcceptedStickerWorking;
    private String qrCodeMappingOk;
    private String merchantCustId;
    private String qrStickerOk;
    /**
     * The field and its getter share the name isRejected, and the value starts false.
     */
    private boolean isRejected;
    private String shopFrontPhotoO;
    private String vehicleNumberPhotoOk;
    /**
     * kybBusinessId and businessLeadId are separate ids with their own getters. Neither is derived
     * from id.
     */
    private String kybBusinessId;
    private String businessLeadId;
    private String entityType;
    private String solutionType;
    private String kycName;

    public String getKycName() {
        return kycName;
    }

    public String getSolutionType() {
        return solutionType;
    }

    public boolean isRejected() {
        return isRejected;
    }

    public String getBasicDetailsDataEntryOk() {
        return basicDetailsDataEntryOk;
    }

    public String getQrCodeMappingOk() {
        return qrCodeMappingOk;
    }

    public String getShopFrontPhotoO() {
        return shopFrontPhotoO;
    }

    public String getPaytmAcceptedStickerWorking() {
        return paytmAcceptedStickerWorking;
    }

    public String getQrStickerOk() {
        return qrStickerOk;
    }

    public String getVehicleNumberPhotoOk() {
        return vehicleNumberPhotoOk;
    }

    public String getCategory() {
        return category;
    }

    public String getSubCategory() {
        return subCategory;
    }

    public boolean isMerchantOpenForm() {
        return merchantOpenForm;
    }

    /**
     * This is the only setter here, so the open-form flag is the one value callers can change on
     * an entry after it is loaded.
     */
    public void setMerchantOpenForm(boolean merchantOpenForm) {
        this.merchantOpenForm = merchantOpenForm;
    }

    public String getNameOfShop() {
        return nameOfShop;
    }

    public String getSubstage() {
        return substage;
    }

    public String getMerchantCustId() {
        return merchantCustId;
    }

    public String getMerchantType() {
        return merchantType;
    }

    public String getId() {
        return id;
    }

    public String getWalletType() {
        return walletType;
    }

    public String getStage() {
        return stage;
    }

    public String getNameOfCustomer() {
        return nameOfCustomer;
    }

    public String getMobileNumberOfCustomer() {
        return mobileNumberOfCustomer;
    }

    public String getEntityType() {
        return entityType;
    }

    public String getBusinessLeadId() {
        return businessLeadId;
    }

    public String getKybBusinessId() {
        return kybBusinessId;
    }
}

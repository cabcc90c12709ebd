/*
 * Data holder for a single lead entry: shop and customer names, a mobile number, ids, category and
 * subcategory, stage and substage, several check values held as strings, and two flags. Unlike the
 * response models nearby, it does not extend IDataModel. merchantOpenForm is the only field with a
 * setter. Every other field reads null or false until it is populated from outside this class.
 */
package com.paytm.goldengate.network.models;

public class AllCashPointModel {
    /**
     * The ...Ok fields and the sticker field are strings, not booleans. Callers therefore compare
     * text instead of testing a flag, and must allow for null when a value was not filled.
     */
    private String basicDetailsDataEntryOk;
    private String category;
    private boolean merchantOpenForm;
    private String nameOfShop;
    private String substage;
    private String paytmAcceptedStickerWorking;
    private String qrCodeMappingOk;
    private String nameOfCustomer;
    private String mobileNumberOfCustomer;
    private String merchantCustId;
    private String merchantType;
    private String id;
    private String walletType;
    private String subCategory;
    private String stage;
    private String qrStickerOk;
    private String vehicleNumberPhotoOk;
    /**
     * The field and its getter share the name isRejected, and the value starts false.
     */
    private boolean isRejected;
    private String shopFrontPhotoO;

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
     * This is the only setter, so whether the form is open is the one value callers can change on
     * an entry after it is built.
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

}

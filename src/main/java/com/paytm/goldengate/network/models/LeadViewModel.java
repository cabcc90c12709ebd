/*
 * Mutable holder for one lead's display and form state: a flat set of private fields, each with a
 * getter and a setter that read or overwrite the field with no checks, conversion or side effects.
 * Nothing links one field to another, so callers must set every field they later read. Strings
 * stay null, booleans stay false and the int stays zero until a setter runs. The only field that
 * is not a String or a primitive is a reference to an AllKycModel. No equals, hashCode or toString
 * is declared, so two instances holding the same values are not equal.
 */
package com.paytm.goldengate.network.models;

public class LeadViewModel {
    /**
     * Held by reference: getKycLead returns the same object that was passed to setKycLead, so a
     * change made through either caller is seen by both.
     */
    private AllKycModel kycLead;

    private String id;
    /**
     * Independent of leadSubstage, and neither setter updates the other, so a reader must use the
     * same field the writer filled.
     */
    private String substage;
    private String stage;
    private String nameOfCustomer;
    private String merchantType;
    private String mobileNumberOfCustomer;
    private String merchantCustId;
    private String nameOfShop;
    private String category;
    private String walletType;
    private String subCategory;
    /**
     * This flag, kycOpenForm and selectKycOpenForm are separate booleans; each starts false and
     * changes only through its own setter.
     */
    private boolean merchantOpenForm;
    private String kybBusinessId;
    private String entityType;
    /**
     * The field keeps its is prefix while the accessors are isRejected and setRejected; the
     * setter's parameter has a different name, so it assigns without this.
     */
    private boolean isRejected;
    /**
     * These values are held as Strings, not booleans, so comparing them is up to the caller, and
     * null means the field was never set.
     */
    private String basicDetailsDataEntryOk;
    private String qrCodeMappingOk;
    private String shopFrontPhotoO;
    private String paytmAcceptedStickerWorking;
    private String qrStickerOk;
    private String vehicleNumberPhotoOk;
    private String businessLeadId;
    private String kycName;
    private String solutionType;
    /**
     * mobile and name are separate from mobileNumberOfCustomer and nameOfCustomer, and no setter
     * copies one into the other.
     */
    private String mobile;
    private String name;
    private String assigned;
    private String leadSubstage;
    private String individualCustId;
    private String kycType;
    private boolean kycOpenForm;
    private boolean selectKycOpenForm;
    /**
     * Two fields share one declaration; userType and dbQueryUserType are set and read
     * independently.
     */
    private String userType,dbQueryUserType;
    /**
     * A primitive int, so it reads 0 before setSolutionPositon runs, and that cannot be told apart
     * from an explicit 0; no range is enforced.
     */
    private int solutionPositon;
    /**
     * Separate from entityType; each has its own getter and setter, and setting one leaves the
     * other unchanged.
     */
    private String dbQueryEntityType;

    /**
     * Like isRejected, the field keeps its is prefix while the setter is named setKycEntry.
     */
    private boolean isKycEntry;
    /**
     * Stored exactly as given; it is not built from name, nameOfShop or any other field.
     */
    private String leadDisplayName;

    public AllKycModel getKycLead() {
        return kycLead;
    }

    public String getId() {
        return id;
    }

    public String getSubstage() {
        return substage;
    }

    public String getStage() {
        return stage;
    }

    public String getNameOfCustomer() {
        return nameOfCustomer;
    }

    public String getMerchantType() {
        return merchantType;
    }

    public String getMobileNumberOfCustomer() {
        return mobileNumberOfCustomer;
    }

    public String getMerchantCustId() {
        return merchantCustId;
    }

    public String getNameOfShop() {
        return nameOfShop;
    }

    public String getCategory() {
        return category;
    }

    public String getWalletType() {
        return walletType;
    }

    public String getSubCategory() {
        return subCategory;
    }

    public boolean isMerchantOpenForm() {
        return merchantOpenForm;
    }

    public String getKybBusinessId() {
        return kybBusinessId;
    }

    public String getEntityType() {
        return entityType;
    }

    /**
     * Returns only the stored flag; it is not worked out from stage, substage or any other field.
     */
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

    public String getBusinessLeadId() {
        return businessLeadId;
    }

    public String getKycName() {
        return kycName;
    }

    public String getSolutionType() {
        return solutionType;
    }

    public String getMobile() {
        return mobile;
    }

    public String getName() {
        return name;
    }

    public String getAssigned() {
        return assigned;
    }

    public String getLeadSubstage() {
        return leadSubstage;
    }

    public String getIndividualCustId() {
        return individualCustId;
    }

    public String getKycType() {
        return kycType;
    }

    public boolean isKycOpenForm() {
        return kycOpenForm;
    }

    public boolean isSelectKycOpenForm() {
        return selectKycOpenForm;
    }

    /**
     * Accepts null, after which getKycLead returns null.
     */
    public void setKycLead(AllKycModel kycLead) {
        this.kycLead = kycLead;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setSubstage(String substage) {
        this.substage = substage;
    }

    public void setStage(String stage) {
        this.stage = stage;
    }

    public void setNameOfCustomer(String nameOfCustomer) {
        this.nameOfCustomer = nameOfCustomer;
    }

    public void setMerchantType(String merchantType) {
        this.merchantType = merchantType;
    }

    public void setMobileNumberOfCustomer(String mobileNumberOfCustomer) {
        this.mobileNumberOfCustomer = mobileNumberOfCustomer;
    }

    public void setMerchantCustId(String merchantCustId) {
        this.merchantCustId = merchantCustId;
    }

    public void setNameOfShop(String nameOfShop) {
        this.nameOfShop = nameOfShop;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setWalletType(String walletType) {
        this.walletType = walletType;
    }

    public void setSubCategory(String subCategory) {
        this.subCategory = subCategory;
    }

    public void setMerchantOpenForm(boolean merchantOpenForm) {
        this.merchantOpenForm = merchantOpenForm;
    }

    public void setKybBusinessId(String kybBusinessId) {
        this.kybBusinessId = kybBusinessId;
    }

    public void setEntityType(String entityType) {
        this.entityType = entityType;
    }

    public void setRejected(boolean rejected) {
        isRejected = rejected;
    }

    public void setBasicDetailsDataEntryOk(String basicDetailsDataEntryOk) {
        this.basicDetailsDataEntryOk = basicDetailsDataEntryOk;
    }

    public void setQrCodeMappingOk(String qrCodeMappingOk) {
        this.qrCodeMappingOk = qrCodeMappingOk;
    }

    public void setShopFrontPhotoO(String shopFrontPhotoO) {
        this.shopFrontPhotoO = shopFrontPhotoO;
    }

    public void setPaytmAcceptedStickerWorking(String paytmAcceptedStickerWorking) {
        this.paytmAcceptedStickerWorking = paytmAcceptedStickerWorking;
    }

    public void setQrStickerOk(String qrStickerOk) {
        this.qrStickerOk = qrStickerOk;
    }

    public void setVehicleNumberPhotoOk(String vehicleNumberPhotoOk) {
        this.vehicleNumberPhotoOk = vehicleNumberPhotoOk;
    }

    public void setBusinessLeadId(String businessLeadId) {
        this.businessLeadId = businessLeadId;
    }

    public void setKycName(String kycName) {
        this.kycName = kycName;
    }

    public void setSolutionType(String solutionType) {
        this.solutionType = solutionType;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAssigned(String assigned) {
        this.assigned = assigned;
    }

    public void setLeadSubstage(String leadSubstage) {
        this.leadSubstage = leadSubstage;
    }

    public void setIndividualCustId(String individualCustId) {
        this.individualCustId = individualCustId;
    }

    public void setKycType(String kycType) {
        this.kycType = kycType;
    }

    public void setKycOpenForm(boolean kycOpenForm) {
        this.kycOpenForm = kycOpenForm;
    }

    public void setSelectKycOpenForm(boolean selectKycOpenForm) {
        this.selectKycOpenForm = selectKycOpenForm;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public int getSolutionPositon() {
        return solutionPositon;
    }

    /**
     * Stores any int, negative values included, without a check.
     */
    public void setSolutionPositon(int solutionPositon) {
        this.solutionPositon = solutionPositon;
    }

    public String getDbQueryUserType() {
        return dbQueryUserType;
    }

    public void setDbQueryUserType(String dbQueryUserType) {
        this.dbQueryUserType = dbQueryUserType;
    }

    public String getDbQueryEntityType() {
        return dbQueryEntityType;
    }

    public void setDbQueryEntityType(String dbQueryEntityType) {
        this.dbQueryEntityType = dbQueryEntityType;
    }

    public boolean isKycEntry() {
        return isKycEntry;
    }

    public void setKycEntry(boolean kycEntry) {
        isKycEntry = kycEntry;
    }

    public String getLeadDisplayName() {
        return leadDisplayName;
    }

    public void setLeadDisplayName(String leadDisplayName) {
        this.leadDisplayName = leadDisplayName;
    }
}

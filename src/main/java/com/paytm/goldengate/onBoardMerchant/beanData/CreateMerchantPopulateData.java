/*
 * Keeps what one merchant onboarding form has collected so far as plain fields, each read and
 * replaced only through its own getter or setter. No method checks, trims or converts a value, and
 * no field is derived from another. Keeping related fields in step, such as a category and its
 * position or the image map and its size, is left to the callers. Until set, strings, maps, lists
 * and the merchant model are null, ints are 0 and booleans false, except basicApiCall, which
 * starts true. Maps, lists and the merchant model are held by reference, so the caller that set
 * them and every later reader share one object.
 */
package com.paytm.goldengate.onBoardMerchant.beanData;

import com.paytm.goldengate.network.models.DeclarationModel;
import com.paytm.goldengate.network.models.MerchantModel;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Form values of the merchant onboarding flow, kept by the host activity (StartNewActivity or
 * OnBoardMerchantActivity) so that each screen can prefill what an earlier screen stored. It is an
 * in-memory holder only: it is neither parcelled nor sent to the server.
 */
public class CreateMerchantPopulateData {

    /**
     * The mobile number is stored as the text given; neither this field nor any other here is
     * checked for format, length or null.
     */
    private String mMerchantMobileNo;
    private String mMerchantName;
    private String mMerchantEntity;
    private String mMerchantOnBoardType;
    private String mMerchantPan;
    private String mMerchantNameOfBussiness;
    /**
     * The one field that starts with a non-default value: a fresh instance reports true from
     * isBasicApiCall until setBasicApiCall(false) is called.
     */
    private boolean basicApiCall = true;
    private String mRejectionReason;
    private String educationQualification;
    private String outletTier;
    private String bcaType;
    private String mCategory;
    private String mSubCategory;
    /**
     * The date of birth is kept as a String in whatever format the caller wrote it; nothing here
     * parses it, so a reader gets back the same text and format.
     */
    private String ownerDob;
    private boolean minKyc;
    private String mSolutionTypeLevel2;
    private String mSolutionTypeLevel3;
    private String mBrandName;
    private String mMerchantShopName;
    private String mMerchantAddressType;
    private String mMerchantShopNo;
    private String mMerchantStreet;
    private String mMerchantArea;
    private String mMerchantCity;
    private String mMerchantState;
    private String mMerchantPin;
    /**
     * Years active, storefront age, customer count and staff count are all Strings, not numbers,
     * so text such as "ten" is stored as is; any parsing, and the NumberFormatException it may
     * throw, is left to the reader.
     */
    private String mMerchantYearsActive;
    private String mMerchantStoreFrontAge;
    private String mMerchantCustomerCount;
    private String mMerchantNearestBank;
    private String mMerchantStaffCount;
    private String mMerchantComputerEnabled;
    private String mMerchantNearestAggregation;
    private String mMerchantBuyDevice;
    /**
     * A plain int that is 0 on a fresh instance; since 0 is also the first index of a list, a
     * reader cannot tell an unset position from a chosen first item.
     */
    private int position;
    private String mMerchantAlternateNo;
    private String mMerchantPreferedLanguage;
    private String mMerchantEmail;
    private String mMerchantTaxiType;
    private String mMerchantAutoType;
    private String mMerchantOwnerType;
    private String mMerchantVehicleNo;
    private String mMerchantFuelType;
    private String mMerchantNameOfOwner;
    private String mMerchantMobNoOfOwner;
    private String mMerchantGsTin;
    /**
     * Opening and closing times are free text and no order between them is enforced, so a closing
     * time earlier than the opening time is stored as given.
     */
    private String mOpeningTime;
    private String mClosingTime;
    private String resellerPortal;
    private String resellerService;
    /**
     * Bank name, account number and IFSC are stored separately with no cross-check, so an account
     * number can sit here next to the IFSC of another bank.
     */
    private String mBankName;
    private String mAccountNo;
    private String mIfscCode;
    private String mPersonName;
    private boolean mNameMatchStatus;
    private String mAccountHolderName;
    private boolean callMerchantData;
    private String mCountry;
    private boolean countryChecked;
    /**
     * Index of the chosen category, kept apart from mCategory. Setting one never updates the
     * other, so after setmCategory with a new name, mcategoryPos keeps its old value until
     * setMcategoryPos is also called.
     */
    private int mcategoryPos;
    private MerchantModel merchantModel;
    private boolean addressEditable;
    private String kycName;
    /**
     * A count set by the caller, not computed from mImageStatusMap: with a map of 3 entries and no
     * call to setImageMapSize, getImageMapSize still returns 0.
     */
    private int imageMapSize;
    private HashMap<String, String> mImageStatusMap;
    private boolean formRejected;
    private HashMap<String, String> mAnswerMap;
    /**
     * declarationList and questionList hold the same element type but are independent fields;
     * setting one leaves the other as it was, which is null on a fresh instance.
     */
    private ArrayList<DeclarationModel.QuestionsList> declarationList;
    private ArrayList<DeclarationModel.QuestionsList> questionList;

    public void setmMerchantMobileNo(String mMerchantMobileNo) {
        this.mMerchantMobileNo = mMerchantMobileNo;
    }

    public String getmMerchantName() {
        return mMerchantName;
    }

    /**
     * The merchant name, the business name (setmMerchantNameOfBussiness) and the person name are
     * separate fields; setting one never copies its value into another.
     */
    public void setmMerchantName(String mMerchantName) {
        this.mMerchantName = mMerchantName;
    }

    public String getmMerchantEntity() {
        return mMerchantEntity;
    }

    public void setmMerchantEntity(String mMerchantEntity) {
        this.mMerchantEntity = mMerchantEntity;
    }

    public void setmMerchantOnBoardType(String mMerchantOnBoardType) {
        this.mMerchantOnBoardType = mMerchantOnBoardType;
    }

    public String getmMerchantPan() {
        return mMerchantPan;
    }

    public void setmMerchantPan(String mMerchantPan) {
        this.mMerchantPan = mMerchantPan;
    }

    public String getmMerchantNameOfBussiness() {
        return mMerchantNameOfBussiness;
    }

    public void setmMerchantNameOfBussiness(String mMerchantNameOfBussiness) {
        this.mMerchantNameOfBussiness = mMerchantNameOfBussiness;
    }

    public boolean isBasicApiCall() {
        return basicApiCall;
    }

    /**
     * Passing false is the only way this field leaves its starting value, and only another call
     * with true sets it back.
     */
    public void setBasicApiCall(boolean basicApiCall) {
        this.basicApiCall = basicApiCall;
    }

    public String getmRejectionReason() {
        return mRejectionReason;
    }

    public void setmRejectionReason(String mRejectionReason) {
        this.mRejectionReason = mRejectionReason;
    }

    public String getEducationQualification() {
        return educationQualification;
    }

    public void setEducationQualification(String educationQualification) {
        this.educationQualification = educationQualification;
    }

    public String getOutletTier() {
        return outletTier;
    }

    public void setOutletTier(String outletTier) {
        this.outletTier = outletTier;
    }

    public String getBcaType() {
        return bcaType;
    }

    public void setBcaType(String bcaType) {
        this.bcaType = bcaType;
    }

    public String getmCategory() {
        return mCategory;
    }

    public void setmCategory(String mCategory) {
        this.mCategory = mCategory;
    }

    public String getmSubCategory() {
        return mSubCategory;
    }

    public void setmSubCategory(String mSubCategory) {
        this.mSubCategory = mSubCategory;
    }

    public String getOwnerDob() {
        return ownerDob;
    }

    public void setOwnerDob(String ownerDob) {
        this.ownerDob = ownerDob;
    }

    /**
     * False until setMinKyc(true) is called; no other field changes with it.
     */
    public boolean isMinKyc() {
        return minKyc;
    }

    public void setMinKyc(boolean minKyc) {
        this.minKyc = minKyc;
    }

    public String getmSolutionTypeLevel2() {
        return mSolutionTypeLevel2;
    }

    public void setmSolutionTypeLevel2(String mSolutionTypeLevel2) {
        this.mSolutionTypeLevel2 = mSolutionTypeLevel2;
    }

    public String getmSolutionTypeLevel3() {
        return mSolutionTypeLevel3;
    }

    public void setmSolutionTypeLevel3(String mSolutionTypeLevel3) {
        this.mSolutionTypeLevel3 = mSolutionTypeLevel3;
    }

    public String getmBrandName() {
        return mBrandName;
    }

    public void setmBrandName(String mBrandName) {
        this.mBrandName = mBrandName;
    }

    public String getmMerchantShopName() {
        return mMerchantShopName;
    }

    public void setmMerchantShopName(String mMerchantShopName) {
        this.mMerchantShopName = mMerchantShopName;
    }

    public void setmMerchantAddressType(String mMerchantAddressType) {
        this.mMerchantAddressType = mMerchantAddressType;
    }

    public String getmMerchantShopNo() {
        return mMerchantShopNo;
    }

    public void setmMerchantShopNo(String mMerchantShopNo) {
        this.mMerchantShopNo = mMerchantShopNo;
    }

    public String getmMerchantStreet() {
        return mMerchantStreet;
    }

    public void setmMerchantStreet(String mMerchantStreet) {
        this.mMerchantStreet = mMerchantStreet;
    }

    public String getmMerchantArea() {
        return mMerchantArea;
    }

    public void setmMerchantArea(String mMerchantArea) {
        this.mMerchantArea = mMerchantArea;
    }

    public String getmMerchantCity() {
        return mMerchantCity;
    }

    public void setmMerchantCity(String mMerchantCity) {
        this.mMerchantCity = mMerchantCity;
    }

    public String getmMerchantState() {
        return mMerchantState;
    }

    public void setmMerchantState(String mMerchantState) {
        this.mMerchantState = mMerchantState;
    }

    public String getmMerchantPin() {
        return mMerchantPin;
    }

    public void setmMerchantPin(String mMerchantPin) {
        this.mMerchantPin = mMerchantPin;
    }

    public String getmMerchantYearsActive() {
        return mMerchantYearsActive;
    }

    public void setmMerchantYearsActive(String mMerchantYearsActive) {
        this.mMerchantYearsActive = mMerchantYearsActive;
    }

    public String getmMerchantStoreFrontAge() {
        return mMerchantStoreFrontAge;
    }

    public void setmMerchantStoreFrontAge(String mMerchantStoreFrontAge) {
        this.mMerchantStoreFrontAge = mMerchantStoreFrontAge;
    }

    public String getmMerchantCustomerCount() {
        return mMerchantCustomerCount;
    }

    public void setmMerchantCustomerCount(String mMerchantCustomerCount) {
        this.mMerchantCustomerCount = mMerchantCustomerCount;
    }

    public String getmMerchantNearestBank() {
        return mMerchantNearestBank;
    }

    public void setmMerchantNearestBank(String mMerchantNearestBank) {
        this.mMerchantNearestBank = mMerchantNearestBank;
    }

    public String getmMerchantStaffCount() {
        return mMerchantStaffCount;
    }

    public void setmMerchantStaffCount(String mMerchantStaffCount) {
        this.mMerchantStaffCount = mMerchantStaffCount;
    }

    public String getmMerchantComputerEnabled() {
        return mMerchantComputerEnabled;
    }

    public void setmMerchantComputerEnabled(String mMerchantComputerEnabled) {
        this.mMerchantComputerEnabled = mMerchantComputerEnabled;
    }

    public String getmMerchantNearestAggregation() {
        return mMerchantNearestAggregation;
    }

    public void setmMerchantNearestAggregation(String mMerchantNearestAggregation) {
        this.mMerchantNearestAggregation = mMerchantNearestAggregation;
    }

    public String getmMerchantBuyDevice() {
        return mMerchantBuyDevice;
    }

    public void setmMerchantBuyDevice(String mMerchantBuyDevice) {
        this.mMerchantBuyDevice = mMerchantBuyDevice;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getmMerchantAlternateNo() {
        return mMerchantAlternateNo;
    }

    public void setmMerchantAlternateNo(String mMerchantAlternateNo) {
        this.mMerchantAlternateNo = mMerchantAlternateNo;
    }

    public String getmMerchantPreferedLanguage() {
        return mMerchantPreferedLanguage;
    }

    public void setmMerchantPreferedLanguage(String mMerchantPreferedLanguage) {
        this.mMerchantPreferedLanguage = mMerchantPreferedLanguage;
    }

    public String getmMerchantEmail() {
        return mMerchantEmail;
    }

    public void setmMerchantEmail(String mMerchantEmail) {
        this.mMerchantEmail = mMerchantEmail;
    }

    public String getmMerchantTaxiType() {
        return mMerchantTaxiType;
    }

    public void setmMerchantTaxiType(String mMerchantTaxiType) {
        this.mMerchantTaxiType = mMerchantTaxiType;
    }

    public String getmMerchantAutoType() {
        return mMerchantAutoType;
    }

    public void setmMerchantAutoType(String mMerchantAutoType) {
        this.mMerchantAutoType = mMerchantAutoType;
    }

    public String getmMerchantOwnerType() {
        return mMerchantOwnerType;
    }

    public void setmMerchantOwnerType(String mMerchantOwnerType) {
        this.mMerchantOwnerType = mMerchantOwnerType;
    }

    public String getmMerchantVehicleNo() {
        return mMerchantVehicleNo;
    }

    public void setmMerchantVehicleNo(String mMerchantVehicleNo) {
        this.mMerchantVehicleNo = mMerchantVehicleNo;
    }

    public String getmMerchantFuelType() {
        return mMerchantFuelType;
    }

    public void setmMerchantFuelType(String mMerchantFuelType) {
        this.mMerchantFuelType = mMerchantFuelType;
    }

    public String getmMerchantNameOfOwner() {
        return mMerchantNameOfOwner;
    }

    public void setmMerchantNameOfOwner(String mMerchantNameOfOwner) {
        this.mMerchantNameOfOwner = mMerchantNameOfOwner;
    }

    public String getmMerchantMobNoOfOwner() {
        return mMerchantMobNoOfOwner;
    }

    public void setmMerchantMobNoOfOwner(String mMerchantMobNoOfOwner) {
        this.mMerchantMobNoOfOwner = mMerchantMobNoOfOwner;
    }

    public String getmMerchantGsTin() {
        return mMerchantGsTin;
    }

    public void setmMerchantGsTin(String mMerchantGsTin) {
        this.mMerchantGsTin = mMerchantGsTin;
    }

    public String getmOpeningTime() {
        return mOpeningTime;
    }

    public void setmOpeningTime(String mOpeningTime) {
        this.mOpeningTime = mOpeningTime;
    }

    public String getmClosingTime() {
        return mClosingTime;
    }

    public void setmClosingTime(String mClosingTime) {
        this.mClosingTime = mClosingTime;
    }

    public String getResellerPortal() {
        return resellerPortal;
    }

    public void setResellerPortal(String resellerPortal) {
        this.resellerPortal = resellerPortal;
    }

    public String getResellerService() {
        return resellerService;
    }

    public void setResellerService(String resellerService) {
        this.resellerService = resellerService;
    }

    public void setmBankName(String mBankName) {
        this.mBankName = mBankName;
    }

    public void setmAccountNo(String mAccountNo) {
        this.mAccountNo = mAccountNo;
    }

    public void setmIfscCode(String mIfscCode) {
        this.mIfscCode = mIfscCode;
    }

    public String getmPersonName() {
        return mPersonName;
    }

    public void setmPersonName(String mPersonName) {
        this.mPersonName = mPersonName;
    }

    public void setmNameMatchStatus(boolean mNameMatchStatus) {
        this.mNameMatchStatus = mNameMatchStatus;
    }

    public void setmAccountHolderName(String mAccountHolderName) {
        this.mAccountHolderName = mAccountHolderName;
    }

    /**
     * False on a fresh instance, unlike basicApiCall, so a caller that reads it before any set
     * gets false.
     */
    public boolean isCallMerchantData() {
        return callMerchantData;
    }

    public void setCallMerchantData(boolean callMerchantData) {
        this.callMerchantData = callMerchantData;
    }

    public void setmCountry(String mCountry) {
        this.mCountry = mCountry;
    }

    public void setCountryChecked(boolean countryChecked) {
        this.countryChecked = countryChecked;
    }

    /**
     * Returns the stored index without a check; a negative or out-of-range value set earlier comes
     * back unchanged, so callers must bound it before indexing a list.
     */
    public int getMcategoryPos() {
        return mcategoryPos;
    }

    public void setMcategoryPos(int mcategoryPos) {
        this.mcategoryPos = mcategoryPos;
    }

    /**
     * Returns the same MerchantModel object that was set, not a copy, so a change one screen makes
     * to it is seen by every later reader; null until setMerchantModel is called.
     */
    public MerchantModel getMerchantModel() {
        return merchantModel;
    }

    public void setMerchantModel(MerchantModel merchantModel) {
        this.merchantModel = merchantModel;
    }

    /**
     * Defaults to false, and no setter here looks at it, so the address setters store their values
     * whether it is true or false.
     */
    public boolean isAddressEditable() {
        return addressEditable;
    }

    public void setAddressEditable(boolean addressEditable) {
        this.addressEditable = addressEditable;
    }

    public void setKycName(String kycName) {
        this.kycName = kycName;
    }

    public int getImageMapSize() {
        return imageMapSize;
    }

    /**
     * Accepts any int, including a negative one, and leaves mImageStatusMap untouched.
     */
    public void setImageMapSize(int imageMapSize) {
        this.imageMapSize = imageMapSize;
    }

    /**
     * Returns the stored map itself, so a put through this reference changes the map every other
     * holder sees; the result is null until setmImageStatusMap has been called.
     */
    public HashMap<String, String> getmImageStatusMap() {
        return mImageStatusMap;
    }

    /**
     * Keeps the caller's map, not a copy, and replaces any earlier one; passing null clears it,
     * after which getmImageStatusMap returns null.
     */
    public void setmImageStatusMap(HashMap<String, String> mImageStatusMap) {
        this.mImageStatusMap = mImageStatusMap;
    }

    /**
     * False on a fresh instance; only setFormRejected changes it.
     */
    public boolean isFormRejected() {
        return formRejected;
    }

    public void setFormRejected(boolean formRejected) {
        this.formRejected = formRejected;
    }

    /**
     * Same sharing rule as the image status map: the answer map is returned by reference and is
     * null until set.
     */
    public HashMap<String, String> getmAnswerMap() {
        return mAnswerMap;
    }

    /**
     * Replacing the map drops this holder's earlier reference, but a caller that kept the old map
     * can still change that map without affecting this one.
     */
    public void setmAnswerMap(HashMap<String, String> mAnswerMap) {
        this.mAnswerMap = mAnswerMap;
    }

    public ArrayList<DeclarationModel.QuestionsList> getDeclarationList() {
        return declarationList;
    }

    /**
     * Stores the list reference as given, so adding to the caller's list afterwards also changes
     * what getDeclarationList returns.
     */
    public void setDeclarationList(ArrayList<DeclarationModel.QuestionsList> declarationList) {
        this.declarationList = declarationList;
    }

    public ArrayList<DeclarationModel.QuestionsList> getQuestionList() {
        return questionList;
    }

    /**
     * Works like setDeclarationList, for the question list; the two lists are never merged or
     * compared here.
     */
    public void setQuestionList(ArrayList<DeclarationModel.QuestionsList> questionList) {
        this.questionList = questionList;
    }
}

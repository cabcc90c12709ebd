/*
 * Gathers what the business QR flow submits: identity and contact, the shop address, a registered
 * and a billing address with their UUIDs, GST answers and a nested bank account. Each field has
 * its own setter and some have getters, and none derives or checks another; a GST number can be
 * set while businessAppliedForGst is false, for example. writeToParcel and the Parcel constructor
 * walk the 36 fields in one shared sequence. The nested PennyDropDetailRequestModel goes along in
 * the Parcel, in Java serialization and in the JSON, because it is itself Parcelable and
 * Serializable.
 */
package com.paytm.goldengate.onBoardMerchant.beanData;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * Request of the business QR merchant flow. Each screen (basic details, business, registered and
 * billing address, taxation, banking) fills its part and passes the model on in the fragment
 * arguments under "createMerchantModel"; the image upload screen sends it as the JSON body (Gson),
 * so the field names are the JSON keys. It is Parcelable for the arguments and also Serializable,
 * because one reader takes it back with getSerializable.
 */
public class QrCodeMerchantRequestModel implements Parcelable, Serializable {

    private String leadId;
    private String nameOfBusiness;
    private String nameOfShop;
    private String category;
    private String subCategory;
    private String primaryContact;
    private String email;
    /**
     * The four booleans, these two declarations and the two GST answers below, are primitives:
     * false until set and always present in the JSON, unlike null strings.
     */
    private boolean businessProofNotRequired;
    private boolean smallMerchantDeclaration;
    /**
     * The shop address, in the flat form of address, street, area, city, state and pincode, is
     * kept apart from the registered and billing addresses below, which use three numbered lines.
     */
    private String shopAddress;
    private String streetName;
    private String areaOfEnrollment;
    private String cityOfEnrollment;
    private String state;
    private String pincode;
    /**
     * addressUuid and relatedBusinessUuid are stored as given; nothing here generates or checks
     * them, and a null UUID is left out of the JSON.
     */
    private String addressUuid;
    private String relatedBusinessUuid;
    /**
     * The registered address has three lines plus city, state, pincode and its own UUID; each part
     * is set separately, so a partly filled address is possible.
     */
    private String registeredAddressLine1;
    private String registeredAddressLine2;
    private String registeredAddressLine3;
    private String registeredAddressCity;
    private String registeredAddressState;
    private String registeredAddressPincode;
    private String registeredAddressUUID;
    /**
     * The billing address has the same seven parts as the registered one, and nothing copies one
     * into the other, so a screen that treats them as the same address must call both sets of
     * setters.
     */
    private String billingAddressLine1;
    private String billingAddressLine2;
    private String billingAddressLine3;
    private String billingAddressCity;
    private String billingAddressState;
    private String billingAddressPincode;
    private String billingAddressUUID;
    private boolean businessAppliedForGst;
    private boolean turnoverbelowTaxableLimitAsGstAct;
    /**
     * The GST number and the exempted category are independent strings: both, one or neither may
     * be set, whatever the two GST booleans say.
     */
    private String gstin;
    private String gstExemptedCategory;
    /**
     * The nested bank details. They stay null until setPennyDropDetails is called, in which case
     * the Parcel holds only a null marker and the JSON has no pennyDropDetails key.
     */
    private PennyDropDetailRequestModel pennyDropDetails;

    public QrCodeMerchantRequestModel() {
    }

    public void setLeadId(String leadId) {
        this.leadId = leadId;
    }

    public void setNameOfBusiness(String nameOfBusiness) {
        this.nameOfBusiness = nameOfBusiness;
    }

    public String getNameOfShop() {
        return nameOfShop;
    }

    public void setNameOfShop(String nameOfShop) {
        this.nameOfShop = nameOfShop;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setSubCategory(String subCategory) {
        this.subCategory = subCategory;
    }

    public void setPrimaryContact(String primaryContact) {
        this.primaryContact = primaryContact;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * Returns false on a fresh instance, and on one rebuilt from a Parcel in which the flag was
     * never set.
     */
    public boolean isBusinessProofNotRequired() {
        return businessProofNotRequired;
    }

    public void setBusinessProofNotRequired(boolean businessProofNotRequired) {
        this.businessProofNotRequired = businessProofNotRequired;
    }

    /**
     * Stores the declaration flag as given; it is not tied to businessProofNotRequired, so both,
     * one or neither may be true.
     */
    public void setSmallMerchantDeclaration(boolean smallMerchantDeclaration) {
        this.smallMerchantDeclaration = smallMerchantDeclaration;
    }

    /**
     * The shop address getters return the value last set, or null, untrimmed, so a screen that
     * reads them to refill its form gets exactly what it stored.
     */
    public String getShopAddress() {
        return shopAddress;
    }

    public void setShopAddress(String shopAddress) {
        this.shopAddress = shopAddress;
    }

    public String getStreetName() {
        return streetName;
    }

    public void setStreetName(String streetName) {
        this.streetName = streetName;
    }

    public String getAreaOfEnrollment() {
        return areaOfEnrollment;
    }

    public void setAreaOfEnrollment(String areaOfEnrollment) {
        this.areaOfEnrollment = areaOfEnrollment;
    }

    public String getCityOfEnrollment() {
        return cityOfEnrollment;
    }

    public void setCityOfEnrollment(String cityOfEnrollment) {
        this.cityOfEnrollment = cityOfEnrollment;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getPincode() {
        return pincode;
    }

    public void setPincode(String pincode) {
        this.pincode = pincode;
    }

    public void setAddressUuid(String addressUuid) {
        this.addressUuid = addressUuid;
    }

    public void setRelatedBusinessUuid(String relatedBusinessUuid) {
        this.relatedBusinessUuid = relatedBusinessUuid;
    }

    public void setRegisteredAddressLine1(String registeredAddressLine1) {
        this.registeredAddressLine1 = registeredAddressLine1;
    }

    public void setRegisteredAddressLine2(String registeredAddressLine2) {
        this.registeredAddressLine2 = registeredAddressLine2;
    }

    public void setRegisteredAddressLine3(String registeredAddressLine3) {
        this.registeredAddressLine3 = registeredAddressLine3;
    }

    public void setRegisteredAddressCity(String registeredAddressCity) {
        this.registeredAddressCity = registeredAddressCity;
    }

    public void setRegisteredAddressState(String registeredAddressState) {
        this.registeredAddressState = registeredAddressState;
    }

    public void setRegisteredAddressPincode(String registeredAddressPincode) {
        this.registeredAddressPincode = registeredAddressPincode;
    }

    public void setRegisteredAddressUUID(String registeredAddressUUID) {
        this.registeredAddressUUID = registeredAddressUUID;
    }

    public void setBillingAddressLine1(String billingAddressLine1) {
        this.billingAddressLine1 = billingAddressLine1;
    }

    public void setBillingAddressLine2(String billingAddressLine2) {
        this.billingAddressLine2 = billingAddressLine2;
    }

    public void setBillingAddressLine3(String billingAddressLine3) {
        this.billingAddressLine3 = billingAddressLine3;
    }

    public void setBillingAddressCity(String billingAddressCity) {
        this.billingAddressCity = billingAddressCity;
    }

    public void setBillingAddressState(String billingAddressState) {
        this.billingAddressState = billingAddressState;
    }

    public void setBillingAddressPincode(String billingAddressPincode) {
        this.billingAddressPincode = billingAddressPincode;
    }

    public void setBillingAddressUUID(String billingAddressUUID) {
        this.billingAddressUUID = billingAddressUUID;
    }

    /**
     * Reads only the GST flag without looking at gstin, so this can be true while gstin is null.
     */
    public boolean isBusinessAppliedForGst() {
        return businessAppliedForGst;
    }

    public void setBusinessAppliedForGst(boolean businessAppliedForGst) {
        this.businessAppliedForGst = businessAppliedForGst;
    }

    public void setTurnoverbelowTaxableLimitAsGstAct(boolean turnoverbelowTaxableLimitAsGstAct) {
        this.turnoverbelowTaxableLimitAsGstAct = turnoverbelowTaxableLimitAsGstAct;
    }

    public void setGstin(String gstin) {
        this.gstin = gstin;
    }

    public void setGstExemptedCategory(String gstExemptedCategory) {
        this.gstExemptedCategory = gstExemptedCategory;
    }

    /**
     * Returns the nested object itself, so setting a field on it changes this request without
     * another call to setPennyDropDetails.
     */
    public PennyDropDetailRequestModel getPennyDropDetails() {
        return pennyDropDetails;
    }

    /**
     * Keeps the given object by reference; passing null removes the bank details from the request.
     */
    public void setPennyDropDetails(PennyDropDetailRequestModel pennyDropDetails) {
        this.pennyDropDetails = pennyDropDetails;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads the fields back in this same order.
        dest.writeString(this.leadId);
        dest.writeString(this.nameOfBusiness);
        dest.writeString(this.nameOfShop);
        dest.writeString(this.category);
        dest.writeString(this.subCategory);
        dest.writeString(this.primaryContact);
        dest.writeString(this.email);
        // Booleans go in as one byte each, 1 for true and 0 for false, and the constructor reads
        // any nonzero byte as true.
        dest.writeByte(this.businessProofNotRequired ? (byte) 1 : (byte) 0);
        dest.writeByte(this.smallMerchantDeclaration ? (byte) 1 : (byte) 0);
        dest.writeString(this.shopAddress);
        dest.writeString(this.streetName);
        dest.writeString(this.areaOfEnrollment);
        dest.writeString(this.cityOfEnrollment);
        dest.writeString(this.state);
        dest.writeString(this.pincode);
        dest.writeString(this.addressUuid);
        dest.writeString(this.relatedBusinessUuid);
        dest.writeString(this.registeredAddressLine1);
        dest.writeString(this.registeredAddressLine2);
        dest.writeString(this.registeredAddressLine3);
        dest.writeString(this.registeredAddressCity);
        dest.writeString(this.registeredAddressState);
        dest.writeString(this.registeredAddressPincode);
        dest.writeString(this.registeredAddressUUID);
        dest.writeString(this.billingAddressLine1);
        dest.writeString(this.billingAddressLine2);
        dest.writeString(this.billingAddressLine3);
        dest.writeString(this.billingAddressCity);
        dest.writeString(this.billingAddressState);
        dest.writeString(this.billingAddressPincode);
        dest.writeString(this.billingAddressUUID);
        dest.writeByte(this.businessAppliedForGst ? (byte) 1 : (byte) 0);
        dest.writeByte(this.turnoverbelowTaxableLimitAsGstAct ? (byte) 1 : (byte) 0);
        dest.writeString(this.gstin);
        dest.writeString(this.gstExemptedCategory);
        // writeParcelable stores the class name before the object so the reader can find its
        // CREATOR; a null value writes only a null marker.
        dest.writeParcelable(this.pennyDropDetails, flags);
    }

    /**
     * Each read below takes the next value from the Parcel. A new field needs its write and its
     * read at the same position, or every field after it is read from the wrong place.
     */
    protected QrCodeMerchantRequestModel(Parcel in) {
        this.leadId = in.readString();
        this.nameOfBusiness = in.readString();
        this.nameOfShop = in.readString();
        this.category = in.readString();
        this.subCategory = in.readString();
        this.primaryContact = in.readString();
        this.email = in.readString();
        this.businessProofNotRequired = in.readByte() != 0;
        this.smallMerchantDeclaration = in.readByte() != 0;
        this.shopAddress = in.readString();
        this.streetName = in.readString();
        this.areaOfEnrollment = in.readString();
        this.cityOfEnrollment = in.readString();
        this.state = in.readString();
        this.pincode = in.readString();
        this.addressUuid = in.readString();
        this.relatedBusinessUuid = in.readString();
        this.registeredAddressLine1 = in.readString();
        this.registeredAddressLine2 = in.readString();
        this.registeredAddressLine3 = in.readString();
        this.registeredAddressCity = in.readString();
        this.registeredAddressState = in.readString();
        this.registeredAddressPincode = in.readString();
        this.registeredAddressUUID = in.readString();
        this.billingAddressLine1 = in.readString();
        this.billingAddressLine2 = in.readString();
        this.billingAddressLine3 = in.readString();
        this.billingAddressCity = in.readString();
        this.billingAddressState = in.readString();
        this.billingAddressPincode = in.readString();
        this.billingAddressUUID = in.readString();
        this.businessAppliedForGst = in.readByte() != 0;
        this.turnoverbelowTaxableLimitAsGstAct = in.readByte() != 0;
        this.gstin = in.readString();
        this.gstExemptedCategory = in.readString();
        // The class loader of PennyDropDetailRequestModel is passed so the stored class name can
        // be resolved; a null marker reads back as null.
        this.pennyDropDetails = in.readParcelable(PennyDropDetailRequestModel.class.getClassLoader());
    }

    /**
     * Android uses this CREATOR when it rebuilds the model from fragment arguments or any other
     * Parcel; newArray only allocates an array of nulls.
     */
    public static final Parcelable.Creator<QrCodeMerchantRequestModel> CREATOR = new Parcelable.Creator<QrCodeMerchantRequestModel>() {
        @Override
        public QrCodeMerchantRequestModel createFromParcel(Parcel source) {
            return new QrCodeMerchantRequestModel(source);
        }

        @Override
        public QrCodeMerchantRequestModel[] newArray(int size) {
            return new QrCodeMerchantRequestModel[size];
        }
    };
}

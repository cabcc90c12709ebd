/*
 * Holds the details sent to map a user to a business solution: channel, KYC name, solution type,
 * mobile number, entity type, ownership type and a nested
 * RetailBusinessSolutionMappingRequestModel. All seven travel through a Parcel, and the six
 * strings and the nested object must be written and read in one fixed order.
 */
package com.paytm.goldengate.merchantBusinessSolution.data;

import android.os.Parcel;
import android.os.Parcelable;

public class UserBusinessMappingRequestModel implements Parcelable {

    private String channel;
    private String kycName;
    private String solutionType;
    private String mobileNumber;
    private String entityType;
    private String ownershipType;

    public String getEntityType() {
        return entityType;
    }

    public void setEntityType(String entityType) {
        this.entityType = entityType;
    }

    public String getOwnershipType() {
        return ownershipType;
    }

    public void setOwnershipType(String ownershipType) {
        this.ownershipType = ownershipType;
    }

    /**
     * This nested mapping is declared among the accessors, but it is still parcelled last, after
     * the six strings, whatever its place in the source.
     */
    private RetailBusinessSolutionMappingRequestModel relatedBusinessSolutionMapping;

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getKycName() {
        return kycName;
    }

    public void setKycName(String kycName) {
        this.kycName = kycName;
    }

    public String getSolutionType() {
        return solutionType;
    }

    public void setSolutionType(String solutionType) {
        this.solutionType = solutionType;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public RetailBusinessSolutionMappingRequestModel getRelatedBusinessSolutionMapping() {
        return relatedBusinessSolutionMapping;
    }

    public void setRelatedBusinessSolutionMapping(RetailBusinessSolutionMappingRequestModel relatedBusinessSolutionMapping) {
        this.relatedBusinessSolutionMapping = relatedBusinessSolutionMapping;
    }

    public UserBusinessMappingRequestModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.channel);
        dest.writeString(this.kycName);
        dest.writeString(this.solutionType);
        dest.writeString(this.mobileNumber);
        dest.writeString(this.entityType);
        dest.writeString(this.ownershipType);
        // writeParcelable records the object's class name before its contents, and a null mapping
        // is written so that it reads back as null.
        dest.writeParcelable(this.relatedBusinessSolutionMapping, flags);
    }

    protected UserBusinessMappingRequestModel(Parcel in) {
        this.channel = in.readString();
        this.kycName = in.readString();
        this.solutionType = in.readString();
        this.mobileNumber = in.readString();
        this.entityType = in.readString();
        this.ownershipType = in.readString();
        // The class loader of the nested type lets readParcelable resolve the recorded class name
        // and find its CREATOR.
        this.relatedBusinessSolutionMapping = in.readParcelable(RetailBusinessSolutionMappingRequestModel.class.getClassLoader());
    }

    public static final Parcelable.Creator<UserBusinessMappingRequestModel> CREATOR = new Parcelable.Creator<UserBusinessMappingRequestModel>() {
        @Override
        public UserBusinessMappingRequestModel createFromParcel(Parcel source) {
            return new UserBusinessMappingRequestModel(source);
        }

        @Override
        public UserBusinessMappingRequestModel[] newArray(int size) {
            return new UserBusinessMappingRequestModel[size];
        }
    };
}

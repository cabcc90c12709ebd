/*
 * Holds one business solution's display data and address, and can be written to an Android Parcel
 * so it can travel in fragment argument Bundles. writeToParcel and the Parcel constructor handle
 * the same six fields in the same order. CREATOR connects that constructor to the framework.
 */
package com.paytm.goldengate.remerchant.view.model;

import android.os.Parcel;
import android.os.Parcelable;

public class BusinessSolutionDetailViewModel implements Parcelable{

    private AddressDetailViewModel address;
    private String solutionSubType;
    private String displayName;
    private String shopId;

    /**
     * These two fields are not filled by the entity mapper, so they stay null and 0 unless a
     * caller sets them.
     */
    private String businessSolutionKey;
    private int locationDistance;

    public int getLocationDistance() {
        return locationDistance;
    }

    public void setLocationDistance(int locationDistance) {
        this.locationDistance = locationDistance;
    }

    public String getBusinessSolutionKey() {
        return businessSolutionKey;
    }

    public void setBusinessSolutionKey(String businessSolutionKey) {
        this.businessSolutionKey = businessSolutionKey;
    }

    public String getSolutionSubType() {
        return solutionSubType;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getShopId() {
        return shopId;
    }



    public AddressDetailViewModel getAddress() {
        return address;
    }

    public void setAddress(AddressDetailViewModel address) {
        this.address = address;
    }

    public void setSolutionSubType(String solutionSubType) {
        this.solutionSubType = solutionSubType;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }



    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A Parcel has no field names, so this order must match the Parcel constructor exactly. A
        // new field must go in the same position in both.
        dest.writeParcelable(this.address, flags);
        dest.writeString(this.solutionSubType);
        dest.writeString(this.displayName);
        dest.writeString(this.shopId);
        dest.writeString(this.businessSolutionKey);
        dest.writeInt(this.locationDistance);
    }

    public BusinessSolutionDetailViewModel(){}
    protected BusinessSolutionDetailViewModel(Parcel in) {
        // The AddressDetailViewModel class loader is needed to rebuild the nested address; a null
        // address written out comes back as null.
        this.address = in.readParcelable(AddressDetailViewModel.class.getClassLoader());
        this.solutionSubType = in.readString();
        this.displayName = in.readString();
        this.shopId = in.readString();
        this.businessSolutionKey = in.readString();
        this.locationDistance = in.readInt();
    }

    public static final Creator<BusinessSolutionDetailViewModel> CREATOR = new Creator<BusinessSolutionDetailViewModel>() {
        @Override
        public BusinessSolutionDetailViewModel createFromParcel(Parcel source) {
            return new BusinessSolutionDetailViewModel(source);
        }

        @Override
        public BusinessSolutionDetailViewModel[] newArray(int size) {
            return new BusinessSolutionDetailViewModel[size];
        }
    };
}

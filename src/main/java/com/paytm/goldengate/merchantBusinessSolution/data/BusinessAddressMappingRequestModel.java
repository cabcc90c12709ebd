/*
 * Pairs an address with its type and subtype for a business request, passed between components as
 * a Parcelable. A new instance starts as BUSINESS and REGISTERED. Both strings and the nested
 * AddressRequestModel are written and read back in the same order.
 */
package com.paytm.goldengate.merchantBusinessSolution.data;

import android.os.Parcel;
import android.os.Parcelable;
import com.paytm.goldengate.onBoardMerchant.beanData.AddressRequestModel;

public class BusinessAddressMappingRequestModel implements Parcelable{

    /**
     * These defaults hold only for the no-arg constructor; the Parcel constructor replaces them
     * with whatever was written, null included.
     */
    private String addressType = "BUSINESS";
    private String addressSubType = "REGISTERED";
    private AddressRequestModel address;

    public String getAddressType() {
        return addressType;
    }

    public void setAddressType(String addressType) {
        this.addressType = addressType;
    }

    public String getAddressSubType() {
        return addressSubType;
    }

    public void setAddressSubType(String addressSubType) {
        this.addressSubType = addressSubType;
    }

    public AddressRequestModel getAddress() {
        return address;
    }

    public void setAddress(AddressRequestModel address) {
        this.address = address;
    }

    public BusinessAddressMappingRequestModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.addressType);
        dest.writeString(this.addressSubType);
        // writeParcelable stores the nested class name with its data, and a null address is
        // written as null.
        dest.writeParcelable(this.address, flags);
    }

    protected BusinessAddressMappingRequestModel(Parcel in) {
        this.addressType = in.readString();
        this.addressSubType = in.readString();
        // The class loader is needed so the stored class name can be resolved to
        // AddressRequestModel's CREATOR.
        this.address = in.readParcelable(AddressRequestModel.class.getClassLoader());
    }

    public static final Parcelable.Creator<BusinessAddressMappingRequestModel> CREATOR = new Parcelable.Creator<BusinessAddressMappingRequestModel>() {
        @Override
        public BusinessAddressMappingRequestModel createFromParcel(Parcel source) {
            return new BusinessAddressMappingRequestModel(source);
        }

        @Override
        public BusinessAddressMappingRequestModel[] newArray(int size) {
            return new BusinessAddressMappingRequestModel[size];
        }
    };
}

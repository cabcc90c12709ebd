/*
 * Address entry for the related retail business, passed between components as a Parcelable. A new
 * instance starts as BUSINESS with subtype CORRESPONDENCE. The layout is two strings and then the
 * nested AddressRequestModel, read back in that order.
 */
package com.paytm.goldengate.merchantBusinessSolution.data;

import android.os.Parcel;
import android.os.Parcelable;
import com.paytm.goldengate.onBoardMerchant.beanData.AddressRequestModel;

public class RetailRelatedBusinessAddressMappingRequestModel implements Parcelable {

    /**
     * These defaults hold only for the no-arg constructor; a parcelled copy takes whatever strings
     * were written, null included.
     */
    private String addressType = "BUSINESS";
    private String addressSubType = "CORRESPONDENCE";
    private AddressRequestModel address;

    public RetailRelatedBusinessAddressMappingRequestModel() {
    }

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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.addressType);
        dest.writeString(this.addressSubType);
        // writeParcelable stores the class name, so a null address is also recorded and comes back
        // as null.
        dest.writeParcelable(this.address, flags);
    }

    protected RetailRelatedBusinessAddressMappingRequestModel(Parcel in) {
        this.addressType = in.readString();
        this.addressSubType = in.readString();
        // AddressRequestModel's loader lets the stored class name be resolved to that class's
        // CREATOR.
        this.address = in.readParcelable(AddressRequestModel.class.getClassLoader());
    }

    public static final Parcelable.Creator<RetailRelatedBusinessAddressMappingRequestModel> CREATOR = new Parcelable.Creator<RetailRelatedBusinessAddressMappingRequestModel>() {
        @Override
        public RetailRelatedBusinessAddressMappingRequestModel createFromParcel(Parcel source) {
            return new RetailRelatedBusinessAddressMappingRequestModel(source);
        }

        @Override
        public RetailRelatedBusinessAddressMappingRequestModel[] newArray(int size) {
            return new RetailRelatedBusinessAddressMappingRequestModel[size];
        }
    };
}

package com.paytm.goldengate.onBoardMerchant.beanData;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

/**
 * Update request of an EDC machine lead. The EDC screens fill it step by step (machine and SIM,
 * address, scanned machine QR) and pass it on in the fragment arguments under
 * "createMerchantModel". It is sent as JSON, so the field names are the JSON keys; fields left
 * null are not sent.
 */
public class EdcMerchantRequestModel implements Parcelable {
    private String leadId;
    private String edcSim;
    private OrderDetailsRequestModel orderDetails;
    private AddressRequestModel address;
    private EdcQrScanRequestModel edcQrScanDetails;

    public EdcMerchantRequestModel() {
    }

    public void setLeadId(String leadId) {
        this.leadId = leadId;
    }

    public void setEdcSim(String edcSim) {
        this.edcSim = edcSim;
    }

    public void setOrderDetails(OrderDetailsRequestModel orderDetails) {
        this.orderDetails = orderDetails;
    }

    public void setAddress(AddressRequestModel address) {
        this.address = address;
    }

    public void setmEdcQrScanDetails(EdcQrScanRequestModel edcQrScanDetails) {
        this.edcQrScanDetails = edcQrScanDetails;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads the fields back in this same order. The scanned QR data is
        // written as its JSON text (null when not scanned yet), so it comes back exactly.
        dest.writeString(this.leadId);
        dest.writeString(this.edcSim);
        dest.writeParcelable(this.orderDetails, flags);
        dest.writeParcelable(this.address, flags);
        dest.writeString(this.edcQrScanDetails != null ? new Gson().toJson(this.edcQrScanDetails) : null);
    }

    protected EdcMerchantRequestModel(Parcel in) {
        this.leadId = in.readString();
        this.edcSim = in.readString();
        this.orderDetails = in.readParcelable(OrderDetailsRequestModel.class.getClassLoader());
        this.address = in.readParcelable(AddressRequestModel.class.getClassLoader());
        String scanDetails = in.readString();
        this.edcQrScanDetails = scanDetails != null ? new Gson().fromJson(scanDetails, EdcQrScanRequestModel.class) : null;
    }

    public static final Parcelable.Creator<EdcMerchantRequestModel> CREATOR = new Parcelable.Creator<EdcMerchantRequestModel>() {
        @Override
        public EdcMerchantRequestModel createFromParcel(Parcel source) {
            return new EdcMerchantRequestModel(source);
        }

        @Override
        public EdcMerchantRequestModel[] newArray(int size) {
            return new EdcMerchantRequestModel[size];
        }
    };
}

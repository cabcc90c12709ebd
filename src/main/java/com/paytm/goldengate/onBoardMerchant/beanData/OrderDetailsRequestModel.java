package com.paytm.goldengate.onBoardMerchant.beanData;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The EDC machine ordered for a lead: its type, model and price. Sent as "orderDetails" of
 * EdcMerchantRequestModel, so the field names are the JSON keys. The price stays null (and is
 * left out of the JSON) until setPrice is called.
 */
public class OrderDetailsRequestModel implements Parcelable {
    private String type;
    private String model;
    private Float price;

    public OrderDetailsRequestModel() {
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setPrice(Float price) {
        this.price = price;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads the fields back in this same order.
        dest.writeString(this.type);
        dest.writeString(this.model);
        dest.writeValue(this.price);
    }

    protected OrderDetailsRequestModel(Parcel in) {
        this.type = in.readString();
        this.model = in.readString();
        this.price = (Float) in.readValue(Float.class.getClassLoader());
    }

    public static final Parcelable.Creator<OrderDetailsRequestModel> CREATOR = new Parcelable.Creator<OrderDetailsRequestModel>() {
        @Override
        public OrderDetailsRequestModel createFromParcel(Parcel source) {
            return new OrderDetailsRequestModel(source);
        }

        @Override
        public OrderDetailsRequestModel[] newArray(int size) {
            return new OrderDetailsRequestModel[size];
        }
    };
}

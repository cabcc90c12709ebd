package com.paytm.goldengate.onBoardMerchant.beanData;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One address sent to the server: inside the business and retail-related business address
 * mappings of the merchant business solution requests, and as "address" of the EDC lead request.
 * The field names are the JSON keys. Values left unset stay null and Gson leaves them out, which
 * is why the two flows can use their own keys for the same thing: the business solution requests
 * set "uuid" and "latitude", the EDC request sets "addressUuid" and "lattitude".
 */
public class AddressRequestModel implements Parcelable {

    private String line1;
    private String line2;
    private String line3;
    private String city;
    private String state;
    private String country;
    private Integer pincode;
    private String residentialStatus;
    private String uuid;
    private String addressUuid;
    private Double latitude;
    private Double lattitude;
    private Double longitude;

    public AddressRequestModel() {
    }

    public String getLine1() {
        return line1;
    }

    public void setLine1(String line1) {
        this.line1 = line1;
    }

    public String getLine2() {
        return line2;
    }

    public void setLine2(String line2) {
        this.line2 = line2;
    }

    public String getLine3() {
        return line3;
    }

    public void setLine3(String line3) {
        this.line3 = line3;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    /**
     * Null until setPincode is called.
     */
    public Integer getPincode() {
        return pincode;
    }

    public void setPincode(Integer pincode) {
        this.pincode = pincode;
    }

    public void setResidentialStatus(String residentialStatus) {
        this.residentialStatus = residentialStatus;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setAddressUuid(String addressUuid) {
        this.addressUuid = addressUuid;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public void setLattitude(Double lattitude) {
        this.lattitude = lattitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads the fields back in this same order. The boxed numbers go
        // through writeValue so that null comes back as null.
        dest.writeString(this.line1);
        dest.writeString(this.line2);
        dest.writeString(this.line3);
        dest.writeString(this.city);
        dest.writeString(this.state);
        dest.writeString(this.country);
        dest.writeValue(this.pincode);
        dest.writeString(this.residentialStatus);
        dest.writeString(this.uuid);
        dest.writeString(this.addressUuid);
        dest.writeValue(this.latitude);
        dest.writeValue(this.lattitude);
        dest.writeValue(this.longitude);
    }

    protected AddressRequestModel(Parcel in) {
        this.line1 = in.readString();
        this.line2 = in.readString();
        this.line3 = in.readString();
        this.city = in.readString();
        this.state = in.readString();
        this.country = in.readString();
        this.pincode = (Integer) in.readValue(Integer.class.getClassLoader());
        this.residentialStatus = in.readString();
        this.uuid = in.readString();
        this.addressUuid = in.readString();
        this.latitude = (Double) in.readValue(Double.class.getClassLoader());
        this.lattitude = (Double) in.readValue(Double.class.getClassLoader());
        this.longitude = (Double) in.readValue(Double.class.getClassLoader());
    }

    public static final Parcelable.Creator<AddressRequestModel> CREATOR = new Parcelable.Creator<AddressRequestModel>() {
        @Override
        public AddressRequestModel createFromParcel(Parcel source) {
            return new AddressRequestModel(source);
        }

        @Override
        public AddressRequestModel[] newArray(int size) {
            return new AddressRequestModel[size];
        }
    };
}

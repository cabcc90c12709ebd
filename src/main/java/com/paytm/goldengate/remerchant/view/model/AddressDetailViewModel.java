/*
 * Holds one postal address with its coordinates as a mutable bean and carries it between screens
 * as a Parcelable. Values come in through the setters. writeToParcel and the Parcel constructor
 * must keep the same field order, because a Parcel is read back by position, not by name.
 */
package com.paytm.goldengate.remerchant.view.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Address of a business solution as the re-visit screens show it. It travels inside
 * BusinessSolutionDetailViewModel in fragment arguments, so every field is parcelled.
 */
public class AddressDetailViewModel implements Parcelable {
    private String refId;
    private int statusCode;
    private String addressType;
    private String addressSubType;
    private String line1;
    private String line2;
    private String line3;
    private String city;
    private String state;
    /**
     * Held as an int, so a pincode written with leading zeros loses them, and an unset pincode
     * reads as 0.
     */
    private int pincode;
    /**
     * Unset coordinates stay 0.0, which these getters cannot tell apart from a real position at
     * 0.0.
     */
    private double latitude;
    private double longitude;

    /**
     * Leaves strings null and numbers 0 until the setters run; Parcel.writeString accepts null, so
     * a partly filled instance still parcels.
     */
    public AddressDetailViewModel() {
    }

    public String getLine1() {
        return line1;
    }

    public String getLine2() {
        return line2;
    }

    public String getLine3() {
        return line3;
    }

    public String getCity() {
        return city;
    }

    public int getPincode() {
        return pincode;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setRefId(String refId) {
        this.refId = refId;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public void setAddressType(String addressType) {
        this.addressType = addressType;
    }

    public void setAddressSubType(String addressSubType) {
        this.addressSubType = addressSubType;
    }

    public void setLine1(String line1) {
        this.line1 = line1;
    }

    public void setLine2(String line2) {
        this.line2 = line2;
    }

    public void setLine3(String line3) {
        this.line3 = line3;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setPincode(int pincode) {
        this.pincode = pincode;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads the fields back in this same order.
        dest.writeString(this.refId);
        dest.writeInt(this.statusCode);
        dest.writeString(this.addressType);
        dest.writeString(this.addressSubType);
        dest.writeString(this.line1);
        dest.writeString(this.line2);
        dest.writeString(this.line3);
        dest.writeString(this.city);
        dest.writeString(this.state);
        dest.writeInt(this.pincode);
        dest.writeDouble(this.latitude);
        dest.writeDouble(this.longitude);
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them. Adding or moving a field in
     * one method but not the other shifts every later read, for example reading a string where an
     * int was written.
     */
    protected AddressDetailViewModel(Parcel in) {
        this.refId = in.readString();
        this.statusCode = in.readInt();
        this.addressType = in.readString();
        this.addressSubType = in.readString();
        this.line1 = in.readString();
        this.line2 = in.readString();
        this.line3 = in.readString();
        this.city = in.readString();
        this.state = in.readString();
        this.pincode = in.readInt();
        this.latitude = in.readDouble();
        this.longitude = in.readDouble();
    }

    /**
     * Android looks up this public static field to rebuild instances, for example when the
     * enclosing BusinessSolutionDetailViewModel is read back from fragment arguments.
     */
    public static final Creator<AddressDetailViewModel> CREATOR = new Creator<AddressDetailViewModel>() {
        @Override
        public AddressDetailViewModel createFromParcel(Parcel source) {
            return new AddressDetailViewModel(source);
        }

        @Override
        public AddressDetailViewModel[] newArray(int size) {
            // Returns an array of nulls of the requested size, as the Parcelable contract expects
            // for typed array reads.
            return new AddressDetailViewModel[size];
        }
    };
}

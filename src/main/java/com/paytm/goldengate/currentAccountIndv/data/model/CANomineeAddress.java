/*
 * Parcelable nominee address made of a reference id, status code, pincode, state, city, three
 * address lines, landmark, coordinates and a documents list. The parcel constructor and
 * writeToParcel must list the fields in the same order, because a parcel stores values without
 * names. Equality and hashing cover every field except landMark.
 */
package com.paytm.goldengate.currentAccountIndv.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class CANomineeAddress implements Parcelable {

    private String refId;

    private String landMark;

    /**
     * Boxed and written with writeValue so that a null status code survives the parcel round trip.
     */
    private Integer statusCode;

    private String pincode;

    private String state;

    private String city;

    private String line1;

    private String line2;

    private String line3;

    /**
     * Latitude and longitude are boxed Doubles written with writeValue, so an unknown position
     * stays null instead of becoming 0.0.
     */
    private Double latitude;

    private Double longitude;

    /**
     * Starts as null when built with the no-arg constructor; rebuilding from a parcel always
     * replaces it with a new ArrayList filled by readList.
     */
    private List<Object> documents = null;

    /**
     * Required by Parcelable; Android uses it to rebuild single instances and arrays from a
     * parcel.
     */
    public static final Creator<CANomineeAddress> CREATOR = new Creator<CANomineeAddress>() {
        @Override
        public CANomineeAddress createFromParcel(Parcel in) {
            return new CANomineeAddress(in);
        }

        @Override
        public CANomineeAddress[] newArray(int size) {
            return new CANomineeAddress[size];
        }
    };

    public String getLandMark() {
        return landMark;
    }

    public void setLandMark(String landMark) {
        this.landMark = landMark;
    }


    /**
     * Used when an address is built field by field through the setters.
     */
    public CANomineeAddress() {
    }

    /**
     * Reads refId, statusCode, pincode, state, city, line1–3, latitude, longitude, landMark and
     * then documents, exactly the order writeToParcel uses; changing the order on one side shifts
     * every later value into the wrong field.
     */
    protected CANomineeAddress(Parcel in) {
        refId = in.readString();
        statusCode = (Integer) in.readValue(Integer.class.getClassLoader());
        pincode = in.readString();
        state = in.readString();
        city = in.readString();
        line1 = in.readString();
        line2 = in.readString();
        line3 = in.readString();
        latitude = (Double) in.readValue(Double.class.getClassLoader());
        longitude = (Double) in.readValue(Double.class.getClassLoader());
        // Although landMark is declared near the top, it is read after longitude to match its
        // place in writeToParcel.
        landMark = in.readString();
        documents = new ArrayList<>();
        // Each element must be a type that Parcel's writeList and readList support; elements are
        // resolved with Object's class loader.
        in.readList(documents, Object.class.getClassLoader());
    }

    public void setRefId(String refId) {
        this.refId = refId;
    }

    public void setStatusCode(Integer statusCode) {
        this.statusCode = statusCode;
    }

    public void setPincode(String pincode) {
        this.pincode = pincode;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setCity(String city) {
        this.city = city;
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

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public void setDocuments(List<Object> documents) {
        this.documents = documents;
    }

    public String getRefId() {
        return refId;
    }

    public Integer getStatusCode() {
        return statusCode;
    }

    public String getPincode() {
        return pincode;
    }

    public String getState() {
        return state;
    }

    public String getCity() {
        return city;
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

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public List<Object> getDocuments() {
        return documents;
    }

    /**
     * Compares eleven fields through Objects.equals, which treats two nulls as equal; for example,
     * two addresses that both have a null pincode and differ only in landMark are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The getClass check means an instance of a subclass is never equal to a plain
        // CANomineeAddress.
        if (o == null || getClass() != o.getClass()) return false;
        CANomineeAddress that = (CANomineeAddress) o;
        return Objects.equals(this.refId, that.refId) &&
                Objects.equals(this.statusCode, that.statusCode) &&
                Objects.equals(this.pincode, that.pincode) &&
                Objects.equals(this.state, that.state) &&
                Objects.equals(this.city, that.city) &&
                Objects.equals(this.line1, that.line1) &&
                Objects.equals(this.line2, that.line2) &&
                Objects.equals(this.line3, that.line3) &&
                Objects.equals(this.latitude, that.latitude) &&
                Objects.equals(this.longitude, that.longitude) &&
                Objects.equals(this.documents, that.documents);
    }

    @Override
    public int hashCode() {
        // Hashes the same eleven fields that equals compares, so equal addresses always produce
        // the same hash.
        return Objects.hash(refId, statusCode, pincode, state, city, line1, line2, line3, latitude, longitude, documents);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here defines the parcel layout, and the protected constructor must read
        // in the same order.
        dest.writeString(refId);
        dest.writeValue(statusCode);
        dest.writeString(pincode);
        dest.writeString(state);
        dest.writeString(city);
        dest.writeString(line1);
        dest.writeString(line2);
        dest.writeString(line3);
        dest.writeValue(latitude);
        dest.writeValue(longitude);
        dest.writeString(landMark);
        dest.writeList(documents);
    }
}

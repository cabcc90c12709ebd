package com.paytm.goldengate.remerchant.data.model;

import java.io.Serializable;

/**
 * Address of a business solution in ReMarchantDetailEntity. Coordinates and pincode are
 * primitives, so a missing value reads as 0, which the screens treat as "no location" and
 * "no pincode".
 */
public class AddressDetailEntity implements Serializable {
    private String refId;
    private int statusCode;
    private String addressType;
    private String addressSubType;
    private String line1;
    private String line2;
    private String line3;
    private String city;
    private String state;
    private int pincode;
    private double latitude;
    private double longitude;

    public String getRefId() {
        return refId;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getAddressType() {
        return addressType;
    }

    public String getAddressSubType() {
        return addressSubType;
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

    public String getState() {
        return state;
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
}

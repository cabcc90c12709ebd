/*
 * Carries the four strings submitted for OTP validation: the OTP itself, a state value, the user
 * type and a terms-set name. It is parcelable so these values can be passed between Android
 * components.
 */
package com.paytm.goldengate.merchantBusinessSolution.data;

import android.os.Parcel;
import android.os.Parcelable;

public class ValidateOTPRequestModel implements Parcelable {

    private String otp;
    private String state;
    private String userType;
    private String tncSetName;

    public String getOtp() {
        return otp;
    }

    public void setOtp(String otp) {
        this.otp = otp;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getTncSetName() {
        return tncSetName;
    }

    public void setTncSetName(String tncSetName) {
        this.tncSetName = tncSetName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.otp);
        dest.writeString(this.state);
        dest.writeString(this.userType);
        dest.writeString(this.tncSetName);
    }

    public ValidateOTPRequestModel() {
    }

    protected ValidateOTPRequestModel(Parcel in) {
        this.otp = in.readString();
        this.state = in.readString();
        this.userType = in.readString();
        this.tncSetName = in.readString();
    }

    /**
     * Used by Android to rebuild a request from a Parcel and to allocate typed arrays of the
     * requested size.
     */
    public static final Parcelable.Creator<ValidateOTPRequestModel> CREATOR = new Parcelable.Creator<ValidateOTPRequestModel>() {
        @Override
        public ValidateOTPRequestModel createFromParcel(Parcel source) {
            return new ValidateOTPRequestModel(source);
        }

        @Override
        public ValidateOTPRequestModel[] newArray(int size) {
            return new ValidateOTPRequestModel[size];
        }
    };
}

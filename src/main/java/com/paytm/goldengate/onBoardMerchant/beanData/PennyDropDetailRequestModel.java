/*
 * Carries one bank account and the results of its two checks as plain fields that are set one at a
 * time, with no check of the account number against the IFSC. The object is copied in three ways:
 * by writeToParcel and the Parcel constructor for Android, by default Java serialization of all
 * seven fields, and by Gson for the request JSON.
 */
package com.paytm.goldengate.onBoardMerchant.beanData;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * Bank account of a business QR merchant, with the result of the penny drop and of the name
 * match. Sent inside QrCodeMerchantRequestModel as "pennyDropDetails", so the field names are the
 * JSON keys.
 */
public class PennyDropDetailRequestModel implements Parcelable, Serializable {

    private String bankName;
    private String bankAccountNumber;
    private String ifsc;
    private String kycName;
    private String bankAccountHolderName;
    /**
     * Both statuses are primitives, so they start false and always appear in the JSON, while unset
     * strings stay null.
     */
    private boolean pennyDropStatus;
    private boolean nameMatchStatus;

    public PennyDropDetailRequestModel() {
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setBankAccountNumber(String bankAccountNumber) {
        this.bankAccountNumber = bankAccountNumber;
    }

    public void setIfsc(String ifsc) {
        this.ifsc = ifsc;
    }

    public void setKycName(String kycName) {
        this.kycName = kycName;
    }

    public void setBankAccountHolderName(String bankAccountHolderName) {
        this.bankAccountHolderName = bankAccountHolderName;
    }

    public void setPennyDropStatus(boolean pennyDropStatus) {
        this.pennyDropStatus = pennyDropStatus;
    }

    public boolean isNameMatchStatus() {
        return nameMatchStatus;
    }

    public void setNameMatchStatus(boolean nameMatchStatus) {
        this.nameMatchStatus = nameMatchStatus;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads the fields back in this same order.
        dest.writeString(this.bankName);
        dest.writeString(this.bankAccountNumber);
        dest.writeString(this.ifsc);
        dest.writeString(this.kycName);
        dest.writeString(this.bankAccountHolderName);
        // Each boolean is written as a single byte, 1 for true and 0 for false.
        dest.writeByte(this.pennyDropStatus ? (byte) 1 : (byte) 0);
        dest.writeByte(this.nameMatchStatus ? (byte) 1 : (byte) 0);
    }

    protected PennyDropDetailRequestModel(Parcel in) {
        this.bankName = in.readString();
        this.bankAccountNumber = in.readString();
        this.ifsc = in.readString();
        this.kycName = in.readString();
        this.bankAccountHolderName = in.readString();
        // Any nonzero byte reads back as true, so the 1 written above gives true and the 0 gives
        // false.
        this.pennyDropStatus = in.readByte() != 0;
        this.nameMatchStatus = in.readByte() != 0;
    }

    /**
     * Android finds this field by name to rebuild the object from a Parcel, as
     * QrCodeMerchantRequestModel does through readParcelable.
     */
    public static final Parcelable.Creator<PennyDropDetailRequestModel> CREATOR = new Parcelable.Creator<PennyDropDetailRequestModel>() {
        @Override
        public PennyDropDetailRequestModel createFromParcel(Parcel source) {
            return new PennyDropDetailRequestModel(source);
        }

        @Override
        public PennyDropDetailRequestModel[] newArray(int size) {
            return new PennyDropDetailRequestModel[size];
        }
    };
}

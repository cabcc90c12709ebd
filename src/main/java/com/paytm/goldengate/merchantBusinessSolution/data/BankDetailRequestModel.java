/*
 * Holds bank account details for a request and carries them between Android components as a
 * Parcelable. writeToParcel writes the six strings in a fixed order, and the Parcel constructor
 * reads them back in that same order. Adding or moving a field therefore means changing both
 * together. CREATOR is what lets Android rebuild an instance from a Parcel.
 */
package com.paytm.goldengate.merchantBusinessSolution.data;

import android.os.Parcel;
import android.os.Parcelable;

public class BankDetailRequestModel implements Parcelable {

	private String bankName;
	private String bankAccountNumber;
	private String ifsc;
	private String bankAccountHolderName;
	private String beneficiaryName;
	private String uuid;

	public String getBankName() {
		return bankName;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	public String getBankAccountNumber() {
		return bankAccountNumber;
	}

	public void setBankAccountNumber(String bankAccountNumber) {
		this.bankAccountNumber = bankAccountNumber;
	}

	public String getIfsc() {
		return ifsc;
	}

	public void setIfsc(String ifsc) {
		this.ifsc = ifsc;
	}

	public String getBankAccountHolderName() {
		return bankAccountHolderName;
	}

	public void setBankAccountHolderName(String bankAccountHolderName) {
		this.bankAccountHolderName = bankAccountHolderName;
	}

	public String getBeneficiaryName() {
		return beneficiaryName;
	}

	public void setBeneficiaryName(String beneficiaryName) {
		this.beneficiaryName = beneficiaryName;
	}

	/**
	 * The bank-details id is kept in the field uuid; only the getter and setter carry the longer
	 * name.
	 */
	public String getBankDetailsUuid() {
		return uuid;
	}

	public void setBankDetailsUuid(String bankDetailsUuid) {
		this.uuid = bankDetailsUuid;
	}

	@Override
	public int describeContents() {
		// 0 means the parcelled content has no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Null fields are fine: writeString records null and readString returns null for it.
		dest.writeString(this.bankName);
		dest.writeString(this.bankAccountNumber);
		dest.writeString(this.ifsc);
		dest.writeString(this.bankAccountHolderName);
		dest.writeString(this.beneficiaryName);
		dest.writeString(this.uuid);
	}

	public BankDetailRequestModel() {
	}

	/**
	 * Reads must follow writeToParcel's order exactly; one swap shifts every later field into the
	 * wrong slot.
	 */
	protected BankDetailRequestModel(Parcel in) {
		this.bankName = in.readString();
		this.bankAccountNumber = in.readString();
		this.ifsc = in.readString();
		this.bankAccountHolderName = in.readString();
		this.beneficiaryName = in.readString();
		this.uuid = in.readString();
	}

	public static final Parcelable.Creator<BankDetailRequestModel> CREATOR = new Parcelable.Creator<BankDetailRequestModel>
			() {
		@Override
		public BankDetailRequestModel createFromParcel(Parcel source) {
			return new BankDetailRequestModel(source);
		}

		@Override
		public BankDetailRequestModel[] newArray(int size) {
			return new BankDetailRequestModel[size];
		}
	};
}

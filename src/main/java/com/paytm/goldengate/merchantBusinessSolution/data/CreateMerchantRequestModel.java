/*
 * Top-level create-merchant request that bundles the user-business mapping with the OTP validation
 * object, passed between components as a Parcelable. Both nested objects go through
 * writeParcelable and are read back in the same order with their own class loaders. Either one may
 * be null.
 */
package com.paytm.goldengate.merchantBusinessSolution.data;

import android.os.Parcel;
import android.os.Parcelable;

public class CreateMerchantRequestModel implements Parcelable {

	private UserBusinessMappingRequestModel userBusinessMapping;
	private ValidateOTPRequestModel externalValidationsObject;

	public UserBusinessMappingRequestModel getUserBusinessMapping() {
		return userBusinessMapping;
	}

	public void setUserBusinessMapping(
			UserBusinessMappingRequestModel userBusinessMapping) {
		this.userBusinessMapping = userBusinessMapping;
	}

	public ValidateOTPRequestModel getExternalValidationsObject() {
		return externalValidationsObject;
	}

	public void setExternalValidationsObject(ValidateOTPRequestModel externalValidationsObject) {
		this.externalValidationsObject = externalValidationsObject;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This order, mapping first and then the validation object, must match the Parcel
		// constructor.
		dest.writeParcelable(this.userBusinessMapping, flags);
		dest.writeParcelable(this.externalValidationsObject, flags);
	}

	public CreateMerchantRequestModel() {
	}

	protected CreateMerchantRequestModel(Parcel in) {
		// Each read needs the nested class's loader so the stored class name can be resolved to
		// its CREATOR.
		this.userBusinessMapping = in.readParcelable(UserBusinessMappingRequestModel.class.getClassLoader());
		this.externalValidationsObject = in.readParcelable(ValidateOTPRequestModel.class.getClassLoader());
	}

	public static final Parcelable.Creator<CreateMerchantRequestModel> CREATOR = new Parcelable.Creator<CreateMerchantRequestModel>() {
		@Override
		public CreateMerchantRequestModel createFromParcel(Parcel source) {
			return new CreateMerchantRequestModel(source);
		}

		@Override
		public CreateMerchantRequestModel[] newArray(int size) {
			return new CreateMerchantRequestModel[size];
		}
	};
}

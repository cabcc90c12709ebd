/*
 * Groups the four parts of a retail solution request into one Parcelable: bank details, business,
 * related retail business and solution. writeToParcel writes the parts in that order. The Parcel
 * constructor reads them in the same order, each with its own class's loader. Any part may be
 * null, because writeParcelable records null and readParcelable returns it.
 */
package com.paytm.goldengate.merchantBusinessSolution.data;

import android.os.Parcel;
import android.os.Parcelable;

public class RetailBusinessSolutionMappingRequestModel implements Parcelable {

	private BankDetailRequestModel bankDetails;
	private BusinessRequestModel business;
	private RetailRelatedBusinessRequestModel retailRelatedBusiness;
	private SolutionRequestModel solution;

	public BankDetailRequestModel getBankDetails() {
		return bankDetails;
	}

	public void setBankDetails(BankDetailRequestModel bankDetails) {
		this.bankDetails = bankDetails;
	}

	public BusinessRequestModel getBusiness() {
		return business;
	}

	public void setBusiness(BusinessRequestModel business) {
		this.business = business;
	}

	public RetailRelatedBusinessRequestModel getRetailRelatedBusiness() {
		return retailRelatedBusiness;
	}

	public void setRetailRelatedBusiness(
			RetailRelatedBusinessRequestModel retailRelatedBusiness) {
		this.retailRelatedBusiness = retailRelatedBusiness;
	}

	public SolutionRequestModel getSolution() {
		return solution;
	}

	public void setSolution(SolutionRequestModel solution) {
		this.solution = solution;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Each part is written with its class name, and the part's own writeToParcel decides the
		// rest of its layout.
		dest.writeParcelable(this.bankDetails, flags);
		dest.writeParcelable(this.business, flags);
		dest.writeParcelable(this.retailRelatedBusiness, flags);
		dest.writeParcelable(this.solution, flags);
	}

	public RetailBusinessSolutionMappingRequestModel() {
	}

	/**
	 * If this order differs from writeToParcel, one part's bytes are handed to another part's
	 * CREATOR.
	 */
	protected RetailBusinessSolutionMappingRequestModel(Parcel in) {
		this.bankDetails = in.readParcelable(BankDetailRequestModel.class.getClassLoader());
		this.business = in.readParcelable(BusinessRequestModel.class.getClassLoader());
		this.retailRelatedBusiness = in.readParcelable(RetailRelatedBusinessRequestModel.class.getClassLoader());
		this.solution = in.readParcelable(SolutionRequestModel.class.getClassLoader());
	}

	public static final Parcelable.Creator<RetailBusinessSolutionMappingRequestModel> CREATOR = new Parcelable.Creator<RetailBusinessSolutionMappingRequestModel>() {
		@Override
		public RetailBusinessSolutionMappingRequestModel createFromParcel(Parcel source) {
			return new RetailBusinessSolutionMappingRequestModel(source);
		}

		@Override
		public RetailBusinessSolutionMappingRequestModel[] newArray(int size) {
			return new RetailBusinessSolutionMappingRequestModel[size];
		}
	};
}

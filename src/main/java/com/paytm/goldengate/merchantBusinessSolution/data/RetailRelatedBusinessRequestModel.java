/*
 * Parcelable data for the retail-related business: tax id, display name and id strings, a list of
 * address mappings and a list of additional questions. writeToParcel writes the three strings,
 * then the typed address list, then the questions through Java serialization. The Parcel
 * constructor reads them in that same order.
 */
package com.paytm.goldengate.merchantBusinessSolution.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.paytm.goldengate.currentAccountIndv.data.model.CAIndvQuestion;

import java.util.ArrayList;
import java.util.List;

public class RetailRelatedBusinessRequestModel implements Parcelable {

	private String gstin;

	private String displayName;
	private String uuid;

	/**
	 * Declared as ArrayList because writeSerializable needs a Serializable, which ArrayList is and
	 * List is not, and each question must itself be Serializable for the write to succeed.
	 */
	private ArrayList<CAIndvQuestion> additionalQuestionsSet;

	private List<RetailRelatedBusinessAddressMappingRequestModel> retailRelatedBusinessAddressMappings;


	public String getGstin() {
		return gstin;
	}

	public void setGstin(String gstin) {
		this.gstin = gstin;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.gstin);
		dest.writeString(this.displayName);
		dest.writeString(this.uuid);
		// The address list must come before the questions, because the reader takes them in this
		// order.
		dest.writeTypedList(this.retailRelatedBusinessAddressMappings);
		dest.writeSerializable(this.additionalQuestionsSet);
	}

	protected RetailRelatedBusinessRequestModel(Parcel in) {
		this.gstin = in.readString();
		this.displayName = in.readString();
		this.uuid = in.readString();
		this.retailRelatedBusinessAddressMappings = in.createTypedArrayList(RetailRelatedBusinessAddressMappingRequestModel.CREATOR);
		// readSerializable returns Object, so the unchecked cast expects an ArrayList of
		// questions; a null list is read back as null.
		this.additionalQuestionsSet = (ArrayList<CAIndvQuestion>) in.readSerializable();
	}

	public static final Parcelable.Creator<RetailRelatedBusinessRequestModel> CREATOR = new Parcelable.Creator<RetailRelatedBusinessRequestModel>() {
		@Override
		public RetailRelatedBusinessRequestModel createFromParcel(Parcel source) {
			return new RetailRelatedBusinessRequestModel(source);
		}

		@Override
		public RetailRelatedBusinessRequestModel[] newArray(int size) {
			return new RetailRelatedBusinessRequestModel[size];
		}
	};

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public List<RetailRelatedBusinessAddressMappingRequestModel> getRetailRelatedBusinessAddressMappings() {
		return retailRelatedBusinessAddressMappings;
	}

	/**
	 * The field uuid is exposed under the name relatedBusinessUuid.
	 */
	public String getRelatedBusinessUuid() {
		return uuid;
	}

	public void setRelatedBusinessUuid(String uuid) {
		this.uuid = uuid;
	}

	public void setRetailRelatedBusinessAddressMappings(List<RetailRelatedBusinessAddressMappingRequestModel> retailRelatedBusinessAddressMappings) {
		this.retailRelatedBusinessAddressMappings = retailRelatedBusinessAddressMappings;
	}

	public RetailRelatedBusinessRequestModel() {
	}

	public ArrayList<CAIndvQuestion> getAdditionalQuestionsSet() {
		return additionalQuestionsSet;
	}

	public void setAdditionalQuestionsSet(ArrayList<CAIndvQuestion> additionalQuestionsSet) {
		this.additionalQuestionsSet = additionalQuestionsSet;
	}
}

/*
 * Carries one solution key and its value as strings, and lets Android move the pair between
 * components through a Parcel. writeToParcel and the Parcel constructor must handle the two fields
 * in the same order.
 */
package com.paytm.goldengate.merchantBusinessSolution.data;

import android.os.Parcel;
import android.os.Parcelable;

public class SolutionAdditionalInfosRequestModel implements Parcelable {

    private String solutionKey;
    private String solutionValue;

    public String getSolutionKey() {
        return solutionKey;
    }

    public void setSolutionKey(String solutionKey) {
        this.solutionKey = solutionKey;
    }

    public String getSolutionValue() {
        return solutionValue;
    }

    public void setSolutionValue(String solutionValue) {
        this.solutionValue = solutionValue;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.solutionKey);
        dest.writeString(this.solutionValue);
    }

    public SolutionAdditionalInfosRequestModel() {
    }

    protected SolutionAdditionalInfosRequestModel(Parcel in) {
        this.solutionKey = in.readString();
        this.solutionValue = in.readString();
    }

    /**
     * Rebuilds instances from a Parcel; SolutionRequestModel also passes it to
     * createTypedArrayList to restore its list of pairs.
     */
    public static final Parcelable.Creator<SolutionAdditionalInfosRequestModel> CREATOR = new Parcelable.Creator<SolutionAdditionalInfosRequestModel>() {
        @Override
        public SolutionAdditionalInfosRequestModel createFromParcel(Parcel source) {
            return new SolutionAdditionalInfosRequestModel(source);
        }

        @Override
        public SolutionAdditionalInfosRequestModel[] newArray(int size) {
            return new SolutionAdditionalInfosRequestModel[size];
        }
    };
}

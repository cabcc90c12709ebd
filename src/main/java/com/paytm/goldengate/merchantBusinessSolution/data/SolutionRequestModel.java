/*
 * Groups a solution type with a list of key/value entries and parcels both, handing each entry to
 * SolutionAdditionalInfosRequestModel's own writeToParcel and CREATOR. The write and read sides
 * must keep the type-then-list order.
 */
package com.paytm.goldengate.merchantBusinessSolution.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class SolutionRequestModel implements Parcelable {

    private String solutionType;
    private List<SolutionAdditionalInfosRequestModel> solutionAdditionalInfos;

    public String getSolutionType() {
        return solutionType;
    }

    public void setSolutionType(String solutionType) {
        this.solutionType = solutionType;
    }

    public List<SolutionAdditionalInfosRequestModel> getSolutionAdditionalInfos() {
        return solutionAdditionalInfos;
    }

    public void setSolutionAdditionalInfos(List<SolutionAdditionalInfosRequestModel> solutionAdditionalInfos) {
        this.solutionAdditionalInfos = solutionAdditionalInfos;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.solutionType);
        // writeTypedList writes the element count and then each entry; a null list is written as
        // -1, so the reading side gets null back rather than an empty list.
        dest.writeTypedList(this.solutionAdditionalInfos);
    }

    public SolutionRequestModel() {
    }

    protected SolutionRequestModel(Parcel in) {
        this.solutionType = in.readString();
        // Reads an ArrayList through the entry class's CREATOR, so this depends on that class
        // reading its fields in the order it writes them.
        this.solutionAdditionalInfos = in.createTypedArrayList(SolutionAdditionalInfosRequestModel.CREATOR);
    }

    public static final Parcelable.Creator<SolutionRequestModel> CREATOR = new Parcelable.Creator<SolutionRequestModel>() {
        @Override
        public SolutionRequestModel createFromParcel(Parcel source) {
            return new SolutionRequestModel(source);
        }

        @Override
        public SolutionRequestModel[] newArray(int size) {
            return new SolutionRequestModel[size];
        }
    };
}

/*
 * Carries a business's identity strings and its list of business address mappings for a request,
 * and round-trips through a Parcel. writeToParcel writes six strings and then the typed list. The
 * Parcel constructor reads them in the same order and rebuilds the list with
 * BusinessAddressMappingRequestModel.CREATOR. Because that creator is passed in directly, no class
 * loader is involved for the list.
 */
package com.paytm.goldengate.merchantBusinessSolution.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class BusinessRequestModel implements Parcelable {

    private String pan;
    private String businessOwnerName;
    private String name;
    private String uuid;
    private String kybId;
    private String marketPlaceEmail;

    private List<BusinessAddressMappingRequestModel> businessAddressMappings;

    public String getKybId() {
        return kybId;
    }

    public void setKybId(String kybId) {
        this.kybId = kybId;
    }

    public String getPan() {
        return pan;
    }

    public void setPan(String pan) {
        this.pan = pan;
    }

    public String getBusinessOwnerName() {
        return businessOwnerName;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public List<BusinessAddressMappingRequestModel> getBusinessAddressMappings() {
        return businessAddressMappings;
    }

    public void setBusinessAddressMappings(List<BusinessAddressMappingRequestModel> businessAddressMappings) {
        this.businessAddressMappings = businessAddressMappings;
    }

    public void setBusinessOwnerName(String businessOwnerName) {
        this.businessOwnerName = businessOwnerName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public BusinessRequestModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.pan);
        dest.writeString(this.businessOwnerName);
        dest.writeString(this.name);
        dest.writeString(this.uuid);
        dest.writeString(this.kybId);
        // marketPlaceEmail is sixth in the parcel even though its accessors sit at the end of the
        // class; the order written here is what counts.
        dest.writeString(this.marketPlaceEmail);
        // writeTypedList stores a count and each element without class names, and a null list is
        // written as count -1.
        dest.writeTypedList(this.businessAddressMappings);
    }

    protected BusinessRequestModel(Parcel in) {
        this.pan = in.readString();
        this.businessOwnerName = in.readString();
        this.name = in.readString();
        this.uuid = in.readString();
        this.kybId = in.readString();
        this.marketPlaceEmail = in.readString();
        // createTypedArrayList returns null for a count of -1; otherwise it builds a new ArrayList
        // from that many elements.
        this.businessAddressMappings = in.createTypedArrayList(BusinessAddressMappingRequestModel.CREATOR);
    }

    public static final Parcelable.Creator<BusinessRequestModel> CREATOR = new Parcelable.Creator<BusinessRequestModel>() {
        @Override
        public BusinessRequestModel createFromParcel(Parcel source) {
            return new BusinessRequestModel(source);
        }

        @Override
        public BusinessRequestModel[] newArray(int size) {
            return new BusinessRequestModel[size];
        }
    };

    public String getMarketPlaceEmail() {
        return marketPlaceEmail;
    }

    public void setMarketPlaceEmail(String marketPlaceEmail) {
        this.marketPlaceEmail = marketPlaceEmail;
    }
}

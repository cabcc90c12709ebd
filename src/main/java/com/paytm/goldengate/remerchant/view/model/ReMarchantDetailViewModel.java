/*
 * Carries a merchant's revisit details and that merchant's business solutions, keyed in order, and
 * can be written to an Android Parcel. writeToParcel and the protected Parcel constructor must
 * handle the fields in the same order, including the map and the two fields that follow it. The
 * solution map is preceded by a presence byte, so a null map comes back as null and not as an
 * empty map. CREATOR connects the constructor to the framework.
 */
package com.paytm.goldengate.remerchant.view.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.paytm.goldengate.main.view.IDataViewModel;

import java.util.LinkedHashMap;

public class ReMarchantDetailViewModel extends IDataViewModel implements Parcelable{
    private boolean kyc;
    private String merchantName;
    private String mobile;
    private String refId;
    private String agentName;
    private String custId;
    private int statusCode;
    private String displayMessage;
    /**
     * Ordered map of solution key to solution view model; it is null when the mapper received no
     * map.
     */
    private LinkedHashMap<String,BusinessSolutionDetailViewModel> solAddrMap;
    private int locationValidationDistance;


    public int getLocationValidationDistance() {
        return locationValidationDistance;
    }

    public String getAgentName() {
        return agentName;
    }

    public LinkedHashMap<String, BusinessSolutionDetailViewModel> getSolAddrMap() {
        return solAddrMap;
    }

    public boolean isKyc() {
        return kyc;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public String getMobile() {
        return mobile;
    }

    public String getRefId() {
        return refId;
    }



    /**
     * Returns the same agentName field as getAgentName.
     */
    public String getOnBoardBy() {
        return agentName;
    }

    public String getCustId() {
        return custId;
    }



    public int getStatusCode() {
        return statusCode;
    }



    public String getDisplayMessage() {
        return displayMessage;
    }

    public void setKyc(boolean kyc) {
        this.kyc = kyc;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setRefId(String refId) {
        this.refId = refId;
    }


    public void setAgentName(String agentName) {
        this.agentName = agentName;
    }

    public void setCustId(String custId) {
        this.custId = custId;
    }



    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public void setSolAddrMap(LinkedHashMap<String, BusinessSolutionDetailViewModel> solAddrMap) {
        this.solAddrMap = solAddrMap;
    }

    public void setLocationValidationDistance(int locationValidationDistance) {
        this.locationValidationDistance = locationValidationDistance;
    }

    public void setDisplayMessage(String displayMessage) {
        this.displayMessage = displayMessage;
    }



    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The boolean is stored as byte 1 or 0, and the reader treats any non-zero byte as true.
        dest.writeByte(this.kyc ? (byte) 1 : (byte) 0);
        dest.writeString(this.merchantName);
        dest.writeString(this.mobile);
        dest.writeString(this.refId);
        dest.writeString(this.agentName);
        dest.writeString(this.custId);
        dest.writeInt(this.statusCode);
        // Writes the presence flag. A null map writes byte 0 and nothing else; a map writes byte 1
        // followed by its entries.
        dest.writeByte(this.solAddrMap == null ? (byte) 0 : (byte) 1);
        if (this.solAddrMap != null) {
            // writeMap writes the entry count and then each key and value through writeValue, so
            // each Parcelable value is written with its class name.
            dest.writeMap(this.solAddrMap);
        }
        // These two fields come after the map; the constructor reads them in the same position,
        // after the optional map.
        dest.writeInt(this.locationValidationDistance);
        dest.writeString(this.displayMessage);
    }

    public ReMarchantDetailViewModel(){}
    protected ReMarchantDetailViewModel(Parcel in) {
        this.kyc = in.readByte() != 0;
        this.merchantName = in.readString();
        this.mobile = in.readString();
        this.refId = in.readString();
        this.agentName = in.readString();
        this.custId = in.readString();
        this.statusCode = in.readInt();
        // Entries are read back in written order. Key and value types are not checked at
        // runtime.
        if (in.readByte() != 0) {
            // A LinkedHashMap keeps the order of the entries as they are read back, and the
            // solution class loader lets each Parcelable value be rebuilt.
            this.solAddrMap = new LinkedHashMap<>();
            in.readMap(this.solAddrMap, BusinessSolutionDetailViewModel.class.getClassLoader());
        }
        this.locationValidationDistance = in.readInt();
        this.displayMessage = in.readString();
    }

    public static final Creator<ReMarchantDetailViewModel> CREATOR = new Creator<ReMarchantDetailViewModel>() {
        @Override
        public ReMarchantDetailViewModel createFromParcel(Parcel source) {
            return new ReMarchantDetailViewModel(source);
        }

        @Override
        public ReMarchantDetailViewModel[] newArray(int size) {
            return new ReMarchantDetailViewModel[size];
        }
    };
}

/*
 * Profile pre-fetch response that is both an IDataModel and Parcelable, so it can be handed
 * between Android components. It holds the agent's Aadhaar, T&C and KYC flags, PAN, KYC name,
 * message, error code, the types available to apply for and the existing solutions. writeToParcel
 * and the protected constructor share one field order, which differs from the order in which the
 * fields are declared.
 */
package com.paytm.goldengate.currentAccountIndv.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.paytm.goldengate.network.IDataModel;

import java.util.ArrayList;
import java.util.List;

public class CurrentAccountProfilePreFetch extends IDataModel implements Parcelable {
    /**
     * A primitive boolean that is false when absent and goes through the parcel as one byte.
     */
    private boolean aadhaarRequired;

    private List<String> typesToApply = null;

    /**
     * Null when built with the no-arg constructor; after unparcelling it is always a non-null
     * ArrayList.
     */
    private List<CAExistingSolutions> existingSolutions = null;

//    String 	error code

    private String errorCode;

//    String 	pan no.

    private String pan;

//    boolean 	indicates whether the tnc has been accepted or not

    private boolean agentTncStatus;

//    boolean 	indicates whether kyc has been verified or not

    private boolean agentKycStatus;


    private String message;

//    String 	user's name
    private String kycName;


    public boolean isAadhaarRequired() {
        return aadhaarRequired;
    }

    /**
     * A public no-arg constructor, alongside the protected parcel constructor.
     */
    public CurrentAccountProfilePreFetch() {

    }

    public static final Creator<CurrentAccountProfilePreFetch> CREATOR = new Creator<CurrentAccountProfilePreFetch>() {
        @Override
        public CurrentAccountProfilePreFetch createFromParcel(Parcel in) {
            return new CurrentAccountProfilePreFetch(in);
        }

        @Override
        public CurrentAccountProfilePreFetch[] newArray(int size) {
            return new CurrentAccountProfilePreFetch[size];
        }
    };

    /**
     * Reads errorCode, aadhaarRequired, pan, agentTncStatus, agentKycStatus, message, kycName,
     * typesToApply and existingSolutions in the order writeToParcel writes them; each boolean is
     * true for any non-zero byte.
     */
    protected CurrentAccountProfilePreFetch(Parcel in) {
        errorCode = in.readString();
        aadhaarRequired = in.readByte() != 0;
        pan = in.readString();
        agentTncStatus = in.readByte() != 0;
        agentKycStatus = in.readByte() != 0;
        message = in.readString();
        kycName = in.readString();
        typesToApply = in.createStringArrayList();
        existingSolutions = new ArrayList<>();
        // CAExistingSolutions's class loader is passed so that the app class can be resolved when
        // the list elements are read back.
        in.readList(existingSolutions, CAExistingSolutions.class.getClassLoader());
    }

    public List<CAExistingSolutions> getExistingSolutions() {
        return existingSolutions;
    }

    public List<String> getTypesToApply() {
        return typesToApply;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getPan() {
        return pan;
    }

    public boolean isAgentTncStatus() {
        return agentTncStatus;
    }

    public boolean isAgentKycStatus() {
        return agentKycStatus;
    }

    public String getMessage() {
        return message;
    }

    public String getKycName() {
        return kycName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(errorCode);
        // Booleans are stored as bytes, 1 for true and 0 for false; for example, aadhaarRequired =
        // true writes 1 and reads back as true.
        dest.writeByte((byte) (aadhaarRequired ? 1 : 0));
        dest.writeString(pan);
        dest.writeByte((byte) (agentTncStatus ? 1 : 0));
        dest.writeByte((byte) (agentKycStatus ? 1 : 0));
        dest.writeString(message);
        dest.writeString(kycName);
        dest.writeStringList(typesToApply);
        // CAExistingSolutions is Serializable rather than Parcelable, so writeList stores each
        // element through Java serialization, which is why every nested field must be
        // serializable.
        dest.writeList(existingSolutions);
    }
}

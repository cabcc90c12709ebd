/*
 * Exposes a nested KycDetails record through flat getters on the outer model, alongside an agent
 * KYC flag, a message and an error code. Nearly every getter reads one field of kycDetails with no
 * null check, so kycDetails must be non-null before they are called, or they throw
 * NullPointerException. isAgentKycStatus, getMessage, getErrorCode and getKycDetails do not touch
 * the nested fields and work either way. setLeadSubstage is the only mutator; it writes into the
 * shared nested object, so the new value is visible to anyone holding the KycDetails returned by
 * getKycDetails.
 */
package com.paytm.goldengate.network.models;

import com.paytm.goldengate.network.IDataModel;

import java.io.Serializable;

public class KycModel  extends IDataModel {

    /**
     * Has no initializer, so it stays null until assigned, and every delegating getter below
     * depends on it.
     */
    private KycDetails kycDetails;
    /**
     * Defaults to true, so isAgentKycStatus returns true when the field is never assigned.
     */
    private boolean agentKycStatus = true;
    private String message;
    private String errorCode;

    public boolean isAgentKycStatus() {
        return agentKycStatus;
    }

    /**
     * From here, each getter dereferences kycDetails directly. For example, getPoaOk on a model
     * whose kycDetails is null throws NullPointerException instead of returning null.
     */
    public String getPoaOk() {
        return kycDetails.poaOk;
    }

    public String getPoiOk() {
        return kycDetails.poiOk;
    }

    public String getKycFormOk() {
        return kycDetails.kycFormOk;
    }

    /**
     * Returns the live nested object, not a copy, so edits made through it show up in every
     * delegating getter.
     */
    public KycDetails getKycDetails() {
        return kycDetails;
    }

    public String getMessage() {
        return message;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getMobile() {
        return kycDetails.mobile;
    }

    public String getDateOfBirth() {
        return kycDetails.dateOfBirth;
    }

    public String getName() {
        return kycDetails.name;
    }

    public String getEmail() {
        return kycDetails.email;
    }

    public String getLeadSource() {
        return kycDetails.leadSource;
    }

    public String getCorrespondenceStreet2() {
        return kycDetails.correspondenceStreet2;
    }

    public String getCorrespondenceArea() {
        return kycDetails.correspondenceArea;
    }

    public String getProofOfIdentificationType() {
        return kycDetails.proofOfIdentificationType;
    }

    public String getProofOfIdentificationNumber() {
        return kycDetails.proofOfIdentificationNumber;
    }

    public String getTncSet() {
        return kycDetails.tncSet;
    }

    public String getMaritalStatus() {
        return kycDetails.maritalStatus;
    }

    public String getProfession() {
        return kycDetails.profession;
    }

    public String getSpouseFirstName() {
        return kycDetails.spouseFirstName;
    }

    public String getSpouseLastName() {
        return kycDetails.spouseLastName;
    }

    public String getFatherFirstName() {
        return kycDetails.fatherFirstName;
    }

    public String getFatherLastName() {
        return kycDetails.fatherLastName;
    }

    public String getMotherFirstName() {
        return kycDetails.motherFirstName;
    }

    public String getMotherLastName() {
        return kycDetails.motherLastName;
    }

    public String getAddressType() {
        return kycDetails.addressType;
    }

    public String getNomineeName() {
        return kycDetails.nomineeName;
    }

    public String getNomineeDob() {
        return kycDetails.nomineeDob;
    }

    public String getNomineeRelation() {
        return kycDetails.nomineeRelation;
    }

    /**
     * The nominee address getters read their own fields. Nothing here fills them from the primary
     * address when isNomineeAddressSame is true, so callers must apply that flag themselves.
     */
    public String getNomineeAddressLine1() {
        return kycDetails.nomineeAddressLine1;
    }

    public String getNomineeAddressLine2() {
        return kycDetails.nomineeAddressLine2;
    }

    public String getNomineeAddressArea() {
        return kycDetails.nomineeAddressArea;
    }

    public String getNomineeAddressPincode() {
        return kycDetails.nomineeAddressPincode;
    }

    public String getNomineeAddressState() {
        return kycDetails.nomineeAddressState;
    }

    public String getNomineeAddressLandmark() {
        return kycDetails.nomineeAddressLandmark;
    }

    public String getNomineeAddressCity() {
        return kycDetails.nomineeAddressCity;
    }

    public String getNomineeEmail() {
        return kycDetails.nomineeEmail;
    }

    public String getProofOfAddressType() {
        return kycDetails.proofOfAddressType;
    }

    public String getProofOfAddressNumber() {
        return kycDetails.proofOfAddressNumber;
    }

    public String getCity() {
        return kycDetails.city;
    }

    public String getState() {
        return kycDetails.state;
    }

    /**
     * Reads temporaryState, a field separate from state, which getState returns.
     */
    public String getTemporaryState() {
        return kycDetails.temporaryState;
    }

    public String getStreet() {
        return kycDetails.street;
    }

    public String getPincode() {
        return kycDetails.pincode;
    }

    public String getGender() {
        return kycDetails.gender;
    }

    public String getProofOdIdentificationExpiryDate() {
        return kycDetails.proofOdIdentificationExpiryDate;
    }

    public String getProofOfAddressExpiryDate() {
        return kycDetails.proofOfAddressExpiryDate;
    }

    public String getAssigned() {
        return kycDetails.assigned;
    }

    public String getLeadSubstage() {
        return kycDetails.leadSubstage;
    }

    public String getId() {
        return kycDetails.id;
    }

    /**
     * Boolean getters return primitive fields, so an absent value reads false rather than null.
     */
    public boolean isKycCallApi() {
        return kycDetails.kycCallApi;
    }

    public boolean isKycOpenForm() {
        return kycDetails.kycOpenForm;
    }

    public String getNationality() {
        return kycDetails.nationality;
    }

    /**
     * The correspondence getters (street, street2, area, city, state, pincode) read fields
     * separate from the primary street, city, state and pincode. sameAddress is a standalone flag,
     * and nothing here copies one address into the other.
     */
    public String getCorrespondenceStreet() {
        return kycDetails.correspondenceStreet;
    }

    public String getCorrespondencePincode() {
        return kycDetails.correspondencePincode;
    }

    /**
     * Uses the get prefix for a boolean, unlike the other boolean getters in this class, so look
     * for getSameAddress rather than isSameAddress.
     */
    public boolean getSameAddress() {
        return kycDetails.sameAddress;
    }

    /**
     * Writes through to kycDetails, so it also needs kycDetails to be non-null. Afterwards
     * getLeadSubstage returns the new value.
     */
    public void setLeadSubstage(String leadSubstage) {
        this.kycDetails.leadSubstage = leadSubstage;
    }

    public boolean isIndianResident() {
        return kycDetails.isIndianResident;
    }

    public String getPancard() {
        return kycDetails.pancard;
    }

    public boolean isSelectKycOpenForm() {
        return kycDetails.selectKycOpenForm;
    }

    public boolean isBankAccount() {
        return kycDetails.bankAccount;
    }

    /**
     * Returns the String field dbt, not a boolean, despite the Is in the getter's name.
     */
    public String getIsDBT() {
        return kycDetails.dbt;
    }

    public boolean isNomineeExist() {
        return kycDetails.isNomineeExist;
    }

    public boolean isNomineeAddressSame() {
        return kycDetails.isNomineeAddressSame;
    }

    public String getAgriculturalIncome() {
        return kycDetails.agriculturalIncome;
    }

    public String getNonAgriculturalIncome() {
        return kycDetails.nonAgriculturalIncome;
    }

    public String getCorrespondenceCity() {
        return kycDetails.correspondenceCity;
    }

    public String getCorrespondenceState() {
        return kycDetails.correspondenceState;
    }

    /**
     * Non-static inner class, so each instance holds a reference to its enclosing KycModel. Java
     * serialization of an instance also writes that enclosing model, so it succeeds only if the
     * enclosing model is serializable too.
     */
    public class KycDetails implements Serializable {
        /**
         * All fields are private. The enclosing class reads them directly, which Java permits for
         * inner classes, so the getters above are the only outside access.
         */
        private String maritalStatus;
        private String motherFirstName;
        private String mobile;
        private String poaOk;
        private String poiOk;
        private String name;
        private String city;
        private String proofOfIdentificationType;
        private String fatherLastName;
        private String leadSource;
        private String gender;
        private String assigned;
        private String leadSubstage;
        private String id;
        private boolean kycCallApi;
        private String spouseFirstName;
        private String state;
        private String temporaryState;
        private boolean kycOpenForm;
        private String nomineeAddressLine1;
        private String proofOfAddressType;
        private String temporaryStreet;
        private String street;
        private String pincode;
        private String temporaryCity;
        private String profession;
        private String correspondenceStreet2;
        private String spouseLastName;
        private String tncSet;
        private String proofOfAddressNumber;
        private String nomineeName;
        private String motherLastName;
        private String kycFormOk;
        private String nomineeAddressState;
        private String nomineeAddressCity;
        private String nomineeAddressLine2;
        private String nomineeAddressPincode;
        private String email;
        private String nomineeRelation;
        private String correspondencePincode;
        private String fatherFirstName;
        private String nationality;
        private String correspondenceArea;
        private String correspondenceStreet;
        private String dateOfBirth;
        private String proofOdIdentificationExpiryDate;
        private String proofOfAddressExpiryDate;
        private boolean sameAddress;
        private String proofOfIdentificationNumber;
        private String addressType;
        private boolean isIndianResident;
        private String pancard;
        private boolean selectKycOpenForm;
        private boolean bankAccount;
        private String dbt;
        private boolean isNomineeExist;
        private boolean isNomineeAddressSame;
        private String nomineeDob;
        private String nomineeEmail;
        private String nomineeAddressArea;
        private String nomineeAddressLandmark;
        private String agriculturalIncome;
        private String nonAgriculturalIncome;
        private String correspondenceCity;
        private String correspondenceState;
    }
}

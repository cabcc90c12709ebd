/*
 * Holds a list of involved parties, each with contact details, a KYC name, a level, a KYC flag and
 * a list of role names, plus a status code.
 */
package com.paytm.goldengate.network.models;

import com.paytm.goldengate.network.IDataModel;

import java.util.ArrayList;

public class KycInvolvedPartyModel extends IDataModel {

    /**
     * Public and uninitialized, so it may be null; getkycInvolvedDetailList returns this same
     * reference, not a copy.
     */
    public ArrayList<InvolvePartyDetails> involvePartyDetails;
    public String statusCode;

    public ArrayList<InvolvePartyDetails> getkycInvolvedDetailList() {
        return involvePartyDetails;
    }


    /**
     * Non-static inner class, so each instance is tied to an enclosing KycInvolvedPartyModel. Its
     * fields are package-private, so code outside the package reads them only through these
     * getters. roleList may be null when unset.
     */
    public class InvolvePartyDetails{
        String mobile;
        String name;
        String email;
        String kycName;
        int level;
        boolean isKyced;
        ArrayList<String> roleList;

        public String getMobile() {
            return mobile;
        }

        public String getName() {
            return name;
        }

        public String getEmail() {
            return email;
        }

        public String getKycName() {
            return kycName;
        }

        public int getLevel() {
            return level;
        }

        public boolean isKyced() {
            return isKyced;
        }

        public ArrayList<String> getRoleList() {
            return roleList;
        }
    }
}

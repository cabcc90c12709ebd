/*
 * Holds a list of businesses together with a PAN, display and internal messages, a reference id, a
 * numeric status code and whether the PAN may be edited. Each Businesses entry gives names,
 * category, sub-category, entity type, an id and its own PAN for one business. Only getters are
 * defined.
 */
package com.paytm.goldengate.network.models;

import com.paytm.goldengate.network.IDataModel;

import java.io.Serializable;
import java.util.ArrayList;

public class BusinessLeadModel extends IDataModel {

    /**
     * Starts as an empty list, so getBusinesses returns an empty list rather than null when
     * nothing is filled in; the getter hands back this same list, not a copy.
     */
    ArrayList<Businesses> businesses = new ArrayList<Businesses>();

    private String displayMessage;
    private String internalMessage;
    private String pan;
    private String refId;
    private int statusCode;
    private boolean panEditable;

    public BusinessLeadModel() {
        super();
    }


    public String getDisplayMessage() {
        return displayMessage;
    }

    public String getInternalMessage() {
        return internalMessage;
    }

    public String getPan() {
        return pan;
    }

    public String getRefId() {
        return refId;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public boolean isPanEditable() {
        return panEditable;
    }

    public ArrayList<Businesses> getBusinesses() {
        return businesses;
    }

    /**
     * Non-static inner class, so each instance belongs to an enclosing BusinessLeadModel; its pan
     * field is separate from the outer one.
     */
    public class Businesses implements Serializable {

        private String businessName;
        private String businessOwnerName;
        private String category;
        private String entityType;
        private String kybBusinessId;
        private String pan;
        private String subCategory;

        public Businesses() {

        }

        public String getBusinessName() {
            return businessName;
        }

        public String getBusinessOwnerName() {
            return businessOwnerName;
        }

        public String getCategory() {
            return category;
        }

        public String getEntityType() {
            return entityType;
        }

        public String getKybBusinessId() {
            return kybBusinessId;
        }

        public String getPan() {
            return pan;
        }

        public String getSubCategory() {
            return subCategory;
        }
    }
}

/*
 * Summarises a lead: its stage, counts of documents required and submitted, counts of involved
 * parties and of KYC-ed ones, an openable flag, and a map from document key to DocumentDetails
 * with a status and rejection reasons. The counts are plain ints with no relation enforced between
 * them, so submitted can exceed required; nothing here computes progress from them.
 */
package com.paytm.goldengate.network.models;

import com.paytm.goldengate.network.IDataModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LeadStatusModel extends IDataModel {

    private String stage;
    private int totalDocumentsRequired;
    private int totalDocumentsSubmitted;
    private int totalInvolveParties;
    private int totalKycedInvolveParties;
    private boolean openable;
    /**
     * Starts empty, not null. getDocumentStatusMap returns it as a raw Map, so callers lose the
     * DocumentDetails type and must cast each value.
     */
    private Map<String, DocumentDetails> documentStatusMap = new HashMap<>();

    public String getStage() {
        return stage;
    }

    public int getTotalDocumentsRequired() {
        return totalDocumentsRequired;
    }

    public int getTotalDocumentsSubmitted() {
        return totalDocumentsSubmitted;
    }

    public int getTotalInvolveParties() {
        return totalInvolveParties;
    }

    public int getTotalKycedInvolveParties() {
        return totalKycedInvolveParties;
    }

    public boolean isOpenable() {
        return openable;
    }


    /**
     * Non-static inner class with public fields, so its fields can be read through the getters or
     * directly. rejectionReasons may be null when unset.
     */
    public class DocumentDetails {
        public String status;
        public List<String> rejectionReasons;

        public String getStatus() {
            return status;
        }

        public List<String> getRejectionReasons() {
            return rejectionReasons;
        }
    }

    public Map getDocumentStatusMap() {
        return documentStatusMap;
    }
}

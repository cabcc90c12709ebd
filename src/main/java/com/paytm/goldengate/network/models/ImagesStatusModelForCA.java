/*
 * Holds a per-document status response: a string-keyed map of imageStatus entries, a terms flag, a
 * message and an error code, each read through its own getter. The map starts empty rather than
 * null, so callers can look up and iterate entries even when none were filled in.
 */
package com.paytm.goldengate.network.models;

import com.paytm.goldengate.network.IDataModel;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ImagesStatusModelForCA extends IDataModel implements Serializable {
    /**
     * getDocumentToStatus returns this same live map, not a copy, so changes a caller makes to it
     * stay in the model.
     */
    private Map<String, imageStatus> documentDetailsMap = new HashMap<String, imageStatus>();
    private boolean agentTncStatus;
    private String message;
    private String errorCode;

    public Map<String, imageStatus> getDocumentToStatus() {
        return documentDetailsMap;
    }

    public boolean isAgentTncStatus() {
        return agentTncStatus;
    }

    public String getMessage() {
        return message;
    }

    public String getErrorCode() {
        return errorCode;
    }

    /**
     * Static nested, so an entry exists without an enclosing model; it carries a document type and
     * a status as plain strings.
     */
    public static class imageStatus implements Serializable {
        private String docType;
        private String status;

        public String getDocType() {
            return docType;
        }

        public String getStatus() {
            return status;
        }
    }
}

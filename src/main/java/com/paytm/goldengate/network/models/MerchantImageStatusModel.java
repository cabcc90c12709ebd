/*
 * Serializable, read-only response holder with a terms flag, an error code, a message and a map of
 * statuses keyed per document.
 */
package com.paytm.goldengate.network.models;

import com.paytm.goldengate.network.IDataModel;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class MerchantImageStatusModel extends IDataModel implements Serializable {

    private boolean agentTncStatus;
    private String errorCode;
    private String message;
    /**
     * A raw Map that starts as an empty HashMap, so the getter returns a non-null, mutable map
     * unless the field is replaced; entries are untyped Objects.
     */
    private Map documentToStatus = new HashMap();

    public boolean isAgentTncStatus() {
        return agentTncStatus;
    }

    public Map getDocumentToStatus() {
        return documentToStatus;
    }

    public String getMessage() {
        return message;
    }

    public String getErrorCode() {
        return errorCode;
    }
}

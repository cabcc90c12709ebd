/*
 * Carries a message, an error description and a two-level map of strings.
 */
package com.paytm.goldengate.network.models;

import com.paytm.goldengate.network.IDataModel;

import java.util.Map;

public class DocumentTypeModel extends IDataModel {
    private String message;
    /**
     * Public and also returned as-is by its getter, so callers share one map either way; it stays
     * null when unset.
     */
    public Map<String, Map<String, String>> documentTypeProvidedMap;
    private String error_description;

    public String getMessage() {
        return message;
    }

    public Map<String, Map<String, String>> getDocumentTypeProvidedMap() {
        return documentTypeProvidedMap;
    }

    public String getError_description() {
        return error_description;
    }
}

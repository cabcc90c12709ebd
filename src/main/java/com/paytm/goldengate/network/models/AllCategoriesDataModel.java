/*
 * Getter-only response model with an error code, a message, a terms status flag and a map from
 * keys to lists of strings.
 */
package com.paytm.goldengate.network.models;

import com.paytm.goldengate.network.IDataModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AllCategoriesDataModel extends IDataModel{
    private String errorCode;
    private String message;
    private boolean agentTncStatus;
    /**
     * Starts empty, so getDataMap returns an empty map rather than null if nothing fills it. The
     * getter returns a raw Map, so callers must cast each value back to List<String>.
     */
    private Map<String, List<String>> dataMap = new HashMap<>();


    public boolean isAgentTncStatus() {
        return agentTncStatus;
    }

    public Map getDataMap() {
        return dataMap;
    }

    public String getMessage() {
        return message;
    }

    public String getErrorCode() {
        return errorCode;
    }
}

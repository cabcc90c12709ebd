/*
 * Response model with a permission list, a message, a string-to-string map of extra data and
 * several flags, each read through a getter. Outside code can change only validateOtpStep, which
 * is a public field, and defaultCameraEnable, through its setter.
 */
package com.paytm.goldengate.network.models;

import com.paytm.goldengate.network.IDataModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ACLModel extends IDataModel {
    public boolean validateOtpStep = false;
    private ArrayList<String> permissions;
    private boolean localtionServiceEnable;
    private String message;
    private boolean defaultCameraEnable = false;
    /**
     * The map starts empty, so getAdditionalData returns an empty map rather than null when
     * nothing fills it. It is returned as a raw Map, so callers get entries back untyped.
     */
    private Map<String,String> additionalData = new HashMap<>();
    /**
     * Starts true, so isAgentKycStatus reads true unless the field is populated otherwise.
     */
    private boolean agentKycStatus=true;

    public ArrayList<String> getPermissions() {
        return permissions;
    }

    public boolean isLocaltionServiceEnable() {
        return localtionServiceEnable;
    }

    public String getMessage() {
        return message;
    }

    public Map getAdditionalData() {
        return additionalData;
    }

    public boolean isValidateOtpStep() {
        return validateOtpStep;
    }

    public boolean isAgentKycStatus() {
        return agentKycStatus;
    }

    public boolean isDefaultCameraEnable() {
        return defaultCameraEnable;
    }

    public void setDefaultCameraEnable(boolean defaultCameraEnable) {
        this.defaultCameraEnable = defaultCameraEnable;
    }
}

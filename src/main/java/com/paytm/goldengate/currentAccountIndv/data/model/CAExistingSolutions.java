/*
 * Serializable model of one existing solution holding its type, limit, openable flag, lead id,
 * account number and sub-stage, plus UI state (view type and checked flag) kept on the same
 * object. Because it is Serializable, every field value must also be serializable when the object
 * is written.
 */
package com.paytm.goldengate.currentAccountIndv.data.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

public class CAExistingSolutions implements Serializable {
    private String type;

    private String limit;

    private boolean openable;

    private String leadId;

    private String currentAccountNumber;

    /**
     * Starts at 0 and changes only through setViewType.
     */
    private int viewType = 0;

    /**
     * Selection state stored on the model, so it is carried along when the object is serialized.
     */
    private boolean isChecked;

    /**
     * Has no setter and is read through getCaIndvQuestionList; the field and getter names differ.
     */
    private ArrayList<CAIndvQuestion> questionAnswerList;

    /**
     * Declared as a Map interface with no setter, so whatever instance fills it must itself be
     * serializable for this object to serialize.
     */
    private Map<String, String> rejectedFields;

    private String subStage;

    /**
     * Read-only here: there is no setter, so it stays null unless filled from outside this class's
     * methods.
     */
    private String ubmId;

    public ArrayList<CAIndvQuestion> getCaIndvQuestionList() {
        return questionAnswerList;
    }

    public void setLeadId(String leadId) {
        this.leadId = leadId;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public void setCurrentAccountNumber(String currentAccountNumber) {
        this.currentAccountNumber = currentAccountNumber;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setLimit(String limit) {
        this.limit = limit;
    }

    public void setOpenable(boolean openable) {
        this.openable = openable;
    }

    public void setSubStage(String subStage) { this.subStage = subStage; }

    public String getLeadId() {
        return leadId;
    }

    public String getCurrentAccountNumber() {
        return currentAccountNumber;
    }

    public String getType() {
        return type;
    }

    public String getLimit() {
        return limit;
    }

    public boolean isOpenable() {
        return openable;
    }

    public String getUbmId() {
        return ubmId;
    }

    public String getSubStage() {
        return subStage;
    }

    public Map<String,String> getRejectedFields() {
        return rejectedFields;
    }
}

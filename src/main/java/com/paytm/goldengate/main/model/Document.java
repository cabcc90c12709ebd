/*
 * Read-only holder for one document entry: its code, value, submitted-as form and edit action
 * details. There are no setters and no other constructor, so a serializer fills the fields through
 * the no-args constructor.
 */
package com.paytm.goldengate.main.model;

public class Document {

    private String editableAction;
    /**
     * Typed as Object, so callers must check the runtime type before using it.
     */
    private Object editableActionMsg;
    private String docCode;
    private String docValue;
    private String submittedAs;

    public String getEditableAction() {
        return editableAction;
    }

    /**
     * No args constructor for use in serialization
     */
    public Document() {
    }

    public Object getEditableActionMsg() {
        return editableActionMsg;
    }

    public String getDocCode() {
        return docCode;
    }

    public String getDocValue() {
        return docValue;
    }

    public String getSubmittedAs() {
        return submittedAs;
    }
}

package com.paytm.goldengate.dynamicFormGenerator.model;

/**
 * One entry of an image field's submission list in a dynamic form: which other form field
 * (fieldId, of type fieldType) supplies the value sent under keyName with the image. For
 * fieldType "photo" the value is fixed and held in fieldValue.
 */
public class SubmissionImageModel {
    private int fieldId;
    private String keyName;
    private String fieldType;
    private String fieldValue;

    public int getFieldId() {
        return fieldId;
    }

    public void setFieldId(int fieldId) {
        this.fieldId = fieldId;
    }

    public String getKeyName() {
        return keyName;
    }

    public void setKeyName(String keyName) {
        this.keyName = keyName;
    }

    public String getFieldType() {
        return fieldType;
    }

    public void setFieldType(String fieldType) {
        this.fieldType = fieldType;
    }

    public String getFieldValue() {
        return fieldValue;
    }

    public void setFieldValue(String fieldValue) {
        this.fieldValue = fieldValue;
    }
}

/*
 * Holds one record's fields as a plain mutable bean: twenty-three private fields, each read and
 * written only through its own getter and setter, with no validation, defaults or derived values.
 * Until a setter runs, int fields read 0, String fields read null and the boolean reads false.
 */
package com.paytm.goldengate.database;

/**
 * Every setter stores its argument as given, so a null String or any int value, negatives
 * included, is kept and later returned unchanged.
 */
public class SyncBean {
    private int syncId;
    private String syncImageUrl;
    private String syncJson;
    private String dataType;
    private int syncStatus;
    /**
     * Both timestamps are kept as raw Strings; nothing here parses or checks their format, so
     * every writer and reader must agree on one.
     */
    private String cretedDateTime;
    private String updatedDateTime;
    /**
     * custId is an int, so an identifier that does not fit in 32 bits cannot be stored here.
     */
    private int custId;
    private String source;
    /**
     * isActive is an int rather than a boolean, so any number can be stored; this class gives no
     * meaning to particular values.
     */
    private int isActive;
    /**
     * There is no increment helper; callers read the counter, change it and write it back with
     * setRetryCounter.
     */
    private int retryCounter;
    private String userType;
    private int encryptionValue;
    private String userMobile;
    private String solutionType;
    private String entityType;
    /**
     * docCount and pageNo are independent ints; nothing here keeps pageNo within the range of
     * docCount.
     */
    private int docCount;
    private int pageNo;
    private String solutionTypeLevel2;
    private String leadId;
    private String fileType;
    private String mimeType;
    /**
     * The accessor pair isGalleryUploadDoc and setGalleryUploadDoc follows the JavaBeans boolean
     * form, so bean introspection sees a property named galleryUploadDoc.
     */
    private boolean isGalleryUploadDoc;

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public int getDocCount() {
        return docCount;
    }

    public void setDocCount(int docCount) {
        this.docCount = docCount;
    }

    public String getEntityType() {
        return entityType;
    }

    public void setEntityType(String entityType) {
        this.entityType = entityType;
    }

    public String getSolutionType() {
        return solutionType;
    }

    public void setSolutionType(String solutionType) {
        this.solutionType = solutionType;
    }

    public String getUserMobile() {
        return userMobile;
    }

    public void setUserMobile(String userMobile) {
        this.userMobile = userMobile;
    }

    public int getSyncId() {
        return syncId;
    }

    public void setSyncId(int syncId) {
        this.syncId = syncId;
    }

    public String getSyncImageUrl() {
        return syncImageUrl;
    }

    public void setSyncImageUrl(String syncImageUrl) {
        this.syncImageUrl = syncImageUrl;
    }

    public String getSyncJson() {
        return syncJson;
    }

    public void setSyncJson(String syncJson) {
        this.syncJson = syncJson;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public int getSyncStatus() {
        return syncStatus;
    }

    public void setSyncStatus(int syncStatus) {
        this.syncStatus = syncStatus;
    }

    /**
     * The getter keeps the field's spelling, so code that maps by property name must use
     * cretedDateTime.
     */
    public String getCretedDateTime() {
        return cretedDateTime;
    }

    public void setCretedDateTime(String cretedDateTime) {
        this.cretedDateTime = cretedDateTime;
    }

    public String getUpdatedDateTime() {
        return updatedDateTime;
    }

    public void setUpdatedDateTime(String updatedDateTime) {
        this.updatedDateTime = updatedDateTime;
    }

    public int getCustId() {
        return custId;
    }

    public void setCustId(int custId) {
        this.custId = custId;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public int getIsActive() {
        return isActive;
    }

    public void setIsActive(int isActive) {
        this.isActive = isActive;
    }

    public int getRetryCounter() {
        return retryCounter;
    }

    public void setRetryCounter(int retryCounter) {
        this.retryCounter = retryCounter;
    }

    public int getEncryptionValue() {
        return encryptionValue;
    }

    public void setEncryptionValue(int encryptionValue) {
        this.encryptionValue = encryptionValue;
    }

    public String getSolutionTypeLevel2() {
        return solutionTypeLevel2;
    }

    public void setSolutionTypeLevel2(String solutionTypeLevel2) {
        this.solutionTypeLevel2 = solutionTypeLevel2;
    }

    public String getLeadId() {
        return leadId;
    }

    public void setLeadId(String leadId) {
        this.leadId = leadId;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public boolean isGalleryUploadDoc() {
        return isGalleryUploadDoc;
    }

    public void setGalleryUploadDoc(boolean isGalleryUploadDoc) {
        this.isGalleryUploadDoc = isGalleryUploadDoc;
    }
}

/*
 * Wraps one list row as either a title or a KYC item, tagged by one of the two type constants.
 * Each row holds an untyped payload and a first-position index, and both the type and the index
 * can be changed after construction.
 */
package com.paytm.goldengate.main.model;

public class KYCDetailsData {
    public static final int TITLE_TYPE = 0;
    public static final int KYC_TYPE = 1;
    private int mType;
    /**
     * Typed as Object, so readers cast it according to the row type.
     */
    private Object object;
    private int firstPosition;

    public Object getObject() {
        return object;
    }

    public KYCDetailsData(int type,Object object,int firstPosition) {
        this.mType = type;
        this.object = object;
        this.firstPosition=firstPosition;
    }

    public int getFirstPosition() {
        return firstPosition;
    }

    public void setFirstPosition(int firstPosition) {
        this.firstPosition = firstPosition;
    }

    public int getType() {
        return mType;
    }

    public void setType(int mType) {
        this.mType = mType;
    }
}

/*
 * An entry that pairs a mid with a merchant name and a limit, all strings. Because there are no
 * setters, the constructor is the only place in this class that assigns them.
 */
package com.paytm.goldengate.network.models;

import com.paytm.goldengate.network.IDataModel;

public class AllMerchantIdsModel extends IDataModel {

    private String mid;
    private String MERCHANT_NAME;
    private String PPI_LIMIT;

    public String getPPI_LIMIT() {
        return PPI_LIMIT;
    }

    public String getMid() {
        return mid;
    }

    public String getMERCHANT_NAME() {
        return MERCHANT_NAME;
    }

    /**
     * Stores the three arguments as given, without null or format checks, so a null argument makes
     * its getter return null.
     */
    public AllMerchantIdsModel(String mid, String MERCHANT_NAME, String PPI_LIMIT) {
        this.mid=mid;
        this.MERCHANT_NAME=MERCHANT_NAME;
        this.PPI_LIMIT=PPI_LIMIT;
    }

}

package com.paytm.goldengate.remerchant.data.model;

import java.io.Serializable;

/**
 * One business solution of the merchant in ReMarchantDetailEntity, with the shop it belongs to
 * and its address. Serializable because the response that holds it is.
 */
public class BusinessSolutionDetailEntity implements Serializable {
    private String solutionSubType;
    private String displayName;
    private String shopId;
    private AddressDetailEntity addressDetail;

    public String getSolutionSubType() {
        return solutionSubType;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getShopId() {
        return shopId;
    }

    public AddressDetailEntity getAddressDetail() {
        return addressDetail;
    }
}

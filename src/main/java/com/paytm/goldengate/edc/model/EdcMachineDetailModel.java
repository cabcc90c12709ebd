/*
 * A response model extending IDataModel that holds the taxes that apply, a nested price table, and
 * a message for display. Callers read these fields through getters, and the price table has no
 * setter in this class.
 */
package com.paytm.goldengate.edc.model;

import com.paytm.goldengate.network.IDataModel;
import com.paytm.goldengate.onBoardMerchant.beanData.TaxDetails;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class EdcMachineDetailModel extends IDataModel {

    private ArrayList<TaxDetails> applicableTaxes;

    /**
     * The outer key is a type and the inner map goes from model name to price. For example, type
     * "A" maps to model "m1" priced 1500.0. Both levels are LinkedHashMaps, so iteration keeps
     * insertion order.
     */
    private LinkedHashMap<String, LinkedHashMap<String, Float>> typeToModelPriceMap;

    private String displayMessage;

    public ArrayList<TaxDetails> getApplicableTaxes() {
        return applicableTaxes;
    }

    public void setApplicableTaxes(ArrayList<TaxDetails> applicableTaxes) {
        this.applicableTaxes = applicableTaxes;
    }

    public LinkedHashMap<String, LinkedHashMap<String, Float>> getTypeToModelPriceMap() {
        return typeToModelPriceMap;
    }

    public String getDisplayMessage() {
        return displayMessage;
    }

    public void setDisplayMessage(String displayMessage) {
        this.displayMessage = displayMessage;
    }
}

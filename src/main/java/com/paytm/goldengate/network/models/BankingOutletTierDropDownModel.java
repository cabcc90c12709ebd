/*
 * Holds banking outlet tier options and returns them with a placeholder entry kept at the top.
 */
package com.paytm.goldengate.network.models;

import com.paytm.goldengate.network.IDataModel;
import com.paytm.goldengate.utilities.Constants;

import java.util.ArrayList;

public class BankingOutletTierDropDownModel extends IDataModel {

    private ArrayList<String> dataValues;

    /**
     * Inserts the placeholder into the stored list itself, so later calls find it first and skip
     * the insert; a null or empty list comes back unchanged.
     */
    public ArrayList<String> getBankingOutletTier() {
        if (dataValues != null && !dataValues.isEmpty()) {
            if (!Constants.DROP_DOWN_FIRST_VALUE.equalsIgnoreCase((dataValues.get(0)))) {
                dataValues.add(0, Constants.DROP_DOWN_FIRST_VALUE);
            }
        }
        return dataValues;
    }
}

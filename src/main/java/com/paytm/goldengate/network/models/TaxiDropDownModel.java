/*
 * Supplies taxi drop-down values and makes sure a placeholder entry comes first.
 */
package com.paytm.goldengate.network.models;

import com.paytm.goldengate.network.IDataModel;
import com.paytm.goldengate.utilities.Constants;

import java.util.ArrayList;

public class TaxiDropDownModel extends IDataModel {

    /**
     * Starts empty rather than null, so getData returns an empty list when nothing is assigned.
     */
    ArrayList<String> dataValues = new ArrayList<>();

    /**
     * Adds the placeholder at index 0 only when the list is non-empty and its first item differs
     * from it, ignoring case. [X] becomes [placeholder, X], and a second call changes nothing.
     */
    public ArrayList<String> getData() {
        if (dataValues != null && !dataValues.isEmpty() && !Constants.DROP_DOWN_FIRST_VALUE.equalsIgnoreCase(dataValues.get(0))) {
            dataValues.add(0, Constants.DROP_DOWN_FIRST_VALUE);
        }
        return dataValues;
    }
}

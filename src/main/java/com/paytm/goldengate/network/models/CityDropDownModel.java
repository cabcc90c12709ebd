/*
 * Holds city names and returns them with a placeholder entry at index 0.
 */
package com.paytm.goldengate.network.models;

import com.paytm.goldengate.network.IDataModel;
import com.paytm.goldengate.utilities.Constants;

import java.util.ArrayList;

public class CityDropDownModel extends IDataModel {

    private ArrayList<String> cityList;

    /**
     * Adds the placeholder to the stored list in place; the case-insensitive check on the first
     * entry stops repeat inserts, and a null list returns null.
     */
    public ArrayList<String> getData() {
        if (cityList != null && !cityList.isEmpty()) {
            if (!Constants.DROP_DOWN_FIRST_VALUE.equalsIgnoreCase((cityList.get(0)))) {
                cityList.add(0, Constants.DROP_DOWN_FIRST_VALUE);
            }
        }
        return cityList;
    }

}

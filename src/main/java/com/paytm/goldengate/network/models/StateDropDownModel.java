/*
 * Supplies a list of state names for a drop-down and makes sure a placeholder entry comes first.
 */
package com.paytm.goldengate.network.models;

import com.paytm.goldengate.network.IDataModel;
import com.paytm.goldengate.utilities.Constants;

import java.util.ArrayList;

public class StateDropDownModel extends IDataModel {

    private ArrayList<String> stateList;

    /**
     * Changes the stored list in place. If it is non-empty and its first item differs, ignoring
     * case, from the placeholder, the placeholder goes in at index 0: [A, B] becomes [placeholder,
     * A, B], and later calls leave it alone. A null or empty list is returned as it is.
     */
    public ArrayList<String> getData() {
        if (stateList != null && !stateList.isEmpty() && !Constants.DROP_DOWN_FIRST_VALUE.equalsIgnoreCase(stateList.get(0))) {
            stateList.add(0, Constants.DROP_DOWN_FIRST_VALUE);
        }
        return stateList;
    }
}

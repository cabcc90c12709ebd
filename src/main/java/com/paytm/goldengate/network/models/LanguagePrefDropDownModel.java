/*
 * Wraps a list of drop-down strings and, when it is read, makes sure
 * Constants.DROP_DOWN_FIRST_VALUE sits at the front.
 */
package com.paytm.goldengate.network.models;

import com.paytm.goldengate.network.IDataModel;
import com.paytm.goldengate.utilities.Constants;

import java.util.ArrayList;

public class LanguagePrefDropDownModel extends IDataModel {
    private ArrayList<String> dataValues;

    public ArrayList<String> getData() {
        // Inserts the first value only when the list is non-null, non-empty and does not already
        // start with it, ignoring case. For example, [A, B] becomes [first, A, B], and a second
        // call leaves it unchanged. The list is edited in place.
        if (dataValues != null
                && !dataValues.isEmpty()
                && !Constants.DROP_DOWN_FIRST_VALUE.equalsIgnoreCase(dataValues.get(0))) {
            dataValues.add(0, Constants.DROP_DOWN_FIRST_VALUE);
        }
        return dataValues;
    }
}

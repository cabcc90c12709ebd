/*
 * Holds drop-down strings; getData puts Constants.DROP_DOWN_FIRST_VALUE at the front of a
 * non-empty list unless that value, ignoring case, is already first.
 */
package com.paytm.goldengate.network.models;

import com.paytm.goldengate.network.IDataModel;
import com.paytm.goldengate.utilities.Constants;

import java.util.ArrayList;

public class ProofOfAddressDropDownModel extends IDataModel {

    private ArrayList<String> dataValues;

    public ArrayList<String> getData() {
        if (dataValues != null && !dataValues.isEmpty()) {
            // Changes the stored list, so repeated calls add the value only once; a null or empty
            // list is returned unchanged.
            if (!Constants.DROP_DOWN_FIRST_VALUE.equalsIgnoreCase(dataValues.get(0))) {
                dataValues.add(0, Constants.DROP_DOWN_FIRST_VALUE);
            }
        }
        return dataValues;
    }
}

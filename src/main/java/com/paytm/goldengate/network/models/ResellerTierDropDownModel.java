/*
 * Holds reseller tier strings in a list that starts empty; the getter adds
 * Constants.DROP_DOWN_FIRST_VALUE in front if it is missing.
 */
package com.paytm.goldengate.network.models;

import com.paytm.goldengate.network.IDataModel;
import com.paytm.goldengate.utilities.Constants;

import java.util.ArrayList;

public class ResellerTierDropDownModel extends IDataModel {
    ArrayList<String> dataValues = new ArrayList<>();

    /**
     * Example: [A, B] becomes [first value, A, B], and a second call leaves it as is; an empty
     * list comes back without the value.
     */
    public ArrayList<String> getResellerTier() {
        if (dataValues != null && !dataValues.isEmpty()) {
            if (!Constants.DROP_DOWN_FIRST_VALUE.equalsIgnoreCase(dataValues.get(0))) {
                dataValues.add(0, Constants.DROP_DOWN_FIRST_VALUE);
            }
        }
        return dataValues;
    }
}

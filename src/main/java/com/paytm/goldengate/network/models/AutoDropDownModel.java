/*
 * Holds a list of drop-down values and puts the placeholder constant first before handing the list
 * out.
 */
package com.paytm.goldengate.network.models;

import com.paytm.goldengate.network.IDataModel;
import com.paytm.goldengate.utilities.Constants;

import java.util.ArrayList;

public class AutoDropDownModel extends IDataModel {
    ArrayList<String> dataValues = new ArrayList<>();

    public ArrayList<String> getData() {
        // A null or empty list comes back unchanged. The check ignores case and inserts at index 0
        // of the stored list, so repeated calls add the placeholder only once; for example, [A, B]
        // becomes [placeholder, A, B].
        if (!(dataValues == null || dataValues.isEmpty())) {
            if (!Constants.DROP_DOWN_FIRST_VALUE.equalsIgnoreCase(dataValues.get(0)))
                dataValues.add(0, Constants.DROP_DOWN_FIRST_VALUE);
        }
        return dataValues;
    }
}

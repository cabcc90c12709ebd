/*
 * Holds education qualification options and returns them with a placeholder at the front.
 */
package com.paytm.goldengate.network.models;

import com.paytm.goldengate.network.IDataModel;
import com.paytm.goldengate.utilities.Constants;

import java.util.ArrayList;

public class EducationQualificationDropDowmModel extends IDataModel {

    private ArrayList<String> dataValues;

    /**
     * Inserts the placeholder into the stored list only when the first entry differs from it,
     * ignoring case; null or empty lists come back unchanged.
     */
    public ArrayList<String> getEducationQualifications() {
        if (dataValues != null && !dataValues.isEmpty()) {
            if (!Constants.DROP_DOWN_FIRST_VALUE.equalsIgnoreCase(dataValues.get(0))) {
                dataValues.add(0, Constants.DROP_DOWN_FIRST_VALUE);
            }
        }
        return dataValues;
    }
}

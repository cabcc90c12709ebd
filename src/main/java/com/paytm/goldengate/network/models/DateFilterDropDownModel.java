/*
 * Holds date filter option strings with no placeholder insertion, and getData returns null while
 * the list is unset.
 */
package com.paytm.goldengate.network.models;

import com.paytm.goldengate.network.IDataModel;

import java.util.ArrayList;

public class DateFilterDropDownModel extends IDataModel {

    private ArrayList<String> dataValues;

    public ArrayList<String> getData() {
        return dataValues;
    }

}

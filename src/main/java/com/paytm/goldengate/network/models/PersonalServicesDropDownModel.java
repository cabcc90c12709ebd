/*
 * Holds drop-down strings in a list that starts empty; getData returns that same live list, so
 * edits by callers change it.
 */
package com.paytm.goldengate.network.models;

import com.paytm.goldengate.network.IDataModel;

import java.util.ArrayList;

public class PersonalServicesDropDownModel extends IDataModel {
    ArrayList<String> dataValues = new ArrayList<>();

    public ArrayList<String > getData() {
        return dataValues;
    }
}

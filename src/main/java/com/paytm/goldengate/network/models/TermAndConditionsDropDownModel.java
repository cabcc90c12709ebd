/*
 * Wraps a list of drop-down values and returns it as stored: no placeholder is added, and it is
 * null if never assigned.
 */
package com.paytm.goldengate.network.models;

import com.paytm.goldengate.network.IDataModel;

import java.util.ArrayList;

public class TermAndConditionsDropDownModel extends IDataModel {

    private ArrayList<String> dataValues;

    public ArrayList<String> getData() {
        return dataValues;
    }
}

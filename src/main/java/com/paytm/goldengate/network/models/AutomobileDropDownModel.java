/*
 * Holds a list of drop-down values and returns the stored list itself unchanged, with no
 * placeholder inserted, unlike AutoDropDownModel.
 */
package com.paytm.goldengate.network.models;

import com.paytm.goldengate.network.IDataModel;

import java.util.ArrayList;

public class AutomobileDropDownModel extends IDataModel{
    ArrayList<String> dataValues = new ArrayList<>();

    public ArrayList<String> getData() {
        return dataValues;
    }
}

/*
 * Holds tuition drop-down values in a list that starts empty; they are returned as stored, with no
 * placeholder added.
 */
package com.paytm.goldengate.network.models;

import com.paytm.goldengate.network.IDataModel;

import java.util.ArrayList;

public class TutionAndClassesDropDownModel extends IDataModel {
    ArrayList<String> dataValues = new ArrayList<>();

    public ArrayList<String> getData() {
        return dataValues;
    }
}

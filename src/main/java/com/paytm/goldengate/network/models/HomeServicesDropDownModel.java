/*
 * Holds home services option strings in a list that starts empty and is returned directly by
 * getData.
 */
package com.paytm.goldengate.network.models;

import com.paytm.goldengate.network.IDataModel;

import java.util.ArrayList;

public class HomeServicesDropDownModel extends IDataModel {
    ArrayList<String> dataValues = new ArrayList<>();

    public ArrayList<String> getData() {
        return dataValues;
    }
}

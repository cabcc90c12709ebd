/*
 * Holds a list of sub-categories, each with an id and a name, read through getters.
 */
package com.paytm.goldengate.network.models;

import com.paytm.goldengate.network.IDataModel;

import java.util.ArrayList;

public class SubCategoryModel extends IDataModel {

    private ArrayList<SubCategory> catSubList;

    /**
     * Returns the stored list itself, not a copy, or null if it was never assigned.
     */
    public ArrayList<SubCategoryModel.SubCategory> getCatSubList() {
        return this.catSubList;
    }

    /**
     * This is a non-static inner class, so every SubCategory instance is tied to an enclosing
     * SubCategoryModel instance.
     */
    public class SubCategory {

        private String id;
        private String name;

        public String getId() {
            return this.id;
        }

        public String getName() {
            return this.name;
        }
    }
}

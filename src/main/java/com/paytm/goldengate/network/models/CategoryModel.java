package com.paytm.goldengate.network.models;

import com.paytm.goldengate.network.IDataModel;

import java.util.ArrayList;

/**
 * Wraps a list of Category entries. The getter returns the stored list itself, which may be null.
 * error_description is set when the request is refused.
 */
public class CategoryModel extends IDataModel {

    private ArrayList<Category> categoryList;
    private String error_description;

    public ArrayList<CategoryModel.Category> getCategoryList() {
        return this.categoryList;
    }

    public String getError_description() {
        return error_description;
    }

    /**
     * Its id and name may be null.
     */
    public class Category {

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

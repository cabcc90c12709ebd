/*
 * Mutable bean for one option on a success screen: a view id, a title, a drawable resource id and
 * a visibility flag, each with a getter and a setter. It has no explicit constructor, so a new
 * instance starts with both ids at 0, a null title and visibility false until the setters are
 * called.
 */
package com.paytm.goldengate.main.model;

public class SuccessScreenViewModel {
    private int viewId;
    private String optionTitle;
    private int optionDrawable;
    private boolean isVisible;

    public int getViewId() {
        return viewId;
    }

    public void setViewId(int viewId) {
        this.viewId = viewId;
    }

    public String getOptionTitle() {
        return optionTitle;
    }

    public void setOptionTitle(String optionTitle) {
        this.optionTitle = optionTitle;
    }

    public int getOptionDrawable() {
        return optionDrawable;
    }

    public void setOptionDrawable(int optionDrawable) {
        this.optionDrawable = optionDrawable;
    }

    public boolean isVisible() {
        return isVisible;
    }

    public void setVisible(boolean visible) {
        isVisible = visible;
    }
}

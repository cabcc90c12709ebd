/*
 * A RelativeLayout that inflates a layout holding a single TextView and shows a title through
 * setTitle. It stores the same per-field settings as the text input widget: submit name, mandatory
 * flag, length limits and regex type. Nothing here reads those settings, so they are only for
 * callers.
 */
package com.paytm.goldengate.dynamicFormGenerator.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.paytm.goldengate.R;

public class DynamicTextLayout extends RelativeLayout {

    private String submitName;
    private boolean isMandatory;
    private int maxLength;
    private int minLength;
    private String regexType;

    public DynamicTextLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateView(context);


    }

    public DynamicTextLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateView(context);


    }

    public DynamicTextLayout(Context context) {
        super(context);
    inflateView(context);
    }

    private void inflateView(Context context) {
        // attachToRoot true makes the inflated view a child of this layout, so the following
        // lookup finds R.id.text inside it.
        LayoutInflater.from(context).inflate(R.layout.widget_dynamic_layout_text, this, true);
        mText = (TextView) findViewById(R.id.text);

    }


    public int getMaxLength() {
        return maxLength;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    public int getMinLength() {
        return minLength;
    }

    public void setMinLength(int minLength) {
        this.minLength = minLength;
    }

    public String getRegexType() {
        return regexType;
    }

    public void setRegexType(String regexType) {
        this.regexType = regexType;
    }


    /**
     * Assigned in inflateView, which every constructor calls, so setTitle can rely on it
     * afterwards.
     */
    private TextView mText;


    public String getSubmitName() {
        return submitName;
    }

    public void setSubmitName(String submitName) {
        this.submitName = submitName;
    }

    public boolean isMandatory() {
        return isMandatory;
    }

    public void setMandatory(boolean mandatory) {
        isMandatory = mandatory;
    }

    /**
     * Replaces the whole text of the inner TextView.
     */
    public void setTitle(String title){
        mText.setText(title);
    }
}

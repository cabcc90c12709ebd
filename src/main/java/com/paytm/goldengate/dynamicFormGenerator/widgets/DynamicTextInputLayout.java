/*
 * A RelativeLayout that inflates a floating-label text input into itself when built and hands out
 * the inner TextInputLayout and TextInputEditText. It also carries per-field settings that callers
 * set and read: submit name, mandatory flag, min and max length, and regex type. The class never
 * applies those settings to the text itself. Every constructor calls inflateView first, so the
 * hint and error methods can forward to mTextInputLayout once any constructor has returned.
 */
package com.paytm.goldengate.dynamicFormGenerator.widgets;

import android.content.Context;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.paytm.goldengate.R;

public class DynamicTextInputLayout extends RelativeLayout {

    private String submitName;
    private boolean isMandatory;
    private int maxLength;
    private int minLength;
    private String regexType;

    public DynamicTextInputLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateView(context);


    }

    public DynamicTextInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateView(context);


    }

    public DynamicTextInputLayout(Context context) {
        super(context);
    inflateView(context);
    }

    private void inflateView(Context context) {
        // With attachToRoot true, the inflated views become children of this layout, so
        // findViewById searches them. If the layout lacks either id, the matching field stays null
        // and later hint or error calls throw NullPointerException.
        LayoutInflater.from(context).inflate(R.layout.widget_dynamic_layout_editext, this, true);
        mTextInputLayout = (TextInputLayout) findViewById(R.id.float_editext);
        mEditText = (TextInputEditText) findViewById(R.id.editext);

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
     * Both fields are assigned only in inflateView, which runs from each constructor.
     */
    private TextInputLayout mTextInputLayout;
    private TextInputEditText mEditText;

    public TextInputLayout getInputLayout() {
        return mTextInputLayout;
    }

    public void setHint(String hint){
        mTextInputLayout.setHint(hint);
    }

    /**
     * Call only after a hint is set, because toString is applied straight to the layout's hint and
     * a missing hint makes it throw.
     */
    public String getHint(){
        return mTextInputLayout.getHint().toString();
    }

    /**
     * Passing null clears the error shown under the field.
     */
    public void setError(String error){
        mTextInputLayout.setError(error);
    }

    public TextInputEditText getEditText() {
        return mEditText;
    }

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
}

/*
 * Wraps a CheckBox, a title TextView and an error TextView in a LinearLayout inflated from one of
 * three layouts chosen by constructor, and keeps form data beside them: a submit name, a mandatory
 * flag and an error string. Each constructor calls one inflateView overload, which looks up the
 * child views, sets the label and attaches a listener that blanks the error text when the box
 * becomes checked. The text-size constructors wire the error view to mErrorTextviewQr and all
 * others to mErrorTextview, so setOfflineQrErrorText needs the former constructors and
 * setErrorText the latter.
 */
package com.paytm.goldengate.dynamicFormGenerator.widgets;

import android.content.Context;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.paytm.goldengate.R;

public class DynamicCheckBoxLayout extends LinearLayout {
    private CheckBox mCheckBox;
    private TextView mTitle;


    /**
     * mErrorTextview and mErrorTextviewQr both come from the error_textview_checkbox id; only one
     * is assigned per instance, and the other stays null.
     */
    private TextView mErrorTextview;
    private String submitName;
    private boolean isMandatory;
    /**
     * mErrorText is stored text only; setting it does not change what the error view shows.
     */
    private String mErrorText;
    private boolean isChecked;
    private TextView mErrorTextviewQr;

    public DynamicCheckBoxLayout(Context context, String checkBoxName) {
        super(context);
        inflateView(context, checkBoxName);
    }

    /**
     * Uses the layout without a line separator; text color and top gravity are applied as in the
     * three-argument color variant.
     */
    public DynamicCheckBoxLayout(Context context, String checkBoxName, int color, boolean isCenter) {
        super(context);
        inflateView(context, checkBoxName, color, isCenter);
    }

    public DynamicCheckBoxLayout(Context context, String text, int color) {
        super(context);
        inflateView(context, text, color);
    }

    public DynamicCheckBoxLayout(Context context, AttributeSet attrs, String checkBoxName) {
        super(context, attrs);
        inflateView(context, checkBoxName);
    }

    public DynamicCheckBoxLayout(Context context, AttributeSet attrs, int defStyle, String checkBoxName) {
        super(context, attrs, defStyle);
        inflateView(context, checkBoxName);
    }

    /**
     * Puts the text in the title view so embedded links stay tappable, leaving the box's own label
     * empty.
     */
    public DynamicCheckBoxLayout(Context context, SpannableString spannableString) {
        super(context);
        inflateView(context, spannableString);
    }

    public DynamicCheckBoxLayout(Context context, String text, int textColor, float textSize) {
        super(context);
        inflateView(context, text, textColor, textSize);
    }

    public DynamicCheckBoxLayout(Context context, String text, int textColor, float textSize, boolean isCenter) {
        super(context);
        inflateView(context, text, textColor, textSize);
    }

    /**
     * Sets label, color and size directly on the CheckBox; the title view is looked up but left as
     * the layout defines it.
     */
    private void inflateView(Context context, String text, int textColor, float textSize) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.widget_dynamic_layout_checkbox_without_text, this, true);
        mCheckBox = (CheckBox) findViewById(R.id.checkbox);
        mErrorTextviewQr = (TextView) findViewById(R.id.error_textview_checkbox);
        mTitle = (TextView) findViewById(R.id.widget_dynamic_layout_checkbox_text);
        mCheckBox.setText(text);
        mCheckBox.setTextColor(textColor);
        mCheckBox.setTextSize(textSize);
        // Checking the box blanks the offline QR error text but leaves that view's visibility as
        // it is; unchecking restores nothing.
        mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean checked) {
                if (buttonView.isChecked()) {
                    mErrorTextviewQr.setText("");
                }
            }
        });
    }

    private void inflateView(Context context, String checkBoxName) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.widget_dynamic_layout_checkbox, this, true);
        mCheckBox = (CheckBox) findViewById(R.id.checkbox);
        mErrorTextview = (TextView) findViewById(R.id.error_textview_checkbox);
        mTitle = (TextView) findViewById(R.id.widget_dynamic_layout_checkbox_tv);
        mCheckBox.setText(checkBoxName);
        // Clears any shown error as soon as the box is checked; unchecking does not bring the
        // message back.
        mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (buttonView.isChecked())
                    mErrorTextview.setText("");
            }
        });

    }

    private void inflateView(Context context, SpannableString spannableString) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.widget_dynamic_layout_checkbox_without_text, this, true);
        mCheckBox = (CheckBox) findViewById(R.id.checkbox);
        mErrorTextview = (TextView) findViewById(R.id.error_textview_checkbox);
        mTitle = (TextView) findViewById(R.id.widget_dynamic_layout_checkbox_text);
        mTitle.setText(spannableString);
        // LinkMovementMethod lets ClickableSpan parts of the text respond to taps.
        mTitle.setMovementMethod(LinkMovementMethod.getInstance());
        mCheckBox.setText("");
        mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (buttonView.isChecked())
                    mErrorTextview.setText("");
            }
        });

    }

    private void inflateView(Context context, String checkBoxName, int color) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.widget_dynamic_layout_checkbox, this, true);
        mCheckBox = (CheckBox) findViewById(R.id.checkbox);
        mErrorTextview = (TextView) findViewById(R.id.error_textview_checkbox);
        mTitle = (TextView) findViewById(R.id.widget_dynamic_layout_checkbox_tv);
        mCheckBox.setText(checkBoxName);
        mCheckBox.setTextColor(color);
        // Top gravity aligns the label with the top of the view, which matters when the label
        // wraps onto several lines.
        mCheckBox.setGravity(Gravity.TOP);
        mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (buttonView.isChecked())
                    mErrorTextview.setText("");
            }
        });

    }

    private void inflateView(Context context, String checkBoxName, int color, boolean isCenter) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.widget_dynamic_layout_checbox_without_line_seprator, this, true);
        mCheckBox = (CheckBox) findViewById(R.id.checkbox);
        mErrorTextview = (TextView) findViewById(R.id.error_textview_checkbox);
        mTitle = (TextView) findViewById(R.id.widget_dynamic_layout_checkbox_tv);
        mCheckBox.setText(checkBoxName);
        mCheckBox.setTextColor(color);
        mCheckBox.setGravity(Gravity.TOP);
        mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (buttonView.isChecked())
                    mErrorTextview.setText("");
            }
        });

    }

    /**
     * Reads the live CheckBox state, so user taps count, not only values passed to setChecked.
     */
    public boolean isChecked() {
        return mCheckBox.isChecked();
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
        // CompoundButton.setChecked fires the change listener when the state changes, so
        // setChecked(true) also clears the error text.
        mCheckBox.setChecked(checked);
    }

    public CheckBox getCheckBox() {
        return mCheckBox;
    }

    public void setCheckBoxTextColor(int color) {
        mCheckBox.setTextColor(color);
    }

    /**
     * Only the inner CheckBox changes; super is not called, so the layout's own clickable flag is
     * left untouched.
     */
    @Override
    public void setClickable(boolean clickable) {
        mCheckBox.setClickable(clickable);
    }

    public void setEnable(boolean clickable) {
        mCheckBox.setEnabled(clickable);
    }

    public String getCheckBoxSubmitName() {
        return submitName;
    }

    /**
     * In the spannable layout this replaces the link text with plain text, dropping its spans.
     */
    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void setCheckBoxSubmitName(String submitName) {
        this.submitName = submitName;
    }

    public boolean isMandatory() {
        return isMandatory;
    }

    public void setMandatory(boolean mandatory) {
        isMandatory = mandatory;
    }

    public void setErrorText(String errorText) {
        // Needs mErrorTextview, which the text-size constructors leave null; visibility is not
        // changed here.
        mErrorTextview.setText(errorText);
    }

    public void setOfflineQrErrorText(String errorText) {
        // Null or empty text hides the QR error view with GONE so it takes no space; any other
        // text shows it.
        if (!(null == errorText || "".equalsIgnoreCase(errorText))) {
            mErrorTextviewQr.setText(errorText);
            mErrorTextviewQr.setVisibility(VISIBLE);
        } else {
            mErrorTextviewQr.setText(errorText);
            mErrorTextviewQr.setVisibility(GONE);
        }
    }

    public String getmErrorText() {
        return mErrorText;
    }

    /**
     * Stores the text without displaying it; setErrorText is what puts a message on screen.
     */
    public void setmErrorText(String mErrorText) {
        this.mErrorText = mErrorText;
    }
}

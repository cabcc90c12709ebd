/*
 * Wraps a titled Spinner with an error line for a dynamic form. The constructors inflate
 * widget_dynamic_layout_spinner, find the spinner, title and error views, and register a listener
 * that clears the error on each selection, except position 0 while the field is mandatory. Callers
 * fill the spinner through getSpinner, read back its position or item text, and set errors with
 * setErrorText. isMandatory must be set before a selection if an error is to stay shown when
 * position 0 is chosen.
 */
package com.paytm.goldengate.dynamicFormGenerator.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.paytm.goldengate.R;
import com.paytm.goldengate.utilities.Log;

public class DynamicSpinnerLayout extends LinearLayout {
    private Spinner mSpinner;
    private TextView mSpinnerTitle;
    private TextView mErrorTextview;
    /**
     * Read by the selection listener at each event, so changing it affects the next selection.
     */
    private boolean isMandatory;
    private String submitName;

    public DynamicSpinnerLayout(Context context) {
        super(context);
        inflateView(context);

    }

    /**
     * Also gives the inner spinner the id passed in, so findViewById with that id returns the
     * spinner itself.
     */
    public DynamicSpinnerLayout(Context context, int id) {
        super(context);
        inflateView(context, id);
    }

    public DynamicSpinnerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateView(context);
    }

    public DynamicSpinnerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflateView(context);
    }

    private void inflateView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.widget_dynamic_layout_spinner, this, true);
        mSpinner = (Spinner) findViewById(R.id.widget_dynamic_layout_spinner);
        mSpinnerTitle = (TextView) findViewById(R.id.widget_dynamic_layout_spinner_tv);
        mErrorTextview = (TextView) findViewById(R.id.error_textview_spinner);

        mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 on a mandatory field counts as no choice, so the error stays; every
                // other case clears it. A mandatory field at position 2 clears the error; at
                // position 0 it keeps it.
                if (!(position == 0 && isMandatory)) {
                    mErrorTextview.setText("");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Same as the other inflateView, but it also sets the spinner's id. The listener is repeated
     * here, so a change to the clearing rule must be made in both places.
     */
    private void inflateView(Context context, int id) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.widget_dynamic_layout_spinner, this, true);
        mSpinner = (Spinner) findViewById(R.id.widget_dynamic_layout_spinner);
        mSpinnerTitle = (TextView) findViewById(R.id.widget_dynamic_layout_spinner_tv);
        mErrorTextview = (TextView) findViewById(R.id.error_textview_spinner);
        mSpinner.setId(id);
        mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (!(position == 0 && isMandatory)) {
                    mErrorTextview.setText("");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    public void setTitle(String title) {
        mSpinnerTitle.setText(title);
    }

    public String getTitle() {
        return mSpinnerTitle.getText().toString();
    }

    public Spinner getSpinner() {
        return mSpinner;
    }

    public boolean isMandatory() {
        return isMandatory;
    }

    public void setMandatory(boolean mandatory) {
        isMandatory = mandatory;
    }

    public void setErrorText(String text) {
        mErrorTextview.setText(text);
    }

    public String getSubmitName() {
        return submitName;
    }

    public void setSubmitName(String submitName) {
        this.submitName = submitName;
    }

    /**
     * Returns -1 (AdapterView.INVALID_POSITION) when nothing is selected, as with an empty
     * adapter.
     */
    public int getSelectedIndex() {
        return mSpinner.getSelectedItemPosition();
    }

    /**
     * Returns the selected item's toString, or an empty string when no item is selected.
     */
    public String getSelectedName() {
        if (mSpinner.getSelectedItem() != null) {
            return mSpinner.getSelectedItem().toString();
        } else {
            return "";
        }
    }

    /**
     * Needs an ArrayAdapter. The value is matched with ArrayAdapter.getPosition, which compares
     * items with equals, and the error line is cleared whether or not a match was found. With no
     * adapter, the method only logs.
     */
    public void setSelectedName(String value) {
        if (mSpinner != null && mSpinner.getAdapter() != null) {
            int spinnerPosition = ((ArrayAdapter) mSpinner.getAdapter()).getPosition(value);
            //set the default according to value
            mSpinner.setSelection(spinnerPosition);
            mErrorTextview.setText("");
        } else {
            Log.d("adapter", "null");
        }
    }


}

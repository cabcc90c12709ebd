/*
 * Builds a form for opening a current account in which the user either enters a PAN or, when the
 * PAN radio group is visible and its "no" option is chosen, fills in agricultural income,
 * non-agricultural income and acknowledgement number and date fields. onViewCreated binds every
 * view and asks the subclass for the title, the proceed and date click listeners, and the radio
 * group contents. The subclass then switches sections with the showHide methods and calls
 * checkFormValidation. Validation writes errors into the TextInputLayouts, and the text watchers
 * clear those errors as the user types.
 */
package com.paytm.goldengate.main.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.paytm.goldengate.R;
import com.paytm.goldengate.utilities.Utils;

public abstract class AbsCAOpenFragment extends GGBaseFragment {

    private TextView mTitle;
    private LinearLayout mPanNumberGroupLayout;
    private LinearLayout mPanNumberLayout;
    private LinearLayout mForm60Layout;
    private TextInputLayout mPanTextLayout;
    private TextInputLayout mAgricultureIncomeLayout;
    private TextInputLayout mNonAgricultureIncomeLayout;
    private TextInputLayout mPanAcknowledgementNumberLayout;
    private TextInputLayout mPanAcknowledgementDateLayout;
    /**
     * Protected so that subclasses can read the entered values and fill them in; they are bound
     * only in onViewCreated, so they stay null until the view exists.
     */
    protected EditText panNumberEditText, agricultureIncomeEditText, nonAgricultureIncomeEditText, panAcknowledgementNumberEditText, panAcknowledgementDateEditText;
    private Button mProceedButton;
    /**
     * Error labels that checkFormValidation only ever makes visible; hiding them again is left to
     * subclass code such as the radio listeners.
     */
    protected TextView panGroupErrorText, radioErrorText;
    protected RadioGroup panRadioGroup;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Every id looked up in onViewCreated must exist in this layout, otherwise the casts or
        // the later calls fail on null.
        return inflater.inflate(R.layout.current_account_individual_open_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The keyboard overlays the form instead of resizing the window, so the layout keeps its
        // size while fields are edited.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);

        mTitle = (TextView) getView().findViewById(R.id.header_text);
        mTitle.setText(getTitle());
        panRadioGroup = (RadioGroup) getView().findViewById(R.id.widget_dynamic_layout_radio_group_pan);
        mPanNumberGroupLayout = (LinearLayout) getView().findViewById(R.id.panGroupRadioLayout);
        mPanNumberLayout = (LinearLayout) getView().findViewById(R.id.panDetailLayout);
        mForm60Layout = (LinearLayout) getView().findViewById(R.id.nonPanDetailLayout);

        mProceedButton = (Button) getView().findViewById(R.id.fragment_open_current_ac_btn_proceed);
        // The subclass listener is fetched once, when the view is created, so it must be ready to
        // return by that time.
        mProceedButton.setOnClickListener(getProceedButtonListener());

        radioErrorText = (TextView) getView().findViewById(R.id.error_textview_radiobutton);
        panGroupErrorText = (TextView) getView().findViewById(R.id.error_textview_radiobutton_pan_group);

        panNumberEditText = (EditText) getView().findViewById(R.id.fragment_pan_number_et);
        mPanTextLayout = (TextInputLayout) getView().findViewById(R.id.float_pan_number);

        agricultureIncomeEditText = (EditText) getView().findViewById(R.id.fragment_morpho_agre_income_edit);
        mAgricultureIncomeLayout = (TextInputLayout) getView().findViewById(R.id.float_fragment_morpho_agre_income_edit);

        nonAgricultureIncomeEditText = (EditText) getView().findViewById(R.id.fragment_morpho_nonagre_income_edit);
        mNonAgricultureIncomeLayout = (TextInputLayout) getView().findViewById(R.id.float_fragment_morpho_nonagre_income_edit);

        panAcknowledgementNumberEditText = (EditText) getView().findViewById(R.id.fragment_delta_pan_acknowledgement_number_edit);
        mPanAcknowledgementNumberLayout = (TextInputLayout) getView().findViewById(R.id.float_fragment_delta_pan_acknowledgement_number_edit);

        panAcknowledgementDateEditText = (EditText) getView().findViewById(R.id.fragment_delta_pan_acknowledgement_date_edit);
        mPanAcknowledgementDateLayout = (TextInputLayout) getView().findViewById(R.id.float_fragment_delta_pan_acknowledgement_date_edit);
        // The date field reacts to clicks through a subclass listener and gets no error-clearing
        // watcher, so its error is reset only by clearForm60Data.
        panAcknowledgementDateEditText.setOnClickListener(getPanAckDateClickListener());
        // Runs after every field and layout is bound, so subclass code here may safely use any of
        // them.
        renderRadioGroupForPan(panRadioGroup);
        // Pan number edit text.
        panNumberEditText.addTextChangedListener(Utils.onTextWatcherRemoveError(mPanTextLayout));
        // Form60 edit Text
        agricultureIncomeEditText.addTextChangedListener(Utils.onTextWatcherRemoveError(mAgricultureIncomeLayout));
        nonAgricultureIncomeEditText.addTextChangedListener(Utils.onTextWatcherRemoveError(mNonAgricultureIncomeLayout));
        panAcknowledgementNumberEditText.addTextChangedListener(Utils.onTextWatcherRemoveError(mPanAcknowledgementNumberLayout));
    }


    /**
     * showHide takes View.VISIBLE, View.INVISIBLE or View.GONE as is. Whether this group is
     * VISIBLE decides which branch checkFormValidation follows.
     */
    public void showHidePanRadioGroupLayout(int showHide) {
        mPanNumberGroupLayout.setVisibility(showHide);
    }

    public void showHidePanNumberLayout(int showHide) {
        mPanNumberLayout.setVisibility(showHide);
    }

    public void showHideForm60Layout(int showHide) {
        mForm60Layout.setVisibility(showHide);
    }

    /**
     * Clearing the text also triggers the remove-error watcher; the error is then set to an empty
     * string directly.
     */
    public void clearPanData() {
        panNumberEditText.setText("");
        mPanTextLayout.setError("");
    }


    /**
     * Resets all four no-PAN fields and their errors, for example when the user switches back to
     * the PAN option.
     */
    public void clearForm60Data() {
        agricultureIncomeEditText.setText("");
        nonAgricultureIncomeEditText.setText("");
        panAcknowledgementNumberEditText.setText("");
        panAcknowledgementDateEditText.setText("");
        mAgricultureIncomeLayout.setError("");
        mNonAgricultureIncomeLayout.setError("");
        mPanAcknowledgementNumberLayout.setError("");
        mPanAcknowledgementDateLayout.setError("");
    }


    /**
     * In the PAN path the method returns at the first failure. In the no-PAN path both income
     * fields are checked before returning, so both errors can show together: agricultural income
     * "5" with non-agricultural "300000" sets only the second error and returns false.
     */
    public boolean checkFormValidation() {
        boolean valid = true;

        if (mPanNumberGroupLayout.getVisibility() == View.VISIBLE) {
            // -1 means no radio button in the group is checked.
            if (panRadioGroup.getCheckedRadioButtonId() == -1) {
                panGroupErrorText.setVisibility(View.VISIBLE);
                return false;
            } else {
                if (panRadioGroup.getCheckedRadioButtonId() == R.id.radio_button_pan_yes) {
                    if (TextUtils.isEmpty(panNumberEditText.getText().toString())) {
                        mPanTextLayout.setError(getResources().getString(R.string.pan_blank_error));
                        return false;
                    } else if (!Utils.isValidPanNumber(panNumberEditText.getText().toString())) {
                        // A PAN that fails the format check is rejected only while the field is
                        // editable; a disabled field holding an invalid value passes and skips
                        // resetting the error.
                        if (panNumberEditText.isEnabled()) {
                            mPanTextLayout.setError(getResources().getString(R.string.pan_error));
                            return false;
                        }
                    } else {
                        mPanTextLayout.setError("");
                    }

                } else if (panRadioGroup.getCheckedRadioButtonId() == R.id.radio_button_pan_no) {
                    if (TextUtils.isEmpty(agricultureIncomeEditText.getText().toString()) || agricultureIncomeEditText == null) {
                        mAgricultureIncomeLayout.setError(getResources().getString(R.string.agree_income_error));
                        valid = false;
                    } else {
                        // The text is trimmed before parsing. The accepted range is 0 to
                        // 1,000,000,000 inclusive: 1000000000 passes and 1000000001 sets the value
                        // error.
                        Long agreeIncome = Long.parseLong(agricultureIncomeEditText.getText().toString().trim());
                        if (agreeIncome < 0 || agreeIncome > 1000000000) {
                            mAgricultureIncomeLayout.setError(getResources().getString(R.string.agree_income_value_error));
                            valid = false;
                        } else {
                            mAgricultureIncomeLayout.setError(null);
                        }
                    }

                    if (TextUtils.isEmpty(nonAgricultureIncomeEditText.getText().toString()) || nonAgricultureIncomeEditText == null) {
                        mNonAgricultureIncomeLayout.setError(getResources().getString(R.string.non_agre_income_error));
                        valid = false;
                    } else {
                        Long agreeIncome = Long.parseLong(nonAgricultureIncomeEditText.getText().toString().trim());
                        // The limit here is 250,000 inclusive: 250000 passes and 250001 sets the
                        // non-agricultural value error.
                        if (agreeIncome < 0 || agreeIncome > 250000) {
                            mNonAgricultureIncomeLayout.setError(getResources().getString(R.string.non_agre_income_value_error));
                            valid = false;
                        } else {
                            mNonAgricultureIncomeLayout.setError(null);
                        }
                    }

                    // The acknowledgement number is optional. Only a value longer than 30
                    // characters is rejected, and this return happens even when the income checks
                    // above already failed.
                    if (!TextUtils.isEmpty(panAcknowledgementNumberEditText.getText().toString()) && panAcknowledgementNumberEditText.getText().toString().length() > 30) {
                        mPanAcknowledgementNumberLayout.setError(getResources().getString(R.string.pan_acknowledgement_number_error));
                        return false;
                    }
                    return valid;
                }
            }
        } else {
            // With the radio group hidden a PAN is required, and the same checks as the "yes"
            // option apply.
            if (TextUtils.isEmpty(panNumberEditText.getText().toString())) {
                mPanTextLayout.setError(getResources().getString(R.string.pan_blank_error));
                return false;
            } else if (!Utils.isValidPanNumber(panNumberEditText.getText().toString())) {
                if (panNumberEditText.isEnabled()) {
                    mPanTextLayout.setError(getResources().getString(R.string.pan_error));
                    return false;
                }
            } else {
                mPanTextLayout.setError("");
            }
        }
        // Also reached when the group is visible but the checked id matches neither the yes nor
        // the no button.
        return true;
    }

    public abstract View.OnClickListener getPanAckDateClickListener();

    public abstract View.OnClickListener getProceedButtonListener();

    public abstract String getTitle();

    public abstract void renderRadioGroupForPan(RadioGroup panRadioGroup);
}

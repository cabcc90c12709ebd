/*
 * Screen for entering a customer's ten-digit mobile number before a subclass-defined next step.
 * Subclasses supply the heading, an optional hint, whether a scan-QR link is visible, and the
 * listeners for scanning and for proceeding. Pressing Proceed runs the validation in onClick,
 * shows an inline error on the input layout on failure, and forwards the click to the subclass
 * only on success; typing clears any shown error.
 */
package com.paytm.goldengate.main.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import com.paytm.goldengate.R;
import com.paytm.goldengate.utilities.Utils;

public abstract class AbsEnterMobileFragment extends GGBaseFragment implements View.OnClickListener {

    private TextView mHeading;
    private TextView mScanQrCode;
    protected TextInputEditText mobileNumberEditText;
    private Button mProceedButton;
    private TextInputLayout mEnterMobileNumberLayout;

    /**
     * Default hint; subclasses may override it, and returning an empty string keeps the layout's
     * own hint.
     */
    protected String getEnterNumberHint() {
        return getString(R.string.enter_customer_number);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.abs_new_mobile_fragment, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Posted to the view's queue so focus and the soft keyboard are requested after the view
        // is attached; the activity check avoids a crash if the fragment was detached in between.
        mobileNumberEditText.post(new Runnable() {

            @Override
            public void run() {
                mobileNumberEditText.requestFocus();
                if (getActivity() != null) {
                    InputMethodManager keyboard = (InputMethodManager) getActivity().getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    keyboard.showSoftInput(mobileNumberEditText, InputMethodManager.SHOW_IMPLICIT);
                }
            }
        });

    }

    @Override
    public void onStop() {
        // Keyboard is hidden before stopping so it does not stay open over the next screen.
        Utils.hideKeyboard(getActivity());
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Adjust-resize shrinks the window above the keyboard so the Proceed button stays
        // reachable.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mHeading = (TextView) getView().findViewById(R.id.enter_mobile_number_heading);
        mScanQrCode = (TextView) getView().findViewById(R.id.enter_mobile_number_scanqrcode);
        // Hidden by default; isQrCodeEnabled below decides the final visibility.
        mScanQrCode.setVisibility(View.GONE);
        mobileNumberEditText = (TextInputEditText) getView().findViewById(R.id.enter_mobile_number_edittext);
        mProceedButton = (Button) getView().findViewById(R.id.enter_mobile_number_proceed);
        mEnterMobileNumberLayout = (TextInputLayout) getView().findViewById(R.id.float_edit_mobile_number_layout);


        mHeading.setText(getHeadingText());
        if (!TextUtils.isEmpty(getEnterNumberHint())) {
            mEnterMobileNumberLayout.setHint(getEnterNumberHint());
        }
        mScanQrCode.setOnClickListener(getScanQrClickListener());
        mProceedButton.setOnClickListener(this);
        if(isQrCodeEnabled()) {
            mScanQrCode.setVisibility(View.VISIBLE);
        } else {
            mScanQrCode.setVisibility(View.GONE);
        }
        mobileNumberEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit clears the error set by onClick, so the message disappears once the
                // user starts correcting the number.
                mEnterMobileNumberLayout.setError(null);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    protected abstract boolean isQrCodeEnabled();

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitleWithUp("");
        showActionBar();
    }

    protected abstract View.OnClickListener getProceedListener();

    protected abstract String getHeadingText();

    protected abstract View.OnClickListener getScanQrClickListener();

    @Override
    public void onClick(View v) {
        // Checks run in order and stop at the first failure: empty input, then
        // Utils.isValidMobile, then an exact length of 10 after trimming. For example, " 98765 "
        // trims to "98765" and, if it passes the utility check, is still rejected as 5 characters
        // long.
        if (TextUtils.isEmpty(mobileNumberEditText.getText().toString().trim())) {
            mEnterMobileNumberLayout.setError(getString(R.string.plz_enter_your_mobile));
            return;
        }
        if (!(Utils.isValidMobile(mobileNumberEditText.getText().toString().trim()))) {
            mEnterMobileNumberLayout.setError(getString(R.string.enter_valid_mobile));
            return;
        }
        if (mobileNumberEditText.getText().toString().trim().length() < 10 || mobileNumberEditText.getText().toString().trim().length() > 10) {
            mEnterMobileNumberLayout.setError(getString(R.string.enter_valid_mobile));
            return;
        } else {
            mEnterMobileNumberLayout.setError(null);
            // getProceedListener is called twice, once to test for null and once to invoke it; a
            // null listener makes a valid number do nothing.
            if (getProceedListener() != null) {
                getProceedListener().onClick(v);
            }
        }

    }
}

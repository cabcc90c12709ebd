/*
 * Collects an OTP typed by the user and passes it, with the state string given at construction, to
 * an IForgetPasswordOtpListener, which also hears about resend and cancel taps. The caller reports
 * results back through the public methods, which set the verify button, the error line, the resend
 * text or the OTP field. Views are looked up only when onCreate runs initUI, so each public method
 * checks its view for null and does nothing if called earlier.
 */
package com.paytm.goldengate.auth.dialogs;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.paytm.goldengate.R;
import com.paytm.goldengate.auth.listeners.IForgetPasswordOtpListener;
import com.paytm.goldengate.utilities.Constants;
import com.paytm.goldengate.utilities.Log;

public class ForgetPasswordOtpDialog extends BaseDialog {

    private String mMessage;
    private EditText mEditOtp;
    private TextView mTxtResendOtp, mTxtErrorMsg;
    /**
     * Read only when an activity is given, and written back onto the resend text three seconds
     * after each resend.
     */
    private String mResendOtpLabel;
    private Button mBtnVerify;
    /**
     * Passed back with every entered OTP; nothing in this class changes it.
     */
    private String mState;
    private View mOtpSeparator;
    private IForgetPasswordOtpListener mForgetPasswordOtpListner;

    public ForgetPasswordOtpDialog(Activity context,
                                   String message,
                                   String state,
                                   IForgetPasswordOtpListener forgetPasswordOtpListner) {
        super(context);
        mMessage = message;
        mState = state;
        mForgetPasswordOtpListner = forgetPasswordOtpListner;

        if (context != null) {
            mResendOtpLabel = context.getResources().getString(R.string.resend_otp);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, which is when the platform locks
        // the window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_forgot_password);

        // Runs after the layout is set, because initUI finds every view by id in it.
        initUI();
    }

    private void initUI() {
        if (!TextUtils.isEmpty(mMessage)) {
            TextView txtMsg = (TextView) findViewById(R.id.txt_msg);
            txtMsg.setText(mMessage);
        }

        mEditOtp = (EditText) findViewById(R.id.edit_otp);
        mOtpSeparator = findViewById(R.id.otp_separator);

        // Highlights the divider under the OTP field while the field has focus.
        mEditOtp.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mOtpSeparator.setBackgroundResource(R.drawable.edit_view_divider_selected);
                } else {
                    mOtpSeparator.setBackgroundResource(R.drawable.edit_view_divider);
                }
            }
        });

        mTxtResendOtp = (TextView) findViewById(R.id.txt_resend_otp);
        mTxtResendOtp.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Disabling the text first means a second tap during the three-second pause gets
                // no click, so the listener hears only one resend.
                enableResendOtpText(false);
                if (mForgetPasswordOtpListner != null) {
                    mForgetPasswordOtpListner.onMobileOTPPopUpResendClick();
                }
            }
        });

        mTxtErrorMsg = (TextView) findViewById(R.id.txt_error_msg);

        Button btnCancel = (Button) findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Dismisses first, then tells the listener, which may be null.
                dismiss();
                if (mForgetPasswordOtpListner != null) {
                    mForgetPasswordOtpListner.onMobileOTPPopUpCancel();
                }
            }
        });

        mBtnVerify = (Button) findViewById(R.id.btn_verify);
        // Replaces whatever label the layout gives the verify button.
        mBtnVerify.setText(getContext().getResources().getString(R.string.confirm));
        mBtnVerify.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                handleVerifyButtonClick();
            }
        });

    }

    protected void hideKeyboard() {
        try {
            InputMethodManager inputManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // Any exception here is caught and logged only when Constants.IS_LOG_ENABLE is set.
            inputManager.hideSoftInputFromWindow(mEditOtp.getWindowToken(), 0);
        } catch (Exception e) {
            if (Constants.IS_LOG_ENABLE) {
                Log.e("Exception", "Input method exception", e);
            }
        }
    }

    /**
     * Handles the verify button click
     */
    private void handleVerifyButtonClick() {
        String otp = mEditOtp.getText().toString();
        // Blank input such as "   " trims to length 0 and shows the error instead of reaching the
        // listener.
        if (TextUtils.isEmpty(otp) || otp.trim().length() <= 0) {
            showErrorMessage(getContext().getResources().getString(R.string.enter_valid_otp));
            return;
        }
        // A valid entry clears an earlier error and closes the keyboard; the untrimmed text is
        // what the listener gets.
        hideErrorMsg();
        hideKeyboard();
        if (mForgetPasswordOtpListner != null) {
            mForgetPasswordOtpListner.onMobileOTPPopUpOtpEntered(otp, mState);
        }
    }

    /**
     * Method to enable/disable button
     *
     * @param enable whether the verify button is enabled
     */
    public void enableVerifyButton(boolean enable) {
        if (mBtnVerify != null) {
            mBtnVerify.setEnabled(enable);
        }
    }

    /**
     * Disables the resend text while sending and enables it again after three seconds;
     * the argument is ignored.
     */
    public void enableResendOtpText(boolean enable) {
        try {
            if (mTxtResendOtp != null) {
                // The Handler binds to the calling thread's Looper, so this must run on such a
                // thread, like the main thread; otherwise the constructor throws and the exception
                // is only logged.
                mTxtResendOtp.setEnabled(false);
                mTxtResendOtp.setText(R.string.sending);

                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        mTxtResendOtp.setEnabled(true);
                        // If the label was never read in the constructor it is null here, and the
                        // text shows empty.
                        mTxtResendOtp.setText(mResendOtpLabel);
                    }
                }, 3000);
            }
        } catch (Exception e) {
            // Unlike the other catch blocks in this class, this one logs whatever
            // Constants.IS_LOG_ENABLE says.
            Log.e("Exception", "resend otp exception", e);
        }
    }

    public void showErrorMessage(String message) {
        // A null or empty message leaves the error line as it is.
        if (!TextUtils.isEmpty(message)) {
            if (mTxtErrorMsg != null) {
                mTxtErrorMsg.setVisibility(View.VISIBLE);
                mTxtErrorMsg.setText(message);
            }
        }
    }

    private void hideErrorMsg() {
        if (mTxtErrorMsg != null) {
            // GONE, so the hidden error line takes no space.
            mTxtErrorMsg.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the message in place of the resend text, shortened when longer than 20 characters.
     */
    public void showResendOtpSuccessMessage(String message) {
        try {
            if (!TextUtils.isEmpty(message) && mTxtResendOtp != null) {
                // Disables the resend text; only a pending enableResendOtpText callback turns it
                // back on.
                mTxtResendOtp.setEnabled(false);
                if (message.length() > 20) {
                    // A 25-character message shows its first 19 characters plus "...", 22
                    // characters in all.
                    mTxtResendOtp.setText(message.substring(0, 19) + "...");
                } else {
                    mTxtResendOtp.setText(message);
                }
            }
        } catch (Exception e) {
            if (Constants.IS_LOG_ENABLE) {
                Log.e("Exception", "Resend otp exception", e);
            }
        }

    }

    /**
     * If otp is not null then it will prefill the otp
     *
     * @param otp the otp to fill in
     */
    public void preFillOtp(String otp) {
        // An empty string still clears the field; only null is skipped.
        if (otp != null && mEditOtp != null) {
            mEditOtp.setText(otp);
        }
    }

}

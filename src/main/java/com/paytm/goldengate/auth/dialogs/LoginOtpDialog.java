/*
 * Collects an OTP in a dialog that also offers a resend link and a call-me link, the latter shown
 * only after a 15-second countdown, and reports each action with the current state string to an
 * ILoginOTPListener. The caller feeds results back through the public methods: onResendOtpSuccess
 * and onOtpOnCallSuccess may replace the state that later listener calls carry, and
 * showStatusMessage shows an error or a success on one shared status line. initUI runs from
 * onCreate, and the public methods null-check the views they touch, so calling them earlier does
 * nothing.
 */
package com.paytm.goldengate.auth.dialogs;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.paytm.goldengate.R;
import com.paytm.goldengate.auth.listeners.ILoginOTPListener;
import com.paytm.goldengate.utilities.Constants;
import com.paytm.goldengate.utilities.Log;

import java.util.concurrent.TimeUnit;

public class LoginOtpDialog extends BaseDialog {

    private static final String TAG = "LoginOtpDialog";
    /**
     * 15000 ms shows as " 00:15" through the format in startCallMeCountDownTimer; the fixed "00:"
     * prefix only fits durations under a minute.
     */
    private static final int CALL_ME_COUNT_DOWN_TIMER_DURATION = 15000;//in millis
    /**
     * One tick per second, so the countdown text changes about once a second.
     */
    private static final int CALL_ME_COUNT_DOWN_TIMER_INTERVAL = 1000;
    /**
     * Kept so onResendOtpSuccess can restore the title after onOtpOnCallSuccess has replaced it.
     */
    private String mTextOTPSentMessage;
    private EditText mEditOtp;
    private TextView mTxtTitleMessage,
            mTxtResendOtp, mTxtStatusMsg, mTxtCallMe, mTxtCallMeCountDownTimer;
    private Button mBtnVerify;
    /**
     * Sent with every listener call; onOtpOnCallSuccess always replaces it, onResendOtpSuccess
     * only with a non-empty value.
     */
    private String mState;
    private View mOtpSeparator;
    private ILoginOTPListener mLoginOTPListener;

    public LoginOtpDialog(Activity context, String message,
                          String state, ILoginOTPListener loginOTPListener) {
        super(context);
        mTextOTPSentMessage = message;
        mState = state;
        mLoginOTPListener = loginOTPListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.login_otp_dialog);
        initUI();
    }

    private void initUI() {
        mTxtTitleMessage = (TextView) findViewById(R.id.txt_msg);
        // An empty message keeps the layout's own title text.
        showTitleMessage(mTextOTPSentMessage);
        mEditOtp = (EditText) findViewById(R.id.edit_otp);
        mOtpSeparator = findViewById(R.id.otp_separator);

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
                // Shows the sending label and disables the link before notifying; in this class
                // only onResendOtpSuccess enables it again.
                enableResendOtpText(false);
                // INVISIBLE rather than GONE, so the status line keeps its space.
                hideStatusMsg();
                if (mLoginOTPListener != null) {
                    mLoginOTPListener.onOTPPopUpResendClick(mState);
                }
            }
        });

        mTxtStatusMsg = (TextView) findViewById(R.id.txt_status_msg);
        mTxtCallMe = (TextView) findViewById(R.id.txt_call_me);
        mTxtCallMe.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Hides the link and restarts the countdown before the listener is told.
                startCallMeCountDownTimer();
                hideStatusMsg();
                if (mLoginOTPListener != null) {
                    mLoginOTPListener.onCallMeClick(mState);
                }

            }
        });

        mTxtCallMeCountDownTimer = (TextView) findViewById(R.id.txt_call_me_count_down_timer);
        // The link starts hidden and the countdown runs as soon as the dialog is built, so the
        // call-me link appears only after 15 seconds.
        startCallMeCountDownTimer();

        Button btnCancel = (Button) findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Cancel only dismisses; unlike the other taps it tells the listener nothing.
                dismiss();
            }
        });

        mBtnVerify = (Button) findViewById(R.id.btn_verify);
        mBtnVerify.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                handleVerifyButtonClick();
            }
        });
    }

    /**
     * Timer for call me link
     */
    private void startCallMeCountDownTimer() {
        try {
            mTxtCallMe.setVisibility(View.GONE);
            mTxtCallMeCountDownTimer.setText(getContext().getString(R.string.get_otp_on_call_in,
                    " 00:" + String.format("%02d", TimeUnit.MILLISECONDS.toSeconds(CALL_ME_COUNT_DOWN_TIMER_DURATION))));
            mTxtCallMeCountDownTimer.setVisibility(View.VISIBLE);

            // Each call starts its own timer, held in no field.
            new CountDownTimer(CALL_ME_COUNT_DOWN_TIMER_DURATION,
                    CALL_ME_COUNT_DOWN_TIMER_INTERVAL) {

                @Override
                public void onTick(long millisUntilFinished) {
                    try {
                        // Text updates are skipped while the dialog is not showing; onFinish has
                        // no such check.
                        if (isShowing()) {
                            // With 9400 ms left, toSeconds gives 9, formatted as " 00:09".
                            mTxtCallMeCountDownTimer.setText(getContext().getString
                                    (R.string.get_otp_on_call_in, " 00:" + String.format("%02d", TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished))));
                        }
                    } catch (Exception e) {
                        if (Constants.IS_LOG_ENABLE) {
                            Log.e("Exception", "On tick exception", e);
                        }
                    }
                }

                @Override
                public void onFinish() {
                    try {
                        // When the countdown ends, its text is hidden and the call-me link shown
                        // again.
                        mTxtCallMeCountDownTimer.setVisibility(View.GONE);
                        mTxtCallMe.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        if (Constants.IS_LOG_ENABLE) {
                            Log.e("Exception", "timer exception", e);
                        }
                    }
                }
            }.start();
        } catch (Exception e) {
            if (Constants.IS_LOG_ENABLE) {
                Log.e("Exception", "timer exception", e);
            }
        }
    }

    protected void hideKeyboard() {
        try {
            InputMethodManager inputManager =
                    (InputMethodManager) getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
            // Any exception here is caught and logged only when Constants.IS_LOG_ENABLE is set.
            inputManager.hideSoftInputFromWindow(
                    mEditOtp.getWindowToken(), 0);
        } catch (Exception e) {
            if (Constants.IS_LOG_ENABLE) {
                Log.e("Exception", "input method exception", e);
            }
        }
    }

    /**
     * Handles the verify button click
     */
    private void handleVerifyButtonClick() {
        String otp = mEditOtp.getText().toString();
        // Blank input such as "   " trims to length 0 and shows a red status message instead of
        // reaching the listener.
        if (TextUtils.isEmpty(otp) || otp.trim().length() <= 0) {
            showStatusMessage(getContext().getResources().getString(R.string.enter_valid_otp), true);
            return;
        }

        // The button is disabled and shows the verifying label while the listener runs, then is
        // enabled again as soon as onOTPPopUpOtpEntered returns.
        enableVerifyButton(false);
        hideStatusMsg();
        hideKeyboard();

        if (mLoginOTPListener != null) {
            mLoginOTPListener.onOTPPopUpOtpEntered(otp, mState);
            enableVerifyButton(true);
        }
    }

    /**
     * Method to enable/disable button
     * @param enable whether the verify button is enabled
     */
    public void enableVerifyButton(boolean enable) {
        if (mBtnVerify != null) {
            mBtnVerify.setEnabled(enable);

            // setEnabled always runs; the label switches between verify and verifying only when a
            // context is available.
            if (getContext() != null) {
                if (enable) {
                    mBtnVerify.setText(getContext().getResources().getString(R.string.verify));
                } else {
                    mBtnVerify.setText(getContext().getResources().getString(R.string.verifying));
                }
            }
        }
    }

    /**
     * Method to enable/disable text
     * @param enable whether the resend text is enabled
     */
    public void enableResendOtpText(boolean enable) {
        if (mTxtResendOtp != null) {
            // When enabled it shows the resend label, when disabled the sending label.
            mTxtResendOtp.setEnabled(enable);

            if (enable) {
                mTxtResendOtp.setText(R.string.resend_otp);
            } else {
                mTxtResendOtp.setText(R.string.sending);
            }
        }
    }

    /**
     * @param title the title to show; ignored when empty
     */
    private void showTitleMessage(String title) {
        if (mTxtTitleMessage != null && !TextUtils.isEmpty(title)) {
            mTxtTitleMessage.setText(title);
        }
    }

    /**
     * @param message the message to show; ignored when empty
     * @param isError shows the message in the error colour when true, else in the success colour
     */
    public void showStatusMessage(String message, boolean isError) {
        try {
            if (!TextUtils.isEmpty(message) && mTxtStatusMsg != null) {
                // Made VISIBLE first, because hideStatusMsg may have left it INVISIBLE.
                mTxtStatusMsg.setVisibility(View.VISIBLE);

                // Only the colour differs between error and success messages; the text is set the
                // same way.
                if (isError) {
                    mTxtStatusMsg.setTextColor(getContext().getResources().getColor
                            (R.color.error_text_red));
                } else {
                    mTxtStatusMsg.setTextColor(getContext().getResources().getColor
                            (R.color.success_text_green));
                }
                mTxtStatusMsg.setText(message);
            }
        } catch (Exception e) {
            if (Constants.IS_LOG_ENABLE) {
                Log.e("Exception", "status exception", e);
            }
        }
    }

    private void hideStatusMsg() {
        // Only a visible line is changed, so a GONE status line stays GONE.
        if (mTxtStatusMsg != null && mTxtStatusMsg.getVisibility() == View.VISIBLE) {
            mTxtStatusMsg.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * @param message the status message to show
     * @param state the new state
     */
    public void onOtpOnCallSuccess(String message, String state) {
        // The state is replaced before anything else, even with null or empty, unlike
        // onResendOtpSuccess.
        mState = state;
        try {
            showStatusMessage(message, false);
            // Swaps the title for the call message; onResendOtpSuccess puts the original title
            // back.
            showTitleMessage(getContext().getResources().getString(R.string.otp_on_call_title_message));
        } catch (Exception e) {
            if (Constants.IS_LOG_ENABLE) {
                Log.e("Exception", "otp call exception", e);
            }
        }

    }

    /**
     * @param state the new state; kept unchanged when empty
     * @param message the status message to show
     */
    public void onResendOtpSuccess(String state, String message) {
        try {
            if (!TextUtils.isEmpty(state)) {
                mState = state;
            }

            // Enables the resend link again, which the resend tap disabled.
            enableResendOtpText(true);
            showTitleMessage(mTextOTPSentMessage);
            showStatusMessage(message, false);
        } catch (Exception e) {
            if (Constants.IS_LOG_ENABLE) {
                Log.e("Exception", "enable resend exception", e);
            }
        }
    }

    /**
     * If otp is not null then it will prefill the otp
     * @param otp the otp to fill in
     */
    public void preFillOtp(String otp) {
        if (otp != null && mEditOtp != null) {
            // An empty string still clears the field; only null is skipped.
            mEditOtp.setText(otp);
        }
    }
}

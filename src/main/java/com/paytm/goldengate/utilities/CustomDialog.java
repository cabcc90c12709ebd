/*
 * Shows the app's alerts and runs the forgot-password flow. Every plain showAlert variant funnels
 * into show, which builds an AlertDialog on the Activity found behind the given context. show
 * records that dialog in the static isDialogShowing and sCurrentDialog pair; the update prompt
 * keeps its own sUpdateDialog instead. ForgotPasswordFlow chains four steps: a mobile-number
 * dialog, a Volley request for an OTP, ForgetPasswordOtpDialog and a verifying request. It carries
 * the number and the server state between those steps.
 */
package com.paytm.goldengate.utilities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v7.app.AlertDialog;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.paytm.goldengate.R;
import com.paytm.goldengate.auth.activities.LoginActivity;
import com.paytm.goldengate.auth.dialogs.ForgetPasswordOtpDialog;
import com.paytm.goldengate.auth.listeners.IForgetPasswordOtpListener;
import com.paytm.goldengate.network.GGServerRequest;
import com.paytm.goldengate.network.GoldenGateVolley;
import com.paytm.goldengate.network.IDataModel;
import com.paytm.goldengate.network.RequestCreator;
import com.paytm.goldengate.network.models.ForgotPasswordModel;

/**
 * App-wide alerts.
 * Only one alert shows at a time: while isDialogShowing is true, further showAlert calls are
 * ignored. The flag is cleared when the alert is dismissed or when disableDialog is called;
 * callers that show a passing message call disableDialog right after showAlert so the next alert
 * is not held back. The update prompt of the 4-argument URL variant is the exception: it always
 * shows and cannot be cancelled.
 * Alerts need an Activity context; for any other context (or a finishing activity) nothing is
 * shown.
 */
public class CustomDialog {

    /**
     * Public static, so any class can read or reset it; show sets it only after the dialog has
     * actually appeared.
     */
    public static boolean isDialogShowing = false;

    /**
     * The alert that owns the flag; the dismiss listener clears the flag only while it is still
     * this one.
     */
    private static AlertDialog sCurrentDialog;
    /**
     * Tracked apart from the flag, so the update prompt neither waits for nor holds back the
     * ordinary alerts.
     */
    private static AlertDialog sUpdateDialog;

    private CustomDialog() {
    }

    /**
     * Lets the next showAlert show even if the current alert is still open.
     */
    public static void disableDialog() {
        // Does not close the open alert, so the next showAlert can put a second alert on top of
        // it.
        isDialogShowing = false;
    }

    /**
     * Message with a single OK button that closes it.
     */
    public static void showAlert(Context context, String title, String message) {
        // With no listener, show supplies an OK button that only dismisses, and the dialog stays
        // cancelable by back press.
        show(context, title, message, null, null, null, null, 0, 0);
    }

    /**
     * Message with a single OK button that runs the listener. The dialog is not cancelable, so the
     * listener always decides what happens next.
     */
    public static void showAlert(Context context, String title, String message, DialogInterface.OnClickListener listener) {
        show(context, title, message, null, listener, null, null, 0, 0);
    }

    /**
     * Message with a single button with the given text that runs the listener.
     */
    public static void showAlert(Context context, String title, String message, String buttonText,
                                 DialogInterface.OnClickListener listener) {
        show(context, title, message, buttonText, listener, null, null, 0, 0);
    }

    /**
     * Two buttons, both reporting to the one listener with BUTTON_POSITIVE or BUTTON_NEGATIVE.
     * A color of 0 keeps the theme's button color.
     */
    public static void showAlert(Context context, String title, String message, String positiveText,
                                 String negativeText, DialogInterface.OnClickListener listener,
                                 int positiveTextColor, int negativeTextColor) {
        // Both buttons share the listener, which tells them apart by its which argument.
        show(context, title, message, positiveText, listener, negativeText, listener, positiveTextColor, negativeTextColor);
    }

    /**
     * Update prompt for an app version the server no longer accepts. It cannot be cancelled; its
     * button opens the update URL (when there is one) and closes the app.
     */
    public static void showAlert(final Context context, String title, String message, final String updateUrl) {
        final Activity activity = findActivity(context);
        if (!canShow(activity)) {
            return;
        }
        // A second call while the prompt is up is ignored, so repeated calls do not stack prompts.
        if (sUpdateDialog != null && sUpdateDialog.isShowing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.update, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The app is closed even when updateUrl is empty or no app can open it.
                        dialog.dismiss();
                        if (!TextUtils.isEmpty(updateUrl)) {
                            try {
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(updateUrl));
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                activity.startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                Log.e("CustomDialog", "no app to open the update url", e);
                            }
                        }
                        // finishAffinity exists from API 16 and closes every activity of the
                        // task's affinity; older devices finish only this activity.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            activity.finishAffinity();
                        } else {
                            activity.finish();
                        }
                    }
                });
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        try {
            // If showing fails, the error is only logged and sUpdateDialog keeps its previous
            // value, so a later call can try again.
            sUpdateDialog = builder.show();
        } catch (Exception e) {
            Log.e("CustomDialog", "update dialog could not be shown", e);
        }
    }

    private static void show(Context context, String title, String message,
                             String positiveText, DialogInterface.OnClickListener positiveListener,
                             String negativeText, DialogInterface.OnClickListener negativeListener,
                             int positiveTextColor, int negativeTextColor) {
        Activity activity = findActivity(context);
        // Recovers a stuck flag. When the activity that owns the open alert is finishing or
        // destroyed, its dismiss callback may never clear the flag, so it is cleared here. An
        // alert left on activity A would otherwise block every alert from activity B.
        if (isDialogShowing && sCurrentDialog != null && !canShow(findActivity(sCurrentDialog.getContext()))) {
            sCurrentDialog = null;
            isDialogShowing = false;
        }
        // A flag still set means an alert is open on a live activity, so this message is dropped,
        // not queued.
        if (!canShow(activity) || isDialogShowing) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setMessage(message);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        String okText = !TextUtils.isEmpty(positiveText) ? positiveText : activity.getString(R.string.ok);
        // A listener makes the dialog non-cancelable, so back press and outside taps cannot skip
        // it; AlertDialog still dismisses itself after the button's listener runs.
        if (positiveListener != null) {
            builder.setPositiveButton(okText, positiveListener);
            builder.setCancelable(false);
        } else {
            builder.setPositiveButton(okText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        }
        // Only the two-button variant passes negative text; with null or empty text the dialog has
        // one button.
        if (!TextUtils.isEmpty(negativeText)) {
            builder.setNegativeButton(negativeText, negativeListener);
        }
        // Created rather than shown, so the dismiss listener is attached before the dialog can
        // close.
        final AlertDialog dialog = builder.create();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Identity check: after disableDialog lets a newer alert take over sCurrentDialog,
                // dismissing the older one must not clear the newer one's flag.
                if (sCurrentDialog == dialog) {
                    sCurrentDialog = null;
                    isDialogShowing = false;
                }
            }
        });
        try {
            dialog.show();
            // Recorded only after show succeeded; if show throws, the flag stays false and the
            // next alert is not blocked.
            sCurrentDialog = dialog;
            isDialogShowing = true;
            // Buttons exist only after show. The positive one is always set, but the negative one
            // may be null, hence the extra check below.
            if (positiveTextColor != 0) {
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(positiveTextColor);
            }
            if (negativeTextColor != 0 && dialog.getButton(DialogInterface.BUTTON_NEGATIVE) != null) {
                dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(negativeTextColor);
            }
        } catch (Exception e) {
            Log.e("CustomDialog", "alert could not be shown", e);
        }
    }

    /**
     * Unwraps ContextWrapper layers until it finds an Activity. A ContextThemeWrapper around an
     * activity yields that activity, while an application context ends in null.
     */
    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    private static boolean canShow(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return false;
        }
        // Activity.isDestroyed exists from API 17, so older devices rely on isFinishing alone.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !activity.isDestroyed();
    }

    /**
     * Forgot password: asks for the registered mobile number, has the server send an OTP
     * (RequestCreator.forgotPasswordRequest(context, mobile)), then shows ForgetPasswordOtpDialog;
     * the entered OTP is checked with RequestCreator.forgotPasswordRequest(context, mobile, otp,
     * state), after which the server's message is shown. Both answer with ForgotPasswordModel;
     * success is HTTP 200 with status "SUCCESS", and code is the state of the OTP step.
     */
    public static void showForgetPasswordDialog(Activity activity) {
        // Nothing starts for a finishing or destroyed activity.
        if (!canShow(activity)) {
            return;
        }
        new ForgotPasswordFlow(activity).askMobile();
    }

    /**
     * State of one forgot-password run. mMobile is set once the number is accepted, mState holds
     * the latest non-empty server code, and resends reuse mOtpDialog. CustomDialog keeps no
     * reference to the instance; the dialogs and pending requests hold it.
     */
    private static class ForgotPasswordFlow implements IForgetPasswordOtpListener {

        private static final String STATUS_SUCCESS = "SUCCESS";

        private final Activity mActivity;
        private String mMobile;
        private String mState;
        private ForgetPasswordOtpDialog mOtpDialog;
        private ProgressDialog mProgressDialog;

        ForgotPasswordFlow(Activity activity) {
            mActivity = activity;
        }

        void askMobile() {
            final EditText mobileEdit = new EditText(mActivity);
            mobileEdit.setInputType(InputType.TYPE_CLASS_PHONE);
            mobileEdit.setHint(R.string.mobile_hint);
            // Caps input at 10 characters; Utils.isValidMobile decides on submit whether the
            // number is accepted.
            mobileEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
            LinearLayout container = new LinearLayout(mActivity);
            int padding = Math.round(Utils.convertDpToPixel(20f, mActivity));
            // 20 dp at the sides, 10 dp on top and none below.
            container.setPadding(padding, padding / 2, padding, 0);
            container.addView(mobileEdit, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));

            final AlertDialog dialog = new AlertDialog.Builder(mActivity)
                    .setTitle(R.string.forgot_password)
                    .setMessage(R.string.forgot_password_enter_mobile)
                    .setView(container)
                    .setCancelable(false)
                    .setPositiveButton(R.string.submit, null)
                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            dialogInterface.dismiss();
                            finish();
                        }
                    })
                    .create();
            dialog.show();
            // Set after show() so an invalid number keeps the dialog open.
            Button submit = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
            submit.setOnClickListener(v -> {
                String mobile = mobileEdit.getText().toString().trim();
                // An invalid number sets an error on the field and leaves the dialog open for
                // another try.
                if (!Utils.isValidMobile(mobile)) {
                    mobileEdit.setError(mActivity.getString(R.string.enter_valid_mobile));
                    return;
                }
                dialog.dismiss();
                mMobile = mobile;
                sendOtp(false);
            });
        }

        /**
         * The error alert is released with disableDialog at once, so it does not block the flow's
         * later alerts.
         */
        private boolean checkNetwork() {
            if (!Utils.isNetworkAvailable(mActivity)) {
                showAlert(mActivity, mActivity.getString(R.string.error), mActivity.getString(R.string.network_error));
                disableDialog();
                return false;
            }
            return true;
        }

        private void sendOtp(final boolean isResend) {
            if (!checkNetwork()) {
                // Without network the first send ends the flow, while a resend leaves the OTP
                // dialog open so the user can retry.
                if (!isResend) {
                    finish();
                }
                return;
            }
            showProgress();
            GoldenGateVolley.getRequestQueue(mActivity).add(GGServerRequest.from(mActivity,
                    RequestCreator.getInstance().forgotPasswordRequest(mActivity, mMobile),
                    new Response.Listener<IDataModel>() {
                        @Override
                        public void onResponse(IDataModel response) {
                            dismissProgress();
                            // This request answers with a ForgotPasswordModel; isSuccess then
                            // checks its fields.
                            onOtpSent((ForgotPasswordModel) response, isResend);
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            dismissProgress();
                            // A transport error carries no model, so onFailure falls back to the
                            // default error text.
                            onFailure(null, isResend);
                        }
                    }));
        }

        private void onOtpSent(ForgotPasswordModel model, boolean isResend) {
            if (!isSuccess(model)) {
                onFailure(model, isResend);
                return;
            }
            // An empty code keeps the earlier state, so a resend without a code does not erase it.
            if (!TextUtils.isEmpty(model.getCode())) {
                mState = model.getCode();
            }
            // A resend only updates the open OTP dialog. A first send opens that dialog, unless
            // the activity can no longer show dialogs, in which case nothing is shown.
            if (isResend && mOtpDialog != null) {
                mOtpDialog.showResendOtpSuccessMessage(model.getDetail());
            } else if (canShow(mActivity)) {
                mOtpDialog = new ForgetPasswordOtpDialog(mActivity, model.getDetail(), mState, this);
                mOtpDialog.setCancelable(false);
                mOtpDialog.show();
            }
        }

        private void onFailure(ForgotPasswordModel model, boolean whileOtpShown) {
            String message = errorMessage(model);
            // While the OTP dialog is open, errors appear inside it and the flow continues;
            // otherwise an alert is shown and the flow ends.
            if (whileOtpShown && mOtpDialog != null && mOtpDialog.isShowing()) {
                mOtpDialog.showErrorMessage(message);
            } else {
                showAlert(mActivity, mActivity.getString(R.string.error), message);
                disableDialog();
                finish();
            }
        }

        @Override
        public void onMobileOTPPopUpResendClick() {
            sendOtp(true);
        }

        @Override
        public void onMobileOTPPopUpOtpEntered(String otp, String refId) {
            // Without network only the alert appears, and the OTP dialog stays open for another
            // attempt.
            if (!checkNetwork()) {
                return;
            }
            // A resend may have brought a newer state than the one the OTP dialog was opened with.
            String state = !TextUtils.isEmpty(mState) ? mState : refId;
            if (mOtpDialog != null) {
                // Verify stays disabled until onOtpValidated re-enables it, so the same OTP is not
                // submitted twice while the request runs.
                mOtpDialog.enableVerifyButton(false);
            }
            showProgress();
            GoldenGateVolley.getRequestQueue(mActivity).add(GGServerRequest.from(mActivity,
                    RequestCreator.getInstance().forgotPasswordRequest(mActivity, mMobile, otp.trim(), state),
                    new Response.Listener<IDataModel>() {
                        @Override
                        public void onResponse(IDataModel response) {
                            dismissProgress();
                            onOtpValidated((ForgotPasswordModel) response);
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            dismissProgress();
                            onOtpValidated(null);
                        }
                    }));
        }

        private void onOtpValidated(ForgotPasswordModel model) {
            if (mOtpDialog != null) {
                // Re-enabled before the result is checked, so the user can retry after a failure
                // shown in the OTP dialog.
                mOtpDialog.enableVerifyButton(true);
            }
            if (!isSuccess(model)) {
                onFailure(model, true);
                return;
            }
            if (mOtpDialog != null && mOtpDialog.isShowing()) {
                mOtpDialog.dismiss();
            }
            // The server's detail text is preferred; R.string.forgot_password_done covers an empty
            // one.
            String message = !TextUtils.isEmpty(model.getDetail()) ? model.getDetail()
                    : mActivity.getString(R.string.forgot_password_done);
            showAlert(mActivity, mActivity.getString(R.string.success), message);
            disableDialog();
            finish();
        }

        @Override
        public void onMobileOTPPopUpCancel() {
            finish();
        }

        private boolean isSuccess(ForgotPasswordModel model) {
            // All four conditions must hold. The status match ignores case, so "success" passes
            // too, while HTTP 200 with any other status fails.
            return model != null && model.volleyError == null && model.httpStatusCode == 200
                    && STATUS_SUCCESS.equalsIgnoreCase(model.getStatus());
        }

        private String errorMessage(ForgotPasswordModel model) {
            // Order of preference: detail, then error, then R.string.default_error, which also
            // covers a null model.
            if (model != null) {
                if (!TextUtils.isEmpty(model.getDetail())) {
                    return model.getDetail();
                }
                if (!TextUtils.isEmpty(model.getError())) {
                    return model.getError();
                }
            }
            return mActivity.getString(R.string.default_error);
        }

        private void showProgress() {
            if (canShow(mActivity)) {
                // Indeterminate and not cancelable, so the user waits for the response.
                mProgressDialog = ProgressDialog.show(mActivity, null, mActivity.getString(R.string.please_wait), true, false);
            }
        }

        private void dismissProgress() {
            // Dismiss can fail if the window is already gone; the error is logged and the
            // reference is dropped either way.
            try {
                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
            } catch (Exception e) {
                Log.e("CustomDialog", "progress dialog exception", e);
            }
            mProgressDialog = null;
        }

        private void finish() {
            // Only clears LoginActivity.isPopupEnabled; it closes no dialog itself.
            LoginActivity.isPopupEnabled = false;
        }
    }
}

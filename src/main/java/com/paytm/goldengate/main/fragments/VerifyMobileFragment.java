/*
 * A screen that checks the one-time password sent to a merchant's or customer's mobile number. It
 * takes its number, starting state and user type from the arguments bundle. Submitting or
 * resending queues a network request, and every reply comes back as an IDataModel through the
 * default EventBus to OnEvent, which picks the next step by the reply's type. The bus is fetched
 * in onActivityCreated, registered in onStart and unregistered in onDestroy or when
 * openNextFragment() leaves for the main activity. Requests and replies share one progress dialog
 * field.
 */
package com.paytm.goldengate.main.fragments;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.paytm.goldengate.R;
import com.paytm.goldengate.dynamicFormGenerator.widgets.DynamicWebViewLayout;
import com.paytm.goldengate.dynamicFormGenerator.widgets.RoboTextView;
import com.paytm.goldengate.main.activities.NavigationMainActivity;
import com.paytm.goldengate.main.interfaces.ISwipeRefreshInterface;
import com.paytm.goldengate.network.GoldenGateVolley;
import com.paytm.goldengate.network.IDataModel;
import com.paytm.goldengate.network.RequestCreator;
import com.paytm.goldengate.network.models.KycDeltaModel;
import com.paytm.goldengate.network.models.SendOTPMerchantModel;
import com.paytm.goldengate.network.models.TermsAndConditionGetModel;
import com.paytm.goldengate.network.models.ValidateUserOtpModel;
import com.paytm.goldengate.utilities.CustomDialog;
import com.paytm.goldengate.utilities.Log;
import com.paytm.goldengate.utilities.Utils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Listens to its own clicks and touches, and to swipe-refresh callbacks from the host through
 * ISwipeRefreshInterface.
 */
public class VerifyMobileFragment extends BaseFragment implements View.OnClickListener, View.OnTouchListener, ISwipeRefreshInterface {

    private static boolean isCall = false;
    /**
     * Stays null until onActivityCreated runs, which is why onStart, onDestroy and
     * openNextFragment() check it before use.
     */
    private EventBus mEventBus;
    private EditText mETOtp;
    private RoboTextView mTvResendOTP, mTvMobileNumber, mTvOtpHeading1, mTvOtpHeading2;
    private RoboTextView mTvLoginOTPHeading, mTvTncIvr, mTvTncIvrNo;

    private TextInputLayout mETOtpLayout;
    private Button mBtnSubmit;
    private Button mBtnAccept;
    private GestureDetector mGesturedetector = null;
    /**
     * An empty map created in the constructor and passed as-is as the attribute map of each
     * analytics event sent from validateOTP.
     */
    private Map<String, Object> mEventCapture;
    private TermsAndConditionGetModel mTncModel;
    private DynamicWebViewLayout mTermConditions;
    /**
     * The one progress dialog for every request. Both showProgressDialog variants do nothing while
     * it is non-null, so a second request made while one is open keeps the first message.
     */
    private Dialog mProgressDialog;
    /**
     * The state from the last successful resend. When set, validateOTP sends it in place of the
     * "state" argument, so the entered OTP is checked against the most recent send.
     */
    private String mResendState;
    private String mTcVersionID;
    private RoboTextView mMobileNumber;
    private LinearLayout mOtpBottomLayout;
    /**
     * Saved by deltaKycCall so that openNextFragment(KycDeltaModel) can build the status screen
     * when the asynchronous delta reply arrives.
     */
    private String mCustomerId;
    private String mKycType;
    /**
     * The wallet-prime flag from the validation reply, kept as a field because the delta KYC path
     * needs it after a second network round trip.
     */
    private boolean isDeltaPrime = false;

    public VerifyMobileFragment() {
        mEventCapture = new HashMap<>();
    }

    /**
     * The bundle keys written here are the ones read back through getArguments() across the
     * fragment. "user_type" picks the request shape and the analytics event, and "state" is the
     * initial OTP state.
     */
    public static VerifyMobileFragment newInstance(String userMobileNumber, String state,
                                                   String userType, boolean isMobileUpgrade) {

        VerifyMobileFragment fragment = new VerifyMobileFragment();
        Bundle bundle = new Bundle();
        bundle.putString("user_mobile", userMobileNumber);
        bundle.putString("state", state);
        bundle.putString("user_type", userType);
        bundle.putBoolean("isMobileUpgrade", isMobileUpgrade);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.
                inflate(R.layout.fragment_otp_new, container, false);

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        setTitleWithUp("");
        // Fetched here, before the onStart that follows, so that the registration there finds a
        // bus.
        mEventBus = EventBus.getDefault();
        mTncModel = new TermsAndConditionGetModel();
        Utils.pushDataToDataLayer(getActivity(), "lead-creation-otp");
        initViews();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_submit:
                // Trimmed so that input made only of spaces counts as empty. That case sets an
                // error on the layout and returns without a network call.
                int enteredOtpSize = mETOtp.getText().toString().trim().length();
                if (enteredOtpSize == 0) {
                    mETOtpLayout.setError(getString(R.string.enter_otp));
                    return;
                }
                validateOTP();
                break;
            case R.id.fragment_otp_resend:
                // The resend button always asks for a text resend, so the progress dialog shows
                // the plain "resending" message.
                requestResendOTP(getArguments().getString("user_mobile"), getArguments().getString("user_type"), false);
                break;
        }
    }

    /**
     * Picks one of four request shapes by user_type, ignoring case. For example, "current_account"
     * sends role "Merchant", entity "UNKNOWN" and the user type itself as the last argument. Any
     * other value, null included, goes to the final branch. The role parameter is used only in the
     * "Individual" branch.
     */
    private void requestResendOTP(String userPhone, String role, boolean isCall) {
        if (Utils.isNetworkAvailable(getActivity())) {
            // Shown before queuing. OnEvent dismisses it when any reply arrives.
            showProgressDialog(isCall);
            try {

                if ("Individual".equalsIgnoreCase(getArguments().getString("user_type"))) {
                    GoldenGateVolley.getRequestQueue(getActivity()).add(
                            RequestCreator.getInstance().sendOTPMerchantRequest(getActivity(), userPhone, role,
                                    false, "KYC", Utils.getSolutionType(getActivity(),
                                            getArguments().getString("user_type"), "KYC")));
                } else if ("qr_sticker_mapping".equalsIgnoreCase(getArguments().getString("user_type"))) {

                    GoldenGateVolley.getRequestQueue(getActivity()).add(
                            RequestCreator.getInstance().sendOTPMerchantRequest(getActivity(), userPhone,
                                    getArguments().getString("user_type"),
                                    false, "", ""));

                } else if ("current_account".equalsIgnoreCase(getArguments().getString("user_type"))) {

                    GoldenGateVolley.getRequestQueue(getActivity()).add(
                            RequestCreator.getInstance().sendOTPMerchantRequest(getActivity(), userPhone, "Merchant",
                                    false, "UNKNOWN", getArguments().getString("user_type")));
                } else {
                    GoldenGateVolley.getRequestQueue(getActivity()).add(
                            RequestCreator.getInstance().sendOTPMerchantRequest(getActivity(), userPhone, "Merchant",
                                    false, "INDIVIDUAL", Utils.getSolutionType(getActivity(),
                                            getArguments().getString("user_type"), "INDIVIDUAL")));
                }
            } catch (Exception e) {
                // Errors while building or queuing a request are only logged. The dialog stays up
                // until an event or a lifecycle callback dismisses it.
                Log.e("Exception", "network exception", e);
            }
        } else {
            // When offline, only an alert is shown and no progress dialog is opened.
            CustomDialog.showAlert(getActivity(), getString(R.string.error), getString(R.string.network_error));
            CustomDialog.disableDialog();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The isRegistered guard stops a second registration when the fragment starts again after
        // a stop, since EventBus rejects registering a subscriber twice.
        if (mEventBus != null && !mEventBus.isRegistered(this))
            mEventBus.register(this);
    }

    @Override
    public void onAttach(Context context) {

        super.onAttach(context);
    }

    @Override
    public void onResume() {
        super.onResume();
        Utils.hideKeyboard(getActivity());
    }

    @Override
    public void onPause() {

        // The dialog is dismissed in pause, stop, detach and destroy, so it never stays on screen
        // once the fragment leaves the foreground.
        dismissProgressDialog();
        super.onPause();
    }

    @Override
    public void onDetach() {
        dismissProgressDialog();
        super.onDetach();
    }

    @Override
    public void onStop() {
        Utils.hideKeyboard(getActivity());
        dismissProgressDialog();
        super.onStop();
    }

    /**
     * Returns to the main activity on its first tab. CLEAR_TOP finishes the activities above an
     * existing instance in the task. Unregistering afterwards stops later replies from reaching
     * this fragment.
     */
    private void openNextFragment() {
        Intent intent = new Intent(getActivity(), NavigationMainActivity.class);
        intent.putExtra("tab_position", 0);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        if (mEventBus != null) {
            mEventBus.unregister(this);
        }
    }

    /**
     * Dismisses the dialog first, whatever the reply type, and then branches on the model class. A
     * null reply does nothing more.
     */
    @Subscribe
    public void OnEvent(IDataModel data) {

        dismissProgressDialog();
        if (data == null)
            return;
        if (data instanceof ValidateUserOtpModel) {
            ValidateUserOtpModel validateOTPModel = (ValidateUserOtpModel) data;

            if (validateOTPModel.volleyError == null) {
                // A null message means the validation succeeded. An empty, non-null message
                // matches neither branch, so nothing is shown.
                if (validateOTPModel.getMessage() == null) {
                    launchCustomerStatusScreen(validateOTPModel.isWalletPrime(), validateOTPModel.getKycType(), validateOTPModel.getCustId());
                } else if (!TextUtils.isEmpty(validateOTPModel.getMessage())) {
                    // Some rejected validations carry a move-back flag. These show the message
                    // under a success title, and OK returns to the main screen.
                    if (validateOTPModel.isMoveBack()) {
                        CustomDialog.showAlert(getContext(), getString(R.string.success), validateOTPModel.getMessage(), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                CustomDialog.disableDialog();
                                openNextFragment();
                            }
                        });
                    } else {
                        CustomDialog.showAlert(getContext(), getString(R.string.error), validateOTPModel.getMessage());
                        CustomDialog.disableDialog();
                    }
                }
            } else {
                // Any transport error from the validation request is shown as the generic error,
                // not the server text.
                CustomDialog.showAlert(getContext(), getString(R.string.error), getString(R.string.default_error));
                CustomDialog.disableDialog();

            }

        } else if (data instanceof KycDeltaModel) {
            KycDeltaModel model = (KycDeltaModel) data;
            // A 200 reply is handed to openNextFragment(KycDeltaModel). For other codes, a server
            // message is shown and OK goes back to the main screen. With no message, the generic
            // error is shown.
            if (model.httpStatusCode == 200) {
                if (model != null) {
                    openNextFragment(model);
                } else {
                    CustomDialog.showAlert(getContext(), getString(R.string.error), getString(R.string.default_error));
                    CustomDialog.disableDialog();

                }
            } else {
                if (model.getMessage() != null && !TextUtils.isEmpty(model.getMessage())) {
                    CustomDialog.showAlert(getContext(), getString(R.string.success), model.getMessage(), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            CustomDialog.disableDialog();
                            openNextFragment();
                        }
                    });
                } else {
                    CustomDialog.showAlert(getContext(), getString(R.string.error), getString(R.string.default_error));
                    CustomDialog.disableDialog();
                }
            }
        } else if (data instanceof SendOTPMerchantModel) {
            if (data.httpStatusCode == 200) {
                if (data instanceof SendOTPMerchantModel) {
                    SendOTPMerchantModel sendOtpModel = (SendOTPMerchantModel) data;
                    // A resend counts as successful only when status is "success" and the response
                    // code is "01", both compared ignoring case. Any other reply shows the server
                    // message as an error.
                    if (sendOtpModel.getStatus() != null && sendOtpModel.getStatus().equalsIgnoreCase("success") && sendOtpModel.getResponseCode() != null && sendOtpModel.getResponseCode().equalsIgnoreCase("01")) {
                        // An empty state in the reply keeps the earlier value, so validation never
                        // goes out with a blank state.
                        if (!TextUtils.isEmpty(sendOtpModel.getState())) {
                            mResendState = sendOtpModel.getState();
                        }
                        CustomDialog.showAlert(getContext(), getString(R.string.alert), sendOtpModel.getMessage());
                        CustomDialog.disableDialog();

                    } else {
                        CustomDialog.showAlert(getContext(), getString(R.string.error), sendOtpModel.getMessage());
                        CustomDialog.disableDialog();
                    }
                }
            } else {
                CustomDialog.showAlert(getContext(), getString(R.string.error), getString(R.string.default_error));
                CustomDialog.disableDialog();

            }
        }
    }

    /**
     * Routes after a successful validation. "qr_sticker_mapping" always fetches merchant ids,
     * whatever the KYC type. Otherwise the KYC type decides, ignoring case: "rekyc" does nothing,
     * "deltakyc" starts a delta call, and any other or empty type opens the status screen
     * directly. For example, type "p2p_merchant" with KYC "DeltaKYC" goes to deltaKycCall.
     */
    private void launchCustomerStatusScreen(boolean isPrime, String currentKycType, String custId) {
        isDeltaPrime = isPrime;
        if (!TextUtils.isEmpty(getArguments().getString("user_type")) && getArguments().getString("user_type").equalsIgnoreCase("qr_sticker_mapping")) {
            getAllMerchantIds(custId);
        } else if (!TextUtils.isEmpty(currentKycType)) {
            if (currentKycType.equalsIgnoreCase("rekyc")) {
                // nothing to do for re-KYC here
            } else if (currentKycType.equalsIgnoreCase("deltakyc")) {
                // The flag passed here reaches the request builder as the last argument of
                // getDeltaKycInfo.
                deltaKycCall(custId, currentKycType, true);
            } else {
                CustomerStatusFragment fragment = CustomerStatusFragment.newInstance(getArguments().getString("user_mobile", ""),
                        getArguments().getString("user_type"),
                        currentKycType, isDeltaPrime, custId);
                FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                fragmentTransaction.addToBackStack(null);
                // The back-stack entry lets Back return to this screen. Committing while allowing
                // state loss lets the replace go through even when the reply arrives after the
                // activity has saved its state.
                fragmentTransaction.replace(R.id.frame_root_container, fragment).commitAllowingStateLoss();
            }
        } else {
            CustomerStatusFragment fragment = CustomerStatusFragment.newInstance(getArguments().getString("user_mobile", ""),
                    getArguments().getString("user_type"),
                    currentKycType, isDeltaPrime, custId);
            FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.replace(R.id.frame_root_container, fragment).commitAllowingStateLoss();
        }
    }

    private void validateOTP() {

        if (Utils.isNetworkAvailable(getActivity())) {
            showProgressDialog(getString(R.string.verifying_otp));
            // The state from a later resend takes priority over the state the screen was opened
            // with.
            String state = mResendState != null ? mResendState : getArguments().getString("state");

            try {
                if ("Individual".equalsIgnoreCase(getArguments().getString("user_type"))) {
                    GoldenGateVolley.getRequestQueue(getActivity()).add(
                            RequestCreator.getInstance().validateOTPMerchantRequest(getActivity(), mETOtp.getText().toString().trim(),
                                    state, getArguments().getString("user_mobile"), getArguments().getString("user_type"),
                                    "KYC", Utils.getSolutionType(getActivity(), getArguments().getString("user_type"), "KYC")));
                } else if ("qr_sticker_mapping".equalsIgnoreCase(getArguments().getString("user_type"))) {
                    GoldenGateVolley.getRequestQueue(getActivity()).add(
                            RequestCreator.getInstance().validateOTPMerchantRequest(getActivity(), mETOtp.getText().toString().trim(),
                                    state, getArguments().getString("user_mobile"), getArguments().getString("user_type"),
                                    "", ""));
                } else if ("current_account".equalsIgnoreCase(getArguments().getString("user_type"))) {
                    GoldenGateVolley.getRequestQueue(getActivity()).add(
                            RequestCreator.getInstance().validateOTPMerchantRequest(getActivity(), mETOtp.getText().toString().trim(),
                                    state, getArguments().getString("user_mobile"), "Merchant",
                                    "UNKNOWN", getArguments().getString("user_type")));
                } else {
                    GoldenGateVolley.getRequestQueue(getActivity()).add(
                            RequestCreator.getInstance().validateOTPMerchantRequest(getActivity(), mETOtp.getText().toString().trim(),
                                    state, getArguments().getString("user_mobile"), "Merchant",
                                    "INDIVIDUAL", Utils.getSolutionType(getActivity(), getArguments().getString("user_type"), "INDIVIDUAL")));
                }

                // Analytics are sent only after the request is queued, and only for these five
                // user types. Every other type sends no event.
                if ("reseller_merchant".equalsIgnoreCase(getArguments().getString("user_type"))) {
                    Utils.sendCustomEventWithMap("reseller_validate_otp_clicked", mEventCapture, getActivity());
                } else if ("p2p_merchant".equalsIgnoreCase(getArguments().getString("user_type"))) {
                    Utils.sendCustomEventWithMap("merchant_validate_otp_clicked", mEventCapture, getActivity());
                } else if ("p2p_100k".equalsIgnoreCase(getArguments().getString("user_type"))) {
                    Utils.sendCustomEventWithMap("p2p_100k_validate_otp_clicked", mEventCapture, getActivity());
                } else if ("business_correspondent".equalsIgnoreCase(getArguments().getString("user_type"))) {
                    Utils.sendCustomEventWithMap("bca_validate_otp_clicked", mEventCapture, getActivity());
                } else if ("banking_merchant".equalsIgnoreCase(getArguments().getString("user_type"))) {
                    Utils.sendCustomEventWithMap("banking_outlet_validate_otp_clicked", mEventCapture, getActivity());
                }
            } catch (Exception e) {
                Log.e("Exception", "network exception", e);
            }
        } else {
            CustomDialog.showAlert(getActivity(), getString(R.string.error), getString(R.string.network_error));
            CustomDialog.disableDialog();
        }
    }

    @Override
    public void onDestroy() {
        dismissProgressDialog();
        // Unregistering here covers the paths that never reach openNextFragment().
        if (mEventBus != null) {
            mEventBus.unregister(this);
        }
        super.onDestroy();
    }


    /**
     * Indeterminate and not cancelable, so the user cannot close it by pressing Back while a
     * request is pending.
     */
    private void showProgressDialog(String message) {
        if (mProgressDialog == null) {
            mProgressDialog = ProgressDialog.show(getActivity(), null,
                    message, true, false);
        }
    }

    /**
     * Picks the message by resend channel: a call resend or a text resend.
     */
    private void showProgressDialog(boolean isCall) {
        if (mProgressDialog == null) {
            if (isCall)
                mProgressDialog = ProgressDialog.show(getActivity(), null,
                        getString(R.string.resending_otp_on_call), true, false);
            else
                mProgressDialog = ProgressDialog.show(getActivity(), null,
                        getString(R.string.resending_otp), true, false);
        }

    }

    private void dismissProgressDialog() {

        // Setting the field back to null lets the next showProgressDialog create a fresh dialog.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }

    }

    /**
     * ACTION_CALL places the call directly instead of opening the dialer. Without CALL_PHONE it
     * throws SecurityException, which is caught and only logged.
     */
    public void initCall() {
        try {
            Intent mCallIntent = new Intent(Intent.ACTION_CALL);
            mCallIntent.setData(Uri.parse("tel:1800-555-0199"));
            getActivity().startActivity(mCallIntent);
        } catch (SecurityException ex) {
            Log.e("Exception", "init call exception", ex);
        }
    }

    /**
     * When CALL_PHONE is missing, the request goes through the hosting activity, so the result
     * reaches that activity's permission callback and not this method. When it is already granted,
     * the call starts at once.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void requestPermissions() {
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE)
                != PackageManager.PERMISSION_GRANTED) {
            getActivity().requestPermissions(new String[]{Manifest.permission.CALL_PHONE},
                    123);
        } else {

            //granted
            initCall();
        }
    }


    /**
     * Sorts a fling into a horizontal or a vertical swipe. Distances are in pixels and velocities
     * in pixels per second, as MotionEvent reports them. For example, dX = 200, dY = 40 and
     * velocityX = 300 pass the horizontal test: 40 < 100, 300 ≥ 100 and 200 ≥ 150.
     */
    class MyGestureListener extends GestureDetector.SimpleOnGestureListener {

        private static final int SWIPE_MIN_DISTANCE = 150;
        private static final int SWIPE_MAX_OFF_PATH = 100;
        private static final int SWIPE_THRESHOLD_VELOCITY = 100;
        /**
         * The listener reaches the fragment's views through this reference when it handles a down
         * swipe.
         */
        VerifyMobileFragment fragment;

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                               float velocityY) {

            float dX = e2.getX() - e1.getX();
            // Worked out as start minus end, so a positive dY means the finger moved up, because
            // screen y grows downward.
            float dY = e1.getY() - e2.getY();

            // The horizontal test is checked first. A fling that would pass both is treated as
            // horizontal.
            if ((Math.abs(dY) < SWIPE_MAX_OFF_PATH) && (Math.abs(velocityX) >= SWIPE_THRESHOLD_VELOCITY) && Math.abs(dX) >= SWIPE_MIN_DISTANCE) {
                if (dX > 0) {
                    Log.i("rightSwipe", "Right Swipe");
                    // right swipe

                } else {
                    Log.i("leftSwipe", "Left Swipe");
                    // left swipe

                }
                return true;
            } else if ((Math.abs(dX) < SWIPE_MAX_OFF_PATH) && (Math.abs(velocityY) >= SWIPE_THRESHOLD_VELOCITY) && Math.abs(dY) >= SWIPE_MIN_DISTANCE) {

                if (dY > 0) {
                    Log.i("upSwipe", "up Swipe");
                    //up swipe

                } else {
                    Log.i("downSwipe", "Down Swipe");
                    // down swipe
                    Utils.hideKeyboard(fragment.getActivity());
                    fragment.mBtnAccept.setVisibility(View.VISIBLE);
                    fragment.mETOtpLayout.setVisibility(View.GONE);
                    fragment.mTvTncIvr.setVisibility(View.VISIBLE);
                    fragment.mTvTncIvrNo.setVisibility(View.VISIBLE);
                    fragment.mETOtpLayout.setError("");
                    fragment.mTermConditions.setBackgroundColor(fragment.getActivity().getResources().getColor(R.color.white));
                    fragment.mBtnSubmit.setVisibility(View.GONE);
                    fragment.mETOtp.setVisibility(View.GONE);
                    fragment.mTvLoginOTPHeading.setVisibility(View.GONE);
                    fragment.mTvResendOTP.setVisibility(View.GONE);

                }
                return true;
            }
            return false;
        }
    }

    private void initViews() {

    }

    @Override
    public boolean onTouch(View v, MotionEvent e) {
        // Every touch goes to the gesture detector. Returning true consumes the event, so the
        // touched view gets no further handling of it.
        mGesturedetector.onTouchEvent(e);
        return true;
    }

    @Override
    public void swipeRefresh() {
        dismissProgressDialog();
        CustomDialog.showAlert(getActivity(), getString(R.string.error), getString(R.string.default_error));
        CustomDialog.disableDialog();
    }

    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Clears the "enter OTP" error as soon as the text changes, so the error lasts only
            // until the user types again.
            mETOtpLayout.setError(null);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Saves the customer id and KYC type for the reply handler before queuing. The reply arrives
     * in OnEvent as a KycDeltaModel.
     */
    private void deltaKycCall(String custId, String currentKycType, boolean isCall) {
        mCustomerId = custId;
        mKycType = currentKycType;
        showProgressDialog(getString(R.string.please_wait));

        GoldenGateVolley.getRequestQueue(getActivity()).add(
                RequestCreator.getInstance().getDeltaKycInfo(getActivity(), custId, isCall));
    }

    private void openNextFragment(KycDeltaModel model) {
        // Moves on to the status screen only when the pan, aadhaar and bank-detail flags are all
        // false. If any of them is set, this method does nothing further.
        if(!model.isPan() && !model.isAadhaar() && !model.isBankDetail()){
            CustomerStatusFragment fragment = CustomerStatusFragment.newInstance(getArguments().getString("user_mobile", ""),
                    getArguments().getString("user_type"),
                    mKycType, isDeltaPrime, mCustomerId);
            FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.replace(R.id.frame_root_container, fragment).commitAllowingStateLoss();

        }
    }

    /**
     * Shows the progress dialog and queues the merchant-id request for the customer. OnEvent
     * dismisses the dialog when the reply arrives. When offline, it shows an alert and sends
     * nothing.
     */
    public void getAllMerchantIds(String custId) {
        if (Utils.isNetworkAvailable(getContext())) {
            showProgressDialog(getString(R.string.please_wait));
            GoldenGateVolley.getRequestQueue(getContext()).add(RequestCreator.getInstance().getAllMerchantIds(getContext(), custId));

        } else {
            CustomDialog.showAlert(getActivity(), getString(R.string.error), getString(R.string.network_error));
        }
    }

}

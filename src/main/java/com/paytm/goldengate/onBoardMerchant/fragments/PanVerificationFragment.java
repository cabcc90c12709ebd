/*
 * Shows a one-time-password screen for a merchant's mobile number and lets the user ask for the
 * code to be sent again. The resend request goes onto the Volley queue through RequestCreator,
 * with its parameters chosen from the "user_type" argument that newInstance stores. Responses come
 * back over EventBus. The fragment registers on start, and OnEvent closes the progress dialog and
 * then either shows an alert or moves on to the next fragment or activity. A single
 * mProgressDialog field tracks the one dialog at a time, and the lifecycle callbacks close it so
 * it never outlives the screen.
 */
package com.paytm.goldengate.onBoardMerchant.fragments;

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

import com.paytm.goldengate.R;
import com.paytm.goldengate.dynamicFormGenerator.widgets.RoboTextView;
import com.paytm.goldengate.main.activities.NavigationMainActivity;
import com.paytm.goldengate.main.fragments.BaseFragment;
import com.paytm.goldengate.main.fragments.CustomerStatusFragment;
import com.paytm.goldengate.main.interfaces.ISwipeRefreshInterface;
import com.paytm.goldengate.network.GoldenGateVolley;
import com.paytm.goldengate.network.IDataModel;
import com.paytm.goldengate.network.RequestCreator;
import com.paytm.goldengate.network.models.ValidateUserOtpModel;
import com.paytm.goldengate.utilities.CustomDialog;
import com.paytm.goldengate.utilities.Log;
import com.paytm.goldengate.utilities.Utils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PanVerificationFragment extends BaseFragment implements View.OnClickListener, View.OnTouchListener, ISwipeRefreshInterface {

    /**
     * Set to the default bus in onActivityCreated. It stays null until then, which is why every
     * register and unregister call first checks for null.
     */
    private EventBus mEventBus;

    private TextInputLayout mETOtpLayout;

    private RoboTextView mOtpHeading1;
    private RoboTextView mOtpHeading2;
    private RoboTextView mTVResendOTP;
    private EditText mETOtp;
    private Button mBtnSubmit;
    /**
     * Holds the only progress dialog. Null means none is showing: both showProgressDialog
     * overloads create one only when this is null, and dismissProgressDialog sets it back to null.
     */
    private Dialog mProgressDialog;

    /**
     * When non-null, validateOTP sends this state instead of the "state" argument.
     */
    private String mResendState;
    private GestureDetector mGestureDetector = null;

    /**
     * Every reader in this class looks up the same keys "user_mobile", "state" and "user_type", so
     * renaming a key here breaks all of them.
     */
    public static PanVerificationFragment newInstance(String mobileNo, String state, String user_type, boolean isMobileUpgrade) {
        PanVerificationFragment fragment = new PanVerificationFragment();
        Bundle args = new Bundle();
        args.putString("user_mobile", mobileNo);
        args.putString("state", state);
        args.putString("user_type", user_type);
        args.putBoolean("isMobileUpgrade", isMobileUpgrade);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_otp_ca, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitleWithUp(getString(R.string.verifying_otp_qr_heading));
        mEventBus = EventBus.getDefault();

        Utils.pushDataToDataLayer(getActivity(), "lead-creation-otp");
        // initViews calls getView(), which is already non-null here because onCreateView has run.
        initViews();
    }

    private void initViews() {

        mOtpHeading1 = (RoboTextView) getView().findViewById(R.id.text_heading_otp_sent);
        mOtpHeading2 = (RoboTextView) getView().findViewById(R.id.text_heading_otp_sent_2);
        mTVResendOTP = (RoboTextView) getView().findViewById(R.id.fragment_otp_resend);
        mTVResendOTP.setOnClickListener(this);

        mTVResendOTP.setOnClickListener(this);
        mETOtpLayout = (TextInputLayout) getView().findViewById(R.id.float_edit_otp);
        mETOtp = (EditText) getView().findViewById(R.id.fragment_login_et_otp);
        mETOtp.setFocusable(true);
        // The watcher clears any error on the input layout as soon as the user types.
        mETOtp.addTextChangedListener(mTextWatcher);

        mETOtp.setOnClickListener(this);
        mBtnSubmit = (Button) getView().findViewById(R.id.button_submit);
        mBtnSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_submit:
                break;

            case R.id.fragment_otp_resend:
                // viaCall is false, so the dialog shows the plain "resending OTP" text rather than
                // the call variant.
                requestResendOTP(getArguments().getString("user_mobile"), getArguments().getString("user_type"), false);

                break;

            default:
                break;
        }
    }

    /**
     * The branch depends on the "user_type" argument, compared ignoring case. For "Individual" it
     * sends userType with "KYC". For "qr_sticker_mapping" it sends that type with two empty
     * strings. Any other value, null included, sends "Merchant" with "INDIVIDUAL" and a solution
     * type derived from "INDIVIDUAL". Null falls to the last branch because equalsIgnoreCase(null)
     * returns false.
     */
    private void requestResendOTP(String mobile, String userType, boolean viaCall) {

        if (Utils.isNetworkAvailable(getActivity())) {
            // The dialog is shown before the request is queued. OnEvent closes it when a response
            // event arrives.
            showProgressDialog(viaCall);

            try {
                if ("Individual".equalsIgnoreCase(getArguments().getString("user_type"))) {
                    GoldenGateVolley.getRequestQueue(getActivity()).add(RequestCreator.getInstance().sendOTPMerchantRequest(getActivity(), mobile, userType, false, "KYC",
                            Utils.getSolutionType(getActivity(), getArguments().getString("user_type"), "KYC")));
                } else if ("qr_sticker_mapping".equalsIgnoreCase(getArguments().getString("user_type"))) {
                    GoldenGateVolley.getRequestQueue(getActivity()).add(RequestCreator.getInstance().sendOTPMerchantRequest(getActivity(), mobile, getArguments().getString("user_type"), false, "",
                            ""));
                } else {
                    GoldenGateVolley.getRequestQueue(getActivity()).add(RequestCreator.getInstance().sendOTPMerchantRequest(getActivity(), mobile, "Merchant", false, "INDIVIDUAL",
                            Utils.getSolutionType(getActivity(), getArguments().getString("user_type"), "INDIVIDUAL")));
                }
            } catch (Exception e) {
                // A failure while building or queueing the request is only logged; the user sees
                // no alert.
                com.paytm.goldengate.utilities.Log.e("Exception", "network exception", e);
            }
        } else {
            // With no network connection, nothing is queued and only the error alert is shown.
            CustomDialog.showAlert(getActivity(), getString(R.string.error), getString(R.string.network_error));
            CustomDialog.disableDialog();
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        // The isRegistered check matters because EventBus throws if the same subscriber registers
        // twice, and onStart runs again each time the fragment returns to the foreground.
        if (mEventBus != null && !mEventBus.isRegistered(this)) {
            mEventBus.register(this);
        }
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
        // The dialog is closed before super.onPause, so it does not stay on the window while the
        // fragment is paused.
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
     * FLAG_ACTIVITY_CLEAR_TOP removes any activities above an existing NavigationMainActivity
     * instance, and "tab_position" 0 asks that activity for its first tab. Unregistering stops
     * later events from reaching this fragment.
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
     * The dialog is closed for every event, but only a ValidateUserOtpModel is acted on. With a
     * volleyError, the default error is shown. With a non-empty message, a success alert appears
     * when isMoveBack is true and an error alert otherwise. A non-null but empty message shows
     * nothing. A null message opens the next screen.
     */
    @Subscribe
    public void OnEvent(IDataModel dataModel) {
        dismissProgressDialog();
        if (dataModel != null && dataModel instanceof ValidateUserOtpModel) {
            ValidateUserOtpModel customerStatusModel = (ValidateUserOtpModel) dataModel;
            if (customerStatusModel.volleyError == null) {
                if (customerStatusModel.getMessage() != null) {
                    if (!TextUtils.isEmpty(customerStatusModel.getMessage())) {
                        if (customerStatusModel.isMoveBack()) {
                            // The move to NavigationMainActivity happens only after the user taps
                            // the success alert's button.
                            CustomDialog.showAlert(getContext(), getString(R.string.success), customerStatusModel.getMessage(), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    CustomDialog.disableDialog();
                                    openNextFragment();
                                }
                            });
                        } else {
                            CustomDialog.showAlert(getContext(), getString(R.string.error), customerStatusModel.getMessage());
                            CustomDialog.disableDialog();
                        }
                    }
                } else {
                    launchCustomerStatusScreen(customerStatusModel.isWalletPrime(), customerStatusModel.getKycType(),customerStatusModel.getCustId());
                }
            } else {
                CustomDialog.showAlert(getContext(), getString(R.string.error), getString(R.string.default_error));
                CustomDialog.disableDialog();
            }
        }
    }

    /**
     * For "qr_sticker_mapping" it opens AdditionalMobileNumberFragment. Otherwise it opens
     * CustomerStatusFragment, unless kycType equals "rekyc" ignoring case, in which case nothing
     * is replaced. Example: kycType "ReKYC" adds no fragment, but the fragment still unregisters
     * from the bus. commitAllowingStateLoss lets the commit go through even if an event arrives
     * after the activity has saved its state.
     */
    private void launchCustomerStatusScreen(boolean isWalletPrime, String kycType,String custId) {

        if (!TextUtils.isEmpty(getArguments().getString("user_type")) && getArguments().getString("user_type").equalsIgnoreCase("qr_sticker_mapping")) {
            AdditionalMobileNumberFragment additionalMobileNumberFragment =
                    AdditionalMobileNumberFragment.newInstance(getArguments().getString("user_mobile", ""), null);
            FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
            // Adding to the back stack means pressing back returns to this OTP screen.
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.replace(R.id.frame_root_container, additionalMobileNumberFragment).commitAllowingStateLoss();
        } else {
            if (!TextUtils.isEmpty(kycType)) {
                if (!kycType.equalsIgnoreCase("rekyc")) {
                    CustomerStatusFragment customerStatusFragment = CustomerStatusFragment.
                            newInstance(getArguments().getString("user_mobile", ""),
                                    getArguments().getString("user_type"), kycType, isWalletPrime,custId);

                    FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.replace(R.id.frame_root_container, customerStatusFragment).commitAllowingStateLoss();
                }
            } else {
                CustomerStatusFragment customerStatusFragment = CustomerStatusFragment.
                        newInstance(getArguments().getString("user_mobile", ""),
                                getArguments().getString("user_type"), kycType, isWalletPrime,custId);

                FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.replace(R.id.frame_root_container, customerStatusFragment).commitAllowingStateLoss();
            }
            if (mEventBus != null) {
                mEventBus.unregister(this);
            }
        }
    }

    /**
     * Only onTextChanged does anything here, so an error shown by the layout disappears on the
     * first edit.
     */
    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            mETOtpLayout.setError(null);
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
    };

    /**
     * The entered code is trimmed before it is sent. For "current_account" the request uses
     * "UNKNOWN" and the raw user_type. Any other type uses "INDIVIDUAL" and a solution type
     * derived from it. A progress dialog with the "verifying" text is shown first.
     */
    private void validateOTP() {

        if (Utils.isNetworkAvailable(getActivity())) {
            showProgressDialog(getString(R.string.verifying_otp));
            String state;
            if (mResendState != null) {
                state = mResendState;
            } else {
                state = getArguments().getString("state");
            }

            try {
                if ("current_account".equalsIgnoreCase(getArguments().getString("user_type"))) {
                    GoldenGateVolley.getRequestQueue(getActivity()).add(RequestCreator.getInstance().validateOTPMerchantRequest(getActivity(), mETOtp.getText().toString().trim(), state, getArguments().getString("user_mobile"), "Merchant", "UNKNOWN",
                            getArguments().getString("user_type")));
                } else {
                    GoldenGateVolley.getRequestQueue(getActivity()).add(RequestCreator.getInstance().validateOTPMerchantRequest(getActivity(), mETOtp.getText().toString().trim(), state, getArguments().getString("user_mobile"), "Merchant", "INDIVIDUAL",
                            Utils.getSolutionType(getActivity(), getArguments().getString("user_type"), "INDIVIDUAL")));
                }
            } catch (Exception e) {
                com.paytm.goldengate.utilities.Log.e("Exception", "network exception", e);
            }
        } else {
            CustomDialog.showAlert(getActivity(), getString(R.string.error), getString(R.string.network_error));
            CustomDialog.disableDialog();
        }
    }

    @Override
    public void onDestroy() {
        dismissProgressDialog();
        // Unregistering again here covers the paths that never reached openNextFragment or
        // launchCustomerStatusScreen.
        if (mEventBus != null) {
            mEventBus.unregister(this);
        }
        super.onDestroy();
    }

    /**
     * Because a dialog is created only when none exists, a second call while one is showing keeps
     * the first message. The arguments true and false make it indeterminate and not cancelable, so
     * the back key cannot close it.
     */
    private void showProgressDialog(String message) {
        if (mProgressDialog == null) {
            mProgressDialog = ProgressDialog.show(getActivity(), null, message, true, false);
        }
    }

    private void showProgressDialog(boolean viaCall) {
        if (mProgressDialog == null) {
            if (viaCall) {
                mProgressDialog = ProgressDialog.show(getActivity(), null, getString(R.string.resending_otp_on_call), true, false);
            } else {
                mProgressDialog = ProgressDialog.show(getActivity(), null, getString(R.string.resending_otp), true, false);
            }
        }
    }

    private void dismissProgressDialog() {
        // The field is reset only after a showing dialog is dismissed, so the next show call
        // builds a fresh dialog.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    /**
     * ACTION_CALL dials immediately rather than opening the dialer, so it needs CALL_PHONE.
     * Without that permission, the SecurityException is caught and logged.
     */
    public void initCall() {
        try {
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + getString(R.string.agent_tnc_contact_no)));
            getActivity().startActivity(intent);
        } catch (SecurityException e) {
            com.paytm.goldengate.utilities.Log.e("Exception", "init call exception", e);
        }
    }

    /**
     * Activity.requestPermissions exists only from API 23. Request code 123 sends the result to
     * the host activity's onRequestPermissionsResult, not to this fragment. If the permission is
     * already granted, the call is placed at once.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void requestPermissions() {

        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            getActivity().requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 123);
        } else {
            initCall();
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        mGestureDetector.onTouchEvent(event);
        // Returning true consumes every touch event on the views this listener is attached to.
        return true;
    }

    @Override
    public void swipeRefresh() {
        dismissProgressDialog();
        CustomDialog.showAlert(getActivity(), getString(R.string.error), getString(R.string.default_error));
        CustomDialog.disableDialog();
    }
}

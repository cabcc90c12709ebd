/*
 * Shows six one-digit boxes for an OTP sent to the lead's mobile number, checks the entered code
 * with the server and then opens the next onboarding screen. On open, leads whose user_type is not
 * Individual get an OTP request at once, while Individual leads keep the state passed in their
 * arguments. Resend and validation requests are built by RequestCreator and queued on a Volley
 * request queue, and their IDataModel results are received from EventBus by OnEvent. The fields
 * state, mResendState and mmTvResendOTP carry data between these steps: send results fill them and
 * validateOTP reads them. Six TextWatchers and five key listeners move focus from box to box, so
 * digits are typed and deleted in order.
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
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.paytm.goldengate.R;
import com.paytm.goldengate.dynamicFormGenerator.widgets.RoboTextView;
import com.paytm.goldengate.main.activities.NavigationMainActivity;
import com.paytm.goldengate.main.fragments.BaseFragment;
import com.paytm.goldengate.main.interfaces.ISwipeRefreshInterface;
import com.paytm.goldengate.network.GoldenGateVolley;
import com.paytm.goldengate.network.IDataModel;
import com.paytm.goldengate.network.RequestCreator;
import com.paytm.goldengate.network.models.SendOTPMerchantModel;
import com.paytm.goldengate.network.models.ValidateUserOtpModel;
import com.paytm.goldengate.utilities.CustomDialog;
import com.paytm.goldengate.utilities.GoldenGateSharedPrefs;
import com.paytm.goldengate.utilities.Log;
import com.paytm.goldengate.utilities.Utils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Verifies a lead's mobile number with a six-digit OTP.
 */
public class VerifyMobileForAllLeadsFragment extends BaseFragment implements View.OnClickListener, View.OnTouchListener, ISwipeRefreshInterface {


    /**
     * Row holding the six boxes; the first box's watcher sets a left padding of 20 pixels on it on
     * every change.
     */
    LinearLayout otpLayout;

    /**
     * Hint labels, one per box: a box's watcher hides its hint when a digit goes in and shows it
     * again when the box is emptied.
     */
    TextView otpHintText1;
    TextView otpHintText2;
    TextView otpHintText3;
    TextView otpHintText4;
    TextView otpHintText5;
    TextView otpHintText6;

    /**
     * Tapping it clears all boxes and asks for a new OTP; it is disabled while that request is
     * pending, and OnEvent or a failure branch enables it again.
     */
    RoboTextView resendOtpText;

    /**
     * The six OTP boxes, read left to right by getOtpValue; the watchers keep at most one
     * character in boxes 1 to 5.
     */
    EditText otpEditText1;
    EditText otpEditText2;
    EditText otpEditText3;
    EditText otpEditText4;
    EditText otpEditText5;
    EditText otpEditText6;

    /**
     * Disabled by validateOTP while a check is pending and enabled again by OnEvent or a failure
     * branch, so a second tap cannot queue another check meanwhile.
     */
    private Button mBtnSubmit;
    /**
     * Error line under the boxes; shows the enter_otp text when fewer than six digits are
     * submitted and is hidden otherwise.
     */
    private RoboTextView mETOtpLayout;
    /**
     * Default EventBus instance; fetched in onActivityCreated, registered in onStart and
     * unregistered in onDestroy or openNextFragment.
     */
    private EventBus mEventBus;
    private RoboTextView mOtpHeading;
    /**
     * The one progress dialog this screen holds; null when none is held, which is how both show
     * methods decide whether to create one.
     */
    private Dialog mProgressDialog;
    /**
     * True from a resend tap until a successful send result is handled, so OnEvent treats that
     * result as a resend and not as the first send.
     */
    private boolean mmTvResendOTP = false;
    private GestureDetector gesturedetector = null;
    /**
     * State returned by a resend result; once non-null it replaces state at every later
     * validateOTP call.
     */
    private String mResendState;
    /**
     * State sent with the OTP validation; taken from the arguments for Individual leads and
     * otherwise from the first successful send result.
     */
    String state = null;


    /**
     * Packs the lead details into arguments; category_id is stored under the key kyc_type, which
     * OnEvent later reads. With this overload, selectKycOpenForm reads back as false and state as
     * null, the Bundle defaults for missing keys.
     */
    public static VerifyMobileForAllLeadsFragment newInstance(String userPhone, String category, String subCategory, String serviceType, String merchantId, String category_id) {
        VerifyMobileForAllLeadsFragment fragment = new VerifyMobileForAllLeadsFragment();
        Bundle args = new Bundle();
        args.putString("user_mobile", userPhone);
        args.putString("category", category);
        args.putString("subCategory", subCategory);
        args.putString("user_type", serviceType);
        args.putString("merchant_id", merchantId);
        args.putString("kyc_type", category_id);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Same as the first overload plus the selectKycOpenForm flag, which OnEvent passes on to
     * launchScreen after a successful validation.
     */
    public static VerifyMobileForAllLeadsFragment newInstance(String userPhone, String category, String subCategory, String serviceType, String merchantId, String category_id, boolean selectKycOpenForm) {
        VerifyMobileForAllLeadsFragment fragment = new VerifyMobileForAllLeadsFragment();
        Bundle args = new Bundle();
        args.putString("user_mobile", userPhone);
        args.putString("category", category);
        args.putString("subCategory", subCategory);
        args.putString("user_type", serviceType);
        args.putString("merchant_id", merchantId);
        args.putString("kyc_type", category_id);
        args.putBoolean("selectKycOpenForm", selectKycOpenForm);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Adds state, the value Individual leads send with their OTP validation, since no send request
     * goes out for them when the screen opens.
     */
    public static VerifyMobileForAllLeadsFragment newInstance(String userPhone, String category, String subCategory, String serviceType, String merchantId, String category_id, boolean selectKycOpenForm, String state) {
        VerifyMobileForAllLeadsFragment fragment = new VerifyMobileForAllLeadsFragment();
        Bundle args = new Bundle();
        args.putString("user_mobile", userPhone);
        args.putString("category", category);
        args.putString("subCategory", subCategory);
        args.putString("user_type", serviceType);
        args.putString("merchant_id", merchantId);
        args.putString("kyc_type", category_id);
        args.putBoolean("selectKycOpenForm", selectKycOpenForm);
        args.putString("state", state);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Creates the fragment without an argument bundle.
     */
    public static VerifyMobileForAllLeadsFragment newInstance() {
        return new VerifyMobileForAllLeadsFragment();
    }

    /**
     * Inflates the OTP layout without attaching it to the container; the views are looked up later
     * in initViews.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_otp_new_screen, container, false);

    }

    /**
     * Sets up the window and EventBus, sends the first OTP for non-Individual leads, and only then
     * binds the views.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);
        // Resize mode shrinks the layout while the soft keyboard is open, so the boxes and submit
        // button stay in view.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setTitleWithUp("");
        // Only fetched here; registration waits for onStart, which comes after this method in the
        // fragment lifecycle.
        mEventBus = EventBus.getDefault();
        Utils.pushDataToDataLayer(getActivity(), "lead-creation-otp");


        // Individual leads send no request here and keep the state from the arguments; their first
        // OTP request goes out only on a resend tap. Other leads request an OTP at once under
        // merchant_lead and INDIVIDUAL, and OnEvent then sets state from the result.
        if (Utils.isNetworkAvailable(getActivity())) {
            if ("Individual".equalsIgnoreCase(getArguments().getString("user_type"))) {
                state = getArguments().getString("state");

            } else {
                showProgressDialog(getString(R.string.verifying_mobile));
                GoldenGateVolley.getRequestQueue(getActivity()).add(RequestCreator.getInstance().sendOTPMerchantRequest(getActivity(),
                        getArguments().getString("user_mobile"), "merchant_lead", false, "INDIVIDUAL", Utils.getSolutionType(getActivity(), getArguments().getString("user_type"), "INDIVIDUAL")));
            }
        } else {
            // Offline: an alert is shown and nothing is queued; the views are still bound below.
            CustomDialog.showAlert(getActivity(), getString(R.string.error), getString(R.string.network_error));
            CustomDialog.disableDialog();
        }

        // Reached from both network branches, so the boxes and buttons are bound whether or not a
        // request went out.
        initViews();
    }


    /**
     * Binds the views and wires the watchers and key listeners that give the six boxes their
     * one-digit-per-box behaviour; OnEvent, clearOTP and the watchers all use the fields set here.
     */
    private void initViews() {

        otpLayout = (LinearLayout) getView().findViewById(R.id.otp_layout);
        resendOtpText = (RoboTextView) getView().findViewById(R.id.fragment_otp_resend);

        mETOtpLayout = (RoboTextView) getView().findViewById(R.id.error_text);
        mOtpHeading = getView().findViewById(R.id.text_heading_otp_sent);
        // The heading puts the lead's mobile number into the validate_otp_heading1 format string.
        mOtpHeading.setText(String.format(getString(R.string.validate_otp_heading1), getArguments().getString("user_mobile")));
        otpEditText1 = (EditText) getView().findViewById(R.id.et_value_1);
        otpEditText2 = (EditText) getView().findViewById(R.id.et_value_2);
        otpEditText3 = (EditText) getView().findViewById(R.id.et_value_3);
        otpEditText4 = (EditText) getView().findViewById(R.id.et_value_4);
        otpEditText5 = (EditText) getView().findViewById(R.id.et_value_5);
        otpEditText6 = (EditText) getView().findViewById(R.id.et_value_6);
        otpHintText1 = (TextView) getView().findViewById(R.id.tv_value_1);
        otpHintText2 = (TextView) getView().findViewById(R.id.tv_value_2);
        otpHintText3 = (TextView) getView().findViewById(R.id.tv_value_3);
        otpHintText4 = (TextView) getView().findViewById(R.id.tv_value_4);
        otpHintText5 = (TextView) getView().findViewById(R.id.tv_value_5);
        otpHintText6 = (TextView) getView().findViewById(R.id.tv_value_6);

        // Each box has its own watcher, which moves focus forward on a digit, back when the box is
        // emptied, and splits a two-character entry across this box and the next.
        otpEditText1.addTextChangedListener(mETOTPValue1TextWatcher);
        otpEditText2.addTextChangedListener(mETOTPValue2TextWatcher);
        otpEditText3.addTextChangedListener(mETOTPValue3TextWatcher);
        otpEditText4.addTextChangedListener(mETOTPValue4TextWatcher);
        otpEditText5.addTextChangedListener(mETOTPValue5TextWatcher);
        otpEditText6.addTextChangedListener(mETOTPValue6TextWatcher);
        resendOtpText.setOnClickListener(this);

        resendOtpText.setOnClickListener(this);

        mBtnSubmit = getView().findViewById(R.id.button_submit);
        mBtnSubmit.setOnClickListener(this);

        // Backspace on key down in box 2: a filled box is cleared, which makes its watcher show
        // the hint and move focus to box 1; an empty box clears box 1 instead and focuses it.
        // Returning false lets the view's own key handling still run.
        otpEditText2.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                if (keyCode == KeyEvent.KEYCODE_DEL
                        && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (otpEditText2.getText().length() == 1) {
                        otpEditText2.setText("");

                    } else {
                        otpEditText1.setText("");
                        otpEditText1.requestFocus();
                        otpEditText1.setFocusableInTouchMode(true);
                    }
                }

                return false;
            }
        });

        // Box 3 backspace: a filled box is cleared; an empty one clears box 2 and sends focus to
        // box 1 with the caret after its digit. Example: boxes 1 and 2 hold 4 and 7 and box 3 is
        // empty; one backspace empties box 2 and leaves the cursor in box 1.
        otpEditText3.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                if (keyCode == KeyEvent.KEYCODE_DEL
                        && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (otpEditText3.getText().length() == 1) {
                        otpEditText3.setText("");
                    } else {
                        otpEditText2.setText("");
                        otpEditText1.requestFocus();
                        otpEditText2.setFocusableInTouchMode(true);
                        otpEditText1.setFocusableInTouchMode(true);
                        otpEditText1.setSelection(otpEditText1.getText().toString().length());
                    }
                }

                return false;
            }
        });

        // Same pattern one box later: an empty box 4 clears box 3, moves focus to box 2 with the
        // caret at its end, and turns touch focus back on for boxes 2 and 3.
        otpEditText4.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                if (keyCode == KeyEvent.KEYCODE_DEL
                        && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (otpEditText4.getText().length() == 1) {
                        otpEditText4.setText("");
                    } else {
                        otpEditText3.setText("");
                        otpEditText2.requestFocus();
                        otpEditText3.setFocusableInTouchMode(true);
                        otpEditText2.setSelection(otpEditText2.getText().toString().length());
                        otpEditText2.setFocusableInTouchMode(true);
                    }
                }

                return false;
            }
        });

        // Box 5 backspace: an empty box 5 clears box 4 and moves focus to box 3 with the caret at
        // its end; a filled box 5 is just cleared.
        otpEditText5.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                if (keyCode == KeyEvent.KEYCODE_DEL
                        && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (otpEditText5.getText().length() == 1) {
                        otpEditText5.setText("");
                    } else {
                        otpEditText4.setText("");
                        otpEditText3.requestFocus();
                        otpEditText4.setFocusableInTouchMode(true);
                        otpEditText3.setSelection(otpEditText3.getText().toString().length());
                        otpEditText3.setFocusableInTouchMode(true);
                    }
                }

                return false;
            }
        });

        // Box 6 returns true for every backspace key down, consuming the event so the view's own
        // handling does not run; an empty box 6 clears box 5 and focuses box 4.
        otpEditText6.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                if (keyCode == KeyEvent.KEYCODE_DEL
                        && event.getAction() == KeyEvent.ACTION_DOWN) {

                    if (otpEditText6.getText().length() == 1) {
                        otpEditText6.setText("");
                    } else {
                        otpEditText5.setText("");
                        otpEditText4.requestFocus();
                        otpEditText4.setSelection(otpEditText4.getText().toString().length());
                        otpEditText4.setFocusableInTouchMode(true);
                    }
                    return true;
                }
                return false;
            }
        });
    }


    /**
     * Routes the submit and resend taps; submit checks the entered length before any request,
     * resend resets the boxes first.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.button_submit:
                // The OTP is rebuilt for each test and only a length of six or more passes.
                // Example: digits 1 2 3 4 5 in five boxes give 12345, length 5, so the error line
                // appears and no request is sent.
                if (TextUtils.isEmpty(getOtpValue().toString().trim()) || getOtpValue().toString().trim().length() == 0 ||
                        getOtpValue().toString().trim().length() < 6) {
                    mETOtpLayout.setVisibility(View.VISIBLE);
                    mETOtpLayout.setText(getString(R.string.enter_otp));
                } else {
                    mETOtpLayout.setVisibility(View.GONE);
                    mETOtpLayout.setText("");
                    validateOTP();
                }

                break;

            case R.id.fragment_otp_resend:
                // Set before the request so that OnEvent stores the result's state in mResendState
                // instead of state.
                mmTvResendOTP = true;
                // Emptying a filled box fires its watcher, which shows that box's hint again;
                // clearOTP sets focus back to box 1 after all six are empty.
                clearOTP();
                // The request itself reads user_mobile from the arguments; false selects the
                // resending_otp progress text.
                requestmTvResendOTP(getArguments().getString("user_mobile"), getArguments().getString("user_mobile"), false);

                break;
        }

    }

    /**
     * Empties the six boxes in order and then returns focus to box 1, overriding the focus moves
     * the watchers make while the boxes are cleared.
     */
    private void clearOTP() {
        otpEditText1.setText("");
        otpEditText2.setText("");
        otpEditText3.setText("");
        otpEditText4.setText("");
        otpEditText5.setText("");
        otpEditText6.setText("");
        otpEditText1.requestFocus();
        otpEditText1.setFocusable(true);
    }


    /**
     * Queues a new OTP request for the lead; isOnCall only chooses the progress dialog text.
     */
    private void requestmTvResendOTP(String phoneNumber, String resendPhoneNumberTemp, boolean isOnCall) {
        if (Utils.isNetworkAvailable(getActivity())) {
            // Resend stays locked until OnEvent handles the result, or until the catch or offline
            // branch below unlocks it, so repeated taps cannot queue several requests.
            resendOtpText.setClickable(false);
            resendOtpText.setEnabled(false);
            showProgressDialog(isOnCall);
            try {
                // Individual leads resend under kyc_lead and KYC, others under Merchant and
                // INDIVIDUAL; Utils derives the solution type from user_type and that same second
                // value.
                if ("Individual".equalsIgnoreCase(getArguments().getString("user_type"))) {
                    GoldenGateVolley.getRequestQueue(getActivity()).add(RequestCreator.getInstance()
                            .sendOTPMerchantRequest(getActivity(), getArguments().getString("user_mobile"), "kyc_lead", false, "KYC", Utils.getSolutionType(getActivity(), getArguments().getString("user_type"), "KYC")));
                } else {
                    GoldenGateVolley.getRequestQueue(getActivity()).add(RequestCreator.getInstance()
                            .sendOTPMerchantRequest(getActivity(), getArguments().getString("user_mobile"), "Merchant", false, "INDIVIDUAL", Utils.getSolutionType(getActivity(), getArguments().getString("user_type"), "INDIVIDUAL")));

                }

            } catch (Exception e) {

                // If building or queueing the request throws, no result will arrive, so resend is
                // unlocked here.
                resendOtpText.setClickable(true);
                resendOtpText.setEnabled(true);
                Log.e("Exception", "network exception", e);
            }
        } else {
            CustomDialog.showAlert(getActivity(), getString(R.string.error), getString(R.string.network_error));
            CustomDialog.disableDialog();
            resendOtpText.setClickable(true);
            resendOtpText.setEnabled(true);
        }

    }


    /**
     * onStart runs again after every stop, while the registration lasts until onDestroy or
     * openNextFragment, so the isRegistered check keeps a second registration from being
     * attempted.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (mEventBus != null && !mEventBus.isRegistered(this))
            mEventBus.register(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    /**
     * Focus and keyboard requests run in a Runnable posted to box 1, so they happen after the
     * pending UI work; the activity check covers the fragment being detached by then.
     */
    @Override
    public void onResume() {
        super.onResume();
        otpEditText1.post(new Runnable() {
            @Override
            public void run() {
                otpEditText1.requestFocus();
                if (getActivity() != null) {
                    InputMethodManager imgr = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imgr.showSoftInput(otpEditText1, InputMethodManager.SHOW_IMPLICIT);
                }
            }
        });
    }


    /**
     * Each box is trimmed before joining, so a box holding only whitespace adds nothing. Example:
     * boxes holding 1, 2, 3, 4, 5 and 6 give 123456.
     */
    private String getOtpValue() {
        return otpEditText1.getText().toString().trim() + otpEditText2.getText().toString().trim() +
                otpEditText3.getText().toString().trim() + otpEditText4.getText().toString().trim() +
                otpEditText5.getText().toString().trim() + otpEditText6.getText().toString().trim();

    }


    /**
     * The dialog is dismissed at pause, stop, detach and destroy, so it is not left on screen once
     * the fragment leaves the foreground.
     */
    @Override
    public void onPause() {
        dismissProgressDialog();
        super.onPause();
    }

    @Override
    public void onDetach() {
        dismissProgressDialog();
        super.onDetach();
    }


    /**
     * Hides the soft keyboard opened in onResume before the screen stops.
     */
    @Override
    public void onStop() {
        Utils.hideKeyboard(getActivity());
        dismissProgressDialog();
        super.onStop();
    }

    /**
     * Returns to NavigationMainActivity on tab 0; CLEAR_TOP finishes any activities above an
     * existing instance in the task. Unregistering stops this fragment from handling further
     * results.
     */
    private void openNextFragment() {
        Intent intent = new Intent(getActivity(), NavigationMainActivity.class);
        intent.putExtra("tab_position", 0);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        if (mEventBus != null) mEventBus.unregister(this);

    }


    /**
     * Runs for each IDataModel posted on EventBus while registered. It first dismisses the dialog
     * and unlocks both buttons whatever the outcome, then handles only validation and send-OTP
     * results; other model types end with that reset.
     */
    @Subscribe
    public void OnEvent(IDataModel iDataModel) {
        dismissProgressDialog();

        mBtnSubmit.setClickable(true);
        mBtnSubmit.setEnabled(true);
        resendOtpText.setClickable(true);
        resendOtpText.setEnabled(true);
        if (iDataModel != null) {

            if (iDataModel instanceof ValidateUserOtpModel) {

                ValidateUserOtpModel validateOtpModel = (ValidateUserOtpModel) iDataModel;

                // No network error: a non-null message leads to an alert, and a null message
                // counts as success and opens the next screen. An empty but non-null message shows
                // nothing and leaves the screen as it is.
                if (validateOtpModel.volleyError == null) {
                    if (validateOtpModel.getMessage() != null) {
                        if (!TextUtils.isEmpty(validateOtpModel.getMessage())) {
                            // isMoveBack results show the message as a success alert and leave for
                            // NavigationMainActivity on OK; otherwise the message is shown as an
                            // error only when isAgentKycStatus is true.
                            if (validateOtpModel.isMoveBack()) {
                                CustomDialog.showAlert(getContext(), getString(R.string.success), validateOtpModel.getMessage(), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        CustomDialog.disableDialog();
                                        openNextFragment();
                                    }
                                });


                            } else {
                                if (!TextUtils.isEmpty(validateOtpModel.getMessage()) && validateOtpModel.isAgentKycStatus()) {
                                    CustomDialog.showAlert(getContext(), getString(R.string.error), validateOtpModel.getMessage());
                                    CustomDialog.disableDialog();
                                }
                            }
                        }
                    } else {
                        // Success: the mobile number, kyc_type from the arguments, the customer id
                        // from the result and selectKycOpenForm go to launchScreen, where the
                        // customer id arrives as its categoryId parameter.
                        launchScreen(getArguments().getString("user_mobile"), getArguments().getString("kyc_type"), validateOtpModel.getCustId(), getArguments().getBoolean("selectKycOpenForm"));
                    }

                } else {
                    // Any Volley error gets the generic default_error alert; the boxes stay filled
                    // so the user can submit again.
                    CustomDialog.showAlert(getContext(), getString(R.string.error), getString(R.string.default_error));
                    CustomDialog.disableDialog();
                }
            } else {
                if (iDataModel instanceof SendOTPMerchantModel) {
                    // Only HTTP 200 with status success and response code 01 counts as a sent OTP;
                    // any other 200 result shows the server's message and leaves the screen on OK,
                    // and a non-200 result shows default_error.
                    if (iDataModel.httpStatusCode == 200) {
                        if (iDataModel instanceof SendOTPMerchantModel) {
                            SendOTPMerchantModel sendOtpModel = (SendOTPMerchantModel) iDataModel;
                            if (sendOtpModel.getStatus() != null && sendOtpModel.getStatus().equalsIgnoreCase("success") &&
                                    sendOtpModel.getResponseCode() != null && sendOtpModel.getResponseCode().equalsIgnoreCase("01")) {


                                // A resend result stores a non-empty returned state in
                                // mResendState for validateOTP and then clears the flag; an empty
                                // returned state leaves the earlier one in place.
                                if (mmTvResendOTP) {
                                    if (!TextUtils.isEmpty(sendOtpModel.getState())) {
                                        mResendState = sendOtpModel.getState();
                                    }
                                    // The resend result's message appears as an alert only when
                                    // isAgentKycStatus is true.
                                    if (!TextUtils.isEmpty(sendOtpModel.getMessage()) && sendOtpModel.isAgentKycStatus()) {
                                        CustomDialog.showAlert(getContext(), getString(R.string.alert), sendOtpModel.getMessage());
                                        CustomDialog.disableDialog();
                                    }
                                    mmTvResendOTP = false;
                                } else {
                                    // First send: Individual leads keep the state from the
                                    // arguments and other leads take the one in the result.
                                    if ("Individual".equalsIgnoreCase(getArguments().getString("user_type"))) {
                                        state = getArguments().getString("state");

                                    } else {
                                        state = sendOtpModel.getState();
                                    }
                                }
                            } else {
                                // The listener calls openNextFragment on OK, so a failed send
                                // returns to the main activity.
                                CustomDialog.showAlert(getContext(), getString(R.string.error), sendOtpModel.getMessage(), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        openNextFragment();
                                    }
                                });
                                CustomDialog.disableDialog();
                            }
                        }

                    } else {
                        CustomDialog.showAlert(getContext(), getString(R.string.error), getString(R.string.default_error));
                        CustomDialog.disableDialog();
                    }
                }


            }
        }
    }


    /**
     * Opens the next onboarding fragment in frame_root_container and puts the change on the back
     * stack. Only non-Individual leads reach a transaction below: user_type is compared
     * case-insensitively with each entry of the solution_type array, and each match opens
     * BCAOnboardingMerchantFragment for business_correspondent or BasicDetailsMerchantFragment for
     * any other type.
     */
    private void launchScreen(String userPhone, String merchantID, String categoryId, boolean selectKycOpenForm) {
        FragmentTransaction fragmentTransaction;

        // The transaction is begun before the checks and is committed only in a branch where
        // user_type matched an entry.
        fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        if (!TextUtils.isEmpty(getArguments().getString("user_type")) && "Individual".equalsIgnoreCase(getArguments().getString("user_type"))) {
            if (!TextUtils.isEmpty(GoldenGateSharedPrefs.INSTANCE.getggDiyUser(getActivity()))) {
                GoldenGateSharedPrefs.INSTANCE.getggDiyUser(getActivity());
            }
        } else {
            if (!TextUtils.isEmpty(getArguments().getString("user_type"))) {
                //check if entered user_type exists in list of solution types
                for (int i = 0; i < getActivity().getResources().getStringArray(R.array.solution_type).length; i++) {

                    // Utils.getSolutionFromList returns entry i, which is why the loop runs up to
                    // the array's length; the array is read again on each pass.
                    if (getArguments().getString("user_type").equalsIgnoreCase(Utils.getSolutionFromList(getActivity(), i))) {
                        if (TextUtils.isEmpty(getArguments().getString("category")) || (!TextUtils.isEmpty(getArguments().getString("category")) &&
                                getArguments().getString("category").equalsIgnoreCase("none"))) {
                            // business_correspondent gets the BCA form with empty category and
                            // subcategory and false as its sixth argument; every other type gets
                            // the basic details form with the lead's category and subcategory and
                            // true.
                            if (!TextUtils.isEmpty(getArguments().getString("user_type")) &&
                                    getArguments().getString("user_type").equalsIgnoreCase("business_correspondent")) {
                                BCAOnboardingMerchantFragment fragment =
                                        BCAOnboardingMerchantFragment.newInstance(getArguments().getString("user_type"),
                                                "", "", "home", userPhone, false, categoryId);
                                // addToBackStack lets Back return to this OTP screen;
                                // commitAllowingStateLoss does not throw when the activity's state
                                // is already saved, at the cost of losing the change if that saved
                                // state is restored.
                                fragmentTransaction.addToBackStack(null);
                                fragmentTransaction.replace(R.id.frame_root_container, fragment)
                                        .commitAllowingStateLoss();

                            } else {
                                BasicDetailsMerchantFragment fragment = BasicDetailsMerchantFragment.newInstance(
                                        getArguments().getString("user_type"), getArguments().getString("category"),
                                        getArguments().getString("subCategory"), "home", userPhone, true, categoryId);
                                fragmentTransaction.addToBackStack(null);
                                fragmentTransaction.replace(R.id.frame_root_container, fragment)
                                        .commitAllowingStateLoss();

                            }

                        } else {

                            if (!TextUtils.isEmpty(getArguments().getString("user_type")) &&
                                    getArguments().getString("user_type").equalsIgnoreCase("business_correspondent")) {
                                BCAOnboardingMerchantFragment fragment =
                                        BCAOnboardingMerchantFragment.newInstance(getArguments().getString("user_type"),
                                                "", "", "home", userPhone, false, categoryId);
                                fragmentTransaction.addToBackStack(null);
                                fragmentTransaction.replace(R.id.frame_root_container, fragment)
                                        .commitAllowingStateLoss();

                            } else {
                                BasicDetailsMerchantFragment fragment = BasicDetailsMerchantFragment.newInstance(
                                        getArguments().getString("user_type"), getArguments().getString("category"),
                                        getArguments().getString("subCategory"), "home", userPhone, true, categoryId);
                                fragmentTransaction.addToBackStack(null);
                                fragmentTransaction.replace(R.id.frame_root_container, fragment)
                                        .commitAllowingStateLoss();

                            }

                        }
                    }
                }


            }
        }
    }

    /**
     * Sends the six digits for checking; submit stays locked until OnEvent or a failure branch
     * below unlocks it.
     */
    private void validateOTP() {
        if (Utils.isNetworkAvailable(getActivity())) {
            mBtnSubmit.setClickable(false);
            mBtnSubmit.setEnabled(false);
            showProgressDialog(getString(R.string.verifying_otp));
            // A state from a resend result replaces the one from the first send or the arguments,
            // and it stays in state for later attempts.
            if (mResendState != null) {
                state = mResendState;
            }
            try {
                // Individual leads validate under kyc_lead and KYC, the pair their resend uses;
                // others validate under merchant_lead and INDIVIDUAL, the pair their first send
                // uses.
                if ("Individual".equalsIgnoreCase(getArguments().getString("user_type"))) {
                    GoldenGateVolley.getRequestQueue(getActivity()).add(RequestCreator.getInstance()
                            .validateOTPMerchantRequest(getActivity(), getOtpValue(), state, getArguments().
                                    getString("user_mobile"), "kyc_lead", "KYC", Utils.getSolutionType(getActivity(), getArguments().getString("user_type"), "KYC")));
                } else {
                    GoldenGateVolley.getRequestQueue(getActivity()).add(RequestCreator.getInstance().validateOTPMerchantRequest
                            (getActivity(), getOtpValue(), state, getArguments().getString("user_mobile"), "merchant_lead", "INDIVIDUAL", Utils.getSolutionType(getActivity(), getArguments().getString("user_type"), "INDIVIDUAL")));
                }
            } catch (Exception e) {
                // A throw while building or queueing means no result will arrive, so submit is
                // unlocked here.
                mBtnSubmit.setClickable(true);
                mBtnSubmit.setEnabled(true);
                Log.e("Exception", "network exception", e);
            }
        } else {
            CustomDialog.showAlert(getActivity(), getString(R.string.error), getString(R.string.network_error));
            CustomDialog.disableDialog();
            mBtnSubmit.setClickable(true);
            mBtnSubmit.setEnabled(true);
        }
    }


    /**
     * Last lifecycle step that dismisses the dialog and drops the EventBus registration made in
     * onStart.
     */
    @Override
    public void onDestroy() {

        dismissProgressDialog();
        if (mEventBus != null)
            mEventBus.unregister(this);
        super.onDestroy();
    }

    /**
     * Creates an indeterminate, non-cancelable dialog only when none is held; a call while one
     * exists keeps that dialog and its message.
     */
    private void showProgressDialog(String message) {
        if (mProgressDialog == null) {
            mProgressDialog = ProgressDialog.show(getActivity(), null, message, true,
                    false);
        }
    }

    /**
     * Same rule as the string version; isOnCall chooses between the resending_otp_on_call and
     * resending_otp texts.
     */
    private void showProgressDialog(boolean isOnCall) {
        if (mProgressDialog == null) {
            if (isOnCall)
                mProgressDialog = ProgressDialog.show(getActivity(), null, getString(R.string.resending_otp_on_call), true,
                        false);
            else
                mProgressDialog = ProgressDialog.show(getActivity(), null, getString(R.string.resending_otp), true,
                        false);

        }
    }

    /**
     * The field is cleared only when the dialog was showing, and a null field is what lets a later
     * show call create a new dialog.
     */
    private void dismissProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    /**
     * Starts a phone call to the number in agent_tnc_contact_no; ACTION_CALL needs the CALL_PHONE
     * permission, and the SecurityException thrown without it is only logged.
     */
    public void initCall() {
        try {
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + getString(R.string.agent_tnc_contact_no)));
            getActivity().startActivity(intent);
        } catch (SecurityException s) {
            Log.e("Exception", "init call exception", s);
        }


    }

    /* Requests the call permission, or starts the call when it is already granted */
    @TargetApi(Build.VERSION_CODES.M)
    private void requestPermissions() {
        // Request code handed back with the permission result, so the result callback can match it
        // to this request.
        final int CODE_CALL_PERMISSION = 123;
        if (ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.CALL_PHONE) !=
                PackageManager.PERMISSION_GRANTED) {
            // Activity.requestPermissions exists from API 23 onward, which is why the method
            // carries the TargetApi annotation.
            getActivity().requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, CODE_CALL_PERMISSION);
        } else {
            initCall();
        }
    }

    /**
     * Passes each touch to the gesture detector and returns true, consuming the event so the
     * touched view does no further handling.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        gesturedetector.onTouchEvent(event);
        return true;
    }

    /**
     * A swipe refresh does not reload anything here; it closes any progress dialog and shows the
     * default error alert.
     */
    @Override
    public void swipeRefresh() {
        dismissProgressDialog();
        CustomDialog.showAlert(getActivity(), getString(R.string.error), getString(R.string.default_error));
        CustomDialog.disableDialog();
    }

    /**
     * -------------------------Text Watchers for 6 EditText ( OTP UI )
     */

    private TextWatcher mETOTPValue1TextWatcher = new TextWatcher() {
        // Box 1 watcher. With under two characters: a digit typed into an empty box (before 0,
        // length 1) locks box 1 against touch focus, long press and clicks, hides its hint and
        // moves to box 2; an emptying (before 1, length 0) shows the hint and stays on box 1; a
        // replacement of more than one character moves to box 2. Two or more characters are split:
        // the first stays, the second goes to box 2, the rest is dropped.
        @Override
        public void onTextChanged(final CharSequence s, final int start, final int before,
                                  final int count) {
            // Applied on every change to box 1, whatever the change was.
            otpLayout.setPadding(20, 0, 0, 0);
            String editTextValue = otpEditText1.getText().toString().trim();
            if (editTextValue.length() < 2) {
                if (before == 0) {
                    if (s.length() == 1) {

                        otpEditText1.setFocusableInTouchMode(false);
                        otpEditText1.setLongClickable(false);
                        otpEditText1.setClickable(false);
                        otpHintText1.setVisibility(View.GONE);
                        otpEditText2.requestFocus();
                        otpEditText2.setSelection(otpEditText2.getText().toString().length());
                    }
                } else if (before == 1) {
                    if (s.length() == 0) {
                        otpHintText1.setVisibility(View.VISIBLE);
                        otpEditText1.requestFocus();
                        otpEditText1.setFocusableInTouchMode(true);

                    }
                } else {
                    otpEditText2.requestFocus();
                    otpEditText2.setSelection(otpEditText2.getText().toString().length());
                }
            } else {
                // Example: box 1 holds 3 and the user types 4 after it, giving 34; box 1 is set to
                // 3, which re-enters this watcher with before 2 and moves to box 2, and an empty
                // box 2 set to 4 makes its watcher move on to box 3.
                otpEditText1.setText(editTextValue.charAt(0) + "");
                otpEditText2.setText(editTextValue.charAt(1) + "");
            }

        }

        @Override
        public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
        }

        @Override
        public void afterTextChanged(final Editable s) {
        }
    };


    private TextWatcher mETOTPValue2TextWatcher = new TextWatcher() {
        // Box 2 watcher: a new digit locks boxes 1 and 2 against touch focus and long press and
        // moves to box 3; emptying shows hint 2 and returns to box 1; a one-for-one replacement
        // keeps focus here; two or more characters put the second into box 3.
        @Override
        public void onTextChanged(final CharSequence s, final int start, final int before,
                                  final int count) {
            String editTextValue = otpEditText2.getText().toString().trim();
            if (editTextValue.length() < 2) {
                if (before == 0) {
                    if (s.length() == 1) {
                        // Locking the filled boxes keeps taps from moving the cursor back into
                        // them; the backspace paths turn touch focus on again.
                        otpEditText1.setFocusableInTouchMode(false);
                        otpEditText1.setLongClickable(false);
                        otpHintText2.setVisibility(View.GONE);
                        otpEditText2.setFocusableInTouchMode(false);
                        otpEditText2.setLongClickable(false);
                        otpEditText2.setClickable(false);
                        otpEditText3.requestFocus();
                        otpEditText3.setSelection(otpEditText3.getText().toString().length());
                    }
                } else if (before == 1) {
                    if (s.length() == 0) {
                        otpHintText2.setVisibility(View.VISIBLE);
                        otpEditText1.setFocusableInTouchMode(true);
                        otpEditText1.requestFocus();
                        otpEditText1.setSelection(otpEditText1.getText().toString().length());
                    } else {

                        // Reached when box 2's digit is replaced by another, as when box 1 spills
                        // a second character into an already filled box 2; focus stays here.
                        otpEditText2.setFocusableInTouchMode(true);
                        otpEditText2.requestFocus();
                        otpEditText2.setSelection(otpEditText2.getText().toString().length());
                    }
                } else {
                    otpEditText3.requestFocus();
                    otpEditText3.setSelection(otpEditText3.getText().toString().length());

                }
            } else {
                otpEditText2.setText(editTextValue.charAt(0) + "");
                otpEditText3.setText(editTextValue.charAt(1) + "");
            }

        }

        @Override
        public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
        }

        @Override
        public void afterTextChanged(final Editable s) {
        }
    };


    private TextWatcher mETOTPValue3TextWatcher = new TextWatcher() {
        // Box 3 follows the box 2 pattern one step on: a digit locks boxes 1 to 3 and moves to box
        // 4, emptying shows hint 3 and returns to box 2, a replaced digit keeps focus here, and a
        // second character goes into box 4.
        @Override
        public void onTextChanged(final CharSequence s, final int start, final int before,
                                  final int count) {
            String editTextValue = otpEditText3.getText().toString().trim();
            if (editTextValue.length() < 2) {
                if (before == 0) {
                    if (s.length() == 1) {
                        otpEditText1.setFocusableInTouchMode(false);
                        otpEditText1.setLongClickable(false);
                        otpEditText2.setFocusableInTouchMode(false);
                        otpEditText2.setLongClickable(false);

                        otpHintText3.setVisibility(View.GONE);
                        otpEditText3.setLongClickable(false);
                        otpEditText3.setClickable(false);
                        otpEditText4.requestFocus();
                        otpEditText4.setSelection(otpEditText4.getText().toString().length());
                        otpEditText3.setFocusableInTouchMode(false);
                    }
                } else if (before == 1) {
                    if (s.length() == 0) {
                        otpHintText3.setVisibility(View.VISIBLE);
                        otpEditText2.setFocusableInTouchMode(true);
                        otpEditText2.requestFocus();
                        otpEditText2.setSelection(otpEditText2.getText().toString().length());
                    } else {
                        otpEditText3.setFocusableInTouchMode(true);
                        otpEditText3.requestFocus();
                        otpEditText3.setSelection(otpEditText3.getText().toString().length());
                    }
                } else {
                    otpEditText4.requestFocus();
                    otpEditText4.setSelection(otpEditText4.getText().toString().length());
                }
            } else {
                otpEditText3.setText(editTextValue.charAt(0) + "");
                otpEditText4.setText(editTextValue.charAt(1) + "");
            }

        }

        @Override
        public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
        }

        @Override
        public void afterTextChanged(final Editable s) {
        }
    };


    private TextWatcher mETOTPValue4TextWatcher = new TextWatcher() {
        // Box 4 watcher, same pattern: a digit locks boxes 1 to 4 and moves to box 5, emptying
        // shows hint 4 and returns to box 3, a replaced digit keeps focus here, and a second
        // character goes into box 5.
        @Override
        public void onTextChanged(final CharSequence s, final int start, final int before,
                                  final int count) {
            String editTextValue = otpEditText4.getText().toString().trim();
            if (editTextValue.length() < 2) {
                if (before == 0) {
                    if (s.length() == 1) {
                        otpEditText1.setFocusableInTouchMode(false);
                        otpEditText1.setLongClickable(false);
                        otpEditText2.setFocusableInTouchMode(false);
                        otpEditText2.setLongClickable(false);
                        otpEditText3.setFocusableInTouchMode(false);
                        otpEditText3.setLongClickable(false);

                        otpHintText4.setVisibility(View.GONE);
                        otpEditText4.setLongClickable(false);
                        otpEditText4.setClickable(false);
                        otpEditText5.requestFocus();
                        otpEditText5.setSelection(otpEditText5.getText().toString().length());
                        otpEditText4.setFocusableInTouchMode(false);
                    }
                } else if (before == 1) {
                    if (s.length() == 0) {
                        otpHintText4.setVisibility(View.VISIBLE);
                        otpEditText3.setFocusableInTouchMode(true);
                        otpEditText3.requestFocus();
                        otpEditText3.setSelection(otpEditText3.getText().toString().length());
                    } else {
                        otpEditText4.setFocusableInTouchMode(true);
                        otpEditText4.requestFocus();
                        otpEditText4.setSelection(otpEditText4.getText().toString().length());
                    }
                } else {
                    otpEditText5.requestFocus();
                    otpEditText5.setSelection(otpEditText5.getText().toString().length());
                }
            } else {
                otpEditText4.setText(editTextValue.charAt(0) + "");
                otpEditText5.setText(editTextValue.charAt(1) + "");
            }

        }

        @Override
        public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
        }

        @Override
        public void afterTextChanged(final Editable s) {
        }
    };


    private TextWatcher mETOTPValue5TextWatcher = new TextWatcher() {
        // Box 5 watcher: it first clears any error set on box 5; a digit then locks boxes 1 to 5
        // and moves to box 6, emptying shows hint 5 and returns to box 4, and a second character
        // goes into box 6.
        @Override
        public void onTextChanged(final CharSequence s, final int start, final int before,
                                  final int count) {
            otpEditText5.setError(null);
            String editTextValue = otpEditText5.getText().toString().trim();
            if (editTextValue.length() < 2) {
                if (before == 0) {
                    if (s.length() == 1) {
                        otpEditText1.setFocusableInTouchMode(false);
                        otpEditText1.setLongClickable(false);
                        otpEditText2.setFocusableInTouchMode(false);
                        otpEditText2.setLongClickable(false);
                        otpEditText3.setLongClickable(false);
                        otpEditText3.setFocusableInTouchMode(false);
                        otpEditText4.setFocusableInTouchMode(false);
                        otpEditText4.setLongClickable(false);
                        otpHintText5.setVisibility(View.GONE);
                        otpEditText5.setFocusableInTouchMode(false);
                        otpEditText5.setLongClickable(false);
                        otpEditText5.setClickable(false);
                        otpEditText6.requestFocus();
                        otpEditText6.setSelection(otpEditText6.getText().toString().length());
                    }
                } else if (before == 1) {
                    if (s.length() == 0) {
                        otpHintText5.setVisibility(View.VISIBLE);
                        otpEditText4.setFocusableInTouchMode(true);
                        otpEditText4.requestFocus();
                        otpEditText4.setSelection(otpEditText4.getText().toString().length());
                    } else {
                        otpEditText5.setFocusableInTouchMode(true);
                        otpEditText5.requestFocus();
                        otpEditText5.setSelection(otpEditText5.getText().toString().length());
                    }
                } else {
                    otpEditText6.requestFocus();
                    otpEditText6.setSelection(otpEditText6.getText().toString().length());
                }


            } else {
                otpEditText5.setText(editTextValue.charAt(0) + "");
                otpEditText6.setText(editTextValue.charAt(1) + "");
            }

        }

        @Override
        public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
        }

        @Override
        public void afterTextChanged(final Editable s) {
        }
    };


    private TextWatcher mETOTPValue6TextWatcher = new TextWatcher() {
        // Box 6 watcher: as the last box it has no box to split into, so two or more characters
        // only keep focus here; a digit hides hint 6 and keeps focus on box 6, and emptying shows
        // the hint and moves to box 5. Unlike the other watchers it measures the untrimmed text.
        @Override
        public void onTextChanged(final CharSequence s, final int start, final int before,
                                  final int count) {
            if (otpEditText6.getText().toString().length() < 2) {
                if (before == 0) {
                    if (s.length() == 1) {
                        otpHintText6.setVisibility(View.GONE);
                        otpEditText6.requestFocus();
                        otpEditText6.setSelection(otpEditText6.getText().toString().length());
                    }
                } else if (before == 1) {
                    if (s.length() == 0) {
                        otpHintText6.setVisibility(View.VISIBLE);
                        otpEditText5.requestFocus();
                        otpEditText5.setSelection(otpEditText5.getText().toString().length());
                        otpEditText5.setFocusableInTouchMode(true);
                    }
                }
            } else {
                otpEditText6.requestFocus();
            }
        }

        @Override
        public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
        }

        @Override
        public void afterTextChanged(final Editable s) {
        }

    };


}

/*
 * Runs a six-box one-time-code screen that verifies a mobile number for many onboarding flows,
 * picking its requests and next screens from the "user_type", "action" and "entityType" arguments.
 * The newInstance overloads pack those values into a Bundle, onActivityCreated copies some of them
 * into fields, and initViews wires the boxes so focus moves forward as digits are typed and back
 * on delete. Submit joins the boxes, and validateOTP adds one validation request to the Volley
 * queue; resend adds a send request the same way. Replies arrive through EventBus at OnEvent,
 * which branches on the model class, may chain further lookups (business leads, merchant ids,
 * delta KYC, Aadhaar details, merchant creation, KYC upgrade) and then replaces the fragment in
 * frame_root_container. Registration happens in onStart and is dropped on navigation and in
 * onDestroy, while responseState, the customer ids and mLeadId carry results from one reply into
 * the next request.
 */
package com.paytm.goldengate.main.fragments;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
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
import android.widget.Toast;

import com.paytm.goldengate.R;
import com.paytm.goldengate.database.GoldenGateDb;
import com.paytm.goldengate.dynamicFormGenerator.widgets.RoboTextView;
import com.paytm.goldengate.main.activities.NavigationMainActivity;
import com.paytm.goldengate.main.activities.StartNewActivity;
import com.paytm.goldengate.main.interfaces.ISwipeRefreshInterface;
import com.paytm.goldengate.network.GoldenGateVolley;
import com.paytm.goldengate.network.IDataModel;
import com.paytm.goldengate.network.RequestCreator;
import com.paytm.goldengate.network.models.AadhaarDetailsForCA;
import com.paytm.goldengate.network.models.AllBusinessListModel;
import com.paytm.goldengate.network.models.AllMerchantIdListModel;
import com.paytm.goldengate.network.models.BusinessProfileModel;
import com.paytm.goldengate.network.models.CreateMerchantModel;
import com.paytm.goldengate.network.models.KycDeltaModel;
import com.paytm.goldengate.network.models.SendOTPMerchantModel;
import com.paytm.goldengate.network.models.UpgradeKycModelMGM;
import com.paytm.goldengate.network.models.ValidateOTPmobileForCA;
import com.paytm.goldengate.network.models.ValidateOTPmobileForSA;
import com.paytm.goldengate.network.models.ValidateUserOtpModel;
import com.paytm.goldengate.onBoardMerchant.activities.OnBoardMerchantActivity;
import com.paytm.goldengate.onBoardMerchant.fragments.AdditionalMobileNumberFragment;
import com.paytm.goldengate.onBoardMerchant.fragments.BCAOnboardingMerchantFragment;
import com.paytm.goldengate.onBoardMerchant.fragments.BusinessQrCodeBasicDetailFragment;
import com.paytm.goldengate.onBoardMerchant.fragments.CompanyOnboardingProfileFragment;
import com.paytm.goldengate.onBoardMerchant.fragments.PANFragment;
import com.paytm.goldengate.onBoardMerchant.fragments.SuccessFragment;
import com.paytm.goldengate.utilities.Constants;
import com.paytm.goldengate.utilities.CustomDialog;
import com.paytm.goldengate.utilities.GoldenGateSharedPrefs;
import com.paytm.goldengate.utilities.Log;
import com.paytm.goldengate.utilities.Utils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles submit and resend clicks itself through onClick. swipeRefresh from
 * ISwipeRefreshInterface only dismisses the progress dialog and shows the generic error, and
 * onTouch passes every event to mGestureDetector.
 */
public class ValidateOtpMobileFragment extends GGBaseFragment implements View.OnClickListener, View.OnTouchListener, ISwipeRefreshInterface {

    /**
     * Views looked up in initViews, so they are null before onActivityCreated runs. Requests
     * disable submitButton and resendOtpText while in flight, and OnEvent enables both again on
     * every reply.
     */
    protected RoboTextView resendOtpText;
    protected Button submitButton;
    protected RoboTextView headingText;
    /**
     * Default EventBus instance, set in onActivityCreated before onStart registers this fragment;
     * each navigation path unregisters it so replies no longer reach a screen that is leaving.
     */
    protected EventBus eventBus;
    private GestureDetector mGestureDetector = null;
    /**
     * State token from the last successful resend reply. When non-null, validateOTP and
     * validateOtpForIvr send it instead of the "state" argument, so a resent code is checked
     * against the newer state.
     */
    protected String responseState;
    /**
     * Stored by deltaKycCall so that openNextFragment, which runs only after the delta KYC reply
     * arrives, can still pass the KYC type on.
     */
    private String mKycType;
    /**
     * Read from "individual_current_account_home_page", a key that no newInstance overload writes,
     * so it is true only when a caller puts it into the arguments itself; when true it decides the
     * heading over every earlier rule.
     */
    protected boolean isCurrentAccountHomePage;
    /**
     * Passed as the property map of the analytics events in validateOTP; nothing in this class
     * adds entries, so those events carry an empty map.
     */
    private Map<String, Object> mEventCapture = new HashMap<>();
    /**
     * userType mirrors the "user_type" argument. individualSolutionType comes from the
     * "individualSolutionType" key; resend tests it before user_type, and together with an
     * "Individual" userType it selects the salary-account validation requests.
     */
    protected String userType,individualSolutionType;
    /**
     * From "consent_value"; in the salary-account flow it picks the consent validation request
     * over the plain one and switches the heading to the consent wording.
     */
    protected boolean consentValue;

    /**
     * The six EditTexts hold one digit each, in order. Each TextView is the placeholder paired
     * with its box: hidden once the box gets a digit and shown again when the box is emptied.
     */
    private LinearLayout mOtpLayout;
    private EditText mEtOtpValue1, mEtOtpValue2, mEtOtpValue3, mEtOtpValue4, mEtOtpValue5, mEtOtpValue6;
    private TextView mTvOtpValue1, mTvOtpValue2, mTvOtpValue3, mTvOtpValue4, mTvOtpValue5, mTvOtpValue6;

    // mJsonString for DIY use
    private String mJsonString;
    /**
     * Lead id for the business flows. It starts as "" and is replaced by a non-empty
     * "solution_lead_id" argument, then by lead ids from CA-style and salary-account replies.
     * submitData and getMerchantFormData send it, and the QR business detail screen receives it.
     */
    private String mLeadId = "";
    /**
     * Customer id for the company_onboard and delta KYC paths, passed to the profile, PAN and
     * customer status screens; the current_account, reseller, QR merchant and salary-account paths
     * keep theirs in mCustId instead.
     */
    private String mCustomerId;
    /**
     * Deserialized from the "BusinessProfileModel" argument. The current_account, reseller,
     * salary_account, offline_payments and qr_merchant validation branches read its business SRO,
     * as do openProfileFragment and the QR detail screen. These flows must start from an overload
     * that supplies it.
     */
    public BusinessProfileModel businessProfileModel;

    /**
     * The single progress dialog of this screen. Null means none is up, and both show methods do
     * nothing while it is set; hideProgressDialog2 dismisses it and clears the reference.
     */
    private Dialog mProgressDialog;


    /**
     * Minimal overload: mobile, the state value validateOTP sends until a resend supplies a newer
     * one, the flow type and the upgrade flag. entityType, the business profile and a lead id stay
     * absent, so flows that read the profile cannot start from it.
     */
    public static ValidateOtpMobileFragment newInstance(String mobile, String state, String userType, boolean isUpgradeRequired) {
        ValidateOtpMobileFragment fragment = new ValidateOtpMobileFragment();
        Bundle b = new Bundle();
        b.putString("user_mobile", mobile);
        b.putString("state", state);
        b.putString("user_type", userType);
        b.putBoolean("isMobileUpgrade", isUpgradeRequired);
        fragment.setArguments(b);
        return fragment;
    }

    /**
     * Also stores "action" and "kyc_type". An action of "kyc_lead" routes validation through
     * validateOtpForIvr and makes resend send the action as its request type. A successful reply
     * then goes to launchKycScreen along with the kyc type.
     */
    public static ValidateOtpMobileFragment newInstance(String mobile, String state, String userType, String actions, String kybType, boolean isUpgradeRequired) {
        // params for IVR kyc
        ValidateOtpMobileFragment fragment = new ValidateOtpMobileFragment();
        Bundle b = new Bundle();
        b.putString("user_mobile", mobile);
        b.putString("state", state);
        b.putString("user_type", userType);
        b.putString("action", actions);
        b.putString("kyc_type", kybType);
        b.putBoolean("isMobileUpgrade", isUpgradeRequired);
        fragment.setArguments(b);
        return fragment;
    }

    /**
     * Adds "entityType" and the business profile, stored as a Serializable; with no
     * "solution_lead_id", mLeadId keeps its "" default until a reply supplies one.
     */
    public static ValidateOtpMobileFragment newInstance(String mobile, String state, String userType, boolean isUpgradeRequired,String entityType,BusinessProfileModel businessProfileModel) {
        ValidateOtpMobileFragment fragment = new ValidateOtpMobileFragment();
        Bundle b = new Bundle();
        b.putString("user_mobile", mobile);
        b.putString("state", state);
        b.putString("user_type", userType);
        b.putBoolean("isMobileUpgrade", isUpgradeRequired);
        b.putString("entityType", entityType);
        b.putSerializable("BusinessProfileModel",businessProfileModel);
        fragment.setArguments(b);
        return fragment;
    }

    /**
     * A non-null jsonString enables the DIY path. The last argument is the customer's individual
     * id (CustomerTnCFragment passes its "individual_id"), stored under "individual_id", which the
     * upgrade request reads. The solution type comes under "individualSolutionType".
     */
    public static ValidateOtpMobileFragment newInstance(String mobile, String state, String userType, boolean isUpgradeRequired, String jsonString, String individualSolutionType) {
        ValidateOtpMobileFragment fragment = new ValidateOtpMobileFragment();
        Bundle b = new Bundle();
        b.putString("user_mobile", mobile);
        b.putString("state", state);
        b.putString("user_type", userType);
        b.putBoolean("isMobileUpgrade", isUpgradeRequired);
        // "json_string" is written only by this overload and the five-argument one below. A
        // non-null value makes initViews relabel the button and sends a validated Individual or
        // kyc_tnc reply on to the KYC upgrade request.
        b.putString("json_string", jsonString);
        b.putString("individual_id",individualSolutionType);
        fragment.setArguments(b);
        return fragment;
    }

    /**
     * Same as the entity-type overload plus "solution_lead_id". onActivityCreated copies it into
     * mLeadId when it is non-empty, and the reseller, QR merchant and salary-account replies fall
     * back to it when their own lead id is empty.
     */
    public static ValidateOtpMobileFragment newInstance(String mobile, String state, String userType, boolean isUpgradeRequired, String entityType,BusinessProfileModel businessProfileModel,String leadId) {
        ValidateOtpMobileFragment fragment = new ValidateOtpMobileFragment();
        Bundle b = new Bundle();
        b.putString("user_mobile", mobile);
        b.putString("state", state);
        b.putString("user_type", userType);
        b.putBoolean("isMobileUpgrade", isUpgradeRequired);
        b.putString("entityType", entityType);
        b.putSerializable("BusinessProfileModel",businessProfileModel);
        b.putString("solution_lead_id",leadId);
        fragment.setArguments(b);
        return fragment;
    }

    /**
     * Fullest overload for the business flows. "tncSkip" is sent only with the salary_account
     * validation request. The value passed as isSameMobile is stored under "merchant_id", which
     * openProfileFragment passes on to CompanyOnboardingProfileFragment.
     */
    public static ValidateOtpMobileFragment newInstance(String mobile, String state, String userType, boolean isUpgradeRequired, String entityType,BusinessProfileModel businessProfileModel,String leadId,boolean tncSkipped,String isSameMobile,boolean isAuthorizedSignatory) {
        ValidateOtpMobileFragment fragment = new ValidateOtpMobileFragment();
        Bundle b = new Bundle();
        b.putString("user_mobile", mobile);
        b.putString("state", state);
        b.putString("user_type", userType);
        b.putBoolean("isMobileUpgrade", isUpgradeRequired);
        b.putString("entityType", entityType);
        b.putSerializable("BusinessProfileModel",businessProfileModel);
        b.putString("solution_lead_id",leadId);
        b.putBoolean("tncSkip",tncSkipped);
        b.putString("merchant_id",isSameMobile);
        b.putBoolean("authorizedSignatory",isAuthorizedSignatory);
        fragment.setArguments(b);
        return fragment;
    }

    /**
     * DIY overload like the one above, but without the "individual_id" entry that the KYC upgrade
     * request reads.
     */
    public static ValidateOtpMobileFragment newInstance(String mobile, String state, String userType, boolean isUpgradeRequired, String jsonString) {
        ValidateOtpMobileFragment fragment = new ValidateOtpMobileFragment();
        Bundle b = new Bundle();
        b.putString("user_mobile", mobile);
        b.putString("state", state);
        b.putString("user_type", userType);
        b.putBoolean("isMobileUpgrade", isUpgradeRequired);
        b.putString("json_string", jsonString);
        fragment.setArguments(b);
        return fragment;
    }


    public static ValidateOtpMobileFragment newInstance() {
        ValidateOtpMobileFragment fragment = new ValidateOtpMobileFragment();
        return fragment;
    }

    /**
     * Public no-argument constructor, which Android needs to re-create the fragment after the
     * process is restored; values come back through the saved arguments Bundle.
     */
    public ValidateOtpMobileFragment() {
    }

    /**
     * Inflates the OTP layout with attachToRoot false because the fragment manager adds the
     * returned view to the container itself.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_otp_new_screen, container, false);
    }

    /**
     * Reads the arguments and builds the views here, when getView and getActivity are both
     * available. initViews runs last because its heading rules depend on the fields filled just
     * above it.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // ADJUST_RESIZE shrinks the window when the soft keyboard opens, so the layout resizes to
        // keep the boxes and submit button in the visible area.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setTitleWithUp("");
        showActionBar();
        Bundle bundle = getArguments();
        if (bundle != null) {
            mJsonString = getArguments().getString("json_string");
            userType = getArguments().getString("user_type");
            individualSolutionType = getArguments().getString("individualSolutionType");
            consentValue = getArguments().getBoolean("consent_value");
            isCurrentAccountHomePage = getArguments().getBoolean("individual_current_account_home_page");
        }
        // Cast from Serializable; null when the overload used did not store a profile.
        businessProfileModel=(BusinessProfileModel) getArguments().getSerializable("BusinessProfileModel");
        // Only a non-empty lead id replaces the "" default, so a caller passing "" or null leaves
        // mLeadId as "".
        if(getArguments().getString("solution_lead_id")!=null&& !TextUtils.isEmpty(getArguments().getString("solution_lead_id"))){
            mLeadId=getArguments().getString("solution_lead_id");
        }
        eventBus = EventBus.getDefault();
        // Reports the screen name "lead-creation-otp" to the analytics data layer; onClick sends
        // its submit event under the same screen name.
        Utils.pushDataToDataLayer(getActivity(), "lead-creation-otp");
        initViews();
    }

    /**
     * Looks up the views, sets the heading and attaches the per-box listeners. Every lookup goes
     * through getView, so this needs the view created by onCreateView.
     */
    private void initViews() {
        resendOtpText = (RoboTextView) getView().findViewById(R.id.fragment_otp_resend);
        headingText = (RoboTextView) getView().findViewById(R.id.text_heading_otp_sent);
        // Heading rules run in order, and later ones overwrite earlier ones. For current_account
        // the CA wording is used only for public limited, private limited and partnership
        // entities. company_onboard always gets the CA wording, and every other type gets the
        // general wording with the mobile number formatted in.
        if ("current_account".equalsIgnoreCase(getArguments().getString("user_type")))
        {
            if ("PUBLIC_LIMITED".equalsIgnoreCase(getArguments().getString("entityType")) || "PRIVATE_LIMITED".equalsIgnoreCase(getArguments().getString("entityType")) || "Partnership".equalsIgnoreCase(getArguments().getString("entityType"))) {
                headingText.setText(String.format(getString(R.string.validate_otp_heading_ca), getArguments().getString("user_mobile")));
            }else{
                headingText.setText(String.format(getString(R.string.validate_otp_heading1), getArguments().getString("user_mobile")));
            }

        }else if("company_onboard".equalsIgnoreCase(getArguments().getString("user_type"))){
            headingText.setText(String.format(getString(R.string.validate_otp_heading_ca), getArguments().getString("user_mobile")));
        }
        else
        {
            headingText.setText(String.format(getString(R.string.validate_otp_heading1), getArguments().getString("user_mobile")));
        }

        // Overrides follow: a salary-account solution without consent switches to the CA wording,
        // consent switches to the consent text, and the home-page flag switches back to the CA
        // wording. Example: Individual, salary_account, consent true first gets the general
        // heading, skips this line, then ends on the consent text because the home-page flag is
        // false.
        if("salary_account".equalsIgnoreCase(individualSolutionType) && !consentValue ){
            headingText.setText(String.format(getString(R.string.validate_otp_heading_ca), getArguments().getString("user_mobile")));
        }
        // The consent heading is built by concatenation rather than String.format, with one space
        // before the mobile number.
        if (consentValue){
            headingText.setText(getResources().getString(R.string.to_provide_salary_account_consent_enter__paytm_code_sent_to)
                    + " " + getArguments().getString("user_mobile"));
        }
        if (isCurrentAccountHomePage){
            headingText.setText(String.format(getString(R.string.validate_otp_heading_ca), getArguments().getString("user_mobile")));
        }
        // assign the ids to the variables;
        mOtpLayout = (LinearLayout) getView().findViewById(R.id.otp_layout);
        mEtOtpValue1 = (EditText) getView().findViewById(R.id.et_value_1);
        mEtOtpValue2 = (EditText) getView().findViewById(R.id.et_value_2);
        mEtOtpValue3 = (EditText) getView().findViewById(R.id.et_value_3);
        mEtOtpValue4 = (EditText) getView().findViewById(R.id.et_value_4);
        mEtOtpValue5 = (EditText) getView().findViewById(R.id.et_value_5);
        mEtOtpValue6 = (EditText) getView().findViewById(R.id.et_value_6);
        mTvOtpValue1 = (TextView) getView().findViewById(R.id.tv_value_1);
        mTvOtpValue2 = (TextView) getView().findViewById(R.id.tv_value_2);
        mTvOtpValue3 = (TextView) getView().findViewById(R.id.tv_value_3);
        mTvOtpValue4 = (TextView) getView().findViewById(R.id.tv_value_4);
        mTvOtpValue5 = (TextView) getView().findViewById(R.id.tv_value_5);
        mTvOtpValue6 = (TextView) getView().findViewById(R.id.tv_value_6);

        // assign text change listener
        mEtOtpValue1.addTextChangedListener(mETOTPValue1TextWatcher);
        mEtOtpValue2.addTextChangedListener(mETOTPValue2TextWatcher);
        mEtOtpValue3.addTextChangedListener(mETOTPValue3TextWatcher);
        mEtOtpValue4.addTextChangedListener(mETOTPValue4TextWatcher);
        mEtOtpValue5.addTextChangedListener(mETOTPValue5TextWatcher);
        mEtOtpValue6.addTextChangedListener(mETOTPValue6TextWatcher);

        // listeners
        resendOtpText.setOnClickListener(this);

        resendOtpText.setOnClickListener(this);

        // The submit label stays as the layout defines it unless the DIY test below holds.
        submitButton = (Button) getView().findViewById(R.id.button_submit);
        submitButton.setOnClickListener(this);

        // DIY mode needs the shared-preference flag to equal "true" (case ignored) and a json
        // string in the arguments; validateOTP uses the same test to choose the "mgm_kyc_tnc"
        // request type.
        if ("true".equalsIgnoreCase(GoldenGateSharedPrefs.INSTANCE.getggDiyUser(getActivity())) && mJsonString != null) {
            submitButton.setText(getResources().getString(R.string.submit));
        }

        // assign on Key listner to edittexts
        mEtOtpValue2.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                if ((i == KeyEvent.KEYCODE_DEL) && (keyEvent.getAction() == KeyEvent.ACTION_DOWN)) {
                    if (mEtOtpValue2.getText().length() == 1) {
                        mEtOtpValue2.setText("");
                    } else {
                        mEtOtpValue1.setText("");
                        mEtOtpValue1.requestFocus();
                        mEtOtpValue1.setFocusableInTouchMode(true);
                    }
                }
                return false;
            }
        });

        // Same pattern one box later. An empty box 3 clears box 2, unlocks boxes 1 and 2 for
        // touch, and focuses box 1 with the cursor at its end. Clearing box 2 also fires its
        // watcher, which shows placeholder 2 and moves focus to box 1 as well.
        mEtOtpValue3.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int i, KeyEvent event) {
                if ((i == KeyEvent.KEYCODE_DEL) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                    if (mEtOtpValue3.getText().length() == 1) {
                        mEtOtpValue3.setText("");
                    } else {
                        mEtOtpValue2.setText("");
                        mEtOtpValue1.requestFocus();
                        mEtOtpValue2.setFocusableInTouchMode(true);
                        mEtOtpValue1.setFocusableInTouchMode(true);
                        mEtOtpValue1.setSelection(mEtOtpValue1.getText().toString().length());
                    }
                }
                return false;
            }
        });
        // An empty box 4 clears box 3 and moves focus to box 2 with the cursor after its digit,
        // unlocking boxes 2 and 3 for touch.
        mEtOtpValue4.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int i, KeyEvent event) {
                if ((i == KeyEvent.KEYCODE_DEL) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                    if (mEtOtpValue4.getText().length() == 1) {
                        mEtOtpValue4.setText("");
                    } else {
                        mEtOtpValue3.setText("");
                        mEtOtpValue2.requestFocus();
                        mEtOtpValue3.setFocusableInTouchMode(true);
                        mEtOtpValue2.setSelection(mEtOtpValue2.getText().toString().length());
                        mEtOtpValue2.setFocusableInTouchMode(true);
                    }
                }
                return false;
            }
        });
        // An empty box 5 clears box 4 and moves focus to box 3 with the cursor after its digit,
        // unlocking boxes 3 and 4.
        mEtOtpValue5.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int i, KeyEvent event) {
                if ((i == KeyEvent.KEYCODE_DEL) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                    if (mEtOtpValue5.getText().length() == 1) {
                        mEtOtpValue5.setText("");
                    } else {
                        mEtOtpValue4.setText("");
                        mEtOtpValue3.requestFocus();
                        mEtOtpValue4.setFocusableInTouchMode(true);
                        mEtOtpValue3.setSelection(mEtOtpValue3.getText().toString().length());
                        mEtOtpValue3.setFocusableInTouchMode(true);
                    }
                }
                return false;
            }
        });
        // Box 6 differs: returning true consumes every DEL key-down, so the EditText never applies
        // its own delete. A digit in box 6 is removed only by the setText here. An empty box 6
        // clears box 5 and focuses box 4.
        mEtOtpValue6.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int i, KeyEvent event) {
                if ((i == KeyEvent.KEYCODE_DEL) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                    if (mEtOtpValue6.getText().length() == 1) {
                        mEtOtpValue6.setText("");
                    } else {
                        mEtOtpValue5.setText("");
                        mEtOtpValue4.requestFocus();
                        mEtOtpValue4.setSelection(mEtOtpValue4.getText().toString().length());
                        mEtOtpValue4.setFocusableInTouchMode(true);
                    }
                    return true;
                }
                return false;
            }
        });
    }

    //TextWatcher on otp edittext
    private TextWatcher mETOTPValue1TextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        // Drives box 1 while it holds at most one character. A typed digit (before 0) locks box 1
        // against taps, hides its placeholder and moves focus to box 2. A deletion to empty
        // (before 1) shows the placeholder and keeps focus in box 1. Any other change of size
        // moves focus on to box 2.
        @Override
        public void onTextChanged(CharSequence charSequence, int i, int before, int count) {
            // Sets a left padding of 20 pixels on the box row each time box 1 changes.
            mOtpLayout.setPadding(20, 0, 0, 0);
            String text = mEtOtpValue1.getText().toString().trim();
            if (text.length() < 2) {
                if (before == 0) {
                    if (charSequence.length() == 1) {
                        mEtOtpValue1.setFocusableInTouchMode(false);
                        mEtOtpValue1.setLongClickable(false);
                        mEtOtpValue1.setClickable(false);
                        mTvOtpValue1.setVisibility(View.GONE);
                        mEtOtpValue2.requestFocus();
                        mEtOtpValue2.setSelection(mEtOtpValue2.getText().toString().length());
                    }
                } else if (before == 1) {
                    if (charSequence.length() == 0) {
                        mTvOtpValue1.setVisibility(View.VISIBLE);
                        mEtOtpValue1.requestFocus();
                        mEtOtpValue1.setFocusableInTouchMode(true);
                    }

                } else {
                    mEtOtpValue2.requestFocus();
                    mEtOtpValue2.setSelection(mEtOtpValue2.getText().toString().length());
                }
            } else {
                // Two or more characters, as when a second digit is typed or a code is pasted: box
                // 1 keeps the first, box 2 gets the second, and anything after that is dropped.
                // Example: "47" leaves "4" and "7". The setText here re-enters this watcher with
                // before 2, which only moves focus to box 2.
                mEtOtpValue1.setText("" + text.charAt(0));
                mEtOtpValue2.setText("" + text.charAt(1));
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
    };

    //edittext otp2 Textwatcher
    private TextWatcher mETOTPValue2TextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        // Box 2 follows the same scheme, and a new digit also locks box 1 again, since a delete
        // may have unlocked it. Emptying box 2 shows its placeholder and returns focus to box 1.
        // When one character replaces another (before 1, length 1), focus stays in box 2.
        @Override
        public void onTextChanged(CharSequence charSequence, int i, int before, int count) {
            String text = mEtOtpValue2.getText().toString().trim();
            if (text.length() < 2) {
                if (before == 0) {
                    if (charSequence.length() == 1) {
                        mEtOtpValue1.setFocusableInTouchMode(false);
                        mEtOtpValue1.setLongClickable(false);
                        mTvOtpValue2.setVisibility(View.GONE);
                        mEtOtpValue2.setFocusableInTouchMode(false);
                        mEtOtpValue2.setLongClickable(false);
                        mEtOtpValue2.setClickable(false);
                        mEtOtpValue3.requestFocus();
                        mEtOtpValue3.setSelection(mEtOtpValue3.getText().toString().length());
                    }
                } else if (before == 1) {
                    if (charSequence.length() == 0) {
                        mTvOtpValue2.setVisibility(View.VISIBLE);
                        mEtOtpValue1.setFocusableInTouchMode(true);
                        mEtOtpValue1.requestFocus();
                        mEtOtpValue1.setSelection(mEtOtpValue1.getText().toString().length());
                    } else
                    {
                        mEtOtpValue2.setFocusableInTouchMode(true);
                        mEtOtpValue2.requestFocus();
                        mEtOtpValue2.setSelection(mEtOtpValue2.getText().toString().length());

                    }
                } else {
                    mEtOtpValue3.requestFocus();
                    mEtOtpValue3.setSelection(mEtOtpValue3.getText().toString().length());
                }
            } else {
                // Overflow splits into boxes 2 and 3 as for box 1; the second character then
                // reaches box 3's watcher as a fresh digit and moves focus on from there.
                mEtOtpValue2.setText("" + text.charAt(0));
                mEtOtpValue3.setText("" + text.charAt(1));
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
    };

    //edittext otp3 Textwatcher
    private TextWatcher mETOTPValue3TextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }


        // Box 3: a new digit locks boxes 1 to 3 for taps, hides placeholder 3 and moves to box 4.
        // Emptying it shows the placeholder, unlocks box 2 and focuses it, and a one-for-one
        // replacement keeps focus here.
        @Override
        public void onTextChanged(CharSequence charSequence, int i, int before, int count) {
            String text = mEtOtpValue3.getText().toString().trim();
            if (text.length() < 2) {
                if (before == 0) {
                    if (charSequence.length() == 1) {
                        mEtOtpValue1.setFocusableInTouchMode(false);
                        mEtOtpValue1.setLongClickable(false);
                        mEtOtpValue2.setFocusableInTouchMode(false);
                        mEtOtpValue2.setLongClickable(false);
                        mTvOtpValue3.setVisibility(View.GONE);
                        mEtOtpValue3.setLongClickable(false);
                        mEtOtpValue3.setClickable(false);
                        mEtOtpValue4.requestFocus();
                        mEtOtpValue4.setSelection(mEtOtpValue4.getText().toString().length());
                        // Box 3 is locked only after focus has moved to box 4, so the box losing
                        // touch focusability no longer holds the focus.
                        mEtOtpValue3.setFocusableInTouchMode(false);
                    }
                } else if (before == 1) {
                    if (charSequence.length() == 0) {
                        mTvOtpValue3.setVisibility(View.VISIBLE);
                        mEtOtpValue2.setFocusableInTouchMode(true);
                        mEtOtpValue2.requestFocus();
                        mEtOtpValue2.setSelection(mEtOtpValue2.getText().toString().length());
                    } else {
                        mEtOtpValue3.setFocusableInTouchMode(true);
                        mEtOtpValue3.requestFocus();
                        mEtOtpValue3.setSelection(mEtOtpValue3.getText().toString().length());
                    }
                } else {
                    mEtOtpValue4.requestFocus();
                    mEtOtpValue4.setSelection(mEtOtpValue4.getText().toString().length());
                }
            } else {
                // Overflow splits into boxes 3 and 4, the same way as the earlier boxes.
                mEtOtpValue3.setText("" + text.charAt(0));
                mEtOtpValue4.setText("" + text.charAt(1));
            }

        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
    };

    //edittext otp4 Textwatcher
    private TextWatcher mETOTPValue4TextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        // Box 4 repeats the scheme: a digit locks boxes 1 to 4 and advances to box 5, emptying
        // returns to box 3, and a replacement keeps focus here.
        @Override
        public void onTextChanged(CharSequence charSequence, int i, int before, int count) {
            String text = mEtOtpValue4.getText().toString().trim();
            if (text.length() < 2) {
                if (before == 0) {
                    if (charSequence.length() == 1) {
                        mEtOtpValue1.setFocusableInTouchMode(false);
                        mEtOtpValue1.setLongClickable(false);
                        mEtOtpValue2.setFocusableInTouchMode(false);
                        mEtOtpValue2.setLongClickable(false);
                        mEtOtpValue3.setFocusableInTouchMode(false);
                        mEtOtpValue3.setLongClickable(false);
                        mTvOtpValue4.setVisibility(View.GONE);
                        mEtOtpValue4.setLongClickable(false);
                        mEtOtpValue4.setClickable(false);
                        mEtOtpValue5.requestFocus();
                        mEtOtpValue5.setSelection(mEtOtpValue5.getText().toString().length());
                        mEtOtpValue4.setFocusableInTouchMode(false);
                    }
                } else if (before == 1) {
                    if (charSequence.length() == 0) {
                        mTvOtpValue4.setVisibility(View.VISIBLE);
                        mEtOtpValue3.setFocusableInTouchMode(true);
                        mEtOtpValue3.requestFocus();
                        mEtOtpValue3.setSelection(mEtOtpValue3.getText().toString().length());
                    } else {
                        mEtOtpValue4.setFocusableInTouchMode(true);
                        mEtOtpValue4.requestFocus();
                        mEtOtpValue4.setSelection(mEtOtpValue4.getText().toString().length());
                    }
                } else {
                    mEtOtpValue5.requestFocus();
                    mEtOtpValue5.setSelection(mEtOtpValue5.getText().toString().length());
                }
            } else {
                // Overflow splits into boxes 4 and 5.
                mEtOtpValue4.setText("" + text.charAt(0));
                mEtOtpValue5.setText("" + text.charAt(1));
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
    };

    //edittext otp5 Textwatcher
    private TextWatcher mETOTPValue5TextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        // Box 5 locks boxes 1 to 5 on a new digit and advances to box 6; unlike boxes 3 and 4, it
        // locks itself before focus leaves it. Emptying it returns focus to box 4.
        @Override
        public void onTextChanged(CharSequence charSequence, int i, int before, int count) {
            // Clears any error indicator on box 5 as soon as its text changes.
            mEtOtpValue5.setError(null);
            String text = mEtOtpValue5.getText().toString().trim();
            if (text.length() < 2) {
                if (before == 0) {
                    if (charSequence.length() == 1) {
                        mEtOtpValue1.setFocusableInTouchMode(false);
                        mEtOtpValue1.setLongClickable(false);
                        mEtOtpValue2.setFocusableInTouchMode(false);
                        mEtOtpValue2.setLongClickable(false);
                        mEtOtpValue3.setLongClickable(false);
                        mEtOtpValue3.setFocusableInTouchMode(false);
                        mEtOtpValue4.setFocusableInTouchMode(false);
                        mEtOtpValue4.setLongClickable(false);
                        mTvOtpValue5.setVisibility(View.GONE);
                        mEtOtpValue5.setFocusableInTouchMode(false);
                        mEtOtpValue5.setLongClickable(false);
                        mEtOtpValue5.setClickable(false);
                        mEtOtpValue6.requestFocus();
                        mEtOtpValue6.setSelection(mEtOtpValue6.getText().toString().length());
                    }
                } else if (before == 1) {
                    if (charSequence.length() == 0) {
                        mTvOtpValue5.setVisibility(View.VISIBLE);
                        mEtOtpValue4.setFocusableInTouchMode(true);
                        mEtOtpValue4.requestFocus();
                        mEtOtpValue4.setSelection(mEtOtpValue4.getText().toString().length());
                    } else {
                        mEtOtpValue5.setFocusableInTouchMode(true);
                        mEtOtpValue5.requestFocus();
                        mEtOtpValue5.setSelection(mEtOtpValue5.getText().toString().length());
                    }
                } else {
                    mEtOtpValue6.requestFocus();
                    mEtOtpValue6.setSelection(mEtOtpValue6.getText().toString().length());
                }
            } else {
                // Overflow splits into boxes 5 and 6.
                mEtOtpValue5.setText("" + text.charAt(0));
                mEtOtpValue6.setText("" + text.charAt(1));
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    //edittext otp6 Textwatcher
    private TextWatcher mETOTPValue6TextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        // Box 6 is the last box, so a new digit only hides its placeholder and keeps focus here,
        // and no box is locked. Emptying it shows the placeholder and returns focus to box 5.
        // Unlike the other watchers, the text is not trimmed before its length is checked.
        @Override
        public void onTextChanged(CharSequence charSequence, int i, int before, int count) {
            String text = mEtOtpValue6.getText().toString();
            if (text.length() < 2) {
                if (before == 0) {
                    if (charSequence.length() == 1) {
                        mTvOtpValue6.setVisibility(View.GONE);
                        mEtOtpValue6.requestFocus();
                        mEtOtpValue6.setSelection(mEtOtpValue6.getText().toString().length());
                    }
                } else if (before == 1) {
                    if (charSequence.length() == 0) {
                        mTvOtpValue6.setVisibility(View.VISIBLE);
                        mEtOtpValue5.requestFocus();
                        mEtOtpValue5.setSelection(mEtOtpValue5.getText().toString().length());
                        mEtOtpValue5.setFocusableInTouchMode(true);
                    }
                }
            } else {
                // With no box after this one, two or more characters are not split; focus simply
                // stays on box 6.
                mEtOtpValue6.requestFocus();
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    /**
     * clear otp fields on failure
     */
    protected void clearOtpFields() {
        // reset all the values to empty text
        mEtOtpValue1.setText("");
        mEtOtpValue2.setText("");
        mEtOtpValue3.setText("");
        mEtOtpValue4.setText("");
        mEtOtpValue5.setText("");
        mEtOtpValue6.setText("");


        // Each setText above fires that box's watcher, which for a box that had a digit shows its
        // placeholder and moves focus back one box. Requesting focus on box 1 after all six clears
        // makes box 1 the final focus, whatever those watchers did.
        mEtOtpValue1.requestFocus();
        mEtOtpValue1.setFocusable(true);
    }

    /**
     * gets the otp value
     * @return OTP
     */
    protected String getOtpValue() {
        // Joins the trimmed boxes in order. Empty boxes add nothing, so the length equals the
        // number of filled boxes. Example: "1","2","","4","5","6" gives "12456", five characters,
        // which onClick rejects.
        return  mEtOtpValue1.getText().toString().trim() + mEtOtpValue2.getText().toString().trim()
                + mEtOtpValue3.getText().toString().trim()
                + mEtOtpValue4.getText().toString().trim()
                + mEtOtpValue5.getText().toString().trim()
                + mEtOtpValue6.getText().toString().trim();
    }

    @Override
    public void onClick(View v) {
        // One listener serves both submit and resend, so the view id decides the action.
        int id = v.getId();
        if (id == R.id.button_submit) {
            // The verify-click analytics event is sent before the length check, so it is logged
            // even when the code is incomplete.
            Utils.sendCustomEventWithMapNew("custom_event", "lead_creation", "verify_otp_clicked", "", "lead-creation-otp", getActivity());

            // A code needs six characters; with fewer, a toast asks for the code and no request is
            // made.
            if (getOtpValue() == null || TextUtils.isEmpty(getOtpValue()) || getOtpValue().length() < 6) {
                Toast.makeText(getActivity(), getString(R.string.enter_otp), Toast.LENGTH_SHORT).show();
            } else {
                validateOTP();
            }
        } else if (id == R.id.fragment_otp_resend) {
            // Resend empties the boxes first so old digits are not mixed with the new code, then
            // asks for a fresh code by text (isCall false).
            clearOtpFields();
            requestmTvResendOTP(getArguments().getString("user_mobile"), getArguments().getString("user_type"), false);
        }
    }

    /**
     * Resend OTP Method
     * @param mobile
     * @param userType
     * @param isCall
     */
    private void requestmTvResendOTP(String mobile, String userType, boolean isCall) {
        // Requests a new code. The resend text is disabled until OnEvent receives a reply, which
        // stops repeated taps from queuing several sends while one is pending.
        if (Utils.isNetworkAvailable(getActivity())) {
            resendOtpText.setClickable(false);
            resendOtpText.setEnabled(false);
            showResendProgressDialog(isCall);
            try {
                // A salary_account individualSolutionType is tested before user_type, so an
                // Individual salary-account flow always takes this branch. It sends the solution
                // type as the request type with "KYC" and an empty last value.
                if ("salary_account".equalsIgnoreCase(individualSolutionType)) {
                    GoldenGateVolley.getRequestQueue(getActivity()).add(RequestCreator.getInstance().sendOTPMerchantRequest(getActivity(), mobile,individualSolutionType,false,"KYC",""));

                }else if ("Individual".equalsIgnoreCase(getArguments().getString("user_type")) || "kyc_tnc".equalsIgnoreCase(getArguments().getString("user_type"))) {
                    // Individual and kyc_tnc send "KYC" with the solution type from
                    // Utils.getSolutionType. The IVR flow (action "kyc_lead") sends the action as
                    // the type, otherwise the userType parameter, which onClick fills from the
                    // same "user_type" argument as the field.
                    if ("kyc_lead".equalsIgnoreCase(getArguments().getString("action"))) {
                        GoldenGateVolley.getRequestQueue(getActivity()).add(RequestCreator.getInstance().sendOTPMerchantRequest(getActivity(), mobile, getArguments().getString("action"), false,"KYC",Utils.getSolutionType(getActivity(),getArguments().getString("user_type"),"KYC")));
                    } else {
                        GoldenGateVolley.getRequestQueue(getActivity()).add(RequestCreator.getInstance().sendOTPMerchantRequest(getActivity(), mobile, userType, false,"KYC",Utils.getSolutionType(getActivity(),getArguments().getString("user_type"),"KYC")));
                    }

                }else if ("qr_sticker_mapping".equalsIgnoreCase(getArguments().getString("user_type"))){
                    // Remaining flows map user_type to fixed values. qr_sticker_mapping sends
                    // itself with empty extras, company_onboard sends "company" with "UNKNOWN",
                    // and current_account "company_ca" with the entity type. reseller sends
                    // "Merchant" with "UNKNOWN", salary_account "company_sa", and qr_merchant
                    // "Merchant" with the entity type. Any other type sends "Merchant" with
                    // "INDIVIDUAL".
                    GoldenGateVolley.getRequestQueue(getActivity()).add(RequestCreator.getInstance().sendOTPMerchantRequest(getActivity(), mobile, getArguments().getString("user_type"), false,"",""));
                }else if ("company_onboard".equalsIgnoreCase(getArguments().getString("user_type"))){
                    GoldenGateVolley.getRequestQueue(getActivity()).add(RequestCreator.getInstance().sendOTPMerchantRequest(getActivity(), mobile, "company", false,"UNKNOWN",getArguments().getString("user_type")));

                } else if ("current_account".equalsIgnoreCase(getArguments().getString("user_type"))) {
                    GoldenGateVolley.getRequestQueue(getActivity()).add(RequestCreator.getInstance().sendOTPMerchantRequest(getActivity(), mobile, "company_ca", false,getArguments().getString("entityType"),getArguments().getString("user_type")));

                } else if ("reseller".equalsIgnoreCase(getArguments().getString("user_type"))) {
                    GoldenGateVolley.getRequestQueue(getActivity()).add(RequestCreator.getInstance().sendOTPMerchantRequest(getActivity(), mobile, "Merchant", false,"UNKNOWN",getArguments().getString("user_type")));

                }else if ("salary_account".equalsIgnoreCase(getArguments().getString("user_type"))){
                    GoldenGateVolley.getRequestQueue(getActivity()).add(RequestCreator.getInstance().sendOTPMerchantRequest(getActivity(), getArguments().getString("user_mobile"), "company_sa", false,getArguments().getString("entityType"),"salary_account"));

                }
                else if("qr_merchant".equalsIgnoreCase(getArguments().getString("user_type"))){
                    GoldenGateVolley.getRequestQueue(getActivity()).add(RequestCreator.getInstance().sendOTPMerchantRequest(getActivity(), getArguments().getString("user_mobile"),"Merchant" , false,getArguments().getString("entityType"),"qr_merchant"));

                }
                else {
                    GoldenGateVolley.getRequestQueue(getActivity()).add(RequestCreator.getInstance().sendOTPMerchantRequest(getActivity(), mobile, "Merchant", false,"INDIVIDUAL",Utils.getSolutionType(getActivity(),getArguments().getString("user_type"),"INDIVIDUAL")));

                }

            }catch (Exception ex) {
                // If building or queuing the request throws, the resend text is enabled again so
                // the user can retry; the exception is only logged.
                resendOtpText.setClickable(true);
                resendOtpText.setEnabled(true);
                Log.e("Exception", "network exception", ex);
            }
        } else {
            // Offline: an error alert is shown, the resend text is enabled again, and no request
            // is made.
            CustomDialog.showAlert(getActivity(), getString(R.string.error), getString(R.string.network_error));
            CustomDialog.disableDialog();
            resendOtpText.setClickable(true);
            resendOtpText.setEnabled(true);
        }
    }

    /**
     * Registers for EventBus replies each time the fragment starts. The isRegistered check matters
     * because onStart runs again when the screen returns from the back stack or background, and
     * EventBus throws if the same subscriber registers twice.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (eventBus != null && !eventBus.isRegistered(this)) {
            eventBus.register(this);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Posting to box 1 delays the focus and keyboard request until the view is attached and
        // laid out; SHOW_IMPLICIT asks for the keyboard without forcing it.
        mEtOtpValue1.post(new Runnable() {
            @Override
            public void run() {
                mEtOtpValue1.requestFocus();
                InputMethodManager inputMethodManager =(InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.showSoftInput(mEtOtpValue1, InputMethodManager.SHOW_IMPLICIT);
            }
        });

    }

    /**
     * Dismisses the progress dialog when the fragment leaves the foreground, so the dialog does
     * not outlive the activity window.
     */
    @Override
    public void onPause() {
        hideProgressDialog2();
        super.onPause();
    }

    @Override
    public void onDetach() {
        hideProgressDialog2();
        super.onDetach();
    }

    @Override
    public void onStop() {
        // Also hides the soft keyboard that onResume asked for.
        Utils.hideKeyboard(getActivity());
        hideProgressDialog2();
        super.onStop();
    }

    /**
     * method to open main activity
     */
    protected void openMainActivity() {
        // Starts the main navigation activity on its first tab. FLAG_ACTIVITY_CLEAR_TOP finishes
        // the activities above an existing instance in the task, and the fragment then stops
        // listening so replies still in flight are not handled here.
        Intent intent = new Intent(getActivity(), NavigationMainActivity.class);
        intent.putExtra("tab_position", 0);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        if (eventBus != null) {
            eventBus.unregister(this);
        }
    }

    /**
     * Opens the company profile screen after a merchant was created, with the "merchant_id"
     * argument and the profile's lead and KYB ids. The back stack entry is named after the target
     * class. commitAllowingStateLoss lets the commit go through even when it runs after
     * onSaveInstanceState, as it can when the alert is confirmed late.
     */
    private void openProfileFragment() {
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.addToBackStack(CompanyOnboardingProfileFragment.class.getSimpleName());
        transaction.replace(R.id.frame_root_container, CompanyOnboardingProfileFragment.newInstance(getArguments().getString("user_type"), getArguments().getString("user_mobile"),false,getArguments().getString("merchant_id"),businessProfileModel.getBusinessSRO().getLeadId(),businessProfileModel.getBusinessSRO().getKybBusinessId())).commitAllowingStateLoss();
        if (eventBus != null){
            eventBus.unregister(this);
        }

    }


    /**
     * Receives every IDataModel posted on the default bus while this fragment is registered and
     * branches on its concrete class. It first dismisses the progress dialog and enables submit
     * and resend again, so each branch starts from an idle screen and disables controls only where
     * it needs to.
     */
    @Subscribe
    public void OnEvent(IDataModel response) {
        hideProgressDialog2();
        submitButton.setClickable(true);
        submitButton.setEnabled(true);
        resendOtpText.setClickable(true);
        resendOtpText.setEnabled(true);
        if (response != null) {
            // A non-null message decides this reply. With moveBack, a success alert leads to the
            // main activity; with agent KYC status, an error alert is shown. In either case, or
            // with an empty message, none of the flow branches below run; only a null message lets
            // the flow continue.
            if (response instanceof ValidateUserOtpModel) {
                ValidateUserOtpModel validateUserOtpModel = (ValidateUserOtpModel) response;
                if (validateUserOtpModel.volleyError == null) {
                    if (validateUserOtpModel.getMessage() != null) {
                        if (!TextUtils.isEmpty(validateUserOtpModel.getMessage())) {
                            if (validateUserOtpModel.isMoveBack()) {
                                CustomDialog.showAlert(getContext(), getString(R.string.success), validateUserOtpModel.getMessage(),
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                                CustomDialog.disableDialog();
                                                openMainActivity();
                                            }
                                        });
                                // Returning here skips the CustomDialog.disableDialog call at the
                                // end of this method.
                                return;
                            } else if (!TextUtils.isEmpty(validateUserOtpModel.getMessage()) && validateUserOtpModel.isAgentKycStatus()) {
                                CustomDialog.showAlert(getContext(), getString(R.string.error), validateUserOtpModel.getMessage());
                            }
                        }
                    }
                     else if (!TextUtils.isEmpty(getArguments().getString("user_type")) && getArguments().getString("user_type").equalsIgnoreCase("qr_sticker_mapping")){
                        getAllMerchantIds(validateUserOtpModel.getCustId());
                    }
                    else if ("kyc_lead".equalsIgnoreCase(getArguments().getString("action"))) {
                        launchKycScreen(getArguments().getString("kyc_type"), validateUserOtpModel);
                    }else if ("company_onboard".equalsIgnoreCase(getArguments().getString("user_type"))){
                        // Keeps the customer id and KYC status for the AllBusinessListModel
                        // branch, which uses them to open the profile or PAN screen.
                        mCustomerId=validateUserOtpModel.getCustId();
                        isKycDone=validateUserOtpModel.isKycDone();
                        getAllBusinessLeads(validateUserOtpModel.getCustId());
                    } else if ("Individual".equalsIgnoreCase(getArguments().getString("user_type")) & mJsonString != null) {
                        // for diy user
                        showProgressDialog(getString(R.string.please_wait));
                        // The wait dialog can appear again because hideProgressDialog2 at the top
                        // of this method cleared mProgressDialog. The upgrade body is the DIY json
                        // string re-serialized by dataSendToServer.
                        GoldenGateVolley.getRequestQueue(getContext()).add(RequestCreator.getInstance().upgradeKycRequestMGM(getContext(),dataSendToServer(), getArguments().getString("individual_id")));
                    } else if ("kyc_tnc".equalsIgnoreCase(getArguments().getString("user_type")) && mJsonString != null) {
                        // for diy user tnc
                        showProgressDialog(getString(R.string.please_wait));
                        GoldenGateVolley.getRequestQueue(getContext()).add(RequestCreator.getInstance().upgradeKycRequestMGM(getContext(),dataSendToServer(), getArguments().getString("individual_id")));

                    } else {
                        // Wallet-prime status is passed as isDeltaPrime. The KYC type then decides
                        // between opening customer status directly and doing a delta KYC lookup
                        // first.
                        launchCustomerStatusScreen(validateUserOtpModel.isWalletPrime(), validateUserOtpModel.getKycType(), validateUserOtpModel.getCustId());
                    }
                } else {
                    // A Volley error gives only the generic error alert; the user can submit again
                    // because the controls were enabled above.
                    CustomDialog.showAlert(getContext(), getString(R.string.error), getString(R.string.default_error));
                }
            }
            else if (response instanceof ValidateOTPmobileForCA) {
                // Handled like ValidateUserOtpModel: any non-null message, including an empty one,
                // shows at most an alert and stops the flow branches.
                ValidateOTPmobileForCA mVerifyOTPModel = (ValidateOTPmobileForCA) response;
                if (mVerifyOTPModel.volleyError == null) {
                    if(mVerifyOTPModel.getMessage()!=null){
                        if (!TextUtils.isEmpty(mVerifyOTPModel.getMessage())) {
                            if (mVerifyOTPModel.isMoveBack()) {
                                CustomDialog.showAlert(getContext(), getString(R.string.success), mVerifyOTPModel.getMessage(),
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                                CustomDialog.disableDialog();
                                                openMainActivity();
                                            }
                                        });
                                return;
                            } else if (!TextUtils.isEmpty(mVerifyOTPModel.getMessage()) && mVerifyOTPModel.isAgentKycStatus()) {
                                CustomDialog.showAlert(getContext(), getString(R.string.error), mVerifyOTPModel.getMessage());
                            }
                        }
                    }
                     else if (!TextUtils.isEmpty(getArguments().getString("user_type")) && getArguments().getString("user_type").equalsIgnoreCase("qr_sticker_mapping")){
                        getAllMerchantIds(mVerifyOTPModel.getCustId());
                    }
                    else if ("company_onboard".equalsIgnoreCase(getArguments().getString("user_type"))){
                        mCustomerId=mVerifyOTPModel.getCustId();
                        getAllBusinessLeads(mVerifyOTPModel.getCustId());
                    }
                    else if ("current_account".equalsIgnoreCase(getArguments().getString("user_type"))) {
                        // For current_account the customer id is kept, and a non-empty reply lead
                        // id replaces mLeadId. A Proprietorship then fetches Aadhaar details, and
                        // the reply to that may create the merchant through submitData.
                        mCustId = mVerifyOTPModel.getCustId();
                        if (mVerifyOTPModel.getLeadId() != null && !TextUtils.isEmpty(mVerifyOTPModel.getLeadId())) {
                            mLeadId = mVerifyOTPModel.getLeadId();
                        }
                        if ("Proprietorship".equalsIgnoreCase(getArguments().getString("entityType")))  {
                            getAadhaarDetails(mCustId);
                        }

                    } else if ("reseller".equalsIgnoreCase(getArguments().getString("user_type"))) {
                        // Reseller and QR merchant take the reply's lead id and fall back to
                        // "solution_lead_id" when it is empty. Example: a reply lead id "" with
                        // argument "L7" leaves mLeadId as "L7".
                        mCustId = mVerifyOTPModel.getCustId();
                        mLeadId = mVerifyOTPModel.getLeadId();
                        if (TextUtils.isEmpty(mLeadId)) {
                            mLeadId = getArguments().getString("solution_lead_id");
                        }
                        openChooseCureentAccountFragment();
                    }

                    else if ("qr_merchant".equalsIgnoreCase(getArguments().getString("user_type"))) {
                        mCustId = mVerifyOTPModel.getCustId();
                        mLeadId = mVerifyOTPModel.getLeadId();
                        if (TextUtils.isEmpty(mLeadId)) {
                            mLeadId = getArguments().getString("solution_lead_id");
                        }
                        // Opens the QR business detail screen with the customer and lead ids just
                        // stored.
                        openBusinessQrCodeBusinessDetailFragment();
                    }
                }else {
                    CustomDialog.showAlert(getContext(), getString(R.string.error), getString(R.string.default_error));
                }
            }
            else if (response instanceof ValidateOTPmobileForSA) {

                // Salary-account reply: the same message gate applies, then the customer and lead
                // ids are stored with the same "solution_lead_id" fallback before this fragment
                // stops listening.
                ValidateOTPmobileForSA validateOTPmobileForSA = (ValidateOTPmobileForSA) response;
                if (validateOTPmobileForSA.volleyError == null) {
                    if(validateOTPmobileForSA.getMessage()!=null){
                        if(!TextUtils.isEmpty(validateOTPmobileForSA.getMessage())){
                            if(validateOTPmobileForSA.isMoveBack()){
                                CustomDialog.showAlert(getContext(), getString(R.string.success), validateOTPmobileForSA.getMessage(),
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                                CustomDialog.disableDialog();
                                                openMainActivity();
                                            }
                                        });
                                return;
                            } else if (!TextUtils.isEmpty(validateOTPmobileForSA.getMessage()) && validateOTPmobileForSA.isAgentKycStatus()) {
                                CustomDialog.showAlert(getContext(), getString(R.string.error), validateOTPmobileForSA.getMessage());
                            }
                        }
                    }
                     else if ("salary_account".equalsIgnoreCase(getArguments().getString("user_type"))){

                        mCustId=validateOTPmobileForSA.getCustId();
                        mLeadId=validateOTPmobileForSA.getLeadId();
                        if (TextUtils.isEmpty(mLeadId)) {
                            mLeadId = getArguments().getString("solution_lead_id");
                        }
                        openEmployeeDetailFragment();
                    }
                }else {
                    CustomDialog.showAlert(getContext(), getString(R.string.error), getString(R.string.default_error));
                }
                        }
            else if (response instanceof AllBusinessListModel) {
                // Business list for the company_onboard flow. With at least one business, the
                // profile screen opens, flagged true, with the first entry's lead and KYB ids.
                // With none, the PAN screen opens with the whole list model and the KYC status
                // saved earlier.
                AllBusinessListModel allBusinessSROModel = (AllBusinessListModel) response;
                if (allBusinessSROModel.volleyError == null){
                    if (allBusinessSROModel.httpStatusCode == 200) {
                        if (allBusinessSROModel.getBusinesses() != null && allBusinessSROModel.getBusinesses().size() > 0) {
                            if (!TextUtils.isEmpty(allBusinessSROModel.getBusinesses().get(0).getLeadId())) {
                                // Empty ids leave leadId and kybLeadId at their previous values,
                                // which stay "" unless an earlier reply set them.
                                leadId = allBusinessSROModel.getBusinesses().get(0).getLeadId();
                            }
                            if (!TextUtils.isEmpty(allBusinessSROModel.getBusinesses().get(0).getKybBusinessId())) {
                                kybLeadId = allBusinessSROModel.getBusinesses().get(0).getKybBusinessId();
                            }
                            CompanyOnboardingProfileFragment companyOnboardingProfileFragment = CompanyOnboardingProfileFragment.newInstance(getArguments().getString("user_type"), getArguments().getString("user_mobile"),true, mCustomerId, leadId, kybLeadId);
                            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                            transaction.addToBackStack(CompanyOnboardingProfileFragment.class.getSimpleName());
                            transaction.replace(R.id.frame_root_container,companyOnboardingProfileFragment).commitAllowingStateLoss();
                            if (eventBus != null) {
                                eventBus.unregister(this);
                            }
                        } else {
                            PANFragment panFragment = PANFragment.newInstance(getArguments().getString("user_type"), mCustomerId, getArguments().getString("user_mobile"), allBusinessSROModel, isKycDone);
                            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                            transaction.addToBackStack(null);
                            transaction.replace(R.id.frame_root_container, panFragment).commitAllowingStateLoss();
                            if (eventBus != null) {
                                eventBus.unregister(this);
                            }
                        }
                    } else {
                        // A non-200 status shows the server message when there is one, else the
                        // generic error, and enables submit again.
                        if(allBusinessSROModel!=null && !TextUtils.isEmpty(allBusinessSROModel.getMessage())) {
                            CustomDialog.showAlert(getContext(), getString(R.string.error), allBusinessSROModel.getMessage());
                            CustomDialog.disableDialog();
                            hideProgressDialog2();
                            submitButton.setEnabled(true);
                            submitButton.setClickable(true);
                        }
                        else {
                            CustomDialog.showAlert(getContext(), getString(R.string.error), getString(R.string.default_error));
                            CustomDialog.disableDialog();
                            hideProgressDialog2();
                            submitButton.setEnabled(true);
                            submitButton.setClickable(true);
                        }

                    }
                } else {
                    CustomDialog.showAlert(getContext(), getString(R.string.error), getString(R.string.default_error));
                    CustomDialog.disableDialog();
                }
            }

            else if (response instanceof CreateMerchantModel) {
                submitButton.setOnClickListener(this);
                // Reply to the merchant creation started by submitData.
                CreateMerchantModel createMerchantModel = (CreateMerchantModel) response;
                hideProgressDialog2();
                if (createMerchantModel.volleyError == null) {
                    if (createMerchantModel.httpStatusCode == 200) {
                        // Error codes are compared as strings. "201" or "204" means created: the
                        // profile screen opens once the alert is confirmed, and submit stays
                        // disabled meanwhile so the code is not sent twice. "405" shows the
                        // message but keeps the user here with submit enabled; any other code
                        // shows the message as an error.
                        if (createMerchantModel.getErrorCode() != null && (createMerchantModel.getErrorCode().equalsIgnoreCase(String.valueOf(201)) || createMerchantModel.getErrorCode().equalsIgnoreCase(String.valueOf(204)))) {
                            CustomDialog.showAlert(getContext(), getString(R.string.success), createMerchantModel.getMessage(),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            CustomDialog.disableDialog();
                                            if (eventBus != null){
                                                eventBus.unregister(this);
                                            }
                                            openProfileFragment();
                                        }
                                    });
                            submitButton.setEnabled(false);
                            submitButton.setClickable(false);
                        } else if (createMerchantModel.getErrorCode() != null && (createMerchantModel.getErrorCode().equalsIgnoreCase(String.valueOf(405)))) {
                            CustomDialog.showAlert(getContext(), getString(R.string.success), createMerchantModel.getMessage(),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            CustomDialog.disableDialog();
                                        }
                                    });
                            submitButton.setEnabled(true);
                            submitButton.setClickable(true);
                           CustomDialog.disableDialog();
                        }
                        else {
                            CustomDialog.showAlert(getContext(), getString(R.string.error), createMerchantModel.getMessage());
                            CustomDialog.disableDialog();
                            submitButton.setEnabled(true);
                            submitButton.setClickable(true);
                        }
                    } else {
                        if(!TextUtils.isEmpty(createMerchantModel.getMessage())) {
                            CustomDialog.showAlert(getContext(), getString(R.string.error), createMerchantModel.getMessage());
                            CustomDialog.disableDialog();
                            hideProgressDialog2();
                            submitButton.setEnabled(true);
                            submitButton.setClickable(true);
                        }
                        else {
                            CustomDialog.showAlert(getContext(), getString(R.string.error), getString(R.string.default_error));
                            CustomDialog.disableDialog();
                            hideProgressDialog2();
                            submitButton.setEnabled(true);
                            submitButton.setClickable(true);
                        }

                    }
                } else {
                    hideProgressDialog2();
                    CustomDialog.showAlert(getContext(), getString(R.string.error), getString(R.string.default_error));
                    CustomDialog.disableDialog();
                    submitButton.setEnabled(true);
                    submitButton.setClickable(true);
                }

            }
            else if (response instanceof AadhaarDetailsForCA){
                // Aadhaar details for a current_account Proprietorship. On 200, submitData creates
                // the merchant when Aadhaar is not required. Other statuses show the server
                // message under a success title and then go to the main activity, or the generic
                // error when there is no message.
                AadhaarDetailsForCA aadhaarDetailsForCA=(AadhaarDetailsForCA)response;
                if (aadhaarDetailsForCA.httpStatusCode == 200) {
                    if (!aadhaarDetailsForCA.isAadhaarRequired()) {
                        submitData();
                    }
                } else {
                    if (aadhaarDetailsForCA.getMessage() != null && !TextUtils.isEmpty(aadhaarDetailsForCA.getMessage())) {
                        CustomDialog.showAlert(getContext(), getString(R.string.success), aadhaarDetailsForCA.getMessage(),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        CustomDialog.disableDialog();
                                        openMainActivity();
                                    }
                                });
                    } else {
                        CustomDialog.showAlert(getContext(), getString(R.string.error), getString(R.string.default_error));
                        CustomDialog.disableDialog();
                    }
                }
            }else if (response instanceof KycDeltaModel) {
                // Delta KYC reply from deltaKycCall. A 200 passes the flags to openNextFragment.
                // Other statuses show the message and then go to the main activity, or show the
                // generic error.
                KycDeltaModel model = (KycDeltaModel) response;
                if (model.httpStatusCode == 200) {
                    if(model!=null) {
                        openNextFragment(model);
                    }
                    else {
                        CustomDialog.showAlert(getContext(), getString(R.string.error), getString(R.string.default_error));
                    }
                } else {
                    if (model.getMessage() != null && !TextUtils.isEmpty(model.getMessage())) {
                        CustomDialog.showAlert(getContext(), getString(R.string.success), model.getMessage(),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        CustomDialog.disableDialog();
                                        openMainActivity();
                                    }
                                });
                    } else {
                        CustomDialog.showAlert(getContext(), getString(R.string.error), getString(R.string.default_error));
                    }
                }
                CustomDialog.disableDialog();
            }
            else if (response instanceof SendOTPMerchantModel) {
                // Resend reply. It counts only with HTTP 200, status "success" (case ignored) and
                // response code "01", and then a non-empty state becomes responseState. Example: a
                // resend returning state "s2" makes the next validation send "s2" rather than the
                // "state" argument.
                SendOTPMerchantModel model = (SendOTPMerchantModel) response;
                if (model.httpStatusCode == 200) {
                    if (response instanceof SendOTPMerchantModel) {
                        SendOTPMerchantModel sendOTPMerchantModel = (SendOTPMerchantModel) response;
                        if (sendOTPMerchantModel.getStatus() != null && sendOTPMerchantModel.getStatus().equalsIgnoreCase("success") && sendOTPMerchantModel.getResponseCode() != null && sendOTPMerchantModel.getResponseCode().equalsIgnoreCase("01")) {
                            if (!TextUtils.isEmpty(sendOTPMerchantModel.getState())) {
                                responseState = sendOTPMerchantModel.getState();
                            }
                            if (!TextUtils.isEmpty(sendOTPMerchantModel.getMessage()) && sendOTPMerchantModel.isAgentKycStatus()) {
                                CustomDialog.showAlert(getContext(), getString(R.string.alert), sendOTPMerchantModel.getMessage());
                            }
                        } else if (!TextUtils.isEmpty(sendOTPMerchantModel.getMessage()) && sendOTPMerchantModel.isAgentKycStatus()) {
                            CustomDialog.showAlert(getContext(), getString(R.string.error), sendOTPMerchantModel.getMessage());
                        }
                    }
                } else {
                    CustomDialog.showAlert(getContext(), getString(R.string.error), getString(R.string.default_error));
                }
                CustomDialog.disableDialog();

            } else if (response instanceof AllMerchantIdListModel) {
                // Merchant ids for qr_sticker_mapping. The list goes to the host activity, matched
                // by simple class name, so only StartNewActivity and OnBoardMerchantActivity
                // receive it. The additional mobile number screen then opens with the same list.
                AllMerchantIdListModel model = (AllMerchantIdListModel) response;
                if (model.httpStatusCode == 200) {
                    if (model != null) {
                        if (getActivity().getClass().getSimpleName().equalsIgnoreCase("StartNewActivity")) {
                            ((StartNewActivity) getActivity()).setMidList(model.getMerchantIds());
                        } else if (getActivity().getClass().getSimpleName().equalsIgnoreCase("OnBoardMerchantActivity")) {
                            ((OnBoardMerchantActivity) getActivity()).setMidList(model.getMerchantIds());
                        }
                        AdditionalMobileNumberFragment additionalMobileNumberFragment = AdditionalMobileNumberFragment.newInstance(getArguments().getString("user_mobile", ""),model.getMerchantIds());
                        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                        transaction.addToBackStack(null);
                        transaction.replace(R.id.frame_root_container, additionalMobileNumberFragment).commitAllowingStateLoss();
                        if (eventBus != null) {
                            eventBus.unregister(this);
                        }
                    } else {
                        CustomDialog.showAlert(getContext(), getString(R.string.error), getString(R.string.default_error));
                    }

                } else {
                    if (model.getMessage() != null && !TextUtils.isEmpty(model.getMessage())) {
                        CustomDialog.showAlert(getContext(), getString(R.string.success), model.getMessage(),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        CustomDialog.disableDialog();
                                        openMainActivity();
                                    }
                                });
                    } else {
                        CustomDialog.showAlert(getContext(), getString(R.string.error), getString(R.string.default_error));
                    }
                }

            }  else if (response instanceof UpgradeKycModelMGM) {
                // DIY KYC upgrade reply. Codes "201" and "204" mean done. The message is the DIY
                // variant when the shared-preference DIY flag is "true", else the standard one,
                // and "" when the chosen one is empty.
                UpgradeKycModelMGM upgradeKyCModelMGM = (UpgradeKycModelMGM) response;
                if (upgradeKyCModelMGM.volleyError == null) {
                    if (upgradeKyCModelMGM.httpStatusCode == 200) {
                              hideProgressDialog2();
                            if (upgradeKyCModelMGM.getErrorCode() != null && (upgradeKyCModelMGM.getErrorCode().equalsIgnoreCase("201") || upgradeKyCModelMGM.getErrorCode().equalsIgnoreCase("204"))) {
                                String kycMessage = "";
                                if ("true".equalsIgnoreCase(!TextUtils.isEmpty(GoldenGateSharedPrefs.INSTANCE.getggDiyUser(getActivity())) ? GoldenGateSharedPrefs.INSTANCE.getggDiyUser(getActivity()) : "")) {
                                    kycMessage = !TextUtils.isEmpty(upgradeKyCModelMGM.getKycMessageForDiyUser()) ? upgradeKyCModelMGM.getKycMessageForDiyUser() : "";
                                }else {
                                    kycMessage = !TextUtils.isEmpty(upgradeKyCModelMGM.getKycMessage()) ? upgradeKyCModelMGM.getKycMessage() : "";
                                }

                                // Updates the image status rows in the local database for this
                                // mobile and the KYC user type under the current user id; a
                                // positive count of updated rows starts the sync service, zero
                                // starts nothing.
                                if (GoldenGateDb.getInstance(getContext()).updateImageStatus(getArguments().getString("user_mobile"), Constants.USER_TYPE_KYC, GoldenGateSharedPrefs.INSTANCE.getUserId(getContext())) > 0) {
                                    startSyncService();
                                }
                                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                                transaction.addToBackStack(null);
                                // The success screen receives "ForDIYUser" and the chosen message,
                                // and this fragment stops listening.
                                transaction.replace(R.id.frame_root_container, SuccessFragment.newInstance(getArguments().getString("user_mobile"), "ForDIYUser", null, null, getArguments().getString("user_type"), "", "",kycMessage)).commitAllowingStateLoss();
                                if (eventBus != null) {
                                    eventBus.unregister(this);
                                }
                            } else if (!TextUtils.isEmpty(upgradeKyCModelMGM.getMessage()) && upgradeKyCModelMGM.isAgentKycStatus()) {
                                hideProgressDialog2();
                                CustomDialog.showAlert(getActivity(), getString(R.string.error), upgradeKyCModelMGM.getMessage());
                                CustomDialog.disableDialog();
                            }
                    } else {
                        if (!TextUtils.isEmpty(upgradeKyCModelMGM.getMessage()) && upgradeKyCModelMGM.isAgentKycStatus()) {
                            hideProgressDialog2();
                            CustomDialog.showAlert(getActivity(), getString(R.string.error), upgradeKyCModelMGM.getMessage());
                            CustomDialog.disableDialog();
                        } else {
                            hideProgressDialog2();
                            CustomDialog.showAlert(getActivity(), getString(R.string.error), getString(R.string.default_error));
                            CustomDialog.disableDialog();
                        }
                    }
                } else {
                    hideProgressDialog2();
                    CustomDialog.showAlert(getActivity(), getString(R.string.error), getString(R.string.default_error));
                    CustomDialog.disableDialog();
                }
            }
            // Runs after every branch except those that returned early.
            CustomDialog.disableDialog();
        }
    }
    /**
     * Kept so openNextFragment, which runs only after the delta KYC reply, passes the same flag to
     * the customer status screen.
     */
    private boolean isDeltaPrime = false;

    /**
     * Picks the customer status route. qr_sticker_mapping goes to the merchant id lookup, and an
     * empty kycType opens CustomerStatusFragment at once. Any other kycType first fetches delta
     * KYC info. Example: kycType "" opens the screen right away, while "min" waits for the
     * KycDeltaModel reply.
     */
    private void launchCustomerStatusScreen(boolean isDeltaPrime, String kycType, String custId) {
        // The parameter has the same name as the field, so this.isDeltaPrime is needed to store
        // it.
        this.isDeltaPrime = isDeltaPrime;
        if (!TextUtils.isEmpty(getArguments().getString("user_type")) && "qr_sticker_mapping".equalsIgnoreCase(getArguments().getString("user_type"))){
            getAllMerchantIds(custId);
        } else if (TextUtils.isEmpty(kycType)) {

            // Pass all the variable for the customer status screen of the user type application
            CustomerStatusFragment fragment = CustomerStatusFragment.newInstance(getArguments().getString("user_mobile", ""), getArguments().getString("user_type"), kycType, isDeltaPrime, custId);

            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
            transaction.addToBackStack(null);
            transaction.replace(R.id.frame_root_container, fragment).commitAllowingStateLoss();
           if (eventBus != null){
               eventBus.unregister(this);
           }
        } else {
            deltaKycCall(custId, kycType, isDeltaPrime);
        }
    }

    /**
     * getting data from the Jsonstring sent before and send to the server side
     * @return formdata
     */
    public String dataSendToServer(){
        JSONObject jsonObject = null;
        try {
            // Parsing and serializing again turns the stored json string into JSONObject's compact
            // form before it is sent.
            jsonObject = new JSONObject(mJsonString);
        } catch (JSONException e) {
            Log.e("Exception", "Json parsing exception", e);
        }
        return jsonObject.toString();
    }

    /**
     * Validates the entered OTP against the server side
     */
    private void validateOTP() {
        // Calls CustomDialog.disableDialog first. When online, it disables submit and shows the
        // verifying dialog until OnEvent receives a reply.
        CustomDialog.disableDialog();
        if (Utils.isNetworkAvailable(getActivity())) {
            submitButton.setClickable(false);
            submitButton.setEnabled(false);
            showProgressDialog(getString(R.string.verifying_otp));
            // state from the latest send otp response, else the one passed in
            String stateString;
            if (responseState != null) {
                stateString = responseState;
            } else {
                stateString = getArguments().getString("state");
            }
            try {
                // Branch order decides the request. The IVR action beats every user_type, an
                // Individual salary-account flow comes before the general Individual branch, and
                // the final else covers any user_type not listed.
                if ("kyc_lead".equalsIgnoreCase(getArguments().getString("action"))) {
                    validateOtpForIvr();
                } else if ("Individual".equalsIgnoreCase(userType) && "salary_account".equalsIgnoreCase(individualSolutionType)){
                    // Consent uses the consent validation request, otherwise the salary-account
                    // request; both pass the solution type twice, as the type and as the last
                    // value.
                    if (consentValue) {
                        GoldenGateVolley.getRequestQueue(getActivity()).add(RequestCreator.getInstance().validateOTPConsentRequest(getActivity(), getOtpValue().trim(), stateString, getArguments().getString("user_mobile"),individualSolutionType,"KYC",Utils.getSolutionType(getActivity(),getArguments().getString("user_type"),"KYC"),individualSolutionType));
                    }else {
                        GoldenGateVolley.getRequestQueue(getActivity()).add(RequestCreator.getInstance().validateOTPIndividualSalaryAccRequest(getActivity(), getOtpValue().trim(), stateString, getArguments().getString("user_mobile"),individualSolutionType,"KYC",Utils.getSolutionType(getActivity(),getArguments().getString("user_type"),"KYC"),individualSolutionType));

                    }

                }
                else if ("Individual".equalsIgnoreCase(getArguments().getString("user_type")) || "kyc_tnc".equalsIgnoreCase(getArguments().getString("user_type"))) {
                    // DIY Individual or kyc_tnc users validate with type "mgm_kyc_tnc"; others
                    // send their own user_type.
                    if ("true".equalsIgnoreCase(GoldenGateSharedPrefs.INSTANCE.getggDiyUser(getActivity())) && mJsonString != null) {
                        GoldenGateVolley.getRequestQueue(getActivity()).add(RequestCreator.getInstance().validateOTPMerchantRequest(getActivity(), getOtpValue().trim(), stateString, getArguments().getString("user_mobile"), "mgm_kyc_tnc", "KYC",Utils.getSolutionType(getActivity(),getArguments().getString("user_type"),"KYC")));
                    } else {
                        GoldenGateVolley.getRequestQueue(getActivity()).add(RequestCreator.getInstance().validateOTPMerchantRequest(getActivity(), getOtpValue().trim(), stateString, getArguments().getString("user_mobile"), getArguments().getString("user_type"),"KYC",Utils.getSolutionType(getActivity(),getArguments().getString("user_type"),"KYC")));
                    }
                } else if ("qr_sticker_mapping".equalsIgnoreCase(getArguments().getString("user_type"))){
                    GoldenGateVolley.getRequestQueue(getActivity()).add(RequestCreator.getInstance().validateOTPMerchantRequest(getActivity(), getOtpValue().trim(), stateString, getArguments().getString("user_mobile"), getArguments().getString("user_type"),"",""));

                }
                else if ("company_onboard".equalsIgnoreCase(getArguments().getString("user_type"))){
                    // company_onboard validates as "company" with "INDIVIDUAL", and the user_type
                    // goes as the last value.
                    GoldenGateVolley.getRequestQueue(getActivity()).add(RequestCreator.getInstance().validateOTPMerchantRequest(getActivity(), getOtpValue().trim(), stateString, getArguments().getString("user_mobile"), "company","INDIVIDUAL",getArguments().getString("user_type")));

                }
                 else if ("current_account".equalsIgnoreCase(getArguments().getString("user_type"))) {
                     // This local mLeadId hides the field, so the field keeps its value. Lead and
                     // KYB ids come from the business profile, with an empty id becoming "". The
                     // profile must be non-null here; otherwise the NullPointerException lands in
                     // the catch below, which enables submit again.
                     String mLeadId = !TextUtils.isEmpty(businessProfileModel.getBusinessSRO().getLeadId()) ? businessProfileModel.getBusinessSRO().getLeadId() : "";
                     String mKybLeadId = !TextUtils.isEmpty(businessProfileModel.getBusinessSRO().getKybBusinessId()) ? businessProfileModel.getBusinessSRO().getKybBusinessId() : "";
                     GoldenGateVolley.getRequestQueue(getActivity()).add(RequestCreator.getInstance().validateOTPMerchantRequestForCA(getActivity(), getOtpValue().trim(), stateString, getArguments().getString("user_mobile"), "company_ca",getArguments().getString("entityType"), "current_account", mLeadId,mKybLeadId));
                }

                 else if ("reseller".equalsIgnoreCase(getArguments().getString("user_type"))) {
                     String mLeadId = !TextUtils.isEmpty(businessProfileModel.getBusinessSRO().getLeadId()) ? businessProfileModel.getBusinessSRO().getLeadId() : "";
                     String mKybLeadId = !TextUtils.isEmpty(businessProfileModel.getBusinessSRO().getKybBusinessId()) ? businessProfileModel.getBusinessSRO().getKybBusinessId() : "";
                     // Reseller validates as "Merchant" with the value
                     // Utils.conversionForEntityTypeValue gives for "Proprietorship", whatever
                     // entityType argument was passed.
                     GoldenGateVolley.getRequestQueue(getActivity()).add(RequestCreator.getInstance().validateOTPMerchantRequestForCA(getActivity(), getOtpValue().trim(), stateString, getArguments().getString("user_mobile"), "Merchant", Utils.conversionForEntityTypeValue("Proprietorship"), "reseller",mLeadId,mKybLeadId));

                }
                else if ("salary_account".equalsIgnoreCase(getArguments().getString("user_type"))){
                     String mLeadId = !TextUtils.isEmpty(businessProfileModel.getBusinessSRO().getLeadId()) ? businessProfileModel.getBusinessSRO().getLeadId() : "";
                     String mKybLeadId = !TextUtils.isEmpty(businessProfileModel.getBusinessSRO().getKybBusinessId()) ? businessProfileModel.getBusinessSRO().getKybBusinessId() : "";
                     // The salary-account request also sends the "tncSkip" flag, which is false
                     // when the overload used did not set it.
                     GoldenGateVolley.getRequestQueue(getActivity()).add(RequestCreator.getInstance().validateOTPMerchantRequestForSA(getActivity(), getOtpValue().trim(), stateString, getArguments().getString("user_mobile"),"company_sa",getArguments().getString("entityType"), "salary_account",mLeadId,mKybLeadId,getArguments().getBoolean("tncSkip")));

                }
                else if ("offline_payments".equalsIgnoreCase(getArguments().getString("user_type"))){
                    String mLeadId = !TextUtils.isEmpty(businessProfileModel.getBusinessSRO().getLeadId()) ? businessProfileModel.getBusinessSRO().getLeadId() : "";
                    String mKybLeadId = !TextUtils.isEmpty(businessProfileModel.getBusinessSRO().getKybBusinessId()) ? businessProfileModel.getBusinessSRO().getKybBusinessId() : "";
                    // offline_payments and qr_merchant both use the CA request with "Merchant" and
                    // the entityType argument, differing only in the flow name sent.
                    GoldenGateVolley.getRequestQueue(getActivity()).add(RequestCreator.getInstance().validateOTPMerchantRequestForCA(getActivity(), getOtpValue().trim(),stateString, getArguments().getString("user_mobile"),"Merchant",getArguments().getString("entityType"),"offline_payments",mLeadId,mKybLeadId));
                }
                else if("qr_merchant".equalsIgnoreCase(getArguments().getString("user_type"))){
                    String mLeadId = !TextUtils.isEmpty(businessProfileModel.getBusinessSRO().getLeadId()) ? businessProfileModel.getBusinessSRO().getLeadId() : "";
                    String mKybLeadId = !TextUtils.isEmpty(businessProfileModel.getBusinessSRO().getKybBusinessId()) ? businessProfileModel.getBusinessSRO().getKybBusinessId() : "";
                    GoldenGateVolley.getRequestQueue(getActivity()).add(RequestCreator.getInstance().validateOTPMerchantRequestForCA(getActivity(), getOtpValue().trim(),stateString, getArguments().getString("user_mobile"),"Merchant",getArguments().getString("entityType"),"qr_merchant",mLeadId,mKybLeadId));
                }

                else {
                    // Every other user_type validates as "Merchant" with "INDIVIDUAL", and the
                    // user_type goes as the last value.
                    GoldenGateVolley.getRequestQueue(getActivity()).add(RequestCreator.getInstance().validateOTPMerchantRequest(getActivity(), getOtpValue().trim(), stateString, getArguments().getString("user_mobile"), "Merchant","INDIVIDUAL",getArguments().getString("user_type")));
                }

                // The analytics event name depends on user_type and is sent only after the request
                // was queued without an exception; user types not listed send no event here.
                if ("reseller_merchant".equalsIgnoreCase(getArguments().getString("user_type")))  {
                    Utils.sendCustomEventWithMap("reseller_validate_otp_clicked", mEventCapture, getActivity());
                } else if ("p2p_merchant".equalsIgnoreCase(getArguments().getString("user_type"))) {
                    Utils.sendCustomEventWithMap("merchant_validate_otp_clicked", mEventCapture, getActivity());
                } else if ("p2p_100k".equalsIgnoreCase(getArguments().getString("user_type"))) {
                    Utils.sendCustomEventWithMap("p2p_100k_validate_otp_clicked", mEventCapture, getActivity());
                } else if ("business_correspondent".equalsIgnoreCase(getArguments().getString("user_type"))) {
                    Utils.sendCustomEventWithMap("bca_validate_otp_clicked", mEventCapture, getActivity());
                } else if ("banking_merchant".equalsIgnoreCase(getArguments().getString("user_type"))) {
                    Utils.sendCustomEventWithMap("banking_outlet_validate_otp_clicked", mEventCapture, getActivity());
                } else if ("current_account".equalsIgnoreCase(getArguments().getString("user_type"))) {
                    Utils.sendCustomEventWithMap("current_account_paytm_code_verify_clicked", mEventCapture, getActivity());
                } else if ("company_onboard".equalsIgnoreCase(getArguments().getString("user_type"))) {
                    Utils.sendCustomEventWithMap("business_profile_paytm_code_verify_clicked", mEventCapture, getActivity());
                }
            } catch (Exception ex) {
                // An exception while building or queuing enables submit again for another try; it
                // is only logged.
                submitButton.setClickable(true);
                submitButton.setEnabled(true);
                Log.e("Exception", "network exception", ex);
            }
        } else {
            CustomDialog.showAlert(getActivity(), getString(R.string.error), getString(R.string.network_error));
            CustomDialog.disableDialog();
            submitButton.setClickable(true);
            submitButton.setEnabled(true);
        }
    }

    /**
     * Final cleanup: dismisses the dialog and stops listening, covering exits that did not go
     * through a navigation method.
     */
    @Override
    public void onDestroy() {
        hideProgressDialog2();
        if (eventBus != null) {
            eventBus.unregister(this);
        }
        super.onDestroy();
    }

    /**
     * The dialog is indeterminate and not cancelable, so Back cannot dismiss it while a request
     * runs. It does nothing if a dialog is already set, so chained requests keep the one already
     * shown.
     */
    protected void showProgressDialog(String message) {
        if (mProgressDialog == null) {
            mProgressDialog = ProgressDialog.show(getActivity(), null, message, true, false);
        }
    }

    /**
     * isCall picks the call wording; the only caller passes false, so the text-message wording is
     * used.
     */
    protected void showResendProgressDialog(boolean isCall) {
        if (mProgressDialog == null) {
            if (isCall) {
                mProgressDialog = ProgressDialog.show(getActivity(), null, getString(R.string.resending_otp_on_call), true, false);
            } else{
                mProgressDialog = ProgressDialog.show(getActivity(), null, getString(R.string.resending_otp), true, false);
            }
        }
    }

    /**
     * Also runs the base class's hide; the reference is dropped only after dismissing a dialog
     * that is showing.
     */
    @Override
    public void hideProgressDialog2() {
        super.hideProgressDialog2();
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    /**
     * Passes each touch to mGestureDetector and returns true, consuming the event.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        mGestureDetector.onTouchEvent(event);
        return true;
    }

    /**
     * Called through ISwipeRefreshInterface; it treats the refresh as a failed load, dismissing
     * the dialog and showing the generic error.
     */
    @Override
    public void swipeRefresh() {
        hideProgressDialog2();
        CustomDialog.showAlert(getActivity(), getString(R.string.error), getString(R.string.default_error));
        CustomDialog.disableDialog();
    }

    private String mKycTypeUnusedGuard;

    /**
     * Customer id from CA-style and salary-account replies; submitData sends it, and the QR
     * business detail screen receives it.
     */
    private String mCustId;

    /**
     * Stores the customer id and KYC type for openNextFragment, shows the wait dialog, and queues
     * the delta KYC request with the prime flag.
     */
    private void deltaKycCall(String custId, String kycType,boolean isDeltaPrime) {
        mCustomerId = custId;
        mKycType = kycType;
        showProgressDialog(getString(R.string.please_wait));
        GoldenGateVolley.getRequestQueue(getActivity()).add(RequestCreator.getInstance().getDeltaKycInfo(getActivity(), custId, isDeltaPrime));
    }

    /**
     * Opens customer status with the delta model only when PAN, Aadhaar and bank details are all
     * reported false; the fragment stops listening either way.
     */
    private void openNextFragment(KycDeltaModel model) {
        if (!model.isPan() && !model.isAadhaar() && !model.isBankDetail()) {
            CustomerStatusFragment fragment = CustomerStatusFragment.newInstance(getArguments().getString("user_mobile", ""), getArguments().getString("user_type"), mKycType, isDeltaPrime, mCustomerId, model);
            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
            transaction.addToBackStack(null);
            transaction.replace(R.id.frame_root_container, fragment).commitAllowingStateLoss();
        }
        if (eventBus != null) {
            eventBus.unregister(this);
        }

    }

    /**
     * Looks up all merchant ids for a customer behind the wait dialog; offline it shows the
     * network error and sends nothing.
     */
    public void getAllMerchantIds(String custId){
        if (Utils.isNetworkAvailable(getContext())){
            showProgressDialog(getString(R.string.please_wait));
            GoldenGateVolley.getRequestQueue(getContext()).add(RequestCreator.getInstance().getAllMerchantIds(getContext(),custId));
        }
        else {
            CustomDialog.showAlert(getActivity(), getString(R.string.error), getString(R.string.network_error));

        }
    }
    /**
     * Fetches the business profiles of a customer behind the wait dialog; offline it shows the
     * network error and sends nothing.
     */
    public void getAllBusinessLeads(String custId){
        if (Utils.isNetworkAvailable(getContext())){
            showProgressDialog(getString(R.string.please_wait));
            GoldenGateVolley.getRequestQueue(getContext()).add(RequestCreator.getInstance().getAllBusinessProfileData(getContext(), custId));
        }
        else {
            CustomDialog.showAlert(getActivity(), getString(R.string.error), getString(R.string.network_error));

        }
    }

    /**
     * Fetches Aadhaar details for the customer with the entityType argument and "current_account";
     * offline it shows the network error and sends nothing.
     */
    private void getAadhaarDetails(String custmerId) {
        if (Utils.isNetworkAvailable(getContext())) {
            showProgressDialog(getString(R.string.please_wait));
            GoldenGateVolley.getRequestQueue(getContext()).add(RequestCreator.getInstance().getAadhaarDetails(getContext(), custmerId,getArguments().getString("entityType"),"current_account"));
        } else {
            CustomDialog.showAlert(getActivity(), getString(R.string.error), getString(R.string.network_error));

        }
    }

    /**
     * Ids taken from the first business in a business list reply; they keep earlier values when
     * the reply's ids are empty.
     */
    private String kybLeadId = "";
    private String leadId = "";
    /**
     * KYC status from the company_onboard validation reply, passed to the PAN screen when no
     * business exists yet.
     */
    private boolean isKycDone;

    /**
     * Creates the current-account merchant from the form data, mCustId, the entity type and
     * mLeadId; offline it shows the network error and dismisses the dialog.
     */
    private void submitData() {
        if (Utils.isNetworkAvailable(getActivity())) {
            showProgressDialog(getString(R.string.please_wait));
            GoldenGateVolley.getRequestQueue(getContext()).add(RequestCreator.getInstance().createMerchantRequestForCompany(getContext(),getMerchantFormData(),mCustId,getArguments().getString("entityType"),"current_account",mLeadId));

        } else {
            CustomDialog.showAlert(getContext(), getString(R.string.error), getString(R.string.network_error));
            hideProgressDialog2();
        }
    }

    /**
     * Builds the merchant form with two declaration flags set true and the current lead id.
     * Example: mLeadId "L7" gives {"fATCADeclared":true,"sharingoSV":true,"lead_id":"L7"}. A
     * JSONException falls back to an empty object, "{}".
     */
    private String getMerchantFormData() {
        JSONObject jsonObject=null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("fATCADeclared",true);
            jsonObject.put("sharingoSV",true);
            jsonObject.put("lead_id",mLeadId);
        } catch (JSONException e) {
            Log.e("Exception", "Json parsing exception", e);
            jsonObject = new JSONObject();
        }
        return String.valueOf(jsonObject);
    }


    private void openSolutionResellerFragment() {
        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.frame_root_container, BCAOnboardingMerchantFragment.newInstance(getArguments().getString("user_type"), "", "","start_new", getArguments().getString("user_mobile"),true,getArguments().getString("merchant_individual_id"))).commitAllowingStateLoss();
        if (eventBus != null && eventBus.isRegistered(this)) {
            eventBus.unregister(this);
        }
    }

    private void openEmployeeDetailFragment() {
        if (eventBus != null && eventBus.isRegistered(this)) {
            eventBus.unregister(this);
        }
    }

    /**
     * Stops listening before replacing the fragment, so no reply reaches this screen once it is
     * gone. The KYB id comes from the business profile, which must be non-null here.
     */
    private void openBusinessQrCodeBusinessDetailFragment(){
        if (eventBus != null && eventBus.isRegistered(this)) {
            eventBus.unregister(this);
        }
        replaceFragment(BusinessQrCodeBasicDetailFragment.newInstance(getArguments().getString("user_mobile"),mCustId,mLeadId,businessProfileModel.getBusinessSRO().getKybBusinessId(),getArguments().getString("entityType"),businessProfileModel,getArguments().getString("user_type")), R.id.frame_root_container,false);

    }

    private void openChooseCureentAccountFragment() {
    }

    /**
     * Validates the OTP for the IVR kyc flow
     */
    private void validateOtpForIvr() {
        // The IVR path sends the state from the latest resend, else the one from the arguments,
        // with type "kyc_lead".
        GoldenGateVolley.getRequestQueue(getActivity()).add(RequestCreator.getInstance().validateOTPMerchantRequest(getActivity(), getOtpValue(), responseState != null ? responseState : getArguments().getString("state"), getArguments().getString("user_mobile"), "kyc_lead","KYC",Utils.getSolutionType(getActivity(),getArguments().getString("user_type"),"KYC")));
    }

    private void launchKycScreen(String kycType,ValidateUserOtpModel validateUserOtpModel) {
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.addToBackStack(null);
        if (eventBus != null) {
            eventBus.unregister(this);
        }
    }
}

/*
 * Drives the login screen: it checks the mobile number and password, asks for runtime permissions
 * on newer Android versions, and then sends a login request through the Volley request queue. Each
 * network answer comes back as an EventBus event to OnEvent, which moves the login on by subclass.
 * A login or OTP code is exchanged for a token, the token is used to fetch user details, and the
 * details lead to an access check. A successful check either reports to the host through
 * onUserValidated or opens NewAgentSignUpActivity. mAccessToken carries the token from the token
 * step to the access step, and the fragment must stay registered on the bus while requests are
 * pending, or their answers are lost. An OTP dialog and an SMS receiver are added to the path when
 * the login answer asks for a one-time password.
 */
package com.paytm.goldengate.auth.fragments;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.paytm.goldengate.R;
import com.paytm.goldengate.auth.activities.LoginActivity;
import com.paytm.goldengate.auth.activities.NewAgentSignUpActivity;
import com.paytm.goldengate.auth.dialogs.LoginOtpDialog;
import com.paytm.goldengate.auth.listeners.ILoginOTPListener;
import com.paytm.goldengate.common.ISmsListener;
import com.paytm.goldengate.common.PermissionUtil;
import com.paytm.goldengate.common.SmsReceiver;
import com.paytm.goldengate.dynamicFormGenerator.widgets.RoboTextView;
import com.paytm.goldengate.main.activities.ChangeBaseUrlActivity;
import com.paytm.goldengate.main.interfaces.ISwipeRefreshInterface;
import com.paytm.goldengate.network.GoldenGateVolley;
import com.paytm.goldengate.network.IDataModel;
import com.paytm.goldengate.network.RequestCreator;
import com.paytm.goldengate.network.models.ACLModel;
import com.paytm.goldengate.network.models.FaqModel;
import com.paytm.goldengate.network.models.GetTokenModel;
import com.paytm.goldengate.network.models.LoginModel;
import com.paytm.goldengate.network.models.ResendLoginOTPModel;
import com.paytm.goldengate.network.models.UserDetailsModel;
import com.paytm.goldengate.network.models.ValidateOTPModel;
import com.paytm.goldengate.utilities.Constants;
import com.paytm.goldengate.utilities.CustomDialog;
import com.paytm.goldengate.utilities.GoldenGateSharedPrefs;
import com.paytm.goldengate.utilities.LocaleHelper;
import com.paytm.goldengate.utilities.Log;
import com.paytm.goldengate.utilities.Utils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Besides handling clicks, the fragment is the callback target for LoginOtpDialog (resend,
 * call-me, OTP entered) and for SmsReceiver (incoming messages), and it answers swipeRefresh as a
 * failed request.
 */
public class LoginFragment extends Fragment implements View.OnClickListener, ILoginOTPListener, ISmsListener, ISwipeRefreshInterface {

    private TextInputLayout mETMobileLayout;
    private TextInputLayout mETPasswordLayout;
    private TextInputEditText mETMobileEmail;
    private RoboTextView mTvShowHide;
    private RoboTextView mForgotPassword;
    private Button mLoginButton;
    private TextInputEditText mETPassword;
    private LinearLayout mPlayStoreLayout;
    private View mView;
    private EventBus mEventBus;
    private ProgressDialog mProgressDialog;
    private ProgressDialog mProgressDialogACL;
    private OnFragmentInteractionListener mListener;
    /**
     * True while the password is masked and the toggle offers "show"; the show/hide click flips
     * it, and updateText reads it so the label stays right after a language change.
     */
    private boolean mShowPassword = true;
    /**
     * The spinner's first onItemSelected callback comes from the initial selection, not from the
     * user, so it is dropped; onActivityCreated applies the saved language itself.
     */
    private boolean mIsSpinnerFirstCall = true;

    private TextView mTvChooseLanguage;
    private Spinner mSpinnerLanguage;
    /**
     * Set from GetTokenModel and reused for the user-details and access-check requests; it is
     * written to shared preferences only in the ACL 200-with-permissions and 204 branches of
     * OnEvent.
     */
    private String mAccessToken;
    /**
     * Holds the OTP dialog currently on screen; showLoginOtpDialog replaces it, the resend and SMS
     * paths talk to it, and it is dismissed when user details arrive.
     */
    private LoginOtpDialog mLoginOtpDialog;
    /**
     * Remembers whether the pending resend request asked for a call (true) or an SMS (false), so
     * the ResendLoginOTPModel answer goes to onOtpOnCallSuccess or onResendOtpSuccess.
     */
    private boolean isOTPCall;
    RelativeLayout rootLayout;
    /**
     * Non-null exactly while the receiver is registered; registerSmsReceiver and
     * unregisterSmsReceiver use null as their registered flag, which prevents double registration
     * or unregistration.
     */
    private SmsReceiver mSmsReceiver;
    private Button mDeveloperOption;
    private TextView mTvSeller;

    /**
     * Passed with the sign-up link analytics event; nothing in this class adds entries, so the
     * event carries an empty map.
     */
    Map<String, Object> eventParams = new HashMap<>();
    public LoginFragment() {
        // Required empty public constructor
    }

    /**
     * Factory method to create a new instance of this fragment.
     *
     * @return A new instance of fragment LoginFragment.
     */
    public static LoginFragment newInstance() {
        // No arguments bundle is set, so the fragment needs no saved arguments to restore.
        LoginFragment fragment = new LoginFragment();

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_login, container, false);
    }

    /**
     * All view setup happens here rather than in onCreateView, once getView returns the inflated
     * layout; initViews must run first because the spinner code below uses fields it assigns.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mView = getView();
        mEventBus = EventBus.getDefault();

        initViews();

        mDeveloperOption = (Button) mView.findViewById(R.id.developer_option);

        // The developer option is wired to open ChangeBaseUrlActivity but is then hidden with
        // GONE, so its click branch is reachable only if this visibility changes.
        mDeveloperOption.setOnClickListener(this);

        mDeveloperOption.setVisibility(View.GONE);

        // The spinner shows labels from supported_languages, while the chosen position indexes
        // supported_language_local to get the locale code, so the two arrays must keep the same
        // length and order.
        ArrayAdapter<CharSequence> spinnerAdapter = ArrayAdapter.createFromResource(getContext(),
                R.array.supported_languages, R.layout.layout_spinner_language_support);

        // Drop down layout style - list view with radio button
        spinnerAdapter.setDropDownViewResource(android.R.layout.select_dialog_singlechoice);

        // attaching data adapter to spinner
        mSpinnerLanguage.setAdapter(spinnerAdapter);

        mSpinnerLanguage.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override

            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Every callback after the first applies the locale code at the selected position,
                // for example position 1 takes element 1 of supported_language_local.
                if (!mIsSpinnerFirstCall) {
                    String language = getResources().getStringArray(R.array.supported_language_local)[i];
                    changeCurrentUiLanguage(language);
                } else {
                    mIsSpinnerFirstCall = false;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // The saved language is looked up in the locale-code array with Arrays.binarySearch, the
        // found position is selected in the spinner, and the locale is applied directly because
        // the resulting first selection callback is skipped.
        String language = GoldenGateSharedPrefs.INSTANCE.getCurrentLanguage(getContext());
        String[] items = getResources().getStringArray(R.array.supported_language_local);
        int spinnerId = Arrays.binarySearch(items, language);
        mSpinnerLanguage.setSelection(spinnerId);
        changeCurrentUiLanguage(language);

    }

    /**
     * Finds every view used later by id and attaches click listeners and the shared text watcher;
     * the fields set here are used by updateText, onClick and isDataValid.
     */
    private void initViews() {

        rootLayout = (RelativeLayout) mView.findViewById(R.id.rlRoot);
        mTvShowHide = (RoboTextView) mView.findViewById(R.id.fragment_login_password_show_hide);
        mETMobileLayout = (TextInputLayout) mView.findViewById(R.id.float_edit_mobile);
        mETPasswordLayout = (TextInputLayout) mView.findViewById(R.id.float_edit_password);
        mETMobileEmail = (TextInputEditText) mView.findViewById(R.id.fragment_login_et_mobile);
        mETPassword = (TextInputEditText) mView.findViewById(R.id.fragment_login_et_password);
        mForgotPassword = (RoboTextView) mView.findViewById(R.id.fragment_login_forgot_password);
        mPlayStoreLayout = (LinearLayout) mView.findViewById(R.id.fragment_play_store_layout);
        mLoginButton = (Button) mView.findViewById(R.id.button_login);
        mTvChooseLanguage = (TextView) mView.findViewById(R.id.fragment_login_tv_choose_your_language);
        mSpinnerLanguage = (Spinner) mView.findViewById(R.id.fragment_login_spnr_choose_your_language);

        // set listeners
        mPlayStoreLayout.setOnClickListener(this);
        mLoginButton.setOnClickListener(this);
        mForgotPassword.setOnClickListener(this);
        mTvShowHide.setOnClickListener(this);

        // Errors are enabled once for the mobile layout, while the text watcher turns password
        // errors off on each edit and isDataValid turns them back on through setError.
        mETMobileLayout.setErrorEnabled(true);
        // One watcher serves both fields, so typing in either one clears the error messages of
        // both.
        mETMobileEmail.addTextChangedListener(mTextWatcher);
        mETPassword.addTextChangedListener(mTextWatcher);
    }

    /**
     * A no-argument private overload of Fragment.requestPermissions; the call with an array and
     * request code below goes to the framework method. If all four permissions are already granted
     * it logs in at once, otherwise the login resumes in the request-code 5134 branch of
     * onRequestPermissionsResult.
     */
    private void requestPermissions() {
        int storagePremission = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int accessLocationFine = ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION);
        int accessLocationCoarse = ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION);
        int readPhoneStatePermission = ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_PHONE_STATE);
        if (storagePremission == PackageManager.PERMISSION_GRANTED && accessLocationFine == PackageManager.PERMISSION_GRANTED && accessLocationCoarse == PackageManager.PERMISSION_GRANTED && readPhoneStatePermission
                == PackageManager.PERMISSION_GRANTED) {
            requestLogin(mETMobileEmail.getText().toString().trim(), mETPassword.getText().toString().trim());
        } else {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE}, 5134);
        }
    }

    /**
     * Handles the two request codes this fragment uses: 5134 for the four login permissions and
     * 123 for the phone-call permission asked before the forgot-password dialog.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 5134) {
            // The four results are checked by index in the same order as the array passed to
            // requestPermissions: storage, fine location, coarse location, phone state.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                    && grantResults[1] == PackageManager.PERMISSION_GRANTED
                    && grantResults[2] == PackageManager.PERMISSION_GRANTED
                    && grantResults[3] == PackageManager.PERMISSION_GRANTED) {
                //permission granted
                if (mETMobileEmail != null && mETPassword != null)
                    requestLogin(mETMobileEmail.getText().toString().trim(), mETPassword.getText().toString().trim());
            } else {
                //permission denied
                boolean showRationale = true;
                try {
                    // showRationale is true only if the system would still show a rationale for
                    // all four permissions; then the activity is closed. If any one returns false,
                    // for example storage already granted but location denied, the chain gives
                    // false and the user is offered the app settings screen instead.
                    showRationale = shouldShowRequestPermissionRationale(permissions[0]) && shouldShowRequestPermissionRationale(permissions[1]) && shouldShowRequestPermissionRationale(permissions[2]) && shouldShowRequestPermissionRationale(permissions[3]);
                    if (showRationale) {
                        getActivity().finish();
                    } else {
                        // send the user to the app settings to grant the permissions
                        CustomDialog.showAlert(getActivity(),
                                getString(R.string.alert),
                                getString(R.string.permission_location_storage_msg),
                                getString(R.string.grant), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        CustomDialog.disableDialog();
                                        // The settings intent targets this app's details page
                                        // through a "package:" URI; NO_HISTORY and
                                        // EXCLUDE_FROM_RECENTS keep that settings screen out of
                                        // the back stack and the recents list once the user leaves
                                        // it.
                                        Intent appSettingsIntent = new Intent();
                                        appSettingsIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                        appSettingsIntent.addCategory(Intent.CATEGORY_DEFAULT);
                                        appSettingsIntent.setData(Uri.parse("package:" + getActivity().getPackageName()));
                                        appSettingsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        appSettingsIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                                        appSettingsIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                                        getActivity().startActivity(appSettingsIntent);
                                    }
                                });
                    }
                } catch (Exception exception) {
                    Log.d("Exception", exception.getMessage());
                }

            }
        } else if (requestCode == 123) {
            // Request code 123 comes from requestPermissionsForPhoneCAll; a grant opens the
            // forgot-password dialog that was waiting on it.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //permission granted
                CustomDialog.showForgetPasswordDialog(getActivity());
            } else {
                //permission denied
                boolean showRationale;
                try {
                    // Only a permission for which no rationale can be shown leads to the settings
                    // alert; when a rationale is still possible nothing happens, and the user can
                    // tap the forgot-password link again to be asked again.
                    showRationale = shouldShowRequestPermissionRationale(permissions[0]);
                    if (!showRationale) {
                        // send the user to the app settings to grant the permission
                        CustomDialog.showAlert(getActivity(),
                                getString(R.string.alert),
                                getString(R.string.permission_call_msg),
                                getString(R.string.grant), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        CustomDialog.disableDialog();
                                        Intent appSettingsIntent = new Intent();
                                        appSettingsIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                        appSettingsIntent.addCategory(Intent.CATEGORY_DEFAULT);
                                        appSettingsIntent.setData(Uri.parse("package:" + getActivity().getPackageName()));
                                        appSettingsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        appSettingsIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                                        appSettingsIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                                        getActivity().startActivity(appSettingsIntent);
                                    }
                                });
                    }
                } catch (Exception exception) {
                    Log.d("Exception", exception.getMessage());
                }
            }
        }

        // The superclass is called after both branches so the default fragment handling still runs
        // for any request code.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            //if user begins to change anything in email field, error should gone
            mETMobileLayout.setError(null);
            // Both layouts are cleared on any change so a stale error never stays beside text the
            // user has already corrected.
            mETPasswordLayout.setError(null);
            //if use begins to change anything in password field, error should gone && also disable password errrors
            mETPasswordLayout.setErrorEnabled(false);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Re-reads every visible label from resources, which picks up the strings of the locale just
     * set; the show/hide label follows mShowPassword so it matches the current masking.
     */
    private void updateText() {
        mETMobileLayout.setHint(getResources().getString(R.string.mobile_hint));
        mETPasswordLayout.setHint(getResources().getString(R.string.password_hint));

        if (mShowPassword) {
            mTvShowHide.setText(R.string.show);
        } else {
            mTvShowHide.setText(R.string.hide);
        }
        mLoginButton.setText(R.string.login);
        mForgotPassword.setText(R.string.forgot_password);
        mTvChooseLanguage.setText(R.string.choose_your_language);

    }

    /**
     * Only the texts set in updateText are refreshed here; other views keep their current text
     * until they are created again.
     */
    private void changeCurrentUiLanguage(String locale) {
        // apply the selected locale and refresh the visible texts
        LocaleHelper.setLocale(getContext(), locale);
        updateText();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.button_login:
                // Validation runs first so no permission prompt or request starts with bad input;
                // on Marshmallow and above the login goes through the permission check, below that
                // it is sent at once.
                if (isDataValid()) {
                    Utils.hideKeyboard(getActivity());
                    if (Utils.isVersionMarshmallowAndAbove()) {
                        requestPermissions();
                    } else
                        requestLogin(mETMobileEmail.getText().toString().trim(), mETPassword.getText().toString().trim());
                }

                break;
            case R.id.developer_option:
                startActivity(new Intent(getActivity(), ChangeBaseUrlActivity.class));
                break;
            // Unregistering here means this fragment gets no IDataModel events until the next
            // login request registers it again.
            case R.id.fragment_login_forgot_password:
                if (mEventBus != null) {
                    mEventBus.unregister(this);
                }
                // The keyboard is hidden before a system permission prompt or dialog covers the
                // screen.
                Utils.hideKeyboard(getActivity());
                if (Utils.isVersionMarshmallowAndAbove()) {
                    requestPermissionsForPhoneCAll();
                } else {

                    // Below Marshmallow no runtime permission is needed, so the static flag on
                    // LoginActivity is set and the dialog is shown directly, as on the
                    // already-granted path in requestPermissionsForPhoneCAll.
                    LoginActivity.isPopupEnabled = true;

                    CustomDialog.showForgetPasswordDialog(getActivity());
                }
                break;

            case R.id.fragment_login_password_show_hide:
                //show password
                if (mShowPassword) {
                    // A null transformation shows the password as plain text; the selection is
                    // moved to the end so the cursor stays after the last character when the
                    // masking changes.
                    mETPassword.setTransformationMethod(null);
                    mTvShowHide.setText(R.string.hide);
                    mETPassword.setSelection(mETPassword.getText().toString().length());
                    mShowPassword = false;
                } else {
                    //hide password
                    mETPassword.setTransformationMethod(new PasswordTransformationMethod());
                    mETPassword.setSelection(mETPassword.getText().toString().length());
                    mTvShowHide.setText(R.string.show);
                    mShowPassword = true;

                }
                break;

            // The sign-up link sends an analytics event and asks the server for the URL under the
            // key "signUpUrl"; the FaqModel branch of OnEvent opens the returned URL in a viewer.
            case R.id.fragment_play_store_layout:
                if (Utils.isNetworkAvailable(getActivity())) {
                    Utils.sendCustomEventWithMap("self_signup_agent_paytm_signup_link_clicked", eventParams, getActivity());
                    showProgressDialog();
                    GoldenGateVolley.getRequestQueue(getActivity()).add(RequestCreator.getInstance().sendFaqUrlRequest(getActivity(), "signUpUrl"));
                } else {
                    CustomDialog.showAlert(getActivity(), getString(R.string.error), getString(R.string.network_error));
                }
                break;

            default:
                break;
        }
    }

    /**
     * Marked for API 23 because it is called only after Utils.isVersionMarshmallowAndAbove returns
     * true.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void requestPermissionsForPhoneCAll() {
        int callPhonePermission = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE);
        if (callPhonePermission != PackageManager.PERMISSION_GRANTED) {
            // Request code 123 ties this prompt to its branch in onRequestPermissionsResult, which
            // shows the dialog on grant.
            requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 123);
        } else {
            LoginActivity.isPopupEnabled = true;
            CustomDialog.showForgetPasswordDialog(getActivity());
        }
    }

    /**
     * Check validations of mobile and password
     */
    private boolean isDataValid() {
        if (mETMobileEmail.getEditableText().toString().trim().length() == 0) {
            mETMobileEmail.requestFocus();
            mETMobileLayout.setError(getString(R.string.plz_enter_your_mobile_email));
            return false;
        }
        if (mETMobileEmail.getEditableText().toString().trim().length() != 0 && !Utils.isValidMobile(mETMobileEmail.getText().toString())) {
            mETMobileEmail.requestFocus();
            mETMobileLayout.setError(getString(R.string.enter_valid_email_mobile));
            return false;
        } else if (mETPassword.getEditableText().toString().trim().length() == 0) {
            mETPassword.requestFocus();
            mETPasswordLayout.setError(getString(R.string.plz_enter_your_password));
            return false;
        }
        return true;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The isRegistered check matters because EventBus throws if the same subscriber is
        // registered twice. It also lets onStart re-register after the signup path unregistered;
        // the forgot-password dialogs leave the fragment started, so requestLogin registers it.
        if (null != mEventBus && !mEventBus.isRegistered(this)) {
            mEventBus.register(this);
        }
    }

    /**
     * The SMS receiver is released on stop, while the EventBus subscription stays until onDestroy,
     * so network answers that arrive while the fragment is stopped still reach OnEvent.
     */
    @Override
    public void onStop() {
        unregisterSmsReceiver();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Unregistering on destroy stops the bus from holding this fragment after its views are
        // gone.
        if (mEventBus != null) {
            mEventBus.unregister(this);
        }
        super.onDestroy();
    }

    /**
     * Every network answer arrives here as an IDataModel subclass; the progress dialog is closed
     * first, and each branch either starts the next request, which opens a new progress dialog, or
     * shows an alert.
     */
    @Subscribe
    public void OnEvent(IDataModel model) throws Exception {
        dismissProgressDialog();
        // A null model and a model carrying a volleyError both end in the generic error with both
        // progress dialogs closed.
        if (model != null) {
            if (model.volleyError == null) {
                if (model instanceof LoginModel) {
                    LoginModel pojo = (LoginModel) model;
                    // A non-empty login code skips OTP and goes straight to the token exchange;
                    // status "01" opens the OTP dialog; status "error" shows the server message;
                    // anything else shows the default error.
                    if (!TextUtils.isEmpty(pojo.getCode())) {
                        requestGetToken(pojo.getCode());
                    } else if (pojo.getStatusCode() != null && pojo.getStatusCode().equalsIgnoreCase("01")) {
                        // The SMS receiver is registered before the dialog appears so a message
                        // arriving at once can prefill the OTP.
                        registerSmsReceiver();
                        showLoginOtpDialog(pojo.getDisplayMessage(), pojo.getState());
                    } else if (pojo.getStatusCode() != null && pojo.getStatusCode().equalsIgnoreCase("error")) {
                        dismissProgressDialog();
                        CustomDialog.showAlert(getActivity(), getString(R.string.error), pojo.getStatusMessage());
                    } else {
                        dismissProgressDialog();
                        CustomDialog.showAlert(getActivity(), getString(R.string.error), getString(R.string.default_error));
                    }
                } else if (model instanceof GetTokenModel) {
                    GetTokenModel pojo = (GetTokenModel) model;
                    // A non-null access token is kept in mAccessToken and used at once to fetch
                    // user details; otherwise the server's error description or the default error
                    // is shown.
                    if (pojo.getAccess_token() != null) {
                        mAccessToken = pojo.getAccess_token();
                        requestUserDetails(mAccessToken);

                    } else if (pojo.getError_description() != null) {
                        CustomDialog.showAlert(getActivity(), getString(R.string.error), pojo.getError_description());
                        dismissProgressDialog();
                    } else {
                        CustomDialog.showAlert(getActivity(), getString(R.string.error), getString(R.string.default_error));
                        dismissProgressDialog();
                    }
                } else if (model instanceof ValidateOTPModel) {
                    dismissProgressDialog();

                    ValidateOTPModel pojo = (ValidateOTPModel) model;
                    // A validated OTP returns a code that takes the same token-exchange path as a
                    // direct login code.
                    if (!TextUtils.isEmpty(pojo.getCode())) {
                        requestGetToken(pojo.getCode());
                    } else if (pojo.getStatus() != null && pojo.getStatus().equalsIgnoreCase("failure")) {
                        dismissProgressDialog();
                        CustomDialog.showAlert(getActivity(), getString(R.string.error), pojo.getMessage());
                    } else {
                        dismissProgressDialog();
                        CustomDialog.showAlert(getActivity(), getString(R.string.error), getString(R.string.default_error));
                    }
                } else if (model instanceof ResendLoginOTPModel) {
                    ResendLoginOTPModel pojo = (ResendLoginOTPModel) model;
                    // The resend text is re-enabled on every answer; a non-empty state is handed
                    // to the dialog through the call or SMS callback chosen by isOTPCall, so the
                    // next OTP entry uses that state.
                    mLoginOtpDialog.enableResendOtpText(true);
                    if (!TextUtils.isEmpty(pojo.getState())) {
                        if (mLoginOtpDialog != null) {
                            if (isOTPCall)
                                mLoginOtpDialog.onOtpOnCallSuccess(pojo.getMessage(), pojo.getState());
                            else
                                mLoginOtpDialog.onResendOtpSuccess(pojo.getState(), pojo.getMessage());

                        }
                    } else if (pojo.getStatus() != null && pojo.getStatus().equalsIgnoreCase("failure")) {
                        dismissProgressDialog();
                        CustomDialog.showAlert(getActivity(), getString(R.string.error), pojo.getMessage());
                    } else {
                        dismissProgressDialog();
                        CustomDialog.showAlert(getActivity(), getString(R.string.error), getString(R.string.default_error));
                    }
                } else if (model instanceof UserDetailsModel) {
                    // User details mean the login has passed OTP, so the dialog is closed and the
                    // shared preferences are cleared before the new user's values are written.
                    if (mLoginOtpDialog != null && mLoginOtpDialog.isShowing()) {
                        mLoginOtpDialog.dismiss();
                    }
                  GoldenGateSharedPrefs.INSTANCE.clearAll(getContext());
                    UserDetailsModel userObj = (UserDetailsModel) model;
                    // Each profile field is stored only when non-empty, so a missing field stays
                    // cleared from the clearAll call above.
                    if (!TextUtils.isEmpty(userObj.getId())) {
                        GoldenGateSharedPrefs.INSTANCE.storeUserId(getActivity(), userObj.getId());
                    }
                    if (!TextUtils.isEmpty(userObj.getGender())) {
                        GoldenGateSharedPrefs.INSTANCE.storeGender(getActivity(), userObj.getGender());
                    }
                    if (!TextUtils.isEmpty(userObj.getDateOfBirth())) {
                        GoldenGateSharedPrefs.INSTANCE.storeDob(getActivity(), userObj.getDateOfBirth());
                    }
                    if (!TextUtils.isEmpty(userObj.getUsername())) {
                        GoldenGateSharedPrefs.INSTANCE.storeUsername(getActivity(), userObj.getUsername());
                    }

                    if (!TextUtils.isEmpty(userObj.getEmail())) {
                        GoldenGateSharedPrefs.INSTANCE.storeEmail(getActivity(), userObj.getEmail());
                    }
                    if (!TextUtils.isEmpty(userObj.getMobile())) {
                        GoldenGateSharedPrefs.INSTANCE.storeMobile(getActivity(), userObj.getMobile());
                    }
                    if (!TextUtils.isEmpty(userObj.getFirstName())) {
                        // A first name with a last name is stored as one string, for example first
                        // "X" and last "Y" are stored as "X Y"; without a last name only the first
                        // name is stored.
                        if (!TextUtils.isEmpty(userObj.getLastName()))
                            GoldenGateSharedPrefs.INSTANCE.storeFirstName(getActivity(), userObj.getFirstName() + " " + userObj.getLastName());
                        else
                            GoldenGateSharedPrefs.INSTANCE.storeFirstName(getActivity(), userObj.getFirstName());
                    }

                    // The access check uses the same token fetched earlier, and its answer arrives
                    // as an ACLModel.
                    requestCheckACLPermissions(mAccessToken);
                } else if (model instanceof ACLModel) {
                    ACLModel pojo = (ACLModel) model;
                    dismissProgressDialog();
                    dismissProgressDialogACL();

                    // ACL answers are split by HTTP status: 200 with permissions finishes the
                    // login, 500 shows an error, 204 starts the new-agent sign-up, and any other
                    // status shows the server message or the default error.
                    if (pojo.httpStatusCode == 200){
                    if (pojo.getPermissions() != null && pojo.getPermissions().size() > 0) {
                        if (!TextUtils.isEmpty(mAccessToken)) {
                            // The token is written to preferences only here and in the 204 branch,
                            // after the access check has passed.
                            GoldenGateSharedPrefs.INSTANCE.storeLoginToken(getActivity(), mAccessToken);
                        }
                        // Each optional additionalData entry is stored only when its key exists
                        // and its value's text is non-empty; a missing key leaves that preference
                        // as it is.
                        if (pojo.getAdditionalData().containsKey("paymentsHelpline")) {
                            if (!TextUtils.isEmpty(pojo.getAdditionalData().get("paymentsHelpline").toString())) {
                                GoldenGateSharedPrefs.INSTANCE.storePaymentHelpLineNumber(getActivity(), pojo.getAdditionalData().get("paymentsHelpline").toString());
                            }
                        }

                        if(pojo.getAdditionalData().containsKey("locationServiceDuration")) {
                            if(!TextUtils.isEmpty(pojo.getAdditionalData().get("locationServiceDuration").toString())) {
                                GoldenGateSharedPrefs.INSTANCE.storeLocationServiceDuration(getActivity(),pojo.getAdditionalData().get("locationServiceDuration").toString());
                            }
                        }
                        if (pojo.getAdditionalData().containsKey("locationServiceUrl")) {
                            if (!TextUtils.isEmpty(pojo.getAdditionalData().get("locationServiceUrl").toString())) {
                                GoldenGateSharedPrefs.INSTANCE.storeLocationServiceUrl(getActivity(), pojo.getAdditionalData().get("locationServiceUrl").toString());
                            }
                        }

                        if (pojo.getAdditionalData().containsKey("paytmLabUrl")) {
                            if (!TextUtils.isEmpty(pojo.getAdditionalData().get("paytmLabUrl").toString())) {
                                GoldenGateSharedPrefs.INSTANCE.storepaytmLabUrl(getActivity(), pojo.getAdditionalData().get("paytmLabUrl").toString());
                            }
                        }
                        if (pojo.getAdditionalData().containsKey("ggDiyUser")) {
                            if (!TextUtils.isEmpty(pojo.getAdditionalData().get("ggDiyUser").toString())) {
                                GoldenGateSharedPrefs.INSTANCE.isggDiyUser(getActivity(), pojo.getAdditionalData().get("ggDiyUser").toString());
                            }
                        }

                            if (pojo.getAdditionalData().containsKey("imageEncryptionEnabled")) {
                                if (!TextUtils.isEmpty(pojo.getAdditionalData().get("imageEncryptionEnabled").toString())) {
                                    GoldenGateSharedPrefs.INSTANCE.storeImageEncryption(getActivity(), pojo.getAdditionalData().get("imageEncryptionEnabled").toString());
                                }
                            }
                        // Unlike the other keys, ekycEnabled is stored whenever present;
                        // Boolean.parseBoolean gives true only for "true" in any case, so "TRUE"
                        // enables it and "yes" or "1" disable it.
                        if (pojo.getAdditionalData().containsKey("ekycEnabled")) {
                                GoldenGateSharedPrefs.INSTANCE.setBiometricKycPermission(getActivity(), Boolean.parseBoolean(pojo.getAdditionalData().get("ekycEnabled").toString()));
                            }

                            GoldenGateSharedPrefs.INSTANCE.storePermissons(getActivity(), pojo.getPermissions());
                        GoldenGateSharedPrefs.INSTANCE.setValidateOtp(getActivity(), pojo.isValidateOtpStep());
                        GoldenGateSharedPrefs.INSTANCE.setLocaltionServiceEnable(getActivity(), pojo.isLocaltionServiceEnable());

                        GoldenGateSharedPrefs.INSTANCE.setDefaultCameraForced(getActivity(),pojo.isDefaultCameraEnable());
                            // The permissions path marks the user as a regular agent by clearing
                            // both DIY flags, the reverse of the 204 branch.
                            GoldenGateSharedPrefs.INSTANCE.setDiyAgent(getActivity(), false);
                            GoldenGateSharedPrefs.INSTANCE.setDiyAgentSignupComplete(getActivity(), false);
                            dismissProgressDialogACL();
                            // The host activity, checked in onAttach to implement the listener,
                            // takes over from here; it is null after onDetach, in which case
                            // nothing is reported.
                            if (mListener != null) {
                            mListener.onUserValidated();
                        }
                    } else if (!TextUtils.isEmpty(pojo.getMessage())) {
                        dismissProgressDialog();
                        dismissProgressDialogACL();
                        // A 200 answer with no permissions shows its message only when
                        // isAgentKycStatus is true; otherwise the dialogs close with no alert.
                        if(pojo.isAgentKycStatus()) {
                            CustomDialog.showAlert(getActivity(), getString(R.string.error), pojo.getMessage());
                        }
                    }
                } else if (pojo.httpStatusCode == 500) {
                        // A 500 answer shows the server message if it has one, or else the default
                        // error.
                        if (!TextUtils.isEmpty(pojo.getMessage())) {
                            dismissProgressDialog();
                            CustomDialog.showAlert(getActivity(), getString(R.string.error), pojo.getMessage());
                        } else {
                            dismissProgressDialog();
                            CustomDialog.showAlert(getActivity(), getString(R.string.error), getString(R.string.default_error));
                            CustomDialog.disableDialog();
                        }
                } else if (pojo.httpStatusCode == 204) {
                    // The 204 path stores the token and a smaller set of settings, sets both DIY
                    // flags to true and opens NewAgentSignUpActivity instead of calling
                    // onUserValidated.
                    if (!TextUtils.isEmpty(mAccessToken)) {
                        GoldenGateSharedPrefs.INSTANCE.storeLoginToken(getActivity(), mAccessToken);
                    }
                    if (pojo.getAdditionalData().containsKey("paymentsHelpline")) {
                        if (!TextUtils.isEmpty(pojo.getAdditionalData().get("paymentsHelpline").toString())) {
                            GoldenGateSharedPrefs.INSTANCE.storePaymentHelpLineNumber(getActivity(), pojo.getAdditionalData().get("paymentsHelpline").toString());
                        }
                    }

                    if(pojo.getAdditionalData().containsKey("locationServiceDuration")) {
                        if(!TextUtils.isEmpty(pojo.getAdditionalData().get("locationServiceDuration").toString())) {
                            GoldenGateSharedPrefs.INSTANCE.storeLocationServiceDuration(getActivity(),pojo.getAdditionalData().get("locationServiceDuration").toString());
                        }
                    }

                    GoldenGateSharedPrefs.INSTANCE.storePermissons(getActivity(), pojo.getPermissions());
                    GoldenGateSharedPrefs.INSTANCE.setValidateOtp(getActivity(), pojo.isValidateOtpStep());
                    GoldenGateSharedPrefs.INSTANCE.setLocaltionServiceEnable(getActivity(), pojo.isLocaltionServiceEnable());

                    GoldenGateSharedPrefs.INSTANCE.setDiyAgent(getActivity(), true);
                    GoldenGateSharedPrefs.INSTANCE.setDiyAgentSignupComplete(getActivity(), true);
                    dismissProgressDialog();
                    dismissProgressDialogACL();
                    // Unregistering before the sign-up screen starts keeps later bus events from
                    // reaching this fragment while that screen is in front.
                    if (mEventBus != null) {
                        mEventBus.unregister(this);
                    }
                    startActivity(new Intent(getActivity(), NewAgentSignUpActivity.class));

                } else if (!TextUtils.isEmpty(pojo.getMessage())) {
                    dismissProgressDialogACL();
                    CustomDialog.showAlert(getActivity(), getString(R.string.error),
                            pojo.getMessage());
                    CustomDialog.disableDialog();
                } else {
                    dismissProgressDialogACL();
                    CustomDialog.showAlert(getActivity(), getString(R.string.error), getString(R.string.default_error));
                    CustomDialog.disableDialog();
                }
            } else if (model instanceof FaqModel) {
                    FaqModel pojo = (FaqModel) model;

                    // A 200 answer opens the returned URL with ACTION_VIEW; a non-200 answer that
                    // still has a URL shows that text as the error message.
                    if (pojo.httpStatusCode == 200) {
                        dismissProgressDialog();
                        if (!TextUtils.isEmpty(pojo.getUrl())) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse
                                    (pojo.getUrl()));
                            startActivity(intent);
                        } else {
                            CustomDialog.showAlert(getActivity(), getString(R.string.error), getString(R.string.default_error));
                        }
                    } else if (!TextUtils.isEmpty(pojo.getUrl())) {
                        dismissProgressDialog();
                        CustomDialog.showAlert(getActivity(), getString(R.string.error),
                                pojo.getUrl());
                    } else {
                        dismissProgressDialog();
                        CustomDialog.showAlert(getActivity(), getString(R.string.error), getString(R.string.default_error));
                    }
                }
            } else {
                dismissProgressDialog();
                dismissProgressDialogACL();
                CustomDialog.showAlert(getActivity(), getString(R.string.error), getString(R.string.default_error));
                CustomDialog.disableDialog();
            }
        } else {
            dismissProgressDialog();
            dismissProgressDialogACL();
            CustomDialog.showAlert(getActivity(), getString(R.string.error), getString(R.string.default_error));
            CustomDialog.disableDialog();
        }
    }

    /**
     * Skips the dialog if the fragment is no longer attached, since it needs the activity as its
     * context; any dialog already showing is closed first so only one exists.
     */
    private void showLoginOtpDialog(String displayMessage, String state) {
        if (!isAdded()) {
            return;
        }
        if (mLoginOtpDialog != null && mLoginOtpDialog.isShowing()) {
            mLoginOtpDialog.dismiss();
        }
        mLoginOtpDialog = new LoginOtpDialog(getActivity(), displayMessage, state, this);
        // The dialog cannot be cancelled by touch or back, so it closes only when user details
        // arrive or when another call replaces it.
        mLoginOtpDialog.setCanceledOnTouchOutside(false);
        mLoginOtpDialog.setCancelable(false);
        mLoginOtpDialog.show();
    }

    /**
     * Each request method below has the same shape: check the network, show a progress dialog, add
     * the request to the Volley queue; the answer returns through OnEvent, not as a return value.
     */
    private void requestGetToken(String code) {
        if (Utils.isNetworkAvailable(getActivity())) {
            showProgressDialog();
            GoldenGateVolley.getRequestQueue(getActivity()).add(RequestCreator.getInstance().getTokenRequest(getActivity(), code));
        } else {
            CustomDialog.showAlert(getActivity(), getString(R.string.error), getString(R.string.network_error));
        }
    }

    /**
     * Public and registers this fragment on the bus itself, so a login started after the
     * forgot-password path unregistered it still receives its answer.
     */
    public void requestLogin(String mobileNumberOrEmail, String password) {
        if (null != mEventBus && !mEventBus.isRegistered(this)) {
            mEventBus.register(this);
        }
        if (Utils.isNetworkAvailable(getActivity())) {
            showProgressDialog();
            GoldenGateVolley.getRequestQueue(getActivity()).add(RequestCreator.getInstance().loginRequest(getActivity(), mobileNumberOrEmail, password));
        } else {
            CustomDialog.showAlert(getActivity(), getString(R.string.error), getString(R.string.network_error));
        }
    }

    private void requestValidateOTP(String otp, String state) {
        if (Utils.isNetworkAvailable(getActivity())) {
            showProgressDialog();
            GoldenGateVolley.getRequestQueue(getActivity()).add(RequestCreator.getInstance().validateLoginOTPRequest(getActivity(), otp, state));
        } else {
            CustomDialog.showAlert(getActivity(), getString(R.string.error), getString(R.string.network_error));
        }
    }

    /**
     * Uses the separate ACL progress dialog, which the ACL branches of OnEvent close through
     * dismissProgressDialogACL.
     */
    private void requestCheckACLPermissions(String access_token) throws Exception {
        if (Utils.isNetworkAvailable(getActivity())) {
            showProgressDialogACL();
            GoldenGateVolley.getRequestQueue(getActivity()).add(RequestCreator.getInstance().checkACLPermissions(getActivity(), access_token , false));
        } else {
            CustomDialog.showAlert(getActivity(), getString(R.string.error), getString(R.string.network_error));
        }
    }

    /**
     * Shows no progress dialog, since the OTP dialog stays on screen; when offline it re-enables
     * the dialog's resend text so the user can try again.
     */
    private void requestResendorOTPCall(String state, boolean isCall) {
        if (Utils.isNetworkAvailable(getActivity())) {
            GoldenGateVolley.getRequestQueue(getActivity()).add(RequestCreator.getInstance().otpOnCallOrResendOtpRequest(getActivity(), state, isCall));


        } else {
            mLoginOtpDialog.enableResendOtpText(true);
            CustomDialog.showAlert(getActivity(), getString(R.string.error), getString(R.string.network_error));
        }
    }


    private void requestUserDetails(String access_token) {
        if (Utils.isNetworkAvailable(getActivity())) {
            showProgressDialog();
            GoldenGateVolley.getRequestQueue(getActivity()).add(RequestCreator.getInstance().getUserDetailsRequest(getActivity(), access_token));
        } else {
            CustomDialog.showAlert(getActivity(), getString(R.string.error), getString(R.string.network_error));
        }
    }

    /**
     * Fails fast with a RuntimeException when the host does not implement
     * OnFragmentInteractionListener, since the successful ACL path reports through it.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnLoginFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onOTPPopUpResendClick(String state) {
        // isOTPCall is set before the request goes out so the answer is routed to the SMS-resend
        // callback.
        isOTPCall = false;
        requestResendorOTPCall(state, false);
    }

    @Override
    public void onOTPPopUpOtpEntered(String otp, String state) {
        // The OTP and the state given to the dialog are sent together; the answer arrives as a
        // ValidateOTPModel.
        requestValidateOTP(otp, state);
    }

    @Override
    public void onCallMeClick(String state) {
        // Set to true so the resend answer is routed to the dialog's call callback.
        isOTPCall = true;
        requestResendorOTPCall(state, true);
    }

    /**
     * A swipe refresh on this screen does not retry anything; it closes the main progress dialog
     * and shows the default error.
     */
    @Override
    public void swipeRefresh() {
        dismissProgressDialog();
        CustomDialog.showAlert(getActivity(), getString(R.string.error), getString(R.string.default_error));
        CustomDialog.disableDialog();
    }

    /**
     * Registers only while the fragment is resumed and, on Marshmallow and above, only with
     * READ_SMS granted; the null check stops a second registration, and any exception is logged
     * only when Constants.IS_LOG_ENABLE is set.
     */
    private void registerSmsReceiver() {
        try {
            if (!isResumed()) {
                return;
            }
            //don't start sms listener if we don't access to READ_SMS permission
            if (PermissionUtil.isVersionMarshmallowAndAbove() && !PermissionUtil.checkReadSmsPermission(getActivity())) {
                return;
            }

            if (mSmsReceiver == null) {
                mSmsReceiver = new SmsReceiver();
                mSmsReceiver.setSmsListener(this);
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction("android.provider.Telephony.SMS_RECEIVED");
                // The filter listens for the system's incoming-SMS broadcast at priority 1000,
                // among the highest values an ordered broadcast receiver can use.
                intentFilter.setPriority(1000);
                getActivity().registerReceiver(mSmsReceiver, intentFilter);
            }
        } catch (Exception ex) {
            if (Constants.IS_LOG_ENABLE)
                Log.e("Exception", "Sms exception", ex);
        }
    }

    private void unregisterSmsReceiver() {
        try {
            if (mSmsReceiver != null) {
                // The receiver is unregistered before its listener is cleared and the field set to
                // null, so registerSmsReceiver can register a new one later.
                getActivity().unregisterReceiver(mSmsReceiver);
                mSmsReceiver.setSmsListener(null);
                mSmsReceiver = null;
            }
        } catch (Exception ex) {
            if (Constants.IS_LOG_ENABLE)
                Log.e("Exception", "Sms exception", ex);
        }
    }

    /**
     * Messages are ignored unless the fragment is resumed and the OTP dialog is showing; a message
     * with no OTP leaves the receiver listening, while the first OTP found is filled in and the
     * receiver is released.
     */
    @Override
    public void onSmsReceived(String sender, String msg) {
        if (!isResumed()) {
            return;
        }
        if (mLoginOtpDialog != null && mLoginOtpDialog.isShowing()) {
            String otp = Utils.getOtpFromSms(sender,msg);
            if (otp != null) {
                mLoginOtpDialog.preFillOtp(otp);
                unregisterSmsReceiver();
            }
        }
    }

    /**
     * Implemented by the host activity, which onAttach checks; onUserValidated is called once the
     * access check returns permissions.
     */
    public interface OnFragmentInteractionListener {
        void onUserValidated();
    }

    /**
     * Shows an indeterminate dialog that cannot be cancelled; each call creates a new one and
     * replaces the reference, so dismissProgressDialog acts on the most recently shown dialog.
     */
    private void showProgressDialog() {
        mProgressDialog = ProgressDialog.show(getActivity(), null, getString(R.string.please_wait), true, false);
    }

    private void dismissProgressDialog() {
        // Safe to call repeatedly, as OnEvent does, because it only dismisses a dialog that exists
        // and is showing.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Kept apart from mProgressDialog so the access check's dialog can be closed by itself in the
     * ACL branches.
     */
    private void showProgressDialogACL() {
        mProgressDialogACL = ProgressDialog.show(getActivity(), null, getString(R.string.please_wait), true, false);
    }

    private void dismissProgressDialogACL() {
        if (mProgressDialogACL != null && mProgressDialogACL.isShowing()) {
            mProgressDialogACL.dismiss();
        }
    }
}

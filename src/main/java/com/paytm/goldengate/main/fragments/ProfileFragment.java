/*
 * Shows the signed-in user's stored profile as read-only fields and offers a language picker, a
 * help/FAQ link, a call-support link and sign-out. Clicks queue Volley requests, and the replies
 * come back as IDataModel events on the default EventBus, which OnEvent sorts by model type.
 * Sign-out takes two requests: a middleware call whose 204 reply triggers the main logout call,
 * whose 200 reply stops syncing, clears preferences and returns to login. The progress dialog
 * opened by a click is shared state that each response branch closes. mEventBus is set in
 * onActivityCreated, and onStart registers it only once that has happened.
 */
package com.paytm.goldengate.main.fragments;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.paytm.goldengate.R;
import com.paytm.goldengate.auth.activities.LoginActivity;
import com.paytm.goldengate.main.activities.SplashActivity;
import com.paytm.goldengate.main.interfaces.ISwipeRefreshInterface;
import com.paytm.goldengate.network.GoldenGateVolley;
import com.paytm.goldengate.network.IDataModel;
import com.paytm.goldengate.network.RequestCreator;
import com.paytm.goldengate.network.models.FaqModel;
import com.paytm.goldengate.network.models.SignOutMiddlewareModel;
import com.paytm.goldengate.network.models.SignOutModel;
import com.paytm.goldengate.sync.SyncService;
import com.paytm.goldengate.utilities.Constants;
import com.paytm.goldengate.utilities.CustomDialog;
import com.paytm.goldengate.utilities.GoldenGateSharedPrefs;
import com.paytm.goldengate.utilities.LocaleHelper;
import com.paytm.goldengate.utilities.Log;
import com.paytm.goldengate.utilities.Utils;

import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ProfileFragment extends BaseFragment implements View.OnClickListener, ISwipeRefreshInterface {
    /**
     * Tags the CALL_PHONE permission prompt so that onRequestPermissionsResult can recognise its
     * own reply.
     */
    private static final int PERMISSION_REQUEST_CODE = 123;
    private EventBus mEventBus;
    /**
     * At most one dialog is referenced at a time; showProgressDialog sets it and
     * dismissProgressDialog resets it to null.
     */
    private ProgressDialog mProgressDialog;
    private TextView mTvAppVersion;
    private TextView mTvSignOut;
    private TextView mHelpFaq;
    private TextInputLayout mNameFloatLayout;
    private TextInputLayout mEmailFloatLayout;
    private TextInputLayout mMobileFloatLayout;
    private TextInputLayout mDOBFloatLayout;
    private TextInputLayout mGenderFloatLayout;
    private TextView mContactUs;
    private Spinner mSpinnerLanguage;
    /**
     * Stays true until the spinner's first onItemSelected callback, which the spinner fires for
     * its initial selection rather than for a user choice. That first callback is swallowed, so
     * opening the screen neither resets the locale nor sends a locale-change broadcast.
     */
    private boolean mIsSpinnerFirstCall = true;
    SyncService syncService = new SyncService();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitleOnly(getString(R.string.profile));
        mEventBus = EventBus.getDefault();
        Utils.pushDataToDataLayer(getActivity(), "general-profile");
        initViews();
        // Spinner labels come from supported_languages, while the listener maps the same position
        // into supported_language_local. Both arrays must therefore list the languages in the same
        // order.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getContext(),
                R.array.supported_languages,
                R.layout.layout_spinner_language_support);

// Specify the layout to use when the list of choices appears
        adapter.setDropDownViewResource(android.R.layout.select_dialog_singlechoice);
// Apply the adapter to the spinner
        mSpinnerLanguage.setAdapter(adapter);

        mSpinnerLanguage.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // On a real user choice, store the locale code for that position through
                // LocaleHelper, then broadcast ACTION_LOCALE_CHANGED locally so that in-app
                // receivers can rebuild in the new language.
                if (!mIsSpinnerFirstCall) {

                    String stringLanguage = getResources().getStringArray(R.array.supported_language_local)[position];
                    LocaleHelper.setLocale(getContext(), stringLanguage);
                    Intent intent = new Intent(Constants.ACTION_LOCALE_CHANGED);
                    LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
                } else
                    mIsSpinnerFirstCall = false;

            }


            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Preselects the saved language by finding its code in supported_language_local.
        // Arrays.binarySearch gives a defined index only when that array is sorted.
        String stringLanguage = GoldenGateSharedPrefs.INSTANCE.getCurrentLanguage(getContext());
        int position = Arrays.binarySearch(getResources().getStringArray(R.array.supported_language_local),stringLanguage);
        mSpinnerLanguage.setSelection(position);
    }

    /**
     * Every lookup goes through getView(), so this must run after onCreateView. It also reads the
     * profile values straight from GoldenGateSharedPrefs rather than from the network.
     */
    private void initViews() {
        mTvAppVersion = (TextView) getView().findViewById(R.id.fragment_profile_app_version);
        mTvSignOut = (TextView) getView().findViewById(R.id.fragment_profile_signout);
        mNameFloatLayout = (TextInputLayout) getView().findViewById(R.id.fragment_profile_float_editext_name);
        mEmailFloatLayout = (TextInputLayout) getView().findViewById(R.id.fragment_profile_float_editext_email);
        mMobileFloatLayout = (TextInputLayout) getView().findViewById(R.id.fragment_profile_float_editext_mobile);
        mDOBFloatLayout = (TextInputLayout) getView().findViewById(R.id.fragment_profile_float_editext_dob);
        mGenderFloatLayout = (TextInputLayout) getView().findViewById(R.id.fragment_profile_float_editext_gender);
        mHelpFaq = (TextView) getView().findViewById(R.id.fragment_profile_help_faq);
        mContactUs = (TextView) getView().findViewById(R.id.fragment_profile_contact);
        mSpinnerLanguage = (Spinner) getView().findViewById(R.id.fragment_profile_spnr_choose_your_language);

        mTvSignOut.setOnClickListener(this);
        mHelpFaq.setOnClickListener(this);
        mContactUs.setOnClickListener(this);


        //Disable edit text
        mNameFloatLayout.getEditText().setEnabled(false);
        mEmailFloatLayout.getEditText().setEnabled(false);
        mMobileFloatLayout.getEditText().setEnabled(false);
        mDOBFloatLayout.getEditText().setEnabled(false);
        mGenderFloatLayout.getEditText().setEnabled(false);

        // Prefixes the version with "v"; for example, a version string of "3.2" is shown as
        // "v3.2".
        mTvAppVersion.setText("v" + Utils.getVersion(getActivity()));

        //Set names etc
        if (!TextUtils.isEmpty(GoldenGateSharedPrefs.INSTANCE.getFirstName(getActivity()))) {
            mNameFloatLayout.getEditText().setText(GoldenGateSharedPrefs.INSTANCE.getFirstName(getActivity()));
        }

        // Each field is filled only when its stored value is non-empty; otherwise it keeps
        // whatever the layout inflated.
        if (!TextUtils.isEmpty(GoldenGateSharedPrefs.INSTANCE.getEmail(getActivity()))) {
            mEmailFloatLayout.getEditText().setText(GoldenGateSharedPrefs.INSTANCE.getEmail(getActivity()));
        }

        if (!TextUtils.isEmpty(GoldenGateSharedPrefs.INSTANCE.getMobile(getActivity()))) {
            mMobileFloatLayout.getEditText().setText(GoldenGateSharedPrefs.INSTANCE.getMobile(getActivity()));
        }


        if (!TextUtils.isEmpty(GoldenGateSharedPrefs.INSTANCE.getDob(getActivity()))) {
            mDOBFloatLayout.getEditText().setText(GoldenGateSharedPrefs.INSTANCE.getDob(getActivity()));
        }

        String genderValue = GoldenGateSharedPrefs.INSTANCE.getGender(getActivity());
        if (!TextUtils.isEmpty(genderValue)) {
            mGenderFloatLayout.getEditText().setText(genderValue);
        }

    }

    @Override
    public void onClick(View v) {
        // Dispatch compares view instances rather than ids, so only the exact views wired up in
        // initViews are matched.
        if (v.equals(mTvSignOut)) {
            performSignOut();
        }
        else if (v.equals(mHelpFaq)) {
            // The FAQ URL is fetched from the server, and the reply returns as a FaqModel in
            // OnEvent, which closes the "please wait" dialog. With no network, only an alert is
            // shown and no dialog opens.
            if (Utils.isNetworkAvailable(getActivity())) {
                showProgressDialog(false);
                GoldenGateVolley.getRequestQueue(getActivity()).add(RequestCreator.getInstance().sendFaqUrlRequest(getActivity(),"faq"));
            } else {
                CustomDialog.showAlert(getActivity(), getString(R.string.error), getString(R.string.network_error));
            }
       } else if (v.equals(mContactUs)) {
            // CALL_PHONE is a runtime permission from Marshmallow on, so it is checked first
            // there; on older versions it is granted at install time and the call starts straight
            // away.
            if(Utils.isVersionMarshmallowAndAbove()){
                requestPermissions();
            }else{
                initCall();
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void requestPermissions() {
        // If the permission is already granted, the call starts at once; otherwise the user is
        // prompted, and the call can only continue from onRequestPermissionsResult.
        int p1 = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE);
        if (p1 != PackageManager.PERMISSION_GRANTED) {
            getActivity().requestPermissions(new String[]{Manifest.permission.CALL_PHONE},
                    PERMISSION_REQUEST_CODE);
        } else {
                initCall();
        }
    }

    /**
     * ACTION_CALL dials without asking the user to confirm and needs CALL_PHONE. If the permission
     * is missing, the SecurityException is logged and nothing else happens.
     */
    public void initCall(){
        try {
            startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + "5550100000")));
        } catch (SecurityException e) {
            Log.e("Exception", "call exception", e);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only a non-empty result whose first entry is granted starts the call; a denial, or an
        // interrupted prompt with an empty grantResults, does nothing.
        if (requestCode == PERMISSION_REQUEST_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    initCall();
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onStart() {
        super.onStart();
        // mEventBus is null until onActivityCreated has run. The isRegistered check matters
        // because EventBus throws when the same subscriber registers twice, which would otherwise
        // happen when onStart repeats after onStop.
        if (mEventBus != null) {
            if (!mEventBus.isRegistered(this)) {
                mEventBus.register(this);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Registration lasts from onStart until here, so replies that arrive while the fragment is
        // stopped are still handled. The dialog is closed before teardown.
        dismissProgressDialog();
        if (mEventBus != null) {
            mEventBus.unregister(this);
        }
        super.onDestroy();
    }

    /**
     * Receives every IDataModel posted on the default bus, including those meant for other
     * screens. Only SignOutMiddlewareModel, SignOutModel and FaqModel are acted on; a null or any
     * other model is ignored.
     */
    @Subscribe
    public void OnEvent(IDataModel mModel) {
        if (mModel == null) {
            return;
        }

        if (mModel instanceof SignOutMiddlewareModel) {
            SignOutMiddlewareModel signOutMiddlewareModel = (SignOutMiddlewareModel) mModel;
            // A transport failure (volleyError set) and an unexpected status both end in an alert.
            // When the server supplies error_description, it is shown instead of the generic
            // message.
            if (signOutMiddlewareModel.volleyError == null) {
                    // A 204 from the middleware means step one succeeded. The dialog is closed,
                    // and the logout request carrying the stored login token is queued; its reply
                    // comes back here as a SignOutModel.
                    if (signOutMiddlewareModel.httpStatusCode == 204) {
                        dismissProgressDialog();
                        //Making request from golden gate
                        GoldenGateVolley.getRequestQueue(getContext()).add(RequestCreator.getInstance().createLogoutRequest(getActivity(),GoldenGateSharedPrefs.INSTANCE.getLoginToken(getActivity())));
                    } else if (!TextUtils.isEmpty(signOutMiddlewareModel.getError_description())) {
                        dismissProgressDialog();
                        CustomDialog.showAlert(getContext(), getString(R.string.error), signOutMiddlewareModel.getError_description());
                    } else {
                        dismissProgressDialog();
                        CustomDialog.showAlert(getContext(), getString(R.string.error), getString(R.string.default_error));                    }
            } else {
                dismissProgressDialog();
                CustomDialog.showAlert(getContext(), getString(R.string.error), getString(R.string.default_error));
            }
        }
        else if (mModel instanceof SignOutModel) {
            SignOutModel signOutModel = (SignOutModel) mModel;
            if (signOutModel.volleyError == null) {
                // On success, the sync service is stopped and stored preferences are cleared
                // before LoginActivity opens. CLEAR_TOP together with finish() removes this
                // activity, so pressing back does not return to the signed-in screen.
                if (signOutModel.httpStatusCode == 200) {
                    //stop syncService
                    getActivity().stopService(new Intent(getActivity(), SyncService.class));
                    dismissProgressDialog();
                    GoldenGateSharedPrefs.INSTANCE.clearAll(getActivity());
                    dismissProgressDialog();
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    getActivity().finish();
                } else if (!TextUtils.isEmpty(signOutModel.getError_description())) {
                    dismissProgressDialog();
                    CustomDialog.showAlert(getContext(), getString(R.string.error), signOutModel.getError_description());
                } else {
                    dismissProgressDialog();
                    CustomDialog.showAlert(getContext(), getString(R.string.error), getString(R.string.default_error));                    }
            } else {
                dismissProgressDialog();
                CustomDialog.showAlert(getContext(), getString(R.string.error), getString(R.string.default_error));
            }
        }
        else if (mModel instanceof FaqModel){
            FaqModel model = (FaqModel) mModel;
            if(model.volleyError == null) {
                // Even on a 200, an empty URL is treated as an error. A non-empty URL opens
                // HelpAndFAQActivity, passed in the "faqUrl" extra.
                if (model.httpStatusCode == 200) {
                    dismissProgressDialog();
                    if(!TextUtils.isEmpty(model.getUrl())) {
                        Intent intent = new Intent(getActivity(), HelpAndFAQActivity.class);
                        intent.putExtra("faqUrl", model.getUrl());
                        startActivity(intent);
                    }
                    else
                        CustomDialog.showAlert(getActivity(), getString(R.string.error), getString(R.string.default_error));
                }
                else {
                    // For a non-200 reply, the model's url field is used as the alert text when it
                    // is present; otherwise the generic error is shown.
                    if (!TextUtils.isEmpty(model.getUrl())) {
                        dismissProgressDialog();
                        CustomDialog.showAlert(getContext(), getString(R.string.error), model.getUrl());
                    }
                    else {
                        dismissProgressDialog();
                        CustomDialog.showAlert(getActivity(), getString(R.string.error), getString(R.string.default_error));                    }
                }
            }
            else {
                dismissProgressDialog();
                CustomDialog.showAlert(getActivity(), getString(R.string.error), getString(R.string.default_error));
            }
        }
    }


    /**
     * Step one of sign-out: it opens the non-cancelable "signing out" dialog, which OnEvent closes
     * on every middleware outcome. With no network, only the alert appears.
     */
    private void performSignOut() {
        if (Utils.isNetworkAvailable(getActivity())) {
            showProgressDialog(true);

            //Send request to Middleware
            GoldenGateVolley.getRequestQueue(getActivity()).add(RequestCreator.getInstance().createLogoutRequestForMiddleware(getActivity(), "signOut"));
        } else {
            CustomDialog.showAlert(getActivity(), getString(R.string.error), getString(R.string.network_error));
        }
    }

    /**
     * Opens SplashActivity without flags, leaving the current activity underneath it on the stack.
     */
    private void callSplashActivity() {
        Intent intent = new Intent(getContext(), SplashActivity.class);
        startActivity(intent);
    }

    /**
     * Indeterminate and not cancelable, so the user cannot dismiss the dialog; only
     * dismissProgressDialog closes it. The flag only chooses between the sign-out and the generic
     * wait message.
     */
    private void showProgressDialog(boolean signingOut) {
        if (signingOut) {
            mProgressDialog = ProgressDialog.show(getActivity(), null,
                    getString(R.string.signing_out), true, false);
        } else {
            mProgressDialog = ProgressDialog.show(getActivity(), null,
                    getString(R.string.please_wait), true, false);
        }
    }

    /**
     * Resets the reference after dismissing, so a repeated call, as in the SignOutModel success
     * branch, does nothing.
     */
    private void dismissProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }
    /**
     * A refresh does not reload any data here: it closes any pending dialog, shows the generic
     * error alert, and then calls CustomDialog.disableDialog().
     */
    @Override
    public void swipeRefresh() {
        dismissProgressDialog();
        CustomDialog.showAlert(getActivity(), getString(R.string.error), getString(R.string.default_error));
        CustomDialog.disableDialog();
    }
}

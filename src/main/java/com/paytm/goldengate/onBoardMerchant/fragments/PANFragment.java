/*
 * Collects a merchant's business entity type and PAN, checks them with two server requests, and
 * then moves on to the company profile screen. The proceed click validates the form and queues a
 * name lookup. Its PanVerifiedNameModel reply arrives through the default EventBus and opens
 * PanStatusActivity for confirmation, and an OK result from that activity queues the PAN
 * verification request. A verification reply with status code "204" stores the entity type in the
 * host activity and requests the business list, whose first entry supplies the lead ids for
 * CompanyOnboardingProfileFragment. Replies only arrive while the fragment is registered on the
 * bus in onStart, and the two radio groups built in initViews share visibility state with the PAN
 * field through their listeners.
 */
package com.paytm.goldengate.onBoardMerchant.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.paytm.goldengate.R;
import com.paytm.goldengate.dynamicFormGenerator.widgets.DynamicRadioButton;
import com.paytm.goldengate.main.activities.NavigationMainActivity;
import com.paytm.goldengate.main.activities.StartNewActivity;
import com.paytm.goldengate.main.fragments.BaseFragment;
import com.paytm.goldengate.main.interfaces.ISwipeRefreshInterface;
import com.paytm.goldengate.network.GoldenGateVolley;
import com.paytm.goldengate.network.IDataModel;
import com.paytm.goldengate.network.RequestCreator;
import com.paytm.goldengate.network.models.AllBusinessListModel;
import com.paytm.goldengate.network.models.PanVerificationModelForCA;
import com.paytm.goldengate.network.models.PanVerifiedNameModel;
import com.paytm.goldengate.onBoardMerchant.activities.OnBoardMerchantActivity;
import com.paytm.goldengate.onBoardMerchant.activities.PanStatusActivity;
import com.paytm.goldengate.utilities.CustomDialog;
import com.paytm.goldengate.utilities.MultiClickManager;
import com.paytm.goldengate.utilities.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Also handles the proceed button's clicks, and answers swipe-refresh calls by showing a generic
 * error.
 */
public class PANFragment extends BaseFragment implements View.OnClickListener, ISwipeRefreshInterface {

    private EventBus mEventBus;
    private EditText mETBusinessPan;
    private Button mFlatBtnProceed;
    private TextInputLayout mFloatBusinessPan;
    /**
     * mLeadId takes the lead id from a successful verification reply. mPanVerifiedName holds the
     * name sent for confirmation; it is reset to empty on every business-type change and filled
     * from the name lookup reply.
     */
    private String mLeadId, mPanVerifiedName;
    /**
     * Model passed in through newInstance; its PAN and isPanEditable flag decide whether a
     * proprietorship's PAN is prefilled and locked.
     */
    private AllBusinessListModel allBusinessListModel;
    /**
     * Request code for PanStatusActivity; onActivityResult starts PAN verification only for OK
     * results carrying this code.
     */
    private static final int REQUEST_OPEN_DIALOG_ACTIVITY = 2001;
    public static final int REQUEST_CHECK_SETTINGS = 200;
    /**
     * Titles and ids for the proprietor question, filled by setProperiterQuestion with yes and no
     * and the ids 5001 and 5002 in matching positions.
     */
    private ArrayList<String> mTitle = new ArrayList<>();
    private ArrayList<Integer> mIds = new ArrayList<>();
    private DynamicRadioButton rbProperitershipQuestion;
    private DynamicRadioButton rbSelectBusinessType;
    /**
     * Analytics attributes sent with the proceed event; the same map is kept between clicks, and
     * each proceed overwrites its keys.
     */
    private Map<String, Object> mEventCapture = new HashMap<>();
    private LinearLayout llSelectBusinessType, llProperiterQuestion;
    /**
     * Lead ids passed to CompanyOnboardingProfileFragment. They start as empty strings and are
     * overwritten only by non-empty values from the first business in the list reply.
     */
    private String leadId = "", kybLeadId = "";
    /**
     * mProgressDialog covers the name lookup and verification requests, while
     * mProgressDialogForAllLeads belongs to the business list request, so each is dismissed by its
     * own reply.
     */
    private ProgressDialog mProgressDialog;
    private ProgressDialog mProgressDialogForAllLeads;
    /**
     * PAN prefilled from the model for a proprietorship, kept so it can be restored when the
     * proprietor question is answered yes.
     */
    private String panValue;

    /**
     * Builds the fragment with its arguments; merchant_id, user_type and user_mobile are read
     * again for every request and for the next fragment, so they must be set here.
     */
    public static PANFragment newInstance(String businessType, String merchantId, String mobileNo, AllBusinessListModel model, boolean isKybDone) {
        PANFragment fragment = new PANFragment();
        Bundle args = new Bundle();
        args.putString("user_type", businessType);
        args.putString("merchant_id", merchantId);
        args.putString("user_mobile", mobileNo);
        args.putSerializable("AllBusinessListModel", model);
        args.putBoolean("is_kyc_done", isKybDone);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_pan_number, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // With adjust-resize, the window resizes when the soft keyboard opens instead of being
        // panned.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setTitleWithUp("");
        showActionBar();
        // The bus is fetched here and registered in onStart, which the fragment lifecycle runs
        // after this method, so replies are received from the first start on.
        mEventBus = EventBus.getDefault();
        // The model is read before initViews because editableFields and the business-type listener
        // dereference it.
        allBusinessListModel = (AllBusinessListModel) getArguments().getSerializable("AllBusinessListModel");
        initViews();
    }

    /**
     * Everything is skipped when onCreateView produced no view, and the view fields then stay
     * null.
     */
    private void initViews() {
        if (getView() != null) {
            mFloatBusinessPan = (TextInputLayout) getView().findViewById(R.id.float_edit_pan_number);
            mETBusinessPan = (EditText) getView().findViewById(R.id.fragment_kyc_et_pan_number);
            mFlatBtnProceed = (Button) getView().findViewById(R.id.fragment_mobile_number_proceed_button_new);
            llProperiterQuestion = (LinearLayout) getView().findViewById(R.id.llProperiterQuestion);
            llSelectBusinessType = (LinearLayout) getView().findViewById(R.id.select_business_type_rb);
            // Order matters. The proprietor question must exist before the business-type listener
            // reads it. editableFields reads the business-type selection, which is still null
            // here, so the PAN field starts enabled and empty.
            setProperiterQuestion();
            setBusinessTypeRadioGroup();
            editableFields(allBusinessListModel);
            // LengthFilter caps input at 10 characters and AllCaps upper-cases typed letters, so
            // the length checks in checkFormValidation can only reject shorter values.
            mETBusinessPan.setFilters(new InputFilter[]{
                    new InputFilter.LengthFilter(10), new InputFilter.AllCaps()});
            mFlatBtnProceed.setOnClickListener(this);
            mETBusinessPan.addTextChangedListener(clearErrorTextWatcher);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        setTitleWithUp("");
    }

    /**
     * Each call shows a new indeterminate, non-cancelable dialog and keeps only the latest one in
     * the field for dismissProgressDialog.
     */
    private void showProgressDialog() {
        mProgressDialog = ProgressDialog.show(getActivity(), null,
                getString(R.string.verifying_pan), true, false);
    }

    private void showProgressDialog(String message) {
        if (mProgressDialog == null) {
            mProgressDialog = ProgressDialog.show(getActivity(), null,
                    message, true, false);
        }
    }

    private void showProgressDialogForAllLeads() {
        mProgressDialogForAllLeads = ProgressDialog.show(getActivity(), null,
                getString(R.string.please_wait), true, false);
    }

    /**
     * The null and isShowing checks make repeated calls harmless when the dialog was never shown
     * or is already gone.
     */
    private void dismissProgressDialogForAllLeads() {
        if (mProgressDialogForAllLeads != null && mProgressDialogForAllLeads.isShowing()) {
            mProgressDialogForAllLeads.dismiss();
        }
    }

    private void dismissProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /* Proceed button: validates the form and starts the PAN name lookup
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.fragment_mobile_number_proceed_button_new) {
            // A tap that the click manager reports as already clicked is ignored, so a double tap
            // does not queue a second request.
            boolean isAlreadyClicked = MultiClickManager.INSTANCE.validateIsAlreadyClicked(this, v);
            if (isAlreadyClicked) {
                return;
            }
            // Validation runs before the network check. When it fails it may have set field
            // errors, or, for a proprietor answering no, shown an alert, and the toast below
            // appears as well.
            if (checkFormValidation()) {
                if (Utils.isNetworkAvailable(getActivity())) {
                    // For a proprietorship the proprietor answer is logged too. When the model
                    // marks the PAN as not editable, the name lookup is skipped and
                    // PanStatusActivity opens with mPanVerifiedName, which the type listener has
                    // left empty.
                    if ("Proprietorship".equalsIgnoreCase(rbSelectBusinessType.getSelectedValue())) {
                        mEventCapture.put("selected_entity_type", rbSelectBusinessType.getSelectedValue());
                        mEventCapture.put("selected_are_you_proprietor_answer", rbProperitershipQuestion.getSelectedValue());
                        Utils.sendCustomEventWithMap("business_profile_business_details_proceed_clicked", mEventCapture, getActivity());
                        if (allBusinessListModel.isPanEditable()) {
                            getPanVerifiedName(mETBusinessPan.getText().toString().trim(), Utils.conversionForEntityTypeValue(rbSelectBusinessType.getSelectedValue()), converStringToboolean(rbProperitershipQuestion.getSelectedValue()));
                        } else {
                            openDialogActivity();
                        }
                    } else {
                        mEventCapture.put("selected_entity_type", rbSelectBusinessType.getSelectedValue());
                        Utils.sendCustomEventWithMap("business_profile_business_details_proceed_clicked", mEventCapture, getActivity());
                        // Non-proprietorship types always go through the name lookup. The flag
                        // passed is taken from the hidden proprietor question's last answer.
                        getPanVerifiedName(mETBusinessPan.getText().toString().trim(), Utils.conversionForEntityTypeValue(rbSelectBusinessType.getSelectedValue()), converStringToboolean(rbProperitershipQuestion.getSelectedValue()));
                    }
                } else {
                    CustomDialog.showAlert(getActivity(), getString(R.string.error), getString(R.string.network_error));
                    CustomDialog.disableDialog();
                }
            } else {
                Toast.makeText(getActivity(), getResources().getString(R.string.fill_all_mandatory_fields), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Checks every rule and sets each failing widget's error, so all problems show at once. Two
     * cases return early: a short PAN for non-proprietorship types, and a no answer for a
     * proprietorship after its alert. Returns true only when nothing failed.
     */
    private boolean checkFormValidation() {
        boolean flag = true;
        if (TextUtils.isEmpty(rbSelectBusinessType.getSelectedValue())) {
            rbSelectBusinessType.setErrorText(getResources().getString(R.string.business_no_selection));
            flag = false;
        }
        // Also fails when the group is visible and mandatory but its selected flag is still false;
        // only the radio listener sets that flag to true.
        if (rbSelectBusinessType.getVisibility() == View.VISIBLE && rbSelectBusinessType.isMandatory()
                && !rbSelectBusinessType.isSelected()) {
            rbSelectBusinessType.setErrorText(getResources().getString(R.string.business_no_selection));
            flag = false;
        }
        // Proprietorship rules: a visible PAN field must be filled, and while the proprietor
        // question is visible the PAN must be exactly 10 characters, so a 9-character entry fails.
        if ("Proprietorship".equalsIgnoreCase(rbSelectBusinessType.getSelectedValue())) {
            if (TextUtils.isEmpty(mETBusinessPan.getText().toString()) && mFloatBusinessPan.getVisibility() == View.VISIBLE) {
                mFloatBusinessPan.setError(getResources().getString(R.string.pan_error));
                flag = false;
            }

            // This length check depends on the question's visibility, not the PAN field's, so it
            // also fails when the PAN field is hidden and empty.
            if (mETBusinessPan.getText().toString().trim().length() != 10 && llProperiterQuestion.getVisibility() == View.VISIBLE) {
                mFloatBusinessPan.setError(getResources().getString(R.string.pan_error));
                flag = false;
            }

            if (rbProperitershipQuestion.isMandatory() && !rbProperitershipQuestion.isSelected()) {
                rbProperitershipQuestion.setErrorText(getResources().getString(R.string.properiter_question_error));
                flag = false;
            }

            // A no answer always ends validation with false. The alert's button sends the user to
            // the home screen through openNextFragment instead of continuing here.
            if (getResources().getString(R.string.no).equalsIgnoreCase(rbProperitershipQuestion.getSelectedValue())
                    && llProperiterQuestion.getVisibility() == View.VISIBLE) {
                CustomDialog.showAlert(getContext(), getString(R.string.success), getResources().getString(R.string.proprietor_no_selection), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openNextFragment();
                        dialog.dismiss();
                        CustomDialog.disableDialog();
                    }
                });
                return false;
            }
            return flag;
        } else {
            // For other entity types the type listener always shows the PAN field, so emptiness
            // and length are the only checks.
            if (TextUtils.isEmpty(mETBusinessPan.getText().toString()) && mFloatBusinessPan.getVisibility() == View.VISIBLE) {
                mFloatBusinessPan.setError(getResources().getString(R.string.pan_error));
                flag = false;
            }

            // A wrong length returns at once here, so a 9-character PAN gives false even when the
            // type checks passed.
            if (mETBusinessPan.getText().toString().trim().length() != 10) {
                mFloatBusinessPan.setError(getResources().getString(R.string.pan_error));
                return false;
            }
            return flag;
        }
    }

    /**
     * Single subscriber for all network replies. The reply's type picks the branch, and each
     * branch dismisses the progress dialog that its request showed.
     */
    @Subscribe
    public void OnEvent(IDataModel iDataModel) {
        if (iDataModel != null) {
            if (iDataModel instanceof PanVerificationModelForCA) {
                dismissProgressDialog();
                PanVerificationModelForCA panVerificationModelForCA = (PanVerificationModelForCA) iDataModel;
                if (panVerificationModelForCA.httpStatusCode == 200) {
                    // Success needs both HTTP 200 and a body status code of "204". Any other code
                    // with HTTP 200 shows the server's display message, or a default error when
                    // there is none.
                    if (panVerificationModelForCA.getStatusCode().equalsIgnoreCase(String.valueOf(204))) {
                        if (!TextUtils.isEmpty(panVerificationModelForCA.getLeadId()))
                            mLeadId = panVerificationModelForCA.getLeadId();
                        // The converted entity type is stored in the host activity before the
                        // business list is requested.
                        saveBasicDataToBean();
                        openNextForm();
                    } else {
                        if (!TextUtils.isEmpty(panVerificationModelForCA.getDisplayMessage())) {
                            CustomDialog.showAlert(getActivity(),
                                    getActivity().getResources().getString(R.string.error),
                                    panVerificationModelForCA.getDisplayMessage(),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            CustomDialog.disableDialog();
                                        }
                                    }
                            );
                        } else {
                            dismissProgressDialog();
                            CustomDialog.showAlert(getContext(), getString(R.string.error), getString(R.string.default_error));
                            CustomDialog.disableDialog();
                        }

                    }
                } else if (panVerificationModelForCA.httpStatusCode == 400) {
                    // A 400 reply shows the server message with a button that only closes the
                    // alert; without a message the default error is shown.
                    if (!TextUtils.isEmpty(panVerificationModelForCA.getDisplayMessage())) {
                        CustomDialog.showAlert(getActivity(),
                                getActivity().getResources().getString(R.string.error),
                                panVerificationModelForCA.getDisplayMessage(),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        CustomDialog.disableDialog();
                                    }
                                }
                        );
                    } else {
                        dismissProgressDialog();
                        CustomDialog.showAlert(getContext(), getString(R.string.error), getString(R.string.default_error));
                        CustomDialog.disableDialog();
                    }
                } else {
                    if (!TextUtils.isEmpty(panVerificationModelForCA.getDisplayMessage())) {
                        CustomDialog.showAlert(getContext(), getString(R.string.error), panVerificationModelForCA.getDisplayMessage());
                        CustomDialog.disableDialog();
                        dismissProgressDialog();
                    } else {
                        dismissProgressDialog();
                        CustomDialog.showAlert(getContext(), getString(R.string.error), getString(R.string.default_error));
                        CustomDialog.disableDialog();
                    }
                }
            } else if (iDataModel instanceof PanVerifiedNameModel) {
                // CustomDialog.disableDialog is called and the progress dialog is dismissed before
                // the result is read.
                CustomDialog.disableDialog();
                dismissProgressDialog();
                PanVerifiedNameModel panVerifiedNameModel = (PanVerifiedNameModel) iDataModel;
                // Both 200 and 204 count as success. The confirmation name is the individual name
                // for a proprietorship and the business name for every other type, based on the
                // selection when the reply arrives.
                if (panVerifiedNameModel.httpStatusCode == 200 || panVerifiedNameModel.httpStatusCode == 204) {
                    if ("Proprietorship".equalsIgnoreCase(rbSelectBusinessType.getSelectedValue())) {
                        mPanVerifiedName = panVerifiedNameModel.getIndividualName();
                    } else {
                        mPanVerifiedName = panVerifiedNameModel.getBusinessName();
                    }
                    dismissProgressDialog();
                    openDialogActivity();
                } else if (panVerifiedNameModel.httpStatusCode == 400) {
                    if (!TextUtils.isEmpty(panVerifiedNameModel.getDisplayMessage())) {
                        CustomDialog.showAlert(getContext(), getString(R.string.error), panVerifiedNameModel.getDisplayMessage());
                        CustomDialog.disableDialog();
                        dismissProgressDialog();
                    } else {
                        dismissProgressDialog();
                        CustomDialog.showAlert(getContext(), getString(R.string.error), getString(R.string.default_error));
                        CustomDialog.disableDialog();
                    }
                } else {
                    if (!TextUtils.isEmpty(panVerifiedNameModel.getDisplayMessage())) {
                        CustomDialog.showAlert(getContext(), getString(R.string.error), panVerifiedNameModel.getDisplayMessage());
                        CustomDialog.disableDialog();
                        dismissProgressDialog();
                    } else {
                        dismissProgressDialog();
                        CustomDialog.showAlert(getContext(), getString(R.string.error), getString(R.string.default_error));
                        CustomDialog.disableDialog();
                    }
                }
            } else if (iDataModel instanceof AllBusinessListModel) {
                // This local variable shadows the field, so the list reply never replaces the
                // model passed through the arguments.
                final AllBusinessListModel allBusinessListModel = (AllBusinessListModel) iDataModel;
                dismissProgressDialogForAllLeads();
                // A volley error skips the list handling and shows only the default error.
                if (allBusinessListModel.volleyError == null) {
                    if (allBusinessListModel.httpStatusCode == 200 && allBusinessListModel.getBusinesses() != null
                            && !allBusinessListModel.getBusinesses().isEmpty()) {
                        // Only the first business in the list is used. An empty id keeps the
                        // previous value, which starts as an empty string.
                        if (!TextUtils.isEmpty(allBusinessListModel.getBusinesses().get(0).getLeadId())) {
                            leadId = allBusinessListModel.getBusinesses().get(0).getLeadId();
                        }
                        if (!TextUtils.isEmpty(allBusinessListModel.getBusinesses().get(0).getKybBusinessId())) {
                            kybLeadId = allBusinessListModel.getBusinesses().get(0).getKybBusinessId();
                        }
                        // The newInstance arguments are forwarded together with the true flag and
                        // both lead ids.
                        CompanyOnboardingProfileFragment companyOnboardingProfileFragment = CompanyOnboardingProfileFragment.newInstance(getArguments().getString("user_type"), getArguments().getString("user_mobile"), true, getArguments().getString("merchant_id"), leadId, kybLeadId);
                        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                        // Adding the replace to the back stack means that pressing back pops it
                        // and shows this fragment again.
                        fragmentTransaction.addToBackStack(CompanyOnboardingProfileFragment.class.getSimpleName());
                        // commitAllowingStateLoss lets the replace run even after the activity has
                        // saved its state; if the activity is later restored from that state, the
                        // replace can be lost.
                        fragmentTransaction.replace(R.id.frame_root_container, companyOnboardingProfileFragment)
                                .commitAllowingStateLoss();
                        // Unregistering stops later bus replies from reaching this fragment once
                        // it is replaced. onStart registers it again if it comes back from the
                        // back stack.
                        if (mEventBus != null) {
                            mEventBus.unregister(this);
                        }
                    } else {
                        if (allBusinessListModel != null && !TextUtils.isEmpty(allBusinessListModel.getMessage())) {
                            CustomDialog.showAlert(getContext(), getString(R.string.error), allBusinessListModel.getMessage());
                            CustomDialog.disableDialog();
                            dismissProgressDialog();
                        } else {
                            CustomDialog.showAlert(getContext(), getString(R.string.error), getString(R.string.default_error));
                            CustomDialog.disableDialog();
                            dismissProgressDialog();
                        }
                    }

                } else {
                    CustomDialog.showAlert(getContext(), getString(R.string.error), getString(R.string.default_error));
                    CustomDialog.disableDialog();
                }
            }
        }

    }

    /**
     * Shows the all-leads dialog and queues the business list request for the given user id, and
     * the reply returns through OnEvent. When offline, only a network error alert is shown.
     */
    public void getAllBusinessLeads(String userId) {
        if (Utils.isNetworkAvailable(getContext())) {
            showProgressDialogForAllLeads();
            GoldenGateVolley.getRequestQueue(getContext()).add(RequestCreator.getInstance().getAllBusinessProfileData(getContext(), userId));
        } else {
            CustomDialog.showAlert(getActivity(), getString(R.string.error), getString(R.string.network_error));
        }
    }

    /**
     * Handles the PAN confirmation result and a cancelled location settings request.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The switch is on the result code, and each case then checks the request code.
        switch (resultCode) {
            case Activity.RESULT_OK:
                if (requestCode == REQUEST_CHECK_SETTINGS) {

                } else if (requestCode == REQUEST_OPEN_DIALOG_ACTIVITY && resultCode ==
                        Activity.RESULT_OK) {
                    // The name confirmed in PanStatusActivity comes back in the PanVerifiedName
                    // extra. It is sent for verification with the trimmed PAN, the converted
                    // entity type and the proprietor flag.
                    String panVerifiedName = data.getStringExtra("PanVerifiedName");
                    getPanVerification(mETBusinessPan.getText().toString().trim(), panVerifiedName, Utils.conversionForEntityTypeValue(rbSelectBusinessType.getSelectedValue()), converStringToboolean(rbProperitershipQuestion.getSelectedValue()));
                }
                break;
            // A cancelled settings request shows a location alert whose button returns to the main
            // activity through closeFragment.
            case Activity.RESULT_CANCELED:
                if (requestCode == REQUEST_CHECK_SETTINGS) {
                    CustomDialog.showAlert(getActivity(), getString(R.string.location_title), getString(R.string.location_message), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            CustomDialog.disableDialog();
                            closeFragment();
                        }
                    });
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The isRegistered check stops a repeated onStart from registering twice, which EventBus
        // rejects with an exception.
        if (mEventBus != null && !mEventBus.isRegistered(this))
            mEventBus.register(this);
    }

    @Override
    public void onPause() {
        // Only the request dialog is dismissed on pause; the all-leads dialog stays until its
        // reply arrives.
        dismissProgressDialog();
        super.onPause();
    }

    @Override
    public void onStop() {
        Utils.hideKeyboard(getActivity());
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Unregistering here keeps replies that arrive after destruction from being delivered to
        // this fragment.
        dismissProgressDialog();
        if (mEventBus != null) {
            mEventBus.unregister(this);
        }
        super.onDestroy();
    }

    /**
     * A swipe refresh reloads nothing here: it dismisses the progress dialog and shows the default
     * error.
     */
    @Override
    public void swipeRefresh() {
        dismissProgressDialog();
        CustomDialog.showAlert(getActivity(), getString(R.string.error), getString(R.string.default_error));
        CustomDialog.disableDialog();
    }

    // Clear the Errors on text change in TextInputLayouts
    TextWatcher clearErrorTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // This also runs for setText calls made by the type listener and editableFields, so
            // those clear the PAN error too.
            mFloatBusinessPan.setError(null);
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Queues the verification request with the confirmed name and the merchant id, user type and
     * mobile arguments. When offline, it returns without a request or any message.
     */
    private void getPanVerification(String pan, String name, String entityType, boolean isKycDoneFlag) {
        if (Utils.isNetworkAvailable(getContext())) {
            showProgressDialog();
            GoldenGateVolley.getRequestQueue(getContext()).add(RequestCreator.getInstance().getPanVerificaionForCA(getActivity(), getArguments().getString("merchant_id"), pan, name,
                    entityType, getArguments().getString("user_type"), getArguments().getString("user_mobile"), isKycDoneFlag));
        }
    }

    /**
     * Queues the name lookup with the same offline behaviour. onClick has already checked the
     * network before it calls this.
     */
    private void getPanVerifiedName(String pan, String entityType, boolean isKycDoneFlag) {
        if (Utils.isNetworkAvailable(getContext())) {
            showProgressDialog();
            GoldenGateVolley.getRequestQueue(getContext()).add(RequestCreator.getInstance().getPanVerifiedName(getActivity(), getArguments().getString("merchant_id"), pan,
                    entityType, getArguments().getString("user_type"), getArguments().getString("user_mobile"), isKycDoneFlag));
        }
    }

    /**
     * After a successful verification, the business list is fetched for the merchant id, and its
     * reply opens the profile fragment.
     */
    public void openNextForm() {
        getAllBusinessLeads(getArguments().getString("merchant_id"));

    }

    /**
     * FLAG_ACTIVITY_CLEAR_TOP brings an existing NavigationMainActivity to the front and finishes
     * the activities above it. Unregistering stops further replies from reaching this fragment.
     */
    private void closeFragment() {
        Intent intent = new Intent(getContext(), NavigationMainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        if (mEventBus != null) {
            mEventBus.unregister(this);
        }
    }

    /**
     * Builds the yes/no proprietor question and adds it to its container. Its listener shows the
     * PAN field for yes and hides it for no.
     */
    private void setProperiterQuestion() {
        mTitle.add(getResources().getString(R.string.yes));
        mTitle.add(getResources().getString(R.string.no));
        mIds.add(5001);
        mIds.add(5002);
        rbProperitershipQuestion = new DynamicRadioButton(getActivity(), 2, mTitle, mIds, true);
        rbProperitershipQuestion.setTitle(getResources().getString(R.string.properiter_question));
        rbProperitershipQuestion.setTitleSize(17.0F, 12.0F, 0.0F);
        rbProperitershipQuestion.setMandatory(true);
        rbProperitershipQuestion.setSpacing(10, 10, 10, 50);
        rbProperitershipQuestion.setmButtonCount(2);
        // The question starts unselected with no chosen value, so the mandatory check fails until
        // the listener marks it selected.
        rbProperitershipQuestion.setSelected(false);
        rbProperitershipQuestion.setSelection(null);
        rbProperitershipQuestion.setRadioGroupOrientation(LinearLayout.HORIZONTAL);
        llProperiterQuestion.addView(rbProperitershipQuestion);
        // The listener marks the group selected and clears its error, which the mandatory check in
        // checkFormValidation relies on.
        rbProperitershipQuestion.getRadioGroup().setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (getResources().getString(R.string.yes).equalsIgnoreCase(rbProperitershipQuestion.getSelectedValue())) {
                    rbProperitershipQuestion.setSelected(true);
                    rbProperitershipQuestion.setErrorText("");
                    mFloatBusinessPan.setVisibility(View.VISIBLE);
                } else if (getResources().getString(R.string.no).equalsIgnoreCase(rbProperitershipQuestion.getSelectedValue())) {
                    rbProperitershipQuestion.setSelected(true);
                    rbProperitershipQuestion.setErrorText("");
                    mFloatBusinessPan.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Builds the eight entity-type options, giving them ids 6001 to 6008 in title order, and adds
     * the group to its container.
     */
    private void setBusinessTypeRadioGroup() {

        ArrayList<String> titles = new ArrayList<>();
        ArrayList<Integer> ids = new ArrayList<>();

        titles.add(getResources().getString(R.string.proprietorship));
        titles.add(getResources().getString(R.string.public_limited));
        titles.add(getResources().getString(R.string.private_limited));
        titles.add(getResources().getString(R.string.partnership));
        titles.add(getResources().getString(R.string.huf));
        titles.add(getResources().getString(R.string.society));
        titles.add(getResources().getString(R.string.trust));
        titles.add(getResources().getString(R.string.individual1));
        ids.add(6001);
        ids.add(6002);
        ids.add(6003);
        ids.add(6004);
        ids.add(6005);
        ids.add(6006);
        ids.add(6007);
        ids.add(6008);
        rbSelectBusinessType = new DynamicRadioButton(getActivity(), 8, titles, ids, true);
        rbSelectBusinessType.setTitle(getResources().getString(R.string.business_selection_title));
        rbSelectBusinessType.setTitleSize(17.0F, 12.0F, 0.0F);
        rbSelectBusinessType.setSpacing(10, 10, 10, 50);
        rbSelectBusinessType.setMandatory(true);
        rbSelectBusinessType.setmButtonCount(8);
        rbSelectBusinessType.setSelected(false);
        // The proprietor question stays hidden until Proprietorship is picked.
        llProperiterQuestion.setVisibility(View.GONE);
        rbSelectBusinessType.setSelectedValue(null);
        llSelectBusinessType.addView(rbSelectBusinessType);
        // The radio group's child at index 7 is disabled, so it cannot be checked.
        rbSelectBusinessType.getRadioGroup().getChildAt(7).setEnabled(false);
        rbSelectBusinessType.getRadioGroup().setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any type change discards a looked-up name, so an earlier lookup cannot reach
                // PanStatusActivity. editableFields then reapplies the prefill and lock rules for
                // the new type before the branches below set visibility.
                mPanVerifiedName = "";
                rbSelectBusinessType.setSelected(true);
                rbSelectBusinessType.setErrorText("");
                editableFields(allBusinessListModel);
                // Company and partnership types hide the proprietor question and show an empty PAN
                // field in black text; the last else branch does the same for the remaining types.
                if ("Public Limited".equalsIgnoreCase(rbSelectBusinessType.getSelectedValue())
                        || "Private Limited".equalsIgnoreCase(rbSelectBusinessType.getSelectedValue())
                        || "Partnership".equalsIgnoreCase(rbSelectBusinessType.getSelectedValue())) {
                    llProperiterQuestion.setVisibility(View.GONE);
                    mFloatBusinessPan.setVisibility(View.VISIBLE);
                    mETBusinessPan.setText("");
                    mETBusinessPan.setTextColor(Color.BLACK);
                } else if ("Proprietorship".equalsIgnoreCase(rbSelectBusinessType.getSelectedValue())) {
                    llProperiterQuestion.setVisibility(View.VISIBLE);
                    if (rbProperitershipQuestion.isSelected()) {
                        if (getResources().getString(R.string.no).equalsIgnoreCase(rbProperitershipQuestion.getSelectedValue())) {
                            mFloatBusinessPan.setVisibility(View.GONE);
                        } else {
                            if (getString(R.string.yes).equalsIgnoreCase(rbProperitershipQuestion.getSelectedValue())) {
                                if (!TextUtils.isEmpty(panValue))
                                    mETBusinessPan.setText(panValue);
                                mFloatBusinessPan.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        mFloatBusinessPan.setVisibility(View.GONE);
                    }
                } else {
                    llProperiterQuestion.setVisibility(View.GONE);
                    mFloatBusinessPan.setVisibility(View.VISIBLE);
                    mETBusinessPan.setText("");
                    mETBusinessPan.setTextColor(Color.BLACK);
                }
            }
        });
    }

    /**
     * Opens PanStatusActivity for a result with the PAN as typed, the looked-up name and whether
     * the type is a proprietorship. The answer returns to onActivityResult under
     * REQUEST_OPEN_DIALOG_ACTIVITY.
     */
    private void openDialogActivity() {
        boolean isPropriter = "Proprietorship".equalsIgnoreCase(rbSelectBusinessType.getSelectedValue());
        Intent dialogForNumber = new Intent(getActivity(), PanStatusActivity.class);
        dialogForNumber.putExtra("pan", mETBusinessPan.getText().toString());
        dialogForNumber.putExtra("mPanVerifiedName", mPanVerifiedName);
        dialogForNumber.putExtra("isPropriter", isPropriter);
        startActivityForResult(dialogForNumber, REQUEST_OPEN_DIALOG_ACTIVITY);
    }

    /**
     * True only for yes in any letter case; null or any other value gives false.
     */
    private boolean converStringToboolean(String value) {
        return "yes".equalsIgnoreCase(value);
    }

    /**
     * For a proprietorship, the model's PAN is filled in when present, and the field is greyed and
     * disabled when the model marks it as not editable. Any other selection, including none,
     * re-enables the field and clears it.
     */
    private void editableFields(AllBusinessListModel allBusinessListModel) {
        if ("Proprietorship".equalsIgnoreCase(rbSelectBusinessType.getSelectedValue())) {
            if (!TextUtils.isEmpty(allBusinessListModel.getPan())) {
                mETBusinessPan.setText(allBusinessListModel.getPan());
                panValue = allBusinessListModel.getPan();
            }
            if (!allBusinessListModel.isPanEditable()) {
                mETBusinessPan.setTextColor(Color.LTGRAY);
            } else {
                mETBusinessPan.setTextColor(Color.BLACK);
            }
            mETBusinessPan.setClickable(allBusinessListModel.isPanEditable());
            mETBusinessPan.setEnabled(allBusinessListModel.isPanEditable());
        } else {
            mETBusinessPan.setClickable(true);
            mETBusinessPan.setEnabled(true);
            mETBusinessPan.setText("");
        }
    }

    /**
     * Stores the converted entity type in the host activity, which is chosen by its simple class
     * name; for any other host nothing is stored.
     */
    public void saveBasicDataToBean() {
        if (getActivity().getClass().getSimpleName().equalsIgnoreCase("OnBoardMerchantActivity")) {
            ((OnBoardMerchantActivity) getActivity()).storeEntityTypeData(Utils.conversionForEntityTypeValue(rbSelectBusinessType.getSelectedValue()));

        } else if (getActivity().getClass().getSimpleName().equalsIgnoreCase("StartNewActivity")) {
            ((StartNewActivity) getActivity()).storeEntityTypeData(Utils.conversionForEntityTypeValue(rbSelectBusinessType.getSelectedValue()));
        }
    }

    /**
     * Reached from the proprietor-no alert. It returns to the main activity on tab 0, finishes the
     * activities above it, and stops receiving bus replies.
     */
    private void openNextFragment() {
        Intent home = new Intent(getActivity(), NavigationMainActivity.class);
        home.putExtra("tab_position", 0);
        home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(home);
        if (mEventBus != null) {
            mEventBus.unregister(this);
        }
    }
}

/*
 * Collects a business name and a marketplace email (typed twice) for a merchant, then writes them
 * into the merchant-creation request and moves on to an address screen. All inputs travel in the
 * arguments bundle built by getInstance, and onViewCreated reads the merchant model from it before
 * filling and locking fields. On a proceed tap, checkValidation marks every bad field. When the
 * merchant has no saved email, validateEmail checks it with the server and onResponse continues.
 * Otherwise moveToNextScreen runs at once and picks a selection or detail address screen by
 * whether registered business addresses exist.
 */
package com.paytm.goldengate.merchantBusinessSolution.view;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Response;
import com.paytm.goldengate.R;
import com.paytm.goldengate.main.fragments.GGBaseFragment;
import com.paytm.goldengate.merchantBusinessSolution.data.BusinessRequestModel;
import com.paytm.goldengate.merchantBusinessSolution.data.CreateMerchantRequestModel;
import com.paytm.goldengate.merchantBusinessSolution.data.RetailBusinessSolutionMappingRequestModel;
import com.paytm.goldengate.merchantBusinessSolution.data.SolutionRequestModel;
import com.paytm.goldengate.merchantBusinessSolution.data.TransactionResponseModel;
import com.paytm.goldengate.merchantBusinessSolution.data.UserBusinessMappingRequestModel;
import com.paytm.goldengate.network.GGServerRequest;
import com.paytm.goldengate.network.GoldenGateVolley;
import com.paytm.goldengate.network.IDataModel;
import com.paytm.goldengate.network.RequestCreator;
import com.paytm.goldengate.network.models.BusinessProfileModel;
import com.paytm.goldengate.network.models.MerchantModel;
import com.paytm.goldengate.utilities.Constants;
import com.paytm.goldengate.utilities.CustomDialog;
import com.paytm.goldengate.utilities.MultiClickManager;
import com.paytm.goldengate.utilities.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MerchantNameAndEmailFragment extends GGBaseFragment implements View.OnClickListener, Response.Listener<IDataModel> {

    private EditText etBusinessName, etEmail;
    /**
     * Read from the arguments in onViewCreated; initUI, showRejectionReasons and onClick all
     * dereference it, so none of them may run before that assignment.
     */
    private MerchantModel merchantModel;
    private TextInputLayout businessNameInputLayout, emailInputLayout, reTypeEmailInputLayout;
    private EditText etRetypeEmail;
    private TextView mErrorText;
    /**
     * Only onTextChanged acts: any edit clears the email error, so a message from the last proceed
     * tap disappears as soon as the user starts correcting.
     */
    private final TextWatcher mEmailWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            emailInputLayout.setError(null);
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };
    /**
     * Clears the business-name error on every edit, the same way the email watcher does.
     */
    private final TextWatcher mBusinessNameWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            businessNameInputLayout.setError(null);
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };


    /**
     * Clears the retype-email error on every edit, including the mismatch error set at the end of
     * checkValidation.
     */
    private final TextWatcher mRetypeEmailWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            reTypeEmailInputLayout.setError(null);
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    public MerchantNameAndEmailFragment() {

    }

    /**
     * The keys written here are read back with the same strings by onViewCreated, validateEmail
     * and moveToNextScreen, so renaming one on either side leaves that value null. The request
     * model goes in as a Parcelable and both models as Serializable, matching the getters used
     * later.
     */
    public static MerchantNameAndEmailFragment getInstance(String userMobile, String entityType, String solutionType, String userType, CreateMerchantRequestModel createMerchantRequestModel,
                                                           MerchantModel merchantModel, BusinessProfileModel businessProfileModel, String merchantId, String
                                                                   leadId) {
        MerchantNameAndEmailFragment merchantNameAndEmailFragment = new MerchantNameAndEmailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("user_mobile", userMobile);
        bundle.putString("entityType", entityType);
        bundle.putString("solution_type", solutionType);
        bundle.putString("user_type", userType);
        bundle.putParcelable("createMerchantModel", createMerchantRequestModel);
        bundle.putSerializable("merchant_model", merchantModel);
        bundle.putSerializable("BusinessProfileModel", businessProfileModel);
        bundle.putString("merchant_id", merchantId);
        bundle.putString("lead_id", leadId);
        merchantNameAndEmailFragment.setArguments(bundle);
        return merchantNameAndEmailFragment;
    }

    /**
     * Needs mErrorText, which is only set in onViewCreated. A null or empty text hides the view
     * instead of showing a blank box.
     */
    public void setRejectionText(String rejectionText) {
        if (!TextUtils.isEmpty(rejectionText)) {
            mErrorText.setVisibility(View.VISIBLE);
            mErrorText.setText(rejectionText);
        } else {
            mErrorText.setVisibility(View.GONE);
        }
    }

    /**
     * Builds two lines per rejected field; for example an entry email→invalid gives "* email\n
     * Rejection Reason : invalid\n". With no map or an empty map the text stays empty, so
     * setRejectionText is not called and the error view keeps its layout visibility.
     */
    protected void showRejectionReasons() {
        String reason = "";

        if (merchantModel.getRejectedFields() != null) {
            Map<String, String> rejectedFields = merchantModel.getRejectedFields();
            for (Map.Entry<String, String> entry : rejectedFields.entrySet()) {
                reason += "* " + entry.getKey() + "\n";
                reason += " Rejection Reason : " + entry.getValue() + "\n";
            }
        }
        if (!TextUtils.isEmpty(reason)) {
            setRejectionText(reason);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_paytm_mall_address_merchant_form, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        etBusinessName = (EditText) view.findViewById(R.id.et_business_name);
        etEmail = (EditText) view.findViewById(R.id.et_email_address);
        view.findViewById(R.id.btn_proceed).setOnClickListener(this);
        // Must come before initUI and showRejectionReasons, which read this model.
        merchantModel = (MerchantModel) getArguments().getSerializable("merchant_model");

        businessNameInputLayout = (TextInputLayout) view.findViewById(R.id.til_business_name);
        emailInputLayout = (TextInputLayout) view.findViewById(R.id.til_email_address);
        reTypeEmailInputLayout = (TextInputLayout) view.findViewById(R.id.til_retype_email);
        etRetypeEmail = (EditText) view.findViewById(R.id.et_retype_email);
        mErrorText = (TextView) view.findViewById(R.id.error_text);

        // Watchers are attached before initUI pre-fills the fields. The prefill therefore fires
        // them, which only clears errors that are not yet set.
        etEmail.addTextChangedListener(mEmailWatcher);
        etRetypeEmail.addTextChangedListener(mRetypeEmailWatcher);
        etBusinessName.addTextChangedListener(mBusinessNameWatcher);
        initUI();
        showRejectionReasons();
    }

    /**
     * Copies only non-empty saved values. The saved email goes into both email fields, so a
     * merchant who already has one passes the match check without retyping it. Editability comes
     * from Utils.isFieldEditable per field key. Disabled fields are greyed out, and the email pair
     * shares one flag.
     */
    private void initUI() {
        if (!TextUtils.isEmpty(merchantModel.getNameOfBusiness())) {
            etBusinessName.setText(merchantModel.getNameOfBusiness());
        }
        if (!TextUtils.isEmpty(merchantModel.getMarketPlaceEmail())) {
            etEmail.setText(merchantModel.getMarketPlaceEmail());
            etRetypeEmail.setText(merchantModel.getMarketPlaceEmail());
        }
        boolean isEnabled = Utils.isFieldEditable("nameOfBusiness");
        etBusinessName.setClickable(isEnabled);
        etBusinessName.setEnabled(isEnabled);
        etBusinessName.setTextColor(isEnabled ? Color.BLACK : Color.LTGRAY);


        isEnabled = Utils.isFieldEditable("marketPlaceEmail");
        etEmail.setClickable(isEnabled);
        etEmail.setEnabled(isEnabled);
        etRetypeEmail.setClickable(isEnabled);
        etRetypeEmail.setEnabled(isEnabled);
        etRetypeEmail.setTextColor(isEnabled ? Color.BLACK : Color.LTGRAY);
        etEmail.setTextColor(isEnabled ? Color.BLACK : Color.LTGRAY);
    }

    /**
     * Checks all three fields without stopping early, so every problem is shown at once. An email
     * must be non-blank after trimming and at most 80 characters counted untrimmed before the
     * format check runs; an 81-character entry gets the length error, not the format error.
     */
    private boolean checkValidation() {
        boolean flag = true;
        if (TextUtils.isEmpty(etBusinessName.getText().toString().trim())) {
            businessNameInputLayout.setError(getString(R.string.enter_representative_name_error));
            flag = false;
        } else {
            businessNameInputLayout.setError("");
        }

        if(!TextUtils.isEmpty(etEmail.getText().toString().trim())) {
            if (etEmail.getText().toString().length() > 80) {
                emailInputLayout.setError(getResources().getString(R.string.valid_email_length_error));
                flag = false;
            } else if (Utils.isValidEmail(etEmail.getText().toString())) {
                emailInputLayout.setError("");
            } else {
                emailInputLayout.setError(getResources().getString(R.string.valid_email_error));
                flag = false;
            }
        } else {
            emailInputLayout.setError(getString(R.string.email_error));
            flag = false;
        }

        if(!TextUtils.isEmpty(etRetypeEmail.getText().toString().trim())) {
            if (etRetypeEmail.getText().toString().length() > 80) {
                reTypeEmailInputLayout.setError(getResources().getString(R.string.valid_email_length_error));
                flag = false;
            } else if (Utils.isValidEmail(etRetypeEmail.getText().toString())) {
                reTypeEmailInputLayout.setError("");
            } else {
                reTypeEmailInputLayout.setError(getResources().getString(R.string.valid_email_error));
                flag = false;
            }
        } else {
            reTypeEmailInputLayout.setError(getString(R.string.email_error));
            flag = false;
        }

        if(flag && !etEmail.getText().toString().equalsIgnoreCase(etRetypeEmail.getText().toString())){
            reTypeEmailInputLayout.setError(getResources().getString(R.string.email_match_error));
            flag = false;
        }

        return flag;
    }

    @Override
    public void onClick(final View v) {
        if (v.getId() == R.id.btn_proceed) {
            // Repeated taps caught by MultiClickManager return here, before validation can start a
            // second request.
            if (MultiClickManager.INSTANCE.validateIsAlreadyClicked(this, v)) {
                return;
            }
            if (checkValidation()) {
                // The email is checked with the server only when none was saved before
                if (TextUtils.isEmpty(merchantModel.getMarketPlaceEmail())) {
                    // Asynchronous: moveToNextScreen is reached later from onResponse, and only on
                    // a success code.
                    validateEmail();
                } else {
                    moveToNextScreen();
                }
            }
        }
    }

    /**
     * When offline, this only shows an alert, so the user must tap proceed again. Otherwise it
     * shows a non-cancelable progress dialog and queues a request carrying the argument mobile
     * number and the typed email. This fragment is the response listener, and onResponse hides the
     * dialog.
     */
    private void validateEmail() {
        if (Utils.isNetworkAvailable(getActivity())) {
            showProgressDialog2(getString(R.string.please_wait), false);
            GoldenGateVolley.getRequestQueue(getContext()).add(GGServerRequest.from(getContext(), RequestCreator.getInstance()
                    .validateEmailRequest(getContext(), getArguments().getString("user_mobile"), etEmail.getText().toString()), this, this)
                    .listeners(this, this));
        } else {
            CustomDialog.showAlert(getActivity(), getString(R.string.error), getString(R.string.network_error));
            CustomDialog.disableDialog();
        }

    }

    @Override
    public void onResponse(IDataModel response) {
        // The progress dialog is hidden before the type check, so even an unexpected response type
        // does not leave it on screen.
        hideProgressDialog2();
        if (response instanceof TransactionResponseModel) {
            TransactionResponseModel transactionResponseModel = (TransactionResponseModel) response;
            // Success is the ordinal of Constants.ResponseCode.SUCCESS. Any other code keeps the
            // user here with the server's display message, or a default error when that message is
            // empty.
            if (transactionResponseModel.getStatusCode() == Constants.ResponseCode.SUCCESS.ordinal()) {
                moveToNextScreen();
            } else {
                if (!TextUtils.isEmpty(transactionResponseModel.getDisplayMessage())) {
                    CustomDialog.showAlert(getContext(), "", transactionResponseModel.getDisplayMessage());
                    CustomDialog.disableDialog();
                } else {
                    CustomDialog.showAlert(getContext(), "", getString(R.string.default_error));
                    CustomDialog.disableDialog();
                }
            }
        }
    }

    /**
     * Mutates the nested request model taken from the arguments. It expects the user-business
     * mapping, its solution mapping and that mapping's business to be non-null. It stores the
     * untrimmed name and email, and replaces the solution with a new one holding the argument
     * solution_type and an empty additional-info list. Each level is then set back on its parent.
     */
    private void moveToNextScreen() {
        CreateMerchantRequestModel createMerchantRequestModel = getArguments().getParcelable("createMerchantModel");
        UserBusinessMappingRequestModel userBusinessMappingRequestModel = createMerchantRequestModel.getUserBusinessMapping();
        RetailBusinessSolutionMappingRequestModel retailBusinessSolutionMappingRequestModel = userBusinessMappingRequestModel.getRelatedBusinessSolutionMapping();
        BusinessRequestModel businessRequestModel = retailBusinessSolutionMappingRequestModel.getBusiness();
        businessRequestModel.setName(etBusinessName.getText().toString());
        businessRequestModel.setMarketPlaceEmail(etEmail.getText().toString());
        retailBusinessSolutionMappingRequestModel.setBusiness(businessRequestModel);
        SolutionRequestModel solutionRequestModel = new SolutionRequestModel();
        solutionRequestModel.setSolutionType(getArguments().getString("solution_type"));
        solutionRequestModel.setSolutionAdditionalInfos(new ArrayList<>());
        retailBusinessSolutionMappingRequestModel.setSolution(solutionRequestModel);
        userBusinessMappingRequestModel.setRelatedBusinessSolutionMapping(retailBusinessSolutionMappingRequestModel);
        createMerchantRequestModel.setUserBusinessMapping(userBusinessMappingRequestModel);
        // With at least one registered business address, the user picks from them on the selection
        // screen, which gets empty category and subcategory strings and an empty lead map.
        // Otherwise the detail screen opens with -1 where the edit path passes a selected index.
        if (merchantModel != null && merchantModel.getRegisteredBusinessAddresses() != null && merchantModel.getRegisteredBusinessAddresses().size() > 0) {
            replaceFragment(MerchantOtherBusinessSolutionAddressSelectionFragment.newInstance(getArguments().getString("user_type"),
                    "", "", getArguments().getString("user_mobile"), getArguments().getString("merchant_id"),
                    createMerchantRequestModel, merchantModel,
                    merchantModel.getRegisteredBusinessAddresses(), getArguments().getString("solution_type"), getArguments().getString("entityType"), new HashMap(),
                    (BusinessProfileModel) getArguments().getSerializable("BusinessProfileModel"), getArguments().getString("lead_id")), R.id.frame_root_container, true);

        } else {
            replaceFragment(OtherBusinessSolutionAddressDetailMerchantFragment.newInstance(getArguments().getString("user_type"), "", "",
                    getArguments().getString("user_mobile"), getArguments().getString("merchant_id"), createMerchantRequestModel,
                    merchantModel, true, merchantModel.getRegisteredBusinessAddresses(), -1, false, getArguments().getString("solution_type"),
                    getArguments().getString("entityType"), (BusinessProfileModel) getArguments().getSerializable("BusinessProfileModel"), getArguments().getString("lead_id")), R.id.frame_root_container, true);

        }
    }

}

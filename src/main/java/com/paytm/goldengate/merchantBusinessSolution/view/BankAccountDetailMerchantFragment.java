/*
 * Collects a bank account number and IFSC for a merchant, verifies them through a chain of network
 * calls, and writes the result into the create-merchant request before opening the next onboarding
 * screen. A fresh confirm tap runs validateIFSCCode. Its IfscModel reply in onResponse stores
 * bankName, then calls either callPennyDropOnly (for the nonMinKyc level-2 solution type) or
 * fetchAadharDetails. The FetchAadharDetailsModel reply then calls callPennyDrop, and the
 * PennyDropModel reply calls openQuestionFragment. The fragment is the listener and error listener
 * for most requests, so onResponse dispatches on the response's runtime type. The steps share the
 * fields bankName, accountHolderName, kycName, nameMatchStatus and bankUUID, which
 * openQuestionFragment reads last.
 */
package com.paytm.goldengate.merchantBusinessSolution.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.paytm.goldengate.R;
import com.paytm.goldengate.merchantBusinessSolution.data.BankDetailRequestModel;
import com.paytm.goldengate.merchantBusinessSolution.data.CreateMerchantRequestModel;
import com.paytm.goldengate.merchantBusinessSolution.data.RetailBusinessSolutionMappingRequestModel;
import com.paytm.goldengate.merchantBusinessSolution.data.SolutionAdditionalInfosRequestModel;
import com.paytm.goldengate.network.GGServerRequest;
import com.paytm.goldengate.network.GoldenGateVolley;
import com.paytm.goldengate.network.IDataModel;
import com.paytm.goldengate.network.RequestCreator;
import com.paytm.goldengate.network.models.BusinessProfileModel;
import com.paytm.goldengate.network.models.FetchAadharDetailsModel;
import com.paytm.goldengate.network.models.IfscModel;
import com.paytm.goldengate.network.models.MerchantModel;
import com.paytm.goldengate.network.models.PennyDropModel;
import com.paytm.goldengate.onBoardMerchant.activities.FindIfscActivity;
import com.paytm.goldengate.onBoardMerchant.fragments.BankingDetailsFragment;
import com.paytm.goldengate.utilities.CustomDialog;
import com.paytm.goldengate.utilities.MultiClickManager;
import com.paytm.goldengate.utilities.Utils;

public class BankAccountDetailMerchantFragment extends BankingDetailsFragment implements Response.ErrorListener,
        Response.Listener<IDataModel> {
    /**
     * UUID sent with the bank details. It is set only when stored penny drop details are reused in
     * onClick; the fresh penny drop path never assigns it.
     */
    private String bankUUID;

    /**
     * The NAME_MATCH_STATUS entry this fragment last added, replaced on the next call.
     */
    private SolutionAdditionalInfosRequestModel nameMatchInfo;

    /**
     * Every parameter goes into the argument Bundle under a fixed string key, and onClick,
     * openQuestionFragment and the penny drop calls read those keys back. A renamed key must
     * change on both sides. The boolean parameters are positional, so callers must keep their
     * order.
     */
    public static BankAccountDetailMerchantFragment newInstance(String userType, String userMobile, String merchantId,
                                                                CreateMerchantRequestModel createMerchantModel,
                                                                MerchantModel merchantModel, boolean isFromEditAddress,
                                                                boolean isFromAddNewAddress, String solutionType, String entityType,
                                                                BusinessProfileModel businessProfileModel, String lead_id,
                                                                int position, boolean isFromWarehouseEditAddress,
                                                                boolean isFromWarehouseAddNewAddress) {
        BankAccountDetailMerchantFragment fragment = new BankAccountDetailMerchantFragment();
        Bundle bundle = new Bundle();
        bundle.putString("user_type", userType);
        bundle.putString("user_mobile", userMobile);
        bundle.putString("merchant_id", merchantId);
        bundle.putParcelable("createMerchantModel", createMerchantModel);
        bundle.putSerializable("merchant_model", merchantModel);
        bundle.putBoolean("isFromEditAddress", isFromEditAddress);
        bundle.putBoolean("isFromAddNewAddress", isFromAddNewAddress);
        bundle.putString("solution_type", solutionType);
        bundle.putString("entityType", entityType);
        bundle.putSerializable("BusinessProfileModel", businessProfileModel);
        bundle.putString("lead_id", lead_id);
        bundle.putInt("position", position);
        bundle.putBoolean("isFromWarehouseEditAddress", isFromWarehouseEditAddress);
        bundle.putBoolean("isFromWarehouseAddNewAddress", isFromWarehouseAddNewAddress);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Unregisters this fragment from eventBus right after the parent's onStart runs, so it stays
     * off the bus while started. The null check covers the case where the bus was never assigned.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (null != eventBus)
            eventBus.unregister(this);
    }

    @Override
    public void onClick(View v) {
        // A tap that MultiClickManager reports as already handled for this view is dropped before
        // any validation or request starts.
        if (MultiClickManager.INSTANCE.validateIsAlreadyClicked(this, v)) {
            return;
        }
        switch (v.getId()) {
            case R.id.tv_find_ifsc:
                startActivityForResult(new Intent(getActivity(), FindIfscActivity.class), 101);
                break;
            case R.id.btn_banking_confirm_p2p_100k:
                // When validateBankDetails fails, no request is sent and only a short toast asks
                // for the mandatory fields.
                if (validateBankDetails()) {
                    // If penny drop has already succeeded for the typed account and IFSC, the
                    // stored bank name, holder name, KYC name and match result are reused instead
                    // of verifying again. Otherwise the chain starts with the IFSC lookup, then the
                    // Aadhaar name, then the penny drop, then openQuestionFragment.
                    if (isPennyDropDone()) {
                        MerchantModel.MerchantDetails.PennyDropDetails pennyDropDetails =
                                merchantModel.getMerchantDetails().getPennyDropDetails();
                        bankName = pennyDropDetails.getBankName();
                        nameMatchStatus = pennyDropDetails.isNameMatchStatus();
                        bankUUID = pennyDropDetails.getUuid();
                        accountHolderName = pennyDropDetails.getBankAccountHolderName();
                        kycName = pennyDropDetails.getKycName();
                        // A stored result without a name match re-checks the name for every
                        // level-2 solution type except nonMinKyc. For example, a stored result
                        // with nameMatchStatus false and type "nonMinKyc" goes straight to
                        // openQuestionFragment, the same as any stored result that already
                        // matched.
                        if (!nameMatchStatus && !"nonMinKyc".equalsIgnoreCase(merchantModel.getSolutionTypeLevel2())) {
                            if (Utils.isNetworkAvailable(getContext())) {
                                showProgressDialog();
                                // This Aadhaar request uses an inline listener instead of this
                                // fragment, so its reply goes to validateNameMatch rather than to
                                // the callPennyDrop branch of onResponse. Errors still reach
                                // onErrorResponse.
                                GoldenGateVolley.getRequestQueue(getActivity()).add(
                                        GGServerRequest.from(getContext(), RequestCreator.getInstance().fetchAadharData(getContext(),
                                                getArguments().getString("merchant_id")), new Response.Listener() {
                                            @Override
                                            public void onResponse(Object response) {
                                                dismissProgressDialog();
                                                // Only a FetchAadharDetailsModel reply is handled
                                                // here; any other reply type just closes the
                                                // progress dialog.
                                                if (response instanceof FetchAadharDetailsModel) {
                                                    FetchAadharDetailsModel aadharModel = (FetchAadharDetailsModel) response;
                                                    // Success needs both HTTP 200 and a non-empty name.
                                                    // Otherwise the server's message is shown when
                                                    // present, and the default error when it is not.
                                                    if (aadharModel.httpStatusCode == 200 && !TextUtils.isEmpty(aadharModel.getName())) {
                                                        validateNameMatch(aadharModel.getName());
                                                    } else if (!TextUtils.isEmpty(aadharModel.getMessage())) {
                                                        CustomDialog.showAlert(getActivity(), getString(R.string.error), aadharModel.getMessage());
                                                        CustomDialog.disableDialog();
                                                    } else {
                                                        CustomDialog.showAlert(getActivity(), getString(R.string.error), getString(R.string.default_error));
                                                        CustomDialog.disableDialog();
                                                    }
                                                }
                                            }
                                        }, this));
                            } else {
                                CustomDialog.showAlert(getContext(), getString(R.string.error), getString(R.string.network_error));
                            }
                        } else {
                            openQuestionFragment();
                        }
                    } else {
                        validateIFSCCode();
                    }
                } else {
                    Toast.makeText(getActivity(), getResources().getString(R.string.fill_all_mandatory_fields), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Sends the Aadhaar name and the stored account holder name to the name-match service. The
     * reply and any error go to this fragment's onResponse and onErrorResponse. The confirm button
     * is left as it is.
     */
    private void validateNameMatch(String name) {
        if (Utils.isNetworkAvailable(getContext())) {
            showProgressDialog();
            GoldenGateVolley.getRequestQueue(getActivity()).add(
                    RequestCreator.getInstance().checkNameMatch(getContext(),
                            name, accountHolderName).listeners(this, this));
        } else {
            CustomDialog.showAlert(getContext(), getString(R.string.error), getString(R.string.network_error));
        }
    }

    /**
     * First step of a fresh verification. The IFSC is sent exactly as typed, with no trimming or
     * case change.
     */
    @Override
    public void validateIFSCCode() {
        if (Utils.isNetworkAvailable(getContext())) {
            showProgressDialog();
            // Blocks further confirm taps while the lookup runs. The IfscModel path, the
            // volleyError branch of onResponse and onErrorResponse enable the button again.
            confirmButton.setClickable(false);
            confirmButton.setEnabled(false);
            GoldenGateVolley.getRequestQueue(getActivity()).add(
                    GGServerRequest.from(getActivity(), RequestCreator.getInstance().getBankDetails(getContext(), ifscEditText.getText().toString())
                    ).listeners(this, this));
        } else {
            CustomDialog.showAlert(getContext(), getString(R.string.error), getString(R.string.network_error));
        }
    }

    /**
     * Builds the bank details from the current fields and edit texts and attaches them to the
     * related business solution mapping. It then adds the NAME_MATCH_STATUS entry and replaces the
     * root container with the next screen chosen by solution_type. Nothing happens when the
     * createMerchantModel argument is null.
     */
    private void openQuestionFragment() {
        CreateMerchantRequestModel createMerchantModel = getArguments().getParcelable("createMerchantModel");
        if (createMerchantModel != null) {
            RetailBusinessSolutionMappingRequestModel relatedBusinessSolutionMapping = createMerchantModel.getUserBusinessMapping().getRelatedBusinessSolutionMapping();

            BankDetailRequestModel bankDetailRequestModel = new BankDetailRequestModel();
            // An empty holder or KYC name is sent as null rather than as an empty string, so the
            // request carries no blank value for it.
            bankDetailRequestModel.setBankAccountHolderName(TextUtils.isEmpty(accountHolderName) ? null : accountHolderName);
            bankDetailRequestModel.setBankAccountNumber(bankAcNoEditText.getText().toString());
            bankDetailRequestModel.setBankDetailsUuid(bankUUID);
            bankDetailRequestModel.setBankName(bankName);
            bankDetailRequestModel.setBeneficiaryName(TextUtils.isEmpty(kycName) ? null : kycName);
            bankDetailRequestModel.setIfsc(ifscEditText.getText().toString());
            relatedBusinessSolutionMapping.setBankDetails(bankDetailRequestModel);

            SolutionAdditionalInfosRequestModel solutionAdditionalInfosRequestModel = new SolutionAdditionalInfosRequestModel();
            solutionAdditionalInfosRequestModel.setSolutionKey("NAME_MATCH_STATUS");
            // The match result is sent as the string "TRUE" or "FALSE", not as a boolean.
            solutionAdditionalInfosRequestModel.setSolutionValue(nameMatchStatus ? "TRUE" : "FALSE");
            // An entry added by an earlier call is replaced, so reaching this method twice with
            // the same model leaves one entry from this fragment.
            relatedBusinessSolutionMapping.getSolution().getSolutionAdditionalInfos().remove(nameMatchInfo);
            relatedBusinessSolutionMapping.getSolution().getSolutionAdditionalInfos().add(solutionAdditionalInfosRequestModel);
            nameMatchInfo = solutionAdditionalInfosRequestModel;

            FragmentTransaction transaction = getActivity().getSupportFragmentManager()
                    .beginTransaction();
            // Adding to the back stack lets Back return to this screen. commitAllowingStateLoss
            // lets a commit from a late network callback go through even after the activity has
            // saved its state.
            transaction.addToBackStack(null);
            // solution_type must not be null, because switching on a null String throws
            // NullPointerException. A type not listed below leaves the transaction uncommitted, so
            // the screen does not change.
            switch (getArguments().getString("solution_type")) {
                case "grocery_delivery":
                case "pharmacy_delivery":
                case "deals_merchant":
                case "mall_merchant":
                    transaction.replace(R.id.frame_root_container, MerchantImageUploadFragment.getInstance(
                            getArguments().getString("user_mobile"), getArguments().getString("merchant_id"),
                            createMerchantModel, getArguments().getString("solution_type"),
                            getArguments().getString("entityType"),
                            getArguments().getString("user_type"),
                            (BusinessProfileModel) getArguments().getSerializable("BusinessProfileModel"),
                            nameMatchStatus, getArguments().getBoolean("isFromEditAddress"),
                            getArguments().getBoolean("isFromAddNewAddress"),
                            getArguments().getBoolean("isFromWarehouseEditAddress"), getArguments().
                                    getBoolean("isFromWarehouseAddNewAddress"), getArguments().getString("lead_id"),
                            merchantModel, getArguments().getInt("position"))).commitAllowingStateLoss();
                    break;
                case "food_delivery":
                    transaction.replace(R.id.frame_root_container, FoodDeliveryQuestionsFragment.getInstance(
                            getArguments().getString("user_mobile"), getArguments().getString("merchant_id"),
                            createMerchantModel, getArguments().getString("solution_type"),
                            getArguments().getString("entityType"),
                            getArguments().getString("user_type"),
                            (BusinessProfileModel) getArguments().getSerializable("BusinessProfileModel"),
                            nameMatchStatus, getArguments().getBoolean("isFromEditAddress"),
                            getArguments().getBoolean("isFromAddNewAddress"),
                            getArguments().getBoolean("isFromWarehouseEditAddress"), getArguments().getBoolean(
                                    "isFromWarehouseAddNewAddress"), merchantModel, getArguments().getInt("position"), getArguments().
                                    getString("lead_id"))).commitAllowingStateLoss();
                    break;
                case "pos":
                    // Unlike the other branches, this one passes the merchant model read from the
                    // arguments instead of the field.
                    transaction.replace(R.id.frame_root_container, POSBusinessDetailFragment.getInstance(
                            getArguments().getString("user_mobile"), getArguments().getString("merchant_id"),
                            createMerchantModel, getArguments().getString("solution_type"),
                            getArguments().getString("entityType"),
                            getArguments().getString("user_type"),
                            (BusinessProfileModel) getArguments().getSerializable("BusinessProfileModel"),
                            nameMatchStatus, getArguments().getBoolean("isFromEditAddress"),
                            getArguments().getBoolean("isFromAddNewAddress"),
                            getArguments().getBoolean("isFromWarehouseEditAddress"),
                            getArguments().getBoolean("isFromWarehouseAddNewAddress"), getArguments().getString("lead_id"),
                            (MerchantModel) getArguments().getSerializable("merchant_model"),
                            getArguments().getInt("position"))).commitAllowingStateLoss();
                    break;
            }
        }
    }

    /**
     * Sends the Aadhaar name, the account data from setPennyDropData, the IFSC bank name and the
     * merchant id. The PennyDropModel reply is handled in onResponse, which moves on to
     * openQuestionFragment on HTTP 200.
     */
    public void callPennyDrop(String aadharName) {
        if (Utils.isNetworkAvailable(getContext())) {
            // If penny drop has already succeeded for the typed account, no request is sent and the
            // flow moves on to the next screen.
            if (!isPennyDropDone()) {
                showProgressDialog();
                GoldenGateVolley.getRequestQueue(getActivity()).add(
                        GGServerRequest.from(getActivity(), RequestCreator.getInstance().checkPennyDrop(getContext(), aadharName,
                                setPennyDropData(), bankName, getArguments().getString("merchant_id"))).listeners(this, this));
            } else {
                openQuestionFragment();
            }
        } else {
            CustomDialog.showAlert(getContext(), getString(R.string.error), getString(R.string.network_error));
        }
    }

    /**
     * Same as callPennyDrop but without an Aadhaar name. onResponse uses it for the nonMinKyc
     * solution type, which skips the Aadhaar lookup.
     */
    public void callPennyDropOnly() {
        if (Utils.isNetworkAvailable(getContext())) {
            if (!isPennyDropDone()) {
                showProgressDialog();
                GoldenGateVolley.getRequestQueue(getActivity()).add(
                        GGServerRequest.from(getActivity(), RequestCreator.getInstance().checkPennyDropOnly(getContext(), setPennyDropData(),
                                bankName, getArguments().getString("merchant_id"))).listeners(this, this));
            } else {
                openQuestionFragment();
            }
        } else {
            CustomDialog.showAlert(getContext(), getString(R.string.error), getString(R.string.network_error));
        }
    }

    /**
     * Prefills the form from the stored penny drop details. A null or empty account number, IFSC,
     * bank name or holder name becomes an empty string, so no later step sees null from here. The
     * merchant details and penny drop details must be non-null whenever merchantModel is set.
     */
    @Override
    public void setValuesFromBean() {
        if (merchantModel != null) {
            if (merchantModel.getMerchantDetails().getPennyDropDetails().getBankAccountNumber() != null &&
                    !TextUtils.isEmpty(merchantModel.getMerchantDetails().getPennyDropDetails().getBankAccountNumber())) {
                bankAcNoEditText.setText(merchantModel.getMerchantDetails().getPennyDropDetails().getBankAccountNumber());
            } else {
                bankAcNoEditText.setText("");
            }

            if (merchantModel.getMerchantDetails().getPennyDropDetails().getIfsc() != null &&
                    !TextUtils.isEmpty(merchantModel.getMerchantDetails().getPennyDropDetails().getIfsc())) {
                ifscEditText.setText(merchantModel.getMerchantDetails().getPennyDropDetails().getIfsc());
            } else {
                ifscEditText.setText("");
            }

            if (merchantModel.getMerchantDetails().getPennyDropDetails().getBankName() != null &&
                    !TextUtils.isEmpty(merchantModel.getMerchantDetails().getPennyDropDetails().getBankName())) {
                bankName = merchantModel.getMerchantDetails().getPennyDropDetails().getBankName();
            } else {
                bankName = "";
            }

            if (merchantModel.getMerchantDetails().getPennyDropDetails().getBankAccountHolderName() != null &&
                    !TextUtils.isEmpty(merchantModel.getMerchantDetails().getPennyDropDetails().getBankAccountHolderName())) {
                accountHolderName = merchantModel.getMerchantDetails().getPennyDropDetails().getBankAccountHolderName();
            } else {
                accountHolderName = "";
            }

            // kycName comes from the business name, and the header text is reset and rebuilt from
            // it. Without a business name, kycName is empty and openQuestionFragment sends a null
            // beneficiary name.
            if (merchantModel.getNameOfBusiness() != null &&
                    !TextUtils.isEmpty(merchantModel.getNameOfBusiness())) {
                kycName = merchantModel.getNameOfBusiness();
                headerText.setText("");
                setHeaderText(headerText, kycName);
            } else {
                kycName = "";
            }
        }
    }

    /**
     * Unlike the inline request in onClick, this request reports to this fragment, so a valid
     * Aadhaar name leads to callPennyDrop.
     */
    private void fetchAadharDetails() {
        if (Utils.isNetworkAvailable(getContext())) {
            showProgressDialog();
            confirmButton.setClickable(false);
            confirmButton.setEnabled(false);
            GoldenGateVolley.getRequestQueue(getActivity()).add(
                    GGServerRequest.from(getContext(), RequestCreator.getInstance().fetchAadharData(getContext(),
                            getArguments().getString("merchant_id")), this, this));
        } else {
            CustomDialog.showAlert(getContext(), getString(R.string.error), getString(R.string.network_error));
        }
    }

    @Override
    public void onResponse(IDataModel response) {
        dismissProgressDialog();
        if (response != null) {
            if (response.volleyError == null) {
                if (response instanceof IfscModel) {
                    IfscModel ifscModel = (IfscModel) response;
                    if (ifscModel.volleyError == null) {
                        if (ifscModel.httpStatusCode == 200) {
                            // The IFSC lookup counts as successful only when the HTTP code is 200,
                            // the body's statusCode string equals "200" ignoring case, and the
                            // bank details hold a non-empty bank name.
                            if (ifscModel.statusCode.equalsIgnoreCase("200")) {
                                if (ifscModel.getBankDetails() != null) {
                                    if (ifscModel.getBankDetails().getBankName() != null && !TextUtils.isEmpty(ifscModel.getBankDetails().getBankName())) {
                                        bankName = ifscModel.getBankDetails().getBankName();
                                        if ("nonMinKyc".equalsIgnoreCase(merchantModel.getSolutionTypeLevel2()))
                                            callPennyDropOnly();
                                        else
                                            fetchAadharDetails();
                                    } else {
                                        CustomDialog.showAlert(getActivity(), getString(R.string.error), getString(R.string.default_error));
                                        CustomDialog.disableDialog();
                                    }
                                } else if (ifscModel.getSuccessMsg() != null && !TextUtils.isEmpty(ifscModel.getSuccessMsg())) {
                                    if (!TextUtils.isEmpty(ifscModel.getSuccessMsg()) && ifscModel.isAgentKycStatus()) {
                                        CustomDialog.showAlert(getActivity(), getString(R.string.error), ifscModel.getSuccessMsg());
                                        CustomDialog.disableDialog();
                                    }
                                } else {
                                    CustomDialog.showAlert(getActivity(), getString(R.string.error), getString(R.string.default_error));
                                    CustomDialog.disableDialog();
                                }
                            } else {
                                CustomDialog.showAlert(getActivity(), getString(R.string.error), getString(R.string.default_error));
                                CustomDialog.disableDialog();
                            }
                        } else {
                            CustomDialog.showAlert(getActivity(), getString(R.string.error), getString(R.string.default_error));
                            CustomDialog.disableDialog();
                        }

                        // The confirm button is enabled again after every IfscModel outcome that
                        // has no volleyError, whether it succeeded or failed.
                        confirmButton.setClickable(true);
                        confirmButton.setEnabled(true);
                    }
                } else if (response instanceof FetchAadharDetailsModel) {
                    FetchAadharDetailsModel aadharModel = (FetchAadharDetailsModel) response;
                    if (aadharModel.httpStatusCode == 200 && !TextUtils.isEmpty(aadharModel.getName())) {
                        callPennyDrop(aadharModel.getName());
                    } else if (!TextUtils.isEmpty(aadharModel.getMessage())) {
                        CustomDialog.showAlert(getActivity(), getString(R.string.error), aadharModel.getMessage());
                        CustomDialog.disableDialog();
                    } else {
                        CustomDialog.showAlert(getActivity(), getString(R.string.error), getString(R.string.default_error));
                        CustomDialog.disableDialog();
                    }
                } else if (response instanceof PennyDropModel) {
                    PennyDropModel pennyDropModel = (PennyDropModel) response;
                    if (pennyDropModel.httpStatusCode == 200) {
                        // On a successful penny drop, the bank's holder name and the match result
                        // replace the stored values. bankName keeps the IFSC lookup's value, and
                        // bankUUID and kycName are left as they were.
                        nameMatchStatus = pennyDropModel.isNameMatchStatus();
                        accountHolderName = pennyDropModel.getBankAccountHolderName();
                        openQuestionFragment();
                    } else if (!TextUtils.isEmpty(pennyDropModel.getMessage())) {
                        CustomDialog.showAlert(getActivity(), getString(R.string.error), pennyDropModel.getMessage());
                        CustomDialog.disableDialog();
                    } else {
                        CustomDialog.showAlert(getActivity(), getString(R.string.error), getString(R.string.default_error));
                        CustomDialog.disableDialog();
                    }
                }
            } else {
                // A reply carrying a volleyError shows the generic error and enables the confirm
                // button again, so the user can retry.
                dismissProgressDialog();
                CustomDialog.isDialogShowing = false;
                CustomDialog.disableDialog();
                CustomDialog.showAlert(getActivity(), getActivity().getString(R.string.error),
                        getActivity().getString(R.string.default_error));
                CustomDialog.disableDialog();
                confirmButton.setClickable(true);
                confirmButton.setEnabled(true);
            }
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        try {
            dismissProgressDialog();
            confirmButton.setClickable(true);
            confirmButton.setEnabled(true);
            if (error instanceof NoConnectionError) {
                CustomDialog.showAlert(getActivity(), getString(R.string.error), getString(R.string.default_error));
                CustomDialog.disableDialog();
            } else if (error instanceof ServerError) {
                CustomDialog.showAlert(getActivity(), getString(R.string.error), getString(R.string.server_error));
                CustomDialog.disableDialog();
            } else if (error instanceof ParseError) {
                CustomDialog.showAlert(getActivity(), getString(R.string.error), getString(R.string.default_error));
                CustomDialog.disableDialog();
            } else if (error instanceof TimeoutError) {
                CustomDialog.showAlert(getActivity(), getString(R.string.error), getString(R.string.timeout_error));
                CustomDialog.disableDialog();
            } else {
                CustomDialog.showAlert(getActivity(), getString(R.string.error), getString(R.string.default_error));
                CustomDialog.disableDialog();
            }
        } catch (Exception ex) {
        }
    }
}

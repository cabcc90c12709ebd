/*
 * Ends an EDC or QR onboarding step with a success screen offering two follow-ups: mapping a QR
 * sticker or mapping an EDC machine. Choosing one stores the solution and user type in fields,
 * then sends an OTP request for the merchant's mobile with this fragment as the listener.
 * onResponse reads those fields back. On status "success" with response code "01", it pops the
 * back stack down to the company-onboarding profile entry and opens the matching OTP validation
 * screen. The arguments bundle from newInstance supplies the mobile, entity type, lead id and
 * merchant id to each next screen.
 */
package com.paytm.goldengate.onBoardMerchant.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;

import com.android.volley.Response;
import com.paytm.goldengate.R;
import com.paytm.goldengate.main.fragments.AbsSuccessFragment;
import com.paytm.goldengate.main.fragments.ValidateOtpMobileFragment;
import com.paytm.goldengate.main.model.SuccessScreenViewModel;
import com.paytm.goldengate.network.GGServerRequest;
import com.paytm.goldengate.network.GoldenGateVolley;
import com.paytm.goldengate.network.IDataModel;
import com.paytm.goldengate.network.RequestCreator;
import com.paytm.goldengate.network.models.BusinessProfileModel;
import com.paytm.goldengate.network.models.SendOTPMerchantModel;
import com.paytm.goldengate.utilities.CustomDialog;
import com.paytm.goldengate.utilities.Log;
import com.paytm.goldengate.utilities.Utils;

import java.util.ArrayList;

public class EdcSuccessFragment extends AbsSuccessFragment implements Response.Listener<IDataModel> {

    /**
     * Set by onOptionClick just before the OTP request and read in onResponse to choose the next
     * screen; it holds either "map_edc" or "qr_sticker_mapping".
     */
    private String selectedSolutionType;
    /**
     * Holds "map_edc" for EDC mapping and is empty for QR sticker mapping; it goes into the EDC
     * OTP request and on to the EDC OTP screen.
     */
    private String selectedUserType;
    /**
     * Restored from arguments in onViewCreated and forwarded to the next screens.
     */
    private BusinessProfileModel businessProfileModel;


    /**
     * userId is stored under "user_mobile" and userName under "entityType"; the other keys match
     * their parameters.
     */
    public static EdcSuccessFragment newInstance(String userType, String userId, String userName, String merchantId,
                                                 String leadId, String kybLeadId, BusinessProfileModel businessProfileModel) {

        EdcSuccessFragment mEdcVerifyFragment = new EdcSuccessFragment();
        Bundle args = new Bundle();
        args.putString("user_type", userType);
        args.putString("merchant_id", merchantId);
        args.putString("user_mobile", userId);
        args.putString("entityType", userName);
        args.putString("lead_id", leadId);
        args.putString("kyb_lead_id", kybLeadId);
        args.putSerializable("BusinessProfileModel", businessProfileModel);
        mEdcVerifyFragment.setArguments(args);
        return mEdcVerifyFragment;
    }

    @Override
    protected String getSuccessMessage() {
        // Any user type other than "map_edc" or "qr_merchant", null included, leaves typeName
        // empty, so the formatted message gets an empty insert.
        String typeName = "";
        if ("map_edc".equalsIgnoreCase(getArguments()
                .getString("user_type"))) {
            typeName = getString(R.string.map_edc);
        } else if ("qr_merchant".equalsIgnoreCase(getArguments()
                .getString("user_type"))) {
            typeName = getString(R.string.qr_merchant);
        }
        return String.format(getString(R.string.success_msg), typeName);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        businessProfileModel = (BusinessProfileModel) getArguments().getSerializable("BusinessProfileModel");
    }

    @Override
    protected ArrayList<SuccessScreenViewModel> getSuccessOptions() {

        // Always returns two visible options, QR mapping first and EDC second, both with the same
        // inactive QR icon; each viewId routes the tap in onOptionClick.
        ArrayList<SuccessScreenViewModel> successOptions = new ArrayList<>();
        SuccessScreenViewModel qr = new SuccessScreenViewModel();
        qr.setOptionDrawable(R.drawable.ic_qr_inactive);
        qr.setOptionTitle(getString(R.string.map_qr_code_));
        qr.setViewId(R.id.success_qr_merchant_id);
        qr.setVisible(true);

        successOptions.add(qr);

        SuccessScreenViewModel edc = new SuccessScreenViewModel();
        edc.setOptionDrawable(R.drawable.ic_qr_inactive);

        // After an EDC mapping, the EDC option reads as mapping another one.
        if ("map_edc".equalsIgnoreCase(getArguments()
                .getString("user_type"))) {
            edc.setOptionTitle(getString(R.string.map_another_edc));

        } else {
            edc.setOptionTitle(getString(R.string.map_edc));
        }
        edc.setViewId(R.id.success_map_edc_id);
        edc.setVisible(true);
        successOptions.add(edc);

        return successOptions;
    }

    @Override
    public void onOptionClick(int viewId) {
        // The fields are set before the request goes out because onResponse picks the next screen
        // from them; any other view id does nothing.
        switch (viewId) {
            case R.id.success_map_edc_id:
                selectedSolutionType = "map_edc";
                selectedUserType = "map_edc";
                sendOTP();
                break;
            case R.id.success_qr_merchant_id:
                selectedSolutionType = "qr_sticker_mapping";
                selectedUserType = "";
                sendOTPforQrCode();
                break;

        }
    }

    private void openTncFragment(SendOTPMerchantModel sendOTPMerchantModel) {
        switch (selectedSolutionType) {
            case "map_edc":
                replaceFragment(EdcTncFragment.getInstance(getArguments().getString("user_mobile"),
                        sendOTPMerchantModel.getState(),
                        getArguments().getString("entityType"),
                        selectedSolutionType, getArguments().getString("user_type"),
                        getArguments().getString("lead_id"), businessProfileModel
                        , sendOTPMerchantModel.getCustId()), R.id.frame_root_container, true);
                break;
            case "qr_merchant":
                replaceFragment(BusinessQrCodeTnCFragment.newInstance(getArguments().getString("merchant_id"),
                        getArguments().getString("user_mobile"), selectedSolutionType,
                        sendOTPMerchantModel.getState(), false,
                        getArguments().getString("entityType"), businessProfileModel,
                        getArguments().getString("lead_id"), false),
                        R.id.frame_root_container, true);
                break;

        }
    }

    /**
     * Walks the back stack from the top, popping each entry until it meets the newest one named
     * after CompanyOnboardingProfileFragment, which stays. popBackStack is asynchronous, so the
     * count and names read here are those from before any pop takes effect. If no entry matches,
     * every entry is popped; any exception is printed and swallowed.
     */
    public void clearFragmentFromStack() {
        try {
            FragmentManager fm = getActivity().getSupportFragmentManager();
            int size = fm.getBackStackEntryCount();
            for (int i = size - 1; i >= 0; i--) {
                String entryName = fm.getBackStackEntryAt(i).getName();
                if ((entryName != null) && (entryName.equals(CompanyOnboardingProfileFragment.class.getSimpleName()))) {
                    return;
                } else {
                    Log.i("alexx", "removed name - " + entryName);
                    fm.popBackStack();
                }
            }
        } catch (Exception e) {
            System.out.print("!====Popbackstack error : " + e);
            e.printStackTrace();
        }
    }

    @Override
    public void onResponse(IDataModel response) {
        // Only SendOTPMerchantModel responses are handled, and the progress dialog is hidden only
        // for them.
        if (response instanceof SendOTPMerchantModel) {
            SendOTPMerchantModel sendOTPMerchantModel = (SendOTPMerchantModel) response;
            hideProgressDialog2();
            // Null-safe checks: both status and response code must be present, with status
            // "success" and code "01", each compared ignoring case.
            if (sendOTPMerchantModel.getStatus() != null && sendOTPMerchantModel.getStatus()
                    .equalsIgnoreCase("success")
                    && sendOTPMerchantModel.getResponseCode() != null && sendOTPMerchantModel.getResponseCode().equalsIgnoreCase("01")) {
                // The pops are queued before the replacement with the OTP screen is requested.
                clearFragmentFromStack();
                if ("map_edc".equalsIgnoreCase(selectedSolutionType)) {
                    replaceFragment(EdcValidateOTPFragment.getInstance(getArguments().getString("user_mobile"),
                            sendOTPMerchantModel.getState(),
                            getArguments().getString("entityType"),
                            selectedSolutionType, selectedUserType,
                            getArguments().getString("lead_id"),
                            businessProfileModel,
                            getArguments().getString("merchant_id")), R.id.frame_root_container, true);
                } else if ("qr_sticker_mapping".equalsIgnoreCase(selectedSolutionType)) {
                    replaceFragment(ValidateOtpMobileFragment.newInstance(getArguments().getString("user_mobile"),
                            sendOTPMerchantModel.getState(), "qr_sticker_mapping", true,
                            getArguments().getString("entityType"),
                            businessProfileModel, getArguments().getString("lead_id"),
                            true, getArguments().getString("merchant_id"),false), R.id.frame_root_container, true);
                }
            } else if (!TextUtils.isEmpty(sendOTPMerchantModel.getMessage()) && sendOTPMerchantModel.isAgentKycStatus()) {
                CustomDialog.showAlert(getActivity(), getString(R.string.error), sendOTPMerchantModel.getMessage());
                CustomDialog.disableDialog();
            }
        }
    }

    private void sendOTPforQrCode() {
        if (Utils.isNetworkAvailable(getActivity())) {
            showProgressDialog2(getString(R.string.please_wait), false);
            // Sends the fixed value "qr_sticker_mapping" in the slot where sendOTP sends
            // selectedUserType, with empty strings where sendOTP sends the entity type and
            // solution type.
            GGServerRequest ggServerRequest = GGServerRequest.from(getActivity(), RequestCreator.getInstance()
                    .sendOTPMerchantRequest(getActivity(), getArguments().getString("user_mobile"), "qr_sticker_mapping", false, "", ""));
            // The fragment is both the success and error listener, so results arrive in
            // onResponse.
            GoldenGateVolley.getRequestQueue(getActivity()).add(ggServerRequest.listeners(this, this));
        } else {
            // When offline, an alert shows and hideProgressDialog2 runs, although this path never
            // opened a progress dialog.
            CustomDialog.showAlert(getContext(), getString(R.string.error), getString(R.string.network_error));
            hideProgressDialog2();
        }
    }

    private void sendOTP() {
        if (Utils.isNetworkAvailable(getActivity())) {
            showProgressDialog2(getString(R.string.please_wait), false);
            // Sends the mobile, selectedUserType, entityType and selectedSolutionType, so
            // onOptionClick must set both fields first.
            GGServerRequest ggServerRequest = GGServerRequest.from(getActivity(), RequestCreator.getInstance()
                    .sendOTPMerchantRequest(getActivity(), getArguments().getString("user_mobile"), selectedUserType
                            , false, getArguments().getString("entityType"), selectedSolutionType));
            GoldenGateVolley.getRequestQueue(getActivity()).add(ggServerRequest.listeners(this, this));
        } else {
            CustomDialog.showAlert(getContext(), getString(R.string.error), getString(R.string.network_error));
            hideProgressDialog2();
        }
    }
}

/*
 * Adapts the sticker QR mapping screen for EDC machines. It relabels the heading with the MID and
 * an optional merchant name, and turns a scanned QR payload into an EDC lead update. The scanned
 * JSON is parsed into EdcQrScanRequestModel, attached to the request model from the arguments and
 * sent. onResponse moves to the resend-OTP screen on status 200 or shows an error. The inherited
 * canScan flag is set back to true after network and server errors, letting scanning resume.
 */
package com.paytm.goldengate.onBoardMerchant.fragments;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.widget.TextView;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.paytm.goldengate.R;
import com.paytm.goldengate.edc.model.EdcCreateLeadResponseModel;
import com.paytm.goldengate.edc.model.fragment.EdcResendOtpFragment;
import com.paytm.goldengate.network.GoldenGateVolley;
import com.paytm.goldengate.network.RequestCreator;
import com.paytm.goldengate.network.models.BusinessProfileModel;
import com.paytm.goldengate.network.models.MerchantModel;
import com.paytm.goldengate.onBoardMerchant.beanData.EdcMerchantRequestModel;
import com.paytm.goldengate.onBoardMerchant.beanData.EdcQrScanRequestModel;
import com.paytm.goldengate.utilities.CustomDialog;
import com.paytm.goldengate.utilities.Utils;

public class EdcMapStickerIdQRCodeFragment extends MapStickerIdQRCodeFragment implements Response.Listener {

    /**
     * Each use produces a label and a value separated by one space.
     */
    private static final String DISPLAY_STRING_FORMAT = "%s %s";

    /**
     * Values go under the same bundle keys that initViews, sendQrCodeRequest and
     * openResendOtpFragment read back.
     */
    public static EdcMapStickerIdQRCodeFragment newInstance(String userMobile, String
            currentMerchantId, String entityType, String solutionLeadId, String kybLeadId, String
            userType, BusinessProfileModel businessProfileModel, MerchantModel merchantModel, EdcMerchantRequestModel createMerchantModel, String mid) {

        EdcMapStickerIdQRCodeFragment fragment = new EdcMapStickerIdQRCodeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("user_mobile", userMobile);
        bundle.putString("merchant_id", currentMerchantId);
        bundle.putString("entityType", entityType);
        bundle.putString("solution_lead_id", solutionLeadId);
        bundle.putString("kyb_lead_id", kybLeadId);
        bundle.putString("user_type", userType);
        bundle.putSerializable("BusinessProfileModel", businessProfileModel);
        bundle.putSerializable("merchant_model", merchantModel);
        bundle.putParcelable("createMerchantModel", createMerchantModel);
        bundle.putString("mid", mid);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Replaces the inherited display text. The merchant name is appended only when a
        // merchant_name argument is present.
        displayText = String.format(DISPLAY_STRING_FORMAT, getString(R.string.mid),
                getArguments().getString("mid"));
        if (!TextUtils.isEmpty(getArguments().getString("merchant_name"))) {
            displayText = displayText + String.format(DISPLAY_STRING_FORMAT, getString(R.string
                            .merchant_name),
                    getArguments().getString("merchant_name"));
        }
        mobileMidText.setText(String.format(getString(R.string.map_qr_code_screen_heading),
                displayText));
        TextView statusView = (TextView) getView().findViewById(R.id.status_view);
        statusView.setText(getString(R.string.scan_edc_machine_qr_code));
    }

    @Override
    protected void sendQrCodeRequest(String qrCodeJson) {
        // The scanned JSON becomes the QR details of the parcelable request model from the
        // arguments, which is modified in place before sending. A payload Gson cannot parse, or
        // any other exception in this block, shows the invalid QR alert instead.
        if (Utils.isNetworkAvailable(getActivity())) {
            dismissProgressDialog2();
            try {
                Gson gson = new Gson();
                EdcQrScanRequestModel edcQrScanRequestModel = gson.fromJson(qrCodeJson,
                        EdcQrScanRequestModel.class);
                EdcMerchantRequestModel m = getArguments().getParcelable("createMerchantModel");
                m.setmEdcQrScanDetails(edcQrScanRequestModel);
                showProgressDialog3(getString(R.string.please_wait), false);
                GoldenGateVolley.getRequestQueue(getActivity()).add(RequestCreator.getInstance
                        (getContext()).updateEdcLead(getContext(), m).listeners(this, this));

            } catch (Exception e) {
                CustomDialog.showAlert(getContext(), getString(R.string.error), getString(R
                        .string.invalid_qr_code));
                CustomDialog.disableDialog();
            }
        } else {
            // When offline, scanning is re-enabled only once the alert button is pressed.
            CustomDialog.showAlert(getContext(), getString(R.string.error), getString(R
                    .string.network_error), (dialog, which) -> canScan = true);
            dismissProgressDialog2();
        }
    }

    /**
     * Replaces the root container with the resend-OTP screen and passes on the lead, merchant and
     * user arguments. commitAllowingStateLoss lets the commit proceed even after the activity has
     * saved its state.
     */
    void openResendOtpFragment() {
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.addToBackStack(EdcSuccessFragment.class.getSimpleName());
        fragmentTransaction.replace(R.id.frame_root_container, EdcResendOtpFragment.newInstance(getArguments().getString("user_type"),getArguments().getString("user_mobile"),getArguments().getString("entityType"),getArguments().getString("merchant_id"), getArguments().getString("solution_lead_id"), getArguments().getString("kyb_lead_id"),(BusinessProfileModel) getArguments().getSerializable("BusinessProfileModel")));
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public void onResponse(Object response) {
        dismissProgressDialog2();
        // Responses of any other type only dismiss the progress dialog.
        if (response instanceof EdcCreateLeadResponseModel) {
            EdcCreateLeadResponseModel m = (EdcCreateLeadResponseModel) response;
            if (m.httpStatusCode == 200) {
                openResendOtpFragment();
            } else {
                // With a server message, scanning resumes when the alert is dismissed. Without
                // one, it resumes at once.
                if (!TextUtils.isEmpty(m.getDisplayMessage())) {
                    CustomDialog.showAlert(getContext(), "", m.getDisplayMessage(), (dialog, which) -> canScan = true);
                    CustomDialog.disableDialog();
                } else {
                    CustomDialog.showAlert(getContext(), "", getString(R.string.default_error));
                    CustomDialog.disableDialog();
                    canScan = true;
                }
            }
        }
    }
}

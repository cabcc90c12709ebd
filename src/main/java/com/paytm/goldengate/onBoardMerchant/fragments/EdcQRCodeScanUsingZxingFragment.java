/*
 * Scans an EDC machine QR code, attaches the decoded details to the merchant request model and
 * sends an EDC lead update. It extends the shared ZXing scan fragment by overriding
 * processMapQrCode, which receives the scanned text. A 200 reply replaces the screen with the
 * resend-OTP fragment; parse failures, offline state and any other reply show a dialog and restart
 * the scan so the user can try again.
 */
package com.paytm.goldengate.onBoardMerchant.fragments;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.paytm.goldengate.R;
import com.paytm.goldengate.edc.model.EdcCreateLeadResponseModel;
import com.paytm.goldengate.edc.model.fragment.EdcResendOtpFragment;
import com.paytm.goldengate.network.GoldenGateVolley;
import com.paytm.goldengate.network.IDataModel;
import com.paytm.goldengate.network.RequestCreator;
import com.paytm.goldengate.network.models.BusinessProfileModel;
import com.paytm.goldengate.network.models.MerchantModel;
import com.paytm.goldengate.onBoardMerchant.beanData.EdcMerchantRequestModel;
import com.paytm.goldengate.onBoardMerchant.beanData.EdcQrScanRequestModel;
import com.paytm.goldengate.onBoardMerchant.zxing.QRCodeScanUsingZxingFragment;
import com.paytm.goldengate.utilities.CustomDialog;
import com.paytm.goldengate.utilities.Utils;

public class EdcQRCodeScanUsingZxingFragment extends QRCodeScanUsingZxingFragment implements Response.Listener<IDataModel> {

    /**
     * Stores each value under the keys that processMapQrCode and openResendOtpFragment read back;
     * the request model is stored as a Parcelable under "createMerchantModel".
     */
    public static EdcQRCodeScanUsingZxingFragment newInstance(String userMobileNo, String ownerId, String entityType
            , String solution_lead_id
            , String kybLeadId
            , String  userType
            , BusinessProfileModel businessProfileModel
            , MerchantModel merchantModel
            , EdcMerchantRequestModel createMerchantModel) {

        EdcQRCodeScanUsingZxingFragment edcQRCodeScanUsingZxingFragment = new EdcQRCodeScanUsingZxingFragment();
        Bundle bundle = new Bundle();
        bundle.putString("user_mobile", userMobileNo);
        bundle.putString("merchant_id", ownerId);
        bundle.putString("entityType", entityType);
        bundle.putString("solution_lead_id", solution_lead_id);
        bundle.putString("kyb_lead_id",kybLeadId);
        bundle.putString("user_type",userType);
        bundle.putSerializable("BusinessProfileModel", businessProfileModel);
        bundle.putSerializable("merchant_model",merchantModel);
        bundle.putParcelable("createMerchantModel",createMerchantModel);
        edcQRCodeScanUsingZxingFragment.setArguments(bundle);
        return edcQRCodeScanUsingZxingFragment;
    }


    @Override
    protected void processMapQrCode(String qrCodeDataObj) {
        if (Utils.isNetworkAvailable(getActivity())) {
            dismissProgressDialog2();
            showProgressDialog3(getString(R.string.please_wait), false);
            EdcQrScanRequestModel qrScan;
            try {
                qrScan = new Gson().fromJson(qrCodeDataObj, EdcQrScanRequestModel.class);
            } catch (JsonSyntaxException e) {
                dismissProgressDialog2();
                CustomDialog.showAlert(getContext(),
                        "",
                        getString(R.string.default_error));
                CustomDialog.disableDialog();
                restartScan();
                return;
            }
            // The request model from the arguments gets the scan details set on it and is then
            // sent as the body of the lead update.
            EdcMerchantRequestModel obj = getArguments().getParcelable("createMerchantModel");
            obj.setmEdcQrScanDetails(qrScan);
            GoldenGateVolley.getRequestQueue(getActivity()).add(RequestCreator.getInstance(getContext()).updateEdcLead(getContext(), obj).listeners(this, this));
        } else {
            dismissProgressDialog2();
            CustomDialog.showAlert(getContext(),
                    "",
                    getString(R.string.network_error),
                    (dialog, which) -> {
                        dialog.dismiss();
                        CustomDialog.disableDialog();
                        restartScan();
                    });


        }
    }

    @Override
    public void onResponse(IDataModel mResonseData) {
        dismissProgressDialog2();
        if (mResonseData instanceof EdcCreateLeadResponseModel) {
            EdcCreateLeadResponseModel edcCreateLeadResponseModel = (EdcCreateLeadResponseModel) mResonseData;
            if (edcCreateLeadResponseModel.httpStatusCode == 200) {
                openResendOtpFragment();
            }else{
                if (!TextUtils.isEmpty(edcCreateLeadResponseModel.getDisplayMessage())) {
                    CustomDialog.showAlert(getContext(),
                            "",
                            edcCreateLeadResponseModel.getDisplayMessage());
                    CustomDialog.disableDialog();

                    restartScan();
                } else {
                    CustomDialog.showAlert(getContext(),
                            "",
                            getString(R.string.default_error));
                    CustomDialog.disableDialog();
                    restartScan();
                }
            }
        }
    }

    /**
     * Swaps in the resend-OTP screen with the stored argument values; commitAllowingStateLoss
     * still commits if the activity has already saved its state, so the change may be lost on
     * restore.
     */
    void openResendOtpFragment(){
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        // The back stack entry is named after EdcSuccessFragment, not this class, which matters to
        // any code that pops the stack by that name.
        transaction.addToBackStack(EdcSuccessFragment.class.getSimpleName());
        transaction.replace(R.id.frame_root_container,
                EdcResendOtpFragment.newInstance(getArguments().getString("user_type"),
                        getArguments().getString("user_mobile"),
                        getArguments().getString("entityType"),
                        getArguments().getString("merchant_id"),
                        getArguments().getString("solution_lead_id"),
                        getArguments().getString("kyb_lead_id"),
                        (BusinessProfileModel) getArguments().getSerializable("BusinessProfileModel")
                )).commitAllowingStateLoss();
    }
}

/*
 * Displays a payment QR code for a POS rental plan, then checks with the server whether the
 * payment has gone through. getServerRequest supplies the base class with a QR-generation request
 * built from the plan name and lead id. The proceed button queues a transaction-status request for
 * the same lead. Both kinds of reply come back to onResponse, which tells them apart by model
 * type. A confirmed success with a message shows an alert whose button opens the image-upload
 * screen, forwarding the same argument bundle that getInstance filled.
 */
package com.paytm.goldengate.merchantBusinessSolution.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.paytm.goldengate.R;
import com.paytm.goldengate.main.fragments.AbsDisplayBarCodeFragment;
import com.paytm.goldengate.merchantBusinessSolution.data.CreateMerchantRequestModel;
import com.paytm.goldengate.merchantBusinessSolution.data.PosQRResponseModel;
import com.paytm.goldengate.merchantBusinessSolution.data.TransactionResponseModel;
import com.paytm.goldengate.network.GGServerRequest;
import com.paytm.goldengate.network.GoldenGateVolley;
import com.paytm.goldengate.network.IDataModel;
import com.paytm.goldengate.network.RequestCreator;
import com.paytm.goldengate.network.models.BusinessProfileModel;
import com.paytm.goldengate.network.models.MerchantModel;
import com.paytm.goldengate.utilities.Constants;
import com.paytm.goldengate.utilities.CustomDialog;
import com.paytm.goldengate.utilities.Utils;

/**
 * This Screen will be used to show the POS QR Code for collecting the rental
 */

public class PosDisplayBarCodeFragment extends AbsDisplayBarCodeFragment {

    /**
     * Builds the status-check request for the lead stored under "lead_id". Its reply reaches
     * onResponse because the proceed listener registers this fragment as both listeners.
     */
    private GGServerRequest getTransactionNumberValidationRequest() {
        return GGServerRequest.from(getContext(),
                RequestCreator.getInstance().getTransactionStatusForPosQrCode(getContext(),
                        getArguments().getString("lead_id")));
    }

    /**
     * Packs the onboarding context into the arguments under fixed keys, which getServerRequest,
     * the status request and moveToNextScreen read back. A fragment created without this factory
     * has null arguments, and those reads would throw.
     */
    public static PosDisplayBarCodeFragment getInstance(String mobileNo, String merchantID, CreateMerchantRequestModel
            mCreateMerchantRequestModel, String solutionType, String entityType, String userType,
                                                        BusinessProfileModel businessProfileModel,
                                                        boolean isNameMatch, boolean isFromAddressEdit,
                                                        boolean isFromAddAddress, boolean isFromWarehouseAddressEdit, boolean isFromWarehouseAddressAdded, String leadId,
                                                        String posPlanName, MerchantModel merchantModel, int selectedShopPosition) {

        PosDisplayBarCodeFragment fragment = new PosDisplayBarCodeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("user_mobile", mobileNo);
        bundle.putString("merchant_id", merchantID);
        bundle.putParcelable("createMerchantModel", mCreateMerchantRequestModel);
        bundle.putString("user_type", userType);
        bundle.putString("solution_type", solutionType);
        bundle.putString("entityType", entityType);
        bundle.putSerializable("BusinessProfileModel", businessProfileModel);
        bundle.putBoolean("nameMatchStatus", isNameMatch);
        bundle.putBoolean("isFromEditAddress", isFromAddressEdit);
        bundle.putBoolean("isFromAddNewAddress", isFromAddAddress);
        bundle.putBoolean("isFromWarehouseAddNewAddress", isFromWarehouseAddressAdded);
        bundle.putBoolean("isFromWarehouseEditAddress", isFromWarehouseAddressEdit);
        bundle.putString("lead_id", leadId);
        // The plan name is read only by the QR-generation request and is not forwarded to the next
        // screen.
        bundle.putString("pos_plan_name", posPlanName);
        bundle.putSerializable("merchant_model", merchantModel);
        // getInt returns 0 for a missing key, so the position falls back to the first shop.
        bundle.putInt("position", selectedShopPosition);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View.OnClickListener getProceedClickListener() {
        return view -> {
            // Connectivity is checked first, so nothing is queued and no progress dialog is left
            // open while offline.
            if (Utils.isNetworkAvailable(getContext())) {
                showProgressDialog2(getString(R.string.loading_data), false);
                // The progress dialog is shown before the request is queued, so it is already
                // visible when either listener callback runs.
                GoldenGateVolley.getInstance(getContext()).getRequestQueue().add(getTransactionNumberValidationRequest().listeners(this, this));
            } else {
                // Offline path: only an alert is shown and no request is sent.
                CustomDialog.showAlert(getContext(), "", getString(R.string.network_error));
                CustomDialog.disableDialog();
            }
        };
    }

    @Override
    protected String getSubTitle() {
        return getString(R.string.use_paytm_scan_to_pay_me);
    }

    @Override
    protected String getHeaderTitle() {
        return getString(R.string.collect_rental_for_pos_system);
    }

    @Override
    protected GGServerRequest getServerRequest() {
        // Requests a QR code for the plan stored under "pos_plan_name" and the lead stored under
        // "lead_id".
        return GGServerRequest.from(getContext(),
                RequestCreator.getInstance().generateQrCodeForPos(getContext(), getArguments().getString("pos_plan_name"),
                        getArguments().getString("lead_id")));
    }


    /**
     * Logs the payment-received event, then rebuilds the next screen's arguments from this
     * fragment's own bundle, key by key.
     */
    private void moveToNextScreen() {
        Utils.sendCustomEventWithNewMapForRevisitMerchant("pos_solution_payment_received", "POS-merchant-payment-screen", getActivity());
        CreateMerchantRequestModel mCreateMerchantRequestModel = getArguments().getParcelable("createMerchantModel");
        MerchantImageUploadFragment fragment = MerchantImageUploadFragment.getInstance(getArguments().getString("user_mobile"), getArguments().getString("merchant_id"), mCreateMerchantRequestModel,
                getArguments().getString("solution_type"), getArguments().getString("entityType"), getArguments().getString("user_type"), (BusinessProfileModel) getArguments().getSerializable("BusinessProfileModel"),
                getArguments().getBoolean("nameMatchStatus"), getArguments().getBoolean("isFromEditAddress"), getArguments().getBoolean("isFromAddNewAddress"),
                getArguments().getBoolean("isFromWarehouseEditAddress"), getArguments().getBoolean("isFromWarehouseAddNewAddress"),
                getArguments().getString("lead_id"), (MerchantModel) getArguments().getSerializable("merchant_model"), getArguments().getInt("position"));
        replaceFragment(fragment, R.id.frame_root_container, false);
    }

    @Override
    public void onResponse(IDataModel response) {
        // Base-class handling runs before either model-specific branch below.
        super.onResponse(response);
        if (response instanceof PosQRResponseModel) {
            PosQRResponseModel posQRResponseModel = (PosQRResponseModel) response;
            // transactionStatus is compared with enum ordinals, so reordering the
            // PosRentalPlanPaymentState constants changes which branch runs. Status 200 with the
            // FAILURE ordinal only displays the QR code, with no dialog.
            if (posQRResponseModel.getStatusCode() == 200
                    && posQRResponseModel.getTransactionStatus() == Constants.PosRentalPlanPaymentState.FAILURE.ordinal()) {
                showBarCode(posQRResponseModel.getQrCodePath());
            } else if (posQRResponseModel.getStatusCode() == 200
                    && posQRResponseModel.getTransactionStatus() == Constants.PosRentalPlanPaymentState.SUCCESS.ordinal()
                    && !TextUtils.isEmpty(posQRResponseModel.getDisplayMessage())) {
                // On status 200 with the SUCCESS ordinal and a non-empty message, the QR code is
                // still shown. Navigation happens only from the alert's button callback.
                showBarCode(posQRResponseModel.getQrCodePath());

                CustomDialog.showAlert(getContext(), "", posQRResponseModel.getDisplayMessage(), (dialog, which) -> {
                    // The dialog is dismissed before navigating, and disableDialog runs after the
                    // fragment has been replaced.
                    dialog.dismiss();
                    moveToNextScreen();
                    CustomDialog.disableDialog();
                });
            } else if (!TextUtils.isEmpty(posQRResponseModel.getDisplayMessage())) {
                CustomDialog.showAlert(getContext(), "", posQRResponseModel.getDisplayMessage());
                CustomDialog.disableDialog();
            } else {
                CustomDialog.showAlert(getContext(), "", getString(R.string.default_error));
                CustomDialog.disableDialog();
            }
        } else if (response instanceof TransactionResponseModel) {
            TransactionResponseModel transactionResponseModel = (TransactionResponseModel) response;
            // Here the statusCode itself is compared with the SUCCESS ordinal. Success also needs
            // a non-empty message: a matching code with an empty message fails both of the first
            // two tests and ends in default_error.
            if (transactionResponseModel.getStatusCode() == Constants.PosRentalPlanPaymentState.SUCCESS.ordinal()
                    && !TextUtils.isEmpty(transactionResponseModel.getDisplayMessage())) {
                CustomDialog.showAlert(getContext(), "", transactionResponseModel.getDisplayMessage(), (dialog, which) -> {
                    dialog.dismiss();
                    moveToNextScreen();
                    CustomDialog.disableDialog();
                });
            } else if (!TextUtils.isEmpty(transactionResponseModel.getDisplayMessage())) {
                // Non-success replies with a message show it and stay on this screen, so proceed
                // can be tapped again to re-check.
                CustomDialog.showAlert(getContext(), "", transactionResponseModel.getDisplayMessage());
                CustomDialog.disableDialog();
            } else {
                CustomDialog.showAlert(getContext(), "", getString(R.string.default_error));
                CustomDialog.disableDialog();
            }
        }
    }
}

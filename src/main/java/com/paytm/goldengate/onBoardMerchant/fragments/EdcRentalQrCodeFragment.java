/*
 * Shows the rental-payment QR code for an EDC machine and moves on to sticker mapping once the
 * server reports the payment as done. The status request built by getServerRequest is answered in
 * onResponse, which renders the Base64 QR image or shows an alert. The proceed button sends a
 * second status request with the boolean flag flipped, and it checks only whether payment is done.
 * Both paths reach startQRMapping from an alert's OK button. That method picks a scanning fragment
 * by whether the Vision barcode detector works, and passes on the arguments bundle written by
 * newInstance plus the parcelable request model.
 */
package com.paytm.goldengate.onBoardMerchant.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import com.android.volley.Response;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;
import com.paytm.goldengate.R;
import com.paytm.goldengate.main.fragments.AbsDisplayBarCodeFragment;
import com.paytm.goldengate.network.GGServerRequest;
import com.paytm.goldengate.network.GoldenGateVolley;
import com.paytm.goldengate.network.IDataModel;
import com.paytm.goldengate.network.RequestCreator;
import com.paytm.goldengate.network.models.BusinessProfileModel;
import com.paytm.goldengate.network.models.MerchantModel;
import com.paytm.goldengate.onBoardMerchant.beanData.EdcMerchantRequestModel;
import com.paytm.goldengate.onBoardMerchant.beanData.EdcQRResponseModel;
import com.paytm.goldengate.utilities.CustomDialog;
import com.paytm.goldengate.utilities.Utils;

import java.net.HttpURLConnection;

/**
 * The base QR screen is reused; this subclass supplies the titles, the status requests and what
 * happens after payment.
 */
public class EdcRentalQrCodeFragment extends AbsDisplayBarCodeFragment {
    /**
     * Restored from the "createMerchantModel" argument in onViewCreated and handed unchanged to
     * whichever scanner fragment startQRMapping opens.
     */
    private EdcMerchantRequestModel edcMerchantRequestModel;

    /**
     * Bundle keys do not follow the parameter names: state is stored as "merchant_id",
     * solutionType as "solution_lead_id", userType as "kyb_lead_id" and posQrcode as "mid". Every
     * later read uses these keys, so callers must pass values in this positional order.
     */
    public static EdcRentalQrCodeFragment newInstance(String userMobile, String state,
                                                      String entityType, String solutionType,
                                                      String userType, String user_type,
                                                      BusinessProfileModel businessProfileModel,
                                                      MerchantModel merchantModel,
                                                      EdcMerchantRequestModel edcMerchantRequestModel, String posQrcode) {

        EdcRentalQrCodeFragment mEdcOtpFragment = new EdcRentalQrCodeFragment();
        Bundle args = new Bundle();
        args.putString("user_mobile", userMobile);
        args.putString("merchant_id", state);
        args.putString("entityType", entityType);
        args.putString("solution_lead_id", solutionType);
        args.putString("kyb_lead_id", userType);
        args.putString("user_type", user_type);
        args.putSerializable("BusinessProfileModel", businessProfileModel);
        args.putSerializable("merchant_model", merchantModel);
        args.putParcelable("createMerchantModel", edcMerchantRequestModel);
        args.putString("mid", posQrcode);
        mEdcOtpFragment.setArguments(args);
        return mEdcOtpFragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Read before calling the base implementation, so the field is already set when the base
        // view setup runs.
        edcMerchantRequestModel = getArguments().getParcelable("createMerchantModel");
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected String getHeaderTitle() {
        return getString(R.string.collect_rental_for_the_edc_machine);
    }

    @Override
    protected String getSubTitle() {
        return getString(R.string.use_paytm_app_to_pay);
    }

    @Override
    protected View.OnClickListener getProceedClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When offline, no request is sent and only the network alert appears.
                if (Utils.isNetworkAvailable(getContext())) {
                    showProgressDialog2(getString(R.string.loading_data), false);
                    GoldenGateVolley.getInstance(getContext()).getRequestQueue()
                            .add(getTransactionNumberValidationRequest().listeners(new Response.Listener() {
                                @Override
                                public void onResponse(Object response) {
                                    hideProgressDialog2();
                                    if (response instanceof EdcQRResponseModel) {
                                        EdcQRResponseModel edcQRResponseModel = (EdcQRResponseModel) response;
                                        // Only a 200 status with payment done leads on; clicking
                                        // OK dismisses the alert, opens the mapping screen, then
                                        // calls disableDialog.
                                        if (edcQRResponseModel.httpStatusCode == HttpURLConnection.HTTP_OK && edcQRResponseModel.isPaymentDone()) {
                                            CustomDialog.showAlert(getContext(), "", edcQRResponseModel.getDisplayMessage(), new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                    startQRMapping();
                                                    CustomDialog.disableDialog();
                                                }
                                            });
                                        } else if (!TextUtils.isEmpty(edcQRResponseModel.getDisplayMessage())) {
                                            CustomDialog.showAlert(getContext(), "", edcQRResponseModel.getDisplayMessage());
                                            CustomDialog.disableDialog();
                                        } else {
                                            CustomDialog.showAlert(getContext(), "", getString(R.string.default_error));
                                            CustomDialog.disableDialog();
                                        }
                                    }
                                }
                            }, EdcRentalQrCodeFragment.this));
                } else {
                    CustomDialog.showAlert(getContext(), "", getString(R.string.network_error));
                    CustomDialog.disableDialog();
                }
            }
        };
    }

    /**
     * Makes the same transaction-status call as getServerRequest, keyed by the "solution_lead_id"
     * argument, but with the flag false. Its success result goes to the proceed button's anonymous
     * listener, not to onResponse.
     */
    private GGServerRequest getTransactionNumberValidationRequest() {
        return GGServerRequest.from(getContext(), RequestCreator.getInstance().getTransactionStatusForEdc(getContext(),
                getArguments().getString("solution_lead_id"), false));
    }

    @Override
    protected GGServerRequest getServerRequest() {
        // The flag is true here, and the response is handled by onResponse below, which expects a
        // Base64 QR image.
        return GGServerRequest.from(getContext(), RequestCreator.getInstance().getTransactionStatusForEdc(getContext(),
                getArguments().getString("solution_lead_id"), true));
    }

    final void startQRMapping() {
        // Both branches add the transaction to the back stack with no name and replace the root
        // container.
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.addToBackStack(null);
        // The detector is built only to probe isOperational and is released at once, so no
        // detector stays held.
        BarcodeDetector barcodeDetector =
                new BarcodeDetector.Builder(getActivity())
                        .setBarcodeFormats(Barcode.QR_CODE)
                        .build();
        boolean operational = barcodeDetector.isOperational();
        barcodeDetector.release();
        if (!operational) {
            // Vision barcode detector is not usable on this device, so fall back to the ZXing scanner.

            transaction.replace(R.id.frame_root_container,EdcQRCodeScanUsingZxingFragment.newInstance(
                    getArguments().getString("user_mobile"), getArguments().getString("merchant_id"),
                    getArguments().getString("entityType"), getArguments().getString("solution_lead_id"),
                    getArguments().getString("kyb_lead_id"), getArguments().getString("user_type"),
                    (BusinessProfileModel) getArguments().getSerializable("BusinessProfileModel"),
                    (MerchantModel) getArguments().getSerializable("merchant_model"),
                    edcMerchantRequestModel)).commitAllowingStateLoss();
        } else {
            // Unlike the ZXing fallback, this mapping fragment also receives the "mid" argument.
            // commitAllowingStateLoss commits even after the activity has saved its state, instead
            // of throwing.
            transaction.replace(R.id.frame_root_container, EdcMapStickerIdQRCodeFragment.newInstance(getArguments().getString("user_mobile")
                    , getArguments().getString("merchant_id"),
                    getArguments().getString("entityType"), getArguments().getString("solution_lead_id"),
                    getArguments().getString("kyb_lead_id"), getArguments().getString("user_type"),
                    (BusinessProfileModel) getArguments().getSerializable("BusinessProfileModel"),
                    (MerchantModel) getArguments().getSerializable("merchant_model"),
                    edcMerchantRequestModel, getArguments().getString("mid"))).commitAllowingStateLoss();
        }
    }

    @Override
    public void onResponse(IDataModel response) {
        // Base handling runs first, then the progress dialog is hidden; responses of any other
        // type get nothing more here.
        super.onResponse(response);
        hideProgressDialog2();
        if (response instanceof EdcQRResponseModel) {
            EdcQRResponseModel edcQRResponseModel = (EdcQRResponseModel) response;
            // The branches run in order. A 200 status that is unpaid shows the QR. A 200 status
            // that is paid and has a message shows the QR plus an alert whose OK starts mapping.
            // Anything else shows the message or the default error. For example, a 200 response
            // that is paid with an empty message fails the first two branches and the third check,
            // so the default error appears and mapping never starts.
            if (edcQRResponseModel.httpStatusCode == HttpURLConnection.HTTP_OK && !edcQRResponseModel.isPaymentDone()) {
                showBarCode(edcQRResponseModel.getQrCodeBase64());
            } else if (edcQRResponseModel.httpStatusCode == HttpURLConnection.HTTP_OK && edcQRResponseModel.isPaymentDone()
                    && !TextUtils.isEmpty(edcQRResponseModel.getDisplayMessage())) {
                showBarCode(edcQRResponseModel.getQrCodeBase64());
                CustomDialog.showAlert(getContext(), "", edcQRResponseModel.getDisplayMessage(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        startQRMapping();
                        CustomDialog.disableDialog();
                    }
                });
            } else if (!TextUtils.isEmpty(edcQRResponseModel.getDisplayMessage())) {
                CustomDialog.showAlert(getContext(), "", edcQRResponseModel.getDisplayMessage());
                CustomDialog.disableDialog();
            } else {
                CustomDialog.showAlert(getContext(), "", getString(R.string.default_error));
                CustomDialog.disableDialog();
            }
        }
    }

}

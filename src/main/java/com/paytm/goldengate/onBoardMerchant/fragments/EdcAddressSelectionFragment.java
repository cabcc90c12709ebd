/*
 * EDC variant of the merchant address picker: it shows the merchant's saved addresses, opens the
 * EDC address detail screen to add or edit one, and on Next copies the address at selectedPosition
 * into the EDC lead request model. When the edcFieldsGroup fields are editable, that model is sent
 * to the server as a lead update and onResponse navigates on an HTTP 200. Otherwise the fragment
 * navigates at once without a network call. The next screen depends on flags in the merchant
 * details, checked in a fixed order. edcMerchantRequestModel is loaded in onViewCreated, so it
 * must run before any Next click.
 */
package com.paytm.goldengate.onBoardMerchant.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import com.android.volley.Response;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;
import com.paytm.goldengate.R;
import com.paytm.goldengate.edc.model.EdcCreateLeadResponseModel;
import com.paytm.goldengate.edc.model.fragment.EdcResendOtpFragment;
import com.paytm.goldengate.network.GoldenGateVolley;
import com.paytm.goldengate.network.IDataModel;
import com.paytm.goldengate.network.RequestCreator;
import com.paytm.goldengate.network.models.BusinessProfileModel;
import com.paytm.goldengate.network.models.MerchantModel;
import com.paytm.goldengate.onBoardMerchant.beanData.AddressRequestModel;
import com.paytm.goldengate.onBoardMerchant.beanData.EdcMerchantRequestModel;
import com.paytm.goldengate.utilities.CustomDialog;
import com.paytm.goldengate.utilities.Log;
import com.paytm.goldengate.utilities.MultiClickManager;
import com.paytm.goldengate.utilities.Utils;

import java.util.ArrayList;
import java.util.HashMap;

public class EdcAddressSelectionFragment extends MerchantAddressSelectionFragment implements Response.Listener<IDataModel> {

    /**
     * Loaded from the "createMerchantModel" argument in onViewCreated.
     * updateCreateMerchantRequestModel changes this same object, so the selected address stays in
     * it when it is passed to the next screens, even where the method's return value is ignored.
     */
    private EdcMerchantRequestModel edcMerchantRequestModel;

    /**
     * Each value is stored under a string key that this class reads back later through
     * getArguments(), for example "mid", "kyb_lead_id" and "BusinessProfileModel". Renaming a key
     * here without changing every read would make those reads return null.
     */
    public static EdcAddressSelectionFragment newInstance(String userType, String merchantNumber, String merchantId,
                                                          EdcMerchantRequestModel createMerchantRequestModel, MerchantModel merchantModel,
                                                          ArrayList<MerchantModel.Addresses> addresses, String entityType, HashMap hashMap,
                                                          BusinessProfileModel businessProfileModel, String solutionLeadId, boolean isFromAddNewAddress,
                                                          boolean isFromEditAddress, String kybLeadId, String kybMID) {
        EdcAddressSelectionFragment fragment = new EdcAddressSelectionFragment();
        Bundle args = new Bundle();
        args.putString("user_type", userType);
        args.putString("user_mobile", merchantNumber);
        args.putString("merchant_id", merchantId);
        args.putParcelable("createMerchantModel", createMerchantRequestModel);
        args.putSerializable("merchant_model", merchantModel);
        args.putSerializable("address", addresses);
        args.putSerializable("hash_map", hashMap);
        args.putString("entityType", entityType);
        args.putSerializable("BusinessProfileModel", businessProfileModel);
        args.putString("solution_lead_id", solutionLeadId);
        args.putBoolean("isFromEditAddress", isFromEditAddress);
        args.putBoolean("isFromAddNewAddress", isFromAddNewAddress);
        args.putString("kyb_lead_id", kybLeadId);
        args.putString("mid", kybMID);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        // The add-address link shows only when the edcFieldsGroup fields are editable. onClick
        // uses the same check to decide whether Next updates the lead on the server.
        addAddressText.setVisibility(Utils.isFieldEditable("edcFieldsGroup") ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onEditMerchantAddress(int position) {
        // The index is stored before opening the detail screen and is also handed to it.
        // updateCreateMerchantRequestModel later reads the address at this same index.
        selectedPosition = position;
        // For the two boolean flags this passes false before the address list and true after the
        // position. onClick's add-address branch passes them the other way round.
        EdcAddressDetailMerchantFragment addressDetailMerchantFragment = EdcAddressDetailMerchantFragment.newInstance(userType, userMobile, merchantId,
                (EdcMerchantRequestModel) getArguments().getParcelable("createMerchantModel"), merchantModel, (HashMap) hashMap, false,
                addresses, selectedPosition, true, getArguments().getString("entityType"),
                (BusinessProfileModel) getArguments().getSerializable("BusinessProfileModel"),
                getArguments().getString("solution_lead_id"), getArguments().getString("kyb_lead_id"),
                getArguments().getString("mid"));

        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        // Putting the transaction on the back stack lets Back pop the detail screen and return to
        // this list.
        fragmentTransaction.addToBackStack(null);
        // commitAllowingStateLoss commits even after the activity has saved its state, but the
        // change can be lost if the activity is then recreated.
        fragmentTransaction.replace(R.id.frame_root_container, addressDetailMerchantFragment).commitAllowingStateLoss();
    }

    /**
     * Builds an AddressRequestModel from addresses[selectedPosition], attaches it to the given
     * model and returns that same instance. A null model is returned unchanged and no address is
     * built. selectedPosition must be a valid index into addresses, or ArrayList.get throws.
     */
    private EdcMerchantRequestModel updateCreateMerchantRequestModel(EdcMerchantRequestModel createMerchantRequestModel) {
        if (createMerchantRequestModel != null) {
            AddressRequestModel addressRequestModel = new AddressRequestModel();
            addressRequestModel.setLine1(addresses.get(selectedPosition).getAddress().getLine1());
            addressRequestModel.setLine2(addresses.get(selectedPosition).getAddress().getLine2());
            addressRequestModel.setLine3(addresses.get(selectedPosition).getAddress().getLine3());
            addressRequestModel.setCity(addresses.get(selectedPosition).getAddress().getCity());
            addressRequestModel.setState(addresses.get(selectedPosition).getAddress().getState());
            addressRequestModel.setAddressUuid(addresses.get(selectedPosition).getAddress().getAddressUuid());
            // The three parses run in order inside one try block, so the first
            // NumberFormatException skips the rest. For example, longitude "77.2" and latitude ""
            // set the longitude, throw on the latitude and leave latitude and pincode at their
            // AddressRequestModel defaults. The partly filled address is still attached below.
            try {
                addressRequestModel.setLongitude(Double.parseDouble(addresses.get(selectedPosition).getAddress().getLongitude()));
                addressRequestModel.setLattitude(Double.parseDouble(addresses.get(selectedPosition).getAddress().getLatitude()));
                addressRequestModel.setPincode(Integer.parseInt(addresses.get(selectedPosition).getAddress().getPincode()));
            } catch (NumberFormatException e) {
                Log.e(simpleName, "updateCreateMerchantRequestModel - > error in parsing pin code");
            }
            createMerchantRequestModel.setAddress(addressRequestModel);
        }
        return createMerchantRequestModel;
    }


    @Override
    public void onResponse(IDataModel iDataModel) {
        // The progress dialog is dismissed before any branch, so success and every failure path
        // all clear it.
        dismissProgressDialog2();
        if (iDataModel instanceof EdcCreateLeadResponseModel) {
            EdcCreateLeadResponseModel edcCreateLeadResponseModel = (EdcCreateLeadResponseModel) iDataModel;
            // Only status 200 counts as success. Any other status shows the server's display
            // message, or the default error text when that message is empty.
            if (edcCreateLeadResponseModel.httpStatusCode == 200) {
                moveToNextScreen();
            } else {
                if (!TextUtils.isEmpty(edcCreateLeadResponseModel.getDisplayMessage())) {
                    CustomDialog.showAlert(getContext(), "", edcCreateLeadResponseModel.getDisplayMessage());
                    CustomDialog.disableDialog();
                } else {
                    CustomDialog.showAlert(getContext(), "", getString(R.string.default_error));
                    CustomDialog.disableDialog();
                }
            }
        } else {

            // A response of any other model type is treated as a failure and shows the generic
            // error.
            CustomDialog.showAlert(getContext(), "", getString(R.string.default_error));
            CustomDialog.disableDialog();
        }
    }

    /**
     * Picks the next screen in order. If the QR code is already scanned for EDC, it opens the
     * resend-OTP screen. If payment is done, it opens QR sticker mapping. Otherwise it opens the
     * rental QR screen. The scanned flag wins when both are set, and a null merchantModel always
     * leads to the rental screen.
     */
    private void moveToNextScreen() {
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        fragmentTransaction.addToBackStack(null);

        if (merchantModel != null && merchantModel.getMerchantDetails().isQRCodeScannedForEDC()) {
            fragmentTransaction.replace(R.id.frame_root_container, EdcResendOtpFragment.newInstance(getArguments().getString("user_type"),
                    getArguments().getString("user_mobile"),
                    getArguments().getString("entityType"),
                    getArguments().getString("merchant_id"),
                    getArguments().getString("solution_lead_id"),
                    getArguments().getString("kyb_lead_id"),
                    (BusinessProfileModel) getArguments().getSerializable("BusinessProfileModel"))).commitAllowingStateLoss();

        } else if (merchantModel != null && merchantModel.getMerchantDetails().isPaymentDoneForEDC()) {
            // 256 is the QR code barcode format; fall back to ZXing when the native detector is not operational
            BarcodeDetector barcodeDetector = new BarcodeDetector.Builder(getActivity()).setBarcodeFormats(Barcode.QR_CODE).build();
            // The detector is built only to probe whether native scanning works. isOperational is
            // read before release frees it, and the result picks the scanner screen.
            boolean isDetectorOperational = barcodeDetector.isOperational();
            barcodeDetector.release();
            if (!isDetectorOperational) {
                // Unlike the other two QR screens, the ZXing screen gets no "mid". Both QR screens
                // take the merchant model from the arguments rather than the merchantModel field,
                // along with the request model that already holds the selected address.
                fragmentTransaction.replace(R.id.frame_root_container, EdcQRCodeScanUsingZxingFragment.newInstance(getArguments().getString("user_mobile"),
                        getArguments().getString("merchant_id"),
                        getArguments().getString("entityType"),
                        getArguments().getString("solution_lead_id"),
                        getArguments().getString("kyb_lead_id"),
                        getArguments().getString("user_type"),
                        (BusinessProfileModel) getArguments().getSerializable("BusinessProfileModel"),
                        ((MerchantModel) getArguments().getSerializable("merchant_model")),
                        edcMerchantRequestModel)).commitAllowingStateLoss();
            } else {
                fragmentTransaction.replace(R.id.frame_root_container, EdcMapStickerIdQRCodeFragment
                        .newInstance(getArguments().getString("user_mobile"),
                                getArguments().getString("merchant_id"),
                                getArguments().getString("entityType"),
                                getArguments().getString("solution_lead_id"),
                                getArguments().getString("kyb_lead_id"),
                                getArguments().getString("user_type"),
                                (BusinessProfileModel) getArguments().getSerializable("BusinessProfileModel"),
                                ((MerchantModel) getArguments().getSerializable("merchant_model")),
                                edcMerchantRequestModel, getArguments().getString("mid"))).commitAllowingStateLoss();
            }
        } else {
            // This is the default path, covering a missing merchant model and merchants with
            // neither EDC flag set.
            fragmentTransaction.replace(R.id.frame_root_container,
                    EdcRentalQrCodeFragment.newInstance(getArguments().getString("user_mobile"),
                            getArguments().getString("merchant_id"),
                            getArguments().getString("entityType"),
                            getArguments().getString("solution_lead_id"),
                            getArguments().getString("kyb_lead_id"),
                            getArguments().getString("user_type"),
                            (BusinessProfileModel) getArguments().getSerializable("BusinessProfileModel"),
                            ((MerchantModel) getArguments().getSerializable("merchant_model")),
                            edcMerchantRequestModel, getArguments().getString("mid")))
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Read after super.onViewCreated. updateLead and moveToNextScreen both use this field, so
        // they depend on this having run.
        edcMerchantRequestModel = (EdcMerchantRequestModel) getArguments().getParcelable("createMerchantModel");
    }

    private void updateLead() {
        // When offline, an error alert is shown and any progress dialog is dismissed. No request
        // is queued.
        if (Utils.isNetworkAvailable(getActivity())) {
            showProgressDialog3(getString(R.string.please_wait), false);
            // The body is the request model after the selected address is copied into it. The
            // result comes back to onResponse, which either navigates or shows an alert.
            GoldenGateVolley.getRequestQueue(getActivity()).add(
                    RequestCreator.getInstance(getContext()).updateEdcLead(getContext(), updateCreateMerchantRequestModel(edcMerchantRequestModel)).listeners(EdcAddressSelectionFragment.this, this)
            );
        } else {
            CustomDialog.showAlert(getContext(), getString(R.string.error), getString(R.string.network_error));
            dismissProgressDialog2();
        }
    }

    @Override
    public void onClick(View view) {
        // Repeat clicks on the same view are dropped before any fragment transaction starts.
        if (MultiClickManager.INSTANCE.validateIsAlreadyClicked(this, view)) {
            return;
        }
        // A transaction is begun on every click, but only the add-address branch commits it. The
        // Next branch navigates through moveToNextScreen, which begins its own transaction.
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        fragmentTransaction.addToBackStack(null);

        switch (view.getId()) {
            case R.id.addAddress:
                // Opens the detail screen in add mode with the current address list and
                // selectedPosition. The two boolean flags are the reverse of those used in
                // onEditMerchantAddress.
                fragmentTransaction.replace(R.id.frame_root_container, EdcAddressDetailMerchantFragment.newInstance(userType,
                        userMobile,
                        merchantId, (EdcMerchantRequestModel) getArguments().getParcelable("createMerchantModel"),
                        merchantModel,
                        (HashMap) hashMap, true, addresses, selectedPosition,
                        false, getArguments().getString("entityType"),
                        (BusinessProfileModel) getArguments().getSerializable("BusinessProfileModel"),
                        getArguments().getString("solution_lead_id"),
                        getArguments().getString("kyb_lead_id"),
                        getArguments().getString("mid")))
                        .commitAllowingStateLoss();
                break;

            case R.id.fragment_merchant_btn_next:
                // When the fields are editable, the lead is updated on the server first and
                // navigation waits for onResponse. Otherwise the address is only copied into
                // edcMerchantRequestModel locally, and navigation happens at once.
                if (Utils.isFieldEditable("edcFieldsGroup")) {
                    updateLead();
                } else {
                    updateCreateMerchantRequestModel(edcMerchantRequestModel);
                    moveToNextScreen();
                }
                break;
        }
    }


}

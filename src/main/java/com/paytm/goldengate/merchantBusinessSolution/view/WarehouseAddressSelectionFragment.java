/*
 * Lets the user choose a warehouse address from the list kept by the inherited address-selection
 * screen, then moves the onboarding flow on. Editing or adding an address opens the warehouse
 * address detail screen. Next normally opens the additional-details screen. For the
 * "deals_merchant" solution type, Next first asks the server for the "QR Sticker" document status
 * and then opens either additional details or a QR scan screen. Each screen reads its inputs from
 * the fragment arguments set in newInstance, together with the inherited addresses list and
 * selectedPosition. Just before each forward move, updateCreateMerchantRequestModel copies the
 * chosen address into the request model.
 */
package com.paytm.goldengate.merchantBusinessSolution.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;
import com.paytm.goldengate.R;
import com.paytm.goldengate.onBoardMerchant.beanData.AddressRequestModel;
import com.paytm.goldengate.merchantBusinessSolution.data.CreateMerchantRequestModel;
import com.paytm.goldengate.merchantBusinessSolution.data.RetailRelatedBusinessAddressMappingRequestModel;
import com.paytm.goldengate.merchantBusinessSolution.data.RetailRelatedBusinessRequestModel;
import com.paytm.goldengate.network.GGServerRequest;
import com.paytm.goldengate.network.GoldenGateVolley;
import com.paytm.goldengate.network.IDataModel;
import com.paytm.goldengate.network.RequestCreator;
import com.paytm.goldengate.network.models.BusinessProfileModel;
import com.paytm.goldengate.network.models.MerchantImageStatusModel;
import com.paytm.goldengate.network.models.MerchantModel;
import com.paytm.goldengate.onBoardMerchant.fragments.MerchantAddressSelectionFragment;
import com.paytm.goldengate.utilities.CustomDialog;
import com.paytm.goldengate.utilities.MultiClickManager;
import com.paytm.goldengate.utilities.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registers itself as both the Volley success and error listener, so the status request sent from
 * requestForQRStickerDocumentStatus returns to onResponse or onErrorResponse below.
 */
public class WarehouseAddressSelectionFragment extends MerchantAddressSelectionFragment implements Response.ErrorListener, Response.Listener<IDataModel> {


    public static WarehouseAddressSelectionFragment newInstance(String userType,
                                                                String category,
                                                                String subCategory,
                                                                String userMobile, String merchantId,
                                                                CreateMerchantRequestModel createMerchantRequestModel,
                                                                MerchantModel merchantModel,
                                                                ArrayList<MerchantModel.Addresses> addressesList, String solutionType
            , String entityType, HashMap hashMap, BusinessProfileModel businessProfileModel, String leadId, boolean isFromAddNewAddress, boolean isFromEditAddress) {
        WarehouseAddressSelectionFragment frag = new WarehouseAddressSelectionFragment();
        // Each value is stored under a string key, and the rest of this class reads it back
        // through getArguments() with the same literal, so a renamed key here must be renamed at
        // every read. The boolean flags are put in the opposite order from the parameters, but
        // each one goes under its own key.
        Bundle bundle = new Bundle();
        bundle.putString("user_type", userType);
        bundle.putString("category", category);
        bundle.putString("subCategory", subCategory);
        bundle.putString("user_mobile", userMobile);
        bundle.putString("merchant_id", merchantId);
        bundle.putParcelable("createMerchantModel", createMerchantRequestModel);
        bundle.putSerializable("merchant_model", merchantModel);
        bundle.putSerializable("address", addressesList);
        bundle.putString("solution_type", solutionType);
        bundle.putSerializable("hash_map", hashMap);
        bundle.putString("entityType", entityType);
        bundle.putSerializable("BusinessProfileModel", businessProfileModel);
        bundle.putString("lead_id", leadId);
        bundle.putBoolean("isFromEditAddress", isFromEditAddress);
        bundle.putBoolean("isFromAddNewAddress", isFromAddNewAddress);
        frag.setArguments(bundle);
        return frag;
    }

    @Override
    protected void setupViews() {
        // The parent's view setup runs first, and then the heading is changed to the
        // warehouse-specific text.
        super.setupViews();
        chooseAddressText.setText(getString(R.string.choose_warehouse_address));
    }

    private CreateMerchantRequestModel updateCreateMerchantRequestModel(int position) {
        // Fetched from the arguments on every call, so each forward navigation starts from
        // whatever the arguments hold at that moment.
        CreateMerchantRequestModel createMerchantRequestModel = getArguments().getParcelable("createMerchantModel");
        if (createMerchantRequestModel != null) {
            // This chain expects the user business mapping and its related-business solution
            // mapping to be non-null; only the retail related business may be missing, and a new
            // one is created for it.
            RetailRelatedBusinessRequestModel retailRelatedBusiness = createMerchantRequestModel.getUserBusinessMapping().getRelatedBusinessSolutionMapping().getRetailRelatedBusiness();
            if (retailRelatedBusiness == null)
                retailRelatedBusiness = new RetailRelatedBusinessRequestModel();
            // position indexes the inherited addresses list, so it must be a valid index when a
            // forward navigation runs. The shop name, related-business UUID and GSTIN of that
            // entry become the business-level fields.
            retailRelatedBusiness.setDisplayName(addresses.get(position).getNameOfShop());
            retailRelatedBusiness.setRelatedBusinessUuid(addresses.get(position).getRelatedBusinessUuid());
            retailRelatedBusiness.setGstin(addresses.get(position).getGstin());
            // A new one-element mapping list replaces any mappings already on the retail related
            // business, so only the selected address is sent.
            List<RetailRelatedBusinessAddressMappingRequestModel> retailRelatedBusinessAddressMappings = new ArrayList<>();
            RetailRelatedBusinessAddressMappingRequestModel retailRelatedBusinessAddressMapping = new RetailRelatedBusinessAddressMappingRequestModel();
            AddressRequestModel addressRequestModel = new AddressRequestModel();
            addressRequestModel.setCity(addresses.get(position).getAddress().getCity());
            addressRequestModel.setLine1(addresses.get(position).getAddress().getLine1());
            addressRequestModel.setLine2(addresses.get(position).getAddress().getLine2());
            addressRequestModel.setLine3(addresses.get(position).getAddress().getLine3());
            addressRequestModel.setState(addresses.get(position).getAddress().getState());
            // The country is fixed rather than copied from the selected address.
            addressRequestModel.setCountry("INDIA");
            // Pincode, latitude and longitude are parsed on their own, so one that fails to parse
            // leaves only that value unset. The UUID below is still copied.
            try {
                // Example: a pincode of "560001" becomes 560001, while null or "56O001" is caught
                // and the pincode stays unset.
                addressRequestModel.setPincode(Integer.parseInt(addresses.get(position).getAddress().getPincode()));
            } catch (NumberFormatException | NullPointerException e) {
            }
            try {
                addressRequestModel.setLatitude(Double.parseDouble(addresses.get(position).getAddress().getLatitude()));
            } catch (NumberFormatException | NullPointerException e) {
            }
            try {
                addressRequestModel.setLongitude(Double.parseDouble(addresses.get(position).getAddress().getLongitude()));
            } catch (NumberFormatException | NullPointerException e) {
            }
            // The address UUID is copied as a string without parsing, so it is set even when the
            // numeric fields above failed.
            addressRequestModel.setUuid(addresses.get(position).getAddress().getAddressUuid());

            retailRelatedBusinessAddressMapping.setAddress(addressRequestModel);
            retailRelatedBusinessAddressMappings.add(retailRelatedBusinessAddressMapping);
            retailRelatedBusiness.setRetailRelatedBusinessAddressMappings(retailRelatedBusinessAddressMappings);
            // The possibly new retail related business is written back, which matters when it was
            // created above rather than read from the model.
            createMerchantRequestModel.getUserBusinessMapping().getRelatedBusinessSolutionMapping().setRetailRelatedBusiness(retailRelatedBusiness);
        }
        return createMerchantRequestModel;
    }

    @Override
    public void onEditMerchantAddress(int position) {
        // The clicked position is remembered so that later forward navigation builds the request
        // from this same address.
        selectedPosition = position;
        // The tapped index is passed as the position to edit. The boolean after merchantModel is
        // false and the final pair is false, true, while the add-address path below passes -1 and
        // true, false.
        Fragment fragment = WarehouseAddressDetailMerchantFragment.newInstance(userType, category, subCategory, userMobile,
                merchantId, (CreateMerchantRequestModel) getArguments().getParcelable("createMerchantModel"), merchantModel, false, addresses, selectedPosition, true, getArguments().getString("solution_type")
                , getArguments().getString("entityType"), (BusinessProfileModel) getArguments().getSerializable("BusinessProfileModel"), getArguments().getString("lead_id"),
                false, true);
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        fragmentTransaction.addToBackStack(null);
        // Added to the back stack so Back returns to this list. commitAllowingStateLoss lets the
        // commit go through even after the activity has saved its state.
        fragmentTransaction.replace(R.id.frame_root_container, fragment).commitAllowingStateLoss();
    }

    private void openDealsQrCodeFragment() {
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        fragmentTransaction.addToBackStack(null);
        // A QR-only detector is built only to probe availability and is released right away; the
        // scan screen opened below does its own detection.
        Detector<Barcode> detector =
                new BarcodeDetector.Builder(getActivity())
                        .setBarcodeFormats(Barcode.QR_CODE)
                        .build();
        boolean isDetectorOperational = detector.isOperational();
        detector.release();
        // Fall back to the ZXing scanner when the Play Services barcode detector is unavailable
        if (!isDetectorOperational) {
            // Both branches pass the same arguments, including the request model already updated
            // from the selected address; only the scanner screen differs.
            Fragment fragment = DealsQRCodeScanUsingZxingFragment
                    .newInstance(getArguments().getString("user_type"),
                            getArguments().getString("user_mobile"),
                            getArguments().getString("merchant_id"),
                            updateCreateMerchantRequestModel(selectedPosition),
                            (MerchantModel) getArguments().getSerializable("merchant_model"),
                            selectedPosition, getArguments().getBoolean("isFromAddNewAddress")
                            , getArguments().getBoolean("isFromEditAddress"),
                            getArguments().getString("solution_type")
                            , getArguments().getString("entityType"),
                            (BusinessProfileModel) getArguments().getSerializable("BusinessProfileModel"),
                            getArguments().getString("lead_id"), false, false);
            fragmentTransaction.replace(R.id.frame_root_container, fragment)
                    .commitAllowingStateLoss();
        } else {
            // This branch is taken when the Play Services detector reports that it is operational.
            Fragment fragment = DealsMapStickerIdQRCodeFragment
                    .newInstance(getArguments().getString("user_type"),
                            getArguments().getString("user_mobile"),
                            getArguments().getString("merchant_id"),
                            updateCreateMerchantRequestModel(selectedPosition),
                            (MerchantModel) getArguments().getSerializable("merchant_model"),
                            selectedPosition, getArguments().getBoolean("isFromAddNewAddress")
                            , getArguments().getBoolean("isFromEditAddress"),
                            getArguments().getString("solution_type"),
                            getArguments().getString("entityType")
                            , (BusinessProfileModel) getArguments().getSerializable("BusinessProfileModel"),
                            getArguments().getString("lead_id"), false, false);
            fragmentTransaction.replace(R.id.frame_root_container, fragment)
                    .commitAllowingStateLoss();
        }
    }

    private void requestForQRStickerDocumentStatus() {
        // When offline, no request is queued and no progress dialog is shown; only the network
        // alert appears.
        if (Utils.isNetworkAvailable(getActivity())) {
            showProgressDialog3(getString(R.string.please_wait), false);
            // Asks for the status of the "QR Sticker" document for this merchant, entity type,
            // solution type, lead and KYB business id. The reply goes to onResponse or
            // onErrorResponse, and both dismiss the progress dialog shown just above.
            GoldenGateVolley.getRequestQueue(getActivity()).add(GGServerRequest.from(getContext(),
                    RequestCreator.getInstance().getMerchantImageStatusWithLeadId(getContext(), getArguments().getString("merchant_id"), "QR Sticker", getArguments().getString("entityType"),
                            getArguments().getString("solution_type"), getArguments().getString("lead_id"), getKybId()))
                    .listeners(this, this));
        } else {
            CustomDialog.showAlert(getContext(), getString(R.string.error), getString(R.string.network_error));
            CustomDialog.disableDialog();
        }
    }

    private String getKybId() {
        // Expects the business profile argument and its business SRO to be present.
        return ((BusinessProfileModel) getArguments().getSerializable("BusinessProfileModel")).getBusinessSRO().getKybBusinessId();
    }

    @Override
    public void onClick(View view) {
        // Repeated clicks on the same view that MultiClickManager reports as already handled are
        // ignored before any transaction is started.
        if (MultiClickManager.INSTANCE.validateIsAlreadyClicked(this, view))
            return;

        // The transaction built here is committed only in the add-address case; the Next paths
        // open their own transactions.
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        fragmentTransaction.addToBackStack(null);
        switch (view.getId()) {

            case R.id.addAddress:
                // Position -1 is passed because no existing entry is being edited, and the final
                // pair is true, false, the reverse of onEditMerchantAddress.
                fragmentTransaction.replace(R.id.frame_root_container, WarehouseAddressDetailMerchantFragment.newInstance(userType, category, subCategory, userMobile,
                        merchantId, (CreateMerchantRequestModel) getArguments().getParcelable("createMerchantModel"), merchantModel, getArguments().
                                getBoolean("isFromAddNewAddress"), addresses, -1, getArguments().getBoolean("isFromEditAddress"), getArguments().getString("solution_type")
                        , getArguments().getString("entityType")
                        , (BusinessProfileModel) getArguments().getSerializable("BusinessProfileModel"), getArguments().getString("lead_id"), true, false)).commitAllowingStateLoss();
                break;
            case R.id.fragment_merchant_btn_next:
                // The solution_type argument must be non-null here. The comparison ignores case,
                // so "Deals_Merchant" also takes the QR-sticker check.
                if (getArguments().getString("solution_type").equalsIgnoreCase("deals_merchant")) {
                    requestForQRStickerDocumentStatus();

                } else {
                    openMerchantAdditionalDetailFragment();

                }
                break;
        }
    }

    private void openMerchantAdditionalDetailFragment() {
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        fragmentTransaction.addToBackStack(null);
        // selectedPosition is passed both as the index used by updateCreateMerchantRequestModel
        // and as an argument of the next screen.
        Fragment fragment = MerchantAdditionalDetailFragment
                .newInstance(getArguments().getString("user_type"),
                        getArguments().getString("user_mobile"),
                        getArguments().getString("merchant_id"),
                        updateCreateMerchantRequestModel(selectedPosition),
                        (MerchantModel) getArguments().getSerializable("merchant_model"),
                        selectedPosition
                        , getArguments().getBoolean("isFromAddNewAddress"),
                        getArguments().getBoolean("isFromEditAddress"),
                        getArguments().getString("solution_type")
                        , getArguments().getString("entityType")
                        , (BusinessProfileModel) getArguments().getSerializable("BusinessProfileModel"), getArguments().getString("lead_id"),
                        false, false, null);
        fragmentTransaction.replace(R.id.frame_root_container, fragment)
                .commitAllowingStateLoss();

    }

    @Override
    public void onResponse(IDataModel response) {
        // The cast assumes the only request this fragment sends is the image-status request, which
        // returns a MerchantImageStatusModel.
        MerchantImageStatusModel model = (MerchantImageStatusModel) response;
        dismissProgressDialog2();
        if (model.volleyError == null) {
            if (model.httpStatusCode == 200) {
                // Success needs both an HTTP 200 status and an error code of "200" in the body.
                // Otherwise the server message is shown, or the default error if the message is
                // empty.
                if (model.getErrorCode() != null && model.getErrorCode().equalsIgnoreCase("200")) {
                    if (model.getDocumentToStatus() != null) {
                        Map<String, String> hashMap = model.getDocumentToStatus();
                        if (hashMap != null && hashMap.size() > 0) {
                            boolean isDealsQRCodeDocumentUploaded = false;
                            // Keys are matched ignoring case and values by "true". Example: {"QR
                            // Sticker": "true"} opens additional details, while {"QR Sticker":
                            // "false"} or a map without that key opens the QR scan screen.
                            for (Map.Entry<String, String> entry : hashMap.entrySet()) {
                                if (entry.getKey().equalsIgnoreCase("QR Sticker") && "true".equalsIgnoreCase(entry.getValue())) {

                                    openMerchantAdditionalDetailFragment();
                                    isDealsQRCodeDocumentUploaded = true;
                                    // Stopping at the first match keeps the flow to a single
                                    // navigation even if the map holds case variants of the key.
                                    break;
                                }
                            }
                            if (!isDealsQRCodeDocumentUploaded) {
                                openDealsQrCodeFragment();
                            }
                            // Returning here skips the alerts below once a navigation has been
                            // chosen.
                            return;
                        }
                    }
                } else if (!TextUtils.isEmpty(model.getMessage())) {
                    CustomDialog.showAlert(getContext(), "", model.getMessage());
                    CustomDialog.disableDialog();
                } else {
                    CustomDialog.showAlert(getContext(), "", getString((R.string.default_error)));
                    CustomDialog.disableDialog();
                }
            } else {
                // A non-200 response with error code "400" shows the default error even when the
                // body has a message; other codes show the message if there is one.
                if (model.getErrorCode() != null && model.getErrorCode().equalsIgnoreCase(String.valueOf(400))) {
                    CustomDialog.showAlert(getContext(), "", getString((R.string.default_error)));
                    CustomDialog.disableDialog();
                } else if (!TextUtils.isEmpty(model.getMessage())) {
                    CustomDialog.showAlert(getContext(), "", model.getMessage());
                    CustomDialog.disableDialog();
                } else {
                    CustomDialog.showAlert(getContext(), "", getString((R.string.default_error)));
                    CustomDialog.disableDialog();
                }
            }
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        try {
            dismissProgressDialog2();
            // NoConnectionError, ParseError and any unlisted error type all show the default error
            // text. Only server errors and timeouts get their own message.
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
        } catch (Exception e) {
        }
    }
}

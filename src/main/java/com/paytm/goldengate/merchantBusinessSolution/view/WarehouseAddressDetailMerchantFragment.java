/*
 * Collects a warehouse name and address on top of the shared merchant address form, then forwards
 * the merchant creation model to the next onboarding screen. populateViews reads the parcelled
 * creation model from the arguments, relabels the form and lets a checkbox copy in the business's
 * first address. When Next is tapped and validation passes, a deals_merchant solution first asks
 * the server for the QR Sticker document status. onResponse then opens either the additional
 * details screen or a QR scanning screen; other solutions open additional details at once. Every
 * forward path passes the model through updateCreateMerchantRequestModel, which rebuilds the
 * retail business address from the fields as they are at that moment.
 */
package com.paytm.goldengate.merchantBusinessSolution.view;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;

import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;
import com.paytm.goldengate.R;
import com.paytm.goldengate.onBoardMerchant.beanData.AddressRequestModel;
import com.paytm.goldengate.merchantBusinessSolution.data.BusinessAddressMappingRequestModel;
import com.paytm.goldengate.merchantBusinessSolution.data.BusinessRequestModel;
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
import com.paytm.goldengate.onBoardMerchant.fragments.AddressDetailMerchantFragment;
import com.paytm.goldengate.utilities.CustomDialog;
import com.paytm.goldengate.utilities.MultiClickManager;
import com.paytm.goldengate.utilities.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The fragment registers itself as both Volley listeners, so the status request started in
 * requestForQRStickerDocumentStatus reports back to onResponse or onErrorResponse here.
 */
public class WarehouseAddressDetailMerchantFragment extends AddressDetailMerchantFragment implements Response.ErrorListener, Response.Listener<IDataModel> {

    private BusinessRequestModel businessRequestModel;
    /**
     * Holds the address of the business's first address mapping, and stays null when the business
     * has none; the checkbox listener then does nothing.
     */
    private AddressRequestModel businessAddress;
    private CreateMerchantRequestModel createMerchantRequestModel;
    private CheckBox cbSameAddress;

    /**
     * One limit drives both the input filter on the name field and the warning toast shown when a
     * longer business name is copied in.
     */
    private final int DISPLAY_NAME_MAX_LENGTH = 16;

    /**
     * Packs every value into the argument Bundle under the keys that later getArguments() lookups
     * read. There are two pairs of add and edit flags. The warehouse pair answers
     * isAddingNewAddress and isEditingAddress. The plain pair is forwarded to the next screens and
     * also decides whether the checkbox is shown.
     */
    public static WarehouseAddressDetailMerchantFragment newInstance(String userType,
                                                                    String category,
                                                                    String subCategory,
                                                                    String userMobile,
                                                                    String merchantId,
                                                                    CreateMerchantRequestModel createMerchantRequestModel,
                                                                    MerchantModel merchantModel,
                                                                    boolean isAddressAdded,
                                                                    ArrayList<MerchantModel.Addresses> addressList,
                                                                    int position,
                                                                    boolean isEditing,
                                                                    String solutionType,
                                                                    String entityType,
                                                                    BusinessProfileModel businessProfileModel,
                                                                    String lead_id,
                                                                    boolean isAddingwarehouse,
                                                                    boolean isEditingwarehouse) {
        WarehouseAddressDetailMerchantFragment fragment = new WarehouseAddressDetailMerchantFragment();
        Bundle bundle = new Bundle();
        bundle.putString("user_type", userType);
        bundle.putString("category", category);
        bundle.putString("subCategory", subCategory);
        bundle.putString("user_mobile", userMobile);
        bundle.putString("merchant_id", merchantId);
        bundle.putParcelable("createMerchantModel", createMerchantRequestModel);
        bundle.putSerializable("merchant_model", merchantModel);
        bundle.putBoolean("isFromAddNewAddress", isAddressAdded);
        bundle.putSerializable("address", addressList);
        bundle.putInt("position", position);
        bundle.putBoolean("isFromEditAddress", isEditing);
        bundle.putString("solution_type", solutionType);
        bundle.putString("entityType", entityType);
        bundle.putSerializable("BusinessProfileModel", businessProfileModel);
        bundle.putString("lead_id", lead_id);
        bundle.putBoolean("isFromWarehouseAddNewAddress", isAddingwarehouse);
        bundle.putBoolean("isFromWarehouseEditAddress", isEditingwarehouse);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected boolean isAddingNewAddress() {
        // getBoolean returns false when the key is absent, so a fragment built without newInstance
        // counts as neither adding nor editing.
        return getArguments().getBoolean("isFromWarehouseAddNewAddress");
    }

    @Override
    protected boolean isEditingAddress() {
        return getArguments().getBoolean("isFromWarehouseEditAddress");
    }

    /**
     * Builds one address from the form fields and stores it as the only address mapping of the
     * retail related business. Any earlier mappings list is replaced, not appended to. The model
     * is changed in place and the same instance is returned, and a null input is returned
     * unchanged. Every field except city is trimmed, and the country is always INDIA.
     */
    private CreateMerchantRequestModel updateCreateMerchantRequestModel(CreateMerchantRequestModel mCreateMerchantRequestModel) {
        if (mCreateMerchantRequestModel != null) {
            // The chain dereferences the user business mapping and its related solution mapping,
            // so the model must already carry both.
            RetailRelatedBusinessRequestModel retailRelatedBusiness = mCreateMerchantRequestModel
                    .getUserBusinessMapping()
                    .getRelatedBusinessSolutionMapping()
                    .getRetailRelatedBusiness();
            if (retailRelatedBusiness == null) {
                retailRelatedBusiness = new RetailRelatedBusinessRequestModel();
            }
            retailRelatedBusiness.setDisplayName(shopNameEditText.getText().toString());
            if (retailRelatedBusiness != null) {
                List<RetailRelatedBusinessAddressMappingRequestModel> mappingRequestModels = new ArrayList<>();
                RetailRelatedBusinessAddressMappingRequestModel retailRelatedBizAddrMapping = new RetailRelatedBusinessAddressMappingRequestModel();
                AddressRequestModel addressRequestModel = new AddressRequestModel();

                addressRequestModel.setCity(cityEditText.getText().toString());
                addressRequestModel.setLine1(shopAddressEditText.getText().toString().trim());
                addressRequestModel.setLine2(streetEditText.getText().toString().trim());
                addressRequestModel.setLine3(areaEditText.getText().toString().trim());
                addressRequestModel.setState(stateEditText.getText().toString().trim());
                addressRequestModel.setCountry("INDIA");

                // Pin code text "110001" is stored as 110001, while an empty field leaves the
                // pincode unset. Integer.parseInt throws NumberFormatException on text that is not
                // a whole number, so this relies on the field holding digits only.
                if (!TextUtils.isEmpty(pinCodeEditText.getText().toString()))
                    addressRequestModel.setPincode(Integer.parseInt(pinCodeEditText.getText().toString()));

                retailRelatedBizAddrMapping.setAddress(addressRequestModel);
                mappingRequestModels.add(retailRelatedBizAddrMapping);
                retailRelatedBusiness.setRetailRelatedBusinessAddressMappings(mappingRequestModels);

                retailRelatedBusiness.setRelatedBusinessUuid(null);
                // Writes the possibly new retail business back, so a model that had none before
                // now carries the one built above.
                mCreateMerchantRequestModel.getUserBusinessMapping().getRelatedBusinessSolutionMapping().setRetailRelatedBusiness(retailRelatedBusiness);
            }
            return mCreateMerchantRequestModel;
        }
        return mCreateMerchantRequestModel;
    }


    @Override
    protected boolean validateInput() {
        // The empty warehouse name is flagged on its layout, but the returned verdict is the one
        // the superclass check produced.
        boolean isValid = super.validateInput();
        if (TextUtils.isEmpty(shopNameEditText.getText().toString().trim())) {
            shopNameLayout.setError(getString(R.string.warehouse_name_error));
        }
        return isValid;
    }

    @Override
    protected void populateViews() {
        super.populateViews();

        // Reuses the shop name field of the base form as the warehouse name by changing its hint
        // and the screen header.
        shopNameLayout.setHint(getString(R.string.warehouse_name));
        createMerchantRequestModel = getArguments().getParcelable("createMerchantModel");
        headerTextView.setText(getString(R.string.add_warehouse_address));

        // setFilters replaces any filters the field already had, leaving only the 16 character
        // cap.
        InputFilter[] FilterArray = new InputFilter[1];
        FilterArray[0] = new InputFilter.LengthFilter(DISPLAY_NAME_MAX_LENGTH);
        shopNameEditText.setFilters(FilterArray);

        cbSameAddress = (CheckBox) getView().findViewById(R.id.cb_same_address);
        // The checkbox is hidden only when editing an existing address, so copying the business
        // address is offered when adding.
        if (getArguments().getBoolean("isFromEditAddress")) {
            cbSameAddress.setVisibility(View.GONE);
        } else {
            cbSameAddress.setVisibility(View.VISIBLE);
        }

        // Dereferences the parcelled model, so the createMerchantModel argument must be present
        // with a business inside its related solution mapping.
        businessRequestModel = createMerchantRequestModel.getUserBusinessMapping().getRelatedBusinessSolutionMapping().getBusiness();

        List<BusinessAddressMappingRequestModel> businessAddressMappingRequestModels = businessRequestModel
                .getBusinessAddressMappings();
        // Only the first business address mapping is used for copying; later ones are ignored.
        if (businessAddressMappingRequestModels != null && businessAddressMappingRequestModels.size() > 0)
            businessAddress = businessAddressMappingRequestModels.get(0).getAddress();

        // The previous watcher is removed before the new one is added, so the pin field never runs
        // two watchers at once. The replacement forwards only onTextChanged to
        // handlePinCodeChange.
        pinCodeEditText.removeTextChangedListener(pinCodeWatcher);
        pinCodeWatcher = new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                handlePinCodeChange(s, start, before, count);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        pinCodeEditText.addTextChangedListener(pinCodeWatcher);

        // Copies the business name and address into the warehouse fields, or clears them when unchecked
        cbSameAddress.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Without a business address there is nothing to copy or clear, so both checking and
            // unchecking are ignored.
            if (businessAddress == null) { return; }
            if (isChecked) {
                shopNameEditText.setText(businessRequestModel.getName());

                // The length filter also applies to setText, so a 20 character business name shows
                // only its first 16 characters; the toast tells the user the name was cut.
                if (businessRequestModel.getName().length() > DISPLAY_NAME_MAX_LENGTH) {
                    Toast.makeText(getActivity(), getContext().getString(R.string.display_name_length_char_limit), Toast.LENGTH_SHORT).show();
                }

                cityEditText.setText(businessAddress.getCity());
                shopAddressEditText.setText(businessAddress.getLine1());
                streetEditText.setText(businessAddress.getLine2());
                areaEditText.setText(businessAddress.getLine3());
                // The state and city layouts are shown because their values come straight from the
                // business address; unchecking hides them again.
                stateLayout.setVisibility(View.VISIBLE);
                cityLayout.setVisibility(View.VISIBLE);
                stateEditText.setText(businessAddress.getState());
                // Setting the pin text fires the pin watcher installed above, and the error is
                // cleared only after that has run.
                pinCodeEditText.setText(String.valueOf(businessAddress.getPincode()));
                pinCodeEditText.setError(null);
            } else {
                // Unchecking empties every copied field, including any edits the user made after
                // copying.
                shopNameEditText.setText("");
                cityEditText.setText("");
                shopAddressEditText.setText("");
                streetEditText.setText("");
                areaEditText.setText("");
                stateEditText.setText("");
                pinCodeEditText.setText("");
                stateLayout.setVisibility(View.GONE);
                cityLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Probes whether the Play Services QR detector can run on this device, then replaces the root
     * container with the matching QR scanning screen. The transaction is added to the back stack
     * so Back returns to this form.
     */
    private void openDealsQrCodeFragment() {
        FragmentManager fm = getActivity().getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        fragmentTransaction.addToBackStack(null);
        BarcodeDetector detector = new BarcodeDetector.Builder(getActivity())
                .setBarcodeFormats(Barcode.QR_CODE)
                .build();
        boolean isDetectorOperational = detector.isOperational();
        // The detector is built only for the operational check, so it is released straight away.
        detector.release();
        // Falls back to the ZXing scanner when the Play Services barcode detector is not operational
        if (!isDetectorOperational) {
            // Both scanner screens receive the same arguments, with the creation model updated
            // from the current fields.
            DealsQRCodeScanUsingZxingFragment dealsQRCodeScanUsingZxingFragment = DealsQRCodeScanUsingZxingFragment.newInstance(getArguments().getString("user_type"),
                    getArguments().getString("user_mobile"), getArguments().getString("merchant_id"),
                    updateCreateMerchantRequestModel(createMerchantRequestModel), (MerchantModel) getArguments().getSerializable("merchant_model"), addressPosition,
                    getArguments().getBoolean("isFromAddNewAddress"), getArguments().getBoolean("isFromEditAddress"),
                    getArguments().getString("solution_type"), getArguments().getString("entityType"), (BusinessProfileModel) getArguments().getSerializable("BusinessProfileModel")
                    , getArguments().getString("lead_id"), true,false);

            fragmentTransaction.replace(R.id.frame_root_container, dealsQRCodeScanUsingZxingFragment).commitAllowingStateLoss();
        } else {
            DealsMapStickerIdQRCodeFragment mapStickerIdQRCodeFragment = DealsMapStickerIdQRCodeFragment.newInstance(getArguments().getString("user_type"), getArguments().getString("user_mobile"),
                    getArguments().getString("merchant_id"), updateCreateMerchantRequestModel(createMerchantRequestModel), (MerchantModel) getArguments().getSerializable("merchant_model"), addressPosition,
                    getArguments().getBoolean("isFromAddNewAddress"), getArguments().getBoolean("isFromEditAddress"), getArguments().getString("solution_type"),
                    getArguments().getString("entityType"), (BusinessProfileModel) getArguments().getSerializable("BusinessProfileModel")
                    , getArguments().getString("lead_id"),true,false);
            fragmentTransaction.replace(R.id.frame_root_container, mapStickerIdQRCodeFragment).commitAllowingStateLoss();
        }
    }

    /**
     * Shows a non-cancelable progress dialog and queues a document status request for the QR
     * Sticker document, keyed by merchant, entity type, solution, lead and KYB business id. The
     * dialog is dismissed in onResponse or onErrorResponse. With no network, only an alert is
     * shown and nothing is queued.
     */
    private void requestForQRStickerDocumentStatus() {
        if (Utils.isNetworkAvailable(getActivity())) {
            showProgressDialog3(getString(R.string.please_wait), false);
            GoldenGateVolley.getRequestQueue(getActivity()).add(GGServerRequest
                    .from(getContext(),RequestCreator
                            .getInstance().getMerchantImageStatusWithLeadId(getContext(),
                                    getArguments().getString("merchant_id"),
                                    "QR Sticker",
                                    getArguments().getString("entityType"),
                                    getArguments().getString("solution_type"),
                                    getArguments().getString("lead_id"),
                                    getKybId()))
                    .listeners(this, this));
        } else {
            CustomDialog.showAlert(getContext(), getString(R.string.error), getString(R.string.network_error));
            CustomDialog.disableDialog();
        }
    }

    /**
     * Reads the KYB business id from the serialized business profile argument, so that argument
     * and its business SRO must be present.
     */
    private String getKybId() {
        BusinessProfileModel businessProfileModel = (BusinessProfileModel) getArguments().getSerializable("BusinessProfileModel");
        return businessProfileModel.getBusinessSRO().getKybBusinessId();
    }

    @Override
    public void onClick(View view) {
        // MultiClickManager screens out repeated taps, so only one request or navigation starts
        // per click.
        if(!MultiClickManager.INSTANCE.validateIsAlreadyClicked(this,view)) {
            if (view.getId() == R.id.fragment_address_btn_next && validateInput()) {
                // The solution type is compared ignoring case and is dereferenced directly, so the
                // solution_type argument must be set.
                if (getArguments().getString("solution_type").equalsIgnoreCase("deals_merchant")) {
                    requestForQRStickerDocumentStatus();
                } else {
                    openMerchantAdditionalDetailFragment();
                }
                // After either path starts, the fragment stops listening on the event bus.
                if (eventBus != null) {
                    eventBus.unregister(this);
                }
            }
        }
    }

    /**
     * Opens the additional details screen with the updated creation model and the warehouse pair
     * of flags set to true and false. The back stack entry lets the user return to this form.
     */
    private void openMerchantAdditionalDetailFragment() {
        FragmentManager fm = getActivity().getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        fragmentTransaction.addToBackStack(null);
        MerchantAdditionalDetailFragment merchantAdditionalDetailFragment = MerchantAdditionalDetailFragment.newInstance(getArguments().getString("user_type"),
                getArguments().getString("user_mobile"), getArguments().getString("merchant_id"),
                updateCreateMerchantRequestModel(createMerchantRequestModel), (MerchantModel) getArguments().getSerializable("merchant_model"), addressPosition,
                getArguments().getBoolean("isFromAddNewAddress"), getArguments().getBoolean("isFromEditAddress"), getArguments().getString("solution_type"),
                getArguments().getString("entityType"), (BusinessProfileModel) getArguments().getSerializable("BusinessProfileModel") , getArguments().getString("lead_id")
                ,true,false, null);
        // commitAllowingStateLoss lets the replace go through even after the activity has saved
        // its state, for example when a network reply arrives late.
        fragmentTransaction.replace(R.id.frame_root_container, merchantAdditionalDetailFragment).commitAllowingStateLoss();
    }

    /**
     * Routes on the status reply. With HTTP 200, error code "200" and a status map, the map
     * decides: {"QR Sticker":"true"} opens additional details, while "false" or a missing key
     * opens the QR scanner. Other 200 replies show the server message, or the default error when
     * it has none. For any other HTTP status, error code "400" always shows the default error;
     * otherwise the server message is shown if present.
     */
    @Override
    public void onResponse(IDataModel response) {
        MerchantImageStatusModel imageStatusModel = (MerchantImageStatusModel) response;
        dismissProgressDialog2();
        if(imageStatusModel.volleyError == null){
            if (imageStatusModel.httpStatusCode == 200) {
                if (imageStatusModel.getErrorCode()!=null && imageStatusModel.getErrorCode().equalsIgnoreCase("200") && imageStatusModel.getDocumentToStatus() != null) {
                    boolean stickerCheck = false;
                    Map<String, String> documentStatus = imageStatusModel.getDocumentToStatus();
                    if (documentStatus != null && documentStatus.size() > 0) {
                        Set<Map.Entry<String, String>> entries = documentStatus.entrySet();
                        for (Map.Entry<String, String> entry : entries) {
                            // Both the key and the value are compared ignoring case, so "qr
                            // sticker" with "TRUE" also counts as a present sticker.
                            if (entry.getKey().equalsIgnoreCase("QR Sticker")) {
                                if ("true".equalsIgnoreCase(entry.getValue())) {
                                    stickerCheck = true;
                                    openMerchantAdditionalDetailFragment();
                                    break;
                                }
                            }
                        }
                        // The scanner opens only after the whole map has been checked without
                        // finding a true sticker entry.
                        if (!stickerCheck) {
                            openDealsQrCodeFragment();
                        }
                    }
                } else if (!TextUtils.isEmpty(imageStatusModel.getMessage())) {
                    CustomDialog.showAlert(getContext(), "", imageStatusModel.getMessage());
                    CustomDialog.disableDialog();
                } else {
                    CustomDialog.showAlert(getContext(), "", getString(R.string.default_error));
                    CustomDialog.disableDialog();
                }
            } else {
                if (imageStatusModel.getErrorCode()!=null && imageStatusModel.getErrorCode().equalsIgnoreCase(String.valueOf(400))) {
                    CustomDialog.showAlert(getContext(), "", getString(R.string.default_error));
                    CustomDialog.disableDialog();
                } else if (!TextUtils.isEmpty(imageStatusModel.getMessage())) {
                    CustomDialog.showAlert(getContext(), "", imageStatusModel.getMessage());
                    CustomDialog.disableDialog();
                } else {
                    CustomDialog.showAlert(getContext(), "", getString(R.string.default_error));
                    CustomDialog.disableDialog();
                }
            }
        }
    }

    /**
     * Maps Volley error types to alerts: ServerError shows the server message and TimeoutError the
     * timeout message, while no connection, parse errors and any other type show the default
     * error. The progress dialog is dismissed first, and exceptions thrown while showing the alert
     * are caught and dropped.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        try {
            dismissProgressDialog2();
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

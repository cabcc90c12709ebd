/*
 * Collects the merchant's registered business address on the inherited address form, with an
 * option to prefill it from the shop details in the QrCodeMerchantRequestModel passed in the
 * arguments. populateViews loads the models, retitles the form, hides the shop-name field,
 * installs its own pin-code watcher and wires a checkbox that copies or clears the shop address.
 * Pressing next runs validateInput. If every field passes, it writes the typed fields into the
 * request model and replaces this screen with BusinessQrCodeTaxationDetailsFragment, forwarding
 * the caller's flags and models. populateViews must run before next, because the write-back uses
 * the model it loads.
 */
package com.paytm.goldengate.onBoardMerchant.fragments;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;

import com.paytm.goldengate.R;
import com.paytm.goldengate.network.models.BusinessProfileModel;
import com.paytm.goldengate.network.models.MerchantModel;
import com.paytm.goldengate.onBoardMerchant.beanData.QrCodeMerchantRequestModel;
import com.paytm.goldengate.utilities.MultiClickManager;
import com.paytm.goldengate.utilities.Utils;

import java.util.ArrayList;

public class OperationalAddressDetailMerchantFragment extends AddressDetailMerchantFragment {

    protected ArrayList<MerchantModel.Addresses> addresses2 = new ArrayList<>();
    private CheckBox cbSameAddress;
    /**
     * Loaded from the "createMerchantModel" argument. The checkbox reads shop details from it, and
     * updateQrMerchantRequestModel writes the registered address into this same object before
     * handing it on.
     */
    private QrCodeMerchantRequestModel qrCodeMerchantRequestModel;
    private BusinessProfileModel businessProfileModel;


    /**
     * Each key written here must match the key read back later. The operational add and edit flags
     * set this screen's mode, while the plain isFromAddNewAddress and isFromEditAddress flags are
     * only read for the checkbox and forwarded to the next screen.
     */
    public static OperationalAddressDetailMerchantFragment newInstance(String userType, String category, String subCategory, String userMobile, String merchantId, boolean isFromAddNewAddress, ArrayList<MerchantModel.Addresses> addresses, int position, boolean isFromEditAddress, String entityType, String lead_id, String kyb_lead_id, boolean isFromOperationalAddNewAddress, boolean isFromOperationalEditAddress, MerchantModel merchantModel, BusinessProfileModel businessProfileModel, QrCodeMerchantRequestModel createMerchantModel) {
        OperationalAddressDetailMerchantFragment fragment = new OperationalAddressDetailMerchantFragment();
        Bundle args = new Bundle();
        args.putString("user_type", userType);
        args.putString("category", category);
        args.putString("subCategory", subCategory);
        args.putString("user_mobile", userMobile);
        args.putString("merchant_id", merchantId);
        args.putBoolean("isFromAddNewAddress", isFromAddNewAddress);
        args.putSerializable("address", addresses);
        args.putInt("position", position);
        args.putBoolean("isFromEditAddress", isFromEditAddress);
        args.putString("entityType", entityType);
        args.putString("lead_id", lead_id);
        args.putString("kyb_lead_id", kyb_lead_id);
        args.putBoolean("isFromOperationalAddNewAddress", isFromOperationalAddNewAddress);
        args.putBoolean("isFromOperationalEditAddress", isFromOperationalEditAddress);
        args.putSerializable("merchant_model", merchantModel);
        args.putSerializable("BusinessProfileModel", businessProfileModel);
        args.putParcelable("createMerchantModel", createMerchantModel);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Add mode for this screen comes from the operational flag, not from isFromAddNewAddress,
     * which is only forwarded.
     */
    @Override
    protected boolean isAddingNewAddress() {
        return getArguments().getBoolean("isFromOperationalAddNewAddress");
    }

    /**
     * Edit mode likewise comes from isFromOperationalEditAddress. The plain isFromEditAddress only
     * hides the checkbox and is forwarded.
     */
    @Override
    protected boolean isEditingAddress() {
        return getArguments().getBoolean("isFromOperationalEditAddress");
    }

    @Override
    protected void populateViews() {
        // The base setup runs first, so the shared form views exist before this screen changes
        // their text and visibility.
        super.populateViews();
        qrCodeMerchantRequestModel = getArguments().getParcelable("createMerchantModel");
        businessProfileModel = (BusinessProfileModel) getArguments().getSerializable("BusinessProfileModel");
        addresses2 = (ArrayList<MerchantModel.Addresses>) getArguments().getSerializable("address");
        shopNameLayout.setVisibility(View.GONE);
        headerTextView.setText(getString(R.string.add_registered_business_address));
        cbSameAddress = (CheckBox) getView().findViewById(R.id.cb_same_address);
        cbSameAddress.setText(getString(R.string.same_address_msg_operational));

        // When opened to edit an existing address, the copy-from-shop checkbox is hidden and the
        // fields can only be typed.
        if (getArguments().getBoolean("isFromEditAddress"))
            cbSameAddress.setVisibility(View.GONE);
        else
            cbSameAddress.setVisibility(View.VISIBLE);

        // The current watcher is detached before being replaced. If it stayed attached, each pin
        // change would reach two watchers.
        pinCodeEditText.removeTextChangedListener(pinCodeWatcher);
        pinCodeWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Also fires when the checkbox sets or clears the pin code in code, so
                // handlePinCodeChange sees copied pins too.
                handlePinCodeChange(charSequence, start, before, count);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        };

        pinCodeEditText.addTextChangedListener(pinCodeWatcher);

        // Copies the shop address into the registered address fields, or clears them
        cbSameAddress.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            if (qrCodeMerchantRequestModel != null) {
                if (isChecked) {
                    shopNameEditText.setText(qrCodeMerchantRequestModel.getNameOfShop());
                    cityEditText.setText(qrCodeMerchantRequestModel.getCityOfEnrollment());
                    shopAddressEditText.setText(qrCodeMerchantRequestModel.getShopAddress());
                    streetEditText.setText(qrCodeMerchantRequestModel.getStreetName());
                    areaEditText.setText(qrCodeMerchantRequestModel.getAreaOfEnrollment());
                    // The state and city layouts are shown on copy and hidden on clear. Because
                    // validateInput checks the state only while its layout is visible, clearing
                    // also drops that requirement.
                    stateLayout.setVisibility(View.VISIBLE);
                    cityLayout.setVisibility(View.VISIBLE);
                    stateEditText.setText(qrCodeMerchantRequestModel.getState());
                    pinCodeEditText.setText(qrCodeMerchantRequestModel.getPincode());
                } else {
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
            }
        });

    }

    @Override
    public void onClick(View v) {
        if (MultiClickManager.INSTANCE.validateIsAlreadyClicked(this, v))
            return;
        switch (v.getId()) {
            case R.id.fragment_address_btn_next:
                // The next screen opens only when every field passes; otherwise the field errors
                // stay shown here.
                if (validateInput()) {
                    openBusinessTaxationDetailFragment();
                }
                break;
            default:
                break;
        }
    }

    private void openBusinessTaxationDetailFragment() {
        BusinessQrCodeTaxationDetailsFragment fragment = BusinessQrCodeTaxationDetailsFragment.newInstance(getArguments().getString("user_mobile"), getArguments().getString("merchant_id"), getArguments().getString("lead_id"), getArguments().getString("kyb_lead_id"), getArguments().getString("entityType"), getArguments().getString("user_type"), getArguments().getInt("position"), getArguments().getBoolean("isFromAddNewAddress"), getArguments().getBoolean("isFromEditAddress"), merchantModel, businessProfileModel, updateQrMerchantRequestModel());
        // Put on the back stack so back returns to this form. commitAllowingStateLoss lets the
        // commit proceed even after the activity has saved its state.
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        ft.addToBackStack(null);
        ft.replace(R.id.frame_root_container, fragment).commitAllowingStateLoss();
        // After handing off, this fragment stops receiving bus events, if a bus was set.
        if (eventBus != null)
            eventBus.unregister(this);
    }

    private QrCodeMerchantRequestModel updateQrMerchantRequestModel() {
        // Each value is trimmed before storing, so "  12 MG Road " is saved as "12 MG Road". This
        // requires the model loaded in populateViews to be non-null.
        qrCodeMerchantRequestModel.setRegisteredAddressLine1(shopAddressEditText.getText().toString().trim());
        qrCodeMerchantRequestModel.setRegisteredAddressLine2(streetEditText.getText().toString().trim());
        qrCodeMerchantRequestModel.setRegisteredAddressLine3(areaEditText.getText().toString().trim());
        qrCodeMerchantRequestModel.setRegisteredAddressCity(cityEditText.getText().toString().trim());
        qrCodeMerchantRequestModel.setRegisteredAddressPincode(pinCodeEditText.getText().toString().trim());
        qrCodeMerchantRequestModel.setRegisteredAddressState(stateEditText.getText().toString().trim());
        // A typed address carries no UUID, unlike a choice from the list in
        // OperationalAddressSelectionFragment, which copies the saved address's UUID.
        qrCodeMerchantRequestModel.setRegisteredAddressUUID(null);
        return qrCodeMerchantRequestModel;
    }

    @Override
    protected boolean validateInput() {
        // Every field is checked without stopping at the first failure, so all errors show at
        // once; the result is false if any check failed.
        boolean isInputCorrect = true;

        // Shop Address
        if (TextUtils.isEmpty(shopAddressEditText.getText().toString().trim())) {
            shopAddressLayout.setError(getString(R.string.shop_address_error));
            isInputCorrect = false;
        } else if (!Utils.isValidMerchantAddress(shopAddressEditText.getText().toString())) {
            shopAddressLayout.setError(getString(R.string.valid_shop_address_error));
            isInputCorrect = false;
        }

        // Street No.
        if (!(TextUtils.isEmpty(streetEditText.getText().toString()))) {
            if (!Utils.isValidMerchantAddress(streetEditText.getText().toString())) {
                streetLayout.setError(getString(R.string.valid_street_error));
                isInputCorrect = false;
            }
        }

        // Area.
        if (TextUtils.isEmpty(areaEditText.getText().toString().trim())) {
            areaLayout.setError(getResources().getString(R.string.area_error));
            isInputCorrect = false;
        } else if (!Utils.isValidMerchantAddress(areaEditText.getText().toString())) {
            areaLayout.setError(getString(R.string.valid_area_error));
            isInputCorrect = false;
        }

        // Pin Code.
        if (TextUtils.isEmpty(pinCodeEditText.getText().toString().trim())) {
            pinCodeLayout.setError(getResources().getString(R.string.pin_code_error));
            isInputCorrect = false;
        } else if (!Utils.isValidPinCode(pinCodeEditText.getText().toString())) {
            pinCodeLayout.setError(getResources().getString(R.string.valid_pin_code_error));
            isInputCorrect = false;
        }

        // State is required only while its layout is visible, which the same-address checkbox
        // controls.
        if (stateLayout.getVisibility() == View.VISIBLE) {
            // State.
            if (TextUtils.isEmpty(stateEditText.getText().toString().trim())) {
                stateLayout.setError(getResources().getString(R.string.state_error));
                isInputCorrect = false;
            }
        }

        // City.
        if (TextUtils.isEmpty(cityEditText.getText().toString().trim())) {
            cityLayout.setError(getResources().getString(R.string.city_error));
            isInputCorrect = false;
        } else if (!Utils.isValidCity(cityEditText.getText().toString())) {
            cityLayout.setError(getResources().getString(R.string.valid_city_error));
            isInputCorrect = false;
        }

        return isInputCorrect;
    }

    private QrCodeMerchantRequestModel updateCreateMerchantRequestModel(QrCodeMerchantRequestModel qrCodeMerchantRequestModel) {
        return qrCodeMerchantRequestModel;
    }


}

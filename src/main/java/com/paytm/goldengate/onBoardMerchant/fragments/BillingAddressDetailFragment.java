/*
 * Runs the billing-address step of merchant QR onboarding on top of the inherited address form. It
 * hides the shop-name field and sets its own header. Three newInstance overloads store different
 * sets of arguments, and populateViews reads the merchant model, business profile and request
 * model back. Tapping Next validates every field, copies the trimmed values into the shared
 * QrCodeMerchantRequestModel, and replaces the root container with the banking-details step,
 * placing this screen on the back stack. Add and edit modes come from the operational flags, not
 * the parent's own flags.
 */
package com.paytm.goldengate.onBoardMerchant.fragments;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import com.paytm.goldengate.R;
import com.paytm.goldengate.network.models.BusinessProfileModel;
import com.paytm.goldengate.network.models.MerchantModel;
import com.paytm.goldengate.onBoardMerchant.beanData.AddressRequestModel;
import com.paytm.goldengate.onBoardMerchant.beanData.QrCodeMerchantRequestModel;
import com.paytm.goldengate.utilities.MultiClickManager;
import com.paytm.goldengate.utilities.Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Reuses the parent's address form fields and layouts, and overrides the mode checks, view setup,
 * click handling and validation.
 */
public class BillingAddressDetailFragment extends AddressDetailMerchantFragment {
    private BusinessProfileModel businessProfileModel;
    private QrCodeMerchantRequestModel qrCodeMerchantRequestModel;
    private AddressRequestModel operationalAddress;


    /**
     * The only overload that stores gst, image_status_map and authorizedSignatory. It stores no
     * operational flags, so both mode checks below return false, since Bundle.getBoolean defaults
     * to false.
     */
    public static BillingAddressDetailFragment newInstance(String user_type, String userMobile, String merchantId, String entityType,
                                                            String lead_id, String kybLeadId, int position, boolean isFromAddNewAddress,
                                                            boolean isFromEditAddress,
                                                           String gst, Map<String, String> imageStatusMap, boolean authorizedSignatory,
                                                           MerchantModel merchantModel, BusinessProfileModel businessProfileModel,
                                                           QrCodeMerchantRequestModel qrCodeMerchantRequestModel) {
        BillingAddressDetailFragment fragment=new BillingAddressDetailFragment();
        Bundle bundle=new Bundle();
        bundle.putString("user_type",user_type);
        bundle.putString("user_mobile",userMobile);
        bundle.putString("merchant_id",merchantId);
        bundle.putString("entityType",entityType);
        bundle.putString("lead_id",lead_id);
        bundle.putString("kyb_lead_id",kybLeadId);
        bundle.putInt("position",position);
        bundle.putBoolean("isFromAddNewAddress", isFromAddNewAddress);
        bundle.putBoolean("isFromEditAddress", isFromEditAddress);
        bundle.putSerializable("BusinessProfileModel", businessProfileModel);
        bundle.putSerializable("merchant_model", merchantModel);
        // The cast succeeds only for Map types that are Serializable, such as HashMap; any other
        // type throws ClassCastException here.
        bundle.putSerializable("image_status_map", (Serializable) imageStatusMap);
        bundle.putBoolean("authorizedSignatory", authorizedSignatory);
        bundle.putString("gst", gst);
        bundle.putParcelable("createMerchantModel", qrCodeMerchantRequestModel);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Stores no createMerchantModel, image map, lead ids or operational flags, so populateViews
     * reads a null request model and the mode checks return false.
     */
    public static BillingAddressDetailFragment newInstance(String user_type, String category,
                                                            String subCategory, String user_mobile,
                                                            String called_from, String onBoardType,
                                                            boolean is_direct_call, String merchantId,
                                                        MerchantModel merchantModel,
                                                        HashMap map, boolean isFromAddNewAddress,
                                                        ArrayList<MerchantModel.Addresses> addresses,
                                                        int position, boolean isFromEditAddress,
                                                        String solutionTypeLevel2, BusinessProfileModel businessProfileModel) {
        BillingAddressDetailFragment fragment=new BillingAddressDetailFragment();
        Bundle bundle=new Bundle();
        bundle.putString("user_type",user_type);
        bundle.putString("category",category);
        bundle.putString("subCategory",subCategory);
        bundle.putString("user_mobile",user_mobile);
        bundle.putString("called_from",called_from);
        bundle.putString("onBoardType",onBoardType);
        bundle.putBoolean("is_direct_call",is_direct_call);
        bundle.putString("merchant_id",merchantId);
        bundle.putSerializable("merchant_model", merchantModel);
        bundle.putSerializable("hash_map", map);
        bundle.putBoolean("isFromAddNewAddress", isFromAddNewAddress);
        bundle.putSerializable("address", addresses);
        bundle.putInt("position",position);
        bundle.putBoolean("isFromEditAddress", isFromEditAddress);
        bundle.putString("solutionTypeLevel2", solutionTypeLevel2);
        bundle.putSerializable("BusinessProfileModel", businessProfileModel);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The only overload that stores the operational add and edit flags, which isAddingNewAddress
     * and isEditingAddress read.
     */
    public static BillingAddressDetailFragment newInstance(String user_type, String category,
                                                            String subCategory, String user_mobile,
                                                           String merchantId,
                                                           boolean isFromAddNewAddress,
                                                           ArrayList<MerchantModel.Addresses> addresses,
                                                           int position, boolean isFromEditAddress,
                                                           String entityType, String lead_id, String kybLeadId,
                                                           boolean isFromAddNewAddressOperational,
                                                           boolean isFromEditAddressOperational,
                                                           MerchantModel merchantModel, BusinessProfileModel businessProfileModel,
                                                           QrCodeMerchantRequestModel qrCodeMerchantRequestModel) {
        BillingAddressDetailFragment fragment=new BillingAddressDetailFragment();
        Bundle bundle=new Bundle();
        bundle.putString("user_type",user_type);
        bundle.putString("category",category);
        bundle.putString("subCategory",subCategory);
        bundle.putString("user_mobile",user_mobile);
        bundle.putString("merchant_id",merchantId);
        bundle.putBoolean("isFromAddNewAddress", isFromAddNewAddress);
        bundle.putSerializable("address", addresses);
        bundle.putInt("position",position);
        bundle.putBoolean("isFromEditAddress", isFromEditAddress);
        bundle.putString("entityType", entityType);
        bundle.putString("lead_id", lead_id);
        bundle.putString("kyb_lead_id", kybLeadId);
        bundle.putBoolean("isFromOperationalAddNewAddress", isFromAddNewAddressOperational);
        bundle.putBoolean("isFromOperationalEditAddress", isFromEditAddressOperational);
        bundle.putSerializable("merchant_model", merchantModel);
        bundle.putSerializable("BusinessProfileModel", businessProfileModel);
        bundle.putParcelable("createMerchantModel", qrCodeMerchantRequestModel);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Reads the operational key instead of isFromAddNewAddress. That parent-style key is still
     * forwarded untouched to the next fragment.
     */
    @Override
    protected boolean isAddingNewAddress() {
        return getArguments().getBoolean("isFromOperationalAddNewAddress");
    }

    @Override
    protected boolean isEditingAddress() {
        return getArguments().getBoolean("isFromOperationalEditAddress");
    }

    /**
     * The parent runs first so its views exist before this override hides the shop-name layout.
     * merchantModel is an inherited field, reassigned here from the arguments.
     */
    @Override
    protected void populateViews() {
        super.populateViews();
        merchantModel = (MerchantModel) getArguments().getSerializable("merchant_model");
        businessProfileModel = (BusinessProfileModel) getArguments().getSerializable("BusinessProfileModel");
        qrCodeMerchantRequestModel = getArguments().getParcelable("createMerchantModel");

        shopNameLayout.setVisibility(View.GONE);
        headerTextView.setText(getString(R.string.add_billing_address));
    }

    @Override
    public void onClick(View v) {
        // Returns without acting whenever the shared click guard reports true for this fragment
        // and view.
        if (MultiClickManager.INSTANCE.validateIsAlreadyClicked(this, v))
            return;

        switch (v.getId()) {
            // Only the Next button is handled; it is the last case, so the missing break has no
            // effect.
            case R.id.fragment_address_btn_next:
                if (validateInput()) {
                    openBusinessQrCodeBankFragment();
                }
        }
    }

    private void openBusinessQrCodeBankFragment() {
        // Forwards this fragment's arguments. image_status_map and authorizedSignatory exist only
        // when the first overload was used; otherwise they arrive as null and false.
        BusinessQrCodeBankingDetailsFragment fragment = BusinessQrCodeBankingDetailsFragment.newInstance(
                getArguments().getString("user_type"), getArguments().getString("user_mobile"),
                getArguments().getString("merchant_id"), getArguments().getString("entityType"),
                getArguments().getString("lead_id"), getArguments().getString("kyb_lead_id"),
                getArguments().getInt("position"), getArguments().getBoolean("isFromAddNewAddress"),
                getArguments().getBoolean("isFromEditAddress"),
                (Map<String, String>) getArguments().getSerializable("image_status_map"),
                getArguments().getBoolean("authorizedSignatory"), merchantModel, businessProfileModel,
                updateQrMerchantRequestModel());
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        // Adding to the back stack lets Back return to this billing form with its entries.
        transaction.addToBackStack(null);
        // commitAllowingStateLoss commits even after the activity has saved its state; such a
        // transaction may be lost if that state is later restored.
        transaction.replace(R.id.frame_root_container, fragment).commitAllowingStateLoss();
    }

    /**
     * Writes into the same request-model instance that came in through the arguments and returns
     * it, so the next fragment and this one share one object. It needs a non-null model from the
     * arguments.
     */
    private QrCodeMerchantRequestModel updateQrMerchantRequestModel() {
        qrCodeMerchantRequestModel.setBillingAddressLine1(shopAddressEditText.getText().toString().trim());
        qrCodeMerchantRequestModel.setBillingAddressLine2(streetEditText.getText().toString().trim());
        qrCodeMerchantRequestModel.setBillingAddressLine3(areaEditText.getText().toString().trim());
        qrCodeMerchantRequestModel.setBillingAddressCity(cityEditText.getText().toString().trim());
        qrCodeMerchantRequestModel.setBillingAddressPincode(pinCodeEditText.getText().toString().trim());
        qrCodeMerchantRequestModel.setBillingAddressState(stateEditText.getText().toString().trim());
        // The UUID is set to null on every pass, so the billing fields just copied from the form
        // carry no UUID.
        qrCodeMerchantRequestModel.setBillingAddressUUID(null);
        return qrCodeMerchantRequestModel;
    }


    /**
     * Checks each field on its own and sets an error on every one that fails, instead of stopping
     * at the first failure, so all problems show at once. For example, an empty area and a bad pin
     * code set two errors and return false.
     */
    @Override
    protected boolean validateInput() {
        boolean isAllValid = true;

        if (TextUtils.isEmpty(shopAddressEditText.getText().toString().trim())) {
            shopAddressLayout.setError(getString(R.string.shop_address_error));
            isAllValid = false;
        }
        else if (!Utils.isValidMerchantAddress(shopAddressEditText.getText().toString())) {
            shopAddressLayout.setError(getString(R.string.valid_shop_address_error));
            isAllValid = false;
        }

        // Street is optional and is format-checked only when something has been typed.
        if (!TextUtils.isEmpty(streetEditText.getText().toString()) && !Utils.isValidMerchantAddress(streetEditText.getText().toString())) {
            streetLayout.setError(getString(R.string.valid_street_error));
            isAllValid = false;
        }

        if (TextUtils.isEmpty(areaEditText.getText().toString().trim())) {
            areaLayout.setError(getResources().getString(R.string.area_error));
            isAllValid = false;
        }
        else if (!Utils.isValidMerchantAddress(areaEditText.getText().toString())) {
            areaLayout.setError(getString(R.string.valid_area_error));
            isAllValid = false;
        }

        if (TextUtils.isEmpty(pinCodeEditText.getText().toString().trim())) {
            pinCodeLayout.setError(getResources().getString(R.string.pin_code_error));
            isAllValid = false;
        }
        else if (!Utils.isValidPinCode(pinCodeEditText.getText().toString())) {
            pinCodeLayout.setError(getResources().getString(R.string.valid_pin_code_error));
            isAllValid = false;
        }

        // State is required only while its layout is visible; a hidden state field never blocks
        // the form.
        if (stateLayout.getVisibility() == View.VISIBLE && TextUtils.isEmpty(stateEditText.getText().toString().trim())) {
            stateLayout.setError(getResources().getString(R.string.state_error));
            isAllValid = false;
        }

        // City is checked last, so its error appears alongside any earlier ones; isAllValid can
        // only move from true to false.
        if (TextUtils.isEmpty(cityEditText.getText().toString().trim())) {
            cityLayout.setError(getResources().getString(R.string.city_error));
            isAllValid = false;
        }
        else if (!Utils.isValidCity(cityEditText.getText().toString())) {
            cityLayout.setError(getResources().getString(R.string.valid_city_error));
            isAllValid = false;
        }

        return isAllValid;
    }
}

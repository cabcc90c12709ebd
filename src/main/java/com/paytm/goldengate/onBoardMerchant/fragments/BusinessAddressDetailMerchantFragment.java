/*
 * Form for entering or editing a business address during QR-code merchant onboarding, with its
 * header set to the add_correspondence_address string. Two newInstance overloads fill different
 * sets of argument keys; only the second stores the operational add and edit flags that
 * isAddingNewAddress and isEditingAddress return. populateViews restores the request model,
 * retitles the header and hides the shop-name row. On Next, validateInput checks every field, and
 * only when all of them pass does openOperationalAddress write the typed values into the request
 * model. It then continues to an operational address list when the merchant model has suggested
 * registered addresses, and to an operational address detail screen otherwise.
 */
package com.paytm.goldengate.onBoardMerchant.fragments;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import com.paytm.goldengate.R;
import com.paytm.goldengate.network.models.BusinessProfileModel;
import com.paytm.goldengate.network.models.MerchantModel;
import com.paytm.goldengate.onBoardMerchant.beanData.QrCodeMerchantRequestModel;
import com.paytm.goldengate.utilities.Log;
import com.paytm.goldengate.utilities.MultiClickManager;
import com.paytm.goldengate.utilities.Utils;

import java.util.ArrayList;
import java.util.HashMap;

public class BusinessAddressDetailMerchantFragment extends AddressDetailMerchantFragment {
    /**
     * Request model from the "createMerchantModel" argument; updateQrMerchantRequestModel writes
     * the form's values into it just before navigating.
     */
    private QrCodeMerchantRequestModel qrCodeMerchantRequestModel;

    /**
     * This overload stores called_from, onBoardType, is_direct_call, hash_map and kyb_lead_id but
     * not the two operational flags. Bundle.getBoolean returns false for a missing key, so both
     * overrides below return false for fragments built here.
     */
    public static BusinessAddressDetailMerchantFragment newInstance(String userType,
                                                                    String category,
                                                                    String subCategory, String userMobile, String entityType,
                                                                    String calledFrom, String onBoardType, boolean isDirectCall,
                                                                    String merchantId, String leadId, String kybLeadId,
                                                                    HashMap map, boolean isFromAddNewAddress,
                                                                    ArrayList<MerchantModel.Addresses> address,
                                                                    int position, boolean isFromEditAddress,
                                                                    MerchantModel merchantModel,
                                                                    BusinessProfileModel businessProfileModel,
                                                                    QrCodeMerchantRequestModel createMerchantModel) {
        BusinessAddressDetailMerchantFragment merchantAddressDetailFragment = new BusinessAddressDetailMerchantFragment();
        Bundle args = new Bundle();
        args.putString("user_type", userType);
        args.putString("category", category);
        args.putString("subCategory", subCategory);
        args.putString("user_mobile", userMobile);
        args.putString("entityType", entityType);
        args.putString("called_from", calledFrom);
        args.putString("onBoardType", onBoardType);
        args.putBoolean("is_direct_call", isDirectCall);
        args.putString("merchant_id", merchantId);
        args.putString("lead_id", leadId);
        args.putString("kyb_lead_id", kybLeadId);
        args.putSerializable("hash_map", map);
        args.putBoolean("isFromAddNewAddress", isFromAddNewAddress);
        args.putSerializable("address", address);
        args.putInt("position", position);
        args.putBoolean("isFromEditAddress", isFromEditAddress);
        args.putSerializable("merchant_model", merchantModel);
        args.putSerializable("BusinessProfileModel", businessProfileModel);
        args.putParcelable("createMerchantModel", createMerchantModel);

        merchantAddressDetailFragment.setArguments(args);
        return merchantAddressDetailFragment;
    }

    /**
     * This overload adds the operational add and edit flags but leaves out kyb_lead_id, hash_map,
     * called_from and the other extra keys. For those keys getString returns null, and that null
     * is what openOperationalAddress forwards as the KYB lead id.
     */
    public static BusinessAddressDetailMerchantFragment newInstance(String userType, String category, String subCategory,
                                                                    String userMobile, String merchantId,
                                                                    QrCodeMerchantRequestModel qrCodeMerchantRequestModel,
                                                                    MerchantModel merchantModel, boolean isFromAddNewAddress,
                                                                    ArrayList<MerchantModel.Addresses> address, int position, boolean isFromEditAddress,
                                                                    String entityType, BusinessProfileModel businessProfileModel,
                                                                    String leadId, boolean isFromOperationalAddNewAddress,
                                                                    boolean isFromOperationalEditAddress) {
        BusinessAddressDetailMerchantFragment merchantAddressDetailFragment = new BusinessAddressDetailMerchantFragment();
        Bundle args = new Bundle();
        args.putString("user_type", userType);
        args.putString("category", category);
        args.putString("subCategory", subCategory);
        args.putString("user_mobile", userMobile);
        args.putString("merchant_id", merchantId);
        // Uses the same key as the other overload, so populateViews finds the request model
        // whichever factory built the fragment.
        args.putParcelable("createMerchantModel", qrCodeMerchantRequestModel);
        args.putSerializable("merchant_model", merchantModel);
        args.putBoolean("isFromAddNewAddress", isFromAddNewAddress);
        args.putSerializable("address", address);
        args.putInt("position", position);
        args.putBoolean("isFromEditAddress", isFromEditAddress);
        args.putString("entityType", entityType);
        args.putSerializable("BusinessProfileModel", businessProfileModel);
        args.putString("lead_id", leadId);
        args.putBoolean("isFromOperationalAddNewAddress", isFromOperationalAddNewAddress);
        args.putBoolean("isFromOperationalEditAddress", isFromOperationalEditAddress);

        merchantAddressDetailFragment.setArguments(args);
        return merchantAddressDetailFragment;
    }


    /**
     * Answers the base class's add-mode hook from the "isFromOperationalAddNewAddress" argument;
     * it is false when the key is absent.
     */
    @Override
    protected boolean isAddingNewAddress() {
        return getArguments().getBoolean("isFromOperationalAddNewAddress");
    }

    /**
     * Answers the base class's edit-mode hook from "isFromOperationalEditAddress", again false
     * when the key is absent.
     */
    @Override
    protected boolean isEditingAddress() {
        return getArguments().getBoolean("isFromOperationalEditAddress");
    }

    @Override
    protected void populateViews() {
        // The base class fills the views first, so the header text and the visibility set below
        // replace whatever it chose.
        super.populateViews();
        qrCodeMerchantRequestModel = getArguments().getParcelable("createMerchantModel");
        headerTextView.setText(getString(R.string.add_correspondence_address));
        // The shop-name row is hidden because this form's validation and update never read a shop
        // name.
        shopNameLayout.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (MultiClickManager.INSTANCE.validateIsAlreadyClicked(this, v)) {
            return;
        }

        // Only the Next button is handled here; clicks on any other view id do nothing in this
        // override.
        int id = v.getId();
        if (id == R.id.fragment_address_btn_next) {
            // On failure validateInput has already put error messages on the failing fields, so
            // the user stays on this screen.
            if (validateInput()) {
                openOperationalAddress();
            }
        }
    }

    private void openOperationalAddress() {
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.addToBackStack(null);
        // Chooses the next screen by whether the merchant model holds at least one suggested
        // registered address. A null merchant model or a null or empty list goes to the else
        // branch.
        if (merchantModel != null && merchantModel.getSuggestedRegisteredAddress() != null && merchantModel.getSuggestedRegisteredAddress().size() > 0) {
            // List path: passes empty strings for category and sub-category and a new empty
            // HashMap. The position and both add/edit flags come from the arguments, which hold 0
            // and false when the second overload built this fragment.
            transaction.replace(R.id.frame_root_container,
                    OperationalAddressSelectionFragment.newInstance(getArguments().getString("user_type"),
                            "", "", getArguments().getString("user_mobile"),
                            getArguments().getString("merchant_id"),
                            getAddressList(),
                            getArguments().getString("entityType"), new HashMap(),
                            getArguments().getString("lead_id"),
                            getArguments().getString("kyb_lead_id"),
                            getArguments().getInt("position"),
                            getArguments().getBoolean("isFromAddNewAddress"),
                            getArguments().getBoolean("isFromEditAddress"), merchantModel,
                            (BusinessProfileModel) getArguments().getSerializable("BusinessProfileModel"), updateQrMerchantRequestModel())).commitAllowingStateLoss();

        } else {
            // Detail path: converts the merchant's address set with the inherited toAddressList
            // and passes the literal flags true, false, then true, false.
            transaction.replace(R.id.frame_root_container,
                    OperationalAddressDetailMerchantFragment.newInstance(getArguments().getString("user_type"),
                            "", "", getArguments().getString("user_mobile"),
                            getArguments().getString("merchant_id"),
                            true,
                            toAddressList(merchantModel.getAddresses()),
                            getArguments().getInt("position"), false,
                            getArguments().getString("entityType"), getArguments().getString("lead_id"),
                            getArguments().getString("kyb_lead_id"), true, false,
                            merchantModel, (BusinessProfileModel) getArguments().getSerializable("BusinessProfileModel"), updateQrMerchantRequestModel())).commitAllowingStateLoss();
        }
    }

    /**
     * Wraps each suggested registered address in a new Addresses holder with only its address set,
     * so three suggestions give three holders in the same order.
     */
    private ArrayList<MerchantModel.Addresses> getAddressList() {
        ArrayList<MerchantModel.Addresses> addressesArrayList = new ArrayList<>();
        try {
            if (merchantModel.getSuggestedRegisteredAddress() != null && merchantModel.getSuggestedRegisteredAddress().size() > 0) {
                for (int i = 0; i < merchantModel.getSuggestedRegisteredAddress().size(); i++) {
                    // Addresses is an inner class of MerchantModel, so each holder must be created
                    // through the merchantModel instance.
                    MerchantModel.Addresses addresses = merchantModel.new Addresses();
                    addresses.setAddress(merchantModel.getSuggestedRegisteredAddress().get(i));
                    addressesArrayList.add(addresses);
                }
            }
        } catch (Exception e) {
            // Any exception inside the loop is logged, and whatever holders were built up to that
            // point are still returned.
            Log.e("exption in getAddressList", e.toString());
        }
        return addressesArrayList;
    }

    /**
     * Checks every field without stopping at the first failure, so all errors show at once. Shop
     * address, area, pin code and city are required; street is optional but pattern-checked when
     * filled in; state is required only while its layout is visible.
     */
    @Override
    protected boolean validateInput() {
        boolean isValid = true;
        // Emptiness is tested on trimmed text, so "   " counts as missing, while the pattern check
        // below runs on the untrimmed text.
        if (TextUtils.isEmpty(shopAddressEditText.getText().toString().trim())) {
            shopAddressLayout.setError(getString(R.string.shop_address_error));
            isValid = false;
        } else {
            if (!Utils.isValidMerchantAddress(shopAddressEditText.getText().toString())) {
                shopAddressLayout.setError(getString(R.string.valid_shop_address_error));
                isValid = false;
            }
        }
        // Street is checked only when non-empty. An empty street passes, and a street of spaces
        // skips the emptiness test here and goes straight to the pattern check.
        if (!TextUtils.isEmpty(streetEditText.getText().toString()) && !Utils.isValidMerchantAddress(streetEditText.getText().toString())) {
            streetLayout.setError(getString(R.string.valid_street_error));
            isValid = false;
        }
        if (TextUtils.isEmpty(areaEditText.getText().toString().trim())) {
            areaLayout.setError(getResources().getString(R.string.area_error));
            isValid = false;
        } else {
            if (!Utils.isValidMerchantAddress(areaEditText.getText().toString())) {
                areaLayout.setError(getString(R.string.valid_area_error));
                isValid = false;
            }
        }
        // Pin code gives its own message when missing and another when Utils.isValidPinCode
        // rejects it, so each field shows at most one message.
        if (TextUtils.isEmpty(pinCodeEditText.getText().toString().trim())) {
            pinCodeLayout.setError(getResources().getString(R.string.pin_code_error));
            isValid = false;
        } else if (!Utils.isValidPinCode(pinCodeEditText.getText().toString())) {
            pinCodeLayout.setError(getResources().getString(R.string.valid_pin_code_error));
            isValid = false;
        }
        // State counts as required only when its layout is visible, so a hidden state field never
        // blocks Next.
        if (stateLayout.getVisibility() == View.VISIBLE && TextUtils.isEmpty(stateEditText.getText().toString().trim())) {
            stateLayout.setError(getResources().getString(R.string.state_error));
            isValid = false;
        }
        if (TextUtils.isEmpty(cityEditText.getText().toString().trim())) {
            cityLayout.setError(getResources().getString(R.string.city_error));
            isValid = false;
        } else if (!Utils.isValidCity(cityEditText.getText().toString())) {
            cityLayout.setError(getResources().getString(R.string.valid_city_error));
            isValid = false;
        }
        return isValid;
    }

    /**
     * Saves trimmed copies of the six fields into the request model in place. It runs only while
     * openOperationalAddress builds its arguments, which happens after validation has passed.
     */
    private QrCodeMerchantRequestModel updateQrMerchantRequestModel() {
        qrCodeMerchantRequestModel.setShopAddress(shopAddressEditText.getText().toString().trim());
        qrCodeMerchantRequestModel.setStreetName(streetEditText.getText().toString().trim());
        qrCodeMerchantRequestModel.setAreaOfEnrollment(areaEditText.getText().toString().trim());
        qrCodeMerchantRequestModel.setCityOfEnrollment(cityEditText.getText().toString().trim());
        qrCodeMerchantRequestModel.setPincode(pinCodeEditText.getText().toString().trim());
        qrCodeMerchantRequestModel.setState(stateEditText.getText().toString().trim());
        return qrCodeMerchantRequestModel;
    }
}

/*
 * Collects a business's registered address in the inherited address form and attaches it to the
 * merchant-creation request before moving on to the warehouse address step. newInstance packs
 * every input into the fragment arguments, which the other methods read back under the same keys.
 * populateViews adapts the inherited form to this screen. onClick drives the flow: it guards
 * against repeated taps, runs validateInput, builds the request with
 * updateCreateMerchantRequestModel and only then hands it to openWarehouseAddressFragment. The
 * edit texts, layouts, header and merchantModel all come from the parent class and are shared by
 * these methods.
 */
package com.paytm.goldengate.merchantBusinessSolution.view;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import com.paytm.goldengate.R;
import com.paytm.goldengate.onBoardMerchant.beanData.AddressRequestModel;
import com.paytm.goldengate.merchantBusinessSolution.data.BusinessAddressMappingRequestModel;
import com.paytm.goldengate.merchantBusinessSolution.data.BusinessRequestModel;
import com.paytm.goldengate.merchantBusinessSolution.data.CreateMerchantRequestModel;
import com.paytm.goldengate.network.models.BusinessProfileModel;
import com.paytm.goldengate.network.models.MerchantModel;
import com.paytm.goldengate.onBoardMerchant.fragments.AddressDetailMerchantFragment;
import com.paytm.goldengate.utilities.MultiClickManager;
import com.paytm.goldengate.utilities.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OtherBusinessSolutionAddressDetailMerchantFragment extends AddressDetailMerchantFragment {


    /**
     * Stores the fragment's state as arguments under string keys. These keys must match the ones
     * this class reads back through getArguments(), such as "createMerchantModel", "user_mobile"
     * and "lead_id". If a key is renamed on only one side, the read silently yields null or false.
     */
    public static OtherBusinessSolutionAddressDetailMerchantFragment newInstance(String param1,
                                                                                 String param2, String param3, String param4, String param5,
                                                                                 CreateMerchantRequestModel param6, MerchantModel param7,
                                                                                 boolean isFromAddNewAddress, ArrayList<MerchantModel.Addresses> addresses,
                                                                                 int pos, boolean isEdit, String solutionType, String businessType,
                                                                                 BusinessProfileModel businessProfileModel, String leadId) {
        OtherBusinessSolutionAddressDetailMerchantFragment fragment = new OtherBusinessSolutionAddressDetailMerchantFragment();
        Bundle args = new Bundle();
        args.putString("user_type", param1);
        args.putString("category", param2);
        args.putString("subCategory", param3);
        args.putString("user_mobile", param4);
        args.putString("merchant_id", param5);
        args.putParcelable("createMerchantModel", param6);
        args.putSerializable("merchant_model", param7);
        args.putBoolean("isFromAddNewAddress", isFromAddNewAddress);
        args.putSerializable("address", addresses);
        args.putInt("position", pos);
        args.putBoolean("isFromEditAddress", isEdit);
        args.putString("solution_type", solutionType);
        args.putString("entityType", businessType);
        args.putSerializable("BusinessProfileModel", businessProfileModel);
        args.putString("lead_id", leadId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Rebuilds the business's address list from the form and returns the request model read from
     * the arguments. The result holds exactly one address mapping. If the model or its business is
     * null, nothing is changed and the model is returned as is, possibly null.
     */
    private CreateMerchantRequestModel updateCreateMerchantRequestModel() {

        CreateMerchantRequestModel requestModel = getArguments().getParcelable("createMerchantModel");
        if (requestModel != null) {


            BusinessRequestModel business = requestModel.getUserBusinessMapping().getRelatedBusinessSolutionMapping().
                    getBusiness();

            if (business != null) {

                List<BusinessAddressMappingRequestModel> businessAddressMappingRequestModels = new ArrayList<>();
                BusinessAddressMappingRequestModel businessAddressMappingRequestModel = new BusinessAddressMappingRequestModel();
                AddressRequestModel requestAddressModel = new AddressRequestModel();

                // Line1, Line2 and Line3 take the shop address, street and area fields in that
                // order. The country is fixed rather than read from the form.
                requestAddressModel.setCity(cityEditText.getText().toString());
                requestAddressModel.setLine1(shopAddressEditText.getText().toString().trim());
                requestAddressModel.setLine2(streetEditText.getText().toString().trim());
                requestAddressModel.setLine3(areaEditText.getText().toString().trim());
                requestAddressModel.setState(stateEditText.getText().toString().trim());
                requestAddressModel.setCountry("INDIA");
                // The pincode is left unset when the field is empty. parseInt throws on text that
                // is not an integer, so this method is only called after validateInput has
                // accepted a non-empty pin code that passes Utils.isValidPinCode.
                if (!TextUtils.isEmpty(pinCodeEditText.getText().toString())) {
                    requestAddressModel.setPincode(Integer.parseInt(pinCodeEditText.getText().toString()));
                }

                businessAddressMappingRequestModel.setAddress(requestAddressModel);
                businessAddressMappingRequestModels.add(businessAddressMappingRequestModel);


                // A fresh one-element list is assigned rather than appended to, so the business
                // ends up with this single address mapping.
                business.setBusinessAddressMappings(businessAddressMappingRequestModels);
            }
        }

        return requestModel;
    }


    @Override
    protected void populateViews() {
        // The base class fills the form first. The two changes below then override its settings
        // for the shop-name field and the header, which is why they come after the super call.
        super.populateViews();

        shopNameLayout.setVisibility(View.GONE);

        headerTextView.setText(getString(R.string.add_registered_business_address));
    }

    @Override
    protected boolean validateInput() {
        // Every check runs even after one fails, so all field errors show at once, and isValid
        // only ever changes from true to false. For example, an empty shop address and an empty
        // pin code set both errors and return false.
        boolean isValid = true;
        if (TextUtils.isEmpty(shopAddressEditText.getText().toString().trim())) {
            shopAddressLayout.setError(getString(R.string.shop_address_error));
            isValid = false;
        } else if (!Utils.isValidMerchantAddress(shopAddressEditText.getText().toString())) {
            isValid = false;
            shopAddressLayout.setError(getString(R.string.valid_shop_address_error));
        }

        // The street is optional and is checked only when the field is non-empty.
        if (!TextUtils.isEmpty(streetEditText.getText().toString())
                && !Utils.isValidMerchantAddress(streetEditText.getText().toString())) {
            streetLayout.setError(getString(R.string.valid_street_error));
            isValid = false;
        }

        if (TextUtils.isEmpty(areaEditText.getText().toString().trim())) {
            areaLayout.setError(getResources().getString(R.string.area_error));
            isValid = false;
        } else if (!Utils.isValidMerchantAddress(areaEditText.getText().toString())) {
            areaLayout.setError(getString(R.string.valid_area_error));
            isValid = false;
        }

        if (TextUtils.isEmpty(pinCodeEditText.getText().toString().trim())) {
            pinCodeLayout.setError(getResources().getString(R.string.pin_code_error));
            isValid = false;
        } else if (!Utils.isValidPinCode(pinCodeEditText.getText().toString())) {
            pinCodeLayout.setError(getResources().getString(R.string.valid_pin_code_error));
            isValid = false;
        }

        // The state is required only while its layout is visible; a hidden state field is never
        // checked.
        if(stateLayout.getVisibility() == View.VISIBLE) {

            if (TextUtils.isEmpty(stateEditText.getText().toString().trim())) {
                stateLayout.setError(getResources().getString(R.string.state_error));
                isValid = false;
            }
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
     * Chooses the next screen by whether the merchant already has addresses. With at least one
     * saved address, the selection screen opens with the converted list; otherwise the warehouse
     * detail form opens directly. Both receive values read back from this fragment's arguments,
     * with empty strings as the second and third arguments.
     */
    private void openWarehouseAddressFragment(CreateMerchantRequestModel requestModel) {
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        // Putting this transaction on the back stack means pressing back returns to this address
        // form.
        fragmentTransaction.addToBackStack(null);

        if (merchantModel != null && merchantModel.getAddresses() != null && merchantModel.getAddresses().size() > 0) {


            // commitAllowingStateLoss lets the replace go through even after the activity has
            // saved its state, where commit would throw; the transaction can then be lost if that
            // state is restored.
            fragmentTransaction.replace(R.id.frame_root_container,
                    WarehouseAddressSelectionFragment.newInstance(getArguments().getString("user_type"),
                            "", "", getArguments().getString("user_mobile"),
                            getArguments().getString("merchant_id"), requestModel, merchantModel, toAddressList(merchantModel.getAddresses()),
                            getArguments().getString("solution_type"), getArguments().getString("entityType"), new HashMap<>(),
                            (BusinessProfileModel) getArguments().getSerializable("BusinessProfileModel"), getArguments().getString("lead_id"), getArguments().getBoolean("isFromAddNewAddress"),
                            getArguments().getBoolean("isFromEditAddress")))
                    .commitAllowingStateLoss();
        } else {
            // Reached when merchantModel is null or has no addresses. This branch passes -1 as the
            // position and fixed boolean values instead of this fragment's edit and add flags.
            fragmentTransaction.replace(R.id.frame_root_container,
                    WarehouseAddressDetailMerchantFragment.newInstance(getArguments().getString("user_type"),
                            "", ""
                            , getArguments().getString("user_mobile"),
                            getArguments().getString("merchant_id"), requestModel, merchantModel, true,
                            toAddressList(merchantModel.getAddresses()), -1, false,
                            getArguments().getString("solution_type"), getArguments().getString("entityType"),
                            (BusinessProfileModel) getArguments().getSerializable("BusinessProfileModel"),
                            getArguments().getString("lead_id"),true,false))
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.fragment_address_btn_next) {
            // Returns early when MultiClickManager reports the click as already handled.
            if (MultiClickManager.INSTANCE.validateIsAlreadyClicked(this, view))
                return;
            // Validation must pass before the request is built, because building it parses the pin
            // code.
            if (validateInput()) {
                openWarehouseAddressFragment(updateCreateMerchantRequestModel());
            }
        }
    }
}

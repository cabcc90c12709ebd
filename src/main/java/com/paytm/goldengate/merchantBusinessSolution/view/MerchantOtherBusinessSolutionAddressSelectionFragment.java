/*
 * Lets the user pick one of a merchant's registered business addresses and attaches it to the
 * merchant-creation request before moving on to warehouse addresses. It extends
 * MerchantAddressSelectionFragment, reusing its views, its address list and its selectedPosition.
 * It retitles the screen and hides the add-address option. Edit opens the address detail screen at
 * the tapped position. Next copies the selected entry into the request through
 * updateCreateMerchantRequestModel and opens a warehouse selection or detail screen, depending on
 * whether the merchant has any addresses.
 */
package com.paytm.goldengate.merchantBusinessSolution.view;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.paytm.goldengate.R;
import com.paytm.goldengate.onBoardMerchant.beanData.AddressRequestModel;
import com.paytm.goldengate.merchantBusinessSolution.data.BusinessAddressMappingRequestModel;
import com.paytm.goldengate.merchantBusinessSolution.data.BusinessRequestModel;
import com.paytm.goldengate.merchantBusinessSolution.data.CreateMerchantRequestModel;
import com.paytm.goldengate.merchantBusinessSolution.data.RetailRelatedBusinessRequestModel;
import com.paytm.goldengate.merchantBusinessSolution.data.UserBusinessMappingRequestModel;
import com.paytm.goldengate.network.models.BusinessProfileModel;
import com.paytm.goldengate.network.models.MerchantModel;
import com.paytm.goldengate.onBoardMerchant.fragments.MerchantAddressSelectionFragment;
import com.paytm.goldengate.utilities.Log;
import com.paytm.goldengate.utilities.MultiClickManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class MerchantOtherBusinessSolutionAddressSelectionFragment extends MerchantAddressSelectionFragment {

    public MerchantOtherBusinessSolutionAddressSelectionFragment() {

    }

    /**
     * The "address" key holds the list to choose from and "hash_map" the lead map. Neither
     * "isFromAddNewAddress" nor "isFromEditAddress" is put here, so for arguments built by this
     * method the later getBoolean calls return their false default.
     */
    public static MerchantOtherBusinessSolutionAddressSelectionFragment newInstance(String userType, String category, String subCategory, String userMobile,
                                                                                    String merchantId, CreateMerchantRequestModel createMerchantRequestModel,
                                                                                    MerchantModel merchantModel, ArrayList<MerchantModel.Addresses> addresses, String solution_type, String entityType, HashMap leadMap, BusinessProfileModel businessProfileModel, String leadId) {
        MerchantOtherBusinessSolutionAddressSelectionFragment otherBusinessAddressSelectionFragment = new MerchantOtherBusinessSolutionAddressSelectionFragment();
        Bundle bundle = new Bundle();
        bundle.putString("user_type", userType);
        bundle.putString("category", category);
        bundle.putString("subCategory", subCategory);
        bundle.putString("user_mobile", userMobile);
        bundle.putString("merchant_id", merchantId);
        bundle.putParcelable("createMerchantModel", createMerchantRequestModel);
        bundle.putSerializable("merchant_model", merchantModel);
        bundle.putSerializable("address", addresses);
        bundle.putString("solution_type", solution_type);
        bundle.putSerializable("hash_map", leadMap);
        bundle.putString("entityType", entityType);
        bundle.putSerializable("BusinessProfileModel", businessProfileModel);
        bundle.putString("lead_id", leadId);
        otherBusinessAddressSelectionFragment.setArguments(bundle);
        return otherBusinessAddressSelectionFragment;
    }

    /**
     * pos must be a valid index into addresses; it is read before any null check. The request
     * model comes from the arguments, so a null one is returned as null. The business's address
     * mappings are replaced by a one-element list built from the chosen entry. A retail related
     * business with the shop name and related business uuid is set as well. With a null business,
     * neither is attached.
     */
    private CreateMerchantRequestModel updateCreateMerchantRequestModel(int pos) {
        CreateMerchantRequestModel createMerchantRequestModel = getArguments().getParcelable("createMerchantModel");
        if (createMerchantRequestModel != null) {
            UserBusinessMappingRequestModel userBusinessMappingRequestModel = createMerchantRequestModel.getUserBusinessMapping();
            BusinessRequestModel businessRequestModel = userBusinessMappingRequestModel.getRelatedBusinessSolutionMapping().getBusiness();
            RetailRelatedBusinessRequestModel retailRelatedBusinessRequestModel = new RetailRelatedBusinessRequestModel();
            retailRelatedBusinessRequestModel.setDisplayName(addresses.get(pos).getNameOfShop());
            retailRelatedBusinessRequestModel.setRelatedBusinessUuid(addresses.get(pos).getRelatedBusinessUuid());
            if (businessRequestModel != null) {
                List<BusinessAddressMappingRequestModel> businessAddressMappingRequestModels = new ArrayList<>();
                BusinessAddressMappingRequestModel businessAddressMappingRequestModel = new BusinessAddressMappingRequestModel();
                AddressRequestModel addressRequestModel = new AddressRequestModel();
                addressRequestModel.setCity(addresses.get(pos).getAddress().getCity());
                addressRequestModel.setLine1(addresses.get(pos).getAddress().getLine1());
                addressRequestModel.setLine2(addresses.get(pos).getAddress().getLine2());
                addressRequestModel.setLine3(addresses.get(pos).getAddress().getLine3());
                addressRequestModel.setState(addresses.get(pos).getAddress().getState());
                addressRequestModel.setResidentialStatus(addresses.get(pos).getAddress().getResidentialStatus());
                addressRequestModel.setCountry(addresses.get(pos).getAddress().getCountry());
                // Each value is parsed on its own, so one that fails to parse leaves only
                // that value unset.
                try {
                    // Integer.parseInt also throws NumberFormatException for null, so a missing
                    // pincode is left unset too. For example "110001" becomes 110001, while "11
                    // 0001" leaves it unset.
                    addressRequestModel.setPincode(Integer.parseInt(addresses.get(pos).getAddress().getPincode()));
                } catch (NumberFormatException n) {
                    // Values that cannot be parsed are left unset
                }
                try {
                    // Double.parseDouble throws NullPointerException for null rather than
                    // NumberFormatException, which is why both are caught here. For example "28.6"
                    // becomes 28.6, and a missing value stays unset.
                    addressRequestModel.setLatitude(Double.parseDouble(addresses.get(pos).getAddress().getLatitude()));
                } catch (NumberFormatException | NullPointerException n) {
                    // Values that cannot be parsed are left unset
                }
                try {
                    addressRequestModel.setLongitude(Double.parseDouble(addresses.get(pos).getAddress().getLongitude()));
                } catch (NumberFormatException | NullPointerException n) {
                    // Values that cannot be parsed are left unset
                }
                // The uuid ties the request to the existing stored address rather than describing
                // a new one.
                addressRequestModel.setUuid(addresses.get(pos).getAddress().getAddressUuid());
                businessAddressMappingRequestModel.setAddress(addressRequestModel);
                businessAddressMappingRequestModels.add(businessAddressMappingRequestModel);
                businessRequestModel.setBusinessAddressMappings(businessAddressMappingRequestModels);
                // Both values are written onto the same solution mapping that the business was
                // read from at the start of this method.
                createMerchantRequestModel.getUserBusinessMapping().getRelatedBusinessSolutionMapping().setBusiness(businessRequestModel);
                createMerchantRequestModel.getUserBusinessMapping().getRelatedBusinessSolutionMapping().setRetailRelatedBusiness(retailRelatedBusinessRequestModel);
            }
        }
        return createMerchantRequestModel;
    }

    @Override
    protected void setupViews() {
        // The base setup must run first, since it provides the two text views changed here. Hiding
        // the add option limits the choice to existing registered addresses.
        super.setupViews();
        chooseAddressText.setText(getString(R.string.choose_registered_business_address));
        addAddressText.setVisibility(View.GONE);
    }

    @Override
    public void onEditMerchantAddress(int position) {
        // Stores the position so a later next tap uses this entry. The detail screen gets the
        // unmodified request model from the arguments, the full list and this index. The
        // transaction is added to the back stack so back returns here. commitAllowingStateLoss
        // lets it commit even after state was saved.
        selectedPosition = position;
        OtherBusinessSolutionAddressDetailMerchantFragment fragment = OtherBusinessSolutionAddressDetailMerchantFragment.newInstance(userType, category, subCategory, userMobile, merchantId, (CreateMerchantRequestModel) getArguments().getParcelable("createMerchantModel"),
                merchantModel, false, addresses, selectedPosition, true, getArguments().getString("solution_type"), getArguments().getString("entityType"), (BusinessProfileModel) getArguments().getSerializable("BusinessProfileModel"), getArguments().getString("lead_id"));
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.replace(R.id.frame_root_container, fragment).commitAllowingStateLoss();
    }

    @Override
    public void onClick(View v) {
        // The repeated-click guard runs before the id check, so it applies to every click this
        // fragment handles.
        if (MultiClickManager.INSTANCE.validateIsAlreadyClicked(MerchantOtherBusinessSolutionAddressSelectionFragment.this, v)) {
            return;
        }
        if (v.getId() == R.id.fragment_merchant_btn_next) {
            // selectedPosition must already name a valid entry, because
            // updateCreateMerchantRequestModel indexes addresses with it directly.
            openWarehouseAddressFragment(updateCreateMerchantRequestModel(selectedPosition));
        }
    }

    /**
     * Converts the set to a list in the set's iteration order. It returns null, not an empty list,
     * for a null or empty set, and also when the copy throws.
     */
    private ArrayList<MerchantModel.Addresses> getAddressList(Set<MerchantModel.Addresses> addressSet) {
        ArrayList<MerchantModel.Addresses> addresses = null;
        try {
            if (addressSet != null && !addressSet.isEmpty()) {
                addresses = new ArrayList<MerchantModel.Addresses>(addressSet);
            }
        } catch (Exception e) {
            Log.e("exption in getAddressList", e.toString());
        }
        return addresses;
    }


    /**
     * Any merchant address at all sends the user to the warehouse selection screen with the
     * converted list. Otherwise the detail screen opens with -1 as its position and the null
     * result getAddressList gives for a missing or empty set. Both screens also receive empty
     * category and subcategory strings and the lead id from the arguments.
     */
    private void openWarehouseAddressFragment(CreateMerchantRequestModel createMerchantRequestModel) {
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        fragmentTransaction.addToBackStack(null);
        if (merchantModel != null && merchantModel.getAddresses() != null && merchantModel.getAddresses().size() > 0) {
            fragmentTransaction.replace(R.id.frame_root_container,
                    WarehouseAddressSelectionFragment.newInstance(getArguments().getString("user_type"),
                            "", "", getArguments().getString("user_mobile"), getArguments().getString("merchant_id"),
                            createMerchantRequestModel, merchantModel, getAddressList(merchantModel.getAddresses()), getArguments().getString("solution_type"), getArguments().getString("entityType"), new HashMap(), (BusinessProfileModel) getArguments().getSerializable("BusinessProfileModel"), getArguments().getString("lead_id"), getArguments().getBoolean("isFromAddNewAddress"), getArguments().getBoolean("isFromEditAddress"))).commitAllowingStateLoss();

        } else {
            fragmentTransaction.replace(R.id.frame_root_container, WarehouseAddressDetailMerchantFragment.newInstance(getArguments().getString("user_type"), "", "", getArguments().getString("user_mobile"), getArguments().getString("merchant_id"), createMerchantRequestModel, merchantModel, true, getAddressList(merchantModel.getAddresses()), -1, false, getArguments().getString("solution_type"), getArguments().getString("entityType"), (BusinessProfileModel) getArguments()
                    .getSerializable("BusinessProfileModel"), getArguments().getString("lead_id"), true, false)).commitAllowingStateLoss();

        }
    }
}

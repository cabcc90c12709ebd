/*
 * Lists the merchant's addresses under the choose_correspondence_address heading for QR-code
 * onboarding. Add and edit both open BusinessAddressDetailMerchantFragment through its second
 * factory: add uses position -1 with the operational add flag set, and edit uses the tapped index
 * with the operational edit flag set. Next copies the address at selectedPosition, together with
 * its related business UUID, into the request model. It then goes to the operational address step,
 * choosing between list and detail screens by the same suggested-address test used in the detail
 * form.
 */
package com.paytm.goldengate.onBoardMerchant.fragments;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.paytm.goldengate.R;
import com.paytm.goldengate.network.models.BusinessProfileModel;
import com.paytm.goldengate.network.models.MerchantModel;
import com.paytm.goldengate.onBoardMerchant.beanData.QrCodeMerchantRequestModel;
import com.paytm.goldengate.utilities.Log;
import com.paytm.goldengate.utilities.MultiClickManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

public class BusinessAddressSelectionFragment extends MerchantAddressSelectionFragment {
    /**
     * Request model restored in setupViews and changed in place by updateQrMerchantRequestModel on
     * Next.
     */
    private QrCodeMerchantRequestModel qrCodeMerchantRequestModel;

    /**
     * No position or isFromAddNewAddress/isFromEditAddress keys are stored, so
     * openOperationalAddress reads false for those flags from a fragment built here.
     */
    public static BusinessAddressSelectionFragment newInstance(String userType, String category, String subCategory, String userMobile,
                                                               String entityType,
                                                               String calledFrom, String onBoardType, boolean isDirectCall, String merchantId,
                                                               String leadId, String kybLeadId,
                                                               HashMap hashMap, ArrayList<MerchantModel.Addresses> address, MerchantModel merchantModel,
                                                               BusinessProfileModel businessProfileModel,
                                                               QrCodeMerchantRequestModel createMerchantRequestModel) {
        BusinessAddressSelectionFragment merchantSelectAddressFragment = new BusinessAddressSelectionFragment();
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
        args.putSerializable("hash_map", hashMap);
        args.putSerializable("address", address);
        args.putSerializable("merchant_model", merchantModel);
        args.putSerializable("BusinessProfileModel", businessProfileModel);
        args.putParcelable("createMerchantModel", createMerchantRequestModel);
        merchantSelectAddressFragment.setArguments(args);
        return merchantSelectAddressFragment;
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        // Read after super.setupViews so that the heading override below replaces the base class's
        // text.
        qrCodeMerchantRequestModel = getArguments().getParcelable("createMerchantModel");
        chooseAddressText.setText(getString(R.string.choose_correspondence_address));
    }

    @Override
    public void onEditMerchantAddress(int position) {
        // Records the tapped row so a later Next copies the same entry into the request model.
        selectedPosition = position;
        // Edit path: both add flags are false and both edit flags are true; the last pair is what
        // the detail screen's isAddingNewAddress and isEditingAddress return.
        BusinessAddressDetailMerchantFragment businessAddressDetailMerchantFragment = BusinessAddressDetailMerchantFragment.newInstance(userType, category, subCategory,
                userMobile, merchantId, (QrCodeMerchantRequestModel) getArguments().getParcelable("createMerchantModel"), merchantModel, false,
                addresses, selectedPosition,
                true, getArguments().getString("entityType"),
                (BusinessProfileModel) getArguments().getSerializable("BusinessProfileModel"),
                getArguments().getString("lead_id"), false, true);
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.addToBackStack(null);
        transaction.replace(R.id.frame_root_container, businessAddressDetailMerchantFragment).commitAllowingStateLoss();

    }

    @Override
    public void onClick(View v) {
        if (MultiClickManager.INSTANCE.validateIsAlreadyClicked(this, v)) {
            return;
        }
        FragmentTransaction transaction =
                getActivity().getSupportFragmentManager().beginTransaction();
        transaction.addToBackStack(null);

        // Add opens the detail form; Next moves on to the operational address step. Each helper
        // starts and commits its own transaction.
        switch (v.getId()) {

            case R.id.addAddress:
                openBusinessAddressDetailFragment();
                break;

            case R.id.fragment_merchant_btn_next:
                openOperationalAddress();
        }
    }

    /**
     * Add path: position -1 because no existing list entry is being edited, with the add flags set
     * to true and the edit flags set to false.
     */
    private void openBusinessAddressDetailFragment() {
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.addToBackStack(null);
        transaction.replace(R.id.frame_root_container,
                BusinessAddressDetailMerchantFragment.newInstance(userType, category, subCategory,
                        userMobile, merchantId, (QrCodeMerchantRequestModel) getArguments().getParcelable("createMerchantModel"), merchantModel, true,
                        addresses, -1,
                        false, getArguments().getString("entityType"),
                        (BusinessProfileModel) getArguments().getSerializable("BusinessProfileModel"),
                        getArguments().getString("lead_id"), true, false)).commitAllowingStateLoss();
    }

    /**
     * Same branching as the detail form's openOperationalAddress, but the row index forwarded is
     * this screen's selectedPosition rather than the "position" argument.
     */
    private void openOperationalAddress() {
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.addToBackStack(null);
        if (merchantModel != null && merchantModel.getSuggestedRegisteredAddress() != null && merchantModel.getSuggestedRegisteredAddress().size() > 0) {
            transaction.replace(R.id.frame_root_container,
                    OperationalAddressSelectionFragment.newInstance(getArguments().getString("user_type"),
                            "", "", getArguments().getString("user_mobile"),
                            getArguments().getString("merchant_id"),
                            getAddressList(),
                            getArguments().getString("entityType"), new HashMap(),
                            getArguments().getString("lead_id"),
                            getArguments().getString("kyb_lead_id"),
                            selectedPosition,
                            getArguments().getBoolean("isFromAddNewAddress"),
                            getArguments().getBoolean("isFromEditAddress"), merchantModel,
                            (BusinessProfileModel) getArguments().getSerializable("BusinessProfileModel"), updateQrMerchantRequestModel())).commitAllowingStateLoss();

        } else {
            transaction.replace(R.id.frame_root_container,
                    OperationalAddressDetailMerchantFragment.newInstance(getArguments().getString("user_type"),
                            "", "", getArguments().getString("user_mobile"),
                            getArguments().getString("merchant_id"),
                            true,
                            toAddressList(merchantModel.getAddresses()),
                            selectedPosition, false,
                            getArguments().getString("entityType"), getArguments().getString("lead_id"),
                            getArguments().getString("kyb_lead_id"), true, false,
                            merchantModel, (BusinessProfileModel) getArguments().getSerializable("BusinessProfileModel"), updateQrMerchantRequestModel())).commitAllowingStateLoss();
        }
    }

    private QrCodeMerchantRequestModel updateQrMerchantRequestModel() {
        qrCodeMerchantRequestModel.setShopAddress(addresses.get(selectedPosition).getAddress().getLine1());
        qrCodeMerchantRequestModel.setStreetName(addresses.get(selectedPosition).getAddress().getLine2());
        qrCodeMerchantRequestModel.setAreaOfEnrollment(addresses.get(selectedPosition).getAddress().getLine3());
        qrCodeMerchantRequestModel.setCityOfEnrollment(addresses.get(selectedPosition).getAddress().getCity());
        qrCodeMerchantRequestModel.setPincode(addresses.get(selectedPosition).getAddress().getPincode());
        qrCodeMerchantRequestModel.setState(addresses.get(selectedPosition).getAddress().getState());
        qrCodeMerchantRequestModel.setAddressUuid(addresses.get(selectedPosition).getAddress().getAddressUuid());
        // The related business UUID is read from the Addresses holder itself, not from its inner
        // address.
        qrCodeMerchantRequestModel.setRelatedBusinessUuid(addresses.get(selectedPosition).getRelatedBusinessUuid());
        return qrCodeMerchantRequestModel;
    }

    /**
     * Copies the set into a new ArrayList in the set's iteration order. A null or empty set gives
     * null, not an empty list.
     */
    protected ArrayList<MerchantModel.Addresses> toAddressList(Set<MerchantModel.Addresses> addressList) {
        ArrayList<MerchantModel.Addresses> list = null;
        try {
            if (addressList != null && !addressList.isEmpty()) {
                list = new ArrayList<MerchantModel.Addresses>(addressList);
            }
        } catch (Exception e) {
            Log.e("exption in getAddressList", e.toString());
        }
        return list;
    }

    /**
     * Builds one Addresses holder per suggested registered address, setting only its address. If
     * an exception occurs, it is logged and the holders built so far are returned.
     */
    private ArrayList<MerchantModel.Addresses> getAddressList() {
        ArrayList<MerchantModel.Addresses> addressesArrayList = new ArrayList<>();
        try {
            if (merchantModel.getSuggestedRegisteredAddress() != null && merchantModel.getSuggestedRegisteredAddress().size() > 0) {
                for (int i = 0; i < merchantModel.getSuggestedRegisteredAddress().size(); i++) {
                    MerchantModel.Addresses addresses = merchantModel.new Addresses();
                    addresses.setAddress(merchantModel.getSuggestedRegisteredAddress().get(i));
                    addressesArrayList.add(addresses);
                }
            }
        } catch (Exception e) {
            Log.e("exption in getAddressList", e.toString());
        }
        return addressesArrayList;
    }
}

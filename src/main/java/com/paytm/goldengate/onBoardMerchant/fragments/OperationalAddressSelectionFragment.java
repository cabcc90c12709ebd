/*
 * Lets the user pick the registered business address from the address list of
 * MerchantAddressSelectionFragment in the QR merchant flow. setupViews loads the
 * QrCodeMerchantRequestModel from the arguments and retitles the list. Editing an entry opens
 * OperationalAddressDetailMerchantFragment in operational edit mode, and tapping add opens it in
 * operational add mode. Tapping next copies the address at selectedPosition, including its UUID,
 * into the request model and replaces this screen with BusinessQrCodeTaxationDetailsFragment.
 */
package com.paytm.goldengate.onBoardMerchant.fragments;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.paytm.goldengate.R;
import com.paytm.goldengate.network.models.BusinessProfileModel;
import com.paytm.goldengate.network.models.MerchantModel;
import com.paytm.goldengate.onBoardMerchant.beanData.QrCodeMerchantRequestModel;
import com.paytm.goldengate.utilities.MultiClickManager;

import java.util.ArrayList;
import java.util.HashMap;

public class OperationalAddressSelectionFragment extends MerchantAddressSelectionFragment {

    /**
     * Loaded in setupViews and filled by updateQrMerchantRequestModel, so setupViews must run
     * before next is pressed.
     */
    private QrCodeMerchantRequestModel qrCodeMerchantRequestModel;

    /**
     * Only the plain add and edit flags are stored here. Both are forwarded unchanged to the
     * screens opened from this one.
     */
    public static OperationalAddressSelectionFragment newInstance(String userType, String category, String subCategory, String userMobile, String merchantId, ArrayList<MerchantModel.Addresses> addresses, String entityType,
                                                                  HashMap hashMap, String leadid, String kybLeadID, int position, boolean isFromAddAddress, boolean isFromEditAddress, MerchantModel merchantModel, BusinessProfileModel businessProfileModel, QrCodeMerchantRequestModel createMerchantModel) {
        OperationalAddressSelectionFragment fragment = new OperationalAddressSelectionFragment();
        Bundle args = new Bundle();
        args.putString("user_type", userType);
        args.putString("category", category);
        args.putString("subCategory", subCategory);
        args.putString("user_mobile", userMobile);
        args.putString("merchant_id", merchantId);
        args.putSerializable("address", addresses);
        args.putSerializable("hash_map", hashMap);
        args.putString("entityType", entityType);
        args.putString("lead_id", leadid);
        args.putString("kyb_lead_id", kybLeadID);
        args.putInt("position", position);
        args.putBoolean("isFromEditAddress", isFromEditAddress);
        args.putBoolean("isFromAddNewAddress", isFromAddAddress);
        args.putSerializable("merchant_model", merchantModel);
        args.putSerializable("BusinessProfileModel", businessProfileModel);
        args.putParcelable("createMerchantModel", createMerchantModel);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        qrCodeMerchantRequestModel = getArguments().getParcelable("createMerchantModel");
        chooseAddressText.setText(getString(R.string.choose_registered_business_address));
        addAddressText.setVisibility(View.GONE);
    }




    private QrCodeMerchantRequestModel updateCreateMerchantRequestModel(int position) {
        QrCodeMerchantRequestModel qrCodeMerchantRequestModel = getArguments().getParcelable("createMerchantModel");
        return qrCodeMerchantRequestModel;
    }

    @Override
    public void onEditMerchantAddress(int position) {
        // Records the tapped row, so a later next uses that address.
        selectedPosition = position;
        // Opens the detail form with the operational edit flag and isFromEditAddress both set,
        // which hides its copy-from-shop checkbox. It receives a newly constructed request model
        // rather than the one in these arguments.
        OperationalAddressDetailMerchantFragment fragment = OperationalAddressDetailMerchantFragment.newInstance(userType, category, subCategory, userMobile, merchantId, false, addresses, selectedPosition, true, getArguments().getString("entityType"), getArguments().getString("lead_id"), getArguments().getString("kyb_lead_id"), false, true, merchantModel, (BusinessProfileModel) getArguments().getSerializable("BusinessProfileModel"), new QrCodeMerchantRequestModel());
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        ft.addToBackStack(null);
        ft.replace(R.id.frame_root_container, fragment).commitAllowingStateLoss();
    }



    @Override
    public void onClick(View view) {
        if (MultiClickManager.INSTANCE.validateIsAlreadyClicked(this, view))
            return;
        // One transaction is started and put on the back stack before the switch, so each branch
        // only picks the replacement fragment and commits.
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        ft.addToBackStack(null);

        switch (view.getId()) {

            case R.id.addAddress:
                openOperationalAddressDetailFragment(ft);
                break;
            case R.id.fragment_merchant_btn_next:
                openBusinessTaxationDetailFragment(ft);
                break;
        }
    }

    private void openBusinessTaxationDetailFragment(FragmentTransaction ft) {
        // Uses the base class's businessProfile field rather than the profile in the arguments,
        // and forwards this screen's add and edit flags unchanged.
        BusinessQrCodeTaxationDetailsFragment fragment = BusinessQrCodeTaxationDetailsFragment.newInstance(getArguments().getString("user_mobile"), getArguments().getString("merchant_id"), getArguments().getString("lead_id"), getArguments().getString("kyb_lead_id"), getArguments().getString("entityType"), getArguments().getString("user_type"), getArguments().getInt("position"), getArguments().getBoolean("isFromAddNewAddress"), getArguments().getBoolean("isFromEditAddress"), merchantModel, businessProfile, updateQrMerchantRequestModel());
        ft.replace(R.id.frame_root_container, fragment).commitAllowingStateLoss();
    }

    private void openOperationalAddressDetailFragment(FragmentTransaction ft) {
        // Opens the detail form in operational add mode and hands over the arguments' request
        // model, so its checkbox can copy the shop address.
        OperationalAddressDetailMerchantFragment fragment = OperationalAddressDetailMerchantFragment.newInstance(userType, category, subCategory, userMobile, merchantId, getArguments().getBoolean("isFromAddNewAddress"), addresses, getArguments().getInt("position"), getArguments().getBoolean("isFromEditAddress"), getArguments().getString("entityType"),getArguments().getString("lead_id"), getArguments().getString("kyb_lead_id"), true, false, merchantModel, (BusinessProfileModel) getArguments().getSerializable("BusinessProfileModel"), (QrCodeMerchantRequestModel) getArguments().getParcelable("createMerchantModel"));
        ft.replace(R.id.frame_root_container, fragment).commitAllowingStateLoss();
    }

    private QrCodeMerchantRequestModel updateQrMerchantRequestModel() {
        // selectedPosition must index an entry of addresses or get throws; with three addresses,
        // only 0 to 2 work.
        qrCodeMerchantRequestModel.setRegisteredAddressLine1(addresses.get(selectedPosition).getAddress().getLine1());
        qrCodeMerchantRequestModel.setRegisteredAddressLine2(addresses.get(selectedPosition).getAddress().getLine2());
        qrCodeMerchantRequestModel.setRegisteredAddressLine3(addresses.get(selectedPosition).getAddress().getLine3());
        qrCodeMerchantRequestModel.setRegisteredAddressCity(addresses.get(selectedPosition).getAddress().getCity());
        qrCodeMerchantRequestModel.setRegisteredAddressPincode(addresses.get(selectedPosition).getAddress().getPincode());
        qrCodeMerchantRequestModel.setRegisteredAddressState(addresses.get(selectedPosition).getAddress().getState());
        // The chosen saved address's UUID is copied as well, unlike the typed form, which sets it
        // to null.
        qrCodeMerchantRequestModel.setRegisteredAddressUUID(addresses.get(selectedPosition).getAddress().getAddressUuid());
        return qrCodeMerchantRequestModel;
    }
}

/*
 * Lists the merchant's addresses under a billing-address heading and sends the user either to a
 * billing address detail screen to add or edit an entry, or on to the QR-code banking-details
 * screen. newInstance stores every input in the argument Bundle, and setupViews reads the business
 * profile and the QR-code request model back from it. Each click, and the inherited edit callback,
 * replaces the fragment in frame_root_container and adds the transaction to the back stack. On
 * Next, the address at selectedPosition is copied into the request model's billing fields, and
 * that same model is handed to the banking screen.
 */
package com.paytm.goldengate.onBoardMerchant.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.paytm.goldengate.R;
import com.paytm.goldengate.network.models.BusinessProfileModel;
import com.paytm.goldengate.network.models.MerchantModel;
import com.paytm.goldengate.onBoardMerchant.beanData.QrCodeMerchantRequestModel;
import com.paytm.goldengate.utilities.MultiClickManager;

import java.util.ArrayList;
import java.util.HashMap;

public class BillingAddressSelectionFragment  extends  MerchantAddressSelectionFragment {

    /**
     * Request model read from the arguments in setupViews; updateQrMerchantRequestModel fills its
     * billing fields in place and returns this same instance to the next screen.
     */
    private QrCodeMerchantRequestModel qrCodeMerchantRequestModel;

    /**
     * Every key written here must match the literal used by later getArguments() reads, such as
     * "BusinessProfileModel", "createMerchantModel", "position" and "entityType". A misspelt key
     * reads back as null, or false or 0 for the primitive getters.
     */
    public static BillingAddressSelectionFragment newInstance(String userType,
                                                                String category, String subCategory, String userMobile, String calledFrom,
                                                                String onBoardType, boolean isDirectCall, String merchantId, String leadId, String kybLeadId,
                                                                int position, boolean isFromAddNewAddress, boolean isFromEditAddress,
                                                                HashMap hashMap,
                                                                ArrayList<MerchantModel.Addresses> address,
                                                                MerchantModel merchantModel,
                                                                BusinessProfileModel businessProfileModel,
                                                                String entityType,
                                                                QrCodeMerchantRequestModel createMerchantModel) {

        BillingAddressSelectionFragment merchantSelectAddressFragment = new BillingAddressSelectionFragment();

        Bundle args = new Bundle();
        args.putString("user_type",userType);
        args.putString("category", category);
        args.putString("subCategory", subCategory);
        args.putString("user_mobile",userMobile);
        args.putString("called_from",calledFrom);
        args.putString("onBoardType",onBoardType);
        args.putBoolean("is_direct_call",isDirectCall);
        args.putString("merchant_id", merchantId);
        args.putString("lead_id", leadId);
        args.putString("kyb_lead_id", kybLeadId);
        args.putInt("position", position);
        args.putBoolean("isFromAddNewAddress",isFromAddNewAddress);
        args.putBoolean("isFromEditAddress",isFromEditAddress);
        args.putSerializable("merchant_model",merchantModel);
        args.putSerializable("hash_map",hashMap);
        args.putSerializable("address",address);
        args.putString("entityType",entityType) ;
        args.putSerializable("BusinessProfileModel", businessProfileModel);
        // Stored as a Parcelable, unlike the other models, so setupViews and
        // openBillingAddressFragment read it with getParcelable.
        args.putParcelable("createMerchantModel", createMerchantModel);
        merchantSelectAddressFragment.setArguments(args);

        return merchantSelectAddressFragment;
    }


    @Override
    protected void setupViews() {
        super.setupViews();
        // Sets the inherited businessProfile field, which openQRCodeBankDetailFragment forwards;
        // other paths read the profile straight from the arguments instead.
        businessProfile = (BusinessProfileModel) getArguments().getSerializable("BusinessProfileModel");
        qrCodeMerchantRequestModel = getArguments().getParcelable("createMerchantModel");
        chooseAddressText.setText(getString(R.string.billing_address));
    }

    @Override
    public void onEditMerchantAddress(int position) {
        // Remembers the tapped row so updateQrMerchantRequestModel later copies from the same
        // index.
        selectedPosition = position;
        // Opens the detail screen for the tapped entry, with the two literal flags set to false
        // then true. It passes a newly constructed request model rather than the one held in the
        // arguments.
        BillingAddressDetailFragment billingAddressDetailFragment =
                BillingAddressDetailFragment.newInstance(userType, category, subCategory, userMobile, merchantId, getArguments().getBoolean("isFromAddNewAddress"),
                        addresses, selectedPosition, getArguments().getBoolean("isFromEditAddress"),
                        getArguments().getString("entityType"), getArguments().getString("lead_id"), getArguments().getString("kyb_lead_id"), false,
                        true, merchantModel,
                        (BusinessProfileModel) getArguments().getSerializable("BusinessProfileModel"), new QrCodeMerchantRequestModel());
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        // Putting the transaction on the back stack lets the back button return to this list.
        transaction.addToBackStack(null);
        // commitAllowingStateLoss still commits after the activity has saved its state, at the
        // cost of the change not being restored if the activity is recreated.
        transaction.replace(R.id.frame_root_container, billingAddressDetailFragment).commitAllowingStateLoss();
    }
    @Override
    public void onClick(View v) {
        // A repeated tap reported by MultiClickManager returns early, before any transaction is
        // started, so one tap cannot push two fragments.
        if (MultiClickManager.INSTANCE.validateIsAlreadyClicked(this, v)) {
            return;
        }

        // One transaction is built here and passed to whichever helper matches the view id; that
        // helper does the replace and the commit.
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.addToBackStack(null);

        switch (v.getId()) {
            case R.id.addAddress:
                openBillingAddressFragment(transaction);
                break;

            case R.id.fragment_merchant_btn_next:
                openQRCodeBankDetailFragment(transaction);
                break;

        }

    }

    private void openQRCodeBankDetailFragment(FragmentTransaction transaction) {
        // updateQrMerchantRequestModel runs while this argument list is evaluated, so the billing
        // fields are already filled when the banking fragment is created.
        Fragment fragment = BusinessQrCodeBankingDetailsFragment.newInstance(getArguments().getString("user_type"),
                getArguments().getString("user_mobile"),
                getArguments().getString("merchant_id"),
                getArguments().getString("entityType"),
                getArguments().getString("lead_id"),
                getArguments().getString("kyb_lead_id"),
                getArguments().getInt("position"),
                getArguments().getBoolean("isFromAddNewAddress"),
                getArguments().getBoolean("isFromEditAddress"), hashMap,
                false, merchantModel,
                businessProfile, updateQrMerchantRequestModel());

        transaction.replace(R.id.frame_root_container,
                fragment).commitAllowingStateLoss();
    }

    private void openBillingAddressFragment(FragmentTransaction transaction) {
        // Add-new path: passes the stored "position" argument instead of selectedPosition, sets
        // the two literal flags to true then false, and forwards the request model taken from the
        // arguments.
        Fragment merchantSelectAddressFragment = BillingAddressDetailFragment.newInstance(userType, category, subCategory,
                userMobile, merchantId, getArguments().getBoolean("isFromAddNewAddress"),
                addresses, getArguments().getInt("position"), getArguments().getBoolean("isFromEditAddress"),
                getArguments().getString("entityType"), getArguments().getString("lead_id"), getArguments().getString("kyb_lead_id"), true, false,
                merchantModel, (BusinessProfileModel) getArguments().getSerializable("BusinessProfileModel"), (QrCodeMerchantRequestModel) getArguments().getParcelable("createMerchantModel"));
        transaction.replace(R.id.frame_root_container,
                merchantSelectAddressFragment).commitAllowingStateLoss();
    }

    private QrCodeMerchantRequestModel updateQrMerchantRequestModel() {
        qrCodeMerchantRequestModel.setBillingAddressLine1(addresses.get(selectedPosition).getAddress().getLine1());
        qrCodeMerchantRequestModel.setBillingAddressLine2(addresses.get(selectedPosition).getAddress().getLine2());
        qrCodeMerchantRequestModel.setBillingAddressLine3(addresses.get(selectedPosition).getAddress().getLine3());
        qrCodeMerchantRequestModel.setBillingAddressCity(addresses.get(selectedPosition).getAddress().getCity());
        qrCodeMerchantRequestModel.setBillingAddressPincode(addresses.get(selectedPosition).getAddress().getPincode());
        qrCodeMerchantRequestModel.setBillingAddressState(addresses.get(selectedPosition).getAddress().getState());
        qrCodeMerchantRequestModel.setBillingAddressUUID(addresses.get(selectedPosition).getAddress().getAddressUuid());
        return qrCodeMerchantRequestModel;
    }
}

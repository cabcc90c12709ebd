/*
 * Adapts the sticker and QR mapping screen: it hides the mobile/MID text and, once a QR code is
 * read, opens MerchantAdditionalDetailFragment with every argument of this screen plus the code.
 * The argument Bundle is the only state this class uses, written by newInstance and read back in
 * sendQrCodeRequest.
 */
package com.paytm.goldengate.merchantBusinessSolution.view;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.paytm.goldengate.R;
import com.paytm.goldengate.merchantBusinessSolution.data.CreateMerchantRequestModel;
import com.paytm.goldengate.network.models.BusinessProfileModel;
import com.paytm.goldengate.network.models.MerchantModel;
import com.paytm.goldengate.onBoardMerchant.fragments.MapStickerIdQRCodeFragment;

public class DealsMapStickerIdQRCodeFragment extends MapStickerIdQRCodeFragment {
    /**
     * The keys stored here are the ones sendQrCodeRequest reads back. The parameter order differs
     * from BankAccountDetailMerchantFragment.newInstance: position follows merchantModel, and
     * isFromAddNewAddress comes before isFromEditAddress. Callers passing positional booleans must
     * follow this order.
     */
    public static DealsMapStickerIdQRCodeFragment newInstance(String userType, String userMobile, String merchantId,
                                                              CreateMerchantRequestModel createMerchantModel,
                                                              MerchantModel merchantModel, int position,
                                                              boolean isFromAddNewAddress, boolean isFromEditAddress,
                                                              String solutionType, String entityType,
                                                              BusinessProfileModel businessProfileModel, String lead_id,
                                                              boolean isFromWarehouseAddNewAddress,
                                                              boolean isFromWarehouseEditAddress) {
        DealsMapStickerIdQRCodeFragment fragment = new DealsMapStickerIdQRCodeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("user_type",userType);
        bundle.putString("user_mobile",userMobile);
        bundle.putString("merchant_id",merchantId);
        bundle.putParcelable("createMerchantModel",createMerchantModel);
        bundle.putSerializable("merchant_model",merchantModel);
        bundle.putInt("position",position);
        bundle.putBoolean("isFromAddNewAddress",isFromAddNewAddress);
        bundle.putBoolean("isFromEditAddress",isFromEditAddress);
        bundle.putString("solution_type",solutionType);
        bundle.putString("entityType",entityType);
        bundle.putSerializable("BusinessProfileModel",businessProfileModel);
        bundle.putString("lead_id",lead_id);
        bundle.putBoolean("isFromWarehouseAddNewAddress",isFromWarehouseAddNewAddress);
        bundle.putBoolean("isFromWarehouseEditAddress",isFromWarehouseEditAddress);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The parent builds the views first, so mobileMidText exists before it is hidden.
        mobileMidText.setVisibility(View.GONE);
    }

    @Override
    protected void sendQrCodeRequest(String QRcode) {
        // Every argument is passed on unchanged, together with the scanned code. No network
        // request is made at this step, and the next screen receives the code as its last
        // parameter.
        MerchantAdditionalDetailFragment detailFragment = MerchantAdditionalDetailFragment.newInstance(getArguments().getString("user_type"),
                getArguments().getString("user_mobile"),getArguments().getString("merchant_id"),
                (CreateMerchantRequestModel)getArguments().getParcelable("createMerchantModel"),
                (MerchantModel) getArguments().getSerializable("merchant_model"),
                getArguments().getInt("position"),getArguments().getBoolean("isFromAddNewAddress"),
                getArguments().getBoolean("isFromEditAddress"),getArguments().getString("solution_type"),
                getArguments().getString("entityType"),(BusinessProfileModel)getArguments().getSerializable("BusinessProfileModel"),
                getArguments().getString("lead_id"),getArguments().getBoolean("isFromWarehouseAddNewAddress"),
                getArguments().getBoolean("isFromWarehouseEditAddress"),QRcode);
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        // Back from the detail screen returns here. commitAllowingStateLoss lets the switch go
        // through even if the activity has already saved its state.
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.replace(R.id.frame_root_container,detailFragment).commitAllowingStateLoss();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // showActionBar runs only after the parent's onDestroyView has finished tearing down the
        // view.
        showActionBar();
    }
}

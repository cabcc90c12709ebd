/*
 * A QR-scan screen that carries a merchant's onboarding arguments through to the next step.
 * newInstance stores fourteen values in the argument bundle. When processMapQrCode receives the
 * scanned text, it reads the same fourteen keys back and passes them, with the scanned data, to
 * MerchantAdditionalDetailFragment. That fragment then replaces this one in frame_root_container.
 * The key strings in both methods must match exactly, or the next screen gets default values
 * instead. The screen also hides the mobile/MID text after the parent's view setup and calls
 * showActionBar when its view is torn down.
 */
package com.paytm.goldengate.merchantBusinessSolution.view;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.paytm.goldengate.R;
import com.paytm.goldengate.merchantBusinessSolution.data.CreateMerchantRequestModel;
import com.paytm.goldengate.network.models.BusinessProfileModel;
import com.paytm.goldengate.network.models.MerchantModel;
import com.paytm.goldengate.onBoardMerchant.zxing.QRCodeScanUsingZxingFragment;

public class DealsQRCodeScanUsingZxingFragment extends QRCodeScanUsingZxingFragment {
    /**
     * Packs every argument under a fixed key, keeping them together so processMapQrCode can
     * forward them unchanged. The two models go in as Parcelable and Serializable respectively, so
     * they must be read back with the matching getter.
     */
    public static DealsQRCodeScanUsingZxingFragment newInstance(String userType, String userMobile, String merchantId, CreateMerchantRequestModel
            createMerchantModel, MerchantModel merchantModel, int position, boolean isFromAddNewAddress, boolean isFromEditAddress, String solution_type, String entityType, BusinessProfileModel businessProfileModel, String lead_id, boolean isFromWarehouseAddNewAddress, boolean isFromWarehouseEditAddress) {
        DealsQRCodeScanUsingZxingFragment fragment = new DealsQRCodeScanUsingZxingFragment();
        Bundle bundle = new Bundle();
        bundle.putString("user_type", userType);
        bundle.putString("user_mobile", userMobile);
        bundle.putString("merchant_id", merchantId);
        bundle.putParcelable("createMerchantModel", createMerchantModel);
        bundle.putSerializable("merchant_model", merchantModel);
        bundle.putInt("position", position);
        bundle.putBoolean("isFromAddNewAddress", isFromAddNewAddress);
        bundle.putBoolean("isFromEditAddress", isFromEditAddress);
        bundle.putString("solution_type", solution_type);
        bundle.putString("entityType", entityType);
        bundle.putSerializable("BusinessProfileModel", businessProfileModel);
        bundle.putString("lead_id", lead_id);
        bundle.putBoolean("isFromWarehouseAddNewAddress", isFromWarehouseAddNewAddress);
        bundle.putBoolean("isFromWarehouseEditAddress", isFromWarehouseEditAddress);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void setUpViews() {
        // Runs after the parent's setup, so hiding this view is the last change applied to it.
        super.setUpViews();
        mobileMidTextView.setVisibility(View.GONE);
    }

    @Override
    protected void processMapQrCode(String qrData) {
        // A key missing from the bundle yields Bundle's defaults, that is null for strings and
        // models, 0 for position and false for the flags. The next screen would get those
        // silently.
        MerchantAdditionalDetailFragment fragment = MerchantAdditionalDetailFragment.newInstance(getArguments().getString("user_type"),
                getArguments().getString("user_mobile"),
                getArguments().getString("merchant_id"),
                (CreateMerchantRequestModel) getArguments().getParcelable("createMerchantModel"),
                (MerchantModel) getArguments().getSerializable("merchant_model"),
                getArguments().getInt("position"),
                getArguments().getBoolean("isFromAddNewAddress"),
                getArguments().getBoolean("isFromEditAddress"),
                getArguments().getString("solution_type"),
                getArguments().getString("entityType"),
                (BusinessProfileModel) getArguments().getSerializable("BusinessProfileModel"),
                getArguments().getString("lead_id"),
                getArguments().getBoolean("isFromWarehouseAddNewAddress"),
                getArguments().getBoolean("isFromWarehouseEditAddress"),
                qrData
        );
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        // Putting the transaction on the back stack lets Back return to this scanner.
        ft.addToBackStack(null);
        // commitAllowingStateLoss lets the replace go through even after the activity has saved
        // its state. The cost is that the transaction may be lost if that state is later restored.
        ft.replace(R.id.frame_root_container, fragment).commitAllowingStateLoss();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Called after the parent's teardown so the action bar is shown once this screen leaves.
        showActionBar();
    }
}

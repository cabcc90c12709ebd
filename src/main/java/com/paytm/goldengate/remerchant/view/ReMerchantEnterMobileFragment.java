/*
 * Supplies the revisit-merchant settings for the shared enter-mobile screen. The base fragment
 * takes its heading, hint, QR toggle and button listeners from these overrides. The scan listener
 * opens one of two QR scanner fragments, depending on whether the Play Services barcode detector
 * works on the device. The proceed listener passes the typed number on to the business details
 * screen.
 */
package com.paytm.goldengate.remerchant.view;

import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;
import com.paytm.goldengate.R;
import com.paytm.goldengate.main.fragments.AbsEnterMobileFragment;
import com.paytm.goldengate.main.fragments.BaseFragment;
import com.paytm.goldengate.main.fragments.ScanProfileQrCodeFragment;
import com.paytm.goldengate.onBoardMerchant.zxing.QRCodeScanUsingZxingFragment;
import com.paytm.goldengate.utilities.MultiClickManager;
import com.paytm.goldengate.utilities.Utils;

public class ReMerchantEnterMobileFragment extends AbsEnterMobileFragment {

    @Override
    protected String getHeadingText(){
        return getString(R.string.merchant_other_header);
    }

    @Override
    protected String getEnterNumberHint(){
        return getString(R.string.enter_merchant_number);
    }

    @Override
    protected boolean isQrCodeEnabled(){
        return false;
    }

    /**
     * A QR-only BarcodeDetector is built only to check isOperational(). When that check fails, the
     * ZXing-based scanner is shown; otherwise the profile scanner is shown. Both are tagged
     * "Merchant". The detector is released right after the check, before the transaction runs.
     */
    @Override
    protected View.OnClickListener getScanQrClickListener(){
        return new View.OnClickListener() {
            @Override
            public void onClick(View v){
                FragmentTransaction fragmentTransaction = getActivity()
                        .getSupportFragmentManager().beginTransaction();
                BarcodeDetector barcodeDetector = new BarcodeDetector.Builder(getActivity())
                        .setBarcodeFormats(Barcode.QR_CODE)
                        .build();
                BaseFragment fragment = (!barcodeDetector.isOperational()) ? QRCodeScanUsingZxingFragment.newInstance("Merchant", true)
                        : ScanProfileQrCodeFragment.newInstance("Merchant");
                barcodeDetector.release();
                // The back-stack entry lets Back return to this entry screen.
                // commitAllowingStateLoss lets the commit go through even if the tap arrives after
                // the activity has saved its state.
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.replace(R.id.frame_root_container, fragment).commitAllowingStateLoss();
            }
        };
    }

    @Override
    protected View.OnClickListener getProceedListener(){
        return new View.OnClickListener() {
            @Override
            public void onClick(View v){
                // Skips everything when MultiClickManager reports this view as already clicked, so
                // a double tap does not push the details screen twice or log the event twice.
                if (!MultiClickManager.INSTANCE.validateIsAlreadyClicked(this, v)) {
                    Utils.hideKeyboard(getActivity());
                    Utils.sendCustomEventWithNewMapForRevisitMerchant("mobile_number_proceed_click", "revisits-mobile-number", getContext());
                    // The number is taken exactly as typed from the edit text and becomes the only
                    // argument of the details fragment.
                    ReMerchantBusinessDetailsFragment reMerchantBusinessDetailsFragment = ReMerchantBusinessDetailsFragment.newInstance(mobileNumberEditText.getText().toString());
                    replaceFragment(reMerchantBusinessDetailsFragment, R.id.frame_root_container, ReMerchantBusinessDetailsFragment.class.getSimpleName());
                }
            }
        };
    }

    public static ReMerchantEnterMobileFragment newInstance() {
        return new ReMerchantEnterMobileFragment();
    }

}

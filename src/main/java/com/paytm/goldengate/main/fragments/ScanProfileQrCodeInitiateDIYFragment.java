/*
 * Introduces profile QR scanning with an instruction layout. Its button logs an analytics event
 * and then replaces the root container with a scanner fragment. The user type given to newInstance
 * travels in the arguments bundle into whichever scanner is chosen. The choice is made at click
 * time, by probing whether the on-device QR barcode detector is usable.
 */
package com.paytm.goldengate.main.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;

import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;
import com.paytm.goldengate.R;
import com.paytm.goldengate.onBoardMerchant.zxing.QRCodeScanUsingZxingFragment;
import com.paytm.goldengate.utilities.Utils;

public class ScanProfileQrCodeInitiateDIYFragment extends BaseFragment implements View.OnClickListener {
    private Button btnActivate;

    /**
     * Instances must be built here, because startProfileQRScanning reads "user_type" from
     * getArguments() and needs the bundle set by setArguments.
     */
    public static ScanProfileQrCodeInitiateDIYFragment newInstance(String userType) {

        ScanProfileQrCodeInitiateDIYFragment mScanProfileQrCodeInitiateFragment = new ScanProfileQrCodeInitiateDIYFragment();
        Bundle args = new Bundle();
        args.putString("user_type", userType);
        mScanProfileQrCodeInitiateFragment.setArguments(args);
        return mScanProfileQrCodeInitiateFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mRootView = inflater.inflate(R.layout.scan_qr_initiate_for_diy_agent, container, false);
        return mRootView;
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        //resize window for soft input
        getActivity().getWindow().setSoftInputMode (WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        setTitleWithUp("");
        Utils.pushDataToDataLayer(getActivity(), "how-to-scan-profile-qr");

        initUI();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onStop() {
        // Closes any open soft keyboard when the screen leaves view, before the superclass stop
        // runs.
        Utils.hideKeyboard(getActivity());
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     Initialize UI
     */
    private void initUI() {
        // The button is looked up through the activity's view tree rather than getView(), so it
        // finds a view with this id anywhere in the activity.
        btnActivate=(Button)getActivity().findViewById(R.id.fragment_scan_qr_btn);
        btnActivate.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.fragment_scan_qr_btn){
            Utils.sendCustomEventWithMapNew("custom_event", "general", "scan_profile_qr_procced_clicked", "", "how-to-scan-profile-qr", getActivity());
            startProfileQRScanning();
        }
    }

    /**
     if phone support QRCODE Scanning then opens google qr scanner or using zxing
     */
    private void startProfileQRScanning(){
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        BarcodeDetector detector =
                new BarcodeDetector.Builder(getActivity())
                        .setBarcodeFormats(Barcode.QR_CODE)
                        .build();

        BaseFragment mBaseFragment;
        // If the native QR detector is usable on this device, the Mobile Vision scanner fragment
        // is used. Otherwise the zxing-based scanner is used, with its boolean flag set to true.
        if(detector.isOperational()){
            mBaseFragment = ScanProfileQrCodeFragment.newInstance(getArguments().getString("user_type"));
        }else{
            mBaseFragment = QRCodeScanUsingZxingFragment.newInstance(getArguments().getString("user_type"), true);
        }
        // The detector is built only to probe availability, so it is released before navigating.
        detector.release();

        // The back-stack entry lets back return to this instruction screen.
        // commitAllowingStateLoss commits even after the activity has saved its state, accepting
        // that the change may be lost on restore.
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.replace(R.id.frame_root_container, mBaseFragment).commitAllowingStateLoss();
    }
}

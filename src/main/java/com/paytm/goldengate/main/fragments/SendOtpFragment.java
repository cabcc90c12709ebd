/*
 * Configures the shared send-OTP screen of AbsBaseSendOTPFragment by answering its hooks with
 * fixed visibilities, texts and listeners. The Aadhaar, sub-header, know-more and suggestion views
 * are hidden, while the cancel button, scan button and mobile input are shown. The header,
 * proceed, cancel and scan labels come from string resources. The proceed, cancel and scan
 * listeners are this fragment, so their clicks arrive in onClick, which handles the scan and
 * cancel ids.
 */
package com.paytm.goldengate.main.fragments;

import android.view.View;

import com.paytm.goldengate.R;
import com.paytm.goldengate.network.IDataModel;
import com.paytm.goldengate.utilities.Utils;

public class SendOtpFragment extends AbsBaseSendOTPFragment {

    @Override
    protected int getAadhaarAddressLayoutVisibility() {
        return View.GONE;
    }

    @Override
    protected int getCancelVisibility() {
        return View.VISIBLE;
    }

    @Override
    protected int getScanVisibility() {
        return View.VISIBLE;
    }

    @Override
    protected int getMobileInputVisibility() {
        return View.VISIBLE;
    }

    @Override
    protected String getScreenHeaderText() {
        return null;
    }

    @Override
    protected String getSubHeaderText() {
        return null;
    }

    @Override
    protected int getSubHeaderVisibility() {
        return View.GONE;
    }

    @Override
    protected String getMobileHint() {
        return null;
    }

    @Override
    protected int getAadhaarLayoutVisibility() {
        return View.GONE;
    }

    @Override
    protected int getAadhaarNumberVisibility() {
        return View.GONE;
    }

    @Override
    protected String getAadhaarAddress() {
        return null;
    }

    @Override
    protected String getAadhaarNumber() {
        return null;
    }

    @Override
    protected String getGuardianName() {
        return null;
    }

    @Override
    protected int getKnowMoreVisibility() {
        return View.GONE;
    }

    @Override
    protected int getSuggestionVisibility() {
        return View.GONE;
    }

    @Override
    protected int getSubScreenHeaderVisibility() {
        return View.GONE;
    }

    @Override
    protected String getSubScreenHeaderText() {
        return null;
    }

    @Override
    protected String getActionBarTitle() {
        return null;
    }

    @Override
    protected void sendOtp(String mobile) {

    }

    @Override
    protected View.OnClickListener getKnowMoreClickListener() {
        return null;
    }

    @Override
    protected View.OnClickListener getProceedClickListener() {
        // Returning this sends proceed clicks to onClick below; a view id matching neither case in
        // its switch passes through with no action.
        return this;
    }

    @Override
    protected View.OnClickListener getCancelClickListener() {
        return this;
    }

    @Override
    protected View.OnClickListener getScanClickListener() {
        return this;
    }

    @Override
    protected String getHeaderText() {
        // getResources throws IllegalStateException while the fragment is not attached, so the
        // base class must ask for these texts only while attached.
        return getResources().getString(R.string.kyc_header);
    }

    @Override
    protected String getProceedButtonText() {
        return getResources().getString(R.string.proceed);
    }

    @Override
    protected String getCancelText() {
        return getResources().getString(R.string.cancel);
    }

    @Override
    protected String getScanText() {
        return getResources().getString(R.string.scan_profile_qr_code);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.base_fragment_mobile_number_scan_tv: {
                // Requires an arguments bundle holding "user_type"; the value, which may be null
                // if the key is absent, is passed unchanged to startProfileQRScanning.
                startProfileQRScanning(getArguments().getString("user_type"));
                break;
            }
            case R.id.base_fragment_send_otp_tv_cancel: {
                // Cancel does not pop this fragment itself; it leaves the next screen to
                // Utils.openNextFragment with the host activity.
                Utils.openNextFragment(getActivity());
                break;
            }
        }
    }

    @Override
    public void onResponse(IDataModel iDataModel) {

    }
}

/*
 * Supplies the KYC-specific pieces of a terms-and-conditions screen to its base class: the title,
 * visibilities, the request for the terms text and the click listeners. newInstance stores the
 * mobile number, user type, state, upgrade flag and a JSON string as arguments. getTncRequest and
 * onClick read those arguments back. When the user agrees, the fragment swaps itself for an OTP
 * validation fragment carrying the same data.
 */
package com.paytm.goldengate.main.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.paytm.goldengate.R;
import com.paytm.goldengate.network.GGServerRequest;
import com.paytm.goldengate.network.RequestCreator;
import com.paytm.goldengate.utilities.Utils;

public class CustomerKycTnCFragment extends AbsBaseTncFragment {

    /**
     * getTncRequest and onClick read getArguments() without a null check, so instances must be
     * built through this factory.
     */
    public static CustomerKycTnCFragment newInstance(String mobileNo, String userRoleName, String mState, boolean isMobileUpgrade, String jsonString) {
        CustomerKycTnCFragment customerKycTnCFragment = new CustomerKycTnCFragment();
        Bundle bundle = new Bundle();
        bundle.putString("user_mobile", mobileNo);
        bundle.putString("user_type", userRoleName);
        bundle.putString("state", mState);
        bundle.putBoolean("isMobileUpgrade", isMobileUpgrade);
        bundle.putString("json_string", jsonString);
        customerKycTnCFragment.setArguments(bundle);
        return customerKycTnCFragment;
    }


    @Override
    protected String getActionBarTitle() {
        return getString(R.string.verify_mobile_title);
    }

    @Override
    protected String getTitleText() {
        return null;
    }

    @Override
    protected int getSkipTncVisibility() {
        return View.GONE;
    }

    @Override
    protected GGServerRequest getTncRequest() {
        // "KYC" is passed both as the flow name and as the key for looking up the solution type,
        // together with the stored user type.
        return RequestCreator.getInstance().getTermsAndConditionDataRequestNew(
                getContext(), getArguments().getString("user_type"), "KYC", Utils.getSolutionType(getActivity(), getArguments().getString("user_type"), "KYC"));
    }


    @Override
    protected View.OnClickListener getProceedClickListener() {
        // The fragment itself is returned as the listener, so proceed, skip and IVR clicks all
        // reach onClick. There, only the contact number and agree button ids lead to any action.
        return this;
    }

    @Override
    protected View.OnClickListener getSkipClickListener() {
        return this;
    }

    @Override
    protected int getHeaderLayoutVisibility() {
        return View.VISIBLE;
    }

    @Override
    protected View.OnClickListener getIvrClickListener() {
        return this;
    }


    @Override
    public void onStart() {
        super.onStart();

    }


    /**
     * Open dialer with the T&C contact number.
     */
    private void openDialer() {
        Intent in = new Intent(Intent.ACTION_DIAL);
        // ACTION_DIAL only fills in the number in the dialer, and the user still has to place the
        // call.
        in.setData(Uri.parse("tel:" + getString(R.string.agent_tnc_contact_no)));
        startActivity(in);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_contact_no:
                openDialer();
                break;
            case R.id.agreed_btn:
                Utils.sendCustomEventWithMapNew("custom_event", "lead_creation", "tnc_accept_clicked", "", "lead-creation-tnc", getActivity());
                // The arguments are passed in the order mobile, state, user type, which differs
                // from the order newInstance uses to store them.
                ValidateOtpMobileFragment validateOtpMobileFragment = ValidateOtpMobileFragment.newInstance(getArguments().getString("user_mobile"), getArguments().getString("state"), getArguments().getString("user_type"), true, getArguments().getString("json_string"));
                FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                // Adding to the back stack lets back return to this terms screen.
                // commitAllowingStateLoss commits even after state was saved, so the swap can be
                // lost if the activity is recreated.
                ft.addToBackStack(null);
                ft.replace(R.id.frame_root_container, validateOtpMobileFragment).commitAllowingStateLoss();
                break;
        }
    }
}

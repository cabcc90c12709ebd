/*
 * Shows a terms-and-conditions screen in a business QR-code flow and then hands off to mobile OTP
 * validation. newInstance packs the merchant, mobile, lead, profile and signatory values into the
 * fragment arguments. The base class uses the overrides here to hide the header and skip views,
 * title the action bar and fetch the terms. onClick reads the same argument keys back and opens
 * ValidateOtpMobileFragment in the root container. The agree and skip buttons differ only in the
 * boolean flag they pass and in how the transaction is committed.
 */
package com.paytm.goldengate.onBoardMerchant.fragments;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;

import com.paytm.goldengate.R;
import com.paytm.goldengate.main.fragments.AbsBaseTncFragment;
import com.paytm.goldengate.main.fragments.ValidateOtpMobileFragment;
import com.paytm.goldengate.network.GGServerRequest;
import com.paytm.goldengate.network.RequestCreator;
import com.paytm.goldengate.network.models.BusinessProfileModel;

public class BusinessQrCodeTnCFragment extends AbsBaseTncFragment {
    private BusinessProfileModel businessProfileModel;
    /**
     * Stays null unless a click finds a non-empty solution_lead_id argument, so the OTP screen can
     * receive a null lead id.
     */
    private String mLeadId;

    public BusinessQrCodeTnCFragment() {
    }

    /**
     * The argument keys written here must match those read in getTncRequest and onClick, or those
     * reads return null or false.
     */
    public static BusinessQrCodeTnCFragment newInstance(String merchant_id, String mobile_number, String type,
                                                        String state, boolean isMobilUpgrade, String entityType, BusinessProfileModel mbusinessProfileModel, String leadId, boolean authorizedSignatory) {
        BusinessQrCodeTnCFragment fragment = new BusinessQrCodeTnCFragment();
        Bundle args = new Bundle();
        args.putString("user_mobile", mobile_number);
        args.putString("user_type", type);
        args.putString("state", state);
        args.putString("merchant_id", merchant_id);
        args.putString("entityType", entityType);
        args.putBoolean("isMobileUpgrade", isMobilUpgrade);
        args.putSerializable("BusinessProfileModel", mbusinessProfileModel);
        args.putString("solution_lead_id", leadId);
        args.putBoolean("authorizedSignatory",authorizedSignatory);
        fragment.setArguments(args);
        return fragment;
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
    protected View.OnClickListener getProceedClickListener() {
        // Returning this for both listeners means onClick below handles the agree and skip
        // buttons, telling them apart by view id.
        return this;
    }

    @Override
    protected View.OnClickListener getSkipClickListener() {
        return this;
    }

    @Override
    protected GGServerRequest getTncRequest() {
        // The terms are fetched for the "Merchant" category, narrowed by the entity type and user
        // type stored in the arguments.
        return RequestCreator.getInstance().getTermsAndConditionRequest(getContext(), "Merchant",getArguments().getString("entityType"),getArguments().getString("user_type"));
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected View.OnClickListener getIvrClickListener() {
        return null;
    }

    @Override
    protected int getHeaderLayoutVisibility() {
        return View.GONE;
    }

    private void openDialer() {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        // ACTION_DIAL only pre-fills the dialer with the contact number, so the user still places
        // the call.
        intent.setData(Uri.parse("tel:" + getString(R.string.agent_tnc_contact_no)));
        startActivity(intent);
    }

    @TargetApi(23)
    private void requestPermissions() {
        // If CALL_PHONE is not yet granted, this asks for it with request code 123 and returns
        // without dialing, so the dialer opens only when the permission was already held.
        int hasPermission = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE);
        if (hasPermission != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 123);
            return;
        }
        openDialer();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.agreed_btn) {
            businessProfileModel = (BusinessProfileModel) getArguments().getSerializable("BusinessProfileModel");
            // The null check plus isEmpty means an empty lead id leaves mLeadId unchanged instead
            // of passing "" on.
            if (getArguments().getString("solution_lead_id") != null && !TextUtils.isEmpty(getArguments().getString("solution_lead_id"))) {
                mLeadId = getArguments().getString("solution_lead_id");
            }
            // Agree path: it passes false as the eighth flag and goes through the base
            // replaceFragment helper, with true as its last argument.
            replaceFragment(ValidateOtpMobileFragment.newInstance(getArguments().getString("user_mobile"),
                    getArguments().getString("state"), getArguments().getString("user_type"), true,
                    getArguments().getString("entityType"), businessProfileModel, mLeadId,false, getArguments().getString("merchant_id"),getArguments().getBoolean("authorizedSignatory")),
                    R.id.frame_root_container, true);
        } else if (id == R.id.skipTnc) {
            businessProfileModel = (BusinessProfileModel) getArguments().getSerializable("BusinessProfileModel");
            if (getArguments().getString("solution_lead_id") != null && !TextUtils.isEmpty(getArguments().getString("solution_lead_id"))) {
                mLeadId = getArguments().getString("solution_lead_id");
            }
            // Skip path: it builds the same OTP screen but passes true as the eighth flag.
            Fragment fragment = ValidateOtpMobileFragment.newInstance(getArguments().getString("user_mobile"),
                    getArguments().getString("state"), getArguments().getString("user_type"), true,
                    getArguments().getString("entityType"), businessProfileModel, mLeadId,true,
                    getArguments().getString("merchant_id"),getArguments().getBoolean("authorizedSignatory"));
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            // The back stack entry lets Back return to this screen, and commitAllowingStateLoss
            // avoids an exception if the activity state was already saved.
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.replace(R.id.frame_root_container, fragment).commitAllowingStateLoss();
        }
    }
}

/*
 * Shows the merchant terms-and-conditions screen and, when the user proceeds, opens the OTP
 * validation screen with the same arguments. getInstance stores eleven values in the argument
 * bundle under fixed keys. getTncRequest reads three of those keys to build the terms request. The
 * proceed listener reads every key back and passes the values to
 * MerchantValidateOTPFragment.getInstance in the same order. The skip button and header are
 * hidden, and the skip and IVR listeners are null.
 */
package com.paytm.goldengate.merchantBusinessSolution.view;

import android.os.Bundle;
import android.view.View;

import com.paytm.goldengate.R;
import com.paytm.goldengate.main.fragments.AbsBaseTncFragment;
import com.paytm.goldengate.merchantBusinessSolution.data.CreateMerchantRequestModel;
import com.paytm.goldengate.network.GGServerRequest;
import com.paytm.goldengate.network.RequestCreator;
import com.paytm.goldengate.network.models.BusinessProfileModel;
import com.paytm.goldengate.utilities.MultiClickManager;

public class MerchantTncFragment extends AbsBaseTncFragment {

    public MerchantTncFragment() {
        // required empty constructor
    }

    /**
     * Key names here must match the keys read in getTncRequest and in the proceed listener.
     * BusinessProfileModel is stored as Serializable and the request model as Parcelable, so each
     * is read back with the matching getter and cast.
     */
    public static MerchantTncFragment getInstance(String mobile, String state, String entityType, String solutionType, String userType, String leadId, String uuid, BusinessProfileModel businessProfileModel, String merchantId, CreateMerchantRequestModel createMerchantRequestModelObj, String merchantSolutionStatus) {
        MerchantTncFragment fragment = new MerchantTncFragment();
        Bundle args = new Bundle();
        args.putString("user_mobile", mobile);
        args.putString("state", state);
        args.putString("entityType", entityType);
        args.putString("solution_type", solutionType);
        args.putString("user_type", userType);
        args.putString("lead_id", leadId);
        args.putString("uuid", uuid);
        args.putSerializable("BusinessProfileModel",businessProfileModel);
        args.putString("merchant_id", merchantId);
        args.putParcelable("createMerchantModel", createMerchantRequestModelObj);
        args.putString("solution_state", merchantSolutionStatus);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The skip control is hidden, which matches the null skip listener returned below.
     */
    @Override
    protected int getSkipTncVisibility() {
        return View.GONE;
    }

    @Override
    protected String getTitleText() {
        return null;
    }

    @Override
    protected String getActionBarTitle() {
        // The action bar shows the verify-mobile title, because the next screen in this flow is
        // OTP entry.
        return getString(R.string.verify_mobile_title);
    }

    @Override
    protected GGServerRequest getTncRequest() {
        // The terms request uses only user_type, entityType and solution_type from the arguments,
        // and passes this fragment as both listener arguments.
        return GGServerRequest.from(getContext(),RequestCreator.getInstance().getTermsAndConditionDataRequest(getContext(), getArguments().getString("user_type"),getArguments().getString("entityType"),getArguments().getString("solution_type")),this,this);
        }

    @Override
    protected View.OnClickListener getSkipClickListener() {
        return null;
    }

    @Override
    protected View.OnClickListener getProceedClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check is keyed on the anonymous listener and the clicked view, so a repeated
                // tap on proceed returns before a second OTP fragment is pushed.
                if (MultiClickManager.INSTANCE.validateIsAlreadyClicked(this, v)) return;

                // Every argument is forwarded unchanged, including solution_state, which the OTP
                // screen later uses to choose its request type.
                replaceFragment(MerchantValidateOTPFragment.getInstance(getArguments().getString("user_mobile"), getArguments().getString("state"), getArguments().getString("entityType"), getArguments().getString("solution_type"), getArguments().getString("user_type")
                        , getArguments().getString("lead_id"), getArguments().getString("uuid"), (BusinessProfileModel) getArguments().getSerializable("BusinessProfileModel"),getArguments().getString("merchant_id"), (CreateMerchantRequestModel) getArguments().getParcelable("createMerchantModel"),getArguments().getString("solution_state"))
                        , R.id.frame_root_container, true);

            }
        };
    }

    @Override
    protected int getHeaderLayoutVisibility() {
        return View.GONE;
    }

    @Override
    protected View.OnClickListener getIvrClickListener() {
        // No action on this screen.
        return null;
    }

    /**
     * Clicks are handled only by the proceed listener, so this callback does nothing.
     */
    @Override
    public void onClick(View view) {

    }

    @Override
    public void onDestroyView() {

        super.onDestroyView();
        // The title is cleared after the base teardown, so the next screen does not keep this
        // screen's action bar title.
        clearTitle();
    }

}

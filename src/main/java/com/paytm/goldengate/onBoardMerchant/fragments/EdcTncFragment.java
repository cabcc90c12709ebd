/*
 * Terms-and-conditions step for EDC mapping, built on the base T&C screen. It hides the skip
 * button and header, supplies no title text and no skip or IVR listeners, and loads the terms for
 * the stored user type, entity type and solution type. Proceeding passes the same argument values
 * to EdcValidateOTPFragment, and destroying the view hides the action-bar title.
 */
package com.paytm.goldengate.onBoardMerchant.fragments;

import android.os.Bundle;
import android.view.View;

import com.paytm.goldengate.R;
import com.paytm.goldengate.main.fragments.AbsBaseTncFragment;
import com.paytm.goldengate.network.GGServerRequest;
import com.paytm.goldengate.network.RequestCreator;
import com.paytm.goldengate.network.models.BusinessProfileModel;
import com.paytm.goldengate.utilities.MultiClickManager;

public class EdcTncFragment extends AbsBaseTncFragment {

    /**
     * kybLeadId is stored under "merchant_id" and state under "state". The proceed handler reads
     * these keys back and passes them positionally to EdcValidateOTPFragment.
     */
    public static EdcTncFragment getInstance(String userMobile, String state, String entityType, String solutionType,
                                             String userType,String leadId, BusinessProfileModel businessProfileModel,String kybLeadId) {

        EdcTncFragment mEdcOtpFragment = new EdcTncFragment();
        Bundle args = new Bundle();
        args.putString("user_mobile", userMobile);
        args.putString("state", state);
        args.putString("entityType", entityType);
        args.putString("solution_type", solutionType);
        args.putString("user_type", userType);
        args.putString("lead_id",leadId);
        args.putSerializable("BusinessProfileModel",businessProfileModel);
        args.putString("merchant_id",kybLeadId);
        mEdcOtpFragment.setArguments(args);

        return mEdcOtpFragment;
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
    protected View.OnClickListener getSkipClickListener() {
        return null;
    }

    @Override
    protected int getHeaderLayoutVisibility() {
        return View.GONE;
    }

    @Override
    protected View.OnClickListener getIvrClickListener() {
        return null;
    }

    @Override
    protected String getActionBarTitle() {
        return getString(R.string.verify_mobile_title);
    }

    @Override
    protected GGServerRequest getTncRequest() {
        // This overload takes the fragment as both listeners for the terms request.
        return  GGServerRequest.from(getContext(), RequestCreator.getInstance().getTermsAndConditionDataRequest(getContext(),
                getArguments().getString("user_type"), getArguments().getString("entityType"),
                getArguments().getString("solution_type")), this, this);
    }

    @Override
    protected View.OnClickListener getProceedClickListener() {
          return new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                  // Returns early when MultiClickManager reports the view as already clicked, so a
                  // repeat tap pushes nothing.
                  if (MultiClickManager.INSTANCE.validateIsAlreadyClicked(this,v)) return;
                  replaceFragment(EdcValidateOTPFragment.getInstance(getArguments().getString("user_mobile"),
                          getArguments().getString("state"),
                          getArguments().getString("entityType"),
                          getArguments().getString("solution_type"),
                          getArguments().getString("user_type"),
                          getArguments().getString("lead_id"),
                          (BusinessProfileModel) getArguments().getSerializable("BusinessProfileModel"),
                          getArguments().getString("merchant_id")), R.id.frame_root_container, true);
              }
          };
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Hides the action-bar title after the base teardown has run.
        hideGGActionBarTitle();
    }
}

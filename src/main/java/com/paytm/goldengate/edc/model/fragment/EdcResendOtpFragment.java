/*
 * Shows a screen with two actions for an EDC lead: resend the SMS OTP, or finish the mapping. Both
 * actions send a Volley request with this fragment as the listener. onResponse tells the replies
 * apart by their model type. A finish-mapping reply with HTTP 200 replaces the root container with
 * EdcSuccessFragment, built from the same arguments this fragment received. Any other
 * finish-mapping reply, and every resend reply, ends in an alert dialog.
 */
package com.paytm.goldengate.edc.model.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.android.volley.Response;
import com.paytm.goldengate.R;
import com.paytm.goldengate.edc.model.EdcCreateLeadResponseModel;
import com.paytm.goldengate.edc.model.EdcResendOtpModel;
import com.paytm.goldengate.main.fragments.GGBaseFragment;
import com.paytm.goldengate.network.GoldenGateVolley;
import com.paytm.goldengate.network.IDataModel;
import com.paytm.goldengate.network.RequestCreator;
import com.paytm.goldengate.network.models.BusinessProfileModel;
import com.paytm.goldengate.onBoardMerchant.beanData.EdcMerchantRequestModel;
import com.paytm.goldengate.onBoardMerchant.fragments.EdcSuccessFragment;
import com.paytm.goldengate.utilities.CustomDialog;
import com.paytm.goldengate.utilities.MultiClickManager;
import com.paytm.goldengate.utilities.Utils;

public class EdcResendOtpFragment extends GGBaseFragment implements View.OnClickListener, Response.Listener<IDataModel> {

    /**
     * Both layouts act as buttons; onViewCreated binds them and routes their clicks to onClick,
     * which tells them apart by view id.
     */
    private LinearLayout ll_resend_sms;
    private LinearLayout ll_finish_mapping;


    /**
     * The string keys written here are read back by onClick, resendOTP and showSuccessScreen, so a
     * renamed key must change in all those places.
     */
    public static EdcResendOtpFragment newInstance(String userType, String userMobile, String entityType, String merchantId, String lead_id, String kybLeadId, BusinessProfileModel businessProfileModel) {
        EdcResendOtpFragment edcResendOtpFragment = new EdcResendOtpFragment();
        Bundle args = new Bundle();
        args.putString("user_type", userType);
        args.putString("merchant_id", merchantId);
        args.putString("user_mobile", userMobile);
        args.putString("entityType",entityType);
        args.putString("lead_id",lead_id);
        args.putString("kyb_lead_id",kybLeadId);
        args.putSerializable("BusinessProfileModel",businessProfileModel);
        edcResendOtpFragment.setArguments(args);
        return edcResendOtpFragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.edc_resend_otp_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ll_resend_sms = (LinearLayout) getView().findViewById(R.id.ll_resend_sms);
        ll_finish_mapping = (LinearLayout) getView().findViewById(R.id.ll_finish_mapping);
        ll_resend_sms.setOnClickListener(this);
        ll_finish_mapping.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {

        // If the manager reports this view as already clicked, the tap is dropped, so a double tap
        // does not queue two requests.
        if(MultiClickManager.INSTANCE.validateIsAlreadyClicked(this,view))
            return;

        switch (view.getId()){
            case R.id.ll_resend_sms:
                resendOTP();
                break;
            case R.id.ll_finish_mapping:
                // Connectivity is checked first, so the progress dialog only appears when a
                // request will actually be sent.
                if (Utils.isNetworkAvailable(getActivity())) {
                    showProgressDialog2(getString(R.string.please_wait), false);
                    // The update request carries only the lead id; no other field of the request
                    // model is set here.
                    EdcMerchantRequestModel  edcMerchantRequestModel = new EdcMerchantRequestModel();
                    edcMerchantRequestModel.setLeadId(getArguments().getString("lead_id"));

                    // The fragment is passed as both listeners, so a successful reply comes back
                    // through onResponse as an EdcCreateLeadResponseModel.
                    GoldenGateVolley.getRequestQueue(getActivity()).add
                            (RequestCreator.getInstance(getContext()).updateEdcLead(getContext(), edcMerchantRequestModel)
                                    .listeners(this, this));
                } else {
                    dismissProgressDialog2();
                    // When offline, the alert's button dismisses the dialog and calls
                    // CustomDialog.disableDialog, and no request is made.
                    CustomDialog.showAlert(getContext(), "", getString(R.string.network_error), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            CustomDialog.disableDialog();
                        }
                    });
                }
                break;
        }
    }


    /**
     * Passes every argument of this fragment on to the success screen in the order
     * EdcSuccessFragment.newInstance takes them. The arguments are read before the activity check
     * below.
     */
    void showSuccessScreen() {
        EdcSuccessFragment addMobileNoFragment = EdcSuccessFragment.newInstance(getArguments().getString("user_type"),
                getArguments().getString("user_mobile"),
               getArguments().getString("entityType"),getArguments().getString("merchant_id"),getArguments().getString("lead_id")
                , getArguments().getString("kyb_lead_id"),
                ( BusinessProfileModel) getArguments().getSerializable("BusinessProfileModel"));
        // The reply arrives asynchronously, so the fragment may already be detached; in that case
        // no navigation happens.
        if (getActivity() == null)
            return;
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // The back stack entry is named after EdcSuccessFragment's simple class name, so it can be
        // looked up by that name later.
        fragmentTransaction.addToBackStack(EdcSuccessFragment.class.getSimpleName());
        // commitAllowingStateLoss lets the commit go through even if the activity has already
        // saved its state by the time the network reply arrives.
        fragmentTransaction.replace(R.id.frame_root_container, addMobileNoFragment).commitAllowingStateLoss();
    }

    private void resendOTP() {
        // Unlike the finish path, this request is built through RequestCreator.getInstance()
        // without a context, and the lead id is its only input.
        if (Utils.isNetworkAvailable(getContext())) {
            showProgressDialog2(getString(R.string.please_wait), false);
            GoldenGateVolley.getRequestQueue(getActivity()).add
                    (RequestCreator.getInstance()
                            .resendOtpEDC(getActivity(),
                                    getArguments().getString("lead_id")
                            )
                            .listeners(this, this));
        } else {
            CustomDialog.showAlert(getContext(), getString(R.string.error),
                    getString(R.string.network_error));
            hideProgressDialog2();
        }
    }

    @Override
    public void onResponse(IDataModel response) {
        // The progress dialog is hidden first, whichever of the two requests this reply belongs
        // to.
        hideProgressDialog2();
        if (response instanceof EdcCreateLeadResponseModel) {
            EdcCreateLeadResponseModel edcCreateLeadResponseModel = (EdcCreateLeadResponseModel) response;
            // Only an HTTP status of exactly 200 counts as success. For example, a 201 or a 400
            // falls through to the message alert below.
            if(edcCreateLeadResponseModel.httpStatusCode==200)
                showSuccessScreen();
            else {
                // The server's display message is shown when it is non-empty; otherwise the
                // generic default error is shown.
                if (!TextUtils.isEmpty(edcCreateLeadResponseModel.getDisplayMessage())) {
                    CustomDialog.showAlert(getContext(), "", edcCreateLeadResponseModel.getDisplayMessage());
                    CustomDialog.disableDialog();
                } else {
                    CustomDialog.showAlert(getContext(), "", getString(R.string.default_error));
                    CustomDialog.disableDialog();
                }
            }
        }else if(response instanceof EdcResendOtpModel){
            EdcResendOtpModel edcResendOtpModel = (EdcResendOtpModel) response;
            if (!TextUtils.isEmpty(edcResendOtpModel.getDisplayMessage())) {
                CustomDialog.showAlert(getContext(), "", edcResendOtpModel.getDisplayMessage());
                CustomDialog.disableDialog();
            } else {
                CustomDialog.showAlert(getContext(), "", getString(R.string.default_error));
                CustomDialog.disableDialog();
            }
        }

    }
}

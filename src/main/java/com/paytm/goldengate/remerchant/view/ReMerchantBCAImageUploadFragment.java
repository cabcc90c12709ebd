/*
 * Photo step of the merchant revisit for the BCA subtype, built on the dynamic image-upload base
 * with a fixed list of three photos and constant answers for most base hooks. Its create-merchant
 * request sends the JSON from the base's getJsonString, starting from the "jsonString" argument.
 * On a 200 response, mLeadID is set first, then storeImagesLocally saves each captured image with
 * that lead id and starts syncing. If the response carries the solution subtype, a success screen
 * then replaces this one.
 */
package com.paytm.goldengate.remerchant.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;

import com.paytm.goldengate.R;
import com.paytm.goldengate.database.GoldenGateDb;
import com.paytm.goldengate.main.activities.NavigationMainActivity;
import com.paytm.goldengate.main.fragments.AbsDynamicImageUploadFragment;
import com.paytm.goldengate.main.model.ImageTemplates;
import com.paytm.goldengate.network.GGServerRequest;
import com.paytm.goldengate.network.IDataModel;
import com.paytm.goldengate.network.RequestCreator;
import com.paytm.goldengate.network.models.CreateMerchantModel;
import com.paytm.goldengate.remerchant.view.model.BusinessSolutionDetailViewModel;
import com.paytm.goldengate.utilities.Constants;
import com.paytm.goldengate.utilities.CustomDialog;
import com.paytm.goldengate.utilities.GoldenGateSharedPrefs;
import com.paytm.goldengate.utilities.Utils;

import java.util.ArrayList;

public class ReMerchantBCAImageUploadFragment extends AbsDynamicImageUploadFragment {

    /**
     * Lead id from a successful create-merchant response; it is null until then, and
     * storeImagesLocally attaches it to every stored image.
     */
    private String mLeadID;

    public static ReMerchantBCAImageUploadFragment getInstance(String mobDialNumber, String cid, String jsonString, BusinessSolutionDetailViewModel bs_sol) {
        ReMerchantBCAImageUploadFragment imageUploadFragment = new ReMerchantBCAImageUploadFragment();

        Bundle args = new Bundle();
        args.putString("user_mobile", mobDialNumber);
        // The customer id is stored under "merchant_id", and getMerchantCustId reads it from
        // there.
        args.putString("merchant_id", cid);
        // Stored under "jsonString", the key getInitialJson reads.
        args.putString("jsonString", jsonString);
        args.putParcelable("business_sol", bs_sol);
        imageUploadFragment.setArguments(args);
        return imageUploadFragment;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.capture_photos);
    }

    @Override
    protected boolean needsShowHideRequest() {
        return false;
    }

    @Override
    protected boolean hasChecklist() {
        return false;
    }

    @Override
    protected SpannableString getChecklistText() {
        return null;
    }

    @Override
    protected boolean canCreateMerchant() {
        return true;
    }

    @Override
    protected boolean isDataReady() {
        return false;
    }

    @Override
    protected void showLoadingState() {

    }

    @Override
    protected boolean handleResponseData(IDataModel response, ArrayList<AbsDynamicImageUploadFragment.ImageInfo> imageList) {
        return false;
    }

    @Override
    protected void setupImageList(ArrayList<AbsDynamicImageUploadFragment.ImageInfo> imageList) {
        // Three images in fixed order, all with view type 0.
        imageList.add(new AbsDynamicImageUploadFragment.ImageInfoBuilder().viewType(0)
                .template(ImageTemplates.SHOP_FRONT_PHOTO).build());
        imageList.add(new AbsDynamicImageUploadFragment.ImageInfoBuilder().viewType(0)
                .template(ImageTemplates.MERCHANDISE_PHOTO_1).build());
        imageList.add(new AbsDynamicImageUploadFragment.ImageInfoBuilder().viewType(0)
                .template(ImageTemplates.MERCHANDISE_PHOTO_2).build());
    }

    @Override
    protected GGServerRequest buildCreateMerchantRequest() {
        // Built without the fragment being passed as a callback, unlike the questions screen's
        // request.
        GGServerRequest req = GGServerRequest.from(getContext(),
                RequestCreator.getInstance().createMerchantRequestForRemerchant(getContext(),
                        getJsonString()
                )
        );
        return req;
    }

    @Override
    protected String getInitialJson() {
        return getArguments().getString("jsonString");
    }

    @Override
    protected String getOwnerId() {
        return "revisit_merchant";
    }

    @Override
    protected void onCancelRequested() {
        // Finishes the current activity, then opens the main navigation activity with
        // FLAG_ACTIVITY_CLEAR_TOP, which clears activities above an existing instance of it.
        getActivity().finish();
        Intent activityIntent = new Intent(getActivity(), NavigationMainActivity.class);
        activityIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(activityIntent);
    }

    @Override
    protected String getCompanyId() {
        return "INDIVIDUAL";
    }

    @Override
    protected String getDocumentId() {
        // The merchant mobile number serves as the document id under which images are stored and
        // their status updated.
        return getArguments().getString("user_mobile");
    }

    @Override
    protected String getMerchantCustId() {
        return getArguments().getString("merchant_id");
    }

    @Override
    protected String getLeadId2() {
        return mLeadID;
    }

    @Override
    protected String getStatusFilter() {
        return getArguments().getString("kyb_lead_id");
    }


    @Override
    public void onClick(View v) {
        // The base class handles the click first; the analytics event is sent afterwards.
        super.onClick(v);
        Utils.sendCustomEventWithNewMapForRevisitMerchant("documents_upload_click",
                "revisits-document-upload", getContext());
    }

    @Override
    protected void storeImagesLocally() {
        // For each entry, element 0 is stored as the image, and element 1 gets merchantCustId and
        // leadId appended. Example: "x" with customer 123 and lead L1 becomes
        // "x&merchantCustId=123&leadId=L1".
        for (String firstImageData[] : getImageViewData()) {
            String merchantLeadId = firstImageData[1] + "&merchantCustId=" + getMerchantCustId();
            merchantLeadId = merchantLeadId + "&leadId=" + getLeadId2();
            // An encryption preference of "true" in any case stores with flag 1, otherwise 0; the
            // other arguments are identical.
            if ("true".equalsIgnoreCase(GoldenGateSharedPrefs.INSTANCE.getImageEncryption(getActivity()))) {
                GoldenGateDb.getInstance(getContext()).storeImage(Constants.USER_TYPE_MERCHANT,
                        firstImageData[0], merchantLeadId, getDocumentId(),
                        GoldenGateSharedPrefs.INSTANCE.getUserId(getContext()),
                        0, getCompanyId(), getOwnerId(), 1, "bca", getLeadId2());
            } else {
                GoldenGateDb.getInstance(getContext()).storeImage(Constants.USER_TYPE_MERCHANT,
                        firstImageData[0], merchantLeadId, getDocumentId(),
                        GoldenGateSharedPrefs.INSTANCE.getUserId(getContext()),
                        0, getCompanyId(), getOwnerId(), 0, "bca", getLeadId2());
            }
        }
        // The status is updated for this document and user, and sync starts only if at least one
        // row changed.
        int updatedRows = GoldenGateDb.getInstance(getContext()).updateImageStatus(getDocumentId(), Constants.USER_TYPE_MERCHANT,
                GoldenGateSharedPrefs.INSTANCE.getUserId(getContext()));
        if (updatedRows > 0) {
            startSyncService();
        }
    }

    @Override
    public void onResponse(IDataModel response) {
        hideProgressDialog2();
        if (response instanceof CreateMerchantModel) {
            CreateMerchantModel createMerchantModel = (CreateMerchantModel) response;
            if (createMerchantModel.volleyError == null) {
                if (createMerchantModel.getStatusCode() == 200) {
                    // Must be set before storeImagesLocally, since each stored record carries this
                    // lead id.
                    mLeadID = createMerchantModel.getLeadId();
                    storeImagesLocally();
                    // Called unconditionally, even though storeImagesLocally may already have
                    // started the sync service.
                    startSyncService();
                    // The success screen replaces this one only when the business_sol argument and
                    // its subtype are both present; otherwise the fragment stays visible.
                    if (getArguments().getParcelable("business_sol") != null) {
                        BusinessSolutionDetailViewModel businessSolutionDetailViewModel = getArguments().getParcelable("business_sol");
                        if (businessSolutionDetailViewModel.getSolutionSubType() != null) {
                            replaceFragment(RemerchantSuccessFragment.newInstance(businessSolutionDetailViewModel.getSolutionSubType()), R.id.frame_root_container,
                                    null);
                        }
                    }
                } else if (!TextUtils.isEmpty(createMerchantModel.getMessage())) {
                    CustomDialog.showAlert(getContext(), "",
                            createMerchantModel.getMessage());
                    CustomDialog.disableDialog();
                } else {
                    CustomDialog.showAlert(getContext(), "",
                            getString(R.string.default_error));
                    CustomDialog.disableDialog();
                }

            } else {
                // error case
                CustomDialog.showAlert(getContext(), "",
                        getString(R.string.default_error));
                CustomDialog.disableDialog();
            }

        } else {
            // Any other response type goes to the base class's handling.
            super.onResponse(response);
        }

    }

    @Override
    protected void onFinishSubmission() {
    }

}

/*
 * Runs the photo-capture step of the revisit-merchant flow on top of the generic dynamic image
 * upload fragment. Its factory puts the mobile number, merchant customer id, initial JSON payload
 * and chosen business solution into the arguments, and the overrides hand these to the base class.
 * When a create-merchant response with status 200 arrives, the returned lead id is kept, the
 * captured images are queued in the local database under that lead, and the sync service is
 * started. The success screen is then shown. Other outcomes show an alert with the server message
 * or a default error.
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

public class ReMerchantImageUploadFragment extends AbsDynamicImageUploadFragment {

    /**
     * Lead id from the create-merchant response. It is null until onResponse sees status 200, and
     * getLeadId2 returns it while images are being stored.
     */
    private String mLeadID;

    /**
     * The argument keys must match the getters below. "user_mobile" is returned as the document
     * id, "merchant_id" as the merchant customer id and "jsonString" as the initial JSON.
     * "business_sol" decides the success screen.
     */
    public static ReMerchantImageUploadFragment getInstance(String mobileNumber, String merchantId, String initialPostData, BusinessSolutionDetailViewModel businessSolutionDetailViewModel) {
        ReMerchantImageUploadFragment fragment = new ReMerchantImageUploadFragment();
        Bundle bundle = new Bundle();
        bundle.putString("user_mobile", mobileNumber);
        bundle.putString("merchant_id", merchantId);
        bundle.putString("jsonString", initialPostData);
        bundle.putParcelable("business_sol", businessSolutionDetailViewModel);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * getInstance stores nothing under "kyb_lead_id", so fragments built by it get null here.
     */
    @Override
    protected String getStatusFilter() {
        return getArguments().getString("kyb_lead_id");
    }

    @Override
    protected String getLeadId2() {
        return mLeadID;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.capture_photos);
    }

    @Override
    protected String getOwnerId() {
        // The fixed owner and company tags are written with every image row in storeImagesLocally.
        return "revisit_merchant";
    }

    @Override
    protected String getCompanyId() {
        return "INDIVIDUAL";
    }

    @Override
    protected String getMerchantCustId() {
        return getArguments().getString("merchant_id");
    }

    @Override
    protected String getDocumentId() {
        // The merchant's mobile number serves as the document id. It goes into every stored image
        // row and selects the rows in updateImageStatus.
        return getArguments().getString("user_mobile");
    }

    @Override
    protected String getInitialJson() {
        return getArguments().getString("jsonString");
    }

    @Override
    protected boolean handleResponseData(IDataModel model, ArrayList<ImageInfo> imageInfo) {
        return false;
    }

    /**
     * The order of these calls sets the order of the photo slots. All five slots use view type 0,
     * and only the two merchandise photos are marked optional.
     */
    @Override
    protected void setupImageList(ArrayList<ImageInfo> imageInfos) {
        imageInfos.add(new ImageInfoBuilder().viewType(0).template(ImageTemplates.SHOP_FRONT_PHOTO).build());
        imageInfos.add(new ImageInfoBuilder().viewType(0).template(ImageTemplates.PAYTM_ACCEPTED_HERE_STICKER).build());
        imageInfos.add(new ImageInfoBuilder().viewType(0).template(ImageTemplates.QR_STICKER_PHOTO).build());
        imageInfos.add(new ImageInfoBuilder().viewType(0).template(ImageTemplates.MERCHANDISE_PHOTO_1_OPTIONAL).optional(true).build());
        imageInfos.add(new ImageInfoBuilder().viewType(0).template(ImageTemplates.MERCHANDISE_PHOTO_2_OPTIONAL).optional(true).build());
    }

    @Override
    protected boolean hasChecklist() {
        return false;
    }

    @Override
    protected boolean canCreateMerchant() {
        return true;
    }

    protected boolean isSkipVisible() {
        return false;
    }

    protected void onSkip() {
    }

    @Override
    protected boolean isDataReady() {
        return false;
    }

    @Override
    protected void showLoadingState() {
    }

    @Override
    protected SpannableString getChecklistText() {
        return null;
    }

    @Override
    protected boolean needsShowHideRequest() {
        return false;
    }

    /**
     * Each entry from getImageViewData is a string array. Index 0 is passed straight to
     * storeImage, and index 1 is used as a URL. Two query parameters are added to the URL, for
     * example "u?a=1" becomes "u?a=1&merchantCustId=M&leadId=L". The lead id must therefore
     * already be set, which onResponse does before calling this.
     */
    @Override
    protected void storeImagesLocally() {
        ArrayList<String[]> imageViewData = getImageViewData();
        for (String[] info : imageViewData) {

            String imageUrl = info[1];
            imageUrl = imageUrl + "&merchantCustId=" + getMerchantCustId();
            imageUrl = imageUrl + "&leadId=" + getLeadId2();
            // The image-encryption preference is compared case-insensitively with "true" and
            // chooses 1 or 0 as the ninth storeImage argument. That is the only difference between
            // the two calls.
            if ("true".equalsIgnoreCase(GoldenGateSharedPrefs.INSTANCE.getImageEncryption(getActivity())))
                GoldenGateDb.getInstance(getContext()).storeImage(Constants.USER_TYPE_MERCHANT, info[0], imageUrl , getDocumentId(), GoldenGateSharedPrefs.INSTANCE.getUserId(getContext()), 0, getCompanyId(), getOwnerId(), 1, "payments", getLeadId2());
            else
                GoldenGateDb.getInstance(getContext()).storeImage(Constants.USER_TYPE_MERCHANT, info[0], imageUrl, getDocumentId(), GoldenGateSharedPrefs.INSTANCE.getUserId(getContext()), 0, getCompanyId(), getOwnerId(), 0, "payments", getLeadId2());
        }
        // updateImageStatus works on the rows for this document id, the merchant user type and the
        // logged-in user. The sync service starts only when the returned count is positive.
        int count = GoldenGateDb.getInstance(getContext()).updateImageStatus(getDocumentId(), Constants.USER_TYPE_MERCHANT, GoldenGateSharedPrefs.INSTANCE.getUserId(getContext()));
        if (count > 0) {
            startSyncService();
        }
    }

    @Override
    protected void onFinishSubmission() {
    }

    @Override
    protected GGServerRequest buildCreateMerchantRequest(){
        // The request body is the JSON from getJsonString(), wrapped by the remerchant-specific
        // request builder.
        return GGServerRequest.from(getContext(), RequestCreator.getInstance().createMerchantRequestForRemerchant(getContext(), getJsonString()));
    }

    /**
     * Closes the hosting activity and opens NavigationMainActivity with FLAG_ACTIVITY_CLEAR_TOP.
     * If an instance is already in the task, that flag brings it forward and drops the activities
     * above it.
     */
    @Override
    protected void onCancelRequested() {
        getActivity().finish();
        Intent intent = new Intent(getActivity(), NavigationMainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);

    }

    @Override
    public void onClick(View v) {
        // The base handling runs first. Then every click routed here logs the document-upload
        // event, whichever view was tapped.
        super.onClick(v);
          Utils.sendCustomEventWithNewMapForRevisitMerchant("documents_upload_click", "revisits-document-upload", getContext());
    }

    @Override
    public void onResponse(IDataModel responseModel) {
        // The progress dialog is hidden for every response type, before the response is sent to
        // the right handler.
        hideProgressDialog2();
        if (responseModel instanceof CreateMerchantModel){
            CreateMerchantModel createMerchantModel = (CreateMerchantModel) responseModel;
            if (createMerchantModel.volleyError == null){
                if (createMerchantModel.getStatusCode() == 200){
                    // The lead id has to be stored before storeImagesLocally, which writes it into
                    // each image URL and database row.
                    mLeadID  = createMerchantModel.getLeadId();
                    storeImagesLocally();
                    startSyncService();
                    // The success screen appears only when a business solution argument exists and
                    // it has a solution subtype. Otherwise the user stays on this screen after the
                    // images are queued.
                    if(getArguments().getParcelable("business_sol") != null){
                        BusinessSolutionDetailViewModel businessSolutionDetailViewModel = getArguments().getParcelable("business_sol");
                        if(businessSolutionDetailViewModel.getSolutionSubType() != null)
                            replaceFragment(RemerchantSuccessFragment.newInstance(businessSolutionDetailViewModel.getSolutionSubType()), R.id.frame_root_container, null);
                    }
                } else {
                    // For a non-200 status, the server's message is shown if it is non-empty,
                    // otherwise the default_error string. A volleyError always leads to the
                    // default error below.
                    if (!TextUtils.isEmpty(createMerchantModel.getMessage())) {
                        CustomDialog.showAlert(getContext(), "", createMerchantModel.getMessage());
                        CustomDialog.disableDialog();
                    } else {
                        CustomDialog.showAlert(getContext(), "", getString(R.string.default_error));
                        CustomDialog.disableDialog();
                    }
                }
            }else{
                CustomDialog.showAlert(getContext(), "", getString(R.string.default_error));
                CustomDialog.disableDialog();
            }
        }else {
            super.onResponse(responseModel);
        }
    }
}

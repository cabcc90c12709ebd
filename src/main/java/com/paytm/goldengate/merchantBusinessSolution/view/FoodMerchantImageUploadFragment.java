/*
 * Adds a multi-page menu photo slot to the merchant image-upload screen, then turns every filled
 * upload view into string rows that are saved to the local image database and queued for sync.
 * getInstance packs the onboarding inputs into fragment arguments, setupImageList appends the menu
 * slot after the parent's slots, and joinSubmissionValues adds "menu" to the parent's list.
 * getImageViewData builds one string array per image from the content layout's children, and
 * storeImagesLocally reads those arrays by fixed index, so both must keep the same element layout.
 * Syncing starts only after the database reports updated image rows.
 */
package com.paytm.goldengate.merchantBusinessSolution.view;

import android.os.Bundle;
import android.view.View;

import com.paytm.goldengate.database.GoldenGateDb;
import com.paytm.goldengate.main.fragments.AbsDynamicImageUploadFragment;
import com.paytm.goldengate.main.model.ImageTemplates;
import com.paytm.goldengate.merchantBusinessSolution.data.CreateMerchantRequestModel;
import com.paytm.goldengate.network.models.BusinessProfileModel;
import com.paytm.goldengate.network.models.MerchantModel;
import com.paytm.goldengate.onBoardMerchant.widget.DynamicImageUploadView;
import com.paytm.goldengate.utilities.Constants;
import com.paytm.goldengate.utilities.GoldenGateSharedPrefs;

import java.util.ArrayList;
import java.util.HashMap;

public class FoodMerchantImageUploadFragment extends MerchantImageUploadFragment {

    /**
     * Every input is stored as a fragment argument so the values survive the framework recreating
     * the fragment; the two model objects go in as Parcelable or Serializable and the position as
     * an int.
     */
    public static FoodMerchantImageUploadFragment getInstance(String userMobile, String merchantId, CreateMerchantRequestModel createMerchantModel,
                                                              String solutionType, String entityType, String userType,
                                                              BusinessProfileModel businessProfileModel, boolean nameMatchStatus, boolean isFromEditAddress, boolean isFromAddNewAddress,
                                                              boolean isFromWarehouseEditAddress, boolean isFromWarehouseAddNewAddress, String leadId, MerchantModel merchantModel, int fragmentPosition) {

        Bundle args = new Bundle();
        FoodMerchantImageUploadFragment fragment = new FoodMerchantImageUploadFragment();
        args.putString("user_mobile", userMobile);
        args.putString("merchant_id", merchantId);
        args.putParcelable("createMerchantModel", createMerchantModel);
        args.putString("user_type", userType);
        args.putString("solution_type", solutionType);
        args.putSerializable("merchant_model", merchantModel);
        args.putString("entityType", entityType);
        args.putSerializable("BusinessProfileModel", businessProfileModel);
        args.putBoolean("nameMatchStatus", nameMatchStatus);
        args.putBoolean("isFromEditAddress", isFromEditAddress);
        args.putBoolean("isFromAddNewAddress", isFromAddNewAddress);
        args.putBoolean("isFromWarehouseEditAddress", isFromWarehouseEditAddress);
        args.putBoolean("isFromWarehouseAddNewAddress", isFromWarehouseAddNewAddress);
        args.putString("lead_id", leadId);
        args.putInt("position", fragmentPosition);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected String joinSubmissionValues() {
        // Adds menu as one more comma-separated entry after whatever the parent returns, so a
        // parent value of "a" becomes "a,menu".
        return super.joinSubmissionValues() + ",menu";
    }

    @Override
    protected void setupImageList(ArrayList<AbsDynamicImageUploadFragment.ImageInfo> imageInfos) {
        super.setupImageList(imageInfos);
        // The menu slot is added after the parent's entries, so it appears last; it accepts
        // several documents, capped at 20 pages.
        imageInfos.add(new AbsDynamicImageUploadFragment.ImageInfoBuilder()
                .viewType(0)
                .template(ImageTemplates.MENU_IMAGE_PHOTO)
                .isMultipleDocAllowed(true)
                .setMaxDocCount(20)
                .build());
    }

    @Override
    public ArrayList<String[]> getImageViewData() {
        ArrayList<String[]> imagesData = new ArrayList<>();
        DynamicImageUploadView dynamicImageUploadView;
        // Only the first getImageCount() children of contentLayout are checked, and children that
        // are not DynamicImageUploadView are skipped.
        for (int i = 0; i < getImageCount(); i++) {
            View view = this.contentLayout.getChildAt(i);
            if (view instanceof DynamicImageUploadView) {
                dynamicImageUploadView = (DynamicImageUploadView) view;
                if (dynamicImageUploadView.isMultipleDocAllowed()) {
                    // A multi-document view yields one array per child of its image container;
                    // index j picks the path, file type and MIME type from parallel lists, so
                    // those lists need at least as many entries as the container has children.
                    for (int j = 0; j < dynamicImageUploadView.getLlImageContainer().getChildCount(); j++) {
                        // This check does not depend on j, so a view with a null path list or null
                        // image adds no rows at all.
                        if (dynamicImageUploadView.getImagePathArrayList() != null && dynamicImageUploadView.getImage() != null) {
                            HashMap<String, String> urlData = new HashMap<>();
                            urlData.put("docId", getDocumentId());
                            urlData.put(dynamicImageUploadView.getmSubmissionKeyName(), dynamicImageUploadView.getmSubmissionKeyValue());
                            // Layout: [0] path, [1] query string with docId and the view's
                            // submission key and value, [2] file type, [3] MIME type, [4] gallery
                            // flag, [5] 1-based page number, [6] page total; three menu photos
                            // give pages "1","2","3", each with total "3".
                            String[] imageInfo = new String[]{dynamicImageUploadView.getImagePathArrayList().get(j), buildQueryString(urlData), dynamicImageUploadView.getmFileTypeArrayList().get(j), dynamicImageUploadView.getmMimeTypeArrayList().get(j), dynamicImageUploadView.isFromGallery(), String.valueOf(j + 1), String.valueOf(dynamicImageUploadView.getLlImageContainer().getChildCount())};
                            imagesData.add(imageInfo);
                        }
                    }
                } else if (dynamicImageUploadView.getImagePathArrayList() != null && dynamicImageUploadView.getImage() != null) {
                    HashMap<String, String> urlData = new HashMap<>();
                    urlData.put("docId", getDocumentId());
                    urlData.put(dynamicImageUploadView.getmSubmissionKeyName(), dynamicImageUploadView.getmSubmissionKeyValue());
                    // A single-image view uses "0" for both page number and page total, which
                    // marks it as not part of a multi-page set.
                    String[] imageInfo = new String[]{dynamicImageUploadView.getImagePath(), buildQueryString(urlData), dynamicImageUploadView.getmFileType(), dynamicImageUploadView.getmMimeType(), dynamicImageUploadView.isFromGallery(), "0", "0"};
                    imagesData.add(imageInfo);
                }
            }
        }
        return imagesData;
    }

    @Override
    protected void storeImagesLocally() {
        // Without a context nothing is stored and the sync service is not started.
        if (getContext() == null) return;
        ArrayList<String[]> imagesData = getImageViewData();
        for (String[] imageInfo : imagesData) {
            // The merchant customer id and lead id are appended to the query string built in
            // getImageViewData, so each stored row carries all four values.
            String queryString = imageInfo[1] + "&merchantCustId=" + getMerchantCustId();
            String queryString2 = queryString + "&leadId=" + getLeadId2();
            // The two store calls differ only in the ninth argument: 1 when the image-encryption
            // preference equals "true" ignoring case, 0 otherwise. Integer.parseInt on elements 5
            // and 6 cannot fail here because getImageViewData always fills them with numeric
            // strings.
            if ("true".equalsIgnoreCase(GoldenGateSharedPrefs.INSTANCE.getImageEncryption(getActivity()))) {
                GoldenGateDb.getInstance(getContext()).storeImageWithMimeTypes(Constants.USER_TYPE_MERCHANT,
                        imageInfo[0],
                        queryString2,
                        getDocumentId(),
                        GoldenGateSharedPrefs.INSTANCE.getUserId(getContext()),
                        0,
                        getCompanyId(),
                        getOwnerId(),
                        1,
                        "", getLeadId2(), imageInfo[2], imageInfo[3], imageInfo[4], Integer.parseInt(imageInfo[5]), Integer.parseInt(imageInfo[6]));
            } else {
                GoldenGateDb.getInstance(getContext()).storeImageWithMimeTypes(Constants.USER_TYPE_MERCHANT,
                        imageInfo[0],
                        queryString2,
                        getDocumentId(),
                        GoldenGateSharedPrefs.INSTANCE.getUserId(getContext()),
                        0,
                        getCompanyId(),
                        getOwnerId(),
                        0,
                        "", getLeadId2(), imageInfo[2], imageInfo[3], imageInfo[4], Integer.parseInt(imageInfo[5]), Integer.parseInt(imageInfo[6]));
            }
        }
        // The status update runs even when no rows were stored; the sync service starts only when
        // it reports more than zero rows changed.
        if (GoldenGateDb.getInstance(getContext()).updateImageStatus(getDocumentId(), Constants.USER_TYPE_MERCHANT, GoldenGateSharedPrefs.INSTANCE.getUserId(getContext())) > 0) {
            startSyncService();
        }
    }
}

/*
 * Drives the photo-capture step of merchant onboarding for a business solution. Values packed by
 * getInstance decide which document templates setupImageList offers, and they supply the ids the
 * base class uses for storage and sync. handleResponseData trims that list using a server
 * document-status map. The create-merchant request built here is answered in onResponse: on status
 * 200 it stores the captured images locally, starts the sync service and, after the success
 * dialog, opens the company profile fragment. onCreate sets the FSSAI flag before calling
 * super.onCreate, so base-class work started there already sees it.
 */
package com.paytm.goldengate.merchantBusinessSolution.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;

import com.paytm.goldengate.R;
import com.paytm.goldengate.database.GoldenGateDb;
import com.paytm.goldengate.main.activities.NavigationMainActivity;
import com.paytm.goldengate.main.fragments.AbsDynamicImageUploadFragment;
import com.paytm.goldengate.main.model.ImageTemplates;
import com.paytm.goldengate.merchantBusinessSolution.data.CreateMerchantBusinessSolutionResponseModel;
import com.paytm.goldengate.merchantBusinessSolution.data.CreateMerchantRequestModel;
import com.paytm.goldengate.merchantBusinessSolution.data.SolutionAdditionalInfosRequestModel;
import com.paytm.goldengate.network.GGServerRequest;
import com.paytm.goldengate.network.IDataModel;
import com.paytm.goldengate.network.RequestCreator;
import com.paytm.goldengate.network.models.BusinessProfileModel;
import com.paytm.goldengate.network.models.MerchantImageStatusModel;
import com.paytm.goldengate.network.models.MerchantModel;
import com.paytm.goldengate.onBoardMerchant.fragments.CompanyOnboardingProfileFragment;
import com.paytm.goldengate.utilities.Constants;
import com.paytm.goldengate.utilities.CustomDialog;
import com.paytm.goldengate.utilities.GoldenGateSharedPrefs;
import com.paytm.goldengate.utilities.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MerchantImageUploadFragment extends AbsDynamicImageUploadFragment {

    /**
     * Document-name to status map from the last successful status response; only
     * handleResponseData writes or reads it.
     */
    private Map<String, String> mImagesmap;
    /**
     * Set in onCreate from the "merchant_model" argument. When it is null, every address and
     * penny-drop check below ends in its catch or fallback and returns true, so all of those
     * documents are requested.
     */
    private MerchantModel merchantModel;

    /**
     * Stores every value in the argument bundle under the keys the getters below read back.
     * "position" indexes merchantModel's address list. No "jsonString" key is put, so for a
     * fragment built here getInitialJson returns null.
     */
    public static MerchantImageUploadFragment getInstance(String mobileNumber, String merchantId,
                                                          CreateMerchantRequestModel createMerchantModel,
                                                          String solutionType, String entityType,
                                                          String userType, BusinessProfileModel businessProfileModel,
                                                          boolean nameMatchStatus, boolean isFromEditAddress, boolean isFromAddNewAddress,
                                                          boolean isFromWarehouseEditAddress, boolean isFromWarehouseAddNewAddress,
                                                          String leadId,MerchantModel merchantModel, int position) {
        MerchantImageUploadFragment fragment = new MerchantImageUploadFragment();
        Bundle bundle = new Bundle();
        bundle.putString("user_mobile", mobileNumber);
        bundle.putString("merchant_id", merchantId);
        bundle.putParcelable("createMerchantModel", createMerchantModel);
        bundle.putString("user_type", userType);
        bundle.putString("solution_type", solutionType);
        bundle.putSerializable("merchant_model", merchantModel);
        bundle.putString("entityType", entityType);
        bundle.putSerializable("BusinessProfileModel", businessProfileModel);
        bundle.putBoolean("nameMatchStatus", nameMatchStatus);
        bundle.putBoolean("isFromEditAddress", isFromEditAddress);
        bundle.putBoolean("isFromAddNewAddress", isFromAddNewAddress);
        bundle.putBoolean("isFromWarehouseEditAddress", isFromWarehouseEditAddress);
        bundle.putBoolean("isFromWarehouseAddNewAddress", isFromWarehouseAddNewAddress);
        bundle.putString("lead_id",leadId);
        bundle.putInt("position", position);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Maps solution_type to an analytics event name and category for the details-submitted event.
     * Any other type sends nothing.
     */
    private void addSubmitInfoGAEvent() {
        String solutionType = getArguments().getString("solution_type");
        switch (solutionType) {
            case "pos":
                Utils.sendCustomEventWithNewMapForRevisitMerchant("pos_solution_details_submitted", "POS-merchant-document-submission", getActivity());
                break;
            case "mall_merchant":
                Utils.sendCustomEventWithNewMapForRevisitMerchant("paytmmall_merchant_details_submitted", "paytmmall-document-submission", getActivity());
                break;
            case "food_delivery":
                Utils.sendCustomEventWithNewMapForRevisitMerchant("food_delivery_merchant_details_submitted", "food-delivery-merchant-document-submission", getActivity());
                break;
            case "deals_merchant":
                Utils.sendCustomEventWithNewMapForRevisitMerchant("deals_merchant_details_submitted", "Deals-merchant-document-submission", getActivity());
                break;
            case "pharmacy_delivery":
                Utils.sendCustomEventWithNewMapForRevisitMerchant("pharmacy_delivery_merchant_details_submitted", "pharmacy-delivery-merchant-documents-submission", getActivity());
                break;
            case "grocery_delivery":
                Utils.sendCustomEventWithNewMapForRevisitMerchant("grocery_delivery_details_submitted", "grocery-delivery-merchant-documents-submission", getActivity());
                break;
            default:
                break;
        }
    }

    /**
     * Same mapping as addSubmitInfoGAEvent, but with the documents-submitted event names; it is
     * sent from onClick.
     */
    private void addSubmitDocGAEvent() {
        String solutionType = getArguments().getString("solution_type");
        switch (solutionType) {
            case "pos":
                Utils.sendCustomEventWithNewMapForRevisitMerchant("pos_solution_documents_submitted", "POS-merchant-document-submission", getActivity());
                break;
            case "mall_merchant":
                Utils.sendCustomEventWithNewMapForRevisitMerchant("paytmmall_merchant_documents_submitted", "paytmmall-document-submission", getActivity());
                break;
            case "food_delivery":
                Utils.sendCustomEventWithNewMapForRevisitMerchant("food_delivery_merchant_documents_submitted", "food-delivery-merchant-document-submission", getActivity());
                break;
            case "deals_merchant":
                Utils.sendCustomEventWithNewMapForRevisitMerchant("deals_merchant_documents_submitted", "Deals-merchant-document-submission", getActivity());
                break;
            case "pharmacy_delivery":
                Utils.sendCustomEventWithNewMapForRevisitMerchant("pharmacy_delivery_merchant_documents_submitted", "pharmacy-delivery-merchant-documents-submission", getActivity());
                break;
            case "grocery_delivery":
                Utils.sendCustomEventWithNewMapForRevisitMerchant("grocery_delivery_documents_submitted", "grocery-delivery-merchant-documents-submission", getActivity());
                break;
            default:
                break;
        }
    }
    /**
     * True only when the create model's MARKETPLACE_SEGMENT value is "food" in any case. It adds
     * both the FSSAI template and "fssaiLicense" to the submission values.
     */
    private boolean isFssaiLicencePhotoAdded;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        merchantModel = (MerchantModel) getArguments().getSerializable("merchant_model");
        CreateMerchantRequestModel createMerchantRequestModel = getArguments().getParcelable("createMerchantModel");
        if (createMerchantRequestModel != null) {
            // getCategory never throws; it yields "" when the segment is absent, and
            // TextUtils.isEmpty also covers a null value.
            String category = getCategory();
            if (!TextUtils.isEmpty(category) && category.equalsIgnoreCase("food")) {
                isFssaiLicencePhotoAdded = true;
            }
        }
        super.onCreate(savedInstanceState);
    }

    /**
     * Walks the solution additional infos nested in the create model and returns the value of the
     * first entry whose key matches MARKETPLACE_SEGMENT, ignoring case. A null link anywhere in
     * the chain throws inside the try and yields "", as does a list with no match.
     */
    private String getCategory() {
        try {
            CreateMerchantRequestModel createMerchantModel = getArguments().getParcelable("createMerchantModel");
            List<SolutionAdditionalInfosRequestModel> solutionAdditionalInfos = createMerchantModel.getUserBusinessMapping().getRelatedBusinessSolutionMapping().getSolution().getSolutionAdditionalInfos();
            for (int i = 0; i < solutionAdditionalInfos.size(); i++) {
                SolutionAdditionalInfosRequestModel solutionAdditionalInfosModel = solutionAdditionalInfos.get(i);
                if ("MARKETPLACE_SEGMENT".equalsIgnoreCase(solutionAdditionalInfosModel.getSolutionKey())) {
                    return solutionAdditionalInfosModel.getSolutionValue();
                }
            }
        } catch (Exception e) {
            return "";
        }
        return "";
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires after base setup, once for each view creation, so a recreated view sends the event
        // again.
        addSubmitInfoGAEvent();
    }

    /**
     * Builds a comma list whose order is fixed. The minimum is "businessAddressProof,logo". A
     * deals_merchant whose segment is food gives "businessAddressProof,logo,fssaiLicense,QR
     * Sticker".
     */
    @Override
    protected String joinSubmissionValues() {
        StringBuilder builder = new StringBuilder();
        builder.append("businessAddressProof");
        builder.append(",");
        builder.append("logo");
        if (isFssaiLicencePhotoAdded) {
            builder.append(",");
            builder.append("fssaiLicense");
        }
        if (getArguments().getString("solution_type").equalsIgnoreCase("deals_merchant")) {
            builder.append(",");
            builder.append("QR Sticker");
        }
        return builder.toString();
    }

    @Override
    protected void onFinishSubmission() {
        // Lead id comes from the BusinessProfileModel argument. The document id is the mobile
        // number and the owner id is the solution type, as the getters below define.
        BusinessProfileModel businessProfileModel = (BusinessProfileModel) getArguments().getSerializable("BusinessProfileModel");
        replaceFragment(CompanyOnboardingProfileFragment.newInstance(getOwnerId(), getDocumentId(), false, getMerchantCustId(),
               businessProfileModel.getBusinessSRO().getLeadId(), getStatusFilter()), R.id.frame_root_container, true);
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.capture_photos);
    }

    /**
     * True for a new or edited address. Otherwise it is false only when the address at "position"
     * already holds an EstablishmentPhoto document. For example, documents [gstinProof,
     * EstablishmentPhoto] give false. An empty document list gives true.
     */
    private boolean isWareHouseShopFrontPhoto() {
        if (getArguments().getBoolean("isFromAddNewAddress") || getArguments().getBoolean("isFromEditAddress")) {
            return true;
        } else {
            try {
                ArrayList<MerchantModel.Addresses> addressesArrayList = new ArrayList<>(merchantModel.getAddresses());
                // A position past the end of the list or any null link throws; the empty catch
                // then lets control reach the final return true.
                if (addressesArrayList.size() >= 0 && addressesArrayList.get(getArguments().getInt("position")).getAddress().getDocuments().size() > 0) {
                    for (int i = 0; i < addressesArrayList.get(getArguments().getInt("position")).getAddress().getDocuments().size(); i++) {
                        if (addressesArrayList.get(getArguments().getInt("position")).getAddress().getDocuments().get(i).getDocProvided().equalsIgnoreCase("EstablishmentPhoto")) {
                            return false;
                        }
                    }
                } else {
                    return true;
                }
            } catch (Exception e) {

            }
        }
        return true;
    }

    /**
     * Same rule as isWareHouseShopFrontPhoto, keyed on an existing gstinProof document; it is
     * false only when that document is present at "position".
     */
    private boolean isGSTINPhoto() {
        if (getArguments().getBoolean("isFromAddNewAddress") || getArguments().getBoolean("isFromEditAddress")) {
            return true;
        } else {
            try {
                ArrayList<MerchantModel.Addresses> addressesArrayList = new ArrayList<>(merchantModel.getAddresses());
                if (addressesArrayList.size() >= 0 && addressesArrayList.get(getArguments().getInt("position")).getAddress().getDocuments().size() > 0) {
                    for (int i = 0; i < addressesArrayList.get(getArguments().getInt("position")).getAddress().getDocuments().size(); i++) {
                        if (addressesArrayList.get(getArguments().getInt("position")).getAddress().getDocuments().get(i).getDocProvided().equalsIgnoreCase("gstinProof")) {
                            return false;
                        }
                    }
                } else {
                    return true;
                }
            } catch (Exception e) {

            }
        }
        return true;
    }

    /**
     * Same rule again, keyed on shopAddressProof. New or edited addresses always ask for the
     * photo.
     */
    private boolean isWareHouseShopAddressPhoto() {
        if (getArguments().getBoolean("isFromAddNewAddress") || getArguments().getBoolean("isFromEditAddress")) {
            return true;
        } else {
            try {
                ArrayList<MerchantModel.Addresses> addressesArrayList = new ArrayList<>(merchantModel.getAddresses());
                if (addressesArrayList.size() >= 0 && addressesArrayList.get(getArguments().getInt("position")).getAddress().getDocuments().size() > 0) {
                    for (int i = 0; i < addressesArrayList.get(getArguments().getInt("position")).getAddress().getDocuments().size(); i++) {
                        if (addressesArrayList.get(getArguments().getInt("position")).getAddress().getDocuments().get(i).getDocProvided().equalsIgnoreCase("shopAddressProof")) {
                            return false;
                        }
                    }
                } else {
                    return true;
                }
            } catch (Exception e) {

            }
        }
        return true;
    }

    /**
     * False only when the merchant's penny-drop documents already include cancelledChequePhoto. A
     * missing details chain is caught and returns true.
     */
    private boolean isCancelChequeRequired() {
        try {
            ArrayList<MerchantModel.Address.Documents> addressesArrayList = merchantModel.getMerchantDetails().getPennyDropDetails().getDocuments();
            for (int i = 0; i < addressesArrayList.size(); i++) {
                if (addressesArrayList.get(i).getDocProvided().equalsIgnoreCase("cancelledChequePhoto")) {
                    return false;
                }
            }
        } catch (Exception e) {
            return true;
        }
        return true;
    }

    @Override
    protected void setupImageList(ArrayList<ImageInfo> imageInfoList) {

        // Business address proof is always the first card, whatever the flags.
        imageInfoList.add(new ImageInfoBuilder()
                .viewType(0)
                .template(ImageTemplates.BUSINESS_ADDRESS_PROOF_PHOTO)
                .build());
        if (isWareHouseShopFrontPhoto()) {
            imageInfoList.add(new ImageInfoBuilder()
                    .viewType(0)
                    .template(ImageTemplates.WAREHOUSE_SHOP_FRONT_PHOTO)
                    .build());
        }
        if (isWareHouseShopAddressPhoto()) {
            imageInfoList.add(new ImageInfoBuilder()
                    .viewType(0)
                    .template(ImageTemplates.WAREHOUSE_SHOP_ADDRESS_PROOF_PHOTO)
                    .build());
        }
        if (isGSTINPhoto()) {
            imageInfoList.add(new ImageInfoBuilder()
                    .viewType(0)
                    .template(ImageTemplates.GSTIN_PROOF_PHOTO)
                    .build());
        }

        // The cheque card also needs nameMatchStatus to be false. A missing key reads as false, so
        // the card is shown.
        if (isCancelChequeRequired() && !getArguments().getBoolean("nameMatchStatus")) {
            imageInfoList.add(new ImageInfoBuilder()
                    .viewType(0)
                    .template(ImageTemplates.CANCEL_CHEQUE)
                    .build());
        }

        // The logo card is always added and marked optional, matching the "logo" entry that
        // joinSubmissionValues always includes.
        imageInfoList.add(new ImageInfoBuilder()
                .viewType(0)
                .template(ImageTemplates.LOGO_PHOTO)
                .optional(true)
                .build());

        // The QR sticker card follows the same deals_merchant test as the "QR Sticker" submission
        // value, so the two stay in step.
        if (getArguments().getString("solution_type").equalsIgnoreCase("deals_merchant")) {
            imageInfoList.add(new ImageInfoBuilder()
                    .viewType(0)
                    .template(ImageTemplates.QR_STICKER_PHOTO)
                    .build());
        }

        // Added last, using the flag computed in onCreate.
        if (isFssaiLicencePhotoAdded) {
            imageInfoList.add(new ImageInfoBuilder()
                    .viewType(0)
                    .template(ImageTemplates.FSSAI_LICENSE_PHOTO)
                    .build());
        }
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
    protected boolean hasChecklist() {
        return false;
    }

    @Override
    protected SpannableString getChecklistText() {
        return null;
    }

    @Override
    protected void storeImagesLocally() {
        // Uses the first element of each entry as the image's first value and the second as the
        // base URL. The merchant and lead ids are appended: "u?a=1" with ids M1 and L1 becomes
        // "u?a=1&merchantCustId=M1&leadId=L1".
        for (String[] image : getImageViewData()) {
            String updatedImageUrlWithCustId = image[1] + "&merchantCustId=" + getMerchantCustId();
            String imageUrlWithLeadId = updatedImageUrlWithCustId + "&leadId=" + getLeadId2();
            // The two storeImage calls differ only in the ninth argument: 1 when the
            // image-encryption preference is "true" in any case, otherwise 0.
            if ("true".equalsIgnoreCase(GoldenGateSharedPrefs.INSTANCE.getImageEncryption(getActivity()))) {
                GoldenGateDb.getInstance(getContext()).storeImage(getArguments().getString("user_type"),
                        image[0], imageUrlWithLeadId,
                        getDocumentId(), GoldenGateSharedPrefs.INSTANCE.getUserId(getContext()),
                        0,
                        getCompanyId(),
                        getOwnerId(),
                        1, "", getLeadId2());
            } else {
                GoldenGateDb.getInstance(getContext()).storeImage(getArguments().getString("user_type"),
                        image[0], imageUrlWithLeadId,
                        getDocumentId(), GoldenGateSharedPrefs.INSTANCE.getUserId(getContext()),
                        0,
                        getCompanyId(),
                        getOwnerId(),
                        0, "", getLeadId2());
            }
        }
        // The sync service starts here only when the status update changed at least one row;
        // onResponse calls startSyncService again right after this method, whatever the count.
        if (GoldenGateDb.getInstance(getContext()).updateImageStatus(getDocumentId(),
                Constants.USER_TYPE_MERCHANT,
                GoldenGateSharedPrefs.INSTANCE.getUserId(getContext())) > 0) {
            startSyncService();
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Runs after the base click handling for every click routed to this fragment, so each one
        // sends the documents-submitted event.
        addSubmitDocGAEvent();
    }

    @Override
    protected GGServerRequest buildCreateMerchantRequest() {
        // Uses the same parcelable create model that onCreate and getCategory read, plus the
        // "lead_id" argument.
        CreateMerchantRequestModel createMerchantMode = getArguments().getParcelable("createMerchantModel");
        return GGServerRequest.from(getContext(),
                RequestCreator.getInstance().createMerchantRequestForPaytmMall(getContext(), createMerchantMode, getLeadId2()));
    }

    /**
     * Returns true for any HTTP 200 without a network error, even when the error code is not "200"
     * or the status map is null. Every other outcome shows an alert and returns false.
     */
    @Override
    protected boolean handleResponseData(IDataModel model, ArrayList<ImageInfo> imageInfoList) {

        MerchantImageStatusModel requestModel = (MerchantImageStatusModel) model;

        if (requestModel.volleyError == null) {

            if (requestModel.httpStatusCode == 200) {

                // The image list is trimmed only when the body's own error code is "200" as well.
                if (requestModel.getErrorCode() != null && requestModel.getErrorCode().equalsIgnoreCase("200")) {

                    if (requestModel.getDocumentToStatus() != null) {

                        hideProgressDialog2();
                        mImagesmap = requestModel.getDocumentToStatus();
                        if (mImagesmap != null && mImagesmap.size() > 0) {
                            // Entries are removed from imageInfoList, not from the map being
                            // iterated. A card goes when isFlagTrue reports its key and
                            // findImageInfo finds a matching entry.
                            for (Map.Entry<String, String> entry : mImagesmap.entrySet()) {

                                boolean openImageCard = isFlagTrue(entry.getKey(), mImagesmap);
                                ImageInfo info = findImageInfo(entry.getKey(), imageInfoList);
                                if (openImageCard && (info != null)) {
                                    imageInfoList.remove(info);
                                }
                            }
                        }
                    }
                }

                return true;

            } else if (requestModel.getErrorCode() != null && requestModel.getErrorCode().equalsIgnoreCase(String.valueOf(400))) {
                hideProgressDialog2();
                CustomDialog.showAlert(getContext(), "", getString(R.string.default_error));
                CustomDialog.disableDialog();
            } else if (!TextUtils.isEmpty(requestModel.getMessage())) {
                hideProgressDialog2();
                CustomDialog.showAlert(getContext(), "", requestModel.getMessage());
                CustomDialog.disableDialog();
            } else {
                hideProgressDialog2();
                CustomDialog.showAlert(getContext(), "", getString(R.string.default_error));
                CustomDialog.disableDialog();
            }

        } else {
            // Network-error path. The dialog's button dismisses it and returns to the main
            // activity with CLEAR_TOP.
            hideProgressDialog2();
            CustomDialog.showAlert(getContext(), getString(R.string.blank),
                    getString(R.string.default_error),
                    (dialog, which) -> {
                                dialog.dismiss();
                                CustomDialog.disableDialog();
                                openNextFragment();
                            }
            );
            CustomDialog.disableDialog();
        }
        return false;
    }

    /**
     * Starts NavigationMainActivity with FLAG_ACTIVITY_CLEAR_TOP, so activities above an existing
     * instance are cleared.
     */
    private void openNextFragment() {
        Intent intent = new Intent(getContext(), NavigationMainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    protected String getInitialJson() {
        return getArguments().getString("jsonString");
    }

    /**
     * Finishes the host activity first, then opens the main activity with CLEAR_TOP.
     */
    @Override
    protected void onCancelRequested() {
        getActivity().finish();
        Intent intent = new Intent(getActivity(), NavigationMainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * The getters below map the argument keys to the ids the base class and storeImagesLocally
     * use: mobile number as document id, solution type as owner id, entity type as company id.
     */
    @Override
    protected String getDocumentId() {
        return getArguments().getString("user_mobile");
    }

    @Override
    protected String getOwnerId() {
        return getArguments().getString("solution_type");
    }

    @Override
    protected String getCompanyId() {
        return getArguments().getString("entityType");
    }

    @Override
    protected String getMerchantCustId() {
        return getArguments().getString("merchant_id");
    }

    @Override
    protected String getLeadId2() {
        return getArguments().getString("lead_id");
    }

    @Override
    protected String getStatusFilter() {
        // The KYB business id from the BusinessProfileModel argument serves as the status filter
        // passed to the profile fragment.
        BusinessProfileModel businessProfileModel = (BusinessProfileModel) getArguments().getSerializable("BusinessProfileModel");
        return businessProfileModel.getBusinessSRO().getKybBusinessId();
    }

    @Override
    public void onResponse(IDataModel model) {
        // The progress dialog is hidden for every response type before it is dispatched.
        hideProgressDialog2();
        // Only create-merchant responses are handled here; any other model goes to the base class
        // at the end.
        if (model instanceof CreateMerchantBusinessSolutionResponseModel) {
            CreateMerchantBusinessSolutionResponseModel res = (CreateMerchantBusinessSolutionResponseModel) model;
            if (res.volleyError == null) {
                if (res.getStatusCode() == 200) {
                    // Images are stored before the success dialog appears, so they are saved even
                    // if the dialog is never confirmed.
                    storeImagesLocally();
                    startSyncService();
                    CustomDialog.showAlert(getContext(), getString(R.string.success), res.getMessage(),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // Navigation to the profile fragment happens only from the
                                    // success dialog's button.
                                    onFinishSubmission();

                                }
                            });
                    CustomDialog.disableDialog();
                } else if (!TextUtils.isEmpty(res.getMessage())) {
                    CustomDialog.showAlert(getContext(), "", res.getMessage());
                    CustomDialog.disableDialog();
                } else {
                    CustomDialog.showAlert(getContext(), "", getString(R.string.default_error));
                    CustomDialog.disableDialog();
                }
            } else {
                CustomDialog.showAlert(getContext(), "", getString(R.string.default_error));
                CustomDialog.disableDialog();
            }
        } else {
            super.onResponse(model);
        }
    }

    @Override
    protected boolean needsShowHideRequest() {
        return true;
    }
}

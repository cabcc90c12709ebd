/*
 * Builds the list of document photos a merchant must capture for a QR-merchant onboarding lead,
 * leaves out each document the server status map already marks as submitted, then sends the
 * create-merchant request and queues the captured images for background upload. The class plugs
 * into its abstract image-upload parent through overrides. setupImageList builds the entries.
 * isDataReady reports whether the activity-proof entry needs its dropdown from the server;
 * showLoadingState fetches that dropdown via getDocumentType, and onResponse loads it into the
 * first entry. The models are fields set by getInstance, or are read back from the arguments
 * bundle by restoreModelsFromArguments before they are used.
 */
package com.paytm.goldengate.onBoardMerchant.fragments;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.paytm.goldengate.R;
import com.paytm.goldengate.auth.activities.LoginActivity;
import com.paytm.goldengate.database.GoldenGateDb;
import com.paytm.goldengate.main.activities.NavigationMainActivity;
import com.paytm.goldengate.main.fragments.AbsDynamicImageUploadFragment;
import com.paytm.goldengate.main.model.ImageTemplates;
import com.paytm.goldengate.network.GGServerRequest;
import com.paytm.goldengate.network.GoldenGateVolley;
import com.paytm.goldengate.network.IDataModel;
import com.paytm.goldengate.network.RequestCreator;
import com.paytm.goldengate.network.models.BusinessProfileModel;
import com.paytm.goldengate.network.models.CreateMerchantModel;
import com.paytm.goldengate.network.models.DocumentTypeModel;
import com.paytm.goldengate.network.models.ImagesStatusModelForCA;
import com.paytm.goldengate.network.models.MerchantModel;
import com.paytm.goldengate.onBoardMerchant.beanData.QrCodeMerchantRequestModel;
import com.paytm.goldengate.onBoardMerchant.widget.DynamicImageUploadView;
import com.paytm.goldengate.utilities.Constants;
import com.paytm.goldengate.utilities.CustomDialog;
import com.paytm.goldengate.utilities.GoldenGateSharedPrefs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class BusinessQrCodeImageUploadFragment extends AbsDynamicImageUploadFragment {

    /**
     * Activity-proof dropdown options built in onResponse from the document-type reply, with a
     * placeholder at index 0. It is distinct from the local list of the same name in
     * setupImageList, which holds the owner-proof options.
     */
    private ArrayList<DynamicImageUploadView.SpinnerValue> spinnerData = new ArrayList<>();
    private MerchantModel merchantModel;
    private BusinessProfileModel businessProfileModel;
    /**
     * Assigned from the lead_id argument only after a create-merchant reply reports success.
     */
    private String mLeadID;
    /**
     * Server record of documents already submitted: keys are document names, and each value
     * carries a doc type and a status string. Only a status equal to "true" (ignoring case) counts
     * as submitted.
     */
    private ImagesStatusModelForCA mImagesStatusModelForCA;
    /**
     * Stays false unless setupImageList finds a Proprietorship entity with a request model that
     * waives business proof. When true, the activity-proof entry is left out and isDataReady
     * returns false.
     */
    private boolean businessProofNotRequired;
    /**
     * Request body for the lead; it is serialized to JSON as the initial form data and supplies
     * the GST and penny-drop flags.
     */
    private QrCodeMerchantRequestModel qrCodeMerchantRequestModel;

    /**
     * Stores every value in the arguments bundle and also sets four of them directly as fields.
     * After the system recreates the fragment, the fields are read back from the bundle copies.
     * "position" is never put here, so isShopFrontPhotoRequired reads it as 0.
     */
    public static BusinessQrCodeImageUploadFragment getInstance(
            String userMobile,
            String userType,
            String merchantCustId,
            String entityType,
            String leadId,
            String kyb_lead_id,
            boolean isFromAddNewAddress,
            boolean isFromEditAddress,
            MerchantModel merchantModel,
            BusinessProfileModel businessProfileModel,
            QrCodeMerchantRequestModel qrCodeMerchantRequestModel,
            ImagesStatusModelForCA model) {
        BusinessQrCodeImageUploadFragment fragment = new BusinessQrCodeImageUploadFragment();
        Bundle bundle = new Bundle();
        bundle.putString("user_mobile", userMobile);
        bundle.putString("user_type", userType);
        bundle.putString("merchant_id", merchantCustId);
        bundle.putString("entityType", entityType);
        bundle.putString("lead_id", leadId);
        bundle.putString("kyb_lead_id", kyb_lead_id);
        bundle.putBoolean("isFromAddNewAddress", isFromAddNewAddress);
        bundle.putBoolean("isFromEditAddress", isFromEditAddress);
        bundle.putSerializable("merchant_model", merchantModel);
        bundle.putSerializable("BusinessProfileModel", businessProfileModel);
        bundle.putParcelable("createMerchantModel", qrCodeMerchantRequestModel);
        bundle.putSerializable("image_status_map", model);
        fragment.mImagesStatusModelForCA = model;
        fragment.qrCodeMerchantRequestModel = qrCodeMerchantRequestModel;
        fragment.merchantModel = merchantModel;
        fragment.businessProfileModel = businessProfileModel;
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.capture_photos);
    }

    /**
     * Fills each model field from the bundle only while it is still null. A fresh instance keeps
     * the objects handed to getInstance, and a recreated instance, whose fields start null, falls
     * back to the bundle copies. Both setupImageList and isDataReady call it because both read
     * these fields.
     */
    private void restoreModelsFromArguments() {
        Bundle args = getArguments();
        if (mImagesStatusModelForCA == null) mImagesStatusModelForCA = (ImagesStatusModelForCA) args.getSerializable("image_status_map");
        if (qrCodeMerchantRequestModel == null) qrCodeMerchantRequestModel = args.getParcelable("createMerchantModel");
        if (merchantModel == null) merchantModel = (MerchantModel) args.getSerializable("merchant_model");
        if (businessProfileModel == null) businessProfileModel = (BusinessProfileModel) args.getSerializable("BusinessProfileModel");
    }

    /**
     * Matches on each entry's doc type rather than its map key, and returns true for the first
     * entry whose doc type equals doc and whose status is "true", both ignoring case. Any
     * exception, such as a null status model, a null map or a null doc type, yields false, so the
     * document counts as not submitted and its entry is shown. Example: an entry idFront ->
     * {docType "POI", status "TRUE"} makes checkImageStatusDocType("poi") true.
     */
    private boolean checkImageStatusDocType(String doc) {
        try {
            Map<String, ImagesStatusModelForCA.imageStatus> mStatus = mImagesStatusModelForCA.getDocumentToStatus();
            for (Map.Entry<String, ImagesStatusModelForCA.imageStatus> info : mStatus.entrySet()) {
                if (info.getValue().getDocType().equalsIgnoreCase(doc) && info.getValue().getStatus().equalsIgnoreCase("true")) {
                    return true;
                }
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    /**
     * Same search as checkImageStatusDocType, but it compares the map key instead of the doc type.
     * Example: key "PAN" with status "true" makes checkImageStatus("pan") true, so the business
     * PAN entry is left out; a missing key or any exception gives false.
     */
    private boolean checkImageStatus(String doc) {
        try {
            Map<String, ImagesStatusModelForCA.imageStatus> mStatus = mImagesStatusModelForCA.getDocumentToStatus();
            for (Map.Entry<String, ImagesStatusModelForCA.imageStatus> info : mStatus.entrySet()) {
                if (info.getKey().equalsIgnoreCase(doc) && info.getValue().getStatus().equalsIgnoreCase("true")) {
                    return true;
                }
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    /**
     * Entries are appended in a fixed order, and that order matters. When isDataReady is true, the
     * activity-proof entry is the first one added, which is the entry onResponse later gives the
     * fetched dropdown via imageList.get(0).
     */
    @Override
    protected void setupImageList(ArrayList<ImageInfo> imageList) {
        restoreModelsFromArguments();

        // Only a Proprietorship entity with a request model updates the waiver flag; every other
        // case keeps its prior value, false on a new instance.
        if (qrCodeMerchantRequestModel != null && "Proprietorship".equalsIgnoreCase(getArguments().getString("entityType"))) {
            businessProofNotRequired = qrCodeMerchantRequestModel.isBusinessProofNotRequired();
        }

        // This is the same condition isDataReady tests, so whenever the dropdown is fetched, this
        // entry sits at index 0. The entity-type check uses equalsIgnoreCase, so a null entityType
        // argument simply fails the check.
        if ("Proprietorship".equalsIgnoreCase(getArguments().getString("entityType")) && !checkImageStatusDocType("activity_proof") && !businessProofNotRequired) {
            ImageInfo activityProof = new ImageInfoBuilder()
                    .viewType(1)
                    .template(ImageTemplates.ACTIVITY_PROOF_1)
                    .optional(false)
                    .isMultipleDocAllowed(true)
                    .build();
            imageList.add(activityProof);
        }

        // Owner proof of identity and address is matched by doc type "poi", not by key, and it
        // gets a fixed five-option dropdown built locally rather than fetched.
        if (!checkImageStatusDocType("poi")) {

            ArrayList<DynamicImageUploadView.SpinnerValue> spinnerData = new ArrayList<>();
            // The resource array needs at least five items: indices 0 to 4 are paired in order
            // with the keys aadhaar, voterId, nregaJobCard, drivingLicense and passport. A shorter
            // array throws ArrayIndexOutOfBoundsException here.
            String[] ownerProofOfIdentityAndAddress = getContext().getResources().getStringArray(R.array.owner_proof_of_identify_and_address_array);
            DynamicImageUploadView.SpinnerValue spinnerValue = new DynamicImageUploadView.SpinnerValue();
            spinnerValue.addSubmissionKey("aadhaar");
            spinnerValue.addSubmissionValue(ownerProofOfIdentityAndAddress[0]);
            spinnerData.add(spinnerValue);
            DynamicImageUploadView.SpinnerValue spinnerValue1 = new DynamicImageUploadView.SpinnerValue();
            spinnerValue1.addSubmissionKey("voterId");
            spinnerValue1.addSubmissionValue(ownerProofOfIdentityAndAddress[1]);
            spinnerData.add(spinnerValue1);
            DynamicImageUploadView.SpinnerValue spinnerValue2 = new DynamicImageUploadView.SpinnerValue();
            spinnerValue2.addSubmissionKey("nregaJobCard");
            spinnerValue2.addSubmissionValue(ownerProofOfIdentityAndAddress[2]);
            spinnerData.add(spinnerValue2);
            DynamicImageUploadView.SpinnerValue spinnerValue3 = new DynamicImageUploadView.SpinnerValue();
            spinnerValue3.addSubmissionKey("drivingLicense");
            spinnerValue3.addSubmissionValue(ownerProofOfIdentityAndAddress[3]);
            spinnerData.add(spinnerValue3);
            DynamicImageUploadView.SpinnerValue spinnerValue4 = new DynamicImageUploadView.SpinnerValue();
            spinnerValue4.addSubmissionKey("passport");
            spinnerValue4.addSubmissionValue(ownerProofOfIdentityAndAddress[4]);
            spinnerData.add(spinnerValue4);

            // The user can attach up to two images for this entry, each submitted under the key
            // picked in the dropdown.
            ImageInfo ownerProofOfIdAndAddress = new ImageInfoBuilder().
                    template(ImageTemplates.OWNER_PROOF_OF_ID_AND_ADDRESS).
                    isMultipleDocAllowed(true).
                    setMaxDocCount(2).
                    spinnerValues(spinnerData).
                    viewType(1)
                    .build();
            imageList.add(ownerProofOfIdAndAddress);
        }

        if (!checkImageStatus("pan")) {
            ImageInfo businessPanImage = new ImageInfoBuilder()
                    .viewType(0)
                    .template(ImageTemplates.BUSINESS_PAN_PHOTO)
                    .build();
            imageList.add(businessPanImage);
        }

        // checkChecqueCancelling returns true when the penny-drop name match succeeded, and in
        // that case no cancelled-cheque photo is requested. With no request model it returns
        // false, so the cheque entry is added whenever it is not yet submitted.
        if (!checkImageStatus("Cancelled Cheque Photo")) {
            boolean isCheckChequeRequired = checkChecqueCancelling();
            if (!isCheckChequeRequired) {
                ImageInfo cancelChequeImage = new ImageInfoBuilder()
                        .template(ImageTemplates.CANCEL_CHEQUE)
                        .viewType(0)
                        .build();
                imageList.add(cancelChequeImage);
            }
        }

        // Every entity type other than Proprietorship, including a null one, gets the authorized
        // signatory declaration unless the key "paymentsAuthSignatoryDoc" is already "true".
        if (!"Proprietorship".equalsIgnoreCase(getArguments().getString("entityType")))
        {
            if (!checkImageStatus("paymentsAuthSignatoryDoc")) {
                ImageInfo authorizedSignatoryImage = new ImageInfoBuilder()
                        .viewType(0)
                        .template(ImageTemplates.AUTHORIZE_SIGNATARY_DECLERATION)
                        .build();
                imageList.add(authorizedSignatoryImage);
            }
        }

        // The certificate of incorporation is asked for only from public or private limited
        // companies, under the status key "COI".
        if (("PUBLIC_LIMITED".equalsIgnoreCase(getArguments().getString("entityType")) || "PRIVATE_LIMITED".equalsIgnoreCase(getArguments().getString("entityType"))) && !checkImageStatus("COI")) {
            ImageInfo companyCertificate = new ImageInfoBuilder()
                    .template(ImageTemplates.COMPANY_PROOF_PHOTO)
                    .viewType(0)
                    .build();
            imageList.add(companyCertificate);
        }

        // Partnership, trust, society and HUF entities each add their own deed under its own
        // status key. Entity types compare ignoring case, so "trust" and "TRUST" match alike.
        if (("Partnership".equalsIgnoreCase(getArguments().getString("entityType")) && !checkImageStatus("PartnershipDeed"))) {
            ImageInfo companyCertificate = new ImageInfoBuilder()
                    .template(ImageTemplates.PARTNERSHIP_DEED)
                    .viewType(0)
                    .build();
            imageList.add(companyCertificate);
        }

        if (("TRUST".equalsIgnoreCase(getArguments().getString("entityType")) && !checkImageStatus("TrustDeed"))) {
            ImageInfo companyCertificate = new ImageInfoBuilder()
                    .template(ImageTemplates.TRUST_DEED)
                    .viewType(0)
                    .build();
            imageList.add(companyCertificate);
        }

        if (("SOCIETY_ASSOCIATION_CLUB".equalsIgnoreCase(getArguments().getString("entityType")) && !checkImageStatus("SocietyByeLaws"))) {
            ImageInfo societyByelaw = new ImageInfoBuilder()
                    .template(ImageTemplates.SOCIETY_DEED)
                    .viewType(0)
                    .build();
            imageList.add(societyByelaw);
        }

        if (("HINDU_UNDIVIDED_FAMILY".equalsIgnoreCase(getArguments().getString("entityType")) && !checkImageStatus("HUFDeed"))) {
            ImageInfo hufDeed = new ImageInfoBuilder()
                    .template(ImageTemplates.HUF_DEED)
                    .viewType(0)
                    .build();
            imageList.add(hufDeed);
        }
        // Added whenever isShopFrontPhotoRequired says so; that check uses the address documents,
        // not the status map.
        if (isShopFrontPhotoRequired()) {
            ImageInfo shopFrontPhoto = new ImageInfoBuilder()
                    .template(ImageTemplates.SHOP_FRONT_PHOTO_CA)
                    .viewType(0)
                    .build();
            imageList.add(shopFrontPhoto);
        }
        // Depends on the request model's GST flag as well as the status map; see
        // isProvisionalGstCertificateRequired.
        if (isProvisionalGstCertificateRequired()) {
            ImageInfo provisionalGstCertificateImage = new ImageInfoBuilder()
                    .template(ImageTemplates.PROVISIONAL_GST_CERTIFICATE)
                    .viewType(0)
                    .build();
            imageList.add(provisionalGstCertificateImage);
        }

        // Merchandise photo 1 is mandatory, while photos 2 and 3 below are optional; each one is
        // left out independently once its own key is "true".
        if (!checkImageStatus("Merchandise Photo 1")) {
            ImageInfo merchandisePhoto = new ImageInfoBuilder()
                    .template(ImageTemplates.MERCHANDISE_PHOTO_1)
                    .title(R.string.partner_merchandise_photo)
                    .optional(false)
                    .viewType(0)
                    .build();
            imageList.add(merchandisePhoto);
        }
        if (!checkImageStatus("Merchandise Photo 2")) {
            ImageInfo merchandisePhoto2 = new ImageInfoBuilder()
                    .template(ImageTemplates.MERCHANDISE_PHOTO_2_OPTIONAL)
                    .optional(true)
                    .viewType(0)
                    .build();
            imageList.add(merchandisePhoto2);
        }
        if (!checkImageStatus("Merchandise Photo 3")) {
            ImageInfo merchandisePhoto3 = new ImageInfoBuilder()
                    .template(ImageTemplates.MERCHANDISE_PHOTO_3_OPTIONAL)
                    .optional(true)
                    .viewType(0)
                    .build();
            imageList.add(merchandisePhoto3);
        }
        // The two sticker entries use separate status keys: the first is mandatory and the second,
        // with the suffix " 1", is optional.
        if (!checkImageStatus("Paytm Accepted Here Sticker")) {
            ImageInfo paytmAcceptedHereSticker = new ImageInfoBuilder()
                    .template(ImageTemplates.PAYTM_ACCEPTED_HERE_STICKER)
                    .optional(false)
                    .viewType(0)
                    .build();
            imageList.add(paytmAcceptedHereSticker);
        }
        if (!checkImageStatus("Paytm Accepted Here Sticker 1")) {
            ImageInfo paytmAcceptedHereStickerFirst = new ImageInfoBuilder()
                    .template(ImageTemplates.PAYTM_ACCEPTED_HERE_STICKER_FIRST)
                    .optional(true)
                    .viewType(0)
                    .build();
            imageList.add(paytmAcceptedHereStickerFirst);
        }
    }

    /**
     * With a request model, the certificate is needed only if the business applied for GST and
     * "provisionalGstCertificate" is not yet "true". Without a model, only the status check
     * applies. Examples: model present with applied=false gives false; null model and no status
     * entry gives true.
     */
    private boolean isProvisionalGstCertificateRequired() {
        boolean value;
        if (qrCodeMerchantRequestModel != null) {
            value = qrCodeMerchantRequestModel.isBusinessAppliedForGst() && !checkImageStatus("provisionalGstCertificate");
        } else {
            value = !checkImageStatus("provisionalGstCertificate");
        }
        return value;
    }

    /**
     * Returns true for the edit-address and add-address flows. Otherwise it takes the address at
     * the "position" argument and returns false only if one of that address's documents is
     * "EstablishmentPhoto" (ignoring case). Any exception, such as a null merchant model, an empty
     * address list or a null document list, makes the photo required.
     */
    private boolean isShopFrontPhotoRequired() {
        try {
            if (getArguments().getBoolean("isFromEditAddress") || getArguments().getBoolean("isFromAddNewAddress")) {
                return true;
            } else {
                // The address collection is copied into an ArrayList so it can be indexed, which
                // means its iteration order decides which address index 0 picks.
                MerchantModel.Addresses addresses = new ArrayList<MerchantModel.Addresses>(merchantModel.getAddresses()).get(getArguments()
                        .getInt("position"));
                // A null address skips the document scan and falls through to true.
                if (addresses != null) {
                    ArrayList<MerchantModel.Address.Documents> documents = addresses.getAddress().getDocuments();
                    for (int i = 0; i < documents.size(); i++) {
                        if (documents.get(i).getDocProvided().equalsIgnoreCase("EstablishmentPhoto")) {
                            return false;
                        }
                    }
                }
            }
        } catch (Exception e) {
            return true;
        }
        return true;
    }

    /**
     * Returns the penny-drop name-match status from the request model; true means the cancelled
     * cheque is not needed.
     */
    private boolean checkChecqueCancelling() {
        if (qrCodeMerchantRequestModel != null) {
            return qrCodeMerchantRequestModel.getPennyDropDetails().isNameMatchStatus();
        }
        return false;
    }

    /**
     * Uses exactly the condition setupImageList applies to the activity-proof entry, so true means
     * that entry exists at index 0 and still lacks its dropdown. businessProofNotRequired is set
     * only inside setupImageList, so its effect here depends on that method having run.
     */
    @Override
    protected boolean isDataReady() {
        restoreModelsFromArguments();
        return ("Proprietorship".equalsIgnoreCase(getArguments().getString("entityType")) && !checkImageStatusDocType("activity_proof") && !businessProofNotRequired);
    }

    @Override
    protected void showLoadingState() {
        // Starts the document-type request; the reply is handled in the DocumentTypeModel branch
        // of onResponse.
        getDocumentType();
    }

    @Override
    protected String getInitialJson() {
        return makeStringForSubmitRequest();
    }

    /**
     * Re-reads the request model from the arguments, overwriting the field, and serializes it with
     * Gson; a null model serializes to the text "null".
     */
    private String makeStringForSubmitRequest() {
        qrCodeMerchantRequestModel = getArguments().getParcelable("createMerchantModel");
        Gson gson = new Gson();
        return gson.toJson(qrCodeMerchantRequestModel);
    }

    @Override
    protected void onCancelRequested() {

        // FLAG_ACTIVITY_CLEAR_TOP brings an existing main activity to the front and removes
        // activities above it, after this activity has been told to finish.
        getActivity().finish();
        Intent gg = new Intent(getActivity(), NavigationMainActivity.class);
        gg.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(gg);
    }

    /**
     * The parent's generic identifiers map onto argument keys: document id is the user mobile,
     * owner id is the user type, company id is the entity type, lead id is lead_id, and the status
     * filter is kyb_lead_id.
     */
    @Override
    protected String getDocumentId() {
        return getArguments().getString("user_mobile");
    }

    @Override
    protected String getOwnerId() {
        return getArguments().getString("user_type");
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
        return getArguments().getString("kyb_lead_id");
    }

    /**
     * Nothing extra is done after submission; the success path in onResponse opens the next
     * screen.
     */
    @Override
    protected void onFinishSubmission() {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

    }

    /**
     * Each reply first hides the progress dialog. Document-type and create-merchant replies are
     * handled here; the create-merchant branch returns early so the parent never sees it, and all
     * other models go to super.onResponse.
     */
    @Override
    public void onResponse(IDataModel data) {
        hideProgressDialog2();
        if (data instanceof DocumentTypeModel) {
            DocumentTypeModel model = (DocumentTypeModel) data;
            // On HTTP 200 only the "Payments Activity Proof" entry of the map is used, and an
            // empty inner map adds nothing.
            if (model.httpStatusCode == 200) {
                if (model.getDocumentTypeProvidedMap() != null && model.getDocumentTypeProvidedMap().size() > 0) {
                    for (Map.Entry<String, Map<String, String>> stringMapEntry : model.getDocumentTypeProvidedMap().entrySet()) {
                        String key = stringMapEntry.getKey();
                        Map<String, String> value = stringMapEntry.getValue();
                        if ("Payments Activity Proof".equalsIgnoreCase(key)) {
                            if (value != null && value.size() > 0) {
                                for (Map.Entry<String, String> mapEntry : value.entrySet()) {
                                    DynamicImageUploadView.SpinnerValue spinnerValue = new DynamicImageUploadView.SpinnerValue();
                                    spinnerValue.addSubmissionKey(mapEntry.getKey());
                                    spinnerValue.addSubmissionValue(mapEntry.getValue());
                                    spinnerData.add(spinnerValue);
                                }
                                DynamicImageUploadView.SpinnerValue spinnerValue = new DynamicImageUploadView.SpinnerValue();
                                spinnerValue.addSubmissionKey(Constants.DROP_DOWN_FIRST_VALUE);
                                spinnerValue.addSubmissionValue(Constants.DROP_DOWN_FIRST_VALUE);
                                // The placeholder is inserted at index 0 after the server options,
                                // so it becomes the first dropdown item. Example: two server
                                // options give a three-item list with the placeholder first.
                                spinnerData.add(0, spinnerValue);
                                // Index 0 is the activity-proof entry, because isDataReady only
                                // starts this request under the same condition that makes
                                // setupImageList add that entry first.
                                imageList.get(0).mSpinnerValues = spinnerData;
                                checkAndLoad();
                            }
                        }
                    }
                }
            } else if (model.httpStatusCode == 401) {
                // On HTTP 401 an alert shows the server's error description, or the default error
                // when it is empty. Pressing its button clears all shared preferences, starts the
                // login screen with CLEAR_TOP and finishes the host activity. Other status codes
                // show nothing.
                if (model.getError_description() != null && !TextUtils.isEmpty(model.getError_description())) {
                    CustomDialog.showAlert(getContext(), getContext().getResources().getString(R.string.error), model.getError_description(), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            GoldenGateSharedPrefs.INSTANCE.clearAll(getContext());
                            Intent i = new Intent(getContext(), LoginActivity.class);
                            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            getContext().startActivity(i);
                            ((Activity) getContext()).finish();
                            CustomDialog.disableDialog();
                        }
                    });
                } else {
                    CustomDialog.showAlert(getContext(), getContext().getResources().getString(R.string.error), getString(R.string.default_error), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            GoldenGateSharedPrefs.INSTANCE.clearAll(getContext());
                            Intent i = new Intent(getContext(), LoginActivity.class);
                            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            getContext().startActivity(i);
                            ((Activity) getContext()).finish();
                            CustomDialog.disableDialog();
                        }
                    });
                }
            }
        } else if (data instanceof CreateMerchantModel) {
            CreateMerchantModel model = (CreateMerchantModel) data;
            // Success requires no network error, HTTP 200 and an error code of "201" or "204".
            // Only then are the images stored and the sync service and success screen started.
            // storeImagesLocally can itself start the sync service when it updates rows, so the
            // sync start may be requested twice.
            if (model.volleyError == null) {
                if (model.httpStatusCode == 200) {
                    if (model.getErrorCode() != null && (model.getErrorCode().equalsIgnoreCase(String.valueOf(201)) || model.getErrorCode()
                            .equalsIgnoreCase(String.valueOf(204)))) {
                        mLeadID = getArguments().getString("lead_id");
                        storeImagesLocally();
                        startSyncService();
                        openSuccessScreen();
                    } else if (!TextUtils.isEmpty(model.getMessage())) {
                        CustomDialog.showAlert(getContext(), "", model.getMessage());
                        CustomDialog.disableDialog();
                    } else {
                        CustomDialog.showAlert(getContext(), "", getString(R.string.default_error));
                        CustomDialog.disableDialog();
                    }
                } else if (!TextUtils.isEmpty(model.getMessage())) {
                    CustomDialog.showAlert(getContext(), "", model.getMessage());
                    CustomDialog.disableDialog();
                } else {
                    CustomDialog.showAlert(getContext(), "", getString(R.string.default_error));
                    CustomDialog.disableDialog();
                }
            } else {
                // A network failure always shows the default error, whatever the reply body holds.
                CustomDialog.showAlert(getContext(), "", getString(R.string.default_error));
                CustomDialog.disableDialog();
            }
            return;
        }
        super.onResponse(data);
    }

    /**
     * The request asks for document types of the "qr_merchant" flow for the current entity type,
     * with this fragment as both response and error listener.
     */
    public void getDocumentType() {
        showProgressDialog2(getString(R.string.please_wait), false);
        GoldenGateVolley.getRequestQueue(getContext()).
                add(GGServerRequest.from(getContext(),
                        RequestCreator.getInstance().getDocumentType(getContext(),"qr_merchant",getCompanyId())
                        , this, this));
    }

    /**
     * Returns false, so nothing is handled here; the document-type reply is consumed directly in
     * onResponse.
     */
    @Override
    protected boolean handleResponseData(IDataModel data, ArrayList<ImageInfo> imageList) {
        return false;
    }


    /*
    * Method returns list of module specific object which holds user typed data.
    * */
    @Override
    public ArrayList<String[]> getImageViewData() {
        // One row per captured image. A multi-document view yields one row per child of its image
        // container, with a 1-based index and the container's child count; for example, two images
        // give rows with "1","2" and "2","2". A single-image view yields one row with "0","0".
        // Views without an image path list or image are skipped.
        ArrayList<String[]> list = new ArrayList<>();
        for (int i = 0; i < getImageCount(); i++) {
            View contentLayoutChild = contentLayout.getChildAt(i);
            if (contentLayoutChild instanceof DynamicImageUploadView) {
                DynamicImageUploadView imageUploadView = (DynamicImageUploadView) contentLayoutChild;
                if (imageUploadView.isMultipleDocAllowed()) {
                    for (int j = 0; j < imageUploadView.getLlImageContainer().getChildCount(); j++) {
                        // This check does not depend on j. The path, file-type and mime-type lists
                        // must hold at least as many items as the container has children, or
                        // get(j) throws.
                        if (imageUploadView.getImagePathArrayList() != null && imageUploadView.getImage() != null) {
                            HashMap<String, String> queryMap = new HashMap<>();
                            // Each row's query carries the document id, which is the user mobile,
                            // plus the view's chosen submission key and value.
                            queryMap.put("docId", getDocumentId());
                            queryMap.put(imageUploadView.getmSubmissionKeyName(), imageUploadView.getmSubmissionKeyValue());
                            list.add(new String[]{
                                    imageUploadView.getImagePathArrayList().get(j),
                                    buildQueryString(queryMap),
                                    imageUploadView.getmFileTypeArrayList().get(j),
                                    imageUploadView.getmMimeTypeArrayList().get(j),
                                    imageUploadView.isFromGallery(),
                                    String.valueOf(j+1),
                                    String.valueOf(imageUploadView.getLlImageContainer().getChildCount())
                            });
                        }
                    }
                } else {
                    if (imageUploadView.getImagePathArrayList() != null && imageUploadView.getImage() != null) {
                        HashMap<String, String> queryMap = new HashMap<>();
                        queryMap.put("docId", getDocumentId());
                        queryMap.put(imageUploadView.getmSubmissionKeyName(), imageUploadView.getmSubmissionKeyValue());
                        list.add(new String[]{
                                imageUploadView.getImagePath(),
                                buildQueryString(queryMap),
                                imageUploadView.getmFileType(),
                                imageUploadView.getmMimeType(),
                                imageUploadView.isFromGallery(),
                                "0",
                                "0"
                        });
                    }
                }
            }
        }
        return list;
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
        // Without an attached context nothing is stored and no sync starts.
        if (getContext() == null) return;
        ArrayList<String[]> viewData = getImageViewData();
        for (String[] info : viewData) {
            /*
            * info[0] -> image path
            * info[1] -> query string
            * info[2] -> file type
            * info[3] -> mime type
            * info[4] -> from Gallery
            * info[5] -> image index
            * info[6] -> no. of images
            * */
            String queryString = info[1] + "&merchantCustId=" + getMerchantCustId();
            queryString = queryString + "&leadId=" + getLeadId2();
            // Both branches make the same database call and differ only in the ninth argument: 1
            // when the image-encryption preference is "true" (ignoring case), 0 otherwise.
            if ("true".equalsIgnoreCase(GoldenGateSharedPrefs.INSTANCE.getImageEncryption(getActivity()))) {
                GoldenGateDb.getInstance(getContext()).
                        storeImageWithMimeTypes(
                                Constants.USER_TYPE_MERCHANT,
                                info[0],
                                queryString,
                                getDocumentId(),
                                GoldenGateSharedPrefs.INSTANCE.getUserId(getContext()),
                                0,
                                getCompanyId(),
                                getOwnerId(),
                                1,
                                "",
                                getLeadId2(),
                                info[2],
                                info[3],
                                info[4],
                                Integer.parseInt(info[5]),
                                Integer.parseInt(info[6]));
            } else {
                GoldenGateDb.getInstance(getContext()).
                        storeImageWithMimeTypes(
                                Constants.USER_TYPE_MERCHANT,
                                info[0],
                                queryString,
                                getDocumentId(),
                                GoldenGateSharedPrefs.INSTANCE.getUserId(getContext()),
                                0,
                                getCompanyId(),
                                getOwnerId(),
                                0,
                                "",
                                getLeadId2(),
                                info[2],
                                info[3],
                                info[4],
                                Integer.parseInt(info[5]),
                                Integer.parseInt(info[6]));
            }
        }
        // The status update runs once, after all rows are inserted, and the sync service starts
        // only if at least one row changed.
        int updatedRows = GoldenGateDb.getInstance(getContext()).
                updateImageStatus(getDocumentId(), Constants.USER_TYPE_MERCHANT, GoldenGateSharedPrefs.INSTANCE.getUserId(getContext()));
        if (updatedRows > 0) {
            startSyncService();
        }
    }

    @Override
    protected boolean needsShowHideRequest() {
        return false;
    }

    /**
     * Returning true lets the parent build and send the request from buildCreateMerchantRequest.
     */
    @Override
    protected boolean canCreateMerchant() {
        return true;
    }

    @Override
    protected GGServerRequest buildCreateMerchantRequest() {
        // The body is the JSON held by the parent via getJsonString, sent with the merchant id,
        // entity type and user type. This fragment is the listener, so the reply reaches the
        // CreateMerchantModel branch of onResponse.
        return GGServerRequest.from(
                getContext(),
                RequestCreator.getInstance().
                        createMerchantRequestGG(getContext(),
                                getJsonString(), getArguments().getString("merchant_id"),
                                getArguments().getString("entityType"),
                                getArguments().getString("user_type"))
                        .listeners(this, this));
    }

    void openSuccessScreen() {
        getActivity().getSupportFragmentManager().beginTransaction().addToBackStack(EdcSuccessFragment.class.getSimpleName());
        // The success screen gets the same identifiers from the arguments, and its business
        // profile is read from the bundle copy rather than the field.
        replaceFragment(EdcSuccessFragment.newInstance(getArguments().getString("user_type"),
                getArguments().getString("user_mobile"),
                getArguments().getString("entityType"),
                getArguments().getString("merchant_id"),
                getArguments().getString("lead_id"),
                getArguments().getString("kyb_lead_id"),
                (BusinessProfileModel) getArguments().getSerializable("BusinessProfileModel")), R.id.frame_root_container, true);
    }
}

/*
 * Builds the photo-capture step that creates an individual merchant: it chooses which photos to
 * ask for, checks them, sends the create-merchant request and queues the captured images for
 * upload. Inputs come from the argument bundle filled by newInstance and from bean data taken from
 * the host activity in onAttach. setupImageList picks the image slots from flags looked up in the
 * passed hash map, the selected address's documents, the transport category, the penny-drop result
 * and the min-KYC state. A successful create response stores the images locally, starts the sync
 * service and pushes the success screen.
 */
package com.paytm.goldengate.onBoardMerchant.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.paytm.goldengate.R;
import com.paytm.goldengate.database.GoldenGateDb;
import com.paytm.goldengate.dynamicFormGenerator.widgets.DynamicCheckBoxLayout;
import com.paytm.goldengate.main.activities.StartNewActivity;
import com.paytm.goldengate.main.fragments.AbsDynamicImageUploadFragment;
import com.paytm.goldengate.main.model.ImageTemplates;
import com.paytm.goldengate.network.GGServerRequest;
import com.paytm.goldengate.network.IDataModel;
import com.paytm.goldengate.network.RequestCreator;
import com.paytm.goldengate.network.models.CreateMerchantModel;
import com.paytm.goldengate.network.models.MerchantModel;
import com.paytm.goldengate.onBoardMerchant.activities.OnBoardMerchantActivity;
import com.paytm.goldengate.onBoardMerchant.beanData.CreateMerchantPopulateData;
import com.paytm.goldengate.onBoardMerchant.widget.DynamicImageUploadView;
import com.paytm.goldengate.utilities.Constants;
import com.paytm.goldengate.utilities.CustomDialog;
import com.paytm.goldengate.utilities.GoldenGateSharedPrefs;
import com.paytm.goldengate.utilities.Utils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the spinner listener for the owner-proof dropdown, so choosing a document type there
 * relabels the back-side slot that setupImageList adds right after it.
 */
public class HundredKMerchantNewImageUploadFragment extends AbsDynamicImageUploadFragment implements DynamicImageUploadView.OnSpinnerSelectedChange {
    // View id of the optional back-side image of the selected owner proof document
    private static final int viewID = 999;
    /**
     * Created only in getFooterView; validateAllImages reads it whenever the user is min-KYC, so
     * the footer must have been built before validation runs in that case.
     */
    private DynamicCheckBoxLayout mOSV;
    /**
     * Stays null when the host activity is neither of the two known types, which makes
     * isMinKycUser return false and sends null as the solution type when images are stored.
     */
    private CreateMerchantPopulateData mMerchantBasicBeanData = null;

    /**
     * Every value is put under a fixed key that the getters below read back, for example
     * user_mobile for getDocumentId and jsonString for the lead id and initial JSON. The address
     * list and position together pick the address whose documents decide whether shop-front or
     * plate photos are still needed.
     */
    public static HundredKMerchantNewImageUploadFragment newInstance(String userType, String category, String subCategory, String userMobile, String onBoardType, boolean isDirectCall, String merchantId, String jsonString, MerchantModel merchantModel, int mPostion, HashMap mHashMap, ArrayList<MerchantModel.Addresses> addresses, boolean isFromEditAddress, boolean isFromAddNewAddress) {
        HundredKMerchantNewImageUploadFragment mFragment = new HundredKMerchantNewImageUploadFragment();
        Bundle bundle = new Bundle();
        bundle.putString("user_type", userType);
        bundle.putString("category", category);
        bundle.putString("subCategory", subCategory);
        bundle.putString("onBoardType", onBoardType);
        bundle.putString("merchant_id", merchantId);
        bundle.putString("user_mobile", userMobile);
        bundle.putBoolean("is_direct_call", isDirectCall);
        bundle.putSerializable("merchant_model", merchantModel);
        bundle.putString("jsonString", jsonString);
        bundle.putInt("position", mPostion);
        bundle.putSerializable("hash_map", mHashMap);
        bundle.putSerializable("address", addresses);
        bundle.putBoolean("isFromEditAddress", isFromEditAddress);
        bundle.putBoolean("isFromAddNewAddress", isFromAddNewAddress);

        mFragment.setArguments(bundle);
        return mFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host is matched by simple class name, ignoring case, before casting; any other
        // activity leaves the bean data null.
        if (getActivity().getClass().getSimpleName().equalsIgnoreCase("OnBoardMerchantActivity")) {
            mMerchantBasicBeanData = ((OnBoardMerchantActivity) getActivity()).getMerchantBeanData();
        } else if (getActivity().getClass().getSimpleName().equalsIgnoreCase("StartNewActivity")) {
            mMerchantBasicBeanData = ((StartNewActivity) getActivity()).getMerchantBeanData();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected void storeImagesLocally() {
        for (String[] currentImageData : getImageViewData()) {
            // Each entry pairs a key at index 0 with a base URL at index 1, and the merchant and
            // lead ids are appended as query parameters. For example "u?a=1" with merchant "M1"
            // and lead "L9" becomes "u?a=1&merchantCustId=M1&leadId=L9"; an empty lead id still
            // appends "&leadId=".
            String imageUrl = currentImageData[1] + "&merchantCustId=" + getMerchantCustId();
            imageUrl = imageUrl + "&leadId=" + getLeadId2();
            // The two storeImage calls differ only in the ninth argument, 1 when the stored
            // image-encryption preference equals "true" ignoring case and 0 otherwise.
            if ("true".equalsIgnoreCase(GoldenGateSharedPrefs.INSTANCE.getImageEncryption(getActivity()))) {
                GoldenGateDb
                        .getInstance(getContext())
                        .storeImage(
                                Constants.USER_TYPE_MERCHANT,
                                currentImageData[0],
                                imageUrl,
                                getDocumentId(),
                                GoldenGateSharedPrefs.INSTANCE.getUserId(getContext()),
                                0,
                                getCompanyId(),
                                getOwnerId(),
                                1,
                                mMerchantBasicBeanData != null ? mMerchantBasicBeanData.getmSolutionTypeLevel2() : null,
                                getLeadId2()
                        );
            } else {
                GoldenGateDb
                        .getInstance(getContext())
                        .storeImage(
                                Constants.USER_TYPE_MERCHANT,
                                currentImageData[0],
                                imageUrl,
                                getDocumentId(),
                                GoldenGateSharedPrefs.INSTANCE.getUserId(getContext()),
                                0,
                                getCompanyId(),
                                getOwnerId(),
                                0,
                                mMerchantBasicBeanData != null ? mMerchantBasicBeanData.getmSolutionTypeLevel2() : null,
                                getLeadId2()
                        );
            }
        }
        // After all rows are written, their status is updated for this document and user; the sync
        // service is started only when at least one row changed.
        int noOfRows = GoldenGateDb
                .getInstance(getContext())
                .updateImageStatus(getDocumentId(), Constants.USER_TYPE_MERCHANT, GoldenGateSharedPrefs.INSTANCE.getUserId(getContext()));
        if (noOfRows > 0) {
            startSyncService();
        }
    }

    @Override
    protected String getDocumentId() {
        // The merchant's mobile number serves as the document id for both storing images and
        // updating their status.
        return getArguments().getString("user_mobile");
    }

    @Override
    protected String getOwnerId() {
        return getArguments().getString("user_type");
    }

    @Override
    protected String getMerchantCustId() {
        return getArguments().getString("merchant_id");
    }

    /**
     * Returns an empty string when jsonString is null, empty or not valid JSON, and optString also
     * gives an empty string when lead_id is absent.
     */
    @Override
    protected String getLeadId2() {
        String leadId = "";
        if (!TextUtils.isEmpty(getArguments().getString("jsonString"))) {
            try {
                JSONObject mJsonObject = new JSONObject(getArguments().getString("jsonString"));
                leadId = mJsonObject.optString("lead_id");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return leadId;
    }

    @Override
    protected String getInitialJson() {
        // If parsing or a put fails, the unchanged source string is returned, so category fields
        // and the min-KYC fields may be missing from it.
        String sourceJson = getArguments().getString("jsonString");
        try {
            JSONObject json = new JSONObject(sourceJson);
            // isMinKycUser is true only when the bean data is non-null, so the solution type read
            // on the next lines comes from a present object.
            if (isMinKycUser()) {
                json.put("oSV", true);
                json.put("solutionTypeLevel2", mMerchantBasicBeanData.getmSolutionTypeLevel2());
            }
            json.put("category", getArguments().getString("category", ""));
            json.put("subCategory", getArguments().getString("subCategory", ""));
            sourceJson = json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return sourceJson;
    }

    @Override
    protected void onFinishSubmission() {
        // A negated name match means a cancelled cheque was required; only then does
        // SuccessFragment get the extra trailing true argument. Both paths replace the root
        // container and add to the back stack, committing even after state has been saved.
        if (!checkChecqueCancelling()) {
            getActivity().getSupportFragmentManager().beginTransaction().addToBackStack(null).replace(R.id.frame_root_container, SuccessFragment.newInstance(getArguments().getString("user_mobile"), "ImagesFormMerchantFragment", null, merchantModel, getArguments().getString("user_type"), "", "", true)).commitAllowingStateLoss();
        } else {
            getActivity().getSupportFragmentManager().beginTransaction().addToBackStack(null).replace(R.id.frame_root_container, SuccessFragment.newInstance(getArguments().getString("user_mobile"), "ImagesFormMerchantFragment", null, merchantModel, getArguments().getString("user_type"), "", "")).commitAllowingStateLoss();
        }
    }

    @Override
    protected void onCancelRequested() {

    }

    private boolean isShopFrontPhotoRequired() {
        // Editing an address or adding a new one always asks for a shop-front photo, without
        // looking at existing documents.
        if (getArguments().getBoolean("isFromEditAddress") || getArguments().getBoolean("isFromAddNewAddress")) {
            return true;
        } else {

            try {
                // Looks up the address at the passed position; if any of its documents has
                // docProvided equal to shopFrontPhoto ignoring case, the photo is not asked again.
                // Example: position 1 with documents [gstin, shopFrontPhoto] returns false. Any
                // exception during the lookup falls through to true.
                ArrayList<MerchantModel.Addresses> mAddressList = (ArrayList<MerchantModel.Addresses>) getArguments().getSerializable("address");
                if (mAddressList != null && mAddressList.size() >= 0) {
                    if (mAddressList.get(getArguments().getInt("position")).getAddress().getDocuments().size() > 0) {
                        for (int index = 0; index < mAddressList.get(getArguments().getInt("position")).getAddress().getDocuments().size(); index++) {
                            if (mAddressList.get(getArguments().getInt("position")).getAddress().getDocuments().get(index).getDocProvided().equalsIgnoreCase("shopFrontPhoto")) {
                                return false;
                            }
                        }
                    }
                }
            } catch (Exception e) {

            }

            return true;
        }
    }

    /**
     * Same lookup as the shop-front check but for vehiclePlatePhoto, with no shortcut for edited
     * or new addresses; a failed lookup also means the photo is required.
     */
    private boolean isVehicleNumberPlatePhotoRequired() {
        try {
            ArrayList<MerchantModel.Addresses> mAddressList = (ArrayList<MerchantModel.Addresses>) getArguments().getSerializable("address");
            if (mAddressList != null && mAddressList.size() >= 0) {
                if (mAddressList.get(getArguments().getInt("position")).getAddress().getDocuments().size() > 0) {
                    for (int index = 0; index < mAddressList.get(getArguments().getInt("position")).getAddress().getDocuments().size(); index++) {
                        if (mAddressList.get(getArguments().getInt("position")).getAddress().getDocuments().get(index).getDocProvided().equalsIgnoreCase("vehiclePlatePhoto")) {
                            return false;
                        }

                    }
                }
            }
        } catch (Exception e) {

        }

        return true;
    }

    protected boolean isOptionalStepEnabled() {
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
    protected boolean handleResponseData(IDataModel volleyResponse, ArrayList<ImageInfo> imageInfos) {
        return false;
    }

    // True when the penny drop matched the account holder name, so no cancelled cheque is needed
    private boolean checkChecqueCancelling() {
        boolean nameMatchStatus = false;
        try {
            JSONObject mJsonObject = new JSONObject(getArguments().getString("jsonString"));
            JSONObject mPennyDropDeatailJsonObj = new JSONObject(mJsonObject.optString("pennyDropDetails"));
            if (mPennyDropDeatailJsonObj.optBoolean("nameMatchStatus")) {
                nameMatchStatus = mPennyDropDeatailJsonObj.getBoolean("nameMatchStatus");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return nameMatchStatus;
    }

    private boolean isTransportCategory() {
        // Compares the category argument with "transport" ignoring case; a null category is not
        // transport.
        return "transport".equalsIgnoreCase(getArguments().getString("category"));
    }

    private boolean isMinKycUser() {
        return mMerchantBasicBeanData != null ? mMerchantBasicBeanData.isMinKyc() : false;
    }

    @Override
    protected void setupImageList(ArrayList<ImageInfo> imagesList) {

        // Slots are added in a fixed order: QR stickers, accepted-here stickers, then either the
        // shop-front photo or the transport photos, the cancelled cheque, and finally the min-KYC
        // owner items. A slot is skipped when isFlagTrue returns true for its key in this map; the
        // numbered sticker and vehicle photos are marked optional.
        final HashMap mHashMap = (HashMap) getArguments().getSerializable("hash_map");
        if (!isFlagTrue("QR Sticker", mHashMap)) {
            imagesList.add(new ImageInfoBuilder().template(ImageTemplates.QR_STICKER_PHOTO).viewType(0).build());
        }
        if (!isFlagTrue("QR Sticker 1", mHashMap)) {
            imagesList.add(new ImageInfoBuilder().template(ImageTemplates.QR_STICKER_PHOTO_FIRST).viewType(0).optional(true).build());
        }
        if (!isFlagTrue("QR Sticker 2", mHashMap)) {
            imagesList.add(new ImageInfoBuilder().template(ImageTemplates.QR_STICKER_PHOTO_SECOND).viewType(0).optional(true).build());
        }
        if (!isFlagTrue("Paytm Accepted Here Sticker", mHashMap)) {
            imagesList.add(new ImageInfoBuilder().template(ImageTemplates.PAYTM_ACCEPTED_HERE_STICKER).viewType(0).build());
        }
        if (!isFlagTrue("Paytm Accepted Here Sticker 1", mHashMap)) {
            imagesList.add(new ImageInfoBuilder().template(ImageTemplates.PAYTM_ACCEPTED_HERE_STICKER_FIRST).viewType(0).optional(true).build());
        }
        if (!isFlagTrue("Paytm Accepted Here Sticker 2", mHashMap)) {
            imagesList.add(new ImageInfoBuilder().template(ImageTemplates.PAYTM_ACCEPTED_HERE_STICKER_SECOND).viewType(0).optional(true).build());
        }
        if (!isTransportCategory()) {
            if (isShopFrontPhotoRequired()) {
                imagesList.add(new ImageInfoBuilder().template(ImageTemplates.SHOP_FRONT_PHOTO).viewType(0).build());
            }
        } else {
            if (isVehicleNumberPlatePhotoRequired()) {
                imagesList.add(new ImageInfoBuilder().template(ImageTemplates.VEHICLE_NUMBER_PLATE_PHOTO).viewType(0).build());
            }
            if (!isFlagTrue("Vehicle Photo 1", mHashMap)) {
                imagesList.add(new ImageInfoBuilder().template(ImageTemplates.VEHICLE_PHOTO_1).viewType(0).optional(true).build());
            }
            if (!isFlagTrue("Vehicle Photo 2", mHashMap)) {
                imagesList.add(new ImageInfoBuilder().template(ImageTemplates.VEHICLE_PHOTO_2).viewType(0).optional(true).build());
            }
            // The single dropdown replaces three separate slots and is added only if none of its
            // three keys is flagged, so one already captured transport document hides the whole
            // dropdown.
            if (!isFlagTrue("VehicleRCPhoto", mHashMap) && !isFlagTrue("VehicleInsurancePhoto", mHashMap) && !isFlagTrue("PollutionPhoto", mHashMap)) {

                ArrayList<DynamicImageUploadView.SpinnerValue> transportSpinnerValues = new ArrayList<>();
                // Entries are paired with submission keys by index, so the string array must hold
                // at least three items in the order RC, insurance, pollution.
                final String[] transportDocumentsArray = getContext().getResources()
                        .getStringArray(R.array.transport_document_type_array);

                DynamicImageUploadView.SpinnerValue vehicleRCValue = new DynamicImageUploadView.SpinnerValue();
                vehicleRCValue.addSubmissionKey("VehicleRCPhoto");
                vehicleRCValue.addSubmissionValue(transportDocumentsArray[0]);
                transportSpinnerValues.add(vehicleRCValue);

                DynamicImageUploadView.SpinnerValue vehicleInsuranceValue = new DynamicImageUploadView.SpinnerValue();
                vehicleInsuranceValue.addSubmissionKey("VehicleInsurancePhoto");
                vehicleInsuranceValue.addSubmissionValue(transportDocumentsArray[1]);
                transportSpinnerValues.add(vehicleInsuranceValue);

                DynamicImageUploadView.SpinnerValue pollutionValue = new DynamicImageUploadView.SpinnerValue();
                pollutionValue.addSubmissionKey("PollutionPhoto");
                pollutionValue.addSubmissionValue(transportDocumentsArray[2]);
                transportSpinnerValues.add(pollutionValue);

                imagesList.add(new ImageInfoBuilder().template(ImageTemplates.TRANSPORT_DOCUMENT_DROPDOWN).viewType(1).spinnerValues(transportSpinnerValues).build());

            }
        }
        // The cheque slot is dropped either when the map flags it or when the penny drop already
        // matched the account holder's name.
        if (!isFlagTrue("Cancelled Cheque Photo", mHashMap) && !checkChecqueCancelling()) {
            imagesList.add(new ImageInfoBuilder().template(ImageTemplates.CANCEL_CHEQUE).viewType(0).build());
        }
        if (isMinKycUser()) {
            if (!isFlagTrue("businessOwnerPhoto", mHashMap)) {
                imagesList.add(new ImageInfoBuilder().template(ImageTemplates.SHOP_OWNER_PHOTO).viewType(0).build());
            }
            if (!isFlagTrue("aadhaar", mHashMap) && !isFlagTrue("voterId", mHashMap) && !isFlagTrue("nregaJobCard", mHashMap)
                    && !isFlagTrue("drivingLicense", mHashMap) && !isFlagTrue("passport", mHashMap)) {

                ArrayList<DynamicImageUploadView.SpinnerValue> spinnerValues = new ArrayList<>();
                // This array must hold at least five items, paired by index with aadhaar, voterId,
                // nregaJobCard, drivingLicense and passport.
                final String[] addressArray = getContext().getResources()
                        .getStringArray(R.array.owner_proof_of_identify_and_address_array);

                DynamicImageUploadView.SpinnerValue aadhaarValue = new DynamicImageUploadView.SpinnerValue();
                aadhaarValue.addSubmissionKey("aadhaar");
                aadhaarValue.addSubmissionValue(addressArray[0]);
                spinnerValues.add(aadhaarValue);

                DynamicImageUploadView.SpinnerValue voterIdValue = new DynamicImageUploadView.SpinnerValue();
                voterIdValue.addSubmissionKey("voterId");
                voterIdValue.addSubmissionValue(addressArray[1]);
                spinnerValues.add(voterIdValue);

                DynamicImageUploadView.SpinnerValue nregaJobCardValue = new DynamicImageUploadView.SpinnerValue();
                nregaJobCardValue.addSubmissionKey("nregaJobCard");
                nregaJobCardValue.addSubmissionValue(addressArray[2]);
                spinnerValues.add(nregaJobCardValue);

                DynamicImageUploadView.SpinnerValue drivingLicenseValue = new DynamicImageUploadView.SpinnerValue();
                drivingLicenseValue.addSubmissionKey("drivingLicense");
                drivingLicenseValue.addSubmissionValue(addressArray[3]);
                spinnerValues.add(drivingLicenseValue);

                DynamicImageUploadView.SpinnerValue passportValue = new DynamicImageUploadView.SpinnerValue();
                passportValue.addSubmissionKey("passport");
                passportValue.addSubmissionValue(addressArray[4]);
                spinnerValues.add(passportValue);

                imagesList.add(new ImageInfoBuilder().template(ImageTemplates.OWNER_PROOF_OF_ID_AND_ADDRESS).viewType(1).spinnerChangeListener(this).spinnerValues(spinnerValues).build());

                // Added directly after the dropdown with the fixed view id, which
                // onSelectionChange uses to find this slot and turn it into the back side of the
                // chosen document.
                imagesList.add(new ImageInfoBuilder().template(ImageTemplates.EMPTY_OPTIONAL_IMAGE).viewType(0).viewId(viewID).optional(true).build());
            }
        }
    }

    @Override
    protected boolean shouldShowFooter() {
        // The OSV checkbox footer appears only for min-KYC users, matching the check in
        // validateAllImages.
        return isMinKycUser();
    }

    @Override
    protected View getFooterView() {
        // The checkbox starts checked and mandatory and is submitted under the name sharingoSV.
        mOSV = new DynamicCheckBoxLayout(getActivity(), getContext().getResources().getString(R.string.osv_checkbox_message), getResources().getColor(R.color.hint_grey), true);
        mOSV.setCheckBoxSubmitName("sharingoSV");
        mOSV.setTitle(getContext().getResources().getString(R.string.blank));
        mOSV.setmErrorText("");
        mOSV.setMandatory(true);
        mOSV.setChecked(true);
        return mOSV;
    }

    @Override
    protected boolean validateAllImages() {
        // Base validation runs first so its own messages still appear; for min-KYC users an
        // unchecked box then forces false regardless of that result.
        boolean allEntriesOk = super.validateAllImages();
        if (isMinKycUser()) {
            if (!mOSV.isChecked()) {
                mOSV.setErrorText(getContext().getResources().getString(R.string.check_osv_error));
                return false;
            } else {
                mOSV.setErrorText("");
            }
        }
        return allEntriesOk;
    }

    @Override
    public void onResponse(IDataModel volleyResponse) {
        // The progress dialog is hidden before the type check, so responses of other types end
        // here without any further action.
        hideProgressDialog2();
        if (volleyResponse instanceof CreateMerchantModel) {
            // Kept in the inherited field because onFinishSubmission passes it to SuccessFragment.
            merchantModel = (CreateMerchantModel) volleyResponse;
            if (merchantModel.volleyError == null) {
                if (merchantModel.httpStatusCode == 200) {
                    // Success needs no network error, HTTP 200 and an error code of "201" or "204"
                    // compared as text; storeImagesLocally may start sync itself when rows were
                    // updated, and the success screen is pushed last.
                    if (merchantModel.getErrorCode() != null && (merchantModel.getErrorCode().equalsIgnoreCase(String.valueOf(201))
                            || merchantModel.getErrorCode().equalsIgnoreCase(String.valueOf(204)))) {
                        storeImagesLocally();
                        startSyncService();
                        onFinishSubmission();
                    } else if (!TextUtils.isEmpty(merchantModel.getMessage())) {
                        CustomDialog.showAlert(getContext(), "", merchantModel.getMessage());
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
                CustomDialog.showAlert(getContext(), "", getString(R.string.default_error));
                CustomDialog.disableDialog();
            }
        }
    }

    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.capture_photos);
    }

    @Override
    protected String getStatusFilter() {
        return null;
    }

    @Override
    public void onSelectionChange(int selection, DynamicImageUploadView changedView) {
        // The back-side slot is relabelled on every change, and its submission key becomes the
        // chosen key plus Page2, for example voterId gives voterIdPage2. A key outside the five
        // known ones keeps the slot's previous key.
        DynamicImageUploadView mOwnerId = (DynamicImageUploadView) getImageUploadView(viewID);
        mOwnerId.setText(getString(R.string.owner_proof_of_identify_and_address_back));
        mOwnerId.onSelectionChanged();
        if (changedView.getmSubmissionKeyValue().equalsIgnoreCase("aadhaar")) {
            mOwnerId.setmSubmissionKeyValue("aadhaarPage2");
        } else if (changedView.getmSubmissionKeyValue().equalsIgnoreCase("voterId")) {
            mOwnerId.setmSubmissionKeyValue("voterIdPage2");
        } else if (changedView.getmSubmissionKeyValue().equalsIgnoreCase("nregaJobCard")) {
            mOwnerId.setmSubmissionKeyValue("nregaJobCardPage2");
        } else if (changedView.getmSubmissionKeyValue().equalsIgnoreCase("drivingLicense")) {
            mOwnerId.setmSubmissionKeyValue("drivingLicensePage2");
        } else if (changedView.getmSubmissionKeyValue().equalsIgnoreCase("passport")) {
            mOwnerId.setmSubmissionKeyValue("passportPage2");
        }
    }

    @Override
    protected String getCompanyId() {
        return "INDIVIDUAL";
    }

    @Override
    protected boolean needsShowHideRequest() {
        return false;
    }

    @Override
    protected GGServerRequest buildCreateMerchantRequest() {
        // Passes the JSON built for submission, the merchant id and the fixed INDIVIDUAL entity
        // type, with the solution type derived from user type and that entity; this fragment
        // handles both the response and the error callbacks.
        return GGServerRequest.from(getContext(), RequestCreator.getInstance().createMerchantRequest(getContext(),
                getJsonString(), getArguments()
                        .getString("merchant_id"), "INDIVIDUAL", Utils.getSolutionType(getActivity(), getArguments().getString("user_type"), "INDIVIDUAL")), this, this);
    }

}

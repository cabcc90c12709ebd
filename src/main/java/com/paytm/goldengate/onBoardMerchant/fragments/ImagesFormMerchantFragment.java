package com.paytm.goldengate.onBoardMerchant.fragments;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationRequest;
import com.paytm.goldengate.R;
import com.paytm.goldengate.dynamicFormGenerator.widgets.DynamicCheckBoxLayout;
import com.paytm.goldengate.dynamicFormGenerator.widgets.DynamicImageView;
import com.paytm.goldengate.dynamicFormGenerator.widgets.DynamicRadioButton;
import com.paytm.goldengate.dynamicFormGenerator.widgets.DynamicSpinnerLayout;
import com.paytm.goldengate.main.activities.StartNewActivity;
import com.paytm.goldengate.main.fragments.BaseFragment;
import com.paytm.goldengate.main.interfaces.ISwipeRefreshInterface;
import com.paytm.goldengate.network.models.BusinessProfileModel;
import com.paytm.goldengate.network.models.MerchantModel;
import com.paytm.goldengate.onBoardMerchant.activities.OnBoardMerchantActivity;
import com.paytm.goldengate.onBoardMerchant.beanData.CreateMerchantPopulateData;
import com.paytm.goldengate.utilities.Utils;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

    /**
     * Dynamic additional info form fragment.
     * ImagesFormMerchantFragment is used for capture images.
     */

    public class ImagesFormMerchantFragment extends BaseFragment implements View.OnClickListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, DynamicImageView.LocationInterface, ISwipeRefreshInterface {

        private static final int REQUEST_OPEN_DIALOG_ACTIVITY = 1001;
        public BusinessProfileModel businessProfileModel;
        public static final int REQUEST_CHECK_SETTINGS = 100;
        private static final String TRUE = "true";
        MerchantModel merchantModel;
        private LinearLayout ll_merchant_detail_parent;
        private TextView mImageCaptureCompanyOnBoardDocsTv;
        private Button mBtnNext;
        private ProgressDialog mProgressDialog;
        private ProgressDialog mProgressDialog1;
        private Map<String, String> docTypeValue;
        private TextView mCapturePhotosTv;
        private TextView mErrorTextView;


        private boolean isPlayStoreLaunched;
        private TextView cash_point_merchandise_tv, tvChecklistText, cash_point_merchandise_optional1_tv, cash_point_merchandise_optional2_tv, mCompliancePosterPhotoTv, shop_front_photo_tv, agent_photo_tv, mResellerProprietorStickerPhotoTv, mResellerProprietorPosterPhotoTv, paytm_accepted_here_sticker_photo_tv, paytm_accepted_here_sticker_photo1_tv, paytm_accepted_here_sticker_photo2_tv, kyc_merchandise_photo_tv, partner_merchandise_photo_tv, qr_sticker_code_photo_tv, qr_sticker_code_photo1_tv, qr_sticker_code_photo2_tv, activity_proof_photo_tv, partner_merchandise_qr_photo_tv, banking_merchandise_qr_photo_tv, cancel_cheque_photo_tv, activity_proof_photo_dd_tv;
        private LinearLayout mCompliancePosterPhotoLayout, mShopFrontPhotoLayout, mResellerProprietorStickerPhotoLayout, mResellerProprietorPosterPhotoLayout, mPaytmAcceptedHereStickerPhotoLayout, mPaytmAcceptedHere1StickerPhotoLayout, mPaytmAcceptedHere2StickerPhotoLayout, mCashPointMerchandiseLayout, mCashPointMerchandiseoptional1Layout, mCashPointMerchandiseoptional2Layout, mQrStickerPhotoLayout, mQrStickerPhoto1Layout, mQrStickerPhoto2Layout, mActivityProofPhotoLayout, mActivityProofDropDown, mCancelChequeLayout, mPartnerMerchandiseQrPhotoIvLayout, mBankingMerchandise_Layout, mActivityProofPhoto;
        private DynamicImageView mShopFrontPhotoIv, mPaytmPaymentBankStickerPhotoIv, mResellerStickerPhotoIv, mResellerPosterPhotoIv, mPaytmAcceptedHerePhotoIv, mPaytmAcceptedHere1PhotoIv, mPaytmAcceptedHere2PhotoIv, mCashPointMerchandiseIv, mCashPointMerchandiseoptional1Iv, mCashPointMerchandiseoptional2Iv, mBcaMerchandisePhotoIv, mPartnerMerchandiseQrPhotoIv, mQrStickerPhotoIv, mQrSticker1PhotoIv, mQrSticker2PhotoIv, mActivityProofPhotoIv, mActivityProofSecondPhotoIv, mCancelChequeIv, mBankingMerchandiseIv;
        private DynamicSpinnerLayout mActivityProofSpinner, mActivityProofSecondSpinner;
        private LinearLayout mActivityProofSecondPhotoLayout, mActivityProofSecondDropDown;

        private TextView registration_certificate_photo_tv, transacting_user_template_photo_tv, slabs_definition_template_photo_tv;
        private LinearLayout mRegistrationCertificatePhotoLayout, mRegistrationCertificateRbLayout, mTransactingUserUemplatePhotoLayout, mSlabsDefinitionTemplatePhotoLayout;
        private DynamicImageView mRegistrationCertificatePhotoIv, mAuthSignatoryPhotoIv, mTransactingUserUemplatePhotoIv, mSlabsDefinitionTemplatePhotoIv;
        private DynamicRadioButton mTransactingUserUemplatePhotoRb;
        private DynamicRadioButton mRegistrationCertificateRb, mBoDeclarationTemplatePhotoRb;
        private LinearLayout mRegistrationCertificatePhoto, mTransactingUserUemplatePhoto, mSlabsDefinitionTemplatePhoto, mCompanyProofPhoto, mMemorandumOfAssociationPhotoLayout, mArticlesOfAssociationPhotoLayout, mCompanyProofPhotoLayout, mAuthSignatoryPhotoLayout, mCompanyProofForPartnershipFirmLayout, mBoardResolutionPhotoForPartnershipFirmLayout, mBoardResolutionPhotoLayout, mBoardResolutionPhotoUploadRbLayout, mMOAPhotoUploadRbLayout, mAOAPhotoUploadRbLayout, mAuthSigPhotoUploadRbLayout, mCOIPhotoUploadRbLayout, mBODECPhotoUploadRbLayout, mTransactingUserUemplatePhotoRbLayout, mBoDeclarationTemplatePhotoRbLayout;
        private LinearLayout mArticlesOfAssociation_photo, mBoardResolutionPhoto, mBoardResolutionPhotoForPartnershipFirm, mCompanyProofForPartnershipFirm;
        private LinearLayout mOSVChBoxLayout;
        private DynamicRadioButton mMOAPhotoUploadRb, mAOAPhotoUploadRb, mAuthSigPhotoUploadRb, mCOIPhotoUploadRb, mBODECPhotoUploadRb;
        private DynamicImageView mCompliancePosterPhotoIv;
        private TextView vehicle_photo_tv, vehicle_photo1_tv, vehicle_plate_photo_tv;
        private ArrayList<Integer> mRegCertificateRbId = new ArrayList<>();
        private LinearLayout mPaytmPaymentBankStickerPhotoLayout, mShopEstablishmentPhoto, mShopEstablishmentPhotoLayout, mVehicleNumberplatePhotoLayout, mVehicle_PhotoLayout, mVehicle_Photo1Layout;
        private TextView mAgentPhotoTv, mPaytmPaymentBankStickerPhotoTv, mProductPosterPhotoTv, memorandum_of_association_photo_tv, company_proof_tv, company_proof_for_partnership_firm_tv, mAuthSignatoryPhotoTv, articles_of_association_photo_tv, shop_establishment_photo_tv;
        private TextView board_resolution_photo_tv, board_resolution_photo_for_partnership_firm_tv;
        private TextView bo_declaration_template_photo_tv;
        private TextView mTransportDocumentTv;
        private DynamicImageView mAgentPhotoIv, mProductPosterPhotoIv, mMemorandumOfAssociationPhotoIv, mCompanyProofPhotoIv, mArticlesOfAssociationPhotoIv, mShopEstablishmentPhotoIv, mVehicleNumberplatePhotoIv, mVehicle_PhotoIv, mVehicle_Photo1Iv;
        private DynamicImageView mCompanyProofForPartnershipFirmIv, mBoardResolutionPhotoForPartnershipFirmIv, mBoardResolutionPhotoIv;
        private DynamicImageView mResellerMerchandisePhotoIv;
        private LinearLayout mResellerMerchandisePhotoIvLayout;
        private DynamicCheckBoxLayout mOSVChBox;
        private DynamicRadioButton mBoardResolutionPhotoUploadRb;
        private DynamicImageView mBoDeclarationTemplatePhotoIv, mTransportDocumentPhotoIv;
        private LinearLayout mAgentPhotoLayout, mBoDeclarationTemplatePhoto, mBoDeclarationTemplatePhotoLayout, mTransportDocumentDropDownLayout, mTransportDocumentLayout, mProductPosterPhotoLayout, mCurrentAcHeaderLayout;


        private String docs = "", solutionTypeLevel2 = "";


        private DynamicSpinnerLayout mTransportDocumentSpinner;


        private GoogleApiClient mGoogleApiClient;
        private LocationRequest locationRequest;
        int photoTypeCode301 = 301, photoTypeCode302 = 302, photoTypeCode303 = 303, paytmAcceptedHereStickerPhotoId = 304, paytmAcceptedHere1StickerPhotoId = 305, paytmAcceptedHere2StickerPhotoId = 306, photoTypeCode307 = 307, kycMerchandisePhotoId = 308, photoTypeCode309 = 309,
                photoTypeCode310 = 310, photoTypeCode311 = 311, photoTypeCode312 = 312, photoTypeCode313 = 313, activityProofPhotoId = 314, partnerMerchandiseQrPhotoId = 315, bankingMerchandisePhotoId = 316, cancelChequePhotoId = 317;


        int agentPhotoId = 401, compliancePosterPhotoId = 402, paytmPaymentBankStickerPhotoId = 403, photoTypeCode404 = 404,
                photoTypeCode418 = 418, photoTypeCode419 = 419, photoTypeCode430 = 430;

        private EventBus mEventBus;
        private LinearLayout mBcaMerchandisePhotoLayout;

        private Map<String, String> documentToStatus = new HashMap<>();
        String pendingDocumentNote = "";
        private boolean isComeFromSettingPage = false;
        private String rejectionReason = "";

        private ArrayList<String> mImagesUploadRbTitle = new ArrayList<>();
        private ArrayList<Integer> mMOAUploadRbId = new ArrayList<>();
        private ArrayList<Integer> mAOAUploadRbId = new ArrayList<>();
        private ArrayList<Integer> mCOIUploadRbId = new ArrayList<>();
        private ArrayList<Integer> mAuthUploadRbId = new ArrayList<>();
        private ArrayList<Integer> mBORUploadRbId = new ArrayList<>();
        private ArrayList<Integer> mBODUploadRbId = new ArrayList<>();
        private ArrayList<Integer> mUserTemplateRbId = new ArrayList<>();
        private ArrayList<Integer> mBoTemplateRbId = new ArrayList<>();


        Map<String, Object> customEventParams = new HashMap<>();

        ArrayList<String> pendingDocumentNames = new ArrayList<>();
        ArrayList<String[]> documentPairs = new ArrayList<>();
        ArrayList<String> imagePaths = new ArrayList<>();
        ArrayList<String> activityProofKeys = new ArrayList<>();
        ArrayList<String> imageKeys = new ArrayList<>();
        ArrayList<String> documentLabels = new ArrayList<>();
        private CreateMerchantPopulateData mMerchantBasicBeanData = null;
        private ArrayList<MerchantModel.Addresses> address = new ArrayList<>();
        private Map<String, String> hashMap = new HashMap<>();
        private String leadId = "";

        /**
         * Puts only the shared arguments. Bundle lookups of "solutionTypeLevel2", "entityType" and
         * "BusinessProfileModel" then return null for fragments built by this overload.
         */
        public static ImagesFormMerchantFragment newInstance(String user_type, String category, String sub_category, String mobile, String mCaptureItem, String onBoardType, boolean from_media_capture, String merchant_id, String key, MerchantModel beneficiaryObj, int position, HashMap beneficiartObjHashMap, ArrayList<MerchantModel.Addresses> address, boolean cameFromEditAddressFlow, boolean cameFromAddingNewAddress) {
            ImagesFormMerchantFragment myFragment =
                    new ImagesFormMerchantFragment();
            Bundle args = new Bundle();
            args.putString("user_type", user_type);
            args.putString("category", category);
            args.putString("subCategory", sub_category);
            args.putString("onBoardType", onBoardType);
            args.putString("merchant_id", merchant_id);
            args.putString("user_mobile", mobile);
            args.putBoolean("is_direct_call", from_media_capture);
            // These values go into the arguments Bundle, which the fragment framework may write
            // out when saving state. MerchantModel, the address elements and the map contents must
            // therefore stay Serializable.
            args.putSerializable("merchant_model", beneficiaryObj);
            args.putString("jsonString", key);
            args.putInt("position", position);
            args.putSerializable("hash_map", beneficiartObjHashMap);
            args.putSerializable("address", address);
            args.putBoolean("isFromEditAddress", cameFromEditAddressFlow);
            args.putBoolean("isFromAddNewAddress", cameFromAddingNewAddress);
            myFragment.setArguments(args);
            return myFragment;
        }

        /**
         * Adds solutionTypeLevel2 and docs to the shared arguments. Note that docs is stored under
         * the key "entityType", so readers must use that key, not "docs".
         */
        public static ImagesFormMerchantFragment newInstance(String user_type, String category, String sub_category, String mobile, String mCaptureItem, String onBoardType, boolean from_media_capture, String merchant_id, String key, MerchantModel beneficiaryObj, int position, HashMap beneficiartObjHashMap, ArrayList<MerchantModel.Addresses> address, boolean cameFromEditAddressFlow, boolean cameFromAddingNewAddress, String solutionTypeLevel2, String docs) {
            ImagesFormMerchantFragment myFragment =
                    new ImagesFormMerchantFragment();
            Bundle args = new Bundle();
            args.putString("user_type", user_type);
            args.putString("category", category);
            args.putString("subCategory", sub_category);
            args.putString("onBoardType", onBoardType);
            args.putString("merchant_id", merchant_id);
            args.putString("user_mobile", mobile);
            args.putBoolean("is_direct_call", from_media_capture);
            args.putSerializable("merchant_model", beneficiaryObj);
            args.putString("jsonString", key);
            args.putInt("position", position);
            args.putSerializable("hash_map", beneficiartObjHashMap);
            args.putSerializable("address", address);
            args.putBoolean("isFromEditAddress", cameFromEditAddressFlow);
            args.putBoolean("isFromAddNewAddress", cameFromAddingNewAddress);
            args.putString("solutionTypeLevel2", solutionTypeLevel2);
            args.putString("entityType", docs);
            myFragment.setArguments(args);
            return myFragment;
        }

        /**
         * This is the fullest overload: the second overload's arguments plus the
         * BusinessProfileModel. It is the only overload that makes onActivityCreated see a
         * non-null businessProfileModel.
         */
        public static ImagesFormMerchantFragment newInstance(String user_type, String category, String sub_category, String mobile, String mCaptureItem, String onBoardType, boolean from_media_capture, String merchant_id, String key, MerchantModel beneficiaryObj, int position, HashMap beneficiartObjHashMap, ArrayList<MerchantModel.Addresses> address, boolean cameFromEditAddressFlow, boolean cameFromAddingNewAddress, String solutionTypeLevel2, String docs, BusinessProfileModel businessProfileModel) {
            ImagesFormMerchantFragment myFragment =
                    new ImagesFormMerchantFragment();
            Bundle args = new Bundle();
            args.putString("user_type", user_type);
            args.putString("category", category);
            args.putString("subCategory", sub_category);
            args.putString("onBoardType", onBoardType);
            args.putString("merchant_id", merchant_id);
            args.putString("user_mobile", mobile);
            args.putBoolean("is_direct_call", from_media_capture);
            args.putSerializable("merchant_model", beneficiaryObj);
            args.putString("jsonString", key);
            args.putInt("position", position);
            args.putSerializable("hash_map", beneficiartObjHashMap);
            args.putSerializable("address", address);
            args.putBoolean("isFromEditAddress", cameFromEditAddressFlow);
            args.putBoolean("isFromAddNewAddress", cameFromAddingNewAddress);
            args.putString("solutionTypeLevel2", solutionTypeLevel2);
            args.putString("entityType", docs);
            args.putSerializable("BusinessProfileModel", businessProfileModel);
            myFragment.setArguments(args);
            return myFragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {


            // attachToRoot must stay false, because the fragment manager adds the returned view to
            // the container itself. Attaching it here would add it twice.
            return inflater.inflate(
                    R.layout.fragment_addtional_details_images_merchant_form, container,
                    false);
        }

        @Override
        public void onActivityCreated(@Nullable Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            mEventBus = EventBus.getDefault();
            // The host is matched by simple class name, case-insensitively. If either activity
            // class is renamed, this check no longer matches. Under any other host,
            // mMerchantBasicBeanData stays null.
            if (getActivity().getClass().getSimpleName().equalsIgnoreCase("OnBoardMerchantActivity")) {
                mMerchantBasicBeanData = ((OnBoardMerchantActivity) getActivity()).getMerchantBeanData();
            } else if (getActivity().getClass().getSimpleName().equalsIgnoreCase("StartNewActivity")) {
                mMerchantBasicBeanData = ((StartNewActivity) getActivity()).getMerchantBeanData();
            }
            // This requires the arguments to have been set through one of the newInstance
            // overloads. With no arguments, getArguments() is null and these reads throw.
            merchantModel = (MerchantModel) getArguments().getSerializable("merchant_model");
            // This is an unchecked cast of whatever was stored under "hash_map". A null stored
            // value gives a null map here, replacing the empty default.
            hashMap = (HashMap) getArguments().getSerializable("hash_map");

            address = (ArrayList<MerchantModel.Addresses>) (getArguments().getSerializable("address"));
            businessProfileModel = (BusinessProfileModel) getArguments().getSerializable("BusinessProfileModel");

            // The literal is the receiver, so a missing "user_type" (null) just fails every
            // comparison instead of throwing. A user type outside these five pushes nothing to the
            // data layer.
            if ("reseller_merchant".equalsIgnoreCase(getArguments().getString("user_type"))) {
                Utils.pushDataToDataLayer(getActivity(), "reseller-photographs");
            } else if ("p2p_merchant".equalsIgnoreCase(getArguments().getString("user_type"))) {
                Utils.pushDataToDataLayer(getActivity(), "merchant-photographs");
            } else if ("business_correspondent".equalsIgnoreCase(getArguments().getString("user_type"))) {
                Utils.pushDataToDataLayer(getActivity(), "BCA-photographs");
            } else if ("banking_merchant".equalsIgnoreCase(getArguments().getString("user_type"))) {
                Utils.pushDataToDataLayer(getActivity(), "banking-outlet-photographs");
            } else if ("p2p_100k".equalsIgnoreCase(getArguments().getString("user_type"))) {
                Utils.pushDataToDataLayer(getActivity(), "p2p-100k-photographs");
            }
            // Before Marshmallow, permissions are granted at install time, so the UI is built
            // immediately. From Marshmallow on, the UI is built only if the runtime grants are
            // already in place.
            if (Utils.isVersionMarshmallowAndAbove()) {

                requestPermissions();

            } else {

                initUI();
            }

            // This runs on both paths, after the permission branch. The Google API client is built
            // even while the permission request is still pending and initUI has not run yet.
            initGoogleApiClient();
        }

        // Builds the UI once storage, location and camera permissions are granted, otherwise asks for them.
        private void requestPermissions() {

            // Despite the variable name, this checks WRITE_EXTERNAL_STORAGE.
            int readPermission = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int locationFinePermission = ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION);
            int locationCoarsePermission = ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION);
            int cameraPermission = ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA);


            // All four grants are required. A single missing one sends the flow to the request
            // branch, and the UI is not built from here.
            if (readPermission == PackageManager.PERMISSION_GRANTED &&
                    locationFinePermission == PackageManager.PERMISSION_GRANTED &&
                    locationCoarsePermission == PackageManager.PERMISSION_GRANTED &&
                    cameraPermission == PackageManager.PERMISSION_GRANTED) {
                initUI();
            } else {
                // This is Fragment.requestPermissions, so the answer comes back to this fragment's
                // onRequestPermissionsResult with request code 5134. That code is what the result
                // must be matched against. The system prompts only for permissions not yet
                // granted, so re-listing granted ones is harmless.
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.CAMERA}, 5134);
            }
        }
    }

/*
 * Collects the photos a merchant onboarding lead needs and submits them with the lead's form data.
 * From the argument Bundle (user type, category, entity type, status map, saved address), initUI
 * and setImageStatus decide which photo slots to build; each slot is a DynamicImageView placed two
 * LinearLayout levels below ll_merchant_detail_parent. On Next, checkFormValidation inspects the
 * visible slots, and a create-merchant request goes out carrying the lead JSON plus each slot's
 * coordinates. Every reply is handled in OnEvent, the EventBus subscriber. On success the photos
 * are stored through GoldenGateDb and SyncService is started. Location fixes come from a
 * GoogleApiClient that the slots call back into through setLocationRequest.
 */
package com.paytm.goldengate.onBoardMerchant.fragments;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.paytm.goldengate.R;
import com.paytm.goldengate.auth.activities.NewAgentSignUpTnCActivity;
import com.paytm.goldengate.database.GoldenGateDb;
import com.paytm.goldengate.dynamicFormGenerator.widgets.DynamicCheckBoxLayout;
import com.paytm.goldengate.dynamicFormGenerator.widgets.DynamicImageView;
import com.paytm.goldengate.dynamicFormGenerator.widgets.DynamicRadioButton;
import com.paytm.goldengate.dynamicFormGenerator.widgets.DynamicSpinnerLayout;
import com.paytm.goldengate.dynamicFormGenerator.widgets.RoboTextView;
import com.paytm.goldengate.main.activities.NavigationMainActivity;
import com.paytm.goldengate.main.activities.StartNewActivity;
import com.paytm.goldengate.main.fragments.BaseFragment;
import com.paytm.goldengate.main.interfaces.ISwipeRefreshInterface;
import com.paytm.goldengate.network.GoldenGateVolley;
import com.paytm.goldengate.network.IDataModel;
import com.paytm.goldengate.network.RequestCreator;
import com.paytm.goldengate.network.models.BusinessProfileModel;
import com.paytm.goldengate.network.models.CreateMerchantModel;
import com.paytm.goldengate.network.models.DocumentTypeModel;
import com.paytm.goldengate.network.models.FetchBenificiarySignUpModel;
import com.paytm.goldengate.network.models.MerchantImageStatusModel;
import com.paytm.goldengate.network.models.MerchantModel;
import com.paytm.goldengate.onBoardMerchant.activities.OnBoardMerchantActivity;
import com.paytm.goldengate.onBoardMerchant.beanData.CreateMerchantPopulateData;
import com.paytm.goldengate.sync.SyncService;
import com.paytm.goldengate.utilities.Constants;
import com.paytm.goldengate.utilities.CustomDialog;
import com.paytm.goldengate.utilities.GoldenGateSharedPrefs;
import com.paytm.goldengate.utilities.Log;
import com.paytm.goldengate.utilities.Utils;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import javax.net.ssl.HttpsURLConnection;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

    /**
     * Dynamic additional info form fragment.
     * ImagesFormMerchantFragment is used for capture images.
     */

    public class ImagesFormMerchantFragment extends BaseFragment implements View.OnClickListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, DynamicImageView.LocationInterface, ISwipeRefreshInterface {

        /**
         * Has the same value as the 1001 request code that onActivityResult answers on RESULT_OK.
         * It does so by disabling Next and sending the create-merchant request with the raw
         * entityType and user_type arguments.
         */
        private static final int REQUEST_OPEN_DIALOG_ACTIVITY = 1001;
        /**
         * Read from the BusinessProfileModel argument, which only the third newInstance overload
         * supplies. The current-account path dereferences it in initUI (business name),
         * getMerchantImageStatus (KYB business id) and openProfileFragment (lead and KYB ids), so
         * that flow must be created through that overload. In initUI a failure is caught and the
         * screen is closed.
         */
        public BusinessProfileModel businessProfileModel;
        /**
         * Request code handed to startResolutionForResult in checkPendingResult. onActivityResult
         * does nothing for it on RESULT_OK. On RESULT_CANCELED it shows a location alert whose
         * button closes the screen, so the form cannot be used while the location-settings dialog
         * is declined.
         */
        public static final int REQUEST_CHECK_SETTINGS = 100;
        private static final String TRUE = "true";
        /**
         * Starts as the merchant_model argument. It is replaced by any MerchantModel that reaches
         * OnEvent, which in this class is the reply to getMerchantData in the current-account
         * flow.
         */
        MerchantModel merchantModel;
        /**
         * Root of the photo form. getImageViewData and getJsonString only look at
         * DynamicImageViews inside a VISIBLE LinearLayout child that is itself inside a VISIBLE
         * LinearLayout child of this view. Hiding a slot's layout, as the capture-later radio
         * buttons do, therefore drops that photo from both the upload list and the coordinate
         * JSON.
         */
        private LinearLayout ll_merchant_detail_parent;
        private TextView mImageCaptureCompanyOnBoardDocsTv;
        private Button mBtnNext;
        /**
         * Dialog for the create-merchant, lead, document-type and checklist requests.
         * showProgressDialog overwrites the field on each call, and dismissProgressDialog closes
         * whatever the field currently holds.
         */
        private ProgressDialog mProgressDialog;
        /**
         * Separate dialog used only while the image-status request runs, so OnEvent can close it
         * independently of mProgressDialog.
         */
        private ProgressDialog mProgressDialog1;
        /**
         * Holds the value map of the last documentTypeProvidedMap entry OnEvent iterated over.
         * Only the Company Activity Proof entry's map is turned into spinner lists.
         */
        private Map<String, String> docTypeValue;
        private TextView mCapturePhotosTv;
        private TextView mErrorTextView;


        /**
         * Set to true when the Play services dialog opens the store listing.
         */
        private boolean isPlayStoreLaunched;
        /**
         * Title TextViews above each photo slot. Each set...Layout method makes its own title
         * visible, so a title normally appears only once its slot has been built.
         */
        private TextView cash_point_merchandise_tv, tvChecklistText, cash_point_merchandise_optional1_tv, cash_point_merchandise_optional2_tv, mCompliancePosterPhotoTv, shop_front_photo_tv, agent_photo_tv, mResellerProprietorStickerPhotoTv, mResellerProprietorPosterPhotoTv, paytm_accepted_here_sticker_photo_tv, paytm_accepted_here_sticker_photo1_tv, paytm_accepted_here_sticker_photo2_tv, kyc_merchandise_photo_tv, partner_merchandise_photo_tv, qr_sticker_code_photo_tv, qr_sticker_code_photo1_tv, qr_sticker_code_photo2_tv, activity_proof_photo_tv, partner_merchandise_qr_photo_tv, banking_merchandise_qr_photo_tv, cancel_cheque_photo_tv, activity_proof_photo_dd_tv;
        /**
         * Container layouts from the inflated layout file. initUI looks up only the ones for the
         * active flow and leaves the rest null, which is why onActivityResult null-checks every
         * layout before scanning it.
         */
        private LinearLayout mCompliancePosterPhotoLayout, mShopFrontPhotoLayout, mResellerProprietorStickerPhotoLayout, mResellerProprietorPosterPhotoLayout, mPaytmAcceptedHereStickerPhotoLayout, mPaytmAcceptedHere1StickerPhotoLayout, mPaytmAcceptedHere2StickerPhotoLayout, mCashPointMerchandiseLayout, mCashPointMerchandiseoptional1Layout, mCashPointMerchandiseoptional2Layout, mQrStickerPhotoLayout, mQrStickerPhoto1Layout, mQrStickerPhoto2Layout, mActivityProofPhotoLayout, mActivityProofDropDown, mCancelChequeLayout, mPartnerMerchandiseQrPhotoIvLayout, mBankingMerchandise_Layout, mActivityProofPhoto;
        /**
         * Photo slots created on demand by the set... methods. A field stays null when its slot
         * was never built. checkFormValidation skips a slot whose field is null, even if its
         * layout is visible.
         */
        private DynamicImageView mShopFrontPhotoIv, mPaytmPaymentBankStickerPhotoIv, mResellerStickerPhotoIv, mResellerPosterPhotoIv, mPaytmAcceptedHerePhotoIv, mPaytmAcceptedHere1PhotoIv, mPaytmAcceptedHere2PhotoIv, mCashPointMerchandiseIv, mCashPointMerchandiseoptional1Iv, mCashPointMerchandiseoptional2Iv, mBcaMerchandisePhotoIv, mPartnerMerchandiseQrPhotoIv, mQrStickerPhotoIv, mQrSticker1PhotoIv, mQrSticker2PhotoIv, mActivityProofPhotoIv, mActivityProofSecondPhotoIv, mCancelChequeIv, mBankingMerchandiseIv;
        /**
         * Activity-proof spinners built by setmActivityProofDropDown and
         * setmActivityProofSecondDropDown. renderDocTypeData and renderSecondDocTypeData later
         * replace their adapters with the server's document types.
         */
        private DynamicSpinnerLayout mActivityProofSpinner, mActivityProofSecondSpinner;
        private LinearLayout mActivityProofSecondPhotoLayout, mActivityProofSecondDropDown;

        private TextView registration_certificate_photo_tv, transacting_user_template_photo_tv, slabs_definition_template_photo_tv;
        private LinearLayout mRegistrationCertificatePhotoLayout, mRegistrationCertificateRbLayout, mTransactingUserUemplatePhotoLayout, mSlabsDefinitionTemplatePhotoLayout;
        private DynamicImageView mRegistrationCertificatePhotoIv, mAuthSignatoryPhotoIv, mTransactingUserUemplatePhotoIv, mSlabsDefinitionTemplatePhotoIv;
        /**
         * Capture-now or capture-later choice for the transacting user template. It is built only
         * when that document's status is not "true".
         */
        private DynamicRadioButton mTransactingUserUemplatePhotoRb;
        private DynamicRadioButton mRegistrationCertificateRb, mBoDeclarationTemplatePhotoRb;
        private LinearLayout mRegistrationCertificatePhoto, mTransactingUserUemplatePhoto, mSlabsDefinitionTemplatePhoto, mCompanyProofPhoto, mMemorandumOfAssociationPhotoLayout, mArticlesOfAssociationPhotoLayout, mCompanyProofPhotoLayout, mAuthSignatoryPhotoLayout, mCompanyProofForPartnershipFirmLayout, mBoardResolutionPhotoForPartnershipFirmLayout, mBoardResolutionPhotoLayout, mBoardResolutionPhotoUploadRbLayout, mMOAPhotoUploadRbLayout, mAOAPhotoUploadRbLayout, mAuthSigPhotoUploadRbLayout, mCOIPhotoUploadRbLayout, mBODECPhotoUploadRbLayout, mTransactingUserUemplatePhotoRbLayout, mBoDeclarationTemplatePhotoRbLayout;
        private LinearLayout mArticlesOfAssociation_photo, mBoardResolutionPhoto, mBoardResolutionPhotoForPartnershipFirm, mCompanyProofForPartnershipFirm;
        private LinearLayout mOSVChBoxLayout;
        /**
         * Choice groups built by setMOARadioButton, setAOARadioButton, setCOIRadioButton,
         * setAuthSigRadioButton and setBODRadioButton. Each starts with capture later as its
         * selected value.
         */
        private DynamicRadioButton mMOAPhotoUploadRb, mAOAPhotoUploadRb, mAuthSigPhotoUploadRb, mCOIPhotoUploadRb, mBODECPhotoUploadRb;
        private DynamicImageView mCompliancePosterPhotoIv;
        private TextView vehicle_photo_tv, vehicle_photo1_tv, vehicle_plate_photo_tv;
        /**
         * Radio ids 202 and 203 for the registration certificate choice, appended by
         * setRegistrationCertificateRadioButton.
         */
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
        /**
         * OSV checkbox. getMerchantFormData adds oSV only when setmOSVChBox has created this.
         */
        private DynamicCheckBoxLayout mOSVChBox;
        private DynamicRadioButton mBoardResolutionPhotoUploadRb;
        private DynamicImageView mBoDeclarationTemplatePhotoIv, mTransportDocumentPhotoIv;
        private LinearLayout mAgentPhotoLayout, mBoDeclarationTemplatePhoto, mBoDeclarationTemplatePhotoLayout, mTransportDocumentDropDownLayout, mTransportDocumentLayout, mProductPosterPhotoLayout, mCurrentAcHeaderLayout;


        /**
         * When docs is non-empty, both activity-proof spinners preselect the entry equal to it,
         * ignoring case. solutionTypeLevel2 is copied from the arguments at the start of initUI.
         * saveImageDataToSync reads this field, while the other checks read the argument directly.
         */
        private String docs = "", solutionTypeLevel2 = "";


        /**
         * Mandatory transport-document spinner built by setTransportDocumentDropDown. Its selected
         * index picks the docType of the transport document slot through
         * convertIntoKeysWithPosition.
         */
        private DynamicSpinnerLayout mTransportDocumentSpinner;


        /**
         * Stays null when Play services are unusable. It is connected in onStart and disconnected
         * in onDestroy, and location updates can be requested only while it is connected.
         */
        private GoogleApiClient mGoogleApiClient;
        /**
         * Rebuilt by checkPendingResult on every onStart with balanced power accuracy and a 500 ms
         * interval. setLocationRequest passes it to the fused provider when a slot asks for
         * updates.
         */
        private LocationRequest locationRequest;
        /**
         * View ids of the photo slots created in the set... methods. onActivityResult finds the
         * slot for a result by comparing these ids with the digits after the leading 3 of the
         * request code. The result goes to every scanned slot whose id matches.
         */
        int photoTypeCode301 = 301, photoTypeCode302 = 302, photoTypeCode303 = 303, paytmAcceptedHereStickerPhotoId = 304, paytmAcceptedHere1StickerPhotoId = 305, paytmAcceptedHere2StickerPhotoId = 306, photoTypeCode307 = 307, kycMerchandisePhotoId = 308, photoTypeCode309 = 309,
                photoTypeCode310 = 310, photoTypeCode311 = 311, photoTypeCode312 = 312, photoTypeCode313 = 313, activityProofPhotoId = 314, partnerMerchandiseQrPhotoId = 315, bankingMerchandisePhotoId = 316, cancelChequePhotoId = 317;


        /**
         * Same scheme for the 4xx slots: agent, compliance poster, bank sticker, product poster,
         * reseller poster and sticker, and the second activity-proof photo (430).
         */
        int agentPhotoId = 401, compliancePosterPhotoId = 402, paytmPaymentBankStickerPhotoId = 403, photoTypeCode404 = 404,
                photoTypeCode418 = 418, photoTypeCode419 = 419, photoTypeCode430 = 430;

        /**
         * The default EventBus instance. It is registered in onStart and unregistered in
         * onDestroy. It is also unregistered each time this screen navigates away after a reply,
         * so replies meant for the next screen are not handled here.
         */
        private EventBus mEventBus;
        private LinearLayout mBcaMerchandisePhotoLayout;

        /**
         * Document name to status, taken from the image-status reply. checkImageStatus returns
         * true only for a name whose value is "true", ignoring case.
         */
        private Map<String, String> documentToStatus = new HashMap<>();
        String pendingDocumentNote = "";
        /**
         * Set when the permission alert opens the app's settings page. onResume then closes the
         * screen instead of continuing with permissions that may still be missing.
         */
        private boolean isComeFromSettingPage = false;
        /**
         * Last non-empty text passed to setError.
         */
        private String rejectionReason = "";

        /**
         * Shared option labels for every capture radio group: index 0 is capture later and index 1
         * is capture now. initUI's current-account branch fills the list before OnEvent builds any
         * radio group from it.
         */
        private ArrayList<String> mImagesUploadRbTitle = new ArrayList<>();
        /**
         * Per-group radio ids. Each set...RadioButton method appends its two ids (101 and 102 for
         * MOA, 103 and 104 for AOA, and so on) before building the group.
         */
        private ArrayList<Integer> mMOAUploadRbId = new ArrayList<>();
        private ArrayList<Integer> mAOAUploadRbId = new ArrayList<>();
        private ArrayList<Integer> mCOIUploadRbId = new ArrayList<>();
        private ArrayList<Integer> mAuthUploadRbId = new ArrayList<>();
        private ArrayList<Integer> mBORUploadRbId = new ArrayList<>();
        private ArrayList<Integer> mBODUploadRbId = new ArrayList<>();
        private ArrayList<Integer> mUserTemplateRbId = new ArrayList<>();
        private ArrayList<Integer> mBoTemplateRbId = new ArrayList<>();


        /**
         * Empty parameter map sent with the submit analytics events in onClick.
         */
        Map<String, Object> customEventParams = new HashMap<>();

        /**
         * Labels of current-account documents left for later; openDialogActivity clears and
         * rebuilds it on each submit.
         */
        ArrayList<String> pendingDocumentNames = new ArrayList<>();
        /**
         * [image path, HTTP body] pairs that getImageViewData appends and saveImageDataToSync
         * stores one row each.
         */
        ArrayList<String[]> documentPairs = new ArrayList<>();
        /**
         * Parallel lists rebuilt from the document-type reply. imagePaths feeds the first
         * activity-proof spinner, and activityProofKeys gives the docType submitted for each of
         * its positions. imageKeys and documentLabels do the same for the second spinner.
         */
        ArrayList<String> imagePaths = new ArrayList<>();
        ArrayList<String> activityProofKeys = new ArrayList<>();
        ArrayList<String> imageKeys = new ArrayList<>();
        ArrayList<String> documentLabels = new ArrayList<>();
        /**
         * Basic merchant data taken from the hosting activity, set only when it is an
         * OnBoardMerchantActivity or StartNewActivity. Its merchant entity (Proprietorship,
         * Partnership, Public Limited or Private Limited) decides which current-account documents
         * are offered.
         */
        private CreateMerchantPopulateData mMerchantBasicBeanData = null;
        /**
         * Saved addresses of the merchant. The position argument indexes into this list to read
         * the documents already provided at that address.
         */
        private ArrayList<MerchantModel.Addresses> address = new ArrayList<>();
        /**
         * Status map from the hash_map argument, keyed by docType name. setImageStatus builds a
         * slot for each key whose value is not "true". When the map is null or empty, the full
         * default slot set of the user type is built instead.
         */
        private Map<String, String> hashMap = new HashMap<>();
        /**
         * Cache for getLeadId, which re-reads lead_id from the jsonString argument on every call.
         */
        private String leadId = "";

        /**
         * Packs the onboarding context into the argument Bundle so it survives fragment
         * re-creation; the rest of the class reads these keys through getArguments rather than
         * through fields. This overload sets neither solutionTypeLevel2, entityType nor
         * BusinessProfileModel. Bundle.getString therefore returns null for the first two, and
         * every equalsIgnoreCase check against them is false. jsonString carries the lead JSON
         * that getJsonString later extends with slot coordinates.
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
         * Same as the first overload, plus solutionTypeLevel2 and the docs value. docs is stored
         * under the entityType key, which later selects the document list in getImagesName and the
         * entity sent with the create-merchant and image-status requests.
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
         * Adds the BusinessProfileModel on top of the second overload. The current-account flow
         * needs this overload because initUI, getMerchantImageStatus and openProfileFragment read
         * the business profile.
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

        /**
         * Only inflates the layout. View lookups happen later in initUI through getView(), which
         * returns this view from here until the view is destroyed.
         */
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {


            return inflater.inflate(
                    R.layout.fragment_addtional_details_images_merchant_form, container,
                    false);
        }

        @Override
        public void onActivityCreated(@Nullable Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            // Obtained here; onStart registers this fragment on it.
            mEventBus = EventBus.getDefault();
            // The host is matched by its simple class name before casting. Any other host leaves
            // mMerchantBasicBeanData null. The current-account code that reads the entity then
            // throws inside initUI, whose catch closes the screen.
            if (getActivity().getClass().getSimpleName().equalsIgnoreCase("OnBoardMerchantActivity")) {
                mMerchantBasicBeanData = ((OnBoardMerchantActivity) getActivity()).getMerchantBeanData();
            } else if (getActivity().getClass().getSimpleName().equalsIgnoreCase("StartNewActivity")) {
                mMerchantBasicBeanData = ((StartNewActivity) getActivity()).getMerchantBeanData();
            }
            // These serializable arguments may be absent, in which case hashMap and address are
            // null. hashMap is null-checked wherever it is used.
            merchantModel = (MerchantModel) getArguments().getSerializable("merchant_model");
            hashMap = (HashMap) getArguments().getSerializable("hash_map");

            address = (ArrayList<MerchantModel.Addresses>) (getArguments().getSerializable("address"));
            businessProfileModel = (BusinessProfileModel) getArguments().getSerializable("BusinessProfileModel");

            // Pushes an analytics screen name chosen by user type. Other user types, such as
            // current_account and reseller, push nothing.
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
            // Runtime permissions exist only from Marshmallow on. Older versions grant them at
            // install, so the UI is built at once.
            if (Utils.isVersionMarshmallowAndAbove()) {

                requestPermissions();

            } else {

                initUI();
            }

            // Runs whatever the permission outcome. When Play services are missing it shows its
            // own dialog and leaves mGoogleApiClient null.
            initGoogleApiClient();
        }

        // Builds the UI once storage, location and camera permissions are granted, otherwise asks for them.
        private void requestPermissions() {

            // Storage, fine location, coarse location and camera must all be granted. If any one
            // is missing, all four are requested together with code 5134, and
            // onRequestPermissionsResult builds the UI once they are all granted.
            int readPermission = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int locationFinePermission = ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION);
            int locationCoarsePermission = ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION);
            int cameraPermission = ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA);


            if (readPermission == PackageManager.PERMISSION_GRANTED &&
                    locationFinePermission == PackageManager.PERMISSION_GRANTED &&
                    locationCoarsePermission == PackageManager.PERMISSION_GRANTED &&
                    cameraPermission == PackageManager.PERMISSION_GRANTED) {
                initUI();
            } else {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.CAMERA}, 5134);
            }
        }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only 5134, the code used by requestPermissions, is handled here. Every code still
        // reaches the superclass at the end.
        switch (requestCode) {
            case 5134:
                // grantResults follows the request order: storage, fine location, coarse location,
                // camera. The UI is built only when all four entries are granted.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED
                        && grantResults[2] == PackageManager.PERMISSION_GRANTED
                        && grantResults[3] == PackageManager.PERMISSION_GRANTED) {
                    initUI();
                } else if (grantResults.length > 0) {
                    // permissions[0] to permissions[3] are, in request order, storage, fine
                    // location, coarse location and camera, whatever the local variable names say.
                    boolean shouldShowRequestPermissionRationaleCamera = shouldShowRequestPermissionRationale(permissions[0]);
                    boolean shouldShowRequestPermissionRationaleStorage = shouldShowRequestPermissionRationale(permissions[1]);
                    boolean shouldShowRequestPermissionRationaleLocation = shouldShowRequestPermissionRationale(permissions[2]);
                    boolean shouldShowRequestPermissionRationalePhone = shouldShowRequestPermissionRationale(permissions[3]);
                    // The screen is closed directly only when a rationale would still be shown for
                    // indexes 0, 1 and 3 but not for index 2. Every other combination of denials
                    // opens the alert that leads to the app's settings page.
                    if (shouldShowRequestPermissionRationaleCamera && shouldShowRequestPermissionRationaleStorage
                            && !shouldShowRequestPermissionRationaleLocation && shouldShowRequestPermissionRationalePhone) {
                        closeFragment();
                    } else {
                        // Ask the user to grant the permissions from the app's settings page
                        CustomDialog.showAlert(getActivity(), getString(R.string.alert), getString(R.string.permission_location_storage_msg), getString(R.string.grant), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                CustomDialog.disableDialog();
                                // Opens this app's details page in system settings. The NO_HISTORY
                                // and EXCLUDE_FROM_RECENTS flags keep that page out of the back
                                // stack and the recents list.
                                Intent intent = new Intent();
                                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                intent.addCategory(Intent.CATEGORY_DEFAULT);
                                intent.setData(Uri.parse("package:" + getActivity().getPackageName()));
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

                                getActivity().startActivity(intent);
                                // Read by onResume: on return from settings the screen closes
                                // instead of checking permissions again.
                                isComeFromSettingPage = true;
                            }
                        });
                    }
                }
            default:
                break;
        }
        // Every permission result also reaches the superclass.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Builds the form. It looks up and shows the container layouts of the active flow, then calls
     * setImageStatus to create the photo slots, adds address-based slots outside the
     * current-account flow, sets the checklist link and finally wires Next. Runs only after
     * permissions are granted. Any exception, for example from a missing business profile or
     * merchant bean, is logged and the screen is closed, so Next is never wired in that case.
     */
    private void initUI() {
        try {
            // Copied to the field here, so saveImageDataToSync sees the argument's value only
            // after initUI has run.
            solutionTypeLevel2 = getArguments().getString("solutionTypeLevel2");
            mErrorTextView = (TextView) getView().findViewById(R.id.rejection_error);
            mCapturePhotosTv = (RoboTextView) getView().findViewById(R.id.capture_photos_tv);
            mCurrentAcHeaderLayout = (LinearLayout) getView().findViewById(R.id.current_ac_checklist_layout);
            ll_merchant_detail_parent=(LinearLayout) getView().findViewById(R.id.merchant_detail_parent);
            tvChecklistText = (TextView)getView().findViewById(R.id.check_list_tv);
            mShopEstablishmentPhotoLayout = (LinearLayout) getView().findViewById(R.id.shop_establishment_photo);
            String isResellerUser=getArguments().getString("user_type");

            // A reseller sees the establishment layout from the start. Its photo slot is added
            // further down, once the saved address has been checked.
            if("reseller".equalsIgnoreCase(isResellerUser)){
                mShopEstablishmentPhotoLayout.setVisibility(View.VISIBLE);
            }

            mRegistrationCertificatePhotoLayout = (LinearLayout) getView().findViewById(R.id.registration_certificate_photo);
            shop_establishment_photo_tv = (TextView) getView().findViewById(R.id.shop_establishment_photo_tv);
            mImageCaptureCompanyOnBoardDocsTv = (TextView) getView().findViewById(R.id.fragment_image_capture_company_on_board_docs_tv);
            String user_type = getArguments().getString("user_type");
            // Current-account flow. The documents depend on the merchant entity and on statuses
            // fetched from the server, with a capture-now or capture-later choice per document.
            if ("current_account".equalsIgnoreCase(user_type)) {
                mCurrentAcHeaderLayout.setVisibility(View.VISIBLE);
                mCapturePhotosTv.setText(getResources().getString(R.string.capture_photos_ca));
                mOSVChBoxLayout = (LinearLayout) getView().findViewById(R.id.osv_ch_box);
                mOSVChBoxLayout.setVisibility(View.GONE);

                mAuthSignatoryPhotoLayout = (LinearLayout) getView().findViewById(R.id.auth_signatory_photo);
                mMemorandumOfAssociationPhotoLayout = (LinearLayout) getView().findViewById(R.id.memorandum_of_association_photo);
                mArticlesOfAssociationPhotoLayout = (LinearLayout) getView().findViewById(R.id.articles_of_association_photo);
                mCompanyProofPhotoLayout = (LinearLayout) getView().findViewById(R.id.company_proof_photo);
                mBoDeclarationTemplatePhotoLayout = (LinearLayout) getView().findViewById(R.id.bo_declaration_template_photo);
                mBoardResolutionPhotoLayout = (LinearLayout) getView().findViewById(R.id.board_resolution_photo);
                mTransactingUserUemplatePhotoLayout = (LinearLayout) getView().findViewById(R.id.transacting_user_template_photo);
                mBoDeclarationTemplatePhotoLayout = (LinearLayout) getView().findViewById(R.id.bo_declaration_template_photo);
                transacting_user_template_photo_tv = (TextView) getView().findViewById(R.id.transacting_user_template_photo_tv);
                bo_declaration_template_photo_tv = (TextView) getView().findViewById(R.id.bo_declaration_template_photo_tv);
                mTransactingUserUemplatePhotoRbLayout = (LinearLayout) getView().findViewById(R.id.fragment_images_form_merchant_user_template_rb);
                mMOAPhotoUploadRbLayout = (LinearLayout) getView().findViewById(R.id.fragment_images_form_merchant_moa_upload_rb);
                mAOAPhotoUploadRbLayout = (LinearLayout) getView().findViewById(R.id.fragment_images_form_merchant_aoa_upload_rb);
                mBODECPhotoUploadRbLayout = (LinearLayout) getView().findViewById(R.id.fragment_images_form_merchant_bodt_upload_rb);
                mAuthSigPhotoUploadRbLayout = (LinearLayout) getView().findViewById(R.id.fragment_images_form_merchant_auth_sig_upload_rb);
                mCOIPhotoUploadRbLayout = (LinearLayout) getView().findViewById(R.id.fragment_images_form_merchant_coi_upload_rb);
                mBoardResolutionPhotoUploadRbLayout = (LinearLayout) getView().findViewById(R.id.fragment_images_form_merchant_bor_upload_rb);
                mRegistrationCertificateRbLayout = (LinearLayout) getView().findViewById(R.id.fragment_images_capture_fragment_reg_certificate_rb);
                // The order matters: index 0 is capture later and index 1 capture now for every
                // radio group built later from this list.
                mImagesUploadRbTitle.add(getResources().getString(R.string.capture_later));
                mImagesUploadRbTitle.add(getResources().getString(R.string.capture_now));

                // Formats the business name from businessProfileModel into the onboard_docs_name
                // string and renders it as HTML.
                mImageCaptureCompanyOnBoardDocsTv.setText(Html.fromHtml(String.format(getResources().getString(R.string.onboard_docs_name), businessProfileModel.getBusinessSRO().getBusinessName())));
                // Proprietorship: activity-proof dropdowns and photos plus the authorised
                // signatory photo. The document-type request is sent now. Its reply is handled in
                // OnEvent after this method has returned, by which time setImageStatus, called
                // below, has run.
                if ("Proprietorship".equalsIgnoreCase(mMerchantBasicBeanData.getmMerchantEntity())) {
                    mActivityProofPhotoLayout = (LinearLayout) getView().findViewById(R.id.activity_proof_photo);
                    mActivityProofDropDown = (LinearLayout) getView().findViewById(R.id.activity_proof_dropdown);
                    //set Activity proof second document
                    mActivityProofSecondPhotoLayout = (LinearLayout) getView().findViewById(R.id.activity_proof_second_photo);
                    mActivityProofSecondDropDown = (LinearLayout) getView().findViewById(R.id.activity_proof_second_dropdown);
                    mAuthSignatoryPhotoLayout = (LinearLayout) getView().findViewById(R.id.auth_signatory_photo);
                    getDocumentType();

                    mActivityProofDropDown.setVisibility(View.VISIBLE);
                    mActivityProofPhotoLayout.setVisibility(View.VISIBLE);
                    mActivityProofSecondDropDown.setVisibility(View.VISIBLE);
                    mActivityProofSecondPhotoLayout.setVisibility(View.VISIBLE);
                    mAuthSignatoryPhotoLayout.setVisibility(View.VISIBLE);

                    boolean isPartnershipFirmLayoutVisible = mShopEstablishmentPhotoLayout.getVisibility() == View.VISIBLE ||
                            mTransactingUserUemplatePhotoLayout.getVisibility() == View.VISIBLE ||
                            mActivityProofPhotoLayout.getVisibility() == View.VISIBLE ||
                            mActivityProofSecondPhotoLayout.getVisibility() == View.VISIBLE ||
                            mAuthSignatoryPhotoLayout.getVisibility() == View.VISIBLE;

                } else if ("Partnership".equalsIgnoreCase(mMerchantBasicBeanData.getmMerchantEntity())) {
                    // Partnership: BO declaration, partnership deed, registration certificate and
                    // partner letter layouts are made visible.
                    mBoDeclarationTemplatePhotoLayout = (LinearLayout) getView().findViewById(R.id.bo_declaration_template_photo);
                    mCompanyProofForPartnershipFirmLayout = (LinearLayout) getView().findViewById(R.id.company_proof_for_partnership_firm);
                    mBoardResolutionPhotoForPartnershipFirmLayout = (LinearLayout) getView().findViewById(R.id.board_resolution_photo_for_partnership_firm);

                    mBoDeclarationTemplatePhotoLayout.setVisibility(View.VISIBLE);
                    mCompanyProofForPartnershipFirmLayout.setVisibility(View.VISIBLE);
                    mRegistrationCertificatePhotoLayout.setVisibility(View.VISIBLE);
                    mBoardResolutionPhotoForPartnershipFirmLayout.setVisibility(View.VISIBLE);
                    boolean isPartnershipFirmLayoutVisible = mShopEstablishmentPhotoLayout.getVisibility() == View.VISIBLE ||
                            mTransactingUserUemplatePhotoLayout.getVisibility() == View.VISIBLE ||
                            mBoDeclarationTemplatePhotoLayout.getVisibility() == View.VISIBLE ||
                            mCompanyProofForPartnershipFirmLayout.getVisibility() == View.VISIBLE ||
                            mRegistrationCertificatePhotoLayout.getVisibility() == View.VISIBLE ||
                            mBoardResolutionPhotoForPartnershipFirmLayout.getVisibility() == View.VISIBLE;

                } else if ("Public Limited"
                        .equalsIgnoreCase(mMerchantBasicBeanData.getmMerchantEntity()) || "Private Limited"
                        .equalsIgnoreCase(mMerchantBasicBeanData.getmMerchantEntity())) {

                    // Public or Private Limited: MOA, AOA, company proof, BO declaration and board
                    // resolution layouts are made visible.
                    mMemorandumOfAssociationPhotoLayout = (LinearLayout) getView().findViewById(R.id.memorandum_of_association_photo);
                    mArticlesOfAssociationPhotoLayout = (LinearLayout) getView().findViewById(R.id.articles_of_association_photo);
                    mCompanyProofPhotoLayout = (LinearLayout) getView().findViewById(R.id.company_proof_photo);
                    mBoDeclarationTemplatePhotoLayout = (LinearLayout) getView().findViewById(R.id.bo_declaration_template_photo);
                    mBoardResolutionPhotoLayout = (LinearLayout) getView().findViewById(R.id.board_resolution_photo);

                    mMemorandumOfAssociationPhotoLayout.setVisibility(View.VISIBLE);
                    mArticlesOfAssociationPhotoLayout.setVisibility(View.VISIBLE);
                    mCompanyProofPhotoLayout.setVisibility(View.VISIBLE);
                    mBoDeclarationTemplatePhotoLayout.setVisibility(View.VISIBLE);
                    mBoardResolutionPhotoLayout.setVisibility(View.VISIBLE);
                }

                // Title views are looked up for every entity because the radio listeners toggle
                // them. Titles belonging to other entities simply stay hidden.
                memorandum_of_association_photo_tv = (TextView) getView().findViewById(R.id.memorandum_of_association_photo_tv);
                articles_of_association_photo_tv = (TextView) getView().findViewById(R.id.articles_of_association_photo_tv);
                company_proof_tv = (TextView) getView().findViewById(R.id.company_proof_tv);
                board_resolution_photo_tv = (TextView) getView().findViewById(R.id.board_resolution_photo_tv);
                slabs_definition_template_photo_tv = (TextView) getView().findViewById(R.id.slabs_definition_template_photo_tv);
                company_proof_for_partnership_firm_tv = (TextView) getView().findViewById(R.id.company_proof_for_partnership_firm_tv);
                registration_certificate_photo_tv = (TextView) getView().findViewById(R.id.registration_certificate_photo_tv);
                board_resolution_photo_for_partnership_firm_tv = (TextView) getView().findViewById(R.id.board_resolution_photo_for_partnership_firm_tv);
                activity_proof_photo_dd_tv = (TextView) getView().findViewById(R.id.activity_proof_photo_dd_tv);
                activity_proof_photo_tv = (TextView) getView().findViewById(R.id.activity_proof_photo_tv);
                mAuthSignatoryPhotoTv = (TextView) getView().findViewById(R.id.auth_signatory_photo_tv);
                // With a status map this adds one slot per pending document. Without one it asks
                // the server for the lead, and the slots are built when the replies arrive in
                // OnEvent.
                setImageStatus();
            } else {
                // Every other user type. All candidate layouts are made visible, but a layout
                // shows nothing until setImageStatus or the address checks below add a slot to it.
                // An empty visible layout adds nothing to the upload list and passes validation,
                // since its slot field is null.
                mImageCaptureCompanyOnBoardDocsTv.setVisibility(View.GONE);
                mCapturePhotosTv.setText(getResources().getString(R.string.capture_photos));
                mCurrentAcHeaderLayout.setVisibility(View.GONE);
                mQrStickerPhotoLayout = (LinearLayout) getView().findViewById(R.id.qr_sticker_code_photo);
                mQrStickerPhoto1Layout = (LinearLayout) getView().findViewById(R.id.qr_sticker_code_photo1);
                mQrStickerPhoto2Layout = (LinearLayout) getView().findViewById(R.id.qr_sticker_code_photo2);
                mPaytmAcceptedHereStickerPhotoLayout = (LinearLayout) getView().findViewById(R.id.paytm_accepted_here_sticker_photo);
                mPaytmAcceptedHere1StickerPhotoLayout = (LinearLayout) getView().findViewById(R.id.paytm_accepted_here_sticker_photo1);
                mPaytmAcceptedHere2StickerPhotoLayout = (LinearLayout) getView().findViewById(R.id.paytm_accepted_here_sticker_photo2);
                mShopFrontPhotoLayout = (LinearLayout) getView().findViewById(R.id.shop_front_photo);
                mBcaMerchandisePhotoLayout = (LinearLayout) getView().findViewById(R.id.kyc_merchandise_photo);

                mResellerMerchandisePhotoIvLayout = (LinearLayout) getView().findViewById(R.id.partner_merchandise_photo);
                mPartnerMerchandiseQrPhotoIvLayout = (LinearLayout) getView().findViewById(R.id.partner_merchandise_qr_photo);
                mVehicleNumberplatePhotoLayout = (LinearLayout) getView().findViewById(R.id.vehicle_plate_photo);
                mVehicle_PhotoLayout = (LinearLayout) getView().findViewById(R.id.vehicle_photo);
                mVehicle_Photo1Layout = (LinearLayout) getView().findViewById(R.id.vehicle_photo1);

                mCashPointMerchandiseLayout = (LinearLayout) getView().findViewById(R.id.cash_point_merchandise_layout);
                mCashPointMerchandiseoptional1Layout = (LinearLayout) getView().findViewById(R.id.cash_point_merchandise_optional1_layout);
                mCashPointMerchandiseoptional2Layout = (LinearLayout) getView().findViewById(R.id.cash_point_merchandise_optional2_layout);
                mBankingMerchandise_Layout = (LinearLayout) getView().findViewById(R.id.banking_merchandise_qr_photo);
                mCancelChequeLayout = (LinearLayout) getView().findViewById(R.id.cancel_cheque_photo);
                /*Reseller Layout*/
                mResellerProprietorPosterPhotoLayout = (LinearLayout) getView().findViewById(R.id.ll_reseller_poster_photo);
                mResellerProprietorStickerPhotoLayout = (LinearLayout) getView().findViewById(R.id.ll_reseller_sticker_photo);

                mTransportDocumentLayout = (LinearLayout) getView().findViewById(R.id.vehicle_doc_photo);
                mTransportDocumentTv = (TextView) getView().findViewById(R.id.vehicle_doc_photo_tv);
                mTransportDocumentDropDownLayout = (LinearLayout) getView().findViewById(R.id.fragment_images_from_merchant_tansport_document_dropdown);
                qr_sticker_code_photo_tv = (TextView) getView().findViewById(R.id.qr_sticker_code_photo_tv);
                qr_sticker_code_photo1_tv = (TextView) getView().findViewById(R.id.qr_sticker_code_photo1_tv);
                qr_sticker_code_photo2_tv = (TextView) getView().findViewById(R.id.qr_sticker_code_photo2_tv);
                paytm_accepted_here_sticker_photo_tv = (TextView) getView().findViewById(R.id.paytm_accepted_here_sticker_photo_tv);
                paytm_accepted_here_sticker_photo1_tv = (TextView) getView().findViewById(R.id.paytm_accepted_here_sticker_photo1_tv);
                paytm_accepted_here_sticker_photo2_tv = (TextView) getView().findViewById(R.id.paytm_accepted_here_sticker_photo2_tv);
                shop_front_photo_tv = (TextView) getView().findViewById(R.id.shop_front_photo_tv);
                cash_point_merchandise_tv = (TextView) getView().findViewById(R.id.cash_point_merchandise_tv);
                cash_point_merchandise_optional1_tv = (TextView) getView().findViewById(R.id.cash_point_merchandise_optional1_tv);
                cash_point_merchandise_optional2_tv = (TextView) getView().findViewById(R.id.cash_point_merchandise_optional2_tv);
                vehicle_plate_photo_tv = (TextView) getView().findViewById(R.id.vehicle_plate_photo_tv);
                vehicle_photo_tv = (TextView) getView().findViewById(R.id.vehicle_photo_tv);
                vehicle_photo1_tv = (TextView) getView().findViewById(R.id.vehicle_photo1_tv);
                kyc_merchandise_photo_tv = (TextView) getView().findViewById(R.id.kyc_merchandise_photo_tv);
                partner_merchandise_photo_tv = (TextView) getView().findViewById(R.id.partner_merchandise_photo_tv);
                partner_merchandise_qr_photo_tv = (TextView) getView().findViewById(R.id.partner_merchandise_qr_photo_tv);
                banking_merchandise_qr_photo_tv = (TextView) getView().findViewById(R.id.banking_merchandise_qr_photo_tv);
                cancel_cheque_photo_tv = (TextView) getView().findViewById(R.id.cancel_cheque_photo_tv);
                mResellerProprietorPosterPhotoTv = (TextView) getView().findViewById(R.id.tv_reseller_poster_photo);
                mResellerProprietorStickerPhotoTv = (TextView) getView().findViewById(R.id.tv_reseller_sticker_photo);

                mQrStickerPhotoLayout.setVisibility(View.VISIBLE);
                mQrStickerPhoto1Layout.setVisibility(View.VISIBLE);
                mQrStickerPhoto2Layout.setVisibility(View.VISIBLE);
                mPaytmAcceptedHereStickerPhotoLayout.setVisibility(View.VISIBLE);
                mPaytmAcceptedHere1StickerPhotoLayout.setVisibility(View.VISIBLE);
                mPaytmAcceptedHere2StickerPhotoLayout.setVisibility(View.VISIBLE);
                mShopFrontPhotoLayout.setVisibility(View.VISIBLE);
                mBcaMerchandisePhotoLayout.setVisibility(View.VISIBLE);
                mResellerMerchandisePhotoIvLayout.setVisibility(View.VISIBLE);
                mPartnerMerchandiseQrPhotoIvLayout.setVisibility(View.VISIBLE);
                mVehicleNumberplatePhotoLayout.setVisibility(View.VISIBLE);
                mVehicle_PhotoLayout.setVisibility(View.VISIBLE);
                mVehicle_Photo1Layout.setVisibility(View.VISIBLE);

                mCashPointMerchandiseLayout.setVisibility(View.VISIBLE);
                mCashPointMerchandiseoptional1Layout.setVisibility(View.VISIBLE);
                mCashPointMerchandiseoptional2Layout.setVisibility(View.VISIBLE);
                mBankingMerchandise_Layout.setVisibility(View.VISIBLE);
                mCancelChequeLayout.setVisibility(View.VISIBLE);
                mResellerProprietorPosterPhotoLayout.setVisibility(View.VISIBLE);
                mResellerProprietorStickerPhotoLayout.setVisibility(View.VISIBLE);
                //Compliance poster
                mProductPosterPhotoTv = (TextView) getView().findViewById(R.id.product_poster_photo_tv);
                mCompliancePosterPhotoTv = (TextView) getView().findViewById(R.id.compliance_poster_photo_tv);
                mAgentPhotoTv = (TextView) getView().findViewById(R.id.agent_photo_tv);
                /*Paytm Payment Bank Text*/
                mPaytmPaymentBankStickerPhotoTv = (TextView) getView().findViewById(R.id.paytm_payment_bank_sticker_photo_tv);
                mAgentPhotoLayout = (LinearLayout) getView().findViewById(R.id.agent_photo);
                mCompliancePosterPhotoLayout = (LinearLayout) getView().findViewById(R.id.compliance_poster_photo);
                mProductPosterPhotoLayout = (LinearLayout) getView().findViewById(R.id.product_poster_photo);
                /*Paytm Payment Bank Layout*/
                mPaytmPaymentBankStickerPhotoLayout = (LinearLayout) getView().findViewById(R.id.paytm_payment_bank_sticker_photo);
                // Adds the slots for this user type. The address checks below add only the shop
                // front, number plate or establishment slot.
                setImageStatus();

                // For resellers, a new or edited address always sets up the establishment slot.
                // For a saved address, the documents are checked first. A docProvided of
                // "EstablishmentPhoto" hides the slot; otherwise setmShopEstablishmentPhoto is
                // called once. A saved address with no documents also calls it.
                if ("reseller".equalsIgnoreCase(isResellerUser)) {
                    if (getArguments().getBoolean("isFromAddNewAddress") ||
                            getArguments().getBoolean("isFromEditAddress")) {
                        setmShopEstablishmentPhoto();
                    } else if (getArguments().getInt("position") != -1) {
                        if (address.size() >= 0) {
                            // The position argument is used directly as an index into address, so
                            // it must be a valid index whenever it is not -1.
                            if (address.get(getArguments().getInt("position")).getAddress().getDocuments().size() > 0) {
                                boolean hasEstablishmentPhoto = false;
                                // Every document of the address is checked; any docProvided equal
                                // to EstablishmentPhoto, ignoring case, sets the flag.
                                for (int i = 0; i < address.get(getArguments().getInt("position")).getAddress().getDocuments().size(); i++) {
                                    if ("EstablishmentPhoto".equalsIgnoreCase(address.get(getArguments().getInt("position"))
                                            .getAddress().getDocuments().get(i).getDocProvided())) {
                                        hasEstablishmentPhoto = true;
                                    }
                                }
                                if (hasEstablishmentPhoto) {
                                    mShopEstablishmentPhotoLayout.setVisibility(View.GONE);
                                } else {
                                    setmShopEstablishmentPhoto();
                                }
                            } else {
                                setmShopEstablishmentPhoto();
                            }
                        }
                    }
                }

                // setImageStatus has no status-map case for the shop front or number plate photo,
                // so when a status map exists these slots are added here. Transport categories get
                // the number plate; other categories get the shop front, unless solutionTypeLevel2
                // is Mobile.
                if (!"reseller".equalsIgnoreCase(isResellerUser)) {
                    if (getArguments().getBoolean("isFromAddNewAddress") ||
                            getArguments().getBoolean("isFromEditAddress")) {
                        if (hashMap != null && hashMap.size() > 0) {
                            if ("transport".equalsIgnoreCase(getArguments().getString("category"))) {
                                setVehicleNoPlatePhotoLayout();
                            } else if (!"Mobile".equalsIgnoreCase(getArguments().getString("solutionTypeLevel2"))) {
                                setShopFrontPhotoLayout();
                            }
                        }
                    } else if (getArguments().getInt("position") != -1) {
                        if (address != null && address.size() >= 0) {
                            // Saved address with documents: a shop front or number plate photo
                            // already on file hides its layout and title, and nothing is added.
                            if (address.get(getArguments().getInt("position")).getAddress().getDocuments().size() > 0) {
                                for (int i = 0; i < address.get(getArguments().getInt("position")).getAddress().getDocuments().size(); i++) {
                                    if (address.get(getArguments().getInt("position")).getAddress().getDocuments().get(i).getDocProvided()
                                            .equalsIgnoreCase("shopFrontPhoto")) {
                                        mShopFrontPhotoLayout.setVisibility(View.GONE);
                                        shop_front_photo_tv.setVisibility(View.GONE);
                                    } else if (address.get(getArguments().getInt("position")).getAddress().getDocuments().get(i).getDocProvided()
                                            .equalsIgnoreCase("vehiclePlatePhoto")) {
                                        mVehicleNumberplatePhotoLayout.setVisibility(View.GONE);
                                        vehicle_plate_photo_tv.setVisibility(View.GONE);
                                    }
                                }
                            } else if (hashMap != null && hashMap.size() > 0) {
                                if ("transport".equalsIgnoreCase(getArguments().getString("category"))) {
                                    setVehicleNoPlatePhotoLayout();
                                } else if (!"Mobile".equalsIgnoreCase(getArguments().getString("solutionTypeLevel2"))) {
                                    setShopFrontPhotoLayout();
                                }
                            }
                        }
                    } else if (hashMap != null && hashMap.size() > 0) {
                        // No address position: the same rule as a new address, applied whenever a
                        // status map exists.
                        if ("transport".equalsIgnoreCase(getArguments().getString("category"))) {
                            setVehicleNoPlatePhotoLayout();
                        } else if (!"Mobile".equalsIgnoreCase(getArguments().getString("solutionTypeLevel2"))) {
                            setShopFrontPhotoLayout();
                        }


                    } else if ("business_correspondent".equalsIgnoreCase(getArguments().getString("user_type"))) {
                        // Business correspondent without a status map. For the non-Mobile case
                        // setImageStatus has already built the shop front slot, so the null check
                        // keeps a second one from being added.
                        if (!"Mobile".equalsIgnoreCase(getArguments().getString("solutionTypeLevel2")) && mShopFrontPhotoIv == null) {
                            setShopFrontPhotoLayout();
                        }
                    }
                }
            }
            // Only the current-account flow shows the checklist note. Tapping its clickable part
            // requests the faq_current_account checklist page.
            if ("current_account".equalsIgnoreCase(user_type)) {
                tvChecklistText.setVisibility(View.VISIBLE);
                makeSpnableString(String.format(getString(R.string.business_docs_photo_note),
                        getString(R.string.specifications_clickable_string)),
                        tvChecklistText,
                        getString(R.string.specifications_clickable_string)
                        , "faq_current_account");
            } else
                tvChecklistText.setVisibility(View.GONE);
            // Wired last, so Next stays inert if anything above threw.
            mBtnNext = (Button) getView().findViewById(R.id.fragment_images_form_btn_next);
            mBtnNext.setOnClickListener(this);
        } catch (Exception e) {
            // The error is logged and closeFragment finishes the hosting activity and returns to
            // NavigationMainActivity.
            Log.e("Exception","initialize ui exception",e);
            closeFragment();
        }
    }


    /**
     * Queues every captured photo for upload. For each [path, body] pair from getImageViewData, it
     * appends the merchant customer id (and the lead id for current-account and reseller). It then
     * stores a row through GoldenGateDb.storeImage with the user type's entity and solution
     * values. After the loop it marks the rows with updateImageStatus and starts SyncService when
     * at least one row changed. Within each branch, the paired calls differ only in the 1 or 0
     * argument, chosen by whether the image-encryption preference equals "true", ignoring case.
     */
    private void saveImageDataToSync() {
        ArrayList<String[]> dataset = getImageViewData();
        for (String[] data : dataset) {
            if ("current_account".equalsIgnoreCase(getArguments().getString("user_type"))) {
                // Example body: the URL-encoded docId and docType pairs from getImageViewData,
                // then &merchantCustId=<merchant_id>&leadId=<lead id>. The appended ids are
                // concatenated as they are, without encoding.
                String httpBody = data[1] +
                        "&merchantCustId=" + getArguments().getString("merchant_id") +
                        "&leadId=" + getLeadId();
                if ("true".equalsIgnoreCase(GoldenGateSharedPrefs.INSTANCE.getImageEncryption(getActivity()))) {
                    // Current-account rows carry the raw entityType argument, the solution
                    // current_account and an empty level-2 value.
                    GoldenGateDb.getInstance(getContext()).storeImage(Constants.USER_TYPE_MERCHANT,
                            data[0],
                            httpBody,
                            getArguments().getString("user_mobile"),
                            GoldenGateSharedPrefs.INSTANCE.getUserId(getContext()),
                            0, getArguments().getString("entityType"), "current_account", 1,
                            "",
                            getLeadId());
                } else {
                    GoldenGateDb.getInstance(getContext()).storeImage(Constants.USER_TYPE_MERCHANT,
                            data[0],
                            httpBody,
                            getArguments().getString("user_mobile"),
                            GoldenGateSharedPrefs.INSTANCE.getUserId(getContext()),
                            0, getArguments().getString("entityType"),
                            "current_account", 0, "", getLeadId());
                }
            } else if ("business_correspondent".equalsIgnoreCase(getArguments().getString("user_type"))) {
                // Business correspondent: no lead id in the body. The entity is INDIVIDUAL and the
                // solution comes from Utils.getSolutionType. Level 2 is Fixed only when
                // solutionTypeLevel2 equals Fixed, ignoring case; anything else, null included, is
                // stored as Mobile.
                String httpBody = data[1] +
                        "&merchantCustId=" + getArguments().getString("merchant_id");
                if ("true".equalsIgnoreCase(GoldenGateSharedPrefs.INSTANCE.getImageEncryption(getActivity()))) {
                    if ("Fixed".equalsIgnoreCase(solutionTypeLevel2)) {
                        GoldenGateDb.getInstance(getContext()).storeImage(Constants.USER_TYPE_MERCHANT,
                                data[0],
                                httpBody,
                                getArguments().getString("user_mobile"),
                                GoldenGateSharedPrefs.INSTANCE.getUserId(getContext()),
                                0, "INDIVIDUAL", Utils.getSolutionType(getActivity(), getArguments().getString("user_type"), "INDIVIDUAL")
                                , 1, "Fixed",
                                getLeadId());
                    } else {
                        GoldenGateDb.getInstance(getContext()).storeImage(Constants.USER_TYPE_MERCHANT,
                                data[0],
                                httpBody,
                                getArguments().getString("user_mobile"),
                                GoldenGateSharedPrefs.INSTANCE.getUserId(getContext()),
                                0, "INDIVIDUAL", Utils.getSolutionType(getActivity(), getArguments().getString("user_type"), "INDIVIDUAL")
                                , 1, "Mobile", getLeadId());

                    }
                } else {
                    if ("Fixed".equalsIgnoreCase(solutionTypeLevel2)) {
                        GoldenGateDb.getInstance(getContext()).storeImage(Constants.USER_TYPE_MERCHANT,
                                data[0],
                                httpBody,
                                getArguments().getString("user_mobile"),
                                GoldenGateSharedPrefs.INSTANCE.getUserId(getContext()),
                                0, "INDIVIDUAL", Utils.getSolutionType(getActivity(), getArguments().getString("user_type"), "INDIVIDUAL")
                                , 0, "Fixed",
                                getLeadId());
                    } else {
                        GoldenGateDb.getInstance(getContext()).storeImage(Constants.USER_TYPE_MERCHANT,
                                data[0],
                                httpBody,
                                getArguments().getString("user_mobile"),
                                GoldenGateSharedPrefs.INSTANCE.getUserId(getContext()),
                                0, "INDIVIDUAL", Utils.getSolutionType(getActivity(), getArguments().getString("user_type"), "INDIVIDUAL")
                                , 0, "Mobile",
                                getLeadId());
                    }
                }

            } else if ("reseller".equalsIgnoreCase(getArguments().getString("user_type"))) {
                // Reseller: the body carries the lead id, the entity goes through
                // Utils.conversionForEntityTypeValue, and the user type itself is stored as the
                // solution. Level 2 follows the same Fixed or Mobile rule as the business
                // correspondent branch.
                String httpBody = data[1] +
                        "&merchantCustId=" + getArguments().getString("merchant_id") +
                        "&leadId=" + getLeadId();
                if ("true".equalsIgnoreCase(GoldenGateSharedPrefs.INSTANCE.getImageEncryption(getActivity()))) {
                    if ("Fixed".equalsIgnoreCase(solutionTypeLevel2)) {
                        GoldenGateDb.getInstance(getContext()).storeImage(Constants.USER_TYPE_MERCHANT,
                                data[0],
                                httpBody,
                                getArguments().getString("user_mobile"),
                                GoldenGateSharedPrefs.INSTANCE.getUserId(getContext()),
                                0, Utils.conversionForEntityTypeValue(getArguments().getString("entityType")),
                                getArguments().getString("user_type"), 1, "Fixed"
                                , getLeadId());
                    } else {
                        GoldenGateDb.getInstance(getContext()).storeImage(Constants.USER_TYPE_MERCHANT,
                                data[0],
                                httpBody,
                                getArguments().getString("user_mobile"),
                                GoldenGateSharedPrefs.INSTANCE.getUserId(getContext()),
                                0, Utils.conversionForEntityTypeValue(getArguments().getString("entityType")),
                                getArguments().getString("user_type"), 1, "Mobile"
                                , getLeadId());

                    }
                } else {
                    if ("Fixed".equalsIgnoreCase(solutionTypeLevel2)) {
                        GoldenGateDb.getInstance(getContext()).storeImage(Constants.USER_TYPE_MERCHANT,
                                data[0],
                                httpBody,
                                getArguments().getString("user_mobile"),
                                GoldenGateSharedPrefs.INSTANCE.getUserId(getContext()),
                                0, Utils.conversionForEntityTypeValue(getArguments().getString("entityType")),
                                getArguments().getString("user_type"), 0, "Fixed"
                                , getLeadId());
                    } else {
                        GoldenGateDb.getInstance(getContext()).storeImage(Constants.USER_TYPE_MERCHANT,
                                data[0],
                                httpBody,
                                getArguments().getString("user_mobile"),
                                GoldenGateSharedPrefs.INSTANCE.getUserId(getContext()),
                                0, Utils.conversionForEntityTypeValue(getArguments().getString("entityType")),
                                getArguments().getString("user_type"), 0, "Mobile"
                                , getLeadId());
                    }
                }

            } else {
                // All other user types: entity INDIVIDUAL, solution from Utils.getSolutionType and
                // an empty level-2 value, with no lead id in the body.
                String httpBody = data[1] +
                        "&merchantCustId=" + getArguments().getString("merchant_id");
                if ("true".equalsIgnoreCase(GoldenGateSharedPrefs.INSTANCE.getImageEncryption(getActivity()))) {
                    GoldenGateDb.getInstance(getContext()).storeImage(Constants.USER_TYPE_MERCHANT,
                            data[0],
                            httpBody,
                            getArguments().getString("user_mobile"),
                            GoldenGateSharedPrefs.INSTANCE.getUserId(getContext()),
                            0, "INDIVIDUAL", Utils.getSolutionType(getActivity(), getArguments().getString("user_type"), "INDIVIDUAL")
                            , 1, "",
                            getLeadId());
                } else {
                    GoldenGateDb.getInstance(getContext()).storeImage(Constants.USER_TYPE_MERCHANT,
                            data[0],
                            httpBody,
                            getArguments().getString("user_mobile"),
                            GoldenGateSharedPrefs.INSTANCE.getUserId(getContext()),
                            0, "INDIVIDUAL", Utils.getSolutionType(getActivity(), getArguments().getString("user_type"), "INDIVIDUAL")
                            , 0, "",
                            getLeadId());
                }
            }

        }
        // The status update runs once after all rows are stored. The sync service starts only when
        // it reports at least one updated row.
        int status = GoldenGateDb.getInstance(getContext()).updateImageStatus(getArguments().getString("user_mobile"), Constants.USER_TYPE_MERCHANT, GoldenGateSharedPrefs.INSTANCE.getUserId(getContext()));
        if (status > 0) {
            startSyncService();
        }
    }

    /**
     * Starts SyncService only when Utils.isServiceRunning reports it is not running. OnEvent calls
     * this right after saveImageDataToSync, which may already have started it, and this check then
     * keeps the second call from reaching startService.
     */
    private void startSyncService() {
        if (!Utils.isServiceRunning(SyncService.class, getActivity())) {
            Intent intent_service = new Intent(getContext(), SyncService.class);
            getContext().startService(intent_service);
        }

    }

    /**
     * Walks the same three levels as getJsonString: visible LinearLayout children of
     * ll_merchant_detail_parent, their visible LinearLayout children, and any DynamicImageView
     * inside those. The image view's own visibility is not checked. Each slot yields {image path,
     * body}. The body holds docId (the user_mobile argument) and the slot's submission key and
     * value, URL-encoded by getHttpParamsFromMap. The pairs are appended to the documentPairs
     * field, and that field is what is returned.
     */
    public ArrayList<String[]> getImageViewData() {
        int count = ll_merchant_detail_parent.getChildCount();
        for (int position = 0; position < count; position++) {
            if (ll_merchant_detail_parent.getChildAt(position).getVisibility() == View.VISIBLE &&
                    ll_merchant_detail_parent.getChildAt(position) instanceof LinearLayout) {
                LinearLayout linearLayout = (LinearLayout) ll_merchant_detail_parent.getChildAt(position);
                int childCount = linearLayout.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    if (linearLayout.getChildAt(i).getVisibility() == View.VISIBLE && linearLayout.getChildAt(i) instanceof LinearLayout) {
                        LinearLayout layout = (LinearLayout) linearLayout.getChildAt(i);

                        for (int j = 0; j < layout.getChildCount(); j++) {
                            // Only DynamicImageView children count; titles, spinners and radio
                            // groups in the same layout are ignored.
                            if (layout.getChildAt(j) instanceof DynamicImageView) {
                                DynamicImageView dynamicImageView =
                                        (DynamicImageView) layout.getChildAt(j);
                                // A fresh map per slot keeps each body to exactly two parameters.
                                // HashMap iteration order decides which one comes first.
                                HashMap<String, String> mUserDetails = new HashMap<>();

                                mUserDetails.put("docId", getArguments().getString("user_mobile"));
                                mUserDetails.put(dynamicImageView.getmSubmissionKeyName(), dynamicImageView.getmSubmissionKeyValue());
                                // For a shop front slot the body is
                                // docType=Shop+Front+Photo&docId=<mobile>, or the same two pairs
                                // in the other order, because URLEncoder turns spaces into plus
                                // signs.
                                String[] data = {dynamicImageView.getImagePath(), getHttpParamsFromMap(mUserDetails)};
                                documentPairs.add(data);
                            }
                        }

                    }
                }
            }
        }
        return documentPairs;
    }


    /**
     * Turns a map into key=value pairs joined by &. Values are URL-encoded as UTF-8; keys are used
     * as they are. A null map gives an empty string. Callers here always pass two entries: for
     * {docType: "AOA", docId: "12"} the result is docType=AOA&docId=12, in whichever order the
     * HashMap iterates.
     */
    private String getHttpParamsFromMap(HashMap<String, String> map) {
        String httpParamas = "";

        if (map != null) {
            StringBuilder stringBuilder = new StringBuilder();
            for (Map.Entry<String, String> e : map.entrySet()) {

                stringBuilder.append(e.getKey());
                stringBuilder.append("=");

                try {
                    // Every Java platform must support UTF-8, so the catch below is not expected
                    // to run. If it did, the key and = would be written with an empty value.
                    stringBuilder.append(URLEncoder.encode(e.getValue(), "UTF-8"));
                } catch (UnsupportedEncodingException exception) {
                    Log.e("Exception", "map entry exception", exception);
                }

                stringBuilder.append("&");
            }

            // drop the trailing '&'
            stringBuilder.deleteCharAt(stringBuilder.length() - 1);
            httpParamas = stringBuilder.toString();
        }
        return httpParamas;

    }

    // Handles location, save and image capture results. A request code of "3" followed by a
    // view id clears the captured image of the matching DynamicImageView.
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The switch is on resultCode; the request code is examined inside each case.
        switch (resultCode) {
            case Activity.RESULT_OK:
                if (requestCode == REQUEST_CHECK_SETTINGS) {
                    // Location request granted; nothing more to do.
                } else if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
                    showProgressDialog(false);
                    mBtnNext.setEnabled(false);
                    mBtnNext.setClickable(false);
                    GoldenGateVolley.getRequestQueue(getContext())
                            .add(RequestCreator.getInstance().createMerchantRequest(getContext(),
                                    getMerchantFormData(getJsonString()),
                                    getArguments().getString("merchant_id"),
                                    getArguments().getString("entityType"),
                                    getArguments().getString("user_type")));
                } else {
                    // Worked example: request code 3307 becomes the string "3307", which starts
                    // with 3, so substring(1) gives 307, the shop front slot's id. Codes 100 and
                    // 1001 are handled above. A one-digit code is excluded by the length check.
                    String requestCodeOnRecyclerView = requestCode + "";
                    if (requestCodeOnRecyclerView.length() > 1 && requestCodeOnRecyclerView.substring(0, 1).equals("3")) {
                        if (resultCode == Activity.RESULT_OK) {
                            int requestCodeC = Integer.parseInt(requestCodeOnRecyclerView
                                    .substring(1, requestCodeOnRecyclerView.length()));
                            // Each layout is scanned in turn and null-checked, because initUI
                            // looks up only the layouts of the active flow. A matching id in any
                            // scanned layout gets setImageAfterCapture.
                            if (mQrStickerPhotoLayout != null) {
                                for (int i = 0; i < mQrStickerPhotoLayout.getChildCount(); i++) {
                                    View v = mQrStickerPhotoLayout.getChildAt(i);

                                    if (v instanceof DynamicImageView) {
                                        DynamicImageView dynamicImageView = (DynamicImageView) v;
                                        if (dynamicImageView.getId() == requestCodeC) {
                                            // No Intent is needed: the widget reads the photo from
                                            // the file it handed to the camera.
                                            dynamicImageView.setImageAfterCapture(null);
                                        }
                                    }
                                }
                            }
                            if (mQrStickerPhoto1Layout != null) {
                                for (int i = 0; i < mQrStickerPhoto1Layout.getChildCount(); i++) {
                                    View v = mQrStickerPhoto1Layout.getChildAt(i);

                                    if (v instanceof DynamicImageView) {
                                        DynamicImageView dynamicImageView = (DynamicImageView) v;
                                        if (dynamicImageView.getId() == requestCodeC) {
                                            dynamicImageView.setImageAfterCapture(null);
                                        }
                                    }
                                }

                            }


                            if (mAgentPhotoLayout != null) {
                                for (int i = 0; i < mAgentPhotoLayout.getChildCount(); i++) {
                                    View v = mAgentPhotoLayout.getChildAt(i);

                                    if (v instanceof DynamicImageView) {
                                        DynamicImageView dynamicImageView = (DynamicImageView) v;
                                        if (dynamicImageView.getId() == requestCodeC) {
                                            dynamicImageView.setImageAfterCapture(null);
                                        }
                                    }
                                }

                            }


                            if (mProductPosterPhotoLayout != null) {
                                for (int i = 0; i < mProductPosterPhotoLayout.getChildCount(); i++) {
                                    View v = mProductPosterPhotoLayout.getChildAt(i);

                                    if (v instanceof DynamicImageView) {
                                        DynamicImageView dynamicImageView = (DynamicImageView) v;
                                        if (dynamicImageView.getId() == requestCodeC) {
                                            dynamicImageView.setImageAfterCapture(null);
                                        }
                                    }
                                }
                            }

                            if (mCompliancePosterPhotoLayout != null) {
                                for (int i = 0; i < mCompliancePosterPhotoLayout.getChildCount(); i++) {
                                    View v = mCompliancePosterPhotoLayout.getChildAt(i);

                                    if (v instanceof DynamicImageView) {
                                        DynamicImageView dynamicImageView = (DynamicImageView) v;
                                        if (dynamicImageView.getId() == requestCodeC) {
                                            dynamicImageView.setImageAfterCapture(null);
                                        }
                                    }
                                }
                            }

                            if (mTransportDocumentLayout != null) {
                                for (int i = 0; i < mTransportDocumentLayout.getChildCount(); i++) {
                                    View v = mTransportDocumentLayout.getChildAt(i);

                                    if (v instanceof DynamicImageView) {
                                        DynamicImageView dynamicImageView = (DynamicImageView) v;
                                        if (dynamicImageView.getId() == requestCodeC) {
                                            dynamicImageView.setImageAfterCapture(null);
                                        }
                                    }
                                }
                            }

                            if (mPaytmPaymentBankStickerPhotoLayout != null) {
                                for (int i = 0; i < mPaytmPaymentBankStickerPhotoLayout.getChildCount(); i++) {
                                    View v = mPaytmPaymentBankStickerPhotoLayout.getChildAt(i);

                                    if (v instanceof DynamicImageView) {
                                        DynamicImageView dynamicImageView = (DynamicImageView) v;
                                        if (dynamicImageView.getId() == requestCodeC) {
                                            dynamicImageView.setImageAfterCapture(null);
                                        }
                                    }
                                }
                            }

                            if (mQrStickerPhoto2Layout != null) {
                                for (int i = 0; i < mQrStickerPhoto2Layout.getChildCount(); i++) {
                                    View v = mQrStickerPhoto2Layout.getChildAt(i);

                                    if (v instanceof DynamicImageView) {
                                        DynamicImageView dynamicImageView = (DynamicImageView) v;
                                        if (dynamicImageView.getId() == requestCodeC) {
                                            dynamicImageView.setImageAfterCapture(null);
                                        }
                                    }
                                }
                            }

                            if (mPaytmAcceptedHereStickerPhotoLayout != null) {
                                for (int i = 0; i < mPaytmAcceptedHereStickerPhotoLayout.getChildCount(); i++) {
                                    View v = mPaytmAcceptedHereStickerPhotoLayout.getChildAt(i);

                                    if (v instanceof DynamicImageView) {
                                        DynamicImageView dynamicImageView = (DynamicImageView) v;
                                        if (dynamicImageView.getId() == requestCodeC) {
                                            dynamicImageView.setImageAfterCapture(null);
                                        }
                                    }
                                }
                            }

                            if (mPaytmAcceptedHere1StickerPhotoLayout != null) {
                                for (int i = 0; i < mPaytmAcceptedHere1StickerPhotoLayout.getChildCount(); i++) {
                                    View v = mPaytmAcceptedHere1StickerPhotoLayout.getChildAt(i);

                                    if (v instanceof DynamicImageView) {
                                        DynamicImageView dynamicImageView = (DynamicImageView) v;
                                        if (dynamicImageView.getId() == requestCodeC) {
                                            dynamicImageView.setImageAfterCapture(null);
                                        }
                                    }
                                }
                            }

                            if (mPaytmAcceptedHere2StickerPhotoLayout != null) {
                                for (int i = 0; i < mPaytmAcceptedHere2StickerPhotoLayout.getChildCount(); i++) {
                                    View v = mPaytmAcceptedHere2StickerPhotoLayout.getChildAt(i);

                                    if (v instanceof DynamicImageView) {
                                        DynamicImageView dynamicImageView = (DynamicImageView) v;
                                        if (dynamicImageView.getId() == requestCodeC) {
                                            dynamicImageView.setImageAfterCapture(null);
                                        }
                                    }
                                }
                            }

                            if (mShopFrontPhotoLayout != null) {
                                for (int i = 0; i < mShopFrontPhotoLayout.getChildCount(); i++) {
                                    View v = mShopFrontPhotoLayout.getChildAt(i);

                                    if (v instanceof DynamicImageView) {
                                        DynamicImageView dynamicImageView = (DynamicImageView) v;
                                        if (dynamicImageView.getId() == requestCodeC) {
                                            dynamicImageView.setImageAfterCapture(null);
                                        }
                                    }
                                }
                            }

                            if (mShopEstablishmentPhotoLayout != null) {
                                for (int i = 0; i < mShopEstablishmentPhotoLayout.getChildCount(); i++) {
                                    View v = mShopEstablishmentPhotoLayout.getChildAt(i);

                                    if (v instanceof DynamicImageView) {
                                        DynamicImageView dynamicImageView = (DynamicImageView) v;
                                        if (dynamicImageView.getId() == requestCodeC) {
                                            dynamicImageView.setImageAfterCapture(null);
                                        }
                                    }
                                }
                            }
                            // Outside the current-account flow, the current-account layouts from
                            // here on are null and are skipped by their null checks.
                            if (mTransactingUserUemplatePhotoLayout != null) {
                                for (int i = 0; i < mTransactingUserUemplatePhotoLayout.getChildCount(); i++) {
                                    View v = mTransactingUserUemplatePhotoLayout.getChildAt(i);

                                    if (v instanceof DynamicImageView) {
                                        DynamicImageView dynamicImageView = (DynamicImageView) v;
                                        if (dynamicImageView.getId() == requestCodeC) {
                                            dynamicImageView.setImageAfterCapture(null);
                                        }
                                    }
                                }
                            }

                            if (mBoDeclarationTemplatePhotoLayout != null) {
                                for (int i = 0; i < mBoDeclarationTemplatePhotoLayout.getChildCount(); i++) {
                                    View v = mBoDeclarationTemplatePhotoLayout.getChildAt(i);

                                    if (v instanceof DynamicImageView) {
                                        DynamicImageView dynamicImageView = (DynamicImageView) v;
                                        if (dynamicImageView.getId() == requestCodeC) {
                                            dynamicImageView.setImageAfterCapture(null);
                                        }
                                    }
                                }
                            }

                            if (mBoardResolutionPhotoLayout != null) {
                                for (int i = 0; i < mBoardResolutionPhotoLayout.getChildCount(); i++) {
                                    View v = mBoardResolutionPhotoLayout.getChildAt(i);

                                    if (v instanceof DynamicImageView) {
                                        DynamicImageView dynamicImageView = (DynamicImageView) v;
                                        if (dynamicImageView.getId() == requestCodeC) {
                                            dynamicImageView.setImageAfterCapture(null);
                                        }
                                    }
                                }
                            }


                            if (mSlabsDefinitionTemplatePhotoLayout != null) {
                                for (int i = 0; i < mSlabsDefinitionTemplatePhotoLayout.getChildCount(); i++) {
                                    View v = mSlabsDefinitionTemplatePhotoLayout.getChildAt(i);

                                    if (v instanceof DynamicImageView) {
                                        DynamicImageView dynamicImageView = (DynamicImageView) v;
                                        if (dynamicImageView.getId() == requestCodeC) {
                                            dynamicImageView.setImageAfterCapture(null);
                                        }
                                    }
                                }
                            }

                            if (mCompanyProofForPartnershipFirmLayout != null) {
                                for (int i = 0; i < mCompanyProofForPartnershipFirmLayout.getChildCount(); i++) {
                                    View v = mCompanyProofForPartnershipFirmLayout.getChildAt(i);

                                    if (v instanceof DynamicImageView) {
                                        DynamicImageView dynamicImageView = (DynamicImageView) v;
                                        if (dynamicImageView.getId() == requestCodeC) {
                                            dynamicImageView.setImageAfterCapture(null);
                                        }
                                    }
                                }
                            }

                            if (mRegistrationCertificatePhotoLayout != null) {
                                for (int i = 0; i < mRegistrationCertificatePhotoLayout.getChildCount(); i++) {
                                    View v = mRegistrationCertificatePhotoLayout.getChildAt(i);

                                    if (v instanceof DynamicImageView) {
                                        DynamicImageView dynamicImageView = (DynamicImageView) v;
                                        if (dynamicImageView.getId() == requestCodeC) {
                                            dynamicImageView.setImageAfterCapture(null);
                                        }
                                    }
                                }
                            }

                            if (mBoardResolutionPhotoForPartnershipFirmLayout != null) {
                                for (int i = 0; i < mBoardResolutionPhotoForPartnershipFirmLayout.getChildCount(); i++) {
                                    View v = mBoardResolutionPhotoForPartnershipFirmLayout.getChildAt(i);

                                    if (v instanceof DynamicImageView) {
                                        DynamicImageView dynamicImageView = (DynamicImageView) v;
                                        if (dynamicImageView.getId() == requestCodeC) {
                                            dynamicImageView.setImageAfterCapture(null);
                                        }
                                    }
                                }
                            }

                            // The activity-proof slots are replaced each time a document-type
                            // reply arrives, so this id lookup finds whichever view is attached at
                            // the time.
                            if (mActivityProofPhotoLayout != null) {
                                for (int i = 0; i < mActivityProofPhotoLayout.getChildCount(); i++) {
                                    View v = mActivityProofPhotoLayout.getChildAt(i);

                                    if (v instanceof DynamicImageView) {
                                        DynamicImageView dynamicImageView = (DynamicImageView) v;
                                        if (dynamicImageView.getId() == requestCodeC) {
                                            dynamicImageView.setImageAfterCapture(null);
                                        }
                                    }
                                }
                            }
                            if (mActivityProofSecondPhotoLayout != null) {
                                for (int i = 0; i < mActivityProofSecondPhotoLayout.getChildCount(); i++) {
                                    View v = mActivityProofSecondPhotoLayout.getChildAt(i);

                                    if (v instanceof DynamicImageView) {
                                        DynamicImageView dynamicImageView = (DynamicImageView) v;
                                        if (dynamicImageView.getId() == requestCodeC) {
                                            dynamicImageView.setImageAfterCapture(null);
                                        }
                                    }
                                }
                            }
                            if (mAuthSignatoryPhotoLayout != null) {
                                for (int i = 0; i < mAuthSignatoryPhotoLayout.getChildCount(); i++) {
                                    View v = mAuthSignatoryPhotoLayout.getChildAt(i);

                                    if (v instanceof DynamicImageView) {
                                        DynamicImageView dynamicImageView = (DynamicImageView) v;
                                        if (dynamicImageView.getId() == requestCodeC) {
                                            dynamicImageView.setImageAfterCapture(null);
                                        }
                                    }
                                }
                            }

                            if (mMemorandumOfAssociationPhotoLayout != null) {
                                for (int i = 0; i < mMemorandumOfAssociationPhotoLayout.getChildCount(); i++) {
                                    View v = mMemorandumOfAssociationPhotoLayout.getChildAt(i);

                                    if (v instanceof DynamicImageView) {
                                        DynamicImageView dynamicImageView = (DynamicImageView) v;
                                        if (dynamicImageView.getId() == requestCodeC) {
                                            dynamicImageView.setImageAfterCapture(null);
                                        }
                                    }
                                }
                            }

                            if (mArticlesOfAssociationPhotoLayout != null) {
                                for (int i = 0; i < mArticlesOfAssociationPhotoLayout.getChildCount(); i++) {
                                    View v = mArticlesOfAssociationPhotoLayout.getChildAt(i);

                                    if (v instanceof DynamicImageView) {
                                        DynamicImageView dynamicImageView = (DynamicImageView) v;
                                        if (dynamicImageView.getId() == requestCodeC) {
                                            dynamicImageView.setImageAfterCapture(null);
                                        }
                                    }
                                }
                            }

                            if (mCompanyProofPhotoLayout != null) {
                                for (int i = 0; i < mCompanyProofPhotoLayout.getChildCount(); i++) {
                                    View v = mCompanyProofPhotoLayout.getChildAt(i);

                                    if (v instanceof DynamicImageView) {
                                        DynamicImageView dynamicImageView = (DynamicImageView) v;
                                        if (dynamicImageView.getId() == requestCodeC) {
                                            dynamicImageView.setImageAfterCapture(null);
                                        }
                                    }
                                }
                            }

                            if (mBcaMerchandisePhotoLayout != null) {
                                for (int i = 0; i < mBcaMerchandisePhotoLayout.getChildCount(); i++) {
                                    View v = mBcaMerchandisePhotoLayout.getChildAt(i);

                                    if (v instanceof DynamicImageView) {
                                        DynamicImageView dynamicImageView = (DynamicImageView) v;
                                        if (dynamicImageView.getId() == requestCodeC) {
                                            dynamicImageView.setImageAfterCapture(null);
                                        }
                                    }
                                }
                            }

                            if (mResellerMerchandisePhotoIvLayout != null) {
                                for (int i = 0; i < mResellerMerchandisePhotoIvLayout.getChildCount(); i++) {
                                    View v = mResellerMerchandisePhotoIvLayout.getChildAt(i);

                                    if (v instanceof DynamicImageView) {
                                        DynamicImageView dynamicImageView = (DynamicImageView) v;
                                        if (dynamicImageView.getId() == requestCodeC) {
                                            dynamicImageView.setImageAfterCapture(null);
                                        }
                                    }
                                }
                            }

                            if (mPartnerMerchandiseQrPhotoIvLayout != null) {
                                for (int i = 0; i < mPartnerMerchandiseQrPhotoIvLayout.getChildCount(); i++) {
                                    View v = mPartnerMerchandiseQrPhotoIvLayout.getChildAt(i);

                                    if (v instanceof DynamicImageView) {
                                        DynamicImageView dynamicImageView = (DynamicImageView) v;
                                        if (dynamicImageView.getId() == requestCodeC) {
                                            dynamicImageView.setImageAfterCapture(null);
                                        }
                                    }
                                }
                            }

                            if (mCashPointMerchandiseoptional1Layout != null) {
                                for (int i = 0; i < mCashPointMerchandiseoptional1Layout.getChildCount(); i++) {
                                    View v = mCashPointMerchandiseoptional1Layout.getChildAt(i);

                                    if (v instanceof DynamicImageView) {
                                        DynamicImageView dynamicImageView = (DynamicImageView) v;
                                        if (dynamicImageView.getId() == requestCodeC) {
                                            dynamicImageView.setImageAfterCapture(null);
                                        }
                                    }
                                }
                            }

                            if (mCashPointMerchandiseLayout != null) {
                                for (int i = 0; i < mCashPointMerchandiseLayout.getChildCount(); i++) {
                                    View v = mCashPointMerchandiseLayout.getChildAt(i);

                                    if (v instanceof DynamicImageView) {
                                        DynamicImageView dynamicImageView = (DynamicImageView) v;
                                        if (dynamicImageView.getId() == requestCodeC) {
                                            dynamicImageView.setImageAfterCapture(null);
                                        }
                                    }
                                }
                            }

                            if (mCashPointMerchandiseoptional2Layout != null) {
                                for (int i = 0; i < mCashPointMerchandiseoptional2Layout.getChildCount(); i++) {
                                    View v = mCashPointMerchandiseoptional2Layout.getChildAt(i);

                                    if (v instanceof DynamicImageView) {
                                        DynamicImageView dynamicImageView = (DynamicImageView) v;
                                        if (dynamicImageView.getId() == requestCodeC) {
                                            dynamicImageView.setImageAfterCapture(null);
                                        }
                                    }
                                }
                            }

                            if (mCancelChequeLayout != null) {
                                for (int i = 0; i < mCancelChequeLayout.getChildCount(); i++) {
                                    View v = mCancelChequeLayout.getChildAt(i);

                                    if (v instanceof DynamicImageView) {
                                        DynamicImageView dynamicImageView = (DynamicImageView) v;
                                        if (dynamicImageView.getId() == requestCodeC) {
                                            dynamicImageView.setImageAfterCapture(null);
                                        }
                                    }
                                }
                            }

                            if (mVehicle_Photo1Layout != null) {
                                for (int i = 0; i < mVehicle_Photo1Layout.getChildCount(); i++) {
                                    View v = mVehicle_Photo1Layout.getChildAt(i);

                                    if (v instanceof DynamicImageView) {
                                        DynamicImageView dynamicImageView = (DynamicImageView) v;
                                        if (dynamicImageView.getId() == requestCodeC) {
                                            dynamicImageView.setImageAfterCapture(null);
                                        }
                                    }
                                }
                            }

                            if (mVehicle_PhotoLayout != null) {
                                for (int i = 0; i < mVehicle_PhotoLayout.getChildCount(); i++) {
                                    View v = mVehicle_PhotoLayout.getChildAt(i);

                                    if (v instanceof DynamicImageView) {
                                        DynamicImageView dynamicImageView = (DynamicImageView) v;
                                        if (dynamicImageView.getId() == requestCodeC) {
                                            dynamicImageView.setImageAfterCapture(null);
                                        }
                                    }
                                }
                            }

                            if (mBankingMerchandise_Layout != null) {
                                for (int i = 0; i < mBankingMerchandise_Layout.getChildCount(); i++) {
                                    View v = mBankingMerchandise_Layout.getChildAt(i);

                                    if (v instanceof DynamicImageView) {
                                        DynamicImageView dynamicImageView = (DynamicImageView) v;
                                        if (dynamicImageView.getId() == requestCodeC) {
                                            dynamicImageView.setImageAfterCapture(null);
                                        }
                                    }
                                }
                            }

                            if (mVehicleNumberplatePhotoLayout != null) {
                                for (int i = 0; i < mVehicleNumberplatePhotoLayout.getChildCount(); i++) {
                                    View v = mVehicleNumberplatePhotoLayout.getChildAt(i);

                                    if (v instanceof DynamicImageView) {
                                        DynamicImageView dynamicImageView = (DynamicImageView) v;
                                        if (dynamicImageView.getId() == requestCodeC) {
                                            dynamicImageView.setImageAfterCapture(null);
                                        }
                                    }
                                }
                            }
                            // The reseller layouts are looked up in initUI's non-current-account
                            // branch and are null in the current-account flow.
                            if (mResellerProprietorPosterPhotoLayout != null) {
                                for (int i = 0; i < mResellerProprietorPosterPhotoLayout.getChildCount(); i++) {
                                    View v = mResellerProprietorPosterPhotoLayout.getChildAt(i);

                                    if (v instanceof DynamicImageView) {
                                        DynamicImageView dynamicImageView = (DynamicImageView) v;
                                        if (dynamicImageView.getId() == requestCodeC) {
                                            dynamicImageView.setImageAfterCapture(null);
                                        }
                                    }
                                }
                            }

                            if (mResellerProprietorStickerPhotoLayout != null) {
                                for (int i = 0; i < mResellerProprietorStickerPhotoLayout.getChildCount(); i++) {
                                    View v = mResellerProprietorStickerPhotoLayout.getChildAt(i);

                                    if (v instanceof DynamicImageView) {
                                        DynamicImageView dynamicImageView = (DynamicImageView) v;
                                        if (dynamicImageView.getId() == requestCodeC) {
                                            dynamicImageView.setImageAfterCapture(null);
                                        }
                                    }
                                }
                            }
                        }

                    }

                }

                break;
            // Only a cancelled location-settings dialog is acted on: an alert explains that
            // location is needed, and its button closes the screen. Any other cancelled request is
            // ignored.
            case Activity.RESULT_CANCELED:
                if (requestCode == REQUEST_CHECK_SETTINGS) {
                    CustomDialog.showAlert(getActivity(),
                            getString(R.string.location_title),
                            getString(R.string.location_message),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    CustomDialog.disableDialog();
                                    closeFragment();
                                }
                            });
                }
                break;
            default:
                break;
        }
        // Every activity result also reaches the superclass.
        super.onActivityResult(requestCode, resultCode, data);

    }//ProductPosterPhoto

    /**
     * Builds the agent photo slot. It shows the slot's title and creates a DynamicImageView,
     * passing this fragment, which implements DynamicImageView.LocationInterface. The view gets id
     * 401 and docType Agent Photo, and its coordinates go under latitudeOfAgent and
     * longitudeOfAgent, which getJsonString copies into the request JSON. Used by business
     * correspondents and by resellers on the Mobile solution. The other set... methods follow the
     * same steps with their own id, docType value and JSON keys.
     */
    private void setAgentPhotoLayout() {
        mAgentPhotoTv.setVisibility(View.VISIBLE);
        mAgentPhotoIv = new DynamicImageView(getActivity(), this, true);
        mAgentPhotoIv.setText(getResources().getString(R.string.agent_photo));
        mAgentPhotoIv.setId(agentPhotoId);
        mAgentPhotoIv.setmSubmissionKeyName("docType");
        mAgentPhotoIv.setmSubmissionKeyValue("Agent Photo");
        mAgentPhotoIv.setmCustId(getArguments().getString("merchant_id"));
        mAgentPhotoIv.setLocationRequired(true);
        mAgentPhotoIv.setLatitudeJsonKey("latitudeOfAgent");
        mAgentPhotoIv.setLongitudeJsonKey("longitudeOfAgent");
        mAgentPhotoLayout.addView(mAgentPhotoIv);
    }


    /**
     * Compliance poster slot: id 402, docType Compliance Poster Photo. checkFormValidation
     * requires it only for business correspondents.
     */
    private void setCompliancePosterPhotoLayout() {
        mCompliancePosterPhotoTv.setVisibility(View.VISIBLE);
        mCompliancePosterPhotoIv = new DynamicImageView(getActivity(), this, true);
        mCompliancePosterPhotoIv.setText(getResources().getString(R.string.compliance_poster_photo));
        mCompliancePosterPhotoIv.setId(compliancePosterPhotoId);
        mCompliancePosterPhotoIv.setmSubmissionKeyName("docType");
        mCompliancePosterPhotoIv.setmSubmissionKeyValue("Compliance Poster Photo");
        mCompliancePosterPhotoIv.setmCustId(getArguments().getString("merchant_id"));
        mCompliancePosterPhotoIv.setLocationRequired(true);
        mCompliancePosterPhotoIv.setLatitudeJsonKey("latitudeOfCompliance");
        mCompliancePosterPhotoIv.setLongitudeJsonKey("longitudeOfCompliance");
        mCompliancePosterPhotoLayout.addView(mCompliancePosterPhotoIv);
    }

    /**
     * Product poster slot: id 404, docType Product Poster Photo, with its own product latitude and
     * longitude keys.
     */
    private void setProductPosterPhotoLayout() {
        mProductPosterPhotoTv.setVisibility(View.VISIBLE);
        mProductPosterPhotoIv = new DynamicImageView(getActivity(), this, true);
        mProductPosterPhotoIv.setText(getResources().getString(R.string.product_poster_photo));
        mProductPosterPhotoIv.setId(photoTypeCode404);
        mProductPosterPhotoIv.setmSubmissionKeyName("docType");
        mProductPosterPhotoIv.setmSubmissionKeyValue("Product Poster Photo");
        mProductPosterPhotoIv.setmCustId(getArguments().getString("merchant_id"));
        mProductPosterPhotoIv.setLocationRequired(true);
        mProductPosterPhotoIv.setLatitudeJsonKey("latitudeOfProduct");
        mProductPosterPhotoIv.setLongitudeJsonKey("longitudeOfProduct");
        mProductPosterPhotoLayout.addView(mProductPosterPhotoIv);
    }

    /**
     * Bank sticker slot: id 403, docType PPB Sticker Photo. Part of the business correspondent
     * non-Mobile set.
     */
    private void setPaytmPaymentBankStickerPhotoLayout() {
        mPaytmPaymentBankStickerPhotoTv.setVisibility(View.VISIBLE);
        mPaytmPaymentBankStickerPhotoIv = new DynamicImageView(getActivity(), this, true);
        mPaytmPaymentBankStickerPhotoIv.setText(getResources().getString(R.string.paytm_payment_bank_sticker_photo));
        mPaytmPaymentBankStickerPhotoIv.setId(paytmPaymentBankStickerPhotoId);
        mPaytmPaymentBankStickerPhotoIv.setmSubmissionKeyName("docType");
        mPaytmPaymentBankStickerPhotoIv.setmSubmissionKeyValue("PPB Sticker Photo");
        mPaytmPaymentBankStickerPhotoIv.setmCustId(getArguments().getString("merchant_id"));
        mPaytmPaymentBankStickerPhotoIv.setLocationRequired(true);
        mPaytmPaymentBankStickerPhotoIv.setLatitudeJsonKey("latitudeOfPaytmPayment");
        mPaytmPaymentBankStickerPhotoIv.setLongitudeJsonKey("longitudeOfPaytmPayment");
        mPaytmPaymentBankStickerPhotoLayout.addView(mPaytmPaymentBankStickerPhotoIv);
    }


    /**
     * Merchandise slot: id 309, docType Reseller Merchandise Photo. Built for the status keys
     * Partner Merchandise Photo and Reseller Merchandise Photo, and for reseller_merchant when
     * there is no status map.
     */
    private void setResellerMerchandisePhotoLayout() {
        partner_merchandise_photo_tv.setVisibility(View.VISIBLE);
        mResellerMerchandisePhotoIv = new DynamicImageView(getActivity(), this, true);
        mResellerMerchandisePhotoIv.setText(getResources().getString(R.string.partner_merchandise_photo));
        mResellerMerchandisePhotoIv.setId(photoTypeCode309);
        mResellerMerchandisePhotoIv.setmSubmissionKeyName("docType");
        mResellerMerchandisePhotoIv.setmSubmissionKeyValue("Reseller Merchandise Photo");
        mResellerMerchandisePhotoIv.setmCustId(getArguments().getString("merchant_id"));

        mResellerMerchandisePhotoIv.setLocationRequired(true);
        mResellerMerchandisePhotoIv.setLatitudeJsonKey("latitudeOfPartnerMerchandise");
        mResellerMerchandisePhotoIv.setLongitudeJsonKey("longitudeOfPartnerMerchandise");
        mResellerMerchandisePhotoIvLayout.addView(mResellerMerchandisePhotoIv);
    }

    /**
     * Partner QR slot: id 315, docType Partner QR Photo. Unlike most setters it leaves its title
     * TextView's visibility unchanged.
     */
    private void setPartnerMerchandiseQRPhotoLayout() {
        mPartnerMerchandiseQrPhotoIv = new DynamicImageView(getActivity(), this, true);
        mPartnerMerchandiseQrPhotoIv.setText(getResources().getString(R.string.partner_merchandise_qr_photo));
        mPartnerMerchandiseQrPhotoIv.setId(partnerMerchandiseQrPhotoId);
        mPartnerMerchandiseQrPhotoIv.setmSubmissionKeyName("docType");
        mPartnerMerchandiseQrPhotoIv.setmSubmissionKeyValue("Partner QR Photo");
        mPartnerMerchandiseQrPhotoIv.setmCustId(getArguments().getString("merchant_id"));

        mPartnerMerchandiseQrPhotoIv.setLocationRequired(true);
        mPartnerMerchandiseQrPhotoIv.setLatitudeJsonKey("latitudeOfPartnerMerchandiseQr");
        mPartnerMerchandiseQrPhotoIv.setLongitudeJsonKey("longitudeOfPartnerMerchandiseQr");
        mPartnerMerchandiseQrPhotoIvLayout.addView(mPartnerMerchandiseQrPhotoIv);
    }

    /**
     * KYC merchandise slot: id 308, docType BCA Merchandise Photo, with the KYC merchandise
     * coordinate keys.
     */
    private void setBCAMerchandisePhotoLayout() {
        kyc_merchandise_photo_tv.setVisibility(View.VISIBLE);
        mBcaMerchandisePhotoIv = new DynamicImageView(getActivity(), this, true);
        mBcaMerchandisePhotoIv.setText(getResources().getString(R.string.kyc_merchandise_photo));
        mBcaMerchandisePhotoIv.setId(kycMerchandisePhotoId);
        mBcaMerchandisePhotoIv.setmSubmissionKeyName("docType");
        mBcaMerchandisePhotoIv.setmSubmissionKeyValue("BCA Merchandise Photo");
        mBcaMerchandisePhotoIv.setmCustId(getArguments().getString("merchant_id"));

        mBcaMerchandisePhotoIv.setLocationRequired(true);
        mBcaMerchandisePhotoIv.setLatitudeJsonKey("latitudeOfKycMerchandise");
        mBcaMerchandisePhotoIv.setLongitudeJsonKey("longitudeOfKycMerchandise");
        mBcaMerchandisePhotoLayout.addView(mBcaMerchandisePhotoIv);

    }

    /**
     * Banking outlet merchandise slot: id 316. It reuses the kyc_merchandise_photo label but
     * submits docType Banking Outlet Merchandise Photo.
     */
    private void setBankingOutletMerchandisePhoto() {
        banking_merchandise_qr_photo_tv.setVisibility(View.VISIBLE);
        mBankingMerchandiseIv = new DynamicImageView(getActivity(), this, true);
        mBankingMerchandiseIv.setText(getResources().getString(R.string.kyc_merchandise_photo));
        mBankingMerchandiseIv.setId(bankingMerchandisePhotoId);
        mBankingMerchandiseIv.setmSubmissionKeyName("docType");
        mBankingMerchandiseIv.setmSubmissionKeyValue("Banking Outlet Merchandise Photo");
        mBankingMerchandiseIv.setmCustId(getArguments().getString("merchant_id"));

        mBankingMerchandiseIv.setLocationRequired(true);
        mBankingMerchandiseIv.setLatitudeJsonKey("latitudeOfBankingMerchandise");
        mBankingMerchandiseIv.setLongitudeJsonKey("longitudeOfBankingMerchandise");
        mBankingMerchandise_Layout.addView(mBankingMerchandiseIv);

    }

    /**
     * Shop front slot: id 307. It shares latitudeOfShopVehicle and longitudeOfShopVehicle with the
     * number plate and establishment slots. getJsonString writes these keys in scan order, so when
     * several such slots exist the last one scanned supplies the values.
     */
    private void setShopFrontPhotoLayout() {
        shop_front_photo_tv.setVisibility(View.VISIBLE);
        mShopFrontPhotoIv = new DynamicImageView(getActivity(), this, true);
        mShopFrontPhotoIv.setText(getResources().getString(R.string.shop_front_photo));
        mShopFrontPhotoIv.setId(photoTypeCode307);
        mShopFrontPhotoIv.setmSubmissionKeyName("docType");
        mShopFrontPhotoIv.setmSubmissionKeyValue("Shop Front Photo");
        mShopFrontPhotoIv.setmCustId(getArguments().getString("merchant_id"));

        mShopFrontPhotoIv.setLocationRequired(true);
        mShopFrontPhotoIv.setLatitudeJsonKey("latitudeOfShopVehicle");
        mShopFrontPhotoIv.setLongitudeJsonKey("longitudeOfShopVehicle");
        mShopFrontPhotoLayout.addView(mShopFrontPhotoIv);
    }

    /**
     * Number plate slot: id 310. Used instead of the shop front for the transport category, and
     * shares the shop/vehicle coordinate keys.
     */
    private void setVehicleNoPlatePhotoLayout() {
        vehicle_plate_photo_tv.setVisibility(View.VISIBLE);
        mVehicleNumberplatePhotoIv = new DynamicImageView(getActivity(), this, true);
        mVehicleNumberplatePhotoIv.setText(getResources().getString(R.string.vehicle_no_plate_photo));
        mVehicleNumberplatePhotoIv.setId(photoTypeCode310);
        mVehicleNumberplatePhotoIv.setmSubmissionKeyName("docType");
        mVehicleNumberplatePhotoIv.setmSubmissionKeyValue("Vehicle Number Plate Photo");
        mVehicleNumberplatePhotoIv.setmCustId(getArguments().getString("merchant_id"));


        mVehicleNumberplatePhotoIv.setLocationRequired(true);
        mVehicleNumberplatePhotoIv.setLatitudeJsonKey("latitudeOfShopVehicle");
        mVehicleNumberplatePhotoIv.setLongitudeJsonKey("longitudeOfShopVehicle");
        mVehicleNumberplatePhotoLayout.addView(mVehicleNumberplatePhotoIv);
    }

    /**
     * First vehicle photo: id 311, docType Vehicle Photo 1, with coordinates under the
     * ShopVehicle1 keys.
     */
    private void setVehiclePhotoLayout() {
        vehicle_photo_tv.setVisibility(View.VISIBLE);
        mVehicle_PhotoIv = new DynamicImageView(getActivity(), this, true);
        mVehicle_PhotoIv.setText(getResources().getString(R.string.vehicle_photo));
        mVehicle_PhotoIv.setId(photoTypeCode311);
        mVehicle_PhotoIv.setmSubmissionKeyName("docType");
        mVehicle_PhotoIv.setmSubmissionKeyValue("Vehicle Photo 1");
        mVehicle_PhotoIv.setmCustId(getArguments().getString("merchant_id"));

        mVehicle_PhotoIv.setLocationRequired(true);
        mVehicle_PhotoIv.setLatitudeJsonKey("latitudeOfShopVehicle1");
        mVehicle_PhotoIv.setLongitudeJsonKey("longitudeOfShopVehicle1");
        mVehicle_PhotoLayout.addView(mVehicle_PhotoIv);
    }

    /**
     * Second vehicle photo: id 312. It has the same label as the first, but submits docType
     * Vehicle Photo 2 and uses the ShopVehicle2 keys.
     */
    private void setVehicle1PhotoLayout() {
        vehicle_photo1_tv.setVisibility(View.VISIBLE);
        mVehicle_Photo1Iv = new DynamicImageView(getActivity(), this, true);
        mVehicle_Photo1Iv.setText(getResources().getString(R.string.vehicle_photo));
        mVehicle_Photo1Iv.setId(photoTypeCode312);
        mVehicle_Photo1Iv.setmSubmissionKeyName("docType");
        mVehicle_Photo1Iv.setmSubmissionKeyValue("Vehicle Photo 2");
        mVehicle_Photo1Iv.setmCustId(getArguments().getString("merchant_id"));
        mVehicle_Photo1Iv.setLocationRequired(true);
        mVehicle_Photo1Iv.setLatitudeJsonKey("latitudeOfShopVehicle2");
        mVehicle_Photo1Iv.setLongitudeJsonKey("longitudeOfShopVehicle2");
        mVehicle_Photo1Layout.addView(mVehicle_Photo1Iv);
    }

    /**
     * Transport document slot: id 313. Its docType starts as Transport Document Photo. The
     * transport spinner's listener replaces it with VehicleRCPhoto, VehicleInsurancePhoto or
     * PollutionPhoto once an entry is selected.
     */
    private void setVehicleDocumentPhotoLayout() {
        mTransportDocumentTv.setVisibility(View.VISIBLE);
        mTransportDocumentPhotoIv = new DynamicImageView(getActivity(), this, true);
        mTransportDocumentPhotoIv.setText(getResources().getString(R.string.vehicle_doc_photo));
        mTransportDocumentPhotoIv.setId(photoTypeCode313);
        mTransportDocumentPhotoIv.setmSubmissionKeyName("docType");
        mTransportDocumentPhotoIv.setmSubmissionKeyValue("Transport Document Photo");
        mTransportDocumentPhotoIv.setmCustId(getArguments().getString("merchant_id"));


        mTransportDocumentPhotoIv.setLocationRequired(true);
        mTransportDocumentPhotoIv.setLatitudeJsonKey("latitudeOfTransportDoc");
        mTransportDocumentPhotoIv.setLongitudeJsonKey("longitudeOfTransport");
        mTransportDocumentLayout.addView(mTransportDocumentPhotoIv);
    }

    /**
     * Cancelled cheque slot: id 317. Built for p2p_100k only while the penny-drop name match is
     * not true (see checkChecqueCancelling). It uses the sticker photo coordinate keys, the same
     * ones as the first QR sticker slot.
     */
    private void setCancelChequePhotoLayout() {
        cancel_cheque_photo_tv.setVisibility(View.VISIBLE);
        mCancelChequeIv = new DynamicImageView(getActivity(), this, true);
        mCancelChequeIv.setText(getResources().getString(R.string.cancel_cheque));
        mCancelChequeIv.setId(cancelChequePhotoId);
        mCancelChequeIv.setmSubmissionKeyName("docType");
        mCancelChequeIv.setmSubmissionKeyValue("Cancelled Cheque Photo");
        mCancelChequeIv.setmCustId(getArguments().getString("merchant_id"));
        mCancelChequeIv.setLocationRequired(true);
        mCancelChequeIv.setLatitudeJsonKey("latitudeOfStickerPhoto");
        mCancelChequeIv.setLongitudeJsonKey("longitudeOfStickerPhoto");
        mCancelChequeLayout.addView(mCancelChequeIv);
    }


    /**
     * Accepted-here sticker slot: id 304. Location is not required, so getJsonString adds no
     * coordinates for it; the same holds for the two numbered sticker slots below.
     */
    private void setPaytmAcceptedPhotoLayout() {
        paytm_accepted_here_sticker_photo_tv.setVisibility(View.VISIBLE);
        mPaytmAcceptedHerePhotoIv = new DynamicImageView(getActivity(), this, true);
        mPaytmAcceptedHerePhotoIv.setText(getResources().getString(R.string.paytm_accepted_here));
        mPaytmAcceptedHerePhotoIv.setId(paytmAcceptedHereStickerPhotoId);
        mPaytmAcceptedHerePhotoIv.setmSubmissionKeyName("docType");
        mPaytmAcceptedHerePhotoIv.setmSubmissionKeyValue("Paytm Accepted Here Sticker");
        mPaytmAcceptedHerePhotoIv.setmCustId(getArguments().getString("merchant_id"));
        mPaytmAcceptedHerePhotoIv.setLocationRequired(false);
        mPaytmAcceptedHereStickerPhotoLayout.addView(mPaytmAcceptedHerePhotoIv);
    }

    /**
     * Second accepted-here sticker slot: id 305, submitting the docType with suffix 1.
     */
    private void setPaytmAcceptedPhoto1Layout() {
        paytm_accepted_here_sticker_photo1_tv.setVisibility(View.VISIBLE);
        mPaytmAcceptedHere1PhotoIv = new DynamicImageView(getActivity(), this, true);
        mPaytmAcceptedHere1PhotoIv.setText(getResources().getString(R.string.paytm_accepted_here1));
        mPaytmAcceptedHere1PhotoIv.setId(paytmAcceptedHere1StickerPhotoId);
        mPaytmAcceptedHere1PhotoIv.setmSubmissionKeyName("docType");
        mPaytmAcceptedHere1PhotoIv.setmSubmissionKeyValue("Paytm Accepted Here Sticker 1");
        mPaytmAcceptedHere1PhotoIv.setmCustId(getArguments().getString("merchant_id"));
        mPaytmAcceptedHere1PhotoIv.setLocationRequired(false);
        mPaytmAcceptedHere1StickerPhotoLayout.addView(mPaytmAcceptedHere1PhotoIv);
    }

    /**
     * Third accepted-here sticker slot: id 306. It shows the same label as the second but submits
     * the docType with suffix 2.
     */
    private void setPaytmAcceptedPhoto2Layout() {
        paytm_accepted_here_sticker_photo2_tv.setVisibility(View.VISIBLE);
        mPaytmAcceptedHere2PhotoIv = new DynamicImageView(getActivity(), this, true);
        mPaytmAcceptedHere2PhotoIv.setText(getResources().getString(R.string.paytm_accepted_here1));
        mPaytmAcceptedHere2PhotoIv.setId(paytmAcceptedHere2StickerPhotoId);
        mPaytmAcceptedHere2PhotoIv.setmSubmissionKeyName("docType");
        mPaytmAcceptedHere2PhotoIv.setmSubmissionKeyValue("Paytm Accepted Here Sticker 2");
        mPaytmAcceptedHere2PhotoIv.setmCustId(getArguments().getString("merchant_id"));
        mPaytmAcceptedHere2PhotoIv.setLocationRequired(false);
        mPaytmAcceptedHere2StickerPhotoLayout.addView(mPaytmAcceptedHere2PhotoIv);
    }


    /**
     * First QR sticker slot: id 301, docType QR Sticker, with the sticker photo coordinate keys.
     */
    private void setQRPhotoLayout() {
        qr_sticker_code_photo_tv.setVisibility(View.VISIBLE);
        mQrStickerPhotoIv = new DynamicImageView(getActivity(), this, true);
        mQrStickerPhotoIv.setText(getResources().getString(R.string.qr_sticker_photo));
        mQrStickerPhotoIv.setId(photoTypeCode301);
        mQrStickerPhotoIv.setmSubmissionKeyName("docType");
        mQrStickerPhotoIv.setmSubmissionKeyValue("QR Sticker");
        mQrStickerPhotoIv.setmCustId(getArguments().getString("merchant_id"));

        mQrStickerPhotoIv.setLocationRequired(true);
        mQrStickerPhotoIv.setLatitudeJsonKey("latitudeOfStickerPhoto");
        mQrStickerPhotoIv.setLongitudeJsonKey("longitudeOfStickerPhoto");
        mQrStickerPhotoLayout.addView(mQrStickerPhotoIv);
    }

    /**
     * QR sticker 1 slot: id 302, with its own StickerPhoto1 coordinate keys.
     */
    private void setQRPhoto1Layout() {
        qr_sticker_code_photo1_tv.setVisibility(View.VISIBLE);
        mQrSticker1PhotoIv = new DynamicImageView(getActivity(), ImagesFormMerchantFragment.this, true);
        mQrSticker1PhotoIv.setText(getResources().getString(R.string.qr_sticker_photo1));
        mQrSticker1PhotoIv.setId(photoTypeCode302);
        mQrSticker1PhotoIv.setmSubmissionKeyName("docType");
        mQrSticker1PhotoIv.setmSubmissionKeyValue("QR Sticker 1");
        mQrSticker1PhotoIv.setmCustId(getArguments().getString("merchant_id"));
        mQrSticker1PhotoIv.setLocationRequired(true);
        mQrSticker1PhotoIv.setLatitudeJsonKey("latitudeOfStickerPhoto1");
        mQrSticker1PhotoIv.setLongitudeJsonKey("longitudeOfStickerPhoto1");
        mQrStickerPhoto1Layout.addView(mQrSticker1PhotoIv);
    }


    /**
     * QR sticker 2 slot: id 303, with its own StickerPhoto2 coordinate keys.
     */
    private void setQRPhoto2Layout() {
        qr_sticker_code_photo2_tv.setVisibility(View.VISIBLE);
        mQrSticker2PhotoIv = new DynamicImageView(getActivity(), ImagesFormMerchantFragment.this, true);
        mQrSticker2PhotoIv.setText(getResources().getString(R.string.qr_sticker_photo2));
        mQrSticker2PhotoIv.setId(photoTypeCode303);
        mQrSticker2PhotoIv.setmSubmissionKeyName("docType");
        mQrSticker2PhotoIv.setmSubmissionKeyValue("QR Sticker 2");
        mQrSticker2PhotoIv.setmCustId(getArguments().getString("merchant_id"));
        mQrSticker2PhotoIv.setLocationRequired(true);
        mQrSticker2PhotoIv.setLatitudeJsonKey("latitudeOfStickerPhoto2");
        mQrSticker2PhotoIv.setLongitudeJsonKey("longitudeOfStickerPhoto2");
        mQrStickerPhoto2Layout.addView(mQrSticker2PhotoIv);
    }


    /**
     * Optional cash point slot 2: hard-coded id 318. Location is not required, so its keys are set
     * but getJsonString never writes them.
     */
    private void setmCashPointMerchandiseoptiona2Layout() {
        cash_point_merchandise_optional2_tv.setVisibility(View.VISIBLE);
        mCashPointMerchandiseoptional2Iv = new DynamicImageView(getActivity(), ImagesFormMerchantFragment.this, true);
        mCashPointMerchandiseoptional2Iv.setText(getResources().getString(R.string.cash_point_optional));
        mCashPointMerchandiseoptional2Iv.setId(318);
        mCashPointMerchandiseoptional2Iv.setmSubmissionKeyName("docType");
        mCashPointMerchandiseoptional2Iv.setmSubmissionKeyValue("Cash Point Merchandise 2");
        mCashPointMerchandiseoptional2Iv.setmCustId(getArguments().getString("merchant_id"));
        mCashPointMerchandiseoptional2Iv.setLocationRequired(false);
        mCashPointMerchandiseoptional2Iv.setLatitudeJsonKey("latitudeOfcashpointmerchandise2");
        mCashPointMerchandiseoptional2Iv.setLongitudeJsonKey("longitudeOfcashpointmerchandise2");
        mCashPointMerchandiseoptional2Layout.addView(mCashPointMerchandiseoptional2Iv);
    }

    /**
     * Optional cash point slot 1: id 319. It also has no location requirement.
     */
    private void setmCashPointMerchandiseoptional1Layout() {
        cash_point_merchandise_optional1_tv.setVisibility(View.VISIBLE);
        mCashPointMerchandiseoptional1Iv = new DynamicImageView(getActivity(), ImagesFormMerchantFragment.this, true);
        mCashPointMerchandiseoptional1Iv.setText(getResources().getString(R.string.cash_point_optional));
        mCashPointMerchandiseoptional1Iv.setId(319);
        mCashPointMerchandiseoptional1Iv.setmSubmissionKeyName("docType");
        mCashPointMerchandiseoptional1Iv.setmSubmissionKeyValue("Cash Point Merchandise 1");
        mCashPointMerchandiseoptional1Iv.setmCustId(getArguments().getString("merchant_id"));
        mCashPointMerchandiseoptional1Iv.setLocationRequired(false);
        mCashPointMerchandiseoptional1Iv.setLatitudeJsonKey("latitudeOfcashpointmerchandise1");
        mCashPointMerchandiseoptional1Iv.setLongitudeJsonKey("longitudeOfcashpointmerchandise1");
        mCashPointMerchandiseoptional1Layout.addView(mCashPointMerchandiseoptional1Iv);
    }

    /**
     * Required cash point slot: id 320. Unlike the optional ones it records coordinates, and
     * checkFormValidation demands a photo for it.
     */
    private void setmCashPointMerchandiseLayout() {
        cash_point_merchandise_tv.setVisibility(View.VISIBLE);
        mCashPointMerchandiseIv = new DynamicImageView(getActivity(), ImagesFormMerchantFragment.this, true);
        mCashPointMerchandiseIv.setText(getResources().getString(R.string.cash_point));
        mCashPointMerchandiseIv.setId(320);
        mCashPointMerchandiseIv.setmSubmissionKeyName("docType");
        mCashPointMerchandiseIv.setmSubmissionKeyValue("Cash Point Merchandise");
        mCashPointMerchandiseIv.setmCustId(getArguments().getString("merchant_id"));
        mCashPointMerchandiseIv.setLocationRequired(true);
        mCashPointMerchandiseIv.setLatitudeJsonKey("latitudeOfcashpointmerchandise");
        mCashPointMerchandiseIv.setLongitudeJsonKey("longitudeOfcashpointmerchandise");
        mCashPointMerchandiseLayout.addView(mCashPointMerchandiseIv);
    }

    /**
     * MOA slot: id 321. On the status-reply path its layout is already hidden, so the slot appears
     * only after capture now is picked. On the status-map path initUI has made the layout visible.
     */
    private void setmMemorandumOfAssociationPhotoLayout() {
        mMemorandumOfAssociationPhotoIv = new DynamicImageView(getActivity(), ImagesFormMerchantFragment.this, true);
        mMemorandumOfAssociationPhotoIv.setText(getResources().getString(R.string.memorandum_of_association));
        mMemorandumOfAssociationPhotoIv.setId(321);
        mMemorandumOfAssociationPhotoIv.setmSubmissionKeyName("docType");
        mMemorandumOfAssociationPhotoIv.setmSubmissionKeyValue("MOA");
        mMemorandumOfAssociationPhotoIv.setmCustId(getArguments().getString("merchant_id"));
        mMemorandumOfAssociationPhotoIv.setLocationRequired(true);
        mMemorandumOfAssociationPhotoIv.setLatitudeJsonKey("latitudeOfmemorendumofassociation");
        mMemorandumOfAssociationPhotoIv.setLongitudeJsonKey("longitudeOfmemorendumofassociation");
        mMemorandumOfAssociationPhotoLayout.addView(mMemorandumOfAssociationPhotoIv);
    }

    /**
     * AOA slot: id 322. It uses the cash point coordinate keys, like most current-account document
     * slots.
     */
    private void setmArticlesOfAssociation_photo() {
        mArticlesOfAssociationPhotoIv = new DynamicImageView(getActivity(), ImagesFormMerchantFragment.this, true);
        mArticlesOfAssociationPhotoIv.setText(getResources().getString(R.string.articles_of_association));
        mArticlesOfAssociationPhotoIv.setId(322);
        mArticlesOfAssociationPhotoIv.setmSubmissionKeyName("docType");
        mArticlesOfAssociationPhotoIv.setmSubmissionKeyValue("AOA");
        mArticlesOfAssociationPhotoIv.setmCustId(getArguments().getString("merchant_id"));
        mArticlesOfAssociationPhotoIv.setLocationRequired(true);
        mArticlesOfAssociationPhotoIv.setLatitudeJsonKey("latitudeOfcashpointmerchandise");
        mArticlesOfAssociationPhotoIv.setLongitudeJsonKey("longitudeOfcashpointmerchandise");
        mArticlesOfAssociationPhotoLayout.addView(mArticlesOfAssociationPhotoIv);
    }

    /**
     * Company proof slot: id 323, docType COI.
     */
    private void setmCompanyProofPhoto() {
        mCompanyProofPhotoIv = new DynamicImageView(getActivity(), ImagesFormMerchantFragment.this, true);
        mCompanyProofPhotoIv.setText(getResources().getString(R.string.company_proof));
        mCompanyProofPhotoIv.setId(323);
        mCompanyProofPhotoIv.setmSubmissionKeyName("docType");
        mCompanyProofPhotoIv.setmSubmissionKeyValue("COI");
        mCompanyProofPhotoIv.setmCustId(getArguments().getString("merchant_id"));
        mCompanyProofPhotoIv.setLocationRequired(true);
        mCompanyProofPhotoIv.setLatitudeJsonKey("latitudeOfcashpointmerchandise");
        mCompanyProofPhotoIv.setLongitudeJsonKey("longitudeOfcashpointmerchandise");
        mCompanyProofPhotoLayout.addView(mCompanyProofPhotoIv);
    }

    /**
     * Establishment photo slot: id 324, docType EstablishmentPhoto. Built for resellers and for
     * current-account status maps.
     */
    private void setmShopEstablishmentPhoto() {
        shop_establishment_photo_tv.setVisibility(View.VISIBLE);
        mShopEstablishmentPhotoIv = new DynamicImageView(getActivity(), ImagesFormMerchantFragment.this, true);
        mShopEstablishmentPhotoIv.setText(getResources().getString(R.string.shop_establishment_photo));
        mShopEstablishmentPhotoIv.setId(324);
        mShopEstablishmentPhotoIv.setmSubmissionKeyName("docType");
        mShopEstablishmentPhotoIv.setmSubmissionKeyValue("EstablishmentPhoto");
        mShopEstablishmentPhotoIv.setmCustId(getArguments().getString("merchant_id"));
        mShopEstablishmentPhotoIv.setLocationRequired(true);
        mShopEstablishmentPhotoIv.setLatitudeJsonKey("latitudeOfShopVehicle");
        mShopEstablishmentPhotoIv.setLongitudeJsonKey("longitudeOfShopVehicle");
        mShopEstablishmentPhotoLayout.addView(mShopEstablishmentPhotoIv);
    }

    /*
    Transacting user uemplate
     */
    private void setmTransactingUserUemplatePhoto() {
        // Transacting user template slot: id 325, docType TUSDD. Its label is the slabs definition
        // template string.
        mTransactingUserUemplatePhotoIv = new DynamicImageView(getActivity(), ImagesFormMerchantFragment.this, true);
        mTransactingUserUemplatePhotoIv.setText(getResources().getString(R.string.slabs_definition_template));
        mTransactingUserUemplatePhotoIv.setId(325);
        mTransactingUserUemplatePhotoIv.setmSubmissionKeyName("docType");
        mTransactingUserUemplatePhotoIv.setmSubmissionKeyValue("TUSDD");
        mTransactingUserUemplatePhotoIv.setmCustId(getArguments().getString("merchant_id"));
        mTransactingUserUemplatePhotoIv.setLocationRequired(true);
        mTransactingUserUemplatePhotoIv.setLatitudeJsonKey("latitudeOfcashpointmerchandise");
        mTransactingUserUemplatePhotoIv.setLongitudeJsonKey("longitudeOfcashpointmerchandise");
        mTransactingUserUemplatePhotoLayout.addView(mTransactingUserUemplatePhotoIv);
    }

    /*
    BO Declaration Template
     */
    private void setmBoDeclarationTemplatePhoto() {
        // BO declaration slot: id 326, docType BODeclaration. Built for Partnership, Public
        // Limited and Private Limited.
        mBoDeclarationTemplatePhotoIv = new DynamicImageView(getActivity(), ImagesFormMerchantFragment.this, true);
        mBoDeclarationTemplatePhotoIv.setText(getResources().getString(R.string.bo_declaration_template));
        mBoDeclarationTemplatePhotoIv.setId(326);
        mBoDeclarationTemplatePhotoIv.setmSubmissionKeyName("docType");
        mBoDeclarationTemplatePhotoIv.setmSubmissionKeyValue("BODeclaration");
        mBoDeclarationTemplatePhotoIv.setmCustId(getArguments().getString("merchant_id"));
        mBoDeclarationTemplatePhotoIv.setLocationRequired(true);
        mBoDeclarationTemplatePhotoIv.setLatitudeJsonKey("latitudeOfcashpointmerchandise");
        mBoDeclarationTemplatePhotoIv.setLongitudeJsonKey("longitudeOfcashpointmerchandise");
        mBoDeclarationTemplatePhotoLayout.addView(mBoDeclarationTemplatePhotoIv);

    }

    /*
    Board Resolution
     */
    private void setmBoardResolutionPhoto() {
        // Board resolution slot: id 327, docType BoardResolution.
        mBoardResolutionPhotoIv = new DynamicImageView(getActivity(), ImagesFormMerchantFragment.this, true);
        mBoardResolutionPhotoIv.setText(getResources().getString(R.string.board_resolution));
        mBoardResolutionPhotoIv.setId(327);
        mBoardResolutionPhotoIv.setmSubmissionKeyName("docType");
        mBoardResolutionPhotoIv.setmSubmissionKeyValue("BoardResolution");
        mBoardResolutionPhotoIv.setmCustId(getArguments().getString("merchant_id"));
        mBoardResolutionPhotoIv.setLocationRequired(true);
        mBoardResolutionPhotoIv.setLatitudeJsonKey("latitudeOfcashpointmerchandise");
        mBoardResolutionPhotoIv.setLongitudeJsonKey("longitudeOfcashpointmerchandise");
        mBoardResolutionPhotoLayout.addView(mBoardResolutionPhotoIv);

    }

    /*
    Slabs deinition template
     */
    private void setmSlabsDefinitionTemplatePhoto() {
        // Slabs definition slot. Unlike the others it uses the two-argument DynamicImageView
        // constructor and takes activityProofPhotoId as its id.
        slabs_definition_template_photo_tv.setVisibility(View.VISIBLE);
        mSlabsDefinitionTemplatePhotoIv = new DynamicImageView(getActivity(), ImagesFormMerchantFragment.this);
        mSlabsDefinitionTemplatePhotoIv.setText(getResources().getString(R.string.slabs_definition_template));
        mSlabsDefinitionTemplatePhotoIv.setId(activityProofPhotoId);
        mSlabsDefinitionTemplatePhotoIv.setmSubmissionKeyName("docType");
        mSlabsDefinitionTemplatePhotoIv.setmSubmissionKeyValue("SlabsDefinition");
        mSlabsDefinitionTemplatePhotoIv.setmCustId(getArguments().getString("merchant_id"));
        mSlabsDefinitionTemplatePhotoIv.setLocationRequired(true);
        mSlabsDefinitionTemplatePhotoIv.setLatitudeJsonKey("latitudeOfcashpointmerchandise");
        mSlabsDefinitionTemplatePhotoIv.setLongitudeJsonKey("longitudeOfcashpointmerchandise");
        mSlabsDefinitionTemplatePhotoLayout.addView(mSlabsDefinitionTemplatePhotoIv);
    }


    /*
Company Proof for partnership firm
 */
    private void setmCompanyProofForPartnershipFirm() {
        // Partnership deed slot: id 328, docType PartnershipDeed.
        company_proof_for_partnership_firm_tv.setVisibility(View.VISIBLE);
        mCompanyProofForPartnershipFirmIv = new DynamicImageView(getActivity(), ImagesFormMerchantFragment.this, true);
        mCompanyProofForPartnershipFirmIv.setText(getResources().getString(R.string.company_proof_for_partnership_firm));
        mCompanyProofForPartnershipFirmIv.setId(328);
        mCompanyProofForPartnershipFirmIv.setmSubmissionKeyName("docType");
        mCompanyProofForPartnershipFirmIv.setmSubmissionKeyValue("PartnershipDeed");
        mCompanyProofForPartnershipFirmIv.setmCustId(getArguments().getString("merchant_id"));
        mCompanyProofForPartnershipFirmIv.setLocationRequired(true);
        mCompanyProofForPartnershipFirmIv.setLatitudeJsonKey("latitudeOfcashpointmerchandise");
        mCompanyProofForPartnershipFirmIv.setLongitudeJsonKey("longitudeOfcashpointmerchandise");
        mCompanyProofForPartnershipFirmLayout.addView(mCompanyProofForPartnershipFirmIv);
    }

    /*
    Registration Certificate photo
     */
    private void setmRegistrationCertificatePhoto() {
        // Registration certificate slot: id 329. On the status-reply path OnEvent hides this title
        // right after the slot is built, and the radio listener shows it again on capture now.
        registration_certificate_photo_tv.setVisibility(View.VISIBLE);
        mRegistrationCertificatePhotoIv = new DynamicImageView(getActivity(), ImagesFormMerchantFragment.this, true);
        mRegistrationCertificatePhotoIv.setText(getResources().getString(R.string.registration_certificate));
        mRegistrationCertificatePhotoIv.setId(329);
        mRegistrationCertificatePhotoIv.setmSubmissionKeyName("docType");
        mRegistrationCertificatePhotoIv.setmSubmissionKeyValue("RegistrationCertificate");
        mRegistrationCertificatePhotoIv.setmCustId(getArguments().getString("merchant_id"));
        mRegistrationCertificatePhotoIv.setLocationRequired(true);
        mRegistrationCertificatePhotoIv.setLatitudeJsonKey("latitudeOfcashpointmerchandise");
        mRegistrationCertificatePhotoIv.setLongitudeJsonKey("longitudeOfcashpointmerchandise");
        mRegistrationCertificatePhotoLayout.addView(mRegistrationCertificatePhotoIv);
    }

    /*
    Board Resolution Photo For Partnership firm
     */
    private void setmBoardResolutionPhotoForPartnershipFirm() {
        // Partner letter slot: id 330, docType PartnerLetter. Built only for Partnership.
        board_resolution_photo_for_partnership_firm_tv.setVisibility(View.VISIBLE);
        mBoardResolutionPhotoForPartnershipFirmIv = new DynamicImageView(getActivity(), ImagesFormMerchantFragment.this, true);
        mBoardResolutionPhotoForPartnershipFirmIv.setText(getResources().getString(R.string.board_resolution_for_pratnership_firm));
        mBoardResolutionPhotoForPartnershipFirmIv.setId(330);
        mBoardResolutionPhotoForPartnershipFirmIv.setmSubmissionKeyName("docType");
        mBoardResolutionPhotoForPartnershipFirmIv.setmSubmissionKeyValue("PartnerLetter");
        mBoardResolutionPhotoForPartnershipFirmIv.setmCustId(getArguments().getString("merchant_id"));
        mBoardResolutionPhotoForPartnershipFirmIv.setLocationRequired(true);
        mBoardResolutionPhotoForPartnershipFirmIv.setLatitudeJsonKey("latitudeOfcashpointmerchandise");
        mBoardResolutionPhotoForPartnershipFirmIv.setLongitudeJsonKey("longitudeOfcashpointmerchandise");
        mBoardResolutionPhotoForPartnershipFirmLayout.addView(mBoardResolutionPhotoForPartnershipFirmIv);
    }

    /*
    Authorised signatory document photo
     */
    private void setmAuthorisedSignatoryDocumentPhoto() {
        // Authorised signatory slot: docType AuthSignatory, built only for Proprietorship. It
        // takes id 330, the number the partner letter slot uses; setImageStatus builds that slot
        // only for Partnership.
        mAuthSignatoryPhotoIv = new DynamicImageView(getActivity(), ImagesFormMerchantFragment.this, true);
        mAuthSignatoryPhotoIv.setText(getResources().getString(R.string.authorised_signatory_document));
        mAuthSignatoryPhotoIv.setId(330);
        mAuthSignatoryPhotoIv.setmSubmissionKeyName("docType");
        mAuthSignatoryPhotoIv.setmSubmissionKeyValue("AuthSignatory");
        mAuthSignatoryPhotoIv.setmCustId(getArguments().getString("merchant_id"));
        mAuthSignatoryPhotoIv.setLocationRequired(true);
        mAuthSignatoryPhotoIv.setLatitudeJsonKey("latitudeOfcashpointmerchandise");
        mAuthSignatoryPhotoIv.setLongitudeJsonKey("longitudeOfcashpointmerchandise");
        mAuthSignatoryPhotoLayout.addView(mAuthSignatoryPhotoIv);
    }

    /**
     * Activity-proof slot: id 314. No label or docType value is set here; the spinner listener in
     * renderDocTypeData supplies both once a real entry is chosen. OnEvent removes the previous
     * slot before calling this, so each reply leaves one slot in the layout.
     */
    private void setmActivityProofPhoto(String merchantTypeCode, String firmOrLegalType) {

        mActivityProofPhotoIv = new DynamicImageView(getActivity(), this, true);
        mActivityProofPhotoIv.setId(activityProofPhotoId);
        mActivityProofPhotoIv.setmSubmissionKeyName("docType");
        mActivityProofPhotoIv.setmCustId(getArguments().getString("merchant_id"));
        mActivityProofPhotoIv.setLocationRequired(true);
        mActivityProofPhotoIv.setLatitudeJsonKey("latitudeOfcashpointmerchandise");
        mActivityProofPhotoIv.setLongitudeJsonKey("longitudeOfcashpointmerchandise");

        mActivityProofPhotoLayout.addView(mActivityProofPhotoIv);

    }

    /**
     * First activity-proof spinner. It is optional and is first filled from the poi_array
     * resource; renderDocTypeData later puts the server's document types in its place.
     */
    private void setmActivityProofDropDown() {
        mActivityProofSpinner = new DynamicSpinnerLayout(getActivity());
        mActivityProofSpinner.setMandatory(false);
        mActivityProofSpinner.setTitle(getActivity().getResources().getString(R.string.type_of_activity_proof));

        Spinner reasonSpinner = mActivityProofSpinner.getSpinner();
        ArrayAdapter<CharSequence> arrayAdapter = ArrayAdapter.createFromResource(getActivity(), R.array.poi_array, android.R.layout.simple_spinner_item);
        arrayAdapter.setDropDownViewResource(android.R.layout.select_dialog_singlechoice);
        reasonSpinner.setAdapter(arrayAdapter);
        mActivityProofDropDown.addView(mActivityProofSpinner);
    }

    /**
     * Second activity-proof slot: id 430. Its docType comes from the second spinner's listener.
     */
    private void setmActivityProofSecondPhoto(String merchantTypeCode, String firmOrLegalType) {
        mActivityProofSecondPhotoIv = new DynamicImageView(getActivity(), this, true);
        mActivityProofSecondPhotoIv.setId(photoTypeCode430);
        mActivityProofSecondPhotoIv.setmSubmissionKeyName("docType");
        mActivityProofSecondPhotoIv.setmCustId(getArguments().getString("merchant_id"));
        mActivityProofSecondPhotoIv.setLocationRequired(true);
        mActivityProofSecondPhotoIv.setLatitudeJsonKey("latitudeOfcashpointmerchandise");
        mActivityProofSecondPhotoIv.setLongitudeJsonKey("longitudeOfcashpointmerchandise");

        mActivityProofSecondPhotoLayout.addView(mActivityProofSecondPhotoIv);

    }

    /**
     * Second activity-proof spinner: same setup as the first, with its own title.
     */
    private void setmActivityProofSecondDropDown() {
        mActivityProofSecondSpinner = new DynamicSpinnerLayout(getActivity());
        mActivityProofSecondSpinner.setMandatory(false);
        mActivityProofSecondSpinner.setTitle(getActivity().getResources().getString(R.string.type_of_second_activity_proof));

        Spinner reasonSpinner = mActivityProofSecondSpinner.getSpinner();
        ArrayAdapter<CharSequence> arrayAdapter = ArrayAdapter.createFromResource(getActivity(), R.array.poi_array, android.R.layout.simple_spinner_item);
        arrayAdapter.setDropDownViewResource(android.R.layout.select_dialog_singlechoice);
        reasonSpinner.setAdapter(arrayAdapter);
        mActivityProofSecondDropDown.addView(mActivityProofSecondSpinner);
    }

    //for RESSELLER PHOTO Start
    private void setResellerPosterPhotoLayout() {
        // Reseller poster slot: id 418, part of the non-Mobile reseller set.
        mResellerProprietorPosterPhotoTv.setVisibility(View.VISIBLE);
        mResellerPosterPhotoIv = new DynamicImageView(getActivity(), this, true);
        mResellerPosterPhotoIv.setText(getResources().getString(R.string.reseller_proprietor_poster_photo));
        mResellerPosterPhotoIv.setId(photoTypeCode418);
        mResellerPosterPhotoIv.setmSubmissionKeyName("docType");
        mResellerPosterPhotoIv.setmSubmissionKeyValue("Reseller Poster Photo");
        mResellerPosterPhotoIv.setmCustId(getArguments().getString("merchant_id"));
        mResellerPosterPhotoIv.setLocationRequired(true);
        mResellerPosterPhotoIv.setLatitudeJsonKey("latitudeOfResellerPoster");
        mResellerPosterPhotoIv.setLongitudeJsonKey("longitudeOfResellerPoster");
        mResellerProprietorPosterPhotoLayout.addView(mResellerPosterPhotoIv);
    }

    /**
     * Reseller sticker slot: id 419, also part of the non-Mobile reseller set.
     */
    private void setResellerStickerPhotoLayout() {
        mResellerProprietorStickerPhotoTv.setVisibility(View.VISIBLE);
        mResellerStickerPhotoIv = new DynamicImageView(getActivity(), this, true);
        mResellerStickerPhotoIv.setText(getResources().getString(R.string.reseller_proprietor_sticker_photo));
        mResellerStickerPhotoIv.setId(photoTypeCode419);
        mResellerStickerPhotoIv.setmSubmissionKeyName("docType");
        mResellerStickerPhotoIv.setmSubmissionKeyValue("Reseller Sticker Photo");
        mResellerStickerPhotoIv.setmCustId(getArguments().getString("merchant_id"));
        mResellerStickerPhotoIv.setLocationRequired(true);
        mResellerStickerPhotoIv.setLatitudeJsonKey("latitudeOfResellerSticker");
        mResellerStickerPhotoIv.setLongitudeJsonKey("longitudeOfResellerSticker");
        mResellerProprietorStickerPhotoLayout.addView(mResellerStickerPhotoIv);
    }
    //for RESSELLER PHOTO End

    private void renderDocTypeData(ArrayList<String> modeArray) {
        // Shows the server's document labels (imagePaths, placeholder first) in the first spinner.
        // Position i of the spinner maps to activityProofKeys.get(i) as the submitted docType, so
        // both lists must keep the same order and length.
        ArrayAdapter<String> docType = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, modeArray);
        docType.setDropDownViewResource(android.R.layout.select_dialog_singlechoice);
        mActivityProofSpinner.getSpinner().setAdapter(docType);

        // Preselects the entry equal to docs, ignoring case. When docs is empty or matches
        // nothing, the placeholder at position 0 stays selected.
        int position = 0;
        if (!TextUtils.isEmpty(docs)) {
            for (String fetchsubDoc : modeArray) {
                if (fetchsubDoc.equalsIgnoreCase(docs)) {
                    position = modeArray.indexOf(fetchsubDoc);
                }
            }
        }

        mActivityProofSpinner.getSpinner().setSelection(position);
        // Closes the dialog that getDocumentType opened.
        dismissProgressDialog();
        mActivityProofSpinner.getSpinner().setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The first entry is the placeholder, not a real document type
                if (position == 0) {
                    // Placeholder chosen: the slot gets onFirstValueSelectionChanged, and the
                    // spinner shows an error asking for a real choice.
                    mActivityProofPhotoIv.onFirstValueSelectionChanged();
                    mActivityProofSpinner.setErrorText("Please select value from Activity proof dropdown");
                } else {
                    // Real entry chosen: the slot gets onSelectionChanged, a new label, and the
                    // matching key as its docType. Picking position 2, for example, submits
                    // activityProofKeys.get(2).
                    mActivityProofPhotoIv.onSelectionChanged();
                    mActivityProofPhotoIv.setText(getActivity().getResources().getString(R.string.type_of_activity_proof));
                    mActivityProofPhotoIv.setmSubmissionKeyValue(activityProofKeys.get(position));
                    mActivityProofSpinner.setErrorText("");
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    private void renderSecondDocTypeData(ArrayList<String> modeArray) {
        // Second spinner over imageKeys; each selection maps to documentLabels by position.
        ArrayAdapter<String> docSecondtType = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, modeArray);
        docSecondtType.setDropDownViewResource(android.R.layout.select_dialog_singlechoice);
        mActivityProofSecondSpinner.getSpinner().setAdapter(docSecondtType);

        int position = 0;
        if (!TextUtils.isEmpty(docs)) {
            for (String fetchsubDoc : modeArray) {
                if (fetchsubDoc.equalsIgnoreCase(docs)) {
                    position = modeArray.indexOf(fetchsubDoc);
                }
            }
        }


        mActivityProofSecondSpinner.getSpinner().setSelection(position);
        dismissProgressDialog();
        mActivityProofSecondSpinner.getSpinner().setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // There is no placeholder branch here. Every position, 0 included, relabels the
                // slot and submits documentLabels at that position.
                mActivityProofSecondPhotoIv.onSelectionChanged();
                mActivityProofSecondPhotoIv.setText(getActivity().getResources().getString(R.string.type_of_second_activity_proof));
                mActivityProofSecondPhotoIv.setmSubmissionKeyValue(documentLabels.get(position));
                mActivityProofSecondSpinner.setErrorText("");

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    private void setmOSVChBox() {
        // OSV checkbox: mandatory, unchecked, with isIndianResident as its submit name.
        // getMerchantFormData separately copies isChecked into the oSV field whenever this
        // checkbox exists.
        mOSVChBox = new DynamicCheckBoxLayout(getActivity(), getString(R.string.osv_verified), getResources().getColor(R.color.hint_grey));
        mOSVChBox.setCheckBoxSubmitName("isIndianResident");
        mOSVChBox.setTitle("");
        mOSVChBox.setmErrorText("");
        mOSVChBox.setMandatory(true);
        mOSVChBox.setChecked(false);
        mOSVChBoxLayout.addView(mOSVChBox);
    }



    private void closeFragment() {
        // Finishes the hosting activity and opens NavigationMainActivity with CLEAR_TOP, which
        // brings an existing instance forward and drops the activities above it.
        getActivity().finish();
        Intent intent = new Intent(getActivity(), NavigationMainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

    }

    @Override
    public void onStart() {
        super.onStart();
        // The isRegistered check keeps a repeated onStart from registering twice, which greenrobot
        // EventBus rejects with an exception.
        if (null != mEventBus && !mEventBus.isRegistered(this)) {
            mEventBus.register(this);
        }
        // Connects only when initGoogleApiClient found Play services usable.
        if (mGoogleApiClient != null) {
            mGoogleApiClient.connect();
        }
        // Re-checks the location settings on every start. This may show the system dialog whose
        // result is handled under REQUEST_CHECK_SETTINGS.
        checkPendingResult();
    }

    @Override
    public void onDestroy() {
        // Disconnects the location client and leaves the bus. The unregister may follow an earlier
        // unregister from a navigation path, in which case greenrobot EventBus only logs a
        // warning.
        if (mGoogleApiClient != null) {
            mGoogleApiClient.disconnect();
        }
        if (mEventBus != null) {
            mEventBus.unregister(this);
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears the action bar title.
        setGGActionBarTitle(getString(R.string.blank));
        // Returning from the settings page that the permission alert opened closes the screen; the
        // flag is reset afterwards.
        if (isComeFromSettingPage) {
            closeFragment();
            isComeFromSettingPage = false;
        }
    }

    @Override
    public void onPause() {
        // Hides the soft keyboard whenever the screen pauses; onStop does the same.
        Utils.hideKeyboard(getActivity());
        super.onPause();
    }

    @Override
    public void onStop() {
        Utils.hideKeyboard(getActivity());
        super.onStop();
    }

    /**
     * Does nothing when no dialog was shown or it is already gone, so the reply handlers can call
     * it more than once.
     */
    private void dismissProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    private void dismissProgressDialogForImageStatus() {
        if (mProgressDialog1 != null && mProgressDialog1.isShowing()) {
            mProgressDialog1.dismiss();
        }
    }

    @Subscribe
    public void OnEvent(IDataModel model) {
        if (model != null) {
            if (model instanceof CreateMerchantModel) {
                // Restores the Next listener that onClick removed before sending the request.
                mBtnNext.setOnClickListener(this);
                CreateMerchantModel createMerchantModel = (CreateMerchantModel) model;
                dismissProgressDialog();
                CustomDialog.disableDialog();
                // A volleyError means no usable HTTP reply came back; that case is handled in the
                // last else.
                if (createMerchantModel.volleyError == null) {
                    // Success is HTTP 200 with errorCode "201" or "204", the strings produced by
                    // String.valueOf of HTTP_CREATED and HTTP_NO_CONTENT.
                    if (createMerchantModel.httpStatusCode == 200) {
                        if (createMerchantModel.getErrorCode() != null && (createMerchantModel.getErrorCode().equalsIgnoreCase(String.valueOf(HttpsURLConnection.HTTP_CREATED)) || createMerchantModel.getErrorCode().equalsIgnoreCase(String.valueOf(HttpsURLConnection.HTTP_NO_CONTENT)))) {
                            // Current account and reseller: the photos are queued first, then a
                            // success alert is shown. Next is disabled so the lead cannot be
                            // submitted again, and the alert's button opens the company profile
                            // screen.
                            if ("current_account".equalsIgnoreCase(getArguments().getString("user_type")) || "reseller".equalsIgnoreCase(getArguments().getString("user_type"))) {
                                saveImageDataToSync();
                                startSyncService();
                                CustomDialog.showAlert(getContext(), getString(R.string.success), createMerchantModel.getMessage(), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        dialogInterface.dismiss();
                                        CustomDialog.disableDialog();
                                        if ("reseller".equalsIgnoreCase(getArguments().getString("user_type"))) {
                                            // The reseller goes to
                                            // CompanyOnboardingProfileFragment with the lead id
                                            // from the jsonString argument, and this fragment then
                                            // leaves the bus so that screen's replies are not
                                            // handled here.
                                            FragmentTransaction transactionOne = getActivity().getSupportFragmentManager().beginTransaction();
                                            transactionOne.addToBackStack(CompanyOnboardingProfileFragment.class.getSimpleName());
                                            transactionOne.replace(R.id.frame_root_container, CompanyOnboardingProfileFragment.newInstance(getArguments().getString("user_type"), getArguments().getString("user_mobile"), false, getArguments().getString("merchant_id"), getLeadId(), getArguments().getString("kyb_lead_id"))).commitAllowingStateLoss();
                                            if (mEventBus != null)
                                                mEventBus.unregister(ImagesFormMerchantFragment.this);
                                        } else if ("current_account".equalsIgnoreCase(getArguments().getString("user_type"))) {
                                            // Current account opens the same profile screen
                                            // through openProfileFragment, using the lead and KYB
                                            // ids from the business profile.
                                            openProfileFragment();
                                        }
                                    }
                                });
                                CustomDialog.disableDialog();
                                mBtnNext.setEnabled(false);
                                mBtnNext.setClickable(false);
                            } else {
                                // Other user types: the photos are queued, then SuccessFragment
                                // replaces this screen, and this fragment leaves the bus.
                                saveImageDataToSync();
                                startSyncService();
                                if ("p2p_100k".equalsIgnoreCase(getArguments().getString("user_type"))) {
                                    if (mEventBus != null && mEventBus.isRegistered(this))
                                        mEventBus.unregister(this);
                                    // For p2p_100k, the SuccessFragment overload with the extra
                                    // true flag is used when the penny-drop name match is not
                                    // true, the same condition under which the cancelled cheque
                                    // slot was built.
                                    if (!checkChecqueCancelling()) {
                                        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                                        transaction.addToBackStack(null);
                                        transaction.replace(R.id.frame_root_container, SuccessFragment.newInstance(getArguments().getString("user_mobile"), ImagesFormMerchantFragment.class.getSimpleName(), null, createMerchantModel, getArguments().getString("user_type"), "", "", true)).commitAllowingStateLoss();
                                        if (mEventBus != null)
                                            mEventBus.unregister(this);
                                    } else {
                                        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                                        transaction.addToBackStack(null);
                                        transaction.replace(R.id.frame_root_container, SuccessFragment.newInstance(getArguments().getString("user_mobile"), ImagesFormMerchantFragment.class.getSimpleName(), null, createMerchantModel, getArguments().getString("user_type"), "", "")).commitAllowingStateLoss();
                                        if (mEventBus != null)
                                            mEventBus.unregister(this);
                                    }
                                } else {
                                    FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                                    transaction.addToBackStack(null);
                                    transaction.replace(R.id.frame_root_container, SuccessFragment.newInstance(getArguments().getString("user_mobile"), ImagesFormMerchantFragment.class.getSimpleName(), null, createMerchantModel, getArguments().getString("user_type"), "", "")).commitAllowingStateLoss();
                                    if (mEventBus != null)
                                        mEventBus.unregister(this);
                                }
                            }
                        } else if (createMerchantModel.getErrorCode() != null && createMerchantModel.getErrorCode().equalsIgnoreCase(String.valueOf(405))) {
                            // errorCode "405" shows the server message under the success title.
                            // Its button goes to NavigationMainActivity, and Next is re-enabled.
                            CustomDialog.showAlert(getContext(), getString(R.string.success), createMerchantModel.getMessage(), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                    CustomDialog.disableDialog();
                                    openNextFragment();
                                }
                            });
                            mBtnNext.setEnabled(true);
                            mBtnNext.setClickable(true);
                            CustomDialog.disableDialog();
                        } else {
                            // Any other errorCode with HTTP 200: the server message is shown and
                            // Next is enabled again.
                            CustomDialog.showAlert(getContext(), getString(R.string.error), createMerchantModel.getMessage());
                            CustomDialog.disableDialog();
                            mBtnNext.setEnabled(true);
                            mBtnNext.setClickable(true);
                        }
                    } else {
                        // Non-200 status: the server message when there is one, otherwise the
                        // default error. Next is enabled for a retry either way.
                        if (!TextUtils.isEmpty(createMerchantModel.getMessage())) {
                            CustomDialog.showAlert(getContext(), getString(R.string.error), createMerchantModel.getMessage());
                            CustomDialog.disableDialog();
                            dismissProgressDialog();
                            mBtnNext.setEnabled(true);
                            mBtnNext.setClickable(true);
                        } else {
                            CustomDialog.showAlert(getContext(), getString(R.string.error), getString(R.string.default_error));
                            CustomDialog.disableDialog();
                            dismissProgressDialog();
                            mBtnNext.setEnabled(true);
                            mBtnNext.setClickable(true);
                        }
                    }
                } else {
                    // Network failure: the default error is shown and Next is enabled again.
                    dismissProgressDialog();
                    CustomDialog.showAlert(getContext(), getString(R.string.error), getString(R.string.default_error));
                    CustomDialog.disableDialog();
                    mBtnNext.setEnabled(true);
                    mBtnNext.setClickable(true);
                }

            } else if (model instanceof MerchantModel) {
                // Reply to getMerchantData. Only a 200 reply with errorCode "200" and a jsonString
                // containing merchantDetails moves on. In that case rejected fields are stored
                // through Utils.setRejectedFields (or cleared) and shown, then the image-status
                // request is sent.
                merchantModel = (MerchantModel) model;
                if (merchantModel.volleyError == null) {
                    if (merchantModel.httpStatusCode == 200) {
                        if (merchantModel.getErrorCode() != null && merchantModel.getErrorCode().equalsIgnoreCase("200")) {
                            if (!TextUtils.isEmpty(merchantModel.jsonString)) {
                                try {
                                    JSONObject jsonObject = new JSONObject(merchantModel.jsonString);
                                    if (jsonObject.has("merchantDetails")) {
                                        if (merchantModel.getRejectedFields() !=null && merchantModel.getRejectedFields().size() > 0) {
                                            Utils.setRejectedFields(merchantModel.getRejectedFields());
                                            // Builds the rejection text from
                                            // Utils.getRejectedFields and shows it above the form.
                                            checkErrorInGetApiForSolution();
                                        }else {
                                            Utils.setRejectedFields(null);
                                        }
                                        dismissProgressDialog();
                                        // Continues the chain: the image-status reply decides
                                        // which documents get a radio group and a slot.
                                        getMerchantImageStatus();
                                    }
                                } catch (JSONException e) {
                                    Log.e("Exception", "JSON Parsing exception", e);
                                }
                            }
                            dismissProgressDialog();
                        }
                    } else {
                        // A 404 reply closes the progress dialog and shows nothing.
                        if (merchantModel.getErrorCode() != null && merchantModel.getErrorCode().equalsIgnoreCase(String.valueOf(HttpsURLConnection.HTTP_NOT_FOUND))) {
                            dismissProgressDialog();
                            try {
                                new JSONObject().put("mobile", getArguments().getString("user_mobile"));
                            } catch (JSONException e) {
                                Log.e("Exception", "JSON Parsing exception", e);
                            }
                        } else {
                            // The server message is shown only when isAgentKycStatus is true;
                            // otherwise the default error is shown.
                            if (!TextUtils.isEmpty(merchantModel.getMessage()) && merchantModel.isAgentKycStatus()) {
                                dismissProgressDialog();
                                CustomDialog.showAlert(getContext(), getString(R.string.error), merchantModel.getMessage());
                                CustomDialog.disableDialog();
                            } else {
                                dismissProgressDialog();
                                CustomDialog.showAlert(getContext(), getString(R.string.error), getString(R.string.default_error));
                                CustomDialog.disableDialog();
                            }
                        }
                    }
                }
            } else if (model instanceof MerchantImageStatusModel) {
                // Reply to getMerchantImageStatus. Partnership checks TUSDD,
                // RegistrationCertificate and BODeclaration; any other entity checks MOA, AOA and
                // BoardResolution, plus BODeclaration for PRIVATE_LIMITED. A "true" status hides
                // the document's layout. Any other status, or a missing name, also hides the photo
                // layout, then shows the radio layout and builds both the radio group and the
                // slot. Example: {MOA: "true", AOA: "false"} gives no MOA controls and an AOA
                // choice set to capture later.
                MerchantImageStatusModel merchantImageStatusModel = (MerchantImageStatusModel) model;
                if (merchantImageStatusModel.volleyError == null) {
                    if (merchantImageStatusModel.httpStatusCode == 200) {
                        if (merchantImageStatusModel.getErrorCode() != null && merchantImageStatusModel.getErrorCode().equalsIgnoreCase("200")) {
                            if (merchantImageStatusModel.getDocumentToStatus() != null) {
                                dismissProgressDialog();
                                // Replaces the whole map, so checkImageStatus sees only the latest
                                // reply.
                                documentToStatus = merchantImageStatusModel.getDocumentToStatus();
                                if ("Partnership".equalsIgnoreCase(getArguments().getString("entityType"))) {
                                    if (checkImageStatus("TUSDD")) {
                                        mTransactingUserUemplatePhotoLayout.setVisibility(View.GONE);
                                    } else {
                                        mTransactingUserUemplatePhotoLayout.setVisibility(View.GONE);
                                        mTransactingUserUemplatePhotoRbLayout.setVisibility(View.VISIBLE);
                                        setUserTemplateRadioButton();
                                        setmTransactingUserUemplatePhoto();
                                    }
                                    if (checkImageStatus("RegistrationCertificate")) {
                                        mRegistrationCertificatePhotoLayout.setVisibility(View.GONE);
                                    } else {
                                        mRegistrationCertificatePhotoLayout.setVisibility(View.GONE);
                                        mRegistrationCertificateRbLayout.setVisibility(View.VISIBLE);
                                        setRegistrationCertificateRadioButton();
                                        setmRegistrationCertificatePhoto();
                                        // The registration certificate title is hidden after its
                                        // setter showed it, so only the radio group is visible
                                        // until capture now is picked.
                                        registration_certificate_photo_tv.setVisibility(View.GONE);
                                    }
                                    if (checkImageStatus("BODeclaration")) {
                                        mBoDeclarationTemplatePhotoLayout.setVisibility(View.GONE);
                                    } else {
                                        mBoDeclarationTemplatePhotoLayout.setVisibility(View.GONE);
                                        mBODECPhotoUploadRbLayout.setVisibility(View.VISIBLE);
                                        setBODRadioButton();
                                        setmBoDeclarationTemplatePhoto();
                                    }
                                } else {
                                    if (checkImageStatus("MOA")) {
                                        mMemorandumOfAssociationPhotoLayout.setVisibility(View.GONE);
                                    } else {
                                        mMemorandumOfAssociationPhotoLayout.setVisibility(View.GONE);
                                        mMOAPhotoUploadRbLayout.setVisibility(View.VISIBLE);
                                        setMOARadioButton();
                                        setmMemorandumOfAssociationPhotoLayout();
                                    }
                                    if (checkImageStatus("AOA")) {
                                        mArticlesOfAssociationPhotoLayout.setVisibility(View.GONE);
                                    } else {
                                        mArticlesOfAssociationPhotoLayout.setVisibility(View.GONE);
                                        mAOAPhotoUploadRbLayout.setVisibility(View.VISIBLE);
                                        setAOARadioButton();
                                        setmArticlesOfAssociation_photo();
                                    }
                                    if (checkImageStatus("BoardResolution")) {
                                        mBoardResolutionPhotoLayout.setVisibility(View.GONE);
                                    } else {
                                        mBoardResolutionPhotoLayout.setVisibility(View.GONE);
                                        mBoardResolutionPhotoUploadRbLayout.setVisibility(View.VISIBLE);
                                        setBORRadioButton();
                                        setmBoardResolutionPhoto();
                                    }

                                    // PRIVATE_LIMITED also gets the BO declaration choice. The
                                    // entity spellings here follow getImagesName, not the merchant
                                    // bean's Public Limited or Private Limited.
                                    if ("PRIVATE_LIMITED".equalsIgnoreCase(getArguments().getString("entityType"))) {
                                        if (checkImageStatus("BODeclaration")) {
                                            mBoDeclarationTemplatePhotoLayout.setVisibility(View.GONE);
                                        } else {
                                            mBoDeclarationTemplatePhotoLayout.setVisibility(View.GONE);
                                            mBODECPhotoUploadRbLayout.setVisibility(View.VISIBLE);
                                            setBODRadioButton();
                                            setmBoDeclarationTemplatePhoto();
                                        }
                                    }
                                }
                                dismissProgressDialogForImageStatus();
                            }
                        }
                    } else {
                        // Non-200 status or network failure: an alert whose button returns to
                        // NavigationMainActivity.
                        dismissProgressDialogForImageStatus();
                        CustomDialog.showAlert(getContext(), getString(R.string.blank), getString(R.string.default_error), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                                CustomDialog.disableDialog();
                                openNextFragment();
                            }
                        });
                        CustomDialog.disableDialog();
                    }
                } else {
                    dismissProgressDialogForImageStatus();
                    CustomDialog.showAlert(getContext(), getString(R.string.blank), getString(R.string.default_error), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                            CustomDialog.disableDialog();
                            openNextFragment();
                        }
                    });
                    CustomDialog.disableDialog();
                }
            } else if (model instanceof DocumentTypeModel) {
                // Reply to getDocumentType. The dialog it showed is closed first, whatever the
                // outcome.
                DocumentTypeModel documentTypeModel = (DocumentTypeModel) model;
                dismissProgressDialog();
                if (documentTypeModel.volleyError == null) {
                    if (documentTypeModel.httpStatusCode == 200) {
                        if (documentTypeModel.getDocumentTypeProvidedMap() != null && documentTypeModel.getDocumentTypeProvidedMap().size() > 0) {
                            // Only the "Company Activity Proof" entry is used. Each key goes into
                            // activityProofKeys and documentLabels, and each value into imagePaths
                            // and imageKeys, so the two pairs of lists start with the same
                            // contents. The lists are fields and are cleared first, so each
                            // DocumentTypeModel that is delivered rebuilds them.
                            for (Map.Entry<String, Map<String, String>> entry : documentTypeModel.getDocumentTypeProvidedMap().entrySet()) {
                                String docProvidedKey = entry.getKey();
                                docTypeValue = entry.getValue();
                                if ("Company Activity Proof".equalsIgnoreCase(docProvidedKey) && docTypeValue != null && docTypeValue.size() > 0) {
                                    activityProofKeys.clear();
                                    imagePaths.clear();
                                    documentLabels.clear();
                                    imageKeys.clear();
                                    for (Map.Entry<String, String> mapEntry : docTypeValue.entrySet()) {
                                        activityProofKeys.add(mapEntry.getKey());
                                        imagePaths.add(mapEntry.getValue());
                                        documentLabels.add(mapEntry.getKey());
                                        imageKeys.add(mapEntry.getValue());
                                    }
                                    // get(0) cannot fail because docTypeValue held at least one
                                    // entry. The placeholder goes into both lists of the pair at
                                    // index 0, so each key stays at the same index as its value.
                                    // For example, {A=a, B=b} gives activityProofKeys [FIRST, A,
                                    // B] and imagePaths [FIRST, a, b].
                                    if (!Constants.DROP_DOWN_FIRST_VALUE.equalsIgnoreCase(imagePaths.get(0))) {
                                        activityProofKeys.add(0, Constants.DROP_DOWN_FIRST_VALUE);
                                        imagePaths.add(0, Constants.DROP_DOWN_FIRST_VALUE);
                                    }
                                    // Fills the first spinner with the labels, placeholder first.
                                    renderDocTypeData(imagePaths);
                                    // The old slot is removed before a new one is added, so
                                    // repeated replies never leave two activity-proof photos in
                                    // the layout.
                                    if (mActivityProofPhotoIv != null) {
                                        mActivityProofPhotoLayout.removeView(mActivityProofPhotoIv);
                                    }
                                    // Builds a fresh slot; both arguments are the placeholder
                                    // entries at index 0.
                                    setmActivityProofPhoto(activityProofKeys.get(0), imagePaths.get(0));

                                    if (!Constants.DROP_DOWN_FIRST_VALUE.equalsIgnoreCase(imageKeys.get(0))) {
                                        documentLabels.add(0, Constants.DROP_DOWN_FIRST_VALUE);
                                        imageKeys.add(0, Constants.DROP_DOWN_FIRST_VALUE);
                                    }
                                    // Same for the second spinner and slot, using imageKeys and
                                    // documentLabels.
                                    renderSecondDocTypeData(imageKeys);
                                    if (mActivityProofSecondPhotoIv != null) {
                                        mActivityProofSecondPhotoLayout.removeView(mActivityProofSecondPhotoIv);
                                    }
                                    setmActivityProofSecondPhoto(documentLabels.get(0), imageKeys.get(0));
                                }
                            }
                        }
                    }
                }
            } else if (model instanceof FetchBenificiarySignUpModel) {
                // Reply to requestForFetchTnc. A non-empty URL opens NewAgentSignUpTnCActivity
                // titled with the checklist string. An empty URL or a network error shows the
                // default error.
                FetchBenificiarySignUpModel fetchBankDataModel = (FetchBenificiarySignUpModel) model;
                dismissProgressDialog();
                if (fetchBankDataModel.volleyError == null) {
                    if (!TextUtils.isEmpty(fetchBankDataModel.getUrl())) {
                        Intent intent = new Intent(getContext(), NewAgentSignUpTnCActivity.class);
                        intent.putExtra("tittle", getString(R.string.title_image_checklist_ca));
                        intent.putExtra("url", fetchBankDataModel.getUrl());
                        startActivity(intent);
                    } else {
                        CustomDialog.showAlert(getContext(), getString(R.string.error), getString(R.string.default_error));
                        dismissProgressDialog();
                    }
                } else {
                    CustomDialog.showAlert(getContext(), getString(R.string.error), getString(R.string.default_error));
                    dismissProgressDialog();
                }
            }
        } else {
            // A null model shows the default error.
            CustomDialog.showAlert(getContext(), getString(R.string.error), getString(R.string.default_error));
            dismissProgressDialog();
        }
    }

    private void openNextFragment() {
        // Opens NavigationMainActivity with CLEAR_TOP and leaves the bus. Unlike closeFragment, it
        // does not finish the hosting activity first.
        Intent intent = new Intent(getContext(), NavigationMainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        if (mEventBus != null)
            mEventBus.unregister(this);
    }

    @Override
    public void onClick(View view) {
        // Handles only the Next button. The flow is: hide the keyboard, validate, require network,
        // drop the listener so further taps do nothing, send the analytics event for the user
        // type, then submit.
        switch (view.getId()) {
            case R.id.fragment_images_form_btn_next:
                Utils.hideKeyboard(getActivity());
                if (checkFormValidation()) {
                    if (Utils.isNetworkAvailable(getActivity())) {
                        // The listener is restored right away for current-account and reseller.
                        // For the other user types it is restored when OnEvent receives the
                        // CreateMerchantModel.
                        mBtnNext.setOnClickListener(null);
                        if ("reseller_merchant".equalsIgnoreCase(getArguments().getString("user_type"))) {
                            Utils.sendCustomEventWithMap("reseller_capture_photo_submit_clicked",
                                    customEventParams, getActivity());
                        } else if ("p2p_merchant".equalsIgnoreCase(getArguments().getString("user_type"))) {
                            Utils.sendCustomEventWithMap("merchant_capture_photo_submit_clicked",
                                    customEventParams, getActivity());
                        } else if ("business_correspondent".equalsIgnoreCase(getArguments().getString("user_type"))) {
                            Utils.sendCustomEventWithMap("bca_capture_photo_submit_clicked",
                                    customEventParams, getActivity());
                        } else if ("banking_merchant".equalsIgnoreCase(getArguments().getString("user_type"))) {
                            Utils.sendCustomEventWithMap("banking_outlet_capture_photo_submit_clicked",
                                    customEventParams, getActivity());
                        } else if ("p2p_100k".equalsIgnoreCase(getArguments().getString("user_type"))) {
                            Utils.sendCustomEventWithMap("p2p_100k_capture_photo_submit_clicked",
                                    customEventParams, getActivity());
                        }
                        // Current account goes through openDialogActivity, which sends the request
                        // only when no document is left for later.
                        if ("current_account".equalsIgnoreCase(getArguments().getString("user_type"))) {
                            mBtnNext.setOnClickListener(this);
                            openDialogActivity();
                        } else {
                            // Reseller: the entity goes through
                            // Utils.conversionForEntityTypeValue, and the user type itself is sent
                            // as the solution.
                            if ("reseller".equalsIgnoreCase(getArguments().getString("user_type"))) {
                                mBtnNext.setOnClickListener(this);
                                showProgressDialog(false);
                                GoldenGateVolley.getRequestQueue(getContext()).add(RequestCreator.getInstance().createMerchantRequest(getContext(), getMerchantFormData(getJsonString()), getArguments().getString("merchant_id"), Utils.conversionForEntityTypeValue(getArguments().getString("entityType")), getArguments().getString("user_type")));
                            } else {
                                // Other user types: entity INDIVIDUAL and the solution from
                                // Utils.getSolutionType. The body is getJsonString's lead JSON
                                // with coordinates, passed through getMerchantFormData.
                                showProgressDialog(false);
                                GoldenGateVolley.getRequestQueue(getContext()).add(RequestCreator.getInstance().createMerchantRequest(getContext(), getMerchantFormData(getJsonString()), getArguments().getString("merchant_id"), "INDIVIDUAL", Utils.getSolutionType(getActivity(), getArguments().getString("user_type"), "INDIVIDUAL")));
                            }
                        }
                    } else {
                        // No network: an error alert is shown and nothing is sent.
                        CustomDialog.showAlert(getContext(), getString(R.string.error), getString(R.string.network_error));
                        CustomDialog.disableDialog();
                    }
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        dismissProgressDialog();
        super.onDestroyView();

    }


    /**
     * Returns false when a required photo is missing, marking each missing slot with an error. It
     * keeps checking after a failure so every error shows at once, except at the transacting user
     * template and establishment checks, which return immediately. A slot is checked only when its
     * layout is VISIBLE and its field is non-null, and it counts as missing when getImage()
     * returns null.
     */
    private boolean checkFormValidation() {
        boolean isFormValid = true;

        if ("current_account".equalsIgnoreCase(getArguments().getString("user_type"))) {
            // Current-account rule per document: capture now requires a photo, an empty selection
            // is an error, and capture later, the value each group starts with, passes. Example:
            // MOA on capture now with no photo gets please_click plus the slot label as its error.
            if (mMOAPhotoUploadRbLayout.getVisibility() == View.VISIBLE && mMOAPhotoUploadRb != null && getString(R.string.capture_now).equalsIgnoreCase(mMOAPhotoUploadRb.getSelectedValue())) {
                if (mMemorandumOfAssociationPhotoLayout.getVisibility() == View.VISIBLE && mMemorandumOfAssociationPhotoIv != null
                        && mMemorandumOfAssociationPhotoIv.getImage() == null) {
                    mMemorandumOfAssociationPhotoIv.setErrorText(getResources().getString(R.string.please_click) + " " + mMemorandumOfAssociationPhotoIv.getText());
                    isFormValid = false;
                }
            } else if (mMOAPhotoUploadRbLayout.getVisibility() == View.VISIBLE && mMOAPhotoUploadRb != null && "".equalsIgnoreCase(mMOAPhotoUploadRb.getSelectedValue())) {
                mMOAPhotoUploadRb.setErrorText(getResources().getString(R.string.radio_button_error));
                isFormValid = false;
            }

            if (mAOAPhotoUploadRbLayout.getVisibility() == View.VISIBLE && mAOAPhotoUploadRb != null && getString(R.string.capture_now).equalsIgnoreCase(mAOAPhotoUploadRb.getSelectedValue())) {
                if (mArticlesOfAssociationPhotoLayout.getVisibility() == View.VISIBLE && mArticlesOfAssociationPhotoIv != null
                        && mArticlesOfAssociationPhotoIv.getImage() == null) {
                    mArticlesOfAssociationPhotoIv.setErrorText(getResources().getString(R.string.please_click) + " " + mArticlesOfAssociationPhotoIv.getText());
                    isFormValid = false;
                }
            } else if (mAOAPhotoUploadRbLayout.getVisibility() == View.VISIBLE && mAOAPhotoUploadRb != null && "".equalsIgnoreCase(mAOAPhotoUploadRb.getSelectedValue())) {
                mAOAPhotoUploadRb.setErrorText(getResources().getString(R.string.radio_button_error));
                isFormValid = false;
            }

            if (mCOIPhotoUploadRbLayout.getVisibility() == View.VISIBLE && mCOIPhotoUploadRb != null && getString(R.string.capture_now).equalsIgnoreCase(mCOIPhotoUploadRb.getSelectedValue())) {
                if (mCompanyProofPhotoLayout.getVisibility() == View.VISIBLE && mCompanyProofPhotoIv != null
                        && mCompanyProofPhotoIv.getImage() == null) {
                    mCompanyProofPhotoIv.setErrorText(getResources().getString(R.string.please_click) + " " + mCompanyProofPhotoIv.getText());
                    isFormValid = false;
                }
            } else if (mCOIPhotoUploadRbLayout.getVisibility() == View.VISIBLE && mCOIPhotoUploadRb != null && "".equalsIgnoreCase(mCOIPhotoUploadRb.getSelectedValue())) {
                mCOIPhotoUploadRb.setErrorText(getResources().getString(R.string.radio_button_error));
                isFormValid = false;
            }

            if (mAuthSigPhotoUploadRbLayout.getVisibility() == View.VISIBLE && mAuthSigPhotoUploadRb != null && getString(R.string.capture_now).equalsIgnoreCase(mAuthSigPhotoUploadRb.getSelectedValue())) {
                if (mAuthSignatoryPhotoLayout.getVisibility() == View.VISIBLE && mAuthSignatoryPhotoIv != null
                        && mAuthSignatoryPhotoIv.getImage() == null) {
                    mAuthSignatoryPhotoIv.setErrorText(getResources().getString(R.string.please_click) + " " + mAuthSignatoryPhotoIv.getText() + "");
                    isFormValid = false;
                }
            } else if (mAuthSigPhotoUploadRbLayout.getVisibility() == View.VISIBLE && mAuthSigPhotoUploadRb != null && "".equalsIgnoreCase(mAuthSigPhotoUploadRb.getSelectedValue())) {
                mAuthSigPhotoUploadRb.setErrorText(getResources().getString(R.string.radio_button_error));
                isFormValid = false;
            }


            if (mBODECPhotoUploadRbLayout.getVisibility() == View.VISIBLE && mBODECPhotoUploadRb != null && getString(R.string.capture_now).equalsIgnoreCase(mBODECPhotoUploadRb.getSelectedValue())) {
                if (mBoDeclarationTemplatePhotoLayout.getVisibility() == View.VISIBLE && mBoDeclarationTemplatePhotoIv != null
                        && mBoDeclarationTemplatePhotoIv.getImage() == null) {
                    mBoDeclarationTemplatePhotoIv.setErrorText(getResources().getString(R.string.please_click) + " " + mBoDeclarationTemplatePhotoIv.getText());
                    isFormValid = false;
                }
            } else if (mBODECPhotoUploadRbLayout.getVisibility() == View.VISIBLE && mBODECPhotoUploadRb != null && "".equalsIgnoreCase(mBODECPhotoUploadRb.getSelectedValue())) {
                mBODECPhotoUploadRb.setErrorText(getResources().getString(R.string.radio_button_error));
                isFormValid = false;
            }

            if (mBoardResolutionPhotoUploadRbLayout.getVisibility() == View.VISIBLE && mBoardResolutionPhotoUploadRb != null && getString(R.string.capture_now).equalsIgnoreCase(mBoardResolutionPhotoUploadRb.getSelectedValue())) {
                if (mBoardResolutionPhotoLayout.getVisibility() == View.VISIBLE && mBoardResolutionPhotoIv != null
                        && mBoardResolutionPhotoIv.getImage() == null) {
                    mBoardResolutionPhotoIv.setErrorText(getResources().getString(R.string.please_click) + " " + mBoardResolutionPhotoIv.getText());
                    isFormValid = false;
                }
            } else if (mBoardResolutionPhotoUploadRbLayout.getVisibility() == View.VISIBLE && mBoardResolutionPhotoUploadRb != null && "".equalsIgnoreCase(mBoardResolutionPhotoUploadRb.getSelectedValue())) {
                mBoardResolutionPhotoUploadRb.setErrorText(getResources().getString(R.string.radio_button_error));
                isFormValid = false;
            }

            if (mRegistrationCertificateRbLayout.getVisibility() == View.VISIBLE && mRegistrationCertificateRb != null && getString(R.string.capture_now).equalsIgnoreCase(mRegistrationCertificateRb.getSelectedValue())) {
                if (mRegistrationCertificatePhotoLayout.getVisibility() == View.VISIBLE && mRegistrationCertificatePhotoIv != null
                        && mRegistrationCertificatePhotoIv.getImage() == null) {
                    mRegistrationCertificatePhotoIv.setErrorText(getResources().getString(R.string.please_click) + " " + mRegistrationCertificatePhotoIv.getText());
                    isFormValid = false;
                }
            } else if (mRegistrationCertificateRbLayout.getVisibility() == View.VISIBLE && mRegistrationCertificateRb != null && "".equalsIgnoreCase(mRegistrationCertificateRb.getSelectedValue())) {
                mRegistrationCertificateRb.setErrorText(getResources().getString(R.string.radio_button_error));
                isFormValid = false;
            }

            if (mTransactingUserUemplatePhotoRbLayout.getVisibility() == View.VISIBLE && mTransactingUserUemplatePhotoRb != null && getString(R.string.capture_now).equalsIgnoreCase(mTransactingUserUemplatePhotoRb.getSelectedValue())) {
                if (mTransactingUserUemplatePhotoLayout.getVisibility() == View.VISIBLE && mTransactingUserUemplatePhotoIv != null
                        && mTransactingUserUemplatePhotoIv.getImage() == null) {
                    mTransactingUserUemplatePhotoIv.setErrorText(getResources().getString(R.string.please_click) + " " + mTransactingUserUemplatePhotoIv.getText());
                    return false;
                }
            } else if (mTransactingUserUemplatePhotoRbLayout.getVisibility() == View.VISIBLE && mTransactingUserUemplatePhotoRb != null && "".equalsIgnoreCase(mTransactingUserUemplatePhotoRb.getSelectedValue())) {
                mTransactingUserUemplatePhotoRb.setErrorText(getResources().getString(R.string.radio_button_error));
                return false;
            }


        } else {
            // Other user types: each visible, built slot must hold a photo.
            if (mTransportDocumentLayout.getVisibility() == View.VISIBLE && mTransportDocumentPhotoIv != null
                    && mTransportDocumentPhotoIv.getImage() == null) {
                mTransportDocumentPhotoIv.setErrorText(getResources().getString(R.string.please_click) + " " + mTransportDocumentPhotoIv.getText());
                isFormValid = false;
            }

            if ("p2p_100k".equalsIgnoreCase(getArguments().getString("user_type"))) {
                if (mTransportDocumentDropDownLayout.getVisibility() == View.VISIBLE) {
                    // The p2p_100k transport dropdown rejects the entry named select, ignoring
                    // case.
                    if (mTransportDocumentSpinner.getSelectedName().equalsIgnoreCase("select")) {
                        mTransportDocumentSpinner.setErrorText(getString(R.string.document_type_dropdown_err));
                        isFormValid = false;
                    }
                }
            }

            if (mShopFrontPhotoLayout.getVisibility() == View.VISIBLE && mShopFrontPhotoIv != null
                    && mShopFrontPhotoIv.getImage() == null) {
                mShopFrontPhotoIv.setErrorText(getResources().getString(R.string.shop_front_photo_error));
                isFormValid = false;
            }

            if (mCashPointMerchandiseLayout.getVisibility() == View.VISIBLE && mCashPointMerchandiseIv != null
                    && mCashPointMerchandiseIv.getImage() == null) {
                mCashPointMerchandiseIv.setErrorText(getResources().getString(R.string.cash_point_photo_error));
                isFormValid = false;
            }
            if (mQrStickerPhotoLayout.getVisibility() == View.VISIBLE && mQrStickerPhotoIv != null
                    && mQrStickerPhotoIv.getImage() == null) {
                mQrStickerPhotoIv.setErrorText(getResources().getString(R.string.qr_photo_error));
                isFormValid = false;
            }
            if (mPaytmAcceptedHereStickerPhotoLayout.getVisibility() == View.VISIBLE && mPaytmAcceptedHerePhotoIv != null
                    && mPaytmAcceptedHerePhotoIv.getImage() == null) {
                mPaytmAcceptedHerePhotoIv.setErrorText(getResources().getString(R.string.paytm_accepted_here_photo_error));
                isFormValid = false;
            }

            if (mVehicleNumberplatePhotoLayout.getVisibility() == View.VISIBLE && mVehicleNumberplatePhotoIv != null
                    && mVehicleNumberplatePhotoIv.getImage() == null) {
                mVehicleNumberplatePhotoIv.setErrorText(getResources().getString(R.string.vehicle_photo_error));
                isFormValid = false;
            }
            if (mResellerMerchandisePhotoIvLayout.getVisibility() == View.VISIBLE && mResellerMerchandisePhotoIv != null
                    && mResellerMerchandisePhotoIv.getImage() == null) {
                mResellerMerchandisePhotoIv.setErrorText(getResources().getString(R.string.partner_merchandise_photo_error));
                isFormValid = false;
            }
            if (mPartnerMerchandiseQrPhotoIvLayout.getVisibility() == View.VISIBLE && mPartnerMerchandiseQrPhotoIv != null
                    && mPartnerMerchandiseQrPhotoIv.getImage() == null) {
                mPartnerMerchandiseQrPhotoIv.setErrorText(getResources().getString(R.string.partner_merchandise_qr_photo_error));
                isFormValid = false;
            }
            if (mBcaMerchandisePhotoLayout.getVisibility() == View.VISIBLE && mBcaMerchandisePhotoIv != null
                    && mBcaMerchandisePhotoIv.getImage() == null) {
                mBcaMerchandisePhotoIv.setErrorText(getResources().getString(R.string.kyc_merchandise_photo_error));
                isFormValid = false;
            }

            if (mBankingMerchandise_Layout.getVisibility() == View.VISIBLE && mBankingMerchandiseIv != null
                    && mBankingMerchandiseIv.getImage() == null) {
                mBankingMerchandiseIv.setErrorText(getResources().getString(R.string.kyc_merchandise_photo_error));
                isFormValid = false;
            }

            if (mCancelChequeLayout.getVisibility() == View.VISIBLE && mCancelChequeIv != null
                    && mCancelChequeIv.getImage() == null) {
                mCancelChequeIv.setErrorText(getResources().getString(R.string.cancel_cheque_error));
                isFormValid = false;
            }
            // Compliance, product, bank sticker and agent photos are required only for business
            // correspondents.
            if ("business_correspondent".equalsIgnoreCase(getArguments().getString("user_type"))) {
                if (mCompliancePosterPhotoLayout.getVisibility() == View.VISIBLE && mCompliancePosterPhotoIv != null
                        && mCompliancePosterPhotoIv.getImage() == null) {
                    mCompliancePosterPhotoIv.setErrorText(getResources().getString(R.string.compliance_photo_error));
                    isFormValid = false;
                }

                if (mProductPosterPhotoLayout.getVisibility() == View.VISIBLE && mProductPosterPhotoIv != null
                        && mProductPosterPhotoIv.getImage() == null) {
                    mProductPosterPhotoIv.setErrorText(getResources().getString(R.string.product_photo_error));
                    isFormValid = false;
                }

                if (mPaytmPaymentBankStickerPhotoLayout.getVisibility() == View.VISIBLE && mPaytmPaymentBankStickerPhotoIv != null
                        && mPaytmPaymentBankStickerPhotoIv.getImage() == null) {
                    mPaytmPaymentBankStickerPhotoIv.setErrorText(getResources().getString(R.string.PaytmPaymentBankStickerPhoto_error));
                    isFormValid = false;
                }

                if (mAgentPhotoLayout.getVisibility() == View.VISIBLE && mAgentPhotoIv != null
                        && mAgentPhotoIv.getImage() == null) {
                    mAgentPhotoIv.setErrorText(getResources().getString(R.string.agent_photo_error));
                    isFormValid = false;
                }
            }
            if ("reseller".equalsIgnoreCase(getArguments().getString("user_type"))) {
                // Resellers need the agent photo only on the Mobile solution. Poster and sticker
                // are checked whenever their slots exist.
                if ("Mobile".equalsIgnoreCase(getArguments().getString("solutionTypeLevel2")) && mAgentPhotoLayout.getVisibility() == View.VISIBLE && mAgentPhotoIv != null
                        && mAgentPhotoIv.getImage() == null) {
                    mAgentPhotoIv.setErrorText(getResources().getString(R.string.agent_photo_error));
                    isFormValid = false;
                }

                if (mResellerProprietorStickerPhotoLayout.getVisibility() == View.VISIBLE && mResellerStickerPhotoIv != null
                        && mResellerStickerPhotoIv.getImage() == null) {
                    mResellerStickerPhotoIv.setErrorText(getResources().getString(R.string.reseller_sticker_photo_error));
                    isFormValid = false;
                }


                if (mResellerProprietorPosterPhotoLayout.getVisibility() == View.VISIBLE && mResellerPosterPhotoIv != null
                        && mResellerPosterPhotoIv.getImage() == null) {
                    mResellerPosterPhotoIv.setErrorText(getResources().getString(R.string.reseller_photo_error));
                    isFormValid = false;
                }

                if (mShopEstablishmentPhotoLayout.getVisibility() == View.VISIBLE && mShopEstablishmentPhotoIv != null
                        && mShopEstablishmentPhotoIv.getImage() == null) {
                    mShopEstablishmentPhotoIv.setErrorText(getResources().getString(R.string.shop_establishment_photo_error));
                    return false;
                }

            }
        }


        return isFormValid;
    }


    @Override
    public void swipeRefresh() {
        dismissProgressDialog();
        CustomDialog.showAlert(getActivity(), getString(R.string.error), getString(R.string.default_error));
        CustomDialog.disableDialog();
    }


    private void showProgressDialog(boolean showProgressBar) {
        // The dialog is indeterminate and not cancelable. true selects the loading_data text and
        // false the please_wait text. The new dialog takes the field's place.
        if (showProgressBar) {
            mProgressDialog = ProgressDialog.show(getContext(), null,
                    getString(R.string.loading_data), true, false);
        } else {
            mProgressDialog = ProgressDialog.show(getContext(), null,
                    getString(R.string.please_wait), true, false);
        }
    }

    private void showProgressDialogForImagestatus(boolean showProgressBar) {
        // Same as showProgressDialog but for mProgressDialog1, which only the image-status request
        // uses.
        if (showProgressBar) {
            mProgressDialog1 = ProgressDialog.show(getContext(), null,
                    getString(R.string.loading_data), true, false);
        } else {
            mProgressDialog1 = ProgressDialog.show(getContext(), null,
                    getString(R.string.please_wait), true, false);
        }
    }

    private String getMerchantFormData(String jsonString) {
        // Adds form fields to the JSON from getJsonString. For current account it sets oSV from
        // the OSV checkbox when that exists. Every other type except business correspondent gets
        // category and subCategory from the arguments, "" when missing. If the text cannot be
        // parsed, the result is {}. Example: category transport and subCategory taxi add
        // "category":"transport" and "subCategory":"taxi".
        JSONObject MerchantFormJson;
        try {
            MerchantFormJson = new JSONObject(jsonString);


            if ("current_account".equalsIgnoreCase(getArguments().getString("user_type"))) {
                if (mOSVChBox != null) {
                    if (mOSVChBox.isChecked()) {
                        MerchantFormJson.put("oSV", true);
                    } else {
                        MerchantFormJson.put("oSV", false);
                    }
                }
            } else if (!"business_correspondent".equalsIgnoreCase(getArguments().getString("user_type"))) {

                String category = getArguments().getString("category", "");
                // Parsed again from the same text, which yields the same contents as the object
                // above.
                MerchantFormJson = new JSONObject(jsonString);
                MerchantFormJson.put("category", category);

                // Every branch puts the subCategory argument unchanged.
                if (category.equalsIgnoreCase(getString(R.string.transport)) && getArguments().getString("subCategory", "").equalsIgnoreCase("taxi")) {
                    MerchantFormJson.put("subCategory", getArguments().getString("subCategory", ""));

                } else if (category.equalsIgnoreCase(getString(R.string.transport)) && getArguments().getString("subCategory", "").equalsIgnoreCase("auto")) {
                    MerchantFormJson.put("subCategory", getArguments().getString("subCategory", ""));
                } else {
                    MerchantFormJson.put("subCategory", getArguments().getString("subCategory", ""));

                }

            }

        } catch (JSONException e) {
            Log.e("Exception", "Json parsing exception", e);
            // Fallback: an empty object, so the request still carries valid JSON.
            MerchantFormJson = new JSONObject();
        }
        return String.valueOf(MerchantFormJson);
    }

    public String getJsonString() {
        // Starts from the jsonString argument. Using the same three-level walk as
        // getImageViewData, it writes each location-enabled slot's latitude and longitude under
        // that slot's own JSON keys. If the argument is not valid JSON, locationJson stays null
        // and String.valueOf returns the text null; getMerchantFormData then fails to parse that
        // and uses {}.
        JSONObject locationJson = null;
        try {
            locationJson = new JSONObject(getArguments().getString("jsonString"));

            int parent_child_count = ll_merchant_detail_parent.getChildCount();
            for (int parentChildIndex = 0; parentChildIndex < parent_child_count; parentChildIndex++) {
                if (ll_merchant_detail_parent.getChildAt(parentChildIndex).getVisibility() == View.VISIBLE && ll_merchant_detail_parent.getChildAt(parentChildIndex) instanceof LinearLayout) {
                    LinearLayout childLayoutView = (LinearLayout) ll_merchant_detail_parent.getChildAt(parentChildIndex);

                    int child_layout_child_view_count = childLayoutView.getChildCount();
                    for (int childLayoutChildIndex = 0; childLayoutChildIndex < child_layout_child_view_count; childLayoutChildIndex++) {
                        if (childLayoutView.getChildAt(childLayoutChildIndex).getVisibility() == View.VISIBLE && childLayoutView.getChildAt(childLayoutChildIndex) instanceof LinearLayout) {
                            LinearLayout linearLayout = (LinearLayout) childLayoutView.getChildAt(childLayoutChildIndex);
                            for (int i = 0; i < linearLayout.getChildCount(); i++) {
                                if (linearLayout.getChildAt(i) instanceof DynamicImageView) {
                                    DynamicImageView imageView = ((DynamicImageView) linearLayout.getChildAt(i));
                                    // Slots that do not require location, such as the
                                    // accepted-here stickers, and slots without a latitude key are
                                    // skipped.
                                    if (imageView.isLocationRequired() && !TextUtils.isEmpty(imageView.getLatitudeJsonKey())) {

                                        try {
                                            // A later slot with the same keys overwrites an
                                            // earlier one; for example, shop front and number
                                            // plate both use latitudeOfShopVehicle.
                                            locationJson.put(imageView.getLatitudeJsonKey(), imageView.getLocation().getLatitude());
                                            locationJson.put(imageView.getLongitudeJsonKey(), imageView.getLocation().getLongitude());
                                        } catch (JSONException e) {
                                            Log.e("Exception", "Json parsing exception", e);

                                        }
                                    }
                                }
                            }
                        }
                    }

                }
            }

        } catch (JSONException e) {
            Log.e("Exception", "Json parsing exception", e);
        }
        return String.valueOf(locationJson);
    }


    private float getDistance(DynamicImageView.DLocation initialLocation, DynamicImageView.DLocation markerLocation) {
        // Straight-line distance in metres between two slot locations. Location.distanceBetween
        // writes the distance into results[0] and the initial bearing into results[1], and only
        // the distance is returned. Empty coordinates count as 0 through getDouble.
        float results[] = new float[2];
        Location.distanceBetween(getDouble(initialLocation.getLatitude()), getDouble(initialLocation.getLongitude()), getDouble(markerLocation.getLatitude()), getDouble(markerLocation.getLongitude()), results);

        return results[0];

    }

    private double getDouble(String s) {
        // Parses a coordinate string: null or empty gives 0, and "28.5" gives 28.5. Non-numeric
        // text throws NumberFormatException.
        double number = 0;
        if (!TextUtils.isEmpty(s)) {
            number = Double.valueOf(s);
        }
        return number;
    }

    private void initGoogleApiClient() {
        // Builds the location client only when Play services are usable. This fragment receives
        // its connection callbacks, which do nothing, so the client is simply ready once onStart
        // has connected it.
        if (isPlayServiceAvailable()) {
            mGoogleApiClient = new GoogleApiClient.Builder(getActivity())
                    .addApi(LocationServices.API)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this).build();
        }
    }

    private boolean isPlayServiceAvailable() {
        // Any result other than SUCCESS shows a non-cancelable dialog and returns false. OK opens
        // the Play services store page through the market scheme, falling back to the web page
        // when no app can handle that. Cancel closes the screen.
        final int isPlayServiceAvailable = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(getActivity());
        if (isPlayServiceAvailable != ConnectionResult.SUCCESS) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

            builder.setMessage(getString(R.string.no_play_service_msg)).setTitle(getString(R.string.no_play_service_title));
            builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=com.google.android.gms")));
                    } catch (ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/details?id=com.google.android.gms")));
                    }
                    isPlayStoreLaunched = true;
                }
            });
            builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    closeFragment();
                }
            });
            builder.setCancelable(false);
            builder.show();
            return false;
        }
        return true;
    }

    private void checkPendingResult() {

        // Asks the Settings API whether device settings allow a balanced-accuracy request with a
        // 500 ms interval, with setAlwaysShow(true) so the system dialog is always offered when a
        // change is needed. RESOLUTION_REQUIRED starts that dialog with REQUEST_CHECK_SETTINGS.
        // SUCCESS and SETTINGS_CHANGE_UNAVAILABLE need nothing here.
        locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
        locationRequest.setInterval(500);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest).setAlwaysShow(true);

        PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient, builder.build());
        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(@NonNull LocationSettingsResult locationSettingsResult) {

                final Status status = locationSettingsResult.getStatus();
                switch (status.getStatusCode()) {
                    case LocationSettingsStatusCodes.SUCCESS:
                        break;
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:

                        try {
                            status.startResolutionForResult(getActivity(), REQUEST_CHECK_SETTINGS);
                        } catch (IntentSender.SendIntentException e) {
                            e.printStackTrace();
                        }
                        break;
                    case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                        break;
                }
            }
        });
    }


    @Override
    public void setLocationRequest(LocationListener locationListener) {

        // Called by a slot through LocationInterface. On Marshmallow and later it returns without
        // requesting anything when neither fine nor coarse location is granted; either one is
        // enough.
        if (Utils.isVersionMarshmallowAndAbove() && (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED)) {
            return;

        }
        // Updates are requested only while the client is connected; otherwise nothing is requested
        // and the slot receives no fixes.
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, locationRequest, locationListener);
        }
    }

    @Override
    public void removeLocationRequest(LocationListener locationListener) {
        // Stops updates for that listener, again only while the client is connected.
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected())
            LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, locationListener);
    }

    /**
     * Shows the photo layouts that are still needed: for each image whose status is not "true",
     * or, when there are no statuses, all photo layouts of the user type.
     */
    public void setImageStatus() {
        // Status-map path. Each key whose value is not "true", ignoring case, and whose user type
        // and entity match gets its slot; keys of other user types are ignored. Example for
        // p2p_merchant: {QR Sticker: "true", QR Sticker 1: "false"} builds only the QR sticker 1
        // slot. Map order affects only the order in which slots are built, because each slot goes
        // into its own layout.
        if (hashMap != null && hashMap.size() > 0) {
            // The three vehicle document keys share one slot and one dropdown. This flag stops a
            // second pending key from building them again.
            boolean vehicleDocumentAdded = false;
            for (Map.Entry<String, String> entry : hashMap.entrySet()) {
                switch (entry.getKey()) {
                    case "PartnershipDeed":
                        if ("current_account".equalsIgnoreCase(getArguments().getString("user_type")) && "Partnership".equalsIgnoreCase(mMerchantBasicBeanData.getmMerchantEntity())) {
                            if (!entry.getValue().equalsIgnoreCase("true")) {
                                setmCompanyProofForPartnershipFirm();
                            }
                        }
                        break;
                    case "BoardResolution":
                        if ("current_account".equalsIgnoreCase(getArguments().getString("user_type")) && ("Public Limited".equalsIgnoreCase(mMerchantBasicBeanData.getmMerchantEntity()) || "Private Limited".equalsIgnoreCase(mMerchantBasicBeanData.getmMerchantEntity()))) {
                            if (!entry.getValue().equalsIgnoreCase("true")) {
                                setmBoardResolutionPhoto();
                            }
                        }
                        break;
                    case "COI":
                        if ("current_account".equalsIgnoreCase(getArguments().getString("user_type")) && ("Public Limited".equalsIgnoreCase(mMerchantBasicBeanData.getmMerchantEntity()) || "Private Limited".equalsIgnoreCase(mMerchantBasicBeanData.getmMerchantEntity()))) {
                            if (!entry.getValue().equalsIgnoreCase("true")) {
                                setmCompanyProofPhoto();
                            }
                        }
                        break;
                    // For Proprietorship, the registration certificate key builds the two
                    // activity-proof dropdowns rather than a certificate slot.
                    case "RegistrationCertificate":
                        if ("current_account".equalsIgnoreCase(getArguments().getString("user_type"))) {
                            if ("Partnership".equalsIgnoreCase(mMerchantBasicBeanData.getmMerchantEntity())) {
                                if (!entry.getValue().equalsIgnoreCase("true")) {
                                    setmRegistrationCertificatePhoto();
                                }
                            } else if ("Proprietorship".equalsIgnoreCase(mMerchantBasicBeanData.getmMerchantEntity())) {
                                if (!entry.getValue().equalsIgnoreCase("true")) {
                                    setmActivityProofDropDown();
                                    setmActivityProofSecondDropDown();
                                }
                            }
                        }
                        break;
                    case "EstablishmentPhoto":
                        if ("current_account".equalsIgnoreCase(getArguments().getString("user_type"))) {
                            if (!entry.getValue().equalsIgnoreCase("true")) {
                                setmShopEstablishmentPhoto();
                            }
                        }
                        break;
                    case "AuthSignatory":
                        if ("current_account".equalsIgnoreCase(getArguments().getString("user_type")) && "Proprietorship".equalsIgnoreCase(mMerchantBasicBeanData.getmMerchantEntity())) {
                            if (!entry.getValue().equalsIgnoreCase("true")) {
                                setmAuthorisedSignatoryDocumentPhoto();
                            }
                        }
                        break;
                    case "TUSDD":
                        if ("current_account".equalsIgnoreCase(getArguments().getString("user_type"))) {
                            if (!entry.getValue().equalsIgnoreCase("true")) {
                                setmTransactingUserUemplatePhoto();
                            }
                        }
                        break;
                    case "MOA":
                        if ("current_account".equalsIgnoreCase(getArguments().getString("user_type")) && ("Public Limited".equalsIgnoreCase(mMerchantBasicBeanData.getmMerchantEntity()) || "Private Limited".equalsIgnoreCase(mMerchantBasicBeanData.getmMerchantEntity()))) {
                            if (!entry.getValue().equalsIgnoreCase("true")) {
                                setmMemorandumOfAssociationPhotoLayout();
                            }
                        }
                        break;
                    case "AOA":
                        if ("current_account".equalsIgnoreCase(getArguments().getString("user_type")) && ("Public Limited".equalsIgnoreCase(mMerchantBasicBeanData.getmMerchantEntity()) || "Private Limited".equalsIgnoreCase(mMerchantBasicBeanData.getmMerchantEntity()))) {
                            if (!entry.getValue().equalsIgnoreCase("true")) {
                                setmArticlesOfAssociation_photo();
                            }
                        }
                        break;
                    case "Cash Point Merchandise 2":
                        if ("cash_point_sign_up".equalsIgnoreCase(getArguments().getString("user_type"))) {
                            if (!entry.getValue().equalsIgnoreCase("true")) {
                                setmCashPointMerchandiseoptiona2Layout();
                            }
                        }
                        break;
                    case "Cash Point Merchandise 1":
                        if ("cash_point_sign_up".equalsIgnoreCase(getArguments().getString("user_type"))) {
                            if (!entry.getValue().equalsIgnoreCase("true")) {
                                setmCashPointMerchandiseoptional1Layout();
                            }
                        }
                        break;
                    case "Cash Point Merchandise":
                        if ("cash_point_sign_up".equalsIgnoreCase(getArguments().getString("user_type"))) {
                            if (!entry.getValue().equalsIgnoreCase("true")) {
                                setmCashPointMerchandiseLayout();
                            }
                        }
                        break;
                    case "Banking Outlet Merchandise Photo":
                        if ("banking_merchant".equalsIgnoreCase(getArguments().getString("user_type"))) {
                            if (!entry.getValue().equalsIgnoreCase("true")) {
                                setBankingOutletMerchandisePhoto();
                            }
                        }
                        // falls through to the cancelled cheque check
                    case "Cancelled Cheque Photo":
                        // Reached for this key and, by fall-through, for the banking outlet key. A
                        // pending value builds the cheque slot only for p2p_100k and only when the
                        // penny-drop name match is not true.
                        if ("p2p_100k".equalsIgnoreCase(getArguments().getString("user_type"))) {
                            if (!entry.getValue().equalsIgnoreCase("true")) {
                                if (!checkChecqueCancelling()) {
                                    setCancelChequePhotoLayout();
                                }
                            }
                        }
                        break;
                    case "Partner Merchandise Photo":
                        if ("reseller_merchant".equalsIgnoreCase(getArguments().getString("user_type"))) {
                            if (!entry.getValue().equalsIgnoreCase("true")) {
                                setResellerMerchandisePhotoLayout();
                            }
                        }
                        break;
                    case "Product Poster Photo":
                        if ("business_correspondent".equalsIgnoreCase(getArguments().getString("user_type"))) {
                            if (!entry.getValue().equalsIgnoreCase("true")) {
                                setProductPosterPhotoLayout();
                            }
                        }
                        break;
                    case "PPB Sticker Photo":
                        if ("business_correspondent".equalsIgnoreCase(getArguments().getString("user_type"))) {
                            if (!entry.getValue().equalsIgnoreCase("true")) {
                                setPaytmPaymentBankStickerPhotoLayout();
                            }
                        }
                        break;
                    case "Compliance Poster Photo":
                        if ("business_correspondent".equalsIgnoreCase(getArguments().getString("user_type"))) {
                            if (!entry.getValue().equalsIgnoreCase("true")) {
                                setCompliancePosterPhotoLayout();
                            }
                        }
                        break;
                    case "Reseller Merchandise Photo":
                        // The user type is compared with the string Utils.getSolutionFromList
                        // returns for 3, not with a literal.
                        if (Utils.getSolutionFromList(getActivity(), 3).equalsIgnoreCase(getArguments().getString("user_type"))) {
                            if (!entry.getValue().equalsIgnoreCase("true")) {
                                setResellerMerchandisePhotoLayout();
                            }
                        }
                        break;
                    case "Reseller Sticker Photo":
                        if ("reseller".equalsIgnoreCase(getArguments().getString("user_type"))) {
                            if (!entry.getValue().equalsIgnoreCase("true")) {
                                setResellerStickerPhotoLayout();
                            }
                        }
                        break;
                    case "Reseller Poster Photo":
                        if ("reseller".equalsIgnoreCase(getArguments().getString("user_type"))) {
                            if (!entry.getValue().equalsIgnoreCase("true")) {
                                setResellerPosterPhotoLayout();
                            }
                        }
                        break;
                    case "Agent Photo":
                        // The agent photo slot is built for both business correspondents and
                        // resellers.
                        if ("business_correspondent".equalsIgnoreCase(getArguments().getString("user_type"))) {
                            if (!entry.getValue().equalsIgnoreCase("true")) {
                                setAgentPhotoLayout();
                            }
                        } else if ("reseller".equalsIgnoreCase(getArguments().getString("user_type"))) {
                            if (!entry.getValue().equalsIgnoreCase("true")) {
                                setAgentPhotoLayout();
                            }
                        }
                        break;
                    case "QR Sticker 2":
                        if ("p2p_merchant".equalsIgnoreCase(getArguments().getString("user_type"))) {
                            if (!entry.getValue().equalsIgnoreCase("true")) {
                                setQRPhoto2Layout();
                            }
                        } else if ("p2p_100k".equalsIgnoreCase(getArguments().getString("user_type"))) {
                            if (!entry.getValue().equalsIgnoreCase("true")) {
                                setQRPhoto2Layout();
                            }
                        }
                        break;
                    case "QR Sticker 1":
                        if ("p2p_merchant".equalsIgnoreCase(getArguments().getString("user_type"))) {
                            if (!entry.getValue().equalsIgnoreCase("true")) {
                                setQRPhoto1Layout();
                            }
                        } else if ("p2p_100k".equalsIgnoreCase(getArguments().getString("user_type"))) {
                            if (!entry.getValue().equalsIgnoreCase("true")) {
                                setQRPhoto1Layout();
                            }
                        }
                        break;
                    case "QR Sticker":
                        if ("p2p_merchant".equalsIgnoreCase(getArguments().getString("user_type"))) {
                            if (!entry.getValue().equalsIgnoreCase("true")) {
                                setQRPhotoLayout();
                            }
                        } else if ("p2p_100k".equalsIgnoreCase(getArguments().getString("user_type"))) {
                            if (!entry.getValue().equalsIgnoreCase("true")) {
                                setQRPhotoLayout();
                            }
                        }
                        break;

                    case "Paytm Accepted Here Sticker 2":
                        if ("p2p_merchant".equalsIgnoreCase(getArguments().getString("user_type"))) {
                            if (!entry.getValue().equalsIgnoreCase("true")) {
                                setPaytmAcceptedPhoto2Layout();
                            }
                        } else if ("p2p_100k".equalsIgnoreCase(getArguments().getString("user_type"))) {
                            if (!entry.getValue().equalsIgnoreCase("true")) {
                                setPaytmAcceptedPhoto2Layout();
                            }
                        }
                        break;

                    case "Paytm Accepted Here Sticker 1":
                        if ("p2p_merchant".equalsIgnoreCase(getArguments().getString("user_type"))) {
                            if (!entry.getValue().equalsIgnoreCase("true")) {
                                setPaytmAcceptedPhoto1Layout();
                            }
                        } else if ("p2p_100k".equalsIgnoreCase(getArguments().getString("user_type"))) {
                            if (!entry.getValue().equalsIgnoreCase("true")) {
                                setPaytmAcceptedPhoto1Layout();
                            }
                        }
                        break;

                    case "Paytm Accepted Here Sticker":
                        if ("p2p_merchant".equalsIgnoreCase(getArguments().getString("user_type"))) {
                            if (!entry.getValue().equalsIgnoreCase("true")) {
                                setPaytmAcceptedPhotoLayout();
                            }
                        } else if ("p2p_100k".equalsIgnoreCase(getArguments().getString("user_type"))) {
                            if (!entry.getValue().equalsIgnoreCase("true")) {
                                setPaytmAcceptedPhotoLayout();
                            }
                        }
                        break;
                    case "VehicleInsurancePhoto":
                    case "PollutionPhoto":
                    case "VehicleRCPhoto":
                        // All three vehicle document keys lead to one transport document slot,
                        // whose dropdown chooses which of the three names is submitted.
                        if ("p2p_100k".equalsIgnoreCase(getArguments().getString("user_type")) && "transport".equalsIgnoreCase(getArguments().getString("category"))) {
                            if (!entry.getValue().equalsIgnoreCase("true") && !vehicleDocumentAdded) {
                                setVehicleDocumentPhotoLayout();
                                setTransportDocumentDropDown();
                                mTransportDocumentDropDownLayout.setVisibility(View.VISIBLE);
                                vehicleDocumentAdded = true;
                            }
                        }
                        break;
                    case "Vehicle Photo 2":
                        if ("p2p_merchant".equalsIgnoreCase(getArguments().getString("user_type"))) {
                            if ("transport".equalsIgnoreCase(getArguments().getString("category"))) {
                                if (!entry.getValue().equalsIgnoreCase("true")) {
                                    setVehicle1PhotoLayout();
                                }
                            }
                        } else if ("p2p_100k".equalsIgnoreCase(getArguments().getString("user_type"))) {
                            if ("transport".equalsIgnoreCase(getArguments().getString("category"))) {
                                if (!entry.getValue().equalsIgnoreCase("true")) {
                                    setVehicle1PhotoLayout();
                                }
                            }
                        }
                        break;
                    case "Vehicle Photo 1":
                        if ("p2p_merchant".equalsIgnoreCase(getArguments().getString("user_type"))) {
                            if ("transport".equalsIgnoreCase(getArguments().getString("category"))) {
                                if (!entry.getValue().equalsIgnoreCase("true")) {
                                    setVehiclePhotoLayout();
                                }
                            }
                        } else if ("p2p_100k".equalsIgnoreCase(getArguments().getString("user_type"))) {
                            if ("transport".equalsIgnoreCase(getArguments().getString("category"))) {
                                if (!entry.getValue().equalsIgnoreCase("true")) {
                                    setVehiclePhotoLayout();
                                }
                            }
                        }
                        break;
                    case "Company Activity Proof":
                    case "Company Activity Proof 2":
                        // Either activity-proof key builds both dropdowns.
                        if ("current_account".equalsIgnoreCase(getArguments().getString("user_type")) && "Proprietorship".equalsIgnoreCase(mMerchantBasicBeanData.getmMerchantEntity())) {
                            if (!entry.getValue().equalsIgnoreCase("true")) {
                                setmActivityProofDropDown();
                                setmActivityProofSecondDropDown();
                            }
                        }
                        break;
                    case "BODeclaration":
                        if ("current_account".equalsIgnoreCase(getArguments().getString("user_type")) && ("Partnership".equalsIgnoreCase(mMerchantBasicBeanData.getmMerchantEntity()) || "Public Limited".equalsIgnoreCase(mMerchantBasicBeanData.getmMerchantEntity()) || "Private Limited".equalsIgnoreCase(mMerchantBasicBeanData.getmMerchantEntity()))) {
                            if (!entry.getValue().equalsIgnoreCase("true")) {
                                setmBoDeclarationTemplatePhoto();
                            }
                        }
                        break;
                    case "PartnerLetter":
                        if ("current_account".equalsIgnoreCase(getArguments().getString("user_type")) && "Partnership".equalsIgnoreCase(mMerchantBasicBeanData.getmMerchantEntity())) {
                            if (!entry.getValue().equalsIgnoreCase("true")) {
                                setmBoardResolutionPhotoForPartnershipFirm();
                            }
                        }
                        break;

                }
            }
            // For p2p_100k transport, a map without any of the three vehicle document keys still
            // gets the transport document slot and dropdown. If the keys are present and all
            // "true", neither this block nor the switch builds them.
            if ("p2p_100k".equalsIgnoreCase(getArguments().getString("user_type")) &&
                    "transport".equalsIgnoreCase(getArguments().getString("category"))) {
                if (!hashMap.containsKey("VehicleRCPhoto") && !hashMap.containsKey("VehicleInsurancePhoto") && !hashMap.containsKey("PollutionPhoto")) {
                    setVehicleDocumentPhotoLayout();
                    setTransportDocumentDropDown();
                    mTransportDocumentDropDownLayout.setVisibility(View.VISIBLE);
                }

            }
        } else if ("current_account".equalsIgnoreCase(getArguments().getString("user_type"))) {
            // No status map: current account asks the server (see showImageForCurrentAccount), and
            // the other user types get their full default slot set.
            showImageForCurrentAccount();
        } else if ("reseller".equalsIgnoreCase(getArguments().getString("user_type"))) {
            // Resellers get the agent photo on the Mobile solution, otherwise the sticker and
            // poster slots.
            if ("Mobile".equalsIgnoreCase(getArguments().getString("solutionTypeLevel2")))
                setAgentPhotoLayout();
            else {
                setResellerStickerPhotoLayout();
                setResellerPosterPhotoLayout();
            }
        } else if ("p2p_merchant".equalsIgnoreCase(getArguments().getString("user_type"))) {
            // p2p_merchant: three QR and three accepted-here sticker slots, then vehicle photos
            // and number plate for transport, or the shop front otherwise.
            setQRPhotoLayout();
            setQRPhoto1Layout();
            setQRPhoto2Layout();
            setPaytmAcceptedPhotoLayout();
            setPaytmAcceptedPhoto1Layout();
            setPaytmAcceptedPhoto2Layout();
            if ("transport".equalsIgnoreCase(getArguments().getString("category"))) {
                setVehiclePhotoLayout();
                setVehicle1PhotoLayout();
                setVehicleNoPlatePhotoLayout();
            } else
                setShopFrontPhotoLayout();
        } else if ("p2p_100k".equalsIgnoreCase(getArguments().getString("user_type"))) {
            // p2p_100k: like p2p_merchant, plus the cheque slot when the name match is not true.
            // For transport it also builds the document dropdown and slot; the dropdown's listener
            // uses the slot, which is built right after and before any selection event is
            // delivered.
            setQRPhotoLayout();
            setQRPhoto1Layout();
            setQRPhoto2Layout();
            setPaytmAcceptedPhotoLayout();
            setPaytmAcceptedPhoto1Layout();
            setPaytmAcceptedPhoto2Layout();
            if (!checkChecqueCancelling()) {
                setCancelChequePhotoLayout();
            }
            if ("transport".equalsIgnoreCase(getArguments().getString("category"))) {
                setVehiclePhotoLayout();
                setVehicle1PhotoLayout();
                setVehicleNoPlatePhotoLayout();
                setTransportDocumentDropDown();
                setVehicleDocumentPhotoLayout();
            } else {
                setShopFrontPhotoLayout();
            }

        } else if ("cash_point_sign_up".equalsIgnoreCase(getArguments().getString("user_type"))) {
            // Cash point: the required merchandise slot and two optional ones, then vehicle or
            // shop front slots.
            setmCashPointMerchandiseLayout();
            setmCashPointMerchandiseoptional1Layout();
            setmCashPointMerchandiseoptiona2Layout();
            if ("transport".equalsIgnoreCase(getArguments().getString("category"))) {
                setVehiclePhotoLayout();
                setVehicle1PhotoLayout();
                setVehicleNoPlatePhotoLayout();
            } else
                setShopFrontPhotoLayout();
        } else if ("reseller_merchant".equalsIgnoreCase(getArguments().getString("user_type"))) {
            // Reseller merchant: the merchandise slot, then vehicle or shop front slots.
            setResellerMerchandisePhotoLayout();
            if ("transport".equalsIgnoreCase(getArguments().getString("category"))) {
                setVehiclePhotoLayout();
                setVehicle1PhotoLayout();
                setVehicleNoPlatePhotoLayout();
            } else
                setShopFrontPhotoLayout();
        } else if ("business_correspondent".equalsIgnoreCase(getArguments().getString("user_type"))) {
            // Business correspondent: the agent photo on Mobile, otherwise compliance poster,
            // product poster, bank sticker and shop front.
            if ("Mobile".equalsIgnoreCase(getArguments().getString("solutionTypeLevel2")))
                setAgentPhotoLayout();
            else {
                setCompliancePosterPhotoLayout();
                setProductPosterPhotoLayout();
                setPaytmPaymentBankStickerPhotoLayout();
                setShopFrontPhotoLayout();
            }
        } else if ("banking_merchant".equalsIgnoreCase(getArguments().getString("user_type"))) {
            // Banking merchant: the outlet merchandise slot, then vehicle or shop front slots.
            setBankingOutletMerchandisePhoto();
            if ("transport".equalsIgnoreCase(getArguments().getString("category"))) {
                setVehiclePhotoLayout();
                setVehicle1PhotoLayout();
                setVehicleNoPlatePhotoLayout();
            } else
                setShopFrontPhotoLayout();
        }
    }

    public void showImageForCurrentAccount() {
        // Starts the current-account chain: marks the call as coming from current account in
        // Utils, then fetches the lead. The MerchantModel reply triggers getMerchantImageStatus,
        // and that reply builds the radio groups and slots.
        Utils.setCalledFromCA(true);
        getMerchantData();

    }

    public void getDocumentType() {
        // Shows the please-wait dialog and requests the document types of the merchant entity. The
        // reply is the DocumentTypeModel case of OnEvent, which closes the dialog.
        showProgressDialog(false);
        GoldenGateVolley.getRequestQueue(getContext()).add(RequestCreator.getInstance().getDocumentType(getContext(), "current_account", mMerchantBasicBeanData.getmMerchantEntity()));
    }

    public boolean checkChecqueCancelling() {
        // True only when the jsonString argument holds pennyDropDetails.nameMatchStatus equal to
        // true. optString returns the nested object as text, which is then parsed again. When the
        // key is missing optString returns "", that parse throws, and the result stays false.
        // Example: {"pennyDropDetails":{"nameMatchStatus":true}} gives true;
        // {"pennyDropDetails":{}} gives false.
        boolean flag = false;
        try {
            JSONObject jsonObject = new JSONObject(getArguments().getString("jsonString"));
            JSONObject object = new JSONObject(jsonObject.optString("pennyDropDetails"));
            // optBoolean is false for a missing or non-boolean value, so getBoolean runs only when
            // the value is already true.
            if (object.optBoolean("nameMatchStatus")) {
                flag = object.getBoolean("nameMatchStatus");
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return flag;
    }

    private void makeSpnableString(String welcomeMsg, TextView agreeTncTextView, String clickableStr, final String benificiaryId) {
        // Makes the first occurrence of clickableStr inside welcomeMsg tappable, without an
        // underline; a tap calls requestForFetchTnc with benificiaryId. LinkMovementMethod is what
        // lets a ClickableSpan in a TextView receive taps.
        SpannableString ss = new SpannableString(welcomeMsg);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                requestForFetchTnc(benificiaryId);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        };
        ss.setSpan(clickableSpan, welcomeMsg.indexOf(clickableStr),
                welcomeMsg.indexOf(clickableStr) + clickableStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        agreeTncTextView.setText(ss);
        agreeTncTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void requestForFetchTnc(String benificiaryId) {
        // Requests the checklist page under the loading_data dialog. The URL comes back as a
        // FetchBenificiarySignUpModel in OnEvent.
        if (Utils.isNetworkAvailable(getContext())) {
            showProgressDialog(true);
            GoldenGateVolley.getRequestQueue(getContext())
                    .add(RequestCreator.getInstance()
                            .fetchBenificiaryForNewSignUpAgentRequest(getContext(),
                                    benificiaryId));
        } else {
            CustomDialog.showAlert(getContext(), getString(R.string.error),
                    getString(R.string.network_error));
        }
    }

    private void openDialogActivity() {

        // Collects the labels of current-account documents whose radio group is visible and set to
        // capture later or left empty. The create-merchant request is sent only when that list is
        // empty, and Next stays disabled until OnEvent handles the reply. Example: MOA on capture
        // later adds the MOA slot's label, and nothing is sent. Each label comes from the slot
        // built together with its radio group, so the slot exists whenever the group does.
        pendingDocumentNames.clear();
        if (mMOAPhotoUploadRbLayout.getVisibility() == View.VISIBLE && mMOAPhotoUploadRb != null &&
                getString(R.string.capture_later).equalsIgnoreCase(mMOAPhotoUploadRb.getSelectedValue())) {

            pendingDocumentNames.add(mMemorandumOfAssociationPhotoIv.getText());
        } else if (mMOAPhotoUploadRbLayout.getVisibility() == View.VISIBLE && mMOAPhotoUploadRb != null &&
                "".equalsIgnoreCase(mMOAPhotoUploadRb.getSelectedValue())) {

            pendingDocumentNames.add(mMemorandumOfAssociationPhotoIv.getText());
        }

        if (mAOAPhotoUploadRbLayout.getVisibility() == View.VISIBLE && mAOAPhotoUploadRb != null &&
                getString(R.string.capture_later).equalsIgnoreCase(mAOAPhotoUploadRb.getSelectedValue())) {

            pendingDocumentNames.add(mArticlesOfAssociationPhotoIv.getText());
        } else if (mAOAPhotoUploadRbLayout.getVisibility() == View.VISIBLE && mAOAPhotoUploadRb != null &&
                "".equalsIgnoreCase(mAOAPhotoUploadRb.getSelectedValue())) {

            pendingDocumentNames.add(mArticlesOfAssociationPhotoIv.getText());
        }

        if (mBoardResolutionPhotoUploadRbLayout.getVisibility() == View.VISIBLE && mBoardResolutionPhotoUploadRb != null &&
                getString(R.string.capture_later).equalsIgnoreCase(mBoardResolutionPhotoUploadRb.getSelectedValue())) {

            pendingDocumentNames.add(mBoardResolutionPhotoIv.getText());
        } else if (mBoardResolutionPhotoUploadRbLayout.getVisibility() == View.VISIBLE && mBoardResolutionPhotoUploadRb != null &&
                "".equalsIgnoreCase(mBoardResolutionPhotoUploadRb.getSelectedValue())) {

            pendingDocumentNames.add(mBoardResolutionPhotoIv.getText());
        }

        if (mBODECPhotoUploadRbLayout.getVisibility() == View.VISIBLE && mBODECPhotoUploadRb != null &&
                getString(R.string.capture_later).equalsIgnoreCase(mBODECPhotoUploadRb.getSelectedValue())) {

            pendingDocumentNames.add(mBoDeclarationTemplatePhotoIv.getText());
        } else if (mBODECPhotoUploadRbLayout.getVisibility() == View.VISIBLE && mBODECPhotoUploadRb != null &&
                "".equalsIgnoreCase(mBODECPhotoUploadRb.getSelectedValue())) {

            pendingDocumentNames.add(mBoDeclarationTemplatePhotoIv.getText());
        }

        if (mTransactingUserUemplatePhotoRbLayout.getVisibility() == View.VISIBLE && mTransactingUserUemplatePhotoRb != null &&
                getString(R.string.capture_later).equalsIgnoreCase(mTransactingUserUemplatePhotoRb.getSelectedValue())) {

            pendingDocumentNames.add(mTransactingUserUemplatePhotoIv.getText());
        } else if (mTransactingUserUemplatePhotoRbLayout.getVisibility() == View.VISIBLE && mTransactingUserUemplatePhotoRb != null &&
                "".equalsIgnoreCase(mTransactingUserUemplatePhotoRb.getSelectedValue())) {

            pendingDocumentNames.add(mTransactingUserUemplatePhotoIv.getText());
        }

        if (mRegistrationCertificateRbLayout.getVisibility() == View.VISIBLE && mRegistrationCertificateRb != null &&
                getString(R.string.capture_later).equalsIgnoreCase(mRegistrationCertificateRb.getSelectedValue())) {

            pendingDocumentNames.add(mRegistrationCertificatePhotoIv.getText());
        } else if (mRegistrationCertificateRbLayout.getVisibility() == View.VISIBLE && mRegistrationCertificateRb != null &&
                "".equalsIgnoreCase(mRegistrationCertificateRb.getSelectedValue())) {

            pendingDocumentNames.add(mRegistrationCertificatePhotoIv.getText());
        }

        if (pendingDocumentNames == null || pendingDocumentNames.size() == 0) {
            showProgressDialog(false);
            mBtnNext.setEnabled(false);
            mBtnNext.setClickable(false);
            GoldenGateVolley.getRequestQueue(getContext()).add(RequestCreator.getInstance().createMerchantRequest(
                    getContext(), getMerchantFormData(getJsonString()),
                    getArguments().getString("merchant_id"), getArguments().getString("entityType"),

                    getArguments().getString("user_type")));
        }

    }


    private String getLeadId() {
        // Re-parses the jsonString argument on every call and returns its lead_id, or "" when the
        // key is absent. If the argument is empty or not JSON, the field's previous value is
        // returned, which starts as "".
        if(!TextUtils.isEmpty(getArguments().getString("jsonString"))) {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(getArguments().getString("jsonString"));
                leadId = jsonObject.optString("lead_id");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return leadId;
    }

    private void setTransportDocumentDropDown() {

        // Builds the mandatory transport document spinner from transport_document_type_array. Each
        // selection shows the document layout, relabels the title and the slot with the chosen
        // name, and sets the slot's docType from the index through convertIntoKeysWithPosition.
        // The slot field must exist before the first selection event.
        mTransportDocumentDropDownLayout.setVisibility(View.VISIBLE);
        mTransportDocumentSpinner = new DynamicSpinnerLayout(getActivity());
        mTransportDocumentSpinner.setMandatory(true);
        mTransportDocumentSpinner.setTitle(getActivity().getResources().getString(R.string.document_type));
        Spinner spinner = mTransportDocumentSpinner.getSpinner();
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getActivity(),
                R.array.transport_document_type_array, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.select_dialog_singlechoice);
        spinner.setAdapter(adapter);
        mTransportDocumentDropDownLayout.addView(mTransportDocumentSpinner);

        mTransportDocumentSpinner.getSpinner().setOnItemSelectedListener(
                new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        mTransportDocumentLayout.setVisibility(View.VISIBLE);

                        mTransportDocumentPhotoIv.onSelectionChanged();
                        mTransportDocumentPhotoIv.setText("Transport Document Photo");

                        mTransportDocumentTv.setText(mTransportDocumentSpinner.getSelectedName());
                        mTransportDocumentPhotoIv.setText(mTransportDocumentSpinner.getSelectedName());
                        // Index 1, for example, submits VehicleInsurancePhoto; an index above 2
                        // gives "".
                        mTransportDocumentPhotoIv.setmSubmissionKeyValue(convertIntoKeysWithPosition(mTransportDocumentSpinner.getSelectedIndex()));
                        mTransportDocumentPhotoIv.setErrorText("");

                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                }
        );
    }



    private String getImagesName() {
        // Comma-separated document names for the image-status request. PUBLIC_LIMITED gives
        // MOA,AOA,BoardResolution; PRIVATE_LIMITED adds BODeclaration before BoardResolution;
        // Partnership gives TUSDD,BODeclaration,RegistrationCertificate. Any other entityType
        // gives an empty string. OnEvent checks these same names in the status reply.
        StringBuilder imageKeys = new StringBuilder();
        if ("PUBLIC_LIMITED".equalsIgnoreCase(getArguments().getString("entityType"))) {
            imageKeys.append("MOA");
            imageKeys.append(",");
            imageKeys.append("AOA");
            imageKeys.append(",");
            imageKeys.append("BoardResolution");

        } else if ("PRIVATE_LIMITED".equalsIgnoreCase(getArguments().getString("entityType"))) {
            imageKeys.append("MOA");
            imageKeys.append(",");
            imageKeys.append("AOA");
            imageKeys.append(",");
            imageKeys.append("BODeclaration");
            imageKeys.append(",");
            imageKeys.append("BoardResolution");
        } else if ("Partnership".equalsIgnoreCase(getArguments().getString("entityType"))) {
            imageKeys.append("TUSDD");
            imageKeys.append(",");
            imageKeys.append("BODeclaration");
            imageKeys.append(",");
            imageKeys.append("RegistrationCertificate");
        }

        return imageKeys.toString();
    }

    private void getMerchantImageStatus() {

        // Sends the document-status request with the names from getImagesName, the lead id and the
        // KYB business id from businessProfileModel, under the separate image-status dialog.
        // Without network an error is shown and the current-account slots are never built.
        boolean isNetworkAvailable = Utils.isNetworkAvailable(getActivity());
        if (isNetworkAvailable) {

            showProgressDialogForImagestatus(false);
            GoldenGateVolley.getRequestQueue(getContext()).add(RequestCreator.getInstance().getMerchantImageStatusWithLeadId(
                    getContext(), getArguments().getString("merchant_id"), getImagesName(),

                    getArguments().getString("entityType"), getArguments().getString("user_type"),
                    getLeadId(),businessProfileModel.getBusinessSRO().getKybBusinessId()));

        } else {
            CustomDialog.showAlert(getActivity(),
                    getString(R.string.error), getString(R.string.network_error));
            CustomDialog.disableDialog();
        }
    }




    private void getMerchantData() {

        // Fetches the current-account lead under the loading_data dialog; the reply arrives as a
        // MerchantModel in OnEvent, and the last argument is sent as an empty string.
        boolean isNetworkAvailable = Utils.isNetworkAvailable(getActivity());
        if (isNetworkAvailable) {

            showProgressDialog(true);
            GoldenGateVolley.getRequestQueue(getContext()).add(RequestCreator.getInstance().getMerchantCaLead(

                    getContext(), getArguments().getString("merchant_id"),
                    getArguments().getString("entityType"), getArguments().getString("user_type"),  getLeadId(),

                    ""));
        } else {
            CustomDialog.showAlert(getActivity(),
                    getString(R.string.error), getString(R.string.network_error));
            CustomDialog.disableDialog();
        }
    }



    private boolean checkImageStatus(String oldPhotoTitleValue) {
        // Looks up a document name ignoring case and stops at the first match. It returns true
        // only when that entry's value is "true", ignoring case. A missing name gives false, so
        // the document is offered for capture. Example: {moa: "TRUE"} makes MOA true.
        boolean result=false;
        for (Map.Entry<String, String> entry : documentToStatus.entrySet()) {
            String name = entry.getKey();
            String value = entry.getValue();
            if(oldPhotoTitleValue.equalsIgnoreCase(name)){
                if(value.equalsIgnoreCase("true")){
                    result=true;
                }
                break;
            }
        }
        return result;
    }

    private void checkErrorInGetApiForSolution() {
        // Joins the rejected fields into text, one "* name" line plus one " Rejection Reason :
        // reason" line per field. For example, {MOA: unclear} gives "* MOA\n Rejection Reason :
        // unclear\n". Nothing is shown when there are no rejected fields.
        String errorString = "";
        if(Utils.getRejectedFields()!=null){
            for (Map.Entry<String, String> entry : Utils.getRejectedFields().entrySet()) {
                errorString = errorString + "* " +entry.getKey() + "\n Rejection Reason : " +entry.getValue() + "\n";
            }
        }
        if(!TextUtils.isEmpty(errorString))
        setError(errorString);
    }

    private void setError(String error) {
        // Shows non-empty text in the rejection view and keeps it in rejectionReason; empty text
        // hides and clears the view.
        if (!TextUtils.isEmpty(error)) {
            mErrorTextView.setVisibility(View.VISIBLE);
            mErrorTextView.setText(error);
            rejectionReason = error;
        } else {
            mErrorTextView.setVisibility(View.GONE);
            mErrorTextView.setText("");
        }
    }

    private void openProfileFragment() {
        // Opens CompanyOnboardingProfileFragment with the lead and KYB ids from the business
        // profile. It adds the transaction to the back stack under the class name, commits even if
        // state has been saved, and leaves the bus so the next screen's replies do not reach this
        // one.
        FragmentManager fragmentManager=getActivity().getSupportFragmentManager();
        FragmentTransaction fragmentTransaction=fragmentManager.beginTransaction();
        fragmentTransaction.addToBackStack(CompanyOnboardingProfileFragment.class.getSimpleName());

        CompanyOnboardingProfileFragment formatFragment =
                CompanyOnboardingProfileFragment.newInstance(
                        getArguments().getString("merchant_id"),
                        getArguments().getString("user_mobile"),
                        false, getArguments().getString("merchant_id"),
                        businessProfileModel.getBusinessSRO().getLeadId(),
                        businessProfileModel.getBusinessSRO().getKybBusinessId());
        fragmentTransaction.replace(R.id.frame_root_container, formatFragment).commitAllowingStateLoss();
        if (mEventBus!=null){
            mEventBus.unregister(this);
        }

    }


    private void setMOARadioButton() {
        // Builds the MOA capture choice with ids 101 and 102. It has two options from
        // mImagesUploadRbTitle and starts at capture later with setSelected(false). The listener
        // hides the MOA layout and title for capture later or any unknown value and shows them for
        // capture now. The MOA photo therefore counts for upload and validation only after capture
        // now is picked.
        mMOAUploadRbId.add(101);
        mMOAUploadRbId.add(102);

        mMOAPhotoUploadRb = new DynamicRadioButton(getActivity(),
                2, mImagesUploadRbTitle,
                mMOAUploadRbId, true);
        mMOAPhotoUploadRb.setSelectedValue(getResources().getString(R.string.capture_later));
        mMOAPhotoUploadRb.setMandatory(true);
        mMOAPhotoUploadRb.setSelected(false);
        mMOAPhotoUploadRb.setmButtonCount(2);

        mMOAPhotoUploadRb.setTitle(getResources().getString(R.string.memorandum_of_association));
        // LinearLayout.HORIZONTAL is 0, so this matches the groups below that pass 0 directly.
        mMOAPhotoUploadRb.setRadioGroupOrientation(LinearLayout.HORIZONTAL);
        mMOAPhotoUploadRbLayout.addView(mMOAPhotoUploadRb);
        mMOAPhotoUploadRb.getRadioGroup().setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {

                mMOAPhotoUploadRb.setSelected(true);

                mMOAPhotoUploadRb.setErrorText("");
                if (mMOAPhotoUploadRb.getSelectedValue().equalsIgnoreCase(getResources().getString(R.string.capture_later))) {
                    mMemorandumOfAssociationPhotoLayout.setVisibility(View.GONE);
                    memorandum_of_association_photo_tv.setVisibility(View.GONE);
                } else if(mMOAPhotoUploadRb.getSelectedValue().equalsIgnoreCase(getResources().getString(R.string.capture_now))) {
                    memorandum_of_association_photo_tv.setVisibility(View.VISIBLE);
                    mMemorandumOfAssociationPhotoLayout.setVisibility(View.VISIBLE);
                }
                else {
                    mMemorandumOfAssociationPhotoLayout.setVisibility(View.GONE);
                    memorandum_of_association_photo_tv.setVisibility(View.GONE);
                }
            }
        });
    }

    private void setAOARadioButton() {
        // AOA choice with ids 103 and 104; it shows and hides the articles layout and title the
        // same way.
        mAOAUploadRbId.add(103);
        mAOAUploadRbId.add(104);

        mAOAPhotoUploadRb = new DynamicRadioButton(getActivity(),
                2, mImagesUploadRbTitle,
                mAOAUploadRbId, true);
        mAOAPhotoUploadRb.setSelectedValue(getResources().getString(R.string.capture_later));
        mAOAPhotoUploadRb.setMandatory(true);
        mAOAPhotoUploadRb.setSelected(false);
        mAOAPhotoUploadRb.setmButtonCount(2);

        mAOAPhotoUploadRb.setTitle(getResources().getString(R.string.articles_of_association));
        mAOAPhotoUploadRb.setRadioGroupOrientation(LinearLayout.HORIZONTAL);
        mAOAPhotoUploadRbLayout.addView(mAOAPhotoUploadRb);
        mAOAPhotoUploadRb.getRadioGroup().setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {

                mAOAPhotoUploadRb.setSelected(true);

                mAOAPhotoUploadRb.setErrorText("");
                if (mAOAPhotoUploadRb.getSelectedValue().equalsIgnoreCase(getResources().getString(R.string.capture_later))) {
                    mArticlesOfAssociationPhotoLayout.setVisibility(View.GONE);
                    articles_of_association_photo_tv.setVisibility(View.GONE);
                } else if(mAOAPhotoUploadRb.getSelectedValue().equalsIgnoreCase(getResources().getString(R.string.capture_now))) {
                    articles_of_association_photo_tv.setVisibility(View.VISIBLE);
                    mArticlesOfAssociationPhotoLayout.setVisibility(View.VISIBLE);
                }
                else {
                    mArticlesOfAssociationPhotoLayout.setVisibility(View.GONE);
                    articles_of_association_photo_tv.setVisibility(View.GONE);
                }
            }
        });
    }


    private void setCOIRadioButton() {
        // Company proof choice with ids 105 and 106; it toggles the company proof layout and
        // title.
        mCOIUploadRbId.add(105);
        mCOIUploadRbId.add(106);
        mCOIPhotoUploadRb = new DynamicRadioButton(getActivity(), 2, mImagesUploadRbTitle, mCOIUploadRbId, true);
        mCOIPhotoUploadRb.setSelectedValue(getResources().getString(R.string.capture_later));
        mCOIPhotoUploadRb.setMandatory(true);
        mCOIPhotoUploadRb.setSelected(false);
        mCOIPhotoUploadRb.setmButtonCount(2);
        mCOIPhotoUploadRb.setTitle(getResources().getString(R.string.company_proof));
        mCOIPhotoUploadRb.setRadioGroupOrientation(0);
        mCOIPhotoUploadRbLayout.addView(mCOIPhotoUploadRb);

        mCOIPhotoUploadRb.getRadioGroup().setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                mCOIPhotoUploadRb.setSelected(true);
                mCOIPhotoUploadRb.setErrorText("");
                if(mCOIPhotoUploadRb.getSelectedValue().equalsIgnoreCase(getResources().getString(R.string.capture_later))){
                    mCompanyProofPhotoLayout.setVisibility(View.GONE);
                    company_proof_tv.setVisibility(View.GONE);
                }else if(mCOIPhotoUploadRb.getSelectedValue().equalsIgnoreCase(getResources().getString(R.string.capture_now))){
                    mCompanyProofPhotoLayout.setVisibility(View.VISIBLE);
                    company_proof_tv.setVisibility(View.VISIBLE);
                }else{
                    mCompanyProofPhotoLayout.setVisibility(View.GONE);
                    company_proof_tv.setVisibility(View.GONE);
                }
            }
        });
    }

    private void setAuthSigRadioButton() {
        // Authorised signatory choice with ids 107 and 108; it toggles the signatory layout and
        // title.
        mAuthUploadRbId.add(107);
        mAuthUploadRbId.add(108);
        mAuthSigPhotoUploadRb = new DynamicRadioButton(getActivity(), 2, mImagesUploadRbTitle, mAuthUploadRbId, true);
        mAuthSigPhotoUploadRb.setSelectedValue(getResources().getString(R.string.capture_later));
        mAuthSigPhotoUploadRb.setMandatory(true);
        mAuthSigPhotoUploadRb.setSelected(false);
        mAuthSigPhotoUploadRb.setmButtonCount(2);
        mAuthSigPhotoUploadRb.setTitle(getResources().getString(R.string.authorised_signatory_document));
        mAuthSigPhotoUploadRb.setRadioGroupOrientation(0);
        mAuthSigPhotoUploadRbLayout.addView(mAuthSigPhotoUploadRb);


        mAuthSigPhotoUploadRb.getRadioGroup().setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                mAuthSigPhotoUploadRb.setSelected(true);
                mAuthSigPhotoUploadRb.setErrorText("");
                if(mAuthSigPhotoUploadRb.getSelectedValue().equalsIgnoreCase(getResources().getString(R.string.capture_later))){
                    mAuthSignatoryPhotoLayout.setVisibility(View.GONE);
                    mAuthSignatoryPhotoTv.setVisibility(View.GONE);
                }else if(mAuthSigPhotoUploadRb.getSelectedValue().equalsIgnoreCase(getResources().getString(R.string.capture_now))){
                    mAuthSignatoryPhotoLayout.setVisibility(View.VISIBLE);
                    mAuthSignatoryPhotoTv.setVisibility(View.VISIBLE);
                }else{
                    mAuthSignatoryPhotoLayout.setVisibility(View.GONE);
                    mAuthSignatoryPhotoTv.setVisibility(View.GONE);
                }
            }
        });

    }

    private void setBORRadioButton() {
        // Board resolution choice with ids 109 and 110; it toggles the board resolution layout and
        // title.
        mBORUploadRbId.add(109);
        mBORUploadRbId.add(110);
        mBoardResolutionPhotoUploadRb = new DynamicRadioButton(getActivity(), 2, mImagesUploadRbTitle, mBORUploadRbId, true);
        mBoardResolutionPhotoUploadRb.setSelectedValue(getResources().getString(R.string.capture_later));
        mBoardResolutionPhotoUploadRb.setMandatory(true);
        mBoardResolutionPhotoUploadRb.setSelected(false);
        mBoardResolutionPhotoUploadRb.setmButtonCount(2);
        mBoardResolutionPhotoUploadRb.setTitle(getResources().getString(R.string.board_resolution));
        mBoardResolutionPhotoUploadRb.setRadioGroupOrientation(0);

        mBoardResolutionPhotoUploadRbLayout.addView(mBoardResolutionPhotoUploadRb);

        mBoardResolutionPhotoUploadRb.getRadioGroup().setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                mBoardResolutionPhotoUploadRb.setSelected(true);
                mBoardResolutionPhotoUploadRb.setErrorText("");
                if(mBoardResolutionPhotoUploadRb.getSelectedValue().equalsIgnoreCase(getResources().getString(R.string.capture_later))){
                    mBoardResolutionPhotoLayout.setVisibility(View.GONE);
                    board_resolution_photo_tv.setVisibility(View.GONE);
                }
                else if(mBoardResolutionPhotoUploadRb.getSelectedValue().equalsIgnoreCase(getResources().getString(R.string.capture_now))){
                    mBoardResolutionPhotoLayout.setVisibility(View.VISIBLE);
                    board_resolution_photo_tv.setVisibility(View.VISIBLE);
                }
                else{
                    mBoardResolutionPhotoLayout.setVisibility(View.GONE);
                    board_resolution_photo_tv.setVisibility(View.GONE);
                }
            }
        });
    }

    private void setBODRadioButton() {
        // BO declaration choice with ids 111 and 112; it toggles the declaration layout and title.
        mBODUploadRbId.add(111);
        mBODUploadRbId.add(112);
        mBODECPhotoUploadRb = new DynamicRadioButton(getActivity(), 2, mImagesUploadRbTitle, mBODUploadRbId, true);
        mBODECPhotoUploadRb.setSelectedValue(getResources().getString(R.string.capture_later));
        mBODECPhotoUploadRb.setMandatory(true);
        mBODECPhotoUploadRb.setSelected(false);
        mBODECPhotoUploadRb.setmButtonCount(2);
        mBODECPhotoUploadRb.setTitle(getResources().getString(R.string.bo_declaration_template));
        mBODECPhotoUploadRb.setRadioGroupOrientation(0);

        mBODECPhotoUploadRbLayout.addView(mBODECPhotoUploadRb);

        mBODECPhotoUploadRb.getRadioGroup().setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                mBODECPhotoUploadRb.setSelected(true);
                mBODECPhotoUploadRb.setErrorText("");
                if(mBODECPhotoUploadRb.getSelectedValue().equalsIgnoreCase(getResources().getString(R.string.capture_later))){
                    mBoDeclarationTemplatePhotoLayout.setVisibility(View.GONE);
                    bo_declaration_template_photo_tv.setVisibility(View.GONE);
                }else if(mBODECPhotoUploadRb.getSelectedValue().equalsIgnoreCase(getResources().getString(R.string.capture_now))){
                    mBoDeclarationTemplatePhotoLayout.setVisibility(View.VISIBLE);
                    bo_declaration_template_photo_tv.setVisibility(View.VISIBLE);
                }else{
                    mBoDeclarationTemplatePhotoLayout.setVisibility(View.GONE);
                    bo_declaration_template_photo_tv.setVisibility(View.GONE);
                }
            }
        });
    }

    private void setUserTemplateRadioButton() {
        // Transacting user template choice with ids 113 and 114, titled with the slabs definition
        // string.
        mUserTemplateRbId.add(113);
        mUserTemplateRbId.add(114);
        mTransactingUserUemplatePhotoRb = new DynamicRadioButton(getActivity(), 2, mImagesUploadRbTitle, mUserTemplateRbId, true);
        mTransactingUserUemplatePhotoRb.setSelectedValue(getResources().getString(R.string.capture_later));
        mTransactingUserUemplatePhotoRb.setMandatory(true);
        mTransactingUserUemplatePhotoRb.setSelected(false);
        mTransactingUserUemplatePhotoRb.setmButtonCount(2);
        mTransactingUserUemplatePhotoRb.setTitle(getResources().getString(R.string.slabs_definition_template));
        mTransactingUserUemplatePhotoRb.setRadioGroupOrientation(0);

        mTransactingUserUemplatePhotoRbLayout.addView(mTransactingUserUemplatePhotoRb);

        mTransactingUserUemplatePhotoRb.getRadioGroup().setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                mTransactingUserUemplatePhotoRb.setSelected(true);
                mTransactingUserUemplatePhotoRb.setErrorText("");
                if(mTransactingUserUemplatePhotoRb.getSelectedValue().equalsIgnoreCase(getResources().getString(R.string.capture_later))){
                    mTransactingUserUemplatePhotoLayout.setVisibility(View.GONE);
                    transacting_user_template_photo_tv.setVisibility(View.GONE);
                }else if(mTransactingUserUemplatePhotoRb.getSelectedValue().equalsIgnoreCase(getResources().getString(R.string.capture_now))){
                    mTransactingUserUemplatePhotoLayout.setVisibility(View.VISIBLE);
                    transacting_user_template_photo_tv.setVisibility(View.VISIBLE);
                }else{
                    mTransactingUserUemplatePhotoLayout.setVisibility(View.GONE);
                    transacting_user_template_photo_tv.setVisibility(View.GONE);
                }
            }
        });
    }

    private void setRegistrationCertificateRadioButton() {
        // Registration certificate choice with ids 202 and 203; capture now brings back the title
        // that OnEvent hid.
        mRegCertificateRbId.add(202);
        mRegCertificateRbId.add(203);
        mRegistrationCertificateRb = new DynamicRadioButton(getActivity(), 2, mImagesUploadRbTitle, mRegCertificateRbId, true);
        mRegistrationCertificateRb.setSelectedValue(getResources().getString(R.string.capture_later));
        mRegistrationCertificateRb.setMandatory(true);
        mRegistrationCertificateRb.setSelected(false);
        mRegistrationCertificateRb.setmButtonCount(2);
        mRegistrationCertificateRb.setTitle(getResources().getString(R.string.registration_certificate));
        mRegistrationCertificateRb.setRadioGroupOrientation(0);

        mRegistrationCertificateRbLayout.addView(mRegistrationCertificateRb);

        mRegistrationCertificateRb.getRadioGroup().setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                mRegistrationCertificateRb.setSelected(true);
                mRegistrationCertificateRb.setErrorText("");

                if(mRegistrationCertificateRb.getSelectedValue().equalsIgnoreCase(getResources().getString(R.string.capture_later))){
                mRegistrationCertificatePhotoLayout.setVisibility(View.GONE);
                    registration_certificate_photo_tv.setVisibility(View.GONE);
                }else if(mRegistrationCertificateRb.getSelectedValue().equalsIgnoreCase(getResources().getString(R.string.capture_now))){
                mRegistrationCertificatePhotoLayout.setVisibility(View.VISIBLE);
                    registration_certificate_photo_tv.setVisibility(View.VISIBLE);
                }
                else{
                    mRegistrationCertificatePhotoLayout.setVisibility(View.GONE);
                    registration_certificate_photo_tv.setVisibility(View.GONE);
                }
            }
        });
    }

    private String convertIntoKeysWithPosition(int i) {
        // Maps the transport spinner index to a docType: 0 is VehicleRCPhoto, 1
        // VehicleInsurancePhoto, 2 PollutionPhoto, and anything else "". The names and the spinner
        // entries are paired by position.
        String keyWholeName = "";
        if (i == 0) {
            keyWholeName = "VehicleRCPhoto";
        } else if (i == 1) {
            keyWholeName = "VehicleInsurancePhoto";
        } else if (i == 2) {
            keyWholeName = "PollutionPhoto";
        }
        return keyWholeName;
    }


    /**
     * Connection callbacks are empty. Location updates start only when a slot calls
     * setLocationRequest while the client is connected.
     */
    @Override
    public void onConnected(@Nullable Bundle bundle) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    /**
     * A failed connection is ignored. setLocationRequest then finds the client disconnected and
     * requests nothing.
     */
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    }

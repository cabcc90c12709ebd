package com.paytm.goldengate.onBoardMerchant.fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.google.android.gms.common.api.GoogleApiClient;
import com.paytm.goldengate.R;
import com.paytm.goldengate.dynamicFormGenerator.widgets.DynamicImageView;
import com.paytm.goldengate.dynamicFormGenerator.widgets.RoboTextView;
import com.paytm.goldengate.main.fragments.BaseFragment;
import com.paytm.goldengate.main.interfaces.ISwipeRefreshInterface;
import com.paytm.goldengate.network.models.BusinessProfileModel;
import com.paytm.goldengate.network.models.MerchantModel;
import com.paytm.goldengate.utilities.CustomDialog;
import com.paytm.goldengate.utilities.Log;

/**
 * Fragment that shows the photo capture slots for merchant onboarding. The "user_type" argument
 * decides which slots appear. "current_account" gets business document slots chosen by the
 * merchant entity. Any other type gets the sticker, shop front, vehicle, merchandise, cheque and
 * reseller slots.
 */
public class ImagesFormMerchantFragment extends BaseFragment implements View.OnClickListener,
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener,
        DynamicImageView.LocationInterface, ISwipeRefreshInterface {
    private Button mBtnNext;
    private LinearLayout ll_merchant_detail_parent;
    private TextView mCapturePhotosTv;
    private TextView mErrorTextView;
    private LinearLayout mCurrentAcHeaderLayout;
    private LinearLayout mQrStickerPhotoLayout;
    private LinearLayout mQrStickerPhoto1Layout;
    private LinearLayout mQrStickerPhoto2Layout;
    private LinearLayout mPaytmAcceptedHereStickerPhotoLayout;
    private LinearLayout mPaytmAcceptedHere1StickerPhotoLayout;
    private LinearLayout mPaytmAcceptedHere2StickerPhotoLayout;
    private LinearLayout mShopFrontPhotoLayout;
    private LinearLayout mBcaMerchandisePhotoLayout;
    private LinearLayout mCashPointMerchandiseLayout;
    private LinearLayout mCashPointMerchandiseoptional1Layout;
    private LinearLayout mCancelChequeLayout;
    private LinearLayout mBankingMerchandise_Layout;
    private LinearLayout mVehicleNumberplatePhotoLayout;
    private LinearLayout mVehicle_PhotoLayout;
    private LinearLayout mVehicle_Photo1Layout;
    private LinearLayout mCashPointMerchandiseoptional2Layout;
    private LinearLayout mAuthSignatoryPhotoLayout;
    private LinearLayout mMemorandumOfAssociationPhotoLayout;
    private LinearLayout mArticlesOfAssociationPhotoLayout;
    private LinearLayout mCompanyProofPhotoLayout;
    private LinearLayout mBoardResolutionPhotoLayout;
    private LinearLayout mActivityProofPhotoLayout;
    private LinearLayout mActivityProofSecondPhotoLayout;

    /*Shop Establishment  Photo*/
    private LinearLayout mShopEstablishmentPhotoLayout;
    private TextView mImageCaptureCompanyOnBoardDocsTv;

    public BusinessProfileModel businessProfileModel;
    MerchantModel merchantModel;


    /*Transacting User Template Photo*/
    private LinearLayout mTransactingUserUemplatePhotoLayout;
    private LinearLayout mTransactingUserUemplatePhotoRbLayout;
    private LinearLayout mRegistrationCertificatePhotoLayout;
    /*boDeclarationTemplate*/
    private LinearLayout mBoDeclarationTemplatePhotoLayout;
    private TextView bo_declaration_template_photo_tv;
    /*Compliance poster*/
    private LinearLayout mCompliancePosterPhotoLayout;
    private TextView mCompliancePosterPhotoTv;
    /*Product poster*/
    private LinearLayout mProductPosterPhotoLayout;
    private TextView mProductPosterPhotoTv;
    /*Agent Photo*/
    private LinearLayout mAgentPhotoLayout;
    private TextView mAgentPhotoTv;
    /*Transport Document Photo*/
    private LinearLayout mTransportDocumentLayout;
    private TextView mTransportDocumentTv;
    /*Paytm Payment Bank Sticker Photo*/
    private LinearLayout mPaytmPaymentBankStickerPhotoLayout;
    private TextView mPaytmPaymentBankStickerPhotoTv;

    private LinearLayout mResellerMerchandisePhotoIvLayout;
    private LinearLayout mPartnerMerchandiseQrPhotoIvLayout;
    private TextView partner_merchandise_photo_tv;
    private TextView partner_merchandise_qr_photo_tv;

    /*Memorandum Of Association*/
    private TextView memorandum_of_association_photo_tv;
    /*Articles Of Association*/
    private TextView articles_of_association_photo_tv;
    /*Company Proof*/
    private TextView company_proof_tv;
    /*Board Resolution Photo*/
    private TextView board_resolution_photo_tv;

    /*Company Proof for Partnership Firm*/
    private TextView company_proof_for_partnership_firm_tv;
    /*Board Resolution Photo Partnership Firm*/
    private TextView board_resolution_photo_for_partnership_firm_tv;
    /*Activity Proof Photo drop down*/
    private TextView activity_proof_photo_dd_tv;
    /*Activity Proof Photo value*/
    private TextView activity_proof_photo_tv;

    /*Auth Signatory Photo*/
    private TextView mAuthSignatoryPhotoTv;
    private TextView cash_point_merchandise_tv, cash_point_merchandise_optional1_tv, kyc_merchandise_photo_tv,
            cash_point_merchandise_optional2_tv, banking_merchandise_qr_photo_tv, cancel_cheque_photo_tv;
    /*Reseller Poster Photo*/
    private LinearLayout mResellerProprietorPosterPhotoLayout, mResellerProprietorStickerPhotoLayout;
    private TextView mResellerProprietorPosterPhotoTv,mResellerProprietorStickerPhotoTv;
    /*transport document photo*/
    private LinearLayout mTransportDocumentDropDownLayout;

    private LinearLayout mAuthSigPhotoUploadRbLayout, mMOAPhotoUploadRbLayout, mAOAPhotoUploadRbLayout,
            mBODECPhotoUploadRbLayout, mCOIPhotoUploadRbLayout, mRegistrationCertificateRbLayout,
            mBoardResolutionPhotoUploadRbLayout;
    private LinearLayout mOSVChBoxLayout; //Onsite Verification optional checkbox

    private LinearLayout mCompanyProofForPartnershipFirmLayout;
    private LinearLayout mBoardResolutionPhotoForPartnershipFirmLayout;
    private LinearLayout mActivityProofDropDown;
    private LinearLayout mActivityProofSecondDropDown;
    /**
     * Set only after the app details settings screen has been launched from the permission dialog
     * below; nothing else in this class sets it.
     */
    private boolean isComeFromSettingPage = false;

    /**
     * Handles the answer to request code 5134. Four results are read by index in a fixed order:
     * camera, storage, location, phone, matching the rationale variables below. The UI is built
     * only when all four are granted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Case 5134 has no break and falls into default, which only breaks. Both paths therefore
        // reach the super call.
        switch (requestCode) {
            case 5134:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED
                        && grantResults[2] == PackageManager.PERMISSION_GRANTED
                        && grantResults[3] == PackageManager.PERMISSION_GRANTED) {
                    initUI();
                } else {
                    // shouldShowRequestPermissionRationale is false both for a permission never
                    // asked for and for one the user blocked from being asked again, so these
                    // flags alone do not tell those two apart.
                    boolean shouldShowRequestPermissionRationaleCamera = shouldShowRequestPermissionRationale(permissions[0]);
                    boolean shouldShowRequestPermissionRationaleStorage = shouldShowRequestPermissionRationale(permissions[1]);
                    boolean shouldShowRequestPermissionRationaleLocation = shouldShowRequestPermissionRationale(permissions[2]);
                    boolean shouldShowRequestPermissionRationalePhone = shouldShowRequestPermissionRationale(permissions[3]);
                    // The fragment closes only for this exact mix: camera, storage and phone
                    // rationale true, location rationale false. Every other mix of denials goes to
                    // the settings dialog instead.
                    if (shouldShowRequestPermissionRationaleCamera && shouldShowRequestPermissionRationaleStorage
                            && !shouldShowRequestPermissionRationaleLocation && shouldShowRequestPermissionRationalePhone) {
                        closeFragment();
                    } else {
                        // Ask the user to grant the permissions from the app's settings page
                        CustomDialog.showAlert(getActivity(), getString(R.string.alert), getString(R.string.permission_location_storage_msg), getString(R.string.grant), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The dialog is dismissed and disabled before settings opens, so
                                // it is not left over the screen on return.
                                dialog.dismiss();
                                CustomDialog.disableDialog();
                                // Opens this app's page in system settings, where permissions can
                                // be switched on by hand. "package:" plus the package name is the
                                // URI form that settings action takes.
                                Intent intent = new Intent();
                                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                intent.addCategory(Intent.CATEGORY_DEFAULT);
                                intent.setData(Uri.parse("package:" + getActivity().getPackageName()));
                                // NEW_TASK starts settings in its own task. NO_HISTORY drops it
                                // from the back stack once the user leaves it.
                                // EXCLUDE_FROM_RECENTS keeps it out of the recent apps list.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

                                getActivity().startActivity(intent);
                                // Marked after the activity is started, and only on this path.
                                isComeFromSettingPage = true;
                            }
                        });
                    }
                }
            default:
                break;
        }
        // Always forwarded to the base class, whatever the request code or outcome.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Looks up and shows the capture slots for the current arguments. Needs the argument bundle,
     * the view and, for current accounts, the business and merchant models to be present. Any
     * exception, such as a null among these, is logged and the fragment is closed rather than left
     * half built.
     */
    private void initUI() {
        try {
            solutionTypeLevel2 = getArguments().getString("solutionTypeLevel2");
            mErrorTextView = (TextView) getView().findViewById(R.id.rejection_error);
            mCapturePhotosTv = (RoboTextView) getView().findViewById(R.id.capture_photos_tv);
            mCurrentAcHeaderLayout = (LinearLayout) getView().findViewById(R.id.current_ac_checklist_layout);
            ll_merchant_detail_parent=(LinearLayout) getView().findViewById(R.id.merchant_detail_parent);
            tvChecklistText = (TextView)getView().findViewById(R.id.check_list_tv);
            mShopEstablishmentPhotoLayout = (LinearLayout) getView().findViewById(R.id.shop_establishment_photo);
            String isResellerUser=getArguments().getString("user_type");

            // Resellers get the establishment slot shown at once. The saved address checks further
            // down may hide it again.
            if("reseller".equalsIgnoreCase(isResellerUser)){
                mShopEstablishmentPhotoLayout.setVisibility(View.VISIBLE);
            }

            mRegistrationCertificatePhotoLayout = (LinearLayout) getView().findViewById(R.id.registration_certificate_photo);
            shop_establishment_photo_tv = (TextView) getView().findViewById(R.id.shop_establishment_photo_tv);
            mImageCaptureCompanyOnBoardDocsTv = (TextView) getView().findViewById(R.id.fragment_image_capture_company_on_board_docs_tv);
            String user_type = getArguments().getString("user_type");
            // The literal is on the left, so a missing "user_type" counts as not a current account
            // and takes the else branch.
            if ("current_account".equalsIgnoreCase(user_type)) {
                mCurrentAcHeaderLayout.setVisibility(View.VISIBLE);
                mCapturePhotosTv.setText(getResources().getString(R.string.capture_photos_ca));
                mOSVChBoxLayout = (LinearLayout) getView().findViewById(R.id.osv_ch_box);
                // The onsite verification checkbox is hidden for current accounts.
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
                // The two choices for business documents are added in this order: capture later,
                // then capture now.
                mImagesUploadRbTitle.add(getResources().getString(R.string.capture_later));
                mImagesUploadRbTitle.add(getResources().getString(R.string.capture_now));

                // The business name is put into an HTML string resource and rendered with
                // Html.fromHtml. A null business profile or SRO throws here and ends in the catch
                // below.
                mImageCaptureCompanyOnBoardDocsTv.setText(Html.fromHtml(String.format(getResources().getString(R.string.onboard_docs_name), businessProfileModel.getBusinessSRO().getBusinessName())));
                // Entity names are compared ignoring case. An entity matching none of the three
                // branches shows no entity-specific slots, only the text views looked up after the
                // branches.
                if ("Proprietorship".equalsIgnoreCase(mMerchantBasicBeanData.getmMerchantEntity())) {
                    mActivityProofPhotoLayout = (LinearLayout) getView().findViewById(R.id.activity_proof_photo);
                    mActivityProofDropDown = (LinearLayout) getView().findViewById(R.id.activity_proof_dropdown);
                    //set Activity proof second document
                    mActivityProofSecondPhotoLayout = (LinearLayout) getView().findViewById(R.id.activity_proof_second_photo);
                    mActivityProofSecondDropDown = (LinearLayout) getView().findViewById(R.id.activity_proof_second_dropdown);
                    mAuthSignatoryPhotoLayout = (LinearLayout) getView().findViewById(R.id.auth_signatory_photo);
                    // Called after the activity proof views are found and before they are made
                    // visible.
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

                // These text views are looked up for every current account entity, whether or not
                // their slots were made visible above.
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
                // Runs after every view lookup in this branch.
                setImageStatus();
            } else {
                // Non-current-account users get the company docs heading and checklist header
                // hidden, and every slot below made visible before the address checks narrow them.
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
                // Runs before the address checks below, which may then hide or set up the shop
                // front, vehicle plate and establishment slots.
                setImageStatus();

                // For resellers, a new or edited address always sets up the establishment slot.
                // For a saved address, each document is checked in turn. A docProvided of
                // "EstablishmentPhoto" hides the slot, and any other value calls
                // setmShopEstablishmentPhoto. A saved address with no documents also calls it.
                if ("reseller".equalsIgnoreCase(isResellerUser)) {
                    if (getArguments().getBoolean("isFromAddNewAddress") ||
                            getArguments().getBoolean("isFromEditAddress")) {
                        setmShopEstablishmentPhoto();
                    } else if (getArguments().getInt("position") != -1) {
                        if (address.size() >= 0) {
                            if (address.get(getArguments().getInt("position")).getAddress().getDocuments().size() > 0) {
                                for (int i = 0; i < address.get(getArguments().getInt("position")).getAddress().getDocuments().size(); i++) {
                                    if ("EstablishmentPhoto".equalsIgnoreCase(address.get(getArguments().getInt("position"))
                                            .getAddress().getDocuments().get(i).getDocProvided())) {
                                        mShopEstablishmentPhotoLayout.setVisibility(View.GONE);
                                    } else {
                                        setmShopEstablishmentPhoto();
                                    }
                                }
                            } else {
                                setmShopEstablishmentPhoto();
                            }
                        }
                    }
                }

                // For non-resellers with a new or edited address and a non-empty hashMap: category
                // "transport" gets the vehicle plate slot, and other categories get the shop front
                // slot unless solutionTypeLevel2 is "Mobile". An empty or null hashMap sets up
                // neither.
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
                            if (address.get(getArguments().getInt("position")).getAddress().getDocuments().size() > 0) {
                                for (int i = 0; i < address.get(getArguments().getInt("position")).getAddress().getDocuments().size(); i++) {
                                    // getDocProvided() is called on the value here, so a null
                                    // document type throws and the fragment is closed by the
                                    // catch.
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
                        if ("transport".equalsIgnoreCase(getArguments().getString("category"))) {
                            setVehicleNoPlatePhotoLayout();
                        } else if (!"Mobile".equalsIgnoreCase(getArguments().getString("solutionTypeLevel2"))) {
                            setShopFrontPhotoLayout();
                        }


                    } else if ("business_correspondent".equalsIgnoreCase(getArguments().getString("user_type"))) {
                        if (!"Mobile".equalsIgnoreCase(getArguments().getString("solutionTypeLevel2"))) {
                            setShopFrontPhotoLayout();
                        }
                    }
                }
            }
            // The checklist note is shown only for current accounts. Its specifications text is
            // made clickable and passed with "faq_current_account".
            if ("current_account".equalsIgnoreCase(user_type)) {
                tvChecklistText.setVisibility(View.VISIBLE);
                makeSpnableString(String.format(getString(R.string.business_docs_photo_note),
                        getString(R.string.specifications_clickable_string)),
                        tvChecklistText,
                        getString(R.string.specifications_clickable_string)
                        , "faq_current_account");
            } else
                tvChecklistText.setVisibility(View.GONE);
            // The Next button gets its listener last, so any earlier exception leaves it unwired.
            // The catch closes the fragment in that case.
            mBtnNext = (Button) getView().findViewById(R.id.fragment_images_form_btn_next);
            mBtnNext.setOnClickListener(this);
        } catch (Exception e) {
            // Every failure in setup is handled here the same way: log it, then close the
            // fragment.
            Log.e("Exception","initialize ui exception",e);
            closeFragment();
        }
    }
}

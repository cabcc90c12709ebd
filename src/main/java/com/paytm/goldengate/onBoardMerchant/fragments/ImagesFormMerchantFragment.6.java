package com.paytm.goldengate.onBoardMerchant.fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.google.android.gms.common.api.GoogleApiClient;
import com.paytm.goldengate.R;
import com.paytm.goldengate.dynamicFormGenerator.widgets.DynamicImageView;
import com.paytm.goldengate.main.fragments.BaseFragment;
import com.paytm.goldengate.main.interfaces.ISwipeRefreshInterface;

/*
 * Builds the merchant document photo views: each method creates a DynamicImageView for one
 * document type, sets its submission key, customer id and location settings, and adds it to
 * its layout.
 */
public class ImagesFormMerchantFragment extends BaseFragment implements
        View.OnClickListener,
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        DynamicImageView.LocationInterface, ISwipeRefreshInterface {

    private TextView cash_point_merchandise_tv, cash_point_merchandise_optional1_tv, cash_point_merchandise_optional2_tv,
            qr_sticker_code_photo1_tv, qr_sticker_code_photo2_tv, shop_establishment_photo_tv, registration_certificate_photo_tv, slabs_definition_template_photo_tv,
            board_resolution_photo_for_partnership_firm_tv, company_proof_for_partnership_firm_tv;

    private DynamicImageView mCashPointMerchandiseIv, mCashPointMerchandiseoptional1Iv, mCashPointMerchandiseoptional2Iv,
            mMemorandumOfAssociationPhotoIv, mArticlesOfAssociationPhotoIv, mCompanyProofPhotoIv, mShopEstablishmentPhotoIv,
            mTransactingUserUemplatePhotoIv, mBoDeclarationTemplatePhotoIv, mBoardResolutionPhotoIv, mSlabsDefinitionTemplatePhotoIv,
            mCompanyProofForPartnershipFirmIv, mBoardResolutionPhotoForPartnershipFirmIv, mAuthSignatoryPhotoIv,
            mRegistrationCertificatePhotoIv, mQrSticker1PhotoIv, mQrSticker2PhotoIv;

    private LinearLayout mCashPointMerchandiseLayout, mCashPointMerchandiseoptional1Layout, mCashPointMerchandiseoptional2Layout,
            mMemorandumOfAssociationPhotoLayout, mQrStickerPhoto1Layout, mQrStickerPhoto2Layout,
            mArticlesOfAssociationPhotoLayout, mCompanyProofPhotoLayout, mShopEstablishmentPhotoLayout,
            mTransactingUserUemplatePhotoLayout, mBoDeclarationTemplatePhotoLayout, mBoardResolutionPhotoLayout,
            mSlabsDefinitionTemplatePhotoLayout, mRegistrationCertificatePhotoLayout,
            mCompanyProofForPartnershipFirmLayout, mBoardResolutionPhotoForPartnershipFirmLayout, mAuthSignatoryPhotoLayout;

    /**
     * View ids for the two QR sticker image views. The other photo views get 314 through
     * activityProofPhotoId and literal ids from 318 upward, set in their own methods.
     */
    int photoTypeCode302 = 302;
    int photoTypeCode303 = 303;
    /**
     * Set as the id of the slabs definition template image view.
     */
    int activityProofPhotoId = 314;

    /**
     * Shows the first QR sticker label and adds a location-tagged image view under it. The label,
     * the layout and the fragment arguments must already exist. getArguments() returns null for a
     * fragment created without a Bundle, and the merchant_id lookup then throws. Each call adds
     * one more view to the layout and points the field at the newest one.
     */
    private void setQRPhoto1Layout() {
        qr_sticker_code_photo1_tv.setVisibility(View.VISIBLE);
        mQrSticker1PhotoIv = new DynamicImageView(getActivity(), ImagesFormMerchantFragment.this, true);
        mQrSticker1PhotoIv.setText(getResources().getString(R.string.qr_sticker_photo1));
        mQrSticker1PhotoIv.setId(photoTypeCode302);
        mQrSticker1PhotoIv.setmSubmissionKeyName("docType");
        mQrSticker1PhotoIv.setmSubmissionKeyValue("QR Sticker 1");
        // The merchant id from the fragment arguments becomes the view's customer id. If the
        // merchant_id key is missing, Bundle.getString passes null here.
        mQrSticker1PhotoIv.setmCustId(getArguments().getString("merchant_id"));
        mQrSticker1PhotoIv.setLocationRequired(true);
        // Each QR sticker photo has its own latitude and longitude keys, so sticker 1 and sticker
        // 2 do not write to the same coordinate fields.
        mQrSticker1PhotoIv.setLatitudeJsonKey("latitudeOfStickerPhoto1");
        mQrSticker1PhotoIv.setLongitudeJsonKey("longitudeOfStickerPhoto1");
        mQrStickerPhoto1Layout.addView(mQrSticker1PhotoIv);
    }


    /**
     * Same steps as the first QR sticker, with id 303, submission value "QR Sticker 2" and its own
     * coordinate keys.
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
     * Second optional cash point photo. It has the same cash_point_optional label text as the
     * first optional photo, so only the id (318) and the submission value "Cash Point Merchandise
     * 2" tell them apart.
     */
    private void setmCashPointMerchandiseoptiona2Layout() {
        cash_point_merchandise_optional2_tv.setVisibility(View.VISIBLE);
        mCashPointMerchandiseoptional2Iv = new DynamicImageView(getActivity(), ImagesFormMerchantFragment.this, true);
        mCashPointMerchandiseoptional2Iv.setText(getResources().getString(R.string.cash_point_optional));
        mCashPointMerchandiseoptional2Iv.setId(318);
        mCashPointMerchandiseoptional2Iv.setmSubmissionKeyName("docType");
        mCashPointMerchandiseoptional2Iv.setmSubmissionKeyValue("Cash Point Merchandise 2");
        mCashPointMerchandiseoptional2Iv.setmCustId(getArguments().getString("merchant_id"));
        // The two optional cash point photos are the only views here that do not require a
        // location. Their coordinate keys are still set.
        mCashPointMerchandiseoptional2Iv.setLocationRequired(false);
        mCashPointMerchandiseoptional2Iv.setLatitudeJsonKey("latitudeOfcashpointmerchandise2");
        mCashPointMerchandiseoptional2Iv.setLongitudeJsonKey("longitudeOfcashpointmerchandise2");
        mCashPointMerchandiseoptional2Layout.addView(mCashPointMerchandiseoptional2Iv);
    }

    /**
     * First optional cash point photo, with id 319. It is shown and added separately from the main
     * cash point photo, so either one can be set up without the other.
     */
    private void setmCashPointMerchandiseoptional1Layout() {
        cash_point_merchandise_optional1_tv.setVisibility(View.VISIBLE);
        mCashPointMerchandiseoptional1Iv = new DynamicImageView(getActivity(), ImagesFormMerchantFragment.this, true);
        mCashPointMerchandiseoptional1Iv.setText(getResources().getString(R.string.cash_point_optional));
        mCashPointMerchandiseoptional1Iv.setId(319);
        mCashPointMerchandiseoptional1Iv.setmSubmissionKeyName("docType");
        mCashPointMerchandiseoptional1Iv.setmSubmissionKeyValue("Cash Point Merchandise 1");
        mCashPointMerchandiseoptional1Iv.setmCustId(getArguments().getString("merchant_id"));
        // Location is not required here either, matching the second optional photo.
        mCashPointMerchandiseoptional1Iv.setLocationRequired(false);
        mCashPointMerchandiseoptional1Iv.setLatitudeJsonKey("latitudeOfcashpointmerchandise1");
        mCashPointMerchandiseoptional1Iv.setLongitudeJsonKey("longitudeOfcashpointmerchandise1");
        mCashPointMerchandiseoptional1Layout.addView(mCashPointMerchandiseoptional1Iv);
    }

    /**
     * Main cash point photo, with id 320. Unlike the two optional ones, it requires a location.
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
     * No label TextView is made visible for the memorandum photo, because the class has no label
     * field for it. Only the layout receives the view.
     */
    private void setmMemorandumOfAssociationPhotoLayout() {
        mMemorandumOfAssociationPhotoIv = new DynamicImageView(getActivity(), ImagesFormMerchantFragment.this, true);
        mMemorandumOfAssociationPhotoIv.setText(getResources().getString(R.string.memorandum_of_association));
        mMemorandumOfAssociationPhotoIv.setId(321);
        mMemorandumOfAssociationPhotoIv.setmSubmissionKeyName("docType");
        // The docType value is sent as given. Changing it changes what the submission reports for
        // this document.
        mMemorandumOfAssociationPhotoIv.setmSubmissionKeyValue("MOA");
        mMemorandumOfAssociationPhotoIv.setmCustId(getArguments().getString("merchant_id"));
        mMemorandumOfAssociationPhotoIv.setLocationRequired(true);
        mMemorandumOfAssociationPhotoIv.setLatitudeJsonKey("latitudeOfmemorendumofassociation");
        mMemorandumOfAssociationPhotoIv.setLongitudeJsonKey("longitudeOfmemorendumofassociation");
        mMemorandumOfAssociationPhotoLayout.addView(mMemorandumOfAssociationPhotoIv);
    }

    /**
     * Articles of association photo. Like the memorandum photo it has no label field, so only its
     * layout is touched.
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
     * Company proof photo, with id 323 and docType "COI". There is no label to show.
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
     * Shop establishment photo. Its label is shown, and it uses its own latitudeOfShopVehicle and
     * longitudeOfShopVehicle coordinate keys.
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
        // Submitted as "TUSDD". No label TextView is shown for this photo.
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
        // Submitted as "BODeclaration", with id 326. No label is shown.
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
        // Submitted as "BoardResolution", with id 327. This is separate from the partnership firm
        // board resolution photo, which has its own label and layout.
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
        // This is the only view built with the two-argument constructor. Every other photo view
        // passes true as a third argument, so check that difference before copying this method's
        // setup.
        slabs_definition_template_photo_tv.setVisibility(View.VISIBLE);
        mSlabsDefinitionTemplatePhotoIv = new DynamicImageView(getActivity(), ImagesFormMerchantFragment.this);
        mSlabsDefinitionTemplatePhotoIv.setText(getResources().getString(R.string.slabs_definition_template));
        // The id comes from activityProofPhotoId (314), not from a literal.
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
        // Partnership firm company proof, submitted as "PartnershipDeed". Its label is made
        // visible before the view is added.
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
        // Registration certificate photo, with id 329. Its label is shown first.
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
        // Partnership firm board resolution, submitted as "PartnerLetter". Its label is shown
        // first.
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
        // Authorised signatory photo, submitted as "AuthSignatory". It has no label field, so only
        // the layout receives the view.
        mAuthSignatoryPhotoIv = new DynamicImageView(getActivity(), ImagesFormMerchantFragment.this, true);
        mAuthSignatoryPhotoIv.setText(getResources().getString(R.string.authorised_signatory_document));
        mAuthSignatoryPhotoIv.setId(330);
        mAuthSignatoryPhotoIv.setmSubmissionKeyName("docType");
        mAuthSignatoryPhotoIv.setmSubmissionKeyValue("AuthSignatory");
        // As in every method here, this needs the fragment arguments to be present.
        mAuthSignatoryPhotoIv.setmCustId(getArguments().getString("merchant_id"));
        mAuthSignatoryPhotoIv.setLocationRequired(true);
        mAuthSignatoryPhotoIv.setLatitudeJsonKey("latitudeOfcashpointmerchandise");
        mAuthSignatoryPhotoIv.setLongitudeJsonKey("longitudeOfcashpointmerchandise");
        mAuthSignatoryPhotoLayout.addView(mAuthSignatoryPhotoIv);
    }


}

package com.paytm.goldengate.onBoardMerchant.fragments;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.google.android.gms.common.api.GoogleApiClient;
import com.paytm.goldengate.R;
import com.paytm.goldengate.dynamicFormGenerator.widgets.DynamicImageView;
import com.paytm.goldengate.main.fragments.BaseFragment;
import com.paytm.goldengate.main.interfaces.ISwipeRefreshInterface;

/**
 * Fragment for the merchant onboarding photo step. Each set...Layout method builds one
 * DynamicImageView, tags it for upload, and adds it to its container. Every method except
 * setPartnerMerchandiseQRPhotoLayout also shows the matching caption. The TextView and
 * LinearLayout fields a method uses must already be bound when it runs, or its first line throws a
 * NullPointerException.
 */
public class ImagesFormMerchantFragment extends BaseFragment implements View.OnClickListener,
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener,
        DynamicImageView.LocationInterface, ISwipeRefreshInterface {

    /**
     * Photo widget fields stay null until their builder runs. Code that reads one must run after
     * that builder, or must check for null.
     */
    private DynamicImageView mVehicle_PhotoIv, mQrStickerPhotoIv, mPaytmAcceptedHerePhotoIv;
    private DynamicImageView mPaytmAcceptedHere1PhotoIv, mPaytmAcceptedHere2PhotoIv, mShopFrontPhotoIv;
    private DynamicImageView mTransportDocumentPhotoIv, mCancelChequeIv, mPartnerMerchandiseQrPhotoIv, mBcaMerchandisePhotoIv, mBankingMerchandiseIv;
    private DynamicImageView mAgentPhotoIv, mCompliancePosterPhotoIv, mPaytmPaymentBankStickerPhotoIv;

    private TextView vehicle_photo_tv, qr_sticker_code_photo_tv, vehicle_photo1_tv;
    private TextView vehicle_plate_photo_tv, cancel_cheque_photo_tv, partner_merchandise_photo_tv;
    private TextView shop_front_photo_tv, mTransportDocumentTv;
    private TextView kyc_merchandise_photo_tv, paytm_accepted_here_sticker_photo1_tv, paytm_accepted_here_sticker_photo_tv, banking_merchandise_qr_photo_tv;
    private TextView paytm_accepted_here_sticker_photo2_tv;
    private LinearLayout mAgentPhotoLayout, mQrStickerPhotoLayout;
    private LinearLayout mCompliancePosterPhotoLayout, mPaytmPaymentBankStickerPhotoLayout;
    private LinearLayout mShopFrontPhotoLayout, mVehicle_PhotoLayout, mVehicle_Photo1Layout, mVehicleNumberplatePhotoLayout;
    private LinearLayout mTransportDocumentLayout, mCancelChequeLayout, mPartnerMerchandiseQrPhotoIvLayout, mResellerMerchandisePhotoIvLayout;
    private LinearLayout mPaytmAcceptedHereStickerPhotoLayout, mPaytmAcceptedHere1StickerPhotoLayout, mPaytmAcceptedHere2StickerPhotoLayout;
    private LinearLayout mBankingMerchandise_Layout, mBcaMerchandisePhotoLayout;


    private TextView mAgentPhotoTv, mCompliancePosterPhotoTv, mPaytmPaymentBankStickerPhotoTv, mProductPosterPhotoTv;
    private LinearLayout mProductPosterPhotoLayout;
    private DynamicImageView mProductPosterPhotoIv;

    private DynamicImageView mVehicle_Photo1Iv, mVehicleNumberplatePhotoIv, mResellerMerchandisePhotoIv;

    /**
     * Photo type codes. Each one is passed to setId and becomes the view id of the widget built
     * for that photo. Codes 301 to 317 cover the shop, vehicle, sticker, merchandise and cheque
     * photos; 401 to 404 cover the agent, compliance poster, payments bank sticker and product
     * poster photos.
     */
    int photoTypeCode301 = 301;
    int paytmAcceptedHereStickerPhotoId = 304;
    int paytmAcceptedHere1StickerPhotoId = 305;
    int paytmAcceptedHere2StickerPhotoId = 306;
    int photoTypeCode307 = 307;
    int kycMerchandisePhotoId = 308;
    int photoTypeCode309 = 309;
    int photoTypeCode310 = 310;
    int photoTypeCode311 = 311;
    int photoTypeCode312 = 312;
    int partnerMerchandiseQrPhotoId = 315;
    int bankingMerchandisePhotoId = 316;
    int cancelChequePhotoId = 317;

    int agentPhotoId = 401;
    int compliancePosterPhotoId = 402;
    int paytmPaymentBankStickerPhotoId = 403;
    int photoTypeCode404 = 404;//ProductPosterPhoto

    /**
     * Builds the agent photo widget. Like every builder here, it needs the fragment attached,
     * because it reads the activity, the resources and the arguments. Each call adds one more
     * widget to the container and points the field at the newest one, so call it at most once per
     * view creation.
     */
    private void setAgentPhotoLayout() {
        mAgentPhotoTv.setVisibility(View.VISIBLE);
        mAgentPhotoIv = new DynamicImageView(getActivity(), this, true);
        // The caption comes from string resources, but the docType value below is a fixed string.
        mAgentPhotoIv.setText(getResources().getString(R.string.agent_photo));
        mAgentPhotoIv.setId(agentPhotoId);
        // Every photo is submitted under the same key, docType, and the value set next tells the
        // photos apart. Renaming a value changes what is sent for that photo, while the caption
        // above can be reworded or translated without affecting the submission.
        mAgentPhotoIv.setmSubmissionKeyName("docType");
        mAgentPhotoIv.setmSubmissionKeyValue("Agent Photo");
        // getArguments() must not be null here or this throws. A bundle without "merchant_id" does
        // not fail: Bundle.getString returns null, and the widget gets a null customer id.
        mAgentPhotoIv.setmCustId(getArguments().getString("merchant_id"));
        // With location required, the widget is told which two keys carry its latitude and
        // longitude. Each builder names its own pair, for example latitudeOfAgent and
        // longitudeOfAgent here, so new photo types need their own keys as well as their own
        // docType value.
        mAgentPhotoIv.setLocationRequired(true);
        mAgentPhotoIv.setLatitudeJsonKey("latitudeOfAgent");
        mAgentPhotoIv.setLongitudeJsonKey("longitudeOfAgent");
        mAgentPhotoLayout.addView(mAgentPhotoIv);
    }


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
     * This builder adds the QR widget to its container without changing any caption's visibility.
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
     * The two vehicle photo builders share the vehicle_photo caption and differ only in id (311,
     * 312), docType value ("Vehicle Photo 1", "Vehicle Photo 2") and coordinate key suffix (1, 2).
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

    private void setVehicleDocumentPhotoLayout() {
        mTransportDocumentTv.setVisibility(View.VISIBLE);
        mTransportDocumentPhotoIv = new DynamicImageView(getActivity(), this, true);
        mTransportDocumentPhotoIv.setText(getResources().getString(R.string.vehicle_doc_photo));
        mTransportDocumentPhotoIv.setId(photoTypeCode312);
        mTransportDocumentPhotoIv.setmSubmissionKeyName("docType");
        mTransportDocumentPhotoIv.setmSubmissionKeyValue("Transport Document Photo");
        mTransportDocumentPhotoIv.setmCustId(getArguments().getString("merchant_id"));


        mTransportDocumentPhotoIv.setLocationRequired(true);
        mTransportDocumentPhotoIv.setLatitudeJsonKey("latitudeOfTransportDoc");
        mTransportDocumentPhotoIv.setLongitudeJsonKey("longitudeOfTransport");
        mTransportDocumentLayout.addView(mTransportDocumentPhotoIv);
    }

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
     * Builds the first accepted-here sticker widget, with id 304 and no location. It is the only
     * one of the three sticker builders that uses the paytm_accepted_here caption.
     */
    private void setPaytmAcceptedPhotoLayout() {
        paytm_accepted_here_sticker_photo_tv.setVisibility(View.VISIBLE);
        mPaytmAcceptedHerePhotoIv = new DynamicImageView(getActivity(), this, true);
        mPaytmAcceptedHerePhotoIv.setText(getResources().getString(R.string.paytm_accepted_here));
        mPaytmAcceptedHerePhotoIv.setId(paytmAcceptedHereStickerPhotoId);
        mPaytmAcceptedHerePhotoIv.setmSubmissionKeyName("docType");
        mPaytmAcceptedHerePhotoIv.setmSubmissionKeyValue("Paytm Accepted Here Sticker");
        mPaytmAcceptedHerePhotoIv.setmCustId(getArguments().getString("merchant_id"));
        // The accepted-here sticker photos do not require a location, so this builder and its two
        // siblings set no coordinate keys. The three sticker builders are told apart by id (304,
        // 305, 306) and by docType value.
        mPaytmAcceptedHerePhotoIv.setLocationRequired(false);
        mPaytmAcceptedHereStickerPhotoLayout.addView(mPaytmAcceptedHerePhotoIv);
    }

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
     * QR sticker photo, id 301. The location it reports is keyed as latitudeOfStickerPhoto and
     * longitudeOfStickerPhoto.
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


}

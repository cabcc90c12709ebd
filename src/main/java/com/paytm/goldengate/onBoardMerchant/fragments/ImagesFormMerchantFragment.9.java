package com.paytm.goldengate.onBoardMerchant.fragments;

import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.common.api.GoogleApiClient;
import com.paytm.goldengate.R;
import com.paytm.goldengate.dynamicFormGenerator.widgets.DynamicImageView;
import com.paytm.goldengate.dynamicFormGenerator.widgets.DynamicRadioButton;
import com.paytm.goldengate.dynamicFormGenerator.widgets.DynamicSpinnerLayout;
import com.paytm.goldengate.main.fragments.BaseFragment;
import com.paytm.goldengate.main.interfaces.ISwipeRefreshInterface;
import com.paytm.goldengate.utilities.CustomDialog;

/**
 * Screen for capturing the merchant's document and shop photos. Which photos are required depends
 * on the "user_type" argument, and a photo is checked only while its layout is visible.
 */
public class ImagesFormMerchantFragment extends BaseFragment implements View.OnClickListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, DynamicImageView.LocationInterface, ISwipeRefreshInterface {


    private DynamicImageView mShopFrontPhotoIv;
    private LinearLayout mShopFrontPhotoLayout;

    private DynamicSpinnerLayout mTransportDocumentSpinner;
    private LinearLayout mTransportDocumentDropDownLayout;

    private LinearLayout mTransportDocumentLayout;
    private DynamicImageView mTransportDocumentPhotoIv;

    private DynamicImageView mCashPointMerchandiseIv;
    private LinearLayout mCashPointMerchandiseLayout;

    private DynamicImageView mQrStickerPhotoIv;
    private LinearLayout mQrStickerPhotoLayout;

    private DynamicImageView mPaytmAcceptedHerePhotoIv;
    private LinearLayout mPaytmAcceptedHereStickerPhotoLayout;

    private DynamicImageView mVehicleNumberplatePhotoIv;
    private LinearLayout mVehicleNumberplatePhotoLayout;

    private DynamicImageView mPartnerMerchandiseQrPhotoIv;
    private LinearLayout mPartnerMerchandiseQrPhotoIvLayout;

    private DynamicImageView mBcaMerchandisePhotoIv;
    private LinearLayout mBcaMerchandisePhotoLayout;

    private DynamicImageView mBankingMerchandiseIv;
    private LinearLayout mBankingMerchandise_Layout;

    private DynamicImageView mCancelChequeIv;
    private LinearLayout mCancelChequeLayout;

    private DynamicImageView mCompliancePosterPhotoIv;
    private LinearLayout mCompliancePosterPhotoLayout;

    private DynamicImageView mProductPosterPhotoIv;
    private LinearLayout mProductPosterPhotoLayout;

    private DynamicImageView mPaytmPaymentBankStickerPhotoIv;
    private LinearLayout mPaytmPaymentBankStickerPhotoLayout;

    private DynamicImageView mResellerStickerPhotoIv;
    private LinearLayout mResellerProprietorStickerPhotoLayout;

    private DynamicImageView mResellerPosterPhotoIv;
    private LinearLayout mResellerProprietorPosterPhotoLayout;

    private DynamicImageView mAgentPhotoIv;
    private LinearLayout mAgentPhotoLayout;

    private DynamicImageView mShopEstablishmentPhotoIv;
    private LinearLayout mShopEstablishmentPhotoLayout;

    private DynamicImageView mResellerMerchandisePhotoIv;
    private LinearLayout mResellerMerchandisePhotoIvLayout;

    /* =================Current Account type user======================= */

    private DynamicImageView mArticlesOfAssociationPhotoIv;
    private LinearLayout mArticlesOfAssociationPhotoLayout;

    private DynamicImageView mMemorandumOfAssociationPhotoIv;
    private LinearLayout mMemorandumOfAssociationPhotoLayout;

    private DynamicImageView mCompanyProofPhotoIv;
    private LinearLayout mCompanyProofPhotoLayout;

    private DynamicImageView mAuthSignatoryPhotoIv;
    private LinearLayout mAuthSignatoryPhotoLayout;

    private DynamicImageView mBoDeclarationTemplatePhotoIv;
    private LinearLayout mBoDeclarationTemplatePhotoLayout;

    private DynamicImageView mBoardResolutionPhotoIv;
    private LinearLayout mBoardResolutionPhotoLayout;

    private DynamicImageView mRegistrationCertificatePhotoIv;
    private LinearLayout mRegistrationCertificatePhotoLayout;

    private DynamicImageView mTransactingUserUemplatePhotoIv;
    private LinearLayout mTransactingUserUemplatePhotoLayout;

    //photo upload layout radio buttons
    private DynamicRadioButton mMOAPhotoUploadRb, mAOAPhotoUploadRb, mCOIPhotoUploadRb, mAuthSigPhotoUploadRb, mBODECPhotoUploadRb, mBoardResolutionPhotoUploadRb, mRegistrationCertificateRb, mTransactingUserUemplatePhotoRb;
    /**
     * Each layout here wraps the radio button in the same position in the list above. Validation
     * reads the layout's visibility first, so a hidden layout turns off both the radio check and
     * its photo check.
     */
    private LinearLayout mMOAPhotoUploadRbLayout, mAOAPhotoUploadRbLayout, mCOIPhotoUploadRbLayout, mAuthSigPhotoUploadRbLayout, mBODECPhotoUploadRbLayout, mBoardResolutionPhotoUploadRbLayout, mRegistrationCertificateRbLayout, mTransactingUserUemplatePhotoRbLayout;

    /**
     * The progress dialog is dismissed before the view is torn down, so it is not left showing
     * over a destroyed view.
     */
    @Override
    public void onDestroyView() {
        dismissProgressDialog();
        super.onDestroyView();

    }


    /**
     * Returns true only when every visible, required photo is present and every visible
     * upload-choice radio has a value. Most checks record the failure and carry on, so one Submit
     * shows every error at once instead of one per attempt. getArguments() must be non-null. Each
     * layout field must be non-null, because its visibility is read before any null check.
     */
    private boolean checkFormValidation() {
        boolean isFormValid = true;

        // The literal is compared against the argument, so a missing "user_type" gives false here
        // and falls to the else branch rather than throwing. The user-type branches are exclusive:
        // a form is checked as current account, or by the general rules plus at most one of the
        // p2p_100k, business_correspondent or reseller extras.
        if ("current_account".equalsIgnoreCase(getArguments().getString("user_type"))) {
            // Every current-account document follows one rule. If the radio says "capture now",
            // the photo is required. If the radio has an empty selection, the radio itself shows
            // the error. Any other non-empty choice passes without a photo. A null selection
            // matches neither test and raises no error.
            if (mMOAPhotoUploadRbLayout.getVisibility() == View.VISIBLE && mMOAPhotoUploadRb != null && getString(R.string.capture_now).equalsIgnoreCase(mMOAPhotoUploadRb.getSelectedValue())) {
                if (mMemorandumOfAssociationPhotoLayout.getVisibility() == View.VISIBLE && mMemorandumOfAssociationPhotoIv != null
                        && mMemorandumOfAssociationPhotoIv.getImage() == null) {
                    // Error text is the please_click string, a space, then the image view's own
                    // label.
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
                    // This returns at once instead of setting the flag. It is the last check in
                    // the branch, so nothing is skipped today. A check added below it would be
                    // bypassed whenever this one fails.
                    return false;
                }
            } else if (mTransactingUserUemplatePhotoRbLayout.getVisibility() == View.VISIBLE && mTransactingUserUemplatePhotoRb != null && "".equalsIgnoreCase(mTransactingUserUemplatePhotoRb.getSelectedValue())) {
                mTransactingUserUemplatePhotoRb.setErrorText(getResources().getString(R.string.radio_button_error));
                // As above, this early return is harmless only because no check follows it in the
                // current-account branch.
                return false;
            }


        } else {
            // General rules for every user type other than current account. Each photo is demanded
            // only when its layout is visible, so hiding a layout is what makes that photo
            // optional.
            if (mTransportDocumentLayout.getVisibility() == View.VISIBLE && mTransportDocumentPhotoIv != null
                    && mTransportDocumentPhotoIv.getImage() == null) {
                mTransportDocumentPhotoIv.setErrorText(getResources().getString(R.string.please_click) + " " + mTransportDocumentPhotoIv.getText());
                isFormValid = false;
            }

            // Only p2p_100k users must pick a transport document type. The spinner and its
            // selected name must be non-null here. "select" is treated as the placeholder meaning
            // nothing was chosen.
            if ("p2p_100k".equalsIgnoreCase(getArguments().getString("user_type"))) {
                if (mTransportDocumentDropDownLayout.getVisibility() == View.VISIBLE) {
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
                // The BCA and banking merchandise photos share one error message.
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
            // Business correspondents also need the compliance poster, the product poster, the
            // bank sticker and an agent photo.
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

                // The same agent photo is required for resellers too, but for them only when
                // solutionTypeLevel2 is "Mobile".
                if (mAgentPhotoLayout.getVisibility() == View.VISIBLE && mAgentPhotoIv != null
                        && mAgentPhotoIv.getImage() == null) {
                    mAgentPhotoIv.setErrorText(getResources().getString(R.string.agent_photo_error));
                    isFormValid = false;
                }
            }
            if ("reseller".equalsIgnoreCase(getArguments().getString("user_type"))) {
                // The level-2 solution type is compared the same way, so a missing argument simply
                // skips the agent-photo requirement.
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
                    // This returns at once, like the current-account branch. It is the last check
                    // in the whole method, so the result matches setting the flag, but any check
                    // added after it would be skipped on failure.
                    return false;
                }

            }
        }


        // Reached with true only if no check above recorded a failure.
        return isFormValid;
    }


    /**
     * A swipe refresh on this screen does not reload anything. It clears any progress dialog and
     * shows the generic error alert.
     */
    @Override
    public void swipeRefresh() {
        dismissProgressDialog();
        CustomDialog.showAlert(getActivity(), getString(R.string.error), getString(R.string.default_error));
        CustomDialog.disableDialog();
    }

}

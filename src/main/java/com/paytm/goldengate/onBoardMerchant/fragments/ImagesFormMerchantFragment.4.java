package com.paytm.goldengate.onBoardMerchant.fragments;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import com.google.android.gms.common.api.GoogleApiClient;
import com.paytm.goldengate.R;
import com.paytm.goldengate.dynamicFormGenerator.widgets.DynamicImageView;
import com.paytm.goldengate.main.fragments.BaseFragment;
import com.paytm.goldengate.main.interfaces.ISwipeRefreshInterface;
import com.paytm.goldengate.network.GoldenGateVolley;
import com.paytm.goldengate.network.RequestCreator;
import com.paytm.goldengate.utilities.CustomDialog;

/**
 * Fragment for the merchant onboarding image form. It takes activity results for location, save
 * and per-photo capture flows. Every photo section layout below may be null, and each is
 * null-checked before use.
 */
public class ImagesFormMerchantFragment extends BaseFragment
        implements View.OnClickListener,
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        DynamicImageView.LocationInterface
        , ISwipeRefreshInterface {
    /**
     * Each of these layouts holds the DynamicImageView widgets for one document or photo type.
     * Every field declared here, and in the next two declarations, is scanned in onActivityResult
     * to clear an image. A new layout field must be added to that scan too, or its images will
     * never be cleared by a "3"-prefixed result.
     */
    private LinearLayout mQrStickerPhotoLayout, mAgentPhotoLayout, mQrStickerPhoto1Layout,
            mShopFrontPhotoLayout,
            mShopEstablishmentPhotoLayout, mTransactingUserUemplatePhotoLayout, mBoDeclarationTemplatePhotoLayout, mBoardResolutionPhotoLayout,
            mSlabsDefinitionTemplatePhotoLayout, mCompanyProofForPartnershipFirmLayout, mRegistrationCertificatePhotoLayout, mBoardResolutionPhotoForPartnershipFirmLayout,
            mActivityProofPhotoLayout, mActivityProofSecondPhotoLayout,
            mAuthSignatoryPhotoLayout, mMemorandumOfAssociationPhotoLayout, mArticlesOfAssociationPhotoLayout, mCompanyProofPhotoLayout

            , mResellerMerchandisePhotoIvLayout, mPartnerMerchandiseQrPhotoIvLayout, mCashPointMerchandiseoptional1Layout,
            mCashPointMerchandiseLayout, mCashPointMerchandiseoptional2Layout, mBcaMerchandisePhotoLayout, mVehicle_Photo1Layout, mCancelChequeLayout, mVehicle_PhotoLayout,
            mBankingMerchandise_Layout, mVehicleNumberplatePhotoLayout, mPaytmAcceptedHere1StickerPhotoLayout
            , mPaytmAcceptedHere2StickerPhotoLayout;
    private LinearLayout mProductPosterPhotoLayout, mResellerProprietorPosterPhotoLayout, mTransportDocumentLayout, mCompliancePosterPhotoLayout, mPaytmPaymentBankStickerPhotoLayout, mResellerProprietorStickerPhotoLayout,
            mQrStickerPhoto2Layout;
    private LinearLayout mPaytmAcceptedHereStickerPhotoLayout;


    /**
     * Disabled, and made unclickable, once the save request is queued. This class never turns it
     * back on.
     */
    private Button mBtnNext;

    // Handles location, save and image capture results. A request code of "3" followed by a
    // view id clears the captured image of the matching DynamicImageView.
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The switch is on resultCode, not requestCode. Results other than RESULT_OK and
        // RESULT_CANCELED skip all handling here, but super still receives them.
        switch (resultCode) {
            case Activity.RESULT_OK:
                if (requestCode == 100) {
                    // Location request granted; nothing more to do.
                } else if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
                    // The UI is locked before the request is queued. A second tap cannot send a
                    // duplicate merchant request while this one is in flight.
                    showProgressDialog(false);
                    mBtnNext.setEnabled(false);
                    mBtnNext.setClickable(false);
                    // The form is turned into JSON at the moment this result arrives. Edits made
                    // after this point are not part of the request. The merchant id, entity type
                    // and user type are read from the fragment arguments, so those arguments must
                    // be set before a 1001 result can arrive.
                    GoldenGateVolley.getRequestQueue(getContext())
                            .add(RequestCreator.getInstance().createMerchantRequest(getContext(),
                                    getMerchantFormData(getJsonString()),
                                    getArguments().getString("merchant_id"),
                                    getArguments().getString("entityType"),
                                    getArguments().getString("user_type")));
                } else {
                    // Requests 100 and 1001 are handled above and never reach here. Every other
                    // code is checked for the "3" prefix through its decimal digits.
                    String requestCodeOnRecyclerView = requestCode + "";
                    // The length check keeps a bare 3 out. Without it, the substring below would
                    // be empty and parseInt would throw. Negative codes start with "-", so they
                    // never match.
                    if (requestCodeOnRecyclerView.length() > 1 && requestCodeOnRecyclerView.substring(0, 1).equals("3")) {
                        if (resultCode == Activity.RESULT_OK) {
                            // Drops the leading "3" to recover the view id. For example, 3042
                            // gives 42, and 305 gives 5. What remains is only digits and is
                            // shorter than the original, so it always parses and fits in an int.
                            int requestCodeC = Integer.parseInt(requestCodeOnRecyclerView
                                    .substring(1, requestCodeOnRecyclerView.length()));
                            // Only direct children are checked. A DynamicImageView nested inside
                            // another group in this layout will not be matched. The same test runs
                            // for every layout that follows.
                            if (mQrStickerPhotoLayout != null) {
                                // There is no break after a match. Every child in every layout
                                // with the matching id is cleared, so duplicate ids across
                                // sections all lose their image.
                                for (int i = 0; i < mQrStickerPhotoLayout.getChildCount(); i++) {
                                    View v = mQrStickerPhotoLayout.getChildAt(i);

                                    if (v instanceof DynamicImageView) {
                                        DynamicImageView dynamicImageView = (DynamicImageView) v;
                                        if (dynamicImageView.getId() == requestCodeC) {
                                            // Passing null clears the captured image on the
                                            // widget.
                                            dynamicImageView.setImageAfterCapture(null);
                                        }
                                    }
                                }
                            }
                            // As above, a missing layout is skipped rather than treated as an
                            // error. The scan goes on through every remaining section whether or
                            // not an earlier one matched.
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

                            // The order of these scans does not matter. Each one only clears
                            // matching widgets and does not stop the others.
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
                            // The two reseller proprietor layouts are declared apart from the main
                            // group. They still take part in the clear, so they need the same id
                            // scan.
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
            // Only the location request reacts to cancellation. A cancelled save or photo capture
            // leaves the form and the Next button as they were.
            case Activity.RESULT_CANCELED:
                if (requestCode == 100) {
                    // Declining location ends the flow. The alert's only action closes the
                    // fragment, so the user cannot stay on this form without location.
                    CustomDialog.showAlert(getActivity(),
                            getString(R.string.location_title),
                            getString(R.string.location_message),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The dialog is dismissed before the fragment is closed, so it
                                    // does not stay on screen over whatever comes next.
                                    CustomDialog.disableDialog();
                                    closeFragment();
                                }
                            });
                }
                break;
            default:
                break;
        }
        // Runs after the switch for every request and result code, including those handled above.
        // The base class and any nested handlers therefore still see each result.
        super.onActivityResult(requestCode, resultCode, data);

    }


}

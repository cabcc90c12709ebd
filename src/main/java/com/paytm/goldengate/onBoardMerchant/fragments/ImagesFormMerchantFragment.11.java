package com.paytm.goldengate.onBoardMerchant.fragments;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.google.android.gms.common.api.GoogleApiClient;
import com.paytm.goldengate.R;
import com.paytm.goldengate.dynamicFormGenerator.widgets.DynamicImageView;
import com.paytm.goldengate.main.fragments.BaseFragment;
import com.paytm.goldengate.main.interfaces.ISwipeRefreshInterface;
import com.paytm.goldengate.network.GoldenGateVolley;
import com.paytm.goldengate.network.RequestCreator;
import com.paytm.goldengate.onBoardMerchant.beanData.CreateMerchantPopulateData;
import com.paytm.goldengate.utilities.CustomDialog;
import com.paytm.goldengate.utilities.Utils;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Photo step of merchant onboarding. Which photo layouts appear depends on the "user_type",
 * "category" and "solutionTypeLevel2" arguments, on the merchant entity, and on per-document
 * statuses in hashMap.
 */
public class ImagesFormMerchantFragment extends BaseFragment implements View.OnClickListener,
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, DynamicImageView.LocationInterface, ISwipeRefreshInterface {

    ArrayList<String> imagePaths = new ArrayList<>();
    private CreateMerchantPopulateData mMerchantBasicBeanData = null;
    private LinearLayout mTransportDocumentDropDownLayout;
    /**
     * Keys are document names and values are status strings. Only a case-insensitive "true" counts
     * as done; any other value makes setImageStatus show that document's layout again.
     */
    private Map<String, String> hashMap = new HashMap<>();

    /**
     * Shows the photo layouts that are still needed: for each image whose status is not "true",
     * or, when there are no statuses, all photo layouts of the user type.
     */
    public void setImageStatus() {
        // A null or empty status map means nothing is recorded yet, so the else branches below
        // show the full set of layouts for the user type. A non-empty map shows only the entries
        // whose status is not "true".
        if (hashMap != null && hashMap.size() > 0) {
            for (Map.Entry<String, String> entry : hashMap.entrySet()) {
                switch (entry.getKey()) {
                    case "PartnershipDeed":
                        // The current_account cases read the merchant entity, so
                        // mMerchantBasicBeanData must be set before this runs for that user type.
                        // getArguments() must be non-null for every case.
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
                    case "RegistrationCertificate":
                        // One key leads to different layouts by entity. Partnership gets the
                        // registration certificate photo, Proprietorship gets both activity proof
                        // drop-downs, and other entities get nothing.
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
                        // This check is reached for this key and, by fall-through, for "Banking
                        // Outlet Merchandise Photo". In both cases the status tested is that of
                        // the key that matched.
                        if ("p2p_100k".equalsIgnoreCase(getArguments().getString("user_type"))) {
                            if (!entry.getValue().equalsIgnoreCase("true")) {
                                // The cheque photo is asked for only when the penny-drop name
                                // match is not confirmed. See checkChecqueCancelling.
                                if (!checkChecqueCancelling()) {
                                    setCancelChequePhotoLayout();
                                }
                            }
                        }
                        break;
                    // The "reseller_merchant" user type uses the same layout as "Reseller
                    // Merchandise Photo" below.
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
                        // The user type is compared against a value looked up at run time, not
                        // against a fixed name.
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
                    // The same layout serves both business_correspondent and reseller.
                    case "Agent Photo":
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
                    // All three vehicle documents share one photo layout and one drop-down. The
                    // layout is shown when any of the three is not "true".
                    case "VehicleInsurancePhoto":
                    case "PollutionPhoto":
                    case "VehicleRCPhoto":
                        if ("p2p_100k".equalsIgnoreCase(getArguments().getString("user_type")) && "transport".equalsIgnoreCase(getArguments().getString("category"))) {
                            if (!entry.getValue().equalsIgnoreCase("true")) {
                                setVehicleDocumentPhotoLayout();
                                setTransportDocumentDropDown();
                                mTransportDocumentDropDownLayout.setVisibility(View.VISIBLE);
                            }
                        }
                        break;
                    // Status keys count from 1 at "Vehicle Photo 1", while layout methods count
                    // from the unnumbered one. So "Vehicle Photo 2" maps to
                    // setVehicle1PhotoLayout.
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
                    // "Vehicle Photo 1" maps to the unnumbered vehicle layout.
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
                    // Both activity proof keys open the same pair of drop-downs as the
                    // Proprietorship RegistrationCertificate case.
                    case "Company Activity Proof":
                    case "Company Activity Proof 2":
                        if ("current_account".equalsIgnoreCase(getArguments().getString("user_type")) && "Proprietorship".equalsIgnoreCase(mMerchantBasicBeanData.getmMerchantEntity())) {
                            if (!entry.getValue().equalsIgnoreCase("true")) {
                                setmActivityProofDropDown();
                                setmActivityProofSecondDropDown();
                            }
                        }
                        break;
                    case "BODeclaration":
                        // The BO declaration applies to Partnership, Public Limited and Private
                        // Limited, unlike the company-only cases above.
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
            // Status entries only cover documents that were recorded. If none of the three vehicle
            // document keys is present for a p2p_100k transport merchant, the document layout and
            // drop-down are still shown here, because the switch never reached them.
            if ("p2p_100k".equalsIgnoreCase(getArguments().getString("user_type")) &&
                    "transport".equalsIgnoreCase(getArguments().getString("category"))) {
                if (!hashMap.containsKey("VehicleRCPhoto") && !hashMap.containsKey("VehicleInsurancePhoto") && !hashMap.containsKey("PollutionPhoto")) {
                    setVehicleDocumentPhotoLayout();
                    setTransportDocumentDropDown();
                    mTransportDocumentDropDownLayout.setVisibility(View.VISIBLE);
                }

            }
        } else if ("current_account".equalsIgnoreCase(getArguments().getString("user_type"))) {
            showImageForCurrentAccount();
        } else if ("reseller".equalsIgnoreCase(getArguments().getString("user_type"))) {
            // A "Mobile" level-2 solution needs only the agent photo. Any other value needs the
            // sticker and poster photos.
            if ("Mobile".equalsIgnoreCase(getArguments().getString("solutionTypeLevel2")))
                setAgentPhotoLayout();
            else {
                setResellerStickerPhotoLayout();
                setResellerPosterPhotoLayout();
            }
        } else if ("p2p_merchant".equalsIgnoreCase(getArguments().getString("user_type"))) {
            setQRPhotoLayout();
            setQRPhoto1Layout();
            setQRPhoto2Layout();
            setPaytmAcceptedPhotoLayout();
            setPaytmAcceptedPhoto1Layout();
            setPaytmAcceptedPhoto2Layout();
            // Transport merchants photograph the vehicle and number plate in place of the shop
            // front. The same split recurs for the other user types below.
            if ("transport".equalsIgnoreCase(getArguments().getString("category"))) {
                setVehiclePhotoLayout();
                setVehicle1PhotoLayout();
                setVehicleNoPlatePhotoLayout();
            } else
                setShopFrontPhotoLayout();
        } else if ("p2p_100k".equalsIgnoreCase(getArguments().getString("user_type"))) {
            setQRPhotoLayout();
            setQRPhoto1Layout();
            setQRPhoto2Layout();
            setPaytmAcceptedPhotoLayout();
            setPaytmAcceptedPhoto1Layout();
            setPaytmAcceptedPhoto2Layout();
            // The same penny-drop rule as in the status branch applies here.
            if (!checkChecqueCancelling()) {
                setCancelChequePhotoLayout();
            }
            if ("transport".equalsIgnoreCase(getArguments().getString("category"))) {
                setVehiclePhotoLayout();
                setVehicle1PhotoLayout();
                setVehicleNoPlatePhotoLayout();
                // Unlike the status branch, this path does not set
                // mTransportDocumentDropDownLayout visible here.
                setTransportDocumentDropDown();
                setVehicleDocumentPhotoLayout();
            } else {
                setShopFrontPhotoLayout();
            }

        } else if ("cash_point_sign_up".equalsIgnoreCase(getArguments().getString("user_type"))) {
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
            setResellerMerchandisePhotoLayout();
            if ("transport".equalsIgnoreCase(getArguments().getString("category"))) {
                setVehiclePhotoLayout();
                setVehicle1PhotoLayout();
                setVehicleNoPlatePhotoLayout();
            } else
                setShopFrontPhotoLayout();
        } else if ("business_correspondent".equalsIgnoreCase(getArguments().getString("user_type"))) {
            // Mobile business correspondents need only the agent photo. Others need the posters,
            // sticker and shop front.
            if ("Mobile".equalsIgnoreCase(getArguments().getString("solutionTypeLevel2")))
                setAgentPhotoLayout();
            else {
                setCompliancePosterPhotoLayout();
                setProductPosterPhotoLayout();
                setPaytmPaymentBankStickerPhotoLayout();
                setShopFrontPhotoLayout();
            }
        } else if ("banking_merchant".equalsIgnoreCase(getArguments().getString("user_type"))) {
            setBankingOutletMerchandisePhoto();
            if ("transport".equalsIgnoreCase(getArguments().getString("category"))) {
                setVehiclePhotoLayout();
                setVehicle1PhotoLayout();
                setVehicleNoPlatePhotoLayout();
            } else
                setShopFrontPhotoLayout();
        }
    }

    /**
     * Entry point for a current account that has no stored statuses. The called-from-CA flag is
     * set before the merchant data request is made.
     */
    public void showImageForCurrentAccount() {
        Utils.setCalledFromCA(true);
        getMerchantData();

    }

    /**
     * The document type request is always sent for "current_account" with the merchant's entity,
     * so mMerchantBasicBeanData must be non-null.
     */
    public void getDocumentType() {
        showProgressDialog(false);
        GoldenGateVolley.getRequestQueue(getContext()).add(RequestCreator.getInstance().getDocumentType(getContext(), "current_account", mMerchantBasicBeanData.getmMerchantEntity()));
    }

    /**
     * Returns true only when the "jsonString" argument parses, its "pennyDropDetails" string
     * parses as an object, and "nameMatchStatus" there is true. A missing or malformed value
     * raises JSONException, which is caught and yields false.
     */
    public boolean checkChecqueCancelling() {
        boolean flag = false;
        try {
            JSONObject jsonObject = new JSONObject(getArguments().getString("jsonString"));
            // optString returns an empty string when the key is absent, and that parse fails into
            // the catch.
            JSONObject object = new JSONObject(jsonObject.optString("pennyDropDetails"));
            // optBoolean yields false when the key is missing or not a boolean. That keeps
            // getBoolean from throwing on the next line.
            if (object.optBoolean("nameMatchStatus")) {
                flag = object.getBoolean("nameMatchStatus");
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return flag;
    }

    /**
     * Makes the first occurrence of clickableStr in welcomeMsg a link that fetches the
     * beneficiary's terms. clickableStr must occur in welcomeMsg. Otherwise indexOf returns -1 and
     * setSpan throws.
     */
    private void makeSpnableString(String welcomeMsg, TextView agreeTncTextView, String clickableStr, final String benificiaryId) {
        SpannableString ss = new SpannableString(welcomeMsg);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                requestForFetchTnc(benificiaryId);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // super keeps the link colour. Only the underline is turned off.
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        };
        ss.setSpan(clickableSpan, welcomeMsg.indexOf(clickableStr),
                welcomeMsg.indexOf(clickableStr) + clickableStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        agreeTncTextView.setText(ss);
        // Without LinkMovementMethod, taps are not routed to the ClickableSpan and onClick never
        // fires.
        agreeTncTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void requestForFetchTnc(String benificiaryId) {
        // When offline, no request is queued and only an error alert is shown.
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
}

package com.paytm.goldengate.onBoardMerchant.fragments;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.google.android.gms.common.api.GoogleApiClient;
import com.paytm.goldengate.R;
import com.paytm.goldengate.auth.activities.NewAgentSignUpTnCActivity;
import com.paytm.goldengate.dynamicFormGenerator.widgets.DynamicImageView;
import com.paytm.goldengate.main.activities.NavigationMainActivity;
import com.paytm.goldengate.main.fragments.BaseFragment;
import com.paytm.goldengate.main.interfaces.ISwipeRefreshInterface;
import com.paytm.goldengate.network.GoldenGateVolley;
import com.paytm.goldengate.network.IDataModel;
import com.paytm.goldengate.network.RequestCreator;
import com.paytm.goldengate.network.models.CreateMerchantModel;
import com.paytm.goldengate.network.models.DocumentTypeModel;
import com.paytm.goldengate.network.models.FetchBenificiarySignUpModel;
import com.paytm.goldengate.network.models.MerchantImageStatusModel;
import com.paytm.goldengate.network.models.MerchantModel;
import com.paytm.goldengate.utilities.Constants;
import com.paytm.goldengate.utilities.CustomDialog;
import com.paytm.goldengate.utilities.Log;
import com.paytm.goldengate.utilities.Utils;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Photo upload step of merchant onboarding. Which documents are asked for depends on the
 * entityType and user_type arguments, and on the document statuses returned by the server.
 */
public class ImagesFormMerchantFragment extends BaseFragment implements View.OnClickListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, DynamicImageView.LocationInterface, ISwipeRefreshInterface {
    private Map<String, String> docTypeValue;
    MerchantModel merchantModel;
    private LinearLayout mAOAPhotoUploadRbLayout;
    private LinearLayout mArticlesOfAssociationPhotoLayout;
    private LinearLayout mBODECPhotoUploadRbLayout;
    private LinearLayout mBoDeclarationTemplatePhotoLayout;
    private LinearLayout mBoardResolutionPhotoLayout;
    private LinearLayout mBoardResolutionPhotoUploadRbLayout;
    private Button mBtnNext;
    private EventBus mEventBus;
    private LinearLayout mMOAPhotoUploadRbLayout;
    private LinearLayout mMemorandumOfAssociationPhotoLayout;
    private LinearLayout mRegistrationCertificatePhotoLayout;
    private LinearLayout mRegistrationCertificateRbLayout;
    private LinearLayout mTransactingUserUemplatePhotoLayout;
    private LinearLayout mTransactingUserUemplatePhotoRbLayout;
    private TextView registration_certificate_photo_tv;
    /**
     * This map is replaced as a whole when an image status response arrives, and is not merged.
     */
    private Map<String, String> documentToStatus = new HashMap<>();
    Map<String, Object> customEventParams = new HashMap<>();
    /**
     * imagePaths and activityProofKeys form one pair, and imageKeys and documentLabels form
     * another. Within each pair the lists must stay aligned index for index.
     */
    ArrayList<String> imagePaths = new ArrayList<>();
    ArrayList<String> activityProofKeys = new ArrayList<>();
    ArrayList<String> imageKeys = new ArrayList<>();
    ArrayList<String> documentLabels = new ArrayList<>();

    /**
     * Network results arrive here through EventBus and are handled by their model type. A null
     * model shows the default error.
     */
    @Subscribe
    public void OnEvent(IDataModel model) {
        if (model != null) {
            if (model instanceof CreateMerchantModel) {
                // This restores the click listener that onClick removed before sending the create
                // request. It runs first so that every outcome below leaves the button able to
                // take clicks again.
                mBtnNext.setOnClickListener(this);
                CreateMerchantModel createMerchantModel = (CreateMerchantModel) model;
                dismissProgressDialog();
                CustomDialog.disableDialog();
                // A non-null volleyError means no usable response arrived. The default error is
                // shown and the button is re-enabled.
                if (createMerchantModel.volleyError == null) {
                    if (createMerchantModel.httpStatusCode == 200) {
                        // A create counts as successful only when HTTP is 200 and the body error
                        // code is "201" or "204". Those codes are compared as strings, ignoring
                        // case.
                        if (createMerchantModel.getErrorCode() != null && (createMerchantModel.getErrorCode().equalsIgnoreCase(String.valueOf(HttpsURLConnection.HTTP_CREATED)) || createMerchantModel.getErrorCode().equalsIgnoreCase(String.valueOf(HttpsURLConnection.HTTP_NO_CONTENT)))) {
                            // current_account and reseller stay on this screen behind a dialog and
                            // only move on when it is dismissed. Every other user_type goes
                            // straight to SuccessFragment.
                            if ("current_account".equalsIgnoreCase(getArguments().getString("user_type")) || "reseller".equalsIgnoreCase(getArguments().getString("user_type"))) {
                                saveImageDataToSync();
                                startSyncService();
                                CustomDialog.showAlert(getContext(), getString(R.string.success), createMerchantModel.getMessage(), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        dialogInterface.dismiss();
                                        CustomDialog.disableDialog();
                                        if ("reseller".equalsIgnoreCase(getArguments().getString("user_type"))) {
                                            FragmentTransaction transactionOne = getActivity().getSupportFragmentManager().beginTransaction();
                                            transactionOne.addToBackStack(CompanyOnboardingProfileFragment.class.getSimpleName());
                                            transactionOne.replace(R.id.frame_root_container, CompanyOnboardingProfileFragment.newInstance(getArguments().getString("user_type"), getArguments().getString("user_mobile"), false, getArguments().getString("merchant_id"), getLeadId(), getArguments().getString("kyb_lead_id"))).commitAllowingStateLoss();
                                            // Unregistering after the replace keeps this fragment
                                            // from handling responses meant for the screen that
                                            // replaced it.
                                            if (mEventBus != null)
                                                mEventBus.unregister(ImagesFormMerchantFragment.this);
                                        } else if ("current_account".equalsIgnoreCase(getArguments().getString("user_type"))) {
                                            openProfileFragment();
                                        }
                                    }
                                });
                                CustomDialog.disableDialog();
                                // The button is disabled once the success dialog is up, so the
                                // lead that was just created cannot be submitted again from this
                                // screen.
                                mBtnNext.setEnabled(false);
                                mBtnNext.setClickable(false);
                            } else {
                                saveImageDataToSync();
                                startSyncService();
                                if ("p2p_100k".equalsIgnoreCase(getArguments().getString("user_type"))) {
                                    // For p2p_100k the fragment unregisters before navigating. The
                                    // isRegistered check matters because each branch below
                                    // unregisters again.
                                    if (mEventBus != null && mEventBus.isRegistered(this))
                                        mEventBus.unregister(this);
                                    // Both paths open SuccessFragment with the same arguments. The
                                    // only difference is the extra trailing true passed when
                                    // checkChecqueCancelling() is false.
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
                            CustomDialog.showAlert(getContext(), getString(R.string.error), createMerchantModel.getMessage());
                            CustomDialog.disableDialog();
                            mBtnNext.setEnabled(true);
                            mBtnNext.setClickable(true);
                        }
                    } else {
                        // For a non-200 status, the server message is preferred when it is
                        // non-empty. Otherwise the default error is shown.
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
                    dismissProgressDialog();
                    CustomDialog.showAlert(getContext(), getString(R.string.error), getString(R.string.default_error));
                    CustomDialog.disableDialog();
                    mBtnNext.setEnabled(true);
                    mBtnNext.setClickable(true);
                }

            } else if (model instanceof MerchantModel) {
                // The model is kept in a field as well as being handled here.
                merchantModel = (MerchantModel) model;
                if (merchantModel.volleyError == null) {
                    if (merchantModel.httpStatusCode == 200) {
                        if (merchantModel.getErrorCode() != null && merchantModel.getErrorCode().equalsIgnoreCase("200")) {
                            if (!TextUtils.isEmpty(merchantModel.jsonString)) {
                                try {
                                    JSONObject jsonObject = new JSONObject(merchantModel.jsonString);
                                    if (jsonObject.has("merchantDetails")) {
                                        // Rejected fields are kept in Utils before
                                        // checkErrorInGetApiForSolution runs. Otherwise they are
                                        // reset to null, so no earlier lead's rejected fields
                                        // remain set.
                                        if (merchantModel.getRejectedFields() !=null && merchantModel.getRejectedFields().size() > 0) {
                                            Utils.setRejectedFields(merchantModel.getRejectedFields());
                                            checkErrorInGetApiForSolution();
                                        }else {
                                            Utils.setRejectedFields(null);
                                        }
                                        dismissProgressDialog();
                                        // The image status request is made only after the merchant
                                        // details have loaded and contain "merchantDetails". The
                                        // MerchantImageStatusModel handler below handles its
                                        // response.
                                        getMerchantImageStatus();
                                    }
                                } catch (JSONException e) {
                                    Log.e("Exception", "JSON Parsing exception", e);
                                }
                            }
                            // The progress dialog is dismissed even when jsonString is empty,
                            // lacks "merchantDetails" or fails to parse.
                            dismissProgressDialog();
                        }
                    } else {
                        if (merchantModel.getErrorCode() != null && merchantModel.getErrorCode().equalsIgnoreCase(String.valueOf(HttpsURLConnection.HTTP_NOT_FOUND))) {
                            dismissProgressDialog();
                            try {
                                new JSONObject().put("mobile", getArguments().getString("user_mobile"));
                            } catch (JSONException e) {
                                Log.e("Exception", "JSON Parsing exception", e);
                            }
                        } else {
                            // The server message is shown only when it is non-empty and the agent
                            // KYC status flag is set. In every other case the default error text
                            // is shown.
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
                // The server map of document statuses replaces the local one. For every document,
                // the photo layout is hidden whatever its status. The status only decides whether
                // the radio-button layout for uploading that document is shown and set up.
                MerchantImageStatusModel merchantImageStatusModel = (MerchantImageStatusModel) model;
                if (merchantImageStatusModel.volleyError == null) {
                    if (merchantImageStatusModel.httpStatusCode == 200) {
                        if (merchantImageStatusModel.getErrorCode() != null && merchantImageStatusModel.getErrorCode().equalsIgnoreCase("200")) {
                            if (merchantImageStatusModel.getDocumentToStatus() != null) {
                                dismissProgressDialog();
                                documentToStatus = merchantImageStatusModel.getDocumentToStatus();
                                // entityType is compared ignoring case. Partnership checks TUSDD,
                                // RegistrationCertificate and BODeclaration. Every other type
                                // checks MOA, AOA and BoardResolution.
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

                                    // BODeclaration is asked for outside Partnership only when
                                    // entityType is PRIVATE_LIMITED.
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
                        // If the image status cannot be loaded, the alert's OK button leaves this
                        // flow through openNextFragment instead of staying on the form.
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
                DocumentTypeModel documentTypeModel = (DocumentTypeModel) model;
                dismissProgressDialog();
                if (documentTypeModel.volleyError == null) {
                    if (documentTypeModel.httpStatusCode == 200) {
                        if (documentTypeModel.getDocumentTypeProvidedMap() != null && documentTypeModel.getDocumentTypeProvidedMap().size() > 0) {
                            // Only the "Company Activity Proof" entry is used. Each key goes into
                            // activityProofKeys and documentLabels, and each value into imagePaths
                            // and imageKeys, so the two pairs of lists start with the same
                            // contents. The lists are fields and are not cleared here, so each
                            // DocumentTypeModel that is delivered appends to them.
                            for (Map.Entry<String, Map<String, String>> entry : documentTypeModel.getDocumentTypeProvidedMap().entrySet()) {
                                String docProvidedKey = entry.getKey();
                                docTypeValue = entry.getValue();
                                if ("Company Activity Proof".equalsIgnoreCase(docProvidedKey) && docTypeValue != null && docTypeValue.size() > 0) {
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
                                    // B] and imagePaths [FIRST, a, b]. Because only index 0 is
                                    // checked, a repeated event adds no second placeholder.
                                    if (!Constants.DROP_DOWN_FIRST_VALUE.equalsIgnoreCase(imagePaths.get(0))) {
                                        activityProofKeys.add(0, Constants.DROP_DOWN_FIRST_VALUE);
                                        imagePaths.add(0, Constants.DROP_DOWN_FIRST_VALUE);
                                    }
                                    renderDocTypeData(imagePaths);
                                    setmActivityProofPhoto(activityProofKeys.get(0), imagePaths.get(0));

                                    // imageKeys is a separate list from imagePaths, so it gets its
                                    // own placeholder check. That keeps documentLabels and
                                    // imageKeys aligned index for index.
                                    if (!Constants.DROP_DOWN_FIRST_VALUE.equalsIgnoreCase(imageKeys.get(0))) {
                                        documentLabels.add(0, Constants.DROP_DOWN_FIRST_VALUE);
                                        imageKeys.add(0, Constants.DROP_DOWN_FIRST_VALUE);
                                    }
                                    renderSecondDocTypeData(imageKeys);
                                    setmActivityProofSecondPhoto(documentLabels.get(0), imageKeys.get(0));
                                }
                            }
                        }
                    }
                }
            } else if (model instanceof FetchBenificiarySignUpModel) {
                FetchBenificiarySignUpModel fetchBankDataModel = (FetchBenificiarySignUpModel) model;
                dismissProgressDialog();
                if (fetchBankDataModel.volleyError == null) {
                    // Only a non-empty URL opens the terms screen. An empty URL or a volley error
                    // shows the default error.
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
            CustomDialog.showAlert(getContext(), getString(R.string.error), getString(R.string.default_error));
            dismissProgressDialog();
        }
    }

    /**
     * This starts NavigationMainActivity with FLAG_ACTIVITY_CLEAR_TOP. If that activity is already
     * in the task, the activities above it are finished. The fragment then stops receiving events.
     */
    private void openNextFragment() {
        Intent intent = new Intent(getContext(), NavigationMainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        if (mEventBus != null)
            mEventBus.unregister(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fragment_images_form_btn_next:
                Utils.hideKeyboard(getActivity());
                // Nothing is sent unless the form passes validation. When there is no network, the
                // listener stays attached so the user can tap again.
                if (checkFormValidation()) {
                    if (Utils.isNetworkAvailable(getActivity())) {
                        // The listener is removed so repeated taps cannot send a second create
                        // request. The CreateMerchantModel handler in OnEvent attaches it again
                        // when the response arrives.
                        mBtnNext.setOnClickListener(null);
                        // One analytics event is sent per user_type. current_account, reseller and
                        // any unlisted type send none.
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
                        // current_account sends no create request from here. The listener is
                        // restored right away and the dialog activity is opened instead.
                        if ("current_account".equalsIgnoreCase(getArguments().getString("user_type"))) {
                            mBtnNext.setOnClickListener(this);
                            openDialogActivity();
                        } else {
                            // reseller re-attaches the listener before sending, and sends the
                            // converted entityType and the raw user_type. Every other type sends
                            // "INDIVIDUAL" and a solution type built from user_type with
                            // "INDIVIDUAL".
                            if ("reseller".equalsIgnoreCase(getArguments().getString("user_type"))) {
                                mBtnNext.setOnClickListener(this);
                                showProgressDialog(false);
                                GoldenGateVolley.getRequestQueue(getContext()).add(RequestCreator.getInstance().createMerchantRequest(getContext(), getMerchantFormData(getJsonString()), getArguments().getString("merchant_id"), Utils.conversionForEntityTypeValue(getArguments().getString("entityType")), getArguments().getString("user_type")));
                            } else {
                                showProgressDialog(false);
                                GoldenGateVolley.getRequestQueue(getContext()).add(RequestCreator.getInstance().createMerchantRequest(getContext(), getMerchantFormData(getJsonString()), getArguments().getString("merchant_id"), "INDIVIDUAL", Utils.getSolutionType(getActivity(), getArguments().getString("user_type"), "INDIVIDUAL")));
                            }
                        }
                    } else {
                        CustomDialog.showAlert(getContext(), getString(R.string.error), getString(R.string.network_error));
                        CustomDialog.disableDialog();
                    }
                }
                break;

            default:
                break;
        }
    }
}

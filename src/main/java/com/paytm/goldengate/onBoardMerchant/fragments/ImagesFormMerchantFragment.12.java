package com.paytm.goldengate.onBoardMerchant.fragments;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import com.google.android.gms.common.api.GoogleApiClient;
import com.paytm.goldengate.R;
import com.paytm.goldengate.dynamicFormGenerator.widgets.DynamicImageView;
import com.paytm.goldengate.dynamicFormGenerator.widgets.DynamicRadioButton;
import com.paytm.goldengate.dynamicFormGenerator.widgets.DynamicSpinnerLayout;
import com.paytm.goldengate.main.fragments.BaseFragment;
import com.paytm.goldengate.main.interfaces.ISwipeRefreshInterface;
import com.paytm.goldengate.network.GoldenGateVolley;
import com.paytm.goldengate.network.RequestCreator;
import com.paytm.goldengate.network.models.BusinessProfileModel;
import com.paytm.goldengate.utilities.CustomDialog;
import com.paytm.goldengate.utilities.Utils;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class ImagesFormMerchantFragment extends BaseFragment implements View.OnClickListener,
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener,
        DynamicImageView.LocationInterface, ISwipeRefreshInterface {

    private TextView mTransportDocumentTv;
    private LinearLayout mTransportDocumentLayout;
    private LinearLayout mTransportDocumentDropDownLayout;
    private DynamicSpinnerLayout mTransportDocumentSpinner;
    private DynamicImageView mTransportDocumentPhotoIv;
    private DynamicImageView mRegistrationCertificatePhotoIv;
    private LinearLayout mRegistrationCertificateRbLayout;
    private DynamicRadioButton mRegistrationCertificateRb;
    private LinearLayout mMemorandumOfAssociationPhotoLayout;
    private DynamicImageView mMemorandumOfAssociationPhotoIv;
    private LinearLayout mMOAPhotoUploadRbLayout;
    private DynamicRadioButton mMOAPhotoUploadRb;
    private LinearLayout mArticlesOfAssociationPhotoLayout;
    private DynamicImageView mArticlesOfAssociationPhotoIv;
    private LinearLayout mAOAPhotoUploadRbLayout;
    private DynamicRadioButton mAOAPhotoUploadRb;
    private LinearLayout mBoardResolutionPhotoUploadRbLayout;
    private DynamicRadioButton mBoardResolutionPhotoUploadRb;
    private DynamicImageView mBoardResolutionPhotoIv;
    private LinearLayout mBODECPhotoUploadRbLayout;
    private DynamicRadioButton mBODECPhotoUploadRb;
    private DynamicImageView mBoDeclarationTemplatePhotoIv;
    private LinearLayout mTransactingUserUemplatePhotoRbLayout;
    private DynamicRadioButton mTransactingUserUemplatePhotoRb;
    private DynamicImageView mTransactingUserUemplatePhotoIv;
    private Button mBtnNext;
    private TextView mErrorTextView;
    private EventBus mEventBus;
    private TextView articles_of_association_photo_tv;
    private TextView memorandum_of_association_photo_tv;
    private Map<String, String> documentToStatus = new HashMap<>();
    private String rejectionReason = "";

    private ArrayList<String> mImagesUploadRbTitle = new ArrayList<>();

    private ArrayList<Integer> mMOAUploadRbId = new ArrayList<>();

    private ArrayList<Integer> mAOAUploadRbId = new ArrayList<>();

    // Titles of the documents whose photos are still to be captured
    ArrayList<String> pendingDocumentNames = new ArrayList<>();
    ArrayList<String> documentNames = new ArrayList<>();

    public BusinessProfileModel businessProfileModel;
    private String leadId = "";

    /**
     * Collects the titles of documents whose photos are still pending, and submits the merchant
     * form only when that list ends up empty. A document counts as pending only if its choice row
     * is visible and its selected value is either "capture later" or empty, meaning nothing was
     * chosen. Hidden rows never block submission, so each entity type is checked only against the
     * documents it shows. When anything is pending, no request is sent from here.
     */
    private void openDialogActivity() {

        // Cleared first so that titles from an earlier tap don't carry over into this check.
        pendingDocumentNames.clear();
        // The visibility test runs first, and the radio field is null-checked because it is only
        // created in its own setup method. If that method never ran, the field is still null.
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
            // The button is disabled before the request is queued so that a second tap can't queue
            // a duplicate submission.
            mBtnNext.setEnabled(false);
            mBtnNext.setClickable(false);
            GoldenGateVolley.getRequestQueue(getContext()).add(RequestCreator.getInstance().createMerchantRequest(
                    getContext(), getMerchantFormData(getJsonString()),
                    getArguments().getString("merchant_id"), getArguments().getString("entityType"),

                    getArguments().getString("user_type")));
        }

    }


    /**
     * Parses the "jsonString" argument on every call. optString returns "" when "lead_id" is
     * absent, and that overwrites any earlier value. If the argument is missing or empty, or the
     * JSON fails to parse, the previously held leadId is returned, which starts as "".
     */
    private String getLeadId() {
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

    /**
     * Each call creates a new spinner and appends it to the drop-down layout, so this is meant to
     * run once per view.
     */
    private void setTransportDocumentDropDown() {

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
                        // The submission key is derived from the spinner position, so the order of
                        // transport_document_type_array must stay aligned with
                        // convertIntoKeysWithPosition.
                        mTransportDocumentPhotoIv.setmSubmissionKeyValue(convertIntoKeysWithPosition(mTransportDocumentSpinner.getSelectedIndex()));
                        // Clears any earlier validation error once a new document type is chosen.
                        mTransportDocumentPhotoIv.setErrorText("");

                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                }
        );
    }



    /**
     * Returns the comma-separated image keys for the entity type, matched ignoring case. For
     * example, PRIVATE_LIMITED gives "MOA,AOA,BODeclaration,BoardResolution". Any other entity
     * type gives "".
     */
    private String getImagesName() {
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

        boolean isNetworkAvailable = Utils.isNetworkAvailable(getActivity());
        if (isNetworkAvailable) {

            showProgressDialogForImagestatus(false);
            // Reads businessProfileModel.getBusinessSRO(), so the profile model must already be
            // set before this request is built.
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



    /**
     * Returns true only when a key in documentToStatus matches the title, ignoring case, and its
     * value is "true", also ignoring case. The first matching key decides the result because of
     * the break. An unknown title gives false. HashMap order is unspecified, so if two keys differ
     * only by case, which one decides is not fixed.
     */
    private boolean checkImageStatus(String oldPhotoTitleValue) {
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

    /**
     * Builds one block per rejected field. For example, {"PAN": "Blurred"} gives "* PAN\n
     * Rejection Reason : Blurred\n". The error view is touched only when at least one entry
     * exists, so an empty or null map leaves it as it was.
     */
    private void checkErrorInGetApiForSolution() {
        String errorString = "";
        if(Utils.getRejectedFields()!=null){
            for (Map.Entry<String, String> entry : Utils.getRejectedFields().entrySet()) {
                errorString = errorString + "* " +entry.getKey() + "\n Rejection Reason : " +entry.getValue() + "\n";
            }
        }
        if(!TextUtils.isEmpty(errorString))
        setError(errorString);
    }

    /**
     * A non-empty error shows the view and also records it in rejectionReason. An empty error
     * hides the view but keeps the last recorded rejectionReason.
     */
    private void setError(String error) {
        if (!TextUtils.isEmpty(error)) {
            mErrorTextView.setVisibility(View.VISIBLE);
            mErrorTextView.setText(error);
            rejectionReason = error;
        } else {
            mErrorTextView.setVisibility(View.GONE);
            mErrorTextView.setText("");
        }
    }

    /**
     * Added to the back stack so that Back returns to this screen. commitAllowingStateLoss lets
     * the replace go through even after state is saved, but the transaction can then be lost if
     * the activity is restored. This fragment unregisters from the event bus afterwards, so it
     * stops receiving events once replaced.
     */
    private void openProfileFragment() {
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


    /**
     * Builds the two-button MOA choice. mImagesUploadRbTitle must already hold the two button
     * titles. IDs 101 and 102 are kept distinct from the AOA IDs 103 and 104. Each call appends
     * the IDs again, so this runs once.
     */
    private void setMOARadioButton() {
        mMOAUploadRbId.add(101);
        mMOAUploadRbId.add(102);

        mMOAPhotoUploadRb = new DynamicRadioButton(getActivity(),
                2, mImagesUploadRbTitle,
                mMOAUploadRbId, true);
        // The default value is "capture later", while setSelected(false) marks that the user has
        // not chosen yet.
        mMOAPhotoUploadRb.setSelectedValue(getResources().getString(R.string.capture_later));
        mMOAPhotoUploadRb.setMandatory(true);
        mMOAPhotoUploadRb.setSelected(false);
        mMOAPhotoUploadRb.setmButtonCount(2);

        mMOAPhotoUploadRb.setTitle(getResources().getString(R.string.memorandum_of_association));
        mMOAPhotoUploadRb.setRadioGroupOrientation(LinearLayout.HORIZONTAL);
        mMOAPhotoUploadRbLayout.addView(mMOAPhotoUploadRb);
        mMOAPhotoUploadRb.getRadioGroup().setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {

                // Any change marks the choice as made by the user and clears its error.
                mMOAPhotoUploadRb.setSelected(true);

                mMOAPhotoUploadRb.setErrorText("");
                // "Capture later" hides the photo area and its title, and "capture now" shows
                // them. Any other value hides them as well.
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

    /**
     * Same setup as the MOA choice, using IDs 103 and 104 so that they don't clash with the MOA
     * buttons.
     */
    private void setAOARadioButton() {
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
                // "Capture later" or any unrecognised value hides the AOA photo area and title.
                // Only "capture now" shows them.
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

}

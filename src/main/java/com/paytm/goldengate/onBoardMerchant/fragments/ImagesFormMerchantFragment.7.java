package com.paytm.goldengate.onBoardMerchant.fragments;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import com.google.android.gms.common.api.GoogleApiClient;
import com.paytm.goldengate.R;
import com.paytm.goldengate.dynamicFormGenerator.widgets.DynamicCheckBoxLayout;
import com.paytm.goldengate.dynamicFormGenerator.widgets.DynamicImageView;
import com.paytm.goldengate.dynamicFormGenerator.widgets.DynamicSpinnerLayout;
import com.paytm.goldengate.main.activities.NavigationMainActivity;
import com.paytm.goldengate.main.fragments.BaseFragment;
import com.paytm.goldengate.main.interfaces.ISwipeRefreshInterface;
import com.paytm.goldengate.utilities.Utils;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class ImagesFormMerchantFragment extends BaseFragment implements View.OnClickListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, DynamicImageView.LocationInterface, ISwipeRefreshInterface {

    private LinearLayout mActivityProofPhotoLayout;
    private LinearLayout mActivityProofSecondPhotoLayout;
    private LinearLayout mActivityProofDropDown;
    private LinearLayout mActivityProofSecondDropDown;
    private LinearLayout mOSVChBoxLayout;
    private LinearLayout mResellerProprietorPosterPhotoLayout;
    private LinearLayout mResellerProprietorStickerPhotoLayout;
    private DynamicSpinnerLayout mActivityProofSpinner;
    private DynamicSpinnerLayout mActivityProofSecondSpinner;
    private DynamicImageView mActivityProofPhotoIv;
    private DynamicImageView mActivityProofSecondPhotoIv;
    private DynamicCheckBoxLayout mOSVChBox;
    private DynamicImageView mResellerPosterPhotoIv;
    private DynamicImageView mResellerStickerPhotoIv;
    private ProgressDialog mProgressDialog;
    private ProgressDialog mProgressDialog1;
    private TextView mResellerProprietorPosterPhotoTv;
    private TextView mResellerProprietorStickerPhotoTv;
    private EventBus mEventBus;

    ArrayList<String> pendingDocumentNames = new ArrayList<>();
    ArrayList<String> activityProofKeys = new ArrayList<>();
    ArrayList<String> documentLabels = new ArrayList<>();

    private String docs = "";

      int activityProofPhotoId = 314;

      int photoTypeCode418 = 418;
      int photoTypeCode419 = 419;

    private void setmActivityProofPhoto(String merchantTypeCode, String firmOrLegalType) {

        // Needs getArguments() to hold "merchant_id", and mActivityProofPhotoLayout must already
        // exist before this runs.
        mActivityProofPhotoIv = new DynamicImageView(getActivity(), this, true);
        mActivityProofPhotoIv.setId(activityProofPhotoId);
        mActivityProofPhotoIv.setmSubmissionKeyName("docType");
        mActivityProofPhotoIv.setmCustId(getArguments().getString("merchant_id"));
        // Location is captured with the photo and submitted under the latitude and longitude keys
        // below.
        mActivityProofPhotoIv.setLocationRequired(true);
        mActivityProofPhotoIv.setLatitudeJsonKey("latitudeOfcashpointmerchandise");
        mActivityProofPhotoIv.setLongitudeJsonKey("longitudeOfcashpointmerchandise");

        mActivityProofPhotoLayout.addView(mActivityProofPhotoIv);

    }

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

    private void setmActivityProofSecondPhoto(String merchantTypeCode, String firmOrLegalType) {
        mActivityProofSecondPhotoIv = new DynamicImageView(getActivity(), this, true);
        mActivityProofSecondPhotoIv.setId(activityProofPhotoId);
        mActivityProofSecondPhotoIv.setmSubmissionKeyName("docType");
        mActivityProofSecondPhotoIv.setmCustId(getArguments().getString("merchant_id"));
        mActivityProofSecondPhotoIv.setLocationRequired(true);
        mActivityProofSecondPhotoIv.setLatitudeJsonKey("latitudeOfcashpointmerchandise");
        mActivityProofSecondPhotoIv.setLongitudeJsonKey("longitudeOfcashpointmerchandise");

        mActivityProofSecondPhotoLayout.addView(mActivityProofSecondPhotoIv);

    }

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
        // The caption is shown only when this photo view is built.
        mResellerProprietorPosterPhotoTv.setVisibility(View.VISIBLE);
        mResellerPosterPhotoIv = new DynamicImageView(getActivity(), this, true);
        mResellerPosterPhotoIv.setText(getResources().getString(R.string.reseller_proprietor_poster_photo));
        mResellerPosterPhotoIv.setId(photoTypeCode418);
        mResellerPosterPhotoIv.setmSubmissionKeyName("docType");
        mResellerPosterPhotoIv.setmSubmissionKeyValue("Reseller Poster Photo");
        mResellerPosterPhotoIv.setmCustId(getArguments().getString("merchant_id"));
        mResellerPosterPhotoIv.setLocationRequired(true);
        // Each reseller photo gets its own coordinate keys, so the poster and sticker locations
        // are submitted separately.
        mResellerPosterPhotoIv.setLatitudeJsonKey("latitudeOfResellerPoster");
        mResellerPosterPhotoIv.setLongitudeJsonKey("longitudeOfResellerPoster");
        mResellerProprietorPosterPhotoLayout.addView(mResellerPosterPhotoIv);
    }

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
        // Builds the first activity-proof spinner's entries from modeArray. activityProofKeys must
        // line up with it index for index, because the selection listener reads the submission
        // value at the same position.
        ArrayAdapter<String> docType = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, modeArray);
        docType.setDropDownViewResource(android.R.layout.select_dialog_singlechoice);
        mActivityProofSpinner.getSpinner().setAdapter(docType);

        // Falls back to entry 0, the placeholder, when docs is empty or matches nothing. When
        // several entries match, the last match wins; indexOf then gives the first index holding
        // that exact spelling.
        int position = 0;
        if (!TextUtils.isEmpty(docs)) {
            for (String fetchsubDoc : modeArray) {
                if (fetchsubDoc.equalsIgnoreCase(docs)) {
                    position = modeArray.indexOf(fetchsubDoc);
                }
            }
        }

        mActivityProofSpinner.getSpinner().setSelection(position);
        // Closes the loading dialog once the entries are shown.
        dismissProgressDialog();
        mActivityProofSpinner.getSpinner().setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The first entry is the placeholder, not a real document type
                if (position == 0) {
                    mActivityProofPhotoIv.onFirstValueSelectionChanged();
                    mActivityProofSpinner.setErrorText("Please select value from Activity proof dropdown");
                } else {
                    mActivityProofPhotoIv.onSelectionChanged();
                    mActivityProofPhotoIv.setText(getActivity().getResources().getString(R.string.type_of_activity_proof));
                    // activityProofKeys must be at least as long as modeArray, or this throws
                    // IndexOutOfBoundsException.
                    mActivityProofPhotoIv.setmSubmissionKeyValue(activityProofKeys.get(position));
                    mActivityProofSpinner.setErrorText("");
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Same setup as renderDocTypeData, but for the second spinner, and it is also preselected from
     * docs.
     */
    private void renderSecondDocTypeData(ArrayList<String> modeArray) {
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
                mActivityProofSecondPhotoIv.onSelectionChanged();
                mActivityProofSecondPhotoIv.setText(getActivity().getResources().getString(R.string.type_of_second_activity_proof));
                // documentLabels must be index-aligned with modeArray and at least as long, or
                // this throws.
                mActivityProofSecondPhotoIv.setmSubmissionKeyValue(documentLabels.get(position));
                mActivityProofSecondSpinner.setErrorText("");

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    private void setmOSVChBox() {
        // The box starts unchecked and is mandatory, so the user must tick it. Its value is
        // submitted as "isIndianResident".
        mOSVChBox = new DynamicCheckBoxLayout(getActivity(), getString(R.string.osv_verified), getResources().getColor(R.color.hint_grey));
        mOSVChBox.setCheckBoxSubmitName("isIndianResident");
        mOSVChBox.setTitle("");
        mOSVChBox.setmErrorText("");
        mOSVChBox.setMandatory(true);
        mOSVChBox.setChecked(false);
        mOSVChBoxLayout.addView(mOSVChBox);
    }



    private void closeFragment() {
        // finish() does not end the activity at once, so getActivity() can still be used to build
        // and start the intent below.
        getActivity().finish();
        Intent intent = new Intent(getActivity(), NavigationMainActivity.class);
        // If a NavigationMainActivity is already in the task, CLEAR_TOP removes the activities
        // above it.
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
        // EventBus throws when the same subscriber registers twice, so registration is skipped if
        // already done. A null bus means there are no events to receive.
        if (null != mEventBus && !mEventBus.isRegistered(this)) {
            mEventBus.register(this);
        }
        checkPendingResult();
    }

    @Override
    public void onDestroy() {
        if (mEventBus != null) {
            // Unregistering here pairs with the registration in onStart.
            mEventBus.unregister(this);
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        setActionBarTitle(getString(R.string.blank));
    }

    @Override
    public void onPause() {
        // The keyboard is hidden while the activity is still attached, before the superclass pause
        // runs.
        Utils.hideKeyboard(getActivity());
        super.onPause();
    }

    @Override
    public void onStop() {
        Utils.hideKeyboard(getActivity());
        super.onStop();
    }

    private void dismissProgressDialog() {
        // Can be called whether the dialog was never created or is already closed.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    private void dismissProgressDialogForImageStatus() {
        // Same as dismissProgressDialog, but for the second dialog, mProgressDialog1.
        if (mProgressDialog1 != null && mProgressDialog1.isShowing()) {
            mProgressDialog1.dismiss();
        }
    }

}

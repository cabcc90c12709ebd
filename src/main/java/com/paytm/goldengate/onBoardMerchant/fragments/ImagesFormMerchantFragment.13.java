package com.paytm.goldengate.onBoardMerchant.fragments;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.paytm.goldengate.R;
import com.paytm.goldengate.dynamicFormGenerator.widgets.DynamicImageView;
import com.paytm.goldengate.dynamicFormGenerator.widgets.DynamicRadioButton;
import com.paytm.goldengate.main.fragments.BaseFragment;
import com.paytm.goldengate.main.interfaces.ISwipeRefreshInterface;
import java.util.ArrayList;

/**
 * Photo-upload step of merchant onboarding. Six document groups each pair a two-option radio
 * button with a photo section, and the section shows only while "capture now" is picked.
 */
public class ImagesFormMerchantFragment extends BaseFragment implements View.OnClickListener, GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, DynamicImageView.LocationInterface, ISwipeRefreshInterface {
    /**
     * Ids passed to DynamicRadioButton for the registration certificate group. It is filled in
     * setRegistrationCertificateRadioButton.
     */
    private ArrayList<Integer> mRegCertificateRbId = new ArrayList<>();
    /**
     * One title list shared by all six radio buttons, so every group shows the same option labels.
     */
    private ArrayList<String> mImagesUploadRbTitle = new ArrayList<>();
    private ArrayList<Integer> mCOIUploadRbId = new ArrayList<>();
    private ArrayList<Integer> mAuthUploadRbId = new ArrayList<>();
    private ArrayList<Integer> mBORUploadRbId = new ArrayList<>();
    private ArrayList<Integer> mBODUploadRbId = new ArrayList<>();
    private ArrayList<Integer> mUserTemplateRbId = new ArrayList<>();
    private DynamicRadioButton mCOIPhotoUploadRb;
    private DynamicRadioButton mAuthSigPhotoUploadRb;
    private DynamicRadioButton mBoardResolutionPhotoUploadRb;
    private DynamicRadioButton mBODECPhotoUploadRb;
    private DynamicRadioButton mTransactingUserUemplatePhotoRb;
    private DynamicRadioButton mRegistrationCertificateRb;
    private LinearLayout mCOIPhotoUploadRbLayout;
    private LinearLayout mAuthSigPhotoUploadRbLayout;
    private LinearLayout mBoardResolutionPhotoUploadRbLayout;
    private LinearLayout mBODECPhotoUploadRbLayout;
    private LinearLayout mTransactingUserUemplatePhotoRbLayout;
    private LinearLayout mRegistrationCertificateRbLayout;
    private LinearLayout mCompanyProofPhotoLayout;
    private LinearLayout mAuthSignatoryPhotoLayout;
    private LinearLayout mBoardResolutionPhotoLayout;
    private LinearLayout mBoDeclarationTemplatePhotoLayout;
    private LinearLayout mTransactingUserUemplatePhotoLayout;
    private LinearLayout mRegistrationCertificatePhotoLayout;
    private TextView mAuthSignatoryPhotoTv;
    private TextView company_proof_tv;
    private TextView board_resolution_photo_tv;
    private TextView bo_declaration_template_photo_tv;
    private TextView transacting_user_template_photo_tv;
    private TextView registration_certificate_photo_tv;


    /**
     * Builds the company proof group and adds it to mCOIPhotoUploadRbLayout, which must already be
     * non-null. The ids are appended to the field list, so it holds exactly two entries only on
     * the first call.
     */
    private void setCOIRadioButton() {
        mCOIUploadRbId.add(105);
        mCOIUploadRbId.add(106);
        mCOIPhotoUploadRb = new DynamicRadioButton(getActivity(), 2, mImagesUploadRbTitle, mCOIUploadRbId, true);
        // The group starts with "capture later" as its value, but the selected flag below stays
        // false. Only a real change in the group sets the flag true.
        mCOIPhotoUploadRb.setSelectedValue(getResources().getString(R.string.capture_later));
        mCOIPhotoUploadRb.setMandatory(true);
        mCOIPhotoUploadRb.setSelected(false);
        mCOIPhotoUploadRb.setmButtonCount(2);
        mCOIPhotoUploadRb.setTitle(getResources().getString(R.string.company_proof));
        mCOIPhotoUploadRb.setRadioGroupOrientation(0);
        mCOIPhotoUploadRbLayout.addView(mCOIPhotoUploadRb);

        // getResources() inside this listener needs the fragment to still be attached. Fired after
        // detach, it throws IllegalStateException.
        mCOIPhotoUploadRb.getRadioGroup().setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The first change marks the mandatory group as answered and clears any earlier
                // validation error.
                mCOIPhotoUploadRb.setSelected(true);
                mCOIPhotoUploadRb.setErrorText("");
                // The match is against the localized resource labels, ignoring case. The selected
                // value must therefore carry the label text, not an id.
                if(mCOIPhotoUploadRb.getSelectedValue().equalsIgnoreCase(getResources().getString(R.string.capture_later))){
                    mCompanyProofPhotoLayout.setVisibility(View.GONE);
                    company_proof_tv.setVisibility(View.GONE);
                }else if(mCOIPhotoUploadRb.getSelectedValue().equalsIgnoreCase(getResources().getString(R.string.capture_now))){
                    mCompanyProofPhotoLayout.setVisibility(View.VISIBLE);
                    company_proof_tv.setVisibility(View.VISIBLE);
                }else{
                    // Any value other than the two labels also hides the section, so only "capture
                    // now" ever shows it.
                    mCompanyProofPhotoLayout.setVisibility(View.GONE);
                    company_proof_tv.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Builds the authorised signatory group, with the same preset, mandatory flag and visibility
     * rule as the company proof group. mAuthSigPhotoUploadRbLayout must be set first.
     */
    private void setAuthSigRadioButton() {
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
                // Only "capture now" shows the signatory photo section and its label. Every other
                // value hides both.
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

    /**
     * Builds the board resolution group, with the same rules as the company proof group.
     * mBoardResolutionPhotoUploadRbLayout must be set first.
     */
    private void setBORRadioButton() {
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

    /**
     * Builds the BO declaration template group, with the same rules as the company proof group.
     * mBODECPhotoUploadRbLayout must be set first.
     */
    private void setBODRadioButton() {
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

    /**
     * Builds the transacting user template group, with the same rules. Its title is the slabs
     * definition template string, not a user template string.
     */
    private void setUserTemplateRadioButton() {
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

    /**
     * Builds the registration certificate group, with the same rules.
     * mRegistrationCertificateRbLayout must be set first.
     */
    private void setRegistrationCertificateRadioButton() {
        // This group uses ids 202 and 203. The other five groups use the consecutive run 105 to
        // 114.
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

    /**
     * Maps a position to its photo key: 0 gives "VehicleRCPhoto", 1 "VehicleInsurancePhoto" and 2
     * "PollutionPhoto". Any other position, negatives included, returns "".
     */
    private String convertIntoKeysWithPosition(int i) {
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
     * The GoogleApiClient callbacks are required by the implemented interfaces. Here they do
     * nothing, so connect, suspend and failure events have no effect on this screen.
     */
    @Override
    public void onConnected(@Nullable Bundle bundle) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

}

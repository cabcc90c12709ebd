/*
 * Shows the success screen that closes an onboarding, mapping or KYC step, plays a frame
 * animation, records an analytics tag and offers follow-on rows for further sign-ups or mappings.
 * The newInstance overloads pack the caller's data into the argument bundle. onActivityCreated
 * reads "called_from" to choose the title and analytics tag, then initView binds the views and
 * sets text and row visibility from "called_from", "user_type", the agent's stored permissions and
 * the merchant model's entity-to-solutions map. onClick turns a tapped row into either a fragment
 * replacement inside frame_root_container or a StartNewActivity launch carrying a "user_type"
 * extra. initView must run before onResume because it assigns the animation ImageView.
 */
package com.paytm.goldengate.onBoardMerchant.fragments;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;
import com.paytm.goldengate.R;
import com.paytm.goldengate.main.activities.NavigationMainActivity;
import com.paytm.goldengate.main.activities.StartNewActivity;
import com.paytm.goldengate.main.fragments.BaseFragment;
import com.paytm.goldengate.main.fragments.StartNewMobileFragment;
import com.paytm.goldengate.network.models.CreateMerchantModel;
import com.paytm.goldengate.onBoardMerchant.zxing.QRCodeScanUsingZxingFragment;
import com.paytm.goldengate.utilities.Constants;
import com.paytm.goldengate.utilities.GoldenGateSharedPrefs;
import com.paytm.goldengate.utilities.Log;
import com.paytm.goldengate.utilities.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Every piece of input reaches this fragment through its argument bundle, so it is rebuilt with
 * the fragment. onClick and the helper methods read the bundle again on each call instead of
 * keeping copies in fields.
 */
public class SuccessFragment extends BaseFragment implements View.OnClickListener {
    private ImageView mSuccessAnimationIV;
    private TextView mSuccessTV;
    private TextView mHomeNavigationTv;
    private LinearLayout mSuccessQRLL;
    private LinearLayout mSuccessBarcodeLL;
    private LinearLayout mSuccessKycLL;
    private LinearLayout mSuccessCashPointLL;
    private LinearLayout mSuccessKycPointLL;
    private LinearLayout mSuccessP2P100kLL;
    /**
     * Nothing in this class assigns or reads this field.
     */
    private StartNewMobileFragment mStartNewMobileFragment;
    private LinearLayout mSuccessp2pQrLL;
    private LinearLayout mSuccessBankingLL;
    private TextView mHeadingTV;
    private View mSuccessPartnerSeprator;
    private LinearLayout mSuccessMerchantLL;
    private View mSuccessMerchantSeprator;
    /**
     * Text put into the success_qr_code message: the user mobile if there is one, otherwise a MID
     * label with the MID, optionally followed by the merchant name.
     */
    private String mShowMobileOrMidValue;
    /**
     * Shared by every activity-launching branch of onClick, and rebuilt on each tap.
     */
    private Intent intent;
    /**
     * Read from the arguments in onActivityCreated before initView runs, because initView reads
     * its entity-to-solutions map.
     */
    private CreateMerchantModel mCreateMerchantModel;
    /**
     * Entity key in the entity-to-solutions map that is searched for the p2p_100k,
     * business_correspondent and banking_merchant solutions.
     */
    private String mSolutionKey = "INDIVIDUAL";
    /**
     * Entity key in the same map that is searched for the KYC user type.
     */
    private String mKycKey = "KYC";
    /**
     * Passed as the extra parameter map with each upselling analytics event. Nothing in this class
     * adds entries to it, so every event goes out with the same empty map.
     */
    private Map<String, Object> mEventCapture = new HashMap<>();

    /**
     * Empty public constructor, which lets the framework recreate the fragment. The newInstance
     * factories are the way to supply arguments.
     */
    public SuccessFragment() {
    }

    /**
     * Base factory for mapping and merchant-signup callers. It has no "cancelChequeVisible" flag,
     * so for user_type p2p_100k getBoolean returns false, and initView shows the cancel-cheque
     * message rather than the generic success message.
     */
    public static SuccessFragment newInstance(String user_mobile, String called_from,
                                              ArrayList<String> mobileList, CreateMerchantModel merchantModel, String user_type, String mid, String merchantName) {
        SuccessFragment fragment = new SuccessFragment();
        Bundle args = new Bundle();
        args.putString("user_mobile", user_mobile);
        args.putString("called_from", called_from);
        args.putStringArrayList("mobile_list", mobileList);
        args.putSerializable("createMerchantModel", merchantModel);
        args.putString("user_type", user_type);
        args.putString("mid", mid);
        args.putString("merchant_name", merchantName);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Same as the base factory but adds "cancelChequeVisible". initView reads that flag only when
     * called_from is ImagesFormMerchantFragment and user_type is p2p_100k.
     */
    public static SuccessFragment newInstance(String user_mobile, String called_from,
                                              ArrayList<String> mobileList, CreateMerchantModel merchantModel, String user_type, String mid, String merchantName,boolean cancelChequeVisible) {
        SuccessFragment fragment = new SuccessFragment();
        Bundle args = new Bundle();
        args.putString("user_mobile", user_mobile);
        args.putString("called_from", called_from);
        args.putStringArrayList("mobile_list", mobileList);
        args.putSerializable("createMerchantModel", merchantModel);
        args.putString("user_type", user_type);
        args.putString("mid", mid);
        args.putString("merchant_name", merchantName);
        args.putBoolean("cancelChequeVisible",cancelChequeVisible);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Same as the base factory but adds "kycSuccessMessage". initView puts it into the heading for
     * the ForDIYUser, UpgradeKycDetailsFragment and ValidateBankOTPFragment callers.
     */
    public static SuccessFragment newInstance(String user_mobile, String called_from,
                                              ArrayList<String> mobileList, CreateMerchantModel merchantModel, String user_type, String mid, String merchantName,String kycSuccessMessage) {
        SuccessFragment fragment = new SuccessFragment();
        Bundle args = new Bundle();
        args.putString("user_mobile", user_mobile);
        args.putString("called_from", called_from);
        args.putStringArrayList("mobile_list", mobileList);
        args.putSerializable("createMerchantModel", merchantModel);
        args.putString("user_type", user_type);
        args.putString("mid", mid);
        args.putString("merchant_name", merchantName);
        args.putString("kycSuccessMessage", kycSuccessMessage);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Only inflates the layout; view lookup is deferred to initView, which runs from
     * onActivityCreated after getView() is available.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_success, container, false);
    }

    /**
     * Restarts the success animation each time the fragment resumes, including after returning
     * from the back stack.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Setting the drawable resource as the background creates the AnimationDrawable, which the
        // next line fetches back through getBackground in order to start it.
        mSuccessAnimationIV.setBackgroundResource(R.drawable.success_animation);
        AnimationDrawable successAnimation = (AnimationDrawable) mSuccessAnimationIV.getBackground();
        successAnimation.start();
    }

    /**
     * Picks the title and the analytics screen name from the caller, then loads the merchant model
     * and builds the UI. The order matters: the model must be set before initView reads it.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Callers are matched case-insensitively by class-name strings. Any caller not named in
        // the first three branches falls into the final else and gets the QR code title and the
        // "qrcode-scan-success" tag.
        if (getArguments().getString("called_from").equalsIgnoreCase("MapStickerIdQRCodeMappingFragment")) {
            setTitleWithUp(getString(R.string.map_barcode_code_heading));
            Utils.pushDataToDataLayer(getActivity(),"500k-scan-success");
        }
        else if(getArguments().getString("called_from").equalsIgnoreCase("ImagesFormMerchantFragment"))
        {
            // For the merchant-form caller, the tag depends on user_type. A user_type not listed
            // here pushes no tag and sets no title.
            if("reseller_merchant".equalsIgnoreCase(getArguments().getString("user_type")))
            {
                Utils.pushDataToDataLayer(getActivity(),"reseller-success");
            }
            else if("p2p_merchant".equalsIgnoreCase(getArguments().getString("user_type")))
            {
                Utils.pushDataToDataLayer(getActivity(),"merchant-success");
            }
            else if("business_correspondent".equalsIgnoreCase(getArguments().getString("user_type")))
            {
                Utils.pushDataToDataLayer(getActivity(),"BCA-success");
            }
            else if("banking_merchant".equalsIgnoreCase(getArguments().getString("user_type")))
            {
                Utils.pushDataToDataLayer(getActivity(),"banking-outlet-success");
            }
            else if("p2p_100k".equalsIgnoreCase(getArguments().getString("user_type")))
            {
                Utils.pushDataToDataLayer(getActivity(),"p2p-100k-merchant-success");
            }
        }
        else if(getArguments().getString("called_from").equalsIgnoreCase("UpgradeKycDetailsFragment")
                || getArguments().getString("called_from").equalsIgnoreCase("ValidateBankOTPFragment"))
        {
            // The KYC-upload callers share one tag and also get no title. The home-navigation tap
            // sends a matching event for the same two callers.
            Utils.pushDataToDataLayer(getActivity(),"upload-kyc-success");
        }
        else {
            setTitleWithUp(getString(R.string.map_qr_code_heading));
            Utils.pushDataToDataLayer(getActivity(),"qrcode-scan-success");
        }
        // Reading the model here returns null if the caller passed none. initView dereferences it
        // only inside the ImagesFormMerchantFragment branch.
        mCreateMerchantModel= (CreateMerchantModel) getArguments().getSerializable("createMerchantModel");
        hideActionBar();
        initView();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onStop() {
        // Hides the soft keyboard when the screen leaves view, so it does not stay open over the
        // next screen.
        Utils.hideKeyboard(getActivity());
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Routes each tappable row by its view id. All rows share this fragment as their single
     * listener, assigned at the end of initView.
     */
    @Override
    public void onClick(View v) {
        // A transaction is started and added to the back stack for every tap, but only the QR and
        // barcode cases commit it. The activity-launching cases leave it uncommitted.
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.addToBackStack(null);
        switch (v.getId()) {
            case R.id.fragment_success_qrcode_signup_ll:
                startQRMapping(transaction);
                break;
            case R.id.fragment_success_barcode_signup_ll:
                // Replaces the root container with the sticker-to-QR mapping screen for the same
                // user mobile. commitAllowingStateLoss lets the commit go through even if the
                // activity has already saved its state.
                transaction.replace(R.id.frame_root_container, MapStickerIdQRCodeMappingFragment.newInstance(getArguments().getString("user_mobile"))).commitAllowingStateLoss();
                break;
            case R.id.fragment_success_cash_in_point:
                // FLAG_ACTIVITY_CLEAR_TOP makes an existing StartNewActivity in the task come to
                // the top, with the activities above it removed, instead of stacking a new copy.
                // The "user_type" extra tells it which sign-up flow to start.
                intent = new Intent(getActivity(), StartNewActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("user_type", "cash_point_sign_up");
                startActivity(intent);
                break;
            case R.id.fragment_success_home_navigation_tv:

                // Only the two KYC-upload callers log the proceed-to-home event. Every caller is
                // then sent back to NavigationMainActivity with its back stack cleared above it.
                if(getArguments().getString("called_from").equalsIgnoreCase("UpgradeKycDetailsFragment")
                        || getArguments().getString("called_from").equalsIgnoreCase("ValidateBankOTPFragment"))
                {
                    Utils.sendCustomEventWithMapNew("custom_event","upload","proceed_to_home_clicked","","upload-kyc-success",getActivity());
                }

                intent = new Intent(getActivity(), NavigationMainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
            case R.id.fragment_success_kyc:
                // Logs the upselling event for the individual KYC row. userTypeValueForGA returns
                // an empty string when the current user_type has no event for this view.
                Utils.sendCustomEventWithMap(userTypeValueForGA("fragment_success_kyc"), mEventCapture, getActivity());
                intent = new Intent(getActivity(), StartNewActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("user_type", getString(R.string.individual1));
                startActivity(intent);
                break;
            // The KYC point row starts the business_correspondent flow and logs its matching
            // upselling event.
            case R.id.fragment_success_kyc_point:
                Utils.sendCustomEventWithMap(userTypeValueForGA("fragment_success_kyc_point"), mEventCapture, getActivity());
                intent = new Intent(getActivity(), StartNewActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("user_type", "business_correspondent");
                startActivity(intent);
                break;
            // The p2p_100k row starts that sign-up flow and logs the event for the current
            // user_type.
            case R.id.fragment_success_p2p_100k_merchant:
                Utils.sendCustomEventWithMap(userTypeValueForGA("fragment_success_p2p_100k_merchant"), mEventCapture, getActivity());
                intent = new Intent(getActivity(), StartNewActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("user_type", "p2p_100k");
                startActivity(intent);
                break;
            // The merchant QR row starts the qr_sticker_mapping flow.
            case R.id.fragment_success_p2p_merchant_qr:
                Utils.sendCustomEventWithMap(userTypeValueForGA("fragment_success_p2p_merchant_qr"), mEventCapture, getActivity());
                intent = new Intent(getActivity(), StartNewActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("user_type", "qr_sticker_mapping");
                startActivity(intent);
                break;
            // The banking outlet row starts the banking_merchant sign-up flow.
            case R.id.fragment_success_banking_merchant:
                Utils.sendCustomEventWithMap(userTypeValueForGA("fragment_success_banking_merchant"), mEventCapture, getActivity());
                intent = new Intent(getActivity(), StartNewActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("user_type", "banking_merchant");
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Chooses the QR scanner according to whether the device's vision barcode detector can run. If
     * it can, MapStickerIdQRCodeFragment is used; if not, the ZXing-based scanner is used. Both
     * receive the mobile, mobile list, MID and merchant name from the arguments.
     */
    private void startQRMapping(FragmentTransaction transaction) {
        // This detector exists only to probe availability and is never used to scan.
        BarcodeDetector barcodeDetector = new BarcodeDetector.Builder(getActivity())
                .setBarcodeFormats(Barcode.QR_CODE)
                .build();
        // isOperational is false when the detector's dependencies are not ready on the device, for
        // example while they are still being downloaded.
        boolean isOperational = barcodeDetector.isOperational();
        // Released straight after the probe so the native detector resources are not held while
        // the chosen scanner fragment runs.
        barcodeDetector.release();
        // The final false argument is passed only to the ZXing fragment. The other scanner's
        // factory takes no such flag.
        if (!isOperational) {
            transaction.replace(R.id.frame_root_container, QRCodeScanUsingZxingFragment.newInstance(getArguments().getString("user_mobile"), getArguments().getStringArrayList("mobile_list"), getArguments().getString("mid"), getArguments().getString("merchant_name"), false)).commitAllowingStateLoss();
        } else {
            transaction.replace(R.id.frame_root_container, MapStickerIdQRCodeFragment.newInstance(getArguments().getString("user_mobile"), getArguments().getStringArrayList("mobile_list"), getArguments().getString("mid"), getArguments().getString("merchant_name"))).commitAllowingStateLoss();
        }
    }

    /**
     * Looks up every view, then applies the visibility and text rules for each caller, and finally
     * attaches the click listener. The steps run in that order, so any exception thrown along the
     * way is caught and logged, skips the rest of the method, and can leave rows without
     * listeners. The caller checks are independent if statements rather than an else-if chain, so
     * any caller string that matches none of them keeps the layout's default text and visibility.
     */
    public void initView() {
        try {
            /*** identification of views via findViewById */
            mSuccessAnimationIV = (ImageView) getView().findViewById(R.id.fragment_success_animation_iv);
            mSuccessTV = (TextView) getView().findViewById(R.id.fragment_success_message_tv);
            mHomeNavigationTv = (TextView) getView().findViewById(R.id.fragment_success_home_navigation_tv);
            mSuccessQRLL = (LinearLayout) getView().findViewById(R.id.fragment_success_qrcode_signup_ll);
            mSuccessBarcodeLL = (LinearLayout) getView().findViewById(R.id.fragment_success_barcode_signup_ll);
            mSuccessKycLL = (LinearLayout) getView().findViewById(R.id.fragment_success_kyc);
            mSuccessCashPointLL = (LinearLayout) getView().findViewById(R.id.fragment_success_cash_in_point);
            mSuccessKycPointLL = (LinearLayout) getView().findViewById(R.id.fragment_success_kyc_point);
            mSuccessP2P100kLL = (LinearLayout) getView().findViewById(R.id.fragment_success_p2p_100k_merchant);
            mSuccessp2pQrLL = (LinearLayout) getView().findViewById(R.id.fragment_success_p2p_merchant_qr);
            mSuccessBankingLL = (LinearLayout) getView().findViewById(R.id.fragment_success_banking_merchant);
            mHeadingTV = (TextView) getView().findViewById(R.id.fragment_success_heading_tv);
            mSuccessPartnerSeprator = getView().findViewById(R.id.fragment_success_partner_signup_view);
            /*** binding the data with the views*/
            if (getArguments() != null && !TextUtils.isEmpty(getArguments().getString("called_from"))) {
                // QR mapping success shows the QR row and hides the heading. Its message names the
                // user by mobile if one was given, otherwise by MID.
                if (getArguments().getString("called_from").equalsIgnoreCase("MapStickerIdQRCodeFragment")) {
                    mSuccessQRLL.setVisibility(View.VISIBLE);
                    mHeadingTV.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(getArguments().getString("user_mobile"))) {
                        mShowMobileOrMidValue = getArguments().getString("user_mobile");
                    } else if (!TextUtils.isEmpty(getArguments().getString("mid"))) {
                        // Builds the label as the MID resource string, a space and the MID, then
                        // appends the merchant-name resource string, a space and the name if a
                        // name is present. With MID "M1" and name "Shop" the result is the mid
                        // label + " M1" + the merchant-name label + " Shop".
                        mShowMobileOrMidValue = getString(R.string.mid) + " " + getArguments().getString("mid");
                        if (!TextUtils.isEmpty(getArguments().getString("merchant_name"))) {
                            mShowMobileOrMidValue = mShowMobileOrMidValue + getString(R.string.merchant_name) + " " + getArguments().getString("merchant_name");
                        }
                    }
                    mSuccessTV.setText(String.format(getString(R.string.success_qr_code), mShowMobileOrMidValue));
                }
                // The three KYC-type callers (ForDIYUser, UpgradeKycDetailsFragment and
                // ValidateBankOTPFragment) all show kycSuccessMessage as the heading and a fixed
                // success text in the green area.
                if (getArguments().getString("called_from").equalsIgnoreCase("ForDIYUser")) {
                    mHeadingTV.setVisibility(View.VISIBLE);
                    mHeadingTV.setText(getArguments().getString("kycSuccessMessage"));
                    mSuccessTV.setText(getResources().getString(R.string.success_message_inside_green));
                }

                if(getArguments().getString("called_from").equalsIgnoreCase("UpgradeKycDetailsFragment"))
                {
                    mHeadingTV.setVisibility(View.VISIBLE);
                    mHeadingTV.setText(getArguments().getString("kycSuccessMessage"));
                    mSuccessTV.setText(getResources().getString(R.string.success_message_inside_green));
                }

                if(getArguments().getString("called_from").equalsIgnoreCase("ValidateBankOTPFragment"))
                {
                    mHeadingTV.setVisibility(View.VISIBLE);
                    mHeadingTV.setText(getArguments().getString("kycSuccessMessage"));
                    mSuccessTV.setText(getResources().getString(R.string.success_message_inside_green));
                }

                // The add-more caller only hides the heading; the success text keeps its layout
                // default.
                if (getArguments().getString("called_from").equalsIgnoreCase("CreateMerchantAddMoreFragment")) {
                    mHeadingTV.setVisibility(View.GONE);
                }
                // Merchant-form success: the message names the user type, and upselling rows
                // appear only for solutions the agent is permitted to sell and that the merchant
                // does not already have.
                if (getArguments().getString("called_from").equalsIgnoreCase("ImagesFormMerchantFragment")) {
                    // Permission strings are matched with contains on the list stored in shared
                    // preferences. The list is fetched again for each check.
                    boolean isp2p = GoldenGateSharedPrefs.INSTANCE.getPermissions(getActivity()).contains("p2p");
                    boolean isreseller = GoldenGateSharedPrefs.INSTANCE.getPermissions(getActivity()).contains("reseller");
                    boolean isBanking = GoldenGateSharedPrefs.INSTANCE.getPermissions(getActivity()).contains("banking-outlet");
                    boolean isBCA = GoldenGateSharedPrefs.INSTANCE.getPermissions(getActivity()).contains("bca");
                    mHeadingTV.setVisibility(View.VISIBLE);
                    // For p2p_100k, the generic success message is shown only when
                    // cancelChequeVisible is true. If the flag is false or missing, the
                    // cancel-cheque message is shown instead.
                    if("p2p_100k".equalsIgnoreCase(getArguments().getString("user_type"))){
                        if(getArguments().getBoolean("cancelChequeVisible")) {
                            mSuccessTV.setText(String.format(getResources().getString(R.string.success_msg), userTypeValue()));
                        }else{
                            mSuccessTV.setText(getResources().getString(R.string.msg_for_cancel_cheque));
                        }
                    }else{
                        mSuccessTV.setText(String.format(getResources().getString(R.string.success_msg), userTypeValue()));
                    }

                    // The merchant QR row depends only on the p2p permission, not on the solutions
                    // map.
                    if (isp2p) {
                        mSuccessp2pQrLL.setVisibility(View.VISIBLE);
                    }


                            // When the solutions map is null or empty, none of these rows is
                            // touched and each keeps its layout default visibility.
                            if(mCreateMerchantModel.getEntityToSolutionsMap() != null && !mCreateMerchantModel.getEntityToSolutionsMap().isEmpty()) {


                            // showFields returns true when the merchant's INDIVIDUAL entity
                            // already lists the solution. The row shows only if that is false and
                            // the agent holds the matching permission. For example, INDIVIDUAL
                            // mapped to {"p2p_100k"} with the p2p permission present hides the
                            // 100K row.
                            if (!showFields(mCreateMerchantModel.getEntityToSolutionsMap(), "p2p_100k",mSolutionKey) && isp2p) {
                                mSuccessP2P100kLL.setVisibility(View.VISIBLE);
                            }else{
                                mSuccessP2P100kLL.setVisibility(View.GONE);
                            }
                            if (!showFields(mCreateMerchantModel.getEntityToSolutionsMap(), "business_correspondent",mSolutionKey) && isBCA) {
                                mSuccessKycPointLL.setVisibility(View.VISIBLE);
                            }else{
                                mSuccessKycPointLL.setVisibility(View.GONE);
                            }
                            if (!showFields(mCreateMerchantModel.getEntityToSolutionsMap(), "banking_merchant",mSolutionKey) && isBanking) {
                                mSuccessBankingLL.setVisibility(View.VISIBLE);
                            }else{
                                mSuccessBankingLL.setVisibility(View.GONE);
                            }
                            // The KYC row is decided against the KYC entity key and only when the
                            // agent has the "individual" permission. Without that permission the
                            // row keeps whatever visibility the layout gave it.
                            if (GoldenGateSharedPrefs.INSTANCE.getPermissions(getActivity()).contains("individual")) {
                                if (!showFields(mCreateMerchantModel.getEntityToSolutionsMap(), Constants.USER_TYPE_KYC, mKycKey)) {
                                    mSuccessKycLL.setVisibility(View.VISIBLE);
                                } else {
                                    mSuccessKycLL.setVisibility(View.GONE);
                                }
                            }
                                }


                }
                // The barcode mapping caller only replaces the success text; its title was already
                // set in onActivityCreated.
                if (getArguments().getString("called_from").equalsIgnoreCase("MapStickerIdQRCodeMappingFragment")) {
                    mSuccessTV.setText(getString(R.string.success_barcode_code));
                }
            }
            // Every row gets the shared listener, including rows left hidden, so a row made
            // visible later responds without further setup.
            mSuccessQRLL.setOnClickListener(this);
            mSuccessBarcodeLL.setOnClickListener(this);
            mHomeNavigationTv.setOnClickListener(this);
            mSuccessCashPointLL.setOnClickListener(this);
            mSuccessKycPointLL.setOnClickListener(this);
            mSuccessKycLL.setOnClickListener(this);
            mSuccessp2pQrLL.setOnClickListener(this);
            mSuccessBankingLL.setOnClickListener(this);
            mSuccessP2P100kLL.setOnClickListener(this);
        } catch (Exception e) {
            // Failures while binding views are logged instead of crashing the success screen.
            Log.e("Exception", "init ui exception", e);
        }
    }

    /**
     * Returns true when the entry whose key equals entity, ignoring case, lists merchantType among
     * its solutions, also ignoring case. For example, {"INDIVIDUAL": {"banking_merchant"}} with
     * merchantType "banking_merchant" and entity "individual" gives true. The result stays false
     * when no key matches or the matching set lacks the type.
     */
    public boolean showFields(Map<String, Set<String>> entityToSolutionMap, String merchantType,String entity) {
        // Once set to true the flag is never reset, so a later non-matching entry cannot undo a
        // match.
        boolean borderViewKey = false;

        // Exceptions are caught and logged. The method then returns the flag as it stood when the
        // exception was thrown, and no further entries are checked.
        try {
            for (Map.Entry<String, Set<String>> entry : entityToSolutionMap.entrySet()) {
                String keyEntity = entry.getKey();
                // Converted for each entry before its key is compared. A null or empty set comes
                // back as null, so the size call below throws for a matching key, and the scan
                // ends in the catch block.
                ArrayList<String> solutionsList = getSolutionList(entry.getValue());
                if (keyEntity.equalsIgnoreCase(entity)) {
                    // The break leaves only this inner loop; the outer loop goes on to the
                    // remaining entries.
                    for (int i = 0; i < solutionsList.size(); i++) {
                        if (merchantType.equalsIgnoreCase(solutionsList.get(i))) {
                            borderViewKey = true;
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.e("Exception", "map entry exception", e);
        }
        return borderViewKey;
    }

    /**
     * Copies the set into a list so it can be indexed. It returns null rather than an empty list
     * for a null or empty set, and callers have to allow for that.
     */
    public ArrayList<String> getSolutionList(Set<String> solutionSet) {
        ArrayList<String> solutionList = null;
        try {
            if (solutionSet != null) {
                if (solutionSet.size() > 0) {
                    solutionList = new ArrayList<>(solutionSet);
                }
            }
        } catch (Exception e) {
            Log.e("Exception", "set iteration exception", e);
        }
        return solutionList;
    }

    /**
     * Turns the user_type code into the label shown in the success message. A code not handled
     * here is returned unchanged, so the raw code appears in the message.
     */
    public String userTypeValue() {
        String mUserTypeValue = getArguments().getString("user_type");
        if (mUserTypeValue.equalsIgnoreCase("banking_merchant")) {
            mUserTypeValue = getString(R.string.banking_outlet);
        } else if (mUserTypeValue.equalsIgnoreCase("p2p_merchant")) {
            mUserTypeValue = getString(R.string.merchant_signup);
        } else if (mUserTypeValue.equalsIgnoreCase("reseller_merchant")) {
            mUserTypeValue = getString(R.string.merchant_reseller_heading);
        } else if (mUserTypeValue.equalsIgnoreCase("business_correspondent")) {
            mUserTypeValue = getString(R.string.merchant_bc_header);
        }
        else if(mUserTypeValue.equalsIgnoreCase("p2p_100k"))
        {
            // Unlike the other branches, this label is a fixed literal and not a string resource.
            mUserTypeValue = "Merchant (100K)";
        }
        return mUserTypeValue;
    }

    /**
     * Picks the analytics event name from the pair of user_type and the tapped view's id name. For
     * example, "reseller_merchant" with "fragment_success_kyc" gives
     * "reseller_upselling_kyc_chosen".
     */
    public String userTypeValueForGA(String viewName) {
        // Stays empty for any user_type or view name without a listed pair, and that empty name is
        // what gets sent.
        String gaEvent = "";
        String userTypeForGA = getArguments().getString("user_type");
        // Each user_type branch lists the views it upsells. A branch has no entry for its own
        // product, so p2p_merchant has none for the merchant view and business_correspondent has
        // none for the KYC point view.
        if (userTypeForGA.equalsIgnoreCase("p2p_merchant")) {
            if (viewName.equalsIgnoreCase("fragment_success_p2p_merchant_qr")) {
                gaEvent = "merchant_upselling_qr_chosen";
            } else if (viewName.equalsIgnoreCase("fragment_success_kyc_point")) {
                gaEvent = "merchant_upselling_bca_chosen";
            } else if (viewName.equalsIgnoreCase("fragment_success_kyc")) {
                gaEvent = "merchant_upselling_kyc_chosen";
            } else if (viewName.equalsIgnoreCase("fragment_success_banking_merchant")) {
                gaEvent = "merchant_upselling_banking_outlet_chosen";
            }else if(viewName.equalsIgnoreCase("fragment_success_p2p_100k_merchant")){
                gaEvent = "merchant_upselling_p2p_100k_chosen";
            }
        } else if (userTypeForGA.equalsIgnoreCase("p2p_100k")) {
            if (viewName.equalsIgnoreCase("fragment_success_p2p_merchant_qr")) {
                gaEvent = "p2p_100k_upselling_qr_chosen";
            } else if (viewName.equalsIgnoreCase("fragment_success_kyc_point")) {
                gaEvent = "p2p_100k_upselling_bca_chosen";
            } else if (viewName.equalsIgnoreCase("fragment_success_kyc")) {
                gaEvent = "p2p_100k_upselling_kyc_chosen";
            } else if (viewName.equalsIgnoreCase("fragment_success_banking_merchant")) {
                gaEvent = "p2p_100k_upselling_banking_outlet_chosen";
            }else if(viewName.equalsIgnoreCase("fragment_success_p2p_merchant")){
                gaEvent = "p2p_100k_upselling_merchant_chosen";
            }
        } else if (userTypeForGA.equalsIgnoreCase("banking_merchant")) {
            if (viewName.equalsIgnoreCase("fragment_success_p2p_merchant_qr")) {
                gaEvent = "banking_outlet_upselling_qr_chosen";
            } else if (viewName.equalsIgnoreCase("fragment_success_kyc_point")) {
                gaEvent = "banking_outlet_upselling_bca_chosen";
            } else if (viewName.equalsIgnoreCase("fragment_success_kyc")) {
                gaEvent = "banking_outlet_upselling_kyc_chosen";
            } else if (viewName.equalsIgnoreCase("fragment_success_p2p_merchant")) {
                gaEvent = "banking_outlet_upselling_merchant_chosen";
            } else if(viewName.equalsIgnoreCase("fragment_success_p2p_100k_merchant")){
                gaEvent = "banking_outlet_upselling_p2p_100k_chosen";
            }
        } else if (userTypeForGA.equalsIgnoreCase("reseller_merchant")) {
            if (viewName.equalsIgnoreCase("fragment_success_p2p_merchant")) {
                gaEvent = "reseller_upselling_merchant_chosen";
            } else if (viewName.equalsIgnoreCase("fragment_success_p2p_merchant_qr")) {
                gaEvent = "reseller_upselling_qr_chosen";
            } else if (viewName.equalsIgnoreCase("fragment_success_kyc_point")) {
                gaEvent = "reseller_upselling_bca_chosen";
            } else if (viewName.equalsIgnoreCase("fragment_success_kyc")) {
                gaEvent = "reseller_upselling_kyc_chosen";
            } else if (viewName.equalsIgnoreCase("fragment_success_banking_merchant")) {
                gaEvent = "reseller_upselling_banking_outlet_chosen";
            }else if(viewName.equalsIgnoreCase("fragment_success_p2p_100k_merchant")){
                gaEvent = "reseller_upselling_p2p_100k_chosen";
            }
        } else if (userTypeForGA.equalsIgnoreCase("business_correspondent")) {
            if (viewName.equalsIgnoreCase("fragment_success_p2p_merchant_qr")) {
                gaEvent = "bca_upselling_qr_chosen";
            } else if (viewName.equalsIgnoreCase("fragment_success_p2p_merchant")) {
                gaEvent = "bca_upselling_merchant_chosen";
            } else if (viewName.equalsIgnoreCase("fragment_success_kyc")) {
                gaEvent = "bca_upselling_kyc_chosen";
            } else if (viewName.equalsIgnoreCase("fragment_success_banking_merchant")) {
                gaEvent = "bca_upselling_banking_outlet_chosen";
            }else if(viewName.equalsIgnoreCase("fragment_success_p2p_100k_merchant")){
                gaEvent = "bca_upselling_p2p_100k_chosen";
            }
        }
        // The caller passes the result straight to the event call with the shared empty map.
        return gaEvent;
    }
}

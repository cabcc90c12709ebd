/*
 * Collects the first page of merchant onboarding for three kinds of user, picked by the
 * "user_type" argument: "reseller", "individual_reseller", and every other value, which includes
 * "business_correspondent". Once permissions are granted, initUI wires the form. It then either
 * restores values from the host activity's CreateMerchantPopulateData bean or fetches the existing
 * lead over Volley, and the responses come back through EventBus into OnEvent, which fills fields,
 * builds rejection messages and requests image statuses. Choosing a type in the first spinner
 * fetches the sub-type list for the second. On Next the form is validated, the PAN may be checked
 * by the server, the values are stored in the bean and serialised to JSON, and a following
 * fragment replaces this one, while a GoogleApiClient checks location settings and serves location
 * updates to image widgets.
 */
package com.paytm.goldengate.onBoardMerchant.fragments;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.paytm.goldengate.R;
import com.paytm.goldengate.currentAccountIndv.data.model.CAExistingSolutions;
import com.paytm.goldengate.dynamicFormGenerator.widgets.DynamicImageView;
import com.paytm.goldengate.dynamicFormGenerator.widgets.DynamicSpinnerLayout;
import com.paytm.goldengate.internetUtils.InternetNetworkChanged;
import com.paytm.goldengate.internetUtils.NetworkChangeReceiver;
import com.paytm.goldengate.main.activities.NavigationMainActivity;
import com.paytm.goldengate.main.activities.StartNewActivity;
import com.paytm.goldengate.main.fragments.BaseFragment;
import com.paytm.goldengate.main.interfaces.ISwipeRefreshInterface;
import com.paytm.goldengate.network.GoldenGateVolley;
import com.paytm.goldengate.network.IDataModel;
import com.paytm.goldengate.network.RequestCreator;
import com.paytm.goldengate.network.models.BCASubTypeModel;
import com.paytm.goldengate.network.models.DeclarationModel;
import com.paytm.goldengate.network.models.MerchantImageStatusModel;
import com.paytm.goldengate.network.models.MerchantModel;
import com.paytm.goldengate.network.models.PanVerificationModel;
import com.paytm.goldengate.onBoardMerchant.activities.OnBoardMerchantActivity;
import com.paytm.goldengate.onBoardMerchant.beanData.CreateMerchantPopulateData;
import com.paytm.goldengate.utilities.CustomDialog;
import com.paytm.goldengate.utilities.GoogleAnalyticsWraper;
import com.paytm.goldengate.utilities.Log;
import com.paytm.goldengate.utilities.Utils;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Besides the Next click, the fragment acts as the location source for DynamicImageView widgets
 * through setLocationRequest and removeLocationRequest. The Google connection callbacks are empty.
 * The network-change and swipe-refresh callbacks only close the main progress dialog.
 */
public class BCAOnboardingMerchantFragment extends BaseFragment implements View.OnClickListener,
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, DynamicImageView.LocationInterface, InternetNetworkChanged, ISwipeRefreshInterface {
    /**
     * Passed to startResolutionForResult when location settings need changing; onActivityResult
     * looks for it on RESULT_CANCELED and then closes the screen.
     */
    private static final int REQUEST_CHECK_SETTINGS = 100;
    /**
     * The photo names are document keys: they are joined with commas for the image-status request
     * and used as lookup keys for Utils.getRejectionReason. AGENT_PHOTO and AGENT_PHOTO_RESELLER
     * hold the same text, so either one matches the same document.
     */
    private static final String SHOP_PHOTO_NAME = "Shop Front Photo";
    private static final String PBP_STICKER_PHOTO = "PPB Sticker Photo";
    private static final String COMPLIANCE_POSTER_PHOTO = "Compliance Poster Photo";
    private static final String PRODUCT_POSTER_PHOTO = "Product Poster Photo";
    private static final String AGENT_PHOTO = "Agent Photo";
    private static final String RESELLER_STICKER = "Reseller Sticker Photo";
    private static final String RESELLER_POSTER = "Reseller Poster Photo";
    private static final String SHOP_PHOTO_NAME_RESELLER = "EstablishmentPhoto";
    private static final String AGENT_PHOTO_RESELLER = "Agent Photo";
    /**
     * Prefixes for the lines of the rejection message that checkErrorInGetApiForSolution builds;
     * each is followed by the server's reason and a newline.
     */
    private static final String AGENT_PHOTO_RESELLER_REASON = "*AGENT PHOTO Reason >";
    private static final String AGENT_PHOTO_REASON = "*AGENT PHOTO Reason > ";
    private static final String PBP_STICKER_PHOTO_REASON = "*PBP_STICKER Photo Reason > ";
    private static final String COMPLIANCE_POSTER_REASON = "*COMPLIANCE POSTER PHOTO Reason > ";
    private static final String PRODUCT_POSTER_REASON = "*PRODUCT POSTER PHOTO Reason >";
    private static final String SHOP_PHOTO_NAME_RESELLER_REASON = "*EstablishmentPhoto Reason > ";
    private static final String RESELLER_SHOP_PHOTO_REASON = "*RESELLER SHOP Photo Reason > ";
    private static final String RESELLER_STICKER_REASON = "*STICKER PHOTO Reason > ";
    private static final String RESELLER_POSTER_REASON = "*POSTER PHOTO Reason > ";
    private static final String SHOP_FRONT_PHOTO_REASON = "*SHOP FRONT Photo Reason > ";
    private EditText mEtNameOfBusiness;
    /**
     * mProgressDialog covers the lead, image-status and PAN requests; mProgressDialog1 covers only
     * the sub-type request and is closed when a BCASubTypeModel arrives, before a new one opens,
     * and in onDestroy.
     */
    private ProgressDialog mProgressDialog, mProgressDialog1;
    private TextInputLayout mMobileLayout, mNameOfShopOwnerLayout, mNameOfShopLayout, mPanNoLayout, mNameOfBussinessLayout;
    private EditText mEtMobile_no, mNameOfShopOwner, mPanNumber, mNameOfShop;
    private Spinner mSpinnerSolutionLevel3;
    /**
     * Values restored from the bean or the lead response. mSolutionTypeLevel3 is kept until the
     * sub-type list arrives, because it can only be selected once renderSolutionTypeLevel3Data has
     * an adapter holding it.
     */
    private String mSolutionTypeLevel2, mSolutionTypeLevel3;
    /**
     * Built in code by setBCATypeDropdownValues rather than found in the layout, so it stays null
     * until initUI has run that method.
     */
    private BCSpinnerLayout mBcaTypeSpinner;
    private LinearLayout bcaTypeSpinnerLayout;
    private TextView error_textview_BCASubType, mSolutionLevel3_txt;
    /**
     * Maps a document name to a status string. It is replaced whole by a successful
     * MerchantImageStatusModel and copied into a new HashMap for each fragment opened next;
     * checkImageStatus treats "true" in any case as done.
     */
    private Map<String, String> mImageStatusMap = new HashMap<>();
    /**
     * Holds the last non-empty message given to setError and is passed to storeMerchantBasicData
     * when the form is saved.
     */
    private String rejectionReason = "";
    private Button mBtnNext;
    /**
     * Reused for each image-status request; OnEvent calls setLength(0) before appending, so names
     * from an earlier response do not carry over.
     */
    private StringBuilder mImageName = new StringBuilder();
    /**
     * Set from each MerchantModel event before any status check, so it can hold a failed response.
     * The address helpers read it, and it is handed to the next fragment.
     */
    private MerchantModel merchantModel = null;
    private GoogleApiClient mGoogleApiClient;
    private LocationRequest locationRequest;
    /**
     * Set when the user is sent to the app-details settings screen; onResume sees it on return and
     * closes the screen rather than asking for permissions again.
     */
    private boolean isComeFromSettingPage = false;
    private CreateMerchantPopulateData mMerchantBasicBeanData = null;
    private TextView mErrorTextView;
    private EventBus mEventBus;
    /**
     * Passed as the parameter map of the "bca_basic_details_next_clicked" analytics event in
     * openNextForm.
     */
    private Map<String, Object> eventcapture = new HashMap<>();
    /**
     * Position of the type spinner for which sub-types were last requested. It starts at -1, so
     * the first real selection always fetches, and a repeated callback for the same position does
     * not send the request again.
     */
    private int iPosition = -1;
    /**
     * Set when the Play Store is opened from the Play-services dialog, so that onResume checks
     * availability again on return.
     */
    private boolean isPlayStoreLaunched;
    private String mBCAType;
    private static boolean isCall;

    /**
     * Each newInstance variant stores its values in the argument Bundle under fixed keys that the
     * rest of the class reads back through getArguments(). A key a variant does not set reads back
     * as null, or false for booleans; for example, this variant leaves "entityType" and "lead_id"
     * unset.
     */
    public static BCAOnboardingMerchantFragment newInstance(String mPresentFragment, String mCategory, String mSubCategory, String mCalledFrom, String mUserMobile, boolean mIsDirectCall, String mMerchantId) {
        BCAOnboardingMerchantFragment fragment = new BCAOnboardingMerchantFragment();
        Bundle args = new Bundle();
        args.putString("user_type", mPresentFragment);
        args.putString("category", mCategory);
        args.putString("subCategory", mSubCategory);
        args.putString("called_from", mCalledFrom);
        args.putString("user_mobile", mUserMobile);
        args.putBoolean("is_direct_call", mIsDirectCall);
        args.putString("merchant_id", mMerchantId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Same as the first variant plus "entityType", which the reseller image-status and lead
     * requests read.
     */
    public static BCAOnboardingMerchantFragment newInstance(String mPresentFragment, String mCategory, String mSubCategory, String mCalledFrom, String mUserMobile, boolean mIsDirectCall, String mMerchantId, String mEntityType) {
        BCAOnboardingMerchantFragment fragment = new BCAOnboardingMerchantFragment();
        Bundle args = new Bundle();
        args.putString("user_type", mPresentFragment);
        args.putString("category", mCategory);
        args.putString("subCategory", mSubCategory);
        args.putString("called_from", mCalledFrom);
        args.putString("user_mobile", mUserMobile);
        args.putBoolean("is_direct_call", mIsDirectCall);
        args.putString("merchant_id", mMerchantId);
        args.putString("entityType", mEntityType);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Adds "lead_id" and "kyb_lead_id", which getMerchantDataReseller sends and
     * sendMerchantBasicData copies into the reseller JSON.
     */
    public static BCAOnboardingMerchantFragment newInstance(String mPresentFragment, String mCategory, String mSubCategory,
                                                            String mCalledFrom, String mUserMobile, boolean mIsDirectCall, String mMerchantId,
                                                            String mLeadId, String mKybLeadId, String mEntityType) {
        BCAOnboardingMerchantFragment fragment = new BCAOnboardingMerchantFragment();
        Bundle args = new Bundle();
        args.putString("user_type", mPresentFragment);
        args.putString("category", mCategory);
        args.putString("subCategory", mSubCategory);
        args.putString("called_from", mCalledFrom);
        args.putString("user_mobile", mUserMobile);
        args.putBoolean("is_direct_call", mIsDirectCall);
        args.putString("merchant_id", mMerchantId);
        args.putString("lead_id", mLeadId);
        args.putString("kyb_lead_id", mKybLeadId);
        args.putString("entityType", mEntityType);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Omits category and subCategory. It carries the CAExistingSolutions object, which
     * getSelectedExistingSolution reads for the individual_reseller JSON, and "is_come_from_home",
     * which decides between the address JSON and the basic JSON in openAdditionDetailFragment.
     */
    public static BCAOnboardingMerchantFragment newInstance(String mPresentFragment, String mCalledFrom,
                                                            String mUserMobile, boolean mIsDirectCall, String mMerchantId,
                                                            String mEntityType, CAExistingSolutions mCaExistingSolutions,
                                                            boolean isComeFromHome) {
        BCAOnboardingMerchantFragment fragment = new BCAOnboardingMerchantFragment();
        Bundle args = new Bundle();
        args.putString("user_type", mPresentFragment);
        args.putString("called_from", mCalledFrom);
        args.putString("user_mobile", mUserMobile);
        args.putBoolean("is_direct_call", mIsDirectCall);
        args.putString("merchant_id", mMerchantId);
        args.putString("entityType", mEntityType);
        args.putSerializable("caExistingSolutions", mCaExistingSolutions);
        args.putBoolean("is_come_from_home", isComeFromHome);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only inflates the layout. The views are looked up later in initUI, which runs from
        // onActivityCreated or after permissions are granted, when getView() already returns the
        // inflated tree.
        return inflater.inflate(R.layout.fragment_bca_onboarding_merchant, container, false);
    }

    /**
     * A non-empty message is shown and recorded as rejectionReason; an empty one hides the view,
     * but rejectionReason keeps its earlier value.
     */
    private void setError(String message) {
        if (!TextUtils.isEmpty(message)) {
            mErrorTextView.setVisibility(View.VISIBLE);
            mErrorTextView.setText(message);
            rejectionReason = message;
        } else {
            mErrorTextView.setVisibility(View.GONE);
            mErrorTextView.setText("");
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Order matters: the bean must be read before initUI, because initUI chooses between
        // restoring and fetching based on it. The Google client is built last, so that onStart,
        // which runs after this, can connect it.
        super.onActivityCreated(savedInstanceState);
        mEventBus = EventBus.getDefault();
        // The host is matched by its simple class name, ignoring case; any other host leaves the
        // bean null, and initUI then takes the fetch-only path.
        if (getActivity().getClass().getSimpleName().equalsIgnoreCase("OnBoardMerchantActivity")) {
            mMerchantBasicBeanData = ((OnBoardMerchantActivity) getActivity()).getMerchantBeanData();
        } else if (getActivity().getClass().getSimpleName().equalsIgnoreCase("StartNewActivity")) {
            mMerchantBasicBeanData = ((StartNewActivity) getActivity()).getMerchantBeanData();
        }
        Utils.pushDataToDataLayer(getActivity(), "BCA-details");
        // Registers for network changes, which here only close the main progress dialog.
        NetworkChangeReceiver.setListener(this);
        // From Marshmallow on, initUI is delayed until the runtime permissions are granted; below
        // that, the install-time grant lets it run at once.
        if (Utils.isVersionMarshmallowAndAbove()) {
            requestPermissions();
        } else {
            initUI();
        }
        initGoogleApiClient();
    }

    /**
     * If any of the four permissions is missing, all four are asked for together under request
     * code 5134; if all are already granted, the form is built straight away.
     */
    private void requestPermissions() {
        int permissionStorage = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int permissionLocation = ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION);
        int permissionCoarseLocation = ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION);
        int permissionCamera = ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA);
        if (permissionStorage != PackageManager.PERMISSION_GRANTED || permissionLocation != PackageManager.PERMISSION_GRANTED || permissionCoarseLocation != PackageManager.PERMISSION_GRANTED || permissionCamera != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA}, 5134);
        } else {
            initUI();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 5134:
                // Result indexes follow the order of the request array: storage, fine location,
                // coarse location, camera. Only when all four are granted is the form built; an
                // empty result array, as when the request is interrupted, does nothing.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED
                        && grantResults[2] == PackageManager.PERMISSION_GRANTED
                        && grantResults[3] == PackageManager.PERMISSION_GRANTED) {
                    initUI();
                } else if (grantResults.length > 0) {
                    boolean showStoragePermission = shouldShowRequestPermissionRationale(permissions[0]);
                    boolean showLocationPermission = shouldShowRequestPermissionRationale(permissions[1]);
                    boolean showCoarseLocationPermission = shouldShowRequestPermissionRationale(permissions[2]);
                    boolean showCameraPermission = shouldShowRequestPermissionRationale(permissions[3]);
                    // Closes the screen only when coarse location has no rationale while the other
                    // three have one. Every other mix of denials shows an alert whose button opens
                    // this app's details page in system settings.
                    if (!showCoarseLocationPermission && showLocationPermission && showCameraPermission && showStoragePermission) {
                        closeFragment();
                    } else {
                        CustomDialog.showAlert(getActivity(), getString(R.string.alert), getString(R.string.permission_location_storage_msg), getString(R.string.grant), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                CustomDialog.disableDialog();
                                Intent intent = new Intent();
                                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                intent.addCategory(Intent.CATEGORY_DEFAULT);
                                intent.setData(Uri.parse("package:" + getActivity().getPackageName()));
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                                getActivity().startActivity(intent);
                                // Set after the settings page starts, so that onResume closes this
                                // screen when the user comes back instead of leaving an unbuilt
                                // form.
                                isComeFromSettingPage = true;
                            }
                        });
                    }
                }
                break;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Branches on the result code first and only then on the request code.
        switch (resultCode) {
            case Activity.RESULT_OK: {
                String mRequestCode = requestCode + "";
                if (mRequestCode.length() > 1) {
                    if (mRequestCode.substring(0, 1).equals("3")) {
                        if (resultCode == Activity.RESULT_OK) {
                            String mRequestCodeselected = mRequestCode.substring(1, mRequestCode.length());
                            int mPhotoPosition = Integer.parseInt(mRequestCodeselected);

                        }
                    }
                }
            }
            break;

            // A cancelled location-settings dialog leads to an alert whose button closes the
            // screen, so the form cannot go on without location.
            case Activity.RESULT_CANCELED: {
                switch (requestCode) {
                    case REQUEST_CHECK_SETTINGS:
                        CustomDialog.showAlert(getActivity(), getString(R.string.location_title), getString(R.string.location_message), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                CustomDialog.disableDialog();
                                closeFragment();
                            }
                        });
                        break;
                }
            }
            break;

            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The whole setup runs inside one try block: any exception is logged and the host activity is
     * finished, which returns the user to the main screen.
     */
    private void initUI() {
        try {
            mMobileLayout = (TextInputLayout) getView().findViewById(R.id.float_fragment_mob_no_owner);
            mNameOfShopOwnerLayout = (TextInputLayout) getView().findViewById(R.id.float_fragment_name_of_shop_owner);
            mNameOfShopLayout = (TextInputLayout) getView().findViewById(R.id.float_fragment_name_of_shop);
            mPanNoLayout = (TextInputLayout) getView().findViewById(R.id.float_fragment_pan);
            mNameOfBussinessLayout = (TextInputLayout) getView().findViewById(R.id.float_fragment_display_name);
            mEtMobile_no = (EditText) getView().findViewById(R.id.fragment_mob_no_owner_et);
            mNameOfShop = (EditText) getView().findViewById(R.id.fragment_name_of_shop_et);
            mNameOfShopOwner = (EditText) getView().findViewById(R.id.fragment_name_of_shop_owner_et);
            mPanNumber = (EditText) getView().findViewById(R.id.fragment_pan_et);
            mEtNameOfBusiness = (EditText) getView().findViewById(R.id.fragment_display_name);
            // The PAN field upper-cases typed letters; checkFormValidation later requires exactly
            // 10 characters after trimming.
            mPanNumber.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
            mSpinnerSolutionLevel3 = (Spinner) getView().findViewById(R.id.spinner_bca_subType);
            error_textview_BCASubType = (TextView) getView().findViewById(R.id.error_textview_spinner_bca_subType);
            mSolutionLevel3_txt = (TextView) getView().findViewById(R.id.widget_dynamic_layout_spinner_bca_subType);
            // Each watcher clears its layout's error as soon as the text changes, so an error
            // stays only until the next edit.
            mEtMobile_no.addTextChangedListener(mMobWatcher);
            mEtNameOfBusiness.addTextChangedListener(mNameOfBussinessWatcher);
            mSpinnerSolutionLevel3.setVisibility(View.VISIBLE);
            mBtnNext = (Button) getView().findViewById(R.id.fragment_btn_next);
            mBtnNext.setOnClickListener(this);
            // Reseller shows only the business-name field, individual_reseller shows none of the
            // five text layouts, and the default path shows mobile, owner, shop and PAN. The shop
            // layout's visibility changes again when a type is picked.
            if ("reseller".equalsIgnoreCase(getArguments().getString("user_type"))) {
                mMobileLayout.setVisibility(View.GONE);
                mNameOfShopOwnerLayout.setVisibility(View.GONE);
                mNameOfShopLayout.setVisibility(View.GONE);
                mPanNoLayout.setVisibility(View.GONE);
                mNameOfBussinessLayout.setVisibility(View.VISIBLE);
                mSolutionLevel3_txt.setText(getString(R.string.reseller_subtype));
            } else if ("individual_reseller".equalsIgnoreCase(getArguments().getString("user_type"))) {
                mMobileLayout.setVisibility(View.GONE);
                mNameOfShopOwnerLayout.setVisibility(View.GONE);
                mNameOfShopLayout.setVisibility(View.GONE);
                mPanNoLayout.setVisibility(View.GONE);
                mNameOfBussinessLayout.setVisibility(View.GONE);
                mSolutionLevel3_txt.setText(getString(R.string.reseller_subtype));
            } else {
                mMobileLayout.setVisibility(View.VISIBLE);
                mNameOfShopOwnerLayout.setVisibility(View.VISIBLE);
                mNameOfShopLayout.setVisibility(View.VISIBLE);
                mPanNoLayout.setVisibility(View.VISIBLE);
                mNameOfBussinessLayout.setVisibility(View.GONE);
                mSolutionLevel3_txt.setText(getString(R.string.bca_subtype));
            }
            mErrorTextView = (TextView) getView().findViewById(R.id.fragment_create_merchant_add_more_error);
            // The mobile number is filled from the arguments and shown in light grey; the field is
            // only recoloured here, not disabled.
            mEtMobile_no.setText(getArguments().getString("user_mobile"));
            mEtMobile_no.setTextColor(Color.LTGRAY);
            mNameOfShopOwner.addTextChangedListener(mNameOfShopOwnerWatcher);
            bcaTypeSpinnerLayout = (LinearLayout) getView().findViewById(R.id.bca_type_SpinnerLayout);
            bcaTypeSpinnerLayout.setVisibility(View.VISIBLE);
            // Must run after bcaTypeSpinnerLayout is found, because it adds the new spinner into
            // that container, and before the listener below is set, because it creates
            // mBcaTypeSpinner.
            setBCATypeDropdownValues(getActivity());
            mBcaTypeSpinner.getSpinner().setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    String mErrorTextView = "";
                    mBcaTypeSpinner.setErrorText(mErrorTextView);
                    // Sub-types are fetched only when the position differs from the last fetched
                    // one and the item is not "select". For example, choosing position 1 first
                    // fetches and sets iPosition to 1, and a second callback at position 1 sends
                    // nothing.
                    if (position != iPosition
                            && !mBcaTypeSpinner.getSelectedName().equalsIgnoreCase("select")) {
                        iPosition = position;
                        getSolutionLevel3(mBcaTypeSpinner.getSelectedName());
                    }
                    // For individual_reseller the shop-name field is hidden for "Mobile" and shown
                    // otherwise; in both cases its error is cleared.
                    if ("individual_reseller".equalsIgnoreCase(getArguments().getString("user_type"))) {
                        if (mBcaTypeSpinner.getSelectedName().equalsIgnoreCase("Mobile")) {
                            mNameOfShopLayout.setVisibility(View.GONE);
                            mNameOfShopLayout.setError("");
                        } else {
                            mNameOfShopLayout.setVisibility(View.VISIBLE);
                            mNameOfShopLayout.setError("");
                        }
                    } else {
                        // On the default path a non-"Mobile" type shows the shop field and
                        // attaches the owner and shop watchers; reseller, and "Mobile" on any
                        // other path, hide it.
                        if (!mBcaTypeSpinner.getSelectedName().equalsIgnoreCase("Mobile") && !"reseller".equalsIgnoreCase(getArguments().getString("user_type"))) {
                            mNameOfShopLayout.setVisibility(View.VISIBLE);
                            mNameOfShopOwner.addTextChangedListener(mNameOfShopOwnerWatcher);
                            mNameOfShop.addTextChangedListener(mNameOfShopWatcher);
                        } else {
                            mNameOfShopLayout.setVisibility(View.GONE);
                            mNameOfShopLayout.setError("");
                        }
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });

            mSpinnerSolutionLevel3.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Any sub-type selection, including one made in code, clears the "please
                    // select" error.
                    error_textview_BCASubType.setText("");
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            mPanNumber.addTextChangedListener(mPanWatcher);
            // With a bean, isBasicApiCall decides the source. If it is true, the lead is fetched
            // from the server, provided a merchant id exists; if it is false, the values saved
            // earlier in the bean are put back into the fields.
            if (mMerchantBasicBeanData != null) {
                if (mMerchantBasicBeanData.isBasicApiCall()) {
                    if (!TextUtils.isEmpty(getArguments().getString("merchant_id"))) {
                        if ("reseller".equalsIgnoreCase(getArguments().getString("user_type"))) {
                            getMerchantDataReseller(getArguments().getString("merchant_id"), getArguments().getString("lead_id"));
                        } else if ("individual_reseller".equalsIgnoreCase(getArguments().getString("user_type"))) {
                            if (!TextUtils.isEmpty(getArguments().getString("merchant_id"))) {
                                getMerchantDataForIndividualReseller(getArguments().getString("merchant_id"));
                            }
                        } else {
                            getMerchantData(getArguments().getString("merchant_id"));
                        }
                    }
                } else {
                    // The saved rejection text is written straight to the error view here, without
                    // passing through setError, so rejectionReason is not updated by this path.
                    if (!TextUtils.isEmpty(mMerchantBasicBeanData.getmRejectionReason())) {
                        mErrorTextView.setVisibility(View.VISIBLE);
                        mErrorTextView.setText(mMerchantBasicBeanData.getmRejectionReason());
                    } else {
                        mErrorTextView.setText("");
                    }
                    if (!TextUtils.isEmpty(mMerchantBasicBeanData.getmMerchantName())) {
                        mNameOfShopOwner.setText(mMerchantBasicBeanData.getmMerchantName());
                    } else {
                        mNameOfShopOwner.setText("");
                    }
                    if (!TextUtils.isEmpty(mMerchantBasicBeanData.getmMerchantPan())) {
                        mPanNumber.setText(mMerchantBasicBeanData.getmMerchantPan());
                    } else {
                        mPanNumber.setText("");
                    }
                    // The type is restored through setSelectedName, which turns "Mobile" into the
                    // "Non Fixed" label; mSolutionTypeLevel2 then serves as the type for the
                    // sub-type request below.
                    if (!TextUtils.isEmpty(mMerchantBasicBeanData.getBcaType())) {
                        mBCAType = mMerchantBasicBeanData.getBcaType();
                        mSolutionTypeLevel2 = mMerchantBasicBeanData.getBcaType();
                        mBcaTypeSpinner.setSelectedName(mSolutionTypeLevel2);
                    }
                    // mSolutionTypeLevel3 is stored before the fetch so that
                    // renderSolutionTypeLevel3Data can select it when the list arrives.
                    if (!TextUtils.isEmpty(mMerchantBasicBeanData.getmSolutionTypeLevel3())) {
                        mSolutionTypeLevel3 = mMerchantBasicBeanData.getmSolutionTypeLevel3();
                        getSolutionLevel3(mSolutionTypeLevel2);
                    }
                    if (!TextUtils.isEmpty(mMerchantBasicBeanData.getmBrandName())) {
                        mEtNameOfBusiness.setText(mMerchantBasicBeanData.getmBrandName());
                    }
                }
                // Applies the editable-field rules currently held in Utils, which are set by the
                // last successful lead response.
                enableEditableFields();
            } else {
                // Without a bean, the reseller lead is requested even when the merchant id is
                // empty; the other two paths fetch only when a merchant id exists.
                if ("reseller".equalsIgnoreCase(getArguments().getString("user_type"))) {
                    getMerchantDataReseller(getArguments().getString("merchant_id"), getArguments().getString("lead_id"));
                } else if ("individual_reseller".equalsIgnoreCase(getArguments().getString("user_type"))) {
                    if (!TextUtils.isEmpty(getArguments().getString("merchant_id"))) {
                        getMerchantDataForIndividualReseller(getArguments().getString("merchant_id"));
                    }
                } else if (!TextUtils.isEmpty(getArguments().getString("merchant_id"))) {
                    getMerchantData(getArguments().getString("merchant_id"));
                }
                mEtMobile_no.setText(getArguments().getString("user_mobile"));
            }
        } catch (Exception e) {
            Log.e("Exception", "UI initialization", e);
            closeFragment();
        }
    }

    /**
     * The five watchers share one pattern: any change to the text clears the matching layout's
     * error, and the before and after hooks do nothing.
     */
    private TextWatcher mNameOfShopWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            mNameOfShopLayout.setError(null);
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    private TextWatcher mPanWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            mPanNoLayout.setError(null);
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    private TextWatcher mNameOfShopOwnerWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            mNameOfShopOwnerLayout.setError(null);
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    private TextWatcher mMobWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            mMobileLayout.setError(null);
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    private TextWatcher mNameOfBussinessWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            mNameOfBussinessLayout.setError(null);
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    @Override
    public void onStart() {
        // The EventBus registration is guarded because openNextForm and openNextFragment
        // unregister. Coming back through the back stack runs onStart again, which registers anew
        // so that responses reach OnEvent once more.
        super.onStart();
        if (mEventBus != null) {
            if (!mEventBus.isRegistered(this)) {
                mEventBus.register(this);
            }
        }
        // The client is null when Play services were missing at build time. On every start it is
        // connected and the location settings are checked again, which also rebuilds
        // locationRequest.
        if (mGoogleApiClient != null) {
            mGoogleApiClient.connect();
            checkPendingResult();
        }
    }

    @Override
    public void onDestroy() {
        // The sub-type dialog is closed here, together with disconnecting the client and leaving
        // EventBus.
        dismissProgressDialogSpinner();
        if (mGoogleApiClient != null) {
            mGoogleApiClient.disconnect();
        }
        if (mEventBus != null)
            mEventBus.unregister(this);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Coming back from the app-settings page closes the screen once; the flag is reset so that
        // a later resume does not close it again.
        if (isComeFromSettingPage) {
            closeFragment();
            isComeFromSettingPage = false;
        }
        // After a trip to the Play Store, availability is checked again, and the dialog reappears
        // if Play services are still unusable; the flag is cleared either way.
        if (isPlayStoreLaunched) {
            isPlayServiceAvailable();
        }
        isPlayStoreLaunched = false;
        setTitleWithUp(getString(R.string.blank));
    }

    /**
     * The main dialog is closed here so that no window stays attached to a screen that has left
     * the foreground. The sub-type dialog is closed in onDestroy.
     */
    @Override
    public void onPause() {
        dismissProgressDialog();
        Utils.hideKeyboard(getActivity());
        super.onPause();
    }

    /**
     * Repeats the onPause cleanup; both calls do nothing when no dialog is open.
     */
    @Override
    public void onStop() {
        dismissProgressDialog();
        Utils.hideKeyboard(getActivity());
        super.onStop();
    }

    /**
     * Does nothing when no dialog was created or it is already hidden.
     */
    private void dismissProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    private void dismissProgressDialogSpinner() {
        if (mProgressDialog1 != null && mProgressDialog1.isShowing()) {
            mProgressDialog1.dismiss();
        }
    }

    /**
     * Closes any earlier sub-type dialog first, so quick type changes do not stack windows; the
     * dialog is indeterminate and cannot be cancelled.
     */
    private void showProgressDialogSpinner() {
        dismissProgressDialogSpinner();
        mProgressDialog1 = ProgressDialog.show(getActivity(), null, getString(R.string.loading_data), true, false);
    }

    /**
     * Replaces the field without closing an earlier dialog; it is used before a PAN verification
     * request.
     */
    private void showProgressDialog() {
        mProgressDialog = ProgressDialog.show(getActivity(), null, getString(R.string.loading_data), true, false);
    }

    /**
     * Single EventBus subscriber for every Volley response this screen sends, dispatched by model
     * type. Most branches check volleyError, then the HTTP status, then the body's error code;
     * other event types and null are ignored.
     */
    @Subscribe
    public void OnEvent(IDataModel data) {
        if (data != null) {
            if (data instanceof MerchantImageStatusModel) {
                MerchantImageStatusModel mVollyMerchantImageStatus = (MerchantImageStatusModel) data;
                if (mVollyMerchantImageStatus.volleyError == null) {
                    if (mVollyMerchantImageStatus.httpStatusCode == HttpURLConnection.HTTP_OK) {
                        // Only a body code "200" with a non-null map replaces mImageStatusMap;
                        // otherwise the earlier map stays, and the dialog is closed in every HTTP
                        // 200 case.
                        if (mVollyMerchantImageStatus.getErrorCode() != null && mVollyMerchantImageStatus.getErrorCode().equalsIgnoreCase("200")) {
                            if (mVollyMerchantImageStatus.getDocumentToStatus() != null) {
                                mImageStatusMap = mVollyMerchantImageStatus.getDocumentToStatus();
                                dismissProgressDialog();
                            }
                        }
                        dismissProgressDialog();
                    } else {
                        dismissProgressDialog();
                        CustomDialog.showAlert(getActivity(), getString(R.string.error), getString(R.string.default_error));
                        CustomDialog.disableDialog();
                    }
                } else {
                    dismissProgressDialog();
                    CustomDialog.showAlert(getActivity(), getString(R.string.error), getString(R.string.default_error));
                    CustomDialog.disableDialog();
                }
            } else if (data instanceof MerchantModel) {
                // Stored before any check, so the address helpers and the next fragment see this
                // response even when it reports an error.
                merchantModel = (MerchantModel) data;
                if (merchantModel.volleyError == null) {
                    if (merchantModel.httpStatusCode == HttpURLConnection.HTTP_OK) {
                        // A lead that is not open for editing shows a status-change alert whose
                        // button returns to the main screen.
                        if (!merchantModel.isMerchantOpenForm()) {
                            CustomDialog.showAlert(getActivity(), "", getResources().getString(R.string.new_status_change), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    CustomDialog.disableDialog();
                                    openNextFragment();
                                }
                            });
                        } else {
                            if (merchantModel.getErrorCode() != null && merchantModel.getErrorCode().equalsIgnoreCase("200")) {
                                if (!TextUtils.isEmpty(merchantModel.jsonString)) {
                                    try {
                                        JSONObject userObject = new JSONObject(merchantModel.jsonString);
                                        // The raw JSON is parsed only to test for a
                                        // "merchantDetails" key; the field values come from the
                                        // model's getters. Rejected fields are stored in Utils
                                        // before checkErrorInGetApiForSolution runs, because that
                                        // method reads the reasons back through Utils.
                                        if (userObject.has("merchantDetails")) {
                                            if (merchantModel.getRejectedFields() != null && merchantModel.getRejectedFields().size() > 0) {
                                                Utils.setRejectedFields(merchantModel.getRejectedFields());
                                                checkErrorInGetApiForSolution();
                                            } else {
                                                Utils.setRejectedFields(null);
                                            }
                                            if (merchantModel.getEditableFields() != null) {
                                                Utils.setEditableFields(merchantModel.getEditableFields());
                                            } else {
                                                Utils.setEditableFields(null);
                                            }
                                            if (!TextUtils.isEmpty(merchantModel.getNameOfBusiness())) {
                                                mNameOfShop.setText(merchantModel.getNameOfBusiness());
                                            }
                                            if (!TextUtils.isEmpty(merchantModel.getNameOfCustomer())) {
                                                mNameOfShopOwner.setText(merchantModel.getNameOfCustomer());
                                            }
                                            // For reseller the business name goes into the visible
                                            // business-name field; for individual_reseller the
                                            // shop name set a few steps earlier is cleared again.
                                            if ("reseller".equalsIgnoreCase(getArguments().getString("user_type"))) {
                                                if (!TextUtils.isEmpty(merchantModel.getNameOfBusiness())) {
                                                    mEtNameOfBusiness.setText(merchantModel.getNameOfBusiness());
                                                }
                                            }
                                            if ("individual_reseller".equalsIgnoreCase(getArguments().getString("user_type"))) {
                                                mNameOfShop.setText("");
                                            }
                                            mPanNumber.setText(merchantModel.getPanNumber());
                                            dismissProgressDialog();
                                        }
                                    } catch (JSONException e) {
                                        Log.e("Exception", "JSON Parsing exception", e);
                                    }
                                }

                                dismissProgressDialog();
                                // The server's type replaces the spinner selection; the sub-type
                                // is only stored, to be selected when the sub-type list is
                                // rendered.
                                if (!TextUtils.isEmpty(merchantModel.getSolutionTypeLevel2())) {
                                    mSolutionTypeLevel2 = merchantModel.getSolutionTypeLevel2();
                                    mBCAType = merchantModel.getSolutionTypeLevel2();
                                    mBcaTypeSpinner.setSelectedName(mSolutionTypeLevel2);
                                }
                                if (!TextUtils.isEmpty(merchantModel.getSolutionTypeLevel3())) {
                                    mSolutionTypeLevel3 = merchantModel.getSolutionTypeLevel3();
                                }
                                // When isMerchantCallApi is true, a document list is built from
                                // the user type and the chosen type. For example,
                                // business_correspondent with "Fixed" requests "PPB Sticker
                                // Photo,Compliance Poster Photo,Product Poster Photo", while
                                // "Mobile" requests only "Agent Photo"; any other type sends no
                                // request.
                                if (!merchantModel.isMerchantCallApi()) {
                                    dismissProgressDialog();
                                } else {
                                    mImageName.setLength(0);
                                    if ("business_correspondent".equalsIgnoreCase(getArguments().getString("user_type"))) {
                                        // getSelectedName turns the "Non Fixed" label back into
                                        // "Mobile", so these comparisons match the server value.
                                        if ("Fixed".equalsIgnoreCase(mBcaTypeSpinner.getSelectedName())) {
                                            mImageName.append(PBP_STICKER_PHOTO).append(",").append(COMPLIANCE_POSTER_PHOTO).append(",").append(PRODUCT_POSTER_PHOTO);
                                            getMerchantImageStatus(mImageName.toString());
                                        } else if ("Mobile".equalsIgnoreCase(mBcaTypeSpinner.getSelectedName())) {
                                            mImageName.append(AGENT_PHOTO);
                                            getMerchantImageStatus(mImageName.toString());
                                        }
                                    } else if ("reseller".equalsIgnoreCase(getArguments().getString("user_type"))) {
                                        if ("Fixed".equalsIgnoreCase(mBcaTypeSpinner.getSelectedName())) {
                                            mImageName.append(SHOP_PHOTO_NAME_RESELLER).append(",").append(RESELLER_POSTER).append(",").append(RESELLER_STICKER);
                                            getMerchantImageStatusForReseller(mImageName.toString());
                                        } else if ("Mobile".equalsIgnoreCase(mBcaTypeSpinner.getSelectedName())) {
                                            mImageName.append(AGENT_PHOTO_RESELLER);
                                            getMerchantImageStatusForReseller(mImageName.toString());
                                        }
                                    } else if ("individual_reseller".equalsIgnoreCase(getArguments().getString("user_type"))) {
                                        if ("Fixed".equalsIgnoreCase(mBcaTypeSpinner.getSelectedName())) {
                                            mImageName.append("Reseller Shop Front Photo").append(",").append(PRODUCT_POSTER_PHOTO);
                                            getMerchantImageStatusForIndividualReseller(mImageName.toString());
                                        } else if ("Mobile".equalsIgnoreCase(mBcaTypeSpinner.getSelectedName())) {
                                            mImageName.append(AGENT_PHOTO);
                                            getMerchantImageStatusForIndividualReseller(mImageName.toString());
                                        }
                                    }
                                }
                                dismissProgressDialog();
                                // Runs after Utils has received this response's editable fields,
                                // so the enabled state of each field follows the server's rules.
                                enableEditableFields();

                            } else if (merchantModel.getErrorCode() != null && merchantModel.getErrorCode().equalsIgnoreCase("404")) {
                                dismissProgressDialog();
                                try {
                                    JSONObject mJsonObject = new JSONObject();
                                    mJsonObject.put("mobile", getArguments().getString("user_mobile"));
                                } catch (JSONException e) {
                                    Log.e("Exception", "JSON Parsing exception", e);
                                }
                            } else {
                                // The server's message is shown only when it is non-empty and
                                // isAgentKycStatus is true; otherwise the generic error text is
                                // used.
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
                    } else {
                        dismissProgressDialog();
                        if (!TextUtils.isEmpty(merchantModel.getMessage()) && merchantModel.isAgentKycStatus()) {
                            CustomDialog.showAlert(getContext(), getString(R.string.error), merchantModel.getMessage());
                            CustomDialog.disableDialog();
                        } else {
                            CustomDialog.showAlert(getContext(), getString(R.string.error), getString(R.string.default_error));
                            CustomDialog.disableDialog();
                        }
                     }
                } else {
                    dismissProgressDialog();
                    CustomDialog.showAlert(getContext(), getString(R.string.error), getString(R.string.default_error));
                    CustomDialog.disableDialog();
                }
            } else if (data instanceof PanVerificationModel) {
                PanVerificationModel volleyPanVerificationResponse = (PanVerificationModel) data;
                if (volleyPanVerificationResponse.volleyError == null) {
                    // The PAN check counts as passed on HTTP 200 or 204, and either one moves on
                    // to the next form.
                    if (volleyPanVerificationResponse.httpStatusCode == HttpURLConnection.HTTP_OK || volleyPanVerificationResponse.httpStatusCode == HttpURLConnection.HTTP_NO_CONTENT) {
                        dismissProgressDialog();
                        openNextForm();
                    } else {
                        if (!TextUtils.isEmpty(volleyPanVerificationResponse.getMessage()) && volleyPanVerificationResponse.isAgentKycStatus()) {
                            CustomDialog.showAlert(getContext(), getString(R.string.error), volleyPanVerificationResponse.getMessage());
                            CustomDialog.disableDialog();
                            dismissProgressDialog();
                        } else {
                            dismissProgressDialog();
                            CustomDialog.showAlert(getContext(), getString(R.string.error), getString(R.string.default_error));
                            CustomDialog.disableDialog();
                        }
                    }
                } else {
                    dismissProgressDialog();
                    CustomDialog.showAlert(getContext(), getString(R.string.error), getString(R.string.default_error));
                    CustomDialog.disableDialog();
                }
            } else if (data instanceof BCASubTypeModel) {
                // The spinner dialog is closed before any check, so a failed or empty sub-type
                // response leaves the previous list in place without an alert.
                dismissProgressDialogSpinner();
                BCASubTypeModel addMoreResponse = (BCASubTypeModel) data;
                if (addMoreResponse.volleyError == null) {
                    if (addMoreResponse.httpStatusCode == HttpURLConnection.HTTP_OK) {
                        if (addMoreResponse.getDataValues() != null && addMoreResponse.getDataValues().size() > 0) {
                            renderSolutionTypeLevel3Data(addMoreResponse.getDataValues());
                        }
                    }
                }
            }
        }
    }

    /**
     * A new adapter replaces the old list each time. If a sub-type was restored earlier, its
     * position in the new list is selected.
     */
    private void renderSolutionTypeLevel3Data(ArrayList<String> mSolutionLevel3List) {
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), R.layout.simple_spinner_textview_item, mSolutionLevel3List);
        adapter.setDropDownViewResource(android.R.layout.select_dialog_singlechoice);
        mSpinnerSolutionLevel3.setAdapter(adapter);
        mSpinnerSolutionLevel3.setPadding(0, 0, 0, 0);
        if (!TextUtils.isEmpty(mSolutionTypeLevel3)) {
            mSpinnerSolutionLevel3.setSelection(getSelectedPosition(mSolutionTypeLevel3, mSpinnerSolutionLevel3));
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.fragment_btn_next) {
            if (checkFormValidation()) {
                // The server PAN check runs only when both PAN and owner name are filled and the
                // user is not individual_reseller; otherwise the form moves on directly.
                if (!TextUtils.isEmpty(mPanNumber.getText().toString()) && !TextUtils.isEmpty(mNameOfShopOwner.getText().toString())
                        && !"individual_reseller".equalsIgnoreCase(getArguments().getString("user_type"))) {
                    getPanVerification(mPanNumber.getText().toString(), mNameOfShopOwner.getText().toString());
                } else {
                    dismissProgressDialog();
                    openNextForm();
                }
            } else {
                // A toast is shown in addition to the field errors that checkFormValidation has
                // set.
                Toast.makeText(getActivity(), getResources().getString(R.string.fill_all_mandatory_fields), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * All checks run even after one fails, so every error appears at once; the result is false if
     * any check fails.
     */
    private boolean checkFormValidation() {
        boolean isCorrect = true;
        if (!"reseller".equalsIgnoreCase(getArguments().getString("user_type"))
                && !"individual_reseller".equalsIgnoreCase(getArguments().getString("user_type"))) {
            // Mobile, PAN and business-name rules apply only on the default path. An empty mobile
            // gets mob_error; a non-empty one that Utils.isValidMobile rejects gets
            // valid_mob_error.
            if (TextUtils.isEmpty(mEtMobile_no.getText().toString())) {
                mMobileLayout.setError(getResources().getString(R.string.mob_error));
                isCorrect = false;
            } else if (Utils.isValidMobile(mEtMobile_no.getText().toString())) {
                mMobileLayout.setError("");
            } else {
                mMobileLayout.setError(getResources().getString(R.string.valid_mob_error));
                isCorrect = false;
            }
            // PAN is optional, but a value must be exactly 10 characters after trimming; for
            // example, 9 characters sets pan_error. An empty PAN clears the error.
            if (!TextUtils.isEmpty(mPanNumber.getText().toString())) {
                if (mPanNumber.getText().toString().trim().length() != 10) {
                    mPanNoLayout.setError(getResources().getString(R.string.pan_error));
                    isCorrect = false;
                }
            } else {
                mPanNoLayout.setError("");
            }
            // The business name is checked only when non-empty; on this path its layout is hidden,
            // so it is usually empty.
            if (!TextUtils.isEmpty(mEtNameOfBusiness.getText().toString())) {
                if (!Utils.isValidNameOfBusiness(mEtNameOfBusiness.getText().toString())) {
                    mNameOfBussinessLayout.setError(getResources().getString(R.string.valid_name_of_shop_error));
                    isCorrect = false;
                }
            }
        }
        // The type must not be empty or "select" in any case; the error text names the BCA type or
        // the reseller type according to the user type.
        if (mBcaTypeSpinner.getSelectedName().equalsIgnoreCase("") || mBcaTypeSpinner.getSelectedName().equalsIgnoreCase("select")) {
            String mErrorTextView = "";
            if (!"reseller".equalsIgnoreCase(getArguments().getString("user_type"))
                    && !"individual_reseller".equalsIgnoreCase(getArguments().getString("user_type"))) {
                mErrorTextView = getResources().getString(R.string.please_select) + " " + getResources().getString(R.string.bca_type);
            } else {
                mErrorTextView = getResources().getString(R.string.please_select) + " " + getResources().getString(R.string.reseller_type);
            }
            mBcaTypeSpinner.setErrorText(mErrorTextView);
            isCorrect = false;
        }
        if (!"reseller".equalsIgnoreCase(getArguments().getString("user_type")) &&
                !"individual_reseller".equalsIgnoreCase(getArguments().getString("user_type"))) {
            // The owner name is required on the default path. After trimming it needs at least 2
            // characters and must pass Utils.isValidNameOfBusinessOwner; for example, " A " trims
            // to one character and fails.
            if (TextUtils.isEmpty(mNameOfShopOwner.getText().toString().trim())) {
                mNameOfShopOwnerLayout.setError(getResources().getString(R.string.name_of_shop_owner_error));
                isCorrect = false;
            } else if (mNameOfShopOwner.getText().toString().trim().length() < 2) {
                mNameOfShopOwnerLayout.setError(getResources().getString(R.string.valid_name_of_shop_owner_error));
                isCorrect = false;
            } else if (!Utils.isValidNameOfBusinessOwner(mNameOfShopOwner.getText().toString())) {
                mNameOfShopOwnerLayout.setError(getResources().getString(R.string.valid_name_of_shop_owner_error));
                isCorrect = false;
            }
        }
        // The shop name is required only for business_correspondent with the "Fixed" type.
        if ("business_correspondent".equalsIgnoreCase(getArguments().getString("user_type"))) {
            if ("Fixed".equalsIgnoreCase(mBcaTypeSpinner.getSelectedName())) {
                if (TextUtils.isEmpty(mNameOfShop.getText().toString())) {
                    mNameOfShopLayout.setError(getResources().getString(R.string.name_of_shop_error));
                    isCorrect = false;
                }
            }
        }
        // Only the literal "select" entry, in any case, is rejected here; the label names the BCA
        // sub-type or the reseller sub-type.
        if ("select".equalsIgnoreCase(selectedBCASubType())) {
            if (!"reseller".equalsIgnoreCase(getArguments().getString("user_type")) &&
                    !"individual_reseller".equalsIgnoreCase(getArguments().getString("user_type"))) {
                error_textview_BCASubType.setText(getResources().getString(R.string.please_select) + " " + getResources().getString(R.string.bca_subtype));
            } else {
                error_textview_BCASubType.setText(getResources().getString(R.string.please_select) + " " + getResources().getString(R.string.reseller_subtype));
            }
            isCorrect = false;
        }
        return isCorrect;
    }

    private void initGoogleApiClient() {
        // The client is built only when Play services are usable; otherwise it stays null, and
        // onStart, onDestroy and the location methods skip it.
        if (isPlayServiceAvailable()) {
            mGoogleApiClient = new GoogleApiClient.Builder(getActivity())
                    .addApi(LocationServices.API)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .build();
        }
    }

    /**
     * check if google play service is available
     *
     * @return true if google play service is available and up to date
     */
    private boolean isPlayServiceAvailable() {
        GoogleApiAvailability mGoogleApiAvailability = GoogleApiAvailability.getInstance();
        int resultCode = mGoogleApiAvailability.isGooglePlayServicesAvailable(getActivity());
        // On failure, a dialog that cannot be dismissed is shown and false is returned at once,
        // before the user answers. OK opens the Play Store entry through the market scheme,
        // falling back to the web URL when no app handles it; Cancel closes the screen.
        if (resultCode != ConnectionResult.SUCCESS) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
            dialog.setMessage(getString(R.string.no_play_service_msg))
                    .setTitle(getString(R.string.no_play_service_title));
            dialog.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.google.android.gms"));
                        startActivity(intent);
                    } catch (ActivityNotFoundException anfe) {
                        Intent intent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/details?id=com.google.android.gms"));
                        startActivity(intent);
                    }
                    isPlayStoreLaunched = true;
                }
            });
            dialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    closeFragment();
                }
            });
            dialog.setCancelable(false);
            dialog.show();

            return false;
        }

        return true;
    }

    /**
     * Rebuilds locationRequest on every call; setLocationRequest reuses that object, so location
     * updates rely on onStart having run first. The request uses balanced power and a 500 ms
     * interval, and setAlwaysShow asks for the settings dialog to be shown.
     */
    private void checkPendingResult() {
        // Create the location request
        locationRequest = LocationRequest.create()
                .setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY)
                .setInterval(500);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(locationRequest)
                .setAlwaysShow(true);
        PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi
                .checkLocationSettings(mGoogleApiClient, builder.build());
        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {

            @Override
            public void onResult(@NonNull LocationSettingsResult result) {
                final Status status = result.getStatus();
                switch (status.getStatusCode()) {
                    case LocationSettingsStatusCodes.SUCCESS:
                        // All location settings are satisfied.
                        break;
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        // Location settings are not satisfied, but could be fixed by showing the user a dialog.
                        try {
                            // Show the dialog by calling startResolutionForResult(),
                            // and check the result in onActivityResult().
                            status.startResolutionForResult(getActivity(), REQUEST_CHECK_SETTINGS);
                        } catch (IntentSender.SendIntentException e) {
                            Log.e("exception", e.getMessage());
                        }
                        break;
                    case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                        // Location settings are not satisfied and cannot be fixed here,
                        // so the dialog is not shown.
                        break;
                }
            }
        });
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    @Override
    public void setLocationRequest(LocationListener mLocationListener) {
        // Updates start unless the device runs Marshmallow or later and both fine and coarse
        // location are denied. For example, fine granted with coarse denied still proceeds; the
        // client must also be connected.
        if (!(Utils.isVersionMarshmallowAndAbove()
                && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getActivity()
                , Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {
            if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
                LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, locationRequest, mLocationListener);
            }
        }
    }

    @Override
    public void removeLocationRequest(LocationListener mLocationListener) {
        // Removes updates only while connected; when the client is null or disconnected the call
        // is skipped.
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, mLocationListener);
        }
    }

    /**
     * Closes the main dialog when the view is torn down, as happens when a following fragment
     * replaces this one on the back stack.
     */
    @Override
    public void onDestroyView() {
        dismissProgressDialog();
        super.onDestroyView();
    }

    @Override
    public void isInternetNetworkChanged() {
        dismissProgressDialog();
    }

    /**
     * Returns to the main activity, clearing the activities above it, and leaves EventBus so that
     * later responses are not handled here.
     */
    private void openNextFragment() {
        Intent intent = new Intent(getContext(), NavigationMainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        if (mEventBus != null)
            mEventBus.unregister(this);
    }

    @Override
    public void swipeRefresh() {
        dismissProgressDialog();
    }

    /**
     * Sends the business-correspondent image-status request with entity "INDIVIDUAL" and the
     * solution type Utils derives from the user type; the response reaches the
     * MerchantImageStatusModel branch of OnEvent. When offline, only an error alert is shown.
     */
    private void getMerchantImageStatus(String mImageName) {
        if (Utils.isNetworkAvailable(getActivity())) {
            showImageStatusProgressDialog();
            GoldenGateVolley.getRequestQueue(getContext()).add(RequestCreator.getInstance().getMerchantImageStatus(getContext(), getArguments().getString("merchant_id")
                    , mImageName, "INDIVIDUAL", Utils.getSolutionType(getActivity(), getArguments().getString("user_type"), "INDIVIDUAL")));
        } else {
            CustomDialog.showAlert(getActivity(), getString(R.string.error), getString(R.string.network_error));
            CustomDialog.disableDialog();
        }
    }

    /**
     * The reseller variant converts the "entityType" argument with Utils and sends the raw user
     * type as the solution.
     */
    private void getMerchantImageStatusForReseller(String mImageName) {
        if (Utils.isNetworkAvailable(getActivity())) {
            showImageStatusProgressDialog();
            GoldenGateVolley.getRequestQueue(getContext()).add(RequestCreator.getInstance().getMerchantImageStatus(getContext(), getArguments().getString("merchant_id")
                    , mImageName, Utils.conversionForEntityTypeValue(getArguments().getString("entityType")), getArguments().getString("user_type")));
        } else {
            CustomDialog.showAlert(getActivity(), getString(R.string.error), getString(R.string.network_error));
            CustomDialog.disableDialog();
        }
    }

    /**
     * The individual_reseller variant sends the fixed pair "INDIVIDUAL" and "reseller".
     */
    private void getMerchantImageStatusForIndividualReseller(String mImageName) {
        if (Utils.isNetworkAvailable(getActivity())) {
            showImageStatusProgressDialog();
            GoldenGateVolley.getRequestQueue(getContext()).add(RequestCreator.getInstance().getMerchantImageStatus(getContext(), getArguments().getString("merchant_id")
                    , mImageName, "INDIVIDUAL", "reseller"));
        } else {
            CustomDialog.showAlert(getActivity(), getString(R.string.error), getString(R.string.network_error));
            CustomDialog.disableDialog();
        }
    }

    /**
     * Fetches the lead for individual_reseller; the response arrives in OnEvent as a
     * MerchantModel, like the other two lead fetches.
     */
    private void getMerchantDataForIndividualReseller(String mMerchantId) {
        if (Utils.isNetworkAvailable(getActivity())) {
            showProgressDialog(true);
            GoldenGateVolley.getRequestQueue(getContext()).add(RequestCreator.getInstance().getMerchantLead(getContext(), mMerchantId, "INDIVIDUAL",
                    "reseller"));
        } else {
            CustomDialog.showAlert(getActivity(), getString(R.string.error), getString(R.string.network_error));
            CustomDialog.disableDialog();
        }
    }

    /**
     * Fetches the lead for the default path, using the solution type that Utils derives from the
     * user type.
     */
    private void getMerchantData(String mMerchantId) {
        if (Utils.isNetworkAvailable(getActivity())) {
            showProgressDialog(true);
            GoldenGateVolley.getRequestQueue(getContext()).add(RequestCreator.getInstance().getMerchantLead(getContext(), mMerchantId, "INDIVIDUAL",
                    Utils.getSolutionType(getActivity(), getArguments().getString("user_type"), "INDIVIDUAL")));
        } else {
            CustomDialog.showAlert(getActivity(), getString(R.string.error), getString(R.string.network_error));
            CustomDialog.disableDialog();
        }
    }

    /**
     * The reseller lead request sends entity type, user type, "lead_id" and "kyb_lead_id", all
     * read from the arguments.
     */
    private void getMerchantDataReseller(String mMerchantId, String mSecondIdKyb) {
        if (Utils.isNetworkAvailable(getActivity())) {
            showProgressDialog(true);
            GoldenGateVolley.getRequestQueue(getContext()).add(RequestCreator.getInstance().getMerchantCaLead(getContext(), mMerchantId,
                    getArguments().getString("entityType"), getArguments().getString("user_type"), getArguments()
                            .getString("lead_id"), getArguments().getString("kyb_lead_id")));
        } else {
            CustomDialog.showAlert(getActivity(), getString(R.string.error), getString(R.string.network_error));
            CustomDialog.disableDialog();
        }
    }

    private void getPanVerification(String panNumber, String mOwnerName) {
        if (Utils.isNetworkAvailable(getContext())) {
            // The server is skipped when the PAN field is empty or disabled, or when the PAN
            // equals the bean's saved PAN ignoring case. For example, a saved "AAAAA0000A" and a
            // typed "aaaaa0000a" go straight to the next form.
            if (!TextUtils.isEmpty(panNumber) && mPanNumber.isEnabled()) {
                if (mMerchantBasicBeanData != null && !TextUtils.isEmpty(mMerchantBasicBeanData.getmMerchantPan())) {
                    if (panNumber.equalsIgnoreCase(mMerchantBasicBeanData.getmMerchantPan())) {
                        openNextForm();
                    } else {
                        showProgressDialog();
                        GoldenGateVolley.getRequestQueue(getContext()).add(RequestCreator.getInstance().getPanVerificaion(getActivity(), getArguments().getString("merchant_id"), panNumber, mOwnerName));
                    }
                } else {
                    showProgressDialog();
                    GoldenGateVolley.getRequestQueue(getContext()).add(RequestCreator.getInstance().getPanVerificaion(getActivity(), getArguments().getString("merchant_id"), panNumber, mOwnerName));
                }
            } else {
                openNextForm();
            }
        } else {
            CustomDialog.showAlert(getContext(), getString(R.string.error), getString(R.string.network_error));
            CustomDialog.disableDialog();
        }
    }

    /**
     * Creates the type spinner in code: it is not mandatory, its submit name is
     * "solutionTypeLevel2", its title depends on the user type, and its items come from an array
     * resource. It is then added to the container, so each call adds another view.
     */
    private void setBCATypeDropdownValues(Activity mActivity) {
        mBcaTypeSpinner = new BCSpinnerLayout(getActivity());
        mBcaTypeSpinner.setMandatory(false);
        mBcaTypeSpinner.setSubmitName("solutionTypeLevel2");
        if ("reseller".equalsIgnoreCase(getArguments().getString("user_type"))
                || "individual_reseller".equalsIgnoreCase(getArguments().getString("user_type"))) {
            mBcaTypeSpinner.setTitle(getActivity().getResources().getString(R.string.reseller_type));
        } else {
            mBcaTypeSpinner.setTitle(getActivity().getResources().getString(R.string.bca_type));
        }
        Spinner bcatypeSpinner = mBcaTypeSpinner.getSpinner();
        ArrayAdapter bcaTypeAdapter = ArrayAdapter.createFromResource(mActivity, R.array.bca_type_array_new,
                R.layout.simple_spinner_textview_item);
        bcaTypeAdapter.setDropDownViewResource(android.R.layout.select_dialog_singlechoice);
        bcatypeSpinner.setAdapter(bcaTypeAdapter);
        bcaTypeSpinnerLayout.addView(mBcaTypeSpinner);
    }

    /**
     * Builds a multi-line message from the rejection reasons of the documents for the current user
     * type, one line per document that has a reason. For example, business_correspondent with only
     * an agent reason "blurred" gives "*AGENT PHOTO Reason > blurred" plus a newline; an empty
     * result leaves the error view unchanged.
     */
    private void checkErrorInGetApiForSolution() {
        String mMessage = "";
        if ("business_correspondent".equalsIgnoreCase(getArguments().getString("user_type"))) {
            if (!TextUtils.isEmpty(Utils.getRejectionReason(PRODUCT_POSTER_PHOTO))) {
                mMessage = PRODUCT_POSTER_REASON + Utils.getRejectionReason(PRODUCT_POSTER_PHOTO) + "\n";
            }
            if (!TextUtils.isEmpty(Utils.getRejectionReason(AGENT_PHOTO))) {
                mMessage = mMessage + AGENT_PHOTO_REASON + Utils.getRejectionReason(AGENT_PHOTO) + "\n";
            }
            if (!TextUtils.isEmpty(Utils.getRejectionReason(COMPLIANCE_POSTER_PHOTO))) {
                mMessage = mMessage + COMPLIANCE_POSTER_REASON + Utils.getRejectionReason(COMPLIANCE_POSTER_PHOTO) + "\n";
            }
            if (!TextUtils.isEmpty(Utils.getRejectionReason(PBP_STICKER_PHOTO))) {
                mMessage = mMessage + PBP_STICKER_PHOTO_REASON + Utils.getRejectionReason(PBP_STICKER_PHOTO) + "\n";
            }
            if (!TextUtils.isEmpty(Utils.getRejectionReason(SHOP_PHOTO_NAME))) {
                mMessage = mMessage + SHOP_FRONT_PHOTO_REASON + Utils.getRejectionReason(SHOP_PHOTO_NAME) + "\n";
            }
        } else if ("reseller".equalsIgnoreCase(getArguments().getString("user_type"))) {
            if (!TextUtils.isEmpty(Utils.getRejectionReason(AGENT_PHOTO_RESELLER))) {
                mMessage = AGENT_PHOTO_RESELLER_REASON + Utils.getRejectionReason(AGENT_PHOTO_RESELLER) + "\n";
            }
            if (!TextUtils.isEmpty(Utils.getRejectionReason(SHOP_PHOTO_NAME_RESELLER))) {
                mMessage = mMessage + SHOP_PHOTO_NAME_RESELLER_REASON + Utils.getRejectionReason(SHOP_PHOTO_NAME_RESELLER) + "\n";
            }
            if (!TextUtils.isEmpty(Utils.getRejectionReason(RESELLER_STICKER))) {
                mMessage = mMessage + RESELLER_STICKER_REASON + Utils.getRejectionReason(RESELLER_STICKER) + "\n";
            }
            if (!TextUtils.isEmpty(Utils.getRejectionReason(RESELLER_POSTER))) {
                mMessage = mMessage + RESELLER_POSTER_REASON + Utils.getRejectionReason(RESELLER_POSTER) + "\n";
            }
        } else if ("individual_reseller".equalsIgnoreCase(getArguments().getString("user_type"))) {
            // Reads the reason stored under AGENT_PHOTO but uses the reseller agent prefix.
            if (!TextUtils.isEmpty(Utils.getRejectionReason(AGENT_PHOTO))) {
                mMessage = AGENT_PHOTO_RESELLER_REASON + Utils.getRejectionReason(AGENT_PHOTO) + "\n";
            }
            if (!TextUtils.isEmpty(Utils.getRejectionReason("Reseller Shop Front Photo"))) {
                mMessage = mMessage + RESELLER_SHOP_PHOTO_REASON + Utils.getRejectionReason("Reseller Shop Front Photo") + "\n";
            }
            if (!TextUtils.isEmpty(Utils.getRejectionReason(PRODUCT_POSTER_PHOTO))) {
                mMessage = mMessage + PRODUCT_POSTER_REASON + Utils.getRejectionReason(PRODUCT_POSTER_PHOTO) + "\n";
            }
        }
        if (!TextUtils.isEmpty(mMessage)) {
            setError(mMessage);
        }
    }

    /**
     * True shows the loading text and false the please-wait text; either way the field is replaced
     * without closing an earlier dialog.
     */
    private void showProgressDialog(boolean loadingData) {
        if (loadingData) {
            mProgressDialog = ProgressDialog.show(getContext(), null, getString(R.string.loading_data), true, false);
        } else {
            mProgressDialog = ProgressDialog.show(getContext(), null, getString(R.string.please_wait), true, false);
        }
    }

    /**
     * Shares mProgressDialog with the lead dialog, so the next dismissProgressDialog closes
     * whichever one was opened last.
     */
    private void showImageStatusProgressDialog() {
        mProgressDialog = ProgressDialog.show(getContext(), null, getString(R.string.getting_image_status), true, false);
    }

    /**
     * Both hosts receive the same positional values; a missing sub-type selection is stored as "",
     * and the category is the raw spinner text from selectedCategory.
     */
    private void saveBasicDataToBean() {
        if (getActivity().getClass().getSimpleName().equalsIgnoreCase("OnBoardMerchantActivity")) {
            ((OnBoardMerchantActivity) (getActivity())).storeMerchantBasicData(mEtMobile_no.getText().toString(), mNameOfShopOwner.getText().toString(), "", "", mPanNumber.getText().toString(), mNameOfShop.getText().toString(), false, rejectionReason, "", "", mBcaTypeSpinner.getSelectedName(), selectedCategory(), "", mSpinnerSolutionLevel3.getSelectedItem() != null ? String.valueOf(mSpinnerSolutionLevel3.getSelectedItem()) : "", mEtNameOfBusiness.getText().toString());
        } else if (getActivity().getClass().getSimpleName().equalsIgnoreCase("StartNewActivity")) {
            ((StartNewActivity) (getActivity())).storeMerchantBasicData(mEtMobile_no.getText().toString(), mNameOfShopOwner.getText().toString(), "", "", mPanNumber.getText().toString(), mNameOfShop.getText().toString(), false, rejectionReason, "", "", mBcaTypeSpinner.getSelectedName(), selectedCategory(), "", mSpinnerSolutionLevel3.getSelectedItem() != null ? String.valueOf(mSpinnerSolutionLevel3.getSelectedItem()) : "", mEtNameOfBusiness.getText().toString());
        }
    }

    private String sendMerchantAddressData() {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(sendMerchantBasicData());
            int mPosition = getSelectedAddressPosition();
            ArrayList<MerchantModel.Addresses> mAddressesArrayList = getAddressList();
            if (mPosition != -1 && mAddressesArrayList != null && mAddressesArrayList.size() > 0) {
                jsonObject.put("nameOfShop", mAddressesArrayList.get(mPosition).getAddress().getLine1());
                jsonObject.put("shopAddress", mAddressesArrayList.get(mPosition).getAddress().getLine1());
                jsonObject.put("streetName", mAddressesArrayList.get(mPosition).getAddress().getLine2());
                jsonObject.put("areaOfEnrollment", mAddressesArrayList.get(mPosition).getAddress().getLine3());
                jsonObject.put("state", mAddressesArrayList.get(mPosition).getAddress().getState());
                jsonObject.put("cityOfEnrollment", mAddressesArrayList.get(mPosition).getAddress().getCity());
                jsonObject.put("pincode", mAddressesArrayList.get(mPosition).getAddress().getPincode());
            }
        } catch (JSONException e) {
            Log.e("Exception", "JSON Creation Exception", e);
        }
        return jsonObject.toString();
    }

    /**
     * The keys depend on the user type. Reseller sends entity "Proprietorship" and the lead id;
     * individual_reseller sends "INDIVIDUAL" plus currentAccountDetails when an existing solution
     * was passed; the default path sends customer and PAN fields and adds "nameOfBusiness" only
     * for "Fixed".
     */
    private String sendMerchantBasicData() {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            if ("reseller".equalsIgnoreCase(getArguments().getString("user_type"))) {
                jsonObject.put("entityType", "Proprietorship");
                jsonObject.put("solutionTypeLevel3", mSpinnerSolutionLevel3.getSelectedItem().toString());
                if ("reseller".equalsIgnoreCase(getArguments().getString("user_type"))) {
                    jsonObject.put("nameOfBusiness", mEtNameOfBusiness.getText().toString());
                }
                jsonObject.put("solutionTypeLevel2", mBcaTypeSpinner.getSelectedName());
                jsonObject.put("lead_id", getArguments().getString("lead_id"));
            } else if ("individual_reseller".equalsIgnoreCase(getArguments().getString("user_type"))) {
                jsonObject.put("entityType", "INDIVIDUAL");
                jsonObject.put("solutionTypeLevel3", mSpinnerSolutionLevel3.getSelectedItem().toString());
                jsonObject.put("nameOfBusiness", mEtNameOfBusiness.getText().toString());
                jsonObject.put("solutionTypeLevel2", mBcaTypeSpinner.getSelectedName());
                CAExistingSolutions mCAExistingSolutions = getSelectedExistingSolution();
                if (mCAExistingSolutions != null) {
                    JSONObject mCaJsonObject = new JSONObject();
                    // An empty account number is sent as ""; the identifier is copied from
                    // getUbmId as is.
                    mCaJsonObject.put("currentAccountNumber", TextUtils.isEmpty(mCAExistingSolutions.getCurrentAccountNumber()) ? "" : mCAExistingSolutions.getCurrentAccountNumber());
                    mCaJsonObject.put("identifier", mCAExistingSolutions.getUbmId());
                    jsonObject.put("currentAccountDetails", mCaJsonObject);
                }
            } else {
                jsonObject.put("mobileNumberOfCustomer", mEtMobile_no.getText().toString().trim());
                jsonObject.put("nameOfCustomer", mNameOfShopOwner.getText().toString().trim());
                jsonObject.put("entityType", getString(R.string.individual1));
                jsonObject.put("panNumber", mPanNumber.getText().toString());
                jsonObject.put("solutionTypeLevel3", mSpinnerSolutionLevel3.getSelectedItem().toString());
                if ("Fixed".equalsIgnoreCase(mBcaTypeSpinner.getSelectedName())) {
                    jsonObject.put("nameOfBusiness", mNameOfShop.getText().toString());
                }
                jsonObject.put("solutionTypeLevel2", mBcaTypeSpinner.getSelectedName());
            }
        } catch (JSONException e) {
            Log.e("Exception", "JSON Parsing exception", e);
        }
        return String.valueOf(jsonObject);
    }

    /**
     * Returns a new list holding the lead's addresses, or null when there are none. If
     * merchantModel is still null, the resulting exception is caught and logged, and null is
     * returned.
     */
    private ArrayList<MerchantModel.Addresses> getAddressList() {
        ArrayList<MerchantModel.Addresses> mAddressesList = null;
        try {
            if (merchantModel.getAddresses() != null && !merchantModel.getAddresses().isEmpty()) {
                mAddressesList = new ArrayList<>(merchantModel.getAddresses());
            }
        } catch (Exception e) {
            Log.e("exception in getAddressList", e.toString());
        }
        return mAddressesList;
    }

    /**
     * Fields are enabled or greyed out according to Utils.isFieldEditable. Business_correspondent
     * checks the keys "pan", "name" and "businessOwnerName"; the other user types check only
     * "nameOfBusiness"; both spinners are checked for all types. A disabled PAN also makes
     * getPanVerification skip the server.
     */
    private void enableEditableFields() {
        if ("business_correspondent".equalsIgnoreCase(getArguments().getString("user_type"))) {
            if (Utils.isFieldEditable("pan")) {
                mPanNumber.setClickable(true);
                mPanNumber.setEnabled(true);
                mPanNumber.setTextColor(Color.BLACK);
            } else {
                mPanNumber.setClickable(false);
                mPanNumber.setEnabled(false);
                mPanNumber.setTextColor(Color.LTGRAY);
            }
            if (Utils.isFieldEditable("name")) {
                mNameOfShop.setClickable(true);
                mNameOfShop.setEnabled(true);
                mNameOfShop.setTextColor(Color.BLACK);
            } else {
                mNameOfShop.setClickable(false);
                mNameOfShop.setEnabled(false);
                mNameOfShop.setTextColor(Color.LTGRAY);
            }
            if (Utils.isFieldEditable("businessOwnerName")) {
                mNameOfShopOwner.setClickable(true);
                mNameOfShopOwner.setEnabled(true);
                mNameOfShopOwner.setTextColor(Color.BLACK);
            } else {
                mNameOfShopOwner.setClickable(false);
                mNameOfShopOwner.setEnabled(false);
                mNameOfShopOwner.setTextColor(Color.LTGRAY);
            }
        } else {
            if (Utils.isFieldEditable("nameOfBusiness")) {
                mEtNameOfBusiness.setClickable(true);
                mEtNameOfBusiness.setEnabled(true);
                mEtNameOfBusiness.setTextColor(Color.BLACK);
            } else {
                mEtNameOfBusiness.setClickable(false);
                mEtNameOfBusiness.setEnabled(false);
                mEtNameOfBusiness.setTextColor(Color.LTGRAY);
            }
        }
        if (Utils.isFieldEditable("solutionTypeLevel2")) {
            mBcaTypeSpinner.getSpinner().setClickable(true);
            mBcaTypeSpinner.getSpinner().setEnabled(true);
        } else {
            mBcaTypeSpinner.getSpinner().setClickable(false);
            mBcaTypeSpinner.getSpinner().setEnabled(false);
        }
        if (Utils.isFieldEditable("solutionTypeLevel3")) {
            mSpinnerSolutionLevel3.setClickable(true);
            mSpinnerSolutionLevel3.setEnabled(true);
        } else {
            mSpinnerSolutionLevel3.setClickable(false);
            mSpinnerSolutionLevel3.setEnabled(false);
        }
    }

    private void openNextForm() {
        if (mMerchantBasicBeanData != null) {
            // When the chosen type differs from the one in the bean, the bean's question list and
            // answer map are replaced with empty ones before saving.
            if (!mBcaTypeSpinner.getSelectedName().equalsIgnoreCase(mMerchantBasicBeanData.getBcaType())) {
                ArrayList<DeclarationModel.QuestionsList> mQuestionList = new ArrayList<>();
                HashMap<String, String> mAnswerMap = new HashMap<>();
                mMerchantBasicBeanData.setQuestionList(mQuestionList);
                mMerchantBasicBeanData.setmAnswerMap(mAnswerMap);
            }
        }
        saveBasicDataToBean();

        // For individual_reseller, "Fixed" goes to the address-detail page until the "Reseller
        // Shop Front Photo" status reads "true", and to additional details after that; "Mobile"
        // goes straight to additional details. The other user types go to address selection when
        // the lead has addresses, and to address detail with position -1 when it has none.
        if ("individual_reseller".equalsIgnoreCase(getArguments().getString("user_type"))) {
            GoogleAnalyticsWraper.sendBasicDetailEventToGA(getArguments().getString("user_type"), mBcaTypeSpinner.getSelectedName(), getContext());
            if ("Fixed".equalsIgnoreCase(mBcaTypeSpinner.getSelectedName())) {

                if (!checkImageStatus("Reseller Shop Front Photo", mImageStatusMap)) {
                    openAddressDetailMerchantFragment();
                } else {
                    openAdditionDetailFragment("Fixed");
                }
            } else {
                openAdditionDetailFragment("Mobile");
            }
        } else {
            Utils.sendCustomEventWithMap("bca_basic_details_next_clicked", eventcapture, getActivity());
            if (merchantModel != null && merchantModel.getAddresses() != null && merchantModel.getAddresses().size() > 0) {
                MerchantAddressSelectionFragment fragment = MerchantAddressSelectionFragment.newInstance(getArguments().getString("user_type"),
                        "", "", getArguments().getString("user_mobile"), getArguments().getString("called_from"), "", false,
                        getArguments().getString("merchant_id"), sendMerchantBasicData(), merchantModel, new HashMap<>(mImageStatusMap), getAddressList(),
                        "Fixed".equalsIgnoreCase(mBcaTypeSpinner.getSelectedName()) ? "Fixed" : "Mobile", getArguments().getString("entityType"));
                FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                ft.addToBackStack(null);
                ft.replace(R.id.frame_root_container, fragment).commitAllowingStateLoss();
            } else {
                AddressDetailMerchantFragment fragment = AddressDetailMerchantFragment.newInstance(getArguments().getString("user_type"), "", "",
                        getArguments().getString("user_mobile"), getArguments().getString("called_from"), "", false, getArguments()
                                .getString("merchant_id"), sendMerchantBasicData(), merchantModel, new HashMap<>(mImageStatusMap), true, getAddressList(),
                        -1, false, "Fixed".equalsIgnoreCase(mBcaTypeSpinner.getSelectedName()) ? "Fixed" : "Mobile", getArguments().getString("entityType"));
                FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                ft.addToBackStack(null);
                ft.replace(R.id.frame_root_container, fragment).commitAllowingStateLoss();
            }
        }
        // Leaving EventBus here stops this fragment, now on the back stack, from handling later
        // responses; onStart registers again when it returns.
        if (mEventBus != null)
            mEventBus.unregister(this);
    }

    /**
     * Returns the inverse of "is_come_from_home", and true when there are no arguments.
     */
    private boolean isComeFromHome() {
        if (getArguments() != null) {
            return !getArguments().getBoolean("is_come_from_home");
        }
        return true;
    }

    private void openAdditionDetailFragment(String mSolutionType) {
        String mMerchantData = "";
        // The address JSON is sent only for "Fixed" when "is_come_from_home" is true; otherwise
        // the basic JSON is sent.
        if ("Fixed".equals(mSolutionType) && getArguments().getBoolean("is_come_from_home")) {
            mMerchantData = sendMerchantAddressData();
        } else {
            mMerchantData = sendMerchantBasicData();
        }
        AdditionalAddressDetailsFragment fragment = AdditionalAddressDetailsFragment.newInstance(getArguments().getString("user_type"),
                "", "", getArguments().getString("user_mobile"), getArguments().getString("called_from"),
                getArguments().getString("onBoardType"), false, getArguments()
                        .getString("merchant_id"), mMerchantData, merchantModel, getSelectedAddressPosition(), new HashMap<>(mImageStatusMap),
                isComeFromHome(), getAddressList(), false, mSolutionType, getArguments().getString("entityType"));
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        ft.addToBackStack(null);
        ft.replace(R.id.frame_root_container, fragment).commitAllowingStateLoss();
    }

    /**
     * The solution type is always "Fixed" here, and "is_come_from_home" is passed as stored,
     * without the inversion done by isComeFromHome.
     */
    private void openAddressDetailMerchantFragment() {
        AddressDetailMerchantFragment fragment = AddressDetailMerchantFragment.newInstance(getArguments().getString("user_type"), "", "",
                getArguments().getString("user_mobile"), getArguments().getString("called_from"), "", false, getArguments()
                        .getString("merchant_id"), sendMerchantBasicData(), merchantModel, new HashMap<>(mImageStatusMap), true, getAddressList(),
                getSelectedAddressPosition(), false, "Fixed", getArguments().getString("entityType"),
                getArguments().getBoolean("is_come_from_home"));
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        ft.addToBackStack(null);
        ft.replace(R.id.frame_root_container, fragment).commitAllowingStateLoss();
    }

    /**
     * Returns 0 when no spinner is given; otherwise it returns the adapter's position for the
     * text.
     */
    private int getSelectedPosition(String mSolutionLevelThree, Spinner mSpinnerSolutionLevel3) {
        int position = 0;
        if (mSpinnerSolutionLevel3 != null) {
            ArrayAdapter adapter = (ArrayAdapter) mSpinnerSolutionLevel3.getAdapter();
            position = adapter.getPosition(mSolutionLevelThree);
        }
        return position;
    }

    /**
     * Returns the spinner's raw item text, without the "Non Fixed" to "Mobile" mapping that
     * getSelectedName applies.
     */
    private String selectedCategory() {
        if (mBcaTypeSpinner != null) {
            if (!TextUtils.isEmpty(String.valueOf(mBcaTypeSpinner.getSpinner().getSelectedItem()))) {
                return mBcaTypeSpinner.getSpinner().getSelectedItem().toString();
            } else {
                return "";
            }
        } else {
            return "";
        }
    }

    /**
     * Returns "" when nothing is selected or the item text is empty, so checkFormValidation
     * rejects only the literal "select".
     */
    private String selectedBCASubType() {
        if (mSpinnerSolutionLevel3.getSelectedItem() != null) {
            if (!TextUtils.isEmpty(mSpinnerSolutionLevel3.getSelectedItem().toString())) {
                return String.valueOf(mSpinnerSolutionLevel3.getSelectedItem());
            } else {
                return "";
            }
        } else {
            return "";
        }
    }

    /**
     * Picks the sub-type endpoint by user type and shows the spinner dialog; the list comes back
     * through the BCASubTypeModel branch of OnEvent. When offline, only an error alert is shown.
     */
    private void getSolutionLevel3(String mSolutionTypeLevel2) {
        if (Utils.isNetworkAvailable(getContext())) {
            if ("reseller".equalsIgnoreCase(getArguments().getString("user_type"))) {
                showProgressDialogSpinner();
                GoldenGateVolley.getRequestQueue(getContext()).add(RequestCreator.getInstance().getResellerSubType(getActivity(), mSolutionTypeLevel2));
            } else if ("individual_reseller".equalsIgnoreCase(getArguments().getString("user_type"))) {
                showProgressDialogSpinner();
                GoldenGateVolley.getRequestQueue(getContext()).add(RequestCreator.getInstance().getIndividualResellerSubType(getActivity(), mSolutionTypeLevel2));
            } else {
                showProgressDialogSpinner();
                GoldenGateVolley.getRequestQueue(getContext()).add(RequestCreator.getInstance().getBCASubType(getActivity(), mSolutionTypeLevel2));
            }
        } else {
            CustomDialog.showAlert(getContext(), getString(R.string.error), getString(R.string.network_error));
            CustomDialog.disableDialog();
        }
    }

    /**
     * Finishes the host activity and starts the main activity with CLEAR_TOP; every abort path in
     * this screen ends here.
     */
    private void closeFragment() {
        getActivity().finish();
        Intent intent = new Intent(getActivity(), NavigationMainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * Null when there are no arguments or when the instance was created by a variant that does not
     * store "caExistingSolutions".
     */
    private CAExistingSolutions getSelectedExistingSolution() {
        return getArguments() == null ? null : (CAExistingSolutions) getArguments().getSerializable("caExistingSolutions");
    }

    /**
     * True only when the stored value is "true" in any case; a missing key or a null map gives
     * false.
     */
    private boolean checkImageStatus(String mImageName, Map<String, String> mImageStatus) {
        if (mImageStatus != null && mImageStatus.size() >= 0) {
            return "true".equalsIgnoreCase(mImageStatus.get(mImageName));
        } else {
            return false;
        }
    }

    private int getSelectedAddressPosition() {
        ArrayList<MerchantModel.Addresses> mAddressesArrayList = getAddressList();
        int selectedPos = 0;
        // The bean's saved position wins when it is above 0, so a saved 0 falls through to the
        // UUID match. The match needs both the address UUID and the related-business UUID to
        // agree, ignoring case; the last matching index wins, -1 means none matched, and 0 is
        // returned when neither source applies.
        if (mMerchantBasicBeanData != null && mMerchantBasicBeanData.getPosition() > 0) {
            selectedPos = mMerchantBasicBeanData.getPosition();
        } else if (null != merchantModel.getAddressUuid() && !TextUtils.isEmpty(merchantModel.getAddressUuid())
                && null != merchantModel.getRelatedBusinessUuid() && !TextUtils.isEmpty(merchantModel.getRelatedBusinessUuid())) {
            selectedPos = -1;
            for (int mCount = 0; mCount < mAddressesArrayList.size(); mCount++) {
                if (mAddressesArrayList.get(mCount).getAddress().getAddressUuid() != null
                        && !TextUtils.isEmpty(mAddressesArrayList.get(mCount).getAddress().getAddressUuid())) {
                    if (mAddressesArrayList.get(mCount).getAddress().getAddressUuid().equalsIgnoreCase(merchantModel.getAddressUuid())
                            && mAddressesArrayList.get(mCount).getRelatedBusinessUuid().equalsIgnoreCase(merchantModel.getRelatedBusinessUuid())) {
                        selectedPos = mCount;
                    }
                }
            }
        }
        return selectedPos;
    }

    /**
     * Inner spinner layout that translates between the stored value "Mobile" and its on-screen
     * label; the four constructors only forward to DynamicSpinnerLayout.
     */
    public class BCSpinnerLayout extends DynamicSpinnerLayout {

        public BCSpinnerLayout(Context context) {
            super(context);
        }

        public BCSpinnerLayout(Context context, int type) {
            super(context, type);
        }

        public BCSpinnerLayout(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public BCSpinnerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
        }

        // "Mobile" is shown to the user as "Non Fixed"
        @Override
        public void setSelectedName(String selectedName) {
            if (selectedName.equalsIgnoreCase("Mobile")) {
                super.setSelectedName("Non Fixed");
            } else {
                super.setSelectedName(selectedName);
            }
        }

        @Override
        public String getSelectedName() {
            // Reverses the label mapping in any case; for example, "non fixed" comes back as
            // "Mobile". Because of this, the comparisons in this class and the
            // "solutionTypeLevel2" JSON value use "Mobile".
            String selectedName = super.getSelectedName();
            if (selectedName.equalsIgnoreCase("Non Fixed")) {
                return "Mobile";
            }
            return selectedName;
        }
    }
}

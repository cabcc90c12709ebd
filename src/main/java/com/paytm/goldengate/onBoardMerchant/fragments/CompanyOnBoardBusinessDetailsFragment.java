/*
 * Collects a company merchant's business details (PAN, legal and display names, category,
 * subcategory and country of incorporation) and passes them to an address step. The form is built
 * only after storage, location and camera permissions are granted; a Play services location client
 * is built alongside it. Server replies arrive as EventBus events in OnEvent. The merchant reply
 * fills the fields and asks for categories, the category reply fills its spinner and can ask for
 * subcategories, and image-status replies fill the document map. Confirm validates, pushes the
 * next fragment and saves the form into the host activity's bean.
 */
package com.paytm.goldengate.onBoardMerchant.fragments;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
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
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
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
import com.paytm.goldengate.auth.activities.LoginActivity;
import com.paytm.goldengate.dynamicFormGenerator.widgets.DynamicCheckBoxLayout;
import com.paytm.goldengate.dynamicFormGenerator.widgets.DynamicImageView;
import com.paytm.goldengate.internetUtils.InternetNetworkChanged;
import com.paytm.goldengate.internetUtils.NetworkChangeReceiver;
import com.paytm.goldengate.main.activities.NavigationMainActivity;
import com.paytm.goldengate.main.activities.StartNewActivity;
import com.paytm.goldengate.main.fragments.BaseFragment;
import com.paytm.goldengate.main.interfaces.ISwipeRefreshInterface;
import com.paytm.goldengate.network.GoldenGateVolley;
import com.paytm.goldengate.network.IDataModel;
import com.paytm.goldengate.network.RequestCreator;
import com.paytm.goldengate.network.models.BusinessProfileModel;
import com.paytm.goldengate.network.models.CategoryModel;
import com.paytm.goldengate.network.models.ImagesStatusModelForCA;
import com.paytm.goldengate.network.models.MerchantImageStatusModel;
import com.paytm.goldengate.network.models.MerchantModel;
import com.paytm.goldengate.network.models.SubCategoryModel;
import com.paytm.goldengate.onBoardMerchant.activities.OnBoardMerchantActivity;
import com.paytm.goldengate.onBoardMerchant.beanData.CreateMerchantPopulateData;
import com.paytm.goldengate.utilities.Constants;
import com.paytm.goldengate.utilities.CustomDialog;
import com.paytm.goldengate.utilities.GoldenGateSharedPrefs;
import com.paytm.goldengate.utilities.Log;
import com.paytm.goldengate.utilities.Utils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * One object serves as the click listener, the listener for all three spinners, the Play services
 * connection callbacks and the location provider for image widgets. Its fields are shared by the
 * lifecycle methods, the network reply handler and the spinners, so the order in which those run
 * decides what each field holds.
 */
public class CompanyOnBoardBusinessDetailsFragment extends BaseFragment implements View.OnClickListener,
        AdapterView.OnItemSelectedListener, GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        DynamicImageView.LocationInterface, InternetNetworkChanged, ISwipeRefreshInterface {

    /**
     * Request code handed to the location-settings resolution. When onActivityResult sees it with
     * a cancelled result, the flow closes.
     */
    public static final int REQUEST_CHECK_SETTINGS = 100;
    /**
     * Starts as the "entityType" argument and is replaced by the merchant reply's or the bean's
     * value. Every category and subcategory request sends it through
     * Utils.conversionFormEntityTypeValue, and it decides which document names the image-status
     * request checks.
     */
    String entityType = "";
    LinearLayout categoryLayout;
    LinearLayout subCategoryLayout;
    LinearLayout countryLayout;
    /**
     * Category name to preselect once the category spinner is filled, taken from the bean or the
     * merchant reply. When it is empty, setCategory asks for subcategories itself instead of
     * relying on a selection.
     */
    String category;
    /**
     * Server id of the chosen subcategory, set only from onItemSelected.
     */
    String selectedSubCategoryId;
    /**
     * Subcategory name to preselect once the subcategory spinner is filled, taken from the bean or
     * the merchant reply.
     */
    String subCategory;
    /**
     * Server id of the category picked in the spinner. It is sent with the subcategory request.
     */
    String selectedCategoryId = "";
    private GoogleApiClient mGoogleApiClient;
    private LocationRequest locationRequest;
    /**
     * Set when the user is sent to the store to install Play services. onResume then checks
     * availability once more and clears the flag.
     */
    private boolean isPlayStoreLaunched;
    /**
     * Index into categories, not a spinner position, so it differs by one when a placeholder was
     * prepended; -1 means none chosen. It is saved into the host bean and read back by
     * setValuesFromBean.
     */
    int categoryPosition = -1;

    private Spinner mSpinnerCategory, mSpinnerSubCategory, mSpinnerCountry;

    EditText panEditText, businessNameEditText, displayNameEditText, entityTypeEditText;
    private ProgressDialog mProgressDialog, mProgressDialogCategory, mProgressDialogSubCategory;
    private EventBus mEventBus;
    private TextView mErrorTextView;
    public Button confirmBtn;
    /**
     * Last non-empty category list from the server. onItemSelected indexes it by spinner position,
     * so it must match the adapter built in setCategory.
     */
    ArrayList<CategoryModel.Category> categories = new ArrayList<>();
    private DynamicCheckBoxLayout mIndianResidentCheckBox, mFatca;
    /**
     * Last non-empty subcategory list from the server, indexed by onItemSelected the same way as
     * categories.
     */
    ArrayList<SubCategoryModel.SubCategory> subCategories = new ArrayList<>();
    private TextInputLayout panTextLayout, bussinessNameTextLayout, displayNameTextLayout, entityTypeTextLayout;
    private TextView error_textview_spinner_pan_entity_type, error_textview_spinner_cat, error_textview_spinner_sub_cat, error_textview_spinner_country;
    private String rejectionReason;
    private String selectedScountry;
    /**
     * Set after sending the user to the app's settings screen so that the next onResume closes
     * this flow instead of showing a form without permissions.
     */
    private boolean isComeFromSettingPage = false;
    private CreateMerchantPopulateData mMerchantBasicBeanData = null;
    /**
     * Document name to status. It is filled from an image-status reply or restored from the bean,
     * and each next fragment gets a copy of it.
     */
    private Map<String, String> mImageStatusMap = new HashMap<>();
    /**
     * Comma-separated document names for the image-status request. It is appended to when a
     * merchant reply arrives and sent as it stands for Proprietorship.
     */
    private StringBuilder mImageName = new StringBuilder();
    private MerchantModel merchantModel = null;
    private BusinessProfileModel businessProfileModel = null;
    private boolean isAddressEditable = false;
    private String kycName = "";
    /**
     * Entry count of mImageStatusMap when it was last filled, stored back into the host bean.
     */
    private int imageMapSize = 0;
    /**
     * True when the merchant reply or the bean reports rejected fields. It is passed on to the
     * host bean.
     */
    private boolean isRejectedFields = false;
    /**
     * Analytics attributes sent when confirm passes validation.
     */
    private Map<String, Object> mEventCapture = new HashMap<>();
    /**
     * Last subcategory spinner position accepted while online, restored when a change is made
     * offline.
     */
    private int mSelectSubCategoryPosition = 0;
    /**
     * Last category spinner position accepted while online, restored when a change is made
     * offline.
     */
    private int mSelectcategoryPostion = 0;
    LinearLayout indianResidentLayout;
    LinearLayout fatcaLayout;


    /**
     * Packs the launch values into arguments under the keys read back throughout the fragment
     * ("user_type", "user_mobile", "merchant_id", "entityType", "lead_id", "kyb_lead_id"). Without
     * these keys the requests send nulls.
     */
    public static CompanyOnBoardBusinessDetailsFragment newInstance(String userType, String userMobile, boolean isDirectCall,
                                                                    String merchantId, String entityType, String leadId, String kybLeadId) {
        CompanyOnBoardBusinessDetailsFragment fragment = new CompanyOnBoardBusinessDetailsFragment();
        Bundle args = new Bundle();
        args.putString("user_type", userType);
        args.putString("user_mobile", userMobile);
        args.putBoolean("is_direct_call", isDirectCall);
        args.putString("merchant_id", merchantId);
        args.putString("entityType", entityType);
        args.putString("lead_id", leadId);
        args.putString("kyb_lead_id", kybLeadId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Same arguments plus a serialized BusinessProfileModel, from which initUI reads address
     * editability and the KYC name.
     */
    public static CompanyOnBoardBusinessDetailsFragment newInstance(String userType, String userMobile, boolean isDirectCall,
                                                                    String merchantId, String entityType, String leadId, String kybLeadId,
                                                                    BusinessProfileModel businessProfileModel) {
        CompanyOnBoardBusinessDetailsFragment fragment = new CompanyOnBoardBusinessDetailsFragment();
        Bundle args = new Bundle();
        args.putString("user_type", userType);
        args.putString("user_mobile", userMobile);
        args.putBoolean("is_direct_call", isDirectCall);
        args.putString("merchant_id", merchantId);
        args.putString("entityType", entityType);
        args.putString("lead_id", leadId);
        args.putString("kyb_lead_id", kybLeadId);
        args.putSerializable("BusinessProfileModel", businessProfileModel);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only inflates the layout. Views are bound later in initUI, which may wait for a
        // permission result.
        View view = inflater.inflate(R.layout.fragment_current_account_details, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mEventBus = EventBus.getDefault();

        // The host is identified by its simple class name. Any other host leaves
        // mMerchantBasicBeanData null, and then getMerchantData sends nothing and
        // setValuesFromBean restores nothing.
        if (getActivity().getClass().getSimpleName().equalsIgnoreCase("OnBoardMerchantActivity")) {
            mMerchantBasicBeanData = ((OnBoardMerchantActivity) getActivity()).getMerchantBeanData();
        } else if (getActivity().getClass().getSimpleName().equalsIgnoreCase("StartNewActivity")) {
            mMerchantBasicBeanData = ((StartNewActivity) getActivity()).getMerchantBeanData();
        }

        // Starting entity type. It may be overwritten by the bean in setValuesFromBean or by the
        // merchant reply.
        entityType = getArguments().getString("entityType");
        // Network changes now call isInternetNetworkChanged, which only dismisses the main
        // progress dialog.
        NetworkChangeReceiver.setListener(this);
        // Runtime permissions exist only from Marshmallow on. On older releases the form is built
        // at once.
        if (Utils.isVersionMarshmallowAndAbove()) {
            requestPermissions();
        } else {
            initUI();
        }
        // Runs whether or not the form has been built yet. When Play services are missing, the
        // client stays null and a dialog is shown instead.
        initGoogleApiClient();

    }

    private void requestPermissions() {
        // All four permissions must be granted before the form is built. If any one is missing,
        // all four are requested again together under code 5134.
        int permissionState = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int locationPermissionFineState = ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION);
        int locationPermissionCoarseState = ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION);
        int cameraPermissionState = ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA);

        if (permissionState == PackageManager.PERMISSION_GRANTED &&
                locationPermissionFineState == PackageManager.PERMISSION_GRANTED &&
                locationPermissionCoarseState == PackageManager.PERMISSION_GRANTED &&
                cameraPermissionState == PackageManager.PERMISSION_GRANTED) {
            initUI();
        } else {
            // The order of this array is what onRequestPermissionsResult indexes into.
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA}, 5134);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 5134) {

            // Indexes 0 to 3 follow the order of the array passed in requestPermissions.
            // Reordering that array means changing these checks and the rationale lookups below.
            // An empty result array, from a cancelled request, changes nothing.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED &&
                    grantResults[1] == PackageManager.PERMISSION_GRANTED &&
                    grantResults[2] == PackageManager.PERMISSION_GRANTED &&
                    grantResults[3] == PackageManager.PERMISSION_GRANTED) {
                initUI();
            } else if (grantResults.length > 0) {

                // shouldShowRequestPermissionRationale is true when a permission was denied but
                // the user can still be asked again. It is false both after "don't ask again" and
                // when the permission was granted.
                boolean isWriteExternalStoreRationale = shouldShowRequestPermissionRationale(permissions[0]);
                boolean isFineLocationRationale = shouldShowRequestPermissionRationale(permissions[1]);
                boolean isCoarseLocationRationale = shouldShowRequestPermissionRationale(permissions[2]);
                boolean isCamerRationale = shouldShowRequestPermissionRationale(permissions[3]);
                // Only this exact combination of rationale flags closes the flow directly. Every
                // other denial pattern shows the prompt that leads to the app settings screen.
                if (isWriteExternalStoreRationale && isFineLocationRationale &&
                        !isCoarseLocationRationale && isCamerRationale) {
                    closeFragment();
                } else {
                    // Send the user to the app settings to grant the permissions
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
                            // When the user comes back from settings, onResume sees this flag and
                            // closes the flow, so the form is never built without the permissions.
                            isComeFromSettingPage = true;
                        }
                    });
                }
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Switches on the result first, so a request code only acts inside the branch that matches
        // how the launched screen ended.
        switch (resultCode) {
            case Activity.RESULT_OK:
                switch (requestCode) {
                    case REQUEST_CHECK_SETTINGS:
                        break;
                    default:
                        String requestCodeStr = requestCode + "";
                        if ((requestCodeStr.length() > 1) && (requestCodeStr.substring(0, 1).equals("3"))) {
                            if (resultCode == Activity.RESULT_OK) {
                                Integer.parseInt(requestCodeStr.substring(1, requestCodeStr.length()));
                            }
                        }
                        break;
                }
                break;
            // A cancelled location-settings resolution, meaning the user declined to turn location
            // on, is handled as fatal. The alert's button closes the flow.
            case Activity.RESULT_CANCELED:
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
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Needs getView() to be non-null, so it runs from onActivityCreated or from the permission
     * result. Any exception while binding or filling the form closes the flow.
     */
    private void initUI() {
        try {
            panEditText = (EditText) getView().findViewById(R.id.edit_ca_pan);
            businessNameEditText = (EditText) getView().findViewById(R.id.edit_ca_business_name);
            displayNameEditText = (EditText) getView().findViewById(R.id.edit_ca_business_display_name);
            entityTypeEditText = (EditText) getView().findViewById(R.id.edit_ca_entity_type);
            categoryLayout = (LinearLayout) getView().findViewById(R.id.llCategory);
            subCategoryLayout = (LinearLayout) getView().findViewById(R.id.llSubCategory);
            countryLayout = (LinearLayout) getView().findViewById(R.id.llCountry);
            panTextLayout = (TextInputLayout) getView().findViewById(R.id.float_ca_pan_no);
            bussinessNameTextLayout = (TextInputLayout) getView().findViewById(R.id.float_ca_business_name);
            displayNameTextLayout = (TextInputLayout) getView().findViewById(R.id.float_ca_business_display_name);
            entityTypeTextLayout = (TextInputLayout) getView().findViewById(R.id.float_ca_entity_type);
            mSpinnerCategory = (Spinner) getView().findViewById(R.id.spinnerCategory);
            mSpinnerSubCategory = (Spinner) getView().findViewById(R.id.spinnerSubCategory);
            mSpinnerCountry = (Spinner) getView().findViewById(R.id.spinner_country);
            indianResidentLayout = (LinearLayout) getView().findViewById(R.id.indianResidentCheckBoxLayout);
            error_textview_spinner_pan_entity_type = (TextView) getView().findViewById(R.id.error_textview_spinner_entity_type_ca);
            error_textview_spinner_cat = (TextView) getView().findViewById(R.id.error_textview_spinner_cat);
            error_textview_spinner_sub_cat = (TextView) getView().findViewById(R.id.error_textview_spinner_sub_cat);
            error_textview_spinner_country = (TextView) getView().findViewById(R.id.error_textview_spinner_country);
            mErrorTextView = (TextView) getView().findViewById(R.id.fragment_create_merchant_add_more_error);
            fatcaLayout = (LinearLayout) getView().findViewById(R.id.fatca_layout);
            confirmBtn = (Button) getView().findViewById(R.id.btn_banking_confirm_ca);
            // Confirm triggers onClick, which validates the form and navigates.
            confirmBtn.setOnClickListener(this);
            panEditText.addTextChangedListener(this.panWatcher);
            businessNameEditText.addTextChangedListener(this.bussinessNameWatcher);
            displayNameEditText.addTextChangedListener(this.displayNameWatcher);
            // Creates mIndianResidentCheckBox. The click listener below and saveCADataToBean both
            // dereference it, so this call must come first.
            setCheckBox(getActivity());
            setCountry(getActivity());
            // Restores earlier values from the host bean and may send the category request. It
            // must follow the view lookups because it writes into the edit texts and the error
            // view.
            setValuesFromBean();
            // First pass over editability, using whatever editable fields Utils already holds. The
            // merchant reply runs it again once the server's list is stored.
            enableEditableFields();
            // Asks the server for the merchant lead. The reply is handled in OnEvent as a
            // MerchantModel.
            getMerchantData(getArguments().getString("merchant_id"));
            // Listeners are attached after the adapters that exist at this point. The category and
            // subcategory adapters are replaced later when their replies arrive.
            mSpinnerCategory.setOnItemSelectedListener(this);
            mSpinnerSubCategory.setSelected(false);
            mSpinnerSubCategory.setOnItemSelectedListener(this);
            mSpinnerCountry.setOnItemSelectedListener(this);
            mIndianResidentCheckBox.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                }
            });

            // Present only when the second newInstance was used.
            if (getArguments().getSerializable("BusinessProfileModel") != null) {
                businessProfileModel = (BusinessProfileModel) getArguments().getSerializable("BusinessProfileModel");
            }
            if (businessProfileModel != null) {
                isAddressEditable = businessProfileModel.isAddressEditable();
                // A null business SRO would throw here, and the catch below then closes the flow.
                kycName = businessProfileModel.getBusinessSRO().getKycName();
            }
        } catch (Exception e) {
            Log.e("Exception", "UI initialization", e);
            closeFragment();
        }
    }

    private void closeFragment() {
        // Finishes the host, then opens the main navigation screen. CLEAR_TOP removes any
        // activities stacked above an existing main screen instance.
        getActivity().finish();
        Intent intent = new Intent(getActivity(), NavigationMainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    private void setCountry(Activity activity) {
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(activity,
                R.array.country_array, android.R.layout.simple_spinner_item);
        // The country list comes from a resource array. Picking its "Other" entry blocks
        // submission in checkFormValidation.
        adapter.setDropDownViewResource(android.R.layout.select_dialog_singlechoice);
        mSpinnerCountry.setAdapter(adapter);
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs each time the fragment becomes visible, so the registration check prevents
        // registering twice. Replies are only received from here until onDestroy.
        if (mEventBus != null && !mEventBus.isRegistered(this)) {
            mEventBus.register(this);
        }
        // The client is null when Play services were unavailable. In that case neither the
        // location check nor location updates happen.
        if (mGoogleApiClient != null) {
            mGoogleApiClient.connect();
            // Also sets locationRequest, which setLocationRequest later uses for updates.
            checkPendingResult();
        }
    }

    @Override
    public void onDestroy() {
        // Disconnects the client and stops reply delivery together, so no handler touches views
        // after destruction.
        if (mGoogleApiClient != null) {
            mGoogleApiClient.disconnect();
        }
        if (mEventBus != null) {
            mEventBus.unregister(this);
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Coming back from the settings screen ends the flow, because the form was never built
        // without the permissions.
        if (isComeFromSettingPage) {
            closeFragment();
            isComeFromSettingPage = false;
        }
        // After a trip to the store, availability is checked again, which shows the dialog again
        // if Play services are still missing.
        if (isPlayStoreLaunched) {
            isPlayServiceAvailable();
        }
        // Cleared on every resume, so the recheck happens only once per store visit.
        isPlayStoreLaunched = false;
        setTitleWithUp("");
    }

    @Override
    public void onPause() {
        // Dismisses all three progress dialogs when the fragment leaves the foreground. A reply
        // arriving later finds them already closed.
        dismissProgressDialog();
        dismissProgressDialogForCategory();
        dismissProgressDialogForSubCategory();
        Utils.hideKeyboard(getActivity());
        super.onPause();
    }

    @Override
    public void onStop() {
        dismissProgressDialog();
        dismissProgressDialogForCategory();
        dismissProgressDialogForSubCategory();
        Utils.hideKeyboard(getActivity());
        super.onStop();
    }

    private void dismissProgressDialog() {
        // Null-safe and does nothing when nothing is showing, so it can be called any number of
        // times from many paths.
        if (null != mProgressDialog && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    private void showDialogForSubCategory() {
        // Indeterminate and not cancelable, so it stays until the subcategory reply or a lifecycle
        // method dismisses it.
        mProgressDialogSubCategory = ProgressDialog.show(getContext(), null, getString(R.string.loading_data), true, false);
    }

    private void dismissProgressDialogForSubCategory() {
        if (null != mProgressDialogSubCategory && mProgressDialogSubCategory.isShowing()) {
            mProgressDialogSubCategory.dismiss();
        }
    }

    private void showDialogForCategory() {
        // Indeterminate and not cancelable, so it stays until the category reply, setCategory or a
        // lifecycle method dismisses it.
        mProgressDialogCategory = ProgressDialog.show(getContext(), null, getString(R.string.loading_data), true, false);
    }

    private void dismissProgressDialogForCategory() {
        if (null != mProgressDialogCategory && mProgressDialogCategory.isShowing()) {
            mProgressDialogCategory.dismiss();
        }
    }

    /**
     * Turns the CA image-status model into the plain document-to-"true" map that the next
     * fragments take. For example {COI: true, AuthSignatory: false} becomes {COI: "true"} with
     * size 1.
     */
    private HashMap<String, String> getImageStatusMapInOldFormat(ImagesStatusModelForCA model) {
        HashMap<String, String> map = new HashMap<>();
        Map<String, ImagesStatusModelForCA.imageStatus> imageMap = model.getDocumentToStatus();
        // A null or empty status map yields an empty result.
        if (imageMap != null && !imageMap.isEmpty()) {
            Iterator it = imageMap.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, ImagesStatusModelForCA.imageStatus> pair = (Map.Entry<String, ImagesStatusModelForCA.imageStatus>) it.next();
                // Only statuses equal to "true", ignoring case, are kept; all others are dropped
                // rather than stored as "false". An entry whose value is null would throw here.
                if (pair != null && "true".equalsIgnoreCase(pair.getValue().getStatus())) {
                    map.put(pair.getKey(), "true");
                }
            }
        }
        return map;
    }

    @Subscribe
    public void OnEvent(IDataModel event) {
        // A null event shows the generic error. Non-null events of unlisted types are ignored.
        if (event != null) {

            if (event instanceof CategoryModel) {
                // The category dialog is closed for every category reply, success or not.
                dismissProgressDialogForCategory();
                CategoryModel categoryModel = (CategoryModel) event;
                if (categoryModel.volleyError == null) {
                    if (categoryModel.httpStatusCode == HttpURLConnection.HTTP_OK) {
                        // An empty or missing list keeps the previous categories and leaves the
                        // spinner unchanged.
                        if (categoryModel.getCategoryList() != null && categoryModel.getCategoryList().size() > 0) {
                            categories = categoryModel.getCategoryList();
                            Log.d("Category List=", "" + categories);
                            setCategory(getActivity(), categoryModel.getCategoryList());
                        }
                    } else if (categoryModel.httpStatusCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
                        // A 401 means the session is no longer valid. Either button path clears
                        // stored preferences and restarts at login, using the server's description
                        // when one is given.
                        if (categoryModel.getError_description() != null && !TextUtils.isEmpty(categoryModel.getError_description())) {
                            CustomDialog.showAlert(getContext(), getContext().getResources().getString(R.string.error), categoryModel.getError_description(),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            // Preferences are cleared before login starts, so the
                                            // login screen opens with nothing stored.
                                            GoldenGateSharedPrefs.INSTANCE.clearAll(getContext());
                                            Intent loginIntent = new Intent(getContext(), LoginActivity.class);
                                            loginIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            getContext().startActivity(loginIntent);
                                            ((Activity) getContext()).finish();
                                            CustomDialog.disableDialog();
                                        }
                                    });
                        } else {
                            CustomDialog.showAlert(getContext(), getContext().getResources().getString(R.string.error), "Invalid token",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            GoldenGateSharedPrefs.INSTANCE.clearAll(getContext());
                                            Intent loginIntent = new Intent(getContext(), LoginActivity.class);
                                            loginIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            getContext().startActivity(loginIntent);
                                            ((Activity) getContext()).finish();
                                            CustomDialog.disableDialog();
                                        }
                                    });
                        }
                    }
                }
            } else if (event instanceof SubCategoryModel) {
                // All three dialogs are closed because a subcategory request can start from
                // setCategory or from a spinner change while other dialogs are still up.
                dismissProgressDialogForCategory();
                dismissProgressDialogForSubCategory();
                dismissProgressDialog();
                SubCategoryModel subCategoryModel = (SubCategoryModel) event;
                if (subCategoryModel.volleyError == null) {
                    if (subCategoryModel.httpStatusCode == HttpURLConnection.HTTP_OK) {
                        if (subCategoryModel.getCatSubList() != null && subCategoryModel.getCatSubList().size() > 0) {
                            subCategories = subCategoryModel.getCatSubList();
                            Log.d("Sub Category List=", "" + subCategories);
                            setSubCategory(getActivity(), subCategoryModel.getCatSubList());
                        }
                    }
                }
            } else if (event instanceof MerchantImageStatusModel) {
                // There are two status layers: the HTTP status, then an error code string inside
                // the body. A body code of "200" stores the map, "400" only closes the dialog, and
                // a failed HTTP status or transport error shows the generic alert.
                MerchantImageStatusModel modelData = (MerchantImageStatusModel) event;
                if (modelData.volleyError == null) {
                    if (modelData.httpStatusCode == HttpURLConnection.HTTP_OK) {
                        if ((modelData.getErrorCode() != null) && (modelData.getErrorCode().equalsIgnoreCase(String.valueOf(200)))) {
                            dismissProgressDialog();
                            if (modelData.getDocumentToStatus() != null) {
                                mImageStatusMap = modelData.getDocumentToStatus();
                                imageMapSize = mImageStatusMap.size();
                            }
                        } else if (modelData.getErrorCode() != null && (modelData.getErrorCode().equalsIgnoreCase(String.valueOf(400)))) {
                            dismissProgressDialog();
                        }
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
            } else if (event instanceof ImagesStatusModelForCA) {
                // Same status handling as above, but the map is rebuilt through
                // getImageStatusMapInOldFormat, so only documents whose status is "true" are
                // counted in imageMapSize.
                ImagesStatusModelForCA modelData = (ImagesStatusModelForCA) event;
                if (modelData.volleyError == null) {
                    if (modelData.httpStatusCode == HttpURLConnection.HTTP_OK) {
                        if ((modelData.getErrorCode() != null) && (modelData.getErrorCode().equalsIgnoreCase(String.valueOf(200)))) {
                            dismissProgressDialog();
                            if (modelData.getDocumentToStatus() != null) {
                                mImageStatusMap = getImageStatusMapInOldFormat(modelData);
                                imageMapSize = mImageStatusMap.size();
                            }
                        } else if (modelData.getErrorCode() != null && (modelData.getErrorCode().equalsIgnoreCase(String.valueOf(400)))) {
                            dismissProgressDialog();
                        }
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
            } else if (event instanceof MerchantModel) {
                // Stored before any status check, so later code sees whichever merchant reply came
                // last, even a failed one.
                merchantModel = (MerchantModel) event;
                if (merchantModel.volleyError == null) {
                    if (merchantModel.httpStatusCode == HttpURLConnection.HTTP_OK) {
                        dismissProgressDialog();
                        // A form the server no longer treats as open shows a status-change alert.
                        // The alert's button then leaves for the main screen.
                        if (!merchantModel.isMerchantOpenForm()) {
                            CustomDialog.disableDialog();
                            CustomDialog.showAlert(getActivity(), "", getResources().getString(R.string.new_status_change), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    CustomDialog.disableDialog();
                                    openNextFragment();
                                }
                            });
                        } else if (merchantModel.getErrorCode() != null && (merchantModel.getErrorCode().equalsIgnoreCase(String.valueOf(200)))) {
                            // The raw JSON is parsed only to confirm that a "merchantDetails" key
                            // exists. The field values themselves come from the model's getters.
                            if (!TextUtils.isEmpty(merchantModel.jsonString)) {
                                try {
                                    JSONObject merchantDetailsObj = new JSONObject(merchantModel.jsonString);
                                    if (merchantDetailsObj.has("merchantDetails")) {
                                        // Rejected fields are stored in Utils for
                                        // checkErrorInGetApiForSolution. An empty or missing set
                                        // clears them, so an earlier reply's rejections do not
                                        // linger.
                                        if (merchantModel.getRejectedFields() != null && merchantModel.getRejectedFields().size() > 0) {
                                            isRejectedFields = true;
                                            Utils.setRejectedFields(merchantModel.getRejectedFields());
                                            checkErrorInGetApiForSolution();
                                        } else {
                                            isRejectedFields = false;
                                            Utils.setRejectedFields(null);
                                        }

                                        // Editable fields are stored in Utils and read by
                                        // enableEditableFields, which is called again near the end
                                        // of this branch.
                                        if (merchantModel.getEditableFields() != null) {
                                            Utils.setEditableFields(merchantModel.getEditableFields());
                                        } else {
                                            Utils.setEditableFields(null);
                                        }
                                        // The server's entity type replaces the argument value.
                                        // That matters because the request below and the document
                                        // choice both read entityType.
                                        if (!TextUtils.isEmpty(merchantModel.getEntityType())) {
                                            entityType = merchantModel.getEntityType();
                                            entityTypeEditText.setText(Utils.conversionFormEntityTypeValue(merchantModel.getEntityType()));
                                        }
                                        if (!TextUtils.isEmpty(merchantModel.getNameOfBusiness()))
                                            businessNameEditText.setText(merchantModel.getNameOfBusiness());
                                        if (!TextUtils.isEmpty(merchantModel.getNameOfShop())) {
                                            displayNameEditText.setText(merchantModel.getNameOfShop());
                                        }
                                        dismissProgressDialog();
                                        // Sends the category request. setCategory later preselects
                                        // using category, which is assigned from this same reply
                                        // further down.
                                        getCategory();
                                        // When the server does not ask for an image check, no
                                        // request is sent. Otherwise the converted entity type
                                        // picks the document list; for example Partnership sends
                                        // "PartnershipDeed,AuthSignatory,EstablishmentPhoto". An
                                        // entity type outside these cases sends nothing.
                                        if (!merchantModel.isMerchantCallApi()) {
                                            dismissProgressDialog();
                                        } else if ("Proprietorship".equalsIgnoreCase(Utils.conversionFormEntityTypeValue(entityType))) {
                                            // Proprietorship uses the CA endpoint, whose reply
                                            // arrives as ImagesStatusModelForCA, and sends
                                            // mImageName without appending to it.
                                            getMerchantImageStatusForPropriter(mImageName.toString());
                                        } else if ("Partnership".equalsIgnoreCase(Utils.conversionFormEntityTypeValue(entityType))) {
                                            mImageName.append("PartnershipDeed").append(",").append("AuthSignatory").append(",").append("EstablishmentPhoto");
                                            getMerchantImageStatus(mImageName.toString());
                                        } else if ("Public Limited".equalsIgnoreCase(Utils.conversionFormEntityTypeValue(entityType)) || "Private Limited".equalsIgnoreCase(Utils.conversionFormEntityTypeValue(entityType))) {
                                            mImageName.append("COI").append(",").append("EstablishmentPhoto").append(",").append("AuthSignatory");
                                            getMerchantImageStatus(mImageName.toString());
                                        } else if ("HUF".equalsIgnoreCase(Utils.conversionFormEntityTypeValue(entityType))) {
                                            mImageName.append("HUFDeed").append(",").append("EstablishmentPhoto").append(",").append("AuthSignatory");
                                            getMerchantImageStatus(mImageName.toString());
                                        } else if ("TRUST".equalsIgnoreCase(Utils.conversionFormEntityTypeValue(entityType))) {
                                            mImageName.append("TrustDeed").append(",").append("EstablishmentPhoto").append(",").append("AuthSignatory");
                                            getMerchantImageStatus(mImageName.toString());
                                        } else if ("Society".equalsIgnoreCase(Utils.conversionFormEntityTypeValue(entityType))) {
                                            mImageName.append("SocietyByeLaws").append(",").append("EstablishmentPhoto").append(",").append("AuthSignatory");
                                            getMerchantImageStatus(mImageName.toString());
                                        }
                                    }
                                } catch (JSONException e) {
                                    Log.e("Exception", "JSON Parsing exception", e);
                                    dismissProgressDialog();
                                }
                            }

                            // Saved names are used to preselect the spinners when their lists
                            // arrive.
                            if (!TextUtils.isEmpty(merchantModel.getCategory()))
                                category = merchantModel.getCategory();

                            if (!TextUtils.isEmpty(merchantModel.getSubCategory()))
                                subCategory = merchantModel.getSubCategory();

                            if (!TextUtils.isEmpty(merchantModel.getPanNumber())) {
                                panEditText.setText(merchantModel.getPanNumber());
                            }

                            dismissProgressDialog();
                            // Applies the editable fields that this reply just stored in Utils.
                            enableEditableFields();
                        } else if (merchantModel.getErrorCode() != null && merchantModel.getErrorCode().equalsIgnoreCase(String.valueOf(HttpURLConnection.HTTP_NOT_FOUND))) {
                            dismissProgressDialog();
                            JSONObject loginJSON = new JSONObject();
                            try {
                                loginJSON.put("mobile", getArguments().getString("user_mobile"));
                            } catch (JSONException e) {
                                Log.e("Exception", "JSON Parsing exception", e);
                                dismissProgressDialog();
                            }
                        } else if (merchantModel.getMessage() != null) {
                            dismissProgressDialog();
                            CustomDialog.showAlert(getContext(), getString(R.string.error), merchantModel.getMessage());
                            CustomDialog.disableDialog();
                        }
                    } else {
                        // Failed HTTP status: the server's message when present, otherwise the
                        // generic text.
                        dismissProgressDialog();
                        if (merchantModel.getMessage() != null) {
                            CustomDialog.showAlert(getContext(), getString(R.string.error), merchantModel.getMessage());
                            CustomDialog.disableDialog();
                        } else {
                            CustomDialog.showAlert(getContext(), getString(R.string.error), getString(R.string.default_error));
                            CustomDialog.disableDialog();
                        }
                    }
                } else {
                    // Transport failure, with no HTTP reply at all.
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
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_banking_confirm_ca) {
            // Validation marks every invalid field before this decision, so the user sees all
            // errors at once.
            if (checkFormValidation()) {
                {


                    // Sends the display names of the chosen category and subcategory, not their
                    // ids.
                    mEventCapture.put("selected_business_category", selectedCategory());
                    mEventCapture.put("selected_business_subcategory", selectedSubCategory());
                    Utils.sendCustomEventWithMap("business_profile_dashboard_profile_status_clicked", mEventCapture, getActivity());

                    // merchantModel holds either the server reply or the bean's model copied in
                    // setValuesFromBean. Existing addresses lead to the selection screen; none
                    // leads to the address entry screen.
                    if (merchantModel != null) {
                        if ((merchantModel.getAddresses() != null) && (merchantModel.getAddresses().size() > 0))
                        {
                             // Gets a copy of the image map and of the address list, so changes
                             // made on the next screen do not reach this fragment's state.
                             MerchantAddressSelectionFragment fragment1 = MerchantAddressSelectionFragment.newInstance(
                                     getArguments().getString("user_type"), selectedCategory(), selectedSubCategory(),
                                     getArguments().getString("user_mobile"), getArguments().getString("called_from"),
                                     "", false, getArguments().getString("merchant_id"),
                                     sendMerchantBasicData(), merchantModel, new HashMap<>(mImageStatusMap), getAddressList());

                             FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();

                             // Added to the back stack so that Back returns to this form with its
                             // values.
                             transaction.addToBackStack(null);
                             transaction
                                     .replace(R.id.frame_root_container, fragment1)
                                     .commitAllowingStateLoss();
                         } else {// when address is not present
                             AddressDetailMerchantFragment fragment1 = AddressDetailMerchantFragment.newInstance(
                                     getArguments().getString("user_type"), selectedCategory(), selectedSubCategory(),
                                     getArguments().getString("user_mobile"), getArguments().getString("called_from"), "",
                                     false, getArguments().getString("merchant_id"),
                                     sendMerchantBasicData(), merchantModel, new HashMap<>(mImageStatusMap), true, getAddressList(),-1,false);

                             FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();

                             transaction.addToBackStack(null);
                             transaction
                                     .replace(R.id.frame_root_container, fragment1)
                                     .commitAllowingStateLoss();
                         }
                    } else if (mMerchantBasicBeanData != null) {
                        // Fallback when no merchant model was set: decides on the bean's own model
                        // and its addresses.
                        if ((mMerchantBasicBeanData.getMerchantModel() != null) &&
                                (mMerchantBasicBeanData.getMerchantModel().getAddresses() != null)
                                && (mMerchantBasicBeanData.getMerchantModel().getAddresses().size() > 0)) {
                            MerchantAddressSelectionFragment fragment1 = MerchantAddressSelectionFragment.newInstance(
                                    getArguments().getString("user_type"), selectedCategory(), selectedSubCategory(),
                                    getArguments().getString("user_mobile"), getArguments().getString("called_from"),
                                    "", false, getArguments().getString("merchant_id"),
                                    sendMerchantBasicData(), merchantModel, new HashMap<>(mImageStatusMap), getAddressList());

                            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();

                            transaction.addToBackStack(null);
                            transaction
                                    .replace(R.id.frame_root_container, fragment1)
                                    .commitAllowingStateLoss();
                        } else {// when address is not present
                            AddressDetailMerchantFragment fragment1 = AddressDetailMerchantFragment.newInstance(
                                    getArguments().getString("user_type"), selectedCategory(), selectedSubCategory(),
                                    getArguments().getString("user_mobile"), getArguments().getString("called_from"), "",
                                    false, getArguments().getString("merchant_id"),
                                    sendMerchantBasicData(), merchantModel, new HashMap<>(mImageStatusMap), true, getAddressList(),-1,false);

                            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();

                            transaction.addToBackStack(null);
                            transaction
                                    .replace(R.id.frame_root_container, fragment1)
                                    .commitAllowingStateLoss();
                        }
                    }
                    // Stores the form into the host bean after the transaction is scheduled. The
                    // fragment is still attached here, so getActivity() remains usable.
                    saveCADataToBean();
                }
            } else {
                // Shown only after validation has set each field's error text.
                Toast.makeText(getActivity(), getResources().getString(R.string.fill_all_mandatory_fields), Toast.LENGTH_SHORT).show();
            }
        }
    }

    private boolean checkFormValidation() {
        boolean valid = true;

        // An empty PAN gets the blank error. A non-empty PAN must be exactly 10 characters once
        // trimmed; for example "ABCDE1234F" passes and "ABCDE1234" gets pan_error.
        if (TextUtils.isEmpty(panEditText.getText().toString())) {
            panTextLayout.setError(getResources().getString(R.string.pan_blank_error));
            valid = false;
        } else {
            if (TextUtils.isEmpty(panEditText.getText().toString()) || panEditText.getText().toString().trim().length() == 10) {
                panTextLayout.setError("");
            } else {
                panTextLayout.setError(getResources().getString(R.string.pan_error));
                valid = false;
            }
        }
        // Empty, or the placeholder entry, fails. These spinner errors are cleared only by
        // onItemSelected, never here.
        if ("".equalsIgnoreCase(selectedCategory()) || Constants.DROP_DOWN_FIRST_VALUE.equalsIgnoreCase(selectedCategory())) {
            error_textview_spinner_cat.setText(getString(R.string.please_select) + " " + getString(R.string.category));
            valid = false;
        }
        if ("".equalsIgnoreCase(selectedSubCategory()) || Constants.DROP_DOWN_FIRST_VALUE.equalsIgnoreCase(selectedSubCategory())) {
            error_textview_spinner_sub_cat.setText(getString(R.string.please_select) + " " + getString(R.string.subCategory));
            valid = false;
        }
        // Non-empty names clear their earlier error text here.
        if (TextUtils.isEmpty(businessNameEditText.getText().toString())) {
            bussinessNameTextLayout.setError(getResources().getString(R.string.ca_please_enter) + " " + getString(R.string.business_name));
            valid = false;
        } else {
            bussinessNameTextLayout.setError("");
        }
        if (TextUtils.isEmpty(displayNameEditText.getText().toString())) {
            displayNameTextLayout.setError(getResources().getString(R.string.ca_please_enter) + " " + getString(R.string.business_display_name));
            valid = false;
        } else {
            displayNameTextLayout.setError("");
        }

        // The country named "Other" blocks submission.
        if ("other".equalsIgnoreCase(mSpinnerCountry.getSelectedItem().toString())) {
            error_textview_spinner_country.setText(getResources().getString(R.string.for_country));
            valid = false;
        } else {
            error_textview_spinner_country.setText("");
        }

        // The entity type field is disabled, so this fails only when neither the bean nor the
        // merchant reply supplied a value.
        if (TextUtils.isEmpty(entityTypeEditText.getText().toString())) {
            entityTypeTextLayout.setError(getResources().getString(R.string.entity_type_error));
            valid = false;
        }
        return valid;
    }

    private TextWatcher panWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Clears the validation error on the first keystroke so a stale message does not stay
            // while the user edits.
            panTextLayout.setError(null);
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
    };
    private TextWatcher bussinessNameWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Clears the business name error as soon as the text changes.
            bussinessNameTextLayout.setError(null);
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
    };

    private TextWatcher displayNameWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Clears the display name error as soon as the text changes.
            displayNameTextLayout.setError(null);
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
    };

    /**
     * Location.distanceBetween writes the distance in metres into results[0] and the initial
     * bearing into results[1]. A missing coordinate counts as 0.0 through getDouble.
     */
    private float getDistance(DynamicImageView.DLocation l1, DynamicImageView.DLocation l2) {
        float[] results = new float[2];
        Location.distanceBetween(getDouble(l1.getLatitude()), getDouble(l1.getLongitude()),
                getDouble(l2.getLatitude()), getDouble(l2.getLongitude()), results);
        return results[0];
    }

    private double getDouble(String d) {
        double value = 0;
        // Null or empty gives 0. A non-numeric string throws NumberFormatException.
        if (!TextUtils.isEmpty(d)) {
            value = Double.valueOf(d);
        }
        return value;
    }


    /**
     * Connection state is not tracked here. setLocationRequest and removeLocationRequest ask
     * isConnected() each time instead.
     */
    @Override
    public void onConnected(@Nullable Bundle bundle) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    private void initGoogleApiClient() {
        if (isPlayServiceAvailable()) {
            // The client is built only when Play services are available, which is why every user
            // of mGoogleApiClient checks it for null.
            mGoogleApiClient = new GoogleApiClient.Builder(getActivity())
                    .addApi(LocationServices.API)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .build();
        }
    }

    private boolean isPlayServiceAvailable() {
        int servicesAvailable = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(getActivity());
        final String action = "com.google.android.gms";
        boolean isAvailable = true;
        // Any result other than SUCCESS (missing, disabled or outdated) shows the same dialog and
        // reports the client as unusable.
        if (servicesAvailable != ConnectionResult.SUCCESS) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage(getString(R.string.no_play_service_msg))
                    .setTitle(getString(R.string.no_play_service_title));
            builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        // The market: URI opens the store app. If no app handles it, the catch
                        // opens the store's web page instead.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + action)));
                    } catch (ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + action)));
                    }
                    // Makes onResume check availability again when the user comes back from the
                    // store.
                    isPlayStoreLaunched = true;
                }
            });
            builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Declining to install ends the flow, because location is needed by the image
                    // widgets.
                    closeFragment();
                }
            });
            // Not cancelable, so the user must choose install or cancel.
            builder.setCancelable(false);
            builder.show();
            isAvailable = false;
        }
        return isAvailable;
    }

    private void checkPendingResult() {
        // locationRequest is kept in a field because setLocationRequest reuses it for updates. It
        // is null until this runs in onStart.
        locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        // High accuracy with 500 ms updates. The settings check is about whether the device can
        // meet this request.
        locationRequest.setInterval(500);
        // setAlwaysShow(true) marks location as required, which changes how the system settings
        // dialog is worded and shown.
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(locationRequest)
                .setAlwaysShow(true);
        PendingResult<LocationSettingsResult> result =
                LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient, builder.build());
        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(LocationSettingsResult result) {
                Status status = result.getStatus();
                // SUCCESS needs nothing more. Status codes not listed here are ignored.
                switch (status.getStatusCode()) {
                    case LocationSettingsStatusCodes.SUCCESS:
                        break;
                    // Shows the system dialog for turning location on. Its result carries
                    // REQUEST_CHECK_SETTINGS, and a failure to start it is only logged.
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        try {
                            status.startResolutionForResult(getActivity(), REQUEST_CHECK_SETTINGS);
                        } catch (IntentSender.SendIntentException e) {
                            Log.e("exception", e.getMessage());
                        }
                        break;
                }
            }
        });
    }

    @Override
    public void setLocationRequest(LocationListener locationListener) {
        // Returns silently when neither fine nor coarse location is granted. Holding either one is
        // enough to continue.
        if(Utils.isVersionMarshmallowAndAbove() && (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) && (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)){
            return;
        }

        // A null or not-yet-connected client means no updates are requested, and the caller is not
        // told.
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, locationRequest, locationListener);
        }
    }

    @Override
    public void removeLocationRequest(LocationListener locationListener) {
        // Removal only works on a connected client. After a disconnect the listener is not removed
        // here.
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, locationListener);
        }
    }

    @Override
    public void onDestroyView() {
        // Dismisses the dialogs before the view goes away so no window outlives it.
        dismissProgressDialog();
        dismissProgressDialogForCategory();
        dismissProgressDialogForSubCategory();
        super.onDestroyView();
    }

    @Override
    public void isInternetNetworkChanged() {
        // Only dismisses the main progress dialog. Pending category or subcategory dialogs stay
        // until their replies arrive.
        dismissProgressDialog();
    }

    private void openNextFragment() {
        // CLEAR_TOP returns to an existing main screen, removing the activities above it, this
        // flow among them.
        Intent intent = new Intent(getContext(), NavigationMainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);

        // Stops reply delivery at once, because a reply arriving while leaving would otherwise
        // touch this form.
        if (mEventBus != null) {
            mEventBus.unregister(this);
        }
    }

    @Override
    public void swipeRefresh() {
        // No reload happens; a swipe only shows the generic error.
        dismissProgressDialog();
        CustomDialog.showAlert(getActivity(), getString(R.string.error), getString(R.string.default_error));
        CustomDialog.disableDialog();
    }

    @Override
    public void onOptionsMenuClosed(Menu menu) {
        super.onOptionsMenuClosed(menu);
    }

    private void getCategory() {
        // Offline shows an alert and sends nothing, so no category reply will come.
        if (!Utils.isNetworkAvailable(getActivity())) {
            CustomDialog.showAlert(getContext(), getString(R.string.error), getString(R.string.network_error));
            return;
        } else {
            JSONObject requestJson = new JSONObject();
            try {
                // The solution name is fixed. The entity type goes out in its converted display
                // form.
                requestJson.put("solutionName", "company_onboard");
                requestJson.put("entityType", Utils.conversionFormEntityTypeValue(entityType));
            } catch (JSONException e) {
                // A JSON failure is only logged, and the request is still sent with whatever was
                // added.
                Log.e("Exception", "Json parsing exception", e);
            }
            // The dialog is closed when the CategoryModel reply reaches OnEvent.
            showDialogForCategory();
            GoldenGateVolley.getRequestQueue(getContext()).add(RequestCreator.getInstance().CategoryData(getContext(), requestJson.toString()));
        }
    }

    private void getSubCategory(String id) {
        if (!Utils.isNetworkAvailable(getActivity())) {
            CustomDialog.showAlert(getContext(), getString(R.string.error), getString(R.string.network_error));
            return;
        } else {
            JSONObject requestJson = new JSONObject();
            try {
                // Same body as the category request plus "categoryId". The reply arrives as a
                // SubCategoryModel.
                requestJson.put("solutionName", "company_onboard");
                requestJson.put("entityType", Utils.conversionFormEntityTypeValue(entityType));
                requestJson.put("categoryId", id);
            } catch (JSONException e) {
                Log.e("Exception", "Json parsing exception", e);
            }
            showDialogForSubCategory();
            GoldenGateVolley.getRequestQueue(getContext()).add(RequestCreator.getInstance().SubCategoryData(getContext(), requestJson.toString()));
        }
    }

    private void showProgressDialog(boolean isLoading) {
        // true shows the loading text, false the please-wait text. Both use the mProgressDialog
        // field, so dismissProgressDialog closes either one.
        if (isLoading) {
            mProgressDialog = ProgressDialog.show(getContext(), null, getString(R.string.loading_data), true, false);
        } else {
            mProgressDialog = ProgressDialog.show(getContext(), null, getString(R.string.please_wait), true, false);
        }
    }

    private ArrayList<MerchantModel.Addresses> getAddressList() {
        // Returns a copy, or null when the merchant has no addresses. The next fragments get the
        // list in this form.
        if ((merchantModel != null) && (merchantModel.getAddresses() != null) && (merchantModel.getAddresses().size() > 0)) {
            return new ArrayList<>(merchantModel.getAddresses());
        }
        return null;
    }

    public void enableEditableFields() {
        // Entity type is never editable, whatever the server allows.
        entityTypeEditText.setClickable(false);
        entityTypeEditText.setEnabled(false);
        entityTypeEditText.setTextColor(Color.LTGRAY);


        // Each field is unlocked only when Utils lists its key as editable ("pan", "displayName",
        // "name", "category", "subCategory", "countryOfIncorporation"). Locked text fields are
        // greyed as well as disabled.
        if (Utils.isFieldEditable("pan")) {
            panEditText.setClickable(true);
            panEditText.setEnabled(true);
            panEditText.setTextColor(Color.BLACK);
        } else {
            panEditText.setClickable(false);
            panEditText.setEnabled(false);
            panEditText.setTextColor(Color.LTGRAY);
        }

        if (Utils.isFieldEditable("displayName")) {
            displayNameEditText.setClickable(true);
            displayNameEditText.setEnabled(true);
            displayNameEditText.setTextColor(Color.BLACK);
        } else {
            displayNameEditText.setClickable(false);
            displayNameEditText.setEnabled(false);
            displayNameEditText.setTextColor(Color.LTGRAY);
        }

        if (Utils.isFieldEditable("name")) {
            businessNameEditText.setClickable(true);
            businessNameEditText.setEnabled(true);
            businessNameEditText.setTextColor(Color.BLACK);
        } else {
            businessNameEditText.setClickable(false);
            businessNameEditText.setEnabled(false);
            businessNameEditText.setTextColor(Color.LTGRAY);
        }

        if (Utils.isFieldEditable("category")) {
            mSpinnerCategory.setClickable(true);
            mSpinnerCategory.setEnabled(true);
        } else {
            mSpinnerCategory.setClickable(false);
            mSpinnerCategory.setEnabled(false);
        }

        if (Utils.isFieldEditable("subCategory")) {
            mSpinnerSubCategory.setClickable(true);
            mSpinnerSubCategory.setEnabled(true);
        } else {
            mSpinnerSubCategory.setClickable(false);
            mSpinnerSubCategory.setEnabled(false);
        }

        if (Utils.isFieldEditable("countryOfIncorporation")) {
            mSpinnerCountry.setClickable(true);
            mSpinnerCountry.setEnabled(true);
        } else {
            mSpinnerCountry.setClickable(false);
            mSpinnerCountry.setEnabled(false);
        }
    }

    /**
     * Prepends the placeholder unless the server list already starts with it. onItemSelected
     * maps spinner position p to list index p - 1 when the placeholder was added here, and to p
     * otherwise.
     */
    private void setCategory(Activity activity, ArrayList<CategoryModel.Category> list) {
        try {
            ArrayList<String> categoryNames = new ArrayList<>();
            // Checking index 0 means an empty list throws, and the catch below absorbs it. OnEvent
            // only passes non-empty lists.
            if (!Constants.DROP_DOWN_FIRST_VALUE.equalsIgnoreCase(list.get(0).getName()))
                categoryNames.add(0, Constants.DROP_DOWN_FIRST_VALUE);
            for (int i = 0; i < list.size(); i++) {
                categoryNames.add(list.get(i).getName());
            }
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
                    android.R.layout.simple_spinner_item, categoryNames);
            adapter.setDropDownViewResource(android.R.layout.select_dialog_singlechoice);
            mSpinnerCategory.setAdapter(adapter);

            // getSelectedPosition returns -1 when the saved name is not among the new entries.
            if (!TextUtils.isEmpty(category)) {
                mSpinnerCategory.setSelection(getSelectedPosition(category, mSpinnerCategory));
                dismissProgressDialogForCategory();
            } else {
                dismissProgressDialogForCategory();
                // With no saved category name, subcategories are requested with the id of the
                // category at categoryPosition when it is set, otherwise with the id of the item
                // at the spinner's current position, decremented. A non-numeric id throws and is
                // caught below.
                int pos = Integer.parseInt(list.get(mSpinnerCategory.getSelectedItemPosition()).getId());
                // Uses categoryPosition as an index into list, the server list, matching how
                // onItemSelected computes it.
                if (categoryPosition != -1) {
                    getSubCategory(list.get(categoryPosition).getId());
                } else {
                    getSubCategory(String.valueOf(--pos));
                }
            }
        } catch (Exception e) {
            // Any failure, including a non-numeric id, closes all three dialogs so the screen is
            // not left blocked.
            e.printStackTrace();
            dismissProgressDialog();
            dismissProgressDialogForCategory();
            dismissProgressDialogForSubCategory();
        }
    }

    private void setSubCategory(Activity activity, ArrayList<SubCategoryModel.SubCategory> list) {
        try {
            dismissProgressDialogForCategory();
            dismissProgressDialogForSubCategory();
            // The subcategory row is made visible once a list arrives.
            subCategoryLayout.setVisibility(View.VISIBLE);
            ArrayList<String> subCategoryNames = new ArrayList<>();
            // Same placeholder rule as setCategory; onItemSelected uses it to map subcategory
            // positions to list indexes.
            if (!Constants.DROP_DOWN_FIRST_VALUE.equalsIgnoreCase(list.get(0).getName()))
                subCategoryNames.add(0, Constants.DROP_DOWN_FIRST_VALUE);
            for (int i = 0; i < list.size(); i++) {
                subCategoryNames.add(list.get(i).getName());
            }
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
                    android.R.layout.simple_spinner_item, subCategoryNames);
            adapter.setDropDownViewResource(android.R.layout.select_dialog_singlechoice);
            mSpinnerSubCategory.setAdapter(adapter);

            // Preselects the saved subcategory name when there is one; otherwise the spinner stays
            // on its first entry.
            if (!TextUtils.isEmpty(subCategory)) {
                mSpinnerSubCategory.setSelection(getSelectedPosition(subCategory, mSpinnerSubCategory));
            }
            dismissProgressDialogForSubCategory();
        } catch (Exception e) {
            e.printStackTrace();
            dismissProgressDialog();
            dismissProgressDialogForCategory();
            dismissProgressDialogForSubCategory();
        }
    }

    private void getMerchantData(String merchantId) {
        // The lead is fetched only with a host bean that does not already mark merchant data as
        // fetched. Offline returns silently with no alert, unlike the other requests.
        if ((mMerchantBasicBeanData != null) && !mMerchantBasicBeanData.isCallMerchantData()) {
            if (!Utils.isNetworkAvailable(getActivity())) {
                return;
            } else {
                showProgressDialog(true);

                // The reply arrives as a MerchantModel event and drives the rest of the form
                // filling.
                GoldenGateVolley.getRequestQueue(getContext()).add(RequestCreator.getInstance()
                        .getMerchantCaLead(getContext(), merchantId, getArguments().getString("entityType"),
                                getArguments().getString("user_type"), getArguments().getString("lead_id"), getArguments().getString("kyb_lead_id")));
            }
        }
    }

    public String sendMerchantBasicData() {
        JSONObject merchantBasicData = null;

        try {
            merchantBasicData = new JSONObject();
            // Builds the values straight from the current widgets. Only the business name is
            // trimmed, and category and subCategory are display names rather than ids.
            merchantBasicData.put("nameOfBusiness", businessNameEditText.getText().toString().trim());
            merchantBasicData.put("entityType", entityTypeEditText.getText().toString());
            merchantBasicData.put("panNumber", panEditText.getText().toString());
            // The country is the spinner's display text. Validation has already rejected "Other"
            // before this is called from onClick.
            merchantBasicData.put("countryOfIncorporation", mSpinnerCountry.getSelectedItem().toString());
            merchantBasicData.put("category", selectedCategory());
            merchantBasicData.put("subCategory", selectedSubCategory());
            merchantBasicData.put("nameOfShop", displayNameEditText.getText().toString());
            merchantBasicData.put("lead_id", getArguments().getString("lead_id"));
        } catch (JSONException e) {
            Log.e("Exception", "JSON Parsing exception", e);
        }

        assert merchantBasicData != null;
        return merchantBasicData.toString();
    }

    public int getSelectedPosition(String name, Spinner spinner) {
        int selectedPosition = 0;
        if (null != spinner) {
            // Assumes a string ArrayAdapter. A null spinner gives 0 and a missing name gives -1
            // from getPosition.
            ArrayAdapter<String> spAdapter = (ArrayAdapter<String>) spinner.getAdapter();
            selectedPosition = spAdapter.getPosition(name);
        }
        return selectedPosition;
    }

    public void saveCADataToBean() {
        // Writes the same values to whichever known host this is. categoryPosition, the image map
        // and the rejection state travel with it so setValuesFromBean can restore them.
        if (getActivity().getClass().getSimpleName().equalsIgnoreCase("OnBoardMerchantActivity")) {
            ((OnBoardMerchantActivity) getActivity()).storeMerchantCAData(getArguments().getString("user_mobile"),
                    "", entityTypeEditText.getText().toString(), panEditText.getText().toString(),
                    businessNameEditText.getText().toString(), rejectionReason, selectedCategory(),
                    selectedSubCategory(), true, selectedScountry, mIndianResidentCheckBox.isChecked(),
                    categoryPosition, merchantModel, displayNameEditText.getText().toString(),
                    isAddressEditable, kycName, imageMapSize, new HashMap<>(mImageStatusMap), isRejectedFields);
        } else if (getActivity().getClass().getSimpleName().equalsIgnoreCase("StartNewActivity")) {
            ((StartNewActivity) getActivity()).storeMerchantCAData(getArguments().getString("user_mobile"),
                    "", entityTypeEditText.getText().toString(), panEditText.getText().toString(),
                    businessNameEditText.getText().toString(), rejectionReason, selectedCategory(),
                    selectedSubCategory(), true, selectedScountry, mIndianResidentCheckBox.isChecked(),
                    categoryPosition, merchantModel, displayNameEditText.getText().toString(),
                    isAddressEditable, kycName, imageMapSize, new HashMap<>(mImageStatusMap), isRejectedFields);
        }
    }

    public void setValuesFromBean() {
        if (mMerchantBasicBeanData != null) {

            // Each bean value replaces the form's value only when non-empty, so blank bean entries
            // leave defaults alone.
            if (!TextUtils.isEmpty(mMerchantBasicBeanData.getmMerchantPan())) {
                panEditText.setText(mMerchantBasicBeanData.getmMerchantPan());
            }

            if (!TextUtils.isEmpty(mMerchantBasicBeanData.getmRejectionReason())) {
                mErrorTextView.setVisibility(View.VISIBLE);
                mErrorTextView.setText(mMerchantBasicBeanData.getmRejectionReason());
            } else {
                mErrorTextView.setText("");
            }

            // String.valueOf never yields an empty string, so this check always passes and the
            // bean's position, -1 included, is copied.
            if (!TextUtils.isEmpty(String.valueOf(mMerchantBasicBeanData.getMcategoryPos()))) {
                categoryPosition = mMerchantBasicBeanData.getMcategoryPos();
            }

            // A saved category triggers the category request, whose reply preselects this name.
            if (!TextUtils.isEmpty(mMerchantBasicBeanData.getmCategory())) {
                category = mMerchantBasicBeanData.getmCategory();
                getCategory();
            }

            if (!TextUtils.isEmpty(mMerchantBasicBeanData.getmSubCategory())) {
                subCategory = mMerchantBasicBeanData.getmSubCategory();
                // Subcategories are requested directly only when the category list already covers
                // the saved position. Otherwise the category reply's path handles them.
                if ((mMerchantBasicBeanData != null) && !mMerchantBasicBeanData.isCallMerchantData() &&
                        (categoryPosition != -1) && (categories.size() > categoryPosition)) {
                    getSubCategory(categories.get(categoryPosition).getId());
                }
            }

            if (!TextUtils.isEmpty(mMerchantBasicBeanData.getmMerchantNameOfBussiness())) {
                businessNameEditText.setText(mMerchantBasicBeanData.getmMerchantNameOfBussiness());
            }

            if (!TextUtils.isEmpty(mMerchantBasicBeanData.getmBrandName())) {
                displayNameEditText.setText(mMerchantBasicBeanData.getmBrandName());
            }
            if (!TextUtils.isEmpty(mMerchantBasicBeanData.getmMerchantEntity()) && !Constants.DROP_DOWN_FIRST_VALUE.equalsIgnoreCase(mMerchantBasicBeanData.getmMerchantEntity())) {
                // The stored entity value is converted before it is shown and before it is used in
                // requests.
                entityType = Utils.conversionFormEntityTypeValue(mMerchantBasicBeanData.getmMerchantEntity());
                entityTypeEditText.setText(entityType);
            }

            if (mMerchantBasicBeanData.getMerchantModel() != null) {
                merchantModel = mMerchantBasicBeanData.getMerchantModel();
            }

            // A bean size of 0 leaves the current imageMapSize.
            if (mMerchantBasicBeanData.getImageMapSize() != 0) {
                imageMapSize = mMerchantBasicBeanData.getImageMapSize();
            }

            // An empty bean map leaves the current map in place.
            if (mMerchantBasicBeanData.getmImageStatusMap() != null && !mMerchantBasicBeanData.getmImageStatusMap().isEmpty()) {
                mImageStatusMap = mMerchantBasicBeanData.getmImageStatusMap();
            }

            // A rejected form shows the rejection reasons stored in Utils and marks the form as
            // rejected for the next save.
            if ((mMerchantBasicBeanData != null) && mMerchantBasicBeanData.isFormRejected()) {
                checkErrorInGetApiForSolution();
                isRejectedFields = true;
            }
        }
    }

    private void setCheckBox(Activity activity) {
        // Built in code and added to indianResidentLayout. It starts checked and mandatory, and
        // saveCADataToBean passes its checked state to the host.
        mIndianResidentCheckBox = new DynamicCheckBoxLayout(getActivity(), activity.getResources().getString(R.string.fatca_ca),
                activity.getResources().getColor(R.color.hint_grey));
        mIndianResidentCheckBox.setCheckBoxSubmitName("isIndianResident");
        mIndianResidentCheckBox.setTitle("");
        mIndianResidentCheckBox.setmErrorText("");
        mIndianResidentCheckBox.setMandatory(true);
        mIndianResidentCheckBox.setChecked(true);
        indianResidentLayout.addView(mIndianResidentCheckBox);
    }


    private void setError(String error) {
        // A non-null error is shown and also kept as rejectionReason for the host bean. null hides
        // the view but keeps the last rejectionReason.
        if (error != null) {
            mErrorTextView.setVisibility(View.VISIBLE);
            mErrorTextView.setText(error);
            rejectionReason = error;
        } else {
            mErrorTextView.setVisibility(View.GONE);
            mErrorTextView.setText("");
        }
    }

    private void checkErrorInGetApiForSolution() {
        String errorMsg = "";
        Map<String, String> rejectedFields = Utils.getRejectedFields();
        if (rejectedFields != null) {
            for (Map.Entry<String, String> entry : rejectedFields.entrySet()) {
                // One block per rejected field. For example {pan: mismatch} gives "* pan\n
                // Rejection Reason : mismatch\n", and the map's iteration order decides the order
                // of the blocks.
                errorMsg += "* " + entry.getKey() + "\n Rejection Reason : " + entry.getValue() + "\n";
            }
        }
        // With no rejected fields nothing is shown, and any earlier text stays as it was.
        if (!TextUtils.isEmpty(errorMsg)) {
            setError(errorMsg);
        }
    }

    private void getMerchantImageStatus(String names) {
        if (!Utils.isNetworkAvailable(getActivity())) {
            CustomDialog.showAlert(getActivity(), getString(R.string.error), getString(R.string.network_error));
            CustomDialog.disableDialog();
        } else {
            // The text argument is not what appears on screen; showImageStatusProgressDialog shows
            // its own fixed string.
            showImageStatusProgressDialog("checking image status");
            // The reply arrives as MerchantImageStatusModel and its map is stored as the server
            // sends it.
            GoldenGateVolley.getRequestQueue(getContext()).add(RequestCreator.getInstance().getMerchantImageStatusWithLeadId(getContext(),
                    getArguments().getString("merchant_id"),
                    names, entityType, Utils.getSolutionType(getActivity(), getArguments().getString("user_type"), "INDIVIDUAL"),
                    getArguments().getString("lead_id"),
                    getArguments().getString("kyb_lead_id")));
        }
    }

    private void getMerchantImageStatusForPropriter(String names) {
        if (!Utils.isNetworkAvailable(getActivity())) {
            CustomDialog.showAlert(getActivity(), getString(R.string.error), getString(R.string.network_error));
            CustomDialog.disableDialog();
        } else {
            showImageStatusProgressDialog("checking image status");
            // CA endpoint. The reply arrives as ImagesStatusModelForCA and is reduced to the
            // documents whose status is "true".
            GoldenGateVolley.getRequestQueue(getContext()).add(RequestCreator.getInstance().getMerchantImageStatusWithLeadIdForCA(getContext(),
                    getArguments().getString("merchant_id"),
                    names, entityType, Utils.getSolutionType(getActivity(), getArguments().getString("user_type"), "INDIVIDUAL"),
                    getArguments().getString("lead_id"),
                    getArguments().getString("kyb_lead_id")));
        }
    }

    private void showImageStatusProgressDialog(String msg) {
        // Uses the shared mProgressDialog field, so the image-status reply's dismissProgressDialog
        // closes it.
        mProgressDialog = ProgressDialog.show(getContext(), null,
                getString(R.string.getting_image_status), true, false);
    }

    public String selectedCategory() {
        // Returns "" when the spinner is not built, has no selection or shows blank text. The
        // placeholder text comes back as it is, and validation rejects it.
        return (mSpinnerCategory != null && mSpinnerCategory.getSelectedItem() != null && !TextUtils.isEmpty(mSpinnerCategory.getSelectedItem().toString())) ?
                mSpinnerCategory.getSelectedItem().toString() : "";
    }

    public String selectedSubCategory() {
        // Same rules as selectedCategory, applied to the subcategory spinner.
        return (mSpinnerSubCategory != null && mSpinnerSubCategory.getSelectedItem() != null && !TextUtils.isEmpty(mSpinnerSubCategory.getSelectedItem().toString())) ?
                mSpinnerSubCategory.getSelectedItem().toString() : "";
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.spinnerCategory:
                // Offline changes are undone by restoring the last accepted position, because a
                // new category would need a subcategory request.
                if (Utils.isNetworkAvailable(getActivity())) {
                    mSelectcategoryPostion = position;
                    // Position 0 is the placeholder and is ignored when one was prepended. When
                    // the server's own list starts with the placeholder, position 0 is that entry
                    // and is ignored too.
                    if (position != 0) {
                        // Maps the spinner position to a categories index. With a prepended
                        // placeholder, spinner position 3 becomes index 2.
                        int pos = Constants.DROP_DOWN_FIRST_VALUE.equalsIgnoreCase(categories.get(0).getName()) ? position : position - 1;
                        if (pos != categoryPosition) {
                            categoryPosition = pos;
                        }
                        selectedCategoryId = categories.get(pos).getId();
                        Log.d("Selected Category id=", selectedCategoryId);
                        // Each new category asks for its own subcategories. The reply replaces
                        // subCategories and the subcategory adapter.
                        getSubCategory(selectedCategoryId);
                        error_textview_spinner_cat.setText("");
                    }
                } else {
                    mSpinnerCategory.setSelection(mSelectcategoryPostion);
                    CustomDialog.showAlert(getContext(), getString(R.string.error), getString(R.string.network_error));
                }
                break;
            case R.id.spinnerSubCategory:
                // Position 0 is ignored. Only the subcategory id is kept, and the name is read
                // back from the spinner when needed.
                if (position != 0) {
                    if (Utils.isNetworkAvailable(getActivity())) {
                        mSelectSubCategoryPosition = position;
                        int pos = Constants.DROP_DOWN_FIRST_VALUE.equalsIgnoreCase(subCategories.get(0).getName()) ? position : position - 1;
                        selectedSubCategoryId = subCategories.get(pos).getId();
                        Log.d("Selected Sub Category id=", selectedSubCategoryId);
                        error_textview_spinner_sub_cat.setText("");
                    } else {
                        mSpinnerSubCategory.setSelection(mSelectSubCategoryPosition);
                        CustomDialog.showAlert(getContext(), getString(R.string.error), getString(R.string.network_error));
                    }
                }
                break;
            case R.id.spinner_country:
                // Keeps the chosen country name for the host bean, and shows or clears the "Other"
                // error right away.
                selectedScountry = mSpinnerCountry.getItemAtPosition(position).toString();
                if ("other".equalsIgnoreCase(selectedScountry)) {
                    error_textview_spinner_country.setText(getString(R.string.for_country));
                } else {
                    error_textview_spinner_country.setText("");
                }
                break;
            // No spinner bound in initUI has this id, so this case is reached only if such a
            // spinner reports to this listener.
            case R.id.spinner_entity_type_ca:
                if (position != 0) {
                    error_textview_spinner_pan_entity_type.setText("");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}

/*
 * Collects the basic details of an individual merchant lead during onboarding: mobile, owner name,
 * shop name, PAN, category and subcategory, plus a dropdown or birth-date field that depends on
 * the "user_type" argument. After the runtime permission check, initUI binds the views. It then
 * prefills the form from the hosting activity's bean data or by fetching the lead from the server,
 * and requests the category and dropdown lists. Every network reply arrives through the EventBus
 * handler OnEvent, which branches on the model's type and updates views, progress dialogs and
 * shared state such as merchantModel, mImageStatusMap and isMinKyc. Pressing Next runs
 * checkFormValidation and then PAN verification, whose success calls openNextForm to save the data
 * to the host and swap in an address fragment.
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
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.InputFilter;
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
import android.widget.ImageView;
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
import com.paytm.goldengate.dynamicFormGenerator.logic.DatePickerFragment;
import com.paytm.goldengate.dynamicFormGenerator.widgets.DynamicImageView;
import com.paytm.goldengate.dynamicFormGenerator.widgets.DynamicRadioButton;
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
import com.paytm.goldengate.network.models.BCATypeModel;
import com.paytm.goldengate.network.models.CategoryModel;
import com.paytm.goldengate.network.models.EducationQualificationDropDowmModel;
import com.paytm.goldengate.network.models.MerchantImageStatusModel;
import com.paytm.goldengate.network.models.MerchantModel;
import com.paytm.goldengate.network.models.PanVerificationModel;
import com.paytm.goldengate.network.models.ResellerTierDropDownModel;
import com.paytm.goldengate.network.models.SubCategoryModel;
import com.paytm.goldengate.onBoardMerchant.activities.OnBoardMerchantActivity;
import com.paytm.goldengate.onBoardMerchant.beanData.CreateMerchantPopulateData;
import com.paytm.goldengate.utilities.CustomDialog;
import com.paytm.goldengate.utilities.GoldenGateSharedPrefs;
import com.paytm.goldengate.utilities.Log;
import com.paytm.goldengate.utilities.MultiClickManagerForDateFragment;
import com.paytm.goldengate.utilities.Utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The location interface lets image widgets start and stop fused location updates through this
 * fragment's GoogleApiClient. The date-set listener receives the owner's birth date chosen in the
 * picker opened from the DOB field.
 */
public class BasicDetailsMerchantFragment extends BaseFragment implements View.OnClickListener, GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, DynamicImageView.LocationInterface, InternetNetworkChanged, ISwipeRefreshInterface, DatePickerFragment.DateSetListener {

    /**
     * Request code for the system location-settings dialog started in checkPendingResult;
     * onActivityResult compares against it and closes the flow when that dialog returns a
     * cancelled result.
     */
    public static final int REQUEST_CHECK_SETTINGS = 100;
    /**
     * Set when a permission denial sends the user to this app's settings page. onResume then
     * closes the flow, because initUI never ran for this instance while permissions were missing.
     */
    private boolean isComeFromSettingPage = false;
    private boolean isKycimageshow = false;
    private boolean isCustomerImageShow = false;
    /**
     * Static, so it is shared by every instance of this fragment. initUI sets it when bean data
     * carries a category, and setCategory uses it once to request the subcategories of the
     * preselected category, then clears it.
     */
    private static boolean isCall;
    private TextView mErrorTextView;
    /**
     * Holds the lead's level-2 solution type once it matches "nonMinKyc"; saveBasicDataToBean
     * hands it to the host only on the p2p_100k minimum-KYC path.
     */
    private String solutionTypeLevel2;
    private EventBus mEventBus;
    private TextInputLayout mMobileLayout, mNameOfShopOwnerLayout, mNameOfShopLayout, mPanNoLayout;
    private EditText mEtMobile_no, mNameOfShopOwner, mNameOfShop, mEnityType, mPanNumber;
    private Button mBtnNext;
    /**
     * Labels for the onboard radio group, kept in the same order as the radio ids 301 to 304 built
     * in onBoardRadioValues.
     */
    private ArrayList<String> dataListForOnBoard;
    /**
     * Each DynamicSpinnerLayout is created only for its own user_type (education for
     * banking_merchant, reseller tier for reseller_merchant, BCA type for business_correspondent)
     * and stays null otherwise. For that reason every use of them sits behind the same user_type
     * check.
     */
    private DynamicSpinnerLayout mOutletTierSpinner, mEducationSpinner, mResellerTierSpinner, mBcaTypeSpinner;
    private LinearLayout outletTierSpinnerLayout, educationSpinnerLayout, resellerTierSpinnerLayout, bcaTypeSpinnerLayout;
    /**
     * Document-name-to-status map from the image status reply; openNextForm passes a new HashMap
     * built from it to the next fragment, so changes there don't reach this field.
     */
    private Map<String, String> mImageStatusMap = new HashMap<>();
    /**
     * mEducationQualification, mBankingOutlet and mBCAType hold a saved value until the matching
     * server list arrives, when the render methods select it. For reseller leads mBankingOutlet
     * carries the reseller tier.
     */
    private String mEducationQualification, mBankingOutlet, mState, mCity, mBCAType;
    /**
     * mProgressDialog covers lead, PAN and image status calls, while mProgressDialog1 covers
     * dropdown list loads. Keeping them apart means a dropdown reply does not close the lead
     * dialog.
     */
    private ProgressDialog mProgressDialog;
    private ProgressDialog mProgressDialog1;
    private ImageView iVMerchantType;
    private boolean isPanVerified;
    private GoogleApiClient mGoogleApiClient;
    /**
     * Built in checkPendingResult on every onStart and reused by setLocationRequest, so location
     * updates follow the balanced-power, 500 ms settings checked there.
     */
    private LocationRequest locationRequest;
    private LinearLayout mOnBoardSelectionRadioLayout;
    private DynamicRadioButton rb_onboard;
    /**
     * Last rejection text passed to setError; saveBasicDataToBean forwards it to the host
     * activity.
     */
    public String rejectionReason = "";
    /**
     * Set when the Play Store was opened to install Google Play services. onResume then checks
     * availability once more and clears the flag, so the prompt comes back if services are still
     * missing.
     */
    private boolean isPlayStoreLaunched;
    private Spinner mSpinnerCategory, mSpinnerSubCategory;
    /**
     * Names to preselect once the category and subcategory lists load, taken from bean data or
     * from the lead. getSelectedPosition matches them against the adapter items.
     */
    private String category = "", subCategory = "";
    private TextInputLayout mTILOwnerDOB;
    private TextInputEditText mEdtOwnerDOB;
    LinearLayout subCategoryLayout;
    String subCategoryId;
    private TextView error_textview_spinner_cat, error_textview_spinner_sub_cat;
    /**
     * Comma-separated document names sent to the image status API. The MerchantModel branch builds
     * it by appending, and the shown code does not reset it between replies.
     */
    private StringBuilder mImageName = new StringBuilder();
    /**
     * Last lead reply. openNextForm and getAddressList read its addresses, so a MerchantModel
     * event must have arrived before the Next flow reaches them.
     */
    private MerchantModel merchantModel = null;
    int requestCode = 203;
    ArrayList<String[]> keyValueList = new ArrayList<>();
    /**
     * Analytics parameter maps sent with the custom events in openNextForm; tierEventParams
     * receives the reseller tier and educationEventParams the education choice.
     */
    Map<String, Object> eventParams = new HashMap<>();
    Map<String, Object> tierEventParams = new HashMap<>();
    Map<String, Object> educationEventParams = new HashMap<>();
    /**
     * Form data the host activity kept from an earlier pass; it stays null when the host is
     * neither OnBoardMerchantActivity nor StartNewActivity.
     */
    private CreateMerchantPopulateData mMerchantBasicBeanData = null;
    String categoryId = "";
    /**
     * Starts at -1, so the first selection callback (position 0 or above) always differs and
     * triggers a subcategory fetch.
     */
    int selectedCategoryPosition = -1;
    /**
     * categoryList and subCategoryList are index-aligned with the spinner items, because
     * setCategory and setSubCategory build the adapters from them in order; the listeners read ids
     * by spinner position.
     */
    ArrayList<CategoryModel.Category> categoryList = new ArrayList<>();
    ArrayList<SubCategoryModel.SubCategory> subCategoryList = new ArrayList<>();
    /**
     * True only when a p2p_100k lead's level-2 solution type equals "nonMinKyc" ignoring case. It
     * makes the owner DOB field visible, required in validation and included in the submitted
     * JSON.
     */
    private boolean isMinKyc = false;

    public BasicDetailsMerchantFragment() {
        // Required empty public constructor
    }

    /**
     * Packs the launch values into the arguments bundle read all over this fragment. "user_type"
     * picks most branches, a non-empty "merchant_id" triggers a lead fetch, and "user_mobile"
     * prefills the mobile field.
     */
    public static BasicDetailsMerchantFragment newInstance(String User_Type, String category, String subCategory, String called_from, String mobileNo, boolean is_direct_call, String merchantId) {
        BasicDetailsMerchantFragment contact = new BasicDetailsMerchantFragment();
        Bundle args = new Bundle();
        args.putString("user_type", User_Type);
        args.putString("category", category);
        args.putString("subCategory", subCategory);
        args.putString("called_from", called_from);
        args.putString("user_mobile", mobileNo);
        args.putBoolean("is_direct_call", is_direct_call);
        args.putString("merchant_id", merchantId);
        contact.setArguments(args);
        return contact;
    }

    /**
     * Only inflates the layout; view lookup waits for initUI, which may run later, after the
     * permission dialog returns.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_basic_details_merchant, container, false);
        return view;
    }

    /**
     * A non-null error is shown and also stored in rejectionReason, while null hides and empties
     * the text view but leaves rejectionReason as it was.
     */
    private void setError(String error) {
        if (error != null) {
            mErrorTextView.setVisibility(View.VISIBLE);
            mErrorTextView.setText(error);
            rejectionReason = error;
        } else {
            mErrorTextView.setVisibility(View.GONE);
            mErrorTextView.setText("");
        }
    }

    /**
     * Init event bus, other UI components and other utility objects
     *
     * @param savedInstanceState saved state bundle
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The default bus is only stored here; onStart registers this fragment, so replies are not
        // delivered before then.
        mEventBus = EventBus.getDefault();

        // The host is recognised by its simple class name because both known activities expose
        // getMerchantBeanData. Any other host leaves the bean null, and initUI then takes the
        // server-fetch branch.
        if (getActivity().getClass().getSimpleName().equalsIgnoreCase("OnBoardMerchantActivity")) {
            mMerchantBasicBeanData = ((OnBoardMerchantActivity) getActivity()).getMerchantBeanData();
        } else if (getActivity().getClass().getSimpleName().equalsIgnoreCase("StartNewActivity")) {
            mMerchantBasicBeanData = ((StartNewActivity) getActivity()).getMerchantBeanData();
        }

        // Pushes a screen name per user_type to the data layer; types not listed here push
        // nothing.
        if ("reseller_merchant".equalsIgnoreCase(getArguments().getString("user_type")))
            Utils.pushDataToDataLayer(getActivity(), "reseller-details");
        else if ("p2p_merchant".equalsIgnoreCase(getArguments().getString("user_type")))
            Utils.pushDataToDataLayer(getActivity(), "merchant-details");
        else if ("business_correspondent".equalsIgnoreCase(getArguments().getString("user_type")))
            Utils.pushDataToDataLayer(getActivity(), "BCA-details");
        else if ("banking_merchant".equalsIgnoreCase(getArguments().getString("user_type")))
            Utils.pushDataToDataLayer(getActivity(), "banking-outlet-details");
        else if ("p2p_100k".equalsIgnoreCase(getArguments().getString("user_type")))
            Utils.pushDataToDataLayer(getActivity(), "p2p-100k-details");

        // Registers this fragment for network change callbacks; isInternetNetworkChanged only
        // dismisses the main progress dialog.
        NetworkChangeReceiver.setListener(this);

        // On Marshmallow and above, the UI waits for runtime permissions. Below that they are
        // granted at install, so initUI runs at once. The Google API client is built in both
        // cases.
        if (Utils.isVersionMarshmallowAndAbove()) {
            requestPermissions();
        } else {
            initUI();
        }
        initGoogleApiClient();
    }

    /**
     * Calls initUI straight away when all four permissions are granted. Otherwise it requests all
     * four with code 5134, and onRequestPermissionsResult continues the flow. The two-argument
     * call inside resolves to the framework's Fragment.requestPermissions, not to this no-argument
     * method.
     */
    private void requestPermissions() {
        int externalStorage = ContextCompat.checkSelfPermission(
                getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int bLocationPermission = ActivityCompat.checkSelfPermission(
                getActivity(), Manifest.permission.ACCESS_FINE_LOCATION);
        int aLocationPermission = ActivityCompat.checkSelfPermission(
                getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION);
        int cameraPermission = ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA);

        if (externalStorage == PackageManager.PERMISSION_GRANTED &&
                bLocationPermission == PackageManager.PERMISSION_GRANTED &&
                aLocationPermission == PackageManager.PERMISSION_GRANTED &&
                cameraPermission == PackageManager.PERMISSION_GRANTED) {
            initUI();
        } else {
            // The order of this array (storage, fine location, coarse location, camera) matters,
            // because onRequestPermissionsResult reads grantResults and permissions by indices 0
            // to 3.
            requestPermissions(new String[]{
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.CAMERA}
                    , 5134);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 5134:
                // All four results must be granted for the UI to be built; the length check guards
                // the empty result the system returns when the request is interrupted.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED
                        && grantResults[2] == PackageManager.PERMISSION_GRANTED
                        && grantResults[3] == PackageManager.PERMISSION_GRANTED) {
                    initUI();
                } else if (grantResults.length > 0) {
                    // These rationale flags tell whether the system would still show the prompt
                    // for each permission; their combination decides between closing at once and
                    // sending the user to settings.
                    boolean showStorage = shouldShowRequestPermissionRationale(permissions[0]);
                    boolean showBLocation = shouldShowRequestPermissionRationale(permissions[1]);
                    boolean showALocation = shouldShowRequestPermissionRationale(permissions[2]);
                    boolean showCamera = shouldShowRequestPermissionRationale(permissions[3]);
                    // The one flag combination tested here closes the flow directly; every other
                    // denial shows the alert offering the app settings page.
                    if (showStorage && showBLocation && !showALocation && showCamera) {
                        closeFragment();
                    } else {
                        CustomDialog.showAlert(getActivity(), getString(R.string.alert),
                                getString(R.string.permission_location_storage_msg), getString(R.string.grant),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        CustomDialog.disableDialog();
                                        // Opens this app's details page in system settings as a
                                        // separate task kept out of history and recents. The flag
                                        // set afterwards makes onResume close the flow once the
                                        // user comes back.
                                        Intent intent = new Intent();
                                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                                        intent.setData(Uri.parse("package:" + getActivity().getPackageName()));
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                                        getActivity().startActivity(intent);
                                        isComeFromSettingPage = true;
                                    }
                                });
                    }
                }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Activity result call-back method
     *
     * @param requestCode value of intent code
     * @param resultCode  result code (RESULT_OK in most of the cases)
     * @param data        data obtained from intent
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result code is switched on first: 0 is Activity.RESULT_CANCELED and -1 is
        // Activity.RESULT_OK. A cancelled location-settings dialog shows an alert whose button
        // closes the flow.
        switch (resultCode) {
            case 0:
                if (requestCode == REQUEST_CHECK_SETTINGS) {
                    CustomDialog.showAlert(getActivity(), getString(R.string.location_title), getString(R.string.location_message),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    CustomDialog.disableDialog();
                                    closeFragment();
                                }
                            });
                }
                break;
            case -1:
                if (requestCode != REQUEST_CHECK_SETTINGS) {
                    String code = "" + requestCode;
                    if (code.length() > 1 && code.substring(0, 1).equals("3") && resultCode == Activity.RESULT_OK) {
                        Integer.parseInt(code.substring(1, code.length()));
                    }
                }
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Binds all views and listeners, builds the dropdown widget for the user_type, then prefills
     * from the bean or starts a lead fetch. The dropdown widgets must exist before the prefill,
     * because it calls setSelectedName on them. Any exception is logged and the flow closes to the
     * dashboard.
     */
    private void initUI() {
        try {
            mMobileLayout = (TextInputLayout) getView().findViewById(R.id.float_fragment_mob_no_owner);
            mNameOfShopOwnerLayout = (TextInputLayout) getView().findViewById(R.id.float_fragment_name_of_shop_owner);
            mNameOfShopLayout = (TextInputLayout) getView().findViewById(R.id.float_fragment_name_of_shop);
            mPanNoLayout = (TextInputLayout) getView().findViewById(R.id.float_fragment_pan);
            mEtMobile_no = (EditText) getView().findViewById(R.id.fragment_mob_no_owner_et);
            mNameOfShop = (EditText) getView().findViewById(R.id.fragment_name_of_shop_et);
            mNameOfShopOwner = (EditText) getView().findViewById(R.id.fragment_name_of_shop_owner_et);
            mEnityType = (EditText) getView().findViewById(R.id.fragment_entity_type_et);
            mPanNumber = (EditText) getView().findViewById(R.id.fragment_pan_et);
            // The AllCaps filter upper-cases the PAN as it is typed, so both the stored value and
            // the compare in getPanVerification see capital letters.
            mPanNumber.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
            subCategoryLayout = (LinearLayout) getView().findViewById(R.id.llSubCategory);
            mSpinnerCategory = (Spinner) getView().findViewById(R.id.spinnerCategory);
            mSpinnerSubCategory = (Spinner) getView().findViewById(R.id.spinnerSubCategory);
            error_textview_spinner_cat = (TextView) getView().findViewById(R.id.error_textview_spinner_cat);
            error_textview_spinner_sub_cat = (TextView) getView().findViewById(R.id.error_textview_spinner_sub_cat);


            // Each watcher clears its layout's error as soon as the text changes, so a message
            // from checkFormValidation disappears once the user edits.
            mEtMobile_no.addTextChangedListener(mMobWatcher);
            // The category spinner stays hidden until setCategory fills it from the server list.
            mSpinnerCategory.setVisibility(View.GONE);
            mBtnNext = (Button) getView().findViewById(R.id.fragment_btn_next);
            mBtnNext.setOnClickListener(this);
            mTILOwnerDOB = (TextInputLayout) getView().findViewById(R.id.float_fragment_nominee_dob_edit);
            mEdtOwnerDOB = (TextInputEditText) getView().findViewById(R.id.edt_dob);
            mEdtOwnerDOB.setOnClickListener(this);
            mEdtOwnerDOB.addTextChangedListener(Utils.onTextWatcherRemoveError(mTILOwnerDOB));
            mOnBoardSelectionRadioLayout = (LinearLayout) getView().findViewById(R.id.onboard_radio_group_Layout);
            mErrorTextView = (TextView) getView().findViewById(R.id.fragment_create_merchant_add_more_error);
            onBoardRadioValues();
            // The mobile comes from the launch arguments and is drawn in light gray, the color
            // enableEditableFields uses for locked fields.
            mEtMobile_no.setText(getArguments().getString("user_mobile"));
            mEtMobile_no.setTextColor(Color.LTGRAY);
            mNameOfShopOwner.addTextChangedListener(mNameOfShopOwnerWatcher);
            educationSpinnerLayout = (LinearLayout) getView().findViewById(R.id.education_qualifications_SpinnerLayout);
            outletTierSpinnerLayout = (LinearLayout) getView().findViewById(R.id.outler_tier_SpinnerLayout);
            resellerTierSpinnerLayout = (LinearLayout) getView().findViewById(R.id.reseller_tier_SpinnerLayout);
            bcaTypeSpinnerLayout = (LinearLayout) getView().findViewById(R.id.bca_type_SpinnerLayout);

            // p2p_100k leads hide the PAN field; an empty PAN then passes validation and
            // getPanVerification goes straight to the next form.
            if ("p2p_100k".equalsIgnoreCase(getArguments().getString("user_type"))) {
                mPanNoLayout.setVisibility(View.GONE);
            }

            // Spinner fires this callback on the first adapter fill as well as on user picks.
            // Subcategories are fetched only when the position differs from the last one: starting
            // from -1, a first callback at position 0 fetches for categoryList[0], and picking 0
            // again does not refetch.
            mSpinnerCategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    error_textview_spinner_cat.setText("");
                    if (position != selectedCategoryPosition) {
                        selectedCategoryPosition = position;
                        categoryId = categoryList.get(position).getId();
                        Log.d("Selected Category id=", categoryId);
                        getSubCategory(categoryId);
                    }
                    // A transport category hides the shop name; checkFormValidation and
                    // sendMerchantBasicData skip that field under the same test. Each
                    // non-transport pick adds the two watchers again, and every copy only clears
                    // the field error.
                    if (selectedCategory().equalsIgnoreCase("transport")) {
                        mNameOfShopLayout.setVisibility(View.GONE);
                    } else {
                        mNameOfShopLayout.setVisibility(View.VISIBLE);
                        mNameOfShopOwner.addTextChangedListener(mNameOfShopOwnerWatcher);
                        mNameOfShop.addTextChangedListener(mNameOfShopWatcher);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            mSpinnerSubCategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    error_textview_spinner_sub_cat.setText("");
                    // Position 0 leaves subCategoryId unchanged; any other position reads the id
                    // from subCategoryList at the same index.
                    if (position != 0) {
                        subCategoryId = subCategoryList.get(position).getId();
                        Log.d("Selected Sub Category id=", subCategoryId);
                        error_textview_spinner_sub_cat.setText("");
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            // The BCA type widget exists only for business_correspondent, and its server list is
            // requested right away.
            if ("business_correspondent".equalsIgnoreCase(getArguments().getString("user_type"))) {
                bcaTypeSpinnerLayout.setVisibility(View.VISIBLE);
                setBCATypeDropdownValues(getActivity());
            } else {
                bcaTypeSpinnerLayout.setVisibility(View.GONE);
            }

            // PAN is labelled mandatory for cash_point_sign_up and banking_merchant, matching
            // checkFormValidation, which refuses an empty PAN for exactly these two types.
            if ("cash_point_sign_up".equalsIgnoreCase(getArguments().getString("user_type"))
                    || "banking_merchant".equalsIgnoreCase(getArguments().getString("user_type")))
                mPanNoLayout.setHint(getString(R.string.pan));
            else
                mPanNoLayout.setHint(getString(R.string.pan_optional));
            mPanNumber.addTextChangedListener(mPanWatcher);

            // Creates the education or reseller widget with a local placeholder list; the server
            // list fetched later replaces its adapter.
            if ("banking_merchant".equalsIgnoreCase(getArguments().getString("user_type"))) {
                setEducationDropdownValues(getActivity());
            } else if ("reseller_merchant".equalsIgnoreCase(getArguments().getString("user_type"))) {
                setResellerDropdownValues(getActivity());
            }

            if (mMerchantBasicBeanData != null) {
                // A stored category is preselected by fetching the category list; isCall makes
                // setCategory request the matching subcategories after the list loads.
                if (mMerchantBasicBeanData.getmCategory() != null && !TextUtils.isEmpty(mMerchantBasicBeanData.getmCategory())) {
                    category = mMerchantBasicBeanData.getmCategory();
                    subCategory = mMerchantBasicBeanData.getmSubCategory();
                    getCategory();
                    isCall = true;
                }

                // When the bean asks for the basic API call, the lead is fetched from the server
                // if a merchant id was given. Otherwise the form is restored from the bean and
                // only the dropdown lists are requested.
                if (mMerchantBasicBeanData.isBasicApiCall()) {
                    if (!TextUtils.isEmpty(getArguments().getString("merchant_id"))) {
                        getMerchantData(getArguments().getString("merchant_id"));
                    }
                } else {
                    if ("banking_merchant".equalsIgnoreCase(getArguments().getString("user_type"))) {
                        getEducationQualification();
                        getBankingOutlet();
                    } else if ("reseller_merchant".equalsIgnoreCase(getArguments().getString("user_type"))) {
                        getResellerTier();
                    }
                    // The stored rejection reason is written to the view directly, not through
                    // setError, so the rejectionReason field keeps its previous value.
                    if (!TextUtils.isEmpty(mMerchantBasicBeanData.getmRejectionReason())) {
                        mErrorTextView.setVisibility(View.VISIBLE);
                        mErrorTextView.setText(mMerchantBasicBeanData.getmRejectionReason());
                    } else
                        mErrorTextView.setText("");

                    if (!TextUtils.isEmpty(mMerchantBasicBeanData.getmMerchantName()))
                        mNameOfShopOwner.setText(mMerchantBasicBeanData.getmMerchantName());
                    else
                        mNameOfShopOwner.setText("");
                    if (!TextUtils.isEmpty(mMerchantBasicBeanData.getmMerchantEntity()))
                        mEnityType.setText(mMerchantBasicBeanData.getmMerchantEntity());
                    else
                        mEnityType.setText("");
                    if (!TextUtils.isEmpty(mMerchantBasicBeanData.getmMerchantPan()))
                        mPanNumber.setText(mMerchantBasicBeanData.getmMerchantPan());
                    else
                        mPanNumber.setText("");
                    // The saved value is selected before the server list arrives; when
                    // renderEducationQualificationData installs the list, it selects
                    // mEducationQualification again.
                    if ("banking_merchant".equalsIgnoreCase(getArguments().getString("user_type"))
                            && !TextUtils.isEmpty(mMerchantBasicBeanData.getEducationQualification())) {
                        mEducationQualification = mMerchantBasicBeanData.getEducationQualification();
                        mEducationSpinner.setSelectedName(mEducationQualification);
                    }

                    if ("reseller_merchant".equalsIgnoreCase(getArguments().getString("user_type"))
                            && !TextUtils.isEmpty(mMerchantBasicBeanData.getOutletTier())) {
                        mBankingOutlet = mMerchantBasicBeanData.getOutletTier();
                        mResellerTierSpinner.setSelectedName(mBankingOutlet);
                    }
                    if ("business_correspondent".equalsIgnoreCase(getArguments().getString("user_type"))
                            && !TextUtils.isEmpty(mMerchantBasicBeanData.getBcaType())) {
                        mBCAType = mMerchantBasicBeanData.getBcaType();
                        // The BCA type list is requested before selection. renderBCATypeData later
                        // reapplies mBCAType when the asynchronous reply replaces the adapter.
                        getBCAType();
                        mBcaTypeSpinner.setSelectedName(mBCAType);
                    }
                    // For a stored minimum-KYC p2p_100k lead the DOB field is shown with the saved
                    // birth date.
                    if ("p2p_100k".equalsIgnoreCase(getArguments().getString("user_type"))) {
                        if (mMerchantBasicBeanData.isMinKyc()) {
                            mTILOwnerDOB.setVisibility(View.VISIBLE);
                            mEdtOwnerDOB.setText(mMerchantBasicBeanData.getOwnerDob());
                        }
                    }
                }

                // Locks or unlocks fields from the editable-field list held in Utils, which an
                // earlier lead reply set.
                enableEditableFields();
            } else {
                // Without bean data the lead is fetched whenever a merchant id was given; the
                // mobile field is then set again from the arguments.
                if (!TextUtils.isEmpty(getArguments().getString("merchant_id")))
                    getMerchantData(getArguments().getString("merchant_id"));

                mEtMobile_no.setText(getArguments().getString("user_mobile"));
            }

            // The onboard radio group is hidden, yet its default value, the reseller label, is
            // still passed to the next fragment by openNextForm.
            mOnBoardSelectionRadioLayout.setVisibility(View.GONE);

        } catch (Exception e) {
            Log.e("Exception", "UI initialization", e);
            closeFragment();
        }
    }

    /**
     * Builds four radio labels and their ids 301 to 304 in matching order, then preselects the
     * reseller label. openNextForm reads the selected value back.
     */
    public void onBoardRadioValues() {
        dataListForOnBoard = new ArrayList<>();
        dataListForOnBoard.add(getResources().getString(R.string.reseller));
        dataListForOnBoard.add(getResources().getString(R.string.kyc));
        dataListForOnBoard.add(getResources().getString(R.string.both));
        dataListForOnBoard.add(getResources().getString(R.string.none));
        ArrayList<Integer> radioIds = new ArrayList<>();
        radioIds.add(301);
        radioIds.add(302);
        radioIds.add(303);
        radioIds.add(304);
        rb_onboard = new DynamicRadioButton(getActivity(), 4, dataListForOnBoard, radioIds, false);
        rb_onboard.setmButtonCount(4);
        rb_onboard.setTitle(getResources().getString(R.string.onboard));
        rb_onboard.setSelectedValue(getResources().getString(R.string.reseller));
        mOnBoardSelectionRadioLayout.addView(rb_onboard);
    }

    /**
     * Finishes the host activity and opens the dashboard with FLAG_ACTIVITY_CLEAR_TOP, so the
     * dashboard instance already on the stack comes to the front.
     */
    private void closeFragment() {
        getActivity().finish();
        Intent dashboardActivityIntent = new Intent(getActivity(), NavigationMainActivity.class);
        dashboardActivityIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(dashboardActivityIntent);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Register event bus and connect the Google API client
     */
    @Override
    public void onStart() {
        super.onStart();
        // The isRegistered check avoids a second registration when onStart runs again;
        // openNextFragment may already have unregistered this fragment.
        if (mEventBus != null && !mEventBus.isRegistered(this))
            mEventBus.register(this);
        if (mGoogleApiClient != null) {
            // Connects the client and then starts the location settings check; checkPendingResult
            // also rebuilds locationRequest here.
            mGoogleApiClient.connect();
            checkPendingResult();
        }
    }

    /**
     * Release all the resources registered at the runtime
     */
    @Override
    public void onDestroy() {
        // Disconnects location services and removes this fragment from the bus, so replies
        // arriving after destruction are not delivered to it.
        if (mGoogleApiClient != null)
            mGoogleApiClient.disconnect();
        if (mEventBus != null)
            mEventBus.unregister(BasicDetailsMerchantFragment.this);
        super.onDestroy();
    }

    /**
     * Set screen title
     */
    @Override
    public void onResume() {
        super.onResume();
        // Coming back from the settings page closes the flow, since the UI was never initialised
        // for this instance.
        if (isComeFromSettingPage) {
            closeFragment();
            isComeFromSettingPage = false;
        }
        // After a Play Store visit, availability is checked again, and the dialog reappears if
        // services are still missing.
        if (isPlayStoreLaunched)
            isPlayServiceAvailable();
        isPlayStoreLaunched = false;
        setTitleWithUp(getString(R.string.blank));
    }

    /**
     * Dismiss the progress dialog and hide the keyboard
     */
    @Override
    public void onPause() {
        // Dismisses only mProgressDialog and hides the keyboard before the fragment leaves the
        // screen.
        dismissProgressDialog();
        Utils.hideKeyboard(getActivity());
        super.onPause();
    }

    @Override
    public void onStop() {
        dismissProgressDialog();
        Utils.hideKeyboard(getActivity());
        super.onStop();
    }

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
     * Shows the dropdown-loading dialog, which is indeterminate and not cancelable, so only
     * dismissProgressDialogSpinner closes it.
     */
    private void showProgressDialogSpinner() {
        mProgressDialog1 = ProgressDialog.show(getActivity(), null, getString(R.string.loading_data), true, false);
    }

    /**
     * Shows the main dialog, which is not cancelable, so the matching reply handler has to dismiss
     * it.
     */
    private void showProgressDialog() {
        mProgressDialog = ProgressDialog.show(getActivity(), null, getString(R.string.loading_data), true, false);
    }

    /**
     * This event bus method will be triggered from other activities and fragments.
     *
     * @param response network response data model
     */
    @Subscribe
    public void OnEvent(IDataModel response) {
        // Dispatches on the model's runtime type. Each branch checks volleyError first for
        // transport failures and then httpStatusCode, and only a 200 reply changes the form.
        if (response != null) {

            // A 200 reply with a non-empty list replaces categoryList and fills the spinner; an
            // empty list leaves the spinner hidden.
            if (response instanceof CategoryModel) {
                dismissProgressDialogForCategory();
                CategoryModel categoryModel = (CategoryModel) response;
                if (categoryModel.volleyError == null) {
                    if (categoryModel.httpStatusCode == 200) {
                        if (categoryModel.getCategoryList() != null && categoryModel.getCategoryList().size() > 0) {
                            categoryList = categoryModel.getCategoryList();
                            Log.d("Category List=", "" + categoryList);
                            setCategory(getActivity(), categoryModel.getCategoryList());
                        }
                    } else if (categoryModel.httpStatusCode == 401) {
                        if (categoryModel.getError_description() != null && !TextUtils.isEmpty(categoryModel.getError_description()))
                            CustomDialog.showAlert(getContext(), getContext().getResources().getString(R.string.error), categoryModel.getError_description(), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    GoldenGateSharedPrefs.INSTANCE.clearAll(getContext());
                                    Intent intent = new Intent(getContext(), LoginActivity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    getContext().startActivity(intent);
                                    ((Activity) getContext()).finish();
                                    CustomDialog.disableDialog();
                                }
                            });
                        else
                            CustomDialog.showAlert(getContext(), getContext().getResources().getString(R.string.error), "Invalid token", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    GoldenGateSharedPrefs.INSTANCE.clearAll(getContext());
                                    Intent intent = new Intent(getContext(), LoginActivity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    getContext().startActivity(intent);
                                    ((Activity) getContext()).finish();
                                    CustomDialog.disableDialog();
                                }
                            });
                    }
                }
            } else if (response instanceof SubCategoryModel) {
                // Closes the category, subcategory and main dialogs together, since a subcategory
                // fetch can follow a category or lead load that opened them.
                dismissProgressDialogForCategory();
                dismissProgressDialogForSubCategory();
                dismissProgressDialog();
                SubCategoryModel categoryModel = (SubCategoryModel) response;
                if (categoryModel.volleyError == null) {
                    if (categoryModel.httpStatusCode == 200) {
                        if (categoryModel.getCatSubList() != null && categoryModel.getCatSubList().size() > 0) {
                            subCategoryList = categoryModel.getCatSubList();
                            Log.d("Sub Category List=", "" + subCategoryList);
                            setSubCategory(getActivity(), categoryModel.getCatSubList());
                        }
                    }
                }
            } else if (response instanceof MerchantImageStatusModel) {
                // The status map is stored only when the HTTP status is 200, the body error code
                // is "200" and the map is non-null. Any other HTTP status or a transport error
                // dismisses the dialog and shows the default error.
                MerchantImageStatusModel imageStatusModel = (MerchantImageStatusModel) response;
                if (imageStatusModel.volleyError == null) {
                    if (imageStatusModel.httpStatusCode == 200) {
                        if (imageStatusModel.getErrorCode() != null && imageStatusModel.getErrorCode().equalsIgnoreCase("200")) {
                            if (imageStatusModel.getDocumentToStatus() != null) {
                                mImageStatusMap = imageStatusModel.getDocumentToStatus();
                                dismissProgressDialog();
                            }
                        }
                    } else {
                        dismissProgressDialog();
                        CustomDialog.showAlert(getActivity(), getString(R.string.error),
                                getString(R.string.default_error));
                        CustomDialog.disableDialog();
                    }
                } else {
                    dismissProgressDialog();
                    CustomDialog.showAlert(getActivity(), getString(R.string.error),
                            getString(R.string.default_error));
                    CustomDialog.disableDialog();
                }
            } else if (response instanceof MerchantModel) {
                // Kept in a field because openNextForm and getAddressList later read its
                // addresses.
                merchantModel = (MerchantModel) response;
                if (merchantModel.volleyError == null) {
                    if (merchantModel.httpStatusCode == 200) {
                        // A lead that is no longer open for the form shows a status alert, and OK
                        // opens the dashboard.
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
                            // The lead's category replaces the preselection only when it is
                            // non-empty; the subcategory is copied alongside without a check of
                            // its own.
                            if (!TextUtils.isEmpty(merchantModel.getCategory()) && !TextUtils.isEmpty(merchantModel.getCategory())) {
                                category = merchantModel.getCategory();
                                subCategory = merchantModel.getSubCategory();
                            }
                            // The category list is requested on every open lead, and setCategory
                            // selects the current category value once it arrives.
                            getCategory();
                            // A banking_merchant lead with a transport category, taken from the
                            // lead or otherwise from the current spinner choice, shows the status
                            // alert and OK returns to the dashboard.
                            if ("banking_merchant".equalsIgnoreCase(getArguments().getString("user_type"))) {
                                if (merchantModel.getCategory() != null && !TextUtils.isEmpty(merchantModel.getCategory())) {
                                    if (merchantModel.getCategory().equalsIgnoreCase("transport")) {
                                        dismissProgressDialog();
                                        CustomDialog.showAlert(getActivity(), "", getResources().getString(R.string.banking_model_status_change), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                                CustomDialog.disableDialog();
                                                openNextFragment();
                                            }
                                        });
                                    }
                                } else {

                                    if(selectedCategory().equalsIgnoreCase("transport")){
                                        CustomDialog.showAlert(getActivity(), "", getResources().getString(R.string.banking_model_status_change), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                                CustomDialog.disableDialog();
                                                openNextFragment();
                                            }
                                        });

                                    }
                                }
                            }
                            // Body error code "200" means the lead was found, and the fields are
                            // filled from it.
                            if (merchantModel.getErrorCode() != null && merchantModel.getErrorCode().equalsIgnoreCase("200")) {

                                // The raw JSON is parsed only to test for the "merchantDetails"
                                // key; the values themselves come from the model's getters.
                                if (!TextUtils.isEmpty(merchantModel.jsonString)) {
                                    try {
                                        JSONObject jsonObject = new JSONObject(merchantModel.jsonString);
                                        if (jsonObject.has("merchantDetails")) {

                                            // The rejected fields go into Utils before
                                            // checkErrorInGetApiForSolution runs, because that
                                            // method reads them back through
                                            // Utils.getRejectionReason. Clearing them with null when
                                            // none are present stops a previous lead's rejections
                                            // from showing.
                                            if (merchantModel.getRejectedFields() != null && merchantModel.getRejectedFields().size() > 0) {
                                                Utils.setRejectedFields(merchantModel.getRejectedFields());
                                                checkErrorInGetApiForSolution(category);
                                            } else {
                                                Utils.setRejectedFields(null);
                                            }
                                            if (merchantModel.getEditableFields() != null) {
                                                Utils.setEditableFields(merchantModel.getEditableFields());
                                            } else {
                                                Utils.setEditableFields(null);
                                            }
                                            // Transport leads carry no business name, so only the
                                            // owner name is filled.
                                            if(!category.equalsIgnoreCase("transport")){
                                                mNameOfShop.setText(merchantModel.getNameOfBusiness());
                                                mNameOfShopOwner.setText(merchantModel.getNameOfCustomer());
                                            }else{
                                                mNameOfShopOwner.setText(merchantModel.getNameOfCustomer());
                                            }
                                            mPanNumber.setText(merchantModel.getPanNumber());

                                            // A p2p_100k lead whose level-2 solution type is
                                            // "nonMinKyc" turns on minimum KYC and shows the DOB
                                            // field with the saved birth date.
                                            if ("p2p_100k".equalsIgnoreCase(getArguments().getString("user_type"))) {
                                                if ("nonMinKyc".equalsIgnoreCase(merchantModel.getSolutionTypeLevel2())) {
                                                    isMinKyc = true;
                                                    solutionTypeLevel2 = merchantModel.getSolutionTypeLevel2();
                                                    if (isMinKyc) {
                                                        mTILOwnerDOB.setVisibility(View.VISIBLE);
                                                        mEdtOwnerDOB.setText(merchantModel.getOwnerDob());
                                                    } else {
                                                        mTILOwnerDOB.setVisibility(View.GONE);
                                                    }

                                                }
                                            }
                                            dismissProgressDialog();
                                        }
                                    } catch (JSONException e) {
                                        Log.e("Exception", "JSON Parsing exception", e);
                                    }
                                }
                                // The BCA type is taken from the lead, and its list is requested
                                // so renderBCATypeData can select it.
                                if ("business_correspondent".equalsIgnoreCase(getArguments().getString("user_type"))) {
                                    mBCAType = merchantModel.getBcaType();
                                    getBCAType();
                                }
                                // When no further merchant API step is flagged, only the dropdown
                                // lists are requested. Otherwise an image status request is sent
                                // first, and the dropdowns follow. The saved values are assigned
                                // after the requests are queued, which works because the list
                                // replies arrive later through OnEvent.
                                if (!merchantModel.isMerchantCallApi()) {
                                    if ("banking_merchant".equalsIgnoreCase(getArguments().getString("user_type"))) {
                                        getBankingOutlet();
                                        getEducationQualification();
                                        mEducationQualification = merchantModel.getEducationalQualification();
                                        mBankingOutlet = merchantModel.getTierType();
                                    } else if ("reseller_merchant".equalsIgnoreCase(getArguments().getString("user_type"))) {
                                        getResellerTier();
                                        mBankingOutlet = merchantModel.getTierType();
                                    }
                                    if ("p2p_100k".equalsIgnoreCase(getArguments().getString("user_type"))) {
                                        if ("nonMinKyc".equalsIgnoreCase(merchantModel.getSolutionTypeLevel2())) {
                                            isMinKyc = true;
                                            solutionTypeLevel2 = merchantModel.getSolutionTypeLevel2();
                                            if (isMinKyc) {
                                                mTILOwnerDOB.setVisibility(View.VISIBLE);
                                            } else {
                                                mTILOwnerDOB.setVisibility(View.GONE);
                                            }
                                        }
                                    }
                                    dismissProgressDialog();
                                } else {
                                    // Document names are comma-joined per user_type; transport
                                    // categories add the two vehicle photos. A non-transport
                                    // reseller lead, for example, sends only "Reseller Merchandise
                                    // Photo".
                                    if ("p2p_merchant".equalsIgnoreCase(getArguments().getString("user_type"))) {

                                        if(category.equalsIgnoreCase("transport")){
                                            mImageName.append("Vehicle Photo 1").append(",")
                                                    .append("Vehicle Photo 2").append(",")
                                                    .append("Paytm Accepted Here Sticker 2").append(",")
                                                    .append("Paytm Accepted Here Sticker").append(",")
                                                    .append("Paytm Accepted Here Sticker 1").append(",")
                                                    .append("QR Sticker").append(",")
                                                    .append("QR Sticker 1").append(",")
                                                    .append("QR Sticker 2");
                                            getMerchantImageStatus(mImageName.toString());

                                        }else{
                                            mImageName.append("Paytm Accepted Here Sticker 2").append(",")
                                                    .append("Paytm Accepted Here Sticker").append(",")
                                                    .append("Paytm Accepted Here Sticker 1").append(",")
                                                    .append("QR Sticker").append(",")
                                                    .append("QR Sticker 1").append(",")
                                                    .append("QR Sticker 2");
                                            getMerchantImageStatus(mImageName.toString());
                                        }

                                    } else if ("p2p_100k".equalsIgnoreCase(getArguments().getString("user_type"))) {
                                        // p2p_100k also adds the cancelled cheque photo and, with
                                        // minimum KYC, "businessOwnerPhoto" after a comma. A
                                        // non-transport lead then asks for eight names.
                                        if ("nonMinKyc".equalsIgnoreCase(merchantModel.getSolutionTypeLevel2())) {
                                            isMinKyc = true;
                                            solutionTypeLevel2 = merchantModel.getSolutionTypeLevel2();
                                        }
                                        if(category.equalsIgnoreCase("transport")){
                                            mImageName.append("Vehicle Photo 1").append(",")
                                                    .append("Vehicle Photo 2").append(",")
                                                    .append("Paytm Accepted Here Sticker 2").append(",")
                                                    .append("Paytm Accepted Here Sticker").append(",")
                                                    .append("Paytm Accepted Here Sticker 1").append(",")
                                                    .append("QR Sticker").append(",")
                                                    .append("QR Sticker 1").append(",")
                                                    .append("QR Sticker 2").append(",")
                                                    .append("Cancelled Cheque Photo");
                                            if (isMinKyc) mImageName.append(",").append("businessOwnerPhoto");
                                            getMerchantImageStatus(mImageName.toString());
                                        }else{
                                            mImageName.append("Paytm Accepted Here Sticker 2").append(",")
                                                    .append("Paytm Accepted Here Sticker").append(",")
                                                    .append("Paytm Accepted Here Sticker 1").append(",")
                                                    .append("QR Sticker").append(",")
                                                    .append("QR Sticker 1").append(",")
                                                    .append("QR Sticker 2").append(",")
                                                    .append("Cancelled Cheque Photo");
                                            if (isMinKyc) mImageName.append(",").append("businessOwnerPhoto");
                                            getMerchantImageStatus(mImageName.toString());
                                        }

                                        if (isMinKyc) {
                                            mTILOwnerDOB.setVisibility(View.VISIBLE);
                                        } else {
                                            mTILOwnerDOB.setVisibility(View.GONE);
                                        }
                                    } else if ("cash_point_sign_up".equalsIgnoreCase(getArguments().getString("user_type"))) {
                                        if(category.equalsIgnoreCase("transport")){
                                            mImageName.append("Cash Point Merchandise").append(",")
                                                    .append("Cash Point Merchandise 1").append(",")
                                                    .append("Cash Point Merchandise 2").append(",")
                                                    .append("Vehicle Photo 1").append(",")
                                                    .append("Vehicle Photo 2");
                                            getMerchantImageStatus(mImageName.toString());
                                        }else{
                                            mImageName.append("Cash Point Merchandise").append(",")
                                                    .append("Cash Point Merchandise 1").append(",")
                                                    .append("Cash Point Merchandise 2").append(",")
                                                    .append("Shop Front Photo");
                                            getMerchantImageStatus(mImageName.toString());
                                        }

                                    } else if ("reseller_merchant".equalsIgnoreCase(getArguments().getString("user_type"))) {
                                        if(category.equalsIgnoreCase("transport")){
                                            mImageName.append("Vehicle Photo 1").append(",")
                                                    .append("Vehicle Photo 2").append(",")
                                                    .append("Reseller Merchandise Photo");
                                            getMerchantImageStatus(mImageName.toString());
                                        }else{
                                            mImageName.append("Reseller Merchandise Photo");
                                            getMerchantImageStatus(mImageName.toString());
                                        }
                                    } else if ("business_correspondent".equalsIgnoreCase(getArguments().getString("user_type"))) {
                                        if(category.equalsIgnoreCase("transport")){
                                            mImageName.append("Vehicle Photo 1").append(",")
                                                    .append("Vehicle Photo 2").append(",")
                                                    .append("BCA Merchandise Photo");
                                            getMerchantImageStatus(mImageName.toString());
                                        }else{
                                            mImageName.append("BCA Merchandise Photo");
                                            getMerchantImageStatus(mImageName.toString());
                                        }

                                    } else if ("banking_merchant".equalsIgnoreCase(getArguments().getString("user_type"))) {
                                        // banking_merchant asks for its merchandise photo only,
                                        // with no transport variant.
                                        mImageName.append("Banking Outlet Merchandise Photo");
                                        getMerchantImageStatus(mImageName.toString());
                                    }

                                    if ("banking_merchant".equalsIgnoreCase(getArguments().getString("user_type"))) {
                                        getBankingOutlet();
                                        getEducationQualification();
                                        mEducationQualification = merchantModel.getEducationalQualification();
                                        mBankingOutlet = merchantModel.getTierType();
                                    } else if ("reseller_merchant".equalsIgnoreCase(getArguments().getString("user_type"))) {

                                        getResellerTier();
                                        mBankingOutlet = merchantModel.getTierType();
                                    }
                                }
                                // The dialog is closed before the lock state is applied;
                                // enableEditableFields uses the editable-field list stored a few
                                // steps earlier.
                                dismissProgressDialog();
                                enableEditableFields();
                            } else if (merchantModel.getErrorCode() != null && merchantModel.getErrorCode().equalsIgnoreCase("404")) {

                                dismissProgressDialog();
                                JSONObject object = new JSONObject();
                                try {
                                    object.put("mobile", getArguments().getString("user_mobile"));

                                } catch (JSONException e) {
                                    Log.e("Exception", "JSON Parsing exception", e);
                                }

                            } else if (!TextUtils.isEmpty(merchantModel.getMessage()) && merchantModel.isAgentKycStatus()) {
                                dismissProgressDialog();
                                CustomDialog.showAlert(getContext(), getString(R.string.error), merchantModel.getMessage());
                                CustomDialog.disableDialog();
                            } else {
                                dismissProgressDialog();
                                CustomDialog.showAlert(getContext(), getString(R.string.error), getString(R.string.default_error));
                                CustomDialog.disableDialog();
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
            } else if (response instanceof PanVerificationModel) {
                // HTTP 200 and 204 both count as a verified PAN and move to the next form.
                // Otherwise the server message is shown under the same agent-KYC rule as the lead
                // reply.
                PanVerificationModel panVerificationModel = (PanVerificationModel) response;
                if (panVerificationModel.volleyError == null) {
                    if (panVerificationModel.httpStatusCode == 200 || panVerificationModel.httpStatusCode == 204) {
                        dismissProgressDialog();
                        openNextForm();
                    } else {
                        if (!TextUtils.isEmpty(panVerificationModel.getMessage()) && panVerificationModel.isAgentKycStatus()) {
                            CustomDialog.showAlert(getContext(), getString(R.string.error), panVerificationModel.getMessage());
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
            }
            else if(response instanceof EducationQualificationDropDowmModel){
                // Each dropdown reply closes the spinner dialog at once and replaces the adapter
                // only for a 200 reply with a non-empty list; otherwise the placeholder list
                // stays.
                EducationQualificationDropDowmModel educationModel = (EducationQualificationDropDowmModel) response;
                dismissProgressDialogSpinner();
                if (educationModel.volleyError == null && educationModel.httpStatusCode == 200) {
                    if (educationModel.getEducationQualifications() != null && educationModel.getEducationQualifications().size() > 0) {
                        renderEducationQualificationData(educationModel.getEducationQualifications());
                        dismissProgressDialogSpinner();
                    }
                }
            }
            else if(response instanceof ResellerTierDropDownModel){
                ResellerTierDropDownModel resellerTierModel = (ResellerTierDropDownModel) response;
                dismissProgressDialogSpinner();
                if (resellerTierModel.volleyError == null && resellerTierModel.httpStatusCode == 200) {
                    if (resellerTierModel.getResellerTier() != null && resellerTierModel.getResellerTier().size() > 0) {
                        renderResellerData(resellerTierModel.getResellerTier());
                        dismissProgressDialogSpinner();
                    }
                }
            }
            else if(response instanceof BCATypeModel){
                BCATypeModel bcaTypeModel = (BCATypeModel) response;
                dismissProgressDialogSpinner();
                if (bcaTypeModel.volleyError == null && bcaTypeModel.httpStatusCode == 200) {
                    if (bcaTypeModel.getDataValues() != null && bcaTypeModel.getDataValues().size() > 0) {
                        renderBCATypeData(bcaTypeModel.getDataValues());
                        dismissProgressDialogSpinner();
                    }
                }
            }
        }
    }

    /**
     * Installs the server list and selects the saved value, matched ignoring case; with no match,
     * or no saved value, position 0 is selected. Example: with three entries where the saved value
     * matches the third ignoring case, position becomes 2. indexOf returns the first exactly equal
     * entry.
     */
    private void renderEducationQualificationData(ArrayList<String> educationQualifications) {

        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(getActivity(), R.layout.simple_spinner_textview_item, educationQualifications);
        arrayAdapter.setDropDownViewResource(android.R.layout.select_dialog_singlechoice);
        mEducationSpinner.getSpinner().setAdapter(arrayAdapter);
        mEducationSpinner.getSpinner().setPadding(0, 0, 0, 0);
        mEducationSpinner.getSpinner().setPadding(0, 0, 0, 0);
        if (!TextUtils.isEmpty(mEducationQualification)) {
            int position = 0;
            for (String edu : educationQualifications) {
                if (edu.equalsIgnoreCase(mEducationQualification)) {
                    position = educationQualifications.indexOf(edu);
                }

            }

            mEducationSpinner.getSpinner().setSelection(position);
        } else {
            mEducationSpinner.getSpinner().setSelection(0);
        }
    }

    private void renderBankingOutletData(ArrayList<String> bankingOutlets) {

        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(getActivity(), R.layout.simple_spinner_textview_item, bankingOutlets);
        arrayAdapter.setDropDownViewResource(android.R.layout.select_dialog_singlechoice);
        mOutletTierSpinner.getSpinner().setAdapter(arrayAdapter);
        mOutletTierSpinner.getSpinner().setPadding(0, 0, 0, 0);

        if (!TextUtils.isEmpty(mBankingOutlet)) {
            int position = 0;
            for (String banking : bankingOutlets) {
                if (banking.equalsIgnoreCase(mBankingOutlet)) {
                    position = bankingOutlets.indexOf(banking);
                }

            }

            mOutletTierSpinner.getSpinner().setSelection(position);
        } else {
            mOutletTierSpinner.getSpinner().setSelection(0);
        }
    }

    /**
     * The list request opens the spinner dialog, which the EducationQualificationDropDowmModel
     * branch closes. Without network an alert is shown instead.
     */
    private void getEducationQualification() {
        if (Utils.isNetworkAvailable(getContext())) {
            showProgressDialogSpinner();
            GoldenGateVolley.getRequestQueue(getContext()).add(RequestCreator.getInstance().getEducationQualifications(getActivity()));
        } else {
            CustomDialog.showAlert(getContext(), getString(R.string.error), getString(R.string.network_error));
            CustomDialog.disableDialog();
        }
    }

    private void getBankingOutlet() {
        if (Utils.isNetworkAvailable(getContext())) {
            GoldenGateVolley.getRequestQueue(getContext()).add(RequestCreator.getInstance().getBankingOutletTiers(getActivity()));
        } else {
            CustomDialog.showAlert(getContext(), getString(R.string.error), getString(R.string.network_error));
            CustomDialog.disableDialog();
        }
    }

    /**
     * Same selection rule as the education list, but with the platform's simple_spinner_item
     * layout for the closed spinner.
     */
    private void renderResellerData(ArrayList<String> resellerTires) {

        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, resellerTires);
        arrayAdapter.setDropDownViewResource(android.R.layout.select_dialog_singlechoice);
        mResellerTierSpinner.getSpinner().setAdapter(arrayAdapter);
        mResellerTierSpinner.getSpinner().setPadding(0, 0, 0, 0);
        if (!TextUtils.isEmpty(mBankingOutlet)) {
            int position = 0;
            for (String reseller : resellerTires) {
                if (reseller.equalsIgnoreCase(mBankingOutlet)) {
                    position = resellerTires.indexOf(reseller);
                }

            }

            mResellerTierSpinner.getSpinner().setSelection(position);
        } else {
            mResellerTierSpinner.getSpinner().setSelection(0);
        }
    }

    /**
     * Same selection rule for the BCA types: a case-insensitive match on mBCAType, with position 0
     * when nothing matches.
     */
    private void renderBCATypeData(ArrayList<String> bcaTypes) {

        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(getActivity(), R.layout.simple_spinner_textview_item, bcaTypes);
        arrayAdapter.setDropDownViewResource(android.R.layout.select_dialog_singlechoice);
        mBcaTypeSpinner.getSpinner().setAdapter(arrayAdapter);
        mBcaTypeSpinner.getSpinner().setPadding(0, 0, 0, 0);
        if (!TextUtils.isEmpty(mBCAType)) {
            int position = 0;
            for (String bcaType : bcaTypes) {
                if (bcaType.equalsIgnoreCase(mBCAType)) {
                    position = bcaTypes.indexOf(bcaType);
                }
            }

            mBcaTypeSpinner.getSpinner().setSelection(position);
        } else {
            mBcaTypeSpinner.getSpinner().setSelection(0);
        }
    }

    /**
     * Requests the reseller tiers with the spinner dialog; the ResellerTierDropDownModel branch
     * renders them.
     */
    private void getResellerTier() {
        if (Utils.isNetworkAvailable(getContext())) {
            showProgressDialogSpinner();
            GoldenGateVolley.getRequestQueue(getContext()).add(RequestCreator.getInstance().getResellerTier(getActivity()));
        } else {
            CustomDialog.showAlert(getContext(), getString(R.string.error), getString(R.string.network_error));
            CustomDialog.disableDialog();
        }
    }

    /**
     * Requests the BCA types with the spinner dialog; the BCATypeModel branch renders them.
     */
    private void getBCAType() {
        if (Utils.isNetworkAvailable(getContext())) {
            showProgressDialogSpinner();
            GoldenGateVolley.getRequestQueue(getContext()).add(RequestCreator.getInstance().getBCAType(getActivity()));
        } else {
            CustomDialog.showAlert(getContext(), getString(R.string.error), getString(R.string.network_error));
            CustomDialog.disableDialog();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fragment_btn_next:
                // Next proceeds only when every field passes validation, and then passes the PAN
                // and the owner name to getPanVerification.
                if (checkFormValidation()) {
                    getPanVerification(mPanNumber.getText().toString(),mNameOfShopOwner.getText().toString());
                } else {
                    Toast.makeText(getActivity(), getResources().getString(R.string.fill_all_mandatory_fields), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.edt_dob:
                // Ignores a repeated tap while a date picker is already opening. Code 1125 and
                // yearCondition -18 make onDateSet refuse any birth date less than 18 years back.
                if (MultiClickManagerForDateFragment.INSTANCE.validateIsAlreadyClicked(this, v)) return;
                DatePickerFragment.newInstance(getActivity(), 1125, -18, 0, 0,
                        mEdtOwnerDOB.getText().toString(), getString(R.string.date_of_Birth_validation), this);
                break;
        }
    }

    /**
     * Every check runs, even after a failure, so each invalid field shows its own error at once;
     * the return value is the combined result.
     */
    private boolean checkFormValidation() {
        boolean isCorrect = true;
        if (TextUtils.isEmpty(mEtMobile_no.getText().toString())) {
            mMobileLayout.setError(getResources().getString(R.string.mob_error));
            isCorrect = false;
        } else if (Utils.isValidMobile(mEtMobile_no.getText().toString()))
            mMobileLayout.setError("");
        else {
            mMobileLayout.setError(getResources().getString(R.string.valid_mob_error));
            isCorrect = false;
        }

        // A non-empty PAN must be exactly 10 characters after trimming, so a 9-character entry
        // fails. An empty PAN clears the error here, but the required check below can set it again
        // for cash_point_sign_up and banking_merchant.
        if (!TextUtils.isEmpty(mPanNumber.getText().toString())) {
            if (mPanNumber.getText().toString().trim().length() != 10) {
                mPanNoLayout.setError(getResources().getString(R.string.pan_error));
                isCorrect = false;
            }
        } else {
            mPanNoLayout.setError("");
        }
        if ("cash_point_sign_up".equalsIgnoreCase(getArguments().getString("user_type")) || "banking_merchant".equalsIgnoreCase(getArguments().getString("user_type"))) {
            if (TextUtils.isEmpty(mPanNumber.getText().toString().trim())) {
                mPanNoLayout.setError(getResources().getString(R.string.pan_blank_error));
                isCorrect = false;
            }
        }

        if ("banking_merchant".equalsIgnoreCase(getArguments().getString("user_type"))) {
            // An empty name or "Select" counts as nothing chosen in the dropdown.
            if (mEducationSpinner.getSelectedName().equalsIgnoreCase("") || mEducationSpinner.getSelectedName().equalsIgnoreCase("Select")) {
                mEducationSpinner.setErrorText(getResources().getString(R.string.please_select) + " " + getResources().getString(R.string.education_qualification));
                isCorrect = false;
            }
        }
        if ("reseller_merchant".equalsIgnoreCase(getArguments().getString("user_type"))) {
            if (mResellerTierSpinner.getSelectedName().equalsIgnoreCase("") || mResellerTierSpinner.getSelectedName().equalsIgnoreCase("Select")) {
                mResellerTierSpinner.setErrorText(getResources().getString(R.string.please_select) + " " + getResources().getString(R.string.reseller_tier));
                isCorrect = false;
            }
        }

        if ("business_correspondent".equalsIgnoreCase(getArguments().getString("user_type"))) {
            if (mBcaTypeSpinner.getSelectedName().equalsIgnoreCase("") || mBcaTypeSpinner.getSelectedName().equalsIgnoreCase("Select")) {
                mBcaTypeSpinner.setErrorText(getResources().getString(R.string.please_select) + " " + getResources().getString(R.string.bca_type));
                isCorrect = false;
            }
        }

        // The shop name is checked only for non-transport categories: it must be non-empty, at
        // least two trimmed characters, and pass Utils.isValidNameOfBusiness.
        if (!selectedCategory().equalsIgnoreCase("transport")) {
            if (TextUtils.isEmpty(mNameOfShop.getText().toString().trim())) {
                mNameOfShopLayout.setError(getResources().getString(R.string.name_of_shop_error));
                isCorrect = false;
            } else if (mNameOfShop.getText().toString().trim().length() < 2) {
                mNameOfShopLayout.setError(getResources().getString(R.string.valid_name_of_shop_error));
                isCorrect = false;
            } else if (!Utils.isValidNameOfBusiness(mNameOfShop.getText().toString())) {
                mNameOfShopLayout.setError(getResources().getString(R.string.valid_name_of_shop_error));
                isCorrect = false;
            }
        }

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

        // An empty category or subcategory means the spinner has no list or no selected item; the
        // error goes into the text view under the spinner.
        if (selectedCategory().equalsIgnoreCase("")) {
            error_textview_spinner_cat.setText(getResources().getString(R.string.please_select) + " " + getResources().getString(R.string.category));
            isCorrect = false;
        }

        if (selectedSubCategory().equalsIgnoreCase("")) {
            error_textview_spinner_sub_cat.setText(getResources().getString(R.string.please_select) + " " + getResources().getString(R.string.subCategory));
            isCorrect = false;
        }
        // The DOB is required only for minimum-KYC leads, and only while its field is visible.
        if (isMinKyc) {
            if (mTILOwnerDOB.getVisibility() == View.VISIBLE && TextUtils.isEmpty(mEdtOwnerDOB.getText().toString().trim())) {
                mTILOwnerDOB.setError(getString(R.string.owner_date_of_birth));
                isCorrect = false;
            }
        }

        return isCorrect;
    }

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

    /**
     * Converts both points' string coordinates with getDouble and returns the first element of
     * Location.distanceBetween's output, the distance in meters.
     */
    private float getDistance(DynamicImageView.DLocation lLatLng, DynamicImageView.DLocation Gps_latLng) {
        float[] output = new float[2];
        Location.distanceBetween(
                getDouble(lLatLng.getLatitude()),
                getDouble(lLatLng.getLongitude()),
                getDouble(Gps_latLng.getLatitude()),
                getDouble(Gps_latLng.getLongitude()), output);
        return output[0];
    }

    /**
     * An empty or null string gives 0; any other text must parse as a double, or Double.valueOf
     * throws NumberFormatException.
     */
    private double getDouble(String num) {
        double result = 0;
        if (!TextUtils.isEmpty(num))
            result = Double.valueOf(num);
        return result;
    }

    /**
     * The client is built only when Google Play services are available. Otherwise mGoogleApiClient
     * stays null, and onStart and the location methods check for that.
     */
    private void initGoogleApiClient() {
        if (isPlayServiceAvailable()) {
            mGoogleApiClient = new GoogleApiClient.Builder(getActivity())
                    .addApi(LocationServices.API)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .build();
        }
    }

    private boolean isPlayServiceAvailable() {
        // When services are missing, a dialog that cannot be cancelled offers the Play Store or
        // closing the flow, and false is returned without waiting for the user's choice.
        if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(getActivity()) != ConnectionResult.SUCCESS) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage(getString(R.string.no_play_service_msg))
                    .setTitle(getString(R.string.no_play_service_title));

            builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    // Tries the store app's market URI first and falls back to the web page when
                    // no activity handles it; the flag makes onResume check again.
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.google.android.gms")));
                    } catch (ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.google.android.gms")));
                    }
                    isPlayStoreLaunched = true;
                }
            });

            builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    closeFragment();
                }
            });
            builder.setCancelable(false);
            builder.show();
            return false;
        }
        return true;
    }

    private void checkPendingResult() {
        // Balanced-power priority with a 500 ms interval. setAlwaysShow asks the system to show
        // the resolution dialog whenever settings need a change.
        locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
        locationRequest.setInterval(500);
        PendingResult<LocationSettingsResult> result;
        final LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(locationRequest).setAlwaysShow(true);
        result = LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient, builder.build());
        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(@NonNull LocationSettingsResult locationSettingsResult) {
                final Status status = locationSettingsResult.getStatus();
                // SUCCESS needs nothing more. RESOLUTION_REQUIRED starts the system dialog, whose
                // outcome comes back through onActivityResult with REQUEST_CHECK_SETTINGS. Any
                // other status code is ignored.
                switch (status.getStatusCode()) {
                    case LocationSettingsStatusCodes.SUCCESS:
                        break;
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
    public void onConnected(@Nullable Bundle bundle) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    /**
     * Called by image widgets to start location updates. On Marshmallow and above it returns
     * silently when both location permissions are missing, and updates start only while the client
     * is connected.
     */
    @Override
    public void setLocationRequest(LocationListener locationListener) {
        if (Utils.isVersionMarshmallowAndAbove()) {
            if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }

        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, locationRequest, locationListener);
        }
    }

    /**
     * Stops updates for the given listener, only while the client is connected.
     */
    @Override
    public void removeLocationRequest(LocationListener locationListener) {
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected())
            LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, locationListener);
    }

    @Override
    public void onDestroyView() {
        dismissProgressDialog();
        super.onDestroyView();
    }

    @Override
    public void isInternetNetworkChanged() {
        dismissProgressDialog();
    }

    @NonNull
    private String getHttpParamsFromMap(HashMap<String, String> hashMap) {
        StringBuilder stringBuilder = new StringBuilder();
        if (hashMap != null) {
            for (Map.Entry<String, String> entry : hashMap.entrySet()) {
                stringBuilder.append(entry.getKey());
                stringBuilder.append("=");
                try {
                    stringBuilder.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    Log.e("Exception", "Map entry exception", e);
                }
                stringBuilder.append("&");
            }
            stringBuilder.deleteCharAt(stringBuilder.length() - 1);
        }
        return stringBuilder.toString();
    }

    /**
     * Opens the dashboard with CLEAR_TOP and unregisters from the bus without finishing the host
     * activity.
     */
    private void openNextFragment() {
        Intent dashboardActivityIntent = new Intent(getContext(), NavigationMainActivity.class);
        dashboardActivityIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(dashboardActivityIntent);
        if (mEventBus != null)
            mEventBus.unregister(BasicDetailsMerchantFragment.this);
    }

    @Override
    public void swipeRefresh() {
        dismissProgressDialog();
        CustomDialog.showAlert(getActivity(), getString(R.string.error),
                getString(R.string.default_error));
        CustomDialog.disableDialog();
    }

    /**
     * Sends the merchant id, the comma-joined names, entity "INDIVIDUAL" and the solution type
     * derived from user_type; the MerchantImageStatusModel branch handles the reply.
     */
    private void getMerchantImageStatus(String imageNames) {
        if (Utils.isNetworkAvailable(getActivity())) {
            showImageStatusProgressDialog("checking image status");
            GoldenGateVolley.getRequestQueue(getContext()).add(RequestCreator.getInstance().getMerchantImageStatus(getContext(),
                    getArguments().getString("merchant_id"), imageNames, "INDIVIDUAL",
                    Utils.getSolutionType(getActivity(), getArguments().getString("user_type"), "INDIVIDUAL")));

        } else {
            CustomDialog.showAlert(getActivity(), getString(R.string.error), getString(R.string.network_error));
            CustomDialog.disableDialog();
        }
    }

    @Override
    public void onOptionsMenuClosed(Menu menu) {
        super.onOptionsMenuClosed(menu);
    }

    /**
     * Call the get Merchant api here
     *
     * @param merchantId required param which has to be sent to server for fetching the
     * merchant details form server.
     */
    private void getMerchantData(String merchantId) {
        // Shows the loading text through showProgressDialog(true); with no network it returns
        // without any message.
        if (Utils.isNetworkAvailable(getActivity())) {
            showProgressDialog(true);
            GoldenGateVolley.getRequestQueue(getContext()).add(RequestCreator.getInstance().getMerchantLead(getContext(),
                    merchantId, "INDIVIDUAL", Utils.getSolutionType(getActivity(),
                    getArguments().getString("user_type"), "INDIVIDUAL")));
        }
    }

    private void getPanVerification(String panNumber, String companyName) {
        if (Utils.isNetworkAvailable(getContext())) {

            // Only a non-empty PAN in an enabled field is verified; a locked or empty PAN goes
            // straight to openNextForm.
            if (!TextUtils.isEmpty(panNumber) && mPanNumber.isEnabled()) {
               if (mMerchantBasicBeanData != null && !TextUtils.isEmpty(mMerchantBasicBeanData.getmMerchantPan())) {
                   // A PAN equal, ignoring case, to the one stored in the bean skips the server
                   // call; otherwise the PanVerificationModel reply decides.
                   if (panNumber.equalsIgnoreCase(mMerchantBasicBeanData.getmMerchantPan())) {
                       openNextForm();
                       return;

                   } else {
                       showProgressDialog();
                       GoldenGateVolley.getRequestQueue(getContext()).add(RequestCreator.getInstance().getPanVerificaion(getActivity(), getArguments().getString("merchant_id"), panNumber, companyName));

                       return;
                   }
               } else {
                   showProgressDialog();
                   GoldenGateVolley.getRequestQueue(getContext()).add(RequestCreator.getInstance().getPanVerificaion(getActivity(), getArguments().getString("merchant_id"), panNumber, companyName));
                   return;
               }
            }

            openNextForm();

        } else {
            CustomDialog.showAlert(getContext(), getString(R.string.error), getString(R.string.network_error));
            CustomDialog.disableDialog();
        }
    }

    /**
     * Creates the outlet tier widget with submit name "tierType", fills it from the local
     * placeholder array and adds it to its layout.
     */
    private void setOutletDropdownValues(Activity activity) {
        mOutletTierSpinner = new DynamicSpinnerLayout(getActivity());
        mOutletTierSpinner.setMandatory(false);
        mOutletTierSpinner.setSubmitName("tierType");
        mOutletTierSpinner.setTitle(getActivity().getResources().getString(R.string.banking_outlet1));
        Spinner poiSpinner = mOutletTierSpinner.getSpinner();
        ArrayAdapter<CharSequence> adapter2 = ArrayAdapter.createFromResource(activity,
                R.array.poi_array, R.layout.simple_spinner_textview_item);
        adapter2.setDropDownViewResource(android.R.layout.select_dialog_singlechoice);
        poiSpinner.setAdapter(adapter2);
        outletTierSpinnerLayout.addView(mOutletTierSpinner);
    }

    /**
     * Creates the education widget with the local placeholder array until the server list replaces
     * it. It is marked not mandatory, and checkFormValidation enforces the choice instead.
     */
    private void setEducationDropdownValues(Activity activity) {
        mEducationSpinner = new DynamicSpinnerLayout(getActivity());
        mEducationSpinner.setMandatory(false);
        mEducationSpinner.setSubmitName("educationalQualification");
        mEducationSpinner.setTitle(getActivity().getResources().getString(R.string.education_qualification));
        Spinner poiSpinner = mEducationSpinner.getSpinner();
        ArrayAdapter<CharSequence> adapter2 = ArrayAdapter.createFromResource(activity,
                R.array.poi_array, R.layout.simple_spinner_textview_item);
        adapter2.setDropDownViewResource(android.R.layout.select_dialog_singlechoice);
        poiSpinner.setAdapter(adapter2);
        educationSpinnerLayout.addView(mEducationSpinner);
    }

    /**
     * Reseller tier widget, submitted as "tierType" and enforced in checkFormValidation.
     */
    private void setResellerDropdownValues(Activity activity) {
        mResellerTierSpinner = new DynamicSpinnerLayout(getActivity());
        mResellerTierSpinner.setMandatory(false);
        mResellerTierSpinner.setSubmitName("tierType");
        mResellerTierSpinner.setTitle(getActivity().getResources().getString(R.string.reseller_tier));
        Spinner poiSpinner = mResellerTierSpinner.getSpinner();
        ArrayAdapter<CharSequence> adapter2 = ArrayAdapter.createFromResource(activity,
                R.array.poi_array, R.layout.simple_spinner_textview_item);
        adapter2.setDropDownViewResource(android.R.layout.select_dialog_singlechoice);
        poiSpinner.setAdapter(adapter2);
        resellerTierSpinnerLayout.addView(mResellerTierSpinner);
    }

    /**
     * BCA type widget, submitted as "bcaMerchantType", filled from the placeholder array until
     * renderBCATypeData runs.
     */
    private void setBCATypeDropdownValues(Activity activity) {
        mBcaTypeSpinner = new DynamicSpinnerLayout(getActivity());
        mBcaTypeSpinner.setMandatory(false);
        mBcaTypeSpinner.setSubmitName("bcaMerchantType");
        mBcaTypeSpinner.setTitle(getActivity().getResources().getString(R.string.bca_type));
        Spinner poiSpinner = mBcaTypeSpinner.getSpinner();
        ArrayAdapter<CharSequence> adapter2 = ArrayAdapter.createFromResource(activity,
                R.array.poi_array, R.layout.simple_spinner_textview_item);
        adapter2.setDropDownViewResource(android.R.layout.select_dialog_singlechoice);
        poiSpinner.setAdapter(adapter2);
        bcaTypeSpinnerLayout.addView(mBcaTypeSpinner);
    }

    /**
     * Builds one line per rejected document for the user_type, reading each reason from Utils. The
     * first reason found starts the text and later ones are appended, each ending in "\n".
     * Transport leads check the vehicle plate photo, plus RC, insurance and pollution documents
     * for p2p_100k, instead of the shop front. For example, a p2p_merchant lead with QR and
     * shop-front rejections yields two lines.
     */
    private void checkErrorInGetApiForSolution(String category) {
        String specific_rejection_reason = "";
        if ("p2p_merchant".equalsIgnoreCase(getArguments().getString("user_type"))) {
            if (!TextUtils.isEmpty(Utils.getRejectionReason("QR Sticker"))) {
                specific_rejection_reason = "*QR STICKER Photo Reason > " + Utils.getRejectionReason("QR Sticker") + "\n";
            }
            if (!TextUtils.isEmpty(Utils.getRejectionReason("Paytm Accepted Here Sticker"))) {
                specific_rejection_reason = specific_rejection_reason + "*PAYTM ACCEPTED Photo Reason > " + Utils.getRejectionReason("Paytm Accepted Here Sticker") + "\n";
            }
            if (category.equalsIgnoreCase("transport")) {
                if (!TextUtils.isEmpty(Utils.getRejectionReason("Vehicle Number Plate Photo"))) {
                    specific_rejection_reason = specific_rejection_reason + "*VEHICLE NUMBER PLATE Photo Reason > " + Utils.getRejectionReason("Vehicle Number Plate Photo") + "\n";
                }
            } else {
                if (!TextUtils.isEmpty(Utils.getRejectionReason("Shop Front Photo"))) {
                    specific_rejection_reason = specific_rejection_reason + "*SHOP FRONT Photo Reason > " + Utils.getRejectionReason("Shop Front Photo") + "\n";
                }
            }
        } else if ("p2p_100k".equalsIgnoreCase(getArguments().getString("user_type"))) {
            if (!TextUtils.isEmpty(Utils.getRejectionReason("QR Sticker"))) {
                specific_rejection_reason = "*QR STICKER Photo Reason > " + Utils.getRejectionReason("QR Sticker") + "\n";
            }
            if (!TextUtils.isEmpty(Utils.getRejectionReason("Paytm Accepted Here Sticker"))) {
                specific_rejection_reason = specific_rejection_reason + "*PAYTM ACCEPTED Photo Reason > " + Utils.getRejectionReason("Paytm Accepted Here Sticker") + "\n";
            }
            if (!TextUtils.isEmpty(Utils.getRejectionReason("Cancelled Cheque Photo"))) {
                specific_rejection_reason = specific_rejection_reason + "*CANCEL CHEQUE Photo Reason > " + Utils.getRejectionReason("Cancelled Cheque Photo") + "\n";
            }
            if (!TextUtils.isEmpty(Utils.getRejectionReason("businessOwnerPhoto"))) {
                specific_rejection_reason = specific_rejection_reason + "*SHOP OWNER Photo Reason > " + Utils.getRejectionReason("businessOwnerPhoto") + "\n";
            }
            if (!TextUtils.isEmpty(Utils.getRejectionReason("aadhaar"))) {
                specific_rejection_reason = specific_rejection_reason + "*AADHAR Photo Reason > " + Utils.getRejectionReason("aadhaar") + "\n";
            }
            if (!TextUtils.isEmpty(Utils.getRejectionReason("voterId"))) {
                specific_rejection_reason = specific_rejection_reason + "*VOTER ID Photo Reason > " + Utils.getRejectionReason("voterId") + "\n";
            }
            if (!TextUtils.isEmpty(Utils.getRejectionReason("nregaJobCard"))) {
                specific_rejection_reason = specific_rejection_reason + "*NREGA JOB CARD Photo Reason > " + Utils.getRejectionReason("nregaJobCard") + "\n";
            }
            if (!TextUtils.isEmpty(Utils.getRejectionReason("drivingLicense"))) {
                specific_rejection_reason = specific_rejection_reason + "*DRIVING LICENCE Photo Reason > " + Utils.getRejectionReason("drivingLicense") + "\n";
            }
            if (!TextUtils.isEmpty(Utils.getRejectionReason("passport"))) {
                specific_rejection_reason = specific_rejection_reason + "*PASSPORT Photo Reason > " + Utils.getRejectionReason("passport") + "\n";
            }
            if (category.equalsIgnoreCase("transport")) {
                if (!TextUtils.isEmpty(Utils.getRejectionReason("Vehicle Number Plate Photo"))) {
                    specific_rejection_reason = specific_rejection_reason + "*VEHICLE NUMBER PLATE Photo Reason > " + Utils.getRejectionReason("Vehicle Number Plate Photo") + "\n";
                }
                if (!TextUtils.isEmpty(Utils.getRejectionReason("VehicleRCPhoto"))) {
                    specific_rejection_reason = specific_rejection_reason + "*RC Document Photo Reason > " + Utils.getRejectionReason("VehicleRCPhoto") + "\n";
                }
                if (!TextUtils.isEmpty(Utils.getRejectionReason("VehicleInsurancePhoto"))) {
                    specific_rejection_reason = specific_rejection_reason + "*INSURANCE Document Photo Reason > " + Utils.getRejectionReason("VehicleInsurancePhoto") + "\n";
                }
                if (!TextUtils.isEmpty(Utils.getRejectionReason("PollutionPhoto"))) {
                    specific_rejection_reason = specific_rejection_reason + "*POLLUTION Document Photo Reason > " + Utils.getRejectionReason("PollutionPhoto") + "\n";
                }
            } else {
                if (!TextUtils.isEmpty(Utils.getRejectionReason("Shop Front Photo"))) {
                    specific_rejection_reason = specific_rejection_reason + "*SHOP FRONT Photo Reason > " + Utils.getRejectionReason("Shop Front Photo") + "\n";
                }
            }
        } else if ("cash_point_sign_up".equalsIgnoreCase(getArguments().getString("user_type"))) {
            if (!TextUtils.isEmpty(Utils.getRejectionReason("Cash Point Merchandise"))) {
                specific_rejection_reason = "*CASH POINT Photo Reason > " + Utils.getRejectionReason("Cash Point Merchandise") + "\n";
            }
            if (category.equalsIgnoreCase("transport")) {
                if (!TextUtils.isEmpty(Utils.getRejectionReason("Vehicle Number Plate Photo"))) {
                    specific_rejection_reason = specific_rejection_reason + "*VEHICLE NUMBER PLATE Photo Reason > " + Utils.getRejectionReason("Vehicle Number Plate Photo") + "\n";
                }
            } else {
                if (!TextUtils.isEmpty(Utils.getRejectionReason("Shop Front Photo"))) {
                    specific_rejection_reason = specific_rejection_reason + "*SHOP FRONT Photo Reason > " + Utils.getRejectionReason("Shop Front Photo") + "\n";
                }
            }
        } else if ("reseller_merchant".equalsIgnoreCase(getArguments().getString("user_type"))) {
            if (!TextUtils.isEmpty(Utils.getRejectionReason("Reseller Merchandise Photo"))) {
                specific_rejection_reason = "* MERCHANDISE Photo Reason > " + Utils.getRejectionReason("Reseller Merchandise Photo") + "\n";
            }
            if (category.equalsIgnoreCase("transport")) {
                if (!TextUtils.isEmpty(Utils.getRejectionReason("Vehicle Number Plate Photo"))) {
                    specific_rejection_reason = specific_rejection_reason + "*VEHICLE NUMBER PLATE Photo Reason > " + Utils.getRejectionReason("Vehicle Number Plate Photo") + "\n";
                }
            } else {
                if (!TextUtils.isEmpty(Utils.getRejectionReason("Shop Front Photo"))) {
                    specific_rejection_reason = specific_rejection_reason + "*SHOP FRONT Photo Reason > " + Utils.getRejectionReason("Shop Front Photo") + "\n";
                }
            }
        } else if ("business_correspondent".equalsIgnoreCase(getArguments().getString("user_type"))) {
            if (!TextUtils.isEmpty(Utils.getRejectionReason("BCA Merchandise Photo"))) {
                specific_rejection_reason = "* MERCHANDISE Photo Reason > " + Utils.getRejectionReason("BCA Merchandise Photo") + "\n";
            }
            if (category.equalsIgnoreCase("transport")) {
                if (!TextUtils.isEmpty(Utils.getRejectionReason("Vehicle Number Plate Photo"))) {
                    specific_rejection_reason = specific_rejection_reason + "*VEHICLE NUMBER PLATE Photo Reason > " + Utils.getRejectionReason("Vehicle Number Plate Photo") + "\n";
                }
            } else {
                if (!TextUtils.isEmpty(Utils.getRejectionReason("Shop Front Photo"))) {
                    specific_rejection_reason = specific_rejection_reason + "*SHOP FRONT Photo Reason > " + Utils.getRejectionReason("Shop Front Photo") + "\n";
                }
            }
        } else if ("banking_merchant".equalsIgnoreCase(getArguments().getString("user_type"))) {
            if (!TextUtils.isEmpty(Utils.getRejectionReason("Banking Outlet Merchandise Photo"))) {
                specific_rejection_reason = "* MERCHANDISE Photo Reason > " + Utils.getRejectionReason("Banking Outlet Merchandise Photo") + "\n";
            }
            if (category.equalsIgnoreCase("transport")) {
                if (!TextUtils.isEmpty(Utils.getRejectionReason("Vehicle Number Plate Photo"))) {
                    specific_rejection_reason = specific_rejection_reason + "*VEHICLE NUMBER PLATE Photo Reason > " + Utils.getRejectionReason("Vehicle Number Plate Photo") + "\n";
                }
            } else {
                if (!TextUtils.isEmpty(Utils.getRejectionReason("Shop Front Photo"))) {
                    specific_rejection_reason = specific_rejection_reason + "*SHOP FRONT Photo Reason > " + Utils.getRejectionReason("Shop Front Photo") + "\n";
                }
            }
        }

        // The text is shown only when at least one reason was found; setError also copies it into
        // rejectionReason for the host.
        if (!TextUtils.isEmpty(specific_rejection_reason)) {
            setError(specific_rejection_reason);
        }
    }

    /**
     * true shows the loading text for the lead fetch and false the please-wait text; both use
     * mProgressDialog, so dismissProgressDialog closes either.
     */
    private void showProgressDialog(boolean isGetMerchantData) {
        if (isGetMerchantData)
            mProgressDialog = ProgressDialog.show(getContext(), null, getString(R.string.loading_data), true, false);
        else
            mProgressDialog = ProgressDialog.show(getContext(), null, getString(R.string.please_wait), true, false);
    }

    private void showImageStatusProgressDialog(String message) {
        // Uses mProgressDialog with the image-status string resource, so the image status reply's
        // dismissProgressDialog closes it.
        mProgressDialog = ProgressDialog.show(getContext(), null, getString(R.string.getting_image_status), true, false);
    }

    /**
     * Sends the current form to the host's storeMerchantBasicData. Each user_type branch reads
     * only its own dropdown, because the others are null, and passes "" for the rest. The DOB, the
     * minimum-KYC flag and the level-2 type go along only for p2p_100k with minimum KYC.
     */
    public void saveBasicDataToBean() {

        if (getActivity().getClass().getSimpleName().equalsIgnoreCase("OnBoardMerchantActivity")) {
            if ("banking_merchant".equalsIgnoreCase(getArguments().getString("user_type")))
                ((OnBoardMerchantActivity) getActivity()).storeMerchantBasicData(mEtMobile_no.getText().toString(), mNameOfShopOwner.getText().toString(), mEnityType.getText().toString(),
                        "", mPanNumber.getText().toString(), mNameOfShop.getText().toString(),
                        false, rejectionReason, mEducationSpinner.getSelectedName(),"","",selectedCategory(),selectedSubCategory(),"",false,"");
            else if ("reseller_merchant".equalsIgnoreCase(getArguments().getString("user_type")))
                ((OnBoardMerchantActivity) getActivity()).storeMerchantBasicData(mEtMobile_no.getText().toString(), mNameOfShopOwner.getText().toString(), mEnityType.getText().toString(),
                        "", mPanNumber.getText().toString(), mNameOfShop.getText().toString(),
                        false, rejectionReason, "",mResellerTierSpinner.getSelectedName(),"", selectedCategory(),selectedSubCategory(),"",false,"");
            else if ("business_correspondent".equalsIgnoreCase(getArguments().getString("user_type")))
                ((OnBoardMerchantActivity) getActivity()).storeMerchantBasicData(mEtMobile_no.getText().toString(), mNameOfShopOwner.getText().toString(), mEnityType.getText().toString(),
                        "", mPanNumber.getText().toString(), mNameOfShop.getText().toString(),
                        false, rejectionReason, "", "",mBcaTypeSpinner.getSelectedName(), selectedCategory(),selectedSubCategory(),"",false,"");
            else if ("p2p_100k".equalsIgnoreCase(getArguments().getString("user_type")) && isMinKyc) {
                ((OnBoardMerchantActivity) getActivity()).storeMerchantBasicData(mEtMobile_no.getText().toString(), mNameOfShopOwner.getText().toString(), mEnityType.getText().toString(),
                        "", mPanNumber.getText().toString(), mNameOfShop.getText().toString(),
                        false, rejectionReason, "", "","", selectedCategory(),selectedSubCategory(),mEdtOwnerDOB.getText().toString(),isMinKyc, solutionTypeLevel2);
            } else {
                ((OnBoardMerchantActivity) getActivity()).storeMerchantBasicData(mEtMobile_no.getText().toString(), mNameOfShopOwner.getText().toString(), mEnityType.getText().toString(),
                        "", mPanNumber.getText().toString(), mNameOfShop.getText().toString(),
                        false, rejectionReason, "","","", selectedCategory(),selectedSubCategory(),"",false,"");
            }
        } else if (getActivity().getClass().getSimpleName().equalsIgnoreCase("StartNewActivity")) {
            if ("banking_merchant".equalsIgnoreCase(getArguments().getString("user_type")))
                ((StartNewActivity) getActivity()).storeMerchantBasicData(mEtMobile_no.getText().toString(), mNameOfShopOwner.getText().toString(), mEnityType.getText().toString(),
                        "", mPanNumber.getText().toString(), mNameOfShop.getText().toString(),
                        false, rejectionReason, mEducationSpinner.getSelectedName(),"", "",selectedCategory(),selectedSubCategory(),"",false,"");
            else if ("reseller_merchant".equalsIgnoreCase(getArguments().getString("user_type")))
                ((StartNewActivity) getActivity()).storeMerchantBasicData(mEtMobile_no.getText().toString(), mNameOfShopOwner.getText().toString(), mEnityType.getText().toString(),
                        "", mPanNumber.getText().toString(), mNameOfShop.getText().toString(),
                        false, rejectionReason, "", mResellerTierSpinner.getSelectedName(), "",selectedCategory(),selectedSubCategory(),"",false,"");
            else if ("business_correspondent".equalsIgnoreCase(getArguments().getString("user_type")))
                ((StartNewActivity) getActivity()).storeMerchantBasicData(mEtMobile_no.getText().toString(), mNameOfShopOwner.getText().toString(), mEnityType.getText().toString(),
                        "", mPanNumber.getText().toString(), mNameOfShop.getText().toString(),
                        false, rejectionReason, "", "", mBcaTypeSpinner.getSelectedName(),selectedCategory(),selectedSubCategory(),"",false,"");
            else if ("p2p_100k".equalsIgnoreCase(getArguments().getString("user_type")) && isMinKyc) {
                ((StartNewActivity) getActivity()).storeMerchantBasicData(mEtMobile_no.getText().toString(), mNameOfShopOwner.getText().toString(), mEnityType.getText().toString(),
                        "", mPanNumber.getText().toString(), mNameOfShop.getText().toString(),
                        false, rejectionReason, "", "","", selectedCategory(),selectedSubCategory(), mEdtOwnerDOB.getText().toString(),isMinKyc, solutionTypeLevel2);
            } else
                ((StartNewActivity) getActivity()).storeMerchantBasicData(mEtMobile_no.getText().toString(), mNameOfShopOwner.getText().toString(), mEnityType.getText().toString(),
                        "", mPanNumber.getText().toString(), mNameOfShop.getText().toString(),
                        false, rejectionReason, "", "","", selectedCategory(),selectedSubCategory(),"",false,"");
        }
    }

    public String sendMerchantBasicData() {

        // Builds the basic-details JSON for the next fragments; entityType comes from a string
        // resource, not from the entity field.
        JSONObject merchantBasicDetailsValues = null;
        try {

            merchantBasicDetailsValues = new JSONObject();


            merchantBasicDetailsValues.put("mobileNumberOfCustomer", mEtMobile_no.getText().toString().trim());
            merchantBasicDetailsValues.put("nameOfCustomer", mNameOfShopOwner.getText().toString().trim());
            merchantBasicDetailsValues.put("entityType", getString(R.string.individual1));
            merchantBasicDetailsValues.put("panNumber", mPanNumber.getText().toString());

            // Transport leads leave nameOfBusiness out, matching the hidden shop name field.
            if(!selectedCategory().equalsIgnoreCase("transport")){
                merchantBasicDetailsValues.put("nameOfBusiness", mNameOfShop.getText().toString());
            }
            if ("banking_merchant".equalsIgnoreCase(getArguments().getString("user_type"))) {
                merchantBasicDetailsValues.put("educationalQualification", mEducationSpinner.getSelectedName());
                // Banking leads always send "Tier1" as tierType, whatever the outlet value loaded
                // earlier.
                merchantBasicDetailsValues.put("tierType", "Tier1");
            }
            if ("reseller_merchant".equalsIgnoreCase(getArguments().getString("user_type"))) {

                merchantBasicDetailsValues.put("tierType", mResellerTierSpinner.getSelectedName());
            }
            if ("business_correspondent".equalsIgnoreCase(getArguments().getString("user_type"))) {
                merchantBasicDetailsValues.put("bcaMerchantType", mBcaTypeSpinner.getSelectedName());
            }
            if ("p2p_100k".equalsIgnoreCase(getArguments().getString("user_type"))) {
                if (isMinKyc)
                    merchantBasicDetailsValues.put("ownerDob", mEdtOwnerDOB.getText().toString());
            }


        } catch (JSONException e) {
            Log.e("Exception", "JSON Parsing exception", e);
        }
        // The object is created before any put call, so it is non-null here even when a put
        // throws.
        assert merchantBasicDetailsValues != null;
        return merchantBasicDetailsValues.toString();
    }

    /**
     * Copies the lead's addresses that have a non-null address value. The result is null, not an
     * empty list, when the lead has none, and an exception is logged while keeping what was copied
     * so far.
     */
    private ArrayList<MerchantModel.Addresses> getAddressList() {
        ArrayList<MerchantModel.Addresses> addressesList = null;

        try {
            if (null != merchantModel.getAddresses() && !merchantModel.getAddresses().isEmpty()) {
                addressesList = new ArrayList<>();
                for (MerchantModel.Addresses address : merchantModel.getAddresses()) {
                    if (null != address && null != address.getAddress())
                        addressesList.add(address);
                }
            }
        } catch (Exception e) {
            Log.e("exption in getAddressList", e.toString());
        }

        return addressesList;
    }


    /**
     * Each field is unlocked or locked by its key in Utils' editable list: "name" controls the
     * shop name, and "businessOwnerName" the owner. Locked text fields are disabled and drawn
     * light gray. Dropdown checks sit behind user_type because those widgets exist only then.
     */
    public void enableEditableFields() {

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


        if ("banking_merchant".equalsIgnoreCase(getArguments().getString("user_type"))) {
            if (Utils.isFieldEditable("educationalQualification")) {
                mEducationSpinner.getSpinner().setClickable(true);
                mEducationSpinner.getSpinner().setEnabled(true);
            } else {
                mEducationSpinner.getSpinner().setClickable(false);
                mEducationSpinner.getSpinner().setEnabled(false);
            }
        }
        if ("business_correspondent".equalsIgnoreCase(getArguments().getString("user_type"))) {
            if (Utils.isFieldEditable("bcaMerchantType")) {
                mBcaTypeSpinner.getSpinner().setClickable(true);
                mBcaTypeSpinner.getSpinner().setEnabled(true);
            } else {
                mBcaTypeSpinner.getSpinner().setClickable(false);
                mBcaTypeSpinner.getSpinner().setEnabled(false);
            }
        }
        if ("reseller_merchant".equalsIgnoreCase(getArguments().getString("user_type"))) {
            if (Utils.isFieldEditable("tierType")) {
                mResellerTierSpinner.getSpinner().setClickable(true);
                mResellerTierSpinner.getSpinner().setEnabled(true);
            } else {
                mResellerTierSpinner.getSpinner().setClickable(false);
                mResellerTierSpinner.getSpinner().setEnabled(false);
            }
        }
        // The DOB lock applies only to minimum-KYC p2p_100k leads; for others the field keeps its
        // state.
        if ("p2p_100k".equalsIgnoreCase(getArguments().getString("user_type"))) {
            if (isMinKyc) {
                if (Utils.isFieldEditable("ownerDob")) {
                    mEdtOwnerDOB.setClickable(true);
                    mEdtOwnerDOB.setEnabled(true);
                    mEdtOwnerDOB.setTextColor(Color.BLACK);
                } else {
                    mEdtOwnerDOB.setClickable(false);
                    mEdtOwnerDOB.setEnabled(false);
                    mEdtOwnerDOB.setTextColor(Color.LTGRAY);
                }
            }

        }
    }

    /**
     * Saves the form to the host and sends analytics events. It then replaces this fragment in
     * frame_root_container, adding to the back stack. commitAllowingStateLoss lets the swap go
     * ahead even when the reply arrives after state was saved.
     */
    public void openNextForm() {

        saveBasicDataToBean();

        if ("reseller_merchant".equalsIgnoreCase(getArguments().getString("user_type"))) {
            tierEventParams.put("reseller_tier_chosen", mResellerTierSpinner.getSelectedName());
            Utils.sendCustomEventWithMap("reseller_basic_details_tier_chosen", tierEventParams, getActivity());
            Utils.sendCustomEventWithMap("reseller_basic_details_next_clicked", eventParams, getActivity());

        } else if ("p2p_merchant".equalsIgnoreCase(getArguments().getString("user_type"))) {
            Utils.sendCustomEventWithMap("merchant_basic_details_next_clicked", eventParams, getActivity());
        } else if ("p2p_100k".equalsIgnoreCase(getArguments().getString("user_type"))) {
            Utils.sendCustomEventWithMap("p2p_100k_basic_details_next_clicked", eventParams, getActivity());

        } else if ("business_correspondent".equalsIgnoreCase(getArguments().getString("user_type"))) {
            Utils.sendCustomEventWithMap("bca_basic_details_next_clicked", eventParams, getActivity());
        } else if ("banking_merchant".equalsIgnoreCase(getArguments().getString("user_type"))) {

            educationEventParams.put("banking_outlet_education_qualification", mEducationSpinner.getSelectedName());
            Utils.sendCustomEventWithMap("banking_outlet_basic_details_banking_outlet_chosen", tierEventParams, getActivity());

            Utils.sendCustomEventWithMap("banking_outlet_banking_outlet_education_qualilification_chosen", educationEventParams, getActivity());
            Utils.sendCustomEventWithMap("banking_outlet_basic_details_next_clicked", eventParams, getActivity());

        }

        // A lead with addresses opens the address selection screen; otherwise the address detail
        // screen opens with an empty starting selection (-1).
        if (null != merchantModel.getAddresses() && merchantModel.getAddresses().size() > 0) {


            MerchantAddressSelectionFragment addressSelectionFragment = MerchantAddressSelectionFragment.newInstance(
                    getArguments().getString("user_type"),
                    selectedCategory(),
                    selectedSubCategory(),
                    getArguments().getString("user_mobile"),
                    getArguments().getString("called_from"),
                    rb_onboard.getSelectedValue(),
                    false,
                    getArguments().getString("merchant_id"),
                    sendMerchantBasicData(),
                    merchantModel,
                    new HashMap(mImageStatusMap),
                    getAddressList());

            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.replace(R.id.frame_root_container, addressSelectionFragment).commitAllowingStateLoss();

        } else {

            AddressDetailMerchantFragment addressDetailFragment = AddressDetailMerchantFragment.newInstance(
                    getArguments().getString("user_type"),
                    selectedCategory(),
                    selectedSubCategory(),
                    getArguments().getString("user_mobile"),
                    getArguments().getString("called_from"),
                    rb_onboard.getSelectedValue(),
                    false,
                    getArguments().getString("merchant_id"),
                    sendMerchantBasicData(),
                    merchantModel,
                    new HashMap(mImageStatusMap),
                    true,
                    getAddressList(),
                    -1, false);

            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.replace(R.id.frame_root_container, addressDetailFragment).commitAllowingStateLoss();
        }
    }

    /**
     * Requests categories with the mapped solution name and entity "INDIVIDUAL"; the CategoryModel
     * branch fills the spinner. Without network only an alert is shown.
     */
    private void getCategory() {
        if (Utils.isNetworkAvailable(getActivity())) {
            JSONObject requestObject = new JSONObject();
            try {
                requestObject.put("solutionName", convertSolutionOEtoUAD(getArguments().getString("user_type")));
                Log.e("solutionName,", getArguments().getString("user_type"));
                requestObject.put("entityType", "INDIVIDUAL");
            } catch (JSONException e) {
                Log.e("Exception", "Json parsing exception", e);
            }
            showDialogForCategory();
            GoldenGateVolley.getRequestQueue(getContext()).add(RequestCreator.getInstance().CategoryData(getContext(), requestObject.toString()));

        } else {
            CustomDialog.showAlert(getContext(), getString(R.string.error), getString(R.string.network_error));
        }
    }

    /**
     * Requests subcategories for the given category id with the same solution name and entity; the
     * SubCategoryModel branch fills the spinner.
     */
    private void getSubCategory(String categoryId) {
        if (Utils.isNetworkAvailable(getActivity())) {
            JSONObject requestObject = new JSONObject();
            try {
                requestObject.put("solutionName", convertSolutionOEtoUAD(getArguments().getString("user_type")));
                requestObject.put("entityType", "INDIVIDUAL");
                requestObject.put("categoryId", categoryId);
            } catch (JSONException e) {
                Log.e("Exception", "Json parsing exception", e);
            }
            showDialogForSubCategory();

            GoldenGateVolley.getRequestQueue(getContext()).add(RequestCreator.getInstance().SubCategoryData(getContext(), requestObject.toString()));

        } else {
            CustomDialog.showAlert(getContext(), getString(R.string.error), getString(R.string.network_error));
        }
    }

    /**
     * Spinner items keep the server order, so positions line up with categoryList. A known
     * category is selected by exact name. The selected id is read back, and isCall requests its
     * subcategories once. Any exception closes all three related dialogs.
     */
    private void setCategory(Activity activity, ArrayList<CategoryModel.Category> model) {

        try {
            mSpinnerCategory.setVisibility(View.VISIBLE);
            ArrayList<String> spinnerArray = new ArrayList<>();
            for (int i = 0; i < model.size(); i++) {
                spinnerArray.add(model.get(i).getName());
            }
            ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(),
                    R.layout.simple_spinner_textview_item, spinnerArray);
            adapter.setDropDownViewResource(android.R.layout.select_dialog_singlechoice);
            mSpinnerCategory.setPadding(0, 0, 0, 0);
            mSpinnerCategory.setAdapter(adapter);

            if (!TextUtils.isEmpty(category)) {
                mSpinnerCategory.setSelection(getSelectedPosition(category, mSpinnerCategory));
                subCategoryLayout.setVisibility(View.VISIBLE);
            }
            dismissProgressDialogForCategory();

            String catId = model.get(mSpinnerCategory.getSelectedItemPosition()).getId();
            if(isCall){
                getSubCategory(catId);
                isCall = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            dismissProgressDialog();
            dismissProgressDialogForCategory();
            dismissProgressDialogForSubCategory();
        }
    }

    /**
     * Fills the subcategory spinner in server order and selects the known subcategory by exact
     * name; any exception closes all three related dialogs.
     */
    private void setSubCategory(Activity activity, ArrayList<SubCategoryModel.SubCategory> model) {
        try {
            subCategoryLayout.setVisibility(View.VISIBLE);
            ArrayList<String> spinnerArray = new ArrayList<>();
            for (int i = 0; i < model.size(); i++) {
                spinnerArray.add(model.get(i).getName());
            }
            ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(),
                    R.layout.simple_spinner_textview_item, spinnerArray);
            adapter.setDropDownViewResource(android.R.layout.select_dialog_singlechoice);
            mSpinnerSubCategory.setPadding(0, 0, 0, 0);
            mSpinnerSubCategory.setAdapter(adapter);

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

    private ProgressDialog mProgressDialogCategory;

    /**
     * The old category dialog is closed first, so repeated fetches leave at most one on screen.
     */
    private void showDialogForCategory() {
        dismissProgressDialogForCategory();
        mProgressDialogCategory = ProgressDialog.show(getContext(), null, getString(R.string.loading_data), true, false);
    }

    private void dismissProgressDialogForCategory() {
        if (mProgressDialogCategory != null && mProgressDialogCategory.isShowing()) mProgressDialogCategory.dismiss();
    }

    private ProgressDialog mProgressDialogSubCategory;

    private void showDialogForSubCategory() {
        mProgressDialogSubCategory = ProgressDialog.show(getContext(), null, getString(R.string.loading_data), true, false);
    }

    private void dismissProgressDialogForSubCategory() {
        if (mProgressDialogSubCategory != null && mProgressDialogSubCategory.isShowing()) mProgressDialogSubCategory.dismiss();
    }

    /**
     * ArrayAdapter.getPosition returns the index of the first equal item, or -1 when none matches,
     * and a null spinner gives 0. The match is case-sensitive: with items "Food" and "Transport",
     * "Transport" gives 1 and "transport" gives -1.
     */
    public int getSelectedPosition(String catId, Spinner spinner) {
        int position = 0;
        if (spinner != null) {
            ArrayAdapter myAdap = (ArrayAdapter) spinner.getAdapter();
            position = myAdap.getPosition(catId);
        }
        return position;
    }

    /**
     * Maps user_type to the solution name sent in category requests. banking_merchant maps to the
     * same value as p2p_merchant, and any unlisted type, such as cash_point_sign_up, gives "".
     */
    private String convertSolutionOEtoUAD(String solution) {
        String hashKey = "";
        if (solution.equalsIgnoreCase("p2p_merchant")) {
            hashKey = "P2P";
        } else if (solution.equalsIgnoreCase("reseller_merchant")) {
            hashKey = "Reseller";
        } else if (solution.equalsIgnoreCase("business_correspondent")) {
            hashKey = "BCA";
        } else if (solution.equalsIgnoreCase("p2p_100k")) {
            hashKey = "100K";
        } else if (solution.equalsIgnoreCase("banking_merchant")) {
            hashKey = "P2P";
        }
        return hashKey;
    }

    /**
     * Returns the shown category text, or "" when the spinner is missing, empty or shows blank
     * text; every transport check compares this value ignoring case.
     */
    public String selectedCategory() {
        if (mSpinnerCategory != null && mSpinnerCategory.getSelectedItem() != null && !TextUtils.isEmpty(mSpinnerCategory.getSelectedItem().toString())) {
            return mSpinnerCategory.getSelectedItem().toString();
        }
        return "";
    }

    public String selectedSubCategory() {
        if (mSpinnerSubCategory != null && mSpinnerSubCategory.getSelectedItem() != null && !TextUtils.isEmpty(mSpinnerSubCategory.getSelectedItem().toString())) {
            return mSpinnerSubCategory.getSelectedItem().toString();
        }
        return "";
    }

    @Override
    public void onDateSet(int requestCode, int yearCondition, int monthCondition, int dayCondition, String strError, int year, int month, int day) {
        // The picker reports a 0-based month, so it is incremented before any date is built.
        month++;
        // Only the first non-zero condition applies. A negative one refuses dates after today
        // shifted by that amount; with -18 years, a birth date 17 years back is refused with
        // strError. A positive one refuses dates before the shifted day.
        if (yearCondition != 0) {
            Calendar cal = Calendar.getInstance();
            cal.add(Calendar.YEAR, yearCondition);
            Date newDate = cal.getTime();
            try {
                String start = day + "/" + month + "/" + year;
                Date startDate = new SimpleDateFormat("dd/MM/yyyy").parse(start);
                if (yearCondition < 0) {
                    if (startDate.compareTo(newDate) > 0) {
                        Toast.makeText(getActivity(), strError, Toast.LENGTH_LONG).show();
                        return;
                    }
                } else if (yearCondition > 0) {
                    if (startDate.compareTo(newDate) < 0) {
                        Toast.makeText(getActivity(), strError, Toast.LENGTH_LONG).show();
                        return;
                    }
                }
            } catch (ParseException e) {
                Log.e("Exception", "JSON Parsing exception", e);
            }
        } else if (monthCondition != 0) {
            Calendar cal = Calendar.getInstance();
            cal.add(Calendar.MONTH, monthCondition);
            Date newDate = cal.getTime();
            try {
                String start = day + "/" + month + "/" + year;
                Date startDate = new SimpleDateFormat("dd/MM/yyyy").parse(start);
                if (monthCondition < 0) {
                    if (startDate.compareTo(newDate) > 0) {
                        Toast.makeText(getActivity(), strError, Toast.LENGTH_LONG).show();
                        return;
                    }
                } else if (monthCondition > 0) {
                    if (startDate.compareTo(newDate) < 0) {
                        Toast.makeText(getActivity(), strError, Toast.LENGTH_LONG).show();
                        return;
                    }
                }
            } catch (ParseException e) {
                Log.e("Exception", "JSON Parsing exception", e);
            }
        } else if (dayCondition != 0) {
            Calendar cal = Calendar.getInstance();
            cal.add(Calendar.DATE, dayCondition);
            Date newDate = cal.getTime();
            try {
                String start = day + "/" + month + "/" + year;
                Date startDate = new SimpleDateFormat("dd/MM/yyyy").parse(start);
                if (dayCondition < 0) {
                    if (startDate.compareTo(newDate) > 0) {
                        Toast.makeText(getActivity(), strError, Toast.LENGTH_LONG).show();
                        return;
                    }
                } else if (dayCondition > 0) {
                    if (startDate.compareTo(newDate) < 0) {
                        Toast.makeText(getActivity(), strError, Toast.LENGTH_LONG).show();
                        return;
                    }
                }
            } catch (ParseException e) {
                Log.e("Exception", "JSON Parsing exception", e);
            }
        }

        // Pads day and month to two digits, then refuses any date after now. Accepted dates are
        // stored as year-month-day: day 5 with picker month index 2 becomes "-03-05" at the end.
        String setDay = day + "", setMonth = month + "";
        if (month < 10) setMonth = "0" + month;
        if (day < 10) setDay = "0" + day;
        String date = setDay + "/" + setMonth + "/" + year;


        try {
            Date userDate = new SimpleDateFormat("dd/MM/yyyy").parse(date);
            Date systemDate = Calendar.getInstance().getTime();

            if (userDate.compareTo(systemDate) > 0) {
                Toast.makeText(getActivity(), getResources().getString(R.string.date_exceed_error), Toast.LENGTH_LONG).show();
            } else {
                mEdtOwnerDOB.setText(year + "-" + setMonth + "-" + setDay);
            }
        } catch (ParseException e) {
            Log.e("Exception", "JSON Parsing exception", e);
        }
    }
}

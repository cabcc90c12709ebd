package com.paytm.goldengate.onBoardMerchant.fragments;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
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
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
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

import com.paytm.goldengate.R;
import com.paytm.goldengate.dynamicFormGenerator.widgets.DynamicSpinnerLayout;
import com.paytm.goldengate.main.activities.NavigationMainActivity;
import com.paytm.goldengate.main.activities.StartNewActivity;
import com.paytm.goldengate.main.fragments.BaseFragment;
import com.paytm.goldengate.main.interfaces.ISwipeRefreshInterface;
import com.paytm.goldengate.network.GoldenGateVolley;
import com.paytm.goldengate.network.IDataModel;
import com.paytm.goldengate.network.RequestCreator;
import com.paytm.goldengate.network.models.AutoDropDownModel;
import com.paytm.goldengate.network.models.FetchAadharDetailsModel;
import com.paytm.goldengate.network.models.LanguagePrefDropDownModel;
import com.paytm.goldengate.network.models.MerchantModel;
import com.paytm.goldengate.network.models.TaxiDropDownModel;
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
 * Serves as the click listener for the Next button (onClick ignores other view ids) and as an
 * ISwipeRefreshInterface whose swipeRefresh reloads nothing and only shows a generic error. Nearly
 * every decision compares the argument strings user_type, category, subCategory and
 * solutionTypeLevel2 case-insensitively against fixed literals, so a value matching none of them
 * falls through to the default branches.
 */
public class AdditionalAddressDetailsFragment extends BaseFragment implements View.OnClickListener, ISwipeRefreshInterface {

    public static final int REQUEST_CHECK_SETTINGS = 100;
    /**
     * Text inputs bound in initUI. They are null until initUI has run, so the prefill, validation
     * and save methods may only be reached after it. Fields hidden for a user type are still
     * bound, so reading them returns their current text, empty unless prefill filled it.
     */
    private EditText mAlternateNo, mEtEmail, mViechleNo,mEtNameOfOwner, mEtMobileNoOfOwner, mGsTin, mEtResellerServicePortal;
    /**
     * Set once the user has been sent to the system app-settings page after a permission refusal.
     * onResume then closes this flow and clears the flag, so coming back from settings lands on
     * the main navigation screen instead of an unbuilt form.
     */
    private boolean isComeFromSettingPage = false;
    /**
     * Bean owned by the host activity, fetched only when the host's simple class name is
     * OnBoardMerchantActivity or StartNewActivity. It stays null under any other host, and
     * setValuesForMobile and setValuesFromBean then fall back to the merchant model or the address
     * list.
     */
    private CreateMerchantPopulateData mMerchantBasicBeanData = null;
    /**
     * Default EventBus instance, stored in onActivityCreated. It is null until then, which is why
     * onStart, onDestroy and every navigation path check it before registering or unregistering.
     */
    private EventBus mEventBus;
    private Button mBtnNext;
    /**
     * Spinners created at run time. initUI creates mLangSpinner on every path, mSpinnerTaxi only
     * for transport/taxi, mSpinnerAuto only for transport/auto, mSpinnerTypeOfOwner only for
     * transport, and mSpinnerResellerService only for reseller and individual_reseller. The others
     * stay null, so new code that touches one of them must repeat the condition that created it.
     */
    private DynamicSpinnerLayout mLangSpinner, mSpinnerTaxi,  mSpinnerTypeOfOwner, mSpinnerAuto, mSpinnerResellerService;
    /**
     * Saved opening and closing times taken from the bean or the selected address during prefill.
     * They only feed getSelectedPosition to pick the spinner row; submission reads the spinners'
     * current items instead.
     */
    private String mOpeningTime, mClosingTime;
    private LinearLayout mOpeningTimeLayout, mClosingTimeLayout;
    /**
     * Plain Spinners with no built-in error text, which is why their errors go to the TextViews
     * below. The set...DropdownValues methods give them adapters; a spinner whose method was not
     * called has no adapter and no selected item.
     */
    private Spinner mSpinnerOpeningTime, mSpinnerClosingTime, mSpinnerFuelType;
    private LinearLayout ll, mResellerSpinnerLayout;
    private LinearLayout mLangSpinnerLayout, mSpinnerTaxiLayout, mSpinnerAutoLayout,
             mSpinnerFuelTypeLayout, mSpinnerTypeOfOwnerLayout;
    /**
     * Wrappers that carry each text field's hint and error. checkFormValidation sets the errors,
     * and the TextWatchers at the end of the class clear them as soon as the user types.
     */
    private TextInputLayout mAlternateNoLayout, mViechleNoLayout, mEmailLayout, mGsTinLayout, mNameOfOwnerLayout, mMobileNoOfOwnerLayout, mResellerServicePortalLayout;
    /**
     * Merchant record from the arguments. It supplies locked-in values for the non-Fixed prefill,
     * the KYC name for p2p_100k and the reseller lock checks, and it is forwarded unchanged to
     * whichever fragment comes next.
     */
    private MerchantModel merchantModel = null;

    /**
     * Error labels for the opening-time, closing-time and fuel spinners. checkFormValidation fills
     * them, and the item-selected listeners in initUI empty them once a row other than 0 is
     * picked.
     */
    TextView fuelTypeErrorText, openingTimeErrorText, closingTimeErrorText;
    /**
     * One progress dialog reference shared by the language request, the Aadhar fetch and the
     * lifecycle callbacks that dismiss it. Showing a new dialog overwrites the reference, so only
     * the newest dialog can be dismissed through it.
     */
    private ProgressDialog mProgressDialog;
    /**
     * Replaced by the hash_map argument in onActivityCreated. Every navigation passes new
     * HashMap<>(hashMap), so the next fragment gets its own shallow copy; this requires the
     * argument to be present, since copying a null map throws NullPointerException.
     */
    private Map<String, String> hashMap = new HashMap<>();
    /**
     * Stored addresses from the arguments, indexed by addressPosition. Prefill and locking check
     * only that the list is non-null and non-empty before calling get(addressPosition), so the
     * position must be a valid index whenever those reads are reached.
     */
    private ArrayList<MerchantModel.Addresses> addresses = new ArrayList<>();
    /**
     * Saved choices for the dropdowns whose item lists come from the server later; the render
     * methods read them when the response arrives and select the matching row. mFuel only records
     * the fuel choice, because the fuel spinner's items are local and the row is selected at once.
     */
    private String mLang, mFuel, mAuto, mTaxi;
    /**
     * Index into addresses, read from the position argument (0 when it is absent). -1 means there
     * is no stored address to show: it skips setValues and the per-address locking in
     * enableEditableFields.
     */
    int addressPosition = 0;
    /**
     * Name resolved for p2p_100k before leaving this screen, from the penny-drop KYC name or the
     * Aadhar response. It is also written into the shared bean with setmPersonName.
     */
    private String personName = "";
    /**
     * Analytics parameter maps kept as fields, so each Next click puts its keys again and replaces
     * the values from the previous click. nextClickedEventParams receives no entries in this class
     * and is sent as it stands.
     */
    Map<String, Object> nextClickedEventParams = new HashMap<>();
    Map<String, Object> languageEventParams = new HashMap<>();
    Map<String, Object> openingTimeEventParams = new HashMap<>();
    Map<String, Object> closingTimeEventParams = new HashMap<>();

    /**
     * Packs every parameter into the fragment's Bundle under fixed keys that the rest of the class
     * reads back through getArguments(). This overload stores no solutionTypeLevel2 or entityType,
     * so every "Fixed" and "Mobile" comparison made against them is false and those checks take
     * their other side.
     */
    public static AdditionalAddressDetailsFragment newInstance(String userType, String category, String subcategory, String userMobile, String calledfrom,
                                                               String onboardType, boolean isFromEditMerchant, String merchantId, String jsonString, MerchantModel merchantModel,
                                                               int position, HashMap hasMap, boolean isFromAddNewAddress, ArrayList<MerchantModel.Addresses> addresses, boolean isFromEdit) {
        AdditionalAddressDetailsFragment additionalAddressDetailsFragment = new AdditionalAddressDetailsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("user_type", userType);
        bundle.putString("category", category);
        bundle.putString("subCategory", subcategory);
        bundle.putString("user_mobile", userMobile);
        bundle.putString("called_from", calledfrom);
        bundle.putString("onBoardType", onboardType);
        // The edit flag goes under is_direct_call, not under a key matching the parameter name.
        // This class does not read that key and passes false in its place to the next fragments.
        bundle.putBoolean("is_direct_call", isFromEditMerchant);
        bundle.putString("merchant_id", merchantId);
        bundle.putString("jsonString", jsonString);
        // The model, the map and the address list travel as Serializable values. onActivityCreated
        // casts them back without checking their types.
        bundle.putSerializable("merchant_model", merchantModel);
        // Read back as addressPosition. It is also forwarded unchanged to the next fragment, so -1
        // travels on as well.
        bundle.putInt("position", position);
        // The raw HashMap is stored as is. onActivityCreated casts it to HashMap<String,String>,
        // so entries of other types would only fail later, where they are used as strings.
        bundle.putSerializable("hash_map",hasMap);
        bundle.putBoolean("isFromAddNewAddress",isFromAddNewAddress);
        bundle.putSerializable("address",addresses);
        // Together with isFromAddNewAddress, this flag makes enableEditableFields unlock every
        // field, and it makes setValuesFromBean skip the stored address only for the add-new case.
        bundle.putBoolean("isFromEditAddress",isFromEdit);
        additionalAddressDetailsFragment.setArguments(bundle);
        return additionalAddressDetailsFragment;
    }

    /**
     * Same keys as the other overload plus two more. The solutionTypeLevel2 value drives the
     * Fixed/Mobile branches for business_correspondent, reseller and individual_reseller.
     */
    public static AdditionalAddressDetailsFragment newInstance(String userType, String category, String subcategory, String userMobile, String calledfrom,
                                                               String onboardType, boolean isFromEditMerchant, String merchantId, String jsonString, MerchantModel merchantModel,
                                                               int position, HashMap hasMap, boolean isFromAddNewAddress, ArrayList<MerchantModel.Addresses> addresses, boolean isFromEdit,
                                                               String solutionType,String entityType) {
        AdditionalAddressDetailsFragment additionalAddressDetailsFragment = new AdditionalAddressDetailsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("user_type", userType);
        bundle.putString("category", category);
        bundle.putString("subCategory", subcategory);
        bundle.putString("user_mobile", userMobile);
        bundle.putString("called_from", calledfrom);
        bundle.putString("onBoardType", onboardType);
        bundle.putBoolean("is_direct_call", isFromEditMerchant);
        bundle.putString("merchant_id", merchantId);
        bundle.putString("jsonString", jsonString);
        bundle.putSerializable("merchant_model", merchantModel);
        bundle.putInt("position", position);
        bundle.putSerializable("hash_map",hasMap);
        bundle.putBoolean("isFromAddNewAddress",isFromAddNewAddress);
        bundle.putSerializable("address",addresses);
        bundle.putBoolean("isFromEditAddress",isFromEdit);
        // Compared with "Fixed" or "Mobile" ignoring case throughout the class. Any other value,
        // including null, behaves like neither.
        bundle.putString("solutionTypeLevel2", solutionType);
        // entityType is not read here; it is only forwarded to AdditionalQuestionDetailsFragment
        // and MerchantSelfDeclarationFragment.
        bundle.putString("entityType", entityType);
        additionalAddressDetailsFragment.setArguments(bundle);
        return additionalAddressDetailsFragment;
    }

    /**
     * Only inflates the layout. Views are looked up later in initUI, which may wait for the
     * permission result, so they stay unbound until then.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_addtional_address_details_fragment, container, false);
    }

    /**
     * Wiring happens here rather than in onCreateView because it needs the host activity to fetch
     * the shared bean. The order is: read the bean and arguments, push the analytics tag, then
     * build the UI either directly or after permissions.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Stored here but registered only in onStart, which runs after this callback, so events
        // are not received before the fragment is started.
        mEventBus = EventBus.getDefault();

        // Matches the host by simple class name, not instanceof. A subclass of either activity has
        // a different simple name and leaves the bean null.
        if (getActivity().getClass().getSimpleName().equalsIgnoreCase("OnBoardMerchantActivity")) {
            mMerchantBasicBeanData = ((OnBoardMerchantActivity) getActivity()).getMerchantBeanData();
        } else if (getActivity().getClass().getSimpleName().equalsIgnoreCase("StartNewActivity")) {
            mMerchantBasicBeanData = ((StartNewActivity) getActivity()).getMerchantBeanData();
        }
        // These reads run before initUI, so prefill can use them. A missing merchant_model or
        // address argument leaves the field null.
        merchantModel = (MerchantModel) getArguments().getSerializable("merchant_model");
        // Precondition: hash_map must be present, because every navigation path copies this map
        // with new HashMap<>(hashMap).
        hashMap = (HashMap<String, String>) getArguments().getSerializable("hash_map");
        addresses = (ArrayList<MerchantModel.Addresses>) getArguments().getSerializable("address");
        // getInt returns 0 when the key is absent, so the default behaves like choosing the first
        // stored address.
        addressPosition = getArguments().getInt("position");

        // Pushes a screen tag to the analytics data layer for five known user types. Other types,
        // such as reseller or company_onboard, push nothing here.
        if ("reseller_merchant".equalsIgnoreCase(getArguments().getString("user_type"))) {
            Utils.pushDataToDataLayer(getActivity(), "reseller-rb-details");
        } else if ("p2p_merchant".equalsIgnoreCase(getArguments().getString("user_type"))) {
            Utils.pushDataToDataLayer(getActivity(), "merchant-rb-details");
        } else if ("business_correspondent".equalsIgnoreCase(getArguments().getString("user_type"))) {
            Utils.pushDataToDataLayer(getActivity(), "BCA-rb-details");
        } else if ("banking_merchant".equalsIgnoreCase(getArguments().getString("user_type"))) {
            Utils.pushDataToDataLayer(getActivity(), "banking-outlet-rb-details");
        } else if ("p2p_100k".equalsIgnoreCase(getArguments().getString("user_type"))) {
            Utils.pushDataToDataLayer(getActivity(), "p2p-100k-rb-details");
        }

        // Runtime permission checks exist only from Marshmallow on. Below that the permissions are
        // granted at install, so the UI is built at once.
        if (Utils.isVersionMarshmallowAndAbove()) {
            requestPermissions();
        } else {
            initUI();
        }
    }

    /**
     * Builds the UI only when all four permissions are already granted. Otherwise it asks for the
     * four together with a request code that onRequestPermissionsResult must match. This
     * no-argument private method overloads the framework's requestPermissions(String[], int),
     * which the else branch calls.
     */
    private void requestPermissions() {

        int hasWritePermission = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int hasLocationPermissioncon = ActivityCompat.checkSelfPermission(getActivity(),Manifest.permission.ACCESS_FINE_LOCATION);
        int hasLocationPermissioncon1 = ActivityCompat.checkSelfPermission(getActivity(),Manifest.permission.ACCESS_COARSE_LOCATION);
        int hasCameraPermission = ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA);

        // Missing even one of the four permissions sends the user through the request dialog, even
        // if the other three are already granted.
        if (hasWritePermission == PackageManager.PERMISSION_GRANTED
                && hasLocationPermissioncon == PackageManager.PERMISSION_GRANTED
                && hasLocationPermissioncon1 == PackageManager.PERMISSION_GRANTED
                && hasCameraPermission == PackageManager.PERMISSION_GRANTED) {
            initUI();
        } else {
            // The array order fixes the result order: index 0 is storage write, 1 fine location, 2
            // coarse location and 3 camera. onRequestPermissionsResult relies on this.
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.CAMERA},
                    5134);
        }
    }


    /**
     * Handles only the code used in requestPermissions. initUI runs only if all four results are
     * granted. An empty result array, which Android delivers when the request is interrupted,
     * matches neither branch and leaves the form unbuilt.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull final String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 5134) {

            // Indexes 0 to 3 directly, so it assumes the four-entry order from requestPermissions
            // whenever the array is non-empty.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED
                    && grantResults[2] == PackageManager.PERMISSION_GRANTED && grantResults[3] == PackageManager.PERMISSION_GRANTED) {
                initUI();
            } else if (grantResults.length > 0) {
                // shouldShowRequestPermissionRationale is true for a permission that was refused
                // but can still be asked for again, and false once it is permanently refused or
                // granted.
                boolean Denied1 = shouldShowRequestPermissionRationale(permissions[0]);
                boolean Denied2 = shouldShowRequestPermissionRationale(permissions[1]);
                boolean Denied3 = shouldShowRequestPermissionRationale(permissions[2]);
                boolean Denied4 = shouldShowRequestPermissionRationale(permissions[3]);

                // Exactly one combination closes the flow at once: a rationale is available for
                // storage, fine location and camera but not for coarse location. Any other refusal
                // pattern shows the dialog that leads to the app settings page.
                if (Denied1 && Denied2 && !Denied3 && Denied4) {
                    closeFragment();

                } else {
                    // The dialog has one button. Pressing it opens this app's system settings page
                    // so the user can grant the permissions manually.
                    CustomDialog.showAlert(getActivity(),
                            getString(R.string.alert),
                            getString(R.string.permission_location_storage_msg),
                            getString(R.string.grant), (dialog, which) -> {

                                // The dialog is dismissed and CustomDialog is reset before the
                                // settings page starts, so no alert is left over when the user
                                // returns.
                                dialog.dismiss();

                                CustomDialog.disableDialog();
                                Intent intent = new Intent();
                                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                intent.addCategory(Intent.CATEGORY_DEFAULT);
                                // The "package:" URI with this app's package name makes
                                // ACTION_APPLICATION_DETAILS_SETTINGS open this app's page rather
                                // than a list of apps.
                                intent.setData(Uri.parse("package:" +
                                        getActivity().getPackageName()));
                                // A new task without history, excluded from recents, so the
                                // settings screen does not remain in the back stack once the user
                                // leaves it.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                                getActivity().startActivity(intent);
                                // Set after launching settings. The next onResume sees it and
                                // closes this flow instead of building the UI.
                                isComeFromSettingPage = true;
                            });
                }
            }
        }
        // The superclass is also called, so nested fragments and the base class still receive the
        // result.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Builds the whole form in a fixed order. It binds views and listeners, sets visibility per
     * user type, creates spinners and their adapters, prefills values, and finally decides which
     * fields are editable. Prefill must follow spinner creation because it selects rows in those
     * adapters. enableEditableFields must come last, because it can override the enabled state
     * that prefill set.
     */
    private void initUI() {

        // Any exception in the sequence, such as a null spinner for an unexpected user type and
        // category mix, is caught below and closes the whole flow.
        try {
            mAlternateNoLayout = (TextInputLayout) getView().findViewById(R.id.float_fragment_alternate_no);
            mViechleNoLayout = (TextInputLayout) getView().findViewById(R.id.float_fragment_viechle_no);
            mEmailLayout = (TextInputLayout) getView().findViewById(R.id.float_fragment_email);
            mGsTinLayout = (TextInputLayout) getView().findViewById(R.id.float_fragment_gs_tin);
            mMobileNoOfOwnerLayout = (TextInputLayout) getView().findViewById(R.id.float_fragment_mob_no_of_owner);
            mNameOfOwnerLayout = (TextInputLayout) getView().findViewById(R.id.float_fragment_name_of_owner);
            mResellerServicePortalLayout = (TextInputLayout) getView().findViewById(R.id.float_fragment_service_portal);


            mAlternateNo = (EditText) getView().findViewById(R.id.fragment_alternate_no_et);
            mViechleNo = (EditText) getView().findViewById(R.id.fragment_viechle_no_et);
            mEtEmail = (EditText) getView().findViewById(R.id.fragment_email_et);
            mGsTin = (EditText) getView().findViewById(R.id.fragment_gstin_et);
            mEtNameOfOwner = (EditText) getView().findViewById(R.id.fragment_name_of_owner_et);
            mEtMobileNoOfOwner = (EditText) getView().findViewById(R.id.fragment_mob_no_of_owner_et);
            mEtResellerServicePortal = (EditText) getView().findViewById(R.id.fragment_service_portal);

            // For company_onboard the GST hint says it is optional. Validation still checks it,
            // but only when the field is non-empty.
            if ("company_onboard".equalsIgnoreCase(getArguments().getString("user_type"))) {
                mGsTinLayout.setHint(getString(R.string.gs_tin_optional));
            }

            // Letters are forced to upper case as they are typed, so the GST value checked in
            // checkFormValidation and saved later is already upper-case.
            mGsTin.setFilters(new InputFilter[]{ new InputFilter.AllCaps() });

            mLangSpinnerLayout = (LinearLayout) getView().findViewById(R.id.lang_SpinnerLayout);
            mSpinnerTaxiLayout = (LinearLayout) getView().findViewById(R.id.taxi_SpinnerLayout);
            mSpinnerAutoLayout = (LinearLayout) getView().findViewById(R.id.auto_SpinnerLayout);
            mSpinnerFuelTypeLayout = (LinearLayout) getView().findViewById(R.id.fuel_type_ll);
            mSpinnerTypeOfOwnerLayout = (LinearLayout) getView().findViewById(R.id.type_of_owner_SpinnerLayout);
            mOpeningTimeLayout = (LinearLayout) getView().findViewById(R.id.opening_time_ll);
            mResellerSpinnerLayout = (LinearLayout) getView().findViewById(R.id.reseller_service_spinner_layout);

            mClosingTimeLayout = (LinearLayout) getView().findViewById(R.id.closing_time_ll);
            mSpinnerOpeningTime = (Spinner) getView().findViewById(R.id.spinnerOpeningTime);
            mSpinnerClosingTime = (Spinner) getView().findViewById(R.id.spinnerClosingTime);
            mSpinnerFuelType = (Spinner) getView().findViewById(R.id.spinnerFuelType);
            openingTimeErrorText = (TextView) getView().findViewById(R.id.error_textview_spinner_ot);
            closingTimeErrorText = (TextView) getView().findViewById(R.id.error_textview_spinner_ct);
            fuelTypeErrorText = (TextView) getView().findViewById(R.id.error_textview_spinner_ft);

            // Next is the only click target. The watchers added next clear each field's error as
            // soon as the text changes.
            mBtnNext = (Button) getView().findViewById(R.id.fragment_addtional_details_btn_next);
            mBtnNext.setOnClickListener(this);
            mEtEmail.addTextChangedListener(mEtEmailWatcher);
            mAlternateNo.addTextChangedListener(mAlternateNoWatcher);
            mGsTin.addTextChangedListener(mEtGsTinWatcher);
            mEtResellerServicePortal.addTextChangedListener(mEtResellerPortalWatcher);

            // The reseller service spinner and portal field appear for reseller here.
            // individual_reseller is hidden here and then shown again, with its own spinner, in
            // its branch below, so only one reseller spinner is created for either type.
            if("reseller".equalsIgnoreCase(getArguments().getString("user_type"))) {
                mResellerSpinnerLayout.setVisibility(View.VISIBLE);
                setResellerServiceDropDown(getActivity());
                mResellerServicePortalLayout.setVisibility(View.VISIBLE);
            } else {
                mResellerSpinnerLayout.setVisibility(View.GONE);
                mResellerServicePortalLayout.setVisibility(View.GONE);
            }

            // Row 0 is treated as the prompt row. Picking any other opening time clears the error
            // that validation left, while going back to row 0 leaves the current error text as it
            // is.
            mSpinnerOpeningTime.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                    if (position != 0) {
                        openingTimeErrorText.setText("");
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });

            // Same rule as the opening-time listener, for the closing-time error label.
            mSpinnerClosingTime.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    if (position != 0) {
                        closingTimeErrorText.setText("");
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });

            // The fuel listener is attached only for transport, the only category where the fuel
            // spinner can show.
            if("transport".equalsIgnoreCase(getArguments().getString("category"))) {
                mSpinnerFuelType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                        if (position != 0) {
                            fuelTypeErrorText.setText("");
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });
            }

            // A business_correspondent with the Mobile solution has no GST field. Any other
            // solution value keeps it visible, so it goes through the optional GST check.
            if("business_correspondent".equalsIgnoreCase(getArguments().getString("user_type"))) {
                if("Mobile".equalsIgnoreCase(getArguments().getString("solutionTypeLevel2"))) {
                    mGsTinLayout.setVisibility(View.GONE);
                } else {
                    mGsTinLayout.setVisibility(View.VISIBLE);
                }
            }

            // The email field is shown only for business_correspondent, which also requires it.
            // The individual_reseller branch below shows it again after it is hidden here.
            if ("business_correspondent".equalsIgnoreCase(getArguments().getString("user_type"))) {
                mEmailLayout.setHint(getString(R.string.email_1));
            } else {
                mEmailLayout.setVisibility(View.GONE);
            }

            // company_onboard hides the time spinners themselves and the language and email
            // fields. The time layouts are hidden later by the default branch, which also gives
            // this type a language spinner even though it is not shown.
            if ("company_onboard".equalsIgnoreCase(getArguments().getString("user_type"))) {
                mEmailLayout.setVisibility(View.GONE);
                mSpinnerOpeningTime.setVisibility(View.GONE);
                mSpinnerClosingTime.setVisibility(View.GONE);
                mLangSpinnerLayout.setVisibility(View.GONE);
                mAlternateNoLayout.setVisibility(View.GONE);
            }

            // banking_merchant always shows the times with the standard arrays (false).
            // business_correspondent, reseller and individual_reseller use the separate arrays
            // selected by passing true.
            if ("banking_merchant".equalsIgnoreCase(getArguments().getString("user_type"))) {
                mOpeningTimeLayout.setVisibility(View.VISIBLE);
                mClosingTimeLayout.setVisibility(View.VISIBLE);
                setOpeningTimeDropdownValues(getActivity(), false);
                setLangDropdownValues(getActivity());
                setClosingTimeDropdownValues(getActivity(), false);

            } else if ("business_correspondent".equalsIgnoreCase(getArguments().getString("user_type"))) {
                // The language spinner is created for every business_correspondent. The time
                // spinners exist only for the Fixed solution; with any other solution they stay
                // without adapters, and no code path reads them for that solution.
                setLangDropdownValues(getActivity());

                if ("Fixed".equalsIgnoreCase(getArguments().getString("solutionTypeLevel2"))) {
                    mOpeningTimeLayout.setVisibility(View.VISIBLE);
                    mClosingTimeLayout.setVisibility(View.VISIBLE);
                    setOpeningTimeDropdownValues(getActivity(), true);
                    setClosingTimeDropdownValues(getActivity(), true);
                } else {
                    mOpeningTimeLayout.setVisibility(View.GONE);
                    mClosingTimeLayout.setVisibility(View.GONE);
                }

            } else if("reseller".equalsIgnoreCase(getArguments().getString("user_type"))) {
                // reseller shows the language field but not the email or alternate number. The
                // Fixed case below also brings in the time spinners and the GST field.
                mEmailLayout.setVisibility(View.GONE);
                mLangSpinnerLayout.setVisibility(View.VISIBLE);
                mAlternateNoLayout.setVisibility(View.GONE);
                if ("Fixed".equalsIgnoreCase(getArguments().getString("solutionTypeLevel2"))) {
                    mSpinnerOpeningTime.setVisibility(View.VISIBLE);
                    mSpinnerClosingTime.setVisibility(View.VISIBLE);
                    setOpeningTimeDropdownValues(getActivity(), true);
                    setLangDropdownValues(getActivity());
                    setClosingTimeDropdownValues(getActivity(), true);
                    mGsTinLayout.setVisibility(View.VISIBLE);
                } else {
                    mOpeningTimeLayout.setVisibility(View.GONE);
                    mClosingTimeLayout.setVisibility(View.GONE);
                    setLangDropdownValues(getActivity());
                    mGsTinLayout.setVisibility(View.GONE);
                }

            } else if ("individual_reseller".equalsIgnoreCase(getArguments().getString("user_type"))) {
                // individual_reseller shows email, language, alternate number and both reseller
                // fields whatever the solution. The solution only decides the time spinners and
                // the GST field.
                mEmailLayout.setHint(getString(R.string.email_1));
                mEmailLayout.setVisibility(View.VISIBLE);
                mLangSpinnerLayout.setVisibility(View.VISIBLE);
                mAlternateNoLayout.setVisibility(View.VISIBLE);
                mResellerSpinnerLayout.setVisibility(View.VISIBLE);
                mResellerServicePortalLayout.setVisibility(View.VISIBLE);

                // Creates the single reseller service spinner for individual_reseller, because the
                // earlier reseller-only block skipped it.
                setResellerServiceDropDown(getActivity());

                if ("Fixed".equalsIgnoreCase(getArguments().getString("solutionTypeLevel2"))) {
                    mOpeningTimeLayout.setVisibility(View.VISIBLE);
                    mClosingTimeLayout.setVisibility(View.VISIBLE);
                    mSpinnerOpeningTime.setVisibility(View.VISIBLE);
                    mSpinnerClosingTime.setVisibility(View.VISIBLE);
                    setOpeningTimeDropdownValues(getActivity(), true);
                    setLangDropdownValues(getActivity());
                    setClosingTimeDropdownValues(getActivity(), true);
                    mGsTinLayout.setVisibility(View.VISIBLE);
                } else {
                    mOpeningTimeLayout.setVisibility(View.GONE);
                    mClosingTimeLayout.setVisibility(View.GONE);
                    setLangDropdownValues(getActivity());
                    mGsTinLayout.setVisibility(View.GONE);
                }
            } else {
                // Default for every other user type, including p2p_merchant, p2p_100k and
                // company_onboard: a language spinner and no opening or closing time.
                setLangDropdownValues(getActivity());
                mOpeningTimeLayout.setVisibility(View.GONE);
                mClosingTimeLayout.setVisibility(View.GONE);
            }

            // The owner-type spinner exists only for transport. Choosing "other" reveals the owner
            // name and mobile fields. Any other choice empties and hides them, so a stale owner
            // entry is not submitted or validated.
            if ("transport".equalsIgnoreCase(getArguments().getString("category"))) {
                setTypeOfOwnerDropdownValues(getActivity());
                mSpinnerTypeOfOwner.getSpinner().setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        // getSelectedName is compared ignoring case. Each time "other" is chosen,
                        // the two watchers are added to the fields again.
                        if (mSpinnerTypeOfOwner.getSelectedName().equalsIgnoreCase("other")) {
                            mNameOfOwnerLayout.setVisibility(View.VISIBLE);
                            mMobileNoOfOwnerLayout.setVisibility(View.VISIBLE);
                            mEtNameOfOwner.addTextChangedListener(mNameOfOwnerWatcher);
                            mEtMobileNoOfOwner.addTextChangedListener(mMobnoOfOwnerWatcher);

                        } else {
                            // Clearing the text here matters: sendMerchantAddtinalData and the
                            // bean save read these fields for transport whatever the owner type.
                            mEtNameOfOwner.setText("");
                            mEtMobileNoOfOwner.setText("");
                            mNameOfOwnerLayout.setVisibility(View.GONE);
                            mMobileNoOfOwnerLayout.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });
            }

            // A taxi gets the taxi and fuel spinners. An auto gets the auto spinner and hides the
            // fuel row. A transport category with any other subCategory gets neither vehicle
            // spinner.
            if ("transport".equalsIgnoreCase(getArguments().getString("category"))) {
                if ("taxi".equalsIgnoreCase(getArguments().getString("subCategory"))) {
                    setTaxiDropdownValues(getActivity());
                    setFuelTypeDropdownValues(getActivity());
                    mViechleNo.addTextChangedListener(mVehicleWatcher);
                } else if ("auto".equalsIgnoreCase(getArguments().getString("subCategory"))) {
                    setAutoDropdownValues(getActivity());
                    mViechleNo.addTextChangedListener(mVehicleWatcher);
                    mSpinnerFuelTypeLayout.setVisibility(View.GONE);
                }

            } else {
                // Outside transport, the vehicle number and fuel rows are hidden. The values stay
                // empty, because prefill only fills them for transport.
                mViechleNoLayout.setVisibility(View.GONE);
                mSpinnerFuelTypeLayout.setVisibility(View.GONE);
            }

            // setValues runs first when an address is selected. The prefill chosen below may
            // overwrite its values with the bean's or the merchant model's.
            if(addressPosition != -1) {
                setValues();
            }
            // Picks the second prefill. Non-Fixed business_correspondent, reseller and
            // individual_reseller use setValuesForMobile, which also locks fields with server
            // values. Every other case uses setValuesFromBean. Both start the language request, so
            // the language dropdown is reloaded whichever is chosen.
            if("business_correspondent".equalsIgnoreCase(getArguments().getString("user_type"))) {
                if(!"Fixed".equalsIgnoreCase(getArguments().getString("solutionTypeLevel2"))){
                    setValuesForMobile();
                } else {
                    setValuesFromBean();
                }
            } else if("reseller".equalsIgnoreCase(getArguments().getString("user_type")) ||
                    "individual_reseller".equalsIgnoreCase(getArguments().getString("user_type"))) {
                if("Fixed".equalsIgnoreCase(getArguments().getString("solutionTypeLevel2"))) {
                    setValuesFromBean();
                } else {
                    setValuesForMobile();
                }
            } else {
                setValuesFromBean();
            }

            // Runs after prefill so its enable and lock decisions are the final ones. For example,
            // a stored alternate number locks that field even if setValuesForMobile left it
            // enabled.
            enableEditableFields();

        } catch (Exception e) {
            // A failure leaves no half-built form: the error is logged and closeFragment returns
            // to the main navigation screen.
            Log.e("Exception", "Error while initializing UI", e);
            closeFragment();
        }
    }

    /**
     * Creates the language spinner and adds it to its container. Its starting items come from the
     * poi_array resource until renderLangPrefData replaces the adapter with the server list. Each
     * call adds another view and replaces mLangSpinner, so every initUI path calls it exactly
     * once.
     */
    private void setLangDropdownValues(Activity activity) {
        mLangSpinner = new DynamicSpinnerLayout(getActivity());
        mLangSpinner.setMandatory(false);
        mLangSpinner.setSubmitName("languagePreference");
        mLangSpinner.setTitle(getActivity().getResources().getString(R.string.lang_pref));
        // The collapsed row uses the app's text item and the open list uses the platform
        // single-choice row.
        ArrayAdapter<CharSequence> adapterG = ArrayAdapter.createFromResource(activity, R.array.poi_array, R.layout.simple_spinner_textview_item);
        adapterG.setDropDownViewResource(android.R.layout.select_dialog_singlechoice);
        mLangSpinnerLayout.setPadding(0, 0, 0, 0);
        mLangSpinner.getSpinner().setAdapter(adapterG);
        mLangSpinnerLayout.addView(mLangSpinner);
    }

    /**
     * The owner-type spinner is optional as far as the widget is concerned. checkFormValidation
     * still rejects the "select" row for transport and requires the owner details when "other" is
     * chosen.
     */
    private void setTypeOfOwnerDropdownValues(Activity activity) {

        mSpinnerTypeOfOwner = new DynamicSpinnerLayout(getActivity());
        mSpinnerTypeOfOwner.setMandatory(false);
        mSpinnerTypeOfOwner.setSubmitName("typeOfOwner");
        mSpinnerTypeOfOwner.setTitle(getActivity().getResources().getString(R.string.type_of_owner));
        Spinner mSpinner = mSpinnerTypeOfOwner.getSpinner();
        ArrayAdapter<CharSequence> adapterType = ArrayAdapter.createFromResource(activity, R.array.type_of_owner_array, R.layout.simple_spinner_textview_item);
        adapterType.setDropDownViewResource(android.R.layout.select_dialog_singlechoice);
        mSpinnerTypeOfOwnerLayout.setPadding(0, 0, 0, 0);
        mSpinner.setAdapter(adapterType);
        mSpinnerTypeOfOwnerLayout.addView(mSpinnerTypeOfOwner);

    }

    /**
     * Builds the reseller service spinner. individual_reseller gets a different item array from
     * reseller. The submit name set here is not used when submitting, because
     * sendMerchantAddtinalData writes this value under its own resellerService key.
     */
    private void setResellerServiceDropDown(Activity activity) {

        mSpinnerResellerService = new DynamicSpinnerLayout(getActivity());
        mSpinnerResellerService.setMandatory(false);
        mSpinnerResellerService.setSubmitName("typeOfOwner");
        mSpinnerResellerService.setTitle(getActivity().getResources().getString(R.string.reseller_service_txt));
        Spinner mSpinner = mSpinnerResellerService.getSpinner();
        ArrayAdapter<CharSequence> adapterType = ArrayAdapter.createFromResource(activity,
                        "individual_reseller".equalsIgnoreCase(getArguments().getString("user_type")) ?
                        R.array.type_of_individual_reseller_service_array : R.array.type_of_reseller_service_array
                , R.layout.simple_spinner_textview_item);
        adapterType.setDropDownViewResource(android.R.layout.select_dialog_singlechoice);
        mResellerSpinnerLayout.setPadding(0, 0, 0, 0);
        mSpinner.setAdapter(adapterType);
        mResellerSpinnerLayout.addView(mSpinnerResellerService);
    }

    /**
     * true selects the reseller/business_correspondent opening-time array and false the standard
     * one used for banking_merchant. Validation identifies the prompt row by its "select" text,
     * not by position.
     */
    private void setOpeningTimeDropdownValues(Activity activity, boolean resellerfixedbca) {

        ArrayAdapter<CharSequence> adapterTime = ArrayAdapter.createFromResource(activity,
                resellerfixedbca ?
                        R.array.opening_time_array_reseller_bca : R.array.opening_time_array,
                R.layout.simple_spinner_textview_item);
        adapterTime.setDropDownViewResource(android.R.layout.select_dialog_singlechoice);
        mSpinnerOpeningTime.setPadding(0, 0, 0, 0);
        mSpinnerOpeningTime.setAdapter(adapterTime);

    }

    /**
     * Mirrors setOpeningTimeDropdownValues with the closing-time arrays, using the same flag
     * meaning.
     */
    private void setClosingTimeDropdownValues(Activity activity, boolean resellerfixedbca) {

        ArrayAdapter<CharSequence> adapterClosingTime = ArrayAdapter.createFromResource(activity,
                resellerfixedbca ?
                        R.array.closing_time_array_reseller_bca : R.array.closing_time_array,
                R.layout.simple_spinner_textview_item);
        adapterClosingTime.setDropDownViewResource(android.R.layout.select_dialog_singlechoice);
        mSpinnerClosingTime.setPadding(0, 0, 0, 0);
        mSpinnerClosingTime.setAdapter(adapterClosingTime);
    }

    /**
     * The fuel spinner's items are local, so prefill can select the saved fuel type straight away
     * with getSelectedPosition, without waiting for a response.
     */
    private void setFuelTypeDropdownValues(Activity activity) {

        ArrayAdapter<CharSequence> adapterTime = ArrayAdapter.createFromResource(activity, R.array.fuel_type_array, R.layout.simple_spinner_textview_item);
        adapterTime.setDropDownViewResource(android.R.layout.select_dialog_singlechoice);
        mSpinnerFuelType.setPadding(0, 0, 0, 0);
        mSpinnerFuelType.setAdapter(adapterTime);

    }

    /**
     * Like the language spinner, the taxi spinner starts with poi_array items. renderTaxiData
     * replaces them when the taxi list response arrives and selects mTaxi.
     */
    private void setTaxiDropdownValues(Activity activity) {

        mSpinnerTaxi = new DynamicSpinnerLayout(getActivity());
        mSpinnerTaxi.setMandatory(false);
        mSpinnerTaxi.setSubmitName("taxiType");
        mSpinnerTaxi.setTitle(getActivity().getResources().getString(R.string.type_of_taxi));
        Spinner mSpinner = mSpinnerTaxi.getSpinner();
        ArrayAdapter<CharSequence> adapterG = ArrayAdapter.createFromResource(activity, R.array.poi_array, R.layout.simple_spinner_textview_item);
        adapterG.setDropDownViewResource(android.R.layout.select_dialog_singlechoice);
        mSpinnerTaxiLayout.setPadding(0, 0, 0, 0);
        mSpinner.setAdapter(adapterG);
        mSpinnerTaxiLayout.addView(mSpinnerTaxi);
    }

    /**
     * Same pattern for autos. The starting adapter is replaced by renderAutoData, which selects
     * mAuto.
     */
    private void setAutoDropdownValues(Activity activity) {

        mSpinnerAuto = new DynamicSpinnerLayout(getActivity());
        mSpinnerAuto.setMandatory(false);
        mSpinnerAuto.setSubmitName("autoType");
        mSpinnerAuto.setTitle(getActivity().getResources().getString(R.string.type_of_auto));
        Spinner mSpinner = mSpinnerAuto.getSpinner();
        ArrayAdapter<CharSequence> adapterG = ArrayAdapter.createFromResource(activity, R.array.poi_array, R.layout.simple_spinner_textview_item);
        adapterG.setDropDownViewResource(android.R.layout.select_dialog_singlechoice);
        mSpinnerAutoLayout.setPadding(0, 0, 0, 0);
        mSpinner.setAdapter(adapterG);
        mSpinnerAutoLayout.addView(mSpinnerAuto);

    }

    /**
     * Ends the flow. It is used when permissions are refused, on return from the settings page and
     * when initUI fails.
     */
    private void closeFragment() {

        // The host is finished first. CLEAR_TOP then brings an existing NavigationMainActivity to
        // the top and closes any activities above it, instead of stacking a second copy.
        getActivity().finish();
        Intent intent = new Intent(getActivity(), NavigationMainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);

    }

    /**
     * Saves nothing extra. After recreation, all state is rebuilt from the fragment arguments and
     * the host's bean.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * isRegistered prevents registering twice. EventBus throws if the same subscriber registers
     * again, for example when the fragment is started again after coming back from the back stack.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (mEventBus != null && !mEventBus.isRegistered(this)) {
            mEventBus.register(this);
        }
    }

    /**
     * Unregisters on destroy as well, to cover openNextForm, which leaves the fragment registered.
     */
    @Override
    public void onDestroy() {
        if (mEventBus != null) {
            mEventBus.unregister(this);
        }
        super.onDestroy();
    }

    /**
     * Sets a blank title each time the fragment resumes. The settings flag turns a return from the
     * settings page into a close of the whole flow.
     */
    @Override
    public void onResume() {
        super.onResume();
        setTitleWithUp(getString(R.string.blank));
        if (isComeFromSettingPage) {
            closeFragment();
            isComeFromSettingPage = false;
        }
    }

    /**
     * The progress dialog is dismissed and the keyboard hidden whenever the fragment leaves the
     * foreground, so neither outlives the visible screen.
     */
    @Override
    public void onPause() {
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

    /**
     * Does nothing when no dialog was shown or it is already hidden, so every lifecycle callback
     * can call it freely.
     */
    private void dismissProgressDialog() {

        if (mProgressDialog != null && (mProgressDialog.isShowing())) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * EventBus calls this for every posted IDataModel while the fragment is registered, and the
     * model's subtype picks the handling. Posts of other IDataModel types are ignored.
     */
    @Subscribe
    public void OnEvent(IDataModel iDataModel) {

        if (iDataModel != null) {

            // Answer to fetchAadharDetails. The dialog shown by that request is dismissed first,
            // whatever the outcome.
            if(iDataModel instanceof FetchAadharDetailsModel) {
                dismissProgressDialog();
                FetchAadharDetailsModel fetchAadharDetailsModel = (FetchAadharDetailsModel) iDataModel;

                // On HTTP 200 with a non-empty name, the name goes into the bean and
                // BankingDetailsFragment opens. A 200 without a name shows the server's message,
                // or the default error if there is none.
                if(fetchAadharDetailsModel.httpStatusCode == HttpURLConnection.HTTP_OK) {
                    if(!TextUtils.isEmpty(fetchAadharDetailsModel.getName())) {
                        personName = fetchAadharDetailsModel.getName();
                        mMerchantBasicBeanData.setmPersonName(personName);
                        openNextForm();
                    } else if(!TextUtils.isEmpty(fetchAadharDetailsModel.getMessage())) {

                        CustomDialog.showAlert(getActivity(),
                                getString(R.string.error),
                                fetchAadharDetailsModel.getMessage());
                        CustomDialog.disableDialog();
                    } else {
                        CustomDialog.showAlert(getActivity(),
                                getString(R.string.error),
                                getString(R.string.default_error));
                        CustomDialog.disableDialog();
                    }
                    // Re-enables Next after the request that disabled it, on every 200 outcome
                    // including a successful navigation, so returning to this screen leaves the
                    // button usable.
                    mBtnNext.setClickable(true);
                    mBtnNext.setEnabled(true);

                } else {
                    // A non-200 answer re-enables Next before the alert, so the user can retry.
                    mBtnNext.setClickable(true);
                    mBtnNext.setEnabled(true);

                    CustomDialog.showAlert(getActivity(),
                            getString(R.string.error),
                            getString(R.string.default_error));
                    CustomDialog.disableDialog();
                }

            } else if (iDataModel instanceof LanguagePrefDropDownModel) {
                // The language list is rendered only when there is no Volley error, the status is
                // 200 and the list is non-empty. Otherwise the dialog is closed and the spinner
                // keeps its poi_array items.
                LanguagePrefDropDownModel languagePrefDropDownModel = (LanguagePrefDropDownModel) iDataModel;
                if (languagePrefDropDownModel.volleyError == null && languagePrefDropDownModel.httpStatusCode == HttpURLConnection.HTTP_OK &&
                        languagePrefDropDownModel.getData() != null && languagePrefDropDownModel.getData().size() > 0) {

                    renderLangPrefData(languagePrefDropDownModel.getData());

                } else {
                    dismissProgressDialog();
                }
            } else if(iDataModel instanceof AutoDropDownModel) {

                // Auto and taxi lists follow the same success test. On failure nothing happens,
                // because getTransports shows no dialog of its own.
                AutoDropDownModel autoDropDownModel = (AutoDropDownModel) iDataModel;

                if (autoDropDownModel.volleyError == null && autoDropDownModel.httpStatusCode == HttpURLConnection.HTTP_OK &&
                        autoDropDownModel.getData() != null && autoDropDownModel.getData().size() > 0) {

                    renderAutoData(autoDropDownModel.getData());
                }
            } else if(iDataModel instanceof TaxiDropDownModel) {

                TaxiDropDownModel taxiDropDownModel = (TaxiDropDownModel) iDataModel;

                if(taxiDropDownModel.volleyError == null && taxiDropDownModel.httpStatusCode == HttpURLConnection.HTTP_OK &&
                        taxiDropDownModel.getData() != null && taxiDropDownModel.getData().size() > 0) {

                    renderTaxiData(taxiDropDownModel.getData());

                }
            }
        }
    }

    /**
     * Replaces the language adapter with the server list and selects the entry matching mLang
     * ignoring case, or row 0. Example: list [A, B, C] with mLang "b" selects index 1. mLang must
     * be set by then; setValuesFromBean assigns it after sending the request, relying on the
     * response being handled after initUI returns.
     */
    private void renderLangPrefData(ArrayList<String> prefLang) {

        ArrayAdapter arrayAdapter = new ArrayAdapter(getActivity(),
                R.layout.simple_spinner_textview_item, prefLang);
        arrayAdapter.setDropDownViewResource(android.R.layout.select_dialog_singlechoice);
        Spinner mSpinner = mLangSpinner.getSpinner();
        mSpinner.setPadding(0, 0, 0, 0);
        mLangSpinner.getSpinner().setAdapter(arrayAdapter);
        // With an empty mLang the loop is skipped and row 0 stays selected.
        int selectedItem = 0;
        if(!TextUtils.isEmpty(mLang)) {
            for(String s : prefLang) {
                if(s.equalsIgnoreCase(mLang)) {
                    // When several entries match ignoring case, the last match in the loop
                    // decides. Its index comes from indexOf, which returns the first entry equal
                    // to it exactly.
                    selectedItem = prefLang.indexOf(s);
                }
            }
        }
        mLangSpinner.getSpinner().setSelection(selectedItem);
        // Closes the dialog opened by getLanguagePref only once the list is in place.
        dismissProgressDialog();
    }

    /**
     * Same as renderLangPrefData, using mAuto. Its dismissProgressDialog also closes the language
     * dialog if that request is still pending.
     */
    private void renderAutoData(ArrayList<String> mAutosList) {

        ArrayAdapter arrayAdapter = new ArrayAdapter(getActivity(),
                R.layout.simple_spinner_textview_item, mAutosList);
        arrayAdapter.setDropDownViewResource(android.R.layout.select_dialog_singlechoice);
        Spinner mSpinner = mSpinnerAuto.getSpinner();
        mSpinnerAuto.setPadding(0, 0, 0, 0);
        mSpinner.setAdapter(arrayAdapter);
        int selectedItem = 0;
        if(!TextUtils.isEmpty(mAuto)) {
            for(String s : mAutosList) {
                if(s.equalsIgnoreCase(mAuto)) {
                    selectedItem = mAutosList.indexOf(s);
                }
            }
        }
        mSpinnerAuto.getSpinner().setSelection(selectedItem);
        dismissProgressDialog();
    }

    /**
     * Same as renderLangPrefData, using mTaxi. It also closes whatever progress dialog is showing
     * when the taxi list arrives.
     */
    private void renderTaxiData(ArrayList<String> mTaxisList) {

        ArrayAdapter arrayAdapter = new ArrayAdapter(getActivity(),
                R.layout.simple_spinner_textview_item, mTaxisList);
        arrayAdapter.setDropDownViewResource(android.R.layout.select_dialog_singlechoice);
        Spinner mSpinner = mSpinnerTaxi.getSpinner();
        mSpinnerTaxi.setPadding(0, 0, 0, 0);
        mSpinner.setAdapter(arrayAdapter);
        int selectedItem = 0;
        if(!TextUtils.isEmpty(mTaxi)) {
            for(String s : mTaxisList) {
                if(s.equalsIgnoreCase(mTaxi)) {
                    selectedItem = mTaxisList.indexOf(s);
                }
            }
        }
        mSpinnerTaxi.getSpinner().setSelection(selectedItem);
        dismissProgressDialog();
    }

    /**
     * Flow for Next: validate, save into the host's bean, send analytics for the user type, then
     * navigate. Nothing after validation runs if any field is invalid.
     */
    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.fragment_addtional_details_btn_next) {

            // checkFormValidation shows every error at once rather than stopping at the first, so
            // one tap reports all invalid fields.
            if (checkFormValidation()) {

                // The bean is saved before the network step of p2p_100k, so the entered values are
                // kept even while the Aadhar request is pending.
                saveAddtionalAddressDataToBean();
                // Each analytics branch puts only the current language, and the banking branch the
                // two times, before sending. User types with no branch, such as reseller or
                // company_onboard, send nothing here.
                if("reseller_merchant".equalsIgnoreCase(getArguments().getString("user_type"))) {
                    languageEventParams.put("reseller_language_preference_chosen", mLangSpinner.getSelectedName());
                    Utils.sendCustomEventWithMap("reseller_rb_details_language_chosen", languageEventParams, getActivity());
                    Utils.sendCustomEventWithMap("reseller_rb_details_next_clicked", nextClickedEventParams, getActivity());
                } else if("p2p_merchant".equalsIgnoreCase(getArguments().getString("user_type"))) {
                    languageEventParams.put("merchant_language_preference_chosen", mLangSpinner.getSelectedName());
                    Utils.sendCustomEventWithMap("merchant_rb_details_language_chosen", languageEventParams, getActivity());
                    Utils.sendCustomEventWithMap("merchant_rb_details_next_clicked", nextClickedEventParams, getActivity());
                } else if("p2p_100k".equalsIgnoreCase(getArguments().getString("user_type"))) {
                    languageEventParams.put("p2p_100k_language_preference_chosen", mLangSpinner.getSelectedName());
                    Utils.sendCustomEventWithMap("p2p_100k_rb_details_language_chosen", languageEventParams, getActivity());
                    Utils.sendCustomEventWithMap("p2p_100k_rb_details_next_clicked", nextClickedEventParams, getActivity());
                } else if("business_correspondent".equalsIgnoreCase(getArguments().getString("user_type"))) {
                    languageEventParams.put("bca_language_preference_chosen", mLangSpinner.getSelectedName());
                    Utils.sendCustomEventWithMap("bca_rb_details_language_chosen", languageEventParams, getActivity());
                    Utils.sendCustomEventWithMap("bca_rb_details_next_clicked", nextClickedEventParams, getActivity());
                } else if("banking_merchant".equalsIgnoreCase(getArguments().getString("user_type"))) {
                    languageEventParams.put("banking_language_preference_chosen", mLangSpinner.getSelectedName());
                    openingTimeEventParams.put("banking_outlet_opening_time", mSpinnerOpeningTime.getSelectedItem().toString());
                    closingTimeEventParams.put("banking_outlet_closing_time", mSpinnerClosingTime.getSelectedItem().toString());
                    Utils.sendCustomEventWithMap("banking_outlet_rb_details_language_chosen", languageEventParams, getActivity());
                    Utils.sendCustomEventWithMap("banking_outlet_rb_details_opening_time_chosen", openingTimeEventParams, getActivity());
                    Utils.sendCustomEventWithMap("banking_outlet_rb_details_closing_time_chosen", closingTimeEventParams, getActivity());
                    Utils.sendCustomEventWithMap("banking_outlet_rb_details_next_clicked", nextClickedEventParams, getActivity());
                } else if("individual_reseller".equalsIgnoreCase(getArguments().getString("user_type"))) {
                    GoogleAnalyticsWraper.sendAdditionalDetailEventToGA(getArguments().getString("user_type"),getArguments().getString("solutionTypeLevel2"), getContext());
                }


                // p2p_100k looks for a person name in order: the merchant model's penny-drop KYC
                // name, a name already in the bean, then minimum-KYC status, which proceeds
                // without a name. Only when all of these fail does it fetch Aadhar details, whose
                // answer continues in OnEvent.
                if ("p2p_100k".equalsIgnoreCase(getArguments().getString("user_type"))) {

                    // Precondition: merchantModel, its merchant details and its penny-drop details
                    // must be non-null, because the chain is dereferenced without checks.
                    if(merchantModel.getMerchantDetails().getPennyDropDetails().getKycName() != null &&
                            !TextUtils.isEmpty(merchantModel.getMerchantDetails().getPennyDropDetails().getKycName())) {
                        personName = merchantModel.getMerchantDetails().getPennyDropDetails().getKycName();
                        mMerchantBasicBeanData.setmPersonName(merchantModel.getMerchantDetails().
                                getPennyDropDetails().getKycName());
                        openNextForm();
                    } else if(mMerchantBasicBeanData.getmPersonName() != null &&
                            !TextUtils.isEmpty(mMerchantBasicBeanData.getmPersonName())) {
                        openNextForm();
                    } else if(mMerchantBasicBeanData.isMinKyc()) {
                        openNextForm();
                    } else {
                        fetchAadharDetails();
                    }

                }else if ("company_onboard".equalsIgnoreCase(getArguments().getString("user_type"))) {
                    ImagesFormMerchantFragment imageCaptureFragment = ImagesFormMerchantFragment.newInstance(getArguments().getString("user_type"),
                            getArguments().getString("category"), getArguments().getString("subCategory"), getArguments().getString("user_mobile"),
                            getArguments().getString("called_from"), getArguments().getString("onBoardType"), false, getArguments().getString("merchant_id"),
                            sendMerchantAddtinalData(), merchantModel, getArguments().getInt("position"), new HashMap<>(hashMap),addresses,getArguments().getBoolean("isFromEditAddress")
                            ,getArguments().getBoolean("isFromAddNewAddress"));

                    // The current fragment is replaced in the root container and the transaction
                    // is added to the back stack, so Back returns here and onStart registers with
                    // EventBus again.
                    FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.addToBackStack(null);
                    // commitAllowingStateLoss commits even after the host has saved its state, so
                    // a tap at that moment does not throw; the transaction may then be lost if the
                    // activity is recreated.
                    fragmentTransaction.replace(R.id.frame_root_container, imageCaptureFragment).commitAllowingStateLoss();
                    // Unregistering stops this fragment, now in the back stack, from handling
                    // IDataModel events meant for the next screen.
                    if (mEventBus != null) {
                        mEventBus.unregister(this);
                    }

                }else if ("p2p_merchant".equalsIgnoreCase(getArguments().getString("user_type"))) {
                    ImagesFormMerchantFragment imagesFormMerchantFragment = ImagesFormMerchantFragment.newInstance(getArguments().getString("user_type"),
                            getArguments().getString("category"), getArguments().getString("subCategory"), getArguments().getString("user_mobile"),
                            getArguments().getString("called_from"), getArguments().getString("onBoardType"), false, getArguments().getString("merchant_id"),
                            sendMerchantAddtinalData(), merchantModel, getArguments().getInt("position"), new HashMap(hashMap),addresses,getArguments().getBoolean("isFromEditAddress")
                            ,getArguments().getBoolean("isFromAddNewAddress"));
                    FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.replace(R.id.frame_root_container, imagesFormMerchantFragment).commitAllowingStateLoss();
                    if (mEventBus != null) {
                        mEventBus.unregister(this);
                    }

                } else if ("business_correspondent".equalsIgnoreCase(getArguments().getString("user_type"))) {

                        // business_correspondent always continues to the additional question form.
                        // The solution type and entity type are passed along for that screen to
                        // use.
                        AdditionalQuestionDetailsFragment additionalQuestionDetailsFragment = AdditionalQuestionDetailsFragment.newInstance(getArguments().getString("user_type")
                                , getArguments().getString("category")
                                , getArguments().getString("subCategory")
                                , getArguments().getString("user_mobile")
                                , getArguments().getString("called_from")
                                , getArguments().getString("onBoardType")
                                , false
                                , getArguments().getString("merchant_id")
                                , sendMerchantAddtinalData()
                                , merchantModel
                                , getArguments().getInt("position")
                                , new HashMap<>(hashMap)
                                , addresses
                                , getArguments().getBoolean("isFromEditAddress")
                                , getArguments().getBoolean("isFromAddNewAddress")
                                ,getArguments().getString("solutionTypeLevel2")
                                ,getArguments().getString("entityType"));

                        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                        fragmentTransaction.addToBackStack(null);
                        fragmentTransaction.replace(R.id.frame_root_container, additionalQuestionDetailsFragment).commitAllowingStateLoss();
                        if (mEventBus != null) {
                            mEventBus.unregister(this);
                        }


                } else if ("reseller".equalsIgnoreCase(getArguments().getString("user_type"))) {
                    // reseller with the Fixed solution goes to the question form. Any other
                    // solution goes straight to the self-declaration form.
                    if ("Fixed".equalsIgnoreCase(getArguments().getString("solutionTypeLevel2"))) {
                        AdditionalQuestionDetailsFragment additionalQuestionDetailsFragment = AdditionalQuestionDetailsFragment.newInstance(getArguments().getString("user_type")
                                , getArguments().getString("category")
                                , getArguments().getString("subCategory")
                                , getArguments().getString("user_mobile")
                                , getArguments().getString("called_from")
                                , getArguments().getString("onBoardType")
                                , false
                                , getArguments().getString("merchant_id")
                                , sendMerchantAddtinalData()
                                , merchantModel
                                , getArguments().getInt("position")
                                , new HashMap<>(hashMap)
                                , addresses, getArguments().getBoolean("isFromEditAddress")
                                ,getArguments().getBoolean("isFromAddNewAddress")
                                ,getArguments().getString("solutionTypeLevel2")
                                ,getArguments().getString("entityType"));

                        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                        fragmentTransaction.addToBackStack(null);
                        fragmentTransaction.replace(R.id.frame_root_container, additionalQuestionDetailsFragment).commitAllowingStateLoss();
                        if (mEventBus != null) {
                            mEventBus.unregister(this);
                        }

                    } else {


                            MerchantSelfDeclarationFragment merchantSelfDeclarationFragment = MerchantSelfDeclarationFragment.newInstance(getArguments().getString("user_type")
                                    , getArguments().getString("category")
                                    , getArguments().getString("subCategory")
                                    , getArguments().getString("user_mobile")
                                    , getArguments().getString("called_from")
                                    , getArguments().getString("onBoardType")
                                    , false
                                    , getArguments().getString("merchant_id")
                                    , sendMerchantAddtinalData()
                                    , merchantModel
                                    , getArguments().getInt("position")
                                    , new HashMap<>(hashMap)
                                    , addresses
                                    , getArguments().getBoolean("isFromEditAddress")
                                    ,getArguments().getBoolean("isFromAddNewAddress")
                                    ,getArguments().getString("solutionTypeLevel2")
                                    ,null
                                    ,getArguments().getString("entityType"));

                            FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                            fragmentTransaction.addToBackStack(null);
                            fragmentTransaction.replace(R.id.frame_root_container, merchantSelfDeclarationFragment).commitAllowingStateLoss();

                        if (mEventBus != null) {
                            mEventBus.unregister(this);
                        }
                    }

                } else if ("individual_reseller".equalsIgnoreCase(getArguments().getString("user_type"))) {
                        // individual_reseller passes false for both the edit-address and
                        // add-new-address flags instead of forwarding the arguments.
                        AdditionalQuestionDetailsFragment additionalQuestionDetailsFragment = AdditionalQuestionDetailsFragment.newInstance(getArguments().getString("user_type")
                                , getArguments().getString("category")
                                , getArguments().getString("subCategory")
                                , getArguments().getString("user_mobile")
                                , getArguments().getString("called_from")
                                , getArguments().getString("onBoardType")
                                , false
                                , getArguments().getString("merchant_id")
                                , sendMerchantAddtinalData()
                                , merchantModel
                                , getArguments().getInt("position")
                                , new HashMap<>(hashMap)
                                , addresses, false, false
                                ,getArguments().getString("solutionTypeLevel2")
                                ,getArguments().getString("entityType"));

                        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                        fragmentTransaction.addToBackStack(null);
                        fragmentTransaction.replace(R.id.frame_root_container, additionalQuestionDetailsFragment).commitAllowingStateLoss();
                        if (mEventBus != null) {
                            mEventBus.unregister(this);
                        }
                } else if("transport".equalsIgnoreCase(getArguments().getString("category"))) {
                    // Reached only by user types without a branch above, such as banking_merchant.
                    // In the transport category it goes to the image form.
                    ImagesFormMerchantFragment imagesFormMerchantFragment = ImagesFormMerchantFragment.newInstance(getArguments().getString("user_type"),
                            getArguments().getString("category"), getArguments().getString("subCategory"), getArguments().getString("user_mobile"),
                            getArguments().getString("called_from"), getArguments().getString("onBoardType"), false, getArguments().getString("merchant_id"),
                            sendMerchantAddtinalData(), merchantModel, getArguments().getInt("position"), new HashMap(hashMap),addresses,getArguments().getBoolean("isFromEditAddress")
                            ,getArguments().getBoolean("isFromAddNewAddress"));
                    FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.replace(R.id.frame_root_container, imagesFormMerchantFragment).commitAllowingStateLoss();
                    if (mEventBus != null) {
                        mEventBus.unregister(this);
                    }
                } else {
                    // The fallback for every remaining case continues to the additional solution
                    // details form.
                    AdditionalSolutionDetailsFragment additionalSolutionDetailsFragment = AdditionalSolutionDetailsFragment.newInstance(getArguments().getString("user_type"),
                            getArguments().getString("category"), getArguments().getString("subCategory"), getArguments().getString("user_mobile"),
                            getArguments().getString("called_from"), getArguments().getString("onBoardType"), false, getArguments().getString("merchant_id"),
                            sendMerchantAddtinalData(), merchantModel, getArguments().getInt("position"), new HashMap<>(hashMap),addresses,getArguments().getBoolean("isFromEditAddress")
                            ,getArguments().getBoolean("isFromAddNewAddress"));
                    FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.replace(R.id.frame_root_container, additionalSolutionDetailsFragment).commitAllowingStateLoss();
                    if (mEventBus != null) {
                        mEventBus.unregister(this);
                    }
                }
            }
        }
    }

    /**
     * The dialog is also dismissed when the view is destroyed, so a still-loading request does not
     * leave it attached to a view that no longer exists.
     */
    @Override
    public void onDestroyView() {
        dismissProgressDialog();
        super.onDestroyView();
    }

    /**
     * A swipe refresh does not reload anything. It only clears the dialog and shows the default
     * error alert.
     */
    @Override
    public void swipeRefresh() {
        dismissProgressDialog();
        CustomDialog.showAlert(getActivity(),
                getString(R.string.error),
                getString(R.string.default_error));
        CustomDialog.disableDialog();
    }

    /**
     * Shows an indeterminate dialog that cannot be cancelled, with "loading data" or "please wait"
     * text chosen by the flag. It replaces mProgressDialog, so it should only be called when no
     * other dialog is showing.
     */
    private void showProgressDialog(boolean isLoadingData) {
        if (isLoadingData) {
            mProgressDialog = ProgressDialog.show(getContext(), null, getString(R.string.loading_data), true, false);
        } else {
            mProgressDialog = ProgressDialog.show(getContext(), null, getString(R.string.please_wait), true, false);
        }

    }

    /**
     * Returns the JSON text from the jsonString argument with this screen's fields added, and
     * every next fragment receives it. Precondition: jsonString must parse as an object. If it
     * does not, obj stays null and the final toString throws, because assert does not stop
     * execution unless assertions are enabled. put overwrites keys that already exist.
     */
    public String sendMerchantAddtinalData() {
        JSONObject obj = null;
        try {
            obj = new JSONObject(getArguments().getString("jsonString"));

            // company_onboard adds only gstin. Every other type gets the language under the
            // spinner's submit name, plus the alternate number and gstin, even when these are
            // empty.
            if ("company_onboard".equalsIgnoreCase(getArguments().getString("user_type"))) {
                obj.put("gstin", mGsTin.getText().toString().trim());
            } else {

                // The language key is written only when a name is selected, so an empty choice
                // leaves any value already in jsonString untouched.
                if (!TextUtils.isEmpty(mLangSpinner.getSelectedName())) {
                    obj.put(mLangSpinner.getSubmitName(), mLangSpinner.getSelectedName());
                }

                obj.put("alternateNumberOfCustomer", mAlternateNo.getText().toString().trim());
                obj.put("gstin", mGsTin.getText().toString().trim());
                // Email is sent only for the two user types that can see the email field.
                if ("business_correspondent".equalsIgnoreCase(getArguments().getString("user_type"))
                        || "individual_reseller".equalsIgnoreCase(getArguments().getString("user_type"))) {
                    obj.put("emailOfCustomer", mEtEmail.getText().toString());
                }

                // Times are added for business_correspondent, reseller and individual_reseller
                // only when the solution is Fixed, because only then do their time spinners have
                // adapters. The selected item's text is sent as is, including a "select" row if
                // validation let it through.
                if(("business_correspondent".equalsIgnoreCase(getArguments().getString("user_type"))
                        || "reseller".equalsIgnoreCase(getArguments().getString("user_type")) || "individual_reseller".equalsIgnoreCase(getArguments().getString("user_type")))
                        && "Fixed".equalsIgnoreCase(getArguments().getString("solutionTypeLevel2"))) {
                    obj.put("openingTime", mSpinnerOpeningTime.getSelectedItem().toString());
                    obj.put("closingTime", mSpinnerClosingTime.getSelectedItem().toString());
                }

                if ("banking_merchant".equalsIgnoreCase(getArguments().getString("user_type"))) {
                    obj.put("openingTime", mSpinnerOpeningTime.getSelectedItem().toString());
                    obj.put("closingTime", mSpinnerClosingTime.getSelectedItem().toString());
                }

                // Both reseller types send the portal text and the service name. An empty portal
                // is sent as an empty string.
                if("reseller".equalsIgnoreCase(getArguments().getString("user_type"))
                        || "individual_reseller".equalsIgnoreCase(getArguments().getString("user_type"))) {
                    obj.put("resellerPortal", mEtResellerServicePortal.getText().toString());
                    obj.put("resellerService", mSpinnerResellerService.getSelectedName());
                }


                // This transport check compares against the transport string resource, not the
                // "transport" literal that initUI uses. The vehicle and owner keys are added only
                // when the resource text matches the category.
                if (getResources().getString(R.string.transport).equalsIgnoreCase(getArguments().getString("category"))) {

                    if ("taxi".equalsIgnoreCase(getArguments().getString("subCategory"))) {

                        if (!TextUtils.isEmpty(getArguments().getString("subCategory"))) {
                            obj.put("vehicleType", getArguments().getString("subCategory"));
                        }

                        if (!TextUtils.isEmpty(mSpinnerTaxi.getSelectedName())) {
                            obj.put("vehicleSubType", mSpinnerTaxi.getSelectedName());
                        }

                        if (!TextUtils.isEmpty(mSpinnerFuelType.getSelectedItem().toString())) {
                            obj.put("fuelType", mSpinnerFuelType.getSelectedItem().toString());
                        }

                    } else if ("auto".equalsIgnoreCase(getArguments().getString("subCategory"))) {


                        if (!TextUtils.isEmpty(getArguments().getString("subCategory"))) {
                            obj.put("vehicleType", getArguments().getString("subCategory"));
                        }

                        if (!TextUtils.isEmpty(mSpinnerAuto.getSelectedName())) {
                            obj.put("vehicleSubType", mSpinnerAuto.getSelectedName());
                        }
                    }

                    // Owner name and mobile are sent only when the owner type is "other".
                    // typeOfOwner and vehicleRegistrationId are sent for every transport entry.
                    if("other".equalsIgnoreCase(mSpinnerTypeOfOwner.getSelectedName())) {
                        obj.put("nameOfOwner", mEtNameOfOwner.getText().toString().trim());
                        obj.put("mobileNumberOfOwner", mEtMobileNoOfOwner.getText().toString().trim());

                    }


                    obj.put("typeOfOwner",mSpinnerTypeOfOwner.getSelectedName());
                    obj.put("vehicleRegistrationId", mViechleNo.getText().toString().trim());

                }

            }

        } catch (JSONException e) {
            Log.e("Exception", "JSON Creation Exception", e);
        }
        // obj is null only when the JSON text failed to parse.
        assert obj != null;
        return obj.toString();
    }

    /**
     * Chooses which fields the user may change, in three modes. Editing or adding an address
     * unlocks everything visible. Showing a stored address locks each field that already holds a
     * value. With no address, only business_correspondent Mobile is locked from the merchant
     * model. company_onboard is handled separately and only concerns the GST field.
     */
    public void enableEditableFields() {
        if (!"company_onboard".equalsIgnoreCase(getArguments().getString("user_type"))) {
            // In edit or add-new mode every relevant field is enabled. Nothing is locked or greyed
            // here, so the values that prefill filled in can all be changed.
            if (getArguments().getBoolean("isFromEditAddress") || getArguments().getBoolean("isFromAddNewAddress")) {
                mAlternateNo.setClickable(true);
                mAlternateNo.setEnabled(true);
                mGsTin.setClickable(true);
                mGsTin.setEnabled(true);
                mLangSpinner.getSpinner().setClickable(true);
                mLangSpinner.getSpinner().setEnabled(true);
                mAlternateNo.setClickable(true);
                mAlternateNo.setEnabled(true);
                mLangSpinner.getSpinner().setClickable(true);
                mLangSpinner.getSpinner().setEnabled(true);
                if ("banking_merchant".equalsIgnoreCase(getArguments().getString("user_type"))) {
                    mSpinnerOpeningTime.setEnabled(true);
                    mSpinnerOpeningTime.setClickable(true);
                    mSpinnerClosingTime.setEnabled(true);
                    mSpinnerClosingTime.setClickable(true);

                }

                if("transport".equalsIgnoreCase(getArguments().getString("category"))) {
                    mViechleNo.setClickable(true);
                    mViechleNo.setEnabled(true);
                    mSpinnerTypeOfOwner.getSpinner().setClickable(true);
                    mSpinnerTypeOfOwner.getSpinner().setEnabled(true);
                    if ("taxi".equalsIgnoreCase(getArguments().getString("subCategory"))) {
                        mSpinnerFuelType.setEnabled(true);
                        mSpinnerFuelType.setClickable(true);
                        mSpinnerTaxi.getSpinner().setClickable(true);
                        mSpinnerTaxi.getSpinner().setEnabled(true);
                    } else if ("auto".equalsIgnoreCase(getArguments().getString("subCategory"))) {
                        mSpinnerAuto.getSpinner().setClickable(true);
                        mSpinnerAuto.getSpinner().setEnabled(true);
                    }
                    mEtNameOfOwner.setClickable(true);
                    mEtNameOfOwner.setEnabled(true);
                    mEtMobileNoOfOwner.setClickable(true);
                    mEtMobileNoOfOwner.setEnabled(true);
                }
            } else {
                // Per-field lock: a non-empty stored value disables the field and, for text
                // inputs, greys its text. Example: a stored alternate number disables mAlternateNo
                // and shows it in light grey, while an empty one leaves the field enabled.
                if (addresses != null && addresses.size() > 0 && addressPosition != -1) {
                    if (addresses.get(addressPosition).getAlternateNumberOfCustomer() != null && !TextUtils.isEmpty(addresses.get(addressPosition).getAlternateNumberOfCustomer())) {
                        mAlternateNo.setClickable(false);
                        mAlternateNo.setEnabled(false);
                        mAlternateNo.setTextColor(Color.LTGRAY);
                    } else {
                        mAlternateNo.setClickable(true);
                        mAlternateNo.setEnabled(true);
                    }

                    if (addresses.get(addressPosition).getLanguagePreference() != null && !TextUtils.isEmpty(addresses.get(addressPosition).getLanguagePreference())) {
                        mLangSpinner.getSpinner().setClickable(false);
                        mLangSpinner.getSpinner().setEnabled(false);
                    } else {
                        mLangSpinner.getSpinner().setClickable(true);
                        mLangSpinner.getSpinner().setEnabled(true);
                    }

                    // The four user types that may have opening and closing times get the same
                    // lock rule for those spinners.
                    if ("banking_merchant".equalsIgnoreCase(getArguments().getString("user_type")) ||
                            "business_correspondent".equalsIgnoreCase(getArguments().getString("user_type"))
                            || "reseller".equalsIgnoreCase(getArguments().getString("user_type"))
                            || "individual_reseller".equalsIgnoreCase(getArguments().getString("user_type"))
                            ) {

                        if (addresses.get(addressPosition).getOpeningTime() != null && !TextUtils.isEmpty(addresses.get(addressPosition).getOpeningTime())) {
                            mSpinnerOpeningTime.setEnabled(false);
                            mSpinnerOpeningTime.setClickable(false);

                        } else {
                            mSpinnerOpeningTime.setEnabled(true);
                            mSpinnerOpeningTime.setClickable(true);
                        }

                        if (addresses.get(addressPosition).getClosingTime() != null && !TextUtils.isEmpty(addresses.get(addressPosition).getClosingTime())) {
                            mSpinnerClosingTime.setEnabled(false);
                            mSpinnerClosingTime.setClickable(false);
                        } else {
                            mSpinnerClosingTime.setEnabled(true);
                            mSpinnerClosingTime.setClickable(true);
                        }

                    }

                    if (addresses.get(addressPosition).getEmailOfCustomer() != null && !TextUtils.isEmpty(addresses.get(addressPosition).getEmailOfCustomer())) {
                        mEtEmail.setClickable(false);
                        mEtEmail.setEnabled(false);
                        mEtEmail.setTextColor(Color.LTGRAY);
                    } else {
                        mEtEmail.setClickable(true);
                        mEtEmail.setEnabled(true);
                    }
                    if (addresses.get(addressPosition).getGstin() != null && !TextUtils.isEmpty(addresses.get(addressPosition).getGstin())) {
                        mGsTin.setClickable(false);
                        mGsTin.setEnabled(false);
                        mGsTin.setTextColor(Color.LTGRAY);
                    } else {
                        mGsTin.setClickable(true);
                        mGsTin.setEnabled(true);
                    }

                    // Transport fields follow the same rule. The owner name and mobile use
                    // TextUtils.isEmpty directly, which treats null as empty.
                    if("transport".equalsIgnoreCase(getArguments().getString("category"))) {

                        if (addresses.get(addressPosition).getVehicleRegistrationId() != null && !TextUtils.isEmpty(addresses.get(addressPosition).getVehicleRegistrationId())) {
                            mViechleNo.setClickable(false);
                            mViechleNo.setEnabled(false);
                            mViechleNo.setTextColor(Color.LTGRAY);
                        } else {
                            mViechleNo.setClickable(true);
                            mViechleNo.setEnabled(true);
                        }

                        if (addresses.get(addressPosition).getTypeOfOwner() != null && !TextUtils.isEmpty(addresses.get(addressPosition).getTypeOfOwner())) {
                            mSpinnerTypeOfOwner.getSpinner().setClickable(false);
                            mSpinnerTypeOfOwner.getSpinner().setEnabled(false);
                        } else {
                            mSpinnerTypeOfOwner.getSpinner().setClickable(true);
                            mSpinnerTypeOfOwner.getSpinner().setEnabled(true);
                        }

                        if ("taxi".equalsIgnoreCase(getArguments().getString("subCategory"))) {
                            if (addresses.get(addressPosition).getFuelType() != null && !TextUtils.isEmpty(addresses.get(addressPosition).getFuelType())) {
                                mSpinnerFuelType.setEnabled(false);
                                mSpinnerFuelType.setClickable(false);
                            } else {
                                mSpinnerFuelType.setEnabled(true);
                                mSpinnerFuelType.setClickable(true);
                            }

                            if (addresses.get(addressPosition).getVehicleSubType() != null && !TextUtils.isEmpty(addresses.get(addressPosition).getVehicleSubType())) {
                                mSpinnerTaxi.getSpinner().setClickable(false);
                                mSpinnerTaxi.getSpinner().setEnabled(false);
                            } else {
                                mSpinnerTaxi.getSpinner().setClickable(true);
                                mSpinnerTaxi.getSpinner().setEnabled(true);
                            }


                        } else if ("auto".equalsIgnoreCase(getArguments().getString("subCategory"))) {
                            if (addresses.get(addressPosition).getVehicleSubType() != null && !TextUtils.isEmpty(addresses.get(addressPosition).getVehicleSubType())) {
                                mSpinnerAuto.getSpinner().setClickable(false);
                                mSpinnerAuto.getSpinner().setEnabled(false);
                            } else {
                                mSpinnerAuto.getSpinner().setClickable(true);
                                mSpinnerAuto.getSpinner().setEnabled(true);
                            }

                        }

                        if (TextUtils.isEmpty(addresses.get(addressPosition).getNameOfOwner())) {
                            mEtNameOfOwner.setClickable(true);
                            mEtNameOfOwner.setEnabled(true);
                        } else {
                            mEtNameOfOwner.setClickable(false);
                            mEtNameOfOwner.setEnabled(false);
                            mEtNameOfOwner.setTextColor(Color.LTGRAY);
                        }

                        if (TextUtils.isEmpty(addresses.get(addressPosition).getMobileNumberOfOwner())) {
                            mEtMobileNoOfOwner.setClickable(true);
                            mEtMobileNoOfOwner.setEnabled(true);
                        } else {
                            mEtMobileNoOfOwner.setClickable(false);
                            mEtMobileNoOfOwner.setEnabled(false);
                            mEtMobileNoOfOwner.setTextColor(Color.LTGRAY);
                        }

                    }

                    // For reseller, the portal and service are locked from the merchant model
                    // rather than from the address. This requires merchantModel to be non-null on
                    // this path.
                    if("reseller".equalsIgnoreCase(getArguments().getString("user_type"))){
                        if(!TextUtils.isEmpty(merchantModel.getResellerPortal())) {
                            mEtResellerServicePortal.setClickable(false);
                            mEtResellerServicePortal.setEnabled(false);
                            mEtResellerServicePortal.setTextColor(Color.LTGRAY);
                        }

                        if(!TextUtils.isEmpty(merchantModel.getResellerService())) {
                            mSpinnerResellerService.getSpinner().setClickable(false);
                            mSpinnerResellerService.getSpinner().setEnabled(false);
                        }
                    }


                } else {
                    // Without a stored address, only business_correspondent with the Mobile
                    // solution locks fields. Each field is locked from the merchant model's value
                    // or unlocked with black text.
                    if ("business_correspondent".equalsIgnoreCase(getArguments().getString("user_type"))
                            && "Mobile".equalsIgnoreCase(getArguments().getString("solutionTypeLevel2"))) {
                        if(merchantModel != null) {

                            if(!TextUtils.isEmpty(merchantModel.getAlternateNumberOfCustomer())) {
                                mAlternateNo.setClickable(false);
                                mAlternateNo.setEnabled(false);
                                mAlternateNo.setTextColor(Color.LTGRAY);
                            } else {
                                mAlternateNo.setClickable(true);
                                mAlternateNo.setEnabled(true);
                                mAlternateNo.setTextColor(Color.BLACK);
                            }

                            if(!TextUtils.isEmpty(merchantModel.getEmailOfCustomer())) {
                                mEtEmail.setClickable(false);
                                mEtEmail.setEnabled(false);
                                mEtEmail.setTextColor(Color.LTGRAY);
                            } else {
                                mEtEmail.setClickable(true);
                                mEtEmail.setEnabled(true);
                                mEtEmail.setTextColor(Color.BLACK);
                            }

                            if(!TextUtils.isEmpty(merchantModel.getLangType())) {
                                mLangSpinner.getSpinner().setClickable(false);
                                mLangSpinner.getSpinner().setEnabled(false);
                            } else {
                                mLangSpinner.getSpinner().setClickable(true);
                                mLangSpinner.getSpinner().setEnabled(true);
                            }
                        }
                    }
                }
            }
        } else {
            // For company_onboard, edit and add-new modes unlock GST. Otherwise a stored GST value
            // locks the field, and it stays as bound when there is no stored address.
            if (getArguments().getBoolean("isFromEditAddress") || getArguments().getBoolean("isFromAddNewAddress")) {
                mGsTin.setClickable(true);
                mGsTin.setEnabled(true);
            } else {
                if (addresses != null && addresses.size() > 0 && addressPosition != -1) {
                    if (addresses.get(addressPosition).getGstin() != null && !TextUtils.isEmpty(addresses.get(addressPosition).getGstin())) {
                        mGsTin.setClickable(false);
                        mGsTin.setEnabled(false);
                        mGsTin.setTextColor(Color.LTGRAY);
                    } else {
                        mGsTin.setClickable(true);
                        mGsTin.setEnabled(true);
                    }
                }
            }
        }
    }

    /**
     * Returns false if any check fails and sets every failing field's error before returning.
     * Spinners count as unselected when their selected name or item is "" or "select".
     * company_onboard skips everything except the GST check at the end.
     */
    private boolean checkFormValidation() {
        boolean isValid = true;
        if (!"company_onboard".equalsIgnoreCase(getArguments().getString("user_type"))) {


            // The alternate number is optional. Only a non-empty value is checked with
            // Utils.isValidMobile, and a valid or empty one clears the earlier error.
            if (!TextUtils.isEmpty(mAlternateNo.getText().toString()) && !Utils.isValidMobile(mAlternateNo.getText().toString())) {
                isValid = false;
                mAlternateNoLayout.setError(getResources().getString(R.string.valid_mob_error));

            } else {

                mAlternateNoLayout.setError("");
            }



          // Language is required for every type except company_onboard. The spinner's error is set
          // but not cleared here when the choice becomes valid.
          if ("".equalsIgnoreCase(mLangSpinner.getSelectedName()) || "select".equalsIgnoreCase(mLangSpinner.getSelectedName())) {
                isValid = false;
                mLangSpinner.setErrorText(getResources().getString(R.string.lang_error));
            }

            // The taxi checks are keyed on subCategory alone, so they also run when the category
            // is not transport, where the taxi spinner would not exist.
            if ("taxi".equalsIgnoreCase(getArguments().getString("subCategory"))) {

                if (mSpinnerTaxi.getSelectedName().equalsIgnoreCase("") || mSpinnerTaxi.getSelectedName().equalsIgnoreCase("select") ) {
                    isValid = false;
                    mSpinnerTaxi.setErrorText(getResources().getString(R.string.taxi_error));
                }

                if (mSpinnerFuelType.getSelectedItem().toString().equalsIgnoreCase("") || mSpinnerFuelType.getSelectedItem().toString().equalsIgnoreCase("select") ) {
                    isValid = false;
                    fuelTypeErrorText.setText(getResources().getString(R.string.fuel_error));
                }

            }

            if ("auto".equalsIgnoreCase(getArguments().getString("subCategory"))) {

                if (mSpinnerAuto.getSelectedName().equalsIgnoreCase("") || mSpinnerAuto.getSelectedName().equalsIgnoreCase("select")) {
                    isValid = false;
                    mSpinnerAuto.setErrorText(getResources().getString(R.string.auto_error));
                }
            }


            // Taxi and auto require a vehicle number. The owner-type check here uses a different
            // error string from the transport block below, so when both fire the later message is
            // the one left showing.
            if ("taxi".equalsIgnoreCase(getArguments().getString("subCategory")) || "auto".equalsIgnoreCase(getArguments().getString("subCategory"))) {


                if (mViechleNo.getText().toString().equalsIgnoreCase("")) {
                    isValid = false;
                    mViechleNoLayout.setError(getResources().getString(R.string.vehicle_error));
                }

                if (mSpinnerTypeOfOwner.getSelectedName().equalsIgnoreCase("select")) {
                    isValid = false;
                    mSpinnerTypeOfOwner.setErrorText(getResources().getString(R.string.owner_type_error));
                }
            }

            // business_correspondent and reseller with the Fixed solution must pick both times.
            // The check uses the selected item's "select" text, not its position.
            if(("business_correspondent".equalsIgnoreCase(getArguments().getString("user_type")) || "reseller".equalsIgnoreCase(getArguments().getString("user_type")))
                    && "Fixed".equalsIgnoreCase(getArguments().getString("solutionTypeLevel2"))) {

                if (mSpinnerOpeningTime.getSelectedItem().toString().equalsIgnoreCase("select")) {
                    openingTimeErrorText.setText(getResources().getString(R.string.please_select) + " " + getResources().getString(R.string.opening_time));
                    isValid = false;
                }


                if (mSpinnerClosingTime.getSelectedItem().toString().equalsIgnoreCase("select")) {
                    closingTimeErrorText.setText(getResources().getString(R.string.please_select) + " " + getResources().getString(R.string.closing_time));
                    isValid = false;
                }

            }

            // Both reseller types must choose a service; the selected name "select" counts as no
            // choice.
            if(("reseller".equalsIgnoreCase(getArguments().getString("user_type")) ||
                    "individual_reseller".equalsIgnoreCase(getArguments().getString("user_type"))
                    ) &&
                    "select".equalsIgnoreCase(mSpinnerResellerService.getSelectedName())) {
                mSpinnerResellerService.setErrorText(getResources().getString(R.string.please_select) + " " + getResources().getString(R.string.reseller_service_txt));
                isValid = false;
            }


            // Because && binds tighter than ||, this runs for every banking_merchant and for
            // individual_reseller only with the Fixed solution.
            if ("banking_merchant".equalsIgnoreCase(getArguments().getString("user_type")) ||
                    "individual_reseller".equalsIgnoreCase(getArguments().getString("user_type")) && "Fixed".equalsIgnoreCase(getArguments().getString("solutionTypeLevel2"))) {


                if (mSpinnerOpeningTime.getSelectedItem().toString().equalsIgnoreCase("select")) {
                    openingTimeErrorText.setText(getResources().getString(R.string.please_select) + " " + getResources().getString(R.string.opening_time));
                    isValid = false;
                }


                if (mSpinnerClosingTime.getSelectedItem().toString().equalsIgnoreCase("select")) {
                    closingTimeErrorText.setText(getResources().getString(R.string.please_select) + " " + getResources().getString(R.string.closing_time));
                    isValid = false;
                }
            }

            // individual_reseller must give an email, at most 80 characters long and passing
            // Utils.isValidEmail. The length is checked before the format, so an 81-character
            // address gets the length message, not the format message.
            if("individual_reseller".equalsIgnoreCase(getArguments().getString("user_type"))) {

                if (TextUtils.isEmpty(mEtEmail.getText().toString())) {
                    isValid = false;
                    mEmailLayout.setError(getResources().getString(R.string.email_error));
                } else if (TextUtils.isEmpty(mEtEmail.getText().toString())) {
                    mEmailLayout.setError("");
                } else if (mEtEmail.getText().toString().length() > 80) {
                    isValid = false;
                    mEmailLayout.setError(getResources().getString(R.string.valid_email_length_error));
                } else if (Utils.isValidEmail(mEtEmail.getText().toString())) {
                    mEmailLayout.setError("");
                } else {
                    isValid = false;
                    mEmailLayout.setError(getResources().getString(R.string.valid_email_error));
                }

            } else {
                // For the other types the email is optional. When given, it goes through the same
                // 80-character and format checks.
                if (TextUtils.isEmpty(mEtEmail.getText().toString())) {
                    mEmailLayout.setError("");
                } else if (mEtEmail.getText().toString().length() > 80) {
                    isValid = false;
                    mEmailLayout.setError(getResources().getString(R.string.valid_email_length_error));
                } else if (Utils.isValidEmail(mEtEmail.getText().toString())) {
                    mEmailLayout.setError("");
                } else {
                    isValid = false;
                    mEmailLayout.setError(getResources().getString(R.string.valid_email_error));
                }
            }

            // business_correspondent also requires an email. An empty field was accepted by the
            // block above, so this sets the required error afterwards.
            if ("business_correspondent".equalsIgnoreCase(getArguments().getString("user_type"))) {
                if (TextUtils.isEmpty(mEtEmail.getText().toString())) {
                    isValid = false;
                    mEmailLayout.setError(getResources().getString(R.string.email_error));
                }
            }

            // Transport rejects the "select" owner type. "other" additionally needs a non-empty
            // owner name and a mobile number that passes Utils.isValidMobile.
            if("transport".equalsIgnoreCase(getArguments().getString("category"))) {

                if("select".equalsIgnoreCase(mSpinnerTypeOfOwner.getSelectedName())) {
                    isValid = false;
                    mSpinnerTypeOfOwner.setErrorText(getResources().getString(R.string.type_of_owner_error));
                }

                if("other".equalsIgnoreCase(mSpinnerTypeOfOwner.getSelectedName())) {

                    if (TextUtils.isEmpty(mEtNameOfOwner.getText().toString())) {
                        isValid = false;
                        mNameOfOwnerLayout.setError(getResources().getString(R.string.name_of_owner_error));
                    }

                    if (TextUtils.isEmpty(mEtMobileNoOfOwner.getText().toString())) {
                        isValid = false;
                        mMobileNoOfOwnerLayout.setError(getResources().getString(R.string.mob_error));
                    } else if (!Utils.isValidMobile(mEtMobileNoOfOwner.getText().toString())) {
                        isValid = false;
                        mMobileNoOfOwnerLayout.setError(getResources().getString(R.string.valid_mob_error));
                    }
                }

                if ("banking_merchant".equalsIgnoreCase(getArguments().getString("user_type"))) {

                    if (mSpinnerOpeningTime.getSelectedItem().toString().equalsIgnoreCase("select")) {
                        openingTimeErrorText.setText(getResources().getString(R.string.please_select) + " " + getResources().getString(R.string.opening_time));
                        isValid = false;
                    }


                    if (mSpinnerClosingTime.getSelectedItem().toString().equalsIgnoreCase("select")) {
                        closingTimeErrorText.setText(getResources().getString(R.string.please_select) + " " + getResources().getString(R.string.closing_time));
                        isValid = false;
                    }
                }

            }


        }

        // GST is optional for every type, company_onboard included. A non-empty value must trim to
        // exactly 15 characters and pass Utils.isValidGstin. Example: three spaces count as
        // non-empty, trim to length 0 and get the length error.
        if (!TextUtils.isEmpty(mGsTin.getText().toString())) {
           if(mGsTin.getText().toString().trim().length() != 15) {
               isValid = false;
               mGsTinLayout.setError(getResources().getString(R.string.gs_valid_tin_length_error));
           } else if (!Utils.isValidGstin(mGsTin.getText().toString().trim())) {
                isValid = false;
               mGsTinLayout.setError(getResources().getString(R.string.gs_valid_tin_error));
            } else {
                mGsTinLayout.setError("");
            }
        }

        // A true result means no failing check was found; errors set earlier stay until the user
        // edits the field or a later check clears them.
        return isValid;
    }


    /**
     * Writes the screen's values into the host activity through AddtionalAddressData. From the
     * taxi call, the argument order is: alternate number, language, email, taxi type, auto type,
     * owner type, vehicle number, fuel, owner name, owner mobile, GST, opening time and closing
     * time. The reseller overloads add the portal and the service. Unused positions get empty
     * strings.
     */
    public void saveAddtionalAddressDataToBean() {

        // The host is chosen by simple class name, as in onActivityCreated. Under any other host
        // nothing is saved.
        if (getActivity().getClass().getSimpleName().equalsIgnoreCase("OnBoardMerchantActivity")) {

            if ("business_correspondent".equalsIgnoreCase(getArguments().getString("user_type"))) {

                // business_correspondent saves the spinner times only for the Fixed solution and
                // empty strings otherwise, matching when the time spinners have adapters.
                if("Fixed".equalsIgnoreCase(getArguments().getString("solutionTypeLevel2"))) {
                    ((OnBoardMerchantActivity) getActivity()).AddtionalAddressData(mAlternateNo.getText().toString(),
                            mLangSpinner.getSelectedName(), mEtEmail.getText().toString(), "", "", "", "", "", "", "",
                            mGsTin.getText().toString().trim(), mSpinnerOpeningTime.getSelectedItem().toString(),
                            mSpinnerClosingTime.getSelectedItem().toString());
                } else {
                    ((OnBoardMerchantActivity) getActivity()).AddtionalAddressData(mAlternateNo.getText().toString(),
                            mLangSpinner.getSelectedName(), mEtEmail.getText().toString(), "", "", "", "", "", "", "",
                            mGsTin.getText().toString().trim(), "", "");
                }

            } else if("reseller".equalsIgnoreCase(getArguments().getString("user_type"))) {
                if("Fixed".equalsIgnoreCase(getArguments().getString("solutionTypeLevel2"))) {
                    ((OnBoardMerchantActivity) getActivity()).AddtionalAddressData(mAlternateNo.getText().toString(),
                            mLangSpinner.getSelectedName(), mEtEmail.getText().toString(), "", "", "", "", "", "", "",
                            mGsTin.getText().toString().trim(), mSpinnerOpeningTime.getSelectedItem().toString(),
                            mSpinnerClosingTime.getSelectedItem().toString(), mEtResellerServicePortal.getText().toString(),
                            mSpinnerResellerService.getSelectedName());
                } else {
                    ((OnBoardMerchantActivity) getActivity()).AddtionalAddressData(mAlternateNo.getText().toString(),
                            mLangSpinner.getSelectedName(), mEtEmail.getText().toString(), "", "", "", "", "", "", "",
                            mGsTin.getText().toString().trim(), "", "",mEtResellerServicePortal.getText().toString(),
                            mSpinnerResellerService.getSelectedName());
                }
            } else {

                // Under OnBoardMerchantActivity, individual_reseller has no branch of its own and
                // lands in this category-based branch. With an empty category neither inner branch
                // matches and nothing is saved.
                if (!TextUtils.isEmpty(getArguments().getString("category")) &&
                        !getString(R.string.transport).equalsIgnoreCase(getArguments().getString("category"))) {

                    if ("banking_merchant".equalsIgnoreCase(getArguments().getString("user_type"))) {
                        ((OnBoardMerchantActivity) getActivity()).AddtionalAddressData(mAlternateNo.getText().toString(),
                                mLangSpinner.getSelectedName(), mEtEmail.getText().toString(), "", "", "", "", "", "", "",
                                mGsTin.getText().toString().trim(), mSpinnerOpeningTime.getSelectedItem().toString(),
                                mSpinnerClosingTime.getSelectedItem().toString());

                    } else {
                        if("company_onboard".equalsIgnoreCase(getArguments().getString("user_type"))) {
                            ((OnBoardMerchantActivity) getActivity()).AddtionalAddressData("",
                                    "", "", "", "", "", "", "", "", "",
                                    mGsTin.getText().toString().trim(), "", "");
                        } else {
                            ((OnBoardMerchantActivity) getActivity()).AddtionalAddressData(mAlternateNo.getText().toString(),
                                    mLangSpinner.getSelectedName(), mEtEmail.getText().toString(), "", "", "", "", "", "", "",
                                    mGsTin.getText().toString().trim(), "", "");
                        }
                    }
                } else if (!TextUtils.isEmpty(getArguments().getString("category")) &&
                        getString(R.string.transport).equalsIgnoreCase(getArguments().getString("category"))) {
                    // Transport saves the vehicle fields. Taxi fills the taxi type and fuel
                    // positions, and auto fills the auto type position and leaves fuel empty. Any
                    // other subCategory saves nothing.
                    if (!TextUtils.isEmpty(getArguments().getString("subCategory")) &&
                            "taxi".equalsIgnoreCase(getArguments().getString("subCategory"))) {

                        ((OnBoardMerchantActivity) getActivity()).AddtionalAddressData(mAlternateNo.getText().toString(),
                                mLangSpinner.getSelectedName(), mEtEmail.getText().toString(), mSpinnerTaxi.getSelectedName(),
                                "", mSpinnerTypeOfOwner.getSelectedName(), mViechleNo.getText().toString(),
                                mSpinnerFuelType.getSelectedItem().toString(), mEtNameOfOwner.getText().toString().trim()
                                , mEtMobileNoOfOwner.getText().toString().trim(), mGsTin.getText().toString().trim()
                                , "", "");

                    } else if (!TextUtils.isEmpty(getArguments().getString("subCategory")) &&
                            "auto".equalsIgnoreCase(getArguments().getString("subCategory"))) {

                        ((OnBoardMerchantActivity) getActivity()).AddtionalAddressData(mAlternateNo.getText().toString(),
                                mLangSpinner.getSelectedName(), mEtEmail.getText().toString(), "", mSpinnerAuto.getSelectedName(),
                                mSpinnerTypeOfOwner.getSelectedName(), mViechleNo.getText().toString(),
                                "", mEtNameOfOwner.getText().toString().trim()
                                , mEtMobileNoOfOwner.getText().toString().trim(), mGsTin.getText().toString().trim()
                                , "", "");

                    }
                }
            }
        } else if (getActivity().getClass().getSimpleName().equalsIgnoreCase("StartNewActivity")) {

            // StartNewActivity mirrors the OnBoardMerchantActivity branches and adds an
            // individual_reseller case.
            if ("business_correspondent".equalsIgnoreCase(getArguments().getString("user_type"))) {

                if("Fixed".equalsIgnoreCase(getArguments().getString("solutionTypeLevel2"))) {
                    ((StartNewActivity) getActivity()).AddtionalAddressData(mAlternateNo.getText().toString(),
                            mLangSpinner.getSelectedName(), mEtEmail.getText().toString(), "", "", "", "", "", "", "", mGsTin.getText().toString().trim(),
                            mSpinnerOpeningTime.getSelectedItem().toString(), mSpinnerClosingTime.getSelectedItem().toString());
                } else {
                    ((StartNewActivity) getActivity()).AddtionalAddressData(mAlternateNo.getText().toString(),
                            mLangSpinner.getSelectedName(), mEtEmail.getText().toString(), "", "", "", "", "", "", "", mGsTin.getText().toString().trim(),
                            "", "");
                }

            } else if("reseller".equalsIgnoreCase(getArguments().getString("user_type"))) {
                if("Fixed".equalsIgnoreCase(getArguments().getString("solutionTypeLevel2"))) {
                    ((StartNewActivity) getActivity()).AddtionalAddressData(mAlternateNo.getText().toString(),
                            mLangSpinner.getSelectedName(), mEtEmail.getText().toString(), "", "", "", "", "", "", "", mGsTin.getText().toString().trim(),
                            mSpinnerOpeningTime.getSelectedItem().toString(), mSpinnerClosingTime.getSelectedItem().toString(),
                            mEtResellerServicePortal.getText().toString(), mSpinnerResellerService.getSelectedName());
                } else {
                    ((StartNewActivity) getActivity()).AddtionalAddressData(mAlternateNo.getText().toString(),
                            mLangSpinner.getSelectedName(), mEtEmail.getText().toString(), "", "", "", "", "", "", "", mGsTin.getText().toString().trim(),
                            "", "",
                            mEtResellerServicePortal.getText().toString(), mSpinnerResellerService.getSelectedName());
                }
            } else if("individual_reseller".equalsIgnoreCase(getArguments().getString("user_type"))) {
                // individual_reseller with the Fixed solution saves GST and times. The other
                // branch passes empty strings for GST and both times, along with the portal and
                // service.
                if("Fixed".equalsIgnoreCase(getArguments().getString("solutionTypeLevel2"))) {
                    ((StartNewActivity) getActivity()).AddtionalAddressData(mAlternateNo.getText().toString(),
                            mLangSpinner.getSelectedName(), mEtEmail.getText().toString(), "", "", "", "",
                            "",
                            "", "", mGsTin.getText().toString().trim(), mSpinnerOpeningTime.getSelectedItem().toString(),
                            mSpinnerClosingTime.getSelectedItem().toString(), mEtResellerServicePortal.getText().toString(),
                            mSpinnerResellerService.getSelectedName());
                } else {
                    ((StartNewActivity) getActivity()).AddtionalAddressData(mAlternateNo.getText().toString(),
                            mLangSpinner.getSelectedName(), mEtEmail.getText().toString(),
                            "", "", "", "",
                            "",
                            "", "", "",
                            "",
                            "",
                            mEtResellerServicePortal.getText().toString(),
                            mSpinnerResellerService.getSelectedName());
                }
            } else {

                // Same category split as for the other host. An empty category again saves
                // nothing.
                if (!TextUtils.isEmpty(getArguments().getString("category")) &&
                        !getString(R.string.transport).equalsIgnoreCase(getArguments().getString("category"))) {

                    if ("banking_merchant".equalsIgnoreCase(getArguments().getString("user_type"))) {
                        ((StartNewActivity) getActivity()).AddtionalAddressData(mAlternateNo.getText().toString(),
                                mLangSpinner.getSelectedName(), mEtEmail.getText().toString(), "", "", "", "", "", "", "",
                                mGsTin.getText().toString().trim(), mSpinnerOpeningTime.getSelectedItem().toString(),
                                mSpinnerClosingTime.getSelectedItem().toString());

                    } else {
                        if("company_onboard".equalsIgnoreCase(getArguments().getString("user_type"))) {
                            ((StartNewActivity) getActivity()).AddtionalAddressData("", "", "", "", "", "", "", "",
                                    "", "", mGsTin.getText().toString().trim(), "", "");
                        } else {
                            ((StartNewActivity) getActivity()).AddtionalAddressData(mAlternateNo.getText().toString(),
                                    mLangSpinner.getSelectedName(), mEtEmail.getText().toString(), "", "", "", "", "", "", "",
                                    mGsTin.getText().toString().trim(), "", "");
                        }
                    }
                } else if (!TextUtils.isEmpty(getArguments().getString("category")) &&
                        getString(R.string.transport).equalsIgnoreCase(getArguments().getString("category"))) {
                    if (!TextUtils.isEmpty(getArguments().getString("subCategory")) &&
                            "taxi".equalsIgnoreCase(getArguments().getString("subCategory"))) {

                        ((StartNewActivity) getActivity()).AddtionalAddressData(mAlternateNo.getText().toString(),
                                mLangSpinner.getSelectedName(), mEtEmail.getText().toString(), mSpinnerTaxi.getSelectedName(), "",
                                mSpinnerTypeOfOwner.getSelectedName(), mViechleNo.getText().toString(),
                                mSpinnerFuelType.getSelectedItem().toString(), mEtNameOfOwner.getText().toString().trim()
                                , mEtMobileNoOfOwner.getText().toString().trim(), mGsTin.getText().toString().trim()
                                , "", "");

                    } else if (!TextUtils.isEmpty(getArguments().getString("subCategory")) &&
                            "auto".equalsIgnoreCase(getArguments().getString("subCategory"))) {

                        ((StartNewActivity) getActivity()).AddtionalAddressData(mAlternateNo.getText().toString(),
                                mLangSpinner.getSelectedName(), mEtEmail.getText().toString(), "", mSpinnerAuto.getSelectedName(),
                                mSpinnerTypeOfOwner.getSelectedName(), mViechleNo.getText().toString(),
                                "", mEtNameOfOwner.getText().toString().trim()
                                , mEtMobileNoOfOwner.getText().toString().trim(), mGsTin.getText().toString().trim()
                                , "", "");

                    }
                }
            }
        }
    }

    /* set values to editable textfields */
    public void setValues() {
        if (addresses != null && addresses.size() > 0) {
            // Copies the chosen stored address into the fields. Precondition: addressPosition is a
            // valid index, since initUI calls this whenever it is not -1. Language is only stored
            // in mLang, because the language spinner gets its rows later from the server.
            mLang = addresses.get(addressPosition).getLanguagePreference();
            mAlternateNo.setText(addresses.get(addressPosition).getAlternateNumberOfCustomer());
            mEtEmail.setText(addresses.get(addressPosition).getEmailOfCustomer());
            mGsTin.setText(addresses.get(addressPosition).getGstin());

            // For a taxi, the saved fuel type is selected now. The taxi subtype waits in mTaxi
            // until renderTaxiData runs.
            if ("taxi".equalsIgnoreCase(getArguments().getString("subCategory"))) {
                mTaxi = addresses.get(addressPosition).getVehicleSubType();
                mFuel = addresses.get(addressPosition).getFuelType();
                if (!TextUtils.isEmpty(mFuel)) {
                    mSpinnerFuelType.setSelection(getSelectedPosition(mFuel, mSpinnerFuelType));
                }
            }

            if ("auto".equalsIgnoreCase(getArguments().getString("subCategory"))) {
                mAuto = addresses.get(addressPosition).getVehicleSubType();
            }

            if ("transport".equalsIgnoreCase(getArguments().getString("category"))) {
                mViechleNo.setText(addresses.get(addressPosition).getVehicleRegistrationId());
                mEtMobileNoOfOwner.setText(addresses.get(addressPosition).getMobileNumberOfOwner());
                mEtNameOfOwner.setText(addresses.get(addressPosition).getNameOfOwner());
            }

            // Times are restored here only for business_correspondent with the Fixed solution and
            // for banking_merchant. setValuesFromBean handles the reseller types.
            if ("business_correspondent".equalsIgnoreCase(getArguments().getString("user_type")) &&
                    "Fixed".equalsIgnoreCase(getArguments().getString("solutionTypeLevel2"))) {

                mOpeningTime = addresses.get(addressPosition).getOpeningTime();
                mClosingTime = addresses.get(addressPosition).getClosingTime();

                if (!TextUtils.isEmpty(mOpeningTime)) {
                    mSpinnerOpeningTime.setSelection(getSelectedPosition(mOpeningTime, mSpinnerOpeningTime));
                }

                if (!TextUtils.isEmpty(mClosingTime)) {
                    // The row is first set from addressPosition and then immediately set again
                    // from the matched value, so only the second setSelection decides the result.
                    mSpinnerClosingTime.setSelection(addressPosition);
                    mSpinnerClosingTime.setSelection(getSelectedPosition(mClosingTime, mSpinnerClosingTime));
                }
            }

            if ("banking_merchant".equalsIgnoreCase(getArguments().getString("user_type"))) {

                mOpeningTime = addresses.get(addressPosition).getOpeningTime();
                mClosingTime = addresses.get(addressPosition).getClosingTime();

                if (!TextUtils.isEmpty(mOpeningTime)) {
                    mSpinnerOpeningTime.setSelection(getSelectedPosition(mOpeningTime, mSpinnerOpeningTime));
                }

                if (!TextUtils.isEmpty(mClosingTime)) {
                    mSpinnerClosingTime.setSelection(addressPosition);
                    mSpinnerClosingTime.setSelection(getSelectedPosition(mClosingTime, mSpinnerClosingTime));
                }
            }

        } else {
            // With no stored addresses every field is reset to empty, which also clears text the
            // layout may have restored.
            mAlternateNo.setText("");
            mEtEmail.setText("");
            mLang = "";
            mGsTin.setText("");

            if ("taxi".equalsIgnoreCase(getArguments().getString("subCategory"))) {
                mTaxi = "";
                mFuel = "";
                // mFuel was just set to "", so this test is false and the fuel spinner keeps its
                // current row; the same holds for the two time tests below.
                if (!TextUtils.isEmpty(mFuel)) {
                    mSpinnerFuelType.setSelection(getSelectedPosition(mFuel, mSpinnerFuelType));
                }
            }

            if ("auto".equalsIgnoreCase(getArguments().getString("subCategory"))) {
                mAuto = "";
            }

            if ("transport".equalsIgnoreCase(getArguments().getString("category"))) {
                mViechleNo.setText("");
                mEtMobileNoOfOwner.setText("");
                mEtNameOfOwner.setText("");
            }

            if ("banking_merchant".equalsIgnoreCase(getArguments().getString("user_type"))) {

                mOpeningTime = "";
                mClosingTime = "";

                if (!TextUtils.isEmpty(mOpeningTime)) {
                    mSpinnerOpeningTime.setSelected(false);

                }

                if (!TextUtils.isEmpty(mClosingTime)) {
                    mSpinnerClosingTime.setSelected(false);

                }
            }

        }
    }

    /**
     * Prefill for non-Fixed business_correspondent, reseller and individual_reseller. Each value
     * comes from the bean if non-empty, else from the merchant model, where a value taken from the
     * model also locks the field. It ends by requesting the language list.
     */
    public void setValuesForMobile() {

        if(mMerchantBasicBeanData != null) {

            // A bean language wins. If the merchant model exists but has no language, mLang keeps
            // whatever setValues put there.
            if (!TextUtils.isEmpty(mMerchantBasicBeanData.getmMerchantPreferedLanguage())) {
                mLang = mMerchantBasicBeanData.getmMerchantPreferedLanguage();
            } else if(merchantModel != null) {

                if(!TextUtils.isEmpty(merchantModel.getLangType())) {
                    mLang = merchantModel.getLangType();
                }

            } else {
                mLang = "";
            }

            if ("business_correspondent".equalsIgnoreCase(getArguments().getString("user_type")) ||
                    "individual_reseller".equalsIgnoreCase(getArguments().getString("user_type"))
                    ) {

                // The alternate number and email are prefilled only for business_correspondent and
                // individual_reseller, the types that can show them on this path. A value from the
                // bean stays editable, while one from the merchant model is locked.
                if (!TextUtils.isEmpty(mMerchantBasicBeanData.getmMerchantAlternateNo())) {
                    mAlternateNo.setText(mMerchantBasicBeanData.getmMerchantAlternateNo());
                } else if(merchantModel != null) {
                    if(!TextUtils.isEmpty(merchantModel.getAlternateNumberOfCustomer())) {
                        mAlternateNo.setText(merchantModel.getAlternateNumberOfCustomer());
                        mAlternateNo.setClickable(false);
                        mAlternateNo.setEnabled(false);
                    } else {
                        mAlternateNo.setClickable(true);
                        mAlternateNo.setEnabled(true);
                    }


                }else {
                    mAlternateNo.setText("");
                }

                if (!TextUtils.isEmpty(mMerchantBasicBeanData.getmMerchantEmail())) {
                    mEtEmail.setText(mMerchantBasicBeanData.getmMerchantEmail());
                } else if(merchantModel != null) {
                    if(!TextUtils.isEmpty(merchantModel.getEmailOfCustomer())) {
                        mEtEmail.setText(merchantModel.getEmailOfCustomer());
                        mEtEmail.setClickable(false);
                        mEtEmail.setEnabled(false);
                    } else {
                        mEtEmail.setClickable(true);
                        mEtEmail.setEnabled(true);
                    }


                }else {
                    mEtEmail.setText("");
                }
            }


            // Precondition: merchantModel must be non-null here. A non-empty reseller portal,
            // service or language in the model locks the matching control before its value is
            // filled in below.
            if("reseller".equalsIgnoreCase(getArguments().getString("user_type")) ||
                    "individual_reseller".equalsIgnoreCase(getArguments().getString("user_type"))) {

               if(!TextUtils.isEmpty(merchantModel.getResellerPortal())) {
                    mEtResellerServicePortal.setClickable(false);
                    mEtResellerServicePortal.setEnabled(false);
                    mEtResellerServicePortal.setTextColor(Color.LTGRAY);
                }

                if(!TextUtils.isEmpty(merchantModel.getResellerService())) {
                    mSpinnerResellerService.getSpinner().setClickable(false);
                    mSpinnerResellerService.getSpinner().setEnabled(false);
                }

                if(!TextUtils.isEmpty(merchantModel.getLangType())) {
                    mLangSpinner.getSpinner().setClickable(false);
                    mLangSpinner.getSpinner().setEnabled(false);
                }
            }

            // The portal text comes from the bean first, otherwise from the merchant model. It
            // stays unchanged when the model has none.
            if ("reseller".equalsIgnoreCase(getArguments().getString("user_type")) ||
                    "individual_reseller".equalsIgnoreCase(getArguments().getString("user_type"))) {
                if (!TextUtils.isEmpty(mMerchantBasicBeanData.getResellerPortal())) {
                    mEtResellerServicePortal.setText(mMerchantBasicBeanData.getResellerPortal());
                } else if(merchantModel != null) {
                    if(!TextUtils.isEmpty(merchantModel.getResellerPortal())) {
                        mEtResellerServicePortal.setText(merchantModel.getResellerPortal());
                    }
                }else {
                    mEtResellerServicePortal.setText("");
                }
            }

            // The reseller service is selected by name, from the bean first and otherwise from the
            // merchant model.
            if (!TextUtils.isEmpty(mMerchantBasicBeanData.getResellerService())) {
                mSpinnerResellerService.setSelectedName(mMerchantBasicBeanData.getResellerService());
            } else if(merchantModel != null && !TextUtils.isEmpty(merchantModel.getResellerService())){
                mSpinnerResellerService.setSelectedName(merchantModel.getResellerService());
            }


        } else if(merchantModel != null){

            // With no bean, every value comes from the merchant model and each non-empty value
            // locks its field.
            if(!TextUtils.isEmpty(merchantModel.getAlternateNumberOfCustomer())) {
                mAlternateNo.setText(merchantModel.getAlternateNumberOfCustomer());
                mAlternateNo.setClickable(false);
                mAlternateNo.setEnabled(false);
            } else {
                mAlternateNo.setClickable(true);
                mAlternateNo.setEnabled(true);
            }

            if(!TextUtils.isEmpty(merchantModel.getEmailOfCustomer())) {
                mEtEmail.setText(merchantModel.getEmailOfCustomer());
                mEtEmail.setClickable(false);
                mEtEmail.setEnabled(false);
            } else {
                mEtEmail.setClickable(true);
                mEtEmail.setEnabled(true);
            }

            if(!TextUtils.isEmpty(merchantModel.getLangType())) {
                mLang = merchantModel.getLangType();
                mLangSpinner.getSpinner().setClickable(false);
                mLangSpinner.getSpinner().setEnabled(false);
            } else {
                mLangSpinner.getSpinner().setClickable(true);
                mLangSpinner.getSpinner().setEnabled(true);
            }

            // For individual_reseller the portal and service are filled and locked from the model;
            // the portal is cleared and unlocked only in the branch with no model.
            if ("individual_reseller".equalsIgnoreCase(getArguments().getString("user_type"))) {
                if(merchantModel != null) {
                    if (!TextUtils.isEmpty(merchantModel.getResellerPortal())) {
                        mEtResellerServicePortal.setText(merchantModel.getResellerPortal());
                        mEtResellerServicePortal.setClickable(false);
                        mEtResellerServicePortal.setEnabled(false);
                        mEtResellerServicePortal.setTextColor(Color.LTGRAY);
                    } else {
                        mEtResellerServicePortal.setClickable(true);
                        mEtResellerServicePortal.setEnabled(true);
                    }

                } else {
                    mEtResellerServicePortal.setText("");
                    mEtResellerServicePortal.setClickable(true);
                    mEtResellerServicePortal.setEnabled(true);
                }

                if(!TextUtils.isEmpty(merchantModel.getResellerService())) {
                    mSpinnerResellerService.setSelectedName(merchantModel.getResellerService());
                    mSpinnerResellerService.getSpinner().setClickable(false);
                    mSpinnerResellerService.getSpinner().setEnabled(false);
                }
            }
        }

        // Sent last, so mLang is already final when renderLangPrefData matches it.
        getLanguagePref();

    }

    /**
     * company_onboard has no language field, so no request is made for it. The dialog shown here
     * is dismissed in renderLangPrefData, or in OnEvent when the response fails.
     */
    private void getLanguagePref() {
        if (!"company_onboard".equalsIgnoreCase(getArguments().getString("user_type"))) {
            // With no network, the alert is shown instead of a dialog and the language spinner
            // keeps its poi_array items.
            if (Utils.isNetworkAvailable(getContext())) {
                showProgressDialog(true);
                GoldenGateVolley.getRequestQueue(getContext()).add(RequestCreator.getInstance().getLanguagePref(getActivity()));
            } else {
                CustomDialog.showAlert(getContext(), getString(R.string.error), getString(R.string.network_error));
                CustomDialog.disableDialog();
            }
        }
    }

    /**
     * Sends the taxi or auto list request without a progress dialog; the answer arrives in
     * OnEvent. Precondition: transportType is non-null, because it is dereferenced before being
     * compared. Any value other than taxi or auto sends nothing.
     */
    private void getTransports(String transportType) {
        if (Utils.isNetworkAvailable(getActivity())) {
            if (transportType.equalsIgnoreCase("taxi")) {
                GoldenGateVolley.getRequestQueue(getContext()).add(RequestCreator.getInstance().sendTaxiDropDownDataRequest(getActivity()));
            } else if(transportType.equalsIgnoreCase("auto")) {
                GoldenGateVolley.getRequestQueue(getContext()).add(RequestCreator.getInstance().sendAutoDropDownDataRequest(getActivity()));
            }
        } else {
            CustomDialog.showAlert(getActivity(), getString(R.string.error), getString(R.string.network_error));
            CustomDialog.disableDialog();
        }
    }

    /**
     * Prefill for every other case. For each field the bean's non-empty value wins, then the
     * stored address unless a new address is being added, then empty. Example: with an empty bean
     * vehicle number, an existing address whose registration id is set, and isFromAddNewAddress
     * false, the address's registration id is shown.
     */
    public void setValuesFromBean() {

        // The language request is sent first. mLang is only assigned further down, which relies on
        // the response being handled after this method returns.
        if(mMerchantBasicBeanData != null ) {
            getLanguagePref();
            if ("transport".equalsIgnoreCase(getArguments().getString("category"))) {
                // The vehicle list request goes out before mTaxi or mAuto is assigned below,
                // relying on the same ordering as the language request.
                getTransports(getArguments().getString("subCategory"));
                if (!TextUtils.isEmpty(mMerchantBasicBeanData.getmMerchantOwnerType())) {
                    mSpinnerTypeOfOwner.setSelectedName(mMerchantBasicBeanData.getmMerchantOwnerType());
                } else if (addresses != null && addresses.size() > 0 && !getArguments().getBoolean("isFromAddNewAddress")) {
                    // The owner type is selected by name from the address, and only when not
                    // adding a new address.
                    mSpinnerTypeOfOwner.setSelectedName(addresses.get(addressPosition).getTypeOfOwner());
                }

                if (("taxi").equalsIgnoreCase(getArguments().getString("subCategory"))) {
                    if (!TextUtils.isEmpty(mMerchantBasicBeanData.getmMerchantTaxiType())) {
                        mTaxi = mMerchantBasicBeanData.getmMerchantTaxiType();
                    } else if (addresses != null && addresses.size() > 0 && !getArguments().getBoolean("isFromAddNewAddress")) {
                        mTaxi = addresses.get(addressPosition).getVehicleSubType();
                    } else {
                        mTaxi = "";
                    }
                }

                if (("auto").equalsIgnoreCase(getArguments().getString("subCategory"))) {
                    if (!TextUtils.isEmpty(mMerchantBasicBeanData.getmMerchantAutoType())) {
                        mAuto = mMerchantBasicBeanData.getmMerchantAutoType();
                    } else if (addresses != null && addresses.size() > 0 && !getArguments().getBoolean("isFromAddNewAddress")) {
                        mAuto = addresses.get(addressPosition).getVehicleSubType();
                    } else {
                        mAuto = "";
                    }
                }

                // Runs for every transport subCategory except auto. When the fuel spinner has no
                // adapter, getSelectedPosition returns 0.
                if (!("auto").equalsIgnoreCase(getArguments().getString("subCategory"))) {

                    if (!TextUtils.isEmpty(mMerchantBasicBeanData.getmMerchantFuelType())) {
                        mFuel = mMerchantBasicBeanData.getmMerchantFuelType();
                        mSpinnerFuelType.setSelection(getSelectedPosition(mFuel, mSpinnerFuelType));
                    } else if (addresses != null && addresses.size() > 0 && !getArguments().getBoolean("isFromAddNewAddress")) {
                        mFuel = addresses.get(addressPosition).getFuelType();
                        mSpinnerFuelType.setSelection(getSelectedPosition(mFuel, mSpinnerFuelType));
                    } else {
                        mFuel = "";
                    }
                }

                // The owner name and mobile are filled even when the owner type is not "other".
                // The owner-type listener in initUI empties them again if a non-other type ends up
                // selected.
                if (!TextUtils.isEmpty(mMerchantBasicBeanData.getmMerchantVehicleNo())) {
                    mViechleNo.setText(mMerchantBasicBeanData.getmMerchantVehicleNo());
                } else if (addresses != null && addresses.size() > 0 && !getArguments().getBoolean("isFromAddNewAddress")) {
                    mViechleNo.setText(addresses.get(addressPosition).getVehicleRegistrationId());
                } else {
                    mViechleNo.setText("");
                }

                if (!TextUtils.isEmpty(mMerchantBasicBeanData.getmMerchantNameOfOwner())) {
                    mEtNameOfOwner.setText(mMerchantBasicBeanData.getmMerchantNameOfOwner());
                } else if (addresses != null && addresses.size() > 0 && !getArguments().getBoolean("isFromAddNewAddress")) {
                    mEtNameOfOwner.setText(addresses.get(addressPosition).getNameOfOwner());
                } else {
                    mEtNameOfOwner.setText("");
                }

                if (!TextUtils.isEmpty(mMerchantBasicBeanData.getmMerchantMobNoOfOwner())) {
                    mEtMobileNoOfOwner.setText(mMerchantBasicBeanData.getmMerchantMobNoOfOwner());
                } else if (addresses != null && addresses.size() > 0 && !getArguments().getBoolean("isFromAddNewAddress")) {
                    mEtMobileNoOfOwner.setText(addresses.get(addressPosition).getMobileNumberOfOwner());
                } else {
                    mEtMobileNoOfOwner.setText("");
                }

            }

            // business_correspondent with the Fixed solution selects its times from the bean or
            // the stored address. With neither, only the saved strings are emptied and the
            // spinners keep their current rows.
            if ("business_correspondent".equalsIgnoreCase(getArguments().getString("user_type"))
                    && "Fixed".equalsIgnoreCase(getArguments().getString("solutionTypeLevel2"))) {

                if (!TextUtils.isEmpty(mMerchantBasicBeanData.getmOpeningTime())) {
                    mOpeningTime = mMerchantBasicBeanData.getmOpeningTime();
                    mSpinnerOpeningTime.setSelection(getSelectedPosition(mOpeningTime, mSpinnerOpeningTime));
                } else if (addresses != null && addresses.size() > 0 && !getArguments().getBoolean("isFromAddNewAddress")) {
                    mOpeningTime = addresses.get(addressPosition).getOpeningTime();
                    mSpinnerOpeningTime.setSelection(getSelectedPosition(mOpeningTime, mSpinnerOpeningTime));
                } else {
                    mOpeningTime = "";
                }

                if (!TextUtils.isEmpty(mMerchantBasicBeanData.getmClosingTime())) {
                    mClosingTime = mMerchantBasicBeanData.getmClosingTime();
                    mSpinnerClosingTime.setSelection(getSelectedPosition(mClosingTime, mSpinnerClosingTime));
                } else if (addresses != null && addresses.size() > 0 && !getArguments().getBoolean("isFromAddNewAddress")) {
                    mClosingTime = addresses.get(addressPosition).getClosingTime();
                    mSpinnerClosingTime.setSelection(getSelectedPosition(mClosingTime, mSpinnerClosingTime));
                } else {
                    mClosingTime = "";
                }

            }

            if ("reseller".equalsIgnoreCase(getArguments().getString("user_type")) || "individual_reseller"
                    .equalsIgnoreCase(getArguments().getString("user_type"))) {

                if ("Fixed".equalsIgnoreCase(getArguments().getString("solutionTypeLevel2"))) {

                    if (!TextUtils.isEmpty(mMerchantBasicBeanData.getmOpeningTime())) {
                        mOpeningTime = mMerchantBasicBeanData.getmOpeningTime();
                        mSpinnerOpeningTime.setSelection(getSelectedPosition(mOpeningTime, mSpinnerOpeningTime));
                    } else if (addresses != null && addresses.size() > 0 && !getArguments().getBoolean("isFromAddNewAddress")) {
                        mOpeningTime = addresses.get(addressPosition).getOpeningTime();
                        mSpinnerOpeningTime.setSelection(getSelectedPosition(mOpeningTime, mSpinnerOpeningTime));
                    } else {
                        mOpeningTime = "";
                    }

                    if (!TextUtils.isEmpty(mMerchantBasicBeanData.getmClosingTime())) {
                        mClosingTime = mMerchantBasicBeanData.getmClosingTime();
                        mSpinnerClosingTime.setSelection(getSelectedPosition(mClosingTime, mSpinnerClosingTime));
                    } else if (addresses != null && addresses.size() > 0 && !getArguments().getBoolean("isFromAddNewAddress")) {
                        mClosingTime = addresses.get(addressPosition).getClosingTime();
                        mSpinnerClosingTime.setSelection(getSelectedPosition(mClosingTime, mSpinnerClosingTime));
                    } else {
                        mClosingTime = "";
                    }

                }

                // The reseller portal follows bean, then merchant model, then empty; a value from
                // the model also locks the field. When the model has no portal the field is
                // unlocked and keeps its text.
                if (!TextUtils.isEmpty(mMerchantBasicBeanData.getResellerPortal())) {
                    mEtResellerServicePortal.setText(mMerchantBasicBeanData.getResellerPortal());
                } else if(merchantModel != null) {
                    if(!TextUtils.isEmpty(merchantModel.getResellerPortal())) {
                        mEtResellerServicePortal.setText(merchantModel.getResellerPortal());
                        mEtResellerServicePortal.setClickable(false);
                        mEtResellerServicePortal.setEnabled(false);
                    } else {
                        mEtResellerServicePortal.setClickable(true);
                        mEtResellerServicePortal.setEnabled(true);
                    }


                } else {
                    mEtResellerServicePortal.setText("");
                }

                // The service is selected from the bean or the model; a value from the model also
                // locks the spinner. When the bean is empty and the model is null, the spinner is
                // left as created.
                if (!TextUtils.isEmpty(mMerchantBasicBeanData.getResellerService())) {
                    mSpinnerResellerService.setSelectedName(mMerchantBasicBeanData.getResellerService());
                } else if(merchantModel != null) {
                    if(!TextUtils.isEmpty(merchantModel.getResellerService())) {
                        mSpinnerResellerService.setSelectedName(merchantModel.getResellerService());
                        mSpinnerResellerService.getSpinner().setClickable(false);
                        mSpinnerResellerService.getSpinner().setEnabled(false);
                    } else {
                        mSpinnerResellerService.getSpinner().setClickable(true);
                        mSpinnerResellerService.getSpinner().setEnabled(true);
                    }


                }


            }

            if ("banking_merchant".equalsIgnoreCase(getArguments().getString("user_type"))) {

                if (!TextUtils.isEmpty(mMerchantBasicBeanData.getmOpeningTime())) {
                    mOpeningTime = mMerchantBasicBeanData.getmOpeningTime();
                    mSpinnerOpeningTime.setSelection(getSelectedPosition(mOpeningTime, mSpinnerOpeningTime));
                } else if (addresses != null && addresses.size() > 0 && !getArguments().getBoolean("isFromAddNewAddress")) {
                    mOpeningTime = addresses.get(addressPosition).getOpeningTime();
                    mSpinnerOpeningTime.setSelection(getSelectedPosition(mOpeningTime, mSpinnerOpeningTime));
                } else {
                    mOpeningTime = "";
                }

                if (!TextUtils.isEmpty(mMerchantBasicBeanData.getmClosingTime())) {
                    mClosingTime = mMerchantBasicBeanData.getmClosingTime();
                    mSpinnerClosingTime.setSelection(getSelectedPosition(mClosingTime, mSpinnerClosingTime));
                } else if (addresses != null && addresses.size() > 0 && !getArguments().getBoolean("isFromAddNewAddress")) {
                    mClosingTime = addresses.get(addressPosition).getClosingTime();
                    mSpinnerClosingTime.setSelection(getSelectedPosition(mClosingTime, mSpinnerClosingTime));
                } else {
                    mClosingTime = "";
                }
            }

            // The reseller types skip the alternate number and email here, because
            // setValuesForMobile or their hidden fields cover them.
            if (!("reseller".equalsIgnoreCase(getArguments().getString("user_type"))
                    || "individual_reseller".equalsIgnoreCase(getArguments().getString("user_type")))) {
                if (!TextUtils.isEmpty(mMerchantBasicBeanData.getmMerchantAlternateNo())) {
                    mAlternateNo.setText(mMerchantBasicBeanData.getmMerchantAlternateNo());
                } else if (addresses != null && addresses.size() > 0 && !getArguments().getBoolean("isFromAddNewAddress")) {

                    mAlternateNo.setText(addresses.get(addressPosition).getAlternateNumberOfCustomer());

                } else {
                    mAlternateNo.setText("");
                }

                if (!TextUtils.isEmpty(mMerchantBasicBeanData.getmMerchantEmail())) {
                    mEtEmail.setText(mMerchantBasicBeanData.getmMerchantEmail());
                } else if (addresses != null && addresses.size() > 0 && !getArguments().getBoolean("isFromAddNewAddress")) {

                    mEtEmail.setText(addresses.get(addressPosition).getEmailOfCustomer());
                } else {
                    mEtEmail.setText("");
                }
            }

            // Language follows the same order; the result only takes effect when
            // renderLangPrefData runs.
            if (!TextUtils.isEmpty(mMerchantBasicBeanData.getmMerchantPreferedLanguage())) {
                mLang = mMerchantBasicBeanData.getmMerchantPreferedLanguage();
            } else if (addresses != null && addresses.size() > 0 && !getArguments().getBoolean("isFromAddNewAddress")) {
                mLang = addresses.get(addressPosition).getLanguagePreference();
            } else {
                mLang = "";
            }

            if (!TextUtils.isEmpty(mMerchantBasicBeanData.getmMerchantGsTin())) {
                mGsTin.setText(mMerchantBasicBeanData.getmMerchantGsTin());
            } else if (addresses != null && addresses.size() > 0 && !getArguments().getBoolean("isFromAddNewAddress")) {

                mGsTin.setText(addresses.get(addressPosition).getGstin());
            } else {
                mGsTin.setText("");
            }
        } else {
            // Without a bean, every field comes from the stored address or is emptied, after the
            // same language and vehicle requests.
            getLanguagePref();
            if (getResources().getString(R.string.transport).equalsIgnoreCase(getArguments().getString("category"))) {
                getTransports(getArguments().getString("subCategory"));
                if (addresses != null && addresses.size() > 0 && !getArguments().getBoolean("isFromAddNewAddress")) {
                    mSpinnerTypeOfOwner.setSelectedName(addresses.get(addressPosition).getTypeOfOwner());
                }
                // mTaxi and mAuto both take the address's vehicle subtype, and only the renderer
                // for the current subCategory reads its field.
                if (addresses != null && addresses.size() > 0 && !getArguments().getBoolean("isFromAddNewAddress")) {
                    mTaxi = addresses.get(addressPosition).getVehicleSubType();
                } else {
                    mTaxi = "";
                }
                if (addresses != null && addresses.size() > 0 && !getArguments().getBoolean("isFromAddNewAddress")) {
                    mAuto = addresses.get(addressPosition).getVehicleSubType();
                } else {
                    mAuto = "";
                }
                if (addresses != null && addresses.size() > 0 && !getArguments().getBoolean("isFromAddNewAddress")) {
                    mFuel = addresses.get(addressPosition).getFuelType();
                    mSpinnerFuelType.setSelection(getSelectedPosition(mFuel, mSpinnerFuelType));
                } else {
                    mFuel = "";
                }
                if (addresses != null && addresses.size() > 0 && !getArguments().getBoolean("isFromAddNewAddress")) {
                    mViechleNo.setText(addresses.get(addressPosition).getVehicleRegistrationId());
                } else {
                    mViechleNo.setText("");
                }
                if (addresses != null && addresses.size() > 0 && !getArguments().getBoolean("isFromAddNewAddress")) {
                    mEtNameOfOwner.setText(addresses.get(addressPosition).getNameOfOwner());
                } else {
                    mEtNameOfOwner.setText("");
                }
                if (addresses != null && addresses.size() > 0 && !getArguments().getBoolean("isFromAddNewAddress")) {
                    mEtMobileNoOfOwner.setText(addresses.get(addressPosition).getMobileNumberOfOwner());
                } else {
                    mEtMobileNoOfOwner.setText("");
                }
            }
            if (addresses != null && addresses.size() > 0 && !getArguments().getBoolean("isFromAddNewAddress")) {

                mAlternateNo.setText(addresses.get(addressPosition).getAlternateNumberOfCustomer());

            } else {
                mAlternateNo.setText("");
            }

            if (addresses != null && addresses.size() > 0 && !getArguments().getBoolean("isFromAddNewAddress")) {
                mEtEmail.setText(addresses.get(addressPosition).getEmailOfCustomer());
            } else {
                mEtEmail.setText("");
            }

            if (addresses != null && addresses.size() > 0 && !getArguments().getBoolean("isFromAddNewAddress")) {
                mLang = addresses.get(addressPosition).getLanguagePreference();
            } else {
                mLang = "";
            }

            if (addresses != null && addresses.size() > 0 && !getArguments().getBoolean("isFromAddNewAddress")) {

                mGsTin.setText(addresses.get(addressPosition).getGstin());
            } else {
                mGsTin.setText("");
            }

            if ("banking_merchant".equalsIgnoreCase(getArguments().getString("user_type"))) {

                if (addresses != null && addresses.size() > 0 && !getArguments().getBoolean("isFromAddNewAddress")) {
                    mOpeningTime = addresses.get(addressPosition).getOpeningTime();
                    mSpinnerOpeningTime.setSelection(getSelectedPosition(mOpeningTime, mSpinnerOpeningTime));
                } else {
                    mOpeningTime = "";
                }

                if (addresses != null && addresses.size() > 0 && !getArguments().getBoolean("isFromAddNewAddress")) {
                    mClosingTime = addresses.get(addressPosition).getClosingTime();
                    mSpinnerClosingTime.setSelection(getSelectedPosition(mClosingTime, mSpinnerClosingTime));
                } else {
                    mClosingTime = "";
                }
            }
        }
    }


    /**
     * Returns the adapter position of the value, using ArrayAdapter.getPosition, which is an
     * exact, case-sensitive match. Example: items [a, b, c] and "b" give 1, while "B" or a value
     * that is absent gives -1. It returns 0 when the spinner is null or has no adapter, because
     * that exception is caught.
     */
    public int getSelectedPosition(String value, Spinner mSpinner) {

        int selectedItem = 0;
        if (mSpinner != null) {

            try {
                ArrayAdapter<String> adapter = (ArrayAdapter<String>) mSpinner.getAdapter();
                selectedItem = adapter.getPosition(value);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return selectedItem;
    }

    /**
     * Asks for the Aadhar-based name of the merchant_id. Next is disabled until OnEvent re-enables
     * it, so the request cannot be sent twice. Without a network the alert is shown and the button
     * stays enabled.
     */
    public void fetchAadharDetails() {
        if (Utils.isNetworkAvailable(getContext())) {
            showProgressDialog();
            mBtnNext.setClickable(false);
            mBtnNext.setEnabled(false);
            GoldenGateVolley.getRequestQueue(getActivity()).add(RequestCreator.getInstance().fetchAadharData(getContext(), getArguments().getString("merchant_id")));
        } else {
            CustomDialog.showAlert(getContext(), getString(R.string.error), getString(R.string.network_error));
        }
    }

    /**
     * Plain "please wait" dialog used by the Aadhar request. OnEvent dismisses it when the answer
     * arrives.
     */
    private void showProgressDialog() {
        mProgressDialog = ProgressDialog.show(getActivity(), null, getActivity().getResources().getString(R.string.please_wait), true, false);
    }

    /**
     * Continues p2p_100k to the banking details form with the same forwarded arguments and JSON as
     * the other paths. Unlike the onClick branches, this path leaves the EventBus registration in
     * place, so the fragment keeps receiving events until onDestroy.
     */
    public void openNextForm() {
        BankingDetailsFragment bankingDetailsFragment = BankingDetailsFragment.newInstance(getArguments().getString("user_type"),
                getArguments().getString("category"), getArguments().getString("subCategory"), getArguments().getString("user_mobile"),
                getArguments().getString("called_from"), getArguments().getString("onBoardType"), false, getArguments().getString("merchant_id"),
                sendMerchantAddtinalData(), merchantModel, getArguments().getInt("position"),new HashMap<>(hashMap),addresses,getArguments().getBoolean("isFromEditAddress")
                ,getArguments().getBoolean("isFromAddNewAddress"));

        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.replace(R.id.frame_root_container, bankingDetailsFragment).commitAllowingStateLoss();
    }

    /**
     * Each watcher below only clears its layout's error in onTextChanged, so an error disappears
     * on the first edit and comes back only if validation fails again on the next Next.
     */
    private TextWatcher mEtEmailWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            mEmailLayout.setError(null);
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    /**
     * Clears the portal layout's error; checkFormValidation never sets one for this field, so it
     * only matters if another path does.
     */
    private TextWatcher mEtResellerPortalWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            mResellerServicePortalLayout.setError(null);
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    /**
     * Attached only for taxi and auto, the subCategories whose vehicle number validation sets this
     * error.
     */
    private TextWatcher mVehicleWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            mViechleNoLayout.setError(null);
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    /**
     * Clears the alternate number error set when Utils.isValidMobile rejects a non-empty value.
     */
    private TextWatcher mAlternateNoWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            mAlternateNoLayout.setError(null);

        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    /**
     * Added when "other" is picked as owner type. It clears the missing-name error shown for that
     * choice.
     */
    private TextWatcher mNameOfOwnerWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            mNameOfOwnerLayout.setError(null);

        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };
    /**
     * Added together with the name watcher. It clears both the missing and the invalid mobile
     * errors, because they share one layout.
     */
    private TextWatcher mMobnoOfOwnerWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            mMobileNoOfOwnerLayout.setError(null);
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };
    // GsTin Widget
    private TextWatcher mEtGsTinWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // Clears both the length and the format GST errors, because they share the same
            // layout.
            mGsTinLayout.setError(null);
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };


}

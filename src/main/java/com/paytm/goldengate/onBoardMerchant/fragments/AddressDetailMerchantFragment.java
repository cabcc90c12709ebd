/*
 * Shows a merchant address form (shop name, shop address, street, area, pin code, state and city),
 * prefills it, checks it and passes it on to AdditionalAddressDetailsFragment during onboarding. A
 * newInstance overload packs the caller's values into the argument Bundle, and onActivityCreated
 * reads them back along with the bean data kept by the hosting activity. On Android 6.0 and above
 * it then waits for runtime permissions before populateViews fills the fields. Typing a
 * six-character pin code sends a Volley request, and the state and city come back through the
 * EventBus subscriber OnEvent. The Next button validates, stores the values in the host activity,
 * sends analytics, adds the values to the forwarded JSON string and replaces this fragment with
 * the next one on the back stack.
 */
package com.paytm.goldengate.onBoardMerchant.fragments;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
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
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.NoConnectionError;
import com.android.volley.TimeoutError;
import com.paytm.goldengate.R;
import com.paytm.goldengate.dynamicFormGenerator.widgets.RoboTextView;
import com.paytm.goldengate.main.activities.NavigationMainActivity;
import com.paytm.goldengate.main.activities.StartNewActivity;
import com.paytm.goldengate.main.fragments.BaseFragment;
import com.paytm.goldengate.main.interfaces.ISwipeRefreshInterface;
import com.paytm.goldengate.network.GoldenGateVolley;
import com.paytm.goldengate.network.IDataModel;
import com.paytm.goldengate.network.RequestCreator;
import com.paytm.goldengate.network.models.BusinessProfileModel;
import com.paytm.goldengate.network.models.MerchantModel;
import com.paytm.goldengate.network.models.StateCityResponseModel;
import com.paytm.goldengate.onBoardMerchant.activities.OnBoardMerchantActivity;
import com.paytm.goldengate.onBoardMerchant.beanData.CreateMerchantPopulateData;
import com.paytm.goldengate.utilities.CustomDialog;
import com.paytm.goldengate.utilities.GoogleAnalyticsWraper;
import com.paytm.goldengate.utilities.Log;
import com.paytm.goldengate.utilities.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A form fragment that also implements View.OnClickListener for its Next button and
 * ISwipeRefreshInterface. The view fields below are assigned only in populateViews, so
 * validateInput, storeAddressData, sendMerchantAddressData and the pin handling all assume
 * populateViews has already run on the inflated layout.
 */
public class AddressDetailMerchantFragment extends BaseFragment implements View.OnClickListener, ISwipeRefreshInterface {

    protected final String tag = AddressDetailMerchantFragment.class.getSimpleName();
    /**
     * Set by findViewById in populateViews and read back by validation, storing and JSON building.
     * The state field is also disabled by OnEvent once the server fills it in.
     */
    protected EditText shopNameEditText, areaEditText, cityEditText, pinCodeEditText, shopAddressEditText, streetEditText, stateEditText;
    /**
     * The default EventBus instance, taken in onActivityCreated. It is registered in onStart and
     * unregistered in onDestroy, and also before each move to the next fragment, so only the
     * fragment on screen gets pin lookup results.
     */
    protected EventBus eventBus;
    /**
     * Validation errors are shown on these wrappers. The city and state wrappers start hidden and
     * are shown once a value is known or a pin lookup succeeds.
     */
    protected TextInputLayout shopNameLayout, shopAddressLayout, pinCodeLayout, cityLayout, streetLayout, stateLayout, areaLayout;
    protected TextView headerTextView;
    /**
     * Read from the "BusinessProfileModel" argument, so it is null unless the overload that takes
     * a BusinessProfileModel created this fragment.
     */
    protected BusinessProfileModel businessProfileModel;
    /**
     * Set to true after the user is sent to the app's system settings screen from the permission
     * dialog. onResume then ends the flow and resets it.
     */
    private boolean isComeFromSettingPage = false;
    private ProgressDialog mProgressDialog;
    private Button mBtnNext;
    /**
     * The host activity's shared bean of address values already entered, fetched in
     * onActivityCreated. It stays null when the host is neither OnBoardMerchantActivity nor
     * StartNewActivity. When set, its values take precedence over the saved address in
     * populateViews, and its pin lets handlePinCodeChange skip a lookup.
     */
    private CreateMerchantPopulateData mMerchantAddressBeanData = null;
    protected MerchantModel merchantModel = null;
    /**
     * Index into addresses for the address being shown. The -1 default is replaced in
     * onActivityCreated by the "position" argument, and Bundle.getInt returns 0 when that key is
     * absent.
     */
    protected int addressPosition = -1;
    /**
     * Replaced by the "hash_map" argument in onActivityCreated. A copy is passed to the next
     * fragment so that its changes do not reach this map.
     */
    protected Map<String,String> hashMap = new HashMap<>();
    /**
     * Replaced by the "address" argument, which is null when the caller passed none. Each
     * saved-address fallback in populateViews checks for null before indexing with
     * addressPosition.
     */
    protected ArrayList<MerchantModel.Addresses> addresses = new ArrayList<>();
    /**
     * Extra analytics parameters sent with the Next click events. Only the company_onboard path
     * adds a key (selected_pincode). The map lives as long as the fragment, so that key is
     * overwritten on each later click.
     */
    private Map<String, Object> eventcapture = new HashMap<>();

    /**
     * Builds the fragment with every value stored under a string key in its arguments. Those keys
     * are the only channel to onActivityCreated, onClick and the forwarded fragment, so a renamed
     * key must change in both places. Values that are not Serializable cannot be stored.
     */
    public static AddressDetailMerchantFragment newInstance(String param1,
                                                            String param2, String param3, String param4, String param5,
                                                            String paramOnBoardType, boolean isDirectCall, String param6, String param7, MerchantModel merchantModel,
                                                            HashMap hashMap, boolean isNewAdd, ArrayList<MerchantModel.Addresses> addresses, int position, boolean isFromEditAddress) {
        AddressDetailMerchantFragment fragment = new AddressDetailMerchantFragment();
        Bundle args = new Bundle();
        args.putString("user_type", param1);
        args.putString("category", param2);
        args.putString("subCategory", param3);
        args.putString("user_mobile", param4);
        args.putString("called_from", param5);
        args.putString("onBoardType", paramOnBoardType);
        args.putBoolean("is_direct_call",isDirectCall);
        args.putString("merchant_id", param6);
        args.putString("jsonString", param7);
        args.putSerializable("merchant_model", merchantModel);
        args.putSerializable("hash_map", hashMap);
        args.putBoolean("isFromAddNewAddress", isNewAdd);
        args.putSerializable("address", addresses);
        args.putInt("position", position);
        args.putBoolean("isFromEditAddress", isFromEditAddress);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Turns a set of addresses into a list and returns null, not an empty list, for a null or
     * empty set, so callers must null-check the result. The list follows the set's iteration
     * order. For example, a set of three addresses gives a three-element list, and an empty set
     * gives null.
     */
    protected ArrayList<MerchantModel.Addresses> toAddressList(Set<MerchantModel.Addresses> set){

        ArrayList<MerchantModel.Addresses> addresses = null;


        if (set != null) {
            try {
                if (!set.isEmpty()) {
                    // The ArrayList copy constructor copies the element references, so the list
                    // stays as it is when the set later changes.
                    addresses = new ArrayList<>(set);
                }
            } catch (Exception e) {
                // A failure while copying is logged, and null is returned the same way as for an
                // empty set.
                Log.e("exption in getAddressList",e.toString());
                addresses = null;
            }
        }

        return addresses;
    }

    /**
     * Same as the first factory, plus a solutionTypeLevel2 value that onClick later forwards for
     * the individual_reseller analytics call and for the business_correspondent, reseller and
     * individual_reseller next fragments.
     */
    public static AddressDetailMerchantFragment newInstance(String param1,
                                                            String param2, String param3, String param4, String param5,
                                                            String paramOnBoardType, boolean isDirectCall, String param6, String param7, MerchantModel merchantModel,
                                                            HashMap hashMap, boolean isNewAdd, ArrayList<MerchantModel.Addresses> addresses, int position,
                                                            boolean isFromEditAddress,String solutionTypeLevel2) {
        AddressDetailMerchantFragment fragment = new AddressDetailMerchantFragment();
        Bundle args = new Bundle();
        args.putString("user_type", param1);
        args.putString("category", param2);
        args.putString("subCategory", param3);
        args.putString("user_mobile", param4);
        args.putString("called_from", param5);
        args.putString("onBoardType", paramOnBoardType);
        args.putBoolean("is_direct_call",isDirectCall);
        args.putString("merchant_id", param6);
        args.putString("jsonString", param7);
        args.putSerializable("merchant_model", merchantModel);
        args.putSerializable("hash_map", hashMap);
        args.putBoolean("isFromAddNewAddress", isNewAdd);
        args.putSerializable("address", addresses);
        args.putInt("position", position);
        args.putBoolean("isFromEditAddress", isFromEditAddress);
        args.putString("solutionTypeLevel2",solutionTypeLevel2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Adds entityType to the previous overload. onClick forwards it to the next fragment for the
     * business_correspondent, reseller and individual_reseller types.
     */
    public static AddressDetailMerchantFragment newInstance(String param1,
                                                            String param2, String param3, String param4, String param5,
                                                            String paramOnBoardType, boolean isDirectCall, String param6, String param7, MerchantModel merchantModel,
                                                            HashMap hashMap, boolean isNewAdd, ArrayList<MerchantModel.Addresses> addresses, int position,
                                                            boolean isFromEditAddress,String solutionTypeLevel2,String entityType) {
        AddressDetailMerchantFragment fragment = new AddressDetailMerchantFragment();
        Bundle args = new Bundle();
        args.putString("user_type", param1);
        args.putString("category", param2);
        args.putString("subCategory", param3);
        args.putString("user_mobile", param4);
        args.putString("called_from", param5);
        args.putString("onBoardType", paramOnBoardType);
        args.putBoolean("is_direct_call",isDirectCall);
        args.putString("merchant_id", param6);
        args.putString("jsonString", param7);
        args.putSerializable("merchant_model", merchantModel);
        args.putSerializable("hash_map", hashMap);
        args.putBoolean("isFromAddNewAddress", isNewAdd);
        args.putSerializable("address", addresses);
        args.putInt("position", position);
        args.putBoolean("isFromEditAddress", isFromEditAddress);
        args.putString("solutionTypeLevel2",solutionTypeLevel2);
        args.putString("entityType", entityType);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Adds the is_come_from_home flag to the previous overload. Its only reader in this class is
     * isComeFromHome.
     */
    public static AddressDetailMerchantFragment newInstance(String param1,
                                                            String param2, String param3, String param4, String param5,
                                                            String paramOnBoardType, boolean isDirectCall, String param6, String param7, MerchantModel merchantModel,
                                                            HashMap hashMap, boolean isNewAdd, ArrayList<MerchantModel.Addresses> addresses, int position,
                                                            boolean isFromEditAddress,String solutionTypeLevel2, String entityType, boolean isComeFromHome) {
        AddressDetailMerchantFragment fragment = new AddressDetailMerchantFragment();
        Bundle args = new Bundle();
        args.putString("user_type", param1);
        args.putString("category", param2);
        args.putString("subCategory", param3);
        args.putString("user_mobile", param4);
        args.putString("called_from", param5);
        args.putString("onBoardType", paramOnBoardType);
        args.putBoolean("is_direct_call",isDirectCall);
        args.putString("merchant_id", param6);
        args.putString("jsonString", param7);
        args.putSerializable("merchant_model", merchantModel);
        args.putSerializable("hash_map", hashMap);
        args.putBoolean("isFromAddNewAddress", isNewAdd);
        args.putSerializable("address", addresses);
        args.putInt("position", position);
        args.putBoolean("isFromEditAddress", isFromEditAddress);
        args.putString("solutionTypeLevel2",solutionTypeLevel2);
        args.putString("entityType", entityType);
        args.putBoolean("is_come_from_home", isComeFromHome);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Adds a BusinessProfileModel but no solutionTypeLevel2 or entityType, so reads of those keys
     * return null for fragments built here.
     */
    public static AddressDetailMerchantFragment newInstance(String param1,
                                                            String param2, String param3, String param4, String param5,
                                                            String paramOnBoardType, boolean isDirectCall, String param6, String param7, MerchantModel merchantModel,
                                                            HashMap hashMap, boolean isNewAdd, ArrayList<MerchantModel.Addresses> addresses, int position,
                                                            boolean isFromEditAddress, BusinessProfileModel businessProfileModel) {
        AddressDetailMerchantFragment fragment = new AddressDetailMerchantFragment();
        Bundle args = new Bundle();
        args.putString("user_type", param1);
        args.putString("category", param2);
        args.putString("subCategory", param3);
        args.putString("user_mobile", param4);
        args.putString("called_from", param5);
        args.putString("onBoardType", paramOnBoardType);
        args.putBoolean("is_direct_call",isDirectCall);
        args.putString("merchant_id", param6);
        args.putString("jsonString", param7);
        args.putSerializable("merchant_model", merchantModel);
        args.putSerializable("hash_map", hashMap);
        args.putBoolean("isFromAddNewAddress", isNewAdd);
        args.putSerializable("address", addresses);
        args.putInt("position", position);
        args.putBoolean("isFromEditAddress", isFromEditAddress);
        args.putSerializable("BusinessProfileModel", businessProfileModel);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_address_merchant_form, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Arguments and bean data must be read before populateViews runs below, because it reads
        // merchantModel, addresses, addressPosition and mMerchantAddressBeanData.
        super.onActivityCreated(savedInstanceState);
        eventBus = EventBus.getDefault();

        // The host is matched by its simple class name, ignoring case, not by instanceof. A
        // subclass with a different name therefore leaves the bean null.
        if (getActivity().getClass().getSimpleName().equalsIgnoreCase("OnBoardMerchantActivity")) {
            mMerchantAddressBeanData = ((OnBoardMerchantActivity) getActivity()).getMerchantBeanData();
        } else if (getActivity().getClass().getSimpleName().equalsIgnoreCase("StartNewActivity")) {
            mMerchantAddressBeanData = ((StartNewActivity) getActivity()).getMerchantBeanData();
        }

        // getSerializable returns null for absent keys, so merchantModel, hashMap, addresses and
        // businessProfileModel can each be null here, replacing the initial empty collections.
        merchantModel = (MerchantModel) getArguments().getSerializable("merchant_model");
        hashMap = (HashMap) getArguments().getSerializable("hash_map");
        addresses = (ArrayList<MerchantModel.Addresses>) getArguments().getSerializable("address");
        addressPosition = getArguments().getInt("position");
        businessProfileModel = (BusinessProfileModel) getArguments().getSerializable("BusinessProfileModel");

        // Pushes a screen tag for analytics that depends on user_type. Types outside these five,
        // such as company_onboard or individual_reseller, push nothing.
        if("reseller_merchant".equalsIgnoreCase(getArguments().getString("user_type"))) {
            Utils.pushDataToDataLayer(getActivity(), "reseller-add-address");
        } else if ("p2p_merchant".equalsIgnoreCase(getArguments().getString("user_type"))) {
            Utils.pushDataToDataLayer(getActivity(), "merchant-add-address");
        } else if ("business_correspondent".equalsIgnoreCase(getArguments().getString("user_type"))) {
            Utils.pushDataToDataLayer(getActivity(), "BCA-add-address");
        } else if ("banking_merchant".equalsIgnoreCase(getArguments().getString("user_type"))) {
            Utils.pushDataToDataLayer(getActivity(), "banking-outlet-add-address");
        }else if("p2p_100k".equalsIgnoreCase(getArguments().getString("user_type"))){
            Utils.pushDataToDataLayer(getActivity(), "p2p-100k-add-address");
        }

        // From Android 6.0, permissions are granted at run time, so filling the form waits for the
        // permission result. Below that version, they are granted at install and the form is
        // filled at once.
        if (Utils.isVersionMarshmallowAndAbove()) {
            requestPermissions();
        } else {
            populateViews();
        }
    }


    /**
     * A no-argument overload beside Fragment.requestPermissions(String[], int). It checks storage
     * write, fine and coarse location and camera. The form is filled at once only when all four
     * are already granted; otherwise filling is left to onRequestPermissionsResult.
     */
    private void requestPermissions() {
            int isReadExternalPermStatus = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int isAccessFinePermStatus = ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION);
            int isAccessCoarsePermStatus = ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION);
            int isCameraPermStatus = ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA);

            if (isReadExternalPermStatus != PackageManager.PERMISSION_GRANTED || isAccessFinePermStatus != PackageManager.PERMISSION_GRANTED
                    || isAccessCoarsePermStatus != PackageManager.PERMISSION_GRANTED || isCameraPermStatus != PackageManager.PERMISSION_GRANTED) {
                // All four permissions are requested together, even if only one is missing.
                // Request code 5134 is what onRequestPermissionsResult matches on.
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
                                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA},
                        5134);
            } else {
                populateViews();
            }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Results for other request codes are only passed to the superclass.
        if (requestCode == 5134) {
            // The form is filled only when the first four results are all granted. An empty result
            // array, which Android gives when the request is interrupted, matches neither branch
            // and leaves the form unfilled.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED &&
                    grantResults[2] == PackageManager.PERMISSION_GRANTED && grantResults[3] == PackageManager.PERMISSION_GRANTED) {
                populateViews();
            } else if (grantResults.length > 0) {
                // shouldShowRequestPermissionRationale is false both before the first request and
                // after the user picks "don't ask again", and true after a plain denial. The four
                // flags follow the request order: storage, fine location, coarse location, camera.
                boolean showRationale1 = shouldShowRequestPermissionRationale(permissions[0]);
                boolean showRationale2 = shouldShowRequestPermissionRationale(permissions[1]);
                boolean showRationale3 = shouldShowRequestPermissionRationale(permissions[2]);
                boolean showRationale4 = shouldShowRequestPermissionRationale(permissions[3]);

                // When this combination of flags holds, an alert offers to open the app's settings
                // page. Otherwise the flow is ended at once through closeFragment.
                if (!showRationale1 || !showRationale2 || showRationale3 || !showRationale4) {
                    // The dialog's only button opens this app's details page in system settings so
                    // the user can grant the permissions by hand.
                    CustomDialog.showAlert(getActivity(), getString(R.string.alert), getString(R.string.permission_location_storage_msg), getString(R.string.grant), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            CustomDialog.disableDialog();
                            Intent intent = new Intent();
                            intent.setAction(
                                    Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            intent.addCategory(Intent.CATEGORY_DEFAULT);
                            // The "package:" URI tells the settings screen which app's details to
                            // show.
                            intent.setData(Uri.parse("package:" + getActivity().getPackageName()));
                            // NEW_TASK, NO_HISTORY and EXCLUDE_FROM_RECENTS keep the settings
                            // screen out of this app's back stack and out of recents, so leaving
                            // it returns straight to this fragment.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                            getActivity().startActivity(intent);
                            // Read in onResume. Coming back from settings ends the flow rather
                            // than retrying the permission check, so the user has to start the
                            // flow again.
                            isComeFromSettingPage = true;
                        }
                    });
                } else {
                    closeFragment();
                }

            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    // Fills the form from data already entered for this merchant, the merchant model or the chosen saved address.
    protected void populateViews() {
        // The whole fill is in one try block. Any exception, for example from a view cast or from
        // reading a null bean or an index outside addresses, is logged at the end and ends the
        // flow through closeFragment.
        try {
            String categoryName = getArguments().getString("category");
            
            // The header text changes only for company_onboard here and for individual_reseller
            // below; other types keep the layout's text.
            headerTextView = (RoboTextView) getView().findViewById(R.id.address_header_tv);

            if("company_onboard".equalsIgnoreCase(getArguments().getString("user_type"))){
                headerTextView.setText(getResources().getString(R.string.add_address_company_onboarding));
            }
            
            shopNameLayout = (TextInputLayout) getView().findViewById(R.id.float_fragment_shop_name);
            shopNameEditText = (EditText) getView().findViewById(R.id.fragment_shop_name_et);
            shopAddressLayout = (TextInputLayout) getView().findViewById(R.id.float_fragment_shop_no);
            streetLayout = (TextInputLayout) getView().findViewById(R.id.float_fragment_street);
            pinCodeLayout = (TextInputLayout) getView().findViewById(R.id.float_pincode);
            areaLayout = (TextInputLayout) getView().findViewById(R.id.float_fragment_area_sector);
            stateLayout = (TextInputLayout) getView().findViewById(R.id.float_fragment_state);
            cityLayout = (TextInputLayout) getView().findViewById(R.id.float_fragment_city);

            // Individual resellers get their own header and a different hint on the shop address
            // field; that field's shop name wrapper is hidden further down.
            if("individual_reseller".equalsIgnoreCase(getArguments().getString("user_type"))){
                headerTextView.setText(getResources().getString(R.string.add_address_for_reseller));
                shopAddressLayout.setHint(getResources().getString(R.string.shop_address_for_reseller));
            }

            // City and state start hidden. Each branch below shows them only when it has a value
            // for them, and OnEvent shows them after a good pin lookup.
            cityLayout.setVisibility(View.GONE);
            stateLayout.setVisibility(View.GONE);


            shopAddressEditText = (EditText) getView().findViewById(R.id.fragment_shop_address_et);
            streetEditText = (EditText) getView().findViewById(R.id.fragment_street_et);
            pinCodeEditText = (EditText) getView().findViewById(R.id.fragment_pincode_et);
            areaEditText = (EditText) getView().findViewById(R.id.fragment_area_sector_et);
            stateEditText = (EditText) getView().findViewById(R.id.fragment_state_et);
            cityEditText = (EditText) getView().findViewById(R.id.fragment_city_et);
            mBtnNext = (Button) getView().findViewById(R.id.fragment_address_btn_next);
            // Only this button is wired to onClick; its switch handles no other view.
            mBtnNext.setOnClickListener(this);

            // Each of these watchers clears its field's error as the user types. The pin watcher
            // is attached at the end instead, after the prefill.
            shopAddressEditText.addTextChangedListener(mShopAdressWatcher);
            streetEditText.addTextChangedListener(mEtStreetWatcher);
            shopNameEditText.addTextChangedListener(mNameOfShopWatcher);
            areaEditText.addTextChangedListener(mEtAreaTextWatcher);
            cityEditText.addTextChangedListener(mCityWatcher);

            // For company_onboard, the shop name edit text gets a fixed resource string and is
            // hidden, while its wrapper stays. validateInput skips the shop name check for this
            // type, storeAddressData stores an empty name, and the JSON gets no shop name.
            if("company_onboard".equalsIgnoreCase(getArguments().getString("user_type"))){
                shopNameEditText.setText(getString(R.string.business_name));
                shopNameEditText.setVisibility(View.GONE);
            } else if ("individual_reseller".equalsIgnoreCase(getArguments().getString("user_type"))) {
                shopNameLayout.setVisibility(View.GONE);
                shopNameEditText.setText("");
            }else if("p2p_100k".equalsIgnoreCase(getArguments().getString("user_type"))) {
                shopNameLayout.setHint(getString(R.string.name_of_shop2));
            }

            // Two paths: adding a new address fills from bean data, while editing or choosing a
            // saved address mixes bean data with the entry at addressPosition in addresses.
            if (isAddingNewAddress()) {
                // Without a merchant model, each field takes the bean's value or is blanked. With
                // a null bean, nothing is set here and the layout's defaults remain.
                if (merchantModel == null) {
                    if (mMerchantAddressBeanData != null) {
                        // Shop name order: the bean's shop name, then its business name, except
                        // for the literal "transport" category, which uses the merchant's name.
                        if (!TextUtils.isEmpty(mMerchantAddressBeanData.getmMerchantShopName())) {
                            shopNameEditText.setText(mMerchantAddressBeanData.getmMerchantShopName());
                        } else {
                            if (!"transport".equalsIgnoreCase(getArguments().getString("category"))){
                                shopNameEditText.setText(mMerchantAddressBeanData.getmMerchantNameOfBussiness());
                            } else {
                                shopNameEditText.setText(mMerchantAddressBeanData.getmMerchantName());
                            }

                        }


                        // Each address field below follows the same rule: the bean value if
                        // non-empty, otherwise an explicit empty string.
                        if (!TextUtils.isEmpty(mMerchantAddressBeanData.getmMerchantShopNo())) {
                            shopAddressEditText.setText(mMerchantAddressBeanData.getmMerchantShopNo());
                        } else {
                            shopAddressEditText.setText("");
                        }
                        if (!TextUtils.isEmpty(mMerchantAddressBeanData.getmMerchantStreet())) {
                            streetEditText.setText(mMerchantAddressBeanData.getmMerchantStreet());
                        } else {
                            streetEditText.setText("");
                        }

                        if (!TextUtils.isEmpty(mMerchantAddressBeanData.getmMerchantPin())) {
                            pinCodeEditText.setText(mMerchantAddressBeanData.getmMerchantPin());
                        } else {
                            pinCodeEditText.setText("");
                        }

                        if (!TextUtils.isEmpty(mMerchantAddressBeanData.getmMerchantArea())) {
                            areaEditText.setText(mMerchantAddressBeanData.getmMerchantArea());
                        } else {
                            areaEditText.setText("");
                        }

                        // State and city wrappers are shown only when the bean holds a value;
                        // otherwise they stay hidden from the earlier step.
                        if (!TextUtils.isEmpty(mMerchantAddressBeanData.getmMerchantState())) {
                            stateLayout.setVisibility(View.VISIBLE);
                            stateEditText.setText(mMerchantAddressBeanData.getmMerchantState());
                        } else {
                            stateEditText.setText("");
                        }

                        if (!TextUtils.isEmpty(mMerchantAddressBeanData.getmMerchantCity())) {
                            cityLayout.setVisibility(View.VISIBLE);
                            cityEditText.setText(mMerchantAddressBeanData.getmMerchantCity());
                        } else {
                            cityEditText.setText("");
                        }
                    }
                } else {
                    // This branch is only reached while adding a new address, so every "&&
                    // !isAddingNewAddress()" test here is false. Each field therefore comes from
                    // bean data, as in the branch above. For example, with a model shop name "A"
                    // and a bean shop name "B", the field shows "B". The bean is read here without
                    // a null check, so a null bean ends in the catch block.
                    if (!TextUtils.isEmpty((merchantModel.getNameOfShop()))  && !isAddingNewAddress()) {
                        shopNameEditText.setText(merchantModel.getNameOfShop());
                    } else {
                        if (!TextUtils.isEmpty(mMerchantAddressBeanData.getmMerchantShopName())) {
                            shopNameEditText.setText(mMerchantAddressBeanData.getmMerchantShopName());
                        } else {
                            if (!"transport".equalsIgnoreCase(getArguments().getString("category"))){
                                shopNameEditText.setText(mMerchantAddressBeanData.getmMerchantNameOfBussiness());
                            } else {
                                shopNameEditText.setText(mMerchantAddressBeanData.getmMerchantName());
                            }

                        }
                    }

                    // Same pattern for the shop address: in this branch the bean's shop number is
                    // used, or an empty string.
                    if (!TextUtils.isEmpty((merchantModel.getShopAddress()))  && !isAddingNewAddress()) {
                        shopAddressEditText.setText(merchantModel.getShopAddress());
                    } else {
                        if (!TextUtils.isEmpty(mMerchantAddressBeanData.getmMerchantShopNo())) {
                            shopAddressEditText.setText(mMerchantAddressBeanData.getmMerchantShopNo());
                        } else {
                            shopAddressEditText.setText("");
                        }
                    }

                    // Street: the bean value or an empty string, by the same reasoning as the
                    // fields above.
                    if (!TextUtils.isEmpty(merchantModel.getStreetName())  && !isAddingNewAddress()) {
                        streetEditText.setText(merchantModel.getStreetName());
                    } else {
                        if (!TextUtils.isEmpty(mMerchantAddressBeanData.getmMerchantStreet())) {
                            streetEditText.setText(mMerchantAddressBeanData.getmMerchantStreet());
                        } else {
                            streetEditText.setText("");
                        }
                    }

                    // Area: the bean value or an empty string.
                    if (!TextUtils.isEmpty(merchantModel.getAreaOfEnrollment()) && !isAddingNewAddress()) {
                        areaEditText.setText(merchantModel.getAreaOfEnrollment());
                    } else {

                        if (!TextUtils.isEmpty(mMerchantAddressBeanData.getmMerchantArea())) {
                            areaEditText.setText(mMerchantAddressBeanData.getmMerchantArea());
                        } else {
                            areaEditText.setText("");
                        }
                    }

                    // State: the bean value, and its wrapper is made visible. An empty bean state
                    // leaves the wrapper hidden.
                    if (!TextUtils.isEmpty(merchantModel.getStateOfEnrollment()) && !isAddingNewAddress()) {
                        stateLayout.setVisibility(View.VISIBLE);
                        stateEditText.setText(merchantModel.getStateOfEnrollment());
                    } else {

                        if (!TextUtils.isEmpty(mMerchantAddressBeanData.getmMerchantState())) {
                            stateLayout.setVisibility(View.VISIBLE);
                            stateEditText.setText(mMerchantAddressBeanData.getmMerchantState());
                        } else {
                            stateEditText.setText("");
                        }
                    }

                    // City: the bean value with its wrapper made visible, or an empty string with
                    // the wrapper still hidden.
                    if (!TextUtils.isEmpty(merchantModel.getCityOfEnrollment())  && !isAddingNewAddress()) {
                        cityLayout.setVisibility(View.VISIBLE);
                        cityEditText.setText(merchantModel.getCityOfEnrollment());
                    } else {

                        if (!TextUtils.isEmpty(mMerchantAddressBeanData.getmMerchantCity())) {
                            cityLayout.setVisibility(View.VISIBLE);
                            cityEditText.setText(mMerchantAddressBeanData.getmMerchantCity());
                        } else {
                            cityEditText.setText("");
                        }
                    }
                    // Pin: the bean value or an empty string. The pin watcher is not attached yet,
                    // so this setText starts no lookup.
                    if (!TextUtils.isEmpty((merchantModel.getPincode()))  && !isAddingNewAddress()){
                        pinCodeEditText.setText(merchantModel.getPincode());
                    } else {

                         if (!TextUtils.isEmpty((mMerchantAddressBeanData.getmMerchantPin()))) {
                             pinCodeEditText.setText(mMerchantAddressBeanData.getmMerchantPin());
                         } else {
                             pinCodeEditText.setText("");
                         }
                    }
                }
            } else {
                // Existing-address path with bean data: for each field, a non-empty bean value
                // wins, and the saved address at addressPosition is the fallback. For example, an
                // empty bean shop number and a saved line1 "12 Main Rd" put "12 Main Rd" in the
                // shop address field.
                if(mMerchantAddressBeanData != null){
                    if (!TextUtils.isEmpty((mMerchantAddressBeanData.getmMerchantShopName()))) {
                        shopNameEditText.setText(mMerchantAddressBeanData.getmMerchantShopName());
                    } else {
                        // This category check compares against the transport string resource,
                        // ignoring case, not a literal. The transport category takes the vehicle
                        // name instead of the shop name.
                        if (!getResources().getString(R.string.transport).equalsIgnoreCase(getArguments().getString("category"))) {
                            if (addresses != null) {
                                // addressPosition has to be a valid index into addresses whenever
                                // the list is non-null. The same element is read for every field
                                // below.
                                if (!TextUtils.isEmpty((addresses.get(addressPosition).getNameOfShop()))) {
                                    shopNameEditText.setText(addresses.get(addressPosition).getNameOfShop());
                                } else if (!TextUtils.isEmpty((mMerchantAddressBeanData.getmMerchantNameOfBussiness()))) {
                                    shopNameEditText.setText(mMerchantAddressBeanData.getmMerchantNameOfBussiness());
                                }
                            } else if (!TextUtils.isEmpty((mMerchantAddressBeanData.getmMerchantNameOfBussiness()))) {
                                shopNameEditText.setText(mMerchantAddressBeanData.getmMerchantNameOfBussiness());
                            }
                        } else {
                            if (addresses != null) {
                                if (!TextUtils.isEmpty((addresses.get(addressPosition).getVehicleName()))) {
                                    shopNameEditText.setText(addresses.get(addressPosition).getVehicleName());
                                } else if (!TextUtils.isEmpty((mMerchantAddressBeanData.getmMerchantName()))) {
                                    shopNameEditText.setText(mMerchantAddressBeanData.getmMerchantName());
                                }
                            } else if (!TextUtils.isEmpty((mMerchantAddressBeanData.getmMerchantName()))) {
                                shopNameEditText.setText(mMerchantAddressBeanData.getmMerchantName());
                            }
                        }
                    }

                    // Saved address lines map to fields as line1 to shop address, line2 to street
                    // and line3 to area.
                    if (!TextUtils.isEmpty((mMerchantAddressBeanData.getmMerchantShopNo()))) {
                        shopAddressEditText.setText(mMerchantAddressBeanData.getmMerchantShopNo());
                    } else {
                        if (addresses != null) {
                            if (!TextUtils.isEmpty((addresses.get(addressPosition).getAddress().getLine1()))) {
                                shopAddressEditText.setText(addresses.get(addressPosition).getAddress().getLine1());
                            } else {
                                shopAddressEditText.setText("");
                            }
                        } else {
                            shopAddressEditText.setText("");
                        }
                    }

                    if (!TextUtils.isEmpty((mMerchantAddressBeanData.getmMerchantStreet()))) {
                        streetEditText.setText(mMerchantAddressBeanData.getmMerchantStreet());
                    } else {
                        if (addresses != null) {
                            if (!TextUtils.isEmpty((addresses.get(addressPosition).getAddress().getLine2()))) {
                                streetEditText.setText(addresses.get(addressPosition).getAddress().getLine2());
                            } else {
                                streetEditText.setText("");
                            }
                        } else {
                            streetEditText.setText("");
                        }
                    }

                    if (!TextUtils.isEmpty((mMerchantAddressBeanData.getmMerchantArea()))) {
                        areaEditText.setText(mMerchantAddressBeanData.getmMerchantArea());
                    } else {
                        if (addresses != null) {
                            if (!TextUtils.isEmpty((addresses.get(addressPosition).getAddress().getLine3()))) {
                                areaEditText.setText(addresses.get(addressPosition).getAddress().getLine3());
                            } else {
                                areaEditText.setText("");
                            }
                        } else {
                            areaEditText.setText("");
                        }
                    }


                    // When the pin comes from the saved address, that address's city and state are
                    // filled and shown at the same time. The state and city steps that follow may
                    // then replace them with bean values.
                    if (!TextUtils.isEmpty((mMerchantAddressBeanData.getmMerchantPin()))) {
                        pinCodeEditText.setText(mMerchantAddressBeanData.getmMerchantPin());
                    } else {
                        if (addresses != null) {
                            if (!TextUtils.isEmpty((addresses.get(addressPosition).getAddress().getPincode()))) {
                                pinCodeEditText.setText(addresses.get(addressPosition).getAddress().getPincode());
                                cityLayout.setVisibility(View.VISIBLE);
                                cityEditText.setText(addresses.get(addressPosition).getAddress().getCity());
                                stateLayout.setVisibility(View.VISIBLE);
                                stateEditText.setText(addresses.get(addressPosition).getAddress().getState());
                            } else {
                                pinCodeEditText.setText("");
                                cityEditText.setText("");
                                stateEditText.setText("");
                            }
                        } else{
                            pinCodeEditText.setText("");
                            cityEditText.setText("");
                            stateEditText.setText("");
                        }
                    }

                    // A non-empty bean state wins over the saved address state set just above,
                    // even when the pin came from the saved address.
                    if (!TextUtils.isEmpty((mMerchantAddressBeanData.getmMerchantState()))) {
                        stateLayout.setVisibility(View.VISIBLE);
                        stateEditText.setText(mMerchantAddressBeanData.getmMerchantState());
                    } else {
                        if (addresses != null) {
                            if (!TextUtils.isEmpty((addresses.get(addressPosition).getAddress().getState()))) {
                                stateLayout.setVisibility(View.VISIBLE);
                                stateEditText.setText(addresses.get(addressPosition).getAddress().getState());
                            } else {
                                stateEditText.setText("");
                            }
                        } else {
                            stateEditText.setText("");
                        }
                    }
                    // City follows the same rule as state. When neither source has a value, the
                    // text is cleared but the wrapper keeps any visibility already set above.
                    if (!TextUtils.isEmpty((mMerchantAddressBeanData.getmMerchantCity()))) {
                        cityLayout.setVisibility(View.VISIBLE);
                        cityEditText.setText(mMerchantAddressBeanData.getmMerchantCity());
                    } else {
                        if (addresses != null) {
                            if (!TextUtils.isEmpty((addresses.get(addressPosition).getAddress().getCity()))) {
                                cityLayout.setVisibility(View.VISIBLE);
                                cityEditText.setText(addresses.get(addressPosition).getAddress().getCity());
                            } else
                                cityEditText.setText("");
                        } else {
                            cityEditText.setText("");
                        }
                    }
                } else {
                    // Without bean data, every field comes from the saved address. With a null
                    // addresses list the shop name is left as it is.
                    if (getResources().getString(R.string.transport).equalsIgnoreCase(categoryName)){
                        // For transport, the vehicle name of the saved address comes first. The
                        // bean's merchant name is used only when the bean exists, which it does
                        // not in this branch, so in practice the name is blanked.
                        if (addresses != null) {
                            if (!TextUtils.isEmpty((addresses.get(addressPosition).getVehicleName()))) {
                                shopNameEditText.setText(addresses.get(addressPosition).getVehicleName());
                            } else if (mMerchantAddressBeanData != null && !TextUtils.isEmpty(mMerchantAddressBeanData.getmMerchantName())){
                                shopNameEditText.setText(mMerchantAddressBeanData.getmMerchantName());
                            } else{
                                shopNameEditText.setText("");
                            }
                        } else if (mMerchantAddressBeanData != null && !TextUtils.isEmpty(mMerchantAddressBeanData.getmMerchantName())) {
                            shopNameEditText.setText(mMerchantAddressBeanData.getmMerchantName());
                        }

                    } else {
                        // For other categories, the saved shop name comes first; the bean
                        // fallbacks cannot apply because the bean is null in this branch.
                        if (addresses != null) {
                            if (!TextUtils.isEmpty((addresses.get(addressPosition).getNameOfShop()))) {
                                shopNameEditText.setText(addresses.get(addressPosition).getNameOfShop());
                            } else if (mMerchantAddressBeanData != null && !TextUtils.isEmpty(mMerchantAddressBeanData.getmMerchantNameOfBussiness())){
                                shopNameEditText.setText(mMerchantAddressBeanData.getmMerchantNameOfBussiness());
                            } else{
                                shopNameEditText.setText("");
                            }
                        } else if (mMerchantAddressBeanData != null && !TextUtils.isEmpty(mMerchantAddressBeanData.getmMerchantNameOfBussiness())) {
                            shopNameEditText.setText(mMerchantAddressBeanData.getmMerchantNameOfBussiness());
                        }

                    }

                    // The address fields below are filled only from the saved address, using the
                    // same line1, line2 and line3 mapping. Each is blanked when the list is null
                    // or the value is empty.
                    if (addresses != null) {
                        if (!TextUtils.isEmpty((addresses.get(addressPosition).getAddress().getLine1()))) {
                            shopAddressEditText.setText(addresses.get(addressPosition).getAddress().getLine1());
                        } else {
                            shopAddressEditText.setText("");
                        }
                    } else {
                        shopAddressEditText.setText("");
                    }

                    if (addresses != null) {
                        if (!TextUtils.isEmpty((addresses.get(addressPosition).getAddress().getLine2()))) {
                            streetEditText.setText(addresses.get(addressPosition).getAddress().getLine2());
                        } else {
                            streetEditText.setText("");
                        }
                    } else {
                        streetEditText.setText("");
                    }

                    if (addresses != null) {
                        if (!TextUtils.isEmpty((addresses.get(addressPosition).getAddress().getLine3()))) {
                            areaEditText.setText(addresses.get(addressPosition).getAddress().getLine3());
                        } else {
                            areaEditText.setText("");
                        }
                    } else {
                        areaEditText.setText("");
                    }

                    if (addresses != null) {
                        if (!TextUtils.isEmpty((addresses.get(addressPosition).getAddress().getPincode()))) {
                            pinCodeEditText.setText(addresses.get(addressPosition).getAddress().getPincode());
                        } else {
                            pinCodeEditText.setText("");
                        }
                    } else {
                        pinCodeEditText.setText("");
                    }

                    // Showing the state and city wrappers only for non-empty saved values leaves
                    // them hidden, so validateInput skips the state check and the city check
                    // reports its error on a hidden wrapper.
                    if (addresses != null) {
                        if (!TextUtils.isEmpty((addresses.get(addressPosition).getAddress().getState()))) {
                            stateLayout.setVisibility(View.VISIBLE);
                            stateEditText.setText(addresses.get(addressPosition).getAddress().getState());
                        } else {
                            stateEditText.setText("");
                        }
                    } else {
                        stateEditText.setText("");
                    }


                    if (addresses != null) {
                        if (!TextUtils.isEmpty((addresses.get(addressPosition).getAddress().getCity()))) {
                            cityLayout.setVisibility(View.VISIBLE);
                            cityEditText.setText(addresses.get(addressPosition).getAddress().getCity());
                        } else
                            cityEditText.setText("");
                    } else {
                        cityEditText.setText("");
                    }
                }
            }


            // Attached only after the prefill. Otherwise every setText on the pin field above
            // would run handlePinCodeChange, clearing state and city and, for six characters,
            // sending a lookup request.
            pinCodeEditText.addTextChangedListener(pinCodeWatcher);

        } catch (Exception e) {
            Log.e("Exception", "Initializing UI Exception", e);
            // Any failure while filling the form ends the whole flow, not just this fragment.
            closeFragment();
        }
    }

    private void closeFragment() {
        // Finishes the host activity first, then starts NavigationMainActivity with CLEAR_TOP, so
        // an existing instance in the task is brought forward with the activities above it
        // removed.
        getActivity().finish();
        Intent intent = new Intent(getActivity(), NavigationMainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    public void onStart() {
        super.onStart();
        // EventBus throws if an object registers twice. The check makes onStart safe to repeat,
        // including when this fragment returns from the back stack after onClick unregistered it.
        if (eventBus != null && !eventBus.isRegistered(this))
            eventBus.register(this);
    }

    @Override
    public void onDestroy() {
        // Unregistering here also covers fragments that never moved forward, so no events reach a
        // destroyed fragment.
        if (eventBus != null) {
            eventBus.unregister(this);
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sets a blank toolbar title with the up arrow through the base class.
        setTitleWithUp(getString(R.string.blank));
        // Returning from the settings screen opened by the permission dialog ends the flow instead
        // of re-checking permissions.
        if (isComeFromSettingPage) {
            closeFragment();
            isComeFromSettingPage = false;
        }
    }

    @Override
    public void onPause() {
        // Closes any pin lookup dialog opened with showProgressDialog3 and hides the keyboard when
        // the screen loses focus, so neither is left over the next screen.
        dismissProgressDialog2();
        Utils.hideKeyboard(getActivity());
        super.onPause();
    }

    @Override
    public void onStop() {
        // Repeats the onPause clean-up, so the dialog and keyboard are gone even when onStop
        // follows without onPause having closed them.
        dismissProgressDialog2();
        Utils.hideKeyboard(getActivity());
        super.onStop();
    }

    @Subscribe
    public void OnEvent(IDataModel iDataModel) {
        dismissProgressDialog2();
        if (iDataModel != null && iDataModel instanceof StateCityResponseModel) {
            StateCityResponseModel responseModel = (StateCityResponseModel) iDataModel;
            if (responseModel.volleyError == null) {
                // On HTTP 200, the state and city wrappers are shown, the pin error is cleared,
                // and any non-empty city and state from the server are filled in. The state field
                // is disabled after that, so the user cannot edit a server-supplied state.
                if (responseModel.httpStatusCode == 200) {
                    stateLayout.setVisibility(View.VISIBLE);
                    cityLayout.setVisibility(View.VISIBLE);
                    pinCodeLayout.setError(null);
                    if(!TextUtils.isEmpty(responseModel.getCity())) {
                        cityEditText.setText(responseModel.getCity());
                    }
                    if(!TextUtils.isEmpty(responseModel.getState())) {
                        stateEditText.setText(responseModel.getState());
                        stateEditText.setEnabled(false);
                    }
                } else {
                    cityLayout.setVisibility(View.GONE);
                    stateLayout.setVisibility(View.GONE);
                    cityEditText.setText("");
                    stateEditText.setText("");
                    if (TextUtils.isEmpty(responseModel.getMessage())) {
                        pinCodeLayout.setError(getString(R.string.pin_code_error_2));
                    } else if (!TextUtils.isEmpty( responseModel.getMessage()) && responseModel.isAgentKycStatus()) {
                        pinCodeLayout.setError(responseModel.getMessage());
                    }
                }
            } else {
                // Timeouts and lost connections show no alert; any other Volley error shows the
                // generic error. In every case the pin is cleared, which runs handlePinCodeChange
                // with empty text and hides state and city again.
                if (!(responseModel.volleyError instanceof TimeoutError) && !(responseModel.volleyError instanceof NoConnectionError)) {
                    CustomDialog.showAlert(getContext(), getString(R.string.error), getResources().getString(R.string.default_error));
                    CustomDialog.disableDialog();
                }
                pinCodeEditText.setText("");
            }
        }
    }

    /**
     * Sends the pin lookup when the device is online, with the keyboard hidden and a loading
     * dialog shown (the false argument is passed to showProgressDialog3). The result is handled by
     * OnEvent. When offline, the pin is cleared, which through the watcher clears and hides state
     * and city, and a network error alert is shown.
     */
    private void requestStateCityDetails(String pinCode) {
        if (Utils.isNetworkAvailable(getActivity())) {
            Utils.hideKeyboard(getActivity());
            showProgressDialog3(getString(R.string.pin_code_loader_status), false);
            GoldenGateVolley.getRequestQueue(getActivity()).add(RequestCreator.getInstance().getPinCodeRequest(getActivity(), pinCode));
        } else {
            pinCodeEditText.setText("");
            CustomDialog.showAlert(getContext(), getActivity().getString(R.string.error), getActivity().getString(R.string.network_error));
        }
    }


    @Override
    public void onClick(View v) {
        // Only the Next button is handled; any other id falls through to the default break.
        switch (v.getId()) {
            case R.id.fragment_address_btn_next:
                // Nothing happens unless every field passes. validateInput has already set the
                // errors for the user to see.
                if (validateInput()) {
                    // Values are stored in the host activity before the next fragment is built, so
                    // its bean data matches what the JSON below carries.
                    storeAddressData();
                    // The analytics event name depends on user_type. Types not listed here, such
                    // as reseller and p2p_100k, send no click event.
                    if ("reseller_merchant".equalsIgnoreCase(getArguments().getString("user_type"))) {
                      Utils.sendCustomEventWithMap("reseller_choose_address_next_clicked",eventcapture,getActivity());
                    } else if ("p2p_merchant".equalsIgnoreCase(getArguments().getString("user_type"))) {
                        Utils.sendCustomEventWithMap("merchant_choose_address_next_clicked",eventcapture,getActivity());
                    } else if ("business_correspondent".equalsIgnoreCase(getArguments().getString("user_type"))) {
                        Utils.sendCustomEventWithMap("bca_choose_address_next_clicked",eventcapture,getActivity());
                    } else if ("banking_merchant".equalsIgnoreCase(getArguments().getString("user_type"))) {
                        Utils.sendCustomEventWithMap("banking_outlet_choose_address_next_clicked",eventcapture,getActivity());
                    } else if("company_onboard".equalsIgnoreCase(getArguments().getString("user_type"))){
                        // Only company_onboard adds the pin code to the event parameters. The
                        // value stays in eventcapture for later clicks.
                        eventcapture.put("selected_pincode",pinCodeEditText.getText().toString());
                        Utils.sendCustomEventWithMap("business_profile_correspondence_address_proceed_clicked",eventcapture,getActivity());
                    } else if ("individual_reseller".equalsIgnoreCase(getArguments().getString("user_type"))) {
                        // Individual resellers report through GoogleAnalyticsWraper using
                        // solutionTypeLevel2 from the arguments, which is null unless an overload
                        // that stores it was used.
                        GoogleAnalyticsWraper.sendAddressDetailEventToGA(getArguments().getString("user_type"),getArguments().getString("solutionTypeLevel2"),getContext());

                    }

                    // Every branch moves to AdditionalAddressDetailsFragment; they differ only in
                    // arguments. company_onboard and the default use the shorter overload.
                    // business_correspondent adds solutionTypeLevel2 and entityType. reseller also
                    // forces the new-address flag to true. individual_reseller also forces
                    // position -1.
                    if("company_onboard".equalsIgnoreCase(getArguments().getString("user_type"))) {
                        AdditionalAddressDetailsFragment additionalAddressDetailFragment = AdditionalAddressDetailsFragment.newInstance(
                                getArguments().getString("user_type"),
                                getArguments().getString("category"),
                                getArguments().getString("subCategory"),
                                getArguments().getString("user_mobile"),
                                getArguments().getString("called_from"),
                                getArguments().getString("onBoardType"),
                                false,
                                getArguments().getString("merchant_id"),
                                sendMerchantAddressData(),
                                merchantModel,
                                addressPosition,
                                new HashMap(hashMap),
                                isAddingNewAddress(),
                                addresses,
                                isEditingAddress());

                        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                        // Being on the back stack lets Back return to this form. Because the
                        // fragment's view is rebuilt on return, onActivityCreated and
                        // populateViews run again and refill it.
                        transaction.addToBackStack(null);
                        // commitAllowingStateLoss avoids the IllegalStateException a plain commit
                        // throws after the activity's state has been saved, at the cost of losing
                        // this transaction if the activity is then recreated.
                        transaction.replace(R.id.frame_root_container, additionalAddressDetailFragment).commitAllowingStateLoss();
                        if (eventBus != null) {
                            // Unregistering stops this now-hidden fragment from handling pin
                            // lookups made by the next screen. onStart registers it again if it
                            // comes back.
                            eventBus.unregister(this);
                        }
                    } else if("business_correspondent".equalsIgnoreCase(getArguments().getString("user_type"))){
                        AdditionalAddressDetailsFragment additionalAddressDetailFragment = AdditionalAddressDetailsFragment.newInstance(
                                getArguments().getString("user_type"),
                                getArguments().getString("category"),
                                getArguments().getString("subCategory"),
                                getArguments().getString("user_mobile"),
                                getArguments().getString("called_from"),
                                getArguments().getString("onBoardType"),
                                false,
                                getArguments().getString("merchant_id"),
                                sendMerchantAddressData(),
                                merchantModel,
                                addressPosition,
                                new HashMap(hashMap),
                                isAddingNewAddress(),
                                addresses,
                                isEditingAddress(),
                                getArguments().getString("solutionTypeLevel2"),
                                getArguments().getString("entityType"));

                        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                        transaction.addToBackStack(null);
                        transaction.replace(R.id.frame_root_container, additionalAddressDetailFragment).commitAllowingStateLoss();
                        if (eventBus != null) {
                            eventBus.unregister(this);
                        }

                    }else if("reseller".equalsIgnoreCase(getArguments().getString("user_type"))) {
                        AdditionalAddressDetailsFragment additionalAddressDetailFragment = AdditionalAddressDetailsFragment.newInstance(
                                getArguments().getString("user_type"),
                                getArguments().getString("category"),
                                getArguments().getString("subCategory"),
                                getArguments().getString("user_mobile"),
                                getArguments().getString("called_from"),
                                getArguments().getString("onBoardType"),
                                false,
                                getArguments().getString("merchant_id"),
                                sendMerchantAddressData(),
                                merchantModel,
                                addressPosition,
                                new HashMap(hashMap),
                                true,
                                addresses,
                                isEditingAddress(),
                                getArguments().getString("solutionTypeLevel2"),
                                getArguments().getString("entityType"));

                        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                        transaction.addToBackStack(null);
                        transaction.replace(R.id.frame_root_container, additionalAddressDetailFragment).commitAllowingStateLoss();
                        if (eventBus != null) {
                            eventBus.unregister(this);
                        }
                    }else if("individual_reseller".equalsIgnoreCase(getArguments().getString("user_type")))
                    {
                        AdditionalAddressDetailsFragment additionalAddressDetailFragment = AdditionalAddressDetailsFragment.newInstance(
                                getArguments().getString("user_type"),
                                getArguments().getString("category"),
                                getArguments().getString("subCategory"),
                                getArguments().getString("user_mobile"),
                                getArguments().getString("called_from"),
                                getArguments().getString("onBoardType"),
                                false,
                                getArguments().getString("merchant_id"),
                                sendMerchantAddressData(),
                                merchantModel,
                                -1,
                                new HashMap(hashMap),
                                true,
                                addresses,
                                isEditingAddress(),
                                getArguments().getString("solutionTypeLevel2"),
                                getArguments().getString("entityType"));

                        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                        transaction.addToBackStack(null);
                        transaction.replace(R.id.frame_root_container, additionalAddressDetailFragment).commitAllowingStateLoss();
                        if (eventBus != null) {
                            eventBus.unregister(this);
                        }
                    } else {
                        AdditionalAddressDetailsFragment additionalAddressDetailFragment = AdditionalAddressDetailsFragment.newInstance(
                                getArguments().getString("user_type"),
                                getArguments().getString("category"),
                                getArguments().getString("subCategory"),
                                getArguments().getString("user_mobile"),
                                getArguments().getString("called_from"),
                                getArguments().getString("onBoardType"),
                                false,
                                getArguments().getString("merchant_id"),
                                sendMerchantAddressData(),
                                merchantModel,
                                addressPosition,
                                new HashMap(hashMap),
                                isAddingNewAddress(),
                                addresses,
                                isEditingAddress());

                        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                        transaction.addToBackStack(null);
                        transaction.replace(R.id.frame_root_container, additionalAddressDetailFragment).commitAllowingStateLoss();
                        if (eventBus != null) {
                            eventBus.unregister(this);
                        }
                    }

                }
                break;
            default:
                break;
        }
    }
    
    /**
     * Returns true when there are no arguments or is_come_from_home is absent or false, and false
     * only when that flag was passed as true.
     */
    private boolean isComeFromHome() {
        if (getArguments() == null || !getArguments().getBoolean("is_come_from_home")) {
            return true;
        }
        return false;
    }

    protected boolean validateInput() {
        // Every check runs even after one fails, so all field errors are shown at once rather than
        // only the first.
        boolean isValid = true;

            // company_onboard and individual_reseller get no shop name check; populateViews hides
            // the field for both (for company_onboard it fills it with a fixed string).
            if (!"company_onboard".equalsIgnoreCase(getArguments().getString("user_type"))
                    && !"individual_reseller".equalsIgnoreCase(getArguments().getString("user_type"))) {
                // p2p_100k gets its own empty-name message. The isValid = true assignments are
                // harmless because this is the first check.
                if("p2p_100k".equalsIgnoreCase(getArguments().getString("user_type"))){
                    if (!TextUtils.isEmpty(shopNameEditText.getText().toString().trim())) {
                        isValid = true;
                    } else {
                        isValid = false;
                        shopNameLayout.setError(getString(R.string.valid_name_on_shop_error));
                    }
                } else {
                    if (!TextUtils.isEmpty(shopNameEditText.getText().toString().trim())) {
                        isValid = true;
                    } else {
                        isValid = false;
                        shopNameLayout.setError(getString(R.string.valid_shop_name_error));
                    }
                }
            }

            // Repeats the empty-name check for the same user types. For p2p_100k, an empty name
            // ends with valid_shop_name_error replacing the message set just above.
            if ( !"company_onboard".equalsIgnoreCase(getArguments().getString("user_type"))) {
                if(!"individual_reseller".equalsIgnoreCase(getArguments().getString("user_type"))){
                    if (TextUtils.isEmpty(shopNameEditText.getText().toString().trim())) {
                        isValid = false;
                        shopNameLayout.setError(getString(R.string.valid_shop_name_error));
                    }
                }
            }

            // The shop address is required. Emptiness is checked on trimmed text, but
            // Utils.isValidMerchantAddress gets the untrimmed text.
            if (TextUtils.isEmpty(shopAddressEditText.getText().toString().trim())) {
                isValid = false;
                shopAddressLayout.setError(getString(R.string.shop_address_error));
            } else if (!Utils.isValidMerchantAddress(shopAddressEditText.getText().toString())) {
                isValid = false;
                shopAddressLayout.setError(getString(R.string.valid_shop_address_error));
            }


            // The street is optional; it is only checked when something was typed. Its emptiness
            // test is not trimmed, so spaces alone reach isValidMerchantAddress.
            if (!TextUtils.isEmpty(streetEditText.getText().toString())) {
                if (!Utils.isValidMerchantAddress(streetEditText.getText().toString())) {
                    isValid = false;
                    streetLayout.setError(getString(R.string.valid_street_error));
                }
            }


            // The area is required and checked with the same address rule as the shop address.
            if (TextUtils.isEmpty(areaEditText.getText().toString().trim())) {
                isValid = false;
                areaLayout.setError(getResources().getString(R.string.area_error));
            } else if (!Utils.isValidMerchantAddress(areaEditText.getText().toString())) {
                isValid = false;
                areaLayout.setError(getString(R.string.valid_area_error));
            }


            // The pin is required and must pass Utils.isValidPinCode. A pin that passed here has
            // usually been looked up by handlePinCodeChange already.
            if (TextUtils.isEmpty(pinCodeEditText.getText().toString().trim())) {
                isValid = false;
                pinCodeLayout.setError(getResources().getString(R.string.pin_code_error));

            } else if (!Utils.isValidPinCode(pinCodeEditText.getText().toString())) {
                isValid = false;
                pinCodeLayout.setError(getResources().getString(R.string.valid_pin_code_error));
            }


            // State is checked only while its wrapper is visible, so a form whose state stayed
            // hidden passes this step even with an empty state.
            if (stateLayout.getVisibility() == View.VISIBLE) {
                if (TextUtils.isEmpty(stateEditText.getText().toString().trim())) {
                    isValid = false;
                    stateLayout.setError(getResources().getString(R.string.state_error));
                }
            }


            // City is always required, whether or not its wrapper is visible; a hidden empty city
            // fails with an error on the hidden wrapper.
            if (TextUtils.isEmpty(cityEditText.getText().toString().trim())) {
                isValid = false;
                cityLayout.setError(getResources().getString(R.string.city_error));
            } else if (!Utils.isValidCity(cityEditText.getText().toString())) {
                isValid = false;
                cityLayout.setError(getResources().getString(R.string.valid_city_error));
            }

            return isValid;
    }

    // Looks up state and city once a full pin code is entered, unless it matches the stored one.
    protected void handlePinCodeChange(CharSequence s, int start, int before, int count) {
        // Every pin edit first clears any state error and the state and city text, so values from
        // an earlier pin never stay beside a new one.
        stateLayout.setError("");
        stateEditText.setText("");
        cityEditText.setText("");
        // Only exactly six characters leads to a lookup. Any other length, shorter or longer,
        // hides state and city. For example, typing the sixth digit sends the request, and
        // deleting one digit hides both fields again.
        if (s.length() == 6) {
            // A six-character pin that fails Utils.isValidPinCode shows the pin error and sends no
            // request.
            if (!Utils.isValidPinCode(s.toString())) {
                cityLayout.setError(null);
                pinCodeLayout.setError(getString(R.string.pin_code_error_2));
            } else {
                pinCodeLayout.setError(null);
                cityLayout.setError(null);

                // When the pin equals the bean's stored pin, ignoring case, the stored state and
                // city are restored and no request is sent. An empty stored pin, a different pin
                // or a null bean always sends a request.
                if (mMerchantAddressBeanData != null) {
                    if (TextUtils.isEmpty(mMerchantAddressBeanData.getmMerchantPin())) {
                        requestStateCityDetails(s.toString());
                    } else {
                        if (!pinCodeEditText.getText().toString().equalsIgnoreCase(mMerchantAddressBeanData.getmMerchantPin())) {
                            requestStateCityDetails(s.toString());
                        } else {
                            stateLayout.setVisibility(View.VISIBLE);
                            cityLayout.setVisibility(View.VISIBLE);
                            stateEditText.setText(mMerchantAddressBeanData.getmMerchantState());
                            cityEditText.setText(mMerchantAddressBeanData.getmMerchantCity());
                        }
                    }
                } else {
                    requestStateCityDetails(s.toString());
                }
            }

        } else {
            stateLayout.setVisibility(View.GONE);
            cityLayout.setVisibility(View.GONE);
        }
    }


    @Override
    public void onDestroyView() {
        // Dismissed here too, because a lookup may still be showing its dialog when the view is
        // torn down.
        dismissProgressDialog2();
        super.onDestroyView();
    }

    @Override
    public void swipeRefresh() {
        dismissProgressDialog2();
        CustomDialog.showAlert(getActivity(), getString(R.string.error), getString(R.string.default_error));
        CustomDialog.disableDialog();
    }

    /**
     * Clears the shop address error as soon as the user edits, so a message from validateInput
     * does not stay over corrected text.
     */
    private TextWatcher mShopAdressWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            shopAddressLayout.setError(null);
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Clears the shop name error on any edit.
     */
    private TextWatcher mNameOfShopWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            shopNameLayout.setError(null);
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };
    /**
     * Clears the city error on any edit. The state field has no watcher; its error is cleared by
     * handlePinCodeChange.
     */
    private TextWatcher mCityWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            cityLayout.setError(null);
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };


    /**
     * Unlike the other watchers, this one does real work: each change goes to handlePinCodeChange.
     * It is attached only at the end of populateViews.
     */
    protected TextWatcher pinCodeWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            handlePinCodeChange(s, start, before, count);
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    private TextWatcher mEtStreetWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            streetLayout.setError(null);
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };
    private TextWatcher mEtAreaTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            areaLayout.setError(null);
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Passes the form values to the host's storeMerchantAddressData, matched by simple class name
     * as in onActivityCreated; another host stores nothing. The second argument is always empty,
     * and only city and state are trimmed.
     */
    protected void storeAddressData() {
        if (getActivity().getClass().getSimpleName().equalsIgnoreCase("OnBoardMerchantActivity")) {

            // With a non-empty category other than transport, company_onboard stores an empty shop
            // name rather than the fixed text that populateViews put in the hidden field. An empty
            // category or transport always stores the typed name.
            if (!TextUtils.isEmpty(getArguments().getString("category")) && !getString(R.string.transport).equalsIgnoreCase(getArguments().getString("category"))){

                if (!"company_onboard".equalsIgnoreCase(getArguments().getString("user_type"))) {
                ((OnBoardMerchantActivity) getActivity()).storeMerchantAddressData(
                        shopNameEditText.getText().toString(),
                        "",
                        shopAddressEditText.getText().toString(),
                        streetEditText.getText().toString(),
                        areaEditText.getText().toString(), cityEditText.getText().toString().trim(),
                        stateEditText.getText().toString().trim(),
                        pinCodeEditText.getText().toString());
            } else {
                    ((OnBoardMerchantActivity) getActivity()).storeMerchantAddressData(
                            "",
                            "",
                            shopAddressEditText.getText().toString(),
                            streetEditText.getText().toString(),
                            areaEditText.getText().toString(), cityEditText.getText().toString().trim(),
                            stateEditText.getText().toString().trim(),
                            pinCodeEditText.getText().toString());
                }
            } else {
                ((OnBoardMerchantActivity) getActivity()).storeMerchantAddressData(
                        shopNameEditText.getText().toString(),
                        "",
                        shopAddressEditText.getText().toString(),
                        streetEditText.getText().toString(),
                        areaEditText.getText().toString(), cityEditText.getText().toString().trim(),
                        stateEditText.getText().toString().trim(),
                        pinCodeEditText.getText().toString());
            }

        } else if (getActivity().getClass().getSimpleName().equalsIgnoreCase("StartNewActivity")) {

            // Same choices as for OnBoardMerchantActivity, applied to StartNewActivity.
            if (!TextUtils.isEmpty(getArguments().getString("category")) && !getString(R.string.transport).equalsIgnoreCase(getArguments().getString("category"))){

                if (!"company_onboard".equalsIgnoreCase(getArguments().getString("user_type"))) {
                    ((StartNewActivity) getActivity()).storeMerchantAddressData(
                            shopNameEditText.getText().toString(),
                            "",
                            shopAddressEditText.getText().toString(),
                            streetEditText.getText().toString(),
                            areaEditText.getText().toString(), cityEditText.getText().toString().trim(),
                            stateEditText.getText().toString().trim(),
                            pinCodeEditText.getText().toString());
                } else {
                    ((StartNewActivity) getActivity()).storeMerchantAddressData(
                            "",
                            "",
                            shopAddressEditText.getText().toString(),
                            streetEditText.getText().toString(),
                            areaEditText.getText().toString(), cityEditText.getText().toString().trim(),
                            stateEditText.getText().toString().trim(),
                            pinCodeEditText.getText().toString());
                }
            } else {
                ((StartNewActivity) getActivity()).storeMerchantAddressData(
                        shopNameEditText.getText().toString(),
                        "",
                        shopAddressEditText.getText().toString(),
                        streetEditText.getText().toString(),
                        areaEditText.getText().toString(), cityEditText.getText().toString().trim(),
                        stateEditText.getText().toString().trim(),
                        pinCodeEditText.getText().toString());
            }
        }
    }

    /**
     * Parses the "jsonString" argument and adds the address values to it. The result is passed to
     * the next fragment as its JSON string.
     */
    private String sendMerchantAddressData() {
        JSONObject jsonObjectBusiness = null;
        try {
            // Keys already in the incoming JSON are overwritten by the put calls below when the
            // names match.
            jsonObjectBusiness = new JSONObject(getArguments().getString("jsonString"));
            // company_onboard adds no shop name key. Otherwise the name goes under nameOfShop, or
            // under vehicleName when the category matches the transport resource. For example,
            // category "transport" with "Blue Van" typed gives vehicleName "Blue Van".
            if (!"company_onboard".equalsIgnoreCase(getArguments().getString("user_type"))) {
                if (!getResources().getString(R.string.transport).equalsIgnoreCase(getArguments().getString("category"))){
                    jsonObjectBusiness.put("nameOfShop", shopNameEditText.getText().toString());
                } else {
                    jsonObjectBusiness.put("vehicleName", shopNameEditText.getText().toString());
                }
            }
            // Address, street, area and state are trimmed, while city and pin are sent as typed.
            // The state key is "state", while the area and city keys end in "OfEnrollment".
            jsonObjectBusiness.put("shopAddress", shopAddressEditText.getText().toString().trim());
            jsonObjectBusiness.put("streetName", streetEditText.getText().toString().trim());
            jsonObjectBusiness.put("areaOfEnrollment", areaEditText.getText().toString().trim());
            jsonObjectBusiness.put("state", stateEditText.getText().toString().trim());
            jsonObjectBusiness.put("cityOfEnrollment", cityEditText.getText().toString());
            jsonObjectBusiness.put("pincode", pinCodeEditText.getText().toString());
        } catch (JSONException e) {
            // A JSON failure is only logged; parsing is the step that can throw here.
            Log.e("Exception", "JSON Creation Exception", e);
        }
        assert jsonObjectBusiness != null;
        return jsonObjectBusiness.toString();
    }

    protected boolean isAddingNewAddress() {
        // Bundle.getBoolean returns false when the key is absent, so a missing flag counts as not
        // adding a new address.
        return getArguments().getBoolean("isFromAddNewAddress");
    }

    protected boolean isEditingAddress() {
        // False when absent, like the new-address flag. The value is forwarded unchanged to the
        // next fragment.
        return getArguments().getBoolean("isFromEditAddress");
    }

}

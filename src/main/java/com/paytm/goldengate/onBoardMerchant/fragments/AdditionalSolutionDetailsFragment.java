/*
 * Collects a merchant's extra shop details as mandatory radio-button groups. There are six groups
 * for every user type, plus two more when the user type is "banking_merchant". onActivityCreated
 * reads the arguments and the host activity's bean. initUI then builds the groups, though on
 * Marshmallow and above it waits until storage, location and camera permissions are granted. Each
 * group is prefilled from the selected address or else from the bean, and enableEditableFields
 * locks groups whose value is already saved on an existing address. Tapping Next validates the
 * form, stores the answers in the host activity, merges them into the incoming JSON string and
 * opens ImagesFormMerchantFragment with everything it received.
 */
package com.paytm.goldengate.onBoardMerchant.fragments;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.paytm.goldengate.R;
import com.paytm.goldengate.dynamicFormGenerator.widgets.DynamicRadioButton;
import com.paytm.goldengate.main.activities.NavigationMainActivity;
import com.paytm.goldengate.main.activities.StartNewActivity;
import com.paytm.goldengate.main.fragments.BaseFragment;
import com.paytm.goldengate.main.interfaces.ISwipeRefreshInterface;
import com.paytm.goldengate.network.IDataModel;
import com.paytm.goldengate.network.models.MerchantModel;
import com.paytm.goldengate.network.models.StateDropDownModel;
import com.paytm.goldengate.onBoardMerchant.activities.OnBoardMerchantActivity;
import com.paytm.goldengate.onBoardMerchant.beanData.CreateMerchantPopulateData;
import com.paytm.goldengate.utilities.CustomDialog;
import com.paytm.goldengate.utilities.Log;
import com.paytm.goldengate.utilities.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for the Next button only. Also implements ISwipeRefreshInterface,
 * whose swipeRefresh shows a generic error alert rather than reloading anything.
 */
public class AdditionalSolutionDetailsFragment extends BaseFragment implements View.OnClickListener, ISwipeRefreshInterface {
    /**
     * Set to true when the user presses Grant on the permission alert, which opens the app's
     * system settings page. onResume reads it on return to close the screen, then resets it.
     */
    private boolean isComeFromSettingPage = false;
    public static final int REQUEST_CHECK_SETTINGS = 100;
    /**
     * Containers from the inflated layout that receive the DynamicRadioButton built for each
     * question. The feeder-market and biometric containers stay empty unless the user type is
     * "banking_merchant", because only then are their groups built.
     */
    private LinearLayout mNoOfYearsInMarketRadioGroupLayout;
    private LinearLayout mStoreFrontRadioGroupLayout;
    private LinearLayout mAvgCustomerWalkRadioGroupLayout;
    private LinearLayout mNearestBankBranchDistanceRadioGroupLayout;
    private LinearLayout mNoOfStaffRadioGroupLayout;
    private LinearLayout mHavingComputerRadioGroupLayout;
    private LinearLayout mDistanceFeederMarketRadioGroupLayout;
    private LinearLayout mBuyBiometricDeviceRadioGroupLayout;

    /**
     * The radio groups are created in initUI and are null until then. Validation, the activity
     * bean and the outgoing JSON all read their selected values. The feeder and biometric groups
     * exist only for "banking_merchant", and every method that touches them repeats that user-type
     * check first.
     */
    private DynamicRadioButton rb_mNoOfYearsInMarketRadioGroupLayout;
    private DynamicRadioButton rb_mStoreFrontRadioGroupLayout;
    private DynamicRadioButton rb_mAvgCustomerWalkRadioGroup;
    private DynamicRadioButton rb_mNearestBankBranchDistanceRadioGroupLayout;
    private DynamicRadioButton rb_mNoOfStaffRadioGroupLayout;
    private DynamicRadioButton rb_mHavingComputerRadioGroupLayout;

    private DynamicRadioButton rb_mDistanceFeederMarketRadioGroupLayout;
    private DynamicRadioButton rb_mBuyBiometricRadioGroupLayout;

    /**
     * Option labels read from string resources. Each builder also makes a matching list of integer
     * keys, and both lists are handed together to DynamicRadioButton in the same order.
     */
    private ArrayList<String> dataListForNoOfYearsInMarketRadioGroupLayout;
    private ArrayList<String> dataListForStoreFrontRadioGroupLayout;
    private ArrayList<String> dataListForAvgCustomerWalkRadioGroupLayout;
    private ArrayList<String> dataListForNearestBankBranchDistanceRadioGroupLayout;
    private ArrayList<String> dataListForNoOfStaffRadioGroupLayout;
    private ArrayList<String> dataListForHavingComputerRadioGroupLayout;

    private ArrayList<String> dataListForDistanceFeederMarketRadioGroupLayout;
    private ArrayList<String> dataListForBuyBiometricDeviceRadioGroupLayout;
    /**
     * The Next button. Its click listener is attached only inside initUI, so onClick cannot run
     * before the radio groups exist.
     */
    private Button mBtnNext;

    //EventBus
    private EventBus mEventBus;
    /**
     * Earlier answers held by the host activity, fetched in onActivityCreated. It stays null when
     * the host is neither OnBoardMerchantActivity nor StartNewActivity, and then any group without
     * an address value is left unselected.
     */
    private CreateMerchantPopulateData mMerchantAdditionalBeanData = null;
    /**
     * Read from the "merchant_model" argument and forwarded unchanged to the next fragment.
     */
    private MerchantModel merchantModel = null;
    /**
     * The empty default only lasts until onActivityCreated replaces it with the "hash_map"
     * argument. onClick passes a fresh copy of it to the next fragment, so changes made there do
     * not reach this map.
     */
    private Map<String, String> hashMap = new HashMap<>();
    /**
     * Replaced in onActivityCreated by the "address" argument, which may be null or empty. Every
     * prefill method treats both cases the same way as position -1 and reads only the activity
     * bean.
     */
    private ArrayList<MerchantModel.Addresses> addresses = new ArrayList<>();
    /**
     * Only showProgressDialog assigns this. Every dismiss path checks for null and isShowing
     * first, so dismissing when no dialog was ever shown does nothing.
     */
    private ProgressDialog mProgressDialog;
    /**
     * Passed with the Next-click analytics event. This class puts no entries into it.
     */
    Map<String, Object> customEventParams = new HashMap<>();

    /**
     * Packs every parameter into the arguments bundle under the keys that the rest of the class
     * reads back. "position" is used as an index into the address list, and -1 makes prefill
     * ignore the addresses and read only the activity bean. The model, map and address list are
     * stored as Serializable values. isFromEditAddress and isFromAddNewAddress decide in
     * enableEditableFields whether saved values get locked.
     */
    public static AdditionalSolutionDetailsFragment newInstance(String userType, String category, String subCategory, String user_mobile, String calledFrom, String onBoardType, boolean isDirectCall, String merchantId, String jsonString, MerchantModel merchantModel, int position, HashMap hashMap, ArrayList<MerchantModel.Addresses> addresses, boolean isFromEditAddress, boolean isFromAddNewAddress) {
        AdditionalSolutionDetailsFragment fragment = new AdditionalSolutionDetailsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("user_type", userType);
        bundle.putString("category", category);
        bundle.putString("subCategory", subCategory);
        bundle.putString("user_mobile", user_mobile);
        bundle.putString("called_from", calledFrom);
        bundle.putString("onBoardType", onBoardType);
        bundle.putBoolean("is_direct_call", isDirectCall);
        bundle.putString("merchant_id", merchantId);
        bundle.putString("jsonString", jsonString);
        bundle.putSerializable("merchant_model", merchantModel);
        bundle.putInt("position", position);
        bundle.putSerializable("hash_map", hashMap);
        bundle.putSerializable("address", addresses);
        bundle.putBoolean("isFromEditAddress", isFromEditAddress);
        bundle.putBoolean("isFromAddNewAddress", isFromAddNewAddress);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only inflates the layout here. The radio groups are added later in initUI, which looks
        // them up through getView() and may have to wait for permissions.
        View view = inflater.inflate(R.layout.fragment_additional_details_merchant_form, container, false);
        return view;

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Runs after onCreateView has returned the view, which initUI depends on when it calls
        // getView().
        super.onActivityCreated(savedInstanceState);
        // Kept in a field so that onStart, which comes after this callback, can register the
        // fragment with the bus.
        mEventBus = EventBus.getDefault();

        // The host is matched by its simple class name, ignoring case, before the cast. Any other
        // host leaves the bean null.
        if (getActivity().getClass().getSimpleName().equalsIgnoreCase("OnBoardMerchantActivity")) {
            mMerchantAdditionalBeanData = ((OnBoardMerchantActivity) getActivity()).getMerchantBeanData();
        } else if (getActivity().getClass().getSimpleName().equalsIgnoreCase("StartNewActivity")) {
            mMerchantAdditionalBeanData = ((StartNewActivity) getActivity()).getMerchantBeanData();
        }
        // These reads overwrite the field defaults. A key missing from the bundle yields null, and
        // the prefill code checks addresses for null.
        merchantModel = (MerchantModel) getArguments().getSerializable("merchant_model");
        hashMap = (HashMap) getArguments().getSerializable("hash_map");
        addresses = (ArrayList<MerchantModel.Addresses>) getArguments().getSerializable("address");

        // Reports a screen name for the three known user types. Any other user type reports
        // nothing.
        if ("reseller_merchant".equalsIgnoreCase(getArguments().getString("user_type"))) {
            Utils.pushDataToDataLayer(getActivity(), "reseller-additonal-details");
        } else if ("business_correspondent".equalsIgnoreCase(getArguments().getString("user_type"))) {
            Utils.pushDataToDataLayer(getActivity(), "BCA-additonal-details");
        } else if ("banking_merchant".equalsIgnoreCase(getArguments().getString("user_type"))) {
            Utils.pushDataToDataLayer(getActivity(), "banking-outlet-additional-details");
        }

        // Below Marshmallow, permissions are granted at install time, so the form is built at
        // once. Otherwise building waits on the runtime check, and until then the screen shows the
        // bare layout.
        if (Utils.isVersionMarshmallowAndAbove()) {
            requestPermissions();
        } else {
            initUI();
        }
    }

    /**
     * Checks storage, fine location, coarse location and camera. If any one is missing, it asks
     * for all four together under request code 5134, which onRequestPermissionsResult matches.
     * When all four are already held, it builds the form directly. Inside,
     * requestPermissions(String[], int) is the framework's fragment method, not this no-argument
     * one.
     */
    private void requestPermissions() {
        int permissionState1 = ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int permissionState2 = ActivityCompat.checkSelfPermission(getActivity(),
                Manifest.permission.ACCESS_FINE_LOCATION);
        int permissionState3 = ActivityCompat.checkSelfPermission(getActivity(),
                Manifest.permission.ACCESS_COARSE_LOCATION);
        int permissionState4 = ActivityCompat.checkSelfPermission(getActivity(),
                Manifest.permission.CAMERA);

        // Example: storage and camera granted but fine location denied makes the second clause
        // true, so all four are requested again, including the two already held.
        if (permissionState1 != PackageManager.PERMISSION_GRANTED ||
                permissionState2 != PackageManager.PERMISSION_GRANTED ||
                permissionState3 != PackageManager.PERMISSION_GRANTED ||
                permissionState4 != android.content.pm.PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA}, 5134);
        } else {
            initUI();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only request code 5134 is handled here. The form is built only when all four results are
        // granted, read in the order they were requested: storage, fine location, coarse location,
        // camera.
        if (requestCode == 5134) {
            if (grantResults.length > 0 &&
                    grantResults[0] == PackageManager.PERMISSION_GRANTED &&
                    grantResults[1] == PackageManager.PERMISSION_GRANTED &&
                    grantResults[2] == PackageManager.PERMISSION_GRANTED &&
                    grantResults[3] == PackageManager.PERMISSION_GRANTED) {
                // Permission Granted
                initUI();
            } else if (grantResults.length > 0) {
                // shouldShowRequestPermissionRationale returns false once the user has chosen not
                // to be asked again, so these flags tell a plain denial apart from a permanent one
                // for each permission.
                boolean isStorage = shouldShowRequestPermissionRationale(permissions[0]);
                boolean isLocaction = shouldShowRequestPermissionRationale(permissions[1]);
                boolean isLocaction2 = shouldShowRequestPermissionRationale(permissions[2]);
                boolean isCamera = shouldShowRequestPermissionRationale(permissions[3]);

                // The screen closes only for this exact mix: a rationale is due for storage, fine
                // location and camera, but not for coarse location. Every other denial shows the
                // alert that leads to the settings page.
                if (isStorage && isLocaction && !isLocaction2 && isCamera) {
                    closeFragment();
                } else {
                    // The alert has a single Grant button. It dismisses the dialog and opens this
                    // app's details page in system settings as a new task, with no history and
                    // kept out of recents.
                    CustomDialog.showAlert(getActivity(), getString(R.string.alert),
                            getString(R.string.permission_location_storage_msg), getString(R.string.grant),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    CustomDialog.disableDialog();
                                    Intent intent = new Intent();
                                    intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                                    intent.setData(Uri.parse("package:" + getActivity().getPackageName()));
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                                    getActivity().startActivity(intent);
                                    // Set after starting settings, so the next onResume closes the
                                    // screen rather than trying to build the form without
                                    // permissions.
                                    isComeFromSettingPage = true;
                                }
                            });
                }
            }
        }
        // The superclass receives every result, including the code handled above.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Finds the containers, builds the six common groups and, for "banking_merchant", the two
     * extra ones. It then applies locking and finally attaches the selection listeners. Any
     * exception in this sequence is logged and the whole screen is closed, so a half-built form is
     * never left showing. Causes include a null view, a missing container, or a "position" outside
     * the address list.
     */
    private void initUI() {
        try {

            getArguments().getString("category");
            getArguments().getString("subCategory");

            mNoOfYearsInMarketRadioGroupLayout = (LinearLayout) getView().findViewById(R.id.no_of_years_in_market_radio_group_Layout);
            mStoreFrontRadioGroupLayout = (LinearLayout) getView().findViewById(R.id.store_frontage_radio_gropu_Layout);
            mAvgCustomerWalkRadioGroupLayout = (LinearLayout) getView().findViewById(R.id.avg_customer_walk_radio_gropu_Layout);
            mNearestBankBranchDistanceRadioGroupLayout = (LinearLayout) getView().findViewById(R.id.nearest_bank_branch_distance_radio_gropu_Layout);
            mNoOfStaffRadioGroupLayout = (LinearLayout) getView().findViewById(R.id.no_of_staff_radio_gropu_Layout);
            mHavingComputerRadioGroupLayout = (LinearLayout) getView().findViewById(R.id.having_computer_radio_gropu_Layout);


            mDistanceFeederMarketRadioGroupLayout = (LinearLayout) getView().findViewById(R.id.distance_feeder_radio_group_Layout);
            mBuyBiometricDeviceRadioGroupLayout = (LinearLayout) getView().findViewById(R.id.buy_biometric_radio_group_Layout);

            mBtnNext = (Button) getView().findViewById(R.id.fragment_addtional_details_btn_next);
            // From here on, onClick can run. The groups it reads are built in the following lines,
            // within the same main-thread call.
            mBtnNext.setOnClickListener(this);


            /* On Top of Every Job Category*/
            onNoOfYearsInMarketRadioGroup();
            onStoreFrontRadioGroupLayout();
            onAvgCustomerWalkRadioGroupLayout();
            onNearestBankBranchDistanceRadioGroupLayout();
            onNoOfStaffRadioGroupLayout();
            onHavingComputerRadioGroupLayout();

            // The two banking groups must be built before enableEditableFields runs, because it
            // touches them under the same user-type check. For other user types they stay null,
            // and no later code reaches them.
            if ("banking_merchant".equalsIgnoreCase(getArguments().getString("user_type"))) {//For Banking category Only
                onDistanceFeederMarketRadioGroupLayout();
                onBuyBiometricRadioGroupLayout();

                // Picking an option marks the group selected and clears its error text. That
                // selected flag is what checkFormValidation checks on the next Next tap.
                rb_mDistanceFeederMarketRadioGroupLayout.getRadioGroup().setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        rb_mDistanceFeederMarketRadioGroupLayout.setSelected(true);
                        rb_mDistanceFeederMarketRadioGroupLayout.setErrorText("");
                    }
                });

                rb_mBuyBiometricRadioGroupLayout.getRadioGroup().setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        rb_mBuyBiometricRadioGroupLayout.setSelected(true);
                        rb_mBuyBiometricRadioGroupLayout.setErrorText("");
                    }
                });
            }

            // Runs after every group is built and prefilled, so locked values from the address
            // override the prefill. The listeners below are attached only after this step.
            enableEditableFields();


            // The six common groups get the same listener: a user choice sets the group's selected
            // flag and clears any error shown by an earlier failed validation.
            rb_mNoOfYearsInMarketRadioGroupLayout.getRadioGroup().setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    rb_mNoOfYearsInMarketRadioGroupLayout.setSelected(true);
                    rb_mNoOfYearsInMarketRadioGroupLayout.setErrorText("");
                }
            });

            rb_mStoreFrontRadioGroupLayout.getRadioGroup().setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    rb_mStoreFrontRadioGroupLayout.setSelected(true);
                    rb_mStoreFrontRadioGroupLayout.setErrorText("");
                }
            });

            rb_mAvgCustomerWalkRadioGroup.getRadioGroup().setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    rb_mAvgCustomerWalkRadioGroup.setSelected(true);
                    rb_mAvgCustomerWalkRadioGroup.setErrorText("");
                }
            });

            rb_mNearestBankBranchDistanceRadioGroupLayout.getRadioGroup().setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    rb_mNearestBankBranchDistanceRadioGroupLayout.setSelected(true);
                    rb_mNearestBankBranchDistanceRadioGroupLayout.setErrorText("");
                }
            });

            rb_mNoOfStaffRadioGroupLayout.getRadioGroup().setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    rb_mNoOfStaffRadioGroupLayout.setSelected(true);
                    rb_mNoOfStaffRadioGroupLayout.setErrorText("");
                }
            });

            rb_mHavingComputerRadioGroupLayout.getRadioGroup().setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    rb_mHavingComputerRadioGroupLayout.setSelected(true);
                    rb_mHavingComputerRadioGroupLayout.setErrorText("");
                }
            });

        } catch (Exception e) {
            // Any failure while building the form ends the screen through closeFragment. The user
            // lands on the main navigation instead of seeing a form with missing groups.
            Log.e("Exception", "Initializing screen ui", e);
            closeFragment();
        }
    }

    /*Having a computer at shop Option*/

    public void onHavingComputerRadioGroupLayout() {
        // Every builder follows this pattern. Labels and integer keys are made in matching order,
        // and a DynamicRadioButton is created with the option count. It is marked mandatory and
        // unselected, added to its container and then prefilled. With a non-empty address list and
        // a position other than -1, a non-empty address value wins, else the bean's value is used.
        // With position -1 or no addresses, only the bean is read. An empty or missing value
        // leaves the group unselected.
        dataListForHavingComputerRadioGroupLayout = new ArrayList<>();
        dataListForHavingComputerRadioGroupLayout.add(getResources().getString(R.string.yes));
        dataListForHavingComputerRadioGroupLayout.add(getResources().getString(R.string.no));

        ArrayList<Integer> dataListForHavingComputerRadioGroupLayoutKeys;
        dataListForHavingComputerRadioGroupLayoutKeys = new ArrayList<>();
        dataListForHavingComputerRadioGroupLayoutKeys.add(601);
        dataListForHavingComputerRadioGroupLayoutKeys.add(602);

        // The option count passed to the constructor and to setmButtonCount matches the size of
        // both lists: 2 here.
        rb_mHavingComputerRadioGroupLayout = new DynamicRadioButton(getActivity(), 2, dataListForHavingComputerRadioGroupLayout, dataListForHavingComputerRadioGroupLayoutKeys,false);
        rb_mHavingComputerRadioGroupLayout.setmButtonCount(2);
        rb_mHavingComputerRadioGroupLayout.setTitle(getResources().getString(R.string.computer_in_shop));
        rb_mHavingComputerRadioGroupLayout.setMandatory(true);
        rb_mHavingComputerRadioGroupLayout.setSelected(false);

        mHavingComputerRadioGroupLayout.addView(rb_mHavingComputerRadioGroupLayout);
        // Example: addresses holds 3 entries, position is 1, entry 1 has an empty computer value,
        // and the bean holds a value. The outer if and then the inner else run, the address check
        // fails, and the bean's value is selected.
        if (addresses != null && addresses.size() != 0) {
            if (getArguments().getInt("position") == -1) {
                if (mMerchantAdditionalBeanData != null) {
                    if (!TextUtils.isEmpty(mMerchantAdditionalBeanData.getmMerchantComputerEnabled())) {
                        rb_mHavingComputerRadioGroupLayout.setSelected(true);
                        rb_mHavingComputerRadioGroupLayout.setSelectedValue(mMerchantAdditionalBeanData.getmMerchantComputerEnabled());
                    } else {
                        rb_mHavingComputerRadioGroupLayout.setSelected(false);
                    }
                } else {
                    rb_mHavingComputerRadioGroupLayout.setSelected(false);
                }
            } else {
                // "position" is used directly as a list index here. A value past the end of the
                // list throws, and initUI's catch then closes the screen.
                if (!TextUtils.isEmpty(addresses.get(getArguments().getInt("position")).getComputerPresentAtShop())) {
                    rb_mHavingComputerRadioGroupLayout.setSelected(true);
                    rb_mHavingComputerRadioGroupLayout.setSelectedValue(addresses.get(getArguments().getInt("position")).getComputerPresentAtShop());
                } else {
                    if (mMerchantAdditionalBeanData != null) {
                        if (!TextUtils.isEmpty(mMerchantAdditionalBeanData.getmMerchantComputerEnabled())) {
                            rb_mHavingComputerRadioGroupLayout.setSelected(true);
                            rb_mHavingComputerRadioGroupLayout.setSelectedValue(mMerchantAdditionalBeanData.getmMerchantComputerEnabled());
                        } else {
                            rb_mHavingComputerRadioGroupLayout.setSelected(false);
                        }
                    } else {
                        rb_mHavingComputerRadioGroupLayout.setSelected(false);
                    }
                }
            }
        } else {
            if (mMerchantAdditionalBeanData != null) {
                if (!TextUtils.isEmpty(mMerchantAdditionalBeanData.getmMerchantComputerEnabled())) {
                    rb_mHavingComputerRadioGroupLayout.setSelected(true);
                    rb_mHavingComputerRadioGroupLayout.setSelectedValue(mMerchantAdditionalBeanData.getmMerchantComputerEnabled());
                } else {
                    rb_mHavingComputerRadioGroupLayout.setSelected(false);
                }
            } else {
                rb_mHavingComputerRadioGroupLayout.setSelected(false);
            }
        }

    }

    /*Number of Staff in shop option*/
    public void onNoOfStaffRadioGroupLayout() {
        // Two staff-count options with keys 701 and 702. Prefill reads the address's staffSize
        // first, then the bean's staff count.
        dataListForNoOfStaffRadioGroupLayout = new ArrayList<>();
        dataListForNoOfStaffRadioGroupLayout.add(getResources().getString(R.string.no_of_staff_option1));
        dataListForNoOfStaffRadioGroupLayout.add(getResources().getString(R.string.no_of_staff_option2));

        ArrayList<Integer> dataListForNoOfStaffRadioGroupLayoutKeys;
        dataListForNoOfStaffRadioGroupLayoutKeys = new ArrayList<>();
        dataListForNoOfStaffRadioGroupLayoutKeys.add(701);
        dataListForNoOfStaffRadioGroupLayoutKeys.add(702);

        rb_mNoOfStaffRadioGroupLayout = new DynamicRadioButton(getActivity(), 2, dataListForNoOfStaffRadioGroupLayout, dataListForNoOfStaffRadioGroupLayoutKeys, false);
        rb_mNoOfStaffRadioGroupLayout.setmButtonCount(2);
        rb_mNoOfStaffRadioGroupLayout.setTitle(getResources().getString(R.string.no_of_staff));
        rb_mNoOfStaffRadioGroupLayout.setMandatory(true);
        rb_mNoOfStaffRadioGroupLayout.setSelected(false);

        mNoOfStaffRadioGroupLayout.addView(rb_mNoOfStaffRadioGroupLayout);
        // Example: addresses is non-empty but position is -1. The address entries are ignored, and
        // only the bean's staff count can preselect an option.
        if (addresses != null && addresses.size() != 0) {
            if (getArguments().getInt("position") == -1) {
                if (mMerchantAdditionalBeanData != null) {
                    if (!TextUtils.isEmpty(mMerchantAdditionalBeanData.getmMerchantStaffCount())) {
                        rb_mNoOfStaffRadioGroupLayout.setSelected(true);
                        rb_mNoOfStaffRadioGroupLayout.setSelectedValue(mMerchantAdditionalBeanData.getmMerchantStaffCount());
                    } else {
                        rb_mNoOfStaffRadioGroupLayout.setSelected(false);
                    }
                } else {
                    rb_mNoOfStaffRadioGroupLayout.setSelected(false);
                }
            } else {
                if (!TextUtils.isEmpty(addresses.get(getArguments().getInt("position")).getStaffSize())) {
                    rb_mNoOfStaffRadioGroupLayout.setSelected(true);
                    rb_mNoOfStaffRadioGroupLayout.setSelectedValue(addresses.get(getArguments().getInt("position")).getStaffSize());
                } else {
                    if (mMerchantAdditionalBeanData != null) {
                        if (!TextUtils.isEmpty(mMerchantAdditionalBeanData.getmMerchantStaffCount())) {
                            rb_mNoOfStaffRadioGroupLayout.setSelected(true);
                            rb_mNoOfStaffRadioGroupLayout.setSelectedValue(mMerchantAdditionalBeanData.getmMerchantStaffCount());
                        } else {
                            rb_mNoOfStaffRadioGroupLayout.setSelected(false);
                        }
                    } else {
                        rb_mNoOfStaffRadioGroupLayout.setSelected(false);
                    }
                }
            }
        } else {
            if (mMerchantAdditionalBeanData != null) {
                if (!TextUtils.isEmpty(mMerchantAdditionalBeanData.getmMerchantStaffCount())) {
                    rb_mNoOfStaffRadioGroupLayout.setSelected(true);
                    rb_mNoOfStaffRadioGroupLayout.setSelectedValue(mMerchantAdditionalBeanData.getmMerchantStaffCount());
                } else {
                    rb_mNoOfStaffRadioGroupLayout.setSelected(false);
                }
            } else {
                rb_mNoOfStaffRadioGroupLayout.setSelected(false);
            }
        }

    }

    /*Distance from the nearest branch bank  option*/
    public void onNearestBankBranchDistanceRadioGroupLayout() {
        // Two distance-to-bank options with keys 801 and 802. Prefill reads the address's distance
        // to the nearest branch first, then the bean's nearest-bank value.
        dataListForNearestBankBranchDistanceRadioGroupLayout = new ArrayList<>();
        dataListForNearestBankBranchDistanceRadioGroupLayout.add(getResources().getString(R.string.distance_to_bank_option1));
        dataListForNearestBankBranchDistanceRadioGroupLayout.add(getResources().getString(R.string.distance_to_bank_option2));


        ArrayList<Integer> dataListForNearestBankBranchDistanceRadioGroupLayoutKeys;
        dataListForNearestBankBranchDistanceRadioGroupLayoutKeys = new ArrayList<>();
        dataListForNearestBankBranchDistanceRadioGroupLayoutKeys.add(801);
        dataListForNearestBankBranchDistanceRadioGroupLayoutKeys.add(802);

        rb_mNearestBankBranchDistanceRadioGroupLayout = new DynamicRadioButton(getActivity(), 2, dataListForNearestBankBranchDistanceRadioGroupLayout, dataListForNearestBankBranchDistanceRadioGroupLayoutKeys,false);
        rb_mNearestBankBranchDistanceRadioGroupLayout.setmButtonCount(2);
        rb_mNearestBankBranchDistanceRadioGroupLayout.setTitle(getResources().getString(R.string.distance_to_bank));
        rb_mNearestBankBranchDistanceRadioGroupLayout.setMandatory(true);
        rb_mNearestBankBranchDistanceRadioGroupLayout.setSelected(false);

        mNearestBankBranchDistanceRadioGroupLayout.addView(rb_mNearestBankBranchDistanceRadioGroupLayout);
        // Example: addresses is null and the bean is null. The final else runs and the group stays
        // unselected, so validation flags it unless it is locked.
        if (addresses != null && addresses.size() != 0) {
            if (getArguments().getInt("position") == -1) {
                if (mMerchantAdditionalBeanData != null) {
                    if (!TextUtils.isEmpty(mMerchantAdditionalBeanData.getmMerchantNearestBank())) {
                        rb_mNearestBankBranchDistanceRadioGroupLayout.setSelected(true);
                        rb_mNearestBankBranchDistanceRadioGroupLayout.setSelectedValue(mMerchantAdditionalBeanData.getmMerchantNearestBank());
                    } else {
                        rb_mNearestBankBranchDistanceRadioGroupLayout.setSelected(false);
                    }
                } else {
                    rb_mNearestBankBranchDistanceRadioGroupLayout.setSelected(false);
                }
            } else {
                if (!TextUtils.isEmpty(addresses.get(getArguments().getInt("position")).getDistanceToNearestBranchBankInKms())) {
                    rb_mNearestBankBranchDistanceRadioGroupLayout.setSelected(true);
                    rb_mNearestBankBranchDistanceRadioGroupLayout.setSelectedValue(addresses.get(getArguments().getInt("position")).getDistanceToNearestBranchBankInKms());
                } else {
                    if (mMerchantAdditionalBeanData != null) {
                        if (!TextUtils.isEmpty(mMerchantAdditionalBeanData.getmMerchantNearestBank())) {
                            rb_mNearestBankBranchDistanceRadioGroupLayout.setSelected(true);
                            rb_mNearestBankBranchDistanceRadioGroupLayout.setSelectedValue(mMerchantAdditionalBeanData.getmMerchantNearestBank());
                        } else {
                            rb_mNearestBankBranchDistanceRadioGroupLayout.setSelected(false);
                        }
                    } else {
                        rb_mNearestBankBranchDistanceRadioGroupLayout.setSelected(false);
                    }
                }
            }
        } else {
            if (mMerchantAdditionalBeanData != null) {
                if (!TextUtils.isEmpty(mMerchantAdditionalBeanData.getmMerchantNearestBank())) {
                    rb_mNearestBankBranchDistanceRadioGroupLayout.setSelected(true);
                    rb_mNearestBankBranchDistanceRadioGroupLayout.setSelectedValue(mMerchantAdditionalBeanData.getmMerchantNearestBank());
                } else {
                    rb_mNearestBankBranchDistanceRadioGroupLayout.setSelected(false);
                }
            } else {
                rb_mNearestBankBranchDistanceRadioGroupLayout.setSelected(false);
            }
        }
    }

    /*Average number of customer walkins option*/
    public void onAvgCustomerWalkRadioGroupLayout() {
        // The only common group with three options. The constructor count and setmButtonCount are
        // both 3, matching the three labels and the keys 901 to 903.
        dataListForAvgCustomerWalkRadioGroupLayout = new ArrayList<>();
        dataListForAvgCustomerWalkRadioGroupLayout.add(getResources().getString(R.string.avg_cust_walkin_option1));
        dataListForAvgCustomerWalkRadioGroupLayout.add(getResources().getString(R.string.avg_cust_walkin_option2));
        dataListForAvgCustomerWalkRadioGroupLayout.add(getResources().getString(R.string.avg_cust_walkin_option3));


        ArrayList<Integer> dataListForAvgCustomerWalkRadioGroupLayoutKeys;
        dataListForAvgCustomerWalkRadioGroupLayoutKeys = new ArrayList<>();
        dataListForAvgCustomerWalkRadioGroupLayoutKeys.add(901);
        dataListForAvgCustomerWalkRadioGroupLayoutKeys.add(902);
        dataListForAvgCustomerWalkRadioGroupLayoutKeys.add(903);

        rb_mAvgCustomerWalkRadioGroup = new DynamicRadioButton(getActivity(), 3, dataListForAvgCustomerWalkRadioGroupLayout, dataListForAvgCustomerWalkRadioGroupLayoutKeys, false);
        rb_mAvgCustomerWalkRadioGroup.setmButtonCount(3);
        rb_mAvgCustomerWalkRadioGroup.setTitle(getResources().getString(R.string.avg_cust_walkin));
        rb_mAvgCustomerWalkRadioGroup.setMandatory(true);
        rb_mAvgCustomerWalkRadioGroup.setSelected(false);

        mAvgCustomerWalkRadioGroupLayout.addView(rb_mAvgCustomerWalkRadioGroup);

        // Prefill reads the address's average daily walk-ins first, then the bean's customer
        // count, under the same position rules as the other groups.
        if (addresses != null && addresses.size() != 0) {
            if (getArguments().getInt("position") == -1) {
                if (mMerchantAdditionalBeanData != null) {
                    if (!TextUtils.isEmpty(mMerchantAdditionalBeanData.getmMerchantCustomerCount())) {
                        rb_mAvgCustomerWalkRadioGroup.setSelected(true);
                        rb_mAvgCustomerWalkRadioGroup.setSelectedValue(mMerchantAdditionalBeanData.getmMerchantCustomerCount());
                    } else {
                        rb_mAvgCustomerWalkRadioGroup.setSelected(false);
                    }
                } else {
                    rb_mAvgCustomerWalkRadioGroup.setSelected(false);
                }
            } else {
                if (!TextUtils.isEmpty(addresses.get(getArguments().getInt("position")).getAverageDailyCustomerWalkins())) {
                    rb_mAvgCustomerWalkRadioGroup.setSelected(true);
                    rb_mAvgCustomerWalkRadioGroup.setSelectedValue(addresses.get(getArguments().getInt("position")).getAverageDailyCustomerWalkins());
                } else {
                    if (mMerchantAdditionalBeanData != null) {
                        if (!TextUtils.isEmpty(mMerchantAdditionalBeanData.getmMerchantCustomerCount())) {
                            rb_mAvgCustomerWalkRadioGroup.setSelected(true);
                            rb_mAvgCustomerWalkRadioGroup.setSelectedValue(mMerchantAdditionalBeanData.getmMerchantCustomerCount());
                        } else {
                            rb_mAvgCustomerWalkRadioGroup.setSelected(false);
                        }
                    } else {
                        rb_mAvgCustomerWalkRadioGroup.setSelected(false);
                    }
                }
            }
        } else {
            if (mMerchantAdditionalBeanData != null) {
                if (!TextUtils.isEmpty(mMerchantAdditionalBeanData.getmMerchantCustomerCount())) {
                    rb_mAvgCustomerWalkRadioGroup.setSelected(true);
                    rb_mAvgCustomerWalkRadioGroup.setSelectedValue(mMerchantAdditionalBeanData.getmMerchantCustomerCount());
                } else {
                    rb_mAvgCustomerWalkRadioGroup.setSelected(false);
                }
            } else {
                rb_mAvgCustomerWalkRadioGroup.setSelected(false);
            }
        }
    }

    /*Seller shop frontage option*/
    public void onStoreFrontRadioGroupLayout() {
        // Two frontage options with keys 1001 and 1002. The address value read for this group is
        // storeWidth, and the bean value is its store-frontage field.
        dataListForStoreFrontRadioGroupLayout = new ArrayList<>();
        dataListForStoreFrontRadioGroupLayout.add(getResources().getString(R.string.store_frontage_option1));
        dataListForStoreFrontRadioGroupLayout.add(getResources().getString(R.string.store_frontage_option2));

        ArrayList<Integer> dataListForStroeFrontRadioGroupLayoutKeys;
        dataListForStroeFrontRadioGroupLayoutKeys = new ArrayList<>();
        dataListForStroeFrontRadioGroupLayoutKeys.add(1001);
        dataListForStroeFrontRadioGroupLayoutKeys.add(1002);

        rb_mStoreFrontRadioGroupLayout = new DynamicRadioButton(getActivity(), 2, dataListForStoreFrontRadioGroupLayout, dataListForStroeFrontRadioGroupLayoutKeys, false);
        rb_mStoreFrontRadioGroupLayout.setmButtonCount(2);
        rb_mStoreFrontRadioGroupLayout.setTitle(getResources().getString(R.string.store_frontage));
        rb_mStoreFrontRadioGroupLayout.setMandatory(true);
        rb_mStoreFrontRadioGroupLayout.setSelected(false);


        mStoreFrontRadioGroupLayout.addView(rb_mStoreFrontRadioGroupLayout);
        // With a selected address whose storeWidth is empty, the bean's frontage value fills the
        // group instead. If that is empty too, the group stays unselected.
        if (addresses != null && addresses.size() != 0) {
            if (getArguments().getInt("position") == -1) {
                if (mMerchantAdditionalBeanData != null) {
                    if (!TextUtils.isEmpty(mMerchantAdditionalBeanData.getmMerchantStoreFrontAge())) {
                        rb_mStoreFrontRadioGroupLayout.setSelected(true);
                        rb_mStoreFrontRadioGroupLayout.setSelectedValue(mMerchantAdditionalBeanData.getmMerchantStoreFrontAge());
                    } else {
                        rb_mStoreFrontRadioGroupLayout.setSelected(false);
                    }
                } else {
                    rb_mStoreFrontRadioGroupLayout.setSelected(false);
                }
            } else {
                if (!TextUtils.isEmpty(addresses.get(getArguments().getInt("position")).getStoreWidth())) {
                    rb_mStoreFrontRadioGroupLayout.setSelected(true);
                    rb_mStoreFrontRadioGroupLayout.setSelectedValue(addresses.get(getArguments().getInt("position")).getStoreWidth());
                } else {
                    if (mMerchantAdditionalBeanData != null) {
                        if (!TextUtils.isEmpty(mMerchantAdditionalBeanData.getmMerchantStoreFrontAge())) {
                            rb_mStoreFrontRadioGroupLayout.setSelected(true);
                            rb_mStoreFrontRadioGroupLayout.setSelectedValue(mMerchantAdditionalBeanData.getmMerchantStoreFrontAge());
                        } else {
                            rb_mStoreFrontRadioGroupLayout.setSelected(false);
                        }
                    } else {
                        rb_mStoreFrontRadioGroupLayout.setSelected(false);
                    }
                }
            }
        } else {
            if (mMerchantAdditionalBeanData != null) {
                if (!TextUtils.isEmpty(mMerchantAdditionalBeanData.getmMerchantStoreFrontAge())) {
                    rb_mStoreFrontRadioGroupLayout.setSelected(true);
                    rb_mStoreFrontRadioGroupLayout.setSelectedValue(mMerchantAdditionalBeanData.getmMerchantStoreFrontAge());
                } else {
                    rb_mStoreFrontRadioGroupLayout.setSelected(false);
                }
            } else {
                rb_mStoreFrontRadioGroupLayout.setSelected(false);
            }
        }


    }

    /*No of years in market option*/
    public void onNoOfYearsInMarketRadioGroup() {
        // Two years-in-market options with keys 501 and 502. This group is built first, so it sits
        // at the top of the form for every user type.
        dataListForNoOfYearsInMarketRadioGroupLayout = new ArrayList<>();
        dataListForNoOfYearsInMarketRadioGroupLayout.add(getResources().getString(R.string.no_of_years_in_market_option1));
        dataListForNoOfYearsInMarketRadioGroupLayout.add(getResources().getString(R.string.no_of_years_in_market_option2));

        ArrayList<Integer> dataListForNoOfYearsInMarketRadioGroupLayoutKeys;
        dataListForNoOfYearsInMarketRadioGroupLayoutKeys = new ArrayList<>();
        dataListForNoOfYearsInMarketRadioGroupLayoutKeys.add(501);
        dataListForNoOfYearsInMarketRadioGroupLayoutKeys.add(502);
        rb_mNoOfYearsInMarketRadioGroupLayout = new DynamicRadioButton(getActivity(), 2, dataListForNoOfYearsInMarketRadioGroupLayout, dataListForNoOfYearsInMarketRadioGroupLayoutKeys, false);
        rb_mNoOfYearsInMarketRadioGroupLayout.setmButtonCount(2);
        rb_mNoOfYearsInMarketRadioGroupLayout.setTitle(getResources().getString(R.string.no_of_years_in_market));
        rb_mNoOfYearsInMarketRadioGroupLayout.setSelected(false);
        rb_mNoOfYearsInMarketRadioGroupLayout.setMandatory(true);

        mNoOfYearsInMarketRadioGroupLayout.addView(rb_mNoOfYearsInMarketRadioGroupLayout);


        // Prefill reads the address's number of years in business first, then the bean's
        // years-active value.
        if (addresses != null && addresses.size() != 0) {
            if (getArguments().getInt("position") == -1) {
                if (mMerchantAdditionalBeanData != null) {
                    if (!TextUtils.isEmpty(mMerchantAdditionalBeanData.getmMerchantYearsActive())) {
                        rb_mNoOfYearsInMarketRadioGroupLayout.setSelected(true);
                        rb_mNoOfYearsInMarketRadioGroupLayout.setSelectedValue(mMerchantAdditionalBeanData.getmMerchantYearsActive());
                    } else {
                        rb_mNoOfYearsInMarketRadioGroupLayout.setSelected(false);
                    }
                } else {
                    rb_mNoOfYearsInMarketRadioGroupLayout.setSelected(false);
                }
            } else {
                if (!TextUtils.isEmpty(addresses.get(getArguments().getInt("position")).getNumberOfYearsInBusiness())) {
                    rb_mNoOfYearsInMarketRadioGroupLayout.setSelected(true);
                    rb_mNoOfYearsInMarketRadioGroupLayout.setSelectedValue(addresses.get(getArguments().getInt("position")).getNumberOfYearsInBusiness());
                } else {
                    if (mMerchantAdditionalBeanData != null) {
                        if (!TextUtils.isEmpty(mMerchantAdditionalBeanData.getmMerchantYearsActive())) {
                            rb_mNoOfYearsInMarketRadioGroupLayout.setSelected(true);
                            rb_mNoOfYearsInMarketRadioGroupLayout.setSelectedValue(mMerchantAdditionalBeanData.getmMerchantYearsActive());
                        } else {
                            rb_mNoOfYearsInMarketRadioGroupLayout.setSelected(false);
                        }
                    } else {
                        rb_mNoOfYearsInMarketRadioGroupLayout.setSelected(false);
                    }
                }
            }
        } else {
            if (mMerchantAdditionalBeanData != null) {
                if (!TextUtils.isEmpty(mMerchantAdditionalBeanData.getmMerchantYearsActive())) {
                    rb_mNoOfYearsInMarketRadioGroupLayout.setSelected(true);
                    rb_mNoOfYearsInMarketRadioGroupLayout.setSelectedValue(mMerchantAdditionalBeanData.getmMerchantYearsActive());
                } else {
                    rb_mNoOfYearsInMarketRadioGroupLayout.setSelected(false);
                }
            } else {
                rb_mNoOfYearsInMarketRadioGroupLayout.setSelected(false);
            }
        }
    }


    /*Banking data for displaying on ui*/
    /*Distance to Feeder Market Option*/
    public void onDistanceFeederMarketRadioGroupLayout() {
        // Built only for "banking_merchant". It offers two options with keys 401 and 402 and
        // prefills from the address's distance to the nearest aggregation point, then the bean's
        // value.
        dataListForDistanceFeederMarketRadioGroupLayout = new ArrayList<>();
        dataListForDistanceFeederMarketRadioGroupLayout.add(getResources().getString(R.string.feeder_option1));
        dataListForDistanceFeederMarketRadioGroupLayout.add(getResources().getString(R.string.feeder_option2));


        ArrayList<Integer> dataListForDistanceFeederMarketRadioGroupLayoutKeys;
        dataListForDistanceFeederMarketRadioGroupLayoutKeys = new ArrayList<>();
        dataListForDistanceFeederMarketRadioGroupLayoutKeys.add(401);
        dataListForDistanceFeederMarketRadioGroupLayoutKeys.add(402);

        rb_mDistanceFeederMarketRadioGroupLayout = new DynamicRadioButton(getActivity(), 2, dataListForDistanceFeederMarketRadioGroupLayout, dataListForDistanceFeederMarketRadioGroupLayoutKeys, false);
        rb_mDistanceFeederMarketRadioGroupLayout.setmButtonCount(2);
        rb_mDistanceFeederMarketRadioGroupLayout.setTitle(getResources().getString(R.string.feeder_ques));
        rb_mDistanceFeederMarketRadioGroupLayout.setMandatory(true);
        rb_mDistanceFeederMarketRadioGroupLayout.setSelected(false);


        mDistanceFeederMarketRadioGroupLayout.addView(rb_mDistanceFeederMarketRadioGroupLayout);
        if (addresses != null && addresses.size() != 0) {
            if (getArguments().getInt("position") == -1) {
                if (mMerchantAdditionalBeanData != null) {
                    if (!TextUtils.isEmpty(mMerchantAdditionalBeanData.getmMerchantNearestAggregation())) {
                        rb_mDistanceFeederMarketRadioGroupLayout.setSelected(true);
                        rb_mDistanceFeederMarketRadioGroupLayout.setSelectedValue(mMerchantAdditionalBeanData.getmMerchantNearestAggregation());
                    } else {
                        rb_mDistanceFeederMarketRadioGroupLayout.setSelected(false);
                    }
                } else {
                    rb_mDistanceFeederMarketRadioGroupLayout.setSelected(false);
                }
            } else {
                if (!TextUtils.isEmpty(addresses.get(getArguments().getInt("position")).getDistanceToNearestAggregationPoint())) {
                    rb_mDistanceFeederMarketRadioGroupLayout.setSelected(true);
                    rb_mDistanceFeederMarketRadioGroupLayout.setSelectedValue(addresses.get(getArguments().getInt("position")).getDistanceToNearestAggregationPoint());
                } else {
                    if (mMerchantAdditionalBeanData != null) {
                        if (!TextUtils.isEmpty(mMerchantAdditionalBeanData.getmMerchantNearestAggregation())) {
                            rb_mDistanceFeederMarketRadioGroupLayout.setSelected(true);
                            rb_mDistanceFeederMarketRadioGroupLayout.setSelectedValue(mMerchantAdditionalBeanData.getmMerchantNearestAggregation());
                        } else {
                            rb_mDistanceFeederMarketRadioGroupLayout.setSelected(false);
                        }
                    } else {
                        rb_mDistanceFeederMarketRadioGroupLayout.setSelected(false);
                    }
                }
            }
        } else {
            if (mMerchantAdditionalBeanData != null) {
                if (!TextUtils.isEmpty(mMerchantAdditionalBeanData.getmMerchantNearestAggregation())) {
                    rb_mDistanceFeederMarketRadioGroupLayout.setSelected(true);
                    rb_mDistanceFeederMarketRadioGroupLayout.setSelectedValue(mMerchantAdditionalBeanData.getmMerchantNearestAggregation());
                } else {
                    rb_mDistanceFeederMarketRadioGroupLayout.setSelected(false);
                }
            } else {
                rb_mDistanceFeederMarketRadioGroupLayout.setSelected(false);
            }
        }

    }

    /*Potential Market for Biometric Option*/
    public void onBuyBiometricRadioGroupLayout() {
        // Built only for "banking_merchant". It offers three options with keys 301 to 303, so the
        // count passed to the constructor is 3.
        dataListForBuyBiometricDeviceRadioGroupLayout = new ArrayList<>();
        dataListForBuyBiometricDeviceRadioGroupLayout.add(getResources().getString(R.string.buy_biometric_option1));
        dataListForBuyBiometricDeviceRadioGroupLayout.add(getResources().getString(R.string.buy_biometric_option2));
        dataListForBuyBiometricDeviceRadioGroupLayout.add(getResources().getString(R.string.buy_biometric_option3));


        ArrayList<Integer> dataListForBuyBiometricDeviceRadioGroupLayoutKeys;
        dataListForBuyBiometricDeviceRadioGroupLayoutKeys = new ArrayList<>();
        dataListForBuyBiometricDeviceRadioGroupLayoutKeys.add(301);
        dataListForBuyBiometricDeviceRadioGroupLayoutKeys.add(302);
        dataListForBuyBiometricDeviceRadioGroupLayoutKeys.add(303);

        rb_mBuyBiometricRadioGroupLayout = new DynamicRadioButton(getActivity(), 3, dataListForBuyBiometricDeviceRadioGroupLayout, dataListForBuyBiometricDeviceRadioGroupLayoutKeys, false);
        rb_mBuyBiometricRadioGroupLayout.setmButtonCount(3);
        rb_mBuyBiometricRadioGroupLayout.setTitle(getResources().getString(R.string.buy_biometric));
        rb_mBuyBiometricRadioGroupLayout.setMandatory(true);
        rb_mBuyBiometricRadioGroupLayout.setSelected(false);


        mBuyBiometricDeviceRadioGroupLayout.addView(rb_mBuyBiometricRadioGroupLayout);
        // Prefill reads the address's willingness to buy a biometric device first, then the bean's
        // buy-device value.
        if (addresses != null && addresses.size() != 0) {
            if (getArguments().getInt("position") == -1) {
                if (mMerchantAdditionalBeanData != null) {
                    if (!TextUtils.isEmpty(mMerchantAdditionalBeanData.getmMerchantBuyDevice())) {
                        rb_mBuyBiometricRadioGroupLayout.setSelected(true);
                        rb_mBuyBiometricRadioGroupLayout.setSelectedValue(mMerchantAdditionalBeanData.getmMerchantBuyDevice());
                    } else {
                        rb_mBuyBiometricRadioGroupLayout.setSelected(false);
                    }
                } else {
                    rb_mBuyBiometricRadioGroupLayout.setSelected(false);
                }
            } else {
                if (!TextUtils.isEmpty(addresses.get(getArguments().getInt("position")).getWillingToBuyBiometricDevice())) {
                    rb_mBuyBiometricRadioGroupLayout.setSelected(true);
                    rb_mBuyBiometricRadioGroupLayout.setSelectedValue(addresses.get(getArguments().getInt("position")).getWillingToBuyBiometricDevice());
                } else {
                    if (mMerchantAdditionalBeanData != null) {
                        if (!TextUtils.isEmpty(mMerchantAdditionalBeanData.getmMerchantBuyDevice())) {
                            rb_mBuyBiometricRadioGroupLayout.setSelected(true);
                            rb_mBuyBiometricRadioGroupLayout.setSelectedValue(mMerchantAdditionalBeanData.getmMerchantBuyDevice());
                        } else {
                            rb_mBuyBiometricRadioGroupLayout.setSelected(false);
                        }
                    } else {
                        rb_mBuyBiometricRadioGroupLayout.setSelected(false);
                    }
                }
            }
        } else {
            if (mMerchantAdditionalBeanData != null) {
                if (!TextUtils.isEmpty(mMerchantAdditionalBeanData.getmMerchantBuyDevice())) {
                    rb_mBuyBiometricRadioGroupLayout.setSelected(true);
                    rb_mBuyBiometricRadioGroupLayout.setSelectedValue(mMerchantAdditionalBeanData.getmMerchantBuyDevice());
                } else {
                    rb_mBuyBiometricRadioGroupLayout.setSelected(false);
                }
            } else {
                rb_mBuyBiometricRadioGroupLayout.setSelected(false);
            }
        }

    }

    /**
     * Finishes the host activity and starts NavigationMainActivity with CLEAR_TOP, so an instance
     * already in the task comes to the front with the activities above it cleared. finish() does
     * not end the activity immediately, so getActivity() is still usable for building and starting
     * the Intent.
     */
    private void closeFragment() {
        getActivity().finish();
        Intent intent = new Intent(getActivity(), NavigationMainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * Only calls the superclass. The radio answers are not written to the bundle here. On re-entry
     * they come back from the arguments and the activity bean.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }


    /**
     * onStart runs each time the fragment becomes visible again. The isRegistered check keeps
     * repeated calls from registering the same subscriber twice.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (mEventBus != null && !mEventBus.isRegistered(this)) {
            mEventBus.register(this);
        }
    }

    /**
     * Pairs with the registration in onStart. Because unregistering waits until destroy, events
     * are still delivered while the fragment is stopped.
     */
    @Override
    public void onDestroy() {
        if (mEventBus != null) {
            mEventBus.unregister(this);
        }
        super.onDestroy();
    }

    /**
     * Clears the toolbar title to a blank string on every resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        setTitleWithUp(getString(R.string.blank));
        // After the Grant alert sent the user to settings, coming back always closes the screen
        // instead of checking permissions again, and the flag is reset.
        if (isComeFromSettingPage) {
            closeFragment();
            isComeFromSettingPage = false;
        }
    }

    /**
     * Dismisses any progress dialog and hides the keyboard before the fragment leaves the
     * foreground. onStop repeats both steps, which is harmless because the dismiss checks
     * isShowing.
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
     * Dismisses only when a dialog exists and is currently showing, so it can be called from any
     * lifecycle callback without extra checks.
     */
    private void dismissProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Receives every IDataModel posted on the default bus while the fragment is registered. Only
     * StateDropDownModel is acted on, and it dismisses the progress dialog whatever the response's
     * outcome.
     */
    @Subscribe
    public void OnEvent(IDataModel dataModel) {
        if (dataModel != null && dataModel instanceof StateDropDownModel) {
            dismissProgressDialog();


            StateDropDownModel baseModel = (StateDropDownModel) dataModel;
            if (baseModel.volleyError == null
                    && baseModel.httpStatusCode == 200
                    && baseModel.getData() != null) {
                baseModel.getData().size();
            }
        }
    }


    @Override
    public void onClick(View v) {
        // Only the Next button is registered, so only its id has a case here.
        switch (v.getId()) {
            case R.id.fragment_addtional_details_btn_next: {
                // checkFormValidation sets error text on every failing group before returning, so
                // the user sees all the missing answers together with the toast.
                if (checkFormValidation()) {
                    // Answers go to the host activity before navigating. If the user returns
                    // through the back stack, the view is rebuilt and prefill reads them back from
                    // the bean.
                    saveAdditionalDataToBean();
                    // Sends a Next-clicked analytics event for the three known user types. Any
                    // other type sends none but still navigates.
                    if ("reseller_merchant".equalsIgnoreCase(getArguments().getString("user_type"))) {
                        Utils.sendCustomEventWithMap("reseller_additional_details_next_clicked", customEventParams, getActivity());
                    } else if ("business_correspondent".equalsIgnoreCase(getArguments().getString("user_type"))) {
                        Utils.sendCustomEventWithMap("bca_additional_details_next_clicked", customEventParams, getActivity());
                    } else if ("banking_merchant".equalsIgnoreCase(getArguments().getString("user_type"))) {
                        Utils.sendCustomEventWithMap("banking_outlet_additional_details_next_clicked", customEventParams, getActivity());
                    }
                    // Forwards every argument unchanged, except that is_direct_call is forced to
                    // false. The JSON string is replaced by one that includes this screen's
                    // answers, and the hash map is copied.
                    ImagesFormMerchantFragment imagesFormMerchantFragment = ImagesFormMerchantFragment.newInstance(getArguments().getString("user_type"), getArguments().getString("category"), getArguments().getString("subCategory"),
                            getArguments().getString("user_mobile"), getArguments().getString("called_from"), getArguments().getString("onBoardType"), false,
                            getArguments().getString("merchant_id"), sendMerchantAdditionSolutionData(), merchantModel, getArguments().getInt("position"), new HashMap(hashMap), addresses, getArguments().getBoolean("isFromEditAddress"), getArguments().getBoolean("isFromAddNewAddress"));
                    // Replaces the shared container and adds the transaction to the back stack, so
                    // Back returns here. commitAllowingStateLoss lets the commit go through even
                    // after the activity has saved its state.
                    FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                    transaction.addToBackStack(null);
                    transaction.replace(R.id.frame_root_container, imagesFormMerchantFragment).commitAllowingStateLoss();
                } else {
                    // Shown when at least one enabled mandatory group has no selection.
                    Toast.makeText(getActivity(), getResources().getString(R.string.fill_all_mandatory_fields), Toast.LENGTH_SHORT).show();
                }
                break;
            }

        }
    }

    @Override
    public void onDestroyView() {
        // Dismisses the dialog before the view goes away, so the dialog does not outlive the
        // fragment's window.
        dismissProgressDialog();
        super.onDestroyView();
    }


    /**
     * Starts from the "jsonString" argument, so fields gathered on earlier screens are kept. It
     * then puts this screen's six answers, plus two more for "banking_merchant", under fixed keys,
     * and returns the object serialized as text.
     */
    public String sendMerchantAdditionSolutionData() {

        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(getArguments().getString("jsonString"));

            // put replaces any value already stored under the same key, so a value carried in from
            // an earlier pass is overwritten with the current selection.
            jsonObject.put("numberOfYearsInBusiness", rb_mNoOfYearsInMarketRadioGroupLayout.getSelectedValue());
            jsonObject.put("storeWidth", rb_mStoreFrontRadioGroupLayout.getSelectedValue());
            jsonObject.put("averageDailyCustomerWalkins", rb_mAvgCustomerWalkRadioGroup.getSelectedValue());
            jsonObject.put("distanceToNearestBranchBankInKms", rb_mNearestBankBranchDistanceRadioGroupLayout.getSelectedValue());
            jsonObject.put("staffSize", rb_mNoOfStaffRadioGroupLayout.getSelectedValue());
            jsonObject.put("computerPresentAtShop", rb_mHavingComputerRadioGroupLayout.getSelectedValue());
            // The two banking keys are added only when their groups exist, matching the check in
            // initUI.
            if ("banking_merchant".equalsIgnoreCase(getArguments().getString("user_type"))) {
                jsonObject.put("distanceToNearestAggregationPoint", rb_mDistanceFeederMarketRadioGroupLayout.getSelectedValue());
                jsonObject.put("willingToBuyBiometricDevice", rb_mBuyBiometricRadioGroupLayout.getSelectedValue());
            }


        } catch (JSONException e) {
            Log.e("Exception", "JSON Creation Exception", e);
        }
        assert jsonObject != null;
        return jsonObject.toString();
    }

    @Override
    public void swipeRefresh() {
        // Any pull-to-refresh just dismisses a progress dialog and shows a generic error. Nothing
        // is reloaded.
        dismissProgressDialog();
        CustomDialog.showAlert(getActivity(), getString(R.string.error), getString(R.string.default_error));
        CustomDialog.disableDialog();
    }


    /**
     * Shows an indeterminate dialog that the user cannot cancel. isLoading picks the loading
     * message, otherwise a please-wait message is shown. The result is kept in mProgressDialog for
     * the dismiss paths.
     */
    private void showProgressDialog(boolean isLoading) {
        if (isLoading)
            mProgressDialog = ProgressDialog.show(getContext(), null, getString(R.string.loading_data), true, false);
        else
            mProgressDialog = ProgressDialog.show(getContext(), null, getString(R.string.please_wait), true, false);
    }

    /* Store Seller Additional data to CreateMerchantPopulateData bean data */
    public void saveAdditionalDataToBean() {

        // The host is picked by simple class name, as in onActivityCreated, and any other host
        // stores nothing. For non-banking user types, empty strings are passed in place of the two
        // banking answers, whose groups were never built.
        if (getActivity().getClass().getSimpleName().equalsIgnoreCase("OnBoardMerchantActivity")) {
            if ("banking_merchant".equalsIgnoreCase(getArguments().getString("user_type"))) {
                ((OnBoardMerchantActivity) getActivity()).storeMerchantAdditionalData(rb_mNoOfYearsInMarketRadioGroupLayout.getSelectedValue(), rb_mStoreFrontRadioGroupLayout.getSelectedValue(), rb_mAvgCustomerWalkRadioGroup.getSelectedValue(),
                        rb_mNearestBankBranchDistanceRadioGroupLayout.getSelectedValue(), rb_mNoOfStaffRadioGroupLayout.getSelectedValue(), rb_mHavingComputerRadioGroupLayout.getSelectedValue(), rb_mDistanceFeederMarketRadioGroupLayout.getSelectedValue(), rb_mBuyBiometricRadioGroupLayout.getSelectedValue());
            } else {
                ((OnBoardMerchantActivity) getActivity()).storeMerchantAdditionalData(rb_mNoOfYearsInMarketRadioGroupLayout.getSelectedValue(), rb_mStoreFrontRadioGroupLayout.getSelectedValue(), rb_mAvgCustomerWalkRadioGroup.getSelectedValue(),
                        rb_mNearestBankBranchDistanceRadioGroupLayout.getSelectedValue(), rb_mNoOfStaffRadioGroupLayout.getSelectedValue(), rb_mHavingComputerRadioGroupLayout.getSelectedValue(), "", "");
            }
        } else if (getActivity().getClass().getSimpleName().equalsIgnoreCase("StartNewActivity")) {
            if ("banking_merchant".equalsIgnoreCase(getArguments().getString("user_type"))) {
                ((StartNewActivity) getActivity()).storeMerchantAdditionalData(rb_mNoOfYearsInMarketRadioGroupLayout.getSelectedValue(), rb_mStoreFrontRadioGroupLayout.getSelectedValue(), rb_mAvgCustomerWalkRadioGroup.getSelectedValue(),
                        rb_mNearestBankBranchDistanceRadioGroupLayout.getSelectedValue(), rb_mNoOfStaffRadioGroupLayout.getSelectedValue(), rb_mHavingComputerRadioGroupLayout.getSelectedValue(), rb_mDistanceFeederMarketRadioGroupLayout.getSelectedValue(), rb_mBuyBiometricRadioGroupLayout.getSelectedValue());
            } else {
                ((StartNewActivity) getActivity()).storeMerchantAdditionalData(rb_mNoOfYearsInMarketRadioGroupLayout.getSelectedValue(), rb_mStoreFrontRadioGroupLayout.getSelectedValue(), rb_mAvgCustomerWalkRadioGroup.getSelectedValue(),
                        rb_mNearestBankBranchDistanceRadioGroupLayout.getSelectedValue(), rb_mNoOfStaffRadioGroupLayout.getSelectedValue(), rb_mHavingComputerRadioGroupLayout.getSelectedValue(), "", "");
            }
        }

    }

    /**
     * In edit-address or add-new-address mode, all six common groups are enabled whatever values
     * were saved. The two banking groups are not touched in that branch.
     */
    public void enableEditableFields() {

        if (getArguments().getBoolean("isFromEditAddress") || getArguments().getBoolean("isFromAddNewAddress")) {
            rb_mNoOfYearsInMarketRadioGroupLayout.setRadioGroupEnabled(rb_mNoOfYearsInMarketRadioGroupLayout, true);
            rb_mStoreFrontRadioGroupLayout.setRadioGroupEnabled(rb_mStoreFrontRadioGroupLayout, true);
            rb_mAvgCustomerWalkRadioGroup.setRadioGroupEnabled(rb_mAvgCustomerWalkRadioGroup, true);
            rb_mNearestBankBranchDistanceRadioGroupLayout.setRadioGroupEnabled(rb_mNearestBankBranchDistanceRadioGroupLayout, true);
            rb_mNoOfStaffRadioGroupLayout.setRadioGroupEnabled(rb_mNoOfStaffRadioGroupLayout, true);
            rb_mHavingComputerRadioGroupLayout.setRadioGroupEnabled(rb_mHavingComputerRadioGroupLayout, true);
        } else {
            // Otherwise, each group whose value is already saved on the address at "position" is
            // locked and set back to that value. Groups with no saved value stay editable. With a
            // non-empty list and a selected address, "position" must be a valid index here. An
            // out-of-range index throws, and initUI's catch then closes the screen.
            if (addresses != null && addresses.size() > 0 && getArguments().getInt("position") != -1) {
                // Example: the address at "position" has a years-in-business value and an empty
                // staff size. The years group is disabled and set to that value, while the staff
                // group stays enabled with whatever prefill chose.
                if (addresses.get(getArguments().getInt("position")).getNumberOfYearsInBusiness() != null && !TextUtils.isEmpty(addresses.get(getArguments().getInt("position")).getNumberOfYearsInBusiness())) {
                    rb_mNoOfYearsInMarketRadioGroupLayout.setRadioGroupEnabled(rb_mNoOfYearsInMarketRadioGroupLayout, false);
                    rb_mNoOfYearsInMarketRadioGroupLayout.setSelectedValue(addresses.get(getArguments().getInt("position")).getNumberOfYearsInBusiness());
                } else {
                    rb_mNoOfYearsInMarketRadioGroupLayout.setRadioGroupEnabled(rb_mNoOfYearsInMarketRadioGroupLayout, true);
                }

                if (addresses.get(getArguments().getInt("position")).getStoreWidth() != null && !TextUtils.isEmpty(addresses.get(getArguments().getInt("position")).getStoreWidth())) {
                    rb_mStoreFrontRadioGroupLayout.setRadioGroupEnabled(rb_mStoreFrontRadioGroupLayout, false);
                    rb_mStoreFrontRadioGroupLayout.setSelectedValue(addresses.get(getArguments().getInt("position")).getStoreWidth());
                } else {
                    rb_mStoreFrontRadioGroupLayout.setRadioGroupEnabled(rb_mStoreFrontRadioGroupLayout, true);
                }

                if (addresses.get(getArguments().getInt("position")).getAverageDailyCustomerWalkins() != null && !TextUtils.isEmpty(addresses.get(getArguments().getInt("position")).getAverageDailyCustomerWalkins())) {
                    rb_mAvgCustomerWalkRadioGroup.setRadioGroupEnabled(rb_mAvgCustomerWalkRadioGroup, false);
                    rb_mAvgCustomerWalkRadioGroup.setSelectedValue(addresses.get(getArguments().getInt("position")).getAverageDailyCustomerWalkins());
                } else {
                    rb_mAvgCustomerWalkRadioGroup.setRadioGroupEnabled(rb_mAvgCustomerWalkRadioGroup, true);
                }

                if (addresses.get(getArguments().getInt("position")).getDistanceToNearestBranchBankInKms() != null && !TextUtils.isEmpty(addresses.get(getArguments().getInt("position")).getDistanceToNearestBranchBankInKms())) {
                    rb_mNearestBankBranchDistanceRadioGroupLayout.setRadioGroupEnabled(rb_mNearestBankBranchDistanceRadioGroupLayout, false);
                    rb_mNearestBankBranchDistanceRadioGroupLayout.setSelectedValue(addresses.get(getArguments().getInt("position")).getDistanceToNearestBranchBankInKms());
                } else {
                    rb_mNearestBankBranchDistanceRadioGroupLayout.setRadioGroupEnabled(rb_mNearestBankBranchDistanceRadioGroupLayout, true);
                }

                if (addresses.get(getArguments().getInt("position")).getStaffSize() != null && !TextUtils.isEmpty(addresses.get(getArguments().getInt("position")).getStaffSize())) {
                    rb_mNoOfStaffRadioGroupLayout.setRadioGroupEnabled(rb_mNoOfStaffRadioGroupLayout, false);
                    rb_mNoOfStaffRadioGroupLayout.setSelectedValue(addresses.get(getArguments().getInt("position")).getStaffSize());
                } else {
                    rb_mNoOfStaffRadioGroupLayout.setRadioGroupEnabled(rb_mNoOfStaffRadioGroupLayout, true);
                }

                if (addresses.get(getArguments().getInt("position")).getComputerPresentAtShop() != null && !TextUtils.isEmpty(addresses.get(getArguments().getInt("position")).getComputerPresentAtShop())) {
                    rb_mHavingComputerRadioGroupLayout.setRadioGroupEnabled(rb_mHavingComputerRadioGroupLayout, false);
                    rb_mHavingComputerRadioGroupLayout.setSelectedValue(addresses.get(getArguments().getInt("position")).getComputerPresentAtShop());
                } else {
                    rb_mHavingComputerRadioGroupLayout.setRadioGroupEnabled(rb_mHavingComputerRadioGroupLayout, true);
                }

                // The banking groups are checked only for the user type that builds them, so the
                // null fields of other types are never reached.
                if ("banking_merchant".equalsIgnoreCase(getArguments().getString("user_type"))) {
                    if (addresses.get(getArguments().getInt("position")).getDistanceToNearestAggregationPoint() != null && !TextUtils.isEmpty(addresses.get(getArguments().getInt("position")).getDistanceToNearestAggregationPoint())) {
                        rb_mDistanceFeederMarketRadioGroupLayout.setRadioGroupEnabled(rb_mDistanceFeederMarketRadioGroupLayout, false);
                        rb_mDistanceFeederMarketRadioGroupLayout.setSelectedValue(addresses.get(getArguments().getInt("position")).getDistanceToNearestAggregationPoint());
                    } else {
                        rb_mDistanceFeederMarketRadioGroupLayout.setRadioGroupEnabled(rb_mDistanceFeederMarketRadioGroupLayout, true);
                    }

                    if (addresses.get(getArguments().getInt("position")).getWillingToBuyBiometricDevice() != null && !TextUtils.isEmpty(addresses.get(getArguments().getInt("position")).getWillingToBuyBiometricDevice())) {
                        rb_mBuyBiometricRadioGroupLayout.setRadioGroupEnabled(rb_mBuyBiometricRadioGroupLayout, false);
                        rb_mBuyBiometricRadioGroupLayout.setSelectedValue(addresses.get(getArguments().getInt("position")).getWillingToBuyBiometricDevice());
                    } else {
                        rb_mBuyBiometricRadioGroupLayout.setRadioGroupEnabled(rb_mBuyBiometricRadioGroupLayout, true);
                    }
                }
            }
        }


    }

    /**
     * Checks every group without returning early, so each failing group gets its error text. A
     * group fails only when it is mandatory, unselected and enabled, so a locked group never
     * blocks Next. Example: a non-banking form with all six groups unselected and none locked sets
     * six error texts and returns false.
     */
    private boolean checkFormValidation() {
        boolean isValidationSuccess = true;

        // isSelected is the flag that prefill and the change listeners set on the group, so a
        // group prefilled from the bean passes without the user touching it.
        if (rb_mNoOfYearsInMarketRadioGroupLayout.isMandatory() && !rb_mNoOfYearsInMarketRadioGroupLayout.isSelected() && rb_mNoOfYearsInMarketRadioGroupLayout.isRadioGroupEnabled(rb_mNoOfYearsInMarketRadioGroupLayout)) {
            isValidationSuccess = false;
            rb_mNoOfYearsInMarketRadioGroupLayout.setErrorText(getResources().getString(R.string.radio_button_error));
        }

        if (rb_mStoreFrontRadioGroupLayout.isMandatory() && !rb_mStoreFrontRadioGroupLayout.isSelected() && rb_mStoreFrontRadioGroupLayout.isRadioGroupEnabled(rb_mStoreFrontRadioGroupLayout)) {
            isValidationSuccess = false;
            rb_mStoreFrontRadioGroupLayout.setErrorText(getResources().getString(R.string.radio_button_error));
        }

        if (rb_mAvgCustomerWalkRadioGroup.isMandatory() && !rb_mAvgCustomerWalkRadioGroup.isSelected() && rb_mAvgCustomerWalkRadioGroup.isRadioGroupEnabled(rb_mAvgCustomerWalkRadioGroup)) {
            isValidationSuccess = false;
            rb_mAvgCustomerWalkRadioGroup.setErrorText(getResources().getString(R.string.radio_button_error));
        }

        if (rb_mNearestBankBranchDistanceRadioGroupLayout.isMandatory() && !rb_mNearestBankBranchDistanceRadioGroupLayout.isSelected() && rb_mNearestBankBranchDistanceRadioGroupLayout.isRadioGroupEnabled(rb_mNearestBankBranchDistanceRadioGroupLayout)) {
            isValidationSuccess = false;
            rb_mNearestBankBranchDistanceRadioGroupLayout.setErrorText(getResources().getString(R.string.radio_button_error));
        }

        if (rb_mNoOfStaffRadioGroupLayout.isMandatory() && !rb_mNoOfStaffRadioGroupLayout.isSelected() && rb_mNoOfStaffRadioGroupLayout.isRadioGroupEnabled(rb_mNoOfStaffRadioGroupLayout)) {
            isValidationSuccess = false;
            rb_mNoOfStaffRadioGroupLayout.setErrorText(getResources().getString(R.string.radio_button_error));
        }

        if (rb_mHavingComputerRadioGroupLayout.isMandatory() && !rb_mHavingComputerRadioGroupLayout.isSelected() && rb_mHavingComputerRadioGroupLayout.isRadioGroupEnabled(rb_mHavingComputerRadioGroupLayout)) {
            isValidationSuccess = false;
            rb_mHavingComputerRadioGroupLayout.setErrorText(getResources().getString(R.string.radio_button_error));
        }

        // The two banking groups join the check only for "banking_merchant". For other types their
        // fields are null and must not be read.
        if ("banking_merchant".equalsIgnoreCase(getArguments().getString("user_type"))) {
            if (rb_mDistanceFeederMarketRadioGroupLayout.isMandatory() && !rb_mDistanceFeederMarketRadioGroupLayout.isSelected() && rb_mDistanceFeederMarketRadioGroupLayout.isRadioGroupEnabled(rb_mDistanceFeederMarketRadioGroupLayout)) {
                isValidationSuccess = false;
                rb_mDistanceFeederMarketRadioGroupLayout.setErrorText(getResources().getString(R.string.radio_button_error));
            }

            if (rb_mBuyBiometricRadioGroupLayout.isMandatory() && !rb_mBuyBiometricRadioGroupLayout.isSelected() && rb_mBuyBiometricRadioGroupLayout.isRadioGroupEnabled(rb_mBuyBiometricRadioGroupLayout)) {
                isValidationSuccess = false;
                rb_mBuyBiometricRadioGroupLayout.setErrorText(getResources().getString(R.string.radio_button_error));
            }
        }


        // True only when no group failed, which lets onClick save the answers and move on to the
        // images screen.
        return isValidationSuccess;
    }

}

/*
 * Runs the home screen for a field agent. On creation it builds the offering tiles from the
 * agent's saved permission strings, gets the runtime permissions on Marshmallow and above, and
 * only then wires the views and requests leads in initUI. OnEvent receives HomeLeadsModel
 * responses from the bus. On success it stores the leads map and calls createTabLayout, which
 * builds or refreshes the task tabs and pager and shows the count for the selected lead status;
 * most failure paths hide the task area and show an alert. Pull-to-refresh may start a sync
 * service and then requests leads again. A Play services client, built here and connected in
 * onStart, checks the location settings and registers or removes fused location listeners for
 * callers.
 */
package com.paytm.goldengate.main.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.NoConnectionError;
import com.android.volley.TimeoutError;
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
import com.paytm.goldengate.database.GoldenGateDb;
import com.paytm.goldengate.dynamicFormGenerator.widgets.RoboTextView;
import com.paytm.goldengate.internetUtils.InternetNetworkChanged;
import com.paytm.goldengate.main.activities.CustomerSolutionActivity;
import com.paytm.goldengate.main.activities.NavigationMainActivity;
import com.paytm.goldengate.main.activities.StartNewActivity;
import com.paytm.goldengate.main.adapters.CustomViewPager;
import com.paytm.goldengate.main.adapters.HomeFragmentPagerAdapter;
import com.paytm.goldengate.main.adapters.NewSignUpAdapter;
import com.paytm.goldengate.main.interfaces.IHomeFragmentInterface;
import com.paytm.goldengate.main.interfaces.ISwipeRefreshInterface;
import com.paytm.goldengate.main.model.NewSignUpModel;
import com.paytm.goldengate.network.GoldenGateVolley;
import com.paytm.goldengate.network.IDataModel;
import com.paytm.goldengate.network.RequestCreator;
import com.paytm.goldengate.network.models.HomeLeadsModel;
import com.paytm.goldengate.sync.SyncService;
import com.paytm.goldengate.utilities.CustomDialog;
import com.paytm.goldengate.utilities.GoldenGateSharedPrefs;
import com.paytm.goldengate.utilities.LocationService;
import com.paytm.goldengate.utilities.Log;
import com.paytm.goldengate.utilities.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The connection and network-change callbacks this class implements have empty bodies. Clicks, tab
 * and page selection, swipe refresh and the bus subscriber carry the fragment's behaviour.
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener,
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, InternetNetworkChanged, ISwipeRefreshInterface {
    /**
     * Non-null from showProgressDialog until dismissProgressDialog closes a dialog that is still
     * showing. While it is set, showProgressDialog will not open a second dialog.
     */
    private ProgressDialog mProgressDialog;
    /**
     * The default bus, stored in onActivityCreated. onStart registers it and onDestroy unregisters
     * it, so OnEvent only gets responses between those calls.
     */
    private EventBus mEventBus;
    private CardView mCardCustomer;
    private CardView mCardBusiness;
    private RoboTextView mPullRefreshActionTxt;
    private LinearLayout mPullRefreshInstructionLayout;
    /**
     * Set by the first generic network error and never reset in this class. Later generic errors
     * skip the alert and only close the dialog and hide the task area, so a run of failures shows
     * a single alert.
     */
    private boolean mShowDefaultError = false;
    LocationManager mLocationManager;
    private GoogleApiClient mGoogleApiClient;
    /**
     * Set when the user taps OK in the missing Play services dialog. onResume then runs the
     * availability check again, which shows the same dialog if the services are still unavailable.
     */
    private boolean isPlayStoreLaunched;
    private TabLayout mTabLayout;
    /**
     * The pager that holds one page fragment per task tab. Tab selection moves it with
     * setCurrentItem.
     */
    private CustomViewPager mViewPager;
    /**
     * Replaced on every tab rebuild in createTabLayout. setFragmentValues asks it for page
     * fragments, so it must be assigned before that method runs.
     */
    private HomeFragmentPagerAdapter mPagerAdapter;
    private TextView mTask;
    private TextView mTaskCount;
    private View mTaskSeperator;
    private LinearLayout mTabLinearLayout;
    private SwipeRefreshLayout mSwipeContainer;
    private TextView mTxvBusinessOfferings;
    private ImageView mImvBusinessOfferings;
    private LocationRequest mLocationRequest;
    /**
     * Request code for the location-settings resolution dialog started by checkPendingResult.
     * onActivityResult compares against it to react when the user cancels that dialog.
     */
    private static final int REQUEST_CHECK_SETTINGS = 100;
    /**
     * Tile titles, parallel to mIconList index for index: entry i of each list describes the same
     * tile. Both are filled in onActivityCreated and handed to NewSignUpAdapter in initUI.
     */
    ArrayList<String> mTitleList = new ArrayList<>();
    /**
     * Drawable resource ids for the tiles, in the same order as mTitleList; each add to one list
     * is paired with an add to the other.
     */
    ArrayList<Integer> mIconList = new ArrayList<>();
    private Integer[] mDrawableArray = {};
    private String[] mNameArray;
    /**
     * Set when the permission alert sends the user to the app's system settings page, and cleared
     * again in onResume.
     */
    private boolean isComeFromSettingPage = false;
    private NewSignUpAdapter mNewSignUpAdapter;
    private ArrayList<NewSignUpModel> mNewSignUpList;
    private ISwipeRefreshInterface mSwipeRefreshInterface;
    /**
     * Desired interval in milliseconds for the high-accuracy location request, so 500 asks for an
     * update about twice a second.
     */
    private final int LOCATION_INTERVAL = 500;
    /**
     * Passed with the tab-click and refresh analytics events. No code in this class puts entries
     * into it.
     */
    private Map<String, Object> mEventCapture = new HashMap<>();

    /**
     * Empty no-argument constructor, which the framework needs to re-create the fragment after
     * process or configuration changes.
     */
    public HomeFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflated without attaching, because the container adds the view itself. The child views
        // are looked up later in initUI, after the permission step.
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Resets flow flags held statically in Utils each time the home screen is created, so a
        // form flow started from here does not begin with values left by an earlier run.
        Utils.setGetFormFirstTime(true);
        Utils.setIsFormShowFirst(false);
        Utils.setProofId("");
        Utils.setIsPoaBackClicked(false);
        Utils.setPoaFrontPhotoStatus(false);
        Utils.setPoaBackPhotoStatus(false);
        Utils.setCustomerPhotoStatus(false);
        Utils.setIsFromSendOtpFlow(false);
        mEventBus = EventBus.getDefault();
        // Records the "general-home" screen name in the analytics data layer.
        Utils.pushDataToDataLayer(getActivity(), "general-home");

        // Closes any loading dialog still open from an earlier request before this screen sets up
        // its own.
        dismissProgressDialog();

        // Tiles are built only when saved permissions exist and are non-empty. Otherwise both
        // lists stay empty, and the tile bar's adapter receives no entries.
        if (GoldenGateSharedPrefs.INSTANCE.getPermissions(getActivity()) != null && GoldenGateSharedPrefs.INSTANCE.getPermissions(getActivity()).size() > 0) {
            // With "individual" granted, six tiles are added in a fixed order. Only the KYC tile
            // uses an active icon; the other five use inactive ones. The next block may replace
            // these.
            if (GoldenGateSharedPrefs.INSTANCE.getPermissions(getActivity()).contains("individual")) {
                mTitleList.add(getResources().getString(R.string.customer_kyc_heading));
                mTitleList.add(getResources().getString(R.string.merchant_signup));
                mTitleList.add(getResources().getString(R.string.map_qr_code_heading));
                mTitleList.add(getResources().getString(R.string.merchant_bc_header));
                mTitleList.add(getResources().getString(R.string.cash_in_heading));
                mTitleList.add(getResources().getString(R.string.new_merchant_business_sign_up));

                mIconList.add(R.drawable.ic_kyc);
                mIconList.add(R.drawable.ic_25_k_inactive);
                mIconList.add(R.drawable.ic_qr_inactive);
                mIconList.add(R.drawable.ic_kyc_point_inactive);
                mIconList.add(R.drawable.ic_cashin_inactive);
                mIconList.add(R.drawable.ic_business_signup_inactive);
            }

            // A "merchant" or "company_onboard" grant rebuilds the lists: granted offerings first
            // with active icons, then the ungranted ones with inactive icons, then cash-in and
            // salary-account. Each offering is added exactly once either way, so this branch
            // always yields seven tiles. Example: grants {merchant, bca} give the bc tile
            // (active), KYC, merchant sign-up, QR and business sign-up (all inactive), cash-in and
            // salary-account.
            if (GoldenGateSharedPrefs.INSTANCE.getPermissions(getActivity()).contains("merchant") || GoldenGateSharedPrefs.INSTANCE.getPermissions(getActivity()).contains("company_onboard")) {
                // Drops the six tiles the "individual" block may have just added, so no tile
                // appears twice.
                if (mTitleList.size() > 0) {
                    mTitleList.clear();
                }
                if (mIconList.size() > 0) {
                    mIconList.clear();
                }

                if (GoldenGateSharedPrefs.INSTANCE.getPermissions(getActivity()).contains("individual")) {
                    mTitleList.add(getResources().getString(R.string.customer_kyc_heading));
                    mIconList.add(R.drawable.ic_kyc);
                }
                // The "p2p" grant brings two tiles together, merchant sign-up and QR mapping, each
                // with its active icon.
                if (GoldenGateSharedPrefs.INSTANCE.getPermissions(getActivity()).contains("p2p")) {
                    mTitleList.add(getResources().getString(R.string.merchant_signup));
                    mTitleList.add(getResources().getString(R.string.map_qr_code_heading));
                    mIconList.add(R.drawable.ic_25_k);
                    mIconList.add(R.drawable.ic_qr);
                }

                if (GoldenGateSharedPrefs.INSTANCE.getPermissions(getActivity()).contains("bca")) {
                    mTitleList.add(getResources().getString(R.string.merchant_bc_header));
                    mIconList.add(R.drawable.ic_kyc_point_active);
                }

                if (GoldenGateSharedPrefs.INSTANCE.getPermissions(getActivity()).contains("company_onboard")) {
                    mTitleList.add(getResources().getString(R.string.new_merchant_business_sign_up));
                    mIconList.add(R.drawable.ic_business_signup_active);
                }

                // From here the offerings that were not granted are appended with inactive icons,
                // in the same order as the granted block above.
                if (!GoldenGateSharedPrefs.INSTANCE.getPermissions(getActivity()).contains("individual")) {
                    mTitleList.add(getResources().getString(R.string.customer_kyc_heading));
                    mIconList.add(R.drawable.ic_kyc_inactive);
                }

                if (!GoldenGateSharedPrefs.INSTANCE.getPermissions(getActivity()).contains("p2p")) {
                    mTitleList.add(getResources().getString(R.string.merchant_signup));
                    mTitleList.add(getResources().getString(R.string.map_qr_code_heading));

                    mIconList.add(R.drawable.ic_25_k_inactive);
                    mIconList.add(R.drawable.ic_qr_inactive);
                }

                if (!GoldenGateSharedPrefs.INSTANCE.getPermissions(getActivity()).contains("bca")) {
                    mTitleList.add(getResources().getString(R.string.merchant_bc_header));
                    mIconList.add(R.drawable.ic_kyc_point_inactive);
                }

                if (!GoldenGateSharedPrefs.INSTANCE.getPermissions(getActivity()).contains("company_onboard")) {
                    mTitleList.add(getResources().getString(R.string.new_merchant_business_sign_up));
                    mIconList.add(R.drawable.ic_business_signup_inactive);
                }

                // These two tiles are appended whatever the grants. Cash-in always has the
                // inactive icon, and salary-account reuses the active business sign-up icon.
                mTitleList.add(getResources().getString(R.string.cash_in_heading));
                mIconList.add(R.drawable.ic_cashin_inactive);
                mTitleList.add(getResources().getString(R.string.convert_to_salary_account));
                mIconList.add(R.drawable.ic_business_signup_active);

            }

        }

        mNameArray = new String[mTitleList.size()];
        mDrawableArray = new Integer[mIconList.size()];
        // On Marshmallow and above, initUI waits until requestPermissions finds or obtains all
        // four runtime permissions. Below that, permissions are granted at install, so initUI runs
        // at once.
        if (Utils.isVersionMarshmallowAndAbove()) {
            requestPermissions();
        } else {
            initUI();
        }
        // The Play services client is built whatever the permission outcome; onStart connects it.
        initGoogleApiClient();
        Utils.deleteISOTemplateFile(getActivity());

    }

    /**
     * Wires the home views, applies the saved hints and states, and starts the first leads load.
     * It is called from onActivityCreated or from onRequestPermissionsResult once the permissions
     * are in place, and may run before the pager exists.
     */
    private void initUI() {
        // Keeps the background location service in step with the saved preference. It starts the
        // service when the preference is on and the service is not running, stops it when the
        // preference is off and the service is running, and otherwise leaves it alone.
        if (GoldenGateSharedPrefs.INSTANCE.getLocaltionServiceEnable(getContext())) {
            if (!Utils.isServiceRunning(LocationService.class, getActivity())) {
                Utils.startLocationcService(getActivity());
            }

        } else {
            if (Utils.isServiceRunning(LocationService.class, getActivity())) {
                Utils.stopLocationService(getActivity());
            }
        }

        mSwipeContainer = (SwipeRefreshLayout) getView().findViewById(R.id.swipeContainer);
        // A pull-down runs refreshScreen, which may start a sync and then asks for leads again
        // without the blocking progress dialog.
        mSwipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshScreen();
            }
        });

        mSwipeContainer.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        mCardCustomer = (CardView) getActivity().findViewById(R.id.card_view_customer);
        mCardBusiness = (CardView) getActivity().findViewById(R.id.card_view_business);
        mCardCustomer.setOnClickListener(this);
        mCardBusiness.setOnClickListener(this);
        RecyclerView newSignUpBar = (RecyclerView) getActivity().findViewById(R.id.fragment_home_new_sign_up_recycler);
        newSignUpBar.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        // The tile bar scrolls horizontally and is fed the parallel title and icon lists built in
        // onActivityCreated.
        mNewSignUpAdapter = new NewSignUpAdapter(getActivity(), mTitleList, mIconList);
        newSignUpBar.setAdapter(mNewSignUpAdapter);

        mTaskCount = (TextView) getActivity().findViewById(R.id.fragment_tv_task_count);
        mTabLinearLayout = (LinearLayout) getActivity().findViewById(R.id.fragment_home_tab_layout);
        mTaskSeperator = getActivity().findViewById(R.id.fragment_my_task_seperator);
        mTask = (TextView) getActivity().findViewById(R.id.fragment_tv_my_task);
        mPullRefreshInstructionLayout = (LinearLayout) getActivity().findViewById(R.id.fragment_home_pull_down_instruction_layout);
        mPullRefreshActionTxt = (RoboTextView) getActivity().findViewById(R.id.fragment_home_pull_down_action_txt);
        mPullRefreshActionTxt.setOnClickListener(this);
        mTxvBusinessOfferings = (TextView) getActivity().findViewById(R.id.txv_business_offering);
        mImvBusinessOfferings = (ImageView) getActivity().findViewById(R.id.business_imageview);
        // The pull-to-refresh hint stays hidden for good once the user has tapped its action text,
        // which onClick saves in shared preferences.
        if (GoldenGateSharedPrefs.INSTANCE.getPullRefreshActionClick(getActivity())) {
            mPullRefreshInstructionLayout.setVisibility(View.GONE);
        } else {
            mPullRefreshInstructionLayout.setVisibility(View.VISIBLE);
        }

        mTabLayout = (TabLayout) getActivity().findViewById(R.id.fragment_home_tab);
        mViewPager = (CustomViewPager) getActivity().findViewById(R.id.fragment_home_view_pager);

        // Paging is switched off on the custom pager. The tab listeners in createTabLayout change
        // pages with setCurrentItem instead.
        mViewPager.setPagingEnabled(false);

        // Leads are requested only when saved permissions are present and non-empty; an empty set
        // skips the request with no alert. A null set shows an error whose button clears all saved
        // preferences, opens the login screen and finishes this activity.
        if (GoldenGateSharedPrefs.INSTANCE.getPermissions(getContext()) != null) {
            if (GoldenGateSharedPrefs.INSTANCE.getPermissions(getContext()).size() > 0) {
                getAllLeads();
            }
        } else {
            CustomDialog.showAlert(getActivity(), getActivity().getResources().getString(R.string.error),
                    getActivity().getResources().getString(R.string.shared_preference_error), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                            GoldenGateSharedPrefs.INSTANCE.clearAll(getActivity());
                            Intent in = new Intent(getActivity(), LoginActivity.class);
                            // CLEAR_TOP removes any activities above an existing login instance in
                            // the task, so the user lands on a single login screen.
                            in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            getActivity().startActivity(in);
                            getActivity().finish();
                            CustomDialog.disableDialog();
                        }
                    });
        }


        // The business card text and icon are greyed out unless "company_onboard" is granted. When
        // permissions are null, the else branch runs and the card keeps its active look.
        if (GoldenGateSharedPrefs.INSTANCE.getPermissions(getActivity()) != null && !GoldenGateSharedPrefs.INSTANCE.getPermissions(getActivity()).contains("company_onboard")) {
            mTxvBusinessOfferings.setTextColor(getResources().getColor(R.color.label_grey));
            mImvBusinessOfferings.setBackgroundResource(R.drawable.ic_business_offerings_disable);
        } else {
            mTxvBusinessOfferings.setTextColor(getResources().getColor(R.color.text_color));
            mImvBusinessOfferings.setBackgroundResource(R.drawable.ic_business_offerings);
        }

    }

    /**
     * Builds or refreshes the task tabs from a leads response, then shows "count of leads for the
     * current status" and the lead period in days. The number of tabs comes from the stages order
     * when it is non-empty, and from the tab_title array otherwise. Tab titles always come from
     * tab_title by position.
     */
    private void createTabLayout(HomeLeadsModel model, Map<String, HomeLeadsModel.Leads> leadsMap) {
        if (model.getStagesOrder().size() > 0) {
            int position = 0;
            // On a refresh the tabs already exist. The selected position is kept, its status is
            // applied again and the count is refreshed. The method then returns early, so the
            // listeners set on the first load stay in place.
            if (mTabLayout.getTabCount() > 0) {
                position = mTabLayout.getSelectedTabPosition();
                ArrayList<String> tabList = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.tab_title)));
                ArrayList<String> tabArray = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.tab_title)));
                if (tabList.contains(tabArray.get(position))) {
                    Utils.setTaskLeadStatus(getActivity(), new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.tab_title))).get(position));
                    setFragmentValues(position);

                    // Fills the count template with the leads count for the current status and the
                    // response's lead period. The leads map is expected to hold an entry for that
                    // status.
                    mTaskCount.setText(String.format(getResources().getString(R.string.home_task_count), leadsMap.get(Utils.getTaskLeadStatus()).getCount(), model.getLeadPeriodInDays()));
                    return;
                } else {
                    mTabLayout.removeTabAt(position);
                    mPagerAdapter = new HomeFragmentPagerAdapter(getActivity().getSupportFragmentManager(), mTabLayout.getTabCount(), new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.tab_title))));
                    mViewPager.setAdapter(mPagerAdapter);
                    mViewPager.getAdapter().notifyDataSetChanged();
                    mTabLayout.addTab(mTabLayout.newTab(), position, false);
                    Utils.setIsSwiperefresh(true);
                    Utils.setTaskLeadStatus(getActivity(), new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.tab_title))).get(position));
                    mPagerAdapter = new HomeFragmentPagerAdapter(getActivity().getSupportFragmentManager(), mTabLayout.getTabCount(), new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.tab_title))));
                    mViewPager.setAdapter(mPagerAdapter);
                    mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTabLayout));
                    mTabLayout.setupWithViewPager(mViewPager);
                    mViewPager.setCurrentItem(position);
                    setFragmentValues(position);
                    mTaskCount.setText(String.format(getResources().getString(R.string.home_task_count), leadsMap.get(Utils.getTaskLeadStatus()).getCount(), model.getLeadPeriodInDays()));

                }
            } else {
                // First load: one untitled tab per stage. The tab count sizes the pager adapter
                // below, and setupWithViewPager then rebuilds the tabs from that adapter's page
                // titles.
                for (int i = 0; i < model.getStagesOrder().size(); i++) {
                    mTabLayout.addTab(mTabLayout.newTab(), i, false);
                }
                // Position is still 0 here, so the first tab_title entry becomes the current lead
                // status.
                Utils.setTaskLeadStatus(getActivity(), new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.tab_title))).get(position));
                mPagerAdapter = new HomeFragmentPagerAdapter(getActivity().getSupportFragmentManager(), mTabLayout.getTabCount(), new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.tab_title))));
                mViewPager.setAdapter(mPagerAdapter);
                // This listener moves the tab indicator when the pager changes page, keeping the
                // strip and the pager in step.
                mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTabLayout));
                mTabLayout.setupWithViewPager(mViewPager);
                mViewPager.setCurrentItem(position);
                setFragmentValues(position);
                mTaskCount.setText(String.format(getResources().getString(R.string.home_task_count), leadsMap.get(Utils.getTaskLeadStatus()).getCount(), model.getLeadPeriodInDays()));

            }

            // Selecting a tab sends an analytics event for positions 0 to 2 and stops any refresh
            // spinner. It makes the tab's text the current lead status, shows that status's count
            // and moves the pager to the tab.
            mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    if (tab.getPosition() == 0) {
                        Utils.sendCustomEventWithMap("general_my_tasks_active_clicked", mEventCapture ,getActivity());
                    } else if (tab.getPosition() == 1) {
                        Utils.sendCustomEventWithMap("general_my_tasks_submitted_clicked", mEventCapture ,getActivity());
                    } else if (tab.getPosition() == 2) {
                        Utils.sendCustomEventWithMap("general_my_tasks_rejected_clicked", mEventCapture ,getActivity());
                    }
                    mSwipeContainer.setRefreshing(false);
                    if (tab != null && tab.getText().toString() != null && !TextUtils.isEmpty(tab.getText().toString())) {
                        Utils.setTaskLeadStatus(getActivity(), tab.getText().toString());
                        int count = 0;
                        // The count stays 0 when the saved leads map has no entry for the selected
                        // status, so a missing key shows zero.
                        if (Utils.getTaskLeadsMap().containsKey(Utils.getTaskLeadStatus())) {
                            count = Utils.getTaskLeadsMap().get(Utils.getTaskLeadStatus()).getCount();
                        }
                        mTaskCount.setText(String.format(getResources().getString(R.string.home_task_count), count, model.getLeadPeriodInDays()));
                    } else {
                        Utils.setTaskLeadStatus(getActivity(), tab.getText().toString());
                        int count = 0;
                        if (Utils.getTaskLeadsMap().containsKey(Utils.getTaskLeadStatus())) {
                            count = Utils.getTaskLeadsMap().get(Utils.getTaskLeadStatus()).getCount();
                        }
                        mTaskCount.setText(String.format(getResources().getString(R.string.home_task_count), count, model.getLeadPeriodInDays()));
                    }
                    mViewPager.setCurrentItem(tab.getPosition());

                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });

        } else {
            // Empty stages order: any existing tabs are removed first, so a repeat response does
            // not duplicate them. Then one titled tab is added per tab_title entry.
            if (mTabLayout.getTabCount() > 0) {
                mTabLayout.removeAllTabs();
            }

            for (int i = 0; i < getResources().getStringArray(R.array.tab_title).length; i++) {
                mTabLayout.addTab(mTabLayout.newTab().setText(getResources().getStringArray(R.array.tab_title)[i]), i, false);
            }

            mPagerAdapter = new HomeFragmentPagerAdapter(getActivity().getSupportFragmentManager(), mTabLayout.getTabCount(), new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.tab_title))));
            mViewPager.setAdapter(mPagerAdapter);
            mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTabLayout));
            mTabLayout.setupWithViewPager(mViewPager);
            // The first title becomes the current status, and the first page is told about it.
            Utils.setTaskLeadStatus(getActivity(), new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.tab_title))).get(0));
            setFragmentValues(0);
            // Unlike the listener for a non-empty stages order, this one only updates the status
            // and the page; it leaves the count text unchanged.
            mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    if (tab.getPosition() == 0) {
                        Utils.sendCustomEventWithMap("general_my_tasks_active_clicked", mEventCapture ,getActivity());
                    } else if (tab.getPosition() == 1) {
                        Utils.sendCustomEventWithMap("general_my_tasks_submitted_clicked", mEventCapture ,getActivity());
                    } else if (tab.getPosition() == 2) {
                        Utils.sendCustomEventWithMap("general_my_tasks_rejected_clicked", mEventCapture ,getActivity());
                    }
                    mSwipeContainer.setRefreshing(false);
                    Utils.setTaskLeadStatus(getActivity(), tab.getText().toString());
                    mViewPager.setCurrentItem(tab.getPosition());

                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });
        }


        // setOnPageChangeListener replaces the previous listener of this kind on each call, while
        // the tab listeners above are added alongside it. Every page change stops the spinner and
        // passes the current status to the newly shown page fragment.
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mSwipeContainer.setRefreshing(false);

                setFragmentValues(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The switch keys on the result code. Only a cancelled location-settings dialog produces
        // visible output here.
        switch (resultCode) {
            case Activity.RESULT_OK:
                if (requestCode != REQUEST_CHECK_SETTINGS) {
                    String data1 = "" + requestCode;
                    if (data1.length() > 1 && data1.substring(0, 1).equals("3") && resultCode == Activity.RESULT_OK) {
                        String id = data1.substring(1, data1.length());
                        int id1 = Integer.parseInt(id);
                    }
                }
                break;
            case Activity.RESULT_CANCELED:
                // The user backed out of the location-settings dialog started by
                // checkPendingResult. An alert with the location title and message appears, and
                // its button only disables the dialog.
                if (requestCode == REQUEST_CHECK_SETTINGS) {
                    CustomDialog.showAlert(getActivity(), getString(R.string.location_title), getString(R.string.location_message), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            CustomDialog.disableDialog();
                        }
                    });

                }
                break;
        }
        // Forwarded so the base class also receives every result.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void isInternetNetworkChanged() {
    }

    /**
     * Releases what the fragment holds: the loading dialog, the bus registration, the swipe
     * container's child views and the Play services connection.
     */
    @Override
    public void onDestroy() {
        dismissProgressDialog();
        if (mEventBus != null) {
            mEventBus.unregister(this);
        }
        if (mSwipeContainer != null) {
            mSwipeContainer.removeAllViews();
        }
        if (mGoogleApiClient != null) {
            mGoogleApiClient.disconnect();
        }

        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // The swipe container's children are removed here too, because the view can be destroyed
        // while the fragment instance lives on.
        if (mSwipeContainer != null) {
            mSwipeContainer.removeAllViews();
        }

        super.onDestroyView();
    }

    /**
     * Registration is repeated on each start but guarded, because registering the same subscriber
     * twice on EventBus throws.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (mEventBus != null && !mEventBus.isRegistered(this)) {
            mEventBus.register(this);
        }
        if (mGoogleApiClient != null) {
            // The settings check is issued straight after connect. It does not wait for
            // onConnected, which is empty.
            mGoogleApiClient.connect();
            checkPendingResult();

        }
    }

    @Override
    public void onPause() {
        // The loading dialog is closed whenever the fragment leaves the foreground, so it does not
        // outlive the visible screen.
        dismissProgressDialog();
        super.onPause();
    }

    @Override
    public void onStop() {
        // Same clean-up as onPause. It covers a stop that follows a pause while a request was
        // still running.
        dismissProgressDialog();
        super.onStop();
    }


    /**
     * Receives every IDataModel posted on the bus. Successful responses are acted on only when
     * they are HomeLeadsModel; any response carrying a network error is handled below whatever its
     * type.
     */
    @Subscribe
    public void OnEvent(IDataModel apiResponse) {
        if (apiResponse != null) {
            // A null volleyError means the request got an HTTP answer. Other model types without
            // an error are ignored.
            if (apiResponse.volleyError == null) {
                if (apiResponse instanceof HomeLeadsModel) {
                    HomeLeadsModel homeLeads = (HomeLeadsModel) apiResponse;
                    // The success path needs both HTTP status 200 and the string error code "200"
                    // in the body.
                    if (homeLeads.httpStatusCode == 200) {
                        if (homeLeads.getErrorCode().equalsIgnoreCase("200")) {
                            if (homeLeads != null) {
                                // With a non-empty stages order, the task area is shown and the
                                // first tab_title entry becomes the current status before the tabs
                                // are built.
                                if (homeLeads.getStagesOrder() != null && homeLeads.getStagesOrder().size() > 0) {
                                    setLayoutVisibility(View.VISIBLE);
                                    Utils.setTaskLeadStatus(getActivity(), new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.tab_title))).get(0));
                                    if (homeLeads.getLeads() != null) {
                                        // The leads map is saved in Utils, so the tab listeners
                                        // can look up counts later without this response.
                                        Utils.setTaskLeadsMap(homeLeads.getLeads());
                                        mSwipeContainer.setRefreshing(false);
                                        createTabLayout(homeLeads, homeLeads.getLeads());
                                        dismissProgressDialog();
                                    } else {
                                        // No leads map: the server message is shown when it is
                                        // non-empty, the code is not "404" and the agent KYC
                                        // status is true. Otherwise the default error is shown. In
                                        // both cases the tabs are rebuilt with titles, one per
                                        // stage.
                                        if (!TextUtils.isEmpty(homeLeads.getMessage()) && !homeLeads.getErrorCode().equals("404") && homeLeads.isAgentKycStatus()) {
                                            dismissProgressDialog();
                                            mSwipeContainer.setRefreshing(false);
                                            CustomDialog.showAlert(getActivity(), getString(R.string.error), homeLeads.getMessage());
                                            CustomDialog.disableDialog();
                                            mTabLayout.removeAllTabs();
                                            for (int i = 0; i < homeLeads.getStagesOrder().size(); i++) {
                                                // Titles are taken from tab_title by index, so the
                                                // stages order is expected to be no longer than that
                                                // array.
                                                mTabLayout.addTab(mTabLayout.newTab().setText(getResources().getStringArray(R.array.tab_title)[i]), i, false);
                                            }
                                        } else {
                                            dismissProgressDialog();
                                            mSwipeContainer.setRefreshing(false);
                                            CustomDialog.showAlert(getActivity(), getString(R.string.error), getString(R.string.default_error));
                                            CustomDialog.disableDialog();
                                            mTabLayout.removeAllTabs();
                                            for (int i = 0; i < homeLeads.getStagesOrder().size(); i++) {
                                                mTabLayout.addTab(mTabLayout.newTab().setText(getResources().getStringArray(R.array.tab_title)[i]), i, false);
                                            }
                                        }
                                    }
                                } else {
                                    // A missing or empty stages order hides the task area and
                                    // shows the default error.
                                    setLayoutVisibility(View.GONE);
                                    dismissProgressDialog();
                                    mSwipeContainer.setRefreshing(false);
                                    CustomDialog.showAlert(getActivity(), getString(R.string.error), getString(R.string.default_error));
                                    CustomDialog.disableDialog();
                                }

                            } else {
                                setLayoutVisibility(View.GONE);
                                dismissProgressDialog();
                                mSwipeContainer.setRefreshing(false);
                                CustomDialog.showAlert(getActivity(), getString(R.string.error), getString(R.string.default_error));
                                CustomDialog.disableDialog();
                            }
                        } else {
                            // Body code other than "200": the server message is shown when it is
                            // non-empty and the agent KYC status is true. If stages are given as
                            // well, the task area stays visible with one titled tab per stage.
                            if (homeLeads.getMessage() != null && !TextUtils.isEmpty(homeLeads.getMessage()) && homeLeads.isAgentKycStatus()) {
                                dismissProgressDialog();
                                CustomDialog.showAlert(getActivity(), getString(R.string.error), homeLeads.getMessage());
                                CustomDialog.disableDialog();
                                mSwipeContainer.setRefreshing(false);

                                if (homeLeads.getStagesOrder() != null && homeLeads.getStagesOrder().size() > 0) {
                                    setLayoutVisibility(View.VISIBLE);
                                    mTabLayout.removeAllTabs();
                                    for (int i = 0; i < homeLeads.getStagesOrder().size(); i++) {
                                        mTabLayout.addTab(mTabLayout.newTab().setText(getResources().getStringArray(R.array.tab_title)[i]), i, false);
                                    }
                                } else {
                                    setLayoutVisibility(View.GONE);
                                    dismissProgressDialog();
                                    mSwipeContainer.setRefreshing(false);
                                    CustomDialog.showAlert(getActivity(), getString(R.string.error), getString(R.string.default_error));
                                    CustomDialog.disableDialog();
                                }
                            } else {
                                dismissProgressDialog();
                                mSwipeContainer.setRefreshing(false);
                                CustomDialog.showAlert(getActivity(), getString(R.string.error), getString(R.string.default_error));
                                CustomDialog.disableDialog();
                                setLayoutVisibility(View.GONE);
                            }
                        }
                    } else {
                        // Any HTTP status other than 200 that came without a network error gets
                        // the default alert, and the task area is hidden.
                        dismissProgressDialog();
                        mSwipeContainer.setRefreshing(false);
                        CustomDialog.showAlert(getActivity(), getString(R.string.error), getString(R.string.default_error));
                        CustomDialog.disableDialog();
                        setLayoutVisibility(View.GONE);
                    }
                }
            } else if (apiResponse.volleyError instanceof TimeoutError || apiResponse.volleyError instanceof NoConnectionError) {
                dismissProgressDialog();
                mSwipeContainer.setRefreshing(false);
                CustomDialog.showAlert(getContext(), getString(R.string.error), getString(R.string.timeout_error));
                CustomDialog.disableDialog();
                setLayoutVisibility(View.GONE);
            } else {
                // Other network errors: only the first one shows the default alert. Later ones
                // close the dialog and hide the task area without stopping the refresh spinner.
                if (!mShowDefaultError) {
                    dismissProgressDialog();
                    mShowDefaultError = true;
                    mSwipeContainer.setRefreshing(false);
                    CustomDialog.showAlert(getActivity(), getString(R.string.error), getString(R.string.default_error));
                    CustomDialog.disableDialog();
                    setLayoutVisibility(View.GONE);
                } else {
                    dismissProgressDialog();

                    setLayoutVisibility(View.GONE);
                    CustomDialog.disableDialog();
                }
            }
        } else {
            //noinspection ConstantConditions
            if (apiResponse.volleyError instanceof TimeoutError || apiResponse.volleyError instanceof NoConnectionError) {
                dismissProgressDialog();
                mSwipeContainer.setRefreshing(false);
                CustomDialog.showAlert(getContext(), getString(R.string.error), getString(R.string.timeout_error));
                CustomDialog.disableDialog();
                setLayoutVisibility(View.GONE);
            } else {
                if (!mShowDefaultError) {
                    dismissProgressDialog();
                    mShowDefaultError = true;
                    mSwipeContainer.setRefreshing(false);
                    CustomDialog.showAlert(getActivity(), getString(R.string.error), getString(R.string.default_error));
                    CustomDialog.disableDialog();
                    setLayoutVisibility(View.GONE);
                } else {
                    dismissProgressDialog();

                    setLayoutVisibility(View.GONE);
                    CustomDialog.disableDialog();
                }
            }
        }
    }


    /**
     * Queues the leads request behind a blocking progress dialog. OnEvent is where the
     * HomeLeadsModel responses are handled. Without a network only an error alert is shown and
     * nothing is queued.
     */
    public void getAllLeads() {
        if (Utils.isNetworkAvailable(getContext())) {
            showProgressDialog();
            GoldenGateVolley.getRequestQueue(getContext()).add(RequestCreator.getInstance().getAllLeads(getContext()));
        } else {
            CustomDialog.showAlert(getActivity(), getString(R.string.error), getString(R.string.network_error));
        }
    }

    /**
     * Same request as getAllLeads but without the progress dialog, since the swipe spinner already
     * shows activity. It also logs a refresh analytics event.
     */
    public void getAllLeadsWhenSwipe() {
        if (Utils.isNetworkAvailable(getContext())) {
            Utils.sendCustomEventWithMap("general_task_list_refreshed", mEventCapture ,getActivity());
            GoldenGateVolley.getRequestQueue(getContext()).add(RequestCreator.getInstance().getAllLeads(getContext()));
        } else {
            CustomDialog.showAlert(getActivity(), getString(R.string.error), getString(R.string.network_error));
        }
    }

    /**
     * Shows at most one loading dialog at a time. The show arguments make it indeterminate and
     * cancelable by the user.
     */
    private void showProgressDialog() {
        if (mProgressDialog == null) {
            mProgressDialog = ProgressDialog.show(getContext(), null, getString(R.string.loading_data), true, true);
        }
    }

    /**
     * Only a dialog that is still showing is dismissed and its reference dropped.
     */
    private void dismissProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    /**
     * Fetches the page fragment for the position through the pager adapter and passes it the
     * current lead status from Utils. Nothing is passed while the swipe-refresh flag in Utils is
     * set. Every page must implement IHomeFragmentInterface for the cast to hold.
     */
    public void setFragmentValues(int position) {
        IHomeFragmentInterface homeFragment = (IHomeFragmentInterface) mPagerAdapter.instantiateItem(mViewPager, position);
        if (homeFragment != null && !Utils.isSwiperefresh()) {
            homeFragment.fragmentBecameVisible(Utils.getTaskLeadStatus());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.card_view_customer:
                // Logs the individual offering click before opening the customer solution screen
                // with user type "Individual".
                Utils.sendCustomEventWithMapNew("custom_event", "general",
                        "Individual_offering_clicked", "", "general-home",
                        getActivity());
                Intent intent = new Intent(getActivity(), CustomerSolutionActivity.class);
                intent.putExtra("user_type", "Individual");
                getActivity().startActivity(intent);
                // When the host is NavigationMainActivity, its eventUnregister is called after the
                // customer flow is launched.
                if (getActivity() instanceof NavigationMainActivity) {
                    ((NavigationMainActivity) getActivity()).eventUnregister();
                }
                break;
            case R.id.card_view_business:
                // The business card opens the flow only with "company_onboard"; without it the tap
                // does nothing, matching the greyed look set in initUI.
                if (GoldenGateSharedPrefs.INSTANCE.getPermissions(getActivity()).contains("company_onboard")) {
                    Intent businessIntent = new Intent(getActivity(), StartNewActivity.class);
                    businessIntent.putExtra("user_type", "company_onboard");
                    getActivity().startActivity(businessIntent);
                }
                break;
            case R.id.fragment_home_pull_down_action_txt:
                // Hides the hint now and saves the choice, so initUI keeps it hidden on later
                // visits.
                mPullRefreshInstructionLayout.setVisibility(View.GONE);
                GoldenGateSharedPrefs.INSTANCE.setPullRefreshActionClick(getActivity(), true);
                break;
        }
    }

    /**
     * With a network, a stored "image" record for the current user starts SyncService unless it is
     * already running, with a toast either way; no record gives a no-data toast. Leads are then
     * requested again in every network case. Without a network the spinner stops and a toast
     * explains why.
     */
    public void refreshScreen() {

        if (Utils.isNetworkAvailable(getActivity())) {
            if (GoldenGateDb.getInstance(getActivity()).getFirstRecordFromDb("image", GoldenGateSharedPrefs.INSTANCE.getUserId(getActivity())) == null) {

                Toast.makeText(getActivity(), getResources().getString(R.string.no_data), Toast.LENGTH_SHORT).show();
            } else {
                if (!Utils.isServiceRunning(SyncService.class, getActivity())) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.data_syncing_started), Toast.LENGTH_LONG).show();
                    Intent intent = new Intent(getActivity(), SyncService.class);
                    getActivity().startService(intent);
                } else {
                    Toast.makeText(getActivity(), getResources().getString(R.string.data_syncing), Toast.LENGTH_LONG).show();
                }
            }
            getAllLeadsWhenSwipe();
        } else {
            mSwipeContainer.setRefreshing(false);
            Toast.makeText(getActivity(), getResources().getString(R.string.network_error), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Shows or hides the tab area, the task heading and its separator together. The task count
     * text is not included.
     */
    public void setLayoutVisibility(int visibility) {
        mTabLinearLayout.setVisibility(visibility);
        mTask.setVisibility(visibility);
        mTaskSeperator.setVisibility(visibility);
    }

    /**
     * Ends a refresh as a failure: stops the spinner, closes the dialog and shows the default
     * error alert.
     */
    @Override
    public void swipeRefresh() {
        mSwipeContainer.setRefreshing(false);
        dismissProgressDialog();
        CustomDialog.showAlert(getActivity(), getString(R.string.error), getString(R.string.default_error));
        CustomDialog.disableDialog();
    }

    /**
     * Nothing waits for the connection here. setLocationRequest and removeLocationRequest check
     * isConnected themselves.
     */
    @Override
    public void onConnected(@Nullable Bundle bundle) {

    }


    /**
     * The client is built only when Play services is available, otherwise it stays null. onStart,
     * onDestroy, setLocationRequest and removeLocationRequest all check for null before using it.
     */
    private void initGoogleApiClient() {
        if (isPlayServiceAvailable()) {
            mGoogleApiClient = new GoogleApiClient.Builder(getActivity())
                    .addApi(LocationServices.API)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this).build();
        }
    }

    /**
     * Returns true only for SUCCESS. Any other status shows a dialog whose OK button opens the
     * Play services listing in the store app, and returns false.
     */
    private boolean isPlayServiceAvailable() {
        final int available = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(getActivity());
        if (available != ConnectionResult.SUCCESS) {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
            alertDialog.setMessage(getString(R.string.no_play_service_msg)).setTitle(getString(R.string.no_play_service_title));
            alertDialog.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.google.android.gms")));
                    }
                    catch (ActivityNotFoundException e) {
                        // Used when no app on the device handles the store link: the same listing
                        // opens as a web page.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.google.android.gms")));
                    }
                    // Makes onResume check availability again when the user comes back from the
                    // store.
                    isPlayStoreLaunched = true;
                }
            });
            alertDialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            // The dialog is not cancelable, so the user must choose OK or Cancel.
            alertDialog.setCancelable(false);
            alertDialog.show();
            return false;
        }

        return true;
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
    }

    /**
     * Builds the high-accuracy request that setLocationRequest later reuses, then asks Play
     * services whether the device settings satisfy it. setAlwaysShow asks for the enable-location
     * dialog to be shown without a "never" choice.
     */
    private void checkPendingResult() {
        mLocationRequest = LocationRequest.create();
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        mLocationRequest.setInterval(LOCATION_INTERVAL);

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().
                addLocationRequest(mLocationRequest)
                .setAlwaysShow(true);
        PendingResult<LocationSettingsResult> result =
                LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient, builder.build());
        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(@NonNull LocationSettingsResult result) {
                if (result != null) {
                    final Status status = result.getStatus();
                    if (status != null) {

                        // Only RESOLUTION_REQUIRED is acted on, by launching the system dialog
                        // from the activity with REQUEST_CHECK_SETTINGS. Success and any other
                        // status code fall through and do nothing.
                        switch (status.getStatusCode()) {
                            case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                                if (status != null) {
                                    try {
                                        status.startResolutionForResult(getActivity(), REQUEST_CHECK_SETTINGS);
                                    } catch (IntentSender.SendIntentException e) {
                                        // A failure to send the resolution intent is only logged;
                                        // the user sees nothing.
                                        Log.e("exception", e.getMessage());
                                    }
                                }
                                break;
                        }
                    }
                }
            }
        });
    }

    /**
     * Registers the caller's listener for fused updates, using mLocationRequest from
     * checkPendingResult. On Marshmallow and above it returns silently when neither fine nor
     * coarse location is granted; one of the two is enough. It also does nothing while the client
     * is missing or not connected.
     */
    public void setLocationRequest(LocationListener listner) {
        if (Utils.isVersionMarshmallowAndAbove()) {
            if (ActivityCompat.checkSelfPermission(getActivity(), "android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED &&
                    ActivityCompat.checkSelfPermission(getActivity(), "android.permission.ACCESS_COARSE_LOCATION") != PackageManager.PERMISSION_GRANTED) {

                return;
            }
        }
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {

            LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, listner);
        }

    }

    /**
     * Unregisters the caller's listener. It is skipped when the client is missing or disconnected.
     */
    public void removeLocationRequest(LocationListener listenr) {
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {

            LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, listenr);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Coming back from the app settings page only clears the flag. Permissions are not checked
        // again here.
        if (isComeFromSettingPage) {
            isComeFromSettingPage = false;
        }
        // Returning from the store checks availability again. A still-missing service shows the
        // same dialog once more.
        if (isPlayStoreLaunched) {
            isPlayServiceAvailable();
        }
    }


    /**
     * Checks storage, fine location, coarse location and camera. initUI runs at once only when all
     * four are granted; otherwise all four are requested together, and the answer arrives in
     * onRequestPermissionsResult.
     */
    private void requestPermissions() {
        int PermissionStorage = ContextCompat.checkSelfPermission(getActivity(), "android.permission.WRITE_EXTERNAL_STORAGE");
        int locationPermission = ActivityCompat.checkSelfPermission(getActivity(), "android.permission.ACCESS_FINE_LOCATION");
        int coarseLocationPermission = ActivityCompat.checkSelfPermission(getActivity(), "android.permission.ACCESS_COARSE_LOCATION");
        int PermissionCamera = ActivityCompat.checkSelfPermission(getActivity(), "android.permission.CAMERA");


        if (PermissionStorage == PackageManager.PERMISSION_GRANTED &&
                locationPermission == PackageManager.PERMISSION_GRANTED &&
                coarseLocationPermission == PackageManager.PERMISSION_GRANTED &&
                PermissionCamera == PackageManager.PERMISSION_GRANTED) {
            initUI();
        } else {
            // Request code 5134 is the value onRequestPermissionsResult matches. Permissions are
            // requested in the order storage, fine, coarse, camera, which the result handling
            // indexes by.
            requestPermissions(new String[]{
                            "android.permission.WRITE_EXTERNAL_STORAGE",
                            "android.permission.ACCESS_FINE_LOCATION",
                            "android.permission.ACCESS_COARSE_LOCATION",
                            "android.permission.CAMERA"
                    },
                    5134);
        }

    }

    /**
     * For code 5134, initUI runs only when all four results are granted. Otherwise each permission
     * is asked whether the system would show a rationale. The activity finishes when storage and
     * fine location would get one but coarse location and camera would not. Every other
     * combination shows an alert that offers to open this app's settings.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
            @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        switch (requestCode) {
            case 5134: {
                if (grantResults.length > 0 &&
                        grantResults[0] == PackageManager.PERMISSION_GRANTED &&
                        grantResults[1] == PackageManager.PERMISSION_GRANTED &&
                        grantResults[2] == PackageManager.PERMISSION_GRANTED &&
                        grantResults[3] == PackageManager.PERMISSION_GRANTED) {
                    initUI();
                } else if (permissions != null && permissions.length != 0) {
                    // A rationale is reported true after a plain denial, and false both before any
                    // request and after the user chose not to be asked again.
                    boolean showRationale = shouldShowRequestPermissionRationale(permissions[0]);
                    boolean showRationale1 = shouldShowRequestPermissionRationale(permissions[1]);
                    boolean showRationale2 = shouldShowRequestPermissionRationale(permissions[2]);
                    boolean showRationale3 = shouldShowRequestPermissionRationale(permissions[3]);

                    if (showRationale && showRationale1 && !showRationale2 && !showRationale3) {
                        getActivity().finish();
                    } else {
                        CustomDialog.showAlert(getActivity(),
                                getString(R.string.alert),
                                getString(R.string.permission_location_storage_msg),
                                getString(R.string.grant),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        dialogInterface.dismiss();
                                        CustomDialog.disableDialog();
                                        // Opens this app's details page in system settings in its
                                        // own task, kept out of history and recents.
                                        // isComeFromSettingPage records the trip for onResume.
                                        Intent intent = new Intent();
                                        intent.setAction(
                                                Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                                        intent.setData(Uri.parse("package:" + getActivity().getPackageName()));
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                                        getActivity().startActivity(intent);
                                        isComeFromSettingPage = true;
                                    }
                                }
                        );
                    }
                }
            }
        }
        // Forwarded so the base class sees every permission result, including codes other than
        // 5134.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Looks up the location system service once and keeps it. Reports whether the GPS provider is
     * switched on; network-based location is not considered.
     */
    public boolean isGPSEnabled() {
        try {
            if (mLocationManager == null) {
                mLocationManager = (LocationManager) getActivity().getSystemService(getContext().LOCATION_SERVICE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

}

/*
 * Runs the main screen: a toolbar, a side drawer whose header shows the agent's stored name,
 * mobile and email, and a content area holding the home list or the profile. Drawer items either
 * open other screens or fetch a URL from the server. The drawer footer starts sign-out, a chain of
 * two requests that OnEvent completes. Leads tapped in the home list come back through
 * openClickedLead and openKycLead, which save the lead's fields on the activity and route to
 * onboarding, sometimes after an OTP or IVR request or a category lookup. Results arrive either as
 * EventBus events in OnEvent, or through onResponse and onErrorResponse for requests built with
 * GGServerRequest listeners pointing here.
 */
package com.paytm.goldengate.main.activities;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.crashlytics.android.Crashlytics;
import com.paytm.goldengate.R;
import com.paytm.goldengate.auth.activities.LoginActivity;
import com.paytm.goldengate.database.GoldenGateDb;
import com.paytm.goldengate.dynamicFormGenerator.widgets.RoboTextView;
import com.paytm.goldengate.main.fragments.ChooseLanguageActivity;
import com.paytm.goldengate.main.fragments.DashboardActivity;
import com.paytm.goldengate.main.fragments.HelpAndFAQActivity;
import com.paytm.goldengate.main.fragments.HomeFragment;
import com.paytm.goldengate.main.fragments.ProfileFragment;
import com.paytm.goldengate.main.interfaces.IHomeLeadOpenListener;
import com.paytm.goldengate.main.interfaces.ISwipeRefreshInterface;
import com.paytm.goldengate.network.GGServerRequest;
import com.paytm.goldengate.network.GoldenGateVolley;
import com.paytm.goldengate.network.IDataModel;
import com.paytm.goldengate.network.RequestCreator;
import com.paytm.goldengate.network.models.FaqModel;
import com.paytm.goldengate.network.models.FetchCategoryModel;
import com.paytm.goldengate.network.models.SendIVRResponseModel;
import com.paytm.goldengate.network.models.SendOTPMerchantModel;
import com.paytm.goldengate.network.models.SignOutMiddlewareModel;
import com.paytm.goldengate.network.models.SignOutModel;
import com.paytm.goldengate.onBoardMerchant.activities.OnBoardMerchantActivity;
import com.paytm.goldengate.sync.SyncService;
import com.paytm.goldengate.utilities.Constants;
import com.paytm.goldengate.utilities.CustomDialog;
import com.paytm.goldengate.utilities.GoldenGateSharedPrefs;
import com.paytm.goldengate.utilities.LocaleHelper;
import com.paytm.goldengate.utilities.RootCheckerUtils;
import com.paytm.goldengate.utilities.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Serves as the Volley listener for the current-account and reseller OTP/IVR requests, and as the
 * callback target for the home content through IHomeLeadOpenListener and ISwipeRefreshInterface.
 * EventBus delivery depends on the register call in onStart, and unregistering happens in
 * onDestroy or eventUnregister.
 */
public class NavigationMainActivity extends AppCompatActivity
        implements com.android.volley.Response.ErrorListener, com.android.volley.Response.Listener, IHomeLeadOpenListener, ISwipeRefreshInterface {
    /**
     * Holds the same value CURRENT_TAG starts with, so after a reset loadHomeFragment looks up the
     * home fragment by this tag.
     */
    private static final String TAG_HOME = "home";
    /**
     * These carry the same values as DialogInterface.BUTTON_NEGATIVE and BUTTON_POSITIVE. The
     * confirm-dialog listeners below switch on them: -2 continues the flow and -1 only dismisses
     * the dialog.
     */
    public static final int BUTTON_NEGATIVE = -2;
    public static final int BUTTON_POSITIVE = -1;
    private static final String TAG_PHOTOS = "photos";
    // index to identify current nav menu item
    public static int navItemIndex = 0;
    TextView signOutView, appVersionView;
    /**
     * Static like navItemIndex, so it outlives any single instance. It is the tag given to the
     * fragment placed in frame_root_container, and loadHomeFragment looks it up so it can skip a
     * replace when that screen is already attached. "home" with index 0 means home, and "profile"
     * with index 1 means the profile.
     */
    public static String CURRENT_TAG = "home";
    /**
     * Services are started and stopped by intent (sync item, sign-out), so this instance is not
     * the running service.
     */
    SyncService syncService = new SyncService();
    private DrawerLayout mDrawerLayout;
    private NavigationView mNavigationView;
    private RoboTextView mAgentMobileNo, mAgentEmail, mAgentName;
    /**
     * Created in initViews on the main thread, so runnables posted to it run on the UI thread
     * after the current work finishes.
     */
    private Handler mHandler;
    /**
     * Stays true throughout, so onBackPressed always tries returning to home before it lets the
     * activity close.
     */
    private boolean shouldLoadHomeFragOnBackPress = true;
    private Toolbar mToolbar;
    private ProgressDialog mProgressDialog;
    private ActionBar mActionBar;
    private EventBus mEventBus;
    /**
     * The training-guide, KYC-form, help/FAQ and troubleshooting items set this before sending
     * their URL request. When the FaqModel answer arrives, a match with the help/FAQ title opens
     * the URL inside HelpAndFAQActivity, and any other value sends it to an external viewer.
     */
    private String mTitle = "";
    /**
     * Takes the stored DIY flag only when it is non-empty. Otherwise it stays null, and the "true"
     * test in initViews is then false.
     */
    private String mAgentType;
    /**
     * The KYC confirm dialog fills mKycType, mKycUserMobile, mKycCustId, mKycUserType and the two
     * kyc flags, and OnEvent reads them back when the IVR answer arrives, because that answer
     * carries none of them.
     */
    private String mKycType;
    private String mKycUserMobile;
    private String mKycCustId;
    private String mKycUserType;
    /**
     * Null until setMobileList is called. The getter returns the same list object that was set.
     */
    ArrayList<String> mobileList = null;
    /**
     * Nothing in the activity puts entries in this map, so each analytics event is sent with its
     * name and this empty map.
     */
    Map<String, Object> analyticsParams = new HashMap<>();
    /**
     * The fields from here through kybLeadId are a snapshot of the last lead passed to
     * openClickedLead. OnEvent(FetchCategoryModel) and onResponse read them to finish the flow
     * later, because those responses do not carry the lead's values.
     */
    int leadIndex = 0;
    String userType = "";
    String merchantId = "";
    String entityType = "";
    String solutionType = "";
    String userMobile = "";
    String category = "";
    String subCategory = "";
    String leadId = "";
    String kybLeadId = "";
    int solutionIndex = 0;
    /**
     * openKycLeadFragment sets these two flags, and the IVR success branch passes them to
     * openBiometricActivity as isNFC and isModelKyc.
     */
    boolean kycFlagFirst;
    boolean kycFlagSecond;
    /**
     * Builds the toolbar, drawer and handler in initViews before the first home load, because
     * loadHomeFragment uses mHandler and mDrawerLayout.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navigation_drawer_layout);

        // On a rooted device this only records a non-fatal report, and the screen still opens
        // normally.
        if (RootCheckerUtils.isRooted())
            Crashlytics.logException(new Exception("Rooted device used"));

        // Status-bar handling runs only above API 19, and the transparent status-bar colour is
        // applied only from API 21, where Window.setStatusBarColor exists.
        if (Build.VERSION.SDK_INT > 19) {
            Window w = getWindow();
            w.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            w.getAttributes().flags &= ~WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;

            if (Build.VERSION.SDK_INT >= 21) {
                w.setStatusBarColor(getResources().getColor(
                        android.R.color.transparent));
            }
        }
        // The bus is fetched here, but registering waits for onStart.
        mEventBus = EventBus.getDefault();
        initViews();
        // On recreation the fragment manager restores the previous content fragment, so home is
        // added only on a fresh start. This also resets the static index and tag that an earlier
        // instance may have left behind.
        if (savedInstanceState == null) {
            navItemIndex = 0;
            CURRENT_TAG = TAG_HOME;
            loadHomeFragment();
        }
    }

    /**
     * Back first closes an open drawer. Otherwise, from any non-home screen it swaps home back in
     * and stays, and only from home does the activity close. Example: the profile is showing
     * (index 1, tag "profile") with the drawer shut, so Back sets index 0 and tag "home", and home
     * is loaded because no fragment is tagged "home" anymore.
     */
    @Override
    public void onBackPressed() {
        if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
            mDrawerLayout.closeDrawers();
            return;
        }

        // This code loads home fragment when back key is pressed
        // when user is in other fragment than home
        if (shouldLoadHomeFragOnBackPress) {
            // checking if user is on other navigation menu
            // rather than home
            if (navItemIndex != 0) {
                // Both statics are reset together, because loadHomeFragment both tags and looks up
                // the fragment by CURRENT_TAG.
                navItemIndex = 0;
                CURRENT_TAG = TAG_HOME;
                loadHomeFragment();
                return;
            }
        }

        super.onBackPressed();
    }

    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    /**
     * Only the sync action is handled here, and every other item id goes to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_sync) {
            if (Utils.isNetworkAvailable(this)) {
                // Asks the local database for the first "image" record belonging to the logged-in
                // user. A null result means nothing is queued for upload.
                if (GoldenGateDb
                        .getInstance(this)
                        .getFirstRecordFromDb("image",
                                GoldenGateSharedPrefs.INSTANCE.getUserId(this)) == null) {
                    // With nothing to sync, the activity restarts itself with
                    // FLAG_ACTIVITY_CLEAR_TOP and tab_position 0, then shows the no-data toast.
                    Intent intent1 = new Intent(NavigationMainActivity.this,
                            NavigationMainActivity.class);
                    intent1.putExtra("tab_position", 0);
                    intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent1);
                    Toast.makeText(this,
                            getResources().getString(R.string.no_data),
                            Toast.LENGTH_SHORT).show();
                } else {
                    // SyncService starts only when it is not already running, so a second tap
                    // during a sync just shows the in-progress toast.
                    if (!Utils.isServiceRunning(SyncService.class, this)) {
                        Toast.makeText(this, getResources().getString(R.string.data_syncing_started), Toast.LENGTH_LONG).show();
                        startService(new Intent(this, SyncService.class));
                    } else
                        Toast.makeText(this, getResources().getString(R.string.data_syncing), Toast.LENGTH_LONG).show();
                }
                // The event counts as handled only when the network was available. Offline, the
                // toast is shown and the item falls through to the superclass.
                return true;

            } else {
                Toast.makeText(this, getResources().getString(R.string.network_error), Toast.LENGTH_LONG).show();
            }

        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Registration here pairs with the unregister in onDestroy, so events posted while the
     * activity is stopped but not yet destroyed still reach OnEvent.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (mEventBus != null && !mEventBus.isRegistered(this))
            mEventBus.register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reapplies the saved language on every resume, so a choice made in ChooseLanguageActivity
        // takes effect when the user returns here.
        LocaleHelper.setLocale(this, GoldenGateSharedPrefs.INSTANCE.getCurrentLanguage(this)); // for apply new locale changes
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Dismisses any showing progress dialog before the window is torn down, then stops EventBus
     * delivery.
     */
    @Override
    public void onDestroy() {
        dismissProgressDialog();
        if (mEventBus != null) {
            mEventBus.unregister(this);
        }
        super.onDestroy();
    }

    /**
     * Must run after setContentView, since every view here is looked up in that layout. It wires
     * the toolbar, drawer header, footer and menu items, then calls setUpNavigationView to attach
     * the item listener and the drawer toggle.
     */
    private void initViews() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setElevation(0);
        mHandler = new Handler();
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mNavigationView = (NavigationView) findViewById(R.id.nav_view);
        // The three agent text views are looked up inside header view 0, not in the activity
        // layout.
        View headerView = mNavigationView.getHeaderView(0);
        mNavigationView.setItemIconTintList(null);
        mNavigationView.setVerticalFadingEdgeEnabled(false);

        mAgentMobileNo = (RoboTextView) headerView.findViewById(R.id.nav_header_mobile_number);
        mAgentName = (RoboTextView) headerView.findViewById(R.id.nav_header_name);
        mAgentEmail = (RoboTextView) headerView.findViewById(R.id.nav_header_email);
        // The header (the agent's name, mobile and email) opens the profile; Back returns home.
        headerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Index 1 marks a non-home screen so Back returns to home. The profile replaces
                // whatever fragment is in the container, under the "profile" tag.
                navItemIndex = 1;
                CURRENT_TAG = "profile";
                // Unlike loadHomeFragment, this commit runs at once with no animation and no check
                // for an existing profile, so each header tap builds a new ProfileFragment.
                getSupportFragmentManager().beginTransaction().replace(R.id.frame_root_container, new ProfileFragment(), CURRENT_TAG).commitAllowingStateLoss();
                mDrawerLayout.closeDrawers();
            }
        });
        // The sign-out and version views are found in the activity layout, not in the drawer menu.
        signOutView = (TextView) findViewById(R.id.footer_nav_signout);
        appVersionView = (TextView) findViewById(R.id.footer_nav_app_version);
        appVersionView.setText("App Version " + Utils.getVersion(this));
        setNavigationHeader();
        // These menu changes run once per creation, so items hidden here stay hidden until the
        // activity is rebuilt.
        Menu navView = mNavigationView.getMenu();
        // The developer option is hidden on every launch, and the null check covers a menu without
        // that item.
        MenuItem menuItem = navView.findItem(R.id.developer_option);
        if (menuItem != null)
            menuItem.setVisible(false);
        MenuItem searchMerchant = navView.findItem(R.id.nav_search_merchant);
        // Search merchant and merchant feedback get DisableMenuTextAppearance over their whole
        // title, from 0 to its length. Their clicks still reach the listener and land in its
        // default branch.
        SpannableString spannableString = new SpannableString(searchMerchant.getTitle());
        spannableString.setSpan(new TextAppearanceSpan(this, R.style.DisableMenuTextAppearance), 0, spannableString.length(), 0);
        searchMerchant.setTitle(spannableString);

        MenuItem merchantFeedback = navView.findItem(R.id.nav_merchant_feedback);
        SpannableString spannableStringFeedback = new SpannableString(merchantFeedback.getTitle());
        spannableStringFeedback.setSpan(new TextAppearanceSpan(this, R.style.DisableMenuTextAppearance), 0, spannableStringFeedback.length(), 0);
        merchantFeedback.setTitle(spannableStringFeedback);

        if (!TextUtils.isEmpty(GoldenGateSharedPrefs.INSTANCE.getggDiyUser(this)))
            mAgentType = GoldenGateSharedPrefs.INSTANCE.getggDiyUser(this);
        // A DIY agent (stored flag "true", any case) does not see the download-KYC-form item.
        if ("true".equalsIgnoreCase(mAgentType)) {
            navView.findItem(R.id.nav_download_kyc_form).setVisible(false);
        }
        signOutView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                performSignOut();
            }
        });
        // Needs mDrawerLayout and mToolbar from above, because the drawer toggle is built from
        // both.
        setUpNavigationView();
    }

    /**
     * Chooses what the header shows from the stored profile. The mobile and email lines each
     * appear when their value is present. The name line falls back from first name, to the mobile
     * text (hiding the separate mobile line), to the email (hiding both the mobile and email
     * lines). If all three values are empty, nothing is made visible here.
     */
    private void setNavigationHeader() {

        String mobileNo = GoldenGateSharedPrefs.INSTANCE.getMobile(this);
        if (!TextUtils.isEmpty(mobileNo)) {
            mAgentMobileNo.setVisibility(View.VISIBLE);
            mAgentMobileNo.setText(getResources().getString(R.string.mobile_number_pre_text) + " " + mobileNo);
        }
        if (!TextUtils.isEmpty(GoldenGateSharedPrefs.INSTANCE.getEmail(this))) {
            mAgentEmail.setVisibility(View.VISIBLE);
            mAgentEmail.setText(GoldenGateSharedPrefs.INSTANCE.getEmail(this));
        }
        if (!TextUtils.isEmpty(GoldenGateSharedPrefs.INSTANCE.getFirstName(this))) {
            mAgentName.setVisibility(View.VISIBLE);
            mAgentName.setText(GoldenGateSharedPrefs.INSTANCE.getFirstName(this));
        } else if (!TextUtils.isEmpty(mobileNo)) {
            mAgentName.setVisibility(View.VISIBLE);
            mAgentName.setText(getResources().getString(R.string.mobile_number_pre_text) + " " + mobileNo);
            mAgentMobileNo.setVisibility(View.GONE);
        } else if (!TextUtils.isEmpty(GoldenGateSharedPrefs.INSTANCE.getEmail(this))) {
            mAgentName.setVisibility(View.VISIBLE);
            mAgentName.setText(GoldenGateSharedPrefs.INSTANCE.getEmail(this));
            mAgentMobileNo.setVisibility(View.GONE);
            mAgentEmail.setVisibility(View.GONE);
        }
    }

    /***
     * Loading home fragment
     * which sets the navigation view on background
     */
    private void loadHomeFragment() {
        // if user select the current navigation menu again, don't do anything
        // just close the navigation drawer
        if (getSupportFragmentManager().findFragmentByTag(CURRENT_TAG) != null) {
            // Callers set CURRENT_TAG to "home" first. If a fragment with that tag is still
            // attached, home is already showing, so only the drawer closes.
            mDrawerLayout.closeDrawers();
            return;
        }

        // The fragment is loaded through a runnable with a cross fade effect
        Runnable mPendingRunnable = new Runnable() {
            @Override
            public void run() {
                // update the main content by replacing fragments
                if (!isFinishing()) {
                    // Runs later on mHandler. The isFinishing check skips the transaction if the
                    // activity is closing by then, and commitAllowingStateLoss still commits if
                    // state was saved in the meantime.
                    HomeFragment fragment = new HomeFragment();
                    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.setCustomAnimations(android.R.anim.fade_in,
                            android.R.anim.fade_out);
                    // CURRENT_TAG is read when the runnable runs, not when it was posted, so a
                    // change in between decides the tag.
                    fragmentTransaction.replace(R.id.frame_root_container, fragment, CURRENT_TAG);
                    fragmentTransaction.commitAllowingStateLoss();
                }
            }
        };

        // The swap is only queued, so closeDrawers and invalidateOptionsMenu below run before it.
        mHandler.post(mPendingRunnable);

        mDrawerLayout.closeDrawers();

        // Asks the framework to rebuild the toolbar menu, which re-runs onCreateOptionsMenu and
        // restores the sync action.
        invalidateOptionsMenu();
    }

    /**
     * Receives results posted as IDataModel events and branches on the concrete model type. Most
     * branches check volleyError, then the status, and dismiss the progress dialog before showing
     * any alert. Null events and other model types are ignored.
     */
    @Subscribe
    public void OnEvent(IDataModel iDataModel) {
        if (iDataModel != null) {
            if (iDataModel instanceof SignOutMiddlewareModel) {
                final SignOutMiddlewareModel signOutMiddlewareModel = (SignOutMiddlewareModel) iDataModel;
                if (signOutMiddlewareModel.volleyError == null) {
                    // Step one of sign-out: a 204 from the middleware logout queues the second
                    // logout request with the stored login token. The signing-out dialog stays up
                    // until that request's answer is handled in the SignOutModel branch.
                    if (signOutMiddlewareModel.httpStatusCode == 204) {
                        GoldenGateVolley.getRequestQueue(this).add(
                                RequestCreator.getInstance()
                                        .createLogoutRequest(this, GoldenGateSharedPrefs.INSTANCE.getLoginToken(this)));

                    } else {
                        // Any status other than 204 shows the server's error description when one
                        // is present, and the generic error otherwise.
                        if (!TextUtils.isEmpty(signOutMiddlewareModel.getError_description())) {
                            dismissProgressDialog();
                            CustomDialog.showAlert(this, getString(R.string.error), signOutMiddlewareModel.getError_description());
                        } else {
                            dismissProgressDialog();
                            CustomDialog.showAlert(this, getString(R.string.error),
                                    getString(R.string.default_error));
                        }
                    }
                } else {
                    dismissProgressDialog();
                    CustomDialog.showAlert(this, getString(R.string.error),
                            getString(R.string.default_error));
                }
            } else if (iDataModel instanceof SignOutModel) {
                final SignOutModel signOutModel = (SignOutModel) iDataModel;
                if (signOutModel.volleyError == null) {
                    // Step two of sign-out succeeded. The sync service is stopped and shared
                    // preferences are cleared before the login screen opens.
                    if (signOutModel.httpStatusCode == 200) {
                        dismissProgressDialog();
                        stopService(new Intent(this, SyncService.class));
                        GoldenGateSharedPrefs.INSTANCE.clearAll(this);
                        dismissProgressDialog();
                        // finish() removes this screen, so Back from the login screen does not
                        // return to it.
                        Intent intent = new Intent(this, LoginActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    } else {
                        if (!TextUtils.isEmpty(signOutModel.getError_description())) {
                            dismissProgressDialog();
                            CustomDialog.showAlert(this, getString(R.string.error), signOutModel.getError_description());
                        } else {
                            dismissProgressDialog();
                            CustomDialog.showAlert(this, getString(R.string.error), getString(R.string.default_error));
                        }
                    }
                } else {
                    dismissProgressDialog();
                    CustomDialog.showAlert(this, getString(R.string.error),
                            getString(R.string.default_error));
                }
            } else if (iDataModel instanceof SendIVRResponseModel) {
                // This is the answer to sendOtp from the KYC flow. On 200 with status "success"
                // (any case), the lead continues in openBiometricActivity using the fields saved
                // by openKycLeadFragment plus the response's IVR flag and state.
                dismissProgressDialog();
                final SendIVRResponseModel sendIVRResponseModel = (SendIVRResponseModel) iDataModel;
                if (iDataModel.volleyError == null) {
                    if (iDataModel.httpStatusCode == 200) {
                        if (sendIVRResponseModel.getStatus() != null
                                && "success".equalsIgnoreCase(sendIVRResponseModel.getStatus()))
                            openBiometricActivity(mKycUserMobile, mKycType, mKycCustId, kycFlagFirst, mKycUserType, kycFlagSecond, sendIVRResponseModel.isIvrFlow(), sendIVRResponseModel, sendIVRResponseModel.getState());
                        else {
                            // A failed status shows the server message only when the agent-KYC
                            // flag is also set, and otherwise no alert appears. disableDialog
                            // follows every alert shown in this branch.
                            if (!TextUtils.isEmpty(sendIVRResponseModel.getMessage()) && sendIVRResponseModel.isAgentKycStatus()) {
                                CustomDialog.showAlert(NavigationMainActivity.this, getString(R.string.error),
                                        sendIVRResponseModel.getMessage());
                                CustomDialog.disableDialog();

                            }
                        }
                    } else {
                        // A non-200 status applies the same message rule, but falls back to the
                        // generic error.
                        if (!TextUtils.isEmpty(sendIVRResponseModel.getMessage()) && sendIVRResponseModel.isAgentKycStatus()) {
                            CustomDialog.showAlert(NavigationMainActivity.this, getString(R.string.error),
                                    sendIVRResponseModel.getMessage());
                            CustomDialog.disableDialog();

                        } else {
                            CustomDialog.showAlert(NavigationMainActivity.this, getString(R.string.error),
                                    getString(R.string.default_error));
                            CustomDialog.disableDialog();
                        }
                    }
                } else {
                    CustomDialog.showAlert(NavigationMainActivity.this, getString(R.string.error),
                            getString(R.string.default_error));
                    CustomDialog.disableDialog();
                }

            } else if (iDataModel instanceof FaqModel) {
                // This is the answer to the URL requests started from the drawer items.
                final FaqModel faqModel = (FaqModel) iDataModel;
                if (faqModel.volleyError == null) {
                    if (faqModel.httpStatusCode == 200) {
                        dismissProgressDialog();
                        if (!TextUtils.isEmpty(faqModel.getUrl())) {
                            // mTitle identifies which item asked. The help/FAQ title opens
                            // HelpAndFAQActivity with the title and URL as extras, while the other
                            // titles hand the URL to ACTION_VIEW.
                            if (mTitle.equalsIgnoreCase(getResources().getString(R.string.nav_help_faq))) {
                                Intent intent = new Intent(NavigationMainActivity.this, HelpAndFAQActivity.class);
                                intent.putExtra("title", mTitle);
                                intent.putExtra("faqUrl", faqModel.getUrl());
                                startActivity(intent);
                            } else {
                                // ACTION_VIEW with the parsed URI lets the system pick the app
                                // that shows it.
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(faqModel.getUrl()));
                                startActivity(intent);
                            }
                        } else {
                            // A 200 answer without a URL still ends in the generic error.
                            CustomDialog.showAlert(this, getString(R.string.error),
                                    getString(R.string.default_error));
                        }
                    } else {
                        // For a non-200 status, the alert uses the model's URL text when present,
                        // and the generic error otherwise.
                        if (!TextUtils.isEmpty(faqModel.getUrl())) {
                            dismissProgressDialog();
                            CustomDialog.showAlert(this, getString(R.string.error), faqModel.getUrl());
                        } else {
                            dismissProgressDialog();
                            CustomDialog.showAlert(this, getString(R.string.error), getString(R.string.default_error));
                        }
                    }
                } else {
                    dismissProgressDialog();
                    CustomDialog.showAlert(this, getString(R.string.error),
                            getString(R.string.default_error));
                }

            } else if (iDataModel instanceof FetchCategoryModel) {
                // This is the answer to getCategoryForMerchant. Success is judged by the model's
                // error-code text "200", not by httpStatusCode.
                final FetchCategoryModel fetchCategoryModel = (FetchCategoryModel) iDataModel;
                if (fetchCategoryModel.getErrorCode().equalsIgnoreCase("200")) {
                    dismissProgressDialog();
                    // A missing category or subcategory becomes an empty string. Example: the
                    // server returns a category "x" and a null subcategory, so category is "x" and
                    // subCategory is "".
                    if (fetchCategoryModel.getCategory() != null && !TextUtils.isEmpty(fetchCategoryModel.getCategory()))
                        category = fetchCategoryModel.getCategory();
                    else
                        category = "";
                    if (fetchCategoryModel.getSubCategory() != null && !TextUtils.isEmpty(fetchCategoryModel.getSubCategory()))
                        subCategory = fetchCategoryModel.getSubCategory();
                    else
                        subCategory = "";

                    // Resumes the tapped lead with the snapshot fields saved by openClickedLead
                    // and the fetched category pair.
                    openMerchantLeadFragment(leadIndex, userType, merchantId, entityType, solutionType, userMobile, category, subCategory, solutionIndex, leadId, kybLeadId);
                } else {
                    // On failure, the alert shows the model's message if any, else the generic
                    // error, and disableDialog follows.
                    if (!TextUtils.isEmpty(fetchCategoryModel.getMessage())) {
                        dismissProgressDialog();
                        CustomDialog.showAlert(this, getString(R.string.error), fetchCategoryModel.getMessage());
                        CustomDialog.disableDialog();
                    } else {
                        dismissProgressDialog();
                        CustomDialog.showAlert(this, getString(R.string.error), getString(R.string.default_error));
                        CustomDialog.disableDialog();
                    }
                }
            }
        }
    }

    /**
     * true shows the signing-out text and false shows the please-wait text. Both dialogs are
     * indeterminate and cannot be cancelled by the user.
     */
    private void showProgressDialog(boolean b) {
        if (b) {
            mProgressDialog = ProgressDialog.show(this, null, getString(R.string.signing_out),
                    true, false);
        } else {
            mProgressDialog = ProgressDialog.show(this, null, getString(R.string.please_wait),
                    true, false);
        }
    }

    /**
     * Nulling the field after dismissing lets showMessageProgressDialog create a fresh dialog. A
     * dialog that is no longer showing stays in the field untouched.
     */
    private void dismissProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    /**
     * Creates a dialog only when none is showing, so repeated calls do not stack dialogs. The b
     * argument sets whether the user can cancel it.
     */
    protected void showMessageProgressDialog(String message, boolean b) {
        if (mProgressDialog == null || !mProgressDialog.isShowing()) {
            mProgressDialog = ProgressDialog.show(this, null, message, true, b);
        }
    }

    /**
     * Attaches the drawer item listener and the toolbar toggle. The network-backed items check
     * connectivity, set mTitle, show the wait dialog and queue a URL request named by a key
     * string. The FaqModel branch of OnEvent finishes those requests.
     */
    private void setUpNavigationView() {
        //Setting Navigation View Item Selected Listener to handle the item click of the navigation menu
        mNavigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            // This method will trigger on item Click of navigation menu
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {
                switch (menuItem.getItemId()) {
                    case R.id.developer_option:
                        Intent intent = new Intent(NavigationMainActivity.this, ChangeBaseUrlActivity.class);
                        startActivity(intent);
                        break;
                    case R.id.nav_contact_us:
                        Utils.sendCustomEventWithMap("general_contact_us_clicked", analyticsParams, NavigationMainActivity.this);
                        // From Android M onward, the CALL_PHONE permission is checked or requested
                        // before the dialer opens. Below M, the dialer opens directly.
                        if (Utils.isVersionMarshmallowAndAbove()) {
                            requestPermissions();
                        } else
                            openDialer();
                        break;
                    case R.id.nav_earnings:
                        Utils.sendCustomEventWithMap("general_dashboard_clicked", analyticsParams, NavigationMainActivity.this);
                        Intent intent1 = new Intent(NavigationMainActivity.this, DashboardActivity.class);
                        startActivity(intent1);
                        break;
                    case R.id.nav_training_guide:
                        Utils.sendCustomEventWithMap("general_training_guide_clicked", analyticsParams, NavigationMainActivity.this);
                        // Offline, only the network alert is shown and no request is sent, leaving
                        // mTitle unchanged.
                        if (Utils.isNetworkAvailable(NavigationMainActivity.this)) {
                            mTitle = getResources().getString(R.string.nav_training_guide);
                            showProgressDialog(false);
                            // The key sent depends on the DIY flag, which is compared
                            // case-insensitively against "True".
                            if ("True".equalsIgnoreCase(GoldenGateSharedPrefs.INSTANCE.getggDiyUser(NavigationMainActivity.this))) {
                                GoldenGateVolley.getRequestQueue(NavigationMainActivity.this).add(
                                        RequestCreator.getInstance().sendFaqUrlRequest(NavigationMainActivity.this, "trainingGuideDiy"));
                            } else {
                                GoldenGateVolley.getRequestQueue(NavigationMainActivity.this).add(
                                        RequestCreator.getInstance().sendFaqUrlRequest(NavigationMainActivity.this, "tariningGuide"));
                            }
                        } else {
                            CustomDialog.showAlert(NavigationMainActivity.this, getString(R.string.error), getString(R.string.network_error));
                        }

                        break;
                    case R.id.nav_download_kyc_form:
                        if (Utils.isNetworkAvailable(NavigationMainActivity.this)) {
                            Utils.sendCustomEventWithMap("upload_download_tnc_form_clicked", analyticsParams, NavigationMainActivity.this);
                            mTitle = getResources().getString(R.string.nav_download_kyc_form);
                            showProgressDialog(false);
                            GoldenGateVolley.getRequestQueue(NavigationMainActivity.this).add(
                                    RequestCreator.getInstance().sendFaqUrlRequest(NavigationMainActivity.this, "kycFormUrl"));
                        } else {
                            CustomDialog.showAlert(NavigationMainActivity.this, getString(R.string.error), getString(R.string.network_error));
                        }
                        break;
                    case R.id.nav_help_faq:
                        Utils.sendCustomEventWithMap("general_help_faq_clicked", analyticsParams, NavigationMainActivity.this);
                        if (Utils.isNetworkAvailable(NavigationMainActivity.this)) {
                            mTitle = getResources().getString(R.string.nav_help_faq);
                            showProgressDialog(false);
                            GoldenGateVolley.getRequestQueue(NavigationMainActivity.this).add(
                                    RequestCreator.getInstance().sendFaqUrlRequest(NavigationMainActivity.this, "faq"));
                        } else {
                            CustomDialog.showAlert(NavigationMainActivity.this, getString(R.string.error), getString(R.string.network_error));
                        }
                        break;
                    case R.id.nav_troubleshooting_guide:
                        Utils.sendCustomEventWithMap("general_trouble_shooting_guide_clicked", analyticsParams, NavigationMainActivity.this);
                        if (Utils.isNetworkAvailable(NavigationMainActivity.this)) {
                            mTitle = getResources().getString(R.string.nav_troubleshooting_guide);
                            showProgressDialog(false);
                            GoldenGateVolley.getRequestQueue(NavigationMainActivity.this).add(
                                    RequestCreator.getInstance().sendFaqUrlRequest(NavigationMainActivity.this, "troubleshootGuide"));
                        } else {
                            CustomDialog.showAlert(NavigationMainActivity.this, getString(R.string.error), getString(R.string.network_error));
                        }
                        break;
                    case R.id.nav_language:
                        Utils.sendCustomEventWithMap("general_choose_language_clicked", analyticsParams, NavigationMainActivity.this);
                        Intent intent2 = new Intent(NavigationMainActivity.this, ChooseLanguageActivity.class);
                        startActivity(intent2);
                        break;
                    // Any other item, including the styled search-merchant and feedback entries,
                    // replaces the content with a new HomeFragment under the current CURRENT_TAG.
                    // navItemIndex is left unchanged.
                    default:
                        HomeFragment fragment = new HomeFragment();
                        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                        fragmentTransaction.setCustomAnimations(android.R.anim.fade_in,
                                android.R.anim.fade_out);
                        fragmentTransaction.replace(R.id.frame_root_container, fragment, CURRENT_TAG);
                        fragmentTransaction.commitAllowingStateLoss();
                        break;
                }

                // Whatever this toggle does, the next line leaves the item checked. Returning true
                // keeps the selection shown in the drawer.
                if (menuItem.isChecked()) {
                    menuItem.setChecked(false);
                } else {
                    menuItem.setChecked(true);
                }
                menuItem.setChecked(true);

                return true;
            }
        });

        //Setting the actionbarToggle to drawer layout
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, mToolbar, R.string.openDrawer, R.string.closeDrawer) {

            // Closing the drawer needs no extra work. Opening it logs the hamburger analytics
            // event.
            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                Utils.sendCustomEventWithMap("general_hamburger_clicked", analyticsParams, NavigationMainActivity.this);
                super.onDrawerOpened(drawerView);
            }
        };
        // With the drawer indicator turned off, the toggle shows ic_left_menu, and this listener
        // opens the drawer from the start edge on a tap.
        actionBarDrawerToggle.setToolbarNavigationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDrawerLayout.openDrawer(Gravity.START);
            }
        });
        actionBarDrawerToggle.setDrawerIndicatorEnabled(false);
        actionBarDrawerToggle.setHomeAsUpIndicator(ResourcesCompat.getDrawable(getResources(),
                R.drawable.ic_left_menu, getTheme()));

        // The action bar shows the same menu icon as its up button and has an empty title.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_left_menu);
        getSupportActionBar().setTitle("");
        // setDrawerListener replaces any earlier listener, and syncState aligns the toggle with
        // the drawer's current open or closed state.
        mDrawerLayout.setDrawerListener(actionBarDrawerToggle);
        actionBarDrawerToggle.syncState();
    }

    /**
     * Sends the first of the two sign-out requests, and OnEvent handles the rest. Offline, only an
     * alert is shown and nothing is sent. The analytics event fires only when the request has been
     * queued.
     */
    private void performSignOut() {
        if (Utils.isNetworkAvailable(this)) {
            showProgressDialog(true);
            GoldenGateVolley.getRequestQueue(this).add(
                    RequestCreator.getInstance()
                            .createLogoutRequestForMiddleware(this, "signOut"));
            Utils.sendCustomEventWithMap("general_log_out_clicked", analyticsParams, this);
        } else
            CustomDialog.showAlert(this, getString(R.string.error), getString(R.string.network_error));
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in but places no call. The stored
     * helpline number is prefixed with "tel:".
     */
    private void openDialer() {
        if (!TextUtils.isEmpty(GoldenGateSharedPrefs.INSTANCE.getPaymentHelpLineNumber(this))) {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:" + GoldenGateSharedPrefs.INSTANCE.getPaymentHelpLineNumber(this)));
            startActivity(intent);
        } else {
            // When no helpline number is stored, the string resource is parsed as the complete
            // URI.
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse(getString(R.string.contact_us_number)));
            startActivity(intent);
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void requestPermissions() {
        // Request code 123 pairs with the check in onRequestPermissionsResult. If the permission
        // is already granted, the dialer opens at once.
        if (ContextCompat.checkSelfPermission(NavigationMainActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 123);
        } else {
            openDialer();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The dialer opens only for code 123 with the first result granted. A denial, or an empty
        // result from an interrupted request, opens nothing.
        if (requestCode == 123 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            openDialer();
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Forwards to the superclass, which passes results on to fragments that started activities.
     */
    @Override
    public void onActivityResult(int requestCode, int responseCode, Intent intent) {
        super.onActivityResult(requestCode, responseCode, intent);
    }

    /**
     * Dismisses any wait dialog, then posts the generic error alert to the main looper, so the
     * alert shows on the UI thread whichever thread calls this.
     */
    @Override
    public void swipeRefresh() {
        dismissProgressDialog();
        new Handler(getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                CustomDialog.showAlert(NavigationMainActivity.this, getString(R.string.error), getString(R.string.default_error));
                CustomDialog.disableDialog();
            }
        });
    }

    public ArrayList<String> getMobileList() {
        return mobileList;
    }

    public void setMobileList(ArrayList<String> mobileList) {
        this.mobileList = mobileList;
    }

    /**
     * Opens OnBoardMerchantActivity with category, subcategory, mobile, merchant id and lead ids,
     * plus the user type that Utils.getSolutionFromList returns for solutionIndex. New-retail
     * solutions and the listed solution types go straight there. Other solutions pass through the
     * OTP confirm dialog when the stored validate-OTP flag is on.
     */
    private void openMerchantLeadFragment(int leadIndex, String userType, String merchantId, String userId, String solutionType, String userMobile, String category, String subCategory, int solutionIndex, String leadId, String kybLeadId) {
        if (Utils.isNewRetailSolutions(solutionType) || solutionType.equalsIgnoreCase("current_account")
                || solutionType.equalsIgnoreCase("company_onboard") || solutionType.equalsIgnoreCase("reseller")
                || solutionType.equalsIgnoreCase("salary_account")
                || solutionType.equalsIgnoreCase("qr_merchant")) {
            Intent intent = new Intent(NavigationMainActivity.this, OnBoardMerchantActivity.class);
            intent.putExtra("category", category);
            intent.putExtra("subCategory", subCategory);
            intent.putExtra("user_mobile", userMobile);
            intent.putExtra("merchant_id", merchantId);
            // The userId parameter, which openClickedLead stores as entityType, is sent under the
            // "entityType" key.
            intent.putExtra("entityType", userId);
            intent.putExtra("lead_id", leadId);
            intent.putExtra("kyb_lead_id", kybLeadId);
            intent.putExtra("user_type", Utils.getSolutionFromList(NavigationMainActivity.this, solutionIndex));
            startActivity(intent);
        } else {
            // The stored validate-OTP flag decides whether a confirmation dialog comes before
            // onboarding.
            if (GoldenGateSharedPrefs.INSTANCE.getValidateOtp(this)) {
                CustomDialog.showAlert(this, "",
                        getResources().getString(R.string.paytm_customer_otp),
                        getResources().getString(R.string.all_lead_alert_cancel),
                        getResources().getString(R.string.all_lead_alert_continue),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int i) {

                                // -2 continues to onboarding and -1 only closes the dialog.
                                switch (i) {
                                    case BUTTON_NEGATIVE:
                                        Intent intent = new Intent(NavigationMainActivity.this, OnBoardMerchantActivity.class);
                                        intent.putExtra("category", category);
                                        intent.putExtra("subCategory", subCategory);
                                        intent.putExtra("user_mobile", userMobile);
                                        intent.putExtra("merchant_id", merchantId);
                                        intent.putExtra("lead_id", leadId);
                                        intent.putExtra("user_type", Utils.getSolutionFromList(NavigationMainActivity.this, solutionIndex));
                                        startActivity(intent);
                                        break;
                                    case BUTTON_POSITIVE:
                                        dialog.dismiss();
                                        break;
                                }
                            }
                        },
                        getResources().getColor(R.color.paytm_blue),
                        getResources().getColor(R.color.dark_gray));
            } else {
                Intent intent = new Intent(NavigationMainActivity.this, OnBoardMerchantActivity.class);
                intent.putExtra("category", category);
                intent.putExtra("subCategory", subCategory);
                intent.putExtra("user_mobile", userMobile);
                intent.putExtra("merchant_id", merchantId);
                intent.putExtra("lead_id", leadId);
                intent.putExtra("kyb_lead_id", kybLeadId);
                intent.putExtra("user_type", Utils.getSolutionFromList(NavigationMainActivity.this, solutionIndex));
                startActivity(intent);
            }
        }
    }

    /**
     * Handles a current-account lead for an individual. After confirmation it shows the verifying
     * dialog and sends a request for the saved userMobile field. The attached listeners route the
     * answer to onResponse or onErrorResponse.
     */
    private void openCurrentAccountIndividualLead(int leadIndex, String userType, String merchantId, String userId, String solutionType, String userMobile, String category, String subCategory, int solutionIndex, String leadId, String kybLeadId) {
        CustomDialog.showAlert(this, "",
                getResources().getString(R.string.paytm_customer_otp),
                getResources().getString(R.string.all_lead_alert_cancel),
                getResources().getString(R.string.all_lead_alert_continue),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int i) {

                        switch (i) {
                            case BUTTON_NEGATIVE:
                                showMessageProgressDialog(getString(R.string.verifying_mobile), false);
                                // limited_ca sends an IVR request, and any other non-empty user
                                // type sends an OTP request as individual_ca. An empty user type
                                // sends nothing.
                                if (!TextUtils.isEmpty(userType)) {
                                    if (userType.equalsIgnoreCase("limited_ca")) {
                                        GoldenGateVolley.getRequestQueue(NavigationMainActivity.this)
                                                .add(GGServerRequest.from(NavigationMainActivity.this,
                                                        RequestCreator.getInstance()
                                                                .sendIVRRequest(NavigationMainActivity.this,
                                                                        NavigationMainActivity.this.userMobile,
                                                                        userType,
                                                                        Utils.getCurrentAccountPurpose(userType),
                                                                        "INDIVIDUAL",
                                                                        userType
                                                                ))
                                                .listeners(NavigationMainActivity.this, NavigationMainActivity.this));
                                    } else {
                                        GoldenGateVolley.getRequestQueue(NavigationMainActivity.this)
                                                .add(GGServerRequest.from(NavigationMainActivity.this,
                                                        RequestCreator.getInstance()
                                                                .sendOTPMerchantRequest(NavigationMainActivity.this,
                                                                        NavigationMainActivity.this.userMobile,
                                                                        "individual_ca",
                                                                        false,
                                                                        "INDIVIDUAL",
                                                                        Utils.getCurrentAccountSolutionType(userType)
                                                                ))
                                                .listeners(NavigationMainActivity.this, NavigationMainActivity.this));
                                    }
                                }
                                break;
                            case BUTTON_POSITIVE:
                                dialog.dismiss();
                                break;
                        }
                    }
                },
                getResources().getColor(R.color.paytm_blue),
                getResources().getColor(R.color.dark_gray));
    }

    /**
     * After confirmation, sends an OTP request for the saved mobile as an individual reseller.
     */
    private void openIndividualResellerFlow() {

        CustomDialog.showAlert(this, "",
                getResources().getString(R.string.paytm_customer_otp),
                getResources().getString(R.string.all_lead_alert_cancel),
                getResources().getString(R.string.all_lead_alert_continue),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int i) {
                        switch (i) {
                            case BUTTON_NEGATIVE:
                                showMessageProgressDialog(getString(R.string.verifying_mobile), false);
                                // The "individual_reseller" tag comes back on the response, and
                                // onResponse uses it to choose the user type passed to
                                // StartNewActivity.
                                GoldenGateVolley.getRequestQueue(NavigationMainActivity.this)
                                        .add(GGServerRequest.from(NavigationMainActivity.this,
                                                RequestCreator.getInstance()
                                                        .sendOTPMerchantRequest(NavigationMainActivity.this,
                                                                userMobile,
                                                                "individual_reseller",
                                                                false,
                                                                "INDIVIDUAL",
                                                                "reseller"
                                                        )).listeners(NavigationMainActivity.this, NavigationMainActivity.this).tag("individual_reseller"));
                                break;
                            case BUTTON_POSITIVE:
                                dialog.dismiss();
                                break;
                        }
                    }
                },
                getResources().getColor(R.color.paytm_blue),
                getResources().getColor(R.color.dark_gray));
    }

    /**
     * For a KYC lead, confirmation copies the lead's values into the mKyc fields and flags, which
     * the IVR answer in OnEvent needs. sendOtp then starts the request.
     */
    private void openKycLeadFragment(int leadIndex, String userType, String custId, String userMobile, String kycType, boolean flagFirst, String kycUserType, boolean flagSecond) {
        CustomDialog.showAlert(this, "",
                getResources().getString(R.string.paytm_customer_otp),
                getResources().getString(R.string.all_lead_alert_cancel),
                getResources().getString(R.string.all_lead_alert_continue),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int i) {
                        switch (i) {
                            case BUTTON_NEGATIVE:
                                mKycUserType = userType;
                                mKycUserMobile = userMobile;
                                mKycType = kycType;
                                mKycCustId = custId;
                                mKycUserType = kycUserType;
                                kycFlagFirst = flagFirst;
                                kycFlagSecond = flagSecond;
                                // false marks a first send rather than a resend.
                                sendOtp(false);

                                break;
                            case BUTTON_POSITIVE:
                                dialog.dismiss();
                                break;
                        }
                    }
                },
                getResources().getColor(R.color.paytm_blue),
                getResources().getColor(R.color.dark_gray));

    }

    /**
     * Entry point from the home list. Every field is saved first because later callbacks read
     * them. Routing then tries, in order: a new-retail solution type, the merchant user type, an
     * individual reseller, an individual limited_ca or individual_ca, and the listed company-style
     * user types. A lead that matches none of these does nothing.
     */
    @Override
    public void openClickedLead(int leadIndex, String userType, String merchantId, String userId, String solutionType, String userMobile, String category, String subCategory, int solutionIndex, String leadId, String kybLeadId) {
        this.leadIndex = leadIndex;
        this.userType = userType;
        this.merchantId = merchantId;
        // The userId parameter is kept as entityType.
        this.entityType = userId;
        this.solutionType = solutionType;
        this.userMobile = userMobile;
        this.category = category;
        this.subCategory = subCategory;
        this.solutionIndex = solutionIndex;
        this.leadId = leadId;
        this.kybLeadId = kybLeadId;

        if (solutionType != null && Utils.isNewRetailSolutions(solutionType)) {
            openMerchantLeadFragment(this.leadIndex, this.userType, this.merchantId, this.entityType, this.solutionType, this.userMobile, this.category, this.subCategory, this.solutionIndex, this.leadId, this.kybLeadId);
        } else if (Constants.USER_TYPE_MERCHANT.equalsIgnoreCase(userType)) {
            // Onboarding opens at once only when both category and subcategory are non-empty.
            // Otherwise they are fetched for merchantId first. Example: category "x" with an empty
            // subcategory triggers the fetch, then OnEvent opens onboarding.
            if (category != null && !TextUtils.isEmpty(category)
                    && subCategory != null && !TextUtils.isEmpty(subCategory))
                openMerchantLeadFragment(this.leadIndex, this.userType, this.merchantId, this.entityType, this.solutionType, this.userMobile, this.category, this.subCategory, this.solutionIndex, this.leadId, this.kybLeadId);
            else
                getCategoryForMerchant(this.merchantId);
        } else if ("individual_reseller".equalsIgnoreCase(userType) && userId.equalsIgnoreCase("INDIVIDUAL")) {
            // The reseller check ignores case on "INDIVIDUAL", while the current-account check
            // below needs the exact uppercase value.
            openIndividualResellerFlow();
        } else if (("limited_ca".equalsIgnoreCase(userType) || "individual_ca".equalsIgnoreCase(userType))
                && userId.equals("INDIVIDUAL")) {
            openCurrentAccountIndividualLead(this.leadIndex, this.userType, this.merchantId, this.entityType, this.solutionType, this.userMobile, this.category, this.subCategory, this.solutionIndex, this.leadId, this.kybLeadId);
        } else if ("current_account".equalsIgnoreCase(userType)
                || "company_onboard".equalsIgnoreCase(userType)
                || "reseller".equalsIgnoreCase(userType)
                || "salary_account".equalsIgnoreCase(userType)
                || "qr_merchant".equalsIgnoreCase(userType)) {
            // These user types reach openMerchantLeadFragment, which then branches on the solution
            // type, not the user type.
            openMerchantLeadFragment(this.leadIndex, this.userType, this.merchantId, this.entityType, this.solutionType, this.userMobile, this.category, this.subCategory, this.solutionIndex, this.leadId, this.kybLeadId);
        }
    }

    @Override
    public void openKycLead(int leadIndex, String userType, String custId, String userMobile, String kycType, boolean flagFirst, String kycUserType, boolean flagSecond) {
        // Only leads whose user type matches Constants.USER_TYPE_KYC (any case) proceed, and all
        // others are ignored.
        if (Constants.USER_TYPE_KYC.equalsIgnoreCase(userType))
            openKycLeadFragment(leadIndex, userType, custId, userMobile, kycType, flagFirst, kycUserType, flagSecond);
    }

    /**
     * Offline, an alert is shown and nothing is sent. Online, the wait dialog stays up until the
     * FetchCategoryModel branch of OnEvent dismisses it.
     */
    public void getCategoryForMerchant(String merchantId) {
        if (Utils.isNetworkAvailable(this)) {
            showProgressDialog(false);
            GoldenGateVolley.getRequestQueue(this).add(RequestCreator.getInstance().getCategory(this, merchantId));
        } else
            CustomDialog.showAlert(this, getString(R.string.error), getString(R.string.network_error));
    }

    /**
     * Clears the stored IVR flag before each request, and openBiometricActivity stores the
     * server's value on success. The request is fixed to the "kyc_lead" type for mKycUserMobile,
     * and isResend is passed through. Offline, it shows the generic error rather than the network
     * one.
     */
    private void sendOtp(boolean isResend) {
        GoldenGateSharedPrefs.INSTANCE.setIVRFlow(
                this, false);
        if (Utils.isNetworkAvailable(this)) {
            showProgressDialog(false);
            GoldenGateVolley
                    .getRequestQueue(this)
                    .add(RequestCreator.getInstance()
                            .sendIVRRequestFromQrCode(
                                    this, mKycUserMobile, "kyc_lead", isResend));
        } else {
            CustomDialog.showAlert(this, "", getResources().getString(R.string.default_error));
        }
    }

    /**
     * Public unregister for callers that need events stopped before onDestroy. onStart registers
     * again if the activity returns.
     */
    public void eventUnregister() {
        if (mEventBus != null) {
            mEventBus.unregister(this);
        }
    }

    /**
     * Receives answers for requests built with GGServerRequest listeners, and dismisses the wait
     * dialog first in every case.
     */
    @Override
    public void onResponse(Object response) {
        dismissProgressDialog();
        if (response instanceof SendOTPMerchantModel) {
            SendOTPMerchantModel sendOTPMerchantModel = (SendOTPMerchantModel) response;
            if (sendOTPMerchantModel.httpStatusCode == 200) {

                // Success needs HTTP 200, a status of "success" and a response code of "01", with
                // the text checks ignoring case. StartNewActivity then opens with the saved
                // solution type and mobile, the response state, and the home-page flag set to
                // true.
                if (sendOTPMerchantModel.getStatus() != null &&
                        sendOTPMerchantModel.getStatus().equalsIgnoreCase("success")
                        && sendOTPMerchantModel.getResponseCode() != null &&
                        sendOTPMerchantModel.getResponseCode().equalsIgnoreCase("01")) {
                    // The tag set by openIndividualResellerFlow marks the reseller OTP. Any other
                    // answer uses the saved userType.
                    String tag = sendOTPMerchantModel.tag;
                    Intent intent = new Intent(this, StartNewActivity.class);
                    if (!TextUtils.isEmpty(tag) && "individual_reseller".equalsIgnoreCase(tag))
                        intent.putExtra("user_type", "individual_reseller");
                    else
                        intent.putExtra("user_type", userType);
                    intent.putExtra("individualSolutionType", solutionType);
                    intent.putExtra("individual_current_account_home_page", true);
                    intent.putExtra("state", sendOTPMerchantModel.getState());
                    intent.putExtra("user_mobile", userMobile);
                    startActivity(intent);
                } else {
                    // A 200 answer that fails these checks shows the message only when it is
                    // non-empty and the agent-KYC flag is set. Otherwise nothing is shown.
                    if (!TextUtils.isEmpty(sendOTPMerchantModel.getMessage())) {
                        if (sendOTPMerchantModel.isAgentKycStatus()) {
                            CustomDialog.showAlert(this, getString(R.string.error), sendOTPMerchantModel.getMessage());
                            CustomDialog.disableDialog();
                        }
                    }
                }

            } else {
                // A non-200 status shows the server message if present, else the generic error.
                if (!TextUtils.isEmpty(sendOTPMerchantModel.getMessage())) {
                    CustomDialog.showAlert(this, getString(R.string.error), sendOTPMerchantModel.getMessage());
                    CustomDialog.disableDialog();
                } else {
                    CustomDialog.showAlert(this, getString(R.string.error), getString(R.string.default_error));
                    CustomDialog.disableDialog();
                }
            }
        } else if (response instanceof SendIVRResponseModel) {
            // This is the IVR answer from the limited_ca path. On 200 and "success", the model
            // itself is passed as the "sendIVRResponseModel" extra, along with the same extras as
            // the OTP path.
            SendIVRResponseModel sendIVRResponseModel = (SendIVRResponseModel) response;
            if (sendIVRResponseModel.volleyError == null) {
                if (200 == sendIVRResponseModel.httpStatusCode && "success"
                        .equalsIgnoreCase(sendIVRResponseModel.getStatus())) {
                    Intent intent = new Intent(this, StartNewActivity.class);
                    intent.putExtra("user_type", userType);
                    intent.putExtra("individualSolutionType", solutionType);
                    intent.putExtra("individual_current_account_home_page", true);
                    intent.putExtra("state", sendIVRResponseModel.getState());
                    intent.putExtra("user_mobile", userMobile);
                    intent.putExtra("sendIVRResponseModel", sendIVRResponseModel);
                    startActivity(intent);
                } else {
                    if (!TextUtils.isEmpty(sendIVRResponseModel.getMessage())) {
                        CustomDialog.showAlert(this, getString(R.string.error), sendIVRResponseModel.getMessage());
                        CustomDialog.disableDialog();
                    } else {
                        CustomDialog.showAlert(this, getString(R.string.error), getString(R.string.default_error));
                        CustomDialog.disableDialog();
                    }
                }

            } else {
                CustomDialog.showAlert(this, getString(R.string.error),
                        getString(R.string.default_error));
                CustomDialog.disableDialog();
            }
        }
    }

    /**
     * Maps the Volley error class to a message: no connection gives the network error, a server
     * error gives the server error, and a timeout gives the timeout error. Parse errors and any
     * other class get the generic error. Each alert is followed by CustomDialog.disableDialog.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        dismissProgressDialog();
        if (error instanceof NoConnectionError) {
            CustomDialog.showAlert(this, getString(R.string.error),
                    getString(R.string.network_error));
            CustomDialog.disableDialog();
        } else if (error instanceof ServerError) {
            CustomDialog.showAlert(this, getString(R.string.error),
                    getString(R.string.server_error));
            CustomDialog.disableDialog();
        } else if (error instanceof ParseError) {
            CustomDialog.showAlert(this, getString(R.string.error),
                    getString(R.string.default_error));
            CustomDialog.disableDialog();
        } else if (error instanceof TimeoutError) {
            CustomDialog.showAlert(this, getString(R.string.error),
                    getString(R.string.timeout_error));
            CustomDialog.disableDialog();
        } else {
            CustomDialog.showAlert(this, getString(R.string.error),
                    getString(R.string.default_error));
            CustomDialog.disableDialog();
        }
    }

    /**
     * Stores the response's IVR flag in preferences, replacing the false that sendOtp wrote,
     * before StartNewActivity is started.
     */
    public void openBiometricActivity(String mobileNumber, String type, String customerId, boolean isNFC, final String kycType, boolean isModelKyc, boolean isIVRFlow, SendIVRResponseModel sendIVRResponseModel, final String state) {
        // Continues the KYC lead in StartNewActivity with the extras it reads: kycType carries the
        // user type ("Individual") and type the lead's KYC type.
        GoldenGateSharedPrefs.INSTANCE.setIVRFlow(this, isIVRFlow);
        Intent intent = new Intent(this, StartNewActivity.class);
        intent.putExtra("user_type", kycType);
        intent.putExtra("individualSolutionType", type);
        intent.putExtra("state", state);
        intent.putExtra("user_mobile", mobileNumber);
        intent.putExtra("sendIVRResponseModel", sendIVRResponseModel);
        startActivity(intent);
    }
}

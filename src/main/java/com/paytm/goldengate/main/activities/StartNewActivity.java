/*
 * Hosts the merchant and customer onboarding flows in one fragment container and holds the form
 * data those screens share. On creation it reads the user type and related extras from the
 * launching intent, then openFragment picks the first screen from them and puts it into
 * frame_root_container. Fragments reach back through getMerchantBeanData and the store methods,
 * which all write into one CreateMerchantPopulateData created in onCreate and kept for the
 * activity's life, so values entered on one screen stay visible to later ones. Back presses,
 * activity results and permission results are routed by the type of the currently visible
 * fragment, and most entry screens send the user to NavigationMainActivity instead of stepping
 * back.
 */
package com.paytm.goldengate.main.activities;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.WindowManager;

import com.paytm.goldengate.R;
import com.paytm.goldengate.edc.model.fragment.EdcResendOtpFragment;
import com.paytm.goldengate.main.fragments.AbsSuccessFragment;
import com.paytm.goldengate.main.fragments.CustomerStatusFragment;
import com.paytm.goldengate.main.fragments.CustomerTnCFragment;
import com.paytm.goldengate.main.fragments.IvrTnCFragment;
import com.paytm.goldengate.main.fragments.ScanProfileQrCodeFragment;
import com.paytm.goldengate.main.fragments.ScanProfileQrCodeInitiateDIYFragment;
import com.paytm.goldengate.main.fragments.StartNewMobileFragment;
import com.paytm.goldengate.main.fragments.ValidateOtpMobileFragment;
import com.paytm.goldengate.main.fragments.VerifyMobileFragment;
import com.paytm.goldengate.main.interfaces.IStartNewActivityFragmentCommListener;
import com.paytm.goldengate.main.interfaces.ISwipeRefreshInterface;
import com.paytm.goldengate.merchantBusinessSolution.view.DealsMapStickerIdQRCodeFragment;
import com.paytm.goldengate.merchantBusinessSolution.view.DealsQRCodeScanUsingZxingFragment;
import com.paytm.goldengate.merchantBusinessSolution.view.MerchantNameAndEmailFragment;
import com.paytm.goldengate.merchantBusinessSolution.view.MerchantTncFragment;
import com.paytm.goldengate.merchantBusinessSolution.view.MerchantValidateOTPFragment;
import com.paytm.goldengate.network.models.AllMerchantIdsModel;
import com.paytm.goldengate.network.models.DeclarationModel;
import com.paytm.goldengate.network.models.MerchantModel;
import com.paytm.goldengate.network.models.SendIVRResponseModel;
import com.paytm.goldengate.onBoardMerchant.beanData.CreateMerchantPopulateData;
import com.paytm.goldengate.onBoardMerchant.fragments.AbsImageUploadFragment;
import com.paytm.goldengate.onBoardMerchant.fragments.AdditionalMobileNumberFragment;
import com.paytm.goldengate.onBoardMerchant.fragments.BCAOnboardingMerchantFragment;
import com.paytm.goldengate.onBoardMerchant.fragments.BasicDetailsMerchantFragment;
import com.paytm.goldengate.onBoardMerchant.fragments.BusinessQrCodeBasicDetailFragment;
import com.paytm.goldengate.onBoardMerchant.fragments.CompanyOnboardingProfileFragment;
import com.paytm.goldengate.onBoardMerchant.fragments.EdcAddressDetailMerchantFragment;
import com.paytm.goldengate.onBoardMerchant.fragments.ImagesFormMerchantFragment;
import com.paytm.goldengate.onBoardMerchant.fragments.MapStickerIdQRCodeFragment;
import com.paytm.goldengate.onBoardMerchant.fragments.MapStickerIdQRCodeMappingFragment;
import com.paytm.goldengate.onBoardMerchant.fragments.MerchantSelectionFragment;
import com.paytm.goldengate.onBoardMerchant.fragments.PANFragment;
import com.paytm.goldengate.onBoardMerchant.fragments.SuccessFragment;
import com.paytm.goldengate.onBoardMerchant.interfaces.ActionBarColorChange;
import com.paytm.goldengate.onBoardMerchant.zxing.QRCodeScanUsingZxingFragment;
import com.paytm.goldengate.remerchant.view.MapsFragment;
import com.paytm.goldengate.remerchant.view.ReMerchantAdditionalQuestionsFragment;
import com.paytm.goldengate.remerchant.view.ReMerchantBusinessDetailsFragment;
import com.paytm.goldengate.remerchant.view.ReMerchantEnterMobileFragment;
import com.paytm.goldengate.remerchant.view.RemerchantSuccessFragment;
import com.paytm.goldengate.utilities.GoldenGateSharedPrefs;
import com.paytm.goldengate.utilities.LocaleHelper;
import com.paytm.goldengate.utilities.Log;
import com.paytm.goldengate.utilities.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as host and callback target for its fragments: it implements the fragment communication,
 * swipe-refresh and action-bar-colour listeners, and keeps per-flow state in fields that fragments
 * read and write through public methods.
 */
public class StartNewActivity extends GGBaseActivity implements IStartNewActivityFragmentCommListener, ISwipeRefreshInterface,
        ActionBarColorChange {
    /**
     * Log tag, used when openFragment finds the re-merchant mobile screen already added.
     */
    private final String TAG = StartNewActivity.class.getSimpleName();
    /**
     * The user type decides which first screen openFragment opens, and mIndividualSolutionType
     * refines it, for example merchant_revisit for p2p_merchant or salary_account for Individual.
     * Both come from the intent extras and are null when absent.
     */
    private String mUserType, mIndividualSolutionType;
    /**
     * Cached in onCreate and used by onAttachFragment and onDetachFragment to recolour the bar.
     */
    private ActionBar mActionBar;
    /**
     * Non-null only when the launcher passed a sendIVRResponseModel extra. For the Individual type
     * it makes openFragment start at the IVR terms screen instead of the mobile screen, and for
     * limited_ca with the home-page flag it keeps the type out of the mobile-screen branch.
     */
    private SendIVRResponseModel sendIVRResponseModel;
    /**
     * Passed on unchanged to IvrTnCFragment when an Individual lead is resumed.
     */
    private String mState;
    /**
     * Key-value address entries collected by storeArrayOfAddress. It is created after openFragment
     * in onCreate, and a repeated key replaces the earlier value.
     */
    private Map<String, String> addressMap;

    /**
     * Starts as an empty string and takes the called_from extra only when that is non-empty, so
     * the equalsIgnoreCase test in openFragment never runs on null. The value SuccessFragment
     * stops the merchant-selection screen from being opened.
     */
    private  String mCalledFrom = "";
    //A list to hold the mobile numbers associated with an Account
    ArrayList<String> mobileList = null;
    //A list to that holds the list of merchant identifiers for an account
    ArrayList<AllMerchantIdsModel> midList = null;
    //A variable that holds the position of the clicked Mid position
    int midPosition = -1;
    /**
     * Single form bean shared by every screen of the flow. All store methods write into this one
     * instance, so a field keeps its last value until a later call overwrites it.
     */
    private CreateMerchantPopulateData mMerchantBeanData = null;
    /**
     * Mobile number handed to IvrTnCFragment when an Individual lead is resumed.
     */
    private String mMobile;
    /**
     * Reassigned by each branch of openFragment; it holds whichever transaction was begun last.
     */
    private FragmentTransaction fragmentTransaction;
    /**
     * The launching intent, saved in onCreate before openFragment runs, because openFragment reads
     * user_type from it.
     */
    Intent intent;
    /**
     * Created empty; this class never reads or writes it after creation.
     */
    public Map<String, String> mCacheIndividualSalaryAccountData = new HashMap<>();

    /**
     * Read from the individual_current_account_home_page extra and false when there are no extras.
     * Together with the user type it keeps individual_ca, and limited_ca with an IVR model, out of
     * the mobile-screen branch.
     */
    private boolean isHomePageCurrentAccountIndividual;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_morpho);

        // The action bar is kept in a field before any fragment is committed, so the attach and
        // detach callbacks can recolour it.
        mActionBar = getSupportActionBar();
        // Zero elevation removes the shadow under the bar.
        getSupportActionBar().setElevation(0f);


        // All extras are optional. With no extras bundle every field keeps its default, mUserType
        // stays null, and openFragment then sends the user to NavigationMainActivity.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            mUserType = extras.getString("user_type");
            mIndividualSolutionType = extras.getString("individualSolutionType");
            isHomePageCurrentAccountIndividual = extras.getBoolean("individual_current_account_home_page");
            mState = extras.getString("state");
            mMobile = extras.getString("user_mobile");
            sendIVRResponseModel = (SendIVRResponseModel) extras.getSerializable("sendIVRResponseModel");
        }
        intent = getIntent();
        // user_type is copied again only when it is non-empty. When it is empty or missing,
        // mUserType keeps what the extras gave, and openFragment's own check on the same extra
        // then takes the fallback path.
        if ((intent.getStringExtra("user_type") != null) && (!TextUtils.isEmpty(intent.getStringExtra("user_type")))) {
            mUserType = intent.getStringExtra("user_type");
        }
        if ((intent.getStringExtra("called_from") != null) && (!TextUtils.isEmpty(intent.getStringExtra("called_from")))) {
            mCalledFrom = intent.getStringExtra("called_from");
        }
        getSupportActionBar().show();
        // Keeps the soft keyboard hidden when the first screen appears, even if that screen holds
        // a text field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // Must run after the fields above are set, since the choice of first screen reads
        // mUserType, mIndividualSolutionType, mCalledFrom, the home-page flag and the IVR model.
        openFragment();

        // 1. initialize merchant data model bean objects
        mMerchantBeanData = new CreateMerchantPopulateData();
        // The bean and address map are created after openFragment, but commitAllowingStateLoss
        // only schedules its transaction, so both exist before the new fragment is attached.
        this.addressMap = new HashMap<>();


    }

    /**
     * Chooses the first screen from the fields set in onCreate, replaces the container's content
     * with it and adds the transaction to the back stack. The branches are tested in order and
     * only the first match runs, so a type that fits several rules is handled by the earliest one.
     * commitAllowingStateLoss lets the commit go ahead even after the state has been saved, in
     * which case the transaction is not part of the saved state.
     */
    private void openFragment() {
        try {
            // Without a non-empty user_type extra no screen can be chosen, and the else branch
            // below handles that.
            if ((intent.getStringExtra("user_type") != null) && (!TextUtils.isEmpty(intent.getStringExtra("user_type")))) {
                // mUserType is non-null here, because onCreate copied the same non-empty extra
                // into it. p2p_merchant with merchant_revisit starts the re-merchant flow.
                if (mUserType.equalsIgnoreCase("p2p_merchant") && (mIndividualSolutionType != null && mIndividualSolutionType.equalsIgnoreCase("merchant_revisit"))) {
                    fragmentTransaction = getSupportFragmentManager().beginTransaction();
                    // The fragment is added with its class name as tag. When the activity is
                    // recreated and the fragment manager has restored it, it is found here and no
                    // second copy is stacked on top.
                    if (getSupportFragmentManager().findFragmentByTag(ReMerchantEnterMobileFragment.class.getSimpleName()) != null) {
                        Log.i(TAG, "enterMobileFragment already added");
                    } else {
                        fragmentTransaction.replace(R.id.frame_root_container, ReMerchantEnterMobileFragment.newInstance(), ReMerchantEnterMobileFragment.class.getSimpleName());
                        fragmentTransaction.addToBackStack(ReMerchantEnterMobileFragment.class.getSimpleName());
                        fragmentTransaction.commitAllowingStateLoss();
                    }
                } else if (mUserType.equalsIgnoreCase(Utils.getSolutionFromList(this, 0)) &&
                        (!mCalledFrom.equalsIgnoreCase("SuccessFragment"))) {
                    // This branch runs when the type matches what Utils.getSolutionFromList
                    // returns for index 0, unless the activity was opened from SuccessFragment. In
                    // that case the later branches are tried instead: a type outside the
                    // exclusions of the next branch then opens the mobile screen instead of
                    // merchant selection.
                    Utils.hideKeyboard(this);
                    MerchantSelectionFragment merchantSelectionFragment = MerchantSelectionFragment.newInstance(mUserType);
                    fragmentTransaction = getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.replace(R.id.frame_root_container, merchantSelectionFragment).commitAllowingStateLoss();
                } else if ((!mUserType.equalsIgnoreCase("individual_ca") || isHomePageCurrentAccountIndividual) &&
                        (!mUserType.equalsIgnoreCase("individual_ca") || !isHomePageCurrentAccountIndividual) &&
                        (!mUserType.equalsIgnoreCase("limited_ca") || !isHomePageCurrentAccountIndividual || sendIVRResponseModel == null) &&
                        !((mUserType.equalsIgnoreCase("Individual") && (mIndividualSolutionType != null && mIndividualSolutionType.equalsIgnoreCase("salary_account"))))
                        && !"Individual".equalsIgnoreCase(mUserType)) {
                    // The enclosing condition reduces to three rules. The user type is not
                    // individual_ca, since the first two clauses together exclude it whether the
                    // home-page flag is true or false. It is not Individual in any case. It is not
                    // limited_ca when the home-page flag is set and an IVR model was passed.
                    // Individual is opened by the branch below.
                    if ("individual_reseller".equalsIgnoreCase(mUserType)) {
                        fragmentTransaction = getSupportFragmentManager().beginTransaction();
                        boolean isHomePageCurrentAccountIndividual = this.isHomePageCurrentAccountIndividual;
                        fragmentTransaction.addToBackStack(null);
                        fragmentTransaction.commitAllowingStateLoss();
                    } else {
                        // Every type that passes the conditions above, other than
                        // individual_reseller, starts at the mobile-number screen with the user
                        // type in its arguments.
                        fragmentTransaction = getSupportFragmentManager().beginTransaction();
                        fragmentTransaction.replace(R.id.frame_root_container, StartNewMobileFragment.newInstance(mUserType));
                        fragmentTransaction.addToBackStack(null);
                        fragmentTransaction.commitAllowingStateLoss();
                    }
                } else if ("Individual".equalsIgnoreCase(mUserType)) {
                    // The customer KYC / savings-account flow, and its salary-account variant,
                    // start at the mobile screen with the individual solution type in its bundle.
                    // A KYC lead resumed from the home list has had its IVR/OTP sent already: it
                    // goes on at the terms screen with that mobile and state.
                    StartNewMobileFragment startNewMobileFragment = StartNewMobileFragment.newInstance(mUserType);
                    // The solution type is written into the arguments bundle the factory created,
                    // before the fragment is committed, so the fragment can read it when it
                    // starts.
                    startNewMobileFragment.getArguments().putString("individualSolutionType", mIndividualSolutionType);
                    fragmentTransaction = getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.replace(R.id.frame_root_container, sendIVRResponseModel != null
                            ? IvrTnCFragment.newInstance(mMobile, mUserType, mState, false, null) : startNewMobileFragment);
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.commitAllowingStateLoss();
                }

            } else {
                // Fallback when the intent carries no user type: the user is sent to
                // NavigationMainActivity. FLAG_ACTIVITY_CLEAR_TOP closes the activities above an
                // existing instance of it in the task, this one included, but this branch does not
                // call finish().
                Utils.hideKeyboard(this);
                Intent intent = new Intent(this, NavigationMainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        } catch (Exception e) {
            // Any exception while choosing or committing the first screen is printed and not
            // rethrown, so the activity stays open with whatever the container already holds.
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The saved language is applied again each time the activity comes to the foreground, so a
        // language changed elsewhere takes effect on return.
        LocaleHelper.setLocale(this, GoldenGateSharedPrefs.INSTANCE.getCurrentLanguage(this));
    }

    /**
     * Routes Back by the type of the visible fragment. The instanceof tests run in order and the
     * first match wins. Most branches open NavigationMainActivity with FLAG_ACTIVITY_CLEAR_TOP,
     * which ends the flow instead of stepping back through its screens. Screens with no branch,
     * and a null visible fragment, get the default back behaviour.
     */
    @Override
    public void onBackPressed() {
        Fragment fragment = getVisibleFragment();
        // Success screens never lead back into the finished form; they return home.
        if (fragment instanceof SuccessFragment || fragment instanceof RemerchantSuccessFragment || fragment instanceof AbsSuccessFragment) {
            Intent intent = new Intent(this, NavigationMainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else if (fragment instanceof DealsMapStickerIdQRCodeFragment || fragment instanceof DealsQRCodeScanUsingZxingFragment) {
            // The deals QR screens step back to the previous entry in the back stack.
            super.onBackPressed();
        } else if (fragment instanceof MapsFragment || fragment instanceof ReMerchantAdditionalQuestionsFragment) {
            // After the pop, the fragment now visible is looked up again to restore its action
            // bar. The business-details screen gets the pale grey bar and the map screen gets the
            // store-location title, each only when it is visible.
            super.onBackPressed();
            Fragment topFragment = getVisibleFragment();
            if (topFragment instanceof ReMerchantBusinessDetailsFragment) {
                if (topFragment.isVisible()) {
                    setActionBarColor(getResources().getColor(R.color.pale_grey));
                }
            } else if (topFragment instanceof MapsFragment) {
                if (topFragment.isVisible()) {
                    setActionBarTitle(getString(R.string.save_your_store_location));
                }
            }
        } else if (fragment instanceof MerchantValidateOTPFragment) {
            Intent intent = new Intent(this, NavigationMainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else if (fragment instanceof MerchantNameAndEmailFragment) {
            Intent intent = new Intent(this, NavigationMainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else if (fragment instanceof MerchantTncFragment) {
            Intent intent = new Intent(this, NavigationMainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else if (fragment instanceof AdditionalMobileNumberFragment) {
            Intent intent = new Intent(this, NavigationMainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else if (fragment instanceof MapStickerIdQRCodeFragment) {
            Intent intent = new Intent(this, NavigationMainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else if (fragment instanceof CompanyOnboardingProfileFragment) {
            Intent intent = new Intent(this, NavigationMainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else if (fragment instanceof ScanProfileQrCodeFragment) {
            Intent intent = new Intent(this, NavigationMainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else if (fragment instanceof QRCodeScanUsingZxingFragment) {
            Intent intent = new Intent(this, NavigationMainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else if (fragment instanceof VerifyMobileFragment) {
            Intent intent = new Intent(this, NavigationMainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else if (fragment instanceof ValidateOtpMobileFragment) {
            // ValidateOtpMobileFragment, BusinessQrCodeBasicDetailFragment, CustomerTnCFragment
            // and IvrTnCFragment also call finish(). This ends the activity right after starting
            // the home screen, even when no NavigationMainActivity instance lies below it for
            // CLEAR_TOP to return to.
            Intent intent = new Intent(this, NavigationMainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        } else if (fragment instanceof BusinessQrCodeBasicDetailFragment) {
            Intent intent = new Intent(this, NavigationMainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        } else if (fragment instanceof CustomerTnCFragment) {
            Intent intent = new Intent(this, NavigationMainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        } else if (fragment instanceof CustomerStatusFragment) {
            Intent intent = new Intent(this, NavigationMainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else if (fragment instanceof BasicDetailsMerchantFragment) {
            Intent intent = new Intent(this, NavigationMainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else if (fragment instanceof MapStickerIdQRCodeMappingFragment) {
            Intent intent = new Intent(this, NavigationMainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else if(fragment instanceof StartNewMobileFragment){
            Intent intent = new Intent(this, NavigationMainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }else if(fragment instanceof MerchantSelectionFragment){
            Intent intent = new Intent(this, NavigationMainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }else if(fragment instanceof ScanProfileQrCodeInitiateDIYFragment){
            Intent intent = new Intent(this, NavigationMainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }else if(fragment instanceof PANFragment){
            Intent intent = new Intent(this, NavigationMainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else if (fragment instanceof BCAOnboardingMerchantFragment) {
            Intent intent = new Intent(this, NavigationMainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else if (fragment instanceof IvrTnCFragment) {
            Intent intent = new Intent(this, NavigationMainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        } else if (fragment instanceof ImagesFormMerchantFragment) {
            // For the image form the outcome depends on Utils.isCalledFromCA(): true returns home,
            // false steps back to the previous screen.
            if (Utils.isCalledFromCA()) {
                Intent intent = new Intent(this, NavigationMainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            } else {
                super.onBackPressed();
            }
        } else if (fragment instanceof ReMerchantEnterMobileFragment) {
            Intent intent = new Intent(this, NavigationMainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else if (fragment instanceof EdcResendOtpFragment) {
            Intent intent = new Intent(this, NavigationMainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else {
            // Any other fragment gets the default back behaviour.
            super.onBackPressed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The up arrow is handled exactly like the Back key. There is no break or return, so after
        // onBackPressed the item still reaches the superclass, whose result is returned.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Passes results that this activity receives to the fragment that can use them, chosen by
     * request code and fragment type. For other request codes, or when the chosen fragment is of
     * another type, the result goes no further than the superclass call.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request codes 100 and 121 go to the visible fragment when it is one of the five image or
        // address screens, with the result passed through unchanged.
        if (requestCode == 100 || requestCode == 100 || requestCode == 121) {
            // image results are handled by the visible image or address fragment
            Fragment fragment = getVisibleFragment();
            if (fragment instanceof ImagesFormMerchantFragment
                    || fragment instanceof BasicDetailsMerchantFragment
                    || fragment instanceof ReMerchantBusinessDetailsFragment
                    || fragment instanceof MapsFragment
                    || fragment instanceof EdcAddressDetailMerchantFragment) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        } else if (requestCode == 10) {
            getVisibleFragment();
        } else if (requestCode == 234) {
            // Code 234 looks up the fragment held by the container instead of the visible one. A
            // map screen ignores the returned data and only re-reads the current location, while
            // the EDC address screen gets the full result.
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.frame_root_container);
            if (fragment.isAdded()) {
                if (fragment instanceof MapsFragment) {
                    MapsFragment frag = (MapsFragment) fragment;
                    frag.getCurrentLocation();
                } else if (fragment instanceof EdcAddressDetailMerchantFragment) {
                    fragment.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results for codes 5134 and 234 are passed to the visible image-upload or EDC
        // address fragment. Code 234 is also the request code that onActivityResult routes to the
        // location screens.
        if (requestCode == 5134 || requestCode == 234) {
            Fragment fragment = getVisibleFragment();
            if (fragment instanceof AbsImageUploadFragment || fragment instanceof EdcAddressDetailMerchantFragment) {
                fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    /**
     * Returns the last visible fragment in the manager's list, or null when none is visible or the
     * list is null, skipping null entries. For a list [A visible, B hidden, C visible] the loop
     * keeps overwriting its result and returns C. The routing of Back, results and permissions all
     * depends on this choice.
     */
    public Fragment getVisibleFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        List<Fragment> fragments = fragmentManager.getFragments();
        Fragment currentVisibleFragment = null;
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                if (fragment != null && fragment.isVisible())
                    currentVisibleFragment = fragment;
            }
        }
        return currentVisibleFragment;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Null until setMobileList is called. The list is stored and returned as the same reference,
     * so every caller works on one shared list.
     */
    public ArrayList<String> getMobileList() {
        return mobileList;
    }

    public void setMobileList(ArrayList<String> mobileList) {
        this.mobileList = mobileList;
    }

    /**
     * Returns the shared bean itself, so a fragment that changes it changes what every later
     * screen sees.
     */
    public CreateMerchantPopulateData getMerchantBeanData() {
        return mMerchantBeanData;
    }

    /**
     * Records the basic-details step. Unlike the next overload it also stores the owner date of
     * birth, the min-KYC flag and solution type level 2, and it leaves level 3 and the brand name
     * as they were.
     */
    public void storeMerchantBasicData(final String mobile,
                                       final String name,
                                       final String entity,
                                       final String onBoardType,
                                       final String pan,
                                       final String nameBusiness,
                                       final boolean isBasicApiCalled,
                                       final String rejectionReason,
                                       final String educationQualification,
                                       final String outletTier,
                                       final String bcaType,
                                       final String category,
                                       final String subCategory,
                                       String ownerDob, boolean isMinKycMerchant, String solutionTypeLevel2) {

        mMerchantBeanData.setmMerchantMobileNo(mobile);
        mMerchantBeanData.setmMerchantName(name);
        mMerchantBeanData.setmMerchantEntity(entity);
        mMerchantBeanData.setmMerchantOnBoardType(onBoardType);
        mMerchantBeanData.setmMerchantPan(pan);
        mMerchantBeanData.setmMerchantNameOfBussiness(nameBusiness);
        mMerchantBeanData.setBasicApiCall(isBasicApiCalled);
        mMerchantBeanData.setmRejectionReason(rejectionReason);
        mMerchantBeanData.setEducationQualification(educationQualification);
        mMerchantBeanData.setOutletTier(outletTier);
        mMerchantBeanData.setBcaType(bcaType);
        mMerchantBeanData.setmCategory(category);
        mMerchantBeanData.setmSubCategory(subCategory);
        mMerchantBeanData.setOwnerDob(ownerDob);
        mMerchantBeanData.setMinKyc(isMinKycMerchant);
        mMerchantBeanData.setmSolutionTypeLevel2(solutionTypeLevel2);
    }

    /**
     * Same basic-details fields as the overload above, plus solution type level 3 and the brand
     * name. Owner date of birth, min-KYC and level 2 keep their earlier values.
     */
    public void storeMerchantBasicData(final String mobile,
                                       final String name,
                                       final String entity,
                                       final String onBoardType,
                                       final String pan,
                                       final String nameBusiness,
                                       final boolean isBasicApiCalled,
                                       final String rejectionReason,
                                       final String educationQualification,
                                       final String outletTier,
                                       final String bcaType,
                                       final String category,
                                       final String subCategory,
                                       final String solutionTypeLevel3, String brandName) {

        mMerchantBeanData.setmMerchantMobileNo(mobile);
        mMerchantBeanData.setmMerchantName(name);
        mMerchantBeanData.setmMerchantEntity(entity);
        mMerchantBeanData.setmMerchantOnBoardType(onBoardType);
        mMerchantBeanData.setmMerchantPan(pan);
        mMerchantBeanData.setmMerchantNameOfBussiness(nameBusiness);
        mMerchantBeanData.setBasicApiCall(isBasicApiCalled);
        mMerchantBeanData.setmRejectionReason(rejectionReason);
        mMerchantBeanData.setEducationQualification(educationQualification);
        mMerchantBeanData.setOutletTier(outletTier);
        mMerchantBeanData.setBcaType(bcaType);
        mMerchantBeanData.setmCategory(category);
        mMerchantBeanData.setmSubCategory(subCategory);
        mMerchantBeanData.setmSolutionTypeLevel3(solutionTypeLevel3);
        mMerchantBeanData.setmBrandName(brandName);
    }

    /**
     * Same basic fields as storeMerchantBasicData plus the brand name, but it sets no solution
     * type level, date of birth or min-KYC flag.
     */
    public void storeMerchant_BCA_ResellerData(final String mobile,
                                               final String name,
                                               final String entity,
                                               final String onBoardType,
                                               final String pan,
                                               final String nameBusiness,
                                               final boolean isBasicApiCalled,
                                               final String rejectionReason,
                                               final String educationQualification,
                                               final String outletTier,
                                               final String bcaType,
                                               final String category,
                                               final String subCategory,
                                               String brandName) {

        mMerchantBeanData.setmMerchantMobileNo(mobile);
        mMerchantBeanData.setmMerchantName(name);
        mMerchantBeanData.setmMerchantEntity(entity);
        mMerchantBeanData.setmMerchantOnBoardType(onBoardType);
        mMerchantBeanData.setmMerchantPan(pan);
        mMerchantBeanData.setmMerchantNameOfBussiness(nameBusiness);
        mMerchantBeanData.setBasicApiCall(isBasicApiCalled);
        mMerchantBeanData.setmRejectionReason(rejectionReason);
        mMerchantBeanData.setEducationQualification(educationQualification);
        mMerchantBeanData.setOutletTier(outletTier);
        mMerchantBeanData.setBcaType(bcaType);
        mMerchantBeanData.setmCategory(category);
        mMerchantBeanData.setmSubCategory(subCategory);
        mMerchantBeanData.setmBrandName(brandName);
    }


    /**
     * Adds one entry to addressMap, and a second call with the same key replaces the first value.
     */
    public void storeArrayOfAddress(String key, String Value) {
        addressMap.put(key, Value);

    }

    /**
     * Sets all eight shop-address fields together, so a caller updating only one of them must pass
     * the current values for the rest.
     */
    public void storeMerchantAddressData(final String shopName,
                                         final String addressType,
                                         final String shopNo,
                                         final String street,
                                         final String area,
                                         final String city,
                                         final String state,
                                         final String pin) {

        mMerchantBeanData.setmMerchantShopName(shopName);
        mMerchantBeanData.setmMerchantAddressType(addressType);
        mMerchantBeanData.setmMerchantShopNo(shopNo);
        mMerchantBeanData.setmMerchantStreet(street);
        mMerchantBeanData.setmMerchantArea(area);
        mMerchantBeanData.setmMerchantCity(city);
        mMerchantBeanData.setmMerchantState(state);
        mMerchantBeanData.setmMerchantPin(pin);
    }


    /**
     * Stores the eight answers of the additional-details step as strings in the matching bean
     * fields.
     */
    public void storeMerchantAdditionalData(final String yearsActive,
                                            final String storeFrontAge,
                                            final String customerCount,
                                            final String nearestBank,
                                            final String staffCount,
                                            final String computerEnabled,
                                            final String nearestAggregation,
                                            final String buyDevice) {

        mMerchantBeanData.setmMerchantYearsActive(yearsActive);
        mMerchantBeanData.setmMerchantStoreFrontAge(storeFrontAge);
        mMerchantBeanData.setmMerchantCustomerCount(customerCount);
        mMerchantBeanData.setmMerchantNearestBank(nearestBank);
        mMerchantBeanData.setmMerchantStaffCount(staffCount);
        mMerchantBeanData.setmMerchantComputerEnabled(computerEnabled);
        mMerchantBeanData.setmMerchantNearestAggregation(nearestAggregation);
        mMerchantBeanData.setmMerchantBuyDevice(buyDevice);
    }

    /**
     * Records the selected address position in the bean.
     */
    public void storeMerchantAdressSelectionValue(int position) {
        mMerchantBeanData.setPosition(position);
    }


    /**
     * Stores contact, vehicle, owner, GSTIN and shop-hours details. This overload leaves the two
     * reseller values untouched, and the one below also sets them.
     */
    public void AddtionalAddressData(final String alternateNo,
                                     final String Language,
                                     final String email,
                                     final String taxiType,
                                     final String autoType,
                                     final String ownerType,
                                     final String taxiNo,
                                     final String fuelType,
                                     final String ownerName,
                                     final String ownerNo,
                                     final String gsTIN,
                                     final String openingTime,
                                     final String closingTime) {

        mMerchantBeanData.setmMerchantAlternateNo(alternateNo);
        mMerchantBeanData.setmMerchantPreferedLanguage(Language);

        mMerchantBeanData.setmMerchantEmail(email);
        mMerchantBeanData.setmMerchantTaxiType(taxiType);

        mMerchantBeanData.setmMerchantAutoType(autoType);
        mMerchantBeanData.setmMerchantOwnerType(ownerType);

        mMerchantBeanData.setmMerchantVehicleNo(taxiNo);
        mMerchantBeanData.setmMerchantFuelType(fuelType);

        mMerchantBeanData.setmMerchantNameOfOwner(ownerName);
        mMerchantBeanData.setmMerchantMobNoOfOwner(ownerNo);


        mMerchantBeanData.setmMerchantGsTin(gsTIN);
        mMerchantBeanData.setmOpeningTime(openingTime);

        mMerchantBeanData.setmClosingTime(closingTime);

    }


    /**
     * Same thirteen values as the overload above, followed by the two reseller offering strings.
     */
    public void AddtionalAddressData(final String alternateNo,
                                     final String Language,
                                     final String email,
                                     final String taxiType,
                                     final String autoType,
                                     final String ownerType,
                                     final String taxiNo,
                                     final String fuelType,
                                     final String ownerName,
                                     final String ownerNo,
                                     final String gsTIN,
                                     final String openingTime,
                                     final String closingTime,
                                     final String resellerServiceOfferings,
                                     final String resellerProductOfferings) {

        mMerchantBeanData.setmMerchantAlternateNo(alternateNo);
        mMerchantBeanData.setmMerchantPreferedLanguage(Language);

        mMerchantBeanData.setmMerchantEmail(email);
        mMerchantBeanData.setmMerchantTaxiType(taxiType);

        mMerchantBeanData.setmMerchantAutoType(autoType);
        mMerchantBeanData.setmMerchantOwnerType(ownerType);

        mMerchantBeanData.setmMerchantVehicleNo(taxiNo);
        mMerchantBeanData.setmMerchantFuelType(fuelType);

        mMerchantBeanData.setmMerchantNameOfOwner(ownerName);
        mMerchantBeanData.setmMerchantMobNoOfOwner(ownerNo);

        mMerchantBeanData.setmMerchantGsTin(gsTIN);
        mMerchantBeanData.setmOpeningTime(openingTime);

        mMerchantBeanData.setmClosingTime(closingTime);
        mMerchantBeanData.setResellerPortal(resellerServiceOfferings);
        mMerchantBeanData.setResellerService(resellerProductOfferings);
    }

    /**
     * Stores the bank details together with the name-match result and the account holder name.
     */
    public void storeMerchantBankingDetails(final String bankName,
                                            final String accountNo,
                                            final String ifscCode, final String personName,
                                            final boolean nameMatchStatus, String accountHolderName) {

        mMerchantBeanData.setmBankName(bankName);
        mMerchantBeanData.setmAccountNo(accountNo);
        mMerchantBeanData.setmIfscCode(ifscCode);
        mMerchantBeanData.setmPersonName(personName);
        mMerchantBeanData.setmNameMatchStatus(nameMatchStatus);
        mMerchantBeanData.setmAccountHolderName(accountHolderName);

    }


    /**
     * Changes only the account holder name, leaving the other bank fields set by
     * storeMerchantBankingDetails as they were.
     */
    public void storeMerchantBankingAccountHolderDetails(String accountHolderName) {

        mMerchantBeanData.setmAccountHolderName(accountHolderName);

    }


    /**
     * Stores the current-account form state, including the category position, the merchant model,
     * the document type and the image status map with its size. It does not touch the onboarding
     * type, the basic-API flag, or the education, tier and BCA fields.
     */
    public void storeMerchantCAData(final String mobile,
                                    final String name,
                                    final String entity,
                                    final String pan,
                                    final String nameBusiness,
                                    final String rejectionReason,
                                    final String category,
                                    final String subCategory, boolean callDivtMerchantAPI, String country, boolean countryCheck,
                                    int mcategoryPos, MerchantModel mMerchantModel, String brandName,
                                    boolean isAddressEditable, String documentType, int imageMapSize, HashMap<String, String> imageStatusMap, boolean formRejected) {

        mMerchantBeanData.setmMerchantMobileNo(mobile);
        mMerchantBeanData.setmMerchantName(name);
        mMerchantBeanData.setmMerchantEntity(entity);
        mMerchantBeanData.setmMerchantPan(pan);
        mMerchantBeanData.setmMerchantNameOfBussiness(nameBusiness);
        mMerchantBeanData.setmRejectionReason(rejectionReason);
        mMerchantBeanData.setmCategory(category);
        mMerchantBeanData.setmSubCategory(subCategory);
        mMerchantBeanData.setCallMerchantData(callDivtMerchantAPI);
        mMerchantBeanData.setmCountry(country);
        mMerchantBeanData.setCountryChecked(countryCheck);
        mMerchantBeanData.setMcategoryPos(mcategoryPos);
        mMerchantBeanData.setMerchantModel(mMerchantModel);
        mMerchantBeanData.setmBrandName(brandName);
        mMerchantBeanData.setAddressEditable(isAddressEditable);
        mMerchantBeanData.setKycName(documentType);
        mMerchantBeanData.setImageMapSize(imageMapSize);
        mMerchantBeanData.setmImageStatusMap(imageStatusMap);
        mMerchantBeanData.setFormRejected(formRejected);

    }

    @Override
    public void swipeRefresh() {

    }

    /**
     * Returns -1 until setMid_position stores a selection.
     */
    public int getMid_position() {
        return midPosition;
    }

    public void setMid_position(int mid_position) {
        this.midPosition = mid_position;
    }

    /**
     * Null until setMidList is called.
     */
    public ArrayList<AllMerchantIdsModel> getMidList() {
        return midList;
    }

    public void setMidList(ArrayList<AllMerchantIdsModel> midList) {
        this.midList = midList;
    }

    /**
     * Hands the additional-questions answers, keyed by string, to the bean.
     */
    public void storeAdditionalQuestionData(HashMap<String, String> answerMap) {
        mMerchantBeanData.setmAnswerMap(answerMap);

    }

    public void storeDeclarationList(ArrayList<DeclarationModel.QuestionsList> declarationList) {
        mMerchantBeanData.setDeclarationList(declarationList);
    }


    /**
     * Overwrites only the entity type, the same bean field that the basic-details methods set from
     * their entity argument.
     */
    public void storeEntityTypeData(String entityTypeData) {

        mMerchantBeanData.setmMerchantEntity(entityTypeData);

    }

    /**
     * Called through the fragment communication listener. An attaching fragment switches the bar
     * to the profile background colour and onDetachFragment restores white, so the two calls are
     * meant to come in pairs.
     */
    @Override
    public void onAttachFragment() {
        mActionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.profile_background)));
    }

    @Override
    public void onDetachFragment() {
        mActionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.white)));
    }


    @Override
    public void onUpdateLocationClick() {
        // Forwards the update-location tap to the business-details screen when that is the
        // fragment in the container and it is added; otherwise the tap does nothing.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.frame_root_container);
        if (fragment instanceof ReMerchantBusinessDetailsFragment) {
            if (fragment.isAdded()) {
                ((ReMerchantBusinessDetailsFragment) fragment).hanldeUpdateLocationClick();
            }
        }
    }
}

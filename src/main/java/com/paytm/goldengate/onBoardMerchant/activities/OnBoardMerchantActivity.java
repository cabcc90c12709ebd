/*
 * Hosts the merchant onboarding screens in one container. On creation it reads lead and user
 * details from the launching intent and shows a first fragment chosen by user type and a stored
 * OTP preference. Fragments reached through the activity share state by calling its store and
 * getter methods, which write into one CreateMerchantPopulateData bean and a few lists. The
 * activity also routes the back and up buttons (most screens return to NavigationMainActivity,
 * others pop the back stack), forwards camera-style results to two fragment types, and recolors
 * the action bar when told to.
 */
package com.paytm.goldengate.onBoardMerchant.activities;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.WindowManager;

import com.paytm.goldengate.R;
import com.paytm.goldengate.edc.model.fragment.EdcResendOtpFragment;
import com.paytm.goldengate.main.activities.NavigationMainActivity;
import com.paytm.goldengate.main.fragments.CustomerStatusFragment;
import com.paytm.goldengate.main.fragments.ValidateOtpMobileFragment;
import com.paytm.goldengate.main.interfaces.ISwipeRefreshInterface;
import com.paytm.goldengate.merchantBusinessSolution.view.MerchantNameAndEmailFragment;
import com.paytm.goldengate.merchantBusinessSolution.view.MerchantTncFragment;
import com.paytm.goldengate.merchantBusinessSolution.view.MerchantValidateOTPFragment;
import com.paytm.goldengate.network.models.AllMerchantIdsModel;
import com.paytm.goldengate.network.models.DeclarationModel;
import com.paytm.goldengate.network.models.MerchantModel;
import com.paytm.goldengate.onBoardMerchant.beanData.CreateMerchantPopulateData;
import com.paytm.goldengate.onBoardMerchant.fragments.AdditionalMobileNumberFragment;
import com.paytm.goldengate.onBoardMerchant.fragments.BCAOnboardingMerchantFragment;
import com.paytm.goldengate.onBoardMerchant.fragments.BasicDetailsMerchantFragment;
import com.paytm.goldengate.onBoardMerchant.fragments.BusinessQrCodeBasicDetailFragment;
import com.paytm.goldengate.onBoardMerchant.fragments.CompanyOnboardingProfileFragment;
import com.paytm.goldengate.onBoardMerchant.fragments.EdcSuccessFragment;
import com.paytm.goldengate.onBoardMerchant.fragments.ImagesFormMerchantFragment;
import com.paytm.goldengate.onBoardMerchant.fragments.PANFragment;
import com.paytm.goldengate.onBoardMerchant.fragments.SuccessFragment;
import com.paytm.goldengate.onBoardMerchant.fragments.VerifyMobileForAllLeadsFragment;
import com.paytm.goldengate.onBoardMerchant.interfaces.ActionBarColorChange;
import com.paytm.goldengate.utilities.CustomDialog;
import com.paytm.goldengate.utilities.GoldenGateSharedPrefs;
import com.paytm.goldengate.utilities.LocaleHelper;
import com.paytm.goldengate.utilities.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OnBoardMerchantActivity extends AppCompatActivity
        implements ISwipeRefreshInterface, ActionBarColorChange {

    /**
     * Copied from intent extras in onCreate; each stays null when there are no extras or the key
     * is absent, and openFragment reads mUserType, mUserMobile, mCategory, mSubCategory, mCustId,
     * mEntityType, mLeadId and mKybBusinessId.
     */
    private String mCategory, mSubCategory, mUserMobile, mCustId, mUserType, mEntityType, mLeadId;
    private FragmentTransaction mFragmentTransaction;
    private CreateMerchantPopulateData mMerchantBeanData = null;
    private ActionBar mActionBar;
    /**
     * Index of the selected merchant id; -1 means none has been set through setMid_position.
     */
    private int mid_position = -1;
    /**
     * Written by storeArrayOfAddress, keyed by country name, so a second call with the same name
     * replaces the earlier value.
     */
    private Map<String, String> mAddressMap;
    /**
     * Null until a fragment hands a list in through setMidList; the getter can return null before
     * that.
     */
    private ArrayList<AllMerchantIdsModel> mMidList = null;
    private String mKybBusinessId;
    /**
     * Null until setMobileList is called; held here so it survives fragment replacement within
     * this activity.
     */
    ArrayList<String> mobileList = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_on_board_merchant);
        mActionBar = getSupportActionBar();
        getSupportActionBar().setElevation(0f);
        Bundle bundle = getIntent().getExtras();
        // Keeps the keyboard closed when the screen first appears, even if the first fragment has
        // a focused text field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // With no extras at all, every field above stays null and openFragment picks its branch
        // from those nulls.
        if (bundle != null) {
            mCategory = bundle.getString("category");
            mSubCategory = bundle.getString("subCategory");
            mUserMobile = bundle.getString("user_mobile");
            mCustId = bundle.getString("merchant_id");
            mUserType = bundle.getString("user_type");
            mEntityType = bundle.getString("entityType");
            mLeadId = bundle.getString("lead_id");
            mKybBusinessId = bundle.getString("kyb_lead_id");
        }
        getSupportActionBar().show();
        // The bean and address map are created after this call; a fragment transaction commit is
        // scheduled rather than run at once, so both exist before the new fragment's own lifecycle
        // starts.
        openFragment();
        mMerchantBeanData = new CreateMerchantPopulateData();
        mAddressMap = new HashMap<>();
    }


    /**
     * Getters and setters below hand shared values between fragments; nothing here copies or
     * checks what is stored.
     */
    public ArrayList<String> getMobileList() {
        return mobileList;
    }

    public void setMobileList(ArrayList<String> mobileList) {
        this.mobileList = mobileList;
    }
    public int getMid_position() {
        return mid_position;
    }

    public void setMid_position(int mid_position) {
        this.mid_position = mid_position;
    }

    public ArrayList<AllMerchantIdsModel> getMidList() {
        return mMidList;
    }

    public void setMidList(ArrayList<AllMerchantIdsModel> mMidList) {
        this.mMidList = mMidList;
    }

    /**
     * Picks the first screen in a fixed order. If the validate-OTP preference is set and the user
     * type is not current_account, company_onboard, reseller, salary_account, qr_merchant or a new
     * retail solution, VerifyMobileForAllLeadsFragment opens. Otherwise those listed types open
     * CompanyOnboardingProfileFragment, business_correspondent and individual_reseller open
     * BCAOnboardingMerchantFragment, and anything else opens BasicDetailsMerchantFragment.
     * Example: "business_correspondent" with the preference set passes the first test and gets the
     * verify screen; the BCA screen is only reached when the preference is off.
     */
    private void openFragment() {
        mFragmentTransaction = getSupportFragmentManager().beginTransaction();
        // The first operand short-circuits, so mUserType is only dereferenced here when the
        // preference is true; the later branches guard with TextUtils.isEmpty first.
        if (GoldenGateSharedPrefs.INSTANCE.getValidateOtp(this) && !mUserType.equalsIgnoreCase("current_account")
                && !mUserType.equalsIgnoreCase("company_onboard") && !mUserType.equalsIgnoreCase("reseller")
                && !mUserType.equalsIgnoreCase("salary_account") && !Utils.isNewRetailSolutions(mUserType)
                && !mUserType.equalsIgnoreCase("qr_merchant")) {
            VerifyMobileForAllLeadsFragment f1 = VerifyMobileForAllLeadsFragment.
                    newInstance(mUserMobile, mCategory, mSubCategory, mUserType, mCustId, null);
            // The root screen is itself a back-stack entry in every branch, so the stack count is
            // at least one once the commit runs.
            mFragmentTransaction.addToBackStack(null);
            // commitAllowingStateLoss lets the commit go through even after state has been saved,
            // at the cost of the transaction possibly being lost on restore.
            mFragmentTransaction.replace(R.id.frame_root_container, f1).commitAllowingStateLoss();
        } else if (!TextUtils.isEmpty(mUserType) && (mUserType.equalsIgnoreCase("current_account")
                || mUserType.equalsIgnoreCase("company_onboard") || mUserType.equalsIgnoreCase("reseller")
                || mUserType.equalsIgnoreCase("salary_account") || Utils.isNewRetailSolutions(mUserType)
                || mUserType.equalsIgnoreCase("qr_merchant"))) {
            CompanyOnboardingProfileFragment f1 = CompanyOnboardingProfileFragment.
                    newInstance(mUserType, mUserMobile, false, mCustId,mLeadId, mKybBusinessId);
            // This branch tags its entry with the fragment's simple class name, while the other
            // branches add an untagged entry.
            mFragmentTransaction.addToBackStack(CompanyOnboardingProfileFragment.class.getSimpleName());
            mFragmentTransaction.replace(R.id.frame_root_container, f1).commitAllowingStateLoss();

        } else if (!TextUtils.isEmpty(mUserType) && (mUserType.equalsIgnoreCase("business_correspondent")
                || mUserType.equalsIgnoreCase("individual_reseller"))) {
            BCAOnboardingMerchantFragment f1 = BCAOnboardingMerchantFragment.
                    newInstance(mUserType, mUserMobile, mCustId, mEntityType,
                            mUserMobile, false, mCustId);
            mFragmentTransaction.addToBackStack(null);
            mFragmentTransaction.replace(R.id.frame_root_container, f1).commitAllowingStateLoss();
        } else {
            BasicDetailsMerchantFragment f1 = BasicDetailsMerchantFragment.
                    newInstance(mUserType, mCategory, mSubCategory,
                            "home", mUserMobile, true, mCustId);
            mFragmentTransaction.addToBackStack(null);
            mFragmentTransaction.replace(R.id.frame_root_container, f1).commitAllowingStateLoss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reapplied on every resume so a language picked in shared preferences takes effect when
        // returning to this screen.
        LocaleHelper.setLocale(this,
                GoldenGateSharedPrefs.INSTANCE.getCurrentLanguage(OnBoardMerchantActivity.this));
    }

    /**
     * Chooses behaviour by the visible fragment's type. The listed screens start
     * NavigationMainActivity with FLAG_ACTIVITY_CLEAR_TOP, which, when that activity already sits
     * lower in the task, clears the activities above it including this one. Every root screen
     * chosen by openFragment is in this list, so back on a root screen leaves the flow instead of
     * popping to an empty container.
     */
    @Override
    public void onBackPressed() {
        // Returns null when nothing is visible, and null matches none of the instanceof checks, so
        // it falls to the final pop-or-default branch.
        Fragment f = getVisibleFragment();
        if (f instanceof SuccessFragment) {
            Intent intent = new Intent(this, NavigationMainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else if (f instanceof BasicDetailsMerchantFragment) {
            Intent intent = new Intent(this, NavigationMainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else if (f instanceof MerchantValidateOTPFragment) {
            Intent intent = new Intent(this, NavigationMainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else if (f instanceof AdditionalMobileNumberFragment) {
            Intent intent = new Intent(this, NavigationMainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else if (f instanceof MerchantNameAndEmailFragment) {
            Intent intent = new Intent(this, NavigationMainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else if (f instanceof MerchantTncFragment) {
            Intent intent = new Intent(this, NavigationMainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else if (f instanceof PANFragment){
            Intent intent = new Intent(this, NavigationMainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else if (f instanceof BCAOnboardingMerchantFragment) {
            Intent intent = new Intent(this, NavigationMainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else if (f instanceof CompanyOnboardingProfileFragment) {
            Intent intent = new Intent(this, NavigationMainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else if (f instanceof CustomerStatusFragment) {
            Intent intent = new Intent(this, NavigationMainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else if (f instanceof VerifyMobileForAllLeadsFragment) {
            Intent intent = new Intent(this, NavigationMainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else if (f instanceof ValidateOtpMobileFragment) {
            Intent intent = new Intent(this, NavigationMainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            // From here down, the listed screens also call finish() themselves rather than relying
            // only on the clear-top flag.
            finish();
        } else if(f instanceof BusinessQrCodeBasicDetailFragment){
            Intent intent = new Intent(this, NavigationMainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        } else if(f instanceof EdcSuccessFragment){
            Intent intent = new Intent(this, NavigationMainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        } else if(f instanceof EdcResendOtpFragment){
            Intent intent = new Intent(this, NavigationMainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }else if (f instanceof ImagesFormMerchantFragment) {
            // The image screen leaves the flow only when Utils.isCalledFromCA() is true; otherwise
            // it goes back one step like an unlisted screen.
            if (Utils.isCalledFromCA()) {
                Intent intent = new Intent(this, NavigationMainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            } else {
                // popBackStack is asynchronous; when the stack is empty the default handling runs
                // instead, which finishes the activity.
                if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                    getSupportFragmentManager().popBackStack();
                } else {
                    super.onBackPressed();
                }
            }
        } else {
            if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                getSupportFragmentManager().popBackStack();
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow reuses the back-button routing, so both buttons behave the same on every
        // screen; the super result is still returned either way.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 100 is forwarded, and only to the image screen or the basic details
        // screen when one of them is visible; results for any other code or screen stop at the
        // super call.
        if (requestCode == 100 || requestCode == 100) {
            Fragment f = getVisibleFragment();
            if (f instanceof ImagesFormMerchantFragment || f instanceof BasicDetailsMerchantFragment) {
                f.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void swipeRefresh() {
        // Posted to the main looper so the alert can be requested from a background thread; the
        // alert then shows the generic error text, followed by CustomDialog.disableDialog.
        new Handler(getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                CustomDialog.showAlert(OnBoardMerchantActivity.this, getString(R.string.error), getString(R.string.default_error));
                CustomDialog.disableDialog();
            }
        });
    }

    /**
     * Returns the first non-null, visible fragment in the order the fragment manager lists them,
     * or null if none is visible. Only fragments of this activity's own manager are checked, not
     * child fragments nested inside them.
     */
    public Fragment getVisibleFragment() {
        FragmentManager fragmentManager = OnBoardMerchantActivity.this.getSupportFragmentManager();
        List<Fragment> fragments = fragmentManager.getFragments();
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                if (fragment != null && fragment.isVisible())
                    return fragment;
            }
        }
        return null;
    }

    /**
     * Returns the one bean created in onCreate, so every caller reads and changes the same object.
     */
    public CreateMerchantPopulateData getMerchantBeanData() {
        return mMerchantBeanData;
    }

    /**
     * Each store method overwrites only the bean fields it names; fields set by other calls keep
     * their earlier values. This overload also sets owner DOB, the min-KYC flag and the level-2
     * solution type.
     */
    public void storeMerchantBasicData(String mobileNo, String merchantName, String merchantEntity,
                                       String merchantOnBoardType, String merchantPan, String merchantNameOfBussiness,
                                       boolean basicApiCall, String rejectionReason, String educationQualification,
                                       String outletTier, String bcaType, String category, String subCategory,
                                       String ownerDob, boolean minKyc, String solutionTypeLevel2) {

        mMerchantBeanData.setmMerchantMobileNo(mobileNo);
        mMerchantBeanData.setmMerchantName(merchantName);
        mMerchantBeanData.setmMerchantEntity(merchantEntity);
        mMerchantBeanData.setmMerchantOnBoardType(merchantOnBoardType);
        mMerchantBeanData.setmMerchantPan(merchantPan);
        mMerchantBeanData.setmMerchantNameOfBussiness(merchantNameOfBussiness);
        mMerchantBeanData.setBasicApiCall(basicApiCall);
        mMerchantBeanData.setmRejectionReason(rejectionReason);
        mMerchantBeanData.setEducationQualification(educationQualification);
        mMerchantBeanData.setOutletTier(outletTier);
        mMerchantBeanData.setBcaType(bcaType);
        mMerchantBeanData.setmCategory(category);
        mMerchantBeanData.setmSubCategory(subCategory);
        mMerchantBeanData.setOwnerDob(ownerDob);
        mMerchantBeanData.setMinKyc(minKyc);
        mMerchantBeanData.setmSolutionTypeLevel2(solutionTypeLevel2);
    }

    /**
     * Same fields as the overload above, except it writes the level-3 solution type and brand name
     * instead of DOB, min-KYC and level-2 type, which are left as they were.
     */
    public void storeMerchantBasicData(String mobileNo, String merchantName, String merchantEntity,
                                       String merchantOnBoardType, String merchantPan, String merchantNameOfBussiness,
                                       boolean basicApiCall, String rejectionReason, String educationQualification,
                                       String outletTier, String bcaType, String category, String subCategory,
                                       String solutionTypeLevel3, String brandName) {

        mMerchantBeanData.setmMerchantMobileNo(mobileNo);
        mMerchantBeanData.setmMerchantName(merchantName);
        mMerchantBeanData.setmMerchantEntity(merchantEntity);
        mMerchantBeanData.setmMerchantOnBoardType(merchantOnBoardType);
        mMerchantBeanData.setmMerchantPan(merchantPan);
        mMerchantBeanData.setmMerchantNameOfBussiness(merchantNameOfBussiness);
        mMerchantBeanData.setBasicApiCall(basicApiCall);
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
     * Adds or replaces one entry in the address map; the map is created in onCreate, so this must
     * not run before it.
     */
    public void storeArrayOfAddress(String countryName, String checked) {
        mAddressMap.put(countryName, checked);
    }

    /**
     * Writes the eight shop address fields into the bean in one call.
     */
    public void storeMerchantAddressData(String merchantShopName, String merchantAddressType,
                                         String merchantShopNo, String merchantStreet,
                                         String merchantArea, String merchantCity,
                                         String merchantState, String merchantPin) {

        mMerchantBeanData.setmMerchantShopName(merchantShopName);
        mMerchantBeanData.setmMerchantAddressType(merchantAddressType);
        mMerchantBeanData.setmMerchantShopNo(merchantShopNo);
        mMerchantBeanData.setmMerchantStreet(merchantStreet);
        mMerchantBeanData.setmMerchantArea(merchantArea);
        mMerchantBeanData.setmMerchantCity(merchantCity);
        mMerchantBeanData.setmMerchantState(merchantState);
        mMerchantBeanData.setmMerchantPin(merchantPin);
    }

    /**
     * Writes the business profile answers, all as strings, into the bean.
     */
    public void storeMerchantAdditionalData(String merchantYearsActive,
                                            String merchantStoreFrontAge,
                                            String merchantCustomerCount,
                                            String merchantNearestBank,
                                            String merchantStaffCount,
                                            String merchantComputerEnabled,
                                            String merchantNearestAggregation,
                                            String merchantBuyDevice) {

        mMerchantBeanData.setmMerchantYearsActive(merchantYearsActive);
        mMerchantBeanData.setmMerchantStoreFrontAge(merchantStoreFrontAge);
        mMerchantBeanData.setmMerchantCustomerCount(merchantCustomerCount);
        mMerchantBeanData.setmMerchantNearestBank(merchantNearestBank);
        mMerchantBeanData.setmMerchantStaffCount(merchantStaffCount);
        mMerchantBeanData.setmMerchantComputerEnabled(merchantComputerEnabled);
        mMerchantBeanData.setmMerchantNearestAggregation(merchantNearestAggregation);
        mMerchantBeanData.setmMerchantBuyDevice(merchantBuyDevice);
    }
    /**
     * Stores the chosen address list position on the bean; no range check is made here.
     */
    public void storeMerchantAdressSelectionValue(int position) {
        mMerchantBeanData.setPosition(position);
    }
    /**
     * The vehicle type argument is written with setmMerchantOwnerType; every other argument goes
     * to the setter of the matching name.
     */
    public void AddtionalAddressData(String merchantAlternateNo, String merchantPreferedLanguage,
                                     String merchantEmail, String merchantTaxiType,
                                     String merchantAutoType, String merchantVehicleType,
                                     String merchantVehicleNo, String merchantFuleType,
                                     String merchantNameOfOwner, String merchantMobNoOfOwner,
                                     String merchantGsTin, String openingTime, String closingTime) {

        mMerchantBeanData.setmMerchantAlternateNo(merchantAlternateNo);
        mMerchantBeanData.setmMerchantPreferedLanguage(merchantPreferedLanguage);
        mMerchantBeanData.setmMerchantEmail(merchantEmail);
        mMerchantBeanData.setmMerchantTaxiType(merchantTaxiType);
        mMerchantBeanData.setmMerchantAutoType(merchantAutoType);
        mMerchantBeanData.setmMerchantOwnerType(merchantVehicleType);
        mMerchantBeanData.setmMerchantVehicleNo(merchantVehicleNo);
        mMerchantBeanData.setmMerchantFuelType(merchantFuleType);
        mMerchantBeanData.setmMerchantNameOfOwner(merchantNameOfOwner);
        mMerchantBeanData.setmMerchantMobNoOfOwner(merchantMobNoOfOwner);
        mMerchantBeanData.setmMerchantGsTin(merchantGsTin);
        mMerchantBeanData.setmOpeningTime(openingTime);
        mMerchantBeanData.setmClosingTime(closingTime);
    }

    /**
     * Same writes as the thirteen-argument overload plus the two reseller fields, so callers
     * outside the reseller flow can leave those untouched.
     */
    public void AddtionalAddressData(String merchantAlternateNo, String merchantPreferedLanguage,
                                     String merchantEmail, String merchantTaxiType,
                                     String merchantAutoType, String merchantVehicleType,
                                     String merchantVehicleNo, String merchantFuleType,
                                     String merchantNameOfOwner, String merchantMobNoOfOwner,
                                     String merchantGsTin, String openingTime, String closingTime,
                                     String mResellerPortal, String mResellerService) {

        mMerchantBeanData.setmMerchantAlternateNo(merchantAlternateNo);
        mMerchantBeanData.setmMerchantPreferedLanguage(merchantPreferedLanguage);
        mMerchantBeanData.setmMerchantEmail(merchantEmail);
        mMerchantBeanData.setmMerchantTaxiType(merchantTaxiType);
        mMerchantBeanData.setmMerchantAutoType(merchantAutoType);
        mMerchantBeanData.setmMerchantOwnerType(merchantVehicleType);
        mMerchantBeanData.setmMerchantVehicleNo(merchantVehicleNo);
        mMerchantBeanData.setmMerchantFuelType(merchantFuleType);
        mMerchantBeanData.setmMerchantNameOfOwner(merchantNameOfOwner);
        mMerchantBeanData.setmMerchantMobNoOfOwner(merchantMobNoOfOwner);
        mMerchantBeanData.setmMerchantGsTin(merchantGsTin);
        mMerchantBeanData.setmOpeningTime(openingTime);
        mMerchantBeanData.setmClosingTime(closingTime);
        mMerchantBeanData.setResellerPortal(mResellerPortal);
        mMerchantBeanData.setResellerService(mResellerService);
    }

    /**
     * Writes bank account details and the name match result; the account holder name can also be
     * updated alone through the next method.
     */
    public void storeMerchantBankingDetails(String merchantBankName, String merchantAccountNo,
                                            String merchantIfscCode, String merchantPersonName
            , boolean merchantNameMatchStatus, String mAccountHolderName) {

        mMerchantBeanData.setmBankName(merchantBankName);
        mMerchantBeanData.setmAccountNo(merchantAccountNo);
        mMerchantBeanData.setmIfscCode(merchantIfscCode);
        mMerchantBeanData.setmPersonName(merchantPersonName);
        mMerchantBeanData.setmNameMatchStatus(merchantNameMatchStatus);
        mMerchantBeanData.setmAccountHolderName(mAccountHolderName);
    }

    /**
     * Updates only the account holder name, leaving the other bank fields as stored.
     */
    public void storeMerchantBankingAccountHolderDetails(String mAccountHolderName) {

        mMerchantBeanData.setmAccountHolderName(mAccountHolderName);
    }

    /**
     * Fills the bean for the current-account style flow: basic identity fields plus country,
     * category position, merchant model, image status map and the rejected flag. It does not set
     * the onboard type or basic API flag that storeMerchantBasicData sets.
     */
    public void storeMerchantCAData(String mobileNo, String merchantName, String merchantEntity,
                                    String merchantPan, String merchantNameOfBussiness, String rejectionReason,
                                    String category, String subCategory, boolean isMerchantData,
                                    String merchantCountry, boolean merchantCountryIndia,
                                    int mCategoryPos, MerchantModel mMerchantModel, String mBrandName,
                                    boolean mAddressEditable, String kycName, int mImageMapSize, HashMap<String, String> mImageStatusMap
            , boolean mBasicFormRejected) {

        mMerchantBeanData.setmMerchantMobileNo(mobileNo);
        mMerchantBeanData.setmMerchantName(merchantName);
        mMerchantBeanData.setmMerchantEntity(merchantEntity);
        mMerchantBeanData.setmMerchantPan(merchantPan);
        mMerchantBeanData.setmMerchantNameOfBussiness(merchantNameOfBussiness);
        mMerchantBeanData.setmRejectionReason(rejectionReason);
        mMerchantBeanData.setmCategory(category);
        mMerchantBeanData.setmSubCategory(subCategory);
        mMerchantBeanData.setCallMerchantData(isMerchantData);
        mMerchantBeanData.setmCountry(merchantCountry);
        mMerchantBeanData.setCountryChecked(merchantCountryIndia);
        mMerchantBeanData.setMcategoryPos(mCategoryPos);
        mMerchantBeanData.setMerchantModel(mMerchantModel);
        mMerchantBeanData.setmBrandName(mBrandName);
        mMerchantBeanData.setAddressEditable(mAddressEditable);
        mMerchantBeanData.setKycName(kycName);
        mMerchantBeanData.setImageMapSize(mImageMapSize);
        mMerchantBeanData.setmImageStatusMap(mImageStatusMap);
        mMerchantBeanData.setFormRejected(mBasicFormRejected);
    }

    /**
     * Replaces the whole answer map on the bean with the one passed in.
     */
    public void storeAdditionalQuestionData(HashMap<String, String> mAnswersMap) {
        mMerchantBeanData.setmAnswerMap(mAnswersMap);
    }

    /**
     * Replaces the declaration question list on the bean with the one passed in.
     */
    public void storeDeclarationList(ArrayList<DeclarationModel.QuestionsList> mQuestionList) {
        mMerchantBeanData.setDeclarationList(mQuestionList);
    }

    /**
     * Writes the same entity field as the basic and CA store methods, so whichever of them runs
     * last decides the stored entity type.
     */
    public void storeEntityTypeData(String mEntityType) {
        mMerchantBeanData.setmMerchantEntity(mEntityType);
    }

    /**
     * Relies on mActionBar from onCreate; the two callbacks switch between the profile color and
     * white, so each attach should be matched by a detach.
     */
    @Override
    public void onAttachFragment() {
        // Change color of action bar in profile fragment
        mActionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.profile_background)));
    }

    @Override
    public void onDetachFragment() {
        // Restore the white action bar
        mActionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.white)));
    }
}

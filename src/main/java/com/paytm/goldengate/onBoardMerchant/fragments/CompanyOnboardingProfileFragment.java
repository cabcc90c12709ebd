/*
 * Shows a business's profile and its solutions in three lists (apply for, in progress, availed),
 * and starts the OTP-based flow for a solution the agent taps. onViewCreated builds fixed tile
 * maps and requests the profile. onResponse fills the header and calls setSolutionAdapter, which
 * moves tiles between the maps using the server's Active, Rejected, Submitted and
 * SolutionsApplyFor lists and attaches adapters for the visible cards. A tap records the selected
 * solution, lead and user type in fields and sends an OTP request. Every network reply returns to
 * the single onResponse, which dispatches on the reply class and reads those selected fields to
 * pick the next screen, so the maps must exist before the profile reply and the selection before
 * any OTP reply.
 */
package com.paytm.goldengate.onBoardMerchant.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.Response;
import com.paytm.goldengate.R;
import com.paytm.goldengate.database.GoldenGateDb;
import com.paytm.goldengate.main.activities.NavigationMainActivity;
import com.paytm.goldengate.main.fragments.CustomerTnCFragment;
import com.paytm.goldengate.main.fragments.GGBaseFragment;
import com.paytm.goldengate.main.fragments.ValidateOtpMobileFragment;
import com.paytm.goldengate.merchantBusinessSolution.data.BusinessRequestModel;
import com.paytm.goldengate.merchantBusinessSolution.data.CreateMerchantBusinessSolutionResponseModel;
import com.paytm.goldengate.merchantBusinessSolution.data.CreateMerchantRequestModel;
import com.paytm.goldengate.merchantBusinessSolution.data.RetailBusinessSolutionMappingRequestModel;
import com.paytm.goldengate.merchantBusinessSolution.data.UserBusinessMappingRequestModel;
import com.paytm.goldengate.merchantBusinessSolution.data.ValidateOTPRequestModel;
import com.paytm.goldengate.merchantBusinessSolution.view.MerchantNameAndEmailFragment;
import com.paytm.goldengate.merchantBusinessSolution.view.MerchantTncFragment;
import com.paytm.goldengate.network.GGServerRequest;
import com.paytm.goldengate.network.GoldenGateVolley;
import com.paytm.goldengate.network.IDataModel;
import com.paytm.goldengate.network.RequestCreator;
import com.paytm.goldengate.network.models.BusinessProfileModel;
import com.paytm.goldengate.network.models.BusinessSROModel;
import com.paytm.goldengate.network.models.MerchantModel;
import com.paytm.goldengate.network.models.SendOTPMerchantModel;
import com.paytm.goldengate.network.models.ValidateOTPmobileForSA;
import com.paytm.goldengate.onBoardMerchant.adapters.CompanyOnboardProfileAdapter;
import com.paytm.goldengate.onBoardMerchant.beanData.CompanyOnboardProfileViewModel;
import com.paytm.goldengate.utilities.Constants;
import com.paytm.goldengate.utilities.CustomDialog;
import com.paytm.goldengate.utilities.GoldenGateSharedPrefs;
import com.paytm.goldengate.utilities.Utils;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Acts as the click listener for the profile status row, the Volley listener for every request it
 * sends, and the item-click callback of all three list adapters, so all routing funnels through
 * onClick, onResponse and onItemClick.
 */
public class CompanyOnboardingProfileFragment extends GGBaseFragment implements View.OnClickListener, Response.Listener<IDataModel>,CompanyOnboardProfileAdapter.IOnItemClick{
    private RecyclerView rvApplyFor;
    private CompanyOnboardProfileAdapter applyForCompanyOnboardProfileAdapter;
    /**
     * Tiles offered under apply for, keyed by solution type; LinkedHashMap keeps insertion order,
     * which is the display order until sortByValue reorders it. setSolutionAdapter replaces this
     * field with a sorted copy, so adapters must be built from the field after that reassignment.
     */
    private LinkedHashMap<String,CompanyOnboardProfileViewModel> applyForCompanyOnboardProfileViewModelHashMap;
    private RecyclerView rvAvailed;
    private CompanyOnboardProfileAdapter availedCompanyOnboardProfileAdapter;
    /**
     * Tiles for the availed card; after setSolutionAdapter only entries the Submitted list marks
     * with stage Success remain here.
     */
    private LinkedHashMap<String,CompanyOnboardProfileViewModel> availedCompanyOnboardProfileViewModelHashMap;
    private RecyclerView rvInProgress;
    private CompanyOnboardProfileAdapter inProgressCompanyOnboardProfileAdapter;
    /**
     * Tiles for the in-progress card, fed by the Active and Rejected lists and topped up from the
     * exceptional map.
     */
    private LinkedHashMap<String,CompanyOnboardProfileViewModel> inProgressCompanyOnboardProfileViewModelHashMap;
    /**
     * Submitted solutions whose stage is not Success, shown as in progress instead; created inside
     * createApplyForSolutionViewModel, so that method must run before setSolutionAdapter reads it.
     */
    private LinkedHashMap<String,CompanyOnboardProfileViewModel> exceptionalInProgressCompanyOnboardProfileViewModelHashMap;
    private TextView tvPropriterName;
    private TextView tvPanNumber;
    private TextView tvBusinessType;
    private TextView tvProfileStatus;
    private CardView applyForCardView;
    private CardView inProgressCardView;
    private CardView availedCardView;
    private TextView inProgressTitleTextView;
    private TextView availedTitleTextView;
    /**
     * Last profile reply; null until the first BusinessProfileModel arrives, which is why the
     * click handlers test it before use.
     */
    private BusinessProfileModel businessProfileModel;
    /**
     * Business record from a successful profile reply; getCreateMerchantRequestModel reads its
     * name, PAN and KYB id, so it must be set before that method runs.
     */
    private BusinessSROModel businessSROModel;
    /**
     * Copied from the tapped tile for salary account and QR sticker mapping, and read when the OTP
     * reply arrives to decide whether a T&C screen comes before OTP entry.
     */
    private boolean showTnc;
    private boolean authorizedSignatory;
    /**
     * Set by sendOTP for salary_account requests so the OTP reply takes the salary branch; cleared
     * once a reply without OTP skip is handled.
     */
    private boolean salaryAccount;
    /**
     * Selection state written by onItemClick and read by the asynchronous reply handlers, so a
     * reply is interpreted using whichever tile was tapped last.
     */
    private String selectedSolutionType;
    private String selectedSolutionState;
    private String selectedLeadId;
    private String selectedUserType;
    /**
     * Profile identifiers start empty rather than null so the TextUtils.isEmpty checks work before
     * the profile loads; each is overwritten only when the reply carries a non-empty value.
     */
    private String leadID="";
    private String kybLeadId="";
    private String entityType= "";
    private String custID= "";
    /**
     * Null until the profile reply supplies a non-empty uuid; both merchant request builders copy
     * it into the business object.
     */
    private String uuid;
    /**
     * Holds the pending local record count from GoldenGateDb.checkRecords, reused by every click
     * path; a non-zero value blocks the action with the pending image sync alert.
     */
    private int count = 0;
    /**
     * Analytics parameters shared by every event this class sends; keys are overwritten but never
     * removed, so values put for one event travel with later ones.
     */
    private final Map<String, Object> mEventCapture = new HashMap<>();
    private final boolean isEnableOtpInNewSolutionFlow;

    public CompanyOnboardingProfileFragment() {
        isEnableOtpInNewSolutionFlow = true;
    }

    /**
     * Packs the launch values into arguments; user_mobile, merchant_id, lead_id, kyb_lead_id and
     * user_type are read back by the request and navigation code, so a renamed key must change on
     * both sides.
     */
    public static CompanyOnboardingProfileFragment newInstance(String userType, String mobileNumber,boolean isDirectCallFromScreen, String merchantId, String leadId, String kybLeadId){
        CompanyOnboardingProfileFragment companyOnboardingProfileFragment = new CompanyOnboardingProfileFragment();
        Bundle bundle = new Bundle();
        bundle.putString("user_type",userType);
        bundle.putString("merchant_id",merchantId);
        bundle.putString("user_mobile",mobileNumber);
        bundle.putString("lead_id",leadId);
        bundle.putString("kyb_lead_id",kybLeadId);
        bundle.putBoolean("is_direct_call",isDirectCallFromScreen);
        companyOnboardingProfileFragment.setArguments(bundle);
        return companyOnboardingProfileFragment;
    }
    /**
     * Sends an analytics event each time the view is created, then inflates the layout without
     * attaching it to the container, since the fragment manager attaches the returned view.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Utils.sendCustomEventWithMapNew("custom_event", "Current account Individuals", "resend_sms_clicked", "", "current-account-ivr", getActivity());
        return inflater.inflate(R.layout.fragment_company_onboard_profile,container, false);
    }

    /**
     * Binds the views, then builds the tile maps before requesting the profile; the order matters
     * because the profile reply calls setSolutionAdapter, which reads and mutates those maps.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rvApplyFor = view.findViewById(R.id.rv_apply_for);
        rvInProgress = view.findViewById(R.id.rv_in_progress);
        rvAvailed = view.findViewById(R.id.rv_availed);
        tvPropriterName = view.findViewById(R.id.tv_propriter_name);
        tvPanNumber = view.findViewById(R.id.tv_pan_number);
        tvBusinessType = view.findViewById(R.id.tv_business_type);
        tvProfileStatus = view.findViewById(R.id.tv_profile_status);
        applyForCardView = view.findViewById(R.id.fragment_company_onboarding_apply_cv);
        inProgressCardView = view.findViewById(R.id.fragment_company_onboarding_in_progress_cv);
        availedCardView = view.findViewById(R.id.fragment_company_onboarding_availed_cv);
        availedTitleTextView = view.findViewById(R.id.fragment_company_onboarding_availed_tv);
        inProgressTitleTextView = view.findViewById(R.id.fragment_company_onboarding_in_progress_tc);
        // The profile status row is the only view wired to onClick, whose switch handles just this
        // id.
        view.findViewById(R.id.llProfileStatus).setOnClickListener(this);
        // Nested scrolling is turned off on all three lists so they do not take part in nested
        // scroll handling with the page that contains them.
        rvApplyFor.setNestedScrollingEnabled(false);
        rvInProgress.setNestedScrollingEnabled(false);
        rvAvailed.setNestedScrollingEnabled(false);
        // Calling initViewModels again would discard any server state already merged into the
        // maps, so it runs once per view before the fetch.
        initViewModels();
        fetchBusinessProfile();
    }

    /**
     * Creates the three tile maps fresh, apply-for first so the exceptional map it also creates
     * exists before any reply is handled.
     */
    private void initViewModels() {
        createApplyForSolutionViewModel();
        createInProgressSolutionViewModel();
        createAvailedSolutionViewModel();
    }

    /**
     * Builds every tile the apply-for card can show, in display order, with permission flags from
     * the agent's stored permissions. Only the QR sticker, EDC and QR merchant tiles get a
     * solution type here; the rest take it from the SolutionsApplyFor list, and a tile the server
     * never lists keeps no solution type.
     */
    private void createApplyForSolutionViewModel(){
        applyForCompanyOnboardProfileViewModelHashMap = new LinkedHashMap<>();
        CompanyOnboardProfileViewModel companyOnboardProfileViewModel = new CompanyOnboardProfileViewModel();
        companyOnboardProfileViewModel.setEnableIconResourceId(R.drawable.ic_paytmmall_merchant);
        companyOnboardProfileViewModel.setDisableIconResourceId(R.drawable.ic_paytmmall_merchant_disabled);
        companyOnboardProfileViewModel.setSolutionTitle(getString(R.string.paytm_mall_merchant));
        companyOnboardProfileViewModel.setSolutionSubtitle(getString(R.string.paytm_mall_merchant_subtitle));
        // A tile is enabled for the agent only if the stored permission list contains the matching
        // key; the permissions are re-read from shared prefs for each tile.
        companyOnboardProfileViewModel.setAgentHasPermission(GoldenGateSharedPrefs.INSTANCE.getPermissions(getContext()).contains("mall_merchant"));
        applyForCompanyOnboardProfileViewModelHashMap.put("mall_merchant",companyOnboardProfileViewModel);
        CompanyOnboardProfileViewModel companyOnboardProfileViewModel1 = new CompanyOnboardProfileViewModel();
        companyOnboardProfileViewModel1.setEnableIconResourceId(R.drawable.ic_pos_deals);
        companyOnboardProfileViewModel1.setDisableIconResourceId(R.drawable.ic_pos_deals_disabled);
        companyOnboardProfileViewModel1.setSolutionTitle(getString(R.string.pos));
        companyOnboardProfileViewModel1.setSolutionSubtitle(getString(R.string.pos_subtitle));
        companyOnboardProfileViewModel1.setAgentHasPermission(GoldenGateSharedPrefs.INSTANCE.getPermissions(getContext()).contains("pos"));
        applyForCompanyOnboardProfileViewModelHashMap.put("pos",companyOnboardProfileViewModel1);
        CompanyOnboardProfileViewModel companyOnboardProfileViewModel2 = new CompanyOnboardProfileViewModel();
        companyOnboardProfileViewModel2.setEnableIconResourceId(R.drawable.ic_deals_merchant);
        companyOnboardProfileViewModel2.setDisableIconResourceId(R.drawable.ic_deals_merchant_disabled);
        companyOnboardProfileViewModel2.setSolutionTitle(getString(R.string.deals_merchant));
        companyOnboardProfileViewModel2.setSolutionSubtitle(getString(R.string.deals_merchant_subtitle));
        companyOnboardProfileViewModel2.setAgentHasPermission(GoldenGateSharedPrefs.INSTANCE.getPermissions(getContext()).contains("deals_merchant"));
        applyForCompanyOnboardProfileViewModelHashMap.put("deals_merchant",companyOnboardProfileViewModel2);
        CompanyOnboardProfileViewModel companyOnboardProfileViewModel3 = new CompanyOnboardProfileViewModel();
        companyOnboardProfileViewModel3.setEnableIconResourceId(R.drawable.ic_food_delivery);
        companyOnboardProfileViewModel3.setDisableIconResourceId(R.drawable.ic_food_delivery_disabled);
        companyOnboardProfileViewModel3.setSolutionTitle(getString(R.string.food_delivery));
        companyOnboardProfileViewModel3.setSolutionSubtitle(getString(R.string.food_delivery_subtitle));
        companyOnboardProfileViewModel3.setAgentHasPermission(GoldenGateSharedPrefs.INSTANCE.getPermissions(getContext()).contains("food_delivery"));
        applyForCompanyOnboardProfileViewModelHashMap.put("food_delivery",companyOnboardProfileViewModel3);
        CompanyOnboardProfileViewModel companyOnboardProfileViewModel4 = new CompanyOnboardProfileViewModel();
        companyOnboardProfileViewModel4.setEnableIconResourceId(R.drawable.ic_grocery_delivery);
        companyOnboardProfileViewModel4.setDisableIconResourceId(R.drawable.ic_grocery_delivery_disabled);
        companyOnboardProfileViewModel4.setSolutionTitle(getString(R.string.grocery_delivery));
        companyOnboardProfileViewModel4.setSolutionSubtitle(getString(R.string.grocery_delivery_subtitle));
        companyOnboardProfileViewModel4.setAgentHasPermission(GoldenGateSharedPrefs.INSTANCE.getPermissions(getContext()).contains("grocery_delivery"));
        applyForCompanyOnboardProfileViewModelHashMap.put("grocery_delivery",companyOnboardProfileViewModel4);
        CompanyOnboardProfileViewModel companyOnboardProfileViewModel5 = new CompanyOnboardProfileViewModel();
        companyOnboardProfileViewModel5.setEnableIconResourceId(R.drawable.ic_pharmacy_delivery);
        companyOnboardProfileViewModel5.setDisableIconResourceId(R.drawable.ic_pharmacy_delivery_disabled);
        companyOnboardProfileViewModel5.setSolutionTitle(getString(R.string.pharmacy_delivery));
        companyOnboardProfileViewModel5.setSolutionSubtitle(getString(R.string.pharmacy_delivery_subtitle));
        companyOnboardProfileViewModel5.setAgentHasPermission(GoldenGateSharedPrefs.INSTANCE.getPermissions(getContext()).contains("pharmacy_delivery"));
        applyForCompanyOnboardProfileViewModelHashMap.put("pharmacy_delivery",companyOnboardProfileViewModel5);
        CompanyOnboardProfileViewModel companyOnboardProfileViewModel6 = new CompanyOnboardProfileViewModel();
        companyOnboardProfileViewModel6.setEnableIconResourceId(R.drawable.ic_paytm_qr_code);
        companyOnboardProfileViewModel6.setDisableIconResourceId(R.drawable.ic_paytm_qr_code_disabled);
        companyOnboardProfileViewModel6.setSolutionTitle(getString(R.string.map_qr_code_));
        companyOnboardProfileViewModel6.setSolutionSubtitle(getString(R.string.paytm_qr_code_desc));
        // The QR sticker tile is keyed and typed qr_sticker_mapping but is enabled by the map_qr
        // permission.
        companyOnboardProfileViewModel6.setSolutionType("qr_sticker_mapping");
        companyOnboardProfileViewModel6.setAgentHasPermission(GoldenGateSharedPrefs.INSTANCE.getPermissions(getContext()).contains("map_qr"));
        applyForCompanyOnboardProfileViewModelHashMap.put("qr_sticker_mapping",companyOnboardProfileViewModel6);
        CompanyOnboardProfileViewModel companyOnboardProfileViewModel7 = new CompanyOnboardProfileViewModel();
        companyOnboardProfileViewModel7.setEnableIconResourceId(R.drawable.ic_edc_profile);
        companyOnboardProfileViewModel7.setDisableIconResourceId(R.drawable.ic_edc_profile_disabled);
        companyOnboardProfileViewModel7.setSolutionTitle(getString(R.string.map_edc));
        companyOnboardProfileViewModel7.setSolutionSubtitle(getString((R.string.map_edc_machine_sub_text)));
        companyOnboardProfileViewModel7.setSolutionType("map_edc");
        companyOnboardProfileViewModel7.setAgentHasPermission(GoldenGateSharedPrefs.INSTANCE.getPermissions(getContext()).contains("map_edc"));
        applyForCompanyOnboardProfileViewModelHashMap.put("map_edc",companyOnboardProfileViewModel7);
        CompanyOnboardProfileViewModel companyOnboardProfileViewModel8 = new CompanyOnboardProfileViewModel();
        companyOnboardProfileViewModel8.setEnableIconResourceId(R.drawable.ic_qr_merchant);
        companyOnboardProfileViewModel8.setDisableIconResourceId(R.drawable.ic_qr_merchant_disable);
        companyOnboardProfileViewModel8.setSolutionTitle(getString(R.string.new_merchant_qr_merchant));
        companyOnboardProfileViewModel8.setSolutionSubtitle(getString(R.string.business_qr_code_subHeading));
        companyOnboardProfileViewModel8.setSolutionType("qr_merchant");
        companyOnboardProfileViewModel8.setAgentHasPermission(GoldenGateSharedPrefs.INSTANCE.getPermissions(getContext()).contains("qr_merchant"));
        applyForCompanyOnboardProfileViewModelHashMap.put("qr_merchant",companyOnboardProfileViewModel8);
        CompanyOnboardProfileViewModel companyOnboardProfileViewModel9 = new CompanyOnboardProfileViewModel();
        // The three coming-soon tiles use the disabled icon for both states and set no permission
        // flag or solution type.
        companyOnboardProfileViewModel9.setEnableIconResourceId(R.drawable.ic_online_payment_disabled);
        companyOnboardProfileViewModel9.setDisableIconResourceId(R.drawable.ic_online_payment_disabled);
        companyOnboardProfileViewModel9.setSolutionTitle(getString(R.string.online_payments));
        companyOnboardProfileViewModel9.setSolutionSubtitle(getString(R.string.coming_soon));
        applyForCompanyOnboardProfileViewModelHashMap.put("online_payment",companyOnboardProfileViewModel9);
        CompanyOnboardProfileViewModel companyOnboardProfileViewModel10 = new CompanyOnboardProfileViewModel();
        companyOnboardProfileViewModel10.setEnableIconResourceId(R.drawable.ic_food_wallet_disabled);
        companyOnboardProfileViewModel10.setDisableIconResourceId(R.drawable.ic_food_wallet_disabled);
        companyOnboardProfileViewModel10.setSolutionTitle(getString(R.string.food_wallet));
        companyOnboardProfileViewModel10.setSolutionSubtitle(getString(R.string.coming_soon));
        applyForCompanyOnboardProfileViewModelHashMap.put("food_wallet",companyOnboardProfileViewModel10);
        CompanyOnboardProfileViewModel companyOnboardProfileViewModel11 = new CompanyOnboardProfileViewModel();
        companyOnboardProfileViewModel11.setEnableIconResourceId(R.drawable.ic_reimbursement_disabled);
        companyOnboardProfileViewModel11.setDisableIconResourceId(R.drawable.ic_reimbursement_disabled);
        companyOnboardProfileViewModel11.setSolutionTitle(getString(R.string.reimbursment_solution));
        companyOnboardProfileViewModel11.setSolutionSubtitle(getString(R.string.coming_soon));
        applyForCompanyOnboardProfileViewModelHashMap.put("reimbursement_sol",companyOnboardProfileViewModel11);
        // The company tiles for current account, salary account and reseller go last, after the
        // product tiles.
        putCompanySolutionTiles(applyForCompanyOnboardProfileViewModelHashMap);
        // Created here rather than in its own method, so the exceptional map exists whenever
        // initViewModels has run.
        exceptionalInProgressCompanyOnboardProfileViewModelHashMap = new LinkedHashMap<>();
    }

    /**
     * Holds the apply-for product tiles minus QR sticker, EDC and the coming-soon ones, in a
     * slightly different order; setSolutionAdapter later prunes it to what the server reports as
     * active or rejected.
     */
    private void createInProgressSolutionViewModel(){
        inProgressCompanyOnboardProfileViewModelHashMap = new LinkedHashMap<>();
        CompanyOnboardProfileViewModel companyOnboardProfileViewModel = new CompanyOnboardProfileViewModel();
        companyOnboardProfileViewModel.setEnableIconResourceId(R.drawable.ic_paytmmall_merchant);
        companyOnboardProfileViewModel.setDisableIconResourceId(R.drawable.ic_paytmmall_merchant_disabled);
        companyOnboardProfileViewModel.setSolutionTitle(getString(R.string.paytm_mall_merchant));
        companyOnboardProfileViewModel.setSolutionSubtitle(getString(R.string.paytm_mall_merchant_subtitle));
        companyOnboardProfileViewModel.setAgentHasPermission(GoldenGateSharedPrefs.INSTANCE.getPermissions(getContext()).contains("mall_merchant"));
        inProgressCompanyOnboardProfileViewModelHashMap.put("mall_merchant",companyOnboardProfileViewModel);
        CompanyOnboardProfileViewModel companyOnboardProfileViewModel1 = new CompanyOnboardProfileViewModel();
        companyOnboardProfileViewModel1.setEnableIconResourceId(R.drawable.ic_pos_deals);
        companyOnboardProfileViewModel1.setDisableIconResourceId(R.drawable.ic_pos_deals_disabled);
        companyOnboardProfileViewModel1.setSolutionTitle(getString(R.string.pos));
        companyOnboardProfileViewModel1.setSolutionSubtitle(getString(R.string.pos_subtitle));
        companyOnboardProfileViewModel1.setAgentHasPermission(GoldenGateSharedPrefs.INSTANCE.getPermissions(getContext()).contains("pos"));
        inProgressCompanyOnboardProfileViewModelHashMap.put("pos",companyOnboardProfileViewModel1);
        CompanyOnboardProfileViewModel companyOnboardProfileViewModel2 = new CompanyOnboardProfileViewModel();
        companyOnboardProfileViewModel2.setEnableIconResourceId(R.drawable.ic_food_delivery);
        companyOnboardProfileViewModel2.setDisableIconResourceId(R.drawable.ic_food_delivery_disabled);
        companyOnboardProfileViewModel2.setSolutionTitle(getString(R.string.food_delivery));
        companyOnboardProfileViewModel2.setSolutionSubtitle(getString(R.string.food_delivery_subtitle));
        companyOnboardProfileViewModel2.setAgentHasPermission(GoldenGateSharedPrefs.INSTANCE.getPermissions(getContext()).contains("food_delivery"));
        inProgressCompanyOnboardProfileViewModelHashMap.put("food_delivery",companyOnboardProfileViewModel2);
        CompanyOnboardProfileViewModel companyOnboardProfileViewModel3 = new CompanyOnboardProfileViewModel();
        companyOnboardProfileViewModel3.setEnableIconResourceId(R.drawable.ic_grocery_delivery);
        companyOnboardProfileViewModel3.setDisableIconResourceId(R.drawable.ic_grocery_delivery_disabled);
        companyOnboardProfileViewModel3.setSolutionTitle(getString(R.string.grocery_delivery));
        companyOnboardProfileViewModel3.setSolutionSubtitle(getString(R.string.grocery_delivery_subtitle));
        companyOnboardProfileViewModel3.setAgentHasPermission(GoldenGateSharedPrefs.INSTANCE.getPermissions(getContext()).contains("grocery_delivery"));
        inProgressCompanyOnboardProfileViewModelHashMap.put("grocery_delivery",companyOnboardProfileViewModel3);
        CompanyOnboardProfileViewModel companyOnboardProfileViewModel4 = new CompanyOnboardProfileViewModel();
        companyOnboardProfileViewModel4.setEnableIconResourceId(R.drawable.ic_pharmacy_delivery);
        companyOnboardProfileViewModel4.setDisableIconResourceId(R.drawable.ic_pharmacy_delivery_disabled);
        companyOnboardProfileViewModel4.setSolutionTitle(getString(R.string.pharmacy_delivery));
        companyOnboardProfileViewModel4.setSolutionSubtitle(getString(R.string.pharmacy_delivery_subtitle));
        companyOnboardProfileViewModel4.setAgentHasPermission(GoldenGateSharedPrefs.INSTANCE.getPermissions(getContext()).contains("pharmacy_delivery"));
        inProgressCompanyOnboardProfileViewModelHashMap.put("pharmacy_delivery",companyOnboardProfileViewModel4);
        CompanyOnboardProfileViewModel companyOnboardProfileViewModel5 = new CompanyOnboardProfileViewModel();
        companyOnboardProfileViewModel5.setEnableIconResourceId(R.drawable.ic_deals_merchant);
        companyOnboardProfileViewModel5.setDisableIconResourceId(R.drawable.ic_deals_merchant_disabled);
        companyOnboardProfileViewModel5.setSolutionTitle(getString(R.string.deals_merchant));
        companyOnboardProfileViewModel5.setSolutionSubtitle(getString(R.string.deals_merchant_subtitle));
        companyOnboardProfileViewModel5.setAgentHasPermission(GoldenGateSharedPrefs.INSTANCE.getPermissions(getContext()).contains("deals_merchant"));
        inProgressCompanyOnboardProfileViewModelHashMap.put("deals_merchant",companyOnboardProfileViewModel5);
        CompanyOnboardProfileViewModel companyOnboardProfileViewModel6 = new CompanyOnboardProfileViewModel();
        companyOnboardProfileViewModel6.setEnableIconResourceId(R.drawable.ic_qr_merchant);
        companyOnboardProfileViewModel6.setDisableIconResourceId(R.drawable.ic_qr_merchant_disable);
        companyOnboardProfileViewModel6.setSolutionTitle(getString(R.string.new_merchant_qr_merchant));
        companyOnboardProfileViewModel6.setSolutionSubtitle(getString(R.string.business_qr_code_subHeading));
        companyOnboardProfileViewModel6.setSolutionType("qr_merchant");
        companyOnboardProfileViewModel6.setAgentHasPermission(GoldenGateSharedPrefs.INSTANCE.getPermissions(getContext()).contains("qr_merchant"));
        inProgressCompanyOnboardProfileViewModelHashMap.put("qr_merchant",companyOnboardProfileViewModel6);
        // Company tiles are added here too so an active or rejected current account, salary
        // account or reseller application can show as in progress.
        putCompanySolutionTiles(inProgressCompanyOnboardProfileViewModelHashMap);
    }

    /**
     * Tiles of the company's own solutions (current account, salary account, reseller), which
     * the click handlers serve; their solution type comes from the server like the others.
     */
    private void putCompanySolutionTiles(LinkedHashMap<String, CompanyOnboardProfileViewModel> tiles) {
        // Each row starts with the map key, which is also the value compared against the server's
        // solution type, then the title. Example: the salary_account row yields a tile titled from
        // R.string.salary_account with the employees subtitle, while current_account and reseller
        // get an empty subtitle.
        String[][] solutions = {{"current_account", getString(R.string.ca_header), "current_account"},
                {"salary_account", getString(R.string.salary_account), "salary_account"},
                {"reseller", getString(R.string.reseller), "reseller"}};
        for (String[] solution : solutions) {
            CompanyOnboardProfileViewModel tile = new CompanyOnboardProfileViewModel();
            tile.setEnableIconResourceId(R.drawable.ic_business_offerings);
            tile.setDisableIconResourceId(R.drawable.ic_business_offerings_disable);
            tile.setSolutionTitle(solution[1]);
            tile.setSolutionSubtitle("salary_account".equals(solution[0]) ? getString(R.string.open_salary_account_for_employees) : "");
            // All three company tiles share the company_onboard permission rather than one
            // permission per solution.
            tile.setAgentHasPermission(GoldenGateSharedPrefs.INSTANCE.getPermissions(getContext()).contains("company_onboard"));
            // put replaces an existing entry with the same key, so calling this twice on one map
            // still leaves three company tiles.
            tiles.put(solution[0], tile);
        }
    }

    /**
     * Availed tiles are the in-progress product set without company tiles, and the Submitted pass
     * only walks this map, so a submitted company solution never reaches the availed card.
     */
    private void createAvailedSolutionViewModel(){
        availedCompanyOnboardProfileViewModelHashMap = new LinkedHashMap<>();
        CompanyOnboardProfileViewModel companyOnboardProfileViewModel = new CompanyOnboardProfileViewModel();
        companyOnboardProfileViewModel.setEnableIconResourceId(R.drawable.ic_paytmmall_merchant);
        companyOnboardProfileViewModel.setDisableIconResourceId(R.drawable.ic_paytmmall_merchant_disabled);
        companyOnboardProfileViewModel.setSolutionTitle(getString(R.string.paytm_mall_merchant));
        companyOnboardProfileViewModel.setSolutionSubtitle(getString(R.string.open_salary_account_for_employees));
        companyOnboardProfileViewModel.setAgentHasPermission(GoldenGateSharedPrefs.INSTANCE.getPermissions(getContext()).contains("mall_merchant"));
        availedCompanyOnboardProfileViewModelHashMap.put("mall_merchant",companyOnboardProfileViewModel);
        CompanyOnboardProfileViewModel companyOnboardProfileViewModel1 = new CompanyOnboardProfileViewModel();
        companyOnboardProfileViewModel1.setEnableIconResourceId(R.drawable.ic_pos_deals);
        companyOnboardProfileViewModel1.setDisableIconResourceId(R.drawable.ic_pos_deals_disabled);
        companyOnboardProfileViewModel1.setSolutionTitle(getString(R.string.pos));
        companyOnboardProfileViewModel1.setSolutionSubtitle(getString(R.string.pos_subtitle));
        companyOnboardProfileViewModel1.setAgentHasPermission(GoldenGateSharedPrefs.INSTANCE.getPermissions(getContext()).contains("pos"));
        availedCompanyOnboardProfileViewModelHashMap.put("pos",companyOnboardProfileViewModel1);
        CompanyOnboardProfileViewModel companyOnboardProfileViewModel2 = new CompanyOnboardProfileViewModel();
        companyOnboardProfileViewModel2.setEnableIconResourceId(R.drawable.ic_food_delivery);
        companyOnboardProfileViewModel2.setDisableIconResourceId(R.drawable.ic_food_delivery_disabled);
        companyOnboardProfileViewModel2.setSolutionTitle(getString(R.string.food_delivery));
        companyOnboardProfileViewModel2.setSolutionSubtitle(getString(R.string.food_delivery_subtitle));
        companyOnboardProfileViewModel2.setAgentHasPermission(GoldenGateSharedPrefs.INSTANCE.getPermissions(getContext()).contains("food_delivery"));
        availedCompanyOnboardProfileViewModelHashMap.put("food_delivery",companyOnboardProfileViewModel2);
        CompanyOnboardProfileViewModel companyOnboardProfileViewModel3 = new CompanyOnboardProfileViewModel();
        companyOnboardProfileViewModel3.setEnableIconResourceId(R.drawable.ic_grocery_delivery);
        companyOnboardProfileViewModel3.setDisableIconResourceId(R.drawable.ic_grocery_delivery_disabled);
        companyOnboardProfileViewModel3.setSolutionTitle(getString(R.string.grocery_delivery));
        companyOnboardProfileViewModel3.setSolutionSubtitle(getString(R.string.grocery_delivery_subtitle));
        companyOnboardProfileViewModel3.setAgentHasPermission(GoldenGateSharedPrefs.INSTANCE.getPermissions(getContext()).contains("grocery_delivery"));
        availedCompanyOnboardProfileViewModelHashMap.put("grocery_delivery",companyOnboardProfileViewModel3);
        CompanyOnboardProfileViewModel companyOnboardProfileViewModel4 = new CompanyOnboardProfileViewModel();
        companyOnboardProfileViewModel4.setEnableIconResourceId(R.drawable.ic_pharmacy_delivery);
        companyOnboardProfileViewModel4.setDisableIconResourceId(R.drawable.ic_pharmacy_delivery_disabled);
        companyOnboardProfileViewModel4.setSolutionTitle(getString(R.string.pharmacy_delivery));
        companyOnboardProfileViewModel4.setSolutionSubtitle(getString(R.string.pharmacy_delivery_subtitle));
        companyOnboardProfileViewModel4.setAgentHasPermission(GoldenGateSharedPrefs.INSTANCE.getPermissions(getContext()).contains("pharmacy_delivery"));
        availedCompanyOnboardProfileViewModelHashMap.put("pharmacy_delivery",companyOnboardProfileViewModel4);
        CompanyOnboardProfileViewModel companyOnboardProfileViewModel5 = new CompanyOnboardProfileViewModel();
        companyOnboardProfileViewModel5.setEnableIconResourceId(R.drawable.ic_deals_merchant);
        companyOnboardProfileViewModel5.setDisableIconResourceId(R.drawable.ic_deals_merchant_disabled);
        companyOnboardProfileViewModel5.setSolutionTitle(getString(R.string.deals_merchant));
        companyOnboardProfileViewModel5.setSolutionSubtitle(getString(R.string.deals_merchant_subtitle));
        companyOnboardProfileViewModel5.setAgentHasPermission(GoldenGateSharedPrefs.INSTANCE.getPermissions(getContext()).contains("deals_merchant"));
        availedCompanyOnboardProfileViewModelHashMap.put("deals_merchant",companyOnboardProfileViewModel5);
        CompanyOnboardProfileViewModel companyOnboardProfileViewModel6 = new CompanyOnboardProfileViewModel();
        companyOnboardProfileViewModel6.setEnableIconResourceId(R.drawable.ic_qr_merchant);
        companyOnboardProfileViewModel6.setDisableIconResourceId(R.drawable.ic_qr_merchant_disable);
        companyOnboardProfileViewModel6.setSolutionTitle(getString(R.string.new_merchant_qr_merchant));
        companyOnboardProfileViewModel6.setSolutionSubtitle(getString(R.string.business_qr_code_subHeading));
        companyOnboardProfileViewModel6.setSolutionType("qr_merchant");
        companyOnboardProfileViewModel6.setAgentHasPermission(GoldenGateSharedPrefs.INSTANCE.getPermissions(getContext()).contains("qr_merchant"));
        availedCompanyOnboardProfileViewModelHashMap.put("qr_merchant",companyOnboardProfileViewModel6);
    }
    /**
     * Leaves the screen entirely: ends the host activity and opens the main navigation activity,
     * where FLAG_ACTIVITY_CLEAR_TOP reuses an existing instance in the task and clears the
     * activities above it.
     */
    private void closeFragment(){
        // finish only schedules the activity's end, so getActivity is still usable for building
        // the intent that follows.
        getActivity().finish();
        Intent navigationIntent = new Intent(getActivity(), NavigationMainActivity.class);
        navigationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(navigationIntent);
    }
    /**
     * Requests the business profile for the merchant, lead and KYB lead ids from the arguments;
     * the reply arrives in onResponse as a BusinessProfileModel. The progress dialog shown first
     * is hidden at the top of onResponse.
     */
    private void fetchBusinessProfile(){
        if (Utils.isNetworkAvailable(getActivity())) {
            showProgressDialog2(getString(R.string.please_wait), false);
            // This fragment is passed as both listeners, so success and error replies both land in
            // onResponse.
            GoldenGateVolley.getRequestQueue(getContext()).add(GGServerRequest.from(getActivity(),
                    RequestCreator.getInstance().getBusinessProfileData(getActivity(), getArguments().getString("merchant_id"),
                            getArguments().getString("lead_id"), getArguments().getString("kyb_lead_id"))).listeners(this, this));
        } else {
            // Without a network the screen has nothing to show, so the alert's button closes it
            // through closeFragment.
            CustomDialog.showAlert(getContext(), getString(R.string.error), getString(R.string.network_error), (dialog, which) -> {
                        closeFragment();
                        CustomDialog.disableDialog();
                    }
            );
        }
    }
    /**
     * Single handler for every request this fragment sends, dispatching on the reply class:
     * profile, OTP send, OTP validation, merchant lead and merchant creation. A null reply, or a
     * reply of any other class, only hides the progress dialog.
     */
    @Override
    public void onResponse(IDataModel response) {
        // Hiding here covers every branch, including the merchant lead and merchant creation
        // replies, which do not hide the dialog themselves.
        hideProgressDialog2();
        if (null != response) {
            if (response instanceof BusinessProfileModel) {
                businessProfileModel = (BusinessProfileModel) response;
                hideProgressDialog2();
                // Three gates must pass before the header is filled: no Volley error, HTTP 200,
                // and an error code of "200" in the body. HTTP 200 with another body code shows
                // nothing; a non-200 status shows the server message or a default error, and a
                // Volley error shows the default error, both closing the screen.
                if (businessProfileModel.volleyError == null) {
                    if (businessProfileModel.httpStatusCode == 200) {
                        if (businessProfileModel.getErrorCode() != null && String.valueOf(200).equalsIgnoreCase(businessProfileModel.getErrorCode())) {
                            // This block dereferences getBusinessSRO throughout, so a reply that
                            // passes the gates is expected to carry a business record.
                            if (!TextUtils.isEmpty(businessProfileModel.getBusinessSRO().getEntityType())){
                                tvBusinessType.setText(Utils.conversionFormEntityTypeValue((businessProfileModel.getBusinessSRO().getEntityType())));
                            }
                            // The comparison uses the displayed text after
                            // Utils.conversionFormEntityTypeValue, not the raw entity type; with
                            // no entity type the label keeps its existing text. A proprietorship
                            // shows owner name, else business name, else KYC name; other types
                            // show business name, else the name as per PAN.
                            if ("Proprietorship".equalsIgnoreCase(tvBusinessType.getText().toString())) {
                                if (!TextUtils.isEmpty(businessProfileModel.getBusinessSRO().getBusinessOwnerName())) {
                                    tvPropriterName.setText(businessProfileModel.getBusinessSRO().getBusinessOwnerName());
                                } else if (!TextUtils.isEmpty(businessProfileModel.getBusinessSRO().getBusinessName())) {
                                    tvPropriterName.setText(businessProfileModel.getBusinessSRO().getBusinessName());
                                } else if (!TextUtils.isEmpty(businessProfileModel.getBusinessSRO().getKycName())) {
                                    tvPropriterName.setText(businessProfileModel.getBusinessSRO().getKycName());
                                }
                            } else {
                                if (!TextUtils.isEmpty(businessProfileModel.getBusinessSRO().getBusinessName())) {
                                    tvPropriterName.setText(businessProfileModel.getBusinessSRO().getBusinessName());
                                } else if (!TextUtils.isEmpty(businessProfileModel.getBusinessSRO().getNameAsPerPan())) {
                                    tvPropriterName.setText(businessProfileModel.getBusinessSRO().getNameAsPerPan());
                                }
                            }
                            if (!TextUtils.isEmpty(businessProfileModel.getBusinessSRO().getPan())) {
                                tvPanNumber.setText(businessProfileModel.getBusinessSRO().getPan());
                            }
                            if (!TextUtils.isEmpty(businessProfileModel.getBusinessSRO().getStage())) {
                                tvProfileStatus.setText(" " + businessProfileModel.getBusinessSRO().getStage());
                            }
                            // These ids feed later steps: leadID and kybLeadId go to the business
                            // details screen, entityType to every OTP and merchant request, custID
                            // and uuid to the merchant request models.
                            if (!TextUtils.isEmpty(businessProfileModel.getBusinessSRO().getLeadId())) {
                                leadID = businessProfileModel.getBusinessSRO().getLeadId();
                            }
                            if (!TextUtils.isEmpty(businessProfileModel.getBusinessSRO().getKybBusinessId())) {
                                kybLeadId = businessProfileModel.getBusinessSRO().getKybBusinessId();
                            }
                            if (!TextUtils.isEmpty(businessProfileModel.getBusinessSRO().getEntityType())) {
                                entityType = businessProfileModel.getBusinessSRO().getEntityType();
                            }
                            if (!TextUtils.isEmpty(businessProfileModel.getBusinessSRO().getCustId())) {
                                custID = businessProfileModel.getBusinessSRO().getCustId();
                            }
                            if (!TextUtils.isEmpty(businessProfileModel.getBusinessSRO().getUuid())) {
                                uuid = businessProfileModel.getBusinessSRO().getUuid();
                            }
                            // Kept in its own field so getCreateMerchantRequestModel can read
                            // business name, PAN and KYB id later.
                            businessSROModel = businessProfileModel.getBusinessSRO();
                            // The solution lists are applied only when the map has at least one
                            // key; an empty map leaves every card at its layout visibility.
                            if (businessProfileModel.getSolutions() != null && businessProfileModel.getSolutions().size() > 0) {
                                setSolutionAdapter(businessProfileModel.getSolutions());
                            }
                        }
                    } else {
                        // Prefers the server's own message; either way the dialog's button closes
                        // the screen through closeFragment.
                        if (businessProfileModel != null && !TextUtils.isEmpty(businessProfileModel.getMessage())) {
                            CustomDialog.showAlert(getContext(), getString(R.string.error), businessProfileModel.getMessage(), (dialog, which) -> {
                                        closeFragment();
                                        CustomDialog.disableDialog();
                                    }
                            );
                        } else {
                            CustomDialog.showAlert(getContext(), getString(R.string.error), getString(R.string.default_error), (dialog, which) -> {
                                        closeFragment();
                                        CustomDialog.disableDialog();
                                    }
                            );
                        }
                    }
                } else {
                    hideProgressDialog2();
                    CustomDialog.showAlert(getContext(), getString(R.string.error), getString(R.string.default_error), (dialog, which) -> {
                                closeFragment();
                                CustomDialog.disableDialog();
                            }
                    );
                }
            } else if (response instanceof SendOTPMerchantModel) {
                // Reply to sendOTP or sendOtpForQrCode. Success needs status "success" and
                // response code "01" together; on failure only an agent KYC message is shown,
                // otherwise nothing happens.
                SendOTPMerchantModel sendOTPMerchantModel = (SendOTPMerchantModel) response;
                hideProgressDialog2();
                if (sendOTPMerchantModel.getStatus() != null && sendOTPMerchantModel.getStatus().equalsIgnoreCase("success")
                        && sendOTPMerchantModel.getResponseCode() != null && sendOTPMerchantModel.getResponseCode().equalsIgnoreCase("01")) {
                    // When the server skips the OTP, a new retail solution tapped in the apply-for
                    // list goes straight to merchant creation with an empty OTP; any other
                    // solution validates the OTP state right away through validateOTP.
                    if (sendOTPMerchantModel.isSkipOtp()) {
                        // selectedSolutionState is set by onItemClick before any OTP request goes
                        // out, so it is non-null for replies to those requests.
                        if (Utils.isNewRetailSolutions(selectedSolutionType) && selectedSolutionState.equalsIgnoreCase("SolutionsApplyFor")) {
                            showProgressDialog2(getString(R.string.verifying_otp), false);
                            // Passing the OTP reply adds a validation object with its state; the
                            // creation reply comes back as
                            // CreateMerchantBusinessSolutionResponseModel.
                            CreateMerchantRequestModel createMerchantRequestModel = getCreateMerchantRequestModel(sendOTPMerchantModel);
                            GoldenGateVolley.getRequestQueue(getActivity()).add(GGServerRequest.from(getContext(), RequestCreator.getInstance().createMerchantRequestForPaytmMall(getActivity(),
                                    createMerchantRequestModel, getArguments().getString("lead_id")), this, this));
                        } else {
                            validateOTP(sendOTPMerchantModel);
                        }
                    } else {
                        // Without a skip, the next screen depends on the solution: salary account
                        // opens OTP entry only when no T&C is required; QR sticker mapping opens
                        // T&C first or OTP entry; EDC opens its own OTP screen; QR merchant and
                        // every other type go through openTncFragment.
                        if (salaryAccount) {
                            if (!showTnc) {
                            replaceFragment(ValidateOtpMobileFragment.newInstance(getArguments().getString("user_mobile"), sendOTPMerchantModel.getState(), "salary_account", true, entityType, businessProfileModel,
                                    selectedLeadId, true,getArguments().getString("merchant_id"), authorizedSignatory), R.id.frame_root_container, true);
                            }
                    } else if ("qr_sticker_mapping".equalsIgnoreCase(selectedSolutionType)) {
                            if (showTnc) {
                                openTncFragment(sendOTPMerchantModel);
                            } else {
                        replaceFragment(ValidateOtpMobileFragment.newInstance(getArguments().getString("user_mobile"), sendOTPMerchantModel.getState(), "qr_sticker_mapping", true, entityType, businessProfileModel,
                                 selectedLeadId, true, getArguments().getString("merchant_id"), authorizedSignatory), R.id.frame_root_container, true);
                            }
                        } else if ("map_edc".equalsIgnoreCase(selectedSolutionType)) {
                            // The EDC OTP screen is added on top of this fragment rather than
                            // replacing it, unlike the other branches.
                            addFragment(EdcValidateOTPFragment.getInstance(getArguments().getString("user_mobile"), sendOTPMerchantModel.getState(), entityType,
                                    selectedSolutionType, selectedUserType, selectedLeadId, businessProfileModel, getArguments().getString("merchant_id")), R.id.frame_root_container, true);
                        } else if ("qr_merchant".equalsIgnoreCase(selectedSolutionType)) {
                            openTncFragment(sendOTPMerchantModel);
                        } else {
                            openTncFragment(sendOTPMerchantModel);
                        }
                        // Reset after each reply without OTP skip so a later OTP reply for another
                        // solution does not take the salary branch.
                        salaryAccount = false;
                    }
                } else if (!TextUtils.isEmpty(sendOTPMerchantModel.getMessage()) && sendOTPMerchantModel.isAgentKycStatus()) {
                    // Shown only when a message exists and the agent KYC flag is set; other
                    // failures end without a dialog.
                    CustomDialog.showAlert(getActivity(), getString(R.string.error), sendOTPMerchantModel.getMessage());
                    CustomDialog.disableDialog();
                }
            } else if (response instanceof ValidateOTPmobileForSA) {
                hideProgressDialog2();
                // Reply to validateOTP. A non-empty message stops the flow: with moveBack set, a
                // success dialog returns to the home tab; otherwise an error appears if the agent
                // KYC flag is set. An empty message does nothing, and a null message means
                // validation passed and the flow continues.
                ValidateOTPmobileForSA validateOTPmobileForSA = (ValidateOTPmobileForSA) response;
                if (validateOTPmobileForSA.volleyError == null) {
                    if (validateOTPmobileForSA.getMessage() != null) {
                        if (!TextUtils.isEmpty(validateOTPmobileForSA.getMessage())) {
                            if (validateOTPmobileForSA.isMoveBack()) {
                                CustomDialog.showAlert(getContext(), getString(R.string.success), validateOTPmobileForSA.getMessage(), (dialog, which) -> {
                                            dialog.dismiss();
                                            CustomDialog.disableDialog();
                                            openHomeFragment();
                                        }
                                );
                            } else if (!TextUtils.isEmpty(validateOTPmobileForSA.getMessage()) && validateOTPmobileForSA.isAgentKycStatus()) {
                                CustomDialog.showAlert(getContext(), getString(R.string.error), validateOTPmobileForSA.getMessage());

                            }
                        }
                    } else {
                        // New retail solutions look up the merchant lead by the customer ID from
                        // the response. Other solutions keep the lead ID from the response,
                        // falling back to the "solution_lead_id" argument, and then to the earlier
                        // lead ID, when it is empty.
                        if (Utils.isNewRetailSolutions(selectedSolutionType)){
                            // The reply's customer id drives the merchant lead lookup, whose
                            // MerchantModel reply leads to the merchant details screen.
                            getMerchantLead(validateOTPmobileForSA.getCustId());
                        }else{
                            // Saved before leadID is replaced so the earlier profile lead id can
                            // serve as the last fallback.
                            String profileLeadId = leadID;
                            leadID = validateOTPmobileForSA.getLeadId();
                            if (TextUtils.isEmpty(leadID)){
                                // Bundle.getString with a default returns that default when the
                                // key is absent or maps to null. Example: reply lead id empty, no
                                // solution_lead_id argument, profile lead id L1, so leadID ends as
                                // L1.
                                leadID = getArguments().getString("solution_lead_id", profileLeadId);
                            }
                            openEmployeeDetailFragment();
                        }
                    }
                } else {
                    CustomDialog.showAlert(getContext(), getString(R.string.error), getString(R.string.default_error));
                }
            } else if (response instanceof MerchantModel){
                // Reply to getMerchantLead; only new retail solutions continue from it.
                MerchantModel merchantModel = (MerchantModel) response;
                handleMerchantModelResponse(selectedSolutionType,merchantModel,selectedLeadId);
            } else if (response instanceof CreateMerchantBusinessSolutionResponseModel){
                // Reply to the merchant creation request sent when the OTP was skipped. It mirrors
                // the validation reply: a non-empty message with moveBack shows success and goes
                // home, a KYC message shows an error, and a null message means success and
                // continues with a merchant lead lookup by the returned customer id.
                CreateMerchantBusinessSolutionResponseModel createMerchantBusinessSolutionResponseModel = (CreateMerchantBusinessSolutionResponseModel) response;
                if (createMerchantBusinessSolutionResponseModel.volleyError == null) {
                    if (createMerchantBusinessSolutionResponseModel.getMessage() != null) {

                        if (!TextUtils.isEmpty(createMerchantBusinessSolutionResponseModel.getMessage())) {
                            if (createMerchantBusinessSolutionResponseModel.isMoveBack()) {
                                CustomDialog.showAlert(getContext(), getString(R.string.success), createMerchantBusinessSolutionResponseModel.getMessage(), (dialog, which) -> {
                                            dialog.dismiss();
                                            CustomDialog.disableDialog();
                                            navigateToHomeActivity();
                                        }
                                );
                            } else if (!TextUtils.isEmpty(createMerchantBusinessSolutionResponseModel.getMessage()) && createMerchantBusinessSolutionResponseModel.isAgentKycStatus()) {
                                CustomDialog.showAlert(getContext(), getString(R.string.error), createMerchantBusinessSolutionResponseModel.getMessage());
                                return;
                            }
                        }
                    } else {
                        getMerchantLead(createMerchantBusinessSolutionResponseModel.getCustId());
                    }
                } else {
                    CustomDialog.showAlert(getContext(), getString(R.string.error), getString(R.string.default_error));
                }
            }
        }
    }

    /**
     * Only new retail solutions continue from a merchant lead reply; for other types the reply is
     * dropped.
     */
    private void handleMerchantModelResponse(String selectedSolutionType, MerchantModel merchantModel, String selectedLeadId) {
        if (Utils.isNewRetailSolutions(selectedSolutionType)) {
            openMerchantAdditionalDetailFragment(merchantModel);
        }
    }

    /**
     * Builds the merchant creation payload for the selected solution: a user-to-business mapping
     * with channel GG_APP and authorized-signatory ownership, nesting a business with uuid, name,
     * PAN and KYB id. businessSROModel must be set, so this works only after a successful profile
     * reply.
     */
    private CreateMerchantRequestModel getCreateMerchantRequestModel(SendOTPMerchantModel sendOTPMerchantModel){
        CreateMerchantRequestModel createMerchantRequestModel = new CreateMerchantRequestModel();
        UserBusinessMappingRequestModel userBusinessMapping = new UserBusinessMappingRequestModel();
        userBusinessMapping.setChannel("GG_APP");
        userBusinessMapping.setSolutionType(selectedSolutionType);
        userBusinessMapping.setMobileNumber(getArguments().getString("user_mobile"));
        userBusinessMapping.setEntityType(entityType);
        userBusinessMapping.setOwnershipType("AUTHORIZED_SIGNATORY");
        RetailBusinessSolutionMappingRequestModel retailBusinessSolutionMapping = new RetailBusinessSolutionMappingRequestModel();
        BusinessRequestModel business = new BusinessRequestModel();
        business.setUuid(uuid);
        business.setName(businessSROModel.getBusinessName());
        business.setPan(businessSROModel.getPan());
        business.setKybId(businessSROModel.getKybBusinessId());
        retailBusinessSolutionMapping.setBusiness(business);
        userBusinessMapping.setRelatedBusinessSolutionMapping(retailBusinessSolutionMapping);
        createMerchantRequestModel.setUserBusinessMapping(userBusinessMapping);
        // With an OTP reply, a validation object carrying the OTP state and an empty OTP is
        // attached for the skip-OTP path; openTncFragment passes null and gets the mapping alone.
        if (null!=sendOTPMerchantModel){
            ValidateOTPRequestModel validateOtp = new ValidateOTPRequestModel();
            validateOtp.setOtp("".trim());
            validateOtp.setState(sendOTPMerchantModel.getState());
            // Both the T&C set name and the user type come from the user_type argument.
            validateOtp.setTncSetName(getArguments().getString("user_type"));
            validateOtp.setUserType(getArguments().getString("user_type"));
            createMerchantRequestModel.setExternalValidationsObject(validateOtp);
        }
        return createMerchantRequestModel;
    }
    /**
     * Hands the reply's editable fields to Utils first, then builds a lighter payload than
     * getCreateMerchantRequestModel, whose business carries only the uuid. The merchant name and
     * email screen replaces this one and is added to the back stack.
     */
    private void openMerchantAdditionalDetailFragment(MerchantModel merchantModel) {
        Utils.setEditableFields(merchantModel.getEditableFields());
        CreateMerchantRequestModel createMerchantRequestModel = new CreateMerchantRequestModel();
        UserBusinessMappingRequestModel userBusinessMapping = new UserBusinessMappingRequestModel();
        userBusinessMapping.setChannel("GG_APP");
        userBusinessMapping.setSolutionType(selectedSolutionType);
        userBusinessMapping.setMobileNumber(getArguments().getString("user_mobile"));
        userBusinessMapping.setEntityType(entityType);
        userBusinessMapping.setOwnershipType("AUTHORIZED_SIGNATORY");
        RetailBusinessSolutionMappingRequestModel retailBusinessSolutionMapping = new RetailBusinessSolutionMappingRequestModel();
        BusinessRequestModel business = new BusinessRequestModel();
        business.setUuid(uuid);
        retailBusinessSolutionMapping.setBusiness(business);
        userBusinessMapping.setRelatedBusinessSolutionMapping(retailBusinessSolutionMapping);
        createMerchantRequestModel.setUserBusinessMapping(userBusinessMapping);
        replaceFragment(MerchantNameAndEmailFragment.getInstance(getArguments().getString("user_mobile"), entityType,
                selectedSolutionType, selectedUserType, createMerchantRequestModel, merchantModel, businessProfileModel, custID, selectedLeadId), R.id.frame_root_container, true);

    }
    /**
     * Picks the T&C screen for the selected solution. New retail solutions go to the merchant T&C
     * screen when the business record is loaded, with a payload that has no validation object;
     * everything else switches on the solution type.
     */
    private void openTncFragment(SendOTPMerchantModel sendOTPMerchantModel) {
        if (Utils.isNewRetailSolutions(selectedSolutionType) && businessSROModel != null){
            replaceFragment(MerchantTncFragment.getInstance(getArguments().getString("user_mobile"), sendOTPMerchantModel.getState(), entityType, selectedSolutionType, selectedUserType, selectedLeadId,
                            uuid, businessProfileModel, custID,getCreateMerchantRequestModel(null),selectedSolutionState), R.id.frame_root_container, true);
            return;
        }
        // Types with no case here open nothing, and qr_sticker_mapping has an explicit empty case;
        // a switch on a String needs the solution type to be non-null.
        switch (selectedSolutionType) {
            case "qr_merchant":
                replaceFragment(BusinessQrCodeTnCFragment.newInstance(getArguments().getString("merchant_id"), getArguments().getString("user_mobile"), "qr_merchant", sendOTPMerchantModel.getState(), false, entityType, businessProfileModel, selectedLeadId ,authorizedSignatory), R.id.frame_root_container, true);
                break;
            case "reseller":
                // Reseller reads the customer id from a custId argument, while the EDC branch
                // takes it from the OTP reply.
                replaceFragment(CustomerTnCFragment.newInstance(getArguments().getString("custId"), getArguments().getString("user_mobile"), selectedUserType, sendOTPMerchantModel.getState(), false, entityType, businessProfileModel, selectedLeadId), R.id.frame_root_container, true);
                break;
            case "qr_sticker_mapping":
                break;
            case "map_edc":
                replaceFragment(EdcTncFragment.getInstance(getArguments().getString("user_mobile"), sendOTPMerchantModel.getState(), entityType, selectedSolutionType, selectedUserType, selectedLeadId, businessProfileModel, sendOTPMerchantModel.getCustId()), R.id.frame_root_container, true);
                break;
        }
    }

    /**
     * Returns to the main activity on its first tab without finishing this activity, unlike
     * closeFragment.
     */
    private void openHomeFragment() {
        Intent navigationIntent = new Intent(getActivity(), NavigationMainActivity.class);
        navigationIntent.putExtra("tab_position", 0);
        navigationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(navigationIntent);
    }

    private void openEmployeeDetailFragment(){

    }

    /**
     * Validates an OTP the server skipped, so no OTP or PID data is sent and pidData stays empty.
     * New retail solutions send the selected user type, solution and lead; every other type is
     * sent as a company salary account with the profile's own lead id. The reply arrives as
     * ValidateOTPmobileForSA.
     */
    private void validateOTP(SendOTPMerchantModel otpAuthenticatedModel) {
        String pidData ="";
        // Empty strings stand in for missing ids so the request gets an empty value rather than
        // null.
        String leadIdResponse = !TextUtils.isEmpty(businessProfileModel.getBusinessSRO().getLeadId()) ? businessProfileModel.getBusinessSRO().getLeadId() : "";
        String kybIdResponse = !TextUtils.isEmpty(businessProfileModel.getBusinessSRO().getKybBusinessId()) ? businessProfileModel.getBusinessSRO().getKybBusinessId() : "";
        showProgressDialog2(getString(R.string.please_wait), false);
        if (Utils.isNewRetailSolutions(selectedSolutionType)){
            GoldenGateVolley.getRequestQueue(getActivity()).add(GGServerRequest.from(getActivity(),
                    RequestCreator.getInstance().validateOTPMerchantRequestForSA(getActivity(),
                            pidData, otpAuthenticatedModel.getState(), getArguments().getString("user_mobile"),
                            selectedUserType, entityType, selectedSolutionType, selectedLeadId, kybIdResponse,getArguments().getBoolean("tncSkip")))
                    .listeners(this, this));
        }else {
            // Here selectedLeadId and selectedUserType are not used; the user type company_sa and
            // solution salary_account are fixed.
            GoldenGateVolley.getRequestQueue(getActivity()).add(GGServerRequest.from(getActivity(),
                    RequestCreator.getInstance().validateOTPMerchantRequestForSA(getActivity(),
                            pidData, otpAuthenticatedModel.getState(), getArguments().getString("user_mobile"),
                            "company_sa", entityType, "salary_account", leadIdResponse, kybIdResponse,getArguments().getBoolean("tncSkip")))
                    .listeners(this, this));
        }
    }

    /**
     * Merges the server's lists, keyed Rejected, Active, Submitted and SolutionsApplyFor, into the
     * three tile maps, shows cards with content, sorts clickable tiles first and attaches
     * adapters. A matched tile takes clickable, type, lead, customer, T&C, signatory and stage
     * from its server entry; a solution that is active, rejected or submitted leaves the apply-for
     * map.
     */
    private void setSolutionAdapter(Map<String, List<BusinessProfileModel.SolutionData>> solutionsMap){
        int count1=0;
        int count2 = 0;
        // Rejected is handled first, outside the key loop, so its values are in place before the
        // Active pass decides which in-progress tiles to keep.
        List<BusinessProfileModel.SolutionData> rejectedSolutionList = solutionsMap.get("Rejected");
        List<BusinessProfileModel.SolutionData> activeSolutionList = solutionsMap.get("Active");
        if (rejectedSolutionList!=null &&rejectedSolutionList.size()>0) {
            // A rejected tile stays in progress; a tile not rejected is removed at once only when
            // there is no active list, otherwise the Active pass decides its fate.
            Iterator<Map.Entry<String, CompanyOnboardProfileViewModel>> iterator = inProgressCompanyOnboardProfileViewModelHashMap.entrySet().iterator();
            while ((iterator.hasNext())) {
                Map.Entry<String, CompanyOnboardProfileViewModel> entry = iterator.next();
                boolean isActivePresent=false;
                for (int i = 0; i < rejectedSolutionList.size(); i++) {
                    if (entry.getKey().equals(rejectedSolutionList.get(i).getSolutionType())) {
                        CompanyOnboardProfileViewModel companyOnboardProfileViewModel = entry.getValue();
                        companyOnboardProfileViewModel.setClickable(rejectedSolutionList.get(i).isOpenable());
                        companyOnboardProfileViewModel.setSolutionSubtitle(rejectedSolutionList.get(i).getStage());
                        companyOnboardProfileViewModel.setSolutionType(rejectedSolutionList.get(i).getSolutionType());
                        companyOnboardProfileViewModel.setLeadId(rejectedSolutionList.get(i).getLeadId());
                        companyOnboardProfileViewModel.setCustId(rejectedSolutionList.get(i).getCustId());
                        companyOnboardProfileViewModel.setShowTnc(rejectedSolutionList.get(i).isShowTnc());
                        companyOnboardProfileViewModel.setApplicantAuthSignatory(rejectedSolutionList.get(i).isApplicantAuthSignatory());
                        companyOnboardProfileViewModel.setStage(rejectedSolutionList.get(i).getStage());
                        isActivePresent = true;
                        // A rejected solution is dropped from the availed and apply-for maps so it
                        // shows only in progress.
                        availedCompanyOnboardProfileViewModelHashMap.remove(entry.getKey());
                        applyForCompanyOnboardProfileViewModelHashMap.remove(entry.getKey());
                        break;
                    }
                }
                if (!isActivePresent && (activeSolutionList==null||activeSolutionList.size()==0))
                    iterator.remove();
            }
            // The in-progress card is shown whenever the rejected list is non-empty, even if no
            // tile matched.
            inProgressCardView.setVisibility(View.VISIBLE);
        }
         // The order of the keys follows the map the reply supplied; keys other than the three
         // handled below are ignored.
         for (Map.Entry<String,List<BusinessProfileModel.SolutionData>> solution: solutionsMap.entrySet()) {
            switch (solution.getKey()) {
                case "Active":
                    // Keeps an in-progress tile if it appears in the active list or already has a
                    // lead id. Example: tiles pos, qr_merchant and reseller, with only pos active
                    // and no lead ids yet; pos is filled and kept, the others are removed, count1
                    // becomes 1 and the card is shown.
                    Iterator<Map.Entry<String, CompanyOnboardProfileViewModel>> iterator = inProgressCompanyOnboardProfileViewModelHashMap.entrySet().iterator();
                    while (iterator.hasNext()) {
                        Map.Entry<String, CompanyOnboardProfileViewModel> entry = iterator.next();
                        boolean isActivePresent=false;
                        for (int i = 0; i < solution.getValue().size(); i++) {
                            if (entry.getKey().equals(solution.getValue().get(i).getSolutionType())) {
                                CompanyOnboardProfileViewModel companyOnboardProfileViewModel = entry.getValue();
                                companyOnboardProfileViewModel.setClickable(solution.getValue().get(i).isOpenable());
                                companyOnboardProfileViewModel.setSolutionSubtitle(solution.getValue().get(i).getStage());
                                companyOnboardProfileViewModel.setSolutionType(solution.getValue().get(i).getSolutionType());
                                companyOnboardProfileViewModel.setLeadId(solution.getValue().get(i).getLeadId());
                                companyOnboardProfileViewModel.setCustId(solution.getValue().get(i).getCustId());
                                companyOnboardProfileViewModel.setShowTnc(solution.getValue().get(i).isShowTnc());
                                companyOnboardProfileViewModel.setApplicantAuthSignatory(solution.getValue().get(i).isApplicantAuthSignatory());
                                companyOnboardProfileViewModel.setStage(solution.getValue().get(i).getStage());
                                count1++;
                                isActivePresent = true;
                                availedCompanyOnboardProfileViewModelHashMap.remove(entry.getKey());
                                applyForCompanyOnboardProfileViewModelHashMap.remove(entry.getKey());
                                break;
                            }
                        }
                        // entries already filled from the rejected list keep their lead id and stay
                        if (!isActivePresent && entry.getValue().getLeadId() == null)
                         iterator.remove();
                    }
                    if (count1>0)
                     inProgressCardView.setVisibility(View.VISIBLE);
                    break;
                case "Submitted":
                    // Walks the availed map, so only product solutions can match. A submitted
                    // solution leaves the in-progress and apply-for maps; at stage Success it
                    // stays availed and counts toward the card, otherwise it moves to the
                    // exceptional map and is dropped from availed.
                    Iterator<Map.Entry<String, CompanyOnboardProfileViewModel>> iterator1 = availedCompanyOnboardProfileViewModelHashMap.entrySet().iterator();
                    while (iterator1.hasNext()) {
                        Map.Entry<String, CompanyOnboardProfileViewModel> entry = iterator1.next();
                        boolean isSubmittedSolutionPresent = false;
                        for (int i = 0; i < solution.getValue().size(); i++) {
                            if (entry.getKey().equals(solution.getValue().get(i).getSolutionType())) {
                                CompanyOnboardProfileViewModel companyOnboardProfileViewModel = entry.getValue();
                                companyOnboardProfileViewModel.setClickable(solution.getValue().get(i).isOpenable());
                                companyOnboardProfileViewModel.setSolutionSubtitle(solution.getValue().get(i).getStage());
                                companyOnboardProfileViewModel.setSolutionType(solution.getValue().get(i).getSolutionType());
                                companyOnboardProfileViewModel.setLeadId(solution.getValue().get(i).getLeadId());
                                companyOnboardProfileViewModel.setCustId(solution.getValue().get(i).getCustId());
                                companyOnboardProfileViewModel.setShowTnc(solution.getValue().get(i).isShowTnc());
                                companyOnboardProfileViewModel.setApplicantAuthSignatory(solution.getValue().get(i).isApplicantAuthSignatory());
                                companyOnboardProfileViewModel.setStage(solution.getValue().get(i).getStage());
                                inProgressCompanyOnboardProfileViewModelHashMap.remove(entry.getKey());
                                applyForCompanyOnboardProfileViewModelHashMap.remove(entry.getKey());
                                // Example: Submitted lists qr_merchant at Success and
                                // deals_merchant at another stage; qr_merchant stays availed with
                                // count2 at 1, while deals_merchant goes to the exceptional map
                                // for the in-progress card.
                                if ("Success".equalsIgnoreCase(solution.getValue().get(i).getStage())){
                                    isSubmittedSolutionPresent = true;
                                    count2++;
                                }else{
                                    // submitted but not yet successful: shown as in progress instead
                                    exceptionalInProgressCompanyOnboardProfileViewModelHashMap.put(entry.getKey(),entry.getValue());
                                }
                                break;
                            }
                        }
                        if (!isSubmittedSolutionPresent)
                            iterator1.remove();
                    }
                    if (count2>0)
                     availedCardView.setVisibility(View.VISIBLE);
                    break;
                // Only tiles already in the apply-for map are updated, and unknown solution types
                // in the list are skipped; unlike the other passes, the subtitle keeps its built
                // text.
                case "SolutionsApplyFor":
                    for (int i = 0; i < solution.getValue().size(); i++) {
                        if (applyForCompanyOnboardProfileViewModelHashMap.containsKey(solution.getValue().get(i).getSolutionType())) {
                            CompanyOnboardProfileViewModel companyOnboardProfileViewModel = applyForCompanyOnboardProfileViewModelHashMap.get(solution.getValue().get(i).getSolutionType());
                            companyOnboardProfileViewModel.setClickable(solution.getValue().get(i).isOpenable());
                            companyOnboardProfileViewModel.setSolutionType(solution.getValue().get(i).getSolutionType());
                            companyOnboardProfileViewModel.setLeadId(solution.getValue().get(i).getLeadId());
                            companyOnboardProfileViewModel.setCustId(solution.getValue().get(i).getCustId());
                            companyOnboardProfileViewModel.setShowTnc(solution.getValue().get(i).isShowTnc());
                            companyOnboardProfileViewModel.setApplicantAuthSignatory(solution.getValue().get(i).isApplicantAuthSignatory());
                            companyOnboardProfileViewModel.setStage(solution.getValue().get(i).getStage());
                        }
                    }
                    // The apply-for card is shown whenever the list is non-empty, even if none of
                    // its types matched a tile.
                    if (solution.getValue().size()>0)
                    applyForCardView.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }

        }
        // Sorting builds a new map, so the field is reassigned before its adapter is created from
        // it.
        applyForCompanyOnboardProfileViewModelHashMap = sortByValue(applyForCompanyOnboardProfileViewModelHashMap);
        if (exceptionalInProgressCompanyOnboardProfileViewModelHashMap.size()>0) {
            // Example: only Submitted arrives, with deals_merchant short of Success. With neither
            // Active nor Rejected present, the remaining in-progress tiles carry no server data,
            // so they are cleared and the card shows deals_merchant alone. When Active or Rejected
            // exists, exceptional tiles are appended after the tiles already kept.
            if (!(solutionsMap.containsKey("Active") && solutionsMap.get("Active").size()>0) && !(solutionsMap.containsKey("Rejected") && solutionsMap.get("Rejected").size()>0)) {
                inProgressCompanyOnboardProfileViewModelHashMap.clear();
            }
            inProgressCompanyOnboardProfileViewModelHashMap.putAll(exceptionalInProgressCompanyOnboardProfileViewModelHashMap);
            inProgressCardView.setVisibility(View.VISIBLE);
        }
        // Adapters are built only for visible cards, each tagged with the same state string that
        // onItemClick switches on.
        if (applyForCardView.getVisibility() == View.VISIBLE) {
            applyForCompanyOnboardProfileAdapter = new CompanyOnboardProfileAdapter(applyForCompanyOnboardProfileViewModelHashMap, this, "SolutionsApplyFor");
            rvApplyFor.setHasFixedSize(true);
            rvApplyFor.setLayoutManager(new LinearLayoutManager(getContext()));
            rvApplyFor.setAdapter(applyForCompanyOnboardProfileAdapter);
        }
        if (availedCardView.getVisibility() == View.VISIBLE) {
            availedTitleTextView.setVisibility(View.VISIBLE);
            availedCompanyOnboardProfileViewModelHashMap = sortByValue(availedCompanyOnboardProfileViewModelHashMap);
            availedCompanyOnboardProfileAdapter = new CompanyOnboardProfileAdapter(availedCompanyOnboardProfileViewModelHashMap, this, "Submitted");
            rvAvailed.setHasFixedSize(true);
            rvAvailed.setLayoutManager(new LinearLayoutManager(getContext()));
            rvAvailed.setAdapter(availedCompanyOnboardProfileAdapter);
        }
        // Every tile in this list, including rejected and exceptional ones, is tagged Active, the
        // state onItemClick sends to handleClickOfActiveSolution.
        if (inProgressCardView.getVisibility() == View.VISIBLE) {
            inProgressTitleTextView.setVisibility(View.VISIBLE);
            inProgressCompanyOnboardProfileViewModelHashMap = sortByValue(inProgressCompanyOnboardProfileViewModelHashMap);
            inProgressCompanyOnboardProfileAdapter = new CompanyOnboardProfileAdapter(inProgressCompanyOnboardProfileViewModelHashMap, this, "Active");
            rvInProgress.setHasFixedSize(true);
            rvInProgress.setLayoutManager(new LinearLayoutManager(getContext()));
            rvInProgress.setAdapter(inProgressCompanyOnboardProfileAdapter);
        }

    }
    /**
     * Returns a new LinkedHashMap holding the same entries with clickable tiles ahead of the rest;
     * the map passed in is not reordered, since only a list copy of its entries is sorted.
     */
    public static LinkedHashMap<String, CompanyOnboardProfileViewModel> sortByValue(LinkedHashMap<String, CompanyOnboardProfileViewModel> hm) {
        // Create a list from the map's entries
        List<Map.Entry<String, CompanyOnboardProfileViewModel>> list =
                new LinkedList<Map.Entry<String, CompanyOnboardProfileViewModel>>(hm.entrySet());

        // Sort the list
        Collections.sort(list, new Comparator<Map.Entry<String, CompanyOnboardProfileViewModel>>() {
            // Only o1 is inspected: the result is -1 when it is clickable and 1 otherwise,
            // whatever o2 holds.
            public int compare(Map.Entry<String, CompanyOnboardProfileViewModel> o1,
                               Map.Entry<String, CompanyOnboardProfileViewModel> o2) {
                // clickable entries first
                return (o1.getValue().isClickable()) ? -1 : 1;
            }
        });

        // put data from sorted list to LinkedHashMap
        LinkedHashMap<String, CompanyOnboardProfileViewModel> temp = new LinkedHashMap<String, CompanyOnboardProfileViewModel>();
        for (Map.Entry<String, CompanyOnboardProfileViewModel> entry : list) {
            temp.put(entry.getKey(), entry.getValue());
        }
        return temp;
    }

    /**
     * Entry point for taps from all three adapters. It records the tile's lead id, solution type
     * and card state, with the merchant user type as default, because the later asynchronous
     * replies read these fields. Apply-for and active taps go to their handlers; submitted taps
     * stop after recording.
     */
    @Override
    public void onItemClick(CompanyOnboardProfileViewModel companyOnboardProfileViewModel, String companyOnBoardStates) {
        selectedLeadId = companyOnboardProfileViewModel.getLeadId();
        selectedSolutionType = companyOnboardProfileViewModel.getSolutionType();
        // The apply-for reseller and EDC paths overwrite this default user type.
        selectedUserType = Constants.USER_TYPE_MERCHANT;
        selectedSolutionState = companyOnBoardStates;
        switch (companyOnBoardStates) {
            case "SolutionsApplyFor":
                handleClickOfApplySolution(companyOnboardProfileViewModel);
                break;
            case "Active":
                handleClickOfActiveSolution(companyOnboardProfileViewModel);
                break;
            case "Submitted":
                break;
        }
    }
    /**
     * Handles taps on in-progress tiles. New retail solutions take the customer id from the tile,
     * log a click event and request an OTP; company and QR merchant tiles follow their own cases,
     * and types with no case do nothing.
     */
    private void handleClickOfActiveSolution(CompanyOnboardProfileViewModel companyOnboardProfileViewModel) {
        if (Utils.isNewRetailSolutions(companyOnboardProfileViewModel.getSolutionType())) {
            custID = companyOnboardProfileViewModel.getCustId();
            addSolutionClickedGAEvent(companyOnboardProfileViewModel);
            sendOTP(companyOnboardProfileViewModel, Constants.USER_TYPE_MERCHANT, companyOnboardProfileViewModel.getSolutionType());
            return;
        }
        switch (companyOnboardProfileViewModel.getSolutionType()) {
            case "current_account":
                // Current account proceeds only with a loaded profile and entity type and no
                // pending local records for this mobile; openSolutionFragment then only logs the
                // click event.
                if ((null != businessProfileModel) && (null != businessProfileModel.getBusinessSRO()) && !TextUtils.isEmpty(entityType)) {
                    count = GoldenGateDb.getInstance(getActivity()).checkRecords(getArguments().getString("user_mobile"),
                            Utils.getSolutionFromList(getActivity(), 8), entityType, "");
                    // A non-zero count means stored records for this mobile and solution are still
                    // waiting, so the agent is told to sync images first.
                    if (count == 0) {
                        if (Utils.isNetworkAvailable(getActivity())) {
                            openSolutionFragment(companyOnboardProfileViewModel);
                        } else {
                            CustomDialog.showAlert(getContext(), getString(R.string.error), getString(R.string.network_error));
                            hideProgressDialog2();
                        }
                    } else {
                        CustomDialog.showAlert(getActivity(), getActivity().getString(R.string.alert), getActivity().getString(R.string.pending_image_sync));
                        CustomDialog.disableDialog();
                    }
                }
                break;
            // The T&C and signatory flags are stored for the OTP reply, and the OTP is requested
            // with user type company_sa; the salary_account solution type makes sendOTP set the
            // salary flag.
            case "salary_account":
                showTnc = companyOnboardProfileViewModel.isShowTnc();
                authorizedSignatory = companyOnboardProfileViewModel.isApplicantAuthSignatory();
                sendOTP(companyOnboardProfileViewModel, "company_sa", "salary_account");
                break;
            // Reseller checks pending records first, then sends the OTP only when the profile and
            // entity type are present, and otherwise does nothing.
            case "reseller":
                count = GoldenGateDb.getInstance(getActivity()).checkRecords(getArguments().getString("user_mobile"),
                        "reseller", entityType, "");
                if (count == 0) {
                    if (null != businessProfileModel && businessProfileModel.getBusinessSRO() != null && !TextUtils.isEmpty(entityType)) {
                        sendOTP(companyOnboardProfileViewModel, "Merchant", "reseller");
                    }
                } else {
                    CustomDialog.showAlert(getActivity(), getActivity().getString(R.string.alert), getActivity().getString(R.string.pending_image_sync));
                }
                break;
            case "qr_merchant":
                sendOTP(companyOnboardProfileViewModel, "Merchant", "qr_merchant");
                break;
        }
    }
    /**
     * Logs a product-specific click event for six new retail types; any other type logs nothing
     * here.
     */
    private void addSolutionClickedGAEvent(CompanyOnboardProfileViewModel companyOnboardProfileViewModel) {
        switch (companyOnboardProfileViewModel.getSolutionType()) {
            case "pos":
                Utils.sendCustomEventWithNewMapForRevisitMerchant("pos_solution_clicked", "general-business-solution-offerings", getActivity());
                break;
            case "mall_merchant":
                Utils.sendCustomEventWithNewMapForRevisitMerchant("paytmmall_merchant_solution_clicked", "general-business-solution-offerings", getActivity());
                break;
            case "food_delivery":
                Utils.sendCustomEventWithNewMapForRevisitMerchant("food_delivery_merchant_clicked", "general-business-solution-offerings", getActivity());
                break;
            case "deals_merchant":
                Utils.sendCustomEventWithNewMapForRevisitMerchant("deals_merchant_clicked", "general-business-solution-offerings", getActivity());
                break;
            case "pharmacy_delivery":
                Utils.sendCustomEventWithNewMapForRevisitMerchant("pharmacy_delivery_merchant_clicked", "general-business-solution-offerings", getActivity());
                break;
            case "grocery_delivery":
                Utils.sendCustomEventWithNewMapForRevisitMerchant("grocery_delivery_merchant_clicked", "general-business-solution-offerings", getActivity());
                break;
        }
    }
    /**
     * Looks up the merchant lead by customer id, entity type and the selected solution; the reply
     * returns to onResponse as a MerchantModel. Without network it alerts and sends nothing.
     */
    private void getMerchantLead(String custId){
        if (Utils.isNetworkAvailable(getContext())) {
            showProgressDialog2(getString(R.string.please_wait), false);
            GoldenGateVolley.getRequestQueue(getContext()).add(GGServerRequest.from(getContext(),
                    RequestCreator.getInstance().getMerchantLead(getContext(), custId, entityType, selectedSolutionType)).listeners(this, this));
        } else {
            CustomDialog.showAlert(getActivity(), getString(R.string.error), getString(R.string.network_error));
        }
    }

    /**
     * Sets the title again each time the fragment resumes, for example after returning from a
     * screen pushed with replaceFragment.
     */
    @Override
    public void onResume() {
        super.onResume();
        setTitleWithUp(getString(R.string.business_profile_header));
        // Clears the current-account flag held in Utils whenever this screen resumes.
        Utils.setCalledFromCA(false);
    }

    /**
     * Handles taps on apply-for tiles. New retail solutions request an OTP straight away with the
     * merchant user type; the other types first store the selection state their OTP reply needs.
     */
    private void handleClickOfApplySolution(CompanyOnboardProfileViewModel companyOnboardProfileViewModel) {
        if (Utils.isNewRetailSolutions(companyOnboardProfileViewModel.getSolutionType())) {
            sendOTP(companyOnboardProfileViewModel, Constants.USER_TYPE_MERCHANT, companyOnboardProfileViewModel.getSolutionType());
            return;
        }
        switch (companyOnboardProfileViewModel.getSolutionType()) {
            case "current_account":
                if ((null != businessProfileModel) && (null != businessProfileModel.getBusinessSRO()) && !TextUtils.isEmpty(entityType)) {
                    count = GoldenGateDb.getInstance(getActivity()).checkRecords(getArguments().getString("user_mobile"),
                            Utils.getSolutionFromList(getActivity(), 8), entityType, "");
                    if (count == 0) {
                        if (Utils.isNetworkAvailable(getActivity())) {
                            openSolutionFragment(companyOnboardProfileViewModel);
                        } else {
                            CustomDialog.showAlert(getContext(), getString(R.string.error), getString(R.string.network_error));
                            hideProgressDialog2();
                        }
                    } else {
                        CustomDialog.showAlert(getActivity(), getActivity().getString(R.string.alert), getActivity().getString(R.string.pending_image_sync));
                        CustomDialog.disableDialog();
                    }
                }
                break;
            case "salary_account":
                showTnc = companyOnboardProfileViewModel.isShowTnc();
                authorizedSignatory = companyOnboardProfileViewModel.isApplicantAuthSignatory();
                sendOTP(companyOnboardProfileViewModel, "company_sa","salary_account");
                break;
            case "reseller":
                // The reply handlers then pass reseller as the user type, for example to the
                // customer T&C screen.
                selectedUserType = companyOnboardProfileViewModel.getSolutionType();
                count = GoldenGateDb.getInstance(getActivity()).checkRecords(getArguments().getString("user_mobile"),
                        "reseller", entityType, "");
                if (count == 0) {
                    if (null != businessProfileModel && businessProfileModel.getBusinessSRO() != null && !TextUtils.isEmpty(entityType)) {
                        sendOTP(companyOnboardProfileViewModel, "Merchant","reseller");
                    }
                } else {
                    CustomDialog.showAlert(getActivity(), getActivity().getString(R.string.alert), getActivity().getString(R.string.pending_image_sync));
                }
                break;

            case "qr_merchant":
                sendOTP(companyOnboardProfileViewModel,"Merchant","qr_merchant");
                break;
            case "map_edc":
                // EDC stores the signatory flag, sets the user type to map_edc and sends map_edc
                // as both user type and solution type.
                authorizedSignatory = companyOnboardProfileViewModel.isApplicantAuthSignatory();
                selectedUserType = "map_edc";
                sendOTP(companyOnboardProfileViewModel, "map_edc","map_edc");
                break;
            // QR sticker mapping stores only the T&C flag and uses its own OTP request.
            case "qr_sticker_mapping":
                showTnc = companyOnboardProfileViewModel.isShowTnc();
                sendOtpForQrCode();
                break;
        }

    }
    /**
     * Sends an OTP for QR sticker mapping with empty entity and solution values and, unlike
     * sendOTP, logs no click event.
     */
    private void sendOtpForQrCode(){
        if (Utils.isNetworkAvailable(getActivity())) {
            showProgressDialog2(getString(R.string.please_wait), false);
            GoldenGateVolley.getRequestQueue(getActivity()).add(GGServerRequest.from(getActivity(),
                    RequestCreator.getInstance().sendOTPMerchantRequest(getActivity(),
                            getArguments().getString("user_mobile"),"qr_sticker_mapping", false, "", "")).listeners(this, this));
        } else {
            CustomDialog.showAlert(getContext(), getString(R.string.error), getString(R.string.network_error));
            hideProgressDialog2();
        }
    }
    /**
     * Shared OTP request for a tapped tile: logs the click with the tile's type and stage, flags
     * salary account requests, and sends the OTP for the argument mobile with the given user and
     * solution types. The reply goes to the SendOTPMerchantModel branch of onResponse.
     */
    private void sendOTP(CompanyOnboardProfileViewModel companyOnboardProfileViewModel,String userType,String solutionType) {
        if (Utils.isNetworkAvailable(getActivity())) {
            showProgressDialog2(getString(R.string.please_wait), false);
            mEventCapture.put("solution_type", companyOnboardProfileViewModel.getSolutionType());
            mEventCapture.put("status", companyOnboardProfileViewModel.getStage());
            Utils.sendCustomEventWithMap("business_profile_dashboard_solution_type_clicked", mEventCapture, getActivity());
            // Compared ignoring case; the flag is set true only here and reset in onResponse.
            if (solutionType.equalsIgnoreCase("salary_account")){
                salaryAccount = true;
            }
            GoldenGateVolley.getRequestQueue(getActivity()).add(GGServerRequest.from(getActivity(),
                    RequestCreator.getInstance().sendOTPMerchantRequest(getActivity(),
                            getArguments().getString("user_mobile"),userType,false,entityType,solutionType)).listeners(this, this));
        } else {
            CustomDialog.showAlert(getContext(), getString(R.string.error), getString(R.string.network_error));
            hideProgressDialog2();
        }
    }
    /**
     * Only records the click event with the tile's type and stage; it opens no screen.
     */
    private void openSolutionFragment(CompanyOnboardProfileViewModel companyOnboardProfileViewModel) {
        mEventCapture.put("solution_type", companyOnboardProfileViewModel.getSolutionType());
        mEventCapture.put("status", companyOnboardProfileViewModel.getStage());
        Utils.sendCustomEventWithMap("business_profile_dashboard_solution_type_clicked", mEventCapture, getActivity());
    }

    /**
     * With buttonClick false nothing happens. Otherwise it logs the profile status click and
     * replaces this screen with the business details screen, passing the lead and KYB lead ids
     * taken from the profile.
     */
    private void openNextFragment(boolean buttonClick) {
        if (buttonClick) {
            // Stored in the shared map, so profile_status stays in the parameters of later events
            // too.
            mEventCapture.put("profile_status", buttonClick);
            Utils.sendCustomEventWithMap("business_profile_dashboard_profile_status_clicked", mEventCapture, getActivity());
            replaceFragment(CompanyOnBoardBusinessDetailsFragment.newInstance(Utils.getSolutionFromList(getActivity(), 8), getArguments().getString("user_mobile"), false
                    , getArguments().getString("merchant_id"), entityType, leadID, kybLeadId, businessProfileModel), R.id.frame_root_container, true);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llProfileStatus:
                // A tap on the profile status row first checks for pending local records, then
                // needs a loaded profile, an entity type, a lead id and an openable business
                // record; if any is missing, the tap does nothing.
                count = GoldenGateDb.getInstance(getActivity()).checkRecords(getArguments().getString("user_mobile"),
                        Utils.getSolutionFromList(getActivity(), 8), entityType, "");
                if (count == 0) {
                    if ((null != businessProfileModel) && !TextUtils.isEmpty(entityType) && !TextUtils.isEmpty(leadID) && (businessProfileModel.getBusinessSRO() != null) && businessProfileModel.getBusinessSRO().isOpenable()) {
                        if (Utils.isNetworkAvailable(getActivity())) {
                            openNextFragment(true);
                        } else {
                            CustomDialog.showAlert(getContext(), getString(R.string.error), getString(R.string.network_error));
                            hideProgressDialog2();
                        }
                    }
                } else {
                    CustomDialog.showAlert(getActivity(), getActivity().getString(R.string.alert), getActivity().getString(R.string.pending_image_sync));
                    CustomDialog.disableDialog();
                }
                break;
        }


    }
}

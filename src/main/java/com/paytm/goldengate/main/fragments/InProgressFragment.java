/*
 * Shows the in-progress leads for one status tab as grouped rows. When the host calls
 * fragmentBecameVisible, initUI reads the shared leads map from Utils. If the current status has
 * nothing to show, it displays an empty-state text that names the tab. Otherwise
 * mapResponseModelToViewModel turns each status's raw leads into groups of LeadViewModel rows, and
 * a new AllLeadAdapter displays them. The adapter reports taps back through the
 * IHomeLeadClickListener methods, which forward them to the host activity as IHomeLeadOpenListener
 * calls. A phone call goes through onAskCallPermission first and is placed by the adapter once the
 * permission result comes back granted.
 */
package com.paytm.goldengate.main.fragments;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.paytm.goldengate.R;
import com.paytm.goldengate.main.adapters.AllLeadAdapter;
import com.paytm.goldengate.main.interfaces.IHomeFragmentInterface;
import com.paytm.goldengate.main.interfaces.IHomeLeadClickListener;
import com.paytm.goldengate.main.interfaces.IHomeLeadOpenListener;
import com.paytm.goldengate.network.models.AllKycModel;
import com.paytm.goldengate.network.models.AllLeadsModel;
import com.paytm.goldengate.network.models.AllMerchantModel;
import com.paytm.goldengate.network.models.HomeLeadsModel;
import com.paytm.goldengate.network.models.LeadViewModel;
import com.paytm.goldengate.utilities.Constants;
import com.paytm.goldengate.utilities.GoldenGateSharedPrefs;
import com.paytm.goldengate.utilities.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The fragment plays two roles: the host drives it through IHomeFragmentInterface, and the adapter
 * it creates reports lead taps and call requests through IHomeLeadClickListener.
 */
public class InProgressFragment extends BaseFragment implements IHomeFragmentInterface, IHomeLeadClickListener {

    private RecyclerView mAllLeadsRecyclerView;
    private IHomeLeadOpenListener iHomeLeadOpenListener;
    private TextView mTvNoList;
    private LinearLayout mDefaultLL;
    /**
     * Stays null until initUI finds something to show, and is replaced by a new instance on every
     * such rebuild. The permission callback depends on it to place the pending call.
     */
    private AllLeadAdapter mLeadAdapter;
    /**
     * Keyed by lead status; the entry for the current tab is picked with
     * Utils.getTaskLeadStatus(), not with the tabStatus argument.
     */
    private Map<String, HomeLeadsModel.Leads> mAllLeadsMap;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View
    onCreateView(LayoutInflater inflater, ViewGroup container,
                 Bundle savedInstanceState) {
        // Opts the fragment into options-menu callbacks from its host.
        setHasOptionsMenu(true);
        // The layout holds the list, the empty-state text and the default layout that initUI looks
        // up. It is inflated unattached because the framework attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_tasklist, container, false);
        return view;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void
    onRequestPermissionsResult(int requestCode,
                               @NonNull String[] permissions,
                               @NonNull int[] grantResults) {
        // call permission granted: place the pending call
        if (mLeadAdapter != null && requestCode == 123
                && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Only the first grant result is checked because onAskCallPermission asks for
            // CALL_PHONE alone, under request code 123. A denial, an empty result array, another
            // request code or a missing adapter leaves the call unplaced.
            mLeadAdapter.initCall(getContext());
        }
        super.onRequestPermissionsResult(
                requestCode,
                permissions,
                grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Rebuilds the whole list every time the tab becomes visible. It calls getView(), so it may
     * run only after onCreateView has returned a view. The tabStatus argument is used only to word
     * the empty-state text.
     */
    private void initUI(String tabStatus) {
        mAllLeadsMap = new HashMap<>();

        mTvNoList = getView().findViewById(R.id.fragment_tasklist_no_list_tv);
        mDefaultLL = getView().findViewById(R.id.fragment_default_layout);
        mAllLeadsRecyclerView = getView().findViewById(R.id.task_list_recycler_view);
        // The anonymous LinearLayoutManager returns false from supportsPredictiveItemAnimations,
        // so RecyclerView skips predictive item animations when this adapter's data changes.
        mAllLeadsRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()) {
            @Override
            public boolean supportsPredictiveItemAnimations() {
                return false;
            }
        });

        // When the stored permissions include "individual", the old map is cleared and any adapter
        // from an earlier call is told to refresh before the data is reloaded.
        if (null != GoldenGateSharedPrefs.INSTANCE.getPermissions(getContext()) && GoldenGateSharedPrefs.INSTANCE.getPermissions(getContext()).size() > 0) {
            if (GoldenGateSharedPrefs.INSTANCE.getPermissions(getContext()).contains("individual")) {
                mAllLeadsMap.clear();
                if (mLeadAdapter != null) {
                    mLeadAdapter.notifyDataSetChanged();
                }
            }
        }

        // Takes the map shared through Utils in place of the local one; the status to display
        // comes from Utils.getTaskLeadStatus().
        mAllLeadsMap = Utils.getTaskLeadsMap();
        // An existing but empty list for the current status goes straight to the empty view. A
        // null list falls through instead: conversion skips it, and the branch below then shows
        // the same empty view.
        if (mAllLeadsMap != null
                && mAllLeadsMap.get(Utils.getTaskLeadStatus()).getLeadsTobeShown() != null
                && mAllLeadsMap.get(Utils.getTaskLeadStatus()).getLeadsTobeShown().size() <= 0) {
            setEmptyView(tabStatus);
            return;
        }

        // Empty-state views are hidden before the list is built; setEmptyView reverses these three
        // settings.
        mDefaultLL.setVisibility(View.GONE);
        mTvNoList.setVisibility(View.GONE);
        mAllLeadsRecyclerView.setVisibility(View.VISIBLE);

        if (mAllLeadsMap != null) {
            // Converts every status in the map, not just the current one, because the adapter
            // receives the whole converted map.
            Map<String, ArrayList<ArrayList<LeadViewModel>>> mapAfterConverted = mapResponseModelToViewModel(mAllLeadsMap);
            // A raw list can be non-empty and still yield nothing. For example, if the current
            // status holds two leads whose solution types all fail Utils.isAcceptedSolution, no
            // group survives, the key is absent and the empty view is shown.
            if (mapAfterConverted.get(Utils.getTaskLeadStatus()) != null
                    && mapAfterConverted.get(Utils.getTaskLeadStatus()).size() > 0) {
                // The fragment passes itself as the click listener, so taps in the rows return to
                // onLeadClick, onKycLeadClick or onAskCallPermission.
                mLeadAdapter = new AllLeadAdapter(mapAfterConverted, this);
                mAllLeadsRecyclerView.setAdapter(mLeadAdapter);
            } else {
                setEmptyView(tabStatus);
            }
        }
    }

    /**
     * Shows the default layout and the no-task message and hides the list. The message formats
     * R.string.default_no_task with getTabName(tabStatus), so an unrecognised status fills the
     * placeholder with an empty string.
     */
    private void setEmptyView(String tabStatus){
        mDefaultLL.setVisibility(View.VISIBLE);
        mTvNoList.setVisibility(View.VISIBLE);
        mTvNoList.setText(String.format(getResources().getString(R.string.default_no_task), getTabName(tabStatus)));
        mAllLeadsRecyclerView.setVisibility(View.GONE);
    }

    /**
     * Builds a status → list of groups map. Each AllLeadsModel becomes one group holding one
     * LeadViewModel per sub-lead that is present and passes Utils.isAcceptedSolution. Rows follow
     * the fixed order of the blocks below. For example, a lead holding a KYC part and an accepted
     * merchant sign-up gives the group [KYC row, merchant row]. Empty groups and statuses left
     * with no groups are dropped, so a missing key means nothing to show.
     */
    private Map<String, ArrayList<ArrayList<LeadViewModel>>> mapResponseModelToViewModel(Map<String, HomeLeadsModel.Leads> modelMap) {
        Map<String, ArrayList<ArrayList<LeadViewModel>>> newMap = new HashMap<>();

        //one merchant tab is extracted
        for (Map.Entry<String, HomeLeadsModel.Leads> status : modelMap.entrySet()) {
            //iterate all type of leads in this tab
            List<AllLeadsModel> allLeads = status.getValue().getLeadsTobeShown();
            // A status whose lead list is null gets no key in the result.
            if (allLeads == null) {
                continue;
            }
            //will have array of allLeads for particular tab
            ArrayList<ArrayList<LeadViewModel>> allLeadsListOfParticularTab = new ArrayList<>();
            for (AllLeadsModel ls : allLeads) {
                // Collects the rows of a single AllLeadsModel; they stay together as one group for
                // the adapter.
                ArrayList<LeadViewModel> leadsViewModel = new ArrayList<>();

                /**
                 * KYC
                 */
                if (ls.getAllKycModel() != null) {
                    // KYC is the only sub-lead added without a solution-type check, and it goes
                    // through the AllKycModel overload of copyLeadData.
                    leadsViewModel.add(copyLeadData(ls.getAllKycModel(),
                            Constants.USER_TYPE_KYC,
                            0,
                            Constants.USER_TYPE_KYC,
                            "KYC",
                            getString(R.string.upgrade_account_kyc)));
                }

                /**
                 * New Merchant Sign Up 100K
                 */
                if (ls.getP2p100KLead() != null
                        && Utils.isAcceptedSolution(ls.getP2p100KLead().getSolutionType())) {
                    // The int argument is the solution position that copyLeadData stores on the
                    // row; each block passes its own fixed value.
                    leadsViewModel.add(copyLeadData(ls.getP2p100KLead(),
                            Constants.USER_TYPE_MERCHANT,
                            6,
                            Constants.USER_TYPE_MERCHANT,
                            "INDIVIDUAL",
                            getString(R.string.new_merchant_100k_sign_up)));
                }
                /**
                 * New Merchant Sign Up
                 */
                if (ls.getAllMerchantModel() != null
                        && Utils.isAcceptedSolution(ls.getAllMerchantModel().getSolutionType())) {
                    // Same user type and entity type as the 100K block; only the position and the
                    // display string differ.
                    leadsViewModel.add(copyLeadData(ls.getAllMerchantModel(),
                            Constants.USER_TYPE_MERCHANT,
                            0,
                            Constants.USER_TYPE_MERCHANT,
                            "INDIVIDUAL",
                            getString(R.string.new_merchant_sign_up)));
                }

                /**
                 * New Merchant Sign Up BC
                 */
                if (ls.getAllBcLead() != null
                        && Utils.isAcceptedSolution(ls.getAllBcLead().getSolutionType())) {
                    // Business-correspondent lead, stored under the merchant user type with its
                    // own position.
                    leadsViewModel.add(copyLeadData(ls.getAllBcLead(),
                            Constants.USER_TYPE_MERCHANT,
                            4,
                            Constants.USER_TYPE_MERCHANT,
                            "INDIVIDUAL",
                            getString(R.string.merchant_bc_home_screen_lead)));
                }

                /**
                 * New Merchant Sign Up CP
                 */
                if (ls.getAllCashPointLead() != null
                        && Utils.isAcceptedSolution(ls.getAllCashPointLead().getSolutionType())) {
                    // Cash-point lead, again differing only in position and display string.
                    leadsViewModel.add(copyLeadData(ls.getAllCashPointLead(),
                            Constants.USER_TYPE_MERCHANT,
                            1,
                            Constants.USER_TYPE_MERCHANT,
                            "INDIVIDUAL",
                            getString(R.string.lead_cash_point)));
                }

                /**
                 * New Merchant Sign Up BANKING
                 */
                if (ls.getAllBankingLead() != null
                        && Utils.isAcceptedSolution(ls.getAllBankingLead().getSolutionType())) {
                    // Banking lead, handled the same way as the other merchant sign-ups.
                    leadsViewModel.add(copyLeadData(ls.getAllBankingLead(),
                            Constants.USER_TYPE_MERCHANT,
                            5,
                            Constants.USER_TYPE_MERCHANT,
                            "INDIVIDUAL",
                            getString(R.string.merchant_banking_header)));
                }

                /**
                 * New Company Sign Up
                 */
                if (ls.getAllCompanyLead() != null
                        && Utils.isAcceptedSolution(ls.getAllCompanyLead().getSolutionType())) {
                    // Company leads are the only ones here whose row user type ("company_onboard")
                    // differs from the merchant user type used for the DB query.
                    leadsViewModel.add(copyLeadData(ls.getAllCompanyLead(),
                            "company_onboard",
                            8,
                            Constants.USER_TYPE_MERCHANT,
                            "INDIVIDUAL",
                            getString(R.string.select_business_type_txt)));
                }

                /**
                 * Revisit Merchant Lead
                 */
                if (ls.getRevisitLead() != null) {
                    // Revisit leads come as a list. Each accepted entry adds its own row to the
                    // same group, so one group can hold several revisit rows.
                    for (int i = 0; i < ls.getRevisitLead().size(); i++) {
                        if (Utils.isAcceptedSolution(ls.getRevisitLead().get(i).getSolutionType())) {
                            leadsViewModel.add(copyLeadData(ls.getRevisitLead().get(i),
                                    "Merchant",
                                    11,
                                    Constants.USER_TYPE_MERCHANT,
                                    "INDIVIDUAL",
                                    getString(R.string.remerchant_heading)));
                        }
                    }
                }

                /***
                 * Individual reseller
                 */
                if (null != ls.getResellerIndividualLead() && Utils.isAcceptedSolution(ls
                        .getResellerIndividualLead().getSolutionType())) {
                    // Reseller rows use "individual_reseller" as both the row user type and the DB
                    // query user type.
                    leadsViewModel.add(copyLeadData(ls.getResellerIndividualLead(),
                            "individual_reseller",
                            10,
                            "individual_reseller",
                            "INDIVIDUAL",
                            getString(R.string.individual_reseller_type)));

                }

                /**
                 * QR Merchant
                 */
                if (null != ls.getQrMerchantLead() && Utils.isAcceptedSolution(ls
                        .getQrMerchantLead().getSolutionType())) {
                    // QR merchant rows carry "qr_merchant" as the row user type but query with the
                    // merchant user type.
                    leadsViewModel.add(copyLeadData(ls.getQrMerchantLead(),
                            "qr_merchant",
                            10,
                            Constants.USER_TYPE_MERCHANT,
                            "INDIVIDUAL",
                            getString(R.string.new_merchant_qr_merchant)));
                }

                /**
                 * Paytm Mall Merchant
                 */
                if (null != ls.getMallMerchant() && Utils.isAcceptedSolution(ls
                        .getMallMerchant().getSolutionType())) {
                    // From this block on, the DB query entity type comes from the lead's own
                    // entity type instead of the fixed "INDIVIDUAL" used above.
                    leadsViewModel.add(copyLeadData(ls.getMallMerchant(),
                            Constants.USER_TYPE_MERCHANT,
                            14,
                            Constants.USER_TYPE_MERCHANT,
                            ls.getMallMerchant().getEntityType(),
                            getString(R.string.paytm_mall_merchant)));
                }

                /**
                 * POS Merchant
                 */
                if (null != ls.getPos() && Utils.isAcceptedSolution(ls.getPos().getSolutionType())) {
                    // POS lead, mapped like the mall merchant with the lead's own entity type.
                    leadsViewModel.add(copyLeadData(ls.getPos(),
                            Constants.USER_TYPE_MERCHANT,
                            15,
                            Constants.USER_TYPE_MERCHANT,
                            ls.getPos().getEntityType(),
                            getString(R.string.pos)));
                }

                /**
                 * Food delivery
                 */
                if (null != ls.getFoodDelivery() && Utils.isAcceptedSolution
                        (ls.getFoodDelivery().getSolutionType())) {
                    // Food delivery lead, handled like the POS block with its own position.
                    leadsViewModel.add(copyLeadData(ls.getFoodDelivery(),
                            Constants.USER_TYPE_MERCHANT,
                            16,
                            Constants.USER_TYPE_MERCHANT,
                            ls.getFoodDelivery().getEntityType(),
                            getString(R.string.food_delivery)));
                }

                /**
                 * Grocery delivery
                 */
                if (null != ls.getGroceryDelivery() && Utils.isAcceptedSolution
                        (ls.getGroceryDelivery().getSolutionType())) {
                    // Grocery delivery lead, same pattern.
                    leadsViewModel.add(copyLeadData(ls.getGroceryDelivery(),
                            Constants.USER_TYPE_MERCHANT,
                            17,
                            Constants.USER_TYPE_MERCHANT,
                            ls.getGroceryDelivery().getEntityType(),
                            getString(R.string.grocery_delivery)));
                }

                /**
                 * Pharmacy delivery
                 */
                if (null != ls.getPharmacyDelivery() && Utils.isAcceptedSolution
                        (ls.getPharmacyDelivery().getSolutionType())) {
                    // Pharmacy delivery lead, same pattern.
                    leadsViewModel.add(copyLeadData(ls.getPharmacyDelivery(),
                            Constants.USER_TYPE_MERCHANT,
                            18,
                            Constants.USER_TYPE_MERCHANT,
                            ls.getPharmacyDelivery().getEntityType(),
                            getString(R.string.pharmacy_delivery)));
                }

                /**
                 * All deals merchant
                 */
                if (null != ls.getDealsMerchant() && Utils.isAcceptedSolution
                        (ls.getDealsMerchant().getSolutionType()) ) {
                    // Deals merchant lead, the last sub-lead checked; it ends up after all the
                    // others in its group.
                    leadsViewModel.add(copyLeadData(ls.getDealsMerchant(),
                            Constants.USER_TYPE_MERCHANT,
                            19,
                            Constants.USER_TYPE_MERCHANT,
                            ls.getDealsMerchant().getEntityType(),
                            getString(R.string.deals_merchant)));
                }

                // A lead whose sub-leads were all absent or rejected adds no empty group.
                if (leadsViewModel.size() > 0) {
                    allLeadsListOfParticularTab.add(leadsViewModel);
                }
            }
            // A status is keyed only if at least one group survived, which the check in initUI
            // relies on.
            if (allLeadsListOfParticularTab.size() > 0) {
                newMap.put(status.getKey(), allLeadsListOfParticularTab);
            }


        }
        return newMap;
    }

    /**
     * Copies the merchant-side fields of one lead into a new row. It then adds what only the
     * caller knows: the row user type, solution position, DB query user and entity types, and the
     * display name. The source model is read, not kept.
     */
    private LeadViewModel copyLeadData(AllMerchantModel model,
                                       String userType, int solutionPosition, String dbQueryUserType,
                                       String dbQueryEntityType, String leadTypeName) {
        LeadViewModel leadViewModel = new LeadViewModel();
        leadViewModel.setDbQueryUserType(dbQueryUserType);
        leadViewModel.setLeadDisplayName(leadTypeName);
        leadViewModel.setDbQueryEntityType(dbQueryEntityType);
        leadViewModel.setId(model.getId());
        leadViewModel.setSubstage(model.getSubstage());
        leadViewModel.setSolutionType(model.getSolutionType());
        leadViewModel.setStage(model.getStage());
        leadViewModel.setNameOfCustomer(model.getNameOfCustomer());
        leadViewModel.setMerchantType(model.getMerchantType());
        leadViewModel.setMobileNumberOfCustomer(model.getMobileNumberOfCustomer());
        leadViewModel.setMerchantCustId(model.getMerchantCustId());
        leadViewModel.setNameOfShop(model.getNameOfShop());
        leadViewModel.setCategory(model.getCategory());
        leadViewModel.setWalletType(model.getWalletType());
        leadViewModel.setSubCategory(model.getSubCategory());
        leadViewModel.setMerchantOpenForm(model.isMerchantOpenForm());
        leadViewModel.setKybBusinessId(model.getKybBusinessId());
        leadViewModel.setEntityType(model.getEntityType());
        leadViewModel.setRejected(model.isRejected());
        leadViewModel.setBasicDetailsDataEntryOk(model.getBasicDetailsDataEntryOk());
        leadViewModel.setQrCodeMappingOk(model.getQrCodeMappingOk());
        leadViewModel.setShopFrontPhotoO(model.getShopFrontPhotoO());
        leadViewModel.setPaytmAcceptedStickerWorking(model.getPaytmAcceptedStickerWorking());
        leadViewModel.setQrStickerOk(model.getQrStickerOk());
        leadViewModel.setVehicleNumberPhotoOk(model.getVehicleNumberPhotoOk());
        leadViewModel.setBusinessLeadId(model.getBusinessLeadId());

        leadViewModel.setUserType(userType);
        leadViewModel.setSolutionPositon(solutionPosition);
        return leadViewModel;
    }

    /**
     * KYC variant: it fills the generic name, shop-name and customer-mobile fields from the KYC
     * name and mobile so that KYC rows carry the same fields as merchant rows. Substage is written
     * both as substage and as lead substage. It also sets the KYC entry flag, which the merchant
     * overload never sets.
     */
    private LeadViewModel copyLeadData(AllKycModel model, String userType, int solutionPosition,
                                       String dbQueryUserType, String dbQueryEntityType, String leadTypeName) {
        LeadViewModel leadViewModel = new LeadViewModel();
        leadViewModel.setDbQueryUserType(dbQueryUserType);
        leadViewModel.setDbQueryEntityType(dbQueryEntityType);
        leadViewModel.setMobile(model.getMobile());
        leadViewModel.setSubstage(model.getLeadSubstage());
        leadViewModel.setName(model.getName());
        leadViewModel.setNameOfShop(model.getName());
        leadViewModel.setMerchantOpenForm(model.isKycOpenForm());
        leadViewModel.setMobileNumberOfCustomer(model.getMobile());
        leadViewModel.setAssigned(model.getAssigned());
        leadViewModel.setId(model.getId());
        leadViewModel.setLeadSubstage(model.getLeadSubstage());
        leadViewModel.setIndividualCustId(model.getIndividualCustId());
        leadViewModel.setKycType(model.getKycType());
        leadViewModel.setKycOpenForm(model.isKycOpenForm());
        leadViewModel.setSelectKycOpenForm(model.isSelectKycOpenForm());
        leadViewModel.setKycEntry(true);

        leadViewModel.setUserType(userType);
        leadViewModel.setSolutionPositon(solutionPosition);
        leadViewModel.setLeadDisplayName(leadTypeName);
        return leadViewModel;
    }


    @Override
    public void
    onActivityResult(int requestCode,
                     int resultCode,
                     Intent data) {
        super
                .onActivityResult(
                        requestCode,
                        resultCode,
                        data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onStop() {
        super.onStop();
    }


    @Override
    public void fragmentBecameVisible(String tabStatus) {
        // The only caller of initUI, so the list is rebuilt from Utils every time the host shows
        // this tab.
        initUI(tabStatus);
    }

    @Override
    public void onLeadClick(int leadItemId,
                            String leadName, String leadMobile, String leadType,
                            String entityType, String leadSubStage, String leadStage,
                            String parentSolution, int solutionPosition,
                            String userType, String dbQueryUserType) {
        // The host activity is cast on every tap, not cached at attach time. If the host does not
        // implement IHomeLeadOpenListener, the ClassCastException is rethrown with the activity's
        // name in the message. All arguments are forwarded unchanged.
        try {
            iHomeLeadOpenListener = (IHomeLeadOpenListener) getActivity();
            iHomeLeadOpenListener.openClickedLead(leadItemId,
                    leadName, leadMobile, leadType,
                    entityType, leadSubStage, leadStage,
                    parentSolution, solutionPosition, userType, dbQueryUserType);
        } catch (ClassCastException e) {
            throw new ClassCastException(getActivity().toString() + " must implement IHomeLeadOpenListener");
        }
    }

    @Override
    public void onKycLeadClick(int leadItemId, String leadName, String leadMobile, String leadType,
                               String leadSubStage, boolean kycOpenForm, String userType, boolean selectKycOpenForm) {
        // KYC taps go to openKycLead under the same host-cast rule as onLeadClick, with the
        // open-form flags passed through as given.
        try {
            iHomeLeadOpenListener = (IHomeLeadOpenListener) getActivity();
            iHomeLeadOpenListener.openKycLead(leadItemId, leadName, leadMobile, leadType, leadSubStage, kycOpenForm, userType, selectKycOpenForm);
        } catch (ClassCastException e) {
            throw new ClassCastException(getActivity().toString() + " must implement IHomeLeadOpenListener");
        }
    }

    @Override
    public void onAskCallPermission() {
        // Uses the fragment's requestPermissions so the result comes back to this fragment's
        // onRequestPermissionsResult, where code 123 must match.
        requestPermissions(
                new String[]{Manifest.permission.CALL_PHONE},
                123
        );
    }

    /**
     * Maps "Active", "Submitted" and "Rejected", ignoring case, to their string resources. For
     * example, "active" gives R.string.active, while null, an empty string or any other status
     * gives "".
     */
    private String getTabName(String tab) {
        String tabName = "";
        if (!TextUtils.isEmpty(tab)) {
            if (tab.equalsIgnoreCase("Active")) {
                tabName = getString(R.string.active);
            } else if (tab.equalsIgnoreCase("Submitted")) {
                tabName = getString(R.string.submitted);
            } else if (tab.equalsIgnoreCase("Rejected")) {
                tabName = getString(R.string.rejected);
            }
        }
        return tabName;
    }
}

/*
 * Lists a merchant's saved addresses so the user can pick one, add a new one or edit one, and then
 * moves to the next onboarding screen. Each static factory packs its inputs into the argument
 * bundle, and onActivityCreated unpacks them into fields before setupViews builds the
 * AddressAdapter and chooses the starting selection. The adapter reports taps through
 * recyclerViewListClicked and onEditMerchantAddress, which write selectedPosition, and onClick
 * reads it later. Before each navigation the host activity's stored address data is reset with
 * blank strings, then a new fragment replaces this one in frame_root_container and goes on the
 * back stack.
 */
package com.paytm.goldengate.onBoardMerchant.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.paytm.goldengate.R;
import com.paytm.goldengate.main.activities.StartNewActivity;
import com.paytm.goldengate.main.fragments.BaseFragment;
import com.paytm.goldengate.merchantBusinessSolution.view.MerchantOtherBusinessSolutionAddressSelectionFragment;
import com.paytm.goldengate.network.models.BusinessProfileModel;
import com.paytm.goldengate.network.models.MerchantModel;
import com.paytm.goldengate.onBoardMerchant.activities.OnBoardMerchantActivity;
import com.paytm.goldengate.onBoardMerchant.adapters.AddressAdapter;
import com.paytm.goldengate.onBoardMerchant.beanData.CreateMerchantPopulateData;
import com.paytm.goldengate.onBoardMerchant.interfaces.RecyclerViewClickListener;
import com.paytm.goldengate.utilities.Log;
import com.paytm.goldengate.utilities.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The host activity is recognised by its simple class name, either OnBoardMerchantActivity or
 * StartNewActivity. With any other host there is no bean data, and none of the blank-reset or
 * store calls run. Its fields are protected, and setupViews checks for two subtypes by instanceof.
 */
public class MerchantAddressSelectionFragment extends BaseFragment implements View.OnClickListener,
        RecyclerViewClickListener {

    protected final String simpleName = MerchantAddressSelectionFragment.class.getSimpleName();

    protected String userType;
    protected String category;
    protected String subCategory;
    protected String userMobile;
    protected String calledFrom;
    /**
     * Merchant data as JSON text. sendMerchantAddressData parses it and overwrites the address
     * keys with the chosen entry's values.
     */
    protected String merchantId;
    protected String jsonString;
    protected MerchantModel merchantModel = null;
    private AddressAdapter mAdapter;
    private RecyclerView mRecyclerViewAddress;
    /**
     * Replaced by the bundle's map in onActivityCreated. Only fresh copies (new HashMap) go to the
     * adapter and to later fragments, so their changes don't reach this field.
     */
    protected Map<String, String> hashMap = new HashMap<>();
    private Button mBtnNext;
    /**
     * Index into addresses of the chosen entry. setupViews sets it first, the adapter callbacks
     * update it, and the Next button passes it on.
     */
    protected int selectedPosition;
    /**
     * Replaced by the list from the bundle under "address". The same list instance is shared with
     * the adapter and the next fragments.
     */
    protected ArrayList<MerchantModel.Addresses> addresses = new ArrayList<>();
    /**
     * Passed to the host's storeAdditionalQuestionData, but only for business_correspondent users.
     */
    private HashMap<String, String> answerMap = new HashMap<>();
    protected TextView addAddressText;
    protected TextView chooseAddressText;
    /**
     * Taken from the host activity. It stays null when the host is neither known activity, and
     * code below treats null as "no stored position, not editable".
     */
    private CreateMerchantPopulateData mMerchantBasicBeanData = null;
    /**
     * Payload sent with every analytics event fired in onClick.
     */
    private Map<String, Object> mEventCapture = new HashMap<>();
    private ProgressDialog mProgressDialog;
    /**
     * Filled only from the "BusinessProfileModel" key, which only the third factory writes. It is
     * null when the fragment comes from either other factory.
     */
    protected BusinessProfileModel businessProfile;

    public MerchantAddressSelectionFragment() {
    }

    /**
     * Each value is stored under a fixed key, and those keys must match the getString and
     * getSerializable keys read in onActivityCreated and onClick. A renamed key silently gives
     * null.
     */
    public static MerchantAddressSelectionFragment newInstance(String userType, String category, String subCategory, String userMobile, String calledFrom, String onBoardType, boolean isDirectCall, String merchantId, String jsonString, MerchantModel merchantModel, HashMap hashMap, ArrayList<MerchantModel.Addresses> addresses) {

        MerchantAddressSelectionFragment fragment = new MerchantAddressSelectionFragment();
        Bundle bundle = new Bundle();
        bundle.putString("user_type", userType);
        bundle.putString("category", category);
        bundle.putString("subCategory", subCategory);
        bundle.putString("user_mobile", userMobile);
        bundle.putString("called_from", calledFrom);
        bundle.putString("onBoardType", onBoardType);
        bundle.putBoolean("is_direct_call", isDirectCall);
        bundle.putString("merchant_id", merchantId);
        bundle.putString("jsonString", jsonString);
        bundle.putSerializable("merchant_model", merchantModel);
        bundle.putSerializable("hash_map", hashMap);
        bundle.putSerializable("address", addresses);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Adds solutionTypeLevel2 and entityType. onClick forwards both for business_correspondent and
     * reseller users, and solutionTypeLevel2 also goes to AddressDetailMerchantFragment. Fragments
     * built by the other factories forward null for them.
     */
    public static MerchantAddressSelectionFragment newInstance(String userType, String category, String subCategory, String userMobile, String calledFrom, String onBoardType, boolean isDirectCall, String merchantId, String jsonString, MerchantModel merchantModel, HashMap hashMap, ArrayList<MerchantModel.Addresses> addresses, String solutionTypeLevel2, String entityType) {

        MerchantAddressSelectionFragment fragment = new MerchantAddressSelectionFragment();
        Bundle bundle = new Bundle();
        bundle.putString("user_type", userType);
        bundle.putString("category", category);
        bundle.putString("subCategory", subCategory);
        bundle.putString("user_mobile", userMobile);
        bundle.putString("called_from", calledFrom);
        bundle.putString("onBoardType", onBoardType);
        bundle.putBoolean("is_direct_call", isDirectCall);
        bundle.putString("merchant_id", merchantId);
        bundle.putString("jsonString", jsonString);
        bundle.putSerializable("merchant_model", merchantModel);
        bundle.putSerializable("hash_map", hashMap);
        bundle.putSerializable("address", addresses);
        bundle.putString("solutionTypeLevel2", solutionTypeLevel2);
        bundle.putString("entityType", entityType);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Adds the BusinessProfileModel, which onActivityCreated reads into businessProfile. The
     * solution keys are absent here.
     */
    public static MerchantAddressSelectionFragment newInstance(String userType, String category, String subCategory, String userMobile, String calledFrom, String onBoardType, boolean isDirectCall, String merchantId, String jsonString, MerchantModel merchantModel, HashMap hashMap, ArrayList<MerchantModel.Addresses> addresses, BusinessProfileModel businessProfileModel) {

        MerchantAddressSelectionFragment fragment = new MerchantAddressSelectionFragment();
        Bundle bundle = new Bundle();
        bundle.putString("user_type", userType);
        bundle.putString("category", category);
        bundle.putString("subCategory", subCategory);
        bundle.putString("user_mobile", userMobile);
        bundle.putString("called_from", calledFrom);
        bundle.putString("onBoardType", onBoardType);
        bundle.putBoolean("is_direct_call", isDirectCall);
        bundle.putString("merchant_id", merchantId);
        bundle.putString("jsonString", jsonString);
        bundle.putSerializable("merchant_model", merchantModel);
        bundle.putSerializable("hash_map", hashMap);
        bundle.putSerializable("address", addresses);
        bundle.putSerializable("BusinessProfileModel", businessProfileModel);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated without attaching it to the container. setupViews looks up the
        // children later through getView, which is only non-null after this returns.
        return inflater.inflate(R.layout.fragment_merchant_address_selection_layout, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // The steps run in order: the host bean first, then the arguments into fields, then
        // setupViews. setupViews needs the bean for link visibility and the starting position, and
        // it needs the fields to build the adapter.
        super.onActivityCreated(savedInstanceState);
        setTitleWithUp(getString(R.string.blank));

        // Comparing simple names is what makes the casts below safe for these two classes. A host
        // subclass has a different simple name and matches neither branch.
        if (getActivity().getClass().getSimpleName().equalsIgnoreCase("OnBoardMerchantActivity")) {
            mMerchantBasicBeanData = ((OnBoardMerchantActivity) getActivity()).getMerchantBeanData();

        } else if (getActivity().getClass().getSimpleName().equalsIgnoreCase("StartNewActivity")) {

            mMerchantBasicBeanData = ((StartNewActivity) getActivity()).getMerchantBeanData();
        }

        // Pushes one screen tag for analytics per known user type, and nothing for any other type.
        // It reads the arguments directly because userType is not assigned until below.
        if ("reseller_merchant".equalsIgnoreCase(getArguments().getString("user_type")))
            Utils.pushDataToDataLayer(getActivity(), "reseller-choose-address");
        else if ("p2p_merchant".equalsIgnoreCase(getArguments().getString("user_type")))
            Utils.pushDataToDataLayer(getActivity(), "merchant-choose-address");
        else if ("business_correspondent".equalsIgnoreCase(getArguments().getString("user_type")))
            Utils.pushDataToDataLayer(getActivity(), "BCA-choose-address");
        else if ("banking_merchant".equalsIgnoreCase(getArguments().getString("user_type")))
            Utils.pushDataToDataLayer(getActivity(), "banking-outlet-choose-address");
        else if ("p2p_100k".equalsIgnoreCase(getArguments().getString("user_type")))
            Utils.pushDataToDataLayer(getActivity(), "p2p-100k-choose-address");

        userType = getArguments().getString("user_type");
        userMobile = getArguments().getString("user_mobile");
        category = getArguments().getString("category");
        subCategory = getArguments().getString("subCategory");
        calledFrom = getArguments().getString("called_from");
        merchantId = getArguments().getString("merchant_id");
        jsonString = getArguments().getString("jsonString");
        merchantModel = (MerchantModel) getArguments().getSerializable("merchant_model");
        // The raw casts replace the field defaults with whatever the bundle holds, null included
        // when a key was never put.
        hashMap = (HashMap) getArguments().getSerializable("hash_map");
        addresses = (ArrayList<MerchantModel.Addresses>) getArguments().getSerializable("address");
        businessProfile = (BusinessProfileModel) getArguments().getSerializable("BusinessProfileModel");
        // Runs last, once every field it reads has been filled.
        setupViews();
    }

    /**
     * The dialog is only dismissed when it exists and is on screen, so the lifecycle callbacks
     * below can call this repeatedly.
     */
    private void dismissProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Binds the views, sets the add-address link's visibility and the header text, finds the
     * starting selection, and then builds an AddressAdapter variant that depends on the user type
     * and subclass.
     */
    protected void setupViews() {
        mRecyclerViewAddress = (RecyclerView) getView().findViewById(R.id.recyclerViewAddress);
        mRecyclerViewAddress.setLayoutManager(new LinearLayoutManager(getContext()));
        mBtnNext = (Button) getView().findViewById(R.id.fragment_merchant_btn_next);
        mBtnNext.setOnClickListener(this);
        addAddressText = (TextView) getView().findViewById(R.id.addAddress);
        chooseAddressText = (TextView) getView().findViewById(R.id.choose_address_tv);
        addAddressText.setOnClickListener(this);
        // For company_onboard, the add link is hidden only when a bean exists and says addresses
        // are not editable; with no bean it stays visible. The exact type "reseller" always hides
        // it, and every other type, including "reseller_merchant", shows it.
        if ("company_onboard".equalsIgnoreCase(getArguments().getString("user_type"))) {
            if (mMerchantBasicBeanData != null && !mMerchantBasicBeanData.isAddressEditable())
                addAddressText.setVisibility(View.GONE);
            else
                addAddressText.setVisibility(View.VISIBLE);
        } else if ("reseller".equalsIgnoreCase(getArguments().getString("user_type"))) {
            addAddressText.setVisibility(View.GONE);
        } else {
            addAddressText.setVisibility(View.VISIBLE);
        }

        // When merchantModel is null and no stored position applies, position stays 0 while
        // selectedPosition keeps its current value.
        int position = 0;
        // A stored bean position counts only when it is greater than 0. A stored 0 is treated like
        // no value, and the address is then matched against merchantModel. In this branch both the
        // adapter and selectedPosition get the stored position.
        if (mMerchantBasicBeanData != null && mMerchantBasicBeanData.getPosition() > 0) {
            position = mMerchantBasicBeanData.getPosition();
            selectedPosition = position;
        } else {
            if (merchantModel != null) {

                // Both UUIDs must be non-empty before the list is scanned, because a match needs
                // the address UUID and the related business UUID to agree.
                if (merchantModel.getAddressUuid() != null && !TextUtils.isEmpty(merchantModel.getAddressUuid())
                        && merchantModel.getRelatedBusinessUuid() != null && !TextUtils.isEmpty(merchantModel.getRelatedBusinessUuid())) {
                    // The loop does not break, so the last matching index wins. With no match,
                    // both values stay 0. Example: entries with address UUIDs A, B and C under one
                    // business, and merchantModel holding B for that business, give position 1.
                    for (int i = 0; i < addresses.size(); i++) {
                        // Entries whose address UUID is null or empty are skipped. The comparison
                        // ignores case for both UUIDs.
                        if (addresses.get(i).getAddress().getAddressUuid() != null && !TextUtils.isEmpty(addresses.get(i).getAddress().getAddressUuid())
                                && addresses.get(i).getAddress().getAddressUuid().equalsIgnoreCase(merchantModel.getAddressUuid())
                                && addresses.get(i).getRelatedBusinessUuid().equalsIgnoreCase(merchantModel.getRelatedBusinessUuid())) {
                            position = i;
                            selectedPosition = i;
                        }
                    }
                } else {
                    // One of the two UUIDs is missing, so the first entry is selected by default.
                    position = 0;
                    selectedPosition = 0;
                }
            }
        }

        // Only company_onboard and reseller get their own header texts. Any other type keeps the
        // layout's text.
        if ("company_onboard".equalsIgnoreCase(userType)) {
            chooseAddressText.setText(getString(R.string.ca_address_header));
        }

        if ("reseller".equalsIgnoreCase(userType)) {
            chooseAddressText.setText(getString(R.string.reseller_address_header));
        }

        // The last constructor argument is the editable flag. company_onboard passes the bean's
        // flag, or false when there is no bean.
        if ("company_onboard".equalsIgnoreCase(getArguments().getString("user_type"))) {
            if (mMerchantBasicBeanData != null && mMerchantBasicBeanData.isAddressEditable()) {
                mAdapter = new AddressAdapter(this, getActivity(), addresses, userType, category, subCategory, userMobile, calledFrom, "",
                        false, merchantId, jsonString, merchantModel, new HashMap(hashMap), position, mMerchantBasicBeanData.isAddressEditable());
            } else {
                mAdapter = new AddressAdapter(this, getActivity(), addresses, userType, category, subCategory, userMobile, calledFrom, "",
                        false, merchantId, jsonString, merchantModel, new HashMap(hashMap), position, false);
            }
        } else if ("map_edc".equalsIgnoreCase(getArguments().getString("user_type"))) {
            // For map_edc the flag comes from Utils.isFieldEditable for the "edcFieldsGroup"
            // group.
            mAdapter = new AddressAdapter(this, getActivity(), addresses, userType, category, subCategory, userMobile, calledFrom, "",
                    false, merchantId, jsonString, merchantModel, new HashMap(hashMap), position, Utils.isFieldEditable("edcFieldsGroup"));
        } else if ("map_edc".equalsIgnoreCase(getArguments().getString("user_type"))) {
            mAdapter = new AddressAdapter(this, getActivity(), addresses, userType, category, subCategory, userMobile, calledFrom, "",
                    false, merchantId, jsonString, merchantModel, new HashMap(hashMap), position, Utils.isFieldEditable("edcFieldsGroup"));
        } else if (this instanceof MerchantOtherBusinessSolutionAddressSelectionFragment || this instanceof OperationalAddressSelectionFragment) {
            mAdapter = new AddressAdapter(this, getActivity(), addresses, userType, category, subCategory, userMobile, calledFrom, "",
                    false, merchantId, jsonString, merchantModel, new HashMap(hashMap), position, false);
        } else {
            // Every other user type uses the constructor without the editable argument.
            mAdapter = new AddressAdapter(this, getActivity(), addresses, userType, category, subCategory, userMobile, calledFrom, "",
                    false, merchantId, jsonString, merchantModel, new HashMap(hashMap), position);
        }
        mRecyclerViewAddress.setAdapter(mAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The title is reset on every resume, which covers coming back to this fragment from the
        // back stack.
        setTitleWithUp(getString(R.string.blank));
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        // The dialog is dismissed in onPause, onStop and onDestroy, each time before the
        // superclass call, so it does not outlive the fragment's window.
        dismissProgressDialog();
        super.onPause();
    }

    @Override
    public void onStop() {
        dismissProgressDialog();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        dismissProgressDialog();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Only two view IDs are handled here: the Next button and the add-address link. Any other
        // click does nothing.
        switch (v.getId()) {
            case R.id.fragment_merchant_btn_next:
                // Sends a Next-click event for five user types. Other types send nothing but still
                // navigate.
                if ("reseller_merchant".equalsIgnoreCase(userType))
                    Utils.sendCustomEventWithMap("reseller_choose_address_next_clicked", mEventCapture, getActivity());
                else if ("p2p_merchant".equalsIgnoreCase(userType))
                    Utils.sendCustomEventWithMap("merchant_choose_address_next_clicked", mEventCapture, getActivity());
                else if ("p2p_100k".equalsIgnoreCase(userType))
                    Utils.sendCustomEventWithMap("p2p_100k_choose_address_next_clicked", mEventCapture, getActivity());
                else if ("business_correspondent".equalsIgnoreCase(userType))
                    Utils.sendCustomEventWithMap("bca_choose_address_next_clicked", mEventCapture, getActivity());
                else if ("banking_merchant".equalsIgnoreCase(userType))
                    Utils.sendCustomEventWithMap("banking_outlet_choose_address_next_clicked", mEventCapture, getActivity());
                // Clears the host's stored address data with blank strings, and calls both
                // AddtionalAddressData overloads (13 and 15 arguments). The add and edit paths
                // call only the 13-argument one.
                if (getActivity().getClass().getSimpleName().equalsIgnoreCase("OnBoardMerchantActivity")) {
                    ((OnBoardMerchantActivity) getActivity()).AddtionalAddressData("", "", "",
                            "", "", "", "", "", "", "", "", "", "");
                    ((OnBoardMerchantActivity) getActivity()).AddtionalAddressData("", "", "",
                            "", "", "", "", "", "", "", "", "", "", "", "");
                    ((OnBoardMerchantActivity) getActivity()).storeMerchantAddressData("", "", "", "", "", "", "", "");
                    ((OnBoardMerchantActivity) getActivity()).storeMerchantAdditionalData("", "", "", "", "", "", "", "");
                } else if (getActivity().getClass().getSimpleName().equalsIgnoreCase("StartNewActivity")) {
                    ((StartNewActivity) getActivity()).AddtionalAddressData("", "", "",
                            "", "", "", "", "", "", "", "", "", "");
                    ((StartNewActivity) getActivity()).AddtionalAddressData("", "", "",
                            "", "", "", "", "", "", "", "", "", "", "", "");
                    ((StartNewActivity) getActivity()).storeMerchantAddressData("", "", "", "", "", "", "", "");
                    ((StartNewActivity) getActivity()).storeMerchantAdditionalData("", "", "", "", "", "", "", "");
                }

                // company_onboard moves on to AdditionalAddressDetailsFragment. The JSON for the
                // chosen entry is built now from selectedPosition, so it must be a valid index
                // into addresses.
                if ("company_onboard".equalsIgnoreCase(userType)) {
                    AdditionalAddressDetailsFragment additionalAddressDetailsFragment = AdditionalAddressDetailsFragment.newInstance(
                            userType, category, subCategory, userMobile, calledFrom, "", false, merchantId,
                            sendMerchantAddressData(selectedPosition), merchantModel, selectedPosition,
                            new HashMap(hashMap), false, addresses,false);
                    FragmentManager fm = getActivity().getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fm.beginTransaction();
                    // addToBackStack(null) lets Back return to this list. commitAllowingStateLoss
                    // commits even after the activity saved its state, and in that case the
                    // transaction may not survive a restore.
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.replace(R.id.frame_root_container, additionalAddressDetailsFragment).commitAllowingStateLoss();
                } else {
                    // Only business_correspondent and reseller forward solutionTypeLevel2 and
                    // entityType from the arguments.
                    if ("business_correspondent".equalsIgnoreCase(userType) || "reseller".equalsIgnoreCase(userType)) {
                        AdditionalAddressDetailsFragment additionalAddressDetailsFragment = AdditionalAddressDetailsFragment.newInstance(userType, category, subCategory, userMobile, calledFrom, "", false, merchantId, sendMerchantAddressData(selectedPosition), merchantModel,
                                selectedPosition, new HashMap(hashMap), false, addresses, false, getArguments().getString("solutionTypeLevel2"), getArguments().getString("entityType"));
                        FragmentManager fm = getActivity().getSupportFragmentManager();
                        FragmentTransaction fragmentTransaction = fm.beginTransaction();
                        fragmentTransaction.addToBackStack(null);
                        fragmentTransaction.replace(R.id.frame_root_container, additionalAddressDetailsFragment).commitAllowingStateLoss();
                    } else {
                        // Every other user type gets the same screen, without the two solution
                        // values.
                        AdditionalAddressDetailsFragment additionalAddressDetailsFragment = AdditionalAddressDetailsFragment.newInstance(userType, category, subCategory, userMobile, calledFrom, "", false, merchantId, sendMerchantAddressData(selectedPosition), merchantModel,
                                selectedPosition, new HashMap(hashMap), false, addresses, false);
                        FragmentManager fm = getActivity().getSupportFragmentManager();
                        FragmentTransaction fragmentTransaction = fm.beginTransaction();
                        fragmentTransaction.addToBackStack(null);
                        fragmentTransaction.replace(R.id.frame_root_container, additionalAddressDetailsFragment).commitAllowingStateLoss();
                    }
                }
                break;
            case R.id.addAddress:
                // Sends an add-address event for the same five user types as the Next button.
                if ("reseller_merchant".equalsIgnoreCase(userType))
                    Utils.sendCustomEventWithMap("reseller_choose_address_add_new_address_clicked", mEventCapture, getActivity());
                else if ("p2p_merchant".equalsIgnoreCase(userType))
                    Utils.sendCustomEventWithMap("merchant_choose_address_add_new_address_clicked", mEventCapture, getActivity());
                else if ("p2p_100k".equalsIgnoreCase(userType))
                    Utils.sendCustomEventWithMap("p2p_100k_choose_address_add_new_address_clicked", mEventCapture, getActivity());
                else if ("business_correspondent".equalsIgnoreCase(userType))
                    Utils.sendCustomEventWithMap("bca_choose_address_add_new_address_clicked", mEventCapture, getActivity());
                else if ("banking_merchant".equalsIgnoreCase(userType))
                    Utils.sendCustomEventWithMap("banking_outlet_choose_address_add_new_address_clicked", mEventCapture, getActivity());
                if (getActivity().getClass().getSimpleName().equalsIgnoreCase("OnBoardMerchantActivity")) {
                    ((OnBoardMerchantActivity) getActivity()).AddtionalAddressData("", "", "",
                            "", "", "", "", "", "", "", "", "", "");
                    ((OnBoardMerchantActivity) getActivity()).storeMerchantAddressData("", "", "", "", "", "", "", "");
                    ((OnBoardMerchantActivity) getActivity()).storeMerchantAdditionalData("", "", "", "", "", "", "", "");
                } else if (getActivity().getClass().getSimpleName().equalsIgnoreCase("StartNewActivity")) {
                    ((StartNewActivity) getActivity()).AddtionalAddressData("", "", "",
                            "", "", "", "", "", "", "", "", "", "");
                    ((StartNewActivity) getActivity()).storeMerchantAddressData("", "", "", "", "", "", "", "");
                    ((StartNewActivity) getActivity()).storeMerchantAdditionalData("", "", "", "", "", "", "", "");
                }
                // Stores the answer map with the host before leaving. This only has an effect for
                // business_correspondent users.
                saveAdditionalQuestionDataToBean();
                // This add path passes true and index -1, where onEditMerchantAddress passes
                // false, the chosen index and true. Those arguments are the only difference
                // between the two routes into AddressDetailMerchantFragment.
                AddressDetailMerchantFragment addressDetailMerchantFragment = AddressDetailMerchantFragment.newInstance(userType, category, subCategory,
                        userMobile, calledFrom, "", false, merchantId, jsonString, merchantModel, new HashMap(hashMap),
                        true, addresses, -1, false, getArguments().getString("solutionTypeLevel2"));
                FragmentManager fm = getActivity().getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fm.beginTransaction();
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.replace(R.id.frame_root_container, addressDetailMerchantFragment).commitAllowingStateLoss();
                break;
        }
    }

    /**
     * Sends answerMap to whichever known host holds the fragment, but only when the user type is
     * business_correspondent. Otherwise nothing is stored.
     */
    public void saveAdditionalQuestionDataToBean() {
        if (getActivity().getClass().getSimpleName().equalsIgnoreCase("OnBoardMerchantActivity")) {
            if ("business_correspondent".equalsIgnoreCase(getArguments().getString("user_type"))) {
                ((OnBoardMerchantActivity) getActivity()).storeAdditionalQuestionData(answerMap);
            }
        } else if (getActivity().getClass().getSimpleName().equalsIgnoreCase("StartNewActivity")) {
            if ("business_correspondent".equalsIgnoreCase(getArguments().getString("user_type"))) {
                ((StartNewActivity) getActivity()).storeAdditionalQuestionData(answerMap);
            }
        }
    }

    /**
     * Adapter callback for a row tap. It only records the index, and nothing navigates until Next
     * is pressed.
     */
    @Override
    public void recyclerViewListClicked(int position) {
        selectedPosition = position;
    }

    @Override
    public void onEditMerchantAddress(int position) {
        // The index is recorded first, because the fragment built below receives selectedPosition
        // as the entry to edit.
        selectedPosition = position;

        if (getActivity().getClass().getSimpleName().equalsIgnoreCase("OnBoardMerchantActivity")) {
            ((OnBoardMerchantActivity) getActivity()).AddtionalAddressData("", "", "",
                    "", "", "", "", "", "", "", "", "", "");
            ((OnBoardMerchantActivity) getActivity()).storeMerchantAddressData("", "", "", "", "", "", "", "");
            ((OnBoardMerchantActivity) getActivity()).storeMerchantAdditionalData("", "", "", "", "", "", "", "");
        } else if (getActivity().getClass().getSimpleName().equalsIgnoreCase("StartNewActivity")) {
            ((StartNewActivity) getActivity()).AddtionalAddressData("", "", "",
                    "", "", "", "", "", "", "", "", "", "");
            ((StartNewActivity) getActivity()).storeMerchantAddressData("", "", "", "", "", "", "", "");
            ((StartNewActivity) getActivity()).storeMerchantAdditionalData("", "", "", "", "", "", "", "");
        }
        // The same blank reset and answer storing as the add path run before navigating.
        saveAdditionalQuestionDataToBean();
        AddressDetailMerchantFragment addressDetailMerchantFragment = AddressDetailMerchantFragment.newInstance(userType, category, subCategory,
                userMobile, calledFrom, "", false, merchantId, jsonString, merchantModel, new HashMap(hashMap),
                false, addresses, selectedPosition, true, getArguments().getString("solutionTypeLevel2"));
        FragmentManager fm = getActivity().getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.replace(R.id.frame_root_container, addressDetailMerchantFragment).commitAllowingStateLoss();
    }

    /**
     * Parses jsonString and overwrites the address keys with values from the entry at position,
     * then returns the JSON text. The position must be a valid index into addresses. A parse
     * failure is only logged.
     */
    public String sendMerchantAddressData(int position) {
        JSONObject obj = null;
        try {
            obj = new JSONObject(jsonString);

            // company_onboard always writes nameOfShop and ignores the category.
            if ("company_onboard".equalsIgnoreCase(getArguments().getString("user_type"))) {

                obj.put("nameOfShop", addresses.get(position).getNameOfShop());
                obj.put("shopAddress", addresses.get(position).getAddress().getLine1());
                obj.put("streetName", addresses.get(position).getAddress().getLine2());
                obj.put("areaOfEnrollment", addresses.get(position).getAddress().getLine3());
                obj.put("state", addresses.get(position).getAddress().getState());
                obj.put("cityOfEnrollment", addresses.get(position).getAddress().getCity());
                obj.put("pincode", addresses.get(position).getAddress().getPincode());
                obj.put("latitudeOfShopVehicle", addresses.get(position).getAddress().getLatitude());
                obj.put("longitudeOfShopVehicle", addresses.get(position).getAddress().getLongitude());
                obj.put("addressUuid", addresses.get(position).getAddress().getAddressUuid());
                obj.put("relatedBusinessUuid", addresses.get(position).getRelatedBusinessUuid());
            } else {
                // Transport-category entries write vehicleName instead of nameOfShop. The compare
                // calls equalsIgnoreCase on category, so category must be non-null here.
                if (category.equalsIgnoreCase(getString(R.string.transport))) {
                    obj.put("vehicleName", addresses.get(position).getVehicleName());
                    obj.put("shopAddress", addresses.get(position).getAddress().getLine1());
                    obj.put("streetName", addresses.get(position).getAddress().getLine2());
                } else {
                    obj.put("nameOfShop", addresses.get(position).getNameOfShop());
                    obj.put("shopAddress", addresses.get(position).getAddress().getLine1());
                    obj.put("streetName", addresses.get(position).getAddress().getLine2());
                }
                // These keys are written the same way whichever name field was used above.
                // Latitude and longitude go under the shared ShopVehicle keys.
                obj.put("areaOfEnrollment", addresses.get(position).getAddress().getLine3());
                obj.put("state", addresses.get(position).getAddress().getState());
                obj.put("cityOfEnrollment", addresses.get(position).getAddress().getCity());
                obj.put("pincode", addresses.get(position).getAddress().getPincode());
                obj.put("latitudeOfShopVehicle", addresses.get(position).getAddress().getLatitude());
                obj.put("longitudeOfShopVehicle", addresses.get(position).getAddress().getLongitude());
                obj.put("addressUuid", addresses.get(position).getAddress().getAddressUuid());
                obj.put("relatedBusinessUuid", addresses.get(position).getRelatedBusinessUuid());
            }
            obj.toString();
        } catch (JSONException e) {
            Log.e("Exception", "Json parsing exception", e);
        }
        assert obj != null;
        // Returns the object with the chosen entry's fields merged over the keys already in
        // jsonString.
        return obj.toString();
    }

    /**
     * Hands selectedPosition to the host activity, using the same simple-name test used elsewhere.
     * It does nothing for any other host.
     */
    public void saveBasicDataToBean() {

        if (getActivity().getClass().getSimpleName().equalsIgnoreCase("OnBoardMerchantActivity")) {
            ((OnBoardMerchantActivity) getActivity()).storeMerchantAdressSelectionValue(selectedPosition);
        } else if (getActivity().getClass().getSimpleName().equalsIgnoreCase("StartNewActivity")) {
            ((StartNewActivity) getActivity()).storeMerchantAdressSelectionValue(selectedPosition);
        }
    }
}

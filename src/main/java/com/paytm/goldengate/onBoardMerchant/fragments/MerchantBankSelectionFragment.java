/*
 * Lists bank detail entries passed in the arguments through a BankAdapter in a RecyclerView. It
 * restores the previously chosen position from the host activity's CreateMerchantPopulateData. The
 * fragment passes itself to the adapter as the click listener, and the listener methods record the
 * chosen row in mIsSelectedPosition. saveBasicDataToBean writes that row back to the host. The
 * host is recognised by its simple class name, either OnBoardMerchantActivity or StartNewActivity.
 * sendMerchantBankingData takes the request JSON passed in the arguments and adds a
 * pennyDropDetails object.
 */
package com.paytm.goldengate.onBoardMerchant.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.paytm.goldengate.R;
import com.paytm.goldengate.main.activities.StartNewActivity;
import com.paytm.goldengate.main.fragments.BaseFragment;
import com.paytm.goldengate.network.models.MerchantModel;
import com.paytm.goldengate.onBoardMerchant.activities.OnBoardMerchantActivity;
import com.paytm.goldengate.onBoardMerchant.adapters.BankAdapter;
import com.paytm.goldengate.onBoardMerchant.beanData.CreateMerchantPopulateData;
import com.paytm.goldengate.onBoardMerchant.interfaces.RecyclerViewClickListener;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MerchantBankSelectionFragment extends BaseFragment implements View.OnClickListener , RecyclerViewClickListener {

    private BankAdapter mAdapter;
    private MerchantModel mMerchantModel=null;

    private ProgressDialog mProgressDialog;
    private RecyclerView mRecyclerViewBank;
    private Button mBtnNext;
    private TextView mTvAddAddress;
    private String mCategory;
    private String mSubCategory;

    /**
     * Replaced in onActivityCreated by the "banks" argument. If that key is absent, Bundle returns
     * null and the adapter receives null.
     */
    private ArrayList<MerchantModel.BankDetailsSRO> mBankDetailsSROs =new ArrayList<>();
    /**
     * Basic info kept by the host activity, used to restore the selected position
     */
    private CreateMerchantPopulateData mMerchantBasicBeanData=null;

    /**
     * Every value is stored in the arguments under a fixed key. This class reads user_type,
     * category, subCategory, user_mobile, called_from, merchant_id, jsonString, merchant_model and
     * banks.
     */
    public static MerchantBankSelectionFragment newInstance(String userType, String mCategory, String mSubCategory, String userMobile,
                                                              String calledFrom,String onBoardType ,boolean isDirectCall,String merchantId ,String jsonString,
                                                            MerchantModel merchantModel, HashMap addressLocations, ArrayList<MerchantModel.BankDetailsSRO> bankDetailsSROs) {
        MerchantBankSelectionFragment fragment = new MerchantBankSelectionFragment();
        Bundle args = new Bundle();
        args.putString("user_type", userType);
        args.putString("category", mCategory);
        args.putString("subCategory", mSubCategory);
        args.putString("user_mobile", userMobile);
        args.putString("called_from", calledFrom);
        args.putString("onBoardType",onBoardType);
        args.putBoolean("is_direct_call",isDirectCall);
        args.putString("merchant_id",merchantId);
        args.putString("jsonString",jsonString);
        // The Bundle's putSerializable calls require MerchantModel and the bank list element type
        // to be Serializable. HashMap and ArrayList already are.
        args.putSerializable("merchant_model",merchantModel);
        args.putSerializable("hash_map",addressLocations);
        args.putSerializable("banks",bankDetailsSROs);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_merchant_bank_selection_layout, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitleWithUp(getString(R.string.blank));
        // The host is matched by simple class name, ignoring case, before the cast. Any other host
        // leaves mMerchantBasicBeanData null, and the list starts at position 0.
        if (getActivity().getClass().getSimpleName().equalsIgnoreCase("OnBoardMerchantActivity")) {
            mMerchantBasicBeanData = ((OnBoardMerchantActivity) getActivity()).getMerchantBeanData();
        }else if (getActivity().getClass().getSimpleName().equalsIgnoreCase("StartNewActivity")) {
            mMerchantBasicBeanData = ((StartNewActivity) getActivity()).getMerchantBeanData();
        }

        mMerchantModel = (MerchantModel) getArguments().getSerializable("merchant_model");
        // Unchecked cast. It relies on newInstance having stored an ArrayList of BankDetailsSRO
        // under "banks".
        mBankDetailsSROs =  (ArrayList<MerchantModel.BankDetailsSRO>) getArguments().getSerializable("banks") ;
        mCategory = getArguments().getString("category");
        mSubCategory=getArguments().getString("subCategory");
        initViews();
    }

    private void dismissProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    private void initViews() {
        mRecyclerViewBank = (RecyclerView) getView().findViewById(R.id.recyclerViewBank);
        mRecyclerViewBank.setLayoutManager(new LinearLayoutManager(getContext()));
        mBtnNext = (Button) getView().findViewById(R.id.fragment_merchant_btn_next);
        mBtnNext.setOnClickListener(this);
        mTvAddAddress = (TextView) getView().findViewById(R.id.addAddress);
        mTvAddAddress.setOnClickListener(this);
        // A stored position is restored only when it is greater than 0. For example, a stored 2
        // starts the adapter and mIsSelectedPosition at 2, while a stored 0 or no bean data gives
        // 0.
        int position = 0;
        if (mMerchantBasicBeanData != null && mMerchantBasicBeanData.getPosition() > 0) {
            position = mMerchantBasicBeanData.getPosition();
            mIsSelectedPosition = position;
        }else{
            mIsSelectedPosition=0;
        }

        // The adapter gets this fragment as its RecyclerViewClickListener, the bank list, the
        // argument strings, a literal "" and false, the model and the starting position.
        mAdapter = new BankAdapter(this,getActivity(), mBankDetailsSROs, getArguments().getString("user_type"), mCategory, mSubCategory, getArguments().getString("user_mobile"), getArguments().getString("called_from"),
                "",false,getArguments().getString("merchant_id"),mMerchantModel, position);
        mRecyclerViewBank.setAdapter(mAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set again on resume, so coming back to this screen through the back stack blanks the
        // title once more.
        setTitleWithUp(getString(R.string.blank));
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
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
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.fragment_merchant_btn_next:
                break;

            case R.id.addAddress:
                break;
        }
    }

    /**
     * Set by initViews and by both listener callbacks. saveBasicDataToBean reads it.
     */
    private int mIsSelectedPosition;

    @Override
    public void recyclerViewListClicked(int position) {
        mIsSelectedPosition = position;
    }

    @Override
    public void onEditMerchantAddress(int position) {
        mIsSelectedPosition = position;
    }

    public String sendMerchantAddressData(int selectedPosition) {
        JSONObject mRequestObj = null;

        return mRequestObj.toString();
    }

    /**
     * Stores the selected address position in the host activity
     */
    public void saveBasicDataToBean() {

        // Same host dispatch by simple class name as onActivityCreated. With any other host
        // nothing is stored.
        if (getActivity().getClass().getSimpleName().equalsIgnoreCase("OnBoardMerchantActivity")) {
            ((OnBoardMerchantActivity) getActivity()).storeMerchantAdressSelectionValue(mIsSelectedPosition);
        }else if (getActivity().getClass().getSimpleName().equalsIgnoreCase("StartNewActivity")) {
            ((StartNewActivity) getActivity()).storeMerchantAdressSelectionValue(mIsSelectedPosition);
        }

    }

    /**
     * @return the stored JSON string with the penny drop details added
     */
    public String sendMerchantBankingData(String matchedName,boolean pennyDropStatus,boolean nameMatchStatus) {
        JSONObject mRequestObj =null;
        try {
            // The caller's JSON comes from the "jsonString" argument. Invalid JSON throws here, so
            // nothing below runs and mRequestObj stays null.
            mRequestObj=new JSONObject(getArguments().getString("jsonString"));
            // Bank name, account number, IFSC and KYC name are always blank strings; only the
            // holder name and the two flags carry caller values. Example result: the original
            // fields plus "pennyDropDetails":{"bankAccountHolderName":"A
            // B","pennyDropStatus":true,"nameMatchStatus":false, and the blank fields}.
            JSONObject mPaynowObj=new JSONObject();
            mPaynowObj.put("bankName","");
            mPaynowObj.put("bankAccountNumber","");
            mPaynowObj.put("ifsc", "");
            mPaynowObj.put("kycName", "");
            mPaynowObj.put("bankAccountHolderName", matchedName);
            mPaynowObj.put("pennyDropStatus", pennyDropStatus);
            mPaynowObj.put("nameMatchStatus", nameMatchStatus);
            // put replaces any pennyDropDetails already present in the stored JSON.
            mRequestObj.put("pennyDropDetails",mPaynowObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        assert mRequestObj != null;
        return mRequestObj.toString();
    }
}

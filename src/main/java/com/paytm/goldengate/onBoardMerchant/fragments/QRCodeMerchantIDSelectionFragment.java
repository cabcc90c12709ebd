/*
 * Lets the user choose what a QR sticker is mapped to: either the user's mobile number, picked
 * with a radio button, or one merchant ID from a RecyclerView list. The list and the last chosen
 * position come from the host activity, either StartNewActivity or OnBoardMerchantActivity. The
 * chosen position is copied back to the host, so the choice survives returning to this screen.
 * Next checks that a choice exists and then opens a scanner fragment. It uses
 * MapStickerIdQRCodeFragment when the Play Services barcode detector works, and the ZXing-based
 * scanner otherwise, passing either the mobile number or the chosen merchant ID and merchant name.
 */
package com.paytm.goldengate.onBoardMerchant.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;
import com.paytm.goldengate.R;
import com.paytm.goldengate.main.activities.StartNewActivity;
import com.paytm.goldengate.main.fragments.BaseFragment;
import com.paytm.goldengate.network.models.AllMerchantIdsModel;
import com.paytm.goldengate.onBoardMerchant.activities.OnBoardMerchantActivity;
import com.paytm.goldengate.onBoardMerchant.adapters.MIDListAdapter;
import com.paytm.goldengate.onBoardMerchant.interfaces.RecyclerViewClickListener;
import com.paytm.goldengate.onBoardMerchant.zxing.QRCodeScanUsingZxingFragment;
import com.paytm.goldengate.utilities.Utils;

import java.util.ArrayList;

public class QRCodeMerchantIDSelectionFragment extends BaseFragment implements View.OnClickListener, RecyclerViewClickListener {

    private RecyclerView mRecyclerViewMidList;
    private TextView mTVMobileNo;
    private Button mBtnNext;
    /**
     * Taken from the host activity in initViews, not from the arguments. It stays null if the host
     * is neither of the two known activities.
     */
    private ArrayList<AllMerchantIdsModel> mMerchantIdList = null;
    private MIDListAdapter mAdapter;
    /**
     * An index into mMerchantIdList; -1 means no merchant ID has been picked.
     */
    private int iSelectedPosition = -1;
    private RadioButton mMobileRadioBtn;
    private LinearLayout mUserMobileLayout;

    /**
     * The arguments hold only "user_mobile" and "mobile_list". Both are later passed on to the
     * scanner fragments.
     */
    public static QRCodeMerchantIDSelectionFragment newInstance(String userMobile, ArrayList<String> mobileList, ArrayList<AllMerchantIdsModel> allMerchantIdsModels) {
        QRCodeMerchantIDSelectionFragment qrCodeMerchantIDSelectionFragment = new QRCodeMerchantIDSelectionFragment();
        Bundle bundle = new Bundle();
        bundle.putString("user_mobile", userMobile);
        bundle.putStringArrayList("mobile_list", mobileList);
        qrCodeMerchantIDSelectionFragment.setArguments(bundle);

        return qrCodeMerchantIDSelectionFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_qrcode_merchant_type_selection_form, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitleWithUp(getString(R.string.blank));
        showActionBar();
        Utils.pushDataToDataLayer(getActivity(), "qrcode-choose-solution");
        initViews();
    }

    private void initViews() {

        if (getActivity() instanceof StartNewActivity) {
            mMerchantIdList = ((StartNewActivity) getActivity()).getMidList();
        } else if (getActivity() instanceof OnBoardMerchantActivity) {
            mMerchantIdList = ((OnBoardMerchantActivity) getActivity()).getMidList();
        }
        // The last position is restored from the host, so coming back from the back stack keeps
        // the earlier merchant ID choice. These checks compare the class simple name, ignoring
        // case.
        if (getActivity().getClass().getSimpleName().equalsIgnoreCase("StartNewActivity")) {
            iSelectedPosition = ((StartNewActivity) getActivity()).getMid_position();
        } else if (getActivity().getClass().getSimpleName().equalsIgnoreCase("OnBoardMerchantActivity")) {
            iSelectedPosition = ((OnBoardMerchantActivity) getActivity()).getMid_position();
        }
        mRecyclerViewMidList = (RecyclerView) getView().findViewById(R.id.recyclerViewMidList);
        mRecyclerViewMidList.setLayoutManager(new LinearLayoutManager(getContext()));
        mTVMobileNo = (TextView) getView().findViewById(R.id.mobile_no);
        // The number is shown only when the argument is non-empty; otherwise the layout's own text
        // stays.
        if (!TextUtils.isEmpty(getArguments().getString("user_mobile"))) {
            mTVMobileNo.setText(getArguments().getString("user_mobile"));
        }
        mMobileRadioBtn = (RadioButton) getView().findViewById(R.id.map_mobile_no);
        mUserMobileLayout = (LinearLayout) getView().findViewById(R.id.llMIdDetail);
        mBtnNext = (Button) getView().findViewById(R.id.fragment_merchant_btn_next);
        mBtnNext.setOnClickListener(this);

        bindMidListAdapter();

        // Tapping the row acts only when the radio button is not yet checked. Rebinding builds a
        // new adapter, so the list redraws without the row state it had before. Here only
        // StartNewActivity has its stored position reset to -1.
        mUserMobileLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!mMobileRadioBtn.isChecked()) {
                    mMobileRadioBtn.setChecked(true);
                    bindMidListAdapter();
                    if (getActivity().getClass().getSimpleName().equalsIgnoreCase("StartNewActivity")) {
                        ((StartNewActivity) getActivity()).setMid_position(-1);
                    }
                }
            }
        });
        // Unlike the row handler, this resets the stored position for both host activities and
        // rebinds even if the button was already checked.
        mMobileRadioBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mMobileRadioBtn.setChecked(true);
                bindMidListAdapter();
                if (getActivity().getClass().getSimpleName().equalsIgnoreCase("StartNewActivity")) {
                    ((StartNewActivity) getActivity()).setMid_position(-1);
                } else if (getActivity().getClass().getSimpleName().equalsIgnoreCase("OnBoardMerchantActivity")) {
                    ((OnBoardMerchantActivity) getActivity()).setMid_position(-1);
                }
            }
        });
    }

    private void bindMidListAdapter() {

        // Passing this fragment as the listener is how list taps reach recyclerViewListClicked.
        mAdapter = new MIDListAdapter(QRCodeMerchantIDSelectionFragment.this, getActivity(), mMerchantIdList, getArguments().getString("user_type"),
                -1);
        mRecyclerViewMidList.setAdapter(mAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Title and action bar are set again on every resume, for example when returning from a
        // scanner fragment through the back stack.
        setTitleWithUp(getString(R.string.blank));
        showActionBar();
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
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.fragment_merchant_btn_next:

                // The radio button is checked first, so the mobile path wins even when
                // iSelectedPosition still holds an earlier index. Example: a fresh screen with a
                // host position of -1 and the radio button unchecked shows the toast and opens
                // nothing.
                if (mMobileRadioBtn.isChecked() || iSelectedPosition != -1) {
                    FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.addToBackStack(null);
                    startQRMapping(fragmentTransaction);
                } else {
                    Toast.makeText(getActivity(), getResources().getString(R.string.radio_button_error), Toast.LENGTH_SHORT).show();
                }
                break;

        }
    }

    /**
     * The caller has already added the transaction to the back stack. The four branches combine
     * detector availability with the choice made. The mobile path sends the user's mobile and
     * empty merchant ID and name. The merchant ID path sends an empty mobile and the ID and
     * merchant name at iSelectedPosition.
     */
    private void startQRMapping(FragmentTransaction fragmentTransaction) {

        BaseFragment baseFragment = null;
        // Fall back to the ZXing scanner when the Play Services barcode detector is not operational
        BarcodeDetector barcodeDetector = new BarcodeDetector.Builder(getActivity()).setBarcodeFormats(Barcode.QR_CODE).build();
        boolean isDetectorOperational = barcodeDetector.isOperational();
        // The detector exists only to ask isOperational, so it is released right away.
        barcodeDetector.release();
        if (!isDetectorOperational) {
            if (mMobileRadioBtn.isChecked()) {
                Utils.sendCustomEventWithMapNew("custom_event", "qrcode", "choose_solution_proceed_clicked", "Mobile",
                        "qrcode-additional-mobile", getActivity());
                baseFragment = QRCodeScanUsingZxingFragment.newInstance(getArguments().getString("user_mobile", ""), getArguments().getStringArrayList("mobile_list"), "", "", false);
            } else {
                Utils.sendCustomEventWithMapNew("custom_event", "qrcode", "choose_solution_proceed_clicked", "Mid",
                        "qrcode-additional-mobile", getActivity());
                baseFragment = QRCodeScanUsingZxingFragment.newInstance("", getArguments().getStringArrayList("mobile_list"), mMerchantIdList.get(iSelectedPosition).getMid(), mMerchantIdList.get(iSelectedPosition).getMERCHANT_NAME(), false);
            }
        } else {
            if (mMobileRadioBtn.isChecked()) {
                Utils.sendCustomEventWithMapNew("custom_event", "qrcode", "choose_solution_proceed_clicked", "Mobile",
                        "qrcode-additional-mobile", getActivity());
                baseFragment = MapStickerIdQRCodeFragment.newInstance(getArguments().getString("user_mobile", ""), getArguments().getStringArrayList("mobile_list"), "", "");
            } else {
                Utils.sendCustomEventWithMapNew("custom_event", "qrcode", "choose_solution_proceed_clicked", "Mid",
                        "qrcode-additional-mobile", getActivity());
                baseFragment = MapStickerIdQRCodeFragment.newInstance("", getArguments().getStringArrayList("mobile_list"), mMerchantIdList.get(iSelectedPosition).getMid(), mMerchantIdList.get(iSelectedPosition).getMERCHANT_NAME());
            }
        }
        // commitAllowingStateLoss lets the replace go through even if the activity has already
        // saved its state.
        fragmentTransaction.replace(R.id.frame_root_container, baseFragment).commitAllowingStateLoss();
    }

    /**
     * Picking a list row unchecks the radio button, which sends Next down the merchant ID path.
     * The position is copied only to a StartNewActivity host.
     */
    @Override
    public void recyclerViewListClicked(int position) {
        this.iSelectedPosition = position;
        mMobileRadioBtn.setChecked(false);
        if (getActivity().getClass().getSimpleName().equalsIgnoreCase("StartNewActivity")) {
            ((StartNewActivity) getActivity()).setMid_position(iSelectedPosition);
        }
    }

    @Override
    public void onEditMerchantAddress(int position) {
    }
}

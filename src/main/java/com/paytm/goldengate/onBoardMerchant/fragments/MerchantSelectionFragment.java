/*
 * Start screen with two tappable merchant options. Each option opens StartNewMobileFragment in
 * frame_root_container, adds the step to the back stack and sends a named analytics event. The
 * first option passes on the "user_type" argument, and the second passes the fixed type
 * "p2p_100k". When the activity is created, the screen view is pushed to the data layer and the
 * window is set to resize for the keyboard.
 */
package com.paytm.goldengate.onBoardMerchant.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.paytm.goldengate.R;
import com.paytm.goldengate.main.fragments.BaseFragment;
import com.paytm.goldengate.main.fragments.StartNewMobileFragment;
import com.paytm.goldengate.utilities.Utils;

import java.util.HashMap;
import java.util.Map;

public class MerchantSelectionFragment extends BaseFragment implements View.OnClickListener {
    private RelativeLayout m25KLayout, m500KLayout;
    private ProgressDialog mProgressDialog;
    private TextView m100kTv;
    /**
     * Sent, still empty, with both click events; nothing in this class adds entries to it.
     */
    private Map<String, Object> mEventCapture = new HashMap<>();
    /**
     * Creates the fragment with the user type stored in its arguments
     */
    public static MerchantSelectionFragment newInstance(String user_type) {
        MerchantSelectionFragment fragment = new MerchantSelectionFragment();
        Bundle args = new Bundle();
        args.putString("user_type", user_type);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_new_merchant_flow_layout, container, false);
    }



    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Applies to the whole activity window and stays in effect after this fragment is
        // replaced.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setTitleWithUp(getString(R.string.blank));
        Utils.pushDataToDataLayer(getActivity(),"merchant-solution-selection");
        initViews();
    }

    private void dismissProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }


    private void initViews() {
        m25KLayout = (RelativeLayout) getView().findViewById(R.id.merchant_25k_layout);
        // m500KLayout holds the view with id merchant_100k_layout, which onClick handles as the
        // second option.
        m500KLayout = (RelativeLayout) getView().findViewById(R.id.merchant_100k_layout);

        m25KLayout.setOnClickListener(this);
        m500KLayout.setOnClickListener(this);

    }

    @Override
    public void onResume() {
        super.onResume();

    }


    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.merchant_25k_layout:
                // Requires the arguments set by newInstance; the user type passes through
                // unchanged.
                StartNewMobileFragment startNewMobileFragment = StartNewMobileFragment.newInstance(getArguments().getString("user_type"));
                FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                // Back-stack entry so that Back returns to this selection screen. Order within a
                // transaction does not matter here because the whole transaction commits together.
                fragmentTransaction.addToBackStack(null);
                // commitAllowingStateLoss lets the switch go ahead even after the activity has
                // saved its state, but the transaction can then be lost if the activity is
                // recreated.
                fragmentTransaction.replace(R.id.frame_root_container, startNewMobileFragment).commitAllowingStateLoss();
                Utils.sendCustomEventWithMap("merchant_lead_dashboard_start_25k_merchant_clicked",mEventCapture,getActivity());
                break;

            case R.id.merchant_100k_layout:
                // This option always uses "p2p_100k", whatever user type this fragment was created
                // with.
                StartNewMobileFragment startNewMobileFragment100k = StartNewMobileFragment.newInstance("p2p_100k");
                FragmentTransaction fragmentTransaction100k = getActivity().getSupportFragmentManager().beginTransaction();
                fragmentTransaction100k.addToBackStack(null);
                fragmentTransaction100k.replace(R.id.frame_root_container, startNewMobileFragment100k).commitAllowingStateLoss();
                Utils.sendCustomEventWithMap("p2p_100k_lead_dashboard_start_100k_merchant_clicked",mEventCapture,getActivity());
                break;

        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        // The same dismissal runs in onPause, onStop and onDestroy, so any progress dialog closes
        // at the first of them.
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
}

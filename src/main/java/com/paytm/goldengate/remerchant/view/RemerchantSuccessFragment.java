/*
 * Shows the last screen of the revisit-merchant flow: an animated success icon and two actions.
 * The solution subtype given to newInstance decides whether the QR-mapping action and its heading
 * are visible. "payments" shows them and any other non-empty value hides them. initView binds the
 * views from onActivityCreated, which runs before onResume starts the frame animation on the bound
 * icon. The actions either return to NavigationMainActivity or open StartNewActivity for QR
 * sticker mapping.
 */
package com.paytm.goldengate.remerchant.view;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.paytm.goldengate.R;
import com.paytm.goldengate.main.activities.NavigationMainActivity;
import com.paytm.goldengate.main.activities.StartNewActivity;
import com.paytm.goldengate.main.fragments.BaseFragment;
import com.paytm.goldengate.utilities.MultiClickManager;
import com.paytm.goldengate.utilities.Utils;

public class RemerchantSuccessFragment extends BaseFragment implements View.OnClickListener {

    private ImageView mSuccessAnimationIV;
    private TextView mSuccessTV;
    private TextView mHomeNavigationTv;
    /**
     * Container for the QR-mapping action. initView sets its visibility from the subtype argument.
     */
    private LinearLayout mSuccessp2pQrLL;

    public static RemerchantSuccessFragment newInstance(String solutionType) {
        RemerchantSuccessFragment remerchantSuccessFragment = new RemerchantSuccessFragment();
        Bundle bundle = new Bundle();
        bundle.putString("individualSolutionType", solutionType);
        remerchantSuccessFragment.setArguments(bundle);
        return remerchantSuccessFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_remerchant_success, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The background is set again on each resume, so the animation restarts every time the
        // screen returns. The cast only works if success_animation inflates to an
        // AnimationDrawable.
        mSuccessAnimationIV.setBackgroundResource(R.drawable.success_animation);
        AnimationDrawable progressAnimation = (AnimationDrawable) mSuccessAnimationIV.getBackground();
        progressAnimation.start();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The screen view is reported first, then the action bar is hidden, and only then are the
        // views bound and listeners attached.
        Utils.pushDataToDataLayer(getActivity(), "revisits-success-screen");
        hideActionBar();
        initView();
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
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onStop() {
        // Closes any soft keyboard left open before the fragment stops.
        Utils.hideKeyboard(getActivity());
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        fragmentTransaction.addToBackStack(null);

        // Repeated taps are dropped before any analytics event or navigation happens.
        if (MultiClickManager.INSTANCE.validateIsAlreadyClicked(this, v)) {
            return;
        }

        switch (v.getId()) {
            // Both actions start their activity with FLAG_ACTIVITY_CLEAR_TOP. The QR action also
            // passes the "qr_sticker_mapping" user type, which the started activity reads.
            case R.id.fragment_success_home_navigation_tv:
                Utils.sendCustomEventWithNewMapForRevisitMerchant("proceed_to_home_click", "revisits-map-details", getActivity());
                Intent intent = new Intent(getActivity(), NavigationMainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
            case R.id.fragment_success_p2p_merchant_qr:
                Utils.sendCustomEventWithNewMapForRevisitMerchant("map_QR_code_click", "revisits-map-details", getActivity());
                Intent inte = new Intent(getActivity(), StartNewActivity.class);
                inte.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                inte.putExtra("user_type", "qr_sticker_mapping");
                startActivity(inte);
                break;
        }
    }

    public void initView() {
        mSuccessAnimationIV = getView().findViewById(R.id.fragment_success_animation_iv);
        mSuccessTV = getView().findViewById(R.id.fragment_success_message_tv);
        mHomeNavigationTv = getView().findViewById(R.id.fragment_success_home_navigation_tv);
        mSuccessp2pQrLL = getView().findViewById(R.id.fragment_success_p2p_merchant_qr);
        TextView successHeading = getView().findViewById(R.id.fragment_success_heading_tv);

        // With no arguments or an empty subtype, the message text and both visibilities stay as
        // the layout defines them, but the listeners are still attached below. The message fills
        // the success_msg format with the remerchant_heading string.
        if (getArguments() != null && !TextUtils.isEmpty(getArguments().getString("individualSolutionType"))) {
            mSuccessTV.setText(String.format(getResources().getString(R.string.success_msg), getString(R.string.remerchant_heading)));
            // The subtype is compared case-insensitively, so "Payments" also shows the QR action
            // and heading.
            if (getArguments().getString("individualSolutionType").equalsIgnoreCase("payments")) {
                mSuccessp2pQrLL.setVisibility(View.VISIBLE);
                successHeading.setVisibility(View.VISIBLE);
            } else {
                mSuccessp2pQrLL.setVisibility(View.GONE);
                successHeading.setVisibility(View.GONE);
            }
        }
        mHomeNavigationTv.setOnClickListener(this);
        mSuccessp2pQrLL.setOnClickListener(this);
    }
}

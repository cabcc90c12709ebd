/*
 * Shows a static help screen reached from profile QR scanning. In onActivityCreated it shows the
 * action bar with a blank title and an up arrow, pushes the "scan-profile-qrcode-need-help" tag to
 * the analytics data layer, and wires the single button. Pressing that button does not move
 * forward: it hands control back to the activity's back handling. The network-change and
 * swipe-refresh callbacks are accepted but have no effect here.
 */
package com.paytm.goldengate.main.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.paytm.goldengate.R;
import com.paytm.goldengate.internetUtils.InternetNetworkChanged;
import com.paytm.goldengate.main.interfaces.ISwipeRefreshInterface;
import com.paytm.goldengate.utilities.Utils;

public class NeedHelpFragment extends BaseFragment implements View.OnClickListener,InternetNetworkChanged, ISwipeRefreshInterface {
    Button nextButton;

    public static NeedHelpFragment newInstance() {
        NeedHelpFragment mNeedHelpFragment = new NeedHelpFragment();
        return mNeedHelpFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_need_help, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        showActionBar();
        setTitleWithUp(getString(R.string.blank));
        Utils.pushDataToDataLayer(getActivity(),"scan-profile-qrcode-need-help");
        initUI();
    }

    public void initUI(){
        // Uses getView(), so it only works after onCreateView has inflated the layout; that is why
        // it is called from onActivityCreated.
        nextButton = (Button)getView().findViewById(R.id.fragment_btn_next);
        nextButton.setOnClickListener(this);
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
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.fragment_btn_next:
                // Returns to whatever screen precedes this one on the activity's back stack, or
                // lets the activity finish if there is none.
                getActivity().onBackPressed();
                break;
        }
    }

    @Override
    public void isInternetNetworkChanged() {

    }

    @Override
    public void swipeRefresh() {

    }
}

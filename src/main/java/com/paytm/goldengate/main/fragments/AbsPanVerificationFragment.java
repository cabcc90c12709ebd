/*
 * Shows a bottom sheet with a title, a name and a PAN string, plus proceed and close buttons; a
 * subclass supplies every text and both click handlers. onCreateView inflates the layout, then
 * onViewCreated looks up the views and fills them from the five abstract hooks in one pass.
 */
package com.paytm.goldengate.main.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.paytm.goldengate.R;

public abstract class AbsPanVerificationFragment extends GGBaseBottomSheetDialogfragment {

    private TextView mTitle;
    private ImageView mCloseBtn;
    private TextView mNameView;
    private TextView mPanView;
    private Button mProceedBtn;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return  inflater.inflate(R.layout.abs_pan_verification_bottom_sheet, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        // getView() returns the view just inflated by onCreateView, so these lookups search
        // abs_pan_verification_bottom_sheet. If an id is missing from that layout, the matching
        // setText or setOnClickListener call below throws a NullPointerException.
        mTitle = (TextView) getView().findViewById(R.id.title);
        mCloseBtn = (ImageView) getView().findViewById(R.id.iv_close);
        mNameView = (TextView) getView().findViewById(R.id.tv_prop_name);
        mPanView = (TextView) getView().findViewById(R.id.tv_prop_pan);
        mProceedBtn = (Button) getView().findViewById(R.id.btn_proceed);

        // Each hook is called once per view creation, so a subclass must have its texts and
        // listeners ready by onViewCreated. Later changes to its data do not show unless the view
        // is created again.
        mTitle.setText(getTitleText());
        mNameView.setText(getNameText());
        mPanView.setText(getPanText());
        mProceedBtn.setOnClickListener(getProceedClickListener());
        mCloseBtn.setOnClickListener(getCloseClickListener());

    }

    protected abstract String getPanText();

    protected abstract View.OnClickListener  getProceedClickListener();

    protected abstract View.OnClickListener  getCloseClickListener();

    protected abstract String getTitleText();

    protected abstract String getNameText();
}

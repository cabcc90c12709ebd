/*
 * Shows a bottom sheet whose message, detail message, attempt text, close icon and proceed button
 * are filled from abstract getters. onViewCreated sets the action bar title first and then runs
 * initViews, which reads each getter once. Because the view fields are private, subclasses cannot
 * change these texts or visibilities after creation. Subclasses also provide the click and
 * response handling named in the implemented interfaces, and may override the white background
 * colour.
 */
package com.paytm.goldengate.main.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.android.volley.Response;
import com.paytm.goldengate.R;
import com.paytm.goldengate.dynamicFormGenerator.widgets.RoboTextView;
import com.paytm.goldengate.network.IDataModel;

public abstract class AbsBaseBottomSheetDialogFragment extends GGBaseBottomSheetDialogfragment implements View.OnClickListener, Response.Listener<IDataModel> {

    /* UI Elements */
    private RoboTextView mMessageTv;
    private ImageView mDialogCancelIv;
    private Button mProceedBtn;
    private RoboTextView mDetailMessageTv;
    private RoboTextView mAttemptTxt;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.abs_fragment_bottom_sheet, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The title comes from the subclass and is set before the views are bound.
        setActionBarTitle(getTitleText());
        showSupportActionBar();
        initViews();
    }

    /**
     * initialise View,bind Listeners,Create object of Views
     */
    private void initViews() {
        // getView() is non-null here because this runs from onViewCreated.
        getView().setBackgroundColor(getBackgroundColor());
        mMessageTv = (RoboTextView) getView().findViewById(R.id.fragment_bottom_sheet_tvMessage);
        mMessageTv.setText(getMessage());
        // Visibility getters must return View.VISIBLE, View.INVISIBLE or View.GONE.
        mMessageTv.setVisibility(getMessageVisibility());

        mDialogCancelIv = (ImageView) getView().findViewById(R.id.fragment_bottom_sheet_iv_close);
        mDialogCancelIv.setVisibility(getCloseVisibility());
        // The close icon takes its listener from the subclass rather than from this fragment's own
        // onClick.
        mDialogCancelIv.setOnClickListener(getCloseClickListener());

        mProceedBtn = (Button) getView().findViewById(R.id.fragment_bottom_sheet_proceed_button);
        // The proceed button's listener also comes from the subclass.
        mProceedBtn.setOnClickListener(getProceedClickListener());
        mProceedBtn.setText(getProceedText());

        mDetailMessageTv = (RoboTextView) getView().findViewById(R.id.fragment_bottom_sheet_tvDetailMessage);
        mDetailMessageTv.setText(getDetailMessage());
        mDetailMessageTv.setVisibility(getDetailMessageVisibility());

        mAttemptTxt = (RoboTextView) getView().findViewById(R.id.fragment_bottom_sheet_attempt_no);
        mAttemptTxt.setVisibility(getAttemptVisibility());
        mAttemptTxt.setText(getAttemptText());
    }

    /**
     * Only delegates to the superclass.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Only delegates to the superclass; no view references are cleared here.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    protected abstract String getMessage();

    protected abstract int getMessageVisibility();

    protected abstract String getProceedText();

    protected abstract String getDetailMessage();

    protected abstract int getDetailMessageVisibility();

    protected abstract String getAttemptText();

    protected abstract int getAttemptVisibility();

    protected abstract int getCloseVisibility();

    protected abstract View.OnClickListener getProceedClickListener();

    protected abstract View.OnClickListener getCloseClickListener();

    /**
     * Override this to change the colour set on the root view in initViews.
     */
    protected int getBackgroundColor() {
        return Color.WHITE;
    }

    protected abstract String getTitleText();
}

/*
 * Displays the end screen of a flow: a frame animation, a success message, an optional list of
 * follow-up options and a link back home. onViewCreated runs initView, which binds the views and
 * fills them from the two abstract hooks. onResume then starts the animation on the image view
 * found there, and onClick handles the home link. The action bar is hidden once the activity has
 * been created.
 */
package com.paytm.goldengate.main.fragments;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.paytm.goldengate.R;
import com.paytm.goldengate.main.activities.NavigationMainActivity;
import com.paytm.goldengate.main.adapters.SuccessScreenOptionsAdapter;
import com.paytm.goldengate.main.interfaces.ISuccessOptionClickListener;
import com.paytm.goldengate.main.model.SuccessScreenViewModel;
import com.paytm.goldengate.utilities.MultiClickManager;
import com.paytm.goldengate.utilities.Utils;

import java.util.ArrayList;

public abstract class AbsSuccessFragment extends GGBaseFragment implements View.OnClickListener, ISuccessOptionClickListener {

    private TextView mSuccessTV;
    private ImageView mSuccessAnimationIV;
    private TextView mHomeNavigationTv;
    private TextView mHeadingTextView;
    private RecyclerView rvSuccessOptions;
    private ArrayList<SuccessScreenViewModel> successScreenViewModelArrayList;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_flow_success, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Relies on initView having assigned mSuccessAnimationIV in onViewCreated, which runs
        // before onResume. The cast below assumes success_animation is an animation-list drawable;
        // any other drawable type throws a ClassCastException.
        mSuccessAnimationIV.setBackgroundResource(R.drawable.success_animation);
        AnimationDrawable animationDrawable = (AnimationDrawable) mSuccessAnimationIV.getBackground();
        animationDrawable.start();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        hideActionBar();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    @Override
    public void onClick(View v) {
        // MultiClickManager decides whether this click repeats one already handled for this
        // fragment and view. A repeat is dropped, so the home navigation cannot fire twice from
        // quick taps.
        if (MultiClickManager.INSTANCE.validateIsAlreadyClicked(this, v)) {
            return;
        }

        if (v.getId() == R.id.fragment_success_home_navigation_tv) {
            Utils.sendCustomEventWithNewMapForRevisitMerchant("proceed_to_home_click",
                    "revisits-map-details", getActivity());
            // FLAG_ACTIVITY_CLEAR_TOP finishes the activities above an existing
            // NavigationMainActivity in the task, so the flow's screens are removed from the back
            // stack instead of staying under home.
            Intent intent = new Intent(getActivity(), NavigationMainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    public void initView() {
        mSuccessAnimationIV = (ImageView) getView().findViewById(R.id.fragment_success_animation_iv);
        mSuccessTV = (TextView) getView().findViewById(R.id.fragment_success_message_tv);
        mHeadingTextView = (TextView) getView().findViewById(R.id.fragment_success_heading_tv);

        mHomeNavigationTv = (TextView) getView().findViewById(R.id.fragment_success_home_navigation_tv);
        rvSuccessOptions = (RecyclerView) getView().findViewById(R.id.rv_success);
        mHomeNavigationTv.setOnClickListener(this);

        // A null or empty message leaves the layout's own text in the view.
        if (!TextUtils.isEmpty(getSuccessMessage())) {
            mSuccessTV.setText(getSuccessMessage());
        }

        RecyclerView.LayoutManager mLayoutManager;

        // With a null option list nothing below runs: the RecyclerView gets no layout manager or
        // adapter, and the heading keeps its layout visibility. getSuccessOptions is called twice
        // here, so it should return the same list both times.
        if (getSuccessOptions() != null) {
            mLayoutManager = new LinearLayoutManager(getActivity());
            rvSuccessOptions.setLayoutManager(mLayoutManager);
            rvSuccessOptions.setItemAnimator(new DefaultItemAnimator());

            ArrayList<SuccessScreenViewModel> optionList = getSuccessOptions();

            mHeadingTextView.setVisibility(isHeaderVisible(optionList)?View.VISIBLE : View.GONE);
            SuccessScreenOptionsAdapter optionsAdapter = new SuccessScreenOptionsAdapter(optionList, this);
            rvSuccessOptions.setAdapter(optionsAdapter);
        }
    }

    /**
     * Returns true as soon as one option reports isVisible, so the heading shows only when at
     * least one row does. Example: three options with only the second visible gives true. Null, an
     * empty list, or three hidden options gives false.
     */
    private boolean isHeaderVisible(ArrayList<SuccessScreenViewModel> optionList) {

       if (optionList == null || optionList.size()==0) {
          return false;
       }

       for (SuccessScreenViewModel optionModel : optionList) {
           if (optionModel.isVisible())
               return true;
       }
       return false;

    }

    protected abstract String getSuccessMessage();
    protected abstract ArrayList<SuccessScreenViewModel> getSuccessOptions();



}

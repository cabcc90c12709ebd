/*
 * Dialog that tells the user about a store-location problem. Its heading, subheading and button
 * label come from the getInstance arguments. While it is shown, it tints a GGBaseActivity host's
 * action bar dark and sets it to pale grey when its view is destroyed. The main button logs an
 * analytics event chosen by the label, pops the back stack and tells the host through
 * onUpdateLocationClick. Cancel logs its own event and triggers the activity's back press.
 */
package com.paytm.goldengate.main.fragments;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.paytm.goldengate.R;
import com.paytm.goldengate.main.activities.GGBaseActivity;
import com.paytm.goldengate.main.interfaces.IStartNewActivityFragmentCommListener;
import com.paytm.goldengate.utilities.MultiClickManager;
import com.paytm.goldengate.utilities.Utils;

public class LocationErrorFragment extends DialogFragment implements View.OnClickListener {

    /**
     * These argument keys are written by getInstance and read by onViewCreated and onClick.
     */
    private static final String HEADING_KEY = "heading_key";
    private static final String SUB_HEADING_KEY = "sub_heading_key";
    private static final String BUTTON_LABEL_KEY = "button_label_key";
    /**
     * Set only when the attaching context implements the interface; otherwise it stays null and
     * the main button just pops the back stack.
     */
    private IStartNewActivityFragmentCommListener activityFragmentCommListener;

    /**
     * Instances should be created here, because without arguments onViewCreated attaches no click
     * listeners.
     */
    public static LocationErrorFragment getInstance(String heading, String subHeading, String buttonLabel) {
        LocationErrorFragment fragment = new LocationErrorFragment();
        Bundle bundle = new Bundle();
        bundle.putString(HEADING_KEY, heading);
        bundle.putString(SUB_HEADING_KEY, subHeading);
        bundle.putString(BUTTON_LABEL_KEY, buttonLabel);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Records the "revisits-location-popup" screen each time the dialog's activity is created.
        Utils.pushDataToDataLayer(getActivity(), "revisits-location-popup");
        // The fixed transparent-black tint applies only to GGBaseActivity hosts; any other host
        // keeps its action bar as is.
        if (getActivity() instanceof GGBaseActivity) {
            ((GGBaseActivity) getActivity()).getSupportActionBar().setBackgroundDrawable(
                    new ColorDrawable(getResources().getColor(R.color.locaton_transparent_black)));
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof IStartNewActivityFragmentCommListener) {
            activityFragmentCommListener = (IStartNewActivityFragmentCommListener) context;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Sets a fixed pale grey rather than the colour the action bar had before the dialog
        // changed it.
        if (getActivity() instanceof GGBaseActivity) {
            ((GGBaseActivity) getActivity()).getSupportActionBar().setBackgroundDrawable(
                    new ColorDrawable(getResources().getColor(R.color.pale_grey)));
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_location_error, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // With no arguments, the views keep their layout defaults and neither button gets a
        // listener, so taps do nothing.
        if (null != getArguments()) {
            ((TextView) view.findViewById(R.id.tv_location_error_heading)).setText(getArguments().getString(HEADING_KEY));
            ((TextView) view.findViewById(R.id.tv_location_error_sub_heading)).setText(getArguments().getString(SUB_HEADING_KEY));
            ((Button) view.findViewById(R.id.btn_add_store_location)).setText(getArguments().getString(BUTTON_LABEL_KEY));
            view.findViewById(R.id.btn_add_store_location).setOnClickListener(this);
            view.findViewById(R.id.tv_location_error_cancel).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        // The label is read before the multi-click check because both branches use it to choose
        // the analytics event.
        String btn_label = "";
        if (null != getArguments())
            btn_label = getArguments().getString(BUTTON_LABEL_KEY);
        // When validateIsAlreadyClicked returns true, the tap is dropped entirely, including its
        // analytics event.
        if (MultiClickManager.INSTANCE.validateIsAlreadyClicked(this, view))
            return;
        switch (view.getId()) {
            case R.id.btn_add_store_location:
                if (!TextUtils.isEmpty(btn_label)) {
                    // Compares the label with R.string.update_store_location, ignoring case, to
                    // pick the far-from-store event; any other non-empty label logs the
                    // no-location event, and an empty label logs nothing.
                    if (btn_label.equalsIgnoreCase(getString(R.string.update_store_location)))
                        Utils.sendCustomEventWithNewMapForRevisitMerchant("far_from_store_pop_up_ok_click",
                                "revisits-location-popup",
                                getActivity());
                    else
                        Utils.sendCustomEventWithNewMapForRevisitMerchant("no_location_pop_up_ok_click",
                                "revisits-location-popup",
                                getActivity());
                }
                // The top back-stack entry is popped synchronously before the host is told, so the
                // host's handler runs after the pop has completed.
                getFragmentManager().popBackStackImmediate();
                if (null != activityFragmentCommListener) {
                    activityFragmentCommListener.onUpdateLocationClick();
                }
                break;
            case R.id.tv_location_error_cancel:
                // Cancel chooses between the two cancel events with the same label rule as the
                // main button.
                if (!TextUtils.isEmpty(btn_label)) {
                    if (btn_label.equalsIgnoreCase(getString(R.string.update_store_location)))
                        Utils.sendCustomEventWithNewMapForRevisitMerchant("far_from_store_pop_up_cancel_click",
                                "revisits-location-popup",
                                getActivity());
                    else
                        Utils.sendCustomEventWithNewMapForRevisitMerchant("no_location_pop_up_cancel_click",
                                "revisits-location-popup",
                                getActivity());
                }
                // Cancel goes through the activity's back press rather than popping directly. The
                // null check covers a tap that arrives after the fragment has detached.
                if (null != getActivity())
                    getActivity().onBackPressed();
                break;
        }
    }
}

/*
 * Base fragment that adds Crashlytics screen breadcrumbs on resume and pause, a set of action-bar
 * helpers, one progress dialog held in a field, and a Volley error handler that turns each error
 * type into an alert. Subclasses show the dialog with showProgressDialog3 and hide it with
 * dismissProgressDialog2. onDestroy and onErrorResponse also hide it, so neither a failed request
 * nor a destroyed screen leaves it showing.
 */
package com.paytm.goldengate.main.fragments;

import android.app.ProgressDialog;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.crashlytics.android.Crashlytics;
import com.paytm.goldengate.R;
import com.paytm.goldengate.main.activities.GGBaseActivity;
import com.paytm.goldengate.utilities.CustomDialog;

public class BaseFragment extends Fragment implements Response.ErrorListener {

    /**
     * Holds the last dialog created by showProgressDialog3; it is replaced only when no dialog is
     * showing.
     */
    private ProgressDialog mProgressDialog;

    @Override
    public void onResume() {
        super.onResume();

        // Failures while logging are caught and printed, so the lifecycle call still completes.
        try {
            Crashlytics.log("screen appears" + this.getClass().getSimpleName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            Crashlytics.log("screen disappears" + this.getClass().getSimpleName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * These helpers cast the host to AppCompatActivity and assume getSupportActionBar returns a
     * bar. Calling them from a fragment with another kind of host, or before it is attached,
     * throws.
     */
    protected void resetActionBar() {
        ((AppCompatActivity) getActivity()).getSupportActionBar().setHomeButtonEnabled(true);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowHomeEnabled(true);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setIcon(R.drawable.header_icon);
        getActivity().setTitle("");
    }

    protected void setTitleWithUp(String title) {
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setIcon(null);
        getActivity().setTitle(title);
    }

    protected void clearTitle() {
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setIcon(null);
        getActivity().setTitle("");
    }

    protected void setTitleOnly(String title) {
        ((AppCompatActivity) getActivity()).getSupportActionBar().setIcon(null);
        getActivity().setTitle(title);
    }

    protected void hideActionBar() {
        ((AppCompatActivity) getActivity()).getSupportActionBar().hide();
    }

    protected void showActionBar() {
        ((AppCompatActivity) getActivity()).getSupportActionBar().show();
    }

    protected void setActionBarColor(int color) {
        ((AppCompatActivity) getActivity()).getSupportActionBar().setBackgroundDrawable(new ColorDrawable(color));
    }

    /**
     * Unlike the helpers above, this one checks the host type and does nothing when the host is
     * not a GGBaseActivity.
     */
    protected void setGGActionBarTitle(String title) {

        if (getActivity() instanceof GGBaseActivity) {
            ((GGBaseActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(true);
            ((GGBaseActivity) getActivity()).getSupportActionBar().setTitle(title);
        }

    }

    protected void hideGGActionBarTitle() {
        if (getActivity() instanceof GGBaseActivity) {
            ((GGBaseActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
    }

    protected void showProgressDialog3(String message, boolean cancelable) {
        // A second call while a dialog is up does nothing, so the first message stays on screen.
        // The dialog is indeterminate and is cancelable only when the caller asks for it.
        if (mProgressDialog == null || !mProgressDialog.isShowing()) {
            mProgressDialog = ProgressDialog.show(getActivity(), null, message, true, cancelable);
        }
    }

    protected void dismissProgressDialog2() {

        // Also runs while detached or while the activity is finishing, so the dialog window is
        // always released.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        // The dialog is dismissed before the superclass teardown, so it does not stay on screen
        // after the fragment is gone.
        dismissProgressDialog2();
        super.onDestroy();
    }

    @Override
    public void onErrorResponse(VolleyError error) {

        try {
            // The progress dialog is hidden before any alert is shown, so it does not remain on
            // screen with the alert.
            dismissProgressDialog2();
            // NoConnectionError, ParseError and any type not listed all use default_error; only
            // ServerError and TimeoutError get their own text. Any exception, such as getString on
            // a fragment that is no longer attached, is caught and ignored, and then no alert
            // appears.
            if (error instanceof NoConnectionError) {
                CustomDialog.showAlert(getActivity(), getString(R.string.error), getString(R.string.default_error));
                CustomDialog.disableDialog();
            } else if (error instanceof ServerError) {
                CustomDialog.showAlert(getActivity(), getString(R.string.error), getString(R.string.server_error));
                CustomDialog.disableDialog();
            } else if (error instanceof ParseError) {
                CustomDialog.showAlert(getActivity(), getString(R.string.error), getString(R.string.default_error));
                CustomDialog.disableDialog();
            } else if (error instanceof TimeoutError) {
                CustomDialog.showAlert(getActivity(), getString(R.string.error), getString(R.string.timeout_error));
                CustomDialog.disableDialog();
            } else {
                CustomDialog.showAlert(getActivity(), getString(R.string.error), getString(R.string.default_error));
                CustomDialog.disableDialog();
            }

        } catch (Exception e) {

        }

    }
}

/*
 * Gives bottom-sheet fragments shared helpers: back-stacked fragment swaps in the host activity
 * and a Volley error listener. onErrorResponse first dismisses any progress dialog, then picks the
 * alert text by error class. No connection, server and timeout errors each get their own text;
 * parse errors and every other error get the generic one.
 */
package com.paytm.goldengate.main.fragments;

import android.app.ProgressDialog;
import android.support.v4.app.Fragment;

import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.paytm.goldengate.R;
import com.paytm.goldengate.utilities.CustomDialog;

public class GGBaseBottomSheetDialogfragment extends BaseBottomSheetDialogFragment implements Response.ErrorListener {

    private String TAG = GGBaseBottomSheetDialogfragment.class.getName();
    private ProgressDialog mProgressDialog;

    /**
     * Does nothing when no dialog is held or it is already hidden.
     */
    protected void dismissProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Replaces whatever fills containerId and records the step on the back stack under an empty
     * name, so Back restores the earlier fragment. commitAllowingStateLoss lets the commit go
     * through after the activity has saved its state; if that state is later restored, the change
     * is lost. The fragment must be attached, or getActivity() returns null.
     */
    public void replaceFragment(Fragment fragment, int containerId) {
        getActivity().getSupportFragmentManager()
                .beginTransaction()
                .replace(containerId, fragment)
                .addToBackStack("")
                .commitAllowingStateLoss();
    }

    /**
     * Works like replaceFragment but stacks the new fragment on top of those already in the
     * container; Back removes it again.
     */
    public void addFragment(Fragment fragment, int containerId) {
        getActivity().getSupportFragmentManager()
                .beginTransaction()
                .add(containerId, fragment)
                .addToBackStack("")
                .commitAllowingStateLoss();
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // The dialog is closed before the alert so the two never show at once.
        dismissProgressDialog();
        if (error instanceof NoConnectionError) {
            CustomDialog.showAlert(getActivity(), getString(R.string.error),
                    getString(R.string.network_error));
            CustomDialog.disableDialog();
        } else if (error instanceof ServerError) {
            CustomDialog.showAlert(getActivity(), getString(R.string.error),
                    getString(R.string.server_error));
            CustomDialog.disableDialog();
        } else if (error instanceof ParseError) {
            CustomDialog.showAlert(getActivity(), getString(R.string.error),
                    getString(R.string.default_error));
            CustomDialog.disableDialog();

        } else if (error instanceof TimeoutError) {
            CustomDialog.showAlert(getActivity(), getString(R.string.error),
                    getString(R.string.timeout_error));
            CustomDialog.disableDialog();
        } else {
            CustomDialog.showAlert(getActivity(), getString(R.string.error),
                    getString(R.string.default_error));
            CustomDialog.disableDialog();
        }
    }
}

/*
 * Base for bottom-sheet fragments built directly on BottomSheetDialogFragment. It offers a
 * back-stacked fragment replace in the host activity and a Volley error listener. onErrorResponse
 * dismisses any progress dialog, then shows an alert whose text depends on the error class: no
 * connection, server, timeout, or the generic text for every other error.
 */
package com.paytm.goldengate.main.fragments;

import android.app.ProgressDialog;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v4.app.Fragment;

import com.android.volley.NoConnectionError;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.paytm.goldengate.R;
import com.paytm.goldengate.utilities.CustomDialog;

public class GGBaseBottomSheetFragment extends BottomSheetDialogFragment implements Response.ErrorListener {

    private String TAG = GGBaseFragment.class.getName();
    private ProgressDialog mProgressDialog;

    /**
     * Does nothing when no dialog is held or it is already showing nothing.
     */
    protected void dismissProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Swaps the fragment in containerId and adds the step to the back stack, committing even after
     * the activity has saved its state. The fragment must be attached, or getActivity() returns
     * null.
     */
    public void replaceFragment(Fragment fragment, int containerId) {
        getActivity().getSupportFragmentManager()
                .beginTransaction()
                .replace(containerId, fragment)
                .addToBackStack("")
                .commitAllowingStateLoss();
    }

    /**
     * There is no ParseError branch here, so parse failures fall through to the generic message.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        dismissProgressDialog();
        if (error instanceof NoConnectionError) {
            CustomDialog.showAlert(getActivity(), getString(R.string.error),
                    getString(R.string.network_error));
            CustomDialog.disableDialog();
        } else if (error instanceof ServerError) {
            CustomDialog.showAlert(getActivity(), getString(R.string.error),
                    getString(R.string.server_error));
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

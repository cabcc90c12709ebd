/*
 * Gives fragments shared helpers: one tracked progress dialog, fragment transactions on the host
 * activity's support fragment manager, action bar styling when the host is a GGBaseActivity,
 * starting SyncService, and Volley error alerts. The progress dialog field is shared by the show
 * and hide methods, by onDestroy, which dismisses it, and by onErrorResponse, which hides it
 * before alerting. Every transaction helper commits with commitAllowingStateLoss, so a commit
 * after the activity saved its state does not throw, but the change may be lost if the activity is
 * recreated.
 */
package com.paytm.goldengate.main.fragments;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.paytm.goldengate.R;
import com.paytm.goldengate.main.activities.GGBaseActivity;
import com.paytm.goldengate.main.activities.NavigationMainActivity;
import com.paytm.goldengate.sync.SyncService;
import com.paytm.goldengate.utilities.CustomDialog;
import com.paytm.goldengate.utilities.Utils;

public class GGBaseFragment extends BaseFragment implements Response.ErrorListener {

    private String TAG = GGBaseFragment.class.getName();
    /**
     * The one dialog this fragment tracks; showing a new one overwrites this reference only when
     * the old one is gone or hidden.
     */
    private ProgressDialog mProgressDialog;

    protected void showProgressDialog2(String message, boolean cancellable) {

        // While a dialog is already showing, the call does nothing, so the new message is not
        // displayed and dialogs never stack.
        if (mProgressDialog == null || !mProgressDialog.isShowing()) {
            // Indeterminate dialog; the cancellable flag decides whether back or an outside tap
            // can dismiss it. The fragment must be attached so getActivity() is non-null.
            mProgressDialog = ProgressDialog.show(getActivity(), null, message, true, cancellable);
        }

    }


    public void hideProgressDialog2() {
        // The null check covers a dialog never shown, and isShowing avoids dismissing one that is
        // already closed.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        // Dismissed here because the dialog belongs to the activity and would otherwise stay on
        // screen after this fragment is destroyed.
        hideProgressDialog2();
        super.onDestroy();
    }

    protected void startSyncService() {
        // Skips the start when the service is already running, so its start command is not
        // delivered a second time.
        if (!Utils.isServiceRunning(SyncService.class, getActivity())) {
            Intent intent = new Intent(getContext(), SyncService.class);
            getContext().startService(intent);
        }
    }

    protected void navigateToHomeActivity() {
        Intent intent = new Intent(getContext(), NavigationMainActivity.class);
        // CLEAR_TOP finishes any activities above an existing NavigationMainActivity in the task
        // and brings it to the front instead of stacking another copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }


    /**
     * Replaces the fragment in the target container and adds the transaction to the back stack
     * under the given tag.
     */
    public void replaceFragment(Fragment fragment, int targetId, String tagName) {
        // Uses the activity's manager, not the child manager, so targetId must be a container in
        // the activity's layout.
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        // The back stack entry carries tagName, so it can later be popped by that name.
        fragmentTransaction.addToBackStack(tagName);
        fragmentTransaction.replace(targetId, fragment).commitAllowingStateLoss();
    }

    /**
     * Adds the fragment to the target container with custom animations and adds the transaction
     * to the back stack.
     */
    public void addFragment(Fragment fragment, int targetId, int showAnimation, int removeAnimation) {
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        // The animations are set before add so they apply to it; this two-argument form gives no
        // pop animations.
        fragmentTransaction.setCustomAnimations(showAnimation, removeAnimation);
        fragmentTransaction.add(targetId, fragment).addToBackStack("");
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Replaces the fragment in the target container; when clearStack is false the top back stack
     * entry is popped first.
     */
    public void replaceFragment(Fragment fragment, int targetId, boolean clearStack) {
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if (clearStack) {
            // Both branches name the entry after the calling fragment's class, not the fragment
            // being shown.
            fragmentTransaction.addToBackStack(this.getClass().getName());
        } else {
            // The pop is queued ahead of this transaction's commit, so the top entry leaves before
            // the new one is pushed and the stack depth stays the same.
            fragmentManager.popBackStack();
            fragmentTransaction.addToBackStack(this.getClass().getName());
        }
        fragmentTransaction.replace(targetId, fragment).commitAllowingStateLoss();
    }


    /**
     * Adds the fragment to the target container and to the back stack.
     */
    public void addFragment(Fragment fragment, int targetId) {
        // Passes clearStack as true, so nothing is popped first.
        addFragment(fragment, targetId, true);
    }


    /**
     * Method to set Action Bar title
     */
    @Override
    protected void setGGActionBarTitle(String title) {
        // For any other host activity the call does nothing.
        if (getActivity() instanceof GGBaseActivity) {
            ((GGBaseActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(true);
            ((GGBaseActivity) getActivity()).getSupportActionBar().setTitle(title);
        }
    }

    /**
     * Method to set Action Bar color
     */
    @Override
    protected void setActionBarColor(int color) {
        // ColorDrawable takes an ARGB color value, so pass a resolved color, not a resource id.
        if (getActivity() instanceof GGBaseActivity) {
            ((GGBaseActivity) getActivity()).getSupportActionBar().setBackgroundDrawable(new ColorDrawable(color));
        }
    }

    /**
     * Method to hide Actionbar title
     */
    @Override
    protected void hideGGActionBarTitle() {
        if (getActivity() instanceof GGBaseActivity) {
            ((GGBaseActivity) getActivity()).getSupportActionBar().setTitle("");
            ((GGBaseActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
    }

    /**
     * Adds the fragment to the target container; when clearStack is false the top back stack
     * entry is popped first.
     */
    public void addFragment(Fragment fragment, int targetId, boolean clearStack) {
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if (clearStack) {
            fragmentTransaction.addToBackStack(this.getClass().getName());
        } else {
            fragmentManager.popBackStack();
            fragmentTransaction.addToBackStack(this.getClass().getName());
        }

        fragmentTransaction.add(targetId, fragment).commitAllowingStateLoss();
    }

    /**
     * Sets the given arguments on the fragment, if any, and adds it to the target container;
     * when clearStack is false the top back stack entry is popped first.
     */
    public void addFragment(Fragment fragment, int targetId, Bundle bundle, boolean clearStack) {
        // A null bundle leaves any arguments already on the fragment unchanged.
        if (bundle != null) {
            fragment.setArguments(bundle);
        }
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if (clearStack) {
            fragmentTransaction.addToBackStack(this.getClass().getName());
        } else {
            fragmentManager.popBackStack();
            fragmentTransaction.addToBackStack(this.getClass().getName());
        }

        // The add keeps the fragment below in place, so it stays alive under the new one.
        fragmentTransaction.add(targetId, fragment).commitAllowingStateLoss();
    }


    @Override
    public void onErrorResponse(VolleyError error) {
        // Any exception, such as getString throwing IllegalStateException once the fragment is
        // detached, is swallowed so a late callback does not crash.
        try {
            // The progress dialog is hidden first so the alert is not left beneath it.
            hideProgressDialog2();
            // Only ServerError and TimeoutError get their own messages; a NoConnectionError,
            // ParseError or any other error shows default_error.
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

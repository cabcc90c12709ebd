/*
 * Bottom-sheet dialog base that logs a Crashlytics breadcrumb with the concrete class name each
 * time the sheet resumes or pauses. It also offers helpers for the host activity's action bar.
 */
package com.paytm.goldengate.main.fragments;

import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v7.app.AppCompatActivity;

import com.crashlytics.android.Crashlytics;

public class BaseBottomSheetDialogFragment extends BottomSheetDialogFragment {
    @Override
    public void onResume() {
        super.onResume();

        // Logging errors are caught and printed, so a Crashlytics failure cannot break the
        // lifecycle callback.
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
     * Requires the host to be an AppCompatActivity with a support action bar; otherwise the cast,
     * or a call on a null bar, throws.
     */
    protected void setActionBarTitle(String title) {
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setIcon(null);
        getActivity().setTitle(title);
    }

    protected void showSupportActionBar() {
        ((AppCompatActivity) getActivity()).getSupportActionBar().show();
    }

}

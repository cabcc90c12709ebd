package com.paytm.goldengate.utilities;

import android.os.SystemClock;
import android.view.View;

import java.lang.ref.WeakReference;

/**
 * Drops repeated taps on date fields, so only one date picker opens. A click counts as repeated
 * when the same screen and the same view were clicked less than CLICK_INTERVAL_MS before. Kept
 * apart from MultiClickManager so a date tap does not reset the state of other buttons.
 */
public enum MultiClickManagerForDateFragment {
    INSTANCE;

    private static final long CLICK_INTERVAL_MS = 1500;

    private WeakReference<Object> mLastScreen = new WeakReference<>(null);
    private WeakReference<View> mLastView = new WeakReference<>(null);
    private long mLastClickTime;

    /**
     * @param screen the fragment or activity handling the click
     * @param view   the clicked view
     * @return true if this is a repeat of the previous click and should be ignored
     */
    public synchronized boolean validateIsAlreadyClicked(Object screen, View view) {
        long now = SystemClock.elapsedRealtime();
        boolean repeated = mLastScreen.get() == screen && mLastView.get() == view
                && now - mLastClickTime < CLICK_INTERVAL_MS;
        if (!repeated) {
            mLastScreen = new WeakReference<>(screen);
            mLastView = new WeakReference<>(view);
            mLastClickTime = now;
        }
        return repeated;
    }
}

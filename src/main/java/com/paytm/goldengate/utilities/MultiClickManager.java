package com.paytm.goldengate.utilities;

import android.os.SystemClock;
import android.view.View;

import java.lang.ref.WeakReference;

/**
 * Drops repeated taps: a click counts as repeated when the same screen and the same view were
 * clicked less than CLICK_INTERVAL_MS before. Only the last click is remembered, so a click on
 * another view is never dropped.
 */
public enum MultiClickManager {
    INSTANCE;

    private static final long CLICK_INTERVAL_MS = 1000;

    private final LastClick mLastClick = new LastClick(CLICK_INTERVAL_MS);

    /**
     * @param screen the fragment or activity handling the click
     * @param view   the clicked view
     * @return true if this is a repeat of the previous click and should be ignored
     */
    public boolean validateIsAlreadyClicked(Object screen, View view) {
        return mLastClick.isRepeatedBy(screen, view);
    }

    /** The last click one manager counted, and the interval within which the same click repeats it. */
    static final class LastClick {
        private final long mIntervalMs;
        private WeakReference<Object> mLastScreen = new WeakReference<>(null);
        private WeakReference<View> mLastView = new WeakReference<>(null);
        private long mLastClickTime;

        LastClick(long intervalMs) {
            mIntervalMs = intervalMs;
        }

        synchronized boolean isRepeatedBy(Object screen, View view) {
            long now = SystemClock.elapsedRealtime();
            boolean repeated = mLastScreen.get() == screen && mLastView.get() == view
                    && now - mLastClickTime < mIntervalMs;
            if (!repeated) {
                mLastScreen = new WeakReference<>(screen);
                mLastView = new WeakReference<>(view);
                mLastClickTime = now;
            }
            return repeated;
        }
    }
}

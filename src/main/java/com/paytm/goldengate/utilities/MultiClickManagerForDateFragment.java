package com.paytm.goldengate.utilities;

import android.view.View;

/**
 * Drops repeated taps on date fields, so only one date picker opens. A click counts as repeated
 * when the same screen and the same view were clicked less than CLICK_INTERVAL_MS before. Kept
 * apart from MultiClickManager so a date tap does not reset the state of other buttons.
 */
public enum MultiClickManagerForDateFragment {
    INSTANCE;

    private static final long CLICK_INTERVAL_MS = 1500;

    private final MultiClickManager.LastClick mLastClick = new MultiClickManager.LastClick(CLICK_INTERVAL_MS);

    /**
     * @param screen the fragment or activity handling the click
     * @param view   the clicked view
     * @return true if this is a repeat of the previous click and should be ignored
     */
    public boolean validateIsAlreadyClicked(Object screen, View view) {
        return mLastClick.isRepeatedBy(screen, view);
    }
}

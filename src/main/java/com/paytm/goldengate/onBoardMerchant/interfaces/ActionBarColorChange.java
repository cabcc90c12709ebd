package com.paytm.goldengate.onBoardMerchant.interfaces;

/**
 * Lets a fragment ask its host activity to recolour the action bar while it is shown.
 */
public interface ActionBarColorChange {
    /**
     * Called when the fragment that wants the profile colour is attached.
     */
    void onAttachFragment();

    /**
     * Called when that fragment goes away, to restore the default colour.
     */
    void onDetachFragment();
}

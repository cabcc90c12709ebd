package com.paytm.goldengate.utilities;

import android.location.Location;

/**
 * Callbacks of CurrentLocationHelper.
 */
public interface CurrentLocationUpdateListener {

    /**
     * Called with each location found, the first one as soon as one is known.
     */
    void onLocationFetched(Location currentLocation);

    /**
     * Called just before the location permission is requested.
     */
    void askPermission();

    /**
     * The user refused the location permission; the screen may send the user to the app settings
     * (with request code CurrentLocationHelper.REQUEST_CODE_SETTINGS).
     */
    void onLocationPermissionDenied();

    /**
     * The permission is still missing after the user came back from the app settings.
     */
    void onLocationPermissionDeniedPermanently();
}

/*
 * Runs the location permission check and the location subscription for one screen, reporting
 * through CurrentLocationUpdateListener. The constructor either starts updates at once or requests
 * permission. The screen must forward the permission and settings results so the helper can
 * re-check and start updates. mListening prevents a second registration, and onDestroyView clears
 * mListener, which silences any late callback.
 */
package com.paytm.goldengate.utilities;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import java.lang.ref.WeakReference;

/**
 * Gets the current location for a screen. It asks for the location permission when it is missing
 * (through the listener when the listener is a Fragment, so the result comes back to it with
 * REQUEST_CODE_PERMISSION), then reports the last known and every new location until
 * onDestroyView. The screen forwards onRequestPermissionsResult and onActivityResult to it.
 */
public class CurrentLocationHelper implements LocationListener {

    /**
     * Only a permission result with this code is acted on, so the Fragment or activity must
     * forward it unchanged.
     */
    public static final int REQUEST_CODE_PERMISSION = 5134;
    /**
     * The helper never opens the settings screen itself; the listener does so with this code.
     */
    public static final int REQUEST_CODE_SETTINGS = 100;

    /**
     * Passed to requestLocationUpdates, so a new fix is delivered at most about every 5 seconds
     * and only after moving about 5 metres.
     */
    private static final long MIN_UPDATE_TIME_MS = 5 * 1000;
    private static final float MIN_UPDATE_DISTANCE_M = 5;
    private static final String[] PERMISSIONS = {Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION};

    private CurrentLocationUpdateListener mListener;
    /**
     * Held weakly so the helper does not keep a closed activity alive; every use checks for null,
     * and a collected activity counts as no permission.
     */
    private final WeakReference<FragmentActivity> mActivity;
    private LocationManager mLocationManager;
    private boolean mListening;

    /**
     * Works during construction: when permission is already granted, startLocationUpdates may call
     * onLocationFetched before the constructor returns, so the listener must be ready first.
     */
    public CurrentLocationHelper(CurrentLocationUpdateListener listener, WeakReference<FragmentActivity> activity) {
        mListener = listener;
        mActivity = activity;
        FragmentActivity fragmentActivity = activity != null ? activity.get() : null;
        if (fragmentActivity != null) {
            mLocationManager = (LocationManager) fragmentActivity.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        }
        if (hasPermission()) {
            startLocationUpdates();
        } else {
            requestPermission();
        }
    }

    private boolean hasPermission() {
        FragmentActivity activity = mActivity != null ? mActivity.get() : null;
        if (activity == null) {
            return false;
        }
        for (String permission : PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private void requestPermission() {
        if (mListener == null) {
            return;
        }
        mListener.askPermission();
        // askPermission runs first. Requesting through the Fragment routes the result to that
        // Fragment's onRequestPermissionsResult; otherwise it goes to the activity's.
        if (mListener instanceof Fragment) {
            ((Fragment) mListener).requestPermissions(PERMISSIONS, REQUEST_CODE_PERMISSION);
        } else {
            FragmentActivity activity = mActivity != null ? mActivity.get() : null;
            if (activity != null) {
                android.support.v4.app.ActivityCompat.requestPermissions(activity, PERMISSIONS, REQUEST_CODE_PERMISSION);
            }
        }
    }

    private void startLocationUpdates() {
        if (mLocationManager == null || mListening) {
            return;
        }
        try {
            Location best = null;
            // GPS is tried before network, and of the last known fixes the one with the newest
            // time wins: a GPS fix at time 1000 and a network fix at 2000 reports the network fix.
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                if (!mLocationManager.isProviderEnabled(provider)) {
                    continue;
                }
                Location last = mLocationManager.getLastKnownLocation(provider);
                if (last != null && (best == null || last.getTime() > best.getTime())) {
                    best = last;
                }
                mLocationManager.requestLocationUpdates(provider, MIN_UPDATE_TIME_MS, MIN_UPDATE_DISTANCE_M, this, Looper.getMainLooper());
                // Set only when at least one provider is enabled, so with none enabled nothing is
                // registered and a later call can try again.
                mListening = true;
            }
            if (best != null) {
                onLocationChanged(best);
            }
        } catch (SecurityException | IllegalArgumentException e) {
            // If the permission was revoked meanwhile or a provider is unknown, the attempt ends
            // with only a log entry and the listener gets no callback.
            Log.e("CurrentLocationHelper", "location updates not available", e);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE_PERMISSION) {
            return;
        }
        // Re-checks the real grant state instead of reading grantResults, so a denial of either
        // permission leads to onLocationPermissionDenied.
        if (hasPermission()) {
            startLocationUpdates();
        } else if (mListener != null) {
            mListener.onLocationPermissionDenied();
        }
    }

    /**
     * Called on return from the app settings screen.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE_SETTINGS) {
            return;
        }
        // Back from settings, a still-missing permission is reported as permanent, and the helper
        // does not request it again.
        if (hasPermission()) {
            startLocationUpdates();
        } else if (mListener != null) {
            mListener.onLocationPermissionDeniedPermanently();
        }
    }

    /**
     * Stops the updates and drops the listener.
     */
    public void onDestroyView() {
        if (mLocationManager != null && mListening) {
            mLocationManager.removeUpdates(this);
        }
        mListening = false;
        mListener = null;
    }

    /**
     * Drops null fixes and any fix arriving after onDestroyView cleared the listener.
     */
    @Override
    public void onLocationChanged(Location location) {
        if (location != null && mListener != null) {
            mListener.onLocationFetched(location);
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}

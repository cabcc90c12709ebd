/*
 * getTracker creates one tracker on the first call, keeping an application context, and refreshes
 * it on every call. A refresh runs only while location permission is held. It reads each enabled
 * provider's last known fix and registers the tracker for updates from that provider once. Fixes
 * from both paths pass through updateIfNewer, and reads and writes of the fix are synchronized on
 * the tracker, so callers on any thread see one consistent location.
 */
package com.paytm.goldengate.utilities;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.content.ContextCompat;

import java.util.HashSet;
import java.util.Set;

/**
 * Process-wide holder of the device's latest location, taken from the GPS and network providers.
 * Once location permission is granted it keeps listening for updates. Latitude and longitude
 * read 0.0 while no location is known.
 */
public class GPSTracker implements LocationListener {

    /**
     * Passed to requestLocationUpdates: updates come at most every 60,000 ms, and only after a
     * move of at least 10 m.
     */
    private static final long MIN_UPDATE_TIME_MS = 60 * 1000;
    private static final float MIN_UPDATE_DISTANCE_M = 10;

    private static GPSTracker sTracker;

    private final Context mContext;
    private final LocationManager mLocationManager;
    private Location mLocation;
    /**
     * Providers this listener is already registered with, so repeated refreshes register it at
     * most once each.
     */
    private final Set<String> mRegisteredProviders = new HashSet<>();

    private GPSTracker(Context context) {
        // An application context keeps the process-wide tracker from holding on to an activity.
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mLocationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * The shared tracker, refreshed with the providers' last known locations.
     */
    public static synchronized GPSTracker getTracker(Context context) {
        if (sTracker == null) {
            sTracker = new GPSTracker(context);
        }
        sTracker.refresh();
        return sTracker;
    }

    private boolean hasPermission() {
        return ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    private synchronized void refresh() {
        // Without permission nothing is read or registered; a getTracker call after the permission
        // is granted does both.
        if (mLocationManager == null || !hasPermission()) {
            return;
        }
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            try {
                if (!mLocationManager.isProviderEnabled(provider)) {
                    continue;
                }
                updateIfNewer(mLocationManager.getLastKnownLocation(provider));
                if (!mRegisteredProviders.contains(provider)) {
                    // Callbacks arrive on the main thread, whichever thread called getTracker.
                    mLocationManager.requestLocationUpdates(provider, MIN_UPDATE_TIME_MS, MIN_UPDATE_DISTANCE_M, this, Looper.getMainLooper());
                    // Added only after the request returned, so a provider whose registration
                    // threw is tried again on the next refresh.
                    mRegisteredProviders.add(provider);
                }
            } catch (SecurityException | IllegalArgumentException e) {
                // A failure for one provider, for example permission revoked after hasPermission,
                // is logged and the other provider is still tried.
                Log.e("GPSTracker", "location not available", e);
            }
        }
    }

    private synchronized void updateIfNewer(Location location) {
        // Equal times replace the current fix. When GPS and network fixes both have time 5000, the
        // network one, read second, is kept; a fix with time 4000 would replace neither.
        if (location != null && (mLocation == null || location.getTime() >= mLocation.getTime())) {
            mLocation = location;
        }
    }

    /**
     * The latest location, or null while none is known.
     */
    public synchronized Location getLocation() {
        return mLocation;
    }

    public synchronized double getLatitude() {
        return mLocation != null ? mLocation.getLatitude() : 0.0;
    }

    public synchronized double getLongitude() {
        return mLocation != null ? mLocation.getLongitude() : 0.0;
    }

    @Override
    public void onLocationChanged(Location location) {
        updateIfNewer(location);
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

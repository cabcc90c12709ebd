// Stand-in for the fused location provider of Google Play services (play-services-location), which
// the Play services app runs and these machines lack. This one is backed by Android's
// LocationManager: each listener is registered with the GPS provider (when fine location is
// granted) and the network provider, and every fix they report is handed on as it comes, on the
// calling thread's looper. Registrations end with removeLocationUpdates or when the client
// disconnects. Only the members the app calls.
package com.google.android.gms.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.Callable;

public final class FusedLocationProviderApi {

    private final Map<GoogleApiClient, Map<LocationListener, android.location.LocationListener>> mRegistered =
            new WeakHashMap<>();

    FusedLocationProviderApi() {
    }

    public PendingResult<Status> requestLocationUpdates(GoogleApiClient client, LocationRequest request,
                                                        final LocationListener listener) {
        LocationManager manager = connectedManager(client);
        Map<LocationListener, android.location.LocationListener> registered = mRegistered.get(client);
        if (registered == null) {
            registered = new HashMap<>();
            mRegistered.put(client, registered);
        }
        android.location.LocationListener previous = registered.remove(listener);
        if (previous != null) {
            manager.removeUpdates(previous);
        }
        android.location.LocationListener forward = new android.location.LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                listener.onLocationChanged(location);
            }
        };
        boolean fine = client.getContext().checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
        Looper looper = Looper.myLooper();
        if (fine && manager.getAllProviders().contains(LocationManager.GPS_PROVIDER)) {
            manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, forward, looper);
        }
        if (manager.getAllProviders().contains(LocationManager.NETWORK_PROVIDER)) {
            manager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, forward, looper);
        }
        registered.put(listener, forward);
        return success(client);
    }

    public PendingResult<Status> removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
        LocationManager manager = connectedManager(client);
        Map<LocationListener, android.location.LocationListener> registered = mRegistered.get(client);
        android.location.LocationListener forward = registered == null ? null : registered.remove(listener);
        if (forward != null) {
            manager.removeUpdates(forward);
        }
        return success(client);
    }

    /** Ends every registration made through client (it disconnected). */
    void removeAll(GoogleApiClient client) {
        Map<LocationListener, android.location.LocationListener> registered = mRegistered.remove(client);
        if (registered != null) {
            LocationManager manager = manager(client);
            for (android.location.LocationListener forward : registered.values()) {
                manager.removeUpdates(forward);
            }
        }
    }

    private static LocationManager connectedManager(GoogleApiClient client) {
        if (!client.isConnected()) {
            throw new IllegalStateException("GoogleApiClient is not connected yet.");
        }
        return manager(client);
    }

    static LocationManager manager(GoogleApiClient client) {
        return (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
    }

    private static PendingResult<Status> success(GoogleApiClient client) {
        return new PendingResult<>(client, new Callable<Status>() {
            @Override
            public Status call() {
                return new Status(LocationSettingsStatusCodes.SUCCESS, null);
            }
        });
    }
}

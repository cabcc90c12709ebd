// Stand-in for SettingsApi of Google Play services (play-services-location), which asks the Play
// services app and these machines lack it. This one reads Android's LocationManager when the client
// has connected: SUCCESS when the GPS or the network provider is on, else RESOLUTION_REQUIRED with a
// resolution that opens the system's location settings screen. Only the member the app calls.
package com.google.android.gms.location;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.util.concurrent.Callable;

public final class SettingsApi {

    SettingsApi() {
    }

    public PendingResult<LocationSettingsResult> checkLocationSettings(final GoogleApiClient client,
                                                                       LocationSettingsRequest request) {
        return new PendingResult<>(client, new Callable<LocationSettingsResult>() {
            @Override
            public LocationSettingsResult call() {
                LocationManager manager = FusedLocationProviderApi.manager(client);
                if (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                        || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                    return new LocationSettingsResult(new Status(LocationSettingsStatusCodes.SUCCESS, null));
                }
                Context context = client.getContext();
                PendingIntent settings = PendingIntent.getActivity(context, 0,
                        new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), PendingIntent.FLAG_IMMUTABLE);
                return new LocationSettingsResult(new Status(LocationSettingsStatusCodes.RESOLUTION_REQUIRED, settings));
            }
        });
    }
}

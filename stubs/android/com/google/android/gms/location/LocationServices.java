// Stand-in for LocationServices of Google Play services (play-services-location): the entry points
// of the location APIs, here the stand-ins backed by Android's LocationManager (see
// FusedLocationProviderApi and SettingsApi). Only the members the app calls.
package com.google.android.gms.location;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

public final class LocationServices {

    public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProviderApi();

    public static final SettingsApi SettingsApi = new SettingsApi();

    public static final Api API = new Api() {
        @Override
        protected void disconnected(GoogleApiClient client) {
            FusedLocationApi.removeAll(client);
        }
    };

    private LocationServices() {
    }
}

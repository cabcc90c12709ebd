// Stand-in for LocationSettingsRequest of Google Play services (play-services-location): the
// location requests whose settings are to be checked. The stand-in SettingsApi passes any request
// when the device's GPS or network provider is on, so only the builder calls the app makes are kept.
package com.google.android.gms.location;

public final class LocationSettingsRequest {

    private LocationSettingsRequest() {
    }

    public static final class Builder {

        public Builder addLocationRequest(LocationRequest request) {
            return this;
        }

        public Builder setAlwaysShow(boolean show) {
            return this;
        }

        public LocationSettingsRequest build() {
            return new LocationSettingsRequest();
        }
    }
}

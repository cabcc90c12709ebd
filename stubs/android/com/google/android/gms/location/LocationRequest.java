// Stand-in for LocationRequest of Google Play services (play-services-location): how often and how
// precisely fixes are wanted. Only the members the app calls. The stand-in fused provider hands on
// every fix of the GPS and network providers as it comes, so neither the priority nor the interval
// changes what it does, and neither is kept.
package com.google.android.gms.location;

public final class LocationRequest {

    public static final int PRIORITY_HIGH_ACCURACY = 100;
    public static final int PRIORITY_BALANCED_POWER_ACCURACY = 102;

    private LocationRequest() {
    }

    public static LocationRequest create() {
        return new LocationRequest();
    }

    public LocationRequest setPriority(int priority) {
        return this;
    }

    public LocationRequest setInterval(long millis) {
        return this;
    }
}

// Stand-in for play-services-maps. The served 17.0.0 is built on AndroidX and the support-library
// versions this app needs are served by no registry. No map is drawn: the camera position and the
// listeners are kept as the real map keeps them, so the screens using the map run.
package com.google.android.gms.maps;

/** The map's user controls. SupportMapFragment's view follows the gesture setting. */
public final class UiSettings {

    private boolean mMyLocationButtonEnabled = true;
    private boolean mGesturesEnabled = true;

    UiSettings() {
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        mMyLocationButtonEnabled = enabled;
    }

    public void setAllGesturesEnabled(boolean enabled) {
        mGesturesEnabled = enabled;
    }

    boolean areGesturesEnabled() {
        return mGesturesEnabled;
    }
}

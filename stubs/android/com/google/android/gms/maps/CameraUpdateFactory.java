// Stand-in for play-services-maps. The served 17.0.0 is built on AndroidX and the support-library
// versions this app needs are served by no registry. No map is drawn: the camera position and the
// listeners are kept as the real map keeps them, so the screens using the map run.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdateFactory {

    private CameraUpdateFactory() {
    }

    /** Centres the camera on the point at the given zoom level. */
    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        if (latLng == null) {
            throw new NullPointerException("latLng must not be null");
        }
        return new CameraUpdate(latLng, zoom);
    }
}

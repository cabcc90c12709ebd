// Stand-in for play-services-maps. The served 17.0.0 is built on AndroidX and the support-library
// versions this app needs are served by no registry. No map is drawn: the camera position and the
// listeners are kept as the real map keeps them, so the screens using the map run.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

/** A camera move, made by CameraUpdateFactory and applied by GoogleMap.animateCamera. */
public final class CameraUpdate {

    private final LatLng mTarget;
    private final float mZoom;

    CameraUpdate(LatLng target, float zoom) {
        mTarget = target;
        mZoom = zoom;
    }

    CameraPosition applyTo(CameraPosition current) {
        return new CameraPosition(mTarget, mZoom);
    }
}

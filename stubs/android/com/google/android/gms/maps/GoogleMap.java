// Stand-in for play-services-maps. The served 17.0.0 is built on AndroidX and the support-library
// versions this app needs are served by no registry. No map is drawn: the camera position and the
// listeners are kept as the real map keeps them, so the screens using the map run.
package com.google.android.gms.maps;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

/**
 * The map's state: camera position, settings and listeners. Camera moves end with the idle
 * listener, called from the main thread after the move, as when the real map's animation ends.
 * Screen points are turned into coordinates with the Web Mercator projection the real map uses.
 */
public final class GoogleMap {

    // Width of the whole world at zoom 0, in density-independent pixels.
    private static final double WORLD_TILE_DP = 256.0d;

    private final Context mContext;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final UiSettings mUiSettings = new UiSettings();
    private CameraPosition mCameraPosition = new CameraPosition(new LatLng(0.0d, 0.0d), 2.0f);
    private boolean mMyLocationEnabled;
    private OnCameraIdleListener mOnCameraIdleListener;
    private OnMapClickListener mOnMapClickListener;
    private final Runnable mNotifyCameraIdle = new Runnable() {
        @Override
        public void run() {
            if (mOnCameraIdleListener != null) {
                mOnCameraIdleListener.onCameraIdle();
            }
        }
    };

    GoogleMap(Context context) {
        mContext = context;
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public UiSettings getUiSettings() {
        return mUiSettings;
    }

    /**
     * Shows the user's location on the map.
     *
     * @throws SecurityException when neither location permission is granted
     */
    public void setMyLocationEnabled(boolean enabled) {
        if (enabled
                && mContext.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && mContext.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            throw new SecurityException("my location requires permission ACCESS_FINE_LOCATION or ACCESS_COARSE_LOCATION");
        }
        mMyLocationEnabled = enabled;
    }

    /** Removes what was drawn on the map. This stand-in draws nothing over the map, so only the camera stays. */
    public void clear() {
    }

    /** Moves the camera; the idle listener follows once the move is done. */
    public void animateCamera(CameraUpdate update) {
        if (update == null) {
            throw new NullPointerException("CameraUpdate must not be null");
        }
        mCameraPosition = update.applyTo(mCameraPosition);
        cameraMoved();
    }

    public CameraPosition getCameraPosition() {
        return mCameraPosition;
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        mOnCameraIdleListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mOnMapClickListener = listener;
    }

    /** A tap on the map view at (x, y) in a view of the given size. */
    void onTap(float x, float y, int viewWidth, int viewHeight) {
        if (mOnMapClickListener != null) {
            mOnMapClickListener.onMapClick(fromScreenLocation(x, y, viewWidth, viewHeight));
        }
    }

    /** A drag of the map by (dx, dy) pixels: the camera centre moves the other way. */
    void onDrag(float dx, float dy, int viewWidth, int viewHeight) {
        if (!mUiSettings.areGesturesEnabled()) {
            return;
        }
        LatLng target = fromScreenLocation(viewWidth / 2.0f - dx, viewHeight / 2.0f - dy, viewWidth, viewHeight);
        mCameraPosition = new CameraPosition(target, mCameraPosition.zoom);
    }

    /** The end of a drag: the camera has come to rest. */
    void onDragEnd() {
        if (mUiSettings.areGesturesEnabled()) {
            cameraMoved();
        }
    }

    private void cameraMoved() {
        mMainHandler.removeCallbacks(mNotifyCameraIdle);
        mMainHandler.post(mNotifyCameraIdle);
    }

    private LatLng fromScreenLocation(float x, float y, int viewWidth, int viewHeight) {
        float density = mContext.getResources().getDisplayMetrics().density;
        double worldSize = WORLD_TILE_DP * density * Math.pow(2.0d, mCameraPosition.zoom);
        LatLng target = mCameraPosition.target;
        double centreX = (target.longitude + 180.0d) / 360.0d * worldSize;
        double sinLat = Math.sin(Math.toRadians(target.latitude));
        double centreY = (0.5d - Math.log((1.0d + sinLat) / (1.0d - sinLat)) / (4.0d * Math.PI)) * worldSize;
        double worldX = centreX + (x - viewWidth / 2.0d);
        double worldY = centreY + (y - viewHeight / 2.0d);
        double longitude = worldX / worldSize * 360.0d - 180.0d;
        double n = Math.PI * (1.0d - 2.0d * worldY / worldSize);
        double latitude = Math.toDegrees(Math.atan(Math.sinh(n)));
        return new LatLng(latitude, longitude);
    }
}

// Stand-in for play-services-maps. The served 17.0.0 is built on AndroidX and the support-library
// versions this app needs are served by no registry. No map is drawn: the camera position and the
// listeners are kept as the real map keeps them, so the screens using the map run.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A support-library Fragment holding a map. Its view takes taps (map clicks) and drags (camera
 * moves) and draws nothing else. The GoogleMap lives as long as the fragment.
 */
public class SupportMapFragment extends Fragment {

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final List<OnMapReadyCallback> mPendingCallbacks = new ArrayList<>();
    private GoogleMap mMap;

    public SupportMapFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mMap == null) {
            mMap = new GoogleMap(inflater.getContext().getApplicationContext());
        }
        return new MapGestureView(inflater.getContext(), mMap);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        for (OnMapReadyCallback callback : mPendingCallbacks) {
            deliver(callback);
        }
        mPendingCallbacks.clear();
    }

    /** Hands the map to the callback on the main thread, once the map's view exists. */
    public void getMapAsync(OnMapReadyCallback callback) {
        if (callback == null) {
            throw new NullPointerException("callback must not be null.");
        }
        if (mMap != null && getView() != null) {
            deliver(callback);
        } else {
            mPendingCallbacks.add(callback);
        }
    }

    private void deliver(final OnMapReadyCallback callback) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(mMap);
            }
        });
    }

    private static final class MapGestureView extends FrameLayout {
        private final GoogleMap mMap;
        private final GestureDetector mGestureDetector;
        private boolean mDragging;

        MapGestureView(Context context, GoogleMap map) {
            super(context);
            mMap = map;
            setBackgroundColor(Color.rgb(0xE5, 0xE3, 0xDF));
            mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onDown(MotionEvent e) {
                    return true;
                }

                @Override
                public boolean onSingleTapConfirmed(MotionEvent e) {
                    mMap.onTap(e.getX(), e.getY(), getWidth(), getHeight());
                    return true;
                }

                @Override
                public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                    mDragging = true;
                    // distanceX/Y are from the new point back to the old one.
                    mMap.onDrag(-distanceX, -distanceY, getWidth(), getHeight());
                    return true;
                }
            });
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            boolean handled = mGestureDetector.onTouchEvent(event);
            int action = event.getActionMasked();
            if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && mDragging) {
                mDragging = false;
                mMap.onDragEnd();
            }
            return handled || super.onTouchEvent(event);
        }
    }
}

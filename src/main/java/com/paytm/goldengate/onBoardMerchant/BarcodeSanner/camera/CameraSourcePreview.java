package com.paytm.goldengate.onBoardMerchant.BarcodeSanner.camera;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import java.io.IOException;

/**
 * Shows a CameraSource's preview. The camera starts once both a source was given to start and the
 * preview surface exists, whichever comes last. The preview fills the view, cropped to keep the
 * camera's aspect ratio.
 */
public class CameraSourcePreview extends ViewGroup {

    private static final String TAG = "CameraSourcePreview";

    private final SurfaceView mSurfaceView;
    private boolean mStartRequested;
    private boolean mSurfaceAvailable;
    private CameraSource mCameraSource;

    public CameraSourcePreview(Context context) {
        this(context, null);
    }

    public CameraSourcePreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSurfaceView = new SurfaceView(context);
        mSurfaceView.getHolder().addCallback(new SurfaceCallback());
        addView(mSurfaceView);
    }

    /**
     * Starts the source on this view's surface, now or as soon as the surface exists. A null
     * source stops the current one.
     *
     * @throws IOException when the camera cannot be started
     */
    public void start(CameraSource cameraSource) throws IOException {
        if (cameraSource == null) {
            stop();
        }
        mCameraSource = cameraSource;
        if (mCameraSource != null) {
            mStartRequested = true;
            startIfReady();
        }
    }

    /** Stops the camera; the source is kept and can be started again. */
    public void stop() {
        mStartRequested = false;
        if (mCameraSource != null) {
            mCameraSource.stop();
        }
    }

    /** Releases the source; a new one must be given to start. */
    public void release() {
        mStartRequested = false;
        if (mCameraSource != null) {
            mCameraSource.release();
            mCameraSource = null;
        }
    }

    private void startIfReady() throws IOException {
        if (mStartRequested && mSurfaceAvailable) {
            mCameraSource.start(mSurfaceView.getHolder());
            mStartRequested = false;
            // The preview size is known now, so the surface is laid out again for its aspect ratio.
            requestLayout();
        }
    }

    private class SurfaceCallback implements SurfaceHolder.Callback {
        @Override
        public void surfaceCreated(SurfaceHolder surface) {
            mSurfaceAvailable = true;
            try {
                startIfReady();
            } catch (IOException e) {
                Log.e(TAG, "Could not start camera source.", e);
            }
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder surface) {
            mSurfaceAvailable = false;
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int layoutWidth = right - left;
        int layoutHeight = bottom - top;
        int childWidth = layoutWidth;
        int childHeight = layoutHeight;

        if (mCameraSource != null && mCameraSource.getPreviewWidth() > 0 && mCameraSource.getPreviewHeight() > 0) {
            int previewWidth = mCameraSource.getPreviewWidth();
            int previewHeight = mCameraSource.getPreviewHeight();
            if (mCameraSource.isPortrait()) {
                // Camera frames are landscape; upright they show turned by 90 degrees.
                int swap = previewWidth;
                previewWidth = previewHeight;
                previewHeight = swap;
            }
            // Scale to cover the whole view; the overflow is cut off evenly on both sides.
            float scale = Math.max((float) layoutWidth / previewWidth, (float) layoutHeight / previewHeight);
            childWidth = Math.round(previewWidth * scale);
            childHeight = Math.round(previewHeight * scale);
        }

        int offsetX = (layoutWidth - childWidth) / 2;
        int offsetY = (layoutHeight - childHeight) / 2;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY));
            child.layout(offsetX, offsetY, offsetX + childWidth, offsetY + childHeight);
        }

        try {
            startIfReady();
        } catch (IOException e) {
            Log.e(TAG, "Could not start camera source.", e);
        }
    }
}

// Stand-in for com.google.zxing.client.android.camera.CameraManager of ZXing's "Barcode Scanner"
// Android app, which is not published as a library and which no registry serves. It opens the
// back camera through android.hardware.Camera, shows its preview on a SurfaceHolder and hands
// single preview frames to a Handler for decoding.
package com.google.zxing.client.android.camera;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import java.io.IOException;
import java.util.List;

public final class CameraManager {

    private static final int MIN_FRAME_SIZE = 240;
    private static final int MAX_FRAME_SIZE = 675;

    private final Context mContext;
    private Camera mCamera;
    private int mPreviewWidth;
    private int mPreviewHeight;
    private Rect mFramingRect;

    public CameraManager(Context context) {
        mContext = context;
    }

    /**
     * Opens the back camera (the first camera when there is none) and starts its preview on the
     * holder's surface.
     *
     * @throws IOException when no camera can be opened or it cannot use the surface
     */
    public synchronized void openDriver(SurfaceHolder holder) throws IOException {
        if (mCamera != null) {
            return;
        }
        int cameraId = 0;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                cameraId = i;
                break;
            }
        }
        Camera camera = Camera.getNumberOfCameras() > 0 ? Camera.open(cameraId) : Camera.open();
        if (camera == null) {
            throw new IOException("Camera.open() failed to return object from driver");
        }
        try {
            configure(camera);
            camera.setDisplayOrientation(displayOrientation(cameraId));
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (IOException | RuntimeException e) {
            camera.release();
            throw e;
        }
        mCamera = camera;
    }

    public synchronized boolean isOpen() {
        return mCamera != null;
    }

    /** Stops the preview and frees the camera. */
    public synchronized void closeDriver() {
        if (mCamera != null) {
            mCamera.setOneShotPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    /** Turns the torch on or off, where the camera has one. */
    public synchronized void setTorch(boolean newSetting) {
        if (mCamera == null) {
            return;
        }
        Camera.Parameters parameters = mCamera.getParameters();
        String mode = newSetting ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF;
        List<String> supported = parameters.getSupportedFlashModes();
        if (supported != null && supported.contains(mode) && !mode.equals(parameters.getFlashMode())) {
            parameters.setFlashMode(mode);
            mCamera.setParameters(parameters);
        }
    }

    /**
     * Sends the next preview frame to the handler as a message with the given what: arg1 is the
     * frame width, arg2 its height, obj the NV21 bytes. Nothing is sent while the camera is closed.
     */
    public synchronized void requestPreviewFrame(final Handler handler, final int message) {
        if (mCamera == null) {
            return;
        }
        final int width = mPreviewWidth;
        final int height = mPreviewHeight;
        mCamera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
            @Override
            public void onPreviewFrame(byte[] data, Camera camera) {
                if (handler != null && data != null) {
                    handler.obtainMessage(message, width, height, data).sendToTarget();
                }
            }
        });
    }

    /** The square on screen, centred, where the user is asked to hold the code. */
    public synchronized Rect getFramingRect() {
        if (mFramingRect == null) {
            DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
            int screenWidth = metrics.widthPixels;
            int screenHeight = metrics.heightPixels;
            int size = Math.min(screenWidth, screenHeight) * 5 / 8;
            size = Math.max(MIN_FRAME_SIZE, Math.min(MAX_FRAME_SIZE, size));
            int left = (screenWidth - size) / 2;
            int top = (screenHeight - size) / 2;
            mFramingRect = new Rect(left, top, left + size, top + size);
        }
        return mFramingRect;
    }

    private void configure(Camera camera) {
        Camera.Parameters parameters = camera.getParameters();
        // Preview frames are landscape, so the screen is compared the long side first.
        DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
        int wantedWidth = Math.max(metrics.widthPixels, metrics.heightPixels);
        int wantedHeight = Math.min(metrics.widthPixels, metrics.heightPixels);
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        Camera.Size best = null;
        if (sizes != null) {
            long bestDiff = Long.MAX_VALUE;
            for (Camera.Size size : sizes) {
                long diff = Math.abs((long) size.width * size.height - (long) wantedWidth * wantedHeight);
                if (diff < bestDiff) {
                    best = size;
                    bestDiff = diff;
                }
            }
        }
        if (best != null) {
            parameters.setPreviewSize(best.width, best.height);
        }
        parameters.setPreviewFormat(ImageFormat.NV21);
        List<String> focusModes = parameters.getSupportedFocusModes();
        if (focusModes != null) {
            if (focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            } else if (focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            }
        }
        camera.setParameters(parameters);
        Camera.Size actual = camera.getParameters().getPreviewSize();
        mPreviewWidth = actual.width;
        mPreviewHeight = actual.height;
    }

    private int displayOrientation(int cameraId) {
        WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        int rotation = windowManager == null ? Surface.ROTATION_0 : windowManager.getDefaultDisplay().getRotation();
        Camera.CameraInfo info = new Camera.CameraInfo();
        if (Camera.getNumberOfCameras() > 0) {
            Camera.getCameraInfo(cameraId, info);
        } else {
            info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
            info.orientation = 90;
        }
        int degrees = rotation * 90;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            return (360 - (info.orientation + degrees) % 360) % 360;
        }
        return (info.orientation - degrees + 360) % 360;
    }
}

package com.paytm.goldengate.onBoardMerchant.BarcodeSanner.camera;

import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Frame;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.List;

/**
 * Runs the camera preview and hands its frames to a detector. Frames arrive through the
 * android.hardware.Camera preview callback and are detected on a separate thread, one at a time;
 * a frame that comes while the previous one is still being detected replaces any frame waiting,
 * so the detector always works on the newest image. The detector's processor therefore gets its
 * results off the UI thread.
 * <p>
 * Settings given to the Builder are fixed for the life of the source: a different flash mode
 * needs a new source.
 */
public class CameraSource {

    private static final String TAG = "CameraSource";
    // Buffers handed to the camera for preview frames: one being detected, one waiting, and
    // spares for the camera to fill.
    private static final int PREVIEW_BUFFER_COUNT = 4;

    private final Context mContext;
    private final Detector<?> mDetector;
    private int mFacing = Camera.CameraInfo.CAMERA_FACING_BACK;
    private int mRequestedPreviewWidth = 1024;
    private int mRequestedPreviewHeight = 768;
    private float mRequestedFps = 30.0f;
    private String mFocusMode;
    private String mFlashMode;

    private final Object mCameraLock = new Object();
    private Camera mCamera;
    private int mPreviewWidth;
    private int mPreviewHeight;
    private int mDisplayRotation;
    private FrameProcessor mFrameProcessor;

    private CameraSource(Context context, Detector<?> detector) {
        mContext = context;
        mDetector = detector;
    }

    public static class Builder {
        private final CameraSource mCameraSource;

        public Builder(Context context, Detector<?> detector) {
            if (context == null) {
                throw new IllegalArgumentException("No context supplied.");
            }
            if (detector == null) {
                throw new IllegalArgumentException("No detector supplied.");
            }
            mCameraSource = new CameraSource(context, detector);
        }

        /** Camera.CameraInfo.CAMERA_FACING_BACK (0) or CAMERA_FACING_FRONT (1). */
        public Builder setFacing(int facing) {
            if (facing != Camera.CameraInfo.CAMERA_FACING_BACK && facing != Camera.CameraInfo.CAMERA_FACING_FRONT) {
                throw new IllegalArgumentException("Invalid camera: " + facing);
            }
            mCameraSource.mFacing = facing;
            return this;
        }

        /** The camera's supported preview size closest to this one is used. */
        public Builder setRequestedPreviewSize(int width, int height) {
            if (width <= 0 || height <= 0) {
                throw new IllegalArgumentException("Invalid preview size: " + width + "x" + height);
            }
            mCameraSource.mRequestedPreviewWidth = width;
            mCameraSource.mRequestedPreviewHeight = height;
            return this;
        }

        public Builder setRequestedFps(float fps) {
            if (fps <= 0) {
                throw new IllegalArgumentException("Invalid fps: " + fps);
            }
            mCameraSource.mRequestedFps = fps;
            return this;
        }

        /** A Camera.Parameters focus mode; used when the camera supports it. */
        public Builder setFocusMode(String mode) {
            mCameraSource.mFocusMode = mode;
            return this;
        }

        /** A Camera.Parameters flash mode, used when the camera supports it; null leaves the flash as it is. */
        public Builder setFlashMode(String mode) {
            mCameraSource.mFlashMode = mode;
            return this;
        }

        public CameraSource build() {
            return mCameraSource;
        }
    }

    /**
     * Opens the camera and starts the preview on the holder's surface. Does nothing when already
     * started.
     *
     * @throws IOException when the camera cannot be opened or cannot use the surface
     */
    public CameraSource start(SurfaceHolder surfaceHolder) throws IOException {
        synchronized (mCameraLock) {
            if (mCamera != null) {
                return this;
            }
            Camera camera = openCamera();
            try {
                configure(camera);
                camera.setPreviewDisplay(surfaceHolder);
                mFrameProcessor = new FrameProcessor(camera);
                mFrameProcessor.start();
                camera.startPreview();
            } catch (IOException | RuntimeException e) {
                if (mFrameProcessor != null) {
                    mFrameProcessor.quit();
                    mFrameProcessor = null;
                }
                camera.release();
                throw e instanceof IOException ? (IOException) e : new IOException("Camera could not start", e);
            }
            mCamera = camera;
        }
        return this;
    }

    /** Stops the preview and frees the camera for others. The source can be started again. */
    public void stop() {
        synchronized (mCameraLock) {
            if (mFrameProcessor != null) {
                mFrameProcessor.quit();
                mFrameProcessor = null;
            }
            if (mCamera != null) {
                mCamera.stopPreview();
                mCamera.setPreviewCallbackWithBuffer(null);
                try {
                    mCamera.setPreviewDisplay(null);
                } catch (IOException e) {
                    Log.e(TAG, "Failed to clear camera preview", e);
                }
                mCamera.release();
                mCamera = null;
            }
        }
    }

    /** Stops the camera and releases the detector; the source is not used after this. */
    public void release() {
        synchronized (mCameraLock) {
            stop();
            mDetector.release();
        }
    }

    /** Width of the preview frames, or 0 before start. */
    public int getPreviewWidth() {
        return mPreviewWidth;
    }

    /** Height of the preview frames, or 0 before start. */
    public int getPreviewHeight() {
        return mPreviewHeight;
    }

    /** True when the screen is upright, so the camera's landscape frames show turned by 90 degrees. */
    boolean isPortrait() {
        return mDisplayRotation == Surface.ROTATION_0 || mDisplayRotation == Surface.ROTATION_180;
    }

    private Camera openCamera() throws IOException {
        int cameraId = -1;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == mFacing) {
                cameraId = i;
                break;
            }
        }
        Camera camera;
        try {
            if (cameraId >= 0) {
                camera = Camera.open(cameraId);
            } else if (mFacing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                // Camera.open() takes the first back camera itself, and gives null when there is none.
                camera = Camera.open();
            } else {
                camera = null;
            }
        } catch (RuntimeException e) {
            throw new IOException("Camera could not be opened", e);
        }
        if (camera == null) {
            throw new IOException("No camera facing " + mFacing);
        }
        setDisplayOrientation(camera, cameraId);
        return camera;
    }

    private void configure(Camera camera) {
        Camera.Parameters parameters = camera.getParameters();

        Camera.Size previewSize = closestSize(parameters.getSupportedPreviewSizes(),
                mRequestedPreviewWidth, mRequestedPreviewHeight);
        if (previewSize != null) {
            parameters.setPreviewSize(previewSize.width, previewSize.height);
        }
        int[] fpsRange = closestFpsRange(parameters.getSupportedPreviewFpsRange(), mRequestedFps);
        if (fpsRange != null) {
            parameters.setPreviewFpsRange(fpsRange[Camera.Parameters.PREVIEW_FPS_MIN_INDEX],
                    fpsRange[Camera.Parameters.PREVIEW_FPS_MAX_INDEX]);
        }
        parameters.setPreviewFormat(ImageFormat.NV21);
        if (mFocusMode != null && contains(parameters.getSupportedFocusModes(), mFocusMode)) {
            parameters.setFocusMode(mFocusMode);
        } else if (mFocusMode != null) {
            Log.i(TAG, "Camera focus mode " + mFocusMode + " is not supported on this device.");
        }
        if (mFlashMode != null && contains(parameters.getSupportedFlashModes(), mFlashMode)) {
            parameters.setFlashMode(mFlashMode);
        } else if (mFlashMode != null) {
            Log.i(TAG, "Camera flash mode " + mFlashMode + " is not supported on this device.");
        }
        camera.setParameters(parameters);

        Camera.Size actual = camera.getParameters().getPreviewSize();
        mPreviewWidth = actual.width;
        mPreviewHeight = actual.height;
    }

    private void setDisplayOrientation(Camera camera, int cameraId) {
        WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        mDisplayRotation = windowManager == null ? Surface.ROTATION_0 : windowManager.getDefaultDisplay().getRotation();
        int degrees = mDisplayRotation * 90;
        Camera.CameraInfo info = new Camera.CameraInfo();
        if (cameraId >= 0) {
            Camera.getCameraInfo(cameraId, info);
        } else {
            info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
            info.orientation = 90;
        }
        int displayAngle;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // The front camera's image is mirrored.
            displayAngle = (360 - (info.orientation + degrees) % 360) % 360;
        } else {
            displayAngle = (info.orientation - degrees + 360) % 360;
        }
        camera.setDisplayOrientation(displayAngle);
    }

    private static Camera.Size closestSize(List<Camera.Size> sizes, int width, int height) {
        Camera.Size best = null;
        int bestDiff = Integer.MAX_VALUE;
        if (sizes != null) {
            for (Camera.Size size : sizes) {
                int diff = Math.abs(size.width - width) + Math.abs(size.height - height);
                if (diff < bestDiff) {
                    best = size;
                    bestDiff = diff;
                }
            }
        }
        return best;
    }

    private static int[] closestFpsRange(List<int[]> ranges, float fps) {
        // Camera fps ranges are in frames per 1000 seconds.
        int wanted = (int) (fps * 1000.0f);
        int[] best = null;
        int bestDiff = Integer.MAX_VALUE;
        if (ranges != null) {
            for (int[] range : ranges) {
                int diff = Math.abs(wanted - range[Camera.Parameters.PREVIEW_FPS_MIN_INDEX])
                        + Math.abs(wanted - range[Camera.Parameters.PREVIEW_FPS_MAX_INDEX]);
                if (diff < bestDiff) {
                    best = range;
                    bestDiff = diff;
                }
            }
        }
        return best;
    }

    private static boolean contains(List<String> modes, String mode) {
        return modes != null && modes.contains(mode);
    }

    /**
     * Takes the camera's preview frames and runs the detector on the newest one, on its own thread.
     */
    private class FrameProcessor implements Camera.PreviewCallback, Runnable {
        private final Camera mFrameCamera;
        private final Object mLock = new Object();
        private final Thread mThread = new Thread(this, "CameraSource frames");
        private boolean mActive = true;
        private byte[] mPendingFrame;

        FrameProcessor(Camera camera) {
            mFrameCamera = camera;
            int bufferSize = mPreviewWidth * mPreviewHeight * ImageFormat.getBitsPerPixel(ImageFormat.NV21) / 8 + 1;
            camera.setPreviewCallbackWithBuffer(this);
            for (int i = 0; i < PREVIEW_BUFFER_COUNT; i++) {
                camera.addCallbackBuffer(new byte[bufferSize]);
            }
        }

        void start() {
            mThread.start();
        }

        void quit() {
            synchronized (mLock) {
                mActive = false;
                mLock.notifyAll();
            }
            if (Thread.currentThread() != mThread) {
                try {
                    mThread.join();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        }

        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            if (data == null) {
                return;
            }
            synchronized (mLock) {
                if (!mActive) {
                    return;
                }
                if (mPendingFrame != null) {
                    // Not yet detected: dropped for the newer frame, its buffer goes back.
                    mFrameCamera.addCallbackBuffer(mPendingFrame);
                }
                mPendingFrame = data;
                mLock.notifyAll();
            }
        }

        @Override
        public void run() {
            while (true) {
                byte[] data;
                synchronized (mLock) {
                    while (mActive && mPendingFrame == null) {
                        try {
                            mLock.wait();
                        } catch (InterruptedException e) {
                            return;
                        }
                    }
                    if (!mActive) {
                        return;
                    }
                    data = mPendingFrame;
                    mPendingFrame = null;
                }
                try {
                    Frame frame = new Frame.Builder()
                            .setImageData(ByteBuffer.wrap(data), mPreviewWidth, mPreviewHeight, ImageFormat.NV21)
                            .build();
                    mDetector.receiveFrame(frame);
                } catch (Exception e) {
                    Log.e(TAG, "Exception thrown from receiver.", e);
                } finally {
                    synchronized (mLock) {
                        if (mActive) {
                            mFrameCamera.addCallbackBuffer(data);
                        }
                    }
                }
            }
        }
    }
}

// Stand-in for com.google.zxing.client.android.ViewfinderView of ZXing's "Barcode Scanner"
// Android app, which is not published as a library and which no registry serves. Laid over the
// camera preview, it dims the screen outside the CameraManager's framing square and outlines it.
package com.google.zxing.client.android;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.google.zxing.client.android.camera.CameraManager;

public final class ViewfinderView extends View {

    private static final int MASK_COLOR = 0x60000000;
    private static final int LASER_COLOR = 0xFFCC0000;
    private static final long LASER_FRAME_DELAY_MS = 80L;
    private static final int LASER_STEPS = 24;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private CameraManager mCameraManager;
    private boolean mScanOnly;
    private int mLaserStep;

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCameraManager(CameraManager cameraManager) {
        mCameraManager = cameraManager;
    }

    /**
     * In scan-only mode the view is a live scanner: a line sweeps the framing square while the
     * camera looks for a code. Otherwise it shows the framing square alone.
     */
    public void setScanOnly(boolean scanOnly) {
        mScanOnly = scanOnly;
        invalidate();
    }

    /** Redraws the viewfinder, as when a new scan starts. */
    public void drawViewfinder() {
        mLaserStep = 0;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (mCameraManager == null) {
            return;
        }
        Rect frame = mCameraManager.getFramingRect();
        if (frame == null) {
            return;
        }
        int width = canvas.getWidth();
        int height = canvas.getHeight();

        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(MASK_COLOR);
        canvas.drawRect(0, 0, width, frame.top, mPaint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, mPaint);
        canvas.drawRect(frame.right + 1, frame.top, width, frame.bottom + 1, mPaint);
        canvas.drawRect(0, frame.bottom + 1, width, height, mPaint);

        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(2.0f);
        mPaint.setColor(Color.WHITE);
        canvas.drawRect(frame, mPaint);

        if (mScanOnly) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(LASER_COLOR);
            int y = frame.top + frame.height() * mLaserStep / LASER_STEPS;
            canvas.drawRect(frame.left + 2, y - 1, frame.right - 1, y + 2, mPaint);
            mLaserStep = (mLaserStep + 1) % (LASER_STEPS + 1);
            postInvalidateDelayed(LASER_FRAME_DELAY_MS, frame.left, frame.top, frame.right + 1, frame.bottom + 1);
        }
    }
}

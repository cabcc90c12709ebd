package com.paytm.goldengate.onBoardMerchant.zxing.utils;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.client.android.camera.CameraManager;
import com.google.zxing.common.HybridBinarizer;
import com.paytm.goldengate.R;
import com.paytm.goldengate.onBoardMerchant.zxing.QRCodeScanUsingZxingFragment;

import java.util.Collection;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;

/**
 * Runs the scan of QRCodeScanUsingZxingFragment. Preview frames are asked from the camera one at a
 * time and decoded with ZXing on a decode thread. A frame without a code asks for the next one; a
 * read goes to the fragment's handleDecode on the main thread and stops the scan until the
 * fragment builds a new handler.
 * <p>
 * The fragment can also post its own R.id.decode_succeeded message with a Result as obj.
 */
public final class ScanHandler extends Handler {

    // Messages inside the scan; R.id.decode_succeeded is shared with the fragment.
    private static final int MSG_DECODE = 1;
    private static final int MSG_DECODE_FAILED = 2;
    private static final int MSG_QUIT = 3;

    static final String BARCODE_BITMAP = "barcode_bitmap";
    static final String BARCODE_SCALED_FACTOR = "barcode_scaled_factor";

    private static final long QUIT_WAIT_MS = 500L;

    private enum State {
        PREVIEW,
        SUCCESS,
        DONE
    }

    private final QRCodeScanUsingZxingFragment mFragment;
    private final CameraManager mCameraManager;
    private final HandlerThread mDecodeThread;
    private final Handler mDecodeHandler;
    private State mState;

    /**
     * @param decodeFormats formats to look for; null or empty means QR codes
     * @param baseHints     further ZXing hints, may be null
     * @param characterSet  the character set of the codes, or null to let ZXing guess
     */
    public ScanHandler(QRCodeScanUsingZxingFragment fragment, Collection<BarcodeFormat> decodeFormats,
                       Map<DecodeHintType, ?> baseHints, String characterSet, CameraManager cameraManager) {
        super(Looper.getMainLooper());
        mFragment = fragment;
        mCameraManager = cameraManager;

        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        if (baseHints != null) {
            hints.putAll(baseHints);
        }
        if (decodeFormats == null || decodeFormats.isEmpty()) {
            decodeFormats = EnumSet.of(BarcodeFormat.QR_CODE);
        }
        hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        final MultiFormatReader reader = new MultiFormatReader();
        reader.setHints(hints);

        mDecodeThread = new HandlerThread("ScanHandler decode");
        mDecodeThread.start();
        mDecodeHandler = new Handler(mDecodeThread.getLooper()) {
            @Override
            public void handleMessage(Message message) {
                if (message.what == MSG_DECODE) {
                    decode(reader, (byte[]) message.obj, message.arg1, message.arg2);
                } else if (message.what == MSG_QUIT) {
                    getLooper().quit();
                }
            }
        };

        mState = State.SUCCESS;
        restartPreviewAndDecode();
    }

    @Override
    public void handleMessage(Message message) {
        if (mState == State.DONE) {
            return;
        }
        if (message.what == R.id.decode_succeeded) {
            mState = State.SUCCESS;
            Bundle bundle = message.peekData();
            Bitmap barcode = null;
            float scaleFactor = 1.0f;
            if (bundle != null) {
                barcode = bundle.getParcelable(BARCODE_BITMAP);
                scaleFactor = bundle.getFloat(BARCODE_SCALED_FACTOR, 1.0f);
            }
            mFragment.handleDecode((Result) message.obj, barcode, scaleFactor);
        } else if (message.what == MSG_DECODE_FAILED) {
            // Nothing in that frame: try the next one.
            mState = State.PREVIEW;
            mCameraManager.requestPreviewFrame(mDecodeHandler, MSG_DECODE);
        }
    }

    /** Stops the scan and waits briefly for the decode thread to end. */
    public void quitSynchronously() {
        mState = State.DONE;
        mDecodeHandler.removeMessages(MSG_DECODE);
        mDecodeHandler.sendEmptyMessage(MSG_QUIT);
        try {
            mDecodeThread.join(QUIT_WAIT_MS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        removeMessages(R.id.decode_succeeded);
        removeMessages(MSG_DECODE_FAILED);
    }

    private void restartPreviewAndDecode() {
        if (mState == State.SUCCESS) {
            mState = State.PREVIEW;
            mCameraManager.requestPreviewFrame(mDecodeHandler, MSG_DECODE);
            mFragment.drawViewfinder();
        }
    }

    /** Runs on the decode thread. */
    private void decode(MultiFormatReader reader, byte[] data, int width, int height) {
        Result rawResult = null;
        PlanarYUVLuminanceSource source = null;
        try {
            source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
            rawResult = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException | IllegalArgumentException e) {
            // no code in this frame, or a frame of the wrong size
        } finally {
            reader.reset();
        }

        if (rawResult != null) {
            Message message = Message.obtain(this, R.id.decode_succeeded, rawResult);
            Bundle bundle = new Bundle();
            int[] pixels = source.renderThumbnail();
            int thumbnailWidth = source.getThumbnailWidth();
            int thumbnailHeight = source.getThumbnailHeight();
            // A mutable copy, so the fragment can draw the result points on it.
            Bitmap bitmap = Bitmap.createBitmap(pixels, 0, thumbnailWidth, thumbnailWidth, thumbnailHeight,
                    Bitmap.Config.ARGB_8888).copy(Bitmap.Config.ARGB_8888, true);
            bundle.putParcelable(BARCODE_BITMAP, bitmap);
            bundle.putFloat(BARCODE_SCALED_FACTOR, (float) thumbnailWidth / source.getWidth());
            message.setData(bundle);
            message.sendToTarget();
        } else {
            sendEmptyMessage(MSG_DECODE_FAILED);
        }
    }
}

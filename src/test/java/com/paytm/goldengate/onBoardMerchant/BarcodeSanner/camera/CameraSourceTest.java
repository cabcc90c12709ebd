package com.paytm.goldengate.onBoardMerchant.BarcodeSanner.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.util.SparseArray;
import android.view.SurfaceView;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Frame;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/** A QR code in a camera preview frame reaches the detector's processor. */
@RunWith(RobolectricTestRunner.class)
public class CameraSourceTest {

    @After
    public void tearDown() {
        ShadowCamera.clearCameraInfo();
    }

    /** An NV21 frame, white, with the QR code's modules black in the middle of the Y plane. */
    private static byte[] nv21WithQr(String text, int width, int height) throws Exception {
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        byte[] data = new byte[width * height * 3 / 2];
        Arrays.fill(data, (byte) 0xFF);
        int left = (width - matrix.getWidth()) / 2;
        int top = (height - matrix.getHeight()) / 2;
        for (int y = 0; y < matrix.getHeight(); y++) {
            for (int x = 0; x < matrix.getWidth(); x++) {
                if (matrix.get(x, y)) {
                    data[(top + y) * width + left + x] = 0;
                }
            }
        }
        return data;
    }

    @Test
    public void detectorReadsQrCodeFromBitmap() throws Exception {
        BitMatrix matrix = new QRCodeWriter().encode("upi://pay?paytmqr=12345", BarcodeFormat.QR_CODE, 300, 300);
        Bitmap bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 300; y++) {
            for (int x = 0; x < 300; x++) {
                bitmap.setPixel(x, y, matrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF);
            }
        }
        BarcodeDetector detector = new BarcodeDetector.Builder(RuntimeEnvironment.getApplication())
                .setBarcodeFormats(Barcode.QR_CODE).build();

        SparseArray<Barcode> barcodes = detector.detect(new Frame.Builder().setBitmap(bitmap).build());

        assertEquals(1, barcodes.size());
        assertEquals("upi://pay?paytmqr=12345", barcodes.valueAt(0).displayValue);
        assertEquals(Barcode.QR_CODE, barcodes.valueAt(0).format);
    }

    @Test
    public void previewFrameWithQrCodeYieldsDetection() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        info.orientation = 90;
        ShadowCamera.addCameraInfo(0, info);

        BarcodeDetector detector = new BarcodeDetector.Builder(context).setBarcodeFormats(Barcode.QR_CODE).build();
        final CountDownLatch detected = new CountDownLatch(1);
        final AtomicReference<String> value = new AtomicReference<>();
        detector.setProcessor(new Detector.Processor<Barcode>() {
            @Override
            public void release() {
            }

            @Override
            public void receiveDetections(Detector.Detections<Barcode> detections) {
                SparseArray<Barcode> items = detections.getDetectedItems();
                if (items.size() > 0) {
                    value.set(items.valueAt(0).displayValue);
                    detected.countDown();
                }
            }
        });
        CameraSource cameraSource = new CameraSource.Builder(context, detector)
                .setFacing(0)
                .setRequestedPreviewSize(1600, 1024)
                .setRequestedFps(15f)
                .setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)
                .setFlashMode(null)
                .build();
        cameraSource.start(new SurfaceView(context).getHolder());
        int width = cameraSource.getPreviewWidth();
        int height = cameraSource.getPreviewHeight();
        Field cameraField = CameraSource.class.getDeclaredField("mCamera");
        cameraField.setAccessible(true);
        Camera camera = (Camera) cameraField.get(cameraSource);

        shadowOf(camera).invokePreviewCallback(new byte[width * height * 3 / 2]);
        shadowOf(camera).invokePreviewCallback(nv21WithQr("STICKER-42", width, height));

        assertTrue(detected.await(5, TimeUnit.SECONDS));
        assertEquals("STICKER-42", value.get());
        cameraSource.release();
    }
}

// Stand-in for com.google.android.gms.vision.barcode.BarcodeDetector of Google Play services
// Vision (play-services-vision), which no registry serves. It decodes the frame's pixels with
// ZXing core (com.google.zxing:core), which runs on the device, so it is always operational.
package com.google.android.gms.vision.barcode;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Frame;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public final class BarcodeDetector extends Detector<Barcode> {

    // Format bits of the Vision API (Barcode.QR_CODE is 256) and the ZXing format for each.
    private static final int[] FORMAT_BITS = {1, 2, 4, 8, 16, 32, 64, 128, Barcode.QR_CODE, 512, 1024, 2048, 4096};
    private static final BarcodeFormat[] ZXING_FORMATS = {
            BarcodeFormat.CODE_128, BarcodeFormat.CODE_39, BarcodeFormat.CODE_93, BarcodeFormat.CODABAR,
            BarcodeFormat.DATA_MATRIX, BarcodeFormat.EAN_13, BarcodeFormat.EAN_8, BarcodeFormat.ITF,
            BarcodeFormat.QR_CODE, BarcodeFormat.UPC_A, BarcodeFormat.UPC_E, BarcodeFormat.PDF_417,
            BarcodeFormat.AZTEC};

    private final MultiFormatReader mReader = new MultiFormatReader();
    // 1D formats need the bars across the image, so frames are also tried turned by 90 degrees.
    private final boolean mHasLinearFormats;

    private BarcodeDetector(int formats) {
        List<BarcodeFormat> possible = new ArrayList<>();
        boolean linear = false;
        for (int i = 0; i < FORMAT_BITS.length; i++) {
            if (formats == Barcode.ALL_FORMATS || (formats & FORMAT_BITS[i]) != 0) {
                possible.add(ZXING_FORMATS[i]);
                BarcodeFormat f = ZXING_FORMATS[i];
                if (f != BarcodeFormat.QR_CODE && f != BarcodeFormat.DATA_MATRIX
                        && f != BarcodeFormat.PDF_417 && f != BarcodeFormat.AZTEC) {
                    linear = true;
                }
            }
        }
        if (possible.isEmpty()) {
            throw new IllegalArgumentException("No supported barcode format in " + formats);
        }
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, possible);
        mReader.setHints(hints);
        mHasLinearFormats = linear;
    }

    @Override
    public SparseArray<Barcode> detect(Frame frame) {
        if (frame == null) {
            throw new IllegalArgumentException("No frame supplied.");
        }
        SparseArray<Barcode> barcodes = new SparseArray<>();
        Frame.Metadata metadata = frame.getMetadata();
        int width = metadata.getWidth();
        int height = metadata.getHeight();
        LuminanceSource source;
        Bitmap bitmap = frame.getBitmap();
        if (bitmap != null) {
            int[] pixels = new int[width * height];
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            source = new RGBLuminanceSource(width, height, pixels);
        } else {
            ByteBuffer buffer = frame.getGrayscaleImageData();
            byte[] luminance;
            if (buffer.hasArray() && buffer.arrayOffset() == 0) {
                luminance = buffer.array();
            } else {
                luminance = new byte[width * height];
                ByteBuffer copy = buffer.duplicate();
                copy.rewind();
                copy.get(luminance);
            }
            source = new PlanarYUVLuminanceSource(luminance, width, height, 0, 0, width, height, false);
        }
        Result result = decode(source);
        if (result == null && mHasLinearFormats) {
            result = decode(rotated(source));
        }
        if (result != null) {
            // Only the first code ZXing decodes is kept, stored under key 0, so a frame holding
            // several codes yields just one here, unlike the Vision detector, which reports every
            // barcode it finds in the frame; displayValue is also given the raw text unchanged.
            barcodes.append(0, new Barcode(toVisionFormat(result.getBarcodeFormat()), result.getText(), result.getText()));
        }
        return barcodes;
    }

    // The reader keeps state between calls, and frames come from one thread at a time.
    private synchronized Result decode(LuminanceSource source) {
        try {
            return mReader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException e) {
            return null;
        } finally {
            mReader.reset();
        }
    }

    private static LuminanceSource rotated(LuminanceSource source) {
        int width = source.getWidth();
        int height = source.getHeight();
        byte[] matrix = source.getMatrix();
        byte[] turned = new byte[width * height];
        // Turns clockwise: pixel (x, y) goes to (height - 1 - y, x) in an image height wide.
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                turned[x * height + (height - 1 - y)] = matrix[y * width + x];
            }
        }
        return new PlanarYUVLuminanceSource(turned, height, width, 0, 0, height, width, false);
    }

    private static int toVisionFormat(BarcodeFormat format) {
        for (int i = 0; i < ZXING_FORMATS.length; i++) {
            if (ZXING_FORMATS[i] == format) {
                return FORMAT_BITS[i];
            }
        }
        return Barcode.ALL_FORMATS;
    }

    public static class Builder {
        private int mFormats = Barcode.ALL_FORMATS;

        // The context is taken for the library's signature; decoding needs none.
        public Builder(Context context) {
        }

        public Builder setBarcodeFormats(int formats) {
            mFormats = formats;
            return this;
        }

        public BarcodeDetector build() {
            return new BarcodeDetector(mFormats);
        }
    }
}

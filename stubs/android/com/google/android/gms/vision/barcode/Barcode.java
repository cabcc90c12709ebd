// Stand-in for com.google.android.gms.vision.barcode.Barcode of Google Play services Vision
// (play-services-vision), which no registry serves. One barcode found by BarcodeDetector.
package com.google.android.gms.vision.barcode;

public class Barcode {

    /** Format mask for BarcodeDetector.Builder: every supported format. */
    public static final int ALL_FORMATS = 0;
    /** Format of a QR code, also usable as a BarcodeDetector.Builder mask. */
    public static final int QR_CODE = 256;

    /** One of the format constants; see BarcodeDetector for the values. */
    public int format;
    /** The encoded text, unchanged. */
    public String rawValue;
    /** The value to show or use; this stand-in gives the encoded text, like rawValue. */
    public String displayValue;

    public Barcode() {
    }

    Barcode(int format, String rawValue, String displayValue) {
        this.format = format;
        this.rawValue = rawValue;
        this.displayValue = displayValue;
    }
}

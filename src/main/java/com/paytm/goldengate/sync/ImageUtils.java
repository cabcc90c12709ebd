/*
 * Shrinks an image file in place until it is no larger than 512000 bytes. Each pass decodes it
 * subsampled in RGB_565 and writes it back over the same path as JPEG at quality 70. Both compress
 * methods share the static exception counter, reset it on entry, and give up on the fourth caught
 * exception. The Context overload then reads the resulting file whole, encrypts it with
 * CryptoUtils, and writes the result under the external storage path with the same name, leaving
 * the compressed file where it was.
 */
package com.paytm.goldengate.sync;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;

import com.paytm.goldengate.utilities.CryptoUtils;
import com.paytm.goldengate.utilities.Log;
import com.paytm.goldengate.utilities.Utils;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ImageUtils {
    /**
     * Size limit in bytes (500 × 1024); SyncService also checks files against it before calling
     * compress.
     */
    public static final long FIVE_HUNDRED_KB = 512000L;
    /**
     * Static, so both overloads share it; each call resets it to zero before looping.
     */
    private static int mExceptionRetryCounter;

    public static void compress(String imagePath) {
        mExceptionRetryCounter = 0;
        File f = new File(imagePath);
        Log.i("before compression file size", String.valueOf(f.length()));
        while (true) {
            try {
                File file = new File(imagePath);
                // A file of exactly 512000 bytes stops the loop. A file still over the limit after
                // a pass gets another pass on the already shrunk output.
                if (!(file.length() > FIVE_HUNDRED_KB)) {
                    return;
                }
                else {
                    f = new File(imagePath);
                    Log.i("After compression the file size", String.valueOf(f.length()));
                    Options options = new Options();
                    options.inJustDecodeBounds = false;
                    // A sample size of 3 decodes a reduced-resolution bitmap, and RGB_565 stores
                    // two bytes per pixel with no alpha, which keeps memory low for large photos.
                    options.inSampleSize = 3;
                    options.inPreferredConfig = Bitmap.Config.RGB_565;
                    Bitmap bmp = BitmapFactory.decodeFile(imagePath, options);
                    // decodeFile returns null for data it cannot decode; throwing turns that into
                    // a counted retry instead of a null dereference.
                    if (bmp == null) {
                        throw new IOException("Unable to decode image " + imagePath);
                    }
                    // Opening this stream truncates the source file, so it must come only after
                    // the bitmap is fully decoded into memory.
                    FileOutputStream fos = new FileOutputStream(imagePath);
                    try {
                        bmp.compress(Bitmap.CompressFormat.JPEG, 70, fos);
                        bmp.recycle();
                        fos.flush();
                    } finally {
                        fos.close();
                    }
                    f = new File(imagePath);
                    Log.i("Final compression  file size", String.valueOf(f.length()));
                }
            } catch (Exception e) {
                // Exceptions one to three are logged and the loop tries again; the fourth returns
                // silently. For example, three decode failures raise the counter to 3, and a
                // fourth ends the call.
                if (mExceptionRetryCounter != 3) {
                    mExceptionRetryCounter++;
                    Log.e("Exception", "Image compression exception", e);
                } else {
                    return;
                }
            }
        }
    }

    public static void compress(String imagePath, Context context) {
        mExceptionRetryCounter = 0;
        Log.i("before compression file size", String.valueOf(new File(imagePath).length()));
        while (true) {
            try {
                File file = new File(imagePath);
                if (!(file.length() > FIVE_HUNDRED_KB)) {
                    // Breaks instead of returning so the encryption step below still runs.
                    break;
                }
                else {
                    File f = new File(imagePath);
                    Log.i("After compression the file size", String.valueOf(f.length()));
                    Options options = new Options();
                    options.inJustDecodeBounds = false;
                    options.inSampleSize = 3;
                    options.inPreferredConfig = Bitmap.Config.RGB_565;
                    Bitmap bmp = BitmapFactory.decodeFile(imagePath, options);
                    if (bmp == null) {
                        throw new IOException("Unable to decode image " + imagePath);
                    }
                    FileOutputStream fos = new FileOutputStream(imagePath);
                    try {
                        bmp.compress(Bitmap.CompressFormat.JPEG, 70, fos);
                        bmp.recycle();
                        fos.flush();
                    } finally {
                        fos.close();
                    }
                    f = new File(imagePath);
                    Log.i("Final compression  file size", String.valueOf(f.length()));
                }
            } catch (Exception e) {
                if (mExceptionRetryCounter != 3) {
                    mExceptionRetryCounter++;
                    Log.e("Exception", "Image compression exception", e);
                } else {
                    break;
                }
            }
        }
        try {
            // Encryption runs only when the counter ended below 3, so after three caught
            // exceptions it is skipped even if a later pass brought the file under the limit.
            if (mExceptionRetryCounter < 3) {
                InputStream inStream = new FileInputStream(new File(imagePath));
                ByteArrayOutputStream output = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                // Reads the whole file into memory in 1024-byte chunks; a read error is only
                // logged, and whatever was read so far is still encrypted.
                try {
                    while (true) {
                        int readBytes = inStream.read(buffer);
                        if (readBytes == -1) {
                            break;
                        }
                        output.write(buffer, 0, readBytes);
                    }
                } catch (IOException e2) {
                    Log.e("Exception", "File exception", e2);
                } finally {
                    inStream.close();
                }
                File path = new File(imagePath);
                // The encrypted copy keeps the source file name but goes under the external
                // storage directory, replacing any file of that name there.
                BufferedOutputStream outputStream = new BufferedOutputStream(new FileOutputStream(Utils.getExternalStoragePath(context) + "/" + path.getName()));
                try {
                    outputStream.write(CryptoUtils.encrypt(output.toByteArray()));
                    outputStream.flush();
                } finally {
                    outputStream.close();
                }
            }
        } catch (Exception e3) {
            Log.e("Exception", "Image encryption exception", e3);
        }
    }
}

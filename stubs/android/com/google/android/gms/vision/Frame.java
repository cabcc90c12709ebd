// Stand-in for com.google.android.gms.vision.Frame of Google Play services Vision
// (play-services-vision), which no registry serves. Holds an image for a Detector: either a
// Bitmap or raw camera bytes whose first width*height bytes are the luminance plane (NV21, YV12).
package com.google.android.gms.vision;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;

public class Frame {

    private final Metadata mMetadata = new Metadata();
    private ByteBuffer mData;
    private Bitmap mBitmap;

    private Frame() {
    }

    /** Size and format of the image. */
    public static class Metadata {
        private int mWidth;
        private int mHeight;
        private int mFormat = -1;

        public int getWidth() {
            return mWidth;
        }

        public int getHeight() {
            return mHeight;
        }

        public int getFormat() {
            return mFormat;
        }
    }

    public Metadata getMetadata() {
        return mMetadata;
    }

    /** The luminance plane: camera bytes as given, or null for a Bitmap frame. */
    public ByteBuffer getGrayscaleImageData() {
        return mData;
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }

    public static class Builder {
        private final Frame mFrame = new Frame();

        /** Camera bytes; format is an android.graphics.ImageFormat value (NV21, YV12). */
        public Builder setImageData(ByteBuffer data, int width, int height, int format) {
            if (data == null) {
                throw new IllegalArgumentException("Null image data supplied.");
            }
            if (data.capacity() < width * height) {
                throw new IllegalArgumentException("Invalid image data size.");
            }
            mFrame.mData = data;
            mFrame.mBitmap = null;
            mFrame.mMetadata.mWidth = width;
            mFrame.mMetadata.mHeight = height;
            mFrame.mMetadata.mFormat = format;
            return this;
        }

        public Builder setBitmap(Bitmap bitmap) {
            mFrame.mBitmap = bitmap;
            mFrame.mData = null;
            mFrame.mMetadata.mWidth = bitmap.getWidth();
            mFrame.mMetadata.mHeight = bitmap.getHeight();
            mFrame.mMetadata.mFormat = -1;
            return this;
        }

        public Frame build() {
            if (mFrame.mData == null && mFrame.mBitmap == null) {
                throw new IllegalStateException("Missing image data.  Call either setBitmap or setImageData to specify the image");
            }
            return mFrame;
        }
    }
}

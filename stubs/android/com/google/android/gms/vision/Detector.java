// Stand-in for com.google.android.gms.vision.Detector of Google Play services Vision
// (play-services-vision), which no registry serves. A detector finds items in a Frame; frames
// given to receiveFrame are detected and the results handed to the Processor.
package com.google.android.gms.vision;

import android.util.SparseArray;

public abstract class Detector<T> {

    private final Object mProcessorLock = new Object();
    private Processor<T> mProcessor;

    /** Finds the items in one frame, keyed by id. */
    public abstract SparseArray<T> detect(Frame frame);

    /** True when the detector can run. */
    public boolean isOperational() {
        return true;
    }

    /** Detects items in the frame and passes them to the processor, if one is set. */
    public void receiveFrame(Frame frame) {
        SparseArray<T> items = detect(frame);
        synchronized (mProcessorLock) {
            if (mProcessor == null) {
                throw new IllegalStateException("Detector processor must first be set with setProcessor in order to receive detection results.");
            }
            mProcessor.receiveDetections(new Detections<T>(items));
        }
    }

    public void setProcessor(Processor<T> processor) {
        synchronized (mProcessorLock) {
            if (mProcessor != null) {
                mProcessor.release();
            }
            mProcessor = processor;
        }
    }

    /** Releases the processor; the detector takes no more frames after this. */
    public void release() {
        synchronized (mProcessorLock) {
            if (mProcessor != null) {
                mProcessor.release();
                mProcessor = null;
            }
        }
    }

    /** Receives the results of each frame, on the thread that gave the frame. */
    public interface Processor<T> {
        void release();

        void receiveDetections(Detections<T> detections);
    }

    /** The items found in one frame. */
    public static class Detections<T> {
        private final SparseArray<T> mDetectedItems;

        public Detections(SparseArray<T> detectedItems) {
            mDetectedItems = detectedItems;
        }

        public SparseArray<T> getDetectedItems() {
            return mDetectedItems;
        }
    }
}

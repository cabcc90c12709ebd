/*
 * Each method reads Constants.IS_LOG_ENABLE on every call, so changing the flag at run time takes
 * effect from the next message. While the flag is true, the return value is the one
 * android.util.Log gives.
 */
package com.paytm.goldengate.utilities;

/**
 * Same calls as android.util.Log, but a message is written only while Constants.IS_LOG_ENABLE is
 * true. Otherwise every call returns 0 and writes nothing.
 */
public class Log {

    /**
     * Only static methods; no instances.
     */
    private Log() {
    }

    public static int v(String tag, String msg) {
        // String.valueOf turns a null message into the text "null" before it reaches
        // android.util.Log.
        return Constants.IS_LOG_ENABLE ? android.util.Log.v(tag, String.valueOf(msg)) : 0;
    }

    public static int v(String tag, String msg, Throwable tr) {
        return Constants.IS_LOG_ENABLE ? android.util.Log.v(tag, String.valueOf(msg), tr) : 0;
    }

    public static int d(String tag, String msg) {
        return Constants.IS_LOG_ENABLE ? android.util.Log.d(tag, String.valueOf(msg)) : 0;
    }

    public static int d(String tag, String msg, Throwable tr) {
        return Constants.IS_LOG_ENABLE ? android.util.Log.d(tag, String.valueOf(msg), tr) : 0;
    }

    public static int i(String tag, String msg) {
        return Constants.IS_LOG_ENABLE ? android.util.Log.i(tag, String.valueOf(msg)) : 0;
    }

    public static int i(String tag, String msg, Throwable tr) {
        return Constants.IS_LOG_ENABLE ? android.util.Log.i(tag, String.valueOf(msg), tr) : 0;
    }

    public static int w(String tag, String msg) {
        return Constants.IS_LOG_ENABLE ? android.util.Log.w(tag, String.valueOf(msg)) : 0;
    }

    public static int w(String tag, String msg, Throwable tr) {
        return Constants.IS_LOG_ENABLE ? android.util.Log.w(tag, String.valueOf(msg), tr) : 0;
    }

    public static int w(String tag, Throwable tr) {
        // This overload has no message, so there is nothing to convert.
        return Constants.IS_LOG_ENABLE ? android.util.Log.w(tag, tr) : 0;
    }

    public static int e(String tag, String msg) {
        return Constants.IS_LOG_ENABLE ? android.util.Log.e(tag, String.valueOf(msg)) : 0;
    }

    /**
     * Used for errors with their exception, as in LocationService and GPSTracker.
     */
    public static int e(String tag, String msg, Throwable tr) {
        return Constants.IS_LOG_ENABLE ? android.util.Log.e(tag, String.valueOf(msg), tr) : 0;
    }
}

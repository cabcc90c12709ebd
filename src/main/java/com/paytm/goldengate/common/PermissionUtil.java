package com.paytm.goldengate.common;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;

/**
 * Runtime permission helpers.
 */
public class PermissionUtil {

    private PermissionUtil() {
    }

    /**
     * Runtime permissions exist from Marshmallow (API 23) on.
     */
    public static boolean isVersionMarshmallowAndAbove() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * True when READ_SMS is granted; false for a null context.
     */
    public static boolean checkReadSmsPermission(Context context) {
        return context != null
                && ContextCompat.checkSelfPermission(context, Manifest.permission.READ_SMS) == PackageManager.PERMISSION_GRANTED;
    }
}

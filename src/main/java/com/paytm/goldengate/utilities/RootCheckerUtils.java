package com.paytm.goldengate.utilities;

import android.os.Build;

import java.io.File;

/**
 * Signs that the device is rooted. NavigationMainActivity only reports the result.
 */
public class RootCheckerUtils {

    private static final String[] SU_PATHS = {
            "/system/app/Superuser.apk",
            "/sbin/su",
            "/system/bin/su",
            "/system/xbin/su",
            "/data/local/xbin/su",
            "/data/local/bin/su",
            "/system/sd/xbin/su",
            "/system/bin/failsafe/su",
            "/data/local/su",
            "/su/bin/su"
    };

    private RootCheckerUtils() {
    }

    public static boolean isRooted() {
        return isTestKeysBuild() || hasSuBinary() || canRunSu();
    }

    private static boolean isTestKeysBuild() {
        String tags = Build.TAGS;
        return tags != null && tags.contains("test-keys");
    }

    private static boolean hasSuBinary() {
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Looks up "su" on the PATH with "which"; a found binary means root is reachable.
     */
    private static boolean canRunSu() {
        Process process = null;
        try {
            process = Runtime.getRuntime().exec(new String[]{"/system/xbin/which", "su"});
            return process.getInputStream().read() != -1;
        } catch (Exception e) {
            return false;
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
    }
}

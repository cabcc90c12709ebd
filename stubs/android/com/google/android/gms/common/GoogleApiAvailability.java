// Stand-in for GoogleApiAvailability of Google Play services (play-services-base). The served client
// asks the Play services app on the device, which these machines lack; this one answers as a device
// that has the app, installed and up to date. Only the members the app calls.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

public class GoogleApiAvailability {

    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    GoogleApiAvailability() {
    }

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    /** Play services are present and usable: always {@link ConnectionResult#SUCCESS}. */
    public int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }

    /** The dialog that would resolve an availability error. No such error arises here, so none (null). */
    public Dialog getErrorDialog(Activity activity, int errorCode, int requestCode) {
        return null;
    }
}

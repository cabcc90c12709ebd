// Stand-in for Status of Google Play services (play-services-basement): a status code and, where the
// user can mend the cause, a PendingIntent that opens the screen to do it. Only the members the app
// calls, and the constructor the stand-in APIs use.
package com.google.android.gms.common.api;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.IntentSender;

public final class Status implements Result {

    private final int mStatusCode;
    private final PendingIntent mResolution;

    public Status(int statusCode, PendingIntent resolution) {
        mStatusCode = statusCode;
        mResolution = resolution;
    }

    public int getStatusCode() {
        return mStatusCode;
    }

    @Override
    public Status getStatus() {
        return this;
    }

    /**
     * Starts the resolution; its outcome comes back to the activity's onActivityResult under
     * requestCode. Does nothing when the status has no resolution.
     */
    public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
        if (mResolution != null) {
            activity.startIntentSenderForResult(mResolution.getIntentSender(), requestCode, null, 0, 0, 0);
        }
    }
}

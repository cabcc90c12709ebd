// Stand-in for com.google.zxing.client.android.InactivityTimer of ZXing's "Barcode Scanner"
// Android app, which is not published as a library and which no registry serves. Closes the
// scanning activity after five minutes without a read while the phone runs on battery, so an
// open camera does not drain it.
package com.google.zxing.client.android;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Handler;
import android.os.Looper;

public final class InactivityTimer {

    private static final long INACTIVITY_DELAY_MS = 5 * 60 * 1000L;

    private final Activity mActivity;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mFinishTask = new Runnable() {
        @Override
        public void run() {
            mActivity.finish();
        }
    };
    private final BroadcastReceiver mPowerStatusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
                mOnBattery = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1) <= 0;
                if (mOnBattery) {
                    onActivity();
                } else {
                    cancel();
                }
            }
        }
    };
    private boolean mRegistered;
    private boolean mOnBattery = true;

    public InactivityTimer(Activity activity) {
        mActivity = activity;
        onActivity();
    }

    /** A read or other use: the five minutes start again. */
    public synchronized void onActivity() {
        cancel();
        if (mOnBattery) {
            mHandler.postDelayed(mFinishTask, INACTIVITY_DELAY_MS);
        }
    }

    public synchronized void onPause() {
        cancel();
        unregister();
    }

    /** Watches the power state again; the battery broadcast is sticky, so it answers at once. */
    public synchronized void onResume() {
        if (!mRegistered) {
            mActivity.registerReceiver(mPowerStatusReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            mRegistered = true;
        }
        onActivity();
    }

    public synchronized void shutdown() {
        cancel();
        unregister();
    }

    private void unregister() {
        if (mRegistered) {
            mActivity.unregisterReceiver(mPowerStatusReceiver);
            mRegistered = false;
        }
    }

    private void cancel() {
        mHandler.removeCallbacks(mFinishTask);
    }
}

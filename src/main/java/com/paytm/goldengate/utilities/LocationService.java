/*
 * onStartCommand cancels any pending run and posts mReportTask at once on a main-thread handler.
 * Each run calls reportLocation, which either ends the service or returns true. The task then
 * posts itself again after an interval read fresh from preferences, so one run is pending at a
 * time. A run builds a JSON body from GPSTracker and queues a POST through Volley. Replies and
 * errors are only logged, and a failed report is not retried before the next run.
 */
package com.paytm.goldengate.utilities;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.paytm.goldengate.network.GGServerRequest;
import com.paytm.goldengate.network.GoldenGateVolley;
import com.paytm.goldengate.network.IDataModel;
import com.paytm.goldengate.network.models.LocationServiceModel;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports the agent's location while the agent is logged in. Every locationServiceDuration
 * minutes (from the login's additional data, 15 when absent or not a number) it POSTs the current
 * coordinates to the stored locationServiceUrl. It stops itself once there is no login token or
 * no URL. Started and stopped by HomeFragment through Utils.
 */
public class LocationService extends Service implements Response.Listener<IDataModel>, Response.ErrorListener {

    private static final String TAG = "LocationService";
    private static final long DEFAULT_INTERVAL_MINUTES = 15;

    private Handler mHandler;
    private final Runnable mReportTask = new Runnable() {
        @Override
        public void run() {
            if (reportLocation()) {
                // The interval is read on each run, so a changed duration applies from the next
                // report.
                mHandler.postDelayed(this, getIntervalMs());
            } else {
                // No new run is posted, so the schedule ends here.
                stopSelf();
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        mHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A new start restarts the schedule with an immediate report.
        mHandler.removeCallbacks(mReportTask);
        mHandler.post(mReportTask);
        // The intent is not read, so a restart by the system with a null intent simply starts the
        // schedule again.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // Without this, a run already posted would still fire after the service is destroyed.
        mHandler.removeCallbacks(mReportTask);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private long getIntervalMs() {
        long minutes = DEFAULT_INTERVAL_MINUTES;
        String duration = GoldenGateSharedPrefs.INSTANCE.getLocationServiceDuration(this);
        if (!TextUtils.isEmpty(duration)) {
            try {
                // For example " 30 " gives 30 minutes, while "abc" keeps the 15-minute default.
                minutes = Long.parseLong(duration.trim());
            } catch (NumberFormatException e) {
                Log.e(TAG, "location service duration is not a number: " + duration, e);
            }
        }
        // Values below 1 are raised to 1: "0" gives 60,000 ms and "15" gives 900,000 ms.
        return Math.max(1, minutes) * 60 * 1000;
    }

    /**
     * Sends one report. False when the service should stop.
     */
    private boolean reportLocation() {
        String token = GoldenGateSharedPrefs.INSTANCE.getLoginToken(this);
        String url = GoldenGateSharedPrefs.INSTANCE.getLocationServiceUrl(this);
        if (TextUtils.isEmpty(token) || TextUtils.isEmpty(url)) {
            return false;
        }
        // While offline, this run sends nothing but the schedule continues.
        if (!Utils.isNetworkAvailable(this)) {
            return true;
        }
        // getTracker also refreshes the fix, and registers for updates once permission is granted.
        GPSTracker tracker = GPSTracker.getTracker(this);
        if (tracker.getLocation() == null) {
            // Nothing known yet; the next run tries again.
            return true;
        }
        JSONObject body = new JSONObject();
        try {
            body.put("latitude", tracker.getLatitude());
            body.put("longitude", tracker.getLongitude());
            // Accuracy is in metres and the fix time in milliseconds since the epoch, as Location
            // reports them.
            body.put("accuracy", tracker.getLocation().getAccuracy());
            body.put("locationTime", tracker.getLocation().getTime());
            body.put("userId", GoldenGateSharedPrefs.INSTANCE.getUserId(this));
        } catch (JSONException e) {
            Log.e(TAG, "location body exception", e);
            // A body that cannot be built skips only this run.
            return true;
        }
        Map<String, String> headers = new HashMap<>();
        headers.put("session_token", token);
        headers.put("deviceIdentifier", Utils.getDeviceIdentifier(this));
        headers.put("version", Utils.getVersion(this));
        headers.put("appLanguage", GoldenGateSharedPrefs.INSTANCE.getCurrentLanguage(this));
        // The application context makes PaytmServerRequest skip its dialogs.
        GGServerRequest request = new GGServerRequest(getApplicationContext(), Request.Method.POST,
                Utils.getDefaultParamsForAuth(url, this), body.toString(), null, headers, new LocationServiceModel());
        // Replies come back to onResponse and onErrorResponse of this service.
        request.listeners(this, this);
        GoldenGateVolley.getRequestQueue(getApplicationContext()).add(request);
        return true;
    }

    @Override
    public void onResponse(IDataModel response) {
        if (response instanceof LocationServiceModel) {
            Log.d(TAG, "location sent, status " + ((LocationServiceModel) response).getStatusCode());
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.e(TAG, "location not sent", error);
    }
}

// Stand-in for GoogleApiClient of Google Play services (play-services-base). The served client binds
// to the Play services app, which these machines lack; this one connects as it would on a device that
// has the app: connect() returns at once and onConnected follows on the main thread. Only the members
// the app calls, and getContext for the stand-in APIs.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;

public final class GoogleApiClient {

    private final Handler mMain = new Handler(Looper.getMainLooper());

    private final Context mContext;
    private final List<Api> mApis;
    private final List<ConnectionCallbacks> mCallbacks;
    private final List<Runnable> mWaiting = new ArrayList<>();
    private boolean mConnecting;
    private boolean mConnected;

    private GoogleApiClient(Builder builder) {
        mContext = builder.mContext;
        mApis = new ArrayList<>(builder.mApis);
        mCallbacks = new ArrayList<>(builder.mCallbacks);
    }

    public Context getContext() {
        return mContext;
    }

    public void connect() {
        if (mConnecting || mConnected) {
            return;
        }
        mConnecting = true;
        mMain.post(new Runnable() {
            @Override
            public void run() {
                if (!mConnecting) {
                    return;
                }
                mConnecting = false;
                mConnected = true;
                for (ConnectionCallbacks callback : new ArrayList<>(mCallbacks)) {
                    callback.onConnected(null);
                }
                List<Runnable> waiting = new ArrayList<>(mWaiting);
                mWaiting.clear();
                for (Runnable call : waiting) {
                    call.run();
                }
            }
        });
    }

    public void disconnect() {
        mConnecting = false;
        mConnected = false;
        mWaiting.clear();
        for (Api api : mApis) {
            api.disconnected(this);
        }
    }

    public boolean isConnected() {
        return mConnected;
    }

    /** Runs call now if connected, else when the client connects (dropped if it disconnects first). */
    void whenConnected(Runnable call) {
        if (mConnected) {
            call.run();
        } else {
            mWaiting.add(call);
        }
    }

    public static final class Builder {
        private final Context mContext;
        private final List<Api> mApis = new ArrayList<>();
        private final List<ConnectionCallbacks> mCallbacks = new ArrayList<>();

        public Builder(Context context) {
            mContext = context;
        }

        public Builder addApi(Api api) {
            mApis.add(api);
            return this;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks listener) {
            mCallbacks.add(listener);
            return this;
        }

        /** Kept for the app's calls: this client's connection does not fail. */
        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(this);
        }
    }

    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }
}

// Stand-in for PendingResult of Google Play services (play-services-basement): the answer of a call
// made through a GoogleApiClient. As with the real client, the call runs once the client has
// connected (calls made before wait for it) and the result reaches the callback on the main thread;
// a client that disconnects first drops the call, and its callback is never called.
package com.google.android.gms.common.api;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;

public final class PendingResult<R extends Result> {

    private final Handler mMain = new Handler(Looper.getMainLooper());

    private R mResult;
    private ResultCallback<? super R> mCallback;

    /** Runs call through client once it is connected. */
    public PendingResult(GoogleApiClient client, final Callable<R> call) {
        if (client == null) {
            throw new NullPointerException("GoogleApiClient must not be null");
        }
        client.whenConnected(new Runnable() {
            @Override
            public void run() {
                try {
                    mResult = call.call();
                } catch (RuntimeException e) {
                    throw e;
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
                deliver();
            }
        });
    }

    public void setResultCallback(ResultCallback<? super R> callback) {
        mCallback = callback;
        deliver();
    }

    private void deliver() {
        final ResultCallback<? super R> callback = mCallback;
        final R result = mResult;
        if (callback == null || result == null) {
            return;
        }
        mCallback = null;
        mMain.post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(result);
            }
        });
    }
}

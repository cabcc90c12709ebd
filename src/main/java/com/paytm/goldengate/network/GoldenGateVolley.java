/*
 * Holds one process-wide pair of Volley queues: a general queue whose network layer turns HTTP
 * error answers into ordinary responses, and a default image queue. The first getInstance(Context)
 * or getRequestQueue(Context) call builds both. getInstance() without a context only returns an
 * instance that already exists and throws otherwise. The general queue is held in a static field,
 * so the static and instance getRequestQueue methods return the same object.
 */
package com.paytm.goldengate.network;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;

import java.io.File;

public class GoldenGateVolley {

    private RequestQueue mImageRequestQueue;
    private static GoldenGateVolley instance;
    private static RequestQueue mRequestQueue;
    private GoldenGateVolley() {

    }

    private GoldenGateVolley(Context context) {
        // Answers of any HTTP status (410, 500 with a message, ...) reach the request's
        // parseNetworkResponse, which branches on the status; only failures without an answer are errors.
        mRequestQueue = new RequestQueue(new DiskBasedCache(new File(context.getCacheDir(), "volley")), new BasicNetwork(new HurlStack()) {
            @Override
            public NetworkResponse performRequest(Request<?> request) throws VolleyError {
                try {
                    return super.performRequest(request);
                } catch (VolleyError error) {
                    // An error with no network response, such as a timeout or lost connection, is
                    // rethrown. Otherwise its status and body come back as a normal response.
                    if (error.networkResponse == null) {
                        throw error;
                    }
                    return error.networkResponse;
                }
            }
        });
        // A queue built by hand does not dispatch until start() is called, whereas
        // Volley.newRequestQueue below starts its own queue.
        mRequestQueue.start();
        mImageRequestQueue = Volley.newRequestQueue(context);
    }

    /**
     * Lazily builds the singleton the same way getInstance(Context) does, then returns the shared
     * general queue.
     */
    public static RequestQueue getRequestQueue(Context context){
        if (instance == null) {
            instance = new GoldenGateVolley(context);
        }
        return mRequestQueue;
    }

    public static synchronized GoldenGateVolley getInstance(Context context) {
        if (instance == null) {
            instance = new GoldenGateVolley(context);
        }
        return instance;
    }

    public static synchronized GoldenGateVolley getInstance() {
        if (instance == null)
            throw new IllegalStateException(GoldenGateVolley.class.getSimpleName() + " is not initialized, call getInstance(...) first");
        return instance;
    }

    public RequestQueue getRequestQueue() {
        return mRequestQueue;
    }

    public RequestQueue getImageRequestQueue(){
        return mImageRequestQueue;
    }
}

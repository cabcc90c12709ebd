package com.paytm.goldengate.network;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;

public class GoldenGateVolley {

    private RequestQueue mImageRequestQueue;
    private static GoldenGateVolley instance;
    private static RequestQueue mRequestQueue;
    private GoldenGateVolley() {

    }

    private GoldenGateVolley(Context context) {
        mRequestQueue = Volley.newRequestQueue(context, new HurlStack());
        mImageRequestQueue = Volley.newRequestQueue(context);
    }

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

/*
 * Wraps a PaytmServerRequest so that its result goes to Volley listeners supplied by the caller,
 * not to the sticky EventBus post the base class makes. A request is built directly or copied with
 * from(), gets listeners through listeners() or from(), can be labelled with tag(), and is then
 * queued. Parsing stays in the base class; only delivery is overridden here. If the matching
 * listener is not set, a success or error is dropped.
 */
package com.paytm.goldengate.network;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.Map;

public class GGServerRequest extends PaytmServerRequest {

    /**
     * These fields shadow the base class's listeners. deliverError below reads only this class's
     * error field, so the base class's EventBus error path is bypassed.
     */
    private Response.Listener mSuccessListener;
    private Response.ErrorListener mErrorListener;
    private String tag;

    public GGServerRequest(Context context, int method, String url, String mRequestBody, Map<String, String> mRequestParams, Map<String, String> mRequestHeaders, IDataModel responseModelClass) {
        super(context, method, url, mRequestBody, mRequestParams, mRequestHeaders, responseModelClass);
    }

    public GGServerRequest listeners(Response.Listener mSuccessListener, Response.ErrorListener mErrorListener) {
        this.mSuccessListener = mSuccessListener;
        this.mErrorListener = mErrorListener;
        return this;
    }

    /**
     * Copies method, URL, body, params, headers and response model from the source request,
     * sharing the same map and model objects. The context is taken from the source request, not
     * from the argument. Returns null if reading params or headers throws AuthFailureError, so
     * callers must check the result.
     */
    public static GGServerRequest from(Context context, PaytmServerRequest paytmServerRequest, Response.Listener mSuccessListener, Response.ErrorListener mErrorListener) {
        try {
            GGServerRequest request =  new GGServerRequest(paytmServerRequest.getmContext(), paytmServerRequest.getMethod(),
                    paytmServerRequest.getmURL(), paytmServerRequest.getmRequestBody(), paytmServerRequest.getParams(),
                    paytmServerRequest.getHeaders(), paytmServerRequest.getmResponseModel());
            request.mSuccessListener = mSuccessListener;
            request.mErrorListener = mErrorListener;
            return request;
        } catch (AuthFailureError e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Makes the same copy, but without listeners and using the given context. Call listeners()
     * afterwards or nothing is delivered; null means an AuthFailureError.
     */
    public static GGServerRequest from(Context context, PaytmServerRequest paytmServerRequest) {
        try {
            return new GGServerRequest(context, paytmServerRequest.getMethod(),
                    paytmServerRequest.getmURL(), paytmServerRequest.getmRequestBody(), paytmServerRequest.getParams(),
                    paytmServerRequest.getHeaders(), paytmServerRequest.getmResponseModel());
        } catch (AuthFailureError e) {
            e.printStackTrace();
        }
        return null;
    }

    public GGServerRequest tag(String tag) {
        this.tag = tag;
        return this;
    }

    @Override
    protected void deliverResponse(IDataModel dataModel) {
        if (mSuccessListener != null) {
            // Copies the tag onto the parsed model before the listener sees it. A null model, as
            // the base class yields for HEAD, is passed through without a tag.
            if (dataModel != null) {
                dataModel.tag = tag;
            }
            mSuccessListener.onResponse(dataModel);
        }
    }

    @Override
    public void deliverError(VolleyError error) {
        if (mErrorListener != null) {
            mErrorListener.onErrorResponse(error);
        }
    }

}

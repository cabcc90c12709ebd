/*
 * Defines a Volley request whose result is an IDataModel subclass, chosen at runtime from the
 * model instance passed to the constructor and filled by Gson from the response body. The
 * constructor logs the request and stamps its start time. parseNetworkResponse then routes by HTTP
 * method through checkSumValidation, which for POST and PUT can require a CryptoUtil-checked
 * X-MW-CHKSUM header. processNetworkResponse checks each body it parses for KYC, 410 token, terms
 * and version signals and posts the resulting screens or alerts to the main thread through
 * mContext. Results and errors are delivered as sticky EventBus events.
 */
package com.paytm.goldengate.network;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.paytm.goldengate.R;
import com.paytm.goldengate.auth.activities.LoginActivity;
import com.paytm.goldengate.main.activities.BaseApplication;
import com.paytm.goldengate.main.activities.DialogActivity;
import com.paytm.goldengate.main.activities.NavigationMainActivity;
import com.paytm.goldengate.main.activities.TermAndConditionsActivity;
import com.paytm.goldengate.utilities.Constants;
import com.paytm.goldengate.utilities.CryptoUtil;
import com.paytm.goldengate.utilities.CustomDialog;
import com.paytm.goldengate.utilities.GoldenGateSharedPrefs;
import com.paytm.goldengate.utilities.LocationService;
import com.paytm.goldengate.utilities.Log;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class PaytmServerRequest extends Request<IDataModel> implements Cloneable {

    private static final String PROTOCOL_CHARSET_DEFAULT = "UTF-8";

    public static final String CONTENT_TYPE = "Content-Type";
    public static final String PROTOCOL_CONTENT_TYPE_JSON = String.format("application/json; charset=%s",
            PROTOCOL_CHARSET_DEFAULT);
    public static final String PROTOCOL_CONTENT_TYPE_APPLICATION_URL_ENCODED = String.format("application/x-www-form-urlencoded; charset=%s",
            PROTOCOL_CHARSET_DEFAULT);
    private static final String TAG = "PaytmServerRequest";
    private Context mContext;
    private String mRequestBody;
    private Map<String, String> mRequestParams;
    private Map<String, String> mRequestHeaders;
    /**
     * Only the runtime class of this instance is used for parsing. The error listener writes the
     * error into this same instance and posts it.
     */
    private IDataModel mResponseModel;

    private String mURL = "";
    private byte[] mImageBody;
    /**
     * Retry count passed to the DefaultRetryPolicy built in setRetryPolicy.
     */
    private int mMaxRetryCount=1;
    private EventBus mEventBus=EventBus.getDefault();
    /**
     * The HTTP method, which picks the branch taken in checkSumValidation.
     */
    private int mRequestType;
    /**
     * Per-attempt timeout in milliseconds (50 s), used in setRetryPolicy.
     */
    private static final int WALLET_REQUEST_TIMEOUT_MS = 50000;

    private boolean isCheckSumAvilable=false;

    private Gson mGson;

    /**
     * Timestamps in currentDateTime format. The request time is set when the object is built, not
     * when it is sent, so the logged difference includes time spent waiting in the queue.
     */
    private String mRequestTime;
    private String mResponseTime;

    // Per-request error listener, set in the constructor and invoked from deliverError().
    private Response.ErrorListener mErrorListener;

    public String getmRequestBody() {
        return mRequestBody;
    }

    public IDataModel getmResponseModel() {
        return mResponseModel;
    }

    public String getmURL() {
        return mURL;
    }

    public Context getmContext() {
        return mContext;
    }

    /**
     * Volley gets a null error listener because errors go through the field set below, via the
     * overridden deliverError. responseClass must be non-null: parsing calls getClass() on it and
     * the error listener writes to it.
     */
    public PaytmServerRequest(Context context, int type, String url, String body, Map<String, String> requestParams, Map<String, String> requestHeaders, IDataModel responseClass) {
        super(type, url, null);

        mErrorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // The same model object is posted for every error of this request, so subscribers
                // see whatever it already holds alongside volleyError.
                Log.i("Error", volleyError.toString());
                mResponseModel.volleyError = volleyError;
                mEventBus.postSticky(mResponseModel);
            }
        };

        // Fields are assigned before logRequest because it reads the headers, params and body.
        mContext = context;
        mRequestType = type;
        mURL = url;
        mRequestBody = body;
        mRequestHeaders = requestHeaders;
        mRequestParams = requestParams;
        mResponseModel = responseClass;
        mGson = new Gson();

        logRequest(type,url);


    }

    /**
     * Shallow copy through Object.clone: the copy shares the body, maps, model, context and
     * EventBus with this request.
     */
    @Override
    protected Object clone() throws CloneNotSupportedException
    {
        return super.clone();
    }

    /**
     * A null model, as returned for HEAD, OPTIONS, TRACE and PATCH, is not posted. A sticky post
     * keeps the latest model of its class for subscribers that register later.
     */
    @Override
    protected void deliverResponse(IDataModel dataModel) {
        if ((mEventBus != null) && (dataModel != null)) {
            mEventBus.postSticky(dataModel);
        }
    }

    @Override
    public void deliverError(VolleyError error) {
        if (mErrorListener != null) {
            mErrorListener.onErrorResponse(error);
        }
    }

    /**
     * Runs on a Volley worker thread. Any exception from parsing or the checks becomes a model
     * with an empty VolleyError that is still delivered as a success, so subscribers must inspect
     * volleyError rather than wait for deliverError.
     */
    @Override
    protected Response<IDataModel> parseNetworkResponse(final NetworkResponse response) {

        IDataModel parsedGSONModel = null;
        try {

            parsedGSONModel = checkSumValidation(mRequestType, response);
        } catch (Exception e) {
            Log.e("Exception", "network response exception", e);
            parsedGSONModel=new IDataModel();
            parsedGSONModel.volleyError = new VolleyError();

        }

        return Response.success(parsedGSONModel, getCacheEntry());
    }

    @Override
    protected VolleyError parseNetworkError(VolleyError volleyError) {

        // An error that has a body is replaced by a VolleyError whose message is the body text,
        // decoded in the platform default charset. The new error carries no networkResponse, so
        // the status code is lost.
        VolleyError error = volleyError;
        if (volleyError.networkResponse != null && volleyError.networkResponse.data != null) {

                error = new VolleyError(new String(volleyError.networkResponse.data));

        }
        return error;
    }

    /**
     * Posts an alert with the server's message and url when errorCode equals VERSION_FAILURE,
     * ignoring case. It goes through a main-looper Handler because parsing runs off the UI thread;
     * an application context gets no alert.
     */
    private void checkVersionExpired(String jsonString) {

        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(jsonString);
            final String errorCode = jsonObject.optString("errorCode");

            if (!TextUtils.isEmpty(errorCode) && errorCode.equalsIgnoreCase("VERSION_FAILURE")) {

                final String message = jsonObject.optString("message");
                final String url = jsonObject.optString("url");

                Handler handler = new Handler(mContext.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!(mContext instanceof BaseApplication)) {

                            CustomDialog.showAlert(mContext, mContext.getResources().getString(R.string.error), message, url);
                        }
                    }
                });
            }
        } catch (JSONException e) {
            Log.e("Exception", "Json parsing exception", e);
        }
    }

    /**
     * Shows the token expired dialog when the server answers with HTTP 410.
     */
    private void checkTokenExpire(int httpCode, String jsonResponse) {

        if (httpCode == 410) {

            try {
                final JSONObject jsonObject = new JSONObject(jsonResponse);
                // The alert text comes from message, falling back to successMsg. optString returns
                // an empty string for a missing key, so a body with neither key takes the direct
                // logout branch.
                String successMsg = jsonObject.optString("message");

                if (TextUtils.isEmpty(successMsg)) {
                    successMsg = jsonObject.optString("successMsg");
                }

                if (successMsg != null && !TextUtils.isEmpty(successMsg)) {
                    final String alertText = successMsg;
                    Handler handler = new Handler(mContext.getMainLooper());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {

                            if (!(mContext instanceof BaseApplication)) {
                                // Logout waits for the dialog button. Pressing it clears all
                                // stored preferences, opens LoginActivity with
                                // FLAG_ACTIVITY_CLEAR_TOP and finishes the current activity.
                                CustomDialog.showAlert(mContext, mContext.getResources().getString(R.string.error), alertText, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        dialogInterface.dismiss();
                                        GoldenGateSharedPrefs.INSTANCE.clearAll(mContext);
                                        Intent intent = new Intent(mContext, LoginActivity.class);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        mContext.startActivity(intent);
                                        ((Activity) mContext).finish();
                                        CustomDialog.disableDialog();
                                    }
                                });
                            }
                        }
                    });

                } else {
                    // Without a message, logout runs at once on the calling thread rather than
                    // through the Handler, and mContext is cast to Activity to finish it.
                    GoldenGateSharedPrefs.INSTANCE.clearAll(mContext);
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                    Intent service = new Intent(mContext, LocationService.class);
                    mContext.startActivity(intent);
                    ((Activity) mContext).finish();
                }
            } catch (Exception e) {
                Log.e("Exception", "token expire handling exception", e);
            }
        }
    }

    /**
     * Opens TermAndConditionsActivity with the returned URL and version when the body has
     * agentTncStatus and it is false. optBoolean also accepts the strings true and false, and any
     * other value counts as false. A body without the key, or one that is not a JSON object, does
     * nothing.
     */
    private void checkTNCExpire(String jsonResponse) {
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(jsonResponse);
            if (!jsonObject.has("agentTncStatus")) {
                return;
            }
            boolean isAgentTncStatusEnabled = jsonObject.optBoolean("agentTncStatus");
            final String tncUrl = jsonObject.optString("agentTncUrl");
            final String tncVersion = jsonObject.optString("agentTncVersion");
            if (!isAgentTncStatusEnabled) {
                Handler handler = new Handler(mContext.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!(mContext instanceof BaseApplication)) {
                            Intent tncIntent = new Intent(mContext, TermAndConditionsActivity.class);
                            tncIntent.putExtra("agentTncUrl", tncUrl);
                            tncIntent.putExtra("agentTncVersion", tncVersion);
                            mContext.startActivity(tncIntent);

                        }
                    }
                });
            }
        } catch (JSONException e) {
            Log.e("Exception", "Json parsing exception", e);
        } catch (Exception e) {
            Log.e("Exception", "Json parsing exception", e);
        }
    }

    /**
     * Skipped for status 410, which checkTokenExpire handles; for bodies without agentKycStatus;
     * and for VERSION_FAILURE bodies, which checkVersionExpired handles. When agentKycStatus is
     * false, it opens DialogActivity with kycUrl and message.
     */
    private void checkAgentKycExpire(int httpCode, String jsonResponse) {
        if (httpCode != 410) {
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(jsonResponse);
                if (!jsonObject.has("agentKycStatus")) {
                    return;
                }

                final String errorCode = jsonObject.optString("errorCode");

                if (!TextUtils.isEmpty(errorCode) && errorCode.equalsIgnoreCase("VERSION_FAILURE")) {
                    return;

                }
                boolean isAgentKycStatusEnabled = jsonObject.optBoolean("agentKycStatus");
                final String kycUrl = jsonObject.optString("kycUrl");
                final String message = jsonObject.optString("message");


                if (!isAgentKycStatusEnabled) {
                    Handler handler = new Handler(mContext.getMainLooper());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // From LoginActivity the dialog opens on top with isLoginFragment
                            // true. From any other activity it uses FLAG_ACTIVITY_CLEAR_TOP and
                            // isLoginFragment false. An application context opens nothing.
                            if (!(mContext instanceof BaseApplication) && mContext instanceof LoginActivity) {
                                Intent intent = new Intent(mContext, DialogActivity.class);
                                intent.putExtra("kycUrl", kycUrl);
                                intent.putExtra("message", message);
                                intent.putExtra("isLoginFragment", true);
                                mContext.startActivity(intent);
                            } else if (!(mContext instanceof BaseApplication) && !(mContext instanceof LoginActivity)) {

                                Intent intent = new Intent(mContext, DialogActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.putExtra("kycUrl", kycUrl);
                                intent.putExtra("message", message);
                                intent.putExtra("isLoginFragment", false);
                                mContext.startActivity(intent);

                            }

                        }
                    });
                }
            } catch (JSONException e) {
                Log.e("Exception", "Json parsing exception", e);
            } catch (Exception e) {
                Log.e("Exception", "Json parsing exception", e);
            }

        }
    }


    /**
     * Every request of this class declares the JSON content type.
     */
    @Override
    public String getBodyContentType() {
        return PROTOCOL_CONTENT_TYPE_JSON;
    }

    /**
     * Body precedence: raw image bytes first, then the body string encoded in the platform default
     * charset, then Volley's default. That default form-encodes getParams(), or returns null when
     * there are no params.
     */
    @Override
    public byte[] getBody() throws AuthFailureError {

        if (mImageBody != null)
            return mImageBody;

        return mRequestBody != null ? mRequestBody.getBytes() : super.getBody();

    }

    /**
     * Falls back to Volley's default, which is null, when no params were given.
     */
    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        return mRequestParams != null ? mRequestParams : super.getParams();
    }

    /**
     * Returns the caller's own map, or Volley's empty default when none was given.
     * GGServerRequest.from copies requests through these getters.
     */
    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return mRequestHeaders != null ? mRequestHeaders : super.getHeaders();
    }

    /**
     * Ignores the policy passed in and always builds a 50 s DefaultRetryPolicy with mMaxRetryCount
     * retries and the default backoff multiplier.
     */
    @Override
    public Request<?> setRetryPolicy(RetryPolicy retryPolicy) {
        return super.setRetryPolicy(new DefaultRetryPolicy(WALLET_REQUEST_TIMEOUT_MS, mMaxRetryCount, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

   /**
    * Only stores the count. It takes effect the next time setRetryPolicy is called, with any
    * argument.
    */
   public void setRetryCount(int retryCount){
        mMaxRetryCount =retryCount;
   }

    /**
     * Called once from the constructor. Besides logging, it sets mRequestTime, which
     * processNetworkResponse later subtracts from the response time.
     */
    private void logRequest(int method,String url){

        switch(method){
            case Method.DEPRECATED_GET_OR_POST:
                Log.d(TAG,"Method : "+"DEPRECATED_GET_OR_POST "); break;
            case Method.GET:
                Log.d(TAG,"Method : "+"GET  "); break;
            case Method.POST:
                Log.d(TAG,"Method : "+"POST "); break;
            case Method.PUT:
                Log.d(TAG,"Method : "+"PUT "); break;
            case Method.DELETE:
                Log.d(TAG,"Method : "+"DELETE "); break;
            case Method.HEAD:
                Log.d(TAG,"Method : "+"HEAD "); break;
            case Method.OPTIONS:
                Log.d(TAG,"Method : "+"OPTIONS "); break;
            case Method.TRACE:
                Log.d(TAG,"Method : "+"TRACE "); break;
            case Method.PATCH:
                Log.d(TAG,"Method : "+"PATCH "); break;
        }

        Log.d(TAG,"Request Url : "+url);
        Log.d(TAG,"Request Headers : ");

        if(mRequestHeaders != null) {
            logHeaders(mRequestHeaders);
        }


        Log.d(TAG,"Request Params : ");
        if(mRequestParams != null) {
            logParams(mRequestParams);
        }

        logRequestBodyContent();

        mRequestTime = currentDateTime();
        Log.d(TAG,"Request Time For API Call : "+ mRequestTime);


    }

    /**
     * Parses by HTTP method. GET and DELETE go straight to processNetworkResponse, and PUT falls
     * through into the POST case. DEPRECATED_GET_OR_POST, HEAD, OPTIONS, TRACE and PATCH only log
     * and return null.
     */
    private IDataModel checkSumValidation(int method, NetworkResponse response) throws Exception {
        IDataModel parsedGSONModel = null;
        switch(method){
            case Method.DEPRECATED_GET_OR_POST:
                Log.d(TAG,"Method : "+"DEPRECATED_GET_OR_POST "); break;
            case Method.GET:
            {
                Log.d(TAG,"Method : "+"GET  "); {
                parsedGSONModel = processNetworkResponse(response);
            }
        }

                                 break;

            case Method.PUT:
                // There is no break after the PUT log, so PUT runs the POST branch and logs both
                // method names.
                Log.d(TAG,"Method : "+"PUT "); case Method.POST:
            {
                Log.d(TAG,"Method : "+"POST ");

                // Responses to these configured URLs are parsed without a checksum. Matching is by
                // substring, so any URL that contains one of them qualifies.
                if (mURL.contains(Constants.getAuthBaseUrl()) || mURL.contains(Constants.KYC_IMAGE_URL) || mURL.contains(Constants.MERCHANT_IMAGE_URL) || mURL.contains(Constants.SUBCATEGORY_URL)
                        || mURL.contains(Constants.CATEGORY_URL)) {
                    parsedGSONModel = processNetworkResponse(response);
                }
                else if (response.headers != null && response.headers.containsKey("X-MW-CHKSUM") ) {
                    String responseText = new String(response.data);
                    Map<String, String> headers = response.headers;

                    if (CryptoUtil.validateHash(CryptoUtil.getDataFromRequestHeader(headers.get("X-MW-CHKSUM")), responseText) &&
                            CryptoUtil.validateRequestId(CryptoUtil.getDataFromRequestHeader(headers.get("X-MW-CHKSUM")), GoldenGateSharedPrefs.INSTANCE.getRandomCode(mContext))) {
                        parsedGSONModel = processNetworkResponse(response);
                    } else if (mURL.contains("acl/permissions")) {
                        responseText = new String(response.data);
                        parsedGSONModel = mGson.fromJson(responseText, mResponseModel.getClass());
                        parsedGSONModel.httpStatusCode = response.statusCode;
                        parsedGSONModel.jsonString = responseText;
                    } else if (CryptoUtil.validateRequestId(CryptoUtil.getDataFromRequestHeader(headers.get("X-MW-CHKSUM")), GoldenGateSharedPrefs.INSTANCE.getRandomCode(mContext))) {

                        Handler handler = new Handler(mContext.getMainLooper());
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (!(mContext instanceof BaseApplication)) {

                                    CustomDialog.showAlert(mContext, mContext.getResources().getString(R.string.error), mContext.getString(R.string.unsauthorized_handshaking), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            dialogInterface.dismiss();
                                            Intent intent = new Intent(mContext, NavigationMainActivity.class);
                                            intent.putExtra("tab_position", 1);
                                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            mContext.startActivity(intent);
                                            CustomDialog.disableDialog();
                                        }
                                    });
                                }
                            }
                        });
                    }
                    // A null model here means no branch produced one, so the caller receives an
                    // IDataModel with an empty VolleyError.
                    if (parsedGSONModel == null) {
                        parsedGSONModel = new IDataModel();
                        parsedGSONModel.volleyError = new VolleyError();
                    }
                } else {

                    // Responses without the header are parsed with Gson alone. An empty body makes
                    // Gson return null, the status assignment then throws, and the catch yields
                    // the error model.
                    try {
                        String responseText = new String(response.data);
                        Log.e("response", responseText);

                        parsedGSONModel = mGson.fromJson(responseText, mResponseModel.getClass());
                        parsedGSONModel.httpStatusCode = response.statusCode;
                        parsedGSONModel.jsonString = responseText;
                    } catch (Exception e) {
                        e.printStackTrace();
                        parsedGSONModel = new IDataModel();
                        parsedGSONModel.volleyError = new VolleyError();
                    }

                }
            }
                               break;
            case Method.DELETE:
            {
                Log.d(TAG,"Method : "+"DELETE "); {
                parsedGSONModel = processNetworkResponse(response);
            }
            } break;

            case Method.HEAD:
                Log.d(TAG,"Method : "+"HEAD "); break;
            case Method.OPTIONS:
                Log.d(TAG,"Method : "+"OPTIONS "); break;
            case Method.TRACE:
                Log.d(TAG,"Method : "+"TRACE "); break;
            case Method.PATCH:
                Log.d(TAG,"Method : "+"PATCH "); break;
        }
        return parsedGSONModel;
    }

    private void logRequestBodyContent(){

        Log.d(TAG,"Body Content : "+mRequestBody);
    }

    private void logHeaders(Map<String,String> logHeaderMap){


        Set<String> keys = logHeaderMap.keySet();

        for(String key : keys) {

            String valueOfTheKey = logHeaderMap.get(key);
            Log.d(TAG,"[ "+key + " : " + valueOfTheKey+" ]");
        }
    }


    private void logParams(Map<String,String> logRequestMap){


        // traversing through each Entry

        Set<String> keys = logRequestMap.keySet();
        for(String key : keys) {

            String valueOfTheKey = logRequestMap.get(key);
            Log.d(TAG,"[ "+key + " : " + valueOfTheKey+" ]");
        }
    }

    /**
     * The pattern includes milliseconds and a numeric zone offset such as +0530, and
     * differenceDateTime parses it back with the same pattern.
     */
    private String currentDateTime(){
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
        return format.format(Calendar.getInstance().getTime());
    }

    /**
     * Returns t2 minus t1 in milliseconds as text. For example, 10:00:00.000 and 10:00:01.250 give
     * 1250. A parse failure, including a null stamp, gives 0.
     */
    private String differenceDateTime(String t1, String t2){
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
        long diff = 0;
        try {

            Date d1 = format.parse(t1);
            Date d2 = format.parse(t2);

            //in milliseconds
             diff = d2.getTime() - d1.getTime();

        } catch (Exception e) {
            Log.e("Exception", "date time parsing exception", e);
        }

        return String.valueOf(diff);
    }

    /**
     * Full parse path. It logs timing, replaces an empty body with {} so the JSON checks and Gson
     * see an object and Gson returns a default-filled model, and runs the KYC, token and terms
     * checks before parsing and the version check after. The UI work these checks post runs later
     * on the main thread, in the order it was posted.
     */
    private IDataModel processNetworkResponse(NetworkResponse response) {
        String responseText = new String(response.data);
        Log.i("Response", responseText);
        Log.i("Response status code",response.statusCode+"");
        mResponseTime = currentDateTime();
        Log.d(TAG,"Response Time After API Call : "+ mResponseTime);
        Log.d(TAG,"Time difference between response time and request time : "+differenceDateTime(mRequestTime,mResponseTime));
        if (TextUtils.isEmpty(responseText)){
            responseText = new JsonObject().toString();
        }
        checkAgentKycExpire(response.statusCode, responseText);
        checkTokenExpire(response.statusCode, responseText);

        if (!mURL.contains("v2/signUpAgentTnC")) {
            checkTNCExpire(responseText);
        }
        IDataModel parsedGSONModel;
        // A body that is not an object, such as a JSON array, makes Gson throw, and
        // parseNetworkResponse turns that into the error model.
        parsedGSONModel = mGson.fromJson(responseText,mResponseModel.getClass());
        parsedGSONModel.httpStatusCode = response.statusCode;
        parsedGSONModel.jsonString = responseText;

        checkVersionExpired(responseText);
        return parsedGSONModel;
    }

}

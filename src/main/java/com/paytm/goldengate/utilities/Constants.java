package com.paytm.goldengate.utilities;

import android.content.Context;

import com.paytm.goldengate.main.activities.BaseApplication;

/**
 * App-wide constants and server addresses.
 * The middleware base URL is the one ChangeBaseUrlActivity stored through
 * GoldenGateSharedPrefs.storeStagingUrl; until one is stored it is DEFAULT_MIDDLEWARE_BASE_URL.
 * ChangeBaseUrlActivity also reassigns BASE_URL_MIDDLEWARE_STAGING and the derived endpoint
 * fields at run time, so those are not final.
 */
public class Constants {

    /**
     * When false, utilities.Log writes nothing.
     */
    public static boolean IS_LOG_ENABLE = false;

    /**
     * Used only while no base URL has been stored: the staging entry of ChangeBaseUrlActivity.
     */
    private static final String DEFAULT_MIDDLEWARE_BASE_URL = "https://merchant-staging.example/MerchantService/";

    /**
     * Path under the middleware base URL that the login (auth) calls use. Requests to it skip the
     * response checksum check in PaytmServerRequest.
     */
    private static final String AUTH_PATH = "auth/";

    /**
     * Shared with the middleware: the HMAC-SHA256 key of Utils.hashGenerator and of the response
     * checksum checked by CryptoUtil.
     */
    private static final String SERVICE_SECRET_KEY = "gg-mw-7Hq2vN9xK4pL8sR3tW6yZ1bC5dF0";

    public static String BASE_URL_MIDDLEWARE_STAGING = readStoredBaseUrl();

    public static String KYC_IMAGE_URL = getMiddleWareBaseUrl() + "v1/kyc/document?type=jpg&";
    public static String CATEGORY_URL = getMiddleWareBaseUrl() + "v1/category";
    public static String SUBCATEGORY_URL = getMiddleWareBaseUrl() + "v1/subcategory";
    public static String PANVERIFICATION_URL = getMiddleWareBaseUrl() + "v2/validation/pancard/";
    public static String MERCHANT_IMAGE_URL = getMiddleWareBaseUrl() + "v3/merchant/document?type=jpg&entityType=";

    /**
     * User types of leads, stored with each offline image row.
     */
    public static final String USER_TYPE_MERCHANT = "merchant";
    public static final String USER_TYPE_KYC = "kyc";

    /**
     * Placeholder put at index 0 of every drop-down list.
     */
    public static final String DROP_DOWN_FIRST_VALUE = "Select";

    /**
     * Broadcast action sent after the app language changed.
     */
    public static final String ACTION_LOCALE_CHANGED = "com.paytm.goldengate.ACTION_LOCALE_CHANGED";

    /**
     * statusCode values are compared with the ordinals: SUCCESS is 0.
     */
    public enum ResponseCode {
        SUCCESS,
        FAILURE
    }

    /**
     * POS rental plans; the names are sent and stored as they are.
     */
    public enum PosRentalPlan {
        MONTHLY,
        QUARTERLY,
        HALF_YEARLY,
        YEARLY
    }

    /**
     * Payment state of a POS rental QR code, compared by ordinal: SUCCESS 0, FAILURE 1, PENDING 2.
     */
    public enum PosRentalPlanPaymentState {
        SUCCESS,
        FAILURE,
        PENDING
    }

    private Constants() {
    }

    public static String getMiddleWareBaseUrl() {
        return BASE_URL_MIDDLEWARE_STAGING;
    }

    public static String getAuthBaseUrl() {
        return getMiddleWareBaseUrl() + AUTH_PATH;
    }

    public static String getServiceSecretKey() {
        return SERVICE_SECRET_KEY;
    }

    /**
     * The URL saved by ChangeBaseUrlActivity, or the default when none is saved or the
     * application has not started yet.
     */
    private static String readStoredBaseUrl() {
        String url = null;
        Context context = BaseApplication.getInstance();
        if (context != null) {
            try {
                url = GoldenGateSharedPrefs.INSTANCE.getStagingUrl(context);
            } catch (Exception e) {
                android.util.Log.e("Constants", "stored base url not readable", e);
            }
        }
        return (url == null || url.trim().length() == 0) ? DEFAULT_MIDDLEWARE_BASE_URL : url;
    }
}

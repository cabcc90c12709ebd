/*
 * Persists the signed-in user's session token, profile fields, server URLs and feature flags as
 * key-value pairs. The single enum constant INSTANCE is the entry point. Every method builds a new
 * SecureSharedPreferences over the given context and keeps nothing between calls. Each setter
 * writes one key and commits it, and each getter reads the same key with its own default. clearAll
 * wipes every key at once. The permission list and the terms model are held as JSON text through
 * Gson.
 */
package com.paytm.goldengate.utilities;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.paytm.goldengate.R;
import com.paytm.goldengate.auth.activities.LoginActivity;
import com.paytm.goldengate.network.models.TermsAndConditionGetModel;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * A one-constant enum gives a single instance created by the JVM, so no lazy-initialisation code
 * is needed.
 */
public enum GoldenGateSharedPrefs {
    INSTANCE;


    /**
     * Keys into one shared store; renaming a key leaves values saved under the old name
     * unreadable, and two methods given the same key would overwrite each other.
     */
    private static final String STAGING_URL = "staging_url";
    private static final String LOGIN_TOKEN = "loginToken";
    private static final String USER_ID = "userId";
    private static final String GENDER = "gender";
    private static final String DOB = "dob";
    private static final String PERMISSIONS = "permissions";
    private static final String EMAIL = "email";
    private static final String MOBILE = "mobile";
    private static final String FIRST_NAME = "first_name";
    private static final String USERNAME = "username";
    private static final String UNIQUEID = "uniqueId";
    private static final String TERMSCONDITION_OTP = "termscondition_otp";
    private static final String TERMSCONDITION = "termscondition";
    private static final String PAYMENTHELPLINENUMBER = "paymenthelplinenumber";
    private static final String APIREQUESTTIME = "api_request_time";
    private static final String CURRENT_LANGUAGE = "currentLanguage";
    private static final String RANDOMCODE = "randomCode";
    private static final String PAYTMLABURL = "paytmLabUrl";
    private static final String LOCATIONSERVICEDURATION = "locationServiceDuration";
    private static final String IS_VALIDATE_OTP = "isValidateOtp";
    private static final String IS_LOCATIONSERVICEENABLE = "isLocationServiceEnable";
    private static final String IS_DEFAULT_CAMERA_FORCED = "i_d_c_f";

    private static final String DIY_AGENT = "diyAgent";
    private static final String DIY_AGENT_SIGNUP = "diyAgentSignUp";

    private static final String MANUAL_KYC_PERMISSION = "manualKycPermission";
    private static final String BIOMETRIC_KYC_PERMISSION = "biometricKycPermission";
    private static final String IMAGE_ENCRYPTION_ENABLED = "imageEncryptionEnabled";
    private static final String IS_PULL_REFRESH_ACTION_CLICK = "isPullRefreshActionClick";

    private static final String IVR_FLOW_ENABLED = "ivr";
    private static final String BANK_FLOW_ENABLED = "bank";

    private static final String GG_DIY_USER = "GGDiyUser";
    private static final String LOCATIONSERVICEURL = "locationServiceUrl";

    /**
     * Removes every key in the store, including the login token, so isLogin returns false
     * afterwards and every getter falls back to its default.
     */
    public void clearAll(Context context) {
        SharedPreferences.Editor sharedpreferences = new SecureSharedPreferences(context.getApplicationContext()).edit();
        sharedpreferences.clear();
        // commit writes synchronously before returning, so a getter called right after sees the
        // new value.
        sharedpreferences.commit();

    }

    public void storeStagingUrl(Context context, String url) {
        SharedPreferences.Editor sharedpreferences = new SecureSharedPreferences(context.getApplicationContext()).edit();
        sharedpreferences.putString(STAGING_URL, url);
        sharedpreferences.commit();
    }

    /**
     * Returns null when no staging URL has been stored.
     */
    public String getStagingUrl(Context context) {
        SharedPreferences sharedPreferences = new SecureSharedPreferences(context.getApplicationContext());
        return sharedPreferences.getString(STAGING_URL, null);
    }

    /**
     * Presence of this value alone is what isLogin tests.
     */
    public void storeLoginToken(Context context, String token) {
        SharedPreferences.Editor sharedpreferences = new SecureSharedPreferences(context.getApplicationContext()).edit();
        sharedpreferences.putString(LOGIN_TOKEN, token);
        sharedpreferences.commit();
    }

    public String getLoginToken(Context context) {
        SharedPreferences sharedPreferences = new SecureSharedPreferences(context.getApplicationContext());
        return sharedPreferences.getString(LOGIN_TOKEN, null);
    }

    /**
     * Counts the user as logged in purely because a token string is stored; the token itself is
     * neither parsed nor checked here.
     */
    public boolean isLogin(Context context) {
        // Unlike the setters, this reads through the passed context rather than its application
        // context, as most getters below do.
        SharedPreferences sharedPreferences = new SecureSharedPreferences(context);
        if (sharedPreferences.getString(LOGIN_TOKEN, null) != null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Profile values from here down to the unique id are stored as plain strings with no format
     * check, and each getter returns null until its setter has run.
     */
    public void storeUserId(Context context, String userId) {
        SharedPreferences.Editor sharedpreferences = new SecureSharedPreferences(context.getApplicationContext()).edit();
        sharedpreferences.putString(USER_ID, userId);
        sharedpreferences.commit();
    }

    public String getUserId(Context context) {
        SharedPreferences sharedPreferences = new SecureSharedPreferences(context);
        return sharedPreferences.getString(USER_ID, null);
    }

    public void storeGender(Context context, String gender) {
        SharedPreferences.Editor sharedpreferences = new SecureSharedPreferences(context.getApplicationContext()).edit();
        sharedpreferences.putString(GENDER, gender);
        sharedpreferences.commit();
    }

    public String getGender(Context context) {
        SharedPreferences sharedPreferences = new SecureSharedPreferences(context);
        return sharedPreferences.getString(GENDER, null);
    }

    public void storeDob(Context context, String dob) {
        SharedPreferences.Editor sharedpreferences = new SecureSharedPreferences(context.getApplicationContext()).edit();
        sharedpreferences.putString(DOB, dob);
        sharedpreferences.commit();
    }

    public String getDob(Context context) {
        SharedPreferences sharedPreferences = new SecureSharedPreferences(context);
        return sharedPreferences.getString(DOB, null);
    }

    /**
     * Serialises the list as a JSON array; for example a list of "a" and "b" is stored as the text
     * ["a","b"], and a null list is stored as the text null.
     */
    public void storePermissons(Context context, ArrayList<String> permissions) {
        SharedPreferences.Editor sharedpreferences = new SecureSharedPreferences(context.getApplicationContext()).edit();
        Gson gson = new Gson();
        String json = gson.toJson(permissions);
        sharedpreferences.putString(PERMISSIONS, json);
        sharedpreferences.commit();
    }

    /**
     * Returns null when nothing is stored, because Gson returns null for null input, and also when
     * parsing fails; callers must handle both.
     */
    public ArrayList<String> getPermissions(final Context context) {

        ArrayList<String> permissionData = null;
        try {
            SharedPreferences permission = new SecureSharedPreferences(context);
            Gson gson = new Gson();
            String jsonData = permission.getString(PERMISSIONS, null);
            // The anonymous TypeToken subclass keeps the generic ArrayList<String> type, which
            // erasure would strip from a class literal, so Gson builds a list of strings.
            Type type = new TypeToken<ArrayList<String>>() {
            }.getType();
            permissionData = gson.fromJson(jsonData, type);
        } catch (Exception exp) {
            CustomDialog.showAlert(context,
                    context.getResources().getString(R.string.error),
                    context.getResources().getString(R.string.shared_preference_error),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                            // Clearing every key, not just the permissions, logs the user out, so
                            // LoginActivity starts from an empty store.
                            GoldenGateSharedPrefs.INSTANCE.clearAll(context);
                            Intent intent = new Intent(context, LoginActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            context.startActivity(intent);
                            ((Activity) context).finish();
                            CustomDialog.disableDialog();
                        }
                    });
        }
        return permissionData;
    }

    public void storeEmail(Context context, String email) {
        SharedPreferences.Editor sharedpreferences = new SecureSharedPreferences(context.getApplicationContext()).edit();
        sharedpreferences.putString(EMAIL, email);
        sharedpreferences.commit();
    }

    public String getEmail(Context context) {
        SharedPreferences sharedPreferences = new SecureSharedPreferences(context);
        return sharedPreferences.getString(EMAIL, null);
    }

    public void storeMobile(Context context, String mobile) {
        SharedPreferences.Editor sharedpreferences = new SecureSharedPreferences(context.getApplicationContext()).edit();
        sharedpreferences.putString(MOBILE, mobile);
        sharedpreferences.commit();
    }

    public String getMobile(Context context) {
        SharedPreferences sharedPreferences = new SecureSharedPreferences(context);
        return sharedPreferences.getString(MOBILE, null);
    }

    public void storeFirstName(Context context, String firstname) {
        SharedPreferences.Editor sharedpreferences = new SecureSharedPreferences(context.getApplicationContext()).edit();
        sharedpreferences.putString(FIRST_NAME, firstname);
        sharedpreferences.commit();
    }

    public String getFirstName(Context context) {
        SharedPreferences sharedPreferences = new SecureSharedPreferences(context);
        return sharedPreferences.getString(FIRST_NAME, null);
    }

    public void storeUsername(Context context, String username) {
        SharedPreferences.Editor sharedpreferences = new SecureSharedPreferences(context.getApplicationContext()).edit();
        sharedpreferences.putString(USERNAME, username);
        sharedpreferences.commit();
    }

    public String getUsername(Context context) {
        SharedPreferences sharedPreferences = new SecureSharedPreferences(context);
        return sharedPreferences.getString(USERNAME, null);
    }

    public void storeUniqueId(Context context, String uniqueId) {
        SharedPreferences.Editor sharedpreferences = new SecureSharedPreferences(context.getApplicationContext()).edit();
        sharedpreferences.putString(UNIQUEID, uniqueId);
        sharedpreferences.commit();
    }

    public String getUniqueId(Context context) {
        SharedPreferences sharedPreferences = new SecureSharedPreferences(context);
        return sharedPreferences.getString(UNIQUEID, null);
    }

    /**
     * Kept as a raw string, separately from the JSON terms model read by getTermscondition.
     */
    public void storeTermsConditionForOTP(Context context, String terms) {
        SharedPreferences.Editor sharedpreferences = new SecureSharedPreferences(context.getApplicationContext()).edit();
        sharedpreferences.putString(TERMSCONDITION_OTP, terms);
        sharedpreferences.commit();
    }

    public String getTermsconditionForOTP(Context context) {
        SharedPreferences sharedPreferences = new SecureSharedPreferences(context);
        return sharedPreferences.getString(TERMSCONDITION_OTP, null);
    }

    /**
     * Decodes the stored JSON into TermsAndConditionGetModel; returns null when the key is absent.
     */
    public TermsAndConditionGetModel getTermscondition(Context context) {
        SharedPreferences sharedPreferences = new SecureSharedPreferences(context);
        String json = sharedPreferences.getString(TERMSCONDITION, null);
        Gson gson = new Gson();
        return gson.fromJson(json, TermsAndConditionGetModel.class);
    }

    /**
     * Returns the time exactly as passed to storeAPIRequestTime; nothing is parsed here.
     */
    public String getAPTRequestTime(Context context) {
        SharedPreferences sharedPreferences = new SecureSharedPreferences(context);
        return sharedPreferences.getString(APIREQUESTTIME, null);
    }

    public void storeAPIRequestTime(Context context, String apiRequestTime) {
        SharedPreferences.Editor sharedpreferences = new SecureSharedPreferences(context.getApplicationContext()).edit();
        sharedpreferences.putString(APIREQUESTTIME, apiRequestTime);
        sharedpreferences.commit();
    }

    /**
     * Falls back to "en" when no language has been stored, so this getter never returns null after
     * a clearAll.
     */
    public String getCurrentLanguage(Context context) {
        SharedPreferences sharedPreferences = new SecureSharedPreferences(context);
        return sharedPreferences.getString(CURRENT_LANGUAGE, "en");
    }

    /**
     * Stores the value passed as apiRequestTime under the key that getCurrentLanguage reads.
     */
    public void storeCurrentLanguage(Context context, String apiRequestTime) {
        SharedPreferences.Editor sharedpreferences = new SecureSharedPreferences(context.getApplicationContext()).edit();
        sharedpreferences.putString(CURRENT_LANGUAGE, apiRequestTime);
        sharedpreferences.commit();
    }

    public void storeRandomCode(Context context, String randomCode) {
        SharedPreferences.Editor sharedpreferences = new SecureSharedPreferences(context.getApplicationContext()).edit();
        sharedpreferences.putString(RANDOMCODE, randomCode);
        sharedpreferences.commit();
    }

    public String getRandomCode(Context context) {
        SharedPreferences sharedPreferences = new SecureSharedPreferences(context);
        return sharedPreferences.getString(RANDOMCODE, null);
    }

    /**
     * Held with putBoolean, so it must be read back with getBoolean as getPullRefreshActionClick
     * does.
     */
    public void setPullRefreshActionClick(Context context, boolean isPullRefreshActionClick) {
        SharedPreferences.Editor sharedpreferences = new SecureSharedPreferences(context.getApplicationContext()).edit();
        sharedpreferences.putBoolean(IS_PULL_REFRESH_ACTION_CLICK, isPullRefreshActionClick);
        sharedpreferences.commit();
    }

    /**
     * Defaults to false until a value is stored.
     */
    public boolean getPullRefreshActionClick(Context context) {
        SharedPreferences sharedPreferences = new SecureSharedPreferences(context);
        return sharedPreferences.getBoolean(IS_PULL_REFRESH_ACTION_CLICK, false);
    }

    public void storePaymentHelpLineNumber(Context context, String helpline) {
        SharedPreferences.Editor sharedpreferences = new SecureSharedPreferences(context.getApplicationContext()).edit();
        sharedpreferences.putString(PAYMENTHELPLINENUMBER, helpline);
        sharedpreferences.commit();
    }

    public String getPaymentHelpLineNumber(Context context) {
        SharedPreferences sharedPreferences = new SecureSharedPreferences(context);
        return sharedPreferences.getString(PAYMENTHELPLINENUMBER, null);
    }
    /**
     * URLs are stored verbatim, and both getters return null when unset.
     */
    public void storeLocationServiceUrl(Context context, String url) {
        SharedPreferences.Editor sharedpreferences = new SecureSharedPreferences(context.getApplicationContext()).edit();
        sharedpreferences.putString(LOCATIONSERVICEURL, url);
        sharedpreferences.commit();
    }

    public String getLocationServiceUrl(Context context) {
        SharedPreferences sharedPreferences = new SecureSharedPreferences(context);
        return sharedPreferences.getString(LOCATIONSERVICEURL, null);
    }

    public void storepaytmLabUrl(Context context, String url) {
        SharedPreferences.Editor sharedpreferences = new SecureSharedPreferences(context.getApplicationContext()).edit();
        sharedpreferences.putString(PAYTMLABURL, url);
        sharedpreferences.commit();
    }

    public String getPaytmLabUrl(Context context) {
        SharedPreferences sharedPreferences = new SecureSharedPreferences(context);
        return sharedPreferences.getString(PAYTMLABURL, null);
    }

    /**
     * Stores the value passed as distance, as a string, under the location service duration key;
     * getLocationServiceDuration returns it unparsed, or null when unset.
     */
    public void storeLocationServiceDuration(Context context, String distance) {
        SharedPreferences.Editor sharedpreferences = new SecureSharedPreferences(context.getApplicationContext()).edit();
        sharedpreferences.putString(LOCATIONSERVICEDURATION, distance);
        sharedpreferences.commit();
    }

    public String getLocationServiceDuration(Context context) {
        SharedPreferences sharedPreferences = new SecureSharedPreferences(context);
        return sharedPreferences.getString(LOCATIONSERVICEDURATION, null);
    }

    public void setValidateOtp(Context context, boolean isValidateOtp) {
        SharedPreferences.Editor sharedpreferences = new SecureSharedPreferences(context.getApplicationContext()).edit();
        sharedpreferences.putBoolean(IS_VALIDATE_OTP, isValidateOtp);
        sharedpreferences.commit();
    }

    /**
     * Defaults to true, so this flag reads as on until false is stored explicitly.
     */
    public boolean getValidateOtp(Context context) {
        SharedPreferences sharedPreferences = new SecureSharedPreferences(context);
        return sharedPreferences.getBoolean(IS_VALIDATE_OTP, true);
    }

    public void setLocaltionServiceEnable(Context context, boolean isLocaltionServiceEnable) {
        SharedPreferences.Editor sharedpreferences = new SecureSharedPreferences(context.getApplicationContext()).edit();
        sharedpreferences.putBoolean(IS_LOCATIONSERVICEENABLE, isLocaltionServiceEnable);
        sharedpreferences.commit();
    }

    /**
     * Also defaults to true, unlike most flags in this store, which default to false.
     */
    public boolean getLocaltionServiceEnable(Context context) {
        SharedPreferences sharedPreferences = new SecureSharedPreferences(context);
        return sharedPreferences.getBoolean(IS_LOCATIONSERVICEENABLE, true);
    }

    public void setDefaultCameraForced(Context context, boolean status) {
        SharedPreferences.Editor sharedpreferences = new SecureSharedPreferences(context.getApplicationContext()).edit();
        sharedpreferences.putBoolean(IS_DEFAULT_CAMERA_FORCED, status);
        sharedpreferences.commit();
    }

    /**
     * Defaults to false until setDefaultCameraForced stores a value.
     */
    public boolean isDefaultCameraForced(Context context) {
        SharedPreferences sharedPreferences = new SecureSharedPreferences(context);
        return sharedPreferences.getBoolean(IS_DEFAULT_CAMERA_FORCED, false);
    }

    /**
     * Acts as a setter, writing the given string under the GG_DIY_USER key that getggDiyUser reads
     * back.
     */
    public void isggDiyUser(Context context, String isggDiyUser) {
        SharedPreferences.Editor sharedpreferences = new SecureSharedPreferences(context.getApplicationContext()).edit();
        sharedpreferences.putString(GG_DIY_USER, isggDiyUser);
        sharedpreferences.commit();
    }

    /**
     * Returns an empty string rather than null when unset, so the result can be compared without a
     * null check.
     */
    public String getggDiyUser(Context context) {
        SharedPreferences sharedPreferences = new SecureSharedPreferences(context);
        return sharedPreferences.getString(GG_DIY_USER, "");
    }

    public void setDiyAgentSignupComplete(Context context, boolean isDiyAgentSignupComplete) {
        SharedPreferences.Editor sharedpreferences = new SecureSharedPreferences(context.getApplicationContext()).edit();
        sharedpreferences.putBoolean(DIY_AGENT_SIGNUP, isDiyAgentSignupComplete);
        sharedpreferences.commit();
    }

    /**
     * Defaults to true, so this flag reads as set until false is stored.
     */
    public boolean getDiyAgentSignupComplete(Context context) {
        SharedPreferences sharedPreferences = new SecureSharedPreferences(context);
        return sharedPreferences.getBoolean(DIY_AGENT_SIGNUP, true);
    }

    public void setDiyAgent(Context context, boolean isDiyAgent) {
        SharedPreferences.Editor sharedpreferences = new SecureSharedPreferences(context.getApplicationContext()).edit();
        sharedpreferences.putBoolean(DIY_AGENT, isDiyAgent);
        sharedpreferences.commit();
    }

    /**
     * Defaults to false.
     */
    public boolean getDiyAgent(Context context) {
        SharedPreferences sharedPreferences = new SecureSharedPreferences(context);
        return sharedPreferences.getBoolean(DIY_AGENT, false);
    }

    public void setBiometricKycPermission(Context context, boolean isBiometricKycPermission) {
        SharedPreferences.Editor sharedpreferences = new SecureSharedPreferences(context.getApplicationContext()).edit();
        sharedpreferences.putBoolean(BIOMETRIC_KYC_PERMISSION, isBiometricKycPermission);
        sharedpreferences.commit();
    }

    /**
     * Defaults to false until setBiometricKycPermission stores a value.
     */
    public boolean getBiometricKycPermission(Context context) {
        SharedPreferences sharedPreferences = new SecureSharedPreferences(context);
        return sharedPreferences.getBoolean(BIOMETRIC_KYC_PERMISSION, false);
    }

    public void setManualKycPermission(Context context, boolean isManualKycPermission) {
        SharedPreferences.Editor sharedpreferences = new SecureSharedPreferences(context.getApplicationContext()).edit();
        sharedpreferences.putBoolean(MANUAL_KYC_PERMISSION, isManualKycPermission);
        sharedpreferences.commit();
    }

    /**
     * Defaults to false until setManualKycPermission stores a value.
     */
    public boolean getManualKycPermission(Context context) {
        SharedPreferences sharedPreferences = new SecureSharedPreferences(context);
        return sharedPreferences.getBoolean(MANUAL_KYC_PERMISSION, false);
    }

    /**
     * Stored as text rather than a boolean, so getImageEncryption returns null when unset and
     * callers interpret the string themselves.
     */
    public void storeImageEncryption(Context context, String isEncryptionEnabled) {
        SharedPreferences.Editor sharedpreferences = new SecureSharedPreferences(context.getApplicationContext()).edit();
        sharedpreferences.putString(IMAGE_ENCRYPTION_ENABLED, isEncryptionEnabled);
        sharedpreferences.commit();
    }

    public String getImageEncryption(Context context) {
        SharedPreferences sharedPreferences = new SecureSharedPreferences(context);
        return sharedPreferences.getString(IMAGE_ENCRYPTION_ENABLED, null);
    }

    public void setIVRFlow(Context context, boolean isIVRFlow) {
        SharedPreferences.Editor sharedpreferences = new SecureSharedPreferences(context.getApplicationContext()).edit();
        sharedpreferences.putBoolean(IVR_FLOW_ENABLED, isIVRFlow);
        sharedpreferences.commit();
    }

    /**
     * Defaults to false until setIVRFlow stores a value.
     */
    public boolean getIVRFlow(Context context) {
        SharedPreferences sharedPreferences = new SecureSharedPreferences(context);
        return sharedPreferences.getBoolean(IVR_FLOW_ENABLED, false);
    }

    /**
     * Writes the "bank" key, which getBankSelected reads back, defaulting to false.
     */
    public void setIBankSelected(Context context, boolean isBankSelected) {
        SharedPreferences.Editor sharedpreferences = new SecureSharedPreferences(context.getApplicationContext()).edit();
        sharedpreferences.putBoolean(BANK_FLOW_ENABLED, isBankSelected);
        sharedpreferences.commit();
    }

    public boolean getBankSelected(Context context) {
        SharedPreferences sharedPreferences = new SecureSharedPreferences(context);
        return sharedPreferences.getBoolean(BANK_FLOW_ENABLED, false);
    }

}

/*
 * Static helpers for an Android onboarding app. They cover regex validators for identity, contact
 * and address input, keyboard and screen helpers, device and location data appended to request
 * URLs, request signing, local file I/O, Tag Manager data-layer events, and mappings between
 * display labels and server codes. Screens share state through the public static fields below
 * (flags, a rejected-fields map, editable fields, task leads); one screen must call a setter
 * before another reads the value through a getter or through isFieldEditable or
 * getRejectionReason. getDefaultParamsForAuth combines several device and location helpers into
 * one query string, and hashGenerator pairs with headerChanger to sign requests. Many helpers
 * catch exceptions and return a fallback such as "", null, 0 or false instead of throwing.
 */
package com.paytm.goldengate.utilities;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Point;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.support.design.widget.TextInputLayout;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.StyleSpan;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.URLUtil;
import android.widget.EditText;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.tagmanager.DataLayer;
import com.google.android.gms.tagmanager.TagManager;
import com.paytm.goldengate.R;
import com.paytm.goldengate.main.activities.NavigationMainActivity;
import com.paytm.goldengate.network.models.HomeLeadsModel;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SignatureException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Every member is static, so the public constructor yields an object with no state of its own.
 */
public class Utils {

    /**
     * Letters, digits and spaces only, with at least one character.
     */
    public static final String CITY_REGEX = "^[0-9a-zA-Z ]+$";
    public static final String EMAIL_REGEX = "\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*";
    /**
     * Fifteen characters: two digits, five letters, four digits, a letter, a letter or digit, 'z'
     * or 'Z', then a final letter or digit. gstTinValidation checks the length of 15 first so it
     * can show its own message.
     */
    public static final String GSTIN_REGEX = "^[0-9]{2}[a-zA-Z]{5}[0-9]{4}[a-zA-Z]{1}[A-Za-z0-9]{1}[zZ]{1}[A-Za-z0-9]{1}$";
    /**
     * Six digits whose first digit is 1 to 9, so "110001" matches and "010001" does not.
     */
    public static final String PINCODE_REGEX = "^([1-9])([0-9]){5}$";
    /**
     * An optional leading letter, then an optional hyphen, apostrophe or whitespace, then one or
     * more letters or spaces. isValidName trims before matching.
     */
    public static final String NAME_REGEX = "^[a-zA-Z]?[\\-'\\s]?[a-zA-Z ]+$";
    /**
     * \p{L} admits letters from any script, plus space, '.' and apostrophe.
     */
    public static final String NAME_REGEX_FOR_NOMINEE = "^[\\p{L} .' ]+$";
    /**
     * Zero or more letters or digits, so an empty string also matches.
     */
    public static final String STICKER_ID_REGEX = "^[a-zA-Z0-9]*$";
    /**
     * Inside the brackets ",-/" is a range from ',' to '/', which admits ',', '-', '.' and '/'.
     * The star lets an empty string match.
     */
    public static final String ADDRESS_REGEX = "^[a-zA-Z0-9 #(),-/]*$";
    /**
     * Exactly twelve digits; the three groups of four only split the pattern.
     */
    public static final String AADHAAR_REGEX = "^\\d{4}\\d{4}\\d{4}$";
    /**
     * Exactly sixteen digits.
     */
    public static final String VID_REGEX = "^\\d{4}\\d{4}\\d{4}\\d{4}$";
    /**
     * A letter followed by at least one letter or space, so one-letter input fails.
     */
    public static final String REGEX_ACCEPT_ONLY_ALPHABET_SPACE = "[a-zA-Z][a-zA-Z ]+";
    public static final String DECLARATION_REGEX = "^[0-9a-zA-Z& ]+$";
    /**
     * Ten characters: three letters, 'p' or 'P', a letter, four digits and a final letter, e.g.
     * "ABCPE1234F".
     */
    public static final String PAN_REGEX = "[a-zA-Z]{3}[pP][a-zA-Z][0-9]{4}[a-zA-Z]";
    /**
     * Four letters, a literal zero, then six characters from the bracketed class, eleven
     * characters in total.
     */
    public static final String IFSC_REGEX = "[a-zA-Z]{4}[0][a-z|A-Z|0-9]{6}";

    /**
     * With matches(), the bare "^" alternative matches only the empty string. The second
     * alternative admits letters, digits, whitespace and the listed punctuation.
     */
    public static final String NAME_OF_BUSINESS_REGEX = "^|^[A-Za-z0-9&'.@:?!\\-()$#^\\s]*$";
    public static final String NAME_OF_BUSINESS_OWNER_REGEX = "^[a-zA-Z'\\s\\.]*$";
    /**
     * Ten digits whose first digit is 6 to 9, e.g. "9876543210".
     */
    public static final String PHONE_REGEX = "^[6-9][0-9]{9}$";
    /**
     * Same as PHONE_REGEX except that an empty string also passes, which makes the field optional.
     */
    public static final String ALTERNATE_NUMBER = "^$|^[6-9][0-9]{9}$";
    /**
     * ADDRESS_REGEX's character set plus apostrophe; the ",-/" range already covers '.'.
     */
    public static final String MERCHANT_ADDRESS_REGEX = "^[a-zA-Z0-9 #(),-/.']*$";
    /**
     * Built once when the class loads. getExternalStoragePath appends the package name and
     * "/.docs" to it.
     */
    public static final String EXTERNAL_STORAGE_PATH = Environment
            .getExternalStorageDirectory() + "/Android/data/";
    /**
     * The public state below is read and written from any screen without locking. Each value lasts
     * for the life of the process until a setter overwrites it.
     */
    public static boolean calledFromCA = false;
    /**
     * The char with code 124, which is '|'. hashGenerator places it between the method, headers,
     * payload and endpoint.
     */
    public static char dataDelimiter = 124;
    /**
     * For each header, headerChanger writes the key, this ':', the value, then headersDelimiter.
     */
    public static char headerKeyValueDelimiter = ':';
    public static char headersDelimiter = '_';
    public static String proofId = "";
    /**
     * Counter behind generateViewId; the static block starts it at 1.
     */
    private static final AtomicInteger sNextGeneratedId;
    public static String filterValue = "";
    /**
     * Raw map in which only the keys matter, because isFieldEditable checks containsKey alone.
     */
    public static Map editableFields = new HashMap();
    public static String aadharNo = "";
    public static String maritalStatus = "";
    public static String profession = "";
    public static String addressType = "";
    /**
     * Maps a field name to its rejection reason; getRejectionReason searches the keys ignoring
     * case.
     */
    public static Map<String, String> rejectedFields = new HashMap<>();
    private static GoogleApiClient googleApiClient;
    public static boolean isPoaBackClicked = false;
    public static boolean isFormShowFirst = false;
    public static boolean isTncChecked = true;
    /**
     * setTaskLeadsMap replaces this map as a whole rather than merging into it.
     */
    public static Map<String, HomeLeadsModel.Leads> taskLeadsMap = new HashMap<>();
    public static String taskLeadStatus = "";
    public static boolean getFormFirstTime = false;
    public static boolean isSwiperefresh = false;

    public static boolean isConcentShowing = false;

    static {
        sNextGeneratedId = new AtomicInteger(1);
    }

    public Utils() {
    }

    public static String getFilterValue() {
        return filterValue;
    }

    public static void setFilterValue(String mFilterValue) {
        filterValue = mFilterValue;
    }

    public static boolean isTncChecked() {
        return isTncChecked;
    }

    public static void setIsTncChecked(boolean mIsTncChecked) {
        isTncChecked = mIsTncChecked;
    }

    public static boolean isConcentShowing() {
        return isConcentShowing;
    }

    public static void setIsConcentShowing(boolean isConcentShowing) {
        Utils.isConcentShowing = isConcentShowing;
    }

    /**
     * Hides the soft keyboard from whichever view holds focus. With no focused view nothing
     * happens, and any failure is only logged.
     */
    public static void hideKeyboard(Activity mActivity) {
        try {
            InputMethodManager inputManager = (InputMethodManager) mActivity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            // check if no view has focus:
            View currentFocusedView = mActivity.getCurrentFocus();
            if (currentFocusedView != null) {
                inputManager.hideSoftInputFromWindow(
                        currentFocusedView.getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        } catch (Exception e) {
            // A null exception message reaches Log.e as the message argument.
            Log.e("exception", e.getMessage());
        }
    }

    /**
     * A null field is ignored. mActivity must be non-null because its system service is fetched.
     */
    public static void showSoftKeyboard(EditText mEdtText, Activity mActivity) {
        if (mEdtText == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) mActivity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(mEdtText, 0);
    }

    /**
     * A null field is ignored. Hiding goes through the field's window token, so the field must be
     * attached to a window for the call to act.
     */
    public static void hideSoftKeyboard(EditText mEdtText, Activity mActivity) {
        if (mEdtText == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) mActivity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mEdtText.getWindowToken(), 0);
    }

    /**
     * For package "a.b" this gives "<external storage>/Android/data/a.b/.docs", the folder that
     * writeFile and deleteISOTemplateFile both use.
     */
    public static String getExternalStoragePath(Context context) {
        return EXTERNAL_STORAGE_PATH + context.getPackageName() + "/.docs";
    }

    /**
     * Each validator compiles its pattern on every call and uses matches(), so the whole string
     * must fit the pattern. A null argument throws NullPointerException.
     */
    public static boolean isValidEmail(String pEmailId) {
        Pattern mPattern = Pattern.compile(EMAIL_REGEX);
        Matcher mMatcher = mPattern.matcher(pEmailId);
        return mMatcher.matches();
    }

    public static boolean isValidGstin(String pGstin) {
        Pattern mPattern = Pattern.compile(GSTIN_REGEX);
        Matcher mMatcher = mPattern.matcher(pGstin);
        return mMatcher.matches();
    }

    public static boolean isValidPinCode(String pPinCode) {
        Pattern mPattern = Pattern.compile(PINCODE_REGEX);
        Matcher mMatcher = mPattern.matcher(pPinCode);
        return mMatcher.matches();
    }

    /**
     * The input is trimmed first, so surrounding spaces do not fail the check.
     */
    public static boolean isValidName(String pName) {
        Pattern mPattern = Pattern.compile(NAME_REGEX);
        Matcher mMatcher = mPattern.matcher((pName).trim());
        return mMatcher.matches();
    }

    public static boolean isValidNomineeName(String pName) {
        Pattern mPattern = Pattern.compile(NAME_REGEX_FOR_NOMINEE);
        Matcher mMatcher = mPattern.matcher((pName).trim());
        return mMatcher.matches();
    }

    public static boolean isValidStickerID(String pStickerId) {
        Pattern mPattern = Pattern.compile(STICKER_ID_REGEX);
        Matcher mMatcher = mPattern.matcher((pStickerId).trim());
        return mMatcher.matches();
    }

    public static boolean isValidAddress(String pAddress) {
        Pattern mPattern = Pattern.compile(ADDRESS_REGEX);
        Matcher mMatcher = mPattern.matcher((pAddress).trim());
        return mMatcher.matches();

    }

    /**
     * The input is not trimmed, so " 123412341234" fails.
     */
    public static boolean isValidAadharNumber(String pAadhaar) {
        Pattern mPattern = Pattern.compile(AADHAAR_REGEX);
        Matcher mMatcher = mPattern.matcher(pAadhaar);
        return mMatcher.matches();

    }

    public static boolean isValidVIDNumber(String pVID) {
        Pattern mPattern = Pattern.compile(VID_REGEX);
        Matcher mMatcher = mPattern.matcher(pVID);
        return mMatcher.matches();
    }

    public static boolean isValidText(String pText) {
        Pattern mPattern = Pattern.compile(REGEX_ACCEPT_ONLY_ALPHABET_SPACE);
        Matcher mMatcher = mPattern.matcher(pText);
        return mMatcher.matches();
    }

    public static boolean isValidPanNumber(String pPan) {
        Pattern mPattern = Pattern.compile(PAN_REGEX);
        Matcher mMatcher = mPattern.matcher(pPan);
        return mMatcher.matches();
    }

    public static boolean isValidIfscCode(String pIfsc) {
        Pattern mPattern = Pattern.compile(IFSC_REGEX);
        Matcher mMatcher = mPattern.matcher(pIfsc);
        return mMatcher.matches();
    }

    /**
     * The input is not trimmed here; validateMobileNumber trims before calling.
     */
    public static boolean isValidMobile(String pMobile) {
        Pattern mPattern = Pattern.compile(PHONE_REGEX);
        Matcher mMatcher = mPattern.matcher(pMobile);
        return mMatcher.matches();
    }

    public static boolean isValidNameOfBusinessOwner(String pName) {
        Pattern mPattern = Pattern.compile(NAME_OF_BUSINESS_OWNER_REGEX);
        Matcher mMatcher = mPattern.matcher(pName);
        return mMatcher.matches();
    }

    public static boolean isValidNameOfBusiness(String pName) {
        Pattern mPattern = Pattern.compile(NAME_OF_BUSINESS_REGEX);
        Matcher mMatcher = mPattern.matcher(pName);
        return mMatcher.matches();
    }

    public static boolean isValidCity(String pCity) {
        Pattern mPattern = Pattern.compile(CITY_REGEX);
        Matcher mMatcher = mPattern.matcher(pCity);
        return mMatcher.matches();
    }

    public static boolean isValidPlace(String pPlace) {
        Pattern mPattern = Pattern.compile(DECLARATION_REGEX);
        Matcher mMatcher = mPattern.matcher(pPlace);
        return mMatcher.matches();
    }

    /**
     * An empty string counts as valid here.
     */
    public static boolean isValidAlternateNumber(String pAlternateNumber) {
        Pattern mPattern = Pattern.compile(ALTERNATE_NUMBER);
        Matcher mMatcher = mPattern.matcher(pAlternateNumber);
        return mMatcher.matches();
    }

    public static boolean isValidMerchantAddress(String pMerchantAddress) {
        Pattern mPattern = Pattern.compile(MERCHANT_ADDRESS_REGEX);
        Matcher mMatcher = mPattern.matcher(pMerchantAddress);
        return mMatcher.matches();
    }

    /**
     * Returns false for a null context, a missing ConnectivityManager or no active network. It
     * returns true only when the active network reports that it is connected.
     */
    public static boolean isNetworkAvailable(Context mContext) {
        boolean mIsConnected = false;
        if (mContext != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) mContext
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager == null) {
                return false;
            }
            NetworkInfo networkInfo = connectivityManager
                    .getActiveNetworkInfo();
            mIsConnected = (networkInfo != null && networkInfo.isConnected());
        }
        return mIsConnected;
    }


    /**
     * Reads an asset file line by line and joins the lines with no separator, so "a\nb" comes back
     * as "ab". On any error it returns the text read so far, which is "" if opening failed.
     */
    public static String readFromfile(String fileName, Context context) {
        InputStream inputStream = null;
        InputStreamReader isr = null;
        BufferedReader reader = null;
        StringBuilder returnString = new StringBuilder();
        try {
            inputStream = context.getResources().getAssets().open(fileName);
            isr = new InputStreamReader(inputStream);
            reader = new BufferedReader(isr);
            String line;
            while ((line = reader.readLine()) != null) {
                returnString.append(line);
            }
        } catch (Exception e) {
            // The exception is swallowed; the caller sees only a short or empty string.
            e.getMessage();
        } finally {
            try {
                if (isr != null) {
                    isr.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
                if (reader != null) {
                    reader.close();
                }
            } catch (Exception e) {
                e.getMessage();
            }
        }

        return returnString.toString();
    }

    /**
     * Returns 0 when the activity is null or finishing; otherwise it returns the default display's
     * width in pixels.
     */
    public static int getScreenWidth(Activity activity) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        int width = 0;
        if (activity != null && !activity.isFinishing()) {
            activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            width = displayMetrics.widthPixels;
        }
        return width;
    }

    /**
     * Scales by densityDpi/160, the baseline density. At 480 dpi, 10 dp gives 10 * 3 = 30 px.
     */
    public static float convertDpToPixel(float dp, Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        float px = dp * (metrics.densityDpi / 160f);
        return px;
    }

    /**
     * Returns the first run of exactly six digits, but only when the sender name contains a fixed
     * substring (ignoring case). It returns null otherwise, and also when either argument is null.
     */
    public static String getOtpFromSms(String mSmsSender, String mSmsBody) {
        String mOtp = null;
        if (mSmsSender != null && mSmsBody != null) {
            try {
                if (mSmsSender.toLowerCase().contains("paytm")) {
                    // The lookbehind and lookahead reject a digit on either side. So "Code
                    // 123456." yields "123456", and "1234567" yields nothing.
                    Pattern mPattern = Pattern.compile("(?<!\\d)\\d{6}(?!\\d)");
                    Matcher m = mPattern.matcher(mSmsBody);
                    if (m.find()) {
                        mOtp = m.group();
                    }
                }
            } catch (Exception e) {
                if (Constants.IS_LOG_ENABLE) {
                    Log.e("Exception", "matcher exception", e);
                }
            }
        }
        return mOtp;
    }

    /**
     * Builds a mock-response file name from the last URL segment and a method suffix. If URLUtil
     * guesses "leads.txt" and method is 1, the text before the first dot is "leads", and the
     * result is "leads_post".
     */
    public static String constructFakeResponseFileName(String url, int method) {
        String baseUrl = URLUtil.guessFileName(url, null, "text/plain").toLowerCase();
        String type = getRequestMethod(method).toLowerCase();
        String fileName = baseUrl.substring(0, baseUrl.indexOf('.'));
        // Names that start with a digit get a "mock_" prefix, so "123.txt" with method 0 becomes
        // "mock_123_get".
        if (Character.isDigit(fileName.charAt(0)))
            fileName = "mock_" + fileName + type;
        else
            fileName = fileName + type;
        return fileName;
    }

    /**
     * Saves a response body under "apiResponses" on external storage, using the name from
     * constructFakeResponseFileName. An existing file is kept and never overwritten.
     */
    public static void writeToSDFile(String str, String url, int method) {
        String fileName = constructFakeResponseFileName(url, method);
        File root = Environment.getExternalStorageDirectory();
        File dir = new File(root.getAbsolutePath() + "/apiResponses");
        // mkdirs does nothing when the folder already exists, and its result is not checked.
        dir.mkdirs();
        Log.i("writeToSDFile", "directory - " + dir.getAbsolutePath());
        File file = new File(dir, fileName + ".txt");
        if (!file.exists()) {
            try {
                file.createNewFile();
                FileOutputStream f = new FileOutputStream(file);
                PrintWriter pw = new PrintWriter(f);
                pw.print(str);
                pw.flush();
                pw.close();
                f.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                Log.i("writeToSDFile", "******* File not found. Did you" +
                        " add a WRITE_EXTERNAL_STORAGE permission to the   manifest?");
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            Log.i("writeToSDFile", "File already exists - " + fileName);
        }
    }

    /**
     * Tries four sources in order and returns the first non-empty one: the telephony device ID,
     * Settings.Secure.ANDROID_ID, the subscriber ID, then an ID stored in shared preferences. Each
     * step's exception is only logged, so the next step still runs.
     */
    public static String getUniqueDeviceId(Context context, TelephonyManager telManager) {
        String deviceId = null;
        try {
            deviceId = telManager.getDeviceId();
            if (!TextUtils.isEmpty(deviceId)) {
                return deviceId;
            }
        } catch (Exception e) {
            if (Constants.IS_LOG_ENABLE) {
                Log.e("Exception", "telephony manager exception", e);
            }
        }

        try {
            deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (!TextUtils.isEmpty(deviceId)) {
                return deviceId;
            }
        } catch (Exception e) {
            if (Constants.IS_LOG_ENABLE) {
                Log.e("Exception", "device id exception", e);
            }
        }

        try {
            deviceId = telManager.getSubscriberId();
            if (!TextUtils.isEmpty(deviceId)) {
                return deviceId;
            }
        } catch (Exception e) {
            if (Constants.IS_LOG_ENABLE) {
                Log.e("Exception", "subscrabing exception", e);
            }
        }

        try {
            deviceId = GoldenGateSharedPrefs.INSTANCE.getUniqueId(context);
            if (!TextUtils.isEmpty(deviceId)) {
                return deviceId;
            }
            // When nothing is stored yet, a random UUID is generated and saved, so later calls
            // return the same value from preferences.
            deviceId = UUID.randomUUID().toString();
            GoldenGateSharedPrefs.INSTANCE.storeUniqueId(context, deviceId);
            return deviceId;
        } catch (Exception e) {
            if (Constants.IS_LOG_ENABLE) {
                Log.e("Exception", "device id exception", e);
            }
        }

        // Reached only when the preferences step threw; deviceId may then be null or empty.
        return deviceId;
    }

    /**
     * Joins manufacturer, model and the unique ID with '-' and removes every space. For example,
     * "Maker", "X 1" and "abc" give "Maker-X1-abc".
     */
    public static String getDeviceIdentifier(Context context) {
        String deviceId = null, manufacturer = null;
        String myBrand = null;
        String model;
        TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        deviceId = getUniqueDeviceId(context, telManager);
        manufacturer = android.os.Build.MANUFACTURER;
        myBrand = android.os.Build.MODEL;
        model = manufacturer + "-" + myBrand + "-" + deviceId;
        //remove white space if any
        model = model.replaceAll(" ", "");
        return model;
    }

    /**
     * Spaces in the manufacturer name become underscores, so "Some Maker" becomes "Some_Maker".
     */
    public static String getDeviceManufacturer(Context context) {
        return android.os.Build.MANUFACTURER.replaceAll(" ", "_");
    }

    public static String getDeviceName() {
        return android.os.Build.MODEL.replaceAll(" ", "_");
    }

    public static String getDefaultParamsForAuth(String url, Context context) {
        String uniqueDeviceId = Utils.getDeviceIdentifier(context);
        try {
            // Encoding matters because the identifier contains the raw device ID and model, which
            // may hold characters that are not allowed in a query.
            uniqueDeviceId = URLEncoder.encode(uniqueDeviceId, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            Log.e("Exception", "device identifier exception", e);
        }
        Uri requestUri = null;
        StringBuilder requestUrl = new StringBuilder();
        requestUri = Uri.parse(url);
        requestUrl.append(url);
        if (requestUri != null) {
            if (requestUri.getQuery() != null) {
                requestUrl.append("&");
            } else {
                requestUrl.append("?");
            }
        }
        if (uniqueDeviceId != null) {
            if (requestUrl.length() > 1) {
                requestUrl.append("deviceIdentifier=" +
                        uniqueDeviceId);
            } else {
                requestUrl.append("deviceIdentifier=" +
                        uniqueDeviceId);
            }
        }
        String deviceManufacturer = Utils.getDeviceManufacturer(context);
        try {
            deviceManufacturer = URLEncoder.encode(deviceManufacturer, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            Log.e("Exception", "device manufacturer exception", e);
        }
        if (Utils.getDeviceManufacturer(context) != null) {
            if (requestUrl.length() > 1) {
                requestUrl.append("&deviceManufacturer=")
                        .append(deviceManufacturer);
            } else {
                requestUrl.append("deviceManufacturer=")
                        .append(deviceManufacturer);
            }
        }
        try {
            String deviceName = getDeviceName();
            deviceName.replaceAll(" ", "_");
            deviceName = URLEncoder.encode(deviceName, "UTF-8");
            if (deviceName != null) {
                if (requestUrl.length() > 1) {
                    requestUrl.append("&deviceName=").append(deviceName);
                } else {
                    requestUrl.append("deviceName=").append(deviceName);
                }
            }
        } catch (UnsupportedEncodingException e) {
            Log.e("Exception", "device name exception", e);
        } catch (Exception e) {
            Log.e("Exception", "device exception", e);
        }

        // The client parameter is always added.
        if (requestUrl.length() > 1) {
            requestUrl.append("&client=androidapp");
        } else {
            requestUrl.append("client=androidapp");
        }
        // The version parameter is omitted when the version name cannot be read.
        if (Utils.getVersion(context) != null) {
            if (requestUrl.length() > 1) {
                requestUrl.append("&version=").append(Utils.getVersion(context));
            } else {
                requestUrl.append("version=").append(Utils.getVersion(context));
            }
        }

        // Coordinates are added as a pair, and only when both strings are non-empty. A
        // SecurityException or other failure from the tracker is logged and both parameters are
        // skipped.
        try {
            String[] coordinates = Utils.getLocationCoordinates(context);
            if (coordinates != null) {
                String latitude = coordinates[0], longitude = coordinates[1];
                if (!TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude)) {
                    if (requestUrl.length() > 1) {
                        requestUrl.append("&").append("latitude=" + latitude + "&" + "longitude=" + longitude);
                    } else {
                        requestUrl.append("latitude=" + latitude + "&" + "longitude=" + longitude);
                    }
                }
            }
        } catch (Exception e) {
            Log.e("exception", e.getMessage());
        }
        // The IMEI is appended without encoding, and skipped when it is null or empty.
        String imei = Utils.getImeiNumber(context);
        if (!TextUtils.isEmpty(imei)) {
            if (requestUrl.length() > 1) {
                requestUrl.append("&imei=").append(imei);
            } else {
                requestUrl.append("imei=").append(imei);
            }
        }
        // Build.VERSION.RELEASE is read up to three times here; each read returns the same string.
        if (!TextUtils.isEmpty(Utils.getOSReleaseVersion())) {
            if (requestUrl.length() > 1) {
                requestUrl.append("&osVersion=").append((String.valueOf(Utils.getOSReleaseVersion())));
            } else {
                requestUrl.append("osVersion=").append(String.valueOf(Utils.getOSReleaseVersion()));
            }
        }
        return requestUrl.toString();
    }

    /**
     * Converts the tracker's latitude and longitude to strings by concatenation, so neither entry
     * is ever empty. A SecurityException from the tracker propagates to the caller.
     */
    public static String[] getLocationCoordinates(Context context) throws SecurityException {

        GPSTracker gps = GPSTracker.getTracker(context);
        String lat = "" + gps.getLatitude();
        String lng = "" + gps.getLongitude();
        return new String[]{lat, lng};
    }

    /**
     * Returns the telephony device ID. It returns null when the context is null, the service is
     * missing, or the call throws, for example when phone-state permission is missing.
     */
    public static String getImeiNumber(Context context) {
        if (context != null) {
            TelephonyManager telManager = null;
            try {
                telManager = (TelephonyManager) context
                        .getSystemService(Context.TELEPHONY_SERVICE);
                if (telManager != null) {
                    return telManager.getDeviceId();
                }
            } catch (Exception e) {
                Log.e("Exception", "telephony manager exception", e);
            }
        }
        return null;
    }

    /**
     * Returns the installed package's versionName, or null when the package lookup fails.
     */
    public static String getVersion(Context context) {
        String version = null;
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("Exception", "app version exception", e);
        }
        return version;
    }

    public static String getOSReleaseVersion() {
        try {
            return android.os.Build.VERSION.RELEASE;
        } catch (Exception e) {
            Log.e("exception", e.getMessage());
        }
        return null;
    }

    public static int getOSVersion() {
        return android.os.Build.VERSION.SDK_INT;
    }


    /**
     * Scans every running service that ActivityManager reports and compares fully qualified class
     * names.
     */
    public static boolean isServiceRunning(Class<?> serviceClass, Activity activity) {
        ActivityManager manager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    public static boolean isVersionMarshmallowAndAbove() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static boolean isVersionNougatAndAbove() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    /**
     * Reads the file in 8192-byte chunks and returns it as Base64 text; Base64.DEFAULT inserts
     * line breaks into that text. It returns "" when the file cannot be opened. If reading fails
     * midway, the bytes read so far are encoded.
     */
    public static String getFileBase64(String file) {
        File sign_file = new File(file);
        FileInputStream fis = null;
        ByteArrayOutputStream bos = null;
        String encodedString = "";
        try {
            fis = new FileInputStream(sign_file);
            byte[] buf = new byte[8192];
            int n;
            bos = new ByteArrayOutputStream();
            try {
                for (; (n = fis.read(buf)) != -1; ) {
                    bos.write(buf, 0, n);
                }
            } catch (IOException e) {
                Log.e("Exception", "byte array exception", e);
            }
            byte[] bbytes = bos.toByteArray();
            encodedString = Base64.encodeToString(bbytes, Base64.DEFAULT);

            // Logs the whole encoded content.
            Log.d("", "Encoded String: " + encodedString);
        } catch (Exception ex) {
            // an empty string is returned when the file cannot be read
        } finally {
            try {
                if (bos != null)
                    bos.close();
                if (fis != null)
                    fis.close();
            } catch (Exception ex) {
                Log.e("exception", ex.getMessage());
            }
        }
        return encodedString;


    }

    /**
     * Writes data to fileName inside the .docs folder, creating the folder when needed. It returns
     * the full path even when the write failed.
     */
    public static String writeFile(Context context, String fileName, byte[] data) {
        String path = Utils.getExternalStoragePath(context);
        FileOutputStream fos = null;
        try {
            File file;
            file = new File(path);
            if (!file.exists())
                file.mkdirs();
            try {
                path = path + "/" + fileName;
                file = new File(path);
                // An existing file is deleted first, and FileOutputStream then recreates it, so no
                // old content remains.
                if (!file.exists()) {
                    file.createNewFile();
                } else {
                    file.delete();
                }
                fos = new FileOutputStream(path);
                fos.write(data);
            } catch (Exception e) {
                Log.e("Exception", "file output exception", e);
            }
        } finally {
            if (fos != null)
                try {
                    fos.close();
                } catch (Exception e) {
                    Log.e("exception", e.getMessage());
                }
        }
        return path;
    }

    /**
     * Deletes each file in the .docs folder whose name contains ".iso" or equals "base64test.text"
     * (ignoring case). A missing folder returns early, and errors such as a null listing are
     * logged.
     */
    public static void deleteISOTemplateFile(Context context) {
        String path = Utils.getExternalStoragePath(context);
        try {
            File file = new File(path);
            if (!file.exists())
                return;
            File[] listDir = file.listFiles();
            for (File f : listDir) {
                if (f.getName().contains(".iso"))
                    f.delete();
                if (f.getName().equalsIgnoreCase("base64test.text"))
                    f.delete();
            }
        } catch (Exception e) {
            Log.e("Exception", "base64 exception", e);
        }
    }

    /**
     * Formats the current local time with milliseconds and a numeric offset, with a time part such
     * as "10:15:30.123+0530". A new formatter is built per call.
     */
    public static String currentDateTime() {
        SimpleDateFormat simpleDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
        return simpleDate.format(Calendar.getInstance().getTime());
    }

    /**
     * Both strings must use currentDateTime's format. It returns end minus start in milliseconds,
     * which is negative when end is earlier and 0 when either string fails to parse.
     */
    public static long differenceDateTime(String startDateTime, String endDateTime) {
        long difference = 0;
        try {
            SimpleDateFormat simpleDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
            Date d1 = simpleDate.parse(startDateTime);
            Date d2 = simpleDate.parse(endDateTime);
            difference = d2.getTime() - d1.getTime();
        } catch (Exception e) {
            Log.e("Exception", "date time exception", e);
        }
        return difference;
    }

    public static boolean isGetFormFirstTime() {
        return getFormFirstTime;
    }

    public static void setGetFormFirstTime(boolean isGetFormFirstTime) {
        getFormFirstTime = isGetFormFirstTime;
    }

    public static String getAadharNo() {
        return aadharNo;
    }

    public static void setAadharNo(String aadharNo) {
        Utils.aadharNo = aadharNo;
    }

    public static String getMaritalStatus() {
        return maritalStatus;
    }

    public static void setMaritalStatus(String maritalStatus) {
        Utils.maritalStatus = maritalStatus;
    }

    public static String getProfession() {
        return profession;
    }

    public static void setProfession(String profession) {
        Utils.profession = profession;
    }

    public static String getAddressType() {
        return addressType;
    }

    public static void setAddressType(String addressType) {
        Utils.addressType = addressType;
    }

    public static boolean isFormShowFirst() {
        return isFormShowFirst;
    }

    public static void setIsFormShowFirst(boolean mIsFormShowFirst) {
        isFormShowFirst = mIsFormShowFirst;
    }

    public static String getProofId() {
        return proofId;
    }

    public static void setProofId(String mProofId) {
        proofId = mProofId;
    }

    public static boolean isPoaBackClicked() {
        return isPoaBackClicked;
    }

    public static void setIsPoaBackClicked(boolean mIsPoaBackClicked) {
        isPoaBackClicked = mIsPoaBackClicked;
    }

    /**
     * The three photo flags behind these accessors are declared further down. Java allows a method
     * to use a static field declared later in the class.
     */
    public static boolean isCustomerPhotoStatus() {
        return customerPhotoStatus;
    }

    public static void setCustomerPhotoStatus(boolean mCustomerPhotoStatus) {
        customerPhotoStatus = mCustomerPhotoStatus;
    }

    public static boolean isPoaBackPhotoStatus() {
        return poaBackPhotoStatus;
    }

    public static void setPoaBackPhotoStatus(boolean mPoaBackPhotoStatus) {
        poaBackPhotoStatus = mPoaBackPhotoStatus;
    }

    public static boolean isPoaFrontPhotoStatus() {
        return PoaFrontPhotoStatus;
    }

    public static void setPoaFrontPhotoStatus(boolean pPoaFrontPhotoStatus) {
        PoaFrontPhotoStatus = pPoaFrontPhotoStatus;
    }

    /**
     * Default to false. They are read and written only through the accessors above or directly by
     * other classes.
     */
    public static boolean customerPhotoStatus;
    public static boolean poaBackPhotoStatus;
    public static boolean PoaFrontPhotoStatus;

    /**
     * Pushes an "openScreen" event with the screen name. A second push then sets both the
     * "screenName" key and a key equal to the screen name to "", so those values do not carry over
     * into later data-layer events.
     */
    public static void pushDataToDataLayer(Context mContext, String screenName) {
        TagManager tagManager = TagManager.getInstance(mContext);
        DataLayer dataLayer = tagManager.getDataLayer();
        dataLayer.pushEvent("openScreen", DataLayer.mapOf("screenName", screenName));
        dataLayer.push(DataLayer.mapOf("screenName", "", screenName, ""));
    }

    /**
     * Posts the work to the main looper, so the data layer is touched on the main thread whichever
     * thread calls. The event carries tagMap, and a second push resets the event name and every
     * tagMap key to "".
     */
    public static void sendCustomEventWithMap(final String customEventScreenName, final Map<String, Object> tagMap, final Context mContext) {
        Handler mainHandlerSendCustomEventForRemoveSH = new Handler(mContext.getMainLooper());

        mainHandlerSendCustomEventForRemoveSH.post(new Runnable() {
            @Override
            public void run() {
                try {
                    TagManager tagManager = TagManager.getInstance(mContext);
                    DataLayer dataLayer = tagManager.getDataLayer();
                    dataLayer.pushEvent(customEventScreenName, tagMap);
                    Map<String,Object> tmpMap = new HashMap<>();
                    tmpMap.put(customEventScreenName, "");
                    for (Map.Entry<String, Object> entry : tagMap.entrySet()) {
                        tmpMap.put(entry.getKey(), "");
                    }
                    dataLayer.push(tmpMap);
                } catch (Exception e) {
                    Log.e("Exception", "map entry exception", e);
                }
            }
        });
    }

    /**
     * Uses the fixed event name "custom_event" and category "Merchant revisits". The label is ""
     * in this overload and the solution type in the next one.
     */
    public static void sendCustomEventWithNewMapForRevisitMerchant(String customEventScreenName, String tagScreenName, Context mContext) {
        sendCustomEventWithMapNew("custom_event", "Merchant revisits", customEventScreenName, "", tagScreenName, mContext);
    }

    public static void sendCustomEventWithNewMapForRevisitMerchant(String customEventScreenName, String tagScreenName, String solutionType, Context mContext) {
        sendCustomEventWithMapNew("custom_event", "Merchant revisits", customEventScreenName, solutionType, tagScreenName, mContext);
    }

    /**
     * Pushes one event with category, action, label, screen name and a fixed vertical name. The
     * push runs on the main thread through a Handler, and failures are only logged.
     */
    public static void sendCustomEventWithMapNew(final String eventScreenName, final String category, final String action, final String label, final String screenName, final Context mContext) {
        Handler mainHandlerSendCustomEventForRemoveSH = new Handler(mContext.getMainLooper());
        mainHandlerSendCustomEventForRemoveSH.post(new Runnable() {
            @Override
            public void run() {
                try {
                    TagManager tagManager = TagManager.getInstance(mContext);
                    DataLayer dataLayer = tagManager.getDataLayer();
                    dataLayer.pushEvent(eventScreenName,
                            DataLayer.mapOf( "event_category", category,
                                    "event_action", action,
                                    "event_label", label,
                                    "screenName", screenName,
                                    "vertical_name", "goldengate"));
                } catch (Exception e) {
                    Log.e("Exception", "map entry exception", e);
                }
            }
        });
    }

    public static String getTaskLeadStatus() {
        return taskLeadStatus;
    }

    /**
     * Maps the tab title at index 0, 1 or 2 of R.array.tab_title to "Active", "Submitted" or
     * "Rejected", ignoring case. Any other title leaves taskLeadStatus unchanged. The array must
     * hold at least three entries, or get() throws.
     */
    public static void setTaskLeadStatus(Context context, String mTaskStatus) {
        if (mTaskStatus.equalsIgnoreCase(new ArrayList<>(Arrays.asList(context.getResources().getStringArray(R.array.tab_title))).get(0))) {
            taskLeadStatus = "Active";
        }
        if (mTaskStatus.equalsIgnoreCase(new ArrayList<>(Arrays.asList(context.getResources().getStringArray(R.array.tab_title))).get(1))) {
            taskLeadStatus = "Submitted";
        }
        if (mTaskStatus.equalsIgnoreCase(new ArrayList<>(Arrays.asList(context.getResources().getStringArray(R.array.tab_title))).get(2))) {
            taskLeadStatus = "Rejected";
        }
    }

    public static Map<String, HomeLeadsModel.Leads> getTaskLeadsMap() {
        return taskLeadsMap;
    }

    public static void setTaskLeadsMap(Map<String, HomeLeadsModel.Leads> mTaskLeadsMap) {
        taskLeadsMap = mTaskLeadsMap;
    }

    public static boolean isSwiperefresh() {
        return isSwiperefresh;
    }

    public static void setIsSwiperefresh(boolean swiperefresh) {
        isSwiperefresh = swiperefresh;
    }

    /**
     * Returns the full display width in pixels from Display.getSize. Unlike the Activity overload,
     * it has no null or finishing check.
     */
    public static int getScreenWidth(Context mContext) {
        Point size;
        WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        size = new Point();
        display.getSize(size);
        return size.x;
    }

    /**
     * Only for user type "INDIVIDUAL" (any case), maps a solution code to a display name by index
     * into R.array.solution_type; for example, "kyc_point_merchant" gives entry 2. Any other user
     * type, or an unlisted code, yields "".
     */
    public static String getSolutionType(Context mContext, String solutionType, String userType) {
        if ("INDIVIDUAL".equalsIgnoreCase(userType)) {
            if ("p2p_merchant".equalsIgnoreCase(solutionType) || "Merchant".equalsIgnoreCase(solutionType))
                return getSolutionFromList(mContext, 0);
            else if ("cash_point_sign_up".equalsIgnoreCase(solutionType))
                return getSolutionFromList(mContext, 1);
            else if ("business_correspondent".equalsIgnoreCase(solutionType))
                return getSolutionFromList(mContext, 4);
            else if ("reseller_merchant".equalsIgnoreCase(solutionType))
                return getSolutionFromList(mContext, 3);
            else if ("kyc_point_merchant".equalsIgnoreCase(solutionType))
                return getSolutionFromList(mContext, 2);
            else if ("banking_merchant".equalsIgnoreCase(solutionType))
                return getSolutionFromList(mContext, 5);
            else if ("p2p_100k".equalsIgnoreCase(solutionType))
                return getSolutionFromList(mContext, 6);
            else if ("current_account".equalsIgnoreCase(solutionType))
                return getSolutionFromList(mContext, 7);
            else if ("company_onboard".equalsIgnoreCase(solutionType))
                return getSolutionFromList(mContext, 8);
            else if ("individual_reseller".equalsIgnoreCase(solutionType))
                return getSolutionFromList(mContext, 9);
            else return "";
        } else if ("KYC".equalsIgnoreCase(userType)) {
            return "";
        } else {
            return "";
        }
    }

    /**
     * Throws IndexOutOfBoundsException when pos is past the end of the array.
     */
    public static String getSolutionFromList(Context mContext, int pos) {
        List<String> list = Arrays.asList(mContext.getResources().getStringArray(R.array.solution_type));
        return list.get(pos);
    }

    /**
     * Replaces the map that isFieldEditable reads.
     */
    public static void setEditableFields(Map editableFields) {
        Utils.editableFields = editableFields;
    }

    /**
     * null means valid, and empty input is allowed. A trimmed length other than 15 returns the
     * length message, and a failed pattern returns the format message. For example,
     * "22AAAAA0000A1Z5" has 15 characters and matches, so the result is null.
     */
    public static String gstTinValidation(String value, Context context) {
        if (!TextUtils.isEmpty(value)) {
            if (value.trim().length() != 15) {
                return context.getString(R.string.gs_valid_tin_length_error);
            } else if (!Utils.isValidGstin(value.trim())) {
                return context.getString(R.string.gs_valid_tin_error);
            }
            return null;
        }
        return null;
    }

    /**
     * Returns "" for blank or valid input. Over 80 characters returns the length message before
     * the pattern is tried, and that length counts the untrimmed string. A null email throws on
     * trim.
     */
    public static String validateEmail(String email, Context context) {
        String errorMessage = "";
        if (!TextUtils.isEmpty(email.trim())) {
            if (email.length() > 80) {
                errorMessage = context.getResources().getString(R.string.valid_email_length_error);
            } else if (!Utils.isValidEmail(email)) {
                errorMessage = context.getResources().getString(R.string.valid_email_error);
            }
        }
        return errorMessage;
    }

    /**
     * Returns "" when valid. Blank input returns the enter-number message, and a trimmed value
     * that fails PHONE_REGEX returns the invalid-number message.
     */
    public static String validateMobileNumber(String mobileNumber, Context context) {
        String errorMessage = "";
        if (TextUtils.isEmpty(mobileNumber.trim())) {
            errorMessage = context.getString(R.string.plz_enter_your_mobile);
        } else if (!Utils.isValidMobile(mobileNumber.trim())) {
            errorMessage = context.getString(R.string.enter_valid_mobile);
        } else if (mobileNumber.trim().length() < 10 || mobileNumber.trim().length() > 10) {
            errorMessage = context.getString(R.string.enter_valid_mobile);
        }
        return errorMessage;

    }

    /**
     * Same checks as gstTinValidation, except that empty input returns the required-field message
     * instead of null.
     */
    public static String gstTinValidationNonOptional(String value, Context context) {
        if (!TextUtils.isEmpty(value)) {
            if (value.trim().length() != 15) {
                return context.getString(R.string.gs_valid_tin_length_error);
            } else if (!Utils.isValidGstin(value.trim())) {
                return context.getString(R.string.gs_valid_tin_error);
            }
            return null;
        }
        return context.getString(R.string.gs_tin_error);
    }


    /**
     * Reads the forced-default-camera setting from shared preferences.
     */
    public static boolean isDefaultCameraEnabled(Context context) {
        return GoldenGateSharedPrefs.INSTANCE.isDefaultCameraForced(context);
    }

    /**
     * Only the presence of the key counts; values are ignored.
     */
    public static boolean isFieldEditable(String editKeyValue) {
        return editableFields.containsKey(editKeyValue);
    }

    public static Map<String, String> getRejectedFields() {
        return rejectedFields;
    }

    public static void setRejectedFields(Map<String, String> mRejectedFields) {
        rejectedFields = mRejectedFields;
    }

    /**
     * Looks up editKeyValue among rejectedFields' keys, ignoring case. It returns the matching
     * reason, or "" when no key matches or the map is null.
     */
    public static String getRejectionReason(String editKeyValue) {
        String reason = "";
        if (getRejectedFields() != null) {
            Map rejectedFields = getRejectedFields();
            for (Object object : rejectedFields.entrySet()) {
                Map.Entry mapData = (Map.Entry) object;
                String field = (String) mapData.getKey();
                reason = (String) mapData.getValue();
                if (editKeyValue.equalsIgnoreCase(field)) {
                    return reason;
                } else {
                    reason = "";
                }
            }
        }
        return reason;
    }

    /**
     * Builds one two-line block per entry, in the map's iteration order. For example,
     * {"PAN"="blurred"} with rejectReason "Reason:" gives "* PAN\nReason: blurred\n".
     */
    public static String getRejectionErrorString(Map<String, String> rejectedFields, String rejectReason) {
        String errorMsg = "";
        for (Map.Entry<String, String> entry : rejectedFields.entrySet()) {
            errorMsg = errorMsg + "* " + entry.getKey() + "\n" + rejectReason + " " + entry.getValue() + "\n";
        }
        return errorMsg;
    }


    /**
     * Starts LocationService; stopLocationService stops the same component.
     */
    public static void startLocationcService(Activity mContext) {
        mContext.startService(new Intent(mContext, LocationService.class));
    }

    public static void stopLocationService(Context context) {
        context.stopService(new Intent(context, LocationService.class));
    }

    /**
     * Joins method, headers, payload and endpoint with '|' and returns calculateHMAC256 of that
     * text, keyed by the service secret key. The headers argument takes headerChanger's output, so
     * a request might sign "GET|a:1_b:2_|{}|/x". Changing the order or the delimiters changes
     * every hash.
     */
    public static String hashGenerator(String requestMethod,
                                       String headers, String payload, String serviceEndPoint)
            throws NoSuchAlgorithmException, SignatureException,
            InvalidKeyException {
        String stringToSign;
        StringBuilder builder = new StringBuilder(requestMethod);
        builder.append(dataDelimiter);
        builder.append(headers);
        builder.append(dataDelimiter);
        builder.append(payload);
        builder.append(dataDelimiter);
        builder.append(serviceEndPoint);
        stringToSign = builder.toString();
        Log.e("hashGenerator", stringToSign);
        String precomputedHash = HMACHashGenerator
                .calculateHMAC256(stringToSign,
                        Constants.getServiceSecretKey());
        return precomputedHash;
    }

    /**
     * Emits "key:value_" for each entry in insertion order, which LinkedHashMap keeps stable. So
     * {a=1, b=2} gives "a:1_b:2_" with a trailing '_', and a null map gives "".
     */
    public static String headerChanger(LinkedHashMap<String, String> headerMap) {
        StringBuilder builder = new StringBuilder();
        if (headerMap != null) {
            for (Map.Entry<String, String> entry :
                    headerMap.entrySet()) {
                builder.append(entry.getKey());
                builder.append(headerKeyValueDelimiter);
                builder.append(entry.getValue());
                builder.append(headersDelimiter);
            }
        }
        Log.e("headerChanger", builder.toString());
        return builder.toString();

    }

    /**
     * Returns Unix time in whole seconds; integer division drops the milliseconds, so 1999 ms past
     * the epoch gives "1".
     */
    public static String getDeviceUTCTime() {
        String time = "";
        try {
            time = String.valueOf(new Date().getTime() / 1000);
        } catch (Exception e) {
            Log.e("exp in epoc time", e.toString());
        }
        return time;
    }

    /**
     * The length argument is used as the span's end offset, not as a count. So ("Hello World", 6,
     * 11, Typeface.BOLD) styles "World". Offsets outside the string throw.
     */
    public static SpannableStringBuilder changeStringStyle(String finalString, int index, int length, int typefaceMode) {
        SpannableStringBuilder sbf = new SpannableStringBuilder(finalString);
        StyleSpan boldSpan = new StyleSpan(typefaceMode);
        sbf.setSpan(boldSpan, index, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sbf;
    }

    /**
     * Maps a display label to its server constant, ignoring case. Unknown or null input gives "".
     */
    public static String conversionForEntityTypeValue(String edt) {
        String value = "";
        if ("Public Limited".equalsIgnoreCase(edt)) {
            value = "PUBLIC_LIMITED";
        } else if ("Private Limited".equalsIgnoreCase(edt)) {
            value = "PRIVATE_LIMITED";
        } else if ("Partnership".equalsIgnoreCase(edt)) {
            value = "PARTNERSHIP";
        } else if ("Proprietorship".equalsIgnoreCase(edt)) {
            value = "PROPRIETORSHIP";
        } else if ("TRUST".equalsIgnoreCase(edt)) {
            value = "TRUST";
        } else if ("HUF".equalsIgnoreCase(edt)) {
            value = "HINDU_UNDIVIDED_FAMILY";
        } else if ("Society".equalsIgnoreCase(edt)) {
            value = "SOCIETY_ASSOCIATION_CLUB";
        }
        return value;
    }

    /**
     * Maps a server constant back to its display label, and plain labels map to themselves. The
     * Partnership branch calls edt.equalsIgnoreCase, so null input throws once the first two
     * checks fail.
     */
    public static String conversionFormEntityTypeValue(String edt) {
        String value = "";
        if ("PUBLIC_LIMITED".equalsIgnoreCase(edt)) {
            value = "Public Limited";
        } else if ("PRIVATE_LIMITED".equalsIgnoreCase(edt)) {
            value = "Private Limited";
        } else if (edt.equalsIgnoreCase("Partnership")) {
            value = "Partnership";
        } else if (edt.equalsIgnoreCase("Proprietorship")) {
            value = "Proprietorship";
        } else if ("Public Limited".equalsIgnoreCase(edt)) {
            value = "Public Limited";
        } else if ("Private Limited".equalsIgnoreCase(edt)) {
            value = "Private Limited";
        } else if ("SOCIETY_ASSOCIATION_CLUB".equalsIgnoreCase(edt)) {
            value = "Society";
        } else if ("HINDU_UNDIVIDED_FAMILY".equalsIgnoreCase(edt)) {
            value = "HUF";
        } else if ("TRUST".equalsIgnoreCase(edt)) {
            value = "TRUST";
        }else if ("Society".equalsIgnoreCase(edt)) {
            value = "Society";
        } else if ("HUF".equalsIgnoreCase(edt)) {
            value = "HUF";
        } else if ("TRUST".equalsIgnoreCase(edt)) {
            value = "TRUST";
        }
        return value;
    }

    public static boolean isCalledFromCA() {
        return calledFromCA;
    }

    public static void setCalledFromCA(boolean calledFromCA) {
        Utils.calledFromCA = calledFromCA;
    }

    /**
     * Returns 0 for null, non-numeric or out-of-range text, e.g. "12a" or "2147483648". A genuine
     * "0" also gives 0, so callers cannot tell the two apart.
     */
    public static int convertStringToInteger(String number) {
        try {
            return Integer.parseInt(number);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Opens the main navigation activity at tab 0 with CLEAR_TOP, so activities above an existing
     * instance are removed, then finishes the caller. mContext must be an Activity, or the cast
     * throws after the new activity has started.
     */
    public static void openNextFragment(Context mContext) {
        Intent mIntent = new Intent(mContext, NavigationMainActivity.class);
        mIntent.putExtra("tab_position", 0);
        mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mContext.startActivity(mIntent);
        ((Activity) mContext).finish();
    }

    /**
     * Clears the layout's error text on every edit, so a validation message disappears as soon as
     * the user types.
     */
    public static TextWatcher onTextWatcherRemoveError(final TextInputLayout textInputLayout) {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                textInputLayout.setError(null);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        };

    }

    public static boolean isIsFromSendOtpFlow() {
        return isFromSendOtpFlow;
    }

    public static void setIsFromSendOtpFlow(boolean isFromSendOtpFlow) {
        Utils.isFromSendOtpFlow = isFromSendOtpFlow;
    }

    /**
     * Declared after its accessors, which Java allows for static fields used inside methods.
     */
    public static boolean isFromSendOtpFlow = false;

    /**
     * A compare-and-set loop returns the current value and advances the counter. Ids cycle through
     * 1 to 16777215 (0x00FFFFFF). If another thread changes the value first, compareAndSet fails
     * and the loop retries with the fresh value.
     */
    public static int generateViewId() {
        for (; ; ) {
            final int result = sNextGeneratedId.get();
            int newValue = result + 1;
            if (newValue > 0x00FFFFFF) newValue = 1; // Roll over to 1, not 0.
            if (sNextGeneratedId.compareAndSet(result, newValue)) {
                return result;
            }
        }
    }

    /**
     * "individual_ca" (any case) gives "current_account", any other non-empty type gives
     * "limited_ca", and empty input gives "".
     */
    public static String getCurrentAccountSolutionType(String userType) {
        String solutionType = "";
        if (!TextUtils.isEmpty(userType)) {
            if (userType.equalsIgnoreCase("individual_ca")) {
                solutionType = "current_account";
            } else {
                solutionType = "limited_ca";
            }
        }
        return solutionType;
    }

    /**
     * Inverse of getCurrentAccountSolutionType: "current_account" gives "individual_ca", any other
     * non-empty value gives "limited_ca", and empty input gives "".
     */
    public static String getCurrentAccountUserType(String solutionType) {
        String userType = "";
        if (!TextUtils.isEmpty(solutionType)) {
            if (solutionType.equalsIgnoreCase("current_account")) {
                userType = "individual_ca";
            } else {
                userType = "limited_ca";
            }
        }
        return userType;
    }


    /**
     * "individual_ca" gives "BC Activity", any other non-empty type gives "Others", and empty
     * input gives "".
     */
    public static String getCurrentAccountPurpose(String userType) {
        String purpose = "";
        if (!TextUtils.isEmpty(userType)) {
            if (userType.equalsIgnoreCase("individual_ca")) {
                purpose = "BC Activity";
            } else {
                purpose = "Others";
            }
        }
        return purpose;
    }

    /**
     * Haversine great-circle distance in metres. Squaring and then taking the root leaves the
     * non-negative value unchanged. For example, two equator points 0.01 degrees of longitude
     * apart give c ≈ 0.0001745 radians and about 1112 m.
     */
    public static double distanceInMeters(Location firstLoc, Location secondLoc) {
        double radius = 6371;  // radius of earth in Km
        double lat1 = firstLoc.getLatitude();
        double lon1 = firstLoc.getLongitude();
        double lat2 = secondLoc.getLatitude();
        double lon2 = secondLoc.getLongitude();
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2))
                * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
        double valueResult = radius * c;
        double km = valueResult / 1;
        double meter = km * 1000;
        meter = Math.pow(meter, 2.0);
        return Math.sqrt(meter);
    }

    /**
     * Returns true only for the six listed codes, and matching is case-sensitive. A null argument
     * throws NullPointerException from the String switch.
     */
    public static boolean isNewRetailSolutions(String solutionType) {
        boolean isNewRetailSolutions = false;
        switch (solutionType) {
            case "pos":
            case "mall_merchant":
            case "food_delivery":
            case "deals_merchant":
            case "pharmacy_delivery":
            case "grocery_delivery":
                isNewRetailSolutions = true;
                break;
        }
        return isNewRetailSolutions;
    }

    /**
     * Null or empty input returns false before the switch, so it cannot throw. Matching is
     * case-sensitive, and only the listed codes fall through to true.
     */
    public static boolean isAcceptedSolution(String mSolutionType) {
        boolean isAcceptedSolution = false;
        if (TextUtils.isEmpty(mSolutionType)) {
            return false;
        }
        switch (mSolutionType) {
            case "p2p_merchant":

            case "cash_point_sign_up":
            case "banking_merchant":
            case "p2p_100k":
            case "company_onboard":
            case "revisit_merchant":
            case "qr_merchant":

            case "mall_merchant":
            case "pos":
            case "food_delivery":
            case "grocery_delivery":
            case "pharmacy_delivery":
            case "deals_merchant":
                isAcceptedSolution = true;
                break;
        }
        return isAcceptedSolution;
    }


    /**
     * Maps 0 to 7 to the suffixes "_GET" through "_PATCH" that constructFakeResponseFileName
     * appends. Any other number gives "".
     */
    public static String getRequestMethod(int requestMethodType) {
        String requestMethod = "";
        switch (requestMethodType) {
            case 0:
                requestMethod = "_GET";
                break;
            case 1:
                requestMethod = "_POST";
                break;
            case 2:
                requestMethod = "_PUT";
                break;
            case 3:
                requestMethod = "_DELETE";
                break;
            case 4:
                requestMethod = "_HEAD";
                break;
            case 5:
                requestMethod = "_OPTIONS";
                break;

            case 6:
                requestMethod = "_TRACE";
                break;
            case 7:
                requestMethod = "_PATCH";
                break;
        }
        return requestMethod;
    }
}

package com.paytm.goldengate.utilities;

import android.text.TextUtils;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Checks the X-MW-CHKSUM header that the middleware puts on its responses.
 * Header value: {@code <requestId>|<checksum>}, where requestId is the random code the app sent
 * with the request (GoldenGateSharedPrefs.getRandomCode) and checksum is the lowercase hex
 * HMAC-SHA256, keyed with Constants.getServiceSecretKey(), of {@code <requestId>|<response body>}.
 */
public class CryptoUtil {

    private static final char SEPARATOR = '|';
    private static final Charset UTF8 = Charset.forName("UTF-8");

    private CryptoUtil() {
    }

    /**
     * Splits the header value into {requestId, checksum}. Null when the header is missing or has
     * no separator; the checks below then fail.
     */
    public static String[] getDataFromRequestHeader(String headerValue) {
        if (TextUtils.isEmpty(headerValue)) {
            return null;
        }
        int index = headerValue.lastIndexOf(SEPARATOR);
        if (index <= 0 || index == headerValue.length() - 1) {
            return null;
        }
        return new String[]{headerValue.substring(0, index).trim(), headerValue.substring(index + 1).trim()};
    }

    /**
     * True only when the checksum in the header matches the one computed over the request id and
     * the response body.
     */
    public static boolean validateHash(String[] headerData, String responseText) {
        if (headerData == null || headerData.length != 2 || responseText == null) {
            return false;
        }
        try {
            String expected = HMACHashGenerator.calculateHMAC256(headerData[0] + SEPARATOR + responseText,
                    Constants.getServiceSecretKey());
            return MessageDigest.isEqual(expected.getBytes(UTF8), headerData[1].toLowerCase().getBytes(UTF8));
        } catch (Exception e) {
            Log.e("CryptoUtil", "checksum could not be computed", e);
            return false;
        }
    }

    /**
     * True only when the header carries the random code this app sent; false when no code is
     * stored.
     */
    public static boolean validateRequestId(String[] headerData, String randomCode) {
        return headerData != null && headerData.length == 2 && !TextUtils.isEmpty(randomCode)
                && randomCode.equals(headerData[0]);
    }
}

/*
 * Computes an HMAC-SHA256 of a string under a string key and returns it as lowercase hex.
 * calculateHMAC256 builds the key spec and Mac, and toHexString turns the 32-byte digest into 64
 * characters.
 */
package com.paytm.goldengate.utilities;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SignatureException;
import java.util.Formatter;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class HMACHashGenerator {
  private static final String HMAC_ALGORITHM = "HmacSHA256";

  /**
   * Each byte becomes two lowercase hex digits, and %x treats a negative Byte as unsigned, so
   * {0x0a, -1} gives "0aff". The Formatter is closed in finally even if formatting throws.
   */
  private static String toHexString(byte[] bytes) {
    Formatter formatter = null;
    try {
      formatter = new Formatter();
      for (byte b : bytes) {
        formatter.format("%02x", b);
      }
      return formatter.toString();
    } finally {
      if (formatter != null) {
        formatter.close();
      }
    }
  }

  /**
   * @param data String to be hashed
   * @param key  HMACHash Key
   * @return HashValue
   * @throws NoSuchAlgorithmException
   * @throws InvalidKeyException
   * @throws SignatureException
   */

  public static String calculateHMAC256(String data, String key)
      throws SignatureException, NoSuchAlgorithmException, InvalidKeyException {
    SecretKeySpec signingKey = new SecretKeySpec(key.getBytes(), HMAC_ALGORITHM);
    Mac mac = Mac.getInstance(HMAC_ALGORITHM);
    mac.init(signingKey);
    Log.e("calculateHMAC256",toHexString(mac.doFinal(data.getBytes())));

    // doFinal resets the Mac to its initialized state, so this second pass over the same bytes
    // returns the same digest.
    return toHexString(mac.doFinal(data.getBytes()));
  }

}

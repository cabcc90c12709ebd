package com.paytm.goldengate.utilities;

import android.util.Base64;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class CJRQRCryptoUtils {

    private static final String ALGORITHM = "AES/ECB/PKCS7Padding";

    /**
     * Encrypts the given plain text
     *
     * @param plainText The plain text to encrypt
     */
    public static String encrypt(String plainText, String key) throws Exception {
        Key key1 = generateKey(key);
        Cipher c = Cipher.getInstance(ALGORITHM, "BC");
        c.init(Cipher.ENCRYPT_MODE, key1);
        byte[] encryptedData = c.doFinal(plainText.getBytes("UTF8"));
        return Base64.encodeToString(encryptedData,
                Base64.DEFAULT);
    }

    /**
     * Decrypt the given cipher text
     *
     * @param cipherText The cipher text to decrypt
     */
    public static String decrypt(String cipherText, String key) throws Exception {
        Key key1 = generateKey(key);
        Cipher c = Cipher.getInstance(ALGORITHM, "BC");
        c.init(Cipher.DECRYPT_MODE, key1);
        byte[] decodedValue = Base64.decode(cipherText, Base64.DEFAULT);
        byte[] decryptedValue = c.doFinal(decodedValue);
        return new String(decryptedValue);
    }

    /**
     * Builds the secret key from the bytes of the given string
     */
    private static Key generateKey(String key) throws Exception {
        return new SecretKeySpec(key.getBytes(), ALGORITHM);
    }

}

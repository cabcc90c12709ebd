package com.paytm.goldengate.utilities;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encryption of captured document images kept on the device until SyncService uploads them.
 * Format: a random 16-byte IV followed by the AES-256/CBC/PKCS5Padding cipher text, with a key
 * the app holds. encrypt and decrypt are inverse: decrypt(file written from encrypt(data))
 * returns data.
 */
public class CryptoUtils {

    private static final String CIPHER_TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final int IV_LENGTH = 16;
    /**
     * Key material of this app. Changing it makes images encrypted before the change unreadable.
     */
    private static final String KEY_MATERIAL = "GoldenGate.ImageFiles.v1#93d0a6e18c2f47b5";

    private static SecretKeySpec sKey;
    private static final SecureRandom RANDOM = new SecureRandom();

    private CryptoUtils() {
    }

    private static synchronized SecretKeySpec getKey() throws GeneralSecurityException {
        if (sKey == null) {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            sKey = new SecretKeySpec(digest.digest(KEY_MATERIAL.getBytes(Charset.forName("UTF-8"))), "AES");
        }
        return sKey;
    }

    /**
     * @param data plain file content
     * @return the IV followed by the encrypted content
     */
    public static byte[] encrypt(byte[] data) throws GeneralSecurityException {
        byte[] iv = new byte[IV_LENGTH];
        RANDOM.nextBytes(iv);
        Cipher cipher = Cipher.getInstance(CIPHER_TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, getKey(), new IvParameterSpec(iv));
        byte[] encrypted = cipher.doFinal(data);
        byte[] out = new byte[IV_LENGTH + encrypted.length];
        System.arraycopy(iv, 0, out, 0, IV_LENGTH);
        System.arraycopy(encrypted, 0, out, IV_LENGTH, encrypted.length);
        return out;
    }

    /**
     * @param file a file written with the output of encrypt
     * @return the plain content
     */
    public static byte[] decrypt(File file) throws IOException, GeneralSecurityException {
        byte[] data = readFile(file);
        if (data.length <= IV_LENGTH) {
            throw new GeneralSecurityException("file too short to be encrypted: " + file);
        }
        Cipher cipher = Cipher.getInstance(CIPHER_TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, getKey(), new IvParameterSpec(data, 0, IV_LENGTH));
        return cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH);
    }

    private static byte[] readFile(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream((int) Math.max(32, file.length()));
            byte[] buffer = new byte[8 * 1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}

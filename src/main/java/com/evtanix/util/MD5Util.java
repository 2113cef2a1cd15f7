package com.evtanix.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

/**
 * Message digests as hex text: MD5 of a text (UTF-8) or of bytes in lower-case hex, MD5 applied
 * several times over, and a digest of a named algorithm in upper-case hex.
 */
public class MD5Util {

    public static String getMD5String(String text) {
        if (text == null) {
            return null;
        }
        return getMD5String(toBytes(text));
    }

    public static String getMD5String(byte[] data) {
        return digestHex("MD5", data);
    }

    /**
     * The MD5 of the text, then the MD5 of that hex, times in all.
     */
    public static String getMD5StringTimes(String text, int times) {
        String result = text;
        for (int i = 0; i < times && result != null; i++) {
            result = getMD5String(result);
        }
        return result;
    }

    public static String encryptUpperCaseMD5(String algorithm, String text) {
        if (text == null) {
            return null;
        }
        String hex = digestHex(algorithm, toBytes(text));
        return hex == null ? null : hex.toUpperCase(Locale.US);
    }

    private static byte[] toBytes(String text) {
        try {
            return text.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text.getBytes();
        }
    }

    private static String digestHex(String algorithm, byte[] data) {
        if (data == null) {
            return null;
        }
        try {
            byte[] digest = MessageDigest.getInstance(algorithm).digest(data);
            StringBuilder hex = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                hex.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }
}

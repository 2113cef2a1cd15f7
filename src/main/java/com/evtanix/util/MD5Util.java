package com.evtanix.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5摘要，结果为十六进制字符串
 */
public class MD5Util {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    /**
     * 小写十六进制的MD5；null时为空串
     */
    public static String getMD5String(String source) {
        if (source == null) {
            return "";
        }
        try {
            return getMD5String(source.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            return getMD5String(source.getBytes());
        }
    }

    public static String getMD5String(byte[] buffer) {
        if (buffer == null) {
            return "";
        }
        return digest("MD5", buffer);
    }

    /**
     * 连续做times次MD5，每次对上一次的十六进制结果做
     */
    public static String getMD5StringTimes(String source, int times) {
        String result = source;
        for (int i = 0; i < times; i++) {
            result = getMD5String(result);
        }
        return result;
    }

    /**
     * 用algorithm（如"MD5"）做摘要，结果为大写十六进制
     */
    public static String encryptUpperCaseMD5(String algorithm, String source) {
        if (source == null) {
            return "";
        }
        try {
            return digest(algorithm, source.getBytes("UTF-8")).toUpperCase();
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }

    private static String digest(String algorithm, byte[] buffer) {
        try {
            byte[] bytes = MessageDigest.getInstance(algorithm).digest(buffer);
            char[] chars = new char[bytes.length * 2];
            for (int i = 0; i < bytes.length; i++) {
                chars[i * 2] = HEX[(bytes[i] >> 4) & 0x0F];
                chars[i * 2 + 1] = HEX[bytes[i] & 0x0F];
            }
            return new String(chars);
        } catch (NoSuchAlgorithmException e) {
            Log.e("MD5Util", "no algorithm " + algorithm);
            return "";
        }
    }
}

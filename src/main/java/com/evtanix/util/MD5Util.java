package com.evtanix.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5摘要工具，结果为十六进制字符串.
 */
public class MD5Util {

    private static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd',
            'e', 'f'};

    private MD5Util() {}

    /**
     * 字符串(UTF-8)的MD5，小写十六进制；source为null时返回null.
     */
    public static String getMD5String(String source) {
        return digestHex("MD5", source);
    }

    /**
     * 对字符串连续做times次MD5，每次以上一次的结果为输入.
     */
    public static String getMD5StringTimes(String source, int times) {
        String result = source;
        for (int i = 0; i < times && result != null; i++) {
            result = getMD5String(result);
        }
        return result;
    }

    /**
     * 按给定摘要算法计算字符串(UTF-8)的摘要，大写十六进制.
     */
    public static String encryptUpperCaseMD5(String algorithm, String source) {
        String hex = digestHex(algorithm, source);
        return hex == null ? null : hex.toUpperCase();
    }

    private static String digestHex(String algorithm, String source) {
        if (source == null) {
            return null;
        }
        try {
            byte[] digest = MessageDigest.getInstance(algorithm).digest(source.getBytes("UTF-8"));
            char[] hex = new char[digest.length * 2];
            for (int i = 0; i < digest.length; i++) {
                hex[i * 2] = HEX_DIGITS[(digest[i] >> 4) & 0xF];
                hex[i * 2 + 1] = HEX_DIGITS[digest[i] & 0xF];
            }
            return new String(hex);
        } catch (NoSuchAlgorithmException e) {
            return null;
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }
}

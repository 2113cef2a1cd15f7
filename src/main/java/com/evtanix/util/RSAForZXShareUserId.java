/*
 * Encrypts text with a fixed RSA public key held as Base64 in PUBLIC_KEY and returns the
 * ciphertext as raw bytes or as Base64. Text longer than PLANT_TEXT_MAX_SIZE characters is cut
 * into chunks that are encrypted one by one, and the ciphertexts are joined in order.
 */
package com.evtanix.util;

import android.text.TextUtils;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.Cipher;

public class RSAForZXShareUserId {

    public static final String ALGORITHM = "RSA";

    // 加密用的公钥
    public static final String PUBLIC_KEY =
            "MDwwDQYJKoZIhvcNAQEBBQADKwAwKAIhAL0cx77LeAlGtKfcjaDQC/OQIKaGHCrc\n" +
                    "aJcCR7TPeRvDAgMBAAE=";

    /**
     * The limit counts characters of the input string, not bytes.
     */
    private static final int PLANT_TEXT_MAX_SIZE = 127;

    /**
     * 公钥加密
     */
    public static byte[] encryptByPublicKey(String srcText) throws Exception {
        if (TextUtils.isEmpty(srcText)) {
            // Empty or null input returns a zero-filled array of PLANT_TEXT_MAX_SIZE bytes without
            // encrypting.
            return new byte[PLANT_TEXT_MAX_SIZE];
        }

        // Plain "RSA" leaves the mode and padding to the provider default.
        Cipher cipher = Cipher.getInstance(ALGORITHM);
        if (srcText.length() <= PLANT_TEXT_MAX_SIZE) {
            cipher.init(Cipher.ENCRYPT_MODE, getPublicKey());
            return cipher.doFinal(srcText.getBytes());
        } else {// 当加密内容超过PLANT_TEXT_MAX_SIZE时，分段加密
            // 加密分段数
            int segment = srcText.length() / PLANT_TEXT_MAX_SIZE;
            // For 300 characters, 300 / 127 is 2 with remainder 46, so there are 3 segments: 0 to
            // 127, 127 to 254 and 254 to 300.
            if (srcText.length() % PLANT_TEXT_MAX_SIZE != 0) {
                segment += 1;
            }
            // 加密内容二进制数组
            byte[] encryptDatas;
            int index;
            List<byte[]> list = new ArrayList<>();
            for (index = 0; index < segment; index++) {
                // Initialised again for each segment so that every chunk is encrypted as its own
                // block.
                cipher.init(Cipher.ENCRYPT_MODE, getPublicKey());
                byte[] encryptData;
                if (index == segment - 1) {
                    encryptData = cipher.doFinal(
                            srcText.substring(PLANT_TEXT_MAX_SIZE * index, srcText.length()).getBytes());
                } else {
                    encryptData = cipher.doFinal(
                            srcText.substring(PLANT_TEXT_MAX_SIZE * index, PLANT_TEXT_MAX_SIZE * (index + 1)).getBytes());
                }
                list.add(encryptData);
            }
            // Sums the chunk lengths first so that a single array of exactly the right size can be
            // filled.
            int totalLength = 0;
            for (byte[] data : list) {
                totalLength += data.length;
            }
            encryptDatas = new byte[totalLength];
            int offset = 0;
            for (index = 0; index < segment; index++) {
                byte[] encryptData = list.get(index);
                System.arraycopy(encryptData, 0, encryptDatas, offset,
                        encryptData.length);
                offset += encryptData.length;
            }
            return encryptDatas;
        }
    }

    public static String getEncryptText(String srcText) throws Exception {
        byte[] encryptData = encryptByPublicKey(srcText);
        return Base64.encodeToString(encryptData, 2); // NO_WRAP
    }

    public static PublicKey getPublicKey() throws Exception {
        byte[] keyBytes;
        // The key is parsed again on every call.
        keyBytes = Base64.decode(PUBLIC_KEY, 2); // NO_WRAP
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance(ALGORITHM);
        return keyFactory.generatePublic(keySpec);
    }
}

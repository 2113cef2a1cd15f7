package com.evtanix.util;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES with the given 8-byte key: encrypt gives Base64 text, decrypt takes Base64 text. The same
 * scheme as DesEncryptDecrypt, with the key chosen by the caller (the user's webkey for the
 * curve data, a random key for the trade parameters).
 */
public class DESCrypt {

    private final SecretKey secretKey;

    public DESCrypt(String key) throws Exception {
        DESKeySpec desKeySpec = new DESKeySpec(key.getBytes());
        secretKey = SecretKeyFactory.getInstance("DES").generateSecret(desKeySpec);
    }

    public String encrypt(String text) throws Exception {
        Cipher cipher = Cipher.getInstance("DES");
        cipher.init(Cipher.ENCRYPT_MODE, secretKey);
        return Base64.encodeToString(cipher.doFinal(text.getBytes()), 0);
    }

    public String decrypt(String text) throws Exception {
        Cipher cipher = Cipher.getInstance("DES");
        cipher.init(Cipher.DECRYPT_MODE, secretKey);
        return new String(cipher.doFinal(Base64.decode(text, 0)));
    }
}

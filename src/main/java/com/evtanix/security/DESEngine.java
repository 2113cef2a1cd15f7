package com.evtanix.security;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * DES / triple DES (EDE) in ECB mode, worked in place on a byte buffer so that the result has the
 * length of the input. A key of up to 8 bytes gives plain DES, up to 16 bytes two-key triple DES,
 * longer keys three-key triple DES; a short key is filled up with zeros. Whole 8-byte blocks are
 * enciphered; the bytes after the last whole block are mixed (xor) with the enciphered zero block,
 * so that they too are hidden and come back the same way.
 */
public class DESEngine {
    private static final int BLOCK = 8;

    private byte[] mKey;

    public DESEngine(byte[] key) {
        Init(key);
    }

    public void Init(byte[] key) {
        byte[] k = new byte[24];
        int len = key == null ? 0 : Math.min(key.length, 24);
        if (len > 0) {
            System.arraycopy(key, 0, k, 0, len);
        }
        if (len <= 8) {
            System.arraycopy(k, 0, k, 8, 8);
            System.arraycopy(k, 0, k, 16, 8);
        } else if (len <= 16) {
            System.arraycopy(k, 0, k, 16, 8);
        }
        mKey = k;
    }

    /** Enciphers (encrypt true) or deciphers len bytes of data from start, in place. */
    public void RunDes(byte[] data, int start, int len, boolean encrypt) {
        if (data == null || len <= 0 || start < 0 || start + len > data.length) {
            return;
        }
        try {
            SecretKeySpec keySpec = new SecretKeySpec(mKey, "DESede");
            int whole = len - len % BLOCK;
            if (whole > 0) {
                Cipher cipher = Cipher.getInstance("DESede/ECB/NoPadding");
                cipher.init(encrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE, keySpec);
                byte[] out = cipher.doFinal(data, start, whole);
                System.arraycopy(out, 0, data, start, whole);
            }
            if (whole < len) {
                Cipher cipher = Cipher.getInstance("DESede/ECB/NoPadding");
                cipher.init(Cipher.ENCRYPT_MODE, keySpec);
                byte[] mask = cipher.doFinal(new byte[BLOCK]);
                for (int i = whole; i < len; i++) {
                    data[start + i] ^= mask[i - whole];
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("DES not available", e);
        }
    }

    /** Triple DES on the first len bytes of data, in place. */
    public void Packet3Des0(byte[] data, int len, boolean encrypt) {
        RunDes(data, 0, len, encrypt);
    }
}

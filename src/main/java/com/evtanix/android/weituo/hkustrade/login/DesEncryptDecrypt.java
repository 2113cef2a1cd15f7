/*
 * Turns strings into Base64 DES ciphertext and back, using two ciphers that the constructor
 * initializes once from the same key. Text is converted to bytes with the platform default
 * charset, except in the private overload that takes a charset.
 */
package com.evtanix.android.weituo.hkustrade.login;

import com.evtanix.util.Base64;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class DesEncryptDecrypt {

    private Cipher dcipher;
    private Cipher ecipher;

    /**
     * The holder class creates the shared instance on first use of getInstance, but the public
     * constructor still allows separate instances.
     */
    private static class DesEncryptDecryptHolder{
        private static DesEncryptDecrypt instance = new DesEncryptDecrypt();
    }

    public static DesEncryptDecrypt getInstance(){
        return DesEncryptDecryptHolder.instance;
    }

    /**
     * Every exception is caught and printed, so a failed setup leaves both ciphers null. encrypt
     * and decrypt on that instance then throw NullPointerException.
     */
    public DesEncryptDecrypt() {
        try {
            byte[] key = "DES_KEY_PLACEHOLDER".getBytes();
            DESKeySpec desKeySpec = new DESKeySpec(key);
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey secretKey = keyFactory.generateSecret(desKeySpec);
            ecipher = Cipher.getInstance("DES");
            dcipher = Cipher.getInstance("DES");
            ecipher.init(Cipher.ENCRYPT_MODE, secretKey);
            dcipher.init(Cipher.DECRYPT_MODE, secretKey);

        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidKeySpecException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private byte[] desEncrypt(byte[] text) throws Exception {
        return ecipher.doFinal(text);
    }


    private byte[] desDecrypt(byte[] text) throws Exception {
        return dcipher.doFinal(text);

    }

    /**
     * The path is plaintext bytes, then DES, then Base64 with flag 0; a null password throws
     * before any encryption.
     */
    public String encrypt(String password) throws Exception {
        byte[] encPwd = desEncrypt(password.getBytes());
        String pwd = base64Encode(encPwd);
        return pwd;
    }

    /**
     * Reverses encrypt: the text is Base64-decoded, DES-decrypted and turned back into a string
     * with the default charset. Text that does not decode or decrypt throws to the caller.
     */
    public String decrypt(String password) throws Exception {

        byte[] decode64 = base64Decode(password);

        return new String(desDecrypt(decode64));
    }


    private String decrypt(String password, String charset) throws Exception {
        byte[] decode64 = base64Decode(password);
        return new String(desDecrypt(decode64), charset);
    }

    private String base64Encode(byte[] text) {
        if (text == null) {
            return null;
        }

        return Base64.encodeToString(text, 0);
    }

    private byte[] base64Decode(String text) throws IOException {
        if (text == null) {
            return null;
        }
        return Base64.decode(text, 0);
    }
}

package unnamed;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests as lower-case hex: for keys made from texts, and to check that a text sent by the
 * server (a public key) matches the digest sent with it.
 */
public class KeyVerifier {

    public static String toMd5Hex(byte[] data) {
        if (data == null) {
            return null;
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(data);
            StringBuilder hex = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                hex.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }

    /**
     * The MD5 of the text's UTF-8 bytes.
     */
    public static String digest(String text) {
        if (text == null) {
            return null;
        }
        try {
            return toMd5Hex(text.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    /**
     * True only when md5 is the digest of text.
     */
    public static boolean verify(String text, String md5) {
        String actual = digest(text);
        return actual != null && md5 != null && actual.equalsIgnoreCase(md5.trim());
    }
}

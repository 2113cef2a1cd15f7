/*
 * Wraps AES in CBC mode with PKCS5 padding around a text key. The constructor prepares one cipher
 * for each direction, and encrypt turns a string's UTF-8 bytes into a single-line Base64 string.
 * The static replaceAll helper does literal, non-regex substring replacement and is used to strip
 * CRLF pairs from the encoded text.
 */
package unnamed;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.codec.binary.StringUtils;

/**
 * aes算法相关操作
 * 
 */
public class AesCipher {
	private Cipher encryptCipher = null;
	private Cipher decryptCipher = null;

	public AesCipher(String key) throws UnsupportedEncodingException,
			InvalidAlgorithmParameterException, InvalidKeyException,
			NoSuchAlgorithmException, NoSuchPaddingException {
		// The UTF-8 bytes of key become the AES key, so their length must be one AES accepts (16,
		// 24 or 32 bytes), or init throws InvalidKeyException.
		byte[] keyBytes = key.getBytes("UTF-8");
		SecretKeySpec skeySpec = new SecretKeySpec(keyBytes, "AES");
		encryptCipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		decryptCipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		IvParameterSpec ivParamSpec = new IvParameterSpec(keyBytes);
		encryptCipher.init(Cipher.ENCRYPT_MODE, skeySpec, ivParamSpec);
		decryptCipher.init(Cipher.DECRYPT_MODE, skeySpec, ivParamSpec);
	}

	/**
	 * 加密并返回去掉换行的Base64字符串
	 * 
	 * @param plainData
	 * @return
	 * @throws UnsupportedEncodingException
	 * @throws BadPaddingException
	 * @throws IllegalBlockSizeException
	 */
	public String encrypt(String plainData)
			throws UnsupportedEncodingException, BadPaddingException,
			IllegalBlockSizeException {
		// doFinal returns the cipher to its initialised state, so encrypt can be called repeatedly
		// on the same instance.
		byte[] original = encryptCipher.doFinal(plainData.getBytes("UTF-8"));
		String ret = StringUtils
				.newStringUtf8(Base64.encodeBase64(original, false));
		ret = replaceAll(ret, "\r\n", "");
		return ret;
	}

	/**
	 * Scans left to right for non-overlapping matches, copying the text before each match plus
	 * strReplace. For example, "a\r\nb\r\n" with "\r\n" and "" finds index 1 (appends "a", prev
	 * becomes 3), then index 4 (appends "b", prev becomes 6), then nothing, and returns "ab".
	 */
	public static String replaceAll(String strSrc, String strFind,
			String strReplace) {
		StringBuffer sb = new StringBuffer();
		int intSrcLen = strSrc.length();
		int intFindLen = strFind.length();
		int intPrevIndex = 0;
		int intCurrIndex = 0;

		while (true) {
			intCurrIndex = strSrc.indexOf(strFind, intPrevIndex);
			if (intCurrIndex < 0) {
				break;
			}

			sb.append(strSrc.substring(intPrevIndex, intCurrIndex));
			sb.append(strReplace);
			intPrevIndex = intCurrIndex + intFindLen;
		}

		// The tail after the last match is appended only when one is left; with no match at all it
		// is the whole source.
		if (intPrevIndex < intSrcLen) {
			sb.append(strSrc.substring(intPrevIndex));
		}

		return sb.toString();
	}
}

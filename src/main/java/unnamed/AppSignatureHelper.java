/*
 * Builds a string that identifies the running app by its signing certificate. getSignatureInfo
 * joins a colon-separated SHA1 fingerprint and the package name with a semicolon. The fingerprint
 * is the uppercase hex that HexEncoder makes from sha1Digest over the certificate's DER encoding,
 * which getCertificateHash produces.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.ByteArrayInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

public class AppSignatureHelper {

	public static String getSignatureInfo(Context context) {
		String packageName = context.getPackageName();
		String text = (getSignatureFingerprint(context, packageName)) + ";"
				+ packageName;
		return text;
	}

	/**
	 * Returns the SHA1 fingerprint of the package's first signing certificate,
	 * formatted as colon separated hex pairs.
	 */
	private static String getSignatureFingerprint(Context context,
			String packageName) {
		// Stays empty if the package lookup or certificate parsing throws, so the fingerprint part
		// of the result is then empty too.
		String hash = "";
		try {
			PackageInfo siginfo = context.getPackageManager().getPackageInfo(
					packageName, PackageManager.GET_SIGNATURES);
			CertificateFactory cf = CertificateFactory.getInstance("X.509");
			X509Certificate cert = (X509Certificate) cf
					.generateCertificate(new ByteArrayInputStream(siginfo.signatures[0].toByteArray()));
			String certHash = getCertificateHash(cert);
			hash = certHash;
		} catch (PackageManager.NameNotFoundException e) {
		} catch (CertificateException e) {
		}
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < hash.length(); i++) {
			sb.append(hash.charAt(i));
			// Adds a colon after each odd index except the last character, so hex ABCDEF becomes
			// AB:CD:EF.
			if (i > 0 && i % 2 == 1 && i < hash.length() - 1) {
				sb.append(":");
			}
		}
		return sb.toString();
	}

	static String getCertificateHash(X509Certificate x509Cert) {
		// Returns null when the certificate cannot be encoded.
		String hash = null;
		try {
			hash = HexEncoder.toHex(sha1Digest(x509Cert.getEncoded()));
		} catch (CertificateEncodingException e) {
		}
		return hash;
	}

	static byte[] sha1Digest(byte[] data) {
		// Returns null when no SHA1 digest is available.
		byte[] digest = null;
		try {
			digest = MessageDigest.getInstance("SHA1").digest(
					data);
		} catch (NoSuchAlgorithmException e) {
		}
		return digest;
	}

	static class HexEncoder {

		public static String toHex(byte[] data) {
			char[] hexChars = { '0', '1', '2', '3', '4', '5', '6', '7', '8',
					'9', 'A', 'B', 'C', 'D', 'E', 'F' };
			StringBuilder builder = new StringBuilder(
					2 * data.length);
			for (int i = 0; i < data.length; i++) {
				byte b1 = data[i];
				// High nibble first: byte 0x3C gives index 3 and then index C, so each byte
				// becomes two uppercase characters.
				int j = (b1 & 0xF0) >> 4;
				builder.append(hexChars[j]);
				j = b1 & 0xF;
				builder.append(hexChars[j]);
			}
			return builder.toString();
		}
	}
}

/*
 * Reads an X.509 certificate from the app's assets and places it, under the alias "trust", in a
 * new empty key store whose type defaults to PKCS12 from the "BC" provider. It returns the store
 * in an SSLKey together with the given password. The two shorter overloads supply the default
 * type, and one also converts a String password. Any failure along the way reaches the caller as
 * an IOException carrying only the original message.
 */
package com.evtanix.plat.android.net.http;

import android.app.Application;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;

public class SSLKeyStoreFactory {
	/**
	 * Holder for the built store; the password is only stored here and is not used to load or
	 * protect the store.
	 */
	public static class SSLKey {
		public KeyStore keyStore;
		public char[] password;
	}

	private static String pkcs12 = "PKCS12";

	public static SSLKey createSSLKeyStore(Application hxApplication, String unencryptedFilePath, char[] keyPassword,
			String keyTypeString) throws IOException {
		try {
			SSLKey key = new SSLKey();
			InputStream inputStream = hxApplication.getAssets().open(unencryptedFilePath);
			if (inputStream == null) {
				return null;
			}
			CertificateFactory certificatefactory = CertificateFactory.getInstance("X.509");
			Certificate certificate;
			// The finally closes the asset stream even when parsing the certificate throws.
			try {
				certificate = certificatefactory.generateCertificate(inputStream);
			} finally {
				inputStream.close();
			}
			key.keyStore = KeyStore.getInstance(keyTypeString, "BC");
			// Loading with null input initialises an empty store; setCertificateEntry would throw
			// KeyStoreException on a store that was never loaded.
			key.keyStore.load(null, null);
			key.keyStore.setCertificateEntry("trust", certificate);
			key.password = keyPassword;
			return key;
		} catch (Exception e) {
			// Every failure, including a missing asset, an unknown store type or a missing
			// provider, surfaces as this IOException.
			throw new IOException(e.getMessage());
		}
	}

	public static SSLKey createSSLKeyStore(Application hxApplication, String unencryptedFilePath, char[] keyPassword)
			throws IOException {
		return createSSLKeyStore(hxApplication, unencryptedFilePath, keyPassword, pkcs12);
	}

	public static SSLKey createSSLKeyStore(Application hxApplication, String unencryptedFilePath, String keyPassword)
			throws IOException {
		// A null keyPassword throws NullPointerException here, before the shared method's
		// IOException wrapping can apply.
		return createSSLKeyStore(hxApplication, unencryptedFilePath, keyPassword.toCharArray(), pkcs12);
	}
}

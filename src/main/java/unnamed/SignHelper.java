/*
 * Keeps one RSA signing key and its certificate in a PKCS#12 file in the app's files directory,
 * named with the provider set by the static init(String). Calls are expected in the order
 * createP10, then importCert with the CA's reply, then sign. createP10 makes a pending key pair if
 * none exists. importCert checks the certificate's public key against that pair before saving both
 * and clearing it, and sign reads the key back from the file. Every failure is rethrown as
 * KiiSecClientException with the cause's message.
 */
package unnamed;

import android.content.Context;
import android.util.Base64;

import com.koalii.android.client.KiiSecClientException;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;

import javax.security.auth.x500.X500Principal;

import org.bouncycastle.jce.PKCS10CertificationRequest;

/**
 * The certificate client of the signing pages, kept on the device: init() makes a key pair,
 * createP10 gives its certificate request (PKCS#10, Base64) for a subject DN, importCert stores
 * the certificate the CA returned with the key, sign() signs data with that key (Base64).
 */
public class SignHelper {
	private static final String KEY_ALIAS = "tztsign";
	private static final char[] STORE_PASSWORD = "tztsign".toCharArray();
	/**
	 * Stays empty until init(String) is called. Changing it points storeFile at another file, so
	 * keys saved under the old name are no longer found.
	 */
	private static String sProviderName = "";

	private final Context context;
	/**
	 * Cleared only after a successful importCert, so repeated createP10 calls reuse the same key
	 * pair and carry the same public key.
	 */
	private KeyPair pendingKeyPair;

	public SignHelper(Context context, Object owner) throws KiiSecClientException {
		this.context = context;
	}

	/** Names the client the keys belong to. */
	public static void init(String providerName) {
		sProviderName = providerName == null ? "" : providerName;
	}

	/** Makes the key pair for the next certificate request. */
	public void init() throws KiiSecClientException {
		try {
			KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
			generator.initialize(2048);
			pendingKeyPair = generator.generateKeyPair();
		} catch (Exception e) {
			throw new KiiSecClientException(e.getMessage());
		}
	}

	public String createP10(String subjectDN) throws KiiSecClientException {
		if (pendingKeyPair == null) {
			init();
		}
		try {
			// The request has no attributes. A subjectDN that X500Principal rejects throws here
			// and is wrapped below.
			PKCS10CertificationRequest request = new PKCS10CertificationRequest("SHA256withRSA",
					new X500Principal(subjectDN), pendingKeyPair.getPublic(), null, pendingKeyPair.getPrivate());
			return Base64.encodeToString(request.getEncoded(), Base64.NO_WRAP);
		} catch (Exception e) {
			throw new KiiSecClientException(e.getMessage());
		}
	}

	/** Stores the certificate (Base64 DER) with the key of the last request. */
	public void importCert(String base64Cert) throws KiiSecClientException {
		if (pendingKeyPair == null) {
			throw new KiiSecClientException("No certificate request");
		}
		try {
			Certificate cert = CertificateFactory.getInstance("X.509")
					.generateCertificate(new ByteArrayInputStream(Base64.decode(base64Cert, Base64.DEFAULT)));
			// A certificate for another key is refused, and the pending pair stays in place for a
			// retry.
			if (!cert.getPublicKey().equals(pendingKeyPair.getPublic())) {
				throw new KiiSecClientException("The certificate is not for this key");
			}
			KeyStore store = loadStore();
			store.setKeyEntry(KEY_ALIAS, pendingKeyPair.getPrivate(), STORE_PASSWORD, new Certificate[] { cert });
			// The whole file is rewritten from the loaded store plus the new entry, so entries
			// already in it are kept.
			FileOutputStream fos = new FileOutputStream(storeFile());
			try {
				store.store(fos, STORE_PASSWORD);
			} finally {
				fos.close();
			}
			pendingKeyPair = null;
		} catch (KiiSecClientException e) {
			throw e;
		} catch (Exception e) {
			throw new KiiSecClientException(e.getMessage());
		}
	}

	public String sign(byte[] data) throws KiiSecClientException {
		try {
			PrivateKey key = (PrivateKey) loadStore().getKey(KEY_ALIAS, STORE_PASSWORD);
			// Null here means no certificate has been imported yet.
			if (key == null) {
				throw new KiiSecClientException("No certificate");
			}
			Signature signature = Signature.getInstance("SHA256withRSA");
			signature.initSign(key);
			signature.update(data);
			return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
		} catch (KiiSecClientException e) {
			throw e;
		} catch (Exception e) {
			throw new KiiSecClientException(e.getMessage());
		}
	}

	private File storeFile() {
		return new File(context.getFilesDir(), "tztsign" + sProviderName + ".p12");
	}

	private KeyStore loadStore() throws Exception {
		KeyStore store = KeyStore.getInstance("PKCS12");
		File file = storeFile();
		// With no file yet, an empty store is created so the first import has somewhere to add its
		// entry.
		if (file.exists()) {
			FileInputStream fis = new FileInputStream(file);
			try {
				store.load(fis, STORE_PASSWORD);
			} finally {
				fis.close();
			}
		} else {
			store.load(null, null);
		}
		return store;
	}
}

package TelneTia;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Sockets for a Link with SSL. Besides the certificates the system trusts, a server may show a
 * single self-signed certificate that is within its validity dates.
 */
public class EasySSLSocketFactory {

	public Socket createSocket() throws IOException {
		try {
			SSLContext context = SSLContext.getInstance("TLS");
			context.init(null, new TrustManager[] { new EasyTrustManager() }, null);
			return context.getSocketFactory().createSocket();
		} catch (IOException e) {
			throw e;
		} catch (Exception e) {
			throw new IOException(e.getMessage());
		}
	}

	private static class EasyTrustManager implements X509TrustManager {
		private final X509TrustManager standard;

		EasyTrustManager() throws Exception {
			TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			factory.init((KeyStore) null);
			X509TrustManager found = null;
			for (TrustManager tm : factory.getTrustManagers()) {
				if (tm instanceof X509TrustManager) {
					found = (X509TrustManager) tm;
					break;
				}
			}
			standard = found;
		}

		@Override
		public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
			standard.checkClientTrusted(chain, authType);
		}

		@Override
		public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
			if (chain != null && chain.length == 1) {
				X509Certificate cert = chain[0];
				cert.checkValidity();
				if (cert.getSubjectX500Principal().equals(cert.getIssuerX500Principal())) {
					try {
						cert.verify(cert.getPublicKey());
					} catch (Exception e) {
						throw new CertificateException("Certificate signature does not verify", e);
					}
				}
			} else {
				standard.checkServerTrusted(chain, authType);
			}
		}

		@Override
		public X509Certificate[] getAcceptedIssuers() {
			return standard.getAcceptedIssuers();
		}
	}
}

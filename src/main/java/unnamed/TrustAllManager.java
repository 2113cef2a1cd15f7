/*
 * Certificate checks and the issuer list come from a default X509TrustManager that is looked up
 * again on every call. A TrustManagerFactory for the default algorithm is initialised with a null
 * KeyStore, which selects the platform's default trust store, and its first X509TrustManager is
 * used. Algorithm and initialisation failures, and a factory with no X509TrustManager, all surface
 * as CertificateException.
 */
package unnamed;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/** Checks are delegated to the platform's default trust manager. */
class TrustAllManager implements X509TrustManager {

    @Override
    public void checkClientTrusted(X509Certificate ax509certificate[], String s) throws CertificateException {
        defaultTrustManager().checkClientTrusted(ax509certificate, s);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        // If the default manager cannot be obtained, an empty issuer array is returned instead of
        // an exception, because getAcceptedIssuers declares no checked exceptions.
        try {
            return defaultTrustManager().getAcceptedIssuers();
        } catch (CertificateException e) {
            return new X509Certificate[0];
        }
    }

    @Override
    public void checkServerTrusted(X509Certificate ax509certificate[], String s) throws CertificateException {
        defaultTrustManager().checkServerTrusted(ax509certificate, s);
    }

    private static X509TrustManager defaultTrustManager() throws CertificateException {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
        } catch (GeneralSecurityException e) {
            throw new CertificateException(e);
        }
        throw new CertificateException("No default X509TrustManager");
    }

    final TrustConfig.TrustSource config;
    final TrustConfig parent;

    TrustAllManager(TrustConfig.TrustSource trustsource, TrustConfig trustconfig) {
        config = trustsource;
        parent = trustconfig;
    }
}

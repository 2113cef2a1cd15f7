/*
 * Supplies TLS socket factories for HTTPS clients. The default factory trusts what the platform CA
 * store trusts. A per-certificate factory trusts only one X.509 certificate read from the app's
 * assets, and can be wrapped in TLSSocketFactory to restrict protocols and cipher suites.
 * getSSLSocketFactory caches both kinds in a shared map, so each is built at most once per key,
 * and it reports a failed build as null.
 */
package com.evtanix.middleware.service.ssl;

import androidx.collection.ArrayMap;

import com.evtanix.plat.android.HexinApplication;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class SSLContextUtil {

    /**
     * Map key under which the factory for a null or empty certificate name is cached.
     */
    private static final String EMPTY = "empty";
    /**
     * Access is guarded by synchronizing on the map itself; entries are added but never removed,
     * so a cached factory lasts as long as the process.
     */
    private static final ArrayMap<String, SSLSocketFactory> sslContextMap = new ArrayMap<>();

    // Platform trust manager backed by the system CA store, or null if unavailable
    private static final X509TrustManager SYSTEM_TRUST_MANAGER = systemTrustManager();

    /**
     * Sends every check to the system trust manager; if none could be obtained, every client and
     * server chain is rejected and no issuers are advertised.
     */
    public static X509TrustManager trustManagers = new X509TrustManager() {
        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            if (SYSTEM_TRUST_MANAGER == null) {
                throw new CertificateException("No system trust manager");
            }
            SYSTEM_TRUST_MANAGER.checkClientTrusted(chain, authType);
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            if (SYSTEM_TRUST_MANAGER == null) {
                throw new CertificateException("No system trust manager");
            }
            SYSTEM_TRUST_MANAGER.checkServerTrusted(chain, authType);
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            if (SYSTEM_TRUST_MANAGER == null) {
                return new X509Certificate[0];
            }
            return SYSTEM_TRUST_MANAGER.getAcceptedIssuers();
        }
    };

    /**
     * Uses the same platform verifier as the client built in RetrofitServiceInstance.
     */
    public static final HostnameVerifier HOSTNAME_VERIFIER = new HostnameVerifier() {
        @Override
        public boolean verify(String s, SSLSession sslSession) {
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(s, sslSession);
        }
    };

    /**
     * Initializing the factory with a null KeyStore makes it use the platform's default trust
     * store. The first X509TrustManager it offers is returned, or null if the lookup throws or
     * finds none.
     */
    private static X509TrustManager systemTrustManager() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // The cast selects the init(KeyStore) overload over init(ManagerFactoryParameters).
            factory.init((KeyStore) null);
            for (TrustManager trustManager : factory.getTrustManagers()) {
                if (trustManager instanceof X509TrustManager) {
                    return (X509TrustManager) trustManager;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static SSLSocketFactory createSSLSocketFactory(String trustCert) {
        return createSSLSocketFactory(trustCert, null, null);
    }

    public static SSLSocketFactory createSSLSocketFactory(String trustCert, String[] protocols, String[] cipherSuites) {
        return getSSLSocketFactory(trustCert, protocols, cipherSuites);
    }

    public static SSLSocketFactory getSSLSocketFactory(String trustCert, String[] protocols, String[] cipherSuites) {

        // True if either array is given; for example, protocols {"TLSv1.2"} with null cipher
        // suites still leads to a TLSSocketFactory wrapper.
        boolean needTLS = !(protocols == null && cipherSuites == null);

        // On this branch protocols and cipher suites are ignored and the system-trust factory is
        // returned.
        if (trustCert == null || "".equals(trustCert)) {//全局只有一个
            synchronized (sslContextMap) {
                SSLSocketFactory sslSocketFactory = sslContextMap.get(EMPTY);
                if (sslSocketFactory == null) {
                    sslSocketFactory = getDefaultSLLFactory();
                    sslContextMap.put(EMPTY, sslSocketFactory);
                    return sslSocketFactory;
                } else {
                    return sslSocketFactory;
                }
            }

        } else {
            // The cache key is only the certificate name. The protocols and cipher suites of the
            // first successful call with a name therefore decide the factory that every later call
            // with that name gets.
            synchronized (sslContextMap) {
                SSLSocketFactory sslSocketFactory = sslContextMap.get(trustCert);
                if (sslSocketFactory == null) {
                    if (needTLS) {
                        sslSocketFactory = getSSLContextCompat(trustCert, protocols, cipherSuites);
                    } else {
                        sslSocketFactory = getSSLFactory(trustCert);
                    }
                    // A failed build is not cached, so the next call with the same name tries
                    // again.
                    if (sslSocketFactory == null) {
                        return null;
                    }
                    sslContextMap.put(trustCert, sslSocketFactory);
                    return sslSocketFactory;
                } else {
                    return sslSocketFactory;
                }
            }
        }
    }

    /**
     * Loads the asset "srca.cer" and returns its SSLContext, or null if any step throws.
     */
    public static SSLContext getSSLFactory() {
        SSLContext sslContext = null;
        try {
            sslContext = getSSLContext("srca.cer");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sslContext;
    }

    /**
     * Returns a plain socket factory trusting only the named asset certificate, or null if the
     * asset is missing, unparsable or any setup step fails.
     */
    public static SSLSocketFactory getSSLFactory(String trustCert) {
        try {
            SSLContext sslContext = getSSLContext(trustCert);
            return sslContext.getSocketFactory();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Works like getSSLFactory(String), but the result applies the given protocols and cipher
     * suites to each socket; returns null on any failure.
     */
    public static SSLSocketFactory getSSLContextCompat(String trustCert, String[] protocols, String[] cipherSuites) {
        SSLSocketFactory sslSocketFactory = null;
        try {
            SSLContext sslContext = getSSLContext(trustCert);

            sslSocketFactory = new TLSSocketFactory(sslContext.getSocketFactory(), protocols, cipherSuites);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return sslSocketFactory;

    }

    /**
     * Builds a TLS context whose only trust anchor is the one certificate read from the named
     * asset, so it does not trust the system CAs.
     */
    private static SSLContext getSSLContext(String trustCert) throws NoSuchAlgorithmException, IOException, CertificateException, KeyStoreException, UnrecoverableKeyException, KeyManagementException {
        SSLContext sslContext = SSLContext.getInstance("TLS");
        InputStream caInput = HexinApplication.getHxApplication().getAssets().open(trustCert);
        Certificate ca;
        try {
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            ca = cf.generateCertificate(caInput);
        } finally {
            caInput.close();
        }
        String keyStoreType = "PKCS12";
        KeyStore keyStore = KeyStore.getInstance(keyStoreType);
        // Loading with null arguments gives an empty in-memory keystore to hold the certificate.
        keyStore.load(null, null);
        keyStore.setCertificateEntry("trust", ca);

        KeyManagerFactory kmf = null;
        String kmfAlgorithm = KeyManagerFactory.getDefaultAlgorithm();
        kmf = KeyManagerFactory.getInstance(kmfAlgorithm);
        // The keystore holds a trusted certificate but no private key, so these key managers offer
        // no client certificate.
        kmf.init(keyStore, null);

        TrustManagerFactory tmf = null;
        String algorithm = TrustManagerFactory.getDefaultAlgorithm();
        tmf = TrustManagerFactory.getInstance(algorithm);
        tmf.init(keyStore);
        sslContext.init(kmf.getKeyManagers(), tmf.getTrustManagers(), new SecureRandom());
        return sslContext;

    }


    /**
     * Creates a context whose trust decisions go through trustManagers, that is, the system CA
     * store; returns null if TLS setup throws.
     */
    public static SSLSocketFactory getDefaultSLLFactory() {
        try {
            // Install the system-backed trust manager
            final SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, new TrustManager[]{trustManagers}, new SecureRandom());
            return sslContext.getSocketFactory();
        } catch (Exception exception) {
            // Should never happen
            exception.printStackTrace();
            return null;
        }
    }

}

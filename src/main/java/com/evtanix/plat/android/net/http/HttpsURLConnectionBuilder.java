/*
 * Sets process-wide defaults for java.net HttpsURLConnection: a TLS socket factory built from the
 * platform's default key and trust managers, and Apache's BrowserCompatHostnameVerifier. These
 * defaults apply to connections opened afterwards that do not set their own factory or verifier.
 */
package com.evtanix.plat.android.net.http;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import org.apache.http.conn.ssl.BrowserCompatHostnameVerifier;

/**
 * 用于调用HttpsURLConnection(java.net包下)连接https网站时的各种设置
 */
public class HttpsURLConnectionBuilder {

    /**
     * The lazy initialisation is not synchronized, but the class holds no state, so which instance
     * a caller receives makes no difference.
     */
    private static HttpsURLConnectionBuilder instance;

    public static HttpsURLConnectionBuilder getInstance() {
        if (instance == null) {
            instance = new HttpsURLConnectionBuilder();
        }
        return instance;
    }

    /**
     * 当使用java.net.HttpsURLConnection时设置这些值
     * （当使用apache包下的httpclient等类时就不使用这些设置，那时用HttpsClientBuilder类里的代码来设置httpclient的ssl连接）
     * 连接https时校验服务器证书的设置代码
     */
    public void setSSLHttpsURLConnection() {
        // 创建SSLContext对象，并且使用系统默认的信任管理器初始化
        try {
            // If TLS is unavailable or init fails, the error is only printed and the existing
            // default factory stays in place.
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, null, null);
            // 从上述SSLContext对象中得到SSLSocketFactory对象，重写HttpsURLConnection默认的SSLSocketFactory
            HttpsURLConnection.setDefaultSSLSocketFactory(sslContext.getSocketFactory());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        }
    }

    /**
     * 当使用java.net.HttpsURLConnection时设置这些值
     * （当使用apache包下的httpclient等类时就不使用这些设置，那时用HttpsClientBuilder类里的代码来设置httpclient的ssl连接）
     * 连接https时校验域名的设置代码
     */
    public void setHostnameURLConnection() {
        // 用校验域名的主机名验证器替换默认的验证器
        BrowserCompatHostnameVerifier allowAll = new BrowserCompatHostnameVerifier();
        // BrowserCompatHostnameVerifier compares the host with the certificate's names, and a
        // wildcard such as "*.foo.com" also matches deeper hosts like "a.b.foo.com".
        HttpsURLConnection.setDefaultHostnameVerifier(allowAll);
    }

    /**
     * 当使用java.net.HttpsURLConnection时设置这些值
     * （当使用apache包下的httpclient等类时就不使用这些设置，那时用HttpsClientBuilder类里的代码来设置httpclient的ssl连接）
     * 连接https时，既校验域名，又校验证书时的设置代码
     */
    public void setAllowAllURLConnection() {
        // Installs the socket factory first and then the hostname verifier; each call works on its
        // own.
        setSSLHttpsURLConnection();
        setHostnameURLConnection();
    }

}

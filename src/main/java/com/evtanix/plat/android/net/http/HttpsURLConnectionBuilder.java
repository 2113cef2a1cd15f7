package com.evtanix.plat.android.net.http;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import org.apache.http.conn.ssl.AllowAllHostnameVerifier;

/**
 * 用于调用HttpsURLConnection(java.net包下)连接https网站时的各种设置
 */
public class HttpsURLConnectionBuilder {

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
     * 连接https时接受任何证书时的设置代码
     */
    public void setSSLHttpsURLConnection() {
        // 创建SSLContext对象，并且使用我们指定的信任管理器初始化
        try {
            TrustManager[] tm = { new IgnoreX509TrustManager() };
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, tm, null);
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
     * 连接https时接受任何域名时的设置代码
     */
    public void setHostnameURLConnection() {
        // 用接受任何域名的主机名验证器替换默认的验证器
        AllowAllHostnameVerifier allowAll = new AllowAllHostnameVerifier();
        HttpsURLConnection.setDefaultHostnameVerifier(allowAll);
    }

    /**
     * 当使用java.net.HttpsURLConnection时设置这些值
     * （当使用apache包下的httpclient等类时就不使用这些设置，那时用HttpsClientBuilder类里的代码来设置httpclient的ssl连接）
     * 连接https时，既接受任何域名，又接受任何证书时的设置代码
     */
    public void setAllowAllURLConnection() {
        setSSLHttpsURLConnection();
        setHostnameURLConnection();
    }

}

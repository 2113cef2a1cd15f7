/*
 * Lazily builds one process-wide Apache DefaultHttpClient for HTTPS, which HttpRequestProcessor
 * uses for every https request. The https scheme uses HexinSSLSocketFactory, which trusts a key
 * store holding the bundled certificate "custom.cer" and checks hosts with CustomHostNameVerifier;
 * Naive_SSLSocketFactory is used when that store cannot be loaded. CustomHostNameVerifier matches
 * the host against the subject alternative names of the server's leaf certificate. It skips that
 * check for hosts under itiger.com and for the trade H5 host taken from the last selected
 * account's broker config.
 */
package com.evtanix.plat.android.net.http;

import android.text.TextUtils;

import com.evtanix.android.weituo.hkustrade.LoginData.HkUsLoginTradeConfigDataManager;
import com.evtanix.android.weituo.hkustrade.LoginData.QsConfigDataModel;
import com.evtanix.android.weituo.yyb.BaseAccount;
import com.evtanix.android.weituo.yyb.WeituoAccountUtils;
import com.evtanix.middleware.HxURLIntent;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.util.Log;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.Socket;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;

import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.conn.ssl.X509HostnameVerifier;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class HttpsClientBuilder {

	/**
	 * Created once by the synchronized getInstance and never replaced.
	 */
	private static HttpsClientBuilder instance;

	/**
	 * Set before the first key-store load attempt so the load is tried at most once, even when it
	 * fails.
	 */
	private boolean isLoadKey;
	private static final String PREFIX_SUB_HOST_NAME = "*.";
	private static final String ITIGER_HOST_NAME = "itiger.com";
	private static SSLKeyStoreFactory.SSLKey sslKeyStore;

	private DefaultHttpClient httpsClient = null;

	/**
	 * Synchronized so concurrent first callers still share one builder.
	 */
	public static synchronized HttpsClientBuilder getInstance() {
		if (instance == null) {
			instance = new HttpsClientBuilder();
		}
		return instance;
	}

	/**
	 * Synchronized so concurrent first callers get the same client. The client is built on first
	 * use only; later calls return the cached instance.
	 */
	public synchronized DefaultHttpClient getBelieverHttpsClient() {
		if (httpsClient == null) {
			SchemeRegistry schemeRegistry = new SchemeRegistry();

			schemeRegistry.register(new Scheme("http",//http 协议
					PlainSocketFactory.getSocketFactory(), 80/*http默认端口*/));
			// If a socket factory constructor throws one of these checked exceptions, https stays
			// unregistered and only http on port 80 works. HexinSSLSocketFactory instead throws
			// the unchecked IllegalStateException, which passes through these catches.
			try {
				schemeRegistry.register(new Scheme("https",//https 协议
						loadSSLKey() ? HexinSSLSocketFactory.getSocketFactory(sslKeyStore) : new Naive_SSLSocketFactory(),
						443/*https 默认端口*/));
			} catch (KeyManagementException e) {
				e.printStackTrace();
			} catch (UnrecoverableKeyException e) {
				e.printStackTrace();
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			} catch (KeyStoreException e) {
				e.printStackTrace();
			}
			final HttpParams httpParams = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParams, HttpRequestProcessor.CONNECTION_TIMEOUT);//连接超时
			HttpConnectionParams.setSoTimeout(httpParams, HttpRequestProcessor.READ_TIMEOUT);//读取超时

			// The thread-safe connection manager lets the pool threads in HttpRequestProcessor
			// share this one client concurrently.
			ThreadSafeClientConnManager ccm = new ThreadSafeClientConnManager(httpParams, schemeRegistry);

			//客户端线程管理器用到SchemeRegistry中的方案
			httpsClient = new DefaultHttpClient(ccm, httpParams);

			//再将客户端参数中的连接超时改为3000
			HttpParams params = httpsClient.getParams();
			// Connects now time out after 3000 ms while reads keep the 5000 ms limit set above.
			HttpConnectionParams.setConnectionTimeout(params, 3000);
		}

		return httpsClient;
	}

	private synchronized boolean loadSSLKey() {
		// Returns true only on the call that actually creates the key store; any later call
		// returns false, even if the store exists.
		if (sslKeyStore != null || isLoadKey) {
			return false;
		} else {
			isLoadKey = true;
			try {
				// Loads the asset with an empty password into the default PKCS12 store type; a
				// missing asset or parse error ends as an IOException and a false result.
				sslKeyStore = SSLKeyStoreFactory.createSSLKeyStore(HexinApplication.getHxApplication(), "custom.cer", "".toCharArray());
				if (sslKeyStore == null) {
					return false;
				} else {
					return true;
				}
			} catch (IOException e) {
				e.printStackTrace();
				return false;
			}
		}
	}

	/**
	 *  校验主机名与服务器证书是否一致的验证类
	 */
	public static class CustomHostNameVerifier implements X509HostnameVerifier {

		@Override 
		public boolean verify(String hostPattern, SSLSession session) {
			// Null arguments fail. Hosts under itiger.com, or equal to the current H5 trade host,
			// pass without checking certificate names; all other hosts go through isHostNameRight.
			if (hostPattern != null && session != null) {
				return !HxURLIntent.isHostOf(hostPattern, ITIGER_HOST_NAME) && !TextUtils.equals(hostPattern, getHkUsH5Host())
						? isHostNameRight(hostPattern, session)
						: true;
			}
			return false;
		}

		@Override
		public void verify(String hostPattern, SSLSocket ssl) throws IOException {
			// SSLSocketFactory calls this overload after the handshake; a mismatch or a null
			// socket or host raises IOException, which aborts the connection.
			if (hostPattern != null && ssl != null) {
				boolean isRight = !HxURLIntent.isHostOf(hostPattern, ITIGER_HOST_NAME) && !TextUtils.equals(hostPattern, getHkUsH5Host())
						? isHostNameRight(hostPattern, ssl.getSession())
						: true;
				if (!isRight) {
					throw new IOException("hostname in certificate didn't match, the hostname is: " + hostPattern);
				}
			} else {
				throw new IOException("SSLSocket is null~!");
			}
		}

		@Override
		public void verify(String host, String[] cns, String[] subjectAlts) throws SSLException {
		}

		@Override
		public void verify(String host, X509Certificate cert) throws SSLException {
		}

		/**
			 * 获取港美股H5交易Host
			 * @return 获取失败时返回null
			 */
		private String getHkUsH5Host() {
			// Looks up the broker config for the last selected account of type 3 and takes the
			// host of its token link. It is rebuilt on each verification, so account changes take
			// effect at once; it yields null when any piece is missing or the link is not a valid
			// URL.
			Map<String, QsConfigDataModel> qsConfigDataModelMap = HkUsLoginTradeConfigDataManager.getInstance()
					.obtainLogTradeConfigDataModel();
			BaseAccount account = WeituoAccountUtils.getLastSelectAccount(3);
			String hkUsH5Host = null;
			if (account != null && !TextUtils.isEmpty(account.getQsId()) && qsConfigDataModelMap != null) {
				QsConfigDataModel qsConfigDataModel = qsConfigDataModelMap.get(account.getQsId());
				if (qsConfigDataModel != null && !TextUtils.isEmpty(qsConfigDataModel.getTokenLink())) {
					URL itiger_url;
					try {
						itiger_url = new URL(qsConfigDataModel.getTokenLink());
						hkUsH5Host = itiger_url.getHost();
					} catch (MalformedURLException e) {
						Log.printStackTrace(e);
					}

				}
			}
			return hkUsH5Host;
		}

		/**
			 * 判断主机是否和服务器证书一致
			 * 
			 * @param url
			 * @param session
			 * @return true：主机和证书一致；false：主机和证书不一致
			 */
		private boolean isHostNameRight(String url, SSLSession session) {
			// Only the first certificate in the chain, the server's own, is examined, and only its
			// subject alternative names count. One matching name is enough; no names, or an
			// unverified peer, gives false.
			if (url != null && session != null) {
				boolean success = false;
				try {
					Certificate[] certs = session.getPeerCertificates();
					if (certs != null && certs.length >= 1 && certs[0] instanceof X509Certificate) {
						X509Certificate cert = (X509Certificate) certs[0];
						ArrayList<String> names = getCertHostNames(cert);// 获取证书中绑定了的所有主机
						for (String name : names) {// 依次将证书中绑定了的主机和当前主机比较
							String host = formatSubjectHostName(name);
							// A name such as "*.abc.com" has already become "abc.com" here, so by
							// its comment HxURLIntent.isHostOf accepts that host and its
							// subdomains.
							if (!TextUtils.isEmpty(host) && HxURLIntent.isHostOf(url, host)) {// 如果存在任何一个相同的，就认为主机和证书绑定的域名是一致的
								success = true;
								break;
							}
						}
					}
				} catch (SSLPeerUnverifiedException e) {
					e.printStackTrace();
					success = false;
				}

				return success;
			}
			return false;
		}

		/**
						 * 获取服务器证书绑定的所有主机名
						 * 
						 * @param cert
						 * @return ArrayList<String>
						 */
		private ArrayList<String> getCertHostNames(X509Certificate cert) {
			// Each entry is a list whose first element is the name type and whose last is the
			// value, so the last element is taken. IP entries are collected as well. Any error
			// returns the names gathered so far, possibly none, which makes the host check fail.
			ArrayList<String> ret = new ArrayList<String>();
			try {
				if (cert != null) {
					Collection<List<?>> subjectAltNames = cert.getSubjectAlternativeNames();
					if (subjectAltNames != null && !subjectAltNames.isEmpty()) {
						Iterator<List<?>> it = subjectAltNames.iterator();
						Object entry;
						while (it.hasNext()) {
							entry = it.next();
							if (entry instanceof List<?>) {
								List<?> list = (List<?>) entry;
								ret.add(list.get(list.size() - 1).toString());
							}
						}
					}
				}
			} catch (IndexOutOfBoundsException e) {
				e.printStackTrace();
			} catch (Throwable e) {

			}
			return ret;
		}

		/**
						 * 将 证书中格式为"*.abc.com"，"*.123.com"等主机名处理成"abc.com"，"123.com"，这样处理后，服务器主机等于它或是它的子域名即为一致
						 * 
						 * @param subjectHost
						 * @return
						 */
		private String formatSubjectHostName(String subjectHost) {
			if (subjectHost == null) {
				return null;
			}

			// Only a leading "*." is removed: "*.abc.com" becomes "abc.com", and every other name
			// is returned unchanged.
			if (subjectHost.startsWith(PREFIX_SUB_HOST_NAME)) {
				subjectHost = subjectHost.substring(2);
			}

			return subjectHost;
		}
	}

	public static class Naive_SSLSocketFactory extends SSLSocketFactory {

		/**
		 * SSLContext.getInstance can throw NoSuchAlgorithmException during field initialization,
		 * which is why the constructor declares it.
		 */
		protected SSLContext Cur_SSL_Context = SSLContext.getInstance("TLS");

		public Naive_SSLSocketFactory() throws NoSuchAlgorithmException, KeyManagementException,
				KeyStoreException, UnrecoverableKeyException {
			// Passing null managers to init uses the platform's default key and trust managers.
			// The two createSocket overrides route socket creation through this context instead of
			// the parent's.
			super((KeyStore) null);
			//			keyManager 和 TrustManager[]都可以传null

			Cur_SSL_Context.init(null, null, null);
		}

		/**
		 * 重写SSLSocketFactory的方法，调用覆盖过的SSLContext的SSLSocketFactory生成socket
		 */
		@Override
		public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
			return Cur_SSL_Context.getSocketFactory().createSocket(socket, host, port, autoClose);
		}

		@Override
		public Socket createSocket() throws IOException {
			return Cur_SSL_Context.getSocketFactory().createSocket();
		}
	}

	public static class HexinSSLSocketFactory extends SSLSocketFactory {
		public HexinSSLSocketFactory(KeyStore keyStore) throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException,
				UnrecoverableKeyException {
			// The single KeyStore argument is the parent's trust store, so the server's
			// certificate chain has to lead to the bundled certificate.
			super(keyStore);
			//证书验证规则（校验服务器证书绑定的域名）
			setHostnameVerifier(new CustomHostNameVerifier());
		}

		public static SSLSocketFactory getSocketFactory(final SSLKeyStoreFactory.SSLKey key) {
			try {
				// Wraps any failure in IllegalStateException so callers need no checked-exception
				// handling.
				return new HexinSSLSocketFactory(key.keyStore);
			} catch (Exception e) {
				e.printStackTrace();
				throw new IllegalStateException(e);
			}
		}
	}
}

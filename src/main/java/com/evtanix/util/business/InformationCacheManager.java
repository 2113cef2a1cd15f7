/*
 * Downloads four login-related pages (login, registration, forgotten password, help) into a
 * temporary folder under the app cache directory, then copies them into a login_cache folder if
 * all four arrived. startCacheManagerTask decides whether to run. It skips while a download is
 * flagged, for users counted by isMTUsers, and unless a preference flag is still true and at least
 * seven days have passed since the saved time. The work runs on HexinThreadPool ten seconds later,
 * with mDownloading set before scheduling and cleared in a finally block. A successful copy sets
 * the flag to false and stores the time, so later checks return false while that flag stays false.
 */
package com.evtanix.util.business;

import android.content.Context;
import android.os.Handler;

import com.evtanix.app.UserInfo;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinThreadPool;
import com.evtanix.util.Log;
import com.evtanix.util.config.SPConfig;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.zip.GZIPInputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpProtocolParams;

public class InformationCacheManager {

	/**
	 * 请求超时时间
	 */
	public static final int REQUEST_TIME_OUT = 20 * 1000;
	/**
	 * 登录缓存资源最新发送请求间隔时间
	 */
	public static final long LOGIN_CACHE_REQUEST_INTERVAL = 7 * 24 * 60 * 60
			* 1000l;
	
	/**
	 * ALOG过滤TGA
	 */
	public static final String TAG= "InformationCacheManager";
	/**
	 * Destination folder for the copied pages, rebuilt on each run from the cache directory and
	 * ending with a separator so file names can be appended.
	 */
	private String basePath;
	/**
	 * 临时缓存文件目录
	 */
	private String basePathTemp;
	/**
	 * Holds the context from the latest startCacheManagerTask call.
	 */
	private Context context;
	private Handler handler = null;
	private static InformationCacheManager instacne = null;
	
	/**
	 * 登录缓存是否正在下载中
	 */
	private AtomicBoolean mDownloading = new AtomicBoolean(false);

	private InformationCacheManager() {
	}

	/**
	 * Creates the single instance on first call, so every caller shares one mDownloading flag.
	 */
	public static InformationCacheManager getInstance() {
		if (instacne == null) {
			instacne = new InformationCacheManager();
		}
		return instacne;
	}

	/**
	 * 开启下载任务
	 * @param context
	 */
	public void startCacheManagerTask(final Context context) {
		this.context = context;
		if (handler == null) {
			handler = new Handler();
		}
		// A call while a download is scheduled or running returns without scheduling another.
		if(mDownloading.get()){
			Log.i(TAG, "startCacheManagerTask():downloading...so stop");
			return;
		}
		if (!isMTUsers() && checkCanDownloadLoginCache(context)) {
            // Setting the flag before scheduling also blocks calls made during the ten-second
            // delay; the finally block clears it even if the task throws.
            mDownloading.set(true);
            HexinThreadPool.getThreadPool().schedule(new Runnable() {
                @Override
                public void run() {
                	try {
                		generatorLoginCacheTask(context);
                	} finally {
                		mDownloading.set(false);
                	}
                }
            }, 10, TimeUnit.SECONDS);
        } else {
            Log.i(TAG, "startCacheManagerTask():no need to download...");
        }
	}

	/**
	 * Returns true when there is no user info or no name, or when the name starts with "mt_"; only
	 * a non-null name without that prefix returns false.
	 */
	private boolean isMTUsers() {
		UserInfo userInfo = MiddlewareProxy.getUserInfo();
		if (userInfo != null) {
			String usrName = userInfo.getUserName();
			if (usrName != null && !usrName.startsWith("mt_")) {
				return false;
			}
		}
		return true;
	}
	/**
	 * 是否需要重新下载缓存资源
	 * @return
	 */
	private boolean checkCanDownloadLoginCache(Context context){
		boolean res = false;
		// The state defaults to true when never saved. The interval is 604,800,000 ms; for
		// example, a time saved eight days ago passes the check, while six days ago does not.
		boolean reciveState = SPConfig.getBooleanSPValue(context, "_sp_login_record_state", "login_recive_state", true);
		long originalTime = SPConfig.getLongSPValue(context, "_sp_login_record_state", "login_recive_time");
		long nowTime = System.currentTimeMillis();
		if(reciveState == true && (nowTime - originalTime >= LOGIN_CACHE_REQUEST_INTERVAL)){
			res = true;
		}
		return res;
	}
	
	/**
	 * 发送请求，请求缓存资源
	 */
	private void generatorLoginCacheTask(final Context context) {
		basePath = context.getCacheDir() + File.separator + "login_cache"
				+ File.separator;// 真实文件目录
		basePathTemp = context.getCacheDir() + File.separator
				+ "login_cache_temp" + File.separator;// 临时文件目录
		File file = new File(basePath);
		if (!file.exists()) {
			file.mkdirs();
		}
		File tempFile = new File(basePathTemp);
		if (!tempFile.exists()) {
			tempFile.mkdirs();
		} else {
			// The temporary folder is emptied first so that the count check below sees only files
			// written by this run.
			File[] fileChildrens = tempFile.listFiles();
			for (int i = 0; i < fileChildrens.length; i++) {
				fileChildrens[i].delete();
			}
		}
		// Each request writes one complete file or none, and logs its own failures, so one failed
		// page does not stop the rest.
		requestInformationAndSaveToCacheFile(
				context.getString(R.string.login_cache_url), basePathTemp,
				"login.html");
		requestInformationAndSaveToCacheFile(
				context.getString(R.string.login_reg_cache_url), basePathTemp,
				"reg.html");
		requestInformationAndSaveToCacheFile(
				context.getString(R.string.login_forget_pw_cache_url),
				basePathTemp, "forget_pw.html");
		requestInformationAndSaveToCacheFile(
				context.getString(R.string.login_help_url), basePathTemp,
				"help.html");
		file = new File(basePathTemp);
		if (file.exists()) {
			File[] tempFileArray = file.listFiles();
			// Copying happens only when all four downloads produced files; otherwise the old cache
			// is kept and neither the flag nor the time is updated, so the next start tries again.
			if (tempFileArray.length == 4) {// 此处第一次安装的时候如果缓存失败了那就不用再创建缓存文件了
				try {
					//更换缓存文件
					moveFileToCacheDir(basePath + "login.html",
							basePathTemp + "login.html");
					moveFileToCacheDir(basePath + "reg.html", basePathTemp
							+ "reg.html");
					moveFileToCacheDir(basePath + "forget_pw.html",
							basePathTemp + "forget_pw.html");
					moveFileToCacheDir(basePath + "help.html", basePathTemp
							+ "help.html");
					//更新下载状态
					SPConfig.saveBooleanSPValue(context, "_sp_login_record_state", "login_recive_state", false);
					//保存下载时间
					SPConfig.saveLongSPValue(context, "_sp_login_record_state", "login_recive_time", System.currentTimeMillis());
					Log.i(TAG, "generatorLoginCacheTask():success to download login cache!");
				} catch (IOException e) {
					Log.e(TAG, "generatorLoginCacheTask():error=" + e.getMessage());
					// 删除缓存文件
					file = new File(basePath);
					if (file.exists()) {
						File[] fileChildrens = file.listFiles();
						for (int i = 0; i < fileChildrens.length; i++) {
							fileChildrens[i].delete();
						}
					}
				}
			} else {
				Log.e(TAG, "generatorLoginCacheTask():file length is != 4");
			}
		}

	}

	/**
	 * 用临时文件替换文件系统中的老文件
	 * 
	 * @param file
	 * @param tempFile
	 * @throws FileNotFoundException
	 * @throws IOException
	 */
	private void moveFileToCacheDir(String file, String tempFile)
			throws FileNotFoundException, IOException {
		// Copies the file at tempFile onto the path in file in 1 KB chunks, overwriting it; note
		// that the destination comes first. The temporary file is kept and is removed at the start
		// of the next run. Because the output is opened before the input, a missing temporary file
		// still truncates the destination before the exception is thrown.
		byte[] temp = new byte[1024];
		FileOutputStream fileOutputStream = new FileOutputStream(file);
		FileInputStream fileInputStream = null;
		try {
			fileInputStream = new FileInputStream(tempFile);
			int readcount = 0;
			while ((readcount = fileInputStream.read(temp)) != -1) {
				fileOutputStream.write(temp, 0, readcount);
			}
			fileOutputStream.flush();
		} finally {
			try {
				fileOutputStream.close();
			} finally {
				if (fileInputStream != null) {
					fileInputStream.close();
				}
			}
		}
	}

	/**
	 * 请求并生成temp文件
	 * 
	 * @param url
	 * @param fileFolder
	 * @param fileName
	 */
	private void requestInformationAndSaveToCacheFile(final String url,
			final String fileFolder, final String fileName) {
		// Fetches the URL with Apache DefaultHttpClient and writes the body to fileFolder +
		// fileName. Any status other than 200 writes nothing. Every exception is logged and
		// swallowed, and the connection manager is shut down in all cases.
		DefaultHttpClient client = null;
		try {
			String requestUrl = url;
			String fileTempFolder = fileFolder;
			String tempSaveFileName = fileName;

			HttpGet model = new HttpGet(requestUrl); // 建立一个get请求

			client = new DefaultHttpClient();
			//设置user-agent
			if(MiddlewareProxy.getUiManager() != null){
				// The user agent is set only when a UI manager exists, using a string from its
				// activity's resources.
				HttpProtocolParams.setUserAgent(client.getParams(), MiddlewareProxy.getUiManager().getActivity().getResources().getString(R.string.platform));
			}
			// The connect and read timeouts are both limited to 20 s.
			client.getParams().setParameter(
					CoreConnectionPNames.CONNECTION_TIMEOUT, REQUEST_TIME_OUT); // 请求超时
			client.getParams().setParameter(
					CoreConnectionPNames.SO_TIMEOUT, REQUEST_TIME_OUT);
			HttpResponse response = client.execute(model);
			int responseCode = response.getStatusLine().getStatusCode();
			if (responseCode != HttpURLConnection.HTTP_OK) {
				return;
			}
			InputStream contentStream = null;
			if (responseCode == HttpURLConnection.HTTP_OK) {
				contentStream = response.getEntity().getContent();
				String contentEncoding = null;
				// getFirstHeader returns null when the header is absent, so getValue throws and
				// the empty catch leaves contentEncoding null; only an exact "gzip" value is
				// unwrapped.
				try {
					contentEncoding = response.getFirstHeader(
							"Content-Encoding").getValue();// 支持网页压缩
				} catch (Exception e) {
				}
				if (contentEncoding != null && "gzip".equals(contentEncoding)) {
					contentStream = new GZIPInputStream(contentStream);
				}
			}
			if (contentStream != null) {
				String savePath = fileTempFolder + tempSaveFileName;
				FileOutputStream fileOutputStream = null;
				boolean saved = false;
				try {
					fileOutputStream = new FileOutputStream(
							savePath);
					OutputStreamWriter fileWriter = new OutputStreamWriter(
							fileOutputStream, "utf-8");
					// 写入文件
					ByteArrayOutputStream outSteam = new ByteArrayOutputStream();
					byte[] buffer = new byte[1024];
					int len = -1;
					while ((len = contentStream.read(buffer)) != -1) {
						outSteam.write(buffer, 0, len);
					}
					// The whole body is buffered in memory, decoded as UTF-8 and written back as
					// UTF-8; bytes that are not valid UTF-8 are replaced during decoding.
					String writerRead = new String(outSteam.toByteArray(), "utf-8");
					fileWriter.write(writerRead);
					fileWriter.flush();
					fileWriter.close();
					saved = true;
				} finally {
					try {
						if (fileOutputStream != null) {
							fileOutputStream.close();
						}
					} catch (IOException e) {
					}
					try {
						contentStream.close();
					} catch (IOException e) {
					}
					// If any step above threw, the partial file is deleted, so the four-file count
					// in generatorLoginCacheTask only sees complete downloads.
					if (!saved) {
						new File(savePath).delete();
					}
				}
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
			Log.e(TAG, "requestInformationAndSaveToCacheFile():MalformedURLException="+e.getMessage());
		} catch (IOException e) {
			e.printStackTrace();
			Log.e(TAG, "requestInformationAndSaveToCacheFile():IOException="+e.getMessage());
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, "requestInformationAndSaveToCacheFile():Exception="+e.getMessage());
		} finally {
			if (client != null) {
				client.getConnectionManager().shutdown();
			}
		}
	}
}

/*
 * Checks whether the payment app package is installed and, if it is not, places an installer APK
 * in the cache directory and offers to install it. detectMobile_sp copies the bundled asset to the
 * cache, then checkAndDownNewVersion runs on a pool thread. That thread reads the cached APK's
 * version, sends it as JSON to an update endpoint, and either downloads a newer file over the same
 * path or reports the cached path. Results reach the UI thread as mHandler messages 5, 6 and 7,
 * which drive the two progress dialogs and the install prompt. The static hasCache flag, shared by
 * all instances, lets later checks go straight to the prompt.
 */
package com.evtanix.middleware.pay;

import unnamed.NetworkManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.evtanix.android.service.UserBehaviorAnalysis;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinThreadPool;
import com.evtanix.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MobileSecurePayHelper {
	private static final String TAG = "MobileSecurePayHelper";
	private static final String ALIPAY_PLUGIN_NAME = "alipay_plugin.apk";
	private static final String ALIPAY_PACKAGE_NAME = "com.alipay.android.app";

	/**
	 * mProgress is the version-check spinner; progressDialog is the download dialog created on
	 * message 7. Message 6 dismisses both and sets both to null.
	 */
	private ProgressDialog mProgress = null;
	private ProgressDialog progressDialog = null;
	private Context mContext = null;

	private static final int ALIPAY_INSTALL = 0;
	private static final int ALIPAY_CACEL = 1;
	//支付宝插件是否有缓存
	private static  boolean hasCache = false;

	public MobileSecurePayHelper(Context context) {
		mContext = context;
	}
	
	/**
	 * The no-argument Handler binds to the Looper of the thread that constructs this helper, so
	 * construction needs a looper thread such as the UI thread.
	 */
	private Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
    		if(msg == null)
    			return;
    		switch(msg.what){
    			// 下载进度
    			case 5:
    				// Progress values outside 0..100 are ignored. A message 5 that arrives before
    				// message 7 finds no dialog and is dropped.
    				if(progressDialog != null && msg.arg1 >= 0 && msg.arg1 <= 100){
    					CharSequence temp = "\u5f53\u524d\u4e0b\u8f7d\u8fdb\u5ea6" + msg.arg1 + "%";
    					progressDialog.setMessage(temp);
    					progressDialog.show();
    				}
    				break;
    			// 安装包已就绪，obj为apk路径
    			case 6:
    				// Only a String path closes both dialogs and opens the install prompt.
    				if(msg.obj instanceof String){
    					closeProgress();
    					closeProgressDialog();
    					showInstallConfirmDialog(mContext,msg.obj.toString());
    				}
    				break;
    			// 开始下载
    			case 7:
    				initProgressDialog();
    				break;
    		}
    	}
     };

    /**
	 * 检查支付宝安全支付服务是否安装
	 * @return 已安装返回true，否则返回false
	 */
	public boolean detectMobile_sp() {

		boolean isMobile_spExist = isMobile_spExist(mContext);

		if (!isMobile_spExist) {	
			// 提供assets的apk path至cache路径
			String cachedApkPath = mContext.getCacheDir().getAbsolutePath() + "/alipay_temp.apk";
			File cachedApk = new File(cachedApkPath);
    		// Both the file and the flag must hold. Because hasCache starts false in each process,
    		// a file left by an earlier run is copied and checked again.
    		if(cachedApk.exists() && hasCache){
    			showInstallConfirmDialog(mContext, cachedApkPath);
    			return isMobile_spExist;
    		} 
    		
			retrieveApkFromAssets(mContext,ALIPAY_PLUGIN_NAME,cachedApkPath);
			checkAndDownNewVersion(cachedApkPath);
		}

		// Returns false whenever the package is missing, even though the install prompt may still
		// appear later from the background work.
		return isMobile_spExist;
	}


	//检查是否有新版本,在子线程中进行
	private void checkAndDownNewVersion(final String cachedApkPath){

		if(cachedApkPath != null){
			mProgress = BaseHelper.showProgress(mContext, null, mContext.getString(R.string.check_version), false,true);

			HexinThreadPool.getThreadPool().execute(new Runnable() {

				@Override
				public void run() {
					// If the cached file cannot be parsed, this is null and checkNewUpdate catches
					// the resulting exception. A failed network call has the same effect. Either
					// way it returns null, so the else branch marks the cache valid and prompts
					// with the asset copy.
					PackageInfo installedPackageInfo = getApkInfo(mContext, cachedApkPath);
					String newApkdlUrl = MobileSecurePayHelper.this.checkNewUpdate(installedPackageInfo);
					//有新版本，下载之
					if(newApkdlUrl != null){
						Message msg= Message.obtain();
						msg.what = 7;
						mHandler.sendMessage(msg);

						// Downloads over the same cache path, so a later detectMobile_sp with
						// hasCache set prompts with the newer file.
						boolean isApkDownloaded = retrieveApkFromNet(mContext, newApkdlUrl, cachedApkPath, mHandler );
						if(isApkDownloaded){
							Log.i("AM_CHARGE", "MobileSecurePayHelper_doInBackground:Apk from assets is not latest, so download from newApkdlUrl", false);
							hasCache = true;							
						}else{
							Log.e("AM_CHARGE", "MobileSecurePayHelper_doInBackground:failed to download from newApkdlUrl", false);
						}
					}else{
						hasCache = true;
						Message msg= Message.obtain();
						msg.what = 6;
						msg.obj = cachedApkPath;
						mHandler.sendMessage(msg);
					}
				}
			});
			
			
		}
	}

	public void showInstallConfirmDialog(final Context context, final String apkPath){
		AlertDialog.Builder dialog = new AlertDialog.Builder(context);
		dialog.setTitle(context.getResources().getString(R.string.confirm_install_hint));
		dialog.setMessage(context.getResources().getString(R.string.confirm_install));
		final UserBehaviorAnalysis behaviorAnalysis = MiddlewareProxy.getUserBehaviorInstance(); 
		dialog.setPositiveButton(R.string.button_ok, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {				
				behaviorAnalysis.saveAliPayInstalledOrCancel(ALIPAY_INSTALL);				
				BaseHelper.chmod("644", apkPath);
				Intent intent2 = new Intent(Intent.ACTION_VIEW);
				// NEW_TASK is required when starting an activity from a Context that may not be an
				// Activity.
				intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent2.setDataAndType(Uri.parse("file://"
						+ apkPath),
						"application/vnd.android.package-archive");
				context.startActivity(intent2);
			}
		});
		
		dialog.setNegativeButton(context.getResources().getString(R.string.button_cancel), new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				//拒绝安装支付插件时记录数据
				behaviorAnalysis.saveAliPayInstalledOrCancel(ALIPAY_CACEL);
			}
		});
		dialog.show();
	}
	
	public boolean isMobile_spExist(Context context) {
		PackageManager manager = context.getPackageManager();
		// Flags 0 request only basic package info; the name is matched case-insensitively.
		List<PackageInfo> pkgList = manager.getInstalledPackages(0);

		int size = pkgList.size();
		for (int i = 0; i < size; i++) {
			PackageInfo pI = pkgList.get(i);
			if (pI.packageName.equalsIgnoreCase(ALIPAY_PACKAGE_NAME)) {
				Log.i(TAG, "The device has installed the Alix.");
				return true;
			}
		}
		Log.i(TAG, "The device has not installed the Alix.");
		return false;
	}

	public boolean retrieveApkFromAssets(Context context, String fileName, String path) {
		boolean bRet = false;

		InputStream is = null;
		FileOutputStream fos = null;

		try {
			is = context.getAssets().open(fileName);

			File file = new File(path);

			// createNewFile leaves an existing file alone, and the FileOutputStream then truncates
			// it, so a stale copy is overwritten in 1 KB chunks.
			file.createNewFile();

			fos = new FileOutputStream(file);

			byte[] temp = new byte[1024];
			int i = 0;
			while ((i = is.read(temp)) > 0) {
				fos.write(temp, 0, i);
			}
			fos.flush();

			bRet = true;
		} catch (IOException e) {
			Log.e("AM_CHARGE", "MobileSecurePayHelper_retrieveApkFromAssets:" + e.getMessage(), true);
		}finally {
			try {
				if(fos != null)
					fos.close();
				if(is != null)
					is.close();
			} catch (IOException e) {
				Log.e("AM_CHARGE", "MobileSecurePayHelper_retrieveApkFromAssets:" + e.getMessage(), true);
			}
		}

		return bRet;
	}

	public static PackageInfo getApkInfo(Context context, String apkFullPath){
		PackageManager pManager = context.getPackageManager();
		// Returns null when the file at the path cannot be parsed as a package.
		PackageInfo pInfo = pManager.getPackageArchiveInfo(apkFullPath, PackageManager.GET_META_DATA);
		return pInfo;
	}

	public String checkNewUpdate(PackageInfo installedPackageInfo){
		String newApkSrc = null;
		try{
			JSONObject updateInfo = this.sendCheckNewUpdate(installedPackageInfo.versionName);

			// Only a needUpdate value of "true", in any case, yields a URL. A missing key or a
			// null response throws and is caught below, giving null, which means no update.
			if(updateInfo.getString("needUpdate").equalsIgnoreCase("true"))
				newApkSrc = updateInfo.getString("updateUrl");

		}catch(Exception ex){
			Log.e("AM_CHARGE", "MobileSecurePayHelpercheckNewUpdate:Error occur when checkNewUpdate_" + ex.getMessage(), true);
		}

		return newApkSrc;
	}

	public JSONObject sendCheckNewUpdate(String localVersion){
		JSONObject response = null;

		try{
			JSONObject order = new JSONObject();
			order.put("action", "update");

			JSONObject data = new JSONObject();
			data.put("platform", "android");
			data.put("version", localVersion);
			data.put("partner", "");			

			order.put("data", data);

			response = sendRequest(order.toString());

		}catch(JSONException ex){
			Log.e("AM_CHARGE", "MobileSecurePayHelper_sendCheckNewUpdate: JSONException_" + ex.getMessage(), false);
		}

		return response;
	}

	public JSONObject sendRequest (final String content) {
		JSONObject jsonResponse = null;

		NetworkManager nM = new NetworkManager(mContext);

		try {
			String url = "https://msp.alipay.com/x.htm";
			String response = null;
			synchronized(nM){
				response = nM.loadString(content, url); 	
			}

			// A null or non-JSON reply throws here and is caught, so callers receive null.
			jsonResponse = new JSONObject(response);
		}catch(Exception ex) {
			Log.e("AM_CHARGE", "MobileSecurePayHelper_sendRequest: Exception_" + ex.getMessage(), false);
		}

		return jsonResponse;
	}

	public boolean retrieveApkFromNet(final Context context,
            final String url, final String filePath, Handler handler){
		boolean isApkGet = false;

		try{
			NetworkManager nM = new NetworkManager(mContext);
			// Any exception is logged and reported as false, the same as a failed download.
			isApkGet = nM.downloadToFile(context, url, filePath, handler);
		}catch(Exception ex){
			Log.e("AM_CHARGE", "MobileSecurePayHelper_retrieveApkFromNet: Exception_" +ex.getMessage(), false);
		}

		return isApkGet;
	}
	void closeProgress() {
		try {
			if (mProgress != null) {
				mProgress.dismiss();
				mProgress = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	private void initProgressDialog() {
		// Created but not shown; message 5 shows it with the percentage text.
		progressDialog = new ProgressDialog(mContext);//进度条
		progressDialog.setMax(100);
		progressDialog.setCancelable(false);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
	}
	
	private void closeProgressDialog() {
		try {
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

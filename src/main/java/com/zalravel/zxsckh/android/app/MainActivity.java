/*
 * Hosts a web-based flow in a TztWebView under a custom title bar, routing the view's URL,
 * progress, request, audio and certificate callbacks and the title-bar clicks to listener objects
 * built around this activity. Camera and gallery results are copied or recompressed into app
 * storage, and then m_sNextStepUrl is loaded. Signing goes through SignHelper, and values are kept
 * in a private SharedPreferences file whose keys end in the current m_nSignCount. The back key
 * first walks the web history and then offers a return to the configured home page.
 */
package com.zalravel.zxsckh.android.app;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.WebBackForwardList;
import android.webkit.WebHistoryItem;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.koalii.android.client.KiiSecClientException;
import com.evtanix.util.FileIOUtil;
import com.zalravel.tzt.android.base.BaseActivity;
import com.zalravel.tzt.android.base.TztResourceInitData;
import com.zalravel.tzt.android.widget.struct.deal.TztDealSystemView;
import com.zalravel.tzt.android.widget.PictureUtil;
import com.zalravel.tzt.android.widget.title.TztTitleBarLeftViewClickListener;
import com.zalravel.tzt.android.widget.title.TztTitleBarRightViewClickListener;
import com.zalravel.tzt.android.widget.webserver.TztWebHttpServer;
import com.zalravel.tzt.android.widget.webview.TztWebView;
import com.zalravel.tzt.android.widget.webview.TztWebViewAudioListener;
import com.zalravel.tzt.android.widget.webview.TztWebViewCERRequestListener;
import com.zalravel.tzt.android.widget.webview.TztWebViewClientUrlDealListener;
import com.zalravel.tzt.android.widget.webview.TztWebViewProgressListener;
import com.zalravel.tzt.android.widget.webview.TztWebViewRequestListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.SignHelper;
import unnamed.MainWebUrlDealListener;
import unnamed.MainTitleBarLayout;
import unnamed.RedirectOnClickListener;
import unnamed.NoopDialogClickListener;
import unnamed.WebProgressListener;
import unnamed.WebRequestListener;
import unnamed.WebAudioListener;
import unnamed.CertRequestListener;
import unnamed.LeftTitleClickListener;
import unnamed.RightTitleClickListener;
import unnamed.CloseAndLoadRunnable;
import unnamed.NextStepLoadUrlRunnable;

/**
 * 从java代码完成相关逻辑
 */
public class MainActivity extends BaseActivity{
	
	/**
	 * Created in onCreate; stays null if the SignHelper constructor throws KiiSecClientException,
	 * and getAttachedSignInfo then returns null.
	 */
	public SignHelper helper;
	
	// 表示样张文件名
	public String m_sPhotoFileName;
	
	// 用来保存拍照后照片的路径
	private String m_sPhotoFilePath;
	
	private final String m_skeyStorePassword = "123456";
	
	//用来记数签名次数的
	private int m_nSignCount = 0;
	
	/**
	 * Empty until the first getCerDN call fills it; later calls return the cached value.
	 */
	private String m_sCerDN = "";
	// 当前证书请求的身份证号
	public String m_sCardID;
	/**
	 * Holds the construction time in milliseconds as a string, so each new activity instance gets
	 * a fresh value.
	 */
	public String tranid = ""+System.currentTimeMillis();
	
	public String m_sStrP10;
	
	//用来保存密码的key
	private final String m_sKeyStorePwd = "KeyStorePwd";
	
	/**
	 * 请求证书时的当前步骤，-1为初始值
	 */
	public int m_nCurCERStep = -1;
	
	public LinearLayout pMianLayout;
	
	private TztWebViewClientUrlDealListener pTztWebViewClientUrlDealListener;
	
	private TztWebViewProgressListener pTztWebViewProgressListener;
	
	public TztWebViewRequestListener pTztWebViewRequestListener;
	private TztWebViewAudioListener pTztWebViewAudioListener;
	
	public TztWebViewCERRequestListener pTztWebViewCERRequestListener;
	
	private TztTitleBarLeftViewClickListener pTitleBarLeftViewClickListener;
	private  TztTitleBarRightViewClickListener pTitleBarRightViewClickListener;
	
	public Runnable runnable_AfterReqCert;
	public Runnable runnable_AfterReq;
	
	/*
	 * 进度条
	 */
	ProgressBar m_vProgressBar;
	
	// 下一步跳转到指定的url
	public String m_sNextStepUrl;
	
	/**
	 * Listeners and runnables are built here, before onCreate, so onInitTitle and onInitWebView
	 * can attach them as soon as the layout exists.
	 */
	public MainActivity() {
		pTztWebViewClientUrlDealListener = new MainWebUrlDealListener(this);
		pTztWebViewProgressListener = new WebProgressListener(this);
		pTztWebViewRequestListener = new WebRequestListener(this);
		pTztWebViewAudioListener = new WebAudioListener(this);
		pTztWebViewCERRequestListener = new CertRequestListener(this);
		
		pTitleBarLeftViewClickListener = new LeftTitleClickListener(this);
		pTitleBarRightViewClickListener = new RightTitleClickListener(this);
		
		runnable_AfterReqCert = new CloseAndLoadRunnable(this);
		runnable_AfterReq = new NextStepLoadUrlRunnable(this);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The layout must be set before findViewById can find tztmainview below.
		setContentView(TztDealSystemView.getLayoutID(this, "tztmain_htsc"));
		
		// A KiiSecClientException is only printed, so the activity still starts without a working
		// signer.
		try {
			helper = new SignHelper(this.getApplicationContext(), this);
			SignHelper.init("com.koalii");
			
		} catch (KiiSecClientException e1) {
			e1.printStackTrace();
		}
		
		// Counts stored entries: each pass checks page tags "0" and "1", and formatCERName ends
		// both keys with the current m_nSignCount. When either has a non-empty value the count
		// rises and the next pass checks the next suffix. The loop stops at the first count where
		// both are empty, so m_nSignCount ends as the number of consecutive stored suffixes
		// starting from 0.
		while(true){
			int nIndex = 0;
			String sStrDN = this.getDataFromSharedPreferences(formatCERName(m_sKeyStorePwd, nIndex+""));
			if(sStrDN == null || sStrDN.length() <= 0) {
				nIndex = 1;
				sStrDN = this.getDataFromSharedPreferences(formatCERName(m_sKeyStorePwd, nIndex+""));
			}
			
			if(sStrDN == null || sStrDN.length() <= 0) break;
			m_nSignCount++;
		}
		
		Intent intent = this.getIntent();
		intent.getScheme();
		intent.getDataString();
		
		// The title is added before the web view, so it sits above it in the vertical layout.
		pMianLayout = (LinearLayout) findViewById(TztDealSystemView.getViewID(this, "tztmainview"));
		onInitTitle(pMianLayout);
		onInitWebView(pMianLayout);
	}

	/**
	 * Handles dialog choices only for dialog indexes 1 and 3. Option 0 opens the camera and keeps
	 * the returned path for onActivityResult; option 1 opens the picture picker.
	 */
	@Override
	public void DealDialogAction(int nIndex, int nOption) {
		if (nIndex == 1 || nIndex == 3) {
			if (nOption == 0) {
				m_sPhotoFilePath = onSelfCamera(nIndex, m_sPhotoFilePath);
			} else if (nOption == 1) {
				onSelPic();
			}
		}
	}

	/**
	 * Builds the web view, attaches every callback listener, loads the first page and adds the
	 * view to the main layout.
	 */
	private void onInitWebView(LinearLayout pMianLayout){
		m_vTztWebView = new TztWebView(pMianLayout.getContext());
		android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT, android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
		// Weight 1 with WRAP_CONTENT height makes the web view take all the height left below the
		// title bar.
		params.weight = 1;
		m_vTztWebView.setLayoutParams(params);
		
		//设置WebView属性回调参数，其中url处理部分
		m_vTztWebView.setTztWebViewClientUrlDealListener(pTztWebViewClientUrlDealListener);
		// 设置 WebViewClient 进度条监听
		m_vTztWebView.setTztWebViewProgressListener(pTztWebViewProgressListener);
		// 设置请求监听
		m_vTztWebView.setTztWebViewRequestListener(pTztWebViewRequestListener);
		// 设置录音数据流监听。处理录音数据流
		m_vTztWebView.setTztWebViewAudioListener(pTztWebViewAudioListener);
		// 获取证书时的接口回调函数
		m_vTztWebView.setTztWebViewCERRequestListener(pTztWebViewCERRequestListener);
		
		// Pages are served through the record's HTTP server, whose address onCancelActivity
		// compares against.
		m_vTztWebView.setWebServer(record.getHttpServer());
		// 第一次加载页面
		m_sNextStepUrl = this.getIntent().getStringExtra("url");
		// An intent extra "url" takes priority; otherwise the system setting tztiniturlhtsc is
		// loaded.
		if (m_sNextStepUrl != null && m_sNextStepUrl.length() > 0)
			m_vTztWebView.loadUrl(m_sNextStepUrl);
		else {
			m_vTztWebView.loadUrl(record.getSystemSettingValue("tztiniturlhtsc", 1));
		}
		
		m_vTztWebView.setBackgroundColor(0xFF383838);
		pMianLayout.addView(m_vTztWebView);
	}
	
	@Override
	public void onInitTitle(LinearLayout pTitlBarLLayout) {
		m_vTitleBarView = new MainTitleBarLayout(this, pTitlBarLLayout.getContext());
		m_vTitleBarView.setLeftViewType(11);
		m_vTitleBarView.show();
		m_vTitleBarView.setTztTitleBarLeftViewClickListener(pTitleBarLeftViewClickListener);
		m_vTitleBarView.setTztTitleBarRightViewClickListener(pTitleBarRightViewClickListener);
		
		// The title bar height is 50 dp converted to pixels, e.g. density 2.0 gives (int)(50 *
		// 2.0) = 100 px.
		float scale = getApplicationContext().getResources().getDisplayMetrics().density;
		m_vTitleBarView.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, (int) (50 * scale)));
		SetTitle(TztDealSystemView.getStringByName(pTitlBarLLayout.getContext(), "tztapp_name"));
		pTitlBarLLayout.addView(m_vTitleBarView);
		
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Builds the DN from sCer only on the first call. For example, sCer "X" gives
	 * "CN=C@1@X,OU=Customers01,O=CSDCCA,C=CN", and later calls return that string whatever sCer
	 * is.
	 */
	public String getCerDN(String sCer){
		if(m_sCerDN == null || m_sCerDN.length() <= 0) m_sCerDN = "CN=C@1@" + sCer + ",OU=Customers01,O=CSDCCA,C=CN";
		return m_sCerDN;
	}
	
	/**
	 * The back key goes to onCancelActivity instead of the default handling, which would finish
	 * the activity.
	 */
	@Override
	public boolean onKeyDown(int nKeyCode, KeyEvent vEvent) {
		if (nKeyCode == KeyEvent.KEYCODE_BACK && vEvent.getAction() == KeyEvent.ACTION_DOWN) {
			onCancelActivity();
			return false;
		}
		return super.onKeyDown(nKeyCode, vEvent);
	}
	/**
	 * 复写返回事件
	 */
	@Override
	public void onCancelActivity() {
		// Without a web view there is nothing to navigate, so back does nothing.
		if (this.m_vTztWebView == null || this.m_vTztWebView.getCurWebView() == null) return;
		try {
			String sUrl = this.m_vTztWebView.getCurWebView().getUrl();
			sUrl = sUrl.toLowerCase();
			// Web history is only used for pages outside the local server. Any exception here,
			// such as a null URL, is swallowed and falls through to the home-page logic.
			if (!sUrl.startsWith(this.record.getHttpServer().getServerAddrPort()) && this.m_vTztWebView.canGoBack()) {
				WebView curWebView = this.m_vTztWebView.getCurWebView();
				// The previous history entry is read before goBack so its title can be shown; if
				// it is missing, the web view's own title is used.
				WebBackForwardList history = curWebView.canGoBack() ? curWebView.copyBackForwardList() : null;
				WebHistoryItem previous = history != null ? history.getItemAtIndex(history.getCurrentIndex() - 1) : null;
				this.m_vTztWebView.goBack();
				SetTitle(previous != null ? previous.getTitle() : this.m_vTztWebView.getTitle());
				return;
			}
		} catch (Exception e) {
		}
        String sHomeUrl = record.getSystemSettingValue("tztiniturlhtsc", 1);
        if (sHomeUrl.startsWith("http://127.0.0.1:8888")) {
        	sHomeUrl = sHomeUrl.substring("http://127.0.0.1:8888".length(), sHomeUrl.length());
        	sHomeUrl = TztWebHttpServer.getServerAddrPort() + sHomeUrl;
        }
        // On the home page, back performs the base cancel; elsewhere a dialog asks before
        // redirecting to home.
        if (sHomeUrl.equals(m_vTztWebView.getCurWebView().getUrl())) super.onCancelActivity();
        else {
        	new AlertDialog.Builder(MainActivity.this)
			.setTitle("温馨提示")
			.setMessage("确定要返回到开户首页吗?")
			.setPositiveButton("确定", new RedirectOnClickListener(this, sHomeUrl))
			.setNegativeButton("取消", new NoopDialogClickListener(this)).show();
        }
	}
	
	/**
	 * Records the network type under SURFMETHOD on the HTTP server, but only when no non-empty
	 * value is already stored. Wi-Fi wins over mobile, and with neither connected the value is
	 * "unknown".
	 */
	public void getSurfMethod() throws JSONException{
		ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mobileInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo.State gprs = mobileInfo != null ? mobileInfo.getState() : null;
		NetworkInfo.State wifi = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
				.getState();
		String networkmethod = "unknown";
		if (wifi == NetworkInfo.State.CONNECTED) {
			networkmethod = "wifi";
		} else if (gprs == NetworkInfo.State.CONNECTED) {
			networkmethod = "3g";
		}
		if(record.getHttpServer()!=null){
		String metod = record.getHttpServer().onReadMapValue("SURFMETHOD");
		JSONObject jo = new JSONObject(metod);

			// The empty branch leaves an existing SURFMETHOD value untouched.
			if(jo.has("SURFMETHOD")&&jo.get("SURFMETHOD").toString()!=null&&jo.get("SURFMETHOD").toString().length()>0){
				
			}else{
				Map<String, String> map = new HashMap<String, String>();
				map.put("SURFMETHOD", networkmethod);
				record.getHttpServer().onSaveMapValue(map);
			}
		}
		
	}
	
	/**
	 * Makes sure the zztztkh directory exists on external storage and returns a path in it named
	 * by the current time as yyyy-MM-dd_HH-mm-ss with a .jpeg extension.
	 */
	@SuppressLint("SimpleDateFormat")
	@Override
	public String getPhotoFilePath() {
		String strPath=Environment.getExternalStorageDirectory()+"/zztztkh";
		File vTztPath=new File(strPath);
		if(vTztPath.exists()){
			vTztPath.delete();
		}
		if(!vTztPath.exists()){
			vTztPath.mkdir();
		}
	    
	    Date date = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
		strPath += "/" + sdf.format(date) + ".jpeg";
		return strPath;
	}
	
	/**
	 * 相机返回和相册选取图片处理统一方法
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Requests 100 and 101 are camera or sample-picture results, 102 returns from another
		// screen with a close flag or a next URL, and 103 is a picked image URI.
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			// 100、101 为拍照或选取样张的请求
			if(requestCode == 100 || requestCode == 101){
				Bitmap vBitmap = null;
            	// The bitmap comes from the saved camera path first. Otherwise it comes from the
            	// intent's "data" extra, used only when external storage is mounted, or from the
            	// intent's data URI path when there are no extras.
            	if (m_sPhotoFilePath != null && m_sPhotoFilePath.length() > 0) vBitmap = castToBitmap(m_sPhotoFilePath, requestCode);
                else if (data != null) {
                    Bundle vExtras = data.getExtras();
                    if (vExtras != null) {
                    	Object vTemp = vExtras.get("data");
                        if (vTemp != null && (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))) {
                        	vBitmap = (Bitmap) vTemp;
                        }
                    } else {
                    	if (data.getData() != null){
                    		String fileSourcePath = data.getData().getPath();
                    		if (fileSourcePath != null) {
                    			vBitmap = castToBitmap(fileSourcePath, requestCode);
                    		}
                    	}
                    }
                }
				
				if (null != vBitmap) {
					try {
						long picSize = getFileSize(m_sPhotoFilePath);
						Log.i("1", "castToBitmap——path ======="+m_sPhotoFilePath+"文件大小====="+picSize/1024+"kb");
						// The size is taken from m_sPhotoFilePath in whole kilobytes. For example,
						// 300000 bytes gives 300000/1024 = 292. Above
						// TztResourceInitData.PICVOLUME the bitmap is re-saved by saveFile;
						// otherwise the original file is copied unchanged by savePic.
						if(picSize / 1024 > TztResourceInitData.PICVOLUME){
							Log.i("1", " ---------saveFile--------");
							saveFile(vBitmap, m_sPhotoFileName);
						}else{
							Log.i("1", " ---------savePic--------");
							savePic(m_sPhotoFilePath,m_sPhotoFileName);
						}
                        // The bitmap is recycled once saved, and only then does the flow move on
                        // to m_sNextStepUrl.
                        vBitmap.recycle();
                        m_vTztWebView.loadUrl(m_sNextStepUrl);
					} catch (IOException e) {
						Log.e("saveFile", e.getMessage());
						Toast.makeText(MainActivity.this, "保存图片失败", Toast.LENGTH_LONG).show();
					}
				}
			}else if(requestCode == 102 && data!= null){
				Bundle extra = data.getExtras();
				if(extra!=null){
					// A true onCancelActivity flag saves the config, finishes the activity and
					// kills the process.
					boolean needclose = extra.getBoolean("onCancelActivity");//判断是否需要关闭程序
        			if(needclose){
        				record.onSaveConfig();
        				this.finish();
        				android.os.Process.killProcess(android.os.Process.myPid());
        			}else{
						String nexturl = extra.getString("url");//获取下一步跳转的网页路径
						// A URL equal to the current web tag is ignored, so the page is not
						// reloaded.
						if (nexturl != null && nexturl.length() > 0&&!nexturl.equals(m_vTztWebView.getCurrWebTag())) {
							m_sNextStepUrl = nexturl;
							this.runOnUiThread(runnable_AfterReq);
						}
					}
				}
			}else if(requestCode == 103){
				// The picked URI and m_sPhotoFileName go to PictureUtil.getSmallBitmap, and the
				// next-step URL is loaded afterwards on the UI thread.
				Uri originalUri = data.getData();
				Log.e("uri", originalUri.toString());
				try {
					PictureUtil.getSmallBitmap(this, originalUri, m_sPhotoFileName);
					this.runOnUiThread(runnable_AfterReq);
				} catch (Exception e) {
					Log.e("saveFile", e.getMessage());
					Toast.makeText(MainActivity.this, "保存图片失败", Toast.LENGTH_LONG).show();
				}
			}
		}
	}
	
	/**
	 * Copies the file at sPath into the app's files directory under filePathName, creating any
	 * sub-directories it names.
	 */
	public void savePic(String sPath,String filePathName){
		String strPath = getApplicationContext().getFilesDir().getPath();
		if(!strPath.endsWith("/")){
			strPath += "/";
		}
		// Moves each directory part of the name onto strPath. For example, "/a/b/c.jpg" loses its
		// leading slash, and the loop gives strPath = files dir + "a/b/" and filePathName =
		// "c.jpg".
		if(filePathName.indexOf("/")>=0){//判断文件路径是否有子目录
			if(filePathName.startsWith("/")){
				filePathName = filePathName.substring(1,filePathName.length());
			}
			while (filePathName.indexOf("/")>=0) {
				strPath = strPath + filePathName.substring(0,filePathName.indexOf("/")+1);
				filePathName = filePathName.substring(filePathName.indexOf("/")+1,filePathName.length());
			}
		}
		// Nothing is written if the resolved target would fall outside the files directory.
		if (!isInsideFilesDir(strPath + filePathName)) {
			return;
		}
		File vFile = new File(strPath);
		if (!vFile.exists()) {
			vFile.mkdirs();
		}
		String strFilePathName = strPath + filePathName;
		InputStream is = null;
		OutputStream os = null;
		try{  
			is = new FileInputStream(sPath);  
			os = new FileOutputStream(strFilePathName);  
			// Copies in 100-byte chunks. Failures are only printed, and both streams are closed in
			// every case.
			byte [] buff = new byte[100];
			int nLen;
			while((nLen = is.read(buff))!=-1){
				os.write(buff, 0, nLen);
			}
			os.flush();  
		} catch (Exception e) {  
			e.printStackTrace();  
		} finally {
			FileIOUtil.closeQuietly(is);
			FileIOUtil.closeQuietly(os);
		}
	}
	
	
	/**
	 * Resolves both paths canonically, so "..", "." and symbolic links are resolved before the
	 * comparison.
	 */
	private boolean isInsideFilesDir(String sFilePath) {
		try {
			String sBase = getApplicationContext().getFilesDir().getCanonicalPath();
			String sTarget = new File(sFilePath).getCanonicalPath();
			// The base must end with a separator, so a sibling such as ".../files2/x" does not
			// match ".../files". The files directory itself does not count as inside, and an
			// IOException gives false.
			return sTarget.startsWith(sBase.endsWith(File.separator) ? sBase : sBase + File.separator);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}
	
	/**
	 * Entries go to the "<package>.pwd" preferences file; commit writes them synchronously.
	 */
	public void onSaveDataToSharedPreferences(String keyName, String keyValue){
		SharedPreferences settings = getSharedPreferences(getPackageName()+".pwd", MODE_PRIVATE);  
	      SharedPreferences.Editor editor=settings.edit();  
	      //putString为保存key和对应的value值，如果在此之前没有存储为空。  
	      editor.putString(keyName, keyValue);  
	      //告诉编辑器提交数据  
	      editor.commit();  
	}
	
	/**
	 * Returns "" when the key is absent, which the lookup loop in onCreate treats as the end of
	 * stored entries.
	 */
	public String getDataFromSharedPreferences(String key){
		SharedPreferences pre=getSharedPreferences(getPackageName()+".pwd",MODE_PRIVATE);
		return pre.getString(key, "");
	}
	
	
	/**
	 * 
	 * @param UUID 随机生成的标识
	 */
	public String getAttachedSignInfo(String UUID,String sPageTag) {
		
		// A null or empty UUID gives null without calling the signer.
		if(UUID==null||UUID.length()==0){
			return null;
		}
		String signResult = null;
		getDataFromSharedPreferences(formatCERName(m_sKeyStorePwd, sPageTag));
		try{
			// The UTF-8 bytes of UUID are signed. Any exception leaves signResult null, so callers
			// get null on failure.
			signResult = helper.sign(UUID.getBytes("utf-8"));
		}catch(KiiSecClientException e){
			e.a();
		}catch (Exception e) {
			e.printStackTrace();
		}
		return signResult;
	}
	
	/**
	 * Adds "_" and the sign count to the base name. For example, a base name "K" with m_nSignCount
	 * 2 gives "K_2", so keys depend on the count that onCreate worked out.
	 */
	@Override
	public String formatCERName(String sCERID, String sPageTag) {
		String sNewName = super.formatCERName(sCERID, sPageTag);
		return sNewName + "_" + m_nSignCount;
	}

}

/*
 * Runs the start-up screen. It loads an initialisation page into a 1x1 web view and, when record
 * enables it, sends the request at record.getJunHenglink(). A background thread copies the bundled
 * files asset tree into the app's files directory and records a checksum list. A runnable is
 * posted after 3 s on Wi-Fi or 5 s otherwise. ShowViewFlow either shows the guide pages, only
 * while record.m_nCount is 0, or moves on to MainActivity through ChangePage unless an update is
 * pending. Helper methods download an update package to external storage and hand it to the system
 * installer. Pressing back finishes the screen and kills the whole process.
 */
package com.zalravel.tzt.android.app;

import PrineVo.Function;

import TelneTia.Link;
import TelneTia.Request;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.zalravel.tzt.android.base.BaseActivity;
import com.zalravel.tzt.android.base.TztResourceInitData;
import com.zalravel.tzt.android.widget.MyDialog;
import com.zalravel.tzt.android.widget.struct.deal.ActivityManager;
import com.zalravel.tzt.android.widget.struct.deal.TztDealSystemView;
import com.zalravel.tzt.android.widget.viewflow.CircleFlowIndicator;
import com.zalravel.tzt.android.widget.viewflow.ViewAdapter;
import com.zalravel.tzt.android.widget.viewflow.ViewFlow;
import com.zalravel.tzt.android.widget.webview.TztWebView;
import com.zalravel.zxsckh.android.app.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

import unnamed.ChangePageClickListener;
import unnamed.ShowViewFlowRunnable;
import unnamed.ServerAddressCallback;
import unnamed.DialogYesListener;
import unnamed.DialogNoListener;
import unnamed.OpenUpdateUrlListener;
import unnamed.UpdateCancelListener;
import unnamed.DataSourceRunnable;
import unnamed.InitProgressListener;

public class TztInitActivity extends BaseActivity {
	protected TztWebView   m_vTztWebView;    //初始化界面
	/**
	 * Delay in ms for the runnable posted in onCreate; it is reset there to 3000 on Wi-Fi and 5000
	 * on any other network state.
	 */
	private int WAITTIME = 3000;
	
    public String m_sUpDateURL;
    public String sUpdateSign = "";
   	public String sUpdateMsg = "";
   	
    /**
     * Set by ChangePage; ShowViewFlow checks it so that it does not start the main screen a second
     * time.
     */
    public  boolean m_bChangePaged ;
    
   /**
    * When this is true, or m_sUpDateURL is non-empty, ShowViewFlow does not move on to the main
    * screen.
    */
   public boolean bQZUpdata =false;   ;    //强制更新
   ViewFlow viewFlow;
   public boolean bShowViewFlow = false; //默认不显示引导层
   LinearLayout pLinearLayout;
   Button pStartToGO;
   float m_nDensity;
   Rect pBodyRect = null;
   
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(TztDealSystemView.getLayoutID(this,"tzt_initmain"));
		pLinearLayout = (LinearLayout) findViewById(TztDealSystemView.getViewID(this,"tztinitview"));
		//获取是否显示viewFlow
		bShowViewFlow = ((record.m_nCount > 0) || (record.pViewFlowViews == null) || (record.pViewFlowViews.length < 1))?false :true;
		// bShowViewFlow has just been decided: it is true only when record.m_nCount is 0 and
		// pViewFlowViews holds at least one view.
		if(getCurrNetState(this) == NETSTATE_WIFI){
		WAITTIME = 3000;
		}
		else{
		WAITTIME = 5000;
		}
		
		if(TztDealSystemView.getViewID(this,"tzt_starttogo")>0)
        {
        	pStartToGO = (Button) findViewById(TztDealSystemView.getViewID(this,"tzt_starttogo"));
        	// The start button is optional; nothing is wired when its id or view is missing.
        	if(pStartToGO != null)
        	{
        		pStartToGO.setOnClickListener(new ChangePageClickListener(this));
        	}
        }
        
		//延迟显示引导页
		new Handler().postDelayed(new ShowViewFlowRunnable(this), WAITTIME);
		
		doNeedJunHeng();
		// The init web view is added to pLinearLayout, and the asset copy then runs on its own
		// thread so onCreate does not wait for it.
		onInitWebView(pLinearLayout);
		
		//拷贝assets下的文件
		toPreloadAssertAjaxFiles();
	}
	
	public void ShowViewFlow()
	{
		if(bShowViewFlow)
		{
			// The cast requires pLinearLayout to sit inside a FrameLayout; zeroing the margins
			// puts it at the parent's top-left corner.
			FrameLayout.LayoutParams layoutParams2 = (FrameLayout.LayoutParams) pLinearLayout.getLayoutParams();
	        layoutParams2.leftMargin = 0;
	        layoutParams2.topMargin = 0;
	        pLinearLayout.setLayoutParams(layoutParams2);
	        
			// The count is raised here, so any later onCreate that sees this record evaluates
			// bShowViewFlow as false.
			record.m_nCount++;
			// Screen size and density are read once and reused on later calls.
			if(pBodyRect == null)
			{
				DisplayMetrics dm = getApplicationContext().getResources().getDisplayMetrics();
				m_nDensity = dm.density;
				pBodyRect = new Rect(0,0,dm.widthPixels,dm.heightPixels);
			}
			
			int nAdapterHeight = (int) (10 * m_nDensity);
			viewFlow = (ViewFlow)findViewById(TztDealSystemView.getViewID(this,"tztviewflow"));
			String s1 = "";
			// The view-flow tag, when present, is passed to the adapter as a string; otherwise an
			// empty string is passed.
			if(viewFlow.getTag() != null) {
				 s1 = viewFlow.getTag().toString();
			}
			
			viewFlow.setAdapter(new  ViewAdapter(this, record.pViewFlowViews, pBodyRect, false, 0, 0,s1),0);
			viewFlow.setVisibility(View.VISIBLE);
			
			if ((record.pViewFlowViews.length > 1) && (record.bShowViewFlowPoint)) {
				CircleFlowIndicator indic = new CircleFlowIndicator(this,m_nDensity);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,  nAdapterHeight);
				// The indicator appears only for two or more pages with points enabled. It is
				// nAdapterHeight tall, and a negative top margin of the same size overlaps it onto
				// the bottom of the view above. At density 2.0 both are 20 px.
				params.setMargins(0, -nAdapterHeight, 0, 0);
				indic.setLayoutParams(params);
				
				viewFlow.setFlowIndicator(indic);
				pLinearLayout.addView(indic);
			}
	}
		else
		{
			if(!m_bChangePaged)
			{
				// Without the guide, the main screen opens only if it has not been opened yet, no
				// forced update is set and no update URL is known.
				if(!bQZUpdata&&(m_sUpDateURL == null || m_sUpDateURL.length() <= 0 ))
				ChangePage();
			}
		}
	}
	public  void doNeedJunHeng(){
		//做均恒检测
		if(record.bNeedJunHeng) {
			// Skipped when no link is configured. The reply goes to ServerAddressCallback, and the
			// request carries Version plus the common fields added by setReqCommData.
			if(record.getJunHenglink() != null)
			{
		    	Request pRequest = new Request(record.getJunHenglink(), 2, new ServerAddressCallback(this));
		    	pRequest.SetString("Version",record.mUpVersion);
		    	setReqCommData(pRequest);
		    	pRequest.SendReq();
			}
     	}
     }
	 @Override
	 public void startConfirmDialog(int nShowType, int nUpDate, String sTitle,String sMsg) {
			// An empty message shows no dialog at all; an empty title gets a default caption.
			if ((sMsg == null) || (sMsg.length() == 0)) {
				return;
			}
			String sTemp = sTitle;
			if ((sTemp == null) || (sTemp.length() == 0)) {
				sTemp = "温馨提示";
			}	
			// SELF_DIALOG chooses the app's MyDialog over a system AlertDialog; both variants get
			// yes and no listeners bound to this activity.
			if (TztResourceInitData.SELF_DIALOG) {
				MyDialog d = new MyDialog(this, 0, sTemp, sMsg, 0, new DialogYesListener(this), new DialogNoListener(this));
			} else {
				new AlertDialog.Builder(this).setTitle(sTemp).setMessage(sMsg).setPositiveButton("确定", new OpenUpdateUrlListener(this)).setNegativeButton("取消", new UpdateCancelListener(this)).show();
			}
		}
		
		public void downloadapk(String str) {
			
		}
	 
		private String currentFilePath = ""; // 更新文件路径
		private String currentTempFilePath = "";
		private String strURL = "";  //下载的地址
		private String fileEx = ""; //临时文件名前缀
		private String fileNa = ""; //临时文件后缀
		
		/**
		 * Downloaded temp files are created in the root of external storage.
		 */
		File file2 = new File("" +Environment.getExternalStorageDirectory());  //创建一个File对象来指向SD卡路径
		
		/**
		 * Records httpurl as the current download, sets the temp-file name parts and starts a
		 * DataSourceRunnable thread. When httpurl equals the previous path, getDataSource first
		 * runs on the calling thread as well. Any exception is only printed.
		 */
		private void getFile(String httpurl) {
			try {
				if (httpurl.equals(currentFilePath)) { // 同一文件正在下载
					getDataSource(httpurl);
				}
				
				fileEx = "appupdate";
				fileNa = ".apk";
				currentFilePath = httpurl;
				
				DataSourceRunnable pDataSourceRunnable = new DataSourceRunnable(this,httpurl);
				Thread t = new Thread(pDataSourceRunnable);
				t.start(); // 线程启动
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		//下载文件并打开安装
		public final void getDataSource(String path)throws IOException {
			
			// Sends a POST to path and streams the body into a new temp file under file2. It
			// records that file's path in currentTempFilePath and then asks the system to install
			// it. The call blocks until the whole body has been read.
			URL url = new URL(path);
			HttpURLConnection conn = (HttpURLConnection)url.openConnection();
			conn.setRequestMethod("POST");
			InputStream is = conn.getInputStream();
			
			if (is == null) {
				throw new RuntimeException("stream is null");
			}
			File file = null; //用来存储下载到的临时文件
			// createTempFile puts a unique part between prefix and suffix, so repeated downloads
			// do not overwrite each other. It rejects prefixes shorter than three characters, so
			// fileEx must already be set, as getFile does.
			file = File.createTempFile(fileEx, fileNa, file2); //建立临时文件
			currentTempFilePath = file.getAbsolutePath();
			FileOutputStream fos = new FileOutputStream(file); //把file装入输出流
			
			byte buf[] = new byte[128];
			try {
			do {
				int numread = is.read(buf);
				// read returns -1 at the end of the stream; a 0 also ends the loop.
				if (numread <= 0) {
					break;
				}

				Log.v("TAG","下载中---");
				fos.write(buf, 0, numread);
			} while (true);
			} catch (IOException e) {
				// On a read or write failure the input is closed and the error is rethrown. The
				// output is closed in finally either way, and the partial file stays on disk.
				is.close();
				throw e;
			} finally {
				fos.close();
			}
			
			// The installer is launched before the input stream is closed; a failure while closing
			// is only logged.
			openFile(file); //打开文件进行安装
			try {
				is.close();
			} catch (Exception ex) {
				Log.e("TAG", "error: " + ex.getMessage(), ex);
			}
		}
		
		//打开文件操作
		private void openFile(File f) {
			Intent intent = new Intent(); //建立一个Intent
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setAction("android.intent.action.VIEW");
			String type = "application/vnd.android.package-archive"; //安装android系统的软件包
			intent.setDataAndType(Uri.fromFile(f), type);
			startActivity(intent);
		}
		
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				// On a back press the process ends through SysOut and false is returned; other
				// keys and actions go to the superclass.
				if (event.getAction() == KeyEvent.ACTION_DOWN ) {
					
					SysOut();
					return false;
				}
			}
			return super.onKeyDown(keyCode,event);
		}
		
		public void SysOut() {
			finish();
			// killProcess ends the whole app process right after finish, including any download or
			// copy thread still running.
			android.os.Process.killProcess(android.os.Process.myPid());
		}
		
		@Override
		public void ChangePage()
		{
			m_bChangePaged = true;
	    	
			java.util.HashMap<String, String> m_Params = new java.util.HashMap<String, String>();
			m_Params.put("fromintent", "TztInitActivity");
			ActivityManager.getInstance().startNextActivity(MainActivity.class,m_Params,false);
		}
		private void onInitWebView(LinearLayout layout) {
			m_vTztWebView = new TztWebView(layout.getContext());
			// A 1x1 pixel view: the page loads but takes almost no room in the layout.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(1,  1);
			params.weight = 1;
			m_vTztWebView.setLayoutParams(params);
			// The web server is set before loadUrl; the url comes from system setting
			// tztiniturlhtsc.
			m_vTztWebView.setWebServer(record.getHttpServer());
			String s = record.getSystemSettingValue("tztiniturlhtsc",1);
			m_vTztWebView.loadUrl(s);
			m_vTztWebView.setTztWebViewProgressListener(new InitProgressListener(this));
			layout.addView(m_vTztWebView);
		}
		
		
    	public void toPreloadAssertAjaxFiles() {
    		new AssetPreloader().start();
    	}
    	
    	class AssetPreloader extends Thread
    	{
    		String baseDir;
    		private String prefix = "";
    		
    		@Override
    		public void run() 
    		{
    			try {
    				baseDir = getFilesDir().getAbsolutePath();
    				String sSetDirName = record.getSystemSettingValue("tztajaxfiledir", 1);
    				// The copy is skipped whenever the directory named by setting tztajaxfiledir
    				// already exists under the files directory. When it runs, it copies the whole
    				// files asset tree, not just that directory. Any exception ends the thread
    				// silently.
    				if ((sSetDirName != null) && (sSetDirName.length()>=0)){
    					
    					File mFile = new File(baseDir + "/" + sSetDirName);
    					if(!mFile.exists()){
    						copyAssets(getApplicationContext(),"files");
    					}
    				}
    			}catch(Exception e) {
    				
    			}
    		}
    		
    		// 递归拷贝assets目录到应用files目录，并记录CRC
    		public void copyAssets(Context context, String path) {
        		try {
        			// An asset entry with a non-empty listing is treated as a directory and
        			// recursed into; an entry with an empty listing is treated as a file.
        			String[] fileList = context.getAssets().list(path);
        			if (fileList.length > 0) {
        				String targetPath = baseDir;
        				if (path.indexOf('/') >= 0) {
        					// The target drops the leading asset folder name: files/js/a.js maps
        					// to baseDir + /js/a.js, and files itself maps to baseDir.
        					targetPath += path.substring(path.indexOf('/'));
        				}
        				
        				File newDir = new File(targetPath);
        				newDir.mkdirs();
        				for (String fileName : fileList) {
        					String curDirPath = path + "/" + fileName;
        					copyAssets(context, curDirPath);
        				}
        			} else {
        				InputStream is = context.getAssets().open(path);
        				String targetPath = baseDir;
        				if (path.indexOf('/') >= 0) {
        					targetPath += path.substring(path.indexOf('/'));
        				}
        				
       				 	FileOutputStream fos = new FileOutputStream(new File(targetPath));
       				 	
       				 	byte[] buffer = new byte[1024];
       				 	// tail keeps the last four bytes read so far, and those bytes become the
       				 	// value recorded below.
       				 	byte[] tail = new byte[4];
       				 	int byteCount;
       				 	while ((byteCount = is.read(buffer)) != -1) {
       				 		fos.write(buffer, 0, byteCount);
       				 		if (byteCount >= 4) {
       				 			System.arraycopy(buffer, byteCount - 4, tail, 0, 4);
       				 		} else {
       				 			// A short read shifts the older tail bytes left and appends the
       				 			// new ones: tail [a,b,c,d] followed by a 1-byte read x gives
       				 			// [b,c,d,x]. A file shorter than 4 bytes keeps leading zeros.
       				 			System.arraycopy(tail, byteCount, tail, 0, 4 - byteCount);
       				 			System.arraycopy(buffer, 0, tail, 4 - byteCount, byteCount);
       				 		}
       				 	}
       				 	
       				 	is.close();
       				 	fos.close();
       					try {
       						int nIdex = path.indexOf('/');
       						String sShortName = path.substring(nIdex);
    						// Masking with 0xffffffffL keeps the value as an unsigned 32-bit
    						// number, so -1 is written as 4294967295. Each file appends a line
    						// such as /js/a.js=value to CrcMap.dat; failures here are ignored and
    						// do not undo the copy.
    						long crc = Link.getInt(tail,0,4)&0xffffffffl;
    						Function.AppendFileData(getFilesDir().getAbsolutePath() + "/CrcMap.dat", (sShortName + "=" + crc + "\r\n").getBytes());
    					} catch(Exception e) {
    						
    					}
        			}
        		} catch (IOException e) {
        			// An I/O error only prints a trace and stops this branch of the copy, while
        			// sibling entries already queued in the parent loop still proceed.
        			e.printStackTrace();
        		}
        	}
    		
    		
    	}
}

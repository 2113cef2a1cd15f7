/*
 * Runs file downloads through an AsyncHttpClient taken from BullBundleManager and reports to a
 * FileDownloadListener. init must receive a context first, or every request fails at once. Each
 * accepted request becomes a DownloadTask kept in mDownloadTasks until its response handler
 * succeeds or fails, which rejects an identical request in the meantime. Foreground tasks also
 * post messages to a UIHandler on the main looper that shows, updates and dismisses a progress
 * dialog.
 */
package com.evtanix.bull.module;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtanix.bull.BullBundleManager;
import com.evtanix.bull.utils.BullUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.FileAsyncHttpResponseHandler;

import java.io.File;
import java.util.Vector;

import cz.msebera.android.httpclient.Header;

public class FileDownloadManager {
	
	private static final String TAG = "FileDownloadManager";
	
	/**
	 * Created lazily in getInstance, which is synchronized so concurrent first calls share one
	 * instance.
	 */
	private static FileDownloadManager mInstance = null;
	
	/**
	 * Application context, used only to tell whether init has been called.
	 */
	private Context mContext = null;

	/**
	 * A Vector, so the handlers and callers share it through synchronized add, remove and
	 * contains.
	 */
	private Vector<DownloadTask> mDownloadTasks = new Vector<DownloadTask>();
	
	private FileDownloadManager(){
	}
	
	public static synchronized FileDownloadManager getInstance(){
		if(mInstance==null){
			mInstance = new FileDownloadManager();
		}
		return mInstance;
	}
	
	public void init(Context context){
		if(context!=null){
			mContext = context.getApplicationContext();
		}
	}
	
	public void downloadFile(Context context,FileDownloadListener fileDownloadListener,String url,String filePath){
		downloadFile(context, fileDownloadListener, url, filePath,false);
	}
	
	/**
	 * A null listener throws, since errors could not be reported otherwise; other problems go to
	 * onError and start no request. The context passed here, not the application context, builds
	 * the progress dialog, so for foreground tasks it should be one that can show a dialog.
	 */
	public void downloadFile(Context context,FileDownloadListener fileDownloadListener,String url,String filePath,boolean isBackground){
		if(fileDownloadListener==null){
			throw new RuntimeException("FileDownloadListener 不能为空！");
		}
		if(url==null||filePath==null||mContext==null){
			fileDownloadListener.onError("url 或者 filePath 为空 或者 没有初始化！");
			return ;
		}
		// Tasks are equal when url, filePath and background flag all match; the same url to
		// another path is accepted.
		if(isInTasks(url,filePath,isBackground)){
			fileDownloadListener.onError("already in tasks!");
			return ;
		}
		// 3: 文件下载服务
		Object clientObj = BullBundleManager.getInstance(context).peekServiceInstance(3);
		if(!(clientObj instanceof AsyncHttpClient)){
			fileDownloadListener.onError("AsyncHttpClient 初始化失败！");
		} else {
			// Parent directories are created before the handler writes to the file.
			BullUtils.ensureParentPathExist(filePath);
			AsyncHttpClient asyncHttpClient = (AsyncHttpClient) clientObj;
			
			DownloadTask task = new DownloadTask();
			task.filePath=filePath;
			task.isInBackground=isBackground;
			task.url = url;
			task.listener = fileDownloadListener;
			// Registered before the request starts, so a second identical call during the download
			// is rejected.
			mDownloadTasks.add(task);
			
			
			asyncHttpClient.get(url,new FileDownloadResponseHandler(context, new File(filePath),task));
		}
	}

	private boolean isInTasks(String url,String filePath,boolean isInBackground) {
		// A probe task without a listener is enough, since equals ignores the listener.
		DownloadTask task = new DownloadTask();
		task.filePath=filePath;
		task.url = url;
		task.isInBackground = isInBackground;
		return mDownloadTasks.contains(task);
	}
	
	/**
	 * Lets the dialog be built through the protected AlertDialog constructor.
	 */
	class MyAlertDialog extends AlertDialog {
		
		@SuppressLint("NewApi")
		protected MyAlertDialog(Context context) {
			super(context);
		}
		
	}
	
	/**
	 * Bound to the main looper, so dialog work runs on the UI thread; each foreground response
	 * handler owns one.
	 */
	class UIHandler extends Handler{
		public static final int WHAT_INITDIALOG = 0;
		public static final int WHAT_DISMISSDIALOG = 1;
		public static final int WHAT_UPDATEPREGRESS = 2;
		
		AlertDialog mProgressDialog = null; 
		TextView tipView = null;
		TextView progressPercentView = null;
		ImageView progressImageView = null;
		RotateAnimation rotateAnimation = null;
		
		private Context mActivityContext = null;
		
		@SuppressWarnings("deprecation")
		public UIHandler(Looper looper,Context activityContext){
			super(looper);
			mActivityContext = activityContext;
		}

		@SuppressLint("InflateParams")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case WHAT_INITDIALOG:
                // Builds the dialog only once per handler; later init messages are ignored.
                // Layout, views and animation are looked up by name in the given context's
                // package, so "alert_dialog_progress", "progress_percent", "progress_tip",
                // "progress" and "progress_rotate" must exist there.
                if (mProgressDialog==null) {
                	
                	mProgressDialog = new MyAlertDialog(mActivityContext);
                	mProgressDialog.setCancelable(false);
                	mProgressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                	// The dialog is shown before its content view is added.
                	mProgressDialog.show();
                	
                	View myProgressView = LayoutInflater.from(mActivityContext).inflate(
                            mActivityContext.getResources().
                            getIdentifier("alert_dialog_progress", "layout", mActivityContext.getPackageName()), null);
                	progressPercentView = (TextView) myProgressView
                            .findViewById(mActivityContext.getResources().getIdentifier("progress_percent", "id", mActivityContext.getPackageName()));
                    tipView = (TextView) myProgressView
                            .findViewById(mActivityContext.getResources().getIdentifier("progress_tip", "id", mActivityContext.getPackageName()));
                    progressImageView = (ImageView) myProgressView
                            .findViewById(mActivityContext.getResources().getIdentifier("progress", "id", mActivityContext.getPackageName()));
                    
                    rotateAnimation = (RotateAnimation)AnimationUtils.loadAnimation(mActivityContext, 
                            mActivityContext.getResources().
                            getIdentifier("progress_rotate", "anim", mActivityContext.getPackageName()));
                    progressImageView.startAnimation(rotateAnimation);
                    rotateAnimation.setRepeatCount(Animation.INFINITE);
                    
                    Window window = mProgressDialog.getWindow();
                    WindowManager.LayoutParams wl = window.getAttributes();
                    window.setAttributes(wl);
                    ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    mProgressDialog.addContentView(myProgressView, layoutParams);
                    
                    tipView.setText(msg.obj.toString());
                    progressPercentView.setText(msg.arg1 + "%");
                    
                }
				break;
			case WHAT_DISMISSDIALOG:
				// Dismiss and progress messages are ignored when no dialog is showing.
				if(mProgressDialog!=null&&mProgressDialog.isShowing()){
					mProgressDialog.dismiss();
					rotateAnimation.cancel();
				}
				break;
			case WHAT_UPDATEPREGRESS:
				if(mProgressDialog!=null&&mProgressDialog.isShowing()){
					tipView.setText(msg.obj.toString());
                    progressPercentView.setText(msg.arg1 + "%");
				}
				break;
			default:
				break;
			}
		}
		
	}
	

	class FileDownloadResponseHandler extends FileAsyncHttpResponseHandler {
		
		private DownloadTask mTask = null;
		private UIHandler mHandler = null;
		/**
		 * Starts at -1 so the first update goes out once progress reaches 5%.
		 */
		private int lastPercent = -1;
		
		public FileDownloadResponseHandler(Context activityContext, File file,DownloadTask task) {
			super(file);
			mTask = task;
			// Background tasks get no handler, so mHandler stays null for them.
			if(!mTask.isInBackground){
				mHandler = new UIHandler(Looper.getMainLooper(), activityContext);
				Message msg = mHandler.obtainMessage();
				msg.what = UIHandler.WHAT_INITDIALOG;
				msg.obj = mTask.listener.getShowMessage();
				msg.arg1 = 0;
				mHandler.sendMessage(msg);
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				Throwable throwable, File file) {
			// Removing the task lets the same request be made again; holding the Vector's lock
			// keeps removal and callback together against other list access.
			synchronized (mDownloadTasks) {
				mDownloadTasks.remove(mTask);
				// onError is called only when a throwable is given.
				if(mTask.listener!=null&&throwable!=null){
					throwable.printStackTrace();
					mTask.listener.onError("FileDownloadResponseHandler_onFailure_"+throwable.getMessage());
				}
			}
			System.out.println("FileDownloadResponseHandler_onFailure");
			if(mHandler!=null){
				mHandler.sendEmptyMessage(UIHandler.WHAT_DISMISSDIALOG);
			}
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, File file) {
			synchronized (mDownloadTasks) {
				// onFinish runs while the task list is locked, so other threads touching the list
				// wait until it returns.
				if(mTask.listener!=null){
					mDownloadTasks.remove(mTask);
					mTask.listener.onFinish(file.getAbsolutePath());
				}
				if(mHandler!=null){
					mHandler.sendEmptyMessage(UIHandler.WHAT_DISMISSDIALOG);
				}
			}
		}

		@Override
		public void onStart() {
			super.onStart();
			Log.i(TAG, "FileDownloadResponseHandler_onStart");
		}

		@Override
		public void onProgress(long bytesWritten, long totalSize) {
			super.onProgress(bytesWritten, totalSize);
			Log.i(TAG, "FileDownloadResponseHandler_onProgress_"+bytesWritten+"_"+totalSize);
			// Percent is bytesWritten over totalSize, so 512 of 1024 bytes gives 50. An update is
			// sent only when it is more than 5 above the last one sent or above 95; starting from
			// -1, the first goes out at 5% and the next at 11%.
			if(!mTask.isInBackground){
				Message msg = mHandler.obtainMessage();
				msg.what = UIHandler.WHAT_UPDATEPREGRESS;
				msg.obj = mTask.listener.getShowMessage();
				int percent = (int) (bytesWritten*1.0/totalSize * 100) ; 
				if(percent-lastPercent>5 || percent > 95){
					msg.arg1 = percent;
					mHandler.sendMessage(msg);
					lastPercent = percent;
				}
			}
		}
	}
	
	
	/**
	 * getShowMessage supplies the dialog text for foreground tasks; onFinish gets the absolute
	 * path of the written file.
	 */
	public interface FileDownloadListener {
		String getShowMessage();
		void onFinish(String filepath);
		void onError(String content);
	}
	
	
	/**
	 * Identity of a request; the listener takes no part in equals or hashCode.
	 */
	class DownloadTask{
		String url;
		String filePath;
		boolean isInBackground;
		FileDownloadListener listener;

		@Override
		public String toString() {
			return url+"_"+filePath+"_"+isInBackground;
		}

		@Override
		public boolean equals(Object o) {
			if (!(o instanceof DownloadTask)) {
				return false;
			}
			DownloadTask t = (DownloadTask) o;
			return isInBackground == t.isInBackground
					&& (url == null ? t.url == null : url.equals(t.url))
					&& (filePath == null ? t.filePath == null : filePath.equals(t.filePath));
		}

		@Override
		public int hashCode() {
			return toString().hashCode();
		}
		
		
	}
}

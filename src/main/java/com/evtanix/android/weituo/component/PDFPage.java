/*
 * Opens a PDF by URL in the in-app viewer activity. If the PDF folder under the external cache
 * directory holds no non-empty copy, it downloads the file there first. loadPdf chooses between
 * opening and downloading, registers this page as the download listener and queues
 * ShowPageRunnable on the UI thread. The static accessors let outside helper classes read, replace
 * and build the private dialog. Download callbacks queue their UI work on the activity's UI
 * thread, and the finish callback also opens the saved file; activity must be set by
 * onFinishInflate before loadPdf is used.
 */
package com.evtanix.android.weituo.component;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.evtanix.android.service.update.EQSiteInfoBean;
import com.evtanix.android.view.base.MRelativeLayout;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;

import cx.hell.android.pdfview.HexinStockOpenPDFFileActivity;

import java.io.File;
import java.text.NumberFormat;

import com.evtanix.android.service.update.EQDownloadManager;
import com.evtanix.android.service.update.OnNotifyDownloadListener;
import unnamed.ToastWindow;
import unnamed.PdfPageDownloadCloseClickListener;
import unnamed.ShowPageRunnable;
import unnamed.DismissPageDialogRunnable;
import unnamed.DismissPageDialogTaskRunnable;
import unnamed.UpdateAmountTextRunnable;

public class PDFPage extends MRelativeLayout implements OnNotifyDownloadListener{
	
	private Dialog dialog;// 正在下载时的对话框
	/**
	 * Null until onFinishInflate; openPdfFile, showErrorIfNull and the download callbacks skip
	 * their work while it is null.
	 */
	private Activity activity;

	// 供外部回调类访问下载对话框
	public static Dialog getDialog(PDFPage page) {
		return page.dialog;
	}

	/**
	 * Returns the dialog it stored, so a caller can assign and use it in one expression.
	 */
	public static Dialog setDialog(PDFPage page, Dialog dialog) {
		page.dialog = dialog;
		return dialog;
	}

	public static Dialog createProgressDialog(PDFPage page, EQSiteInfoBean bean) {
		return page.buildProgressDialog(bean);
	}
	
	public PDFPage(Context context, AttributeSet attrs){
		super(context, attrs);
	}

	@Override
	public void initRequest() {

	}

	@Override
	public void onFinishInflate(){
		super.onFinishInflate();
		activity = MiddlewareProxy.getHexin();
	}
	
	/**
	 * 构建下载对话框
	 * 
	 * @param bean
	 *            文件信息
	 */
	private Dialog buildProgressDialog(EQSiteInfoBean bean) {
		// The back key can cancel it, but touches outside cannot.
		final Dialog dlg = new Dialog(activity,R.style.ProgressDialog);
		dlg.setCanceledOnTouchOutside(false);
		dlg.setCancelable(true);
		dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
		View v = (LayoutInflater.from(activity)).inflate(R.layout.progress_dialog, null);
		View close = v.findViewById(R.id.dialog_close);
		if(close != null){
			close.setOnClickListener(new PdfPageDownloadCloseClickListener(this,dlg,bean));
		}
		ImageView animImageView = (ImageView) v.findViewById(R.id.loading); 
		RotateAnimation loadingAnim = (RotateAnimation)AnimationUtils.loadAnimation(activity, R.anim.loading_animation);
		animImageView.startAnimation(loadingAnim);
		// Set to repeat forever so the spinner keeps turning for the whole download.
		loadingAnim.setRepeatCount(Animation.INFINITE);
		Window window = dlg.getWindow();
		WindowManager.LayoutParams wl = window.getAttributes();
		int windowWidth = HexinUtils.getWindowWidth();
		// The width is 76% of the window width truncated to int, e.g. 1080 px gives 820; dimAmount
		// 0 leaves the content behind undimmed.
		wl.width = (int)(windowWidth * 0.76);
		wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
		wl.gravity = Gravity.CENTER;
		wl.dimAmount = 0f;
		window.setAttributes(wl);
		dlg.addContentView(v, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
		return dlg;
	}
	
	/**
	 * 开启下载manager
	 * 
	 * @param bean
	 *            文件信息
	 */
	private void startDownload(EQSiteInfoBean bean, OnNotifyDownloadListener listener) {
		try {
			// Exceptions are printed and swallowed, so loadPdf still goes on to queue its progress
			// UI.
			EQDownloadManager.getInstance().downloadFile(bean, listener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 打开PDF文件
	 */
	private void openPdfFile(String currentFilePath) {
		File currentFile = new File(currentFilePath);
		// A missing file or unset activity is ignored with no message.
		if (currentFile.exists() && activity != null) {
			Intent it = new Intent();
			// The PDF MIME type plus an explicit class sends the file to the in-app viewer and not
			// to an outside app.
			it.setDataAndType(Uri.fromFile(currentFile),"application/pdf");
			it.setClass(activity, HexinStockOpenPDFFileActivity.class);
			activity.startActivity(it);
		}
	}

	/**
	 * 文件夹路径为null toast
	 * 
	 * @param parentXtDir
	 *            父级路径
	 */
	private boolean showErrorIfNull(File parentXtDir) {
		boolean isSDCardError = false;
		// Returns true only when the directory is null and an activity exists to show the 2000 ms
		// toast.
		if (parentXtDir == null && activity != null) {
			isSDCardError = true;
			ToastWindow toast = ToastWindow.makeToast(activity,activity.getString(R.string.hexin_not_found_sd), 2 * 1000,
					3);
			toast.show();
		}
		return isSDCardError;
	}

	/**
	 * 加载PDF，本地已有则直接打开，否则先下载
	 * 
	 * @param downUrl
	 *            下载链接
	 *            
	 */
	public void loadPdf(String downUrl) {
		File extendDir = HexinUtils.getExternalCacheDir();
		if(!showErrorIfNull(extendDir)){
			// While the progress dialog is showing, further calls do nothing.
			if(dialog == null || !dialog.isShowing()){
				String parentXtDir = extendDir.getPath()+File.separator+"PDF";
				// The cache file name comes from the URL, so a file saved by an earlier download
				// is reused when createFileName yields the same name.
				String fileName = HexinUtils.createFileName(downUrl, ".PDF");
				String filePath = parentXtDir + File.separator + fileName;
				File files = new File(parentXtDir);
				files.mkdirs();
				File file = new File(filePath);
				// A zero-length file counts as absent and is downloaded again.
				if (file.exists() && file.isFile() && file.length() > 0) {
					openPdfFile(filePath);
				} else {
					// 文件不存在
					EQSiteInfoBean bean = new EQSiteInfoBean(downUrl, parentXtDir, fileName);
					startDownload(bean,this);
					// The download is started first, then the page runnable for this bean is
					// queued on the UI thread.
					activity.runOnUiThread(new ShowPageRunnable(this,bean));
				}
			}
		}
	}

	@Override
	public void onNotifyProgress(String fileUrl, boolean isUpgrade,long totalDownLoadSize, long downloadProgress) {
		double percent = (double) totalDownLoadSize / (double) downloadProgress;
		NumberFormat formatter = NumberFormat.getPercentInstance();
		// Updates only while a dialog exists and the activity is not finishing; the text change is
		// posted to the UI thread because views must be changed there.
		if(dialog != null && activity != null && !activity.isFinishing()){
			activity.runOnUiThread(new UpdateAmountTextRunnable(this,formatter,percent));
		}
	}

	@Override
	public void onNotifyfinish(EQSiteInfoBean arg0) {
		// Dismissal is queued on the UI thread, while the file, built from save path plus file
		// name, is opened at once.
		if( arg0 != null && activity != null && !activity.isFinishing()){
			activity.runOnUiThread(new DismissPageDialogRunnable(this));
			String resultPath = arg0.getSavePath() + File.separator + arg0.getFileName();
			openPdfFile(resultPath);
		}
	}

	@Override
	public void onNotifyStoped(boolean arg0) {

	}

	@Override
	public void onNotifyDownLoadError(int arg0, EQSiteInfoBean arg1) {
		// Only a showing dialog is closed; nothing else reports the error.
		if(dialog != null && dialog.isShowing() && activity != null && !activity.isFinishing()){
			activity.runOnUiThread(new DismissPageDialogTaskRunnable(this));
		}
	}
	
}

package com.zalravel.tzt.android.base;

import TelneTia.Request;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebBackForwardList;
import android.webkit.WebHistoryItem;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;

import com.zalravel.tzt.android.widget.MyDialog;
import com.zalravel.tzt.android.widget.struct.deal.ActivityManager;
import com.zalravel.tzt.android.widget.title.TztTitleBarLayoutView;
import com.zalravel.tzt.android.widget.title.TztTitleBarLayoutViewNew;
import com.zalravel.tzt.android.widget.title.TztTitleBarLeftViewClickListener;
import com.zalravel.tzt.android.widget.title.TztTitleBarRightViewClickListener;
import com.zalravel.tzt.android.widget.webview.TztWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import unnamed.ActivityTitleBarLayoutView;
import unnamed.BaseCancelClickListener;
import unnamed.BaseConfirmClickListener;
import unnamed.BaseDialogCancelListener;
import unnamed.BaseDialogDismissListener;
import unnamed.BaseNeutralClickListener;
import unnamed.DialogMessageHandler;
import unnamed.BaseNoOpDialogClickListener;
import unnamed.BaseExitConfirmClickListener;
import unnamed.HideProgressRunnable;
import unnamed.NoOpNoClickListener;
import unnamed.NoOpYesClickListener;
import unnamed.PopupCancelClickListener;
import unnamed.PopupConfirmClickListener;
import unnamed.ShowProgressRunnable;
import unnamed.TitleBarLeftClickListener;
import unnamed.TitleBarRightClickListener;

/**
 * Base of the screens of the account-opening part: a title bar, a TztWebView, a progress bar, the
 * dialogs and toasts that other threads ask for through {@link #handler}, and the shared data
 * ({@link #record}) with its server link.
 */
public class BaseActivity extends Activity {

	public static final int NETSTATE_PROXY = 1;
	public static final int NETSTATE_WIFI = 2;

	/** Camera and picture requests; onActivityResult of the screens answers them. */
	public static final int REQUEST_CAMERA = 100;
	public static final int REQUEST_CAMERA_SAMPLE = 101;
	public static final int REQUEST_PICK_PICTURE = 103;

	private static String m_sVersion = "";
	private static String m_sCallBackSeheme = "";

	/** What a dialog, toast or title message sent to {@link #handler} shows. */
	public static class dialogstruct {
		public int action;
		public int type;
		public String title = "";
		public String content = "";
	}

	public TztResourceInitData record;
	public Handler handler;
	public dialogstruct pDialogStruct = new dialogstruct();

	public TztWebView m_vTztWebView;
	public TztTitleBarLayoutView m_vTitleBarView;
	public ProgressBar m_vProgressBar;
	public PopupWindow m_pPopupWindow;

	public String m_sNextStepUrl;
	/** When the video screen was last opened, so that a second tap does not open it again. */
	public long m_lStartVideoTime;
	public Runnable runnable_AfterReq;

	public TztTitleBarLeftViewClickListener pTitleBarLeftViewClickListener = new TitleBarLeftClickListener(this);
	public TztTitleBarRightViewClickListener pTitleBarRightViewClickListener = new TitleBarRightClickListener(this);

	/** Title parameters of a 10061 screen, read from its intent by Init10061Title. */
	protected int m_n10061FirstType;
	protected String m_s10061FirstAction = "";
	protected String m_s10061FirstText = "";
	protected String m_s10061Title = "";
	protected int m_n10061SecondType;
	protected String m_s10061SecondAction = "";
	protected String m_s10061SecondText = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TztResourceInitData.setContext(getApplicationContext());
		record = TztResourceInitData.getInstance();
		handler = new DialogMessageHandler(this);
		try {
			PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
			m_sVersion = info.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		Uri data = getIntent() != null ? getIntent().getData() : null;
		if (data != null && data.getScheme() != null) {
			m_sCallBackSeheme = data.getScheme() + "://";
		}
		ActivityManager.getInstance().pushActivity(this);
	}

	@Override
	protected void onDestroy() {
		if (m_pPopupWindow != null) {
			m_pPopupWindow.dismiss();
			m_pPopupWindow = null;
		}
		ActivityManager.getInstance().popActivity(this);
		super.onDestroy();
	}

	public static String getVersion() {
		return m_sVersion;
	}

	/** The address other apps return to this app with. */
	public static String getCallBackSeheme() {
		return m_sCallBackSeheme;
	}

	/** NETSTATE_WIFI on a connected wifi, NETSTATE_PROXY on another connection, -1 without one. */
	public int getCurrNetState(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (manager == null) {
			return -1;
		}
		NetworkInfo info = manager.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return -1;
		}
		return info.getType() == ConnectivityManager.TYPE_WIFI ? NETSTATE_WIFI : NETSTATE_PROXY;
	}

	/** Puts the fields every request of this part carries. */
	public void setReqCommData(Request pRequest) {
		if (pRequest == null) {
			return;
		}
		if (TztResourceInitData.MOBILECODE != null && TztResourceInitData.MOBILECODE.length() > 0) {
			pRequest.SetString("MobileCode", TztResourceInitData.MOBILECODE);
		}
		if (TztResourceInitData.HARDNO != null) {
			pRequest.SetString("HardNo", TztResourceInitData.HARDNO.get_HardNo());
		}
		pRequest.SetString("Token", TztResourceInitData.Stock_Token);
		pRequest.SetString("Version", getVersion());
	}

	/* ---------- title bar ---------- */

	public void onInitTitle(LinearLayout layout) {
		m_vTitleBarView = new ActivityTitleBarLayoutView(this, layout.getContext());
		m_vTitleBarView.setLeftViewType(11);
		m_vTitleBarView.show();
		m_vTitleBarView.setTztTitleBarLeftViewClickListener(pTitleBarLeftViewClickListener);
		m_vTitleBarView.setTztTitleBarRightViewClickListener(pTitleBarRightViewClickListener);
		float density = getResources().getDisplayMetrics().density;
		m_vTitleBarView.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, (int) (50 * density)));
		m_vProgressBar = m_vTitleBarView.m_vProgressBar;
		layout.addView(m_vTitleBarView, 0);
	}

	/** Reads the title of a 10061 screen from its intent (firsttype, firstaction, ...). */
	public void Init10061Title(Intent intent) {
		m_n10061FirstType = parseIntExtra(intent, "firsttype");
		m_s10061FirstAction = stringExtra(intent, "firstaction");
		m_s10061FirstText = stringExtra(intent, "firsttext");
		m_s10061Title = stringExtra(intent, "title");
		m_n10061SecondType = parseIntExtra(intent, "secondtype");
		m_s10061SecondAction = stringExtra(intent, "secondaction");
		m_s10061SecondText = stringExtra(intent, "secondtext");
	}

	private static String stringExtra(Intent intent, String key) {
		String value = intent != null ? intent.getStringExtra(key) : null;
		return value != null ? value : "";
	}

	private static int parseIntExtra(Intent intent, String key) {
		try {
			return Integer.parseInt(stringExtra(intent, key).trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** A title bar with the buttons Init10061Title read. */
	public void onInitTitleNew(LinearLayout layout) {
		TztTitleBarLayoutViewNew titleBar = new TztTitleBarLayoutViewNew(layout.getContext());
		titleBar.show();
		titleBar.set10061TitleParam(this, m_n10061FirstType, m_s10061FirstAction, m_s10061FirstText,
				m_s10061Title, m_n10061SecondType, m_s10061SecondAction, m_s10061SecondText);
		m_vTitleBarView = titleBar;
		m_vTitleBarView.setTztTitleBarLeftViewClickListener(pTitleBarLeftViewClickListener);
		m_vTitleBarView.setTztTitleBarRightViewClickListener(pTitleBarRightViewClickListener);
		float density = getResources().getDisplayMetrics().density;
		m_vTitleBarView.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, (int) (50 * density)));
		m_vProgressBar = m_vTitleBarView.m_vProgressBar;
		layout.addView(m_vTitleBarView, 0);
	}

	public void SetTitle(String sTitle) {
		if (m_vTitleBarView != null && m_vTitleBarView.m_vTitleCenterView != null) {
			m_vTitleBarView.m_vTitleCenterView.setText(sTitle != null ? sTitle : "");
		}
	}

	/** Shows the title of the current page. */
	public void SetWebTitle() {
		if (m_vTztWebView != null) {
			SetTitle(m_vTztWebView.getTitle());
		}
	}

	public void onTitleBarReturnBack(View view, int nType) {
		onCancelActivity();
	}

	public void onTitleBarBackPage(View view, int nType) {
		if (m_vTztWebView != null && m_vTztWebView.canGoBack()) {
			WebView curWebView = m_vTztWebView.getCurWebView();
			WebBackForwardList history = (curWebView != null && curWebView.canGoBack()) ? curWebView.copyBackForwardList() : null;
			WebHistoryItem previous = history != null ? history.getItemAtIndex(history.getCurrentIndex() - 1) : null;
			m_vTztWebView.goBack();
			SetTitle(previous != null ? previous.getTitle() : m_vTztWebView.getTitle());
		} else {
			onCancelActivity();
		}
	}

	public void onTitleBarViewClick(View view, int nType, boolean bLeft) {
		if (bLeft) {
			onTitleBarBackPage(view, nType);
		}
	}

	/** Goes on from this screen to the next one; screens that lead somewhere override it. */
	public void ChangePage() {
	}

	/** Back from the screen: closes it. */
	public void onCancelActivity() {
		finish();
	}

	public void startProgressBar() {
		runOnUiThread(new ShowProgressRunnable(this));
	}

	public void stopProgressBar() {
		runOnUiThread(new HideProgressRunnable(this));
	}

	/* ---------- dialogs, through the handler ---------- */

	/** Shows content as a toast (type 0 short, else long) from any thread. */
	public void showToast(String content, int type) {
		startDialog(3, type, "", content);
	}

	public void setDefaultHandler(String content, int type) {
		showToast(content, type);
	}

	/**
	 * Shows, from any thread, what message nWhat of the handler stands for: 0 the page title, 1 an
	 * alert, 2 a confirm box, 3 a toast, 4 the double-video box, others dealDefaultHandle.
	 */
	public void startDialog(int nWhat, int nType, String sTitle, String sContent) {
		pDialogStruct.action = nWhat;
		pDialogStruct.type = nType;
		pDialogStruct.title = sTitle;
		pDialogStruct.content = sContent;
		if (handler != null) {
			handler.sendEmptyMessage(nWhat);
		}
	}

	public void startAlertDialog(int nAction, int nType, String sTitle, String sMsg) {
		if (sMsg == null || sMsg.length() == 0) {
			return;
		}
		String title = (sTitle == null || sTitle.length() == 0) ? "温馨提示" : sTitle;
		if (TztResourceInitData.SELF_DIALOG) {
			new MyDialog(this, nAction, title, sMsg, MyDialog.ActionDlg_No,
					new NoOpYesClickListener(this), new NoOpNoClickListener(this));
		} else {
			new AlertDialog.Builder(this).setTitle(title).setMessage(sMsg)
					.setPositiveButton("确定", new BaseNoOpDialogClickListener(this)).show();
		}
	}

	public void startConfirmDialog(int nAction, int nType, String sTitle, String sMsg) {
		if (sMsg == null || sMsg.length() == 0) {
			return;
		}
		String title = (sTitle == null || sTitle.length() == 0) ? "温馨提示" : sTitle;
		if (TztResourceInitData.SELF_DIALOG) {
			new MyDialog(this, nAction, title, sMsg, MyDialog.ActionDlg_Yes,
					new NoOpYesClickListener(this), new BaseDialogCancelListener(this));
		} else {
			new AlertDialog.Builder(this).setTitle(title).setMessage(sMsg)
					.setPositiveButton("确定", new BaseConfirmClickListener(this))
					.setNegativeButton("取消", new BaseCancelClickListener(this)).show();
		}
	}

	public void startToDoubleVideoDialog(int nAction, int nType, String sTitle, String sMsg) {
		if (sMsg == null || sMsg.length() == 0) {
			return;
		}
		String title = (sTitle == null || sTitle.length() == 0) ? "温馨提示" : sTitle;
		if (TztResourceInitData.SELF_DIALOG) {
			new MyDialog(this, nAction, title, sMsg, MyDialog.ActionDlg_Yes,
					new NoOpYesClickListener(this), new BaseDialogDismissListener(this));
		} else {
			new AlertDialog.Builder(this).setTitle(title).setMessage(sMsg)
					.setPositiveButton("确定", new BaseConfirmClickListener(this))
					.setNeutralButton("取消", new BaseNeutralClickListener(this)).show();
		}
	}

	/** Asks whether to leave the app; yes saves the settings and closes every screen. */
	public void startExitDialog() {
		new AlertDialog.Builder(this).setTitle("温馨提示").setMessage("确定退出吗？")
				.setPositiveButton("确定", new BaseExitConfirmClickListener(this))
				.setNegativeButton("取消", new BaseNoOpDialogClickListener(this)).show();
	}

	/** Messages the handler knows no kind for. */
	public void dealDefaultHandle(int what, dialogstruct dialog) {
	}

	/** The choice nOption made in the dialog of action nAction. */
	public void DealDialogAction(int nAction, int nOption) {
	}

	/* ---------- photos and certificates ---------- */

	/** The name a certificate of the given id is kept under for one page. */
	public String formatCERName(String sCERID, String sPageTag) {
		return sCERID + "_" + sPageTag;
	}

	/** The value of key in the query of url, or "" when it has none. */
	public String getValueByUrl(String url, String key) {
		String value = "";
		int nStart = url != null ? url.indexOf(key + "=") : -1;
		while (nStart > 0 && url.charAt(nStart - 1) != '?' && url.charAt(nStart - 1) != '&') {
			nStart = url.indexOf(key + "=", nStart + 1);
		}
		if (nStart >= 0) {
			value = url.substring(nStart + (key + "=").length());
			int nPos = value.indexOf("&");
			value = value.substring(0, nPos < 0 ? value.length() : nPos);
		}
		return value;
	}

	/**
	 * Offers camera or gallery at the bottom of the screen; the choice comes back through
	 * DealDialogAction(nAction, 0) for the camera and (nAction, 1) for the gallery.
	 */
	public void onPopSelPicOrCamera(View parent, int nAction) {
		if (m_pPopupWindow != null) {
			m_pPopupWindow.dismiss();
		}
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundColor(0xffffffff);
		Button camera = new Button(this);
		camera.setText("拍照");
		camera.setOnClickListener(new PopupCancelClickListener(this, nAction));
		Button picture = new Button(this);
		picture.setText("从相册选择");
		picture.setOnClickListener(new PopupConfirmClickListener(this, nAction));
		layout.addView(camera);
		layout.addView(picture);
		m_pPopupWindow = new PopupWindow(layout, LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, true);
		m_pPopupWindow.setOutsideTouchable(true);
		m_pPopupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
	}

	public String getPhotoFilePath() {
		return new File(getExternalFilesDir(null), System.currentTimeMillis() + ".jpeg").getPath();
	}

	/** Opens the camera to take a photo into a new file, whose path is returned. */
	public String onSelfCamera(int nIndex, String sOldPath) {
		String path = getPhotoFilePath();
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(path)));
		try {
			startActivityForResult(intent, nIndex == 3 ? REQUEST_CAMERA_SAMPLE : REQUEST_CAMERA);
		} catch (Exception e) {
			e.printStackTrace();
			return sOldPath;
		}
		return path;
	}

	/** Opens the gallery to pick a picture. */
	public void onSelPic() {
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		try {
			startActivityForResult(intent, REQUEST_PICK_PICTURE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** Reads the picture at sPath, scaled down so that its longer side is at most PICSIZE. */
	public Bitmap castToBitmap(String sPath, int nRequestCode) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(sPath, options);
		int longer = Math.max(options.outWidth, options.outHeight);
		int sample = 1;
		while (longer / sample > TztResourceInitData.PICSIZE) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(sPath, options);
	}

	public long getFileSize(String sPath) {
		if (sPath == null) {
			return 0;
		}
		File file = new File(sPath);
		return file.exists() ? file.length() : 0;
	}

	/** Saves the picture as JPEG (quality PICVOLUME) under the app's files, at the given name. */
	public void saveFile(Bitmap bitmap, String sFileName) throws IOException {
		File file = new File(getFilesDir(), sFileName);
		File dir = file.getParentFile();
		if (dir != null && !dir.exists()) {
			dir.mkdirs();
		}
		FileOutputStream out = new FileOutputStream(file);
		try {
			bitmap.compress(Bitmap.CompressFormat.JPEG, Math.min(100, TztResourceInitData.PICVOLUME), out);
			out.flush();
		} finally {
			out.close();
		}
	}
}

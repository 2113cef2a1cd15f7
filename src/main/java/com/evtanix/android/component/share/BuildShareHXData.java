/*
 * Builds share data models for web-page and in-app share requests and prepares the image file each
 * share points to. A web request arrives as JSON in createWebShareHXData, which picks an image
 * source: a screenshot of the given view joined with a QR-code image and written to the cache
 * "share" folder, or a web image that is either already cached there or downloaded through the
 * download manager. While a download runs, a progress dialog is shown and null is returned. The
 * download callbacks then close the dialog and, unless the user dismissed it, fill in the image
 * path and post a message to a main-thread handler that shows the share pop window. The single
 * shared instance keeps the pending model, the dialog and the dismissal flag between these calls.
 */
package com.evtanix.android.component.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.evtanix.android.service.update.EQDownloadManager;
import com.evtanix.android.service.update.EQSiteInfoBean;
import com.evtanix.android.service.update.OnNotifyDownloadListener;
import com.evtanix.android.view.HXProgressDialog;
import com.evtanix.android.view.HXToast;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;
import com.evtanix.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class BuildShareHXData implements OnNotifyDownloadListener,
HXProgressDialog.ProcessDialogDismissListener{
	
	private static final String TAG = "BuildShareHXData";
	
	// json数据中分享数据的几个key
	private static final String SHARE_TYPE_STR = "type";	// 分享类型
	private static final String SHARE_TITLE_STR = "title";
	private static final String SHARE_CONTENT_STR = "content";	// 分享内容字符串
	private static final String SHARE_URL_STR = "url";
	private static final String SHARE_BMPRES_STR = "bmpRes";
	private static final String SHARE_BMPURL_STR = "bmpUrl";
	private static final String SHARE_ACTIONKEY_STR = "actionKey";
	private static final String SHARE_BITMAP_FILENAME = "share";
	/**
	 * Ends with a separator, so file names are appended directly; for example a cache dir
	 * ".../cache" gives ".../cache/share/".
	 */
	private String mImagePath = "";	// 分享图片的保存到本地的绝对路径
	private HXProgressDialog mHXProgressDialog;
	
	/**
	 * Model of the latest web share; a later download callback fills in its bitmap path, so a new
	 * createWebShareHXData call replaces whatever was pending.
	 */
	private ShareHXDataModel mShareDataModel;	// 分享时的数据对象
	/**
	 * Set by onDialogDismiss when the user closes the waiting dialog, and reset to false each time
	 * the dialog is shown; onNotifyfinish shows no pop window while it is true.
	 */
	private boolean mDialogDimiss = false;
	private static BuildShareHXData mInstance;
	
	private Context mContext = null;
	/**
	 * Bound to the main looper so the pop window is created on the UI thread whichever thread
	 * sends the message.
	 */
	private Handler mHanlder = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message msg) {
			// The message content is ignored; it uses the model and context held at delivery time.
			SharePopWindowFactory.createWebShowPopWindow(mShareDataModel.getShareType(),
					mShareDataModel, mContext).show();
		};
	};
	
	public BuildShareHXData(Context context) {
		mImagePath = context.getCacheDir() + File.separator + "share" + File.separator;
		File mDirectory = new File(mImagePath);
		if (!mDirectory.exists()) {	// 检测当前分享路径是否存在
			// mkdir creates only the last level, which is enough because the cache dir is the
			// parent.
			mDirectory.mkdir();
		}
		this.mContext = context;
	}
	
	/**
	 * 单例模式获取本类对象
	 * @param context
	 * @return
	 */
	public static synchronized BuildShareHXData getInstance(Context context) {
		// The context of the most recent call is kept.
		if (mInstance == null) {
			mInstance = new BuildShareHXData(context);
		} else if (mInstance.mContext != context) {
			// The old dialog was built on the previous context, so it is cancelled and dropped;
			// showHxProgressDialog later builds a new one on the new context.
			mInstance.cancelHxProgressDialog();
			mInstance.mHXProgressDialog = null;
			mInstance.mContext = context;
		}
		return mInstance;
	}
	
	
	/**
	 *  js接口调用分享时，初始化分享数据对象
	 * @param jsonString
	 * @param view
	 */
	public ShareHXDataModel createWebShareHXData(String jsonString, View view) {
		Log.i("AM_SHARE", TAG + " createWebShareHXData");
		// Null input returns null without touching the pending model.
		if (jsonString == null || view == null) {
			return null;
		}
		
		// Cleared first, so a JSON error or a pending download leaves no stale model to be
		// returned.
		mShareDataModel = null;
		int shareType = ShareConstants.SHARE_TYPE_WEBPAGE;
		int bmpRes = ShareConstants.SHARE_SHOTCUT_PIC;
		
		try {
			JSONObject jsonObject = new JSONObject(jsonString);
			// Missing keys fall back to the webpage type and the default-picture code; the
			// screenshot value set above is always overwritten here.
			shareType = jsonObject.optInt(SHARE_TYPE_STR, ShareConstants.SHARE_TYPE_WEBPAGE);
			String title = jsonObject.optString(SHARE_TITLE_STR);
			String content = jsonObject.optString(SHARE_CONTENT_STR);
			String url = jsonObject.optString(SHARE_URL_STR);
			bmpRes = jsonObject.optInt(SHARE_BMPRES_STR, ShareConstants.SHARE_DEFAULT_PIC);
			String bmpUrl = jsonObject.optString(SHARE_BMPURL_STR);
			String actionKey = jsonObject.optString(SHARE_ACTIONKEY_STR);
			
			// May start a download as a side effect and then returns null.
			String bitmapPath = getShareBitmapPath(bmpRes, bmpUrl, view);
			mShareDataModel = new ShareHXDataModel(shareType, title, content, bitmapPath, url, null, actionKey);
		
			// 网络图片尚未下载到本地时，等待下载完成后再弹出分享窗口
			if (bmpRes == ShareConstants.SHARE_WEB_PIC && bitmapPath == null) {
				// A web image not yet cached keeps the model but returns null; onNotifyfinish
				// shows the pop window later. With the default-picture code the path is also null,
				// but the model is returned with no image.
				showHxProgressDialog(mContext.getResources().getString(R.string.waiting_dialog_notice));
				return null;
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		
		return mShareDataModel;
	}
	
	
	private void showHxProgressDialog(String string) {
		// Any open dialog is cancelled first and then the same instance is reused.
		cancelHxProgressDialog();
		if (mHXProgressDialog == null) {
			mHXProgressDialog = new HXProgressDialog(mContext);
		}
		mDialogDimiss = false;
		// Registering lets a user dismissal set mDialogDimiss.
		mHXProgressDialog.registerDialogDismissListener(this);
		mHXProgressDialog.setMessage(string);
		mHXProgressDialog.show();
	}

	private void cancelHxProgressDialog() {
		if (mHXProgressDialog != null) {
			// Exceptions from unregistering or cancelling are printed and swallowed, so the
			// callbacks that call this continue.
			try {
				mHXProgressDialog.unregisterDialogDismissListener(this);
				mHXProgressDialog.cancel();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 获取本地分享图片地址，同时，当选择分享网络图片时，如果没有保存在本地，触发下载网络图片
	 * @param bmpRes
	 * @param bmpUrl
	 * @param view
	 * @return
	 */
	private String getShareBitmapPath(int bmpRes, String bmpUrl, View view){
		Log.i("AM_SHARE", TAG + " getShareBitmapPath");
		String bitmapPath = null;
		if (bmpRes == ShareConstants.SHARE_SHOTCUT_PIC) {	// 分享当前截图
			if (view != null) {
				// Enabling the drawing cache lets getDrawingCache return the view's current
				// rendering, which is saved with the QR code joined below it.
				view.setDrawingCacheEnabled(true);
				bitmapPath = saveSharePic(view.getDrawingCache(), true);
			}
		} else if (bmpRes == ShareConstants.SHARE_WEB_PIC) {	// 分享网络图片
			// The file name is derived from the URL; if a file under that name already decodes as
			// an image it is reused, otherwise the download is told to write to that name in the
			// share folder.
			String BitmapName = HexinUtils.createBitmapName(bmpUrl);
			// decodeFile returns null for a missing or non-image file, so a damaged file also
			// triggers a new download.
			if(BitmapFactory.decodeFile(mImagePath+BitmapName) == null){
				EQSiteInfoBean e = new EQSiteInfoBean();
				e.setFilePath(mImagePath);
				e.setSiteURL(bmpUrl);
				e.setFileName(BitmapName);
				downloadFile(e, this);
			} else {
				bitmapPath = mImagePath + BitmapName;
			}
		}
		return bitmapPath;
	}
	
	/**
	 * 
	 * @param siteInfoBean
	 */
	public void downloadFile(EQSiteInfoBean siteInfoBean, OnNotifyDownloadListener listener) {
		try {
			// Exceptions thrown while starting the download are printed and swallowed.
			EQDownloadManager.getInstance().downloadFile(siteInfoBean, listener);//开始下载
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 同花顺内部调用分享时，分享数据对象的初始化
	 * @param title
	 * @param content
	 * @param url
	 * @return
	 */
	public ShareHXDataModel createClientShareHXData(Context context,
			int shareType, String title, String content,
			String bitmapPath, String url, String jumpFlag, String actionKey) {
		Log.i("AM_SHARE", TAG + " createClientShareHXData");

		// Builds the model directly with no image handling; an empty bitmapPath is stored as null
		// by the model.
		return new ShareHXDataModel(shareType, title, content,
				bitmapPath, url, jumpFlag, actionKey);
	}
	
	public ShareHXDataModel createClientShareHXData(Context context,
			int shareType, String title, String content,
			String bitmapPath, String url, String jumpFlag,
			String actionKey, String platforms) {
		Log.i("AM_SHARE", TAG + " createClientShareHXData");

		// Same as above, plus the platforms string.
		return new ShareHXDataModel(shareType, title, content,
				bitmapPath, url, jumpFlag, actionKey, platforms);
	}
	
	/**
	 * 初始化分享数据对象，此方法是保证不出现空异常，正常返回的分享数据对象时，必须传输分享数据
	 * @return
	 */
	public ShareHXDataModel createDefaultShareHXData() {
		// All strings are null and the type is 0.
		return new ShareHXDataModel();
	}
	
	/**
	 * 根据页面id获取跳转标识
	 * @param frameId
	 * @return
	 */
	public static int getFrameIdFlag(int frameId) {
		// 2205, 2214 and 2216 give 1; 2210, 2223 and 2225 give 4; any other id gives 0.
		int flagId = 0;
		switch (frameId) {
		case 2205:
		case 2214:
		case 2216:
			flagId = 1;
			break;
		case 2210:
		case 2223:
		case 2225:
			flagId = 4;
			break;
		}
		return flagId;
	}
	
	
	/**
	 * 根据跳转标识获取页面id
	 * @param flag
	 * @return
	 */
	public static int getFrameIdWithFlag(int flag) {
		// Flags 1 to 6 each give one id; for example flag 3 gives 2214, and any other flag gives
		// 0.
		int frameId = 0;
		switch (flag) {
		case 1:
			frameId = 2205;
			break;
		case 2:
			frameId = 2216;
			break;
		case 3:
			frameId = 2214;
			break;
		case 4:
			frameId = 2210;
			break;
		case 5:
			frameId = 2225;
			break;
		case 6:
			frameId = 2223;
			break;
		default:
			break;
		}
		return frameId;
	}
	
	/**
	 * 跳转字符串由代码、名字和页面标识拼接而成
	 * @param code
	 * @param name
	 * @param flag
	 * @return
	 */
	public static String buildJumpString(String code, String name, int flag) {
		// Result is code, "_", name, "_", getFrameIdFlag(flag); for example ("A1", "N", 2210)
		// gives "A1_N_4", and a value not in that table ends in "_0".
		StringBuilder builder = new StringBuilder();
		builder.append(code).append(ShareConstants.WEIXIN_JUMP_FLAG_SPLIT);
		builder.append(name).append(ShareConstants.WEIXIN_JUMP_FLAG_SPLIT);
		builder.append(getFrameIdFlag(flag));
		return builder.toString();
	}
	
	/**
	 * 将分享图片保存成bitmap形式，并保存到分享路径下
	 * @param srcBitmap
	 * isJointQRcode : 是否将二维码图片和分享图片拼接
	 * @return
	 */
	public String saveSharePic(Bitmap srcBitmap, boolean isJointQRcode) {
		Log.i("AM_SHARE", TAG + " saveSharePic");
		// The name comes from the current milliseconds, so each call writes a new file; two calls
		// in the same millisecond share a name, and the earlier file is deleted.
		String bitmapName = System.currentTimeMillis() + "";
		String picPath = mImagePath + HexinUtils.createBitmapName(bitmapName);
		File imagePath = new File(picPath);
		//检测当前图片是否存在
		if (imagePath.exists()) {
			imagePath.delete(); 
		}
		
		try {
			Bitmap bitmap = srcBitmap; 
			if (isJointQRcode) {
				// The QR image is decoded from resources on every call.
				bitmap = jointTwoBitmap(bitmap, BitmapFactory.decodeResource(
						mContext.getResources(), R.drawable.hx_two_dimension_code));
			}
			
			FileOutputStream fileOutputStream = new FileOutputStream(imagePath);
			try {
				// PNG is lossless, so the quality argument 0 has no effect.
				bitmap.compress(Bitmap.CompressFormat.PNG, 0, fileOutputStream);
				fileOutputStream.flush();
			} finally {
				fileOutputStream.close();
			}
			// The bitmap just written is recycled; when no join happened it is the caller's own
			// bitmap, which callers must not use after this.
			bitmap.recycle();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			// Any write failure returns a null path.
			picPath = null;
		} catch (IOException e) {
			e.printStackTrace();
			picPath = null;
		}
		Log.i("AM_SHARE", TAG + " saveSharePic picPath=" + picPath);
		return picPath;
	}
	
	/**
	 * 拼接两张图片
	 * @param bitmap 截屏bitmap
	 * @param drawable 二维码bitmap
	 * @return
	 */
	private Bitmap jointTwoBitmap(Bitmap bitmap, Bitmap drawable){
		Log.i("AM_SHARE", TAG + " jointTwoBitmap");
		// If either bitmap is null or recycled, the screenshot is returned unchanged.
		if(bitmap != null && drawable != null && !bitmap.isRecycled() && !drawable.isRecycled()){
			Log.i("AM_SHARE", TAG + " jointTwoBitmap 11");
			Bitmap bitmaprew = bitmap;
			Bitmap drawablerew = drawable;
			int w = bitmaprew.getWidth();
			int h = bitmaprew.getHeight();
			// For example a 1080x1920 screenshot and a 540x200 QR image give scale 2.0, a 1080x400
			// QR copy and a 1080x2320 result.
			drawablerew = scaleAdBitMap(drawablerew, w);
			int hh = drawablerew.getHeight();
			// The extra height is the scaled QR image's height. The scaled copy is drawn
			// from y = h.
			Bitmap adbitmap = Bitmap.createBitmap(w, h + hh, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(adbitmap);
			canvas.drawBitmap(bitmaprew, 0, 0, null);
			canvas.drawBitmap(drawablerew, 0, bitmap.getHeight(), null);
			return adbitmap;
		}
		return bitmap;
	}
	
	//按目标宽度等比缩放图片
	private Bitmap scaleAdBitMap(Bitmap bitmap,int screenWidth){
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		// The float cast avoids integer division; height is scaled by the same factor, so the
		// aspect ratio is kept.
		float scaleWidth = ((float)screenWidth)/w;
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleWidth);
		return Bitmap.createBitmap(bitmap,0,0,w,h,matrix,true);
	}
	
	/**
	 * 图片保存到本地，并且返回绝对路径
	 * @param picBitmap
	 * @return
	 */
	public String saveSharePic(Bitmap picBitmap, String bitmapName) {
		// The name is appended as given, so it must carry any extension the caller wants.
		String picPath = mImagePath + bitmapName;
		File imagePath = new File(picPath);
		//检测当前图片是否存在
		if(imagePath.exists()) {
			imagePath.delete(); 
		}
		
		try {
			FileOutputStream fileOutputStream = new FileOutputStream(imagePath);
			try {
				picBitmap.compress(Bitmap.CompressFormat.PNG, 0, fileOutputStream);
				fileOutputStream.flush();
			} finally {
				fileOutputStream.close();
			}
			// The caller's bitmap is recycled after writing.
			picBitmap.recycle();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			picPath = null;
		} catch (IOException e) {
			e.printStackTrace();
			picPath = null;
		}
		return picPath;
	}

	@Override
	public void onNotifyProgress(String siteURL, boolean force, long total,long nowsize) {

	}

	@Override
	public void onNotifyfinish(EQSiteInfoBean siteInfoBean) {
		// The download's file path was set to mImagePath, which ends with a separator, so path
		// plus name is the full file path.
		String bitmapPath = siteInfoBean.getFilePath();
		String bitmapName = siteInfoBean.getFileName();
		cancelHxProgressDialog();
		Log.i("AM_SHARE", TAG + " onNotifyfinish");
		// If the user dismissed the wait or no model is pending, nothing is shown, but the file
		// stays cached for the next request of the same URL.
		if (mShareDataModel != null && !mDialogDimiss) {
			mShareDataModel.setBitmapPath(bitmapPath + bitmapName);
			mHanlder.sendEmptyMessage(0);
		}
	}

	@Override
	public void onNotifyStoped(boolean isFinishActivity) {
		cancelHxProgressDialog();
		Log.i("AM_SHARE", TAG + " onNotifyStoped");
	}

	@Override
	public void onNotifyDownLoadError(int error, EQSiteInfoBean siteInfoBean) {
		// Records a behaviour statistic, closes the wait dialog and shows an error toast.
		MiddlewareProxy.saveBehaviorStr(ShareConstants.CBAS_SHARE_REQUEST_ERROR);
		cancelHxProgressDialog();
		HXToast.makeText(mContext, mContext.getResources().getString(R.string.data_request_error),
				2000, 4).show();
		Log.i("AM_SHARE", TAG + " onNotifyDownLoadError");
	}

	@Override
	public void onDialogDismiss() {
		// Read by onNotifyfinish to skip the pop window.
		mDialogDimiss = true;
	}
}

/*
 * Builds ShareData for web pages and client screens and prepares the thumbnail. For a web share
 * the JSON request picks the thumbnail source. A view capture is saved at once with a logo strip
 * joined below it, and a cached URL image is reused. An uncached URL image is downloaded while a
 * loading dialog shows; buildWebShareData then returns null, and onNotifyfinish sets the path and
 * posts to a main-looper handler that opens the web share window. The getInstance object keeps
 * shareData, context and the dialog between the request and the download callbacks.
 */
package unnamed;

import com.evtanix.android.service.update.EQDownloadManager;
import com.evtanix.android.service.update.OnNotifyDownloadListener;
import com.evtanix.plat.android.R;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.evtanix.android.service.update.EQSiteInfoBean;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.util.HexinUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareDataBuilder implements OnNotifyDownloadListener,
		LoadingDialog.BackPressListener {

	/**
	 * getInstance replaces this when it is called with a different Context; the loading dialog,
	 * resources, toast and share window all use it.
	 */
	Context context;
	/**
	 * 分享数据对象
	 */
	ShareData shareData;

	/**
	 * 分享图片缓存目录
	 */
	private String sharePath;
	/**
	 * 资源加载对话框
	 */
	private LoadingDialog loadingDialog;
	/**
	 * 是否取消
	 */
	private boolean cancelled = false;

	/**
	 * One shared instance. getInstance keeps the Context from the most recent call.
	 */
	private static ShareDataBuilder instance;

	// 必须执行在UI线程
	private Handler handler = new ShareMessageHandler(this,
			Looper.getMainLooper());

	/**
	 * Creates the instance on the first call. A later call with another Context closes the old
	 * dialog and switches to the new Context; the cache folder stays the one taken from the first
	 * Context.
	 */
	public static synchronized ShareDataBuilder getInstance(Context context) {
		if (null == instance)
			instance = new ShareDataBuilder(context);
		else if (instance.context != context) {
			instance.dismissLoading();
			// Cleared so that showLoading builds its next dialog on the new Context.
			instance.loadingDialog = null;
			instance.context = context;
		}
		return instance;
	}

	/**
	 * Cache folder is <cacheDir>/share/ with a trailing separator, so file names are appended
	 * directly. If the folder cannot be made, saveSharePic fails to open its file and returns
	 * null.
	 */
	public ShareDataBuilder(Context context) {
		sharePath = context.getCacheDir() + File.separator + "share"
				+ File.separator;
		// 如果没有，那么直接创建一个文件夹
		File sharePathFile = new File(sharePath);
		if (!sharePathFile.exists()) {
			sharePathFile.mkdir();
		}
		this.context = context;
	}

	/**
	 * 创建分享数据对象
	 * 
	 * @param data
	 *            分享数据Json串
	 * @param view
	 *            截屏页面
	 */
	public ShareData buildWebShareData(String data, View view) {
		LogUtils.logInfo("AM_SHARE", "BuildShareHXData createWebShareHXData");
		// Returns null and leaves shareData untouched when either input is missing.
		if (null == data || null == view) {
			return null;
		}
		// Cleared first, so a malformed request leaves shareData null and a late download callback
		// from an earlier request then does nothing.
		shareData = null;
		int type = ShareConstants.TYPE_WEBPAGE;
		int bmpResType = ShareConstants.BITMAP_FROM_VIEW;
		try {
			JSONObject dataJson = new JSONObject(data);
			// A missing type defaults to image-text, and a missing bmpRes defaults to the resource
			// source, which yields no path. optString gives "" for missing keys. Example:
			// {"title":"t"} gives type 2, an empty url and actionKey, and a null bitmap path.
			type = dataJson.optInt("type",
					ShareConstants.TYPE_IMAGE_TEXT);
			String title = dataJson.optString("title");
			String content = dataJson.optString("content");
			String url = dataJson.optString("url");
			bmpResType = dataJson.optInt("bmpRes",
					ShareConstants.BITMAP_FROM_RES);
			String finalBitmapUrl = dataJson.optString("bmpUrl");
			String actionKey = dataJson.optString("actionKey");
			// For a URL source this may start a download and return null.
			String bitmapPath = getShareBitmapPath(bmpResType, finalBitmapUrl,
					view);
			shareData = new ShareData(type, title, content, bitmapPath, url,
					null, actionKey);
			// An uncached URL image: shareData stays set for onNotifyfinish and a loading dialog
			// opens. The caller gets null, and the handler opens the window once the download
			// completes.
			if (bmpResType == ShareConstants.BITMAP_FROM_URL
					&& null == bitmapPath) {
				showLoading(context.getResources().getString(
						R.string.downloading));
				return null;
			}
			return shareData;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 显示资源loading
	 * 
	 * @param message
	 */
	private void showLoading(String message) {
		// Closes any dialog still showing before it is reused.
		dismissLoading();
		if (null == loadingDialog) {
			loadingDialog = new LoadingDialog(context);
		}
		// Reset for each load, so a back press during an earlier load does not drop this
		// download's result.
		cancelled = false;
		loadingDialog.setListener(this);
		loadingDialog.setMessage(message);
		loadingDialog.show();
	}

	/**
	 * 关闭loading
	 */
	private void dismissLoading() {
		// Does nothing when no dialog exists; exceptions from cancel are printed and swallowed.
		if (null != loadingDialog) {
			try {
				loadingDialog.clearListener(this);
				loadingDialog.cancel();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 获取分享图片路径
	 * 
	 * @param bitmapRes
	 * @param bitmapUrl
	 * @param view
	 */
	private String getShareBitmapPath(int bitmapRes, String bitmapUrl, View view) {
		LogUtils.logInfo("AM_SHARE", "BuildShareHXData getShareBitmapPath");
		String bitmapPath = null;
		// View capture saves the drawing cache with the logo joined below; a null cache leaves the
		// path null.
		if (bitmapRes == ShareConstants.BITMAP_FROM_VIEW) {// 从view截图
			if (null != view) {
				view.setDrawingCacheEnabled(true);
				Bitmap cache = view.getDrawingCache();
				if (null != cache) {
					bitmapPath = saveSharePic(cache, true);
				}
			}
		} else if (bitmapRes == ShareConstants.BITMAP_FROM_URL) {// 从图片地址获取
			// This name is both the cache lookup and the download target name, so the finished
			// file sits at sharePath plus this name.
			String bitmapName = HexinUtils.createBitmapName(bitmapUrl);
			// 没有分享图片从服务器下载
			Bitmap bitmap = BitmapFactory.decodeFile(sharePath + bitmapName);
			// Any file that fails to decode, not only a missing one, starts a new download and
			// leaves the path null.
			if (null == bitmap) {
				EQSiteInfoBean eqSiteInfoBean = new EQSiteInfoBean();
				eqSiteInfoBean.setFilePath(sharePath);
				eqSiteInfoBean.setSiteURL(bitmapUrl);
				eqSiteInfoBean.setFileName(bitmapName);
				startDownload(eqSiteInfoBean, this);
			} else {
				bitmapPath = sharePath + bitmapName;
			}
		}
		return bitmapPath;
	}

	/**
	 * 启动下载
	 * 
	 * @param eqSiteInfoBean
	 * @param backListener
	 */
	public void startDownload(EQSiteInfoBean eqSiteInfoBean,
			OnNotifyDownloadListener backListener) {
		try {
			// Exceptions from starting the download are printed and swallowed; the caller is not
			// told.
			EQDownloadManager.getInstance().downloadFile(eqSiteInfoBean, backListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 分享客户端自带数据
	 * 
	 * @param context
	 * @param type
	 * @param title
	 * @param content
	 * @param bitmapPath
	 * @param url
	 * @param extraInfo
	 * @param actionKey
	 */
	public ShareData createClientShareData(Context context, int type,
			String title, String content, String bitmapPath, String url,
			String extraInfo, String actionKey) {
		// Wraps the values directly with no thumbnail work; an empty bitmapPath is stored as null.
		LogUtils.logInfo("AM_SHARE", "BuildShareHXData createClientShareHXData");
		ShareData newData = new ShareData(type, title, content, bitmapPath,
				url, extraInfo, actionKey);
		return newData;
	}

	/**
	 * Client share data in the order the middleware passes it: its callers give the text as
	 * cover and the share image (bitmap path) as msg.
	 */
	public ShareData buildShareData(Context context, int type, String title,
			String cover, String msg, String url, String extraInfo,
			String actionKey) {
		return createClientShareData(context, type, title, cover, msg, url,
				extraInfo, actionKey);
	}

	/**
	 * Same as buildShareData, and records the name of the page the share comes from.
	 */
	public ShareData buildShareDataWithFrom(Context context, int type,
			String title, String cover, String msg, String url,
			String extraInfo, String actionKey, String fromName) {
		ShareData newData = buildShareData(context, type, title, cover, msg,
				url, extraInfo, actionKey);
		// Set after construction because no constructor takes a page name. SharePopWindow copies
		// it when it is built, so set it before creating the window.
		newData.setPageName(fromName);
		return newData;
	}

	public ShareData createClientShareDataWithExtra(Context context, int type,
			String title, String content, String imagePath, String bitmapPath,
			String url, String extraInfo, String actionKey) {
		LogUtils.logInfo("AM_SHARE", "BuildShareHXData createClientShareHXData");
		// Uses the eight-argument constructor, so imagePath is kept as well.
		ShareData newData = new ShareData(type, title, content, imagePath,
				bitmapPath, url, extraInfo, actionKey);
		return newData;
	}


	@Override
	public void onNotifyfinish(EQSiteInfoBean eqSiteInfoBean) {
		// The bean's path is sharePath, which keeps its trailing separator, so path plus name
		// gives the full file.
		String bitmapPath = eqSiteInfoBean.getFilePath();
		String bitmapName = eqSiteInfoBean.getFileName();
		// Closed before the check, so the dialog goes away even when the result is dropped.
		dismissLoading();
		LogUtils.logInfo("AM_SHARE", "BuildShareHXData onNotifyfinish");
		// The result is dropped after a back press, or when no pending shareData exists.
		if (null != shareData && !cancelled) {
			shareData.setBitmapPath(bitmapPath + bitmapName);
			// Goes through the main-looper handler, so the share window is shown on the UI thread
			// whatever thread delivers this callback.
			handler.sendEmptyMessage(0);
		}
	}

	@Override
	public void onNotifyStoped(boolean flag) {
		// A stopped download only closes the dialog; no share window opens.
		dismissLoading();
		LogUtils.logInfo("AM_SHARE", "BuildShareHXData onNotifyStoped");
	}

	@Override
	public void onNotifyDownLoadError(int status, EQSiteInfoBean eqSiteInfoBean) {
		// Logs the error key, closes the dialog and shows a toast. shareData stays set, but no
		// window opens.
		MiddlewareProxy.saveBehaviorStr(ShareConstants.KEY_SHARE_REQ_PIC_ERROR);
		dismissLoading();
		ToastWindow
				.makeToast(
						context,
						context.getResources()
								.getString(R.string.share_real_download_fail),
						2000, 4).show();
		LogUtils.logInfo("AM_SHARE", "BuildShareHXData onNotifyDownLoadError");
	}

	/**
	 * Progress is ignored; the dialog keeps its fixed message.
	 */
	@Override
	public void onNotifyProgress(String name, boolean flag, long current, long total) {

	}

	/**
	 * Joins name, action and the mapped platform flag with underscores. Example: "a", "b" and 2210
	 * give "a_b_4"; an unlisted id gives "a_b_0".
	 */
	public static String buildShareKey(String name, String action, int type) {
		return new StringBuilder().append(name).append('_').append(action)
				.append('_').append(toPlatformFlag(type)).toString();
	}

	/**
	 * 保存分享图片到缓存目录
	 * 
	 * @param bitmap
	 */
	public String saveSharePic(Bitmap bitmap, boolean isNeedJoint) {
		LogUtils.logInfo("AM_SHARE", "BuildShareHXData saveSharePic");
		// The file is named from the current time in milliseconds, so two saves in the same
		// millisecond share a file, which is deleted and rewritten.
		String picPath = sharePath
				+ HexinUtils.createBitmapName(String.valueOf(System
						.currentTimeMillis()));
		File f = new File(picPath);
		if (f.exists()) {
			f.delete();
		}
		try {
			if (isNeedJoint) {
				Bitmap logo = BitmapFactory.decodeResource(
						context.getResources(),
						R.drawable.share_bottom_pic_logo);
				// If the logo decodes, the joined copy replaces the local reference, so the
				// caller's bitmap is neither written nor recycled below.
				bitmap = jointBitmaps(bitmap, logo);
			}
			FileOutputStream fos;
			fos = new FileOutputStream(f);
			// PNG is lossless, so the quality argument 0 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 0, fos);
			fos.flush();
			fos.close();
			// Recycles the bitmap that was written, which is the caller's own bitmap whenever no
			// join took place.
			bitmap.recycle();
		} catch (FileNotFoundException e) {
			// On a write failure the path is null and the share has no thumbnail.
			picPath = null;
			e.printStackTrace();
		} catch (IOException e1) {
			picPath = null;
			e1.printStackTrace();
		}
		LogUtils.logInfo("AM_SHARE", "BuildShareHXData saveSharePic picPath="
				+ picPath);
		return picPath;
	}

	/**
	 * 合并两个图片
	 * 
	 * @param srcBitmap
	 * @param targetBitmap
	 */
	private Bitmap jointBitmaps(Bitmap srcBitmap, Bitmap targetBitmap) {
		LogUtils.logInfo("AM_SHARE", "BuildShareHXData jointTwoBitmap");
		// Returns the source unchanged if either bitmap is null or recycled.
		if (null != srcBitmap && null != targetBitmap
				&& !srcBitmap.isRecycled() && !targetBitmap.isRecycled()) {
			LogUtils.logInfo("AM_SHARE", "BuildShareHXData jointTwoBitmap 11");
			Bitmap resultBitmap;
			int srcWidth = srcBitmap.getWidth();
			int srcHeight = srcBitmap.getHeight();
			// The logo is scaled to the source width, keeping its aspect ratio. Example: a
			// 1080x1920 capture and a 540x100 logo give a 1080x200 strip and a 1080x2120 result.
			targetBitmap = scaleBitmap(targetBitmap, srcWidth);
			int targetHeight = targetBitmap.getHeight();
			resultBitmap = Bitmap.createBitmap(srcWidth, srcHeight
					+ targetHeight, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(resultBitmap);
			canvas.drawBitmap(srcBitmap, 0, 0, null);
			canvas.drawBitmap(targetBitmap, 0, srcBitmap.getHeight(), null);
			return resultBitmap;
		}
		return srcBitmap;
	}

	/**
	 * 缩放图片
	 * 
	 * @param bitmap
	 * @param match
	 *            匹配宽
	 */
	private Bitmap scaleBitmap(Bitmap bitmap, int match) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		// The same factor is used on both axes; match 1080 over width 540 gives 2.0.
		float scale = (float) match / (float) width;
		Matrix matrix = new Matrix();
		matrix.postScale(scale, scale);
		Bitmap scaleBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height,
				matrix, true);
		return scaleBitmap;
	}

	/**
	 * 将分享平台ID转化为前台的枚举值，未知ID返回0
	 */
	public static int toPlatformFlag(int platformId) {
		// Several ids share a flag, so this does not undo toPlatformId: toPlatformId(2) gives
		// 2216, but 2216 maps back to 1.
		switch (platformId) {
		case 2205:
			return 1;
		case 2216:
			return 1;
		case 2210:
			return 4;
		case 2214:
			return 1;
		case 2225:
			return 4;
		case 2223:
			return 4;

		default:
			return 0;
		}
	}

	/**
	 * Flags 1 to 6 map to one id each; any other flag returns 0.
	 */
	public static int toPlatformId(int flag) {
		int id = 0;
		switch (flag) {
		case 1:
			id = 2205;
			break;
		case 2:
			id = 2216;
			break;
		case 3:
			id = 2214;
			break;
		case 4:
			id = 2210;
			break;
		case 5:
			id = 2225;
			break;
		case 6:
			id = 2223;
			break;
		}
		return id;
	}

	/**
	 * 监听回退键
	 */
	@Override
	public void onBackPressed() {
		// Only marks the pending download as cancelled, so onNotifyfinish drops its result; the
		// download itself continues.
		cancelled = true;
	}

}

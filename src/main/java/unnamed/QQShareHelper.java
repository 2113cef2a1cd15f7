/*
 * Shares content to QQ or QZone through TencentOpenApi. The constructor only does its setup when
 * the QQ app is installed: it binds the activity, sets the shared static API and creates one
 * callback per target. shareWebPage and shareImage write the bitmap to a PNG in the share
 * directory and pass its local path in a Bundle. Type 4 goes to QQ and type 5 to QZone. If QQ is
 * missing or the image can't be written, a toast is shown and the SDK is not called. Results
 * arrive through the two callbacks.
 */
package unnamed;

import com.evtanix.plat.android.R;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;

import com.evtanix.plat.android.HexinApplication;
import com.evtanix.util.HexinUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * QQ, QZone share manager 用于分享到QQ、QQ空间
 */
public class QQShareHelper {

	/**
	 * Set only when QQ is installed at construction; the callbacks read their strings through it.
	 */
	Activity activity;
	private TencentListener qqListener;
	private TencentListener qzoneListener;
	/**
	 * Static, so every helper uses the instance obtained by the latest constructor that found QQ
	 * installed.
	 */
	private static TencentOpenApi tencentApi;

	public QQShareHelper(Activity activity) {
		if (isQQInstalled(activity)) {
			tencentApi = TencentOpenApi.getInstance("", activity);
			this.activity = activity;

			initListeners();
		}
	}

	private void initListeners() {
		qqListener = new QQShareCallback(this);
		qzoneListener = new QZoneShareCallback(this);
	}

	public void shareWebPage(ShareData shareData, int type) {
		if (shareData == null) {
			return;
		}
		if (isQQInstalled(activity)) {
			Bundle params = new Bundle();
			// Only a null URL falls back to the default and an empty one is kept, whereas the
			// title also falls back when it is empty.
			String targetUrl = shareData.getUrl() == null ? activity.getString(R.string.default_qq_share_url) : shareData.getUrl();
			String title = TextUtils.isEmpty(shareData.getTitle()) ? activity.getString(R.string.default_share_title) : shareData.getTitle();
			// Empty when the bitmap is null, storage is unusable, there is no share directory or
			// the file can't be opened; it is checked below before sharing.
			String imageUrl = saveBitmapToFile(shareData.getBitmap());
			String summary = shareData.getContent();
			String appName = activity.getString(R.string.app_name) + "";

			params.putInt("req_type", 1);
			params.putString("title", title);
			params.putString("imageLocalUrl", imageUrl);// 分享图片
			params.putString("targetUrl", targetUrl);// 分享后点击进入的URL
			params.putString("appName", appName);
			if (!TextUtils.isEmpty(summary)) {// 可选
				params.putString("summary", summary);
			}

			// This check gates both targets, even though the QZone branch also attaches a
			// separately saved icon.
			if (TextUtils.isEmpty(imageUrl)) {
				showToast(activity.getString(R.string.share_image_failure));
			} else {
				// Any type other than 4 or 5 falls through with no share and no toast.
				if (type == 4) {
					tencentApi.shareToQQ(activity, params, qqListener);
				} else if (type  == 5) {
					// QZone also gets the app's bundled icon as an image list, written to its own
					// PNG file.
					Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.icon_share_qzone);
					String imagePath = saveBitmapToFile(bitmap);
					if (TextUtils.isEmpty(imagePath)) {
						showToast(activity.getString(R.string.share_image_failure));
					} else {
						ArrayList<String> imageUrls = new ArrayList<String>();
						imageUrls.add(imagePath);
						params.putStringArrayList("imageUrl", imageUrls);
						tencentApi.shareToQzone(activity, params, qzoneListener);
					}
				}

			}
		} else {
			showToast(HexinApplication.getInstance().getString(R.string.share_no_qq));
		}
	}

	void showToast(String msg) {
		ToastWindow.makeToast(HexinApplication.getInstance(), msg, 2000, 3).show();
	}

	/**
	 * Shares only the saved image (req_type 5), with no title or link; once the image is saved,
	 * type 4 goes to QQ, 5 to QZone, and any other value does nothing.
	 */
	public void shareImage(ShareData shareData, int type) {

		if (shareData == null) {
			return;
		}
		if (isQQInstalled(activity)) {
			String appName = activity.getString(R.string.app_name) + "";
			String imageUrl = saveBitmapToFile(shareData.getBitmap());

			if (TextUtils.isEmpty(imageUrl)) {
				showToast(activity.getString(R.string.share_image_failure));
			} else {
				Bundle params = new Bundle();
				params.putInt("req_type", 5);
				params.putString("imageLocalUrl", imageUrl);// 分享图片
				params.putString("appName", appName);
				if (type == 4) {
					tencentApi.shareToQQ(activity, params, qqListener);
				} else if (type  == 5) {
					tencentApi.shareToQzone(activity, params, qzoneListener);
				}

			}
		} else {
			showToast(HexinApplication.getInstance().getString(R.string.share_no_qq));
		}

	}

	/**
	 * Always takes the web-page path; image-only sharing needs shareImage.
	 */
	public void share(ShareData shareData, int type) {
		shareWebPage(shareData,type);

	}

	/**
	 * Writes the bitmap as lossless PNG to a timestamped file under the share directory and
	 * returns its path. It returns an empty string when the bitmap is null, storage is unusable,
	 * no share directory exists or the file can't be opened.
	 */
	private String saveBitmapToFile(Bitmap bmp) {
		String path = "";
		if (bmp == null || !HexinUtils.isCanUseSdcard()) {
			return path;
		}
		if (CryptoUtils.getShareDir() != null) {
			File fTemp = new File(CryptoUtils.getShareDir());
			fTemp.mkdirs();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			// The whole image is compressed into memory first, so the file is written in one call.
			bmp.compress(Bitmap.CompressFormat.PNG, 100, bos);

			// With time 12345 the name is share_12345.png, appended directly to the directory
			// string.
			path = CryptoUtils.getShareDir() + "share_" + System.currentTimeMillis() + ".png";
			File bitmapFile = new File(path);
			if (bitmapFile != null && bitmapFile.isFile() && bitmapFile.exists()) {

				bitmapFile.delete();
				try {
					bitmapFile.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			FileOutputStream fos = null;
			try {
				fos = new FileOutputStream(bitmapFile);
			} catch (FileNotFoundException e1) {
				e1.printStackTrace();
				// An unopenable file yields an empty path, which the callers turn into the
				// image-failure toast.
				return "";
			}
			try {
				fos.write(bos.toByteArray());
				fos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return path;
	}

	/**
	 * Checks for the QQ app by its package name; TencentOperationManager has the same check.
	 */
	public static boolean isQQInstalled(Context context) {
		return HexinUtils.isAppInstalled(
				context, "com.tencent.mobileqq");
	}
}

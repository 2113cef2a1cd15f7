package com.evtanix.android.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;

import unnamed.ConfigManager;
import unnamed.ImageCacheUtil;
import unnamed.YunyingHandler;
import unnamed.YunyingItemClickListener;
import unnamed.YunyingLinkClickListener;

/**
 * One operations entry on the simulated-trading login page: icon, hot flag, title and subtitle
 * from a ConfigItem. Icons load through the image cache; a bitmap still downloading arrives in
 * the handler (what 1 the icon, what 2 the flag). A click opens the item's native page when its
 * protocol names a frame id, else its jump url.
 */
public class MoniYunyingItemView extends RelativeLayout {

	private static final int MSG_ICON = 1;
	private static final int MSG_FLAG = 2;

	private ImageView mIconView;
	private ImageView mFlagView;
	private Handler mImageHandler;
	private Bitmap mLoadedBitmap;

	public MoniYunyingItemView(Context context) {
		super(context);
	}

	public MoniYunyingItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mIconView = (ImageView) findViewById(R.id.moni_yunying_item_icon);
		mFlagView = (ImageView) findViewById(R.id.moni_yunying_item_flag);
		mImageHandler = new YunyingHandler(this);
	}

	public void setIconImage(String url) {
		loadImage(url, MSG_ICON, mIconView);
	}

	public void setHotImage(String url) {
		if (TextUtils.isEmpty(url)) {
			if (mFlagView != null) {
				mFlagView.setImageBitmap(null);
			}
			return;
		}
		loadImage(url, MSG_FLAG, mFlagView);
	}

	private void loadImage(String url, int what, ImageView target) {
		if (TextUtils.isEmpty(url) || target == null) {
			return;
		}
		// null while the image downloads; the handler then shows it
		mLoadedBitmap = ImageCacheUtil.loadImageBitmap(mImageHandler, what, ImageCacheUtil.getImageCachePath(url), url, false);
		if (mLoadedBitmap != null && !mLoadedBitmap.isRecycled()) {
			target.setImageBitmap(mLoadedBitmap);
		}
	}

	/**
	 * A protocol holding a frame id opens that page; anything else opens the jump url.
	 */
	public void setJumpModel(ConfigManager.ConfigItem item) {
		if (item == null) {
			setOnClickListener(null);
			return;
		}
		int frameId = HexinUtils.isDigital(item.gphoneProtocol) ? Integer.parseInt(item.gphoneProtocol) : -1;
		if (frameId > 0) {
			setOnClickListener(new YunyingItemClickListener(this, item, frameId));
		} else {
			setOnClickListener(new YunyingLinkClickListener(this, item));
		}
	}

	public static Handler getImageHandler(MoniYunyingItemView view) {
		return view.mImageHandler;
	}

	public static Bitmap getLoadedBitmap(MoniYunyingItemView view) {
		return view.mLoadedBitmap;
	}

	public static void setLoadedBitmap(MoniYunyingItemView view, Bitmap bitmap) {
		view.mLoadedBitmap = bitmap;
	}

	public static ImageView getIconView(MoniYunyingItemView view) {
		return view.mIconView;
	}

	public static ImageView getFlagView(MoniYunyingItemView view) {
		return view.mFlagView;
	}

	public static void gotoWapActivity(MoniYunyingItemView view, String url) {
		if (!TextUtils.isEmpty(url)) {
			HexinUtils.openWithExternalWebView(url, view.getContext());
		}
	}
}

/*
 * Loads images for a MoniYunyingItemView when messages arrive. Message 1 targets the icon view and
 * message 2 the flag view, and msg.obj carries the image URL.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.evtanix.android.component.MoniYunyingItemView;

public class YunyingHandler extends Handler {

	final MoniYunyingItemView view;

	public YunyingHandler(MoniYunyingItemView view) {
		this.view = view;
	}

	@Override
	public void dispatchMessage(Message msg) {
		String imageUrl = "";
		// A non-String obj leaves an empty URL; the memory-cache key is then empty, so
		// loadImageBitmap returns null and no image is set.
		if (msg.obj != null && msg.obj instanceof String) {
			imageUrl = (String) msg.obj;
		}
		switch (msg.what) {
		case 1:
			// The cache file path goes in as the download location and the raw URL as the
			// memory-cache key. The same what code is passed with the view's image handler.
			MoniYunyingItemView.setLoadedBitmap(view, ImageCacheUtil.loadImageBitmap(
					MoniYunyingItemView.getImageHandler(view), 1,
					ImageCacheUtil.getImageCachePath(imageUrl), imageUrl, false));
			// Both cases write to the single loaded-bitmap slot, so the last load wins; recycled
			// bitmaps are never shown.
			if (MoniYunyingItemView.getLoadedBitmap(view) != null
					&& !MoniYunyingItemView.getLoadedBitmap(view).isRecycled()) {
				MoniYunyingItemView.getIconView(view).setImageBitmap(
						MoniYunyingItemView.getLoadedBitmap(view));
			}
			break;
		case 2:
			MoniYunyingItemView.setLoadedBitmap(view, ImageCacheUtil.loadImageBitmap(
					MoniYunyingItemView.getImageHandler(view), 2,
					ImageCacheUtil.getImageCachePath(imageUrl), imageUrl, false));
			if (MoniYunyingItemView.getLoadedBitmap(view) != null
					&& !MoniYunyingItemView.getLoadedBitmap(view).isRecycled()) {
				MoniYunyingItemView.getFlagView(view).setImageBitmap(
						MoniYunyingItemView.getLoadedBitmap(view));
			}
			break;
		}
	}
}

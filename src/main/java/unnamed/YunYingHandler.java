/*
 * Applies loaded data to the carousel view. Message 1 replaces the page items and rebuilds the
 * pager. Message 2 replaces the item groups and refreshes them. Message 3 reloads a cached image
 * for the URL carried in obj.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.evtanix.android.weituo.moni.WeituoLoginMoniYunYing;

import java.io.File;
import java.util.ArrayList;

public class YunYingHandler extends Handler {

	public YunYingHandler(WeituoLoginMoniYunYing weituologinmoniyunying) {
		view = weituologinmoniyunying;
	}

	/**
	 * Overriding dispatchMessage rather than handleMessage means a Runnable callback posted to
	 * this handler is not run.
	 */
	@Override
	public void dispatchMessage(Message msg) {
		switch (msg.what) {
		case 1:
			// The old list is cleared before the new one is set; a null obj leaves the view with
			// the cleared list.
			if (WeituoLoginMoniYunYing.getPageItems(view) != null)
				WeituoLoginMoniYunYing.getPageItems(view).clear();
			if (msg.obj != null)
				WeituoLoginMoniYunYing.setPageItems(view, (ArrayList) msg.obj);
			view.buildViewpage();
			WeituoLoginMoniYunYing.getPagerAdapter(view).notifyDataSetChanged();
			break;
		case 2:
			if (WeituoLoginMoniYunYing.getItemGroups(view) != null)
				WeituoLoginMoniYunYing.getItemGroups(view).clear();
			if (msg.obj != null) {
				WeituoLoginMoniYunYing.setItemGroups(view, (ArrayList) msg.obj);
			}
			WeituoLoginMoniYunYing.refreshGroups(view);
			break;

		case 3:
		{
			String flagpath = (String) msg.obj;
			ImageView imageView = null;
			for (int i = 0; i < WeituoLoginMoniYunYing.getImageViews(view).size(); i++) {
				imageView = (ImageView) WeituoLoginMoniYunYing.getImageViews(view).get(i);
				String tagUrl = (String) imageView.getTag();
				if (tagUrl != null && tagUrl.equals(flagpath)) {
					break;
				}
			}

			File f = ImageCacheUtil.getImageCachePath(flagpath);
			Bitmap bm = ImageCacheUtil.loadBitmap(this, 3, f, flagpath, true);
			if (bm != null && !bm.isRecycled()) {
				WeituoLoginMoniYunYing.loadImageBitmap(view, imageView);
			}
			break;
		}
		}
	}

	final WeituoLoginMoniYunYing view;

}

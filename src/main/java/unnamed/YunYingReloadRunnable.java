/*
 * Runnable that clears the view's image view list, rebuilds the pager pages and notifies the
 * adapter so the carousel redraws.
 */
package unnamed;

import com.evtanix.android.weituo.moni.WeituoLoginMoniYunYing;

public class YunYingReloadRunnable implements Runnable {
	public YunYingReloadRunnable(WeituoLoginMoniYunYing yunYingView) {
		view = yunYingView;
	}

	@Override
	public void run() {
		WeituoLoginMoniYunYing.getImageViews(view).clear();
		view.buildViewpage();
		WeituoLoginMoniYunYing.getPagerAdapter(view).notifyDataSetChanged();
	}

	final WeituoLoginMoniYunYing view;

}

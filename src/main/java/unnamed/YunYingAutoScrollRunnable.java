/*
 * One carousel step. When the view is in the foreground and has both a pager and an adapter, it
 * advances one page, wraps to the first page after the last, and schedules the carousel task again
 * 6000 ms later.
 */
package unnamed;

import android.support.v4.view.ViewPager;

import com.evtanix.android.weituo.moni.WeituoLoginMoniYunYing;

public class YunYingAutoScrollRunnable implements Runnable {

	public YunYingAutoScrollRunnable(WeituoLoginMoniYunYing yunYingView) {
		view = yunYingView;
	}

	@Override
	public void run() {
		if (WeituoLoginMoniYunYing.isInBackground(view)) {
			return;
		}
		if (WeituoLoginMoniYunYing.getViewPager(view) == null || WeituoLoginMoniYunYing.getPagerAdapter(view) == null)
			return;
		int i = WeituoLoginMoniYunYing.getIndex(view);
		int j = WeituoLoginMoniYunYing.getPagerAdapter(view).getCount();
		// With 4 pages, index 2 moves to 3 and index 3 wraps to 0. With an empty adapter, j - 1 is
		// -1, so the index resets to 0.
		if (i < j - 1) {
			WeituoLoginMoniYunYing.getViewPager(view).setCurrentItem(i + 1);
			WeituoLoginMoniYunYing.nextIndex(view);
		} else if (i >= j - 1) {
			WeituoLoginMoniYunYing.getViewPager(view).setCurrentItem(0);
			WeituoLoginMoniYunYing.setIndex(view, 0);
		}
		// Pending carousel callbacks are removed first so that only one delayed task stays queued.
		if (WeituoLoginMoniYunYing.getViewPager(view).getHandler() != null)
			WeituoLoginMoniYunYing.getViewPager(view).getHandler().removeCallbacks(WeituoLoginMoniYunYing.getCarouselTask(view));
		WeituoLoginMoniYunYing.getViewPager(view).postDelayed(WeituoLoginMoniYunYing.getCarouselTask(view), 6000L);
	}

	final WeituoLoginMoniYunYing view;

}

/*
 * Page listener that moves the page indicator to the selected position and invalidates the view so
 * it redraws. Scroll and state changes are ignored.
 */
package unnamed;

import android.support.v4.view.ViewPager;

import com.evtanix.android.weituo.moni.WeituoLoginMoniYunYing;

public class YunYingPageChangeListener2 implements ViewPager.OnPageChangeListener {

	public YunYingPageChangeListener2(WeituoLoginMoniYunYing yunYingView) {
		view = yunYingView;
	}

	@Override
	public void onPageSelected(int position) {
		WeituoLoginMoniYunYing.getPageIndex(view).setCurrentIndex(position);
		view.invalidate();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	final WeituoLoginMoniYunYing view;

}

/*
 * Keeps the custom pager's dot indicators in step with the selected page; scroll callbacks are
 * ignored.
 */
package unnamed;

import com.evtanix.plat.android.R;
import android.support.v4.view.ViewPager;

import com.evtanix.android.component.firstpage.staticpage.FirstPageCustomViewPagerQS;

public class PageIndicatorListener implements ViewPager.OnPageChangeListener {

    final FirstPageCustomViewPagerQS pager;

    public PageIndicatorListener(FirstPageCustomViewPagerQS qs) {
        this.pager = qs;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        for (int count = 0; count < FirstPageCustomViewPagerQS.getIndicators(this.pager).length; ++count) {
            // Only the dot at the selected position gets the current shape and all others get the
            // plain one; with 3 dots and position 1, dot 1 is highlighted and dots 0 and 2 are
            // reset.
            if (count == position) {
                FirstPageCustomViewPagerQS.getIndicators(this.pager)[count].setBackgroundResource(R.drawable.shape_viewpager_current);
            } else {
                FirstPageCustomViewPagerQS.getIndicators(this.pager)[count].setBackgroundResource(R.drawable.shape_viewpager_haspoint);
            }
        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}

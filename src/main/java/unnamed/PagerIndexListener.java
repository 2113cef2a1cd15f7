/*
 * Page-change listener that keeps the page's index indicator in step with the ViewPager. On each
 * newly selected page it sets the indicator's current index and invalidates it so it redraws.
 * Scroll callbacks are left empty.
 */
package unnamed;

import android.support.v4.view.ViewPager;

import com.evtanix.android.weituo.component.dynamicwt.DynamicWeiTuoFirstPage;

public class PagerIndexListener implements ViewPager.OnPageChangeListener {
    private final DynamicWeiTuoFirstPage page;

    public PagerIndexListener(DynamicWeiTuoFirstPage page) {
        this.page = page;
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int arg0) {
        DynamicWeiTuoFirstPage.getPageIndex(page).setCurrentIndex(arg0);
        DynamicWeiTuoFirstPage.getPageIndex(page).invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }
}

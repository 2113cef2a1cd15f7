/*
 * Keeps the ad view in step with the pager: each newly selected page updates the page indicator
 * and both the stored current and pending page, then the view is invalidated to redraw; scroll
 * events are ignored.
 */
package unnamed;

import android.support.v4.view.ViewPager;

import com.evtanix.android.component.firstpage.qs.AdsYunYingQsAd;

/**
 * 页面切换监听
 */
public class YunYingPageChangeListener implements ViewPager.OnPageChangeListener {

    /**
     * 外置的view
     */
    final AdsYunYingQsAd qs;

    /**
     * @param qs
     */
    public YunYingPageChangeListener(AdsYunYingQsAd qs) {
        this.qs = qs;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {// 当前页
        qs.pageIndex.setCurrentIndex(position);
        AdsYunYingQsAd.setCurrentPage(qs, position);
        qs.invalidate();
        AdsYunYingQsAd.setPendingPage(qs, position);
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }
}

/*
 * Advances the ad pager one page, wrapping to the first, and reposts the view's auto-scroll
 * runnable every six seconds while the view is in the foreground.
 */
package unnamed;

import com.evtanix.android.component.firstpage.qs.AdsYunYingQsAd;

/**
 * 自动滚动页面的task
 */
public class YunYingAutoScrollTask implements Runnable {

    /**
     * 外置的view
     */
    final AdsYunYingQsAd qs;

    /**
     * @param qs
     */
    public YunYingAutoScrollTask(AdsYunYingQsAd qs) {
        this.qs = qs;
    }

    @Override
    public void run() {
        if (!AdsYunYingQsAd.isBackground(qs) && qs.viewPager != null && AdsYunYingQsAd.getPagerAdapter(qs) != null) {
            int currentpage = AdsYunYingQsAd.getCurrentPage(qs);
            int count = AdsYunYingQsAd.getPagerAdapter(qs).getCount();
            // With 3 pages, 0 goes to 1, 1 to 2 and 2 back to 0; with no pages, count - 1 is -1,
            // so setCurrentItem(0) is called.
            if (currentpage < count - 1) {
                qs.viewPager.setCurrentItem(currentpage + 1);
            } else if (currentpage >= count - 1) {
                qs.viewPager.setCurrentItem(0);
            }
            // Removing first keeps only one post pending. When the view is in the background or
            // lacks a pager or adapter, nothing is posted and scrolling stops.
            if (qs.handler != null) {
                qs.handler.removeCallbacks(AdsYunYingQsAd.getAutoScrollRunnable(qs));
                qs.handler.postDelayed(AdsYunYingQsAd.getAutoScrollRunnable(qs), 6 * 1000);
            }
        }
    }

}

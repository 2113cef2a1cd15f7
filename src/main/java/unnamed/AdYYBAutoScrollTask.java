/*
 * Advances the ad pager one page on each run, wrapping to the first page after the last, and keeps
 * the view's stored index in step with the pager. Each run that gets past the checks reposts the
 * view's auto-scroll task after 6000 ms.
 */
package unnamed;

import android.support.v4.view.ViewPager;

import com.evtanix.android.weituo.component.AdYYBListView;

public class AdYYBAutoScrollTask implements Runnable{
        final AdYYBListView pageView;
        
        public AdYYBAutoScrollTask(AdYYBListView view) {
            this.pageView = view;
        }
        
        @Override
        public void run() {
            // When paused, or when the pager or adapter is missing, nothing is reposted, so paging
            // stops until the task is posted again.
            if (!AdYYBListView.isPaused(this.pageView)) {
                if ((AdYYBListView.getViewPager(this.pageView) != null) && (AdYYBListView.getAdapter(this.pageView) != null)) {
                    // Example: with 3 ads j is 2, so index 0 or 1 moves forward and index 2 wraps
                    // to 0.
                    int i = AdYYBListView.getCurrentIndex(this.pageView);
                    int j = -1 + AdYYBListView.getAdapter(this.pageView).getCount();
                    if (i < j) {
                        ViewPager viewPager = AdYYBListView.getViewPager(this.pageView);
                        int k = i + 1;
                        viewPager.setCurrentItem(k);
                        AdYYBListView.increaseCurrentIndex(this.pageView);
                    }
                    else if (i >= j) {
                        AdYYBListView.getViewPager(this.pageView).setCurrentItem(0);
                        AdYYBListView.setCurrentIndex(this.pageView, 0);
                    }
                    // 重新安排下一次自动翻页
                    this.pageView.handler.removeCallbacks(AdYYBListView.getAutoScrollTask(this.pageView));
                    this.pageView.handler.postDelayed(AdYYBListView.getAutoScrollTask(this.pageView), 6000L);
                }
            }
        }
    }

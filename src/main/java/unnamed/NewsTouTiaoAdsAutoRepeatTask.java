/*
 * One auto-advance step for the ad carousel. While the view is not in the background, it moves the
 * pager to the next page, wrapping to the first after the last. It then calls iteratorviews(false)
 * on the view.
 */
package unnamed;

import com.evtanix.android.component.NewsTouTiaoAdsView;

public class NewsTouTiaoAdsAutoRepeatTask implements Runnable
{
   final NewsTouTiaoAdsView	adsView;
   
   public NewsTouTiaoAdsAutoRepeatTask(NewsTouTiaoAdsView v) {
       this.adsView = v;
   }
   
   public void run() {
       LogUtils.logDebug("AM_ADS", "NewsTouTiaoAdsView autoRepeatRunnable1 index=" + NewsTouTiaoAdsView.getCurrentIndex(this.adsView) + ",isBackground=" + NewsTouTiaoAdsView.isBackground(this.adsView));
       // In the background the step does nothing at all, not even iteratorviews.
       if (!NewsTouTiaoAdsView.isBackground(this.adsView)) {
           // The method returns before iteratorviews when the pager or adapter is missing.
           if (NewsTouTiaoAdsView.getViewPager(this.adsView) == null || NewsTouTiaoAdsView.getAdapter(this.adsView) == null) {
               return;
           }

           int count = NewsTouTiaoAdsView.getAdapter(this.adsView).getCount();
           // With count 3, index 0 goes to 1, 1 goes to 2, and 2 wraps to 0. With count 0 any
           // index is >= -1 and resets to 0.
           if (NewsTouTiaoAdsView.getCurrentIndex(this.adsView) < count - 1) {
        	   NewsTouTiaoAdsView.increaseCurrentIndex(this.adsView);
        	   NewsTouTiaoAdsView.getViewPager(this.adsView).setCurrentItem(NewsTouTiaoAdsView.getCurrentIndex(this.adsView));
           } else if (NewsTouTiaoAdsView.getCurrentIndex(this.adsView) >= count - 1) {
        	   NewsTouTiaoAdsView.setCurrentIndex(this.adsView, 0);
        	   NewsTouTiaoAdsView.getViewPager(this.adsView).setCurrentItem(NewsTouTiaoAdsView.getCurrentIndex(this.adsView));
           }

           this.adsView.iteratorviews(false);
       }
   }
}

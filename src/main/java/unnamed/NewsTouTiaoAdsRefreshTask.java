/*
 * Task that redraws the ad carousel by notifying its adapter of a data change. It does nothing
 * while the adapter is null.
 */
package unnamed;

import com.evtanix.android.component.NewsTouTiaoAdsView;

/**
 * 广告位刷新任务
 */
public class NewsTouTiaoAdsRefreshTask implements Runnable
{
   final NewsTouTiaoAdsView	adsView;
   public NewsTouTiaoAdsRefreshTask( NewsTouTiaoAdsView view )
   {
      this.adsView = view;
   }
   
   public void run() {
       if (NewsTouTiaoAdsView.getAdapter(this.adsView) != null) {
           NewsTouTiaoAdsView.getAdapter(this.adsView).notifyDataSetChanged();
       }

   }
   
}

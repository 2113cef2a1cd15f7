/*
 * Page-change listener for the ad carousel. On each selection it stores the new index in the view,
 * moves the indicator, and reports a statistic for the ad on that page.
 */
package unnamed;

import android.support.v4.view.ViewPager;

import com.evtanix.android.component.NewsTouTiaoAdsView;
import com.evtanix.middleware.data.news.StuffTouTiaoAdsStruct;

public class NewsTouTiaoAdsPageListener implements ViewPager.OnPageChangeListener 
{
   final NewsTouTiaoAdsView	adsView;
   
   public NewsTouTiaoAdsPageListener( NewsTouTiaoAdsView view )
   {
      this.adsView = view;
   }
   
   /**
    * Scroll state and scroll offsets are not used.
    */
   public void onPageScrollStateChanged(int state) {
   }

   public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
   }

   public void onPageSelected(int index) {
       LogUtils.logDebug("AM_ADS", "NewsTouTiaoAdsView onPageSelected index=" + index);
       NewsTouTiaoAdsView.setCurrentIndex(this.adsView, index);
       NewsTouTiaoAdsView.getIndicator(this.adsView).notifyPageChanged(index);
       // Page 0 sends no statistic. Other pages send type 1 with the ad id when the adapter
       // returns a model.
       if (NewsTouTiaoAdsView.getCurrentIndex(this.adsView) != 0) {
           StuffTouTiaoAdsStruct.TouTiaoAdModel touTiaoAdModel = NewsTouTiaoAdsView.getAdapter(this.adsView).getAdModel(NewsTouTiaoAdsView.getCurrentIndex(this.adsView));
           if (touTiaoAdModel != null) {
               NewsTouTiaoAdsView.sendAdStatistics(this.adsView, 1, touTiaoAdModel.getAdId(), "");
           }
       }

   }
   
 }

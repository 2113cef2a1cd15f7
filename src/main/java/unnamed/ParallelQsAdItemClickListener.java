/*
 * A click on one ad in a parallel ad list opens the ad at the stored index through the node event
 * listener. If the ad's version check fails, its version tip is shown instead.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.component.firstpage.qs.AdsParallelQsListAd;

public class ParallelQsAdItemClickListener implements View.OnClickListener {

    final int index;
    final AdsParallelQsListAd.ItemAdapter ads;

    /**
     * @param ads
     * @param index
     */
    public ParallelQsAdItemClickListener(AdsParallelQsListAd.ItemAdapter ads, int index) {
        this.ads = ads;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        // Nothing happens unless the list exists, holds an item at this index and that item is
        // non-null; the list is fetched again for each check.
        if (AdsParallelQsListAd.getItems(ads.qs) != null && AdsParallelQsListAd.getItems(ads.qs).size() > 0
                && index < AdsParallelQsListAd.getItems(ads.qs).size()
                && AdsParallelQsListAd.getItems(ads.qs).get(index) != null) {
            AdsItem adsItem = (AdsItem) AdsParallelQsListAd.getItems(ads.qs).get(index);
            if (ads.qs.nodeEventListener != null) {
                boolean isOrderEnable = ads.qs.isBeforeOrderVersion(adsItem.version);// 判断版本是否匹配
                if (!isOrderEnable) {
                    ads.qs.showErrorDialog(adsItem.versionTip);
                } else {
                    UmsStatistics.onJumpEvent(ads.qs.getContext(), adsItem.jumpUrl);
                    ads.qs.nodeEventListener.handleUrl(adsItem.jumpUrl, null, null);
                }
            }
        }
    }
}

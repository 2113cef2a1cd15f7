/*
 * Restores ad data from the manager's cache. A non-empty cached payload that passes
 * checkoutAdsValid becomes the manager's in-memory ad data and is pushed to listeners. An invalid
 * one is deleted and a fresh request is made with the stored group id and flag.
 */
package unnamed;

import android.text.TextUtils;

import com.evtanix.android.component.ad.HxAdManager;

/**
 * 加载缓存到内存的线程
 * 
 *
 */
public class AdsCacheLoadRunnable implements Runnable {
    
    private final HxAdManager manager;
    private final String groupId;
    private final String flag;
    
    public AdsCacheLoadRunnable(final HxAdManager pManager, final String pGroupId, final String pFlag) {
        this.manager = pManager;
        this.groupId = pGroupId;
        this.flag = pFlag;
    }

    @Override
    public void run() {
        String cache = manager.loadAdsCache();
        // A null or empty cache does nothing, and no request is made in that case.
        if (!TextUtils.isEmpty(cache)) {
            boolean isValid = manager.checkoutAdsValid(cache);
            if (!isValid) {
                manager.deleteAdsCache();
                manager.requestNewAds(groupId, flag);
            } else {
                manager.mAdsData = cache;
                manager.notifyAdsListener(cache);
            }
        }
    }

}

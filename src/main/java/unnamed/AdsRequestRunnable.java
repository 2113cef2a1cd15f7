/*
 * Fetches ad data through the manager. A non-empty payload that is valid and parses is saved, its
 * flag is stored in shared preferences, and it becomes the in-memory ad data sent to listeners.
 * The next list time is then set.
 */
package unnamed;

import android.text.TextUtils;

import com.evtanix.android.component.ad.HxAdManager;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.util.config.SPConfig;

/**
 * 后台线程向服务器申请资源的线程
 * 
 *
 */
public class AdsRequestRunnable implements Runnable {
    
    private final HxAdManager manager;
    
    public AdsRequestRunnable(final HxAdManager pManager) {
        this.manager = pManager;
    }

    @Override
    public void run() {
        String data = manager.requestAdsData();
        if (TextUtils.isEmpty(data)) {
            return;
        }

        boolean isValid = manager.checkoutAdsValid(data);
        // Both checks run before either result is tested, so parsing happens even for data that
        // failed validation.
        boolean isParseOK = manager.parseAdsParamsData(data);
        if (!isValid || !isParseOK) {
            return;
        }
        boolean result = manager.saveAdsData(data);
        if (result) {
            String flag = manager.getAdsFlag(data);
            // The flag is persisted only when saving succeeded, but the in-memory update and
            // notification below run whatever the save result.
            SPConfig.saveStringSPValue(HexinApplication.getInstance(),
                    "sp_group_ad", "adflag", flag);
        }
        manager.mAdsData = data;
        manager.notifyAdsListener(data);
        // Sums the value from getGetAdListTime and the current time in whole seconds, e.g. 300
        // returned when the clock reads 1000 s gives 1300.
        manager.adListTime = manager.getGetAdListTime(data) + System.currentTimeMillis() / 1000;
    }

}

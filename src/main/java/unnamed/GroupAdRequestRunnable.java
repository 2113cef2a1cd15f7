/*
 * Switches to an ad group and fetches that group's ads. The group id is stored and the stored ad
 * flag cleared before the request. A non-empty payload that is valid and parses is then saved and
 * its flag stored. It also becomes the in-memory ad data sent to listeners.
 */
package unnamed;

import android.text.TextUtils;
import com.evtanix.util.config.SPConfig;

import com.evtanix.android.component.ad.HxAdManager;
import com.evtanix.plat.android.HexinApplication;

/**
 * 处理用户分组广告
 * 
 *
 */
public class GroupAdRequestRunnable implements Runnable {
    
    private final HxAdManager manager;
    private final String groupId;
    
    public GroupAdRequestRunnable(final HxAdManager pManager, final String pGroupId) {
        this.manager = pManager;
        this.groupId = pGroupId;
    }

    @Override
    public void run() {
        SPConfig.saveStringSPValue(HexinApplication.getInstance(), "sp_group_ad", "groupid", groupId);
        // The flag is cleared first, so an empty or rejected response leaves the new group id
        // paired with an empty flag.
        SPConfig.saveStringSPValue(HexinApplication.getInstance(), "sp_group_ad", "adflag", "");

        String data = manager.requestAdsData(groupId);
        if (TextUtils.isEmpty(data)) {
            return;
        }

        boolean isValid = manager.checkoutAdsValid(data);
        // Parsing runs even when validation failed, since both results are computed before either
        // is tested.
        boolean isParseOK = manager.parseAdsParamsData(data);
        if (!isValid || !isParseOK) {
            return;
        }

        boolean result = manager.saveAdsData(data);
        if (result) {
            String flag = manager.getAdsFlag(data);
            SPConfig
                    .saveStringSPValue(HexinApplication.getInstance(), "sp_group_ad",
                            "adflag", flag);
        }
        manager.mAdsData = data;
        manager.notifyAdsListener(data);
    }

}

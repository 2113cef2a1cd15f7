package com.evtanix.android.component.ad;

import android.content.Context;
import android.content.SharedPreferences;

import com.evtanix.plat.android.HexinApplication;

import java.util.HashSet;
import java.util.Set;

/**
 * The ads of the lgt (community) list. The ad types the user hid are kept on the device. No
 * request for the ad configs stands in the code, so no config is known and no ad is shown.
 */
public class HXLgtAdManager {

    private static final String SP_NAME = "lgt_ad_filter";
    private static final String KEY_FILTER_TYPES = "filter_ad_types";

    private static HXLgtAdManager instance;

    public static synchronized HXLgtAdManager getInstance() {
        if (instance == null) {
            instance = new HXLgtAdManager();
        }
        return instance;
    }

    /**
     * The ad to show in the list of a stock of the market, or null: none is known.
     */
    public LgtAdConfigModel getNeedShowLgtAdConfigModels(String marketCode) {
        return null;
    }

    /** Hides the ad type from now on; kept on the device. */
    public void addAdTypeToFilterAdTypesMapAndSaveToLocal(int adType) {
        Set<String> types = new HashSet<String>(getFilterAdTypes());
        types.add(String.valueOf(adType));
        getPreferences().edit().putStringSet(KEY_FILTER_TYPES, types).commit();
    }

    private Set<String> getFilterAdTypes() {
        return getPreferences().getStringSet(KEY_FILTER_TYPES, new HashSet<String>());
    }

    private SharedPreferences getPreferences() {
        return HexinApplication.getInstance().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }
}

package com.evtanix.bull.config;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * The bundle config: its version and the bundles it lists.
 * Read from a JSON text: {"version":"1","bundles":[{...one BullBundleEntity...}]}.
 */
public class BullBundleConfig {

    private static final String TAG = "BullBundleConfig";

    String mVersion;
    ArrayList<BullBundleEntity> mCurrentBundleList;

    /** @return the config, or null when the text is not a readable config */
    public static BullBundleConfig createBundleConfigFromConfigString(String configString) {
        try {
            JSONObject json = new JSONObject(configString);
            BullBundleConfig config = new BullBundleConfig();
            config.mVersion = json.optString("version", "0");
            JSONArray bundles = json.optJSONArray("bundles");
            if (bundles != null) {
                config.mCurrentBundleList = new ArrayList<BullBundleEntity>();
                for (int i = 0; i < bundles.length(); i++) {
                    JSONObject item = bundles.optJSONObject(i);
                    if (item != null) {
                        config.mCurrentBundleList.add(BullBundleEntity.createFromJson(item));
                    }
                }
            }
            return config;
        } catch (JSONException e) {
            Log.e(TAG, "bad bundle config: " + e.getMessage());
            return null;
        }
    }

    /** Drops the bundles that cannot run in a host of this version code; returns this config. */
    public BullBundleConfig filterBundleByVersion(int hostVersion) {
        if (mCurrentBundleList != null) {
            Iterator<BullBundleEntity> it = mCurrentBundleList.iterator();
            while (it.hasNext()) {
                if (!it.next().isHostVersionSupported(hostVersion)) {
                    it.remove();
                }
            }
        }
        return this;
    }
}

package com.evtanix.android.component.ad;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;
import com.evtanix.util.Log;
import com.evtanix.util.config.SPConfig;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The opening (kaiping) advertisement of the launch screen. AppUpgradeService calls
 * requestAdListData in the background: the ad list is fetched, the kaiping ad kept and its picture
 * saved to the cache. On the next launch, getOpeningPic gives the kept ad and its picture.
 */
public class OpeningAdvertising {

    private static final String TAG = "OpeningAdvertising";
    private static final String SP_NAME = "_sp_opening_ad";
    private static final String SP_KEY_AD = "sp_key_opening_ad";
    private static final String AD_PIC_FILE = "opening_ad_pic.png";

    private static final String AD = "ad";
    private static final String IMG_URL = "imgurl";
    private static final String JUMP_URL = "jumpurl";
    private static final String SHOW_URL = "showurl";
    private static final String TITLE = "title";
    private static final String SHOW_AD_TIME = "showadtime";
    private static final String AD_ID = "id";

    /**
     * Told when requestAdListData has ended, whether or not an ad came.
     */
    public interface AdLoadFinishLister {
        void loadFinish();
    }

    /**
     * The ad to show: its picture (null when there is none), the address that counts a showing,
     * where a click leads, its title, its id and how many seconds it stays (-1: no wait).
     */
    public static class ShowOpenAdDataModel {
        public Bitmap showAdPic;
        public String statisticUrl = "";
        public String jumpUrl = "";
        public String title = "";
        public int adId = 0;
        public int showAdTime = -1;
    }

    private final Context mContext;
    private final List<AdLoadFinishLister> listeners = new ArrayList<AdLoadFinishLister>();

    public OpeningAdvertising(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void addListener(AdLoadFinishLister listener) {
        synchronized (listeners) {
            if (listener != null && !listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public void clearListener() {
        synchronized (listeners) {
            listeners.clear();
        }
    }

    /**
     * Runs on a worker thread: fetches the ad list, keeps its kaiping ad and saves that ad's
     * picture. An empty list or a failed request leaves the kept ad as it was.
     */
    public void requestAdListData() {
        try {
            String adList = HexinUtils.requestJsonString(mContext.getResources().getString(R.string.banner_ad_list_url));
            if (!TextUtils.isEmpty(adList)) {
                JSONObject ad = pickAd(HxBannerAdManager.parseOpeningAdListData(adList));
                if (ad == null) {
                    SPConfig.saveStringSPValue(mContext, SP_NAME, SP_KEY_AD, "");
                } else {
                    Bitmap picture = HexinUtils.downLoadImage(ad.optString(IMG_URL));
                    if (picture != null) {
                        HexinUtils.saveImageToCache(picture, AD_PIC_FILE, mContext);
                        picture.recycle();
                        SPConfig.saveStringSPValue(mContext, SP_NAME, SP_KEY_AD, ad.toString());
                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "requestAdListData " + e.getMessage());
        }
        List<AdLoadFinishLister> toNotify;
        synchronized (listeners) {
            toNotify = new ArrayList<AdLoadFinishLister>(listeners);
        }
        for (AdLoadFinishLister listener : toNotify) {
            listener.loadFinish();
        }
    }

    /**
     * The first ad with a picture address under kaiping.ad, with its id put in.
     */
    private JSONObject pickAd(JSONObject kaiping) throws JSONException {
        if (kaiping == null) {
            return null;
        }
        JSONObject ads = kaiping.optJSONObject(AD);
        if (ads == null) {
            return null;
        }
        Iterator<String> keys = ads.keys();
        while (keys.hasNext()) {
            String id = keys.next();
            JSONObject ad = ads.optJSONObject(id);
            if (ad != null && !TextUtils.isEmpty(ad.optString(IMG_URL))) {
                ad.put(AD_ID, id);
                return ad;
            }
        }
        return null;
    }

    /**
     * The kept ad with its picture. Without a kept ad the model has no picture and the launch
     * screen shows the local splash.
     */
    public ShowOpenAdDataModel getOpeningPic() {
        ShowOpenAdDataModel model = new ShowOpenAdDataModel();
        String kept = SPConfig.getStringSPValue(mContext, SP_NAME, SP_KEY_AD);
        if (TextUtils.isEmpty(kept)) {
            return model;
        }
        try {
            JSONObject ad = new JSONObject(kept);
            model.statisticUrl = ad.optString(SHOW_URL);
            model.jumpUrl = ad.optString(JUMP_URL);
            model.title = ad.optString(TITLE);
            model.adId = ad.optInt(AD_ID);
            model.showAdTime = ad.optInt(SHOW_AD_TIME, -1);
            model.showAdPic = HexinUtils.loadImageFromCache(AD_PIC_FILE, mContext);
        } catch (JSONException e) {
            Log.e(TAG, "getOpeningPic " + e.getMessage());
        }
        return model;
    }
}

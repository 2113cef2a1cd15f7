/*
 * Reads the channel ad entry, keyed by "channel_ad_" plus the source id, from the group data JSON
 * and extracts its flag.
 */
package com.evtanix.android.group;

import android.text.TextUtils;

import org.json.JSONObject;

public class ChannelAdsGroupHandler implements GroupHandler{

    @Override
    public void onReceiveGroup(String groupString) { 
        if(TextUtils.isEmpty(groupString)){
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(groupString);
            String adchannelJson = jsonObject.optString(GroupManager.AD_CHANNEL_KEY);
            // An absent entry gives an empty string, which fails to parse here and is caught
            // below.
            JSONObject adchannelJsonObject = new JSONObject(adchannelJson);
            String flag = adchannelJsonObject.optString(GroupManager.KEY_UPDATE_FLAG);
            if (!TextUtils.isEmpty(flag)) {
            }
            
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}

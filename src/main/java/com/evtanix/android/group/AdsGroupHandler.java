/*
 * Reads the "ad" entry from the group data JSON and extracts its groupid and flag fields. When
 * either field is missing there, it reads the same two fields from the "ad_default" entry instead.
 * Parse failures are printed and otherwise ignored.
 */
package com.evtanix.android.group;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * 处理广告控制通知
 * 
 *
 */
public class AdsGroupHandler implements GroupHandler {

    @Override
    public void onReceiveGroup(String groupString) {
        if (TextUtils.isEmpty(groupString)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(groupString);
            String adString = jsonObject.optString(GroupManager.AD_KEY);
            JSONObject adJsonObject = null;
            String flag = null;
            String groupId = null;
            // Parsing the inner entry in its own try lets a malformed "ad" value still fall
            // through to the default entry.
            try {
                if (!TextUtils.isEmpty(adString)) {
                    adJsonObject = new JSONObject(adString);
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            if (adJsonObject != null) {
                groupId = adJsonObject.optString("groupid");
                flag = adJsonObject.optString(GroupManager.KEY_UPDATE_FLAG);
            }
            // optString yields an empty string for absent fields, so a missing groupid or flag
            // starts the fallback.
            if (TextUtils.isEmpty(groupId) || TextUtils.isEmpty(flag)) { //主动探测内容为空时，触发默认下发
                adString = jsonObject.optString(GroupManager.AD_DEFAULT_KEY);
                try {
                    if (!TextUtils.isEmpty(adString)) {
                        adJsonObject = new JSONObject(adString);
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                if (adJsonObject != null) {
                    groupId = adJsonObject.optString("groupid");
                    flag = adJsonObject.optString(GroupManager.KEY_UPDATE_FLAG);
                }
            }
            if (!TextUtils.isEmpty(groupId) && !TextUtils.isEmpty(flag)) {
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

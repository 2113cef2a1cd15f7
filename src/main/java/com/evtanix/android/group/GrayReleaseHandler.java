/*
 * Reads the "gray" entry from the group data JSON and extracts its groupid and flag, then checks
 * that both are present. Malformed JSON is printed and ignored.
 */
package com.evtanix.android.group;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 灰度发布控制
 * 
 *
 */
public class GrayReleaseHandler implements GroupHandler {

    public static final String TAG = "GrayReleaseHandler";

    @Override
    public void onReceiveGroup(String groupString) {
        if (TextUtils.isEmpty(groupString)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(groupString);
            String grayData = jsonObject.optString(GroupManager.GRAY_RELEASE_KEY);
            if (!TextUtils.isEmpty(grayData)) {
                JSONObject json = new JSONObject(grayData);
                // optString returns an empty string for absent fields, which isGroupInfoValid
                // rejects.
                String groupId = json.optString("groupid");
                String flag = json.optString(GroupManager.KEY_UPDATE_FLAG);

                if (isGroupInfoValid(groupId, flag)) {
                    return;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * True only when both values are non-null and non-empty; for example groupid "g1" with flag ""
     * is invalid.
     */
    private boolean isGroupInfoValid(String groupId, String flag) {
        if (groupId == null || groupId.equals("") || flag == null || flag.equals("")) {
            return false;
        }
        return true;
    }
}

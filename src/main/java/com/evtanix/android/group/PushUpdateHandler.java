/*
 * Handles the "pushUpdateMechanism" entry of the group data, which carries a "notice" array of
 * control keys and a flag. The first delivery after the process starts is skipped. Later ones log
 * the text, parse the array and flag, and map each listed key to a per-user key string built from
 * MiddlewareProxy's user id.
 */
package com.evtanix.android.group;

import android.text.TextUtils;
import android.util.Log;

import com.evtanix.middleware.MiddlewareProxy;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PushUpdateHandler implements GroupHandler {

    private static final String TAG = "PushUpdateHandler";
    private static final String KEY_UPDATE_NOTICE = "notice";

    /**
     * Static, so the skip happens once per process across all instances; it is cleared before the
     * empty-input check, so even an empty first delivery uses it up.
     */
    private static boolean FIRST_RECEIVE = true;

    @Override
    public void onReceiveGroup(String groupString) {
        if (FIRST_RECEIVE) {
            FIRST_RECEIVE = false;
            return;
        }
        if (TextUtils.isEmpty(groupString)) {
            return;
        }
        Log.i(TAG, "onReceiveGroup: groupString " + groupString);
        String flag = "";
        JSONArray noticeArray = null;
        try {
            JSONObject jsonObject = new JSONObject(groupString);
            String pushUpdateJson = jsonObject.optString(GroupManager.KEY_PUSH_UPDATE);
            // A missing entry ends processing, and a parse error leaves the array null so
            // requestDataByNotice returns.
            if (TextUtils.isEmpty(pushUpdateJson)) {
                return;
            }
            JSONObject pushUpdateJsonObject = new JSONObject(pushUpdateJson);
            noticeArray = pushUpdateJsonObject.optJSONArray(KEY_UPDATE_NOTICE);
            flag = pushUpdateJsonObject.optString(GroupManager.KEY_UPDATE_FLAG);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestDataByNotice(noticeArray, flag);
    }

    private void requestDataByNotice(JSONArray notice, String flag) {
        // Both an array and a non-empty flag are required; each element is read as a string and
        // handled in order.
        if (notice == null || TextUtils.isEmpty(flag)) {
            return;
        }
        for (int i = 0; i < notice.length(); i++) {
            try {
                requestDataNotice((String) notice.get(i), flag);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void requestDataNotice(String key, String flag) {
        String spKey = getSpKeyByNotice(key);
    }

    /**
     * Maps a notice key to an index and the index to a suffix; for example "upSid" gives 3 and
     * then userId + "_sid_update". Keys outside the six known ones return null.
     */
    private String getSpKeyByNotice(String key) {
        int flag = -1;
        switch (key) {
            case GroupManager.KEY_MULDATA_UPDATE:
                flag = 0;
                break;
            case GroupManager.KEY_YYBDETAIL_UPDATE:
                flag = 1;
                break;
            case GroupManager.KEY_UDATA_UPDATE:
                flag = 2;
                break;
            case GroupManager.KEY_SID_UPDATE:
                flag = 3;
                break;
            case GroupManager.KEY_TECH_UPDATE:
                flag = 4;
                break;
            case GroupManager.KEY_USERINFO_UPDATE:
                flag = 5;
                break;
        }
        switch (flag) {
            case 0: 
                return MiddlewareProxy.getUserId() + "_muldata_update";
            case 1: 
                return MiddlewareProxy.getUserId() + "_yybdetail_update";
            case 2:
                return MiddlewareProxy.getUserId() + "_udata_update";
            case 3:
                return MiddlewareProxy.getUserId() + "_sid_update";
            case 4:
                return MiddlewareProxy.getUserId() + "_tech_update";
            case 5:
                return MiddlewareProxy.getUserId() + "_userinfo_update";
        }
        return null;
    }
}

/*
 * Reads the "updatePrefixUp" entry from the group data JSON and takes its flag field, which is an
 * empty string when absent. Empty input returns at once.
 */
package com.evtanix.android.group;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class MuldataUpdateHandler implements GroupHandler{

    private static final String TAG = "MuldataUpdateHandler";
    
    @Override
    public void onReceiveGroup(String groupString) {
        if (TextUtils.isEmpty(groupString)) {
            return;
        }
        String flag = "";
        try {
            JSONObject jsonObject = new JSONObject(groupString);
            String muldataJson = jsonObject.optString(GroupManager.KEY_MULDATA_UPDATE);
            // A missing entry ends processing; a malformed one throws JSONException, which is
            // printed below.
            if(TextUtils.isEmpty(muldataJson)){
                return;
            }
            JSONObject muldataJsonObject = new JSONObject(muldataJson);
            if(muldataJsonObject != null){
                flag = muldataJsonObject.optString(GroupManager.KEY_UPDATE_FLAG);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}

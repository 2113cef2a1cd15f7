/*
 * Reads the "upUdata" entry from the group data JSON and takes its flag field, which is an empty
 * string when absent. Empty input returns at once.
 */
package com.evtanix.android.group;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class UDataGroupHandler implements GroupHandler{

    private static final String TAG = "UDataGroupHandler";
    
    @Override
    public void onReceiveGroup(String groupString) {
        if (TextUtils.isEmpty(groupString)) {
            return;
        }
        String flag = "";
        try {
            JSONObject jsonObject = new JSONObject(groupString);
            String udataJson = jsonObject.optString(GroupManager.KEY_UDATA_UPDATE);
            // A missing entry returns at once; a malformed one throws JSONException, which is
            // printed below.
            if(TextUtils.isEmpty(udataJson)){
                return;
            }
            JSONObject udataJsonObject = new JSONObject(udataJson);
            if(udataJsonObject != null){
                flag = udataJsonObject.optString(GroupManager.KEY_UPDATE_FLAG);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

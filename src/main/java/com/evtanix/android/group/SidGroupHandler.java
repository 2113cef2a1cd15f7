/*
 * Reads the "upSid" entry from the group data JSON and takes its flag field, which is an empty
 * string when absent. Empty input returns at once.
 */
package com.evtanix.android.group;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SidGroupHandler implements GroupHandler{

    private static final String TAG = "SidGroupHandler";
    
    @Override
    public void onReceiveGroup(String groupString) {
        if (TextUtils.isEmpty(groupString)) {
            return;
        }
        String flag = "";
        try {
            JSONObject jsonObject = new JSONObject(groupString);
            String sidJson = jsonObject.optString(GroupManager.KEY_SID_UPDATE);
            // A missing entry returns at once; a malformed one throws JSONException, which is
            // printed below.
            if(TextUtils.isEmpty(sidJson)){
                return;
            }
            JSONObject sidJsonObject = new JSONObject(sidJson);
            if(sidJsonObject != null){
                flag = sidJsonObject.optString(GroupManager.KEY_UPDATE_FLAG);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}

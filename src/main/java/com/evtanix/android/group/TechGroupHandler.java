/*
 * Reads the "upTech" entry from the group data JSON and takes its flag field, which is an empty
 * string when absent. Empty input returns at once.
 */
package com.evtanix.android.group;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class TechGroupHandler implements GroupHandler{

    private static final String TAG = "TechGroupHandler";
    
    @Override
    public void onReceiveGroup(String groupString) {
        if (TextUtils.isEmpty(groupString)) {
            return;
        }
        String flag = "";
        try {
            JSONObject jsonObject = new JSONObject(groupString);
            String techJson = jsonObject.optString(GroupManager.KEY_TECH_UPDATE);
            // A missing entry returns at once; a malformed one throws JSONException, which is
            // printed below.
            if(TextUtils.isEmpty(techJson)){
                return;
            }
            JSONObject techJsonObject = new JSONObject(techJson);
            if(techJsonObject != null){
                flag = techJsonObject.optString(GroupManager.KEY_UPDATE_FLAG);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

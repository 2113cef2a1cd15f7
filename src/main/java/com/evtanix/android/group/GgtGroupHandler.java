/*
 * Reads the "shenGangTong" object from the group data JSON and hands its "shenGangTongSwitch"
 * value to GGTUtils for saving. Empty input or a missing entry returns without saving, and
 * malformed JSON is printed and ignored.
 */
package com.evtanix.android.group;

import android.text.TextUtils;

import com.evtanix.util.GGTUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class GgtGroupHandler implements GroupHandler {

    private static final String SHENGANGTONG = "shenGangTong";
    private static final String SGT_SWITCH = "shenGangTongSwitch"; 
    @Override
    public void onReceiveGroup(String groupString) {
        if(TextUtils.isEmpty(groupString)){
            return;
        }
        parseGgtSwitchJson(groupString);
        
    }

    private void parseGgtSwitchJson(final String json) {
        try{
            JSONObject jsonObject = new JSONObject(json);
            String ggtJson = jsonObject.optString(SHENGANGTONG);
            if(TextUtils.isEmpty(ggtJson)){
                return ;
            }
            JSONObject ggtSwitchJson = new JSONObject(ggtJson);
            // An absent switch field is passed on as an empty string.
            String ggtSwitch = ggtSwitchJson.optString(SGT_SWITCH);
            GGTUtils.saveGgtSwitchStatus(ggtSwitch);
        }catch(JSONException error){
            error.printStackTrace();
        }
    }

    
}

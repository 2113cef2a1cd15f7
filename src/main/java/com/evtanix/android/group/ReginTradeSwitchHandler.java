/*
 * Reads the "mgReignTrade" object from the group data JSON and stores its "mgReignTradeSwitch"
 * value as a boolean preference. Malformed JSON is printed and ignored.
 */
package com.evtanix.android.group;

import android.text.TextUtils;

import com.evtanix.util.config.SPConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class ReginTradeSwitchHandler implements GroupHandler {
    
    private static final String REIGINTRADE = "mgReignTrade";
    private static final String REIGINTRADE_SWITCH="mgReignTradeSwitch";
    /**
     * "1" is stored as false and "0" as true under sp_regintrade_switch_key.
     */
    private static final String SWITCH_OFF="1";//处于关闭状态
    private static final String SWITCH_ON="0";//处于开启状态
    @Override
    public void onReceiveGroup(String groupString) {
        if(TextUtils.isEmpty(groupString)){
            return;
        }
        parserginSwitchJson(groupString);
    }

    private void parserginSwitchJson(final String json) {
        try{
            JSONObject jsonObject = new JSONObject(json);
            String ggtJson = jsonObject.optString(REIGINTRADE);
            // A missing entry returns without touching the preference.
            if(TextUtils.isEmpty(ggtJson)){
                return ;
            }
            JSONObject ggtSwitchJson = new JSONObject(ggtJson);
            String ggtSwitch = ggtSwitchJson.optString(REIGINTRADE_SWITCH);
            saverignSwitchStatus(ggtSwitch);
        }catch(JSONException error){
            error.printStackTrace();
        }
    }
    
    /**
     * An empty value, or any value other than "0" or "1" such as "2", writes nothing and leaves
     * the stored value unchanged.
     */
    private void saverignSwitchStatus(String ggtSwitch) {
        if(TextUtils.isEmpty(ggtSwitch)){
            return;
        }else{
            if(SWITCH_OFF.equalsIgnoreCase(ggtSwitch)){
                SPConfig.saveBooleanSPValue("sp_regintrade_switch_name", "sp_regintrade_switch_key", false);
            }else if(SWITCH_ON.equalsIgnoreCase(ggtSwitch)){
                SPConfig.saveBooleanSPValue("sp_regintrade_switch_name", "sp_regintrade_switch_key", true);
            }
        }
        
    }

}

/*
 * Reads the "gphoneswitch" value from the JSON object stored as a string under "zixunSwitch", as
 * in the example below. Nothing happens for empty input, while MiddlewareProxy.isUserInfoTemp() is
 * true, or when the entry is missing; malformed JSON only prints a stack trace.
 */
package com.evtanix.android.group;

import android.text.TextUtils;

import com.evtanix.middleware.MiddlewareProxy;

import org.json.JSONException;
import org.json.JSONObject;

public class ZixunSwitchHandler implements GroupHandler {

    public static String GPHONE_SWITCH = "gphoneswitch";
    public static String GPHONE_SWITCH_ON = "on";

    /**
     * @param groupString
     *{"zixunSwitch":"{\"gphoneswitch\":\"on\"}"}
     */
    @Override
    public void onReceiveGroup(String groupString) {
        if (TextUtils.isEmpty(groupString) || MiddlewareProxy.isUserInfoTemp())
            return;

        try {
            JSONObject jsonObject = new JSONObject(groupString);
            String zixunSwitchString = jsonObject.optString("zixunSwitch");
            JSONObject zixunSwitchObject = null;
            if (!TextUtils.isEmpty(zixunSwitchString)) {
                zixunSwitchObject = new JSONObject(zixunSwitchString);
                // optString yields "" when the switch key is absent.
                String gphoneswitch = zixunSwitchObject.optString(GPHONE_SWITCH);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

}

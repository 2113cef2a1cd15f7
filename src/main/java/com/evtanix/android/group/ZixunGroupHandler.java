/*
 * Reads a "groupid" and "flag" pair from the JSON object stored as a string under "zixun", falling
 * back to "zixun_default" when either value is empty. Nothing runs for empty input or while
 * MiddlewareProxy.isUserInfoTemp() is true.
 */
package com.evtanix.android.group;

import android.text.TextUtils;

import com.evtanix.middleware.MiddlewareProxy;

import org.json.JSONException;
import org.json.JSONObject;

public class ZixunGroupHandler implements GroupHandler {

    /**
     * @param groupString
     * {"zixun":"{\"flag\":\"on\",\"groupid\" :\"zixun\"}","zixun_default":"{\"flag\":\"on\",\"groupid\" :\"gphoneerror\"}" }
     * 
     */
    @Override
    public void onReceiveGroup(String groupString) {
        if (TextUtils.isEmpty(groupString) || MiddlewareProxy.isUserInfoTemp())
            return;

        try {
            JSONObject groupJSONObject = new JSONObject(groupString);
            String zixunString = groupJSONObject.optString("zixun");
            JSONObject zixunObject = null;
            // optString gives "" for a missing key, so an absent "zixun" leaves zixunObject null
            // and sends control to the fallback.
            if (!TextUtils.isEmpty(zixunString)) {
                zixunObject = new JSONObject(zixunString);
            }
            String groupid = null;
            String flag = null;
            if (zixunObject != null) {
                groupid = zixunObject.optString("groupid");
                flag = zixunObject.optString("flag");
            }
            if (TextUtils.isEmpty(groupid) || TextUtils.isEmpty(flag)) {
                String zixunDefaultString = groupJSONObject.optString("zixun_default");
                // This inner catch keeps a malformed default from reaching the outer handler;
                // zixunObject then stays the primary object, or null.
                try {
                    if (!TextUtils.isEmpty(zixunDefaultString)) {
                        zixunObject = new JSONObject(zixunDefaultString);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // If the default was empty or failed to parse, this re-reads the same primary
                // values, so groupid and flag can stay empty.
                if (zixunObject != null) {
                    groupid = zixunObject.optString("groupid");
                    flag = zixunObject.optString("flag");
                }
            }
            if (!TextUtils.isEmpty(groupid)) {
                if (!TextUtils.isEmpty(flag)) {
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

}

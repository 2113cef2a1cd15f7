/*
 * Reads the "flag" field of the JSON object stored as a string under "upYybDetail" in a pushed
 * group string. Empty input, a missing entry or an empty flag ends the call silently, and
 * malformed JSON only prints a stack trace.
 */
package com.evtanix.android.group;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class YYBDetailHandler implements GroupHandler {
    private static final String TAG = "YYBDetailHandler";

    @Override
    public void onReceiveGroup(String groupString) {
        if (TextUtils.isEmpty(groupString))
            return;
        try {
            JSONObject groupJsonObject = new JSONObject(groupString);

            String detailkString = groupJsonObject.optString("upYybDetail");
            if (TextUtils.isEmpty(detailkString))
                return;
            JSONObject upYybDetail = new JSONObject(detailkString);
            String yybDetailStr = upYybDetail.optString("flag");
            if (TextUtils.isEmpty(yybDetailStr))
                return;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}

/*
 * Checks that a pushed group JSON string carries a "domain_white_list" entry and that this entry
 * is itself valid JSON object text, logging each outcome under the shared AM_ADS tag. Empty input
 * and a missing or empty entry are logged as errors and end the call. Malformed JSON and any other
 * exception are caught and logged separately, so nothing propagates to the caller.
 */
package com.evtanix.android.group;

import android.text.TextUtils;

import com.evtanix.util.HexinThreadPool;
import com.evtanix.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class WhiteListGroupHandler implements GroupHandler {
    private static final String C_TAG = "WhiteListGroupHandler";

    public static final String TAG = "AM_ADS";

    private static final String WHITELISTCHANGE_KEY = "whiteListChange";
    private static final String SWITCH_KEY = "gphoneswitch";

    @Override
    public void onReceiveGroup(String groupString) {
        if (TextUtils.isEmpty(groupString)) {
            Log.e(TAG, "WhiteListGroupHandler_onReceiveGroup: groupString is null");
            return;
        }
        try {
            Log.i(TAG, "onReceiveGroup: groupString=" + groupString);
            JSONObject groupJsonObject = new JSONObject(groupString);

            // On Android's org.json, optString returns "" for a missing key and JSON text for a
            // nested object, so the entry may be either a string holding JSON or an embedded
            // object.
            String whitelist = groupJsonObject.optString("domain_white_list");
            if (TextUtils.isEmpty(whitelist)) {
                Log.e(TAG, "WhiteListGroupHandler_onReceiveGroup: groupString has no key of domain_white_list");
                return;
            }
            // The object is built only to validate the text; malformed JSON throws here and ends
            // in the JSONException branch.
            new JSONObject(whitelist);
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e(TAG, "WhiteListGroupHandler_onReceiveGroup: JSONException=" + e);
        } catch (Exception e) {
            Log.e(TAG, "WhiteListGroupHandler_onReceiveGroup: Exception=" + e);
        }
    }

    // 请求白名单数据
    private void requestWhiteListData(String whitelist) {
        // The Runnable runs on HexinThreadPool's shared pool, off the caller's thread.
        HexinThreadPool.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {

            }
        });
    }
}

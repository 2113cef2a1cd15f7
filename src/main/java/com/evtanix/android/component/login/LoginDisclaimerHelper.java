/*
 * Holds the disclaimer text for the login screen. init fetches it on a new background thread and
 * stores the parsed result in a static field. Until a fetch completes, getDisclaimer falls back to
 * the bundled string resource.
 */
package com.evtanix.android.component.login;

import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;
import com.evtanix.util.AppUtil;
import com.evtanix.util.HttpTools;
import com.evtanix.util.Log;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginDisclaimerHelper {

    private static String mDisclaimer;

    public static String getDisclaimer() {
        return mDisclaimer == null ? AppUtil.getContext().getResources().getString(R.string.mzsm_content) : mDisclaimer;
    }
    
    public static void init(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // An IOException leaves mDisclaimer unchanged, so getDisclaimer keeps
                    // returning any earlier value or the bundled text.
                    mDisclaimer = parseJson(HttpTools.getString(AppUtil.getContext().getResources().getString(R.string.mian_ze_describe), null, 1));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    private static String parseJson(String jsonStr) {
        String disclaimer = HexinApplication.getHxApplication().getResources().getString(R.string.mzsm_content);
        try {
            JSONObject objectJson = new JSONObject(jsonStr.trim());
            // Only a true flag returns the data field. A false or missing flag, or malformed JSON,
            // returns the bundled text.
            if (objectJson.optBoolean("flag")) {
                return objectJson.getString("data");
            }
        } catch (JSONException e) {
            Log.printStackTrace(e);
        }
        return disclaimer;
    }
}

package com.evtanix.middleware.pay;

import android.app.ProgressDialog;
import android.content.Context;

import com.evtanix.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Small helpers of the payment code: reads "key=value" lists into JSON, shows a progress dialog,
 * and sets a downloaded file's mode.
 */
public class BaseHelper {

    private static final String TAG = "BaseHelper";

    /**
     * Reads a list of key=value pairs parted by split into a JSONObject. A value is everything
     * after the first '=', so values may hold '=' themselves; parts without '=' are skipped.
     */
    public static JSONObject string2JSON(String src, String split) {
        JSONObject json = new JSONObject();
        if (src == null || split == null) {
            return json;
        }
        String[] parts = src.split(split);
        for (String part : parts) {
            int index = part.indexOf('=');
            if (index <= 0) {
                continue;
            }
            try {
                json.put(part.substring(0, index), part.substring(index + 1));
            } catch (JSONException e) {
                Log.e(TAG, "string2JSON", e);
            }
        }
        return json;
    }

    public static ProgressDialog showProgress(Context context, CharSequence title, CharSequence message,
                                              boolean indeterminate, boolean cancelable) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setIndeterminate(indeterminate);
        dialog.setCancelable(cancelable);
        dialog.show();
        return dialog;
    }

    /**
     * Sets the file's access mode, e.g. "644" so that the package installer can read a
     * downloaded package.
     */
    public static void chmod(String mode, String path) {
        try {
            Runtime.getRuntime().exec(new String[] {"chmod", mode, path}).waitFor();
        } catch (Exception e) {
            Log.e(TAG, "chmod " + path, e);
        }
    }
}

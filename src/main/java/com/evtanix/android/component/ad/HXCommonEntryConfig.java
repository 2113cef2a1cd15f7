package com.evtanix.android.component.ad;

import android.text.TextUtils;

import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinThreadPool;
import com.evtanix.util.HexinUtils;
import com.evtanix.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.CommonConfigCheckRunnable;

/**
 * The common entry config (common_config.txt): one JSON object whose keys name entries such as
 * "wtlogin", each holding that entry's settings. It is kept in the cache path and fetched again
 * from the address in the string common_entry_config_url when the cached file is missing or
 * unreadable.
 */
public class HXCommonEntryConfig {

    private static final String TAG = "HXCommonEntryConfig";
    private static final String CONFIG_FILE = "common_config.txt";

    private static HXCommonEntryConfig instance;

    public String mCacheFilePath;

    private JSONObject mConfig;

    private HXCommonEntryConfig() {
        HexinApplication app = HexinApplication.getHxApplication();
        mCacheFilePath = app != null ? app.getFilesDir().getAbsolutePath() : "";
    }

    /**
     * The first call also checks the cached file in the background.
     */
    public static synchronized HXCommonEntryConfig getInstance() {
        if (instance == null) {
            instance = new HXCommonEntryConfig();
            HexinThreadPool.getThreadPool().execute(new CommonConfigCheckRunnable(instance));
        }
        return instance;
    }

    /**
     * The settings of one entry, or null when the config or the entry is missing.
     */
    public synchronized JSONObject getConfigData(String key) {
        if (mConfig == null) {
            mConfig = parse(readFile(new File(mCacheFilePath, CONFIG_FILE)));
        }
        return mConfig != null && key != null ? mConfig.optJSONObject(key) : null;
    }

    public boolean isFileValid(File file) {
        return file != null && file.exists() && parse(readFile(file)) != null;
    }

    /**
     * Fetches the config and, when it parses, stores it and makes it the current one.
     */
    public void doNet() {
        HexinApplication app = HexinApplication.getHxApplication();
        if (app == null) {
            return;
        }
        String url = app.getResources().getString(R.string.common_entry_config_url);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        String data = HexinUtils.requestJsonString(url);
        JSONObject config = parse(data);
        if (config == null) {
            return;
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(new File(mCacheFilePath, CONFIG_FILE));
            out.write(data.getBytes("UTF-8"));
        } catch (IOException e) {
            Log.e(TAG, "save " + CONFIG_FILE + " failed", e);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    Log.e(TAG, "close failed", e);
                }
            }
        }
        synchronized (this) {
            mConfig = config;
        }
    }

    private static JSONObject parse(String data) {
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        try {
            return new JSONObject(data);
        } catch (JSONException e) {
            return null;
        }
    }

    private static String readFile(File file) {
        if (file == null || !file.exists()) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, read);
            }
            return bytes.toString("UTF-8");
        } catch (IOException e) {
            Log.e(TAG, "read " + file.getName() + " failed", e);
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    Log.e(TAG, "close failed", e);
                }
            }
        }
    }
}

/*
 * Keeps a map from stock trading account to option account, cached in a static field and stored in
 * one private file. Each public method loads the map from the file on first use through
 * readAndParseAccount, then reads or changes the cache. Setting and removing also call
 * saveAccountInfo, which writes a snapshot of the whole map on a pool thread: the map is turned
 * into JSON and passed through WeiTuoUtil's encrypt helper. Reading runs the file buffer through
 * the matching deciphering helper before JSON parsing.
 */
package com.evtanix.android.weituo.component.ggqq;

import android.content.Context;

import com.evtanix.android.weituo.WeiTuoUtil;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.util.HexinThreadPool;
import com.evtanix.util.Log;
import com.evtanix.util.config.FileConfig;

import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 期权相关工具类
 *
 */
public class QiQuanCommonTools {
    private QiQuanCommonTools() {

    }

    /**
     * Name of the file, opened through FileConfig, that holds the whole map; each save writes the
     * full JSON of the map to it.
     */
    private static final String QiQuan_ACCOUNT_FILE = "qiquan_account_file.txt";

    /**
     * 缓存信息：<股票账号，期权账号>
     */
    private static Map<String, String> mAccountMap;

    /**
     * 存储期权账号信息
     *
     * @param weituoAccount 股票账号信息
     * @param qiquanAccount 期权账号信息
     */
    public static void setUserQiQuanAccountWithWeituoAccount(String weituoAccount, String qiquanAccount) {
        // Null keys or values are ignored, so nothing is stored and no save is started.
        if (weituoAccount == null || qiquanAccount == null) {
            return;
        }
        // If no lookup has loaded the file yet, set and remove load it first, so the file is never
        // rewritten from a map that was not read first.
        if (mAccountMap == null) {
            readAndParseAccount(HexinApplication.getHxApplication());
        }
        if (mAccountMap != null) {
            mAccountMap.put(weituoAccount, qiquanAccount);
            saveAccountInfo();
        }
    }

    /**
     * 根据股票账号获取期权账号信息
     *
     * @param weituoAccount 股票账号信息
     * @return String
     */
    public static String getUserQiQuanAccountWithWeituoAccount(Context context, String weituoAccount) {
        if (mAccountMap == null) {
            //未读取过，先读取
            readAndParseAccount(context);
        }

        // After the load above the map is non-null, so an unknown account, or a file that decoded
        // to null or failed to parse early, yields null.
        return mAccountMap.get(weituoAccount);
    }

    /**
     * 根据股票账号删除期权账号信息
     *
     * @param weituoAccount 股票账号信息
     */
    public static void removeQiQuanAccountWithWeituoAccount(String weituoAccount) {
        if (mAccountMap == null) {
            readAndParseAccount(HexinApplication.getHxApplication());
        }
        if (mAccountMap != null) {
            mAccountMap.remove(weituoAccount);
            saveAccountInfo();
        }
    }

    /**
     * 保存账号信息到文件
     */
    private static void saveAccountInfo() {
        // Copies the map on the caller's thread so later puts or removes cannot change what the
        // pool thread serializes; the write is asynchronous, and the cache already holds the
        // change.
        final Map<String, String> tmpMap = new HashMap<>(mAccountMap);

        HexinThreadPool.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Failures in encryption, JSON building or opening the stream reach the outer
                    // catch and are only logged; the in-memory map keeps the change either way.
                    byte[] bytes = WeiTuoUtil.getRunEncryptString((new JSONObject(tmpMap)).toString());
                    OutputStream stream = FileConfig.openFileOutputStream(HexinApplication.getHxApplication(), QiQuan_ACCOUNT_FILE);
                    try {
                        stream.write(bytes);
                        stream.flush();
                    } catch (IOException e) {
                        Log.printStackTrace(e);
                    } finally {
                        try {
                            stream.close();
                        } catch (IOException e) {
                            Log.printStackTrace(e);
                        }
                    }
                } catch (Exception e) {
                    Log.printStackTrace(e);
                }
            }
        });
    }

    /**
     * 读取期权账号信息文件
     */
    private static void readAndParseAccount(Context context) {
        // Replaces the cache with a fresh map even if it held entries; a null decoded string
        // leaves it empty.
        String jsonString = WeiTuoUtil.getRunDecipheringString(FileConfig.getFileBuffer(context, QiQuan_ACCOUNT_FILE));
        mAccountMap = new HashMap<>();

        if (jsonString != null) {
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(jsonString);
                Iterator<?> iterator = jsonObject.keys();
                // On a JSONException during the loop, keys copied before it stay in the map and
                // the rest are dropped.
                while (iterator.hasNext()) {
                    String key = (String) iterator.next();
                    String qiquanAccount = jsonObject.getString(key);
                    mAccountMap.put(key, qiquanAccount);
                }
            } catch (JSONException e) {
                Log.printStackTrace(e);
            }
        }
    }
}

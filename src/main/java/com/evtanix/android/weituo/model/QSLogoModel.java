/*
 * Records one broker logo download: broker id, download URL, timestamp, last request time and
 * cache file path. buildJsonObject and buildQSLogoModel convert it to and from a JSONObject with
 * the same five keys, so a stored record can be restored. isMe compares id, URL and time to decide
 * whether two records describe the same logo. mergeQSLogoModel then either takes over the cache
 * file and request time from an earlier record or derives a new cache path.
 */
package com.evtanix.android.weituo.model;

import android.text.TextUtils;

import com.evtanix.util.HexinUtils;
import com.evtanix.util.Log;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 记录当前请求的券商id,时间戳,cache file name
 */
public class QSLogoModel {

    //券商id
    private String qsId;
    //下载url
    private String downloadUrl;
    //时间戳
    private String time;
    //上次请求时间
    private long lastRequestTime;
    //缓存文件名称
    private String cacheFileName;

    public String getQsId() {
        return qsId;
    }

    public void setQsId(String qsId) {
        this.qsId = qsId;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public long getLastRequestTime() {
        return lastRequestTime;
    }

    public void setLastRequestTime(long lastRequestTime) {
        this.lastRequestTime = lastRequestTime;
    }

    public String getCacheFileName() {
        return cacheFileName;
    }

    public void setCacheFileName(String cacheFileName) {
        this.cacheFileName = cacheFileName;
    }


    /**
     * Returns null only when put throws JSONException, after the stack trace is logged.
     */
    public JSONObject buildJsonObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("qsid", qsId);
            jsonObject.put("url", downloadUrl);
            jsonObject.put("time", time);
            jsonObject.put("lastrequesttime", lastRequestTime);
            jsonObject.put("cachefilename", cacheFileName);
            return jsonObject;
        } catch (JSONException e) {
            Log.printStackTrace(e);
        }
        return null;
    }

    /**
     * A null argument changes nothing; a missing string key becomes an empty string and a missing
     * lastrequesttime becomes 0, as optString and optLong return.
     */
    public void buildQSLogoModel(JSONObject jsonObject) {
        if (jsonObject != null) {
            qsId = jsonObject.optString("qsid");
            downloadUrl = jsonObject.optString("url");
            time = jsonObject.optString("time");
            lastRequestTime = jsonObject.optLong("lastrequesttime");
            cacheFileName = jsonObject.optString("cachefilename");
        }
    }


    /**
     * The argument must have a non-empty URL; TextUtils.equals counts two nulls as equal, so
     * records with null qsId on both sides still match.
     */
    public boolean isMe(QSLogoModel model) {
        return model != null
                && !TextUtils.isEmpty(model.downloadUrl)
                && TextUtils.equals(qsId, model.qsId)
                && TextUtils.equals(downloadUrl, model.downloadUrl)
                && TextUtils.equals(time, model.time);
    }

    public boolean isValid() {
        return !TextUtils.isEmpty(qsId) && !TextUtils.isEmpty(downloadUrl);
    }


    public void mergeQSLogoModel(QSLogoModel qsLogoModel) {
        // Takes the earlier record's file and request time only when it names a cache file, so an
        // existing download keeps its path.
        if (qsLogoModel != null && !TextUtils.isEmpty(qsLogoModel.cacheFileName)) {
            cacheFileName = qsLogoModel.cacheFileName;
            lastRequestTime = qsLogoModel.lastRequestTime;
        } else {
            // Otherwise a name already set is kept, and an empty one becomes wt_qs_logo plus a
            // separator plus createBitmapName applied to URL and time joined.
            if (TextUtils.isEmpty(cacheFileName)) {
                String cacheFileNameSuffix = HexinUtils.createBitmapName(downloadUrl + time);
                cacheFileName = "wt_qs_logo" + File.separator + cacheFileNameSuffix;
            }
        }
    }

}

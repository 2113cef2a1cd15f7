/*
 * Fetches cloud indicator parameters for one indicator group over HTTP, decrypts the body and
 * turns it into a CurveCloudDataModel. startRequest does the network and DES decryption work. It
 * hands the plain JSON text to parseCloudData, which reads the top-level status fields plus the
 * object stored under the curveGroup key. A missing response, a missing body or any exception in
 * startRequest ends in a null return, so callers must treat null as no data.
 */
package com.evtanix.android.component.curve;

import com.evtanix.app.UserInfo;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.util.DESCrypt;
import com.evtanix.util.HttpTools;
import com.evtanix.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CurveCloudParamRequest {
    /**
     * JSON keys read by parseCloudData: code, msg and stockcode at the top level, M, DIF_S, DIF_L
     * and items inside the group object, and date and type inside each item.
     */
    public static final String DATE = "date";
    public static final String CODE = "code";
    public static final String MSG = "msg";
    public static final String STOCKCODE = "stockcode";
    public static final String M = "M";
    public static final String DIF_S = "DIF_S";
    public static final String DIF_L = "DIF_L";
    public static final String TYPE = "type";
    public static final String ITEMS = "items";

    public static final String MACD = "macd";
    public static final String RSI = "rsi";
    public static final String KDJ = "kdj";
    public static final String WR = "wr";

    public static CurveCloudDataModel startRequest(String url, String curveGroup) {
        Log.i("AM_CHARGE", "CurveCloudParamRequest_startRequest:url=" + url);
        try {
            HashMap<String, String> cacheControlMap = new HashMap<String, String>();
            // Under the HTTP standard, max-age=0 makes caches revalidate, so the parameters are
            // fetched fresh each time.
            cacheControlMap.put("Cache-Control", "max-age=0");
            HttpTools.ResponseBytesMessage msg = HttpTools.getBytesMessage(url, cacheControlMap, true);
            if (null != msg) {
                if (null != msg.contentBytes) {
                    // The bytes are turned into text with the platform default charset before they
                    // are decrypted.
                    String sourceContent = new String(msg.contentBytes);
                    // 解密所用key值
                    String keyUsed = "YOUR_KEY";
                    UserInfo userInfo = MiddlewareProxy.getUserInfo();
                    // The user's web key replaces the built-in key only when it is present and
                    // exactly 8 characters long; otherwise the built-in key decrypts the body.
                    if (userInfo != null && userInfo.getWebkey() != null && userInfo.getWebkey().length() == 8) {
                        keyUsed = userInfo.getWebkey();
                    }
                    String content = new DESCrypt(keyUsed).decrypt(sourceContent);
                    Log.i("AM_CHARGE", "CurveCloudParamRequest_startRequest:content=" + content);
                    return parseCloudData(content, curveGroup);

                } else {
                    Log.w("AM_CHARGE", "CurveCloudParamRequest_startRequest:msg.contentBytes==null, responseCode=" + msg.responseCode);
                }
            } else {
                Log.e("AM_CHARGE", "CurveCloudParamRequest_startRequest:msg==null");
            }

        } catch (Exception e) {
            Log.e("AM_CHARGE", "CurveCloudParamRequest_startRequest:Exception:" + e.getMessage());
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 解析云指标返回数据
     *
     * @param content    返回的json格式的数据
     * @param curveGroup 指标分组
     * @return 对应分组指标的数据Model
     */
    static CurveCloudDataModel parseCloudData(String content, String curveGroup) {

        JSONObject reJb = null;
        try {
            reJb = new JSONObject(content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // optString returns an empty string for a missing key, so code, msg and stockcode are
        // empty rather than null when absent.
        String code = reJb.optString(CODE);
        String msg = reJb.optString(MSG);
        String stockcode = reJb.optString(STOCKCODE);
        JSONObject neddJb = reJb.optJSONObject(curveGroup);
        CurveCloudDataModel model;
        String mString = null;
        String diffLongString = null;
        String diffShortString = null;
        List<String> dates = null;
        List<String> types = null;
        // Without a group object, M, DIF_S, DIF_L and both lists stay null in the model.
        if (null != neddJb) {
            mString = neddJb.optString(M);
            diffShortString = neddJb.optString(DIF_S);
            diffLongString = neddJb.optString(DIF_L);
            JSONArray items = neddJb.optJSONArray(ITEMS);
            if (null != items) {
                int size = items.length();
                // The lists are created only for a non-empty array, so an empty items array gives
                // null lists, the same as having no array at all.
                if (size > 0) {
                    dates = new ArrayList<String>();
                    types = new ArrayList<String>();
                }
                for (int i = 0; i < size; i++) {
                    JSONObject singleObj = items.optJSONObject(i);
                    // dates and types stay parallel: entry i of each comes from item i. For
                    // example, [{"date":"a","type":"b"}] gives dates ["a"] and types ["b"].
                    dates.add(i, singleObj.optString(DATE));
                    types.add(i, singleObj.optString(TYPE));
                }
            }
        }

        // DIF_L is passed before DIF_S here, the reverse of the order in which they were read.
        model = new CurveCloudDataModel(code, msg, stockcode, mString, diffLongString, diffShortString, dates, types);
        return model;
    }
}

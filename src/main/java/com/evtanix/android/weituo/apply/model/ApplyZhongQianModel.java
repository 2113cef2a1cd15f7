/*
 * Keeps the message of one winning-lot entry and converts it to and from a JSON object with the
 * single key msg.
 */
package com.evtanix.android.weituo.apply.model;

import com.evtanix.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description : 中签相关数据保存
 */
public class ApplyZhongQianModel {
    /**
     * 返回消息
     */
    public String msg;

    /**
     * Returns null for a null object; a missing msg key gives an empty string.
     */
    public static ApplyZhongQianModel buildApplyStockModel(JSONObject mJsonObject) {
        if(mJsonObject != null){
            ApplyZhongQianModel model = new ApplyZhongQianModel();
            model.msg = mJsonObject.optString("msg");
            return model;
        }
        return null;
    }

    public JSONObject buildApplyStockJsonData() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("msg", msg);
        } catch (JSONException e) {
            Log.printStackTrace(e);
        }
        return jsonObject;
    }
}

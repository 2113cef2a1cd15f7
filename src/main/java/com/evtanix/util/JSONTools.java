package com.evtanix.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Turns JSON texts into maps of strings: an object gives its keys and values (nested objects and
 * arrays as their JSON text), an array gives one map per object.
 */
public class JSONTools {

    public static Map<String, String> parseJSONObj(String json) throws JSONException {
        JSONObject obj = new JSONObject(json);
        Map<String, String> map = new HashMap<String, String>();
        Iterator<String> keys = obj.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = obj.get(key);
            map.put(key, value == JSONObject.NULL ? null : value.toString());
        }
        return map;
    }

    public static List<Map<String, String>> parseJSONArray(String json) throws JSONException {
        JSONArray array = new JSONArray(json);
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject obj = array.optJSONObject(i);
            if (obj != null) {
                list.add(parseJSONObj(obj.toString()));
            }
        }
        return list;
    }

    /**
     * As parseJSONArray, with the values kept as they are in the JSON (String, Integer, JSONObject...).
     */
    public static List<Map<String, Object>> parseJSONArrayWithObject(String json) throws JSONException {
        JSONArray array = new JSONArray(json);
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject obj = array.optJSONObject(i);
            if (obj == null) {
                continue;
            }
            Map<String, Object> map = new HashMap<String, Object>();
            Iterator<String> keys = obj.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                Object value = obj.get(key);
                map.put(key, value == JSONObject.NULL ? null : value);
            }
            list.add(map);
        }
        return list;
    }
}

/*
 * Static helpers that pull ad entries out of server JSON shaped as adlist, then type, then ad.
 * parseAdsDataByType walks those three levels and returns the 'ad' object or null, and its String
 * overload parses the text first. parseAdsItems turns each object-valued key of 'ad' into an
 * AdsItemEntity, and parseAdsFirstItem keeps only the first of these. Empty input, bad JSON text
 * or a missing level ends in null, not in an exception.
 */
package com.evtanix.android.component.ad;

import android.text.TextUtils;

import com.evtanix.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告json解析类 简易的数据承载基类建议使用驰骋广告接口数据结构<br />
 *json作为数据的载体应该降低其耦合度,建议数据结构的驰骋的广告接口数据相同<br />
 */
public final class AdsJsonParser {
	private AdsJsonParser(){}//不允许构造
	
	private final static String TAG = AdsJsonParser.class.getSimpleName();
	
	private final static String KEY_TITLE = "title";
	private final static String KEY_JUMPTITLE = "jumptitle";
	private final static String KEY_IMGURL = "imgurl";
	private final static String KEY_JUMPURL = "jumpurl";
	private final static String KEY_OPENTYPE = "isOpenInnerWebView";
	private final static String KEY_IMGMD5 = "md5file";

		
	/**
	 * 统一处理广告数据json  获取json的obj两层 例如：{
	 *         'adlist': {
	 *             'type1': {'ad': {}}
	 *         }
	 *      }
	 *  此方法获得的obj 就是 'ad' 对应的内容
	 * @param jsonObject 原始json数据
	 * @param type 指定type
	 * @return 'ad'对应的json 若异常或取不到则返回 null
	 */
	public static JSONObject parseAdsDataByType(final JSONObject jsonObject, final String type){
		// A null object or an empty type returns null before any lookup. Missing levels also end
		// in null, because optJSONObject yields null for absent or non-object values.
		if(jsonObject == null)return null;
		if(TextUtils.isEmpty(type))return null;
		
		try {
			if(jsonObject != null){
				JSONObject typeJsonObj = jsonObject.optJSONObject("adlist");
				if(typeJsonObj != null){
					JSONObject localTypeJsonObj = typeJsonObj.optJSONObject(type);
					
					if(localTypeJsonObj != null){											
						return localTypeJsonObj.optJSONObject("ad");	
					}
				}	
		
			}
		} catch (Exception e) {
			Log.printStackTrace(e);	
		}
		return null;
	}
	
	/**
	 * 统一处理广告数据string json数据 获取json的obj两层 例如：{
	 *         'adlist': {
	 *             'type1': {'ad': {}}
	 *         }
	 *      }
	 *  此方法获得的obj 就是 'ad' 对应的内容
	 * @param jsonStr 原始json数据字符串
	 * @param type 指定type
	 * @return 'ad'对应的json 若异常或取不到则返回 null
	 */
	public static JSONObject parseAdsDataByType(final String jsonStr, final String type){
		// Empty text skips parsing, and malformed text is logged and gives null.
		if(!TextUtils.isEmpty(jsonStr))
		try {
			return parseAdsDataByType(new JSONObject(jsonStr), type);
		} catch (JSONException e) {
			Log.printStackTrace(e);
		}
		return null;
	}
	
	/**
	 * 解析第一个广告item 
	 * @param jsonStr
	 * @param type
	 * @return
	 */
	public static AdsItemEntity parseAdsFirstItem(final String jsonStr, final String type){
		// Which item comes first depends on the key order of the 'ad' object's iterator.
		List<AdsItemEntity> itemList = parseAdsItems(jsonStr, type);
		if(itemList != null && itemList.size() > 0)
		return itemList.get(0);
		else
		return null;
	}
	
	/**
	 * 获取具体广告位广告实体列表
	 * @param jsonStr
	 * @param type
	 * @return
	 */
	public static List<AdsItemEntity> parseAdsItems(final String jsonStr, final String type){
		Log.d("AM_ADS", TAG + " parseAdsItems:" + jsonStr);
		JSONObject jsonObject = parseAdsDataByType(jsonStr, type);
		if(jsonObject == null){
			return null;
		}
		List<AdsItemEntity> itemList = new ArrayList<AdsItemEntity>();
		// Each key under 'ad' is used as the ad id, and values that are not JSON objects are
		// skipped. Missing string fields become empty strings and a missing isOpenInnerWebView
		// becomes false, following the optString and optBoolean defaults. An 'ad' object with no
		// object values gives an empty list, not null.
		Iterator<String> it = jsonObject.keys();
		while(it.hasNext()){
			final String key = it.next();
			JSONObject localJsonObj = jsonObject.optJSONObject(key);
			if(localJsonObj == null){
				continue;
			}
			AdsItemEntity adsItemEntity = new AdsItemEntity();
			adsItemEntity.adId = key;
			adsItemEntity.title =  localJsonObj.optString(KEY_TITLE);
			adsItemEntity.jumpTitle = localJsonObj.optString(KEY_JUMPTITLE);
			adsItemEntity.imageUrl = localJsonObj.optString(KEY_IMGURL);
			adsItemEntity.jumpUrl = localJsonObj.optString(KEY_JUMPURL);
			adsItemEntity.isOpenInnerWebView = localJsonObj.optBoolean(KEY_OPENTYPE);
			adsItemEntity.imgMd5 = localJsonObj.optString(KEY_IMGMD5);
			itemList.add(adsItemEntity);	
		}
		
		return itemList;
	}
	
}

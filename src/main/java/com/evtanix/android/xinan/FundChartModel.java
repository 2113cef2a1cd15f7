/*
 * Parses a chart reply into a FundChartModel by copying nine string entries (axis offsets, counts,
 * values, type, data and y unit) into inherited fields; code keeps its empty default. On a
 * JSONException the reply is logged and null is returned, so callers must check for null.
 */
package com.evtanix.android.xinan;

import android.util.Log;

import com.evtanix.util.JSONTools;

import java.util.Map;

import org.json.JSONException;

/**
 * 数据模型
 * 
 */
public class FundChartModel extends Model {

	public static final String CODE = "code";
	public String code = "";

	/**
	 * 读取一组返回结果的接口
	 * 
	 * @param resultData
	 *            String 后台返回的json信息
	 * @return 组
	 */
	public static FundChartModel parse(String resultData) {
		FundChartModel eolModel = null;
		try {
			Map<String, String> resultMap = JSONTools.parseJSONObj(resultData);
			// An empty map is thrown into the catch below, so an empty reply also yields null
			// rather than a model with all fields null.
			if (resultMap.size() <= 0) {
				throw new JSONException(resultData);
			}
			eolModel = new FundChartModel();
			
			eolModel.yoffset = resultMap.get("yoffset");
			eolModel.ycount = resultMap.get("ycount");
			eolModel.y = resultMap.get("y");
			eolModel.xoffset = resultMap.get("xoffset");
			eolModel.xcount = resultMap.get("xcount");
			eolModel.x = resultMap.get("x");
			eolModel.type = resultMap.get("type");
			// A key missing from the reply leaves its field null, since Map.get returns null.
			eolModel.data = resultMap.get("data");
			eolModel.yunit = resultMap.get("yunit");
			
		} catch (JSONException e) {
			Log.e("FundChartModel", "示例走势图接口读取出错"
					+ (null == resultData ? "" : resultData));
		}
		
		return eolModel;
	}

}

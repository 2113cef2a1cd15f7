/*
 * Builds TextParam request objects, picking a Reqtype, a Reqctrl or a plain TextParam from a
 * ParamEnum and then filling its ctrl keys and values. Every overload except the two-string one
 * funnels into createParam(ParamEnum, String, int[], String[]). The two-string overload nests a
 * filled Reqtype inside a Reqctrl to form a second-level request. cloneParam copies any param
 * through TextParam.clone.
 */
package com.evtanix.middleware.param;

/**
 * 简单参数创建工厂
 * 
 * 目前支持Reqtype, Reqctrl，以及二级请求组合
 * 
 * 
 */
public class ParamFactory {

	private ParamFactory(){};

	public static TextParam createParam(ParamEnum reqType,String value) {
		 return createParam(reqType, value, null, null);
	}
	
	public static TextParam createParam() {
		 return createParam(ParamEnum.NULL, null, null, null);
	}
	public static TextParam createParam(int keys[], String values[]) {
		return createParam(ParamEnum.NULL, null, keys, values);
	}
	
	public static TextParam createParam(int keys[]) {
		// Passes a values array of the same length whose slots are all null, so put stores each
		// key with a null value instead of only recording the key list.
		return createParam(ParamEnum.NULL, null, keys, new String[keys.length]);
	}
	
	/**
	 * 创建单层请求
	 * @param reqType 协议类型
	 * @param reqKey 针对单层协议，需要把实际的value传入，如cmd=。。。中的value
	 * @param keys 所需要填充的keys，
	 * @param values 填充值
	 * @return
	 */
	public static TextParam createParam(ParamEnum reqType,String reqKey, int keys[], String values[]) {
		TextParam param;
		if (ParamEnum.Reqtype.equals(reqType)) {
			param = new Reqtype(reqKey);
		} else if (ParamEnum.Reqctrl.equals(reqType)) {
			param = new Reqctrl(reqKey);
		} else if (ParamEnum.NULL.equals(reqType)) {
			param = new TextParam();
		} else {
			//TODO other type
			param = new TextParam();
		}
		
		// With keys but no values, only the key list is recorded. Values of a different length are
		// dropped silently, so three keys and two values give an empty param of the chosen type.
		if (keys != null) {
			if (values == null) {
				param.setKeys(keys);
			} else if (values.length == keys.length) {
				param.put(keys, values);
			}
		}
		return param;
	}
	
	/**
	 * 创建只设置keys、不填充value的param
	 * @return
	 */
	public static TextParam createParamWithEmptyValue(ParamEnum reqType, String reqKey, int keys[]) {
		return createParam(reqType, reqKey, keys, null);	
	}
	
	/**
	 * 特殊请求(二级请求)
	 * @return
	 */
	public static TextParam createParam(String reqtypeKey, String reqctrlKey, int keys[], String values[]) {
		// Missing or mismatched arrays return a bare TextParam rather than a Reqctrl, so the
		// output then has no reqctrl line at all.
		if (keys == null || values == null || values.length != keys.length) {
			return new TextParam();
		}

		return new Reqctrl(reqctrlKey, new Reqtype(reqtypeKey).put(keys,values));
	}
	
	public static TextParam createParam(ParamEnum reqType,int reqKey,int keys[], String values[]) {
		// The int key becomes its decimal text, e.g. 16 becomes "16".
		return createParam(reqType, reqKey+"", keys, values);
	}
	/**
	 * 内容复制
	 * @param param
	 * @return
	 */
	public static <T extends TextParam> T cloneParam(T param) {
		if (param == null) {
			return null;
		}

		T result = null;

		try {
			// Object.clone keeps the runtime class of param, which is why this cast back to T
			// holds for subclasses such as Reqtype.
			result = (T) param.clone();
		} catch (CloneNotSupportedException e) {
			// impossible to be;
			e.printStackTrace();
		}
		
		return result;
	}
}

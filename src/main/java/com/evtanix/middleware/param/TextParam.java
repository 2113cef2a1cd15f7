/*
 * Holds one request as text pieces: an optional type=key line, a map from int ctrl ids to string
 * values, and free-form extra name/value pairs. parseString serializes these pieces into
 * newline-separated key=value text. The put overloads add or replace ctrl entries and keep count
 * equal to the map size, and parseString resets count again before writing. The subclasses Reqtype
 * and Reqctrl fill in the type name and override parseString so one request can be nested inside
 * another.
 */
package com.evtanix.middleware.param;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * 文本参数
 * 
 * 使用流程 1.首先new TextParam()，可添加reqtype及对应的ctrlkey
 * 2.若请求为二级请求，则可以new 两个TextParam,其中一个用于构建二级请求. <br>
 * 例如 cmd=325\njumpurl=http://www.sample.example\n\ctrlcount=3\nctrlid_0=0\nctrlvalue_0=01\nctrlid_1
 * =1\nctrlvalue_1=02\nctrlid_2=2\nctrlvalue_2=03\nctrlid_3=3\nctrlvalue_3=04
 * 
 * 
 */
public class TextParam implements Cloneable {

	public static final String LF = "\n";
	public static final String EQUAL = "=";

	public static final String COUNT = "ctrlcount";
	public static final String KEY = "ctrlid_";
	public static final String VALUE = "ctrlvalue_";

	protected static final String DefaultType = "reqtype";
	protected static final String DefaultKey = "";

	protected String reqType;
	// 用于描述协议中表示为netFramerelectric=netFramerelectric的项
	protected String reqKey;
	/**
	 * Set by put(int[], String[]) or setKeys; put(String[]) pairs values with this array by
	 * position, so it must be set first.
	 */
	protected int keys[];
	// 协议中的ctrlcount
	public int count;

	// 增加非ctrlkey项设置
	private HashMap<String, String> extParams;

	// keyID -> value
	private HashMap<Integer, String> params;

	/**
	 * A scratch buffer shared with parseExtParams, which only appends, so parseString empties it
	 * before each use.
	 */
	protected StringBuilder sbParams;

	public TextParam() {
		super();
		reqType = "";
		reqKey = DefaultKey;
		count = 0;
		params = new HashMap<Integer, String>();
		extParams = new HashMap<String, String>();
		sbParams = new StringBuilder();

	}

	public TextParam(String type, String key) {
		this();
		this.reqType = type;
		this.reqKey = key;
	}

	public TextParam put(int key, String value) {
		// Null or empty values are skipped, leaving any earlier value for that key in place.
		if (value == null || "".equals(value)) {
			return this;
		}
		params.put(key, value);
		count = params.size();

		return this;
	}

	public TextParam put(int keys[], String values[]) {
		// A length mismatch leaves the object unchanged. On success the old entries are cleared,
		// so this replaces rather than merges. With duplicate keys the last value wins, e.g. keys
		// {1,1,2} give count 2.
		if (values == null || values.length != keys.length) {
			return this;
		}
		params.clear();
		this.keys = keys;
		for (int i = 0, len = this.keys.length; i < len; i++)
			params.put(this.keys[i], values[i]);

		count = params.size();

		return this;
	}

	public TextParam put(String values[]) {
		if (values == null || values.length != keys.length) {
			return this;
		}
		params.clear();
		for (int i = 0, len = keys.length; i < len; i++)
			params.put(keys[i], values[i]);
		count = params.size();

		return this;
	}

	public TextParam putExt(String keys[], String values[]) {
		if (values == null || values.length != keys.length) {
			return this;
		}
		extParams.clear();
		for (int i = 0, len = keys.length; i < len; i++)
			extParams.put(keys[i], values[i]);

		return this;
	}

	protected void parseExtParams() {
		for (Map.Entry<String, String> entry : extParams.entrySet()) {
			sbParams.append(entry.getKey()).append(EQUAL)
					.append(entry.getValue()).append(LF);
		}

	}

	/**
	 * 删除指定的Key对应的值
	 * 
	 * @param key
	 */
	public void removeByKey(int key) {
		params.remove(key);
		count = params.size();
	}

	/**
	 * 清空指定的Key对应的值
	 * 
	 * @param key
	 */
	public void clearParamByKey(int key) {
		if (params.containsKey(key)) {
			// Unlike removeByKey, the key stays in the map, so parseString still writes its
			// ctrlid/ctrlvalue pair with nothing after the "=".
			params.put(key, "");
		}
	}

	/**
	 * 清空所有的Key对应的值
	 * 
	 */
	public void clearParamAll() {
		for (Map.Entry<Integer, String> entry : params.entrySet()) {
			entry.setValue("");
		}
	}

	public String parseString() {
		// 以防外界引用添加错，此处修正count
		count = params.size();

		StringBuilder builder = new StringBuilder();
		// The no-argument constructor leaves reqType empty, so such params start directly with
		// ctrlcount or the extra pairs.
		if (!"".equals(reqType)) {
			builder.append(reqType).append(EQUAL).append(reqKey).append(LF);
		}

		if (count > 0) {
			builder.append(COUNT).append(EQUAL).append(count).append(LF);
			// Output indices c run from 0 to count-1 in HashMap iteration order, not key order.
			// For example, {7:"a"} gives ctrlcount=1, ctrlid_0=7, ctrlvalue_0=a on separate lines.
			int c = 0;
			for (Map.Entry<Integer, String> entry : params.entrySet()) {
				builder.append(KEY).append(c).append(EQUAL)
						.append(entry.getKey()).append(LF);
				builder.append(VALUE).append(c).append(EQUAL)
						.append(entry.getValue()).append(LF);
				c++;
			}
		}
		sbParams.setLength(0);
		parseExtParams();
		builder.append(sbParams);

		// trim removes the trailing newline left by the last appended pair.
		return builder.toString().trim();
	}

	public String printType() {
		StringBuilder builder = new StringBuilder();
		builder.append(reqType).append(EQUAL).append(reqKey);
		return builder.toString();
	}

	@Override
	protected TextParam clone() throws CloneNotSupportedException {
		TextParam param = (TextParam) super.clone();
		// Only the params map is copied. The extParams map, the keys array and sbParams remain
		// shared with the original, so putExt on a clone clears and refills the original's extra
		// pairs too.
		param.params = (HashMap<Integer, String>) params.clone();
		return param;

	}

	public int[] getKeys() {
		return keys;
	}

	public TextParam setKeys(int keys[]) {
		this.keys = keys;
		return this;
	}

	@Override
	public String toString() {
		return "TextParam [reqKey=" + reqKey + ", keys="
				+ Arrays.toString(keys) + ", count=" + count + ", params="
				+ params + "]";
	}

	public HashMap<String, String> getExtParams() {
		return extParams;
	}

	

}

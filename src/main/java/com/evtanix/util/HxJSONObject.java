package com.evtanix.util;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

/**
 *
 *          一般地，Json串有Json对象和Json数组两种。 Json对象的格式是： {key1:value1, key2:value2, …}，
 *          其中的key必须是字符串，而value则可以是合法的Json数据类型（字符串、数字、对象、数组等）。
 * @title 键值对，顺序保持。
 */

public class HxJSONObject extends JSONObject {

	/**
	 * toString serializes this insertion-ordered store, so keys print in the order they were first
	 * put. Putting an existing key again keeps its original position.
	 */
	private Map<Object, Object> mHashMap = new LinkedHashMap<Object, Object>();

	public JSONObject put(String key, boolean value) throws JSONException {
		// Primitives are boxed and routed through put(String, Object), so they share the null-key
		// and finite-number checks.
		return put(key, (Object) value);
	}

	public JSONObject put(String key, double value) throws JSONException {
		return put(key, (Object) value);
	}

	public JSONObject put(String key, int value) throws JSONException {
		return put(key, (Object) value);
	}

	public JSONObject put(String key, long value) throws JSONException {
		return put(key, (Object) value);
	}

	public JSONObject put(String key, Object value) throws JSONException {
		if (key == null) {
			throw new JSONException("Null key.");
		}
		// A null value deletes the key instead of storing it, so put never leaves a key mapped to
		// null.
		if (value != null) {
			// Validation runs before the store, so a NaN or infinite value leaves the map
			// unchanged.
			testValidity(value);
			mHashMap.put(key, value);
		} else {
			this.remove(key);
		}
		return this;
	}

	public Object remove(String key) {
		return mHashMap.remove(key);
	}

	/**
	 * Throw an exception if the object is a NaN or infinite number.
	 *
	 * @param o
	 *            The object to test.
	 * @throws JSONException
	 *             If o is a non-finite number.
	 */
	static void testValidity(Object o) throws JSONException {
		if (o != null) {
			if (o instanceof Double) {
				if (((Double) o).isInfinite() || ((Double) o).isNaN()) {
					throw new JSONException(
							"JSON does not allow non-finite numbers.");
				}
			} else if (o instanceof Float) {
				if (((Float) o).isInfinite() || ((Float) o).isNaN()) {
					throw new JSONException(
							"JSON does not allow non-finite numbers.");
				}
			}
		}
	}

	@Override
	public String toString() {
		// Any exception during serialization yields null rather than partial text.
		try {
			Iterator<Object> keys = mHashMap.keySet().iterator();
			StringBuffer sb = new StringBuffer("{");
			while (keys.hasNext()) {
				// A length above 1 means an entry already follows the opening brace, so commas go
				// only between entries.
				if (sb.length() > 1) {
					sb.append(',');
				}
				Object o = keys.next();
				sb.append(quote(o.toString()));
				sb.append(':');
				sb.append(valueToString(mHashMap.get(o)));
			}
			sb.append('}');
			return sb.toString();
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Make a JSON text of an Object value. Numbers, booleans, JSONObjects and
	 * JSONArrays use their own text form; a Map or Collection is wrapped in a
	 * JSONObject or JSONArray first; any other value's toString result is
	 * quoted.
	 *
	 * @param value
	 *            The value to be serialized.
	 * @return the JSON text of the value.
	 * @throws JSONException
	 *             If the value is or contains an invalid number.
	 */
	static String valueToString(Object value) throws JSONException {
		if (value == null) {
			return "null";
		}
		if (value instanceof JSONStringer) {
			try {
				return ((JSONStringer) value).toString();
			} catch (Exception e) {
				Log.printStackTrace(e);
			}
		}
		if (value instanceof Number) {
			return JSONObject.numberToString((Number) value);
		}
		if (value instanceof Boolean || value instanceof JSONObject
				|| value instanceof JSONArray) {
			return value.toString();
		}
		if (value instanceof Map) {
			return new JSONObject((Map) value).toString();
		}
		if (value instanceof Collection) {
			return new JSONArray((Collection) value).toString();
		}
		return JSONObject.quote(value.toString());
	}
}

/*
 * Parses "key:value&key:value" text into a HashMap of String keys and values.
 */
package com.evtanix.util;

import java.util.HashMap;
import java.util.Map;

public class SpiltUtil {
	
	/**
	 * 将 key:value&key:value 形式的字符串转换成 map
	 * 
	 * @param src
	 * @return
	 */
	public static Map convert2Map(CharSequence src) {
		Map rst = new HashMap();
		if (src == null) {
			return rst;
		}
		// The appended '&' closes the last pair. For "a:1&b:2" the result is a→1 and b→2. Only the
		// first ':' in a segment splits it, so "a:1:2" gives a→"1:2".
		src = src + "&"; 
		CharSequence key = null;
		CharSequence val = null;
		int begin = 0;
		for (int i = 0; i < src.length(); i++) {
			if (':' == src.charAt(i) && key == null) { 
				key = src.subSequence(begin, i);
				begin = i + 1;
			}
			if ('&' == src.charAt(i) || i == src.length() - 1) {
				val = src.subSequence(begin, i);
				begin = i + 1;
				// A segment with no ':' has no key and is dropped. A repeated key keeps its last
				// value, and empty input gives an empty map.
				if (key != null) {
					rst.put(key.toString(), val.toString());
					key = null;
				}
			}
		}
		return rst;
	}
}

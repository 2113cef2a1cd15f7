/*
 * Static helpers that replace null color or text arrays with three-element placeholders and
 * right-pad strings with spaces.
 */
package com.evtanix.android.component.news;

/**
 * 数据固定长度处理类
 * 如果长度不足，则后面自动填充到指定长度
 */

public class AReceivedParser {

	
	// 如果数据为空，则返回默认颜色值
	public static int[] checkColorStruct(int[] aColorStruct) {
		if(aColorStruct == null) {
			return new int[]{-1,-1,-1};
		}
		return aColorStruct;
	}
	
	// 如果数据为空，则描述给默认值
	public static String[] checkStruct(String[] aColorStruct) {
		if(aColorStruct == null) {
			return new String[]{"--","--","--"};
		}
		return aColorStruct;
	}
	
	
	public static String changeString(String aString , int aFixLength) {
		String rString = aString;
		// For example, "ab" padded to 5 gives "ab   ". A string that is already long enough comes
		// back unchanged, and aString must not be null.
		if(rString.length() < aFixLength ) {
			for(int i=rString.length() ; i<aFixLength; i++) {
				rString = rString +" ";
			}
		}
		return rString;
	}
	
}

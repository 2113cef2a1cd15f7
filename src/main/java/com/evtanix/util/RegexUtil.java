/*
 * Checks strings against regular expressions for passwords, bracketed text, digits, allowed
 * character sets and signed decimals.
 */
package com.evtanix.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 正则表达式工具类
 */
public class RegexUtil {

	public static boolean checkPswFormat(String dataStr) {
		// 6 to 12 ASCII letters or digits, so "abc123" passes while "abc12" and "abc_123" fail.
		String regex = "^[A-Za-z0-9]{6,12}$";
		Pattern compile = Pattern.compile(regex);
		Matcher matcher = compile.matcher(dataStr);
		return matcher.matches();
	}

	/**
	 * 提取括号中的内容
	 */
	public static String extractFromSmallBrackets(String str) {
		// Lazy match from the first '(' to the next ')', so "a(b)c(d)" gives "b", and "()" has
		// nothing to match and gives "".
		Pattern pat = Pattern.compile("(?<=\\()(.+?)(?=\\))");
		Matcher mc = pat.matcher(str);
		if (mc.find()) {
			return mc.group();
		}
		return "";
	}

	/**
	 * 保证字符串是完全由数字组成的
	 */
	public static boolean checkEndWithNumber(String str) {
		Pattern pat = Pattern.compile("\\d+$");
		Matcher mc = pat.matcher(str);
		// matches() needs the whole string to be digits, so "abc123" and "" fail.
		return mc.matches();
	}

	/**
	 * 正则表达式，只允许中文、数字、字母和标点，没有空格
	 * 
	 * @param str
	 * @param flag
	 *            未使用
	 * @param length
	 *            字符个数
	 */
	public static boolean checkNormalStrings(String str, int flag, int length) {
		// Exactly length characters, drawn from letters, digits, Unicode punctuation and the CJK
		// range.
		String regex = "[a-zA-Z0-9\\p{P}\\u4e00-\\u9fa5]{" + length + "," + length + "}";
		Pattern pat = Pattern.compile(regex);
		Matcher mc = pat.matcher(str);
		return mc.matches();
	}



	/**
	 * 正则表达式，格式正确，可以有空格，中文，数字和字母
	 *
	 * @return  true:可以 false：不可以
	 */
	public static boolean checkIsNormalStrings(String str) {
		// The star lets the empty string pass.
		String regex = "[a-zA-Z0-9\\s\\p{P}\\u4e00-\\u9fa5]*";
		Pattern pat = Pattern.compile(regex);
		Matcher mc = pat.matcher(str);
		return mc.matches();
	}

	/**
	 * 正则表达式，是否是数字
	 * @param str 传入的字符串
	 */
	public static boolean isNumerical(String str) {
		if(str != null){
			// "-3.5" and "+7" pass; "3." and ".5" fail.
			String regex = "^[-+]?[0-9]+(\\.[0-9]+)?$"; // 匹配的规则 ,带有小数
			return str.matches(regex);
		}
		return false;
	}

}

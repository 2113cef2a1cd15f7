/*
 * Static helpers for splitting, joining and replacing text, testing characters and numeric
 * strings, and turning numbers into display text with 万 or 亿 units, +/- signs or a yyyy-mm-dd
 * layout. Most methods stand alone. formatString builds on replaceFirst, isContainsChinese builds
 * on isChinese and isChineseCharacter, ToFWC and convertToHalfWithSpacePrefix build on
 * converToHalf, and getDateFormString builds on isNumerical. Each method handles null and empty
 * input in its own way: it returns null, the input, an empty string or false. The only shared
 * object is DOUBLE_FORMAT, which getDecimalFormat passes straight to callers.
 */
package com.evtanix.util;

import android.text.TextUtils;

import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.Vector;
import java.util.regex.Pattern;

/**
 * 字符串工具类
 */
public class StringUtils {

	/**
	 * Joined twice by getDateFormString to form the placeholder it returns for input it cannot
	 * format.
	 */
	private static final String DEFAULT_CHARACTER = "-";

	/**
	 * Two-decimal pattern that getDecimalFormat returns for inputs with fewer than three fraction
	 * digits; every such caller receives this same instance, so none should change its pattern or
	 * settings.
	 */
	private static final DecimalFormat DOUBLE_FORMAT = new DecimalFormat(
			"#0.00");

	private static final String BASE64 = "base64";

	private static final String BASE64_PREFIX = "data:image/";
	
	/**
	 * Placeholder text that isEmptyOrDoubleline treats the same as empty input.
	 */
	private static final String DEFAULT_STR = "--";

	private StringUtils() {
	}

	/**
	 * Splits on a literal delimiter, not a regex, and drops trailing empty items while keeping
	 * empty items in the middle. It returns null for null arguments or when every item is empty,
	 * and a one-element array when delim does not occur. Example with ",": "a,b,,c,," yields [a,
	 * b, , c], while "," yields null.
	 */
	public static String[] split(final String string, String delim) {
		if(string == null || delim == null){
			return null;
		}
		if (!string.contains(delim)) {
			return new String[] { string };
		}

		String[] results;
		int i = 0;

		result: {
			int dellen = delim.length(); // The length of the delimiter.

			Vector<String> items = new Vector<String>();
			int dl = 0;
			int l;
			// l is the start of the current item and i is the next delimiter position; each pass
			// moves l just past the delimiter that was found.
			for (l = 0; i >= 0; l = i + dellen) {
				i = string.indexOf(delim, l); // Find the occurrence of the
												// delimiter string

				if (i >= 0) { // If found the delimiter,
					items.addElement(string.substring(l, i)); // extract item
				} else if (i < 0) {
					// When no delimiter remains, i is set to the string end so that the tail item
					// below is cut up to it.
					i = string.length();
					break;
				}
			}

			// The tail after the last delimiter is added only when it is non-empty: "a,b" adds "b"
			// here, while "a," adds nothing.
			if (l < string.length())
				items.addElement(string.substring(l, i));

			// Walks back from the end to count items up to the last non-empty one; dl becomes the
			// length of the returned array.
			for (dl = items.size(); dl > 0; --dl)
				if (!"".equals(items.elementAt(dl - 1)))
					break;

			if (dl <= 0) {
				results = null;
			} else {
				results = new String[dl];

				for (i = 0; i < dl; ++i)
					results[i] = items.elementAt(i);

				break result;
			}
		}
		return results;
	}

	/**
	 * Joins strs with sp between neighbours, so [a, b, c] with "-" gives "a-b-c"; a null or empty
	 * array gives "".
	 */
	public static String buildString(String strs[], String sp) {
		if (strs != null && strs.length > 0) {
			StringBuilder sb = new StringBuilder(strs[0]);
			for (int i = 1; i < strs.length; i++) {
				sb.append(sp).append(strs[i]);
			}
			return sb.toString();
		} else {
			return "";
		}
	}

	/**
	 * Replaces every non-overlapping occurrence of find, scanning left to right, with literal text
	 * (no regex). It returns null if any argument is null, and returns string unchanged when find
	 * is empty or absent. Example: "aXbX" with X replaced by "-" gives "a-b-".
	 */
	public static String replaceAll(String string, String find, String replace) {
		if(string == null || find == null || replace == null){
			return null;
		}

		// The length check is needed because contains("") is true, and start would never advance
		// past a zero-length match.
		if (!string.contains(find) || find.length() == 0) {
			return string;
		}

		int dl;
		int end = dl = find.length();
		int start = 0;

		char[] chars = string.toCharArray();
		StringBuilder sb = new StringBuilder();
		while (start < chars.length) {
			// end is the next match; the text from start up to it is copied, then the replacement.
			end = string.indexOf(find, start);
			if (end >= 0) {
				sb.append(chars, start, end - start);
				sb.append(replace);
			} else if (end < 0) {
				// With no more matches, end is moved to the string end so that the remaining tail
				// is copied after the loop.
				end = chars.length;
				break;
			}
			// Skips past the matched text. When a match ends the string, start reaches
			// chars.length and no tail is copied.
			start = end + dl;
		}
		if (start < chars.length) {
			sb.append(chars, start, end - start);
		}
		return sb.toString();
	}

	/**
	 * 替换字符串中的某个字符串，调用该方法后：只会替换第一个字符串
	 * 
	 * @param str
	 *            需要被替换的字符串
	 * @param findStr
	 *            将要替换的子字符串
	 * @param replace
	 *            替换为该字符串
	 * @return 当所有参数有效时，返回替换后的新字符串，默认的包含返回空，当替换字符串为空时，返回未替换前字符串
	 */
	public static String replaceFirst(String str, String findStr, String replace) {
		if(str == null || findStr == null){
			return null;
		}
		
		// An empty findStr is found at index 0, so replace is then put in front of str. If str is
		// empty, findStr is absent or replace is null, str comes back unchanged.
		int firstBit = str.indexOf(findStr);
		if (str.length() > 0 && firstBit >= 0 && replace != null) {
			StringBuilder sb = new StringBuilder();
			char[] chars = str.toCharArray();
			if (firstBit > 0) {
				sb.append(chars, 0, firstBit);
			}
			// 插入替换的文字
			sb.append(replace);
			// end is the first index after the matched text, and whatever follows it is copied
			// unchanged: "a%sb" with "x" copies "a", then "x", then "b".
			int end = firstBit + findStr.length();
			if (chars.length - end > 0) {
				sb.append(chars, end, chars.length - end);
			}
			str = sb.toString();
		}
		return str;
	}

	/**
	 * 根据转义格式化文字内容，只替换第一个 %s、%c、%f 或 %d
	 */
	public static String formatString(String src, String repl) {
		String reg = null;
		if (src != null && src.length() > 0 && repl != null) {
			// The placeholder is chosen by the fixed order %s, %c, %f, %d, not by position, so "%d
			// of %s" with "5" becomes "%d of 5". Only that one occurrence is replaced.
			if (src.contains("%s")) {
				reg = "%s";
			} else if (src.contains("%c")) {
				reg = "%c";
			} else if (src.contains("%f")) {
				reg = "%f";
			} else if (src.contains("%d")) {
				reg = "%d";
			}

			if (reg != null) {
				src = replaceFirst(src, reg, repl);
			}
		}

		return src;

	}

	/**
	 * 金额加单位的元素前缀，转化成 1.12亿 的格式
	 * 
	 * @param mPriceString
	 *            字符金额数字
	 */
	public static String formatValueUnit(String mPriceString) {
		if (TextUtils.isEmpty(mPriceString)) {
			return mPriceString;
		}
		String price = null;
		// Only values ending in 万 are converted, and any part after a decimal point is dropped
		// before scaling.
		if (mPriceString.endsWith("万")) {
			String s[] = mPriceString.substring(0, mPriceString.length() - 1).split("[.]");
			String first = s[0];
			if (first.length() < 5) {// 整数部分不足5位时不转换
				return mPriceString;
			}
			DecimalFormat format = new DecimalFormat("#.00");
			// Multiplying by 0.0001 turns 万 into 亿: "123456.7万" gives 123456 × 0.0001 = 12.3456,
			// which is formatted as "12.35亿". first must parse as an int, or a
			// NumberFormatException reaches the caller.
			double dou = (double) Integer.valueOf(first).intValue() * 0.0001;
			String strTemp = format.format(dou) + "亿";
			price = strTemp;
		} else {
			price = mPriceString;
		}
		return price;
	}

	/**
	 * 给数据带上正负号 价格，涨跌 带符号红涨绿跌 用于这种情况#<string name="wtjg_0"> <![CDATA[ <font
	 * color='#FF0000'> %s</font> 委托金额 <font color='#FF0000'> %s</font> 万]]>
	 * </string>
	 * 
	 * @param s
	 *            需要判断的字符串数值
	 * 
	 *            注意 加了前缀 +
	 * @return 带正负号的数据颜色还得看value具体设置
	 */
	public static String signValue(String s, StringBuffer sb) {
		// sb is a buffer supplied by the caller; it is cleared first and then used to build the
		// result, so any earlier contents are lost.
		sb.setLength(0);
		if (s == null) {
			return sb.toString();
		}
		float tempValue = 0;
		try {
			// Any leading sign is stripped from the text, and the sign is recomputed later from
			// the parsed value.
			if (s.startsWith("+") || s.startsWith("-")) {
				sb.append(s.substring(1));
			} else {
				sb.append(s);
			}
			String sTemp = s;
			// A trailing % is split off only for parsing, while sb keeps it: "-1.5%" parses as
			// -1.5 and returns "-1.5%".
			if (s.endsWith("%")) {
				String[] tempStrings = s.split("%");
				sTemp = tempStrings[0];
			}

			tempValue = Float.parseFloat(sTemp);
			String signString = "";
			// Values within 1e-7 of zero get no sign, so "0.00" stays "0.00" and "-0" becomes "0".
			if (tempValue > 0.0000001f) {
				signString = "+";
			} else if (tempValue < -0.0000001f) {
				signString = "-";
			}
			sb.insert(0, signString);
		} catch (Throwable e) {
			// On any parse failure the input is returned as it was given.
			sb.setLength(0);
			sb.append(s);
		}

		return sb.toString();
	}

	/**
	 * 给数据带上正负号 价格，涨跌 带符号红涨绿跌
	 * 
	 * @param s
	 *            需要判断的字符串数值
	 *            +结果符号
	 *            
	 * @return 带正负号的数据颜色还得看value具体设置
	 */
	public static String sign(String s, StringBuffer sb) {
		// Returns only the sign: "+", "-", or "" for values near zero or on failure. As a side
		// effect the unsigned text is left in sb, or the raw input if parsing fails. A null s
		// returns "" and leaves sb empty.
		sb.setLength(0);
		if (s == null) {
			return "";
		}
		float tempValue = 0;
		String sign = "";
		String sTemp = s;
		try {
			if (s.startsWith("+") || s.startsWith("-")) {
				sb.append(s.substring(1));
			} else {
				sb.append(s);
			}
			if (s.endsWith("%")) {
				String[] tempStrings = s.split("%");
				sTemp = tempStrings[0];
			}

			tempValue = Float.parseFloat(sTemp);
			if (tempValue > 0.0000001f) {
				sign = "+";
			} else if (tempValue < -0.0000001f) {
				sign = "-";
			}
		} catch (Throwable e) {
			sb.setLength(0);
			sb.append(s);
		}
		return sign;
	}

	/** 判断是否汉字或中文标点、全角字符 **/
	private static boolean isChinese(char ch) {
		Character.UnicodeBlock ub = Character.UnicodeBlock.of(ch);
		return isChineseCharacter(ch)// 汉字
				|| ub == Character.UnicodeBlock.GENERAL_PUNCTUATION // 常用标点
				|| ub == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION // 中日韩符号
				|| ub == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS; // 全角
																				// 非数字字母
																				// +全角数字字母
	}

	/** 判断是否汉字 **/
	public static boolean isChineseCharacter(char ch) {
		Character.UnicodeBlock ub = Character.UnicodeBlock.of(ch);
		return ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS // 汉字
				|| ub == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS // 汉字扩展
																				// 非数字字母
				|| ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A; // 汉字扩展
																					// 全角数字字母
	}

	/* 判断是否包含汉字 */
	public static boolean isContainsChinese(String str) {
		// Returns true at the first character that isChinese accepts, which includes general and
		// CJK punctuation and full-width forms, not only ideographs. str must be non-null.
		for (char ch : str.toCharArray()) {
			if (isChinese(ch)) {
				return true;
			}
		}
		return false;
	}
	
	
	// 全角字符与半角字符相差65248
	public static char converToHalf(char c){
		// Maps the ideographic space U+3000 to an ASCII space, and maps U+FF01..U+FF5E to
		// U+0021..U+007E by subtracting 0xFEE0 (65248). For example, full-width 'Ａ' (U+FF21)
		// becomes 'A'. All other chars are returned unchanged.
		char rs = c;
		if (c  == '\u3000') {
			rs = (char) 32; 
		} else if (c > '\uff00' && c < '\uff5f') {
			rs = (char) (c - 65248);
		}
		return rs;
	}

	/*
	 * 全角转半角
	 */
	public static String ToFWC(String str) {
		// Applies converToHalf to each char of a copy of str; str must be non-null.
		char[] c = str.toCharArray();
		for (int i = 0; i < c.length; i++) {
			char rs = converToHalf(c[i]);
			c[i] = rs;
		}
		return new String(c);
	}

	
		/**
	 * 纯数字
	 * 
	 * @param src
	 * @return true：都是数字， false:非数字
	 */
	public static boolean isDigital(String src) {
		if (src != null) {
			// matches() requires the whole string to be digits, so "" and "12a" are false.
			return Pattern.compile("[0-9]+").matcher(src).matches();
		} else {
			return false;
		}
	}

	// 判断只输入字母(不包含数字)
	public static boolean isAllLetter(String src) {
		if (src != null) {
			return Pattern.compile("[a-zA-Z]+").matcher(src).matches();
		} else {
			return false;
		}
	}

	/**
	 * 分别判断是否有符号，判断数字
	 * 
	 * @param txt
	 *            字符串
	 */
	public static boolean isNumerical(String txt) {
		if (!TextUtils.isEmpty(txt)) {
			// Accepts an optional sign, then digits, then an optional fraction with at least one
			// digit: "-3.5" and "+7" pass, while "1." and ".5" do not.
			return Pattern.compile("^[-+]?[0-9]+(\\.[0-9]+)?$").matcher(txt)
					.matches();
		}
		return false;

	}

	/**
	 * 判断是否为正整数或正小数
	 * 
	 * @param number
	 *            字符串
	 * @return true: 是正整数或正小数
	 */
	public static boolean isPositiveNumerical(String number) {
		if (number != null) {
			// No sign is allowed, and "0" or "0.0" also match, since nothing excludes zero.
			return Pattern.compile("^[0-9]+(\\.[0-9]+)?$").matcher(number)
					.matches();
		}
		return false;
	}

	/**
	 * 符合规则的长度并且不越界
	 * 
	 * @param text
	 *            需要判断的字符串数值
	 * 
	 * @return 是否在范围 true: 范围内
	 */
	public static boolean isInteger(String text) {
		if (TextUtils.isEmpty(text)) {
			return false;
		}
		// Only an optional sign followed by digits passes this test; the rest of the method checks
		// that the value fits in an int.
		boolean ism = Pattern.compile("^[-+]?[0-9]+").matcher(text).matches();
		if (ism) {

			if ("0".equals(text) || "+0".equals(text) || "-0".equals(text)) {
				return true;
			}

			int sign = 1;
			if (text.startsWith("+") || text.startsWith("-")) {
				sign = text.charAt(0) == '+' ? 1 : -1;
				text = text.substring(1);
			}
			// log10(2147483647) is about 9.33, so maxLength is 10, the digit count of
			// Integer.MAX_VALUE. Shorter digit strings always fit and longer ones never do, and
			// leading zeros count toward the length.
			int maxLength = (int) (Math.log10(Integer.MAX_VALUE) + 1);

			int len = text.length();
			if (len < maxLength) {
				return true;
			}
			if (len > maxLength) {
				return false;
			}
			String maxStr = String.valueOf(Integer.MAX_VALUE);
			// At equal length, digits are compared left to right with "2147483647" until one
			// differs. For example, "2147483648" reaches the last digit and fails 8 <= 7, while
			// "-2147483648" passes 8 <= 8.
			for (int i = 0; i < len; i++) {
				int digit = text.charAt(i) - 48;
				int compareDigit = maxStr.charAt(i) - 48;

				// 个位的额外处理，负数的个位可以比最大值多1
				if (i == len - 1) {
					return digit <= (sign == 1 ? compareDigit : compareDigit + 1);
				}

				if (digit < compareDigit) {
					return true;
				}
				if (digit > compareDigit) {
					return false;
				}
			}
		}

		return ism;
	}

	/***
	 * 是否为空或者是双横线的
	 */
	public static boolean isEmptyOrDoubleline(String object) {
		return TextUtils.isEmpty(object) || DEFAULT_STR.equals(object);
	}

	/*
	 * @param string
	 * @return 过滤掉不是数字的所有字符
	 */
	public static String filterNonNumber(String string) {
		String temp = "";
		if (string == null) {
			return temp;
		}
		// Removes every char other than ASCII 0-9, so "+1,234.5" gives "12345".
		return Pattern.compile("[^0-9]").matcher(string).replaceAll("").trim();
	}

	// 去掉字母和数字
	public static String filterAllLetter(String string) {
		String temp = "";
		if (string == null) {
			return temp;
		}
		// Removes runs of ASCII letters and digits, then trims, so "ab 中文 12" gives "中文".
		return Pattern.compile("[a-zA-Z0-9]+").matcher(string).replaceAll("")
				.trim();
	}

	/**
	 * @param number
	 *            需要转化的数字
	 */
	public static String formatNumberStr(String number) {
		if (TextUtils.isEmpty(number)) {
			return number;
		}
		try {

			boolean isPositive = true;
			double num = Double.parseDouble(number);
			DecimalFormat format = new DecimalFormat("#.00");

			// Scaling works on the absolute value, and the minus is added back at the end:
			// "-123456" becomes 12.3456, then "12.35万", then "-12.35万".
			if (num < 0) {
				num = -num;
				isPositive = false;
			}
			// Below 10000 the value is cut to an int, so "9999.9" shows "9999".
			if (num < 10000) {
				number = String.valueOf((int) num);
			} else if (num < 100000000) {
				number = format.format(num / 10000) + "万";
			} else {
				number = format.format(num / 100000000) + "亿";
			}

			if (!isPositive) {
				number = "-" + number;
			}
		} catch (Exception e) {
		}

		// If parsing failed, number still holds the original input and is returned as it was
		// given.
		return number;
	}

	public static String convertToHalfWithSpacePrefix(String str) {
		if (TextUtils.isEmpty(str)) {
			return "";
		}
		char c[] = str.toCharArray();
		StringBuilder sb = new StringBuilder();
		for (char ch : c) {
			char rs = converToHalf(ch);
			// A space is put before each char that converToHalf changed, and the final trim
			// removes it when the string starts with one: "Ａ1" gives "A1", and "1Ａ" gives "1 A".
			if (rs == ch) {
				sb.append(rs);
			} else {
				sb.append(' ');
				sb.append(rs);
			}
		}

		return sb.toString().trim();
	}

	/**
	 * 随着数据格式的变化,动态的创建DecimalFormat
	 * 
	 * @param stringNumber
	 * @return DecimalFormat
	 */
	public static DecimalFormat getDecimalFormat(String stringNumber) {
		if (stringNumber == null) {
			return null;
		}

		int fractionDigits = 0;// 小数位数
		// Counts the characters after the first '.', so "12.3456" gives 4.
		if (stringNumber.contains(".")) {
			int position = stringNumber.indexOf(".") + 1;
			String fractionString = stringNumber.substring(position);
			fractionDigits = fractionString.length();
		}

		// Inputs with fewer than three fraction digits share the two-digit format, so "1.5" and
		// "12" still format as #0.00.
		if (fractionDigits < 3) {
			return DOUBLE_FORMAT;
		}

		// Otherwise the pattern has one '0' per fraction digit, for example "#0.0000" for four.
		StringBuilder sb = new StringBuilder("#0.");
		for (int i = 0; i < fractionDigits; i++) {
			sb.append("0");
		}

		return new DecimalFormat(sb.toString());
	}
	
	
	/**
	 * 从message消息中以key为标记，找到key位置之后的字符串
	 */
	public static String findKeyValue(String key,String message){
		if(TextUtils.isEmpty(key)||TextUtils.isEmpty(message)){
			return null;
		}
		int msgIndex = message.indexOf(key);
		//+1 跳过key后面的一个符号
		int lastIndex = msgIndex+key.length()+1;
		// For example, key "code" in "code=200" gives lastIndex 5 and returns "200", and "code="
		// returns "". An absent key, or one at the very end of the message, returns null.
		if(msgIndex < 0 || lastIndex > message.length()){
			return null;
		}else{
			return message.substring(lastIndex);
		}
	}
	
	
	// 去字符串中前后的空格，回车
	public static String filterBlankAndEnter(String str){
		if (!TextUtils.isEmpty(str)) {
			// trim() strips leading and trailing chars with codes up to U+0020, which covers
			// spaces and control chars alike.
			str = str.trim();
			// 去掉字符串前面的空行
			while (str.startsWith("\b") || str.startsWith("\n")) {
				str = str.substring(1, str.length()).trim();
			}
			// 去掉字符串后面的空行
			while (str.endsWith("\b") || str.endsWith("\n")) {
				str = str.substring(0, str.length() - 1).trim();
			}
		}
		return str;
	}

	/**
	 * 替换字符串中所有字母变为数字，字母按 2.6 个一组对应到 0-9
	 * @param str 原字符串
	 */
	public static String replaceLetterToNumber(String str) {
		if (TextUtils.isEmpty(str)) {
			return str;
		}
		// Letter index i (a = 0) maps to the digit (int)(i / 2.6): a gives 0, d gives 1, and z
		// gives 9 because 25 / 2.6 ≈ 9.6.
		int letterCount = 26;
		// Lowercasing first lets one pass over a-z cover both cases. The digits written in never
		// match a later letter, so replacements do not chain.
		str = str.toLowerCase();
		for(int i =0;i<letterCount;i++){
			String letter = (char)(97+i)+"";
			if(str.contains(letter)){
				// 97 is 'a' and 48 is '0'. replaceAll treats the single letter as a regex, which
				// matches only that letter.
				str = str.replaceAll(letter,(char) (48+(int)((float)i/(letterCount / 10F)))+"");
			}
		}
		return str;
	}

	/**
	 * 得到字符串长度:中文算１个单位，英文算半个单位
	 */
	public static double getStringChineseLen(String s) {
		if (TextUtils.isEmpty(s)) {
			return 0;
		}
		int l = 0;
		double len = 0;
		// Each char in U+4E00..U+9FA5 counts as 1. Anything else, including full-width punctuation
		// and each half of a surrogate pair, counts as 0.5, so "中a" gives 1.5.
		for (int i = 0; i < s.length(); i++) {
			l++;
			String tempStr = s.substring(i, l);
			if (tempStr.matches("[\u4E00-\u9FA5]")) {
				len = len + 1;
			} else {
				len = len + 0.5;
			}

		}
		return len;
	}
	
	/**
	 * 是不是全中文
	 */
	public static boolean isStringInChinese(String s) {
		if (TextUtils.isEmpty(s)) {
			return false;
		}
		boolean flag = true;
		// Any char outside U+4E00..U+9FA5 clears flag, so digits or punctuation make the result
		// false.
		for (int i = 0; i < s.length(); i++) {
			String tempStr = s.substring(i, i+1);
			if (!tempStr.matches("[\\u4E00-\\u9FA5]")) {
				flag = false;
			}
		}	
			
		return flag;
	}

	/**
	 * 删除指定字符
	 * @param chars 指定字符
	 * @param str 目标字符串
	 * @return 删除指定字符后的字符串
	 */
	public static String deleteSPChars(int[] chars, String str){
		if (chars==null || TextUtils.isEmpty(str)) {
			return str;
		}
		char[] cArray = str.toCharArray();
		boolean deleteFlag = false;
		for (int i = 0; i < cArray.length; i++) {
			// Arrays.binarySearch requires chars to be sorted ascending. Matching chars are marked
			// with '\0', and every '\0' is removed afterwards, so a '\0' already in str is also
			// removed once any match occurs.
			if (Arrays.binarySearch(chars, cArray[i])>=0) {
				cArray[i] = '\0';
				deleteFlag = true;
			}
		}
		if (deleteFlag) {
			str = String.valueOf(cArray);
			str = str.replace("\0", ""); // 移除空字符
		}
		return str;
	}
	
	/**
	 * 消除输入框中的空格
	 * @param inputStr
	 */
	public static String escapeSpace(String inputStr){
		if(!TextUtils.isEmpty(inputStr)){
			// Only U+0020 spaces are removed; tabs and the full-width space U+3000 stay.
			inputStr = inputStr.replace(" ", "");
		}
		return inputStr;
	}

	/**
	 * 根据交易日期获取xxxx-mm-dd格式的时间
	 * @param time 交易日期
	 * @return xxxx-mm-dd格式的时间
	 */
	public static String getDateFormString(String time){
		// Input must be exactly eight characters that isNumerical accepts; they are split 4-2-2
		// and joined with hyphens. Anything else returns "--".
		if(TextUtils.isEmpty(time) || time.length() != 8 || !isNumerical(time)) {
			return DEFAULT_CHARACTER + DEFAULT_CHARACTER;
		}
		return time.substring(0, 4) + "-" +
				time.substring(4, 6) + "-" +
				time.substring(6, 8);
	}
	
}

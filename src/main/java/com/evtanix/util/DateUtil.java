/*
 * Date validation and conversion helpers built on SimpleDateFormat with the default locale.
 * checkQueryDate and checkDataFormat return TYPE_* codes, and getErrorDescription turns those
 * codes into string resources. The transform methods convert between patterns, several of them
 * through the yyyyMMdd form. changeDateFormat sends numeric dates through parseTime2String. The
 * static formatters and queryLimitDays are shared by every caller, and parseTime2String rewrites
 * the patterns of sdf_befor and sdf_after on each call.
 */
package com.evtanix.util;

import android.content.Context;

import com.evtanix.plat.android.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

	public static final String PATTERN_yyyy_MM_dd = "yyyy-MM-dd";
	public static final String PATTERN_yyyyMMdd = "yyyyMMdd";
	public static final String PATTERN_yyyyMMddHHmm = "yyyyMMddHHmm"; // 年月日时分
	public static final String PATTERN_MMdd = "MMdd";
	public static final String PATTERN_MM_dd = "MM-dd";
	public static final String PATTERN_MM_YY_CHINA = "MM月dd日";
	/**
	 * An 8-digit yyyyMMdd value divided by this is below 10, while a 12-digit yyyyMMddHHmm value
	 * is at least 100000; changeDateFormat compares against 10 to tell them apart.
	 */
	private static final int CONSTANT = 10000000; // 暂时用于和上述时间格式的转化，和上述做比较分割

	/**
	 * Its initial pattern is always replaced in parseTime2String before use; it serves as the
	 * parser there.
	 */
	private static final SimpleDateFormat sdf_befor = new SimpleDateFormat(
			DateUtil.PATTERN_yyyyMMdd, Locale.getDefault());
	/**
	 * The formatter parseTime2String writes with; its pattern is replaced on each call.
	 */
	private static final SimpleDateFormat sdf_after = new SimpleDateFormat(
			DateUtil.PATTERN_yyyyMMddHHmm, Locale.getDefault());

	/**
	 * Shared parser and formatter for the yyyyMMdd form, used by the transform methods and
	 * getDefualtIntervalTime.
	 */
	public static final SimpleDateFormat FORMAT_yyyyMMdd = new SimpleDateFormat(
			PATTERN_yyyyMMdd, Locale.getDefault());

	public static final int TYPE_PARAM_ERROR = 0;
	public static final int TYPE_PARSE_ERROR = 1;
	public static final int TYPE_INVALID_PATTERN = 2;
	public static final int TYPE_BEGINTIME_OVER_ENDTIME = 3;
	public static final int TYPE_PERIOD_TOO_LONG = 4;
	public static final int TYPE_OK = 5;
	public static final int TYPE_UNKNOWN_ERROR = 6;
	public static final int TYPE_BEGINTIME_PARSE_ERROR = 7;
	public static final int TYPE_ENDTIME_PARSE_ERROR = 8;
	/**
	 * Tells parseTime2String to use the date-and-minute patterns; DATE_FLAG selects the date-only
	 * patterns.
	 */
	public static final int MINUTE_FLAG = 9;
	public static final int DATE_FLAG = 10;

	/**
	 * 查询区间的最大天数，checkQueryDate 据此判断；0 或负数表示不限制
	 */
	private static int queryLimitDays = 30;

	/**
	 * Static, so the new limit applies to every later checkQueryDate call in the process.
	 */
	public static void setQueryLimitDays(int days) {
		queryLimitDays = days;
	}

	/**
	 * 查询日期校验
	 * 
	 * @param pattern
	 * @param beginTime
	 * @param endTime
	 * @return
	 */
	public static int checkQueryDate(String pattern, String beginTime,
			String endTime) {
		int result = TYPE_OK; // 检测成功，正常

		// Only both times empty is a parameter error; a single empty time reaches parse, throws
		// ParseException and yields TYPE_PARSE_ERROR.
		if (pattern == null || "".equals(pattern) || beginTime == null
				|| endTime == null || (beginTime.length() == 0
				&& endTime.length() == 0)) {
			result = TYPE_PARAM_ERROR;
		} else {
			long days = 0;
			Date bTime = null;
			Date eTime = null;
			try {
				// An invalid pattern throws IllegalArgumentException here, which is reported as
				// TYPE_INVALID_PATTERN.
				SimpleDateFormat format = new SimpleDateFormat(pattern,
						Locale.getDefault());
				bTime = format.parse(beginTime);
				eTime = format.parse(endTime);
				// Integer division truncates toward zero, so an end up to one day earlier than the
				// begin still gives 0 and passes. Spans of up to queryLimitDays whole days are
				// accepted, one more is too long; a limit of 0 or less accepts any span.
				days = (eTime.getTime() - bTime.getTime())
						/ (1000 * 60 * 60 * 24);

				if (days < 0) {
					result = TYPE_BEGINTIME_OVER_ENDTIME;
				} else if (queryLimitDays <= 0 || days <= queryLimitDays) {
					result = TYPE_OK;
				} else {
					result = TYPE_PERIOD_TOO_LONG;
				}
			} catch (ParseException e) {
				result = TYPE_PARSE_ERROR;
			} catch (IllegalArgumentException e) {
				result = TYPE_INVALID_PATTERN;
			} catch (Exception e) {
				result = TYPE_UNKNOWN_ERROR;
			}
		}

		return result;
	}

	/**
	 * 本方法用于验证某时间是否符合给定的日期格式
	 * 
	 * @param pattern
	 *            指定的日期格式
	 * @param date
	 *            需要验证的时间
	 * @return 0 参数错误 1 解析错误 2 格式不符合 5 通过
	 */
	public static int checkDataFormat(String pattern, String date) {
		// Unlike checkQueryDate, a single empty date is already rejected here.
		if (pattern == null || "".equals(pattern) || date == null
				|| "".equals(date)) {
			return TYPE_PARAM_ERROR;
		}

		int result = TYPE_OK; // 检测成功，正常

		try {
			SimpleDateFormat format = new SimpleDateFormat(pattern,
					Locale.getDefault());
			// The default formatter is lenient and parses from the start of the string, so text
			// after a valid date does not cause a failure.
			format.parse(date);
		} catch (ParseException e) {
			result = TYPE_PARSE_ERROR;
		} catch (Exception e) {
			// Any other exception, such as a bad pattern, is reported as TYPE_INVALID_PATTERN
			// rather than TYPE_UNKNOWN_ERROR.
			result = TYPE_INVALID_PATTERN;
		}

		return result;
	}

	/**
	 * 取错误描述文字
	 * 
	 * @param errorType
	 * @return
	 */
	public static String getErrorDescription(Context context, int errorType) {
		String str = "";

		// Returns "" without a context, the same result as a code that has no message.
		if (context == null)
			return str;

		int resID = 0;
		switch (errorType) {
		case TYPE_PARAM_ERROR:
			resID = R.string.query_param_error;
			break;
		// TYPE_PARSE_ERROR and TYPE_INVALID_PATTERN leave resID at 0, as do TYPE_OK and
		// TYPE_UNKNOWN_ERROR, so all of these return "".
		case TYPE_PARSE_ERROR:
			break;
		case TYPE_INVALID_PATTERN:
			break;
		case TYPE_BEGINTIME_OVER_ENDTIME:
			resID = R.string.date_is_error;
			break;
		case TYPE_PERIOD_TOO_LONG:
			resID = R.string.date_query_region_error;
			break;
		case TYPE_ENDTIME_PARSE_ERROR:
			resID = R.string.end_date_error;
			break;
		case TYPE_BEGINTIME_PARSE_ERROR:
			resID = R.string.start_date_error;
			break;
		default:
			break;
		}

		if (resID != 0) {
			str = context.getString(resID);
		}

		return str;
	}

	/**
	 * The input must be in yyyyMMdd form; a parse failure is printed and "" is returned.
	 */
	public static String transformDateFormat(String date, String pattern) {
		String result = "";
		if (date == null || "".equals(date)) {
			return result;
		}
		try {
			Date d = FORMAT_yyyyMMdd.parse(date);
			result = new SimpleDateFormat(pattern, Locale.getDefault())
					.format(d);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * 默认的yyyyMMdd格式的日期转换成需要的格式
	 * 
	 * @param year
	 * @param month
	 * @param day
	 * @param newPattern
	 * @return
	 */
	public static String transformDateFormat(int year, int month, int day,
			String newPattern) {
		// month is zero-based, because buildDateStr adds one; a bad field gives "" before any
		// parsing.
		String date = buildDateStr(year, month, day);
		if ("".equals(date)) {
			return "";
		}
		String result = "";
		try {
			Date d = FORMAT_yyyyMMdd.parse(date);
			result = new SimpleDateFormat(newPattern, Locale.getDefault())
					.format(d);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 指定格式的日期转换成默认的yyyyMMdd日期格式
	 * 
	 * @param dateStr
	 * @param pattern
	 * @return
	 */
	public static String transform2DefaultDateFormat(String dateStr,
			String pattern) {
		// Parses with the given pattern and rewrites the result as yyyyMMdd; any exception gives
		// "".
		if (dateStr == null || "".equals(dateStr) || pattern == null
				|| "".equals(pattern)) {
			return "";
		}

		String result = "";
		try {
			SimpleDateFormat sdf = new SimpleDateFormat(pattern,
					Locale.getDefault());
			Date d = sdf.parse(dateStr);
			result = FORMAT_yyyyMMdd.format(d);
		} catch (Exception e) {
			return "";
		}
		return result;
	}

	public static String transformDateFormat(String dateStr,
			String fromPattern, String toPattern) {
		if (dateStr == null || "".equals(dateStr) || fromPattern == null
				|| "".equals(fromPattern) || toPattern == null
				|| "".equals(toPattern)) {
			return "";
		}

		String result = "";
		try {
			SimpleDateFormat sdf = new SimpleDateFormat(fromPattern,
					Locale.getDefault());
			Date d = sdf.parse(dateStr);
			// The parsing formatter is reused for output with toPattern. Any
			// failure returns "".
			sdf.applyPattern(toPattern);
			result = sdf.format(d);
		} catch (Exception e) {
			return "";
		}
		return result;
	}

	public static String buildDateStr(int year, int month, int day) {

		// Accepts a zero-based month and days 0–31; a year of 0 or less gives "".
		if (year <= 0 || month < 0 || month >= 13 || day < 0 || day > 31) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		sb.append(year);
		// Month and day are padded to two digits: year Y, month 0, day 5 produces Y + "01" + "05".
		String str = month + 1 + "";
		sb.append(str.length() > 1 ? str : "0" + str);
		str = day + "";
		sb.append(str.length() > 1 ? str : "0" + str);
		return sb.toString();
	}

	/**
	 * 获取某一时刻的年月日
	 * 
	 * @param dateStr
	 *            pattern格式的日期
	 * @param field
	 *            {@link Calendar#YEAR}等
	 * @return
	 */
	public static int getDateField(String dateStr, String pattern, int field) {
		// Returns -1 for empty input or a parse failure. field is a Calendar constant, and
		// Calendar.MONTH comes back zero-based.
		if (dateStr == null || "".equals(dateStr) || pattern == null
				|| "".equals(pattern)) {
			return -1;
		}

		try {
			SimpleDateFormat formatter = new SimpleDateFormat(pattern,
					Locale.getDefault());
			Date date = formatter.parse(dateStr);
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(date);
			return calendar.get(field);

		} catch (ParseException e) {
			e.printStackTrace();
			return -1;
		}

	}

	/**
	 * 获取从当前时间开始，倒数7天的区间时间。
	 * 
	 * @return
	 */
	public static String[] getDefualtIntervalTime() {

		Date now = new Date();

		Calendar calendar = Calendar.getInstance();

		calendar.setTime(now);

		// The begin date is seven days before now at the same time of day; both dates are returned
		// in yyyyMMdd form as {begin, now}.
		calendar.add(Calendar.DATE, -7);

		String nowStr = FORMAT_yyyyMMdd.format(now);

		Date beginDate = calendar.getTime();

		String beginStr = FORMAT_yyyyMMdd.format(beginDate);

		return new String[] { beginStr, nowStr };
	}

	/**
	 * 以毫秒为单位返回一个时间
	 * 
	 * @param dateTimeStr
	 *            要转换的日期字符串
	 * 
	 * @param pattern
	 *            日期字符串的格式
	 * 
	 * @return long 返回一个表示毫秒时间的long值
	 */
	public static long getDateTimeMillis(String dateTimeStr, String pattern) {

		// Starts as the current time, so a parse failure returns "now" instead of an error value.
		long millis = System.currentTimeMillis();

		SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.getDefault());

		try {
			Date date = sdf.parse(dateTimeStr);

			millis = date.getTime();

		} catch (ParseException e) {

			e.printStackTrace();
		}

		return millis;
	}

	/**
	 * 将数值形式的日期（yyyyMMdd 或 yyyyMMddHHmm）转换为格式化字符串并返回
	 * 
	 * @param data
	 * @return String 返回转换后的日期字符串
	 */
	public static String changeDateFormat(double data) {
		StringBuffer mbuffer = new StringBuffer();
		// The fraction is dropped; the integer digits are the text that gets parsed.
		mbuffer.append((long) data);
		/*
		 *程序依据传回来的参数 data来判断当前转换的时间是包含时间还是不包含时间 
		 *原因：传回的数据，字符串转换为- double  集群统计的数据：月(6)、日(8)、时间(12) 
		 *处理：归一化的思想 data/1E7 --判断结果是否 > 10：则包含时间，反之，不包含时间
		 */
		double a = data / CONSTANT;
		// Eight-digit values take DATE_FLAG and twelve-digit values take MINUTE_FLAG; output is
		// "yyyy/MM/dd" or "yyyy/MM/dd HH:mm".
		if (a > 10) {
			return parseTime2String(mbuffer.toString(), MINUTE_FLAG);
		} else {
			return parseTime2String(mbuffer.toString(), DATE_FLAG);
		}

	}

	/**
	 * 根据DATE_OR_DATE_TIME 判断要转换为年月日或者年月日时分
	 * 
	 * @param DATE_OR_DATE_TIME
	 * @return
	 */
	private static String parseTime2String(String data, int DATE_OR_DATE_TIME) {
		// Rewrites the shared static formatters, so their patterns after the call depend on the
		// last flag used.
		if (DATE_OR_DATE_TIME == MINUTE_FLAG) {
			sdf_befor.applyPattern(DateUtil.PATTERN_yyyyMMddHHmm);
			sdf_after.applyPattern("yyyy/MM/dd HH:mm");

		} else {
			sdf_befor.applyPattern(DateUtil.PATTERN_yyyyMMdd);
			sdf_after.applyPattern("yyyy/MM/dd");
		}
		String retStr = "";
		try {
			// Strict parsing makes out-of-range fields, such as month 13, fail; the failure is
			// printed and "" is returned.
			sdf_befor.setLenient(false);
			Date s = sdf_befor.parse(data);
			retStr = sdf_after.format(s);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return retStr;
	}
	
	/**
	 * 取今天加上 offsetDays 天的日期，格式 yyyy-MM-dd（-1 为昨天）
	 */
	public static String getDate(int offsetDays) {
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DATE, offsetDays);
		return new SimpleDateFormat(PATTERN_yyyy_MM_dd, Locale.getDefault()).format(calendar.getTime());
	}

	/**
	 * 取 yyyy-MM-dd HH:mm:ss（或 yyyy-MM-dd HH:mm）格式的时间到现在经过的分钟数，解析失败返回 -1
	 */
	public static int minutesSince(String dateTimeStr) {
		if (dateTimeStr == null) {
			return -1;
		}
		// "yyyy-MM-dd HH:mm" is exactly 16 characters, so longer trimmed input is parsed with the
		// seconds pattern.
		String pattern = dateTimeStr.trim().length() > 16 ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd HH:mm";
		try {
			Date date = new SimpleDateFormat(pattern, Locale.getDefault()).parse(dateTimeStr.trim());
			// Whole minutes, truncated toward zero; a time in the future gives a negative count.
			return (int) ((System.currentTimeMillis() - date.getTime()) / (1000 * 60));
		} catch (ParseException e) {
			return -1;
		}
	}

	public static long millis() {
	    return System.currentTimeMillis();
    }
}

/*
 * Does BigDecimal arithmetic on numeric strings, and converts between plain numbers and
 * locale-grouped number text. toNumber, toBigNumber and the *ToNumber helpers first check input
 * with HexinUtils.isNumerical and return zero for anything it rejects. add, sub and
 * currencyTurnNumber do no such check, so BigDecimal or parsing errors surface there.
 */
package com.evtanix.util;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;

public class CurrencyUtil {

	// 把数字字符串转成BigDecimal格式
	public static Number toNumber(String number) { // convert String to BigDecimal
		// Rejected input gives a Double 0.0 rather than a BigDecimal, so callers can get a Number
		// of either type.
		if(!HexinUtils.isNumerical(number)){
			return 0d;
		}
		try {
			return new BigDecimal(number);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return 0d;
	}

	public static BigDecimal toBigNumber(String number) { // convert String to BigDecimal
		if(!HexinUtils.isNumerical(number)){
			return BigDecimal.ZERO;
		}
		try {
			return new BigDecimal(number);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return BigDecimal.ZERO;
	}

	/*
	 * 将两字符串格式的数字相加，返回字符串
	 */
	public static String add(String first, String second) {

		// toEngineeringString uses exponents that are multiples of three when the scale needs one.
		// Example: "1E+5" plus "1E+5" gives "200E+3".
		return new BigDecimal(first).add(new BigDecimal(second)).toEngineeringString();

	}

	/*
	 * 将两字符串格式的数字相加，返回BigDecimal
	 */
	public static BigDecimal addToNumber(String first, String second) {
		if(!HexinUtils.isNumerical(first)||!HexinUtils.isNumerical(second)){
			return BigDecimal.ZERO;
		}
		return new BigDecimal(first).add(new BigDecimal(second));
	}

	/*
	 * 将两字符串格式的数字相减，返回BigDecimal
	 */
	public static BigDecimal subToNumber(String first, String second) {
		if(!HexinUtils.isNumerical(first)||!HexinUtils.isNumerical(second)){
			return BigDecimal.ZERO;
		}
		return new BigDecimal(first).subtract(new BigDecimal(second));
	}

	/*
	 * 将两字符串格式的数字相除，返回BigDecimal
	 */
	public static BigDecimal divToNumber(String first, String second) {
		// A zero divisor gives zero instead of throwing. The quotient keeps 10 decimal places,
		// rounded half up; for example, 1 ÷ 3 gives 0.3333333333.
		if(!HexinUtils.isNumerical(first)||!HexinUtils.isNumerical(second) || 0 == Double.parseDouble(second)){
			return BigDecimal.ZERO;
		}
		return new BigDecimal(first).divide(new BigDecimal(second), 10, RoundingMode.HALF_UP);
	}

	/*
	 * 将两字符串格式的数字相乘，返回BigDecimal
	 */
	public static BigDecimal mulToNumber(String first, String second) {
		if(!HexinUtils.isNumerical(first)||!HexinUtils.isNumerical(second)){
			return BigDecimal.ZERO;
		}
		return new BigDecimal(first).multiply(new BigDecimal(second));
	}

	/*
	 * 将两字符串格式的数字相减，返回字符串
	 */
	public static String sub(String first, String second) {

		return new BigDecimal(first).subtract(new BigDecimal(second)).toEngineeringString();

	}

	// format currency by locale
	public static String numberTurnCurrencyCN(String input) {

		return numberTurnCurrency(input, Locale.CHINA);

	}

	// format currency by locale
	public static String numberTurnCurrency(String input) {

		return numberTurnCurrency(input, Locale.getDefault());

	}

	// format currency by locale
	public static String numberTurnCurrency(String input, Locale locate) {

		// NumberFormat.getInstance groups digits by locale, adds no currency symbol, and keeps at
		// most three fraction digits by default. Example: "1234567.891" under Locale.CHINA gives
		// "1,234,567.891"; non-numeric input gives "0".
		NumberFormat numberFormatDefault = NumberFormat.getInstance(locate);

		return numberFormatDefault.format(toNumber(input));

	}

	public static String currencyTurnNumberCN(String input) {

		return currencyTurnNumber(input, Locale.CHINA);

	}

	public static String currencyTurnNumber(String input) {

		return currencyTurnNumber(input, Locale.getDefault());

	}

	public static String currencyTurnNumber(String input, Locale locate) {

		// Inputs longer than 20 characters skip parsing and only have their commas removed.
		if(input.length()>20){
			return input.replace(",", "");
		}
		
		NumberFormat numberFormatDefault = NumberFormat.getInstance(locate);

		try {
			// The parsed Number goes through toString into BigDecimal. Example: "1,234.5" under
			// Locale.CHINA becomes "1234.5". Text that cannot be parsed falls back to "0.00".
			return new BigDecimal(numberFormatDefault.parse(input).toString()).toEngineeringString();
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return "0.00";

	}

}

/*
 * Formats numbers with the pattern "#0.00", so "3.14159" becomes "3.14" and ".5" becomes "0.50".
 * formatString returns text that Double.parseDouble rejects, such as "abc", unchanged.
 */
package unnamed;

import java.text.DecimalFormat;

public class NumberFormatUtils {
	static final DecimalFormat formatter = new DecimalFormat("#0.00");

	public static String formatString(String str) {
		String result = str;
		try {
			double value = Double.parseDouble(str);
			result = formatDouble(value);
		} catch (NumberFormatException e) {
			result = str;
		}
		return result;
	}

	public static String formatDouble(Double value) {
		return formatter.format(value);
	}
}

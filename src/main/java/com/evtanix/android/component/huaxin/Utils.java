/*
 * Formats numbers with at least one integer digit and exactly two decimals, so 3.14159 becomes
 * "3.14" and 5 becomes "5.00".
 */
package com.evtanix.android.component.huaxin;

import java.text.DecimalFormat;

public class Utils {
    final static DecimalFormat decimalFormat = new DecimalFormat("#0.00");

    static String getShowNumW2Dec(String str) {
        try {
            double num = Double.parseDouble(str);
            return decimalFormat.format(num);
        } catch (NumberFormatException e) {
            // Non-numeric text such as "--" is returned unchanged rather than failing.
            return str;
        }
    }

    public static String getShowNumW2Dec(Double val) {
        return decimalFormat.format(val);
    }
}

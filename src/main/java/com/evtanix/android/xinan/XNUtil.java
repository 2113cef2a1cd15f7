package com.evtanix.android.xinan;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date and money texts of the finance pages. Server dates come as yyyyMMdd or yyyy-MM-dd.
 */
public class XNUtil {

    /** Today as yyyyMMdd, the date a search runs up to. */
    public static String getTestDate() {
        return new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date());
    }

    public static boolean isDate(String value) {
        return value != null && (value.matches("\\d{8}") || value.matches("\\d{4}-\\d{2}-\\d{2}"));
    }

    /** yyyyMMdd or yyyy-MM-dd as yyyy年MM月dd日; anything else as given. */
    public static String getFormatDate2(String value) {
        if (!isDate(value)) {
            return value;
        }
        String digits = value.replace("-", "");
        return digits.substring(0, 4) + "年" + digits.substring(4, 6) + "月" + digits.substring(6, 8) + "日";
    }

    /** An amount in yuan as 万元 from 10000 on, else as 元; a text that is no number as given. */
    public static String getFormatMoney2(String value) {
        if (value == null) {
            return "";
        }
        try {
            double money = Double.parseDouble(value);
            DecimalFormat format = new DecimalFormat("#.##");
            if (Math.abs(money) >= 10000) {
                return format.format(money / 10000) + "万元";
            }
            return format.format(money) + "元";
        } catch (NumberFormatException e) {
            return value;
        }
    }
}

package com.evtanix.android.view;

import android.content.Context;
import android.icu.util.ChineseCalendar;
import android.os.Build;

import java.util.Calendar;

/**
 * 农历: gives the lunar text shown under a day of the calendar grid. Type 1 shows the lunar day
 * (初一 … 三十, and the month's name on its first day); any other type shows the plain solar
 * calendar and gives "". Systems without the platform's Chinese calendar (before API 24) give "".
 */
public class LunarCalendar {

    public static final int TYPE_LUNAR = 1;

    private static final String[] MONTH_NAMES = {"正月", "二月", "三月", "四月", "五月", "六月",
            "七月", "八月", "九月", "十月", "冬月", "腊月"};
    private static final String[] DAY_TENS = {"初", "十", "廿", "三"};
    private static final String[] DAY_UNITS = {"一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};

    public LunarCalendar(Context context) {
    }

    /**
     * month is 1-based; 0 and 13 stand for December of the year before and January of the year
     * after, as the calendar grid passes them for its leading and trailing cells.
     */
    public String getLunarDate(int year, int month, int day, int type) {
        if (type != TYPE_LUNAR || Build.VERSION.SDK_INT < 24) {
            return "";
        }
        Calendar solar = Calendar.getInstance();
        solar.clear();
        solar.set(year, month - 1, day, 12, 0, 0);
        ChineseCalendar lunar = new ChineseCalendar();
        lunar.setTimeInMillis(solar.getTimeInMillis());
        int lunarMonth = lunar.get(ChineseCalendar.MONTH);
        int lunarDay = lunar.get(ChineseCalendar.DAY_OF_MONTH);
        if (lunarDay == 1) {
            String name = MONTH_NAMES[lunarMonth];
            return lunar.get(ChineseCalendar.IS_LEAP_MONTH) == 1 ? "闰" + name : name;
        }
        return dayName(lunarDay);
    }

    private static String dayName(int day) {
        // 10, 20 and 30 are 初十, 二十 and 三十; the others are a tens prefix and a unit.
        if (day == 10) {
            return "初十";
        } else if (day == 20) {
            return "二十";
        } else if (day == 30) {
            return "三十";
        }
        return DAY_TENS[day / 10] + DAY_UNITS[day % 10 - 1];
    }
}

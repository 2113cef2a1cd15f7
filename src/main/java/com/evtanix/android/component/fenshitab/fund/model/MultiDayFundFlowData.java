/*
 * Turns one table reply into four fund flow amounts and a display time. The constructor reads the
 * amount column once into mDatas, and getUnit, getDataWithUnit and getMaxValue all work from that
 * array. getUpdateTime reads a timestamp from the same table. The scaled strings and the unit
 * reported to listeners both come from getUnit, so they agree. reset drops the table and zeroes
 * the amounts, after which getUpdateTime returns null.
 */
package com.evtanix.android.component.fenshitab.fund.model;

import android.text.TextUtils;

import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.util.Log;
import com.evtanix.util.data.HXMath;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MultiDayFundFlowData {
    public static final String TAG = "MultiDayFundFlowData";
    private static final int TIME = 32770;
    private static final String PATTERN_HM = "HH:mm";
    private static final String PATTERN_WITH_SLASH = "yyyy/MM/dd";
    private StuffTableStruct tableStruct;
    private double[] mDatas;
    public static final int UNIT_YI = 100_000_000;
    public static final int UNIT_WAN = 10_000;
    /**
     * There are four periods, one for each slot of DEFAULT_DAY_COUNT, and they are sent as the
     * multiday request field.
     */
    public static final String MULTI_DAYS = "3,5,10,20";

    public static final int DEFAULT_DAY_COUNT = 4;

    private static final int[] dataIds = new int[]{1, 34391};

    public MultiDayFundFlowData() {
        mDatas = getFundFlowData();
    }

    public MultiDayFundFlowData(StuffTableStruct stuffTableStruct) {
        this.tableStruct = stuffTableStruct;
        mDatas = getFundFlowData();
    }

    public double[] getFundFlowData() {

        // With no table or no amount column the result is four zeros, so the view still gets a
        // full set to draw.
        if (tableStruct == null || tableStruct.getData(dataIds[1]) == null) {
            return new double[]{0, 0, 0, 0};
        }
        String[] multiDays = tableStruct.getData(dataIds[1]);

        double[] data = new double[DEFAULT_DAY_COUNT];
        int temp = multiDays.length;
        for (int i = 0; i < temp; i++) {
            // A null entry leaves its slot at 0, and an unparsable entry is logged and set to 0.
            if (multiDays[i] != null) {
                try {
                    data[i] = Double.parseDouble(multiDays[i]);
                } catch (NumberFormatException e) {
                    Log.printStackTrace(e);
                    data[i] = 0;
                }
            }
        }
        // Missing days are filled with the last received value
        for (int i = temp; i < DEFAULT_DAY_COUNT; i++) {
            // Example: entries "1" and "2" give [1, 2, 2, 2]; if the last entry is null, the
            // padded slots stay 0.
            if (temp > 0 && multiDays[temp - 1] != null) {
                try {
                    data[i] = Double.parseDouble(multiDays[temp - 1]);
                } catch (NumberFormatException e) {
                    Log.printStackTrace(e);
                    data[i] = 0;
                }
            }
        }
        return data;
    }

    public String getUpdateTime() {
        if (tableStruct == null || mDatas == null ){
            return null;
        }
        try {
            long time;
            // The timestamp comes from the table's extra data, not from a column.
            String timeStr = String.valueOf(tableStruct.getExtData(TIME));

            // Timestamps shorter than 13 digits are in seconds
            if (timeStr.length() < 13) {
                // Example: a 10-digit seconds value gets "000" appended and becomes a 13-digit
                // millisecond value.
                time = Long.parseLong(timeStr + "000");
            } else {
                time = Long.parseLong(timeStr);
            }
            String def = PATTERN_WITH_SLASH;
            Date date = new Date(time);
            String curTime = getFormatTime(date, def);
            String realTime = getFormatTime(new Date(), def);
            // Comparing the two day strings selects hours and minutes for a timestamp from today
            // and the full date for any other day.
            if(TextUtils.equals(curTime,realTime)){
                def = PATTERN_HM;
            }else{
                def = PATTERN_WITH_SLASH;
            }
            return getFormatTime(date, def);
        } catch (NumberFormatException e) {
            Log.printStackTrace(e);
            return null;
        }
    }

    private String getFormatTime(Date date, String pattern) {
        if (date == null) {
            return null;
        }
        // A new formatter is built on each call, using the default locale and time zone.
        return new SimpleDateFormat(pattern).format(date);
    }

    public String[] getDataWithUnit() {
        String[] lastDataWithUnit = new String[mDatas.length];
        for (int i = 0; i < mDatas.length; i++) {
            // Example: with unit yi, 250,000,000 becomes 2.5; with unit wan, 250,000 becomes 25.
            if (getUnit() == UNIT_YI) {
                getStringByDouble(lastDataWithUnit, i, mDatas[i] / 100_000_000);
            } else {
                getStringByDouble(lastDataWithUnit, i, mDatas[i] / 10_000.0);
            }
        }
        return lastDataWithUnit;
    }

    private void getStringByDouble(String[] lastDataWithUnit, int i, double value) {

        StringBuffer stringBuffer = new StringBuffer();
        HXMath.formatDouble(value, 2, true, stringBuffer);
        String lastData = stringBuffer.toString();
        // A result formatted as "25.00" loses its ".00" and shows as "25".
        if (lastData.endsWith(".00")) {
            lastDataWithUnit[i] = lastData.substring(0, lastData.length() - 3);
        } else {
            lastDataWithUnit[i] = lastData;
        }
        stringBuffer.setLength(0);
    }


    public double getMaxValue() {
        return getAbsMax(mDatas);
    }

    private double getAbsMax(double... values) {
        double result = 0;
        if (values != null && values.length > 0) {
            for (double v : values) {
                // Only magnitudes are compared, so the result is never negative; for example, [-5,
                // 3] gives 5.
                result = Math.max(Math.abs(result), Math.abs(v));
            }
        }

        return result;
    }

    private double getAbsMin(double... values) {
        double result = 0;
        if (values != null && values.length > 0) {
            // Seeding with the first value keeps the starting 0 from always winning; for example,
            // [-7, 3] gives 3.
            result = values[0];
            for (double v : values) {
                result = Math.min(Math.abs(result), Math.abs(v));
            }
        }
        return result;
    }

    public int getUnit() {
        int unit;
        double absMin = getAbsMin(mDatas);

        // Yi is chosen only when every amount is at least 100,000,000 in magnitude. For example,
        // [3e8, -2e8, 5e7, 1e9] has smallest magnitude 5e7, so wan is used.
        if (absMin >= UNIT_YI) {
            unit = UNIT_YI;
        } else {
            unit = UNIT_WAN;
        }
        return unit;
    }

    public void reset() {
        tableStruct = null;
        mDatas = new double[]{0, 0, 0, 0};
    }
}

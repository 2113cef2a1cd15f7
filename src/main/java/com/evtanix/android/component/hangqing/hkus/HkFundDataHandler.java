/*
 * Turns Hong Kong fund-flow responses into bar entities and labelled text for HkFundTabComponent.
 * receiveTodayFundData reads inflow and outflow for big, middle and small orders, nets them, picks
 * a unit from the largest magnitude, rescales and posts the bars, then reads total inflow, outflow
 * and net figures the same way. receiveHistoricalFundData fills four multi-day bars from one
 * array, rescales them to 万 or 亿 and adds an update date. UnitMatcher picks the largest unit not
 * above the biggest absolute value, so the scaled numbers stay readable. Every widget update is
 * passed to the component through post.
 */
package com.evtanix.android.component.hangqing.hkus;

import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.util.HexinUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * 香港大中小单和多日资金流向
 */

public class HkFundDataHandler {
    public static final String TAG = "OverseaFund";
    private static final int DATA_ID_BIG_IN             = 203;      //大单流入
    private static final int DATA_ID_BIG_OUT            = 204;      //大单流出
    private static final int DATA_ID_MIDDLE_IN          = 205;      //中单流入
    private static final int DATA_ID_MIDDLE_OUT         = 206;      //中单流出
    private static final int DATA_ID_SMALL_IN           = 213;      //小单流入
    private static final int DATA_ID_SMALL_OUT          = 214;      //小单流出
    private static final int DATA_ID_ASSET_IN           = 34388;    //资金-流入
    private static final int DATA_ID_ASSET_OUT          = 34389;    //资金-流出
    private static final int DATA_ID_ASSET_NET          = 34390;    //资金-净流入
    private static final int SCALE_2                    = 2;        //单位换算精度舍入
    private static final int SCALE_1                    = 1;        //单位换算精度舍入
    private static final String FORMAT_DATE             = "yyyy/MM/dd";
    private static final int BAR_NUMBER_TODAY_CHART     = 3;        //大单 中单 小单
    private static final int BAR_NUMBER_HISTORICAL_CHART= 4;        //3日 5日 10日 20日



    /**
     * Target of every posted update. It must be set, because no method checks it for null.
     */
    private HkFundTabComponent mHkFundTabComponent;

    /**
     * The order matches the big, middle and small entities built in updateTodayBarChart.
     */
    public static final String[] X_DESCRIPTIONS_TODAY_CHART = {"大单", "中单", "小单"};
    /**
     * Indexed by position in getMaxAndFillHistoricalList, so the bar count must not exceed this
     * length.
     */
    public static final String[] X_DESCRIPTIONS_HISTORICAL_CHART= {"3日", "5日", "10日", "20日"};

    public static final String TEMPLATE_TODAY_ASSET_UNIT = "今日资金流向（%s元）";
    public static final String TEMPLATE_HISTORICAL_ASSET_UNIT = "多日资金流向（%s元）";
    public static final String TEMPLATE_TODAY_VOLUME_UNIT = "单位：%s股";
    public static final String TEMPLATE_UPDATE_DATE = "更新时间：%s";

    public HkFundDataHandler(HkFundTabComponent hkFundTabComponent) {
        mHkFundTabComponent = hkFundTabComponent;
    }

    /**
     * 接收多日资金流向
     */

    public void receiveHistoricalFundData(StuffBaseStruct data) {
        if (data == null || !(data instanceof StuffTableStruct)) {
            return;
        }
        StuffTableStruct tableStruct = (StuffTableStruct) data;
        String[] assetStrings = tableStruct.getData(34391); //多日资金流向数组 34391
        // A missing or empty array leaves the historical chart unchanged.
        if (assetStrings == null || assetStrings.length <= 0) {
            return;
        }
        final List<FundBarChart.BarEntity> historicalEntities = new ArrayList<>(BAR_NUMBER_HISTORICAL_CHART);
        // The maximum is taken from raw values before scaling, so it chooses the unit.
        BigDecimal max = getMaxAndFillHistoricalList(historicalEntities, assetStrings, BAR_NUMBER_HISTORICAL_CHART);
        UnitData assertUnit = getAssetUnit(max);
        if (assertUnit == null) {
            assertUnit = new UnitData(new BigDecimal(100000000L), "亿");
        }
        // Values are truncated to two decimals. For example, 123456789 in 亿 becomes 1.23, and its
        // label is built from that scaled number.
        resetBarEntityList(assertUnit, historicalEntities, SCALE_2, RoundingMode.DOWN);

        String updateDate;
        Object date = tableStruct.getExtData(32770);
        if (date != null && date instanceof Integer) {
            // The extra data holds seconds as an Integer. Multiplying as a long avoids int
            // overflow when converting to milliseconds.
            long timestamp = (long)((int)date) * 1000L;
            // Uses the device's default locale and time zone.
            SimpleDateFormat sdf = new SimpleDateFormat(FORMAT_DATE);
            String dateStr = sdf.format(new Date(timestamp));
            updateDate = dateStr;
        } else {
            updateDate = "--";
        }
        updateDate = String.format(TEMPLATE_UPDATE_DATE, updateDate);
        final String finalUpdateDate = updateDate;
        final String historicalUnit = String.format(TEMPLATE_HISTORICAL_ASSET_UNIT, assertUnit.mUnitText);
        mHkFundTabComponent.post(new Runnable() {
            @Override
            public void run() {
                mHkFundTabComponent.updateHistoricalBar(historicalEntities);
                mHkFundTabComponent.updateHistoricalTitle(historicalUnit, finalUpdateDate);

            }
        });
    }


    /**
     * 获取最大值并且填充给定的列表
     * @param entities 图形实体列表
     * @param values 用于填充的数值文本数组
     * @param csrCount 计数total
     * @return 返回最大值
     */
    private BigDecimal getMaxAndFillHistoricalList(List<FundBarChart.BarEntity> entities, String[] values, int csrCount) {
        // Starts at 0, so with no numerical text the result is 0 and the smaller unit is chosen.
        BigDecimal maximum = new BigDecimal(0);
        if (entities == null || values == null || values.length <= 0) {
            return maximum;
        }
        for (int i = 0; i < csrCount; i++) {
            BigDecimal value = null;
            // Slots past the end of the array copy the previous bar's value. With two values, the
            // 10日 and 20日 bars repeat the 5日 value.
            if (values.length > i) {
                String text = values[i];
                // Non-numerical text leaves the value null, which draws a flat bar labelled with a
                // dash pair.
                if (HexinUtils.isNumerical(text)) {
                    value = new BigDecimal(values[i]);
                    if (maximum.compareTo(value.abs()) < 0) {
                        maximum = value.abs();
                    }
                }
            } else {
                value = entities.get(i - 1).mValue;
            }
            entities.add(new FundBarChart.BarEntity(X_DESCRIPTIONS_HISTORICAL_CHART[i], value));
        }
        return maximum;
    }

    /**
     * A magnitude of 100000000 or more picks 亿, anything less picks 万. For example, 50000000
     * becomes 5000.00 万.
     */
    private UnitData getAssetUnit(BigDecimal maxAbs) {
        UnitMatcher matcher = new UnitMatcher();
        matcher.addUnit(new UnitData(new BigDecimal(100000000L), "亿"));
        matcher.setDefaultUnit(new UnitData(new BigDecimal(10000L), "万"));
        return matcher.matchUnit(maxAbs);
    }
    /**
     * Divides each value in place and rebuilds its value label from the result, so labels show the
     * scale digits, such as 1.20. Null values keep null and get the dash-pair label.
     */
    private void resetBarEntityList(UnitData unitData, List<FundBarChart.BarEntity> entities, int scale, RoundingMode roundingMode) {
        if (unitData == null || entities == null || unitData.mUnitValue == null) {
            return;
        }
        for (FundBarChart.BarEntity entity : entities) {
            if (entity == null) {
                continue;
            }
            if (entity.mValue != null) {
                entity.mValue = entity.mValue.divide(unitData.mUnitValue, scale, roundingMode);
            }
            entity.setYDescriptionByValue();
        }
    }



    /**
     * 接收资金流向数据用于转换
     * @param data  数据
     */
    public void receiveTodayFundData(StuffBaseStruct data) {
        if (data == null || !(data instanceof StuffTableStruct)) {
            return;
        }
        StuffTableStruct tableStruct = (StuffTableStruct) data;
        // Each field is read from the first element of its array. Missing or non-numerical data
        // becomes null.
        BigDecimal bigIn = getBigDecimal(tableStruct.getData(DATA_ID_BIG_IN));
        BigDecimal bigOut = getBigDecimal(tableStruct.getData(DATA_ID_BIG_OUT));
        BigDecimal middleIn = getBigDecimal(tableStruct.getData(DATA_ID_MIDDLE_IN));
        BigDecimal middleOut = getBigDecimal(tableStruct.getData(DATA_ID_MIDDLE_OUT));
        BigDecimal smallIn = getBigDecimal(tableStruct.getData(DATA_ID_SMALL_IN));
        BigDecimal smallOut = getBigDecimal(tableStruct.getData(DATA_ID_SMALL_OUT));
        // A side that is present but has a missing partner counts that partner as zero. The net is
        // null only when both sides are missing.
        BigDecimal bigNet = calculateNet(bigIn, bigOut);
        BigDecimal middleNet = calculateNet(middleIn, middleOut);
        BigDecimal smallNet = calculateNet(smallIn, smallOut);
        updateTodayBarChart(bigNet, middleNet, smallNet);
        updateTodayAssetText(tableStruct);
    }

    private BigDecimal getBigDecimal(String[] input) {
        if (input != null && input.length > 0 && HexinUtils.isNumerical(input[0])) {
            return new BigDecimal(input[0]);
        }
        return null;
    }

    /**
     * The three arguments arrive as the big, middle and small net values, in the order of
     * X_DESCRIPTIONS_TODAY_CHART.
     */
    private void updateTodayBarChart(BigDecimal big, BigDecimal bigMiddle, BigDecimal middle) {
        final List<FundBarChart.BarEntity> todayEntities = new ArrayList<>(BAR_NUMBER_TODAY_CHART);
        BigDecimal maxAbs = getMaxAbs(big, bigMiddle, middle);
        // The unit comes from the largest absolute net. All-null nets give 0, which falls through
        // to the empty unit.
        UnitData data = getVolumeUnit(maxAbs);
        if (data == null) {
            data = new UnitData(new BigDecimal(1), "");
        }
        todayEntities.add(new FundBarChart.BarEntity(X_DESCRIPTIONS_TODAY_CHART[0], big));
        todayEntities.add(new FundBarChart.BarEntity(X_DESCRIPTIONS_TODAY_CHART[1], bigMiddle));
        todayEntities.add(new FundBarChart.BarEntity(X_DESCRIPTIONS_TODAY_CHART[2], middle));
        // One decimal, truncated. For example, 35000 in 万 becomes 3.5 and 12345 becomes 1.2.
        resetBarEntityList(data, todayEntities, SCALE_1, RoundingMode.DOWN);
        // The unit text is empty when the largest net is under 10000.
        final String todayVolume = String.format(TEMPLATE_TODAY_VOLUME_UNIT, data.mUnitText);
        mHkFundTabComponent.post(new Runnable() {
            @Override
            public void run() {
                mHkFundTabComponent.updateTodayBar(todayEntities);
                mHkFundTabComponent.updateTodayVolumeUnit(todayVolume);

            }
        });
    }

    private void updateTodayAssetText(StuffTableStruct tableStruct) {
        if (tableStruct == null) {
            return;
        }
        BigDecimal assetIn = getBigDecimal(tableStruct.getData(DATA_ID_ASSET_IN));
        BigDecimal assetOut = getBigDecimal(tableStruct.getData(DATA_ID_ASSET_OUT));
        // The net figure is read straight from the data, not worked out from inflow and outflow.
        BigDecimal assetNet = getBigDecimal(tableStruct.getData(DATA_ID_ASSET_NET));
        BigDecimal maxAbs = getMaxAbs(assetIn, assetOut, assetNet);
        UnitData unitData = getAssetUnit(maxAbs);
        if (unitData == null) {
            unitData = new UnitData(new BigDecimal(100000000L), "亿");
        }
        // Two decimals, truncated. A missing figure stays null and later shows as a dash pair.
        BigDecimal assetInNumber = scaleByUnit(assetIn, unitData.mUnitValue, SCALE_2, RoundingMode.DOWN);
        BigDecimal assetOutNumber = scaleByUnit(assetOut, unitData.mUnitValue, SCALE_2, RoundingMode.DOWN);
        BigDecimal assetNetNumber = scaleByUnit(assetNet, unitData.mUnitValue, SCALE_2, RoundingMode.DOWN);
        final String finalAssetInText = FundBarChart.BarEntity.buildTextByDecimal(assetInNumber);
        final String finalAssetOutText = FundBarChart.BarEntity.buildTextByDecimal(assetOutNumber);
        final String finalAssetNetText = FundBarChart.BarEntity.buildTextByDecimal(assetNetNumber);
        final String finalUnitText = String.format(TEMPLATE_TODAY_ASSET_UNIT, unitData.mUnitText);
        mHkFundTabComponent.post(new Runnable() {
            @Override
            public void run() {
                mHkFundTabComponent.updateTodayAsset(finalAssetInText, finalAssetOutText, finalAssetNetText);
                mHkFundTabComponent.updateTodayAssetUnit(finalUnitText);

            }
        });
    }
    /**
     * For example, inflow 500 with no outflow gives 500.
     */
    private BigDecimal calculateNet(BigDecimal in, BigDecimal out) {
        if (in == null && out == null) {
            return null;
        }
        in = changeNullToZero(in);
        out = changeNullToZero(out);
        return in.subtract(out);
    }

    private BigDecimal scaleByUnit(BigDecimal input, BigDecimal unitValue, int scale, RoundingMode mode) {
        // A null or zero unit returns null rather than dividing.
        if (input != null && unitValue != null && unitValue.compareTo(new BigDecimal("0")) != 0) {
            return input.divide(unitValue, scale, mode);
        }
        return null;
    }

    private BigDecimal changeNullToZero(BigDecimal input) {
        return input == null ? new BigDecimal(0) : input;
    }

    /**
     * Nulls are skipped. With no array or only nulls the result is 0.
     */
    private BigDecimal getMaxAbs(BigDecimal...array) {
        BigDecimal max = new BigDecimal(0);
        if (array == null) {
            return max;
        }
        for (BigDecimal input : array) {
            if (input == null) {
                continue;
            }
            if (max.compareTo(input.abs()) < 0) {
                max = input.abs();
            }
        }
        return max;
    }

    /**
     * 100000000 or more picks 亿, 10000 or more picks 万, and anything smaller keeps raw units with
     * empty text.
     */
    private UnitData getVolumeUnit(BigDecimal maxAbs) {
        UnitMatcher matcher = new UnitMatcher();
        matcher.addUnit(new UnitData(new BigDecimal(100000000L), "亿"));
        matcher.addUnit(new UnitData(new BigDecimal(10000L), "万"));
        matcher.setDefaultUnit(new UnitData(new BigDecimal(1), ""));
        return matcher.matchUnit(maxAbs);

    }

    /**
     * 创建默认的图表实体列表
     *
     * @param textArray x坐标文字
     */
    public static List<FundBarChart.BarEntity> generateDefaultEntityList(String[] textArray) {
        List<FundBarChart.BarEntity> entities = null;
        if (textArray != null && textArray.length > 0) {
            entities = new ArrayList<>(textArray.length);
            for (String text : textArray) {
                entities.add(new FundBarChart.BarEntity(text, FundBarChart.BarEntity.buildTextByDecimal(null), new BigDecimal(0)));
            }
            return entities;
        }
        return entities;
    }

    /**
     * 量纲数据 可与占位符结合兼容多个单位并排在一起的情况
     */
    private static class UnitData implements Comparable<UnitData>{
        BigDecimal mUnitValue;
        String mUnitText;

        UnitData(BigDecimal unit, String unitText) {
            mUnitValue = unit;
            mUnitText = unitText;
        }

        @Override
        public int compareTo(UnitData o) {
            if (mUnitValue == null) {
                if (o == null || o.mUnitValue == null) {
                    return 0;
                } else  {
                    return -1;
                }
            }
            if (o == null || o.mUnitValue == null) {
                return 1;
            }
            return mUnitValue.compareTo(o.mUnitValue);
        }
    }

    /**
     * Holds candidate units in ascending order plus a fallback unit for values below them all.
     */
    private static class UnitMatcher {
        private List<UnitData> mUnits;
        private UnitData mDefaultUnit;

        UnitMatcher() {
            mUnits = new ArrayList<>();
        }




        void addUnit(UnitData data) {
            if (data != null) {
                mUnits.add(data);
            }
            // Sorting after every add keeps the list ascending, which the reverse scan in
            // matchUnit relies on.
            Collections.sort(mUnits);
        }

        void setDefaultUnit(UnitData unitData) {
            mDefaultUnit = unitData;
        }

        UnitData matchUnit(BigDecimal value) {
            if (mUnits == null || value == null) {
                // A null value gets the fallback unit.
                return mDefaultUnit;
            }
            // Scans from the largest unit down and returns the first one not above the value. For
            // example, 500000000 against 万 and 亿 matches 亿, while 900 matches neither and gets the
            // fallback.
            for (int i = mUnits.size() - 1; i >= 0; i--) {
                UnitData standardUnit = mUnits.get(i);
                if (standardUnit != null && standardUnit.mUnitValue != null && value.compareTo(standardUnit.mUnitValue) >= 0) {
                    return standardUnit;
                }
            }
            return mDefaultUnit;
        }
    }
}

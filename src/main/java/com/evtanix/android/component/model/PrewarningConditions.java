/*
 * Builds the list of six price-alert conditions for a market and the number of decimal places its
 * values use. The market id given to the constructor fixes the decimal places once.
 * getConditionInfos then picks one of four builders by the same id and fills the shared list with
 * names and units read from the Context's resources. Each entry is a ConditionInfo holding a name,
 * a unit and a type code from 0 to 5. A non-null Context is needed before getConditionInfos, since
 * every builder reads its strings through it.
 */
package com.evtanix.android.component.model;

import android.content.Context;
import android.content.res.Resources;

import com.evtanix.plat.android.R;

import java.util.ArrayList;
import java.util.List;

public class PrewarningConditions {

    /**
     * The builders use it to read resources on each getConditionInfos call, so the strings follow
     * the configuration at that moment.
     */
    private Context mContext;

    /**
     * A single list reused by every call and never replaced after construction.
     */
    private List<ConditionInfo> mConditions;

    /** 小数点后保留位数 2表示2位 3表示3位 */
    private int mDecilmalPointPlaces;

    /** 表示位数2位 */
    private static final int TOW_PLACES = 2;

    /** 表示位数3位 */
    private static final int THREE_PLACES = 3;

    /**
     * Never null after construction. A null market becomes the empty string, which matches none of
     * the ids, so it gets two places and the normal conditions.
     */
    private String mMarkerID;

    public PrewarningConditions(String marker, Context context) {
        if (marker != null) {
            mMarkerID = marker;
        } else {
            mMarkerID = "";
        }
        mConditions = new ArrayList<PrewarningConditions.ConditionInfo>();
        mContext = context;
        // Matching is by exact string, so "177" matches while "0177" or " 177" falls to two
        // places. 177 and 178 also get the Hong Kong units, and 185 and 169 the American units.
        // The other ids here keep the normal yuan units but use three places.
        if (String.valueOf(177).equals(mMarkerID)
            || String.valueOf(178).equals(mMarkerID)
            || String.valueOf(176).equals(mMarkerID)
            || String.valueOf(73).equals(mMarkerID)
            || String.valueOf(179).equals(mMarkerID)
            || String.valueOf(180).equals(mMarkerID)
            || String.valueOf(181).equals(mMarkerID)
            || String.valueOf(182).equals(mMarkerID)
            || String.valueOf(186).equals(mMarkerID)
            || String.valueOf(188).equals(mMarkerID)
            || String.valueOf(189).equals(mMarkerID)
            || String.valueOf(170).equals(mMarkerID)
            || String.valueOf(185).equals(mMarkerID)
            || String.valueOf(171).equals(mMarkerID)
            || String.valueOf(169).equals(mMarkerID)) {
            mDecilmalPointPlaces = THREE_PLACES;
        } else {
            mDecilmalPointPlaces = TOW_PLACES;
        }
    }

    /**
     * Every builder adds entries in the order 0 to 5, so an entry's type always equals its index
     * in the returned list.
     */
    private static final int PRICE_RASE_TYPE = 0;
    private static final int PRICE_DROP_TYPE = 1;
    private static final int DAY_RASE_TYPE = 2;
    private static final int DAY_DROP_TYPE = 3;
    private static final int FIVE_MINUTE_RASE_TYPE = 4;
    private static final int FIVE_MINUTE_DROP_TYPE = 5;

    /**
     * Each call clears mConditions and then adds six entries, so every call returns the same six.
     * The returned list is the internal one, so changes by the caller show
     * here.
     */
    public List<ConditionInfo> getConditionInfos() {
        mConditions.clear();
        // 41 is not in the constructor's list, so these conditions come with two decimal places.
        if (String.valueOf(41).equals(mMarkerID)) {
            setPreciousMetalConditions();
        } else if (String.valueOf(177).equals(mMarkerID)
            || String.valueOf(178).equals(mMarkerID)) {
            setHongKongConditions();
        } else if (String.valueOf(185).equals(mMarkerID)
                   || String.valueOf(169).equals(mMarkerID)) {
            setAmericanConditions();
        } else {
            setNormalConditions();
        }
        return mConditions;
    }

    /**
     * @return the mDecilmalPointPlaces
     */
    public int getDecilmalPointPlaces() {
        // Fixed at construction: 3 for the ids in the constructor's list, otherwise 2.
        return mDecilmalPointPlaces;
    }

    /**
     * Fallback builder: the yuan unit on the first two entries and the percent symbol on the other
     * four.
     */
    private void setNormalConditions() {
        // A null mContext throws here, after the list was already cleared, so it is left empty.
        Resources resources = mContext.getResources();
        ConditionInfo info1 = new ConditionInfo(
                resources.getString(R.string.price_warning_condition_1),
                resources.getString(R.string.price_warning_condition_unit_yuan),
                PRICE_RASE_TYPE);
        mConditions.add(info1);
        ConditionInfo info2 = new ConditionInfo(
                resources.getString(R.string.price_warning_condition_2),
                resources.getString(R.string.price_warning_condition_unit_yuan),
                PRICE_DROP_TYPE);
        mConditions.add(info2);
        ConditionInfo info3 = new ConditionInfo(
                resources.getString(R.string.price_warning_condition_3),
                resources
                        .getString(R.string.price_warning_condition_symbol_percent),
                DAY_RASE_TYPE);
        mConditions.add(info3);
        ConditionInfo info4 = new ConditionInfo(
                resources.getString(R.string.price_warning_condition_4),
                resources
                        .getString(R.string.price_warning_condition_symbol_percent),
                DAY_DROP_TYPE);
        mConditions.add(info4);
        ConditionInfo info5 = new ConditionInfo(
                resources.getString(R.string.price_warning_condition_5),
                resources
                        .getString(R.string.price_warning_condition_symbol_percent),
                FIVE_MINUTE_RASE_TYPE);
        mConditions.add(info5);
        ConditionInfo info6 = new ConditionInfo(
                resources.getString(R.string.price_warning_condition_6),
                resources
                        .getString(R.string.price_warning_condition_symbol_percent),
                FIVE_MINUTE_DROP_TYPE);
        mConditions.add(info6);
    }

    /**
     * Matches setNormalConditions except that the first two units use the dollar string.
     */
    private void setAmericanConditions() {
        Resources resources = mContext.getResources();
        ConditionInfo info1 = new ConditionInfo(
                resources.getString(R.string.price_warning_condition_1),
                resources.getString(
                        R.string.price_warning_condition_unit_dollor),
                PRICE_RASE_TYPE);
        mConditions.add(info1);
        ConditionInfo info2 = new ConditionInfo(
                resources.getString(R.string.price_warning_condition_2),
                resources.getString(
                        R.string.price_warning_condition_unit_dollor),
                PRICE_DROP_TYPE);
        mConditions.add(info2);
        ConditionInfo info3 = new ConditionInfo(
                resources.getString(R.string.price_warning_condition_3),
                resources
                        .getString(R.string.price_warning_condition_symbol_percent),
                DAY_RASE_TYPE);
        mConditions.add(info3);
        ConditionInfo info4 = new ConditionInfo(
                resources.getString(R.string.price_warning_condition_4),
                resources
                        .getString(R.string.price_warning_condition_symbol_percent),
                DAY_DROP_TYPE);
        mConditions.add(info4);
        ConditionInfo info5 = new ConditionInfo(
                resources.getString(R.string.price_warning_condition_5),
                resources
                        .getString(R.string.price_warning_condition_symbol_percent),
                FIVE_MINUTE_RASE_TYPE);
        mConditions.add(info5);
        ConditionInfo info6 = new ConditionInfo(
                resources.getString(R.string.price_warning_condition_6),
                resources
                        .getString(R.string.price_warning_condition_symbol_percent),
                FIVE_MINUTE_DROP_TYPE);
        mConditions.add(info6);
    }

    /**
     * Same layout, with the Hong Kong dollar unit on the first two entries.
     */
    private void setHongKongConditions() {
        Resources resources = mContext.getResources();
        ConditionInfo info1 = new ConditionInfo(
                resources.getString(R.string.price_warning_condition_1),
                resources.getString(R.string.price_warning_condition_unit_HongKong_dollor),
                PRICE_RASE_TYPE);
        mConditions.add(info1);
        ConditionInfo info2 = new ConditionInfo(
                resources.getString(R.string.price_warning_condition_2),
                resources.getString(R.string.price_warning_condition_unit_HongKong_dollor),
                PRICE_DROP_TYPE);
        mConditions.add(info2);
        ConditionInfo info3 = new ConditionInfo(
                resources.getString(R.string.price_warning_condition_3),
                resources
                        .getString(R.string.price_warning_condition_symbol_percent),
                DAY_RASE_TYPE);
        mConditions.add(info3);
        ConditionInfo info4 = new ConditionInfo(
                resources.getString(R.string.price_warning_condition_4),
                resources
                        .getString(R.string.price_warning_condition_symbol_percent),
                DAY_DROP_TYPE);
        mConditions.add(info4);
        ConditionInfo info5 = new ConditionInfo(
                resources.getString(R.string.price_warning_condition_5),
                resources
                        .getString(R.string.price_warning_condition_symbol_percent),
                FIVE_MINUTE_RASE_TYPE);
        mConditions.add(info5);
        ConditionInfo info6 = new ConditionInfo(
                resources.getString(R.string.price_warning_condition_6),
                resources
                        .getString(R.string.price_warning_condition_symbol_percent),
                FIVE_MINUTE_DROP_TYPE);
        mConditions.add(info6);
    }

    /**
     * Differs from setNormalConditions only in the first two names, which come from the sell_price
     * strings. Types 0 and 1 stay the same, so callers keying on type see the same codes.
     */
    private void setPreciousMetalConditions() {
        Resources resources = mContext.getResources();
        ConditionInfo info1 = new ConditionInfo(
                resources.getString(R.string.sell_price_warning_condition_1),
                resources
                        .getString(R.string.price_warning_condition_unit_yuan),
                PRICE_RASE_TYPE);
        mConditions.add(info1);
        ConditionInfo info2 = new ConditionInfo(
                resources.getString(R.string.sell_price_warning_condition_2),
                resources
                        .getString(R.string.price_warning_condition_unit_yuan),
                PRICE_DROP_TYPE);
        mConditions.add(info2);
        ConditionInfo info3 = new ConditionInfo(
                resources.getString(R.string.price_warning_condition_3),
                resources
                        .getString(R.string.price_warning_condition_symbol_percent),
                DAY_RASE_TYPE);
        mConditions.add(info3);
        ConditionInfo info4 = new ConditionInfo(
                resources.getString(R.string.price_warning_condition_4),
                resources
                        .getString(R.string.price_warning_condition_symbol_percent),
                DAY_DROP_TYPE);
        mConditions.add(info4);
        ConditionInfo info5 = new ConditionInfo(
                resources.getString(R.string.price_warning_condition_5),
                resources
                        .getString(R.string.price_warning_condition_symbol_percent),
                FIVE_MINUTE_RASE_TYPE);
        mConditions.add(info5);
        ConditionInfo info6 = new ConditionInfo(
                resources.getString(R.string.price_warning_condition_6),
                resources
                        .getString(R.string.price_warning_condition_symbol_percent),
                FIVE_MINUTE_DROP_TYPE);
        mConditions.add(info6);
    }

    /**
     * 预警条件信息
     */
    public class ConditionInfo {

        /**
         * 构造方法，供初始化数据使用
         * 
         * @param name 条件描述
         * @param unit 条件单位
         * @param type 条件类型
         */
        public ConditionInfo(String name, String unit, int type) {
            // Stores the arguments as given, with no null check. As a non-static inner class, each
            // instance also keeps a reference to the PrewarningConditions that created it, and
            // through that to mContext.
            conditionName = name;
            conditionUnit = unit;
            this.type = type;
        }

        /** 条件描述 */
        private String conditionName;

        /** 条件单位 */
        private String conditionUnit;

        /** 条件类型 */
        private int type;

        /**
         * @return 条件描述
         */
        public String getConditionName() {
            return conditionName;
        }

        /**
         * @param conditionName 条件描述
         */
        public void setConditionName(String conditionName) {
            this.conditionName = conditionName;
        }

        /**
         * @return 条件单位
         */
        public String getConditionUnit() {
            return conditionUnit;
        }

        /**
         * @param conditionUnit 条件单位
         */
        public void setConditionUnit(String conditionUnit) {
            this.conditionUnit = conditionUnit;
        }

        /**
         * @return 条件类型
         */
        public int getType() {
            return type;
        }

        /**
         * @param type 条件类型
         */
        public void setType(int type) {
            // Setters change only this entry. The next getConditionInfos call clears the list and
            // builds new entries, so such edits are not kept.
            this.type = type;
        }
    }
}

/*
 * Holds one holdings row for the flash-order list as two parallel arrays, display strings and
 * colour ints, indexed by slot. setData walks a raw row by position and turns each kept position
 * into a field key. setValue turns that key into a slot, so the two switches must be changed
 * together. getValue and the name and code getters read the slots back, returning an empty string
 * when a slot is out of range.
 */
package com.evtanix.android.weituo.flashorder.chicang;

import com.evtanix.android.weituo.component.WeiTuoChicangStockListNew;

import java.util.Arrays;

import unnamed.WeiTuoHelper;
import unnamed.LogUtils;

/**
 * 闪电下单持仓数据的封装类.
 */
public class FlashOrderChicangDataItem extends WeiTuoChicangStockListNew.StockListItem {

    /**
     * Display strings by slot; stays null until the sized constructor or setData allocates it.
     */
    private String[] mValues = null;
    /**
     * Colour values passed in with each string, stored at the same slot as the matching entry of
     * mValues.
     */
    private int[] mNumbers = null;

    /**
     * 默认的构造函数.
     */
    public FlashOrderChicangDataItem() {

    }

    /**
     * 
     * 闪电下单持仓数据封装类构造函数.
     * 
     * @param coDateLength
     *            数据列数
     */
    public FlashOrderChicangDataItem(int coDateLength) {
        // Both arrays share this length; setValue writes slots 0 to 9, so every mapped key needs a
        // length of at least ten.
        mValues = new String[coDateLength];
        mNumbers = new int[coDateLength];
    }

    @Override
    public void setValue(int keyId, String value, int color) {
        // Each known key has a fixed slot. Keys 2109 and 2218 share slot 9, so whichever arrives
        // last wins. Unknown keys are only logged and change no slot.
        switch (keyId) {
            case 2103:
                mValues[0] = value;
                mNumbers[0] = color;
                break;
            case 2147:
                mValues[1] = value;
                mNumbers[1] = color;
                break;
            case 3616:
                mValues[2] = value;
                mNumbers[2] = color;
                break;
            case 2124:
                mValues[3] = value;
                mNumbers[3] = color;
                break;
            case 2122:
                mValues[4] = value;
                mNumbers[4] = color;
                break;
            case 2117:
                mValues[5] = value;
                mNumbers[5] = color;
                break;
            case 2125:
                mValues[6] = value;
                mNumbers[6] = color;
                break;
            case 2102:
                mValues[7] = value;
                mNumbers[7] = color;
                break;
            case 2121:
                mValues[8] = value;
                mNumbers[8] = color;
                break;
            case 2109:
                mValues[9] = value;
                mNumbers[9] = color;
                break;
            case 2218:
                mValues[9] = value;
                mNumbers[9] = color;
                break;
            default:
                LogUtils.logError(FlashOrderChicangDataItem.class.getSimpleName() , "setValue: unknow key=" + keyId);
                break;
        }
    }

    @Override
    public void setData(String[] keys, int[] colors) {
        // If either array is null or empty, the current values are kept. Otherwise colors is read
        // at the same positions as keys, so it must be at least as long for the kept positions.
        if (WeiTuoHelper.arrayLength(keys) > 0 && WeiTuoHelper.arrayLength(colors) > 0) {
            int length = keys.length;
            // Both arrays are replaced, sized to the input, so values from earlier calls are
            // discarded.
            mValues = new String[length];
            mNumbers = new int[length];
            for (int i = 0; i < length; i++) {
                int key = i;
                // Positions 3, 5, 11 and any past 12 are skipped. Each kept position maps to a
                // slot no greater than itself, so the write always fits the array just sized from
                // keys.length. For example, position 4 gives key 2124 and slot 3, and position 12
                // gives key 2109 and slot 9.
                switch (key) {
                    case 0:
                        setValue(2103, keys[i], colors[i]);
                        break;
                    case 1:
                        setValue(2147, keys[i], colors[i]);
                        break;
                    case 2:
                        setValue(3616, keys[i], colors[i]);
                        break;
                    case 4:
                        setValue(2124, keys[i], colors[i]);
                        break;
                    case 6:
                        setValue(2122, keys[i], colors[i]);
                        break;
                    case 7:
                        setValue(2117, keys[i], colors[i]);
                        break;
                    case 8:
                        setValue(2125, keys[i], colors[i]);
                        break;
                    case 9:
                        setValue(2102, keys[i], colors[i]);
                        break;
                    case 10:
                        setValue(2121, keys[i], colors[i]);
                        break;
                    case 12:
                        setValue(2109, keys[i], colors[i]);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    @Override
    public String getValue(int index) {
        // 按索引取值，取不到时返回空串.
        if (mValues != null && mValues.length != 0 && mValues.length > index) {
            return mValues[index];
        }
        return "";
    }

    /** Slot 0 holds 2103, as setValue stores it. */
    @Override
    public String getStockName() {
        return getValue(0);
    }

    /** Slot 7 holds 2102, as setValue stores it. */
    @Override
    public String getStockCode() {
        return getValue(7);
    }

    @Override
    public String toString() {
        return Arrays.toString(mValues);
    }

}

/*
 * Stores display strings and colors per int key in two independent sparse maps, so a key may have
 * a string without a color or a color without a string.
 */
package com.evtanix.android.component.hangqing.selfcode;

import android.util.SparseArray;
import android.util.SparseIntArray;

public class SelfDPInfoDataHolder {
    public SparseArray<String> values;
    public SparseIntArray colors;

    public SelfDPInfoDataHolder() {
        values = new SparseArray<String>();
        colors = new SparseIntArray();
    }

    public void putString(int key, String value) {
        values.put(key, value);
    }

    public String getString(int key) {
        return values.get(key);
    }

    public void putColor(int key, int color) {
        colors.put(key, color);
    }

    /**
     * Returns 0 for a key with no stored color, because SparseIntArray.get defaults to 0.
     */
    public int getColor(int key) {
        return colors.get(key);
    }

    /**
     * Counts only the stored strings, not the colors.
     */
    public int getSize() {
        return values.size();
    }
}

/*
 * Maps index codes to display names through two parallel arrays that share positions, so entry i
 * of one matches entry i of the other. Each lookup scans linearly and returns the first match, or
 * an empty string or -1 when the input is null, empty or unknown.
 */
package com.evtanix.android.component.hangqing.selfcode;

import android.text.TextUtils;

public class SelfCodeDpVoerLayUtil {
    /**
     * DPCODES and DPNAMES must keep the same length and order, because a position found in one
     * array is used to read the other.
     */
    public static final String[] DPCODES = {"HSI", "HSCEI", "HSCCI"};
    public static final String[] DPNAMES = {"恒生", "国企", "红筹"};

    public static final int[] DATAIDS_DP_PRICE = new int[]{
            10,
            34821,
            34818,
            19,
            4,
            55,
    };

    public static String getDpNameByCode(String code) {
        String dpName = "";
        if (TextUtils.isEmpty(code))
            return dpName;
        for (int i = 0; i < DPCODES.length; i++) {
            if (DPCODES[i].equals(code)) {
                dpName = DPNAMES[i];
                break;
            }
        }
        return dpName;
    }

    public static String getDpCodeByName(String name) {
        String code = "";
        if (TextUtils.isEmpty(name))
            return code;
        for (int i = 0; i < DPNAMES.length; i++) {
            if (DPNAMES[i].equals(name)) {
                code = DPCODES[i];
                break;
            }
        }
        return code;
    }

    /**
     * Returns the position of code in DPCODES, for example 1 for "HSCEI", or -1 for null, empty or
     * unmatched input.
     */
    public static int getIndexByCode(String code) {
        int index = -1;
        if (TextUtils.isEmpty(code))
            return index;
        for (int i = 0; i < DPCODES.length; i++) {
            if (DPCODES[i].equals(code)) {
                index = i;
                break;
            }
        }
        return index;
    }
}

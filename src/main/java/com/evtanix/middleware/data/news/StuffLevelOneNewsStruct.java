/*
 * Holds parallel string columns keyed by field name, with row and col counts that the parsers in
 * this package assign directly, and returns each column converted to the current simplified or
 * traditional script.
 */
package com.evtanix.middleware.data.news;

import com.evtanix.util.LanguageUtils;

import java.util.Hashtable;

/** 一级页面的数据结构 */
public class StuffLevelOneNewsStruct extends StuffBaseNewsStruct {

    protected Hashtable<String, String[]> dataTable;

    protected int row;

    protected int col;

    /**
     * Returns null when the table is null or empty or the key is absent. Otherwise it converts
     * each entry in place with the inherited currentLanguage, so the stored column keeps the
     * converted text.
     */
    public String[] getData(String key) {
        if (dataTable != null && dataTable.size() > 0) {
            Object obj = dataTable.get(key);
            if (obj instanceof String[]) {
                String[] t_result = (String[]) obj;
                if (t_result != null) {
                    /* 繁简体的切换 */
                    for (int i = 0; i < t_result.length; i++) {
                        t_result[i] =
                                LanguageUtils.conversationSimplifiedOrTraditional(
                                        t_result[i],
                                        currentLanguage);
                    }
                }
                return t_result;
            }
        }
        return null;
    }

    public int getRow() {
        return row;
    }

    public int getCol() {
        return col;
    }

}

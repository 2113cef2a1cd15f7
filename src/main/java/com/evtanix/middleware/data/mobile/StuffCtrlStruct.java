/*
 * Holds control values keyed by integer id in three maps (content text, color and type), plus a
 * control count and a focus index. The lookups return 0 or null when a map is null, empty or has
 * no value of the expected type for the id. Content text is converted to simplified or traditional
 * form for the inherited currentLanguage on each read. getDataIdsSortable builds an array whose
 * length is ctrlCount, so the count given to setCtrlCount needs to equal the number of content
 * entries before it is called.
 */
package com.evtanix.middleware.data.mobile;

import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.util.LanguageUtils;
import com.evtanix.util.Log;

import java.util.Arrays;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.Map;
import java.util.Set;

public class StuffCtrlStruct extends StuffBaseStruct {

    public static final int INVALID_CTRL_COUNT = -1;

    /**
     * Table对应Value列表
     */
    protected Hashtable<Integer, String> contentTable;

    protected Hashtable<Integer, Integer> colorTable;

    protected Hashtable<Integer, Integer> typeTable;

    protected int focusIndex;

    /**
     * 控件数量
     */
    private int ctrlCount;


    public int getCtrlCount() {
        return ctrlCount;
    }

    /**
     * A missing id and a stored type of 0 both give 0, so use isContainsId to tell them apart.
     */
    public int getCtrlType(int id) {
        if (typeTable != null && typeTable.size() > 0) {
            Object result = typeTable.get(id);
            if (result instanceof Integer) {
                return ((Integer) result).intValue();
            }
        }
        return 0;
    }

    public int getCtrlColor(int id) {
        if (colorTable != null && colorTable.size() > 0) {
            Object result = colorTable.get(id);
            if (result instanceof Integer) {
                return ((Integer) result).intValue();
            }
        }
        return 0;
    }


    /**
     * The stored text is left unchanged; only the returned copy is converted.
     */
    public String getCtrlContent(int id) {
        if (contentTable != null && contentTable.size() > 0) {
            Object result = contentTable.get(id);
            if (result instanceof String) {
                return LanguageUtils.conversationSimplifiedOrTraditional((String) result, currentLanguage);
            }
        }
        return null;
    }

    public int getFocusIndex() {
        return focusIndex;
    }

    public void setCtrlCount(int ctrlCount) {
        this.ctrlCount = ctrlCount;
    }

    /**
     * Returns nothing: it only logs each id and value under the tag contentTable, and logs nothing
     * when the map is null or empty.
     */
    public void getContentTable() {
        if (contentTable != null && contentTable.size() > 0) {
            for (Map.Entry<Integer, String> entry : contentTable.entrySet()) {
                Integer key = entry.getKey();
                String value = entry.getValue();
                Log.d("contentTable", key + " : " + value);
            }
        }
    }

    public Integer[] getDataIdsSortable(){
        Integer[] result = null;
        if (contentTable != null && contentTable.size() > 0) {
            Set<Integer> keySet = contentTable.keySet();
            // The length comes from ctrlCount rather than from the key set, and toArray fills it
            // in the map's iteration order.
            result = new Integer[getCtrlCount()];
            keySet.toArray(result);
            // Sorts ascending by subtraction; for example ids 7 and 3 give 7 - 3 = 4, so 3 comes
            // first. Null slots compare as equal to anything.
            Arrays.sort(result, new Comparator<Integer>() {
                public int compare(Integer integer, Integer t1) {
                    if (integer != null && t1 != null) {
                        return integer.intValue() - t1.intValue();
                    }
                    return 0;
                }
            });

            return result;
        }

        return null;
    }
    /**
     * All three maps must be non-null here, because none of them is checked before containsKey is
     * called.
     */
    public boolean isContainsId(int id) {
        return contentTable.containsKey(id) || colorTable.containsKey(id) || typeTable.containsKey(id);
    }
}

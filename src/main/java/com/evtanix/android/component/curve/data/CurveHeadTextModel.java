/*
 * Keeps the colored name and value items for lines shown in a table head, keyed by each line's
 * first draw data id. Callers add an item per line with addItem and addLine. setColorTextItems
 * then refreshes each line's item for one period from a CurveObj through CurveUtil. copy gives a
 * model with its own map and line list that still shares the item and line objects.
 */
package com.evtanix.android.component.curve.data;

import com.evtanix.android.component.curve.CurveLineParser;
import com.evtanix.android.component.curve.TechLine;
import com.evtanix.android.component.curve.view.CurveUtil;
import com.evtanix.android.theme.ThemeManager;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * 表格中医用textview方便导入数据的类。颜色动态的区分
 */
public class CurveHeadTextModel extends CurveDataBaseModel {

    /** 数值项*/
    private Hashtable<Integer, ColorTextItem> itemMap = new Hashtable<Integer, ColorTextItem>();
    /** 数值项的数量*/
    private int count;

    /**
     * @param period
     */
    public void setColorTextItems(int period, CurveObj obj) {
        // Does nothing for a null object, and period -1 skips every line, as do lines with no
        // description or no draw ids. The local count shadows the field and counts lines, not
        // items.
        if (obj == null || itemMap == null) {
            return;
        }
        int count = getCurveCount();
        for (int i = 0; i < count; i++) {
            CurveLineParser.EQCurveLineDesc lineDesc = getLineDesc(i);
            int[] dataId = lineDesc == null ? null : lineDesc.getDrawDataIds();
            if (lineDesc == null || period == -1 || (dataId == null || dataId.length < 1)) {
                continue;
            }

            // Null when no item was added under this id; it is passed on as it is.
            ColorTextItem item = itemMap.get(dataId[0]);
            CurveUtil.decorateColorTextItem(item, period, lineDesc, obj);
        }
    }

    /**
     * 添加颜色数值项
     * @param key
     * @param text
     * @param color
     * @param dataStr
     */
    public void addItem(int key, String text, String color, String dataStr,
            String fixedTextColor) {
        // Both color strings are turned into color ints through the theme once, when the item is
        // added.
        int textColor = ThemeManager.getCurveColor(color);
        int dataColor = ThemeManager.getCurveColor(fixedTextColor);
        ColorTextItem item = new ColorTextItem(text, textColor, dataStr,
                dataColor);
        itemMap.put(key, item);
        // Rises on every call, so adding an existing key again replaces the item but still
        // increments count, and getItemCount can exceed the map's size.
        count++;
    }

    /**
     * @param key
     * @return
     */
    public ColorTextItem getItem(int key) {
        return itemMap.get(key);
    }

    /**
     * @return item的count数量
     */
    public int getItemCount() {
        return count;
    }

    /**
     * @return the itemMap
     */
    public Hashtable<Integer, ColorTextItem> getItemMap() {
        return itemMap;
    }

    /**
     * @param itemMap the itemMap to set
     */
    public void setItemList(Hashtable<Integer, ColorTextItem> itemMap) {
        // Replaces the map without changing count.
        this.itemMap = itemMap;
    }

    /**
     * 清除数据
     */
    public void clear() {
        itemMap.clear();
        count = 0;
    }

    public CurveHeadTextModel copy() {
        CurveHeadTextModel copyTarget = new CurveHeadTextModel();
        copyTarget.count = count;
        // Hashtable.clone is shallow, so the copy has its own map and line list but shares the
        // ColorTextItem and TechLine objects with this model.
        copyTarget.itemMap = (Hashtable<Integer, ColorTextItem>) itemMap
                .clone();
        copyTarget.lineDescList = new ArrayList<TechLine>();
        copyTarget.lineDescList.addAll(getLineDescList());

        return copyTarget;
    }
}

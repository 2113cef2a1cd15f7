/*
 * Keeps the list of colored label and value items shown for a curve's lines, with a separate item
 * count, a parameter text and its color. Items are added one per line through addItem.
 * setColorTextItems decorates them from the inherited line descriptions and a curve object, then
 * passes the whole list to the registered listener. remove deletes an item together with its line
 * description, so the two lists stay aligned by index.
 */
package com.evtanix.android.component.curve.data;

import android.util.Log;

import com.evtanix.android.component.curve.CurveLineParser;
import com.evtanix.android.component.curve.view.CurveUtil;
import com.evtanix.android.theme.ThemeManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CurveColorTextModel extends CurveDataBaseModel {

    public interface onDataChangerListener {
        public void onDataSetChange(List<ColorTextItem> items);
    }
    
    private onDataChangerListener mOnChangerListener = null;
    private List<ColorTextItem> itemList = new ArrayList<ColorTextItem>();
    /**
     * addItem, remove and clear keep this in step with itemList, but setItemList and setCount
     * change one without the other. getItem and getItemCount go by this value.
     */
    private int count;
    private StringBuffer mesureText = new StringBuffer();
    private String paramText;
    private int paramTextColor;
    
    public void setColorTextItems(int dateTabType, CurveObj curveObj) {
        if (curveObj == null || itemList == null) {
            return;
        }
        // tab为-1时不装饰条目
        int size = getCurveCount();
        // Items are looked up by curve index, so itemList needs at least getCurveCount() entries
        // or get(i) throws. With tab -1 nothing is decorated, but the listener is still called.
        for (int i = 0; i < size; i++) {
            CurveLineParser.EQCurveLineDesc lineDesc = getLineDesc(i);
            if (lineDesc != null && dateTabType != -1) {
                CurveUtil.decorateColorTextItem(itemList.get(i), dateTabType, lineDesc, curveObj);
            }
        }
        if (mOnChangerListener != null) {
            mOnChangerListener.onDataSetChange(itemList);
        }
    }
    
    public void remove(int index) {
        if (itemList != null && lineDescList != null) {
            // An index out of range for either list leaves both unchanged, e.g. index 2 with three
            // items but two line descriptions does nothing.
            if (index >= 0 && index < itemList.size() && index < lineDescList.size()) {
                itemList.remove(index);
                lineDescList.remove(index);
                count--;
            }
        }
    }

    /**
     * @param label
     *            描述
     * @param labelColor
     *            描述(label)的颜色
     * @param value
     *            值
     * @param valueColor
     *            值(value)的颜色
     */
    public void addItem(String label, String labelColor, String value,String valueColor) {
        // Color names are resolved to int colors through ThemeManager before the item is built.
        int labelColor1 = ThemeManager.getCurveColor(labelColor);
        int valueColor1 = ThemeManager.getCurveColor(valueColor);
        ColorTextItem item = new ColorTextItem(label, labelColor1, value, valueColor1);
        itemList.add(item);
        count++;
    }

    public void addItem(String label, HashMap<Integer, Object> valueColorsMap, String value, HashMap<Integer, Object> labelColorsMap) {
        // Maps that are null, empty or of different sizes make the call do nothing, e.g. two value
        // colors and three label colors add no item and leave count as it was.
        if (valueColorsMap == null || valueColorsMap.size() == 0 || labelColorsMap == null || labelColorsMap.size() == 0
                || valueColorsMap.size() != labelColorsMap.size()) {
            return;
        }
        ColorTextItem item = new ColorTextItem(label, valueColorsMap, value, labelColorsMap);
        itemList.add(item);
        count++;
    }
    
    public ColorTextItem getItem(int index) {
        // Bounds are checked against count, not against the list size.
        if (index < 0 || index >= count) {
            return null;
        }
        return itemList.get(index);
    }

    public int getItemCount() {
        return count;
    }
    
    public List<ColorTextItem> getItemList() {
        return itemList;
    }

    public void setItemList(List<ColorTextItem> itemList) {
        this.itemList = itemList;
    }

    /**
     * Line descriptions are not cleared here.
     */
    public void clear() {
        itemList.clear();
        count = 0;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public StringBuffer getMesureText() {
        return mesureText;
    }

    public String getParamText() {
        return paramText;
    }

    public void setParamText(String paramText) {
        this.paramText = paramText;
    }

    public int getParamTextColor() {
        return paramTextColor;
    }

    public void setParamTextColor(int paramTextColor) {
        this.paramTextColor = paramTextColor;
    }

    public void setOnChangerListener(onDataChangerListener onChangerListener) {
        this.mOnChangerListener = onChangerListener;
    }
    
    public CurveColorTextModel copy() {
        // The new model holds the same ColorTextItem objects in a new list and gets its own copy
        // of the line description list; the listener and the measure text are not copied.
        CurveColorTextModel model = new CurveColorTextModel();
        model.count = count;
        model.itemList.addAll(itemList);
        model.lineDescList = new ArrayList<>();
        model.lineDescList.addAll(getLineDescList());
        model.paramText = paramText;
        model.paramTextColor = paramTextColor;
        return model;
    }
    
    public void dump() {
        // Logs the label and value of each item under the ColorTextItem tag.
        List<ColorTextItem> colorTextItems = getItemList();
        if (colorTextItems != null) {
            for (ColorTextItem item : colorTextItems) {
                Log.i("ColorTextItem", "lab=" + item.getLabel() + ", value=" + item.getValue());
            }
        } else {
            Log.i("ColorTextItem", "colorTextItems is null");
        }
    }

}

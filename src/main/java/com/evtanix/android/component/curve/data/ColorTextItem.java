/*
 * Pairs a label with a value for curve text, each with either one color or a map of colors for
 * multi-colored text. One constructor sets the single colors and leaves the maps empty. The other
 * stores the two maps it is given and leaves the single colors at 0.
 */
package com.evtanix.android.component.curve.data;

import java.util.HashMap;

public class ColorTextItem {
    private String label; // 描述
    private String value; // 值
    private int labelColor; // 描述(label)的颜色
    private int valueColor; // 值(value)的颜色
    private HashMap<Integer,Object> labelColorsMap =new HashMap<Integer,Object>();  // 描述(label)的多颜色
    private HashMap<Integer,Object> valueColorsMap = new HashMap<Integer,Object>();// 值(value)的多颜色

    public ColorTextItem() {
    }

    /**
     * The label color comes before the value text in this argument list.
     */
    public ColorTextItem(String label, int labelColor, String value,
            int valueColor) {
        setItem(label, value);
        setItemColor(labelColor, valueColor);
    }

    /**
     * The value color map comes second and the label color map fourth, the reverse of the field
     * order, so passing them swapped swaps the colors.
     */
    public ColorTextItem(String label, HashMap<Integer, Object> valueColorsMap, String value,
            HashMap<Integer, Object> labelColorsMap) {
        setItem(label, value);
        // The maps are stored as given in place of the empty ones, so later changes the caller
        // makes to them show here.
        this.labelColorsMap = labelColorsMap;
        this.valueColorsMap = valueColorsMap;

    }

    public HashMap<Integer, Object> getLabelColorsMap() {
        return labelColorsMap;
    }

    public HashMap<Integer, Object> getValueColorsMap() {
        return valueColorsMap;
    }

    public void setItem(String label, String value) {
        this.label = label;
        this.value = value;
    }

    public void setItemColor(int labelColor, int valueColor) {
        this.labelColor = labelColor;
        this.valueColor = valueColor;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public int getLabelColor() {
        return labelColor;
    }

    public void setLabelColor(int labelColor) {
        this.labelColor = labelColor;
    }

    public int getValueColor() {
        return valueColor;
    }

    public void setValueColor(int valueColor) {
        this.valueColor = valueColor;
    }

}

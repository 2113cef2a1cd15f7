/*
 * Holds one order-book row: a price/volume string pair, a matching pair of colours, and a dirty
 * flag. Later list processing uses the flag to drop rows whose price level has gone stale.
 */
package com.evtanix.android.component.fullspeedpankou;

/**
 * 盘口数据对象,保存价格、量及对应的颜色
 */
public class BasePankouDataModel {
    String[] value;
    int[] color;
    boolean dirty=false ;//数据是否是脏数据(价格改变了,本身的值就是脏数据)

    public BasePankouDataModel(String[] value, int[] color) {
        this.value = value;
        this.color = color;
    }

    public BasePankouDataModel(String[] value, int[] color, boolean dirty) {
        this.value = value;
        this.color = color;
        this.dirty = dirty;
    }

    public String[] getValue() {
        return value;
    }

    public int[] getColor() {
        return color;
    }

    /**
     * Index 0 is the price and index 1 the volume. These getters return null or -1 when an array
     * is absent, but otherwise expect at least two elements.
     */
    public String getPriceValue(){
        return value != null ? value[0]:null;
    }

    public String getVolValue(){
        return value != null ? value[1]:null;
    }

    public int getPriceColor(){
        return color != null ? color[0]:-1;
    }

    public int getVolColor(){
        return color != null ? color[1]:-1;
    }

    public boolean isDirty() {
        return dirty;
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }
}

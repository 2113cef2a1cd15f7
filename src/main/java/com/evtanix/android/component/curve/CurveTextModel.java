/*
 * Plain holder that pairs the text strings shown on a chart's marker line with a color key string;
 * it has no logic of its own.
 */
package com.evtanix.android.component.curve;

/**
 * 曲线图标识线上显示的文字数组实体
 * 
 */
public class CurveTextModel {
    private String[] mTextArray;
    private String mColorKey;

    public String[] getTextArray() {
        return mTextArray;
    }

    public void setTextArray(String[] textArray) {
        mTextArray = textArray;
    }

    public String getColorKey() {
        return mColorKey;
    }

    public void setColorKey(String colorKey) {
        mColorKey = colorKey;
    }

}

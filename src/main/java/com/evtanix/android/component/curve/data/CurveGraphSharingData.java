package com.evtanix.android.component.curve.data;

import java.util.HashMap;

/**
 * Data the curve objects of one curve page share with the K-line drawing: which up-arrow signal
 * is drawn (0 none, 1 cloud signals, 2 signals of tech 7135) and the signal data per type.
 */
public class CurveGraphSharingData {

    private int curUpArrowType;
    private HashMap<Integer, CurveObj.EQCurveItemData> dataMap = new HashMap<Integer, CurveObj.EQCurveItemData>();

    public int getCurUpArrowType() {
        return curUpArrowType;
    }

    public void setCurUpArrowType(int curUpArrowType) {
        this.curUpArrowType = curUpArrowType;
    }

    public HashMap<Integer, CurveObj.EQCurveItemData> getDataMap() {
        return dataMap;
    }
}

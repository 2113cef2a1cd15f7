package com.evtanix.android.component.curve.data;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Told by CurveDataProvider when the tech lists of the rids change.
 */
public interface CurveDataTechChangeListener {
    void notifyTechChange(HashMap<Integer, HashMap<Integer, ArrayList<Integer>>> hashMap);
}

package com.evtanix.android.component.curve.data;

import java.util.ArrayList;
import java.util.Set;

/**
 * Told by CurveDataManager when curve data arrives for a vid, or for several vids at once, and
 * which techs a vid does not support.
 */
public interface CurveDataArrivalListener {
    void notifyDataArrival(int vid, CurveDataBean cdm);

    void notifyAllDataArrival(ArrayList<Integer> vidList, ArrayList<CurveDataBean> dataList);

    void notifyNotSupportTech(int vid, Set<Integer> filterSet);
}

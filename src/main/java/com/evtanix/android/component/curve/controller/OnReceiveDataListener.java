package com.evtanix.android.component.curve.controller;

import com.evtanix.android.component.curve.data.CurveDataBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

/**
 * Receives what CurveCtrlNew hands on for one request struct: the curve data, the tech
 * description map and the set of techs the stock does not support.
 */
public interface OnReceiveDataListener {
    void receiveData(CurveDataBean model);

    void receiveDESCData(HashMap<Integer, HashMap<Integer, ArrayList<Integer>>> result);

    void notifyNotSupportTech(Set<Integer> techList);
}

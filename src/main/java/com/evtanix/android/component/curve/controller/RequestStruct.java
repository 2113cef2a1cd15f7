/*
 * Describes one data request of a curve unit: a view id, a request id, an indicator id and a
 * string parameter map, plus flags for upper unit, indicator change and default indicator.
 * CurveCtrlPage matches these structs by vid, edits their parameter maps in place and resets their
 * indicator through initTechId.
 */
package com.evtanix.android.component.curve.controller;

import android.util.Log;

import java.util.HashMap;

public class RequestStruct {
    private int vid;
    private int rid;
    private int techid;
    private HashMap<String, String> params;
    private OnReceiveDataListener onReceiveDataListener;
    private boolean isupUnit;// 是否是上格请求
    private boolean isTechchange;// 技术参数是否变化 
    private boolean isDefualtTech = false;// 是否是默认指标
    private int initTechid; // 初始技术指标，initTechId时恢复为它
    
    /**
     * An initTechid of 0 counts as unset and keeps techid; otherwise techid is reset, e.g. techid
     * 9 with initTechid 5 becomes 5.
     */
    public void initTechId(){
        if (initTechid != 0) {
            techid = initTechid;
        }
    }

    /**
     * Returns the same map as getParams.
     */
    public HashMap<String, String> getValueMap() {
        return params;
    }

    public OnReceiveDataListener getOnReceiveDataListener() {
        return onReceiveDataListener;
    }

    public void setOnReceiveDataListener(OnReceiveDataListener onReceiveDataListener) {
        this.onReceiveDataListener = onReceiveDataListener;
    }

    public int getVid() {
        return vid;
    }

    public int getRid() {
        return rid;
    }

    public HashMap<String, String> getParams() {
        return params;
    }

    public void setVid(int vid) {
        this.vid = vid;
    }

    public void setRid(int rid) {
        this.rid = rid;
    }

    public void setParams(HashMap<String, String> params) {
        this.params = params;
    }

    public int getTechid() {
        return techid;
    }

    public void setTechid(int techid) {
        this.techid = techid;
    }

    public boolean isUpUnit() {
        return isupUnit;
    }

    public void setUpUnit(boolean isupUnit) {
        this.isupUnit = isupUnit;
    }

    public boolean isTechchange() {
        return isTechchange;
    }

    public void setTechchange(boolean isTechchange) {
        this.isTechchange = isTechchange;
    }

    /**
     * Logs period, stock code, bar count and indicator id under the CURVE_DATA tag; nothing is
     * logged while params is null.
     */
    public void dump() {
        if (params != null) {
            Log.i("CURVE_DATA", "request_dump:" + "PERIOD = " + params.get("period") + "STOCKCODE = " + params.get("stockcode") + " KLINECOUNT = "
                    + params.get("klinecount") + "techid =" + techid);
        }
    }

    public boolean isDefualtTech() {
        return isDefualtTech;
    }

    public void setDefualtTech(boolean isDefualtTech) {
        this.isDefualtTech = isDefualtTech;
    }

    public void setInitTechid(int initTechid) {
        this.initTechid = initTechid;
    }

}

/*
 * Holds the state of one curve page: listener lists for indicator, period, tween and click events,
 * the request structs that describe what data the page asks for, and the container, page key and
 * cover listener it is bound to. Callers register listeners and structs through the add methods
 * and read the live lists back through the getters, so any change to a returned list changes the
 * page itself. The change methods rewrite the parameter map of every stored struct in place, so a
 * switch of period, adjustment or history window reaches all of the page's requests at once.
 */
package com.evtanix.android.component.curve.controller;

import com.evtanix.android.component.indicatorcover.IndicatorCoverListener;

import java.util.ArrayList;

public class CurveCtrlPage {
    private ArrayList<CurveEventActionListener> mTechChangeListeners = new ArrayList<CurveEventActionListener>();
    private ArrayList<CurveEventActionListener> mPeriodChangeListeners = new ArrayList<CurveEventActionListener>();
    private ArrayList<CurveEventActionListener> mTweenChangeListeners = new ArrayList<CurveEventActionListener>();

    private ArrayList<CurveEventActionListener> mCurveClickedListeners = new ArrayList<CurveEventActionListener>();
    private ArrayList<RequestStruct> mRequestStructs = new ArrayList<RequestStruct>();
    private String mPageKey = null;
    private CurveEventActionListener mForceMeasureListener = null;

    private CurveUnitContainerInterface mCurveUnitContainerInterface = null;

    public CurveCtrlPage() {
    }

    private IndicatorCoverListener indicatorCoverListener = null;

    public IndicatorCoverListener getIndicatorCoverListener() {
        return indicatorCoverListener;
    }

    public void setIndicatorCoverListener(IndicatorCoverListener indicatorCoverListener) {
        this.indicatorCoverListener = indicatorCoverListener;
    }

    /**
     * Compares by reference identity, so only the exact container object set through
     * setCurveUnitContainerInterface matches; an equal but distinct object does not.
     */
    public boolean isMe(CurveUnitContainerInterface CurveUnitContainerInterface) {
        if (mCurveUnitContainerInterface == CurveUnitContainerInterface) {
            return true;
        }
        return false;
    }

    public CurveUnitContainerInterface getCurveUnitContainerInterface() {
        return mCurveUnitContainerInterface;
    }

    public void setCurveUnitContainerInterface(CurveUnitContainerInterface curveUnitContainerInterface) {
        this.mCurveUnitContainerInterface = curveUnitContainerInterface;
    }

    public void setPageKey(String key) {
        this.mPageKey = key;
    }

    public String getPageKey() {
        return mPageKey;
    }

    public CurveEventActionListener getForceMeasureListener() {
        return mForceMeasureListener;
    }

    public void setForceMeasureListener(CurveEventActionListener forceMeasureListener) {
        this.mForceMeasureListener = forceMeasureListener;
    }

    public void addTweenChangeListener(CurveEventActionListener listener) {
        mTweenChangeListeners.add(listener);
    }

    public ArrayList<CurveEventActionListener> getTweenChangerListeners() {
        return mTweenChangeListeners;
    }

    public void addTechChangeListener(CurveEventActionListener listener) {
        mTechChangeListeners.add(listener);
    }

    public ArrayList<CurveEventActionListener> getTechChangerListeners() {
        return mTechChangeListeners;
    }

    public void addPeriodChangeListeners(CurveEventActionListener listener) {
        mPeriodChangeListeners.add(listener);
    }

    public ArrayList<CurveEventActionListener> getPeriodChangeListeners() {
        return mPeriodChangeListeners;
    }

    public void addRequestStruct(RequestStruct requestStruct) {
        mRequestStructs.add(requestStruct);
    }

    public ArrayList<RequestStruct> getRequestStructs() {
        return mRequestStructs;
    }

    public ArrayList<CurveEventActionListener> getCurveClickedListeners() {
        return mCurveClickedListeners;
    }

    public void addCurveClickedListeners(CurveEventActionListener listener) {
        mCurveClickedListeners.add(listener);
    }

    /**
     * The first struct stands for the page: its rid is returned, or -1 when no struct has been
     * added or the list was cleared.
     */
    public int getRid() {
        if (mRequestStructs != null && mRequestStructs.size() > 0) {
            return mRequestStructs.get(0).getRid();
        } else {
            return -1;
        }
    }

    public void replaceStruct(RequestStruct struct) {
        if (struct == null) {
            throw new IllegalStateException("CurveCtrlPage_replaceStruct:requestStruct 不能为空!");
        }

        RequestStruct temp = null;
        int pos = -1;
        int vid = struct.getVid();
        int size = mRequestStructs.size();
        // The loop does not break on a match, so with several structs of the same vid the last one
        // wins: for vids [3, 5, 3] a new struct with vid 3 replaces index 2. Null entries are
        // skipped.
        for (int i = 0; i < size; i++) {
            temp = mRequestStructs.get(i);
            if (temp != null) {
                if (temp.getVid() == vid) {
                    pos = i;
                }
            }
        }
        // With no match the struct is appended, so the list grows by one instead of replacing an
        // entry.
        if (pos != -1) {
            mRequestStructs.set(pos, struct);
        } else {
            mRequestStructs.add(struct);
        }
    }

    /**
     * 根据周期数改变页面中所有请求请求的周期
     */
    public void changeStructPeriod(int period) {
        if (period < 0) {
            throw new IllegalStateException("CurveCtrlPage_replaceStruct:requestStruct 不能为空!");
        }

        for (RequestStruct requestStruct : mRequestStructs) {
            if (requestStruct.getParams() != null) {
                // Values are stored as decimal strings, e.g. period 5 becomes "5". Removing date
                // and klinecount drops any history window set by changeStructHistoryKlineParams,
                // so the next request is for the latest data.
                requestStruct.getParams().put("period", period + "");
                requestStruct.getParams().remove("date");
                requestStruct.getParams().remove("klinecount");
            }
        }
    }

    /**
     * Sets the same end time and bar count on every struct that has a parameter map, and a
     * negative value throws. With endTime 1500 and count 120 the maps hold date "1500" and
     * klinecount "120".
     */
    public void changeStructHistoryKlineParams(long endTime, int count) {
        if (count < 0) {
            throw new IllegalStateException("changeStructHistoryKlineParams:endTime 不能为空!");
        }
        if (endTime < 0) {
            throw new IllegalStateException("changeStructHistoryKlineParams:count 不能为空!");
        }
        for (RequestStruct requestStruct : mRequestStructs) {
            if (requestStruct.getParams() != null) {
                requestStruct.getParams().put("date", endTime + "");
                requestStruct.getParams().put("klinecount", count + "");
            }
        }
    }

    /**
     * 切换到某复权
     */

    public void changeStructCFQParams(int state) {
        if (state < 0) {
            throw new IllegalStateException("changeStructCFQParams:state 不能为空!");
        }

        for (RequestStruct requestStruct : mRequestStructs) {
            if (requestStruct.getParams() != null) {
                // The adjustment state goes under the quan key and, as with a period change, the
                // history window keys are removed.
                requestStruct.getParams().put("quan", state + "");
                requestStruct.getParams().remove("date");
                requestStruct.getParams().remove("klinecount");
            }
        }
    }

    /**
     * 将请求中的 date 和技术 clear掉
     */
    public void clearHistoryRequestStruct() {
        for (RequestStruct requestStruct : mRequestStructs) {
            // Only upper-unit structs get their indicator reset to the initial one. Only date is
            // removed here and klinecount is left in place.
            if (requestStruct.isUpUnit()) {
                requestStruct.initTechId();
            }
            if (requestStruct.getParams() != null) {
                requestStruct.getParams().remove("date");
            }
        }
    }

    /**
     * After this, getRid returns -1 until a struct is added again.
     */
    public void clearRequestStruct() {
        mRequestStructs.clear();
    }

}

/*
 * Declares what a curve controller offers its pages. Most calls name the page they act for by a
 * page key string, whether they register a listener, queue or remove request structs, send them,
 * forward an action, or detach or remove a unit container.
 */
package com.evtanix.android.component.curve.controller;

import com.evtanix.android.component.curve.view.ActionEvent;
import com.evtanix.app.event.struct.EQBasicStockInfo;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The curve controller as the units and their container see it (CurveCtrlNew).
 */
public interface CurveCtrlInterface {
    int init();

    boolean addTechChanageListener(String pageKey, CurveEventActionListener changeListener);

    boolean addPeriodChangerListener(String pageKey, CurveEventActionListener changeListener);

    boolean addTweenChangerListener(String pageKey, CurveEventActionListener changeListener);

    boolean addCurveClikedListener(String pageKey, CurveEventActionListener clickedListener);

    void setForceMeasureListener(String pageKey, CurveEventActionListener forceMeasure);

    boolean addRequest(String pageKey, RequestStruct requestStruct);

    boolean addRequestOrReplace(String pageKey, RequestStruct requestStruct);

    int notifyRequestSend(String pageKey);

    /**
     * 把当前的技术指标模型下发给pageKey页面的单元（在请求数据之前）
     */
    void dispatchModel(String pageKey);

    int notifyHistoryKlineRequestSend(String pageKey, long end, int state);

    boolean notifyAction(String pageKey, int actionId, ActionEvent event);

    void notifySendRequestTechPremium(int techid, EQBasicStockInfo param);

    /**
     * Takes only the container, while detach and remove also take the page key.
     */
    void onCurveAttach(CurveUnitContainerInterface curveUnitContainerInterface);

    void removeRequests(String pageKey);

    void removeHistoryRequests(String pageKey);

    void onCurveDetach(String pageKey, CurveUnitContainerInterface curveUnitContainerInterface);

    void onCurveRemove(String pageKey, CurveUnitContainerInterface curveUnitContainerInterface);

    void clearRequest();

    void setJCMMOpenOrClose(int newStatus);

    /**
     * Same nesting as the maps passed to OnReceiveDataListener.receiveDESCData and
     * CurveDataTechChangeListener.notifyTechChange: two integer keys leading to a list of
     * integers.
     */
    HashMap<Integer, HashMap<Integer, ArrayList<Integer>>> getTotalTechMap();
}

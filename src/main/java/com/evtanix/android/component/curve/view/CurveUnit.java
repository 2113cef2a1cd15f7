/*
 * Drives one chart unit of a stock curve page: it takes CurveDataBean results in receiveData,
 * hands the graph model to its CurveGraph and vertical scales, and keeps the visible window (the
 * graph model's start and end) and the cursor position inside the data count. Pan and zoom arrive
 * as tween events through onEventAction, go to moveLeft, moveRight or zoomUp, and each path ends
 * in calculateMaxMin, which writes start and end and has the graph model recompute its value
 * range. Clicks come in through onCurveViewClicked and become stock switches, page jumps or
 * refresh requests, and the indicator list is cycled by stepChangeTech and changeTechById. Zoom
 * index, draw counts, cursor and window position live in the shared CurveSurfaceView, so most
 * queries here return a fixed default when that view has not been set. notifyCurveCtrlInitComplete
 * registers this unit for click, period and tween events, so none of them reach it before that
 * call.
 */
package com.evtanix.android.component.curve.view;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.evtanix.android.component.KlineHeadView;
import com.evtanix.android.component.StockMarketUtils;
import com.evtanix.android.component.curve.controller.CurveCtrlInterface;
import com.evtanix.android.component.curve.controller.CurveCtrlNew;
import com.evtanix.android.component.curve.controller.CurveEventActionListener;
import com.evtanix.android.component.curve.controller.CurveUnitInterface;
import com.evtanix.android.component.curve.controller.OnReceiveDataListener;
import com.evtanix.android.component.curve.controller.RequestStruct;
import com.evtanix.android.component.curve.data.ColorTextItem;
import com.evtanix.android.component.curve.data.CurveColorTextModel;
import com.evtanix.android.component.curve.data.CurveHeadTextModel;
import com.evtanix.android.component.curve.data.CurveDataBean;
import com.evtanix.android.component.curve.data.CurveDataGraphModel;
import com.evtanix.android.component.curve.data.CurveDataProvider;
import com.evtanix.android.component.curve.data.CurveObj;
import com.evtanix.android.component.curve.data.CurveRuntimeDataStruct;
import com.evtanix.android.service.MyTechDataManager;
import com.evtanix.app.RuntimeDataManager;
import com.evtanix.app.event.action.EQGotoUnknownFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import com.evtanix.app.event.struct.TitleLabelListStruct;
import com.evtanix.common.ui.component.EQMenuItem;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.UserGuzhiDataManager;
import com.evtanix.util.HexinUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class CurveUnit extends CurveViewGroup implements OnReceiveDataListener,
        CurveEventActionListener, CurveUnitInterface, CurveView.OnCurveViewClickListener {
    /**
     * Direction codes passed to getStockInfo(int); onCurveViewClicked maps the next-stock action
     * to NEXT and every other stock-switch action to LAST.
     */
    private static final int NEXT = 2;
    private static final int LAST = 1;
    private static final int SELF_CODE_DP_RID = 35; //个股动态分时的rid;
    /**
     * Compared with mRid in isVolTechUnit when the device is a big screen; unlike the constants
     * around it, this is a non-final instance field.
     */
    protected int RID_DP_DJ_KLINE = 35; //大屏动静界面的rid
    private static final long DOUBLECLICK_DELAY_TIME_L2P = 900;
    private static final long DOUBLECLICK_DELAY_TIME_P2L = 1200;
    private static final String TAG = "CurveUnit";
    /**
     * Together with CODE_SZZS and the A50 market test, these codes make calculateMaxMin pass true
     * as the second flag to the graph model's own calculateMaxMin.
     */
    private static final String CODE_SZCZ = "399001";
    private static final String CODE_SZZS = "1A0001";

    /**
     * Replaced in notifyCurveCtrlInitComplete (the stored period for Kline rids, -1 for others)
     * and by ACTION_PERIOD_CHANGED; isShowXuanguButton requires the value 5 for three of its
     * indicator cases.
     */
    protected int mCurrentPeriod = 5;//默认日k线

    /**
     * Set once in the constructor from the shared V_ID counter and returned by getVid; it is also
     * what callers pass as vid to getTechRequestStruct.
     */
    protected int mVid = -1;

    /**
     * Stays -1 until setmRid; the CurveConfig checks on it decide the fenshi/Kline/land behaviour
     * of almost every method below.
     */
    protected int mRid = -1;

    /**
     * Only a unit of the main type clamps its cursor window in receiveData and passes the fenshi
     * flag as true in calculateMaxMin.
     */
    protected static final int MAIN_TECH_INDICATORS = 0;

    protected static final int TECHNICAL_ANALYSIS_INDICATORS = 1;

    protected int mTechType = MAIN_TECH_INDICATORS;

    protected List<EQMenuItem> menuItemList;

    /**
     * Position in mTechList of the indicator shown; changeTech wraps it back to 0 when it runs
     * past the end of the list.
     */
    protected int mCurrentIndex;

    /**
     * Written by changeTech and setCurrentTechId; the click code 18 in onCurveViewClicked reads it
     * to pick which page to open.
     */
    protected int mCurrentTechId;

    /**
     * Ordered indicator ids that stepChangeTech walks through and changeTechById searches.
     */
    protected List<Integer> mTechList;

    protected String[] mTechNames;

    protected onJetonCursorChanged mJetonCursorChange;

    protected onJetonDataReceive mJetonDataReceive;

    /**
     * Counter shared by every CurveUnit; it starts at -1, so the first unit constructed gets vid 0
     * and each later one gets the next number.
     */
    private static volatile int V_ID = -1;

    /**
     * Scanned by isCouldTech; the same four ids are also the cases that always show the select
     * button in isShowXuanguButton.
     */
    private static final int[] coludTechId = new int[]{7136, 7137, 7138,
            7139}; //云端指标id

    /**
     * Reset to false each time notifyCurveCtrlInitComplete runs.
     */
    protected boolean useDefaultTech = false;

    protected OnCursorVisibleListener mCursorListener;

    /**
     * Single listener slot: addDrawListener replaces any earlier one, removeDrawListener clears
     * it, and notifyDrawNow only prints a message while it is null.
     */
    protected OnNotifyDrawListener drawListener;

    protected Context mContext;

    /**
     * getKlineDrawEnd scans this group's children for the first KlineUnit.
     */
    protected CurveViewGroup mRootView;

    /**
     * Holds zoom index, per-zoom draw counts, cursor state, window position, overlay data and the
     * stock; most methods here delegate to it and fall back to 0, -1, false or null when it is
     * missing.
     */
    protected CurveSurfaceView mCurveSurfaceView;

    protected CurveGraph mCurveGraph;

    protected CurveColorText curveColorText;

    protected CurveColorText landDisplayColorText;

    /**
     * setXGButtonVisible sends empty message 2 here after every visibility change of the select
     * button.
     */
    protected Handler msgHandler;

    protected CursorToolbar mCursorToolbar;

    protected CurveZoomToolBar mCurveZoomToolBar;//缩放 需要绑定的气泡

    /**
     * Source of the CurveObj, the graph model and the text model; getCurveObj, getGraphModel and
     * getColorTextModel all return null while it is unset.
     */
    protected CurveDataBean dataModel;

    /**
     * Set in notifyCurveCtrlInitComplete and used as the key for every listener registration and
     * for the ACTION_TECH_CHANGED notification in changeTech.
     */
    protected String mPageKey;

    protected String[] mShortTechNames;

    protected CurveText stockNameText;

    protected CurveImageButton leftButton;

    protected CurveImageButton rightButton;

    protected CurveButton mSelectStockButton;

    protected CurveHeadView mCurveHeadView;//分时界面的头部

    //横屏界面的头部
    protected KlineHeadView mKlineHeadView;

    protected CurveText mUpdateTimeText;

    protected CurveText mHKFreeText;

    protected onKlineMeasureListener mKlineMeasureListener;

    /**
     * Land fenshi rids map to one frame id and land Kline rids to another; any other rid yields
     * -1, which makes the ACTION_SWITCH_KLINE branch return without acting.
     */
    private int getSwitchFrameId(int rid) {
        if (CurveConfig.isLandFenshi(rid)) {
            return 2217;
        } else if (CurveConfig.isLandKline(rid)) {
            return 2215;
        }
        return -1;
    }

    /**
     * onCurveViewClicked passes the current page id, so the action targets the page already shown,
     * carrying the neighbouring stock as its value; needRequest is turned off on the param and the
     * action runs outside the UI thread.
     */
    private void switchStock(int frameId, EQBasicStockInfo stockInfo) {
        EQGotoUnknownFrameAction gotoAction = new EQGotoUnknownFrameAction(
                1, frameId, (byte) 1, stockInfo.mMarket);
        EQGotoParam gotoParam = new EQGotoParam(1, null);
        gotoParam.needRequest = false;
        gotoParam.setValue(stockInfo);
        gotoAction.setRuningInUIThread(false);

        gotoParam.setUsedForAll();
        gotoAction.setParam(gotoParam);
        gotoAction.setReplaceOld(true);
        MiddlewareProxy.executorAction(gotoAction);
    }


    /**
     * Finds the neighbour of the current stock in the title label list, wrapping at both ends, and
     * writes the new index back into that struct as a side effect. It returns null when there is
     * no current stock, no struct, or no code or name list; the market is null unless the market
     * list holds a String at the new index.
     */
    private EQBasicStockInfo getStockInfo(int type) {
        EQBasicStockInfo stockInfo = getStockInfo();
        if (stockInfo == null) {
            return null;
        }
        // 股票列表对象,用于分时页面的上一只股和下一只股按钮
        TitleLabelListStruct titleLabelListStruct = MiddlewareProxy
                .getTitleLabelListStruct();
        if (titleLabelListStruct != null) {
            // 从列表中取值
            String tempStockcode = stockInfo.mStockCode;
            String tempStockName = null;
            String tempMarketId = null;
            int listIndex = 0;
            com.evtanix.util.data.List stockCodeList = titleLabelListStruct.getStockCodeList();
            com.evtanix.util.data.List stockNameList = titleLabelListStruct.getStockNameList();
            com.evtanix.util.data.List stockMarketIdList = titleLabelListStruct
                    .getStockMarketIdList();

            if (stockCodeList != null && stockNameList != null) {
                // A code missing from the list gives -1 here; LAST then jumps to the final entry
                // and NEXT to the first.
                listIndex = stockCodeList.indexOf(tempStockcode);
                // Example with three stocks: current index 0 and LAST goes to the else branch and
                // lands on index 2; current index 1 and LAST moves to 0.
                if (type == LAST) {
                    // 上一只股
                    if (listIndex > 0 && listIndex <= stockNameList.size()) {
                        listIndex -= 1;
                        titleLabelListStruct.setStockListIndex(listIndex);
                    } else {
                        //最后一只股
                        listIndex = stockCodeList.size() - 1;
                        titleLabelListStruct.setStockListIndex(listIndex);
                    }

                } else if (type == NEXT) {
                    // 下一只股
                    if (stockNameList.size() - 1 > listIndex) {
                        listIndex += 1;
                        titleLabelListStruct.setStockListIndex(listIndex);
                    } else {//第一只股
                        listIndex = 0;
                        titleLabelListStruct.setStockListIndex(0);
                    }
                }

                tempStockName = stockNameList.getString(listIndex);
                tempStockcode = stockCodeList.getString(listIndex);

                if (stockMarketIdList != null) {
                    if (listIndex >= 0
                            && listIndex < stockMarketIdList.size()) {
                        Object tempObj = stockMarketIdList.get(listIndex);
                        if (tempObj instanceof String) {
                            tempMarketId = (String) tempObj;
                        }

                    }
                }
                return new EQBasicStockInfo(tempStockName, tempStockcode,
                        tempMarketId);
            }
        }
        return null;
    }

    /**
     * Each construction advances the shared counter and takes its value as this unit's vid; once
     * the counter has reached Integer.MAX_VALUE it restarts at 0 instead of overflowing to a
     * negative value.
     */
    public CurveUnit() {
        if (V_ID >= Integer.MAX_VALUE) {
            V_ID = 0;
        } else {
            V_ID = V_ID + 1;
        }
        mVid = V_ID;
    }


    /**
     * 设置当前显示的技术指标id
     */
    public void setCurrentTechId(int techId) {
        this.mCurrentTechId = techId;
        CurveUtil.saveTechToGloable(techId, CurveConfig.isFenshi(mRid), isVolTechUnit());
    }

    /**
     * [获取当前显示的技术指标id]
     *
     * @return [int]
     */
    public int getCurrentTechId() {
        int tech = 0;
        RuntimeDataManager manager = MiddlewareProxy.getmRuntimeDataManager();
        if (manager != null) {
            CurveRuntimeDataStruct dataStruct = manager.getCurveRuntimeDataStruct();
            if (dataStruct != null && this instanceof TechUnit) {
                if (CurveConfig.isFenshi(mRid)) {
                    return dataStruct.getFenshiTechId();
                } else if (isVolTechUnit()) {
                    tech = dataStruct.getKlineTechId2();
                } else {
                    tech = dataStruct.getKlineTechId();
                }
            }
        }
        return tech;
    }

    /**
     * [保存当前界面的可绘制个数]
     *
     * @param index     zoom索引
     * @param drawCount 绘制的个数
     * @return [void]
     */
    public void saveDrawCount(int index, int drawCount) {
        if (mCurveSurfaceView != null) {
            mCurveSurfaceView.saveDrawCount(index, drawCount);
        }
    }

    /**
     * [获取当前界面可绘制的个数]
     *
     * @param currentZoom 对应的zoom缩放等级
     * @return [int]
     */
    public int getDrawCount(int currentZoom) {
        if (mCurveSurfaceView != null) {
            return mCurveSurfaceView.getDrawCount(currentZoom);
        }

        return -1;
    }

    /**
     * [通知绘制]
     *
     * @return [void]
     */
    public void notifyDrawNow() {
        if (drawListener != null) {
            drawListener.onNotifyDraw();
        } else {
            System.out.println("drawListener is null_notifyDraw()");
        }
    }

    /**
     * Installs the new graph model, then updates every vertical scale with the division, scale
     * type, adjusted decimal and, for dynamic scales, the scale count and hidden index. Last, a
     * main-indicator unit with a visible cursor has its window position clamped to the new data.
     */
    @Override
    public void receiveData(CurveDataBean model) {
        Log.v("TestCyre", "这里接受到请求了");
        CurveGraph graph = getCurveGraph();
        if (graph != null && model != null) {
            graph.setGraphModel(model.getGraphmodel());
            List<CurveScale> list = graph.getCurveScaleList();
            if (list != null) {
                int techId = model.getTechId();
                for (CurveScale scale : list) {
                    if (scale.getOrientation() == CurveScale.ScaleOrientation.VERTICAL) {
                        scale.setDiv(model.getDiv());
                        // Example: a bean with scale type 1 gives type 1 on a price unit but type
                        // 0 on the volume unit; any other bean value gives 0 everywhere.
                        if (model.getmScaleType() == 1 && (!isVolTechUnit())) {
                            scale.setScaleType(1);
                        } else {
                            scale.setScaleType(0);
                        }
                        // The decimal count is not taken as sent: CurveUtil.alterDecimal gets the
                        // rid, the indicator id and the stock along with the received value.
                        scale.setDecimal(CurveUtil.alterDecimal(mRid, techId, model.getDecimal(), getStockInfo()));

                        if (scale.isDynamicScale()) {
                            scale.setTotalSacleCount(model.getmScaleCount());
                            scale.setHiddenScaleIndex(model.getmHiddenIndex());
                        }
                        com.evtanix.util.Log.i("AM_CURVE",
                                "CurveUnit_receiveData():scaleCount=" + model.getmScaleCount()
                                        + ", hiddenIndex=" + model.getmHiddenIndex());
                        com.evtanix.util.Log.i("AM_CURVE",
                                "CurveUnit_receiveData()_decimal=" + model.getDecimal()
                                        + ", div=" + model.getDiv() + ", scaletype=" + model.getmScaleType() + ", techid=" + model.getTechId());
                    }
                }
            }

            if (mTechType == MAIN_TECH_INDICATORS) {
                int currentWindowPos = getCurrentWindowPos();
                int windowPos = calculateWindowPos(model.getCurveObj(), currentWindowPos);
                // The window is reset only while the cursor is shown and the clamped value
                // differs, so a hidden cursor keeps its stored position.
                if (isCursorVisible() && windowPos != currentWindowPos) {
                    setCurrentWindow(windowPos);//修正窗口中的位置，避免越界情况
                }
            }
        }
    }

    /**
     * Clamps the cursor's window position to the last drawable slot, min(shouldDrawCount,
     * drawCount) - 1. Example: old position 80, shouldDrawCount 50, drawCount 60 gives min(80, 49)
     * = 49. A null obj, a negative old position or a non-positive count returns the old value
     * unchanged.
     */
    protected int calculateWindowPos(CurveObj obj, int oldWindowPos) {
        if (obj != null && oldWindowPos >= 0) {
            int max = obj.getShouldDrawCount();
            int drawCount = getDrawCount(getPageZoomIndex());
            if (drawCount > 0 && max > 0) {
                oldWindowPos = Math.min(oldWindowPos, Math.min(max, drawCount) - 1);
            }
        }
        return oldWindowPos;
    }

    @Override
    public void onEventAction(int code, ActionEvent actionEvent) {
        switch (code) {
            case ActionEvent.ACTION_TWEEN_CHANGED: {
                if (actionEvent != null) {
                    com.evtanix.util.Log.i("AM_CURVE",
                            "CurveUnit_onEventAction:actionCode=" + code
                                    + ", value=" + actionEvent.arg0);

                    handlerTweenZoomEvent(actionEvent.action, actionEvent.arg0);
                    // Passing true makes setCurrentData rebuild every scale from the graph model
                    // after the move or zoom has changed start and end.
                    setCurrentData(true);
                } else {
                    com.evtanix.util.Log.e("AM_CURVE", "CurveUnit_onEventAction: actionCode="
                            + code + "actionEvent is null!");
                }
            }
            break;
            case ActionEvent.ACTION_PERIOD_CHANGED: {
                // 周期切换
                if (actionEvent != null) {
                    mCurrentPeriod = actionEvent.getInt("period");
                }
            }
            break;
            case ActionEvent.ACTION_CURVE_CLICKED: {
                setCurrentData(false);
                if (this instanceof KlineUnit) {
                    notifyCurPosChanged((KlineUnit) this);
                }
            }
            break;
            default:
                break;
        }
    }

    /**
     * [通知当前游标的位置变化和对应的数据 给筹码分布]
     *
     * @param unit [void]
     */
    protected void notifyCurPosChanged(KlineUnit unit) {
        if (unit == null) {
            return;
        }

        onJetonCursorChanged change = unit.getJetonCursorChange();
        if (change != null) {
            int index = unit.getDataPos();
            CurveObj curveObj = unit.getCurveObj();

            int maxIndex = 0;
            if (curveObj != null) {
                maxIndex = curveObj.getCount();
            }
            change.onCursorPosChange(maxIndex - index);
        }
    }

    /**
     * Does nothing until a graph model exists. The data position is the window position plus the
     * draw start, and it fills both this unit's colour text and the graph's own colour text.
     * Scales are rebuilt only when updateScale is true, but float data and the moving notification
     * happen on every call.
     */
    public void setCurrentData(boolean updateScale) {
        CurveObj curveObj = getCurveObj();
        CurveDataGraphModel graphModel = getGraphModel();
        if (graphModel != null) {
            int dataPos = getDataPos();
            setTextData(curveColorText, dataPos, curveObj);
            if (mCurveGraph != null) {
                if (updateScale) {
                    for (CurveScale scale : mCurveGraph.getCurveScaleList()) {
                        scale.initScale(graphModel);
                    }
                    mCurveGraph.updatePriceScaleWithGap();
                }
                mCurveGraph.setFloatData();
                // The moving callback receives the cursor's window position, not the draw start.
                notifyCurveGraphMoving(getCurrentWindowPos());
                CurveColorText graphColorText = mCurveGraph.getCurveColorText();
                if (graphColorText != null) {
                    setTextData(graphColorText, dataPos, curveObj);
                }
            }
        }
    }

    /**
     * Only fenshi rids get their grid mode reapplied from CurveConfig.
     */
    public void onUnitForeground() {
        if (mCurveGraph != null && CurveConfig.isFenshi(mRid)) {
            mCurveGraph.setGridMode(CurveConfig.getGridMode(mRid));
        }
    }

    /**
     * Hides the select button with empty text, which also sends message 2 to msgHandler.
     */
    public void onUnitActivity() {
        setXGButtonVisible(mSelectStockButton, false, "");
    }

    /**
     * [设置当前选股按钮的可见性]
     *
     * @param button 选股按钮
     * @param obj    [void]
     */
    protected void setXGButton(CurveButton button, CurveDataBean bean, CurveObj obj) {
        if (button != null) {
            boolean visible = false;
            String displayText = "";

            if (isShowXuanguButton(bean, obj)) {
                visible = true;
                displayText = getXGButtonText(bean.getTechId());
            }

            setXGButtonVisible(button, visible, displayText);
        }
    }

    /**
     * [设置选股按钮的可见性和显示的text]
     *
     * @param button  选股按钮
     * @param visible 是否可见
     * @param text    显示的文字
     * @return [void]
     */
    private void setXGButtonVisible(CurveButton button, boolean visible,
                                    String text) {
        if (button != null) {
            if (visible) {
                if (text != null) {
                    button.setDisplayText(text);
                }

                button.setVisibleablity(View.VISIBLE);
            } else {
                button.setVisibleablity(View.GONE);
            }
            if (msgHandler != null) {
                msgHandler.sendEmptyMessage(2);
            }
        }
    }

    public void beforeSetXGButton(boolean visible) {
    }

    /**
     * [当前界面是否需要显示选股的按钮]
     *
     * @param data  当前的数据
     * @param obj   对象
     * @return boolean true显示，false不显示
     */
    private boolean isShowXuanguButton(CurveDataBean data, CurveObj obj) {
        if (data == null || obj == null) {
            return false;
        }

        if (obj.shouldShowCover()) {
            com.evtanix.util.Log.i("CurveUnit", "isShowXuanguButton():not pay");
            return false;
        }
        boolean isShow = false;
        int techId = data.getTechId();
        switch (techId) {
            case 7136:
            case 7137:
            case 7138:
            case 7139: {
                isShow = true;
            }
            break;
            case 7101: {
                if (data.isRequestTwice() && mCurrentPeriod == 5
                        && isCFXFStateOK()) {
                    isShow = true;
                }
            }
            break;
            case 7140: {
                if (mCurrentPeriod == 5 && isCFXFStateOK()
                        && data.getmMsg() == null) {
                    isShow = true;
                }
            }
            break;
            case 7131: {
                if (mCurrentPeriod == 5 && isCFXFStateOK()) {
                    isShow = true;
                }
            }
            break;
            default: {
                isShow = false;
            }
        }

        return isShow;
    }

    /**
     * [当前云端状态是否正常，和用户权限有关系]
     *
     * @return boolean true
     */
    private boolean isCFXFStateOK() {
        return MiddlewareProxy.getmRuntimeDataManager() != null
                && MiddlewareProxy.getmRuntimeDataManager().getCfxfStatus() == 1;
    }

    /**
     * [根据techId获取对应按钮的text]
     *
     * @param techId 技术指标id
     * @return String
     */
    private String getXGButtonText(int techId) {

        String displayName = CurveConfig.XG_BUTTON_TEXT_MAPPING.get(techId);
        com.evtanix.util.Log.i("CurveUnit", "getXGButtonText():techId=" + techId + ", displayName=" + displayName);
        return displayName == null ? "" : displayName;
    }

    /**
     * [判断当前的techId是否是云端指标]
     *
     * @param techId
     * @return [boolean]
     */
    public boolean isCouldTech(int techId) {
        for (int i : coludTechId) {
            if (techId == i) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onCurveViewClicked(CurveView curve, int code, MotionEvent event) {

        switch (code) {
            case ActionEvent.ACTION_LAST_STOCK:// 切换上一支股
            case ActionEvent.ACTION_NEXT_STOCK: {// 切换下一支股
                // LAST is the default, so any code reaching this case other than the next-stock
                // action steps backwards; nothing happens when the page id is -1 or no neighbour
                // is found.
                int direct = LAST;// 向上一只股票翻
                int frameId = MiddlewareProxy.getCurrentPageId();
                if (code == ActionEvent.ACTION_NEXT_STOCK) {
                    direct = NEXT;
                }
                EQBasicStockInfo oldStockInfo = getStockInfo(direct);
                if (frameId != -1 && oldStockInfo != null) {
                    switchStock(frameId, oldStockInfo);
                }
            }
            break;
            case ActionEvent.ACTION_SWITCH_KLINE: {
                // The frame comes from getSwitchFrameId; unlike switchStock, the goto param here
                // carries the current stock directly and no replace or thread flags are set.
                int RID = getSwitchFrameId(mRid);
                if (RID == -1) {
                    return;
                }
                EQBasicStockInfo tempStockInfo = getStockInfo();
                if (tempStockInfo != null) {
                    EQGotoUnknownFrameAction gotoAction = new EQGotoUnknownFrameAction(
                            1, RID, (byte) 1,
                            tempStockInfo.mMarket);
                    gotoAction.setParam(new EQGotoParam(1, tempStockInfo));
                    MiddlewareProxy.executorAction(gotoAction);
                }
            }
            break;
            case ActionEvent.ACTION_CURVE_CLICKED: {
                if (mCurveSurfaceView != null) {
                    mCurveSurfaceView.moveAction(event);
                }
            }
            break;
            case ActionEvent.ACTION_DP_OVERLAY_CLICKED: {
                if (mOnCurveZoneClickListener != null) {
                    mOnCurveZoneClickListener.onCurveClick();
                }
            }
            break;
            // A cloud indicator opens the cloud page; otherwise an id that is a key of
            // XG_TECH_PARAM_MAPPING opens the XG page with the current period; any other id is
            // only logged.
            case 18: {
                if (isCouldTech(mCurrentTechId)) {
                    CurveCtrlNew.getInstance().notifyGoCloudPage(mCurrentTechId);
                } else if (CurveConfig.XG_TECH_PARAM_MAPPING
                        .indexOfKey(mCurrentTechId) >= 0) {
                    CurveCtrlNew.getInstance().notifyGoCFXFXGPage(mCurrentTechId,
                            mCurrentPeriod);
                } else {
                    com.evtanix.util.Log.e("CurveUnit", "current tech id=" + mCurrentTechId
                            + " not in the mapping!");
                }
            }
            break;
            case ActionEvent.ACTION_REFRESH: {
                if (mCurveSurfaceView != null) {
                    mCurveSurfaceView.notifyRequest();
                }
            }
            break;
            default:
                break;
        }
    }

    /**
     * 获取技术指标集合
     *
     * @param period      周期
     * @param indexnum    个股指标状态
     * @param mTechIdList 技术指标id集合
     * @return List
     */
    public List<Integer> getTechList(int period, int indexnum,
                                     HashMap<Integer, HashMap<Integer, ArrayList<Integer>>> mTechIdList) {
        if (mTechIdList != null) {
            HashMap<Integer, ArrayList<Integer>> techMap = mTechIdList
                    .get(period);
            if (techMap != null) {
                ArrayList<Integer> list = techMap.get(indexnum);
                if (list != null) {
                    ArrayList<Integer> targetList = new ArrayList<Integer>();
                    targetList.addAll(list);
                    return targetList;
                }
            }
        }
        return null;
    }

    /**
     * 设置当前的zoom等级
     *
     * @param zoomIndex 缩放的等级
     */
    public void setPageZoomIndex(int zoomIndex) {
        if (mCurveSurfaceView != null) {
            mCurveSurfaceView.setZoomIndex(zoomIndex);
        } else {
            com.evtanix.util.Log.e("AM_CURVE", "CurveUnit_setPageZoomIndex(): curveSurfaceView is null");
        }

    }

    /**
     * 获取当前的zoom等级
     */
    public int getPageZoomIndex() {
        if (mCurveSurfaceView != null) {
            return mCurveSurfaceView.getZoomIndex();
        } else {
            com.evtanix.util.Log.e("AM_CURVE", "CurveUnit_getPageZoomIndex(): curveSurfaceView is null");
        }

        return 0;
    }

    /**
     * 切换技术指标
     */
    public void changeTech() {
        if (mCurrentIndex >= mTechList.size()) {
            mCurrentIndex = 0;
        }
        mCurrentTechId = mTechList.get(mCurrentIndex);
        com.evtanix.util.Log.i("AM_CURVE", "CurveUnit_changeTech():mCurrentTechId="
                + mCurrentTechId + ", mCurrentIndex=" + mCurrentIndex);
        CurveCtrlNew.getInstance().notifyAction(mPageKey, ActionEvent.ACTION_TECH_CHANGED, new ActionEvent(0));
    }

    /**
     * Advances the index cyclically. Example with three indicators: index 0 becomes 1, index 2
     * becomes 0, and a negative index becomes 0. A null or empty list leaves everything untouched.
     */
    public void stepChangeTech() {
        if (mTechList == null || mTechList.isEmpty()) {
            return;
        }

        if (mCurrentIndex < 0 || mCurrentIndex >= (mTechList.size() - 1)) {
            mCurrentIndex = 0;
        } else {
            ++mCurrentIndex;
        }
        changeTech();
    }

    /**
     * [技术指标通过id进行切换]
     *
     * @param techId 技术指标id
     * @return [void]
     */
    public void changeTechById(int techId) {
        if (techId != mCurrentTechId) {
            if (mTechList != null) {
                int index = mTechList.indexOf(techId);
                if (index != -1) {
                    mCurrentIndex = index;
                    changeTech();
                } else {
                    com.evtanix.util.Log.e("AM_CURVE", "CurveUnit_changeTechById(): can not find techid="
                            + techId + " in mTechList=" + mTechList);
                }
            } else {
                com.evtanix.util.Log.e("AM_CURVE", "CurveUnit_changeTechById(): mTechidList is null!");
            }
        }
    }

    public int getTechListSize() {
        if (mTechList != null) {
            return mTechList.size();
        }
        return 0;
    }

    /**
     * [根据叠加的股票初始化上下切换股票的列表]
     *
     * @param stockCode 当前的股票代码
     */
    public void initTitleLabelListData(String stockCode) {
        if (MiddlewareProxy.getCurrentPageId() == 2201) {
            setOverLayTitleLabelData(mCurveSurfaceView);
        }
        if (mCurveSurfaceView != null && mCurveSurfaceView.getOverLayDataHolder() != null) {
            FenshiOverLayComponent.OverLayDataHolder holder = mCurveSurfaceView.getOverLayDataHolder();
            if (holder.codes != null && holder.codes.length > 1) {
                TitleLabelListStruct struct = new TitleLabelListStruct();
                com.evtanix.util.data.List nameList = new com.evtanix.util.data.List();
                com.evtanix.util.data.List codeList = new com.evtanix.util.data.List();
                com.evtanix.util.data.List marketList = new com.evtanix.util.data.List();
                int length = holder.codes.length;
                int currentIndex = 0;
                for (int i = 0; i < length; i++) {
                    String market = null;
                    if (holder.markets != null && i < holder.markets.length) {
                        market = holder.markets[i];
                    }
                    String name = MiddlewareProxy.getStockNameFromDB(holder.codes[i], market);
                    // The holder's own name is used only when the looked-up name is empty and the
                    // holder has a non-empty name at the same index.
                    if (TextUtils.isEmpty(String.valueOf(name)) && holder.names != null
                            && i < holder.names.length && !TextUtils.isEmpty(holder.names[i])) {
                        name = holder.names[i];
                    }
                    nameList.add(name);
                    codeList.add(holder.codes[i]);
                    marketList.add(market);
                    // If the code occurs more than once, the last match wins; with no match the
                    // list index stays 0.
                    if (TextUtils.equals(stockCode, holder.codes[i])) {
                        currentIndex = i;
                    }
                }
                struct.setStockListIndex(currentIndex);
                struct.setStockNameList(nameList);
                struct.setStockCodeList(codeList);
                struct.setStockMarketIdList(marketList);
                struct.setSameMarket(false);
                MiddlewareProxy.backupTitleLabelListStruct();
                MiddlewareProxy.saveTitleLabelListStruct(struct);
            }
        }
    }

    /**
     * Rows 0, 1 and 2 of the Guzhi table become the holder's codes, markets and names; with an
     * empty Guzhi list the surface view keeps its existing holder.
     */
    private void setOverLayTitleLabelData(CurveSurfaceView surfaceView) {
        if (surfaceView != null) {
            String[][] guzhiData = getUserGuzhiCodeAndMarket();
            if (guzhiData != null) {
                FenshiOverLayComponent.OverLayDataHolder holder = new FenshiOverLayComponent.OverLayDataHolder();
                holder.codes = guzhiData[0];
                holder.markets = guzhiData[1];
                holder.names = guzhiData[2];
                surfaceView.setOverLayDataHolder(holder);
            }
        }
    }

    /**
     * [获取用户股指列表的代码、市场和名称]
     *
     * @return [String[][]] 依次为代码、市场、名称
     */
    private String[][] getUserGuzhiCodeAndMarket() {
        ArrayList<EQBasicStockInfo> guzhiList = UserGuzhiDataManager.getInstance().obtainGuzhiList();
        String[][] result = null;
        if (guzhiList != null && guzhiList.size() > 0) {
            int size = guzhiList.size();
            result = new String[3][size];
            for (int i = 0; i < size; i++) {
                EQBasicStockInfo info = guzhiList.get(i);
                if (info != null) {
                    result[0][i] = info.mStockCode;
                    result[1][i] = info.mMarket;
                    result[2][i] = info.mStockName;
                }
            }
        }
        return result;
    }

    /**
     * 左移动
     */
    protected void moveLeft(int moveStep) {
        CurveDataGraphModel graphModel = getGraphModel();
        if (graphModel == null) {
            return;
        }
        int curStart = graphModel.getStart();
        int curEnd = graphModel.getEnd();

        if (curStart > 0) {
            if (curStart >= moveStep && (curEnd >= moveStep)) {//正常情况curstart和cuend都是超出会移动的步长
                curStart = curStart - moveStep;
                curEnd = curEnd - moveStep;
                com.evtanix.util.Log.i("AM_CURVE",
                        "CurveUnit moveLeft(), start > step, start=" + curStart
                                + ", end=" + curEnd + ", step=" + moveStep);
            } else if (curEnd >= curStart) {//处理移动的距离超出最左端的情况
                curEnd = curEnd - curStart;//维持原来可绘制的个数不变的情况下尽量移动到最左边
                com.evtanix.util.Log.i("AM_CURVE",
                        "CurveUnit moveLeft(), step >>>>>> start, start=0, end="
                                + curEnd + ", moveStep=" + curStart);
                curStart = 0;
            } else {
                // The values are left as they were; calculateMaxMin then returns without change
                // because end is not greater than start.
                com.evtanix.util.Log.e("AM_CURVE", "moveLeft: calculate start,end error,end="
                        + curEnd + ", step=" + curStart);
            }
            calculateMaxMin(graphModel, curStart, curEnd);
        }


    }

    /**
     * 游标是否到了最大的位置，和窗口无关
     *
     * @return [boolean]
     */
    protected boolean isCursorArriveLastest() {
        return mCurveSurfaceView != null && mCurveSurfaceView.isCursorArriveLastest();
    }

    /**
     * 右移动
     */
    protected void moveRight(int moveStep) {
        int realStep = moveStep;
        CurveObj curveObj = getCurveObj();
        CurveDataGraphModel graphModel = getGraphModel();
        if (curveObj == null || curveObj.getCount() <= 0 || graphModel == null) {
            com.evtanix.util.Log.e("AM_CURVE", "CurveUnit_moveRight():curveobj=" + curveObj
                    + ", graphModel=" + graphModel);
            return;
        }
        int curStart = graphModel.getStart();
        int curEnd = graphModel.getEnd();

        //0\ 当横向游标滑到最右侧的最后一根的位置，就不再移动了
        int maxValue = curveObj.getCount();
        if (curEnd >= maxValue) {
            onKlineArriveLastest(realStep);
        } else {
            // Called before the move with hasData true; the method is an empty hook in this class.
            notifyButtonStatusChanged(ActionEvent.ACTION_MOVE_LEFT, true);
            //1\ 如果可滑动的步长大于或等于可移动的步长
            if ((realStep + curEnd) >= maxValue) {
                realStep = maxValue - curEnd;
            }

            //2\设置相关的属性
            curStart = curStart + realStep;
            curEnd = curEnd + realStep;
            this.calculateMaxMin(graphModel, curStart, curEnd);

            com.evtanix.util.Log.i("AM_CURVE", "CurveUnit moveRight(), start=" + curStart
                    + ", end=" + curEnd + ", step=" + moveStep + ", realStep=" + realStep);
        }
    }

    /**
     * [在窗口移动的时候，通知]
     *
     * @param curStart [void]
     */
    protected void notifyCurveGraphMoving(int curStart) {
        if (mCurveGraph != null) {
            if (mCurveGraph.getGraphMovingProcess() != null) {
                mCurveGraph.getGraphMovingProcess().onGraphMoving(curStart);
            }
        }

    }

    /**
     * [移动当前的游标的位置到最末尾]
     *
     * @return [void]
     */
    public void moveWindowPosToEnd() {
        if (mCurveSurfaceView != null) {
            int drawCount = getDrawCount(getPageZoomIndex());
            if (drawCount == -1) {
                com.evtanix.util.Log.e(TAG, "moveWindowPosToEnd():drawCount is error!");
                return;
            }
            int windowPos = drawCount - 1;
            CurveObj curveObj = getCurveObj();
            if (curveObj != null) {
                int shouldDrawCount = curveObj.getShouldDrawCount();
                if (shouldDrawCount > 0 && drawCount >= shouldDrawCount) {
                    windowPos = shouldDrawCount - 1;
                } else if (shouldDrawCount <= 0) {
                    windowPos = 0;
                }
            }

            mCurveSurfaceView.setCurrentWindowPos(windowPos);
        }
    }

    /**
     * 叠加数据或多股同列数据，游标和显示区域
     *
     * @param graphModel
     * @param graphObl
     * @param init       void
     */
    public void setGraphValue(CurveDataGraphModel graphModel,
                              CurveObj graphObl, boolean init) {
        if (graphModel == null || graphObl == null) {
            return;
        }
        int dataCount = graphObl.getCount();
        int start;
        int last;
        if (init) {
            graphModel.setRequestingHistroy(false);
            start = 0;
            last = dataCount;
        } else {
            last = graphModel.getEnd();
            start = 0;
        }
        graphModel.setCurveObj(graphObl);

        int pageZoomIndex = getPageZoomIndex();
        int needDrawCount = getDrawCount(pageZoomIndex);
        com.evtanix.util.Log.i("TMP", "get draw count from klineunit isfromReceiveData:" + init
                + ",need draw count=" + needDrawCount + ", currentzoom="
                + pageZoomIndex);
        if (needDrawCount != -1) {
            if (needDrawCount < last) {
                start = last - needDrawCount;
            }
            calculateMaxMin(graphModel, start, last);
            com.evtanix.util.Log.i("AM_CURVE", "CurveUnit_receiveData: start =" + start
                    + ", end=" + dataCount + ", dataCount=" + dataCount);
        }
    }

    /**
     * [保持画面当前的位置，游标移动到指定的位置]
     *
     * @param graphModel 分时图对象/KLine对象
     * @param realObj    数据
     * @param curCursor  当前的游标位置
     * @param last       移动的位置
     * @return [void]
     */
    public void setRealDataCurrenPosGraphValue(CurveDataGraphModel graphModel,
            CurveObj realObj, int curCursor, int last) {
        if (graphModel == null || realObj == null) {
            return;
        }

        int dataCount = realObj.getCount();
        if (last >= dataCount) {
            last = dataCount;
        }
        graphModel.setCurveObj(realObj);

        int needDrawCount = getDrawCount(getPageZoomIndex());
        if (needDrawCount != -1) {
            if (last >= needDrawCount) {
                curCursor = last - needDrawCount;
                needDrawCount = last;
            } else if (needDrawCount >= dataCount) {
                needDrawCount = dataCount;
            }

            if (curCursor <= 0) {
                curCursor = 0;
            }
            calculateMaxMin(graphModel, curCursor, needDrawCount);
            com.evtanix.util.Log.i("AM_CURVE",
                    "CurveUnitsetKlineRealDataGraphValue: start =" + curCursor
                            + ", end=" + dataCount + ", dataCount=" + dataCount);
        }
    }

    /**
     * In this class it is the only place that writes the graph model's start and end. Empty or
     * inverted ranges and a negative start are ignored. The fenshi flag is set only for the main
     * indicator on a fenshi rid, and the index flag for the two stock codes above or an A50
     * market; the graph model then computes its maximum and minimum from those flags.
     */
    public void calculateMaxMin(CurveDataGraphModel graphModel, int curStart,
                                int last) {
        if (graphModel == null || curStart < 0 || last <= 0 || last <= curStart) {
            return;
        }

        graphModel.setStart(curStart);
        graphModel.setEnd(last);
        boolean isfengshi = (CurveConfig.isFenshi(mRid) && mTechType == MAIN_TECH_INDICATORS);
        EQBasicStockInfo info = getStockInfo();
        boolean isINX = (info != null && (CODE_SZZS.equals(info.mStockCode)
                || CODE_SZCZ.equals(info.mStockCode) || StockMarketUtils.isGuZhiA50(info.mMarket)));
        graphModel.calculateMaxMin(isfengshi, isINX);
    }

    /**
     * 缩小
     */
    protected void zoomDown() {
        return;
    }

    /**
     * 放大
     */
    protected void zoomUp() {
        int drawCount = getDrawCount(getPageZoomIndex());
        CurveDataGraphModel graphModel = getGraphModel();
        if (drawCount <= 0 || graphModel == null) {
            com.evtanix.util.Log.e("AM_CURVE", "CurveUnit_zoomUp(): drawCount must over 0,but now it=" + drawCount);
            return;
        }
        int curStart = 0;
        int last = graphModel.getEnd();
        if (last >= drawCount) {
            curStart = last - drawCount;
            calculateMaxMin(graphModel, curStart, last);
        } else if (getCurveObj() != null) {
            last = getCurveObj().getCount();
            last = (last >= drawCount) ? drawCount : last;
            calculateMaxMin(graphModel, 0, last);
        }
        com.evtanix.util.Log.e("AM_CURVE", "CurveUnit_zoomUp(): start=" + curStart
                + ",end=" + last + ", drawcount=" + drawCount);
    }

    /**
     * K线到了最右侧
     *
     * @param moveStep
     */
    protected void onKlineArriveLastest(int moveStep) {

    }

    /**
     * 缩放事件处理
     */
    public void handlerTweenZoomEvent(int action, int value) {
        switch (action) {
            case ActionEvent.ACTION_MOVE_LEFT://向左移动
                this.moveLeft(value);
                break;
            case ActionEvent.ACTION_MOVE_RIGHT://向右移动
                this.moveRight(value);
                break;
            case ActionEvent.ACTION_ZOOM_UP://放大
                this.zoomUp();
                break;
            case ActionEvent.ACTION_ZOOM_DOWN://缩小
                this.zoomDown();
                break;
            default:
                break;
        }
    }

    /**
     * Shows the stock name when a stock is known and shows both switch buttons only when the title
     * label list holds more than one name. notifyCurveCtrlInitComplete calls it only for land
     * rids.
     */
    private void setSwitchButtonAndText() {
        if (stockNameText != null) {
            EQBasicStockInfo stockInfo = getStockInfo();
            if (stockInfo != null) {
                stockNameText.setText(stockInfo.mStockName);
            }
            TitleLabelListStruct titleLabelListStruct = MiddlewareProxy.getTitleLabelListStruct();
            int stockState = (titleLabelListStruct != null && titleLabelListStruct.getStockNameList() != null
                    && titleLabelListStruct.getStockNameList().size() > 1) ? 1 : 0;
            if (stockState != 0) { // 有左右切换按钮
                setSwitchStockButtonVisible(View.VISIBLE);
            } else { // 没有左右切换按钮
                setSwitchStockButtonVisible(View.GONE);
            }
        }
    }

    /**
     * Returns the end of the first KlineUnit child that has a graph model, or -1 when there is no
     * root view or no such child.
     */
    public int getKlineDrawEnd() {
        int end = -1;
        if (mRootView != null) {
            List<CurveView> curveViews = mRootView.getChilds();
            for (CurveView child : curveViews) {
                if (child instanceof KlineUnit) {
                    CurveDataGraphModel graphModel = ((KlineUnit) child).getGraphModel();
                    if (graphModel != null) {
                        end = graphModel.getEnd();
                        break;
                    }
                }
            }
        }
        return end;
    }

    /**
     * Changes nothing unless both buttons have been set.
     */
    public void setSwitchStockButtonVisible(int visibility) {
        if (leftButton != null && rightButton != null) {
            leftButton.setVisibleablity(visibility);
            rightButton.setVisibleablity(visibility);
        }
    }

    /**
     * 获取K线周期
     *
     * @return
     */
    private int getKlineInitPeriod() {
        int period = 5;
        RuntimeDataManager manager = MiddlewareProxy.getmRuntimeDataManager();
        if (manager != null) {
            CurveRuntimeDataStruct dataStruct = manager.getCurveRuntimeDataStruct();
            EQBasicStockInfo info = getStockInfo();
            period = dataStruct.getPeriod(info != null ? info.mMarket : "");
        }
        return period;
    }

    @Override
    public void notifyNotSupportTech(Set<Integer> techList) {
    }

    @Override
    public void receiveDESCData(HashMap<Integer, HashMap<Integer, ArrayList<Integer>>> result) {
    }

    /**
     * Clicks are registered for every unit, but period and tween listeners only on Kline rids, so
     * only those units ever pan or zoom. Kline units load their stored period; all others get -1,
     * which fails the period-5 checks in isShowXuanguButton.
     */
    @Override
    public void notifyCurveCtrlInitComplete(String pageKey, CurveCtrlInterface curveCtrl) {
        mPageKey = pageKey;
        useDefaultTech = false;
        curveCtrl.addCurveClikedListener(mPageKey, this);
        if (CurveConfig.isKline(mRid)) {
            curveCtrl.addPeriodChangerListener(mPageKey, this);
            curveCtrl.addTweenChangerListener(mPageKey, this);
            mCurrentPeriod = getKlineInitPeriod();
        } else {
            mCurrentPeriod = -1;
        }
        if (CurveConfig.isLand(mRid)) {
            setSwitchButtonAndText();
        }
    }

    public EQBasicStockInfo getStockInfo() {
        if (mCurveSurfaceView != null) {
            return mCurveSurfaceView.getStockInfo();
        }

        return null;
    }

    protected void notifyButtonStatusChanged(int action, boolean hasData) {

    }

    public void requestIndexBarInfo(EQBasicStockInfo stockinfo) {

    }

    /**
     * Negative positions, a null CurveObj or a missing text model are ignored; otherwise the model
     * fills its items from the CurveObj at that position.
     */
    public void setTextData(CurveColorText textUnit, int position, CurveObj curveObj) {
        if (textUnit != null && curveObj != null && position >= 0) {
            CurveColorTextModel model = textUnit.getTextViewModel();
            if (model != null) {
                model.setColorTextItems(position, curveObj);
            }
        }
    }

    public void setCurveHeadViewData(CurveHeadView viewUnit, int position, CurveObj curveObj) {
        if (viewUnit != null && curveObj != null && position >= 0) {
            CurveHeadTextModel model = viewUnit.getHeadTextModel();
            if (model != null) {
                model.setColorTextItems(position, curveObj);
            }
        }
    }

    /**
     * Same fill as setCurveHeadViewData for the land Kline head, followed by an invalidate so the
     * new values are drawn.
     */
    public void setLandKlineCurveHeadData(int position, CurveObj curveObj) {
        if (mKlineHeadView != null && curveObj != null && position >= 0) {
            CurveHeadTextModel model = mKlineHeadView.getHeadTextModel();
            if (model != null) {
                model.setColorTextItems(position, curveObj);
                mKlineHeadView.invalidate();
            }
        }
    }

    /**
     * 取消当前显示
     */
    public void cancel() {
        setCursorVisible(false);
        notifyCursorVisbileToAllUnit(false);
        if (curveColorText != null) {
            curveColorText.setTextViewModel(null);
        }
        if (mCurveGraph != null) {
            mCurveGraph.clearGraphDateModel();
        }
        if (mUpdateTimeText != null) {
            mUpdateTimeText.setText("");
        }
        if (mCurveHeadView != null) {
            mCurveHeadView.setHeadTextModel(null);
        }
        if (mKlineHeadView != null) {
            mKlineHeadView.setHeadTextModel(null);
            mKlineHeadView.invalidate();
        }
    }

    /**
     * 设置游标是否可见
     *
     * @param cursorVisible
     */
    public void setCursorVisible(boolean cursorVisible) {
        if (mCurveSurfaceView != null) {
            mCurveSurfaceView.setCursorVisible(cursorVisible);
        }
    }

    /**
     * 判断当前游标是否可见
     */
    public boolean isCursorVisible() {
        if (mCurveSurfaceView != null) {
            return mCurveSurfaceView.isCursorVisible();
        }
        return false;
    }

    public boolean isInLongPressState() {
        if (mCurveSurfaceView != null) {
            return mCurveSurfaceView.isInLongPressState();
        }
        return false;
    }

    public boolean isScrollState() {
        if (mCurveSurfaceView != null) {
            return mCurveSurfaceView.isScrollState();
        }
        return false;
    }

    /**
     * 通知所有的unit游标是否可见
     */
    public void notifyCursorVisbileToAllUnit(boolean cursorVisible) {
        if (mCurveSurfaceView != null) {
            mCurveSurfaceView.notifyCursorVisible(cursorVisible);
        }
    }

    /**
     * 通知坐标游标是否可见
     *
     * @param cursorVisible
     */
    public void notifyCursorVisible(boolean cursorVisible) {
        if (mCursorListener != null) {
            mCursorListener.onCursorVisible(cursorVisible);
        }
    }


    /**
     * [当前界面最大允许的情况下，需要向服务器请求的个数]
     *
     * @return
     */
    public int getRequestCount() {
        int count;
        int windowWidth = HexinUtils.getWindowWidth();
        if (windowWidth > 0) {//当获取到屏幕宽度时
            int totalWidth = KlineWidthUtil.getWidthWithSpace(getPageZoomIndex());//当前的zoom每根柱子的总宽度
            if (totalWidth != -1) {//当获取到每根柱子的全宽度

                count = getModifyRequestCount(200, (windowWidth / totalWidth));

                CurveDataProvider.setRequestKlineCount(count);
                return count;
            }
        }

        //获取不到宽度时使用默认个数
        count = getModifyRequestCount(200, 75);
        CurveDataProvider.setRequestKlineCount(count);
        return count;
    }

    /**
     * [根据当前个数和需要计算均线的最大周期，计算返回结果]
     *
     * @param count
     * @return [int]
     */
    private int getModifyRequestCount(int defaultCount, int count) {
        count += Math.max(defaultCount, MyTechDataManager.getInstance()
                .getKlineAvargeMaxPeriod() + 20);
        return count;
    }

    public void setNeedLoop(boolean needLoop) {
        if (mCurveSurfaceView != null) {
            mCurveSurfaceView.setNeedLoop(needLoop);
        }
    }

    public void setZoomNeedLoop(boolean needLoop) {
        if (mCurveSurfaceView != null) {
            mCurveSurfaceView.setZoomneedLoop(needLoop);
        }
    }

    /**
     * Builds a request for the given stock, period and ids; stockInfo must not be null, since its
     * code and market are read directly. The klinecount parameter is added only when this unit's
     * mRid, not the rid argument, is not fenshi, and computing it also updates CurveDataProvider.
     * This unit is set as the OnReceiveDataListener, whose receiveData takes the result.
     */
    public RequestStruct getTechRequestStruct(int techId, int vid, int rid,
                                              EQBasicStockInfo stockInfo, int period, boolean defaultTech) {
        RequestStruct struct = new RequestStruct();
        struct.setTechid(techId);
        struct.setRid(rid);
        struct.setVid(vid);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("stockcode", stockInfo.mStockCode);
        params.put("marketid", stockInfo.mMarket);
        params.put("period", "" + period);

        if (!CurveConfig.isFenshi(mRid)) {
            params.put("klinecount", "" + getRequestCount());
        }

        if (defaultTech) {
            struct.setDefualtTech(true);
        }

        struct.setParams(params);
        struct.setOnReceiveDataListener(this);

        return struct;
    }


    public CurveObj getCurveObj() {
        if (dataModel != null) {
            return dataModel.getCurveObj();
        }
        return null;
    }

    public CurveDataGraphModel getGraphModel() {
        if (dataModel != null) {
            return dataModel.getGraphmodel();
        }
        return null;
    }


    /**
     * 获取当前CurveUnit需要显示的colorTextModel
     *
     * @return [CurveColorTextModel]
     */
    public CurveColorTextModel getColorTextModel() {
        if (dataModel != null) {
            return dataModel.getShowTextViewModel();
        }
        return null;
    }

    /**
     * Only a TechUnit can be the volume unit: in double-indicator mode when it is the root view's
     * second child, on a big screen when mRid equals RID_DP_DJ_KLINE, or when mRid is 37. Without
     * a surface view it is false.
     */
    public boolean isVolTechUnit() {
        if (mCurveSurfaceView != null) {
            if (mCurveSurfaceView.isDoubleTechMode()) {
                CurveViewGroup rootView = mCurveSurfaceView.getCurveRootView();
                if (rootView != null && rootView.getChilds().get(1) == this && this instanceof TechUnit) {
                    return true;
                }
            }
            if (HexinUtils.isBigScreen() && mRid == RID_DP_DJ_KLINE && this instanceof TechUnit) {
                return true;
            }
            if (mRid == 37 && this instanceof TechUnit) {
                return true;
            }
        }
        return false;
    }

    /**
     * [清除当前轴的位置]
     *
     * @return [void]
     */
    public void clearAixsPosList() {
        if (mCurveSurfaceView != null) {
            mCurveSurfaceView.clearAxisPosList();
        }
    }

    /**
     * [将轴的位置添加到view中]
     *
     * @param axisPos [void]
     */
    public void addAixsPos(int[] axisPos) {
        if (mCurveSurfaceView != null) {
            mCurveSurfaceView.addAxisPos(axisPos);
        }
    }

    /**
     * [将有效的位置设置到cureve中]
     *
     * @param list 位置集合
     * @return [void]
     */
    public void setAixsPosList(List<int[]> list) {
        if (mCurveSurfaceView != null) {
            mCurveSurfaceView.setAxisPosList(list);
        }
    }

    /**
     * [获取位置集合]
     *
     * @return [List]
     */
    public List<int[]> getAixsPosList() {
        if (mCurveSurfaceView != null) {
            return mCurveSurfaceView.getAxisPosList();
        }

        return null;
    }

    /**
     * [获取当前窗口的位置]
     *
     * @return [int]
     */
    public int getCurrentWindowPos() {
        return mCurveSurfaceView == null ? 0 : mCurveSurfaceView.getCurrentWindowPos();
    }

    /**
     * [获取当前的窗口中数据的位置]
     *
     * @return [int]
     */
    public int getDataPos() {
        return getCurrentWindowPos() + getDrawStart();
    }

    /**
     * [获取矫正以后的实际的dataPos]
     *
     * @param obj 获取最大个数
     * @return [int]
     */
    public int getDataPosByCursor(CurveObj obj) {
        if (isCursorVisible()) {
            return getDataPos();
        } else {
            return (obj == null ? 0 : obj.getCount() - 1);
        }
    }

    /**
     * [获取当前绘制的start]
     *
     * @return [int]
     */
    public int getDrawStart() {
        int start = 0;
        if (dataModel != null) {
            CurveDataGraphModel graphModel = dataModel.getGraphmodel();
            if (graphModel != null) {
                start = graphModel.getStart();
            }
        }
        return start;
    }

    /**
     * [设置当前窗口的位置]
     *
     * @param currentWindowPos [void]
     */
    public void setCurrentWindow(int currentWindowPos) {
        if (mCurveSurfaceView != null) {
            mCurveSurfaceView.setCurrentWindowPos(currentWindowPos);
        }
    }

    public CursorToolbar getCursorToolbar() {
        return mCursorToolbar;
    }

    public void setCursorToolbar(CursorToolbar cursorToolbar) {
        this.mCursorToolbar = cursorToolbar;
    }

    public CurveGraph getCurveGraph() {
        return mCurveGraph;
    }

    public CurveColorText getColorText() {
        return curveColorText;
    }

    public CurveDataBean getDataModel() {
        return dataModel;
    }

    public void addDrawListener(OnNotifyDrawListener listener) {
        this.drawListener = listener;
    }

    public int getVid() {
        return mVid;
    }

    public void removeDrawListener() {
        this.drawListener = null;
    }

    public void setContext(Context context) {
        mContext = context;
    }

    public CurveViewGroup getRootView() {
        return mRootView;
    }

    public void setRootView(CurveViewGroup rootView) {
        this.mRootView = rootView;
    }

    public int getmRid() {
        return mRid;
    }

    public void setmRid(int mRid) {
        this.mRid = mRid;
    }

    public CurveSurfaceView getCurveSurfaceView() {
        return mCurveSurfaceView;
    }

    public void setCurveSurfaceView(CurveSurfaceView curveSurfaceView) {
        this.mCurveSurfaceView = curveSurfaceView;
    }

    public void setCurveGraph(CurveGraph curveGraph) {
        this.mCurveGraph = curveGraph;
    }

    public CurveColorText getCurveColorText() {
        return curveColorText;
    }

    public void setCurveColorText(CurveColorText curveColorText) {
        this.curveColorText = curveColorText;
    }

    public int getCurrentPeriod() {
        return mCurrentPeriod;
    }

    public void setCurrentPeriod(int period) {
        this.mCurrentPeriod = period;
    }

    public CurveColorText getLandDisplayColorText() {
        return landDisplayColorText;
    }

    /**
     * Writes each label and value of the shown text model to the Android log.
     */
    public void dumpTextItems() {
        if (dataModel != null) {
            CurveColorTextModel model = dataModel.getShowTextViewModel();
            if (model != null) {
                List<ColorTextItem> textItems = model.getItemList();
                if (textItems != null) {
                    for (ColorTextItem item : textItems) {
                        Log.i("ColorTextItem", "lab=" + item.getLabel() + ", value=" + item.getValue());
                    }
                }
            }

        }
    }

    public void setLandDisplayColorText(CurveColorText landDisplayColorText) {
        this.landDisplayColorText = landDisplayColorText;
    }

    public void setMsgHandler(Handler handler) {
        this.msgHandler = handler;
    }

    public CurveText getStockNameText() {
        return stockNameText;
    }

    public void setStockNameText(CurveText stockNameText) {
        this.stockNameText = stockNameText;
    }

    public CurveImageButton getLeftButton() {
        return leftButton;
    }

    public void setLeftButton(CurveImageButton leftButton) {
        this.leftButton = leftButton;
    }

    public CurveImageButton getRightButton() {
        return rightButton;
    }

    public void setRightButton(CurveImageButton rightButton) {
        this.rightButton = rightButton;
    }


    public CurveButton getSelectStockButton() {
        return mSelectStockButton;
    }

    public void setSelectStockButton(CurveButton selectStockButton) {
        this.mSelectStockButton = selectStockButton;
    }

    public CurveZoomToolBar getCurveZoomToolBar() {
        return mCurveZoomToolBar;
    }

    public void setCurveZoomToolBar(CurveZoomToolBar curveZoomToolBar) {
        this.mCurveZoomToolBar = curveZoomToolBar;
    }

    /**
     * [设置绑定的游标变化的监听]
     *
     * @param listener [void]
     */
    public void setJetonCursorChangeListener(onJetonCursorChanged listener) {
        this.mJetonCursorChange = listener;
    }

    public void setJetonDataReceiveListener(onJetonDataReceive listener) {
        this.mJetonDataReceive = listener;
    }

    public onJetonCursorChanged getJetonCursorChange() {
        return mJetonCursorChange;
    }

    public onJetonDataReceive getJetonDataReceive() {
        return mJetonDataReceive;
    }

    public void setUpdateTimeText(CurveText updateTimeText) {
        mUpdateTimeText = updateTimeText;
    }

    public CurveText getUpdateTimeText() {
        return mUpdateTimeText;
    }

    public CurveText gethKFreeText() {
        return mHKFreeText;
    }

    public void setmKlineHeadView(KlineHeadView klineheadview) {
        this.mKlineHeadView = klineheadview;
    }

    public void sethKFreeText(CurveText hkFreeText) {
        this.mHKFreeText = hkFreeText;
    }

    public void setCursorListener(OnCursorVisibleListener cursorListener) {
        this.mCursorListener = cursorListener;
    }

    protected OnCurveZoneClickListener mOnCurveZoneClickListener;

    public void setOnCurveZoneClickListener(OnCurveZoneClickListener mOnCurveZoneClickListener) {
        this.mOnCurveZoneClickListener = mOnCurveZoneClickListener;
    }

    public void setCurveHeadView(CurveHeadView headView) {
        mCurveHeadView = headView;
    }

    public onKlineMeasureListener getKlineMeasureListener() {
        return mKlineMeasureListener;
    }

    public void setKlineMeasureListener(onKlineMeasureListener listener) {
        mKlineMeasureListener = listener;
    }

    /**
     * Invoked from onCurveViewClicked for ACTION_DP_OVERLAY_CLICKED.
     */
    public interface OnCurveZoneClickListener {
        public void onCurveClick();
    }

    /**
     * Told by notifyCursorVisible whenever this unit's cursor visibility is broadcast.
     */
    public interface OnCursorVisibleListener {
        public void onCursorVisible(boolean isVisible);
    }

    public interface OnNotifyDrawListener {
        public void onNotifyDrawNow();

        public void onNotifyDraw();
    }

    /**
     * Receives the cursor as a count of bars back from the newest one, as computed in
     * notifyCurPosChanged.
     */
    public interface onJetonCursorChanged {
        public void onCursorPosChange(int position);
    }

    public interface onJetonDataReceive {

        /**
         * [接收数据]
         *
         * @param imp [void]
         */
        public void onReceiveJetonData(CurveDataBean imp);
    }

    public interface onKlineMeasureListener {
        public void measureFinish();
    }

}

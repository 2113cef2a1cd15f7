/*
 * Drives the candlestick (K-line) unit of the curve view. Once the curve controller finishes
 * setup, it queues the first K-line request, and each arriving data bean goes through receiveData.
 * There, fresh data either re-anchors the visible window or keeps it, while history replies are
 * spliced in with the visible end shifted. Press and release on the toolbar become delayed
 * messages (codes 3, 5, 6 and 7) on the inherited msgHandler, which repeat steps while a button is
 * held. moveLeft and zoomDown ask the controller for more history when the window nears the oldest
 * loaded bar, and every path recomputes the graph model's start/end before calling
 * calculateMaxMin. Tapping the K-line head opens a lazily built popup with a quote panel, and a
 * listener observes toggles between the two CQ states.
 */
package com.evtanix.android.component.curve.view;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import com.evtanix.android.component.StockMarketUtils;
import com.evtanix.android.component.curve.CostLineUtils;
import com.evtanix.android.component.curve.LandCurveUtils;
import com.evtanix.android.component.curve.controller.CurveCtrlInterface;
import com.evtanix.android.component.curve.controller.CurveCtrlNew;
import com.evtanix.android.component.curve.controller.CurveScreenSwitchManager;
import com.evtanix.android.component.curve.controller.RequestStruct;
import com.evtanix.android.component.curve.data.CurveColorTextModel;
import com.evtanix.android.component.curve.data.CurveDataBean;
import com.evtanix.android.component.curve.data.CurveDataGraphModel;
import com.evtanix.android.component.curve.data.CurveHeadTextModel;
import com.evtanix.android.component.curve.data.CurveObj;
import com.evtanix.android.component.fenshitab.component.PanKouHangQingComponent;
import com.evtanix.android.service.MyTechDataManager;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.view.HXToast;
import com.evtanix.android.view.TitleBar;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;
import unnamed.GuideHelper;
import com.evtanix.util.HexinUtils;
import com.evtanix.util.Log;

import java.util.HashMap;

/**
 * k线图显示单元
 */
public class KlineUnit extends CurveUnit {
    private static final String TAG = "KlineUnit";

    /**
     * Popup holding the quote panel. createPanKouWindow builds it lazily and reuses it while both
     * it and mPanKouComponent are non-null.
     */
    protected PopupWindow mPanKouWindow;

    /**
     * Returned by dealWithActionCFQ when there is no curve object, so that handleCFQEvent skips
     * the state callback.
     */
    private static final int INVALID_STATE_Q = -1;
    /**
     * Margin added to the visible bar count. zoomDown keeps a shifted start only when end lies at
     * least this far beyond the axis length, and requestKlineData adds it to its threshold.
     */
    private static final int KLINE_DATA_REQUEST_OFFSET = 5;
    /** 收起工具条延迟时间 */
    private static final int PACK_UP_TOOLBAR_DELAY_TIME = 3000;
    /** k线移动，一次移动事件 */
    private static final int KLINE_MOVE_UPDATE_STEP_DELAY_TIME = 500;
    /** 循环处理，使得在保持按下的时候，能够一步一步移动 */
    private static final int KLINE_MOVE_LEFT_RIGHT_LOOP_DELAY_TIME = 200;
    /** k线工具条的放大缩小，每一步动画效果的时间延迟 */
    private static final int KLINE_ZOOM_UP_DOWN_LOOP_DELAY_TIME = 80;
    /** k线均线图加载数据的最大周期加上的偏移值 */
    private static final int KLINE_MAX_PERIOD_OFFSET = 10;
    /**
     * Wrap index that beforeSetXGButton gives the colour text row when it is not resetting.
     */
    private static final int KLINE_AVG_DATA_LINE_WRAP = 4;
    /**
     * Quote panel found inside the inflated popup layout by initPanKouView. Its onRequestRemove
     * and onRemove run on every dismissal of the popup.
     */
    protected PanKouHangQingComponent mPanKouComponent;

    /**
     * 需要知道当前股票市场类型的对象，曲线回到前台时按股票的市场更新；没有时为null
     */
    public MarketTypeHolder marketTypeHolder;

    public interface MarketTypeHolder {
        void setMarketType(int marketType);
    }

    /**
     * Period labels that notifyCurveCtrlInitComplete installs as mTechNames, replacing whatever
     * the base class set.
     */
    private String[] mPeriod = {"1分", "5分", "15分", "30分", "60分", "2小时",
            "4小时", "日线", "周线", "月线"};

    /**
     * Notified around the CQ toggle. onCFQChangedBefore fires at the start of dealWithActionCFQ,
     * before any check; onCFQStateChanged fires from handleCFQEvent only when a target state was
     * produced.
     */
    public interface OnCFQChangedListener {
        void onCFQStateChanged(int status);

        void onCFQChangedBefore();
    }

    private OnCFQChangedListener mOnCFQChangedListener;

    /**
     * After the base setup, sets the tech id to 7101 and installs the period labels, and hides
     * rise/fall text on both head views for A50 stocks. It then registers a request with the given
     * controller, carrying name, code, market and getRequestCount() bars, with this unit as the
     * data listener. No request is queued when the stock info or its code is null.
     */
    @Override
    public void notifyCurveCtrlInitComplete(String stockcode, CurveCtrlInterface curveCtrl) {
        super.notifyCurveCtrlInitComplete(stockcode, curveCtrl);
        mTechNames = mPeriod;
        mCurrentTechId = 7101;
        setCurveHeadViewRiseAndFallShow();
        setKlineHeadViewRiseAndFallShow();
        EQBasicStockInfo info = getStockInfo();
        if (info != null && info.mStockCode != null) {
            RequestStruct rs = new RequestStruct();
            rs.setVid(mVid);
            rs.setRid(mRid);
            rs.setUpUnit(true);
            rs.setTechid(mCurrentTechId);
            rs.setOnReceiveDataListener(this);

            final HashMap<String, String> hashMap = new HashMap<String, String>();
            hashMap.put("stockname", info.mStockName);
            hashMap.put("stockcode", info.mStockCode);
            hashMap.put("marketid", info.mMarket);
            // Uses the same count that moveLeft and requestKlineData later use for history
            // requests.
            hashMap.put("klinecount", getRequestCount() + "");
            rs.setParams(hashMap);
            curveCtrl.addRequest(stockcode, rs);
            Log.i("KlineUnit", "KlineUnit_notifyCurveCtrlInitComplete():RID=" + mRid + ", mCurrentPeriod=" + mCurrentPeriod
                    + ", mCurrentTechId=" + mCurrentTechId);
        }
        // Only on the first setup that finds the toolbar open. It schedules the fold runnable
        // after 3000 ms and clears mFirstEnter, so later setups do not re-arm it.
        if (mFirstEnter && msgHandler != null && mCurveZoomToolBar != null && mCurveZoomToolBar.isOpen()) {
            mFirstEnter = false;
            msgHandler.postDelayed(mPackUpToolBarRunnable, PACK_UP_TOOLBAR_DELAY_TIME);
        }
        // With the toolbar already closed, the guide is signalled at once; otherwise
        // mPackUpToolBarRunnable does so after folding it.
        if (mCurveZoomToolBar != null && !mCurveZoomToolBar.isOpen()) {
            showKlineSwitchLandGuide();
        }
    }

    /**
     * True until the first setup that finds the zoom toolbar open.
     */
    private boolean mFirstEnter = true;

    /**
     * Dispatches clicks by action id after the base class handles them. Move and zoom ids pass the
     * raw MotionEvent so that press and release can start and stop the repeat loops; unknown ids
     * are ignored.
     */
    @Override
    public void onCurveViewClicked(CurveView view, int rid, MotionEvent e) {
        super.onCurveViewClicked(view, rid, e);
        switch (rid) {
            case ActionEvent.ACTION_TWEEN_TOOL_OPEN:
                handleCurveZoomBarEvent();
                break;

            case ActionEvent.ACTION_DP_OVERLAY_CLICKED:
                handleDPOverLayClickEvent();
                break;
            case ActionEvent.ACTION_CFQ:
                handleCFQEvent();
                break;
            case ActionEvent.ACTION_SCREEN_SWITCH:
                handleScreenSwitchColickEvent(rid);
                break;
            case ActionEvent.ACTION_KLINE_HEAD:
                final EQBasicStockInfo info = getStockInfo();
                // Opens the quote popup only for markets LandCurveUtils accepts, and only when it
                // is not already showing, so repeated taps do not stack windows.
                if (info != null && LandCurveUtils.hasPanKouWindow(info.mMarket)
                        && (mPanKouWindow == null || !mPanKouWindow.isShowing())) {
                    showPanKouWindow(info);
                }
                break;
            case ActionEvent.ACTION_MOVE_LEFT:
            case ActionEvent.ACTION_MOVE_RIGHT:
                handleKlineMoveEvent(rid, e);
                break;
            case ActionEvent.ACTION_ZOOM_DOWN:
                handleKlineZoomDownEvent(rid, e);
                break;
            case ActionEvent.ACTION_ZOOM_UP:
                handleKlineZoomUpEvent(rid, e);
                break;
            default:
                break;
        }
    }

    /**
     * Sends the toggle request and reports the new state. When no curve object exists,
     * dealWithActionCFQ returns INVALID_STATE_Q and only the before-callback has fired.
     */
    private void handleCFQEvent() {
        int status = dealWithActionCFQ();
        if (mOnCFQChangedListener != null && status != INVALID_STATE_Q) {
            mOnCFQChangedListener.onCFQStateChanged(status);
        }
    }

    /**
     * On press, steps the zoom index down by one and posts message code 7 after 80 ms with zoom
     * looping on; on release, cancels it. Every call first cancels the pending toolbar fold.
     * Returns null at the lower bound; otherwise it returns the fixed string, also when msgHandler
     * is null.
     */
    private String handleKlineZoomDownEvent(int id, MotionEvent e) {
        if (null == msgHandler) {
            return "suoxiao";
        }
        msgHandler.removeCallbacks(mPackUpToolBarRunnable);
        int action = e.getAction();
        int what = 7;
        if (action == MotionEvent.ACTION_DOWN) {
            int index = getPageZoomIndex();
            // Index 0 is the lower bound. It disables zoom-down, stops looping and shows a toast,
            // without changing the index.
            if (index <= 0) {
                Log.i("AM_CURVE", "KlineUnit_zoomDown(), zoomindex reach the min!");
                setZoomNeedLoop(false);
                notifyButtonStatusChanged(ActionEvent.ACTION_ZOOM_DOWN, false);
                notifyDrawNow();
                HXToast.makeText(HexinApplication.getHxApplication(), "不能再缩小了", 2000, 1).show();
                return null;
            }
            notifyButtonStatusChanged(ActionEvent.ACTION_ZOOM_UP, true);
            index = index - 1;
            setPageZoomIndex(index);
            // With the cursor shown, its window position is rescaled by old width over new width
            // so it stays on the same bar, with the old width taken from index + 1. For example,
            // old width 10 and new width 8 turn position 300 into 375 (integer division). Without
            // a cursor, the window jumps to the newest bar.
            if (isCursorVisible()) {
                int currentWindowPos = getCurrentWindowPos();
                currentWindowPos = (currentWindowPos * KlineWidthUtil.getWidthWithSpace(index + 1))
                        / KlineWidthUtil.getWidthWithSpace(index);
                setCurrentWindow(calculateWindowPos(getCurveObj(), currentWindowPos));
            } else {
                moveWindowPosToEnd();
            }
            ActionEvent actionEvent = new ActionEvent(id);
            // Tells the controller about the zoom change for this page before the repeat message
            // is queued.
            CurveCtrlNew.getInstance().notifyAction(mPageKey, ActionEvent.ACTION_TWEEN_CHANGED, actionEvent);
            setZoomNeedLoop(true);
            // The delayed message carries the action id in arg1. It is removed by
            // removeZoomAnimation(7) on release, or by zoomDown when all data is loaded.
            Message message = Message.obtain();
            message.what = what;
            message.arg1 = id;
            msgHandler.sendMessageDelayed(message, KLINE_ZOOM_UP_DOWN_LOOP_DELAY_TIME);
        } else if (action == MotionEvent.ACTION_UP) {
            removeZoomAnimation(what);
        }
        return "suoxiao";
    }

    /**
     * Mirrors the zoom-down handler with message code 6. On press it re-enables both move buttons,
     * then steps the zoom index up unless it is already at getLevelCount() - 1.
     */
    private String handleKlineZoomUpEvent(int id, MotionEvent e) {
        if (msgHandler == null) {
            return "fangda";
        }
        msgHandler.removeCallbacks(mPackUpToolBarRunnable);
        int action = e.getAction();
        int what = 6;
        if (action == MotionEvent.ACTION_DOWN) {
            int index = getPageZoomIndex();
            notifyButtonStatusChanged(ActionEvent.ACTION_MOVE_LEFT, true);
            notifyButtonStatusChanged(ActionEvent.ACTION_MOVE_RIGHT, true);
            // Top level reached. It disables zoom-up, stops looping and shows a toast, returning
            // null without changing the index.
            if (index >= KlineWidthUtil.getLevelCount() - 1) {
                setZoomNeedLoop(false);
                notifyButtonStatusChanged(ActionEvent.ACTION_ZOOM_UP, false);
                notifyDrawNow();
                HXToast.makeText(HexinApplication.getHxApplication(), "不能再放大了", 2000, 1).show();
                return null;
            }
            notifyButtonStatusChanged(ActionEvent.ACTION_ZOOM_DOWN, true);
            index = index + 1;
            setPageZoomIndex(index);
            // Same rescaling as zoom-down, but the old width comes from index - 1.
            if (isCursorVisible()) {
                int currentWindowPos = getCurrentWindowPos();
                currentWindowPos = (currentWindowPos * KlineWidthUtil.getWidthWithSpace(index - 1))
                        / KlineWidthUtil.getWidthWithSpace(index);
                setCurrentWindow(calculateWindowPos(getCurveObj(), currentWindowPos));
            } else {
                moveWindowPosToEnd();
            }
            ActionEvent actionEvent = new ActionEvent(id);
            CurveCtrlNew.getInstance().notifyAction(mPageKey, ActionEvent.ACTION_TWEEN_CHANGED, actionEvent);
            setZoomNeedLoop(true);
            Message message = Message.obtain();
            message.what = what;
            message.arg1 = id;
            msgHandler.sendMessageDelayed(message, KLINE_ZOOM_UP_DOWN_LOOP_DELAY_TIME);
        } else if (action == MotionEvent.ACTION_UP) {
            removeZoomAnimation(what);
        }
        return "fangda";
    }

    /**
     * Press posts two delayed messages: code 3 after 200 ms for the step loop, and code 5 after
     * 500 ms. Release removes code 3 through removeMoveAnimation and code 5 directly. The tween
     * notice sent on press sets arg0 to 1. Returns an empty string in every case.
     */
    private String handleKlineMoveEvent(int id, MotionEvent e) {
        int action = e.getAction();
        if (msgHandler == null) {
            return "";
        }
        msgHandler.removeCallbacks(mPackUpToolBarRunnable);
        int what = 3;
        if (action == MotionEvent.ACTION_DOWN) {
            ActionEvent actionEvent = new ActionEvent(id);
            actionEvent.arg0 = 1;
            CurveCtrlNew.getInstance().notifyAction(mPageKey, ActionEvent.ACTION_TWEEN_CHANGED, actionEvent);
            setNeedLoop(true);
            Message message = Message.obtain();
            message.what = what;
            message.arg1 = id;
            msgHandler.sendMessageDelayed(message, KLINE_MOVE_LEFT_RIGHT_LOOP_DELAY_TIME);
            msgHandler.sendEmptyMessageDelayed(5, KLINE_MOVE_UPDATE_STEP_DELAY_TIME);
        } else if (action == MotionEvent.ACTION_UP) {
            removeMoveAnimation();
            msgHandler.removeMessages(5);
        }
        return "";
    }

    /**
     * Cancels the pending auto-fold, redraws, and picks a fixed id string by the toolbar's open
     * state. When the toolbar is closed or absent, the guide is also signalled.
     */
    private String handleCurveZoomBarEvent() {
        if (msgHandler != null) {
            msgHandler.removeCallbacks(mPackUpToolBarRunnable);
        }
        String id;
        notifyDrawNow();
        if (mCurveZoomToolBar != null && mCurveZoomToolBar.isOpen()) {
            id = "zhankaicaozuotiao";
        } else {
            showKlineSwitchLandGuide();
            id = "yincangcaozuotiao";
        }

        return id;
    }

    /**
     * Delegates to CurveScreenSwitchManager with this unit's mRid and the current stock info.
     */
    private void handleScreenSwitchColickEvent(int rid) {
        CurveScreenSwitchManager.handleScreenSwitchEvent(mRid, getStockInfo());
    }

    /**
     * Needs a non-empty stock code. It loads the title label data for that code, then reports the
     * overlay click to the controller with the flag set to true.
     */
    private void handleDPOverLayClickEvent() {
        final EQBasicStockInfo info = getStockInfo();
        if (info != null && !TextUtils.isEmpty(info.mStockCode)) {
            initTitleLabelListData(info.mStockCode);
            CurveCtrlNew.getInstance().notifyDPOverLayClicked(info, true);
        }
    }

    /**
     * Fans a button state out to the base class, the zoom toolbar and every TechUnit child of the
     * root view, so all toolbars agree on which buttons are usable.
     */
    @Override
    protected void notifyButtonStatusChanged(int viewID, boolean isEnable) {
        super.notifyButtonStatusChanged(viewID, isEnable);
        // 通知各个业务工具条状态改变
        if (mCurveZoomToolBar != null) {
            mCurveZoomToolBar.notifyButtonStatusChanged(viewID, isEnable);
        }
        if (getRootView() != null) {
            for (CurveView cv : getRootView().getChilds()) {
                if (cv instanceof TechUnit) {
                    ((CurveUnit) cv).notifyButtonStatusChanged(viewID, isEnable);
                }
            }
        }
    }

    /**
     * Runs the base measure while holding this object's lock, then tells the measure listener, if
     * any, that measuring is done.
     */
    @Override
    public synchronized void dispatchMeasure(int width, int height) {
        super.dispatchMeasure(width, height);
        // 通知K线测量完成
        if (mKlineMeasureListener != null) {
            mKlineMeasureListener.measureFinish();
        }
    }

    /**
     * Flips the source CQ state: 10 becomes 0, and any other value becomes 10. The target goes to
     * the controller with the current graph model and is returned. Without a curve object nothing
     * is sent and INVALID_STATE_Q is returned.
     */
    public int dealWithActionCFQ() {
        if (mOnCFQChangedListener != null) {
            mOnCFQChangedListener.onCFQChangedBefore();
        }
        int status = INVALID_STATE_Q;
        CurveDataGraphModel graphModel = getGraphModel();
        CurveObj obj = getCurveObj();
        if (obj != null) {
            int statusCQ = obj.getSrcStateCQ();
            int toStatusCQ = statusCQ == 10 ? 0 : 10;
            status = toStatusCQ;
            CurveCtrlNew.getInstance().notifyCFQKlineRequestSend(mPageKey, toStatusCQ, graphModel);
        }
        return status;
    }

    /**
     * K线数据到达，处理新数据或历史数据
     */
    @Override
    public void receiveData(CurveDataBean dataModel) {
        // After the base call, new data goes through handleReceiveNewCurveDataEvent, while history
        // is merged here. Both paths then refresh the cost line, snap to the newest bar if no
        // cursor is shown, pass the bean to the jeton receiver and redraw. A null bean returns
        // right after the base call.
        super.receiveData(dataModel);
        if (dataModel == null) {
            return;
        }
        Log.i("KlineUnit", "KlineUnit_receiveData: kline data coming! isNew=" + dataModel.isNew());
        if (dataModel.isNew()) {
            handleReceiveNewCurveDataEvent(dataModel, true);
        } else {
            CurveDataGraphModel newDataGraphModel;
            CurveObj newDataCurveObj;
            CurveDataGraphModel graphModel = getGraphModel();
            CurveObj curveObj = getCurveObj();
            if (curveObj != null && graphModel != null) {
                int oldDataCount = curveObj.getCount();
                int start = graphModel.getStart();
                int end = graphModel.getEnd();
                newDataCurveObj = dataModel.getCurveObj();
                newDataGraphModel = dataModel.getGraphmodel();
                if (newDataCurveObj != null && newDataGraphModel != null) {
                    // A history reply with fewer bars than already held is dropped, leaving the
                    // current data and window untouched.
                    if (newDataCurveObj.getCount() < oldDataCount) {
                        Log.e("AM_CURVE", "KlineUnit_receiveData():oldataCount>=newCount ===>" + oldDataCount + ">="
                                + newDataCurveObj.getCount());
                        return;
                    }
                    // Adopts the bean, clears the pending-history flag so that moveLeft may
                    // request again, and binds the new curve object to its graph model.
                    this.dataModel = dataModel;
                    newDataGraphModel.setRequestingHistroy(false);
                    newDataGraphModel.setCurveObj(newDataCurveObj);
                    // 计算start end
                    int axisLength = getDrawCount(getPageZoomIndex());
                    int newCount = newDataCurveObj.getCount();
                    // receiveCount is how many older bars arrived, and shifting end by it keeps
                    // the same bars on screen. Example: 200 old bars, 320 new, end 150, axis 80
                    // gives receiveCount 120, newEnd 270, newStart 190 and drawEnd 270.
                    int receiveCount = newCount - oldDataCount;
                    // A draw count of -1 skips the max/min recalculation, but the data is still
                    // marked current.
                    if (axisLength != -1) {
                        int newStart = 0;
                        int newEnd = end + receiveCount;
                        int drawEnd = newCount;
                        // When newEnd is short of the axis, the window starts at 0 and ends at the
                        // axis length, or at newCount when fewer bars exist.
                        if (newEnd >= axisLength) {
                            newStart = newEnd - axisLength;
                            drawEnd = newEnd;
                        } else if (axisLength <= newCount) {
                            drawEnd = axisLength;
                        }
                        calculateMaxMin(newDataGraphModel, newStart, drawEnd);
                        Log.i("AM_CURVE", "KlineUnit_receiveData():new Count=" + dataModel.getCurveObj().getCount()
                                + ",oldCount=" + oldDataCount + ", oldStart=" + start + ", oldEnd=" + end + ", receiveCOunt="
                                + receiveCount + ", newStart = " + (drawEnd - axisLength) + ", newEnd=" + newEnd);
                    }
                    setCurrentData(true);
                }
            }
        }
        updateCostLineData();
        if (!isCursorVisible()) {
            moveWindowPosToEnd();
        }
        if (mJetonDataReceive != null) {
            mJetonDataReceive.onReceiveJetonData(dataModel);
        }
        notifyDrawNow();
    }

    /**
     * For A50 stocks, the head view fed by setLandKlineCurveHeadData hides its rise/fall text;
     * other stocks keep the view's existing setting.
     */
    private void setKlineHeadViewRiseAndFallShow() {
        if (StockMarketUtils.isA50(getStockInfo()) && mKlineHeadView != null) {
            mKlineHeadView.setNeedShowRiseAndFall(false);
        }
    }

    /**
     * Same A50 rule for the curve head view.
     */
    private void setCurveHeadViewRiseAndFallShow() {
        if (StockMarketUtils.isA50(getStockInfo()) && mCurveHeadView != null) {
            mCurveHeadView.setNeedShowRiseAndFall(false);
        }
    }

    /**
     * Builds or updates the graph's cost-line model from the current stock info, passing the
     * existing model in. Skipped when there is no graph.
     */
    private void updateCostLineData() {
        CurveGraph graph = getCurveGraph();
        if (graph == null) {
            return;
        }
        graph.setCostLineModel(CostLineUtils.buildOrUpdateModel(graph.getCostLineModel(), getStockInfo(), true));
    }

    /**
     * Decides how fresh data is applied. Real-time data re-anchors to the full range only when the
     * old window already ended at the newest bar (end >= old count); otherwise the current
     * start/end are kept. Example: 300 old bars with end 300 re-anchors, while end 250 keeps the
     * window. Other data follows isFromReceiveData, and the only caller passes true.
     */
    private void handleReceiveNewCurveDataEvent(CurveDataBean dataModel, boolean isFromReceiveData) {
        int oldDataCount;
        int start = 0;
        int end = 0;
        boolean isSetGraphValue = isFromReceiveData;
        if (dataModel.IsRealData()) {
            isSetGraphValue = false;
            CurveDataGraphModel graphModel = getGraphModel();
            CurveObj curveObj = getCurveObj();
            if (curveObj != null && graphModel != null) {
                oldDataCount = curveObj.getCount();
                start = graphModel.getStart();
                end = graphModel.getEnd();
                // Without a valid window over existing data, real-time data keeps start and end at
                // 0 and goes to setRealDataCurrenPosGraphValue.
                if (start >= 0 && end >= 0 && oldDataCount > 0) {
                    // 判断是否已经是最新位置, isSetGraphValue为true走setGraphValue，false的时候走动游标更新数据
                    if (end >= oldDataCount) {
                        isSetGraphValue = true;
                    }
                }
            }
        }
        updateKline(dataModel, isSetGraphValue, start, end);
    }

    /**
     * Stores the bean, then either recomputes the window (setGraphValue) or keeps start/end
     * (setRealDataCurrenPosGraphValue). The data position comes from the cursor in the first case
     * and from getDataPos in the second. Text rows, both head views, scales and the selection
     * button are then refreshed in that order. A bean without a curve object is stored but nothing
     * is refreshed.
     */
    private void updateKline(CurveDataBean dataModel, boolean isSetGraphValue, int start, int end) {
        this.dataModel = dataModel;
        CurveObj newObj = this.dataModel.getCurveObj();
        CurveDataGraphModel model = this.dataModel.getGraphmodel();
        CurveColorTextModel textModel = this.dataModel.getShowTextViewModel();
        CurveHeadTextModel headTextModel = this.dataModel.getHeadTextViewModel();
        if (newObj != null) {
            if (!isSetGraphValue) {
                setRealDataCurrenPosGraphValue(model, newObj, start, end);
            } else {
                setGraphValue(model, newObj, true);
            }
            int dataPos = getDataPosByCursor(newObj);
            if (!isSetGraphValue) {
                dataPos = getDataPos();
            }
            updateCurveText(newObj, textModel, dataPos);
            updateKlineHeadView(newObj, headTextModel, dataPos);
            updateLandKlineHeadView(newObj, headTextModel, dataPos);
            updateKlineGraph(model);
            setXGButton(mSelectStockButton, dataModel, newObj);
        }
    }

    /**
     * Both colour text rows get the same model and data position, differing only in the boolean
     * passed to setTextViewModel.
     */
    private void updateCurveText(CurveObj newObj, CurveColorTextModel textModel, int dataPos) {
        if (textModel != null) {
            if (curveColorText != null) {
                curveColorText.setTextViewModel(textModel, false);

                setTextData(curveColorText, dataPos, newObj);
            }
            if (landDisplayColorText != null) {
                landDisplayColorText.setTextViewModel(textModel, true);
                setTextData(landDisplayColorText, dataPos, newObj);
            }
        }
    }

    /**
     * Reinitialises every scale with the new model before recomputing the gapped price scale and
     * float data, then reports the current window position.
     */
    private void updateKlineGraph(CurveDataGraphModel model) {
        CurveGraph graph = getCurveGraph();
        if (graph != null) {
            for (CurveScale scale : graph.getCurveScaleList()) {
                scale.initScale(model);
            }
            graph.updatePriceScaleWithGap();
            graph.setFloatData();
            notifyCurveGraphMoving(getCurrentWindowPos());
        }
    }

    /**
     * mKlineHeadView gets the head model, and its values are filled through
     * setLandKlineCurveHeadData.
     */
    private void updateLandKlineHeadView(CurveObj newObj, CurveHeadTextModel headTextModel, int dataPos) {
        if (mKlineHeadView != null && headTextModel != null) {
            mKlineHeadView.setHeadTextModel(headTextModel);
            setLandKlineCurveHeadData(dataPos, newObj);
        }
    }

    /**
     * The curve head view is filled directly through setCurveHeadViewData at the given position.
     */
    private void updateKlineHeadView(CurveObj newObj, CurveHeadTextModel headTextModel, int dataPos) {
        if (mCurveHeadView != null && headTextModel != null) {
            mCurveHeadView.setHeadTextModel(headTextModel);
            setCurveHeadViewData(mCurveHeadView, dataPos, newObj);
        }
    }

    /**
     * Signals the guide helper that its guide may appear. This is called where the zoom toolbar is
     * found closed.
     */
    public void showKlineSwitchLandGuide() {
        GuideHelper.getInstance().notifyGuideReady();
    }

    /**
     * Called when a step right reaches the newest bar. Without a cursor, or with the cursor
     * already on the last bar, move-right is disabled and a toast shown. Otherwise the cursor
     * shifts dx bar widths at the current zoom (width 12 and dx 2 move it by 24), and the shown
     * data follows.
     */
    @Override
    protected void onKlineArriveLastest(int dx) {
        if (!isCursorVisible()) {
            notifyButtonStatusChanged(ActionEvent.ACTION_MOVE_RIGHT, false);
            HXToast.makeText(HexinApplication.getHxApplication(), "已经到达最新K线", 2000, 1).show();
            return;
        }
        boolean isArried = isCursorArriveLastest();
        if (isArried) {
            notifyButtonStatusChanged(ActionEvent.ACTION_MOVE_RIGHT, false);
            HXToast.makeText(HexinApplication.getHxApplication(), "已经到达最新K线", 2000, 1).show();
        } else {
            float pointX = getRootView().mCursorX;
            float pointY = getRootView().mCursorY;
            int zoomIndex = getPageZoomIndex();
            float offset = KlineWidthUtil.getWidthWithSpace(zoomIndex) * dx;
            pointX += offset;
            mCurveGraph.setCurrentWindowPos(pointX, pointY);
            setCurrentData(true);
        }
    }

    /**
     * Showing the cursor enables the toolbar's reset button; hiding it leaves that button as it
     * was.
     */
    @Override
    public void notifyCursorVisible(boolean visible) {
        super.notifyCursorVisible(visible);
        if (visible && mCurveZoomToolBar != null) {
            mCurveZoomToolBar.notifyButtonStatusChanged(ActionEvent.ACTIPN_CURVEBUTTON_RESET, visible);
        }

    }

    /**
     * After the base step, checks whether more history is needed. Missing data stops the move
     * loop. Reaching start 0 with everything received disables move-left, shows a toast and stops
     * the loop; otherwise move-right is re-enabled.
     */
    @Override
    protected void moveLeft(int dx) {
        super.moveLeft(dx);
        CurveObj obj = getCurveObj();
        CurveDataGraphModel model = getGraphModel();
        if (obj == null || obj.getCount() <= 0 || model == null || dataModel == null) {
            Log.e("KlineUnit", "moveLeft():curveobj=" + obj + ", graphModel=" + model + ", dataModel=" + dataModel);
            removeMoveAnimation();
            return;
        }
        int dataPos = model.getStart();
        if (dataModel.isAllDataReceived() && dataPos <= 0) {
            notifyButtonStatusChanged(ActionEvent.ACTION_MOVE_LEFT, false);
            HXToast.makeText(HexinApplication.getHxApplication(), "数据请求完毕", 2000, 1).show();
            removeMoveAnimation();
            return;
        }
        notifyButtonStatusChanged(ActionEvent.ACTION_MOVE_RIGHT, true);
        // 开启请求
        if (model.isRequestingHistroy() || dataModel.isAllDataReceived()) {
            Log.i("AM_CURVE", "KlineUnit moveLeft():isRequestingHistroy=" + model.isRequestingHistroy() + ", start="
                    + dataPos);
            return;
        }
        // 预留均线最大周期的数据量
        if (dataPos <= Math.max(10,
                MyTechDataManager.getInstance().getKlineAvargeMaxPeriod() + KLINE_MAX_PERIOD_OFFSET)) {// 请求更多数据
            // The anchor time is the first value of series 1 of the base file, or 0 when that
            // series is empty. Nothing is sent when the series is null.
            double timeData[] = getHQTime(obj);
            if (timeData != null) {
                long time = 0;
                if (timeData.length > 0) {
                    time = (long) timeData[0];
                }
                int requestCount = getRequestCount();
                // Set before sending, so further steps in the same loop do not send a second
                // request.
                model.setRequestingHistroy(true);
                CurveCtrlNew.getInstance().notifyHistoryKlineRequestSend(mPageKey, time, requestCount);
                Log.i("AM_CURVE", "KlineUnit moveLeft(), request data, start=" + dataPos + ", requestklineCount="
                        + requestCount);
            }
        }
    }

    /**
     * After zooming out, recomputes the window for the new draw count and may fetch history. start
     * = end - axisLength only when end is at least axisLength + 5; otherwise the window starts at
     * 0 and ends at the axis length or at the data size. Example: axis 100, end 103, size 400
     * gives 103 < 105 and 100 < 400, so the window is 0..100.
     */
    @Override
    protected void zoomDown() {
        super.zoomDown();
        CurveDataGraphModel graphModel = getGraphModel();
        CurveObj curveObj = getCurveObj();
        if (curveObj == null || curveObj.getCount() <= 0) {
            Log.e("KlineUnit", "zoomDown():curveobj is null or no data");
            removeMoveAnimation();
            return;
        }
        int index = getPageZoomIndex();
        if (graphModel == null || dataModel == null) {
            return;
        }
        int axisLength = getDrawCount(index);
        int oldCount = 0;
        oldCount = curveObj.getCount();
        if (oldCount >= 0) {
            int start = 0;
            int end = oldCount;
            int size = oldCount;
            end = graphModel.getEnd();
            if (end >= axisLength + KlineUnit.KLINE_DATA_REQUEST_OFFSET) {
                start = end - axisLength;
            } else if (axisLength >= size) {// 最前也少于，最后少于
                end = size;
            } else {// 最前面多于，最后少于，显然请求少了
                end = axisLength;
            }
            calculateMaxMin(graphModel, start, end);
            Log.i("AM_CURVE", "KlineUnit_zoomDown():start=" + start + ", end=" + end + ", zoomindex=" + index
                    + ", axisLen=" + axisLength);
            // With every bar loaded and the window at the oldest bar, both loops stop and a toast
            // replaces the request.
            if (dataModel.isAllDataReceived() && start <= 0 && size > 0) {
                HXToast.makeText(HexinApplication.getHxApplication(), "数据请求完毕", 2000, 1).show();
                removeMoveAnimation();
                removeZoomAnimation(7);
                return;
            }
            requestKlineData(curveObj, axisLength, end);
        }
    }

    /**
     * Requests history only when not all data has arrived and end is below max(axisLength + 5,
     * longest average period + axisLength + 5). Example: axis 100 and period 60 give 165, so end
     * 150 sends a request and end 170 does not.
     */
    private void requestKlineData(CurveObj curveObj, int axisLength, int end) {
        if (dataModel != null && !dataModel.isAllDataReceived()) {
            // k线图均线图，加上均线图的最大长度
            if (end < Math.max(axisLength + KlineUnit.KLINE_DATA_REQUEST_OFFSET,
                    MyTechDataManager.getInstance().getKlineAvargeMaxPeriod() + axisLength
                            + KlineUnit.KLINE_DATA_REQUEST_OFFSET)) {
                double timeData[] = getHQTime(curveObj);
                if (timeData != null) {
                    long time = 0;
                    if (timeData.length > 0) {
                        time = (long) timeData[0];
                    }
                    int requestCount = getRequestCount();
                    Log.i("AM_CURVE", "KlineUnit_zoomDown():request kline requestCount=" + requestCount + ", end="
                            + end + ", axisLen=" + axisLength);
                    CurveCtrlNew.getInstance().notifyHistoryKlineRequestSend(mPageKey, time, requestCount);
                }
            }
        }
    }

    /**
     * Returns series 1 of the object's base file, or null when the object or its base file is
     * missing. Callers take its first element as the anchor time for history requests.
     */
    public double[] getHQTime(CurveObj obj) {
        if (obj != null && obj.getBaseFile() != null) {
            double p[] = null;
            p = obj.getBaseFile().getData(1);
            return p;
        }
        return null;
    }

    /**
     * Sets the visible start/end for the current zoom. Data from a reply ends at the newest bar
     * and clears the history flag; otherwise the model's own end is kept. If end covers a full
     * axis, start = end - axisLength; if not, the window starts at 0 and ends at the axis length,
     * or at the count when fewer bars exist. Example: count 50 and axis 80 give the window 0..50.
     */
    @Override
    public void setGraphValue(CurveDataGraphModel graph, CurveObj curveObj, boolean isFromReceiveData) {
        // 需要注意的是传进来的可能是新数据[如果是这种情况，要不把滚动条设置为最底部]，也可能是历史数据
        if (graph != null && curveObj != null) {
            // 注意，一定要检查缩放的逻辑
            int end = 0;
            int start = 0;
            int dataCount = curveObj.getCount();
            if (isFromReceiveData) {
                graph.setRequestingHistroy(false);
                end = dataCount;
            } else {
                // 这种情况，不能改变graphmodel原先的位置，需要设置他的值
                end = graph.getEnd();
            }
            graph.setCurveObj(curveObj);

            int index = getPageZoomIndex();
            int axisLength = getDrawCount(index);
            Log.i("TMP", "get draw count from klineunit isfromReceiveData:" + isFromReceiveData + ",need draw count="
                    + axisLength + ", currentzoom=" + index);
            if (axisLength != -1) {// 得到有效的位置点
                if (end >= axisLength) {
                    start = end - axisLength;
                } else {
                    if (axisLength >= dataCount) {
                        end = dataCount;
                    } else {
                        end = axisLength;
                    }
                }
                // 计算范围的最大最小值
                calculateMaxMin(graph, start, end);
                Log.i("AM_CURVE", "KlineUnit_setGraphValue(): start =" + start + ", end=" + dataCount + ", dataCount="
                        + dataCount);
            }
        }
    }

    /**
     * Builds the same request as the initial one but without a bar count. It adds the request, or
     * replaces an existing one, for this page through the controller singleton. A null stock or
     * code does nothing.
     */
    @Override
    public void requestIndexBarInfo(EQBasicStockInfo stockInfo) {
        if (stockInfo == null || stockInfo.mStockCode == null) {
            return;
        }
        RequestStruct rs = new RequestStruct();
        rs.setVid(mVid);
        rs.setRid(mRid);
        rs.setTechid(mCurrentTechId);
        rs.setUpUnit(true);
        final HashMap<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("stockcode", stockInfo.mStockCode);
        paramMap.put("stockname", stockInfo.mStockName);
        paramMap.put("marketid", stockInfo.mMarket);
        rs.setParams(paramMap);
        rs.setOnReceiveDataListener(this);

        CurveCtrlNew.getInstance().addRequestOrReplace(mPageKey, rs);
    }

    /**
     * After the base update, pushes the data at getDataPos into the land text row and both head
     * views. Skipped when there is no graph model.
     */
    @Override
    public void setCurrentData(boolean isReceiveData) {
        super.setCurrentData(isReceiveData);
        CurveObj obj = getCurveObj();
        CurveDataGraphModel model = getGraphModel();
        if (model == null) {
            return;
        }
        int dataPos = getDataPos();
        setTextData(landDisplayColorText, dataPos, obj);
        setCurveHeadViewData(mCurveHeadView, dataPos, obj);
        setLandKlineCurveHeadData(dataPos, obj);
    }

    /** 移除k线移动的动画 */
    public void removeMoveAnimation() {
        // Only message code 3 is removed here; the move release handler removes code 5 itself.
        setNeedLoop(false);
        if (msgHandler != null) {
            msgHandler.removeMessages(3);
        }
    }

    /** 移除k线缩放的动画 */
    public void removeZoomAnimation(int which) {
        // Callers pass 6 or 7, the code that their zoom direction posted.
        setZoomNeedLoop(false);
        if (msgHandler != null) {
            msgHandler.removeMessages(which);
        }
    }

    /**
     * A reset puts the colour text wrap index back to 0; otherwise it uses
     * KLINE_AVG_DATA_LINE_WRAP.
     */
    @Override
    public void beforeSetXGButton(boolean isReset) {
        if (curveColorText != null) {
            if (isReset) {
                curveColorText.setWrapIndex(0);
            } else {
                curveColorText.setWrapIndex(KLINE_AVG_DATA_LINE_WRAP);
            }
        }

    }

    /**
     * Folds the zoom toolbar only while this unit is visible. It is posted after 3000 ms on the
     * first setup and removed by every toolbar, move and zoom event, so interaction keeps the
     * toolbar open.
     */
    private Runnable mPackUpToolBarRunnable = new Runnable() {

        @Override
        public void run() {
            if (mCurveZoomToolBar != null && getVisibleAblity() == View.VISIBLE) {
                mCurveZoomToolBar.setOpen(false);
                notifyDrawNow();
                if (!mCurveZoomToolBar.isOpen()) {
                    showKlineSwitchLandGuide();
                }
            }
        }
    };

    /**
     * Resends the stored bean to the jeton receiver, as receiveData does after each arrival.
     */
    public void dispatchDataToJeton() {
        if (mJetonDataReceive != null) {
            mJetonDataReceive.onReceiveJetonData(dataModel);
        }
    }

    /**
     * Takes the last value of item 11 of the curve object. Returns 0 when the object or item is
     * missing or the data is null or empty.
     */
    public double getCurrentNewPrice() {
        CurveObj curveObj = getCurveObj();
        if (curveObj != null) {
            // 11为k线价格数据
            CurveObj.EQCurveItemData item = curveObj.getItem(11);
            if (item != null) {
                double[] data = item.getData();
                if (data != null && data.length > 0) {
                    return data[data.length - 1];
                }
            }
        }
        return 0;
    }

    /**
     * Takes the second-to-last value of item 11, so it needs at least two values; data [9.8, 10.1,
     * 10.4] gives 10.1. Returns 0 otherwise.
     */
    public double getZSPrice() {
        CurveObj curveObj = getCurveObj();
        if (curveObj != null) {
            CurveObj.EQCurveItemData item = curveObj.getItem(11);
            if (item != null) {
                double[] data = item.getData();
                if (data != null && data.length > 1) {
                    return data[data.length - 2];
                }
            }
        }
        return 0;
    }

    public void setmOnCFQChangedListener(OnCFQChangedListener listener) {
        mOnCFQChangedListener = listener;
    }

    /**
     * Builds the popup when either the window or the component is null, and needs the curve head
     * view for sizing. The height is the window height minus the status bar, title bar and head
     * view heights; the width is the full window.
     */
    private void createPanKouWindow() {
        if (mCurveHeadView == null) {
            return;
        }
        if (mPanKouWindow == null || mPanKouComponent == null) {
            // 创建PopupWindow
            mPanKouWindow = new PopupWindow(initPanKouView());
            mPanKouWindow.setHeight(
                    HexinUtils.getWindowHeight() - HexinUtils.getStatusBarHeight() - HexinUtils.getTitleBarHeight(HexinApplication.getHxApplication())
                            - mCurveHeadView.getHeight());
            mPanKouWindow.setWidth(HexinUtils.getWindowWidth());
            // 获取焦点，点击外部可关闭
            mPanKouWindow.setFocusable(true);
            mPanKouWindow.setOutsideTouchable(true);
            mPanKouWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // 设置关闭popWindow时的回调
            mPanKouWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    if (mPanKouComponent != null) {
                        mPanKouComponent.onRequestRemove();
                        mPanKouComponent.onRemove();
                    }
                }
            });
            mPanKouWindow.setAnimationStyle(R.style.popwin_anim_fade);
        }
    }


    /**
     * Inflates the popup layout and keeps its quote panel in mPanKouComponent. Tapping the layout
     * root closes the popup, while the panel is made clickable so its own taps are consumed there.
     */
    public View initPanKouView() {
        LayoutInflater inflater = LayoutInflater.from(HexinApplication.getHxApplication());
        View view = inflater.inflate(R.layout.fenshi_pankou_view_pop, null);
        mPanKouComponent = (PanKouHangQingComponent) view.findViewById(R.id.fenshi_head_pankou);
        mPanKouComponent.setClickable(true);
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mPanKouWindow.dismiss();
            }
        });
        return view;
    }


    /**
     * Prepares the panel (theme, stock, foreground, request) and flushes the middleware, then
     * anchors the popup below the title bar, offset by the head view height. If the UI manager or
     * title bar is missing, the panel has started but the popup is not shown.
     */
    public void showPanKouWindow(EQBasicStockInfo stockInfo) {
        createPanKouWindow();
        if (mPanKouComponent != null && mPanKouWindow != null) {
            initPopWinTheme();
            mPanKouComponent.setmStockInfo(stockInfo);
            mPanKouComponent.onForeground();
            mPanKouComponent.request();
            MiddlewareProxy.requestFlush(false);
            if (MiddlewareProxy.getUiManager() != null) {
                TitleBar navBar = (MiddlewareProxy.getUiManager()).getTitleBar();
                if (navBar == null) {
                    return;
                }
                resetPopWinHeight(mPanKouWindow, navBar);
                mPanKouWindow.showAsDropDown(navBar, 0, mCurveHeadView.getHeight());
            }
        }
    }

    /**
     * 关闭盘口小窗
     */
    public void closeSmallWindow() {
        if (mPanKouWindow != null && mPanKouWindow.isShowing()) {
            mPanKouWindow.dismiss();
        }
    }

    /**
     * Clears and refreshes the panel's data if the panel was ever built.
     */
    public void clearPankouDataAndRefresh() {
        if (mPanKouComponent != null) {
            mPanKouComponent.clearDataAndRefresh();
        }
    }

    /**
     * On API 24 and above, recomputes the height from the title bar's on-screen bottom plus the
     * head view height, so the popup ends at the window bottom. For example, bottom 200, head 100
     * and window 1920 give 1620. Earlier versions keep the height from createPanKouWindow.
     */
    @SuppressLint("NewApi")
    private void resetPopWinHeight(PopupWindow window, View navBar) {
        if (Build.VERSION.SDK_INT >= 24) {
            Rect rect = new Rect();
            navBar.getGlobalVisibleRect(rect);
            int dropWinY = rect.bottom + mCurveHeadView.getHeight();
            window.setHeight(HexinUtils.getWindowHeight() - dropWinY);
        }
    }

    /**
     * Reapplies the theme colours to the panel and its divider on every show, so a theme change
     * since the last show is picked up.
     */
    private void initPopWinTheme(){
        mPanKouComponent.setBackgroundColor(ThemeManager.getColor(HexinApplication.getHxApplication(), R.color.login_background));
        mPanKouComponent.findViewById(R.id.fenshi_pop_line).setBackgroundColor(ThemeManager.getColor(HexinApplication.getHxApplication(), R.color.fenshi_pop_top_line));
    }
}

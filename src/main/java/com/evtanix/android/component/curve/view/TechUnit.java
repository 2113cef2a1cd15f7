/*
 * Drives the technical indicator pane of a stock curve page. Once the curve controller is ready,
 * it picks an indicator list, settles the current indicator id from the globally saved choice, and
 * queues a data request whose reply comes back through receiveData. receiveData either replaces
 * the data or merges history into it, then recomputes the visible max/min range, scales and
 * parameter texts. Taps, tech-change events, unsupported-indicator notices and cover-image results
 * all funnel back into the shared trio mTechList, mCurrentIndex and mCurrentTechId, which must
 * keep pointing at the same entry, and each of these paths ends in a redraw.
 */
package com.evtanix.android.component.curve.view;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Message;
import android.view.MotionEvent;

import com.evtanix.android.component.CreateIndexSettingParamModel;
import com.evtanix.android.component.curve.controller.CurveCtrlInterface;
import com.evtanix.android.component.curve.controller.CurveCtrlNew;
import com.evtanix.android.component.curve.controller.CurveEventActionListener;
import com.evtanix.android.component.curve.controller.CurveScreenSwitchManager;
import com.evtanix.android.component.curve.controller.RequestStruct;
import com.evtanix.android.component.curve.data.CurveColorTextModel;
import com.evtanix.android.component.curve.data.CurveDataBean;
import com.evtanix.android.component.curve.data.CurveDataGraphModel;
import com.evtanix.android.component.curve.data.CurveObj;
import com.evtanix.android.component.indicatorcover.IndicatorCoverListener;
import com.evtanix.android.service.MyTechDataManager;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;
import com.evtanix.util.Log;
import com.evtanix.util.business.ClientHtmlJump;
import com.evtanix.util.config.SPConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * 技术指标单元
 */

public class TechUnit extends CurveUnit implements CurveEventActionListener, CurveView.OnCurveViewClickListener, IndicatorCoverListener {
    private static final String TAG = "TechUnit";

    /**
     * Parameter text that setTechParam shows when the current id has no parameter struct and
     * isCouldTech accepts it.
     */
    private static final String YUN = "\u4e91\u53c2\u6570";

    /**
     * 技术变化监听器
     */
    private OnTechChangeListener mOnTechChangeListener;

    /**
     * mTechType 1 is the second key passed to getTechList when the tech map is searched;
     * mCurrentPeriod starts at -1 and is sent as-is in later tech requests.
     */
    public TechUnit(int rid) {
        mTechType = 1;
        mRid = rid;
        mCurrentPeriod = -1;
    }

    @Override
    public void notifyCurveCtrlInitComplete(String pageKey, CurveCtrlInterface curveCtrl) {
        // The listener registrations below are keyed by mPageKey, while the initial request at the
        // end is added under the pageKey argument.
        super.notifyCurveCtrlInitComplete(pageKey, curveCtrl);
        curveCtrl.addTechChanageListener(mPageKey, this);
        //增加技术指标封面监听
        CurveCtrlNew.getInstance().setIndicatorCoverListener(mPageKey, this);
        // Rid 37 gets a fixed one-entry list with 7102. It skips initTechSetting, so the global
        // saved choice is neither read nor written here, and no tech names are built.
        if (mRid == 37) {
            mTechList = new ArrayList<>();
            mTechList.add(7102);
            mCurrentTechId = 7102;
            mCurrentIndex = 0;
        } else if (isVolTechUnit() && mRid != RID_DP_DJ_KLINE) {
            mTechList = new ArrayList<>();
            mTechList.add(7102);
            mTechList.add(7108);
            initTechSetting();
        } else {
            // With no tech map, or an empty list for this rid, mCurrentTechId keeps whatever value
            // it already had and the request below is sent with it.
            HashMap<Integer, HashMap<Integer, ArrayList<Integer>>> desc = curveCtrl.getTotalTechMap();
            if (desc != null) {
                mTechList = getTechList(mRid, mTechType, desc);
                if (mTechList != null && !mTechList.isEmpty()) {
                    //如果副图是vol，删除量能技术
                    removeVolTechForDoubleTech(mTechList);
                    //根据技术id获取技术名称
                    mTechNames = CurveUtil.getTechName(mTechList, false);
                    mShortTechNames = CurveUtil.getTechName(mTechList, true);
                    // 获得初始的技术id 和 当前用户选择的技术index
                    initTechSetting();
                }

            }
        }
        // The first request goes out only when a stock code is known. This unit is set as the
        // receive listener, so the reply arrives in receiveData.
        EQBasicStockInfo stockInfo = getStockInfo();
        if (stockInfo != null && stockInfo.mStockCode != null) {
            RequestStruct request = new RequestStruct();
            request.setVid(mVid);
            request.setRid(mRid);
            request.setTechid(mCurrentTechId);
            HashMap<String, String> params = new HashMap<>();
            params.put("stockcode", stockInfo.mStockCode);
            params.put("stockname", stockInfo.mStockName);
            params.put("marketid", stockInfo.mMarket);
            request.setParams(params);
            request.setOnReceiveDataListener(this);
            curveCtrl.addRequest(pageKey, request);
            Log.i(TAG, TAG + "_" + "notifyCurveCtrlInitComplete()" + ":RID=" + mRid + ", mCurrentPeriod=" + mCurrentPeriod
                    + ", mCurrentTechId=" + mCurrentTechId);
        }
    }

    @Override
    public void onUnitForeground() {
        // K-line panes share one global indicator choice. When a non-volume unit comes back to the
        // foreground, it switches to an id another unit may have saved; a saved value of 0 means
        // nothing is stored and is ignored.
        super.onUnitForeground();
        //k线需要保持一致
        if (CurveConfig.isKline(mRid)) {
            if (isVolTechUnit()) {
                return;
            }
            int currentTech = CurveUtil.getGloableTech(mRid, isVolTechUnit());
            if (currentTech != mCurrentTechId && currentTech != 0) {
                changeTechById(currentTech);
            }
        }
    }

    @Override
    public void onUnitActivity() {
        super.onUnitActivity();
        CurveGraph graph = getCurveGraph();
        if (graph != null) {
            // Clears any cover image resource when the unit becomes active.
            graph.setCurveCoverResId(0);
        }
    }

    @Override
    public boolean dispatchEvent(MotionEvent e) {
        // The cursor toolbar sees every touch first; an event it consumes never reaches the base
        // class handling.
        if (mCursorToolbar != null && mCursorToolbar.dispatchEvent(e)) {
            return true;
        }
        return super.dispatchEvent(e);
    }

    @Override
    public void onCurveViewClicked(CurveView view, int id, final MotionEvent e) {
        super.onCurveViewClicked(view, id, e);
        if (view == null || mContext == null) {
            return;
        }
        switch (id) {
            //切换技术
            case ActionEvent.ACTION_CURVE_TECH_CLICKED:
                // A tap on the indicator area steps to the next indicator in the list.
                stepChangeTech();
                break;
            case ActionEvent.ACTION_SCREEN_SWITCH:
                CurveScreenSwitchManager.handleScreenSwitchEvent(mRid, getStockInfo());
                break;
            case ActionEvent.ACTION_KLINE_STRATEGY: //label
                showKlineStrategy();
                break;
            case ActionEvent.ACTION_CURSOR_MOVE_LEFT:
            case ActionEvent.ACTION_CURSOR_MOVE_RIGHT:

                // Only a press starts cursor movement; move and up events stop here, so no further
                // delayed messages are queued.
                if (e.getAction() != MotionEvent.ACTION_DOWN) {
                    //非DOWN事件停止发消息
                    return;
                }
                if (id == ActionEvent.ACTION_CURSOR_MOVE_LEFT) {
                    notifyButtonStatusChanged(ActionEvent.ACTION_CURSOR_MOVE_RIGHT, true);
                } else {
                    notifyButtonStatusChanged(ActionEvent.ACTION_CURSOR_MOVE_LEFT, true);
                }
                // handlerCursorMoveAction checks for ACTION_DOWN again itself, so it does nothing
                // when called with other actions.
                handlerCursorMoveAction(id, e);
                break;
            case 17:
                // Asks the controller to send the premium request for the current indicator and
                // stock.
                CurveCtrlNew.getInstance().notifySendRequestTechPremium(mCurrentTechId, getStockInfo());
                break;
            default:
                break;
        }
    }

    @Override
    protected void notifyButtonStatusChanged(int id, boolean isPressed) {
        // The base class is notified first, then the cursor toolbar mirrors the same button state.
        super.notifyButtonStatusChanged(id, isPressed);
        if (mCursorToolbar != null) {
            mCursorToolbar.notifyButtonStatusChanged(id, isPressed);
        }
    }

    /**
     * On the first press the cursor is only shown; on later presses it moves by one step in the
     * button's direction. In both cases a message with what 8, arg1 set to the button id and arg2
     * set to the action is posted to msgHandler 500 ms later. Without msgHandler nothing happens,
     * not even the cursor display.
     */
    private void handlerCursorMoveAction(int id, MotionEvent e) {
        int action = e.getAction();
        if (action != MotionEvent.ACTION_DOWN) {
            //非DOWN事件停止发消息
            return;
        }
        if (msgHandler == null) {
            return;
        }
        if (!isCursorVisible()) {
            showCursor();
        } else {
            if (action == MotionEvent.ACTION_DOWN) {
                //按下时左右键有效，多次连续点击有效
                mCurveSurfaceView.moveCursorAction(action, id);

            }
        }
        Message msg = Message.obtain();
        msg.what = 8;
        msg.arg1 = id;
        msg.arg2 = action;
        msgHandler.sendMessageDelayed(msg, 500L);
    }

    /**
     * 显示十字光标
     */
    private void showCursor() {
        // Places the cursor on the bar at the current window position after the window has been
        // moved to the end. The y coordinate is one third of the way down the surface rect, using
        // integer division: for top 100 and bottom 400, that gives 300 / 3 + 100 = 200.
        int zoomIndex = getPageZoomIndex();
        //每根k线的宽度和k线间的间隔
        int kZoomLenInt = KlineWidthUtil.getWidthWithSpace(zoomIndex);
        Rect surrfaceRect = new Rect();
        mCurveSurfaceView.getGlobalVisibleRect(surrfaceRect);
        // This runs before getCurrentWindowPos is read, so the position read below reflects the
        // moved window.
        mCurveSurfaceView.getKlineUnit().moveWindowPosToEnd();

        List<int[]> posList = getAixsPosList();
        //x轴坐标点
        int[] xAxisList = posList.get(zoomIndex);
        int len = xAxisList.length;
        int currentWindowPos = mCurveSurfaceView.getCurrentWindowPos();
        // Clamps the window position to the last axis entry. With 60 entries and a window position
        // of 75, the cursor uses index 59.
        if (currentWindowPos >= len) {
            currentWindowPos = len - 1;
        }
        // Adds one bar width plus spacing to the bar's axis x coordinate.
        float cursorX = xAxisList[currentWindowPos] + kZoomLenInt;
        float cursorY = (surrfaceRect.bottom - surrfaceRect.top) / 3 + surrfaceRect.top;
        if (getRootView() != null) {
            getRootView().setCursorXY(cursorX, cursorY);
        }

        // The k-line unit's data flag is set before the cursor is made visible; notifyDrawNow then
        // repaints with both changes.
        mCurveSurfaceView.getKlineUnit().setCurrentData(false);
        setCursorVisible(true);
        notifyDrawNow();
    }

    /**
     * K线攻略
     */
    private void showKlineStrategy() {
        // 跳转到K线攻略页面
        ClientHtmlJump.jumpToUrl(
                mContext.getResources().getString(R.string.kxian_gonglue_url),
                mContext.getResources().getString(R.string.kxian_gonglue_title),
                2804);
        // 记录已点击过K线攻略
        SPConfig.saveBooleanSPValue(
                "sp_kline_strategy",
                "sp_key_kline_strategy", true);
        // Once the strategy page has been opened and the visit flag saved, the screen switch
        // button is removed from the graph.
        if (mCurveGraph != null) {
            mCurveGraph.setScreenSwitchButton(null);
        }

    }

    @Override
    public void onEventAction(int action, ActionEvent event) {
        super.onEventAction(action, event);
        switch (action) {
            // Only tech changes are handled here. With no stock code, the change is neither saved,
            // requested, reported nor redrawn.
            case ActionEvent.ACTION_TECH_CHANGED:
                EQBasicStockInfo stockInfo = getStockInfo();
                if (stockInfo != null && stockInfo.mStockCode != null) {
                    // Saves the new id as the shared choice, so other panes of the same kind pick
                    // it up in onUnitForeground or initTechSetting.
                    CurveUtil.saveTechToGloable(mCurrentTechId, CurveConfig.isFenshi(mRid), isVolTechUnit());
                    // useDefaultTech is carried into the request; notifyNotSupportTech sets it
                    // when it falls back to a default indicator.
                    RequestStruct request = getTechRequestStruct(mCurrentTechId, mVid, mRid, stockInfo, mCurrentPeriod, useDefaultTech);
                    CurveCtrlNew.getInstance().notifyTechChanged(mPageKey, request);
                    //通知指标变化
                    if (mOnTechChangeListener != null) {
                        // The single registered listener hears the new id only after the
                        // controller has been told about the request.
                        mOnTechChangeListener.onTechChange(mCurrentTechId);
                    }
                    notifyDrawNow();
                    Log.i(TAG, TAG + "_" + "onEventAction ACTION_TECH_CHANGED, mCurrentTechId=" + mCurrentTechId);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void receiveData(CurveDataBean newData) {
        super.receiveData(newData);

        if (newData != null) {
            Log.i(TAG, TAG + "_" + "receiveData: tech data coming! techid=" + newData.getTechId() + ", isNew=" + newData.isNew());
            // New data replaces the model. Otherwise, the reply is treated as history and merged
            // against the current model.
            if (newData.isNew()) {
                int oldStart = 0;
                int oldEnd = 0;

                boolean isOldData = false;
                // For real k-line data, isOldData is true only when the previous window was valid
                // and ended at or past the last bar. With 200 old bars, an end of 200 gives true
                // and an end of 150 (scrolled back) gives false. A missing old model also gives
                // false. Data that is not real or not k-line always counts as old.
                if (newData.IsRealData() && CurveConfig.isKline(mRid)) {
                    CurveDataGraphModel oldGraphModel = getGraphModel();
                    CurveObj oldCurveObj = getCurveObj();

                    if (oldCurveObj != null && oldGraphModel != null) {
                        int oldCount = oldCurveObj.getCount();
                        oldStart = oldGraphModel.getStart();
                        oldEnd = oldGraphModel.getEnd();
                        if (oldStart < 0 || oldEnd < 0 || oldCount <= 0 || oldEnd < oldCount) {
                            isOldData = false;
                        } else {
                            isOldData = true;
                        }
                    }
                } else {
                    isOldData = true;
                }

                // The model is replaced before its curve object and graph model are read, so
                // everything below works on the new data.
                this.dataModel = newData;
                CurveObj newCurveObj = this.dataModel.getCurveObj();
                CurveDataGraphModel newGraphModel = this.dataModel.getGraphmodel();
                //这个在清除展示数据时,需要
                CurveColorTextModel showTextViewModel = this.dataModel.getShowTextViewModel();
                if (showTextViewModel != null) {
                    // The parameter label is built on the model before either color text view
                    // copies it below.
                    setTechParam(showTextViewModel);
                }

                if (newGraphModel != null && newCurveObj != null) {
                    //设置好curveobj，两者是一一对应关系
                    newGraphModel.setCurveObj(newCurveObj);
                    int count = newCurveObj.getCount();
                    //计算graph中各值的大小关系
                    if (CurveConfig.isFenshi(mRid)) {
                        Log.i(TAG, TAG + "_" + "receiveData():fenshi graph start=" + 0 + ", end=" + count
                                + ", techid=" + mCurrentTechId);
                        calculateMaxMin(newGraphModel, 0, count);
                    } else {
                        // When the previous window was not at the end, the old start and end are
                        // passed on to keep the user's view in place. Otherwise setGraphValue
                        // rebuilds the window from the current draw end.
                        if (!isOldData) {
                            setRealDataCurrenPosGraphValue(newGraphModel, newCurveObj, oldStart, oldEnd);
                        } else {
                            setGraphValue(newGraphModel, newCurveObj, true);
                        }

                    }
                    //开启十字光标的情况下，需要显示当前值
                    int dataPos = getDataPosByCursor(newCurveObj);
                    if (!isOldData) {
                        dataPos = getDataPos();
                    }
                    CurveGraph graph = getCurveGraph();
                    if (graph != null) {
                        // 新的数据处理
                        for (CurveScale c : graph.getCurveScaleList()) {
                            // Every scale is re-initialized from the new graph model before the
                            // float data and texts are refreshed.
                            c.initScale(newGraphModel);
                        }

                        // 更新浮动图
                        graph.setFloatData();

                        // 选股按钮
                        CurveButton xgButton = graph.getCurveButton();
                        if (xgButton != null) {
                            setXGButton(xgButton, newData, newCurveObj);
                        }

                        CurveColorText colorTextView = graph.getCurveColorText();
                        if (showTextViewModel != null && colorTextView != null) {
                            //初始化左上角的参数颜色
                            colorTextView.setTextViewModel(showTextViewModel, false);
                            setTextData(colorTextView, dataPos, newCurveObj);
                        }
                    }
                    //改动右上角的line text var point
                    if (showTextViewModel != null && curveColorText != null) {
                        curveColorText.setTextViewModel(showTextViewModel);
                        setTextData(curveColorText, dataPos, newCurveObj);
                    }

                    //设置选股按钮
                    setXGButton(mSelectStockButton, newData, newCurveObj);
                }

            } else {
                // History path: the reply is compared with the current model by bar count, and
                // nothing is merged if either model is missing.
                CurveDataGraphModel oldGraphModel = getGraphModel();
                CurveObj oldCurveObj = getCurveObj();
                if (oldCurveObj == null || oldGraphModel == null) {
                    Log.e("AM_CURVE", "TechUnit" + "oldCurveObj== null || oldGraphModel == null");
                } else {
                    //比较新旧obj
                    int oldCount = oldCurveObj.getCount();
                    int oldStart = oldGraphModel.getStart();
                    int oldEnd = oldGraphModel.getEnd();

                    CurveObj newCurveObj = newData.getCurveObj();
                    CurveDataGraphModel newGraphModel = newData.getGraphmodel();

                    if (newCurveObj == null || newGraphModel == null) {
                        Log.e("AM_CURVE", "TechUnit" + "newCurveObj== null || newGraphModel == null");
                    } else {
                        int newCount = newCurveObj.getCount();
                        if (newCount <= oldCount) {
                            //历史数据也可能为空的
                            if (newCount != 0) {
                                this.dataModel = newData;
                                newGraphModel.setRequestingHistroy(false);
                                newGraphModel.setCurveObj(newCurveObj);
                                calculateMaxMin(newGraphModel, oldStart, oldEnd);
                                Log.i("AM_CURVE", TAG + "_" + "receiveData()--0  :new Count="
                                        + newCurveObj.getCount()
                                        + ",oldCount=" + oldCount + ", oldStart="
                                        + oldStart + ", oldEnd=" + oldEnd);
                            }
                        } else {
                            this.dataModel = newData;
                            //添加历史数据
                            newGraphModel.setRequestingHistroy(false);
                            // 设置当前数据
                            newGraphModel.setCurveObj(newCurveObj);

                            // receiveCount is used only in the log line below.
                            int receiveCount = newCount - oldCount;
                            int zoomIndex = getPageZoomIndex();
                            int kAxisLen = getDrawCount(zoomIndex);
                            // A draw count of -1 leaves the graph model without a max/min
                            // recalculation.
                            if (kAxisLen != -1) {
                                int axisStart = 0;
                                // 未取到绘制终点时保持-1
                                int axisEnd = -1;
                                int curEnd = getKlineDrawEnd();
                                // Keeps the right edge at the current draw end and takes one page
                                // back from it. With 60 bars per page and end 150, the window is
                                // 90..150. With end 40, the window is 0..60, or 0..45 if only 45
                                // bars exist. If the draw end is unknown, 0..-1 is passed.
                                if (curEnd != -1) {
                                    if (curEnd >= kAxisLen) {
                                        axisStart = curEnd - kAxisLen;
                                        axisEnd = curEnd;
                                    } else {
                                        if (kAxisLen >= newCount) {
                                            axisEnd = newCount;
                                        } else {
                                            axisEnd = kAxisLen;
                                        }
                                    }
                                }

                                calculateMaxMin(newGraphModel, axisStart, axisEnd);
                                Log.i("AM_CURVE", TAG + "_" + "receiveData()---1  :new Count="
                                        + newData.getCurveObj().getCount()
                                        + ",oldCount=" + oldCount + ", oldStart="
                                        + oldStart + ", oldEnd=" + oldEnd + ", receiveCOunt="
                                        + receiveCount + ", newStart = " + (axisEnd - kAxisLen) + ", newEnd=" + (oldEnd + receiveCount));
                            }
                        }

                        //设置当前数据的flag
                        setCurrentData(true);
                    }
                }
            }
        }
        // Every call repaints, including calls with null data.
        notifyDrawNow();
    }

    /**
     * 处理技术指标封面数据结果
     *
     * @param techId   返回数据的技术id
     * @param gifmovie 加载好的封面图片
     */
    @Override
    public void receiveIndicatorCoverData(int techId, Bitmap gifmovie) {
        // A result for an indicator other than the current one, for example after a switch while
        // the image was loading, is dropped.
        if (gifmovie == null) {
            return;
        }
        if (mCurrentTechId != techId) {
            return;
        }

        CurveGraph graph = getCurveGraph();
        if (graph != null) {
            graph.setCurveCoverBitmap(gifmovie);
        }
        notifyDrawNow();
    }

    @Override
    protected void zoomDown() {
        // After zooming, the page holds a different number of bars, so max/min is recomputed over
        // the new window.
        super.zoomDown();
        //计算最大最小值
        CurveDataGraphModel gm = getGraphModel();
        CurveObj obj = getCurveObj();
        int zoomIndex = getPageZoomIndex();
        if (gm != null && obj != null) {
            int count = obj.getCount();
            int pageCount = getDrawCount(zoomIndex);
            int start = 0;
            int end = gm.getEnd();
            // Uses the same window rule as the history merge. With end 120 and 80 bars per page,
            // the window is 40..120. With end 50, it is 0..80, or 0..70 if only 70 bars exist.
            if (end >= pageCount) {
                start = end - pageCount;
            } else {
                if (pageCount >= count) {
                    end = count;
                } else {
                    end = pageCount;
                }
            }
            calculateMaxMin(gm, start, end);

            Log.e("AM_CURVE", TAG + "_" + "zoomDown():start=" + start + ", end =" + end + ", zoomindex="
                    + zoomIndex + ", axisLen=" + pageCount);
        }
    }

    @Override
    public void setGraphValue(CurveDataGraphModel newGraphModel,
                              CurveObj newCurveObj, boolean isNotify) {
        // Here x_axis_num becomes the end index of the max/min window, not a count. The model is
        // left unchanged when the draw end is -1.
        if (newGraphModel != null && newCurveObj != null) {
            int zoomIndex = getPageZoomIndex();
            int kAxisLen = getDrawCount(zoomIndex); //最大坐标轴个数
            int x_axis_num = kAxisLen; //实际坐标轴个数
            int x_end = getKlineDrawEnd();
            if (x_end != -1) {
                int x_start = 0;
                // With 60 bars per page and end 100, the window is 40..100. With end 30, the end
                // becomes the bar count when fewer than 60 bars exist (25 gives 0..25); otherwise
                // it stays 60.
                if (x_end >= x_axis_num) {
                    //绘制终点不小于坐标轴个数,从终点往前取一屏
                    x_start = x_end - x_axis_num;
                    x_axis_num = x_end;
                } else {

                    //坐标轴个数大于实际数据个数,显示实际数据个数
                    if (x_axis_num > newCurveObj.getCount()) {
                        x_axis_num = newCurveObj.getCount();
                    }
                }
                calculateMaxMin(newGraphModel, x_start, x_axis_num);
            } else {
                Log.e("AM_CURVE", "TechUnit_" + "setGraphValue():get kline end = -1");
            }
        }
    }

    @Override
    public void receiveDESCData(HashMap<Integer, HashMap<Integer, ArrayList<Integer>>> desc) {
        super.receiveDESCData(desc);
        if (desc == null) {
            return;
        }
        // Volume units keep their fixed 7102/7108 list and ignore tech map updates.
        if (isVolTechUnit()) {
            return;
        }
        mTechList = getTechList(mRid, mTechType, desc);

        if (mTechList != null && !mTechList.isEmpty()) {
            //如果副图是vol，删除量能技术
            if (CurveConfig.isVerticalKline(mRid)) {
                removeVolTechForDoubleTech(mTechList);
            }
            //根据技术id获取技术名称
            mTechNames = CurveUtil.getTechName(mTechList, false);
            mShortTechNames = CurveUtil.getTechName(mTechList, true);

            // A current id that is missing from the new list resets the index to 0. changeTech
            // runs with that index, and the id is read back from whatever index is current after
            // it returns.
            int index = mTechList.indexOf(mCurrentTechId);
            mCurrentIndex = index >= 0 ? index : 0;

            //技术指标列表中不存在当前的技术id,切换技术
            if (index < 0) {
                changeTech();
            }

            mCurrentTechId = mTechList.get(mCurrentIndex);
            // Saves the chosen id under this rid so it becomes the shared choice.
            CurveUtil.saveTechToGloable(mCurrentTechId, mRid, isVolTechUnit());
            if (CurveConfig.isKline(mRid) && mCurveSurfaceView != null) {
                mCurveSurfaceView.setPeroidTechL2Values(mTechList);
            }
        }
    }

    @Override
    public void notifyNotSupportTech(Set<Integer> NotSupportTechIds) {
        super.notifyNotSupportTech(NotSupportTechIds);
        if (mTechList != null && NotSupportTechIds != null && !NotSupportTechIds.isEmpty()) {
            // indexOf finds the position and remove(int) deletes by position. Ids not in the list
            // are skipped.
            for (int notSupportTechId : NotSupportTechIds) {
                int index = mTechList.indexOf(notSupportTechId);
                if (index != -1) {
                    mTechList.remove(index);
                }
            }
            mTechNames = CurveUtil.getTechName(mTechList, false);
            mShortTechNames = CurveUtil.getTechName(mTechList, true);
            //当前所有的技术都不被支持
            if (mTechList.isEmpty() && (mShortTechNames == null || mShortTechNames.length == 0)) {
                if (CurveConfig.isFenshi(mRid)) {
                    mCurrentTechId = 7003;
                    mTechList.add(mCurrentTechId);
                    //当前请求的是分时技术
                    CurveUtil.saveTechToGloable(mCurrentTechId, mRid, isVolTechUnit());
                }
                if (mRid == 35 || mRid == 37) {
                    mCurrentTechId = 7103;
                    mTechList.add(mCurrentTechId);
                    CurveUtil.saveTechToGloable(mCurrentTechId, mRid, false);
                }
                mCurrentIndex = 0;
                useDefaultTech = true;
                CurveCtrlNew.getInstance().notifyAction(mPageKey, ActionEvent.ACTION_TECH_CHANGED, new ActionEvent(0));
            } else {
                int i = mTechList.indexOf(mCurrentTechId);
                // Removals shift positions, so the index is recomputed. Example: in [7102, 7105,
                // 7110] with current 7110 at index 2, removing 7102 moves it to index 1. If the
                // current id itself was removed, initTechSetting picks a replacement and a tech
                // change event is broadcast.
                if (-1 == i) {
                    //当前使用的技术不被支持
                    initTechSetting();
                    //使用默认技术
                    CurveCtrlNew.getInstance().notifyAction(mPageKey, ActionEvent.ACTION_TECH_CHANGED, new ActionEvent(0));
                } else {
                    mCurrentIndex = i;
                }
            }

            //设置双技术
            if (CurveConfig.isKline(mRid) && mCurveSurfaceView != null && !isVolTechUnit()) {
                mCurveSurfaceView.setPeroidTechL2Values(mTechList);
            }

            //量能技术不被支持，需变成单副图
            if (mCurveSurfaceView != null && mCurveSurfaceView.isDoubleTechMode()
                    && NotSupportTechIds != null && NotSupportTechIds.contains(7102)
                    && mCurveSurfaceView.changeVerticalWeight()) {
                mCurveSurfaceView.forceMeasure();
            }

        }
    }


    /**
     * 初始化技术参数设置
     */
    public void initTechSetting() {
        // Takes the global saved id if it is non-zero and present in the list. Otherwise the first
        // entry is used and saved back, so the next unit of the same kind starts on it.
        if (mTechList == null) return;
        int gobalTech = CurveUtil.getGloableTech(mRid, isVolTechUnit());
        int index = mTechList.indexOf(gobalTech);
        if (gobalTech == 0 || index == -1) {
            mCurrentIndex = 0;
            mCurrentTechId = mTechList.get(mCurrentIndex);
            CurveUtil.saveTechToGloable(mCurrentTechId, mRid, isVolTechUnit());
        } else {
            mCurrentTechId = gobalTech;
            mCurrentIndex = index;
        }
    }

    /**
     * 双副图时量能技术（7102、7108）由量能单元显示，从本单元的技术列表中删除
     */
    private void removeVolTechForDoubleTech(List<Integer> techList) {
        // remove(Integer) removes by value; passing a plain int would remove by position instead.
        if (techList != null && mCurveSurfaceView != null && mCurveSurfaceView.isDoubleTechMode()) {
            techList.remove(Integer.valueOf(7102));
            techList.remove(Integer.valueOf(7108));
        }
    }

    /**
     * Holds one listener; a new call replaces the previous one.
     */
    public void setOnTechChangeListener(OnTechChangeListener l) {
        mOnTechChangeListener = l;
    }

    public void removeTechChangeListener() {
        mOnTechChangeListener = null;
    }

    /**
     * 双副图变单副图时隐藏本指标单元：清掉它显示的数值、曲线和封面
     */
    public void onHideTech() {
        // Clears the color text model, graph data and cover, so a pane that was hidden shows
        // nothing stale if it is shown again.
        if (curveColorText != null) {
            curveColorText.setTextViewModel(null);
        }
        CurveGraph graph = getCurveGraph();
        if (graph != null) {
            graph.clearGraphDateModel();
            graph.setCurveCoverResId(0);
        }
    }

    /**
     * 技术变化监听器
     */
    public interface OnTechChangeListener {
        /**
         * Called from onEventAction with the id that was just requested.
         */
        void onTechChange(int techId);
    }

    /**
     * 设置技术云图片
     */
    private void setCurveConver(CurveObj curveObj) {
        CurveGraph graoh = getCurveGraph();
        if (graoh != null && curveObj != null) {
            // Shows the themed placeholder and clears any previous bitmap, then asks for the
            // remote cover. The result comes back through receiveIndicatorCoverData and is applied
            // only if the indicator is still current.
            if (curveObj.shouldShowCover()) {
                graoh.setCurveCoverResId(getCoverRes(mCurrentTechId));
                graoh.setCurveCoverBitmap(null);
                CurveCtrlNew.getInstance().requestIndicatorCoverConfigAndImage(mPageKey, mCurrentTechId);
            } else {
                graoh.setCurveCoverResId(0);
            }
        }
    }

    @Override
    public void notifyCursorVisible(boolean isVisible) {
        super.notifyCursorVisible(isVisible);
        // Showing the cursor sets the toolbar's reset button state; hiding it leaves the toolbar
        // as is.
        if (isVisible && mCursorToolbar != null) {
            mCursorToolbar.notifyButtonStatusChanged(ActionEvent.ACTIPN_CURVEBUTTON_RESET, isVisible);
        }
    }

    /**
     * 获取技术指标封面图片
     *
     * @param currentTechId 当前技术指标
     * @return 封面图片ID
     */
    private int getCoverRes(int currentTechId) {
        int color_res = 0;
        // Indicator ids are grouped into themed cover drawables, and any id not listed gets the
        // generic cover icon.
        switch (currentTechId) {
            //成交量
            case 7102:
                color_res = ThemeManager.getDrawableRes(mContext, R.drawable.curvecovericon);
                break;
            case 7108:
                color_res = ThemeManager.getDrawableRes(mContext, R.drawable.curvecovericon);
                break;
            case 7006:
                color_res = ThemeManager.getDrawableRes(mContext, R.drawable.curvecover_fsby);
                break;
            case 7030:
            case 7031:
            case 7032:
                color_res = ThemeManager.getDrawableRes(mContext, R.drawable.curvecover_level2);
                break;
            case 7130:
            case 7131:
            case 7132:
                color_res = ThemeManager.getDrawableRes(mContext, R.drawable.curvecover_level2);
                break;
            case 7134:
            case 7135:
                color_res = ThemeManager.getDrawableRes(mContext, R.drawable.curvecover_radiowave);
                break;
            case 7136:
            case 7137:
            case 7138:
            case 7139:
                color_res = ThemeManager.getDrawableRes(mContext, R.drawable.curvecover_cloud);
                break;
            case 7140:
                color_res = ThemeManager.getDrawableRes(mContext, R.drawable.curvecover_dxb);
                break;
            default:
                color_res = ThemeManager.getDrawableRes(mContext, R.drawable.curvecovericon);
                break;
        }
        int r_res = color_res;
        // 有的主题没有技术指标封面图，这里加上判断
        if (r_res == 0) {
            r_res = R.drawable.premium;
        }
        return r_res;
    }

    /**
     * 设置技术指标num_only 左上角参数值
     */
    private void setTechParam(CurveColorTextModel textViewModel) {
        if (textViewModel != null) {
            // The parameter text color is white adjusted for the current theme.
            textViewModel.setParamTextColor(HexinUtils.getTransformedColor(Color.WHITE, mContext));
            CreateIndexSettingParamModel.TechParamVauleObj techParamVauleObj = CreateIndexSettingParamModel.getTechStructParam(mCurrentTechId);
            if (techParamVauleObj != null) {
                MyTechDataManager.TechStruct techStruct = techParamVauleObj.techStruct;
                if (techStruct != null) {
                    //对应技术的参数paramkey
                    List<String> paramKeys = techParamVauleObj.paramKeys;
                    if (paramKeys != null) {
                        int count = paramKeys.size();
                        if (count > 0) {
                            //获取参数值
                            HashMap<String, String> paramValues = techStruct.getChildMap();
                            //需显示参数
                            if (paramValues != null && paramValues.size() > 0 && count > 0) {
                                String techName = getTechNameById(mCurrentTechId);
                                StringBuilder sb = new StringBuilder(techName != null ? techName : "");
                                sb.append("(");
                                for (int i = 0; i < count; i++) {
                                    String value = paramValues.get(paramKeys.get(i));
                                    sb.append(value).append(",");
                                }
                                sb.delete(sb.length() - 1, sb.length());
                                sb.append(")");
                                textViewModel.setParamText(sb.toString());
                            }
                        }
                    }
                }
            } else if (isCouldTech(mCurrentTechId)) {
                textViewModel.setParamText(YUN);
            } else {
                textViewModel.setParamText(getTechNameById(mCurrentTechId));
            }
        }

    }

    /**
     * 根据技术id获取技术名称
     *
     * @param techId 技术id
     * @return 技术名称
     */
    private String getTechNameById(int techId) {
        // K-line names come from the MyTechDataManager id map and can be null if the id is not
        // listed; other panes use the intraday name table.
        if (CurveConfig.isKline(mRid)) {
            HashMap<Integer, MyTechDataManager.TechItem> idMap = MyTechDataManager
                    .getInstance().getTechIdNameMap();
            String techName = null;
            if (idMap != null) {
                MyTechDataManager.TechItem techItem = idMap.get(techId);
                if (techItem != null) {
                    techName = techItem.getTechName();
                }
            }
            return techName;

        }
        return CurveUtil.getFenshiTechNameById(techId);
    }

    @Override
    public void requestIndexBarInfo(EQBasicStockInfo mCurrentStockInfo) {
        if (mCurrentStockInfo == null || mCurrentStockInfo.mStockCode == null) {
            return;
        }
        // Builds the same request as a tech change, but queues it with addRequestOrReplace instead
        // of addRequest.
        RequestStruct request = getTechRequestStruct(mCurrentTechId, mVid, mRid, mCurrentStockInfo, mCurrentPeriod, useDefaultTech);
        CurveCtrlNew.getInstance().addRequestOrReplace(mPageKey, request);
    }

    // 统计用
    private boolean shouldSendPageCBAS = true;  // 是否需要设置此页面的CBAS统计
    /**
     * Both insert positions stay -1 until setCBASObjInsertPos supplies them.
     */
    private int cbasStartPos = -1;  //CBASID要插入的起始位置
    private int cbasEndPos = -1;  //CBASID要插入的结束位置
    private StringBuilder cbasPrevObj = null;

    public void setShouldSendPageCBAS(boolean shouldSendPageCBAS) {
        this.shouldSendPageCBAS = shouldSendPageCBAS;
    }

    public void setCBASObjInsertPos(int pos1, int pos2) {
        this.cbasStartPos = pos1;
        this.cbasEndPos = pos2;
    }

    public void setCBASPrevObj(StringBuilder cbasPrevObj) {
        this.cbasPrevObj = cbasPrevObj;
    }

    public void doCBASOnDataReceived() {
    }
}

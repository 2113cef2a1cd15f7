/*
 * A chart view that draws a tree of curve units, turns touch gestures into scroll, pinch-zoom,
 * long-press cursor and vertical-swipe actions, and sends them by curveId to the shared
 * CurveCtrlNew controller. Subclasses fill curveRootView in initView. onFinishInflate binds the
 * units, and notifyCurveCtrlInitComplete wires the toolbars, prepares the graphs and sends the
 * first model and data request. onForeground attaches the view to the controller; onBackground,
 * onActivity and onRemove detach it. A CurveMessageHandler runs the delayed messages and shares
 * gesture state through the public setters and getters. The view also keeps the period and tech
 * toolbars in step and places the landscape guide popups.
 */
package com.evtanix.android.component.curve.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.evtanix.android.component.FenshiRefreshView;
import com.evtanix.android.component.IndexBarHandle;
import com.evtanix.android.component.LandScapeCurvePageContainer;
import com.evtanix.android.component.pip.StandoutDPKlinePage;
import com.evtanix.android.component.pip.StandoutFenshiPage;
import com.evtanix.android.component.v14.GGBasePage;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.view.ButtonBar;
import com.evtanix.android.view.KlineVerticalToolBar;
import com.evtanix.android.view.PeroidTechL2ButtonList;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.cache.BitmapCacheManager;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import unnamed.StockCodeClassifier;
import unnamed.MarketUtils;
import com.evtanix.android.component.curve.controller.CurveCtrlInterface;
import com.evtanix.android.component.curve.controller.CurveCtrlNew;
import com.evtanix.android.component.curve.controller.CurveEventActionListener;
import com.evtanix.android.component.curve.controller.CurveUnitContainerInterface;
import com.evtanix.android.component.curve.data.CurveDataGraphModel;
import unnamed.CurveModeHelper;
import unnamed.CurveMessageHandler;
import unnamed.CurveEventListener;
import unnamed.DismissPopupClickListener;
import unnamed.LandGuideDismissListener;
import unnamed.GuideShowListener;
import unnamed.PopupCloseClickListener;
import unnamed.ScreenSwitchDismissListener;
import com.evtanix.android.service.MyTechDataManager;
import unnamed.ThemeChangeListener;
import com.evtanix.android.ui.Component;
import unnamed.PageComponent;
import com.evtanix.app.RuntimeDataManager;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import com.evtanix.app.event.struct.EQMenuEventInfo;
import com.evtanix.app.event.struct.EQTechStockInfo;
import unnamed.GuideHelper;
import com.evtanix.util.HexinCBASUtil;
import unnamed.LogUtils;
import com.evtanix.android.component.curve.data.CurveRuntimeDataStruct;
import com.evtanix.util.config.EQConstants;
import com.evtanix.util.config.SPConfig;
import com.evtanix.common.ui.component.EQMenuItem;
import com.evtanix.android.ui.listener.OnSelectedChangeListener;

/**
 * Subclasses must add their units to curveRootView in initView, because onFinishInflate binds and
 * walks the units that exist at that point; child order matters, since index 0 is read as the
 * k-line unit and index 1 as the tech unit.
 */
public abstract class CurveSurfaceView extends View implements CurveUnitContainerInterface, CurveUnit.OnNotifyDrawListener, TechUnit.OnTechChangeListener, ThemeChangeListener, Component, PageComponent, PeroidTechL2ButtonList.OnPeroidTechL2ButtonListListener, OnSelectedChangeListener {
    /**
     * Set in onBackground and cleared in onForeground; the switch-guide code reads it so that no
     * guide popup is shown while the page is in the background.
     */
    protected boolean paused = false;
    /**
     * Index into the KlineWidthUtil width levels and into axisPosList; pinch handling keeps it
     * within 0 to getLevelCount()-1, while setZoomIndex stores any value unchecked.
     */
    public int zoomIndex;
    /**
     * Root of the unit tree; every dispatch of measure, draw, touch and lifecycle in this class
     * walks its children, and a child count of 3 means double-tech mode.
     */
    public CurveViewGroup curveRootView = new CurveViewGroup();
    /**
     * Reset to 0 when a touch ends or is cancelled; otherwise it changes only through
     * setStepCount.
     */
    private int stepCount = 0;
    /**
     * Static, so once setLandGuideDismissed(true) runs, shouldShowLandGuide turns false in every
     * instance for the rest of the process.
     */
    private static boolean guideShown = false;
    private IndexBarHandle.StockInfoChangeListener stockInfoChangeListener;
    /**
     * Index of the bar the cursor sits on within the visible window; zooming recomputes it, and
     * the cursor-key code compares it with the window edges.
     */
    private int windowPos;
    /**
     * Null until notifyCurveCtrlInitComplete; while it is null, request() sends nothing.
     */
    private String curveId;
    /**
     * Filled lazily with the CurveCtrlNew singleton in onForeground or notifyThemeChanged; the
     * host passed to notifyCurveCtrlInitComplete is used there but is not stored in this field.
     */
    private CurveCtrlInterface curveHost = null;
    /**
     * multiTouch is true from a second pointer going down until a pointer goes up; touchCancelled
     * marks that a pointer lifted during the gesture, so the final ACTION_UP skips the
     * vertical-swipe check.
     */
    private boolean  multiTouch, touchCancelled = false;
    /**
     * downX and downY hold the first touch point, used to judge which axis a move follows;
     * pinchDistance is the reference span that each zoom step is measured against.
     */
    private float lastX, lastY, downX, downY, pinchDistance;
    /**
     * Stored squared so moveAction can compare it with a squared distance and skip the square
     * root.
     */
    private int touchSlopSq;
    /**
     * scrollState latches true once a move passes the touch slop and clears when the gesture ends;
     * longPressState is set from outside through setLongPressState.
     */
    private boolean longPressState, scrollState; //判定移动
    /**
     * While cursorVisible is true, horizontal scrolling and vertical swipes are suppressed.
     */
    private boolean cursorVisible = false;
    private boolean lastCursorVisible = false;
    /**
     * onBackground clears both loop flags; this class reads them only through isNeedLoop and
     * isZoomNeedLoop.
     */
    private boolean needLoop = false;
    private boolean zoomNeedLoop = false;
    /**
     * One array per zoom level, indexed by zoomIndex, holding bar x offsets relative to the k-line
     * graph's left edge; it must hold an entry for the current zoomIndex before
     * getCursorXByWindowPos or isCursorArriveLastest runs.
     */
    private List<int[]> axisPosList = new ArrayList<int[]>();
    /**
     * A position never saved reads back as 0; while the array is empty,
     * notifyCurveCtrlInitComplete forces a measure.
     */
    private SparseIntArray drawCounts = new SparseIntArray();//每个位置的绘制数量

    /**
     * Replaced by parseRuntimeParam, openSlide, request(info), setStockInfo and a stock pick on
     * the button bar.
     */
    protected EQBasicStockInfo stockInfo;
    private FenshiRefreshView fenshiRefreshView;
    public int rid;
    private CurveColorView curveColorView;
    /**
     * onFinishInflate resets this to the main background colour, so a setBgColorRes call made
     * before inflation finishes is overwritten.
     */
    private int bgColorRes;
    private FenshiOverLayComponent.OverLayDataHolder overLayDataHolder;
    /**
     * Created on the first registration; listeners are only appended and are called in the order
     * they were added.
     */
    private List<CurveUnit.OnCursorVisibleListener> cursorVisibleListeners;

    /**
     * Posted during controller init and removed in onBackground, so a guide scheduled just before
     * the page leaves never runs.
     */
    private LandGuideRunnable landGuideRunnable;
    private PeroidTechL2ButtonList techL2List;
    public KlineVerticalToolBar mKlineVerticalToolBar;
    private LandScapeCurvePageContainer landContainer;

    private int shadowColorIndex;
    private boolean needShadow;

    private ButtonBar buttonBar;

    /**
     * 通过运行参数设置股票信息后回调
     */
    protected void onStockInfoChanged() {
    }

	/**
	 * Called from onFinishInflate before the units are bound; it must fill curveRootView.
	 */
	public abstract void initView();

    /**
     * While null, vertical swipes are ignored, because isNeedtoDealWithMoveUpDown checks it first.
     */
    private MoveUpDownListener moveUpDownListener = null;

    /**
     * Receives vertical swipes in landscape: onMoveDown when the finger ends lower than it
     * started, otherwise onMoveUp.
     */
    public static interface MoveUpDownListener{
        void onMoveDown();
        void onMoveUp();
    }

	/**
	 * The WHAT_* codes are Message.what values for curveHandler; the touch code removes them in
	 * groups to cancel pending long-press, step, zoom and cursor work.
	 */
	public static final String TAG = "curveview";
    public static final int WHAT_DRAW = 0;
    public static final int WHAT_LONG_PRESS = 1;
    public static final int WHAT_MEASURE = 2;
    public static final int WHAT_MOVE_BUTTON_ANIMATION = 3;
    public static final int WHAT_SET_CURSOR_VISIBILITY = 4;
    public static final int WHAT_UPDATE_STEP = 5;
    public static final int WHAT_ZOOM_UP = 6;
    public static final int WHAT_ZOOM_DOWN = 7;
    public static final int WHAT_CURSOR_MOVE = 8;


    /**
     * Axis selectors for isMoveAxis.
     */
    public static final int MOVE_DIRECTION_HORIZONTAL = 0;
    public static final int MOVE_DIRECTION_VERTICAL = 1;
    /**
     * Minimum vertical travel in pixels before a vertical swipe is reported.
     */
    public static final int MOVE_UP_DOWN_MIN_OFFSET = 20;

    /**
     * Delays in milliseconds for the cursor, move and long-press messages.
     */
    public static final long SHOW_CURSOR_TIME = 200L;
    public static final long DISMISS_CURSOR_TIME = 500L;
    public static final long MOVE_DELAY_TIME = 20L;
    public static final long LONG_PRESS_TIMEOUT = 500L;
    public static final int DEFAULT_MOVE_STEP = 1;
    private long startTime = 0;

    public static final int KLINE_VERTICAL_PERIOD = 1;
    public static final int KLINE_VERTICAL_TECH = 2;


    /**
     * This constructor does not parse attributes, so rid stays 0 and touchSlopSq stays 0, and the
     * slop test in moveAction then passes for any movement.
     */
    public CurveSurfaceView(Context context) {
        super(context);
    }
    public CurveSurfaceView(Context context, AttributeSet i) {
        super(context, i);
        // 获取rid
        parseAttrs(context, i);
        initTouchSlop();
    }

    public CurveSurfaceView(Context context, AttributeSet i, int style) {
        super(context, i, style);
        parseAttrs(context, i);
        initTouchSlop();
    }

    /**
     * Reads the first attribute of the CurveType styleable as rid; -1 is the default for a missing
     * value and is rejected.
     */
    private void parseAttrs(Context context, AttributeSet i) {
        TypedArray a = context.obtainStyledAttributes(i, R.styleable.CurveType);
        rid = a.getInt(0, -1);
        LogUtils.logInfo(TAG, "parseRidFromAttr():rid=" + rid);
        // A missing rid throws here, during inflation, before any mode check can run with an
        // invalid id.
        if (rid == -1) {
            throw new IllegalArgumentException("your rid is error!");
        }
        a.recycle();
    }

    /**
     * Squares the scaled slop once; for example, a slop of 24 px gives 576.
     */
    private void initTouchSlop() {
        int touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        touchSlopSq = touchSlop * touchSlop;
    }

    /**
     * Runs after the XML children are ready: initView fills the unit tree, then bindUnitsToView
     * gives every unit this view. The view also takes focus and uses a software layer on API 11
     * and above.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bgColorRes = R.color.bgmain;
        initView();
        bindUnitsToView();
        setFocusable(true);
        if (Build.VERSION.SDK_INT >= 11) {
            setLayerType(LAYER_TYPE_SOFTWARE, null);
        }
    }

    /**
     * 提前准备曲线图
     */
    protected void prepareCurveGraphs() {
        // Graph preparation is skipped entirely for simple fenshi, mini, history and standout
        // pages.
        if (CurveModeHelper.isSimpleFenshi(rid) || CurveModeHelper.isMiniCurve(rid) || CurveModeHelper.isHistoryCurve(rid)
                || this instanceof StandoutFenshiPage || this instanceof StandoutDPKlinePage) return;
        for (CurveView unit : curveRootView.getChilds()) {
            if (unit instanceof CurveUnit) {
                CurveGraph graph = ((CurveUnit) unit).getCurveGraph();
                // A unit is skipped when it has no graph, has a k-line graph, has a fenshi graph
                // outside full-fenshi mode, or is the second child on a big-screen stock-detail
                // curve; since instanceof is false for null, the null check still catches a
                // missing graph.
                if (((((graph instanceof FenshiGraph) && (!CurveModeHelper.isFullFenshi(rid)))) || graph instanceof KlineGraph) ||
                        (CurveModeHelper.isStockDetailCurve(rid) && HexinUtils.isBigScreen() && curveRootView.getChildIndex(unit) == 1) || graph == null) {
                    continue;
                }
                // Axis positions are computed ahead of the first data arrival for the graphs that
                // remain.
                graph.calculateAxisPos();
            }
        }
    }

    /**
     * 将UNIT与VIEW进行绑定，通过回调机制获取数据。
     */
    private void bindUnitsToView() {
        // Only CurveUnit children get a back reference; other CurveView children are left as they
        // are.
        for (CurveView unit : curveRootView.getChilds()) {
            if (unit instanceof CurveUnit) {
                ((CurveUnit) unit).setCurveSurfaceView(this);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        LogUtils.logDebug(TAG, "curveview_onDraw:time1=" + System.currentTimeMillis());
        // The order is background colour, then the optional shadow, then every unit at origin 0,0,
        // so units paint over the shadow.
        canvas.drawColor(ThemeManager.getColor(getContext(), bgColorRes));
        drawShadow(canvas);
        // The accessibility text is refreshed after every draw from what the units produced.
        curveRootView.dispatchDraw(0, 0, canvas); // curveRootView统一测绘
        setContentDescription(curveRootView.getmContentDes());
	    LogUtils.logDebug(TAG,"curveview_onDraw:time2="+System.currentTimeMillis());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Every platform measure pass also rebuilds the unit layout through forceMeasure, so units
        // follow each size change.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        forceMeasure();
        if (LogUtils.debugEnabled) {
            LogUtils.logDebug(TAG, "curveview_onMeasure:getMeasuredHeight()" + getMeasuredHeight()
                    + ",getMeasuredWidth()" + getMeasuredWidth() + ",class=" + this);
        }
    }

    /**
     * Gives each unit its context, root, draw listener, surface view and message handler;
     * TechUnits report tech changes back only when the mode supports zoom.
     */
    private void initUnits() {
        for (CurveView unit : curveRootView.getChilds()) {
            if (unit instanceof CurveUnit) {
                ((CurveUnit) unit).setContext(getContext());
                ((CurveUnit) unit).setRootView(curveRootView);
                ((CurveUnit) unit).addDrawListener(this);
                ((CurveUnit) unit).setCurveSurfaceView(this);
                ((CurveUnit) unit).setMsgHandler(curveHandler);
                // With no zoom support, onTechChange is never triggered by a unit.
                if (unit instanceof TechUnit) {
                    if (CurveModeHelper.supportsZoom(rid)) {
                        ((TechUnit) unit).setOnTechChangeListener(this);
                    }
                }
            }
        }
    }

    /**
     * Undoes the listener and handler wiring from initUnits; the context, root and surface view
     * stay set, so initUnits can run again.
     */
    private void releaseUnits() {
        for (CurveView unit : curveRootView.getChilds()) {
            if (unit instanceof CurveUnit) {
                ((CurveUnit) unit).removeDrawListener();
                ((CurveUnit) unit).setMsgHandler(null);
                if (unit instanceof TechUnit) {
                    ((TechUnit) unit).removeTechChangeListener();
                }
            }
        }
    }

    /**
     * Units are told first and then the external listeners, in registration order.
     */
    public void notifyCursorVisible(boolean visible) {
        for (CurveView unit : curveRootView.getChilds()) {
            if (unit instanceof CurveUnit) {
                ((CurveUnit) unit).setCursorVisible(visible);
            }
        }
        // The listener list exists only after setOnCursorVisibleListener has run once.
        if (cursorVisibleListeners != null) {
            for (int i = 0; i < cursorVisibleListeners.size(); i++) {
                cursorVisibleListeners.get(i).onCursorVisible(visible);
            }
        }
    }

    public void notifyWindowPos(boolean gone) {
        // With the cursor hidden (gone is false) the units snap the window to the newest bar.
        if (!gone) {
            for (CurveView ch : curveRootView.getChilds()) {
                if (ch instanceof CurveUnit) {
                    ((CurveUnit) ch).moveWindowPosToEnd();
                }
            }
        }
    }

    /**
     * A null event is dropped without reaching the units.
     */
    private void dispatchTouch(MotionEvent evt) {
        if (evt != null)
            curveRootView.dispatchEvent(evt);
    }

    /**
     * Moving the cursor to 0,0 is the reset used by clear and onRemove.
     */
    private void resetTouchState() {
        curveRootView.setCursorXY(0.0F, 0.0F);
    }

    /**
     * Returns the span between the first two pointers, or 0 with one pointer; for example, points
     * (100,0) and (40,80) give dx 60 and dy -80, so the span is 100.
     */
    private float calcPinchDistance(MotionEvent evt) {
        float xx, yy, distance = 0;
        if (evt.getPointerCount() > 1) {
            xx = evt.getX(0) - evt.getX(1);
            yy = evt.getY(0) - evt.getY(1);
            distance = (float) Math.sqrt(xx * xx + yy * yy);
        }
        return distance;
    }

    /**
     * Always returns true, so the view keeps receiving the whole gesture, pointer events included.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        float x = event.getX();
        float y = event.getY();
        LogUtils.logDebug(TAG, "curveview_CurveSurface_onTouch:x=" + x + ",y=" + y);
        // Masking strips the pointer index from the action, so ACTION_POINTER_DOWN and
        // ACTION_POINTER_UP match for any finger.
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = x;
                downY = lastY = y;
                scrollState = false;
                touchCancelled = false;
                // The long-press message is cancelled if the gesture ends, a second finger lands
                // or scrolling starts before the timeout.
                curveHandler.sendEmptyMessageDelayed(WHAT_LONG_PRESS, LONG_PRESS_TIMEOUT);
                dispatchTouch(event);
                break;
            case MotionEvent.ACTION_MOVE:
                dispatchTouch(event); // cursor
                lastX = x;
                lastY = y;
                // From here only moves made while two pointers are down reach moveAction; units
                // still get every move through dispatchTouch.
                if (multiTouch) { //进入缩放模式
                    moveAction(event);
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger cancels pending long-press, step and zoom messages, so a pinch
                // does not also count as a press.
                removeMessages(WHAT_LONG_PRESS, WHAT_MOVE_BUTTON_ANIMATION, WHAT_UPDATE_STEP, WHAT_ZOOM_UP, WHAT_ZOOM_DOWN);

                multiTouch = true;
                scrollState = false;
                try {
                    if (event.getPointerCount() >= 2) {
                        // The starting span is what the first zoom step compares against.
                        pinchDistance = calcPinchDistance(event);
                    }
                } catch (Exception e) {
                    LogUtils.logError("AM_CURVE", "curveview_onTouch():error msg=" + e.getMessage());
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Pending zoom messages are kept here, unlike on ACTION_POINTER_DOWN.
                removeMessages(WHAT_LONG_PRESS, WHAT_MOVE_BUTTON_ANIMATION, WHAT_UPDATE_STEP);
                multiTouch = false;
                scrollRemainder = 0;
                // Resetting scrollRemainder drops partial scroll distance left over from the
                // two-finger phase.
                touchCancelled = true;
                break;
            case MotionEvent.ACTION_UP:
                // The vertical-swipe check runs only for gestures that never lost a pointer
                // partway.
                if (!touchCancelled) {
                    handleMoveUpDown(x, y);
                }
            // ACTION_UP falls through into this cleanup on purpose, so lift and cancel reset the
            // same state and forward the event the same way.
            case MotionEvent.ACTION_CANCEL:
                // Every delayed message kind except WHAT_DRAW and WHAT_MEASURE is removed,
                // including pending cursor-visibility and cursor-move work.
                removeMessages(WHAT_LONG_PRESS, WHAT_MOVE_BUTTON_ANIMATION, WHAT_UPDATE_STEP, WHAT_SET_CURSOR_VISIBILITY, WHAT_ZOOM_UP, WHAT_ZOOM_DOWN, WHAT_CURSOR_MOVE);
                stepCount = 0;
                multiTouch = false;
                scrollRemainder = 0;
                dispatchTouch(event);
                scrollState = false;
                longPressState = false;
                break;
        }
        return true;
    }

    /**
     * Gives callers the plain View touch handling without the chart logic in onTouchEvent.
     */
    public boolean onSuperTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    /**
     * On ACTION_DOWN it schedules a cursor-visibility message with arg1 0. On ACTION_MOVE it zooms
     * when two fingers pinch and the mode supports zoom; otherwise, inside the top graph, it
     * scrolls or moves the long-press cursor.
     */
    public void moveAction(MotionEvent event) {
        final float x = event.getX();
        final float y = event.getY();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            Message msg = Message.obtain();
            msg.arg1 = 0; // hide
            msg.what = WHAT_SET_CURSOR_VISIBILITY;
            if (!cursorVisible) {
                curveHandler.sendMessageDelayed(msg, SHOW_CURSOR_TIME);
            } else {
                // With the cursor already showing, the delay is DISMISS_CURSOR_TIME / 5, which is
                // 100 ms, instead of 200 ms.
                curveHandler.sendMessageDelayed(msg, DISMISS_CURSOR_TIME / 5);
            }

        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {

            // Zooming cancels long-press, step and cursor-visibility messages, so a pinch never
            // shows or moves the cursor.
            if (multiTouch && CurveModeHelper.supportsZoom(rid)) {
                removeMessages(WHAT_LONG_PRESS, WHAT_MOVE_BUTTON_ANIMATION, WHAT_UPDATE_STEP, WHAT_SET_CURSOR_VISIBILITY);
                CurveUnit klineUnit = getKlineUnit();
                if (klineUnit != null) { /*多点触摸，进入缩放模式*/
                    final float pinchDistance = this.calcPinchDistance(event);
                    final float pinchDiff;
                    // A zero span means fewer than two pointers, and nothing changes.
                    if (pinchDistance > 0) {
                        pinchDiff = pinchDistance - this.pinchDistance;
                        // The span must grow by more than 8 px. The reference then moves to the
                        // new span plus 4: with a reference of 100 and a new span of 110, the
                        // difference is 10, so the view zooms in and the reference becomes 114,
                        // and the next zoom-in needs a span above 122.
                        if (pinchDiff > 8) { //放大
                            // Because the new reference is offset by 4 against the pinch
                            // direction, a finger jittering around one span cannot flip between
                            // zoom in and zoom out.
                            this.pinchDistance = pinchDistance + 4;
                            // At the last zoom level only button 7 (zoom up) is disabled and the view is
                            // redrawn. No zoom message is sent.
                            if (zoomIndex >= KlineWidthUtil.getLevelCount() - 1) {
                                klineUnit.notifyButtonStatusChanged(ActionEvent.ACTION_ZOOM_UP, false);
                                notifyDraw();
                            } else {
                                zoomIndex++;
                                klineUnit.notifyButtonStatusChanged(ActionEvent.ACTION_ZOOM_DOWN, true);
                                // Keeps the same data under the cursor by scaling the position by
                                // the ratio of old to new bar width. If the widths were 10 then 20
                                // and windowPos was 40, tempPos is 40*10/20 = 20; integer division
                                // truncates, and calculateWindowPos then adjusts it for the curve.
                                int tempPos = (getCurrentWindowPos() * KlineWidthUtil.getWidthWithSpace(zoomIndex - 1)) / KlineWidthUtil.getWidthWithSpace(zoomIndex);
                                windowPos = klineUnit.calculateWindowPos(klineUnit.getCurveObj(), tempPos);
                                // The zoom goes to the controller as a tween-change action
                                // carrying a ZOOM_UP event, and a usage event is reported.
                                ActionEvent msg = new ActionEvent(ActionEvent.ACTION_ZOOM_UP);
                                HexinCBASUtil.sendStandardFunctionActionCbas(2, "fangda", getStockInfo());
                                CurveCtrlNew.getInstance().notifyAction(curveId, ActionEvent.ACTION_TWEEN_CHANGED, msg);
                            }
                        } else if (pinchDiff < -8) { //缩小
                            // Mirror of zooming in: the span must shrink by more than 8 px, and
                            // the reference becomes the span minus 4.
                            this.pinchDistance = pinchDistance - 4;
                            // At level 0 only button 8 (zoom down) is disabled and the view is redrawn. No zoom
                            // message is sent.
                            if (zoomIndex <= 0) {
                                klineUnit.notifyButtonStatusChanged(ActionEvent.ACTION_ZOOM_DOWN, false);
                                notifyDraw();
                            } else {
                                zoomIndex--;
                                klineUnit.notifyButtonStatusChanged(ActionEvent.ACTION_ZOOM_UP, true);
                                // Inverse scaling: going from width 20 back to 10 doubles the
                                // position, so 20 becomes 40 before calculateWindowPos adjusts it.
                                int tempPos = (getCurrentWindowPos() * KlineWidthUtil.getWidthWithSpace(zoomIndex + 1)) / KlineWidthUtil.getWidthWithSpace(zoomIndex);
                                windowPos = klineUnit.calculateWindowPos(klineUnit.getCurveObj(), tempPos);

                                ActionEvent msg = new ActionEvent(ActionEvent.ACTION_ZOOM_DOWN);
                                CurveCtrlNew.getInstance().notifyAction(curveId, ActionEvent.ACTION_TWEEN_CHANGED, msg);
                            }
                        }
                    }

                }
            } else if (isTouchInside(x, y) && isTouchInside(lastX, lastY)) {
                // The slop test runs only until scrolling latches, and not during a long press.
                if (!scrollState && !longPressState && CurveModeHelper.supportsScroll(rid)) {
                    float xPow = lastX - x;
                    float yPow = lastY - y;
                    float touchPow = xPow * xPow + yPow * yPow;
                    // The squared step is compared with the squared slop; with slop 24 (576), a
                    // step of (20,15) gives 625, which latches scrolling.
                    if (touchPow >= touchSlopSq) {
                        scrollState = true;
                    }
                }
                // Scrolling also needs one finger, a hidden cursor and a move that is more
                // horizontal than vertical measured from the down point; a mostly vertical drag is
                // left for the swipe check on lift.
                if (!multiTouch && !cursorVisible && scrollState && CurveModeHelper.supportsScroll(rid)&&  isMoveAxis(x, y, downX, downY, MOVE_DIRECTION_HORIZONTAL)) {
                    removeMessages(WHAT_LONG_PRESS, WHAT_MOVE_BUTTON_ANIMATION, WHAT_UPDATE_STEP, WHAT_SET_CURSOR_VISIBILITY);
                    // A finger moving left gives a positive distance, which doCurveScroll turns
                    // into ACTION_MOVE_RIGHT.
                    doCurveScroll(lastX - x, lastY - y);
                } else if (!multiTouch && longPressState) {
                    removeMessages(WHAT_MOVE_BUTTON_ANIMATION, WHAT_UPDATE_STEP);
                    ActionEvent msg = new ActionEvent(ActionEvent.ACTION_CURVE_CLICKED);
                    msg.putFloat("cursorX", x);
                    msg.putFloat("cursorY", y);
                    CurveCtrlNew.getInstance().notifyAction(curveId, ActionEvent.ACTION_CURVE_CLICKED, msg);
                }
            }
        }
    }

    /**
     * Returns the axis offset at windowPos plus the graph's left edge, for example 60 + 12 = 72.
     * It returns 0 when there is no k-line unit or windowPos is past the level's array, and
     * moveCursorAction reads 0 as keeping the current cursor x.
     */
    private int getCursorXByWindowPos() {
        int cursorX = 0;
        int position = getCurrentWindowPos();
        KlineUnit klineUnit = getKlineUnit();
        if (klineUnit != null) {
            int[] axisPosArr = axisPosList.get(zoomIndex);
            CurveGraph curveGraph = klineUnit.getCurveGraph();
            int axisStartX = curveGraph != null ? curveGraph.mLeft : 0;
            // A position beyond the current zoom level's array leaves cursorX at 0.
            if (position < axisPosArr.length) {
                cursorX = axisPosArr[position] + axisStartX;
            }
        }
        return cursorX;
    }

    /**
     * Handles key-driven cursor moves of one bar and acts only on ACTION_DOWN; any keyCode other
     * than ACTION_CURSOR_MOVE_LEFT is treated as a move right.
     */
    public void moveCursorAction(int action, int keyCode) {
        //down
        if (action == MotionEvent.ACTION_DOWN) {
            float cursorX = curveRootView.mCursorX, cursorY = curveRootView.mCursorY;
            int autoCursorX = getCursorXByWindowPos();
            if (autoCursorX != 0) {
                cursorX = autoCursorX;
            }
            // One bar width plus spacing at the current zoom level.
            int cellWidth = 1 * KlineWidthUtil.getWidthWithSpace(zoomIndex);
            // 游标到达最右端时右移数据
            if (isCursorArriveLastest()&&getKlineUnit()!=null&&keyCode==ActionEvent.ACTION_CURSOR_MOVE_RIGHT) {
                getKlineUnit().moveRight(1);
                cursorX  = cursorX-cellWidth;
                curveRootView.setCursorXY(cursorX, cursorY);
            }
            // At the left edge (windowPos 0), a left move shifts the data by one bar and leaves
            // the cursor x and the window position unchanged.
            boolean cursorLeftArrive  = isCursorAtLeft();
            if ( cursorLeftArrive&&getKlineUnit()!=null&&keyCode==ActionEvent.ACTION_CURSOR_MOVE_LEFT) {
                getKlineUnit().moveLeft(1);
            } else {
                int tempIndex =  getCurrentWindowPos();
                if (keyCode == ActionEvent.ACTION_CURSOR_MOVE_LEFT) { //左
                    cursorX -= cellWidth;
                    tempIndex--;
                } else { //右
                    cursorX += cellWidth;
                    tempIndex++;
                }

                // With no k-line unit, the method returns before the click action is sent.
                KlineUnit klineUnit = getKlineUnit();
                if(klineUnit==null){
                    return;
                }
                // The new index goes to the graph rather than straight to windowPos, and
                // setCurrentData(true) then refreshes the data shown for the moved cursor.
                klineUnit.getCurveGraph().setCurrentWindowPos(tempIndex);
                curveRootView.setCursorXY(cursorX, cursorY);
                klineUnit.setCurrentData(true);
            }

            // The click action always carries the final cursor coordinates, including after an
            // edge shift.
            ActionEvent msg = new ActionEvent(ActionEvent.ACTION_CURVE_CLICKED);
            msg.putFloat("cursorX", cursorX);
            msg.putFloat("cursorY", cursorY);
            CurveCtrlNew.getInstance().notifyAction(curveId, ActionEvent.ACTION_CURVE_CLICKED, msg);
        }
    }

    /**
     * True only when windowPos is 0 or negative.
     */
    private boolean isCursorAtLeft(){
        return windowPos -1< 0;
    }
    /**
     * Reports a vertical swipe only in landscape with the cursor hidden. For example, downY 100
     * and y 150 give a vertical travel of 50, which passes the 20 px minimum, so if the horizontal
     * travel is at most 50, onMoveDown is called.
     */
    private void handleMoveUpDown(float x, float y) {
        if (HexinUtils.isLandscape()&&isNeedtoDealWithMoveUpDown(x,y,downX,downY) && !cursorVisible) {
            // A zero difference cannot reach here, because the 20 px minimum must already be
            // passed.
            if (y - downY > 0) {
                moveUpDownListener.onMoveDown();
            } else {
                moveUpDownListener.onMoveUp();
            }
        }
    }

    /**
     * Returns false when no listener is set, which keeps handleMoveUpDown from calling through
     * null.
     */
    public boolean isNeedtoDealWithMoveUpDown(float x, float y, float downX, float downY) {
        return moveUpDownListener != null && (Math.abs(y - downY) > MOVE_UP_DOWN_MIN_OFFSET && isMoveAxis(x, y, downX, downY, MOVE_DIRECTION_VERTICAL));
    }

    /**
     * 判断是否是对应轴方向的移动
     * @param x
     * @param y
     * @param downX
     * @param downY
     * @param direction 移动方向
     * @return 返回是否是该轴方向上的移动
     */
    private boolean isMoveAxis(float x, float y, float downX, float downY, int direction) {
        // Compares travel from the down point on each axis. A tie counts as vertical, so (30,30)
        // is vertical and not horizontal; an unknown direction returns false.
        boolean result = false;
        float xDiff = x - downX;
        float yDiff = y - downY;
        switch (direction) {
            case MOVE_DIRECTION_HORIZONTAL:
                // Strictly greater, so a horizontal scroll needs more x than y travel.
                return Math.abs(xDiff) > Math.abs(yDiff);
            case MOVE_DIRECTION_VERTICAL:
                return Math.abs(xDiff) <= Math.abs(yDiff);

        }
        return result;
    }


    /**
     * 初始化底部按钮
     */
    public void initIndexButtonBar() {
        // The view must already be attached to a ViewGroup parent, because the cast and lookup run
        // on getParent(); the bar is searched only among that parent's descendants.
        ViewGroup parent = (ViewGroup) getParent();
        buttonBar = (ButtonBar) parent.findViewById(R.id.gg_indexbar_button);
        if (buttonBar != null) {
            buttonBar.setSelectedChangeListener(this);
        }
    }

    /**
     * 移除待处理的消息
     */
    private void removeMessages(int... whats) {
        // Removes each listed message code from curveHandler, skipping none.
        for (int i = 0; i < whats.length; i++) {
            curveHandler.removeMessages(whats[i]);
        }
    }

    /**
     * Registered with the host as the force-measure listener only when notifyCurveCtrlInitComplete
     * runs with mustinit.
     */
    private CurveEventActionListener curveListener = new CurveEventListener(this);

    public KlineVerticalToolBar getKlineVerticalToolBar(){
	    return mKlineVerticalToolBar;
    }
    /**
     * The vertical toolbar is looked up in the parent first and then in the grandparent, while the
     * tech list is looked up only in the parent. Both get the stock and its periods before the
     * tech menu values are set.
     */
    public void initToolBar() {
        ViewGroup parent = (ViewGroup) getParent();
        techL2List = (PeroidTechL2ButtonList) parent.findViewById(R.id.peroid_tech_list);
        mKlineVerticalToolBar = (KlineVerticalToolBar) parent.findViewById(R.id.portlaitgg_vertical_toolbar);
        if (mKlineVerticalToolBar != null) {
            mKlineVerticalToolBar.setStockInfo(getStockInfo());
            mKlineVerticalToolBar.initPeriod(getStockInfo());
        } else {
            // The grandparent is tried only when the parent has no vertical toolbar.
            ViewGroup linearV = (ViewGroup) parent.getParent();
            if (linearV != null) {
                mKlineVerticalToolBar = (KlineVerticalToolBar) linearV.findViewById(R.id.portlaitgg_vertical_toolbar);
                if (mKlineVerticalToolBar != null) {
                    mKlineVerticalToolBar.setStockInfo(getStockInfo());
                    mKlineVerticalToolBar.initPeriod(getStockInfo());
                }
            }
        }
        if (mKlineVerticalToolBar != null) {
            // its period buttons answer also where no tech list is set (a big screen filters out 7102 and 7108)
            mKlineVerticalToolBar.setOnPeroidTechL2ButtonListListener(this);
        }
        // The tech list also sets the visibility of its L2 bar for the current stock.
        if (techL2List != null) {
            techL2List.setStockInfo(getStockInfo());
            techL2List.initPeriod(getStockInfo());
            techL2List.initL2BarVisibility(getStockInfo());
        }

        // Tech lists are keyed by rid and then by the inner key 1; a missing level at either step
        // leaves the toolbars without tech values.
        HashMap<Integer, HashMap<Integer, ArrayList<Integer>>> techMap = CurveCtrlNew.getInstance().getTotalTechMap();
        if (techMap != null) {
            HashMap<Integer, ArrayList<Integer>> m = techMap.get(rid);
            if (m != null) {
                // Filtering acts on the list object returned by the map, before it is used for the
                // menus.
                ArrayList<Integer> techList = m.get(1);
                filterTechIds(techList);
                setPeroidTechL2Values(techList);
            }
        }
    }

    /**
     * 大屏下过滤指标 7102 和 7108
     * @param techList
     */
    private void filterTechIds(ArrayList<Integer> techList) {
        // Only big-screen stock-detail curves drop the two ids. indexOf supplies an index so that
        // ArrayList.remove(int) removes by position, since passing the int value directly would
        // also be read as a position.
        if (techList != null && HexinUtils.isBigScreen() && CurveModeHelper.isStockDetailCurve(rid)) {
            int trexIndex = techList.indexOf(7102);
            if (trexIndex >= 0) {
                techList.remove(trexIndex);
            }
            int wltIndex = techList.indexOf(7108);
            if (wltIndex >= 0) {
                techList.remove(wltIndex);
            }
        }

    }

    /**
     * An empty or null list changes nothing. The stored k-line tech is selected when it is in the
     * list, otherwise the first entry: with the list [11, 12], a stored 12 picks 12, while a
     * stored 0 or 99 picks 11.
     */
    public void setPeroidTechL2Values(List<Integer> techList) {
        if (techList == null || techList.isEmpty()) {
            return;
        }
        ArrayList<EQMenuItem> menuItems = getMenuList(techList);
        if (menuItems != null) {
            int techId = getKlineHorizontalInitTechId();
            if (techId == 0 || techList.indexOf(techId) == -1) {
                techId = techList.get(0);
            }
            if (techL2List != null) {
                techL2List.setValue(techId, getCurrentPeriod(), techList, menuItems);
                techL2List.setOnPeroidTechL2ButtonListListener(this);
            }
            if (mKlineVerticalToolBar != null) {
                mKlineVerticalToolBar.setOnPeroidTechL2ButtonListListener(this);
                mKlineVerticalToolBar.setValue(techId, getCurrentPeriod(), techList, menuItems);
            }
            if (landContainer != null) {
                landContainer.setmOnPeroidTechL2ButtonListListener(this);
                landContainer.setValue(techId, getCurrentPeriod(), techList);
            }
        }

    }

    /**
     * Remeasures only when changeVerticalWeight reports that it changed the weights.
     */
    private void updateVerticalWeight() {
        if (CurveModeHelper.needsWeightAdjust(rid)) {
            if (changeVerticalWeight()) {
                forceMeasure();
            }

        }
    }

    /**
     * Returns null when the tech name map is missing; otherwise every id with a known name becomes
     * a menu item in list order, so the menu can be shorter than the list and may be empty.
     */
    public ArrayList<EQMenuItem> getMenuList(List<Integer> techList) {
        ArrayList<EQMenuItem> menuItems = null;
        ArrayList<EQMenuItem> tempItems = new ArrayList<EQMenuItem>();
        HashMap<Integer, MyTechDataManager.TechItem> map = MyTechDataManager.getInstance().getTechIdNameMap();
        if (map != null) {
            int length = techList.size();
            for (int i = 0; i < length; i++) {
                int techId = techList.get(i);
                MyTechDataManager.TechItem tech = map.get(techId);
                if (tech != null) {
                    tempItems.add(new EQMenuItem(0, tech.getTechName(), null, 4, 0, techId, 0));
                }
            }
            menuItems = tempItems;
        }
        return menuItems;
    }

    /**
     * Returns 0 when the runtime manager or its curve struct is missing, and setPeroidTechL2Values
     * treats 0 as no stored tech.
     */
    private int getKlineHorizontalInitTechId() {
        int techId = 0;
        RuntimeDataManager runtimeDataManager = MiddlewareProxy.getmRuntimeDataManager();
        if (runtimeDataManager != null) {
            CurveRuntimeDataStruct param = runtimeDataManager.getCurveRuntimeDataStruct();
            if (param != null) {
                techId = param.getKlineTechId();
            }
        }
        return techId;
    }

    //kline unit 的周期
    private int getCurrentPeriod() {
        // When a runtime manager exists, stockInfo must be set, because the period is read per
        // market from its mMarket.
        RuntimeDataManager runtimeDataManager = MiddlewareProxy.getmRuntimeDataManager();
        int period = 5;//默认是5
        if (runtimeDataManager != null) {
            CurveRuntimeDataStruct param = runtimeDataManager.getCurveRuntimeDataStruct();
            period = param.getPeriod(stockInfo.mMarket);
        }
        return period;
    }

    @Override
    public void onPeroidOrTechChanage(int tabId, int subId) {
        //重置看线状态
        CurveUnit curveUnit = getKlineUnit();
        if (curveUnit != null) {
            // Buttons 9 and 10 (move) are enabled on every period or tech change, before the change is applied.
            curveUnit.notifyButtonStatusChanged(ActionEvent.ACTION_MOVE_LEFT, true);
            curveUnit.notifyButtonStatusChanged(ActionEvent.ACTION_MOVE_RIGHT, true);
        }
        switch (tabId) {
            case 1:
            case 2131564208:
                for (CurveView unit : curveRootView.getChilds()) {
                    if (unit instanceof CurveUnit) {
                        ((CurveUnit) unit).setCurrentPeriod(subId);
                    }
                }
                LogUtils.logInfo("AM_CURVE", "curveview_onPeroidOrTechChanage():period=" + subId);
                CurveCtrlNew.getInstance().notifyPeriodChanged(curveId, subId);
                break;
            case 2:
            case 2131564203:
            case 2131564206:
                changeTech(subId);
                break;
        }
    }

    /**
     * Applies to every non-volume TechUnit, so in double-tech mode both tech panes switch.
     */
    public void changeTech(int subId) {
        for (CurveView unit : curveRootView.getChilds()) {
            if (unit instanceof TechUnit) {
                // Volume tech units keep their fixed tech list.
                if (!((TechUnit) unit).isVolTechUnit()) {
                    ((TechUnit) unit).changeTechById(subId);
                }
            }

        }
    }

    @Override
    public void onTechChange(int subId) {
        if (techL2List != null) {
            techL2List.setTechButtonFocus(subId);
            LogUtils.logError("Tech", "curveview_onTechChange():setTechButtonFocus()");
        }
        if (mKlineVerticalToolBar != null) {
            mKlineVerticalToolBar.setShowText(subId);
        }
        if (landContainer != null) {
            landContainer.notifyTechChangedByCurveViewClicked(subId);
        }
    }

    //通过id范围获取按钮类别
    private int getTouchCategory(int id) {
        // Maps a menu id to a category by range; for example, 6601 gives 1, 6089 gives 2, 6605
        // gives 0 and 6068 gives -1. Only categories 1 and 2 are acted on in this class.
        int category = -1;
        if ((id >= 6022 && id <= 6028) || (id >= 6604 && id <= 6610)) {
            category = 0;
        } else if (id >= 6600 && id <= 6603) {
            category = 1;
        } else if (id == 6089 || id == 6090) {
            category = 2;
        } else if ((id >= 6045 && id <= 6052) || (id >= 6059 && id <= 6067)
                || id == 6080) {
            category = 3;
        }
        return category;
    }


    /**
     * Position changes are ignored; only onSelectedIdChange acts.
     */
    @Override
    public void onSelectedChange(int changed, int position) {

    }

    @Override
    public void onSelectedIdChange(int id) {
        // The id argument is not used: the category comes from the bar's currently selected index.
        // Category 1 replaces the stock with a code-only stock info, requests data for it and
        // tells the listener.
        if (buttonBar != null) {
            int category = getTouchCategory(buttonBar.getDataId(buttonBar.getSelectedIndex()));
            if (category == 1) {//选择股票
                String code = buttonBar.getCommandValue(buttonBar.getSelectedIndex());
                stockInfo = new EQBasicStockInfo(null, code);
                request();
                if (stockInfoChangeListener != null) {
                    stockInfoChangeListener.stockInfoChanged(code);
                }
            }
        }
    }

    /**
     * 发送数据请求
     */
    public void notifyRequest() {
        // Does nothing until a host is set; the model is dispatched before the request is sent.
        if (curveHost != null) {
            curveHost.dispatchModel(curveId);
            curveHost.notifyRequestSend(curveId);
        }
    }

    /**
     * 消息控制器初始化完成
     */
    @Override
    public void notifyCurveCtrlInitComplete(String curveId, CurveCtrlInterface curveHost, boolean mustinit) {
        // Runs once the controller is ready. Toolbars and graphs are set up first, and weights are
        // adjusted before the units are wired. Only with mustinit are the units given the host and
        // the force-measure listener registered. Nothing is measured until a draw count has been
        // saved, so the layout is forced once here.
        this.curveId = curveId;
        initIndexButtonBar();
        initToolBar();
        prepareCurveGraphs();

        // The landscape guide is scheduled 500 ms after init, and only in the new landscape style.
        if (MiddlewareProxy.isNewLandStyle()) {
            landGuideRunnable = new LandGuideRunnable();
            postDelayed(landGuideRunnable, guideDelay);
        }
        updateVerticalWeight();
        initUnits();
        if (mustinit) {
            initUnitsCurve(curveId, curveHost);
            curveHost.setForceMeasureListener(curveId, curveListener);
        }
        notifyUnitsInited();
        if (drawCounts.size() <= 0) {
            forceMeasure();
        }
        //1 下发model 2 请求数据
        curveHost.dispatchModel(this.curveId);
        curveHost.notifyRequestSend(curveId);
        LogUtils.logInfo(TAG, "curveview_notifyCurveCtrlInitComplete_notifyRequestSend:RID=" + rid);
    }

    /**
     * These guide flags and the delay are static, so they are shared by every instance in the
     * process.
     */
    private static long guideDelay = 500L;
    private static boolean landGuideShown = false;
    private GuideHelper.GuideInfo guideInfo;
    private static boolean fenshiGuideShown = false;

    /**
     * Runs 500 ms after it is posted, so it checks again that the activity is alive and that the
     * guide is still wanted before creating the popup.
     */
    class LandGuideRunnable implements Runnable {

        private LandGuideRunnable() {
        }

        @Override
        public void run() {
            if (isActivityAlive()) {
                if (shouldShowLandGuide()) {
                    createAndShowLandCurveGuidePopWin();
                }
            }
        }
    }

    private boolean shouldShowLandGuide() {
        boolean result;
        // Shows the guide only in landscape, when it was not dismissed this session and the stored
        // count is at most 1; counts 0 and 1 pass, 2 does not.
        result = HexinUtils.isLandscape() && !guideShown
                && SPConfig.getIntSPValue(getContext(), "sp_name_land_curve_guide",
                "sp_key_land_curve_guide_shown_counts", 0) <= 1;
        return result;
    }

    /**
     * 初始化unit数据
     */
    private void initUnitsCurve(String curveId, CurveCtrlInterface curveHost) {
        // Every CurveUnit learns the id and host; fenshi units also get the colour head view when
        // one was set through setFenshiHeadView.
        for (CurveView unit : curveRootView.getChilds()) {
            if (unit instanceof CurveUnit) {
                ((CurveUnit) unit).notifyCurveCtrlInitComplete(curveId, curveHost);
                if (unit instanceof FenshiUnit && curveColorView != null) {
                    ((FenshiUnit) unit).setFenshiHeadView(curveColorView);
                }
            }
        }
    }

    private void notifyUnitsInited() {
        // Each unit is told it is in the foreground once wiring and the optional curve init are
        // done.
        for (CurveView unit : curveRootView.getChilds()) {
            if (unit instanceof CurveUnit) {
                ((CurveUnit) unit).onUnitForeground();
            }
        }
    }

    @Override
    public void notifyDraw() {
        LogUtils.logDebug(TAG, "curveview_notifyDraw");
        invalidate();
    }

    @Override
    public void onNotifyDraw() {//不加延迟
        LogUtils.logDebug(TAG, "curveview_onNotifyDraw");
        invalidate();
    }

    public void onNotifyDrawNow() {
        LogUtils.logDebug(TAG, "curveview_onNotifyDrawNow");
        invalidate();
    }

    public void request() {
        // Needs curveId. Index-bar info is requested only when a stock is set, but the controller
        // request is sent either way.
        if (curveId != null) {
            for (CurveView unit : curveRootView.getChilds()) {
                if (unit instanceof CurveUnit && stockInfo != null) {
                    ((CurveUnit) unit).requestIndexBarInfo(stockInfo);
                }
            }
            CurveCtrlNew.getInstance().notifyRequestSend(curveId);
        }
    }

    public void request(EQBasicStockInfo info) {
        // Ignores a null stock or one without a code, keeping the current stock.
        if (info != null && info.mStockCode != null) {
            this.stockInfo = info;
            request();
        }
    }

    private CurveDataGraphModel getKlineGraphModel() {
        // Searches all children for the first KlineUnit, unlike getKlineUnit, which looks only at
        // index 0.
        for (CurveView unit : curveRootView.getChilds()) {
            if (unit instanceof KlineUnit) {
                return ((KlineUnit) unit).getGraphModel();
            }
        }
        return null;
    }


    private boolean isTouchInside(float x, float y) {
        // Negative coordinates are outside; otherwise the test uses the first unit that is a
        // CurveUnit but not a TechUnit.
        if (x < 0 || y < 0) return false;
        boolean inside = false;
        CurveGraph curveGraph = getTopCurveGraph();
        if (curveGraph != null) {
            inside = curveGraph.contain(x, y);
        }
        return inside;
    }

    public KlineUnit getKlineUnit() {
        // Only child 0 counts: a KlineUnit at another index yields null here.
        CurveUnit klineUnit = getCurveUnit(0);
        if (klineUnit instanceof KlineUnit) {
            return (KlineUnit) klineUnit;
        }
        return null;
    }

    public TechUnit getTechUnit() {
        CurveUnit techUnit = getCurveUnit(1);
        if (techUnit instanceof TechUnit) {
            return (TechUnit) techUnit;
        }
        return null;
    }

    public CurveUnit getCurveUnit(int location) {
        // Out-of-range indices and non-CurveUnit children both return null.
        if (location >= 0 && location < curveRootView.getChildCount()) {
            CurveView unit = curveRootView.getChilds().get(location);
            if (unit instanceof CurveUnit) {
                return (CurveUnit) unit;
            }
        }
        return null;
    }

    private CurveGraph getTopCurveGraph() {
        CurveGraph graph = null;
        for (CurveView unit : curveRootView.getChilds()) {
            if ((unit instanceof CurveUnit) && (!(unit instanceof TechUnit))) {
                graph = ((CurveUnit) unit).getCurveGraph();
                break;
            }
        }
        return graph;
    }


    public void doCurveScroll(float distanceX, float distanceY) {
        // Scroll distance builds up in scrollRemainder, and only whole bar widths are sent. With a
        // cell width of 12, a distance of 30 sends 2 and keeps 6; a further 7 makes 13, sends 1
        // and keeps 1. Negative totals keep a negative remainder: -30 sends 2 and keeps -6.
        CurveDataGraphModel graphModel = getKlineGraphModel();
        KlineUnit klineUnit = getKlineUnit();
        if (graphModel != null && klineUnit != null) {
            scrollRemainder += distanceX;
            int cellwidth = KlineWidthUtil.getWidthWithSpace(zoomIndex);
            int moveCount = (int) (Math.abs(scrollRemainder) / cellwidth);
            scrollRemainder = scrollRemainder - (int) (scrollRemainder / cellwidth) * cellwidth; //保留余数
            // The direction comes from this event's distance sign, and the count from the
            // accumulated total.
            if (distanceX > 0 && moveCount > 0) {//左划
                ActionEvent msg = new ActionEvent(ActionEvent.ACTION_MOVE_RIGHT);
                msg.arg0 = moveCount;
                CurveCtrlNew.getInstance().notifyAction(curveId, ActionEvent.ACTION_TWEEN_CHANGED, msg);
                HexinCBASUtil.sendStandardFunctionActionCbas(2, "pingyizuo", getStockInfo());
            } else if (distanceX < 0 && moveCount > 0) { //右
                ActionEvent msg = new ActionEvent(ActionEvent.ACTION_MOVE_LEFT);
                msg.arg0 = moveCount;
                CurveCtrlNew.getInstance().notifyAction(curveId, ActionEvent.ACTION_TWEEN_CHANGED, msg);
                HexinCBASUtil.sendStandardFunctionActionCbas(2, "pingyiyou", getStockInfo());
            }
        } else {
            LogUtils.logError("AM_CURVE", "curveview onScroll() terminal, unreasonable,for graphModel=" + graphModel + ", klineUnit=" + klineUnit);
        }
    }

    /**
     * Reset whenever a pointer lifts or the gesture ends or is cancelled.
     */
    private float scrollRemainder = 0;

    public void forceMeasure() {
        // Before the view has a non-zero size the unit tree is left untouched. Measure errors are
        // logged and swallowed, so a failing unit does not break the platform's layout pass.
        try {
            if (getMeasuredHeight() != 0 && getMeasuredWidth() != 0) {
                curveRootView.clear();
                curveRootView.setCanvasSize(getMeasuredWidth(), getMeasuredHeight());
                curveRootView.dispatchMeasure(0, 0);
            }
            LogUtils.logDebug(TAG, "curveview" + "forceMeasure:ok");
        } catch (Exception e) {
            LogUtils.logError(TAG, "curveview" + "forceMeasure:measure error!" + e.getMessage());
        }
    }

    public void openSlide(String code) {

        // A null or empty code falls back to the default code, after which the stock is replaced,
        // the page lifecycle runs and the matching button gets focus.
        if (code == null || "".equals(code)) {
            code = "1A0001";
        }
        this.stockInfo = new EQBasicStockInfo(null, code);
        onPageFinishInflate();
        onForeground();
        setButtonFoucs(code);
    }

    private void setButtonFoucs(String code) {
        if (buttonBar != null) {
            buttonBar.initThemeAndView();
            int index = buttonBar.getIndexWithCommandValue(code);
            // A code not on the bar leaves the current focus as it is.
            if (index != -1) {
                buttonBar.setButtonFocus(index);
            }
        }
    }

    public double getCurrentNewPrice() {
        KlineUnit unit = getKlineUnit();
        // Both price getters return 0 when there is no k-line unit at index 0.
        if (unit != null) {
            return unit.getCurrentNewPrice();
        }
        return 0;
    }

    public double getZSPrice() {
        KlineUnit unit = getKlineUnit();
        if (unit != null) {
            return unit.getZSPrice();
        }
        return 0;
    }


    /**
     * 消息处理器
     */
    public Handler curveHandler = new CurveMessageHandler(this);

    @Override
    public void onRemove() {
        // Resets the cursor, unregisters from the host and then clears and releases the units.
        resetTouchState();
        if (curveHost != null) {
            curveHost.onCurveRemove(curveId, this);
        }
        clear();
    }

    @Override
    public void onPageFinishInflate() {
    }

    public int OnNotifyProcess(String notification) {
        // Always returns 0.
        return 0;
    }

    @Override
    public void onBackground() {
        // The cursor-visibility message is skipped when the page is leaving for landscape, and the
        // going-to-landscape flag is then cleared. The open guides and any pending guide tasks are
        // removed, the view is unregistered and the k-line popup is closed.
        paused = true;
        needLoop = false;
        zoomNeedLoop = false;
        if(buttonBar!=null)
        buttonBar.onBackground();
        if (!MiddlewareProxy.isGoingToLand()) {
            sendDelayedMessage(WHAT_SET_CURSOR_VISIBILITY, DISMISS_CURSOR_TIME);
        } else {
            MiddlewareProxy.setIsGoingToLand(false); //复位
        }
        dismissWindow(landGuidePopup);
        dismissWindow(switchGuidePopup);
        if (landGuideRunnable != null) {
            removeCallbacks(landGuideRunnable);
        }
        if (switchGuideRunnable != null) {
            removeCallbacks(switchGuideRunnable);
        }
        if (guideInfo != null) {
            guideInfo = null;
        }
        if (curveHost != null) {
            curveHost.onCurveRemove(curveId, this);
        }
        dismissKlinePopup();

    }

    private void dismissKlinePopup() {
        // Dismisses the popup and drops the unit's references to the window and its component, so
        // the next show has to build them again.
        KlineUnit unit = getKlineUnit();
        if (unit != null && unit.mPanKouWindow != null) {
            unit.mPanKouWindow.dismiss();
            unit.mPanKouWindow.setContentView(null);
            unit.mPanKouWindow = null;
            unit.mPanKouComponent=null ;
        }
    }

    private void sendDelayedMessage(int arg, long delay) {
        // Always posts WHAT_SET_CURSOR_VISIBILITY; the parameter becomes arg1, not the message
        // code.
        Message msg = Message.obtain();
        msg.what = WHAT_SET_CURSOR_VISIBILITY;
        msg.arg1 = arg;
        curveHandler.sendMessageDelayed(msg, delay);
    }

    private void notifyUnitsPause() {
        // Calls onUnitActivity on every CurveUnit.
        for (CurveView unit : curveRootView.getChilds()) {
            if (unit instanceof CurveUnit) {
                ((CurveUnit) unit).onUnitActivity();
            }
        }
    }

    @Override
    public Handler getHandler() {
        return curveHandler;
    }

    @Override
    public void onForeground() {
        // The theme listener is added and onCurveAttach runs on every call, not just the first.
        paused = false;
        if (curveHost == null) {
            // The shared CurveCtrlNew becomes the host lazily. Registration here pairs with
            // the unregister in onBackground, onActivity and onRemove.
            curveHost = CurveCtrlNew.getInstance();
        }
        curveHost.onCurveAttach(this);
        if(buttonBar!=null)
        buttonBar.onForeground();
        ThemeManager.addThemeChangeListener(this);
        // Only modes that need the landscape guide tell GuideHelper it is ready.
        if (CurveModeHelper.needsLandGuide(rid)) {
            GuideHelper.getInstance().notifyGuideReady();
        }
        if (CurveModeHelper.isStockDetailCurve(rid) && stockInfo != null) {
            KlineUnit klineUnit = getKlineUnit();
            if (klineUnit != null) {
                if (klineUnit.marketTypeHolder != null) {
                    klineUnit.marketTypeHolder.setMarketType(MarketUtils.getMarketType( stockInfo.mMarket));
                }
                // On a stock-detail curve, button 25 is enabled each time the view comes to the
                // foreground.
                klineUnit.notifyButtonStatusChanged(ActionEvent.ACTIPN_CURVEBUTTON_RESET, true);
            }
        }
    }

    @Override
    public void onActivity() {
        clear();
        notifyUnitsPause();

        if (resetVerticalWeight()) {
            forceMeasure();
        }
        if (curveHost != null) {
            curveHost.onCurveRemove(curveId, this);
        }
        notifyActivity();
        if (getKlineUnit() != null) {
            getKlineUnit().closeSmallWindow();
        }

    }

    public void clear() {
        // Units are cancelled and redrawn before their listeners are released, so after clear they
        // stop reporting until initUnits runs again.
        resetTouchState();
        for (CurveView unit : curveRootView.getChilds()) {
            if (unit instanceof CurveUnit) {
                ((CurveUnit) unit).cancel();
            }
        }
        notifyDraw();
        releaseUnits();
    }

    public boolean isDoubleTechMode() {
        // Exactly three children counts as double-tech mode.
        return curveRootView.getChildCount() == 3;
    }

    public boolean resetVerticalWeight() {
        // Only on a stock-detail curve in double-tech mode are the double-tech weights copied to
        // each child by index and the middle unit shown again; the weight array must hold at least
        // one entry per child. It returns true only in that case.
        boolean result = true;
        if (CurveModeHelper.isStockDetailCurve(rid)) {
            int unitCount = curveRootView.getChildCount();
            boolean isDoubleMode = isDoubleTechMode();
            if (isDoubleMode) {
                int[] weights = CurveConfig.DOUBLE_TECH_VERTICALWEIGHT;
                if (weights != null) {
                    for (int i = 0; i < unitCount; i++) {
                        CurveUnit unit = getCurveUnit(i);
                        if (unit != null) {
                            unit.getParams().verticalWeight = weights[i];
                        }
                    }
                    CurveUnit curveSubView = getCurveUnit(1);
                    if (curveSubView != null) {
                        curveSubView.setVisibleablity(View.VISIBLE);
                    }
                    return result;
                }
            }

        }
        result = false;
        return result;
    }

    public boolean changeVerticalWeight() {
        // Hides the middle unit by giving it weight 0 and spreading the single-tech weights over
        // the outer two. For example, single weights {3,1} become {3,0,1}; a middle weight that is
        // already 0 returns false, so the layout is not redone.
        boolean result = false;
        if (CurveModeHelper.isStockDetailCurve(rid)) {
            int unitCount = curveRootView.getChildCount();
            boolean isDoubleMode = isDoubleTechMode();
            if (isDoubleMode) {
                int[] weights = CurveConfig.SINGLE_TECH_VERTICALWEIGHT;
                int[] weightsWithHiddenTech = new int[] { weights[0], 0, weights[1] };
                CurveUnit curveSubView = getCurveUnit(1);
                // 中间的指标单元尚未隐藏时才调整权重
                if (curveSubView == null || curveSubView.getParams().verticalWeight != 0) {
                    for (int i = 0; i < unitCount; i++) {
                        CurveUnit unit = getCurveUnit(i);
                        if (unit != null) {
                            unit.getParams().verticalWeight = weightsWithHiddenTech[i];
                        }
                    }
                    CurveUnit subView = getCurveUnit(1);
                    if (subView != null) {
                        subView.setVisibleablity(View.GONE);
                        if (subView instanceof TechUnit) {
                            ((TechUnit) subView).onHideTech();
                        }
                    }
                    result = true;
                }
            }
        }

        return result;
    }

    @Override
    public void lock() {

    }

    @Override
    public void unlock() {

    }

    @Override
    public void parseRuntimeParam(EQParam param) {
        int type = param.getValueType();
        // Type 1 replaces the stock, type 21 carries EQTechStockInfo with tech and period, and type
        // 30 is a control message. The first two clear existing data first.
        if (type == 1) {
            clear();
            this.stockInfo = (EQBasicStockInfo) param.getValue();
            onStockInfoChanged();
        } else if (type == 21) {
            // For type 21 the original tech is saved, a default is filled in, and the units
            // receive the filled tech before the original is written back. A tech of -1 therefore
            // reaches the units as the stored global tech while the parameter object keeps -1.
            clear();
            this.stockInfo = (EQTechStockInfo) param.getValue();
            EQTechStockInfo params = (EQTechStockInfo) stockInfo;
            int techId = params.getTech();
            fillDefaultPeriod(params);
            applyTechTabParams(params);
            setTechStockInfoToUnit(params);
            params.setTech(techId);
            RuntimeDataManager runtimeDataManager = MiddlewareProxy.getmRuntimeDataManager();
            if (runtimeDataManager != null) {//联动周期
                CurveRuntimeDataStruct curveParam = runtimeDataManager.getCurveRuntimeDataStruct();
                if (curveParam != null) {
                    // A period in the extra parameters is stored for the stock's market only when
                    // it is an integer listed for that market; otherwise the stored period is
                    // kept.
                    String period = params.getMoreParamValue("period", null);
                    if (isValidPeriod(period,params.mMarket)) {
                        curveParam.setPeriod(Integer.parseInt(period),params.mMarket);
                    }
                }
            }
        } else if (type == 30) {
            EQMenuEventInfo msg = (EQMenuEventInfo) param.getValue();
            int id = getTouchCategory(msg.getMenuId());
            int touchId = msg.getMenuId();
            // Category 2 menus request k-line data with the price-adjustment status from
            // getCFQStatus and the current k-line model.
            if (id == 2) {//复权选项
                CurveCtrlNew.getInstance().notifyCFQKlineRequestSend(curveId, getCFQStatus(msg.getDataId()), getCurveDataGraphModelFromKlineUnit());
            }
            // Menu ids 6043 and 6085 both open frame 1724 with the current tech id.
            if (touchId == 6043) {
                EQGotoFrameAction actionRequest = new EQGotoFrameAction(1, 1724, false);
                actionRequest.setParam(new EQGotoParam(0, Integer.valueOf(getTechFromTechUnit())));
                MiddlewareProxy.executorAction(actionRequest);
            } else if (touchId == 6085) {
                EQGotoFrameAction actionRequest = new EQGotoFrameAction(1, 1724, false);
                actionRequest.setParam(new EQGotoParam(0, Integer.valueOf(getTechFromTechUnit())));
                MiddlewareProxy.executorAction(actionRequest);
            }
        }
    }

    boolean isValidPeriod(String period,String marketId) {
        // The period must be an integer string and the market id valid. The allowed list depends
        // on the market's group; for example, "5" is valid only if 5 is in that list, and "abc" is
        // rejected before any parsing.
        if (HexinUtils.isInteger(period)&&HexinUtils.isMarketIdAvailable(marketId)) {
            int[]periodArray=
                    StockCodeClassifier.isCodeInGroupI(marketId)
                            ?PeroidTechL2ButtonList.PERIOD_NAME_EXPAND_DATAID:  PeroidTechL2ButtonList.PERIOD_NAME_DEFAULT_DATAID;
            boolean isValidPeriod = false;
            for (int j : periodArray) {
                if (j == Integer.parseInt(period)) {
                    isValidPeriod = true;
                    break;
                }
            }
            return isValidPeriod;
        }
        return false;
    }
    private void applyTechTabParams(EQTechStockInfo params) {
        // A tech whose key is known but missing from the shown list is added to it. Then, when a
        // tab parameter exists, both top-mode entries are set to "1", and a "pankou" tab also gets
        // tabid 1, all written into the map from getMoreParams.
        int oamd = params.getTech();
        LinkedList<MyTechDataManager.TechStruct>  tabLists = MyTechDataManager.getInstance().getShowTechList();
        String techName = null;
        MyTechDataManager.TechItem techLocal= MyTechDataManager.getInstance().getTechIdNameMap().get(oamd);
        if(techLocal!=null){
            techName=techLocal.getTechKey();
        }
        boolean isLruCachedTab = techName!=null&& MyTechDataManager.isContainerKey(tabLists,techName);
        if(techName!=null&&!isLruCachedTab){
            MyTechDataManager.addTechToShowList(oamd);
        }
        HashMap<String, String> hashMap = params.getMoreParams();
        String tab = null;
        if (hashMap != null) {
            tab = hashMap.get("tab");
        }
        if (tab != null) {
            if (tab.equals("pankou")) {
                hashMap.put("tabid", String.valueOf(1));
            }
            hashMap.put("tabtopmode", "1");
            hashMap.put("pagetop", "1");
        }
    }

    protected void fillDefaultPeriod(EQTechStockInfo params2) {
        // The default comes from the stored global tech only when the tech id is -1.
        if (params2 != null && params2.getTech() == -1) {
            // The global tech is looked up with false as its second argument.
            boolean isCorrectParam = false;
            params2.setTech(CurveUtil.getGloableTech(rid, isCorrectParam));
        }
    }

    //复权选项转换为CFQStatus
    public int getCFQStatus(int id) {
        // 272 maps to 0, 274 to 1, and every other id to 10.
        int cfq = 10;
        switch (id) {
            case 272:
                cfq = 0;
                break;
            case 274:
                cfq = 1;
                break;
            default:
                break;
        }
        return cfq;
    }

    public void setTechStockInfoToUnit(EQTechStockInfo params) {//技术指标
        // Unlike changeTech, this also sets volume TechUnits.
        if (params != null) {
            for (CurveView unit : curveRootView.getChilds()) {
                if (unit instanceof TechUnit) {
                    ((TechUnit) unit).setCurrentTechId(params.getTech());
                }
            }
        }
    }

    public CurveDataGraphModel getCurveDataGraphModelFromKlineUnit() {
        for (CurveView unit : curveRootView.getChilds()) {
            if (unit instanceof KlineUnit) {
                return ((KlineUnit) unit).getGraphModel();
            }
        }
        return null;
    }

    public int getTechFromTechUnit() {
        // Returns the first TechUnit's tech, or -1 when there is none.
        for (CurveView unit : curveRootView.getChilds()) {
            if (unit instanceof TechUnit) {
                return ((TechUnit) unit).getCurrentTechId();
            }
        }
        return -1;
    }


    public void saveDrawCount(int pos, int count) {
        // A negative position or a count of 0 or less is not stored, so a stored count is always
        // positive.
        if (pos >= 0 && count > 0) {
            drawCounts.put(pos, count);
        }
    }

    public int getDrawCount(int pos) {
        // A position never saved returns 0.
        return drawCounts.get(pos);
    }

    public List<int[]> getAxisPosList() {
        return axisPosList;
    }

    public void addAxisPos(int[] array) {
        // A null array is ignored.
        if (array != null) {
            axisPosList.add(array);
        }
    }

    public void setAxisPosList(List<int[]> arrayList) {
        // Appends rather than replaces; call clearAxisPosList first to swap in a new set of
        // levels.
        if (arrayList != null && arrayList.size() > 0) {
            axisPosList.addAll(arrayList);
        }
    }

    public void clearAxisPosList() {

        axisPosList.clear();
    }


    public boolean isInLongPressState() {
        return this.longPressState;
    }

    /**
     * 双指/缩放,手指在移动过程中 滑屏和长按处于排斥状态
     */
    public boolean isScrollState() {
        return this.scrollState;
    }

    public void updateRequestTime() {
        if (fenshiRefreshView != null) {
            fenshiRefreshView.updateRequestTime();
        }
    }


    public int getZoomIndex() {
        return zoomIndex;
    }

    public void setZoomIndex(int zoomIndex) {
        this.zoomIndex = zoomIndex;
    }

    public IndexBarHandle.StockInfoChangeListener getStockInfoChangeListener() {
        return stockInfoChangeListener;
    }

    public void setStockInfoChangeListener(IndexBarHandle.StockInfoChangeListener stockInfoChangeListener) {
        this.stockInfoChangeListener = stockInfoChangeListener;
    }

    public boolean isCursorVisible() {
        return cursorVisible;
    }

    public void setCursorVisible(boolean cursorVisible) {
        this.cursorVisible = cursorVisible;
    }

    public boolean isLastCursorVisible() {
        return lastCursorVisible;
    }

    public void setLastCursorVisible(boolean lastCursorVisible) {
        this.lastCursorVisible = lastCursorVisible;
    }

    public void setNeedLoop(boolean needLoop) {
        this.needLoop = needLoop;
    }

    public void setZoomneedLoop(boolean needloop) {
        this.zoomNeedLoop = needloop;
    }

    public boolean isNeedLoop() {
        return needLoop;
    }

    public boolean isZoomNeedLoop() {
        return zoomNeedLoop;
    }

    public void setLongPressState(boolean longPressState) {
        // While true, single-finger moves in moveAction send cursor-click actions instead of
        // scrolling.
        this.longPressState = longPressState;
    }

    public void setScrollState(boolean scrollState) {
        this.scrollState = scrollState;
    }

    /**
     * 按住移动按钮时的加速步数
     */
    public int getStepCount() {
        return stepCount;
    }

    public void setStepCount(int stepCount) {
        this.stepCount = stepCount;
    }

    public String getCurveId() {
        return curveId;
    }

    /**
     * 通知k线单元的工具条按钮状态（消息处理器缩放到头时用）
     */
    public void notifyKlineButtonStatusChanged(int action, boolean enabled) {
        KlineUnit unit = getKlineUnit();
        if (unit != null) {
            unit.notifyButtonStatusChanged(action, enabled);
        }
    }

    public void addRefreshViewReference(FenshiRefreshView view) {
        this.fenshiRefreshView = view;
    }

    public CurveViewGroup getCurveRootView() {
        return curveRootView;
    }

    public int getCurrentWindowPos() {
        return windowPos;
    }

    public void setCurrentWindowPos(int pos) {
        // Only stores the value; cursor and edge checks read it later.
        this.windowPos = pos;
    }

    public void setStockInfo(final EQBasicStockInfo stockInfo) {
        this.stockInfo = stockInfo;
    }

    public EQBasicStockInfo getStockInfo() {
        return stockInfo;
    }

    public void setFenshiHeadView(CurveColorView view) {
        this.curveColorView = view;
    }

    public void setOnCursorVisibleListener(CurveUnit.OnCursorVisibleListener listener) {
        // Each call appends, so registering the same listener twice makes it fire twice.
        if (cursorVisibleListeners == null) {
            cursorVisibleListeners = new ArrayList<CurveUnit.OnCursorVisibleListener>();
        }
        cursorVisibleListeners.add(listener);
    }

    public void setBgColorRes(int colorRes) {
        // Takes effect only if called after onFinishInflate, which resets the colour.
        this.bgColorRes = colorRes;
    }


    /**
     * 显示浮层，需要的FenshiOverLayComponent中的数据
     *
     * @param overLayDataHolder
     */
    public void setOverLayDataHolder(FenshiOverLayComponent.OverLayDataHolder overLayDataHolder) {
        this.overLayDataHolder = overLayDataHolder;
    }

    public FenshiOverLayComponent.OverLayDataHolder getOverLayDataHolder() {
        return overLayDataHolder;
    }

    public int getmRid() {
        return rid;
    }

    @Override
    public void notifyCFQChanage() {
        for (CurveView unit : curveRootView.getChilds()) {
            if (unit instanceof CurveUnit) {
                ((CurveUnit) unit).setCurrentData(true);
            }
        }
    }

    private void notifyActivity() {
        // Only the nearest GGBasePage ancestor is notified; without one, nothing happens.
        GGBasePage page = findGGPage(this);
        if (page != null) {
            page.onActivity();
        }
    }

    private GGBasePage findGGPage(View v) {
        // Walks up through View parents; it stops at the first parent that is not a View and
        // returns null there.
        GGBasePage page = null;
        if (v != null) {
            if (v.getParent() instanceof GGBasePage) {
                page = (GGBasePage) v.getParent();
            } else if (v.getParent() instanceof View) {
                page = findGGPage((View) v.getParent());
            }
        }
        return page;

    }

    public void setmTouchMoveUpDownListener(MoveUpDownListener moveUpDownListener) {
        this.moveUpDownListener = moveUpDownListener;
    }

    public void setmLandScapeCurvePageContainer(LandScapeCurvePageContainer landContainer) {
        this.landContainer = landContainer;
    }

    public LandScapeCurvePageContainer getmLandScapeCurvePageContainer() {
        return this.landContainer;
    }

    /**
     * 主题发生变化
     */
    @Override
    public void notifyThemeChanged() {
        // Redraws with the new theme and re-attaches to the host, creating the host reference if
        // needed.
        invalidate();
        if (curveHost == null) {
            curveHost = CurveCtrlNew.getInstance();
        }
        curveHost.onCurveAttach(this);

    }

    private boolean isActivityAlive() {
        // The activity is taken from the UI manager; a null or finishing activity counts as not
        // alive.
        boolean result = false;
        Activity activity = MiddlewareProxy.getUiManager().getActivity();
        if (activity != null && !activity.isFinishing()) {
            result = true;
        }
        return result;
    }

    public void createAndShowLandCurveGuidePopWin() {
        // Builds a full-screen popup with a theme-dependent translucent background and the guide
        // image centred. Tapping the content or dismissing runs the guide listeners; the empty
        // BitmapDrawable background lets the popup react to outside touches on older platform
        // versions.
        RelativeLayout contentView = new RelativeLayout(getContext());
        landGuidePopup = new PopupWindow(contentView);
        landGuidePopup.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        landGuidePopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        landGuidePopup.setFocusable(true);
        landGuidePopup.setTouchable(true);
        landGuidePopup.setOutsideTouchable(true);
        landGuidePopup.setBackgroundDrawable(new BitmapDrawable());
        int theme = ThemeManager.getCurrentTheme();
        if (theme == ThemeManager.THEME_DAY) {
            contentView.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent_white)));
        } else {
            contentView.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent_black)));
        }
        contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        ImageView imgView = new ImageView(getContext());
        imgView.setImageResource(R.drawable.land_curve_guide);
        RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        contentParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        contentView.addView(imgView, contentParams);

        contentView.setOnClickListener(new DismissPopupClickListener(this));
        landGuidePopup.setOnDismissListener(new LandGuideDismissListener(this));
        landGuidePopup.showAtLocation(this, Gravity.CENTER, 0, 0);
    }

    public void setIsNeedShadowBg(boolean isNeed, int colorIndex) {
        // The colour index selects which cached shadow bitmap drawShadow uses; the one-argument
        // form keeps the previous index.
        this.needShadow = isNeed;
        this.shadowColorIndex = colorIndex;
    }
    public void setIsNeedShadowBg(boolean isNeed) {
        this.needShadow = isNeed;
    }
    private void drawShadow(Canvas c) {
        // A missing or recycled bitmap skips the shadow. The nine-patch is stretched from the left
        // inset to the full size; for example, dp_4 at 8 px minus a 2 px divider starts it at x =
        // 6.
        if (needShadow) {
            Bitmap bitmap = BitmapCacheManager.getInstance().getBitmap(HexinApplication.getInstance(), -2, shadowColorIndex);
            if (bitmap != null && !bitmap.isRecycled()) {
                float offsetY = getResources().getDimensionPixelOffset(R.dimen.dp_4) - getResources().getDimensionPixelOffset(R.dimen.divider_height);
                NinePatch patch = new NinePatch(bitmap, bitmap.getNinePatchChunk(), null);
                patch.draw(c, new RectF(offsetY, 0, getWidth(), getHeight()));
            }
        }
    }


	/*-----------------------------------------横屏导航引导---------------------*/

    private PopupWindow landGuidePopup;
    /**
     * Built by showSwitchLandGuide and dismissed in onBackground.
     */
    private PopupWindow switchGuidePopup;
    /**
     * Stored through setSwitchGuideTask and removed from the queue in onBackground.
     */
    private SwitchGuideRunnable switchGuideRunnable;

    /**
     * 判断当前十字光标是否已到达最右边
     */
    public boolean isCursorArriveLastest(){
        // True when the next bar is past either the current level's x positions or the loaded
        // data. For example, with 60 positions, windowPos 59 is at the end; with 60 positions but
        // 30 bars of data, windowPos 29 already is.
        boolean isArriveLastest = false;
        int[] pos = axisPosList.get(zoomIndex);
        if((windowPos+1)>=pos.length){
            isArriveLastest = true;
        }else{
            KlineUnit klineUnit = getKlineUnit();
            if(klineUnit != null ){
                CurveDataGraphModel curveWindow = klineUnit.getGraphModel();
                if(curveWindow != null ){
                    if(windowPos+1>=curveWindow.getDataCount()){
                        return true;
                    }
                }
            }
            return false;
        }
        return isArriveLastest;
    }

    /**
     * Carries the guide key and the drawable index so a delayed post can show the switch guide
     * later.
     */
    public class SwitchGuideRunnable implements Runnable {
        private String guideKey;
        private int guideIndex;

        public SwitchGuideRunnable(String guideKey, int guideIndex) {
            this.guideKey = guideKey;
            this.guideIndex = guideIndex;
        }

        @Override
        public void run() {
            showSwitchLandGuide(guideKey, guideIndex);
        }
    }

    public void showSwitchLandGuide(String guideKey, int guideIndex) {
        // When the guide should not show, only the guide info's showing flag is cleared.
        if (isSwitchGuideShown()) {
            resetGuide();
            return;
        }
        RelativeLayout layout = new RelativeLayout(getContext());
        // A content-sized popup whose image size depends on the mode; it is placed by
        // computeGuidePos and shown only while not paused.
        switchGuidePopup = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        switchGuidePopup.setFocusable(true);
        switchGuidePopup.setOutsideTouchable(true);
        switchGuidePopup.setAnimationStyle(R.style.popup_guide_animation);
        switchGuidePopup.setBackgroundDrawable(new BitmapDrawable());
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        layout.setContentDescription("yindao");
        ImageView imgView = new ImageView(getContext());
        imgView.setImageResource(ThemeManager.getDrawableRes(getContext(), guideIndex));
        RelativeLayout.LayoutParams contentParams;
        if (CurveConfig.isLandFenshi(rid)) {
            contentParams = new RelativeLayout.LayoutParams(
                    getResources().getDimensionPixelSize(R.dimen.dp_266), getResources().getDimensionPixelSize(R.dimen.dp_262));
        } else {
            contentParams = new RelativeLayout.LayoutParams(
                    getResources().getDimensionPixelSize(R.dimen.dp_808), getResources().getDimensionPixelSize(R.dimen.dp_798));
        }
        contentParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        layout.addView(imgView, contentParams);
        layout.setOnClickListener(new PopupCloseClickListener(this));
        switchGuidePopup.setOnDismissListener(new ScreenSwitchDismissListener(this, guideKey));
        int[] pos = computeGuidePos();
        if (!paused) {
            switchGuidePopup.showAtLocation(this, Gravity.NO_GRAVITY, pos[0], pos[1]);
        }
        // Land-fenshi mode sets landGuideShown and other modes set fenshiGuideShown, so a second
        // instance in the same mode will not show the guide again this process.
        if (CurveConfig.isLandFenshi(rid)) {
            landGuideShown = true;
        } else {
            fenshiGuideShown = true;
        }

    }

    private boolean isSwitchGuideShown() {
        // The guide counts as shown if it already showed this session or the view is paused, if
        // the popup is open, or if the stored count has reached GuideHelper.maxShowCount.
        if (CurveConfig.isLandFenshi(rid)) {
            if (landGuideShown || paused) {
                return true;
            }
        } else {
            if (fenshiGuideShown || paused) {
                return true;
            }
        }
        if (switchGuidePopup != null && switchGuidePopup.isShowing()) {
            return true;
        }
        int count = CurveConfig.isLandFenshi(rid) ?
                SPConfig.getIntSPValue("sp_screen_switch_guide", "sp_key_land_fenshi", 0) :
                SPConfig.getIntSPValue("sp_screen_switch_guide", "sp_key_jeton_switch_guide", 0);
        return count >= GuideHelper.maxShowCount;
    }

    /**
     * Set by notifyGuidePositionChanged; when true, the landscape guide sits lower.
     */
    private boolean guideShiftFlag = false;
    private GuideHelper.GuideListener popGuide = null;

    private int[] computeGuidePos() {
        // Both helpers overwrite both coordinates, so the window location only fills the array
        // first. The arrow shift scales with the guide width: 266 * 36 / 263 = 36 in landscape,
        // and 808 * 176 / 806 = 176 in portrait.
        int[] pos = new int[2];
        getLocationInWindow(pos);
        int mn = getResources().getDimensionPixelSize(R.dimen.dp_39);
        if (CurveConfig.isLandFenshi(rid)) {
            int guideHeight = getResources().getDimensionPixelSize(R.dimen.dp_262);
            int guideWidth = getResources().getDimensionPixelSize(R.dimen.dp_266);
            computePositionLandscape(pos, mn, guideHeight, guideWidth, guideWidth * 36 / 263);
        } else {
            int guideHeight = getResources().getDimensionPixelSize(R.dimen.dp_798);
            int guideWidth = getResources().getDimensionPixelSize(R.dimen.dp_808);
            computePositionPortrait(pos, mn, guideHeight, guideWidth, guideWidth * 176 / 806);
        }
        return pos;
    }


    private void computePositionPortrait(int[] pos, int arrowY, int guideHeight, int guideWidth, int shiftLength) {
        Rect rect = new Rect();
        getGlobalVisibleRect(rect);
        int height = getResources().getDimensionPixelSize(R.dimen.dp_20);
        // y starts at the status and title bar heights minus the guide height, the arrow offset
        // and 20 dp, then drops by 64% of the view height on big screens or 70% otherwise.
        pos[1] = HexinUtils.getStatusBarHeight() + HexinUtils.getTitleBarHeight(getContext()) - guideHeight - arrowY - height;
        // x is a sixth of the width plus half the arrow offset, minus the shift, plus 10; a 1080
        // px width with a 39 px arrow and a 176 px shift gives 180 + 19 - 176 + 10 = 33.
        pos[0] = getMeasuredWidth() / 6 + (int) (arrowY * 0.5) - shiftLength + 10;
        if (HexinUtils.isBigScreen()) {
            if (stockInfo != null) {
            }
            pos[1] = pos[1] + getMeasuredHeight() * 64/100;
        } else {
            pos[1] = pos[1] + getMeasuredHeight() * 7 / 10;
        }
    }

    private void computePositionLandscape(int[] pos, int arrowY, int guideHeight, int guideWidth, int shiftLength) {
        Rect rect = new Rect();
        getGlobalVisibleRect(rect);
        int height = getResources().getDimensionPixelSize(R.dimen.dp_73);
        int dp_4 = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getContext().getResources().getDisplayMetrics()));
        // Anchors the guide to the bottom-right of the visible rect, pulled left by its width and
        // up by its height plus the arrow offset.
        pos[0] = rect.right - guideWidth + shiftLength - arrowY / 2 - 10;
        pos[1] = rect.bottom - guideHeight - arrowY;
        if (guideShiftFlag) {
            // The shifted state drops the guide by 73 dp plus 4 dp.
            pos[1] = pos[1] + height + dp_4;
        }
        if (CurveModeHelper.isFullFenshi(rid)) {
            // Full-fenshi mode lifts the guide by 24 dp scaled by density.
            pos[1] -= (int) (24.0F * EQConstants.DENSITY);
        }
    }

    private void resetGuide() {
        // Clears only the showing flag on the guide info; the popup itself is left alone.
        if (guideInfo != null) {
            guideInfo.setShowing(false);
        }
    }

    private void dismissWindow(PopupWindow win) {
        // Skips null windows and windows not showing.
        if (win != null && win.isShowing()) {
            win.dismiss();
        }
    }

    public void registerPopGuide() {
        // The listener is created once and registered only in the new landscape style.
        if (popGuide == null) {
            popGuide = new GuideShowListener(this);
        }
        if (!MiddlewareProxy.isNewLandStyle()) return;
        GuideHelper.getInstance().addListener(popGuide);
    }

    public void notifyGuidePositionChanged(boolean isShift) {
        // The flag is always stored; the open popup moves at once and keeps its size, while a
        // later show reads the flag.
        this.guideShiftFlag = isShift;
        if (switchGuidePopup != null && switchGuidePopup.isShowing()) {
            int[] pos = computeGuidePos();
            if (pos != null) {
                switchGuidePopup.update(pos[0], pos[1], switchGuidePopup.getWidth(), switchGuidePopup.getHeight());
            }
        }
    }

    /*-----------------------------------------引导弹窗的监听者读写的状态---------------------*/

    public static PopupWindow getLandGuidePopup(CurveSurfaceView view) {
        // These static accessors give the guide listener classes read and write access to this
        // view's private guide state.
        return view.landGuidePopup;
    }

    public static PopupWindow getJetonGuidePopup(CurveSurfaceView view) {
        return view.switchGuidePopup;
    }

    public static void setLandGuideDismissed(boolean dismissed) {
        // Static, so it changes the flag for every instance.
        guideShown = dismissed;
    }

    public static void setGuideInfo(CurveSurfaceView view, GuideHelper.GuideInfo info) {
        view.guideInfo = info;
    }

    public static void showLandGuideDirect(CurveSurfaceView view) {
        // Skips the activity, landscape and count checks that LandGuideRunnable applies.
        view.createAndShowLandCurveGuidePopWin();
    }

    public static void setSwitchGuideTask(CurveSurfaceView view, SwitchGuideRunnable task) {
        view.switchGuideRunnable = task;
    }

    public static SwitchGuideRunnable getDelayedShowTask(CurveSurfaceView view) {
        return view.switchGuideRunnable;
    }

    public static GuideHelper.GuideInfo getListener(CurveSurfaceView view) {
        return view.guideInfo;
    }

    public static GuideHelper.GuideListener getPendingTarget(CurveSurfaceView view) {
        return view.popGuide;
    }
}

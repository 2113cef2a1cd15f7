/*
 * Header strip of an intraday page: it requests quote headline data for one stock from the
 * middleware and redraws the headline view on each reply. parseRuntimeParam stores the stock and
 * picks componentType, which request and requestNow use to choose the request page id. receive
 * turns each StuffTableStruct reply into a new FenShiHeadLineData, posts a stock-name update to
 * the navigation bar and, for some markets, stores one extra field value in RuntimeDataManager. In
 * portrait, tapping the headline opens a popup holding a PanKouHangQingComponent whose lifecycle
 * this class drives by hand, and the curve view is hidden while the popup is open.
 */
package com.evtanix.android.component.fenshitab.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.component.AnimationLabelNaviBar;
import com.evtanix.android.component.curve.view.CurveColorView;
import com.evtanix.android.component.fenshitab.view.FenShiHeadLineView;
import com.evtanix.android.component.hangqing.hkus.UsFenShiStockPanInfoView;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.util.HexinUtils;

import unnamed.DismissClickListener;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.component.fenshitab.data.FenShiHeadLineData;
import unnamed.GuideLayoutUpdateTask;
import unnamed.LandFrameIdSetter;
import unnamed.MarketUtils;
import com.evtanix.android.theme.OnThemeChangeListener;
import com.evtanix.plat.android.R;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.app.RuntimeDataManager;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import unnamed.StockCodeClassifier;

/**
 * 分时图的头部组件
 */
public class FenShiHeadLineComponent extends LinearLayout
        implements LandFrameIdSetter, View.OnClickListener, PopupWindow.OnDismissListener, OnThemeChangeListener,
        Component, NetWorkClinet, UsFenShiStockPanInfoView.UsChangeHeadlineHeightListener {
    /**
     * Picks the request page id in getRequestPageId and is passed to every FenShiHeadLineData;
     * parseRuntimeParam may switch it to 8 for one stock and later restore it from defaultType.
     */
    private int componentType;//更新类型
    /**
     * Stays 0 when the layout attribute is absent or the one-argument constructor is used.
     */
    private int defaultType;// 布局属性中配置的类型
    private RelativeLayout headLayout;
    private FenShiHeadLineView headLineView;
    private CurveColorView curveView;
    /**
     * Only the most recently posted StockNameUpdater is kept, so onRemove can cancel that one
     * pending post.
     */
    private Runnable nameUpdateTask;
    private UsFenShiStockPanInfoView usPanInfoView;//美股额外行情信息
    private EQBasicStockInfo stockInfo;

    public static final String TAG = "FenShiHeadLineComponent";

    /**
     * Field id whose first value receive hands to pushStockCode for markets matched by
     * StockCodeClassifier.
     */
    private static int alertFieldId = 34393;

    /**
     * Set from field 148 only while componentType is 6, and kept from an earlier reply when a
     * later reply lacks that field.
     */
    private String qiquanValue;

    /**
     * Built together with popupWindow in ensurePopupCreated; this class calls its onForeground,
     * request and onRemove itself, and dismissPopup clears it.
     */
    PanKouHangQingComponent panKouComponent;
    /**
     * True only when showPopup itself hid a visible curve, so onDismiss does not make visible a
     * curve that was already GONE, as in landscape.
     */
    private boolean curveHiddenByPopup = false;
    private PopupWindow popupWindow;

    /**
     * readAttributes is not run here, so componentType stays 0, and getRequestPageId maps 0 to -1.
     */
    public FenShiHeadLineComponent(Context context) {
        super(context);
    }

    public FenShiHeadLineComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    /**
     * 解析属性配置。
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        // Attribute index 0 holds the component type; the array is recycled right after reading
        // and must not be touched again.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PanKouHangQing);
        if (a.hasValue(0)) {
            componentType = a.getInteger(0, 1);
            defaultType = componentType;
        }
        a.recycle();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // headLineView is later used without null checks, so the inflated layout must contain this
        // id.
        headLineView = (FenShiHeadLineView) findViewById(R.id.fenshi_head_line_view);
        if (!HexinUtils.isLandscape()) {//竖屏才有pop
            headLineView.setOnClickListener(this);
        }
        // stockInfo is only assigned in parseRuntimeParam, so this first data object may be built
        // with a null stock.
        FenShiHeadLineData headLineData = new FenShiHeadLineData(stockInfo, componentType);
        headLineView.setFenShiHeadLineData(headLineData);

        usPanInfoView = (UsFenShiStockPanInfoView) findViewById(R.id.us_stock_pan_info);
        // The height-change listener is registered only in portrait, so changeFenShiHeadlineHeight
        // is only driven there.
        if (usPanInfoView != null && !HexinUtils.isLandscape()) {
            usPanInfoView.setmUsChangeHeadlineHeightListener(this);
        }
        curveView = (CurveColorView) findViewById(R.id.curveview);
        // In landscape the curve is GONE; showPopup only hides a VISIBLE curve, so
        // curveHiddenByPopup stays false here.
        if (curveView != null && HexinUtils.isLandscape()) {
            curveView.setVisibility(View.GONE);
        }
        headLayout = (RelativeLayout) findViewById(R.id.head_layout);
        // Paired with removeThemeChangeListener in onRemove.
        ThemeManager.addThemeChangeListener(this);
    }

    @Override
    public void receive(StuffBaseStruct data) {
        if (data instanceof StuffTableStruct) {
            StuffTableStruct struct = (StuffTableStruct) data;
            // A fresh data object is parsed for every reply, and the view only receives it when
            // parseStuffTableStruct reports an update, so a reply that parses nothing leaves the
            // previous display.
            FenShiHeadLineData headLineData = new FenShiHeadLineData(stockInfo, componentType);
            boolean update = headLineData.parseStuffTableStruct(struct);
            if (componentType == 6) {//期权类型时取148域的值
                String[] value = struct.getData(148);
                if (value != null && value.length > 0) {
                    qiquanValue = value[0];
                }
            }
            if (update) {
                // The name update is posted to the UI queue before the new data is handed to the
                // view.
                String stockName = parseStockName(struct);
                scheduleNameUpdate(stockName);
                headLineView.setFenShiHeadLineData(headLineData);
            }

            if (update) {
                // The extra field is stored under the stock code only for updated replies from
                // markets in group D or market 73 that carry alertFieldId.
                if (StockCodeClassifier.isCodeInGroupD(stockInfo.mMarket) || StockCodeClassifier.isCode73(stockInfo.mMarket)) {
                    if ((data instanceof StuffTableStruct) && ((StuffTableStruct) data).containsData(alertFieldId)) {
                        String[] values = ((StuffTableStruct) data).getData(alertFieldId);
                        pushStockCode(stockInfo, values[0]);
                    }
                }
            }
        }
    }

    private void pushStockCode(EQBasicStockInfo stockInfo, String proValue) {
        // A null stock or value is ignored, and nothing is stored when the runtime data manager is
        // missing.
        if (stockInfo != null && proValue != null) {
            RuntimeDataManager dataManager = MiddlewareProxy.getmRuntimeDataManager();
            if (dataManager != null) {
                dataManager.putStockValue(stockInfo.mStockCode, proValue);
            }
        }
    }

    private void sendRequest(String requestTxt) {
        // Type 3 sends with page id 1255, not the 1248 that getRequestPageId gives for type 3.
        if (componentType == 3) {
            MiddlewareProxy.addRequestToBuffer(getFrameid(), 1255, getInstanceId(), requestTxt);
        } else {
            MiddlewareProxy.addRequestToBuffer(getFrameid(), getRequestPageId(), getInstanceId(), requestTxt);
        }
    }

    /**
     * 获取当前页面ID
     */
    private int getFrameid() {
        // Example: in landscape with landFrameId 2205 the result is 2205; in portrait, or while
        // landFrameId is still -1, the current page id is used.
        return HexinUtils.isLandscape() && landFrameId != -1 ? landFrameId : MiddlewareProxy.getCurrentPageId();
    }

    @Override
    public void request() {
        // Builds the request text, e.g. code 600000 in market 17 gives
        // "\r\nstockcode=600000\r\nmarketcode=17"; a null or empty code sends nothing, but the US
        // panel below still requests in portrait.
        if (stockInfo != null) {
            String stockcode = stockInfo.mStockCode;
            if (stockcode != null && !"".equals(stockcode)) {
                String requestTxt = "\r\nstockcode=" + stockcode;
                if (stockInfo.isMarketIdValiable()) {
                    requestTxt += "\r\nmarketcode=" + stockInfo.mMarket;
                }
                sendRequest(requestTxt);
            }
            if (usPanInfoView != null && !HexinUtils.isLandscape()) {
                usPanInfoView.setStockInfoAndRequest(stockInfo);
            }
        }
    }


    private int getRequestPageId() {
        // Types not listed, including 0 and 5, yield -1.
        int pageId = -1;
        switch (componentType) {
            case 1:
            case 2:
                pageId = 1269;
                break;
            case 3:
                pageId = 1248;
                break;
            case 4:
                pageId = 1253;
                break;
            case 8:
                pageId = 1236;
                break;
            case 6:
                pageId = 4003;

                break;
            case 7:
                pageId = 1402;
                break;
            default:
                break;
        }
        return pageId;
    }

    /**
     * -1 means no landscape frame id has been set.
     */
    private int landFrameId = -1;

    private int getInstanceId() {
        int id = -1;
        // Returns this client's id from QueueManagement, which onRemove releases; a full queue is
        // logged and -1 is returned.
        try {
            id = QueueManagement.getId(this);
        } catch (QueueFullException e) {
            e.printStackTrace();
        }
        return id;
    }

    public String getWeiXinData() {
        // Returns null before inflation has found the headline view.
        return headLineView != null ? headLineView.getWeiXinData() : null;
    }

    /**
     * 获取控件的涨跌情况数据。
     *
     * @return 返回涨跌情况数据数组
     */
    public String[] getZhangDieData() {
        return headLineView != null ? headLineView.getZhangDieData() : null;
    }

    @Override
    public void parseRuntimeParam(EQParam data) {
        if (data != null) {
            Object sparams = data.getValue();
            // Only an EQBasicStockInfo value changes state; any other value leaves the stock and
            // type as they were.
            if (sparams instanceof EQBasicStockInfo) {
                stockInfo = (EQBasicStockInfo) sparams;
                // Market "217" forces type 8, and any other stock restores defaultType, so type 8
                // does not stay after switching stocks.
                if (stockInfo != null && stockInfo.isMarketIdValiable() && stockInfo.mMarket.equals("217")) {//市场217使用类型8
                    componentType = 8;
                } else {
                    componentType = defaultType;
                }
                if (headLineView != null && stockInfo != null) {
                    // Tells the view whether this market supports the pan-kou popup, the same
                    // check that onClick applies.
                    headLineView.setHasPankouPopWin(MarketUtils.isPankouEnabled(stockInfo.mMarket));
                }
            }
        }
    }

    @Override
    public void onPageFinishInflate() {
    }

    public int OnNotifyProcess(String string) {
        return 0;
    }

    @Override
    public void onBackground() {
        // The popup is dismissed and dropped, so the next show builds it again.
        dismissPopup();
    }

    /**
     * Static accessors expose headLayout and popupWindow to code outside this class.
     */
    public static RelativeLayout getHeadLayout(FenShiHeadLineComponent component) {
        return component.headLayout;
    }

    public static PopupWindow getPopupWindow(FenShiHeadLineComponent component) {
        return component.popupWindow;
    }

    private void dismissPopup() {
        if (popupWindow != null) {
            popupWindow.dismiss();
            // With both references cleared, ensurePopupCreated inflates a new layout on the next
            // show.
            popupWindow.setContentView(null);
            popupWindow = null;
            panKouComponent = null;
        }
    }

    @Override
    public void onForeground() {
        setTheme();
    }

    public void setTheme() {
        // Only the US panel is re-themed here; popup colours are applied on each show by
        // applyPopupTheme.
        if (usPanInfoView != null) {
            usPanInfoView.initTheme();
        }
    }

    @Override
    public void onRemove() {
        // Releases the queue id, the US panel's request client, any pending name update and the
        // theme listener registered in onFinishInflate.
        QueueManagement.remove(this);
        if (usPanInfoView != null) {
            usPanInfoView.removeRequestClient();
        }
        if (nameUpdateTask != null) {
            removeCallbacks(nameUpdateTask);
        }
        ThemeManager.removeThemeChangeListener(this);
    }

    @Override
    public void onActivity() {
        // Clears the previous stock's headline and popup data, and hides the US panel.
        headLineView.clearData();
        if (usPanInfoView != null) {
            usPanInfoView.setVisibility(GONE);
        }
        setTheme();
        if (panKouComponent != null) {
            panKouComponent.clearDataAndRefresh();
        }
    }

    @Override
    public void lock() {

    }

    @Override
    public void unlock() {

    }

    /**
     * 对于跳转到股票日记界面的处理
     */
    public void gotoStockDiary() {
        // A temporary user is sent to login; otherwise it jumps to frame 2804 with a title
        // formatted from the stock code and name.
        if (MiddlewareProxy.isUserInfoTemp()) {
            MiddlewareProxy.gotoLoginActivity();
        } else {
            if (stockInfo != null) {
                EQGotoFrameAction actionRequest = new EQGotoFrameAction(1, 2804);
                // String.format fills the title resource with the stock code and stock name, in
                // that order.
                String title = String.format(HexinApplication.getInstance().getString(R.string.weituo_ds_share_page_title), stockInfo.mStockCode, stockInfo.mStockName);
                EQGotoParam param = new EQGotoParam(19, title);
                actionRequest.setParam(param);
                MiddlewareProxy.executorAction(actionRequest);
            }
        }
    }

    /*
     * 立即请求一次数据
     */
    public void requestNow() {
        if (stockInfo != null) {
            String stockcode = stockInfo.mStockCode;
            if (stockcode != null && !"".equals(stockcode)) {
                String requestTxt = "\r\nstockcode=" + stockcode;
                if (stockInfo.isMarketIdValiable()) {
                    requestTxt += "\r\nmarketcode=" + stockInfo.mMarket;
                }
                sendRequest(requestTxt);
            }
        }
    }

    private String parseStockName(StuffTableStruct struct) {
        // Falls back to the caption text before its first "-" when the name field is empty, "--"
        // or "null"; e.g. caption "ABC-XYZ" gives "ABC", while a caption with no "-" leaves the
        // placeholder, which is then turned into null.
        String stockName = null;
        if (struct != null) {
            //股票名称
            String[] sname = struct.getData(55);
            if (sname != null && sname.length > 0) {
                stockName = sname[0];
            }
            if (TextUtils.isEmpty(stockName) || "--".equals(stockName) || "null".equals(stockName)) {
                String reportInfo = struct.getCaption();
                if (!TextUtils.isEmpty(reportInfo)) {
                    int divideIndex = reportInfo.indexOf("-");
                    if (divideIndex != -1) {
                        stockName = reportInfo.substring(0, divideIndex);
                    }
                }
                if (TextUtils.isEmpty(stockName) || "--".equals(stockName) || "null".equals(stockName)) {
                    stockName = null;
                }
            }
        }
        return stockName;
    }

    private void scheduleNameUpdate(String stockName) {
        // Null or empty names post nothing, so the navigation bar keeps its title.
        if (!TextUtils.isEmpty(stockName)) {
            nameUpdateTask = new StockNameUpdater(stockName);
            post(nameUpdateTask);
        }
    }

    /**
     * Runs on the UI thread through post and sets the navigation-bar name only when the shown
     * title differs, so repeated replies with the same name do not reset it.
     */
    class StockNameUpdater implements Runnable {
        String stockName;

        public StockNameUpdater(String stockName) {
            this.stockName = stockName;
        }

        @Override
        public void run() {
            TextView navigationBarTextView = getAnimationNaviBarStockNameTextView();
            if (navigationBarTextView != null) {
                String stockNameText = navigationBarTextView.getText().toString();
                if (TextUtils.isEmpty(stockNameText) || "--".equals(stockNameText) || !stockNameText.equals(stockName)) {
                    AnimationLabelNaviBar naviBar = getNaviBar();
                    if (naviBar != null) {
                        naviBar.setStockName(stockName);
                    }
                }
            }
        }
    }

    @Override
    public void notifyThemeChanged() {
        setTheme();
    }


    private TextView getAnimationNaviBarStockNameTextView() {
        // Returns null unless the root view holds an AnimationLabelNaviBar with id mainmenu that
        // contains a TextView titled by navigation_bar_title.
        TextView textView = null;
        View rootView = getRootView();
        if (rootView != null) {
            View temview = rootView.findViewById(R.id.mainmenu);
            if (temview instanceof AnimationLabelNaviBar) {
                temview = ((AnimationLabelNaviBar) temview).findViewById(R.id.navigation_bar_title);
                if (temview instanceof TextView) {
                    textView = (TextView) temview;
                }
            }
        }
        return textView;

    }

    private AnimationLabelNaviBar getNaviBar() {
        AnimationLabelNaviBar view = null;
        View rootView = getRootView();
        if (rootView != null) {
            View temview = rootView.findViewById(R.id.mainmenu);
            if (temview instanceof AnimationLabelNaviBar) {
                view = (AnimationLabelNaviBar) temview;
            }
        }
        return view;

    }

    @Override
    public void onDismiss() {
        // Stops the popup component's requests and removes it, then restores the curve only if
        // showPopup hid it.
        if (panKouComponent != null) {
            panKouComponent.onRequestRemove();
            panKouComponent.onRemove();
        }
        if (curveHiddenByPopup) {
            curveView.setVisibility(View.VISIBLE);
            curveHiddenByPopup = false;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fenshi_head_line_view:
                if (stockInfo != null) {
                    boolean isPankouEnabled = MarketUtils.isPankouEnabled(stockInfo.mMarket);
                    // Opens only for markets with pan-kou enabled, and not while a popup is
                    // already showing.
                    if (isPankouEnabled && (popupWindow == null || !popupWindow.isShowing())) {
                        showPopup();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 创建pop以及pop中的盘口界面
     * pop中的component需要手动调用生命周期
     */
    private void ensurePopupCreated() {
        // Rebuilds when either reference is null; the height is window height minus status bar
        // minus headline height, e.g. 1920 − 60 − 200 = 1660.
        if (popupWindow == null || panKouComponent == null) {
            LinearLayout popupLayout = (LinearLayout) LayoutInflater.from(getContext())
                    .inflate(R.layout.layout_stock_pankou_popup, null);
            popupLayout.setOnClickListener(new DismissClickListener(this));
            panKouComponent = (PanKouHangQingComponent) popupLayout.findViewById(R.id.pankou_hangqing_component);
            panKouComponent.setClickable(true);
            int width = LinearLayout.LayoutParams.MATCH_PARENT;
            int height = HexinUtils.getWindowHeight() - HexinUtils.getStatusBarHeight() - headLineView.getHeight();
            popupWindow = new PopupWindow(popupLayout);
            popupWindow.setHeight(height);
            popupWindow.setWidth(width);
            // Focusable, outside-touchable and a non-null transparent background let a touch
            // outside the popup close it.
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popupWindow.setOnDismissListener(this);
            popupWindow.setAnimationStyle(R.style.popup_line_style);
        }
    }

    private void showPopup() {
        ensurePopupCreated();
        // Order matters: the theme and stock are set before onForeground and request, the buffered
        // requests are flushed, and the height is adjusted before showAsDropDown.
        if (panKouComponent != null && popupWindow != null && stockInfo != null) {
            //根据主题设置背景颜色
            applyPopupTheme();
            panKouComponent.setmStockInfo(stockInfo);
            panKouComponent.onForeground();
            panKouComponent.request();
            MiddlewareProxy.requestFlush(false);
            adjustPopupHeight(popupWindow, headLineView);
            popupWindow.showAsDropDown(headLineView);
            // curveView is used without a null check, so a curve view must be set before the popup
            // can open.
            if (curveView.getVisibility() == View.VISIBLE) { //把曲线图隐藏
                curveHiddenByPopup = true;
                curveView.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Android 7.0以上根据头部位置重新设置高度
     */
    private void adjustPopupHeight(PopupWindow popupWindow, View headLineView) {
        // Example: with window height 1920 and headline bottom at 400 on screen, the height
        // becomes 1520, so the popup reaches the window bottom below its anchor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Rect rect = new Rect();
            headLineView.getGlobalVisibleRect(rect);
            popupWindow.setHeight(HexinUtils.getWindowHeight() - rect.bottom);
        }
    }

    //根据主题设置背景颜色
    private void applyPopupTheme() {
        panKouComponent.setBackgroundColor(ThemeManager.getColor(HexinApplication.getInstance(), R.color.page_bg_color));
        // The popup layout is expected to contain divide_line.
        View divideView = panKouComponent.findViewById(R.id.divide_line);
        divideView.setBackgroundColor(ThemeManager.getColor(HexinApplication.getInstance(), R.color.gray_CCCCCC));
    }

    public boolean isQiquanType() {
        return componentType == 6;
    }

    public String getQiquanType() {
        return qiquanValue;
    }

    /**
     * 初始化curveTextView
     */
    public void setCurveTextView(CurveColorView curveView) {
        // Replaces the curve found in onFinishInflate; showPopup and onDismiss act on whichever
        // view is set here.
        this.curveView = curveView;
    }

    public CurveColorView getCurveTextView() {
        return curveView;
    }

    @Override
    public void setmCurLandFrameid(int landFrameid) {
        // Read by getFrameid only in landscape.
        this.landFrameId = landFrameid;
    }

    @Override
    public void changeFenShiHeadlineHeight(boolean isOpen) {
        // Before onFinishInflate has found headLayout, the change is dropped; afterwards a
        // GuideLayoutUpdateTask carrying the open flag is posted.
        if (headLayout != null) {
            post(new GuideLayoutUpdateTask(this, isOpen));
        }

    }


}

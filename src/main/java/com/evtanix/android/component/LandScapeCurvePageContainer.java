/*
 * Hosts the landscape intraday, K-line and five-day charts. From the stock in the runtime param
 * and the current column, it looks up a frameid and layout through LandCurveUtils, inflates that
 * layout beneath its other children, and collects the Component views inside it. Lifecycle calls
 * and params are forwarded to those components. A layout swap tears the old components down and
 * brings new ones up to match the page's foreground state. It also keeps a stock list and a tech
 * list shown in a right-side popup. Their selection indices are read and written by outside click
 * listeners through static accessors. It also opens the chip window.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.component.curve.LandCurveUtils;
import com.evtanix.android.component.curve.view.CurveSurfaceView;
import com.evtanix.android.component.jeton.LandScapeJetonAccess;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.framework.AbstractUIManager;
import com.evtanix.android.ui.framework.LandUIManager;
import com.evtanix.android.view.PeroidTechL2ButtonList;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import com.evtanix.middleware.MiddlewareProxy;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import unnamed.JetonViewController;
import unnamed.PageContainerClickListener;
import unnamed.PageItemClickListener;
import unnamed.PeriodClickListener;
import unnamed.PopupDismissClickListener;
import unnamed.StockItem;

/**
 * 横屏分时、K线页面容器：按当前股票的市场取分时/K线/五日图的frameid（LandCurveUtils），
 * 把对应的curveview布局放入自身，并把页面的生命周期和参数转给其中的组件。
 */
public class LandScapeCurvePageContainer extends RelativeLayout implements Component, JetonViewController {

    /** 列表类型：0 周期/指标列表，1 股票列表 */
    private int currentListType = 0;

    /**
     * 0 until a chart has been chosen; while it is 0, parseRuntimeParam derives the column from
     * the frameid used to enter landscape.
     */
    private int curFrameid = 0;
    /**
     * The layout now inflated. Reset to 0 on removal so the next showCurve inflates again.
     */
    private int curLayoutId = 0;
    /**
     * Index into the frameid pair table of the stock's market; it starts on the intraday column.
     */
    private int column = LandCurveUtils.FENSHI_COLUMN_INDEX;
    private EQBasicStockInfo mStockInfo;
    private EQParam mParam;
    /**
     * Lets a layout swap background the old components and foreground the new ones only while the
     * page is visible.
     */
    private boolean isForeground = false;
    private boolean autoRefresh = true;

    /** 当前放入的曲线布局及其中的组件 */
    private View curveView;
    private Vector<Component> innerComponents = new Vector<Component>();

    private List<TechNameMap> techList = new ArrayList<TechNameMap>();
    private int curTechId = 0;
    private int curPeriod = 0;
    private PeroidTechL2ButtonList.OnPeroidTechL2ButtonListListener periodChangeListener;

    private ListView stockListView;
    private ListView periodListView;
    private StockListAdapter stockListAdapter;
    private PeriodListAdapter periodListAdapter;
    /**
     * -1 means no row is selected in that list.
     */
    private int selectedStockIndex = -1;
    private int lastStockIndex = -1;
    private int selectedPeriodIndex = -1;

    /**
     * At most one popup at a time: showListPopup dismisses the old one before creating the next.
     */
    public PopupWindow popupWindow;
    private LandScapeJetonAccess jetonAccess;

    public LandScapeCurvePageContainer(Context context) {
        super(context);
    }

    public LandScapeCurvePageContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 指标id与名称
     */
    public static class TechNameMap {
        public int techId;
        public String techName;

        public TechNameMap(int techId, String techName) {
            this.techId = techId;
            this.techName = techName;
        }
    }

    /**
     * 周期列表项
     */
    public static class PeriodItem {
        public int periodId;
        public String periodName;

        public PeriodItem(int periodId, String periodName) {
            this.periodId = periodId;
            this.periodName = periodName;
        }
    }

    public int getCurFrameid() {
        return curFrameid;
    }

    /**
     * 横屏曲线页的CBAS前缀，按当前显示的frameid
     */
    public String getCbasPrefix() {
        return "hengping." + curFrameid;
    }

    // ---------------- Component ----------------

    @Override
    public void onPageFinishInflate() {
        // The lists are created once here. Before this runs, the list fields are null and
        // showListPopup and the highlight code return early.
        stockListView = new ListView(getContext());
        stockListAdapter = new StockListAdapter(this);
        stockListView.setAdapter(stockListAdapter);
        periodListView = new ListView(getContext());
        periodListAdapter = new PeriodListAdapter(this);
        periodListView.setAdapter(periodListAdapter);
        setOnClickListener(new PageContainerClickListener(this));
    }

    @Override
    public void onForeground() {
        isForeground = true;
        for (Component component : innerComponents) {
            component.onForeground();
        }
    }

    @Override
    public void onBackground() {
        isForeground = false;
        // Closes any popup first, so it does not stay on screen over the next page.
        dismissPopup();
        for (Component component : innerComponents) {
            component.onBackground();
        }
    }

    @Override
    public void onRemove() {
        dismissPopup();
        for (Component component : innerComponents) {
            component.onRemove();
        }
        // After removal the components are forgotten, and the chip access is cleaned and nulled,
        // so a later showJetonView builds a new one.
        innerComponents.clear();
        if (jetonAccess != null) {
            jetonAccess.clean();
            jetonAccess = null;
        }
    }

    @Override
    public void onActivity() {
        for (Component component : innerComponents) {
            component.onActivity();
        }
    }

    @Override
    public void lock() {
        for (Component component : innerComponents) {
            component.lock();
        }
    }

    @Override
    public void unlock() {
        for (Component component : innerComponents) {
            component.unlock();
        }
    }

    @Override
    public void parseRuntimeParam(EQParam param) {
        if (param == null) {
            return;
        }
        mParam = param;
        // Only value types 1 and 21 carrying a stock info switch the chart; any other param is
        // only forwarded.
        if ((param.getValueType() == 1 || param.getValueType() == 21) && param.getValue() instanceof EQBasicStockInfo) {
            mStockInfo = (EQBasicStockInfo) param.getValue();
            // The market id is normalised before it is used to pick the frameid table.
            LandCurveUtils.forMatMarketId(mStockInfo);
            // Only on the first stock is the column taken from the entry frameid. Later stock
            // switches keep the column the user is on, for example staying on K-line.
            if (curFrameid == 0) {
                column = getColumnByFrameid(getPageFrameid(), getMarketId());
            }
            showCurve();
        }
        // Forwarded after showCurve, so components inflated for the new stock receive the param
        // too.
        for (Component component : innerComponents) {
            component.parseRuntimeParam(param);
        }
    }

    @Override
    public int OnNotifyProcess(String notice) {
        return 0;
    }

    // ---------------- 曲线布局切换 ----------------

    private int getMarketId() {
        // A missing or invalid market falls back to the table for INVALID_MARKETID.
        if (mStockInfo != null && LandCurveUtils.isMarKetidValid(mStockInfo.mMarket)) {
            return Integer.parseInt(mStockInfo.mMarket);
        }
        return Integer.parseInt(LandCurveUtils.INVALID_MARKETID);
    }

    /**
     * 进入横屏时的frameid（横屏UIManager最后一次跳转的页面）
     */
    private int getPageFrameid() {
        // -1 outside the landscape manager, which usually matches no pair and falls through to the
        // layout rule below.
        AbstractUIManager uiManager = MiddlewareProxy.getUiManager();
        if (uiManager instanceof LandUIManager) {
            return ((LandUIManager) uiManager).getFrameId();
        }
        return -1;
    }

    /**
     * frameid 属于哪一栏（分时、K线、五日图）
     */
    private static int getColumnByFrameid(int frameid, int marketId) {
        // Searches the stock market's table first, then the default table. The first index holding
        // the frameid is the column; a frameid equal to pairs[1] gives column 1.
        int[][] pairsList = new int[][] { LandCurveUtils.getLandCurveFrameidPairs(marketId),
                LandCurveUtils.getLandCurveFrameidPairs(Integer.parseInt(LandCurveUtils.INVALID_MARKETID)) };
        for (int[] pairs : pairsList) {
            for (int i = 0; i < pairs.length; i++) {
                if (pairs[i] == frameid) {
                    return i;
                }
            }
        }
        // 只有分时、五日图有分时栏布局
        return LandCurveUtils.landCurveFenshiFrameid2FenshiHeaderLayoutid.indexOfKey(frameid) >= 0
                ? LandCurveUtils.FENSHI_COLUMN_INDEX : LandCurveUtils.KLINE_COLUMN_INDEX;
    }

    /**
     * 按当前股票的市场和栏目显示对应的曲线布局
     */
    private void showCurve() {
        // column must be a valid index into the market's pair array.
        int frameid = LandCurveUtils.getLandCurveFrameidPairs(getMarketId())[column];
        int layoutId = LandCurveUtils.getLayoutidByFrameid(frameid);
        // curFrameid and the manager's param are updated even when the layout stays the same, so
        // the CBAS prefix and the portrait return follow the new stock.
        curFrameid = frameid;
        AbstractUIManager uiManager = MiddlewareProxy.getUiManager();
        if (uiManager instanceof LandUIManager) {
            // 返回竖屏时用这个frameid取股票参数
            ((LandUIManager) uiManager).setParam(frameid, mParam);
        }
        // A frameid with no layout leaves the current chart in place. The same layout is not
        // inflated again, so its components are kept and get the param in parseRuntimeParam.
        if (layoutId == 0 || layoutId == curLayoutId) {
            return;
        }
        // Old components are backgrounded and removed before the new layout is added.
        removeCurveView();
        curLayoutId = layoutId;
        curveView = LayoutInflater.from(getContext()).inflate(layoutId, this, false);
        // Index 0 places the chart below the container's other children, so they draw on top of
        // it.
        addView(curveView, 0, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        innerComponents.clear();
        findComponents(curveView);
        for (Component component : innerComponents) {
            // The back-reference is set before onPageFinishInflate runs, so the surface already
            // has its container during setup.
            if (component instanceof CurveSurfaceView) {
                ((CurveSurfaceView) component).setmLandScapeCurvePageContainer(this);
            }
            component.onPageFinishInflate();
        }
        // If the page is already visible, new components start at once; otherwise they wait for
        // onForeground.
        if (isForeground) {
            for (Component component : innerComponents) {
                component.onForeground();
            }
        }
    }

    private void findComponents(View view) {
        // Does not look inside a Component, so only the outermost Component of each branch is
        // collected.
        if (view instanceof Component) {
            innerComponents.add((Component) view);
            return;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                findComponents(group.getChildAt(i));
            }
        }
    }

    private void removeCurveView() {
        if (curveView == null) {
            return;
        }
        for (Component component : innerComponents) {
            // Background only if foregrounded, mirroring onForeground, then remove in every case.
            if (isForeground) {
                component.onBackground();
            }
            component.onRemove();
        }
        innerComponents.clear();
        removeView(curveView);
        curveView = null;
        curLayoutId = 0;
    }

    /**
     * 切换股票
     */
    public void changeStock(StockItem stockItem) {
        if (stockItem == null) {
            return;
        }
        // A stock switch reuses parseRuntimeParam with value type 1, so it follows the same path
        // as a page param.
        EQBasicStockInfo stockInfo = new EQBasicStockInfo(stockItem.getName(), stockItem.getStockCode(),
                stockItem.getMarket());
        parseRuntimeParam(new EQParam(1, stockInfo));
    }

    // ---------------- 指标、周期 ----------------

    public void setmOnPeroidTechL2ButtonListListener(PeroidTechL2ButtonList.OnPeroidTechL2ButtonListListener listener) {
        periodChangeListener = listener;
    }

    /**
     * 曲线给出当前指标、周期和可选指标列表
     */
    public void setValue(int techId, int period, List<Integer> techIds) {
        List<TechNameMap> freshTechList = new ArrayList<TechNameMap>();
        if (techIds != null) {
            for (Integer id : techIds) {
                // Tech names are the id as text.
                freshTechList.add(new TechNameMap(id, String.valueOf(id)));
            }
        }
        // The tech list and adapter are replaced only when the contents differ. The adapter is
        // null before onPageFinishInflate.
        if (!LandCurveUtils.isSameTechList(techList, freshTechList)) {
            techList = freshTechList;
            if (periodListAdapter != null) {
                periodListAdapter.notifyDataSetChanged();
            }
        }
        curPeriod = period;
        notifyTechChangedByCurveViewClicked(techId);
    }

    /**
     * 点击曲线切换了指标，同步列表选中项
     */
    public void notifyTechChangedByCurveViewClicked(int techId) {
        curTechId = techId;
        // Stays -1 when the tech is not in the list, which clears the highlight.
        int index = -1;
        for (int i = 0; i < techList.size(); i++) {
            if (techList.get(i).techId == techId) {
                index = i;
                break;
            }
        }
        // The rows are only touched when the selection actually moves.
        if (periodListView != null && index != selectedPeriodIndex) {
            setListItemHighLight(index, selectedPeriodIndex, periodListView);
        }
        selectedPeriodIndex = index;
    }

    /**
     * 列表高亮从lastIndex移到index
     */
    public void setListItemHighLight(int index, int lastIndex, ListView listView) {
        if (listView == null) {
            return;
        }
        // Positions are made relative to the first visible row. With first at 3, position 5 is
        // child 2. Off-screen or -1 positions give null from getChildAt and are skipped.
        int first = listView.getFirstVisiblePosition();
        View last = listView.getChildAt(lastIndex - first);
        if (last != null) {
            last.setSelected(false);
        }
        View cur = listView.getChildAt(index - first);
        if (cur != null) {
            cur.setSelected(true);
        }
    }

    // ---------------- 筹码 ----------------

    @Override
    public void showJetonView() {
        // Created on first use and reused until onRemove.
        if (jetonAccess == null) {
            jetonAccess = new LandScapeJetonAccess(this);
        }
        jetonAccess.showToolAccessWindow();
    }

    @Override
    public void hideJetonView() {
        // Closes whichever popup is open, including a list popup.
        dismissPopup();
    }

    private void dismissPopup() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * 点击容器空白处：收起弹出的列表
     */
    public static void handleClick(LandScapeCurvePageContainer container) {
        container.dismissPopup();
    }

    /**
     * 弹出股票（type 1）或指标列表
     */
    public void showListPopup(int type) {
        currentListType = type;
        ListView listView = type == 1 ? stockListView : periodListView;
        if (listView == null) {
            return;
        }
        dismissPopup();
        // A view can have only one parent, so the list is taken out of the previous popup's
        // content first; otherwise addView throws IllegalStateException.
        if (listView.getParent() instanceof ViewGroup) {
            ((ViewGroup) listView.getParent()).removeView(listView);
        }
        LinearLayout content = new LinearLayout(getContext());
        content.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        content.setOnClickListener(new PopupDismissClickListener(this));
        // A focusable popup a quarter of the width and the full height; on a 1920x1080 container
        // that is 480x1080. It is anchored at the top right.
        popupWindow = new PopupWindow(content, getWidth() / 4, getHeight(), true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAtLocation(this, Gravity.RIGHT | Gravity.TOP, 0, 0);
    }

    // ---------------- 列表用的访问方法 ----------------

    public static void setCurrentListType(LandScapeCurvePageContainer c, int type) {
        // These static accessors let the outside click listener classes read and change the
        // private selection state.
        c.currentListType = type;
    }

    public static int getSelectedStockIndex(LandScapeCurvePageContainer c) {
        return c.selectedStockIndex;
    }

    public static void setSelectedStockIndex(LandScapeCurvePageContainer c, int index) {
        c.selectedStockIndex = index;
    }

    public static int getLastStockIndex(LandScapeCurvePageContainer c) {
        return c.lastStockIndex;
    }

    public static void setLastStockIndex(LandScapeCurvePageContainer c, int index) {
        c.lastStockIndex = index;
    }

    public static ListView getStockListView(LandScapeCurvePageContainer c) {
        return c.stockListView;
    }

    public static int getSelectedPeriodIndex(LandScapeCurvePageContainer c) {
        return c.selectedPeriodIndex;
    }

    public static void setSelectedPeriodIndex(LandScapeCurvePageContainer c, int index) {
        c.selectedPeriodIndex = index;
    }

    public static ListView getPeriodListView(LandScapeCurvePageContainer c) {
        return c.periodListView;
    }

    public static PeroidTechL2ButtonList.OnPeroidTechL2ButtonListListener getPeriodChangeListener(LandScapeCurvePageContainer c) {
        return c.periodChangeListener;
    }

    public static void setAutoRefresh(LandScapeCurvePageContainer c, boolean autoRefresh) {
        c.autoRefresh = autoRefresh;
    }

    /**
     * A new row view is built on every bind with 16px vertical padding; convertView is not reused.
     */
    private static TextView createItemView(Context context, String text) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextColor(Color.WHITE);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(0, 16, 0, 16);
        return tv;
    }

    /**
     * 股票列表
     */
    public static class StockListAdapter extends BaseAdapter {
        public final LandScapeCurvePageContainer container;
        public List<StockItem> stockList = new ArrayList<StockItem>();

        public StockListAdapter(LandScapeCurvePageContainer container) {
            this.container = container;
        }

        @Override
        public int getCount() {
            return stockList.size();
        }

        @Override
        public Object getItem(int position) {
            return stockList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView tv = createItemView(parent.getContext(), stockList.get(position).getName());
            // Selection is drawn from the container's index, so a rebind repaints the highlight
            // correctly.
            tv.setSelected(position == container.selectedStockIndex);
            tv.setOnClickListener(new PageItemClickListener(this, position));
            return tv;
        }
    }

    /**
     * 指标列表（切换时以tab 2通知曲线）
     */
    public static class PeriodListAdapter extends BaseAdapter {
        public final LandScapeCurvePageContainer container;
        public final List<PeriodItem> periodList = new ArrayList<PeriodItem>();

        public PeriodListAdapter(LandScapeCurvePageContainer container) {
            this.container = container;
        }

        @Override
        public void notifyDataSetChanged() {
            periodList.clear();
            for (TechNameMap tech : container.techList) {
                periodList.add(new PeriodItem(tech.techId, tech.techName));
            }
            super.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return periodList.size();
        }

        @Override
        public Object getItem(int position) {
            return periodList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView tv = createItemView(parent.getContext(), periodList.get(position).periodName);
            tv.setSelected(position == container.selectedPeriodIndex);
            tv.setOnClickListener(new PeriodClickListener(this, position));
            return tv;
        }
    }
}

/*
 * Shows a stock list fed by a real-time subscription, either folded to a one-line summary of the
 * first item or unfolded into a scrolling list with two tabs. Folded state, tab and top/bottom
 * placement live in fields, are saved through DxjlSettings and are read back in onFinishInflate
 * and refreshView. onForeground re-themes, reloads the cached list and subscribes through
 * MiddlewareProxy; onBackground unsubscribes and releases the instance id. receive parses each
 * reply off the UI thread and posts a DxjlUpdateTask, which reaches the list through the static
 * accessors at the end and refreshList. Clicks on the toggle, settings button, placement text and
 * rows are routed back through this class.
 */
package com.evtanix.android.component.fenshitab.component;

import com.evtanix.plat.android.R;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.component.fenshitab.view.HXCustomListView;
import com.evtanix.android.component.fenshitab.view.HorizontalIndexBarView;
import com.evtanix.android.view.FenshiListBaseContent;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.view.RedTipTextView;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.util.HexinUtils;

import java.util.HashMap;
import java.util.List;

import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.action.EQGotoActivityAction;
import com.evtanix.middleware.data.mobile.StuffResourceStruct;
import com.evtanix.android.ui.Component;
import com.evtanix.middleware.data.StuffBaseStruct;
import unnamed.DxjlResult;
import unnamed.DxjlResultParser;
import unnamed.DxjlSettings;
import unnamed.DxjlUpdateTask;
import unnamed.InstanceIdManager;
import com.evtanix.android.component.model.CbasJumpPageModel;
import unnamed.LogUtils;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.util.HexinCBASUtil;
import com.evtanix.app.event.action.EQGotoUnknownFrameAction;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import unnamed.StockItem;
import unnamed.StockListManager;

public class FenshiDXJLComponent extends LinearLayout implements View.OnClickListener, Component, NetWorkClinet,
        HorizontalIndexBarView.OnSelectIndexChangeListener, FenshiListBaseContent.ItemClickListener {
    /**
     * Tab labels, in the same order as INDEX_BAR_ALL and INDEX_BAR_SELFCODE, so a tab index is
     * also an index into this array.
     */
    public static final String[] INDEX_BAR_NAMES = {"全部", "自选股"};

    /** tab index */
    public static final int INDEX_BAR_ALL = 0;
    public static final int INDEX_BAR_SELFCODE = 1;

    public static final int MAX_YUNYING_INTERVAL_NUM = 30;
    /**
     * Sent as the stock_list value of a subscribe request, chosen by tabIndex in buildRequestBody.
     */
    public static final String STOCKLIST_ALL = "all";
    public static final String STOCKLIST_SELFSTOCK = "selfstock";

    public static final String TAG = "FenshiDXJLComponent";

    private HorizontalIndexBarView indexBar;
    private HXCustomListView listView;
    /**
     * One-line summary of the first list item; visible only while folded.
     */
    private TextView infoText;
    /**
     * Clicking it flips the folded state through toggleExpanded.
     */
    private View toggleView;
    private ImageView setButton;
    /**
     * Visible only while folded; clicking it moves the whole component to the other end of its
     * parent.
     */
    private TextView toggleText;
    private RedTipTextView redTipView;

    /**
     * Stock passed in through parseRuntimeParam and attached to every analytics report; null until
     * that call supplies one.
     */
    private EQBasicStockInfo stockInfo;

    //标记列表折叠
    //默认折叠
    private boolean expanded = false;
    //标记是top模式还是bottom模式
    //默认top
    private boolean topMode = true;
    //用户是否有权限
    private boolean permitted = true;
    /**
     * Overwritten by initState with the saved tab, so this default only matters before inflation
     * ends.
     */
    private int tabIndex = INDEX_BAR_SELFCODE;
    //当前选中item的位置，-1为未选中
    private int selectedIndex = -1;

    /**
     * Created with the object, so it exists before onFinishInflate hands it to the list view and
     * is never reassigned.
     */
    private ListAdapter adapter = new ListAdapter();

    /**
     * Child views are looked up only in onFinishInflate, so the component has to be inflated from
     * a layout holding the expected ids; built directly, its view fields stay null.
     */
    public FenshiDXJLComponent(Context context) {
        super(context);
    }

    public FenshiDXJLComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /* (non-Javadoc)
     * @see android.view.View#onFinishInflate()
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // initViews must run first because every later step uses the views it looks up. The
        // dividers are set for the default top mode; the saved placement is applied later by
        // refreshView. initState reads the saved folded state before initDxjlViewByStatus applies
        // it to visibility.
        initViews();
        updateBottomAndTopDivider(topMode);
        initState();
        initDxjlViewByStatus();
    }

    /**
     * Registers this object as the listener for the toggle area, settings button, placement text,
     * list rows and tab bar, so all of those events arrive in onClick, onItemClick and
     * onIndexBarChange.
     */
    private void initViews() {
        indexBar = (HorizontalIndexBarView) findViewById(R.id.indexbar);
        listView = (HXCustomListView) findViewById(R.id.list_view);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // The empty-list view is built in code by getListNoDataTextView rather than taken from the
        // layout.
        listView.setNoDataTextView(getListNoDataTextView());
        listView.setIsNeedShowNoDataTip(true);

        toggleView = findViewById(R.id.toggle_area);
        setButton = (ImageView) findViewById(R.id.toggle_set_button);
        toggleText = (TextView) findViewById(R.id.dxjl_toggle_text);
        toggleText.setOnClickListener(this);
        toggleView.setOnClickListener(this);
        setButton.setOnClickListener(this);

        indexBar.setOnSelectIndexChangeListener(this);

        infoText = (TextView) findViewById(R.id.dxjl_top_memo);
        redTipView = (RedTipTextView) findViewById(R.id.dxjl_red_tip);
    }

    /**
     * Restores the saved folded state and tab, then builds the tab buttons with the saved tab
     * selected. The red tip gets 2 when DxjlSettings.isShowDetail() is true and 0 otherwise.
     */
    private void initState() {
        expanded = DxjlSettings.isZhedieEnabled();
        tabIndex = DxjlSettings.getTabIndex();
        indexBar.initBarButtons(INDEX_BAR_NAMES, tabIndex);
        boolean isShow = DxjlSettings.isShowDetail();
        redTipView.setRedTipVisibility(isShow ? 2 : 0);
    }

    /**
     * Exactly one of the two divider lines is visible: top mode shows the bottom line, bottom mode
     * shows the top line.
     */
    public void updateBottomAndTopDivider(boolean isTop) {
        int normalBgColor = ThemeManager.getColor(getContext(), R.color.global_bg);
        View topLayout = findViewById(R.id.line_top);
        View bottomLayout = findViewById(R.id.line_bottom);

        topLayout.setBackgroundColor(normalBgColor);
        topLayout.setVisibility(isTop ? View.GONE : View.VISIBLE);

        bottomLayout.setBackgroundColor(normalBgColor);
        bottomLayout.setVisibility(isTop ? View.VISIBLE : View.GONE);
    }


    /**
     * Top mode lets the list wrap its rows; bottom mode fixes it at six row heights. For example,
     * with dip36 at 108 px the list is 648 px tall.
     */
    private void updateListLayout(boolean isTopMode) {

        LayoutParams lp = (LayoutParams) listView.getLayoutParams();
        int height = 0;
        if (isTopMode == true) {
            height = LayoutParams.WRAP_CONTENT;
        } else {
            height = getResources().getDimensionPixelSize(R.dimen.dip36) * 6;
        }
        // A list without layout params yet gets fill-parent width plus the chosen height.
        if (lp == null) {
            lp = new LayoutParams(LayoutParams.FILL_PARENT, height);
        } else {
            lp.height = height;
        }
        listView.setLayoutParams(lp);
    }

    /**
     * Rebuilds the tab buttons only when the bar's selection has drifted from tabIndex; otherwise
     * it just reapplies the theme.
     */
    private void refreshView() {
        if (indexBar.getCurrentSelectIndex() != tabIndex) {
            indexBar.initBarButtons(INDEX_BAR_NAMES, tabIndex);
        } else {
            indexBar.initTheme();
        }

        // The summary is cleared first; reloadList refills it only when the cached list is
        // non-empty, so an empty cache leaves it blank.
        infoText.setText("");
        reloadList();

        ViewGroup parent = (ViewGroup) getParent();
        // The saved placement is applied only when the parent is a LinearLayout, the only parent
        // type the move logic handles.
        if (parent instanceof LinearLayout) {
            updateDxjlViewPositionAfterOnForeGround(DxjlSettings.isTopModeEnabled(), parent);
        }
    }

    /**
     * With isForeGround true it sends a page-show report whose name carries getDXJLState();
     * otherwise it reports the clicked control. onClick calls this before changing any state, so
     * the toggle reports "close" when an unfolded list is being folded. The settings jump is
     * reported only for users that are not temporary, the same case in which openSettings goes to
     * frame 2942.
     */
    private void reportClick(View clickView, boolean isForeGround) {
        if (isForeGround) {
            HexinCBASUtil.sendStandardShowPageCbas("fenshi_pankou_dxjl" + getDXJLState(), stockInfo, false);
        } else {
            if (clickView == toggleView) {
                HexinCBASUtil.sendStandardFunctionActionCbas(1, expanded ? "fenshi_pankou_dxjl.close" : "fenshi_pankou_dxjl.open", stockInfo, false);
            } else if (clickView == setButton) {
                if (!MiddlewareProxy.isUserInfoTemp()) {
                    HexinCBASUtil.sendStandardJumpPageCbas(1, "fenshi_pankou_dxjl.set", false, null, stockInfo,
                            new CbasJumpPageModel(String.valueOf(2942)));
                }
            } else if (clickView == toggleText) {
                HexinCBASUtil.sendStandardFunctionActionCbas(1, topMode ? "fenshi_pankou_dxjl.bottom" : "fenshi_pankou_dxjl.top", stockInfo, false);
            }
        }
    }

    private String getDXJLState() {
        // For example, top mode, folded and on the self-stock tab give ".top^close^zixuan".
        String str = "."
                +(topMode ? "top" : "bottom") + "^"
                +(expanded ? "open" : "close") + "^"
                +(tabIndex == INDEX_BAR_SELFCODE ? "zixuan" : "all");
        return str;
    }

    /***
     * 从点中休眠中醒来时，更新top or bottom模式
     * @param isTopMode  true: top模式; false: bottom模式
     */
    public void updateDxjlViewPositionAfterOnForeGround(boolean isTopMode, ViewGroup fenshiContentView) {
        // Does nothing when the mode is unchanged. Top mode re-adds the component at index 0 so it
        // becomes the first child; bottom mode appends it last. It is removed first because
        // Android refuses to add a view that already has a parent. The field, dividers and list
        // height are updated only after the move.
        if (isTopMode != topMode) {
            if (isTopMode) {
                fenshiContentView.removeView(FenshiDXJLComponent.this);
                fenshiContentView.addView(FenshiDXJLComponent.this, 0, new LayoutParams(
                        LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            } else {
                fenshiContentView.removeView(FenshiDXJLComponent.this);
                fenshiContentView.addView(FenshiDXJLComponent.this, new LayoutParams(
                        LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            topMode = isTopMode;
            updateBottomAndTopDivider(topMode);
            updateListLayout(isTopMode);
        }
    }

    /***
     * 根据折叠状态来初始化某些View是否显示
     */
    public void initDxjlViewByStatus(){
        // Unfolded shows the tab bar, list and settings button; folded shows only the summary and
        // placement text. updateToggleText runs before that text becomes visible, so it never
        // shows a stale label.
        if (expanded) {
            indexBar.setVisibility(View.VISIBLE);
            infoText.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            toggleText.setVisibility(View.GONE);
            setButton.setVisibility(View.VISIBLE);
        } else {
            listView.setVisibility(View.GONE);
            indexBar.setVisibility(View.GONE);
            infoText.setVisibility(View.VISIBLE);
            setButton.setVisibility(View.GONE);
            updateToggleText();
            toggleText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Acts only while folded. The label and arrow name the opposite position: top mode shows the
     * dxjl_bottom string with the up arrow, and bottom mode the reverse.
     */
    private void updateToggleText()
    {
        if(!expanded){
            if(topMode){
                toggleText.setText(getResources().getString(R.string.dxjl_bottom));
                Drawable d1  = getResources().getDrawable(ThemeManager.getDrawableRes(getContext(), R.drawable.ic_pankou_arrow_up));
                // setCompoundDrawables draws a drawable with the bounds it already has, so bounds
                // are set from the minimum size first; without them the arrow would not appear.
                d1.setBounds(0, 0, d1.getMinimumWidth(), d1.getMinimumHeight());
                toggleText.setCompoundDrawables(d1, null, null, null);
            }else{
                toggleText.setText(getResources().getString(R.string.dxjl_top));
                Drawable d1  = getResources().getDrawable(ThemeManager.getDrawableRes(getContext(), R.drawable.ic_pankou_arrow_down));
                d1.setBounds(0, 0, d1.getMinimumWidth(), d1.getMinimumHeight());
                toggleText.setCompoundDrawables(d1, null, null, null);
            }
        }
    }

    /**
     * Reapplies all theme-dependent colors and icons. The arrow icon follows expanded, matching
     * what toggleExpanded sets.
     */
    public void initTheme() {
        int resId = 0;
        if (expanded) {
            resId = ThemeManager.getDrawableRes(getContext(), R.drawable.ic_dxjl_expanded);

        } else {
            resId = ThemeManager.getDrawableRes(getContext(), R.drawable.ic_dxjl_collapsed);
        }
        ((ImageView) findViewById(R.id.toggle_arrow)).setImageResource(resId);

        setButton.setImageResource(ThemeManager.getDrawableRes(getContext(), R.drawable.ic_pankou_set));
        // 背景色、分割线、暂无数据 
        listView.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg_2));
        // The no-data text gets the same color and string that getListNoDataTextView set when the
        // view was built, so it follows theme changes.
        listView.setNoDataTextViewTextAndColor(ThemeManager.getColor(getContext(), R.color.new_red),
			 getResources().getString(R.string.dxjl_nodata));

        redTipView.setTextColor(ThemeManager.getColor(getContext(), R.color.table_color_black));
        View middleView = findViewById(R.id.middle_line);
        toggleText.setTextColor(ThemeManager.getColor(getContext(), R.color.new_gray3));
        int lineColor = ThemeManager.getColor(getContext(), R.color.global_bg);
        middleView.setBackgroundColor(lineColor);
        findViewById(R.id.middle_line).setBackgroundColor(lineColor);
        findViewById(R.id.line_top).setBackgroundColor(lineColor);
        findViewById(R.id.line_bottom).setBackgroundColor(lineColor);
    }

    /* (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        // Reported before any state change, so the report describes the state the user clicked
        // from.
        reportClick(v, false);
        if (v == toggleView) {
            toggleExpanded();
        } else if (v == setButton) {
            openSettings();
        } else if (v == toggleText){
            // Moves the component and saves the new mode only when the parent is a LinearLayout.
            // updateToggleText runs either way; with any other parent the mode is unchanged, so
            // the label stays the same.
            ViewGroup parent = (ViewGroup) getParent();
            if (parent instanceof LinearLayout) {
                final boolean tempMode = !topMode;
                updateDxjlViewPositionAfterOnForeGround(tempMode, parent);
                DxjlSettings.setTopMode(tempMode);
            }
            updateToggleText();
        }
    }

    /**
     * Flips the folded state, updates visibility, hides the red tip and saves both the fold flag
     * and the detail mark. Content comes from the adapter's current items, or from the cached list
     * for the current tab when there are none. Unfolding pushes that list into the list view;
     * folding clears the summary and rebuilds it from the first item.
     */
    private void toggleExpanded() {
        expanded = !expanded;
        initDxjlViewByStatus();
        redTipView.setRedTipVisibility(View.GONE);
        DxjlSettings.setZhedie(expanded);
        DxjlSettings.markShowDetail();
        int resId = 0;
        if (expanded) {
            resId = ThemeManager.getDrawableRes(getContext(), R.drawable.ic_dxjl_expanded);

        } else {
            resId = ThemeManager.getDrawableRes(getContext(), R.drawable.ic_dxjl_collapsed);
        }
        ((ImageView) findViewById(R.id.toggle_arrow)).setImageResource(resId);
        List<StockItem> list = null;
        if (adapter != null) {
            list = adapter.getItems();
        }
        // A null or empty adapter list falls back to the StockListManager cache for the current
        // tab, which may itself be empty.
        if (list == null || list.size() <= 0) {
            boolean isSubTab = tabIndex == INDEX_BAR_SELFCODE;
            if (isSubTab) {
                list = StockListManager.getInstance().getSubList();
            } else {
                list = StockListManager.getInstance().getMainList();
            }
        }
        if (expanded) {
            adapter.setData(list, tabIndex);
            listView.notifyAllDataChanged();
        } else {
            infoText.setText("");
            updateTopText(list);
        }

    }

    /**
     * Temporary users are sent to an activity (action 1, 0); all other users go to frame 2942.
     */
    private void openSettings() {
        if (MiddlewareProxy.isUserInfoTemp()) {
            MiddlewareProxy.executorAction(new EQGotoActivityAction(1, 0, false));
        } else {
            MiddlewareProxy.executorAction(new EQGotoFrameAction(1, 2942));
        }
    }

    @Override
    public void onIndexBarChange(int selectIndex) {
        // Selecting the tab that is already active does nothing.
        if (selectIndex != tabIndex) {
            String extraInfo = selectIndex == INDEX_BAR_SELFCODE ? "fenshi_pankou_dxjl.zixuan" : "fenshi_pankou_dxjl.all";
            // In this case tabIndex stays unchanged and the user is sent to frame 2943 instead.
            if (!permitted && selectIndex == INDEX_BAR_SELFCODE) {
                gotoSharePage(selectIndex);
            } else {
                // Order matters: tabIndex is set before refreshData, which reads it to build the
                // subscribe body and to pick the cached list. selectedIndex goes back to -1
                // because row positions from the old tab no longer apply.
                tabIndex = selectIndex;
                selectedIndex = -1;
                refreshData(selectIndex);
                DxjlSettings.setTabIndex(selectIndex);
                HexinCBASUtil.sendStandardFunctionActionCbas(1, extraInfo, stockInfo, false);
            }
        }
    }

    /**
     * 跳转到分享购买页面
     */
    public void gotoSharePage(int selectIndex) {
        HexinCBASUtil.sendStandardJumpPageCbas(1, "fenshi_pankou_dxjl.share", false, null, stockInfo,
                new CbasJumpPageModel(String.valueOf(2943), null, "free_kaitong_dxjl"));
        MiddlewareProxy.executorAction(new EQGotoFrameAction(1, 2943));
    }

    /**
     * The index argument goes unused; both calls read tabIndex, so the caller must update tabIndex
     * first.
     */
    private void refreshData(int index) {
        requestRealTimeData();
        reloadList();
    }

    @Override
    public void onPageFinishInflate() {
    }

    /**
     * Returns 0 whatever the type.
     */
    public int OnNotifyProcess(String type) {
        return 0;
    }

    @Override
    public void onBackground() {
        // Unsubscribes and releases this component's instance id; see requestStopRealTime.
        requestStopRealTime();
    }

    @Override
    public void onForeground() {
        // Order: theme first, then selection and permission reset, then refreshView reloads the
        // cached list and placement, then the subscription starts and the page-show report goes
        // out with the restored state.
        initTheme();
        selectedIndex = -1;
        permitted = true;
        refreshView();
        requestRealTimeData();
        reportClick(null, true);
    }

    @Override
    public void onRemove() {
    }

    @Override
    public void onActivity() {
    }

    @Override
    public void lock() {
    }

    @Override
    public void unlock() {
    }

    @Override
    public void parseRuntimeParam(EQParam paramEntity) {
        // Only an EQBasicStockInfo value is kept; a null param or any other value type leaves
        // stockInfo as it was.
        if (paramEntity != null) {
            Object value = paramEntity.getValue();
            if (value instanceof EQBasicStockInfo) {
                stockInfo = (EQBasicStockInfo) value;
            }
        }
    }

    @Override
    public void request() {

    }

    @Override
    public void receive(StuffBaseStruct msg) {
        // Only resource replies of type 5 with a non-empty body are handled; everything else is
        // dropped. The body bytes are decoded with the platform default charset. A null parse
        // result is dropped. A good result is applied through post, which runs the DxjlUpdateTask
        // on the UI thread after this call returns.
        if (msg instanceof StuffResourceStruct) {
            StuffResourceStruct mb = (StuffResourceStruct) msg;
            if (mb.getType() == 5) {
                String resultText = new String(mb.getBuffer());
                LogUtils.logDebug("dxjl", "resultText:" + resultText);

                if (!TextUtils.isEmpty(resultText)) {
                    DxjlResult result = DxjlResultParser.parse(resultText);
                    if (result != null) {
                        post(new DxjlUpdateTask(FenshiDXJLComponent.this, result));
                    }
                }
            }
        }
    }

    public int getTabIndex() {
        return tabIndex;
    }

    /**
     * -1 means no row is selected; onIndexBarChange and onForeground reset it to that value.
     */
    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    /**
     * Merges an incoming batch into the current list. Unfolded, the merged list goes straight to
     * the list view. Folded, it seeds the StockListManager cache for the current tab, but only
     * when that cache is empty, so later reloadList and toggleExpanded calls have data. The
     * adapter is updated without a redraw because the list is hidden, and the summary shows the
     * new first item.
     */
    public void refreshList(List<StockItem> list) {
        List<StockItem> stockItems = mergeWithStockLists(list);
        if (expanded) {
            if (adapter != null) {
                adapter.setData(stockItems,tabIndex);
                listView.notifyAllDataChanged();
            }
        } else {
            boolean isSubTab = tabIndex == INDEX_BAR_SELFCODE;
            boolean mainEmpty = isSubTab?!StockListManager.getInstance().hasSubList():!StockListManager.getInstance().hasMainList();
            if (mainEmpty) {
                if(isSubTab) {
                    StockListManager.getInstance().setSubList(stockItems);
                } else {
                    StockListManager.getInstance().setMainList(stockItems);
                }
            }
            adapter.setData(stockItems, tabIndex);
            updateTopText(stockItems);
        }
    }

    /**
     * A null or empty list leaves the summary unchanged. Otherwise it shows the first item as its
     * display name, three spaces and its market label, colored by the item's kind.
     */
    private void updateTopText(List<StockItem> stockItems) {
        if (stockItems != null && stockItems.size() > 0) {
            final StockItem stockItem = stockItems.get(0);
            if (stockItem != null && infoText != null) {
                StringBuffer buffer = new StringBuffer();
                buffer.append(stockItem.getDisplayName()).append("   ").append(stockItem.getMarketLabel());
                int color = HexinUtils.getTransformedColor(stockItem.getKind(), getContext());
                infoText.setText(buffer.toString());
                infoText.setTextColor(color);
            }
        }
    }

    private List<StockItem> mergeWithStockLists(List<StockItem> incoming) {

        // The adapter's items serve as the base only if they were loaded for the current tab
        // (adapter mode equals tabIndex). Otherwise the cached list for that tab is used, so rows
        // from the other tab are never merged in.
        List<StockItem> list = adapter.getItems();
        if (adapter.getMode() != tabIndex) {
            boolean isSubTab = tabIndex == INDEX_BAR_SELFCODE;
            if (isSubTab) {
                list = StockListManager.getInstance().getSubList();
            } else {
                list = StockListManager.getInstance().getMainList();
            }
        }
        // StockListManager.mergeList gets true as its last argument only on the self-stock tab.
        boolean shouldFilterOut = tabIndex == INDEX_BAR_SELFCODE;
        List<StockItem> newList = StockListManager.getInstance().mergeList(list, incoming, shouldFilterOut);
        return newList;

    }

    /**
     * Reads only the StockListManager cache for the current tab; no request is made. The folded
     * branch sets the adapter without a redraw because the list is hidden.
     */
    private void reloadList() {
        boolean isSubList = tabIndex == FenshiDXJLComponent.INDEX_BAR_SELFCODE;
        List<StockItem> list;
        if (isSubList) {
            list = StockListManager.getInstance().getSubList();
        } else {
            list = StockListManager.getInstance().getMainList();
        }
        if (expanded) {
            adapter.setData(list,tabIndex);
            listView.notifyAllDataChanged();
        } else {
            adapter.setData(list,tabIndex);
            updateTopText(list);
        }

    }
    
    public void requestRealTimeData() {
        boolean hasPermission = DxjlSettings.hasPermission();
        // The permission flag chooses both the request code (1003 or 1004) and the body key (dxjl
        // or dxjl_free), and requestStopRealTime repeats the same choice, so an unsubscribe goes
        // to the channel the subscribe used as long as the flag has not changed.
        MiddlewareProxy.request(6002, hasPermission ? 1003 : 1004,
                getInstanceId(), buildRequestBody(false,hasPermission), true, true, false, 262144);
    }

    public void requestStopRealTime() {
        boolean hasPermission = DxjlSettings.hasPermission();
        MiddlewareProxy.request(6002, hasPermission ? 1003 : 1004,
                getInstanceId(), buildRequestBody(true,hasPermission), true, true, false, 262144);

        //release instance id
        InstanceIdManager.releaseInstanceId(FenshiDXJLComponent.this);
    }

    /**
     * For example, a permitted user subscribing on the self-stock tab gets
     * "key=dxjl\r\naction=subscribe\r\ndata_id_list=<ids>\r\nstock_list=selfstock\r\nmax_msg_num=6".
     * An unsubscribe is just "key=dxjl\r\naction=unsubscribe", with no trailing line break.
     */
    private String buildRequestBody(boolean isUnsbuscribed, boolean hasPermission) {
        StringBuffer sb = new StringBuffer();
        sb.append("key=").append(hasPermission ? "dxjl" : "dxjl_free");
        sb.append("\r\n");
        if (isUnsbuscribed) {
            sb.append("action=").append(REQUEST_ACTION_UN_SUBSCRIBE);
        } else {
            sb.append("action=").append(REQUEST_ACTION_SUBSCRIBE).append("\r\n");
            sb.append("data_id_list=").append(DxjlSettings.buildTypeIdString()).append("\r\n");
            sb.append("stock_list=").append(tabIndex == INDEX_BAR_SELFCODE ? STOCKLIST_SELFSTOCK : STOCKLIST_ALL).append("\r\n");
            sb.append("max_msg_num=").append(6);
        }
        return sb.toString();
    }

    /**
     * Asks InstanceIdManager for an id for this component on every request. If allocation throws
     * QueueFullException it returns -1, which callers pass on unchanged.
     */
    private int getInstanceId() {
        int instantId = -1;
        try {
            instantId = InstanceIdManager.allocateInstanceId(FenshiDXJLComponent.this);
        } catch (QueueFullException e) {
            e.printStackTrace();
        }
        return instantId;
    }

    public static final String REQUEST_ACTION_SUBSCRIBE = "subscribe";
    public static final String REQUEST_ACTION_UN_SUBSCRIBE = "unsubscribe";

    /* (non-Javadoc)
     * @see com.evtanix.android.lgt.FenshiListBaseContent.ItemClickListener#onItemClick(android.view.View, int)
     */
    @Override
    public void onItemClick(View view, int position) {
        // getItem returns null past the end of the list, so such a click does nothing.
        if (adapter != null&&adapter.getItem(position)!=null) {
            StockItem item = (StockItem)adapter.getItem(position);
            boolean isHandled = false;
            // A hidden item whose code maps to a level-2 group opens that group's URL in a browser
            // with a prompt, but only when the user lacks permission. This case reports with model
            // 2205 and skips the stock page.
            if (item.isHidden()) {
            	int privilege = DxjlSettings.toGroupType(item.getCode());
                if (DxjlSettings.isLevel2Type(privilege)) {
                    if (!DxjlSettings.hasPermission()) {
                        logItemClick(position, new EQBasicStockInfo(item.getName(), item.getStockCode(), item.getMarket()), new CbasJumpPageModel(String.valueOf(2205),
                                null, "mar_all_207_zhuli"));
                        DxjlSettings.openCommonBrowser(DxjlSettings.getTypeUrl(privilege), getResources().getString(R.string.dxjl_bank_member_prompt));
                        isHandled = true;
                    }
                }
            }
            if (!isHandled) {
                String code = item.getStockCode();
                String name = item.getName();
                String market = item.getMarket();
                // A stock page opens only when code, name and market are all non-empty; otherwise
                // the click is ignored.
                if (!TextUtils.isEmpty(code) && !TextUtils.isEmpty(name) && !TextUtils.isEmpty(market)) {
                    openStockDetail(name, code, market, position);
                }
            }

        }
    }
    private void logItemClick(int position, EQBasicStockInfo stockInfo2, CbasJumpPageModel itemInfo2) {
        // For example, row 3 on the all tab is reported as "fenshi_pankou_dxjl.all.3".
        String reportId = "fenshi_pankou_dxjl." + (tabIndex == INDEX_BAR_SELFCODE ? "zixuan" : "all") + "." + position;
        HexinCBASUtil.sendStandardJumpPageCbas(1, reportId, false, null, stockInfo2, itemInfo2);
    }

    private void openStockDetail(String name, String code, String market, int position) {
        // Builds the jump to frame 2205 for the row's market.
        EQGotoUnknownFrameAction action = new EQGotoUnknownFrameAction(1, 2205, (byte) 1, market);
        EQBasicStockInfo stockInfo = new EQBasicStockInfo(name, code, market);
        
        
        // In bottom mode the target gets the extra parameter pagetop=1; top mode adds nothing.
        if(!topMode){
            HashMap<String,String> map = new HashMap<String, String>();
            map.put("pagetop", "1");
            stockInfo.setMoreParams(map);
        }

        // The report is sent before the jump runs.
        logItemClick(position, stockInfo, new CbasJumpPageModel(String.valueOf(2205)));
        EQGotoParam param = new EQGotoParam(1, stockInfo);
        action.setParam(param);
        MiddlewareProxy.executorAction(action);
    }
   

    /**
     * Holds the list reference and the tab index it was loaded for. setData stores the given list
     * object itself, so later changes to it show up in the adapter. mergeWithStockLists compares
     * mode with tabIndex to decide whether these items still belong to the current tab.
     */
    class ListAdapter implements FenshiListBaseContent.ContentAdapter {

        private List<StockItem> items;
        private int mode;

        public List<StockItem> getItems(){
            return items;
        }

        public int getMode(){
            return mode;
        }

        public void setData(List<StockItem> items,int mode) {
            this.items = items;
            this.mode = mode;
        }
        
		@Override
		public int getCount() {
			return items != null ? items.size() : 0;
		}

		public Object getItem(int position) {
			// Returns null for a null list or a position at or past the end.
			return items != null && position < items.size() ? items.get(position) : null;
		}


		/**
		 * Reuses a passed-in row through the ViewHolder stored as its tag; a new row is inflated
		 * without a parent and forced to one dip36 row height. The holder field nameText shows the
		 * item's time text. All four texts share the color derived from the item's kind, and
		 * self-stock rows get their own background.
		 */
		@Override
	    public View getView(int position, View contentView) {
			
			ViewHolder holder = null;
			if (contentView == null) {
	            contentView = LayoutInflater.from(getContext()).inflate(R.layout.dxjl_list_item, null);
	            holder = new ViewHolder();
	            holder.nameText = (TextView) contentView.findViewById(R.id.stock_name);
	            holder.codeText = (TextView) contentView.findViewById(R.id.code);
	            holder.marketText = (TextView) contentView.findViewById(R.id.market);
	            holder.extraText = (TextView) contentView.findViewById(R.id.stock_allcode);
	            holder.divider = contentView.findViewById(R.id.line_bottom);
	            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) contentView.getLayoutParams();
	            if(lp != null){
	                lp.height = getResources().getDimensionPixelSize(R.dimen.dip36);
	            }else{
	                lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, getResources().getDimensionPixelSize(R.dimen.dip36));
	            }
	            contentView.setTag(holder);
	            contentView.setLayoutParams(lp);
	        } else {
	            holder = (ViewHolder) contentView.getTag();
	        }
			
			StockItem item = (StockItem) getItem(position);
	        if (item != null && holder != null) {
	            int color = HexinUtils.getTransformedColor(item.getKind(), getContext());
	            holder.nameText.setText(item.getTimeText());
	            holder.nameText.setTextColor(color);

	            holder.codeText.setText(item.getDisplayName());
	            holder.codeText.setTextColor(color);

	            holder.marketText.setText(item.getMarketLabel());
	            holder.marketText.setTextColor(color);

	            holder.extraText.setText(item.getExtra());
	            holder.extraText.setTextColor(color);
	            holder.divider.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));

                if(item.isSelfStock()) {
                    contentView.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.fenshi_selfstock_bg));
                }else{
                    contentView.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg_2));
                }
	        }
	        return contentView;
	    }

	    /**
	     * Caches a row's child views so a reused row skips findViewById.
	     */
	    class ViewHolder{

            private TextView nameText;
            private TextView codeText;
            private TextView marketText;
            private TextView extraText;
            private View divider;
	    }

	}


    /**
     * Centered red text one row (dip36) tall; initTheme later recolors it.
     */
    private TextView getListNoDataTextView() {
        TextView mz_textView = new TextView(getContext());
        mz_textView.setText(getResources().getString(R.string.dxjl_nodata));
        mz_textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                getResources().getDimensionPixelSize(R.dimen.dxjl_nodata_text_size));
        mz_textView.setTextColor(ThemeManager.getColor(getContext(), R.color.new_red));
        mz_textView.setGravity(Gravity.CENTER);
        final int height = getResources().getDimensionPixelSize(R.dimen.dip36);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.FILL_PARENT, height);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        mz_textView.setLayoutParams(layoutParams);
        return mz_textView;
    }

    // The stock set ("all" 0, "selfstock" 1) of the last good reply, and the view calls of its
    // update task DxjlUpdateTask; -1 before any reply
    private int listType = -1;

    /**
     * Static accessors that give code holding a component reference read and write access to its
     * state without reaching its fields.
     */
    public static void setListType(FenshiDXJLComponent component, int type) {
        component.listType = type;
    }

    public static int getListType(FenshiDXJLComponent component) {
        return component.listType;
    }

    /**
     * Returns the current tab index (tabIndex), not the selected row position.
     */
    public static int getSelectedType(FenshiDXJLComponent component) {
        return component.tabIndex;
    }

    /**
     * Forwards to refreshList, so the merge step and the folded/unfolded handling both apply.
     */
    public static void showList(FenshiDXJLComponent component, List<StockItem> list) {
        component.refreshList(list);
    }
}

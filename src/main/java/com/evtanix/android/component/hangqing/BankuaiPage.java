/*
 * Builds an expandable list page whose group arrays are sized by configNames. Each group's
 * TableData is drawn by BankuaiExpandableAdapter, either as one stock per row or as a three-column
 * grid, depending on a function-manager flag. onFinishInflate can add one fund-flow component
 * above the list, or four of them inside an endless BankuaiViewPager. Foreground creates one
 * DataReceiver per group and sends its requests, and background releases them. Each lifecycle and
 * theme callback is forwarded to whichever fund-flow components exist.
 */
package com.evtanix.android.component.hangqing;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;

import com.evtanix.android.component.fenshitab.view.BanKuaiZFItemView;
import com.evtanix.android.component.fenshitab.view.BankuaiItemView;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.view.HexinRectView;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;

import java.util.ArrayList;

import com.evtanix.app.event.param.EQGotoParam;
import unnamed.BankuaiChildClickListener;
import unnamed.BankuaiItemClickListener;
import unnamed.BankuaiChildStockClickListener;
import unnamed.CbasConstants;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.app.event.action.EQGotoPageNaviAction;
import com.evtanix.app.FunctionManager;
import unnamed.HangQingTableConfig;
import unnamed.InstanceIdManager;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.util.data.List;
import unnamed.TableData;
import unnamed.ThemeChangeListener;
import com.evtanix.app.event.struct.TitleLabelListStruct;

/**
 * 所有板块headerAndList页面<br/>
 * 
 */
public class BankuaiPage extends ExpandablePage implements ThemeChangeListener, NetWorkClinet {

    /**
     * Child view types returned by getChildType; they must stay below getChildTypeCount(), which
     * returns 2.
     */
    public static final int ITEM_TYPE_DEAFULT = 0;

    public static final int ITEM_TYPE_KSZF = 1;

    /** 每行显示的列数 */
    private int columnCount = 1;

    /**
     * Single fund-flow mode creates only the first component and paged mode creates all four. All
     * four stay null when fund flow is off, hence the null checks in every lifecycle method.
     */
    private BanKuaiFundFlowComponent firstFundFlow;

    private BanKuaiFundFlowComponent secondFundFlow;

    private BanKuaiFundFlowComponent thirdFundFlow;

    private BanKuaiFundFlowComponent fourthFundFlow;

    /**
     * Assigned only by initFundFlowPages, so it stays null unless the four-page mode is active.
     */
    private BankuaiViewPager pager;

    private ArrayList<View> pageViews = null;

    private BankuaiPageAdapter pagerAdapter = null;

    /**
     * Set in onFinishInflate; it switches getChildView between grid cells and the one-row
     * ItemViewHolder layout.
     */
    private boolean isNewStyle = false;

    public BankuaiPage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public BankuaiPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BankuaiPage(Context context) {
        super(context);
    }

    @Override
    protected void initPage() {
        // Allocates one slot per entry in configNames, so configNames must already be filled when
        // this runs; fieldIds gets one extra slot.
        adapter = new BankuaiExpandableAdapter();

        int groupSize = configNames.length;

        dataGroups = new TableData[groupSize];
        fieldIds = new int[groupSize + 1];
        groupExpanded = new boolean[groupSize];
        groupLoaded = new boolean[groupSize];
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        FunctionManager functionManager = MiddlewareProxy.getFunctionManager();
        if (functionManager != null) {
            // The grid style is chosen only when the flag reads 10000. columnCount must change
            // here, before any child view is built, because getChildrenCount and getChildView
            // divide by it.
            if (functionManager.getFunctionValue("hq_bk_style", 10000) == 10000) {
                isNewStyle = true;
                columnCount = 3;
            }
        }

        // Only the one-row layout uses the list's child click listener; in the grid style each
        // cell gets its own listener in getChildView.
        if (!isNewStyle) {
            listView.setOnChildClickListener(new BankuaiChildClickListener(this));
        }
        // 增加资金流向相关组件
        if (functionManager != null) {
            // Fund flow appears only when hq_bk_is_show_zjlx reads 10000. Four paged components
            // appear only when hq_bk_zjlx_show_gn also reads 10000 (its fallback argument here is
            // 0); otherwise a single component is added.
            if (functionManager.getFunctionValue("hq_bk_is_show_zjlx", 10000) == 10000) {
                if (functionManager.getFunctionValue("hq_bk_zjlx_show_gn", 0) == 10000) {
                    // 展示四个界面的板块的资金流向
                    initFundFlowPages();
                } else {
                    // 展示单个板块的资金流向
                    initSingleFundFlow();
                }
            }
        }
        // Runs after the init methods, so only components that were actually created receive the
        // inflate callback.
        if (firstFundFlow != null) {
            firstFundFlow.onPageFinishInflate();
        }
        if (secondFundFlow != null) {
            secondFundFlow.onPageFinishInflate();
        }

        if (thirdFundFlow != null) {
            thirdFundFlow.onPageFinishInflate();
        }

        if (fourthFundFlow != null) {
            fourthFundFlow.onPageFinishInflate();
        }
    }

    @Override
    protected void initData() {
        String[] items = getResources().getStringArray(R.array.hq_bk_item_array);
        final int bkItemArraySize = 4;
        // Throws only when the resource lists more than four items; four or fewer pass, matching
        // the four sort fields in getSortFieldId.
        if (bkItemArraySize < items.length) {
            throw new IllegalArgumentException("hq_bk_item_array string config error");
        }
        parseConfig(items);
    }

    @Override
    public boolean isShowIcon() {
        return false;
    }

    @Override
    protected boolean isShowLayout() {
        return true;
    }

    @Override
    protected void refreshViews() {
        // Creates one DataReceiver per group and queues it; onComponentContainerForeground sends
        // the requests. Calling this again without updateViews in between adds a second set, after
        // which hasData is false.
        for (int i = 0; i < configNames.length; i += 1) {
            DataReceiver receiver = new DataReceiver(2, i, HangQingTableConfig.rankFieldIds);
            receivers.add(receiver);
        }
    }

    /**
     * 初始化单个板块的资金流向
     */
    private void initSingleFundFlow() {
        // Inflated against headerContainer for its layout params, but attached only if
        // headerContainer is not null.
        firstFundFlow = (BanKuaiFundFlowComponent) LayoutInflater.from(getContext()).inflate(
                R.layout.hangqing_component_fund_flow, headerContainer, false);

        if (headerContainer != null) {
            // The header height becomes wrap content before the component is added, so the
            // container grows to fit it.
            headerContainer.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            headerContainer.addView(firstFundFlow);
            headerContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 初始化四个板块的资金流向
     */
    private void initFundFlowPages() {

        firstFundFlow = (BanKuaiFundFlowComponent) LayoutInflater.from(getContext()).inflate(
                R.layout.hangqing_component_fund_flow, pager, false);
        // The four components go into pageViews in creation order, and instantiateItem indexes
        // that list by position modulo 4.
        firstFundFlow.setmPageid(1348);

        secondFundFlow = (BanKuaiFundFlowComponent) LayoutInflater.from(getContext()).inflate(
                R.layout.hangqing_component_fund_flow, pager, false);
        secondFundFlow.setmPageid(1349);

        thirdFundFlow = (BanKuaiFundFlowComponent) LayoutInflater.from(getContext()).inflate(
                R.layout.hangqing_component_fund_flow, pager, false);
        thirdFundFlow.setmPageid(1348);

        fourthFundFlow = (BanKuaiFundFlowComponent) LayoutInflater.from(getContext()).inflate(
                R.layout.hangqing_component_fund_flow, pager, false);
        fourthFundFlow.setmPageid(1349);

        // The pager is inflated after its pages and gets them through setmViewList, which
        // drawPageIndex checks before drawing the dots.
        pager = (BankuaiViewPager) LayoutInflater.from(getContext()).inflate(R.layout.hangqing_bk_fundflow_viewpager,
                headerContainer,
                false);

        pageViews = new ArrayList<View>();

        pageViews.add(firstFundFlow);
        pageViews.add(secondFundFlow);
        pageViews.add(thirdFundFlow);
        pageViews.add(fourthFundFlow);

        pager.setmViewList(pageViews);
        // With a limit of 2 the pager keeps the current page and two on each side, e.g. positions
        // 498 to 502. Both 498 and 502 map to view 2, which is why instantiateItem detaches a view
        // from its old parent before adding it.
        pager.setOffscreenPageLimit(2);

        pagerAdapter = new BankuaiPageAdapter();
        pager.setAdapter(pagerAdapter);
        // Starting at 500 of an Integer.MAX_VALUE-long adapter leaves room to swipe backwards; 500
        // % 4 is 0, so the first component shows first.
        pager.setCurrentItem(500);

        if (headerContainer != null) {
            headerContainer.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            headerContainer.addView(pager);
            headerContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void updateViews() {
        // 取消所有已声明数据更新的推送
        for (DataReceiver receiver : receivers) {
            // Releasing each receiver's instance id cancels its pushed updates; clearing
            // afterwards keeps hasData false until refreshViews runs again.
            InstanceIdManager.releaseInstanceId(receiver);
        }

        receivers.clear();
    }

    @Override
    public void refreshData2(boolean isManual, boolean isForward) {

    }

    /**
     * Caches the views of a one-row child so recycled rows skip findViewById; it is stored as the
     * row's tag.
     */
    static class ItemViewHolder {
        
        View background;

        DigitalTextView nameText;

        DigitalTextView priceText;

        DigitalTextView volumeText;

        DigitalTextView changeText;

        View divider;
    }

    @Override
    public void request() {
    }

    @Override
    public void receive(StuffBaseStruct message) {
    }

    @Override
    public void onComponentContainerForeground() {
        ThemeManager.addThemeChangeListener(this);
        // refreshViews must run before the loop below, which sends the first request on each
        // receiver it just created.
        refreshViews();
        applyTheme();
        if (scroller != null) {
            scroller.visibleChanged(true);
            // Hands the pager to the scroller, which asks isNeedInterceptTouchEvent whether a
            // touch falls in the pager's area.
            scroller.setInterceptTouchListener(pager);
        }
        // A currentGroup of -1 means there is no group to restore, so the list keeps its position.
        if (currentGroup != -1) {
            listView.setSelection(currentGroup);
        }
        for (DataReceiver receiver : receivers) {
            receiver.sendRequest(1);
        }

        pageIdFormat = HangQingTableConfig.tabIds[2] + sSeparator + "morepage.%s";

        if (firstFundFlow != null) {
            firstFundFlow.onForeground();
        }

        if (secondFundFlow != null) {
            secondFundFlow.onForeground();
        }

        if (thirdFundFlow != null) {
            thirdFundFlow.onForeground();
        }

        if (fourthFundFlow != null) {
            fourthFundFlow.onForeground();
        }

    }

    @Override
    public void onComponentContainerBackground() {
        super.onComponentContainerBackground();

        // Receivers are released first so pushes are cancelled while the page is hidden.
        updateViews();
        if (firstFundFlow != null) {
            firstFundFlow.onBackground();
        }

        if (secondFundFlow != null) {
            secondFundFlow.onBackground();
        }

        if (thirdFundFlow != null) {
            thirdFundFlow.onBackground();
        }

        if (fourthFundFlow != null) {
            fourthFundFlow.onBackground();
        }
        // Because getItemPosition returns POSITION_NONE, this makes the pager drop and
        // re-instantiate its live pages.
        if (pager != null && pagerAdapter != null) {
            pagerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onComponentContainerRemove() {
        if (pageViews != null) {
            // Empties the page list that the pager adapter indexes, then unregisters the theme
            // listener added on foreground.
            pageViews.clear();
        }
        ThemeManager.removeThemeChangeListener(this);
        if (firstFundFlow != null) {
            firstFundFlow.onRemove();
        }

        if (secondFundFlow != null) {
            secondFundFlow.onRemove();
        }

        if (thirdFundFlow != null) {
            thirdFundFlow.onRemove();
        }

        if (fourthFundFlow != null) {
            fourthFundFlow.onRemove();
        }
    }

    /**
     * 更新子项数据
     */
    @Override
    protected void bindItem(View view, int position, int parent, boolean isExpanded) {
        // After the base binding, the slide divider is forced visible if the layout has one.
        super.bindItem(view, position, parent, isExpanded);

        HexinRectView divider = (HexinRectView) view.findViewById(R.id.hexin_bankuai_slide_divider);
        if (divider != null) {
            divider.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public String getCurrentPageCbas() {
        return "hangqing_bankuai";
    }

    @Override
    public String getCurrentPageMoreCbas() {
        return "hangqing_bankuai_more";
    }

    /**
     * 设置列表头的点击事件
     * 
     * @param position
     */
    @Override
    protected void bindView(View view, final int position, boolean isExpanded) {
        // The lookup has no null check, so every header layout must contain
        // hexin_bankuai_header_text.
        View headerText = view.findViewById(R.id.hexin_bankuai_header_text);
        headerText.setOnClickListener(new BankuaiItemClickListener(this, position));
    }

    public void requestRankData(int position) {
        int pageId;
        // Group 3 opens page 2469 and any other position opens 2366 plus the position, e.g.
        // position 1 opens 2367. The sort field from getSortFieldId goes in as the parameter.
        if (position == 3) {
            pageId = 2469;
        } else {
            pageId = position + 2366;
        }

        EQGotoPageNaviAction frameAction = new EQGotoPageNaviAction(1, 2334, pageId);
        frameAction.setParam(new EQGotoParam(40, Integer.valueOf(getSortFieldId(position))));
        MiddlewareProxy.executorAction(frameAction);
    }

    /**
     * 根据列表位置取得排序字段id
     */
    private int getSortFieldId(int position) {
        // Positions outside 0 to 3 keep -1.
        int field = -1;
        switch (position) {
            case 0:
                field = 4081;
                break;
            case 1:
                field = 4082;
                break;
            case 2:
                field = 5008;
                break;
            case 3:
                field = 4181;
                break;
            default:
                break;
        }

        return field;
    }

    private String getItemTitle(int position) {
        // Out-of-range positions, negatives included, give null instead of an index exception.
        if (position >= 0 && position < CbasConstants.pageTitles.length) {
            return CbasConstants.pageTitles[position];
        }
        return null;
    }

    /**
     * Static bridges that let callers outside this class reach the private getItemTitle and
     * saveTitleLabelList.
     */
    public static String getPageTitle(BankuaiPage page, int position) {
        return page.getItemTitle(position);
    }

    public static void saveTitleLabels(BankuaiPage page, TableData dataTable, int position) {
        page.saveTitleLabelList(dataTable, position);
    }

    /**
     * 保存列表的名称、代码和市场数据到数据中心
     * 
     * @param dataTable
     * @param pageIndex
     */
    private void saveTitleLabelList(TableData dataTable, int pageIndex) {
        // Only a non-null table with rows is stored; otherwise null is passed to
        // saveTitleLabelListStruct. The three lists are filled in the same row order over
        // rowCount, so entry n of each comes from row n, with columns 55, 4 and 34338 giving name,
        // code and market.
        if (dataTable != null && dataTable.rowCount > 0) {
            TitleLabelListStruct titleLabelList = new TitleLabelListStruct();

            List nameList = new List();
            List codeList = new List();
            List marketList = new List();
            for (int index = 0; index < dataTable.rowCount; index++) {
                nameList.add(dataTable.getString(index, 55));
                codeList.add(dataTable.getString(index, 4));
                marketList.add(dataTable.getString(index, 34338));
            }

            titleLabelList.setStockListIndex(pageIndex);
            titleLabelList.setStockNameList(nameList);
            titleLabelList.setStockCodeList(codeList);
            titleLabelList.setStockMarketIdList(marketList);
            titleLabelList.setSameMarket(false);

            MiddlewareProxy.saveTitleLabelListStruct(titleLabelList);
        } else {
            MiddlewareProxy.saveTitleLabelListStruct(null);
        }
    }

    /**
     * 板块列表适配器
     */
    public class BankuaiExpandableAdapter extends BaseExpandableListAdapter {

        // The page this adapter belongs to, for the row listeners.
        public final BankuaiPage page = BankuaiPage.this;

        private BankuaiExpandableAdapter() {
        }

        public void saveTitleLabels(TableData dataTable, int position) {
            saveTitleLabelList(dataTable, position);
        }

        @Override
        public int getChildType(int groupPosition, int childPosition) {
            // A group with config value 2 gets the KSZF type. createChildItemView uses the same
            // test to pick BanKuaiZFItemView, so the list only recycles a view into a group of the
            // same item class.
            return configValues[groupPosition] == 2 ? ITEM_TYPE_KSZF : ITEM_TYPE_DEAFULT;
        }

        @Override
        public int getChildTypeCount() {
            return 2;
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            // Returns the whole group table, not a row, whenever pageIndex exceeds childPosition;
            // here pageIndex serves as the item count.
            return dataGroups[groupPosition] != null && dataGroups[groupPosition].pageIndex > childPosition ?
                    dataGroups[groupPosition] : null;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            TableData dataTable = dataGroups[groupPosition];
            if (dataTable != null) {
                // Rounds the item count up to whole rows: 7 items with columnCount 3 give (7 - 1)
                // / 3 + 1 = 3 rows. With pageIndex 0, Java truncates -1 / 3 to 0, so one row is
                // still reported.
                return (dataTable.pageIndex - 1) / columnCount + 1;
            }
            return 0;
        }

        @Override
        public View getChildView(final int groupPosition, final int childPosition, final boolean isLastChild,
                View convertView,
                ViewGroup parent) {
            if (isNewStyle) {
                final TableData dataTable = dataGroups[groupPosition];
                if (dataTable == null) {
                    return null;
                }

                View view = null;
                int type = getChildType(groupPosition, childPosition);

                // The holder array is read from the view's tag below, so a newly built item view
                // must already carry it.
                if (convertView == null) {
                    view = createChildItemView(groupPosition);
                } else {
                    // 同类型复用不必setView
                    view = convertView;
                }

                BankuaiItemView.ViewHolder holder[] = null;
                switch(type){
                    case ITEM_TYPE_DEAFULT:
                        holder = (BankuaiItemView.ViewHolder[]) view.getTag();
                        break;
                    case ITEM_TYPE_KSZF:
                        holder = (BankuaiItemView.ViewHolder[]) view.getTag();
                        break;
                    default:
                        break;
                }

                int count = dataTable.pageIndex;
                // Each column of the row is filled at cell index childPosition * columnCount + i,
                // e.g. row 2, column 1 with three columns gives 7. A cell at or past the item
                // count (7 of 7) is shown blank and unclickable with the plain background, so a
                // short last row keeps its layout.
                if ((count - 1) / columnCount + 1 > childPosition) {
                    for (int i = 0; i < columnCount; i++) {
                        View container = ((ViewGroup) view).getChildAt(i);
                        int index = childPosition * columnCount + i;
                        if (index < count && container != null && holder[i] != null) {
                            // These three values, along with the group, cell index and table, are
                            // captured for the cell's click listener.
                            final String name = dataTable.getString(index, 55);
                            final String code = dataTable.getString(index, 4);
                            final String marketID = dataTable.getString(index, 34338);

                            holder[i].bind(dataTable, index, getContext());
                            holder[i].setVisible(container, View.VISIBLE);

                            // Filled cells take indicatorRes as background, while blank cells use
                            // the theme's plain list item drawable.
                            container.setBackgroundResource(indicatorRes);
                            setItemDividers(container, i, isLastChild);

                            container.setClickable(true);
                            container.setOnClickListener(new BankuaiChildStockClickListener(this, name, code, marketID,
                                    groupPosition,
                                    index, dataTable));

                        } else {
                            container.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),
                                    R.drawable.hexin_list_item_bkg));
                            setItemDividers(container, i, isLastChild);
                            container.setClickable(false);
                            container.setOnClickListener(null);

                            holder[i].setVisible(container, View.INVISIBLE);
                        }
                    }
                }
                return view;
            } else {
                // One-row style: each child shows one stock, read directly from row childPosition.
                final TableData dataTable = dataGroups[groupPosition];
                if (dataTable == null) {
                    return null;
                }
                ItemViewHolder holder = null;
                View view = null;
                if (convertView == null) {
                    view = LayoutInflater.from(getContext()).inflate(R.layout.hangqing_bankuai_child_item, parent, false);
                    holder = new ItemViewHolder();
                    holder.background=view.findViewById(R.id.bankuai_child_layout);
                    holder.nameText = (DigitalTextView) view.findViewById(R.id.child_item_1);
                    holder.priceText = (DigitalTextView) view.findViewById(R.id.child_item_2);
                    holder.volumeText = (DigitalTextView) view.findViewById(R.id.child_item_3);
                    holder.changeText = (DigitalTextView) view.findViewById(R.id.child_item_4);
                    holder.divider = view.findViewById(R.id.child_divider);
                    view.setTag(holder);
                } else {
                    // A recycled view is expected to carry the ItemViewHolder set when it was
                    // inflated.
                    holder = (ItemViewHolder) convertView.getTag();
                    view = convertView;
                }
                if (dataTable != null && dataTable.pageIndex > childPosition) {
                    // The first row hides its top divider; later rows show it.
                    if (childPosition == 0) {
                        holder.divider.setVisibility(View.INVISIBLE);
                    } else {
                        holder.divider.setVisibility(View.VISIBLE);
                    }
                    holder.background.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),
                            R.drawable.hexin_bg_bankuai_item));
                    holder.divider.setBackgroundColor(ThemeManager
                            .getColor(getContext(), R.color.new_gray));
                    holder.nameText.setText(dataTable.getString(childPosition,
                            55));
                    holder.priceText.setText(dataTable.getString(childPosition,
                            4));
                    holder.nameText.setTextColor(accentColor);
                    holder.priceText.setTextColor(secondaryTextColor);
                    // Column 34818 is formatted with HexinUtils.signValue and coloured from that
                    // cell's own colour, as column 10 is below.
                    String change=HexinUtils.signValue(dataTable.getString(childPosition,34818), new StringBuffer());
                    holder.changeText.setText(change);
                    int color=HexinUtils.getTransformedColor(dataTable.getColor(childPosition,34818), getContext());
                    holder.changeText.setTextColor(color);
                    holder.volumeText.setText(dataTable.getString(childPosition,
                            10));
                    color=HexinUtils.getTransformedColor(dataTable.getColor(childPosition, 10), getContext());
                    holder.volumeText.setTextColor(color);
                }
                return view;
            }
        }

        /**
         * Config value 2 selects BanKuaiZFItemView and any other value BankuaiItemView.
         * columnCount is applied before buildItemViewAndViewHolder runs.
         */
        private View createChildItemView(int groupPosition) {
            BankuaiItemView item = null;
            switch (configValues[groupPosition]) {
                case 2:
                    item = new BanKuaiZFItemView(getContext());
                    break;
                default:
                    item = new BankuaiItemView(getContext());
                    break;
            }
            item.setColumnPerRow(columnCount);
            item.buildItemViewAndViewHolder(true);
            return item;
        }

        /**
         * 设置各item分割线背景
         * 
         * @param convertView
         * @param index
         * @param isLastChild
         */
        private void setItemDividers(View convertView, int index, boolean isLastChild) {
            // All four dividers are first recoloured and shown, then hidden by position, so a
            // recycled cell never keeps the state of its old position.
            View divider_1 = convertView.findViewById(R.id.hexin_divider_1);
            View divider_2 = convertView.findViewById(R.id.hexin_divider_2);
            View divider_3 = convertView.findViewById(R.id.hexin_divider_3);
            View divider_4 = convertView.findViewById(R.id.hexin_divider_4);

            divider_1.setBackgroundColor(ThemeManager
                    .getColor(getContext(), R.color.new_gray_dash_line));
            divider_2.setBackgroundColor(ThemeManager
                    .getColor(getContext(), R.color.new_gray_dash_line));
            divider_3.setBackgroundColor(ThemeManager
                    .getColor(getContext(), R.color.new_gray_dash_line));
            divider_4.setBackgroundColor(ThemeManager
                    .getColor(getContext(), R.color.new_gray_dash_line));

            divider_1.setVisibility(View.VISIBLE);
            divider_2.setVisibility(View.VISIBLE);
            divider_3.setVisibility(View.VISIBLE);
            divider_4.setVisibility(View.VISIBLE);

            // The rules below stack. With three columns, the last cell of the last row loses
            // dividers 2 and 3 as the last column and divider 4 as the last row, leaving only
            // divider 1.
            if (index == 0) {
                // 第一个
                divider_1.setVisibility(View.GONE);
                divider_2.setVisibility(View.GONE);
                divider_4.setVisibility(View.GONE);
            }

            if (index == columnCount - 1) {
                // 最后一个
                divider_2.setVisibility(View.GONE);
                divider_3.setVisibility(View.GONE);
            }

            if (isLastChild) {
                // 最后一行
                divider_2.setVisibility(View.GONE);
                divider_3.setVisibility(View.GONE);
                divider_4.setVisibility(View.GONE);
            }
        }

        @Override
        public Object getGroup(int groupPosition) {
            return dataGroups[groupPosition];
        }

        @Override
        public int getGroupCount() {
            return dataGroups.length;
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public View getGroupView(final int position, boolean isExpanded, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // The header is inflated without a parent, so it gets a fixed
                // bankuai_header_height through AbsListView params.
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.hangqing_bankuai_header, null);
                int height = getResources().getDimensionPixelSize(R.dimen.bankuai_header_height);
                convertView.setLayoutParams(new AbsListView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, height));
            }

            // Headers are bound through the page's bindItem with the group as parent, then
            // bindView attaches that group's click listener.
            bindItem(convertView, 2, position, true);
            bindView(convertView, position, true);

            return convertView;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        /**
         * 保存列表的名称、代码和市场数据到数据中心
         * 
         * @param dataTable
         * @param pageIndex
         */
        private void saveTitleLabelList(TableData dataTable, int pageIndex) {
            if (dataTable != null && dataTable.rowCount > 0) {
                TitleLabelListStruct titleLabelList = new TitleLabelListStruct();

                List nameList = new List();
                List codeList = new List();
                List marketList = new List();
                for (int index = 0; index < dataTable.rowCount; index++) {
                    nameList.add(dataTable.getString(index, 55));
                    codeList.add(dataTable.getString(index, 4));
                    marketList.add(dataTable.getString(index, 34338));
                }

                titleLabelList.setStockListIndex(pageIndex);
                titleLabelList.setStockNameList(nameList);
                titleLabelList.setStockCodeList(codeList);
                titleLabelList.setStockMarketIdList(marketList);
                titleLabelList.setSameMarket(false);

                // 缓存请求数据
                MiddlewareProxy.saveTitleLabelListStruct(titleLabelList);
            } else {
                MiddlewareProxy.saveTitleLabelListStruct(null);
            }
        }
    }

    @Override
    public void notifyThemeChanged() {
        applyTheme();
        if (firstFundFlow != null) {
            firstFundFlow.notifyThemeChanged();
        }
        if (secondFundFlow != null) {
            secondFundFlow.notifyThemeChanged();
        }
        if (thirdFundFlow != null) {
            thirdFundFlow.notifyThemeChanged();
        }
        if (fourthFundFlow != null) {
            fourthFundFlow.notifyThemeChanged();
        }
    }

    @Override
    protected void applyTheme() {
        super.applyTheme();
        // Stores the themed row background in itemBackgroundRes after the base theme is applied.
        itemBackgroundRes = ThemeManager.getDrawableRes(getContext(), R.drawable.hexin_bankuai_list_item_bkg);
    }

    @Override
    public boolean hasData() {
        // True only while there is exactly one receiver per group, i.e. after refreshViews and
        // before updateViews clears them.
        return this.receivers.size() == this.configNames.length;
    }

    /**
     * Endless pager adapter over pageViews; positions are taken modulo 4, so the list must hold
     * four views.
     */
    class BankuaiPageAdapter extends PagerAdapter {

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public int getCount() {
            // Integer.MAX_VALUE positions make the pager look endless, although it only cycles
            // through the four views.
            return Integer.MAX_VALUE;
        }

        /**
         * Views are not removed here; instead, instantiateItem detaches each view from its current
         * parent before reuse.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

        }

        @Override
        public Object instantiateItem(ViewGroup vg, int position) {
            // Maps the position onto the four views. The negative check keeps the index in 0 to 3
            // if a remainder is negative, e.g. -1 % 4 = -1 becomes 3.
            int currentPage = position % 4;
            if (currentPage < 0) {
                currentPage = currentPage + 4;
            }
            // A view can still be attached under another position, so it is removed from that
            // parent before being added to vg.
            ViewParent viewParent = pageViews.get(currentPage).getParent();
            if (viewParent != null) {
                ViewGroup p = (ViewGroup) viewParent;
                p.removeView(pageViews.get(currentPage));
            }
            vg.addView(pageViews.get(currentPage));
            return pageViews.get(currentPage);
        }

        @Override
        public int getItemPosition(Object object) {

            // Reporting every page as gone makes notifyDataSetChanged rebuild all live pages.
            return POSITION_NONE;
        }
    }
}

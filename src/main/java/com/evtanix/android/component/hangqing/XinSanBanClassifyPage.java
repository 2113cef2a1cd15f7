/*
 * Shows an expandable list of three ranking groups for one of six market pages, chosen by the id
 * of the page that has focus. When the page comes to the foreground it reads that id and builds
 * one DataReceiver per group. It then asks them for data, either for the groups marked loaded last
 * time or, through refreshData2, for the expanded groups now on screen. ClassifyAdapter draws
 * headers and stock rows from the shared dataGroups tables, and refresh switches between the list
 * and an empty-state text. Lifecycle calls are forwarded to a delegate found in the surrounding
 * tab pager, and going to the background releases the receivers and their instance ids.
 */
package com.evtanix.android.component.hangqing;

import com.evtanix.plat.android.R;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.util.HexinUtils;

import unnamed.CbasConstants;
import com.evtanix.android.ui.Component;
import unnamed.InstanceIdManager;
import unnamed.LogUtils;
import unnamed.NoOpPageListener;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.app.RuntimeDataManager;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.middleware.data.StuffBaseStruct;
import unnamed.TableData;
import unnamed.ThemeChangeListener;
import unnamed.TitleBarViewFactory;
import com.evtanix.android.ui.framework.AbstractUIManager;
import unnamed.XinSanBanChildClickListener;
import unnamed.XinSanBanClassifyClickListener;
import unnamed.RankingConfig;

public class XinSanBanClassifyPage extends ExpandablePage implements
        ThemeChangeListener, Component, NetWorkClinet {

    private static final int[] FIELD_IDS = {55, 10, 34818, 34821, 19, 4};

    /**
     * Target for forwarded lifecycle and parameter calls; set on attach from the grandparent's
     * tab_pager view, or a NoOpPageListener when none is found there.
     */
    private Component mDelegatePage;

    /**
     * Picks the trend icon drawn in each child row: 2, 4 and 8 select the six-, eight- and
     * ten-line drawables, and any other value hides the icon.
     */
    protected int mDisplayMode = 1;

    public int mPageId = 2205;

    /**
     * Empty-state text found in onPageFinishInflate; applyThemeColors, resetListView, refresh and
     * setTitleForPage all dereference it, so they need that call first.
     */
    private TextView mEmptyView = null;

    /**
     * Receivers for groups 0, 1 and 2. They are created together in refreshViews and released and
     * nulled together in updateViews, and hasData is true only while all three exist.
     */
    private DataReceiver mFirstRequest = null;

    private DataReceiver mSecondRequest = null;

    private DataReceiver mThirdRequest = null;

    /**
     * Id of the focused page, read in onForeground; it selects the market index given to each
     * receiver, the goto parameter in sendClassifyRequest and the empty text in setTitleForPage.
     */
    private int mCurrentPageId;

    public XinSanBanClassifyPage(Context context) {
        super(context);
    }

    public XinSanBanClassifyPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XinSanBanClassifyPage(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Hides the superclass header item as soon as the children are inflated, before any data
        // is bound.
        hideHeaderItem();
    }

    @Override
    protected void bindItemWithIndex(View view, int index, int groupIndex,
            boolean expanded, int offset) {
        super.bindItemWithIndex(view, index, groupIndex, expanded, offset);
    }

    @Override
    public void onPageFinishInflate() {
        mEmptyView = (TextView) findViewById(R.id.waiting_page_title);
        ThemeManager.addThemeChangeListener(this);
        // Child-row clicks go to a listener that holds a reference back to this page.
        listView.setOnChildClickListener(new XinSanBanChildClickListener(this));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resolving the delegate needs the parent chain, which exists only once the view is
        // attached.
        bindParentPage();
    }

    /**
     * Does nothing with the content and always returns 0.
     */
    public int OnNotifyProcess(String content) {
        return 0;
    }

    @Override
    public void onBackground() {
        if (mDelegatePage != null) {
            mDelegatePage.onBackground();
        }
        // Releases all three receivers and this page's own instance id, so hasData turns false
        // until the next onForeground rebuilds them.
        updateViews();
    }

    @Override
    public void onForeground() {
        if (mDelegatePage != null) {
            mDelegatePage.onForeground();
        }
        // Order matters: the page id must be read before refreshViews, which picks the receivers
        // from it, and the receivers must exist before requestGroups or refreshData2 sends through
        // them.
        applyThemeColors();
        loadCurrentPageId();
        refreshViews();
        applyTheme();
        if (scroller != null) {
            scroller.visibleChanged(true);
        }
        // Restores the list position to the group held in currentGroup; -1 means there is nothing
        // to restore.
        if (currentGroup != -1) {
            listView.setSelection(currentGroup);
        }

        // When some group has no table, the list is hidden and requests are resent for exactly the
        // groups marked loaded last time; otherwise refreshData2 with expand true recomputes the
        // visible groups and always sends.
        if (hasEmptyGroup()) {
            resetListView();
            requestGroups(groupLoaded);
        } else {
            refreshData2(true, false);
        }
    }

    @Override
    public void onRemove() {
        if (mDelegatePage != null) {
            mDelegatePage.onRemove();
        }
        ThemeManager.removeThemeChangeListener(this);
        // Releases the id allocated for this page through getInstanceId.
        InstanceIdManager.releaseInstanceId(this);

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
    public void parseRuntimeParam(EQParam data) {
        if (mDelegatePage != null) {
            mDelegatePage.parseRuntimeParam(data);
        }
    }

    @Override
    public void receive(StuffBaseStruct message) {

    }

    @Override
    public void request() {

    }

    @Override
    protected void initPage() {
        // Three groups throughout; fieldIds holds four flat-row boundaries, so group i spans
        // fieldIds[i] to fieldIds[i+1], and refreshData2 fills them.
        adapter = new ClassifyAdapter();
        fieldIds = new int[4];
        groupExpanded = new boolean[3];
        groupLoaded = new boolean[3];
        dataGroups = new TableData[3];
    }

    @Override
    public TitleBarStruct getTitleStruct() {
        TitleBarStruct config = new TitleBarStruct();
        // Title bar with fixed middle text and a placeholder on the right.
        config.setMiddleView(TitleBarViewFactory.createTextView(getContext(),
                "股转(新三板)"));
        config.setRightView(TitleBarViewFactory.createPlaceholderView(getContext()));
        return config;
    }

    @Override
    protected void bindView(View groupView, final int groupId, boolean expanded) {
        // The listener gets the expansion flag as it was when this header was bound, together with
        // the group index.
        groupView.findViewById(R.id.item_left).setOnClickListener(
                new XinSanBanClassifyClickListener(this, expanded, groupId));
    }

    @Override
    public boolean isShowIcon() {
        return true;
    }

    @Override
    protected boolean isShowLayout() {
        return true;
    }

    @Override
    protected void refreshViews() {
        // Maps the focused page id to a market index 0 to 5 (2990 to 2994 in order, then 2887) and
        // builds one receiver per group, each with its own sort id list. For any other id the
        // fields keep their current values, which are null after updateViews.
        if (mCurrentPageId == 2990) {
            mFirstRequest = new DataReceiver(0, 0, RankingConfig.sortIdsPrimary);
            mSecondRequest = new DataReceiver(0, 1, RankingConfig.sortIdsSecondary);
            mThirdRequest = new DataReceiver(0, 2, RankingConfig.sortIdsAlt);
        } else if (mCurrentPageId == 2991) {
            mFirstRequest = new DataReceiver(1, 0, RankingConfig.sortIdsPrimary);
            mSecondRequest = new DataReceiver(1, 1, RankingConfig.sortIdsSecondary);
            mThirdRequest = new DataReceiver(1, 2, RankingConfig.sortIdsAlt);
        } else if (mCurrentPageId == 2992) {
            mFirstRequest = new DataReceiver(2, 0, RankingConfig.sortIdsPrimary);
            mSecondRequest = new DataReceiver(2, 1, RankingConfig.sortIdsSecondary);
            mThirdRequest = new DataReceiver(2, 2, RankingConfig.sortIdsAlt);
        } else if (mCurrentPageId == 2993) {
            mFirstRequest = new DataReceiver(3, 0, RankingConfig.sortIdsPrimary);
            mSecondRequest = new DataReceiver(3, 1, RankingConfig.sortIdsSecondary);
            mThirdRequest = new DataReceiver(3, 2, RankingConfig.sortIdsAlt);
        } else if (mCurrentPageId == 2994) {
            mFirstRequest = new DataReceiver(4, 0, RankingConfig.sortIdsPrimary);
            mSecondRequest = new DataReceiver(4, 1, RankingConfig.sortIdsSecondary);
            mThirdRequest = new DataReceiver(4, 2, RankingConfig.sortIdsAlt);
        } else if (mCurrentPageId == 2887) {
            mFirstRequest = new DataReceiver(5, 0, RankingConfig.sortIdsPrimary);
            mSecondRequest = new DataReceiver(5, 1, RankingConfig.sortIdsSecondary);
            mThirdRequest = new DataReceiver(5, 2, RankingConfig.sortIdsAlt);
        }
    }

    @Override
    protected void updateViews() {
        if (mFirstRequest != null) {
            InstanceIdManager.releaseInstanceId(mFirstRequest);
            mFirstRequest = null;
        }
        if (mSecondRequest != null) {
            InstanceIdManager.releaseInstanceId(mSecondRequest);
            mSecondRequest = null;
        }
        if (mThirdRequest != null) {
            InstanceIdManager.releaseInstanceId(mThirdRequest);
            mThirdRequest = null;
        }
        InstanceIdManager.releaseInstanceId(this);
    }

    @Override
    public boolean hasData() {
        if (mFirstRequest == null || mSecondRequest == null
                || mThirdRequest == null) {
            return false;
        } else {
            return true;
        }
    }

    private void bindParentPage() {
        // Walks up two levels: tab_pager is looked up inside the grandparent, as a sibling of this
        // page's container.
        if (getParent() != null && getParent() instanceof View) {
            View tabPager = ((View) getParent().getParent())
                    .findViewById(R.id.tab_pager);
            if (tabPager instanceof Component) {
                mDelegatePage = (Component) tabPager;
            }
        }

        // The fallback keeps a non-null delegate for the forwarding methods.
        if (mDelegatePage == null) {
            mDelegatePage = new NoOpPageListener();
        }
    }

    private void loadCurrentPageId() {
        // Leaves mCurrentPageId unchanged when there is no UI manager or no focused page.
        AbstractUIManager cbaUiManager = MiddlewareProxy.getUiManager();
        if (cbaUiManager != null) {
            if (cbaUiManager.getCurFocusPage() != null) {
                mCurrentPageId = cbaUiManager.getCurFocusPage()
                        .getId();
            }
        }
    }

    public int getInstanceId() {
        // Stays -1 when the manager's queue is full; the exception is only printed.
        int instanceId = -1;
        try {
            instanceId = InstanceIdManager.allocateInstanceId(this);
        } catch (QueueFullException e) {
            e.printStackTrace();
        }
        return instanceId;
    }

    /**
     * Sends a type-1 request through each receiver whose flag is set. The receiver for every
     * flagged group must already exist, so refreshViews must have run with one of its six page
     * ids.
     */
    protected void requestGroups(boolean[] groupLoaded) {
        if (groupLoaded[0]) {
            mFirstRequest.sendRequestForType(1, 0);
        }
        if (groupLoaded[1]) {
            mSecondRequest.sendRequestForType(1, 0);
        }
        if (groupLoaded[2]) {
            mThirdRequest.sendRequestForType(1, 0);
        }
    }

    private void resetListView() {
        // INVISIBLE keeps the list's layout space while data is pending. Clearing requestStates
        // means refresh will not show the list again until three states are back.
        requestStates.clear();
        listView.setVisibility(View.INVISIBLE);
        mEmptyView.setVisibility(View.GONE);
    }

    public void sendClassifyRequest(int index) {

        RuntimeDataManager runtimeDataManager = MiddlewareProxy
                .getmRuntimeDataManager();
        // Stores a 1-based sort id: index 0 becomes 1.
        if (runtimeDataManager != null) {
            // 放入一个value数据
            runtimeDataManager.setXinsanbanMarketSortId(index + 1);
        }

        // Each of the six page ids maps to its own parameter for frame 2995; for example, 2992
        // gives 5003. The page id must be one of these, since no parameter is built for any other.
        EQGotoFrameAction request = new EQGotoFrameAction(1, 2995);
        EQGotoParam action = null;
        if (mCurrentPageId == 2990) {
            action = new EQGotoParam(40, 5001);
        } else if (mCurrentPageId == 2991) {
            action = new EQGotoParam(40, 5002);
        } else if (mCurrentPageId == 2993) {
            action = new EQGotoParam(40, 5004);
        } else if (mCurrentPageId == 2992) {
            action = new EQGotoParam(40, 5003);
        } else if (mCurrentPageId == 2994) {
            action = new EQGotoParam(40, 5005);
        } else if (mCurrentPageId == 2887) {
            action = new EQGotoParam(40, 5008);
        }
        action.setUsedForAll();
        request.setParam(action);
        MiddlewareProxy.executorAction(request);

    }

    @Override
    public void refresh() {
        // When isAllLoaded(3) holds, the empty text for the current page replaces the list.
        if (isAllLoaded(3)) {
            setTitleForPage(mCurrentPageId);
            mEmptyView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            return;
        } else {
            // Shows the list only once requestStates holds three entries; with fewer, visibility
            // stays as resetListView left it.
            if (requestStates != null && requestStates.size() == 3) {
                mEmptyView.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Adapter over the three dataGroups tables; a group's child count is its table's pageIndex, or
     * 0 while the table is null.
     */
    public class ClassifyAdapter extends BaseExpandableListAdapter {

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            // Returns the whole group table, not a row, for any position below pageIndex, and null
            // past it or when the group has no table.
            if (dataGroups[groupPosition] == null) {
                return null;
            } else if (dataGroups[groupPosition].pageIndex <= childPosition) {
                return null;
            } else {
                return dataGroups[groupPosition];
            }
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition,
                boolean isLastChild, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A group without a table yields a null view, so any recycled view is dropped.
            if (dataGroups[groupPosition] == null) {
                convertView = null;
            } else {
                if (convertView == null) {
                    convertView = LayoutInflater.from(getContext()).inflate(
                            R.layout.view_stockclassify_item, parent, false);
                    holder = new ViewHolder();
                    holder.container = convertView.findViewById(R.id.container);
                    holder.nameView = (DigitalTextView) convertView
                            .findViewById(R.id.stock_name);
                    holder.codeView = (DigitalTextView) convertView
                            .findViewById(R.id.stock_code);
                    holder.priceView = (DigitalTextView) convertView
                            .findViewById(R.id.latest_price);
                    holder.changeView = (DigitalTextView) convertView
                            .findViewById(R.id.btnRight);
                    holder.divider = convertView.findViewById(R.id.divider);
                    holder.iconView = (ImageView) convertView
                            .findViewById(R.id.trend_icon);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }

                // Positions at or past pageIndex get the recycled or new view back without
                // binding.
                TableData data = dataGroups[groupPosition];
                if (data == null) {
                    return convertView;
                } else if (data.pageIndex <= childPosition) {
                    return convertView;
                }

                // The first row of a group hides its divider; later rows show it.
                if (childPosition == 0) {
                    holder.divider.setVisibility(View.INVISIBLE);
                } else {
                    holder.divider.setVisibility(View.VISIBLE);
                }

                holder.container.setBackgroundResource(ThemeManager
                        .getDrawableRes(
                                getContext(),
                                R.drawable.hangqing_ngcl_list_item_bg_selector));
                holder.divider.setBackgroundColor(ThemeManager.getColor(
                        getContext(), R.color.list_split_color));

                // Field 55 fills the name, field 4 the code, and further down field 10 the price,
                // with that cell's own color passed through getTransformedColor.
                holder.nameView.setText(data.getString(childPosition, 55));
                holder.nameView.setTextColor(accentColor);

                holder.codeView.setText(data.getString(childPosition, 4));
                holder.codeView.setTextColor(secondaryTextColor);

                // If the bitmap is null or recycled, the icon keeps whatever image and visibility
                // a recycled view had from earlier binding.
                if (mDisplayMode == 2) {
                    Bitmap bitmap = ThemeManager.getTransformedBitmap(
                            getContext(), -2, R.drawable.six_lines_trend_icon);
                    if (bitmap != null && !bitmap.isRecycled()) {
                        holder.iconView.setImageBitmap(bitmap);
                        holder.iconView.setVisibility(View.VISIBLE);
                    }
                } else if (mDisplayMode == 4) {
                    Bitmap bitmap = ThemeManager.getTransformedBitmap(
                            getContext(), -2, R.drawable.eight_lines_trend_icon);
                    if (bitmap != null && !bitmap.isRecycled()) {
                        holder.iconView.setImageBitmap(bitmap);
                        holder.iconView.setVisibility(View.VISIBLE);
                    }
                } else if (mDisplayMode == 8) {
                    Bitmap bitmap = ThemeManager.getTransformedBitmap(
                            getContext(), -2,
                            R.drawable.ten_lines_trend_icon);
                    if (bitmap != null && !bitmap.isRecycled()) {
                        holder.iconView.setImageBitmap(bitmap);
                        holder.iconView.setVisibility(View.VISIBLE);
                    }
                } else {
                    holder.iconView.setVisibility(View.GONE);
                }
                // Both text and color of the change column come from field 34818 in groups 0 and 1
                // and from field 19 in group 2.
                String changeStr = getStringField(data, groupPosition,
                        childPosition);
                int changeColor = getIntField(data, groupPosition,
                        childPosition);
                String signedIncrease = HexinUtils.signValue(changeStr,
                        new StringBuffer());
                holder.changeView.setText(signedIncrease);
                changeColor = HexinUtils.getTransformedColor(changeColor,
                        getContext());
                holder.changeView.setTextColor(changeColor);

                holder.priceView.setText(data.getString(childPosition, 10));
                int riseColor = data.getColor(childPosition, 10);
                riseColor = HexinUtils.getTransformedColor(riseColor,
                        getContext());
                holder.priceView.setTextColor(riseColor);

            }
            return convertView;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            int childrenCount = 0;
            TableData data = dataGroups[groupPosition];
            if (data != null) {
                childrenCount = data.pageIndex;
            }
            return childrenCount;
        }

        @Override
        public Object getGroup(int groupPosition) {
            return dataGroups[groupPosition];
        }

        /**
         * Always three, the array length set in initPage.
         */
        @Override
        public int getGroupCount() {
            return dataGroups.length;
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded,
                View convertView, ViewGroup parent) {
            if (convertView == null) {
                // The header is inflated without a parent, so layout params on its root are not
                // applied; recycled headers are reused as they are.
                convertView = LayoutInflater.from(getContext()).inflate(
                        R.layout.view_sectionheader_ngcl, null);
            }
            return buildGroupView(groupPosition, isExpanded, convertView,
                    parent);
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }
    }

    static class ViewHolder {

        View container;

        DigitalTextView nameView;

        DigitalTextView codeView;

        DigitalTextView priceView;

        DigitalTextView changeView;

        ImageView iconView;

        View divider;
    }

    @Override
    public String getCurrentPageCbas() {
        return null;
    }

    @Override
    public String getCurrentPageMoreCbas() {
        return null;
    }

    @Override
    public void refreshData2(boolean expand, boolean flush) {
        boolean needRequest = false;
        // Works in flat list rows: an expanded group counts 11 rows and a collapsed one 1. So with
        // groups expanded, collapsed, expanded, the boundaries are 0, 11, 12, 23.
        boolean[] groups = new boolean[dataGroups.length];
        fieldIds[0] = 0;

        // 展开的分组占11行，收起的占1行
        for (int i = 0; i < dataGroups.length; i++) {
            if (listView.isGroupExpanded(i)) {
                groupExpanded[i] = true;
                fieldIds[i + 1] = fieldIds[i] + 11;
            } else {
                groupExpanded[i] = false;
                fieldIds[i + 1] = fieldIds[i] + 1;
            }
        }

        // With visible rows 5 to 15 and those boundaries, firstGroup is 0 and lastGroup is 2, so
        // groups becomes true, false, true: only expanded groups on screen are requested.
        int firstPosition = listView.getFirstVisiblePosition();
        int lastPosititon = listView.getLastVisiblePosition();

        int firstGroup = findGroupIndex(firstPosition);
        int lastGroup = findGroupIndex(lastPosititon);
        // request() is also called when the last visible row still falls in group 0; its body is
        // empty in this class.
        boolean isFirstGroupSended = (lastGroup == 0);

        for (int i = 0; i < dataGroups.length; i++) {
            if (i >= firstGroup && i <= lastGroup && groupExpanded[i]) {

                groups[i] = true;
            } else {
                groups[i] = false;
            }
        }

        // Without expand, requests go out only when the on-screen set differs from groupLoaded;
        // with expand they always go out.
        if (!expand) {
            for (int i = 0; i < dataGroups.length; i++) {
                if (groups[i] != groupLoaded[i]) {
                    needRequest = true;
                    break;
                }
            }
        } else {
            needRequest = true;
        }

        if (needRequest) {

            requestGroups(groups);
            if (isFirstGroupSended) {
                request();
            }
            if (flush) {
                MiddlewareProxy.requestFlush(true);
            }
            // The new set becomes groupLoaded, which onForeground reuses when a group has no
            // table.
            groupLoaded = groups;

        } else {
            LogUtils.logInfo("XSBDataConstant", "send request 相同");
        }
    }

    /**
     * Both ends are inclusive, so a row on a boundary belongs to the earlier group: with 0, 11,
     * 12, 23, row 11 gives 0 and row 12 gives 1. Rows outside every range, such as -1, also give
     * 0.
     */
    private int findGroupIndex(int position) {
        int firstGroup = 0;

        for (int i = 0; i < dataGroups.length; i++) {
            if (position >= fieldIds[i] && position <= fieldIds[i + 1]) {
                return i;
            }
        }

        return firstGroup;
    }

    /**
     * Groups 0 and 1 read field 34818; every other group reads field 19. getIntField applies the
     * same split to colors.
     */
    protected String getStringField(TableData table, int firstIndex, int pageIndex) {
        if (firstIndex == 0) {
            return table.getString(pageIndex, 34818);
        } else if (firstIndex == 1) {
            return table.getString(pageIndex, 34818);
        } else {
            return table.getString(pageIndex, 19);
        }
    }

    protected int getIntField(TableData table, int firstIndex, int pageIndex) {

        if (firstIndex == 0) {
            return table.getColor(pageIndex, 34818);
        } else if (firstIndex == 1) {
            return table.getColor(pageIndex, 34818);
        } else {
            return table.getColor(pageIndex, 19);
        }
    }

    protected View buildGroupView(int firstIndex, boolean expanded, View view,
            ViewGroup parent) {
        // Uses the list's own expansion state, not the adapter's isExpanded argument.
        boolean groupExpanded = listView.isGroupExpanded(firstIndex);

        // Binds the header as row 0 of its group, then bindView attaches the click listener.
        bindItemWithIndex(view, 0, firstIndex, groupExpanded, 0);
        // 让子类去绑定view
        bindView(view, firstIndex, groupExpanded);
        return view;
    }

    @Override
    public void onStateChanged(boolean open, int row) {
        super.onStateChanged(open, row);

        // Only rows inside CLASSIFY_CBAS_NAMES send a click event, tagged with the name, the
        // separator and open or close.
        String name = getClassifyName(row);
        if (name != null) {
            sendStandardFunctionCbasByClick(name
                            + sSeparator
                            + (open ? "open" : "close"),
                    true);
        }
    }

    /**
     * Static access to the private name lookup; returns null for rows outside the name table.
     */
    public static String classifyNameOf(
            XinSanBanClassifyPage xinSanBanClassifyPage, int row) {
        return xinSanBanClassifyPage.getClassifyName(row);
    }

    private String getClassifyName(int row) {
        String[] tags = CbasConstants.CLASSIFY_CBAS_NAMES;
        return row < 0 || row >= tags.length ? null : tags[row];
    }

    @Override
    public void notifyThemeChanged() {
        applyTheme();
        applyThemeColors();
    }

    /**
     * Maps the six page ids to their empty-state strings; any other id leaves the text as it was.
     */
    private void setTitleForPage(int currentPageId2) {
        if (currentPageId2 == 2990) {
            mEmptyView.setText(getResources().getText(
                    R.string.beijing_no_stock_tip));
        } else if (currentPageId2 == 2991) {
            mEmptyView.setText(getResources().getText(
                    R.string.shanghai_no_stock_tip));
        } else if (currentPageId2 == 2992) {
            mEmptyView.setText(getResources().getText(
                    R.string.hubei_no_stock_tip));
        } else if (currentPageId2 == 2994) {
            mEmptyView.setText(getResources().getText(
                    R.string.shenzhen_no_stock_tip));
        } else if (currentPageId2 == 2993) {
            mEmptyView.setText(getResources().getText(
                    R.string.qingdao_no_stock_tip));
        } else if (currentPageId2 == 2887){
            mEmptyView.setText(getResources().getText(
                    R.string.zhengjiang_no_stock_tip));
        }
    }

    /**
     * Dereferences mEmptyView, so it must follow onPageFinishInflate.
     */
    protected void applyThemeColors() {
        setBackgroundColor(ThemeManager.getColor(getContext(),
                R.color.text_white_1));
        mEmptyView.setTextColor(ThemeManager.getColor(getContext(),
                R.color.text_dark_color));
    }
}

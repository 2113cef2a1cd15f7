/*
 * Builds an expandable market page with a header of two index cards and a footer link above four
 * list groups. Group 0 shows three entries per child row through BankuaiItemView cells, while the
 * other groups show one entry per row. Group data lives in dataGroups and is fetched by four
 * DataReceiver sub-pages, which refreshViews creates on foreground and updateViews releases on
 * background. refreshData2 works out which expanded groups are on screen and calls requestChanged
 * only when that set or the at-top state changes; requestChanged re-sends their requests plus the
 * header request. Header data arrives in receive, becomes mModel and is drawn by updateItemViews
 * through handler3. Clicks on cards, rows and group headers jump to other frames and send CBAS
 * statistics.
 */
package com.evtanix.android.component.hangqing;

import com.evtanix.plat.android.R;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.component.fenshitab.view.BankuaiItemView;
import com.evtanix.android.component.fenshitab.view.HkUsSingleStockItemView;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.util.HexinUtils;

import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.action.EQGotoFrameAction;
import unnamed.CbasConstants;
import com.evtanix.android.ui.Component;
import com.evtanix.middleware.data.StuffBaseStruct;
import unnamed.GangGuChildClickListener;
import unnamed.GangGuClickListener;
import unnamed.GangGuHandler;
import unnamed.GangGuItemClickListener;
import unnamed.GangGuMessageRunnable;
import unnamed.HangQingTableConfig;
import unnamed.InstanceIdManager;
import unnamed.LogUtils;
import com.evtanix.android.ui.NetWorkClinet;
import unnamed.SortParam;
import com.evtanix.util.HexinCBASUtil;
import com.evtanix.util.data.List;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import unnamed.TableData;
import unnamed.ThemeChangeListener;
import com.evtanix.app.event.struct.TitleLabelListStruct;
import com.evtanix.app.event.action.EQAction;
import com.evtanix.app.event.param.EQParam;

public class GangGuPage extends ExpandablePage implements View.OnClickListener, ThemeChangeListener, Component, NetWorkClinet
{

    /**
     * Adapter over the outer page's dataGroups. Each group's model.pageIndex serves as its row
     * count, and child objects are the whole group table rather than single rows.
     */
    public class ExpandableGroupAdapter extends BaseExpandableListAdapter
    {

        /** The page this adapter belongs to, for the row click listeners. */
        public final GangGuPage page = GangGuPage.this;

        /**
         * Fills one child row of group 0: cell col shows table row index * 3 + col. With rowCount
         * 7 and index 2, the cells map to rows 6, 7 and 8, and only the first gets data and a
         * click listener. The other two keep what they showed before, but their dividers are still
         * restyled.
         */
        private void fillBankuaiRow(int groupIndex, int index, boolean expand, ViewGroup view, TableData tableData, BankuaiItemView.ViewHolder[] holder, int rowCount)
        {
            for (int col = 0; col < 3; col++)
            {
                View itemView = view.getChildAt(col);
                int prefIndex = index * 3 + col;

                styleDividers(itemView, col, expand);
                if(prefIndex < rowCount && itemView != null && holder[col] != null)
                {
                    String stockcode = tableData.getString(prefIndex, 55);
                    String stockName = tableData.getString(prefIndex, 4);
                    String stockType = tableData.getString(prefIndex, 34338);
                    holder[col].setValueId(34313);
                    holder[col].bind(tableData, prefIndex, getContext());
                    itemView.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.bankuai_item_bg));
                    // The listener gets the adapter, the group, the row, this row's values from
                    // columns 55, 4 and 34338, and the whole table.
                    itemView.setOnClickListener(new GangGuItemClickListener(this,groupIndex,prefIndex,stockType,stockcode,stockName,tableData));
                }
            }
        }

        /**
         * This method first shows all dividers, then hides some. Column 0 hides left, center and bottom; column 2
         * hides center and right. The expand argument comes from isLastChild and hides center,
         * right and bottom.
         */
        private void styleDividers(View itemView, int col, boolean expand) {
            View divider1  = itemView.findViewById(R.id.divider_left);
            View divider2 = itemView.findViewById(R.id.divider_center);
            View divider3 = itemView.findViewById(R.id.divider_right);
            View divider4 = itemView.findViewById(R.id.divider_bottom);
            divider1.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.list_divider_color));
            divider2.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.list_divider_color));
            divider3.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.list_divider_color));
            divider4.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.list_divider_color));
            // Views are recycled by the list, so a divider hidden for an earlier position must be
            // made visible again before the rules below hide the ones this cell does not need.
            divider1.setVisibility(View.VISIBLE);
            divider2.setVisibility(View.VISIBLE);
            divider3.setVisibility(View.VISIBLE);
            divider4.setVisibility(View.VISIBLE);
            if(col == 0)
            {
                divider1.setVisibility(View.GONE);
                divider2.setVisibility(View.GONE);
                divider4.setVisibility(View.GONE);
            }
            if(col == 2)
            {
                divider2.setVisibility(View.GONE);
                divider3.setVisibility(View.GONE);
            }
            if(expand)
            {
                divider2.setVisibility(View.GONE);
                divider3.setVisibility(View.GONE);
                divider4.setVisibility(View.GONE);
            }
        }

        /**
         * Saves the values of columns 55, 4 and 34338 for every table row (by rowCount, not
         * pageIndex) as three parallel lists, tagged with the group position and marked as not
         * sharing one market. A null or empty table saves null instead.
         */
        private void saveTitleLabels(TableData tableData,int groupPosition)
        {
            if(tableData != null && tableData.rowCount > 0)
            {
                TitleLabelListStruct bankuaiTitleLabel = new TitleLabelListStruct();
                List stockCodeLabels = new List();
                List stockNameLabels = new List();
                List stockTypeLabels = new List();
                for(int row = 0;row < tableData.rowCount;row ++)
                {
                    String stockCode = tableData.getString(row, 55);
                    String stockName = tableData.getString(row, 4);
                    String stockType = tableData.getString(row, 34338);
                    stockCodeLabels.add(stockCode);
                    stockNameLabels.add(stockName);
                    stockTypeLabels.add(stockType);
                }
                bankuaiTitleLabel.setStockListIndex(groupPosition);
                bankuaiTitleLabel.setStockCodeList(stockCodeLabels);
                bankuaiTitleLabel.setStockNameList(stockNameLabels);
                bankuaiTitleLabel.setStockMarketIdList(stockTypeLabels);
                bankuaiTitleLabel.setSameMarket(false);
                //save label struct to struct hold
                MiddlewareProxy.saveTitleLabelListStruct(bankuaiTitleLabel);
            }
            else
            {
                MiddlewareProxy.saveTitleLabelListStruct(null);
            }
        }

        /**
         * 获取指定组中的数据
         */
        @Override
        public Object getChild(int groupPosition, int childPosition)
        {
            final TableData model = dataGroups[groupPosition];
            // Returns the shared group table for any child index below pageIndex and null
            // otherwise, so callers must pick the row themselves.
            return model != null && model.pageIndex > childPosition ? model: null;
        }

        /**
         * 获取指定组中数据的ID
         */
        @Override
        public long getChildId(int groupPosition, int childPosition)
        {
            return childPosition;
        }

        /**
         * 获取指定组中指定数据的视图
         */
        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent)
        {
            View v = convertView;
            final TableData model = dataGroups[groupPosition];
            if (model == null)
            {
                return null;
            }

            // BaseExpandableListAdapter reports a single child view type, so a recycled view from
            // another group may arrive here; isTagValid rejects any view whose tag does not fit
            // this group's layout.
            if (isFirstTab(groupPosition))
            {
                if(v == null || !isTagValid(groupPosition,v.getTag()))
                {
                    //create stock item view by tag
                    BankuaiItemView item = new BankuaiItemView(getContext());
                    item.setColumnPerRow(3);
                    item.buildItemViewAndViewHolder(false);
                    v = item;
                }

                // The cast relies on the BankuaiItemView tag holding one ViewHolder per cell.
                BankuaiItemView.ViewHolder[] holder = (BankuaiItemView.ViewHolder[]) v.getTag();
                //calculate count of data for this level row
                int rowCount = model.pageIndex;
                // Guards against a child position past the last packed row: with 7 rows, (7-1)/3+1
                // gives 3, so positions 0 to 2 are filled.
                if ((rowCount-1)/3 + 1 > childPosition)
                {
                    //fill data to item views of this level
                    fillBankuaiRow(groupPosition, childPosition, isLastChild, (ViewGroup) v, model, holder, rowCount);
                }
            }
            else
            {
            	if(v == null || !isTagValid(groupPosition,v.getTag()))
            	{
            		// The cast below relies on this layout carrying a
            		// HkUsSingleStockItemView.ViewHolder as its tag.
            		v = LayoutInflater.from(getContext()).inflate(R.layout.stuff_ggt_item, null);
            	}
            	
                HkUsSingleStockItemView.ViewHolder tag = (HkUsSingleStockItemView.ViewHolder) v.getTag();
                if(model != null && model.pageIndex > childPosition)
                {
                    // The last argument tells the holder whether this is group 1, the only group
                    // for which it is true.
                    tag.bind(model, childPosition, getContext(), isSecondTab(groupPosition));
                    Bitmap bm = ThemeManager.getTransformedBitmap(getContext(), -2, R.drawable.jinr_jilu_cicon);
                    tag.arrowImage.setImageBitmap(bm);
                }
            }
            return v;

        }

        /**
         * 获取指定组中的个数
         */
        @Override
        public int getChildrenCount(int groupPosition)
        {
            final TableData model = dataGroups[groupPosition];
            // Group 0 packs three stocks per child row, and the division rounds up: 7 rows give 3
            // children. Other groups have one child per row. A group without data has none.
            int position = model != null ? (isFirstTab(groupPosition) ? (model.pageIndex + 2) / 3 : model.pageIndex) : 0;
            return position;
        }

        /**
         * 获取指定组的数据
         */
        @Override
        public Object getGroup(int groupPosition)
        {
            return dataGroups[groupPosition];
        }

        /**
         * 获取组总数
         */
        @Override
        public int getGroupCount()
        {
            return dataGroups.length;
        }

        /**
         * 获取指定组的ID
         */
        @Override
        public long getGroupId(int groupPosition)
        {
            return groupPosition;
        }

        /**
         * 获取指定组的视图
         */
        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
        {
            View v = convertView;
            if(v == null)
            {
                v = LayoutInflater.from(getContext()).inflate(R.layout.list_group, parent, false);
            }
            // Only inflation is done here; all binding goes through buildGroupView, so it also
            // runs for recycled group views.
            return buildGroupView(groupPosition, isExpanded, v, parent);
        }

        /**
         * ID是否稳定
         */
        @Override
        public boolean hasStableIds()
        {
            return false;
        }

        /**
         *判断指定组中的某个item是否可点击
         */
        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition)
        {
            return true;
        }

    }

    /**
     * Column ids read from header replies in receive; updateItemViews reads them by id, not by
     * position.
     */
    private static int[] defaultIds = new int[] { 55, 10, 34818, 34821, 4, 34338 };
    /**
     * Indexed by group position in openItem. Entry 1 is never read there, because group 1 opens
     * its page without a parameter.
     */
    private static final int[] subPageIds = { 4098, 0, 24, 27 };

    private ExpandablePage.DataReceiver[] subPages;
    private RelativeLayout footerView;
    private LinearLayout contentView;
    /**
     * Whether the list was at its top when requests were last sent. refreshData2 re-sends when
     * this changes, and request sets it, because the header request only goes out at the top.
     */
    private boolean atTop;
    public int mGuzhiPageId = 21201;
    public int mFrameid = 2371;
    public int[] mIds = defaultIds;
    /**
     * The two header index cards, filled from the first two rows of mModel.
     */
    private HangQingGuZhiItemView[] itemViews = new HangQingGuZhiItemView[2];
    /**
     * 模板数据
     **/
    public TableData mModel = null;
    public int pageId = 2205;

    /**
     * receive hands header updates to this handler rather than touching views itself; onRemove
     * drops its pending work and nulls it.
     */
    private Handler handler3 = new GangGuHandler(this);

    /**
     * Static entry to the adapter's private saveTitleLabels for code that only holds an adapter
     * reference.
     */
    public static void saveTitleLabels(ExpandableGroupAdapter adapter, TableData tableData, int groupPosition)
    {
        adapter.saveTitleLabels(tableData, groupPosition);
    }

    /**
     * These static accessors expose private members of a given page to classes that only hold a
     * page reference.
     */
    public static Handler getPageHandler(GangGuPage page)
    {
        return page.handler3;
    }

    public static boolean isSecondTab(GangGuPage page, int groupPosition)
    {
        return page.isSecondTab(groupPosition);
    }

    public static String getPageName(GangGuPage page, int groupPosition)
    {
        return page.getPageName(groupPosition);
    }

    public GangGuPage(Context context)
    {
        super(context);
    }

    public GangGuPage(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public GangGuPage(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    public void updateItemViews()
    {
        if (mModel == null)
        {
            return;
        }
        // At most two rows are drawn, even if the reply holds more: with 5 rows, only rows 0 and 1
        // reach the cards.
        int rowCount = Math.min(mModel.rowCount, itemViews.length);
        for (int row = 0; row < rowCount; row++)
        {
            // set value for every item of sector index part
            String event = mModel.getString(row, 55);
            String title = mModel.getString(row, 4);
            String _bankuaiStockMarketId = mModel.getString(row, 34338);
            String value = mModel.getString(row, 10);
            String pricediffer = HexinUtils.signValue(mModel.getString(row, 34821), new StringBuffer());
            String zf = HexinUtils.signValue(mModel.getString(row, 34818), new StringBuffer());
            int color = HexinUtils.getTransformedColor(mModel.getColor(row, 10), getContext());
            int bg;
            // Only the theme's new_red price colour picks the red decoration; every other colour,
            // including a neutral one, gets the green one.
            if (color == ThemeManager.getColor(getContext(), R.color.new_red))
            {
                bg = R.drawable.hangqing_zb_zhuangshi2_red;
            }
            else
            {
                bg = R.drawable.hangqing_zb_zhuangshi2_green;
            }
            HangQingGuZhiItemView gzhqView = itemViews[row];
            if (gzhqView != null)
            {
                gzhqView.updateView(event, accentColor,title, value, color, bg, pricediffer, zf);
                gzhqView.setMarketId(_bankuaiStockMarketId);
            }
        }
    }

    /*
     * 组展开或收起时发送统计
     */
    @Override
    public void onStateChanged(boolean expanded, int groupPosition)
    {
        super.onStateChanged(expanded, groupPosition);
        // Groups without an entry in ggGroupCbasIds send nothing; the others send their name, the
        // separator, and open or close.
        String pageName = getPageName(groupPosition);
        if (pageName != null)
        {
            title = pageName + sSeparator + (expanded ? "open" : "close");
            sendStandardFunctionCbasByClick(title, true);
        }
    }

    @Override
    public void receive(StuffBaseStruct data)
    {
        if (!(data instanceof StuffTableStruct))
        {
            return;
        }
        // Without column ids there is nothing to read, so the reply is dropped.
        if (mIds == null)
        {
            return;
        }
        StuffTableStruct struct = (StuffTableStruct) data;
        int rowCount = struct.getRow();
        int columnCount = struct.getCol();
        // Tables are stored row by row, with one column per entry of mIds in mIds order, whatever
        // order the reply uses.
        int[][] intColors = new int[rowCount][mIds.length];
        String[][] values = new String[rowCount][mIds.length];

        for (int index = 0; index < mIds.length; index++)
        {
            // data' rows from tablestruct
            int id = mIds[index];
            String[] v = struct.getData(id);
            int[] cs = struct.getDataColor(id);
            // An id missing from the reply leaves its column as null values and 0 colours rather
            // than failing; each array that is present is read for rowCount rows.
            if (v == null || cs == null)
            {
                continue;
            }
            for (int i = 0; i < rowCount; i++)
            {
                values[i][index] = v[i];
                intColors[i][index] = cs[i];
            }
        }
        // create table data model
        TableData _model = new TableData();
        _model.fieldIds = mIds; // columns id
        _model.rowCount = rowCount; // rows
        _model.columnCount = columnCount; // columns
        _model.values = values;
        _model.colors = intColors;

        // mModel is replaced whole before the post, so the runnable sees a complete table.
        mModel = _model;
        handler3.post(new GangGuMessageRunnable(this));
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        initViews();
        hideHeaderItem();
    }

    /**
     * 当窗口激活时根据主题刷新
     */
    protected void applyTheme2()
    {
        ((DigitalTextView) contentView.findViewById(R.id.item_name)).setTextColor(ThemeManager.getColor(getContext(), R.color.hangqing_tab_text_color));
        // Needs initViews to have run, since it reads contentView and both itemViews; it runs from
        // onForeground and on theme changes.
        contentView.findViewById(R.id.ggt_divider1).setBackgroundColor(ThemeManager.getColor(getContext(), R.color.new_gray));
        contentView.findViewById(R.id.ggt_divider2).setBackgroundColor(ThemeManager.getColor(getContext(), R.color.new_gray));
        ((DigitalTextView) contentView.findViewById(R.id.item_name)).setTextColor(ThemeManager.getColor(getContext(), R.color.hangqing_tab_text_color));
        ((ImageView) contentView.findViewById(R.id.title_left_img)).setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.ico_bankuai));
        ((ImageView) contentView.findViewById(R.id.arrow)).setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.arrow_right_icon));
        itemViews[0].initTheme();
        itemViews[1].initTheme();
    }

    protected void initViews()
    {
        // Inflated without a parent, then added to headerContainer, which is made visible; the
        // footer hides its arrow and shows the record label.
        contentView = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.stuff_ggt, null);
        itemViews[0] = (HangQingGuZhiItemView) contentView.findViewById(R.id.ggtview_index1);
        itemViews[0].setOnClickListener(this);
        itemViews[1] = (HangQingGuZhiItemView) contentView.findViewById(R.id.ggtview_index2);
        itemViews[1].setOnClickListener(this);
        footerView = (RelativeLayout) contentView.findViewById(R.id.ggt_curve_layout);
        footerView.setOnClickListener(this);
        footerView.findViewById(R.id.arrow).setVisibility(View.GONE);
        TextView tv = ((TextView) footerView.findViewById(R.id.item_name));
        tv.setText(R.string.stuff_ggt_record);

        headerContainer.addView(contentView);
        headerContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public String getCurrentPageCbas()
    {
        return "hangqing_bankuai_ganggu";
    }

    @Override
    public String getCurrentPageMoreCbas()
    {
        return "hangqing_bankuai_ganggu_more";
    }

    @Override
    public void request()
    {
        // Nothing is requested while the page is GONE. Otherwise the header request goes to the
        // middleware buffer under the frame and page ids held in mFrameid and mGuzhiPageId.
        if (getVisibility() != View.GONE)
        {
            MiddlewareProxy.addRequestToBuffer(mFrameid, // 帧ID
                mGuzhiPageId, // 页面ID
                getInstanceId(), // 实例ID
                ""); // 其他参数
            atTop = true;
        }
    }

    public int getInstanceId()
    {
        // Returns -1, after printing the stack trace, when InstanceIdManager throws
        // QueueFullException; otherwise it returns the id allocated for this page.
        int id = -1;
        try
        {
            id = InstanceIdManager.allocateInstanceId(this);
        }
        catch (QueueFullException ex)
        {
            ex.printStackTrace();
        }
        return id;
    }

    /**
     * 可展开列表的初始化
     */
    @Override
    protected void initPage()
    {
        adapter = new ExpandableGroupAdapter();
        // dataGroups, groupExpanded and groupLoaded have one slot per group (4). fieldIds has one
        // more slot, because refreshData2 stores the flat start position of each group plus the
        // end of the last one.
        fieldIds = new int[5];
        groupExpanded = new boolean[4];// 可展开的小组数
        groupLoaded = new boolean[4];
        dataGroups = new TableData[4];
    }

    @Override
    public void onPageFinishInflate()
    {
        ThemeManager.addThemeChangeListener(this);
        listView.setOnChildClickListener(new GangGuChildClickListener(this));
    }


    private String getPageName(int groupPosition)
    {
        // Returns null outside ggGroupCbasIds, which callers take as no statistics to send.
        return (groupPosition < 0 || groupPosition >= CbasConstants.ggGroupCbasIds.length) ? null : CbasConstants.ggGroupCbasIds[groupPosition];
    }

    public int OnNotifyProcess(String path)
    {
        return 0;
    }

    @Override
    public void onBackground()
    {
        // Going to the background releases the sub-pages, so requestChanged does nothing until
        // onForeground rebuilds them.
        updateViews();
    }

    @Override
    public void refreshData2(boolean sendAll, boolean flush)
    {
        // Works out the flat list position where each group starts, maps the first and last
        // visible rows to groups, and marks a group loaded when it lies in that range and is
        // expanded. Example: group 0 expanded with 3 children and the rest collapsed gives
        // fieldIds 0, 4, 5, 6, 7. With rows 0 to 5 visible, groups 0 and 1 are in range, but only
        // group 0 is marked loaded.
        boolean[] loaded = new boolean[dataGroups.length];

        boolean change = false;
        fieldIds[0] = 0;

        for (int groupIndex = 0; groupIndex < dataGroups.length; groupIndex++)
        {
            // 记录各组当前是否展开
            if (listView.isGroupExpanded(groupIndex))
            {
                groupExpanded[groupIndex] = true;
                // An expanded group spans its header plus its children; a collapsed one spans only
                // its header.
                fieldIds[groupIndex + 1] = fieldIds[groupIndex] + adapter.getChildrenCount(groupIndex) + 1;
            }
            else
            {

                groupExpanded[groupIndex] = false;
                fieldIds[groupIndex + 1] = fieldIds[groupIndex] + 1;
            }
        }

        int firstRow = listView.getFirstVisiblePosition();
        int lastRow = listView.getLastVisiblePosition();
        boolean top = firstRow == 0;
        int firstGroup = getGroupIndex(firstRow);// 首个可见行所在的组
        int lastGroup = getGroupIndex(lastRow);
        for (int i = 0; i < dataGroups.length; i++)
        {
            if (i >= firstGroup && i <= lastGroup && groupExpanded[i])
            {
                loaded[i] = true;
            }
            else
            {
                loaded[i] = false;
            }
        }
        // Requests are rebuilt only when forced, when the at-top state flips, or when the loaded
        // set differs; otherwise the unchanged set is just logged.
        if (sendAll || top != atTop)
        {
            change = true;
        }
        else
        {
            for (int i = 0; i < dataGroups.length; i++)
            {
                if (loaded[i] != groupLoaded[i])
                {
                    change = true;
                    break;
                }
            }
        }
        if (change)
        {
            requestChanged(loaded, top);
            if (flush)
            {
                MiddlewareProxy.requestFlush(true);
            }
            // The new state is stored only after sending, so the next call compares against what
            // was actually requested.
            groupLoaded = loaded;
            atTop = top;
        }
        else
        {
            LogUtils.logInfo("hqinfo", "send request 相同");
        }

    }

    protected void requestChanged(boolean[] loaded, boolean top)
    {
        // Skipped until all four sub-pages exist. The middleware's page request list is cleared,
        // then each loaded group's sub-page sends its request, and at the top the header request
        // follows.
        if (hasData())
        {
            MiddlewareProxy.clearRequestPageList();

            for (int i = 0; i < subPages.length; i++)
            {
                if (loaded[i])
                {
                    subPages[i].sendRequest(1);
                }
            }
            if (top)
            {
                request();
            }
        }

    }

    private int getGroupIndex(int firstVisible)
    {
        for (int i = 0; i < dataGroups.length; i++)
        {
            // A group matches when the row lies between its start and the next group's start, both
            // bounds inclusive; a row that matches no group maps to group 0.
            if (firstVisible >= fieldIds[i] && firstVisible <= fieldIds[i + 1])
            {
                return i;
            }
        }
        return 0;
    }

    /**
     * 刷新此选择小组模型的数据
     */
    public void refreshData()
    {
        // When some group still has no data, the groups last loaded are requested again without
        // the header; otherwise a full refreshData2 runs without flushing.
        if (hasEmptyGroup())
        {
            requestChanged(groupLoaded, false);
        }
        else
        {
            refreshData2(true, false);
        }
    }

    @Override
    public void onForeground()
    {
        if (getVisibility() != View.GONE)
        {
            // refreshViews must come before the requests, because requestChanged does nothing
            // until the four sub-pages exist.
            refreshViews();
            applyTheme();
            applyTheme2();
            if (scroller != null) scroller.visibleChanged(true);
            if (hasEmptyGroup())
            {
                requestChanged(groupLoaded, false);
            }
            else
            {
                refreshData2(true, false);
            }
            // These tracking fields are built from entry 1 of HangQingTableConfig.tabIds, with %s
            // in pageIdFormat left to be filled by String.format.
            title = HangQingTableConfig.tabIds[1] + ".navi.3";
            sForceRefresh = true;
            sLastUrl = HangQingTableConfig.tabIds[1] + sSeparator + "1" + sSeparator;
            pageIdFormat = HangQingTableConfig.tabIds[1] + sSeparator + "morepage.%s";
        }
    }

    @Override
    public void onRemove()
    {
        itemViews = null;
        if (handler3 != null)
        {
            // Pending handler work is dropped so no update reaches this page after removal; then
            // the theme listener and the instance id are released.
            handler3.removeCallbacksAndMessages(null);
            handler3 = null;
        }
        ThemeManager.removeThemeChangeListener(this);
        InstanceIdManager.releaseInstanceId(this);
    }

    @Override
    public void onActivity()
    {
    
    }

    @Override
    public void lock()
    {
        
    }

    @Override
    public void unlock()
    {
        
    }

    @Override
    public void parseRuntimeParam(EQParam param)
    {
        
    }

    @Override
    public void notifyThemeChanged()
    {
        applyTheme();
        applyTheme2();
    }

    public void openItem(int position)
    {
        // Chooses the target by group. Group 0 opens 2280 with EQGotoParam(40, subPageIds[0]),
        // group 1 opens 2337 with a null param, and any other group opens 2336 with SortParam(48,
        // subPageIds[position]) in sort order 0. Example: position 3 gives page 2336 and
        // SortParam(48, 27).
        int pageId = 2280;
        EQAction action = null;
        EQGotoParam param = null;
        if (isFirstTab(position))
        {
            action = new EQGotoFrameAction(1, pageId);
            param = new EQGotoParam(40, subPageIds[position]);
        }
        else
        {
            if (isSecondTab(position))
            {
                pageId = 2337;
                action = new EQGotoFrameAction(1, pageId);
            }
            else
            {
                pageId = 2336;
                action = new EQGotoFrameAction(1, pageId);
                param = new SortParam(48, subPageIds[position]);
                ((SortParam) param).setSortOrder(0);
            }
        }
        String pageName = getPageName(position);
        if (pageName != null)
        {
            title = pageName + ".0";
            sendStandardJumpPageCbas(title, pageId, true);
        }
        action.setParam(param);
        MiddlewareProxy.executorAction(action);
    }

    @Override
    protected void bindView(View groupView, int groupPosition, boolean isExpanded)
    {
        // The listener keeps the isExpanded value from bind time, which buildGroupView reads from
        // the list itself.
        groupView.findViewById(R.id.img).setOnClickListener(new GangGuClickListener(this,isExpanded,groupPosition));
    }

    @Override
    public boolean isShowIcon()
    {
        return true;
    }

    @Override
    protected boolean isShowLayout()
    {
        return true;
    }

    @Override
    protected void refreshViews()
    {
        // Each group gets its own receiver, with group index 0 to 3; groups 2 and 3 use the same
        // field ids. hasData turns true once this runs.
        this.subPages = new ExpandablePage.DataReceiver[4];
        subPages[0] = new ExpandablePage.DataReceiver(5, 0, HangQingTableConfig.bankuaiFieldIds);
        subPages[1] = new ExpandablePage.DataReceiver(5, 1, HangQingTableConfig.marketTypeIds);
        subPages[2] = new ExpandablePage.DataReceiver(5, 2, HangQingTableConfig.sortFieldIds);
        subPages[3] = new ExpandablePage.DataReceiver(5, 3, HangQingTableConfig.sortFieldIds);
    }

    @Override
    protected void updateViews()
    {
        // Releases each sub-page's instance id and then the page's own; with subPages null,
        // hasData reports false.
        if (this.subPages != null)
        {
            for (ExpandablePage.DataReceiver p : subPages)
            {
                InstanceIdManager.releaseInstanceId(p);
            }
            this.subPages = null;
        }
        InstanceIdManager.releaseInstanceId(this);
    }

    @Override
    public boolean hasData()
    {
        // True only when subPages exists and all of its slots are filled.
        if (this.subPages != null)
        {
            for (ExpandablePage.DataReceiver p : subPages)
            {
                if (p == null)
                {
                    return false;
                }
            }
        }
        else
        {
            return false;
        }
        return true;
    }

    protected View buildGroupView(int groupPosition, boolean isExpanded, View groupView, ViewGroup parent)
    {
        // The expansion state is read back from listView, so the passed flag is not used.
        isExpanded = listView.isGroupExpanded(groupPosition);
        bindItem(groupView, 5, groupPosition, isExpanded);// 处理该项的特殊变量的更新
        bindView(groupView, groupPosition, isExpanded);
        return groupView;
    }

    @Override
    protected void bindItem(View groupView, int childId, int groupPosition, boolean isExpanded)
    {
        super.bindItem(groupView, childId, groupPosition, isExpanded);
        groupView.findViewById(R.id.divider).setBackgroundColor(dividerColor);
        groupView.findViewById(R.id.divider_top).setBackgroundColor(dividerColor);
        // The top divider shows on the last group and on expanded groups. INVISIBLE rather than
        // GONE keeps its space, so the row layout does not shift.
        if (3 == groupPosition || isExpanded)
        {
            groupView.findViewById(R.id.divider_top).setVisibility(View.VISIBLE);
        }
        else
        {
            groupView.findViewById(R.id.divider_top).setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void notifyScrollerVisibleChanged(boolean v)
    {
    }

    // 检验tag的有效性
    private boolean isTagValid(int groupPosition , Object obj)
    {
        // A null tag means the view was never set up, so a new one is made.
        if(obj == null)
        {
            return false;
        }
        if(isFirstTab(groupPosition))
        {
            return obj instanceof BankuaiItemView.ViewHolder[];
        }
        
        return obj instanceof HkUsSingleStockItemView.ViewHolder;
    }
    
    private boolean isFirstTab(int groupPosition)
    {
        return groupPosition == 0;
    }
    
    private boolean isSecondTab(int groupPosition)
    {
        return groupPosition == 1;
    }


    
    @Override
    public void onClick(View view)
    {
        // A header card opens frame 2340 with its stock info marked for use by all pages, after
        // clearing the saved title label list; a card without stock info does nothing.
        if (view instanceof HangQingGuZhiItemView)
        {
            HangQingGuZhiItemView hangQingGuZhiItemView = (HangQingGuZhiItemView) view;
            EQBasicStockInfo stockInfo = hangQingGuZhiItemView.getStockInfo();
            if (stockInfo == null)
            {
                return;
            }
            title = "zhishu." + stockInfo.mStockCode;
            HexinCBASUtil.sendStandardJumpPageCbas(title, 2340, null, true, stockInfo.mStockCode);
            EQGotoFrameAction action = new EQGotoFrameAction(1, 2340);
            MiddlewareProxy.saveTitleLabelListStruct(null);
            EQGotoParam param = new EQGotoParam(1, stockInfo);
            param.setUsedForAll();
            action.setParam(param);
            MiddlewareProxy.executorAction(action);
        }
        else if (footerView == view)
        {
            // The footer sends its statistic, then opens frame 2393.
            title = "ganggutong";
            sendStandardJumpPageCbas(title, 2340, true);
            MiddlewareProxy.executorAction(new EQGotoFrameAction(1, 2393));
        }
    }
    
}

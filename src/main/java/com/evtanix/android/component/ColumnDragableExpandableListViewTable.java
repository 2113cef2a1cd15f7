/*
 * Shows several quote tables as the groups of one expandable list, each group's table fetched by
 * its own request. On onForeground the subclass's BaseRequestDataCollect fixes the group count and
 * sizes the per-group arrays: models, pending-request flags and local sort state. It then builds
 * one GroupDataClient per group and requests each expanded group; onBackground takes the clients
 * out of QueueManagement again. A client turns its reply into a model and posts a
 * ColumnTableDataRunnable to this view. GroupListAdapter draws each header with its title, an
 * optional more zone and clickable column titles, and draws rows in the order getSortedRow gives.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.component.model.AndroidColumnDragableTableModel;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.app.event.action.EQGotoUnknownFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;

import unnamed.ColumnTableChildClickListener;
import unnamed.ColumnTableDataRunnable;
import unnamed.ColumnTableGroupClickListener;
import unnamed.ColumnTableScrollListener;

/**
 * A quotes table split into groups of an expandable list: each group is one table request (frame,
 * page and request text from the subclass's BaseRequestDataCollect) whose rows show the stock name
 * and code in a fixed column and the other requested columns beside it. Expanded groups are
 * requested when the page comes to the foreground or the group is opened; a row opens the stock's
 * time-share page.
 */
public abstract class ColumnDragableExpandableListViewTable extends LinearLayout implements Component {

    /** Stock page opened from a row. */
    private static final int JUMP_PAGE_ID = 2205;

    /**
     * Created in onFinishInflate, which runs only when the view is inflated from a layout, so
     * onForeground and the static getter need the view inflated first.
     */
    protected ExpandableListView mExpandableListView;

    /** One table per group, filled by the group's GroupDataClient. */
    public AndroidColumnDragableTableModel[] groupModels;

    /** True while a group still waits for its first table. */
    public boolean[] mNeedRequestFlags;

    /** False while the list scrolls; data that arrives then is shown once it stops. */
    public boolean mIsStopScroll = true;

    public boolean mIsReceiveNewDatas = false;

    /**
     * Created on the first onForeground that has a request model; later foregrounds only notify
     * it.
     */
    private GroupListAdapter adapter;

    /**
     * Read again on each onForeground and used by the clients and the adapter; it keeps its last
     * value after onBackground.
     */
    private BaseRequestDataCollect requestModel;

    /**
     * Rebuilt on each onForeground and set to null by onBackground, so opening a group in the
     * background requests nothing.
     */
    private GroupDataClient[] dataClients;

    /**
     * May be shorter than the group count; getGroupView leaves the missing titles blank.
     */
    private String[] groupTitles;

    /** Column id and direction of the local sort, per group; id -1 keeps the server's order. */
    private int[] sortIds;
    /**
     * False means descending.
     */
    private boolean[] sortAscending;

    public ColumnDragableExpandableListViewTable(Context context) {
        super(context);
    }

    public ColumnDragableExpandableListViewTable(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setOrientation(VERTICAL);
        mExpandableListView = new ExpandableListView(getContext());
        mExpandableListView.setGroupIndicator(null);
        // Each listener is given this table.
        mExpandableListView.setOnGroupClickListener(new ColumnTableGroupClickListener(this));
        mExpandableListView.setOnChildClickListener(new ColumnTableChildClickListener(this));
        mExpandableListView.setOnScrollListener(new ColumnTableScrollListener(this));
        addView(mExpandableListView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Runs after the list exists, so an override can already reach mExpandableListView.
        initColumnWidth();
    }

    /**
     * The request of every group; null while the groups are not known yet.
     */
    protected abstract BaseRequestDataCollect getRequestDateModel();

    /**
     * Read on each onForeground; title i belongs to group i.
     */
    protected abstract String[] getGroupTitleText();

    /**
     * The rows use ColumnDragableTable's shared column widths; pages that size their columns
     * themselves set them here.
     */
    protected void initColumnWidth() {
    }

    /** Whether a click on a group header opens or closes it. */
    protected boolean isExpandable() {
        return true;
    }

    /** Whether a click on a column title sorts that group's rows by the column. */
    protected boolean isColumnSortable() {
        return true;
    }

    /** Whether the group header shows its "more" zone on the right (see rightClickZoneEvent). */
    protected boolean isMoreClickable() {
        return false;
    }

    /**
     * Lets a page act on the group header's "more" zone, shown when isMoreClickable.
     */
    protected void rightClickZoneEvent(RelativeLayout rightV, int groupPosition) {
    }

    /**
     * Follows isExpandable, so a subclass changes group clicks by overriding that one method.
     */
    public boolean isGroupClickEnabled() {
        return isExpandable();
    }

    /**
     * Called after a group was opened or closed by a click; an opened group without data is
     * requested.
     */
    public void onGroupExpandChanged(boolean expanded, int groupPosition) {
        // The request goes out each time a group opens, whether or not it already has a model. The
        // range check guards against a position beyond the current clients, and a null array means
        // the page is in the background or has no request model yet.
        if (expanded && dataClients != null && groupPosition >= 0 && groupPosition < dataClients.length) {
            dataClients[groupPosition].request();
        }
    }

    /**
     * A row was clicked: clickType 1 opens the stock on page jumpPageId.
     */
    protected void onChildItemClick(EQBasicStockInfo stockInfo, int groupPosition, int column, int clickType,
            int jumpPageId) {
        // Other click types and a null stock do nothing; the action names jumpPageId and the
        // stock's market.
        if (clickType == 1 && stockInfo != null) {
            EQGotoUnknownFrameAction action = new EQGotoUnknownFrameAction(1, jumpPageId, (byte) 1, stockInfo.mMarket);
            EQGotoParam stockParam = new EQGotoParam(1, stockInfo);
            stockParam.setUsedForAll();
            action.setParam(stockParam);
            MiddlewareProxy.executorAction(action);
        }
    }

    public void onExpandableListViewItemClick(ExpandableListView parent, View view, int groupPosition,
            int childPosition, long id) {
        AndroidColumnDragableTableModel model = getGroupModel(groupPosition);
        // Drops clicks on a group without a model and positions past its row count.
        if (model == null || childPosition < 0 || childPosition >= model.rows) {
            return;
        }
        // The child is mapped through the group's local sort so the stock matches the row on
        // screen; ids 55 and 4 are the values the rows show in the name and code cells.
        int row = getSortedRow(groupPosition, childPosition);
        EQBasicStockInfo stockInfo = new EQBasicStockInfo(model.getValueById(row, 55), model.getValueById(row, 4),
                model.getValueById(row, 34338));
        // The stock page can page through the group's stocks.
        model.saveTitleStock(row, false);
        onChildItemClick(stockInfo, groupPosition, childPosition, 1, JUMP_PAGE_ID);
    }

    /**
     * Static getters hand out the private list and adapter; the adapter is null until the first
     * onForeground that has a request model.
     */
    public static ExpandableListView getExpandableListView(ColumnDragableExpandableListViewTable table) {
        return table.mExpandableListView;
    }

    public static BaseExpandableListAdapter getListAdapter(ColumnDragableExpandableListViewTable table) {
        return table.adapter;
    }

    @Override
    public void onForeground() {
        // With a null model, groups, clients and adapter stay as they were and nothing is
        // requested.
        requestModel = getRequestDateModel();
        if (requestModel == null) {
            return;
        }
        groupTitles = getGroupTitleText();
        // The group count comes from pageIds; request reads frameIds, requestTexts and
        // columnInstanceIds at the same index, so those arrays must be at least as long.
        int groupCount = requestModel.pageIds.length;
        // State is rebuilt only when the count changes, so a page that comes back with the same
        // groups keeps its tables and sorts. A new count starts every group over with no model, a
        // pending flag and sort id -1; going from 3 groups to 4, for example, drops all three old
        // tables.
        if (groupModels == null || groupModels.length != groupCount) {
            groupModels = new AndroidColumnDragableTableModel[groupCount];
            mNeedRequestFlags = new boolean[groupCount];
            sortIds = new int[groupCount];
            sortAscending = new boolean[groupCount];
            for (int i = 0; i < groupCount; i++) {
                mNeedRequestFlags[i] = true;
                sortIds[i] = -1;
            }
        }
        // Clients are always new, because onBackground cleared the old ones.
        dataClients = new GroupDataClient[groupCount];
        for (int i = 0; i < groupCount; i++) {
            dataClients[i] = new GroupDataClient(this, i);
        }
        // The first adapter also expands every group, so on first show every group is requested;
        // later the user's open and closed groups are kept.
        if (adapter == null) {
            adapter = new GroupListAdapter();
            mExpandableListView.setAdapter(adapter);
            for (int i = 0; i < groupCount; i++) {
                mExpandableListView.expandGroup(i);
            }
        } else {
            adapter.notifyDataSetChanged();
        }
        // Closed groups wait for onGroupExpandChanged.
        for (int i = 0; i < groupCount; i++) {
            if (mExpandableListView.isGroupExpanded(i)) {
                dataClients[i].request();
            }
        }
    }

    @Override
    public void onBackground() {
        // Each client is removed from QueueManagement, where request registered it through getId.
        if (dataClients != null) {
            for (GroupDataClient client : dataClients) {
                QueueManagement.remove(client);
            }
            dataClients = null;
        }
    }

    @Override
    public void onRemove() {
        // Removal does the same cleanup as going to the background.
        onBackground();
    }

    @Override
    public void onPageFinishInflate() {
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
    public void parseRuntimeParam(EQParam param) {
    }

    @Override
    public int OnNotifyProcess(String notice) {
        return 0;
    }

    private AndroidColumnDragableTableModel getGroupModel(int groupPosition) {
        // Null for a position outside the current groups or for a group whose table has not come
        // yet.
        if (groupModels == null || groupPosition < 0 || groupPosition >= groupModels.length) {
            return null;
        }
        return groupModels[groupPosition];
    }

    /**
     * The model row shown at a child position under the group's local sort.
     */
    private int getSortedRow(int groupPosition, int childPosition) {
        AndroidColumnDragableTableModel model = groupModels[groupPosition];
        int sortId = sortIds[groupPosition];
        // With the server's order, the child position is the model row. Otherwise all rows are
        // sorted again on each call, and getChildView calls this once per row. Example: values 3,
        // -1, 5 sorted descending give order 2, 0, 1, so child 0 shows row 2.
        if (sortId == -1) {
            return childPosition;
        }
        Integer[] order = new Integer[model.rows];
        for (int i = 0; i < order.length; i++) {
            order[i] = i;
        }
        final AndroidColumnDragableTableModel sortModel = model;
        final int id = sortId;
        final int sign = sortAscending[groupPosition] ? 1 : -1;
        // Arrays.sort on objects is stable, so rows with equal values keep the server's order.
        java.util.Arrays.sort(order, new java.util.Comparator<Integer>() {
            @Override
            public int compare(Integer a, Integer b) {
                return sign * Double.compare(parseValue(sortModel.getValueById(a, id)),
                        parseValue(sortModel.getValueById(b, id)));
            }
        });
        return order[childPosition];
    }

    /** A cell as a number, with a trailing % dropped; cells that are no number sort first. */
    private static double parseValue(String value) {
        // "2.35%" gives 2.35; null or text that HexinUtils.isNumerical rejects gives
        // -Double.MAX_VALUE, which puts it first when ascending and last when descending.
        if (value != null) {
            String text = value.endsWith("%") ? value.substring(0, value.length() - 1) : value;
            if (HexinUtils.isNumerical(text)) {
                return Double.parseDouble(text);
            }
        }
        return -Double.MAX_VALUE;
    }

    private void onColumnTitleClick(int groupPosition, int columnId) {
        // The first click on a column sorts by it descending, and a second click on it turns to
        // ascending. Notifying the adapter redraws the rows in the new order.
        if (sortIds[groupPosition] == columnId) {
            sortAscending[groupPosition] = !sortAscending[groupPosition];
        } else {
            sortIds[groupPosition] = columnId;
            sortAscending[groupPosition] = false;
        }
        adapter.notifyDataSetChanged();
    }

    private TextView createCell(int width, int gravity) {
        TextView cell = new TextView(getContext());
        cell.setLayoutParams(new LayoutParams(width, LayoutParams.WRAP_CONTENT));
        cell.setGravity(gravity);
        cell.setSingleLine(true);
        cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        return cell;
    }

    /**
     * What every page of this table requests, one entry per group: the group's column index and
     * sort order, the page and frame of its table request and the request text; then the column
     * ids (name first, code and market last) with the titles of the shown columns.
     */
    public static class BaseRequestDataCollect {
        public int[] columnInstanceIds;
        public int[] groupSortOrders;
        public int[] pageIds;
        public int[] frameIds;
        public int sortIndex;
        /**
         * Column ids in cell order: receive copies reply columns in this order, and the header
         * uses ids[i] as the sort id of headTitles[i], so the two arrays line up by index.
         */
        public int[] ids;
        /**
         * Only as many columns as there are titles are drawn; ids past that are fetched but not
         * shown.
         */
        public String[] headTitles;
        public String[] requestTexts;

        public BaseRequestDataCollect(int[] columnInstanceIds, int[] groupSortOrders, int[] pageIds, int[] frameIds,
                int sortIndex, int[] ids, String[] headTitles, String[] requestTexts) {
            this.columnInstanceIds = columnInstanceIds;
            this.groupSortOrders = groupSortOrders;
            this.pageIds = pageIds;
            this.frameIds = frameIds;
            this.sortIndex = sortIndex;
            this.ids = ids;
            this.headTitles = headTitles;
            this.requestTexts = requestTexts;
        }
    }

    /**
     * The table request of one group; its answer becomes groupModels[groupIndex] on the UI thread.
     */
    public static class GroupDataClient implements NetWorkClinet {

        public final ColumnDragableExpandableListViewTable table;
        public final int groupIndex;

        public GroupDataClient(ColumnDragableExpandableListViewTable table, int groupIndex) {
            this.table = table;
            this.groupIndex = groupIndex;
        }

        @Override
        public void receive(StuffBaseStruct response) {
            // The request model is read when the reply arrives, so a reply is parsed with whatever
            // ids are current then. A reply of another type, or one that comes before any model
            // exists, is dropped.
            BaseRequestDataCollect collect = table.requestModel;
            if (!(response instanceof StuffTableStruct) || collect == null) {
                return;
            }
            StuffTableStruct tableData = (StuffTableStruct) response;
            int rows = tableData.getRow();
            int[] ids = collect.ids;
            // Cells the reply lacks stay null with color 0. A column with no data or no colors
            // stays empty, and rows past the shorter array are skipped; with 10 rows and a column
            // of 8 values, rows 0-7 are filled.
            String[][] values = new String[rows][ids.length];
            int[][] colors = new int[rows][ids.length];
            for (int i = 0; i < ids.length; i++) {
                String[] data = tableData.getData(ids[i]);
                int[] colorData = tableData.getDataColor(ids[i]);
                if (data != null && colorData != null) {
                    for (int row = 0; row < rows && row < data.length && row < colorData.length; row++) {
                        values[row][i] = data[row];
                        colors[row][i] = colorData[row];
                    }
                }
            }
            AndroidColumnDragableTableModel model = new AndroidColumnDragableTableModel(
                    collect.pageIds[groupIndex], ids, collect.headTitles);
            model.rows = rows;
            model.cols = tableData.getCol();
            model.values = values;
            model.colors = colors;
            // There is no paging here: the total equals the rows received.
            model.totalSize = rows;
            table.post(new ColumnTableDataRunnable(this, model));
        }

        @Override
        public void request() {
            BaseRequestDataCollect collect = table.requestModel;
            if (collect == null) {
                return;
            }
            int column = collect.columnInstanceIds[groupIndex];
            int instanceId = -1;
            try {
                // getId registers this client and gives the instance id sent with the request; if
                // the queue is full, the request still goes out with -1.
                instanceId = QueueManagement.getId(this);
            } catch (QueueFullException e) {
                e.printStackTrace();
            }
            MiddlewareProxy.request(collect.frameIds[groupIndex], collect.pageIds[groupIndex], instanceId,
                    collect.requestTexts[groupIndex]);
        }
    }

    private class GroupListAdapter extends BaseExpandableListAdapter {

        @Override
        public int getGroupCount() {
            // The group count follows groupModels, which onForeground sizes from pageIds before
            // any table arrives.
            return groupModels == null ? 0 : groupModels.length;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            AndroidColumnDragableTableModel model = getGroupModel(groupPosition);
            // A group with no table has no children, so only its header shows.
            return model == null ? 0 : model.rows;
        }

        @Override
        public Object getGroup(int groupPosition) {
            return groupModels[groupPosition];
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return groupModels[groupPosition];
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            // Child ids are positions, and the local sort changes what each position shows.
            return false;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        @Override
        public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            // A new header is built on every call; convertView is not reused.
            LinearLayout groupView = new LinearLayout(getContext());
            groupView.setOrientation(VERTICAL);
            groupView.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));
            RelativeLayout titleBar = new RelativeLayout(getContext());
            TextView title = createCell(LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL);
            title.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
            title.setPadding(24, 16, 24, 16);
            if (groupTitles != null && groupPosition < groupTitles.length) {
                title.setText(groupTitles[groupPosition]);
            }
            titleBar.addView(title);
            // The more zone is handed to rightClickZoneEvent each time the header is built, so
            // anything set there is attached to the new view.
            if (isMoreClickable()) {
                RelativeLayout rightV = new RelativeLayout(getContext());
                TextView more = createCell(LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL);
                more.setText("\u66f4\u591a");
                more.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
                more.setPadding(24, 16, 24, 16);
                rightV.addView(more);
                RelativeLayout.LayoutParams rightParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                rightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                titleBar.addView(rightV, rightParams);
                rightClickZoneEvent(rightV, groupPosition);
            }
            groupView.addView(titleBar);
            // Column titles show once the group's table has come.
            if (isExpanded && requestModel != null && !mNeedRequestFlags[groupPosition]) {
                LinearLayout heads = new LinearLayout(getContext());
                String[] headTitles = requestModel.headTitles;
                for (int i = 0; i < headTitles.length; i++) {
                    // The first title sits over the fixed name column and takes its width; the
                    // others use the shared column width so they line up with the row cells.
                    TextView head = createCell(i == 0 ? ColumnDragableTable.mColumnFixWidth
                            : ColumnDragableTable.mColumnWidth, Gravity.CENTER);
                    head.setText(headTitles[i]);
                    head.setTextColor(Color.GRAY);
                    // This id is compared with sortIds by onColumnTitleClick.
                    final int columnId = requestModel.ids[i];
                    // The first column never sorts.
                    if (i > 0 && isColumnSortable()) {
                        head.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                onColumnTitleClick(groupPosition, columnId);
                            }
                        });
                    }
                    heads.addView(head);
                }
                groupView.addView(heads);
            }
            return groupView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                ViewGroup parent) {
            // Children exist only for groups with a model, so the model is not null here.
            AndroidColumnDragableTableModel model = groupModels[groupPosition];
            int row = getSortedRow(groupPosition, childPosition);
            LinearLayout rowView = new LinearLayout(getContext());
            rowView.setGravity(Gravity.CENTER_VERTICAL);
            rowView.setPadding(0, 12, 0, 12);
            // Name and code are stacked in one fixed-width column, read by ids 55 and 4 whatever
            // their place in ids.
            LinearLayout nameColumn = new LinearLayout(getContext());
            nameColumn.setOrientation(VERTICAL);
            nameColumn.setLayoutParams(new LayoutParams(ColumnDragableTable.mColumnFixWidth, LayoutParams.WRAP_CONTENT));
            TextView name = createCell(LayoutParams.MATCH_PARENT, Gravity.CENTER);
            name.setText(model.getValueById(row, 55));
            name.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
            TextView code = createCell(LayoutParams.MATCH_PARENT, Gravity.CENTER);
            code.setText(model.getValueById(row, 4));
            code.setTextColor(Color.GRAY);
            code.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            nameColumn.addView(name);
            nameColumn.addView(code);
            rowView.addView(nameColumn);
            // Cells start at index 1, with the fixed column taking the place of index 0. With 4
            // titles and 6 ids, cells 1 to 3 are drawn under titles 1 to 3.
            int shownColumns = requestModel == null ? 0 : requestModel.headTitles.length;
            for (int i = 1; i < shownColumns && i < model.ids.length; i++) {
                TextView cell = createCell(ColumnDragableTable.mColumnWidth, Gravity.CENTER);
                cell.setText(model.values[row][i]);
                // The reply's color value is converted for display by
                // HexinUtils.getTransformedColor.
                cell.setTextColor(HexinUtils.getTransformedColor(model.colors[row][i], getContext()));
                rowView.addView(cell);
            }
            return rowView;
        }
    }
}
